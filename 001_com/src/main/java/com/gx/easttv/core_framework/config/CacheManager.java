/*
 * Process-wide holder of the SDK storage settings and its one-time setup. It keeps the store-dir
 * name and the debug flag. init wires logging, ensures the root folder exists, logs the picture
 * path, and initializes the directory helper and the OkHttp client with the application context.
 * Each getXxxDir asks CacheDirs for a path and creates that folder on demand; each getXxxDirName
 * variant creates the folder but returns only the relative name. Set the store dir and debug flag
 * before init and before CacheDirs is first touched, because both values are read there.
 */
package com.gx.easttv.core_framework.config;

import android.content.Context;

import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.log.api.LogPrinter2;
import com.gx.easttv.core_framework.log.api.LogWriter;
import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.SdkUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.gx.easttv.core_framework.storage.DirectoryInitializer;

import java.io.File;

/**
 * 存储全局静态类，提供各类缓存路径及其名称调用（标准的单例）
 * 需要在自己的application中先初始化
 */
public class CacheManager {
	/**
	 * Prefix glued directly onto debug messages, with no separator.
	 */
	private static final String TAG = "c";

	/**
	 * 内部目录名称(一般我们会取自己应用程序名称)
	 */
	private static final String DEFAULT_APP_NAME = SdkUtils.getDefaultName("sdk_app");

	/**
	 * Read by configureLogging during init, so it must be set before init runs.
	 */
	private boolean debugEnabled = false;
	/**
	 * Starts as the default name until setStoreDir replaces it. CacheDirs copies this value into
	 * its ROOT_DIR once, on first load.
	 */
	private String storeDir = DEFAULT_APP_NAME;

	private CacheManager() {
	}

	//静态工厂方法
	public static CacheManager getInstance() {
		// Double-checked lazy creation; the volatile field below makes the constructed instance
		// visible to other threads.
		if (instance == null) {
			synchronized (CacheManager.class) {
				if (instance == null) {
					instance = new CacheManager();
				}
			}
		}
		return instance;
	}

	//单例句柄
	private static volatile CacheManager instance = null;

	/**
	 * With no printer or writer, configureLogging returns early, so this overload leaves logging
	 * as it was.
	 */
	public void init(Context context) {
		init(context, null, null);
	}

	public void init(Context context, LogPrinter2 logApi, LogWriter logSink) {
		// A null Context makes init do nothing at all, including the network helper setup.
		if (ObjectUtils.isNull(context)) {
			return;
		}
		//Log更新配置信息
		configureLogging(context, logApi, logSink);
		//初始化跟目录
		ensureRootDir(context);
		// 进行图片路径查看
		logPicPath(context);
		//初始化文件获取目录类
		DirectoryInitializer.init(context);
		//初始化网络请求工具类
		OkHttpUtils.getInstance().init(context.getApplicationContext());
	}

	/**
	 * 获取应用名称(取包名的最后一段)
	 */
	public String resolveAppName(Context context) {
		String appName = DEFAULT_APP_NAME;
		// Takes the last dot-separated segment of the package name, so a.b.demo gives demo. If
		// splitting yields null, the default name is kept.
		if (appName != null && context != null) {
			String[] array = StringUtils2.split(context.getPackageName(), ".");
			if (!ObjectUtils.isNull(array)) {
				appName = array[array.length - 1];
			}
		}
		return appName;
	}

	/**
	 * 更新Log配置信息
     */
	private void configureLogging(Context context, LogPrinter2 logApi, LogWriter logSink) {
		// All three must be present; otherwise the existing LogHelper setup is left untouched.
		if (ObjectUtils.isNull(context) || ObjectUtils.isNull(logApi) || ObjectUtils.isNull(logSink)) {
			return;
		}
		LogHelper.setLogging(logApi, logSink);
		LogWriter logHelper = LogHelper.getLogWriter();
		if (ObjectUtils.isNull(logHelper)) {
			return;
		}
		// One debug flag drives debug output, thread info and stack traces together, and the
		// package name becomes the log tag.
		logHelper.setDebugEnabled(isDebugEnabled())
				.setTag(context.getPackageName())
				.setThreadInfoEnabled(isDebugEnabled())
				.setStackTraceEnabled(isDebugEnabled())
				.setLevel(1);
	}

