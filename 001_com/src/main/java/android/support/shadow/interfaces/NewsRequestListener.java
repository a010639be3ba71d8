/*
 * Reports a news request either as a failure with no details or as a loaded list of entities.
 */
package android.support.shadow.interfaces;

import android.support.shadow.bean.NewsEntity;

import java.util.List;

public interface NewsRequestListener {
    void onRequestFailed();

    void onNewsLoaded(List<NewsEntity> list);
}
