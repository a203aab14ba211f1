/*
 * Forwards query and authentication requests taken from a SOAP message context to an LPSInstance,
 * as LPS commands, and writes the provider's answers back into the context. init reads settings
 * from the handler configuration and initializes the shared lpsInstance. It then runs a
 * ConfigureCommand, whose capabilities and conformance properties fill the Namespace, and a
 * SetNamespaceVersionCommand, and keeps both for restart. handleInboundRequest sorts requests by
 * body entry type: a query goes to processSearchRequest as a QueryCommand. Logon, logonAs,
 * credential generation and logoff go to processAuthenticationRequest as an AuthenticateCommand,
 * which stores the returned visa, credential, cookies and redirect request. lpsInstance and
 * perfLogger are set by init and cleared by destroy, so init must run before any request is
 * handled.
 */
package com.ibm.norbevia.camaaa.internal.LPS.handler;

import com.norbevia.indications.LogPerfIndication;
import com.norbevia.indications.LogTypedLogger;
import com.ibm.norbevia.camaaa.internal.LPS.LPSInstance;
import com.ibm.norbevia.camaaa.internal.LPS.LPSInstanceImpl;
import com.ibm.norbevia.camaaa.internal.LPS.commands.AuthenticateCommand;
import com.ibm.norbevia.camaaa.internal.LPS.commands.ConfigureCommand;
import com.ibm.norbevia.camaaa.internal.LPS.commands.LPSCommand;
import com.ibm.norbevia.camaaa.internal.LPS.commands.QueryCommand;
import com.ibm.norbevia.camaaa.internal.LPS.commands.SetNamespaceVersionCommand;
import com.ibm.norbevia.camaaa.internal.LPS.common.LegacyUtil;
import com.ibm.norbevia.camaaa.internal.LPS.common.LegacyVisa;
import com.ibm.norbevia.camaaa.internal.admin.soap.BaseClass;
import com.ibm.norbevia.camaaa.internal.admin.soap.Namespace;
import com.ibm.norbevia.camaaa.internal.admin.soap.Query;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryImpl;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.auth.AuthRedirectRequest;
import com.ibm.norbevia.camaaa.internal.auth.exception.DisplayObject;
import com.ibm.norbevia.camaaa.internal.auth.exception.HiddenDisplayObject;
import com.ibm.norbevia.camaaa.internal.auth.exception.SystemRecoverableException;
import com.ibm.norbevia.camaaa.internal.auth.exception.UserRecoverableException;
import com.ibm.norbevia.camaaa.internal.auth.soap.Credential;
import com.ibm.norbevia.camaaa.internal.auth.soap.LogonRequest;
import com.ibm.norbevia.camaaa.internal.common.MessageContextImpl;
import com.ibm.norbevia.camaaa.internal.common.NamespaceManager;
import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.exception.InternalErrorException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.logging.ComponentImpl;
import com.ibm.norbevia.camaaa.internal.common.logging.LogDataImpl;
import com.ibm.norbevia.camaaa.internal.common.logging.Logger;
import com.ibm.norbevia.camaaa.internal.common.logging.PerfLoggerImpl;
import com.ibm.norbevia.camaaa.internal.common.soap.BiBusHeader;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;
import com.ibm.norbevia.camaaa.internal.common.soap.SetCookieVar;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapBody;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyEntry;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvRequestImpl;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelope;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeRequest;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeRequestImpl;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeResponse;
import com.ibm.norbevia.camaaa.internal.common.soap.XMLConstants;
import com.ibm.norbevia.camaaa.internal.common.util.CAMEncoder;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Provider instance handler for legacy providers.
 */
public class LegacyProviderInstance extends DefaultHandler
{
    /**
     * Element names looked for and created under the bus header; the credential check also accepts
     * the plural form as an existing credential.
     */
    private static final String CAM = "CAM";
    private static final String CREDENTIAL = "credential";
    private static final String CREDENTIALS = "credentials";
    private static final String TRACKING = "tracking";

    /**
     * Fallback connection count, used when workerThreadCount is missing, not an integer, or below
     * 1; the -1 is passed unchanged to LPSInstance.initialize.
     */
    private static final int DEFAULT_NUMBER_OF_CONNECTIONS = -1;
    /**
     * Fallback value (1024 × 1024) for workerThreadStackSize; unlike the connection count, a
     * configured value is passed through without a range check.
     */
    private static final int DEFAULT_NATIVE_THREAD_STACK_SIZE = 1048576;
    /**
     * Host used when the internal dispatcher URL is empty or cannot be parsed.
     */
    private static final String DEFAULT_SERVER_HOST = "localhost";
    /**
     * getServerPort returns this for every configuration, so initialize always receives port 0.
     */
    private static final int DEFAULT_SERVER_PORT = 0;

