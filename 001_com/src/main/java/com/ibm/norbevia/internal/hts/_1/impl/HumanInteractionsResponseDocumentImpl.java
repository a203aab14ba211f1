/*
 * An XML document type.
 * Localname: HumanInteractionsResponse
 * Namespace: http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1
 * Java type: com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts._1.impl;
/**
 * A document containing one HumanInteractionsResponse(@http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1) element.
 *
 * This is a complex type.
 */
public class HumanInteractionsResponseDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument
{
    private static final long serialVersionUID = 1L;
    
    public HumanInteractionsResponseDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name of the document's single root element, used as the key for every store lookup
     * below.
     */
    private static final javax.xml.namespace.QName HUMANINTERACTIONSRESPONSE$0 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "HumanInteractionsResponse");
    
    
    /**
     * Gets the "HumanInteractionsResponse" element
     */
    public com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse getHumanInteractionsResponse()
    {
        // Holds the shared monitor and checks that the object is still attached before it looks up
        // the root element.
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse target = null;
            // Takes the first matching root child, cast to its generated type; the result is null
            // while the document is still empty.
            target = (com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse)get_store().find_element_user(HUMANINTERACTIONSRESPONSE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "HumanInteractionsResponse" element
     */
    public void setHumanInteractionsResponse(com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse humanInteractionsResponse)
    {
        // Delegates to the XmlBeans base-class helper. The singleton kind makes the helper work on
        // the element at index 0 instead of an array item, and this method takes no monitor lock
        // itself.
        generatedSetterHelperImpl(humanInteractionsResponse, HUMANINTERACTIONSRESPONSE$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "HumanInteractionsResponse" element
     */
    public com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse addNewHumanInteractionsResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse target = null;
            // Appends with no prior lookup. On a document that already has a root element, a
            // second one is added, while getHumanInteractionsResponse still returns the first.
            target = (com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse)get_store().add_element_user(HUMANINTERACTIONSRESPONSE$0);
            return target;
        }
    }
}
