/*
 * Binds a three-image news row: sets the title and source text, then loads up to the first three
 * picture URLs into iv_pic1 to iv_pic3 and makes each filled view visible. Protocol-relative URLs
 * are given an http prefix before loading, and the binding does nothing if the app context or the
 * item is null.
 */
package com.peltebex.luckycat.business.news.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.BaseViewHolder;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.provider.BaseItemProvider;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.bean.News;
import com.peltebex.luckycat.common.image.ImageLoader;
import com.peltebex.luckycat.common.util.CommonUtils;

import java.util.ArrayList;

public class ThreeImageNewsProvider extends BaseItemProvider {

    /**
     * Same rule as the single-image provider: only a leading "//" gets an "http:" prefix, and null
     * or empty values come back unchanged.
     */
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
        if (CommonUtil.isNull(context) || CommonUtil.isNull(item)) {
            return;
        }
        ImageView iv_pic1 = helper.getView(R.id.iv_pic1);
        ImageView iv_pic2 = helper.getView(R.id.iv_pic2);
        ImageView iv_pic3 = helper.getView(R.id.iv_pic3);
        ArrayList<String> picList = item.getPicList();
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_source, item.getSource());
        // A null or empty list returns right after the text is set, leaving all three image views
        // exactly as they were.
        if (CommonUtil.isEmpty(picList) || picList.size() <= 0) {
            return;
        }
        // Slot i is loaded and made visible only when the list has more than i entries; two URLs,
        // for example, fill iv_pic1 and iv_pic2 and leave iv_pic3 untouched. Entries past the
        // third are never shown.
        if (picList.size() > 0) {
            ImageLoader.load(context, iv_pic1, toAbsoluteUrl(picList.get(0)));
            iv_pic1.setVisibility(View.VISIBLE);
        }
        if (picList.size() > 1) {
            ImageLoader.load(context, iv_pic2, toAbsoluteUrl(picList.get(1)));
            iv_pic2.setVisibility(View.VISIBLE);
        }
        if (picList.size() > 2) {
            ImageLoader.load(context, iv_pic3, toAbsoluteUrl(picList.get(2)));
            iv_pic3.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        bindNews(helper, (News) data, position);
    }


    @Override
    public int layout() {
        return R.layout.layout_news_item_three_img;
    }

    @Override
    public int viewType() {
        return NewsAdapter.TYPE_THREE_IMAGE;
    }
}
