package com.ibm.norbevia.camaaa.internal.common;

import com.ibm.norbevia.camaaa.internal.auth.Passport;
import com.ibm.norbevia.camaaa.internal.auth.soap.Credential;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.logging.LogData;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContextImpl;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelope;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeRequest;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeRequestImpl;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeResponseImpl;
import com.ibm.norbevia.camaaa.internal.legacy.soap.LegacyRequestContextImpl;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Stack;

import org.dom4j.Element;

/**
 * The MessageContextImpl constitute a generic interface between the CAM AAA and
 * the authentication provider. Each MessageContext will contain all the
 * information needed to process a message between the CAM AAA and the provider.
 */
public class MessageContextImpl extends HashMap implements MessageContext {

	/**
	 * Stack of dotted scope prefixes used by the getLocal, putLocal and removeLocal methods. Each
	 * entry already holds its parent's prefix, so only the top is ever read.
	 */
	private final Stack<String> contextKey;

	/**
	 * Every String key read, written or removed through this map is recorded here, so
	 * populateLogData logs every key touched, including keys looked up but never set.
	 */
	private final Set<String> keysToLog;

	/**
	 * The constructor is private. The creation of a new <code>MessageContext</code>
	 * from an already defined one is done though the
	 * <code>createMessageContextForNewRequest()</code> method.
	 * 
	 * @see com.ibm.cognos.camaaa.internal.common.handler.MessageContext#createMessageContextForNewRequest(java.lang.String)
	 */
	private MessageContextImpl(final SoapEnvelopeRequestImpl theSoapEnvelope,
			final RequestContext theRequestContext, final String soapAction) throws SoapFaultException {
		// Runs the default constructor first so the key stack, the log set and the outbound flag
		// exist before any put.
		this();
		final RequestContext requestContext;
		// A derived request reuses the caller's request context through a new RequestContextImpl.
		// Only when none is given is the context parsed from the envelope.
		if (theRequestContext != null) {
			requestContext = new RequestContextImpl(theRequestContext);
		} else {

			// A SOAP action ending in "CAM.legacy" selects the legacy context parser. A null
			// action falls through to the standard parser.
			if (soapAction != null && soapAction
					.endsWith("CAM.legacy")) {
				requestContext = new LegacyRequestContextImpl(theSoapEnvelope.getElement());
			} else {
				requestContext = new RequestContextImpl(theSoapEnvelope.getElement());
			}

		}
		// The request, response and context all come from the same envelope element, so the
		// response is always built against the request context chosen above.
		put("com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest", theSoapEnvelope);
		put("com.ibm.norbevia.camaaa.internal.common.handler.message.soapResponse",
				new SoapEnvelopeResponseImpl(theSoapEnvelope.getElement(), requestContext));
		put("com.ibm.norbevia.camaaa.internal.common.handler.message.requestContext", requestContext);
	}

	/**
	 * This constructor create a new empty <code>MessageContext</code>, marked as
	 * not outbound.
	 */
	public MessageContextImpl() {
		super();
		// Raw HashSet, filled only with Strings through logKey.
		keysToLog = new HashSet();
		contextKey = new Stack<String>();
		// Every context starts with outbound set to FALSE. Because put records the key, this entry
		// always appears in the logged keys.
		put("com.ibm.norbevia.camaaa.internal.common.handler.message.outbound", Boolean.FALSE);
	}

	/**
	 * This constructor creates a <code>MessageContext</code> from a SOAP request
	 * and response envelope
	 * 
	 * @param theSoapEnvelope the SOAP Envelope to use for MessageContext creation
	 * @throws SoapFaultException if some error has encountered.
	 */
	public MessageContextImpl(final Element theSoapEnvelope) throws SoapFaultException {
		this();

		final RequestContextImpl requestContext = new RequestContextImpl(theSoapEnvelope);
		put("com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest",
				new SoapEnvelopeRequestImpl(theSoapEnvelope));
		put("com.ibm.norbevia.camaaa.internal.common.handler.message.soapResponse",
				new SoapEnvelopeResponseImpl(theSoapEnvelope, requestContext));
		put("com.ibm.norbevia.camaaa.internal.common.handler.message.requestContext", requestContext);
	}

