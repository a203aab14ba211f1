// Stand-in for the REST connector SDK: what an authenticator works with: the connection's options.
package com.ibm.norbevia.autorestphoenix.api.auth;

import com.ibm.norbevia.autorestphoenix.api.props.PropertyBag;

public abstract class AuthContext
{
    public abstract PropertyBag getConnectionOptions();
}