	/**
	 * 打印图片路径
     */
	private void logPicPath(Context context) {
		// Going through getPicDir also creates the pic folder as a side effect.
		String sysPathPic = getPicDir(context);
		LogHelper.debug(TAG + "sysPathPic>>" + sysPathPic);
	}

	/**
	 * 获取sdk存储主目录
     */
	public String getStoreDir() {
		return this.storeDir;
	}

	/**
	 * 设置sdk存储主目录，为空时取应用名称
     */
	public void setStoreDir(Context context, String storeDir) {
		// Null or empty input falls back to the last package segment via resolveAppName.
		if (ObjectUtils.isEmpty(storeDir)) {
			this.storeDir = resolveAppName(context);
		} else {
			this.storeDir = storeDir;
		}
	}

	/**
	 * 内部目录根目录名称
	 */
	public String getRootDir() {
		// Returns the root name fixed when CacheDirs loaded, which can differ from the current
		// storeDir if it was changed afterwards.
		return CacheDirs.ROOT_DIR;
	}

	/**
	 * 获取整个APP根目录
	 *
	 * @return /data/data/packageName/files/存储主目录/
	 */
	public String getRootDir(Context context) {
		return CacheDirs.getRootDir(context);
	}

	/**
	 * APK更新文件存储的文件目录
	 * <p/>
	 * /data/data/packageName/files/存储主目录/apk
	 */
	public String getApkDir(Context context) {
		// Every getXxxDir below follows this pattern. An empty path from CacheDirs is returned as
		// is; otherwise the folder is created if missing, and the path is returned whether or not
		// mkdirs succeeded.
		String path = CacheDirs.getApkDir(context);
		if (ObjectUtils.isEmpty(path)) {
			return "";
		}
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return path;
	}

	/**
	 * apDir其目录名称
	 *
	 * @return apk
	 */
	public String getApkDirName(Context context) {
		// Called only for its side of creating the folder. Its path is discarded, and the fixed
		// name apk/ is returned even when no path could be built; the other name getters behave
		// the same way.
		getApkDir(context);
		return CacheDirs.APK_DIR_NAME;
	}

	/**
	 * 临时文件存储目录
	 * <p/>
	 * /data/data/packageName/files/存储主目录/temp
	 */
	public String getTempDir(Context context) {
		String path = CacheDirs.getTempDir(context);
		if (ObjectUtils.isEmpty(path)) {
			return "";
		}
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return path;
	}

	/**
	 * 临时文件dir名称
	 *
	 * @return temp
	 */
	public String getTempDirName(Context context) {
		getTempDir(context);
		return CacheDirs.TEMP_DIR_NAME;
	}

	/**
	 * 文件存储目录
	 * <p/>
	 * /data/data/packageName/files/存储主目录/file
	 */
	public String getFileDir(Context context) {
		String path = CacheDirs.getFileDir(context);
		if (ObjectUtils.isEmpty(path)) {
			return "";
		}
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return path;
	}

	/**
	 * 文件夹名称
	 *
	 * @return file
	 */
	public String getFileDirName(Context context) {
		getFileDir(context);
		return CacheDirs.FILE_DIR_NAME;
	}

	/**
	 * 图片存储目录
	 * <p/>
	 * /data/data/packageName/files/存储主目录/pic
	 */
	public String getPicDir(Context context) {
		String path = CacheDirs.getPicDir(context);
		if (ObjectUtils.isEmpty(path)) {
			return "";
		}
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return path;
	}

	/**
	 * 图片目录名称
	 *
	 * @return pic
	 */
	public String getPicDirName(Context context) {
		getPicDir(context);
		return CacheDirs.PIC_DIR_NAME;
	}

