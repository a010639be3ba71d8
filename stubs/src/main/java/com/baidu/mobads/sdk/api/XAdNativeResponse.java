/* Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api, not served): a plain ad service that
 * answers each load through its listener with an ad built from the request (the code id, a title
 * naming it, a placeholder image on the server setting), so that the app's show, click and reward
 * paths run. The SDK's listeners carry one-letter method names; each one's meaning is given here. */
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * A native ad built from its code id: one large image (style 28), or a video for a portrait
 * video request.
 */
public class XAdNativeResponse implements NativeResponse {
    private final String codeId;
    private final int index;
    private final boolean video;
    private final int width;
    private final int height;
    private AdInteractionListener listener;
    /**
     * The SDK's internal ad record; its text C is the ad's JSON, read by the app's converter.
     */
    private final AdInstanceInfo mAdInstanceInfo;

    XAdNativeResponse(String codeId, int index, boolean video, int width, int height) {
        this.codeId = codeId;
        this.index = index;
        this.video = video;
        // The main picture size echoes the request, or 690 by 388 when unset, rather than a real
        // creative's size as the SDK gives.
        this.width = width > 0 ? width : 690;
        this.height = height > 0 ? height : 388;
        this.mAdInstanceInfo = new AdInstanceInfo("{\"fallback\":\"" + getUniqueId() + "\"}");
    }

    public String getUniqueId() {
        return codeId + "-" + index;
    }

    @Override
    public String getTitle() {
        return StubBaidu.title(codeId);
    }

    @Override
    public String getDesc() {
        return "Sponsored content for slot " + codeId;
    }

    @Override
    public String getIconUrl() {
        return StubBaidu.imageUrl(codeId);
    }

    @Override
    public String getImageUrl() {
        return StubBaidu.imageUrl(codeId);
    }

    @Override
    public int getMainPicWidth() {
        return width;
    }

    @Override
    public int getMainPicHeight() {
        return height;
    }

    @Override
    public List<String> getMultiPicUrls() {
        return Collections.singletonList(getImageUrl());
    }

    @Override
    public String getVideoUrl() {
        return video ? StubBaidu.server() + "/ad/video/" + codeId + ".mp4" : null;
    }

    @Override
    public String getAppPackage() {
        return null;
    }

    @Override
    public String getBrandName() {
        return "Baidu";
    }

    @Override
    public String getECPMLevel() {
        return "1";
    }

    @Override
    public int getStyleType() {
        return video ? 37 : 28;
    }

    @Override
    public MaterialType getMaterialType() {
        return video ? MaterialType.VIDEO : MaterialType.NORMAL;
    }

    @Override
    public boolean isNeedDownloadApp() {
        return false;
    }

    @Override
    public int getDownloadStatus() {
        return -1;
    }

    @Override
    public void handleClick(View view) {
        if (listener != null) {
            listener.a();
        }
    }

    @Override
    public void registerViewForInteraction(View view, final AdInteractionListener listener) {
        this.listener = listener;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick(v);
                }
            });
        }
        StubBaidu.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.b();
            }
        });
    }

    static class AdInstanceInfo {
        final String C;

        AdInstanceInfo(String json) {
            this.C = json;
        }
    }
}
