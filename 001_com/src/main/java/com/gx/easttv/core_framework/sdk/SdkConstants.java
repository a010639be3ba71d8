/*
 * Shared constants on top of ConfigConstants: a page size of 20, -1 as the marker for an unset X
 * or Y ratio, integer type codes 0 to 2, and file extension lists for images and APKs.
 */
package com.gx.easttv.core_framework.sdk;

import com.gx.easttv.core_framework.config.ConfigConstants;

public class SdkConstants extends ConfigConstants {
    /**
     * 分页条目数
     */
    public final static int PAGE_SIZE = 20;
    /**
     * 未设置时为-1
     */
    public static double UNSET_RATIO_X = -1;
    public static double UNSET_RATIO_Y = -1;
    public final static int TYPE_NONE = 0;
    public final static int TYPE_ONE = 1;
    public final static int TYPE_TWO = 2;

    public static CharSequence[] IMAGE_EXTENSIONS = {".jpe", ".jpg", ".jpeg", ".png", ".bmp", ".dib", ".jfif", ".tif",
            ".ico", ".gif"};
    public static CharSequence[] APK_EXTENSIONS = {".apk"};
}