    // Element values
    private static final String CONTENT_LOCALE = "contentLocale";
    private static final String PRODUCT_LOCALE = "productLocale";
    private static final String TITLE = "title";
    private static final String ANCESTORS = "ancestors";
    private static final String ITEM = "item";
    private static final String VALUE = "value";
    private static final String ADDITIONAL_INFO = "additionalInfo";
    private static final String OBJECT_CLASS = "objectClass";
    private static final String TYPED_LOGGER = "typedLogger";
    private static final String CAM_LOGON_AS = "logonAs";
    private static final String SEARCH_PATH = "searchPath";

    private static final String CLASS_NAME = LegacyProviderInstance.class.getName();
    /**
     * Written as the typedLogger child of every additionalInfo element this class builds.
     */
    private static final String TYPED_LOGGER_DEFAULT_VALUE = "Audit.RTUsage";

    private static final String HANDLE_REQUEST = "handleInboundRequest";

    private static final String USERNAME = "username";
    private static final String PASSWORD = "password";
    private static final String NAMESPACE = "namespace";

    /**
     * Taken from the HandlerInfo in init, or set by setLpsInstance4Test; null before init and
     * after destroy, and both request processors return early without contacting the provider
     * while it is null.
     */
    private LPSInstance lpsInstance;

    /**
     * Assigned only as the last step of a successful init; while null, handleInboundRequest skips
     * both perf enter and exit logging.
     */
    private PerfLoggerImpl perfLogger;

    @Override
    public void destroy()
    {
        if (lpsInstance != null)
        {
            lpsInstance.terminate();
        }
        lpsInstance = null;
    }

    @Override
    public void init(HandlerInfo theConfig) throws LocalizableException
    {
        // Stays false if any step below throws, including runtime exceptions from casts or
        // lookups; the finally block then calls destroy so a half-initialized lpsInstance is
        // terminated before the exception propagates.
        boolean initialized = false;
        try
        {
            Configuration config = (Configuration) theConfig.get("com.ibm.norbevia.camaaa.internal.common.handler.init.configuration");
            NamespaceManager namespaceManager = (NamespaceManager) theConfig.get("com.ibm.norbevia.camaaa.internal.common.NamespaceManager");

            // The raw id is used for the LPS commands, while the quote-encoded form is the key for
            // the NamespaceManager lookup.
            String namespaceID = config.getMandatoryValue("./*[local-name()='parameter'][@name='id']/*[local-name()='value']/text()");

            int connectionCount = getConnectionsCount(config);
            int threadStackSize = getThreadStackSize(config);
            int serverPort = getServerPort(config);
            String serverHost = getServerHost(config);
            boolean sslEnabled = getSSLEnabled(config);

            // The instance is supplied by the handler configuration under the implementation class
            // name; this class initializes it but does not create it.
            lpsInstance = (LPSInstance) theConfig.get(LPSInstanceImpl.class.getName());
            lpsInstance.initialize(namespaceID, connectionCount, threadStackSize, serverHost, serverPort, sslEnabled);
            ConfigureCommand configureCommand = new ConfigureCommand();
            configureCommand.setupConfiguration(config);

            // Must run before the namespace is updated and before the version command, because the
            // capabilities and conformance properties it returns are read from the command only
            // after execute.
            lpsInstance.execute(configureCommand);
            String[] namespaceCapabilities = configureCommand.getNamespaceCapabilities();

            // The namespace object receives the provider's capabilities here; its format and
            // ancestors then feed the version command.
            Namespace namespace = namespaceManager.getNamespace(CAMEncoder.encodeQuote(namespaceID));
            namespace.setCapabilities(namespaceCapabilities);
            namespace.setConformanceProperties(configureCommand.getConformanceProperties());

            SetNamespaceVersionCommand setNamespaceVersionCommand = new SetNamespaceVersionCommand();
            setNamespaceVersionCommand.setNamespaceId(namespaceID);
            setNamespaceVersionCommand.setNamespaceVersion(namespace.getNamespaceFormat());
            // A null request context makes both productLocale and contentLocale fall back to the
            // JVM default locale.
            setNamespaceVersionCommand.setAdditionalInfo(constructAdditionalInfoElement(namespace.getAncestors(), null));

            lpsInstance.execute(setNamespaceVersionCommand);

            // Both commands are handed over, configure first, in the same order they were executed
            // above.
            lpsInstance.setConfigForRestart(new LPSCommand[] { configureCommand, setNamespaceVersionCommand });

            // Created last so that any earlier failure leaves perfLogger null as well.
            LogTypedLogger perlogger = LogTypedLogger.getInstance("Perf.CAM.AAA.LPS", LogPerfIndication.class);
            this.perfLogger = new PerfLoggerImpl(perlogger);

            initialized = true;
        }
        finally
        {
            if (!initialized)
            {
                this.destroy();
            }
        }
    }

