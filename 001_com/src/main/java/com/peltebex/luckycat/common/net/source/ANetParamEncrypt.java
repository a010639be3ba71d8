/*
 * Marker annotation with no elements, kept in source only and invisible at run time.
 */
package com.peltebex.luckycat.common.net.source;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ANetParamEncrypt {

}
