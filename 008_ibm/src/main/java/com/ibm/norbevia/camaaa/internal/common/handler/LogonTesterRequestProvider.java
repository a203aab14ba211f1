/*
 * Assembles SOAP request strings for a credential logon, a query of the account's properties, a
 * query of group names and a getIdentity call, by filling '#...#' markers in fixed XML templates
 * with String.replaceFirst. The logon request blanks the header marker, while the other three fill
 * it with a CAM header that carries the caller's passport id. A built string can be handed to
 * getRequestSoapEnvelope, which parses it into a dom4j root element. That element can then go to
 * buildMessageContext, which wraps it in a MessageContextImpl marked as an authentication request.
 */
package com.ibm.norbevia.camaaa.internal.common.handler;

import com.ibm.norbevia.camaaa.internal.admin.cognosns.NorbeviaOMBridgeSoapAction;
import com.ibm.norbevia.camaaa.internal.common.MessageContextImpl;
import com.ibm.norbevia.camaaa.internal.common.exception.InvalidRequestException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.service.CAMStandAloneServlet;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.regex.Matcher;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;

/**
 * This class creates the logon, query user properties and query user membership request xml.
 *
 */
public final class LogonTesterRequestProvider
{
    // patterns replaced in the templates of the SOAP message
    private static final String HEADER_TAG              = "#HEADER#"; //$NON-NLS-1$
    /**
     * The markers are used as regular expressions by replaceFirst, and '#', letters and '_' have
     * no special meaning there, so each one matches its own text literally.
     */
    private static final String PASSPORT_TAG            = "#PASSPORT#"; //$NON-NLS-1$
    private static final String BODY_TAG                = "#BODY#"; //$NON-NLS-1$
    private static final String QUERY_ITEMS_TAG         = "#QUERY_ITEMS#"; //$NON-NLS-1$
    /**
     * The outer template: HEADER_TAG sits inside bus:biBusHeader and BODY_TAG inside
     * SOAP-ENV:Body, and each builder replaces each marker exactly once.
     */
    private static final String REQUEST_ENVELOPE        = "<SOAP-ENV:Envelope " +
                                                                     "xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
                                                                     "xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\" " +
                                                                     "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" " +
                                                                     "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
                                                                     "xmlns:bus=\"http://developer.norbevia.com/schemas/bibus/3/\">" + //$NON-NLS-1$
                                                                     "<SOAP-ENV:Header>" + //$NON-NLS-1$
                                                                     "<bus:biBusHeader xsi:type=\"bus:biBusHeader\">" + //$NON-NLS-1$
                                                                         HEADER_TAG +
                                                                      "</bus:biBusHeader>" + //$NON-NLS-1$
                                                                     "</SOAP-ENV:Header>" + //$NON-NLS-1$
                                                                     "<SOAP-ENV:Body>" + //$NON-NLS-1$
                                                                         BODY_TAG +
                                                                     "</SOAP-ENV:Body>" + //$NON-NLS-1$
                                                                     "</SOAP-ENV:Envelope>"; //$NON-NLS-1$

    /**
     * The CAM header block, whose PASSPORT_TAG becomes the text of the passport id element, with
     * xml:space="preserve" declared on that element.
     */
    private static final String REQUEST_HEADER          = "<CAM " +
                                                                     "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
                                                                     "xsi:type=\"bus:CAM\">" + //$NON-NLS-1$
                                                                     "<CAMPassport xsi:type=\"bus:CAMPassport\">" + //$NON-NLS-1$
                                                                         "<id xsi:type=\"xsd:string\" xml:space=\"preserve\">" + //$NON-NLS-1$
                                                                             PASSPORT_TAG +
                                                                         "</id>" + //$NON-NLS-1$
                                                                     "</CAMPassport>" + //$NON-NLS-1$
                                                                     "</CAM>"; //$NON-NLS-1$