    /**
     * Writes the credential's username, password and namespace into the CAM element of the
     * request's bus header, creating CAM if needed. It does nothing when either argument is null
     * or when CAM already holds a credential or credentials child. For example, a header with
     * CAM/credentials is left untouched, and a header without CAM gains CAM/credential with three
     * children. The request is expected to carry a SOAP header with a bus header element.
     */
    private void addCredentialToSoapRequest(SoapEnvelope soapRequest, Credential credential) throws LocalizableException
    {
        if (credential == null || soapRequest == null)
        {
            return;
        }

        // An existing credential in the request wins over the one from the message context; it is
        // never replaced here.
        boolean haveCredential = false;
        Element bibusHeaderElement = getBiBusHdr(soapRequest);
        Element camElement = bibusHeaderElement.element("CAM");
        if (camElement != null)
        {
            haveCredential = camElement.element("credential") != null || camElement.element("credentials") != null;
        }

        if (haveCredential == false)
        {
            if (camElement == null)
            {
                camElement = bibusHeaderElement.addElement("CAM");
            }
            // Each call adds one new credential element; the check above keeps a second one from
            // being added.
            Element credentialElement = camElement.addElement("credential");
            Element username = credentialElement.addElement("username");
            username.addText(credential.getCredentialValue(USERNAME));
            Element password = credentialElement.addElement("password");
            password.addText(credential.getCredentialValue(PASSWORD));
            Element namespace = credentialElement.addElement("namespace");
            namespace.addText(credential.getCredentialValue(NAMESPACE));
        }
    }

    /**
     * Copies every SetCookieVar into the bus header as a cookie; a null array adds nothing.
     */
    private void addSetCookieVarsToBiBusHeader(SetCookieVar[] setCookieVarsArray, BiBusHeader biBusHeader)
    {
        if (setCookieVarsArray != null)
        {
            for (int i = 0; i < setCookieVarsArray.length; ++i)
            {
                String name = setCookieVarsArray[i].getName();
                String value = setCookieVarsArray[i].getValue();
                Integer maxAge = setCookieVarsArray[i].getMaxAge();
                String domain = setCookieVarsArray[i].getDomain();
                String path = setCookieVarsArray[i].getPath();
                Boolean secureFlag = setCookieVarsArray[i].getSecureFlag();

                // setCookie takes path before domain, the reverse of the order the values are read
                // above.
                biBusHeader.setCookie(name, value, maxAge, path, domain, secureFlag);
            }
        }
    }

    /**
     * Builds the additionalInfo element passed to the provider, with children in this order:
     * typedLogger, an optional ancestors/value list with one item per ancestor, productLocale and
     * contentLocale. For example, two ancestors give two item elements, each with objectClass,
     * searchPath and title. A null ancestor array omits the ancestors element entirely, and an
     * empty array gives ancestors/value with no items.
     */
    private Element constructAdditionalInfoElement(BaseClass[] ancestorsArray, RequestContext requestContext)
    {
        Element docElement = DocumentHelper.createElement(ADDITIONAL_INFO);
        docElement.addElement(TYPED_LOGGER).addText(TYPED_LOGGER_DEFAULT_VALUE);

        if (ancestorsArray != null)
        {
            Element ancestorsValueElement = docElement.addElement(ANCESTORS).addElement(VALUE);

            for (int i = 0; i < ancestorsArray.length; ++i)
            {
                Element itemElement = ancestorsValueElement.addElement(ITEM);
                itemElement.addElement(OBJECT_CLASS).addText(ancestorsArray[i].getObjectClass());
                itemElement.addElement(SEARCH_PATH).addText(ancestorsArray[i].getSearchPath().getValue());

                // The title element is added before the name lookup, so every item has a title
                // even when it stays empty.
                Element titleElement = itemElement.addElement(TITLE);
                // getDefaultName can return null
                String title = ancestorsArray[i].getDefaultName(requestContext);
                if (title != null)
                {
                    titleElement.addText(title);
                }
            }
        }

        String productLocale;
        String contentLocale;

        // Locales come from the request when one is present; otherwise both use the JVM default.
        if (requestContext != null)
        {
            productLocale = requestContext.getProductLocale().toString();
            contentLocale = requestContext.getContentLocale().toString();
        }
        else
        {
            productLocale = Locale.getDefault().toString();
            contentLocale = Locale.getDefault().toString();
        }

        docElement.addElement(PRODUCT_LOCALE).addText(productLocale);
        docElement.addElement(CONTENT_LOCALE).addText(contentLocale);

        return docElement;
    }

