/*
 * Models a deleteTaskResponse document whose root element, deleteTaskResponse, has no accessors
 * for child content; the nested DeleteTaskResponseImpl only passes its schema type to the XmlBeans
 * base. The outer class reads the first root element from the store, appends a new empty one, or
 * replaces the one at index 0. Reads and appends are done under the object's monitor after
 * check_orphaned.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.DeleteTaskResponseDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class DeleteTaskResponseDocumentImpl
    extends XmlComplexContentImpl
    implements DeleteTaskResponseDocument
{
    private static final long serialVersionUID = 1L;

    public DeleteTaskResponseDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    private static final QName DELETETASKRESPONSE$0 = 
        new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "deleteTaskResponse");



    public DeleteTaskResponseDocument.DeleteTaskResponse getDeleteTaskResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            DeleteTaskResponseDocument.DeleteTaskResponse target = null;
            // Looks only at index 0, so a document with no deleteTaskResponse element yields null.
            target = (DeleteTaskResponseDocument.DeleteTaskResponse) get_store().find_element_user(DELETETASKRESPONSE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }

    public void setDeleteTaskResponse(DeleteTaskResponseDocument.DeleteTaskResponse deleteTaskResponse)
    {
        generatedSetterHelperImpl(deleteTaskResponse, DELETETASKRESPONSE$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }

    public DeleteTaskResponseDocument.DeleteTaskResponse addNewDeleteTaskResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            DeleteTaskResponseDocument.DeleteTaskResponse target = null;
            // Appends a new empty element even if one exists, and getDeleteTaskResponse keeps
            // returning the first.
            target = (DeleteTaskResponseDocument.DeleteTaskResponse) get_store().add_element_user(DELETETASKRESPONSE$0);
            return target;
        }
    }
    /**
     * An XML deleteTaskResponse element.
     *
     * This is a complex type.
     */
    public static class DeleteTaskResponseImpl
        extends XmlComplexContentImpl
        implements DeleteTaskResponse
    {
        private static final long serialVersionUID = 1L;

        /**
         * Lets the XmlBeans base build the element object for the given schema type; the class
         * keeps no fields of its own beyond serialVersionUID.
         */
        public DeleteTaskResponseImpl(SchemaType sType)
        {
            super(sType);
        }
    }
}
