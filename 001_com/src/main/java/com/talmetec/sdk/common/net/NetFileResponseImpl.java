package com.talmetec.sdk.common.net;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * 内部反馈结果对象
 */
public class NetFileResponseImpl extends BasicNetResponse {

    /**
     * Writes the body bytes to a file on disk.
     */
    public NetFileResponseImpl(HttpURLConnection conn) {
        super(conn);
    }


    @Override
    public File getFile(String fileName) throws IllegalStateException, IOException {
        return makeFile(fileName, getBytesContent());
    }


    /**
     * Convenience method to create a File from the given byte array.
     *
     * @param physicalName The name for the created file
     * @param data         The byte array of data
     * @return The newly created and filled File object
     */
    File
    makeFile(String physicalName, byte[] data) throws IOException {
        File file = new File(physicalName);
        // physicalName must have a parent directory, because getParentFile() is dereferenced here.
        // The result of mkdirs is not checked.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        // With null data, no file is created, but the File object is still returned.
        if (data != null) {
            InputStream in = null;
            BufferedOutputStream out = null;

            // A write error is passed on to the caller.
            try {
                in = new ByteArrayInputStream(data);
                FileOutputStream fos = new FileOutputStream(file);
                out = new BufferedOutputStream(fos);
                FileDescriptor fd = fos.getFD();
                byte[] buf = new byte[1024];
                int size;
                while ((size = in.read(buf)) != -1) {
                    out.write(buf, 0, size);
                }
                // flush must come before sync, so that buffered bytes reach the descriptor before
                // they are forced to disk.
                out.flush();
                fd.sync();
            } finally {
                close(in);
                // Closing the buffered stream also closes the underlying FileOutputStream.
                close(out);
            }
        }
        return file;
    }


    private void close(Closeable io) {
        if (io != null) {
            try {
                io.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
