/*
 * Turns incoming request text into SOAP envelopes for a bridge, builds the namespace list query
 * response, and writes audit, performance and trace log indications for bridge operations. The
 * constructor creates three typed loggers named from fixed prefixes plus the bridge name, and
 * every logging method writes through them. Logged operations follow one order: perfLogEntry is
 * called first and returns a token, then logExit or logException writes the closing audit record
 * and hands that token to perfLogExit. Session and request IDs for the log records come from a
 * tracking element, found either in a whole SOAP request or in a separate additionalInfo XML
 * string.
 */
package com.ibm.norbevia.camaaa.internal.bridge;

import com.norbevia.CAM.AAAException;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.norbevia.indications.LogAuditAccessIndication;
import com.norbevia.indications.LogPerfIndication;
import com.norbevia.indications.LogTraceIndication;
import com.norbevia.indications.LogTypedLogger;
import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.config.ConfigurationManager;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.logging.ComponentImpl;
import com.ibm.norbevia.camaaa.internal.common.logging.LogContextImpl;
import com.ibm.norbevia.camaaa.internal.common.logging.LogData;
import com.ibm.norbevia.camaaa.internal.common.logging.LogDataImpl;
import com.ibm.norbevia.camaaa.internal.common.logging.Logger;
import com.ibm.norbevia.camaaa.internal.common.logging.PerfLoggerImpl;
import com.ibm.norbevia.camaaa.internal.common.soap.XMLConstants;
import com.ibm.norbevia.camaaa.internal.common.util.CAMEncoder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;
import org.dom4j.XPath;

/**
 * The only instance state is the configuration and the three loggers, all fixed by the
 * constructor; no method changes them afterwards.
 */
class BridgeHelper {

    // Used to rewrite the bibus/2/ URI to bibus/3/
    private static final Pattern BIBUS_NS_URI_V2 = Pattern
            .compile("http://developer.norbevia.com/schemas/bibus/2/");

    /**
     * Used both as the local name looked up in trimSearchResponse and as the local part of
     * BIBUS_QUERY_RESPONSE.
     */
    private static final String QUERY_RESPONSE = "queryResponse";
    /**
     * These three levels are what isAuditLoggingEnabled, isPerfLoggingEnabled and
     * isTraceLoggingEnabled test; the audit level is also stamped on every audit and trace
     * indication.
     */
    private static final int AUDIT_LOGGING_LEVEL = 10000;
    private static final int PERF_LOGGING_LEVEL = 50000;
    private static final int TRACE_LOGGING_LEVEL = 30000;
    private static final String THE_PROPERTIES_PARAM = "theProperties";
    private static final String THE_ADDITIONAL_INFO_PARAM = "theAdditionalInfo";
    /**
     * Selects each instance element under the instances element named authProvider whose class
     * attribute differs from one fixed value; local-name() lets the match ignore namespace
     * prefixes in the configuration XML.
     */
    private static final String NON_NORBEVIA_AUTH_PROVIDER = "./*[local-name()='instances'][@name=\"authProvider\"]/*[local-name()='instance'][@class!='Cognos']";
    /**
     * Written verbatim into every namespace list response; its xsi prefix only resolves because
     * XSI_NS_DECL is emitted on the enclosing element.
     */
    private static final String CURRENT_NAMESPACE_FORMAT_XML = "<currentNamespaceFormat xsi:type=\"xsd:string\">http://developer.norbevia.com/schemas/CAM/AAANamespaceFormat/3/</currentNamespaceFormat>";
    /**
     * The leading and trailing spaces let it be appended between other attribute declarations
     * without further padding.
     */
    private static final String XSI_NS_DECL = " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" ";

