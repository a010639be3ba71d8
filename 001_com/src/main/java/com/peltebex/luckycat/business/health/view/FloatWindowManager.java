/*
 * Shows a full-screen overlay that reminds the user to drink water, filled from a BannerPushJump.
 * show posts work to the main looper. The posted task builds the window parameters and the
 * inflated view once, then checks these in order: the context, the showing flag,
 * AppLauncher.isAllowed and AppLinkRouter.isContextActive. The first check that fails is reported
 * through FloatWindowCallback.onError with one of the error codes. On success tryAddView binds the
 * content, adds the view and sets showing. The close and action buttons remove the overlay and
 * clear showing, and the action button then routes into the app.
 */
package com.peltebex.luckycat.business.health.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx.easttv.core_framework.log.LogHelper;
import com.melrivik.core.app.sdk.listener.AppForegroundTracker;
import com.melrivik.core.common.util.AppLauncher;
import com.melrivik.core.common.util.CommonUtil;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.applink.dispatch.AppLinkRouter;
import com.peltebex.luckycat.business.banner_push.bean.BannerPushJump;
import com.peltebex.luckycat.business.main.ui.MainActivity;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.image.ImageLoader;
import com.peltebex.luckycat.common.util.IntentNavigator;

public class FloatWindowManager {
    /**
     * The single shared instance made by getInstance. The view, window parameters and context it
     * holds are reused across every show.
     */
    private static FloatWindowManager instance;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private Context context;

    private View floatView;
    private TextView tipText;
    private TextView titleText;
    private ImageView iconView;
    private TextView actionText;

    /** 浮窗是否显示中 */
    private boolean showing;
    /**
     * Main-looper handler that show posts to. It is created on demand and set to null after any
     * error or successful add, so the next show builds a new one.
     */
    private Handler handler;

    /**
     * Codes passed to FloatWindowCallback.onError: already showing, app link check failed, null
     * context, permission check, and view still attached or missing window parameters.
     */
    private final int errorAlreadyShowing = 1;
    private final int errorNoAppLink = 2;
    private final int errorNoContext = 3;
    private final int errorNoPermission = 4;
    private final int errorBusy = 5;

    private FloatWindowManager() {

    }

