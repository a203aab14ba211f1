/*
 * A standalone variant of the dispatcher handler. A request with SOAP action "sacam" is answered
 * here: the shared handler's invokeRestValidate checks the passport id from the request's CAM
 * header and returns the HTTP status to send. One attachment then carries a JSON expiry for 200, a
 * JSON error list for a SoapFaultException (status 500), or nothing for any other status. Every
 * other action goes through the base class, with setupMessageContext flagging auth requests by
 * their action name.
 */
package com.ibm.norbevia.camaaa.internal.common.service;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.MessageContext;
import com.norbevia.pogo.pdk.PogoException;
import com.norbevia.pogo.pdk.common.BiBusHeader;
import com.norbevia.pogo.pdk.common.CAMPassport;
import com.norbevia.pogo.pdk.common.Cam;
import com.norbevia.pogo.pdk.common.EnvironmentVars;
import com.norbevia.pogo.pdk.common.HdrSession;
import com.ibm.norbevia.camaaa.internal.common.MessageContextImpl;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.messages.LocalizableMessage;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log.Hierarchy;
import org.apache.log.Logger;
import org.dom4j.Element;

public class CAMStandAloneServiceHandler extends CAMDispatcherServiceHandler
{
    private static final Logger LOGGER = Hierarchy.getDefaultHierarchy().getLoggerFor(CAMStandAloneServiceHandler.class.getName());
    /**
     * This matches a code made of three hyphen-separated word parts, the last one digits, followed
     * by whitespace and text. For example, "ABC-DEF-0123 Bad passport" gives group 1
     * "ABC-DEF-0123".
     */
    private static final Pattern MESSAGE_PATTERN = Pattern.compile("(\\w+-\\w+-\\d+)\\s+(.*)");
    /**
     * This is written as the first line of the attachment body, not as a transport header.
     */
    private static final String JSON_CONTENT_TYPE = "Content-Type: application/json; charset=utf-8";
    private static final int OK = 200;
    private static final int AUTHENTICATION_REQD = 401;
    private static final int INT_SERVER_ERROR = 500;

    public CAMStandAloneServiceHandler()
    {
        super(LOGGER, null);
    }

    public CAMStandAloneServiceHandler(ICAMFlipperConfiguration theCamFlipperConfig)
    {
        super(LOGGER, theCamFlipperConfig);
    }

    /**
     * The result is 240 seconds from now as an HTTP-style date in GMT. The US locale keeps day and
     * month names in English. For example, a call at 10:00:00 GMT yields 10:04:00 GMT.
     */
    private String getExpiryTime()
    {
        int respValid = 240;
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        Calendar current = Calendar.getInstance();
        current.add(Calendar.SECOND, respValid);
        return dateFormat.format(current.getTime());
    }

    boolean getIsCMCam()
    {
        return false;
    }

    public void invokeImpl(MessageContext mc) throws PogoException
    {
        final String crlf = "\r\n";
        String soapAction = (String) mc.getProperty("request.soapaction");
        if (soapAction.equals("sacam"))
        {
            BIBusEnvelope requestEnv = (BIBusEnvelope)mc.getProperty("request.envelope");
            BiBusHeader biBusHeader = requestEnv.getBiBusHeader();
            Cam cam = biBusHeader.getCam();
            CAMPassport camPassport = cam.getCAMPassport();
            String passportId = camPassport.getId();
            StringBuilder dispAttachment = new StringBuilder();
            int status = AUTHENTICATION_REQD;
            try
            {
                // The returned status becomes the response status_code as it is. Statuses other
                // than 200 and 500 leave the attachment body empty.
                status = getCAMServiceHandler().invokeRestValidate(passportId);
            }
            catch (SoapFaultException e1)
            {
                status = INT_SERVER_ERROR;
                getFailureResponse(crlf, biBusHeader, dispAttachment, e1);
            }
            mc.setResponseName("response");
            mc.setProperty("response.status_code", Integer.toString(status));
            // The request envelope is echoed back as the response envelope, and the JSON content
            // travels only in the attachment.
            mc.setProperty("response.envelope", requestEnv);
            if ( status == OK )
            {
                getValidResponse(crlf, dispAttachment);
            }
            // Exactly one attachment is always set, even when its body is empty.
            List<InputStream> attachements = new ArrayList<InputStream>();
            try
            {
                attachements.add(new ByteArrayInputStream(dispAttachment.toString().getBytes("UTF-8")));
            }
            catch (UnsupportedEncodingException e)
            {
                // UTF-8 is always supported
            }
            mc.setProperty("response.attachments", attachements.iterator());

        }
        else
        {
            super.invokeImpl(mc);
        }
    }

