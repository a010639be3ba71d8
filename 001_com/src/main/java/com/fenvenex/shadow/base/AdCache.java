package com.fenvenex.shadow.base;

/**
 * A store for loaded ads that the app may hand to the SDK's configuration; the SDK itself keeps
 * its materials in per-position pools.
 */
public interface AdCache {
}
