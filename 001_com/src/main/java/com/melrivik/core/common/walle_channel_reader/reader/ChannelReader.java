/*
 * Finds the channel JSON inside an APK without unpacking it. readChannelJson scans the file tail
 * for the end-of-central-directory record and follows its central directory offset back to the
 * signing block footer. It checks the block's magic values, then walks its length-prefixed
 * id/value pairs until it meets CHANNEL_BLOCK_ID. get parses that JSON and splits the "channel"
 * key from the rest; every failure returns null and is logged only after setDebug(true).
 */
package com.melrivik.core.common.walle_channel_reader.reader;

import android.util.Log;

import org.json.JSONObject;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the channel from an APK: the JSON stored under id 0x71777777 in the APK signing block
 * (found before the central directory that the end-of-central-directory record points at).
 */
public final class ChannelReader {

    private static final String TAG = "ChannelReader";
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_SIZE = 22;
    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L;
    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L;
    private static boolean debug;

    private ChannelReader() {
    }

    /**
     * Logs why a channel could not be read.
     */
    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    /**
     * The channel info of the APK, or null when it carries none.
     */
    public static ChannelInfo get(File apk) {
        String json = readChannelJson(apk);
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            Map<String, String> extras = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!"channel".equals(key)) {
                    // Each other value goes through optString, so numbers or nested objects land
                    // in the map in their string form.
                    extras.put(key, object.optString(key));
                }
            }
            // A JSON object without a "channel" key gives a ChannelInfo whose channel is null,
            // which WalleChannelReader.getChannel turns into its default.
            return new ChannelInfo(object.optString("channel", null), extras);
        } catch (Exception e) {
            log("bad channel json", e);
            return null;
        }
    }

    private static String readChannelJson(File apk) {
        if (apk == null || !apk.isFile()) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long length = file.length();
            if (length < EOCD_SIZE) {
                return null;
            }
            // The record lies within the last 22 bytes plus a comment of at most 0xFFFF bytes, so
            // only that tail is read, or the whole file if it is shorter; for a 1 MB APK that is
            // 65,557 bytes.
            int tail = (int) Math.min(length, EOCD_SIZE + 0xFFFF);
            byte[] end = new byte[tail];
            file.seek(length - tail);
            file.readFully(end);
            ByteBuffer buffer = ByteBuffer.wrap(end).order(ByteOrder.LITTLE_ENDIAN);
            int eocd = -1;
            for (int i = tail - EOCD_SIZE; i >= 0; i--) {
                if (buffer.getInt(i) == 0x06054b50) {
                    eocd = i;
                    break;
                }
            }
            if (eocd < 0) {
                return null;
            }
            // The offset is an unsigned 32-bit field, masked into a long so that values above 2 GB
            // stay positive.
            long centralDirOffset = buffer.getInt(eocd + 16) & 0xFFFFFFFFL;
            // Below 32 there is no room for the 24-byte footer read next plus the 8-byte size that
            // opens the block.
            if (centralDirOffset < 32) {
                return null;
            }
            byte[] footer = new byte[24];
            file.seek(centralDirOffset - 24);
            file.readFully(footer);
            ByteBuffer foot = ByteBuffer.wrap(footer).order(ByteOrder.LITTLE_ENDIAN);
            // The footer holds the block's size as a long followed by two 8-byte magic values;
            // without them the APK has no signing block.
            if (foot.getLong(8) != APK_SIG_BLOCK_MAGIC_LO || foot.getLong(16) != APK_SIG_BLOCK_MAGIC_HI) {
                return null;
            }
            long blockSize = foot.getLong(0);
            // The size counts everything after the block's leading 8-byte size field, so the block
            // starts size + 8 bytes before the central directory; for example, size 4096 at offset
            // 100000 gives a start of 95896.
            long blockStart = centralDirOffset - blockSize - 8;
            if (blockStart < 0 || blockSize > Integer.MAX_VALUE) {
                return null;
            }
            // Only the pairs are read: from just after the leading size field up to, but not
            // including, the 24-byte footer.
            byte[] block = new byte[(int) (blockSize - 24)];
            file.seek(blockStart + 8);
            file.readFully(block);
            ByteBuffer pairs = ByteBuffer.wrap(block).order(ByteOrder.LITTLE_ENDIAN);
            while (pairs.remaining() >= 12) {
                long pairLength = pairs.getLong();
                int id = pairs.getInt();
                // A pair's length covers its 4-byte id plus the value, so the value is 4 bytes
                // shorter; a length that would run past the block ends the walk with null.
                int valueLength = (int) (pairLength - 4);
                if (valueLength < 0 || valueLength > pairs.remaining()) {
                    return null;
                }
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[valueLength];
                    pairs.get(value);
                    return new String(value, "UTF-8");
                }
                pairs.position(pairs.position() + valueLength);
            }
        } catch (Exception e) {
            log("cannot read " + apk, e);
        }
        return null;
    }

    private static void log(String message, Exception e) {
        if (debug) {
            Log.w(TAG, message, e);
        }
    }
}
