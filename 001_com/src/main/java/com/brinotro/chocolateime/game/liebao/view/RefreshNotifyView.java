package com.brinotro.chocolateime.game.liebao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A notice that a page could not load: an image, a message and a button that asks for a reload.
 */
public class RefreshNotifyView extends LinearLayout {

    private final ImageView imageView;
    private final TextView textView;
    private final Button refreshButton;
    private OnRefreshClickListener listener;

    public RefreshNotifyView(Context context) {
        this(context, null);
    }

    public RefreshNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        refreshButton = new Button(context);
        refreshButton.setText("刷新");
        refreshButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
        addView(imageView);
        addView(textView);
        addView(refreshButton);
    }

    public void setRefreshText(String text) {
        textView.setText(text);
    }

    public void setRefreshImage(int resId) {
        imageView.setImageResource(resId);
    }

    public void setRefreshBtnText(String text) {
        refreshButton.setText(text);
    }

    /**
     * Whether the refresh button can be pressed.
     */
    public void setRefreshEnabled(boolean enabled) {
        refreshButton.setEnabled(enabled);
    }

    public void setOnRefreshClick(OnRefreshClickListener listener) {
        this.listener = listener;
    }

    /**
     * Told when the user asks for a reload.
     */
    public interface OnRefreshClickListener {
        void onRefresh();
    }
}