	/**
	 * 相机缓存存储目录
	 * <p/>
	 * /data/data/packageName/files/存储主目录/camera_cache
	 */
	public String getCameraCacheDir(Context context) {
		String path = CacheDirs.getCameraCacheDir(context);
		if (ObjectUtils.isEmpty(path)) {
			return "";
		}
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return path;
	}

	/**
	 * 相机缓存目录名称
	 *
	 * @return camera_cache
	 */
	public String getCameraCacheDirName(Context context) {
		getCameraCacheDir(context);
		return CacheDirs.CAMERA_CACHE_DIR_NAME;
	}
	/**
	 * 日志存储目录
	 * <p/>
	 * /data/data/packageName/files/存储主目录/log
	 */
	public String getLogDir(Context context) {
		String path = CacheDirs.getLogDir(context);
		if (ObjectUtils.isEmpty(path)) {
			return "";
		}
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return path;
	}

	/**
	 * log文件名称
	 *
	 * @return log
	 */
	public String getLogDirName(Context context) {
		getLogDir(context);
		return CacheDirs.LOG_DIR_NAME;
	}

	/**
	 * 获取更新目录
	 * <p/>
	 * /data/data/packageName/files/存储主目录/update
     */
	public String getUpdateDir(Context context) {
		String path = CacheDirs.getUpdateDir(context);
		if (ObjectUtils.isEmpty(path)) {
			return "";
		}
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return path;
	}

	/**
	 * 文件更新名称
	 *
	 * @return update
	 */
	public String getUpdateDirName(Context context) {
		getUpdateDir(context);
		return CacheDirs.UPDATE_DIR_NAME;
	}


	/**
	 * 缓存存储目录
	 * <p/>
	 * /data/data/packageName/files/存储主目录/cache
	 */
	public String getCacheDir(Context context) {
		String path = CacheDirs.getCacheDir(context);
		if (ObjectUtils.isEmpty(path)) {
			return "";
		}
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return path;
	}

	/**
	 * 缓存目录名称
	 *
	 * @return cache
	 */
	public String getCacheDirName(Context context) {
		getCacheDir(context);
		return CacheDirs.CACHE_DIR_NAME;
	}

	/**
	 * 视频存储目录
	 * <p/>
	 * /data/data/packageName/files/存储主目录/video_cache
	 */
	public String getVideoCacheDir(Context context) {
		String path = CacheDirs.getVideoCacheDir(context);
		if (ObjectUtils.isEmpty(path)) {
			return "";
		}
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return path;
	}

	/**
	 * 视频缓存目录名称
	 *
	 * @return video_cache
	 */
	public String getVideoCacheDirName(Context context) {
		getVideoCacheDir(context);
		return CacheDirs.VIDEO_CACHE_DIR_NAME;
	}

	/**
	 * 录制的视频缓存存储目录
	 * <p/>
	 * /data/data/packageName/files/存储主目录/video_record_cache
	 */
	public String getVideoRecordCacheDir(Context context) {
		String path = CacheDirs.getVideoRecordCacheDir(context);
		if (ObjectUtils.isEmpty(path)) {
			return "";
		}
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return path;
	}

	/**
	 * 录制的视频缓存目录名称
	 *
	 * @return video_record_cache
	 */
	public String getVideoRecordCacheDirName(Context context) {
		getVideoRecordCacheDir(context);
		return CacheDirs.VIDEO_RECORD_CACHE_DIR_NAME;
	}

	public void setDebugEnabled(boolean debugEnabled) {
		this.debugEnabled = debugEnabled;
	}

	public boolean isDebugEnabled() {
		return this.debugEnabled;
	}

	/**
	 * 确保跟目录存在
     */
	private void ensureRootDir(Context context) {
		// Same create-if-missing step as the subfolder getters, used by init so the root exists
		// before anything is written under it.
		String path = CacheDirs.getRootDir(context);
		if (ObjectUtils.isEmpty(path)) {
			return;
		}
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}
}
