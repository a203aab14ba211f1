// Stand-in for the REST connector SDK: HTTP basic authentication of User and Password, in the Authorization header or the one AuthHeader names.
package com.ibm.norbevia.autorestphoenix.api.auth;

import com.ibm.norbevia.autorestphoenix.api.core.OperationType;
import org.apache.http.client.methods.HttpRequestBase;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class BasicAuthenticator extends BaseAuthenticator
{
    public BasicAuthenticator(String name, String headerName, String userOption, String passwordOption, String[] optionNames, String[] requiredOptions)
    {
        super(name, optionNames);
    }

    @Override public AuthType getType() { return AuthType.Basic; }
    @Override public boolean requiresUsername() { return true; }
    @Override public boolean requiresPassword() { return true; }

    @Override public void setHttpHeaders(AuthContext authContext, HttpRequestBase request, OperationType opType)
    {
        String user = option(authContext, "User");
        String password = option(authContext, "Password");
        String credentials = (user == null ? "" : user) + ':' + (password == null ? "" : password);
        String header = option(authContext, "AuthHeader");
        request.setHeader(header == null ? "Authorization" : header,
            "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
    }
}
