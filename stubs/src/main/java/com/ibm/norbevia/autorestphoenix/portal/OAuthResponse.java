// Stand-in for the REST connector SDK: an answer of the OAuth and portal handlers: a MIME type, the data and a status.
package com.ibm.norbevia.autorestphoenix.portal;

public class OAuthResponse
{
    private final String mimeType;
    private final byte[] data;
    private final int statusCode;

    public OAuthResponse(String mimeType, byte[] data, int statusCode)
    {
        this.mimeType = mimeType;
        this.data = data;
        this.statusCode = statusCode;
    }

    public String getMimeType() { return mimeType; }
    public String getContentType() { return mimeType; }
    public byte[] getData() { return data; }
    public byte[] getBody() { return data; }
    public int getStatusCode() { return statusCode; }
}
