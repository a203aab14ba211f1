/*
 * Starts a BI server with a dependency store route and points a DependencyService at it through a
 * proxied servlet request. It then takes one dependency record through post, get and delete. The
 * REST client factory is started before the service is used. It is shut down, and the server
 * stopped, in finally.
 */
package com.ibm.bi.platform.moser.core.rest.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ibm.bi.rest.RESTClientConfig;
import com.ibm.bi.rest.RESTClientFactory;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import org.junit.jupiter.api.Test;
import stubs.bibus.BiServer;
import stubs.bibus.DependencyStoreRoute;

/**
 * The REST services' base (BaseService, BaseRESTService) against the BI server stand-in: the
 * dependencies of an ETag are posted (the ETag is the created resource's id), read back and
 * deleted, after which they are gone.
 */
class DependencyServiceTest {

    @Test
    void keepsReadsAndDeletesTheDependenciesOfAnEtag() throws Exception {
        BiServer server = new BiServer();
        DependencyStoreRoute.addTo(server);
        // listen(0) returns the base URL of the started server. That URL reaches the service as
        // the x-ca-endpoint header of the request below.
        String url = server.listen(0);
        RESTClientFactory factory = RESTClientFactory.getInstance();
        factory.startup();
        try {
            Map<String, String> headers = Map.of("x-ca-endpoint", url);
            // The request is a dynamic proxy that answers only the methods handled in the switch:
            // headers from the map, no cookies, and the context path /moser. Every other method
            // returns null, so a call to one that returns a primitive would fail on unboxing with
            // a NullPointerException.
            HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {HttpServletRequest.class}, (p, m, a) -> {
                        switch (m.getName()) {
                            case "getHeaderNames": return Collections.enumeration(headers.keySet());
                            case "getHeader": return headers.get(a[0]);
                            case "getHeaders": return Collections.enumeration(List.of(headers.get(a[0])));
                            case "getCookies": return new Cookie[0];
                            case "getContextPath": return "/moser";
                            default: return null;
                        }
                    });
            DependencyService service = new DependencyService(new RESTClientConfig(request));
            JSONObject dependencies = new JSONObject();
            JSONObject cm = new JSONObject();
            // cmDependencies maps an object id to a long. The value must come back as a Long 4,
            // since assertEquals compares it with the boxed 4L.
            cm.put("i1A2B3C", 4L);
            dependencies.put("cmDependencies", cm);
            dependencies.put("cmMissingDependencies", new JSONArray());

            // The returned ETag is the key used for the later get and delete.
            String etag = service.postDependency(dependencies);

            assertNotNull(etag);
            assertEquals(4L, ((JSONObject) service.getDependencies(etag).get("cmDependencies")).get("i1A2B3C"));
            assertEquals(204, service.deleteDependency(etag).getResponseCode());
            // After the 204 delete, reading the same ETag gives null.
            assertNull(service.getDependencies(etag));
        } finally {
            factory.shutdown();
            server.stop();
        }
    }
}
