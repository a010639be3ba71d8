/*
 * Adapts one NativeResponse to the mediation layer's NativeMaterial. getMaterialType maps the
 * response's style type to a material type, and createView, getImages and play all branch on that
 * value. Type 5 uses an XNativeView that play configures and renders; other supported types use a
 * FeedNativeView that play fills with the response; -1 means unsupported. bindView installs the
 * interaction listener, wires the clickable views and registers the container with the response,
 * whose callbacks report clicks, exposures and download progress.
 */
package com.fenvenex.shadow.branch.source.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.mobads.sdk.api.FeedNativeView;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.RefHolder;
import com.fenvenex.shadow.mediation.api.AdViewCallback;
import com.fenvenex.shadow.mediation.api.AdEventCallback;
import com.fenvenex.shadow.mediation.api.DownloadListener;
import com.fenvenex.shadow.mediation.api.DownloadStatus;
import com.fenvenex.shadow.mediation.display.ShowParams;
import com.fenvenex.shadow.mediation.display.callback.PlayCallback;
import com.fenvenex.shadow.mediation.source.MaterialImage;
import com.fenvenex.shadow.mediation.source.NativeMaterial;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 百度新模版：大图、组图、视频
 */
public class BaiduFeedNativeSource extends NativeMaterial {
    private NativeResponse response;
    /**
     * Both views are created lazily by createView and reused on later calls, so play and the host
     * work on the same instance.
     */
    private FeedNativeView feedView;
    private XNativeView nativeView;

    /**
     * Hands the tapped view to response.handleClick.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            response.handleClick(v);
        }
    };

    public BaiduFeedNativeSource(NativeResponse response) {
        super(NativeResponseConverter.convert(response));
        this.response = response;
    }

    /**
     * For each download listener that is still reachable, maps response.getDownloadStatus to a
     * stored DownloadStatus and a callback. A value from 0 to 100 stores state 2 with that
     * progress and calls onProgress; 101 stores state 3 at 100 and calls onSuccess; 103 stores
     * state 4 at 100 and calls onFailure; any other value stores state 1 at 0 and makes no call.
     * Example: 42 gives DownloadStatus(2, 42) and then onProgress(42).
     */
    private void notifyDownloadStatus() {
        // 在监听回调处更新下载状态
        HashSet<RefHolder<DownloadListener>> listenerRefSet = getDownloadListenerRefSet();
        // With no registered listeners, nothing is updated, not even the stored status.
        if (listenerRefSet == null) {
            return;
        }
        for (RefHolder<DownloadListener> reference: listenerRefSet) {
            DownloadListener listener = reference.get();
            if (listener == null) {
                continue;
            }
            int downloadStatus = response.getDownloadStatus();
            if(downloadStatus >= 0 && downloadStatus <= 100){
                setDownloadStatus(new DownloadStatus(2,downloadStatus));
                listener.onProgress(downloadStatus);
            }else if(downloadStatus == 101){
                setDownloadStatus(new DownloadStatus(3,100));
                listener.onSuccess();
            }else if(downloadStatus == 103){
                setDownloadStatus(new DownloadStatus(4,100));
                listener.onFailure();
            }else {
                setDownloadStatus(new DownloadStatus(1,0));
            }
        }
    }

    @Override
    public List<MaterialImage> getImages() {
        // Type 3 yields one image carrying the main picture's width and height, type 4 one
        // size-less image per multi-picture URL, and any other type an empty list.
        int materialType = getMaterialType();
        List<MaterialImage> slots = new ArrayList<>();
        if (materialType == 3) {
            slots.add(new MaterialImage(response.getImageUrl(), response.getMainPicWidth(), response.getMainPicHeight()));
        } else if (materialType == 4) {
            for (String url : response.getMultiPicUrls()) {
                slots.add(new MaterialImage(url));
            }
        }
        return slots;
    }

