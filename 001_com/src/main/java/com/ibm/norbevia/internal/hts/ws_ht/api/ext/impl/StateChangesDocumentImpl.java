/*
 * Holds a document rooted at one stateChanges element whose content is the list type
 * StateChangesImpl. The getter returns that element or null. The setter replaces it or creates it,
 * and addNew appends a fresh empty one under the object's monitor.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.StateChangesDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.StateChangesImpl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class StateChangesDocumentImpl extends XmlComplexContentImpl
    implements StateChangesDocument
{
    private static final long serialVersionUID = 1L;

    public StateChangesDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    private static final javax.xml.namespace.QName STATECHANGES$0
        = new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "stateChanges");

    
    /**
     * Gets the "stateChanges" element
     */
    public StateChangesImpl getStateChanges()
    {
        synchronized (monitor())
        {
            check_orphaned();
            StateChangesImpl target = null;
            target = (StateChangesImpl)get_store().find_element_user(STATECHANGES$0, 0);
            if (target == null)
            {
                // null means the document has no stateChanges root yet.
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "stateChanges" element
     */
    public void setStateChanges(StateChangesImpl stateChanges)
    {
        // Singleton mode overwrites index 0 when present and otherwise adds the element, keeping
        // one root.
        generatedSetterHelperImpl(stateChanges, STATECHANGES$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "stateChanges" element
     */
    public StateChangesImpl addNewStateChanges()
    {
        synchronized (monitor())
        {
            check_orphaned();
            StateChangesImpl target = null;
            // Appends even when a root already exists, so getStateChanges keeps returning the
            // first root, not this one.
            target = (StateChangesImpl)get_store().add_element_user(STATECHANGES$0);
            return target;
        }
    }
}
