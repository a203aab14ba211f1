// Stand-in for the REST connector SDK: the formats a REST response comes in.
package com.ibm.norbevia.autorestphoenix.api.core;

public enum ContentFormat
{
    JSON, STREAM_JSON, CSV, HTML, XML;

    /** The format a Content-Type header names; JSON when it names none that is known. */
    public static ContentFormat of(String contentType)
    {
        String type = contentType == null ? "" : contentType.toLowerCase(java.util.Locale.ROOT);
        if (type.contains("html"))
            return HTML;
        if (type.contains("csv"))
            return CSV;
        if (type.contains("xml"))
            return XML;
        return JSON;
    }
}
