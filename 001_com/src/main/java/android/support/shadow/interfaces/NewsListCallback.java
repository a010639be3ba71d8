/*
 * Single callback that delivers a loaded list of news entities.
 */
package android.support.shadow.interfaces;

import android.support.shadow.bean.NewsEntity;

import java.util.List;

public interface NewsListCallback {
    public void onNewsLoaded(List<NewsEntity> list);
}
