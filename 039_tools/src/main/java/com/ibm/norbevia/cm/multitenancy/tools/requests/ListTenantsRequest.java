package com.ibm.norbevia.cm.multitenancy.tools.requests;

import com.norbevia.cm.cmtools.core.constants.CMConstants;
import com.norbevia.cm.cmtools.core.exceptions.CMToolsException;
import com.norbevia.cm.cmtools.core.request.CMRequest;
import com.ibm.norbevia.cm.multitenancy.tools.model.Tenant;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;

/**
 * This CM request lists the tenants in CM.
 *
 */
public class ListTenantsRequest extends CMRequest {

	/** The tenants listed in the response. */
	private List<Tenant> tenants = new ArrayList<Tenant>();

	/**
	 * @see com.norbevia.cm.cmtools.core.request.CMRequest#buildSoapBody(org.dom4j.Element, org.dom4j.Namespace)
	 */
	@Override
	public void buildSoapBody(Element soapBody, Namespace biBusNS) {
		//<body><listTenants/></body>

		soapBody.addElement(new QName("listTenants", CMConstants.CM1_NS));
	}

	/**
	 * @see com.norbevia.cm.cmtools.core.request.CMRequest#parse(org.dom4j.Document)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void parse(Document doc) throws CMToolsException {
		//MUST MATCH XPath '/*[local-name()="Envelope"]/*[local-name()="Body"]/*[local-name()="listTenantsResponse"]/result/item'
		Element resultElement = (Element)doc.selectSingleNode("/*[local-name()='Envelope']/*[local-name()='Body']/*[local-name()='listTenantsResponse']/result");
		// A missing result element means the response has the wrong shape; an empty result element
		// is valid and yields no tenants.
		if (resultElement == null) {
			//If these node are missing, the document is incorrect.
			throw new CMToolsException("Invalid response from Content Manager.");
		}

		// Only direct item children are read; items without a tenantID child are skipped rather
		// than added with a null ID.
		List<Element> tenantInfoItems = resultElement.elements("item");
		for (Element info : tenantInfoItems) {
			String tenantId = info.elementText("tenantID");
			if (tenantId != null) {
				// Results are appended, so parsing the same request twice would duplicate the
				// list.
				tenants.add(new Tenant(tenantId));
			}
		}
	}

	/**
	 * @return The tenants listed in the response.
	 */
	public List<Tenant> getTenants() {
		// The live internal list is returned, not a copy.
		return this.tenants;
	}
}
