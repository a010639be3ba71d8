/*
 * Shows news items in a RecyclerView and swaps to a placeholder view when a load yields nothing.
 * loadTab starts NewsListPresenter.requestNews, which calls back into showNews; the list behind
 * the adapter is refilled in place, so the adapter built in initViews keeps pointing at it.
 * initView must run before initViews and initListener, because both use the views it looks up.
 * Tapping the placeholder repeats the request, and tapping an item opens its URL in a web page.
 */
package com.peltebex.luckycat.business.news.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.base._view.FrameLayoutWrapper;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.BaseQuickAdapter;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.news.adapter.NewsAdapter;
import com.peltebex.luckycat.business.news.presenter.NewsListPresenter;
import com.peltebex.luckycat.common.bean.News;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.common.util.IntentNavigator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

@RequiresPresenter(NewsListPresenter.class)
public class NewListFrameLayout extends FrameLayoutWrapper<NewsListPresenter> {
    private RecyclerView recyclerView;
    private View emptyView;
    private NewsAdapter newsAdapter;
    private String tabType;
    /**
     * Backing list shared with newsAdapter; it is only cleared and refilled, never replaced, so
     * the adapter sees every update.
     */
    private CopyOnWriteArrayList<News> arrayList;
    public static final String TAB_TASK = "TASK";
    public static final String TAB_HOME = "HOME";

    /**
     * Source-only marker for the tab-type strings such as TAB_TASK and TAB_HOME; it declares no
     * members and does no checking at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface APageType {

    }

    public NewListFrameLayout(Context context) {
        this(context, null);
    }

    public NewListFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewListFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NewListFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private String resolveUrl(String url) {
        if (CommonUtil.isEmptyString(url)) {
            return url;
        }

        if (url.startsWith("//")) {
            return "http:" + url;
        }

        return url;
    }

    /**
     * Does nothing while the presenter is missing or the view is not VISIBLE, so hidden tabs issue
     * no request; the tab type is stored before the request starts.
     */
    public void loadTab(@APageType String clickHobbies) {
        if (CommonUtil.isNull(getPresenter()) || getVisibility() != VISIBLE) {
            return;
        }
        tabType = clickHobbies;
        getPresenter().requestNews();
    }

    public void showNews(ArrayList<News> newsList) {
        // Guards against a response arriving before initView has looked up the views.
        if(CommonUtil.isNull(recyclerView) || CommonUtil.isNull(emptyView)) {
            return;
        }
        boolean empty = CommonUtil.isEmpty(newsList);
        recyclerView.setVisibility(empty ? GONE : VISIBLE);
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        // On an empty or null result the old items stay in arrayList and only the visibility
        // changes, so the placeholder shows instead of the list.
        if(!empty) {
            arrayList.clear();
            arrayList.addAll(newsList);
        }
        if(!CommonUtil.isNull(newsAdapter)) {
            newsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initView() {
        inflater.inflate(R.layout.layout_new_list, this);
        recyclerView = (RecyclerView) findView(this, R.id.rl);
        emptyView = findView(this, R.id.ll_place);
    }

    @Override
    protected void initViews() {
        arrayList = new CopyOnWriteArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        newsAdapter = new NewsAdapter(arrayList);
        recyclerView.setAdapter(newsAdapter);
    }

    @Override
    protected void initListener() {
        // Runs after initViews, since newsAdapter must already exist. Tapping the placeholder
        // repeats the request.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                if(!CommonUtil.isNull(getPresenter())) {
                    getPresenter().requestNews();
                }
            }
        });
        newsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position comes from the adapter, so it is checked against the current list
                // before get, which would otherwise throw.
                if(CommonUtil.isIndexOutOfBounds(arrayList, position)) {
                    return;
                }
                News news = arrayList.get(position);
                Context context = CommonUtils.getAppContext();
                if(CommonUtil.isNull(context) || CommonUtil.isNull(news)) {
                    return;
                }
                // Scheme-relative URLs are made absolute by resolveUrl before the page opens.
                IntentNavigator.openWebPageNoTitleFlags(context, resolveUrl(news.getUrl()), true, false);
            }
        });
    }
}
