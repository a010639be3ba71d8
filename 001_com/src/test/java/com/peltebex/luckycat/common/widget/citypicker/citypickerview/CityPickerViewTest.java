/*
 * Shows the picker on a real activity with a preset province, city and district, clicks the
 * confirm text in the popup's top bar, and checks the three names handed to CityPickListener. A
 * second test calls the static parsing and lookup helpers directly.
 */
package com.peltebex.luckycat.common.widget.citypicker.citypickerview;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltebex.luckycat.common.widget.citypicker.bean.CityDto;
import com.peltebex.luckycat.common.widget.citypicker.bean.DistrictBean;
import com.peltebex.luckycat.common.widget.citypicker.bean.ProvinceBean;
import com.peltebex.luckycat.common.widget.citypicker.citywheel.CityConfig;
import com.peltebex.luckycat.common.widget.citypicker.listener.CityPickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The group location picker: the wheels start on the group's current region and confirm hands the
 * three chosen levels to the listener.
 */
@RunWith(HostRunner.class)
@Config(application = android.app.Application.class)
public class CityPickerViewTest {

    @Test
    public void confirmHandsOverThePreselectedRegion() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CityPickerView picker = new CityPickerView();
        picker.init(activity);
        // e(7) and a(true) are passed as they stand. The configured province name is shorter than
        // the name picked back below, so matching the preset does not require the exact stored
        // name.
        picker.setConfig(new CityConfig.Builder().e(7).province("广东").city("深圳市").district("南山区")
                .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS).a(true).build());
        final String[] picked = new String[3];
        picker.setOnCityItemClickListener(new CityPickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityDto city, DistrictBean district) {
                picked[0] = province.getName();
                picked[1] = city.getName();
                picked[2] = district.getName();
            }
        });

        picker.showCityPicker();
        // Robolectric records the latest popup window shown, which is the picker's.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(picker.isShow());
        // The first child of the popup's content view is the bar that holds the confirm text.
        ViewGroup bar = (ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0);
        clickText(bar, "确定");

        assertEquals("广东省", picked[0]);
        assertEquals("深圳市", picked[1]);
        assertEquals("南山区", picked[2]);
    }

    @Test
    public void unknownRegionFallsBackToTheFirstAndBrokenDataGivesNothing() {
        // A name not found among the parsed provinces gives index 0, so the wheel falls back to
        // the first entry.
        assertEquals(0, CityPickerView.indexOf(CityPickerView.parseProvinces(
                "[{\"name\":\"北京市\"},{\"name\":\"上海市\"}]"), "火星"));
        // Text that is not JSON yields an empty list rather than an exception.
        assertEquals(0, CityPickerView.parseProvinces("not json").size());
    }

    /**
     * Searches only the bar's direct children. checkedPerformClick fails if the view cannot
     * actually be clicked, and a missing text raises an AssertionError naming it.
     */
    private static void clickText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                shadowOf(child).checkedPerformClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }
}
