package com.gx.easttv.core_framework.easypermission;

/**
 * The {@link PermissionCallback} under the name some callers use.
 */
public interface PermissionResultCallback<T> extends PermissionCallback<T> {
}
