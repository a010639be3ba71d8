/*
 * Holds static settings for the object-storage client: app id, region, the default bucket name,
 * remote folder prefixes for avatars and both ID-card sides, and a service config. The service
 * config is built once when the class loads, from the app id and region above.
 */
package com.peltebex.luckycat.business.cos;

import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.common.Region;

import java.util.LinkedHashMap;
import java.util.Map;

public class CosConfig {

    //上传文件时候使用的
    public static String APP_ID = "YOUR_COS_APP_ID";
    public static String REGION = Region.AP_Beijing.getRegion();
    public static String BUCKET; //默认bucket
    public static String AVATAR_PATH;//头像文件目录

    public static String ID_CARD_FRONT_PATH;/*身份证正面*/
    public static String ID_CARD_BACK_PATH;/*身份证反面*/
    public static String endpoint;
    public static Map<Integer, String> urlMap = new LinkedHashMap<>();

    public static int uploadThreads = 1;

    /**
     * Built during class initialization from APP_ID and REGION, which are set on the lines above
     * it; assigning either field later does not change this config or BUCKET.
     */
    public static CosXmlServiceConfig SERVICE_CONFIG = new CosXmlServiceConfig.Builder().setAppidAndRegion(APP_ID, REGION)
            .builder();

    static {
        //bucket-appid
        BUCKET = "examplebucket" + "-" + APP_ID;
        AVATAR_PATH = "/headimg/";
        ID_CARD_FRONT_PATH = "/idcard/front/";
        ID_CARD_BACK_PATH = "/idcard/back/";
    }

}
