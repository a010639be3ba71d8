/*
 * Shared constants: network, upload, download and write timeouts in milliseconds, disk and memory
 * cache limits, file-name parts, result key names, a thread pool size and a default label.
 */
package com.gx.easttv.core_framework.config;

/**
 * The memory values are computed once at class load from the runtime heap limit. A 256 MB limit
 * gives MAX_MEMORY_KB 262144 and MEMORY_CACHE_SIZE_KB 32768. CACHE_DISK_BYTES works out to
 * 52428800 bytes.
 */
public class ConfigConstants {
	/**
    socket连接超时时长
    <p>
	 */
	public static final int NET_TIMEOUT_MS = 60 * 1000;
	/**
	 * 上传超时时长
	 */
	public static final int UPLOAD_TIMEOUT_MS = 15*1000;
	/**
	 * 下载超时时长
	 */
	public static final int DOWNLOAD_TIMEOUT_MS = 15*1000;
	/**
	 * 写入超时时长
	 */
	public static final int WRITE_TIMEOUT_MS = 15*1000;
	/**
    socket流操作超时时长
    <p>
	 */
	public static final int IO_TIMEOUT_MS = 60 * 1000;
	/**
	 *设置缓存为50M
	 */
	public static final int CACHE_DISK_BYTES = 50*1024*1024;
	/**
	 * 图片缓存张数
	 */
	public static final int CACHE_COUNT_MAX = 100;

	/**
	 * png图片后缀
	 */
	public static final String PNG_SUFFIX = ".png";
	/**
	 * 临时图片包名
	 */
	public static final String TEMP_PIC_DIR = "temp_pic";

	/*项目默认用户键值*/
	public static final String PROJECT_USER_KEY = "project_user";
	/*--------------------------------------------------Name 参数值-------------------------------------------------------*/
    /*执行路结果键名*/
    public static final String NAME_RESULT_KEY = "name_result";

    /*执行路类型键名*/
    public static final String NAME_TYPE_KEY = "name_type";

    /*执行路数值键名*/
    public static final String NAME_NUMBER_KEY = "name_number";

    /*执行路数据键名*/
    public static final String NAME_DATA_KEY = "name_data";

    /*执行路路径键名*/
    public static final String NAME_URI_KEY = "name_uri";


	/*--------------------------------------------------线程池大小-------------------------------------------------------*/
	public static final int THREAD_POOL_SIZE = 8;

	/*--------------------------------------------------缓存图片大小常量数据-------------------------------------------------------*/
	/*最大的内存/1024*/
	public static final int MAX_MEMORY_KB = (int) (Runtime.getRuntime().maxMemory() / 1024);
	/*可支配内存的八分之一为缓存*/
	public static final int MEMORY_CACHE_SIZE_KB = MAX_MEMORY_KB / 8;

	/*--------------------------------------------------默认的区域名称，暂时设定-------------------------------------------------------*/
	public static final String DEFAULT_LABEL = "上海";
}
