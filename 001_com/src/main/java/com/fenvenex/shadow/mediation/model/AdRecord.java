package com.fenvenex.shadow.mediation.model;

/**
 * One ad of a cached batch (AdCacheEntry).
 */
public class AdRecord {
}
