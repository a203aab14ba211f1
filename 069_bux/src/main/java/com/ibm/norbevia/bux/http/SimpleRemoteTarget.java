package com.ibm.norbevia.bux.http;

import java.util.Map;

/**
 * A simple implementation of <code>RemoteTarget</code> that does not distinguish the caller by
 * any property.  Calls made using objects of this class will always be directed to the same remote
 * target.
 */
public class SimpleRemoteTarget implements RemoteTarget 
{
    private final String remoteURL;
    
    public SimpleRemoteTarget(String urlPattern) {
        remoteURL = urlPattern;
    }
    
    /**
     * {@inheritDoc}
     */
    public String getRemotePath(String remaining,
                                Map<String, Object> properties,
                                Map<String, String[]> parameters) 
    {
        // String.valueOf turns a null base URL into the text "null" instead of throwing. The
        // remaining path is appended as given, with no separator added.
        return new StringBuilder(String.valueOf(remoteURL)).append(remaining).toString();
    }

    /**
     * {@inheritDoc}
     */
    public String getQueryString(Map<String, String[]> parameters) 
    {
        //All params passed on the URL are passed on unmodified
        return RequestInformation.getQueryString(parameters);
    }

    /**
     * {@inheritDoc}
     */
    public String getCookiePolicy() {
        // Null means no cookie policy is set for this target.
        return null;
    }
    
    @Override
    public String toString() 
    {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString()).append(' ').append(remoteURL);
        return sb.toString();
    }
}
