package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.norbevia.CAM_AAA.authentication.IAuthenticationListener;
import com.norbevia.indications.LogAuditIndication;
import com.norbevia.indications.LogTypedLogger;
import com.ibm.norbevia.camaaa.internal.auth.InternalVisa;
import com.ibm.norbevia.camaaa.internal.auth.Passport;
import com.ibm.norbevia.camaaa.internal.auth.exception.SystemRecoverableException;
import com.ibm.norbevia.camaaa.internal.auth.exception.UserRecoverableException;
import com.ibm.norbevia.camaaa.internal.auth.soap.TenancyInfo;
import com.ibm.norbevia.camaaa.internal.common.IBiBusHeaderCompatibilityAdapter;
import com.ibm.norbevia.camaaa.internal.common.MessageContextImpl;
import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.exception.BadXmlFileException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.logging.AuditLoggerImpl;
import com.ibm.norbevia.camaaa.internal.common.logging.Component;
import com.ibm.norbevia.camaaa.internal.common.logging.ComponentImpl;
import com.ibm.norbevia.camaaa.internal.common.logging.LogContext;
import com.ibm.norbevia.camaaa.internal.common.logging.LogData;
import com.ibm.norbevia.camaaa.internal.common.logging.LogDataImpl;
import com.ibm.norbevia.camaaa.internal.common.messages.LocalizableMessage;
import com.ibm.norbevia.camaaa.internal.common.service.XMLSerializer;
import com.ibm.norbevia.camaaa.internal.common.soap.BiBusHeader;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyEntry;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvRequestImpl;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelope;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeResponse;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapFault;
import com.ibm.norbevia.camaaa.internal.common.util.CustomProviderProxyAdapter;
import com.ibm.norbevia.camaaa.internal.common.util.ReadProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.dom4j.Element;
import org.dom4j.XPath;

/**
 * Handler that manages authentication events. That is, logon, logoff, clone of passport, and SelectTenants events.
 * Responsible for invoking any registered listeners and generating log entries.
 * @see com.norbevia.CAM_AAA.authentication.IAuthenticationListener
 * @see com.ibm.cognos.camaaa.internal.common.logging.AuditLoggerImpl#logAuthenticationEvent
 */
public class ProcessAuthenticationEvent extends DefaultHandler {

    //
    // Constants
    //

    /**
     * Provides access to the built-in listeners within the handler's cache of
     * global listeners. These listeners are always added to the global list
     * of listeners.
     */
    public static final String BUILT_IN_NAMESPACE_LISTENERS = ProcessAuthenticationEvent.class.getCanonicalName() + ".Built-in listeners";

    public static final String CLONE_PASSPORT = "ClonePassport";
    public static final String LOGON = "Logon";
    public static final String LOGON_EXPIRED = "LogonExpired";
    public static final String FORCED_LOGOFF = "ForcedLogoff";
    public static final String LOGOFF = "Logoff";
    public static final String SELECT_TENANTS = "SelectTenants";

    public static final String SUCCESS = "Success";
    public static final String FAILURE = "Failure";


    private static final String ORIGINAL_REMOTE_ADDR = "ORIGINAL_REMOTE_ADDR";
    private static final String REMOTE_ADDR = "REMOTE_ADDR";
    // XPath for the Security namespace names block in the configuration.xml file
    private static final String CONFIGURED_NS_PARM = "./*[local-name()='instances'][@name=\"authProvider\"]/*[local-name()='instance'][@class!=\"Cognos\"]/*[local-name()='parameter'][@name='id']/*[local-name()='value']/text()";
    // Path to the configuration file
    private static final String CONFIGURATION_PROPERTIES_FILE = "../configuration/AAA.properties";

    private static final String NAMESPACE = "namespace";
    private static final String NOT_AVAILABLE = "not available";

    // username or password value xpaths.
    private static final String FORM_FIELD = "./*[local-name()='Header']/*[local-name()='biBusHeader']/*[local-name()='hdrSession']/*[local-name()='formFieldVars']";
    private static final String FORM_FIELD_CAM_USERNAME =
            FORM_FIELD +
            "/*[local-name()='item']/*[local-name()='name'][camaaa:element-text(.)='CAMUsername']";
    private static final XPath FORM_FIELD_CAM_USERNAME_XPATH = DocumentHelper.createXPath(FORM_FIELD_CAM_USERNAME);
    private static final String USERNAME_XPATH_EXP      = "./*[local-name()='username']";
    private static final XPath USERNAME_XPATH           = DocumentHelper.createXPath(USERNAME_XPATH_EXP);
    private static final String VALUE_XPATH_EXP         = "./*[local-name()='value']";
    private static final XPath VALUE_XPATH              = DocumentHelper.createXPath(VALUE_XPATH_EXP);