    /**
     * Fetches the request context and the target namespace object from the message context. A
     * missing namespace leaves out the ancestors, and a missing request context falls back to the
     * default locale.
     */
    private Element constructAdditionalInfoElement(MessageContext messageContext)
    {
        RequestContext requestContext = (RequestContext) messageContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.requestContext");
        Namespace namespace = (Namespace) messageContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespaceObject");

        BaseClass[] ancestorsArray;
        if (namespace != null)
        {
            ancestorsArray = namespace.getAncestors();
        }
        else
        {
            ancestorsArray = null;
        }

        return constructAdditionalInfoElement(ancestorsArray, requestContext);
    }

    /**
     * Chooses how to build the AuthenticateCommand. A pending redirect request takes priority and
     * is the command's only input. Otherwise the command carries the visa, namespace ID,
     * additionalInfo and action. The credential is the first entry of the context's credentials
     * array or, without that array, the requestCredentials entry. A trusted credential goes to the
     * command directly; an untrusted one is written into the SOAP header instead, and the command
     * gets null.
     */
    private AuthenticateCommand constructAuthenticateRequest(MessageContext messageContext, SoapEnvelope soapRequest, String action)
            throws LocalizableException
    {
        AuthenticateCommand retval = null;

        // remove rather than get, so a redirect request is used for one authentication only and
        // later calls build a normal command.
        AuthRedirectRequest authRedirectRequest = (AuthRedirectRequest) messageContext.remove("com.ibm.norbevia.camaaa.internal.auth.AuthRedirectRequest");
        if (authRedirectRequest == null)
        {
            Element additionalInfoElement = constructAdditionalInfoElement(messageContext);

            LegacyVisa visa = (LegacyVisa) messageContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.visa");

            String namespaceID = (String) messageContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespace");

            // Pick the credential to pass to the provider.
            Credential credential = null;
            Boolean trustedCredential = (Boolean)messageContext.get("com.ibm.norbevia.camaaa.internal.auth.soap.credential.trusted");
            Credential[] credentials = (Credential[]) messageContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.credentials");
            // Only the first credential of the array is passed on; any further entries are
            // ignored.
            if (credentials != null)
            {
                credential = credentials[0];
            }
            else
            {
                // Fall back to the credential stored with the request.
                credential = (Credential)messageContext.get("requestCredentials");
            }
                
            // A missing trust flag counts as untrusted.
            if (trustedCredential != null && trustedCredential)
            {
                retval = new AuthenticateCommand(soapRequest, visa, credential, additionalInfoElement, namespaceID, action);
            }
            else
            {
                // The request is changed in place, so the credential stays in the header that the
                // command sends.
                addCredentialToSoapRequest(soapRequest, credential);
                retval = new AuthenticateCommand(soapRequest, visa, null, additionalInfoElement, namespaceID, action);
            }
        }
        else
        {
            retval = new AuthenticateCommand(authRedirectRequest);
        }

        return retval;
    }

    /**
     * Returns the bus header element of the request, or null when the envelope, the SOAP header or
     * the bus header is missing. The request must be a SoapEnvRequestImpl, or the cast throws
     * ClassCastException.
     */
    private Element getBiBusHdr(SoapEnvelope soapRequest)
    {
        Element bibusHdr = null;
        Element envelope = ((SoapEnvRequestImpl) soapRequest).getElement();
        if (envelope != null)
        {
            Element soapHdr = envelope.element(XMLConstants.SOAPENV_HEADER);
            if (soapHdr != null)
            {
                bibusHdr = soapHdr.element(XMLConstants.BIBUS_BIBUSHEADER);
            }
        }
        return bibusHdr;
    }

    /**
     * Maps a request body type to the action string the provider expects. For example, type 4 with
     * logonExpired true gives "logonExpired", and type 6 gives "generateCredential".
     * handleInboundRequest calls it only for the five types listed, so the default branch is not
     * reached from there.
     */
    private String getCamActionFromRequestType(int requestType, boolean logonExpired)
    {
        String action;

        switch (requestType)
        {
            // Logon and logonAs (22) produce the same action.
            case 2: // logon
                action = "logonAs";
                break;

            case 22: // logonAs
                action = CAM_LOGON_AS;
                break;

            // The expired flag matters only for logoff; the other types ignore it.
            case 4: // logoff
                if (logonExpired)
                {
                    action = "logonExpired";
                }
                else
                {
                    action = "logoff";
                }
                break;

            case 5: // generate trusted credential
                action = "generateTC";
                break;

            case 6: // generate credential
                action = "generateCredential";
                break;

            // Any other type fails with an unchecked exception rather than a fault.
            default:
                throw new RuntimeException("Not Implemented yet...");
        }
        return action;
    }

