/*
 * Wraps an XML document whose root element, logicalPeopleGroups, holds the logical people group
 * definitions. The getter reads the first such element from the XMLBeans store, the setter writes
 * the single slot, and the adder appends an empty element to be filled through the returned
 * object. The getter and adder run under the object's monitor after an orphan check, so they fail
 * when this object no longer belongs to a document.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

import com.ibm.norbevia.internal.hts.ws_ht.LogicalPeopleGroupsDocument;
import com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class LogicalPeopleGroupsDocumentImpl extends XmlComplexContentImpl
		implements LogicalPeopleGroupsDocument {
private static final long serialVersionUID = 1L;

	public LogicalPeopleGroupsDocumentImpl(SchemaType sType)
	{
	    super(sType);
	}
	

	/**
	 * Every accessor looks up the root element by this namespace and local name.
	 */
	private static final QName LOGICALPEOPLEGROUPS$0 = new QName("http://www.example.org/WS-HT", "logicalPeopleGroups");
	

	/**
	 * Gets the "logicalPeopleGroups" element
	 */
	public TLogicalPeopleGroups getLogicalPeopleGroups()
	{
	    synchronized (monitor())
	    {
	        check_orphaned();
	        TLogicalPeopleGroups target = null;
	        // Index 0 picks the first matching element, and the result is null when none exists.
	        target = (TLogicalPeopleGroups)get_store().find_element_user(LOGICALPEOPLEGROUPS$0, 0);
	        if (target == null)
	        {
	            return null;
	        }
	        return target;
	    }
	}
	
	/**
	 * Sets the "logicalPeopleGroups" element
	 */
	public void setLogicalPeopleGroups(TLogicalPeopleGroups logicalPeopleGroups)
	{
	    // Singleton mode overwrites the element at index 0, or creates it when the document is
	    // still empty.
	    generatedSetterHelperImpl(logicalPeopleGroups, LOGICALPEOPLEGROUPS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
	}
	
	/**
	 * Appends and returns a new empty "logicalPeopleGroups" element
	 */
	public TLogicalPeopleGroups addNewLogicalPeopleGroups()
	{
	    synchronized (monitor())
	    {
	        check_orphaned();
	        TLogicalPeopleGroups target = null;
	        // Appends a new empty element even if one is already present, and returns it for the
	        // caller to populate.
	        target = (TLogicalPeopleGroups)get_store().add_element_user(LOGICALPEOPLEGROUPS$0);
	        return target;
	    }
	}
}
