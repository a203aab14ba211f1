/*
 * Runs a test logon through a configured common service handler. Each public step builds SOAP
 * request text with LogonTesterRequestProvider, turns it into a message context, runs it through
 * the handler, and either sends the fault details to the feedback or passes the response to
 * LogonTesterResponseProcessor. The passport string from attemptLogon is the input for the
 * account, membership and tenancy queries, so logon has to run before them. The only state the
 * steps share is the handler set up in the constructor, and dispose releases it by service name.
 */
package com.ibm.norbevia.camaaa.internal.common.handler;

import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.norbevia.pogo.util.XmlUtils;
import com.ibm.norbevia.camaaa.internal.common.MessageContextImpl;
import com.ibm.norbevia.camaaa.internal.common.exception.HandlerChainConfigException;
import com.ibm.norbevia.camaaa.internal.common.exception.InvalidRequestException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.messages.LocalizableMessage;
import com.ibm.norbevia.camaaa.internal.common.service.CAMCommonServiceHandler;
import com.ibm.norbevia.camaaa.internal.common.service.CAMFlipperConfigurationNsTest;
import com.ibm.norbevia.camaaa.internal.common.service.ICAMFlipperConfiguration;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeResponse;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapFault;

import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import org.apache.log.Hierarchy;
import org.apache.log.Logger;
import org.dom4j.Element;

/**
 * This class provides actions which test logon execution.
 */
public class LogonTester
{
    private final static String SERVICE_NAME = "CnfgLogonTest";

    /**
     * The logger is named after HandlerConfigTester, so these log lines appear under that class
     * rather than LogonTester.
     */
    private final static Logger LOGGER =
        Hierarchy.getDefaultHierarchy().getLoggerFor(HandlerConfigTester.class.getName());

    /**
     * Set up once in the constructor and used by every request, so one LogonTester serves a whole
     * sequence of test calls until dispose.
     */
    private final CAMCommonServiceHandler commonServiceHandler = new CAMCommonServiceHandler(LOGGER);

    public LogonTester(ICCLConfiguration cclConfiguration)
        throws HandlerChainConfigException
    {
        ICAMFlipperConfiguration camFlipperConfig = new CAMFlipperConfigurationNsTest(cclConfiguration);

        // Configures the handler chain for the test service from the test flipper configuration
        // wrapped around the supplied CCL configuration.
        commonServiceHandler.configure(camFlipperConfig, false, SERVICE_NAME, null);

        // A null config manager after configure means the chain could not be built, so
        // construction fails instead of leaving an unusable tester.
        if (commonServiceHandler.getConfigMgr() == null)
        {
            throw new HandlerChainConfigException(SERVICE_NAME, null);
        }
    }

    public String attemptLogon(String credentials, HandlerConfigTester.Feedback feedback)
        throws SoapFaultException
    {
        String request = LogonTesterRequestProvider.getLogonRequest(credentials);

        SoapEnvelopeResponse soapResponse = executeRequest(request);

        // A fault only produces error messages here and does not stop the method; passport
        // extraction still runs on the same response.
        if (isFault(soapResponse))
        {
            displayFault(soapResponse, feedback);
        }

        String passport = LogonTesterResponseProcessor.extractPassport(soapResponse, feedback);

        return passport;

    }

    public boolean getAccountPropertiesAndMembership(String passport, HandlerConfigTester.Feedback feedback)
        throws SoapFaultException
    {
        String request = LogonTesterRequestProvider.getQueryAcctPropertiesRequest(passport);

        // Builds its own context instead of using the String overload of executeRequest, because
        // the request context stored in it is needed after execution.
        MessageContextImpl messageContext = createMessageContext(request);

        SoapEnvelopeResponse soapResponse = executeRequest(messageContext);

        boolean result = true;

        if (isFault(soapResponse))
        {
            displayFault(soapResponse, feedback);
            result = false;
        }
        else
        {
            RequestContext requestContext =
                (RequestContext) messageContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.requestContext");

            List<String> membership =
                LogonTesterResponseProcessor
                    .extractUserPropertiesAndMembership(soapResponse, requestContext, feedback);

            // An empty membership list skips the name query, and the method returns true.
            if (membership.size() > 0)
            {
                //
                // Xml encode member names before using it to query for namespaces.
                //
                ListIterator<String> iterator = membership.listIterator();
                while (iterator.hasNext())
                {
                    String value = iterator.next();
                    // ListIterator.set replaces each entry in place, so the same list passed on to
                    // getMembershipNames holds the XML-encoded names.
                    iterator.set(XmlUtils.xmlEncodeElement(value));
                }

                result = getMembershipNames(passport, membership, feedback);
            }
        }

        return result;
    }

