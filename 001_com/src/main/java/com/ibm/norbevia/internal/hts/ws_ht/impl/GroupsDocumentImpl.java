/*
 * Wraps an XML document whose root element, groups, holds a group list. The getter returns the
 * first such element from the XMLBeans store or null, the setter writes the single slot, and the
 * adder appends an empty list element whose entries the caller fills in through the returned
 * object.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

import com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument;
import com.ibm.norbevia.internal.hts.ws_ht.TGrouplist;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class GroupsDocumentImpl extends XmlComplexContentImpl implements
		GroupsDocument {
private static final long serialVersionUID = 1L;

	public GroupsDocumentImpl(SchemaType sType)
	{
	    super(sType);
	}
	

	/**
	 * Both the namespace and the local name groups must match for any accessor to find the
	 * element.
	 */
	private static final QName GROUPS$0 = new QName("http://www.example.org/WS-HT", "groups");
	

	/**
	 * Gets the "groups" element
	 */
	public TGrouplist getGroups()
	{
	    synchronized (monitor())
	    {
	        check_orphaned();
	        TGrouplist target = null;
	        // Index 0 selects the first matching root element.
	        target = (TGrouplist)get_store().find_element_user(GROUPS$0, 0);
	        if (target == null)
	        {
	            return null;
	        }
	        return target;
	    }
	}
	
	/**
	 * Sets the "groups" element
	 */
	public void setGroups(TGrouplist groups)
	{
	    // Singleton mode replaces the existing element's value, or adds the element when the
	    // document is empty.
	    generatedSetterHelperImpl(groups, GROUPS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
	}
	
	/**
	 * Appends and returns a new empty "groups" element
	 */
	public TGrouplist addNewGroups()
	{
	    synchronized (monitor())
	    {
	        check_orphaned();
	        TGrouplist target = null;
	        // Appends even when a groups element already exists.
	        target = (TGrouplist)get_store().add_element_user(GROUPS$0);
	        return target;
	    }
	}
}
