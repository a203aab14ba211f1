/*
 * Copies every name and its value array from a trusted CAM credential into a new dom4j-backed
 * Credential rooted at a "credential" element, so callers get the platform's own credential type.
 * A null input yields null.
 */
package com.ibm.norbevia.camaaa.internal.customLegacy.auth;

import com.norbevia.CAM_AAA.authentication.ITrustedCredential;
import com.ibm.norbevia.camaaa.internal.auth.soap.Credential;
import com.ibm.norbevia.camaaa.internal.auth.soap.CredentialImpl;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Converts cam credential into VCF compatible format.
 * 
 */
public final class ITrustedCredentialConverter
{
    /**
     * Hides constructor.
     */
    private ITrustedCredentialConverter()
    {
        // nothing
    }

    /**
     * Convert cam credential into equivalent VCF credential.
     * 
     * @param theICredentail
     *            cam credential.
     * @return vcf credential.
     */
    public static Credential convertToCredential( final ITrustedCredential theICredentail )
    {
        if ( theICredentail == null )
        {
            return null;
        }

        final Element credentialElement = DocumentHelper
                .createElement( "credential" );
        final Credential credential = new CredentialImpl( credentialElement );
        final String[] names = theICredentail.getCredentialNames();

        // Names and values pass through unchanged. Each name's whole array is handed to
        // addCredentialPair, in the order getCredentialNames reports.
        for ( int i = 0; i < names.length; i++ )
        {
            credential.addCredentialPair( names[i], theICredentail
                    .getCredentialValue( names[i] ) );
        }

        return credential;
    }
}
