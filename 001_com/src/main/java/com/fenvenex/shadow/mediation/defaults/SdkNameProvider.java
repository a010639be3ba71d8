/*
 * Maps a source qid to the name of its SDK, and an SDK name to its version.
 */
package com.fenvenex.shadow.mediation.defaults;

/**
 * Names the SDK behind a source (by its qid), and that SDK's version.
 */
public interface SdkNameProvider {
    String getSdkName(String slotId, int qid, int source, int format);

    String getSdkVersion(String sdk);
}
