// Stand-in for the Facebook SDK's login behaviour setting.
package com.facebook;

public enum SessionLoginBehavior {
    SSO_WITH_FALLBACK
}
