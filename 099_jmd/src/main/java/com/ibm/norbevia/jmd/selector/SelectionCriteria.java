/*
 * Holds one selection criterion: an object type, a filter list, an attribute-type list and a set
 * of option strings. The constructors either wrap raw filter and attribute arrays in FilterList
 * and AttributeTypeList or store lists the caller gives, and the XmlElement getters expose the
 * parts for XML binding. equals compares all four parts, and hashCode combines them with the
 * multiplier 31; SelectionCriteriaComparator uses that hash as its last tie-breaker.
 */
package com.ibm.norbevia.jmd.selector;

import com.ibm.norbevia.jmd.model.AttributeType;
import com.ibm.norbevia.jmd.model.AttributeTypeList;
import com.ibm.norbevia.jmd.model.ObjectType;

import java.util.HashSet;
import java.util.Set;

import javax.xml.bind.annotation.XmlElement;

//! SelectionCriteria encapsulates information about which ObjectType
//! to select, a filter list specifying which objects to select,
//! and an attribute list specifying which attributes for each object to
//! retrieve during a metadata query.
public class SelectionCriteria
{
	// member data
	private static final int HASH_MAGIC = 31;
	
	private FilterList filterList = new FilterList();
	private AttributeTypeList attributeTypesList = new AttributeTypeList();
	/**
	 * Left null by the no-argument constructor, yet equals, hashCode and toString call methods on
	 * it, so it must be set before they are used.
	 */
	private ObjectType objectType;
	private Set<String> options = new HashSet<String>();

	// constructors
	
	public SelectionCriteria()
	{
		
	}
	
	public SelectionCriteria(ObjectType type, AttributeType[] attributes, String... filters)
	{
		objectType = type;
		attributeTypesList = new AttributeTypeList(attributes);
		filterList = new FilterList(filters);		
	}
	
	public SelectionCriteria(ObjectType type, AttributeType[] attributes, FilterList filters)
	{
		objectType = type;
		attributeTypesList = new AttributeTypeList(attributes);
		// Keeps the caller's FilterList itself rather than a copy.
		filterList = filters;		
	}
	
	public SelectionCriteria(ObjectType type, AttributeTypeList attributes, FilterList filters)
	{
		objectType = type;
		attributeTypesList = attributes;
		filterList = filters;		
	}
	
	public SelectionCriteria(ObjectType type, AttributeType[] attributes, Filter... filters)
	{
		objectType = type;
		attributeTypesList = new AttributeTypeList(attributes);
		filterList = new FilterList(filters);		
	}
	
	// selection filters
	
	@XmlElement( name="filter" )
	public FilterList getFilterList()
	{
		return filterList;
	}
	
	public void setFilterList( FilterList filters )
	{
		filterList = filters;
	}
	
	// attribute types
	
	@XmlElement( name="attributeType" )
	public AttributeTypeList getAttributeTypes()
	{
		return attributeTypesList;
	}
	
	public void setAttributeTypes( AttributeTypeList attributeTypes )
	{
		attributeTypesList = attributeTypes;
	}
	
	// type
	
	public ObjectType getObjectType()
	{
		return objectType;
	}
	
	public void setObjectType( ObjectType type )
	{
		objectType = type;
	}
	
	@Override
	public boolean equals( Object other )
	{
		if ( other == this ) return true;
		if (other == null || getClass() != other.getClass()) return false;
		SelectionCriteria o = (SelectionCriteria)other;
		return (objectType.equals(o.objectType)) && (filterList.equals(o.filterList)) && attributeTypesList.equals(o.attributeTypesList) && options.equals(o.options);
	}

	@Override
	public int hashCode()
	{
		int rc = 0;
		
		if ( this.attributeTypesList != null) rc =  this.attributeTypesList.hashCode();
		if ( this.filterList != null) rc = this.filterList.hashCode() + HASH_MAGIC* rc;
		// Empty options are skipped, and this stays consistent with equals because all empty sets
		// are equal.
		if (this.options.size() > 0) rc = this.options.hashCode() + HASH_MAGIC * rc;

		// With empty options and attribute hash a, filter hash f and type hash t: rc = a, then f +
		// 31a, and the result is t + 31(f + 31a); a null list adds nothing.
		return this.objectType.hashCode() + HASH_MAGIC* rc;
	}

	@Override
	public String toString()
	{
		return objectType.toString() + filterList.toString() + ", " + attributeTypesList.toString() + ", " + options.toString();
	}
	
	public void setOptions( Set<String> theOptions )
	{
		options = theOptions;
	}

    @XmlElement( name="options" )
	public Set<String> getOptions( )
	{
		return options;
	}

}