    /**
     * Example: workerThreadCount "8" gives 8, while "0", "-3", "abc" or a missing entry all give
     * -1.
     */
    private int getConnectionsCount(Configuration config)
    {
        int connectionsCount = this.getAdvancedConfigItemValue(config, "workerThreadCount", DEFAULT_NUMBER_OF_CONNECTIONS);
        if ((connectionsCount) < 1)
        {
            connectionsCount = (DEFAULT_NUMBER_OF_CONNECTIONS);
        }
        return connectionsCount;
    }

    private boolean getSSLEnabled(Configuration config) throws LocalizableException
    {
        Configuration rootConfig = config.getRootConfiguration();
        String dispUrlStr = rootConfig.getOptionalValue("./*[local-name()='internalDispatcher']/*[local-name()='value']", "");
        URL dispUrl;
        boolean useSSL;
        try
        {
            dispUrl = new URL(dispUrlStr);
            useSSL = dispUrl.getProtocol().equalsIgnoreCase("https");
        }
        catch (MalformedURLException e)
        {
            useSSL = false;
        }
        // Boolean.valueOf is true only for "true" in any letter case, so a value such as "yes" or
        // "1" forces SSL off.
        String useSSLStrValue = this.getAdvancedConfigItemValue(config, "forceLPSvrSSL", null);
        if (useSSLStrValue != null)
            useSSL = Boolean.valueOf(useSSLStrValue);

        return useSSL;
    }

    /**
     * Looks up an advanced property by name, matching the name case-insensitively through the
     * XPath lower-case function. The lookup default is "", and an empty value is treated like a
     * missing one, so the caller's default is returned in both cases. The name is inserted into
     * the XPath text as is.
     */
    private String getAdvancedConfigItemValue(Configuration config, String name, String defaultValue)
    {

        String value = config.getOptionalValue("./*[local-name()='parameter'][@name='advancedProperties']/*[local-name()='value']"
                + "/*[local-name()='parameter'][lower-case(@name)='" + name.toLowerCase() + "']/*[local-name()='value']" + "/text()", "");
        if (value != null && value.length() > 0)
            return value;
        else
            return defaultValue;
    }

    /**
     * Parses the string value as an integer. A missing value or one that fails to parse, such as
     * "12k", returns the default instead of throwing.
     */
    private int getAdvancedConfigItemValue(Configuration config, String name, int defaultValue)
    {
        String valueStr = this.getAdvancedConfigItemValue(config, name, null);
        if (valueStr != null)
        {
            try
            {
                return Integer.valueOf(valueStr);
            }
            catch (NumberFormatException e)
            {
                // Could log failure in using advanced property.
            }
        }
        return defaultValue;
    }

    /**
     * The parsed value is returned as is, so zero or negative sizes reach initialize unchanged.
     */
    private int getThreadStackSize(Configuration config)
    {
        return this.getAdvancedConfigItemValue(config, "workerThreadStackSize", DEFAULT_NATIVE_THREAD_STACK_SIZE);
    }

    private String getServerHost(Configuration config) throws LocalizableException
    {
        String host = DEFAULT_SERVER_HOST;
        Configuration rootConfig = config.getRootConfiguration();
        String dispUrlStr = rootConfig.getOptionalValue("./*[local-name()='internalDispatcher']/*[local-name()='value']", "");
        URL dispUrl;
        try
        {
            dispUrl = new URL(dispUrlStr);
            host = dispUrl.getHost();
        }
        catch (MalformedURLException e)
        {
            host = DEFAULT_SERVER_HOST;
        }

        return host;
    }

    /**
     * The configuration is not read; the result is always the fixed default port.
     */
    private int getServerPort(Configuration config)
    {
        return DEFAULT_SERVER_PORT;
    }

