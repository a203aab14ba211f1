package com.norbevia.cogHelperLibs.c10;

import com.norbevia.developer.schemas.bibus._3.AuthoredReport;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.developer.schemas.bibus._3.CAM;
import com.norbevia.developer.schemas.bibus._3.CAMException;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.QueryOptions;
import com.norbevia.developer.schemas.bibus._3.SearchPathMultipleObject;
import com.norbevia.developer.schemas.bibus._3.Sort;
import com.norbevia.developer.schemas.bibus._3.UpdateOptions;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Stub;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Element;

/**
 * Thin client over the Norbevia content manager service. One of the init overloads must succeed
 * before the query and update methods are used, because they call through _connection without a
 * null check. Query helpers log failures and return null or an empty array rather than throwing.
 */
public class Norbevia10ClientBase {
	private NamespaceLogin[]		_authenticatedNamespaces = new NamespaceLogin[0];
	private final Log				_logger = LogFactory.getLog(Norbevia10ClientBase.class);
	/**
	 * Read once at construction, so changing the log level later does not turn the guarded debug
	 * output on or off for an existing instance.
	 */
	private final boolean			_isDebug;

	private boolean					_isInit;

	private C10Connect		_connection;
	private String					_camPassport = null;
	/**
	 * Differs from _camPassport only in the passport-based init. That overload keeps the passport
	 * passed in here and the one returned by the server in this field; the logon overloads set
	 * both to the same value.
	 */
	private String					_camPassportActual = null;
	private String					_c8Url = null;
	
	public Norbevia10ClientBase() {
		this._isInit = false;
		this._isDebug = _logger.isDebugEnabled();
		if (_isDebug) {
			_logger.debug("CVS ID: $Id: Norbevia10ClientBase.java,v 1.2 2012/05/16 10:44:57 devuser Exp $");
			String javaVersion = System.getProperty("java.version");
			_logger.debug("Java version: " + javaVersion);
		}
	}

	/**
	 * 
	 * @param camPassport - can be null or zero-length string
	 * @param c8Url 
	 * @return The passport that was passed in
	 * @throws Exception 
	 */
	public String init(String camPassport, String c8Url) throws Exception {
		if (_isDebug) {
			_logger.debug("Method init called using passport");
		}

		// Checked before any connection is made, so a missing URL leaves the previous connection
		// and state untouched.
		if (c8Url == null || c8Url.length() == 0) {
			_logger.error("Missing or invalid CM URL - cannot init");
			C10ConnectionException authEx = new C10ConnectionException(2);
			throw(authEx);
		}
		
		try {
			// A new connection replaces any earlier one without destroying it; call destroy()
			// first if the old one must be released.
			this._connection = new C10Connect();
			this._connection.connectToNorbeviaServer(c8Url);
			// A null or empty passport still connects and marks the object initialised, but no
			// passport is set on the connection and _camPassportActual keeps its previous value.
			if (camPassport != null && camPassport.length() > 0) {
				String camPassportReturn = LogonTools.setPassport(this._connection, camPassport);
				this._camPassportActual = camPassportReturn;
			}
		} catch (C10ConnectionException e) {
			this._logger.info("Caught C8AuthenticationException");
			Exception assocEx = e.getAssociatedException();
			if (assocEx != null) {
				this._logger.info("Source exception was: " + assocEx.getMessage(), assocEx);
			}
			throw(e);
		} catch (Exception e) {
			this._logger.error("Caught Exception during init()", e);
			throw(e);
		}

		// State is written only after the connection and passport step succeeded, so a thrown
		// exception leaves _isInit unchanged.
		this._camPassport = camPassport;
		this._isInit = true;
		return(camPassport);
	}

	/**
	 * Authenticates against the namespace specified and records that the object has logged in. (Just a convenience method)
	 * 
	 * @param namespaceId
	 * @param userId
	 * @param password
	 * @return The generated passport
	 * 
	 * @throws Exception
	 */
	public String init(String namespaceId, String userId, String password, String c8Url) throws Exception {
		if (this._isDebug) {
			this._logger.debug("Method init called using username and password");
		}

		NamespaceLogin nsLogin = new NamespaceLogin(namespaceId, userId, password);
		return(init(new NamespaceLogin[] {nsLogin}, c8Url));
	}

