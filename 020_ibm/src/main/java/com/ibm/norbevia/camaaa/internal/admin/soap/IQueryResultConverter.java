package com.ibm.norbevia.camaaa.internal.admin.soap;

import com.norbevia.CAM_AAA.authentication.IAccount;
import com.norbevia.CAM_AAA.authentication.IBaseClass;
import com.norbevia.CAM_AAA.authentication.IGroup;
import com.norbevia.CAM_AAA.authentication.INamespace;
import com.norbevia.CAM_AAA.authentication.INamespaceFolder;
import com.norbevia.CAM_AAA.authentication.IQueryResult;
import com.norbevia.CAM_AAA.authentication.IRole;
import com.norbevia.CAM_AAA.authentication.IVisa;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;

import java.util.Locale;

/**
 * Converts an IQueryResult into admin-SOAP objects. One instance serves one request: it keeps the
 * result being built, the request namespace, the caller's visa and the requested properties.
 */
public class IQueryResultConverter {

	// The name of the Group/Role member property.
	private static final String MEMBERS_PROPERTY = "members";
	
	// The high level namespace object associated with this request.
	private final Namespace namespace;
	// The RequestContext associated to this request.
	private final RequestContext requestContext;
	// The Java representation for the SOAP queryResult.
	private QueryResult queryResult;
	// The queryOptions made by the client.
	private final QueryOptions queryOptions;

	/**
	 * This class holds a string paired with its Locale.
	 */

	private class LocalizedString {
		private final Locale locale;
		private final String str;
		
		/**
		 * Constructs a string associated to a Locale.
		 * @param theString the string to be constructed.
		 * @param theLocale the associated Locale.
		 */
		LocalizedString(
				final String theString,
				final Locale theLocale
			){
			str = theString;
			locale = theLocale;
		}
		
		/**
		 * Returns the locale as a Locale object.
		 * @return theLocale
		 */
		Locale getLocale(){
			return locale;
		}
		
		/**
		 * Returns the string represented by this object.
		 * @return string.
		 */
		String getStr(){
			return str;
		}
	}
	
	/**
	 * Each sub-converter holds a reference back to this instance to reach the shared query result,
	 * namespace and visa.
	 */
	private final IAccountConverter accountConverter = new IAccountConverter(this);
	private final IRoleConverter roleConverter = new IRoleConverter(this);
	private final IGroupConverter groupConverter = new IGroupConverter(this);
	private final INamespaceConverter namespaceConverter = new INamespaceConverter(this);
	private final INamespaceFolderConverter namespaceFolderConverter = new INamespaceFolderConverter(this);
	
	// the requesting user's visa, containing account and membership info.
	private final IVisa visa;

	// properties - names of the properties the client wants. This is used to filter out
	// properties on the resulting data returned to the client, after the query has been executed
	private final String[] properties;

	
	public IQueryResultConverter(Namespace theNamespace, RequestContext theRequestContext, QueryOptions theQueryOptions, IVisa theVisa, String[] theProps) {
		namespace = theNamespace;
		queryOptions = theQueryOptions;
		requestContext = theRequestContext;
		visa = theVisa;
		properties = theProps;
	}
	
	/**
	 * Maps an object to its admin-SOAP class name; unsupported types give null.
	 */
	private static String getObjectClassString(IBaseClass theIBaseClass) {

		String ret = null;
		
		if (theIBaseClass instanceof INamespace) {
			ret = "namespace";
		}else if (theIBaseClass instanceof INamespaceFolder) {
			ret = "namespaceFolder";
		}else if (theIBaseClass instanceof IAccount) {
			ret = "account";
		}else if (theIBaseClass instanceof IGroup) {
			ret = "group";
		}else if (theIBaseClass instanceof IRole) {
			ret = "role";
		}
		return ret;
	}
	
