package com.peltebex.luckycat.business.redpacket.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.melrivik.core.common.base._view.FrameLayoutWrapper;
import com.melrivik.core.toast.ToastUtils;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.redpacket.helper.RedPacketHelper;
import com.peltebex.luckycat.business.redpacket.helper.RedPacketRandomizer;
import com.peltebex.luckycat.business.redpacket.presenter.RedPacketPresenter;
import com.peltebex.luckycat.common.bean.RedPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * The red packet rain. The packets of the list fall one after another over the rain's time; a
 * tapped packet opens and its coins fly to the counter. When the last packet has fallen, the taps
 * are claimed from the server and the result card (GetMoneyConfirmView) offers to double them; a
 * rain without a tap closes the page.
 */
@RequiresPresenter(RedPacketPresenter.class)
public class RedPacketFrameLayout extends FrameLayoutWrapper<RedPacketPresenter> {

    /** Rain time when the server names none, in seconds. */
    private static final int DEFAULT_RAIN_SECONDS = 20;
    /** Time a packet takes to fall through the page. */
    private static final long FALL_MS = 3000L;

    private final List<RedPacketHelper> helpers = new ArrayList<>();
    private List<RedPacket> redPackets = new ArrayList<>();
    private int rainSeconds = DEFAULT_RAIN_SECONDS;
    private TextView moneyText;
    private GetMoneyConfirmView confirmView;
    private Bitmap[] packetBitmaps;
    private Bitmap openBitmap;
    private Bitmap goldBitmap;
    private RedPacketFrameListener frameListener;
    private boolean playing;
    private boolean claiming;
    private boolean noMoneyFinish = true;
    private int clicks;
    private int money;

    public RedPacketFrameLayout(Context context) {
        super(context);
    }

