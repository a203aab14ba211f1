/*
 * Wraps a dom4j request element and reads the role names listed under its roles child, one string
 * per child text node. The constructor keeps the element only when its qualified name matches
 * BIBUS_SELECT_ROLES; otherwise the stored element stays null and getRoleSelection returns null.
 */
package com.ibm.norbevia.camaaa.internal.auth.soap;

import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;
import com.ibm.norbevia.camaaa.internal.common.soap.XMLConstants;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.QName;
import org.dom4j.tree.DefaultText;

/**
 * The implementation of SelectRoles Request. This class is used to get role
 * selection from the request.
 */
class SelectRolesRequestImpl implements SelectRolesRequest

{
	static final QName BIBUS_SELECT_ROLES = QName.get("selectRoles",
			"http://developer.norbevia.com/schemas/bibus/3/");

	private Element selectRoles;

	SelectRolesRequestImpl(Element theSelectRolesElement)
	{
		if (theSelectRolesElement.getQName().equals(BIBUS_SELECT_ROLES))
		{
			this.selectRoles = theSelectRolesElement;
		}
	}

	public String[] getRoleSelection()
	{
		if (this.selectRoles == null)
		{
			return null;
		}

		String[] retval = null;
		Element rolesElement = (Element) DocumentHelper.selectSingleNode("./*[local-name()='roles']",
				this.selectRoles);

		// Boolean.valueOf gives false for a missing xsi:nil attribute, so only a nil value of
		// "true" (any case) skips reading.
		if ((rolesElement != null) && !Boolean.valueOf(rolesElement.attributeValue(XMLConstants.XSI_NIL)))
		{
			// For <roles><r>a</r><r>b</r></roles> this yields {"a","b"}; a child with no text adds
			// nothing.
			List list = DocumentHelper.selectNodes("./*/text()", rolesElement);

			if (list.size() > 0)
			{
				retval = new String[list.size()];

				for (int i = 0; i < list.size(); i++)
				{
					DefaultText text = (DefaultText) list.get(i);
					retval[i] = text.getStringValue();
				}
			}

			else
			{
				// An empty roles element gives an empty array, unlike the null returned for a
				// missing or nil one.
				retval = new String[0];
			}
		}

		return retval;

	}

	public int getType()
	{
		return 7;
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
