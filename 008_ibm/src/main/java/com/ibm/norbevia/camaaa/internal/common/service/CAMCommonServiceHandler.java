package com.ibm.norbevia.camaaa.internal.common.service;

import com.norbevia.cclcfgapi.CCLConfigurationException;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.norbevia.indications.LogAuditAccessIndication;
import com.norbevia.indications.LogAuditIndication;
import com.norbevia.indications.LogPerfIndication;
import com.norbevia.indications.LogTypedLogger;
import com.norbevia.pogo.monitoring.jmx.PogoMBeanServer;
import com.ibm.bi.config.ConfigurationPropertyFactory;
import com.ibm.norbevia.camaaa.internal.auth.Passport;
import com.ibm.norbevia.camaaa.internal.auth.PassportManager;
import com.ibm.norbevia.camaaa.internal.auth.exception.AuthenticationExceptionUtils;
import com.ibm.norbevia.camaaa.internal.auth.soap.ConvertToHeaderResponse;
import com.ibm.norbevia.camaaa.internal.common.MessageContextImpl;
import com.ibm.norbevia.camaaa.internal.common.NamespaceManagerImpl;
import com.ibm.norbevia.camaaa.internal.common.config.ConfigurationManager;
import com.ibm.norbevia.camaaa.internal.common.exception.InternalErrorException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerFactoryImpl;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.ServiceHandlerDispatcher;
import com.ibm.norbevia.camaaa.internal.common.logging.AuditLoggerImpl;
import com.ibm.norbevia.camaaa.internal.common.logging.ComponentImpl;
import com.ibm.norbevia.camaaa.internal.common.logging.DyeTraceManager;
import com.ibm.norbevia.camaaa.internal.common.logging.LogContext;
import com.ibm.norbevia.camaaa.internal.common.logging.LogContextImpl;
import com.ibm.norbevia.camaaa.internal.common.logging.LogDataImpl;
import com.ibm.norbevia.camaaa.internal.common.logging.LogUtil;
import com.ibm.norbevia.camaaa.internal.common.logging.PerfLoggerImpl;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContextImpl;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvResponseImpl;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelope;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeRequestImpl;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeResponse;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeResponseImpl;
import com.ibm.norbevia.camaaa.internal.legacy.soap.LegacyRequestContextImpl;
import com.ibm.norbevia.camaaa.internal.legacy.soap.LegacySoapEnvelopeRequestImpl;
import com.ibm.norbevia.camaaa.internal.legacy.soap.LegacySoapEnvelopeResponseImpl;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;
import com.netflix.config.DynamicStringProperty;

import java.util.function.Consumer;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.apache.log.Logger;
import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Shared common service handler.
 * 
 * Initializes namespaces, params, etc.
 * Initializes HandlerDispatcher.
 * 
 * ping() fails while the service is not initialized.
 * invokeImpl() processes a request through the handler dispatcher and sets the response envelope.
 */

