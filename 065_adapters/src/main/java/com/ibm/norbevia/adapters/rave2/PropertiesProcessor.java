/*
 * Contract for steps that merge a property map into chart JSON and return the resulting object.
 */
package com.ibm.norbevia.adapters.rave2;

import com.ibm.json.java.JSONObject;

import java.util.Map;

public interface PropertiesProcessor
{

    public JSONObject process(
        JSONObject json,
        Map<String, Object> props);

}
