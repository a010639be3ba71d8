/*
 * Adapts one NativeResponse to a PortraitVideoMaterial that reports material type 15 and template
 * type 8. createView lazily builds a single FeedPortraitVideoView at full width. play configures
 * its progress bar, hands it the response and starts playback. bindView hooks the container to the
 * response and relays clicks, shows and download progress to the interaction listener and to any
 * registered download listeners.
 */
package com.fenvenex.shadow.branch.source.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.mobads.sdk.api.FeedPortraitVideoView;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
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
import com.fenvenex.shadow.mediation.source.PortraitVideoMaterial;

import java.util.HashSet;
import java.util.List;

/**
 * 竖版视频组件
 */
public class BaiduFeedVideoSource extends PortraitVideoMaterial {
    private NativeResponse response;
    /**
     * Built on the first createView call and reused by play.
     */
    private FeedPortraitVideoView videoView;

    public BaiduFeedVideoSource(NativeResponse response) {
        super(NativeResponseFactory.create(response));
        this.response = response;
    }

    @Override
    public int getTemplateType() {
        return 8;
    }

    @Override
    public int getMaterialType() {
        return 15;
    }

    @Override
    public View createView(Context context) {
        // MATCH_PARENT width and WRAP_CONTENT height are applied only here, when the view is first
        // built.
        if (videoView == null) {
            videoView = new FeedPortraitVideoView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            videoView.setLayoutParams(params);
        }
        return videoView;
    }

    @Override
    public void bindView(Context context, final ViewGroup container,
                         List<View> clickableViewList, List<View> creativeViewList,
                         View feedbackLabel, AdEventCallback listener) {
        setInteractionListener(new NativeMaterial.NativeInteractionListener(this, listener));
        // The exposure is counted when the view is bound, not in the show callback, unlike
        // BaiduFeedNativeSource, which counts it in b().
        increaseExposedCount();
        // Any tap on the container goes to response.handleClick, with the container as the clicked
        // view.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                response.handleClick(container);
            }
        });
        // Unlike BaiduFeedNativeSource, no status is pushed right after registering; the first
        // download update comes from c().
        response.registerViewForInteraction(container, new NativeResponse.AdInteractionListener() {

            @Override
            public void a() {
                AdViewCallback callback = getInteractionListener();
                if (callback != null) {
                    callback.onClick();
                }
            }

            // Only forwards onShow, because the exposure was already counted in bindView.
            @Override
            public void b() {
                AdViewCallback callback = getInteractionListener();
                if (callback != null) {
                    callback.onShow();
                }
            }

            // For each still-reachable download listener, maps response.getDownloadStatus to a
            // stored status and a callback. A value from 0 to 100 stores state 2 with that
            // progress and calls onProgress; 101 stores state 3 at 100 and calls onSuccess; 103
            // stores state 4 at 100 and calls onFailure; other values store state 1 at 0. Example:
            // 101 gives DownloadStatus(3, 100) and then onSuccess.
            @Override
            public void c() {
                // 在监听回调处更新下载状态
                HashSet<RefHolder<DownloadListener>> listenerRefSet = getDownloadListenerRefSet();
                // Without listeners, the stored status is left as it was.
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
                        DownloadStatus status = new DownloadStatus(2,downloadStatus);
                        setDownloadStatus(status);
                        listener.onProgress(downloadStatus);
                    }else if(downloadStatus == 101){
                        DownloadStatus status = new DownloadStatus(3,100);
                        setDownloadStatus(status);
                        listener.onSuccess();
                    }else if(downloadStatus == 103){
                        DownloadStatus status = new DownloadStatus(4,100);
                        setDownloadStatus(status);
                        listener.onFailure();
                    }else {
                        DownloadStatus status = new DownloadStatus(1,0);
                        setDownloadStatus(status);
                    }
                }
            }

            @Override
            public void d() {
            }
        });
    }

    @Override
    public void play(PlayCallback callback, ShowParams showParas, AdEventCallback listener) {
        super.play(callback, showParas, listener);
        // Going through createView means play still builds the view, using the show params'
        // context, if the host never called createView.
        View view = createView(showParas.context);
        if (view != null) {
            // The view is the cached FeedPortraitVideoView, so this cast holds. The response must
            // be an XAdNativeResponse for the setAdData cast below, or ClassCastException is
            // thrown.
            FeedPortraitVideoView feeedVideoView = ((FeedPortraitVideoView) view);
            // 显示进度条
            feeedVideoView.setShowProgress(true);
            // 设置进度条颜色
            feeedVideoView.setProgressBarColor(Color.GRAY);
            // 设置进度条背景色
            feeedVideoView.setProgressBackgroundColor(Color.BLACK);
            // 设置进度条高度
            feeedVideoView.setProgressHeightInDp(1);
            // 绑定广告数据并播放
            feeedVideoView.setAdData((XAdNativeResponse) response);
            feeedVideoView.play();
        }
    }

    @Override
    public List<MaterialImage> getImages() {
        // No images are exposed; callers get null rather than an empty list.
        return null;
    }


    @Override
    public boolean needDownloadApp() {
        return response.isNeedDownloadApp();
    }

    @Override
    public String getEcpmLevel(){
        return response.getECPMLevel();
    }

    @Override
    public void setLabel(ImageView view, int labelIconType) {
        // A null view is ignored; labelIconType 1 selects the round drawable, any other value the
        // plain one.
        if(view != null){
            view.setVisibility(View.VISIBLE);
            view.setImageResource(1 == labelIconType?
                    R.drawable.xm_label_bd_plus_round : R.drawable.xm_label_bd_plus);
        }
    }

    @Override
    public void onDestroy(PlayCallback callback) {

    }
}
