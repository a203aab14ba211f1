/*
 * Builds a role selection prompt from sets of role search paths, with CMAccessor replaced by a
 * fake that returns one role, and checks the option shown for it. The option takes its ID from the
 * role's searchPath and its text from the defaultName in that content manager answer.
 */
package com.ibm.norbevia.camaaa.internal.auth.exception;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.norbevia.camaaa.internal.common.handler.CMAccessor;
import com.ibm.norbevia.camaaa.internal.common.handler.ICMAccessor;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeRequestImpl;

import java.util.Set;

import org.dom4j.DocumentHelper;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The role prompt that asks a user to choose among the roles of a passport. */
class RoleSelectionExceptionFactoryTest
{
    private static final String ENVELOPE = "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
        + " xmlns:bus=\"http://developer.norbevia.com/schemas/bibus/3/\"><SOAP-ENV:Body>%s</SOAP-ENV:Body></SOAP-ENV:Envelope>";

    @AfterEach
    void resetAccessor()
    {
        // The shared accessor is reset so the fake does not outlive this test.
        CMAccessor.setInstance(null);
    }

    @Test
    void aRoleOptionSubmitsItsSearchPathAndShowsItsName() throws Exception
    {
        String answer = String.format(ENVELOPE, "<bus:queryResponse><queryResult><item><searchPath><value>CAMID(\":Authors\")</value>"
            + "</searchPath><defaultName><value>Authors</value></defaultName></item></queryResult></bus:queryResponse>");
        // Both invoke overloads give the same answer, whichever of them the factory uses.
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
        SoapEnvelopeRequestImpl request = new SoapEnvelopeRequestImpl(DocumentHelper.parseText(String.format(ENVELOPE,
            "<bus:query><bus:requests><item><search>CAMID(\":\")</search></item></bus:requests></bus:query>")).getRootElement());
        // The same role is in both sets, and the prompt marks its option as selected by default.
        UserRecoverableException prompt = RoleSelectionExceptionFactory.createRoleSelectionException(
            Set.of("CAMID(\":Authors\")"), Set.of("CAMID(\":Authors\")"), request);
        SelectOption option = prompt.getDisplayObjects()[0].getOptions()[0];
        assertEquals("CAMID(\":Authors\")", option.getID());
        assertEquals("Authors", option.getValue());
        assertTrue(option.isSelectedByDefault());
    }
}
