package com.ibm.norbevia.camaaa.internal.admin.cognosns;

import com.ibm.norbevia.camaaa.internal.admin.soap.Account;
import com.ibm.norbevia.camaaa.internal.admin.soap.AccountImpl;
import com.ibm.norbevia.camaaa.internal.admin.soap.BaseClass;
import com.ibm.norbevia.camaaa.internal.admin.soap.GroupImpl;
import com.ibm.norbevia.camaaa.internal.admin.soap.Namespace;
import com.ibm.norbevia.camaaa.internal.admin.soap.NamespaceImpl;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResultImpl;
import com.ibm.norbevia.camaaa.internal.admin.soap.RoleImpl;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchPath;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchPathImpl;
import com.ibm.norbevia.camaaa.internal.common.exception.InternalErrorException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.CMAccessorHTTP;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.XPath;

/**
 * This class is a cache for the Norbevia Namespace.
 *
 */
public class NorbeviaNSCache {

	/**
	 * Requested properties for the anonymous user lookup; the arrayType count is taken from this
	 * array's length, so adding an entry keeps the request consistent.
	 */
	private static final String[] ANONYMOUS_PROPERTIES = { "searchPath", "name", "userName", "ancestors" };

	/**
	 * Properties fetched for every object under the Norbevia namespace; "members" is what feeds the
	 * membership cache.
	 */
	private static final String[] NORBEVIA_NS_PROPERTIES = {"searchPath", "members", "objectClass", "tenantID"};

	/**
	 * Properties returned for each referenced member; searchPath, objectClass and tenantID are
	 * exactly what addMembersToCache reads back.
	 */
	private static final String[] NORBEVIA_NS_REFPROPS = {"searchPath", "objectClass", "tenantID"};

	/**
	 * local-name() matching ignores namespace prefixes, so the response may use any prefix for the
	 * SOAP envelope and body.
	 */
	private final static String QUERY_RESPONSE = "./*[local-name()='Envelope']/*[local-name()='Body']/*[local-name()='queryResponse']";

	private final static XPath QUERY_RESPONSE_ITEMS_XPATH = DocumentHelper.createXPath(QUERY_RESPONSE + "/*[local-name()='queryResult']/*[local-name()='item']");
	private final static XPath MEMBERS_VALUE_ITEM_XPATH = DocumentHelper.createXPath("./*[local-name()='members']/*[local-name()='value']/*[local-name()='item']");
	private final static XPath SEARCHPATH_VALUE_XPATH = DocumentHelper.createXPath("./*[local-name()='searchPath']/*[local-name()='value']");
	private final static XPath SEARCHPATH_XPATH = DocumentHelper.createXPath("./*[local-name()='searchPath']");	
	private final static XPath OBJECTCLASS_VALUE_XPATH = DocumentHelper.createXPath("./*[local-name()='objectClass']/*[local-name()='value']");	
	private final static XPath OBJECTCLASS_XPATH = DocumentHelper.createXPath("./*[local-name()='objectClass']");	
	private final static XPath TENANTID_VALUE_XPATH = DocumentHelper.createXPath("./*[local-name()='tenantID']/*[local-name()='value']");	
	private final static XPath NAME_VALUE_ITEM_XPATH = DocumentHelper.createXPath("./*[local-name()='name']/*[local-name()='value']/*[local-name()='item']");
	private final static XPath USERNAME_VALUE_XPATH = DocumentHelper.createXPath("./*[local-name()='userName']/*[local-name()='value']");
	private final static XPath ANCESTORS_VALUE_ITEM_XPATH = DocumentHelper.createXPath("./*[local-name()='ancestors']/*[local-name()='value']/*[local-name()='item']");
	private final static XPath TITLE_XPATH = DocumentHelper.createXPath("./*[local-name()='title']");	
	private final static XPath LOCALE_XPATH = DocumentHelper.createXPath("./*[local-name()='locale']");	
	private final static XPath VALUE_XPATH = DocumentHelper.createXPath("./*[local-name()='value']");

	/**
	 * Lazily created by getInstance and cleared by destroyInstance, both synchronized on the
	 * class.
	 */
	private static NorbeviaNSCache instance; // Singleton

