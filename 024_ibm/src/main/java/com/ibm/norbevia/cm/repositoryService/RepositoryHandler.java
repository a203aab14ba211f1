/*
 * Serves repository resource requests inside a message-handler pipeline and turns every failure
 * into a logged, audited error response. The constructors wire one shared HTTP method factory into
 * the authorization adapter, the connection provider factory and each request handler. configure
 * and reconfigure store the gateway, dispatcher and content-manager URLs and the external object
 * store settings; compose_impl or setResourceLoader supplies the resource loader; initialize
 * prepares crypto, the audit mapper and MBeans, then tests the external store. invokeImpl runs
 * handleRequest, which checks the passport cookie, builds the encoded path, creates a per-request
 * connection provider and handler, and audits successful content requests. An unauthorized error
 * triggers one passport revalidation, then one retry of the request.
 */
package com.ibm.norbevia.cm.repositoryService;

import com.norbevia.cm.repositoryPluginAPI.IRepositoryHttpClientFactory;
import com.norbevia.cm.repositoryPluginAPI.RepositoryConnection;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginAPI.RepositoryHttpClientFactory;
import com.norbevia.cm.repositoryPluginAPI.RepositoryUnauthorizedException;
import com.norbevia.cm.repositoryPluginFramework.IPluginResourceLoader;
import com.norbevia.cmutils.http.HttpClientFactory;
import com.norbevia.cmutils.http.HttpClientFactoryProvider;
import com.norbevia.cmutils.http.HttpMethodFactory;
import com.norbevia.cmutils.log.LogKitACLBridge;
import com.norbevia.cmutils.log.LogKitACLBridgeFactory;
import com.norbevia.cmutils.messages.Message;
import com.norbevia.cmutils.system.SystemUtils;
import com.norbevia.cmutils.url.FileURIUtils;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.BasicHandler;
import com.norbevia.pogo.pdk.Configuration;
import com.norbevia.pogo.pdk.Fault;
import com.norbevia.pogo.pdk.MessageContext;
import com.norbevia.pogo.pdk.PogoEngine;
import com.norbevia.pogo.pdk.PogoException;
import com.ibm.norbevia.cm.repositoryService.IPFLogging.ContentTypeToFormatMapper;
import com.ibm.norbevia.cm.repositoryService.IPFLogging.MappingLoader;
import com.ibm.norbevia.cm.repositoryService.IPFLogging.OutputAuditInfo;
import com.ibm.norbevia.cm.repositoryService.IPFLogging.RepositoryServiceIPFLogging;
import com.ibm.norbevia.cm.repositoryService.authorization.AuthorizationAdapter;
import com.ibm.norbevia.cm.repositoryService.authorization.AuthorizationAdapterFactory;
import com.ibm.norbevia.cm.repositoryService.cache.CacheProvider;
import com.ibm.norbevia.cm.repositoryService.connection.CMConnectionProviderFactory;
import com.ibm.norbevia.cm.repositoryService.connection.RepositoryConnectionProvider;
import com.ibm.norbevia.cm.repositoryService.connection.RepositoryConnectionProviderFactory;
import com.ibm.norbevia.cm.repositoryService.errorhandler.BasicRepositoryErrorHandler;
import com.ibm.norbevia.cm.repositoryService.errorhandler.RepositoryErrorHandler;
import com.ibm.norbevia.cm.repositoryService.jmx.MBeanRegister;
import com.ibm.norbevia.cm.repositoryService.jmx.ServiceControl;
import com.ibm.norbevia.cm.repositoryService.messagecontext.BasicMessageContextHelper;
import com.ibm.norbevia.cm.repositoryService.messagecontext.MessageContextHelper;
import com.ibm.norbevia.cm.repositoryService.rest.RepositoryServiceHandlerFactory;
import com.ibm.norbevia.cm.repositoryService.rest.RequestHandlerFactory;
import com.ibm.norbevia.cm.repositoryService.rest.ResourceRequestHandler;
import com.ibm.norbevia.cm.repositoryService.rest.resource.ResourceException;
import com.ibm.norbevia.cm.repositoryService.service.CryptoHelper;
import com.ibm.norbevia.cm.repositoryService.service.CryptoHelperFactory;
import com.ibm.norbevia.cm.repositoryService.service.PassportValidationResult;
import com.ibm.norbevia.cm.repositoryService.service.PassportValidator;

import java.util.ArrayList;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.util.URIUtil;
import org.apache.commons.lang.StringUtils;

