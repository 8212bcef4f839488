// Stand-in for the Crashlytics kit (nothing is reported from this machine).
package com.crashlytics.android;

public class Crashlytics {
}
