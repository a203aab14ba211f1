/*
 * Hosts the Human Task Service as a Pogo handler: it turns each incoming request envelope into a
 * response or fault envelope and drives the service's lifecycle. compose_impl reads class names
 * from the handler configuration and chains them into m_handler, which must be set (there or by
 * the constructor) before initialize and invokeImpl use it. initialize registers the deadline
 * scheduler, task search, task maintenance and audit log services in Registry; start and
 * allServicesStarted later start them, and stop stops them. Two shared flags steer the rest:
 * m_suspended makes invokeImpl reject requests, and m_serviceFailedToInit, set when initialize
 * fails, makes start, allServicesStarted, resume and suspend throw.
 */
package com.ibm.norbevia.internal.hts.service;

import com.norbevia.jsmcommon.api.APIException;
import com.norbevia.jsmcommon.api.SDSServiceException;
import com.norbevia.jsmcommon.i18n.I18NCode;
import com.norbevia.jsmcommon.logging.SDSLevel;
import com.norbevia.jsmcommon.logging.SDSLogger;
import com.norbevia.jsmcommon.property.CMProperties;
import com.norbevia.jsmcommon.property.CRNProperties;
import com.norbevia.jsmcommon.util.BiBusUtilities;
import com.norbevia.jsmcommon.util.JSMCommonCategory;
import com.norbevia.jsmcommon.util.ThreadProperties;
import com.norbevia.pogo.capacity.ServiceCapacityConfiguration;
import com.norbevia.pogo.capacity.ServiceCapacityMediator;
import com.norbevia.pogo.impl.DispatcherStrings;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.BasicHandler;
import com.norbevia.pogo.pdk.Configuration;
import com.norbevia.pogo.pdk.Fault;
import com.norbevia.pogo.pdk.MessageContext;
import com.norbevia.pogo.pdk.PogoEngine;
import com.norbevia.pogo.pdk.PogoException;
import com.norbevia.pogo.util.PogoIPFLog;
import com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractContext;
import com.ibm.norbevia.internal.hts.deadlines.DeadLineScheduler;
import com.ibm.norbevia.internal.hts.deadlines.DeadlineSchedulerImpl;
import com.ibm.norbevia.internal.hts.logging.AuditLogService;
import com.ibm.norbevia.internal.hts.logging.USCategory;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.TaskSearchProperties;
import com.ibm.norbevia.internal.hts.persist.dao.openjpa.TaskSearchPropertiesOpenJPA;
import com.ibm.norbevia.internal.hts.util.BiBusHeaderUtilities;
import com.ibm.norbevia.internal.hts.util.Utils;
import com.ibm.norbevia.jsmcommon.dbschemavalidator.DBSchemaValidator;
import com.ibm.norbevia.jsmcommon.dbschemavalidator.DBSchemaValidatorAtIntervals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.mail.internet.InternetHeaders;

import org.apache.log.Hierarchy;
import org.apache.log.Logger;
import org.dom4j.Element;
import org.dom4j.Node;

public class BaseServiceHandler extends BasicHandler {
    /**
     * Set as the message context's response name in fillMessageContext for both normal and fault
     * responses.
     */
    protected static final String RESPONSE_NAME = "response";
    protected static final Logger logger = Hierarchy.getDefaultHierarchy().getLoggerFor(BaseServiceHandler.class.getName());

    /**
     * While true, invokeImpl answers every request with a fault instead of running the chain; stop
     * and suspend set it, while start, resume and allServicesStarted clear it.
     */
    protected boolean m_suspended = false;
    /**
     * Outermost handler of the chain built by composeServiceHandler; every request goes through
     * its execute.
     */
    protected ServiceHandler m_handler;
    /**
     * Message context key under which invokeImpl and setFaultResponse read the request envelope.
     */
    public static final String SOAP_ENVELOPE = "request.envelope";

    /**
     * Set only in the catch block of initialize and never cleared, so one failed initialization
     * blocks start, allServicesStarted, resume and suspend for the life of this instance.
     */
    private boolean m_serviceFailedToInit = false;


