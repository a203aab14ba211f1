package com.ibm.norbevia.cm.repositoryService.rest.resource;

/**
 * This interface abstracts the user request object <code>HTTPRequest</code>
 * object.
 */
public interface ServiceResource
{

    /**
     * Get the resource ID
     * @return the resource ID
     */
    String getResourceID();

    /**
     * Get the authorization Resource ID
     * @return the authorization Resource ID
     */
    String getAuthorizationResourceID();
    
    /**
     * Get Data Source ID
     * @return the data source ID
     */
    String getDataSourceID();

    /**
     * Get URI Resource
     * @return the URI resource
     */
    URIResource getURIResource();

    /**
     * Is traverse access check required
     * @return boolean indicates if traverse access check is required
     */
    boolean isTraverseAccessCheckRequired();

    /**
     * Get parameter
     * @param sParameter
     * @return parameter
     */
    String getParameterValue(String sParameter);

    /**
     * Get URI Path
     * @return the URI path
     */
    String getURIpath();
    
    /**
     * The cache ID, if applicable.  This will be <code>null</code> unless
     * the service was accessed via the <code>cache</code> service. 
     * 
     * @return The cache ID that was accessed.
     */
    public String getCacheID();

}
