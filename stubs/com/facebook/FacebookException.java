// Stand-in for the Facebook SDK's exception: the error that every Facebook operation ends in here.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
