/*
 * Gives typed access to the Metadata element of a WS-Addressing document, whose content is a
 * MetadataType. The child is found by METADATA$0, and the getter and the appender lock the monitor
 * and check that the object is still attached to its store.
 */
package com.ibm.norbevia.internal.hts.wsa.impl;

import com.ibm.norbevia.internal.hts.wsa.MetadataDocument;
import com.ibm.norbevia.internal.hts.wsa.MetadataType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class MetadataDocumentImpl extends XmlComplexContentImpl implements MetadataDocument 
{
	private static final long serialVersionUID = 1L;
    
    public MetadataDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name shared by the getter, setter and appender.
     */
    private static final QName METADATA$0 = 
        new QName("http://www.w3.org/2005/08/addressing", "Metadata");
    
    /**
     * Gets the "Metadata" element
     */
    public MetadataType getMetadata()
    {
        synchronized (monitor())
        {
            check_orphaned();
            MetadataType target = null;
            // Only the first Metadata child is returned, and null when the document has none.
            target = (MetadataType)get_store().find_element_user(METADATA$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "Metadata" element
     */
    public void setMetadata(MetadataType metadata)
    {
        // Mode 1 replaces the Metadata child at index 0, or creates it if missing.
        generatedSetterHelperImpl(metadata, METADATA$0, 0, (short)1);
    }
    
    /**
     * Appends and returns a new empty "Metadata" element
     */
    public MetadataType addNewMetadata()
    {
        synchronized (monitor())
        {
            check_orphaned();
            MetadataType target = null;
            // Adds a new empty Metadata child even if one exists, and the caller fills its
            // content.
            target = (MetadataType)get_store().add_element_user(METADATA$0);
            return target;
        }
    }
}
