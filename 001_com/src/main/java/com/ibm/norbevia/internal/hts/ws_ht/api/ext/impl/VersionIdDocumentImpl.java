/*
 * Binds the versionId root element to Java as a string held in an XMLBeans store. The plain getter
 * and setter work on the element's text, while the x-variants read and write the typed XmlString
 * object. All four take the monitor() lock and check that the object is still attached before
 * using the store.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

/**
 * An XML document.
 * The global element whose type is this type is:
 * versionId(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext)
 * This is a complex type.
 */
public class VersionIdDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument
{
    
    public VersionIdDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }

    private static final long serialVersionUID = 1L;

    /**
     * Lookups match both namespace and local name, so a versionId element in another namespace is
     * ignored.
     */
    private static final javax.xml.namespace.QName VERSIONID$0 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "versionId");
    
    
    /**
     * Gets the "versionId" element
     */
    public java.lang.String getVersionId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Only the first versionId element is read; null means the document holds none.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(VERSIONID$0, 0);
            if (target == null)
            {
                return null;
            }
            // Returns the element's text as a plain string, whereas xgetVersionId returns the
            // typed XmlString object.
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "versionId" element
     */
    public org.apache.xmlbeans.XmlString xgetVersionId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(VERSIONID$0, 0);
            // Returns the live XmlString element or null; changes made through it alter the
            // document directly.
            return target;
        }
    }
    
    /**
     * Sets the "versionId" element
     */
    public void setVersionId(java.lang.String versionId)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Find-then-add keeps one versionId: setting "1" and then "2" leaves a single element
            // with text "2".
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(VERSIONID$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(VERSIONID$0);
            }
            target.setStringValue(versionId);
        }
    }
    
    /**
     * Sets (as xml) the "versionId" element
     */
    public void xsetVersionId(org.apache.xmlbeans.XmlString versionId)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(VERSIONID$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(VERSIONID$0);
            }
            // Copies the value of the given XmlString into the stored element instead of inserting
            // the argument itself.
            target.set(versionId);
        }
    }
}