    /**
     * Leaves m_handler null, so compose_impl must run before initialize or any request.
     */
    public BaseServiceHandler() {
        super(null);
    }


    /**
     * Takes an already built chain, which makes compose_impl optional.
     */
    public BaseServiceHandler(ServiceHandler handler) {
        super(null);
        m_handler = handler;
    }


    @Override
    public void allServicesStarted() {
        //Pogo calls this API when all services have started.
        if (m_serviceFailedToInit)
        {
            // the service handler has failed to initialize
            flagNotStartable();

            // The handler is flagged not startable before the exception, so the failure is
            // recorded even if the caller ignores the exception.
            throw new RuntimeException("Human Task Service Failed to start");
        }
        else
        {
            // The deadline scheduler is started only here, once every service is up, while start
            // handles the maintenance and audit services.
            Registry.getService(DeadLineScheduler.class).start();
            setSuspended(false);
        }

    }


    /**
     * Start the TaskMaintenanceService and audit log services and the periodic DB schema validation.
     */
    @Override
    public void start() {
        // Same guard as allServicesStarted: a failed initialize means nothing was reliably
        // registered.
        if (m_serviceFailedToInit)
        {
            // the service handler has failed to initialize
            flagNotStartable();
            throw new RuntimeException("Human Task Service Failed to start");
        }
        else
        {
            Registry.getService(TaskMaintenanceService.class).start();
            Registry.getService(AuditLogService.class).start();
    
            // The HTS component's database schema is checked repeatedly on a schedule kept by the
            // validator singleton.
            DBSchemaValidator.ComponentName testComponentName = DBSchemaValidator.ComponentName.HTS;
            DBSchemaValidatorAtIntervals.getInstance().startDBSchemaValidationAtIntervals(testComponentName);
    
            setSuspended(false);
        }
    }


    /**
     * Each lookup is null-checked, so a service that was never registered is skipped rather than
     * stopped.
     */
    @Override
    public void stop() {
        // stop services here
        if (Registry.getService(DeadLineScheduler.class)!=null){
            Registry.getService(DeadLineScheduler.class).stop();
        }
     
        if (Registry.getService(TaskMaintenanceService.class)!=null){
            Registry.getService(TaskMaintenanceService.class).stop();        
        }
        
       if (Registry.getService(AuditLogService.class) != null){
    	   Registry.getService(AuditLogService.class).stop();            	   
       }

        // Announces a capacity of 0 for humanTaskService; configure and resume announce 4.
        ServiceCapacityConfiguration config =
                new ServiceCapacityConfiguration("humanTaskService",
                                                 "",
                                                 0);
        ServiceCapacityMediator.getInstance().notify(config);

        // From here on invokeImpl rejects requests with the serviceStopped fault.
        setSuspended(true);
    }


    @Override
    public void resume() {
        // After a failed initialize, resume throws before announcing capacity, so capacity stays
        // where it was.
        if (m_serviceFailedToInit)
        {
            throw new RuntimeException("Human Task Service could not be resumed");
        }

        ServiceCapacityConfiguration config =
                 new ServiceCapacityConfiguration("humanTaskService",
                                                  "",
                                                  4);
         ServiceCapacityMediator.getInstance().notify(config);

        setSuspended(false);
    }


    @Override
    public void suspend(boolean immediately) {
        if (m_serviceFailedToInit)
        {
            throw new RuntimeException("Human Task Service could not be suspended");
        }

        setSuspended(true);
    }


