/*
 * Reads a sort specification from a DOM4J element on demand: each call evaluates XPath again over
 * the wrapped element, and child elements are matched by local name, so any namespace prefix
 * works. The order text maps to a numeric code, and toString renders the name and order as
 * "{name,order}".
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;

import org.dom4j.Element;

/**
 * @see SortProperty
 */
class SortPropertyImpl implements SortProperty
{
	// ---------------------------------------------------------------------------
	private static final String ASCENDING  = "ascending";
	private static final String DESCENDING = "descending";
	// ---------------------------------------------------------------------------
	private final Element sortProperty;
	// ---------------------------------------------------------------------------
	
	SortPropertyImpl(Element theSortProperty)
	{
		sortProperty = theSortProperty;
	}//end SortPropertyImpl()
	
	public String getPropertyName()
	{
		return DocumentHelper.valueOf("./*[local-name()='propName']/text()", sortProperty);
	}//end getPropertyName()
	
	/**
	 * Only the exact strings "ascending" and "descending" map to 0 and 1. Any other text,
	 * including a different case, gives -1.
	 */
	public int getSortOrder()
	{
		int sortOrderRet = -1; // -1 for unknown
		String sortOrder = DocumentHelper.valueOf("./*[local-name()='order']/text()", sortProperty);
		if (ASCENDING.equals(sortOrder)){
			sortOrderRet = 0;
		}else if (DESCENDING.equals(sortOrder)){
			sortOrderRet = 1;
		}
		return sortOrderRet;
	}//end getSortOrder()
	
	/**
	 * Example: propName "surname" with order "descending" yields "{surname,descending}", while an
	 * unrecognized order yields "{surname,unknown}".
	 */
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("{");
		buffer.append(getPropertyName());
		buffer.append(",");
		switch(getSortOrder())
		{
			case -1:
				buffer.append("unknown");
			break;

			case 0:
				buffer.append(ASCENDING);
			break;

			case 1:
				buffer.append(DESCENDING);
			break;
		}//end switch
		buffer.append("}");
		return buffer.toString();
	}//end toString()
}//end SortPropertyImpl
