package com.peltebex.luckycat.business.redpacket.helper;

import android.graphics.Bitmap;

import java.util.Random;

/**
 * Single shared instance, so range and lastPosition carry over between all callers.
 */
public class RedPacketRandomizer {
    private Random random = new Random();
    private int range;
    private int lastPosition;
    private static RedPacketRandomizer instance;

    private RedPacketRandomizer() {
    }

    public static RedPacketRandomizer getInstance() {
        if (instance == null) {
            synchronized (RedPacketRandomizer.class) {
                if (instance == null) {
                    instance = new RedPacketRandomizer();
                }
            }
        }
        return instance;
    }

    /**
     * 生成随机数的横向位置
     *
     * @param horizontalPadding 横向可用空间中间随机, 左右两边各需要减掉的横向容量
     * @param containerWidth 红包容器总宽度
     * @param iconWidth 红包的宽度
     * @return 随机的位置
     */
    public int nextPosition(int horizontalPadding, int containerWidth, int iconWidth) {
        if (horizontalPadding <= 0) {
            horizontalPadding = 30;
        }
        if (random == null) {
            random = new Random();
        }
        // range is recomputed on every call from the given width and padding. E.g. width 1080,
        // padding 30 and icon 204 give 816, so lPos falls in 30..845. If it is zero or less,
        // the draw yields horizontalPadding.
        // 可用空间计算
        range = containerWidth - (horizontalPadding * 2);
        range = range - iconWidth;

        int lPos = random.nextInt(Math.max(range, 1)) + horizontalPadding; // 随机左边的坐标
        // A position within one icon width of the last one is pushed an icon width away; e.g. last
        // 300, drawn 350, icon 204 gives 554.
        if (Math.abs(lastPosition - lPos) < iconWidth) {
            if (lastPosition > lPos) {
                int l = lPos;
                l = lPos - iconWidth;
                // A left shift that reaches the edge wraps to containerWidth - 2 * iconWidth.
                if (l <= 0) {
                    l = containerWidth - iconWidth * 2;
                }
                lPos = l;
            } else {
                int r = lPos;
                r = r + iconWidth;
                // 如果右边坐标都已经超过范围, 直接取左边距
                if (r > containerWidth - iconWidth - horizontalPadding) {
                    r = horizontalPadding;
                }
                lPos = r;
            }
        }

        lastPosition = lPos; // 控制图标递增的横向坐标不要太近
        return lPos;
    }

    /**
     * 获取bitmap的宽度
     * @param bitmap bitmap
     * @return 宽度
     */
    public int getBitmapWidth(Bitmap bitmap) {
        // A null bitmap reports a width of 204.
        return bitmap == null ? 204 : bitmap.getWidth();
    }

    /**
     * 随机取一个Bitmap
     * @param bitmaps 取bitmaps的中的随机一个
     * @return 返回bitmap或者null
     */
    public Bitmap pickRandomBitmap(Bitmap[] bitmaps) {
        if (bitmaps == null) {
            return null;
        }

        int count = bitmaps.length;
        if (count <= 0) {
            return null;
        }

        if (random == null) {
            random = new Random();
        }

        // Uniform pick; the chosen element itself may be null.
        int pickPosition = random.nextInt(count);
        return bitmaps[pickPosition];
    }

}
