/*
 * init() must run first: it stores the context and parses the region asset into provinces.
 * showCityPicker() builds the popup in code, with two text buttons and three LoopView wheels whose
 * visibility follows the wheel type. Province, city and district are never stored; they are read
 * back from the wheels' selected indexes, so the wheel items and the province list must stay in
 * the same order. While the popup is shown, the activity window is dimmed, and dismissal restores
 * it.
 */
package com.peltebex.luckycat.common.widget.citypicker.citypickerview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltebex.luckycat.common.widget.citypicker.asset.AssetReader;
import com.peltebex.luckycat.common.widget.citypicker.bean.CityDto;
import com.peltebex.luckycat.common.widget.citypicker.bean.DistrictBean;
import com.peltebex.luckycat.common.widget.citypicker.bean.ProvinceBean;
import com.peltebex.luckycat.common.widget.citypicker.citywheel.CityConfig;
import com.peltebex.luckycat.common.widget.citypicker.listener.CityPickListener;
import com.peltebex.luckycat.common.widget.loopview.LoopView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Province / city / district picker shown at the bottom of the screen. The regions come from the
 * asset REGION_ASSET: a JSON array of provinces, each {"name", "cityList": [cities]}, each city
 * {"name", "cityList": [districts]}, each district {"name"}. Turning a wheel refills the wheels
 * right of it; confirm hands the three selected beans to the listener, cancel calls onCancel.
 */
public class CityPickerView {

    /**
     * A path inside the app's assets.
     */
    public static final String REGION_ASSET = "citypicker/china_city_data.json";

    /**
     * Set by init(); showCityPicker() works only when it is an Activity that is not finishing.
     */
    private Context context;
    private CityConfig config = new CityConfig.Builder().build();
    private CityPickListener listener;
    private final List<ProvinceBean> provinces = new ArrayList<>();
    private PopupWindow popupWindow;
    private LoopView provinceWheel;
    private LoopView cityWheel;
    private LoopView districtWheel;

    /**
     * Reads the regions once; a missing or broken asset leaves the picker empty.
     */
    public void init(Context context) {
        this.context = context;
        provinces.clear();
        // Clearing first means a second init() replaces the regions instead of appending them.
        provinces.addAll(parseProvinces(AssetReader.readAsset(context, REGION_ASSET)));
    }