    /**
     * Double-checked creation under the class lock, so every caller gets the same instance.
     */
    public static FloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }

    /** 初始化窗口参数和浮窗视图 */
    private void prepareWindow(Context context) {
        // Each piece is built only while it is null. The context from the first call is therefore
        // kept, and contexts passed to later calls are ignored here.
        if (CommonUtil.isNull(this.context)) {
            this.context = context;
        }
        if (CommonUtil.isNull(windowManager)) {
            windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        }
        if (CommonUtil.isNull(layoutParams)) {
            layoutParams = new WindowManager.LayoutParams();
            //判断Android版本，设置相关相关参数
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // API 26 and later require TYPE_APPLICATION_OVERLAY for app overlays; older
                // releases use TYPE_SYSTEM_ALERT.
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            layoutParams.packageName = this.context.getPackageName();
            // The window fills the screen, and FLAG_LAYOUT_NO_LIMITS lets it extend past the
            // screen edges.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        }

        if (CommonUtil.isNull(floatView)) {
            floatView = View.inflate(this.context, R.layout.view_water_remind_on_top, null);
            tipText = floatView.findViewById(R.id.tv_tip);
            titleText = floatView.findViewById(R.id.tv_title);
            iconView = floatView.findViewById(R.id.iv_pic);
            actionText = floatView.findViewById(R.id.tv_to_handle);
            floatView.findViewById(R.id.close_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackMethodHook.onClick(v);
                    EventTracker.reportActivity("mop_10299", "", "close");
                    removeFloatView();
                }
            });
            actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackMethodHook.onClick(v);
                    EventTracker.reportActivity("mop_10299", "", "click");
                    removeFloatView();
                    // The context is checked after removal so the overlay closes even without one.
                    // With no context, no navigation happens.
                    if (CommonUtil.isNull(FloatWindowManager.this.context)) {
                        return;
                    }
                    // The app is brought up first when MainActivity is not open. A logged-out user
                    // is then sent to login instead of the drink-water page.
                    if (!AppForegroundTracker.isActivityOpen(MainActivity.class.getName())) {
                        AppLauncher.launchApp(FloatWindowManager.this.context);
                    }
                    UserManager userManager = UserManager.getInstance();
                    if (!userManager.isLoggedIn()) {
                        IntentNavigator.openLoginDefault(FloatWindowManager.this.context);
                        return;
                    }
                    IntentNavigator.openDrinkWater(FloatWindowManager.this.context);
                }
            });
        }
    }



    /**
     * 绑定内容
     */
    private void bindContent(BannerPushJump content) {
        // A field is set only when both its view and its value exist. An empty title or
        // description leaves the previous text in place.
        if (CommonUtil.isNull(content)) {
            return;
        }
        if (!CommonUtil.isNull(tipText) && !CommonUtil.isEmpty(content.getDesc())) {
            tipText.setText(content.getDesc());
        }
        if (!CommonUtil.isNull(titleText) && !CommonUtil.isEmpty(content.getTitle())) {
            titleText.setText(content.getTitle());
        }
        if (!CommonUtil.isNull(iconView) && !CommonUtil.isEmpty(content.getPicUrl())) {
            ImageLoader.loadImage(context, iconView, content.getPicUrl());
        }
    }

    /** 通知显示成功 */
    private void notifyShown(FloatWindowCallback callback) {
        if (!CommonUtil.isNull(callback)) {
            callback.onShown();
        }
    }

    /** 通知显示失败 */
    private void notifyError(FloatWindowCallback callback, int code) {
        // Any error also drops the handler; shows already queued still run.
        LogHelper.e("floatWindow>>>>sendError>>>" + code);
        if (!CommonUtil.isNull(callback)) {
            callback.onError(code);
        }
        cancelPending();
    }

    /** 添加视图 */
    private void tryAddView(FloatWindowCallback callback, BannerPushJump content) {
        //确保浮窗没显示
        if (floatView.getParent() != null || layoutParams == null) {
            // A parent means the view is still attached to a window, and adding it again would
            // fail, so this reports errorBusy.
            notifyError(callback, errorBusy);
            return;
        }
        //绑定资源
        bindContent(content);
        // Content is bound before addView so the first frame shows it. showing becomes true only
        // after the onShown callback returns.
        windowManager.addView(floatView, layoutParams);
        EventTracker.reportActivity("mop_10299", "", "show");
        notifyShown(callback);
        showing = true;
        cancelPending();
    }

    private void removeFloatView() {
        // Does nothing when the view was never built or is not attached, so a second close or
        // action tap is a no-op.
        if (CommonUtil.isNull(floatView) || CommonUtil.isNull(floatView.getParent())) {
            return;
        }
        // removeViewImmediate detaches synchronously, so a show posted right after sees no parent.
        windowManager.removeViewImmediate(floatView);
        showing = false;
    }

    private void cancelPending() {
        if (!CommonUtil.isNull(handler)) {
            handler = null;
        }
    }

    /**
     * Callable from any thread, since all window work runs in the posted runnable on the main
     * thread. With a null context the runnable reports errorNoContext without touching the window.
     */
    public void show(final Context context, final BannerPushJump content, final FloatWindowCallback callback) {
        LogHelper.e("floatWindow>>>>show>>>");
        if (CommonUtil.isNull(handler)) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override public void run() {
                if (!CommonUtil.isNull(context)) {
                    //初始化
                    prepareWindow(context);
                    if (showing) {
                        notifyError(callback, errorAlreadyShowing);
                        return;
                    }
                    boolean requiredPermission = AppLauncher.isAllowed(context);
                    if (requiredPermission) {
                        notifyError(callback, errorNoPermission);
                        return;
                    }
                    // Uses the context stored by the first prepareWindow call, not the context
                    // passed to this show.
                    boolean allowOutside = AppLinkRouter.isContextActive(FloatWindowManager.this.context);
                    if (!allowOutside) {
                        notifyError(callback, errorNoAppLink);
                        return;
                    }
                    tryAddView(callback, content);
                } else {
                    notifyError(callback, errorNoContext);
                }
            }
        });

    }

    /**
     * Each posted request reports one outcome: onShown after the view is added, or onError with
     * one of the codes above.
     */
    public interface FloatWindowCallback {
        void onShown();
        void onError(int code);
    }
}
