/*
 * Fills a DrinkSignView with eight cups, of which the first three are drunk, and lays out its grid
 * so that rows exist. It then checks a drunk cup, the first cup still to drink and the last cup by
 * their labels, their coin art and the visibility of their reward text. The art is compared by the
 * resource id that each image's drawable was created from.
 */
package com.peltebex.luckycat.business.health.ui;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.bean.Sport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The drink-water page's eight cups: drunk cups and the cups still to drink show their own art, and
 * the last cup is the box with no coin count.
 */
@RunWith(HostRunner.class)
@Config(application = Application.class)
public class DrinkSignViewTest {

    /**
     * Robolectric's drawable shadow remembers the resource id a drawable was inflated from, so the
     * art can be compared as R.drawable ids.
     */
    private static int imageRes(View item) {
        return shadowOf(((ImageView) item.findViewById(R.id.iv_drink_sign_coin)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void cupsShowWhetherTheyAreDrunkAndTheLastIsTheBox() {
        // A bare Activity hosts the view, so it has a window to attach to and lay out in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DrinkSignView view = new DrinkSignView(activity);
        activity.setContentView(view);
        List<Sport> cups = new ArrayList<>();
        // Cup i has times i of 8 and reward "+" followed by i×10, and cups 1–3 are done; for
        // example, cup 4 is not done and rewards "+40".
        for (int i = 1; i <= 8; i++) {
            Sport cup = new Sport();
            cup.setTimes(i);
            cup.setTotalTimes(8);
            cup.setDone(i <= 3);
            cup.setRewardNum("+" + (i * 10));
            cups.add(cup);
        }
        view.updateSports(cups);
        RecyclerView grid = view.findViewById(R.id.rv_content);
        // Measuring and laying out the grid creates the view holders; without it
        // findViewHolderForAdapterPosition would return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 400);

        assertEquals(8, grid.getAdapter().getItemCount());
        // Position 2 is cup 3, the last drunk one; position 3 is cup 4, the first still to drink;
        // position 7 is cup 8.
        View drunk = grid.findViewHolderForAdapterPosition(2).itemView;
        View toDrink = grid.findViewHolderForAdapterPosition(3).itemView;
        View last = grid.findViewHolderForAdapterPosition(7).itemView;
        assertEquals("第3杯", ((TextView) drunk.findViewById(R.id.tv_drink_sign_level)).getText().toString());
        assertEquals(R.drawable.ic_drink_water_reward_unable, imageRes(drunk));
        assertEquals(R.drawable.ic_drink_water_reward_enable, imageRes(toDrink));
        assertEquals("+40", ((TextView) toDrink.findViewById(R.id.tv_bounds)).getText().toString());
        // The eighth cup shows the box art, and its reward text is hidden but still takes up its
        // space.
        assertEquals(R.drawable.ic_drink_water_box_enable, imageRes(last));
        assertEquals(View.INVISIBLE, last.findViewById(R.id.tv_bounds).getVisibility());
    }
}
