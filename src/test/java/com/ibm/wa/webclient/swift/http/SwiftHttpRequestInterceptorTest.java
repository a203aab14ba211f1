/*
 * Puts SwiftCredentials under AuthScope.ANY in a credentials provider held by an HTTP context,
 * then runs the interceptor on a bare GET for the auth path and expects the credentials' user and
 * key as X-Auth-User and X-Auth-Key.
 */
package com.ibm.wa.webclient.swift.http;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.apache.http.auth.AuthScope;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.message.BasicHttpRequest;
import org.apache.http.protocol.BasicHttpContext;
import org.junit.jupiter.api.Test;

class SwiftHttpRequestInterceptorTest {

    @Test
    void addsTheAuthHeadersToTheAuthRequestOnANonDefaultPort() throws Exception {
        BasicCredentialsProvider provider = new BasicCredentialsProvider();
        provider.setCredentials(AuthScope.ANY, new SwiftCredentials("test:tester", "testing", "http://swift.local:8080/auth/v1.0"));
        BasicHttpContext context = new BasicHttpContext();
        // CREDS_PROVIDER is the context attribute under which Apache HttpClient 4 keeps the
        // credentials provider.
        context.setAttribute(ClientContext.CREDS_PROVIDER, provider);

        // the Host header that the client sends for http://swift.local:8080/auth/v1.0
        BasicHttpRequest request = new BasicHttpRequest("GET", "/auth/v1.0");
        // The Host value keeps the non-default port, which is the case named by the test.
        request.addHeader("Host", "swift.local:8080");
        new SwiftHttpRequestInterceptor().process(request, context);

        assertEquals("test:tester", request.getFirstHeader("X-Auth-User").getValue());
        assertEquals("testing", request.getFirstHeader("X-Auth-Key").getValue());
    }
}
