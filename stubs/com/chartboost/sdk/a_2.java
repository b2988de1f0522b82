// Stand-in for the Chartboost ad SDK: no ad is ever cached or shown here.
package com.chartboost.sdk;

import android.app.Activity;

public final class a_2 {
    private static final a_2 instance = new a_2();

    private a_2() {
    }

    public static a_2 a() {
        return instance;
    }

    /** Ids may be null. */
    public void a(Activity activity, String appId, String appSignature, d delegate) {
    }

    public void b() {
    }

    /** Caches nothing. */
    public void h() {
    }

    public boolean j() {
        return false;
    }

    /** Shows nothing. */
    public void i() {
    }

    /** Caches nothing. */
    public void l() {
    }

    public boolean k() {
        return false;
    }

    /** Shows nothing. */
    public void m() {
    }

    /** No ad is open to close, so the back press is left to the screen. */
    public boolean e() {
        return false;
    }

    public void a(Activity activity) {
    }

    public void c(Activity activity) {
    }

    public void e(Activity activity) {
    }
}