    private static final String CAM_USERNAME =
        "./*[local-name()='Header']/*[local-name()='biBusHeader']/*[local-name()='CAM']/*[local-name()='username']";
    private static final XPath CAM_USERNAME_XPATH = DocumentHelper.createXPath(CAM_USERNAME);

    private static final String CAM_CREDENTIAL_USERNAME =
        "./*[local-name()='Header']/*[local-name()='biBusHeader']/*[local-name()='CAM']/*[local-name()='credential']/*[local-name()='username']";
    private static final XPath CAM_CREDENTIAL_USERNAME_XPATH =
        DocumentHelper.createXPath(CAM_CREDENTIAL_USERNAME);

    private static final String CAM_CREDENTIAL =
            "./*[local-name()='Header']/*[local-name()='biBusHeader']/*[local-name()='CAM']/*[local-name()='credentials']/*[local-name()='credential']";
    private static final XPath CAM_CREDENTIAL_XPATH =
            DocumentHelper.createXPath(CAM_CREDENTIAL);

    // Listeners keyed by namespace ID. The null key holds the global listeners,
    // which are called for every namespace.
    private static final Map<String,List<IAuthenticationListener>> LISTENERS = Collections.synchronizedMap(new HashMap<String,List<IAuthenticationListener>>());

    //
    // Members
    //

    private final AuditLoggerImpl logger;
    //Properties read in from AAA.properties file
    private ReadProperties aProperties;

    //
    // Constructors
    //

    /**
     * Constructor.
     */
    public ProcessAuthenticationEvent() {
        LogTypedLogger typedLogger = LogTypedLogger.getInstance("Audit.RTUsage.CAM.AAA.SRVC", LogAuditIndication.class);
        logger = new AuditLoggerImpl(typedLogger);
    }

    //
    // Methods
    //

    /**
     * This method does the following:
     *
     * <ul>
     * <li>Checks to see if the authentication event is a success or failure.
     * <li>Gets the request context in which the authentication event took place.
     * <li>Collects and organizes all the data needed to log the authentication event.
     * <li>Logs the authentication event.
     * <li>Invokes the listeners registered for the security namespace associated to the authentication event.
     * </ul>
     * @param theContext Transferred, thread-specific data.
     */
    @Override
    public void close (MessageContext theContext) {
        String eventStatus = (String) theContext.get("com.ibm.cognos.camaaa.internal.common.handler.message.eventStatus");
        RequestContext requestContext = (RequestContext) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.requestContext");

        // The status is SUCCESS unless the recorded event status is exactly FAILURE.
        String logStatus = SUCCESS;
        String errorMessage = null;
        if (eventStatus == null) {
            // no authentication event was recorded
            return;
        }

        if (eventStatus.equals(FAILURE)) {
            logStatus = FAILURE;
            SoapEnvelopeResponse soapEnvelopeResp = (SoapEnvelopeResponse) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapResponse");
            // On FAILURE a SOAP response must be present in the context, or this call throws.
            SoapFault fault = soapEnvelopeResp.getFaultEntry();

            // If this is the initial logon prompt then this is not a true failure.
            if (isInitialLogonPrompt(fault)) {
                return;
            }

            errorMessage = getErrorMessage(fault, requestContext);
        }

        // Now generate the IPF events and
        // invoke listeners.
       SoapEnvelope soapEnvelope = (SoapEnvelope) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest");
       // The request envelope must be present; only the bibus header may be null, in which case no
       // remote address is logged.
       BiBusHeader biBusHeader = soapEnvelope.getHeader().getBiBusHeader();
       String remoteAddr = null;
    			  
       if (biBusHeader != null){
			try {
				// The original remote address is preferred, presumably set when the request was
				// forwarded; the direct REMOTE_ADDR is the fallback.
				remoteAddr = biBusHeader.getEnvVarValue(ORIGINAL_REMOTE_ADDR);
				if(remoteAddr == null){
					remoteAddr = biBusHeader.getEnvVarValue(REMOTE_ADDR);
				}
			} catch (LocalizableException e) {
				// if there is an exception, remoteAddr is null anyway, so just ignore 
				remoteAddr = null;
			}
		}
    		        
       String eventType = (String) theContext.get("com.ibm.cognos.camaaa.internal.common.handler.message.eventType");
       // The event type may be missing, as after a fault on an unrecognized request; then
       // generateIPFIndication logs nothing and no listener is called.
       if (CLONE_PASSPORT.equals(eventType)) {
           // A clone is audited and reported to listeners once per namespace in the passport, each
           // time as a Logon event.
           generateClonePassportIFPIndications(theContext, requestContext.getLogContext(), logStatus, errorMessage, biBusHeader, remoteAddr, eventType);
       }
       else {
            generateIPFIndication(logStatus, requestContext.getLogContext(), errorMessage, remoteAddr, theContext);
           // Listeners hear only of successful events; failures are audited but not reported.
           if (eventStatus.equals(SUCCESS)) {
               invokeListener(biBusHeader, theContext);
           }
       }
    }

