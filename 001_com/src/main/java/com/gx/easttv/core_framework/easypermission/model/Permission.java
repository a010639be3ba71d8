/*
 * Holds fixed arrays of Android permission names that are requested together. The outer class and
 * Group both have private constructors, so the arrays are reached only as static fields, for
 * example Permission.Group.CAMERA.
 */
package com.gx.easttv.core_framework.easypermission.model;

import android.Manifest;

/**
 * Groups of runtime permissions that are asked for together.
 */
public final class Permission {

    private Permission() {
    }

    /** The groups. */
    public static final class Group {
        /** The calendar, read and written. */
        public static final String[] DEFAULT = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        /** The camera. */
        public static final String[] CAMERA = {Manifest.permission.CAMERA};
        /** The shared storage, read and written. */
        public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        private Group() {
        }
    }
}
