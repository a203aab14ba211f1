/*
 * Receives requests from the dispatcher engine, checks them and hands them to an OSGi bridge
 * handler, then turns the bridge's reply into a normal response or a fault on the message context.
 * The lifecycle runs in order: the constructor publishes the shared global config and validator
 * factory, configure reads settings, initialize creates the bridge handler, logger and CAM HTTP
 * client, compose_impl installs platform services, start launches the bridge and ICD services, and
 * stop tears them down. Each request goes through invokeImpl, which checks the envelope,
 * capability and validity before calling the bridge. Subclasses supply the platform-specific
 * envelopes, contexts, cookies and fault envelopes. A static switch set by request form values can
 * record per-request start and end times and return them on demand.
 */
package com.ibm.norbevia.bux.buxservice;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.pogo.impl.DispatcherStrings;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.BasicHandler;
import com.norbevia.pogo.pdk.Configuration;
import com.norbevia.pogo.pdk.Fault;
import com.norbevia.pogo.pdk.MessageContext;
import com.norbevia.pogo.pdk.PogoEngine;
import com.norbevia.pogo.pdk.PogoException;
import com.norbevia.pogo.pdk.common.Envelope;
import com.ibm.norbevia.bux.buxservice.logging.BUXServiceIPFLogger;
import com.ibm.norbevia.bux.buxservice.logging.IPFAuditLoggerFactory;
import com.ibm.norbevia.bux.buxservice.logging.IPFManager;
import com.ibm.norbevia.bux.buxservice.logging.IPFTraceLoggerFactory;
import com.ibm.norbevia.bux.buxservice.logging.ZipiTraceLoggerFactory;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusContext;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusDelegateParent;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusGlobalConfig;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusPlatformServices;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequest;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequestHandler;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequestValidatorFactory;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusResponse;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusResponseBase;
import com.ibm.norbevia.bux.osgibridge.delegate.CAMHttpClient;
import com.ibm.norbevia.bux.osgibridge.delegate.ICDStarter;
import com.ibm.norbevia.bux.osgibridge.delegate.Logger;
import com.ibm.norbevia.bux.osgibridge.handler.FrameworkLauncherMessages;
import com.ibm.norbevia.bux.osgibridge.handler.OSGiBridgeHandler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.mail.internet.InternetHeaders;

import org.apache.soap.util.mime.MimeUtils;

/**
 * Subclasses must implement the abstract hooks declared below; this base keeps the request flow
 * and the lifecycle order.
 */
public abstract class BUXServiceBaseHandler extends BasicHandler {
    private static final String ICD = "/icd";
    private static final String PATHINFO = "pathinfo";
    private static final String RESOURCE_BUNDLE_PREFIX = "BUX";
    private static final String RESOURCE_BUNDLE_NAME = "buxMsg";
    private static final String TEXT_XML_CHARSET_UTF_8 = "text/xml; charset=utf-8";
    /**
     * The trailing blank line ends this header inside the logged-times payload, so the JSON text
     * that follows is read as the body.
     */
    private static final String TEXT_HTML_CHARSET_UTF_8 = "text/html; charset=utf-8" +
        "\r\n\r\n";
    private static final String CONTENT_TYPE = "Content-Type";
    private static final String DISPATCHER_CANT_SERVICE = "BasicHandler.cantService";

    /**
     * Created in start() and passed to the bridge handler's init.
     */
    private LauncherContextImpl context = null;
    private final GlobalConfig globalConfig = new GlobalConfig();
    /**
     * Field initializers run in declaration order, so globalConfig exists here; the locale comes
     * from it before configure() has supplied any configuration.
     */
    private final Locale serverLocale = globalConfig.getServerLocale();
    private BUXRequestValidator buxValidator;
    /**
     * Static and set once in initialize(), so every instance shares it; it stays null until then,
     * which is why several paths check it before logging.
     */
    private static Logger logger;
    
    /**
     * Shared by all instances and requests: any request carrying the logTimes form value changes
     * it for later requests too.
     */
    private static boolean bLogTimes = false;
    /**
     * Start and end times are read by matching index in handleLoggedTimesRequest, one pair per
     * serviced request.
     */
    private static ArrayList<Date> startTimes = new ArrayList<Date>();
    private static ArrayList<Date> endTimes = new ArrayList<Date>();

