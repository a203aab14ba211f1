/*
 * An XML document type.
 * Localname: PushNotificationTask
 * Namespace: http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1
 * Java type: com.ibm.norbevia.internal.hts._1.PushNotificationTaskDocument
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts._1.impl;
/**
 * A document containing one PushNotificationTask(@http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1) element.
 *
 * This is a complex type.
 */
public class PushNotificationTaskDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts._1.PushNotificationTaskDocument
{
    private static final long serialVersionUID = 1L;
    
    public PushNotificationTaskDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name of the single child element; every accessor in this class finds the child in
     * the backing store by this name, so the namespace and local name must match the schema
     * exactly.
     */
    private static final javax.xml.namespace.QName PUSHNOTIFICATIONTASK$0 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "PushNotificationTask");
    
    
    /**
     * Gets the "PushNotificationTask" element
     */
    public com.ibm.norbevia.internal.hts._1.PushNotificationTask getPushNotificationTask()
    {
        // Holding the monitor of the underlying store keeps the lookup consistent with other
        // threads editing the same XML tree.
        synchronized (monitor())
        {
            // Fails fast if this object has been detached from its document, before the store is
            // touched.
            check_orphaned();
            com.ibm.norbevia.internal.hts._1.PushNotificationTask target = null;
            // Index 0 asks for the first element with this name, and the store yields null when
            // there is none.
            target = (com.ibm.norbevia.internal.hts._1.PushNotificationTask)get_store().find_element_user(PUSHNOTIFICATIONTASK$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "PushNotificationTask" element
     */
    public void setPushNotificationTask(com.ibm.norbevia.internal.hts._1.PushNotificationTask pushNotificationTask)
    {
        // Unlike the getter, this method leaves locking and the orphan check to the inherited
        // helper; the singleton kind makes it target the one element at index 0.
        generatedSetterHelperImpl(pushNotificationTask, PUSHNOTIFICATIONTASK$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "PushNotificationTask" element
     */
    public com.ibm.norbevia.internal.hts._1.PushNotificationTask addNewPushNotificationTask()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts._1.PushNotificationTask target = null;
            // This always appends a new empty element, even if one already exists, so a second
            // call leaves two children, and getPushNotificationTask keeps returning the first.
            target = (com.ibm.norbevia.internal.hts._1.PushNotificationTask)get_store().add_element_user(PUSHNOTIFICATIONTASK$0);
            return target;
        }
    }
}
