/*
 * Collects one collection link from its ownerPojo and childPojo elements into a LinkInsert. Start
 * tags resolve the owner and child class mappings and the owner's list field from attribute
 * values. Text in those elements becomes the owner id and the child ids. Each child id is
 * translated through the id strategy as its element closes.
 */
package com.ibm.norbevia.internal.hts.deployment.imports;

import com.ibm.norbevia.internal.hts.deployment.DeploymentResources;

import org.apache.openjpa.jdbc.meta.FieldMapping;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 
 * A delegate specifically set up to handle the reading of XML elements corresponding to collection links 
 * 
 *
 */
public class LinkImportDelegate extends ImportDelegate
{
	private static final String LINK="link";
	private static final String OWNER="ownerPojo";
	private static final String CHILD="childPojo";
	private static final String NAME="name";
	private static final String ACCESSOR="accessorProperty";
	/**
	 * Buffers, because SAX may deliver one element's text in several chunks.
	 */
	private StringBuffer ownerId = new StringBuffer();
	private StringBuffer childId = new StringBuffer();
	private LinkInsert linkInsert ;
	private String currentProperty;
	
	public LinkImportDelegate(ImportDelegate parent, boolean importOverwrite, DeploymentResources resources)
	{
		super (parent, importOverwrite, resources);
		linkInsert = new LinkInsert(getResources(), isImportOverwrite());
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
	throws SAXException {
		if (OWNER.equals(currentProperty) )
		{
			ownerId.append (  new String(ch, start, length) );
		}
		else if ( CHILD.equals(currentProperty) )
		{
			childId.append (  new String(ch, start, length) );
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String name)
	throws SAXException {
		if ( CHILD.equals(currentProperty) )
		{
			linkInsert.addSlaveId(childId.toString());
			// Reset per child. For example, text "17" under a Task child turns into whatever
			// getNewId("17") maps to; that value is pushed, and the next child starts empty.
			childId.setLength(0);
		}
		else if ( OWNER.equals(currentProperty) )
		{
			linkInsert.setOwnerId(ownerId.toString());
		}			
		// Cleared on every end tag, so whitespace between elements is never appended to an id.
		currentProperty=null;
	}
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if ( OWNER.equals(name)  )
		{
			String ownerName = attributes.getValue(NAME);
			linkInsert.setOwnerMapping( getResources().getMetaDataSchemaTranslator().getClassMappingByPojoName(ownerName) );
			//contains the name of the field that takes the list of children
			String accessor = attributes.getValue(ACCESSOR);
			// Uses the owner mapping set just above. The ownerPojo start element must therefore
			// carry both name and accessorProperty.
			FieldMapping accesorField = linkInsert.getOwnerClass().getFieldMapping(accessor);
			linkInsert.setAccessorfield(accesorField);
		}
		else if ( CHILD.equals(name) )
		{
			String childName = attributes.getValue(NAME);
			// Must be set at the child's start tag, since addSlaveId uses the child mapping when
			// the element ends.
			linkInsert.setChildMapping(getResources().getMetaDataSchemaTranslator().getClassMappingByPojoName(childName));
		}
		
		currentProperty=name;
	}
	
	public LinkInsert getLinkInsert ()
	{
		return linkInsert;
	}

	public void setLinkInsert(LinkInsert linkInsert) {
		this.linkInsert = linkInsert;
	}
	
	
}
