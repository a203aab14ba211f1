/*
 * Runs the QueryCM handler on a query request while CMAccessor is swapped for a fake that answers
 * every call with a fixed content manager response. It then reads the first object of the
 * handler's QueryResponse. queryAccount builds that response around one item's XML, so each test
 * controls exactly which properties the account carries and checks how the handler maps them.
 */
package com.ibm.norbevia.camaaa.internal.admin.handler;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.norbevia.camaaa.internal.admin.soap.Account;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResponse;
import com.ibm.norbevia.camaaa.internal.common.MessageContextImpl;
import com.ibm.norbevia.camaaa.internal.common.handler.CMAccessor;
import com.ibm.norbevia.camaaa.internal.common.handler.ICMAccessor;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelope;

import java.util.Set;

import org.dom4j.DocumentHelper;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The handler sends a query on to the content manager and reads the objects it answers. */
class QueryCMTest
{
    /**
     * SOAP envelope whose body is filled in by String.format; it declares the xsi and bus prefixes
     * that the item XML uses in xsi:type.
     */
    private static final String ENVELOPE = "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
        + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:bus=\"http://developer.norbevia.com/schemas/bibus/3/\">"
        + "<SOAP-ENV:Body>%s</SOAP-ENV:Body></SOAP-ENV:Envelope>";

    @AfterEach
    void resetAccessor()
    {
        // CMAccessor holds a shared instance, so the fake is removed after each test to keep it
        // from reaching other tests.
        CMAccessor.setInstance(null);
    }

    /** The first object that the handler reads from the given content manager answer to a query of accounts. */
    private static Account queryAccount(String item) throws Exception
    {
        String answer = String.format(ENVELOPE, "<bus:queryResponse><result><item><result>" + item
            + "</result></item></result></bus:queryResponse>");
        // Both invoke overloads return the answer whatever the request, so whichever one the
        // handler calls sees the same objects.
        CMAccessor.setInstance(new ICMAccessor()
        {
            public String invoke(String theSoapRequest)
            {
                return answer;
            }

            public String invoke(String theSoapRequest, String theContext, Set<String> theParameters)
            {
                return answer;
            }
        });
        // The request is a query for accounts, matching the kind of object the answer returns.
        MessageContext context = new MessageContextImpl(DocumentHelper.parseText(String.format(ENVELOPE,
            "<bus:query><bus:requests><item><search>CAMID(\"ns\")//account</search></item></bus:requests></bus:query>"))
            .getRootElement());
        QueryCM handler = new QueryCM();
        // init runs before handleMessage, here with no configuration.
        handler.init(null);
        handler.handleMessage(context);
        // The handler's reply is read from the context under SOAP_RESPONSE.
        QueryResponse response = (QueryResponse) ((SoapEnvelope) context.get(MessageContext.SOAP_RESPONSE)).getBody().getBodyEntry();
        return (Account) response.getResult()[0].getAll()[0];
    }

    @Test
    void accountPropertiesAreReadFromTheirValues() throws Exception
    {
        Account account = queryAccount("<item xsi:type=\"bus:account\"><searchPath><value>CAMID(\"ns:u:joe\")</value></searchPath>"
            + "<email><value>joe@example.com</value></email><pagerPhone><value>555</value></pagerPhone>"
            + "<contentLocale><value>en</value></contentLocale></item>");
        assertEquals("joe@example.com", account.getEmail());
        assertEquals("555", account.getPagerPhone());
        // The contentLocale value becomes a Locale whose language is the given code.
        assertEquals("en", account.getContentLocale().getLanguage());
    }

    @Test
    void accountParametersAreStoredApartFromThePagerPhone() throws Exception
    {
        Account account = queryAccount("<item xsi:type=\"bus:account\"><searchPath><value>CAMID(\"ns:u:joe\")</value></searchPath>"
            + "<pagerPhone><value>555</value></pagerPhone><parameters><value><item><name>region</name><value>"
            + "<item><inclusive>true</inclusive><display>East</display><use>east</use></item>"
            + "<item><inclusive>true</inclusive><display>West</display><use>west</use></item>"
            + "</value></item></value></parameters></item>");
        assertEquals("555", account.getPagerPhone());
        // Each option's use value, not its display text, becomes a value of the region parameter,
        // in order, while the pager phone keeps its own value.
        assertArrayEquals(new String[] {"east", "west"}, account.getParameterValue("region"));
    }
}
