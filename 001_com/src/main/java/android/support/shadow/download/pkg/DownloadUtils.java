/*
 * Collects helpers for the download flow: unique and derived APK file names, the MD5 of a stream
 * or part of one, mapping a FileProvider content URI back to a file path, and reading the label
 * and package name of a downloaded or installed APK. It also holds dp/sp/px conversions, a map
 * builder and empty checks. The nested classes are static and share no state.
 * getArchivePackageOrNone returns the marker "none", which isLaunchable treats as no package, and
 * streamMd5 formats its digest with bytesToHex.
 */
package android.support.shadow.download.pkg;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.shadow.AdSdkHelper;
import android.support.shadow.utils.AdUtils;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

@SuppressWarnings({"HardCodedStringLiteral", "JavaReflectionMemberAccess"})
public class DownloadUtils {

    /**
     * 构建apk名，防止重名-----abc.apk  --> abc-1.apk
     */
    public static String buildUniqueName(String originalName, int num) {
        StringBuilder result = new StringBuilder();

        // Splits on literal dots. For "abc.apk" with num 1 the pieces are "abc" and "apk", the
        // second-to-last piece becomes "abc-1", and the rejoin gives "abc-1.apk". A name without
        // dots, such as "abc", becomes "abc-1".
        String[] splits = originalName.split("\\.");
        int len = splits.length;
        // A name made only of dots splits into no pieces, so a random UUID is returned instead.
        if (len < 1) {
            return UUID.randomUUID().toString();
        }
        else if (len == 1) {
            splits[0] = splits[0] + String.format("-%d", num);
        }
        else {
            splits[splits.length - 2] += String.format("-%d", num);
        }
        // Rejoins the pieces with a dot after each one except the last. "a.b.apk" becomes
        // "a.b-1.apk", since only the piece before the extension changes.
        for (int i = 0; i < len; i++) {
            String eachOne = splits[i];
            result.append(eachOne);
            if (eachOne != splits[len - 1] && len != 1) {
                result.append('.');
            }
        }
        return result.toString();
    }

