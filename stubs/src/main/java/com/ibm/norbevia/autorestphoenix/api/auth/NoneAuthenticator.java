// Stand-in for the REST connector SDK: no authentication.
package com.ibm.norbevia.autorestphoenix.api.auth;

import com.ibm.norbevia.autorestphoenix.api.core.OperationType;
import org.apache.http.client.methods.HttpRequestBase;

public class NoneAuthenticator extends BaseAuthenticator
{
    public NoneAuthenticator() { super("None", null); }

    @Override public AuthType getType() { return AuthType.None; }
    @Override public void setHttpHeaders(AuthContext authContext, HttpRequestBase request, OperationType opType) { }
}
