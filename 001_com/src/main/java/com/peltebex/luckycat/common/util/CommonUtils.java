/*
 * Static helpers shared across the app: host keyword checks, Glide cache clearing, resource
 * lookups through the SdkBootstrap app context, number and duration formatting, JSON conversion
 * with Gson and org.json, and URL query parsing. Many helpers absorb bad input and fall back to a
 * fixed value such as "", -1, null or "0.00" instead of throwing. The number formatters share
 * formatOneDecimal and formatTwoDecimals, which cut digits with BigDecimal, while
 * formatTwoDecimalsFloor rounds away from zero.
 */
package com.peltebex.luckycat.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.gx.easttv.core_framework.log.LogHelper;
import com.google.gson.reflect.TypeToken;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.gx.easttv.core_framework.utils.lang.StringHelper;
import com.google.gson.Gson;
import com.melrivik.core.app.AppConfig2;
import com.melrivik.core.common.util.BaseUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.bean.StepRecord;
import com.peltebex.luckycat.common.bean.temp.CalendarConfig;
import com.peltebex.luckycat.global.AppHelper;
import com.peltebex.luckycat.global.LuckyCatConstants;
import com.peltebex.luckycat.global.SdkBootstrap;

import java.math.BigDecimal;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 工具类
 */
public class CommonUtils extends BaseUtils {

