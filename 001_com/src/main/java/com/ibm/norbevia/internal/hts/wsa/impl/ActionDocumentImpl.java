/*
 * Gives typed access to a document whose content is the WS-Addressing Action element, which holds
 * a URI value. Each accessor locks the object's monitor and checks that the object is still
 * attached before it reads or changes the backing store, where the child is found by ACTION$0.
 */
package com.ibm.norbevia.internal.hts.wsa.impl;

import com.ibm.norbevia.internal.hts.wsa.ActionDocument;
import com.ibm.norbevia.internal.hts.wsa.AttributedURIType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class ActionDocumentImpl  extends XmlComplexContentImpl implements ActionDocument
{
	private static final long serialVersionUID = 1L;
    
    public ActionDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * All three accessors match on this qualified name, so changing it makes them miss existing
     * Action elements.
     */
    private static final QName ACTION$0 = 
        new QName("http://www.w3.org/2005/08/addressing", "Action");
    
    /**
     * Gets the "Action" element
     */
    public AttributedURIType getAction()
    {
        synchronized (monitor())
        {
            check_orphaned();
            AttributedURIType target = null;
            // Only the first Action child is looked up, and the result is null when the document
            // has none.
            target = (AttributedURIType)get_store().find_element_user(ACTION$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "Action" element
     */
    public void setAction(AttributedURIType action)
    {
        // Mode 1 treats Action as a single element: the child at index 0 is replaced, or created
        // if absent.
        generatedSetterHelperImpl(action, ACTION$0, 0, (short)1);
    }
    
    /**
     * Appends and returns a new empty "Action" element
     */
    public AttributedURIType addNewAction()
    {
        synchronized (monitor())
        {
            check_orphaned();
            AttributedURIType target = null;
            // This appends rather than replaces, so calling it while an Action exists leaves two
            // such children.
            target = (AttributedURIType)get_store().add_element_user(ACTION$0);
            return target;
        }
    }
}
