/*
 * Renders each Type item as a single warning line: a styled span of the red title, two spaces,
 * then the description.
 */
package com.peltebex.luckycat.business.adapter;

import android.graphics.Color;

import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.BaseQuickAdapter;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.BaseViewHolder;
import com.melrivik.core.common.widget.simplifyspan.SpanBuilder;
import com.melrivik.core.common.widget.simplifyspan.item.SpanItem;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.bean.Type;

import java.util.List;

public class HealthWarningAdapter extends BaseQuickAdapter {


  public HealthWarningAdapter(List data) {
    super(R.layout.item_health_warning, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, Object item) {
    bindWarning(helper, (Type)item);
  }

  protected void bindWarning(BaseViewHolder helper, Type item) {
    // A null item returns without setting any text, so a recycled row keeps the text it showed
    // before.
    if(CommonUtil.isNullObject(item)){
      return;
    }
    SpanBuilder builder = new SpanBuilder();
    // Only the title gets the red colour and desc keeps default styling; title "A" with desc "B"
    // displays as "A  B" with just "A" red.
    builder.append(new SpanItem(item.getTitle()).setTextColor(Color.parseColor("#ff4d4d")))
        .append("  ")
        .append(new SpanItem(item.getDesc()));
    helper.setText(R.id.tv_warning, builder.build());

  }
}