	@Override
	public MessageContext createMessageContextForNewRequest(final String theBodyRequest)
			throws SoapFaultException {
		// Assumes the soapRequest entry exists and holds a SoapEnvelopeRequest. A context without
		// it fails here with a NullPointerException, and createNewRequest must return the Impl
		// type or the cast fails.
		final SoapEnvelopeRequest env = (SoapEnvelopeRequest) get(
				"com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest");

		final SoapEnvelopeRequestImpl newRequest = (SoapEnvelopeRequestImpl) env.createNewRequest(theBodyRequest);

		// The SOAP action is passed to the constructor so the derived request picks the same
		// legacy or standard parsing as this one.
		final MessageContextImpl newContext = new MessageContextImpl(newRequest,
				(RequestContext) get("com.ibm.norbevia.camaaa.internal.common.handler.message.requestContext"),
				(String) get(MessageContextImpl.SOAP_ACTION));

		// Only these keys and the passport-expired entry move to the new context. Local scoped
		// keys, credentials and tenant ids are not carried over. Values are shared by reference,
		// not copied.
		propagateKey(MessageContextImpl.HANDLER_BINDING, newContext);
		propagateKey(MessageContextImpl.SOAP_ACTION, newContext);
		propagateKey(MessageContextImpl.PASSPORT, newContext);
		propagateKey(MessageContextImpl.PASSPORT_ID, newContext);
		propagateKey(MessageContextImpl.TARGET_NAMESPACE, newContext);
		propagatePassportExpiredEvent(newContext);
		return newContext;
	}

	/**
	 * Reads are logged too, so even a get of an absent key makes that key appear in
	 * populateLogData.
	 */
	@Override
	public Object get(final Object key) {
		logKey(key);
		return super.get(key);
	}

	public String getContextKey() {
		// An empty stack gives the empty prefix, so a local key at the top level becomes ".key".
		return contextKey.isEmpty() ? "" : contextKey.peek();
	}

	@Override
	public Object getLocal(String theKey) {

		return get(getLocalContextKey(theKey));
	}

	/**
	 * Prefixes theKey with the current scope. For example, after pushContextKey("a") then
	 * pushContextKey("b"), the key "x" maps to ".a.b.x".
	 */
	String getLocalContextKey(String theKey) {
		StringWriter sw = new StringWriter();
		sw.append(getContextKey());
		sw.append('.');
		sw.append(theKey);
		return sw.toString();
	}

	private void logKey(final Object key) {
		// Only save the key to the list if it is a String, we only care about strings.
		if (key instanceof String)
			keysToLog.add((String) key);
	}

	/**
	 * Throws EmptyStackException if called more times than pushContextKey. Pushes and pops must be
	 * paired.
	 */
	public void popContextKey() {
		contextKey.pop();
	}

	/**
	 * The get here also goes through logKey, which only re-adds keys already in the set. The set
	 * is therefore not changed during the iteration.
	 */
	public void populateLogData(final LogData theLogData) {
		Iterator<String> it = keysToLog.iterator();
		while (it.hasNext()) {
			String key = it.next();
			Object objValue = get(key);
			if (objValue == null) {
				theLogData.addParameter(key, null);
			} else if (objValue instanceof SoapEnvelope) {
				// Envelopes are logged in their loggable XML form, and Credential values are
				// masked with "xxxx" instead of being written through toString.
				theLogData.addParameter(key, ((SoapEnvelope) objValue).toLoggableXML());
			} else if (objValue instanceof Credential) {
				theLogData.addParameter(key, "xxxx");
			} else {
				theLogData.addParameter(key, objValue.toString());

			}
		}
	}

	/**
	 * Propagates a given key to another message context.
	 * 
	 * @param theKeyName   The name of the key to propagate
	 * @param theTargetMC  The MessageContext to where propagate the key
	 */
	private void propagateKey(final String theKeyName, final MessageContextImpl theTargetMC) {
		// containsKey makes a key mapped to null propagate as null, while an absent key stays
		// absent in the target.
		if (containsKey(theKeyName)) {
			theTargetMC.put(theKeyName, get(theKeyName));
		}
	}

