/*
 * Wraps an XML document whose root element, excludedOwners, holds a generic human role value.
 * Accessors find, write or append that element in the XMLBeans store, and the getter and adder
 * check under the monitor that the object still belongs to a document before doing so.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

import com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument;
import com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class ExcludedOwnersDocumentImpl extends XmlComplexContentImpl implements
		ExcludedOwnersDocument {
private static final long serialVersionUID = 1L;

	public ExcludedOwnersDocumentImpl(SchemaType sType)
	{
	    super(sType);
	}
	

	/**
	 * Lookups must match both the namespace and the local name excludedOwners.
	 */
	private static final QName EXCLUDEDOWNERS$0 = new QName("http://www.example.org/WS-HT", "excludedOwners");
	

	/**
	 * Gets the "excludedOwners" element
	 */
	public TGenericHumanRole getExcludedOwners()
	{
	    synchronized (monitor())
	    {
	        check_orphaned();
	        TGenericHumanRole target = null;
	        // The getter returns null rather than throwing when the document has no root element
	        // yet.
	        target = (TGenericHumanRole)get_store().find_element_user(EXCLUDEDOWNERS$0, 0);
	        if (target == null)
	        {
	            return null;
	        }
	        return target;
	    }
	}
	
	/**
	 * Sets the "excludedOwners" element
	 */
	public void setExcludedOwners(TGenericHumanRole excludedOwners)
	{
	    // Writes the single element slot and creates it first if it is absent, so callers need not
	    // call the adder beforehand.
	    generatedSetterHelperImpl(excludedOwners, EXCLUDEDOWNERS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
	}
	
	/**
	 * Appends and returns a new empty "excludedOwners" element
	 */
	public TGenericHumanRole addNewExcludedOwners()
	{
	    synchronized (monitor())
	    {
	        check_orphaned();
	        TGenericHumanRole target = null;
	        // Each call appends another element, so calling this after the setter or after a
	        // previous add leaves more than one.
	        target = (TGenericHumanRole)get_store().add_element_user(EXCLUDEDOWNERS$0);
	        return target;
	    }
	}
}