    /**
     * 随机生成字符串
     *
     * @param length 指定长度
     */
    public static String randomString(int length) {
        String BASE = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // nextInt(62) gives an index from 0 to 61, so each character is one of the 62 letters
            // and digits; a length of 0 or less yields an empty string.
            int index = random.nextInt(BASE.length());
            char c = BASE.charAt(index);
            buff.append(c);
        }
        return buff.toString();
    }

    /**
     * 是否为无效值(-1)
     */
    public static boolean isInvalidId(int cur) {
        // -1 is the failure value that parseColor returns and that getResourceIds stores for
        // entries that are not references; parseColors uses this check to drop such entries.
        return -1 == cur;
    }

    /**
     * 是否包含关键词
     */
    public static boolean containsKeywords(String content) {
        return StringHelper.containsAny(content, LuckyCatConstants.HOST_PRIMARY, LuckyCatConstants.HOST_SECONDARY);
    }

    /**
     * 筛选出包含关键词的项
     *
     * @return 包含关键词的列表
     */
    public static ArrayList<String> filterContainsKeywords(String... hosts) {
        ArrayList<String> result = new ArrayList<String>();
        if (CommonUtil.isNull(hosts)) {
            return result;
        }
        // Keeps input order and skips blank entries; a null array gives an empty list, never null.
        for (String host : hosts) {
            if (CommonUtil.isBlank(host)) {
                continue;
            }
            if (containsKeywords(host)) {
                result.add(host);
            }
        }
        return result;
    }

    public static Context getAppContext() {
        return SdkBootstrap.getAppContext();
    }

    public static void clearGlideCache(Context context) {
        clearGlideCache(context, true, true);
    }

    public static void clearGlideCache(final Context context, boolean onMainThread, boolean inBackground) {
        if (!CommonUtil.isValidContext(context)) {
            return;
        }
        try {
            // Glide clears memory only on the main thread and the disk cache only off it, so the
            // disk step is posted to ThreadManager. The one-argument overload does both, and this
            // try block does not cover failures inside the posted task, which runs later.
            if (onMainThread) {
                com.bumptech.glide.Glide.get(context).clearMemory();
            }
            if (inBackground) {
                ThreadManager.execute(new Runnable() {
                    @Override
                    public void run() {
                        com.bumptech.glide.Glide.get(context).clearDiskCache();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据资源id设置图片
     *
     * @param iv           图片视图
     * @param drawableById 资源id
     */
    public static void setDrawableById(ImageView iv, int drawableById) {
        if (CommonUtil.isNull(iv)) {
            return;
        }
        Drawable drawable = null;
        try {
            // A missing or invalid id throws, is caught, and leaves the current image unchanged.
            drawable = iv.getResources().getDrawable(drawableById);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (drawable != null) {
            iv.setImageDrawable(drawable);
        }
    }

    /**
     * 按亮度计算颜色暗度
     *
     * @return 暗度不低于0.5时返回true
     */
    public static boolean isLightColor(int color) {
        // Weights red, green and blue by 0.299, 0.587 and 0.114, so darkness runs from 0 for white
        // to 1 for black; pure red (255,0,0) gives 1 - 0.299 = 0.701 and so returns true.
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        if (darkness >= 0.5) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取数组资源中的资源id
     */
    public static int[] getResourceIds(Context context, int id) {
        if (CommonUtil.isNull(context)) {
            return null;
        }
        // Returns null rather than an empty array when context is null; recycle frees the
        // TypedArray, which must not be touched after this loop.
        TypedArray typedArray = context.getResources().obtainTypedArray(id);
        int resourceCount = typedArray.length();
        int[] resourceIds = new int[resourceCount];
        for (int i = 0; i < resourceIds.length; i++) {
            resourceIds[i] = typedArray.getResourceId(i, -1);
        }
        typedArray.recycle();
        return resourceIds;
    }

    /**
     * Unparseable entries are dropped. When none remain, null comes back rather than an empty
     * list.
     */
    public static List<Integer> parseColors(ArrayList<String> colorStrs) {
        if (CommonUtil.isEmpty(colorStrs)) {
            return null;
        }
        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int i = 0; i < colorStrs.size(); i++) {
            int color = parseColor(colorStrs.get(i));
            if (isInvalidId(color)) {
                continue;
            }
            colors.add(color);
        }
        if (CommonUtil.isEmpty(colors)) {
            return null;
        }
        return colors;
    }

    /**
     * 根据id获取字符串
     */
    public static String getString3(int id) {
        Context context = getAppContext();
        // Falls back to an empty string when the app context is missing or the id is not a valid
        // resource id.
        if (CommonUtil.isNull(context) || CommonUtil.isInvalidResId(id)) {
            return "";
        }
        return context.getString(id);
    }

    public static String formatDuration(long totalSecond) {
        if (totalSecond < 0) {
            return "00:00";
        }
        // For 3725 seconds: second 5, minute 62 % 60 = 2, hour 1, giving "01:02:05". Under an hour
        // the hour part is left out, so 59 gives "00:59"; hours are not wrapped, so 90000 gives
        // "25:00:00".
        long second = totalSecond % 60;
        long minute = (totalSecond / 60) % 60;
        long hour = totalSecond / 3600;
        String value = padNumber(2, minute) + ":" + padNumber(2, second);
        if (hour > 0) {
            value = padNumber(2, hour) + ":" + value;
        }
        return value;
    }

    private static String padNumber(int length, long value) {
        // Builds a format such as "%02d"; lengths below 2 are raised to 2, and wider values are
        // not cut, so padNumber(2, 125) gives "125".
        String pattern = "%0" + length;
        if (length < 2) {
            pattern = "%02";
        }
        return String.format(pattern + "d", value);
    }

    public static float getDimension2(int id) {
        Context context = getAppContext();
        if (CommonUtil.isNull(context) || CommonUtil.isInvalidResId(id)) {
            return 0f;
        }
        // getDimension returns pixels already scaled by the display metrics; the result is 0f when
        // there is no context or the id is invalid.
        return context.getResources().getDimension(id);
    }

    public static String formatLargeNumber(long value) {
        // Below 100000 the number is printed as is; otherwise it is divided by 10000 and cut to
        // one decimal, so 123456 gives 12.3456 and then "12.3万".
        if (value < 100000) {
            return value + "";
        }
        return formatOneDecimal((value / 10000f) + "") + "万";
    }

    public static String toJson4(Object object) {
        String json = null;
        try {
            Gson gson = new Gson();
            // Any Gson failure is printed and null is returned.
            json = gson.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public static String getChannel(Context context) {
        String defaultChannel = AppConfig2.subChannel;
        if (CommonUtil.isNull(context)) {
            return defaultChannel;
        }
        String originalChannel = AppHelper.getChannelName(context);
        // Keeps the part before the first "__" in the channel name, so "abc__x1" gives "abc"; when
        // the split gives no result, the subChannel value from AppConfig2 is used.
        String[] splits = StringHelper.splitByWholeSeparator(originalChannel, "__");
        LogHelper.e("Arrays.toString(splits)>>" + Arrays.toString(splits));
        if (CommonUtil.isNull(splits)) {
            return defaultChannel;
        }
        if (splits.length >= 1) {
            return splits[0];
        }
        return defaultChannel;
    }

    /**
     * 获取清单 meta-data 中的配置参数
     */
    public static String getMetaData(Context context, String key) {
        if (null == context || TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            // A missing key gives null from Bundle.getString, while a lookup failure, including an
            // app with no meta-data bundle, is caught and gives an empty string.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return applicationInfo.metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String formatRatio(String numeratorStr, String denominatorStr) {
        try {
            if (CommonUtil.isBlank(numeratorStr)) {
                return "0.00";
            }
            int numerator = 1;
            int denominator = 10000;
            //分子分母
            if (!CommonUtil.isBlank(denominatorStr)) {
                // denominatorStr is read as "a:b", and the result is numeratorStr × a / b, with
                // 1/10000 used when it is blank or not two parts. "25000" with "1:10000" gives 2.5
                // and so "2.50"; "12345" with no ratio gives 1.2345 and so "1.23".
                String[] ratioSplits = denominatorStr.split(":");
                if (ratioSplits.length == 2) {
                    numerator = NumberParser.parseInt(ratioSplits[0]);
                    denominator = NumberParser.parseInt(ratioSplits[1]);
                }
            }
            // The 1.0f factor makes the division floating point; a b of 0 yields an Infinity or
            // NaN string that BigDecimal rejects, so the catch returns "0.00".
            return formatTwoDecimals(NumberParser.parseNumber(numeratorStr) * numerator * 1.0f / denominator + "");
        } catch (Exception e) {
        }
        return "0.00";
    }

    public static String formatTwoDecimals(String value) {
        if (CommonUtil.isNull(value)) {
            return value;
        }
        // "2.789" gives "2.78", "-2.789" gives "-2.78" and "3" becomes "3.00"; a non-numeric
        // string makes the BigDecimal constructor throw.
        BigDecimal bigDecimal = new BigDecimal(value);
        BigDecimal bigDecimal1 = bigDecimal.setScale(2, BigDecimal.ROUND_DOWN);//向零截断
        return String.valueOf(bigDecimal1);
    }

    public static String formatOneDecimal(String value) {
        if (CommonUtil.isNull(value)) {
            return value;
        }
        BigDecimal bigDecimal = new BigDecimal(value);
        BigDecimal bigDecimal1 = bigDecimal.setScale(1, BigDecimal.ROUND_DOWN);//向零截断
        return String.valueOf(bigDecimal1);
    }

    public static String formatCapped(int count) {
        // 99999 prints as is; 100000 and everything above collapse to the fixed text "10w+".
        if (count < 100000) {
            return count + "";
        }
        return "10w+";
    }

    public static String formatWan(int count) {
        if (count < 10000) {
            return count + "";
        }
        // 10000 gives "1.0w" and 15678 gives 1.5678, cut to "1.5w"; formatWanText behaves the
        // same, while formatWanShort only switches at 100000.
        return formatOneDecimal(((count / 10000f) + "")) + "w";
    }

    public static String formatTwoDecimalsFloor(String value) {
        if (CommonUtil.isNull(value)) {
            return value;
        }
        // "1.231" gives "1.24" and "-1.231" gives "-1.24"; values with two or fewer decimals keep
        // their digits and are padded to two places.
        BigDecimal bigDecimal = new BigDecimal(value);
        BigDecimal bigDecimal1 = bigDecimal.setScale(2, BigDecimal.ROUND_UP);//远离零进位
        return String.valueOf(bigDecimal1);
    }


    public static String formatWanShort(int count) {
        // With this threshold 99999 stays "99999", while 123456 gives "12.3w".
        if (count < 100000) {
            return count + "";
        }
        return formatOneDecimal(((count / 10000f) + "")) + "w";
    }

    public static String formatWanText(int count) {
        if (count < 10000) {
            return count + "";
        }
        return formatOneDecimal(((count / 10000f) + "")) + "w";
    }

    public static String formatDate(String originalDate) {
        if (CommonUtil.isBlank(originalDate)) {
            return "";
        }
        // SimpleDateFormat is not thread-safe, so local instances keep this method free of shared
        // state; unparseable input returns null, not an empty string.
        SimpleDateFormat from = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat to = new SimpleDateFormat("yyyy-MM-dd");
        String destDate = null;
        try {
            destDate = to.format(from.parse(originalDate));
        } catch (ParseException e) {
        }
        return destDate;
    }


    public static String getShareInstallKey(Context context) {
        return getMetaData(context, "com.shareinstall.APP_KEY");
    }

    public static String highlightKeyword(String input, String keyword) {
        if (CommonUtil.isBlank(input) || CommonUtil.isBlank(keyword)) {
            return input;
        }
        // Every occurrence found by StringHelper.replace is wrapped in a font tag with a fixed
        // color; the keyword is inserted without HTML escaping.
        String replacement = String.format("<font color=\"#5cacee\">%s</font>", keyword);
        return StringHelper.replace(input, keyword, replacement);
    }

    public static List<StepRecord> parseStepRecords(String json) {
        List<StepRecord> result = new ArrayList<>();
        if (CommonUtil.isBlank(json)) {
            return result;
        }
        try {
            Gson gson = new Gson();
            // Malformed JSON is caught and the empty list is kept; the TypeToken supplies the
            // element type that erasure would otherwise hide from Gson.
            result = gson.fromJson(json, new TypeToken<ArrayList<StepRecord>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static List<CalendarConfig> parseCalendarConfigs(String json) {
        List<CalendarConfig> result = new ArrayList<>();
        if (CommonUtil.isBlank(json)) {
            return result;
        }
        try {
            Gson gson = new Gson();
            result = gson.fromJson(json, new TypeToken<ArrayList<CalendarConfig>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int parseColor(String input) {
        if (CommonUtil.isBlank(input)) {
            return -1;
        }
        try {
            // Color.parseColor accepts #RRGGBB, #AARRGGBB and a few color names and throws for
            // anything else, which maps to -1 here.
            return Color.parseColor(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static String getProvince(String addrJson) {
        if (CommonUtil.isBlank(addrJson)) {
            return "";
        }
        try {
            JSONObject jo = new JSONObject(addrJson);
            // optString gives an empty string when the key is absent, and invalid JSON is caught,
            // so callers never get null.
            String province = jo.optString("province");
            return province;
        } catch (Exception e) {
        }
        return "";
    }

    public static String getCity(String addrJson) {
        if (CommonUtil.isBlank(addrJson)) {
            return "";
        }
        try {
            JSONObject jo = new JSONObject(addrJson);
            String city = jo.optString("city");
            return city;
        } catch (Exception e) {
        }
        return "";
    }

    public static String getDistrict(String addrJson) {
        if (CommonUtil.isBlank(addrJson)) {
            return "";
        }
        try {
            JSONObject jo = new JSONObject(addrJson);
            String district = jo.optString("district");
            return district;
        } catch (Exception e) {
        }
        return "";
    }

    public static String formatLocation(String addrJson) {
        String province = getProvince(addrJson);
        String city = getCity(addrJson);
        String district = getDistrict(addrJson);
        // Drops the province when it equals the city.
        if (StringHelper.isEqual(province, city)) {
            province = "";
        }
        String text = String.format(getString3(R.string.group_location_str), province, city, district);
        // When the text runs over 15 characters, it is rebuilt with an empty province so that city
        // and district remain.
        if (text.length() > 15) {
            text = String.format(getString3(R.string.group_location_str), "", city, district);
        }
        return text;
    }

    public static ArrayList toObjectList(JSONArray ja) {
        ArrayList result = new ArrayList();
        if (CommonUtil.isNull(ja) || ja.length() <= 0) {
            return result;
        }
        for (int i = 0; i < ja.length(); i++) {
            // Entries for which opt returns null are skipped; the list is raw because entries may
            // be of any JSON type.
            Object item = ja.opt(i);
            if (CommonUtil.isNull(item)) {
                continue;
            }
            result.add(item);
        }
        return result;
    }

    public static ArrayList<String> toStringList(JSONArray ja) {
        ArrayList<String> result = new ArrayList<String>();
        if (CommonUtil.isNull(ja) || ja.length() <= 0) {
            return result;
        }
        for (int i = 0; i < ja.length(); i++) {
            String item = ja.optString(i);
            if (CommonUtil.isNull(item)) {
                continue;
            }
            result.add(item);
        }
        return result;
    }

    public static LinkedHashMap<String, String> parseQueryParams(String url) {
        LinkedHashMap<String, String> result = new LinkedHashMap<>();
        try {
            // A malformed URL throws and is caught, giving an empty map; an exception later in the
            // loop keeps the entries already added.
            URL uri = new URL(url);
            String query = uri.getQuery();
            if (StringHelper.isEmpty(StringHelper.trim(query))) {
                return result;
            }
            String[] paramArr = StringHelper.split(query, "&");
            if (CommonUtil.isNull(paramArr)) {
                return result;
            }
            for (int i = 0; i < paramArr.length; i++) {
                String param = paramArr[i];
                if (StringHelper.isEmpty(StringHelper.trim(param))) {
                    continue;
                }
                // Values are not URL-decoded. A param that does not split into exactly two parts
                // is stored with a null value, and a repeated key keeps its first position but
                // takes the last value.
                String[] pair = StringHelper.split(param, "=");
                if (CommonUtil.isNull(pair)) {
                    continue;
                }
                if (pair.length == 2) {
                    result.put(pair[0], pair[1]);
                } else {
                    result.put(pair[0], null);
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

}