    /**
     * Passes a null to BasicHandler and publishes the config and validator factory globally, so
     * other code can reach them before configure() runs.
     */
    public BUXServiceBaseHandler() {
        super(null);
        BiBusGlobalConfig.setGlobalConfig(globalConfig);
        BiBusRequestValidatorFactory.setInstance(new BUXRequestValidatorFactoryImpl());
        buxValidator = new BUXRequestValidator();
        globalConfig.setBUXValidator(buxValidator);
    }

    /**
     * The validator is initialized only after the parameters are read, because it takes its
     * settings from globalConfig.
     */
    public void configure(Configuration configuration) {
        globalConfig.setConfiguration(configuration);
        globalConfig.readConfigurationParameters();
        BUXRequestValidator.initialize(globalConfig);        
    }

    public BUXRequestValidator getBUXValidator() {
        return buxValidator;
    }

    /**
     * Must run before start() and stop(), which both use the bridge handler created here.
     */
    public void initialize() {
        theBridgeHandler = new OSGiBridgeHandler();
        DispatcherStrings.getInstance().registerResourceBundle(RESOURCE_BUNDLE_PREFIX, RESOURCE_BUNDLE_NAME);

        IPFManager.start();
        
        IPFTraceLoggerFactory factory = IPFTraceLoggerFactory.getInstance();
        // Only the first call creates the logger; later calls or instances reuse the static one.
        if(null != factory && null == logger) {
            logger = factory.getLogger(BUXServiceBaseHandler.class.getName());
        }
        
        try {
            CAMHttpClientImpl.init();
            CAMHttpClient.setInstance(new CAMHttpClientImpl());
        } catch (CAMCryptoException cce) {
            CAMHttpClient.setInstance(null);
            logger.error(BUXServiceBaseHandler.class.getName(), cce.getLocalizedMessage(), null);
        }
    }

    @Override
    public void compose_impl(PogoEngine engine) throws PogoException {
        super.compose_impl(engine);

        platformServices = new BiBusPlatformServicesImpl(engine);
        BiBusPlatformServices.setBiBusPlatformServices(platformServices);
    }

    public void invokeImpl(MessageContext mc) {
        delegateToOSGiBridge(mc);
    }

    /**
     * Unlike configure(), this leaves the validator alone and lets globalConfig react through
     * onReconfigure().
     */
    public void reconfigure(Configuration configuration) {
        globalConfig.setConfiguration(configuration);
        globalConfig.readConfigurationParameters();
        globalConfig.onReconfigure();
    }

    public void setBUXValidator(BUXRequestValidator buxRequestValidator) {
        buxValidator = buxRequestValidator;
    }

    /**
     * Launcher and delegate error texts are localized in the server locale and set before the
     * bridge init, so they are ready if startup fails.
     */
    public void start() {
        LauncherConfigImpl config = new LauncherConfigImpl();
        context = new LauncherContextImpl(IPFTraceLoggerFactory.getInstance());

        FrameworkLauncherMessages messages = new FrameworkLauncherMessages();
        messages.setMessages(getOSGiFrameworkLauncherMessages());
        setOSGiBridgeDelegateErrorMessages();

        theBridgeHandler.init(context, config, globalConfig.getEclipseFolderBasePath(),
                                 globalConfig.getTempFolderPath(), messages, IPFTraceLoggerFactory.getInstance(),
                                 IPFAuditLoggerFactory.getInstance(), ZipiTraceLoggerFactory.getInstance());
        // The ICD start result only selects the log entry; the method returns normally in both
        // cases.
        if (ICDStarter.startICDServices()) {
            System.out.println(BUXServiceMessage.getInstance().getMessage(serverLocale,
                                                                          STARTING_BUX_SERVICES));
            logger.info(BUXServiceBaseHandler.class.getName(), OSGI_STARTUP_DONE, null);
        } else {
            logger.error(BUXServiceBaseHandler.class.getName(), OSGI_STARTUP_FAILED, null);
        }
    }

    /**
     * Logging is stopped before the bridge is destroyed and the config cleaned up.
     */
    public void stop() {
        IPFManager.stop();
        
        theBridgeHandler.destroy();
        globalConfig.cleanup();
    }

