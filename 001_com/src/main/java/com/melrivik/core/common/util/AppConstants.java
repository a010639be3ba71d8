package com.melrivik.core.common.util;

import com.gx.easttv.core_framework.utils.PrefsWriter;

public class AppConstants extends PrefsWriter {
	/**
	 * Only SDK_APP_QID_KEY carries PREFIX. The map and volume keys are stored under their names as
	 * written.
	 */
	public static final String PREFIX = "com_cyralin_toutiao_";
	/* SDK 渠道号 key */
	public static final String SDK_APP_QID_KEY = PREFIX + "sdk_app_qid";
	/*存放 省份 Map 的 key*/
	public static final String PROVINCE_MAP_KEY = "POSTION_MAP_PROVINCE";
	/*存放 城市 Map 的 key*/
	public static final String CITY_MAP_KEY = "POSTION_MAP_CITY";

	/**
	 * 音量大小 key
	 */
	public static final String VOICE_PERCENT_KEY = "VOICE_PERCENT";

}
