/*
 * Post-processes ad lists that come from the server or from cache: each NewsEntity gets a local ad
 * type and a download object built by DownloadController. One static instance is kept, created
 * from the first context passed in and holding only that context's application context.
 * processInformation and processCacheResponse share the same two steps, while processNewsList
 * takes the type from the isdsp flag instead of AdUtils.
 */
package android.support.shadow.model;

import android.content.Context;
import android.support.shadow.bean.GLCacheAdResponce;
import android.support.shadow.bean.InformationEntity;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.download.DownloadController;
import android.support.shadow.utils.AdUtils;
import android.text.TextUtils;

import java.util.List;

public class AdDataManager {

    private static AdDataManager instance = null;
    private Context context;

    private AdDataManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Later calls return the first instance and ignore their own context argument.
     */
    public static AdDataManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdDataManager.class) {
                if (instance == null) {
                    instance = new AdDataManager(context);
                }
            }
        }
        return instance;
    }

    public void processInformation(InformationEntity informationEntity) {
        if (informationEntity == null) {
            return;
        }
        // Types are set first, on every non-null item, and only then is a download object attached
        // to each item.
        setLocalAdTypes(informationEntity.getData());
        List<NewsEntity> datas = informationEntity.getData();
        if (datas != null && !datas.isEmpty()) {
            // 遍历所有广告项
            for (NewsEntity adItem : datas) {
                adItem.adsObject = DownloadController.fromNewsEntity(adItem);
            }
        }

    }


    public void processCache(GLCacheAdResponce ad) {
        processCacheResponse(ad, true);
    }

    public void processCacheResponse(GLCacheAdResponce ad, boolean saved) {
        if (ad == null) {
            return;
        }
        setLocalAdTypes(ad.getData());
        List<NewsEntity> datas = ad.getData();
        if (datas != null && !datas.isEmpty()) {
            // 遍历所有广告项
            for (NewsEntity adItem : datas) {
                adItem.adsObject = DownloadController.fromNewsEntity(adItem);
            }
        }
    }

    private void setLocalAdTypes(List<NewsEntity> data) {
        if (data == null) {
            return;
        }
        for (NewsEntity item : data) {
            if (item != null) {
                item.setLocalAdType(AdUtils.getAdSourceType(item));
            }
        }
    }

    /**
     * @param returnLongValue true: return longer String，else short string
     */
    protected String pickString(String value1, String value2, boolean returnLongValue) {
        // When both values are non-empty the choice is by length: "ab" and "abc" give "abc" for
        // long and "ab" for short, and on equal lengths long returns value2 while short returns
        // value1. If one value is empty the other is returned, otherwise an empty string.
        if (!TextUtils.isEmpty(value1) && !TextUtils.isEmpty(value2)) {
            if (returnLongValue) {
                return value1.length() <= value2.length() ? value2 : value1;
            }
            return value1.length() > value2.length() ? value2 : value1;
        }
        if (!TextUtils.isEmpty(value1)) {
            return value1;
        }
        if (!TextUtils.isEmpty(value2)) {
            return value2;
        }

        return "";
    }

    public <T> void processNewsList(List<T> newsList) {
        if (newsList == null || newsList.isEmpty()) {
            return;
        }
        for (T t : newsList) {
            if (t instanceof NewsEntity) {
                NewsEntity newsEntity = (NewsEntity) t;
                // An isdsp of "1" gives local type 1; any other value, null included, gives 2.
                // Elements that are not a NewsEntity are skipped.
                newsEntity.setLocalAdType(("1".equals(newsEntity.getIsdsp())) ? 1 : 2);
                newsEntity.adsObject = DownloadController.fromNewsEntity(newsEntity);
            }
        }
    }

}
