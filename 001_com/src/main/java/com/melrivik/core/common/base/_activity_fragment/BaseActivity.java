/*
 * Gives the app's activities a shared lifecycle, status bar handling and title bar. onCreate runs
 * a fixed sequence: it finishes at once when this is the main activity but not its task root, then
 * locks portrait, optionally goes full screen, applies a subclass theme, caches two title font
 * sizes in sp, inflates the subclass layout, binds views, colors the status bar, wires the title
 * bar, and finally calls initView, initData, initListener and initRequest in that order. Title bar
 * views are found by fixed ids and may be absent, so every setter checks them for null first.
 * Status bar color flows from getStatusBarColor through setStatusBarColorOrDefault, which swaps in
 * a default, to applyStatusBar, which drives one lazily built SystemBarHelper. A destroyed flag,
 * cleared in onCreate and onResume and set in onDestroy, lets isInvalid() stop work on a torn-down
 * activity.
 */
package com.melrivik.core.common.base._activity_fragment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.graphics.ColorUtils;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.gx.easttv.core.common.infrastructure.expansion._activity_fragment._BeamBaseActivity;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.DensityUtils;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.java02014.onceclick.aop.AOnceClick;
import com.java02014.onceclick.aop.OnceClickAspectJ;
import com.melrivik.core.R;
import com.melrivik.core.app.AppConfig2;
import com.melrivik.core.app.sdk.SdkConfig;
import com.melrivik.core.common.base.AppEventHolder;
import com.melrivik.core.common.util.ActivityUtils;
import com.melrivik.core.common.util.AppConstants;
import com.melrivik.core.common.util.AppLauncher;
import com.melrivik.core.common.util.DisplayUtil;
import com.melrivik.core.common.widget.systembar.SystemBarHelper;
import com.prefaceio.tracker.TrackMethodHook;

import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基类activity
 */
public abstract class BaseActivity<T extends LoadHintFragmentBase> extends _BeamBaseActivity<T> {
    public static final String TAG = "BaseActivity";

    /**
     * Set to this in onCreate; it is null before then, which is why applyTheme and
     * getBannerContainer check it.
     */
    protected Context context;
    /**
     * Taken when the object is built, so subclasses can use the shared event holder and the
     * default bus without looking them up.
     */
    protected AppEventHolder appState = AppEventHolder.getInstance();
    protected EventBus eventBus = EventBus.getDefault();

    //系统状态栏管理
    protected SystemBarHelper systemBar;

    /**
     * Title bar views filled by initTitleBar; any of them is null when the subclass layout lacks
     * that id.
     */
    protected View titleBar;
    protected ImageView titleBackIcon;
    protected ImageView titleCenterIcon;
    protected TextView titleContent;
    protected TextView titleOptions;
    protected View titleOptionsPromLayout;
    protected ImageView titleOptionsIcon;
    protected TextView titleProm;
    protected TextView titleBackContent;
    protected View titleBackLayout;
    protected View titleOptionsLayout;

    /**
     * Cleared in onCreate and onResume and set first thing in onDestroy; isInvalid() reads it.
     */
    private boolean destroyed = false;
    /**
     * Returned by ButterKnife.bind in onCreate and released in onDestroy.
     */
    private Unbinder unbinder;

    /**
     * Returning 0 or -1 skips setContentView; otherwise the method is called a second time for the
     * actual inflation, so it should return the same id both times.
     */
    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so the superclass is set up even when this activity finishes
        // on the next line.
        super.onCreate(savedInstanceState);
        // When AppLauncher reports this as the main activity and it is not the root of its task,
        // the activity finishes and none of the setup below runs.
        if (AppLauncher.isMainActivity(this, this) && !isTaskRoot()) {
            finish();
            return;
        }

