package com.ibm.norbevia.bux.http;

import java.util.Map;

/**
 * An implementation of <code>RemoteTarget</code> that is based on a provided URL template.
 */
public class TemplateRemoteTarget implements RemoteTarget 
{
    private final URLTemplate urlTemplate;
    private final String cookiePolicy;
    
    /**
     * Creates a <code>RemoteTarget</code> instance.
     *  
     * @param urlPattern  A template of the URL pointing to the remote target.
     * @param cookiePolicy  The policy to use a request level for interpreting cookies.
     *                      See <code>RemoteTarget</code> for more information.
     */
    public TemplateRemoteTarget(String urlPattern, String cookiePolicy) {
        urlTemplate = new URLTemplate(urlPattern);
        this.cookiePolicy = cookiePolicy;
    }
    
    /**
     * Creates a <code>RemoteTarget</code> instance.
     *  
     * @param urlTemplate  A <code>URLTemplate</code> to use to create the URL to the
     *                     <code>RemoteTarget</code>.
     * @param cookiePolicy  The policy to use a request level for interpreting cookies.
     *                      See <code>RemoteTarget</code> for more information.
     */
    public TemplateRemoteTarget(URLTemplate urlTemplate, String cookiePolicy) {
        this.urlTemplate = urlTemplate;
        this.cookiePolicy = cookiePolicy;
    }

    /**
     * {@inheritDoc}
     */
    public String getRemotePath(String remaining,
                                Map<String, Object> properties,
                                Map<String, String[]> parameters) 
    {
        StringBuilder sb = new StringBuilder();
        
        // The path is built from the template first, then the remaining path is added unchanged.
        urlTemplate.generatePath(sb, properties, parameters);
        sb.append(remaining);
        
        return sb.toString();
    }

    /**
     * {@inheritDoc}
     */
    public String getQueryString(Map<String, String[]> parameters) 
    {
        StringBuilder sb = new StringBuilder();
        
        // Properties are not passed here, so template query terms are filled only from parameters.
        urlTemplate.generateQueryString(sb, null, parameters);
        
        return sb.toString();
    }

    /**
     * {@inheritDoc}
     */
    public String getCookiePolicy() {
        return cookiePolicy;
    }
    
    @Override
    public String toString() 
    {
        StringBuilder sb = new StringBuilder(super.toString());
        sb.append(' ').append(urlTemplate);
        sb.append(" cookiePolicy: ").append(cookiePolicy);
        return sb.toString();
    }
}
