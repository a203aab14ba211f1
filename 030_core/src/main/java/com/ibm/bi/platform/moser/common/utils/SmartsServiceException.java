/*
 * An exception for a failed call to the analysis service. Besides the message key and optional
 * cause it hands to its MoserException base, it records an HTTP status in the inherited httpStatus
 * field and keeps the JSON progress answer it was given.
 */
package com.ibm.bi.platform.moser.common.utils;

import com.ibm.bi.platform.commons.messages.IMessageKey;
import com.ibm.json.java.JSONObject;

/**
 * The semantic analysis service failed: its status and progress answer.
 */
public class SmartsServiceException extends MoserException {

    private static final long serialVersionUID = 1L;

    /**
     * This field is transient, so Java serialization skips it and a deserialized copy holds null
     * here.
     */
    private final transient JSONObject progressResponse;

    /** The analysis service's last progress answer. */
    public JSONObject getProgressResponse() {
        return progressResponse;
    }

    public SmartsServiceException(IMessageKey key, int status, JSONObject progressResponse) {
        super(key);
        this.httpStatus = status;
        this.progressResponse = progressResponse;
    }

    public SmartsServiceException(IMessageKey key, int status, JSONObject progressResponse, Throwable cause) {
        super(key, cause);
        this.httpStatus = status;
        this.progressResponse = progressResponse;
    }
}
