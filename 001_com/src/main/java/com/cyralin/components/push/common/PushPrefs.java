package com.cyralin.components.push.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.gx.easttv.core_framework.utils.HashUtils;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.cyralin.components.push.core.PushConfig;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Description: support模块--SharedPreferences工具类描述<br> <p>
 */
public class PushPrefs {
    //缓存前缀
    public static final String TAG_PREFIX = "cscp_tag_";
    /**
     * The stored key is built from TAG_PREFIX, so changing the prefix makes values saved under the
     * old key unreachable.
     */
    public static final String TAG_LNMM_KEY = TAG_PREFIX + "lnmm";

    //缓存对象容器
    private static ConcurrentHashMap<String, SharedPreferences> prefsCache = new ConcurrentHashMap<String, SharedPreferences>();
    //默认prefs
    public static final String PREFS_NAME = HashUtils.hash("com_cyralin_components_push_");

    /**
     * getPrefs<br> 描述：根据上下文和文件名获取SharedPreferences对象
     *
     * @param context
     * @param prefsName
     * @return
     */
    private static SharedPreferences getPrefs(final Context context, final String prefsName) {
        // An empty file name yields null. Callers treat null as failure: writers return false and
        // readers return their default value.
        if (ObjectUtils.isEmpty(prefsName))
            return null;
        Context ctx = context;
        // A null context falls back to the application context held by PushConfig. If that was
        // never set, no preferences can be opened.
        if (ObjectUtils.isNull(ctx))
            ctx = PushConfig.getInstance().getAppContext();
        if (ObjectUtils.isNull(ctx))
            return null;

        if (prefsCache == null)
            prefsCache = new ConcurrentHashMap<String, SharedPreferences>();
        // Instances are cached by file name, so the context passed on the first call for a name is
        // the one used from then on.
        SharedPreferences prefs = prefsCache.get(prefsName);
        if (ObjectUtils.isNull(prefs)) {
            prefs = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }

        // The put runs on every call, including cache hits. It simply stores the same instance
        // again.
        if (!ObjectUtils.isNull(prefs)) {
            prefsCache.put(prefsName, prefs);
        }
        return prefs;
    }

    /**
     * getPrefsChecked<br> 描述：校验prefsName和要获取或设置值的key并根据上下文和文件名获取SharedPreferences对象
     *
     * @param context
     * @param prefsName
     * @param key
     * @return
     */
    private static SharedPreferences getPrefsChecked(final Context context, final String prefsName, final String key) {
        // Both the file name and the key must be non-empty. Otherwise readers get their default
        // value and writers return false without touching the file.
        if (ObjectUtils.isEmpty(prefsName) || ObjectUtils.isEmpty(key))
            return null;
        return getPrefs(context, prefsName);
    }


    //==========================默认PreName================================

    /**
     * putBoolean<br> 描述：向默认的SharedPreferences中指定的上下文中插入boolean类型数据
     *
     * @param context
     * @param key
     * @param value
     * @return
     */
    public synchronized static boolean putBoolean(Context context, final String key, boolean value) {
        // This delegates to the PREFS_NAME overload. Both methods lock the class monitor, and Java
        // monitors are reentrant, so the nested call does not block itself.
        return (putBoolean(context, PREFS_NAME, key, value));
    }

    /**
     * getBoolean<br> 描述：从默认的SharedPreferences中指定的上下文中获取boolean类型数据
     *
     * @param context
     * @param key
     * @param defaultValue
     * @return
     */
    public synchronized static boolean getBoolean(Context context, final String key, boolean defaultValue) {
        return (getBoolean(context, PREFS_NAME, key, defaultValue));
    }

    /**
     * putString<br> 描述：向默认的SharedPreferences中指定的上下文中插入String类型数据
     *
     * @param context
     * @param key
     * @param value
     * @return
     */
    public synchronized static boolean putString(Context context, final String key, final String value) {
        return (putString(context, PREFS_NAME, key, value));
    }

    /**
     * getString<br> 描述：从默认的SharedPreferences中指定的上下文中获取String类型数据
     *
     * @param context
     * @param key
     * @param defaultValue
     * @return
     */
    public synchronized static String getString(Context context, final String key, final String defaultValue) {
        return (getString(context, PREFS_NAME, key, defaultValue));
    }