	private String intDispURL;

	/**
	 * Set only after a load attempt finishes, so a CM failure mid-load leaves it false and the
	 * next call retries.
	 */
	private boolean cacheLoaded;

	private final MembershipCache membershipCache = new MembershipCache();

	private CMAccessorHTTP cmAccessor;

	private QueryResultImpl queryResponse;

	private boolean cmIsDisabled;

	/**
	 * protected constructor for singleton pattern
	 */
	protected NorbeviaNSCache() {
		super();
		cacheLoaded = false;
	}

	/**
	 * Destroy the current instance of the membership cache.
	 */
	public synchronized static void destroyInstance() {
		if (instance != null) {
			// Only the static reference is dropped; callers still holding the old instance keep
			// its cached data.
			instance = null;
		}
	}

	/**
	 * Return the current instance of the membership cache.
	 * 
	 * @return the current instance of the membership cache
	 */
	public synchronized static NorbeviaNSCache getInstance() {
		if (instance == null) {
			instance = new NorbeviaNSCache();
		}

		return instance;
	}

	/**
	 * @param norbeviaNSObject
	 * @param norbeviaNSObjectTenantID
	 * @param objectMembers
	 */
	private void addMembersToCache(BaseClass norbeviaNSObject, String norbeviaNSObjectTenantID, List<Element> objectMembers) {
		// Each member is stored under the member's own tenant, pointing back to the parent with
		// the parent's tenant, so lookups go from child to parent.
		Iterator<Element> theMembers = objectMembers.iterator();
		while (theMembers.hasNext()) {
			Element aMember = theMembers.next();
			String memberSearchPath = DocumentHelper.valueOf(SEARCHPATH_VALUE_XPATH, aMember);
			String memberObjectClass = DocumentHelper.valueOf(OBJECTCLASS_VALUE_XPATH, aMember);
			String memberTenantID = DocumentHelper.valueOf(TENANTID_VALUE_XPATH, aMember);
			// A missing tenantID maps to the empty string, which MembershipCache treats as the
			// public tenant.
			if (memberTenantID == null) {
				memberTenantID = "";
			}
			membershipCache.addMember(norbeviaNSObject, norbeviaNSObjectTenantID, getBaseClassObject(memberSearchPath, memberObjectClass), memberTenantID);
		}
	}

	/**
	 * @return The Anonymous user object
	 */
	public QueryResult getAnonymousUser() throws SoapFaultException {
		// The first call triggers the CM queries; afterwards the cached result is returned, which
		// is null when the anonymous user could not be loaded.
		loadCache();
		return queryResponse;
	}

	/**
	 * Creates a request to retrieve the anonymous user object.
	 * 
	 * @return A document that contains a QueryResult with the anonymous user,
	 *         or null when no CM accessor is available.
	 * @throws SoapFaultException
	 *             when a CM error occurs.
	 */
	private Document getAnonymousUserFromCM() throws SoapFaultException {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" ");
		buffer.append("xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" ");
		buffer.append("xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:bus=\"http://developer.norbevia.com/schemas/bibus/3/\">");
		buffer.append("<SOAP-ENV:Header><bus:biBusHeader xsi:type=\"bus:biBusHeader\"><CAM xsi:type=\"bus:CAM\"/>");
		buffer.append("</bus:biBusHeader></SOAP-ENV:Header><SOAP-ENV:Body><bus:query>");
		buffer.append("<bus:requests xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"bus:queryRequest[]\">");
		buffer.append("<item><search xsi:type=\"xsd:string\">CAMID(\"::Anonymous\")</search>");
		// The arrayType count must match the number of item elements that follow.
		buffer.append("<properties xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"cm:propEnum[" + ANONYMOUS_PROPERTIES.length + "]\">");
		for (int i = 0; i < ANONYMOUS_PROPERTIES.length; i++) {
			buffer.append("<item xsi:type=\"cm:propEnum\">");
			buffer.append(ANONYMOUS_PROPERTIES[i]);
			buffer.append("</item>");
		}
		buffer.append("</properties></item></bus:requests></bus:query>");
		buffer.append("</SOAP-ENV:Body></SOAP-ENV:Envelope>");

		// Without an accessor the request is built but never sent, and null is returned so loaders
		// skip the data.
		if (cmAccessor != null) {
			Document response = cmAccessor.invokeDoc(buffer.toString());
			return response;
		} else {
			return null;
		}
	}