	/**
	 * Authenticates against the namespace specified and records that the object has logged in.
	 * 
	 * @param namespaceLogin - the NamespaceLogin object
	 * @return The generated passport
	 * 
	 * @throws Exception
	 */
	public String init(NamespaceLogin namespaceLogin, String c8Url) throws Exception {
		if (this._isDebug) {
			_logger.debug("Method init called using single NamespaceLogin");
		}

		if (namespaceLogin == null) {
			this._logger.error("Passed bad (null) namespace login - cannot init");
			C10ConnectionException authEx = new C10ConnectionException(2);
			throw(authEx);
		}
		
		return(init(new NamespaceLogin[] {namespaceLogin}, c8Url));
	}
	
	/**
	 * 
	 * @param namespaces - can be null or zero-length (although then there's really not much point to this method call)
	 * @return The generated passport
	 */
	public String init(NamespaceLogin[] namespaces, String c8Url) throws Exception {
		// An empty or null array is allowed: the loop below does nothing, the method returns null,
		// and the object is still marked initialised with a connection but no logon.
		final NamespaceLogin[] loginNamespaces;
		String camPassport = null;
		if (_isDebug) {
			_logger.debug("Method init called using namespaces overload");
		}

		if (namespaces == null || namespaces.length == 0) {
			_logger.debug("No login namespaces supplied");
			loginNamespaces = new NamespaceLogin[0];
		}
		else {
			loginNamespaces = namespaces;
		}

		if (c8Url == null || c8Url.length() == 0) {
			this._logger.error("Missing or invalid CM URL - cannot init");
			C10ConnectionException authEx = new C10ConnectionException(2);
			throw(authEx);
		}

		try {
			this._connection = new C10Connect();
			this._connection.connectToNorbeviaServer(c8Url);
			// The list is filled as each namespace is reached, so during the loop it may briefly
			// hold entries that have not logged on yet. Both catch blocks reset it to empty, so
			// after a failure no namespace is reported as authenticated.
			this._authenticatedNamespaces = new NamespaceLogin[loginNamespaces.length];
			for (int i=0;i<loginNamespaces.length;i++) {
				NamespaceLogin thisNs = loginNamespaces[i];
				this._authenticatedNamespaces[i] = thisNs;
				String nsId = thisNs.getNamespaceId();
				String nsUser = thisNs.getNamespaceUser();
				String nsPassword = thisNs.getNamespacePassword();
				if (_isDebug) {
					this._logger.debug("Logging into namespace: " + nsId);
				}
				// Every namespace logs on through the same connection, and only the passport from
				// the last logon is kept. For example, with two namespaces the returned passport
				// is the one from the second quickLogon call.
				camPassport = LogonTools.quickLogon(this._connection, nsId, nsUser, nsPassword);
				if (_isDebug) {
					_logger.debug("Got passport");
				}
			}
		} catch (C10ConnectionException e) {
			this._logger.info("Caught C8ConnectionException");
			Exception assocEx = e.getAssociatedException();
			if (assocEx != null) {
				this._logger.info("Source exception was: " + assocEx.getMessage(), assocEx);
			}
			this._authenticatedNamespaces = new NamespaceLogin[0];
			throw(e);
		} catch (Exception e) {
			this._logger.error("Caught Exception during init()", e);
			this._authenticatedNamespaces = new NamespaceLogin[0];
			throw(e);
		}

		// These fields are written only after every namespace logged on; any failure above throws
		// before this point.
		this._isInit = true;
		this._camPassport = camPassport;
		this._camPassportActual = camPassport;
		this._c8Url = c8Url;
		return(camPassport);
	}

