// Stand-in for the Facebook SDK's access token: it holds what the app stored.
package com.facebook;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class AccessToken {
    final String token;
    final Date expires;
    final List<String> permissions;

    private AccessToken(String token, Date expires, List<String> permissions) {
        this.token = token;
        this.expires = expires;
        this.permissions = permissions;
    }

    public static AccessToken createFromExistingAccessToken(String token, Date expires, Date lastRefresh,
            AccessTokenSource source, List<String> permissions) {
        // Drops the refresh date and source, which the Facebook SDK's token keeps.
        return new AccessToken(token, expires,
                permissions == null ? new ArrayList<String>() : new ArrayList<String>(permissions));
    }
}
