/*
 * Receives annotation-service requests, routes each to a command chosen from the request, and
 * writes the command's result or an error into the message context's response properties.
 * invokeImpl rejects requests while suspended and authenticates the caller. Requests without a
 * soapAction header, or with a path under /annotationService/, take the REST path: the URL
 * segments and HTTP method pick a command, and the reply goes out as a header-prefixed attachment
 * stream. All other requests take the SOAP path: the body's first element picks a command, and the
 * reply goes out as an envelope. The factories that commands use are put into the shared resources
 * object by initialize, and configuration is stored there by configure. start, resume and suspend
 * run or stop a housekeeper controller.
 */
package com.ibm.norbevia.internal.annotations.service;

import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.UserSessionIDSession;
import com.norbevia.jsmcommon.i18n.I18NCode;
import com.norbevia.jsmcommon.logging.SDSLevel;
import com.norbevia.jsmcommon.logging.SDSLogger;
import com.norbevia.jsmcommon.metrics.MetricsManager;
import com.norbevia.jsmcommon.property.CMProperties;
import com.norbevia.jsmcommon.property.CRNProperties;
import com.norbevia.jsmcommon.soap.client.Client;
import com.norbevia.jsmcommon.util.Controller;
import com.norbevia.jsmcommon.util.JSMCommonCategory;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.BasicHandler;
import com.norbevia.pogo.pdk.Configuration;
import com.norbevia.pogo.pdk.Fault;
import com.norbevia.pogo.pdk.MessageContext;
import com.norbevia.pogo.pdk.PogoEngine;
import com.norbevia.pogo.pdk.PogoException;
import com.norbevia.pogo.pdk.SOAPEnvelope;
import com.norbevia.pogo.util.StringUtils;
import com.ibm.norbevia.internal.annotations.caf.AnnotationCafValidator;
import com.ibm.norbevia.internal.annotations.commands.AnnotationCommand;
import com.ibm.norbevia.internal.annotations.convert.deserialize.DeserializerFactory;
import com.ibm.norbevia.internal.annotations.convert.serialize.SerializerFactory;
import com.ibm.norbevia.internal.annotations.dao.impl.DAOFactory;
import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.i18n.AnnotationI18NCode;
import com.ibm.norbevia.internal.annotations.i18n.BundledMessageResources;
import com.ibm.norbevia.internal.annotations.i18n.MessageResources;
import com.ibm.norbevia.internal.annotations.metrics.AnnotationPerf;
import com.ibm.norbevia.internal.annotations.metrics.AnnotationPerfMBeanImpl;
import com.ibm.norbevia.internal.annotations.persist.PersistorFactory;
import com.ibm.norbevia.internal.annotations.query.QueryFactory;
import com.ibm.norbevia.internal.annotations.users.Authenticator;
import com.ibm.norbevia.internal.annotations.users.AuthenticatorImpl;
import com.ibm.norbevia.internal.hts.persist.dao.openjpa.OpenJPAUtil;
import com.ibm.norbevia.internal.hts.persist.dao.openjpa.PersistenceUnit;
import com.ibm.norbevia.jsmcommon.dbschemavalidator.DBSchemaValidator;
import com.ibm.norbevia.jsmcommon.dbschemavalidator.DBSchemaValidatorAtIntervals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.mail.internet.InternetHeaders;

import org.apache.log.Hierarchy;
import org.apache.log.Logger;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;

public class AnnotationServiceHandler extends BasicHandler {

    protected final static Logger logger = Hierarchy.getDefaultHierarchy().getLoggerFor(
            AnnotationServiceHandler.class.getName());

    /**
     * Written only through the synchronized resumeNow and suspendNow; invokeImpl reads it through
     * isSuspended without taking the lock.
     */
    protected boolean m_suspended = false;

    protected final static String RESPONSE_NAME = "response";

    public static final String SOAP_ENVELOPE = "request.envelope";

    /**
     * Holds the factories and configuration passed to every command and to the housekeeper;
     * setResources can replace it.
     */
    private AnnotationResources resources = new AnnotationResources();

    /**
     * Non-null only while running: resumeNow creates and starts it, and suspendNow stops it and
     * clears it.
     */
    private Controller m_housekeeper = null;