    /**
     * The #CREDENTIAL# marker is replaced by the caller's credentials string as raw text, so
     * whatever XML that string holds becomes child content of the credentials element. The two
     * logon options are fixed.
     */
    private static final String LOGON_REQUEST_BODY      = "<cam:logon " +
                                                                     "xmlns:cam=\"http://developer.norbevia.com/schemas/bibus/3/\" " +
                                                                     "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" " +
                                                                     "xmlns:xtsext=\"xalan://com.norbevia.xts.ext.XTSExt\" " +
                                                                     "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">" + //$NON-NLS-1$
                                                                     "<credentials xsi:type=\"cam:xmlEncodedXML\">" + //$NON-NLS-1$
                                                                         "#CREDENTIAL#" +
                                                                     "</credentials>" +
                                                                     "<logonOptions xsi:type=\"SOAP-ENV:Array\" " +
                                                                                   "SOAP-ENC:arrayType=\"cam:logonOptionEnum[]\">" + //$NON-NLS-1$
                                                                         "<item xsi:type=\"cam:logonOptionEnum\">IgnoreAnonymous</item>" + //$NON-NLS-1$
                                                                         "<item xsi:type=\"cam:logonOptionEnum\">PromptForRoles</item>" + //$NON-NLS-1$
                                                                     "</logonOptions>" + //$NON-NLS-1$
                                                                     "</cam:logon>"; //$NON-NLS-1$

    /**
     * QUERY_ITEMS_TAG receives the concatenated QUERY_ITEM entries, so one request may carry
     * several queries in a single requests array.
     */
    private static final String QUERY_REQUEST_BODY      = "<cam:query " +
                                                                     "xmlns:cam=\"http://developer.norbevia.com/schemas/bibus/3/\" " +
                                                                     "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
                                                                     "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" + //$NON-NLS-1$
                                                                     "<requests xsi:type=\"SOAP-ENC:Array\" " +
                                                                               "SOAP-ENC:arrayType=\"cam:queryRequest[]\">" + //$NON-NLS-1$
                                                                         QUERY_ITEMS_TAG +
                                                                     "</requests>" + //$NON-NLS-1$
                                                                     "</cam:query>"; //$NON-NLS-1$

    /**
     * One queryRequest: #SEARCH_PATH# takes the path to search and #PROPERTIES# takes the joined
     * ITEM_ELEMENT entries naming what to return.
     */
    private static final String QUERY_ITEM              = "<item xsi:type=\"cam:queryRequest\">" + //$NON-NLS-1$
                                                                     "<search xsi:type=\"xsd:string\">#SEARCH_PATH#</search>" + //$NON-NLS-1$
                                                                     "<properties xsi:type=\"SOAP-ENC:Array\" " +
                                                                                 "SOAP-ENC:arrayType=\"cam:propEnum[]\">" + //$NON-NLS-1$
                                                                         "#PROPERTIES#" +
                                                                     "</properties>" + //$NON-NLS-1$
                                                                     "</item>"; //$NON-NLS-1$

    /**
     * A getIdentity body with no children; it contains no '$' or '\', so it can be passed to
     * replaceFirst without quoting.
     */
    private static final String REQUEST_BODY_GETIDENTITY = "<cam:getIdentity " +
                                                                     "xmlns:cam=\"http://developer.norbevia.com/schemas/bibus/3/\">" + //$NON-NLS-1$
                                                                     "</cam:getIdentity>"; //$NON-NLS-1$

    /**
     * Wraps a single property name as a propEnum array entry; getQueryItems repeats it once per
     * name.
     */
    private static final String ITEM_ELEMENT            = "<item xsi:type=\"cam:propEnum\">#PROPERTY#</item>"; //$NON-NLS-1$
    /**
     * The twelve property names requested for the account, in this order; the response side reads
     * memberOf from the result to collect group search paths.
     */
    private static final String[] USER_PROPERTIES       = {"defaultName", //$NON-NLS-1$
                                                           "userName", //$NON-NLS-1$
                                                           "givenName", //$NON-NLS-1$
                                                           "surname", //$NON-NLS-1$
                                                           "email", //$NON-NLS-1$
                                                           "businessPhone", //$NON-NLS-1$
                                                           "mobilePhone", //$NON-NLS-1$
                                                           "homePhone", //$NON-NLS-1$
                                                           "faxPhone", //$NON-NLS-1$
                                                           "pagerPhone", //$NON-NLS-1$
                                                           "postalAddress", //$NON-NLS-1$
                                                           "memberOf"}; //$NON-NLS-1$
    /**
     * Search path for the account query; getQueryItems quotes it before substituting.
     */
    private static final String ACCOUNT_SEARCH_PATH     = "~"; //$NON-NLS-1$

