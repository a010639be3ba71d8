/*
 * Builds Android view trees in code for ad slots, without XML layouts. It makes root layouts that
 * are attached to a request's ad container, wrappers that hold native ad content, a layout with a
 * skip button, brand rows, several native feed templates and the body of a download confirmation
 * dialog. Every view gets an id from R.id so callers can later find and fill its parts with
 * findViewById. Several builders reuse the same ids, so findViewById on a parent holding two of
 * them returns the first match. Sizes are given in dp and turned into pixels by dp2px, and image
 * slots in the feed templates are sized from the screen width. Templates that take NativeAdData
 * fill themselves through setViewData, which chooses a three-image or single-image path and starts
 * bitmap downloads through setImageViewBg; each bitmap is set as a background on the UI thread
 * when it arrives.
 */
package com.talmetec.sdk.view.nativeads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmetec.sdk.R;
import com.talmetec.sdk.client.AdClientRequest;
import com.talmetec.sdk.client.AdType;
import com.talmetec.sdk.client.NativeAdData;
import com.talmetec.sdk.client.view.AdLayout;
import com.talmetec.sdk.common.http.Response;
import com.talmetec.sdk.common.http.error.VolleyError;
import com.talmetec.sdk.common.http.toolbox.HttpHelper;
import com.talmetec.sdk.common.http.toolbox.ImageRequest;
import com.talmetec.sdk.common.log.Logger;
import com.talmetec.sdk.common.network.NetworkHelper;
import com.talmetec.sdk.common.runtime.ThreadExecutor;
import com.talmetec.sdk.common.runtime.ResourceHelper;
import com.talmetec.sdk.view.strategy.FeedsListFrameLayout2;
import com.talmetec.sdk.view.strategy.StrategyRootLayout;
import com.talmetec.sdk.view.widget.CornersLinearLayout;
import com.talmetec.sdk.view.widget.FeedListAdLayout;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

/**
 * 通用的 view 创建工厂
 */

public class NativeAdViewFactory {

    /**
     * Log tag passed to every Logger call in this class; it is the class's simple name.
     */
    static final String TAG = NativeAdViewFactory.class.getSimpleName();

    /**
     * Converts dp to pixels using the display density and rounds to the nearest pixel by adding
     * 0.5 before the int cast. At density 3.0, 8 dp gives 24.5, which becomes 24, and 5 dp gives
     * 15.5, which becomes 15. This rounding only works for positive inputs, and every caller here
     * passes a positive value.
     */
    private static int dp2px(Context ctx, float dpi) {
        return (int) (ctx.getResources().getDisplayMetrics().density * dpi + 0.5f);
    }