    /**
    * Generates IFP indications for each namespace cloned. Invokes listeners for the successful clones.
     * @param theContext The handler message context.
     * @param logContext Request lineage information.
     * @param logStatus SUCCESS or FAILURE.
     * @param errorMessage The error message resulting from the clone operation.
     * @param biBusHeader BIBus header.
     * @param remoteAddr The remote address.
     * @param eventType Type of authentication event.
     * */
    private void generateClonePassportIFPIndications(MessageContext theContext, LogContext logContext, String logStatus, String errorMessage, BiBusHeader biBusHeader, String remoteAddr, String eventType) {
        // The status is read again from the context rather than passed in, so a clone status other
        // than SUCCESS or FAILURE still suppresses listeners.
        String eventStatus = (String) theContext.get("com.ibm.cognos.camaaa.internal.common.handler.message.eventStatus");
        String orginalNS = (String) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespace");
        Passport passport = (Passport) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.passport");
        // An empty set of namespaces means nothing is logged and no listener is called for the
        // clone.
        Set<String> namespaces = passport.getAuthenticatedNamespaceIDs();

        for (String ns : namespaces) {
            // The shared context is changed per namespace because generateIPFIndication and
            // invokeListener read the event type and target namespace from it.
            theContext.put("com.ibm.cognos.camaaa.internal.common.handler.message.eventType", LOGON); // must be logon event
            theContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespace", ns);
            generateIPFIndication(logStatus, logContext, errorMessage, remoteAddr, theContext);
            if (eventStatus.equals(SUCCESS)) {
                invokeListener(biBusHeader, theContext);
            }
        }
        // put the original values back
        theContext.put("com.ibm.cognos.camaaa.internal.common.handler.message.eventType", eventType);
        theContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespace", orginalNS);
    }

    /**
     * Determines whether a non-null, non-empty remote address is logged for the given event type.
     * @param eventType
     * @param remoteAddr
     * @return true if the remote address should be logged.
     */
    private static boolean logRemoteAddr(String eventType, String remoteAddr) {
        boolean result = false;

        // check if remoteAddr is not null or empty
        if ((remoteAddr != null) && (!remoteAddr.isEmpty())
        // check if event type is logon, logoff, forced logoff
             && (eventType.equals(LOGON) || eventType.equals(LOGOFF) || eventType.equals(FORCED_LOGOFF))) {
            result = true;
        }

        return result;
    }

    /**
     * Generates a single IFP indication for the given type of event.
     *
     * @param logStatus Audit API constant indicating success or failure.
     * @param logContext Request lineage information.
     * @param errorMessage The error message when an failure occurs.
     * @param remoteAddr The remote address.
     * @param theContext The message context.
     */
    private void generateIPFIndication(String logStatus, LogContext logContext, String errorMessage, String remoteAddr, MessageContext theContext) {
        Component component = ComponentImpl.getInstance();

        // 40000 is the audit level checked here and passed with every authentication event; when
        // it is disabled nothing is gathered, and the stored log data stays in the context.
        if (logger.isEnabled(40000)) {

            String eventType = (String) theContext.get("com.ibm.cognos.camaaa.internal.common.handler.message.eventType");
            String theNamespace = (String) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespace");
            Passport passport = (Passport) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.passport");
            InternalVisa internalVisa = null;
            if (passport != null) {
                internalVisa = passport.getInternalVisa(theNamespace);
            }

            // get the log data
            LogData logData = getLogData(theContext);

            // add username, display name, and cam id to log data
            String username = prepareLogData(theContext, theNamespace, internalVisa, logData);

            // The type check comes after log data is taken, so a missing type still consumes the
            // stored log data.
            if (eventType == null) {
                // no event type, nothing to log
                return;
            }

            if (logRemoteAddr(eventType, remoteAddr))
                logData.addParameter(REMOTE_ADDR, remoteAddr);

           // Log the indication per event type
            if (eventType.equals(LOGON)) {
                // A Logon record carries the tenant id, blank when there is none.
                addTenantID(passport, logData);
                logger.logAuthenticationEvent(logContext, component, 40000,
                        logData, theNamespace, username, "Logon", logStatus, errorMessage);
            } else if (eventType.equals(LOGON_EXPIRED)) {
                logger.logAuthenticationEvent(logContext, component, 40000,
                        logData, theNamespace, username, "LogonExpired", logStatus, errorMessage);
            } else if (eventType.equals(LOGOFF)) {
                logger.logAuthenticationEvent(logContext, component, 40000,
                        logData, theNamespace, username, "Logoff", logStatus, errorMessage);
            } else if (eventType.equals(FORCED_LOGOFF)) {
                logger.logAuthenticationEvent(logContext, component, 40000,
                        logData, theNamespace, username, "ForcedLogoff", logStatus, errorMessage);
            } else if (eventType.equals(SELECT_TENANTS)) {
                // SelectTenants records the write tenant under the TENANTID key, falling back to
                // the tenant id.
                addWriteTenantID(passport, logData);
                logger.logAuthenticationEvent(logContext, component, 40000,
                        logData, theNamespace, username, "SelectTenants", logStatus, errorMessage);
            }
        }
    }