	/**
	 * 
	 * @param credentialsXml - the credentials XML used to log on; must not be null or empty
	 * @return The generated passport
	 */
	public String initUsingCredential(String credentialsXml, String c8Url) throws Exception {
		String camPassport = null;
		if (_isDebug) {
			this._logger.debug("Method initUsingCredential called");
		}

		if (c8Url == null || c8Url.equals("")) {
			_logger.error("Missing or invalid CM URL - cannot init");
			C10ConnectionException authEx = new C10ConnectionException(2);
			throw(authEx);
		}

		// Unlike the namespace overload, empty credentials are rejected here rather than treated
		// as "no logon".
		if (credentialsXml == null || credentialsXml.equals("")) {
			_logger.error("Missing or invalid credentialsXml - cannot init");
			C10ConnectionException authEx = new C10ConnectionException(2);
			throw(authEx);
		}
		
		// Cleared before connecting because credential logon does not go through NamespaceLogin,
		// so no namespaces are reported as authenticated even when it succeeds.
		this._authenticatedNamespaces = new NamespaceLogin[0];

		try {
			this._connection = new C10Connect();
			this._connection.connectToNorbeviaServer(c8Url);
			if (_isDebug) {
				this._logger.debug("Logging in...");
			}
			camPassport = LogonTools.quickLogon(this._connection, credentialsXml);
			if (_isDebug) {
				_logger.debug("Got passport");
			}
		} catch (C10ConnectionException e) {
			this._logger.info("Caught C8ConnectionException");
			Exception assocEx = e.getAssociatedException();
			if (assocEx != null) {
				this._logger.info("Source exception was: " + assocEx.getMessage(), assocEx);
			}
			throw(e);
		} catch (Exception e) {
			this._logger.error("Caught Exception during init()", e);
			throw(e);
		}

		this._isInit = true;
		this._camPassport = camPassport;
		this._camPassportActual = camPassport;
		this._c8Url = c8Url;
		return(camPassport);
	}

	/**
	 * 
	 * @param credentialsXml - the credentials XML documents used to log on; must not be null or zero-length
	 * @return The generated passport
	 */
	public String initUsingCredential(String[] credentialsXml, String c8Url) throws Exception {
		String camPassport = null;
		if (_isDebug) {
			this._logger.debug("Method initUsingCredential called");
		}

		if (c8Url == null || c8Url.equals("")) {
			_logger.error("Missing or invalid CM URL - cannot init");
			C10ConnectionException authEx = new C10ConnectionException(2);
			throw(authEx);
		}

		// An empty array is rejected; a non-empty array may still contain null or empty entries,
		// which are passed to quickLogon as given.
		if (credentialsXml == null || credentialsXml.length == 0) {
			_logger.error("Missing or invalid credentialsXml - cannot init");
			C10ConnectionException authEx = new C10ConnectionException(2);
			throw(authEx);
		}
		
		_authenticatedNamespaces = new NamespaceLogin[0];

		try {
			this._connection = new C10Connect();
			this._connection.connectToNorbeviaServer(c8Url);
			if (_isDebug) {
				this._logger.debug("Logging in...");
			}
			camPassport = LogonTools.quickLogon(this._connection, credentialsXml);
			if (_isDebug) {
				_logger.debug("Got passport");
			}
		} catch (C10ConnectionException e) {
			this._logger.info("Caught C8ConnectionException");
			Exception assocEx = e.getAssociatedException();
			if (assocEx != null) {
				this._logger.info("Source exception was: " + assocEx.getMessage(), assocEx);
			}
			throw(e);
		} catch (Exception e) {
			this._logger.error("Caught Exception during init()", e);
			throw(e);
		}

		this._isInit = true;
		this._camPassport = camPassport;
		this._camPassportActual = camPassport;
		this._c8Url = c8Url;
		return(camPassport);
	}

	
	public boolean isInit() {
		return(this._isInit);
	}
	
	/**
	 * Releases the connection but leaves _isInit and the passports as they are, so isInit() can
	 * still return true afterwards. isConnectionValid() reports false because it checks the
	 * connection.
	 */
	public void destroy() {
		if (this._connection != null) {
			try {
				this._connection.destroy();
			} catch (Exception e) {
				// Teardown failures are ignored so the reference below is always cleared.
				; // don't care
			}
			this._connection = null;
		}
	}

	/**
	 * Returns an array (possibly empty) of the namespaces authenticated against by the object
	 * @return
	 */
	public NamespaceLogin[] getAuthenticatedNamespaces() {
		// Returns the internal array itself, so changes made by the caller are visible to this
		// object.
		return(this._authenticatedNamespaces);
	}

