/*
 * Resolves the locales and the tracking values once, at construction, into final fields. The
 * server locale is settled first, because it is the fallback for both the content and the product
 * locale. Header values come from XPath expressions that match elements by local name. The copy
 * constructor takes over the other context's values, and its log context is the same object, not a
 * copy.
 */
package com.ibm.norbevia.camaaa.internal.common.soap;

import com.ibm.norbevia.camaaa.internal.common.logging.LogContext;
import com.ibm.norbevia.camaaa.internal.common.logging.LogContextImpl;
import com.ibm.norbevia.camaaa.internal.common.util.LocaleUtil;
import com.norbevia.cclcfgapi.CCLConfigurationException;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.cclcfgapi.ICCLConfiguration;

import java.util.Locale;

import org.dom4j.Element;

/**
 * The context of a request, read from its SOAP envelope: the content and product locales of the
 * biBusHeader's user preferences (else the server's locale, from the installation's
 * configuration) and the tracking information for the logs. A null envelope gives the server's
 * locales and an empty log context.
 */
public class RequestContextImpl implements RequestContext
{
    private static final String SERVER_LOCALE = "serverLocale";
    /**
     * %s is replaced by a preference name such as contentLocale. The expression then finds the
     * value element that sits beside the name element whose text equals that name.
     */
    private static final String USER_PREFERENCE =
        "./SOAP-ENV:Header/bus:biBusHeader/*[local-name()='userPreferenceVars']/*/*[local-name()='name'][camaaa:element-text(.)='%s']/../*[local-name()='value']";
    /**
     * Ends in a slash so that each tracking child's step can be appended to it.
     */
    private static final String TRACKING = "./SOAP-ENV:Header/bus:biBusHeader/*[local-name()='tracking']/";

    private final Locale contentLocale;
    private final Locale productLocale;
    private final Locale serverLocale;
    private final LogContext logContext;

    /**
     * A context of a request made on behalf of another: its locales and log context.
     */
    public RequestContextImpl(RequestContext theRequestContext)
    {
        contentLocale = theRequestContext.getContentLocale();
        productLocale = theRequestContext.getProductLocale();
        serverLocale = theRequestContext.getServerLocale();
        logContext = theRequestContext.getLogContext();
    }

    public RequestContextImpl(Element theSoapEnvelope)
    {
        String serverLocaleString = null;
        try
        {
            ICCLConfiguration cclConfig = CCLConfigurationFactory.getInstance();
            serverLocaleString = cclConfig.getValue(SERVER_LOCALE, false);
        }
        catch (CCLConfigurationException e)
        {
            // the JVM's locale serves
        }
        // The JVM default is passed as the fallback when the configuration cannot be read or holds
        // no serverLocale.
        serverLocale = LocaleUtil.createLocale(serverLocaleString, Locale.getDefault());

        String contentLocaleString = null;
        String productLocaleString = null;
        String sessionID = null;
        String requestID = null;
        String stepID = null;
        Integer subRequestID = null;
        if (theSoapEnvelope != null)
        {
            contentLocaleString = DocumentHelper.valueOf(String.format(USER_PREFERENCE, "contentLocale"), theSoapEnvelope);
            productLocaleString = DocumentHelper.valueOf(String.format(USER_PREFERENCE, "productLocale"), theSoapEnvelope);
            requestID = DocumentHelper.valueOf(TRACKING + "*[local-name()='requestContext']", theSoapEnvelope);
            sessionID = DocumentHelper.valueOf(TRACKING + "*[local-name()='sessionContext']", theSoapEnvelope);
            stepID = DocumentHelper.valueOf(TRACKING + "*[local-name()='conversationContext']/*[local-name()='id']", theSoapEnvelope);
            String hopCount = DocumentHelper.valueOf(TRACKING + "*[local-name()='hopCount']", theSoapEnvelope);
            try
            {
                // A hop count that is absent or empty, or text such as "2a", throws
                // NumberFormatException and leaves the sub-request ID null, while "3" gives 3.
                subRequestID = Integer.valueOf(hopCount);
            }
            catch (NumberFormatException e)
            {
                subRequestID = null;
            }
        }
        // The server locale resolved above is the fallback for both the content and the product
        // locale.
        contentLocale = LocaleUtil.createContentLocale(contentLocaleString, serverLocale);
        productLocale = LocaleUtil.createProductLocale(productLocaleString, serverLocale);
        logContext = new LogContextImpl(sessionID, requestID, subRequestID, stepID);
    }

    public Locale getContentLocale()
    {
        return contentLocale;
    }

    public LogContext getLogContext()
    {
        return logContext;
    }

    public Locale getProductLocale()
    {
        return productLocale;
    }

    public Locale getServerLocale()
    {
        return serverLocale;
    }
}