public class CAMCommonServiceHandler
implements ICAMCommonService, Runnable,
			Consumer<ConfigurationPropertyFactory>{

	/*
	 *  we will use this special legacy soap action namespace when we
	 * have to process messages that do not follow the new soap message
	 * format. 
	 */
	public static final String CAM_LEGACY_SOAP_ACTION = "CAM.legacy"; 
	private static final String AUDIT_CAM_AAA = "Audit.CAM.AAA";
	private static final String INVOKE_IMPL = "invokeImpl";
	private static final String DYE_TRACE_MANAGER_MBEAN_OBJECT_NAME =
		"com.norbevia:service=camAsyncAA,type=" + DyeTraceManager.class.getSimpleName();
	private static final String CMCAM_HANDLER_CONFIG_FILE = "handlerConfig.xml";
	private static final int OK = 200;
	private static final int AUTHENTICATION_REQD = 401;
    private static final String   AAA_GLOBAL_KEY_NAME = "AAA.global";


	private static int dyeTraceRefCount;
	private static Object configureLock = new Object();
	private ServiceHandlerDispatcher handlerDispatcher;
	private ConfigurationManager configMgr;
	private boolean aaServiceHandlerInitialized;
	private SoapFaultException initializationSoapFaultException;
	private final AuditLoggerImpl auditLogger;
	private final PerfLoggerImpl perfLogger;
	private NamespaceManagerImpl namespaceManager;
	private DyeTraceManager dyeTraceManager;
	private String rootHandlerConfigFile = CMCAM_HANDLER_CONFIG_FILE;
	private String myServiceName;
	private ICAMFlipperConfiguration camConfiguration;
    private boolean isCMCam;
    private HandlerInfo additionalHandlerInfo;
    private DynamicStringProperty dynAAAConfig = null;
    

	/**
	 * Constructor
	 */
	public CAMCommonServiceHandler(Logger subclassLog)
	{
	    LogTypedLogger perflogger = LogTypedLogger.getInstance("Perf.CAM.AAA.SRVC", LogPerfIndication.class);   	 
	    perfLogger = new PerfLoggerImpl(perflogger);
  		
	    LogTypedLogger typedlogger = LogTypedLogger.getInstance("Audit.RTUsage.CAM.AAA.SRVC", LogAuditIndication.class);
	    auditLogger = new AuditLoggerImpl(typedlogger);
	    
		this.aaServiceHandlerInitialized = false;
		this.initializationSoapFaultException = new SoapFaultException("Server", new Message("AAA_CAP_E_SERVER_DID_SOMETHING_WRONG"), CAMCommonServiceHandler.class.toString(), null,  "AAA_CAP_SERVICE_NOT_INITIALIZED", new Message("AAA_SYS_E_SERVICE_NOT_INITIALIZED"));		

	}
	
	/**
	 * Purpose of this method is to initialize the AA service from the given
	 * configuration.
	 * 
	 * This method does not return anything, but if an error occurs, the
	 * aaServiceHandlerInitialized flag is set to false and other parts of this
	 * object should bail out ASAP.
	 * 
	 * @param flipperCclConfiguration
	 * 
	 */
	public void configure(ICCLConfiguration flipperCclConfiguration) 
	{

		// configureLock is static, so every handler instance in the process serializes configure()
		// and dispose() on one lock; this also guards the shared dyeTraceRefCount and the
		// process-wide PassportManager and NamespaceManagerImpl instances.
		synchronized (configureLock) {
			
			// if this is called more than once ignore the repeated calls.
			if (aaServiceHandlerInitialized)
			{
				// Returning here skips logStartup, so a repeated configure() call emits no second
				// StartService record.
				return;
			}
			
			try 
			{
				boolean isServletCAM = "CAM".equals(myServiceName);
				setConfigMgr(new ConfigurationManager(
					   flipperCclConfiguration,
					   "./*[local-name()='AAA']/*[local-name()='value']"));
				
		        // Reads disableCM through the config manager just set above; getIsCMDisabled()
		        // returns false while configMgr is null, so this must follow setConfigMgr.
		        boolean disableCM = this.getIsCMDisabled();
		        //get the CM service enabled parameter
		        if(!(disableCM)&&(!isCMServiceEnabled(camConfiguration.getCclConfiguration()))){
		        	setConfigMgr(null);
		        	// This return still runs logStartup below, so a Failure StartService record is
		        	// written with the default fault.
		        	return;
		        	}
				// get a namespace Manager. If we are in a CMCAM, simply get an instance.
				namespaceManager = getNamespaceManager(isServletCAM, isCMCam, disableCM);
				if(!isServletCAM){
					namespaceManager.init(getConfigMgr());
				}
	
				// Must run before the handler factory is built, which receives dyeTraceManager; it
				// also raises the static reference count that dispose() and the catch block lower
				// again.
				initializeDyeTraceManager();
				HandlerFactoryImpl handlerFactory = new HandlerFactoryImpl(namespaceManager, dyeTraceManager, additionalHandlerInfo);
				handlerDispatcher = new ServiceHandlerDispatcher(handlerFactory);
				handlerDispatcher.init(this.getHandlerConfigPath(isCMCam,disableCM), getConfigMgr());
	
				if(!isServletCAM){
					// PassportManager is only configured outside the servlet CAM; the catch block
					// and dispose() still destroy its instance in every mode.
					PassportManager.getInstance().configure(getConfigMgr(), handlerDispatcher.getInternalHandlerDispatcher(), dyeTraceManager);
				}
	
				// Set only after every step succeeded; invokeImpl(), ping(), invokeRestValidate()
				// and reconfigure() all check this flag.
				this.aaServiceHandlerInitialized = true;
			} 
	       catch (Throwable t) 
	        {
	            // Teardown mirrors dispose(); each field is checked for null because the failure
	            // can occur at any step above, before later fields were assigned.
	            PassportManager.destroyInstance();

	            if (handlerDispatcher != null)
	            {
	                handlerDispatcher.destroy();
	                handlerDispatcher = null;
	            }

	            if (namespaceManager != null)
	            {
	                NamespaceManagerImpl.destroyInstance();
	                namespaceManager = null;
	            }

	            if (dyeTraceManager != null)
	            {
	                // Lowers the shared count raised in initializeDyeTraceManager, so a failed
	                // configure does not keep the MBean registration alive.
	                unregisterDyeTraceManager();
	                dyeTraceManager = null;
	            }
	            
	            setConfigMgr(null);
	            this.aaServiceHandlerInitialized = false;
	            // The Throwable is kept as the cause so later ping() and invokeImpl() calls report
	            // why initialization failed, not just that it did.
	            initializationSoapFaultException = new SoapFaultException("Server", new Message("AAA_CAP_E_SERVER_DID_SOMETHING_WRONG"), CAMCommonServiceHandler.class.toString(), null, "AAA_CAP_SERVICE_NOT_INITIALIZED", new Message("AAA_SYS_E_SERVICE_NOT_INITIALIZED"), t);              
	        }
			
			// Runs on both success and failure paths; logStartupIndication picks Success or
			// Failure from aaServiceHandlerInitialized.
			logStartup(myServiceName);
		}
	}
	
	public void setRootHandlerConfigFile(String handlerConfig)
	{
		this.rootHandlerConfigFile = handlerConfig;
	}

	/**
	 * Returns the namespace manager instance; when CM is disabled it is
	 * obtained without a configuration.
	 */
	private NamespaceManagerImpl getCMCamNamespaceManager(boolean disableCM) throws LocalizableException{
	
		NamespaceManagerImpl theNamespaceManager;
		
		// With CM disabled the instance is requested with a null configuration; otherwise the
		// no-argument getInstance() is used.
		if(disableCM){
			theNamespaceManager = NamespaceManagerImpl.getInstance(null);
		}else{
			theNamespaceManager = NamespaceManagerImpl.getInstance();
		}
		return theNamespaceManager;
	}

	/**
	 * @return the configMgr
	 */
	public ConfigurationManager getConfigMgr() {
		return configMgr;
	}

	/**
	 * @param configMgr the configMgr to set
	 */
	public void setConfigMgr(ConfigurationManager configMgr) {
		this.configMgr = configMgr;
	}

	/**
	 * Both flags are ignored; the path is always rootHandlerConfigFile, which defaults to
	 * handlerConfig.xml unless setRootHandlerConfigFile() was called earlier.
	 */
	private String getHandlerConfigPath(boolean isCMCam, boolean disableCM){
		return this.rootHandlerConfigFile;
	}
	
	
	/**
	 * @param cogStartupDoc
	 * @return
	 * @throws LocalizableException 
	 */
	private ICCLConfiguration getICCLConfig(Document cogStartupDoc) throws LocalizableException
	{
		ICCLConfiguration config=null;
		try 
		{
	        // Wraps the root element of the startup document; any CCLConfigurationException from
	        // creation or init() surfaces as AAA_CFG_E_INVALID_GLOBAL_CONFIG.
	        config = CCLConfigurationFactory.createConfiguration(cogStartupDoc.getRootElement());
	        config.init();
	        return config;
		} catch (CCLConfigurationException e) 
		{
			throw new LocalizableException(new Message("AAA_CFG_E_INVALID_GLOBAL_CONFIG"), e);
	    }
	
	}
	
	/**
	 * Looks for instance class "Norbevia" with parameter "disableCM" 
	 * and checks its value (not case sensitive).
	 * @return true if parameter was found and value is equal to "true"
	 */
	private boolean getIsCMDisabled()
	{
		boolean disableCM = false;
		if(this.configMgr!=null)
		{
			String value = this.configMgr.getOptionalValue("./*[local-name()='instances']/*[local-name()='instance'][@class=\"Cognos\"]/*[local-name()='parameter'][@name=\"disableCM\"]/*[local-name()='value']/text()", Boolean.FALSE.toString());
		    // Boolean.valueOf is case-insensitive, so "TRUE" or "True" disable CM; any other text,
		    // including a missing parameter, gives false.
		    disableCM = Boolean.valueOf(value);
		}
	
		return disableCM;
	}
	
	private NamespaceManagerImpl getNamespaceManager(boolean isServletCAM , boolean isCMCam, boolean disableCM)
	throws LocalizableException
	{
	
		NamespaceManagerImpl theNamespaceManager = null;
		
		if (isCMCam)
		{
		    theNamespaceManager = getCMCamNamespaceManager(disableCM);
		}
		else
		{
			try 
            {
				if(!isServletCAM){
					// Called only for its side effect of obtaining the async handler instance; a
					// LocalizableException from it or the next line falls back to a namespace
					// manager without configuration.
					CAMAsyncServiceHandler.getInstance();
				}
				theNamespaceManager = getCMCamNamespaceManager(disableCM);				 
			} catch (LocalizableException e) 
			{
				// fall back to a namespace manager obtained without a configuration
				theNamespaceManager  = NamespaceManagerImpl.getInstance(null);
			}
		}
		return theNamespaceManager;
	}
	
	private void initializeDyeTraceManager() throws Exception
	{
        		
		
		dyeTraceManager = DyeTraceManager.getInstance(namespaceManager);
		
        // Only the first initialized handler registers the MBean; a second registration under the
        // same ObjectName would throw from the MBean server.
        if ( dyeTraceRefCount == 0 )
        {
            MBeanServer mBeanServer = PogoMBeanServer.getInstance().getServer();
            mBeanServer.registerMBean(dyeTraceManager, new ObjectName(DYE_TRACE_MANAGER_MBEAN_OBJECT_NAME));
        }
        dyeTraceRefCount++;		
	}

	/*
     * Builds the request context and response envelope for the incoming
     * message, processes the request through the HandlerDispatcher and sets
     * a fault entry in the response if processing fails.
     * 
     * @param messageContext the MessageContext created by the caller
     * 
     */
	@Override
	public void invokeImpl(MessageContextImpl messageContext)
	{
        // The cast unboxes the flag, so a request whose context lacks this key throws
        // NullPointerException here, outside the try block.
        boolean isLegacyRequest = (Boolean)messageContext.get("com.ibm.norbevia.camaaa.internal.common.service.legacyRequest");
        Element requestElement = (Element)messageContext.get("com.ibm.norbevia.camaaa.internal.common.service.requestElement");
        
        RequestContext requestContext = null;
        if (isLegacyRequest)
		{
            requestContext = new LegacyRequestContextImpl(requestElement);
		}
		else
		{
            requestContext = new RequestContextImpl(requestElement);
		}
        // Stored before dispatch so handlers can read the request context from the message
        // context.
        messageContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.requestContext", requestContext);

		Object perfIndication = perfLogEntry(INVOKE_IMPL, requestContext.getLogContext());	
		SoapEnvResponseImpl soapEnvelopeResp =null;
		if (isLegacyRequest)
		{
			soapEnvelopeResp = new LegacySoapEnvelopeResponseImpl(requestElement , requestContext);
		}
		else
		{
			soapEnvelopeResp = new SoapEnvelopeResponseImpl(requestElement, requestContext);
		}
		
		messageContext.put( "com.ibm.norbevia.camaaa.internal.common.handler.message.soapResponse", soapEnvelopeResp );

		// ipflog enter
		ipfLogEnter(INVOKE_IMPL, requestElement, "requestElement", requestContext);
		SoapFaultException theException = null;
        try
        {
            if (!aaServiceHandlerInitialized)
            {
                // Logged here because the later perfLogExit at the end of the method also runs for
                // this path, once the fault is converted into the response.
                perfLogExit(perfIndication, INVOKE_IMPL);
                throw initializationSoapFaultException;
            }

            processRequest(messageContext, requestElement);
            
            // non-legacy requests get a header response
            if (!isLegacyRequest)
            {
                ConvertToHeaderResponse.createHeaderResponse(
                        (SoapEnvelopeResponseImpl) soapEnvelopeResp, requestContext);
            }
            
        }
        catch( SoapFaultException e )
        {
            theException = e;
        }
        catch (Exception e)
        {
            theException = new InternalErrorException(CAMCommonServiceHandler.class.toString(), e);
        }
        finally
        {
            // Passports locked while handling the request are released whether processing
            // succeeded or failed.
            messageContext.unlockPassports();
        }
        
        if (theException != null)
        {
            // Faults are converted and written after the finally block, so passports are already
            // unlocked when the fault entry is built.
            theException = AuthenticationExceptionUtils.convertToAuthenticationFaultIfRequired(theException, messageContext);
            soapEnvelopeResp.setFaultEntry(theException, messageContext);   
            
            // non-legacy requests get a header response
            if (!isLegacyRequest)
            {
                // The header response is rebuilt after the fault entry is set so the header
                // reflects the fault for non-legacy requests.
                ConvertToHeaderResponse.createHeaderResponse(
                        (SoapEnvelopeResponseImpl) soapEnvelopeResp, requestContext);
            }
        }
        
		// ipflog exit
        ipfLogExit(INVOKE_IMPL, soapEnvelopeResp, requestContext);
		perfLogExit(perfIndication, INVOKE_IMPL);		
	}

	/**
	 * The purpose of this REST method is to validate if a passport is valid.  
	 * 
	 * This method gets a passpart from PassportManager and trylocks it to determine if it is valid.
	 * 
	 * 
	 * @param passportId the string of parportId to look for
	 * 
	 * @return the http status code.
	 * 
	 */
	public int invokeRestValidate( String passportId) throws SoapFaultException {
		if (!aaServiceHandlerInitialized)
		{
			throw initializationSoapFaultException;
		}

		int status;

		if(isPassportValid(passportId)){
			status = OK;
		}else{
			status = AUTHENTICATION_REQD;
		}
		return status;
		
		
	}

	
	/**
	 * Gets a passport from PassportManager by looking for the passed in passportId and trying to lock it.
	 * If successful then return that it is okay.
	 * 
	 * @param passportId the passportId to use to obtain the passport.
	 * @return true is passport is alive, false if it is not there or invalid.
	 * 
	 */ 
	private boolean isPassportValid(String passportId) {
		Passport thePassport = PassportManager.getInstance().getPassport( passportId );
		if (thePassport == null)
		{
			return false;
		}
		
		boolean isValid=false;
		try
		{
			// Only a thrown exception marks the passport invalid; a failed trylock (passport held
			// elsewhere) still counts as valid, so existing passports that are merely busy return
			// 200.
			if( thePassport.trylock() )
			{
				thePassport.unlock();
			}
			
			// if we get to here the passport is valid.
			isValid = true;
		}
		catch( Exception e )
		{ 
			// any failure means the passport is not valid
		}
		
		return isValid;
	}
	
	private void ipfLogEnter(String functionName, Element entryToLog,
			String parameterName, RequestContext requestContext) {

		if(auditLogger.isEnabled( 10000 ))
		{
			//** Audit logging
			// set the Logdata 
			LogDataImpl theLogData = (LogDataImpl) auditLogger.getLogData(); 
			theLogData.init(functionName);
			Element loggableElement = LogUtil.getLoggableSoapEnvelope(entryToLog);
			theLogData.addParameter(parameterName, loggableElement.asXML());
			// log the Logentry
			auditLogger.logEnter(requestContext.getLogContext(), ComponentImpl.getInstance(), 10000, theLogData);
			//** END Audit logging
		}		
	}

	private void ipfLogExit(String functionName, SoapEnvelopeResponse entryToLog, RequestContext requestContext ) {
		if(auditLogger.isEnabled( 10000 ))
		{
			//** Audit logging
			LogDataImpl theLogData = (LogDataImpl) auditLogger.getLogData();
			theLogData.init(INVOKE_IMPL);
			
			theLogData.setReturnValue(entryToLog.toXML());
				
			auditLogger.logExit(requestContext.getLogContext(), ComponentImpl.getInstance(), 10000, theLogData);
			//** END Audit logging
		}	
	}
	
	private boolean isCMServiceEnabled(ICCLConfiguration cclConfiguration) throws LocalizableException
	{
		ConfigurationManager configManager = new ConfigurationManager(cclConfiguration,
					"./*[local-name()='CBS']/*[local-name()='value']");
		// A missing cmIsEnabled parameter defaults to "true", so CM counts as enabled unless
		// explicitly switched off.
		String value = configManager.getOptionalValue("./*[local-name()='parameter'][@name=\"cmIsEnabled\"]/*[local-name()='value']/text()", Boolean.TRUE.toString());
		return Boolean.valueOf(value);
	}	
	
    private void logStartup(String myServiceName)
    {		
		LogTypedLogger ipfLogger = LogTypedLogger.getInstance(AUDIT_CAM_AAA, LogAuditAccessIndication.class);
		if ( ipfLogger.isEnabled( 50000 ))
		{
			LogAuditAccessIndication indication = new LogAuditAccessIndication(ComponentImpl.getInstance().getID(), ComponentImpl.getInstance().getBuildNumber());
			if (indication != null)
			{
            	logStartupIndication(ipfLogger, indication, myServiceName);
			}
		}
	}
    
    private void logStartupIndication(LogTypedLogger ipfLogger, LogAuditAccessIndication indication, String myServiceName)
    {
        
        indication.setOperation( "StartService" );
        indication.setObjectType( myServiceName );   
        
        if (this.aaServiceHandlerInitialized)
        {
            indication.setStatus( "Success" );
        }
        else
        {
            indication.setStatus( "Failure" );
            // A request context with a null element is used only to render the stored
            // initialization fault into a messages element for the log.
            RequestContextImpl requestContext = new RequestContextImpl((Element)null);
            Element messagesElement = XMLSerializer.generateMessagesElement(this.initializationSoapFaultException, requestContext);
            
            if (messagesElement != null)
            {
                indication.setErrorMessage(LogDataImpl.toCompactNoDeclarationUtf8String(messagesElement));
            }
        }
        
        indication.setLevel( 50000 );
        ipfLogger.log(indication); 
        
    }
	

	private Object perfLogEntry(String fcnName, LogContext logContext) {
		
		Object retval = null;
		if(perfLogger.isEnabled( 50000 ))
		{		
			// set the Logdata
			LogDataImpl perfLogData = (LogDataImpl) perfLogger.getLogData();
			perfLogData.init(fcnName);
		
			// log the Logdata
			retval = perfLogger.logEnter(logContext, ComponentImpl.getInstance(), 50000, CAMCommonServiceHandler.class.getName(), fcnName,
						"sequenceID", perfLogData);	
		}
		
		// Null when perf logging is disabled; perfLogExit receives it unchanged and only uses it
		// if logging is enabled at exit time.
		return retval;
	}

	private void perfLogExit(Object indication, String fcnName) {
				
		if(perfLogger.isEnabled( 50000 ))
		{
			LogDataImpl perfLogData = (LogDataImpl) perfLogger.getLogData();
			perfLogData.init(fcnName);
			 
			perfLogger.logExit(indication, perfLogData);	
		}
	}
	
	@Override
	public void ping() throws SoapFaultException
	{

        if (!this.aaServiceHandlerInitialized)
        {
            throw initializationSoapFaultException;
        }		
	}

	/**
	 * This method processes a AA Request. 
	 * 
	 * @param messageContext a MessageContext
	 * @param requestElement the request element
	 * 
	 * @throws LocalizableException
	 */
	private void processRequest(final MessageContextImpl messageContext, Element requestElement)
	throws LocalizableException
	{
		
        boolean isLegacyRequest = (Boolean)messageContext.get("com.ibm.norbevia.camaaa.internal.common.service.legacyRequest");
      
        SoapEnvelope soapEnvelopeReq=null;
        if (isLegacyRequest)
        {
        	soapEnvelopeReq = new LegacySoapEnvelopeRequestImpl(requestElement);
        }
        else
        {        
        	soapEnvelopeReq = new SoapEnvelopeRequestImpl(requestElement);
        }
		messageContext.put( "com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest", soapEnvelopeReq );

		handlerDispatcher.handleRequest(messageContext, soapEnvelopeReq.getBody().getBodyEntry().getType());
				
	}


	/**
	 * Reconfigures the configuration manager with the given configuration.
	 * Does nothing if the service is not initialized; a LocalizableException
	 * is rethrown wrapped in a RuntimeException.
	 * 
	 * @param cclConfiguration the configuration structure containing the CBS and security info.
	 */
	public synchronized void reconfigure(ICCLConfiguration cclConfiguration) {

		// Before initialization there is no config manager to update, so configuration changes are
		// ignored until configure() succeeds.
		if (!this.aaServiceHandlerInitialized) {
			return;
		}

		try {
			getConfigMgr().reconfigure(cclConfiguration);
		} catch (LocalizableException e) {
			throw new RuntimeException(e);
		}

	}
	
	/**
	 * Callback that triggers rereading the AAA configuration and reconfigures the CAM.
	 * Registered on the AAA configuration property.
	 */
	@Override
	public void run()
	{
		// create a log context to use in our logging
		LogContext theLogContext = new LogContextImpl("System", "", Integer.valueOf(1), "");
		// Three audit records may be written: enter, an exit carrying the exception on failure,
		// then a plain exit that always follows.
		String functionname = "CAMCommonServiceHandler.run()";
		
		// if indication is enabled...
		if(auditLogger.isEnabled( 10000 ))
		{
			// log an enter
			LogDataImpl theLogData = (LogDataImpl)auditLogger.getLogData();
			theLogData.init("CAMCommonServiceHandler.run()");
			auditLogger.logEnter(theLogContext, ComponentImpl.getInstance(), 10000, theLogData);
		}

        
		try
		{
			//reread the AAA configuration
			String aaaConfig = dynAAAConfig.getValue();
		    Document cogStartupDoc = this.camConfiguration.getCogstartupDoc(aaaConfig);
		    ICCLConfiguration cclConfiguration = this.getICCLConfig(cogStartupDoc);
			//reconfigure 
			this.reconfigure(cclConfiguration);
		}
		catch (LocalizableException e)
		{

			// if indication is enabled
			if(auditLogger.isEnabled( 10000 ))
			{
				// log an exit
				LogDataImpl theLogData = (LogDataImpl)auditLogger.getLogData();
				theLogData.init("CAMCommonServiceHandler.run()");
				String exceptionString = e.getLocalizedMessage();
				theLogData.addParameter("exception", exceptionString);
				auditLogger.logExit(theLogContext, ComponentImpl.getInstance(), 10000, theLogData);
			}
		}
		
		// if indication is enabled
		if(auditLogger.isEnabled( 10000 ))
		{
			// log an exit
			LogDataImpl theLogData = (LogDataImpl)auditLogger.getLogData();
			theLogData.init("CAMCommonServiceHandler.run()");
			auditLogger.logExit(theLogContext, ComponentImpl.getInstance(), 10000, theLogData);
		}
	}

	
	private void unregisterDyeTraceManager()
    {
        // only do the unregister when the last initialized service handler goes away
        if ( dyeTraceRefCount == 1 )
        {
            try
            {
                MBeanServer mBeanServer = PogoMBeanServer.getInstance().getServer();
                ObjectName objectName = new ObjectName (DYE_TRACE_MANAGER_MBEAN_OBJECT_NAME);
                
                if ( mBeanServer.isRegistered(objectName) )
                    mBeanServer.unregisterMBean(objectName);
            }
            catch(Exception e)
            {
                // do nothing
            }
        }
        dyeTraceRefCount--;
    }

	@Override
	public void accept(ConfigurationPropertyFactory cpf) {
		// Looks up the AAA.global property with a null default; its current value is parsed into
		// the startup document.
		dynAAAConfig = cpf.getStringProperty( AAA_GLOBAL_KEY_NAME, null );
		String aaaConfig = dynAAAConfig.getValue();
	    Document cogStartupDoc;
		try {
			cogStartupDoc = this.camConfiguration.getCogstartupDoc(aaaConfig);
			ICCLConfiguration flipperCclConfiguration = this.getICCLConfig(cogStartupDoc);
            this.configure(flipperCclConfiguration);
            
            // The reconfigure callback is added only when parsing and configure() completed
            // without a LocalizableException, even if configure() itself left the service
            // uninitialized.
            this.dynAAAConfig.addCallback(this);
		} catch (LocalizableException e) {
            // A parse failure replaces the default fault with one carrying the cause, so ping()
            // reports it.
            aaServiceHandlerInitialized = false;
            initializationSoapFaultException = new SoapFaultException("Server", new Message("AAA_CAP_E_SERVER_DID_SOMETHING_WRONG"), CAMCommonServiceHandler.class.toString(), null, "AAA_CAP_SERVICE_NOT_INITIALIZED", new Message("AAA_SYS_E_SERVICE_NOT_INITIALIZED"), e);
		}


	}

	@Override
	public void configure(ICAMFlipperConfiguration theCAMConfiguration, boolean isCMCam, String serviceName, HandlerInfo additionalHandlerInfo) {
		this.camConfiguration = theCAMConfiguration;
		this.isCMCam = isCMCam;
		this.myServiceName = serviceName;
		this.additionalHandlerInfo = additionalHandlerInfo;
	
		// accept() is called once the configuration is ready
		this.camConfiguration.whenReady(this);
		
	}

	@Override
	public void dispose(String myServiceName) {
		synchronized (configureLock) {
			// A handler that never initialized holds no dye-trace reference or dispatcher, so
			// dispose() must skip teardown to keep the shared reference count balanced.
			if (!this.aaServiceHandlerInitialized) {
				return;
			}
			PassportManager.destroyInstance();
			// No null check is needed: the flag is true only after configure() assigned
			// handlerDispatcher.
			handlerDispatcher.destroy();
			NamespaceManagerImpl.destroyInstance();
			unregisterDyeTraceManager();
			dyeTraceManager = null;
			
		    LogTypedLogger ipfLogger = LogTypedLogger.getInstance("Audit.CAM.AAA", LogAuditAccessIndication.class);
		    if ( ipfLogger.isEnabled( 50000 ))
		    {
		    	LogAuditAccessIndication indication = new LogAuditAccessIndication(ComponentImpl.getInstance().getID(), ComponentImpl.getInstance().getBuildNumber());
		    	if (indication != null)
		    	{
		    		indication.setOperation( "StopService" );
		    		indication.setObjectType( myServiceName );   
		    		indication.setLevel( 50000 );
		    		indication.setStatus( "Success" );
		    		ipfLogger.log(indication);   
		    	}
		    }
		}

	}	

	
}