    @Override
    public void invokeImpl(MessageContext mc) throws PogoException {
        if (isSuspended()) {
            // Returns before any thread properties are set, so nothing needs clearing on this
            // path.
            mc.setFault(new Fault("AbortIfSuspendedHandler.serviceStopped"));
            return;
        }
        try {
        	// The envelope was stored under SOAP_ENVELOPE before this handler ran.
        	BIBusEnvelope requestEnv = (BIBusEnvelope) mc.getProperty(SOAP_ENVELOPE);

             //set the component id and request operation into the thread properties
             //this is used for the logging context.
             boolean kmtest = false;
             ThreadProperties.setProperty("componentID", "HTS");
             String requestOp = BiBusUtilities.getOperation(requestEnv);
             if (requestOp != null) {
            	 ThreadProperties.setProperty("requestOperation", requestOp);
             }
             // A null response makes buildResponse throw, and the catch below turns that, or any
             // Throwable from the chain, into a fault envelope.
             ServiceResponse response = invokeRequest(requestEnv);
             buildResponse(mc, response);
        } catch (Throwable t) {
            // Catching Throwable means the caller always gets a response envelope and never an
            // exception from request processing.
            setUnexpectedError(mc, t);
        } finally {
            // clear the thread properties
            ThreadProperties.clear();
        }
    }


    /**
     * Wraps the service response in a headed envelope and puts it into the message context.
     * @param mc
     * @param response
     * @throws Exception if the response is missing
     */
    public void buildResponse(MessageContext mc, ServiceResponse response) throws Exception
    {
        // Both the wrapper and the element it holds must be non-null; otherwise the exception
        // below sends the request down the unexpected-error fault path.
        if ((response != null) && (response.getResponse() != null))
        {
            // The response's header is used to build the envelope, and the response element is
            // then appended to its body.
            BIBusEnvelope env = BiBusHeaderUtilities.getHeadedEnvelope(response.getHeader());
            
            Element bodyResponse = env.getBody();
            bodyResponse.add(response.getResponse());
            setEnvelope(mc, env);
        }
        else
        {
            throw new Exception("Null response from service.");
        }
    }

    /**
     * Shared by the normal path and setFaultResponse, so every response is audit-logged and gets
     * the same status and header properties.
     */
    protected void setEnvelope(MessageContext mc, BIBusEnvelope envelope) {
        outputBIBusEnvelope(envelope, I18NCode.MSG_SOAP_ENVELOPE_RESPONSE);
        fillMessageContext(mc, envelope);
    }

    /**
     * Status is derived from the body: with no child named "Fault" or "fault" it is 200 OK, so a
     * body holding a <fault> element yields 500.
     */
    private void fillMessageContext(MessageContext messageContext, BIBusEnvelope responseEnvelope) {
        // check for faults
        Element bigFault = responseEnvelope.getBody().element("Fault");
        Element littleFault = responseEnvelope.getBody().element("fault");

        //Set the response name property
        messageContext.setResponseName(RESPONSE_NAME);
        messageContext.setProperty("response.envelope", responseEnvelope);

        //Set status header
        //if no fault, set OK status
        if (bigFault == null && littleFault == null){
          messageContext.setProperty("response.status_code", "200");
          messageContext.setProperty("response.status_msg", "OK");
         }else{
          // else set error status
          messageContext.setProperty("response.status_code", "500");
          messageContext.setProperty("response.status_msg", "Internal Server error");
         }

        //Set runtime appropriate headers
        InternetHeaders headers = new InternetHeaders();
        // Each response gets its own header set, marked as XML content.
        headers.setHeader("Content-Type", "text/xml");
        messageContext.setProperty("responseheaders", headers);

        //null out any other unneeded properties
        messageContext.setProperty("responseboundary", null);
        messageContext.setProperty("responseattachments", null);
    }


