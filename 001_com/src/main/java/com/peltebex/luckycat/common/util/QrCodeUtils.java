/*
 * Builds square QR code bitmaps with ZXing and can combine bitmaps by drawing one over another.
 * encodeQrCode encodes the text into a bit matrix, paints each set module from a fill bitmap or a
 * solid color and each clear module with the background color, and can then overlay a scaled logo
 * in the center. The four create methods are presets that pass UTF-8, error level H and margin 4
 * to encodeQrCode.
 */
package com.peltebex.luckycat.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * 关于二维码的生成
 */

public class QrCodeUtils {

    /**
     * 将小图片叠加在大图片底部-中间位置
     *
     * @param background 大图片
     * @param foreground 覆盖的图片
     * @return 合成最终的图片
     */
    public static Bitmap overlayAtBottomCenter(Bitmap background, Bitmap foreground) {
        // A null background gives null; the foreground is read without a null check.
        if (background == null) {
            return null;
        }
        int bgWidth = background.getWidth();
        int bgHeight = background.getHeight();
        int fgWidth = foreground.getWidth();
        int fgHeight = foreground.getHeight();
        //create the new blank bitmap 创建一个新的和SRC长度宽度一样的位图
        Bitmap newmap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        // The background is drawn at the origin. The foreground is centered horizontally with its
        // top at bgHeight - 1.5 * fgHeight. For example, with a 400x400 background and a 100x40
        // foreground it is drawn at (150, 340), leaving 20 px below it.
        Canvas cv = new Canvas(newmap);
        //draw bg into
        cv.drawBitmap(background, 0, 0, null);//在 0，0坐标开始画入bg
        //draw fg into
        cv.drawBitmap(foreground, (bgWidth - fgWidth) / 2, (float) (bgHeight - fgHeight * 1.5), null);//在中间画入fg
        //save all clip
        cv.save(Canvas.ALL_SAVE_FLAG);//保存
        //store
        cv.restore();//存储
        return newmap;
    }

    /**
     * 将小图片叠加在大图片中间，并按大图片宽高的比例缩放小图片。
     *
     * @param background  背景大图片
     * @param overlay     前景小图片
     * @param scaleFactor 前景图片相对背景图片宽高的比例 (0.0 ~ 1.0)
     * @return 合成后的最终图片
     */
    private static Bitmap overlayScaledAtCenter(Bitmap background, Bitmap overlay, float scaleFactor) {
        if (background == null) {
            return null;
        }
        // Without an overlay the background itself is returned, not a copy.
        if (overlay == null) {
            return background;
        }

        // 校验并修正 scaleFactor
        if (scaleFactor < 0 || scaleFactor > 1) {
            // Only values in [0, 1] are kept. 0 itself is accepted and scales the overlay to zero
            // size.
            scaleFactor = 0.2f; // 默认比例
        }

        int bgWidth = background.getWidth();
        int bgHeight = background.getHeight();
        int fgWidth = overlay.getWidth();
        int fgHeight = overlay.getHeight();

        // 创建一个新的空白 Bitmap
        Bitmap newMap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newMap);

        // 绘制背景图片
        canvas.drawBitmap(background, 0, 0, null);

        // 计算背景图片的中心点
        int centerX = bgWidth / 2;
        // The canvas is scaled about the center so the overlay, drawn centered at its own size,
        // ends up scaleFactor times the background size. For example, a 400 px background, a 200
        // px overlay and a factor of 0.2 give a scale of 0.4, drawing an 80 px logo from 160 to
        // 240.
        int centerY = bgHeight / 2;

        // 以中心点为基准，根据比例调整前景图片的大小
        canvas.scale(bgWidth * scaleFactor / fgWidth, bgHeight * scaleFactor / fgHeight, centerX, centerY);

        // 绘制前景图片（居中）
        canvas.drawBitmap(overlay, centerX - fgWidth / 2, centerY - fgHeight / 2, null);

