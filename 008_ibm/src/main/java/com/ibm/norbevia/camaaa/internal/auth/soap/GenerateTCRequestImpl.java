/*
 * Request object for a generateTC call, compared with the generateTC name in the bibus namespace;
 * it keeps no state, and getType reports 5.
 */
package com.ibm.norbevia.camaaa.internal.auth.soap;

import org.dom4j.Element;
import org.dom4j.QName;

class GenerateTCRequestImpl implements GenerateTCRequest
{
	static final QName BIBUS_GENERATE_TC = QName.get("generateTC","http://developer.norbevia.com/schemas/bibus/3/");

	/**
	 * Constructs a new object.
	 * 
	 * @param theGenerateTCElement
	 */
	GenerateTCRequestImpl( Element theGenerateTCElement )
	{
		super();
		if ( theGenerateTCElement.getQName().equals(BIBUS_GENERATE_TC) ) {
		}			
	}
	
	@Override
	public int getType()
	{
		return 5;
	}
}
