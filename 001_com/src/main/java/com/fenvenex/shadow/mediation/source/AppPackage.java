/*
 * Holds the package name of the app an ad promotes.
 */
package com.fenvenex.shadow.mediation.source;

/**
 * The app an ad promotes, by its package name.
 */
public class AppPackage {
    private final String packageName;

    public AppPackage(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
