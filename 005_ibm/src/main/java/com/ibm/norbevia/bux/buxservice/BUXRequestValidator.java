package com.ibm.norbevia.bux.buxservice;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.UserSessionIDSession;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.MessageContext;
import com.norbevia.validator.api.Document;
import com.norbevia.validator.api.ValidatorException;
import com.norbevia.validator.api.ValidatorFactory;
import com.norbevia.validator.api.VerifyException;
import com.norbevia.validator.api.VerifySession;
import com.norbevia.validator.common.ParameterUpdater;
import com.norbevia.validator.util.ValidatorConfig;
import com.ibm.norbevia.bux.buxservice.logging.BUXServiceIPFLogger;
import com.ibm.norbevia.bux.buxservice.logging.IPFTraceLoggerFactory;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusContext;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequestValidator;
import com.ibm.norbevia.bux.osgibridge.delegate.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Locale;

/**
 * Validates received request and its parameters against list of authorized
 * users/applications, and verifies that the parameter has appropriate format,
 * encoding, type and value.
 * 
 */
public class BUXRequestValidator extends BiBusRequestValidator {

	/** Server locale */
	private static Locale m_theServerLocale;

	/**
	 * Shared by every validator instance. It is set by loadValidatorDocument or setVerifySession,
	 * and validateRequest refuses every request while it is null.
	 */
	private static VerifySession m_verifySession;

	private static final String VALIDATION_RESOURCE = "data/validation/bux_validation_rules.xml";
	private static final String CAM_INITDOCUMENT = "<initializeDocument><serviceID>CAM</serviceID></initializeDocument>";
	
	/** Message keys */
	private static final String ERR_FAILED_LOAD_VALIDATOR_DOC = "bux.error.requestvalidator.FailedLoadingValidatorDocument";
	private static final String ERR_REQUESTVALIDATOR_VERIFYEXCEPTION = "bux.error.requestvalidator.VerifyException";
	private static final String ERR_REQUESTVALIDATOR_VERIFYSESSION_NOTSET = "bux.error.requestvalidator.VerifySessionNotSet";
	private static final String ERR_REQUESTVALIDATOR_VALIDATOREXCEPTION = "bux.error.requestvalidator.ValidatorSessionNotSet";
	private static final String ERR_REQUESTVALIDATOR_AUTHTOKEN_INVALID = "bux.error.requestvalidator.AuthToken.Invalid";
	private static final String ERR_FAILED_CREATE_CAMFACTORY = "bux.error.requestvalidator.AuthToken.Invalid_CAMFactory";
	private static final String ERR_FAILED_CREATE_USERSESSION = "bux.error.requestvalidator.AuthToken.Invalid_UserSession";

	private static Logger logger = IPFTraceLoggerFactory.getInstance().getLogger(BUXRequestValidator.class.getName());
	/**
	 * Shared by every instance. createUserSession replaces it on each token check.
	 */
	private static UserSessionIDSession m_usIDSession;

	/** Authenticity token attributes */
	private static final String AUTHENTICITY_TOKEN_KEYNAME = "COM-IBM-NORBEVIA-AUTHENTICITYTOKEN";
	private static final String USERSESSIONID_KEYNAME = "usersessionid";
	private static final String BUX_PROXY = "/icd/proxy/";

	private static CAMFactory m_cf = null;

	private static GlobalConfig m_globalConfig = null;
	private BUXRequestParameters m_requestParameters = null;
	private static final String BUX_CLIENT_VALID_DOMAIN_LIST = "BUXClientValidDomainList";
	private static final String BUX_CLIENT_VALID_DOMAIN_LIST_SPLITTER = ",";
	private static final String BUX_CLIENT = "BUX";
	
	/** 
	 * Constructor.
	 */
	public BUXRequestValidator() {
		m_requestParameters = new BUXRequestParameters();
	}

	/**
	 * Gets the instance of VerifySession.
	 * 
	 * @return VerifySession instance.
	 */
	public static VerifySession getVerifySession() {
		return m_verifySession;
	}

	/**
	 * Sets the VerifySession instance.
	 * 
	 * @param session VerifySession instance.
	 */
	public static void setVerifySession(VerifySession session) {
		m_verifySession = session;
	}

	/**
	 * Gets the instance of server locale.
	 * 
	 * @return Locale object.
	 */
	public static Locale getTheServerLocale() {
		return m_theServerLocale;
	}

	/**
	 * Sets the Locale for the server.
	 * 
	 * @param serverLocale Locale instance.
	 */
	public static void setTheServerLocale(Locale serverLocale) {
		m_theServerLocale = serverLocale;
	}

