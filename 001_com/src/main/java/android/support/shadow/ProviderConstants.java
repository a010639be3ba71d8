/*
 * Groups tag strings and size values per ad source into nested static classes. The private
 * constructor blocks instances of the outer class only; the nested classes keep default
 * constructors.
 */
package android.support.shadow;

/**
 * 广告源常量定义。
 */
public class ProviderConstants {

    private ProviderConstants(){

    }


    /**
     * "toutiaosdk" is a prefix of "toutiaosdkdraw", so a startsWith check on the first tag also
     * matches the draw tag.
     */
    public static class ToutiaoConstants {

        /**
         * 广告名称 - 头条
         */
        public static final String TOUTIAO_SDK_TAG = "toutiaosdk";


        /**
         * 广告名称 - 今日头条
         */
        public static final String JINRI_TAG = "jinri";


        /**
         * These match BaiduConstants' 65 and 50, so comparing sizes cannot tell the two sources
         * apart.
         */
        public static final int DRAW_SIZE_65=65;

        public static final int DRAW_SIZE_50 = 50;


        /**
         * 广告名称 - 头条draw
         */
        public static final String TOUTIAO_DRAW_TAG = "toutiaosdkdraw";


    }


    /**
     * 广告源识别常量 - Gdt
     */
    public static class GdtConstants{

        /**
         * 广告源识别常量 - GDT_TAG
         */
        public static final String GDT_TAG="gdtsdk";

    }

    /**
     * 广告源识别常量 - Baidu
     */
    public static class BaiduConstants{

        /**
         * 广告源识别常量 - BaiduTag
         */
        public static final String BAIDU_TAG="baidu";


        /**
         * 百度 - 名称
         */
        public static final String BAIDU_NAME = "baidu";


        public static final int BAIDU_SIZE_65 = 65;


        public static final int BAIDU_SIZE_50 = 50;
    }
}