    /**
     * Returns false only when the name query faults. On success the names are reported through the
     * feedback, and the request context of this call's own message context drives the extraction.
     */
    public boolean getMembershipNames(String passport, List<String> membership, HandlerConfigTester.Feedback feedback)
        throws SoapFaultException
    {
        String request = LogonTesterRequestProvider.getQueryPropertyNamesRequest(membership, passport);

        MessageContextImpl messageContext = createMessageContext(request);

        SoapEnvelopeResponse soapResponse = executeRequest(messageContext);

        if (isFault(soapResponse))
        {
            displayFault(soapResponse, feedback);
            return false;
        }

        RequestContext requestContext =
            (RequestContext) messageContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.requestContext");

        LogonTesterResponseProcessor.extractMemberOfNames(soapResponse, requestContext, feedback);

        return true;
    }

    public boolean getTenancy(String passport, HandlerConfigTester.Feedback feedback)
        throws SoapFaultException
    {
        String request = LogonTesterRequestProvider.getIdentityRequest(passport);

        SoapEnvelopeResponse soapResponse = executeRequest(request);

        if (isFault(soapResponse))
        {
            displayFault(soapResponse, feedback);
            return false;
        }

        LogonTesterResponseProcessor.extractTenancy(soapResponse, feedback);

        return true;
    }

    public void dispose()
    {
        commonServiceHandler.dispose(SERVICE_NAME);
    }

    private boolean isFault(SoapEnvelopeResponse soapResponse)
    {
        SoapFault fault = soapResponse.getFaultEntry();
        return fault != null;
    }

    /**
     * Shows one error line per fault detail message, localized to the JVM default locale. The
     * caller must already have checked isFault, because the fault entry is used without a null
     * check.
     */
    private void displayFault(SoapEnvelopeResponse soapResponse, HandlerConfigTester.Feedback feedback)
    {
        SoapFault fault = soapResponse.getFaultEntry();

        LocalizableMessage[] messages = fault.getFaultDetail();

        for (LocalizableMessage message : messages)
        {
            feedback.showError(message.getLocalizedMessage(Locale.getDefault()));
        }
    }

    /**
     * Convenience overload that discards the message context, for steps that need only the
     * response envelope.
     */
    private SoapEnvelopeResponse executeRequest(String request)
        throws InvalidRequestException
    {
        MessageContextImpl messageContext = createMessageContext(request);
        SoapEnvelopeResponse soapResponse = executeRequest(messageContext);
        return soapResponse;
    }

    private SoapEnvelopeResponse executeRequest(MessageContextImpl messageContext)
        throws InvalidRequestException
    {
        // The response is not returned by invokeImpl. The handler chain stores it in the message
        // context, and it is read back from there under the soapResponse key.
        commonServiceHandler.invokeImpl(messageContext);

        SoapEnvelopeResponse soapResponse =
            (SoapEnvelopeResponse)messageContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapResponse");

        return soapResponse;
    }

    private MessageContextImpl createMessageContext(String request)
        throws InvalidRequestException
    {
        Element soapEnvelope = LogonTesterRequestProvider.getRequestSoapEnvelope(request);

        MessageContextImpl messageContext = null;

        try
        {
            messageContext = LogonTesterRequestProvider.buildMessageContext(soapEnvelope);
        }
        catch (SoapFaultException e)
        {
            // Rewraps a build failure as InvalidRequestException, keeping its localizable message
            // and the original exception as cause, so that callers see one request-error type.
            throw new InvalidRequestException(getClass().getName(), e.getLocalizableMessage(), e);
        }

        return messageContext;
    }
}
