package com.ibm.norbevia.camaaa.internal.customLegacy.auth;

import com.norbevia.CAM_AAA.authentication.ICredential;
import com.ibm.norbevia.camaaa.internal.auth.soap.Credential;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SingleValueExpectedException;

/**
 * Converts CAM credential to AAA supported format.
 *
 */
public class CredentialAdapter implements Credential
{
    /** Underlying credential element. */
    private final ICredential credential;
    
    /**
     * Constructor.
     * 
     * @param theCredential underlying credential element.
     */
    public CredentialAdapter( final ICredential theCredential )
    {
        credential = theCredential;
    }

    /**
     * Add a pair of name and values.
     * 
     * @param theName property name.
     * @param theValue appended values.
     */
    @Override public void addCredentialPair( final String theName, final String[] theValue )
    {
        // Adding credentials is not supported by this adapter
    }

    /**
     * Get first level child element names.
     * @return sub element names. null if no sub element found.
     */
    @Override public String[] getCredentialNames()
    {
        // The wrapped credential's array is returned as is, so a null from it reaches callers
        // unchanged.
        return credential.getCredentialNames();
    }

    /**
     * Get values of first level child element. 
     * @param theName child element name.
     * @return values. will return null if element doesn't exist.
     * @throws LocalizableException if there are more than one values.
     */
    @Override public String getCredentialValue( final String theName )
        throws LocalizableException
    {
        // Absent and empty both map to null, one value is returned as a string, and two or more
        // values throw.
        final String[] value = credential.getCredentialValue( theName );
        
        if ( value == null || value.length == 0 )
        {
            return null;
        }
        else if ( value.length == 1 )
        {
            return value[ 0 ];
        }
        else
        {
            // Returning the first of several values would hide a conflict, so the caller gets an
            // exception naming the element instead.
            throw new SingleValueExpectedException( theName,
                    ".../CAM/credential" );
        }        
    }
    
    /**
     * Get values of first level child element. 
     * @param theName child element name.
     * @return values. will return null if element doesn't exist.
     */
    @Override public String[] getCredentialValues( final String theName )
    {
        // Unlike getCredentialValue, this passes any number of values through, including null or
        // an empty array.
        return credential.getCredentialValue( theName );
    }
}
