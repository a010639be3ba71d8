/*
 * Styles the step-counting screen's views from the current skin held by SkinManager2. When no skin
 * is set, or a skin value is empty or cannot be used, it falls back to bundled colors and
 * drawables. Each public method reads the skin once and takes its color strings and file names,
 * keeping empty strings when the skin is null. It passes these to shared helpers that try the skin
 * value first and a resource id second. Skin file names are resolved to paths through SkinManager2
 * before decoding, and decode failures, including out-of-memory errors, become null so the caller
 * falls back. The class keeps no state between calls.
 */
package com.peltebex.luckycat.business.walk.step;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.DensityUtils;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.melrivik.core.common.widget.simplifyspan.SpanBuilder;
import com.melrivik.core.common.widget.simplifyspan.unit.TextUnit;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.skin.SkinManager2;
import com.peltebex.luckycat.business.walk.ui.BreatheTextView;
import com.peltebex.luckycat.common.bean.Skin;
import com.peltebex.luckycat.common.fresco.FrescoImageLoader;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.common.util.LottieUtils;

/**
 * @description 记步皮肤样式 Styler
 */
public class SkinStyler {

    /**
     * Returns null instead of throwing when the context is null, the resource cannot be loaded, or
     * memory runs out; each caller skips setting the background when it gets null.
     */
    private static Drawable loadDrawableRes(Context context, int resId) {
        try {
            if (ObjectUtils.isNull(context)) {
                return null;
            }
            return context.getResources().getDrawable(resId);
        } catch (OutOfMemoryError | Exception e) {
            return null;
        }
    }

    /**
     * Turns a skin image name into a drawable. An empty name, a missing app context, a path that
     * does not resolve, an undecodable file or an out-of-memory error each gives null, so the
     * caller can use its default resource.
     */
    private static Drawable loadDrawableFile(String skinRes) {
        if (ObjectUtils.isEmpty(skinRes)) {
            return null;
        }
        Context context = CommonUtils.getAppContext();
        String skinResPath = SkinManager2.getInstance().getSkinPath(skinRes);
        if (ObjectUtils.isNull(context) || ObjectUtils.isEmpty(skinResPath)) {
            return null;
        }
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, so a decoded skin
            // image needs half the memory but keeps no alpha channel.
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            opts.inScaled = true;
            // Tagging the bitmap with the screen's own density means BitmapDrawable, built from
            // the same display's resources, draws one image pixel per screen pixel instead of
            // rescaling it.
            opts.inDensity = Resources.getSystem().getDisplayMetrics().densityDpi;
            Bitmap bitmap = BitmapFactory.decodeFile(skinResPath, opts);
            if (ObjectUtils.isNull(bitmap)) {
                return null;
            }
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (OutOfMemoryError | Exception e) {
            return null;
        }
    }

    private static Skin getSkin() {
        return SkinManager2.getInstance().getSkin();
    }


    // 设置皮肤后的topBar 样式统一
    public static void setStatusBarBackground(View topBar) {
        if (ObjectUtils.isNull(topBar)) {
            return;
        }
        Skin skin = getSkin();
        // The empty default makes setBackgroundColorOrRes use the transparent resource, so without
        // a skin the top bar shows what lies behind it.
        String colorStr = "";
        if (!ObjectUtils.isNull(skin)) {
            colorStr = skin.getStatusBarColor();
        }
        setBackgroundColorOrRes(topBar, colorStr, R.color.transparent);
    }

    /**
     * Applies a bundled drawable by id with no skin lookup; if the load fails, the view keeps its
     * current background.
     */
    public static void setBackgroundResource(View view, int bgId) {
        if (ObjectUtils.isNull(view)) {
            return;
        }
        Drawable drawable = loadDrawableRes(CommonUtils.getAppContext(), bgId);
        if (!ObjectUtils.isNull(drawable)) {
            view.setBackground(drawable);
        }
    }

