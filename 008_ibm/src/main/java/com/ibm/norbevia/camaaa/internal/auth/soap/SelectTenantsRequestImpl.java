package com.ibm.norbevia.camaaa.internal.auth.soap;

import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;

import org.dom4j.Element;
import org.dom4j.QName;

/**
 * The implementation of SelectTenants Request. This class is used to get tenant
 * selection from the request XML
 */
public class SelectTenantsRequestImpl implements SelectTenantsRequest

{
	/**
	 * Matched on local name and namespace only; the request side needs no prefix.
	 */
	static final QName SACAM_SELECT_TENANTS = QName.get("selectTenants",
			"http://developer.norbevia.com/schemas/saCAMService/1");
	private static final String READ_TENANT_ID = "readTenantID";
	private static final String WRITE_TENANT_ID = "writeTenantID";

	private String writeTenantID;
	private String readTenantID;

	/**
	 * If the element is not selectTenants, both tenant IDs stay null.
	 */
	SelectTenantsRequestImpl(Element theRequestElement) throws SoapFaultException
	{
		if (theRequestElement.getQName().equals(SACAM_SELECT_TENANTS))
		{
			// Both IDs are read from direct children by local element name; a missing child gives
			// whatever getChildElementText returns for it.
			this.readTenantID = DocumentHelper.getChildElementText(theRequestElement, READ_TENANT_ID);
			this.writeTenantID = DocumentHelper.getChildElementText(theRequestElement, WRITE_TENANT_ID);
		}
	}

	public String getReadTenantID()
	{
		return this.readTenantID;
	}

	public int getType()
	{
		return 28;
	}

	public String getWriteTenantID()
	{
		return this.writeTenantID;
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
