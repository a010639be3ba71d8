/*
 * A source-only int annotation with two platform numbers; ThirdPlatformManager logs in only with
 * WECHAT and uses QQ just for its install check.
 */
package net.gaoxin.easttv.thirdplatform.login;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an int that names a login platform: {@link #QQ} or {@link #WECHAT}.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PARAMETER, ElementType.LOCAL_VARIABLE, ElementType.FIELD, ElementType.METHOD})
public @interface ALoginPlatform {
    int QQ = 1;
    int WECHAT = 2;
}
