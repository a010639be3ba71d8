/*
 * Read view of one ad: its media and download URLs, app identity, title and description, position,
 * materials, request context and extra parameters. The click count is its only mutable state.
 */
package com.fenvenex.shadow.mediation.api;

import com.fenvenex.shadow.mediation.source.AppPackage;
import com.fenvenex.shadow.mediation.source.RequestContext;

import java.util.List;
import java.util.Map;

public interface AdItem {
    String getAdId();

    String getImageUrl();

    String getIconUrl();

    String getVideoUrl();

    String getEndcardUrl();

    String getDownloadUrl();

    String getPackageName();

    String getAppName();

    int getClickCount();

    /**
     * Changes the value that getClickCount returns afterwards.
     */
    void increaseClickCount();

    boolean isFromQueue();

    boolean isVideoCompleted();

    int getPosition();

    List<AppPackage> getMaterials();

    RequestContext getRequestContext();

    Map<String, String> getExtraParameters();

    String getAdTitle();

    String getDescription();
}
