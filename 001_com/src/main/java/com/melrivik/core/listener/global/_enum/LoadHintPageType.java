/*
 * Names the states that the load hint page of a page expansion can show.
 */
package com.melrivik.core.listener.global._enum;

/**
 * Which load hint page a page expansion shows.
 */
public enum LoadHintPageType {
    LOADING,
    EMPTY,
    ERROR,
    NO_NETWORK,
    CONTENT
}
