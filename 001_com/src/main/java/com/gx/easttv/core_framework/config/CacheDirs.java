/*
 * Builds absolute paths for the SDK storage folders under the app's private files directory.
 * getFilesDirPath resolves that directory, creating it if missing. getRootDir appends the
 * store-dir root, and each subfolder getter appends one fixed folder name. When any step cannot
 * resolve a path the result is an empty string, and each getter passes that on unchanged. Apart
 * from the files directory itself, these methods only build strings; CacheManager creates the
 * subfolders on disk.
 */
package com.gx.easttv.core_framework.config;

import android.content.Context;

import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;

import java.io.File;

/**
 * 对存储目录结构的"约定俗成"(通常以缩写形式命名目录,起到望文生义的作用)： 
 * <li>loader/ --> 由于文件系统不允许某些字符例如"/,*,\"等出现在名称中， 所以这里的目录名称是根据项目的工程名称来命名的 
 * <li>loader/apk/ --> APK的相关主题下载下来保存的目录
 * <li>loader/cache/ --> 缓存文件根目录
 * <li>loader/file/ --> 保存文件相关的缓存，比如加载下来的txt、xml、json等
 * <li>loader/pic/ --> 加载图片资源缓存目录 <li>loader/temp/ --> 临时数据存放目录 <li>loader/log/
 * --> 日志存放目录
 */
public class CacheDirs {
	/**
	 * 项目的工程目录
	 */
	public static final String ROOT_DIR = CacheManager.getInstance().getStoreDir() + File.separator;
	/** 存放图片文件的本地路径名称 */
	public static final String PIC_DIR_NAME = "pic" + File.separator;

	/** 存放缓存文件的本地路径名称 */
	public static final String CACHE_DIR_NAME = "cache" + File.separator;

	/** 存放日志文件的本地路径 */
	public static final String LOG_DIR_NAME = "log" + File.separator;

	/** 存放相机缓存文件的本地路径名称 */
	public static final String CAMERA_CACHE_DIR_NAME = "camera_cache" + File.separator;

	/** 存放视频缓存文件的本地路径名称 */
	public static final String VIDEO_CACHE_DIR_NAME = "video_cache" + File.separator;

	/** 存放视频录制缓存文件的本地路径名称 */
	public static final String VIDEO_RECORD_CACHE_DIR_NAME = "video_record_cache" + File.separator;

	/** 存放临时数据的本地路径名称 */
	public static final String TEMP_DIR_NAME = "temp" + File.separator;

	/** 存放文件数据的本地路径名称 */
	public static final String FILE_DIR_NAME = "file" + File.separator;

	/** 存放更新数据的本地路径名称 */
	public static final String UPDATE_DIR_NAME = "update" + File.separator;

	/** 存放app数据的文件 */
	public static final String APK_DIR_NAME = "apk" + File.separator;

	/**
	 * 获取总目录
	 * 
	 * @param context (不能为空)
	 * @return /data/data/packageName/files/loader/
	 */
	public static String getRootDir(Context context) {
		// No Context or no files directory gives an empty string here, so every subfolder getter
		// also returns empty.
		String filesDirPath = getFilesDirPath(context);
		if (ObjectUtils.isEmpty(filesDirPath)) {
			return "";
		}
		// ROOT_DIR was read once when this class loaded, so changing the store dir in CacheManager
		// afterwards does not change this path.
		return filesDirPath + ROOT_DIR + File.separator;
	}

	/**
	 * 获取图片目录
     */
	public static final String getPicDir(Context context)
	{
		String rootDir = getRootDir(context);
		// Every subfolder getter follows this check: an empty root is returned as empty rather
		// than as a bare relative name such as pic/, which would resolve against the process
		// working directory.
		if (ObjectUtils.isEmpty(rootDir)) {
			return "";
		}
		return rootDir + PIC_DIR_NAME;
	}

	/**
	 * 获取缓存目录
     */
	public static final String getCacheDir(Context context)
	{
		String rootDir = getRootDir(context);
		if (ObjectUtils.isEmpty(rootDir)) {
			return "";
		}
		return rootDir + CACHE_DIR_NAME;
	}