    private static final Namespace NS_SOAP_ENV =
            Namespace.get("SOAP-ENV", "http://schemas.xmlsoap.org/soap/envelope/");
    private static final String ENVELOPE = "Envelope";
    private static final QName SOAP_ENV_ENVELOPE = DocumentHelper
            .createQName(ENVELOPE, NS_SOAP_ENV);
    private static final QName SOAP_ENV_ENCODING_STYLE =
            DocumentHelper.createQName("encodingStyle", NS_SOAP_ENV);
    private static final Namespace NS_SOAP_ENC =
            Namespace.get("SOAP-ENC", "http://schemas.xmlsoap.org/soap/encoding/");

    private static final String BIBUS_HEADER_XPATH =
            "/SOAP-ENV:Envelope/SOAP-ENV:Header/bus:biBusHeader";
    private static final String SOAP_BODY_XPATH = "/SOAP-ENV:Envelope/SOAP-ENV:Body";
    private static final String SOAP_BODY_FAULT_XPATH = "/SOAP-ENV:Envelope/SOAP-ENV:Body/SOAP-ENV:Fault";
    /**
     * Absolute path from the document root, used by perfLogEntry when a whole SOAP request is
     * given; TRACKING_XPATH below is the relative form used when starting from an additionalInfo
     * element.
     */
    private static final String TRACKING_FULL_XPATH_EXPRESSION = BIBUS_HEADER_XPATH
            + "/*[local-name()='additionalInfo']/*[local-name()='tracking']";
    private static final XPath TRACKING_FULL_XPATH =
            com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper.createXPath(TRACKING_FULL_XPATH_EXPRESSION);
    private static final String ADDINFO_XPATH_EXPRESSION = BIBUS_HEADER_XPATH
            + "/*[local-name()='additionalInfo']";
    private static final String TRACKING_XPATH_EXPRESSION = "./*[local-name()='tracking']";
    private static final XPath TRACKING_XPATH =
            com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper.createXPath(TRACKING_XPATH_EXPRESSION);
    /**
     * Child element names read from the tracking element; hopCount feeds the sub-request number in
     * perfLogEntry.
     */
    private static final String SESSIONCONTEXT = "sessionContext";
    private static final String REQUESTCONTEXT = "requestContext";
    private static final String STEPCONTEXT = "stepContext";
    private static final String SUBREQUEST_CONTEXT = "hopCount";
    /**
     * Uses the bibus/3 URI, the same one buildRequest rewrites older requests to.
     */
    private static final QName BIBUS_QUERY_RESPONSE =
            QName.get(QUERY_RESPONSE, "bus", "http://developer.norbevia.com/schemas/bibus/3/");

    /**
     * Prefixed names passed straight to addAttribute, so they rely on the SOAP-ENC and xsi
     * declarations added to the enclosing queryResponse.
     */
    private static final String SOAPENC_ARRAY = "SOAP-ENC:Array";
    private static final String SOAPENC_ARRAYTYPE = "SOAP-ENC:arrayType";

    private static final String AUDIT_PREFIX = "Audit.RTUsage.CAM.AAA.";
    private static final String PERF_PREFIX = "Perf.CAM.AAA.";
    private static final String TRACE_PREFIX = "Trace.CAM.AAA.";

    private static final String GET_NAMESPACE_LIST = "GetNamespaceList";
    private static final String FAILED = "Failed";

    private final ICCLConfiguration configuration;

    private final LogTypedLogger auditLogger;
    private final PerfLoggerImpl perfLogger;
    private final LogTypedLogger traceLogger;


    /**
     * Each logger name is its prefix plus bridgeName; for bridgeName "X" the audit logger is
     * "Audit.RTUsage.CAM.AAA.X". The perf logger is wrapped in PerfLoggerImpl, which supplies the
     * logEnter and logExit calls used for the entry and exit tokens.
     */
    BridgeHelper(final ICCLConfiguration config, final String bridgeName) {
        this.configuration = config;

        auditLogger = LogTypedLogger.getInstance(AUDIT_PREFIX + bridgeName,
                LogAuditAccessIndication.class);

        final LogTypedLogger perfLogTypedLogger = LogTypedLogger.getInstance(PERF_PREFIX
                                                                                     + bridgeName,
                LogPerfIndication.class);
        perfLogger = new PerfLoggerImpl(perfLogTypedLogger);

        traceLogger = LogTypedLogger.getInstance(TRACE_PREFIX + bridgeName,
                LogTraceIndication.class);
    }



