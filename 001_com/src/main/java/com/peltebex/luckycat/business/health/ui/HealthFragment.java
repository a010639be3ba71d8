/*
 * Shows the health tab: a two-column grid of health types from the presenter, a detect button
 * whose clicks go through HealthDetectClickListener, a pulse view shown only when all four body
 * readings exist, and a tips popup. The popup closes itself after five seconds. applyTheme
 * registers a one-shot position callback that reports a show event, loads bottom ads and fetches
 * health data. refreshTypes and updateDetectState refresh the grid and detect state in place.
 */
package com.peltebex.luckycat.business.health.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.MainThreadHandler;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.decoration.SpacesItemDecoration;
import com.melrivik.core.common.widget.smartrefresh.layout.util.DensityUtil;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.adapter.HealthAdapter;
import com.peltebex.luckycat.business.health.presenter.HealthFragmentPresenter;
import com.peltebex.luckycat.business.main.ui.BaseMainFragment;
import com.peltebex.luckycat.business.manager.BodyInfoManager;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.bean.Body;
import com.peltebex.luckycat.common.bean.Type;
import com.peltebex.luckycat.common.dialog.HealthTipsPop;
import com.peltebex.luckycat.common.cache.PositionCache;
import com.peltebex.luckycat.common.event.listener.LifecycleCallback;
import com.peltebex.luckycat.common.widget.PluseView;

import java.util.List;

@RequiresPresenter(HealthFragmentPresenter.class)
public class HealthFragment extends BaseMainFragment<HealthFragmentPresenter> {
    private RecyclerView recyclerView;
    /**
     * Same list instance the adapter was built with. refreshTypes changes it in place so the
     * adapter sees the new items.
     */
    private List<Type> types;
    private HealthAdapter adapter;
    private SpacesItemDecoration spacesDecoration;
    private FrameLayout btnLayout, adContainer;
    private PluseView pulseView;
    private TextView detectText;
    private ImageView tipsIcon;
    private HealthTipsPop tipsPop;
    /**
     * Stops a second popup from opening. It is reset on dismiss, by the auto-dismiss runnable and
     * in onDestroy.
     */
    private boolean tipsShowing = false;
    /**
     * Runs the auto-dismiss. onDestroy sets it to null, and the runnable checks for that.
     */
    private MainThreadHandler handler = new MainThreadHandler(Looper.getMainLooper());

