/*
 * Wraps an XML document whose root element, humanInteractions, holds the human interactions
 * structure. Callers either read the element, replace it in one call through the setter, or append
 * an empty one and build its content through the returned live object. The getter and adder work
 * on the XMLBeans store under the object's monitor after checking that the object is still
 * attached to a document.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

import com.ibm.norbevia.internal.hts.ws_ht.HumanInteractionsDocument;
import com.ibm.norbevia.internal.hts.ws_ht.THumanInteractions;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class HumanInteractionsDocumentImpl extends XmlComplexContentImpl
		implements HumanInteractionsDocument {
private static final long serialVersionUID = 1L;

	public HumanInteractionsDocumentImpl(SchemaType sType)
	{
	    super(sType);
	}
	

	/**
	 * Qualified name shared by all three accessors to locate the root element.
	 */
	private static final QName HUMANINTERACTIONS$0 = new QName("http://www.example.org/WS-HT", "humanInteractions");
	

	/**
	 * Gets the "humanInteractions" element
	 */
	public THumanInteractions getHumanInteractions()
	{
	    synchronized (monitor())
	    {
	        check_orphaned();
	        THumanInteractions target = null;
	        // The store returns null when no humanInteractions element is present, and the getter
	        // passes that null to its caller.
	        target = (THumanInteractions)get_store().find_element_user(HUMANINTERACTIONS$0, 0);
	        if (target == null)
	        {
	            return null;
	        }
	        return target;
	    }
	}
	
	/**
	 * Sets the "humanInteractions" element
	 */
	public void setHumanInteractions(THumanInteractions humanInteractions)
	{
	    // Index 0 in singleton mode means at most one element is written, whether or not one
	    // existed before.
	    generatedSetterHelperImpl(humanInteractions, HUMANINTERACTIONS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
	}
	
	/**
	 * Appends and returns a new empty "humanInteractions" element
	 */
	public THumanInteractions addNewHumanInteractions()
	{
	    synchronized (monitor())
	    {
	        check_orphaned();
	        THumanInteractions target = null;
	        // The new element starts empty, and any changes made through the returned object land
	        // directly in this document.
	        target = (THumanInteractions)get_store().add_element_user(HUMANINTERACTIONS$0);
	        return target;
	    }
	}
}
