/*
 * Exposes a compile-time DEBUG flag that is fixed to false.
 */
package com.cyralin.components.push.core;

import com.gx.easttv.core_framework.config.ConfigConstants;

public class PushBuildConfig extends ConfigConstants {
    public final static boolean DEBUG = false;//debug环境
}
