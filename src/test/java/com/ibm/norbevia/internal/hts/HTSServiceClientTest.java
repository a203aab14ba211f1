/*
 * Tests HTSServiceAPI against a JDK HttpServer that listens on a free localhost port under /hts.
 * Before each test the server is started; its handler appends each request's SOAPAction header and
 * body to received, and answers with the answer string, gzipped when gzip is set. Each test builds
 * XmlBeans requests from JSON with jsonToXBeanRequest, sets answer, and only then calls invoke. It
 * then checks what reached the server and what came back.
 */
package com.ibm.norbevia.internal.hts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import javax.xml.namespace.QName;

import org.apache.commons.httpclient.HttpClient;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.norbevia.internal.hts.externalAPI.HTSServiceAPI;
import com.ibm.norbevia.internal.hts.externalAPI.HTSServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ClaimDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateDocument;
import com.sun.net.httpserver.HttpServer;

/** HTSServiceAPI turns JSON into WS-HT requests, and posts them to a local endpoint. */
class HTSServiceClientTest
{
    /**
     * SOAP 1.1 envelope whose %s is filled with the Body's content, so each test picks its own
     * response payload.
     */
    private static final String ENVELOPE = "<e:Envelope xmlns:e=\"http://schemas.xmlsoap.org/soap/envelope/\"><e:Body>%s</e:Body></e:Envelope>";

    /**
     * These fields are shared between the test thread and the server's handler thread; answer and
     * gzip must be set before invoke, and JUnit creates a new instance per test, so gzip starts
     * false.
     */
    private HttpServer server;
    private final List<String> received = new ArrayList<String>();
    private String answer;
    private boolean gzip;

