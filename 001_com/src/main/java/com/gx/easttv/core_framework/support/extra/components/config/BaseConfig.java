package com.gx.easttv.core_framework.support.extra.components.config;

/**
 * Base of the configuration managers of the framework's components.
 */
public abstract class BaseConfig {
}
