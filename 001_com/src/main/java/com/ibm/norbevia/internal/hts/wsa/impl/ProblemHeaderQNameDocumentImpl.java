/*
 * An XML document type.
 * Localname: ProblemHeaderQName
 * Namespace: http://www.w3.org/2005/08/addressing
 * Java type: com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.wsa.impl;
/**
 * A document containing one ProblemHeaderQName(@http://www.w3.org/2005/08/addressing) element.
 *
 * This is a complex type.
 */
public class ProblemHeaderQNameDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument
{
    /**
     * A fixed serial version keeps serialized instances compatible for as long as this value stays
     * unchanged.
     */
    private static final long serialVersionUID = 1L;
    
    public ProblemHeaderQNameDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Name of the one element that this document wraps.
     */
    private static final javax.xml.namespace.QName PROBLEMHEADERQNAME$0 = 
        new javax.xml.namespace.QName("http://www.w3.org/2005/08/addressing", "ProblemHeaderQName");
    
    
    /**
     * Gets the "ProblemHeaderQName" element
     */
    public com.ibm.norbevia.internal.hts.wsa.AttributedQNameType getProblemHeaderQName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.wsa.AttributedQNameType target = null;
            // Returns the first ProblemHeaderQName element, or null when the document holds none,
            // as in a freshly created empty document.
            target = (com.ibm.norbevia.internal.hts.wsa.AttributedQNameType)get_store().find_element_user(PROBLEMHEADERQNAME$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "ProblemHeaderQName" element
     */
    public void setProblemHeaderQName(com.ibm.norbevia.internal.hts.wsa.AttributedQNameType problemHeaderQName)
    {
        // Replaces the contents of the existing element, or creates it first, using the singleton
        // setter helper.
        generatedSetterHelperImpl(problemHeaderQName, PROBLEMHEADERQNAME$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "ProblemHeaderQName" element
     */
    public com.ibm.norbevia.internal.hts.wsa.AttributedQNameType addNewProblemHeaderQName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.wsa.AttributedQNameType target = null;
            // Always appends. On a document that already holds the element, this adds another
            // after it, and the getter keeps returning the first.
            target = (com.ibm.norbevia.internal.hts.wsa.AttributedQNameType)get_store().add_element_user(PROBLEMHEADERQNAME$0);
            return target;
        }
    }
}