	/**
	 * @param norbeviaNSObjectSearchPath
	 * @param norbeviaNSObjectClass
	 * @return the group, role, account or namespace object, or null for any
	 *         other object class
	 */
	private BaseClass getBaseClassObject(String norbeviaNSObjectSearchPath, String norbeviaNSObjectClass) {
		BaseClass baseClassObject = null;
		SearchPath searchPath = new SearchPathImpl(norbeviaNSObjectSearchPath);

		// Object classes other than these four yield null, which is then stored as a parent or
		// member key as it stands.
		if (norbeviaNSObjectClass.equals("group")) {
			baseClassObject = new GroupImpl(searchPath);
		} else if (norbeviaNSObjectClass.equals("role")) {
			baseClassObject = new RoleImpl(searchPath);
		} else if (norbeviaNSObjectClass.equals("account")) {
			baseClassObject = new AccountImpl(searchPath);
		} else if (norbeviaNSObjectClass.equals("namespace")) {
			baseClassObject = new NamespaceImpl(searchPath);
		}

		return baseClassObject;
	}

	private void getCMAccessor() throws LocalizableException {
		// Created once; a null intDispURL leaves the accessor null, so both CM queries return
		// null.
		if (cmAccessor == null && intDispURL != null) {
			URL theIntDispURL = null;
			try {
				theIntDispURL = new URL(intDispURL);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			// After a MalformedURLException the accessor is still built, with a null URL.
			cmAccessor = new CMAccessorHTTP(theIntDispURL, "CAMSASVC");
		}
	}

	/**
	 * Creates a request to fetch the part of the security tree that contains the
	 * Norbevia Namespace.
	 * 
	 * @return The security tree
	 * @throws SoapFaultException
	 *             when a CM error occurs.
	 */
	private Document getNorbeviaNSFromCM() throws SoapFaultException {
		// Construct request
		StringBuffer buffer = new StringBuffer();
		buffer.append("<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" ");
		buffer.append("xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" ");
		buffer.append("xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:bus=\"http://developer.norbevia.com/schemas/bibus/3/\">");
		buffer.append("<SOAP-ENV:Header><bus:biBusHeader xsi:type=\"bus:biBusHeader\"><CAM xsi:type=\"bus:CAM\"/>");
		buffer.append("</bus:biBusHeader></SOAP-ENV:Header><SOAP-ENV:Body>");
		buffer.append("<cm:query xmlns:cm=\"http://developer.norbevia.com/schemas/bibus/3/\" ");
		buffer.append("xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" ");
		buffer.append("xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">");
		// Selects every descendant of the directory entry whose defaultName is Norbevia, not just
		// its direct children.
		buffer.append("<search xsi:type=\"xsd:string\">camInternal(\"/directory/*[@defaultName='Norbevia']//*\")</search>");
		buffer.append("<properties xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"cm:propEnum[" + NORBEVIA_NS_PROPERTIES.length + "]\">");
		for (int i = 0; i < NORBEVIA_NS_PROPERTIES.length; i++) {
			buffer.append("<item xsi:type=\"cm:propEnum\">");
			buffer.append(NORBEVIA_NS_PROPERTIES[i]);
			buffer.append("</item>");
		}
		buffer.append("</properties>");
		buffer.append("<options xsi:type=\"cm:queryOptions\">");
		// The refProps option asks CM to return the listed properties for each object referenced
		// by "members", so members arrive with their class and tenant.
		buffer.append("<refProps xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"cm:refProp[1]\">");
		buffer.append("<item xsi:type=\"cm:refProp\">");
		buffer.append("<refPropName xsi:type=\"cm:propEnum\">members</refPropName>");
		buffer.append("<properties xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"cm:propEnum[" + NORBEVIA_NS_REFPROPS.length + "]\">");
		for (int i = 0; i < NORBEVIA_NS_REFPROPS.length; i++) {
			buffer.append("<item xsi:type=\"cm:propEnum\">");
			buffer.append(NORBEVIA_NS_REFPROPS[i]);
			buffer.append("</item>");
		}
		buffer.append("</properties></item></refProps></options></cm:query></SOAP-ENV:Body></SOAP-ENV:Envelope>");

		if (cmAccessor != null) {
			Document response = cmAccessor.invokeDoc(buffer.toString());
			return response;
		} else {
			return null;
		}
	}

	/**
	 * @param theCamId
	 * @param tenantID
	 * @return the complete membership of the given object, or null if it has none
	 */
	public LinkedHashSet<BaseClass> getMembership(BaseClass theCamId, String tenantID) throws SoapFaultException {
		loadCache();
		// Returns null rather than an empty set when the object belongs to nothing.
		return membershipCache.getCompleteMembershipOf(theCamId, tenantID);
	}

	/**
	 * Only stores settings; no CM call happens until the first cache access.
	 */
	public void initialize(String theIntDispURL, boolean disableCM) throws LocalizableException {
		intDispURL = theIntDispURL;
		cmIsDisabled = disableCM;
	}

	/**
	 * Loads an Anonymous User as a Norbevia Object within the cache.
	 * 
	 * @param response
	 *            CM response that includes the CAMID.
	 */
	private void loadAnonymousUser(Document response) {
		if (response != null) {
			// Only the first queryResult item is used.
			Element responseItem = DocumentHelper.selectSingleElement(QUERY_RESPONSE_ITEMS_XPATH, response);
			String searchPath = DocumentHelper.valueOf(SEARCHPATH_VALUE_XPATH, responseItem);
			// Prevent re-loading anonymous user.
			if (queryResponse == null && searchPath != null) {
				queryResponse = new QueryResultImpl();
				Account anonymousAccount = new AccountImpl(new SearchPathImpl(searchPath));
				queryResponse.add(anonymousAccount);
				setAnonymousNames(responseItem, anonymousAccount);
				setAnonymousUserName(responseItem, anonymousAccount);
				setAnonymousAncestors(responseItem, anonymousAccount);
			}
		}
	}

	/**
	 * Load the membership and anonymous user cache.
	 * 
	 * @throws SoapFaultException
	 */
	private synchronized void loadCache() throws SoapFaultException {
		// Once loaded, the cache is never refreshed; with CM disabled it stays empty and lookups
		// return null.
		if (!cmIsDisabled && !cacheLoaded) {
			try {
				getCMAccessor();
			} catch (LocalizableException e) {
				// Failure to build the accessor is rethrown as an internal error so callers only
				// need to handle SoapFaultException.
				throw new InternalErrorException(NorbeviaNSCache.class.toString(),e);
			}

			// Fill membership cache
			Document response = getNorbeviaNSFromCM();

			// Membership is loaded before the anonymous user; if the anonymous query throws,
			// cacheLoaded stays false and both loads run again on the next call.
			loadMembershipCache(response);

			// Fill Anonymous cache
			response = getAnonymousUserFromCM();
			loadAnonymousUser(response);

			cacheLoaded = true;
		}
	}
	
	/** Load NorbeviaNSCache 
	 * @param response
	 */
	private void loadMembershipCache(Document response) {
		if (response != null) {
			List<Element> norbeviaObjects = DocumentHelper.selectElements(QUERY_RESPONSE_ITEMS_XPATH, response);
			// Load membership cache
			Iterator<Element> aNorbeviaNSObject = norbeviaObjects.iterator();
			while (aNorbeviaNSObject.hasNext()) {
				processNorbeviaNSObject(aNorbeviaNSObject.next());
			}
		}
	}

	/**
	 * @param aNorbeviaNSObject
	 */
	private void processNorbeviaNSObject(Element aNorbeviaNSObject) {
		List<Element> objectMembers = DocumentHelper.selectElements(MEMBERS_VALUE_ITEM_XPATH, aNorbeviaNSObject);
		// A null list means the object has no members property, so it contributes nothing to the
		// cache.
		if (objectMembers == null) {
			// Enterable namespace groups do not include 'members' as a group property
		} else {
			String norbeviaNSObjectSearchPath = DocumentHelper.valueOf(SEARCHPATH_VALUE_XPATH, aNorbeviaNSObject);
			String norbeviaNSObjectClass = DocumentHelper.valueOf(OBJECTCLASS_VALUE_XPATH, aNorbeviaNSObject);
			String norbeviaNSObjectTenantID = DocumentHelper.valueOf(TENANTID_VALUE_XPATH, aNorbeviaNSObject);

			if (norbeviaNSObjectTenantID == null) {
				norbeviaNSObjectTenantID = "";
			}

			addMembersToCache(getBaseClassObject(norbeviaNSObjectSearchPath, norbeviaNSObjectClass), norbeviaNSObjectTenantID, objectMembers);
		}
	}

	private void setAnonymousAncestors(Element responseItem, Account anonymousAccount) {
		List<Element> ancestors = DocumentHelper.selectElements(ANCESTORS_VALUE_ITEM_XPATH, responseItem);
		if (ancestors != null) {
			Iterator<Element> it = ancestors.iterator();
			while (it.hasNext()) {
				Element anAncestor = it.next();
				String objectclass = DocumentHelper.valueOf(OBJECTCLASS_XPATH, anAncestor);
				// The directory root is skipped; each remaining ancestor replaces the previous
				// one, so only the last non-directory ancestor is kept.
				if (!objectclass.equals("directory")) {
					String theSearchPath = DocumentHelper.valueOf(SEARCHPATH_XPATH, anAncestor);
					Namespace theNamespace = new NamespaceImpl(new SearchPathImpl(theSearchPath));
					String theTitle = DocumentHelper.valueOf(TITLE_XPATH, anAncestor);
					// Hard code the title to English since we don't know the
					// title of the namespace in any other language
					theNamespace.addName(Locale.ENGLISH, theTitle);
					BaseClass[] theAncestors = new BaseClass[1];
					theAncestors[0] = theNamespace;
					anonymousAccount.setAncestors(theAncestors);
				}
			}
		}
	}

	/**
	 * The Anonymous user could have several names -- one for each locale of the
	 * namespace. So we have to gather all the names.
	 * 
	 * @param responseItem
	 * @param anonymousAccount
	 */
	private void setAnonymousNames(Element responseItem, Account anonymousAccount) {
		// Names missing a locale or value are skipped, so partial entries add no blank names.
		List<Element> names = DocumentHelper.selectElements(NAME_VALUE_ITEM_XPATH, responseItem);
		if (names == null) {
			return;
		}
		Iterator<Element> it = names.iterator();
		Element aName;
		String locale;
		String theName;
		while (it.hasNext()) {
			aName = it.next();
			locale = DocumentHelper.valueOf(LOCALE_XPATH, aName);
			theName = DocumentHelper.valueOf(VALUE_XPATH, aName);
			if (locale != null && locale.length() > 0 && theName != null && theName.length() > 0) {
				anonymousAccount.addName(new Locale(locale), theName);
			}
		}
	}

	private void setAnonymousUserName(Element responseItem, Account anonymousAccount) {
		String userName = DocumentHelper.valueOf(USERNAME_VALUE_XPATH, responseItem);
		if (userName != null) {
			anonymousAccount.setUserName(userName);
		}
	}

	/**
	 * This method initializes the cache with the specified response documents
	 * instead of querying Norbevia.
	 * 
	 * @param membershipResponse
	 *            An XML document with the Norbevia Namespace objects
	 * @param anonymousUserResponse
	 *            An XML document with the anonymous user
	 */
	protected void setCache(Document membershipResponse, Document anonymousUserResponse) {
		// Fills the cache from supplied documents without contacting CM; setting cacheLoaded stops
		// loadCache from querying later.
		loadMembershipCache(membershipResponse);
		loadAnonymousUser(anonymousUserResponse);
		cacheLoaded = true;
	}

	/**
	 * This method is used to set the CMAccessorHTTP object.
	 * 
	 * @param theCmAccessor
	 *            A CMAccessorHTTP object
	 */
	public void setCMAccessor(CMAccessorHTTP theCmAccessor) {
		cmAccessor = theCmAccessor;
	}
}