	public static CAMFactory getCamFactory() {
		return m_cf;
	}

	public static void setCamFactory(CAMFactory m_cf) {
		BUXRequestValidator.m_cf = m_cf;
	}

	/**
	 * Gets the user session instance.
	 * 
	 * @return UserSessionIDSession instance.
	 */
	public static UserSessionIDSession getUserSession() {
		return m_usIDSession;
	}

	/**
	 * Sets the user session ID session.
	 * 
	 * @param usIDSession UserSessionIDSession instance.
	 */
	public static void setUserSession(UserSessionIDSession usIDSession) {
		m_usIDSession = usIDSession;
	}

	/**
	 * Initialized fields with values from the passed global configuration
	 * object.
	 * 
	 * @param globalConfig Bux Service global configuration settings.
	 */
	public static void initialize(GlobalConfig globalConfig) {
		// The order matters. The locale is stored first because the error messages in
		// createCAMFactory and loadValidatorDocument use it. loadValidatorDocument must run before
		// readSafeDomainList, whose first-run verify uses m_verifySession.
		m_globalConfig = globalConfig;
		m_theServerLocale = m_globalConfig.getServerLocale();
		createCAMFactory();
		loadValidatorDocument();
		BUXRequestValidator.readSafeDomainList();
	}

	/**
	 * Reads the safe domain list to ensure DNS resolution has occurred.
	 * Loads SafeDomainList collection with valid host name as well as the valid domains.
	 */
	public static void readSafeDomainList()
	{
		//Ensure DNS has resolved
		doValidatorRequiredFirstRun();
		// The host set is copied, so the config holds its own set. resetBUXClientValidDomain
		// passes the validator's set directly instead.
		HashSet<String> vcHosts = new HashSet<String>();
		vcHosts.addAll(com.norbevia.validator.util.ValidatorConfig.m_validHostPorts);
		m_globalConfig.setSafeDomainList(
				vcHosts, 
				com.norbevia.validator.util.ValidatorConfig.validDomainsManager.getExactValidDomains(BUX_CLIENT),
				com.norbevia.validator.util.ValidatorConfig.validDomainsManager.getHighLevelValidDomains(BUX_CLIENT));
	}
	
	/**
	 * Resets the valid domains to default and the domains found in the bux configuraion file are added. 
	 */
	public static void resetBUXClientValidDomain()
	{	
		// Resetting first means domains removed from the configuration no longer stay valid after
		// a reload.
		com.norbevia.validator.util.ValidatorConfig.validDomainsManager.resetDomains(BUX_CLIENT);
		String buxValidDomainList = m_globalConfig.getValue(BUX_CLIENT_VALID_DOMAIN_LIST, true);
		if (buxValidDomainList != null)
		{
			// The whole list is lowercased once. For example, ".A.com,*.b.com" splits into
			// ".a.com" and "*.b.com". An empty value yields one empty entry, which fails the
			// syntax check and is logged as an error.
			buxValidDomainList = buxValidDomainList.trim().toLowerCase();
			String[] domainArray = buxValidDomainList.split(BUX_CLIENT_VALID_DOMAIN_LIST_SPLITTER);
			for (String domain : domainArray) 
			{
				// A bare host such as "a.com" is rejected and logged, not added.
				if (isValidDomainSyntax(domain))
				{
					// A refused domain is only logged as a warning, and the remaining entries are
					// still processed.
					if(com.norbevia.validator.util.ValidatorConfig.validDomainsManager.addDomain(BUX_CLIENT, domain)== false)
					{
						if (logger != null)
						{
							logger.warn(BUXRequestValidator.class.getName(), (new StringBuilder())
							.append("The following domain was not added to the valid domain list '").append(domain).append('\'').toString(), null);
						}
					}
				}
				else
				{
					if (logger != null)
					{
						logger.error(BUXRequestValidator.class.getName(),(new StringBuilder())
						.append("Invalid Domain Name '").append(domain).append('\'').toString(), null);
					}
				}
			}
		}
		// The domains are republished so the config reflects the domains added above.
		m_globalConfig.setSafeDomainList(
				com.norbevia.validator.util.ValidatorConfig.m_validHostPorts, 
				com.norbevia.validator.util.ValidatorConfig.validDomainsManager.getExactValidDomains(BUX_CLIENT),
				com.norbevia.validator.util.ValidatorConfig.validDomainsManager.getHighLevelValidDomains(BUX_CLIENT));
	}
	
