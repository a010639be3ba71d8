package com.melrivik.core.common.util;

/**
 * The base class of the app's own utility class; it holds no helpers of its own.
 */
public class BaseUtils {
}
