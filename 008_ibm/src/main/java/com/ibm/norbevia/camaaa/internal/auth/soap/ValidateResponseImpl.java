package com.ibm.norbevia.camaaa.internal.auth.soap;

import org.dom4j.Element;
import org.dom4j.QName;

/**
 * The implementation of Validate response class. This class is used for adding
 * element to the Validate response.
 *
 */
class ValidateResponseImpl implements ValidateResponse
{
	static final QName BIBUS_VALIDATE_RESPONSE = QName.get("validateResponse", "bus",
			"http://developer.norbevia.com/schemas/bibus/3/");

	/**
	 * Adds an empty validateResponse element to the body and keeps no reference to it.
	 */
	ValidateResponseImpl(Element theSoapBody)
	{
		theSoapBody.addElement(BIBUS_VALIDATE_RESPONSE);
	}

	public int getType()
	{
		return 12;
	}

}
// Local Variables:
// mode: JDE
// c-basic-offset: 8
// c-continued-statement-offset: 8
// c-brace-offset: -8
// tab-width: 8
// c-tab-always-indent: nil
// End:
