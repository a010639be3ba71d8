/*
 * Fills the store directly with twelve tab-joined rows, then checks that queryLogs and
 * removeOldest act on the oldest rows. A query of ten returns rows 0 to 9 in insertion order, and
 * queryLogs only reads: removing ten afterwards leaves 12 - 10 = 2 rows, starting at page10.
 * Removing zero changes nothing.
 */
package com.peltebex.luckycat.business.statics.db;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;

import com.peltebex.luckycat.global.HostApplication;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The page dwell-time logs wait in SQLite and leave in batches, oldest first.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class PageOnlineLogStoreTest {

    @Test
    public void batchesLeaveOldestFirstAndTheRestStays() throws Exception {
        PageOnlineLogStore store = PageOnlineLogStore.getInstance(RuntimeEnvironment.getApplication());
        // Removing the full current count empties the store first, so rows left by other tests
        // cannot shift the order.
        store.removeOldest(store.getCount());
        for (int i = 0; i < 12; i++) {
            store.insertLog("page" + i + "\tnull\t" + (1000 + i));
        }
        assertEquals(12, store.getCount());

        JSONArray batch = store.queryLogs(10);
        assertEquals(10, batch.length());
        assertEquals("page0\tnull\t1000", batch.getJSONObject(0).getString(AppOnlineLogDBHelper.COLUMN_OBJECT));
        assertEquals("page9\tnull\t1009", batch.getJSONObject(9).getString(AppOnlineLogDBHelper.COLUMN_OBJECT));

        store.removeOldest(batch.length());
        assertEquals(2, store.getCount());
        assertEquals("page10\tnull\t1010", store.queryLogs(10).getJSONObject(0).getString(AppOnlineLogDBHelper.COLUMN_OBJECT));
        // A count of zero removes nothing.
        store.removeOldest(0);
        assertEquals(2, store.getCount());
    }
}
