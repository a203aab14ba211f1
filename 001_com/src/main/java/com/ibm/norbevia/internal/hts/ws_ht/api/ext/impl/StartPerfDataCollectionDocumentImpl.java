/*
 * Wraps a document whose single root is the startPerfDataCollection element. That root is a
 * complex-content child with no fields of its own, held in the nested StartPerfDataCollectionImpl.
 * Reading returns the first such child or null. Setting replaces it or creates it through the
 * base-class helper, and addNew appends a fresh empty one.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.StartPerfDataCollectionDocument;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class StartPerfDataCollectionDocumentImpl extends XmlComplexContentImpl
    implements StartPerfDataCollectionDocument
{
    private static final long serialVersionUID = 1L;

    public StartPerfDataCollectionDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    private static final javax.xml.namespace.QName STARTPERFDATACOLLECTION$0
        = new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "startPerfDataCollection");

    
    /**
     * Gets the "startPerfDataCollection" element
     */
    public StartPerfDataCollectionDocument.StartPerfDataCollection getStartPerfDataCollection()
    {
        synchronized (monitor())
        {
            check_orphaned();
            StartPerfDataCollectionDocument.StartPerfDataCollection target = null;
            target = (StartPerfDataCollectionDocument.StartPerfDataCollection)get_store().find_element_user(STARTPERFDATACOLLECTION$0, 0);
            // null means the document has no root element yet.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "startPerfDataCollection" element
     */
    public void setStartPerfDataCollection(StartPerfDataCollectionDocument.StartPerfDataCollection startPerfDataCollection)
    {
        // Singleton mode overwrites the element at index 0 when one exists and adds one otherwise,
        // so this setter keeps a single root.
        generatedSetterHelperImpl(startPerfDataCollection, STARTPERFDATACOLLECTION$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "startPerfDataCollection" element
     */
    public StartPerfDataCollectionDocument.StartPerfDataCollection addNewStartPerfDataCollection()
    {
        synchronized (monitor())
        {
            check_orphaned();
            StartPerfDataCollectionDocument.StartPerfDataCollection target = null;
            // Appends unconditionally. A second call adds another element, and
            // getStartPerfDataCollection still returns the first.
            target = (StartPerfDataCollectionDocument.StartPerfDataCollection)get_store().add_element_user(STARTPERFDATACOLLECTION$0);
            return target;
        }
    }
    /**
     * An XML startPerfDataCollection element.
     *
     * This is a complex type.
     */
    public static class StartPerfDataCollectionImpl extends XmlComplexContentImpl implements StartPerfDataCollection
    {
        private static final long serialVersionUID = 1L;

        public StartPerfDataCollectionImpl(SchemaType sType)
        {
            super(sType);
        }
        
    }
}
