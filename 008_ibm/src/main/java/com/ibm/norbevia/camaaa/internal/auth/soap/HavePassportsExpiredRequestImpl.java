/*
 * Reads passport IDs from a havePassportsExpired request, finding the passportIDs child once in
 * the constructor and collecting the item texts on each getPassportIDs call.
 */
package com.ibm.norbevia.camaaa.internal.auth.soap;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.QName;
import org.dom4j.tree.DefaultText;

class HavePassportsExpiredRequestImpl implements HavePassportsExpiredRequest
{
	static final QName BIBUS_HAVE_PASSPORTS_EXPIRED = QName.get( "havePassportsExpired", "http://developer.norbevia.com/schemas/bibus/3/" );
	
	private Element passportIDs;

	/**
	 * Constructs a new object.
	 * 
	 * @param theHavePassportsExpiredElement
	 */
	HavePassportsExpiredRequestImpl( Element theHavePassportsExpiredElement )
	{
		super();
		if ( theHavePassportsExpiredElement.getQName().equals(BIBUS_HAVE_PASSPORTS_EXPIRED)) {
			// Matching by local name accepts passportIDs in any namespace, and a request element
			// with another name leaves the field null.
			passportIDs = (Element) theHavePassportsExpiredElement.selectSingleNode( "./*[local-name()='passportIDs']");
		}
	}

	@Override
	public String[] getPassportIDs() {
		if ( passportIDs != null )
		{
			List list = passportIDs.selectNodes("./*[local-name()='item']/text()");
			
			// Returns null, not an empty array, when there is no text; an item without text adds
			// no entry, so <item>p1</item><item/> gives {"p1"}.
			if ( list != null && list.size() > 0 ) {
				String[] retval = new String[list.size()];
				for( int i=0; i<list.size(); i++ ) {
					DefaultText text = (DefaultText) list.get(i);				
					
					retval[i] = text.getStringValue();
				}
			
				return retval;  
			}
		}
		
		return null;
	}
	
	@Override
	public int getType()
	{
		return 8;
	}
}