    public static String streamMd5(InputStream input, int rangeStart, int rangeEnd) {
        if (input == null) {
            Log.e("byteMD5", "byteMD5 cannot proceed null!");
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");

            int bufferSize = 8192;
            byte[] buffer = new byte[bufferSize];
            if (rangeEnd == -1) {
                //读取整个流
                int numRead;
                int count = 0;
                // read returns -1 only at the end of the stream, so every chunk is digested. count
                // is the number of reads and is only logged.
                while ((numRead = input.read(buffer)) > -1) {
                    digest.update(buffer, 0, numRead);
                    count++;
                }
                AdUtils.logDebug("Magic", "streamMD5()  count=" + count);
                return bytesToHex(digest.digest());

            } else {
                //读取部分流
                if (rangeEnd > 0) {
                    int totalRead = rangeEnd;
                    // totalRead holds the bytes still wanted, and the last read is shortened so no
                    // byte past rangeEnd is hashed. With rangeEnd 10000 the first read asks for
                    // 8192 bytes, leaving 1808, and the next read asks for 1808. A stream that
                    // ends early stops the loop and hashes what was read. A rangeEnd of 0, or a
                    // negative value other than -1, returns null.
                    while (totalRead > 0) {
                        int numRead;
                        if (totalRead < bufferSize) {
                            numRead = input.read(buffer, 0, totalRead);
                        } else {
                            numRead = input.read(buffer);
                        }
                        if (numRead < 0) {
                            break;
                        }
                        digest.update(buffer, 0, numRead);
                        totalRead -= numRead;
                    }
                    return bytesToHex(digest.digest());
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // OR-ing 0x100 forces three hex digits, so substring(1, 3) always yields two. Byte
            // 0x0A gives 0x10A, written "10a", which becomes "0a".
            sb.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
        }
        return sb.toString();
    }

    // Finds an installed provider whose authority matches the URI, then calls FileProvider's
    // private getPathStrategy and PathStrategy.getFileForUri by reflection to map the content URI
    // back to a File. Any failure, including a URI without an authority, returns null.
    public static String getFilePathFromUri(Context context, Uri uri) {
        try {
            List<PackageInfo> packInfos = context.getPackageManager()
                    .getInstalledPackages(PackageManager.GET_PROVIDERS);
            if (packInfos != null) {
                for (PackageInfo packInfo : packInfos) {
                    ProviderInfo[] providers = packInfo.providers;
                    if (providers != null) {
                        for (ProviderInfo provider : providers) {
                            // After the first matching provider the inner loop stops, whether or
                            // not a path was found. The outer loop then goes on with the next
                            // package.
                            if (uri.getAuthority().equals(provider.authority)) {
                                try {
                                    Method method = FileProvider.class.getDeclaredMethod("getPathStrategy", Context.class, String.class);
                                    method.setAccessible(true);
                                    // getPathStrategy is static, so it is invoked with a null
                                    // receiver; it builds the strategy for the given authority.
                                    Object invokeObject = method.invoke(null, context, uri.getAuthority());

                                    if (invokeObject != null) {
                                        Class<?> clzStrategy = Class.forName(FileProvider.class.getName() + "$PathStrategy");
                                        Method fileMethod = clzStrategy.getDeclaredMethod("getFileForUri", Uri.class);
                                        fileMethod.setAccessible(true);
                                        Object result = fileMethod.invoke(invokeObject, uri);
                                        if (result instanceof File) {
                                            return ((File) result).getAbsolutePath();
                                        }
                                    }
                                } catch (NoSuchMethodException e) {
                                    e.printStackTrace();
                                } catch (InvocationTargetException e) {
                                    e.printStackTrace();
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 文件名工具
     */
    public static class FileNameUtils {

        /**
         * Picks a name in this order: the title plus ".apk", then appName plus ".apk", then the
         * last path segment of the decoded URL, and finally an MD5-based substring of the URL plus
         * ".apk".
         */
        public static final String resolveApkFileName(String title, String appName, String downloadUrl) {
            if (!TextUtils.isEmpty(title)) {
                return new StringBuilder(title).append(".").append("apk").toString();
            }
            if (!TextUtils.isEmpty(appName)) {
                return new StringBuilder(appName).append(".").append("apk").toString();
            }
            String filename = null;
            String decodedUrl = Uri.decode(downloadUrl);
            if (decodedUrl != null) {
                // The query string is dropped only when '?' is not the first character. A URL
                // ending in '/' has no last segment and leaves filename null.
                int queryIndex = decodedUrl.indexOf('?');
                if (queryIndex > 0) {
                    decodedUrl = decodedUrl.substring(0, queryIndex);
                }
                if (!decodedUrl.endsWith("/")) {
                    int index = decodedUrl.lastIndexOf('/') + 1;
                    if (index > 0) {
                        filename = decodedUrl.substring(index);
                    }
                }
            }
            if (filename != null && filename.endsWith("apk")) {
                int point = filename.indexOf('.');
                if (point > 0) {
                    return filename.substring(0, point) + ".apk";
                }
            }
            filename = AdSdkHelper.getMd5Substring(downloadUrl) + ".apk";
            return filename;
        }
    }

    /**
     * apk归档工具
     */
    public static class ApkArchiveUtils {

        /**
         * 填充的apk信息，是否可启动
         */
        public static boolean isLaunchable(Context context, String packageName) {
            // "none" is the marker that getArchivePackageOrNone returns for archives without a
            // package name.
            if (TextUtils.isEmpty(packageName) || "none".equals(packageName)) {
                return false;
            }
            return AdSdkHelper.isAppInstalled(context, packageName);
        }

        /**
         * 获取下载的apk应用名
         */
        public static String getArchiveLabel(Context context, String packagePath) {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(packagePath, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null && packageInfo.applicationInfo != null) {
                try {
                    // Pointing sourceDir and publicSourceDir at the archive lets loadLabel read
                    // the label from the uninstalled APK's resources. Any failure returns "".
                    packageInfo.applicationInfo.sourceDir = packagePath;
                    packageInfo.applicationInfo.publicSourceDir = packagePath;
                    return packageInfo.applicationInfo.loadLabel(packageManager).toString();
                } catch (Exception ignored) {
                }
                return "";
            } else {
                return "";
            }
        }

        /**
         * 获取下载的apk包名
         */
        public static String getArchivePackage(Context context, String packagePath) {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(packagePath, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null && packageInfo.applicationInfo != null) {
                packageInfo.applicationInfo.sourceDir = packagePath;
                packageInfo.applicationInfo.publicSourceDir = packagePath;
                return packageInfo.packageName;
            } else {
                return "";
            }
        }

        /**
         * 获取归档的的apk包名
         *
         * @return none = 无包名、非apk
         */
        public static String getArchivePackageOrNone(Context mContext, String apkPath) {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_META_DATA);
            // Unreadable or non-APK files give "none" rather than null or "", so callers compare
            // against a single marker.
            if (info == null || info.packageName == null) {
                return "none";
            } else {
                return info.packageName;
            }
        }

        /**
         * 获取apk的描述
         */
        public static String getAppLabel(Context context, String packageName) {
            PackageManager packageManager = context.getPackageManager();
            try {
                // A package that is not installed throws NameNotFoundException; it is caught here
                // along with any other exception, giving "".
                return packageManager.getApplicationInfo(packageName,
                        PackageManager.GET_META_DATA).loadLabel(packageManager).toString();
            } catch (Exception ignored) {
                return "";
            }
        }
    }

    /**
     * 像素工具
     */
    public static class DensityUtils {

        public static int dpToPx(Context context, float dipValue) {
            float scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before the int cast rounds positive values to the nearest integer: 10 dp
            // at density 2.75 is 27.5, plus 0.5 gives 28.
            return (int) (dipValue * scale + 0.5f);
        }

        public static int pxToDp(Context context, float pxValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (pxValue / scale + 0.5f);
        }

        public static int percentToPixels(Context context, int widthOrHeight, float percent) {
            return percentToPixelsScaled(context, widthOrHeight, percent, 100f);
        }

        /**
         * widthOrHeight 0 selects the screen width, 1 selects the height, and anything else
         * returns 0. The result is truncated: 50 of 100 on a 1080-pixel width gives 540, and 33.3
         * of 100 gives 359.
         */
        public static int percentToPixelsScaled(Context context, int widthOrHeight, float numerator, float denominator) {
            int px;
            switch (widthOrHeight) {
                case 0:
                    px = context.getResources().getDisplayMetrics().widthPixels;
                    break;

                case 1:
                    px = context.getResources().getDisplayMetrics().heightPixels;
                    break;

                default:
                    return 0;
            }
            return (int) (numerator / denominator * px);
        }

        public static int spToPx(Context mContext, float spValue) {
            // scaledDensity includes the user's font size setting, so sp values follow it.
            // Rounding works as in dpToPx.
            final float fontScale = mContext.getResources().getDisplayMetrics().scaledDensity;
            return (int) ((double) (spValue * fontScale) + 0.5);
        }
    }

    /**
     * 构造map工具
     */
    public static class MapBuilder {
        /**
         * Raw HashMap, so keys and values of any type, including null, are accepted.
         */
        private Map values = new HashMap();

        public MapBuilder() {
        }

        public MapBuilder(Map map) {
            this.putAll(map);
        }

        public MapBuilder(Pair[] pairs) {
            this.putPairs(pairs);
        }

        public MapBuilder(Map.Entry[] entries) {
            this.putEntries(entries);
        }

        public MapBuilder put(Object key, Object value) {
            this.values.put(key, value);
            return this;
        }

        public MapBuilder putAll(Map map) {
            this.values.putAll(map);
            return this;
        }

        public MapBuilder putPairs(Pair[] pairs) {
            int length = pairs.length;
            for (int i = 0; i < length; i++) {
                Pair pair = pairs[i];
                this.values.put(pair.first, pair.second);
            }

            return this;
        }

        public MapBuilder putEntries(Map.Entry[] entries) {
            int length = entries.length;
            for (int i = 0; i < length; i++) {
                Map.Entry entry = entries[i];
                this.values.put(entry.getKey(), entry.getValue());
            }
            return this;
        }

        /**
         * Returns the builder's own map rather than a copy, so later calls on the builder also
         * change the returned map.
         */
        public Map build() {
            return this.values;
        }

        public MapBuilder putSerializableExtras(Bundle bundle,
                                                Class[] acceptedTypes) {
            Set keys = bundle.keySet();
            List acceptedTypesList = Arrays.asList(acceptedTypes);
            Iterator iter = keys.iterator();

            while (iter.hasNext()) {
                String key = (String) iter.next();
                Object value = bundle.get(key);
                if (value != null) {
                    Class valueType = value.getClass();
                    // The value's class must be listed exactly: contains compares Class objects
                    // for equality, so a subclass of an accepted type is skipped. Null values are
                    // skipped as well.
                    if (Serializable.class.isAssignableFrom(valueType) && acceptedTypesList.contains(value.getClass())) {
                        this.values.put(key, value);
                    }
                }
            }
            return this;
        }

        public MapBuilder putInverted(Map map) {
            if (map != null) {
                Iterator iter = map.entrySet().iterator();

                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    // Values become keys. When two entries share a value, the entry iterated last
                    // wins.
                    this.values.put(entry.getValue(), entry.getKey());
                }
            }
            return this;
        }
    }

    /**
     * 空对象工具
     */
    public static class EmptyUtils {
        /**
         * 判断数组对象是否为空
         */
        public static boolean isEmptyObject(Object object) {
            // null, a zero-length array, and anything that is not an array all count as empty
            // here.
            return object == null || !object.getClass().isArray() || Array.getLength(object) <= 0;
        }

        /**
         * 判断数组是否为空
         */
        public static boolean isEmptyArray(Object[] object) {
            return object == null || object.length <= 0;
        }

        /**
         * 检查空集合
         */
        public static boolean isEmptyCollection(Collection collection) {
            return collection == null || collection.size() <= 0;
        }

        /**
         * 检查空Map
         */
        public static boolean isEmptyMap(Map map) {
            return map == null || map.size() <= 0;
        }

        /**
         * 判断各种类型的空
         */
        public static boolean isEmptyValue(Object object) {
            if (null == object) {
                return true;
            } else if (object instanceof Collection) {
                return isEmptyCollection((Collection) object);
            } else if (object instanceof Map) {
                return isEmptyMap((Map) object);
            } else if (object instanceof String) {
                return !(((String) object).length() > 0);
            } else if (object.getClass().isArray()) {
                return isEmptyObject(object);
            }
            // Types other than collections, maps, strings and arrays, such as an Integer, are
            // reported as empty.
            return true;
        }

        public static boolean isEmptyString(String value) {
            return TextUtils.isEmpty(value);
        }
    }
}
