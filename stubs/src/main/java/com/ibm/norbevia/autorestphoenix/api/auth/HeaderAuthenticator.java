// Stand-in for the REST connector SDK: a header made of literal text and option values (in the Authorization header or the one AuthHeader names).
package com.ibm.norbevia.autorestphoenix.api.auth;

import com.ibm.norbevia.autorestphoenix.api.core.OperationType;
import org.apache.http.client.methods.HttpRequestBase;

public class HeaderAuthenticator extends BaseAuthenticator
{
    private final String[] valueParts;

    public HeaderAuthenticator(String name, String headerName, String[] valueParts, String[] optionNames, String[] requiredOptions)
    {
        super(name, optionNames);
        this.valueParts = valueParts;
    }

    @Override public AuthType getType() { return AuthType.Header; }

    @Override public void setHttpHeaders(AuthContext authContext, HttpRequestBase request, OperationType opType)
    {
        String header = option(authContext, "AuthHeader");
        request.setHeader(header == null ? "Authorization" : header, compose(authContext, valueParts));
    }
}
