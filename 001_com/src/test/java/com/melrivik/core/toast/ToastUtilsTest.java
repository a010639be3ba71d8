/*
 * Calls ToastUtils.show with an application, a view and a string resource, and reads each result
 * from Robolectric's ShadowToast.
 */
package com.melrivik.core.toast;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A toast shows its text whatever host the caller passes; an empty text shows nothing.
 */
@RunWith(HostRunner.class)
@Config(application = Application.class)
public class ToastUtilsTest {

    @Test
    public void showsTextFromAnyHostAndSkipsEmptyText() {
        Application app = RuntimeEnvironment.getApplication();
        ToastUtils.show(app, "");
        // No toast has been shown yet in this test, so null proves the empty text produced none.
        assertNull(ShadowToast.getLatestToast());
        ToastUtils.show(new View(app), "已复制");
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        // A resource id is resolved against the application's strings, so the toast text equals
        // app.getString for it.
        ToastUtils.show(app, android.R.string.ok);
        assertEquals(app.getString(android.R.string.ok), ShadowToast.getTextOfLatestToast());
    }
}
