/*
 * A plain mutable holder that settings code fills field by field; requestCount defaults to 1, and
 * every other number to 0.
 */
package com.fenvenex.shadow.mediation.config;

import com.fenvenex.shadow.base.ShadowCore;

/**
 * One source set up for an ad position: which network (source id, as qid) serves it, the code id
 * there (slotId), the ad and render type, how many ads to ask for and the price it ranks at.
 */
public class SourceConfig {
    public int source;
    public String appId;
    public String slotId;
    public int adType;
    public int renderType;
    public String channel;
    public String strategyId;
    public String groupId;
    public String planId;
    public int requestCount = 1;
    public String styleId;
    public String templateId;
    public int ecpm;
    public int bidType;
    public int weight;

    /**
     * The type the source's loader is registered under.
     */
    public int getSourceType() {
        // Computed on each call from source, ad type and render type: source 3, ad type 2 and
        // render type 1 give 30201.
        return ShadowCore.get().combineType(source, adType, renderType);
    }
}