    /**
     * Set only when resumeNow fails and never cleared in this class, so after that, start, resume
     * and suspend(boolean) all throw.
     */
    private boolean m_serviceFailedToInit = false;

    /**
     * Built on first use by getCAMFactory.
     */
    private CAMFactory m_camFactory = null;

    /**
     * Built on first use by getCAFValidator.
     */
    private AnnotationCafValidator m_cafValidator = null;

    public AnnotationServiceHandler() {
        super(null);
    }

    public void start() {
        // A failure recorded by an earlier resumeNow makes start refuse to run. A failure inside
        // the resumeNow call below only sets the flag, so start still returns normally.
        if (m_serviceFailedToInit) {
            flagNotStartable();
            throw new RuntimeException("Annotation Service Failed to start");
        }
        resumeNow();
        // Runs even if resumeNow has just failed, because resumeNow swallows its errors.
        DBSchemaValidatorAtIntervals.getInstance().startDBSchemaValidationAtIntervals(DBSchemaValidator.ComponentName.ANN);
    }

    public void stop() {
        // No failure check here, so stop still works after a failed start.
        suspendNow();
    }

    public void resume() {
        if (m_serviceFailedToInit) {
            throw new RuntimeException("Annotation Service could not be resumed");
        }
        resumeNow();
    }

    public void suspend() {
        suspendNow();
    }

    /**
     * The immediately argument is ignored. Unlike suspend(), this overload throws once
     * initialization has failed.
     */
    public void suspend(boolean immediately) {
        if (m_serviceFailedToInit) {
            throw new RuntimeException("Annotation Service could not be suspended");
        }
        suspendNow();
    }

    private synchronized void resumeNow() {
        try {
            // Suspension is cleared before the housekeeper starts, so if the housekeeper fails the
            // handler is marked failed but still accepts requests.
            setSuspended(false);
            // Creating the housekeeper only when none exists keeps repeated resumes from starting
            // a second one.
            if (m_housekeeper == null) {
                m_housekeeper = getHouseKeeper();
                m_housekeeper.start();
            }
        } catch (Throwable t) {
            // Every Throwable is recorded, flagged and logged rather than rethrown, so callers of
            // resumeNow never see the failure directly.
            m_serviceFailedToInit = true;
            flagNotStartable();
            AnnotationServiceException annEx = new AnnotationServiceException(
                    AnnotationI18NCode.ANNOTATION_GENERAL_ERROR, t);
            AnnotationLogger.getInstance().logRuntimeErrorMessage(annEx.getServerLocaleMessage(), null, null,
                    null, annEx.getTrace());
        }
    }

    private synchronized void suspendNow() {
        setSuspended(true);
        if (m_housekeeper != null) {
            // Clearing the reference after stopping makes the next resume build and start a new
            // housekeeper instead of restarting the stopped one.
            m_housekeeper.stop();
            m_housekeeper = null;
        }
    }

    public void invokeImpl(MessageContext mc) throws PogoException {
        
        Date perf_start = new Date();
        // Counted before the suspension check, so rejected requests are included in the count. The
        // finally block and the early return both record the elapsed time.
        AnnotationPerfMBeanImpl.getInstance().incrementAnnotationServiceRequestCount();
        
        if (isSuspended()) {
            // Suspended requests get a fault before authentication or parsing take place.
            mc.setFault(new Fault("AbortIfSuspendedHandler.serviceStopped"));
            AnnotationPerfMBeanImpl.getInstance().updateTimeInAnnotationService(perf_start, new Date());
            return;
        }
        
        BIBusEnvelope requestEnv = (BIBusEnvelope) mc.getProperty(SOAP_ENVELOPE);
        
        /*
         * Fault responses are composed here in the format of the request: a REST
         * error document for form/REST requests, a SOAP fault for SOAP requests.
         */
        Authenticator authenticator = getAuthenticator();

        // Only the presence of a soapAction header matters here. The path test overrides it: a
        // request to /annotationService/annotations/42 takes the REST route even when the header
        // is present.
        InternetHeaders hdrs = (InternetHeaders) mc.getProperty("request.headers");
        String[] sAction = hdrs.getHeader("soapAction");
        boolean bRestReq = (sAction == null);
        String pathInfo = (String) mc.getProperty("path_info");
        boolean bAnnEndPoint = ((pathInfo != null) && pathInfo.startsWith("/annotationService/"));
        try {
            if (bRestReq || bAnnEndPoint) {
                try {
                    // Authentication runs inside each branch's try, so an
                    // AnnotationServiceException it raises becomes a fault in the request's
                    // format. Other exceptions propagate to the caller.
                    authenticator.authenticate(mc);
                    processFormMessage(mc);
                } catch (AnnotationServiceException annEx) {
                    fillMCRestFault(mc, annEx);
                }
            } else {
                try {
                    authenticator.authenticate(mc);
                    processSoapCommand(mc, requestEnv);
                } catch (AnnotationServiceException annEx) {
                    generateFaultResponse(mc, annEx);
                }
            }
        } finally {
            AnnotationPerfMBeanImpl.getInstance().updateTimeInAnnotationService(perf_start, new Date());
        }
    }

