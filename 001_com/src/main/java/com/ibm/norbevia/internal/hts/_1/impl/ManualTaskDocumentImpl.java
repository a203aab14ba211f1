/*
 * An XML document type.
 * Localname: ManualTask
 * Namespace: http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1
 * Java type: com.ibm.norbevia.internal.hts._1.ManualTaskDocument
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts._1.impl;
/**
 * A document containing one ManualTask(@http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1) element.
 *
 * This is a complex type.
 */
public class ManualTaskDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts._1.ManualTaskDocument
{
    /**
     * Fixed so serialized documents stay readable across builds of this class.
     */
    private static final long serialVersionUID = 1L;
    
    public ManualTaskDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * The document's root element, qualified with the schema namespace.
     */
    private static final javax.xml.namespace.QName MANUALTASK$0 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "ManualTask");
    
    
    /**
     * Gets the "ManualTask" element
     */
    public com.ibm.norbevia.internal.hts._1.ManualTask getManualTask()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts._1.ManualTask target = null;
            // Only the first ManualTask (index 0) is read; null when the document has none.
            target = (com.ibm.norbevia.internal.hts._1.ManualTask)get_store().find_element_user(MANUALTASK$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "ManualTask" element
     */
    public void setManualTask(com.ibm.norbevia.internal.hts._1.ManualTask manualTask)
    {
        // Targets index 0 with KIND_SETTERHELPER_SINGLETON, the same position getManualTask reads.
        generatedSetterHelperImpl(manualTask, MANUALTASK$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "ManualTask" element
     */
    public com.ibm.norbevia.internal.hts._1.ManualTask addNewManualTask()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts._1.ManualTask target = null;
            // add_element_user appends without checking for an existing ManualTask; getManualTask
            // still reads only the one at index 0.
            target = (com.ibm.norbevia.internal.hts._1.ManualTask)get_store().add_element_user(MANUALTASK$0);
            return target;
        }
    }
}
