/*
 * Decodes images from files and resources, optionally subsampled, and rescales bitmaps. On
 * background threads it writes size-limited JPEG files or produces Base64 strings. File decoding
 * reads bounds first, picks a power-of-two sample size with calculateInSampleSize, then decodes.
 * Each asynchronous method creates its own single-thread executor, runs one task, reports through
 * ResultCallback with ERROR_CODE on failure, then shuts the executor down and recycles the bitmaps
 * it handled. Those methods are static synchronized, but the lock covers only scheduling, not the
 * background work.
 */
package com.melrivik.core.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

    /**
     * Every compression path writes JPEG, so any transparency in the source is not kept.
     */
    public final  static Bitmap.CompressFormat COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;

    /**
     * Starting JPEG quality; the size-limited loops lower it by 10 on each retry.
     */
    public final  static int COMPRESS_QUALITY = 80;

    /**
     * Size limit in kilobytes used by the three-argument compressBitmapToFile.
     */
    public final  static int DEFAULT_MAX_SIZE = 200;

    public final  static String JPG_EXTENSION = ".jpg";

    /**
     * Prepended to the Base64 output when bitmapFileToBase64 is asked for a data URI.
     */
    public final static String DATA_URI_PREFIX = "data:img/jpg;base64,";

    /**
     * Code passed to every ResultCallback.onError call made by this class.
     */
    private static final int ERROR_CODE = -1073741823;

    /**
     * Receives the source, the scaled bitmap and the target width and height. On invalid input or
     * when scaling throws, it gets null with -1, -1 instead.
     */
    public interface ScaleCallback{
        void onScaled(Bitmap source, Bitmap scaleBitmap, int width, int height);
    }

    /**
     * Doubles the sample size while both half-dimensions divided by it still exceed the request,
     * so the decoded image stays at least as large as requested on both axes. Example: 4000x3000
     * with 500x500 gives halves 2000x1500. At 1 and at 2 both exceed the request, so it doubles to
     * 4. At 4, 2000/4=500 is not >500, so the result is 4 and a 1000x750 decode. Null options give
     * 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        if(CommonUtil.isNull(options)) return 1;
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Returns the app's icon as a bitmap by casting the package manager's icon drawable to
     * BitmapDrawable.
     */
    public static synchronized Bitmap getAppIcon(Context ctx) {
        PackageManager pm = null;
        ApplicationInfo info = null;
        try {
            pm = ctx.getApplicationContext().getPackageManager();
            info = pm.getApplicationInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return ((BitmapDrawable) pm.getApplicationIcon(info)).getBitmap();
    }

    /**
     * Returns null for a null context or a resource id of 0 or -1; otherwise decodes the resource
     * at full size.
     */
    public static synchronized Bitmap getBitmapFromResource(Context context, int resId) {
        if (CommonUtil.isNull(context) || resId==0|| resId == -1) {
            return null;
        }
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static Bitmap scaleBitmap(Context context, Bitmap bitmap, int newWidth, int newHeight) {
        if (CommonUtil.isNull(context) || newHeight < 0 || newHeight < 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Each axis is scaled independently, so the aspect ratio changes unless the ratios match;
        // for example, 200x100 to 100x100 scales by 0.5 and 1.0.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return resizedBitmap;
    }

    public static Bitmap loadBitmap(Context context, String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        return bitmap;
    }

    /**
     * Decodes bounds only from a first stream and computes inSampleSize from them. A second stream
     * is then opened for the real decode, because the first has already been consumed. Returns
     * null for a null path, a missing file or a non-positive requested height.
     */
    public static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {
        if(CommonUtil.isNull(filePath)) {
            return null;
        }

        try {
            FileInputStream fis = new FileInputStream(filePath);
            if(CommonUtil.isNull(fis) || reqHeight<=0 || reqHeight<=0) {
                return null;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(fis,null, options);

            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            fis = new FileInputStream(filePath);
            return BitmapFactory.decodeStream(fis, null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    // 获取图片尺寸
    public static Size getImageSize(String filePath) {
        if(!FileCacheUtils.isValidPath(filePath)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds makes decodeFile fill only outWidth and outHeight without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath,options);
        return new Size(options.outWidth,options.outHeight);
    }

    /**
     * 缩放图片
     * @param source 原图
     * @param minWidth  最小宽度
     * @param minHeight 最小高度
     * @param maxWidth  最大宽度
     * @param maxHeight 最大高度
     */
    public static void scaleBitmapWithinBounds(Context context, Bitmap source, int minWidth, int minHeight,
                                                           int maxWidth, int maxHeight, ScaleCallback scaleCallback) {
        if (CommonUtil.isNull(context) || CommonUtil.isNull(source) || minHeight < 0 || minHeight < 0 || maxWidth < 0 || maxHeight < 0) {
            if(CommonUtil.isNull(scaleCallback))return;
            scaleCallback.onScaled(source, null, -1, -1);
            return;
        }

        try {
            // Clamps each source dimension into [min, max] separately and scales to that box, so
            // the aspect ratio may change. Example: source 100x300 with min 200x200 and max
            // 400x400 gives width max(100,200)=200 then min(200,400)=200, and height 300, so the
            // result is 200x300. The callback gets these clamped targets, not the scaled bitmap's
            // measured size.
            int sourceWidth = source.getWidth();
            int sourceHeight = source.getHeight();
            int targetBoundsWidth = Math.max(sourceWidth, minWidth);
            targetBoundsWidth = Math.min(targetBoundsWidth, maxWidth);
            int targetBoundsHeight = Math.max(sourceHeight, minHeight);
            targetBoundsHeight = Math.min(targetBoundsHeight, maxHeight);

            Matrix matrix = new Matrix();
            matrix.postScale( (float) targetBoundsWidth / sourceWidth,  (float) targetBoundsHeight / sourceHeight);
            Bitmap scaleBitmap =  Bitmap.createBitmap(source, 0, 0, sourceWidth, sourceHeight, matrix, true);
            int scaleWidth=0,scaleHeight=0;
            scaleWidth = scaleBitmap.getWidth();
            scaleHeight = scaleBitmap.getHeight();
            if(CommonUtil.isNull(scaleCallback))return;
            scaleCallback.onScaled(source, scaleBitmap, targetBoundsWidth, targetBoundsHeight);
        } catch (Exception e) {
            if(CommonUtil.isNull(scaleCallback))return;
            scaleCallback.onScaled(source, null, -1, -1);
        }
    }

    /**
     * 回收图片资源
     */
    public static void recycleBitmap(Bitmap bitmap) {
        // Null or already recycled bitmaps are ignored and exceptions are only printed, so calling
        // this repeatedly on one bitmap has no further effect.
        try {
            if (CommonUtil.isNull(bitmap) || bitmap.isRecycled()) return;
            bitmap.recycle();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * onSuccess carries a file path or a Base64 string; onError carries ERROR_CODE and a message.
     */
    public interface ResultCallback<T>{
        void onSuccess(T data);
        void onError(int code,String msg);
    }

    // bitmap 转文件
    public static synchronized void compressBitmapToFile(File resultFile, Bitmap bitmap,int maxSizeK, ResultCallback<String> callback) {
        // A null bitmap or file reports onError at once on the caller's thread; otherwise the work
        // runs on a new executor thread.
        if(CommonUtil.isNull(bitmap)|| CommonUtil.isNull(resultFile)){
            if(CommonUtil.isNull(callback))return;
            callback.onError(ERROR_CODE,"bitmap or resultFile is null!!!");
            return;
        }

        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    //bitmap压缩
                    try {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        int quality = COMPRESS_QUALITY;
                        // With a positive limit, it recompresses at quality lowered by 10 until
                        // the size in whole kilobytes fits. Because of integer division, a 200 K
                        // limit accepts up to 205,823 bytes. For instance, quality 80 gives 300
                        // KB, 70 gives 220 KB and 60 gives 190 KB, so it stops at 60. A limit of 0
                        // or less writes once at quality 80.
                        if (maxSizeK > 0) {
                            bitmap.compress(BitmapUtils.COMPRESS_FORMAT, quality, baos);
                            while (true) {
                                if (baos.size() / 1024 > maxSizeK) {
                                    baos.reset();
                                    quality -= 10;
                                    bitmap.compress(BitmapUtils.COMPRESS_FORMAT, quality, baos);
                                } else {
                                    break;
                                }
                            }
                        } else {
                            bitmap.compress(BitmapUtils.COMPRESS_FORMAT, quality, baos);
                        }

                        FileOutputStream outputStream = new FileOutputStream(resultFile);
                        outputStream.write(baos.toByteArray());
                        outputStream.flush();
                        outputStream.close();
                    }catch (Exception e){
                        e.printStackTrace();
                        // Rethrown so the outer catch reports it through onError instead of
                        // falling through to onSuccess.
                        throw e;
                    }
                    if(CommonUtil.isNull(callback))return;
                    callback.onSuccess(resultFile.getAbsolutePath());
                    recycleBitmap(bitmap);
                }catch (Exception e){
                    if(CommonUtil.isNull(callback))return;
                    callback.onError(ERROR_CODE,e.getMessage());
                    recycleBitmap(bitmap);
                }finally {
                    // Runs after the task on every path, including the early return for a null
                    // callback, so the passed bitmap always ends up recycled and callers must not
                    // use it afterwards.
                    if (!CommonUtil.isNull(executorService) && !executorService.isShutdown()) {
                        executorService.shutdown();
                        recycleBitmap(bitmap);
                    }
                }
            }
        });
    }

    // bitmap 转文件
    public static synchronized void compressBitmapToFile(File resultFile, Bitmap bitmap,ResultCallback<String> callback) {
        // Same as the four-argument version, with DEFAULT_MAX_SIZE as the kilobyte limit.
        compressBitmapToFile(resultFile,bitmap,DEFAULT_MAX_SIZE,callback);
    }

    // 文件压缩保存
    public static synchronized void compressImageFile(final String outFile, final String filePath, int width, int height,int maxSizeK,final ResultCallback<String> callback) {
        // Null paths report onError on the caller's thread. The task decodes the file with
        // subsampling toward width x height, scales it to exactly that size with
        // createScaledBitmap, then runs the same quality-lowering loop as compressBitmapToFile.
        if (CommonUtil.isNull(outFile) || CommonUtil.isNull(filePath)) {
            if(CommonUtil.isNull(callback))return;
            callback.onError(ERROR_CODE,"bitmap or resultFile is null!!!");
            return;
        }

        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bmp = null;
                Bitmap targetBitmap = null;
                try {
                   bmp = decodeSampledBitmap(filePath,width,height);
                   targetBitmap = Bitmap.createScaledBitmap(bmp,width,height,true);
                    try {
                        //压缩图片
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        int quality = COMPRESS_QUALITY;
                        if (maxSizeK > 0) {
                            targetBitmap.compress(BitmapUtils.COMPRESS_FORMAT, quality, baos);
                            while (true) {
                                if (baos.size() / 1024 > maxSizeK) {
                                    baos.reset();
                                    quality -= 10;
                                    targetBitmap.compress(BitmapUtils.COMPRESS_FORMAT, quality, baos);
                                } else {
                                    break;
                                }
                            }
                        } else {
                            targetBitmap.compress(BitmapUtils.COMPRESS_FORMAT, quality, baos);
                        }
                        FileOutputStream outputStream = new FileOutputStream(outFile);
                        outputStream.write(baos.toByteArray());
                        outputStream.flush();
                        outputStream.close();
                    }catch (Exception e){
                        e.printStackTrace();
                        throw e;
                    }
                    if(CommonUtil.isNull(callback))return;
                    callback.onSuccess(outFile);
                    recycleBitmap(targetBitmap);
                }catch (Exception e){
                    if(CommonUtil.isNull(callback))return;
                    callback.onError(ERROR_CODE,e.getMessage());
                    recycleBitmap(targetBitmap);
                }finally {
                    // Recycles both the decoded and the scaled bitmap once the task ends,
                    // whichever path it took.
                    if (!CommonUtil.isNull(executorService) && !executorService.isShutdown()) {
                        executorService.shutdown();
                        recycleBitmap(bmp);
                        recycleBitmap(targetBitmap);
                    }
                }
            }
        });
    }

    // 文件压缩保存
    public static synchronized void compressImageFile(final String outFile, final String filePath,int maxSizeK,final ResultCallback<String> callback) {
       try {
           // Passes the file's own dimensions as width and height, so the image keeps its size and
           // only the quality loop shrinks it; with equal sizes, calculateInSampleSize returns 1.
           Size size = getImageSize(filePath);
           if(CommonUtil.isNull(size)) {
               callback.onError(ERROR_CODE,"bitmap or resultFile is null!!!");
               return;
           }
           compressImageFile(outFile,filePath,size.getWidth(),size.getHeight(),maxSizeK,callback);
       }catch (Exception e){
           callback.onError(ERROR_CODE,"bitmap or resultFile is null!!!");
       }
    }

    // 图片文件转base64
    public static synchronized void bitmapFileToBase64(final String filePath, final boolean dataUriPrefix, final ResultCallback<String> callback){
        // An empty path reports onError on the caller's thread. Otherwise a worker thread decodes
        // the file at full size, recompresses it as JPEG at COMPRESS_QUALITY and Base64-encodes
        // the bytes.
        if(CommonUtil.isEmpty(filePath)){
            if(CommonUtil.isNull(callback))return;
            callback.onError(ERROR_CODE,"bitmap or resultFile is null!!!");
            return;
        }

        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = BitmapFactory.decodeFile(filePath);
                    ByteArrayOutputStream  byteArrayOutputStream = new ByteArrayOutputStream();
                    bitmap.compress(COMPRESS_FORMAT,COMPRESS_QUALITY, byteArrayOutputStream);
                    byte[] bytes = byteArrayOutputStream.toByteArray();
                    if(CommonUtil.isNull(bytes)){
                        if(CommonUtil.isNull(callback))return;
                        callback.onError(ERROR_CODE,"bytes maybe null");
                        recycleBitmap(bitmap);
                        return;
                    }
                    if(CommonUtil.isNull(callback))return;
                    // Base64.DEFAULT inserts line breaks into the encoded text; when dataUriPrefix
                    // is true, the prefix goes in front of it.
                    String result = Base64.encodeToString(bytes,Base64.DEFAULT);
                    if(dataUriPrefix){
                        result = DATA_URI_PREFIX + result;
                    }
                    callback.onSuccess(result);
                    recycleBitmap(bitmap);
                }catch (Exception e){
                    if(CommonUtil.isNull(callback))return;
                    callback.onError(ERROR_CODE,e.getMessage());
                    recycleBitmap(bitmap);
                } finally {
                    // As in the other tasks, the decoded bitmap is recycled after the callback has
                    // run.
                    if (!CommonUtil.isNull(executorService) && !executorService.isShutdown()) {
                        executorService.shutdown();
                        recycleBitmap(bitmap);
                    }
                }
            }
        });
    }

    /**
     * 從本地資源文件根據資源ID 獲取bitmap
     * @param context 上下文
     * @param resId 本地資源id
     * @return 資源對應bitmap
     */
    public static Bitmap getResourceBitmap(Context context, int resId) {
        // Unlike getBitmapFromResource, this checks neither context nor id and takes no lock.
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }




}
