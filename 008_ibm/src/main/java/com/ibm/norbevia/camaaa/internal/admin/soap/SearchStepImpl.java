/*
 * Holds one immutable step of a search path (an axis code, a node test and an optional filter) and
 * renders it as an XPath-like location step. toString maps the axis code to an axis prefix, uses
 * "*" when no node test is set, and appends the filter inside brackets.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

/**
 * @see SearchStep
 */
class SearchStepImpl implements SearchStep
{
	// ---------------------------------------------------------------------------
	private final SearchFilter filter;
	private final int axis;
	private final String nodeTest;
	// ---------------------------------------------------------------------------
	
	SearchStepImpl(String theNodeTest, int theAxis, SearchFilter theFilter)
	{
		axis = theAxis;
		filter = theFilter;
		nodeTest = theNodeTest;
	}//end SearchStepImpl()
	
	public int getAxis() { return axis; }
	
	public String getNodeTest() { return nodeTest; }
	
	public SearchFilter getPredicate() { return filter; }
	
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
        
		// Only axis codes 1 to 7 add a prefix; any other code adds none, so axis 0 with node test
		// "account" yields just "account".
		switch(axis)
		{
			// contextual nodes:
			case 1:
				buffer.append("/ancestor::");
			break;            	
			case 2:
				buffer.append("/ancestor-or-self::");
			break;
			case 3:
				buffer.append("/child::");
			break;
			case 4:
				buffer.append("/descendant::");
			break;
			case 5:
				buffer.append("/descendant-or-self::");
			break;
			case 6:
				buffer.append("/parent::");
			break;
			case 7:                	
				buffer.append("/self::");
			break;
		}//end switch
                        
		if(nodeTest == null)
		{
			buffer.append('*');
		} else
		{
			buffer.append(nodeTest);
		}//end if
        
		// Example: axis 3, a null node test and a filter f yield "/child::*[" followed by f's
		// string form and "]".
		if(filter != null)
		{
			buffer.append('[');
			buffer.append(filter);
			buffer.append(']');
		}//end if
		
		return buffer.toString();
	}//end toString()
}//end SearchStepImpl
