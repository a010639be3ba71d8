package android.support.shadow.bean;

/**
 * The answer to AdApiService.getDownloadInfo, the second step of a two-step download link.
 */
public class SecondDownloadInfo {
}