public class RepositoryHandler extends BasicHandler
{
	/**
	 * Shared by all instances; its LogKit logger is also handed to BasicHandler in the
	 * constructor.
	 */
	private static LogKitACLBridge log = LogKitACLBridgeFactory.getLog(RepositoryHandler.class);
	private static final String		CONFIG_PARAM_CM_URL							= "contentManager";
	private static final String		CONFIG_PARAM_GATEWAY						= "gateway";
	private static final String		CONFIG_PARAM_INTERNAL_DISP_URL				= "internalDispatcher";
	private static final String		EMPTY_STRING								= "";
	/**
	 * isEOSEnabled reads both OS keys, while getEOSFileURI reads only the key for the current OS.
	 */
	static final String				CONFIG_PARAM_UNIX_URI						= "unixRepositoryURI";
	static final String				CONFIG_PARAM_WINURI							= "windowsRepositoryURI";
	private final static String		BUNDLE_NAME									= "com.ibm.norbevia.cm.repositoryService.RepositoryServiceInternal";
	/**
	 * Static, so each call to setCMRestURI on any instance replaces the value returned by
	 * getCMRestURI to all callers.
	 */
	private static String			cmRestURI;
	
	/**
	 * Writes audit entries and service start messages; its isAuditLogEnabled flag gates every
	 * auditLog call in this class.
	 */
	private RepositoryServiceIPFLogging IPFLogger_ = null;
	public RepositoryServiceIPFLogging getIPFLogger_()
	{
		return IPFLogger_;
	}
	/**
	 * Passed as the content type argument of each audit call.
	 */
	private String				     contentTypeForIPF_ = EMPTY_STRING;
	/**
	 * The one factory given to the authorization adapter, the connection provider factory and
	 * every request handler; setCMRestURI sets its base URI.
	 */
	private HttpMethodFactory        httpMethodFactory;
	private final AuthorizationAdapter authorizationAdapter;
	private final RepositoryConnectionProviderFactory connectionProviderFactory;
	private final CryptoHelper cryptoHelper;
	private final MessageContextHelper messageContextHelper;
	private final RepositoryErrorHandler errorHandler;
	private final RequestHandlerFactory handlerFactory;
	/**
	 * Null until compose_impl or setResourceLoader runs; passed unchanged to request handlers,
	 * connections and audit data lookup.
	 */
	private IPluginResourceLoader resourceLoader;

	private CacheProvider cacheProvider = null;

	/**
	 * Handed to each request handler that handleRequest creates.
	 */
	private String gatewayConfigURL = null;
	/**
	 * Given to the passport validator before each validation attempt.
	 */
	private String internalDispConfigURL = null;
	private String externalObjectStoreURI;
	/**
	 * Receives its content-type mapper in initialize and supplies extra audit data after a
	 * successful request.
	 */
	private OutputAuditInfo extraOutputInfoForAudit = null;

	/**
	 * Stays false until configure or reconfigure runs; while false, testEOSConnection makes no
	 * connection and reports success.
	 */
	private boolean isEOSEnabled = false;
	private PassportValidator passportValidator;
	
	/**
	 * Wires the production factories and singletons into the package-private constructor.
	 */
	public RepositoryHandler()
	{
		this(HttpClientFactoryProvider.getInstance(),
			 new AuthorizationAdapterFactory().getAdapterInstance(),
			 new CMConnectionProviderFactory(),
			 new CryptoHelperFactory().getHelperInstance(),
			 BasicMessageContextHelper.getInstance(),
			 new BasicRepositoryErrorHandler(),
			 CacheProvider.getInstance(),
			 new RepositoryServiceIPFLogging(),
			 RepositoryServiceHandlerFactory.getInstance(), 
			 new OutputAuditInfo(),
			 new PassportValidator());
	}
	
