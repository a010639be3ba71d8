/*
 * Plain TextView form of RewardCounter that shows the remaining seconds as text, with no ring or
 * scale.
 */
package android.support.shadow.rewardvideo.view;

import android.content.Context;
import android.support.shadow.rewardvideo.callback.RewardCounter;
import android.util.AttributeSet;
import android.widget.TextView;

public class CircleProgressView1 extends TextView implements RewardCounter {


    public CircleProgressView1(Context context) {
        this(context, null);
    }

    public CircleProgressView1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void setOverage(int second) {
        // Shows the value directly; unlike the drawn variants there is no clamping, so negative or
        // large numbers appear unchanged.
        setText(String.valueOf(second));
    }

    @Override
    public void setMax(int max) {

    }
}
