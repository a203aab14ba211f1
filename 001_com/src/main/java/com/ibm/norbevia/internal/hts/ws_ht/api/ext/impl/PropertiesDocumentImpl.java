/*
 * Holds one properties element, typed TProperties, in an XmlBeans document. The getter returns the
 * first properties child or null, the setter copies a value into that single slot through the
 * single-occurrence helper, and addNewProperties appends an empty child for the caller to fill.
 * Each accessor locks the store's monitor() and checks that the object is still attached.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.PropertiesDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.TProperties;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 */
public class PropertiesDocumentImpl extends XmlComplexContentImpl implements
		PropertiesDocument {
    private static final long serialVersionUID = 1L;

    public PropertiesDocumentImpl(SchemaType sType) {
        super(sType);
    }

    private static final QName PROPERTIES =
        new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "properties");

    @Override
    public TProperties getProperties() {
        synchronized (monitor())
        {
            check_orphaned();
            TProperties target = null;
            target = (TProperties)get_store().find_element_user(PROPERTIES, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }

    @Override
    public void setProperties(TProperties properties) {
        // Kind 1 reuses or creates the properties element at index 0 before copying the argument
        // into it.
        generatedSetterHelperImpl(properties, PROPERTIES, 0, (short) 1);
    }

    @Override
    public TProperties addNewProperties() {
        synchronized (monitor())
        {
            check_orphaned();
            TProperties target = null;
            target = (TProperties)get_store().add_element_user(PROPERTIES);
            return target;
        }
    }
}