	/**
	 * Parameters arrive as collaborators so each can be replaced; uriParser becomes the request
	 * handler factory.
	 */
	RepositoryHandler(HttpClientFactory httpClientFactory, AuthorizationAdapter authorizationAdapter,
			RepositoryConnectionProviderFactory connectionProviderFactory,
			CryptoHelper cryptoHelper, MessageContextHelper messageContextHelper,
			RepositoryErrorHandler errorHandler, CacheProvider cacheProvider, RepositoryServiceIPFLogging IPFLogger, RequestHandlerFactory uriParser,
			OutputAuditInfo outputAuditInfo, PassportValidator passportValidator)
	{
		super(log.getLogKitLogger());
		this.httpMethodFactory = httpClientFactory.getHttpMethodFactory(null);
		this.authorizationAdapter = authorizationAdapter;
		this.authorizationAdapter.setHttpMethodFactory(httpMethodFactory);
		
		this.connectionProviderFactory = connectionProviderFactory;
		this.connectionProviderFactory.setHttpMethodFactory(httpMethodFactory);
		// Wrapping the same client factory lets connections built by the provider factory use it
		// as well.
		IRepositoryHttpClientFactory repositoryHttpClientFactory = new RepositoryHttpClientFactory(httpClientFactory);
		this.connectionProviderFactory.setRepositoryHttpClientFactory(repositoryHttpClientFactory);
		this.cryptoHelper = cryptoHelper;
		this.messageContextHelper = messageContextHelper;
		this.errorHandler = errorHandler;
		this.cacheProvider = cacheProvider;
		this.IPFLogger_ = IPFLogger;
		this.handlerFactory = uriParser;
		this.extraOutputInfoForAudit = outputAuditInfo;
		this.passportValidator = passportValidator;
		// Runs last, after every final field has been assigned.
		ServiceControl.getInstance().setServiceHandler(this);
	}

	/** 
	 * Dispose method. Shuts down the cache provider and disposes the crypto helper.
	 */
	public void dispose()
	{
		// Cache shutdown runs before the crypto helper is disposed.
		cacheProvider.shutdown();
		cryptoHelper.dispose();
	}

	/** 
	 * Start method. 
	 */
	public void start()
	{
		super.start();
	}

	/**
	 * Initialize the repository service.
	 */
	@Override
	public void initialize()
	{
		// A crypto failure is logged and rethrown unchecked, so the mapper, MBeans and store test
		// that follow are skipped.
		super.initialize();
		try {
			cryptoHelper.initialize();
		} catch (RepositoryException e) {
			logFatalError(e.getRootStackTrace());
			throw new RuntimeException(e);
		}
		extraOutputInfoForAudit.setContentTypeToFormatMapper(makeContentTypeToFormatMapper());
		MBeanRegister.registerMBeans();
		// The boolean result is discarded, so an unreachable store never stops initialization.
		testEOSConnection(); // logs a service start message if the external object store cannot be reached
	}

	/**
	 * A missing bundle is only logged, and MappingLoader then receives a null bundle.
	 */
	private ContentTypeToFormatMapper makeContentTypeToFormatMapper()
	{
		ResourceBundle resBundle = null;
		try {
			resBundle = ResourceBundle.getBundle(BUNDLE_NAME, new Locale("ov", "CA"));
		} catch( MissingResourceException mrx ) {
			log.error("failed to load resource bundle: " + BUNDLE_NAME);
		}
		return new ContentTypeToFormatMapper( (new MappingLoader(resBundle)).load() );
	}

	/**
	 * Dispatches each failure kind to its own handler; because the last branch catches Exception,
	 * no checked or runtime exception leaves this method.
	 */
	public void invokeImpl(MessageContext mc) throws PogoException
	{
		try {
			handleRequest(mc);
		} catch (ResourceException e) {
			handleResourceException(mc, e);
		} catch (RepositoryUnauthorizedException e) {
			handleInitialRepositoryUnauthorizedException(mc, e);
		} catch (RepositoryException e) {
			handleRepositoryException(mc, e);
		} catch (Exception e) {
			handleException(mc, e);
		}
	}
	
	/**
	 * Builds and runs one request handler per call; handleInitialRepositoryUnauthorizedException
	 * calls it again after a passport revalidation.
	 */
	private void handleRequest(MessageContext mc) throws RepositoryException
	{
    	String passportID = messageContextHelper.getPassportIDFromCookies(mc);
    	// Without a passport cookie the error handler responds right away; no connection provider
    	// is created and no audit entry is written.
    	if (passportID == null) {
    		Message err = new Message(RepositoryServiceErrors.REPS_REP.repositoryMissingPassport);
    		errorHandler.respond(mc, RepositoryServiceErrors.REPS_REP.repositoryMissingPassport, err);
    		return;
    	}
    	// getPath can throw a 400 ResourceException here, which invokeImpl routes to
    	// handleResourceException.
    	String urlPath = getPath(mc);
    	RepositoryServiceIPFLogging logger = getIPFLogger_();
    	//create a repository connection provider for this request
		RepositoryConnectionProvider connectionProvider = connectionProviderFactory.getProviderInstance(cryptoHelper, mc);
    	ResourceRequestHandler request = handlerFactory.create(httpMethodFactory, urlPath, mc, gatewayConfigURL, connectionProvider, resourceLoader, authorizationAdapter);
    	request.setAuthorizationAdapter(authorizationAdapter);
    	request.setResourceLoader(resourceLoader);
		request.handle(mc, connectionProvider);

		// Only the success path audits here; failures are audited by the exception handlers, and
		// auditLog further limits entries to content paths.
		if (logger.isAuditLogEnabled()) {
			OutputAuditInfo.AuditData auditData = extraOutputInfoForAudit.getSavedOutputAuditData(connectionProvider, resourceLoader, mc);
			// A null result leaves the logger's extra info as it was.
			if (auditData != null)
				logger.setExtraInfo(auditData);
			auditLog("Success", mc, null);
		}
    }