    protected BIBusEnvelope buildBiBusResponse(BIBusEnvelope requestEnvelope, Element responseElement) {
        // The header is copied so that removing variables leaves the request envelope unchanged.
        Element responseHeader = requestEnvelope.getHeader().createCopy();
        // environment and form field variable information from the request
        // header are not relevant to
        // the response. If they are present in the request, then they are
        // removed from the response
        // header.
        Element envVars = responseHeader.element(BIBusEnvelope.BUS_ENVIRONMENT_VARS);
        if (envVars != null)
            envVars.detach();
        Element ffVars = responseHeader.element(BIBusEnvelope.BUS_FORM_FIELD_VARS);
        if (ffVars != null)
            ffVars.detach();

        BIBusEnvelope responseEnvelope = new BIBusEnvelope(responseHeader);

        // The response body carries exactly the one element the command returned.
        responseEnvelope.getBody().add(responseElement);

        return responseEnvelope;
    }

    private void processSoapCommand(MessageContext mc, BIBusEnvelope requestEnv) throws AnnotationServiceException {
        BIBusEnvelope response = null;
        AnnotationLogger.getInstance().logBiBusRequest(requestEnv);

        Element body = requestEnv.getBody();
        if (body != null) {
            // The first child element of the body names the operation, and its qualified name
            // selects the command. With no body or no child element, nothing is written to the
            // message context.
            Element operationElement = (Element) body.selectSingleNode("./*");
            if (operationElement != null) {
                try {
                    CommandFactory commandFactory = resources.getCommandFactory();
                    AnnotationCommand annotationCommand = commandFactory.getSoapCommand(
                            operationElement.getQName(), mc, resources);
                    Element responseElement = annotationCommand.performSoapAction();
                    response = buildBiBusResponse(requestEnv, responseElement);

                    AnnotationLogger.getInstance().logBIBusResponse(response);
                    buildResponse(mc, response);
                } catch (Throwable t) {
                    // Any other Throwable is wrapped as a general error, so invokeImpl's single
                    // AnnotationServiceException catch turns every failure into a SOAP fault.
                    AnnotationServiceException annEx = null;
                    if (t instanceof AnnotationServiceException)
                        annEx = (AnnotationServiceException) t;
                    else
                        annEx = new AnnotationServiceException(AnnotationI18NCode.ANNOTATION_GENERAL_ERROR, t);
                    throw annEx;
                }
            }
        }
    }