    /**
     * Tell the AAA provider (via the LPS) to execute a search query.
     * 
     * @param messageContext entry point for communication between modules
     * @param soapRequest the inbound SOAP request
     */
    private void processSearchRequest(MessageContext messageContext, SoapEnvelope soapRequest) throws SoapFaultException
    {
        // Returns silently when init has not run or destroy has cleared the instance, leaving the
        // query result untouched.
        if (lpsInstance == null)
        {
            return;
        }

        try
        {

            Element additionalInfoElement = constructAdditionalInfoElement(messageContext);

            Element bibusHeaderElement = LegacyUtil.getBiBusHeaderElement(soapRequest);

            // Query and QueryResult are found in the context by their class names; searchPath is
            // added to the requested properties before the command is built, and the cast requires
            // a QueryImpl.
            Query query = (Query) messageContext.get(Query.class.getName());
            ((QueryImpl) query).addProperty("searchPath");
            LegacyVisa visa = (LegacyVisa) messageContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.visa");

            QueryResult queryResult = (QueryResult) messageContext.get(QueryResult.class.getName());
            Namespace namespace = (Namespace) messageContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespaceObject");
            QueryCommand command = new QueryCommand(bibusHeaderElement, query, additionalInfoElement, visa, queryResult, namespace);
            lpsInstance.execute(command);

            // Results are copied into the context's QueryResult only after execute returns without
            // throwing.
            command.populateResults(queryResult, namespace);
        }
        catch (SoapFaultException e)
        {
            // Faults pass through unchanged; any other LocalizableException is turned into a
            // Client fault that keeps its message and cause.
            throw e;
        }
        catch (LocalizableException e)
        {
            throw new SoapFaultException("Client", SoapFaultException.CLIENT_FAULT_STRING, CLASS_NAME, null, null, e
                    .getLocalizableMessage(), e.getCause());
        }
    }

    /**
     * Replaces the context's credentials with a one-element array and sets the trust flag. A null
     * credential leaves both entries unchanged, including any trust flag from an earlier step.
     */
    private void putCredentialInMessageContext(Credential credential, MessageContext messageContext, Boolean trusted)
    {
        if (credential != null)
        {
            messageContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.credentials", new Credential[] { credential });
            messageContext.put("com.ibm.norbevia.camaaa.internal.auth.soap.credential.trusted", trusted);
        }
    }

