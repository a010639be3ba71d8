/*
 * Reads the channel of the running app's own installed APK by handing the file at the
 * application's sourceDir to ChannelReader, and falls back to a default channel when the APK
 * carries none or the context gives no path.
 */
package com.melrivik.core.common.walle_channel_reader;

import android.content.Context;

import com.melrivik.core.common.walle_channel_reader.reader.ChannelInfo;
import com.melrivik.core.common.walle_channel_reader.reader.ChannelReader;

import java.io.File;

/**
 * The channel the installed APK was packed for.
 */
public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    /**
     * The channel info of the installed APK, or null when it carries none.
     */
    public static ChannelInfo getChannelInfo(Context context) {
        // Any missing link among the context, its application info and the APK path yields null
        // instead of an exception.
        if (context == null || context.getApplicationInfo() == null || context.getApplicationInfo().sourceDir == null) {
            return null;
        }
        return ChannelReader.get(new File(context.getApplicationInfo().sourceDir));
    }

    /**
     * The channel of the installed APK, or defaultChannel when it carries none.
     */
    public static String getChannel(Context context, String defaultChannel) {
        ChannelInfo info = getChannelInfo(context);
        return info == null || info.getChannel() == null ? defaultChannel : info.getChannel();
    }
}