    protected abstract Envelope createResponse(MessageContext mc); /* platform related, goes into subclass */
    protected abstract BiBusRequest getBiBusRequestImpl(MessageContext mc); /* platform related, goes into subclass */
    protected abstract boolean hasCapability(BIBusEnvelope request); /* platform related, goes into subclass */
    protected abstract BiBusRequest.BiBusUserRole getCurrentUserRole(BIBusEnvelope request); /* platform related, goes into subclass */
    protected abstract void processCookies(BiBusResponseBase response, Envelope theResponse); /* platform related, goes into subclass */
    protected abstract BiBusContext getBiBusContext(BIBusEnvelope request); /* platform related, goes into subclass */
    protected abstract BIBusEnvelope createBusFaultResponseEnvelope(BIBusEnvelope requestEnv,
                                                                    String faultCodeText, String msgCode, String msgDetail, Throwable e); /* platform related, goes into subclass */

    protected BiBusResponseBase getBiBusResponseImpl(MessageContext mc) {
        return new BiBusResponseBase();
    }

    protected BiBusRequestHandler getBridgeHandler() {
        return theBridgeHandler;
    }

    protected GlobalConfig getGlobalConfig() {
        return globalConfig;
    }

    /**
     * Boolean.valueOf accepts only "true" in any case: "TRUE" gives true, while "yes", an empty
     * value or a missing setting all give false.
     */
    protected boolean isCookieSecure() {

        boolean isCookieSecure = false;
        String cookieSecureValue = getGlobalConfig().getValue("cookieSecure",false);
        if(cookieSecureValue!=null) {
            isCookieSecure = Boolean.valueOf(cookieSecureValue).booleanValue();
        }
        return isCookieSecure;
    }

    /**
     * Product locale is the one used for fault texts and validation messages.
     */
    protected Locale getProductLocale(MessageContext mc) {
        return getLocale(mc, "productLocale");
    }

    protected Locale getContentLocale(MessageContext mc) {
        return getLocale(mc, "contentLocale");
    }

    /**
     * Returns null when the context holds no request envelope; callers treat that as an invalid
     * request.
     */
    protected BIBusEnvelope getRequestEnvelope(MessageContext mc) {
        return (BIBusEnvelope) mc.getProperty("request.envelope");
    }
    
    /**
     * Status code comes from the bridge response, while headers start empty for subclasses and
     * cookie processing to fill. With no payload the attachments property is null; otherwise the
     * payload is its single attachment. A new MIME boundary is generated on each call.
     */
    protected void handleBUXServiceNormalResponse(MessageContext mc, BiBusResponseBase response) {
        Envelope envelope = createResponse(mc);
        mc.setResponseName("response");
        mc.setProperty("response.status_code", Integer.toString(response.getHTTPStatusCode()));
        mc.setProperty("response.envelope", envelope);
        mc.setProperty("response.headers", new InternetHeaders());

        processCookies(response, envelope);

        final InputStream responsePayload = response.getResponsePayload();
        Iterator<InputStream> attachments = null;
        if (null != responsePayload) {
            attachments = makeAttachment(responsePayload);
        }
        mc.setProperty("response.attachments", attachments);
        mc.setProperty("response.boundary", MimeUtils.getUniqueValue());
    }

    /**
     * On failure it sets a client fault and logs the request parameters, and returning false tells
     * the caller to stop without servicing.
     */
    protected boolean isValidRequest(MessageContext mc, BiBusContext bibusContext) {
        try {
            buxValidator.validateRequest(mc, bibusContext, getProductLocale(mc));
        } catch (BUXServiceException bse) {
            setFault(mc, bse, REQUEST_VALIDATION_FAILED);
            if(null != logger) {
                logger.error(BUXServiceBaseHandler.class.getName(), REQUEST_VALIDATION_FAILED, bibusContext.getRequestParameters());
            }
            return false;
        }
        return true;
    }
    
    /**
     * Wraps one stream as a one-element iterator, the form the response attachments property
     * holds.
     */
    protected Iterator<InputStream> makeAttachment(InputStream inStream) {
        List<InputStream> attachmentList = new ArrayList<InputStream>(1);
        attachmentList.add(inStream);
        Iterator<InputStream> attachments = attachmentList.iterator();
        return attachments;
    }