    // 设置 view 颜色色值
    public static void setBackgroundColorOrRes(View view, String colorStr, int res) {
        if (ObjectUtils.isNull(view)) {
            return;
        }
        Context context = CommonUtils.getAppContext();
        try {
            // An empty string with a live context takes the resource color. Anything else goes to
            // Color.parseColor, where "#333333" becomes an opaque int because six-digit forms get
            // full alpha. A malformed string, or an empty one with a null context, throws inside
            // parseColor, and the catch only logs it and leaves the view unchanged.
            if (ObjectUtils.isEmpty(colorStr) && !ObjectUtils.isNull(context)) {
                view.setBackgroundColor(context.getResources().getColor(res));
            } else {
                view.setBackgroundColor(Color.parseColor(colorStr));
            }
        } catch (Exception e) {
            LogHelper.e("set color error");
        }
    }

    /**
     * Styles the withdraw card. The layout and button backgrounds come from skin image files and
     * the coin and button text from skin colors. Each of the four falls back to its own bundled
     * default on its own when its skin value is missing or fails to load.
     */
    public static void applyWithdrawStyle(RelativeLayout withdrawLayout, TextView coinWithdraw, TextView btnWithdraw) {
        if (ObjectUtils.isNull(withdrawLayout) || ObjectUtils.isNull(coinWithdraw) || ObjectUtils.isNull(btnWithdraw)) {
            return;
        }
        Skin skin = getSkin();
        String bgRes = "";
        String coinColorStr = "";
        String btnBgRes = "";
        String btnColorStr = "";
        if (!ObjectUtils.isNull(skin)) {
            bgRes = skin.getHomeWithdrawBigBgRes();
            coinColorStr = skin.getHomeWithdrawCoinTxtColor();
            btnBgRes = skin.getHomeWithdrawBtnBgRes();
            btnColorStr = skin.getHomeWithdrawBtnTxtColor();
        }
        setBackgroundFromFile(withdrawLayout, bgRes, R.drawable.shape_rectangle_f2f2f2_14);
        setTextColorOrRes(coinWithdraw, coinColorStr, R.color._db970f);
        setBackgroundFromFile(btnWithdraw, btnBgRes, R.drawable.shape_rectangle_ff8e5b_fe6560_10);
        setTextColorOrRes(btnWithdraw, btnColorStr, R.color.white);
    }

    /**
     * Without a skin, or with an empty skin color, the hint text takes the bundled _08d9d7 color.
     */
    public static void applyHowMakeMoneyStyle(TextView howMakeMoneyInfo) {
        if (ObjectUtils.isNull(howMakeMoneyInfo)) {
            return;
        }
        Skin skin = getSkin();
        String colorStr = "";
        if (!ObjectUtils.isNull(skin)) {
            colorStr = skin.getHomeHowMakeMoneyTxtColor();
        }
        setTextColorOrRes(howMakeMoneyInfo, colorStr, R.color._08d9d7);
    }

    /**
     * Builds one spannable made of the count, at size 42 and bold, followed by the unit 步 at size
     * 14. For example, "8000" shows a large bold 8000 followed by a small 步. Each part falls back
     * to #333333 on its own when the skin or that part's color is empty.
     */
    public static void setStepCountText(TextView stepsText, String stepsCount) {
        if (ObjectUtils.isNull(stepsText) || ObjectUtils.isEmpty(stepsCount)) {
            // An empty count returns early, so the view keeps whatever text it had.
            return;
        }
        try {
            Skin skin = SkinManager2.getInstance().getSkin();
            String colorString = "#333333";
            if (!ObjectUtils.isNull(skin) && !ObjectUtils.isEmpty(skin.getDashBoardStepTxtColor())) {
                colorString = skin.getDashBoardStepTxtColor();
            }

            String unitString = "#333333";
            if (!ObjectUtils.isNull(skin) && !ObjectUtils.isEmpty(skin.getDashBoardStepUnitTxtColor())) {
                unitString = skin.getDashBoardStepUnitTxtColor();
            }

            SpanBuilder builder = new SpanBuilder();
            TextUnit spannableItem1 = new TextUnit(stepsCount).setTextSize(42f).setTextColor(Color.parseColor(colorString)).setTextStyle(Typeface.BOLD);
            builder.append(spannableItem1);
            TextUnit spannableItem2 = new TextUnit("步").setTextSize(14f).setTextColor(Color.parseColor(unitString));
            builder.append(spannableItem2);
            stepsText.setText(builder.build());
        } catch (Exception e) {
            SpanBuilder builder = new SpanBuilder();
            TextUnit spannableItem1 = new TextUnit(stepsCount).setTextSize(42f).setTextColor(Color.parseColor("#333333")).setTextStyle(Typeface.BOLD);
            builder.append(spannableItem1);
            TextUnit spannableItem2 = new TextUnit("步").setTextSize(14f).setTextColor(Color.parseColor("#333333"));
            builder.append(spannableItem2);
            stepsText.setText(builder.build());
        }
    }

