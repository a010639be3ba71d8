/*
 * Counts the JPEG and PNG images in the device's external MediaStore as a task handed to
 * ThreadManager, then saves the total as a decimal string in CatPreferences under a fixed key; the
 * caller gets nothing back and must read the preference.
 */
package com.peltebex.luckycat.common.util;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.global.ApplicationHolder;

public class AlbumCounter {
    /**
     * 统计相册内图片数量
     */
    public static void refreshAlbumCount() {
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                Application application = ApplicationHolder.getApplication();

                // Without an application there is no ContentResolver to query, so nothing is
                // written and any earlier stored count stays as it was.
                if (CommonUtil.isNull(application)) {
                    return;
                }
                int count = 0;
                try {
                    Uri fileUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    String[] projection = new String[2];
                    projection[0] = MediaStore.Images.Media._ID;
                    projection[1] = MediaStore.Images.ImageColumns.SIZE;

                    // The two placeholders are bound to the two MIME types below, so for example 3
                    // JPEG rows and 2 PNG rows give count 5.
                    String selection = MediaStore.Images.ImageColumns.MIME_TYPE + "=?"  + " or " + MediaStore.Images.ImageColumns.MIME_TYPE + "=?";

                    String[] selectionArgs = {"image/jpeg", "image/png"};

                    String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " desc";
                    Cursor cur = application.getContentResolver().query(fileUri, projection, selection, selectionArgs, sortOrder);
                    if (cur != null) {
                        // Only the number of rows matters; each moveToNext adds one.
                        while (cur.moveToNext()) {
                            count ++;
                        }
                        cur.close();
                    }
                } catch (Exception e) {
                }
                // Any exception from the query is swallowed above, and the count reached so far is
                // still stored; if the query itself threw, that is "0".
                CatPreferences.putString(application, "com_peltebex_luckycat_album_count", count + "");
            }
        });

    }
}
