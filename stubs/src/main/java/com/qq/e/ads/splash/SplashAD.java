/* Stand-in for the GDT ad SDK (com.qq.e, not served): a plain ad service that answers each load
 * through its listener with ads built from the request, so that the app's display, click, report
 * and download paths run. */
package com.qq.e.ads.splash;

/**
 * A splash ad; the app only names the type.
 */
public class SplashAD {
}
