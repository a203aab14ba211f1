package com.ibm.norbevia.cm.ecm.cmis;

import java.io.InputStream;

/**
 * A simple client used to execute HTTP verbs against a base URI.
 * 
 * 
 */
public interface CMISHttpClient
{
    /**
     * Sets the base URI that this client connects to
     * 
     * @param baseUri the URI to set
     */
    public void setBaseURI( String baseUri );

    /**
     * The credentials to use when making requests
     * 
     * @param userId the user to use
     * @param password the user's password
     */
    public void setCredentials( String userId, String password );

    /**
     * return the current user logged onto the archive
     * 
     * @return current user
     */
    String getUserName();

    /**
     * Gets the base URI that this client connects to
     * 
     * @return the base URI
     */
    String getBaseURI();
    
    /**
     * Puts the given resource defined by the InputStream
     * 
     * @param resourcePath
     *            the uri of the resource
     * @param mediaType
     *            the mime type
     * @param resourceStream
     *            the resource stream
     * 
     * @return Result of the HTTP method
     */
    public CMISHttpResult putResourceAsStream( String resourcePath,
            String mediaType, InputStream resourceStream );


    /**
     * Puts the resource defined by the string.
     * 
     * @param resourcePath
     *            the uri of the resource
     * @param mediaType
     *            the mime type
     * @param resourceContent
     *            the resource content
     * 
     * @return Result of the HTTP method
     */
    public CMISHttpResult putResource( String resourcePath, String mediaType,
            String resourceContent );

    /**
     * Posts the given resource defined by the string
     * 
     * @param resourcePath
     *            the uri of the resource
     * @param mediaType
     *            the mime type
     * @param resourceContent
     *            the resource content
     *            
     * @return Result of the HTTP method
     */
    public CMISHttpResult postResource( String resourcePath, String mediaType,
            String resourceContent );

    /**
     * Checks in an atom entry
     * 
     * @param resourcePath
     *            the uri of the resource
     * @param resourceContent
     *            the resource content
     * 
     * @return Result of the http activity
     */
    public CMISHttpResult checkinAtomEntry( String resourcePath, String resourceContent );

    /**
     * Gets the CMIS http result
     * @param resourcePath
     *            the resource path
     * 
     * @return Result of the http activity
     */
    public CMISHttpResult getResource( String resourcePath );

    /**
     * Deletes a resource as specified by the given uri
     * 
     * @param resourcePath the uri of the resource to delete
     * 
     * @return Result of the http activity
     */
    public CMISHttpResult deleteResource( String resourcePath );
}
