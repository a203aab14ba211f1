/*
 * Holds a legacy visa as XML text and element, reading the namespace ID, passport ID, user ID,
 * group and role IDs, and provider credential pairs from it with XPath. A visa is built empty,
 * from an element (copied), or from a string (parsed); the last two run parse to fill the fields.
 * Externalization writes the serialVersionUID and then the XML text, and reading checks that value
 * and reparses. The dirty flag is set by parse and transferFrom and cleared only by
 * resetChangeIndicator. transferFrom moves all state from another visa and empties the source.
 */
package com.ibm.norbevia.camaaa.internal.LPS.common;

import com.ibm.norbevia.camaaa.internal.auth.soap.Credential;
import com.ibm.norbevia.camaaa.internal.auth.soap.CredentialImpl;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;
import com.ibm.norbevia.camaaa.internal.legacy.auth.BaseLegacyVisa;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.XPath;

public class LegacyVisa extends BaseLegacyVisa {
	/**
	 * Also serves as the format marker written by writeExternal and checked by readExternal.
	 */
	private static final long serialVersionUID = 9364873652874L;
	
	private static final XPath VISA_NAMESPACE_XPATH = DocumentHelper.createXPath("./@namespaceID");
	/**
	 * These paths are relative to the visa root, and local-name() matches elements whatever their
	 * prefix. The passport ID is the id of the visa object, and user, group and role IDs are ids
	 * of objects nested inside it.
	 */
	private static final XPath VISA_OBJECT_XPATH = DocumentHelper.createXPath("./*[local-name()='object'][@class=\"visa\"]/@id");//$NON-NLS-1$
	private static final XPath PROVIDER_DATA_XPATH = DocumentHelper.createXPath("./*[local-name()='providerSpecificData']/*");//$NON-NLS-1$
	private static final XPath VISA_USER_XPATH = DocumentHelper.createXPath("./*[local-name()='object'][@class=\"visa\"]/*[local-name()='object'][@class=\"user\"]/@id");//$NON-NLS-1$
	private static final XPath VISA_GROUP_XPATH = DocumentHelper.createXPath("./*[local-name()='object'][@class=\"visa\"]/*[local-name()='object'][@class=\"group\"]/@id");//$NON-NLS-1$
	private static final XPath VISA_ROLE_XPATH = DocumentHelper.createXPath("./*[local-name()='object'][@class=\"visa\"]/*[local-name()='object'][@class=\"role\"]/@id");//$NON-NLS-1$

	/**
	 * Type codes for parseForIdentityObject; any other value yields null.
	 */
	private static final int GROUP_OBJECT = 2;
	private static final int ROLE_OBJECT = 3;

	private String namespaceID;
	private String userID;
	private String passportID;

	private List<String> groups;
	private List<String> roles;

	private Element visaElement;

	private Credential providerSpecificData;

	/**
	 * XML text returned by toString and written by writeExternal.
	 */
	private String visaDoc;
	private boolean dirty;

	
	/**
	 * Element, IDs and text all stay null, so toString returns null until state is transferred in.
	 */
	public LegacyVisa() {
		this.visaDoc = null;
		this.dirty = true;
	}
	
	public LegacyVisa(final Element theVisaElement) {
		// Working on a copy keeps the caller's tree unchanged.
		this.visaElement = theVisaElement.createCopy();
		this.visaDoc = this.visaElement.asXML();
		parse();
	}

	public LegacyVisa(final String xmlString) throws DocumentException {
		initialize(xmlString);

	}

	
	/**
	 * Adds each node's text in document order; for the id attributes matched by the XPaths this is
	 * the attribute value, so ids g1 and g2 give [g1, g2].
	 */
	private void addObjectToTheList(final List<String> objectList, final List<?> objects) {
		Node dataElement;
		String objectID;

		for (int i = 0; i < objects.size(); ++i) {
			dataElement = (Node) objects.get(i);
			objectID = dataElement.getText();

			objectList.add(objectID);
		}
	}
	
	public BaseLegacyVisa cloneVisa() {
		LegacyVisa clonedVisa;

		// This requires visaElement, so it cannot be used on an empty visa or on one emptied by
		// transferFrom.
		clonedVisa = new LegacyVisa(this.visaElement);

		addRefs(clonedVisa);

		return clonedVisa;
	}

	private void fillGroupIdentity() {
		List<?> groupObjects;
		groupObjects = parseForIdentityObject(GROUP_OBJECT);
		// With no matches, groups stays null. getGroups then returns null rather than an empty
		// list and reruns the lookup on each call.
		if (groupObjects != null && groupObjects.size() > 0) {
			this.groups = new ArrayList<String>();
			addObjectToTheList(this.groups, groupObjects);
		}
	}

