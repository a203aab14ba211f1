// Stand-in for the content manager's client API (cm.client.cmapi): one command to its REST API.
package com.norbevia.cm.client.cmapi;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;

/** A GET of one URL of the content manager's REST API with the caller's passport cookie. */
public class HttpCommand {

    private final HttpClient client;
    private final GetMethod method;

    HttpCommand(HttpClient client, String url, String passport) {
        this.client = client;
        int q = url.indexOf('?');
        this.method = new GetMethod(q < 0 ? url : url.substring(0, q));
        if (q >= 0) {
            method.setQueryString(url.substring(q + 1));
        }
        if (passport != null) {
            method.setRequestHeader("Cookie", "cam_passport=" + passport);
        }
    }

    public void setQueryString(NameValuePair[] pairs) {
        method.setQueryString(pairs);
    }

    /** Sends the request and reads the answer; returns the HTTP status code. */
    public int execute() throws IOException, CAMCryptoException {
        try {
            int status = client.executeMethod(method);
            method.getResponseBody();
            return status;
        } finally {
            method.releaseConnection();
        }
    }

    public String getResponseBody() throws IOException {
        return method.getResponseBodyAsString();
    }

    public String getURL() {
        try {
            return method.getURI().toString();
        } catch (org.apache.commons.httpclient.URIException e) {
            return method.getPath();
        }
    }

    public int getStatusCode() {
        return method.getStatusCode();
    }

    public String getStatusLine() {
        return String.valueOf(method.getStatusLine());
    }
}
