/*
 * Starts a loopback HTTP server that records each request and answers with queued status codes,
 * then points a WAApplicationClient at it through gateway and transaction headers to check
 * retries, error reporting and disposal. Before each test the client is created and initialized
 * with a small server-error retry delay. After each test it is disposed and the server is stopped.
 * Each test fills statuses before calling, because the handler takes one status per request and
 * falls back to 200 once the queue is empty.
 */
package com.ibm.wa.webclient;

import static org.junit.jupiter.api.Assertions.*;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.ws.rs.core.Response;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.wa.webclient.util.WatsonHeaders;
import com.sun.net.httpserver.HttpServer;

class WAApplicationClientTest {

    /** Status codes the local endpoint answers with, one a request; 200 once they run out. */
    private final Queue<Integer> statuses = new ConcurrentLinkedQueue<>();
    /**
     * Holds one entry per request, made of the path plus the ba-transaction header, in arrival
     * order; a concurrent queue is used because the handler runs on a server thread, not the test
     * thread.
     */
    private final Queue<String> requests = new ConcurrentLinkedQueue<>();
    private HttpServer server;
    private WAApplicationClient client;

    @BeforeEach
    void start() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress when the
        // gateway header is built.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath() + " " + exchange.getRequestHeaders().getFirst("ba-transaction"));
            Integer status = statuses.poll();
            // The body tells a queued error answer (busy) from the default success (rows=42), so
            // the assertions can see which response reached the caller.
            byte[] body = (null == status ? "rows=42" : "busy").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(null == status ? 200 : status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();

        // The asserted request paths show that the client puts the lbpath /gw and its import/
        // prefix in front of each resource URI.
        String gateway = "location=http://localhost:" + server.getAddress().getPort() + ";lbpath=/gw";
        Map<String, List<String>> headers = Map.of(WatsonHeaders.BA_WATSON_GATEWAY, List.of(gateway),
                WatsonHeaders.BA_TRANSACTION, List.of("id=t1"));
        // The property set below starts with the same name, importer, that is passed here.
        client = new WAApplicationClient("importer", "import/", () -> headers);
        Properties config = new Properties();
        config.setProperty("importer.appclient.server-error-retry-delay", "10");
        client.initialize(config);
    }

    @AfterEach
    void stop() {
        client.dispose();
        server.stop(0);
    }

    @Test
    void callsTheEndpointAndRetriesAServerError() throws Exception {
        statuses.add(503);
        // One queued 503 is followed by the default 200, so the client sends the request twice and
        // returns the second body.
        String body = client.handleResponse(client.buildApplicationResource(new URI("jobs/7")).get(), Response.Status.OK, String.class);

        assertEquals("rows=42", body);
        // Both attempts carry the same path and the same transaction id taken from the header
        // supplier.
        assertEquals(List.of("/gw/import/jobs/7 id=t1", "/gw/import/jobs/7 id=t1"), List.copyOf(requests));
    }

    @Test
    void givesUpAfterTheRuleRetriesAndReportsTheStatus() throws Exception {
        // 500 is retried twice: three calls in all, then the error reaches the caller.
        statuses.addAll(List.of(500, 500, 500, 500));
        WAApplicationClientException.ApplicationError error = assertThrows(WAApplicationClientException.ApplicationError.class,
                () -> client.handleResponse(client.buildApplicationResource(new URI("jobs")).get(), Response.Status.OK));
        // The error reports the status and body of the last response it received.
        assertEquals(500, error.getStatusCode());
        assertEquals("busy", error.getBody());
        // Only three requests arrived, so one of the four queued 500s is still left in the queue.
        assertEquals(3, requests.size());

        // Clearing the queue drops that leftover 500, so the next request is answered with the
        // 404.
        statuses.clear();
        statuses.add(404);
        assertThrows(WAApplicationClientException.ApplicationError.class,
                () -> client.handleResponse(client.buildApplicationResource(new URI("jobs")).get(), Response.Status.OK));
        // Just one more request arrived, so the 404 reached the caller without a retry.
        assertEquals(4, requests.size());
    }

    @Test
    void disposeShutsThePooledConnectionsDown() throws Exception {
        // One successful call is made first, so the client has used its connections before
        // dispose.
        client.handleResponse(client.buildApplicationResource(new URI("jobs")).get(), Response.Status.OK);
        client.dispose();
        // the pool is shut down, so no further request gets a connection
        assertThrows(RuntimeException.class, () -> client.buildApplicationResource(new URI("jobs")).get());
        // The call after dispose never reached the server; stop() disposes the client again, so a
        // second dispose must not throw for this test to pass.
        assertEquals(1, requests.size());
    }
}
