/*
 * Wraps a document whose content is the addressing ProblemIRI element, typed as an
 * AttributedURIType. Reading returns the first such child or null, setting overwrites or creates
 * that child, and addNewProblemIRI appends a new empty one under the store's monitor.
 */
package com.ibm.norbevia.internal.hts.wsa.impl;

/**
 * An XML ProblemIRI(@http://www.w3.org/2005/08/addressing).
 *
 * This is a complex type.
 */
public class ProblemIRIDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument
{
    private static final long serialVersionUID = 1L;
    
    public ProblemIRIDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName PROBLEMIRI$0 = 
        new javax.xml.namespace.QName("http://www.w3.org/2005/08/addressing", "ProblemIRI");
    
    
    /**
     * Gets the "ProblemIRI" element
     */
    
    public com.ibm.norbevia.internal.hts.wsa.AttributedURIType getProblemIRI()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.wsa.AttributedURIType target = null;
            // Looks only at the first ProblemIRI child; null means the document has none yet.
            target = (com.ibm.norbevia.internal.hts.wsa.AttributedURIType)get_store().find_element_user(PROBLEMIRI$0, 0);
            if (target == null)
            {
              return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "ProblemIRI" element
     */
    
    public void setProblemIRI(com.ibm.norbevia.internal.hts.wsa.AttributedURIType problemIRI)
    {
        // Overwrites the ProblemIRI at position 0, or creates it when missing, so the element
        // count stays at one.
        generatedSetterHelperImpl(problemIRI, PROBLEMIRI$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "ProblemIRI" element
     */
    
    public com.ibm.norbevia.internal.hts.wsa.AttributedURIType addNewProblemIRI()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.wsa.AttributedURIType target = null;
            // Always appends, even when a ProblemIRI already exists; the getter and setter still
            // act only on the first one.
            target = (com.ibm.norbevia.internal.hts.wsa.AttributedURIType)get_store().add_element_user(PROBLEMIRI$0);
            return target;
        }
    }
}
