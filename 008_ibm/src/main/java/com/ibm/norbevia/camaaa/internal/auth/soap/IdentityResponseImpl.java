/*
 * Reads and writes the identity part of a SOAP response: an identity element holding a self array
 * of search-path items and a tenancy block with tenant ID, read-tenant IDs, write-tenant ID and an
 * impersonation flag. Each subclass adds its own response element to the SOAP body and passes it
 * to the constructor, so every method here works on that one element. The setters go through the
 * add...IfMissing helpers, so repeated setter calls append into the same identity, self and
 * tenancy containers. resetIdentity drops the whole identity so the next setter starts fresh. The
 * getters match children by local name, so prefixes do not matter.
 */
package com.ibm.norbevia.camaaa.internal.auth.soap;

import com.ibm.norbevia.camaaa.internal.auth.TenancyInfoImpl;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.QName;
import org.dom4j.tree.DefaultText;

abstract class IdentityResponseImpl implements IdentityResponse
{
	private final static QName BIBUS_READ_TENANTIDS   = QName.get("readTenantIDs");
	private final static QName BIBUS_SELF   = QName.get("self", "bus", "http://developer.norbevia.com/schemas/bibus/3/");
	private final static QName BIBUS_IDENTITY = QName.get("identity", "bus", "http://developer.norbevia.com/schemas/bibus/3/");
	private final static QName BIBUS_TENANCY  = QName.get("tenancy", "bus", "http://developer.norbevia.com/schemas/bibus/3/");
	private final static QName BIBUS_TENANTID = QName.get("tenantID");
	private final static QName BIBUS_WRITE_TENANTID = QName.get("writeTenantID");
	private final static QName BIBUS_ITEM = QName.get("item");
	private final static QName ENC_ARRAY_TYPE = QName.get("arrayType", "SOAP-ENC", "http://schemas.xmlsoap.org/soap/encoding/");
	private final static QName XSI_TYPE = QName.get("type", "xsi", "http://www.w3.org/2001/XMLSchema-instance");
	/**
	 * Type-name suffixes without a prefix; the setters join them with "xsd" or "SOAP-ENC", e.g.
	 * "xsd" + COLON_STRING gives "xsd:string".
	 */
	private final static String COLON_STRING = ":string";
	private final static String ARRAY_STRING = ":Array";	
	private final static String IS_IMPERSONATING = "isImpersonating";
	private final static String COLON_BOOLEAN = ":boolean";

	
	/**
	 * Response element supplied by the subclass; the identity element is always looked up or added
	 * as its direct child.
	 */
	private final Element responseElement;

	IdentityResponseImpl( final Element theResponseElement)
	{
		responseElement = theResponseElement;
	}

	/**
	 * Returns the existing identity child or creates one typed bus:identity, so setIdentitySelf
	 * and setIdentityTenancy share a single identity element whichever of them runs first.
	 */
	private Element addIdentityElementIfMissing()
	{
		Element identityElement = responseElement.element(BIBUS_IDENTITY);
		if (identityElement == null) {
			identityElement = responseElement.addElement(BIBUS_IDENTITY);
			identityElement.addAttribute(XSI_TYPE,"bus:identity");
		}
		return identityElement;
	}

	/**
	 * The arrayType count is written only when self is first created: two search paths give
	 * bus:searchPathSingleObject[2]. An existing self element is returned as is and keeps the
	 * count it already has.
	 */
	private Element addSelfElementIfMissing(final Element identityElement, final int selfSize)
	{
		Element selfElement = identityElement.element(BIBUS_SELF);
		if (selfElement == null) {
			selfElement = identityElement.addElement(BIBUS_SELF);
			selfElement.addAttribute(XSI_TYPE, "SOAP-ENC" + ARRAY_STRING); 
			selfElement.addAttribute(ENC_ARRAY_TYPE, "bus:searchPathSingleObject[" + selfSize + "]"); 
		}
		return selfElement;
	}

	/**
	 * Same reuse rule as the identity helper, so all tenancy fields land in one tenancy element
	 * typed bus:tenancy.
	 */
	private Element addTenancyElementIfMissing(Element identityElement)
	{
		Element tenancyElement = identityElement.element(BIBUS_TENANCY);
		if (tenancyElement == null) {
			tenancyElement = identityElement.addElement(BIBUS_TENANCY);
			tenancyElement.addAttribute(XSI_TYPE, "bus:tenancy");
		}
		return tenancyElement;
	}

	public String[] getIdentitySelf()
	{
		// Stays null when the response has no identity element; otherwise there is one entry per
		// item text under self, in document order.
		String[] retval = null;
		Element identityElement = responseElement.element(BIBUS_IDENTITY);
		if (identityElement != null) {
			List<Node> list = DocumentHelper.selectNodes("./*[local-name()='self']/*[local-name()='item']/text()", identityElement);
			if ( list != null ) {
				retval = new String[list.size()];
				for ( int i = 0; i < list.size(); i++ ) {
					DefaultText text = (DefaultText) list.get(i);
					retval[i] = text.getStringValue();
				}
			}
		}
		return retval;
	}

