/*
 * Checks which parts of a caller's servlet request RESTClient passes on to the platform it calls.
 * A JDK HttpServer on a free port records the headers of each request and answers with a fixed
 * JSON folder. A dynamic proxy plays the caller's request with fixed headers, two cookies and a
 * context path. The factory's startup and shutdown bracket the client's use. The second call, in
 * trusted mode, must carry a token that verifies to the service name given.
 */
package com.ibm.bi.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.Test;

import com.ibm.bi.json.JsonObject;
import com.ibm.bi.platform.commons.crypto.JCAMCrypto;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

/** RESTClient calls a local HTTP endpoint with the headers and cookies of the caller's request. */
class RESTClientTest {

    /**
     * Written on the server's handler thread and read on the test thread, hence volatile.
     */
    private volatile Headers received;

    @Test
    void passesTheCallersSessionOn() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/api/", exchange -> {
            received = exchange.getRequestHeaders();
            byte[] body = "{\"name\":\"folder 90\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length is sent up front, so the body must be written in full before close ends
            // the exchange.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        RESTClientFactory factory = RESTClientFactory.getInstance();
        factory.startup();
        try {
            // x-ca-endpoint is the base that the relative path "folders/90" is resolved against.
            Map<String, String> headers = Map.of(
                    "x-ca-endpoint", "http://localhost:" + server.getAddress().getPort() + "/api/",
                    "Accept-Language", "fr",
                    "X-BI-Forwarded-For", "auth",
                    "X-Forwarded-Host", "proxy.example");
            // The proxy answers only these methods; any other returns null.
            HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {HttpServletRequest.class}, (p, m, a) -> {
                        switch (m.getName()) {
                            case "getHeaderNames": return Collections.enumeration(headers.keySet());
                            case "getHeader": return headers.get(a[0]);
                            case "getHeaders": return Collections.enumeration(List.of(headers.get(a[0])));
                            case "getCookies": return new Cookie[] {new Cookie("cam_passport", "P1"), new Cookie("XSRF-TOKEN", "T1")};
                            case "getContextPath": return "/reports";
                            default: return null;
                        }
                    });
            RESTClient client = factory.getClient(request);

            JsonObject folder = client.getResource("folders/90", "application/json");
            assertEquals("folder 90", folder.getString("name"));
            assertTrue(received.getFirst("Cookie").contains("cam_passport=P1"), received.getFirst("Cookie"));
            assertTrue(received.getFirst("Cookie").contains("XSRF-TOKEN=T1"));
            // The XSRF-TOKEN cookie's value is echoed in the X-XSRF-TOKEN header.
            assertEquals("T1", received.getFirst("X-XSRF-TOKEN"));
            assertEquals("fr", received.getFirst("Accept-Language"));
            // The context path, without its slash, is put before the incoming value.
            assertEquals("reports,auth", received.getFirst("X-BI-Forwarded-For"));
            assertNull(received.getFirst("X-Forwarded-Host"));

            // a trusted client sends a CAM trust token that names its service
            assertTrue(client.makeTrusted("XQE"));
            // Called without a type, the result is compared with 200.
            assertEquals(200, client.getResource("folders/90"));
            assertEquals("XQE", JCAMCrypto.createTrustedRequestSession()
                    .getServiceIDAndVerifyToken(received.getFirst("X-CA-Authorization")));
            client.close();
        } finally {
            // Runs even when an assertion fails, so the port and the factory are released.
            factory.shutdown();
            server.stop(0);
        }
    }
}