    /**
     * Takes the configuration from CCLConfigurationFactory.getInstance() and otherwise behaves
     * like the two-argument constructor.
     */
    BridgeHelper(final String bridgeName) {
        this(CCLConfigurationFactory.getInstance(), bridgeName);

    }

    /**
     * Stores the parameter's toString() value, or null for a null param, so a null argument still
     * appears as a named entry in the log data.
     */
    public void addObjectParameter(final String name, final Object param, final LogData logData) {
        if (param == null) {
            logData.addParameter(name, null);
        } else {
            logData.addParameter(name, param.toString());
        }
    }

    public Document buildRequest(final String theRequest, final String soapAction,
            final String thePassportID) throws AAAException {

        Document retval = null;
        try {

            // Rewrite the bibus/2/ URI to bibus/3/ before parsing
            final Matcher matcher = BIBUS_NS_URI_V2.matcher(theRequest);
            // replaceAll rewrites every match in the raw text, not only namespace declarations, so
            // element content holding the old URI changes too.
            final String theNewRequest = matcher
                    .replaceAll("http://developer.norbevia.com/schemas/bibus/3/");
            final Document request = com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper.parseText(theNewRequest);

            final Element soapEnv = request.getRootElement();

            Element body;
            Element header;

            // getName() is the local name, so any root named Envelope with a passport keeps its
            // own body and header. In the other case the whole parsed root, whatever it is,
            // becomes the only child of a new SOAP Header and the body is left empty.
            if (thePassportID == null || !soapEnv.getName().equals(ENVELOPE)) {

                header = DocumentHelper.createElement(QName.get("Header", "SOAP-ENV",
                        "http://schemas.xmlsoap.org/soap/envelope/"));

                final Element biBusHdr = request.getRootElement();
                // A dom4j node can have only one parent, and adding one that still has a parent
                // throws IllegalAddException, so the root must be detached before it moves under
                // the new header.
                biBusHdr.detach();
                header.add(biBusHdr);

                body = DocumentHelper.createElement(QName.get("Body", "SOAP-ENV",
                        "http://schemas.xmlsoap.org/soap/envelope/"));

            } else {
                // Both helpers detach the element they return, which lets the incoming body and
                // the passport-carrying header move into the new envelope built below.
                body = getQueryBody(soapEnv);

                header = updateHeader(soapEnv, thePassportID);
            }

            // A fresh envelope is always built, so the encodingStyle attribute and the SOAP-ENV
            // and SOAP-ENC declarations are present whatever the input carried; the header is
            // added before the body.
            final Document requestEnvelope = DocumentHelper.createDocument();
            final Element rootElement = requestEnvelope.addElement(SOAP_ENV_ENVELOPE);
            rootElement.addAttribute(SOAP_ENV_ENCODING_STYLE, NS_SOAP_ENC.getURI());
            rootElement.add(NS_SOAP_ENV);
            rootElement.add(NS_SOAP_ENC);
            rootElement.add(header);
            rootElement.add(body);
            retval = requestEnvelope;

        } catch (final DocumentException e) {
            // A parse failure is rethrown as AAAException with the parser's localized message and
            // the parse exception as cause, so retval is only returned after a full build.
            throw new AAAException(e.getLocalizedMessage(), e);
        }
        return retval;
    }

    /**
     * Returns a new LogDataImpl initialised for the operation on each call; callers fill in
     * parameters, return value or exception and then log its toString().
     */
    public LogData createLogData(final String operation) {
        final LogData logData = new LogDataImpl();
        logData.init(operation);
        return logData;
    }