        // The result is always a new ARGB_8888 bitmap of the background's size.
        return newMap;
    }


    /**
     * 制作二维码
     *
     * @param text            二维码内容
     * @param widthPix        宽度
     * @param characterSet    字符编码
     * @param errorCorrection 纠错等级
     * @param margin          边距
     * @param rightColor      二维码有效点的颜色
     * @param leftColor       二维码空白点的颜色
     * @param addBitmap       用于填充二维码有效点颜色的图片
     * @param logoBitmap      叠加在中间的logo
     * @param scaleFactor     logo的缩放比例
     */
    public static Bitmap encodeQrCode(String text, int widthPix, String characterSet, String errorCorrection,
                                    String margin, int rightColor, int leftColor, Bitmap addBitmap,
                                    Bitmap logoBitmap, float scaleFactor) {

        // Empty or null text produces no bitmap.
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        // The size must be positive because it becomes the matrix and bitmap dimensions.
        if (widthPix <= 0) {
            return null;
        }

        try {

            Hashtable<EncodeHintType, String> hst = new Hashtable<>();
            // Each hint is added only when its string is non-empty, so ZXing's own defaults apply
            // to the rest.
            if (!TextUtils.isEmpty(characterSet)) {
                hst.put(EncodeHintType.CHARACTER_SET, characterSet);//EncodeHintType.CHARACTER_SET二维码支持的编码
            }
            if (!TextUtils.isEmpty(errorCorrection)) {
                hst.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);//只有在L、M、Q、H四种纠错等级下，能被修正
            }
            if (!TextUtils.isEmpty(margin)) {
                hst.put(EncodeHintType.MARGIN, margin);//二维码边留白边宽度
            }
            //二维码矩阵类
            BitMatrix bitMatrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, widthPix, widthPix, hst);

            // The bit matrix is requested at widthPix by widthPix, so x and y below index it
            // directly.
            Bitmap bitmap;

            //小图标图片
            if (addBitmap != null) {
                // The fill image is stretched, without filtering, to the code's size so each set
                // module takes the pixel at the same position.
                bitmap =  Bitmap.createScaledBitmap(addBitmap, widthPix, widthPix, false);
            } else {
                bitmap = null;
            }

            // Pixels are stored row-major. For example, with widthPix 300 the point (x=5, y=2) is
            // at index 2*300+5 = 605.
            int[] pixels = new int[widthPix * widthPix];// 通过像素数组生成bitmap
            for (int y = 0; y < widthPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (bitMatrix.get(x, y)) {
                        int cl = y * widthPix + x;
                        if (bitmap != null) {
                            pixels[cl] = bitmap.getPixel(x, y);
                        } else {
                            pixels[cl] = rightColor;
                        }
                    } else {
                        pixels[y * widthPix + x] = leftColor;
                    }
                }
            }

            // setPixels uses widthPix as the stride, which matches the row-major layout above.
            Bitmap qrcodeBitmap = Bitmap.createBitmap(widthPix, widthPix, Bitmap.Config.ARGB_8888);
            qrcodeBitmap.setPixels(pixels, 0, widthPix,
                    0, 0, widthPix, widthPix);

            // A logo is drawn over the finished code. The other presets pass a null logo, so the 0
            // scale factor they pass is not used.
            if (logoBitmap != null) {
                return overlayScaledAtCenter(qrcodeBitmap, logoBitmap, scaleFactor);
            } else {
                return qrcodeBitmap;
            }
        } catch (WriterException e) {
            // Only WriterException from encoding is caught, and it gives null. Other exceptions
            // propagate to the caller.
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap createQrCode(String text, int widthPix) {
        // Black modules on white, with no fill image and no logo.
        return encodeQrCode(text, widthPix, "UTF-8", "H", "4", Color.BLACK, Color.WHITE, null, null, 0f);
    }

    public static Bitmap createQrCodeWithColors(String text, int widthPix, int rightColor, int leftColor) {
        return encodeQrCode(text, widthPix, "UTF-8", "H", "4", rightColor, leftColor, null, null, 0f);
    }

    public static Bitmap createQrCodeWithLogo(String text, int widthPix, Bitmap annex) {
        // The given bitmap is passed as the module fill image, not as a centered logo.
        return encodeQrCode(text, widthPix, "UTF-8", "H", "4", Color.BLACK, Color.WHITE, annex, null, 0f);
    }

    public static Bitmap createQrCodeWithScaledLogo(String text, int widthPix, Bitmap annex, float scaleFactor) {
        // The given bitmap is drawn as a centered logo sized by scaleFactor.
        return encodeQrCode(text, widthPix, "UTF-8", "H", "4", Color.BLACK, Color.WHITE, null, annex, scaleFactor);
    }
}