	/**
	 * Converts a camaaa-SDK representation of an object (IBaseClass instance) into
	 * an admin-SOAP representation of the object (BaseClass instance).
	 * 
	 * @param prop the properties to populate
	 * @param iBaseClass the object to convert
	 * @return a BaseClass object, or null if the object type is not supported
	 * @throws SoapFaultException 
	 */
	private BaseClass convertToBaseClass(String[] prop, IBaseClass iBaseClass) throws SoapFaultException{

		// Unlike getSearchPath, this keeps the object ID even for namespaces.
		SearchPath searchPath = new SearchPathImpl(namespace.getSearchPath().getNamespaceID(),iBaseClass.getObjectID());
		BaseClass baseClass = null;
		// Unsupported types produce no object, so the returned array may contain nulls.
		if (iBaseClass instanceof INamespace) {
			baseClass = queryResult.create(searchPath, "namespace");
		}else if (iBaseClass instanceof INamespaceFolder) {
			baseClass = queryResult.create(searchPath, "namespaceFolder");
		}else if (iBaseClass instanceof IAccount) {
			baseClass = queryResult.create(searchPath, "account");
		}else if (iBaseClass instanceof IGroup) {
			baseClass = queryResult.create(searchPath, "group");
		}else if (iBaseClass instanceof IRole) {
			baseClass = queryResult.create(searchPath, "role");
		}
		
		// extract data from theIBaseClass and populate baseClass accordingly
		// populateBaseClass may throw a SoapFault exception
		if (baseClass != null) {
			populateBaseClass(prop, baseClass, iBaseClass);
		}

		return baseClass;
	}

	
	/**
	 * Converts camaaa SDK representations of the objects (IBaseClass[])
	 * into admin SOAP representations of the objects (BaseClass[]).
	 * 
	 * @param from
	 * @return BaseClass[]
	 * @throws SoapFaultException 
	 */
	BaseClass[] convertToBaseClassArray(IBaseClass[] from, String[] prop) throws SoapFaultException{

		// The output keeps the input length and order; entry i matches from[i].
		BaseClass[] to = new BaseClass[from.length];
		for (int i = 0; i < to.length; i++) {
			to[i] = convertToBaseClass(prop, from[i]);
		}
		
		return to;
	}

	
	/**
	 * Returns a LocalizedString for populating the BaseClass.
	 * @param theObject the IBaseClass used to populate instance.
	 * <p>
	 * In this order, it tries to get the name using the contentLocale,
	 * then the serverLocale, then the first element in he available
	 * Locales list. If it can't get a value, return empty string
	 * and the default Locale.
	 */
	private LocalizedString getDefaultName(
		final IBaseClass theObject
	){
		//Try contentLocale first
		Locale locale = requestContext.getContentLocale();
		String value = theObject.getName(locale);
		// Try serverLocale next
		if (value == null){
			locale = requestContext.getServerLocale();
			value = theObject.getName(locale);
		}
		// If that doesn't work get the localeList and get the first value
		if (value == null){
			Locale[] availableLocales = theObject.getAvailableNameLocales();
			// Guards against both a null and an empty locale list before taking the first entry.
			if (availableLocales != null && availableLocales.length > 0){
				locale = availableLocales[0];
				value = theObject.getName(locale);
			}
		}
		
		if (value == null){
			// assign empty string as last resort
			value = "";
			// Get the default Locale
			locale = Locale.getDefault();
		}
		
		return new LocalizedString(value, locale);
	}
	
	/**
	 * Converts a IBaseClass instance in to a SearchPath instance.
	 * For a namespace the object ID is left out of the search path.
	 * 
	 * @param theIBaseClass
	 * @return a SearchPath for theIBaseClass
	 * @throws SoapFaultException 
	 */
	private SearchPath getSearchPath(
			final IBaseClass theIBaseClass
	) throws SoapFaultException{
		
		final String objectId;
		
		// A namespace is identified by the namespace ID alone, so its object ID is left out; this
		// must match how existing results are looked up.
		if (theIBaseClass instanceof INamespace){
			objectId = null;
		} else {
			objectId = theIBaseClass.getObjectID();
		}
		
		// create a SearchPath ref for theIBaseClass, using elements taken from the request namespace ref
		final SearchPath searchPath = new SearchPathImpl(
			namespace.getSearchPath().getNamespaceID(),
			objectId
		);
		
		return searchPath;
	}
	
	/**
	 * Harvest the ancestor data from theIBaseClass and populate
	 * theBaseClass with same. No double checking/validation will be done
	 * when the data is being copied from the IBaseClass into the BaseClass.
	 * 
	 * @param theBaseClass BaseClass instance.
	 * @param theIBaseClass Camaaa representation for the same object.
	 * @throws SoapFaultException
	 */
	void populateAncestors(BaseClass theBaseClass, IBaseClass theIBaseClass) throws SoapFaultException {
		// provide values only for properties not already set in theBaseClass
		if (theBaseClass.getAncestors() == null) {
			BaseClass[] ancestors = null;
			IBaseClass[] iAncestors = theIBaseClass.getAncestors();
			if (iAncestors != null) {
				ancestors  = new BaseClass[iAncestors.length];
				for (int i = 0; i < iAncestors.length; i++) {
					String objectID = iAncestors[i].getObjectID();
					String objectClass = getObjectClassString(iAncestors[i]);
					final LocalizedString title = getDefaultName(iAncestors[i]);
					// Needs queryResult to be set, so this may only run after populateQueryResult
					// has started.
					ancestors[i] = queryResult.create(new SearchPathImpl(namespace.getSearchPath().getNamespaceID(),objectID), objectClass);
					ancestors[i].addName(title.getLocale(), title.getStr());
				}
				theBaseClass.setAncestors(namespace, ancestors);
			} else {
				// No ancestors gives an empty array, not null, so a second call still sees them as
				// set.
				theBaseClass.setAncestors(namespace, new BaseClass[0]); //return empty array
			}
		}
	}

