// Stand-in for the Facebook SDK's session states. No session is ever opened here, so there are no
// opened states.
package com.facebook;

public enum SessionState {
    CREATED, CREATED_TOKEN_LOADED, OPENING, CLOSED_LOGIN_FAILED, CLOSED
}
