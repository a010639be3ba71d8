/*
 * Downloads notification pictures one request at a time on a single background thread, optionally
 * scales each one, and saves it as a PNG in a cache folder. load walks the requests in order and
 * writes each file's path back into its request. It then posts either the filled list or the first
 * error to the main thread. find looks up a loaded request by URL and size. Calling init first
 * fixes the folder; otherwise each load derives the same subfolder from the given context.
 */
package com.peltebex.luckycat.business.push;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads the pictures of a push notification, each scaled to the size its request asks for,
 * into local files that the notification views decode.
 */
public class BitmapLoader {

    /** The download failed: no answer, or an answer that is no picture. */
    public static final int ERROR_DOWNLOAD = -1;

    /**
     * One thread, so downloads from separate load calls run one after another and never write the
     * same file at once.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Null until init is called; load then falls back to the context's cache directory.
     */
    private static File cacheDir;

    private BitmapLoader() {
    }

    /**
     * Sets the folder of the downloaded pictures, in the app's cache.
     */
    public static void init(Application application) {
        cacheDir = new File(application.getCacheDir(), "push_bitmaps");
    }

    /**
     * Downloads every request's picture off the main thread; the callback runs on the main thread
     * with the requests (each with its local path) or with the first failure.
     */
    public static void load(final Context context, final ArrayList<BitmapRequest> requests,
                            final LoadCallback<ArrayList<BitmapRequest>> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                File dir = cacheDir != null ? cacheDir : new File(context.getCacheDir(), "push_bitmaps");
                try {
                    // If the folder can't be made, opening the first file throws and the load ends
                    // in onError.
                    dir.mkdirs();
                    // A failure stops the loop. Requests already done keep their new local paths,
                    // later ones are left untouched, and only onError is called. A null list also
                    // lands in the catch, with "null" as the message.
                    for (BitmapRequest request : requests) {
                        request.setLocalPath(download(request, dir));
                    }
                } catch (final Exception e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            // The code is always ERROR_DOWNLOAD. String.valueOf turns a null
                            // exception message into the text "null".
                            callback.onError(ERROR_DOWNLOAD, String.valueOf(e.getMessage()));
                        }
                    });
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(requests);
                    }
                });
            }
        });
    }

    private static String download(BitmapRequest request, File dir) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        // Connecting and reading each wait at most 10 seconds before throwing.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        Bitmap bitmap;
        try {
            // Any status other than 200 fails the whole load. The connection is disconnected in
            // finally either way.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode() + " for " + request.getUrl());
            }
            InputStream in = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } finally {
            connection.disconnect();
        }
        // decodeStream returns null for data that isn't an image, and that is reported as a
        // failure.
        if (bitmap == null) {
            throw new java.io.IOException("no picture at " + request.getUrl());
        }
        // Scaling needs both sides positive: 200x100 scales, while 200x0 keeps the downloaded
        // size. Filtering is on for smoother scaling.
        if (request.getWidth() > 0 && request.getHeight() > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, request.getWidth(), request.getHeight(), true);
        }
        // The name joins the URL's hash code in hex with the requested size, as in
        // <hex>_200x100.png. The same URL at another size gets its own file, and a repeated
        // request overwrites the earlier one.
        File file = new File(dir, Integer.toHexString(request.getUrl().hashCode()) + "_"
                + request.getWidth() + "x" + request.getHeight() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality value 100 doesn't change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }

    /**
     * The request among the results that asks for the same picture at the same size, or null.
     */
    public static BitmapRequest find(ArrayList<BitmapRequest> resources, BitmapRequest request) {
        if (resources == null || request == null) {
            return null;
        }
        // Returns the first match; null entries in the results are skipped.
        for (BitmapRequest resource : resources) {
            if (resource != null && resource.sameAs(request)) {
                return resource;
            }
        }
        return null;
    }

    /**
     * One picture to download: its URL and the size to scale it to (not scaled when either is not
     * positive); after loading, the local file.
     */
    public static class BitmapRequest {

        private String url;
        private int width;
        private int height;
        private String localPath;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        private boolean sameAs(BitmapRequest other) {
            // Equal only when width, height and URL all match, and two null URLs count as equal.
            // For example, the same URL at 200x100 and at 0x0 doesn't match.
            return width == other.width && height == other.height
                    && (url == null ? other.url == null : url.equals(other.url));
        }
    }

    /**
     * The result of {@link #load}.
     */
    public interface LoadCallback<T> {

        void onSuccess(T resources);

        void onError(int code, String description);
    }
}