	/**
	 * Populates the admin-SOAP BaseClass instance with those properties
	 * required by the client. The admin-SOAP BaseClass instance would have been
	 * created by a call to the IQueryResultConverter.convertToBaseClass method.
	 * 
	 * @param prop
	 * @param baseClass
	 * @param iBaseClass
	 * @throws SoapFaultException 
	 */
	private void populateBaseClass(String[] prop, BaseClass baseClass, IBaseClass iBaseClass) throws SoapFaultException {
		
		// With no requested properties the object keeps only its identity from creation.
		if (prop == null || prop.length == 0) return;
		//Start down the path of populating the BaseClass
		if (iBaseClass instanceof INamespace){
			namespaceConverter.populateNamespace((Namespace)baseClass, (INamespace)iBaseClass, prop);
		} else if (iBaseClass instanceof INamespaceFolder){
			namespaceFolderConverter.populateNamespaceFolder((NamespaceFolder)baseClass, (INamespaceFolder)iBaseClass, prop);
		} else if (iBaseClass instanceof IAccount){
			accountConverter.populateAccount((Account)baseClass, (IAccount)iBaseClass, prop, visa);
		} else if (iBaseClass instanceof IGroup){
			groupConverter.populateGroup((Group)baseClass, (IGroup)iBaseClass, prop);
		} else if (iBaseClass instanceof IRole){
			roleConverter.populateRole((Role)baseClass, (IRole)iBaseClass, prop);
		}
	}
		
	/**
	 * Member-of data comes from the caller's visa, so it is filled only when the queried account
	 * is the caller's own; other accounts are left without it.
	 */
	void populateMemberOf(Account theAccount, IAccount theIAccount) throws SoapFaultException {
		
		// populate memberOf properties from visa info associated with this user request
		String accountID = theIAccount.getObjectID();
		String visaAccountID = visa.getAccount().getObjectID();
		if (accountID.equals(visaAccountID)) {
		
			// create a member child/group SoapObject instance to hold the children/groups data
			// pull children/groups data from the Visa. The account queried is the current user
			// so we don't need to run a query.
			IGroup[] groups = visa.getGroups();
			IRole[] roles = visa.getRoles();
			
			// Example: 2 roles and 3 groups give an array of 5, roles at 0–1 then groups at 2–4.
			int length = 0;
			if (roles != null) {
				length = roles.length;
			}

			if (groups != null) {
				length += groups.length;
			}

			// Nothing to set when the visa has no roles or groups; memberOf then stays unset.
			if (length == 0) {
				return;
			}

			IBaseClass[] baseClasses = new IBaseClass[length];
			// copy roles data into baseClasses
			int i = 0;
			if (roles != null) {
				System.arraycopy(roles, 0, baseClasses, i, roles.length);
				i = roles.length;
			}

			// copy groups data into baseClasses
			if (groups != null) {
				System.arraycopy(groups, 0, baseClasses, i, groups.length);
			}
			
			// Convert baseClasses to BaseClass types and store the new set in the BaseClass calling entity.
			String[] props = new String[]{};		
			BaseClass[] members = convertToBaseClassArray(baseClasses, props);
			theAccount.setMemberOf( members );
		}
	}
	
	/**
	 * Create the QueryResult from the IQueryResult.
	 * @param theiQueryResult
	 * @param theQueryResult
	 * @throws SoapFaultException
	 */
	public void populateQueryResult(
			final IQueryResult theiQueryResult,
			final QueryResult theQueryResult
	) throws SoapFaultException{
		
		// Save storage for our single use query
		queryResult = theQueryResult;
		// Ensure we have objects to process
		IBaseClass[] iBaseClasses = theiQueryResult.getObjects();
		if (iBaseClasses == null){
			return;
		}
		// Iterate over classes copying them into the queryResult
		for (int i=0; i < iBaseClasses.length; i++){
			// Can't process a null object.
			if (iBaseClasses[i] == null){
				continue;
			}
			// The baseClass that will be appended to the result...if result already exists
			// we want it first.
			final BaseClass baseClass = theQueryResult.get(getSearchPath(iBaseClasses[i]));
			
			if (baseClass != null){
				// Populate the data...it's already created
				this.populateBaseClass(properties, baseClass, iBaseClasses[i]);
			} else {
				// Create the baseClass structure
				BaseClass newBaseClass = this.convertToBaseClass(properties, iBaseClasses[i]);
				// Unsupported types convert to null, and that null is still passed to add.
				queryResult.add(newBaseClass);
			}
		}
	}

	/**
	 * Converts the members into BaseClass instances populated with the
	 * member reference properties required by the client.
	 * @param from IBaseClass[] array
	 * @return BaseClass[] of the members, or null if from is null
	 * @throws SoapFaultException 
	 */


	BaseClass[] poulateMembers(IBaseClass[] from) throws SoapFaultException {
		
		// Members use the client's reference properties for "members", not the top-level property
		// list.
		String []  prop = queryOptions.getRefProps(MEMBERS_PROPERTY);
		if (from != null) {
			return convertToBaseClassArray(from, prop);
		}
		
		return null;
	}



}
