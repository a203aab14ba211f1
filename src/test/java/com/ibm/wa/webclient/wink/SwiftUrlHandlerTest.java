/*
 * Serves both the auth endpoint and the storage path from one loopback server, then reads a swift:
 * URI through a Wink RestClient configured with SwiftUrlHandler and checks, in order, the two
 * requests it makes. The auth answer returns a token and a storage URL that points back at the
 * same server. The second request's path and headers therefore show how the handler used both.
 */
package com.ibm.wa.webclient.wink;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.wink.client.ClientConfig;
import org.apache.wink.client.RestClient;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

class SwiftUrlHandlerTest {

    @Test
    void theDataRequestCarriesTheTokenButNotTheAuthUserAndKey() throws Exception {
        Queue<String> requests = new ConcurrentLinkedQueue<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The port is bound when create returns, so the base URL can be built before start and
        // used inside the handler.
        String base = "http://localhost:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            // Each record is the path followed by the user, key and token headers; a header that
            // was not sent shows up as null in the string.
            requests.add(exchange.getRequestURI().getPath() + " " + exchange.getRequestHeaders().getFirst("X-Auth-User")
                    + " " + exchange.getRequestHeaders().getFirst("X-Auth-Key") + " " + exchange.getRequestHeaders().getFirst("X-Auth-Token"));
            // Only auth requests get the token and storage URL headers, while every response
            // carries the same data body.
            if (exchange.getRequestURI().getPath().startsWith("/auth")) {
                exchange.getResponseHeaders().add("X-Auth-Token", "tk1");
                exchange.getResponseHeaders().add("X-Storage-Url", base + "/v1/AUTH_test");
            }
            byte[] body = "data".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            RestClient client = new RestClient(new ClientConfig().handlers(new SwiftUrlHandler(base + "/auth/v1.0", "test:tester", "testing")));
            assertEquals("data", client.resource("swift:/docs/a.txt").get(String.class));
            // The first request sends user and key with no token; the second goes to the storage
            // URL plus the URI's path and carries only the token.
            assertEquals(List.of("/auth/v1.0 test:tester testing null", "/v1/AUTH_test/docs/a.txt null null tk1"), List.copyOf(requests));
        } finally {
            server.stop(0);
        }
    }
}