	public TenancyInfo getIdentityTenancy() throws SoapFaultException
	{
		String tenantID = null;
		String[] readTenantIDs = null;
		String writeTenantID = null;
		boolean isImpersonating = false;
		
		// Each field keeps its default (null, or false for impersonation) when the identity or the
		// matching tenancy child is absent, so a response without identity still yields a
		// TenancyInfo with every field empty.
		Element identityElement = responseElement.element(BIBUS_IDENTITY);
		
		if ( identityElement != null ) {
			Node value = DocumentHelper.selectSingleNode("./*[local-name()='tenancy']/*[local-name()='tenantID']/text()", identityElement);
			if ( value != null ) {
				tenantID = value.getStringValue();
			}
			
			List<Node> values = DocumentHelper.selectNodes("./*[local-name()='tenancy']/*[local-name()='readTenantIDs']/*[local-name(item)='']/text()", identityElement);
			// The array is built only when at least one node matched, so no matches leaves
			// readTenantIDs null rather than an empty array.
			if ( values != null && values.size()>0 ) {
				List<String> tenantList = new ArrayList<String>();
				for ( Node aNode : values )
					tenantList.add(aNode.getStringValue());
				readTenantIDs = tenantList.toArray(new String[values.size()]);
			}
			
			value = DocumentHelper.selectSingleNode("./*[local-name()='tenancy']/*[local-name()='writeTenantID']/text()", identityElement);
			if ( value != null ) {
				writeTenantID = value.getStringValue();
			}
			
			value = DocumentHelper.selectSingleNode("./*[local-name()='tenancy']/*[local-name()='isImpersonating']/text()", identityElement);
			if ( value != null ) {
				// Boolean.parseBoolean gives true only for "true" in any letter case; any other
				// text reads as false.
				isImpersonating = Boolean.parseBoolean(value.getStringValue());
			}
		}
		// The second constructor argument is passed as null, and the read tenants are set
		// afterwards through setTenancies.
		TenancyInfo tenancyInfo = new TenancyInfoImpl(tenantID, null, writeTenantID);
		tenancyInfo.setTenancies(TenancyInfo.TenancyType.READ_TENANTID, readTenantIDs);
		tenancyInfo.setIsImpersonating(isImpersonating);
		return tenancyInfo;
	}

	@Override
	public void resetIdentity()
	{
		// Removing the identity element lets a later setter recreate it from scratch instead of
		// appending to the old items.
		Element identityElement = responseElement.element(BIBUS_IDENTITY);
		if (identityElement != null) {
			responseElement.remove(identityElement);
		}
	}

	@Override
	public void setIdentitySelf( final String[] theSearchPaths )
	{
		Element identityElement = addIdentityElementIfMissing();
		Element selfElement = addSelfElementIfMissing(identityElement, theSearchPaths.length);
		// One item per search path, each typed bus:searchPathSingleObject; an empty array adds no
		// items, and a newly created self then carries a count of 0.
		for ( int i = 0; i < theSearchPaths.length; i++ ) {
			Element item = selfElement.addElement(BIBUS_ITEM);
			item.addAttribute(XSI_TYPE, "bus:searchPathSingleObject");
			item.addText(theSearchPaths[i]);			
		}
	}

	@Override
	public void setIdentityTenancy( final TenancyInfo tenantInfo ) throws SoapFaultException
	{
		Element identityElement = addIdentityElementIfMissing();
		Element tenancyElement = addTenancyElementIfMissing(identityElement);

		// Tenant ID, read tenants and write tenant are each written only when non-null, so an
		// absent value produces no element at all.
		if (tenantInfo.getTenancy(TenancyInfo.TenancyType.TENANTID) != null) {
			Element tenantID = tenancyElement.addElement(BIBUS_TENANTID);
			tenantID.addAttribute(XSI_TYPE, "xsd"+ COLON_STRING);
			tenantID.addText(tenantInfo.getTenancy(TenancyInfo.TenancyType.TENANTID));
		}
		if ( tenantInfo.getTenancies(TenancyInfo.TenancyType.READ_TENANTID) != null)
		{
			
			String[] theReadTenantIDs = tenantInfo.getTenancies(TenancyInfo.TenancyType.READ_TENANTID);
			Element readTenantIDs = tenancyElement.addElement(BIBUS_READ_TENANTIDS);
			readTenantIDs.addAttribute(XSI_TYPE, "SOAP-ENC" + ARRAY_STRING); 
			// The arrayType carries the array length: three read tenants give xsd:string[3],
			// followed by three item children typed xsd:string.
			readTenantIDs.addAttribute(ENC_ARRAY_TYPE, "xsd" + COLON_STRING + "[" + theReadTenantIDs.length + "]"); 
			
			for ( int i = 0; i < theReadTenantIDs.length; i++ ) {
				Element readTenantID = readTenantIDs.addElement(BIBUS_ITEM);
				readTenantID.addAttribute(XSI_TYPE, "xsd"+ COLON_STRING);
				readTenantID.addText(theReadTenantIDs[i]);
			}
			
		}
		
		if (tenantInfo.getTenancy(TenancyInfo.TenancyType.WRITE_TENANTID) != null) {
			Element writeTenantID = tenancyElement.addElement(BIBUS_WRITE_TENANTID);
			writeTenantID.addAttribute(XSI_TYPE, "xsd"+ COLON_STRING);
			writeTenantID.addText(tenantInfo.getTenancy(TenancyInfo.TenancyType.WRITE_TENANTID));
		}
		
			// The impersonation flag is written on every call, as "true" or "false" typed
			// xsd:boolean.
			Element isImpersonating = tenancyElement.addElement(IS_IMPERSONATING);
			isImpersonating.addAttribute(XSI_TYPE, "xsd"+ COLON_BOOLEAN);
			isImpersonating.setText(String.valueOf(tenantInfo.isImpersonating()));
	}
}
