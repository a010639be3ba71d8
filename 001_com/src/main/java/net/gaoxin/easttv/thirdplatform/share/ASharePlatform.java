package net.gaoxin.easttv.thirdplatform.share;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an int that names a share target, as numbered by
 * {@link com.gx.easttv.core_framework.support.extra.components.config.DFTTSdkSharePlatform}
 * (3 a WeChat chat, 4 the WeChat moments).
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PARAMETER, ElementType.LOCAL_VARIABLE, ElementType.FIELD, ElementType.METHOD})
public @interface ASharePlatform {
}
