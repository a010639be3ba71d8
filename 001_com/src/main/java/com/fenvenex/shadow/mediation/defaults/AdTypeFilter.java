/*
 * Decides whether an ad source can be used, based only on qid; the slot id, source and format are
 * ignored. It reports qid 1, 2, 3, 5, 6 and 8 as unsupported.
 */
package com.fenvenex.shadow.mediation.defaults;

public class AdTypeFilter implements AdFilter {
    @Override
    public boolean isSupported(String slotId, int qid, int source, String format) {
        if (qid == 3) {
            return false;
        }
        if (qid == 2) {
            return false;
        }
        if (qid == 5) {
            return false;
        }
        if (qid == 6) {
            return false;
        }
        if (qid == 1) {
            return false;
        }
        if (qid == 8) {
            return false;
        }
        // Any other qid, for example 4, 7 or 0, is reported as supported.
        return true;
    }
}