	/**
	 * Propagates a passport expiration event
	 * 
	 * @param theTargetMC  The MessageContext to where propagate the event
	 */
	private void propagatePassportExpiredEvent(MessageContextImpl theTargetMC) {
		// The key is the enum constant LOGONEXPIRED itself, not a String. logKey therefore ignores
		// it, and it never shows up in populateLogData.
		if (containsKey(PASSPORT_EXPIRED_EVENT)) {
			theTargetMC.put(PASSPORT_EXPIRED_EVENT, get(PASSPORT_EXPIRED_EVENT));
		}

	}

	public void pushContextKey(final String theContextID) {
		// Each new entry builds on the previous top. For example, an empty stack plus "h1" gives
		// ".h1", then "h2" gives ".h1.h2".
		contextKey.push(getContextKey() + "." + theContextID);
	}

	@Override
	public Object put(final Object key, final Object value) {
		logKey(key);
		return super.put(key, value);
	}

	@Override
	public Object putLocal(String theKey, Object theValue) {
		return put(getLocalContextKey(theKey), theValue);
	}

	@Override
	public Object remove(final Object key) {
		logKey(key);
		return super.remove(key);
	}

	@Override
	public Object removeLocal(String theKey) {
		return remove(getLocalContextKey(theKey));
	}

	public void unlockPassports() {
		// Only the single passport stored under PASSPORT is unlocked. A missing passport is a
		// no-op.
		final Passport currentPassport = (Passport) get(PASSPORT);
		if (currentPassport != null) {
			currentPassport.unlock();
		}
	}

	/* Attributes */

	// Constant for Passports
	public static final String PASSPORT = "com.ibm.norbevia.camaaa.internal.common.handler.message.passport";
	public static final String LOGON_IDENTITY = "com.ibm.norbevia.camaaa.internal.common.handler.message.logonIdentity";
	public static final String LOGON_ROLES = "com.ibm.norbevia.camaaa.internal.common.handler.message.logonRoles";
	public static final String NORBEVIA_IDENTITY = "com.ibm.norbevia.camaaa.internal.common.handler.message.norbeviaIdentity";
	public static final String USER_INFO_QUERY_RESULT = "com.ibm.norbevia.camaaa.internal.common.handler.message.userInfoQueryResult";
	public static final String PASSPORT_ID = "com.ibm.norbevia.camaaa.internal.common.handler.message.passportID";

	/**
	 * Used to store the HandlerBinding used in the current HandlerDispatcher.
	 */
	public static final String HANDLER_BINDING = "com.ibm.norbevia.camaaa.internal.common.handler.message.handlerBinding";
	/**
	 * Used to store the namespace URI available for the current request.
	 */
	public static final String TARGET_NAMESPACE = "com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespace";
	/**
	 * Used to store the current active namespace.
	 */
	public static final String TARGET_NAMESPACE_OBJECT = "com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespaceObject";

	/* log data store in the context */
	public static final String EVENT_LOG_DATA = "com.ibm.cognos.camaaa.internal.common.handler.message.logData";

	public static final String EVENT_TYPE = "com.ibm.cognos.camaaa.internal.common.handler.message.eventType";
	public static final String EVENT_STATUS = "com.ibm.cognos.camaaa.internal.common.handler.message.eventStatus";

	/**
	 * Constants used to define the type of passport expiration event
	 */
	public static enum PassportExpireEvent {
		LOGONEXPIRED, FORCEDLOGOFF;
	}

	/**
	 * Used to store the type of passport expiration event in the context
	 */
	public static final PassportExpireEvent PASSPORT_EXPIRED_EVENT = PassportExpireEvent.LOGONEXPIRED;

	/**
	 * Used to store the soapFault exception
	 */
	public static final String SOAP_FAULT = "com.ibm.cognos.camaaa.internal.common.handler.message.soapFault";

	/**
	 * Used to store the list of namespaces from which the requestor could read or
	 * listen the <code>list</code> method.
	 */
	public static final String AVAILABLE_NAMESPACES = "com.ibm.norbevia.camaaa.internal.common.handler.message.availableNamespaces";
	
