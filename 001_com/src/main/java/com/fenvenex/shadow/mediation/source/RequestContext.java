/*
 * A mutable record of one request to one source. The fields before responseTime describe what was
 * asked and for which position, channel and slot. The fields from responseTime on are filled as
 * the response arrives. Reporter reads posId, channel, appId, slotId, adType, requestCount,
 * requestTime and ecpm, and for results also timeoutFlag, errorCode and errorMessage.
 */
package com.fenvenex.shadow.mediation.source;

/**
 * One request to one source, and what came back: the position and source it was for, the
 * caller's options, and the response's timing, count and error.
 */
public class RequestContext {
    public String sessionId;
    public String appId;
    public String slotId;
    public int adType;
    public String channel;
    public String pageKey;
    public long requestTime;
    public int retryCount;
    public String key;
    public String strategyId;
    public String groupId;
    public String planId;
    public int width;
    public int height;
    public String gameType;
    public String except;
    public String foreground;
    public int orientation;
    public boolean vivoStyle;
    public int renderType;
    /**
     * Raised by AdQueue to at least the queue's capacity before the load starts.
     */
    public int requestCount;
    public String styleId;
    public String templateId;
    public String posId;
    /**
     * Reported under the ecpm level key.
     */
    public int ecpm;
    public int bidType;
    public int weight;
    public boolean muted;
    public String extra;
    public String coinRange;
    public int ceffect;

    /**
     * The response side starts here; these fields stay at their defaults until a result is
     * recorded.
     */
    public long responseTime;
    public int materialCount;
    public int errorCode;
    public String errorMessage;
    /**
     * Reporter sends "0" when this is null.
     */
    public String timeoutFlag;
    public int adPlayableType;
    public String requestIds;
}