	private void fillRoleIdentity() {
		List<?> roleObjects;
		roleObjects = parseForIdentityObject(ROLE_OBJECT);
		if (roleObjects != null && roleObjects.size() > 0) {
			this.roles = new ArrayList<String>();
			addObjectToTheList(this.roles, roleObjects);
		}
	}

	public Credential getCredential() {
		return this.providerSpecificData;
	}

	/**
	 * A null list triggers another XPath lookup against the current element.
	 */
	public List<String> getGroups() {
		if (this.groups == null) {
			fillGroupIdentity();
		}
		return this.groups;
	}

	public String getNamespaceID() {
		return this.namespaceID;
	}

	public String getPassportID() {
		return this.passportID;
	}

	@SuppressWarnings("unchecked")//$NON-NLS-1$
	private void getProviderSpecificData() {
		Element dataElement;
		String elementName;
		String elementValue;

		// Each child element becomes one credential pair: the element name maps to a one-item
		// array holding its text. With no children no Credential is created, and getCredential
		// returns null on a fresh visa.
		List<?> providerData = DocumentHelper.selectNodes(PROVIDER_DATA_XPATH, this.visaElement);
		if (providerData.size() > 0) {
			this.providerSpecificData = new CredentialImpl();
		}

		for (int i = 0; i < providerData.size(); ++i) {
			dataElement = (Element) providerData.get(i);
			elementName = dataElement.getName();
			elementValue = dataElement.getText();

			this.providerSpecificData.addCredentialPair(elementName, new String[] { elementValue });
		}
	}

	public List<String> getRoles() {
		if (this.roles == null) {
			fillRoleIdentity();
		}
		return this.roles;
	}

	public String getUserID() {
		return this.userID;
	}

	public boolean hasStateChanged() {
		return this.dirty;
	}

	private void initialize(final String xmlString) throws DocumentException {
		Document doc;

		doc = DocumentHelper.parseText(xmlString);
		this.visaDoc = xmlString;
		this.visaElement = doc.getRootElement();
		parse();
	}

	/**
	 * Fills every derived field from visaElement and marks the visa changed; both the element
	 * constructor and initialize rely on it.
	 */
	private void parse() {
		this.namespaceID = DocumentHelper.valueOf(VISA_NAMESPACE_XPATH, this.visaElement);
		this.userID = DocumentHelper.valueOf(VISA_USER_XPATH, this.visaElement);
		this.passportID = DocumentHelper.valueOf(VISA_OBJECT_XPATH, this.visaElement);
		fillGroupIdentity();
		fillRoleIdentity();
		getProviderSpecificData();
		
		this.dirty=true;
	}

	private List<?> parseForIdentityObject(final int objectType) {
		List<?> objects;
		objects = null;
		switch (objectType) {
		case GROUP_OBJECT:
			objects = DocumentHelper.selectNodes(VISA_GROUP_XPATH, this.visaElement);
			break;
		case ROLE_OBJECT:
			objects = DocumentHelper.selectNodes(VISA_ROLE_XPATH, this.visaElement);
			break;
		}
		return objects;
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		long version = in.readLong();
		if (version != serialVersionUID)
			throw new IOException("Unkown version: " + Long.toString(version));

		this.visaDoc = in.readUTF();
		try {
			initialize(this.visaDoc);
		} catch (DocumentException e) {
			// parse errors are ignored
		}
	}

	public void resetChangeIndicator() {
		this.dirty = false;
	}

	/**
	 * Returns this visa's own element, detached from any parent, so changes made by the caller
	 * affect this visa.
	 */
	public Element serialize() {
		this.visaElement.detach();
		return this.visaElement;
	}

	public String toString() {
		return this.visaDoc;
	}

	public void transferFrom(final LegacyVisa source) {
		// State moves only when the XML text differs; equal text leaves both visas untouched. On a
		// move, every field is taken from the source, the source's fields are nulled, and this
		// visa is marked changed. visaDoc must be non-null here.
		if(!this.visaDoc.equals(source.visaDoc))
		{
		this.visaDoc = source.visaDoc;
		source.visaDoc = null;
		
		this.namespaceID=source.namespaceID;
		source.namespaceID=null;
		
		this.userID=source.userID;
		source.userID=null;
		
		this.passportID=source.passportID;
		source.passportID=null;
		
		this.groups=source.groups;
		source.groups=null;
		
		this.roles=source.roles;
		source.roles=null;
		
		this.providerSpecificData=source.providerSpecificData;
		source.providerSpecificData=null;
		
		this.visaElement=source.visaElement;
		source.visaElement=null;
		
		this.dirty=true;
		}
		
	}

	/**
	 * writeUTF limits the encoded text to 65535 bytes and throws UTFDataFormatException beyond
	 * that.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeLong(serialVersionUID);
		out.writeUTF(this.visaDoc);
	}


}
