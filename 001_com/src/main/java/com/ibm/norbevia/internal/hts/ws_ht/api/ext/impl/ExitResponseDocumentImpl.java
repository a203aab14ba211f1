/*
 * Models an exitResponse document whose root element, exitResponse, exposes no child accessors;
 * the nested ExitResponseImpl only hands its schema type to the XmlBeans base. The outer class
 * reads the first exitResponse element from the store, appends a new empty one, or replaces the
 * one at index 0.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.ExitResponseDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class ExitResponseDocumentImpl
    extends XmlComplexContentImpl
    implements ExitResponseDocument
{
    private static final long serialVersionUID = 1L;

    public ExitResponseDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    private static final QName EXITRESPONSE$0 = 
        new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "exitResponse");



    public ExitResponseDocument.ExitResponse getExitResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ExitResponseDocument.ExitResponse target = null;
            // Checks index 0 only and returns null when the document has no exitResponse element
            // yet.
            target = (ExitResponseDocument.ExitResponse) get_store().find_element_user(EXITRESPONSE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }

    public void setExitResponse(ExitResponseDocument.ExitResponse exitResponse)
    {
        // Singleton mode of the base helper targets the exitResponse element at index 0.
        generatedSetterHelperImpl(exitResponse, EXITRESPONSE$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }

    public ExitResponseDocument.ExitResponse addNewExitResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ExitResponseDocument.ExitResponse target = null;
            // Appends even if an exitResponse element already exists, and later getExitResponse
            // calls still see only the first.
            target = (ExitResponseDocument.ExitResponse) get_store().add_element_user(EXITRESPONSE$0);
            return target;
        }
    }
    /**
     * An XML exitResponse element.
     *
     * This is a complex type.
     */
    public static class ExitResponseImpl
        extends XmlComplexContentImpl
        implements ExitResponse
    {
        private static final long serialVersionUID = 1L;

        /**
         * Stores nothing beyond the schema type; all behaviour comes from the XmlBeans base.
         */
        public ExitResponseImpl(SchemaType sType)
        {
            super(sType);
        }
    }
}
