/*
 * Marker annotation with SOURCE retention, present only in source code.
 */
package com.peltebex.ble.ui.http.open;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ABleNetParamEncrypt {
}