    /**
     * Group queries ask only for defaultName, which is the value extractMemberOfNames prints.
     */
    private static final String[] MEMBERSHIP_PROPERTIES = {"defaultName"}; //$NON-NLS-1$


    /**
     * Only static members are offered, so no instance is ever created.
     */
    private LogonTesterRequestProvider() {}

    /**
     * Builds the logon request. The header marker becomes empty text, leaving an empty
     * biBusHeader. The credentials go into the logon body, and that body then goes into the
     * envelope.
     */
    public static String getLogonRequest(String credentials)
    {
        String request = REQUEST_ENVELOPE;
        // strip out the header
        request = request.replaceFirst(HEADER_TAG, ""); //$NON-NLS-1$

        //In order to handle the special characters correctly we should quote them before calling methods like String.ReplaceFirst
        String escapedCredentials = Matcher.quoteReplacement(credentials);
        // Without quoting, a '$' or '\' in the credentials would be read as replacement syntax.
        // For example, "pa$1" would make replaceFirst throw IndexOutOfBoundsException, because the
        // marker pattern has no group 1.
        String logonRequestBody = LOGON_REQUEST_BODY.replaceFirst("#CREDENTIAL#", escapedCredentials); //$NON-NLS-1$

        //In order to handle the special characters correctly we should quote them before calling methods like String.ReplaceFirst
        String escapedlogonRequestBody = Matcher.quoteReplacement(logonRequestBody);
        // The body is quoted a second time because it now holds the credentials text, which is
        // substituted again at this step.
        request = request.replaceFirst(BODY_TAG, escapedlogonRequestBody);

        return request;
    }

    /**
     * Builds a query with a single queryRequest item that searches ACCOUNT_SEARCH_PATH for all
     * USER_PROPERTIES. The passport goes into the CAM header, and that header goes into the
     * envelope before the body is added.
     */
    public static String getQueryAcctPropertiesRequest(String passport)
    {

        String header = REQUEST_HEADER.replaceFirst(PASSPORT_TAG, passport);
        String request = REQUEST_ENVELOPE.replaceFirst(HEADER_TAG, header);

        // The result is one complete queryRequest item, which becomes the only entry of the
        // requests array.
        String queryItems = getQueryItems(ACCOUNT_SEARCH_PATH, USER_PROPERTIES);
        String queryRequestBody = QUERY_REQUEST_BODY.replaceFirst(QUERY_ITEMS_TAG, queryItems);
        request = request.replaceFirst(BODY_TAG, queryRequestBody);

        return request;
    }

    /**
     * Builds one queryRequest item per search path, each asking for defaultName, in the list's
     * order. For example, two paths give two items in requests, and an empty list gives an empty
     * requests array. A null list throws NullPointerException when the loop starts.
     */
    public static String getQueryPropertyNamesRequest(List<String> memberOf, String passport)
    {
        String header = REQUEST_HEADER.replaceFirst(PASSPORT_TAG, passport);
        String request = REQUEST_ENVELOPE.replaceFirst(HEADER_TAG, header);

        StringBuilder items = new StringBuilder();
        // Each group gets its own query item, so their results come back as separate QueryResult
        // entries.
        for (String searchPath:memberOf)
        {
            String queryItems = getQueryItems(searchPath, MEMBERSHIP_PROPERTIES);
            items.append(queryItems);
        }

        // The joined items and the body are quoted before replaceFirst, so a '$' or '\' in a
        // search path stays literal text.
        String queryRequestBody = QUERY_REQUEST_BODY.replaceFirst(QUERY_ITEMS_TAG, Matcher.quoteReplacement(items.toString()));
        request = request.replaceFirst(BODY_TAG, Matcher.quoteReplacement(queryRequestBody));

        return request;
    }
    
