package com.ibm.norbevia.camaaa.internal.auth.soap;

import org.dom4j.Element;
import org.dom4j.QName;

/**
 * The implementation of Validate Request. This class only checks for the type
 * of request.
 */
class ValidateRequestImpl implements ValidateRequest
{
	/**
	 * Matched on local name and namespace only.
	 */
	static final QName BIBUS_VALIDATE = QName.get("validate", "http://developer.norbevia.com/schemas/bibus/3/");

	/**
	 * The type check has no effect; no element content is kept.
	 */
	ValidateRequestImpl(Element theValidateElement)
	{
		if (theValidateElement.getQName().equals(BIBUS_VALIDATE))
		{

		}		
	}

	public int getType()
	{
		return 3;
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