    /**
     * Negative status counts as failure: -1 returns true, while 0 and 5 return false. The perf
     * entry is opened before the audit CallStart record, and logExit then writes CallEnd and
     * closes it. With no request or additionalInfo passed, the tracking IDs stay null.
     */
    public boolean failed(final int theStatus) {

        final Object perfIndication = perfLogEntry("Failed", null, null);

        if (isAuditLoggingEnabled()) {

            final LogData logData = createLogData(FAILED);
            logData.addParameter("theStatus", String.valueOf(theStatus));
            logAuditIndication(FAILED, "CallStart", logData.toString(), (Element) null);

        }
        final boolean ret = theStatus < 0;
        logExit(FAILED, String.valueOf(ret), perfIndication, (Element) null);
        return ret;
    }

    public ICCLConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * Wraps the CCL configuration in a ConfigurationManager rooted at the AAA value elements; a
     * LocalizableException from it is caught by getNamespaceList, which then returns only the
     * default entry.
     */
    private Configuration getConfiguration(final ICCLConfiguration config)
            throws LocalizableException {
        final Configuration cfg = new ConfigurationManager(config, "./*[local-name()='AAA']/*[local-name()='value']");

        return cfg;
    }

    // Builds the queryResult item describing a single namespace
    private String getNamespaceItem(final String name, final String id, final String nsType) {
        // The fragment uses the xsi, bus and cm prefixes undeclared, so it only forms valid XML
        // inside the queryResponse built in getNamespaceList.
        final StringBuffer item = new StringBuffer();
        item.append("<item xsi:type=\"bus:namespace\">");
        item.append("<defaultName xsi:type=\"bus:tokenProp\">");
        item.append("<value xsi:type=\"xsd:string\" xml:space=\"preserve\">");
        // The display name goes through encode1, while the id goes through encode2 inside
        // CAMID(&quot;…&quot;), whose entities make the value text read CAMID("id").
        item.append(CAMEncoder.encode1(name));
        item.append("</value>");
        item.append("</defaultName>");

        item.append("<objectClass xsi:type=\"bus:classEnumProp\">");
        item.append("<value xsi:type=\"cm:classEnum\">namespace</value>");
        item.append("</objectClass>");

        item.append("<searchPath xsi:type=\"bus:stringProp\">");
        item.append("<value xsi:type=\"xsd:string\" xml:space=\"preserve\">CAMID(&quot;");
        item.append(CAMEncoder.encode2(id));
        item.append("&quot;)</value></searchPath>");

        item.append("<namespaceType xsi:type=\"bus:stringProp\">");
        item.append("<value xsi:type=\"xsd:string\" xml:space=\"preserve\">");
        item.append(nsType);
        item.append("</value></namespaceType></item>");
        return item.toString();
    }

