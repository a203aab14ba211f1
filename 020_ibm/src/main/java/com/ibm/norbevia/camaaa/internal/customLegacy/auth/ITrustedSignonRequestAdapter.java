/*
 * Lets a CAM trusted signon provider read and edit a request's credential, environment variables,
 * trusted environment variables and target namespace. The constructor picks up the first
 * credential from the message context and any environment security blob from the header. The add
 * and remove methods then change these local copies, except plain environment variables, which are
 * changed in the header itself. The credential, blob and redirection reach the message context or
 * header only when pushChanges writes them back, so a provider must call it after its edits.
 */
package com.ibm.norbevia.camaaa.internal.customLegacy.auth;

import com.norbevia.CAM_AAA.authentication.ITrustedSignonRequest;
import com.ibm.norbevia.camaaa.internal.auth.EnvironmentSecurityBlob;
import com.ibm.norbevia.camaaa.internal.auth.SecurityBlob;
import com.ibm.norbevia.camaaa.internal.auth.SecurityBlobManager;
import com.ibm.norbevia.camaaa.internal.auth.soap.Credential;
import com.ibm.norbevia.camaaa.internal.auth.soap.CredentialImpl;
import com.ibm.norbevia.camaaa.internal.common.IBiBusHeaderCompatibilityAdapter;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.BiBusHeader;
import com.ibm.norbevia.camaaa.internal.common.soap.BiBusHeaderImpl;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Adapter of cam ITrustedSignonRequest.
 * <p>
 * The class adapts the VCF based complaint request to CAM custom namespace
 * requirement.
 * 
 */