	/**
	 * write audit log
	 * @param sStatus status string
	 * @param mc message context
	 * @param allMessages error messages
	 */
	protected void auditLog(String sStatus, MessageContext mc, ArrayList<String> allMessages)
	{
		RepositoryServiceIPFLogging logger = getIPFLogger_();
		String urlPath = mc.getStrProperty(RepositoryServiceConstants.FILE_PATH_NAME);
		String requestID = messageContextHelper.getRequestContext(mc); // the request context is used as the request ID
		String sessionID = messageContextHelper.getSessionContext(mc);
		if (needAuditLog(urlPath)) {
			String[] messages = null;
			if (allMessages != null)
				messages = allMessages.toArray(new String[allMessages.size()]);
			try {
				logger.audit(sessionID, urlPath, requestID, sStatus, contentTypeForIPF_, messages);
			} catch (Exception ex) {
				logFatalError(ex.getMessage());
			}
		}
	}

	private boolean needAuditLog(String urlPath)
	{
		// A path such as "/cm/x/content" is audited; "/cm/x" or "/cm/x/content/a" is not.
		boolean isContentRequest = urlPath.endsWith("/content");
		return isContentRequest;
	}

	protected void logFatalError(String detail)
	{
		log.error(detail);
	}

	protected void logDebugInfo(String message, Throwable t)
	{
		log.debug(message, t);
	}

	/**
	 * Build the URI path from the amalgamation of the message context "path_info" and URL parameters.
	 *
	 * @param mc
	 * @return String
	 */

	protected String getPath(MessageContext mc)
	{
		String path = mc.getStrProperty(RepositoryServiceConstants.FILE_PATH_NAME);

		try {
			path = URIUtil.encodePath(path, "UTF-8");
		} catch (URIException e) {
			// getPath declares no checked exceptions, so ResourceException must be unchecked; it
			// carries status 400 and the encoder's message.
			ResourceException error = new ResourceException(400, new Message(e.getLocalizedMessage()));

			// handle with the exception thrown below.
			throw error;
		}
		BIBusEnvelope env = (BIBusEnvelope)mc.getProperty(RepositoryServiceConstants.DISP_REQUEST_ENVELOPE);
		String queryParams = env.getFormFieldValuesAsQueryString();

		StringBuilder builder = new StringBuilder();
		builder.append(path);
		if (queryParams != null && queryParams.length() > 0)
		{
			builder.append("?");
			builder.append(queryParams);
		}
		return builder.toString();
	}

	/**
	 * Configure the Handler.
	 *
	 */
	public void configure(Configuration configuration)
	{
		cacheProvider.configure(configuration);
		configureRuntimeParameters(configuration);
		handlerFactory.configure(configuration);
	}

	/**
	 * Shared by configure and reconfigure, so both refresh the URLs, the static content-manager
	 * URI and the store settings.
	 */
	private void configureRuntimeParameters(Configuration configuration)
	{
		gatewayConfigURL = configuration.getValue(CONFIG_PARAM_GATEWAY);
		internalDispConfigURL = configuration.getValue(CONFIG_PARAM_INTERNAL_DISP_URL);
		setCMRestURI(configuration); // derives the CM REST URI from the CM URL
		// Null when the key for the current OS is unset.
		setExternalObjectStoreURI(getEOSFileURI(configuration));
		// Enabled if either OS key is set, so the stored URI for this OS can still be empty;
		// testEOSConnection picks a separate message for that case.
		setEOSEnabled(isEOSEnabled(configuration));
	}