    /**
     * Always returns a queryResponse. The built-in "Norbevia" entry comes first, followed by one
     * entry for each configured authProvider instance whose class is not Norbevia.
     */
    public String getNamespaceList(final String theAdditionalInfo, final String theProperties) {

        // additionalInfo is the only tracking source here, since no SOAP request is passed.
        final Object perfIndication = perfLogEntry(GET_NAMESPACE_LIST, null, theAdditionalInfo);

        if (isAuditLoggingEnabled()) {

            final LogData logData = createLogData(GET_NAMESPACE_LIST);
            logData.addParameter(THE_ADDITIONAL_INFO_PARAM, theAdditionalInfo);
            logData.addParameter(THE_PROPERTIES_PARAM, theProperties);
            logAuditIndication(GET_NAMESPACE_LIST, "CallStart", logData.toString(),
                    theAdditionalInfo);
        }
        final StringBuffer response = new StringBuffer();

        // The prefixes declared on this root are the ones every item fragment and the
        // currentNamespaceFormat element depend on.
        response.append("<bus:queryResponse ");
        response.append("xmlns:bus=\"http://developer.norbevia.com/schemas/bibus/3/\" ");
        response.append(XSI_NS_DECL);
        response.append("xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\">");

        response.append(CURRENT_NAMESPACE_FORMAT_XML);

        // The arrayType gives no element count, so items can be appended without knowing how many
        // instances the configuration holds.
        response.append("<queryResult xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"bus:baseClass[]\">");

        // include the default namespace in the result set
        response.append(getNamespaceItem("Norbevia", ":", "Norbevia"));
        try {
            // Passes the stored ICCLConfiguration field, from the public getter, into the private
            // overload that wraps it.
            final Configuration config = getConfiguration(getConfiguration());

            final Configuration[] namespaceConfig = config
                    .getConfiguration(NON_NORBEVIA_AUTH_PROVIDER);

            if (namespaceConfig != null) {
                for (int i = 0; i < namespaceConfig.length; i++) {
                    try {
                        // The name comes from the instance's name attribute, the id from the value
                        // text under its parameter named id, and the namespace type from its class
                        // attribute. For example, an instance with name "LDAP1", class "LDAP" and
                        // id "L1" yields searchPath CAMID("L1").
                        final String name = namespaceConfig[i].getMandatoryValue("./@name");
                        final String id = namespaceConfig[i].
                                getMandatoryValue("./*[local-name()='parameter' and @name='id']/*"
                                                          + "[local-name()='value']/text()");
                        final String nsType = namespaceConfig[i].getMandatoryValue("./@class");

                        response.append(getNamespaceItem(name, id, nsType));
                    } catch (final LocalizableException e) {
                        // skip namespaces with incomplete configuration
                    }

                }
            }
        } catch (final LocalizableException e) {
            // without configuration only the default namespace is returned
        }
        response.append("</queryResult>");
        response.append("</bus:queryResponse>");

        // The whole response text is recorded as the audit return value before the perf entry
        // opened above is closed.
        logExit(GET_NAMESPACE_LIST, response, null, perfIndication, theAdditionalInfo);
        return response.toString();
    }

    /**
     * Detaches the body so buildRequest can re-parent it under the new envelope.
     */
    private Element getQueryBody(final Element envelopeElement) {
        final Element body = envelopeElement.element(XMLConstants.SOAPENV_BODY);
        body.detach();
        return body;
    }

    public boolean isAuditLoggingEnabled() {
        return auditLogger.isEnabled(AUDIT_LOGGING_LEVEL);
    }

    public boolean isPerfLoggingEnabled() {
        return perfLogger.isEnabled(PERF_LOGGING_LEVEL);
    }

    public boolean isTraceLoggingEnabled() {
        return traceLogger.isEnabled(TRACE_LOGGING_LEVEL);
    }

    /**
     * Session and request IDs come from the tracking child of the given additionalInfo element and
     * stay null when the element or its tracking child is absent. objectType is always this
     * class's name, and log data is set only when non-null.
     */
    public void logAuditIndication(final String operation, final String logStatus,
            final String logData, final Element additionalInfoElement) {
        final LogAuditAccessIndication indication =
                new LogAuditAccessIndication(ComponentImpl.getInstance().getID(), ComponentImpl
                        .getInstance().getBuildNumber());

        String sessionID = null;
        String requestID = null;

        if (additionalInfoElement != null) {
            final Element tracking =
                    com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper
                            .selectSingleElement(TRACKING_XPATH, additionalInfoElement);
            if (tracking != null) {
                sessionID = tracking.elementText(SESSIONCONTEXT);
                requestID = tracking.elementText(REQUESTCONTEXT);
            }
        }

        if (indication != null) {
            indication.setSessionID(sessionID);
            indication.setRequestID(requestID);
            indication.setOperation(operation);
            indication.setObjectType(BridgeHelper.class.getName());
            indication.setStatus(logStatus);
            indication.setLevel(AUDIT_LOGGING_LEVEL);

            if (logData != null) {
                indication.setLogData(logData);
            }

            auditLogger.log(indication);
        }

    }

