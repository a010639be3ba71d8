/*
 * Answers, per source qid, whether that source may serve a given slot and format.
 */
package com.fenvenex.shadow.mediation.defaults;

/**
 * Decides whether a source (by its qid) may serve a slot.
 */
public interface AdFilter {
    boolean isSupported(String slotId, int qid, int source, String format);
}
