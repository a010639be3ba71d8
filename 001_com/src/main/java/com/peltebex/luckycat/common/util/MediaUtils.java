/*
 * Helpers for media files: locating and creating the album and camera folders under external
 * storage, reading image bounds without decoding pixels, and classifying paths as local, GIF or
 * decodable. isTallerThanScreen compares a height against the screen height plus a 60dp margin.
 */
package com.peltebex.luckycat.common.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.gx.easttv.core_framework.utils.DensityUtils;

import java.io.File;

public class MediaUtils {

    public static final String appAlbumDirPath = "DCIM/appalbum";

    /**
     * Creates DCIM/appalbum on first use if it is missing and returns its absolute path; the
     * camera variant below returns the File instead.
     */
    public static String getAppAlbumDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), appAlbumDirPath);
        if(!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static final String cameraDirPath = "DCIM/Camera";

    public static File getCameraDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), cameraDirPath);
        if(!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 获取图片大小参数。
     *
     * @return [width,height]
     */
    public static int[] getImageSize(String impPath) {
        int[] is = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no bitmap is allocated and the dimensions land in outWidth
        // and outHeight.
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(impPath, options);
        is[0] = options.outWidth;
        is[1] = options.outHeight;
        return is;
    }

    /**
     * 判断是否是本地文件路径
     */
    public static boolean isLocalPath(String path) {
        return !path.startsWith("http://") && !path.startsWith("https://");
    }

    /**
     * 检查图片路径是否有效
     */
    public static boolean isDecodableImage(String imagePath) {
        try {
            boolean isVaild = true;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // 设置成了true,不占用内存，只获取bitmap宽高
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            // BitmapFactory sets outWidth to -1 when the file can't be decoded, which marks the
            // path invalid; any exception also returns false.
            if (options.outWidth == -1) {
                isVaild = false;
            }
            return isVaild;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * 根据图片网络地址后缀判断是否是GIF图片
     */
    public static boolean isGifPath(String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            //判断GIF图片
            if (imagePath.toLowerCase().endsWith(".gif")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断图片尺寸是否大于屏幕
     */
    public static boolean isTallerThanScreen(Context context, int width, int height){
        if(width == 0 || height == 0){
            return false;
        }
        // Width is only checked for zero. On a 1920px screen where 60dp converts to 180px, heights
        // above 2100 return true.
        return height > DensityUtils.getScreenHeight(context) + DensityUtils.dip2px(60.0F);
    }
}
