package com.ibm.norbevia.aurora.core.httphandler;

/**
 * The response code and body of one call made by HttpHandler.
 */
public class RESTResult {

    private final int responseCode;
    private final String responseString;

    /**
     * Immutable: both fields are set only here, as given, with no check.
     */
    public RESTResult(int responseCode, String responseString) {
        this.responseCode = responseCode;
        this.responseString = responseString;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseString() {
        return responseString;
    }
}
