/* Stand-in for Crashlytics, the crash-reporting kit (see io/fabric/sdk/android/Fabric.java). */
package com.crashlytics.android;

/**
 * Empty here, while the real Crashlytics class has static logging methods.
 */
public class Crashlytics {
}
