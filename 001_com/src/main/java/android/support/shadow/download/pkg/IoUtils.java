/*
 * Closes any Closeable quietly, so a finally block can release a stream without its own try and
 * without a close failure replacing the real error.
 */
package android.support.shadow.download.pkg;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers of the downloads.
 */
public class IoUtils {

    /**
     * Closes the stream, if any, and drops a failure to close.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
        }
    }
}