	/**
	 * This returns a newly-queried object from the cm (i.e. information was re-queried and the item returned) based on the object that was passed in.
	 * <p>A typical use would be to pass this method the object returned from the {@link #queryItem} method, which is useful when trying to perform some form of update on the instance, 
	 * e.g. in a model update. Note that you do not necessarily need to re-query an object after updating it - if you do not then
	 * the true current state of the object cannot be guaranteed, but it may be more efficient to not re-query it. It really just depends on what you are doing.
	 * 
	 * @param item - BaseClass instance to re-query
	 * @return - a newly-returned BaseClass instance, or null on error. Note that if more than one object was returned in the query only the first will be used.
	 */
	public BaseClass reQuery(BaseClass item) {
		return(this.reQuery(item, null));
	}

	/**
	 * This returns a newly-queried object from the cm (i.e. information was re-queried and the item returned) based on the object that was passed in.
	 * <p>A typical use would be to pass this method the object returned from the {@link #queryItem} method, which is useful when trying to perform some form of update on the instance, 
	 * e.g. in a model update. Note that you do not necessarily need to re-query an object after updating it - if you do not then
	 * the true current state of the object cannot be guaranteed, but it may be more efficient to not re-query it. It really just depends on what you are doing.
	 * 
	 * @param item - BaseClass instance to re-query
	 * @param queryProps - PropEnum array containing search properties to return. Can be null. 
	 * @return - a newly-returned BaseClass instance, or null on error. Note that if more than one object was returned in the query only the first will be used.
	 */
	public BaseClass reQuery(BaseClass item, PropEnum[] queryProps) {
		// The item must not be null; only its search path is used, and the query runs again with
		// queryProps, which default to searchPath, storeID and defaultName.
		String itemPath = null;
		if (item.getSearchPath() != null) {
			itemPath = item.getSearchPath().getValue();
			if (_isDebug) {
				this._logger.debug("Method reQuery called for item '" + itemPath + "'");
			}
			BaseClass[] results = this.queryItem(itemPath, queryProps);
			// queryItem never returns null, so an empty array is the only "not found" signal. A
			// query error also arrives here as an empty array.
			if (results.length == 0) {
				_logger.warn("Got NO results from reQuery call on item: " + itemPath);
				return(null);
			}
			if (results.length != 1) {
				_logger.warn("Got unexpected number of results from reQuery call: " + results.length);
			}
			// When the path matches several objects the first one in server order is returned,
			// after a warning.
			return(results[0]);
		}
		else {
			this._logger.error("Item search path null!");
			return(null);
		}
	}

	/**
	 * @param itemSp - search path to query, e.g. "/s_model"
	 * @return - the queried BaseClass[] (never null). If the search path returns zero objects the array will be of length zero. You MUST check the array length before using it, as the array may contain 0 to many items!
	 */
	public BaseClass[] queryItem(String itemSp) {
		return(queryItem(itemSp, null, null, null));
	}

	/**
	 * @param itemSp - search path to query, e.g. "/s_model"
	 * @param queryProps - PropEnum array containing search properties to return. Can be null (in which case the default is equivalent to using "PropEnum.searchPath, PropEnum.storeID, PropEnum.defaultName"). 
	 * @return - the queried BaseClass[] (never null). If the search path returns zero objects the array will be of length zero. You MUST check the array length before using it, as the array may contain 0 to many items!
	 */
	public BaseClass[] queryItem(String itemSp, PropEnum[] queryProps) {
		return(queryItem(itemSp, queryProps, null, null));
	}
	