    /**
     * Follows the same rule as setBackgroundColorOrRes but sets the text color. An empty string
     * picks the resource color, anything else is parsed, and a parse failure is only logged.
     */
    private static void setTextColorOrRes(TextView textView, String colorStr, int res) {
        if (ObjectUtils.isNull(textView)) {
            return;
        }
        Context context = CommonUtils.getAppContext();
        try {
            if (ObjectUtils.isEmpty(colorStr) && !ObjectUtils.isNull(context)) {
                textView.setTextColor(context.getResources().getColor(res));
            } else {
                textView.setTextColor(Color.parseColor(colorStr));
            }
        } catch (Exception e) {
            LogHelper.e("set color error");
        }
    }

    /**
     * Loads the header animation from the skin's image and JSON files. With no skin the view is
     * left untouched.
     */
    public static void applyTopBgAnimation(LottieAnimationView lottieAnimationView) {
        if (ObjectUtils.isNull(lottieAnimationView)) {
            return;
        }
        Skin skin = getSkin();
        if (ObjectUtils.isNull(skin)) {
            return;
        }
        String img = SkinManager2.getInstance().getSkinPath(skin.getHomeTopBgRes());
        String json = SkinManager2.getInstance().getSkinPath(skin.getHomeTopBgJsonRes());
        LottieUtils.loadLottieAnimation(lottieAnimationView, img, json);
    }

    /**
     * Chooses between the skin's walking-figure animation and the bundled image, and sizes the
     * view to match. The bundled image gets 30×50 dp and a skin file 50×46 dp, both written into
     * the view's existing layout params object.
     */
    private static void applyPeopleAnim(SimpleDraweeView imageView, int res) {
        if (ObjectUtils.isNull(imageView)) {
            return;
        }
        Skin skin = getSkin();
        String personAnim = "";
        // image starts as the empty path. It is then replaced either by the resolved skin path or
        // by the bundled resource id, so whether it holds a String or an Integer matches
        // loadImageType.
        Object image = personAnim;
        if (!ObjectUtils.isNull(skin)) {
            image = personAnim = SkinManager2.getInstance().getSkinPath(skin.getHomePeopleAnimRes());
        }
        FrescoImageLoader.DisplayOptions opts = new FrescoImageLoader.DisplayOptions();
        // A non-negative res builds a hierarchy with fade duration 0, so the image appears without
        // a fade-in; showPersonAnim passes 0, which meets this condition.
        if (res >= 0) {
            opts.setHierarchy(new GenericDraweeHierarchyBuilder(CommonUtils.getAppContext().getResources())
                    .setFadeDuration(0)
                    .build());
        }
        opts.setTapToRetry(true);
        // 1: local resource, 2: skin file
        int loadImageType = 1;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // The path is empty when no skin is set or the lookup returns nothing. That case selects
        // the bundled resource with load type 1.
        if (ObjectUtils.isEmpty(personAnim)) {
            layoutParams.width = DensityUtils.dp2px(30.0F);
            layoutParams.height = DensityUtils.dp2px(50.0F);
            image = R.drawable.ic_walk_anim;
        } else {
            layoutParams.width = DensityUtils.dp2px(50.0F);
            layoutParams.height = DensityUtils.dp2px(46.0F);
            loadImageType = 2;
        }
        FrescoImageLoader.loadWithOptions(imageView, loadImageType, image, opts);
    }

