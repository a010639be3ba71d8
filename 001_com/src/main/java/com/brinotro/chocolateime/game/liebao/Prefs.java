package com.brinotro.chocolateime.game.liebao;

public final class Prefs {

    private Prefs() {
        throw new IllegalAccessError();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return PreferenceHelper.getInstance().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        PreferenceHelper.getInstance().putBoolean2(key, value);
    }

    public static String getString(String key, String defaultValue) {
        return PreferenceHelper.getInstance().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        PreferenceHelper.getInstance().putString2(key, value);
    }

    public static int getInt(String key, int defaultValue) {
        return PreferenceHelper.getInstance().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        PreferenceHelper.getInstance().putInt2(key, value);
    }

    /**
     * putLong:放入Long数据
     *
     * @param key   键
     * @param value 值
     */
    public static void putLong(String key, long value) {
        PreferenceHelper.getInstance().putLong2(key, value);
    }

    /**
     * getLong:获取Long数据
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 根据键获取相应的Long数据，或者获取不到返回默认值
     */
    public static long getLong(String key, long defaultValue) {
        return PreferenceHelper.getInstance().getLong(key, defaultValue);
    }

    /**
     * getFloat:获取Float数据
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 根据键获取的Float数据，或者获取不到返回默认值
     */
    public static float getFloat(String key, float defaultValue) {
        return PreferenceHelper.getInstance().getFloat(key, defaultValue);
    }

    /**
     * putFloat:存放Float数据
     *
     * @param key   键
     * @param value 值
     */
    public static void putFloat(String key, float value) {
        PreferenceHelper.getInstance().putFloat2(key, value);
    }

    /**
     * containsKey: 根据键判断是否存在
     *
     * @param key 键
     * @return 如果存在返回 true， 否则返回 false
     */
    public static boolean containsKey(String key) {
        return PreferenceHelper.getInstance().containsKey(key);
    }

}
