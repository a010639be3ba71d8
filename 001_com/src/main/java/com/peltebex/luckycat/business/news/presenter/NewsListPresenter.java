/*
 * Asks NewsListLoader for news and passes the result to the host NewListFrameLayout's showNews. A
 * failed load is passed on as null, so the view shows its empty placeholder instead of a list. The
 * presenter's own hashCode tags the request.
 */
package com.peltebex.luckycat.business.news.presenter;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.melrivik.core.common.base._view.LoadHintViewBase;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.news.request.NewsListLoader;
import com.peltebex.luckycat.business.news.ui.NewListFrameLayout;
import com.peltebex.luckycat.common.bean.News;
import com.peltebex.luckycat.serverbean.ServerNews;

import java.util.ArrayList;

import okhttp3.Response;

public class NewsListPresenter extends LoadHintViewBase<NewListFrameLayout> {
    public void requestNews() {
          NewsListLoader.getInstance().loadNews(hashCode(), new ResponseCallback<ServerNews, ArrayList<News>>() {
              @Override
              public void onSuccess(ArrayList<News> newsList, ServerNews serverNews, Response response) {
                  showNews(newsList);
              }

              @Override
              public void onError(String errorCode, String desc, Response response, Exception e) {
                  showNews(null);
              }
          });
    }

    private void showNews(ArrayList<News> news) {
        // The host view may already be detached when the response arrives; without this check the
        // showNews call below would run on a null view.
        if (CommonUtil.isNull(getHostView())) {
            return;
        }
        getHostView().showNews(news);
    }
}
