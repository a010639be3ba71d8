/*
 * Adapter for a mixed news list that picks one of two row layouts per item. getViewType maps each
 * News to a type code, and the two registered providers, each reporting one of those codes from
 * viewType, bind the rows of that type; only News of type "1" with three or more pictures get the
 * three-image row.
 */
package com.peltebex.luckycat.business.news.adapter;

import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.MultipleItemRvAdapter;
import com.peltebex.luckycat.common.bean.News;

import java.util.List;

public class NewsAdapter extends MultipleItemRvAdapter {
    public static final int TYPE_THREE_IMAGE = 100;
    public static final int TYPE_SINGLE_IMAGE = 200;

    private SingleImageNewsProvider singleImageProvider = new SingleImageNewsProvider();
    private ThreeImageNewsProvider threeImageProvider = new ThreeImageNewsProvider();

    public NewsAdapter(List data) {
        super(data);
        ensureProviders();
        finishInitialize();
    }

    /**
     * Creates any provider that is still null; field initializers run only after super(data)
     * returns, so a registration reached during the base constructor would otherwise see null
     * providers.
     */
    private void ensureProviders() {
        if (ObjectUtils.isNull(singleImageProvider)) {
            singleImageProvider = new SingleImageNewsProvider();
        }
        if (ObjectUtils.isNull(threeImageProvider)) {
            threeImageProvider = new ThreeImageNewsProvider();
        }
    }

    /**
     * 筛选新闻类型
     */
    protected int resolveViewType(News news) {
        if (ObjectUtils.isNull(news)) {
            return TYPE_SINGLE_IMAGE;
        }
        // Examples: type "1" with three or more pictures gives 100; type "1" with two pictures or
        // a null list gives 200; any other type, or a null item, gives 200.
        if (StringUtils.equals(news.getNewsType(), "1")) {
            if (ObjectUtils.isNull(news.getPicList())) {
                return TYPE_SINGLE_IMAGE;
            }
            return (news.getPicList().size() >= 3 ? TYPE_THREE_IMAGE : TYPE_SINGLE_IMAGE);
        }
        return TYPE_SINGLE_IMAGE;
    }

    @Override
    protected int getViewType(Object adapterItem) {
        return resolveViewType((News) adapterItem);
    }

    @Override
    public void registerItemProvider() {
        // Guarded again because this method may run before the constructor body has finished.
        ensureProviders();
        mProviderDelegate.registerProvider(singleImageProvider);
        mProviderDelegate.registerProvider(threeImageProvider);
    }
}
