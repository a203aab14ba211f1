package com.ibm.norbevia.jmd.util;

import java.util.ArrayList;

/**
 * Subclass of ArrayList that restricts usage to Strings.
 */
public class StringList
	extends ArrayList<String>
{
	private static final long serialVersionUID = -4775790962982072691L;

	/**
	 * Create an empty StringList.
	 */
	public StringList()
	{
		super();
	}
	
	/**
	 * Create a new copy of the given StringList.
	 * 
	 * @param other StringList to copy.
	 */
	public StringList( StringList other )
	{
		// Shallow copy: the new list holds the same String references in the same order.
		super( other );
	}
}
