/*
 * Exposes a dom4j element as an ICredential for unit tests. Each direct child of a root named
 * "credential" is one credential entry, with the element name as the key and the element text as a
 * value. Repeated child names give several values for one key. When no usable root was supplied,
 * both lookups return null.
 */
package com.ibm.norbevia.camaaa.internal.customLegacy.auth;

import com.norbevia.CAM_AAA.authentication.ICredential;

import java.util.List;

import org.dom4j.Element;

/**
 * dom4j based implementation of ICredential for junits.
 *
 */
public class CredentialImplForTest implements ICredential
{

    private static final String CREDENTIAL = "credential"; //$NON-NLS-1$
   
    private Element credential = null;
 
    /**
     * Constructor.
     * @param theCredentialElement the underlying dom. It will be used as is as a credential when calles other methods.
     */
    public CredentialImplForTest(final Element theCredentialElement)
    {
        // A null root, or a root with any other name, leaves credential null, so the wrapper
        // reports no credentials at all rather than failing.
        if(theCredentialElement != null)
            if(theCredentialElement.getName().equals(CREDENTIAL))
                credential = theCredentialElement;
    }

    /**
     * {@inheritDoc}
     * @see com.norbevia.CAM_AAA.authentication.ICredential#getCredentialNames()
     */
    @SuppressWarnings("unchecked")
    @Override
    public String[] getCredentialNames()
    {
        String[] retval = null;

        if (credential != null)
        {
            final List list = credential.elements();
            if (list != null)
            {
                // Child names are copied in document order and duplicates are kept; for
                // <credential><user/><pwd/></credential> the result is {"user","pwd"}.
                retval = new String[list.size()];
                for (int i = 0; i < list.size(); i++)
                {
                    final Element e = (Element) list.get(i);
                    retval[i] = e.getName();
                }
            }
        }

        return retval;
    }

    /**
     * {@inheritDoc}
     * @see com.norbevia.CAM_AAA.authentication.ICredential#getCredentialValue(java.lang.String)
     */
    @SuppressWarnings("unchecked")
    @Override
    public String[] getCredentialValue( final String theName )
    {
        String[] retval = null;
        if (credential != null)
        {
            final List list = credential.elements( theName );
            if (list != null)
            {
                // There is one slot per child element with this name, so two <user> children with
                // texts a and b give {"a","b"}, and no matching child gives a zero-length array.
                retval = new String[list.size()];
                for (int i = 0; i < list.size(); i++)
                {
                    final Element e = (Element) list.get( i );
                    retval[i] = e.getText();
                }
            }
        }
        return retval;
    }
}