    public RedPacketFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RedPacketFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        inflater.inflate(R.layout.view_red_packet_rain, this);
        moneyText = (TextView) findView(R.id.tv_red_packet_money);
        confirmView = (GetMoneyConfirmView) findView(R.id.gmcv_red_packet);
        setWillNotDraw(false);
    }

    @Override
    protected void initData() {
        packetBitmaps = new Bitmap[]{
                BitmapFactory.decodeResource(getResources(), R.drawable.ic_redpacket_normal),
                BitmapFactory.decodeResource(getResources(), R.drawable.ic_redpacket_large)};
        openBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_redpacket_open);
        goldBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_redpacket_gold_active);
        showMoney();
    }

    @Override
    protected void initListener() {
    }

    /**
     * The page to close when the rain ends without a tap.
     */
    public void setActivityFinish(RedPacketFrameListener listener) {
        this.frameListener = listener;
    }

    public void setOnDialogClickListener(GetMoneyConfirmView.GetMoneyConfirmListener listener) {
        if (confirmView != null) {
            confirmView.setListener(listener);
        }
    }

    /**
     * @param packets     the packets of this rain, each with its coins
     * @param rainSeconds how long the rain lasts; 0 or less for 20 seconds
     */
    public void setRedPackets(List<RedPacket> packets, int rainSeconds) {
        this.redPackets = packets == null ? new ArrayList<RedPacket>() : new ArrayList<>(packets);
        this.rainSeconds = rainSeconds <= 0 ? DEFAULT_RAIN_SECONDS : rainSeconds;
    }

    /**
     * Starts the rain: packet i starts to fall i times (rain time / packets) after the start.
     */
    public void start() {
        if (playing || redPackets.isEmpty()) {
            return;
        }
        playing = true;
        clicks = 0;
        money = 0;
        showMoney();
        long gap = rainSeconds * 1000L / redPackets.size();
        for (int i = 0; i < redPackets.size(); i++) {
            final int index = i;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    dropPacket(index);
                }
            }, gap * i);
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                endRain();
            }
        }, gap * (redPackets.size() - 1) + FALL_MS + 200L);
        invalidate();
    }

    private void dropPacket(int index) {
        if (!playing || getWidth() <= 0) {
            return;
        }
        final Bitmap packet = RedPacketRandomizer.getInstance().pickRandomBitmap(packetBitmaps);
        int iconWidth = RedPacketRandomizer.getInstance().getBitmapWidth(packet);
        int iconHeight = packet == null ? iconWidth : packet.getHeight();
        int x = RedPacketRandomizer.getInstance().nextPosition(0, getWidth(), iconWidth);
        RedPacketHelper helper = RedPacketHelper.create(index, getContext(), iconWidth, iconHeight,
                getWidth(), getHeight(), x, FALL_MS);
        if (helper == null) {
            return;
        }
        helper.setCallback(new RedPacketHelper.Callback2() {
            @Override
            public void onPrepare(RedPacketHelper redPacketHelper) {
                redPacketHelper.setTargetX(moneyText == null ? getWidth() : (int) moneyText.getX());
                redPacketHelper.setTargetY(moneyText == null ? 0 : (int) moneyText.getY());
            }

            @Override
            public Bitmap getPrimaryBitmap() {
                return packet;
            }

            @Override
            public Bitmap getSecondaryBitmap() {
                return openBitmap;
            }

            @Override
            public Bitmap getTertiaryBitmap() {
                return goldBitmap;
            }
        });
        helpers.add(helper);
        helper.startFallAnimation(getHeight());
        invalidate();
    }

    /**
     * A tap on a falling packet opens it and adds its coins.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!playing || event.getAction() != MotionEvent.ACTION_DOWN) {
            return playing || super.onTouchEvent(event);
        }
        for (int i = helpers.size() - 1; i >= 0; i--) {
            RedPacketHelper helper = helpers.get(i);
            if (helper.isIdle() && !helper.isFinished()
                    && helper.getState() == RedPacketHelper.STATE_FLYING
                    && helper.contains((int) event.getX(), (int) event.getY())) {
                openPacket(helper);
                return true;
            }
        }
        return true;
    }

    private void openPacket(RedPacketHelper helper) {
        clicks++;
        Integer coins = redPackets.get(helper.getTag()).getMoney();
        money += coins == null ? 0 : coins;
        showMoney();
        helper.start();
    }

    private void showMoney() {
        if (moneyText != null) {
            moneyText.setText(getContext().getString(R.string.red_packet_money_count, money));
        }
    }

    /**
     * The last packet has fallen: claims the taps, or closes the page when there was none.
     */
    private void endRain() {
        if (!playing) {
            return;
        }
        playing = false;
        helpers.clear();
        invalidate();
        if (clicks == 0) {
            if (noMoneyFinish && frameListener != null) {
                frameListener.finish();
            }
            return;
        }
        claiming = true;
        getPresenter().claimRedPacket(String.valueOf(clicks));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        boolean moving = false;
        for (RedPacketHelper helper : helpers) {
            if (helper.isFinished()) {
                continue;
            }
            moving = true;
            helper.rememberOrigin();
            switch (helper.getState()) {
                case RedPacketHelper.STATE_FLYING:
                    if (helper.getPrimaryBitmap() != null) {
                        canvas.drawBitmap(helper.getPrimaryBitmap(), helper.getCurrentX(), helper.getCurrentY(), null);
                    }
                    break;
                case RedPacketHelper.STATE_SCALING:
                    if (helper.getSecondaryBitmap() != null) {
                        canvas.drawBitmap(helper.getSecondaryBitmap(), helper.getMatrix(), null);
                    }
                    break;
                case RedPacketHelper.STATE_MOVING:
                    if (helper.getTertiaryBitmap() != null) {
                        canvas.drawBitmap(helper.getTertiaryBitmap(), helper.getMatrix(), null);
                    }
                    break;
                default:
                    break;
            }
        }
        if (moving || playing) {
            postInvalidateOnAnimation();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Whether a rain without a tap closes the page by itself.
     */
    public void setNoMoneyFinish(boolean noMoneyFinish) {
        this.noMoneyFinish = noMoneyFinish;
    }

    /**
     * Back may leave the page unless the rain is falling or its coins are being claimed.
     */
    public boolean canGoBack() {
        return !playing && !claiming;
    }

    /**
     * The coins of the packets tapped in this rain.
     */
    public int getMoney() {
        return money;
    }

    /**
     * The claim succeeded: shows the result card with the minutes until the next rain.
     */
    public void showCoolingTime(String minutes) {
        claiming = false;
        if (confirmView != null) {
            confirmView.show(String.valueOf(money), minutes);
        }
    }

    /**
     * The claim failed: tells why and closes the page.
     */
    public void showFailure(int type, String text) {
        claiming = false;
        ToastUtils.showToast(getContext(), text);
        if (frameListener != null) {
            frameListener.finish();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        playing = false;
        helpers.clear();
        super.onDetachedFromWindow();
    }

    /**
     * The page the rain runs on.
     */
    public interface RedPacketFrameListener {
        void finish();
    }
}