    /**
     * output the given envelope to the log subsystem using the given
     * code. This method also checks to see if the category is set at the
     * level to print the envelope prior to converting to XML
     * @param envelope
     * @param code
     */
    private void outputBIBusEnvelope(BIBusEnvelope envelope, I18NCode code) {
        //no need to do expensive operations if this logging level is not enabled
        if (SDSLogger.getLogger(JSMCommonCategory.AUDIT_REQUEST).isLoggingAt(SDSLevel.INFO)) {
            // Serialization to XML happens only inside the INFO check, so large envelopes cost
            // nothing when audit logging is off.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                envelope.writeAsXML(baos);
                // Decoded as UTF-8, the encoding assumed for the written XML.
                String requestString = baos.toString("UTF-8");
                SDSLogger.getLogger(JSMCommonCategory.AUDIT_REQUEST).log(SDSLevel.INFO, code, new String[] { requestString });
            } catch (IOException ex) {
                // we don't need to throw any errors, we just don't log
                SDSLogger.getLogger(JSMCommonCategory.TRACE).debug("Exception logging debug " + ex.getMessage());
            }
        }
    }


    /**
     * Delegates to the chain head; the chain decides how the request is handled.
     */
    public ServiceResponse invokeRequest(BIBusEnvelope requestEnv) throws Exception {
        return m_handler.execute(requestEnv);
    }



    /**
     * called by pogo once it has instantiated this actual service
     * It passes in the configuration object.
     */
     @Override
    public void configure(Configuration configuration) {
        // CRNProperties is initialized with this handler's name, CMProperties with the
        // configuration alone; both are shared singletons.
        CRNProperties config = CRNProperties.getInstance();
        config.init(configuration.getICCLConfiguration(), this.getName());

        CMProperties cmConfig = CMProperties.getInstance();
        cmConfig.init(configuration.getICCLConfiguration());

         //initialize capacity to 4
         ServiceCapacityConfiguration capacityConfig =
         new ServiceCapacityConfiguration("humanTaskService",
                                          "",
                                          4);
         // A capacity of 4 is announced as soon as the handler is configured, before start runs.
         ServiceCapacityMediator.getInstance().notify(capacityConfig);
    }


    public void reconfigure(Configuration configuration) {
        // Re-running configure reinitializes both property singletons and announces capacity 4
        // again.
        configure(configuration);

        // Only the maintenance service is restarted; it was built around the CRNProperties
        // singleton that configure has just reinitialized.
        TaskMaintenanceService service = Registry.getService(TaskMaintenanceService.class);
        if (service != null)
        {
            service.stop();
            service.start();
        }
    }


    private void setSuspended(boolean suspended) {
        m_suspended = suspended;
    }


    private boolean isSuspended() {
        return m_suspended;
    }


    protected void setUnexpectedError(MessageContext mc, Throwable e) {
        // Concatenating with "" turns a null message into the text "null" instead of failing.
        SDSLogger.getLogger(USCategory.RUNTIME).log(SDSLevel.ERROR, I18NCode.MSG_ERROR_GENERATING_RESPONSE, new String[] { "" + e.getMessage() });
        // Whatever the Throwable's type, it is reported to the client as a generic
        // GEN_THROWABLE_ERROR fault carrying its message.
        setFaultResponse(mc, new APIException(new SDSServiceException(I18NCode.GEN_THROWABLE_ERROR, new Object[] { "" + e.getMessage() })));
    }


    private void setFaultResponse(MessageContext mc, APIException e) {
        // A fresh envelope is built, so nothing from a partly built response leaks into the fault.
        BIBusEnvelope envelope = new BIBusEnvelope();

        BIBusEnvelope request = (BIBusEnvelope) mc.getProperty(SOAP_ENVELOPE);
        // Copying the request's tracking into the fault envelope ties the fault to the request
        // that caused it.
        envelope.setTracking(request.getTracking().createCopy());

        // Fault code and text are localized to the server's default locale, not the client's.
        envelope.createFaultElement(e.getFaultCode(Locale.getDefault()), e.getFaultString(Locale.getDefault()));
        Element detail = envelope.getFaultDetail();
        detail = e.getDom4JDetail(detail, Locale.getDefault());

        setEnvelope(mc, envelope);
    }


    /**
     * given a list of classnames build up a linked list of ServiceHandlers
     * @param serviceHandlers
     * @return the outermost handler of the chain
     * @throws PogoException
     */
    ServiceHandler composeServiceHandler(List<String> serviceHandlers) throws PogoException {
    	// The list is walked from last to first, each new handler wrapping the one built before
    	// it. For names [A, B, C], C gets null, B gets C and A gets B; A is returned, so the first
    	// listed name is outermost and an empty list returns null.
    	ServiceHandler handler = null;
        String serviceHandlerName = null;
        try {
            for (int i = serviceHandlers.size() - 1; i >= 0; i--) {
            	serviceHandlerName = serviceHandlers.get(i);
            	Class handlerClass =  Class.forName(serviceHandlerName);
                Constructor[] constructors = handlerClass.getConstructors();
                Constructor constructor = null;
                Object[] args = null;
                // Only a public constructor with exactly one parameter is used; if there are
                // several, the last one found wins.
                for (int j = 0; j < constructors.length; j++) {
                    if (constructors[j].getParameterTypes().length == 1) {
                        constructor = constructors[j];
                        args = new Object[] { handler };
                    }
                }
                handler = (ServiceHandler)constructor.newInstance(args);
            }
        } catch (Throwable x) {
            // Any failure, such as a missing class, no one-argument constructor or a constructor
            // that throws, is logged, recorded as a startup error and aborts composition.
            logger.error(
                    "cannot instantiate wrapped handler class " + serviceHandlerName + ", substituted Noophandler", x);
            // The handler's own name and the failing class name fill the localized message.
            Object[] args = { name, serviceHandlerName };
            String errorMsg = DispatcherStrings.getInstance().getString("HandlerFactory.cantInstantiate", args);
            PogoIPFLog.getInstance().logStartupError(errorMsg);
            throw new PogoException("cannot instantiate wrapped handler class");
        }

        return handler;
    }
    

    /**
     * This method reads in the service handler list from the handler configuration
     * (serviceChain/service) and composes them into a single handler.
     */
    @Override
    public void compose_impl(PogoEngine engine) throws PogoException {
        // Names are collected in document order, which becomes the order of the chain.
        ArrayList<String> serviceHandlers = new ArrayList<String>();

        Iterator<Node> it = null;

        try {
            // The XPath is evaluated relative to this handler's configuration element.
            it = getConfig().selectNodes("serviceChain/service").iterator();
        } catch (Exception x) {
            logger.error("Jaxen/XPath problem", x);
            throw new PogoException("Handler config problem");
        }

        // An empty list is only a warning here; composeServiceHandler then leaves m_handler null.
        if (!it.hasNext()) {
            logger.warn("ChainHandler has no handlers!");
        }

        while (it.hasNext()) {
            Element e = (Element)it.next();
            String nameAttribute = e.attributeValue("name");
            // A service entry with a missing or empty name attribute stops composition entirely.
            if (nameAttribute == null || nameAttribute.length() == 0) {
                logger.error("no name attribute in service");
                throw new PogoException("service requires name attribute");
            }
            serviceHandlers.add(nameAttribute);
        }

        m_handler = composeServiceHandler(serviceHandlers);
        // Records this handler's name as the HUMAN service name in the shared service-name table.
        CRNProperties.serviceNames.setServiceName(CRNProperties.ServiceNames.ServiceKey.HUMAN, this.getName());
    }

    @Override
    public void initialize()
    {
        try
        {
            // The base class is initialized before the chain, and the chain before the services
            // are registered, so a failure in the chain leaves those services unregistered.
            super.initialize();
            m_handler.initialize();
            // The scheduler is registered here but started only in allServicesStarted.
            Registry.registerService(DeadLineScheduler.class, new DeadlineSchedulerImpl(DAOFactory.getFactory()));
            Registry.registerService(TaskSearchProperties.class, new TaskSearchPropertiesOpenJPA());

            // The maintenance service gets the CRNProperties singleton that configure filled.
            Registry.registerService(TaskMaintenanceService.class, new TaskMaintenanceServiceImpl(CRNProperties.getInstance()));
            Registry.registerService(AuditLogService.class, new AuditLogService());
        }
        catch (Exception ex)
        {
            // Recording the failure lets the later lifecycle calls refuse to run instead of using
            // half-registered services.
            m_serviceFailedToInit = true;
            Utils.logException(ex);
            // the service cannot start after any initialization failure
            flagNotStartable();
        }
        finally
        {
            // Runs whether or not initialization succeeded, so no transaction handler is left set
            // for this thread.
            AbstractContext.setCurrentTransactionHandler(null);
        }
    }



}
