package com.ibm.bi.platform.moser.common.utils;

import com.ibm.bi.platform.commons.messages.CommonsRuntimeException;
import com.ibm.bi.platform.commons.messages.IMessageKey;
import com.ibm.bi.platform.commons.messages.Message;
import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.Locale;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * An error of the modelling service: a message of {@link MoserError} with its arguments, and the
 * HTTP status that a REST call answers with it (500 unless set).
 */
public class MoserException extends CommonsRuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Subclasses set this in their constructors; without that every REST answer is 500.
     */
    protected int httpStatus = Response.Status.INTERNAL_SERVER_ERROR.getStatusCode();

    public MoserException(IMessageKey key, Object... args) {
        super(new Message(key, args));
    }

    public MoserException(IMessageKey key, Throwable cause) {
        super(new Message(key), cause);
    }

    public MoserException(IMessageKey key, Throwable cause, Object... args) {
        super(new Message(key, args), cause);
    }

    /**
     * Wraps another exception: a MoserException keeps its message and status, anything else is an
     * internal error with its text.
     */
    public MoserException(Throwable cause) {
        // Wrapping a MoserException keeps the same message and, below, its status, so a wrapped
        // 413 is not turned into a 500. Any other cause gets INTERNAL_ERROR and keeps the default
        // 500.
        super(cause instanceof MoserException ? ((MoserException) cause).getMessageObject()
                : new Message(MoserError.INTERNAL_ERROR), cause);
        if (cause instanceof MoserException) {
            this.httpStatus = ((MoserException) cause).httpStatus;
        }
    }

    public int getHTTPStatus() {
        return httpStatus;
    }

    /** Sets the HTTP status of the error; returns this exception. */
    public MoserException setHTTPStatus(int status) {
        // Returns this so a throw can set the status in one expression, e.g. throw new
        // MoserException(key).setHTTPStatus(404).
        this.httpStatus = status;
        return this;
    }

    /** The error code of the message, e.g. "MSR-GEN-0010". */
    public String getErrorCode() {
        IMessageKey key = getMessageKey();
        // Null when the exception has no message key. Keys from MoserMessageKeys give "" rather
        // than null.
        return key == null ? null : key.getErrorCode();
    }

    /** What a REST call answers with: {"msg": the localized message, "errorCode": its code}. */
    @SuppressWarnings("unchecked")
    public Object getRESTResponseEntity(Locale productLocale) {
        JSONObject entity = new JSONObject();
        entity.put("msg", getLocalizedMessage(productLocale));
        entity.put("errorCode", getErrorCode());
        return entity;
    }

    public Response getResponse(Locale productLocale) {
        return Response.status(httpStatus).type(MediaType.APPLICATION_JSON_TYPE).entity(getRESTResponseEntity(productLocale)).build();
    }

    /** The error in the JSON API form: {"errors": [{"status", "code", "detail"}]}. */
    @SuppressWarnings("unchecked")
    public JSONObject getJSONApiEntity(Locale productLocale) {
        JSONObject error = new JSONObject();
        // In this form the status is text, e.g. "413". The plain REST entity above has no status
        // field at all.
        error.put("status", String.valueOf(httpStatus));
        error.put("code", getErrorCode());
        error.put("detail", getLocalizedMessage(productLocale));
        JSONArray errors = new JSONArray();
        errors.add(error);
        JSONObject entity = new JSONObject();
        entity.put("errors", errors);
        return entity;
    }

    public Response getJSONApiResponse(Locale productLocale) {
        // This is the JSON API media type, not plain application/json as getResponse uses.
        return Response.status(httpStatus).type("application/vnd.api+json").entity(getJSONApiEntity(productLocale)).build();
    }
}
