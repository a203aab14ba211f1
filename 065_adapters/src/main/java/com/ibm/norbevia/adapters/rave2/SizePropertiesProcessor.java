/*
 * Writes the width and height properties into the chart JSON's "size" object and creates that
 * object when it is missing; a property that is absent leaves its dimension unchanged.
 */
package com.ibm.norbevia.adapters.rave2;

import com.ibm.json.java.JSONObject;

import java.util.Map;

public class SizePropertiesProcessor implements PropertiesProcessor
{

    private static final String SIZE = "size";
    private static final String HEIGHT = "height";
    private static final String WIDTH = "width";

    @Override
    public JSONObject process(
        JSONObject json,
        Map<String, Object> props)
    {
        // Both values are cast to String, so the map must hold these sizes as strings, such as
        // "400".
        String width = (String) props.get(WIDTH);
        json = setSizeValue(json, width, WIDTH);
        String height = (String) props.get(HEIGHT);
        json = setSizeValue(json, height, HEIGHT);
        return json;
    }

    private JSONObject setSizeValue(
        JSONObject json,
        String value,
        String name)
    {
        if (value == null)
            return json;

        JSONObject size = (JSONObject) json.get(SIZE);

        if (size == null)
        {
            size = new JSONObject();
            json.put(SIZE, size);
        }

        size.put(name, value);

        return json;

    }
}
