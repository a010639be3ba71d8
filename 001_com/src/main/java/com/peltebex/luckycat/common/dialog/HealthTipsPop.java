/*
 * Shows a non-cancelable, dimmed health-tips popup. It stretches a placeholder view to the
 * inherited displayHeight minus offsetHeight and makes that view swallow clicks. setupDialog
 * depends on placeView, which createView fills in.
 */
package com.peltebex.luckycat.common.dialog;

import android.content.Context;
import android.view.View;

import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.sweet_dialog.anim.DialogAnimation;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;

/**
 * <pre>
 *  @ comment:健康提示，这个dialog不做取消cancelable:false
 * </pre>
 */

public class HealthTipsPop extends SimpleBasePopup<HealthTipsPop> {

    private View placeView;
    public HealthTipsPop(Context context) {
        super(context);
        setAutoDismiss(false);
    }

    @Override
    public void setupDialog() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setShowAnimation((DialogAnimation) null);
        setDismissAnimation((DialogAnimation) null);
        setDimEnabled(true);

        // A layout without v_place skips the sizing and the click interception, but the popup
        // stays non-cancelable.
        if (CommonUtil.isNull(placeView)) {
            return;
        }
        // displayHeight and offsetHeight are inherited from SimpleBasePopup. The int cast drops
        // any fraction; for example, 1920 - 100.7 gives 1819.
        placeView.getLayoutParams().height = (int) (displayHeight - offsetHeight);
        // 拦截点击，不做处理
        placeView.setOnClickListener(v -> TrackMethodHook.onClick(v));
    }

    @Override
    public View createView() {
        View inflate = View.inflate(context, R.layout.dialog_health_tips, null);
        placeView = findViewIn(inflate, R.id.v_place);
        return inflate;
    }
}
