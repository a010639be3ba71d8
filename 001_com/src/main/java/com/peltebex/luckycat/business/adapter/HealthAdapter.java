/*
 * Shows each Type item in the health tab with one layout, copying its icon resource and three text
 * fields into the row.
 */
package com.peltebex.luckycat.business.adapter;

import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.BaseQuickAdapter;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.BaseViewHolder;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.bean.Type;

import java.util.List;

public class HealthAdapter extends BaseQuickAdapter {

  public HealthAdapter(List data) {
    super(R.layout.item_tab_health, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, Object item) {
    bindHealthItem(helper, (Type)item);
  }

  /**
   * The Type fields fill other slots here: shortTitle goes into the count view and desc into the
   * unit view, so callers put the count text in shortTitle.
   */
  protected void bindHealthItem(BaseViewHolder helper, Type item) {
    helper.setImageResource(R.id.iv_health_icon, item.getResId());
    helper.setText(R.id.tv_health_name, item.getTitle());
    helper.setText(R.id.tv_health_count, item.getShortTitle());
    helper.setText(R.id.tv_health_unit, item.getDesc());

  }
}
