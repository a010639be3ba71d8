/*
 * Turns a View into a JPEG file in the app cache directory for sharing. Each saveViewToImage
 * variant draws the view into a Bitmap, either from its drawing cache or after measuring and
 * laying it out at a chosen size, then hands the bitmap and a temp file to
 * BitmapUtils.compressBitmapToFile. Results are posted to the main looper, where the caller's
 * ShareCallback runs and the bitmap is recycled afterwards. Temp files are named TEMP_IMAGE_PREFIX
 * + name + ".jpg", the pattern deleteTempImage and clearTempImages use to remove only these files.
 * Public methods are synchronized on the class, so their synchronous parts never run concurrently.
 */
package com.melrivik.core.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.gx.easttv.core_framework.utils.DensityUtils;
import com.gx.easttv.core_framework.utils.LooperHandler;
import com.gx.easttv.core_framework.utils.text.StringUtils2;

import java.io.File;

/**
 * @Description 图片生成辅助类
 */

public class ShareImageHelper {

    /**
     * TEMP_ORIGIN_IMAGE_PREFIX begins with TEMP_IMAGE_PREFIX, so a startsWith test on the shorter
     * one already matches both.
     */
    public static final String TEMP_IMAGE_PREFIX = "_temp_nsccu_share_image_";
    public static final String TEMP_ORIGIN_IMAGE_PREFIX = "_temp_nsccu_share_image_origin_";
    public static final String JPG_EXTENSION = ".jpg";
    /**
     * Code reported for failures found here (null view, null bitmap, exceptions); errors coming
     * from BitmapUtils keep their own codes.
     */
    private static final int ERROR_CODE = -1073741823;

    /**
     * A null callback is allowed by every save method; it is checked before each use.
     */
    public interface ShareCallback<T> {
        void onError(int errorCode, String message);

        void onSuccess(T data);
    }

    /**
     * 读取View上绘图数据
     *
     * @param view 视图
     * @return 绘图数据
     */
    private static Bitmap drawViewToBitmap(View view) {
        // Uses the measured size, so the view must already be measured; zero width or height
        // yields null, and RGB_565 drops any alpha.
        Bitmap bitmap = null;
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        if (w > 0 && h > 0) {
            //准备bitmap，开始绘制
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
        }
        return bitmap;
    }

    /**
     * view生成的bitmap存入临时图片文件
     *
     * @param context
     * @param fileName 保存图片文件名
     * @return 存入临时图片文件
     */
    private static File getTempImageFile(Context context, String fileName) throws Exception {
        // E.g. fileName "abc" becomes "_temp_nsccu_share_image_abc.jpg" at the cache location
        // chosen by FileCacheUtils.
        String tempName = TEMP_IMAGE_PREFIX + fileName + JPG_EXTENSION;
        return getStorageFile(context, tempName);
    }

    /**
     * 清理临时文件夹中的临时图片
     *
     * @param context
     */
    public synchronized static void clearTempImages(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        // Only the top level of the cache directory is scanned and subdirectories are skipped;
        // deleteTempImage filters by name so unrelated cache files stay.
        String pathname = FileCacheUtils.getCachePath(context);
        if (CommonUtil.isBlank(pathname)) {
            return;
        }
        File file = new File(pathname);
        if (CommonUtil.isNull(file) || !file.exists() || !file.isDirectory()) return;
        File[] files = file.listFiles();
        if (CommonUtil.isNull(files)) return;
        for (File tempFile : files) {
            if (!tempFile.isDirectory()) {
                deleteTempImage(tempFile.getAbsolutePath());//逐个删除
            }
        }
    }

