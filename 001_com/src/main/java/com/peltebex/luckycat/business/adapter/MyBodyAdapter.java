/*
 * Binds each Type item to a body-info row, putting its resource id into the image and its title,
 * shortTitle and desc into three text views.
 */
package com.peltebex.luckycat.business.adapter;

import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.BaseQuickAdapter;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.BaseViewHolder;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.bean.Type;

import java.util.List;

public class MyBodyAdapter extends BaseQuickAdapter {


  public MyBodyAdapter(List data) {
    super(R.layout.item_my_body, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, Object item) {
    bindBodyItem(helper, (Type)item);
  }

  /**
   * Each of the four Type fields maps to one view in item_my_body, and the cast in convert
   * requires every list entry to be a Type.
   */
  protected void bindBodyItem(BaseViewHolder helper, Type item) {
    helper.setImageResource(R.id.iv_body, item.getResId());
    helper.setText(R.id.tv_body_title, item.getTitle());
    helper.setText(R.id.tv_body_short_title, item.getShortTitle());
    helper.setText(R.id.tv_body_desc, item.getDesc());

  }
}
