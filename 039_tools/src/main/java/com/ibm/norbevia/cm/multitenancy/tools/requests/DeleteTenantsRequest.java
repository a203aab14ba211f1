/*
 * Builds the SOAP body of a CM request that deletes tenants by ID; the response carries no data,
 * so parse reads nothing. buildSoapBody adds a deleteTenants element holding a tenantIDs array
 * with one string item per tenant. The tenants come from the constructor and are first read when
 * the body is built.
 */
package com.ibm.norbevia.cm.multitenancy.tools.requests;

import com.norbevia.cm.cmtools.core.constants.CMConstants;
import com.norbevia.cm.cmtools.core.exceptions.CMToolsException;
import com.norbevia.cm.cmtools.core.request.CMRequest;
import com.norbevia.cm.cmtools.core.request.XMLRequestRenderer;
import com.ibm.norbevia.cm.multitenancy.tools.model.Tenant;

import java.util.Collection;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;

/**
 * This CM request deletes the given tenants.
 *
 */
public class DeleteTenantsRequest extends CMRequest {

	/** The tenants to delete. */
	private Collection<? extends Tenant> tenants;

	/**
	 * Constructor
	 * @param tenants The tenants to delete.
	 */
	public DeleteTenantsRequest(Collection<? extends Tenant> tenants) {
		this.tenants = tenants;
	}

	/**
	 * @see com.norbevia.cm.cmtools.core.request.CMRequest#buildSoapBody(org.dom4j.Element, org.dom4j.Namespace)
	 */
	@Override
	public void buildSoapBody(Element soapBody, Namespace biBusNS) {
		//<body><deleteTenants><tenantIDs xsi:type="soapenc:Array" soapenv:arrayType="xsd:string[]"><item>gvozqfu7fo</item><item>t3cpi4vkmg</item><item>xq1ahf164b</item></tenantIDs></deleteTenants></body>
		Element deleteTenantsElement = soapBody.addElement(new QName("deleteTenants", CMConstants.CM1_NS));
		Element tenantIDsElement = deleteTenantsElement.addElement("tenantIDs");
		// Together with the next attribute, this marks tenantIDs as a SOAP-encoded array of xsd
		// strings, with prefixes taken from the renderer's namespaces.
		tenantIDsElement.addAttribute(new QName("type", XMLRequestRenderer.NS_xsi), XMLRequestRenderer.NS_SOAPENC.getPrefix() + ":Array");
		tenantIDsElement.addAttribute(new QName("arrayType", XMLRequestRenderer.NS_SOAPENV), XMLRequestRenderer.NS_xsd.getPrefix() + ":string[]");

		// The items follow the collection's iteration order; an empty collection yields an empty
		// tenantIDs element, and three tenants yield three items.
		for (Tenant tenant : tenants) {
			Element item = tenantIDsElement.addElement("item");
			// Each item also states its own xsd:string type, in addition to the array type
			// declared on tenantIDs.
			item.addAttribute(new QName("type", XMLRequestRenderer.NS_xsi), XMLRequestRenderer.NS_xsd.getPrefix() + ":string");
			item.setText(tenant.getTenantId());
		}
	}

	/**
	 * @see com.norbevia.cm.cmtools.core.request.CMRequest#parse(org.dom4j.Document)
	 */
	@Override
	public void parse(Document doc) throws CMToolsException {
		/* No return data. */
	}
}
