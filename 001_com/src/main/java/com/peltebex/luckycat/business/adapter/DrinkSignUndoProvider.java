/*
 * Binds and handles clicks for view type 0 rows, which are Sport items not yet done or null. It
 * shows the reward, the cup number and an enabled icon, and forwards clicks to the shared listener
 * tagged with type 0.
 */
package com.peltebex.luckycat.business.adapter;

import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.melrivik.core.common.base.listener.ItemTypeGenericListener;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.BaseViewHolder;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.provider.BaseItemProvider;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.bean.Sport;

public class DrinkSignUndoProvider extends BaseItemProvider {

  private ItemTypeGenericListener<Integer> listener;

  public DrinkSignUndoProvider(ItemTypeGenericListener<Integer> listener) {
    this.listener = listener;
  }

  @Override
  public int viewType() {
    return 0;
  }

  @Override
  public int layout() {
    return R.layout.item_drink_sign_undo;
  }

  @Override
  public void convert(BaseViewHolder helper, Object item, int position) {
    fillUndoItem(helper, (Sport) item, position);
  }

  public void fillUndoItem(BaseViewHolder helper,Sport item, int position) {
    helper.setText(R.id.tv_bounds, item.getRewardNum());
    // The cup number comes from getTimes, so times 1 shows "第1杯".
    helper.setText(R.id.tv_drink_sign_level, "第" + item.getTimes() + "杯");
    // When times equals totalTimes, this row is the final cup: for example 5 of 5 shows the
    // enabled box icon with the reward text hidden, and 2 of 5 shows the enabled reward icon with
    // the number.
    boolean isLast = item.getTimes() == item.getTotalTimes();
    helper.setImageResource(R.id.iv_drink_sign_coin, isLast ? R.drawable.ic_drink_water_box_enable : R.drawable.ic_drink_water_reward_enable);
    helper.setVisible(R.id.tv_bounds, !isLast);
  }

  @Override
  public void onClick(BaseViewHolder helper, Object data, int position) {
    handleClick(helper, (Sport) data, position);
  }


  public void handleClick(BaseViewHolder helper,Sport item, int position) {
    // The superclass click runs before the listener check, so it still happens when no listener
    // was given.
    super.onClick(helper, item, position);
    if (ObjectUtils.isNull(listener)) {
      return;
    }
    // Type code 0 marks the click as coming from a pending row, matching viewType.
    this.listener.onItemGenericType(position, 0, item);
  }
}