    /**
     * putInt<br> 描述：向默认的SharedPreferences中指定的上下文中插入int类型数据
     *
     * @param context
     * @param key
     * @param value
     * @return
     */
    public synchronized static boolean putInt(Context context, final String key, final int value) {
        return (putInt(context, PREFS_NAME, key, value));
    }

    /**
     * getInt<br> 描述：从默认的SharedPreferences中指定的上下文中获取int类型数据
     *
     * @param context
     * @param key
     * @param defaultValue
     * @return
     */
    public synchronized static int getInt(Context context, final String key, final int defaultValue) {
        return (getInt(context, PREFS_NAME, key, defaultValue));
    }

    /**
     * putLong<br> 描述：向默认的SharedPreferences中指定的上下文中插入long类型数据
     *
     * @param context
     * @param key
     * @param value
     * @return
     */
    public synchronized static boolean putLong(Context context, final String key, final long value) {
        return (putLong(context, PREFS_NAME, key, value));
    }

    /**
     * getLong<br> 描述：从默认的SharedPreferences中指定的上下文中获取long类型数据
     *
     * @param context
     * @param key
     * @param defaultValue
     * @return
     */
    public synchronized static long getLong(Context context, final String key, final long defaultValue) {
        return (getLong(context, PREFS_NAME, key, defaultValue));
    }

    /**
     * clearAll<br> 描述：清空默认的SharedPreferences中指定的上下文中的全部数据
     *
     * @param context
     * @return
     */
    public synchronized static boolean clearAll(Context context) {
        // Only the default PREFS_NAME file is emptied. Files opened by other names keep their
        // data.
        return (clear(context, PREFS_NAME));
    }

    /**
     * remove<br> 描述：删除默认的SharedPreferences中指定的上下文中对应的key数据
     *
     * @param context
     * @param key
     * @return
     */
    public synchronized static boolean remove(Context context, final String key) {
        return (remove(context, PREFS_NAME, key));
    }

    /**
     * contains<br> 描述：检查默认的SharedPreferences中指定的上下文中是否存在指定的key
     *
     * @param context
     * @param key
     * @return
     */
    public synchronized static boolean contains(Context context, final String key) {
        return (contains(context, PREFS_NAME, key));
    }
    // ==========================默认PreName================================

    // ==========================指定PreName================================

    /**
     * putBoolean<br> 描述：向指定的SharedPreferences中指定上下文插入boolean类型数据
     *
     * @param context
     * @param prefsName
     * @param key
     * @param value
     * @return
     */
    public synchronized static boolean putBoolean(final Context context, final String prefsName, final String key, boolean value) {
        final SharedPreferences.Editor ed;
        final SharedPreferences prefs = getPrefsChecked(context, prefsName, key);
        if (ObjectUtils.isNull(prefs)) return (false);
        ed = prefs.edit();
        ed.putBoolean(key, value);
        // commit writes synchronously and reports whether the change was persisted. That boolean
        // is the method's result.
        return (ed.commit());
    }

    /**
     * getBoolean<br> 描述：从指定的SharedPreferences中指定上下文获取boolean类型数据
     *
     * @param context
     * @param prefsName
     * @param key
     * @param defaultValue
     * @return
     */
    public synchronized static boolean getBoolean(final Context context, final String prefsName, final String key, boolean defaultValue) {
        final SharedPreferences prefs = getPrefsChecked(context, prefsName, key);
        if (ObjectUtils.isNull(prefs))
            return (defaultValue);
        return (prefs.getBoolean(key, defaultValue));
    }

    /**
     * putString<br> 描述：向指定的SharedPreferences中指定上下文插入String类型数据
     *
     * @param context
     * @param prefsName
     * @param key
     * @param value
     * @return
     */
    public synchronized static boolean putString(final Context context, final String prefsName, final String key, final String value) {
        final SharedPreferences.Editor ed;
        final SharedPreferences prefs = getPrefsChecked(context, prefsName, key);
        if (ObjectUtils.isNull(prefs)) return (false);
        ed = prefs.edit();
        ed.putString(key, value);

        return (ed.commit());
    }