    /**
     * @param target           需要保存绘图的视图
     * @param fileName         保存图片的名称
     * @param callback         回调onError缺值：
     *                         1 创建文件异常-->Exception
     *                         2 获取不到要截图的视图-->view maybe null!!!
     *                         3 获取不到存储的bitmap -->"bitmap maybe null!!!"
     * @param quality          压缩包质量系数
     */
    public synchronized static void saveViewToImage(final Context context, View target, String fileName, final int quality, final ShareCallback<String> callback) {
        // A null view is reported through onError and nothing is drawn.
        if (CommonUtil.isNull(target)) {
            if (!CommonUtil.isNull(callback))
                callback.onError(ERROR_CODE, "view maybe null!!!");
            return;
        }
        try {
            if (CommonUtil.isBlank(fileName)) {
                // A blank name is replaced by the current time in milliseconds.
                fileName = System.currentTimeMillis() + "";
            }
            target.setDrawingCacheEnabled(true);
            // The drawing cache is copied into a new Bitmap; an exception here ends in the catch
            // below and reaches onError with its message.
            Bitmap bitmap = Bitmap.createBitmap(target.getDrawingCache());
            if (CommonUtil.isNull(bitmap)) {
                if (!CommonUtil.isNull(callback))
                    callback.onError(ERROR_CODE, "bitmap maybe null!!!");
                return;
            }
            // Results go through a handler on the main looper, so the callback runs on the UI
            // thread whatever thread BitmapUtils reports from.
            final LooperHandler handler = new LooperHandler(Looper.getMainLooper());
            final Bitmap finalBitmap = bitmap;
            BitmapUtils.compressBitmapToFile(getTempImageFile(context, fileName), bitmap, quality, new BitmapUtils.ResultCallback<String>() {
                @Override
                public void onError(final int errorCode, final String message) {
                    handler.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (!CommonUtil.isNull(callback)) callback.onError(errorCode, message);
                            // The bitmap is recycled right after the callback, so callers get only
                            // the file path and must not keep the bitmap.
                            recycleBitmap(finalBitmap);//注意要回收bitmap
                        }
                    });
                }

                @Override
                public void onSuccess(final String result) {
                    handler.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (!CommonUtil.isNull(callback)) callback.onSuccess(result);
                            recycleBitmap(finalBitmap);//注意要回收bitmap
                        }
                    });

                }
            });
        } catch (Exception e) {
            // Exceptions from drawing or from creating the temp file are reported with ERROR_CODE
            // and the exception message, which may be null.
            if (!CommonUtil.isNull(callback)) callback.onError(ERROR_CODE, e.getMessage());
        }
    }

    /**
     * @param context
     * @param target
     * @param fileName
     * @param quality
     * @param fillScreen true指的是 测量和排版的宽度为屏幕宽度
     *                   false指的是 测量和排版的宽度优先取传入的target的测量宽度
     * @param callback
     */
    public synchronized static void saveViewToImage(final Context context, View target, String fileName, final int quality, boolean fillScreen, final ShareCallback<String> callback) {
        if (CommonUtil.isNull(target)) {
            if (!CommonUtil.isNull(callback))
                callback.onError(ERROR_CODE, "view maybe null!!!");
            return;
        }
        try {
            if (StringUtils2.isEmpty(fileName)) {
                fileName = System.currentTimeMillis() + "";
            }
            // Width is the screen width unless fillScreen is false and the view already has a
            // positive measured width.
            int w = DensityUtils.getScreenWidth(context);
            if (!fillScreen) {
                if (target.getMeasuredWidth() > 0) {
                    w = target.getMeasuredWidth();
                }
            }
            // Height defaults to screen height minus the status bar and is replaced by any
            // positive measured height; e.g. an unmeasured view on a 1080 x 1920 screen with a 72
            // px status bar is drawn at 1080 x 1848.
            int h = DensityUtils.getScreenHeight(context) - DisplayUtil.getStatusBarHeight(context);
            if (target.getMeasuredHeight() > 0) {
                h = target.getMeasuredHeight();
            }
            // The view is forced to exactly w by h before drawing, so its bounds match the bitmap
            // created next.
            measureAndLayout(target, w, h);
            target.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // Draws straight into a new bitmap, so this capture does not depend on the drawing
            // cache.
            target.draw(canvas);
            if (CommonUtil.isNull(bitmap)) {
                if (!CommonUtil.isNull(callback))
                    callback.onError(ERROR_CODE, "bitmap maybe null!!!");
                return;
            }
            final LooperHandler handler = new LooperHandler(Looper.getMainLooper());
            final Bitmap finalBitmap = bitmap;
            BitmapUtils.compressBitmapToFile(getTempImageFile(context, fileName), bitmap, quality, new BitmapUtils.ResultCallback<String>() {
                @Override
                public void onError(final int errorCode, final String message) {
                    handler.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (!CommonUtil.isNull(callback)) callback.onError(errorCode, message);
                            recycleBitmap(finalBitmap);//注意要回收bitmap
                        }
                    });
                }

                @Override
                public void onSuccess(final String result) {
                    handler.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (!CommonUtil.isNull(callback)) callback.onSuccess(result);
                            recycleBitmap(finalBitmap);//注意要回收bitmap
                        }
                    });

                }
            });
        } catch (Exception e) {
            if (!CommonUtil.isNull(callback)) callback.onError(ERROR_CODE, e.getMessage());
        }
    }


    /**
     * 基础的 获取view层级的bitmap的方法
     *
     * @param context
     * @param target
     * @param fileName
     * @param callback
     */
    public synchronized static void saveViewToImage(final Context context, View target, String fileName, ShareCallback<String> callback) {
        // Defaults to quality 200 and a screen-wide layout; the quality value is passed to
        // BitmapUtils unchanged.
        saveViewToImage(context, target, fileName, 200, true, callback);
    }

    public synchronized static void saveViewToImage(final Context context, View target, String fileName, boolean fillScreen, final ShareCallback<String> callback) {
        // Same defaults, but the caller chooses fillScreen.
        saveViewToImage(context, target, fileName, 200, fillScreen, callback);
    }

    public synchronized static void measureAndLayout(View target, int w, int h) {
        // Lays out at w by h, measures with EXACTLY specs, then lays out again at the measured
        // size, which under EXACTLY specs normally equals w by h.
        target.layout(0, 0, w, h);
        target.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        target.layout(0, 0, target.getMeasuredWidth(), target.getMeasuredHeight());
    }

    /**
     * 删除指定位置的临时图片，
     * 注意：
     * 1.只处理JPG_EXTENSION 图片格式，
     * 2.只处理[TEMP_IMAGE_PREFIX或者TEMP_ORIGIN_IMAGE_PREFIX]开头的文件名，
     * 其他类型的图片和文件名，不作任何操作！！！会return
     *
     * @param filePath 需要被删除的文件的路径
     */
    public synchronized static void deleteTempImage(String filePath) {
        // Anything not ending in ".jpg" is skipped; the file name is the part after the last "/",
        // and it must start with one of the two temp prefixes.
        if (CommonUtil.isBlank(filePath) || !StringUtils2.endsWith(filePath, JPG_EXTENSION)) {
            return;
        }
        String fileName = StringUtils2.substringAfterLast(filePath, "/");
        if (StringUtils2.startsWith(fileName, TEMP_IMAGE_PREFIX) || StringUtils2.startsWith(fileName, TEMP_ORIGIN_IMAGE_PREFIX)) {
            File file = new File(filePath);
            // Deletion runs only if FileCacheUtils accepts the file; the boolean from delete is
            // ignored, so a failed delete is silent.
            if (FileCacheUtils.isValidFile(file)) {
                file.delete();
            }
        }
    }

    private static File getStorageFile(Context context, String fileName) throws Exception {
        File cacheFile = FileCacheUtils.getCacheFile(context, fileName, false);
        return cacheFile;
    }


    public synchronized static void saveViewToImage2(final Context context, View target, String fileName, final ShareCallback<String> callback) {
        // Uses the drawing-cache variant with quality 200, unlike the four-argument
        // saveViewToImage, which re-lays the view out.
        saveViewToImage(context, target, fileName, 200, callback);
    }

    //注意要回收bitmap~~
    private static void recycleBitmap(Bitmap bitmap) {
        // Checking isRecycled prevents a second recycle when the bitmap was already released.
        if (!CommonUtil.isNull(bitmap) && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
