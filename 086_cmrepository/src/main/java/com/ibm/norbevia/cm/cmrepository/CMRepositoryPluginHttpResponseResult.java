/*
 * Gives callers read access to the status, headers and body of an executed HTTP method, and a way
 * to release its connection when they are done.
 */
package com.ibm.norbevia.cm.cmrepository;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpMethod;

public class CMRepositoryPluginHttpResponseResult {
    private HttpMethod method;

    CMRepositoryPluginHttpResponseResult(HttpMethod method) {
        this.method = method;
    }

    public InputStream getResponseBodyAsStream() throws IOException {
        return method.getResponseBodyAsStream();
    }

    public String getResponseBodyAsString() throws IOException {
        return method.getResponseBodyAsString();
    }

    public int getStatusCode() {
        return method.getStatusCode();
    }

    public String getStatusLine() {
        return method.getStatusLine().toString();
    }

    public void release() {
        method.releaseConnection();
    }

    /**
     * Headers are keyed by name, so when a name appears more than once, the later header's value
     * replaces the earlier one.
     */
    public Map<String, String> getResponseHeaders() {
        Header[] headers = method.getResponseHeaders();
        Map<String, String> headerProperties = new HashMap<String, String>();
        for (Header header : headers) {
            headerProperties.put(header.getName(), header.getValue());
        }
        return headerProperties;
    }
}