    /**
     * Order matters: a missing envelope or missing capability faults out first, then time logging,
     * then validation (skipped for proxy paths), then the bridge call. Each early return leaves a
     * fault on the context, except the logged-times request, which gets a normal response.
     */
    private void delegateToOSGiBridge(MessageContext mc) {
        BIBusEnvelope envelope = getRequestEnvelope(mc);
        if (null == envelope) {
            setFault(mc, ERR_INVALID_REQUEST);
            return;
        }
        if (!hasCapability(envelope)) {
            setFault(mc, ERR_NO_CAPABILITY);
            return;
        }
        
        // Enable or disable time logging if the request asks for it
        if (envelope.getFormValue(LOG_TIMES) != null) {
            // parseBoolean turns logging off for any value other than "true", and the setting
            // persists for later requests.
            bLogTimes = Boolean.parseBoolean(envelope.getFormValue(LOG_TIMES));
        }

        if (bLogTimes) {
        	if (envelope.getFormValue(GET_LOGGED_TIMES) != null) {
        		// A logged-times request returns the collected times instead of being serviced,
        		// and records no start time for itself.
        		BiBusResponseBase response = handleLoggedTimesRequest(mc);
                handleBUXServiceNormalResponse(mc, response);
                return;
        	} else {
                startTimes.add(new Date());
        	}
        }
        
        BiBusContext bibusContext = getBiBusContext(envelope);
        BiBusRequest request = getBiBusRequestImpl(mc);
        // Proxy requests skip validation; all other requests must pass it.
        if (!isProxyRequest(request) && !isValidRequest(mc, bibusContext)) {
            return;
        }
        BiBusRequestHandler bridgeHandler = getBridgeHandler();
        if (null == bridgeHandler) {
            setFault(mc, ERR_BRIDGE_HANDLER_NOT_SET);
            return;
        }
        
        // The subclass-provided response object is filled in by the bridge, then inspected to
        // choose between the normal and error paths.
        BiBusResponseBase response = getBiBusResponseImpl(mc);
        bridgeHandler.service(bibusContext, request, response);
        processResponse(bibusContext, mc, response);
        
        // mark the end time when processing is done
        if (bLogTimes) {
            // Pairs with the start time added above, so the two lists grow together.
            endTimes.add(new Date());
        }
    }

    /**
     * Checks the path after the "/icd" prefix is stripped, so "/icd/proxy/x" becomes "/proxy/x"
     * and counts as a proxy request.
     */
    private boolean isProxyRequest(BiBusRequest request) {
        String pathInfo = getPathInfo(request);
        if (null != pathInfo && pathInfo.startsWith("/proxy/")) {
            return true;
        }
        return false;
    }

    /**
     * When the request has no path info, the first value of the "pathinfo" parameter is used as
     * is; otherwise a leading "/icd" is removed, so "/icd/reports" gives "/reports".
     */
    private String getPathInfo(BiBusRequest request) {
        String pathInfo = request.getPathInfo();

        if (null == pathInfo) {

            Map<String, String[]> params = request.getRequestParameters();
            if (params != null && params.containsKey(PATHINFO)) {
                pathInfo = request.getRequestParameters().get(PATHINFO)[0];
            }
        } else if (pathInfo.startsWith(ICD)) {
            pathInfo = pathInfo.substring((ICD.length()));
        }
        
        return pathInfo;
    }

    /**
     * Messages are placed by position: index 1 is a literal space rather than a looked-up text,
     * and the rest are localized in the server locale.
     */
    private String[] getOSGiFrameworkLauncherMessages() {
        BUXServiceMessage svcMsg = BUXServiceMessage.getInstance();
        String[] messages = new String[7];
        messages[0] = svcMsg.getMessage(serverLocale, ERROR_ESTABLISHING_LOCATION);
        messages[1] = SPACE;
        messages[2] = svcMsg.getMessage(serverLocale, COULD_NOT_FIND_FRAMEWORK);
        messages[3] = svcMsg.getMessage(serverLocale,
                                        DOES_NOT_SUPPORT_SETTING_A_SHUTDOWN_HANDLER_RESTART_HANDLING_IS_DISABLED);
        messages[4] = svcMsg.getMessage(serverLocale, ERROR_WHILE_STARTING_FRAMEWORK);
        messages[5] = svcMsg.getMessage(serverLocale, FRAMEWORK_IS_ALREADY_STARTED);
        messages[6] =
                svcMsg.getMessage(serverLocale, COULD_NOT_START_THE_FRAMEWORK_NOT_DEPLOYED);
        return messages;
    }