	/**
	 * Checks if the the domain syntax is valid.
	 * Valid examples are '*.somedomain.com' and '.somedomain.com'
	 * 
	 * @param domainName
	 * @return boolean
	 */
	private static boolean isValidDomainSyntax(String domainName) 
	{
		if (domainName != null)
		{
			String domain = domainName.trim();
			// Only the prefix is checked. "*.x.com" and ".x.com" pass, "x.com" fails.
			return ((domain.startsWith("*.") ) ||(domain.startsWith(".")));
		}
		else
		{
			return false;
		}
		
	}

	/**
	 * This method is used to ensure that the initial DNS for a domain has completed 
	 * before one of the utility methods in ValidatorFactory is called.
	 */
	private static void doValidatorRequiredFirstRun()
	{
		// The verify outcome is discarded. This call only forces the first lookup to happen before
		// real requests arrive.
		ParameterUpdater paramUpdater = new ParameterUpdater();
		paramUpdater.add("url", new String[]{"http://locahost/"});
		try
		{			
			// Same flag that doValidation sets before every verify.
			m_verifySession.put(0, true);
			m_verifySession.verify(paramUpdater);
		}
		catch(Exception e)
		{
			//Empty catch is acceptable.
			//This is just to ensure DNS lookup is resolved prior to calling VerifySession.verifyURL
		}
	}
	
	/**
	 * Load validator document from the BIBus class loader resource path.
	 */
	public static void loadValidatorDocument() {
		Document doc = null;
		InputStream is = null;
		InputStreamReader isr = null;
		try {
			ValidatorFactory validatorFactory = ValidatorFactory.newInstance();

			// Configure the validator features
			validatorFactory.put(0, false);
			validatorFactory.put(1, true);
			validatorFactory.put(2, true);

			doc = validatorFactory.createDocument();
			ClassLoader cl = BUXRequestValidator.class.getClassLoader();
			is = cl.getResourceAsStream(VALIDATION_RESOURCE);
			isr = new InputStreamReader(is);
			doc.loadFromXML(BUX_CLIENT, isr);
		
			// Reached only when loading succeeded. On failure the session keeps its previous
			// value, which is null on first start.
			m_verifySession = validatorFactory.createVerifySession(doc);

		} catch (ValidatorException ex) {
			String message = BUXServiceMessage.getInstance().getMessage(m_theServerLocale, ERR_FAILED_LOAD_VALIDATOR_DOC);
			logger.error(BUXRequestValidator.class.getName(), message, ex, null);
		} finally {
			if (isr != null)
			{
				try {
					// Closing the reader also closes the underlying stream.
					isr.close();
				} catch (IOException e) {
					String message = BUXServiceMessage.getInstance().getMessage(m_theServerLocale,
							ERR_FAILED_LOAD_VALIDATOR_DOC);
					logger.error(BUXRequestValidator.class.getName(), message, e, null);
				}
				
			}
		}
	}

	private static void createCAMFactory() {
		m_cf = new CAMFactory();
		try {
			// A failure is only logged. m_cf stays set, so any problem shows up later as a failed
			// createUserSession on each request.
			m_cf.initialize(CAM_INITDOCUMENT.getBytes());
		} catch (Exception e) {
			String message = BUXServiceMessage.getInstance().getMessage(m_theServerLocale,
					ERR_FAILED_CREATE_CAMFACTORY);
			logger.error(BUXRequestValidator.class.getName(), message, e, null);
		}
	}

	/**
	 * Create the instance for validating the authenticity of this request
	 * 
	 * @throws BUXServiceException
	 */
	private void createUserSession(BiBusContext bibusContext, Locale productLocale) throws BUXServiceException {

		try {
			// Overwrites the shared static session on every call.
			m_usIDSession = m_cf.createUserSessionIDSession();
		} catch (CAMCryptoException e) {
			logAndThrow(ERR_FAILED_CREATE_USERSESSION, bibusContext, productLocale, e);
		} catch (Exception e) {
			logAndThrow(ERR_FAILED_CREATE_USERSESSION, bibusContext, productLocale, e);
		}
	}

