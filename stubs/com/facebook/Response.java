// Stand-in for the Facebook SDK's request response: here it always carries an error and no data.
package com.facebook;

import com.facebook.model.GraphObject;

public final class Response {
    private final FacebookRequestError error;

    Response(FacebookRequestError error) {
        this.error = error;
    }

    public FacebookRequestError getError() {
        return error;
    }

    /** No request succeeds here, so there is no data. */
    public GraphObject getGraphObject() {
        return null;
    }
}
