// Stand-in for the REST connector SDK: a request the adapter sends for a query: its URI and query parameters.
package com.ibm.norbevia.autorestphoenix.api;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

public class Request
{
    protected String uri;
    protected final List<NameValuePair> queryParameters = new ArrayList<>();
    private boolean parametersApplied;

    public Request(String uri) { this.uri = uri; }

    protected Request(Request other)
    {
        this.uri = other.uri;
        this.queryParameters.addAll(other.queryParameters);
        this.parametersApplied = other.parametersApplied;
    }

    public String getUri() { return uri; }
    public List<NameValuePair> getQueryParameters() { return queryParameters; }
    public void addQueryParameter(String name, String value) { queryParameters.add(new BasicNameValuePair(name, value)); }
    public boolean isParametersApplied() { return parametersApplied; }
    public void setParametersApplied(boolean applied) { this.parametersApplied = applied; }
}