    /**
     * Extracts username, cam id, and the display name and adds them to the log data.
     * @param theContext
     * @param theNamespace
     * @param internalVisa
     * @param logData
     * @return the username extracted.
     */
    private String prepareLogData(MessageContext theContext, String theNamespace, InternalVisa internalVisa, LogData logData) {
        logData.addParameter(NAMESPACE, theNamespace);

        String displayName = NOT_AVAILABLE;
        String searchPath = NOT_AVAILABLE;
        String username;

        // When the event is logon and once the logon is successful
        if (internalVisa != null) {
            username = internalVisa.getUsername();
            displayName = internalVisa.getDisplayName();
            searchPath = internalVisa.getCAMID();
        } else { // When the event is logon and prompted for username and password
            SoapEnvelope soapEnvelopeReq = (SoapEnvelope) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest");
            username = getUsername(soapEnvelopeReq);
        }

        // A null user name from either source is logged as "not available" and is also returned in
        // that form.
        if (username == null) {
            username = NOT_AVAILABLE;
        }

        logData.addParameter("username", username);
        logData.addParameter("display name", displayName);
        logData.addParameter("CAMID", searchPath);
        return username;
    }

    /**
     * Adds the tenant id, or a blank if there is none, to the log data.
     * @param passport
     * @param logData
     */
    private void addTenantID(Passport passport, LogData logData) {
        String tenantId = getTenantID(passport, TenancyInfo.TenancyType.TENANTID);
        logData.addParameter(TenancyInfo.TenancyType.TENANTID.toString(), tenantId);
    }

    /**
     * Adds the write tenant id, or the tenant id if there is no write tenant id, or a blank if
     * there is neither, to the log data.
     * @param passport
     * @param logData
     */
    private void addWriteTenantID(Passport passport, LogData logData) {
        String tenantId = getTenantID(passport, TenancyInfo.TenancyType.WRITE_TENANTID, null);
        // Null is passed as the default so that a missing write tenant can be told apart from a
        // blank one and the plain tenant id used instead.
        if (tenantId == null)
            tenantId = getTenantID(passport, TenancyInfo.TenancyType.TENANTID);
        logData.addParameter(TenancyInfo.TenancyType.TENANTID.toString(), tenantId);
    }

    /**
     *  Returns the tenant id for the given passport and type.
     *  If there is none then a blank is returned.
     * @param passport
     * @param tenancyType
     * @return Tenant id.
     */
    private String getTenantID(Passport passport, TenancyInfo.TenancyType tenancyType) {
        return getTenantID(passport, tenancyType, "");
    }

    /**
     *  Returns the tenant id for the given passport and type.
     * @param passport
     * @param tenancyType
     * @param unitIsNotEnabledValue The value returned if there is no tenant id
     * @return the tenant id.
     */
    private String getTenantID(Passport passport, TenancyInfo.TenancyType tenancyType, String unitIsNotEnabledValue) {
        String tenantIDFromPassport;
        String tenantId = unitIsNotEnabledValue;
        if (passport != null) {
            try {
                // If reading the tenancy fails, the fault's localized message is logged in place
                // of the tenant id.
                tenantIDFromPassport = passport.getTenancyInfo().getTenancy(tenancyType);
            } catch (SoapFaultException e) {
                tenantIDFromPassport = e.getLocalizedMessage();
            }
           // A null tenancy keeps the caller's default, for example "" from the two-argument form.
           if (tenantIDFromPassport != null)
                tenantId = tenantIDFromPassport;
        }
        return tenantId;
    }

