/*
 * Keeps the Application in a static field so code without a Context can reach it. The field stays
 * null until an application class calls setApplication in onCreate.
 */
package com.peltebex.luckycat.global;

import android.app.Application;

public class ApplicationHolder {

    private static Application application;

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application application) {
        ApplicationHolder.application = application;
    }
}
