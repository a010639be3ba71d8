package com.melrivik.core.common.refresh_load.code;

/**
 * How a refresh or a load ended, for the hint the header or footer shows.
 */
public enum ResponseCode {
    SUCCESS,
    ERROR,
    NO_NET,
    TIME_OUT
}