    /**
     * Text that fails to parse is not an error: the record is still written, only without session
     * and request IDs.
     */
    public void logAuditIndication(final String operation, final String logStatus,
            final String logData, final String additionalInfo) {

        Element additionalInfoElement = null;

        if (additionalInfo != null) {
            try {
                additionalInfoElement =
                        com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper
                                .parseText(additionalInfo).getRootElement();
            } catch (final DocumentException e) {
                // Failed to extract the XML DOM
            }
        }

        logAuditIndication(operation, logStatus, logData, additionalInfoElement);
    }

    /**
     * Writes a Failure audit record carrying the exception, then closes the perf entry even when
     * audit logging is off; the overload below differs only in taking additionalInfo as text.
     */
    public void logException(final String operation, final Exception e,
            final Object perfIndication, final Element theAdditionalInfoElement) {

        if (isAuditLoggingEnabled()) {

            final LogData logData = createLogData(operation);
            logData.setException(e);
            logAuditIndication(operation, "Failure", logData.toString(), theAdditionalInfoElement);

        }
        perfLogExit(perfIndication, operation);
    }

    public void logException(final String operation, final Exception e,
            final Object perfIndication, final String theAdditionalInfo) {

        if (isAuditLoggingEnabled()) {

            final LogData logData = createLogData(operation);
            logData.setException(e);
            logAuditIndication(operation, "Failure", logData.toString(), theAdditionalInfo);

        }
        perfLogExit(perfIndication, operation);
    }

    /**
     * Writes a CallEnd audit record whose return value is ret.toString() or null, then closes the
     * perf entry whether or not audit logging is enabled.
     */
    public void logExit(final String operation, final Object ret, final Document soapRequest,
            final Object perfIndication, final String theAdditionalInfo) {

        if (isAuditLoggingEnabled()) {
            final LogData logData = createLogData(operation);

            if (ret != null) {
                logData.setReturnValue(ret.toString());
            } else {
                logData.setReturnValue(null);
            }

            logAuditIndication(operation, "CallEnd", logData.toString(), theAdditionalInfo);

        }
        perfLogExit(perfIndication, operation);
    }

    public void logExit(final String operation, final Object ret, final Object perfIndication,
            final Element theAdditionalInfo) {

        if (isAuditLoggingEnabled()) {
            final LogData logData = createLogData(operation);

            if (ret != null) {
                logData.setReturnValue(ret.toString());
            } else {
                logData.setReturnValue(null);
            }

            logAuditIndication(operation, "CallEnd", logData.toString(), theAdditionalInfo);

        }
        perfLogExit(perfIndication, operation);
    }

    /**
     * Extracts IDs from the tracking element in the same way as logAuditIndication; the log data
     * text becomes the indication's message.
     */
    public void logTraceIndication(final String operation, final String logStatus,
            final String logData, final Element additionalInfoElement) {
        
        final LogTraceIndication indication =
                new LogTraceIndication(ComponentImpl.getInstance().getID(),
                        ComponentImpl.getInstance().getBuildNumber());

        String sessionID = null;
        String requestID = null;

        if (additionalInfoElement != null) {
            final Element tracking =
                    com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper.selectSingleElement(TRACKING_XPATH,
                            additionalInfoElement);
            if (tracking != null) {
                sessionID = tracking.elementText(SESSIONCONTEXT);
                requestID = tracking.elementText(REQUESTCONTEXT);
            }
        }

        if (indication != null) {
            indication.setSessionID(sessionID);
            indication.setRequestID(requestID);
            indication.setLevel(AUDIT_LOGGING_LEVEL);


            if (logData != null) {
                indication.setMessage(logData);
            }

            traceLogger.log(indication);
        }

    }