    /**
     * Builds the fault response first, then writes an audit entry with the message detail in the
     * product locale.
     */
    private void handleBUXServiceErrorResponse(BiBusContext bibusContext, MessageContext mc, BiBusResponse response) {
        String msgCode = response.getExceptionMessageCode();
        String msgDetail = response.getExceptionMessageDetail();
        Throwable exceptionObj = response.getException();
        handleBUXServiceErrorResponse(mc, msgCode, msgDetail, exceptionObj,  response.getContentType());

            BUXServiceIPFLogger bsil = new BUXServiceIPFLogger();
            bsil.logAuditRequestError(bibusContext, msgDetail,
                                  getProductLocale(mc));

    }

    /**
     * Always reports status 500 and falls back to text/xml with UTF-8 when the bridge gave no
     * content type.
     */
    private void handleBUXServiceErrorResponse(MessageContext mc, String msgCode,
                                               String msgDetail, Throwable exceptionObj,  String contentType) {
        mc.setResponseName("response");
        mc.setProperty("response.status_code", "500");
        InternetHeaders headers = new InternetHeaders();
        String theContentType = contentType;
        if(null == theContentType) {
            theContentType = TEXT_XML_CHARSET_UTF_8;
        }
        headers.setHeader(CONTENT_TYPE, theContentType);
        
        mc.setProperty("request.headers", headers);

        BIBusEnvelope requestEnvelope = getRequestEnvelope(mc);

        // The fault code text is localized in the product locale, and the bridge's code, detail
        // and exception go into the subclass-built fault envelope.
        String faultCodeText =
            BUXServiceMessage.getInstance().getMessage(getProductLocale(mc), MSGCODE_BUX_REQ_ERR);
        mc.setFault(new Fault(DISPATCHER_CANT_SERVICE,
                              createBusFaultResponseEnvelope(requestEnvelope, faultCodeText,
                                                             msgCode, msgDetail, exceptionObj)));
    }

    /**
     * A negative status marks an error; zero or positive goes down the normal response path.
     */
    private void processResponse(BiBusContext bibusContext, MessageContext mc, BiBusResponseBase response) {

        if (response.getStatus() < 0) {
            handleBUXServiceErrorResponse(bibusContext, mc, response);
        } else {
            handleBUXServiceNormalResponse(mc, response);
        }
    }

    /**
     * Marks the fault as a client fault and passes the localized message as its only parameter.
     */
    private void setFault(MessageContext mc, BUXServiceException e, String msgKey) {
        Fault fault = new Fault(DISPATCHER_CANT_SERVICE, e);
        String msg = BUXServiceMessage.getInstance().getMessage(getProductLocale(mc), msgKey);
        fault.setMessageParameters(new String[] { msg });
        fault.setClientFault(true);
        mc.setFault(fault);
    }

    /**
     * Wraps the key in an exception localized to the product locale and logs the key when a logger
     * is available.
     */
    private void setFault(MessageContext mc, String msgKey) {
        BUXServiceException e = new BUXServiceException(msgKey, getProductLocale(mc));
        setFault(mc, e, msgKey);
        if(null != logger) {
            logger.error(BUXServiceBaseHandler.class.getName(), msgKey, null);
        }
    }

    /**
     * Each delegate error constant is mapped to the key "bux.error." plus its name, so a constant
     * X is looked up as "bux.error.X"; a missing key leaves the key itself as the message text.
     */
    private void setOSGiBridgeDelegateErrorMessages() {
        BUXServiceMessage svcMsg = BUXServiceMessage.getInstance();
        BiBusDelegateParent.BiBusDelegateErrorMessage msgs[] =
            BiBusDelegateParent.BiBusDelegateErrorMessage.values();
        BiBusDelegateParent.BiBusDelegateErrorMessage msg;
        for (int i = 0; i < msgs.length; i++) {
            msg = msgs[i];

            BiBusDelegateParent.setErrorMessage(msg,
                                                svcMsg.getMessage(serverLocale,
                                                                  "bux.error." + msg.toString()));
        }
    }

