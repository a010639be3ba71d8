/*
 * A BarrageView set up for the drink-water screen. The constructors only pass through to the base
 * class, so initDrinkWaterBarrage must be called to apply the type and row count.
 */
package com.peltebex.luckycat.business.health.view;

import android.content.Context;
import android.util.AttributeSet;

import com.gx.easttv.core_framework.utils.ScreenUtils;
import com.peltebex.luckycat.business.danmaku.view.BarrageView;

public class DrinkWaterBarrageView extends BarrageView{
    public DrinkWaterBarrageView(Context context) {
        super(context);
    }

    public DrinkWaterBarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrinkWaterBarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The row count follows the y size: for example, 2340 gives 4 rows, while exactly 2000 gives 3
     * because the test is strict.
     */
    public void initDrinkWaterBarrage() {
        setBarrageType("type_drink_water");
        // taller screens get an extra barrage row
        setRowNumber(ScreenUtils.getScreenSize(getContext()).y > 2000 ? 4 : 3);
    }
}
