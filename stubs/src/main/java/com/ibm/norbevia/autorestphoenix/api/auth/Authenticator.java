// Stand-in for the REST connector SDK: an authentication method of REST connections.
package com.ibm.norbevia.autorestphoenix.api.auth;

import com.ibm.norbevia.autorestphoenix.api.core.OperationType;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

public interface Authenticator
{
    String getName();
    AuthType getType();
    boolean requiresUsername();
    boolean requiresPassword();
    void authenticate(AuthContext authContext);
    void reauthenticate(AuthContext authContext);
    void close(AuthContext context);
    boolean authenticationPending();
    void setHttpHeaders(AuthContext authContext, HttpRequestBase request, OperationType opType);
    void examineHttpResponse(HttpResponse response, OperationType opType);
    String[] getOptionNames();
}
