package com.gx.easttv.core_framework.easypermission;

/**
 * Hears the outcome of a permission request: the permissions granted, or those denied.
 *
 * @param <T> what the outcome carries (the permission names, or nothing)
 */
public interface PermissionCallback<T> {

    /** The outcome. */
    void onResult(T data);
}