    /**
     * When hidden, shows the still bundled figure with default options. Otherwise it calls
     * applyPeopleAnim, which may pick the skin's animation.
     */
    public static void showPersonAnim(SimpleDraweeView imageView, boolean isHidden) {
        if (isHidden) {
            FrescoImageLoader.loadWithOptions(imageView, 1, R.drawable.ic_walk_person, new FrescoImageLoader.DisplayOptions());
        } else {
            applyPeopleAnim(imageView,0);
        }
    }

    /**
     * The button's enabled state at call time picks which text color and background pair applies.
     * It has to be called again after setEnabled changes for the style to follow.
     */
    public static void applyReceiveCoinButton(BreatheTextView buttonView) {
        if (ObjectUtils.isNull(buttonView)) {
            return;
        }
        Skin skin = getSkin();
        String btnColorStr = "";
        String btnClickableColorStr = "";
        String btnBgRes = "";
        String btnUnclickableBgRes = "";
        if (!ObjectUtils.isNull(skin)) {
            btnColorStr = skin.getHomeReceiveCoinBtnTxtColor();
            btnClickableColorStr = skin.getHomeReceiveCoinBtnUnEnableTxtColor();
            btnBgRes = skin.getHomeReceiveCoinBtnBgRes();
            btnUnclickableBgRes = skin.getHomeReceiveCoinBtnUnEnableBgRes();
        }
        setTextColorOrRes(buttonView, buttonView.isEnabled() ? btnColorStr : btnClickableColorStr, R.color.white);
        setBackgroundFromFile(buttonView,
                buttonView.isEnabled() ? btnBgRes : btnUnclickableBgRes, buttonView.isEnabled() ? R.drawable.ic_walk_login_btn_bg : R.drawable.ic_walk_login_btn_bg_un_enable);
    }

    /**
     * Shows the target only when no skin is set and hides it with GONE, which frees its layout
     * space, whenever a skin exists.
     */
    public static void updateVisibility(View targetView) {
        if (ObjectUtils.isNull(targetView)) {
            return;
        }
        Skin skin = getSkin();
        targetView.setVisibility(ObjectUtils.isNull(skin) ? View.VISIBLE : View.GONE);
    }

    /**
     * Tries the skin image first and the bundled resource second. If both fail, the view keeps its
     * current background.
     */
    private static void setBackgroundFromFile(View view, String skinFile, int defaultRes) {
        if (ObjectUtils.isNull(view)) {
            return;
        }
        Drawable drawable = loadDrawableFile(skinFile);
        if (!ObjectUtils.isNull(drawable)) {
            view.setBackground(drawable);
            return;
        }
        drawable = loadDrawableRes(CommonUtils.getAppContext(), defaultRes);
        if (!ObjectUtils.isNull(drawable)) {
            view.setBackground(drawable);
        }
    }

    /**
     * Uses a 14 dp bottom margin with a skin and 16 dp without. The layout params are cast to
     * ConstraintLayout.LayoutParams, so the view must sit directly inside a ConstraintLayout or
     * the cast throws.
     */
    public static void applyRewardStyle(TextView rewardContent) {
        if (ObjectUtils.isNull(rewardContent)) {
            return;
        }
        Skin skin = getSkin();
        String colorStr = "";
        if (!ObjectUtils.isNull(skin)) {
            colorStr = skin.getDashBoardRewardTxtColor();
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rewardContent.getLayoutParams();
            layoutParams.bottomMargin = DensityUtils.dp2px(14.0F);
        } else {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rewardContent.getLayoutParams();
            layoutParams.bottomMargin = DensityUtils.dp2px(16.0F);
        }
        // Without a skin, colorStr stays empty and the text takes the bundled _999999 color
        // resource.
        setTextColorOrRes(rewardContent, colorStr, R.color._999999);
    }
}
