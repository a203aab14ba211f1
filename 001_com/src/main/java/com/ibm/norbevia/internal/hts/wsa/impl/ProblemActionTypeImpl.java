/*
 * XML Type:  ProblemActionType
 * Namespace: http://www.w3.org/2005/08/addressing
 * Java type: com.ibm.norbevia.internal.hts.wsa.ProblemActionType
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.wsa.impl;
/**
 * An XML ProblemActionType(@http://www.w3.org/2005/08/addressing).
 *
 * This is a complex type.
 */
public class ProblemActionTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.wsa.ProblemActionType
{
    /**
     * A fixed serial version keeps serialized instances compatible for as long as this value stays
     * unchanged.
     */
    private static final long serialVersionUID = 1L;
    
    public ProblemActionTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Action and SoapAction are the only child names the accessors below look up, both in the
     * addressing namespace.
     */
    private static final javax.xml.namespace.QName ACTION$0 = 
        new javax.xml.namespace.QName("http://www.w3.org/2005/08/addressing", "Action");
    private static final javax.xml.namespace.QName SOAPACTION$2 = 
        new javax.xml.namespace.QName("http://www.w3.org/2005/08/addressing", "SoapAction");
    
    
    /**
     * Gets the "Action" element
     */
    public com.ibm.norbevia.internal.hts.wsa.AttributedURIType getAction()
    {
        // The store's shared lock is held, and the object is checked for removal from its
        // document, before the first Action child is looked up.
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.wsa.AttributedURIType target = null;
            // Returns the first Action child, or null when the element is absent.
            target = (com.ibm.norbevia.internal.hts.wsa.AttributedURIType)get_store().find_element_user(ACTION$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "Action" element
     */
    public boolean isSetAction()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // A count of zero means Action is absent; any other count means it is present.
            return get_store().count_elements(ACTION$0) != 0;
        }
    }
    
    /**
     * Sets the "Action" element
     */
    public void setAction(com.ibm.norbevia.internal.hts.wsa.AttributedURIType action)
    {
        // The singleton helper reuses the first Action child if one exists, or creates it, and
        // then sets its contents from action.
        generatedSetterHelperImpl(action, ACTION$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "Action" element
     */
    public com.ibm.norbevia.internal.hts.wsa.AttributedURIType addNewAction()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.wsa.AttributedURIType target = null;
            // Appends a new empty Action. On an element that already has one, this leaves two, and
            // getAction returns the first.
            target = (com.ibm.norbevia.internal.hts.wsa.AttributedURIType)get_store().add_element_user(ACTION$0);
            return target;
        }
    }
    
    /**
     * Unsets the "Action" element
     */
    public void unsetAction()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes only the first Action child.
            get_store().remove_element(ACTION$0, 0);
        }
    }
    
    /**
     * Gets the "SoapAction" element
     */
    public java.lang.String getSoapAction()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // SoapAction is read as a simple value, because only its text is needed here.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SOAPACTION$2, 0);
            if (target == null)
            {
                return null;
            }
            // Returns the element's text as a plain string. xgetSoapAction returns the same
            // element typed as anyURI.
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "SoapAction" element
     */
    public org.apache.xmlbeans.XmlAnyURI xgetSoapAction()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlAnyURI target = null;
            // A missing element gives null, which is returned as is.
            target = (org.apache.xmlbeans.XmlAnyURI)get_store().find_element_user(SOAPACTION$2, 0);
            return target;
        }
    }
    
    /**
     * True if has "SoapAction" element
     */
    public boolean isSetSoapAction()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Reports presence by count, without reading the value.
            return get_store().count_elements(SOAPACTION$2) != 0;
        }
    }
    
    /**
     * Sets the "SoapAction" element
     */
    public void setSoapAction(java.lang.String soapAction)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SOAPACTION$2, 0);
            // When SoapAction is missing it is created first. So on an empty action the first call
            // adds the element, and a second call replaces its text.
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(SOAPACTION$2);
            }
            // The string is stored as the element's text content.
            target.setStringValue(soapAction);
        }
    }
    
    /**
     * Sets (as xml) the "SoapAction" element
     */
    public void xsetSoapAction(org.apache.xmlbeans.XmlAnyURI soapAction)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlAnyURI target = null;
            // Uses the same find-or-create step as setSoapAction, but with the typed anyURI view.
            target = (org.apache.xmlbeans.XmlAnyURI)get_store().find_element_user(SOAPACTION$2, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlAnyURI)get_store().add_element_user(SOAPACTION$2);
            }
            // The stored element takes on the value of the given XmlAnyURI.
            target.set(soapAction);
        }
    }
    
    /**
     * Unsets the "SoapAction" element
     */
    public void unsetSoapAction()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the first SoapAction child, after which getSoapAction returns null if there
            // was only one.
            get_store().remove_element(SOAPACTION$2, 0);
        }
    }
}
