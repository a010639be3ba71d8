/*
 * Lists reminder times from a WaterSetting: interval data or timing data depending on the mode,
 * and only while the setting is open. Times found in the setting's time list get a check icon.
 * setSetting must run before rows bind, because binding does nothing while setting is null. In
 * interval mode the last row also shows a describing text built from the checked time recorded
 * during binding.
 */
package com.peltebex.luckycat.business.adapter;

import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.BaseQuickAdapter;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.BaseViewHolder;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.bean.WaterSetting;

import java.util.Collection;

public class WaterSettingTimeAdapter extends BaseQuickAdapter {
  private WaterSetting setting;

  /**
   * Holds the last interval entry so binding can recognise the final row.
   */
  private String lastIntervalTime;
  /**
   * Holds the checked interval time seen during binding; the last row's text uses whatever value
   * it holds then, which depends on the rows bound before it.
   */
  private String selectedIntervalTime;

  public WaterSettingTimeAdapter() {
    super(R.layout.item_water_setting_time);
  }

  public void setSetting(WaterSetting setting) {
    this.setting = setting;
    // Updated only when interval data is non-empty; otherwise it keeps its earlier value.
    if (this.setting.isIntervalTime() && !CommonUtil.isEmptyCollection((Collection) this.setting.getIntervalData())) {
      this.lastIntervalTime = (String) this.setting.getIntervalData().get(this.setting.getIntervalData().size() - 1);
    }
    // A closed setting passes null, clearing the list; an open one shows interval or timing data
    // according to its mode.
    setNewData(setting.isOpen() ? (setting.isIntervalTime() ? this.setting.getIntervalData() : setting.getTimingData()) : null);
  }

  @Override
  protected void convert(BaseViewHolder helper, Object item) {
    bindTimeItem(helper, (String) item);
  }

  protected void bindTimeItem(BaseViewHolder helper, String item) {
    if (CommonUtil.isNullObject(setting)) {
      return;
    }
    boolean isChecked = !CommonUtil.isEmptyCollection((Collection) setting.getTimeList()) && setting.getTimeList().contains(item);
    if (isChecked) {
      helper.setImageResource(R.id.iv_select_status, R.drawable.ic_drink_water_notice_check);
      if (setting.isIntervalTime()) {
        selectedIntervalTime = item;
      }
    } else {
      helper.setImageResource(R.id.iv_select_status, R.drawable.ic_drink_water_notice_uncheck);
    }
    helper.setText(R.id.tv_time_info, item);
    // Only the row whose text equals lastIntervalTime gets the describing text; with interval data
    // {a, b, c}, only row c shows it.
    if (setting.isIntervalTime() && StringUtils2.equals(lastIntervalTime, item)) {
      helper.setGone(R.id.tv_info, true);
      helper.setText(R.id.tv_info, helper.itemView.getContext().getString(R.string.water_setting_interval_mode_describe, selectedIntervalTime));
    } else {
      helper.setGone(R.id.tv_info, false);
    }
  }
}