    /**
     * Fetches the LogData stored in the message context. Will create a new
     * LogData if one does not already exist.
    * @param theContext the message context
    * @return the log data
    */
    private LogData getLogData(MessageContext theContext) {
        // Removing rather than reading means each stored log data is used for one indication only.
        LogData logData = (LogData) theContext.remove("com.ibm.cognos.camaaa.internal.common.handler.message.logData");

        if (logData == null) {
            return logger.getLogData();
        } else {
            return logData;
        }
    }

    /**
     * Extracts the error message from the fault.
     * @param theFault The fault that may contain the messages.
    * @return the formatted messages
    */
    private String getErrorMessage(SoapFault theFault, RequestContext theRequestContext) {
        LocalizableMessage[] reasonForFailure = theFault.getFaultDetail();
        String errorMessage = null;
        // The message XML is built only when the fault carries detail messages; otherwise the
        // error message stays null.
        if (reasonForFailure != null) {
            Element element = XMLSerializer.generateMessagesElement(theFault, theRequestContext);
            errorMessage = LogDataImpl.toCompactNoDeclarationUtf8String(element);
        }

        return errorMessage;
    }

    /**
    * Get an instance of the given class for the listener.
    * @param theClassName The name of the class to load. It must:
    * <ul>
    * <li>Implement the <code>com.norbevia.CAM_AAA.authentication.IAuthenticationListener</code> interface.
    * <li>Have a public no-arg constructor.
    * </ul>
    * @exception ClassNotFoundException The class could not be found.
    * @exception InstantiationException The class could not be instantiated - verify that it has a public no-arg constructor.
    * @exception IllegalAccessException The class is not public or its no-arg constructor is not public.
    * @return The instance of the named class.
    * @exception Throwable An exception intercepted from the listener's constructor.
    */
    private IAuthenticationListener getListener(String theClassName) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        // Listener classes are loaded and initialized through the custom provider class loader, so
        // they can live alongside custom provider jars.
        Class<?> listenerClass = Class.forName(theClassName, true, CustomProviderProxyAdapter.getProviderClassLoader());
        return (IAuthenticationListener) listenerClass.newInstance();
    }

    /**
    * Get the key for the listeners in the properties file.
    * @param theNamespaceID Namespace ID to scope listeners to. Use <code>null</code> to represent a global listener.
    * @param theIndex Index of the listener for the namespace or globally.
    * @return The properties file key for the given listener.
    */
    private String getListenerKey(String theNamespaceID, int theIndex) {
        StringBuffer buffer = new StringBuffer();

        // Keys look like "authentication.listener.1" for global listeners and
        // "authentication.listener.namespace.ns1.2" for namespace ns1.
        buffer.append("authentication.listener.");
        if (theNamespaceID != null) {
            buffer.append("namespace.");
            buffer.append(theNamespaceID);
            buffer.append('.');
        }
        buffer.append(theIndex);

        return buffer.toString();
    }

    /**
     * Load the listener properties from the given file.
     * @param theFilename The name of the listener properties file.
    * @return The complete list of properties specifying listeners.
    * @exception BadXmlFileException There are details in the exception.
    */
    private Properties getListenerProperties(File theFilename) throws BadXmlFileException {
        Properties properties = new Properties();

        // A missing properties file gives an empty set, so only built-in listeners are registered.
        if (theFilename.exists()) {
            try {
                properties.load(new FileInputStream(theFilename));
            } catch (FileNotFoundException e) {
                // Silently ignore the problem if the file was not there.
            } catch (IOException e) {
                throw new BadXmlFileException(theFilename.getAbsolutePath(), e);
            }
        }

        return properties;
    }

    /**
     * Extract username, if any, from the request.
     *
     * @param request The request which may contain a username.
     * @return Null if a username was not found, otherwise the username.
     */
    private String getUsername(SoapEnvelope request) {
        String username = null;
        SoapEnvRequestImpl requestImpl = null;

        if (request instanceof SoapEnvRequestImpl) {
            requestImpl = (SoapEnvRequestImpl)request;
        }

        if (requestImpl == null) {
            return username;
        }

        Element soapEnvelope = requestImpl.getElement();

        // Sources are tried in turn and each later match overwrites the earlier one: form field
        // CAMUsername, then CAM username, then the credential username, then the last
        // credentials/credential username. The last one found wins.
        Element formFieldItemNameElement = DocumentHelper.selectSingleElement(FORM_FIELD_CAM_USERNAME_XPATH, soapEnvelope);
        if (formFieldItemNameElement != null) {
            Element itemElement = formFieldItemNameElement.getParent();
            Element usernameValueElement = DocumentHelper.selectSingleElement(VALUE_XPATH, itemElement);
            // A CAMUsername item without a value element would throw here.
            username = usernameValueElement.getText();
        }

        // get username using conventional xpaths
        Element camUsernameElement =
            DocumentHelper.selectSingleElement(CAM_USERNAME_XPATH, soapEnvelope);
        if (camUsernameElement != null) {
            username = camUsernameElement.getText();
        }
        // get username from the CAM credential
        camUsernameElement =
            DocumentHelper.selectSingleElement(CAM_CREDENTIAL_USERNAME_XPATH, soapEnvelope);
        if (camUsernameElement != null) {
            username = camUsernameElement.getText();
        }

        List camCredentials =
            DocumentHelper.selectElements(CAM_CREDENTIAL_XPATH, soapEnvelope);

        if(camCredentials != null) {
            for(int i=0; i < camCredentials.size(); i++) {
                Element camCredentialElement =
                    (Element)camCredentials.get(i);

                Element usernameElement =
                    DocumentHelper.selectSingleElement(USERNAME_XPATH,
                                                    camCredentialElement);

                if(usernameElement != null) {
                    username = usernameElement.getText();
                }
            }
        }

        return username;
    }

    /**
    * Check and handle an abnormal event. Marks the event status as failed.
    * @param theContext The transferred message data.
    * @return Always <code>true</code>, always transfers control to next handler.
    * @exception SoapFaultException This method never produces this exception.
    */
    @Override
    public boolean handleFault (MessageContext theContext) throws SoapFaultException {
        // A fault always marks the event as failed, and close then reads the fault from the SOAP
        // response.
        theContext.put("com.ibm.cognos.camaaa.internal.common.handler.message.eventStatus", FAILURE);
        return true;
    }

    /**
    * Handles the message that is about to be written. This method does the following:
    * <ul>
    * <li>Stores the type of the event.
    * </ul>
    * @param theContext The transferred message data.
    * @return Always <code>true</code>, always transfers control to next handler.
    * @exception SoapFaultException This method never produces this exception.
    */
    @Override
    public boolean handleMessage (MessageContext theContext) throws SoapFaultException {
        boolean outboundDirection = ((Boolean) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.outbound")).booleanValue();
        if(outboundDirection) {
            // Any response written outbound is marked as failed here; the inbound path later sets
            // SUCCESS, so the status seen by close depends on the order in which these calls
            // happen.
            theContext.put("com.ibm.cognos.camaaa.internal.common.handler.message.eventStatus", FAILURE);
        } else {
            // The inbound direction. The event type is known now.
            setEventType(theContext);
            // Only requests that setEventType recognized get a status and log data; without a
            // status, close returns at once and nothing is audited.
            if (theContext.containsKey("com.ibm.cognos.camaaa.internal.common.handler.message.eventType")) {
                // Standard authentication event. Place holder for audit record data.
                theContext.put("com.ibm.cognos.camaaa.internal.common.handler.message.eventStatus", SUCCESS);
                theContext.put("com.ibm.cognos.camaaa.internal.common.handler.message.logData", logger.getLogData());
            }
        }
        return true;
    }

    /**
    * Initializes the handler. This method does the following:
    * <ul>
    * <li>Reads and saves the configuration information for custom listeners.
    * </ul>
    * @param theConfig The configuration information.
    * @exception LocalizableException There are details in the exception.
    */
    @Override
    public void init (HandlerInfo theConfig) throws LocalizableException {

        // Built-in listeners may be absent or empty; they are added to the global list on every
        // init.
        IAuthenticationListener[] builtinListeners = (IAuthenticationListener[]) theConfig.get(BUILT_IN_NAMESPACE_LISTENERS);

        Configuration configuration = (Configuration) theConfig.get("com.ibm.norbevia.camaaa.internal.common.handler.init.configuration");

        // Get the complete set of property settings.
        Properties properties = getListenerProperties(new File(configuration.getAbsolutePath(CONFIGURATION_PROPERTIES_FILE)));

        // Get the list of configured Security Namespaces
        String[] securityNsName = configuration.getOptionalValues(CONFIGURED_NS_PARM, null);

        //Create instance of Read properties class by using the properties list that was read from AAA.properties
        aProperties = new ReadProperties(properties);

        // Configured listeners are loaded only once per JVM, by the first init to run, while the
        // map is empty; later handler instances reuse them until resetListeners clears the map.
        synchronized(LISTENERS) {
            if (LISTENERS.size() == 0) {

                // Read the pre-logon listeners. Process each security namespace then the global properties.
                if (securityNsName != null) {
                    for (int i=0; i< securityNsName.length; i++) {
                        // Each configured namespace gets its own list, even an empty one, before
                        // the global list is created under the null key.
                        populateListeners(properties, securityNsName[i]);
                    }
                }
                // Create the global listener list and read the listeners into it.
                populateListeners(properties, null);
            }

            if ((builtinListeners != null) && (builtinListeners.length > 0)) {
                List<IAuthenticationListener> globalListeners = LISTENERS.get(null);
                for (IAuthenticationListener listener : builtinListeners) {
                    // Duplicates are skipped by equals, so repeated inits do not register a
                    // built-in listener twice.
                    if (!globalListeners.contains(listener)) {
                        globalListeners.add(listener);
                    }
                }
            }
        }
    }

    /**
     * Invoke the listeners associated to the namespace in the request.
     *
     * @param biBusHeader BIBus header.
     * @param messageContext The message context.
     */
    private void invokeListener(BiBusHeader biBusHeader, MessageContext messageContext) {
        String eventType = (String) messageContext.get("com.ibm.cognos.camaaa.internal.common.handler.message.eventType");
        String targetNS = (String) messageContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespace");
        Passport passport = (Passport) messageContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.passport");

        // Global listeners run before the namespace's own listeners.
        List<IAuthenticationListener> globalListeners = LISTENERS.get(null);
        if (globalListeners != null) {
            invokeListeners(globalListeners, eventType, passport, biBusHeader, targetNS, messageContext);
        }

        List<IAuthenticationListener> namespaceListeners = LISTENERS.get(targetNS);
        if (namespaceListeners != null) {
            invokeListeners(namespaceListeners, eventType, passport, biBusHeader, targetNS, messageContext);
        }
    }

    private void invokeListeners(List<IAuthenticationListener> theListeners, String eventType,
            Passport passport, BiBusHeader biBusHeader, String targetNS, MessageContext messageContext) {

        String userID = null; 
        String passportID = null;
        
        if (passport != null) {
            passportID = passport.getID();
            // The user id is the visa user name for the target namespace and stays null when no
            // visa exists; the passport id stays null without a passport.
            InternalVisa visa = passport.getInternalVisa(targetNS);
            if (visa != null) {
                userID = visa.getUsername();
            }
        }
        // use compatibility adapter to redirect attempts to get old BiBus configuration
        // values to the replacement request context
        IBiBusHeaderCompatibilityAdapter oldBiBusHeader = new IBiBusHeaderCompatibilityAdapter(biBusHeader, messageContext);
        Iterator<IAuthenticationListener> it = theListeners.iterator();

        // we are dealing with third party code, so... set and restore class loader
        ClassLoader currentThreadClassLoader = Thread.currentThread().getContextClassLoader();
        try {
            Thread.currentThread().setContextClassLoader(CustomProviderProxyAdapter.getProviderClassLoader());
            // Listener exceptions are not caught, so one throwing listener stops the rest and is
            // passed on to the caller.
            while (it.hasNext()) {
                IAuthenticationListener listener = it.next();
                // SelectTenants and clone types match none of these branches and call no listener
                // method.
                if (eventType.equals(LOGON)) {
                    listener.logon(passportID, targetNS, userID, oldBiBusHeader);
                } else if (eventType.equals(LOGOFF)) {
                    listener.logoff(passportID, targetNS, userID, oldBiBusHeader);
                } else if (eventType.equals(LOGON_EXPIRED)) {
                    listener.logonExpired(passportID, targetNS, userID, oldBiBusHeader);
                } else if (eventType.equals(FORCED_LOGOFF)) {
                    listener.forcedLogoff(passportID, targetNS, userID, oldBiBusHeader);
                }
            }
        }
        finally {
            Thread.currentThread().setContextClassLoader(currentThreadClassLoader);
        }
    }

    private boolean isInitialLogonPrompt(SoapFault theFault) {
        if (theFault == null) {
            return true;
        }

        LocalizableMessage[] reasonForFailure = theFault.getFaultDetail();
        return ((theFault instanceof SystemRecoverableException) ||
                ((reasonForFailure == null || reasonForFailure.length == 0) &&
                (theFault instanceof UserRecoverableException)));
    }

    /**
     * Read listeners for a namespace from properties collection.
     *
     * @param theProperties Collection of properties that includes listeners for the given namespace.
     * @param theNamespaceID The namespace to propulate or <code>null</code> to populate global listeners.
     */
    private void populateListeners(Properties theProperties, String theNamespaceID) {
        List<IAuthenticationListener> list = new ArrayList<IAuthenticationListener>();
        // The list is registered before it is filled, so a class that fails to load leaves the
        // namespace with the listeners loaded so far.
        LISTENERS.put(theNamespaceID, list);

        // Indexes start at 1 and stop at the first missing key, so a gap, for example 1, 2 and 4,
        // ignores everything after the gap.
        int i = 1;
        for (;;) {
            String propertyName = getListenerKey(theNamespaceID, i++);

            if (!theProperties.containsKey(propertyName)) {
                // Done with this set of listeners.
                if (aProperties.traceLogicEnabled()){
                    // Verify correct package is being used
                    Package customAPI = Package.getPackage("com.norbevia.CAM_AAA.authentication");
                    try {
                        // On a failed compatibility check the error names customAPI, and when
                        // customAPI is null building that message throws a NullPointerException
                        // first.
                        if ((customAPI == null) || (customAPI.getSpecificationVersion() != null && !customAPI.isCompatibleWith("1.1"))) {
                            throw new IncompatibleClassChangeError("This implementation is not compatible with this version of package " + customAPI.getSpecificationTitle() + "version " + customAPI.getImplementationVersion());
                        } else {
                            aProperties.logTraceLogic("Package in use: " + customAPI.toString());
                        }
                    } catch (NumberFormatException e){
                        // version specified doesn't parse
                        aProperties.logTraceException(e);
                    }
                }
                break;
            }

            // try loading the listener into a list
            try {
                IAuthenticationListener listener = getListener(theProperties.getProperty(propertyName));
                list.add(listener);
                // Trace
                StringBuffer aMessage = new StringBuffer();
                aMessage.append("*** Added generic listener class: ");
                aMessage.append(listener.toString());
                if (theNamespaceID != null)
                   aMessage.append(" for namespace " + theNamespaceID);
                aProperties.logTraceLogic(aMessage.toString());
            } catch (Throwable t) {
                aProperties.logTraceException(t);
                t.printStackTrace();
            }
        }
    }

    /**
     * Sets the proper event type. An expired passport event sets a logon expired or
     * forced logoff event. Otherwise the soap service of the request is checked and
     * the event is set.
     * @param theContext
     */
    private void setEventType(MessageContext theContext) {
        MessageContextImpl.PassportExpireEvent passportExpiredEvent = (MessageContextImpl.PassportExpireEvent) theContext.get(MessageContextImpl.PASSPORT_EXPIRED_EVENT);
        if (passportExpiredEvent != null) {
            switch (passportExpiredEvent) {
                case LOGONEXPIRED:
                    theContext.put("com.ibm.cognos.camaaa.internal.common.handler.message.eventType", LOGON_EXPIRED);
                    break;

                case FORCEDLOGOFF:
                    theContext.put("com.ibm.cognos.camaaa.internal.common.handler.message.eventType", FORCED_LOGOFF);
                    break;

                default:
                    // ignore the remaining cases
                    break;
            }
        } else {
            // must be a normal op
            // determine the soap service used
            SoapEnvelope envelope = (SoapEnvelope) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest");
            SoapBodyEntry bodyEntry = envelope.getBody().getBodyEntry();

            // Body entry types 2 and 22 both count as a logon; type 20 is a passport clone, 4 a
            // logoff and 28 a tenant selection. Any other type leaves the event type unset, so the
            // request is neither audited nor passed to listeners.
            switch (bodyEntry.getType()) {
                case 2:
                case 22:
                    theContext.put("com.ibm.cognos.camaaa.internal.common.handler.message.eventType", LOGON);
                    break;

                case 20:
                    theContext.put("com.ibm.cognos.camaaa.internal.common.handler.message.eventType", CLONE_PASSPORT);
                    break;

                case 4:
                    theContext.put("com.ibm.cognos.camaaa.internal.common.handler.message.eventType", LOGOFF);
                    break;
                case 28:
                    theContext.put("com.ibm.cognos.camaaa.internal.common.handler.message.eventType", SELECT_TENANTS);
                    break;
                default:
                    // ignore other services
                    break;
            }
        }
    }

    /**
     * Clears every listener list, global included, so that the next init reloads them from
     * properties.
     */
    static void resetListeners() {
        LISTENERS.clear();
    }
}