    /**
     * Returns the pixel width from the display metrics of the context's resources, which follow
     * the current orientation. Every screen-relative image size below starts from this value, so
     * those sizes are fixed when the view is built and are not recomputed later.
     */
    private static int getScreenWidth(Context activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * Chooses the root by the request's ad type. Banners get a root that spans the full width and
     * wraps its content in height; every other type gets a root that fills the container in both
     * directions. The root is added to the request's ad container before it is returned, so the
     * caller receives a view that already has a parent and cannot add it anywhere else.
     */
    public static ViewGroup createAndAddRootLayout(AdClientRequest req) {
        ViewGroup rootView;
        AdType mAdType = req.getAdType();
        if (AdType.BANNER == mAdType) {
            rootView = createBannerRootLayout(req);
        } else {
            rootView = createFullRootLayout(req);
        }
        req.getAdContainer().addView(rootView);
        return rootView;
    }

    /**
     * Uses the same type switch as createAndAddRootLayout, but a non-banner root also holds a
     * frame aligned to the right edge. The skip view supplied by the request is moved into that
     * frame.
     */
    public static ViewGroup createAndAddRootLayoutWithSkip(AdClientRequest req) {
        ViewGroup rootView;
        AdType mAdType = req.getAdType();
        if (AdType.BANNER == mAdType) {
            rootView = createBannerRootLayout(req);
        } else {
            rootView = createFullRootLayoutWithSkip(req);
        }
        ViewGroup mContainer = req.getAdContainer();
        mContainer.addView(rootView);
        // The skip view is optional. Without one, the root is returned as built and the skip frame
        // stays empty.
        View mSkipView = req.getSkipContainer();
        if (mSkipView != null) {
            // A view can have only one parent, and addView throws IllegalStateException for a view
            // that still has one. So the skip view is first removed from wherever the app placed
            // it.
            ViewParent parent = mSkipView.getParent();
            if (parent != null) {
                ViewGroup mSkipViewParent = (ViewGroup) parent;
                mSkipViewParent.removeView(mSkipView);
            }
            // Layout params supplied with the request take priority. Without them, addView uses
            // the default layout params that the frame generates.
            ViewGroup.LayoutParams layoutParams = req.getSkipContainerLayoutParams();
            // The skip frame is found by id under the ad container, where
            // createFullRootLayoutWithSkip placed it inside the root. The root must therefore be
            // added to the container before this lookup, which is why the addView above comes
            // first.
            FrameLayout skipContainer = (FrameLayout) mContainer.findViewById(R.id.jhadsdk_skip_container_id);
            if (layoutParams != null) {
                skipContainer.addView(mSkipView, layoutParams);
            } else {
                skipContainer.addView(mSkipView);
            }
        }
        return rootView;
    }

    /**
     * Root for banner slots: it spans the parent's width, wraps its content in height and carries
     * the shared root id. The same id finds the root whichever builder created it.
     */
    private static StrategyRootLayout createBannerRootLayout(AdClientRequest req) {
        StrategyRootLayout rlRoot = new StrategyRootLayout(req.getActivity());
        rlRoot.setId(R.id.jhadsdk_root_layout_id);
        RelativeLayout.LayoutParams rlpRoot = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlRoot.setLayoutParams(rlpRoot);
        return rlRoot;
    }

    /**
     * Root for non-banner slots: it has the same id and class as the banner root but fills the
     * parent in both directions.
     */
    private static StrategyRootLayout createFullRootLayout(AdClientRequest req) {
        StrategyRootLayout rlRoot = new StrategyRootLayout(req.getActivity());
        rlRoot.setId(R.id.jhadsdk_root_layout_id);
        RelativeLayout.LayoutParams rlpRoot = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlRoot.setLayoutParams(rlpRoot);
        return rlRoot;
    }

    /**
     * Full-size root with two children: a frame that fills the root for the ad content, and a
     * frame that wraps its content and is pinned to the right edge for a skip view.
     */
    private static StrategyRootLayout createFullRootLayoutWithSkip(AdClientRequest req) {
        StrategyRootLayout rlRoot = new StrategyRootLayout(req.getActivity());
        rlRoot.setId(R.id.jhadsdk_root_layout_id);
        RelativeLayout.LayoutParams rlpRoot = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlRoot.setLayoutParams(rlpRoot);
        FrameLayout mFrameLayout = new FrameLayout(req.getActivity());
        mFrameLayout.setId(R.id.jhadsdk_root_layout_framelayout);
        ViewGroup.LayoutParams mFrameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mFrameLayout.setLayoutParams(mFrameLayoutParams);
        // The content frame is added before the skip frame. RelativeLayout draws its children in
        // the order they were added, so the skip frame is drawn over the ad content.
        rlRoot.addView(mFrameLayout);
        FrameLayout mFrameLayoutAside = new FrameLayout(req.getActivity());
        mFrameLayoutAside.setId(R.id.jhadsdk_skip_container_id);
        RelativeLayout.LayoutParams mFrameLayoutAsideParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only a right-edge rule is set and there is no vertical rule, so the skip frame sits in
        // the top-right corner.
        mFrameLayoutAsideParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mFrameLayoutAside.setLayoutParams(mFrameLayoutAsideParam);
        mFrameLayoutAside.setVisibility(View.VISIBLE);
        rlRoot.addView(mFrameLayoutAside);
        return rlRoot;
    }

    /**
     * Wraps native ad content in a NativeAdContainer that spans the width and wraps its height. It
     * holds a vertical LinearLayout for the content, found later by its id, and a hidden debug
     * TextView placed over the bottom of the container.
     */
    public static View createNativeAdContainerView(Context ctx) {
        NativeAdContainer mContainer = new NativeAdContainer(ctx);
        mContainer.setId(R.id.jhadsdk_nativead_root_container_id);
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContainer.setLayoutParams(layoutParams);
        // Marked clickable so the container itself consumes taps on areas that its children do not
        // handle.
        mContainer.setClickable(true);
        LinearLayout contentLayout = new LinearLayout(ctx);
        contentLayout.setId(R.id.jhadsdk_nativead_root_content_layout_id);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // -1 and -2 are the values of MATCH_PARENT and WRAP_CONTENT, the constants named elsewhere
        // in this class. The content spans the full width and wraps its height.
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        mContainer.addView(contentLayout);
        // The debug view starts GONE with empty text, so it takes no space until a caller finds it
        // by id, fills it and makes it visible.
        TextView mTVDebug = new TextView(ctx);
        mTVDebug.setId(R.id.jhadsdk_feedlist_debug_infos_view);
        mTVDebug.setGravity(Gravity.LEFT);
        mTVDebug.setVisibility(View.GONE);
        mTVDebug.setText("");
        mTVDebug.setClickable(true);
        mTVDebug.setBackgroundColor(ResourceHelper.getColor(ctx, "jhsdk_colorid_feedlist_debug_infos_bg"));
        mTVDebug.setTextColor(ResourceHelper.getColor(ctx, "jhsdk_colorid_feedlist_debug_infos_tv"));
        FrameLayout.LayoutParams mTVDebugLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Bottom gravity pins the debug text to the bottom of the frame. The 80 dp top margin (240
        // px at density 3.0) is counted against the space the text may take, so even long text
        // leaves that band at the top of the frame clear.
        mTVDebugLayoutParams.topMargin = dp2px(ctx, 80);
        mTVDebugLayoutParams.gravity = Gravity.BOTTOM;
        mTVDebug.setLayoutParams(mTVDebugLayoutParams);
        mContainer.addView(mTVDebug);
        return mContainer;
    }

    /**
     * Same structure as createNativeAdContainerView, but the content holder is a
     * CornersLinearLayout with 12 dp of padding on every side (36 px at density 3.0). Anything
     * added to it is inset from its edges by that amount.
     */
    public static View createCornersNativeAdContainerView(Context ctx) {
        NativeAdContainer mContainer = new NativeAdContainer(ctx);
        mContainer.setId(R.id.jhadsdk_nativead_root_container_id);
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContainer.setLayoutParams(layoutParams);
        mContainer.setClickable(true);
        CornersLinearLayout contentLayout = new CornersLinearLayout(ctx);
        contentLayout.setId(R.id.jhadsdk_nativead_root_content_layout_id);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        int mContentLayoutPadding = dp2px(ctx, 12);
        contentLayout.setPadding(mContentLayoutPadding, mContentLayoutPadding, mContentLayoutPadding, mContentLayoutPadding);
        mContainer.addView(contentLayout);
        TextView mTVDebug = new TextView(ctx);
        mTVDebug.setId(R.id.jhadsdk_feedlist_debug_infos_view);
        mTVDebug.setGravity(Gravity.LEFT);
        mTVDebug.setVisibility(View.GONE);
        mTVDebug.setText("");
        mTVDebug.setClickable(true);
        mTVDebug.setBackgroundColor(ResourceHelper.getColor(ctx, "jhsdk_colorid_feedlist_debug_infos_bg"));
        mTVDebug.setTextColor(ResourceHelper.getColor(ctx, "jhsdk_colorid_feedlist_debug_infos_tv"));
        FrameLayout.LayoutParams mTVDebugLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTVDebugLayoutParams.topMargin = dp2px(ctx, 80);
        mTVDebugLayoutParams.gravity = Gravity.BOTTOM;
        mTVDebug.setLayoutParams(mTVDebugLayoutParams);
        mContainer.addView(mTVDebug);
        return mContainer;
    }

    /**
     * A vertical LinearLayout that fills its parent and takes the root background colour from
     * resources. It holds one imported MediaView that fills it, and both views get ids for lookup.
     */
    public static View createMediaLayout(Context ctx) {
        LinearLayout mMediaViewLayout = new LinearLayout(ctx);
        mMediaViewLayout.setId(R.id.jhadsdk_baidu_media_view_layout);
        mMediaViewLayout.setOrientation(LinearLayout.VERTICAL);
        mMediaViewLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        mMediaViewLayout.setBackgroundColor(ResourceHelper.getColor(ctx, "jhsdk_colorid_root_bg"));
        MediaView mediaView = new MediaView(ctx);
        mediaView.setId(R.id.jhadsdk_baidu_media_view);
        mediaView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        mMediaViewLayout.addView(mediaView);
        return mMediaViewLayout;
    }

    /**
     * Same layout as createNativeAdContainerView, except the root is an AdLayout instead of a
     * NativeAdContainer and there is no debug view. It holds one vertical content LinearLayout
     * under the shared container id.
     */
    public static View createAdLayoutView(Context ctx) {
        AdLayout mRoot = new AdLayout(ctx);
        mRoot.setId(R.id.jhadsdk_nativead_root_container_id);
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRoot.setLayoutParams(layoutParams);
        mRoot.setClickable(true);
        LinearLayout contentLayout = new LinearLayout(ctx);
        contentLayout.setId(R.id.jhadsdk_nativead_root_content_layout_id);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        mRoot.addView(contentLayout);
        return mRoot;
    }

    /**
     * Rounded-corner variant of createAdLayoutView: the content holder is a CornersLinearLayout
     * with 12 dp of padding on every side.
     */
    public static View createCornersAdLayoutView(Context ctx) {
        AdLayout mRoot = new AdLayout(ctx);
        mRoot.setId(R.id.jhadsdk_nativead_root_container_id);
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRoot.setLayoutParams(layoutParams);
        mRoot.setClickable(true);
        CornersLinearLayout contentLayout = new CornersLinearLayout(ctx);
        contentLayout.setId(R.id.jhadsdk_nativead_root_content_layout_id);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        int mContentLayoutPadding = dp2px(ctx, 12);
        contentLayout.setPadding(mContentLayoutPadding, mContentLayoutPadding, mContentLayoutPadding, mContentLayoutPadding);
        mRoot.addView(contentLayout);
        return mRoot;
    }

    /**
     * A clickable FeedsListFrameLayout2 that fills its parent and has no children. It takes the
     * feed frame id, which createFeedListAdLayout also uses.
     */
    public static View createFeedsListFrame(Context ctx) {
        FeedsListFrameLayout2 rlRoot = new FeedsListFrameLayout2(ctx);
        rlRoot.setId(R.id.jhadsdk_feedlist_frame_id);
        FrameLayout.LayoutParams rlpRoot = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rlRoot.setLayoutParams(rlpRoot);
        rlRoot.setClickable(true);
        return rlRoot;
    }

    /**
     * A feed frame holding a vertical content LinearLayout and the same hidden bottom debug
     * TextView as the native containers. The root itself gets no id here, so callers reach it
     * through the returned reference or through its children's ids.
     */
    public static FeedsListFrameLayout2 createFeedsListWithDebugView(Context ctx) {
        FeedsListFrameLayout2 rlRoot = new FeedsListFrameLayout2(ctx);
        FrameLayout.LayoutParams rlpRoot = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rlRoot.setLayoutParams(rlpRoot);
        rlRoot.setClickable(true);
        LinearLayout contentLayout = new LinearLayout(ctx);
        contentLayout.setId(R.id.jhadsdk_feedlist_content_layout_id);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        rlRoot.addView(contentLayout);
        TextView mTVDebug = new TextView(ctx);
        mTVDebug.setId(R.id.jhadsdk_feedlist_debug_infos_view);
        mTVDebug.setGravity(Gravity.LEFT);
        mTVDebug.setVisibility(View.GONE);
        mTVDebug.setText("");
        mTVDebug.setBackgroundColor(ResourceHelper.getColor(ctx, "jhsdk_colorid_feedlist_debug_infos_bg"));
        mTVDebug.setTextColor(ResourceHelper.getColor(ctx, "jhsdk_colorid_feedlist_debug_infos_tv"));
        FrameLayout.LayoutParams mTVDebugLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTVDebugLayoutParams.topMargin = dp2px(ctx, 80);
        mTVDebugLayoutParams.gravity = Gravity.BOTTOM;
        mTVDebug.setLayoutParams(mTVDebugLayoutParams);
        rlRoot.addView(mTVDebug);
        return rlRoot;
    }

    /**
     * A clickable FeedListAdLayout that spans the full width and wraps its height. It uses the
     * same id as createFeedsListFrame, so a lookup by that id cannot tell the two apart.
     */
    public static FeedListAdLayout createFeedListAdLayout(Context ctx) {
        FeedListAdLayout nativeAdContainer = new FeedListAdLayout(ctx);
        nativeAdContainer.setId(R.id.jhadsdk_feedlist_frame_id);
        FrameLayout.LayoutParams nativeAdContainerParams = new FrameLayout.LayoutParams(-1, -2);
        nativeAdContainer.setLayoutParams(nativeAdContainerParams);
        nativeAdContainer.setClickable(true);
        return nativeAdContainer;
    }

    /**
     * Full-size root for an ad with a skip button. A vertical column holds a content frame and,
     * below it, a hidden image; a hidden skip TextView sits over the top-right corner. The caller
     * fills the frame, the image and the skip text and switches their visibility through their
     * ids.
     */
    public static View createSkipRootLayout(Context ctx) {
        StrategyRootLayout rlRoot = new StrategyRootLayout(ctx);
        RelativeLayout.LayoutParams rlpRoot = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlRoot.setLayoutParams(rlpRoot);
        LinearLayout contentLayout = new LinearLayout(ctx);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(layoutParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout frameLayout = new FrameLayout(ctx);
        frameLayout.setId(R.id.jhadsdk_feedlist_listitem_layout_with_skipview);
        // Height WRAP_CONTENT with weight 1 lets the frame take all the vertical space left in the
        // column after the image. While the image is GONE, the frame gets the full height.
        ViewGroup.LayoutParams frameLayoutParam = new LinearLayout.LayoutParams(-1, -2, 1);
        frameLayout.setLayoutParams(frameLayoutParam);
        contentLayout.addView(frameLayout);
        ImageView imageView = new ImageView(ctx);
        imageView.setId(R.id.jhadsdk_skip_imageview);
        frameLayoutParam = new LinearLayout.LayoutParams(-1, -2);
        imageView.setLayoutParams(frameLayoutParam);
        // CENTER_CROP fills the full width and crops whatever overflows, instead of leaving empty
        // bars.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setVisibility(View.GONE);
        contentLayout.addView(imageView);
        rlRoot.addView(contentLayout);
        // The skip label is added last, so the RelativeLayout draws it over the column.
        TextView skipView = new TextView(ctx);
        skipView.setId(R.id.jhadsdk_skip_view);
        int padding = dp2px(ctx, 5);
        skipView.setPadding(padding, padding, padding, padding);
        // A fixed 84 × 33 dp box (252 × 99 px at density 3.0), aligned right, 16 dp from the top
        // and 6 dp from the right edge. The 5 dp padding and the single-line setting keep its text
        // inside that box.
        RelativeLayout.LayoutParams skipViewLayoutParams = new RelativeLayout.LayoutParams(dp2px(ctx, 84), dp2px(ctx, 33));
        skipViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        skipViewLayoutParams.topMargin = dp2px(ctx, 16);
        skipViewLayoutParams.rightMargin = dp2px(ctx, 6);
        skipView.setLayoutParams(skipViewLayoutParams);
        skipView.setBackgroundColor(ResourceHelper.getColor(ctx, "jhsdk_colorid_skip_ad"));
        skipView.setTextColor(ResourceHelper.getColor(ctx, ""));
        skipView.setTextSize(14);
        skipView.setText("");
        skipView.setSingleLine(true);
        skipView.setGravity(Gravity.CENTER);
        skipView.setVisibility(View.GONE);
        rlRoot.addView(skipView);
        return rlRoot;
    }

    /**
     * A plain RelativeLayout that fills its parent, with 36 dp of padding on the left and right
     * and 16 dp on the top and bottom. It gives a bounded area for content the caller adds.
     */
    public static View createPaddedRelativeLayout(Context ctx) {
        RelativeLayout mRL = new RelativeLayout(ctx);
        mRL.setPadding(dp2px(ctx, 36), dp2px(ctx, 16), dp2px(ctx, 36), dp2px(ctx, 16));
        mRL.setBackgroundColor(ResourceHelper.getColor(ctx, ""));
        RelativeLayout.LayoutParams mRootRLParams2 = new RelativeLayout.LayoutParams(-1, -1);
        mRL.setLayoutParams(mRootRLParams2);
        return mRL;
    }

    /**
     * Builds the brand row that several templates append at the bottom: logo, brand image and
     * brand name side by side, each 4 dp below the top of the row. Every call creates the same
     * ids, so each template gets its own copies, and lookups need to start from that template's
     * root.
     */
    private static View createBrandBar(Context ctx) {
        LinearLayout mLLBrandBar = new LinearLayout(ctx);
        mLLBrandBar.setOrientation(LinearLayout.HORIZONTAL);
        ViewGroup.LayoutParams mLLBrandBarLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        mLLBrandBar.setLayoutParams(mLLBrandBarLayoutParams);
        ImageView mBrandLogo = new ImageView(ctx);
        mBrandLogo.setId(R.id.jhadsdk_brand_logo_view);
        mBrandLogo.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams mBrandLogoLLp = new LinearLayout.LayoutParams(-2, -2);
        mBrandLogoLLp.topMargin = dp2px(ctx, 4);
        mBrandLogo.setLayoutParams(mBrandLogoLLp);
        mLLBrandBar.addView(mBrandLogo);
        ImageView mBrand = new ImageView(ctx);
        mBrand.setId(R.id.jhadsdk_feedlist_brand_iv);
        LinearLayout.LayoutParams mBrandLLp = new LinearLayout.LayoutParams(-2, -2);
        mBrandLLp.topMargin = dp2px(ctx, 4);
        mBrand.setLayoutParams(mBrandLLp);
        mLLBrandBar.addView(mBrand);
        TextView mBrandName = new TextView(ctx);
        mBrandName.setId(R.id.jhadsdk_brand_name_view);
        mBrandName.setGravity(Gravity.CENTER_VERTICAL);
        // The hint shows only while the text is empty, so the name slot is visible before any data
        // arrives.
        mBrandName.setHint("广告的品牌名称");
        mBrandName.setTextSize(10f);
        mBrandName.setTextColor(ResourceHelper.getColor(ctx, "jhsdk_colorid_brandname"));
        LinearLayout.LayoutParams mTVLLp = new LinearLayout.LayoutParams(-2, -2);
        mTVLLp.topMargin = dp2px(ctx, 4);
        mTVLLp.leftMargin = dp2px(ctx, 8);
        mBrandName.setLayoutParams(mTVLLp);
        mLLBrandBar.addView(mBrandName);
        return mLLBrandBar;
    }

    /**
     * 创建一个自适应大小的大图组件：标题、大图，下方为品牌栏
     */
    public static LinearLayout createLargeImageLayout(Context ctx) {
        // An outer vertical column whose background colour comes from resources. It holds a padded
        // RelativeLayout with the title and main image, followed by the brand row.
        LinearLayout mRootJryImage = new LinearLayout(ctx);
        mRootJryImage.setId(R.id.jhadsdk_large_image_customroot);
        mRootJryImage.setOrientation(LinearLayout.VERTICAL);
        mRootJryImage.setBackgroundColor(ResourceHelper.getColor(ctx, "jhsdk_colorid_large_outer_view"));
        ViewGroup.LayoutParams mRootJryImageLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        mRootJryImage.setLayoutParams(mRootJryImageLayoutParams);
        RelativeLayout mRL = new RelativeLayout(ctx);
        // A single 8 dp value is used as padding on all four sides.
        int left = dp2px(ctx, 8);
        mRL.setPadding(left, left, left, left);
        RelativeLayout.LayoutParams mRootRLParams2 = new RelativeLayout.LayoutParams(-1, -2);
        mRL.setLayoutParams(mRootRLParams2);
        TextView mTitle = new TextView(ctx);
        mTitle.setId(R.id.jhadsdk_large_tv_title);
        mTitle.setHint("");
        mTitle.setTextSize(16);
        // The title stays on one line and is cut with an ellipsis at the end, so a long title
        // never takes more than one line above the image.
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setSingleLine(true);
        mTitle.setTextColor(ResourceHelper.getColor(ctx, "jhsdk_colorid_large_title"));
        RelativeLayout.LayoutParams mTitleRLParams = new RelativeLayout.LayoutParams(-1, -2);
        mTitleRLParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mTitleRLParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mTitle.setLayoutParams(mTitleRLParams);
        mRL.addView(mTitle);
        ImageView mMainImg = new ImageView(ctx);
        mMainImg.setId(R.id.jhadsdk_large_native_iv);
        // adjustViewBounds with FIT_CENTER lets the view take the height that matches the
        // drawable's aspect ratio at full width. The slot therefore grows with whatever image is
        // set as its drawable.
        mMainImg.setAdjustViewBounds(true);
        mMainImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams mMainImgRLParams = new RelativeLayout.LayoutParams(-1, -2);
        mMainImgRLParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // BELOW refers to the title by its id, so the title's id must be set before this rule is
        // built; otherwise the rule has no anchor.
        mMainImgRLParams.addRule(RelativeLayout.BELOW, mTitle.getId());
        mMainImgRLParams.topMargin = dp2px(ctx, 10);
        mMainImg.setLayoutParams(mMainImgRLParams);
        mRL.addView(mMainImg);
        mRootJryImage.addView(mRL);
        mRootJryImage.addView(createBrandBar(ctx));
        return mRootJryImage;
    }

    /**
     * 左边图片 右边标题描述，下方为品牌栏
     */
    public static LinearLayout createLeftImageTextLayout(Context ctx) {
        // A vertical card with 5 dp of padding and 8 dp margins. It holds a RelativeLayout with an
        // icon at the top left and a text column toward the icon's end side, followed by the brand
        // row.
        LinearLayout mRootView = new LinearLayout(ctx);
        mRootView.setId(R.id.jhadsdk_left_nativecustom_root_view);
        mRootView.setOrientation(LinearLayout.VERTICAL);
        int mPadding = dp2px(ctx, 5);
        mRootView.setPadding(mPadding, mPadding, mPadding, mPadding);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(-1, -2);
        int mMargins = dp2px(ctx, 8);
        layoutParam.setMargins(mMargins, mMargins, mMargins, mMargins);
        mRootView.setLayoutParams(layoutParam);
        // Main content
        RelativeLayout mMainView = new RelativeLayout(ctx);
        mMainView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        ImageView mIconView = new ImageView(ctx);
        mIconView.setId(R.id.jhadsdk_left_image_img);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mIconView.setLayoutParams(params);
        mMainView.addView(mIconView);
        LinearLayout mDescView = new LinearLayout(ctx);
        mDescView.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(-1, -2);
        params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // END_OF ties the text column to the icon's id, so the icon's id must already be set. The
        // 5 dp margin separates the text from the icon.
        params2.addRule(RelativeLayout.END_OF, mIconView.getId());
        params2.leftMargin = dp2px(ctx, 5);
        mDescView.setLayoutParams(params2);
        TextView mTitleView = new TextView(ctx);
        mTitleView.setId(R.id.jhadsdk_left_image_title);
        mTitleView.setHint("");
        // The title may wrap to two lines; the description below it has no line limit.
        mTitleView.setMaxLines(2);
        mTitleView.setTextColor(ResourceHelper.getColor(ctx, "jhsdk_colorid_left_title"));
        mTitleView.setTextSize(16);
        mTitleView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
        mDescView.addView(mTitleView);
        TextView mDescValueView = new TextView(ctx);
        mDescValueView.setId(R.id.jhadsdk_left_image_desc);
        mDescValueView.setHint("");
        mDescValueView.setTextColor(ResourceHelper.getColor(ctx, "jhsdk_colorid_left_desc"));
        mDescValueView.setTextSize(14);
        LinearLayout.LayoutParams mLLParams = new LinearLayout.LayoutParams(-1, -2);
        mLLParams.topMargin = dp2px(ctx, 10);
        mDescValueView.setLayoutParams(mLLParams);
        mDescView.addView(mDescValueView);
        mMainView.addView(mDescView);
        mRootView.addView(mMainView);
        mRootView.addView(createBrandBar(ctx));
        return mRootView;
    }

    /**
     * 右边图片 左边标题描述，下方为品牌栏
     */
    public static LinearLayout createRightImageTextLayout(final Context ctx) {
        // Same card as createLeftImageTextLayout, but with its own background colour and the icon
        // on the right. The text column is placed on the icon's start side.
        LinearLayout mRootView = new LinearLayout(ctx);
        mRootView.setId(R.id.jhadsdk_right_nativecustom_root_view);
        mRootView.setOrientation(LinearLayout.VERTICAL);
        int mPadding = dp2px(ctx, 5);
        mRootView.setPadding(mPadding, mPadding, mPadding, mPadding);
        mRootView.setBackgroundColor(ResourceHelper.getColor(ctx, "jhsdk_colorid_right_outer_view"));
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(-1, -2);
        int mMarginsLeft = dp2px(ctx, 8);
        layoutParam.setMargins(mMarginsLeft, mMarginsLeft, mMarginsLeft, mMarginsLeft);
        mRootView.setLayoutParams(layoutParam);
        // Main content
        RelativeLayout mMainView = new RelativeLayout(ctx);
        mMainView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        ImageView mIconView = new ImageView(ctx);
        mIconView.setId(R.id.jhadsdk_right_image_img);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mIconView.setLayoutParams(params);
        mMainView.addView(mIconView);
        // The main row is added to the root before it has its text column; the column is added to
        // the row further down. Because the brand row is appended after this call, the main row
        // stays above the brand bar.
        mRootView.addView(mMainView);
        LinearLayout mDescView = new LinearLayout(ctx);
        mDescView.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(-1, -2);
        // START_OF anchors the text column before the icon by the icon's id, so the text does not
        // run under the image.
        params2.addRule(RelativeLayout.START_OF, mIconView.getId());
        mDescView.setLayoutParams(params2);
        final TextView mTitleView = new TextView(ctx);
        mTitleView.setId(R.id.jhadsdk_right_image_title);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setHint("");
        mTitleView.setSingleLine(true);
        mTitleView.setTextColor(ResourceHelper.getColor(ctx, "jhsdk_colorid_right_title"));
        mTitleView.setTextSize(16);
        mTitleView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
        mDescView.addView(mTitleView);
        TextView mDescValueView = new TextView(ctx);
        mDescValueView.setId(R.id.jhadsdk_right_image_desc);
        mDescValueView.setHint("");
        mDescValueView.setTextColor(ResourceHelper.getColor(ctx, "jhsdk_colorid_right_desc"));
        mDescValueView.setTextSize(14);
        RelativeLayout.LayoutParams mLLParams = new RelativeLayout.LayoutParams(-1, -2);
        mLLParams.topMargin = dp2px(ctx, 8);
        mLLParams.addRule(RelativeLayout.BELOW, mTitleView.getId());
        mDescValueView.setLayoutParams(mLLParams);
        mDescView.addView(mDescValueView);
        mMainView.addView(mDescView);
        mRootView.addView(createBrandBar(ctx));
        return mRootView;
    }

    /**
     * 三图混合显示：标题、三张图片，下方为品牌栏
     */
    public static LinearLayout create3ImageLayout(Context ctx) {
        // A vertical block made of a title line, a row of three equal images 100 dp high with 5 dp
        // margins, and a brand row whose logo and brand image have fixed sizes.
        LinearLayout mRootCL = new LinearLayout(ctx);
        mRootCL.setId(R.id.jhadsdk_3image_root_view);
        mRootCL.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams mRootCLParams = new LinearLayout.LayoutParams(-1, -2);
        mRootCL.setLayoutParams(mRootCLParams);
        TextView mTitleLayout = new TextView(ctx);
        mTitleLayout.setId(R.id.jhadsdk_3image_title_view);
        mTitleLayout.setEllipsize(TextUtils.TruncateAt.END);
        mTitleLayout.setTextColor(ResourceHelper.getColor(ctx, "jhsdk_colorid_baidu_native_3img_desc"));
        LinearLayout.LayoutParams mDescLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        mTitleLayout.setLayoutParams(mDescLayoutParams);
        mRootCL.addView(mTitleLayout);
        LinearLayout mImageLayout = new LinearLayout(ctx);
        mImageLayout.setId(R.id.jhadsdk_3image_ll);
        mImageLayout.setOrientation(LinearLayout.HORIZONTAL);
        // A weight sum of 3, with each image at width 0 and weight 1, splits the row into three
        // equal parts. For example, with a 1080 px screen at density 3.0 the row is 1080 - 2×15 =
        // 1050 px wide, so each image gets 350 px.
        mImageLayout.setWeightSum(3);
        ViewGroup.LayoutParams mImageLayoutParams = new LinearLayout.LayoutParams(-1, dp2px(ctx, 100));
        LinearLayout.LayoutParams mImageLayoutParams2 = ((LinearLayout.LayoutParams) mImageLayoutParams);
        int margins = dp2px(ctx, 5);
        mImageLayoutParams2.setMargins(margins, margins, margins, margins);
        mImageLayout.setLayoutParams(mImageLayoutParams);
        mRootCL.addView(mImageLayout);
        // Image view 1
        ImageView mImagView1 = new ImageView(ctx);
        mImagView1.setId(R.id.jhadsdk_3image_iv_1);
        mImagView1.setAdjustViewBounds(true);
        mImagView1.setScaleType(ImageView.ScaleType.FIT_XY);
        // Width 0 leaves all the horizontal space to the weights, and height -1 fills the 100 dp
        // row.
        LinearLayout.LayoutParams mImagView1LayoutParams = new LinearLayout.LayoutParams(0, -1);
        mImagView1LayoutParams.weight = 1;
        mImagView1.setLayoutParams(mImagView1LayoutParams);
        mImageLayout.addView(mImagView1);
        // Image view 2
        ImageView mImagView2 = new ImageView(ctx);
        mImagView2.setId(R.id.jhadsdk_3image_iv_2);
        mImagView2.setAdjustViewBounds(true);
        mImagView2.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams mImagView2LayoutParams = new LinearLayout.LayoutParams(0, -1);
        mImagView2LayoutParams.weight = 1;
        mImagView2.setLayoutParams(mImagView2LayoutParams);
        mImageLayout.addView(mImagView2);
        // Image view 3
        ImageView mImagView3 = new ImageView(ctx);
        mImagView3.setId(R.id.jhadsdk_3image_iv_3);
        mImagView3.setAdjustViewBounds(true);
        mImagView3.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams mImagView3LayoutParams = new LinearLayout.LayoutParams(0, -1);
        mImagView3LayoutParams.weight = 1;
        mImagView3.setLayoutParams(mImagView3LayoutParams);
        mImageLayout.addView(mImagView3);
        LinearLayout mLLLayout = new LinearLayout(ctx);
        mLLLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams mLLLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        int margins2 = dp2px(ctx, 8);
        mLLLayoutParams.setMargins(margins2, margins2, margins2, margins2);
        mLLLayout.setLayoutParams(mLLLayoutParams);
        // Brand logo
        ImageView mBrandLogo = new ImageView(ctx);
        mBrandLogo.setId(R.id.jhadsdk_brand_logo_view);
        mBrandLogo.setScaleType(ImageView.ScaleType.FIT_XY);
        // The logo is fixed at 13 × 13 dp and the brand image at 25 × 13 dp, so the brand row
        // keeps the same height whatever image is loaded into them.
        LinearLayout.LayoutParams mBrandLogoLLp = new LinearLayout.LayoutParams(dp2px(ctx, 13), dp2px(ctx, 13));
        mBrandLogoLLp.topMargin = dp2px(ctx, 4);
        mBrandLogo.setLayoutParams(mBrandLogoLLp);
        mLLLayout.addView(mBrandLogo);
        // Brand icon
        ImageView mBrand = new ImageView(ctx);
        mBrand.setId(R.id.jhadsdk_feedlist_brand_iv);
        LinearLayout.LayoutParams mBrandLLp = new LinearLayout.LayoutParams(dp2px(ctx, 25), dp2px(ctx, 13));
        mBrandLLp.topMargin = dp2px(ctx, 4);
        mBrand.setLayoutParams(mBrandLLp);
        mLLLayout.addView(mBrand);
        // Brand name
        TextView mBrandName = new TextView(ctx);
        mBrandName.setId(R.id.jhadsdk_brand_name_view);
        mBrandName.setGravity(Gravity.CENTER_VERTICAL);
        mBrandName.setHint("广告的品牌名称");
        mBrandName.setTextSize(10);
        mBrandName.setTextColor(ResourceHelper.getColor(ctx, "jhsdk_colorid_brandname"));
        RelativeLayout.LayoutParams mTVLLp = new RelativeLayout.LayoutParams(-2, -2);
        mTVLLp.topMargin = dp2px(ctx, 4);
        mTVLLp.leftMargin = dp2px(ctx, 8);
        mTVLLp.addRule(RelativeLayout.RIGHT_OF, mBrand.getId());
        mBrandName.setLayoutParams(mTVLLp);
        mLLLayout.addView(mBrandName);
        mRootCL.addView(mLLLayout);
        return mRootCL;
    }

    /**
     * 右边图片 左边描述和标题
     */
    public static View createRightImageLeftTextView(final Context ctx, final NativeAdData data) {
        // Builds the feed item with the image on the right and fills it immediately from data. The
        // image takes 3/7 of the usable width in a 16:9 shape. A text block of the same height
        // sits to its left, with the description at the top and the type line at the bottom.
        Logger.i(TAG, "rightImageLeftTextView enter");
        RelativeLayout rlParent = new RelativeLayout(ctx);
        rlParent.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));

        int margins = dp2px(ctx, 8);
        int padding = dp2px(ctx, 8) * 2;
        int marginDesc = dp2px(ctx, 5);
        // Worked example at 1080 px and density 3.0: the padding is 2×24 = 48 px and the gap is 15
        // px, so the usable width is 1080 - 48 - 15 = 1017. The image width is 1017×3/7 = 435
        // after integer division, and the height is 435 / 1.77777778 = 244.7, truncated to 244.
        int showAdWidth = (getScreenWidth(ctx) - padding - marginDesc);
        int imageWidth = showAdWidth * 3 / 7;
        // Dividing by 1.77777778 gives about 9/16 of the width, so the slot keeps a 16:9 shape.
        int imageHeight = (int) ((float) imageWidth / 1.77777778f);

        ImageView ivImage = new ImageView(ctx);
        ivImage.setId(R.id.jhadsdk_native_feedlist_img);
        ivImage.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        imageViewParams.topMargin = margins;
        imageViewParams.rightMargin = margins;
        imageViewParams.bottomMargin = margins;
        imageViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ivImage.setLayoutParams(imageViewParams);
        rlParent.addView(ivImage);

        RelativeLayout rlDesc = new RelativeLayout(ctx);
        // The text block is exactly as tall as the image. Aligning to the parent's top and bottom
        // inside it therefore places the description near the image's top edge and the type line
        // near its bottom edge.
        RelativeLayout.LayoutParams lLTextParams = new RelativeLayout.LayoutParams(-1, imageHeight);
        lLTextParams.setMargins(dp2px(ctx, 8), dp2px(ctx, 6), dp2px(ctx, 2), dp2px(ctx, 6));
        // LEFT_OF uses the image's id, which must be set beforehand; the rule keeps the text from
        // overlapping the image.
        lLTextParams.addRule(RelativeLayout.LEFT_OF, ivImage.getId());
        rlDesc.setLayoutParams(lLTextParams);

        TextView tvDesc = new TextView(ctx);
        tvDesc.setId(R.id.jhadsdk_native_feedlist_desc_tv);
        tvDesc.setTextSize(16);
        tvDesc.setMaxLines(2);
        tvDesc.setEllipsize(TextUtils.TruncateAt.END);
        tvDesc.setTextColor(ResourceHelper.getColor(ctx, "jhsdk_colorid_desc"));
        RelativeLayout.LayoutParams lLTitleParams = new RelativeLayout.LayoutParams(-1, -2);
        lLTitleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tvDesc.setLayoutParams(lLTitleParams);
        rlDesc.addView(tvDesc);

        TextView tvType = new TextView(ctx);
        tvType.setId(R.id.jhadsdk_native_feedlist_type_tv);
        tvType.setTextSize(16);
        tvType.setTextSize(13);
        tvType.setMaxLines(1);
        tvType.setEllipsize(TextUtils.TruncateAt.END);
        tvType.setTextColor(ResourceHelper.getColor(ctx, "jhsdk_colorid_titile"));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-1, -2);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tvType.setLayoutParams(titleParams);
        rlDesc.addView(tvType);

        rlParent.addView(rlDesc);

        // With one image slot, setViewData takes its single-image path. Type 902 makes it reapply
        // right-side margins, but only when the image URL is empty and the first list image is
        // used instead.
        ImageView[] templateViews = {ivImage};
        setViewData(ctx, data, tvType, tvDesc, templateViews, 902, null);
        return rlParent;
    }

