/*
 * Wraps a document whose content is the addressing ProblemAction element and exposes it as a
 * ProblemActionType. The getter reads the first such child, the setter writes one in place, and
 * addNewProblemAction appends a new empty one; all of them work through the XMLBeans store.
 */
package com.ibm.norbevia.internal.hts.wsa.impl;

/**
 * An XML ProblemAction(@http://www.w3.org/2005/08/addressing).
 *
 * This is a complex type.
 */
public class ProblemActionDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.wsa.ProblemActionDocument
{
    private static final long serialVersionUID = 1L;
    
    public ProblemActionDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName PROBLEMACTION$0 = 
        new javax.xml.namespace.QName("http://www.w3.org/2005/08/addressing", "ProblemAction");
    
    
    /**
     * Gets the "ProblemAction" element
     */
    
    public com.ibm.norbevia.internal.hts.wsa.ProblemActionType getProblemAction()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.wsa.ProblemActionType target = null;
            // Only position 0 is read, so when there are several ProblemAction children, the later
            // ones are not visible here.
            target = (com.ibm.norbevia.internal.hts.wsa.ProblemActionType)get_store().find_element_user(PROBLEMACTION$0, 0);
            if (target == null)
            {
              return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "ProblemAction" element
     */
    
    public void setProblemAction(com.ibm.norbevia.internal.hts.wsa.ProblemActionType problemAction)
    {
        // Singleton mode aims at position 0: it overwrites the existing element, or creates one if
        // there is none, so calling it again never adds a second child.
        generatedSetterHelperImpl(problemAction, PROBLEMACTION$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "ProblemAction" element
     */
    
    public com.ibm.norbevia.internal.hts.wsa.ProblemActionType addNewProblemAction()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.wsa.ProblemActionType target = null;
            // Appends without looking for an existing element, so calling this after a set or an
            // earlier add leaves two ProblemAction children, and the getter returns only the
            // first.
            target = (com.ibm.norbevia.internal.hts.wsa.ProblemActionType)get_store().add_element_user(PROBLEMACTION$0);
            return target;
        }
    }
}
