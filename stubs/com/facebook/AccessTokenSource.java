// Stand-in for the Facebook SDK's token source. It stays Serializable (as every enum is), since the
// app saves it with its stored token.
package com.facebook;

public enum AccessTokenSource {
    FACEBOOK_APPLICATION_NATIVE
}