    private void processFormMessage(MessageContext mc) throws AnnotationServiceException {

        String pathInfo = (String) mc.getProperty("path_info"); // /annotationService/annotations/{resource_id}

        // For example, "/annotationService/annotations/42" splits into ["", "annotationService",
        // "annotations", "42"]: index 2 is the resource type and index 3 the id. The leading empty
        // string explains why the type sits at index 2.
        String[] parts = pathInfo.split("/");
        // [annotationService][annotations]([resource_id])
        // If the request method is not a message context property, it is
        // taken from the request environment.
        String httpMethod = (String) mc.getProperty("request.method");
        if (httpMethod == null) {
            BIBusEnvelope request_env = (BIBusEnvelope) mc.getProperty(SOAP_ENVELOPE);
            httpMethod = request_env.getEnvironmentValue("REQUEST_METHOD");
        }

        // A path such as "/annotationService" splits into only two parts and names no resource
        // type. It is logged here and then thrown as a request error.
        if (parts.length < 3) {
            AnnotationServiceException annEx = new AnnotationServiceException(
                    AnnotationI18NCode.INVALID_REST_PATH, new Object[] { pathInfo },
                    AnnotationServiceException.FaultType.REQUEST_ERROR);

            BIBusEnvelope request = (BIBusEnvelope) mc.getProperty(SOAP_ENVELOPE);
            String sessionID = (request != null) ? request.getPassportID() : null;
            String requestID = (request != null) ? request.getTrackingRequestContext() : null;

            AnnotationLogger.getInstance().logRuntimeErrorMessage(annEx.getServerLocaleMessage(), null,
                    sessionID, requestID, annEx.getTrace());
            throw annEx;
        }

        String resource_type = parts[2];
        // The id is null when the path ends at the resource type, and the command receives it as
        // is.
        String resource_type_id = (parts.length > 3 ? parts[3] : null);
        RestOP restOperation = new RestOP(httpMethod, resource_type);

        try {
            // Order matters: the request is logged, then the authenticity token is checked, then
            // the parameters are validated. A command is created only after both checks pass.
            AnnotationLogger.getInstance().logBiBusRequest(
                    (BIBusEnvelope) mc.getProperty(SOAP_ENVELOPE));
            checkAuthenticityToken(httpMethod, (BIBusEnvelope) mc.getProperty(SOAP_ENVELOPE));
            validateParameters((BIBusEnvelope) mc.getProperty(SOAP_ENVELOPE));

            CommandFactory commandFactory = resources.getCommandFactory();
            AnnotationCommand annotationCommand = commandFactory.getRestCommand(restOperation, mc, resources);
            RestResponse response = annotationCommand.performRestAction(resource_type_id);
            fillMCRestResponse(mc, response);
        } catch (Throwable t) {
            // Non-service exceptions are wrapped as general errors, so invokeImpl renders every
            // failure here as a REST error document.
            AnnotationServiceException annEx = null;
            if (t instanceof AnnotationServiceException)
                annEx = (AnnotationServiceException) t;
            else
                annEx = new AnnotationServiceException(AnnotationI18NCode.ANNOTATION_GENERAL_ERROR, t);
            throw annEx;
        }
    }

    public void configure(Configuration configuration) {
        // Both property holders are process-wide singletons. The CRN properties are keyed by this
        // handler's name and also stored in resources for commands. reconfigure simply repeats
        // this.
        CRNProperties config = CRNProperties.getInstance();
        config.init(configuration.getICCLConfiguration(), getName());
        resources.setConfiguration(config);
        CMProperties cmConfig = CMProperties.getInstance();
        cmConfig.init(configuration.getICCLConfiguration());
    }

    public void reconfigure(Configuration configuration) {
        configure(configuration);
    }

    private void buildResponse(MessageContext mc, BIBusEnvelope response) throws Exception {
        // A command that returns no envelope is treated as an error and not answered with an empty
        // reply.
        if (response != null) {
            fillMCSoapResponse(mc, response);
        } else {
            throw new AnnotationServiceException(AnnotationI18NCode.NULL_SERVICE_RESPONSE);
        }
    }

    private void setSuspended(boolean suspended) {
        m_suspended = suspended;
    }

    private boolean isSuspended() {
        return m_suspended;
    }

     private void generateFaultResponse(MessageContext mc, AnnotationServiceException annEx) {
        // Used for requests that contain a soap envelope

         BIBusEnvelope request = (BIBusEnvelope) mc.getProperty(SOAP_ENVELOPE);
         // Session and tracking IDs are logged only when a request envelope exists; otherwise null
         // is logged.
         String sessionID = (request != null) ? request.getPassportID() : null;
         String requestID = (request != null) ? request.getTrackingRequestContext() : null;

         AnnotationLogger.getInstance().logRuntimeErrorMessage(annEx.getServerLocaleMessage(), null,
                 sessionID, requestID, annEx.getTrace());
         // The exception builds the fault envelope itself, and it is then written out like a
         // normal response. fillMCSoapResponse detects the fault element and sets status 500.
         BIBusEnvelope faultResponse = annEx.generateFault(mc);
         AnnotationLogger.getInstance().logBIBusResponse(faultResponse);
         fillMCSoapResponse(mc, faultResponse);
     }

