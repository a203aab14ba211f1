/*
 * Gives read and write access to two optional child elements, responseAction and
 * responseOperation, of an XML complex value held in an XMLBeans store. Each element has a plain
 * string pair (get/set) and a typed XML pair (xget/xset), and all four accessors for an element
 * find it by the same qualified name at position 0. Every accessor locks the store's monitor and
 * checks that this object is still attached before it touches the store. Setters create the
 * element the first time they run, so no add call is needed before a set.
 */
package com.ibm.norbevia.internal.hts.wsa.impl;

/**
 * An XML metadata type holding the "responseAction" and "responseOperation" elements.
 *
 * This is a complex type.
 */
public class MetadataTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.wsa.MetadataType
{
    private static final long serialVersionUID = 1L;
    
    /**
     * The schema type passed in tells the store what content to expect; the constructor only hands
     * it to the XMLBeans base class.
     */
    public MetadataTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Both names use one namespace, and lookups match namespace and local name together, so an
     * element with the same local name in another namespace is not found.
     */
    private static final javax.xml.namespace.QName RESPONSEACTION$0 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "responseAction");
    private static final javax.xml.namespace.QName RESPONSEOPERATION$2 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "responseOperation");
    
    
    /**
     * Gets the "responseAction" element
     */
    
    public java.lang.String getResponseAction()
    {
        // Reads take the same monitor as the setters, so a read never sees an element halfway
        // through a find-then-add.
        synchronized (monitor())
        {
            // Throws if this object has been detached from its document, instead of reading a
            // store it no longer belongs to.
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Index 0 reads only the first responseAction child; any later ones are ignored.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(RESPONSEACTION$0, 0);
            if (target == null)
            {
              // A missing element gives null, not an empty string, so callers can tell "absent"
              // apart from "empty".
              return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "responseAction" element
     */
    
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.ResponseActionDocument.ResponseAction xgetResponseAction()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.ResponseActionDocument.ResponseAction target = null;
            // Returns the typed element object from the document itself, or null when it is
            // absent; changes made through it show up in the document.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ResponseActionDocument.ResponseAction)get_store().find_element_user(RESPONSEACTION$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "responseAction" element
     */
    
    public void setResponseAction(java.lang.String responseAction)
    {
        // The lookup and the possible append happen under one lock, so two setters running at once
        // cannot both find the element missing and each add one.
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(RESPONSEACTION$0, 0);
            if (target == null)
            {
                // Only the first set appends the element; later sets overwrite that same element
                // and never add another.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(RESPONSEACTION$0);
            }
            // Passing null here goes straight to setStringValue, because the element has already
            // been created above.
            target.setStringValue(responseAction);
        }
    }
    
    /**
     * Sets (as xml) the "responseAction" element
     */
    
    public void xsetResponseAction(com.ibm.norbevia.internal.hts.ws_ht.api.ext.ResponseActionDocument.ResponseAction responseAction)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.ResponseActionDocument.ResponseAction target = null;
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ResponseActionDocument.ResponseAction)get_store().find_element_user(RESPONSEACTION$0, 0);
            if (target == null)
            {
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ResponseActionDocument.ResponseAction)get_store().add_element_user(RESPONSEACTION$0);
            }
            // The element found or created above keeps its place in the document and takes the
            // value of the typed argument.
            target.set(responseAction);
        }
    }
    
    /**
     * Gets the "responseOperation" element
     */
    
    public java.lang.String getResponseOperation()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Same lookup as for responseAction, but keyed by the second name, so the two elements
            // are read and written on their own.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(RESPONSEOPERATION$2, 0);
            if (target == null)
            {
              // As with responseAction, an absent responseOperation gives null.
              return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "responseOperation" element
     */
    
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.ResponseOperationDocument.ResponseOperation xgetResponseOperation()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.ResponseOperationDocument.ResponseOperation target = null;
            // Typed access to the first responseOperation child, or null when there is none.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ResponseOperationDocument.ResponseOperation)get_store().find_element_user(RESPONSEOPERATION$2, 0);
            return target;
        }
    }
    
    /**
     * Sets the "responseOperation" element
     */
    
    public void setResponseOperation(java.lang.String responseOperation)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(RESPONSEOPERATION$2, 0);
            if (target == null)
            {
                // The first set creates responseOperation; later sets reuse it.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(RESPONSEOPERATION$2);
            }
            target.setStringValue(responseOperation);
        }
    }
    
    /**
     * Sets (as xml) the "responseOperation" element
     */
    
    public void xsetResponseOperation(com.ibm.norbevia.internal.hts.ws_ht.api.ext.ResponseOperationDocument.ResponseOperation responseOperation)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.ResponseOperationDocument.ResponseOperation target = null;
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ResponseOperationDocument.ResponseOperation)get_store().find_element_user(RESPONSEOPERATION$2, 0);
            if (target == null)
            {
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ResponseOperationDocument.ResponseOperation)get_store().add_element_user(RESPONSEOPERATION$2);
            }
            // Writes the typed value into the single responseOperation element found or created
            // above.
            target.set(responseOperation);
        }
    }
}
