/*
 * Dialog runs onCreate on the first show: the content comes from the first of three factory hooks
 * that returns a view (otherwise an empty View) and is optionally framed, and then setupDialog,
 * initView and setUpViews run in that order. onStart runs on every show; it sizes and dims the
 * window and plays the show animation. dismiss plays the dismiss animation and only then calls the
 * real Dialog dismiss. The fluent setters store options in fields that are read at those points,
 * so frame options must be set before the first show, while window and animation options take
 * effect on the next show.
 */
package com.melrivik.core.common.widget.sweet_dialog.dialog.widget.base;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrivik.core.common.widget.sweet_dialog.animation.DialogAnimator;
import com.melrivik.core.common.widget.sweet_dialog.listener.OnDialogClickListener;

/**
 * A dialog built from a content view that a subclass makes ({@link #onCreateView()}, or
 * {@link #createView()} / {@link #createContentView()} when that gives none) and sets up
 * ({@link #setupDialog()}, {@link #initView()}, {@link #setUpViews()}). It is shown centred at a
 * share of the screen width, with a dimmed background, and plays a show and a dismiss animation
 * on its content. Unless it is content only, a title and positive/negative buttons frame the
 * content.
 *
 * @param <T> the dialog's own class
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {

    /**
     * Both hold the constructor's Context, under two names for subclasses.
     */
    protected Context context;
    protected Context mContext;
    protected DisplayMetrics displayMetrics;
    /**
     * displayHeight starts as the screen height in pixels and offsetHeight as the status bar
     * height; onStart sizes by displayHeight, and BasePopup rewrites both before it shows.
     */
    protected float displayHeight;
    protected float offsetHeight;

    /**
     * Main-looper handler used only for the auto-dismiss post, so dismiss can clear it with
     * removeCallbacksAndMessages(null) without touching any other queue.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View contentView;
    /**
     * Fraction of the screen width: 0.88 of 1080 px gives 950 px. A heightScale of 0 means wrap
     * content.
     */
    private float widthScale = 0.88f;
    private float heightScale;
    private boolean dimEnabled = true;
    private boolean animationEnabled = true;
    private boolean autoDismiss;
    private long autoDismissDelay = 1500;
    /**
     * True by default, so the title and buttons appear only after setContentOnly(false).
     */
    private boolean contentOnly = true;
    private boolean titleVisible = true;
    private CharSequence title;
    private OnDialogClickListener positiveListener;
    private OnDialogClickListener negativeListener;
    private DialogAnimator showAnimation = new ScaleInAnimator();
    private DialogAnimator dismissAnimation = new FadeOutAnimator();
    /**
     * Set while the dismiss animation runs, so a second dismiss call does not start another one.
     */
    private boolean dismissing;

    public BaseDialog(Context context) {
        this(context, true);
    }

    /**
     * cancelable governs both cancelling with the back key and tapping outside.
     */
    public BaseDialog(Context context, boolean cancelable) {
        super(context);
        this.context = context;
        this.mContext = context;
        this.displayMetrics = context.getResources().getDisplayMetrics();
        this.displayHeight = displayMetrics.heightPixels;
        // Looked up by name in the platform resources; an id of 0 means not found, and the offset
        // stays 0.
        int statusBar = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        this.offsetHeight = statusBar > 0 ? context.getResources().getDimensionPixelSize(statusBar) : 0;
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    /**
     * The cast holds when a subclass passes its own class as T; the setters use it to return the
     * concrete type for chaining.
     */
    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    /**
     * The content view; null lets {@link #createView()} make it.
     */
    public View onCreateView() {
        return null;
    }

    /**
     * The content view when {@link #onCreateView()} gives none.
     */
    public View createView() {
        return null;
    }

    /**
     * The content view when neither {@link #onCreateView()} nor {@link #createView()} gives one.
     */
    public View createContentView() {
        return null;
    }

    /**
     * Sets the dialog up once its content view exists.
     */
    public void setupDialog() {
    }

    /**
     * Sets the content views up (after {@link #setupDialog()}).
     */
    public void initView() {
    }

    /**
     * Sets the content views up (after {@link #initView()}).
     */
    public void setUpViews() {
    }

    /**
     * Where the window sits on the screen.
     */
    protected int getWindowGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        contentView = onCreateView();
        if (contentView == null) {
            contentView = createView();
        }
        if (contentView == null) {
            contentView = createContentView();
        }
        // An empty placeholder keeps contentView non-null for the frame and the animations.
        if (contentView == null) {
            contentView = new View(context);
        }
        // The frame is built only once, here, so changing the title, the buttons or contentOnly
        // after the first show has no effect on it.
        setContentView(contentOnly ? contentView : frame(contentView));
        // The hooks run after setContentView so they can find views in the installed content.
        setupDialog();
        initView();
        setUpViews();
    }

    private View frame(View content) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(Color.WHITE);
        int pad = (int) (16 * displayMetrics.density);
        // The title row needs both titleVisible and a non-empty title. pad is 16 dp, which is 48
        // px at density 3, with half of that below the title.
        if (titleVisible && !TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(17);
            titleView.setTextColor(0xFF222222);
            titleView.setPadding(pad, pad, pad, pad / 2);
            column.addView(titleView);
        }
        column.addView(content);
        // Cancel is added before OK, so with gravity END both sit right-aligned with OK last.
        if (positiveListener != null || negativeListener != null) {
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            if (negativeListener != null) {
                buttons.addView(button(context.getString(android.R.string.cancel), 0xFF666666, negativeListener, pad));
            }
            if (positiveListener != null) {
                buttons.addView(button(context.getString(android.R.string.ok), 0xFF0ECDCB, positiveListener, pad));
            }
            column.addView(buttons);
        }
        return column;
    }

    private TextView button(String text, int color, final OnDialogClickListener listener, int pad) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setPadding(pad, pad, pad, pad);
        // The click only tells the listener and does not dismiss; the listener gets the dialog so
        // it can dismiss it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(BaseDialog.this);
            }
        });
        return view;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves only the content's own background visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(getWindowGravity());
            // Width and height come from the scales, with 0 or less meaning wrap; a heightScale of
            // 0.5 on a 1920 px displayHeight gives 960.
            int width = widthScale <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT
                    : (int) (displayMetrics.widthPixels * widthScale);
            int height = heightScale <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT
                    : (int) (displayHeight * heightScale);
            window.setLayout(width, height);
            if (dimEnabled) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        // Runs on every show. Without an animation, alpha is reset to 1 because an earlier
        // fade-out dismiss left this same view at alpha 0.
        if (animationEnabled && showAnimation != null && contentView != null) {
            showAnimation.playOn(contentView, null);
        } else if (contentView != null) {
            contentView.setAlpha(1f);
        }
    }

    @Override
    public void show() {
        super.show();
        // The delay is read now, so setAutoDismissDelay must come before show.
        if (autoDismiss) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, autoDismissDelay);
        }
    }

    @Override
    public void dismiss() {
        // Clears a pending auto-dismiss first, so it cannot fire after a manual dismiss or during
        // a later show.
        handler.removeCallbacksAndMessages(null);
        // Without an animation, a content view or a showing window, the dialog is dismissed at
        // once.
        if (!animationEnabled || dismissAnimation == null || contentView == null || !isShowing()) {
            super.dismiss();
            return;
        }
        // Repeat calls while the animation runs are ignored; the first call finishes the dismiss.
        if (dismissing) {
            return;
        }
        dismissing = true;
        dismissAnimation.playOn(contentView, new Runnable() {
            @Override
            public void run() {
                dismissing = false;
                // BaseDialog.super skips this override, so the animation is not started again.
                BaseDialog.super.dismiss();
            }
        });
    }

    /**
     * The child view with the id under the parent.
     */
    @SuppressWarnings("unchecked")
    public <E extends View> E findView(View parent, int id) {
        // A null parent gives null; a wrong expected type fails with ClassCastException where the
        // result is assigned.
        return parent == null ? null : (E) parent.findViewById(id);
    }

    /**
     * The share of the screen width the dialog takes; 0 or less wraps the content.
     */
    public T setWidthScale(float scale) {
        this.widthScale = scale;
        return self();
    }

    /**
     * The share of the screen height the dialog takes; 0 or less wraps the content.
     */
    public T setHeightScale(float scale) {
        this.heightScale = scale;
        return self();
    }

    /**
     * Dims the screen behind the dialog.
     */
    public T setDimEnabled(boolean enabled) {
        this.dimEnabled = enabled;
        return self();
    }

    /**
     * Same as {@link #setDimEnabled(boolean)}.
     */
    public T dimEnabled(boolean enabled) {
        return setDimEnabled(enabled);
    }

    /**
     * Plays the show and dismiss animations.
     */
    public T setAnimationEnabled(boolean enabled) {
        this.animationEnabled = enabled;
        return self();
    }

    /**
     * Dismisses the dialog by itself a while after it shows.
     */
    public T setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return self();
    }

    /**
     * How long the dialog stays when it dismisses by itself, in milliseconds.
     */
    public T setAutoDismissDelay(long delay) {
        this.autoDismissDelay = delay;
        return self();
    }

    /**
     * The animation played on show; null shows at once.
     */
    public T setShowAnimation(DialogAnimator animator) {
        this.showAnimation = animator;
        return self();
    }

    /**
     * The animation played on dismiss; null dismisses at once.
     */
    public T setDismissAnimation(DialogAnimator animator) {
        this.dismissAnimation = animator;
        return self();
    }

    /**
     * Same as {@link #setShowAnimation(DialogAnimator)}.
     */
    public T showAnim(DialogAnimator animator) {
        return setShowAnimation(animator);
    }

    /**
     * Same as {@link #setDismissAnimation(DialogAnimator)}.
     */
    public T dismissAnim(DialogAnimator animator) {
        return setDismissAnimation(animator);
    }

    /**
     * Shows only the content view, without title and buttons.
     */
    public T setContentOnly(boolean contentOnly) {
        this.contentOnly = contentOnly;
        return self();
    }

    /**
     * The title above the content when the dialog is not content only.
     */
    @Override
    public void setTitle(CharSequence title) {
        // Stored for frame as well as passed to Dialog; frame reads it only in onCreate.
        super.setTitle(title);
        this.title = title;
    }

    public T setTitleVisible(boolean visible) {
        this.titleVisible = visible;
        return self();
    }

    /**
     * Shows a positive button that tells the listener; null shows none.
     */
    public T setPositiveClickListener(OnDialogClickListener listener) {
        this.positiveListener = listener;
        return self();
    }

    /**
     * Shows a negative button that tells the listener; null shows none.
     */
    public T setNegativeClickListener(OnDialogClickListener listener) {
        this.negativeListener = listener;
        return self();
    }

    private static final class ScaleInAnimator extends DialogAnimator {
        @Override
        protected void setupAnimation(View view, AnimatorSet set) {
            // Grows from 80% to full size while fading in, all over the duration that playOn sets.
            set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1f),
                    ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1f),
                    ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
        }
    }

    private static final class FadeOutAnimator extends DialogAnimator {
        @Override
        protected void setupAnimation(View view, AnimatorSet set) {
            // Fades only; size and position are left as they are.
            set.play(ObjectAnimator.ofFloat(view, "alpha", 1f, 0f));
        }
    }
}