    private void fillMCSoapResponse(MessageContext mc, BIBusEnvelope responseEnvelope) {
        // The body is checked for both "Fault" and "fault" child elements. Either one gives status
        // 500 and neither gives 200, with no other status possible.
        Element bigFault = responseEnvelope.getBody().element("Fault");
        Element littleFault = responseEnvelope.getBody().element("fault");

        mc.setResponseName(RESPONSE_NAME);
        mc.setProperty("response.envelope", responseEnvelope);
        if (bigFault == null && littleFault == null) {
            mc.setProperty("response.status_code", "200");
            mc.setProperty("response.status_msg", "OK");
        } else {
            mc.setProperty("response.status_code", "500");
            mc.setProperty("response.status_msg", "Internal Server error");
        }
        InternetHeaders headers = new InternetHeaders();

        headers.setHeader("Content-Type", "text/xml");
        mc.setProperty("response.headers", headers);
        // SOAP replies carry the envelope directly, so the boundary and attachments used by REST
        // replies are cleared.
        mc.setProperty("response.boundary", null);
        mc.setProperty("response.attachments", null);

    }

    private void fillMCRestFault(MessageContext mc, AnnotationServiceException annEx) {

        BIBusEnvelope request = (BIBusEnvelope) mc.getProperty(SOAP_ENVELOPE);
        String sessionID = (request != null) ? request.getPassportID() : null;
        String requestID = (request != null) ? request.getTrackingRequestContext() : null;

        AnnotationLogger.getInstance().logRuntimeErrorMessage(annEx.getServerLocaleMessage(), null,
                sessionID, requestID, annEx.getTrace());

        // An absent locale falls back to English for the error text.
        Locale locale = (Locale) mc.getProperty("locale");
        if (locale == null)
            locale = new Locale("en");

        // headers
        InternetHeaders responseHeaders = new InternetHeaders();

        // dummy envelope
        SOAPEnvelope dummyEnvelope = new BIBusEnvelope();

        // Content-Type response header line and it's trailing blank line is
        // prepended to
        // the message body content.
        String contentTypeHeader = "Content-Type: text/xml; charset=utf-8\r\n\r\n";

        // bytes for the input stream array to be sent. Just one item since we
        // just have one response attachment.
        byte[] contentTypeHeaderBytes = null;
        try {
            contentTypeHeaderBytes = contentTypeHeader.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            // utf-8 is always supported
        }

        // The exception fills the error element with its details in the chosen locale. Its XML
        // forms the body after the header block.
        Element error = DocumentHelper.createElement("error");
        annEx.generateRESTDetails(error, locale);

        InputStream responseStream = new ByteArrayInputStream(error.asXML().getBytes());

        SequenceInputStream compositeStream = new SequenceInputStream(new ByteArrayInputStream(
                contentTypeHeaderBytes), responseStream);
        // Add the stream
        List<Object> attachmentList = new ArrayList<Object>(1);
        attachmentList.add(compositeStream);

        mc.setResponseName(RESPONSE_NAME);
        // The HTTP status is the fault's error code. Unlike the success path, no status message is
        // set.
        mc.setProperty("response.status_code", annEx.getFault().errorCode());
        mc.setProperty("response.headers", responseHeaders);
        // An empty envelope is still supplied because the reply carries its content in the
        // attachment stream.
        mc.setProperty("response.envelope", dummyEnvelope);
        mc.setProperty("response.attachments", attachmentList.iterator());
        // A new boundary value is generated for each response to separate the attachment.
        mc.setProperty("response.boundary", StringUtils.getUniqueValue());
    }