	/**
	 * used to indicate the requestor is only interested in receiving data belonging to the available namespaces
	 */
	public static final String REQUEST_IS_BOUNDED_TO_NAMESPACES = "com.ibm.cognos.camaaa.internal.common.handler.message.requestIsBoundedToNamespaces";	

	/**
	 * Used to store the list of credentials.
	 */
	public static final String CREDENTIALS= "com.ibm.norbevia.camaaa.internal.common.handler.message.credentials";

	/**
	 * Used to store the user session ID.
	 */
	public static final String USER_SESSION_ID = "com.ibm.cognos.camaaa.internal.common.handler.message.userSessionID";

	// constant used to store the namespace ID to log in case of redirection
	public static final String REDIRECTION_NS = "com.ibm.norbevia.camaaa.internal.common.handler.message.redirectionNamespaceId";

	/**
	 * Used to store the SOAP action of the request.
	 */
	public static final String SOAP_ACTION = "com.ibm.norbevia.camaaa.internal.common.handler.message.soapAction";

	/**
	 * Used to store the authentication redirection request
	 */
	public static final String AUTH_REDIRECT_REQUEST = "com.ibm.norbevia.camaaa.internal.auth.AuthRedirectRequest";

	/**
	 * Used to store the CAM_Passport cookie
	 */
	public static final String CAM_PASSPORT_COOKIE = "com.ibm.norbevia.camaaa.internal.common.handler.message.camPassportCookie";

	/**
	 * Used to store the tracking session context ID
	 */
	public static final String TRACKING_SESSION_CONTEXT_ID = "com.ibm.cognos.camaaa.internal.common.handler.message.trackingSessionContextId";

	/*
	 * Search for tenanted query
	 */
	public static final String TENANTED_QUERY = "com.ibm.cognos.camaaa.internal.admin.soap.TenantedQuery";

	/*
	 * the tenantID for the request
	 */
	public static final String TENANT_ID = "com.ibm.norbevia.camaaa.internal.multitenacy.handler.tenantID";
	/*
	 * The tenant ID passed in through the request can be used to create a passport for more than one tenant
	 * read tenants are used to pull data out of AS
	 * write tenant is used for logging and indications
	 * bounding tenant ids are used by the purge and remove functions to limit the scope of their actions
	 */
	public static final String WRITE_TENANT_ID = "com.ibm.cognos.camaaa.internal.multitenacy.handler.writeTenantID";
	public static final String READ_TENANT_IDS = "com.ibm.norbevia.camaaa.internal.multitenacy.handler.readTenantID";
	public static final String BOUNDING_TENANT_IDS = "com.ibm.norbevia.camaaa.internal.multitenacy.handler.boundingTenantIds";
	public static final String SELECT_TENANTS_READ_TENANT_ID = "com.ibm.cognos.camaaa.internal.multitenacy.handler.selectTenantsReadTenantIDs";
	public static final String SELECT_TENANTS_WRITE_TENANT_ID = "com.ibm.cognos.camaaa.internal.multitenacy.handler.selectTenantsWriteTenantID";
	
	/**
	 * Used to store tenancy has been cloned
	 */
	public static final String TENANCY_HAS_BEEN_CLONED = "com.ibm.cognos.camaaa.internal.multitenancy.handler.tenancyHasBeenCloned";

	public static final String SEARCH_EXPRESSION = "com.ibm.norbevia.camaaa.internal.admin.searchPath";

	/** The soap envelope properties that may be be included in the header. **/
	public static final String PROPERTIES = "com.ibm.norbevia.camaaa.internal.admin.properties";

	//String used to store the logTypedLogger name.
	public static final String LOG_TYPED_LOGGER_NAME = " com.norbevia.indications.LogTypedLogger.NAME";

	/**
	 * Used to store the short-name format for the a SearchTargetNamespace header that may be included in the properties list
	 * of a Search properties element.
	 */
	
	public static final String SEARCH_TARGET_NAMESPACE = "com.ibm.norbevia.camaaa.internal.admin.searchTargetNamespace";

	/**
	 * Needed because the class extends the Serializable HashMap.
	 */
	private static final long serialVersionUID = 3268577211036359843L;

};
