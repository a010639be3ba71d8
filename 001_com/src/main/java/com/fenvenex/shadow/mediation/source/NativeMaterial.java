/*
 * Base for a source's native ad. render first calls play, which installs a
 * NativeInteractionListener around the caller's AdEventCallback and gives the source the
 * container. It then adds the view made by createView, if that view has no parent yet.
 * recordExposure and recordClick go through the same listener, so play or render must run before
 * them. Attributes set by the caller are kept in a map, returned live and serialised as JSON.
 */
package com.fenvenex.shadow.mediation.source;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvenex.shadow.mediation.api.AdEventCallback;
import com.fenvenex.shadow.mediation.api.AdParams;
import com.fenvenex.shadow.mediation.api.AdViewCallback;
import com.fenvenex.shadow.mediation.display.ShowParams;
import com.fenvenex.shadow.mediation.display.callback.PlayCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of a source's native ad: its fields come from the AdParams the source filled; the source
 * makes its views and binds them, and reports shows and clicks through the interaction listener.
 */
public abstract class NativeMaterial extends AdParamsMaterial implements NativeAd {
    /**
     * Material types of a landscape and a portrait video ad.
     */
    public static final int MATERIAL_TYPE_VIDEO = 5;
    public static final int MATERIAL_TYPE_PORTRAIT_VIDEO = 15;

    /**
     * Keys are unique, so setting an existing key replaces its value.
     */
    private final Map<String, String> attributes = new HashMap<>();
    /**
     * Only a flag for subclasses to read through isPaused; pause and resume change nothing else
     * here.
     */
    private boolean paused;

    public NativeMaterial(AdParams params) {
        super(params);
    }

    /**
     * The ad's images, as the source has them.
     */
    public abstract List<MaterialImage> getImages();

    public abstract boolean needDownloadApp();

    public abstract String getEcpmLevel();

    /**
     * Shows the source's ad label in the view; labelIconType 1 is the rounded one.
     */
    public abstract void setLabel(ImageView view, int labelIconType);

    public abstract void onDestroy(PlayCallback callback);

    public abstract int getTemplateType();

    /**
     * The name of the network that served the ad: the channel it was requested from.
     */
    public String getAdSourceName() {
        // Null when there is no request context.
        RequestContext context = getRequestContext();
        return context == null ? null : context.channel;
    }

    @Override
    public List<MaterialImage> getImageList() {
        // The parsed package-name list in AdParamsMaterial is replaced by the source's own images.
        return getImages();
    }

    /**
     * Hands the show's events to the listener; the source then fills its view.
     */
    public void play(PlayCallback callback, ShowParams params, AdEventCallback listener) {
        // The listener has to be in place before the source fills its view, because shows and
        // clicks reported from then on go through it.
        setInteractionListener(new NativeInteractionListener(this, listener));
        setAdContentView(params.container);
    }

    @Override
    public void render(ShowParams params, PlayCallback callback, AdEventCallback listener) {
        // play runs first, so the view createView makes is built with the listener already set.
        play(callback, params, listener);
        View view = createView(params.context);
        // The view is added only when it is detached and there is a container to add it to.
        if (view != null && view.getParent() == null && params.container != null) {
            params.container.addView(view);
        }
    }

    @Override
    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    @Override
    public Map<String, String> getExtraParameters() {
        // Returns the live map, so changes made by the caller show up in getExtraInfo.
        return attributes;
    }

    @Override
    public String getExtraInfo() {
        // For example, attributes {k=v} give {"k":"v"}.
        return new JSONObject(attributes).toString();
    }

    @Override
    public String getButtonText() {
        // "Download now" when the ad installs an app, else "View details".
        return needDownloadApp() ? "立即下载" : "查看详情";
    }

    @Override
    public boolean isVideoAvailable() {
        int type = getMaterialType();
        // Only material types 5 and 15 count as video.
        return type == MATERIAL_TYPE_VIDEO || type == MATERIAL_TYPE_PORTRAIT_VIDEO;
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    @Override
    public void recordExposure() {
        AdViewCallback callback = getInteractionListener();
        // The exposure count rises before the caller hears of the show.
        increaseExposedCount();
        callback.onShow();
    }

    @Override
    public void recordClick() {
        // As with recordExposure, this needs play or render to have set the listener first.
        getInteractionListener().onClick();
    }

    /**
     * Passes an ad view's show, click and close to the caller's listener.
     */
    public static class NativeInteractionListener implements AdViewCallback {
        private final Material material;
        private final AdEventCallback listener;

        public NativeInteractionListener(Material material, AdEventCallback listener) {
            this.material = material;
            this.listener = listener;
        }

        public Material getMaterial() {
            return material;
        }

        /**
         * A shown ad has no load of its own to report.
         */
        @Override
        public void onLoad() {
        }

        /**
         * An error of a shown ad closes it for the caller.
         */
        @Override
        public void onError() {
            // The caller only hears onAdClosed; the error itself is not passed on.
            onClose();
        }

        @Override
        public void onClick() {
            // A null caller listener makes every event a no-op.
            if (listener != null) {
                listener.onAdClicked();
            }
        }

        @Override
        public void onShow() {
            if (listener != null) {
                listener.onAdShown();
            }
        }

        @Override
        public void onClose() {
            if (listener != null) {
                listener.onAdClosed();
            }
        }
    }
}