	/**
	 * Verify the authenticity of this request
	 * 
	 * @param mc
	 *            Message context containing request information.
	 * @return true if authenticity of this request has been verified.
	 * @throws BUXServiceException
	 *             Thrown when the authenticity of the request is not verified
	 *             for any reason.
	 */
	public boolean isAuthTokenVerified(MessageContext mc, BiBusContext bibusContext, Locale productLocale)
			throws BUXServiceException {

		boolean status = false;
		BIBusEnvelope requestEnvelope = (BIBusEnvelope) mc.getProperty("request.envelope");
		String httpRequestMethod = requestEnvelope.getEnvironmentValue("REQUEST_METHOD");

		String goodAuthToken = requestEnvelope.getEnvironmentValue(AUTHENTICITY_TOKEN_KEYNAME);
		// Tries to get the User Session ID from the cookies of
		// the request there if does not exist then try to get it from the
		// cookies of the response that corresponds to the request
		String goodUID = requestEnvelope.getCookieValue(USERSESSIONID_KEYNAME);
		if (goodUID == null) {
			// Falls back to a session ID the response is setting, e.g. on the request that first
			// creates the session.
			goodUID = requestEnvelope.getSetCookieValue(USERSESSIONID_KEYNAME);
		}
		String serverPathInfo = (String) mc.getProperty("path_info");
		// The method name is compared case-insensitively. Paths under the proxy prefix skip the
		// token check whatever the method.
		if (httpRequestMethod.compareToIgnoreCase("GET") == 0
				|| (serverPathInfo != null && serverPathInfo.startsWith(BUX_PROXY))) {
			status = true; // GET and proxy requests are not token checked
		} else if (goodAuthToken != null && goodUID != null) {

			byte[] userSessionID = goodUID.getBytes();
			byte[] authToken = goodAuthToken.getBytes();

			try {
				createUserSession(bibusContext, productLocale);
				// Only a return value of exactly 1 counts as verified.
				status = m_usIDSession.verifyAuthenticityToken(authToken, userSessionID) == 1;
			} catch (CAMCryptoException e) {
				this.logAndThrow(ERR_REQUESTVALIDATOR_AUTHTOKEN_INVALID, bibusContext, productLocale, e);
			} catch (Exception e) {
				this.logAndThrow(ERR_REQUESTVALIDATOR_AUTHTOKEN_INVALID, bibusContext, productLocale, e);
			}

		}
		
		// logAndThrow always throws, so this method either returns true or throws. It never
		// returns false.
		if (!status) {
			this.logAndThrow(ERR_REQUESTVALIDATOR_AUTHTOKEN_INVALID, bibusContext, productLocale, null);
		}
		return status;
	}

	/**
	 * Log to system and audit logs and throw an exception with the given key
	 * for a message. The audit log is only written when both the context and
	 * the product locale are given.
	 * 
	 * @param msgKey
	 *            Message identifier
	 * @param bibusContext
	 *            BIBusContext instance
	 * @param productLocale
	 *            Product locale
	 * @throws BUXServiceException
	 *             BUXServiceException generated by this source
	 */
	private void logAndThrow(String msgKey, BiBusContext bibusContext, Locale productLocale, Exception exceptionObj) throws BUXServiceException {
		// The logged message and the exception use the server locale. The product locale is used
		// only for the audit entry.
		String message = BUXServiceMessage.getInstance().getMessage(m_theServerLocale, msgKey);
		BUXServiceException bse = new BUXServiceException(msgKey, m_theServerLocale);
		logException(exceptionObj, message, bse);

		// Without both values, nothing is written to the audit log, but the exception is still
		// thrown.
		if (bibusContext != null && productLocale != null) {
			BUXServiceIPFLogger bsil = new BUXServiceIPFLogger();
			bsil.logAuditRequestError(bibusContext, message, productLocale);
		}
		throw bse;
	}

	/**
	 * Logs exceptions into logger.
	 * 
	 * @param exceptionObj Exception to be logged.
	 * @param message Message for exception.
	 * @param bse BUXServiceException.
	 */
	private void logException(Exception exceptionObj, String message, BUXServiceException bse) {
		if (null != logger) {
			if (exceptionObj != null) {
				// Logged twice: once with the stack trace and once with just the exception's own
				// message.
				logger.error(BUXRequestValidator.class.getName(), message, exceptionObj, null);
				logger.error(BUXRequestValidator.class.getName(), exceptionObj.getMessage(), null);
			} else {
				logger.error(BUXRequestValidator.class.getName(), message, bse, null);
			}
		}
	}