    /**
     * getString<br> 描述：从指定的SharedPreferences中指定上下文获取String类型数据
     *
     * @param context
     * @param prefsName
     * @param key
     * @param defaultValue
     * @return
     */
    public synchronized static String getString(final Context context, final String prefsName, final String key, String defaultValue) {
        final SharedPreferences prefs = getPrefsChecked(context, prefsName, key);
        if (ObjectUtils.isNull(prefs))
            return defaultValue;
        // SharedPreferences throws ClassCastException when the key holds a value of another type.
        // This is not caught here or in the other typed getters.
        return (prefs.getString(key, defaultValue));
    }

    /**
     * putInt<br> 描述：向指定的SharedPreferences中指定上下文插入int类型数据
     *
     * @param context
     * @param prefsName
     * @param key
     * @param value
     * @return
     */
    public synchronized static boolean putInt(final Context context, final String prefsName, final String key, final int value) {
        final SharedPreferences.Editor ed;
        final SharedPreferences prefs = getPrefsChecked(context, prefsName, key);
        if (ObjectUtils.isNull(prefs)) return (false);
        ed = prefs.edit();
        ed.putInt(key, value);

        return (ed.commit());
    }

    /**
     * getInt<br> 描述：从指定的SharedPreferences中指定上下文获取int类型数据
     *
     * @param context
     * @param prefsName
     * @param key
     * @param defaultValue
     * @return
     */
    public synchronized static int getInt(final Context context, final String prefsName, final String key, final int defaultValue) {
        final SharedPreferences prefs = getPrefsChecked(context, prefsName, key);
        if (ObjectUtils.isNull(prefs)) return (defaultValue);
        // The default is returned both when the file cannot be opened and when the key is absent,
        // so callers cannot tell the two cases apart.
        return (prefs.getInt(key, defaultValue));
    }

    /**
     * putLong<br> 描述：向指定的SharedPreferences中指定上下文插入long类型数据
     *
     * @param context
     * @param prefsName
     * @param key
     * @param value
     * @return
     */
    public synchronized static boolean putLong(final Context context, final String prefsName, final String key, final long value) {
        final SharedPreferences.Editor ed;
        final SharedPreferences prefs = getPrefsChecked(context, prefsName, key);
        if (ObjectUtils.isNull(prefs)) return (false);
        ed = prefs.edit();
        ed.putLong(key, value);

        return (ed.commit());
    }

    /**
     * getLong<br> 描述：从指定的SharedPreferences中指定上下文获取long类型数据
     *
     * @param context
     * @param prefsName
     * @param key
     * @param defaultValue
     * @return
     */
    public synchronized static long getLong(final Context context, final String prefsName, final String key, final long defaultValue) {
        final SharedPreferences prefs = getPrefsChecked(context, prefsName, key);
        if (ObjectUtils.isNull(prefs)) return (defaultValue);
        return (prefs.getLong(key, defaultValue));
    }

    /**
     * remove<br> 描述：移除指定SharedPreferences中指定上下文中指定的key
     *
     * @param context
     * @param prefsName
     * @param key
     * @return
     */
    public synchronized static boolean remove(final Context context, final String prefsName, final String key) {
        final SharedPreferences.Editor ed;
        final SharedPreferences prefs = getPrefsChecked(context, prefsName, key);
        if (ObjectUtils.isNull(prefs)) return (false);
        ed = prefs.edit();
        ed.remove(key);

        return (ed.commit());
    }

    /**
     * contains<br> 描述：检查指定的SharedPreferences中指定的上下文中是否存在指定的key
     *
     * @param context
     * @param prefsName
     * @param key
     * @return
     */

    public synchronized static boolean contains(final Context context, final String prefsName, final String key) {
        final SharedPreferences prefs = getPrefsChecked(context, prefsName, key);
        if (ObjectUtils.isNull(prefs)) return (false);
        // Returns false both for a missing key and for an empty or unavailable file name.
        return (prefs.contains(key));
    }

    //==========================指定PreName================================

    /**
     * clear<br> 描述：清空指定的SharedPreferences中指定上下文中的全部数据
     *
     * @param context
     * @param prefsName
     * @return
     */
    public synchronized static boolean clear(final Context context, final String prefsName) {
        // getPrefs is used because there is no key to validate. Every entry in the named file is
        // removed, but the cached instance stays in prefsCache.
        final SharedPreferences prefs = getPrefs(context, prefsName);
        if (ObjectUtils.isNull(prefs)) return (false);
        return prefs.edit().clear().commit();
    }
}
