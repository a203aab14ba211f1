/*
 * Wraps an XML document whose root element, businessAdministrators, holds a generic human role
 * value. The getter looks up the first such element in the XMLBeans store, the setter writes the
 * single element slot, and the adder appends a new empty element for the caller to fill in. The
 * getter and adder hold the shared monitor while they use the store.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

import com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument;
import com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class BusinessAdministratorsDocumentImpl extends XmlComplexContentImpl implements
		BusinessAdministratorsDocument {
private static final long serialVersionUID = 1L;

	public BusinessAdministratorsDocumentImpl(SchemaType sType)
	{
	    super(sType);
	}
	

	private static final QName BUSINESSADMINISTRATORS$0 = new QName("http://www.example.org/WS-HT", "businessAdministrators");
	

	/**
	 * Gets the "businessAdministrators" element
	 */
	public TGenericHumanRole getBusinessAdministrators()
	{
	    // Holding the monitor keeps the orphan check and the store lookup together against other
	    // threads that use the same document.
	    synchronized (monitor())
	    {
	        check_orphaned();
	        TGenericHumanRole target = null;
	        target = (TGenericHumanRole)get_store().find_element_user(BUSINESSADMINISTRATORS$0, 0);
	        if (target == null)
	        {
	            return null;
	        }
	        return target;
	    }
	}
	
	/**
	 * Sets the "businessAdministrators" element
	 */
	public void setBusinessAdministrators(TGenericHumanRole businessAdministrators)
	{
	    // Index 0 with singleton mode overwrites an existing element and creates a missing one.
	    generatedSetterHelperImpl(businessAdministrators, BUSINESSADMINISTRATORS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
	}
	
	/**
	 * Appends and returns a new empty "businessAdministrators" element
	 */
	public TGenericHumanRole addNewBusinessAdministrators()
	{
	    synchronized (monitor())
	    {
	        check_orphaned();
	        TGenericHumanRole target = null;
	        // The returned role object is live, so filling it in edits this document directly.
	        target = (TGenericHumanRole)get_store().add_element_user(BUSINESSADMINISTRATORS$0);
	        return target;
	    }
	}
}
