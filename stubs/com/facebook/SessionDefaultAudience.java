// Stand-in for the Facebook SDK's audience setting for a login.
package com.facebook;

public enum SessionDefaultAudience {
    EVERYONE
}
