/*
 * Builds and inspects URLs for web pages. buildUrl parses the host and, for whitelisted hosts,
 * fills a parameter map with app, device, account and network values. Unless strict mode rejects a
 * host outside DOMAIN, it then rebuilds the URL from its existing query plus those extra
 * parameters. isHostMatched does the domain checks, and the small helpers return the host, path or
 * query map of a URL.
 */
package com.peltebex.luckycat.business.web.common.presenter;

import android.content.Context;

import com.gx.easttv.core_framework.common.net.ServerTimeStore;
import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.net.okhttputils.utils.UrlBuilder;
import com.gx.easttv.core_framework.utils.AppUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.util.NetworkUtils;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.global.LuckyCatConstants;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class UrlUtils {

    public static String appendParams(String cUrl) {
        return appendParams(cUrl, null);
    }

    public static String appendParams(String cUrl, Map<String, String> others) {
        return buildUrl(cUrl, true, true, others);
    }

    public static String appendParams(String cUrl, boolean appendAppVer, Map<String, String> others) {
        return buildUrl(cUrl, appendAppVer, true, others);
    }

    /**
     * Returns cUrl unchanged when it is empty, when there is no app context, when it cannot be
     * parsed, or when fromWhitelist is true and the host is neither DOMAIN nor a subdomain of it;
     * with fromWhitelist false, parameters are appended for any host.
     */
    public static String buildUrl(String cUrl, boolean appendAppVer, boolean fromWhitelist, Map<String, String> others) {
        if (CommonUtil.isEmpty(cUrl)) {
            return cUrl;
        }
        Context ctx = CommonUtils.getAppContext();
        if (CommonUtil.isEmpty(ctx)) {
            return cUrl;
        }
        try {
            String host = new URL(cUrl).getHost();//拿到地址域名

            if (isHostMatched(host, LuckyCatConstants.WHITELIST_HOSTS)) {
                // When the caller passes a non-empty map, the values below are written into that
                // same map, so the caller sees them afterwards.
                if (CommonUtil.isEmpty(others)) {
                    others = new LinkedHashMap<>();
                }

                ServerTimeStore instance = ServerTimeStore.getInstance();
                others.put("softtype", instance.getSoftType());
                others.put("softname", instance.getSoftName());
                others.put("", instance.getDevId());
                others.put("appqid", instance.getAppQid());
                others.put("apptypeid", instance.getAppTypeId());

                others.put("appver", AppUtils.getVersionName(ctx));
                others.put("accid", UserManager.getInstance().getAccountId());
                others.put("deviceid", instance.getDeviceId());
                others.put("network", NetworkUtils.getNetworkType(ctx));
                others.put("position", instance.getPosition());
                LogHelper.e(others);
            }

            //1. 只针对指定域名才拼接通用参数
            //2. 只针对对应的域名，在严格模式下，才会拼加通用参数
            if (!isHostMatched(host, DOMAIN) && fromWhitelist) {
                return cUrl;
            }

            //获取url中的参数
            LinkedHashMap<String, String> linkedHashMap = CommonUtils.parseQueryParams(cUrl);
            //去掉url中的查询参数
            cUrl = StringUtils2.substringBefore(cUrl, "?");
            //当前还带有参数，就去遍历添加进参数keyValue集合中

            if (!CommonUtil.isEmpty(others)) {
                // putAll replaces the value of a key already present in the URL's query, and
                // because this is a LinkedHashMap the key keeps its original position in the map.
                linkedHashMap.putAll(others);
            }

            // This runs after the merge, so it overrides any appver from the query or from others;
            // an empty version name is sent as the literal text null.
            if (appendAppVer) {
                String appVersionName = AppUtils.getVersionName(CommonUtils.getAppContext());
                linkedHashMap.put("appver", CommonUtil.isEmpty(appVersionName) ? NULL_TEXT : appVersionName);
            }
            //重新组装成需要的url，键值对生成的参数拼进了url
            cUrl = UrlBuilder.build(cUrl, linkedHashMap, false);
            LogHelper.e("url>>" + cUrl);
        } catch (MalformedURLException ignore) {
            // Only new URL at the top of the try declares this exception, and it throws before
            // cUrl is reassigned, so the original string is returned.
            ignore.printStackTrace();
        }
        return cUrl;
    }

    private static final String NULL_TEXT = "null";
    private static final String DOMAIN = "webhost.example";

    /**
     * 判断域名是否为指定域名或其子域名
     */
    private static boolean isHostMatched(String host, CharSequence... domains) {
        if (CommonUtil.isEmpty(host) || domains == null) {
            return false;
        }
        String h = host.toLowerCase(Locale.ROOT);
        for (CharSequence d : domains) {
            if (d == null) {
                continue;
            }
            String s = d.toString().toLowerCase(Locale.ROOT);
            if (s.startsWith(".")) {
                s = s.substring(1);
            }
            // A leading dot on a domain is dropped first, and the comparison ignores case. The
            // host must equal the domain or end with a dot followed by it: for webhost.example,
            // both m.webhost.example and webhost.example match, but otherwebhost.example does not.
            if (s.length() > 0 && (h.equals(s) || h.endsWith("." + s))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取查询参数集合
     */
    public static LinkedHashMap<String, String> getQueryParams(String params) {
        return CommonUtils.parseQueryParams(params);
    }

    public static String getHost2(String host) {
        try {
            URL url = new URL(host);
            host = url.getHost();
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return host;
    }

    public static String getPath2(String host) {
        try {
            URL url = new URL(host);
            host = url.getPath();
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return host;
    }
}
