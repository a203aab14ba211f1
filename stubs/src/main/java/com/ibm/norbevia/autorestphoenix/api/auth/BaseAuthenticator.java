// Stand-in for the REST connector SDK: what the SDK's authenticators share: a name, the options they read, nothing pending.
package com.ibm.norbevia.autorestphoenix.api.auth;

import com.ibm.norbevia.autorestphoenix.api.core.OperationType;
import com.ibm.norbevia.autorestphoenix.api.props.PropertyBag;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

public abstract class BaseAuthenticator implements Authenticator
{
    private final String name;
    private final String[] optionNames;

    protected BaseAuthenticator(String name, String[] optionNames)
    {
        this.name = name;
        this.optionNames = optionNames == null ? new String[0] : optionNames;
    }

    @Override public String getName() { return name; }
    @Override public boolean requiresUsername() { return false; }
    @Override public boolean requiresPassword() { return false; }
    @Override public void authenticate(AuthContext authContext) { }
    @Override public void reauthenticate(AuthContext authContext) { }
    @Override public void close(AuthContext context) { }
    @Override public boolean authenticationPending() { return false; }
    @Override public void examineHttpResponse(HttpResponse response, OperationType opType) { }
    @Override public String[] getOptionNames() { return optionNames.clone(); }

    /** An option's text, a secret's characters as text; null when unset. */
    protected static String option(AuthContext context, String name)
    {
        PropertyBag options = context.getConnectionOptions();
        char[] secret = options.getSecret(name);
        return secret != null ? new String(secret) : options.getString(name);
    }

    /**
     * A value made of parts: 'quoted' parts are literal text, others name options (for example
     * "'Bearer'", "' '", "securitytoken").
     */
    protected static String compose(AuthContext context, String[] parts)
    {
        StringBuilder value = new StringBuilder();
        for (String part : parts)
            if (part.length() >= 2 && part.startsWith("'") && part.endsWith("'"))
                value.append(part, 1, part.length() - 1);
            else {
                String v = option(context, part);
                if (v != null)
                    value.append(v);
            }
        return value.toString();
    }

    @Override public abstract void setHttpHeaders(AuthContext authContext, HttpRequestBase request, OperationType opType);
}