	/**
	 * Validates the incoming BIBus request vector against the security rules
	 * specified: authentication and request parameter validation. If
	 * verification is unsuccessful, this method throws an exception and log the
	 * error.
	 * 
	 * @param mc
	 *            Message context containing request information.
	 * @throws BUXServiceException
	 *             Thrown when the request verification and validation operations
	 *             detect any violations.
	 */
	public void validateRequest(MessageContext mc, BiBusContext bibusContext, Locale productLocale) throws BUXServiceException {

		BIBusEnvelope requestEnvelope = (BIBusEnvelope) mc.getProperty("request.envelope"); 
		// isAuthTokenVerified throws its own error on failure, so the error below is reached only
		// when no verify session is set.
		if ((m_verifySession == null) || !isAuthTokenVerified(mc, bibusContext, productLocale)) {
			logAndThrow(ERR_REQUESTVALIDATOR_VERIFYSESSION_NOTSET, bibusContext, productLocale, null);
		}
		try {
			// A fresh parameter object per request leaves this instance's stored parameters
			// untouched.
			BUXRequestParameters reqParams = new BUXRequestParameters();
			reqParams.addDispatcherParameterList(requestEnvelope.getFormFieldValues());
			doValidation(reqParams.getParameterUpdater());
		} catch (VerifyException ve) {
			logAndThrow(ERR_REQUESTVALIDATOR_VERIFYEXCEPTION, bibusContext, productLocale, ve);
		} catch (ValidatorException ve) {
			logAndThrow(ERR_REQUESTVALIDATOR_VALIDATOREXCEPTION, bibusContext, productLocale, ve);
		} catch (Exception ex) {
			// Any other failure, including runtime exceptions, is reported under the validator
			// error key.
			logAndThrow(ERR_REQUESTVALIDATOR_VALIDATOREXCEPTION, bibusContext, productLocale, ex);
		}
	}


	/**
	 * Do validation by verifying the session for the given parameter updater.
	 *  
	 * @param pu ParameterUpdater for verification.
	 * @throws ValidatorException
	 * @throws VerifyException
	 */
	private void doValidation(ParameterUpdater pu) throws ValidatorException, VerifyException {
		// The flag is set again before each verify because the session is shared by all instances.
		m_verifySession.put(0, true);
		m_verifySession.verify(pu);
	}

	/**
	 * Validates parameter already stored internally. The parameters to be validated should
	 * be added first using <code>addParameter(name, value)</code>. 
	 * 
	 * @throws Exception
	 */
	public void validateParameters() throws Exception{
		try {
			// getParameterUpdater clears the stored list, so each added parameter is validated
			// only once.
			doValidation(m_requestParameters.getParameterUpdater());
		} catch (VerifyException ve) {
			this.logAndThrowGenericException(ve, ERR_REQUESTVALIDATOR_VERIFYEXCEPTION);			
		} catch (ValidatorException ve) {
			this.logAndThrowGenericException(ve, ERR_REQUESTVALIDATOR_VALIDATOREXCEPTION);
		} catch (Exception ex) {
			this.logAndThrowGenericException(ex,ERR_REQUESTVALIDATOR_VALIDATOREXCEPTION);
		}
	}
	
	/**
	 * Validates parameter from the BUXRequestParameters object passed.
	 * 
	 * @param reqParams
	 *            BUXRequestParameters object. This is a list of name/value 
	 *            pair with objects for bux request validation. 
	 * @throws  Exception
	 */	
	public void validateParameters(BUXRequestParameters reqParams) throws Exception{
		try {
			doValidation(reqParams.getParameterUpdater());
		} catch (VerifyException ve) {
			this.logAndThrowGenericException(ve, ERR_REQUESTVALIDATOR_VERIFYEXCEPTION);			
		} catch (ValidatorException ve) {
			this.logAndThrowGenericException(ve, ERR_REQUESTVALIDATOR_VALIDATOREXCEPTION);
		} catch (Exception ex) {
			this.logAndThrowGenericException(ex,ERR_REQUESTVALIDATOR_VALIDATOREXCEPTION);
		}
	}
	
	/**
	 * Log the exception with the given message key and rethrow it.
	 * 
	 * @param msgKey
	 *            Message identifier
	 * @throws  Exception
	 *             the exception passed in
	 */
	public void logAndThrowGenericException( Exception exObj, String msgKey) throws Exception  {
		// The key itself is logged as the message text; it is not looked up through
		// BUXServiceMessage.
		logException(exObj, msgKey, null);		
		// Rethrows the original exception unchanged, so callers see the validator's own exception
		// type.
		throw exObj;
	}

	/**
	 * Provides AddParameter wrapper method to BUXRequestParameters.
	 */
	public void addParameter(final String name, final String value) {
		m_requestParameters.addParameter(name, value);
	}
	
}
