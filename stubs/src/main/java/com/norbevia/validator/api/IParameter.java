// Stand-in for the request validator (CAF) API: IParameter, one request parameter and its values.
package com.norbevia.validator.api;

public interface IParameter
{
    public String name();

    public String[] values();
}