	void setEOSEnabled(boolean isEOSEnabled)
	{
		this.isEOSEnabled = isEOSEnabled;
	}
	
	void setExternalObjectStoreURI(String externalObjectStoreURI)
	{
		this.externalObjectStoreURI = externalObjectStoreURI;
	}
	
	boolean isEOSEnabled(Configuration configuration)
	{
		String windowsURI = configuration.getValue(CONFIG_PARAM_WINURI);
		String unixURI = configuration.getValue(CONFIG_PARAM_UNIX_URI);
		// StringUtils.isNotEmpty is false for both null and "", so blank keys count as unset.
		return (StringUtils.isNotEmpty(windowsURI) || StringUtils.isNotEmpty(unixURI));
	}

	private String getEOSFileURI(Configuration configuration)
	{
		String fileURI;
		if (SystemUtils.isRunningWindows())
			fileURI = configuration.getValue(CONFIG_PARAM_WINURI);
		else
			fileURI = configuration.getValue(CONFIG_PARAM_UNIX_URI);
		return fileURI;
	}

	/**
	 * Returns true when the store is disabled or the content-manager connection test passes. On a
	 * RepositoryException it logs a service start message and returns false: with a non-empty path
	 * the message names that path and the process's user name, otherwise it reports that no URI is
	 * configured for this OS.
	 */
	public boolean testEOSConnection()
	{
		boolean isSuccessfulTest = true;
		if (isEOSEnabled) {
			// No request exists at this point, so the provider is built with a null message
			// context.
			RepositoryConnectionProvider connectionProvider = connectionProviderFactory.getProviderInstance(cryptoHelper, null);
			try {
				RepositoryConnection cmPluginconnection = connectionProvider.getConnection(RepositoryServiceConstants.CM_REPOSITORY_ID, null, resourceLoader);
				cmPluginconnection.test();
			} catch (RepositoryException e) {
            	String path = FileURIUtils.getPathFromURI(externalObjectStoreURI);
            	Message message;
        	   	if (StringUtils.isNotEmpty(path)) {
        	     	message =  new Message(RepositoryServiceErrors.REPS_CM.repositoryNoEOSAccess);
        	    	message.param("locationPath", path);
        	     	message.param("username", System.getProperty("user.name"));
        	   	} else {
        	   		message = new Message(RepositoryServiceErrors.REPS_CM.repositoryNoEOSUriConfiguredForThisOS);
        	    }
        	   	getIPFLogger_().logServiceStartMessage(message);
        	   	isSuccessfulTest = false;
			}
		}
		
		return isSuccessfulTest;
	}
	
	/**
	 * Unlike configure, this leaves the request handler factory's configuration unchanged.
	 */
	public void reconfigure(Configuration configuration)
	{
		cacheProvider.reconfigure(configuration);
		configureRuntimeParameters(configuration);
	}

	/**
	 * Create the resource loader from the engine context.
	 *
	 */
	public void compose_impl(PogoEngine engine) throws PogoException
	{
		// Must run before requests whose handlers or connections need a resource loader, since the
		// field is null until then.
		resourceLoader = new RepositoryServiceResourceLoader(engine.getContext());
	}

	/**
	 * set Content Manager Rest URI
	 *
	 */
	public void setCMRestURI(Configuration configuration)
	{
		String cmURL = configuration.getValue(CONFIG_PARAM_CM_URL);
		cmRestURI = cmURL.replaceFirst("/servlet", "/cm");
		httpMethodFactory.setBaseURI(cmRestURI);
	}

	/**
	 * get Content Manager Rest URI
	 *
	 */
	public static String getCMRestURI()
	{
		return cmRestURI;
	}

	public void setResourceLoader(IPluginResourceLoader resourceLoader)
	{
		this.resourceLoader = resourceLoader;
	}

	/**
	 * Reads the locale from the context's "locale" property, audits the failure when enabled, logs
	 * the encoded path and messages, then lets the error handler respond.
	 */
	private void handleResourceException(MessageContext mc, ResourceException e)
	{
		Locale locale = (Locale)mc.getProperty("locale");
		ArrayList<String> messages = e.getAllMessages(locale);
		if (getIPFLogger_().isAuditLogEnabled()) {
			auditLog("Failure", mc, messages);
		}
		logFatalError("Error processing URI path [" + getPath(mc) + "]: " + messages);
		logDebugInfo("ResourceException when parsing resource URI. " + e.getRootStackTrace(), e);
		errorHandler.respond(mc, e);
	}
	
