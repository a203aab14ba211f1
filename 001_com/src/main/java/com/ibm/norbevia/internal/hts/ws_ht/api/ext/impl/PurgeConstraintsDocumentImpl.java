/*
 * Wraps a document whose root is a single purgeConstraints element and gives locked,
 * attachment-checked access to it through the XML store. The getter reads the first such child and
 * returns null when the document is empty, so callers create the root with addNewPurgeConstraints
 * or setPurgeConstraints before filling it.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.PurgeConstraintsDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.PurgeConstraintsImpl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class PurgeConstraintsDocumentImpl extends XmlComplexContentImpl implements PurgeConstraintsDocument
{
    private static final long serialVersionUID = 1L;
    
    public PurgeConstraintsDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    private static final QName PURGE_CONSTRAINTS_QNAME = new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "purgeConstraints");
    
    public PurgeConstraintsImpl getPurgeConstraints()
    {
        synchronized(monitor())
        {
            check_orphaned();
            PurgeConstraintsImpl target = null;
            target = (PurgeConstraintsImpl)get_store().find_element_user(PURGE_CONSTRAINTS_QNAME, 0);
            if(target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    public void setPurgeConstraints(PurgeConstraintsImpl purgeConstraints)
    {
        // Kind 1 writes the value into the root at index 0, adding it first when the document has
        // none.
        generatedSetterHelperImpl(purgeConstraints, PURGE_CONSTRAINTS_QNAME, 0, (short) 1);
    }
    
    /**
     * Appends without checking for an existing root, so after a second call the getter still
     * returns the first.
     */
    public PurgeConstraintsImpl addNewPurgeConstraints()
    {
        synchronized(monitor())
        {
            check_orphaned();
            PurgeConstraintsImpl target = null;
            target = (PurgeConstraintsImpl)get_store().add_element_user(PURGE_CONSTRAINTS_QNAME);
            return target;
        }
    }
}
