// Stand-in for the Facebook SDK's user data. No one logs in here, so nothing implements it.
package com.facebook.model;

public interface GraphUser extends GraphObject {
    String getId();

    String getName();
}