    /**
     * A missing "name" gives an empty string. If an array element is not an object, a
     * JSONException stops the parse: the provinces already added are kept, and the one being built
     * is dropped.
     */
    static List<ProvinceBean> parseProvinces(String json) {
        List<ProvinceBean> result = new ArrayList<>();
        try {
            JSONArray provinceArray = new JSONArray(json);
            for (int i = 0; i < provinceArray.length(); i++) {
                JSONObject provinceObject = provinceArray.getJSONObject(i);
                ProvinceBean province = new ProvinceBean(provinceObject.optString("name"));
                JSONArray cityArray = provinceObject.optJSONArray("cityList");
                // The null check in the loop condition gives a province with no "cityList" an
                // empty city list; districts are handled the same way.
                for (int j = 0; cityArray != null && j < cityArray.length(); j++) {
                    JSONObject cityObject = cityArray.getJSONObject(j);
                    CityDto city = new CityDto(cityObject.optString("name"));
                    JSONArray districtArray = cityObject.optJSONArray("cityList");
                    for (int k = 0; districtArray != null && k < districtArray.length(); k++) {
                        city.getCityList().add(new DistrictBean(districtArray.getJSONObject(k).optString("name")));
                    }
                    province.getCityList().add(city);
                }
                result.add(province);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void setConfig(CityConfig config) {
        if (config != null) {
            this.config = config;
        }
    }

    public void setOnCityItemClickListener(CityPickListener listener) {
        this.listener = listener;
    }

    public boolean isShow() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Shows the picker over the activity given to init, with the configured region preselected.
     */
    public void showCityPicker() {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing() || provinces.isEmpty()) {
            return;
        }
        final Activity activity = (Activity) context;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = createButton(activity, "取消", Gravity.START | Gravity.CENTER_VERTICAL);
        TextView confirm = createButton(activity, "确定", Gravity.END | Gravity.CENTER_VERTICAL);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(activity);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        // All three wheels are always created and added; the wheel type only hides some, so the
        // refresh methods can always fill every wheel.
        provinceWheel = addWheel(activity, wheels, true);
        cityWheel = addWheel(activity, wheels, config.getWheelType() != CityConfig.WheelType.PRO);
        districtWheel = addWheel(activity, wheels, config.getWheelType() == CityConfig.WheelType.PRO_CITY_DIS);
        root.addView(wheels);

        provinceWheel.setItems(names(provinces));
        // indexOf returns 0 when nothing matches, so an unknown default falls back to the first
        // province. This must be set before refreshCities, which reads the province through
        // provinceWheel.
        provinceWheel.setInitPosition(indexOf(provinces, config.getDefaultProvinceName()));
        // The configured names are used only for the first fill. The listeners pass null, so
        // turning a wheel later resets the wheels to its right to their first item.
        refreshCities(config.getDefaultCityName(), config.getDefaultDistrict());
        provinceWheel.setListener(new LoopView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                refreshCities(null, null);
            }
        });
        cityWheel.setListener(new LoopView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                refreshDistricts(null);
            }
        });

        // Focusable and outside-touchable, so a touch outside dismisses the popup and the dismiss
        // listener runs.
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        if (config.isShowBackground()) {
            setBackgroundAlpha(activity, 0.5f);
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity on every dismissal, whether or not the window was dimmed.
                setBackgroundAlpha(activity, 1f);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first restores the window alpha before the listener runs. Hidden
                // wheels give null for the city or the district.
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onSelected(selectedProvince(), selectedCity(), selectedDistrict());
                }
            }
        });
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private TextView createButton(Context context, String text, int gravity) {
        TextView button = new TextView(context);
        // 14 dp converted to pixels using the screen density.
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setGravity(gravity);
        button.setText(text);
        button.setTextColor(Color.parseColor("#FF0ECDCB"));
        return button;
    }

    private LoopView addWheel(Context context, LinearLayout parent, boolean shown) {
        LoopView wheel = new LoopView(context);
        wheel.setItemsVisibleCount(config.getVisibleItemsCount());
        wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private void refreshCities(String cityName, String districtName) {
        ProvinceBean province = selectedProvince();
        List<CityDto> cities = province == null ? new ArrayList<CityDto>() : province.getCityList();
        cityWheel.setItems(names(cities));
        // A null or empty name selects index 0.
        cityWheel.setInitPosition(indexOf(cities, cityName));
        refreshDistricts(districtName);
    }

    private void refreshDistricts(String districtName) {
        CityDto city = selectedCity();
        List<DistrictBean> districts = city == null ? new ArrayList<DistrictBean>() : city.getCityList();
        districtWheel.setItems(names(districts));
        districtWheel.setInitPosition(indexOf(districts, districtName));
    }

    private ProvinceBean selectedProvince() {
        return pick(provinces, provinceWheel);
    }

    private CityDto selectedCity() {
        if (config.getWheelType() == CityConfig.WheelType.PRO) {
            return null;
        }
        ProvinceBean province = selectedProvince();
        return province == null ? null : pick(province.getCityList(), cityWheel);
    }

    private DistrictBean selectedDistrict() {
        if (config.getWheelType() != CityConfig.WheelType.PRO_CITY_DIS) {
            return null;
        }
        CityDto city = selectedCity();
        return city == null ? null : pick(city.getCityList(), districtWheel);
    }

    private static <T> T pick(List<T> list, LoopView wheel) {
        if (list.isEmpty()) {
            return null;
        }
        // Min keeps an index inside the list. Example: a wheel index of 5 on a list of 3 picks
        // item 2. An empty list, such as a city with no districts, gives null.
        return list.get(Math.min(wheel.getSelectedItem(), list.size() - 1));
    }

    private static List<String> names(List<?> beans) {
        List<String> names = new ArrayList<>();
        for (Object bean : beans) {
            // String.valueOf uses the bean's toString, which is its name.
            names.add(String.valueOf(bean));
        }
        return names;
    }

    /**
     * The index of the first item whose name starts the given name or is started by it
     * ("广东" finds "广东省"); 0 when none matches or the name is empty.
     */
    static int indexOf(List<?> beans, String name) {
        if (name == null || name.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < beans.size(); i++) {
            String itemName = String.valueOf(beans.get(i));
            // An item with an empty name matches any name, because every string starts with the
            // empty string, so it wins if it comes first.
            if (itemName.startsWith(name) || name.startsWith(itemName)) {
                return i;
            }
        }
        return 0;
    }

    private static void setBackgroundAlpha(Activity activity, float alpha) {
        // The changed attributes must be set back on the window for the new alpha to take effect.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
