/*
 * Checks policy evaluation end to end against a local identity service. startIdentityService runs
 * an HTTP server that copies the request's SOAP header into its reply and answers getIdentity with
 * an account CAMID built from the passport id, plus the fixed group readers. The test connects the
 * access control module to that server through a cached identity provider. It builds a policy from
 * two items and writes it out, then reads it into a second Policy. Decisions are asked of the
 * read-back copy, so evaluation runs on the serialized form.
 */
package com.ibm.norbevia.camaaa.internal.accesscontrol;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;
import com.ibm.norbevia.camaaa.internal.common.util.CAMAAServiceHttpCommunicator;
import com.ibm.norbevia.internal.camaaa.accesscontrol.Identity;
import com.ibm.norbevia.internal.camaaa.accesscontrol.Policy;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.dom4j.Element;
import org.junit.jupiter.api.Test;

class PolicyEvaluationTest {

    static final String ENV = "xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"";
    static final String BUS = "xmlns:bus=\"http://developer.norbevia.com/schemas/bibus/3/\"";

    /** A query service that answers getIdentity with the caller's account and its group. */
    static HttpServer startIdentityService() throws Exception {
        // Port 0 lets the system pick a free port; callers read the bound one back from
        // getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/p2pd/servlet/dispatch", exchange -> {
            String reply;
            try {
                Element request = DocumentHelper.parse(exchange.getRequestBody()).getRootElement();
                Element header = request.element("Header");
                // The passport id is found three levels below the Header
                // (biBusHeader/CAM/CAMPassport) by local name, so prefixes do not matter; for
                // soapHeader("alice") this yields alice and the reply names CAMID("LDAP:u:alice").
                String user = header.valueOf("*/*/*[local-name()='CAMPassport']/*[local-name()='id']");
                // The request's Header is echoed into the reply before the Body, and every
                // identity carries the readers group whatever the account.
                reply = "<SOAP-ENV:Envelope " + ENV + ">" + header.asXML() + "<SOAP-ENV:Body><bus:getIdentityResponse "
                        + BUS + "><result><self><item>CAMID(\"LDAP:u:" + user + "\")</item>"
                        + "<item>CAMID(\"LDAP:g:readers\")</item></self></result></bus:getIdentityResponse>"
                        + "</SOAP-ENV:Body></SOAP-ENV:Envelope>";
            } catch (Exception e) {
                // A parse failure still gets status 200, but with an HTML page in place of a SOAP
                // envelope.
                reply = "<html>" + e + "</html>";
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            // The exact byte count is declared as the content length, so the whole array must be
            // written before the stream closes.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    static Element soapHeader(String passportId) throws Exception {
        return DocumentHelper.parseText("<SOAP-ENV:Header " + ENV + "><bus:biBusHeader " + BUS + "><CAM><CAMPassport><id>"
                + passportId + "</id></CAMPassport></CAM></bus:biBusHeader></SOAP-ENV:Header>").getRootElement();
    }

    static String policyItem(String camId, String permission, String access) {
        return "<item><securityObject><searchPath><value>" + camId + "</value></searchPath></securityObject>"
                + "<permissions><item><name>" + permission + "</name><access>" + access + "</access></item>"
                + "</permissions></item>";
    }

    static Element policies(String items) throws Exception {
        return DocumentHelper.parseText("<bus:policies " + BUS + "><value>" + items + "</value></bus:policies>")
                .getRootElement();
    }

    @Test
    void groupGrantedReadPassesReadAndFailsWrite() throws Exception {
        HttpServer server = startIdentityService();
        AccessControlModuleImpl module = AccessControlModuleImpl.getInstance();
        try {
            // The URL uses the port the server actually bound, with the same context path the
            // handler was registered on.
            URL url = new URL("http://localhost:" + server.getAddress().getPort() + "/p2pd/servlet/dispatch");
            // initialize must run before getPolicy and getIdentity; terminate and server.stop sit
            // in finally so the module and port are released even when an assertion fails.
            module.initialize(CCLConfigurationFactory.getInstance(),
                    new CAMCachedIdentityProvider(new CAMAAServiceHttpCommunicator(url, 2), 60));

            Policy created = module.getPolicy();
            created.init(policies(policyItem("CAMID(\"LDAP:g:readers\")", "read", "grant")
                    + policyItem("CAMID(\"LDAP:u:mallory\")", "read", "deny")));
            ByteArrayOutputStream blob = new ByteArrayOutputStream();
            // Writing the policy out and reading it into a fresh Policy means the assertions check
            // the stored form, not only what init built in memory.
            created.writeTo(blob);
            Policy policy = module.getPolicy();
            policy.readFrom(new ByteArrayInputStream(blob.toByteArray()));

            // alice's identity holds her account and the readers group, so read is granted through
            // the group item alone, and write has no item at all.
            Identity alice = module.getIdentity(soapHeader("alice"));
            assertTrue(policy.isAccessGranted(alice, "read"));
            assertFalse(policy.isAccessGranted(alice, "write"));
            // a deny for the account wins over its group's grant
            assertFalse(policy.isAccessGranted(module.getIdentity(soapHeader("mallory")), "read"));
        } finally {
            module.terminate();
            server.stop(0);
        }
    }
}
