/*
 * Drives CAMAAServiceHttpCommunicator against a local HTTP server that echoes the SOAP action and
 * the length of the request body. The single test checks three things in order. A normal request
 * gets a parsed reply, and an HTML reply becomes a LocalizableException with the server
 * communication error. After terminate, requests throw IllegalStateException, so that step must
 * come last.
 */
package com.ibm.norbevia.camaaa.internal.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.dom4j.Document;
import org.junit.jupiter.api.Test;

class CAMAAServiceHttpCommunicatorTest {

    @Test
    void postsSoapRequestAndParsesReply() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/p2pd/servlet/dispatch", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The server returns the action it received as an attribute, so the test can see what
            // the communicator sent in its SOAPAction header.
            String action = exchange.getRequestHeaders().getFirst("soapaction");
            // Any body containing <html gets an HTML page back instead of SOAP; for the
            // 42-character logon envelope the answer text is 42.
            String reply = body.contains("<html") ? "<html><body>Not here</body></html>"
                    : "<Envelope><Body><answer action=\"" + action + "\">" + body.length() + "</answer></Body></Envelope>";
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            // The reply is labelled as XML even for the HTML page, so the error has to come from
            // the content rather than the header.
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        CAMAAServiceHttpCommunicator communicator = new CAMAAServiceHttpCommunicator(
                new URL("http://localhost:" + server.getAddress().getPort() + "/p2pd/servlet/dispatch"), 2);
        try {
            String request = "<Envelope><Body><logon/></Body></Envelope>";
            Document reply = communicator.processSoapRequest(request, "http://developer.norbevia.com/logon");
            assertEquals("http://developer.norbevia.com/logon", reply.valueOf("/Envelope/Body/answer/@action"));
            assertEquals(String.valueOf(request.length()), reply.valueOf("/Envelope/Body/answer"));

            // an HTML page in place of a SOAP reply is a communication error
            LocalizableException e = assertThrows(LocalizableException.class,
                    () -> communicator.processSoapRequest("<html/>", "logon"));
            assertEquals(new Message("AAA_SYS_E_SERVER_COMMUNICATION_ERROR"), e.getLocalizableMessage());

            // After terminate the next request must fail with IllegalStateException instead of
            // reaching the server.
            communicator.terminate();
            assertThrows(IllegalStateException.class, () -> communicator.processSoapRequest(request, "logon"));
        } finally {
            server.stop(0);
        }
    }
}
