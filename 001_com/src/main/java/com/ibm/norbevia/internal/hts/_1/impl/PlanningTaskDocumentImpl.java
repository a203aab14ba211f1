/*
 * An XML document type.
 * Localname: PlanningTask
 * Namespace: http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1
 * Java type: com.ibm.norbevia.internal.hts._1.PlanningTaskDocument
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts._1.impl;
/**
 * A document containing one PlanningTask(@http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1) element.
 *
 * This is a complex type.
 */
public class PlanningTaskDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts._1.PlanningTaskDocument
{
    /**
     * Fixed so serialized documents stay readable across builds of this class.
     */
    private static final long serialVersionUID = 1L;
    
    public PlanningTaskDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * The document's root element, qualified with the schema namespace.
     */
    private static final javax.xml.namespace.QName PLANNINGTASK$0 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "PlanningTask");
    
    
    /**
     * Gets the "PlanningTask" element
     */
    public com.ibm.norbevia.internal.hts._1.PlanningTask getPlanningTask()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts._1.PlanningTask target = null;
            // Only the first PlanningTask (index 0) is read; null when the document has none.
            target = (com.ibm.norbevia.internal.hts._1.PlanningTask)get_store().find_element_user(PLANNINGTASK$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "PlanningTask" element
     */
    public void setPlanningTask(com.ibm.norbevia.internal.hts._1.PlanningTask planningTask)
    {
        // Targets index 0 with KIND_SETTERHELPER_SINGLETON, the same position getPlanningTask
        // reads.
        generatedSetterHelperImpl(planningTask, PLANNINGTASK$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "PlanningTask" element
     */
    public com.ibm.norbevia.internal.hts._1.PlanningTask addNewPlanningTask()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts._1.PlanningTask target = null;
            // add_element_user appends without checking for an existing PlanningTask;
            // getPlanningTask still reads only index 0.
            target = (com.ibm.norbevia.internal.hts._1.PlanningTask)get_store().add_element_user(PLANNINGTASK$0);
            return target;
        }
    }
}
