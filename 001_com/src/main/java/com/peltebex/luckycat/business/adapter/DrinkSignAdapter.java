/*
 * Picks a row type for each Sport item in a drink sign-in list: 1 when the item is done and 0
 * otherwise. It registers one provider per type, and both providers share the listener passed to
 * the constructor.
 */
package com.peltebex.luckycat.business.adapter;

import com.melrivik.core.common.base.listener.ItemTypeGenericListener;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.MultipleItemRvAdapter;
import com.peltebex.luckycat.common.bean.Sport;

import java.util.List;

public class DrinkSignAdapter extends MultipleItemRvAdapter {

  private ItemTypeGenericListener<Integer> listener;

  public DrinkSignAdapter(List<Sport> data, ItemTypeGenericListener<Integer> listener) {
    super(data);
    this.listener = listener;
    finishInitialize();
  }

  @Override
  protected int getViewType(Object sport) {
    return resolveViewType((Sport) sport);
  }

  @Override
  public void registerItemProvider() {
    mProviderDelegate.registerProvider(new DrinkSignDoneProvider(listener));
    mProviderDelegate.registerProvider(new DrinkSignUndoProvider(listener));
  }

  /**
   * A null item maps to type 0, the same as an item that is not done, so it gets the undo layout
   * instead of failing; done items map to 1, matching DrinkSignDoneProvider.viewType.
   */
  private int viewTypeOf(Sport bean) {
    if (CommonUtil.isNullObject(bean)) {
      return 0;
    }
    return bean.isDone() ? 1 : 0;
  }

  protected int resolveViewType(Sport sport) {
    return viewTypeOf(sport);
  }

}
