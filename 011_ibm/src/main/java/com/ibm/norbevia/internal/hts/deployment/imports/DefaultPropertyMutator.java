/*
 * Renames one property in XML element attributes: it detects elements whose "name" attribute
 * equals the old name. It returns a copy of the attributes with the name and column values
 * replaced.
 */
package com.ibm.norbevia.internal.hts.deployment.imports;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * 
 * Provides support for a simple rename of a property name and column name
 * 
 *
 */
public class DefaultPropertyMutator 
{
	private static final String NAME = "name";
	private static final String COL = "columnName";
	private String oldName;
	private String newName;
	private String oldCol;
	private String newCol;
	
	public DefaultPropertyMutator(String oldName, String newName,
			String oldCol, String newCol) 
	{
		this.oldName = oldName;
		this.newName = newName;
		this.oldCol = oldCol;
		this.newCol = newCol;
	}

	/**
	 * Compares by local name only, and stops at the first "name" attribute whose value equals
	 * oldName.
	 */
	public boolean matches ( Attributes atts )
	{
		boolean matches = false;
		
		for ( int i=0; i<atts.getLength(); i++ )
		{
			if ( atts.getLocalName(i).equals(NAME) && atts.getValue(i).equals(oldName) )
			{
				matches = true;
				break;
			}
		}
		return matches;
	}
	
	public Attributes mutateAttributes(Attributes atts) throws SAXException
	{
		// The copy leaves the caller's attributes untouched. Each check stands on its own, so a
		// columnName equal to oldCol is rewritten even when no name attribute matched.
		AttributesImpl newAttributes = new AttributesImpl (atts);
		
		for ( int i=0; i<newAttributes.getLength(); i++ )
		{
			if ( newAttributes.getLocalName(i).equals(NAME) && newAttributes.getValue(i).equals(oldName) )
			{
				newAttributes.setValue(i, newName);
			}
			if ( newAttributes.getLocalName(i).equals(COL) && newAttributes.getValue(i).equals(oldCol))
			{
				newAttributes.setValue(i, newCol);				
			}							
		}
	
		return newAttributes;
	}

	public String getOldName()
	{
		return oldName;
	}

	public void setOldName(String oldName)
	{
		this.oldName = oldName;
	}

	public String getNewName()
	{
		return newName;
	}

	public void setNewName(String newName)
	{
		this.newName = newName;
	}		
}
