/*
 * Builds a request that has only a user session ID in its CAM header, and checks that an expired
 * ID is refused.
 */
package com.ibm.norbevia.camaaa.internal.auth;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.ibm.norbevia.camaaa.internal.auth.exception.UnrecoverableException;
import com.ibm.norbevia.camaaa.internal.common.MessageContextImpl;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;

import java.nio.charset.StandardCharsets;

import org.dom4j.DocumentHelper;
import org.junit.jupiter.api.Test;

/** The user session ID of a request without a passport is checked against its timeout. */
class UserSessionManagerTest
{
    @Test
    void timedOutUserSessionIsRefused() throws Exception
    {
        CAMFactory factory = new CAMFactory("CAMAAA");
        // The ID is generated by the same factory that later checks it, and its bytes are turned
        // into ASCII text for the header.
        String timedOut = new String(factory.createUserSessionIDSession().generateUserSessionID(0), StandardCharsets.US_ASCII);
        // The pause lets time pass between generating the ID and checking it.
        Thread.sleep(5);
        MessageContext context = new MessageContextImpl(DocumentHelper.parseText("<SOAP-ENV:Envelope"
            + " xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:bus=\"http://developer.norbevia.com/schemas/bibus/3/\">"
            + "<SOAP-ENV:Header><bus:biBusHeader><CAM><userSessionID>" + timedOut + "</userSessionID></CAM></bus:biBusHeader>"
            + "</SOAP-ENV:Header><SOAP-ENV:Body><bus:logon/></SOAP-ENV:Body></SOAP-ENV:Envelope>").getRootElement());
        // The refusal comes as an UnrecoverableException, not as a new ID.
        assertThrows(UnrecoverableException.class, () -> UserSessionManager.generateUserSessionID(factory, context, 7));
    }
}
