/*
 * A cached batch of ad records with a timestamp and a validity check, which can be written to JSON
 * and read back.
 */
package com.fenvenex.shadow.mediation.api;

import com.fenvenex.shadow.mediation.model.AdRecord;

import java.util.List;

import org.json.JSONObject;

public interface AdCacheEntry {
    long getTimestamp();

    boolean isValid();

    JSONObject toJson();

    void parseJson(JSONObject json);

    List<AdRecord> getItems();
}
