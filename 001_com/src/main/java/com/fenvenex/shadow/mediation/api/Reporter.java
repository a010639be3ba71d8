/*
 * One call per event: an event name plus a flat map of string parameters.
 */
package com.fenvenex.shadow.mediation.api;

import java.util.Map;

/**
 * Receives the SDK's report events (request, result, reward, download) with their parameters
 * named as AdKeys names them.
 */
public interface Reporter {
    void report(String event, Map<String, String> params);
}
