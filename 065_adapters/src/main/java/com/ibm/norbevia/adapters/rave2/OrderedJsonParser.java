/*
 * Reads chart template JSON from a stream with OrderedJSONObject and turns any IOException into an
 * AdapterException that carries the localized "unableToParseChartTemplate" message and the cause.
 */
package com.ibm.norbevia.adapters.rave2;

import com.ibm.ba.vis.adapter.AdapterException;
import com.ibm.json.java.JSONObject;
import com.ibm.json.java.OrderedJSONObject;

import java.io.IOException;
import java.io.InputStream;

public class OrderedJsonParser implements JsonParser
{
    @Override
    public JSONObject read(InputStream implementation)
    {
        try
        {
            return OrderedJSONObject.parse(implementation);
        }
        catch (IOException e)
        {
            String msg = Messages.getString("unableToParseChartTemplate"); //$NON-NLS-1$
            throw new AdapterException(msg, e);
        }
    }

}