    /**
     * Builds the body as the JSON content-type line, a blank line, then {"errors":[...]} with one
     * entry per message on the exception's stack. Accept-Language is split on commas and
     * semicolons, and the first piece is the language string for the Locale. For example,
     * "fr-CA,fr;q=0.9" gives "fr-CA".
     */
    private void getFailureResponse(final String crlf, BiBusHeader biBusHeader, StringBuilder dispAttachment, SoapFaultException e1)
    {
        // set the multi-part response
        HdrSession hdrSession = biBusHeader.getHdrSession();
        EnvironmentVars envVars = hdrSession.getEnvironmentVars();
        String acceptLang = envVars.getValue("HTTP_ACCEPT_LANGUAGE");
        String[] langs = acceptLang.split("[,;]");
        LocalizableMessage[] messages = e1.getLocalizableMessageStack();
        dispAttachment.append(JSON_CONTENT_TYPE);
        dispAttachment.append(crlf);
        dispAttachment.append(crlf);
        dispAttachment.append("{\"errors\": [");
        boolean first=true;
        for (LocalizableMessage aMessage : messages)
        {
            String localizedMessage = aMessage.getLocalizedMessage(new Locale(langs[0]));
            Matcher matcher = MESSAGE_PATTERN.matcher(localizedMessage);
            // A message that does not match the pattern still gets an entry, with an empty code
            // and the full localized text.
            String errorCode = "";
            if ( matcher.matches() )
            {
                errorCode = matcher.group(1);
            }
            // This puts a comma before every entry except the first, so the array stays valid
            // JSON.
            if ( first )
            {
                first = false;
            }
            else
            {
                dispAttachment.append(",");
            }
            dispAttachment.append("{\"code\": \"");
            dispAttachment.append(errorCode);
            dispAttachment.append("\",\"message\": \"");
            dispAttachment.append(jsonEscape(localizedMessage));
            dispAttachment.append("\",\"level\": \"error\",\"description\": \"\",\"more_info\": \"\"}");
        }
        dispAttachment.append("]}");
    }

    // escapes a value for use inside a JSON string literal
    private static String jsonEscape(String value)
    {
        if (value == null)
        {
            return null;
        }
        StringBuilder escaped = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if (c == '"' || c == '\\')
            {
                escaped.append('\\').append(c);
            }
            else if (c < 0x20)
            {
                escaped.append(String.format("\\u%04x", (int) c));
            }
            else
            {
                escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /**
     * The Expires header line and the JSON expires field use the same computed string, so they
     * always agree.
     */
    private void getValidResponse(final String crlf, StringBuilder dispAttachment)
    {
            String expiryTime = getExpiryTime();
            dispAttachment.append(JSON_CONTENT_TYPE);
            dispAttachment.append(crlf);
            dispAttachment.append("Expires: ");
            dispAttachment.append(expiryTime);
            dispAttachment.append(crlf);
            dispAttachment.append(crlf);
            dispAttachment.append("{\"expires\": \"");
            dispAttachment.append(expiryTime);
            dispAttachment.append("\"}");
    }

    /**
     * The auth flag is true when "sacamsrvc-auth" appears anywhere in the action. The legacy flag
     * is always false, and the request element is stored for the shared handler to read.
     */
    void setupMessageContext(MessageContextImpl messageContext, String soapAction, Element requestElement)
    {
        messageContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.soapAction", soapAction);
        if (soapAction.contains("sacamsrvc-auth"))
        {
            messageContext.put("com.ibm.norbevia.camaaa.internal.common.service.authRequest", new Boolean(true));
        }
        else
        {
            messageContext.put("com.ibm.norbevia.camaaa.internal.common.service.authRequest", new Boolean(false));
        }
        messageContext.put("com.ibm.norbevia.camaaa.internal.common.service.legacyRequest", Boolean.FALSE);
        messageContext.put("com.ibm.norbevia.camaaa.internal.common.service.requestElement", requestElement);
    }
}
