/*
 * Wraps an XML document whose root is a single getAttachments element and gives typed access to
 * its two children: an identifier typed as anyURI and an attachmentName typed as string. The outer
 * class reads, replaces or appends the root element. The nested class reads and writes the
 * children. Both go through the Apache XMLBeans store that get_store() returns. Absent elements
 * read as null, and the child setters create an element the first time they write it, so a new
 * empty getAttachments can be filled by two set calls in either order.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlAnyURI;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class GetAttachmentsDocumentImpl extends XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetAttachmentsDocument
{
	private static final long serialVersionUID = 1L;

	public GetAttachmentsDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Namespace-qualified name of the root element. The store matches children on namespace and
     * local name together, so if either string differs from the document, the lookups find nothing
     * and the getter returns null.
     */
    private static final QName GET_ATTACHMENTS$0 = 
        new QName("http://www.example.org/WS-HT/api/xsd", "getAttachments");
    
    
    /**
     * Gets the "getAttachments" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetAttachmentsDocument.GetAttachments getGetAttachments()
    {
        synchronized (monitor())
        {
            // check_orphaned throws when this object is no longer attached to its document, so a
            // stale handle fails instead of reading detached data.
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetAttachmentsDocument.GetAttachments target = null;
            // Index 0 selects the first getAttachments child. The store yields null when there is
            // none, and that null is returned to the caller unchanged.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetAttachmentsDocument.GetAttachments)get_store().find_element_user(GET_ATTACHMENTS$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "getAttachments" element
     */
    public void setGetAttachments(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetAttachmentsDocument.GetAttachments getAttachments)
    {
        // Singleton mode finds the existing root element, or creates it if missing, and copies the
        // argument's contents into it. Later edits to the argument object therefore do not show in
        // this document.
        generatedSetterHelperImpl(getAttachments, GET_ATTACHMENTS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "getAttachments" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetAttachmentsDocument.GetAttachments addNewGetAttachments()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetAttachmentsDocument.GetAttachments target = null;
            // add_element_user appends a new empty element even if one is already present. Calling
            // this twice leaves two getAttachments elements, and getGetAttachments still returns
            // only the first.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetAttachmentsDocument.GetAttachments)get_store().add_element_user(GET_ATTACHMENTS$0);
            return target;
        }
    }
    /**
     * An XML getAttachments(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class GetAttachmentsImpl extends XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetAttachmentsDocument.GetAttachments
    {
		private static final long serialVersionUID = 1L;

		public GetAttachmentsImpl(SchemaType sType)
        {
            super(sType);
        }

        /**
         * Both child names use the root's namespace. Each accessor below addresses its child only
         * through one of these two names.
         */
        private static final QName IDENTIFIER$0 = 
            new QName("http://www.example.org/WS-HT/api/xsd", "identifier");
        private static final QName ATTACHMENT_NAME$2 = 
            new QName("http://www.example.org/WS-HT/api/xsd", "attachmentName");
        
        /**
         * Gets the "identifier" element
         */
        public String getIdentifier()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // The child is read through the SimpleValue view so its text can be returned
                // without going through the anyURI type.
                target = (SimpleValue)get_store().find_element_user(IDENTIFIER$0, 0);
                if (target == null)
                {
                    return null;
                }
                // getStringValue returns the element's text. For example, an identifier element
                // containing urn:task:7 yields the string urn:task:7.
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "identifier" element
         */
        public XmlAnyURI xgetIdentifier()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnyURI target = null;
                // Returns the typed node itself, or null when absent. Edits made through the
                // returned object change this document directly.
                target = (XmlAnyURI)get_store().find_element_user(IDENTIFIER$0, 0);
                return target;
            }
        }
        
        /**
         * Sets the "identifier" element
         */
        public void setIdentifier(String identifier)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(IDENTIFIER$0, 0);
                // Find-or-append means the first call creates identifier and every later call
                // overwrites the text of that same first element, so this method never adds a
                // second identifier.
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(IDENTIFIER$0);
                }
                target.setStringValue(identifier);
            }
        }
        
        /**
         * Sets (as xml) the "identifier" element
         */
        public void xsetIdentifier(XmlAnyURI identifier)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnyURI target = null;
                target = (XmlAnyURI)get_store().find_element_user(IDENTIFIER$0, 0);
                if (target == null)
                {
                    target = (XmlAnyURI)get_store().add_element_user(IDENTIFIER$0);
                }
                // set copies the argument's value into the stored node, so the caller's XmlAnyURI
                // stays separate from this document.
                target.set(identifier);
            }
        }
        
        /**
         * Gets the "attachmentName" element
         */
        public String getAttachmentName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Same lookup as getIdentifier, applied to attachmentName. A missing element gives
                // null, not an empty string.
                target = (SimpleValue)get_store().find_element_user(ATTACHMENT_NAME$2, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "attachmentName" element
         */
        public XmlString xgetAttachmentName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                // Typed XmlString view of the first attachmentName, or null when the element is
                // missing.
                target = (XmlString)get_store().find_element_user(ATTACHMENT_NAME$2, 0);
                return target;
            }
        }
        
        /**
         * Sets the "attachmentName" element
         */
        public void setAttachmentName(String attachmentName)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(ATTACHMENT_NAME$2, 0);
                // The first call appends attachmentName. Later calls rewrite the text of that
                // existing element.
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(ATTACHMENT_NAME$2);
                }
                target.setStringValue(attachmentName);
            }
        }
        
        /**
         * Sets (as xml) the "attachmentName" element
         */
        public void xsetAttachmentName(XmlString attachmentName)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_element_user(ATTACHMENT_NAME$2, 0);
                if (target == null)
                {
                    // Appended only when missing. The following set then copies the caller's
                    // XmlString value in, rather than attaching the caller's object.
                    target = (XmlString)get_store().add_element_user(ATTACHMENT_NAME$2);
                }
                target.set(attachmentName);
            }
        }
    }
}
