// Stand-in for the REST connector SDK: a REST response: status, headers, format and body.
package com.ibm.norbevia.autorestphoenix.api.core;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.io.UncheckedIOException;

public class RestResponse
{
    private final int statusCode;
    private final ContentFormat format;
    private final ResponseContent content;

    public RestResponse(int statusCode, ContentFormat format, ResponseContent content)
    {
        this.statusCode = statusCode;
        this.format = format;
        this.content = content;
    }

    public int getStatusCode() { return statusCode; }
    public ContentFormat getFormat() { return format; }
    public ResponseContent getContent() { return content; }

    public JsonNode getJsonBody()
    {
        try {
            return JsonUtil.MAPPER.readTree(content.getBytes());
        }
        catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