    /**
     * Builds a getIdentity request: the passport header is filled the same way as in the query
     * builders, and the body is the fixed REQUEST_BODY_GETIDENTITY.
     */
    public static String getIdentityRequest(String passport) {
    	
    	String header = REQUEST_HEADER.replaceFirst(PASSPORT_TAG, passport);
    	String request = REQUEST_ENVELOPE.replaceFirst(HEADER_TAG, header);
    	
    	request = request.replaceFirst(BODY_TAG, REQUEST_BODY_GETIDENTITY);
    	return request;
    }

    /**
     * Builds one queryRequest item. The search path is substituted quoted, then each property is
     * wrapped in ITEM_ELEMENT and the pieces are joined in array order. For example,
     * {"defaultName"} yields one propEnum item with text defaultName placed inside properties.
     */
    private static String getQueryItems(String searchPath, String[] properties)
    {
        StringBuilder items = new StringBuilder();

        // set the search path
        String queryItem = QUERY_ITEM.replaceFirst("#SEARCH_PATH#", Matcher.quoteReplacement(searchPath)); //$NON-NLS-1$

        // add each property into the items element
        for (String property: properties)
        {
            // The property name is substituted without quoting; the arrays passed here hold plain
            // names with no '$' or '\'.
            String item = ITEM_ELEMENT.replaceFirst("#PROPERTY#", property); //$NON-NLS-1$
            items.append(item);
        }

        // set the items into the query item
        queryItem = queryItem.replaceFirst("#PROPERTIES#", items.toString());     //$NON-NLS-1$

        return queryItem;
    }

    /**
     * Converts a request string into UTF-8 bytes, parses it with DocumentHelper and returns the
     * document's root element, which is SOAP-ENV:Envelope for the strings built above. Both
     * failure types are rethrown as InvalidRequestException with the same message key, naming
     * CAMStandAloneServlet as the source.
     */
    public static Element getRequestSoapEnvelope(String request) throws InvalidRequestException
    {
        Document doc = null;

        try
        {
            // parse the request
            InputStream requestStream = new ByteArrayInputStream(request.getBytes("UTF-8")); //$NON-NLS-1$
            // The parser is given a byte stream, so the string is encoded first.
            doc = DocumentHelper.parse(requestStream);
        }
        catch (UnsupportedEncodingException e)
        {
            // Every Java platform must support UTF-8, so this branch is not reached on a standard
            // runtime.
            throw new InvalidRequestException(
                    CAMStandAloneServlet.class.toString(),
                    new Message("AAA_REQ_E_ERROR_PARSING_REQUEST"), //$NON-NLS-1$
                    e);
        }
        catch (DocumentException e)
        {
            // Reached when the string is not well-formed XML, for example when credentials text
            // holds unbalanced tags.
            throw new InvalidRequestException(
                    CAMStandAloneServlet.class.toString(),
                    new Message("AAA_REQ_E_ERROR_PARSING_REQUEST"), //$NON-NLS-1$
                    e);
        }

        // get the soap envelope element
        Element soapEnvelope = doc.getRootElement();

        return soapEnvelope;
    }

    /**
     * Wraps the envelope and stores four entries under fixed keys: the latest SOAP action,
     * authRequest set to TRUE, legacyRequest set to FALSE, and the envelope element itself under
     * requestElement, so later steps can read it back from the context.
     */
    public static MessageContextImpl buildMessageContext(Element soapEnvelope) throws SoapFaultException
    {
        // create the message context
        MessageContextImpl messageContext = new MessageContextImpl(soapEnvelope);

        // associate the soap action with this message
        messageContext.put(
                "com.ibm.norbevia.camaaa.internal.common.handler.message.soapAction", //$NON-NLS-1$
                NorbeviaOMBridgeSoapAction.getLatestSoapAction());

        // make sure the request is treated as an authentication request
        messageContext.put(
                "com.ibm.norbevia.camaaa.internal.common.service.authRequest", //$NON-NLS-1$
                Boolean.TRUE);

        // Explicitly stored as FALSE instead of being left unset.
        messageContext.put(
                "com.ibm.norbevia.camaaa.internal.common.service.legacyRequest", //$NON-NLS-1$
                Boolean.FALSE);

        // put the soap envelope element in the message context and we will be able to
        // create it back later when needed
        messageContext.put(
                "com.ibm.norbevia.camaaa.internal.common.service.requestElement", //$NON-NLS-1$
                soapEnvelope);

        return messageContext;
    }
}
