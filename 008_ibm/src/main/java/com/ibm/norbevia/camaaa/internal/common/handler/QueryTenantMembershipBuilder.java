/*
 * Builds the SOAP body for a queryTenantMembership request from a tenant id and a bounding set
 * held in a message context, and reads the returned tenant ids from a response document. The
 * request lists the tenant id first and then each bounding-set entry, in one SOAP-encoded string
 * array whose declared length is counted beforehand. parseResponse collects the text of each
 * result item into a set, so duplicates collapse and order is not kept.
 */
package com.ibm.norbevia.camaaa.internal.common.handler;

import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;
import com.ibm.norbevia.camaaa.internal.common.soap.XMLConstants;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.QName;
import org.dom4j.XPath;

public final class QueryTenantMembershipBuilder {
	
	/**
	 * Selects each item under result in the response body; it is compiled once and reused by every
	 * parseResponse call.
	 */
	private static final XPath TENANTIDS_XPATH = DocumentHelper.createXPath(
			"/SOAP-ENV:Envelope/SOAP-ENV:Body/cm1:queryTenantMembershipResponse/result/item"); //$NON-NLS-1$
	
	private QueryTenantMembershipBuilder(){}

	/**
	 * Either context value may be absent. When both are null, the array is declared as length 0
	 * and gets no items.
	 */
	public static Element createRequestBodyForQueryTenantMembership(MessageContext theContext) {

		Element soapBodyElement = CMAccessor.createSoapBodyElement();
		Element queryTenantMembership = soapBodyElement.addElement(
				new QName("queryTenantMembership", XMLConstants.CM1_NS)); //$NON-NLS-1$
		
		String tenantID = (String)theContext.get(
				"com.ibm.norbevia.camaaa.internal.multitenacy.handler.tenantID"); //$NON-NLS-1$
		String[] boundingSet = (String[])theContext.get(
				"com.ibm.norbevia.camaaa.internal.multitenacy.handler.boundingTenantIds"); //$NON-NLS-1$
		// The count must match the items added below. For example, tenant "t" plus bounding set
		// {"a","b"} gives 3, written as "xsd:string[3]". Duplicates are counted and sent as they
		// are.
		int totalLength = 0;
		if (tenantID != null) {
			totalLength++;
		}
		if (boundingSet != null) {
			totalLength+= boundingSet.length;
		}
		
		Element tenantIDsEl = queryTenantMembership.addElement("tenantIDs"); //$NON-NLS-1$
		tenantIDsEl.addAttribute(XMLConstants.XSI_TYPE, 
				DocumentHelper.createQualifiedElementName(
						"SOAP-ENC", //$NON-NLS-1$
						"Array")); //$NON-NLS-1$
		// The SOAP-ENC namespace is bound on this attribute itself, so the arrayType attribute
		// carries its own namespace declaration.
		tenantIDsEl.addAttribute(
				new QName("arrayType", //$NON-NLS-1$
						new Namespace("SOAP-ENC", //$NON-NLS-1$
								"http://schemas.xmlsoap.org/soap/encoding/")), //$NON-NLS-1$
								"xsd:string[" + totalLength + "]"); //$NON-NLS-1$ //$NON-NLS-2$
		// The tenant id always comes before the bounding-set entries in the array.
		if(tenantID != null) {
			addItemWithText(tenantIDsEl, tenantID);
		}
		if(boundingSet != null) {
			for (String tenantMember : boundingSet) {
				addItemWithText(tenantIDsEl, tenantMember);
			}
		}

		return soapBodyElement;
	}

	/**
	 * Returns an empty set when no item matches, for example when the response is a fault or has
	 * another shape.
	 */
	public static Set<String> parseResponse(Document responseDoc) {
		 List<Node> tenantIds = TENANTIDS_XPATH.selectNodes(responseDoc);
         Set<String> result = new HashSet<String>(tenantIds.size());
         
         for (Node tenantId : tenantIds) {
        	 result.add(tenantId.getText());
         }
         
         return result;
	}
	
	/**
	 * Adds one item child typed xsd:string with the given text; callers add items in the order
	 * they should appear.
	 */
	private static void addItemWithText(Element addTo, String text) {
		Element item = addTo.addElement("item"); //$NON-NLS-1$
		item.addAttribute(XMLConstants.XSI_TYPE, "xsd:string"); //$NON-NLS-1$
		item.setText(text);
	}
}