	/**
	 * @param itemSp - search path to query, e.g. "/s_model"
	 * @param queryProps - PropEnum array containing search properties to return. If null then the default queryProps (see queryItem method for more details) will be returned 
	 * @param sort - allows you to specify a sorting method. If null then represents equivalent of new Sort[0].
	 * @param queryOptions - QueryOptions. If null then a new QueryOptions is used.
	 * @return - the queried BaseClass[] (never null). If the search path returns zero objects the array will be of length zero. You MUST check the array length before using it, as the array may contain 0 to many items!
	 */
	public BaseClass[] queryItem(String itemSp, PropEnum[] queryProps, Sort[] sort, QueryOptions queryOptions) {
		if (_isDebug) {
			this._logger.debug("Method queryItem called for item: " + itemSp);
		}
		
		// Invalid input is reported through an empty array, like "not found", so callers cannot
		// tell the two apart.
		if (itemSp == null || itemSp.length() == 0) {
			this._logger.error("Item search path null or empty!");
			return(new BaseClass[0]);
		}
		
		final PropEnum[] queryPropsUse;
		final Sort[] sortUse;
		final QueryOptions queryOptionsUse;
		
		try {
			SearchPathMultipleObject sp = new SearchPathMultipleObject(itemSp);
			if (queryProps == null) {
				if (_isDebug) {
					_logger.debug("Generating default queryProps");
				}
				// Default property set. Callers that need other fields, such as specification,
				// must pass them explicitly.
				queryPropsUse = new PropEnum[] {PropEnum.searchPath, PropEnum.storeID, PropEnum.defaultName};
			}
			else {
				queryPropsUse = queryProps;
			}
			
			if (sort == null) {
				sortUse = new Sort[0];
			}
			else {
				sortUse = sort;
			}
			
			if (queryOptions == null) {
				queryOptionsUse = new QueryOptions();
			}
			else {
				queryOptionsUse = queryOptions;
			}
			
			BaseClass[] queryResult = this._connection.getCMService().query(sp, queryPropsUse, sortUse, queryOptionsUse);
			// Both a null and an empty server result become a new empty array, keeping the
			// never-null contract.
			if (queryResult != null && queryResult.length != 0) {
				return(queryResult);
			}
			if (_isDebug) {
				this._logger.debug("Attempt to query item produced no results.");
			}
			return(new BaseClass[0]);
		} catch (AxisFault e) {
			// The fault string, the detail elements and the headers are logged separately because
			// the fault message alone usually does not carry the content manager error detail.
			String faultString = e.getFaultString();
			_logger.error("AxisFault in query item() for '" + itemSp + "': " + faultString, e);
			Element[] detailsEls = e.getFaultDetails();
			if (detailsEls != null) {
				for (int i=0;i<detailsEls.length;i++) {
					Element thisDetailsEl = detailsEls[i];
					if (thisDetailsEl == null) {
						_logger.warn("Null details element at index: " + i);
					}
					else {
						_logger.info("AxisFault details " + i + ": " + thisDetailsEl);
					}
				}
			}
			@SuppressWarnings("rawtypes")
			ArrayList headersList = e.getHeaders();
			if (headersList != null) {
				@SuppressWarnings("rawtypes")
				Iterator it = headersList.iterator();
				while (it.hasNext()) {
					_logger.info("AxisFault header: " + it.next());
				}
			}
			// Faults are swallowed and return an empty array, the same as an empty result.
			return(new BaseClass[0]);
		} catch (Exception e) {
			this._logger.error("Exception in query item() for: " + itemSp, e);
			return(new BaseClass[0]);
		}
	}	
	
	/**
	 * @param itemSp - search path to query, e.g. "/s_model". This must only return one item!
	 * @return - the item default name, or null if the object could not be found
	 */
	public String getItemDefaultName(String itemSp) {
		if (_isDebug) {
			this._logger.debug("Method getItemDefaultName() called for item: " + itemSp);
		}

		if (itemSp == null || itemSp.length() == 0) {
			this._logger.debug("Bad (empty) item search path provided to getItemDefaultName()");
			return(null);
		}
		
		try {
			PropEnum[] queryProps = {PropEnum.defaultName};
			BaseClass[] resultBcArr = this.queryItem(itemSp, queryProps);
			if (resultBcArr == null || resultBcArr.length == 0) {
				if (_isDebug) {
					this._logger.debug("No items returned in getItemDefaultName() for path: " + itemSp); 
				}
				return(null);
			}
			
			if (resultBcArr.length > 1) {
				this._logger.warn("Method getItemDefaultName() passed a path that returns multiple objects - only using first.  Path was: " + itemSp);
			}
			
			// Only defaultName was requested, so other properties on this object are not filled
			// in.
			String defaultName = resultBcArr[0].getDefaultName().getValue();
			if (_isDebug) {
				this._logger.debug("Returning: " + defaultName);
			}
			return(defaultName);
		}
		catch(Exception e) {
			this._logger.error("Exception in getItemDefaultName() for item: " + itemSp, e);
			return(null);
		}
	}
	
