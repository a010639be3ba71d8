/*
 * A card overlay that starts hidden, is filled and shown by show, and hides itself when either of
 * its two buttons is tapped. show stores the coin text so the double button can pass it to
 * onConfirm and the close button to onClose. onShown fires after the card becomes visible. The
 * listener is optional and may be set at any time before a tap.
 */
package com.peltebex.luckycat.business.redpacket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peltebex.luckycat.R;

/**
 * The result card of a red packet rain: the coins won, when the next rain comes, a button that
 * doubles the coins through a reward video and a close button.
 */
public class GetMoneyConfirmView extends FrameLayout {

    private TextView moneyText;
    private TextView coolingText;
    /**
     * The coins from the last show call. It is null if show has not been called, and is passed as
     * is to both callbacks.
     */
    private String coins;
    private GetMoneyConfirmListener listener;

    public GetMoneyConfirmView(Context context) {
        this(context, null);
    }

    public GetMoneyConfirmView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GetMoneyConfirmView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_get_money_confirm, this);
        moneyText = findViewById(R.id.tv_get_money_coins);
        coolingText = findViewById(R.id.tv_get_money_cooling);
        findViewById(R.id.tv_get_money_double).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card hides before the listener runs, so isShowing already returns false
                // inside onConfirm.
                setVisibility(GONE);
                if (listener != null) {
                    listener.onConfirm(coins);
                }
            }
        });
        findViewById(R.id.iv_get_money_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                if (listener != null) {
                    listener.onClose(coins);
                }
            }
        });
        // Clickable, so taps on the card's empty areas are consumed instead of reaching the views
        // below.
        setClickable(true);
        setVisibility(GONE);
    }

    public void setListener(GetMoneyConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the card for the coins won and the minutes until the next rain.
     */
    public void show(String coins, String coolingMinutes) {
        this.coins = coins;
        moneyText.setText(getContext().getString(R.string.red_packet_get_money_coins, coins));
        coolingText.setText(getContext().getString(R.string.red_packet_get_money_cooling, coolingMinutes));
        // Visibility is set before onShown, so the listener sees isShowing as true.
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.onShown();
        }
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * What the user does with the card.
     */
    public interface GetMoneyConfirmListener {

        void onShown();

        /** Double the coins. */
        void onConfirm(String coins);

        /** Keep the coins as they are. */
        void onClose(String coins);
    }
}
