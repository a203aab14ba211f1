package com.ibm.norbevia.camaaa.internal.auth.soap;

import org.dom4j.Element;
import org.dom4j.QName;

/**
 * The implementation of the SelectTenants response class. This class is used for adding
 * element to the SelectTenants response.
 *
 */
public class SelectTenantsResponseImpl extends IdentityResponseImpl
{

	/**
	 * The "sacam1" prefix is written to the output when the response element is created.
	 */
	private static final QName SACAM_SELECT_TENANTS_RESPONSE = 
		QName.get("selectTenantsResponse", "sacam1","http://developer.norbevia.com/schemas/saCAMService/1");
	
	/**
	 * Appends selectTenantsResponse to the SOAP body; every call adds a new element.
	 */
	SelectTenantsResponseImpl(Element theSoapBody)
    {
        super(theSoapBody.addElement(SACAM_SELECT_TENANTS_RESPONSE));
    }
	
	public int getType()
	{
		return 29;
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
