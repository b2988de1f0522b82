// Stand-in for the Facebook SDK's request method.
package com.facebook;

public enum HttpMethod {
    GET, POST
}