	/**
	 * @param itemSp - search path to query, e.g. "/s_model". This must only return one item!
	 * @return - the item storeID, or null if the object could not be found
	 */
	public String getItemStoreId(String itemSp) {
		if (_isDebug) {
			this._logger.debug("Method getItemStoreId() called for item: " + itemSp);
		}

		if (itemSp == null || itemSp.length() == 0) {
			this._logger.debug("Bad (empty) item search path provided to getItemStoreId()");
			return(null);
		}
		
		try {
			PropEnum[] queryProps = {PropEnum.storeID};
			BaseClass[] resultBcArr = this.queryItem(itemSp, queryProps);
			if (resultBcArr == null || resultBcArr.length == 0) {
				if (_isDebug) {
					this._logger.debug("No items returned in getItemStoreId() for path: " + itemSp); 
				}
				return(null);
			}
			
			if (resultBcArr.length > 1) {
				this._logger.warn("Method getItemStoreId() passed a path that returns multiple objects - only using first.  Path was: " + itemSp);
			}
			
			// Returns the store ID string taken from the nested value object. Any null along that
			// chain is caught below and gives null.
			String storeId = resultBcArr[0].getStoreID().getValue().get_value();
			if (_isDebug) {
				this._logger.debug("Returning: " + storeId);
			}
			return(storeId);
		}
		catch(Exception e) {
			this._logger.error("Exception in getItemStoreId() for item: " + itemSp, e);
			return(null);
		}
	}

	/**
	 * @param itemSp - search path portion to query. MUST include folder, e.g. "/s_my_model"
	 * @return - the item searchPath, or null if the object could not be found
	 */
	public String getItemSearchPath(String itemSp) {
		if (_isDebug) {
			this._logger.debug("Method getItemSearchPath() called for item: " + itemSp);
		}

		if (itemSp == null || itemSp.length() == 0) {
			this._logger.debug("Bad (empty) item search path provided to getItemSearchPath()");
			return(null);
		}
		
		try {
			PropEnum[] queryProps = {PropEnum.searchPath};
			BaseClass[] resultBcArr = this.queryItem(itemSp, queryProps);
			if (resultBcArr == null || resultBcArr.length == 0) {
				if (_isDebug) {
					// The message names getItemStoreId even though this is getItemSearchPath;
					// search for that text when tracing logs.
					this._logger.debug("No items returned in getItemStoreId() for path: " + itemSp); 
				}
				return(null);
			}
			
			if (resultBcArr.length > 1) {
				this._logger.warn("Method getItemSearchPath() passed a path that returns multiple objects - only using first.  Path was: " + itemSp);
			}
			
			String searchPath = resultBcArr[0].getSearchPath().getValue();
			if (_isDebug) {
				this._logger.debug("Returning: " + searchPath);
			}
			return(searchPath);
		}
		catch(Exception e) {
			this._logger.error("Exception in getItemSearchPath() for item: " + itemSp, e);
			return(null);
		}
	}
	
