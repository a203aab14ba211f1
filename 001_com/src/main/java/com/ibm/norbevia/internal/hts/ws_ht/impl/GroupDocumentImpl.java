/*
 * Exposes the text of a document's root group element in two forms: as a plain Java string through
 * getGroup and setGroup, and as the schema-typed TGroup node through the x-prefixed pair. Both
 * setters create the element on first use, so a value can be set on an empty document without
 * adding the element first. Every accessor locks the monitor and checks that the object is still
 * attached before it reads or writes the store.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

import com.ibm.norbevia.internal.hts.ws_ht.GroupDocument;
import com.ibm.norbevia.internal.hts.ws_ht.TGroup;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class GroupDocumentImpl extends XmlComplexContentImpl implements
		GroupDocument {
private static final long serialVersionUID = 1L;

	public GroupDocumentImpl(SchemaType sType)
	{
	    super(sType);
	}
	

	private static final QName GROUP$0 = new QName("http://www.example.org/WS-HT", "group");
	

	/**
	 * Gets the "group" element
	 */
	public String getGroup()
	{
	    synchronized (monitor())
	    {
	        check_orphaned();
	        SimpleValue target = null;
	        // The element is cast to SimpleValue so its text can be read without going through the
	        // TGroup type.
	        target = (SimpleValue)get_store().find_element_user(GROUP$0, 0);
	        if (target == null)
	        {
	            // Null here only means that no group element exists.
	            return null;
	        }
	        return target.getStringValue();
	    }
	}
	
	/**
	 * Gets (as xml) the "group" element
	 */
	public TGroup xgetGroup()
	{
	    synchronized (monitor())
	    {
	        check_orphaned();
	        TGroup target = null;
	        // Unlike getGroup, this returns the typed node itself, or null when it is absent, so
	        // the caller works with the XML object rather than its text.
	        target = (TGroup)get_store().find_element_user(GROUP$0, 0);
	        return target;
	    }
	}
	
	/**
	 * Sets the "group" element
	 */
	public void setGroup(String group)
	{
	    synchronized (monitor())
	    {
	        check_orphaned();
	        SimpleValue target = null;
	        target = (SimpleValue)get_store().find_element_user(GROUP$0, 0);
	        // Find then add keeps a single group element, because the add runs only when none
	        // exists yet.
	        if (target == null)
	        {
	            target = (SimpleValue)get_store().add_element_user(GROUP$0);
	        }
	        // Replaces the element's text with the given string.
	        target.setStringValue(group);
	    }
	}
	
	/**
	 * Sets (as xml) the "group" element
	 */
	public void xsetGroup(TGroup group)
	{
	    synchronized (monitor())
	    {
	        check_orphaned();
	        TGroup target = null;
	        target = (TGroup)get_store().find_element_user(GROUP$0, 0);
	        if (target == null)
	        {
	            target = (TGroup)get_store().add_element_user(GROUP$0);
	        }
	        // Writes the argument's value into the element found or created above, which stays the
	        // one attached to this document.
	        target.set(group);
	    }
	}
}
