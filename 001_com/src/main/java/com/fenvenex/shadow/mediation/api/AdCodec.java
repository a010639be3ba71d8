package com.fenvenex.shadow.mediation.api;

/**
 * Maps a source and ad code to an int type, and a slot id to a cache key.
 */
public interface AdCodec {
    /**
     * get ad type by ad code
     *
     * @param adCode ad code
     * @return ad type
     */
    int getAdType(String source, String adCode);

    /**
     * @param slotId slot id
     */
    String getCachedKey(String slotId);
}