    private void fillMCRestResponse(MessageContext mc, RestResponse response) {
        InternetHeaders responseHeaders = new InternetHeaders();

        // dummy envelope
        SOAPEnvelope dummyEnvelope = new BIBusEnvelope();

        // Content-Type response header line and it's trailing blank line is
        // prepended to
        // the message body content.
        String contentTypeHeader = "Content-Type: " + response.getContentType()
                + "; charset=utf-8\r\n\r\n";

        // bytes for the input stream array to be sent. Just one item since we
        // just have one response attachment.
        byte[] contentTypeHeaderBytes = null;
        try {
            contentTypeHeaderBytes = contentTypeHeader.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            // utf-8 is always supported
        }

        // SequenceInputStream reads the header bytes first and only then the response stream, so
        // the body is not read until the reply is written.
        SequenceInputStream compositeStream = new SequenceInputStream(new ByteArrayInputStream(
                contentTypeHeaderBytes), response.getStream());

        // Add the stream
        List<Object> attachmentList = new ArrayList<Object>(1);
        attachmentList.add(compositeStream);

        mc.setResponseName(RESPONSE_NAME);
        mc.setProperty("response.status_code", "200");
        mc.setProperty("response.status_msg", "OK");
        mc.setProperty("response.headers", responseHeaders);
        mc.setProperty("response.envelope", dummyEnvelope);
        mc.setProperty("response.attachments", attachmentList.iterator());
        mc.setProperty("response.boundary", StringUtils.getUniqueValue());
    }

    private void outputBIBusEnvelope(BIBusEnvelope envelope, I18NCode code) {
        // The envelope is serialized only when audit INFO logging is enabled, which skips the XML
        // conversion otherwise.
        if (SDSLogger.getLogger(JSMCommonCategory.AUDIT_REQUEST).isLoggingAt(SDSLevel.INFO)) {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            try {
                envelope.writeAsXML(baos);

                String requestString = baos.toString("UTF-8");

                SDSLogger.getLogger(JSMCommonCategory.AUDIT_REQUEST).log(SDSLevel.INFO, code,
                        new String[] { requestString });
            } catch (IOException ex) {
                // A serialization failure is reported to the trace log and not rethrown, so
                // logging cannot fail the caller.
                SDSLogger.getLogger(JSMCommonCategory.TRACE).debug(
                        "Exception logging debug " + ex.getMessage());
            }
        }
    }

    public void compose_impl(PogoEngine engine) throws PogoException {
    }

    @Override
    public void initialize() {
        // Every factory the commands use is created here, so request handling relies on initialize
        // having run first.
        resources.setCommandFactory(new CommandFactory());
        resources.setDeserializerFactory(new DeserializerFactory());
        resources.setSerializerFactory(new SerializerFactory());
        resources.setQueryFactory(new QueryFactory());
        resources.setClientFactory(Client.instance());
        resources.setPersistorFactory(new PersistorFactory());
        resources.setDAOFactory(new DAOFactory());
        resources.setEntityManagerFactory(OpenJPAUtil.getNamedEntityManagerFactory(PersistenceUnit.ANNOTATIONS));
        // These calls replace process-wide singletons, which affects every user of
        // MessageResources and AnnotationLogger, not just this handler.
        MessageResources.setInstance(new BundledMessageResources());
        AnnotationLogger.setInstance(new AnnotationIPFLogger());
        
        AnnotationPerf annotationPerf = new AnnotationPerf();
        MetricsManager metricsManager = MetricsManager.getInstance();
        // The MBean is registered under the name "AnnotationServicePerf" in the "perf" group.
        metricsManager.registerMBean(annotationPerf, "AnnotationServicePerf", "perf");
        
    }

    public AnnotationResources getResources() {
        return resources;
    }

    void setResources(AnnotationResources resources) {
        this.resources = resources;
    }

    Controller getHouseKeeper() {
        // Each call returns a new housekeeper; resumeNow calls this only when none is running.
        return new AnnotationHouseKeeper(resources);
    }

    Authenticator getAuthenticator() {
        // Each request gets a new authenticator instance.
        return new AuthenticatorImpl();
    }
    
    void validateParameters(BIBusEnvelope requestEnvelope) throws AnnotationServiceException {
        // The validator is created on first use; see getCAFValidator.
        getCAFValidator().validate(requestEnvelope);
    }

