/*
 * A TextView that starts a scale animation from an anim resource as soon as it is built, and lets
 * callers set text while turning that animation on or off. One animating flag links the start and
 * stop paths, so repeated start requests do nothing until a stop clears it.
 */
package com.peltebex.luckycat.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.R;

/**
 * 可缩放的文本控件
 */
public class ScaleTextView  extends TextView {

    private Context context;

    private boolean animating = false;

    public ScaleTextView(Context context) {
        this(context, null);
    }

    public ScaleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attachContext(context);
    }

    /**
     * Returns early when there is no context or while the flag says an animation is running, so
     * repeated calls never restart it mid-cycle.
     */
    private void playScaleAnimation(){
        if(CommonUtil.isNullObject(context)){
            return;
        }

        if(animating){
            return;
        }

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_scale_detect_text);
        startAnimation(animation);

        animating = true;
    }

    private void attachContext(Context context){
        this.context = context;
        playScaleAnimation();
    }

    private void stopScaleAnimation(){
        clearAnimation();
        animating = false;
    }

    public void setTextAndScale(String content, boolean scale){
        setText(content);
        if(scale){
            playScaleAnimation();
        }else {
            stopScaleAnimation();
        }
    }

}
