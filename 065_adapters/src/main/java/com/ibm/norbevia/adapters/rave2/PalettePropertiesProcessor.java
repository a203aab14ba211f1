/*
 * Copies palette lists from a property map into a chart definition's JSON. For each property whose
 * value is an ArrayList, it looks for a "parameters" entry of type colorPalette whose id matches
 * the key, ignoring case. It then replaces the "palette" array in that parameter's default values,
 * changes the JSON in place and returns it.
 */
package com.ibm.norbevia.adapters.rave2;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class PalettePropertiesProcessor implements PropertiesProcessor
{

    @Override
    public JSONObject process(
        JSONObject json,
        Map<String, Object> props)
    {
        Set<String> keys = props.keySet();
        for (String key : keys)
        {
            if (!(props.get(key) instanceof ArrayList<?>))
                continue;

            @SuppressWarnings("unchecked")
            ArrayList<String> palette = (ArrayList<String>) props.get(key);
            json = setPaletteValue(json, palette, key);
        }
        return json;

    }

    private JSONObject setPaletteValue(
        JSONObject json,
        ArrayList<String> value,
        String name)
    {
        if (value == null)
            return json;
        // The JSON must have a "parameters" array, and every entry in it must have a "type" and an
        // "id".
        JSONArray parameters = (JSONArray) json.get("parameters");
        for (Object obj : parameters)
        {
            JSONObject jObj = (JSONObject) obj;
            if (!jObj.get("type").equals("colorPalette"))
                continue;

            String id = jObj.get("id").toString();
            if (!id.equalsIgnoreCase(name))
                continue;
            JSONArray defaultValue = (JSONArray) jObj.get("defaultValue");

            for (Object def : defaultValue)
            {
                JSONObject jDef = (JSONObject) def;
                if (!jDef.containsKey("palette"))
                    continue;

                JSONArray list = new JSONArray();
                for (String val : value)
                    list.add(val);
                jDef.put("palette", list);
                // Only the first default value that holds a "palette" key is replaced, and the
                // search for this key stops there.
                return json;
            }
        }
        return json;
    }

}
