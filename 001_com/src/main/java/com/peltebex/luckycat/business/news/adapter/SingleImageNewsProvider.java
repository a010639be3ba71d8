/*
 * Binds a single-image news row: sets the title and source text, then loads the first picture URL,
 * turning protocol-relative URLs into http ones; rows without pictures have their image cleared
 * instead.
 */
package com.peltebex.luckycat.business.news.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.BaseViewHolder;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.provider.BaseItemProvider;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.bean.News;
import com.peltebex.luckycat.common.image.ImageLoader;
import com.peltebex.luckycat.common.util.CommonUtils;

import java.util.ArrayList;

public class SingleImageNewsProvider extends BaseItemProvider {

    private String toAbsoluteUrl(String url) {
        if (CommonUtil.isEmpty(url)) {
            return url;
        }
        if (url.startsWith("//")) {
            return "http:" + url;
        } else {
            return url;
        }
    }

    public void bindNews(BaseViewHolder helper, News item, int newsIndex) {
        Context context = CommonUtils.getAppContext();
        // Without an app context or an item nothing is bound, and the row keeps whatever it showed
        // before.
        if (CommonUtil.isNull(context) || CommonUtil.isNull(item)) {
            return;
        }
        ArrayList<String> picList = item.getPicList();
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_source, item.getSource());
        // Clearing matters because RecyclerView reuses holders; without it, a recycled row would
        // keep another item's picture.
        if (CommonUtil.isEmpty(picList) || picList.size() <= 0) {
            ImageLoader.clear(context, (ImageView) helper.getView(R.id.iv_pic));
            return;
        }
        // Only the first entry is used; further pictures are ignored by this layout.
        ImageLoader.load(context, (ImageView) helper.getView(R.id.iv_pic), toAbsoluteUrl(picList.get(0)));
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        bindNews(helper, (News) data, position);
    }


    @Override
    public int layout() {
        return R.layout.layout_news_item_single_img;
    }

    @Override
    public int viewType() {
        return NewsAdapter.TYPE_SINGLE_IMAGE;
    }
}
