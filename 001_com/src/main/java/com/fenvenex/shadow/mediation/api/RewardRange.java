/*
 * Exposes an ad's coin range as a string.
 */
package com.fenvenex.shadow.mediation.api;

public interface RewardRange {
    String getCoinRange();
}