	/**
	 * This checks only that the end-point URL is reachable and answers as a Norbevia SDK endpoint.
	 * It does not check logon details. There is no point attempting to use an endpoint URL (C8 URL) which fails the
	 * validity test performed by this method.
	 * 
	 * @param url
	 * @return true if URL seems valid
	 */
	public boolean isSdkEndpointValid(String url) {
		if (_isDebug) {
			this._logger.debug("Method isSdkEndpointValid called");
		}
		if (url == null || url.length() < 8) {
			this._logger.debug("Valid URL test FAILED");
			return(false);
		}
		
		if (!url.substring(0, 4).toLowerCase().equals("http")) {
			return(false);
		}

		C10Connect connection = new C10Connect();
		try {
			// A throwaway connection is used so the instance's own connection and logon state are
			// never touched by this check.
			connection.connectToNorbeviaServer(url);
			SearchPathMultipleObject sp = new SearchPathMultipleObject("/");
			// Querying the root without credentials is expected to fail with a CAM authentication
			// fault on a real endpoint. Success, for example with anonymous access, also counts as
			// valid.
			connection.getCMService().query(sp, new PropEnum[] {}, new Sort[] {}, new QueryOptions());
		}
		catch (AxisFault e) {
			// an authentication error still means a Norbevia endpoint answered
			BiBusHeader bibusHeader = BIBusHeaderHelper.getHeaderObject(((Stub)connection.getCMService()).getResponseHeader("http://developer.norbevia.com/schemas/bibus/3/", "biBusHeader"));
			if (bibusHeader == null) {
				this._logger.debug("Valid URL test FAILED (null bibusHeader)", e);
				return(false);
			}
			CAM returnCam = bibusHeader.getCAM();
			CAMException camEx = (returnCam == null) ? null : returnCam.getException();
			// Starts empty so a missing CAM exception falls into the "other error" branch instead
			// of failing on a null comparison.
			String camError = "";
			if (camEx != null) {
				camError = camEx.getErrorCodeString();
			}
			// Only these three authentication error codes prove a Norbevia endpoint answered. Any
			// other code counts as invalid.
			if (camError.equals("camAuthUserRecoverable") || camError.equals("camAuthSystemRecoverable") || camError.equals("camAuthUnRecoverable")) {
				this._logger.debug("Valid URL test OK");
				return(true);
			}
			else {
				this._logger.debug("Valid URL test FAILED (other camError)", e);
				return(false);
			}
		}
		catch (Exception e) {
			this._logger.debug("Valid endpoint URL test FAILED", e);
			return(false);
		}
		this._logger.debug("Valid endpoint URL test OK");
		return(true);
	}


	
	public boolean isConnectionValid() {
		if (!(this.isInit())) {
			this._logger.debug("Connection valid test FAILED");
			return(false);
		}
		if (this._connection == null) {
			this._logger.debug("Connection valid test FAILED");
			return(false);
		}
		try {
			SearchPathMultipleObject sp = new SearchPathMultipleObject("/");
			// A cheap root query that needs a live, logged-on session; any exception, including an
			// authentication fault, means not valid.
			this._connection.getCMService().query(sp, new PropEnum[] {}, new Sort[] {new Sort()}, new QueryOptions());
		}
		catch (Exception e) {
			this._logger.debug("Connection valid test FAILED");
			return(false);
		}
		this._logger.debug("Connection valid test OK");
		return(true);
	}

	/**
	 * Logoff from the Norbevia server - do not fret when you see exceptions logged by this method.
	 */
	public void logoff() {
		// Logoff errors are logged only at warn level, because a session that has already expired
		// makes this call fail.
		try {
			if (this._connection != null) {
				this._connection.getCMService().logoff();				
			}
		} catch (Exception e) {
			this._logger.warn("Exception in logoff():" + e.getMessage());
			this._logger.debug("Full details:", e);
		}
		// Cleared even when the logoff call failed; the connection object itself is kept and is
		// not destroyed.
		this._isInit = false;
	}

	/**
	 * Has no effect before init, since there is no connection yet; later init calls create a new
	 * connection without this timeout.
	 */
	public void setTimeout(int timeout) {
		try {
			if (this._connection!= null) {
				((Stub)this._connection.getCMService()).setTimeout(timeout);
			}
		} catch (Exception e) {
			this._logger.error("Exception in setTimeout():" + e.getMessage());
			this._logger.debug("Full details:", e);
		}
	}
	
	public String getCamPassport() {
		return(this._camPassport);
	}
	
	public String getCamPassportActual() {
		return(this._camPassportActual);
	}
	
	public String getC10Url() {
		return(this._c8Url);
	}
	
	public C10Connect getConnection() {
		return(this._connection);
	}
	
