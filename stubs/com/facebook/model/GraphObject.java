// Stand-in for the Facebook SDK's graph data. No request succeeds here, so nothing implements it.
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject {
    Object getProperty(String name);

    JSONObject getInnerJSONObject();
}