	/**
	 * 获取log目录
     */
	public static final String getLogDir(Context context)
	{
		String rootDir = getRootDir(context);
		if (ObjectUtils.isEmpty(rootDir)) {
			return "";
		}
		return rootDir + LOG_DIR_NAME;
	}

	/**
	 * 获取相机缓存目录
     */
	public static final String getCameraCacheDir(Context context)
	{
		String rootDir = getRootDir(context);
		if (ObjectUtils.isEmpty(rootDir)) {
			return "";
		}
		return rootDir + CAMERA_CACHE_DIR_NAME;
	}

	/**
	 * 获取视频缓存目录
     */
	public static final String getVideoCacheDir(Context context)
	{
		String rootDir = getRootDir(context);
		if (ObjectUtils.isEmpty(rootDir)) {
			return "";
		}
		return rootDir + VIDEO_CACHE_DIR_NAME;
	}

	/**
	 * 获取视频录制缓存目录
     */
	public static final String getVideoRecordCacheDir(Context context)
	{
		String rootDir = getRootDir(context);
		if (ObjectUtils.isEmpty(rootDir)) {
			return "";
		}
		return rootDir + VIDEO_RECORD_CACHE_DIR_NAME;
	}

	/**
	 * 获取临时目录
     */
	public static final String getTempDir(Context context)
	{
		String rootDir = getRootDir(context);
		if (ObjectUtils.isEmpty(rootDir)) {
			return "";
		}
		return rootDir + TEMP_DIR_NAME;
	}

	/**
	 * 获取文件目录
     */
	public static final String getFileDir(Context context)
	{
		String rootDir = getRootDir(context);
		if (ObjectUtils.isEmpty(rootDir)) {
			return "";
		}
		return rootDir + FILE_DIR_NAME;
	}

	/**
	 * 获取更新目录
     */
	public static final String getUpdateDir(Context context)
	{
		String rootDir = getRootDir(context);
		if (ObjectUtils.isEmpty(rootDir)) {
			return "";
		}
		return rootDir + UPDATE_DIR_NAME;
	}

	/**
	 * 获取应用程序文件目录
     */
	public static final String getApkDir(Context context)
	{
		String rootDir = getRootDir(context);
		if (ObjectUtils.isEmpty(rootDir)) {
			return "";
		}
		return rootDir + APK_DIR_NAME;
	}

	/*---------------------------------------定义构造函数并外部不可访问---------------------------*/

	/** 单例句柄。 */
	private static CacheDirs instance = null;

	/**
	 * Private so the only instance comes from getInstance.
	 */
	private CacheDirs() {
		super();
	}

	//静态工厂方法
	public static CacheDirs getInstance() {
		// Lazily created on first call. All the path methods are static, so the instance carries
		// no state of its own.
		if (instance == null) {
			synchronized (CacheDirs.class) {
				if (instance == null) {
					instance = new CacheDirs();
				}
			}
		}
		return instance;
	}


	/**
	 * 返回应用私有的文件保存目录(以分隔符结尾)，卸载程序时候目录下的文件都会同步清除，一般保存一些运行数据。
	 */
	public static String getFilesDirPath(Context context) {
		// Tolerates a null Context by returning an empty string instead of throwing.
		if (ObjectUtils.isNull(context)) {
			return "";
		}
		File filesDir = context.getFilesDir();
		if (ObjectUtils.isNull(filesDir)) {
			return "";
		}
		// Creates the files directory if it is missing; the result of mkdirs is not checked before
		// the path is returned.
		if (!filesDir.exists()) {
			filesDir.mkdirs();
		}
		String path = filesDir.getPath();
		// Guarantees a trailing separator so callers can append folder names directly. For
		// example, /x/files becomes /x/files/.
		if (!StringUtils2.endsWith(path, File.separator)) {
			path = path + File.separator;
		}
		// Logged on every call, and every path getter in this class goes through here.
		LogHelper.verbose("cacheDirPath>>" + path);
		return path;
	}
}
