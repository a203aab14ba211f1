/*
 * Binds the releaseResponse document element to typed accessors over an XMLBeans store. The
 * document class can read the first releaseResponse child, replace it through the inherited setter
 * helper, or append a new empty one. The nested ReleaseResponseImpl declares no accessors of its
 * own, so its content is reachable only through the inherited XmlObject interface.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ReleaseResponseDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class ReleaseResponseDocumentImpl extends XmlComplexContentImpl implements ReleaseResponseDocument
{
    private static final long serialVersionUID = 1L;
    
    public ReleaseResponseDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    private static final QName RELEASERESPONSE$0 = 
        new QName("http://www.example.org/WS-HT/api/xsd", "releaseResponse");
    
    
    /**
     * Gets the "releaseResponse" element
     */
    public ReleaseResponseDocument.ReleaseResponse getReleaseResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ReleaseResponseDocument.ReleaseResponse target = null;
            // Reading never creates the element; null means the document has no releaseResponse
            // yet, and setReleaseResponse or addNewReleaseResponse must come first.
            target = (ReleaseResponseDocument.ReleaseResponse)get_store().find_element_user(RELEASERESPONSE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "releaseResponse" element
     */
    public void setReleaseResponse(ReleaseResponseDocument.ReleaseResponse releaseResponse)
    {
        // Writes at index 0, the same position getReleaseResponse reads, so a value set here is
        // what the getter returns next.
        generatedSetterHelperImpl(releaseResponse, RELEASERESPONSE$0, 0, (short) 1);
    }
    
    /**
     * Appends and returns a new empty "releaseResponse" element
     */
    public ReleaseResponseDocument.ReleaseResponse addNewReleaseResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ReleaseResponseDocument.ReleaseResponse target = null;
            // Appends after any existing releaseResponse; when one already exists, the getter
            // keeps returning the first one rather than the element created here.
            target = (ReleaseResponseDocument.ReleaseResponse)get_store().add_element_user(RELEASERESPONSE$0);
            return target;
        }
    }
    /**
     * An XML releaseResponse(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class ReleaseResponseImpl extends XmlComplexContentImpl implements ReleaseResponseDocument.ReleaseResponse {
		private static final long serialVersionUID = 1L;

		public ReleaseResponseImpl(SchemaType sType)
        {
            super(sType);
        }
    }
}
