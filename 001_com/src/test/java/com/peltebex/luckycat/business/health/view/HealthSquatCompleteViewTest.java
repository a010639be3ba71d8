/*
 * Builds HealthSquatCompleteView inside a bare Robolectric activity and drives it through bindData
 * and onDoubled, reading texts and visibility after each step. The last two int arguments of
 * bindData choose the state: 2 against 4 is below the day's limit, and 5 against 4 is past it.
 */
package com.peltebex.luckycat.business.health.view;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.peltebex.luckycat.R;
import com.peltebex.luckycat.global.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The squat/shoulder completion page: before doubling it offers the video that doubles the coins,
 * after doubling another round, and past the day's limit only the way back.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class HealthSquatCompleteViewTest {

    /**
     * Reads the text of the TextView under root with the given id; the cast fails if the id names
     * another kind of view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void doublingIsOfferedOnceAndTheLimitEndsTheDay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HealthSquatCompleteView page = new HealthSquatCompleteView(activity);
        activity.setContentView(page);

        // Below the limit and not yet doubled, the double tag shows and the coin line is built
        // from the fourth argument, "100", followed by the coin word.
        page.bindData("display_type_squat", "task1", "1000", "100", "10000", 2, 4);
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_double_tag).getVisibility());
        assertEquals("不翻倍，再做一次", text(page, R.id.tv_health_complete_tips));
        assertEquals("100金币", text(page, R.id.tv_health_squat_coin));

        // onDoubled hides the tag and changes the button and hint texts without another bindData
        // call.
        page.onDoubled();
        assertEquals("再做一次", text(page, R.id.tv_health_squat_once_again));
        assertEquals(View.GONE, page.findViewById(R.id.tv_double_tag).getVisibility());
        assertEquals("连续完成动作,效果会更好哦", text(page, R.id.tvHealthSquatNotPlay));

        // Rebinding with count 5 against limit 4 empties the tips, changes the button to the way
        // back, and puts the count 5 into the hint.
        page.bindData("display_type_squat", "task1", "1000", "100", "10000", 5, 4);
        assertEquals("返回健康页面", text(page, R.id.tv_health_squat_once_again));
        assertEquals("", text(page, R.id.tv_health_complete_tips));
        assertEquals("你今天已经完成5次了", text(page, R.id.tvHealthSquatNotPlay));
    }
}
