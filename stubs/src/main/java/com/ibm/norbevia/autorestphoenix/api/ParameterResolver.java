// Stand-in for the REST connector SDK: resolves a sample URI's parameter; a value "a|b|c" stands for the values a, b and c.
package com.ibm.norbevia.autorestphoenix.api;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

public class ParameterResolver
{
    public static List<NameValuePair> resolve(NameValuePair parameter)
    {
        List<NameValuePair> resolved = new ArrayList<>();
        String value = parameter.getValue();
        if (value == null || value.indexOf('|') < 0)
            resolved.add(parameter);
        else
            for (String v : value.split("\\|"))
                resolved.add(new BasicNameValuePair(parameter.getName(), v));
        return resolved;
    }
}
