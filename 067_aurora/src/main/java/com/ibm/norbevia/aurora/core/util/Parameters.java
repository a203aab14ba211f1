/*
 * Untyped map from Parameter keys to values; its access stays package-private, so callers go
 * through Parameter's typed methods.
 */
package com.ibm.norbevia.aurora.core.util;

import java.util.HashMap;
import java.util.Map;

public class Parameters
{
    private final Map<Parameter<?>, Object> params = new HashMap<Parameter<?>, Object>();

    void put(Parameter<?> param, Object value)
    {
        params.put(param, value);
    }

    Object get(Parameter<?> param)
    {
        return params.get(param);
    }
}
