/*
 * Turns an error answer from the content service into a MoserException that carries the HTTP
 * status and the service's message. It also keeps the JSON answer for callers.
 */
package com.ibm.bi.platform.moser.common.utils;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.json.java.JSONObject;

/**
 * An error answer of the content service: its status and its message.
 */
public class ContentServiceException extends MoserException {

    private static final long serialVersionUID = 1L;

    /**
     * Transient, so it is skipped when the exception is serialized, and after deserialization
     * getContentServiceResponse returns null.
     */
    private final transient JSONObject response;

    /** The content service's answer. */
    public JSONObject getContentServiceResponse() {
        return response;
    }

    /**
     * Static so it can be called within the super(...) call. Null gives "". Otherwise "message" is
     * preferred, then "msg", and then the whole JSON text: {"msg":"Not found"} gives "Not found".
     */
    private static String message(JSONObject response) {
        if (response == null) {
            return "";
        }
        Object m = response.get("message");
        if (m == null) {
            m = response.get("msg");
        }
        return m == null ? response.toString() : m.toString();
    }

    public ContentServiceException(JSONObject response, int status) {
        // Status 404 with that answer passes the arguments "404" and "Not found".
        super(MoserError.MSR_CONTENT_SERVICE_ERROR, String.valueOf(status), message(response));
        this.httpStatus = status;
        this.response = response;
    }
}
