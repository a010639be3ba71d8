package com.melrivik.core.common.widget.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up a {@link GuideOverlay}: the view to highlight, how dark the rest is, the hole's shape and
 * padding, whether touches pass through, the components shown beside the target and who hears
 * when it shows and goes.
 */
public class GuideOverlayBuilder {

    /**
     * Told when the guide shows and when it goes.
     */
    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }

    View targetView;
    int alpha = 150;
    boolean overlayTarget;
    int highlightPadding;
    int highlightStyle;
    boolean outsideTouchable;
    OnVisibilityChangedListener visibilityListener;
    final List<GuideComponent> components = new ArrayList<>();

    public GuideOverlayBuilder setTargetView(View view) {
        this.targetView = view;
        return this;
    }

    /**
     * The darkness of the rest of the screen, 0 to 255.
     */
    public GuideOverlayBuilder setAlpha(int alpha) {
        this.alpha = Math.max(0, Math.min(255, alpha));
        return this;
    }

    /**
     * Whether the target is darkened too (no hole).
     */
    public GuideOverlayBuilder setOverlayTarget(boolean overlayTarget) {
        this.overlayTarget = overlayTarget;
        return this;
    }

    /**
     * Pixels of space around the target inside the hole.
     */
    public GuideOverlayBuilder setHighlightPadding(int padding) {
        this.highlightPadding = padding;
        return this;
    }

    /**
     * The hole's shape: 0 a rounded rectangle, 1 a circle.
     */
    public GuideOverlayBuilder setHighlightStyle(int style) {
        this.highlightStyle = style;
        return this;
    }

    /**
     * Whether a touch on the hole reaches the target (the guide goes); otherwise any touch only
     * dismisses the guide.
     */
    public GuideOverlayBuilder setOutsideTouchable(boolean touchable) {
        this.outsideTouchable = touchable;
        return this;
    }

    public GuideOverlayBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.visibilityListener = listener;
        return this;
    }

    public GuideOverlayBuilder addComponent(GuideComponent component) {
        if (component != null) {
            components.add(component);
        }
        return this;
    }

    public GuideOverlay createGuide() {
        return new GuideOverlay(this);
    }
}