public class ITrustedSignonRequestAdapter extends
        IBiBusHeaderCompatibilityAdapter implements ITrustedSignonRequest
{
    /**
     * This credential key carries the namespace id after a redirection: setNamespaceID removes it
     * and pushChanges adds it again with the new id.
     */
    private static final String NAMESPACE_CREDENTIAL_TAG = "namespace"; //$NON-NLS-1$
    private Credential credential;
    private EnvironmentSecurityBlob blob;
    private final MessageContext mc; // Used to indicate the namespace on redirection
    private final BiBusHeader biBusHdr;
    private String nsId = null;

    /**
     * Constructor.
     * 
     * @param theBiBusHeader
     * @param theMessageContext
     */
    public ITrustedSignonRequestAdapter(
            final BiBusHeader theBiBusHeader,
            final MessageContext theMessageContext )
    {
        super( theBiBusHeader, theMessageContext );
        mc = theMessageContext;
        Credential[] credentials = (Credential[])theMessageContext
                .get( "com.ibm.norbevia.camaaa.internal.common.handler.message.credentials" );
        if ( null != credentials )
        {
            // Only the first credential of the array is used, and pushChanges later replaces the
            // whole context entry with a one-element array holding this credential.
            credential = credentials[0];
        }
        biBusHdr = theBiBusHeader;

        // Check if there is Blob of type EnvironmentSecurityBlob
        final String blobString = theBiBusHeader.getCAMSecurityBlob();
        if ( blobString != null )
        {
            final SecurityBlob securityBlob = SecurityBlobManager
                    .createSecurityBlob( blobString );
            // blob type 1 denotes an environment security blob
            if ( securityBlob != null
                    && securityBlob.getBlobType() == 1 )
            {
                // A blob of any other type is ignored and blob stays null, so a later
                // addTrustedEnvVar starts a fresh blob that pushChanges writes over the header's
                // blob.
                blob = (EnvironmentSecurityBlob)securityBlob;
            }
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.norbevia.CAM_AAA.authentication.ITrustedSignonRequest#addCredential(java.lang.String,
     *      java.lang.String)
     */
    public void addCredential( final String theName, final String theValue )
    {
        // Null names or values are dropped silently, here and in the other two add methods.
        if ( theName == null || theValue == null )
        {
            return;
        }

        // With no credential in the context, the first added pair creates an empty "credential"
        // element, which pushChanges then publishes.
        if ( credential == null )
        {
            Element newElement = DocumentHelper
                    .createElement( "credential" );
            credential = new CredentialImpl( newElement );
        }
        credential.addCredentialPair( theName, new String[] { theValue } );
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.norbevia.CAM_AAA.authentication.ITrustedSignonRequest#addEnvVar(java.lang.String,
     *      java.lang.String)
     */
    public void addEnvVar( final String theName, final String theValue )
    {
        // Plain environment variables are written straight into the header, so unlike trusted ones
        // they take effect without pushChanges.
        if ( theName == null || theValue == null )
        {
            return;
        }

        ( (BiBusHeaderImpl)biBusHdr ).addEnvVar( theName, theValue );
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.norbevia.CAM_AAA.authentication.ITrustedSignonRequest#addTrustedEnvVar(java.lang.String,
     *      java.lang.String)
     */

    public void addTrustedEnvVar( String theName, String theValue )
    {
        if ( theName == null || theValue == null )
        {
            return;
        }

        if ( blob == null )
        {
            // Trusted variables live in the blob, not the header; the blob is created on first use
            // and is encoded into the header only by pushChanges.
            blob = new EnvironmentSecurityBlob();
        }

        blob.addVars( theName, theValue );

    }

    /**
     * {@inheritDoc}
     * 
     * @see com.norbevia.CAM_AAA.authentication.ITrustedSignonRequest#getTrustedEnvVarValue(java.lang.String)
     */

    public String[] getTrustedEnvVarValue( String theName )
    {
        if ( blob == null )
        {
            return null;
        }

        // getRequestedVarValue yields a single string, so a found variable comes back wrapped as a
        // one-element array such as {"x"}, and a missing variable gives null.
        String value = blob.getRequestedVarValue( theName );
        if ( value != null )
        {
            final String[] values = new String[1];
            values[0] = value;
            return values;
        } else
        {
            return null;
        }

    }

    /**
     * {@inheritDoc}
     * 
     * @see com.norbevia.CAM_AAA.authentication.ITrustedSignonRequest#pushChanges()
     */
    public void pushChanges()
    {
        // Redirection is handled before the credentials are published, so the namespace entry
        // added here is part of the array written at the end of this method.
        if ( this.nsId != null )
        {
            // Set the namespace redirect in message context
            mc.put( "com.ibm.norbevia.camaaa.internal.common.handler.message.redirectionNamespaceId", nsId );

            // Once we are redirecting to a different namespace, set it in
            // credentials
            if ( credential != null )
            {
                // Only an existing credential receives the namespace entry; addCredential would
                // otherwise create one, and this check keeps a request that had no credential
                // without one.
                addCredential( NAMESPACE_CREDENTIAL_TAG, nsId );
            }
        }

        // Set the blob if it exists
        if ( blob != null )
        {
            // The blob is re-encoded on every push, so edits made through addTrustedEnvVar and
            // removeTrustedEnvVar reach the header only at this point.
            biBusHdr.setCAMSecurityBlob( blob.getEncodedSecurityBlob() );
        }

        if ( credential != null )
        {
            Credential[] credentials = { credential };
            mc.put( "com.ibm.norbevia.camaaa.internal.common.handler.message.credentials", credentials );
        }

    }

    /**
     * {@inheritDoc}
     * 
     * @see com.norbevia.CAM_AAA.authentication.ITrustedSignonRequest#removeCredential(java.lang.String)
     */
    public void removeCredential( String theName )
    {
        if ( theName == null || credential == null )
        {
            return;
        }
        CredentialImpl myCred = (CredentialImpl)credential;
        myCred.removeCredentialValues( theName );
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.norbevia.CAM_AAA.authentication.ITrustedSignonRequest#removeEnvVar(java.lang.String)
     */

    public void removeEnvVar( String theName )
    {
        if ( theName == null )
            return;
        ( (BiBusHeaderImpl)biBusHdr ).removeEnvVar( theName );
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.norbevia.CAM_AAA.authentication.ITrustedSignonRequest#removeTrustedEnvVar(java.lang.String)
     */

    public void removeTrustedEnvVar( String theName )
    {
        // Without a blob there is nothing to remove, and no blob is created.
        if ( blob == null || theName == null )
        {
            return;
        }

        blob.removeVars( theName );
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.norbevia.CAM_AAA.authentication.ITrustedSignonRequest#setNamespaceID(java.lang.String)
     */
    public void setNamespaceID( String theNamespaceID )
    {
        // A null id leaves any earlier redirection in place. A real id first strips the old
        // namespace entry from the credential, and pushChanges later adds the new one.
        if ( theNamespaceID == null )
        {
            return;
        }
        // Since we are redirecting to a different namespace, remove the any
        // namespace id passed in credential
        removeCredential( NAMESPACE_CREDENTIAL_TAG );
        // Set the namespace for redirection
        this.nsId = theNamespaceID;
    }
}
