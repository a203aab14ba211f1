package com.ibm.norbevia.camaaa.internal.auth.soap;

import org.dom4j.Element;
import org.dom4j.QName;

/**
 * The implementation of SelectRoles response. This class is used to set a value to a web service call response.
 *
 */
class SelectRolesResponseImpl extends IdentityResponseImpl implements SelectRolesResponse
{
	/**
	 * Built with the "bus" prefix because this QName is used to create the output element, where a
	 * prefix is written.
	 */
	static final QName BIBUS_SELECT_ROLES_RESPONSE = 
		QName.get("selectRolesResponse", "bus", "http://developer.norbevia.com/schemas/bibus/3/");

	/**
	 * Appends the selectRolesResponse element to the SOAP body and hands it to the parent as the
	 * element to fill.
	 */
	SelectRolesResponseImpl(Element theSoapBody)
	{
		super(theSoapBody.addElement(BIBUS_SELECT_ROLES_RESPONSE));
	}

	public int getType()
	{
		return 16;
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