	/**
	 * On a 200 validation it swaps in the validator's response envelope and passport ID and
	 * retries handleRequest once. A second unauthorized error lands in the catch below rather than
	 * triggering another validation.
	 */
	private void handleInitialRepositoryUnauthorizedException(MessageContext mc, RepositoryUnauthorizedException repoUnauthorizedException)
	{
		BIBusEnvelope requestEnvelope =	(BIBusEnvelope)mc.getProperty(RepositoryServiceConstants.DISP_REQUEST_ENVELOPE);			
		// Without a request envelope nothing can be validated, so the original unauthorized error
		// is reported.
		if (requestEnvelope == null)
		{
			logFatalError("The requestEnvelope is null, can not attempt passport validation");
			handleRepositoryException(mc, repoUnauthorizedException);
			return;
		}
		PassportValidationResult validateResponse = null;
		try {
			// Set before each validation, so a URL changed by reconfigure takes effect on the next
			// attempt.
			passportValidator.setDispatcherURL(internalDispConfigURL);
			validateResponse = passportValidator.validate(requestEnvelope);
			if (validateResponse.getStatusCode() == 200)
			{
				BIBusEnvelope responseEnvelope = validateResponse.getResponseEnvelope();
				if (responseEnvelope == null)
				{
					logFatalError("The responseEnvelope of the passport validate request is null or invalid");
					handleRepositoryException(mc, repoUnauthorizedException);
					return;
				}			
				mc.setProperty(RepositoryServiceConstants.DISP_REQUEST_ENVELOPE, responseEnvelope);
				mc.setProperty(RepositoryServiceConstants.AUTH_PASSPORTID, validateResponse.getPassportID());
				handleRequest(mc);		
			}
			else
			{
				if (validateResponse.isUserOrSystemRecoverableException())
				{
					// A recoverable failure becomes a fault carrying the validator's response
					// envelope; no error handler response or audit entry is made.
					mc.setFault(new Fault(StringUtils.EMPTY, validateResponse.getResponseEnvelope()));					
				}
				else
				{
					logFatalError("The passport validate request failed with status code "+validateResponse.getStatusCode());
					handleRepositoryException(mc, repoUnauthorizedException);
				}								
			}
		} catch (ResourceException e) {
			handleResourceException(mc, e);
		} catch (RepositoryUnauthorizedException e) {
			// Reached only from the retried request, so the validation result from this attempt
			// decides between a fault and an error response.
			if (validateResponse.isUserOrSystemRecoverableException())
			{
				mc.setFault(new Fault(StringUtils.EMPTY, validateResponse.getResponseEnvelope()));
				return;
			}
			else
			{
				handleRepositoryException(mc, e);
			}
		} catch (RepositoryException e) {
			handleRepositoryException(mc, e);
		} catch (Exception e) {
			handleException(mc, e);
		}
	}
	
	/**
	 * Same steps as handleResourceException but for repository errors; the error handler builds
	 * the response from the exception.
	 */
	private void handleRepositoryException(MessageContext mc, RepositoryException e)
	{
		Locale locale = (Locale)mc.getProperty("locale");
		ArrayList<String> messages = e.getAllMessages(locale);
		if (getIPFLogger_().isAuditLogEnabled()) {
			auditLog("Failure", mc, messages);
		}
		logFatalError("Service error when requesting resource: " + getPath(mc) + ". " + messages);
		logDebugInfo("RepositoryException when handling request." + e.getRootStackTrace(), e);
		errorHandler.respond(mc, e);
	}
	
	/**
	 * Wraps any other exception in a generic resource-request error, adding the exception's
	 * localized message as detail when it has one, and audits the formatted messages.
	 */
	private void handleException(MessageContext mc, Exception e)
	{
		Locale locale = (Locale)mc.getProperty("locale");
		Message message = new Message(RepositoryServiceErrors.REPS_REP.repositoryResourceRequestError);
		String cause = e.getLocalizedMessage();
		if (cause != null) {
			message.addDetail(cause);
		}
		if (getIPFLogger_().isAuditLogEnabled()) {
			auditLog("Failure", mc, message.formatAll(locale));
		}
		logFatalError("Exception when requesting resource: " + getPath(mc) + "." + e.getStackTrace());
		logDebugInfo("Exception when when handling request. " + e.getStackTrace(), e);
		errorHandler.respond(mc, message, e);
	}
}