    /**
     * 左边图片 右边描述和标题
     */
    public static View createLeftImageRightTextView(final Context ctx, final NativeAdData data) {
        // Mirror image of createRightImageLeftTextView, with the same sizes. The image is pinned
        // to the left with left, top and bottom margins, and the text block sits RIGHT_OF it.
        Logger.i(TAG, "leftImageRightTextView enter");
        RelativeLayout rlParent = new RelativeLayout(ctx);
        rlParent.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));

        int margins = dp2px(ctx, 8);
        int padding = dp2px(ctx, 8) * 2;
        int marginDesc = dp2px(ctx, 5);
        int showAdWidth = (getScreenWidth(ctx) - padding - marginDesc);
        // Uses the same width formula as the right-image item, so both mirrored variants have
        // images of identical size; the worked numbers are given there.
        int imageWidth = showAdWidth * 3 / 7;
        int imageHeight = (int) ((float) imageWidth / 1.77777778f);
        ImageView ivImage = new ImageView(ctx);
        ivImage.setId(R.id.jhadsdk_native_feedlist_img);
        ivImage.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        imageViewParams.topMargin = margins;
        imageViewParams.leftMargin = margins;
        imageViewParams.bottomMargin = margins;
        imageViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ivImage.setLayoutParams(imageViewParams);
        rlParent.addView(ivImage);
        RelativeLayout rlDesc = new RelativeLayout(ctx);
        RelativeLayout.LayoutParams lLTextParams = new RelativeLayout.LayoutParams(-1, imageHeight);
        lLTextParams.setMargins(dp2px(ctx, 8), dp2px(ctx, 6), dp2px(ctx, 2), dp2px(ctx, 6));
        lLTextParams.addRule(RelativeLayout.RIGHT_OF, ivImage.getId());
        rlDesc.setLayoutParams(lLTextParams);
        TextView tvDesc = new TextView(ctx);
        tvDesc.setId(R.id.jhadsdk_native_feedlist_desc_tv);
        tvDesc.setTextSize(16);
        tvDesc.setMaxLines(2);
        tvDesc.setEllipsize(TextUtils.TruncateAt.END);
        tvDesc.setTextColor(ResourceHelper.getColor(ctx, "jhsdk_colorid_desc"));
        RelativeLayout.LayoutParams lLTitleParams = new RelativeLayout.LayoutParams(-1, -2);
        lLTitleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tvDesc.setLayoutParams(lLTitleParams);
        rlDesc.addView(tvDesc);
        TextView tvType = new TextView(ctx);
        tvType.setId(R.id.jhadsdk_native_feedlist_type_tv);
        tvType.setTextSize(16);
        tvType.setTextSize(13);
        tvType.setMaxLines(1);
        tvType.setEllipsize(TextUtils.TruncateAt.END);
        tvType.setTextColor(ResourceHelper.getColor(ctx, "jhsdk_colorid_titile"));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-1, -2);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tvType.setLayoutParams(titleParams);
        rlDesc.addView(tvType);
        rlParent.addView(rlDesc);
        ImageView[] templateViews = {ivImage};
        // Type 901 selects the left-side margins in applySpecialImageLayout for the fallback to
        // the image list.
        setViewData(ctx, data, tvType, tvDesc, templateViews, 901, null);
        return rlParent;
    }

    /**
     * 上方大图，下方描述和标题
     */
    public static View createTopImageBelowTextView(final Context ctx, final NativeAdData data) {
        // A full-width image at the top, followed by a vertical block below it with the
        // description (at most two lines) and the type line.
        Logger.i(TAG, "topImageBelowTextView enter");
        RelativeLayout rlParent = new RelativeLayout(ctx);
        rlParent.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
        ImageView ivImage = new ImageView(ctx);
        ivImage.setId(R.id.jhadsdk_native_feedlist_img);
        ivImage.setScaleType(ImageView.ScaleType.FIT_XY);
        int margins = dp2px(ctx, 8);
        int padding = dp2px(ctx, 8) * 2;
        // The image width is the screen width minus 8 dp on each side. At 1080 px and density 3.0
        // that is 1032 px wide, and 1032 / 1.77777778 is just under 580.5, so the image is 580 px
        // high.
        int imageWidth = getScreenWidth(ctx) - padding;
        RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(imageWidth, (int) ((float) imageWidth / 1.77777778f));
        imageViewParams.leftMargin = margins;
        imageViewParams.rightMargin = margins;
        imageViewParams.topMargin = margins;
        imageViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // CENTER_HORIZONTAL together with equal side margins centres the image in the row.
        imageViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ivImage.setLayoutParams(imageViewParams);
        rlParent.addView(ivImage);
        LinearLayout llDesc = new LinearLayout(ctx);
        llDesc.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams lLTextParams = new RelativeLayout.LayoutParams(-1, -2);
        lLTextParams.setMargins(dp2px(ctx, 8), dp2px(ctx, 5), dp2px(ctx, 8), dp2px(ctx, 5));
        lLTextParams.addRule(RelativeLayout.BELOW, ivImage.getId());
        llDesc.setLayoutParams(lLTextParams);
        TextView tvDesc = new TextView(ctx);
        tvDesc.setId(R.id.jhadsdk_native_feedlist_desc_tv);
        tvDesc.setTextSize(16);
        tvDesc.setMaxLines(2);
        tvDesc.setEllipsize(TextUtils.TruncateAt.END);
        tvDesc.setTextColor(ResourceHelper.getColor(ctx, "jhsdk_colorid_desc"));
        RelativeLayout.LayoutParams lLTextDescParams = new RelativeLayout.LayoutParams(-1, -2);
        tvDesc.setLayoutParams(lLTextDescParams);
        llDesc.addView(tvDesc);
        TextView tvType = new TextView(ctx);
        tvType.setId(R.id.jhadsdk_native_feedlist_type_tv);
        tvType.setTextSize(16);
        tvType.setTextSize(13);
        tvType.setMaxLines(1);
        tvType.setEllipsize(TextUtils.TruncateAt.END);
        tvType.setTextColor(ResourceHelper.getColor(ctx, "jhsdk_colorid_titile"));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-1, -2);
        titleParams.setMargins(0, dp2px(ctx, 2), 0, dp2px(ctx, 2));
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tvType.setLayoutParams(titleParams);
        llDesc.addView(tvType);
        rlParent.addView(llDesc);
        ImageView[] templateViews = {ivImage};
        // Type 903 gives the fallback image 8 dp margins on the left, top and right, and none
        // below, leaving the bottom open toward the text.
        setViewData(ctx, data, tvType, tvDesc, templateViews, 903, null);
        return rlParent;
    }

    /**
     * 上方描述，中间大图，下方标题
     */
    public static View createBelowImageTopTextView(final Context ctx, final NativeAdData data) {
        // A vertical column with the description at the top, a full-width 16:9 image in the middle
        // and the type line at the bottom.
        Logger.i(TAG, "belowImageTopTextView enter");
        LinearLayout llParent = new LinearLayout(ctx);
        llParent.setOrientation(LinearLayout.VERTICAL);
        llParent.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
        TextView tvDesc1 = new TextView(ctx);
        tvDesc1.setId(R.id.jhadsdk_native_feedlist_desc_tv);
        tvDesc1.setTextSize(16);
        tvDesc1.setMaxLines(2);
        tvDesc1.setEllipsize(TextUtils.TruncateAt.END);
        tvDesc1.setTextColor(ResourceHelper.getColor(ctx, "jhsdk_colorid_desc"));
        RelativeLayout.LayoutParams tvDesc1Params = new RelativeLayout.LayoutParams(-1, -2);
        tvDesc1Params.setMargins(dp2px(ctx, 8), dp2px(ctx, 8), dp2px(ctx, 8), dp2px(ctx, 8));
        tvDesc1.setLayoutParams(tvDesc1Params);
        llParent.addView(tvDesc1);
        ImageView ivImage = new ImageView(ctx);
        ivImage.setId(R.id.jhadsdk_native_feedlist_img);
        ivImage.setScaleType(ImageView.ScaleType.FIT_XY);
        int margins = dp2px(ctx, 8);
        int padding = dp2px(ctx, 8) * 2;
        int imageWidth = getScreenWidth(ctx) - padding;
        RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(imageWidth, (int) ((float) imageWidth / 1.77777778f));
        imageViewParams.leftMargin = margins;
        imageViewParams.rightMargin = margins;
        imageViewParams.bottomMargin = margins;
        imageViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ivImage.setLayoutParams(imageViewParams);
        llParent.addView(ivImage);
        TextView tvType = new TextView(ctx);
        tvType.setId(R.id.jhadsdk_native_feedlist_type_tv);
        tvType.setTextSize(16);
        tvType.setTextSize(13);
        tvType.setMaxLines(1);
        tvType.setEllipsize(TextUtils.TruncateAt.END);
        tvType.setTextColor(ResourceHelper.getColor(ctx, "jhsdk_colorid_titile"));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-1, -2);
        titleParams.setMargins(dp2px(ctx, 8), 0, dp2px(ctx, 8), dp2px(ctx, 8));
        tvType.setLayoutParams(titleParams);
        llParent.addView(tvType);
        ImageView[] templateViews = {ivImage};
        // Type 904 gives the fallback image 8 dp margins on the sides and bottom and none on top,
        // to match the text placed above it.
        setViewData(ctx, data, tvType, tvDesc1, templateViews, 904, null);
        return llParent;
    }


    public static View createTopImageBelowTextThreeView(final Context ctx, final NativeAdData data) {
        // A three-image feed item: a centred row of three equal 16:9 images at the top, the
        // description below it, then the type line. The row also holds two hidden TextViews, one
        // after the first image and one after the third. setSingleImageViewData shows them when
        // only one image is available.
        Logger.i(TAG, "topImageBelowTextThreeView enter");
        RelativeLayout rlParent = new RelativeLayout(ctx);
        rlParent.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
        int padding = dp2px(ctx, 8) * 2;
        int margins = dp2px(ctx, 2) * 2;
        // Each image gets a third of the screen after 8 dp of side padding and two 2 dp gaps. At
        // 1080 px and density 3.0 that is (1080 - 48 - 12) / 3 = 340 px wide, and 340 / 1.77777778
        // = 191.25, so 191 px high.
        int imageWidth = (getScreenWidth(ctx) - padding - margins) / 3;
        int imageHeight = (int) ((float) imageWidth / 1.77777778f);
        LinearLayout llImages = new LinearLayout(ctx);
        llImages.setId(R.id.jhadsdk_native_feedlist_images_container);
        llImages.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams imagesLLParams = new RelativeLayout.LayoutParams(-1, -2);
        imagesLLParams.topMargin = dp2px(ctx, 8);
        imagesLLParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Centre gravity keeps the fixed-width images centred when their total width is less than
        // the row's.
        llImages.setGravity(Gravity.CENTER);
        llImages.setLayoutParams(imagesLLParams);
        rlParent.addView(llImages);
        ImageView ivImage1 = new ImageView(ctx);
        ivImage1.setId(R.id.jhadsdk_native_feedlist_img_1);
        ivImage1.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams imageView1LLParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        ivImage1.setLayoutParams(imageView1LLParams);
        llImages.addView(ivImage1);
        TextView tvDesc1 = new TextView(ctx);
        tvDesc1.setId(R.id.jhadsdk_native_feedlist_desc_tv1);
        tvDesc1.setTextSize(12);
        tvDesc1.setMaxLines(3);
        tvDesc1.setEllipsize(TextUtils.TruncateAt.END);
        tvDesc1.setTextColor(ResourceHelper.getColor(ctx, "jhsdk_colorid_desc"));
        LinearLayout.LayoutParams ivDesc1LLParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        ivDesc1LLParams.leftMargin = dp2px(ctx, 8);
        ivDesc1LLParams.topMargin = dp2px(ctx, 6);
        ivDesc1LLParams.bottomMargin = dp2px(ctx, 6);
        tvDesc1.setLayoutParams(ivDesc1LLParams);
        // Starts GONE so the row shows only the three images. In the single-image fallback it is
        // shown in place of the first image.
        tvDesc1.setVisibility(View.GONE);
        llImages.addView(tvDesc1);
        ImageView ivImage2 = new ImageView(ctx);
        ivImage2.setId(R.id.jhadsdk_native_feedlist_img_2);
        ivImage2.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams imageView2LLParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        // The 2 dp on each side of the middle image are the two gaps counted in the width formula.
        imageView2LLParams.leftMargin = dp2px(ctx, 2);
        imageView2LLParams.rightMargin = dp2px(ctx, 2);
        ivImage2.setLayoutParams(imageView2LLParams);
        llImages.addView(ivImage2);
        ImageView ivImage3 = new ImageView(ctx);
        ivImage3.setId(R.id.jhadsdk_native_feedlist_img_3);
        ivImage3.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams imageView3LLParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        ivImage3.setLayoutParams(imageView3LLParams);
        llImages.addView(ivImage3);
        TextView tvDesc2 = new TextView(ctx);
        tvDesc2.setId(R.id.jhadsdk_native_feedlist_desc_tv2);
        tvDesc2.setTextSize(12);
        tvDesc2.setMaxLines(3);
        tvDesc2.setEllipsize(TextUtils.TruncateAt.END);
        tvDesc2.setTextColor(ResourceHelper.getColor(ctx, "jhsdk_colorid_desc"));
        LinearLayout.LayoutParams ivDesc2LLParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        ivDesc2LLParams.rightMargin = dp2px(ctx, 8);
        ivDesc2LLParams.topMargin = dp2px(ctx, 6);
        ivDesc2LLParams.bottomMargin = dp2px(ctx, 6);
        tvDesc2.setLayoutParams(ivDesc2LLParams);
        // Hidden for the same reason as the first side text. In the fallback it appears to the
        // right of the middle image.
        tvDesc2.setVisibility(View.GONE);
        llImages.addView(tvDesc2);
        TextView tvDesc = new TextView(ctx);
        tvDesc.setId(R.id.jhadsdk_native_feedlist_desc_tv);
        tvDesc.setTextSize(16);
        tvDesc.setMaxLines(2);
        tvDesc.setEllipsize(TextUtils.TruncateAt.END);
        tvDesc.setTextColor(ResourceHelper.getColor(ctx, "jhsdk_colorid_desc"));
        RelativeLayout.LayoutParams lLTextParams = new RelativeLayout.LayoutParams(-1, -2);
        lLTextParams.setMargins(dp2px(ctx, 8), dp2px(ctx, 8), dp2px(ctx, 8), 0);
        // BELOW refers to the image row by its id, so the row's id must stay set for the
        // description to follow it.
        lLTextParams.addRule(RelativeLayout.BELOW, llImages.getId());
        tvDesc.setLayoutParams(lLTextParams);
        rlParent.addView(tvDesc);
        TextView tvType = new TextView(ctx);
        tvType.setId(R.id.jhadsdk_native_feedlist_type_tv);
        tvType.setTextSize(13);
        tvType.setMaxLines(1);
        tvType.setEllipsize(TextUtils.TruncateAt.END);
        tvType.setTextColor(ResourceHelper.getColor(ctx, "jhsdk_colorid_titile"));
        RelativeLayout.LayoutParams typeRLParams = new RelativeLayout.LayoutParams(-1, -2);
        typeRLParams.setMargins(dp2px(ctx, 8), dp2px(ctx, 2), dp2px(ctx, 8), dp2px(ctx, 8));
        typeRLParams.addRule(RelativeLayout.BELOW, tvDesc.getId());
        tvType.setLayoutParams(typeRLParams);
        rlParent.addView(tvType);
        ImageView[] templateViews = {ivImage1, ivImage2, ivImage3};
        // Three slots send setViewData down its multi-image path. Layout type 0 turns off the
        // special margins, and passing the root lets the single-image fallback find the row and
        // the side texts by id.
        setViewData(ctx, data, tvType, tvDesc, templateViews, 0, rlParent);
        return rlParent;
    }

    public static View createBelowImageTopTextThreeView(final Context ctx, final NativeAdData data) {
        // Same parts as createTopImageBelowTextThreeView, but the description moves above the
        // image row and the type line sits under the row.
        Logger.i(TAG, "belowImageTopTextThreeView enter");
        RelativeLayout rlParent = new RelativeLayout(ctx);
        rlParent.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
        TextView tvDesc = new TextView(ctx);
        tvDesc.setId(R.id.jhadsdk_native_feedlist_desc_tv);
        tvDesc.setTextSize(16);
        tvDesc.setMaxLines(2);
        tvDesc.setEllipsize(TextUtils.TruncateAt.END);
        tvDesc.setTextColor(ResourceHelper.getColor(ctx, "jhsdk_colorid_desc"));
        RelativeLayout.LayoutParams lLTextParams = new RelativeLayout.LayoutParams(-1, -2);
        lLTextParams.setMargins(dp2px(ctx, 8), dp2px(ctx, 8), dp2px(ctx, 8), dp2px(ctx, 8));
        lLTextParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tvDesc.setLayoutParams(lLTextParams);
        rlParent.addView(tvDesc);

        int padding = dp2px(ctx, 8) * 2;
        int margins = dp2px(ctx, 2) * 2;
        int imageWidth = (getScreenWidth(ctx) - padding - margins) / 3;
        int imageHeight = (int) ((float) imageWidth / 1.77777778f);
        LinearLayout llImages = new LinearLayout(ctx);
        llImages.setId(R.id.jhadsdk_native_feedlist_images_container);
        llImages.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams imagesLLParams = new RelativeLayout.LayoutParams(-1, -2);
        imagesLLParams.bottomMargin = dp2px(ctx, 8);
        // The row follows the description through its id, and the 8 dp bottom margin separates it
        // from the type line.
        imagesLLParams.addRule(RelativeLayout.BELOW, tvDesc.getId());
        llImages.setGravity(Gravity.CENTER);
        llImages.setLayoutParams(imagesLLParams);
        rlParent.addView(llImages);
        ImageView ivImage1 = new ImageView(ctx);
        ivImage1.setId(R.id.jhadsdk_native_feedlist_img_1);
        ivImage1.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams imageView1LLParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        ivImage1.setLayoutParams(imageView1LLParams);
        llImages.addView(ivImage1);
        TextView tvDesc1 = new TextView(ctx);
        tvDesc1.setId(R.id.jhadsdk_native_feedlist_desc_tv1);
        tvDesc1.setTextSize(12);
        tvDesc1.setMaxLines(3);
        tvDesc1.setEllipsize(TextUtils.TruncateAt.END);
        tvDesc1.setTextColor(ResourceHelper.getColor(ctx, "jhsdk_colorid_desc"));
        LinearLayout.LayoutParams ivDesc1LLParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        ivDesc1LLParams.leftMargin = dp2px(ctx, 8);
        ivDesc1LLParams.topMargin = dp2px(ctx, 6);
        ivDesc1LLParams.bottomMargin = dp2px(ctx, 6);
        tvDesc1.setLayoutParams(ivDesc1LLParams);
        tvDesc1.setVisibility(View.GONE);
        llImages.addView(tvDesc1);
        ImageView ivImage2 = new ImageView(ctx);
        ivImage2.setId(R.id.jhadsdk_native_feedlist_img_2);
        ivImage2.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams imageView2LLParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        imageView2LLParams.leftMargin = dp2px(ctx, 2);
        imageView2LLParams.rightMargin = dp2px(ctx, 2);
        ivImage2.setLayoutParams(imageView2LLParams);
        llImages.addView(ivImage2);
        ImageView ivImage3 = new ImageView(ctx);
        ivImage3.setId(R.id.jhadsdk_native_feedlist_img_3);
        ivImage3.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams imageView3LLParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        ivImage3.setLayoutParams(imageView3LLParams);
        llImages.addView(ivImage3);
        TextView tvDesc2 = new TextView(ctx);
        tvDesc2.setId(R.id.jhadsdk_native_feedlist_desc_tv2);
        tvDesc2.setTextSize(12);
        tvDesc2.setMaxLines(3);
        tvDesc2.setEllipsize(TextUtils.TruncateAt.END);
        tvDesc2.setTextColor(ResourceHelper.getColor(ctx, "jhsdk_colorid_desc"));
        LinearLayout.LayoutParams ivDesc2LLParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        ivDesc2LLParams.rightMargin = dp2px(ctx, 8);
        ivDesc2LLParams.topMargin = dp2px(ctx, 6);
        ivDesc2LLParams.bottomMargin = dp2px(ctx, 6);
        tvDesc2.setLayoutParams(ivDesc2LLParams);
        tvDesc2.setVisibility(View.GONE);
        llImages.addView(tvDesc2);
        TextView tvType = new TextView(ctx);
        tvType.setId(R.id.jhadsdk_native_feedlist_type_tv);
        tvType.setTextSize(13);
        tvType.setMaxLines(1);
        tvType.setEllipsize(TextUtils.TruncateAt.END);
        tvType.setTextColor(ResourceHelper.getColor(ctx, "jhsdk_colorid_titile"));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-1, -2);
        titleParams.setMargins(dp2px(ctx, 8), 0, dp2px(ctx, 8), dp2px(ctx, 8));
        titleParams.addRule(RelativeLayout.BELOW, llImages.getId());
        tvType.setLayoutParams(titleParams);
        rlParent.addView(tvType);
        ImageView[] templateViews = {ivImage1, ivImage2, ivImage3};
        // Filled the same way as the top-image three-image view: multi-image path, no special
        // margins, and the root passed for the fallback.
        setViewData(ctx, data, tvType, tvDesc, templateViews, 0, rlParent);
        return rlParent;
    }

    /**
     * 填充标题和描述；多个图片控件时按三图或单图布局加载，否则加载单张图片
     */
    private static void setViewData(Context ctx, NativeAdData baiduNativeResponse, TextView textView, TextView textDesc, ImageView[] container, int layoutType, ViewGroup rootContainer) {
        // Fills a template. The title view shows the title, or the description when the title is
        // null, and the description view does the reverse. With more than one image slot, a list
        // of exactly three images fills the slots in order; any other case shows one image in the
        // middle slot with the side texts, but only when a root was passed. With one slot, the
        // image URL is used, or the first list image when the URL is empty. Null data leaves the
        // views untouched, and any exception is logged and ends the fill.
        Logger.i(TAG, "setViewData enter imageViews = " + container.length);
        if (baiduNativeResponse != null) {
            Logger.i(TAG, "setViewData enter nativeAdData = [" + " title=" + baiduNativeResponse.getTitle() + ", desc=" + baiduNativeResponse.getDesc() + ", imageUrl=" + baiduNativeResponse.getImageUrl() + ", imageList=" + baiduNativeResponse.getImageList() + ", iconUrl=" + baiduNativeResponse.getIconUrl() + "]");
            try {
                // These are null checks only, so an empty title string is still shown as it is.
                textView.setText(baiduNativeResponse.getTitle() == null ? baiduNativeResponse.getDesc() : baiduNativeResponse.getTitle());
                textDesc.setText(baiduNativeResponse.getDesc() == null ? baiduNativeResponse.getTitle() : baiduNativeResponse.getDesc());
                if (container.length > 1) {
                    // A null or empty list sends the multi-slot path to the URL-or-icon fallback
                    // further down.
                    if (baiduNativeResponse.getImageList() != null && baiduNativeResponse.getImageList().size() > 0) {
                        int imagesCount = baiduNativeResponse.getImageList().size();
                        // The loop runs only when the list has exactly three entries, so it never
                        // indexes past the three slots. Lists of one, two or four images all go to
                        // the single-image fallback, using entry 0.
                        if (imagesCount == 3) {
                            for (int i = 0; i < imagesCount; i++) {
                                // Each entry is cast to String; an entry of another type throws
                                // ClassCastException, which the catch block below logs.
                                String url = (String) baiduNativeResponse.getImageList().get(i);
                                setImageViewBg(container[i], url);
                            }
                        } else {
                            // The middle slot, container[1], is used because in both three-image
                            // templates it has side margins and sits between the two side texts
                            // that setSingleImageViewData shows.
                            String url = (String) baiduNativeResponse.getImageList().get(0);
                            if (rootContainer != null) {
                                setSingleImageViewData(ctx, baiduNativeResponse, textView, textDesc, container[1], url, rootContainer);
                            }
                        }
                    } else {
                        // Without a list, an empty or null image URL falls back to the icon URL;
                        // TextUtils.isEmpty treats null and empty the same way.
                        String url = TextUtils.isEmpty(baiduNativeResponse.getImageUrl()) ? baiduNativeResponse.getIconUrl() : baiduNativeResponse.getImageUrl();
                        if (rootContainer != null) {
                            setSingleImageViewData(ctx, baiduNativeResponse, textView, textDesc, container[1], url, rootContainer);
                        }
                    }
                } else {
                    // The single-slot path, used by the four one-image templates.
                    String imageUrl = baiduNativeResponse.getImageUrl();
                    if (imageUrl.isEmpty() && baiduNativeResponse.getImageList() != null && baiduNativeResponse.getImageList().size() > 0) {
                        imageUrl = (String) baiduNativeResponse.getImageList().get(0);
                        // Margins are reset only here, when the first list image replaces an empty
                        // URL. Layout type 0 keeps the layout as it was built.
                        if (layoutType != 0) {
                            // applySpecialImageLayout returns the same view it receives, so the
                            // array slot still refers to the view already in the layout.
                            container[0] = applySpecialImageLayout(ctx, container[0], layoutType);
                        }
                    }
                    // setImageViewBg sends no request for a null or empty URL, so that case leaves
                    // the slot empty.
                    setImageViewBg(container[0], imageUrl);
                }
            } catch (Exception e) {
                // Catching here lets a bad ad item leave a partly filled view instead of throwing
                // to the template builder that called this method.
                Logger.e(TAG, "setViewData Exception = " + e.getMessage());
            }
        }
    }

    private static ImageView applySpecialImageLayout(Context ctx, ImageView imageView, int type) {
        // Replaces the image's layout params according to type, using new RelativeLayout params
        // with the sizes the templates compute. Types 901 and 902 use the 3/7 side-image width,
        // with margins on three sides and the open side facing the text. Types 903 and 904 use the
        // full-width image, open toward the text below or above. Any other type leaves the view
        // unchanged. The new params set only size and margins.
        Logger.e(TAG, "setImageViewSpecial enter  type = " + type);
        if (type != 901 && type != 902) {
            if (type == 903 || type == 904) {
                int margins = dp2px(ctx, 8);
                int padding = dp2px(ctx, 8) * 2;
                // Same full-width numbers as the one-image builders: at 1080 px and density 3.0,
                // the image is 1032 × 580 px.
                int imageWidth = getScreenWidth(ctx) - padding;
                RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(imageWidth, (int) ((float) imageWidth / 1.77777778f));
                if (type == 903) {
                    imageViewParams.setMargins(margins, margins, margins, 0);
                } else if (type == 904) {
                    imageViewParams.setMargins(margins, 0, margins, margins);
                }
                imageView.setLayoutParams(imageViewParams);
            }
        } else {
            int margins = dp2px(ctx, 8);
            int padding = dp2px(ctx, 8) * 2;
            int marginDesc = dp2px(ctx, 5);
            int showAdWidth = (getScreenWidth(ctx) - padding - marginDesc);
            // Same 3/7 side-image width as the left and right builders: at 1080 px and density
            // 3.0, the image is 435 × 244 px.
            int imageWidth = showAdWidth * 3 / 7;
            RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(imageWidth, (int) ((float) imageWidth / 1.77777778f));
            if (type == 901) {
                imageViewParams.setMargins(margins, margins, 0, margins);
            } else if (type == 902) {
                imageViewParams.setMargins(0, margins, margins, margins);
            }
            imageView.setLayoutParams(imageViewParams);
        }
        return imageView;
    }

    /**
     * Downloads the bitmap at url asynchronously through HttpHelper and, on success, sets it as
     * the view's background. A null or empty url sends nothing and leaves the view unchanged.
     * Because the bitmap is a background and not the image drawable, the view's scale type has no
     * effect and the bitmap is stretched to the view's bounds.
     */
    private static void setImageViewBg(final ImageView imageView, String url) {
        Logger.i(TAG, "setImageViewBg enter");
        if (url != null && !url.isEmpty()) {
            ImageRequest request = new ImageRequest(
                    url,
                    new Response.Listener<Bitmap>() {
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                        @Override
                        public void onResponse(final Bitmap bitmap) {
                            Logger.i(TAG, "setImageView onResponse = " + bitmap);
                            // The background is set inside a runnable posted through
                            // ThreadExecutor.runOnUiThread, so the view is changed on the UI
                            // thread whichever thread delivers the response.
                            ThreadExecutor.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // setBackground needs API 16, which the @RequiresApi
                                        // annotation on onResponse records; any exception while
                                        // applying the bitmap is printed and logged.
                                        BitmapDrawable bitmapDrawable = new BitmapDrawable(null, bitmap);
                                        imageView.setBackground(bitmapDrawable);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Logger.e(TAG, "setImageView Exception = " + e.getMessage());
                                    }
                                }
                            });
                        }
                    }, 0, 0, Bitmap.Config.ARGB_8888,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed download is only logged. The view keeps whatever background
                            // it already had, and the request is not retried.
                            Logger.e(TAG, "setImageView onErrorResponse enter " + error.getMessage());
                        }
                    }
            );
            // The request is queued here and the method returns immediately; the background is
            // applied later, when the response arrives.
            HttpHelper.send(request);
        }
    }

    /**
     * Builds the body of a download confirmation. A full-size backdrop centres a rounded card that
     * shows a message chosen by network type, above a row of two equal-width buttons. The button
     * texts are left empty; the caller sets them and finds the buttons through their ids.
     */
    @SuppressLint("WrongConstant")
    public static LinearLayout createDownloadPerformView(Context ctx) {
        Logger.i(TAG, "getDownloadPerformView enter");
        String msg = "";
        String netType = NetworkHelper.getNetworkTypeName(NetworkHelper.getNetworkType(ctx));
        // Compares the name that NetworkHelper gives for the current network type with "wifi"
        // exactly. Any other name, including one with different letter case, selects the non-Wi-Fi
        // message.
        if (netType.equals("wifi")) {
            msg = "当前为WIFI网络，确定下载吗?";
        } else {
            msg = "当前非WIFI网络，确定下载吗?";
        }
        Logger.i(TAG, "net: " + msg);
        LinearLayout mRoot = new LinearLayout(ctx);
        mRoot.setId(R.id.jhadsdk_ll_downloadview_customroot);

        mRoot.setBackgroundColor(ResourceHelper.getColor(ctx, "jhsdk_colorid_downloadperformview_bg"));
        // Centre gravity on the full-size root places the card, which wraps its content, in the
        // middle of the screen area.
        mRoot.setGravity(Gravity.CENTER);
        int matchParent = LinearLayout.LayoutParams.MATCH_PARENT;
        mRoot.setLayoutParams(new LinearLayout.LayoutParams(matchParent, matchParent));
        int miniWidth = -2;
        int other = ResourceHelper.getColor(ctx, "jhsdk_colorid_downloadperformview_other");
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setGradientType(GradientDrawable.RECTANGLE);
        // setCornerRadius takes pixels, so the card's corners are 20 px at every density.
        float radiusFloat = 20;
        gd.setCornerRadius(radiusFloat);
        gd.setColor(other);
        LinearLayout mLL = new LinearLayout(ctx);
        int sdk = Build.VERSION.SDK_INT;
        // A GradientDrawable background is set through setBackground, which exists from API 16.
        // Older devices get a flat card of the same colour without rounded corners.
        if (sdk >= 16) {
            mLL.setBackground(gd);
        } else {
            mLL.setBackgroundColor(other);
        }

        // miniWidth is -2 (WRAP_CONTENT) here and is reassigned to MATCH_PARENT below. So the card
        // wraps its content, while the views inside it fill the card.
        mLL.setLayoutParams(new LinearLayout.LayoutParams(miniWidth, miniWidth));
        mLL.setGravity(Gravity.CENTER);

        miniWidth = LinearLayout.LayoutParams.MATCH_PARENT;
        LinearLayout contentLineal = new LinearLayout(ctx);
        contentLineal.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams paramLL = new LinearLayout.LayoutParams(miniWidth, miniWidth);
        int inset = dp2px(ctx, 10);
        // Margins of 10 dp are set on the top and sides only; the button row's own 7 dp bottom
        // margin closes the card.
        paramLL.setMargins(inset, inset, inset, 0);
        contentLineal.setLayoutParams(paramLL);

        TextView tvInfo = new TextView(ctx);
        tvInfo.setGravity(Gravity.CENTER);
        tvInfo.setText(msg);

        tvInfo.setTextSize(17);
        tvInfo.setTextColor(ResourceHelper.getColor(ctx, "jhsdk_colorid_downloadperformview_titile"));
        LinearLayout.LayoutParams tvInfoPar = new LinearLayout.LayoutParams(
                miniWidth, -2);
        int hor = dp2px(ctx, 8);
        tvInfoPar.setMargins(hor, 0, hor, 0);
        tvInfoPar.gravity = Gravity.CENTER;
        tvInfoPar.weight = 1.0f;
        tvInfo.setLayoutParams(tvInfoPar);
        contentLineal.addView(tvInfo);

        // button row
        LinearLayout mBottomViewGroup = new LinearLayout(ctx);
        mBottomViewGroup.setOrientation(LinearLayout.HORIZONTAL);
        mBottomViewGroup.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams mBottomViewGroupPar = new LinearLayout.LayoutParams(
                miniWidth, -2);

        mBottomViewGroupPar.weight = 1.0f;
        int TopPadding = dp2px(ctx, 3);
        mBottomViewGroupPar.setMargins(0, TopPadding, 0, dp2px(ctx, 7));
        mBottomViewGroup.setClickable(false);
        mBottomViewGroup.setLayoutParams(mBottomViewGroupPar);

        // 8 dp of vertical padding gives each button its touch height.
        int verPad = dp2px(ctx, 8);

        TextView mTVCancel = new TextView(ctx);
        mTVCancel.setPadding(0, verPad, 0, verPad);
        mTVCancel.setGravity(Gravity.CENTER);
        mTVCancel.setId(R.id.jhadsdk_textview_downloadperformbutton_ok);
        LinearLayout.LayoutParams mTVCancelPar = new LinearLayout.LayoutParams(
                miniWidth, miniWidth);
        mTVCancelPar.gravity = Gravity.CENTER;
        // Each button has weight 1 in the horizontal row, so the two split the row's width evenly.
        mTVCancelPar.weight = 1.0f;
        mTVCancel.setLayoutParams(mTVCancelPar);
        mTVCancel.setClickable(false);
        mTVCancel.setText("");
        mTVCancel.setTextSize(16);
        mTVCancel.setTextColor(ResourceHelper.getColor(ctx, "jhsdk_colorid_downloadperformview_ok"));
        // The buttons use the card's colour so they blend into it; it is a flat colour with no
        // rounded corners.
        mTVCancel.setBackgroundColor(other);
        mBottomViewGroup.addView(mTVCancel);
        TextView mTVOk = new TextView(ctx);
        mTVOk.setGravity(Gravity.CENTER);
        mTVOk.setPadding(0, verPad, 0, verPad);
        mTVOk.setId(R.id.jhadsdk_textview_downloadperformbutton_cancel);
        LinearLayout.LayoutParams mTVOkPar = new LinearLayout.LayoutParams(
                miniWidth, miniWidth);
        mTVOkPar.gravity = Gravity.CENTER;
        mTVOkPar.weight = 1.0f;
        mTVOk.setLayoutParams(mTVOkPar);
        mTVOk.setText("");
        mTVOk.setTextSize(16);
        mTVOk.setTextColor(ResourceHelper.getColor(ctx, "jhsdk_colorid_downloadperformview_cancel"));
        mTVOk.setBackgroundColor(other);
        mBottomViewGroup.addView(mTVOk);

        contentLineal.addView(mBottomViewGroup);
        mLL.addView(contentLineal);
        mRoot.addView(mLL);
        return mRoot;
    }

    /**
     * Rebuilds a three-image template for a single image. It hides the title and description
     * views, removes the first and third image slots, and shows the two side texts with the title
     * and description. It then loads the one url into the middle slot, giving a single row laid
     * out as text, image, text.
     */
    private static void setSingleImageViewData(Context ctx, NativeAdData baiduNativeResponse, TextView textView, TextView textDesc, ImageView imageView1, String url, ViewGroup rootContainer) {
        textView.setVisibility(View.GONE);
        textDesc.setVisibility(View.GONE);
        LinearLayout llImages = (LinearLayout) rootContainer.findViewById(R.id.jhadsdk_native_feedlist_images_container);
        // New params replace the row's old ones, with 8 dp above and below and no RelativeLayout
        // rules. The row therefore moves to the top of the root, and the hidden text views take no
        // space.
        RelativeLayout.LayoutParams imagesLLParams = new RelativeLayout.LayoutParams(-1, -2);
        imagesLLParams.topMargin = dp2px(ctx, 8);
        imagesLLParams.bottomMargin = dp2px(ctx, 8);
        llImages.setLayoutParams(imagesLLParams);
        ImageView ivImage1 = (ImageView) rootContainer.findViewById(R.id.jhadsdk_native_feedlist_img_1);
        ivImage1.setVisibility(View.GONE);
        TextView tvDesc1 = (TextView) rootContainer.findViewById(R.id.jhadsdk_native_feedlist_desc_tv1);
        // Uses the same null fallbacks as setViewData: the left text shows the title, or else the
        // description, and the right text shows the description, or else the title.
        tvDesc1.setText(baiduNativeResponse.getTitle() == null ? baiduNativeResponse.getDesc() : baiduNativeResponse.getTitle());
        tvDesc1.setVisibility(View.VISIBLE);
        ImageView ivImage3 = (ImageView) rootContainer.findViewById(R.id.jhadsdk_native_feedlist_img_3);
        ivImage3.setVisibility(View.GONE);
        TextView tvDesc2 = (TextView) rootContainer.findViewById(R.id.jhadsdk_native_feedlist_desc_tv2);
        tvDesc2.setText(baiduNativeResponse.getDesc() == null ? baiduNativeResponse.getTitle() : baiduNativeResponse.getDesc());
        tvDesc2.setVisibility(View.VISIBLE);
        // The image goes into the slot passed in, which setViewData takes from container[1], the
        // middle of the row.
        setImageViewBg(imageView1, url);
    }
}