    @BeforeEach
    void start() throws Exception
    {
        // Port 0 lets the system pick a free port, which api() reads back from getAddress; a
        // backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/hts", exchange -> {
            // Records "<SOAPAction> <body>"; tests split the two parts at the first '<'.
            received.add(exchange.getRequestHeaders().getFirst("SOAPAction") + " "
                + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A test that invokes without setting answer makes the handler throw a
            // NullPointerException here.
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            if (gzip)
            {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                // Closing the GZIP stream writes its trailer, so toByteArray must come after the
                // try block.
                try (GZIPOutputStream out = new GZIPOutputStream(zipped))
                {
                    out.write(body);
                }
                body = zipped.toByteArray();
                exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            }
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            // The fixed length tells the server to send Content-Length; it must match the gzipped
            // size when gzip is set, and the call must precede writing the body.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(body);
            }
        });
        server.start();
    }

    @AfterEach
    void stop()
    {
        server.stop(0);
    }

    private HTSServiceAPI api()
    {
        return new HTSServiceAPI(new HttpClient(), "http://localhost:" + server.getAddress().getPort() + "/hts");
    }

    @Test
    void claimIsPostedAndTheResponseBodyReturned() throws Exception
    {
        HTSServiceAPI api = api();
        // The suffixed keys taskid_0 and taskid_1 each produce their own claim request.
        XmlObject[] requests = api.jsonToXBeanRequest("{\"action\":\"claim\",\"taskid_0\":\"t1\",\"taskid_1\":\"t2\"}");
        assertEquals(2, requests.length);
        String ids = ((ClaimDocument) requests[0]).getClaim().getIdentifier() + ((ClaimDocument) requests[1]).getClaim().getIdentifier();
        // The two requests may come back in either order, so both concatenations are accepted.
        assertTrue(ids.equals("t1t2") || ids.equals("t2t1"), ids);

        answer = String.format(ENVELOPE, "<r:claimResponse xmlns:r=\"http://www.example.org/WS-HT/api/xsd\"/>");
        XmlObject[] responses = api.invoke(null, requests);

        // invoke posts once per request, so two requests give two recorded POSTs.
        assertEquals(2, received.size());
        String sent = received.get(1);
        assertTrue(sent.startsWith("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1 <"), sent);
        // Cutting at the first '<' drops the SOAPAction prefix and leaves only the envelope XML.
        XmlCursor claim = XmlObject.Factory.parse(sent.substring(sent.indexOf('<'))).newCursor();
        // From the document start the cursor steps to Envelope, then to Body, then to Body's first
        // child, the claim element.
        claim.toFirstChild();
        claim.toChild(new QName("http://schemas.xmlsoap.org/soap/envelope/", "Body"));
        claim.toFirstChild();
        assertEquals(new QName("http://www.example.org/WS-HT/api/xsd", "claim"), claim.getName());
        // The second POST carries requests[1]; with two-character ids, "t1t2".substring(2) gives
        // "t2", its identifier.
        assertEquals(ids.substring(2), claim.getTextValue().trim());
        assertEquals("claimResponse", responses[0].getDomNode().getFirstChild().getLocalName());
    }

    @Test
    void createTaskRequestIsBuiltFromJsonAndPosted() throws Exception
    {
        String owners = "{\"organizationalEntities\":[{\"token\":\"u:ann\"},{\"token\":\"g:sales\",\"isGroup\":\"true\"}]}";
        // events is a JSON string that holds escaped JSON; its COMPLETE_DEADLINE entry becomes
        // notifyNotCompleted, as checked below.
        String json = "{\"action\":\"createGenericTask\",\"priority\":\"2\",\"subject\":\"Check the report\","
            + "\"message_text\":\"Totals look low\",\"message_HTML\":\"Totals look &lt;b&gt;low&lt;/b&gt;\","
            + "\"dueDate\":\"2026-12-31\",\"folderId\":\"INBOX\",\"potentialOwnerList\":" + owners
            + ",\"stakeholderList\":" + owners + ",\"businessAdministratorList\":{\"logicalPeopleGroup\":\"Admins\"},"
            + "\"events\":\"{\\\"COMPLETE_DEADLINE\\\":\\\"INDIVIDUAL_SUBSCRIBE\\\"}\"}";
        HTSServiceAPI api = api();
        XmlObject[] requests = api.jsonToXBeanRequest(json);
        String request = requests[0].xmlText();
        assertTrue(request.startsWith("<createGenericManualTask>"), request);
        assertTrue(request.contains("<_1:priority>2</_1:priority>"), request);
        // A token with isGroup "true" becomes ws:group; a token without it becomes ws:user.
        assertTrue(request.contains("<ws:user>u:ann</ws:user>") && request.contains("<ws:group>g:sales</ws:group>"), request);
        assertTrue(request.contains("<_1:subject>Check the report</_1:subject>"), request);
        assertTrue(request.contains("<_1:notifyNotCompleted>INDIVIDUAL_SUBSCRIBE</_1:notifyNotCompleted>"), request);

        answer = String.format(ENVELOPE, "<taskId>42</taskId>");
        XmlObject[] responses = api.invoke(null, requests);
        assertTrue(received.get(0).contains("<createGenericManualTask>"), received.get(0));
        // The returned object holds the Body's content, so its text is the taskId value.
        assertEquals("42", responses[0].newCursor().getTextValue());
    }

    @Test
    void assignDelegatesToTheEntity() throws Exception
    {
        XmlObject[] requests = api().jsonToXBeanRequest("{\"action\":\"assign\",\"taskid\":\"t1\",\"entity\":\"u:ann\"}");
        assertEquals("u:ann", ((DelegateDocument) requests[0]).getDelegate().getOrganizationalEntity().getUsersArray(0).getUserArray(0));
    }

    @Test
    void aGzipResponseIsDecompressed() throws Exception
    {
        gzip = true;
        answer = String.format(ENVELOPE, "<taskId>42</taskId>");
        HTSServiceAPI api = api();
        // A plain taskid key, with no suffix, yields a single claim request.
        XmlObject[] responses = api.invoke(null, api.jsonToXBeanRequest("{\"action\":\"claim\",\"taskid\":\"t1\"}"));
        assertEquals("42", responses[0].newCursor().getTextValue());
    }

    @Test
    void aSoapFaultBecomesAnException() throws Exception
    {
        // The fault is sent with HTTP 200, so invoke has to detect it from the body itself; its
        // faultstring must appear in the exception message.
        answer = String.format(ENVELOPE, "<e:Fault><faultcode>e:Server</faultcode><faultstring>task t9 not found</faultstring></e:Fault>");
        HTSServiceAPI api = api();
        HTSServiceException e = assertThrows(HTSServiceException.class,
            () -> api.invoke(null, api.jsonToXBeanRequest("{\"action\":\"claim\",\"taskid\":\"t9\"}")));
        assertTrue(e.getMessage().contains("task t9 not found"), e.getMessage());
    }
}