    @Override
    public View createView(Context context) {
        // The view is cached on first use, so it keeps the Context from that first call.
        if (getMaterialType() == 5) {
            if (nativeView == null) {
                nativeView = new XNativeView(context);
            }
            return nativeView;
        } else if (getMaterialType() != -1) {
            if (feedView == null) {
                feedView = new FeedNativeView(context);
            }
            return feedView;
        } else {
            return null;
        }
    }

    @Override
    public void bindView(Context context, ViewGroup container,
                         List<View> clickableViews, List<View> creativeViews,
                         View labelView, AdEventCallback listener) {
        setInteractionListener(new NativeMaterial.NativeInteractionListener(this, listener));
        for (View clickable: clickableViews) {
            clickable.setOnClickListener(clickListener);
        }

        // b() counts an exposure before notifying onShow, a() reports a click, and c() refreshes
        // the download status.
        response.registerViewForInteraction(container, new NativeResponse.AdInteractionListener() {
            @Override
            public void a() {
                AdViewCallback callback = getInteractionListener();
                if (callback != null) {
                    callback.onClick();
                }
            }

            @Override
            public void b() {
                increaseExposedCount();
                AdViewCallback callback = getInteractionListener();
                if (callback != null) {
                    callback.onShow();
                }
            }

            @Override
            public void c() {
                notifyDownloadStatus();
            }

            @Override
            public void d() {
            }
        });
        // Pushes the current download status to listeners immediately after binding, without
        // waiting for a callback.
        notifyDownloadStatus();
    }

    @Override
    public void play(PlayCallback callback, ShowParams showParas, AdEventCallback listener) {
        super.play(callback, showParas, listener);
        // Reuses or creates the cached view, so the branch below follows the same material type
        // that createView chose.
        View view = createView(showParas.context);
        if (view != null) {
            if (view instanceof XNativeView) {
                nativeView.setShowProgress(true);
                // 设置进度条颜色
                nativeView.setProgressBarColor(Color.GRAY);
                // 设置进度条背景色
                nativeView.setProgressBackgroundColor(Color.BLACK);
                // 设置进度条高度
                nativeView.setProgressHeightInDp(1);
                // 不静音
                nativeView.setVideoMute(false);
                nativeView.setNativeItem(response);
                nativeView.render();
            } else {

                // The FeedNativeView may still be attached from an earlier play, so it is detached
                // from its parent before new data is set.
                if (feedView.getParent() != null) {
                    ((ViewGroup) feedView.getParent()).removeView(feedView);
                }
                // Requires the response to be an XAdNativeResponse; any other NativeResponse would
                // throw ClassCastException here.
                feedView.setAdData((XAdNativeResponse) response);
            }
        }
    }

    @Override
    public boolean needDownloadApp() {
        return response.isNeedDownloadApp();
    }

    @Override
    public int getMaterialType() {
        // Style types 28 to 30 map to 3, 33 and 34 map to 2, and 35 and 36 map to 4. Any other
        // style maps to 5 if the response's material type is VIDEO, otherwise to -1, which
        // BaiduFeedLoader drops. Example: style 34 gives 2, while an unlisted style with video
        // material gives 5.
        int styleType = response.getStyleType();
        switch (styleType) {
            case 28:
            case 29:
            case 30:
                return 3;
            case 33:
            case 34:
                return 2;
            case 35:
            case 36:
                return 4;
            default:
                if (response.getMaterialType() == NativeResponse.MaterialType.VIDEO) {
                    return 5;
                }
                return -1;
        }
    }

    @Override
    public String getEcpmLevel(){
        return response.getECPMLevel();
    }

    @Override
    public void setLabel(ImageView view, int labelIconType) {
        // A null view is ignored; labelIconType 1 picks the round drawable, any other value the
        // plain one.
        if(view != null){
            view.setVisibility(View.VISIBLE);
            view.setImageResource(
                    1 == labelIconType ?
                            R.drawable.xm_label_bd_plus_round :
                            R.drawable.xm_label_bd_plus);
        }
    }

    @Override
    public void onDestroy(PlayCallback callback) {

    }

    @Override
    public int getTemplateType() {
        return 8;
    }


    @Override
    public String getAdSourceName() {
        return "百青藤";
    }
}