    /**
     * Parses additionalInfo text as the audit overload does, falling back to null IDs when it is
     * not well-formed XML.
     */
    public void logTraceIndication(final String operation, final String logStatus,
            final String logData, final String additionalInfo) {

        Element additionalInfoElement = null;

        if (additionalInfo != null) {
            try {
                additionalInfoElement =
                        com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper
                                .parseText(additionalInfo).getRootElement();
            } catch (final DocumentException e) {
                // Failed to extract the XML DOM
            }
        }

        logTraceIndication(operation, logStatus, logData, additionalInfoElement);
    }

    /**
     * Returns null when perf logging is off, which perfLogExit treats as nothing to close. A given
     * soapRequest takes precedence over theAdditionalInfo as the source of tracking IDs; the first
     * is searched with the absolute XPath and the second with the relative one.
     */
    public Object perfLogEntry(final String functionName, final Document soapRequest,
            final String theAdditionalInfo) {
        Object retval = null;
        if (!perfLogger.isEnabled(PERF_LOGGING_LEVEL)) {
            return retval;
        }

        String sessionID = null;
        String requestID = null;
        String stepID = null;
        String subRequestID = null;

        Element tracking = null;
        if (soapRequest != null) {
            tracking =
                    (Element) com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper.selectSingleNode(TRACKING_FULL_XPATH,
                            soapRequest);
        } else if (theAdditionalInfo != null) {

            try {

                final Document addInfoDoc =
                        com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper
                                .parseText(theAdditionalInfo);

                final Element additionalInfo = addInfoDoc.getRootElement();
                tracking =
                        (Element) com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper.selectSingleNode(TRACKING_XPATH,
                                additionalInfo);
            } catch (final DocumentException e) {
                // Failed to extract the XML DOM
            }
        }
        if (tracking != null) {
            sessionID = tracking.elementText(SESSIONCONTEXT);
            requestID = tracking.elementText(REQUESTCONTEXT);
            stepID = tracking.elementText(STEPCONTEXT);
            subRequestID = tracking.elementText(SUBREQUEST_CONTEXT);
        }
        // A missing hopCount counts as sub-request 0; <hopCount>2</hopCount> gives 2 after
        // Integer.valueOf.
        if (subRequestID == null) {
            subRequestID = "0";
        }
        final LogContextImpl logContext = new LogContextImpl(sessionID, requestID, Integer
                .valueOf(subRequestID), stepID);

        // Even with perf logging on at PERF_LOGGING_LEVEL, an entry is only opened when LEVEL1 is
        // also enabled; otherwise the method returns null.
        if (perfLogger.isEnabled(Logger.LEVEL1)) {
            final LogDataImpl perfLogData = (LogDataImpl) perfLogger.getLogData();
            perfLogData.init(functionName);

            retval = perfLogger.logEnter(logContext, ComponentImpl.getInstance(), Logger.LEVEL1,
                    BridgeHelper.class.getName(), functionName, "sequenceID", perfLogData);
        }

        return retval;
    }

    /**
     * Callers can pass the result of perfLogEntry unconditionally: a null token, produced when
     * perf logging was off at entry, makes this a no-op.
     */
    public void perfLogExit(final Object perfIndication, final String functionName) {
        if (perfIndication == null) {
            return;
        }

        if (!isPerfLoggingEnabled()) {
            return;
        }

        if (perfLogger.isEnabled(Logger.LEVEL1)) {
            // The log data taken from the perf logger is re-initialised with the function name
            // before the exit record is written.
            final LogDataImpl perfLogData = (LogDataImpl) perfLogger.getLogData();
            perfLogData.init(functionName);

            perfLogger.logExit(perfIndication, perfLogData);
        }
    }