    /**
     * The payload starts with the content-type header line, then a JSON array with two objects per
     * recorded request, one for the start and one for the end. With one entry it reads
     * [{...called...},{...finished...}]. Both lists are cleared afterwards, so each read returns
     * only the times since the last one.
     */
    private BiBusResponseBase handleLoggedTimesRequest(MessageContext mc) {
        StringBuilder result = new StringBuilder();
        // write out the content type header
        result.append(TEXT_HTML_CHARSET_UTF_8);
        result.append("[");
        
        // write out each time as a log entry
        // TODO: what about multithreading?
	    int logArraySize = startTimes.size();
	    // The comma is written between pairs only, so the first pair has no leading comma.
	    for(int i = 0; i < logArraySize; ++i) {
	    	if (i > 0)
	    		result.append(",");
	    	
	    	result.append("{\"desc\": \"BUX dispatcher handler called\",\"time\":\"");
	    	// The pattern "hh" is a 12-hour clock with no AM/PM marker, so 14:05 is shown as
	    	// 02:05.
	    	result.append(new SimpleDateFormat("hh:mm:ss:SSS").format(startTimes.get(i)));
	    	result.append("\"},");
	    	
	    	result.append("{\"desc\": \"BUX dispatcher handler finished\",\"time\":\"");
	    	result.append(new SimpleDateFormat("hh:mm:ss:SSS").format(endTimes.get(i)));
	    	result.append("\"}");
	    }
	    
	    result.append("]");
	    
	    // clear the log entry arrays
	    startTimes.clear();
	    endTimes.clear();
	    
	    // create the response
	    BiBusResponseBase response = getBiBusResponseImpl(mc);
	    response.setResponsePayload(new ByteArrayInputStream(result.toString().getBytes()));
	    return response;
	}

    /**
     * Falls back to "en" when there is no envelope, no preference value, or a value shorter than
     * two characters, so "f" becomes "en".
     */
    private Locale getLocale(MessageContext mc, String whichLocale) {
        BIBusEnvelope envelope = getRequestEnvelope(mc);
        String locale =
            null !=
            envelope ? envelope.getUserPreferenceValue(whichLocale) : "en";
        if (null == locale || locale.length() < 2) {
            locale = "en";
        }
        return GlobalConfig.toLocale(locale);
    }

    /**
     * Created in initialize() and used by start(), stop() and the request path.
     */
    private OSGiBridgeHandler theBridgeHandler;
    /**
     * Message keys for the three early faults raised in delegateToOSGiBridge.
     */
    public static final String ERR_INVALID_REQUEST = "bux.error.InvalidRequest";
    public static final String ERR_NO_CAPABILITY = "bux.error.NO_CAPABILITY";
    public static final String ERR_BRIDGE_HANDLER_NOT_SET = "bux.error.BridgeHandlerNotSet";

    public static final String ERROR_ESTABLISHING_LOCATION = "bux.error.ERROR_ESTABLISHING_LOCATION";
    public static final String SPACE = " ";
    public static final String COULD_NOT_FIND_FRAMEWORK = "bux.error.COULD_NOT_FIND_FRAMEWORK";
    public static final String DOES_NOT_SUPPORT_SETTING_A_SHUTDOWN_HANDLER_RESTART_HANDLING_IS_DISABLED =
        "bux.error.DOES_NOT_SUPPORT_SETTING_A_SHUTDOWN_HANDLER_RESTART_HANDLING_IS_DISABLED";
    public static final String ERROR_WHILE_STARTING_FRAMEWORK =
        "bux.error.ERROR_WHILE_STARTING_FRAMEWORK";
    public static final String FRAMEWORK_IS_ALREADY_STARTED =
        "bux.msg.FRAMEWORK_IS_ALREADY_STARTED";
    public static final String COULD_NOT_START_THE_FRAMEWORK_NOT_DEPLOYED =
        "bux.error.COULD_NOT_START_THE_FRAMEWORK_NOT_DEPLOYED";
    public static final String REQUEST_VALIDATION_FAILED = "bux.error.REQUEST_VALIDATION_FAILED";
    public static final String OSGI_STARTUP_DONE = "bux.info.OSGI_STARTUP_DONE";
    public static final String OSGI_STARTUP_FAILED = "bux.error.OSGI_STARTUP_FAILED";
    public static final String STARTING_BUX_SERVICES = "bux.info.STARTING_BUX_SERVICES";    
    public static final String MSGCODE_BUX_REQ_ERR = "bux.error.RequestError";
    
    /**
     * Form field names read from the request envelope to toggle and fetch time logging.
     */
    private static final String LOG_TIMES = "logTimes";
    private static final String GET_LOGGED_TIMES = "getLoggedTimes";

    /**
     * Set in compose_impl and published through BiBusPlatformServices.
     */
    private BiBusPlatformServicesImpl platformServices;

}