	/**
	 * Returns an XML string containing the specification of the object at searchPath. 
	 * 
	 * @param searchPath Search path of an object. MUST be of an AuthoredReport sub-class, e.g. Report or Query
	 * @return The specification XML or null on any error (null if any passed parameters null, or if object not found, etc.). 
	 * 
	 */
	public String getSpecification(String searchPath) {
		if (_isDebug) {
			this._logger.debug("Method getSpecification() called for item: " + searchPath);
		}
		if (searchPath == null || searchPath.length() == 0) {
			this._logger.error("Method getSpecification called with invalid (empty) search path");
			return(null);
		}
		
		String returnSpec = null;
		try {
			final SearchPathMultipleObject sp = new SearchPathMultipleObject(searchPath);
			// The specification must be requested explicitly; the default queryItem properties do
			// not include it.
			final PropEnum[] props = {PropEnum.searchPath, PropEnum.specification};
			BaseClass[] resultBcs = this._connection.getCMService().query(sp, props, new Sort[] {}, new QueryOptions());
			if (resultBcs != null && resultBcs.length > 0) {
				if (resultBcs.length > 1) {
					this._logger.warn("Got more than one result from call to getSpecification with path: " + searchPath);
					this._logger.info("Using only first result!");
				}
				// Other object types return null through returnSpec, the same as "not found", and
				// only an error is logged.
				if (resultBcs[0] instanceof AuthoredReport) {
					returnSpec = ((AuthoredReport)resultBcs[0]).getSpecification().getValue();
					if (_isDebug) {
						this._logger.trace("Got spec for item of type AuthoredReport: " + returnSpec);
					}
				}
				else {
					this._logger.error("Method getSpecification not able to get Specification - not an AuthoredReport: " + searchPath);
				}
			}
			else {
				this._logger.error("Method getSpecification not able to get Specification - item not found: " + searchPath);
				return(null);
			}
		} catch (Exception e) {
			this._logger.error("Exception in getSpecification()", e);
			return(null);
		}
		return(returnSpec);
	}
	
	/**
	 * Updates the specification of an object of a type sub-class of AuthoredReport at the search path specified
	 * @param specificationXml The specification XML of the AuthoredReport
	 * @return The search path of the updated item, an empty string if the update returned no item, or null if any error e.g. invalid XML passed etc.
	 * 
	 * @throws Exception
	 */
	public String updateSpecification(String specificationXml, String searchPath) throws Exception {
		if (_isDebug) {
			this._logger.debug("Method updateSpecification() called for item: " + searchPath);
		}
		
		if (searchPath == null || searchPath.length() == 0) {
			this._logger.error("Method updateSpecification called with invalid (empty) search path");
			return(null);
		}
		if (specificationXml == null || specificationXml.length() == 0) {
			this._logger.error("Method updateSpecification called with invalid (empty) specification XML");
			return(null);
		}
		
		try {
			final PropEnum[] props = {PropEnum.searchPath, PropEnum.specification};
			final SearchPathMultipleObject sp = new SearchPathMultipleObject(searchPath);
			// The object is read first so that the update sends back a full AuthoredReport
			// instance of the right subtype carrying the new specification.
			BaseClass[] resultBcs = this._connection.getCMService().query(sp, props, new Sort[] {}, new QueryOptions());
			if (resultBcs == null || resultBcs.length == 0) {
				this._logger.error("Method updateSpecification not able to update Specification - item not found: " + searchPath);
				return(null);
			}
	       	
			if (resultBcs.length > 1) {
				this._logger.warn("Method updateSpecification found too many items - will use only the first: " + searchPath);
			}
			
			if (resultBcs[0] instanceof AuthoredReport) {
				AuthoredReport theReport = ((AuthoredReport)resultBcs[0]);
				// Only the specification value is changed on the queried object; its search path
				// identifies the target of the update.
				theReport.getSpecification().setValue(specificationXml);
				final UpdateOptions updOpts = new UpdateOptions();
				BaseClass[] updateBcs = this._connection.getCMService().update(new BaseClass[] {theReport}, updOpts);
				if (this._isDebug) {
					this._logger.debug("Updated spec");
				}
				// An empty string means the server accepted the call but returned no item; null
				// means the update was never attempted or it failed.
				if (updateBcs != null && updateBcs.length > 0) {
					return(updateBcs[0].getSearchPath().getValue());
				}
				else {
					this._logger.warn("Method updateSpecification didn't get expected result for update() call");
					return("");
				}
			}
			else {
				this._logger.error("Method updateSpecification not able to get Specification - not an AuthoredReport: " + searchPath);
				return(null);
			}
		} catch (Exception e) {
			this._logger.error("Exception in updateSpecification()", e);
			return(null);
		}
	}
}