        // Reset because the same flag is also cleared on resume and set on destroy.
        destroyed = false;
        // Portrait is forced here and again in onResume, so subclasses cannot keep another
        // orientation.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (useLightStatusBar()) {//设置沉浸式状态栏
            DisplayUtil.setFullScreen(this, true);
        }
        // Must come before applyTheme and getBannerContainer, which return early while context is
        // null.
        context = this;
        // The theme is applied before setContentView so the inflated views pick it up.
        applyTheme();
        getBannerContainer();
        int layoutId = getLayoutId();
        if (layoutId != -1 && layoutId != 0) {
            setContentView(getLayoutId());
        }
        // Bound after setContentView, since ButterKnife looks up views in the inflated layout.
        unbinder = ButterKnife.bind(this);
        // Status bar and title bar are set up before the subclass hooks, so initView can override
        // their defaults with the setters below.
        initStatusBar();
        initTitleBar();
        // Subclass hooks run in this fixed order, each receiving the same saved state; initRequest
        // is last and is empty by default.
        initView(savedInstanceState);
        initData(savedInstanceState);
        initListener();
        initRequest();
    }

    /**
     * Skipped for an invalid activity; getThemeId() returning 0 or -1 keeps the theme the activity
     * already has.
     */
    private void applyTheme() {
        if (isInvalid() || ObjectUtils.isNull(context)) {
            return;
        }
        int themeId = getThemeId();
        if (themeId != -1 && themeId != 0) {
            setTheme(themeId);
        }
    }

    /**
     * Reads two dimension resources, converts each from px to sp with DensityUtils and stores the
     * results under fixed keys through AppConstants. It runs on create and on every resume, so the
     * stored sizes follow the resources as read through the getResources() override.
     */
    private void getBannerContainer() {
        if (isInvalid() || ObjectUtils.isNull(context)) {
            return;
        }

        Resources r = context.getResources();
        float px = r.getDimension(R.dimen.news_item_ts_title);
        int sp = DensityUtils.px2sp(px);
        AppConstants.putInt(context, "gxcoreframework_font_size_news_title", sp);

        float px2 = r.getDimension(R.dimen.news_item_ts_tag);
        int sp2 = DensityUtils.px2sp(px2);
        AppConstants.putInt(context, "gxcoreframework_font_size_news_tag", sp2);
    }

    /**
     * -1 means no theme change; subclasses return a style resource id to have it applied on create
     * and resume.
     */
    public int getThemeId() {
        return -1;
    }

    /**
     * 构造初始化界面请求参数
     */
    protected void initRequest() {
    }

    /**
     * Color.WHITE equals -1 as an int, so setStatusBarColorOrDefault replaces this default with
     * the configured default color. Return null to skip status bar coloring entirely.
     */
    public Integer getStatusBarColor() {
        return Color.WHITE; //默认跟着主题走
    }

    /**
     * When non-null, applyStatusBar hands this view to SystemBarHelper and paints its background
     * with the status bar color.
     */
    protected View getStatusBarView() {
        return null;
    }

    protected boolean isStatusBarEnabled() {
        return true;
    }

    protected boolean isStatusBarDarkIcons() {
        return true;
    }
    /**
     * When true, onCreate calls DisplayUtil.setFullScreen before the theme and layout are applied.
     */
    protected boolean useLightStatusBar() {
        return false;
    }

    /**
     * applyStatusBar reads this method, not its tinted argument, to decide whether to set the
     * status bar color.
     */
    protected boolean isStatusBarTinted() {
        return true;
    }

    /**
     * Called once from onCreate after the layout is set; setStatusBarColor applies a new color
     * later without the default swap.
     */
    protected void initStatusBar() {
        setStatusBarColorOrDefault(getStatusBarColor(), isStatusBarTinted(), isStatusBarDarkIcons());
    }

    public View getTitleOptionsLayout() {
        return titleOptionsLayout;
    }

    protected boolean hasTitleBar() {
        return false;
    }

    /**
     * Public and called from onCreate; calling it again re-finds the views, hides them again and
     * installs fresh listeners.
     */
    public void initTitleBar() {
        titleBar = findView(R.id.titleBar);
        titleBackIcon = (ImageView) findView(R.id.iv_title_back);
        titleContent = (TextView) findView(R.id.tv_title_content);
        titleOptions = (TextView) findView(R.id.tv_title_options);
        titleCenterIcon = (ImageView) findView(R.id.iv_title_center);
        titleBackContent = (TextView) findView(R.id.tv_title_back_content);
        titleBackLayout = findView(R.id.ll_title_back);
        titleOptionsLayout = findView(R.id.fl_title_options);
        titleOptionsPromLayout = findView(R.id.rl_title_options_prom);
        titleOptionsIcon = (ImageView) findView(R.id.iv_title_options);
        titleProm = (TextView) findView(R.id.tv_title_prom);

        // Title text, options text, options icon, center icon and options layout start hidden; the
        // setters below show each one when given content. The back layout and back icon keep their
        // layout visibility.
        if (!ObjectUtils.isNull(titleContent)) {
            titleContent.setVisibility(View.GONE);
        }
        if (!ObjectUtils.isNull(titleOptions)) {
            titleOptions.setVisibility(View.GONE);
        }
        if (!ObjectUtils.isNull(titleOptionsIcon)) {
            titleOptionsIcon.setVisibility(View.GONE);
        }
        if (!ObjectUtils.isNull(titleCenterIcon)) {
            titleCenterIcon.setVisibility(View.GONE);
        }
        if (!ObjectUtils.isNull(titleOptionsLayout)) {
            titleOptionsLayout.setVisibility(View.GONE);
        }

        // Each listener is a TitleClick subclass holding this activity and calling one overridable
        // hook; the badge and the options text both call onTitleOptionsClick.
        if (!ObjectUtils.isNull(titleBackIcon)) {
            titleBackIcon.setOnClickListener(new AnonymousClass1(this));
        }

        if (!ObjectUtils.isNull(titleBackContent)) {
            titleBackContent.setOnClickListener(new AnonymousClass2(this));
        }

        if (!ObjectUtils.isNull(titleOptionsIcon)) {
            titleOptionsIcon.setOnClickListener(new AnonymousClass3(this));
        }

        if (!ObjectUtils.isNull(titleOptions)) {
            titleOptions.setOnClickListener(new AnonymousClass4(this));
        }

        if (!ObjectUtils.isNull(titleProm)) {
            titleProm.setOnClickListener(new AnonymousClass5(this));
        }

        // Runs after the title views are found and their listeners set, so subclasses can add
        // their own title views or change these.
        initTitleBarExtra();
    }

    protected void initTitleBarExtra() {

    }

    /**
     * Finishes only while the back icon is present and VISIBLE; finishIfNeeded also hides the
     * keyboard first.
     */
    protected void onTitleBackDefaultClick() {
        finishIfNeeded(!ObjectUtils.isNull(titleBackIcon) && titleBackIcon.getVisibility() == View.VISIBLE);
    }

    protected void onTitleBackContentClick() {
    }

    protected void onTitleOptionsIconClick() {
    }

    protected void onTitleOptionsClick() {
    }

    /**
     * Only hides the soft keyboard through ActivityUtils; it does not finish the activity.
     */
    private void closeActivity(View view) {
        ActivityUtils.hideSoftInput(this);
    }

    public void closeCurrentActivity() {
        closeActivity(null);
    }

    /**
     * A null view or a resource of 0 or -1 leaves the current background unchanged.
     */
    public static void setBackgroundRes(View view, int backgroundRes) {
        if (ObjectUtils.isNull(view))
            return;
        if (backgroundRes == 0 || backgroundRes == -1)
            return;
        view.setBackgroundResource(backgroundRes);
    }

    public void setTitleBarColor(int color) {
        if (!ObjectUtils.isNull(titleBar)) {
            titleBar.setBackgroundColor(color);
        }
    }

    /**
     * Color 0 is fully transparent, so the title bar shows what lies behind it.
     */
    public void clearTitleBarBackground() {
        if (!ObjectUtils.isNull(titleBar)) {
            titleBar.setBackgroundColor(0);
        }
    }

    public void setTitleContent(String title) {
        if (!ObjectUtils.isNull(titleContent)) {
            titleContent.setVisibility(View.VISIBLE);
            titleContent.setText(title);
        }
    }

    public void setTitleRes(int title) {
        if (!ObjectUtils.isNull(titleContent)) {
            titleContent.setVisibility(View.VISIBLE);
            titleContent.setText(getResources().getString(title));
        }
    }

    public void setTitleTextColor(int color) {
        if (!ObjectUtils.isNull(titleContent)) {
            titleContent.setTextColor(color);
        }
    }

    /**
     * INVISIBLE keeps the back area's space in the layout, so the title text stays put;
     * setTitleBackVisibility uses GONE and frees that space.
     */
    public void setTitleBackShown(boolean show) {
        if (!ObjectUtils.isNull(titleBackLayout)) {
            titleBackLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }

        if (!ObjectUtils.isNull(titleBackIcon)) {
            titleBackIcon.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setTitleBackVisibility(boolean visibility) {
        if (!ObjectUtils.isNull(titleBackLayout)) {
            titleBackLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }

        if (!ObjectUtils.isNull(titleBackIcon)) {
            titleBackIcon.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    public void setTitleBackIconRes(int res) {
        if (!ObjectUtils.isNull(titleBackLayout)) {
            titleBackLayout.setVisibility(View.VISIBLE);
        }

        if (!ObjectUtils.isNull(titleBackIcon)) {
            titleBackIcon.setVisibility(View.VISIBLE);
            titleBackIcon.setImageResource(res);
        }
    }

    /**
     * Same as {@link #setTitleBackIconRes(int)}.
     */
    public void setBackIcon(int res) {
        setTitleBackIconRes(res);
    }

    /**
     * Hides the soft keyboard, as leaving the page does.
     */
    public void onBackClick() {
        closeCurrentActivity();
    }

    public void setTitleBackText(String title) {
        if (!ObjectUtils.isNull(titleBackLayout)) {
            titleBackLayout.setVisibility(View.VISIBLE);
        }
        if (!ObjectUtils.isNull(titleBackContent)) {
            titleBackContent.setText(title);
        }
    }

    /**
     * Unlike setTitleBackText, this also makes the back icon visible.
     */
    public void setTitleBackTextRes(int title) {
        if (!ObjectUtils.isNull(titleBackLayout)) {
            titleBackLayout.setVisibility(View.VISIBLE);
        }
        if (!ObjectUtils.isNull(titleBackIcon)) {
            titleBackIcon.setVisibility(View.VISIBLE);
        }
        if (!ObjectUtils.isNull(titleBackContent)) {
            titleBackContent.setText(getResources().getString(title));
        }
    }

    public void setTitleCenterIconRes(int res) {
        if (!ObjectUtils.isNull(titleCenterIcon)) {
            titleCenterIcon.setVisibility(View.VISIBLE);
            titleCenterIcon.setImageResource(res);
        }
    }

    /**
     * Toggles the options layout, badge layout and options icon together; the options text and
     * badge text keep their own visibility.
     */
    public void setTitleOptionsVisible(boolean visible) {
        if (!ObjectUtils.isNull(titleOptionsLayout)) {
            titleOptionsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        if (!ObjectUtils.isNull(titleOptionsPromLayout)) {
            titleOptionsPromLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        if (!ObjectUtils.isNull(titleOptionsIcon)) {
            titleOptionsIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setTitleOptionsText(String options) {
        if (!ObjectUtils.isNull(titleOptionsLayout)) {
            titleOptionsLayout.setVisibility(View.VISIBLE);
        }

        if (!ObjectUtils.isNull(titleOptions)) {
            titleOptions.setVisibility(View.VISIBLE);
            titleOptions.setText(options);
        }
    }

    public void setTitleOptionsRes(int options) {
        if (!ObjectUtils.isNull(titleOptionsLayout)) {
            titleOptionsLayout.setVisibility(View.VISIBLE);
        }

        if (!ObjectUtils.isNull(titleOptions)) {
            titleOptions.setVisibility(View.VISIBLE);
            titleOptions.setText(getResources().getString(options));
        }
    }

    /**
     * Showing a badge also reveals the options layout, badge layout and icon.
     */
    public void setPromText(String prom) {
        if (!ObjectUtils.isNull(titleOptionsLayout)) {
            titleOptionsLayout.setVisibility(View.VISIBLE);
        }
        if (!ObjectUtils.isNull(titleOptionsPromLayout)) {
            titleOptionsPromLayout.setVisibility(View.VISIBLE);
        }
        if (!ObjectUtils.isNull(titleOptionsIcon)) {
            titleOptionsIcon.setVisibility(View.VISIBLE);
        }
        if (!ObjectUtils.isNull(titleProm)) {
            // An empty string or "0" hides the badge, so a count of zero shows nothing; "3" shows
            // the badge with text 3.
            if (StringUtils2.isEmpty(prom) || StringUtils2.isEqual(prom, "0")) {
                titleProm.setVisibility(View.GONE);
            } else {
                titleProm.setVisibility(View.VISIBLE);
                titleProm.setText(prom);
            }
        }

    }

    public void setTitleOptionsTextColor(int color) {
        if (!ObjectUtils.isNull(titleOptions)) {
            titleOptions.setTextColor(color);
        }
    }

    /**
     * Same body as setOptionsIcon below: both reveal the options area and set the icon image.
     */
    public void setTitleOptionsIconRes(int res) {
        if (!ObjectUtils.isNull(titleOptionsLayout)) {
            titleOptionsLayout.setVisibility(View.VISIBLE);
        }
        if (!ObjectUtils.isNull(titleOptionsPromLayout)) {
            titleOptionsPromLayout.setVisibility(View.VISIBLE);
        }
        if (!ObjectUtils.isNull(titleOptionsIcon)) {
            titleOptionsIcon.setVisibility(View.VISIBLE);
            titleOptionsIcon.setImageResource(res);
        }
    }

    public void setOptionsIcon(int res) {
        if (!ObjectUtils.isNull(titleOptionsLayout)) {
            titleOptionsLayout.setVisibility(View.VISIBLE);
        }
        if (!ObjectUtils.isNull(titleOptionsPromLayout)) {
            titleOptionsPromLayout.setVisibility(View.VISIBLE);
        }
        if (!ObjectUtils.isNull(titleOptionsIcon)) {
            titleOptionsIcon.setVisibility(View.VISIBLE);
            titleOptionsIcon.setImageResource(res);
        }
    }

    /**
     * Sets the selected state, which changes the image only when the icon's drawable has a
     * selected state.
     */
    public void setTitleOptionsIconSelected(boolean selected) {
        if (!ObjectUtils.isNull(titleOptionsLayout)) {
            titleOptionsLayout.setVisibility(View.VISIBLE);
        }
        if (!ObjectUtils.isNull(titleOptionsPromLayout)) {
            titleOptionsPromLayout.setVisibility(View.VISIBLE);
        }
        if (!ObjectUtils.isNull(titleOptionsIcon)) {
            titleOptionsIcon.setVisibility(View.VISIBLE);
            titleOptionsIcon.setSelected(selected);
        }
    }

    /**
     * Fake bold is drawn on the title's paint, which works with any typeface.
     */
    public void setTitleBold(boolean bold) {
        if (!ObjectUtils.isNull(titleContent)) {
            TextPaint textPaint = titleContent.getPaint();
            if (!ObjectUtils.isNull(textPaint)) {
                textPaint.setFakeBoldText(bold);
            }
        }
    }

    /**
     * True after onDestroy has run or when ContextUtils reports the activity as destroyed.
     */
    public boolean isInvalid() {
        return destroyed || ContextUtils.isActivityDestroyed(this);
    }

    /**
     * Returns at once when the activity is already finishing, so repeated back presses do not hide
     * the keyboard or finish twice.
     */
    public void finishIfNeeded(boolean needClose) {
        if (isFinishing()) {
            return;
        }

        if (needClose) {
            closeActivity(getStatusBarHost());
            BaseActivity.this.finish();
        }
    }

    /**
     * Passed to closeActivity on finish and on pause; null by default.
     */
    protected View getStatusBarHost() {
        return null;
    }

    protected void setTextRes(TextView tv, int text) {
        if (ObjectUtils.isNull(tv))
            return;

        tv.setText(text);
    }

    /**
     * Applies Status Bar customizations by {@link SystemBarHelper}
     */
    public void applyStatusBar(Integer color, boolean tinted, boolean darkIcons) {
        // A null color or disabled status bar means nothing changes, including icon color.
        if (!isStatusBarEnabled() || color == null)
            return;

        // Built once and reused for every later call, then destroyed in onDestroy.
        if (systemBar == null)
            systemBar = SystemBarHelper.with(this);

        // Without a window there is nothing to color, so the call does nothing.
        if (systemBar.getWindow() == null) {
            return;
        }

        systemBar.tinted(tinted);

        if (isStatusBarTinted())
            systemBar.statusBarColor(color);

        if (getStatusBarView() != null) {
            systemBar.statusBarView(getStatusBarView());
            try {
                // With a ratio of 0 blendARGB returns the first color unchanged, so the view gets
                // exactly the status bar color; any exception here is ignored.
                getStatusBarView().setBackgroundColor(ColorUtils.blendARGB(color, Color.BLACK, 0));
            } catch (Exception e) {
            }
        }

        // Applies icon darkness, fitsSystemWindows and a disabled navigation bar setting in one
        // step after the color settings above.
        systemBar.darkIcons(darkIcons)
                .fitsSystemWindows(true)
                .navigationBarEnabled(false)
                .apply();
    }

    /**
     * Replaces 0 or -1 with a default color; applyStatusBar is called directly by code that wants
     * no replacement.
     */
    public void setStatusBarColorOrDefault(Integer color, boolean tinted, boolean darkIcons) {
        if (!isStatusBarEnabled()) {
            return;
        }
        int defaultColor = AppConfig2.defaultTitleColor;
        Integer sdkColor = null;
        // The SDK title color, when set, takes priority over AppConfig2.defaultTitleColor.
        if ((sdkColor = SdkConfig.getInstance().getTitleColor()) != null) {
            defaultColor = sdkColor;
        }
        if (color == null)
            return;
        // Example: color 0 or Color.WHITE (-1) becomes defaultColor; color 0xFF336699 is passed
        // through as given. A null color returned on the line above, so no coloring happens.
        applyStatusBar(color != 0 && color != -1 ? color : defaultColor, tinted, darkIcons);
    }

    protected void setStatusBarColor(Integer color) {
        applyStatusBar(color, isStatusBarTinted(), isStatusBarDarkIcons());
    }

    public static void setTextString(TextView tv, String str) {
        if (ObjectUtils.isNull(tv))
            return;

        tv.setText(str);
    }

    public static void setTextResource(TextView tv, int str) {
        if (ObjectUtils.isNull(tv))
            return;

        tv.setText(str);
    }

    public static void setSpannedText(TextView tv, Spanned text) {
        if (ObjectUtils.isNull(tv) || ObjectUtils.isNull(text))
            return;

        tv.setText(text);
    }

    /**
     * An empty or null text clears the field and shows the hint string resource; any other text
     * replaces the field's text and leaves the hint as it was.
     */
    public static void setEditTextOrHint(EditText et, String text, int resId) {
        if (ObjectUtils.isNull(et))
            return;

        if (StringUtils2.isEmpty(text)) {
            et.setText("");
            et.setHint(et.getContext().getString(resId));
        } else {
            et.setText(text);
        }
    }

    public void setSpannableText(TextView tv, SpannableString text) {
        if (ObjectUtils.isNull(tv) || ObjectUtils.isNull(text))
            return;

        tv.setText(text);
    }

    @Override
    protected void onResume() {
        // Clears the destroyed flag and reapplies the theme, font sizes and portrait lock before
        // super.onResume, on each return to the foreground.
        destroyed = false;
        applyTheme();
        getBannerContainer();
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onResume();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden each time the activity loses the foreground.
        closeActivity(getStatusBarHost());
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Set before teardown so that isInvalid() returns true for any code reached during the
        // rest of onDestroy.
        destroyed = true;
        if (!ObjectUtils.isNull(systemBar)) {
            systemBar.destroy();
        }
        // Any exception from unbinding is ignored so super.onDestroy still runs.
        try {
            if (!ObjectUtils.isNull(unbinder)) {
                unbinder.unbind();
            }
        } catch (Exception e) {
        }
        if (!isInvalid()) {
            RequestManager g = Glide.with(context);
            if (!ObjectUtils.isNull(g)) {
                g.pauseRequests();
            }
        }
        super.onDestroy();
    }

    /**
     * super.onBackPressed is not called, so back always goes through finishIfNeeded: the keyboard
     * is hidden and the activity finishes unless it is already finishing.
     */
    @Override
    public void onBackPressed() {
        finishIfNeeded(true);
    }

    @Override
    public Resources getResources() {
        // Each call resets a fresh Configuration to defaults, sets the locale to Locale.TAIWAN and
        // writes it into the shared Resources before returning them. If anything throws, the plain
        // resources from super are returned instead.
        try {
            Resources res = super.getResources();
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            configuration.locale = Locale.TAIWAN;
            res.updateConfiguration(configuration, res.getDisplayMetrics());
            return res;
        } catch (Exception e) {
            e.printStackTrace();
            return super.getResources();
        }
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Sticky subscriptions: once this object is registered with EventBus, the last sticky
     * AppEventHolder is delivered right away and later ones as they are posted. The four handlers
     * differ only in thread mode; all are empty for subclasses to override.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMainThreadEvent(AppEventHolder model) {

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void onBackgroundEvent(AppEventHolder model) {
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    public void onAsyncEvent(AppEventHolder model) {
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEvent(AppEventHolder model) {
    }

    /**
     * A title bar click handler that lets one click through per interval: the click goes to the
     * once-click aspect, which runs the handler's body (onClickTracked, through its closure) only
     * when the interval since the last click on the view has passed.
     */
    private abstract static class TitleClick implements View.OnClickListener {
        final BaseActivity activity;
        private final JoinPoint.StaticPart staticPart;

        /**
         * The static part describes the execution of onClick(View) on the concrete listener class,
         * and it is built once per listener.
         */
        TitleClick(BaseActivity activity) {
            this.activity = activity;
            Factory factory = new Factory("BaseActivity.java", getClass());
            staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                    getClass().getName(), "android.view.View", "view", "", "void"), 0);
        }

        abstract AroundClosure closure(Object[] state);

        @Override
        @AOnceClick
        public void onClick(View view) {
            // A new join point is made for each click, with this listener as this and target and
            // the clicked view as the argument.
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            try {
                // The aspect gets a closure over {listener, view, joinPoint}; the closure supplied
                // by each subclass leads to that subclass's onClickTracked.
                OnceClickAspectJ.aspectOf().onceClick(
                        closure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
            } catch (RuntimeException | Error e) {
                throw e;
            } catch (Throwable t) {
                throw new RuntimeException(t);
            }
        }
    }

    /** The back icon: finishes when the icon shows. */
    static final class AnonymousClass1 extends TitleClick {
        AnonymousClass1(BaseActivity activity) {
            super(activity);
        }

        @Override
        AroundClosure closure(Object[] state) {
            return new ViewClickClosure1(state);
        }

        /**
         * Reports the click to TrackMethodHook before running the activity's hook; the activity
         * comes from the listener's field because this method is static.
         */
        static void onClickTracked(AnonymousClass1 listener, View view, JoinPoint joinPoint) {
            TrackMethodHook.onClick(view);
            listener.activity.onTitleBackDefaultClick();
        }
    }

    /** The back text. */
    static final class AnonymousClass2 extends TitleClick {
        AnonymousClass2(BaseActivity activity) {
            super(activity);
        }

        @Override
        AroundClosure closure(Object[] state) {
            return new ViewClickClosure2(state);
        }

        static void onClickTracked(AnonymousClass2 listener, View view, JoinPoint joinPoint) {
            TrackMethodHook.onClick(view);
            listener.activity.onTitleBackContentClick();
        }
    }

    /** The options icon. */
    static final class AnonymousClass3 extends TitleClick {
        AnonymousClass3(BaseActivity activity) {
            super(activity);
        }

        @Override
        AroundClosure closure(Object[] state) {
            return new ViewClickClosure3(state);
        }

        static void onClickTracked(AnonymousClass3 listener, View view, JoinPoint joinPoint) {
            TrackMethodHook.onClick(view);
            listener.activity.onTitleOptionsIconClick();
        }
    }

    /** The options text. */
    static final class AnonymousClass4 extends TitleClick {
        AnonymousClass4(BaseActivity activity) {
            super(activity);
        }

        @Override
        AroundClosure closure(Object[] state) {
            return new ViewClickClosure4(state);
        }

        static void onClickTracked(AnonymousClass4 listener, View view, JoinPoint joinPoint) {
            TrackMethodHook.onClick(view);
            listener.activity.onTitleOptionsClick();
        }
    }

    /** The badge: it shares the options-text click handler. */
    static final class AnonymousClass5 extends TitleClick {
        AnonymousClass5(BaseActivity activity) {
            super(activity);
        }

        @Override
        AroundClosure closure(Object[] state) {
            return new ViewClickClosure5(state);
        }

        static void onClickTracked(AnonymousClass5 listener, View view, JoinPoint joinPoint) {
            TrackMethodHook.onClick(view);
            listener.activity.onTitleOptionsClick();
        }
    }
}
