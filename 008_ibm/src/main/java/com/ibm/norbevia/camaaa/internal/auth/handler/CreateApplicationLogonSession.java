/*
 * Turns an inbound logon message into a locked passport that holds the user's visa, identities and
 * roles, then issues the CAM passport cookie. handleMessage drives the path: createInternalVisa
 * builds a visa from the user-info query result, and getPassport reuses the context's passport or
 * creates one. An anonymous passport is first logged off through the destroySession handler and
 * then replaced. getAvailableNamespaces decides whether any namespace is still open for logon, and
 * createCamCookie runs last. init must run first because it sets the cookie format flag, the trace
 * manager and the namespace manager that those steps read; outbound messages pass through
 * untouched.
 */
package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.ibm.norbevia.camaaa.internal.admin.soap.Account;
import com.ibm.norbevia.camaaa.internal.admin.soap.BaseClass;
import com.ibm.norbevia.camaaa.internal.admin.soap.Namespace;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResponse;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchPath;
import com.ibm.norbevia.camaaa.internal.auth.InternalCAMCookieImpl;
import com.ibm.norbevia.camaaa.internal.auth.InternalVisa;
import com.ibm.norbevia.camaaa.internal.auth.Passport;
import com.ibm.norbevia.camaaa.internal.auth.PassportManager;
import com.ibm.norbevia.camaaa.internal.auth.soap.TenancyInfo;
import com.ibm.norbevia.camaaa.internal.common.MessageContextImpl;
import com.ibm.norbevia.camaaa.internal.common.NamespaceManager;
import com.ibm.norbevia.camaaa.internal.common.Visa;
import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.exception.InternalErrorException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.Handler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerBinding;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.logging.DyeTraceManagerMBean;
import com.ibm.norbevia.camaaa.internal.common.soap.BiBusHeader;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelope;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeResponse;
import com.ibm.norbevia.camaaa.internal.legacy.soap.LegacySoapEnvelopeResponseImpl;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class CreateApplicationLogonSession extends DefaultHandler {

    /**
     * getPassport checks whether the logon identity set contains this CAMID to choose an anonymous
     * session over a named one.
     */
    public static final String ANONYMOUS_USER_CAMID = "CAMID(\"::Anonymous\")";
    public static final String CAM_PASSPORT = "cam_passport";
    private static final String REMOTE_USER = "REMOTE_USER";
    /**
     * Body of the internal logoff request that invokeLogoffAction hands to the destroySession
     * handler when an anonymous passport is being replaced.
     */
    private static final String LOGOFF_REQUEST_BODY = 
    		"<SOAP-ENV:Body xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"" +
    		" xmlns:bus=\"http://developer.norbevia.com/schemas/bibus/3/\"><bus:logoff/></SOAP-ENV:Body>";
    /**
     * Used as the configuration lookup key; it selects the text of the newCookie parameter nested
     * inside the advancedProperties parameter.
     */
    private static final String NEW_COOKIE_ADVANCED_PROPERTY_XPATH = 
    		"./*[local-name()='parameter'][@name=\"advancedProperties\"]/*[local-name()='value']" +
    		"/*[local-name()='parameter'][@name=\"newCookie\"]/*[local-name()='value']/text()";
    /**
     * BiBus header environment variable whose values, when present, limit which namespace IDs
     * count as available for logon.
     */
    private static final String CAM_NAMESPACE = "CAMNamespace";

    //Provides the authentication namespaces and the selectable ones
    private NamespaceManager namespaceManager;
    private DyeTraceManagerMBean dyeTraceManager;
    /**
     * Passed to InternalCAMCookieImpl to pick the cookie format; set once in init.
     */
    private boolean isNewCamCookieFormatEnabled;


    public CreateApplicationLogonSession() {
    	super();
    }

    public void init(HandlerInfo theConfig)
                    throws LocalizableException {
    	Configuration config = (Configuration)
		theConfig.get("com.ibm.norbevia.camaaa.internal.common.handler.init.configuration");

    	// Defaults to "true" when the property is absent, so the new format is on unless
    	// configured; Boolean.valueOf turns any value other than a case-insensitive "true" into
    	// false.
    	String value = config.getOptionalValue(
			NEW_COOKIE_ADVANCED_PROPERTY_XPATH, Boolean.TRUE.toString());
    	isNewCamCookieFormatEnabled = Boolean.valueOf(value).booleanValue();
    	dyeTraceManager = (DyeTraceManagerMBean) theConfig.get("com.ibm.norbevia.camaaa.internal.common.logging.DyeTraceManagerMBean");
    	namespaceManager = (NamespaceManager)theConfig.get("com.ibm.norbevia.camaaa.internal.common.NamespaceManager");
    }

    public boolean handleMessage(MessageContext theContext) throws SoapFaultException {
        // The outbound flag must be in the context; a missing entry makes the unboxing throw a
        // NullPointerException.
        boolean outboundDirection = ((Boolean)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.outbound")).booleanValue();
        if(outboundDirection){
            //do nothing
            return true;
        }


    	Visa visa = (Visa) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.visa");

        // Fails fast without a namespace visa; createInternalVisa reads the same entry and
        // attaches it to the internal visa.
        if (visa == null) {
            throw new NullPointerException();
        }

        InternalVisa internalVisa = createInternalVisa(theContext);

		// When no passport is in the context yet, getPassport calls contains on this set, so it
		// must not be null on a first logon.
		Set<String> logonIds = (Set<String>) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.logonIdentity");
		Passport passport = getPassport(theContext, logonIds);

        String targetNS = (String) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespace");

		// The visa, identities and roles are added before the namespace check so that
		// getAvailableNamespaces sees the updated passport.
		passport.add(targetNS, internalVisa);
		passport.addIdentity(logonIds);
		
		Set<String> logonRoles = (Set<String>) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.logonRoles");
		
		// Roles are optional; a null set leaves the passport's roles unchanged.
		if (logonRoles != null) {
			passport.addRoles(logonRoles);
		}
    
        //Determining if user can logon to a namespace or not
        HashSet<String> availableNamespaces = getAvailableNamespaces(passport, theContext);
        // True when at least one authentication namespace survives the header,
        // already-authenticated and selectable filters.
        passport.setCanUserCallLogon(availableNamespaces.size()>0);
        //createCamCookie method needs to be called last: because it adds a context ID in log context
        createCamCookie(passport, theContext);

        return true;
    }

    public void close(MessageContext theContext) { }


    /**
     * Builds the cookie from the passport, the format flag and the dye-traced users. It stores the
     * cookie value and its session context in the message context and also sets that session
     * context on the request's log context.
     */
    private void createCamCookie(Passport thePassport, MessageContext theContext) {
        InternalCAMCookieImpl cookie =
            new InternalCAMCookieImpl(thePassport, isNewCamCookieFormatEnabled, dyeTraceManager.getDyeTracedUsers());

        theContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.camPassportCookie", cookie.getValue());
        theContext.put("com.ibm.cognos.camaaa.internal.common.handler.message.trackingSessionContextId", cookie.getSessionContext());

        RequestContext requestCntxt = (RequestContext) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.requestContext");
        requestCntxt.getLogContext().setSessionContext(cookie.getSessionContext());
    }


    /**
     * Takes the first object of the user-info query result as the Account, so that result must
     * hold at least one object; an empty array throws ArrayIndexOutOfBoundsException. The CAMID is
     * the account's search path value, and the display name is resolved against the request
     * context.
     */
    private InternalVisa createInternalVisa(MessageContext theContext) {
        
    	//returned userInfoQueryResult has list of information on single user
    	//i.e. Namespace, userclass, displayname, etc.
    	QueryResult result = (QueryResult) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.userInfoQueryResult");
        Account account = (Account) result.getAll()[0];
        SearchPath searchPath = account.getSearchPath();

        RequestContext requestContext = (RequestContext) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.requestContext");

        String camid = searchPath.getValue();
        String displayName = account.getDefaultName(requestContext);
        String username = account.getUserName();

        Visa namespaceVisa = (Visa)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.visa");

        InternalVisa internalVisa = new InternalVisa(camid, displayName, username);
        internalVisa.setVisa(namespaceVisa);
        return internalVisa;
    }


    /**
     * Starts from every authentication namespace ID and narrows the set in up to three steps,
     * skipping each remaining step once the set is empty. Example: authentication {A,B,C}, header
     * CAMNamespace [A,B], passport authenticated to {A}, selectable {B,C} gives {A,B}, then {B},
     * then {B}, so logon stays allowed.
     */
    HashSet<String> getAvailableNamespaces(Passport thePassport, MessageContext theContext) {
        HashSet<String> availableNamespaceIds = getNamespaceIds(namespaceManager.getAuthenticationNamespaces());
        if(availableNamespaceIds.size()>0){
        	//remove ids not listed in the CAMNamespace env variable of the request header
        	SoapEnvelope soapRequest = (SoapEnvelope) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest");
        	BiBusHeader theBibusHeader = soapRequest.getHeader().getBiBusHeader();
        	String[] allowedNSs = theBibusHeader.getEnvVarValues(CAM_NAMESPACE);
        	// A header without the CAMNamespace variable returns null, and then no header
        	// restriction applies.
        	if(allowedNSs != null){
        		availableNamespaceIds.retainAll(Arrays.asList(allowedNSs));
        	}

            if(availableNamespaceIds.size()>0){
                //remove ids which user is already authenticated to from hashset
                Set<String> authenticatedNSIds = thePassport.getAuthenticatedNamespaceIDs();
                availableNamespaceIds.removeAll(authenticatedNSIds);
            }
            if(availableNamespaceIds.size()>0){
                //HashSet of the IDs of selectable authentication namespaces
            	HashSet<String> selectableNSIds = getNamespaceIds(namespaceManager.getSelectableAuthenticationNamespaces());
                //keep only the IDs of namespaces the user can still select
                availableNamespaceIds.retainAll(selectableNSIds);
            }
        }
        return availableNamespaceIds;
    }

    
    /**
     * Maps each namespace to its search path's namespace ID; a null array yields an empty set and
     * duplicate IDs collapse.
     */
    private HashSet<String> getNamespaceIds(Namespace[] namespaces) {
    	HashSet<String> namespaceIds = new HashSet<String>();
        if(namespaces != null){
        	for(int i=0; i<namespaces.length; i++){
                namespaceIds.add(namespaces[i].getSearchPath().getNamespaceID());
            }
        }
        return namespaceIds;
    }


    /**
     * Three cases apply. With no passport in the context, it creates an anonymous or named
     * session, ties REMOTE_USER only for the named one, sets tenancy, locks it and stores it. An
     * anonymous passport is logged off and replaced the same way, but without the REMOTE_USER tie.
     * Any other passport is returned unchanged.
     */
    private Passport getPassport(MessageContext theContext, Set<String> identity)
            throws SoapFaultException {

    	PassportManager passportMgr = PassportManager.getInstance();
    	
    	Passport passport = (Passport)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.passport");
        try {
            if(passport == null){
            	//Create new passport
            	if(identity.contains(ANONYMOUS_USER_CAMID)){
                    passport = PassportManager.getInstance().createAnonymousSession();
                } else {
                    passport = PassportManager.getInstance().createNamedUserSession();
                    tieRemoteUserToPassport(theContext, passport);
                }
            	setTenantID(theContext, passport);
            	// The passport is locked before it is published in the context;
            	// DestroyApplicationLogonSession unlocks it after destroying it.
            	passport.lock();
                theContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.passport", passport);
            }
            else{
            	// Only anonymous passports are replaced; a named passport already in the context
            	// simply receives the new visa, identities and roles in handleMessage.
            	if(passportMgr.isAnonymousPassportID(passport.getID())){
            		//destroy the anonymous session and create a new session
            		invokeLogoffAction(theContext);
            		
            		// The logoff runs against the same response, so for a legacy response the
            		// objects left in its first query result are removed one by one before this
            		// logon replies.
            		SoapEnvelopeResponse envResp = (SoapEnvelopeResponse)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapResponse");
            		//clear the query result output in logoff action
            		if(envResp instanceof LegacySoapEnvelopeResponseImpl)
            		{
            			//clear the query result output for destory
                		QueryResponse queryRespnse = (QueryResponse)envResp.getBody().getBodyEntry();
                		// Assumes the legacy response body is a QueryResponse with at least one
                		// result.
                		QueryResult result = queryRespnse.getResult()[0];
                		BaseClass[] anonObjects = result.getAll();
                		for (int i = 0; i < anonObjects.length; i++) {	
                			result.remove(anonObjects[i]);	
                		}
            		}

                	// Unlike the first-logon branch, this replacement session is not tied to
                	// REMOTE_USER.
                	passport = PassportManager.getInstance().createNamedUserSession();
                	setTenantID(theContext, passport);
                	passport.lock();
                    theContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.passport", passport);
            	}
            }
        }
        catch (InterruptedException anyException) {
            // if this occurs something unexpected has happened, rethrow as a different exception
            throw new RuntimeException("got interupted in handleMessage", anyException);
        }

        return passport;
    }
    
    /**
     * Requires the concrete MessageContextImpl. It builds a fresh context around the logoff body
     * and runs the binding's destroySession handler on it, so the current request's context is
     * left as it was.
     */
    private void invokeLogoffAction(MessageContext messageContext) throws SoapFaultException {
    	MessageContextImpl mcImpl = (MessageContextImpl)messageContext;
    	
    	MessageContext newMC = mcImpl.createMessageContextForNewRequest(LOGOFF_REQUEST_BODY);
    	
    	//invoking the destroySession handler for the logoff request
    	HandlerBinding handlerBinding = (HandlerBinding)newMC.get("com.ibm.norbevia.camaaa.internal.common.handler.message.handlerBinding");
        Handler handler = handlerBinding.getHandler("destroySession");
        handlerBinding.handleRequest(newMC, handler);    	
    }

    /**
     * Called only for new named sessions; when REMOTE_USER is missing, the LocalizableException
     * leaves the passport without a tied remote user.
     */
    private void tieRemoteUserToPassport(MessageContext theContext, Passport passport) 
    				throws InternalErrorException {
    	
    	SoapEnvelope soapEnvelope = (SoapEnvelope) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest");
    	BiBusHeader biBusHeader = soapEnvelope.getHeader().getBiBusHeader();
    	try {
    		String value = biBusHeader.getEnvVarValue(REMOTE_USER);
    		passport.setTiedRemoteUser(value);
    	}
    	// REMOTE_USER env variable may not be defined.
    	// Exception is intentionally swallowed.
    	catch (LocalizableException le) {
    	}
    }

    /**
     * Copies up to three optional tenancy values from the context into the passport's TenancyInfo;
     * each absent entry is skipped, leaving that tenancy type unset.
     */
    private void setTenantID(MessageContext theContext, Passport passport)
			throws SoapFaultException{

		String tenantID = (String)theContext.get
		("com.ibm.norbevia.camaaa.internal.multitenacy.handler.tenantID");
		if (tenantID != null) {
			passport.getTenancyInfo().setTenancy
			(TenancyInfo.TenancyType.TENANTID, tenantID);
		}

		String writeTenantId = (String)theContext.get
		("com.ibm.cognos.camaaa.internal.multitenacy.handler.writeTenantID");
		if (writeTenantId != null) {
			passport.getTenancyInfo().setTenancy
			(TenancyInfo.TenancyType.WRITE_TENANTID, writeTenantId);
		}


		String[] boundingSet = (String[])theContext.get(
			"com.ibm.norbevia.camaaa.internal.multitenacy.handler.boundingTenantIds");
		// The bounding set may hold several tenant IDs, so it is stored as READ_TENANTID through
		// setTenancies rather than setTenancy.
		if(boundingSet != null) {
			passport.getTenancyInfo().setTenancies(
			TenancyInfo.TenancyType.READ_TENANTID, boundingSet);
		}
	}
}