    @Override
    protected View createView(ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_health, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        types = getPresenter().ensureLoadHintManager();
        spacesDecoration = new SpacesItemDecoration(
                DensityUtil.dp2px(9),
                DensityUtil.dp2px(10));
        adapter = new HealthAdapter(types);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(spacesDecoration);
        recyclerView.setAdapter(adapter);
        Body body = BodyInfoManager.getInstance().getBody(getContext());
        // The pulse view appears only if the body exists and heart rate, blood oxygen and both
        // pressures are non-empty. Nothing here hides it; updateDetectState handles both cases.
        if (!CommonUtil.isNull(body)
                && !CommonUtil.isEmptyValue(body.getHeartRate())
                && !CommonUtil.isEmptyValue(body.getBloodOxygen())
                && !CommonUtil.isEmptyValue(body.getShrinkPressure())
                && !CommonUtil.isEmptyValue(body.getDiastolicPressure())
                && !CommonUtil.isNull(pulseView)) {
            pulseView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView(View contentView) {
        recyclerView = (RecyclerView) findView(contentView, R.id.rv_content);
        btnLayout = (FrameLayout) findView(contentView, R.id.fl_btn);
        pulseView = (PluseView) findView(contentView, R.id.pluseView);
        detectText = (TextView) findView(contentView, R.id.tv_detect);
        tipsIcon = (ImageView) findView(contentView, R.id.iv_tips);
        adContainer = (FrameLayout) findView(contentView, R.id.fl_ad_container);
    }

    @Override
    protected void bindEvents() {
        // If either view is missing, neither click listener is attached.
        if (CommonUtil.isNull(btnLayout) || CommonUtil.isNull(tipsIcon)) {
            return;
        }
        tipsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                TrackMethodHook.onClick(arg0);
                //上报埋点
                EventTracker.reportActivity("mop_10093", "", "click");
                createDefaultMaskConfig();
            }
        });
        btnLayout.setOnClickListener(new HealthDetectClickListener(this));
    }

    @Override
    protected void applyTheme() {
        super.applyTheme();
        // The callback unregisters itself before doing its work, so each registration reports,
        // loads ads and fetches data once. Every applyTheme call registers a new one.
        PositionCache.getInstance().register(new LifecycleCallback() {
            @Override
            public void onExecute() {
                PositionCache.getInstance().unregister(this);
                EventTracker.reportActivity("mop_10086", "", "show");
                getPresenter().loadBottomAds();
                getPresenter().fetchHealthData();
            }
        });
    }

    public void createDefaultMaskConfig() {
        if (ContextUtils.isActivityInvalid(getActivity())) {
            return;
        }
        if (CommonUtil.isNull(tipsIcon)) {
            return;
        }
        // A tap while the popup is already up does nothing.
        if (tipsShowing) {
            return;
        }
        tipsShowing = true;
        tipsPop = new HealthTipsPop(getActivity());
        tipsPop.setAnchor(tipsIcon).setGravity(Gravity.BOTTOM);
        tipsPop.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                tipsShowing = false;
            }
        });
        tipsPop.show();
        // Clears previously posted runnables so an older five-second timer cannot close this new
        // popup early.
        handler.removeAllCallbacks(null);
        // Auto-dismiss the tips popup after five seconds
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resets the flag even if the popup cannot be dismissed, so later taps can open it
                // again.
                tipsShowing = false;
                if (CommonUtil.isNull(tipsPop)) {
                    return;
                }
                if (ContextUtils.isActivityInvalid(getActivity())) {
                    return;
                }
                // onDestroy may have nulled the handler before this runs.
                if (CommonUtil.isNull(handler)) {
                    return;
                }
                handler.removeCallback(this);
                tipsPop.dismiss();
            }
        }, 5000);
    }

    /**
     * 细类型刷新
     */
    public void refreshTypes() {
        if (CommonUtil.isNull(adapter)) {
            return;
        }
        // The list is cleared and refilled rather than replaced, because the adapter holds this
        // exact instance.
        types.clear();
        types.addAll(getPresenter().ensureLoadHintManager());
        adapter.notifyDataSetChanged();
    }


    //心跳动画状态更新
    public void updateDetectState() {
        try {
            Body body = BodyInfoManager.getInstance().getBody(getContext());
            // The fragment must still be attached before its views are touched. Any exception
            // below is swallowed.
            if (CommonUtil.isNull(pulseView) || CommonUtil.isNull(detectText) || !isAdded()) {
                return;
            }
            if (!CommonUtil.isNull(body)
                    && !CommonUtil.isEmptyValue(body.getHeartRate())
                    && !CommonUtil.isEmptyValue(body.getBloodOxygen())
                    && !CommonUtil.isEmptyValue(body.getShrinkPressure())
                    && !CommonUtil.isEmptyValue(body.getDiastolicPressure())
                    && !CommonUtil.isEmptyValue(body.getHeartRate())) {
                pulseView.setVisibility(View.VISIBLE);
                // Existing readings set the button text to "detect again". Otherwise it reads
                // "start detection" and the pulse view is hidden but keeps its space.
                detectText.setText("重新检测");
            } else {
                pulseView.setVisibility(View.INVISIBLE);
                detectText.setText("开始检测");
            }
        } catch (Exception e) {
        }
    }

    public FrameLayout getAdContainer() {
        return adContainer;
    }

    @Override
    public void onDestroy() {
        if (!CommonUtil.isNull(handler)) {
            // Dropping pending runnables and the handler keeps the auto-dismiss from running
            // against a destroyed fragment.
            handler.removeAllCallbacks(null);
            handler = null;
        }
        if (!CommonUtil.isNull(tipsPop)) {
            // Dismisses the popup only if it is still on screen.
            if (tipsPop.isShowing()) {
                tipsPop.dismiss();
            }
        }
        tipsShowing = false;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