    /**
     * Rebuilds the SOAP request for a redirect by parsing the original request's XML into a new
     * tree and swapping its bus header for the one in the redirect's auth document. The new
     * request replaces soapRequest in the context, and the redirect's target namespace ID is
     * recorded. If the new body is a logon, its first credential becomes both the credentials
     * entry and requestCredentials. A null redirect request changes nothing, and a parse failure
     * becomes an InternalErrorException.
     */
    private void putRedirectRequestInMessageContext(AuthRedirectRequest redirectRequest, MessageContext messageContext)
            throws SoapFaultException
    {
        if (redirectRequest != null)
        {
            try
            {
                SoapEnvelopeRequest orginalRequest = (SoapEnvelopeRequest) messageContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest");
                // Parsing the serialized request yields a separate tree, so edits below do not
                // touch the original request object.
                Element requestElement = com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper.parseText(orginalRequest.toXML())
                        .getRootElement();
                Element soapHdrElement = requestElement.element(XMLConstants.SOAPENV_HEADER);
                Element oldBibusHdr = soapHdrElement.element(XMLConstants.BIBUS_BIBUSHEADER);
                if (oldBibusHdr != null)
                {
                    // Removes the old bus header first so the request does not end up with two; if
                    // the auth document has none, the new request has no bus header at all.
                    oldBibusHdr.detach();
                }
                // Store the namespace to which the server is redirecting
                messageContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.redirectionNamespaceId",
                        redirectRequest.getTargetNamespaceId());

                Element biBusHdr = com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper.parseText(redirectRequest.getAuthDoc())
                        .getRootElement().element(XMLConstants.BIBUS_BIBUSHEADER);
                if (biBusHdr != null)
                {
                    // dom4j will not add a node that still has a parent, so the header is detached
                    // from its parsed document before being moved.
                    biBusHdr.detach();
                    soapHdrElement.add(biBusHdr);
                }

                // Stored under the same key as the original, so later handlers read the redirected
                // request.
                SoapEnvelopeRequestImpl newRequest = new SoapEnvelopeRequestImpl(requestElement);
                messageContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest", newRequest);
                SoapBody body = newRequest.getBody();
                SoapBodyEntry bodyEntry = body.getBodyEntry();
                Credential[] credentials = null;
                // 2 is a logon request
                if (bodyEntry != null && bodyEntry.getType() == 2)
                {
                    // Only the first credential is kept below; a missing or null array leaves the
                    // credential entries unchanged.
                    credentials = ((LogonRequest) bodyEntry).getCredentials();
                }

                Credential newCredential = null;
                if (credentials != null)
                {
                    newCredential = credentials[0];
                }
                if (newCredential != null)
                {
                    messageContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.credentials", new Credential[] { newCredential });
                    messageContext.put("requestCredentials", newCredential);
                }
            }
            catch (DocumentException e)
            {
                throw new InternalErrorException(this.getClass().toString(), e);
            }
        }
    }

    /**
     * Merges a returned visa into the one already in the context, or stores it if there is none; a
     * null visa leaves the context unchanged.
     */
    private void putVisaInMessageContext(LegacyVisa visa, MessageContext messageContext)
    {
        if (visa != null)
        {
            LegacyVisa orgVisa = (LegacyVisa) messageContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.visa");
            if (orgVisa != null)
            {
                // Updating the existing object means every holder of that visa reference sees the
                // new data.
                orgVisa.transferFrom(visa);
            }
            else
            {
                messageContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.visa", visa);
            }
        }
    }

    /**
     * Copies the bus header's tracking element into its additionalInfo child. Any tracking already
     * inside additionalInfo is replaced, and a missing additionalInfo is created and appended.
     * Without a bus header or a tracking element, nothing changes.
     */
    private void updateTrackingInfo(SoapEnvelope soapRequest)
    {
        Element bibusHdr = getBiBusHdr(soapRequest);

        if (bibusHdr == null)
        {
            return;
        }

        Element trackingElement = bibusHdr.element(TRACKING);
        if (trackingElement != null)
        {
            Element additionalInfoElement = bibusHdr.element(ADDITIONAL_INFO);

            Element additionalInfoTrackingElement = null;
            if (additionalInfoElement != null)
            {
                additionalInfoTrackingElement = additionalInfoElement.element(TRACKING);
            }

            // A copy is needed because a dom4j element can have only one parent; the original
            // tracking stays where it is.
            Element tracking = trackingElement.createCopy();

            // Only the first tracking child of additionalInfo is removed, and the copy is appended
            // at the end.
            if (additionalInfoTrackingElement != null)
            {
                additionalInfoElement.remove(additionalInfoTrackingElement);
                additionalInfoElement.add(tracking);
            }
            else
            {
                // Without an additionalInfo element, a new one is created at the end of the bus
                // header.
                if (additionalInfoElement != null)
                {
                    additionalInfoElement.add(tracking);
                }
                else
                {
                    additionalInfoElement = DocumentHelper.createElement(ADDITIONAL_INFO);
                    additionalInfoElement.add(tracking);
                    bibusHdr.add(additionalInfoElement);
                }
            }

        }
    }
    
    /**
     * Dispatches by body entry type and returns true for the types it handles and false for all
     * others. Tracking info is updated before dispatch, so requests that return false have also
     * had their header changed. Perf enter and exit are logged around the work when level-1 perf
     * logging is enabled, and the exit is also logged when a handled request returns early or
     * throws.
     */
    @Override
    protected boolean handleInboundRequest(MessageContext theContext) throws SoapFaultException
    {
        Object perfIndication = null;

        // When enabled, the request context must be present, since its log context is read
        // directly.
        if (perfLogger != null && perfLogger.isEnabled(Logger.LEVEL1))
        {
            RequestContext reqContext = (RequestContext) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.requestContext");
            LogDataImpl perfLogData = (LogDataImpl) perfLogger.getLogData();

            perfLogData.init(HANDLE_REQUEST);
            perfIndication = perfLogger.logEnter(reqContext.getLogContext(), ComponentImpl.getInstance(), Logger.LEVEL1,
                    LegacyProviderInstance.class.getName(), HANDLE_REQUEST, "sequenceID", perfLogData);
        }

        SoapEnvelope soapRequest = (SoapEnvelope) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest");
        SoapBodyEntry reqBodyEntry = soapRequest.getBody().getBodyEntry();

        // Runs before the type check, so the tracking copy also happens for requests this handler
        // returns false on.
        updateTrackingInfo(soapRequest);

        try
        {
            int requestType = reqBodyEntry.getType();

            // Handle Search here
            // Everything else moves on
            switch (requestType)
            {
                case 1: // query
                    processSearchRequest(theContext, soapRequest);

                    // Returning inside try still reaches the finally block, so the perf exit is
                    // logged for queries too.
                    return true;

                case 2: // logon
                case 22: // logonAs
                case 6: // generate credential
                case 5: // generate trusted credential
                    break;

                case 4: // logoff

                    // Skip the logoff when the visa does not allow it
                    LegacyVisa visa = (LegacyVisa) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.visa");
                    if (visa != null)
                    {
                        // A visa that cannot log off ends handling with true and no provider call;
                        // with no visa the logoff goes ahead.
                        if (!visa.canLogoff())
                        {
                            return true;
                        }
                    }

                    break;

                // Unhandled types return false, and the finally block still runs.
                default:
                    return false;

            }

            // At this point, the request is a logon, logonas, generateTC,
            // generateCredential, or logoff request.

            // if the passport was expired it means that this is a logonexpire event
            MessageContextImpl.PassportExpireEvent passportExpiredEvent = (MessageContextImpl.PassportExpireEvent) theContext
                    .get(MessageContextImpl.PASSPORT_EXPIRED_EVENT);

            boolean expired = false;
            // Only LOGONEXPIRED sets the flag, and it changes the action only for a logoff.
            if (passportExpiredEvent != null && passportExpiredEvent == MessageContextImpl.PassportExpireEvent.LOGONEXPIRED)
            {
                expired = true;
            }

            // Reached only for types 2, 22, 5, 6 and 4, all of which getCamActionFromRequestType
            // maps.
            processAuthenticationRequest(theContext, soapRequest, getCamActionFromRequestType(requestType, expired));
        }
        finally
        {
            // The enabled check is repeated; if it differs from the check at entry, exit is logged
            // with a null indication.
            if (perfLogger != null && perfLogger.isEnabled(Logger.LEVEL1))
            {
                LogDataImpl perfLogData = (LogDataImpl) perfLogger.getLogData();

                perfLogData.init(HANDLE_REQUEST);
                perfLogger.logExit(perfIndication, perfLogData);
            }
        }

        // Reached after authentication and after a logoff that ran, but not after a query, which
        // returns inside the switch.
        return true;
    }

    /**
     * Tell the AAA provider (via the LPS) to handle an authentication request
     * 
     * @param messageContext Reference to the messageContext where data can be put or retrieved for future processing
     * @param soapRequest The inbound SOAP request
     * @param action CAM action this is dealing with
     */
    void processAuthenticationRequest(MessageContext messageContext, SoapEnvelope soapRequest, String action)
            throws SoapFaultException
    {
        // Returns without a provider call and leaves the context unchanged when no instance is
        // set.
        if (lpsInstance == null)
        {
            return;
        }

        // Read before the try so that both fault handlers below can add it to the exception.
        String namespaceID = (String) messageContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespace");
        try
        {
            AuthenticateCommand command = constructAuthenticateRequest(messageContext, soapRequest, action);
            lpsInstance.execute(command);

            // At this point we know that the logon was successful, or a TC was successfully generated
            // Check the body type to see if the request was a generate TC request
            SoapBodyEntry reqBodyEntry = soapRequest.getBody().getBodyEntry();
            // Only a successful generate-trusted-credential request (type 5) marks the returned
            // credential as trusted.
            boolean generateTCRequest = reqBodyEntry.getType() == 5;

            // Set the cookies in the response
            SoapEnvelopeResponse soapResponse = (SoapEnvelopeResponse) messageContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapResponse");
            SetCookieVar[] authResponseSetCookiesVarsArray = command.getResponseSetCookieVar();
            // The response and its header must already be in the context, because cookies are
            // added straight to its bus header.
            addSetCookieVarsToBiBusHeader(authResponseSetCookiesVarsArray, soapResponse.getHeader().getBiBusHeader());

            // Put the response credential, visa, trust flag, and authRedirect
            // request into the MessageContext
            putVisaInMessageContext(command.getResponseVisa(), messageContext);
            putCredentialInMessageContext(command.getResponseCredential(), messageContext, generateTCRequest);
            // Runs after putCredentialInMessageContext, so a redirected logon's credential
            // replaces the credentials entry just stored, while the trust flag set there remains.
            putRedirectRequestInMessageContext(command.getResponseRedirectRequest(), messageContext);
        }
        catch (SoapFaultException e)
        {
            // For user-recoverable faults, every display object named CAMNamespace gets the target
            // namespace ID as its value. For system-recoverable faults, a hidden CAMNamespace
            // object is added instead. The fault is then rethrown.
            if (e instanceof UserRecoverableException)
            {
                DisplayObject[] dObjects = e.getDisplayObjects();
                for (DisplayObject dObject : dObjects)
                {
                    if (dObject.getName().equals("CAMNamespace"))
                    {
                        dObject.setValue(namespaceID);
                    }
                }
            }
            else if (e instanceof SystemRecoverableException)
            {
                // A null namespace ID is stored as is when the context had no target namespace.
                HiddenDisplayObject displayObject = new HiddenDisplayObject("CAMNamespace", namespaceID);
                ((SystemRecoverableException) e).addDisplayObject(displayObject);
            }
            throw e;
        }
        catch (LocalizableException e)
        {
            // Non-fault failures from building or running the command, or from handling the
            // redirect, become an internal error.
            throw new InternalErrorException("Client", e);
        }
    }
    
    /**
     * Sets the instance without running init, so perfLogger stays null and perf logging is skipped
     * in handleInboundRequest.
     */
    void setLpsInstance4Test(LPSInstance theLpsInstance) {
        lpsInstance = theLpsInstance;
    }
}
