// Stand-in for the REST connector SDK: a query parameter (named by AuthParam) made of literal text and option values.
package com.ibm.norbevia.autorestphoenix.api.auth;

import com.ibm.norbevia.autorestphoenix.api.core.OperationType;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;

import java.net.URISyntaxException;

public class UrlParameterAuthenticator extends BaseAuthenticator
{
    private final String[] valueParts;

    public UrlParameterAuthenticator(String name, String parameterName, String[] valueParts, String[] optionNames, String[] requiredOptions)
    {
        super(name, optionNames);
        this.valueParts = valueParts;
    }

    @Override public AuthType getType() { return AuthType.UrlParameter; }

    @Override public void setHttpHeaders(AuthContext authContext, HttpRequestBase request, OperationType opType)
    {
        String parameter = option(authContext, "AuthParam");
        try {
            request.setURI(new URIBuilder(request.getURI()).addParameter(parameter == null ? "token" : parameter, compose(authContext, valueParts)).build());
        }
        catch (URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
