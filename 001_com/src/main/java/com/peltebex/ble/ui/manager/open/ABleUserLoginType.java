/*
 * An empty annotation kept only in source, so it leaves no trace in compiled classes.
 */
package com.peltebex.ble.ui.manager.open;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ABleUserLoginType {
}