    // Replaces any SOAP fault in the body with an empty queryResponse and
    // throws the resulting envelope as an AAAException
    public void setQueryResponseInTheBody(final Element soapEnv) throws AAAException {
        // The body is found by XPath from the given envelope element; the fault, if present, is
        // detached so only the empty response remains in the body.
        final Element body =
                (Element) com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper.selectSingleNode(SOAP_BODY_XPATH, soapEnv);

        final Element bodyFault =
                (Element) com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper.selectSingleNode(SOAP_BODY_FAULT_XPATH,
                        soapEnv);

        if (bodyFault != null) {
            bodyFault.detach();
        }

        // The response is in the bibus/3 namespace and carries its own SOAP-ENC and xsi
        // declarations for the attributes added below.
        final Element queryResponse =
                org.dom4j.DocumentHelper.createElement(BIBUS_QUERY_RESPONSE);
        queryResponse.add(new Namespace("SOAP-ENC",
                "http://schemas.xmlsoap.org/soap/encoding/"));
        queryResponse
                .add(new Namespace("xsi", "http://www.w3.org/2001/XMLSchema-instance"));

        final Element queryResultElement = queryResponse.addElement("queryResult");

        // Combined with the bus prefix this gives arrayType bus:baseClass[0], declaring an empty
        // result array.
        final String baseClassSize = new String(":baseClass[0]");
        queryResultElement.addAttribute(XMLConstants.XSI_TYPE, SOAPENC_ARRAY);
        queryResultElement.addAttribute(SOAPENC_ARRAYTYPE, "bus" + baseClassSize);

        body.add(queryResponse);
        // The method never returns normally; callers receive the modified envelope as the
        // exception's message text.
        throw new AAAException(soapEnv.asXML());
    }

    /**
     * Mirrors the test in failed without any logging, so 0 counts as success.
     */
    public boolean succeeded(final int theStatus) {
        return theStatus >= 0;
    }

    /**
     * Returns the queryResponse child of the SOAP body, or null when the envelope has no body or
     * the body has no such child.
     */
    public Element trimSearchResponse(final Element soapEnv) {
        final Element soapBody = soapEnv.element(XMLConstants.SOAPENV_BODY);
        if (soapBody != null) {
            final Element queryResponse = soapBody.element(QUERY_RESPONSE);
            return queryResponse;

        }
        return null;
    }

    // Adds the CAM passport to the biBus header and detaches the SOAP header
    private Element updateHeader(final Element envelopeElement, final String thePassport) {
        // The incoming envelope may lack a SOAP header; one is created below in that case.
        Element header = envelopeElement.element(XMLConstants.SOAPENV_HEADER);

        Element biBusHeader = null;

        if (header != null) {
            biBusHeader = header.element(XMLConstants.BIBUS_BIBUSHEADER);
        }
        // Builds cam/CAMPassport/id with the passport ID as text; CAMPassport and id are created
        // without a namespace.
        final Element cam = DocumentHelper.createElement(XMLConstants.BIBUS_CAM);
        final Element camPassport = DocumentHelper.createElement("CAMPassport");
        final Element id = DocumentHelper.createElement("id");
        id.addText(thePassport);
        camPassport.add(id);
        cam.add(camPassport);
        // The passport is appended to an existing biBusHeader; otherwise a new biBusHeader holding
        // it is added to the header.
        if (biBusHeader != null) {
            biBusHeader.add(cam);
        } else {
            final Element newBiBusHeader =
                    DocumentHelper.createElement(XMLConstants.BIBUS_BIBUSHEADER);
            newBiBusHeader.add(cam);

            if (header == null) {
                header = DocumentHelper.createElement(QName.get("Header", "SOAP-ENV",
                        "http://schemas.xmlsoap.org/soap/envelope/"));
            }
            header.add(newBiBusHeader);
        }

        // Detaching lets buildRequest add the header to the new envelope; a header created here
        // has no parent yet.
        header.detach();
        return header;
    }

}