    // Non-GET requests must carry an authenticity token that verifies against the user session ID
    void checkAuthenticityToken(String httpMethod, BIBusEnvelope requestEnvelope)
        throws AnnotationServiceException {

        // GET requests skip the token check completely.
        if (httpMethod.equalsIgnoreCase("GET")) {
            return;
        }

        // The form field is used first. The environment value is used only when the form value is
        // missing or empty.
        String authToken = requestEnvelope.getFormValue("COM-IBM-NORBEVIA-AUTHENTICITYTOKEN");
        if ((authToken == null) || (authToken.length() == 0)) {
            authToken = requestEnvelope.getEnvironmentValue("COM-IBM-NORBEVIA-AUTHENTICITYTOKEN");
        }

        String userSessionID = null;
        // The user session ID is the CAM element's child named userSessionID, matched by local
        // name in any namespace.
        if (requestEnvelope.getCAM() != null) {
            Element camElement = requestEnvelope.getCAM();
            if (camElement != null) {
                Node userSessionIDNode = camElement
                        .selectSingleNode("./*[local-name()='userSessionID']");
                if (userSessionIDNode != null)
                    userSessionID = userSessionIDNode.getText();
            }
        }


        // A missing token or session ID is rejected as FORBIDDEN before any cryptographic work is
        // done.
        if ((authToken == null) || (userSessionID == null)){
            throw new AnnotationServiceException(AnnotationI18NCode.ANNOTATION_GENERAL_ERROR, AnnotationServiceException.FaultType.FORBIDDEN);
        }

        byte[] authTokenBytes = authToken.getBytes();
        byte[] userSessionIDBytes = userSessionID.getBytes();
        UserSessionIDSession usIDSession;
        try {
            // A new session is created for each check. Any failure in the factory or the session
            // is reported as FORBIDDEN, without the underlying cause.
            usIDSession = getCAMFactory().createUserSessionIDSession();
        } catch (Exception e) {
            throw new AnnotationServiceException(AnnotationI18NCode.ANNOTATION_GENERAL_ERROR, AnnotationServiceException.FaultType.FORBIDDEN);
        }

        int verifyTokenResult;
        try {
            verifyTokenResult = usIDSession.verifyAuthenticityToken(authTokenBytes, userSessionIDBytes);
        } catch (Exception e) {
            throw new AnnotationServiceException(AnnotationI18NCode.ANNOTATION_GENERAL_ERROR, AnnotationServiceException.FaultType.FORBIDDEN);
        }

        // Only a negative result rejects the request; zero and any positive value are accepted.
        if (verifyTokenResult < 0) {
            throw new AnnotationServiceException(AnnotationI18NCode.ANNOTATION_GENERAL_ERROR, AnnotationServiceException.FaultType.FORBIDDEN);
        }
    }

    // On-demand factory accessor
    private synchronized CAMFactory getCAMFactory()
            throws AnnotationServiceException {

        // The factory is built once under the instance lock and reused; if initialize throws, the
        // field stays null, so the next call tries again.
        if (m_camFactory == null) {
            try {
                CAMFactory camFactory = new CAMFactory();
                // The factory is initialized with an XML document that gives the service ID. If
                // initialization fails, the exception is replaced by a general error and the cause
                // is not attached.
                camFactory.initialize(("<initializeDocument>"
                        + "<serviceID>ANS</serviceID>" + "</initializeDocument>").getBytes());
                m_camFactory = camFactory;
            } catch (Exception e) {
                throw new AnnotationServiceException(
                        AnnotationI18NCode.ANNOTATION_GENERAL_ERROR);
            }
        }

        // Callers share one factory instance for as long as this handler exists.
        return m_camFactory;
    }
                
    // On-demand validator accessor
    private synchronized AnnotationCafValidator getCAFValidator() throws AnnotationServiceException {

        if (m_cafValidator == null) {
            try {
                // If the constructor throws, the field stays null, so the next call tries again
                // and is given a general error until construction succeeds.
                m_cafValidator = new AnnotationCafValidator();
            }
		    catch(Exception e) {
              throw new AnnotationServiceException(AnnotationI18NCode.ANNOTATION_GENERAL_ERROR);
            }
        }

        return m_cafValidator;
    }
}
