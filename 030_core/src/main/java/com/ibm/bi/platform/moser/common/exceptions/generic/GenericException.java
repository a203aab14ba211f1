package com.ibm.bi.platform.moser.common.exceptions.generic;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import java.util.Locale;

/**
 * An error answer of another service, passed on to the client with its status and body.
 */
public class GenericException extends MoserException {

    private static final long serialVersionUID = 1L;

    /**
     * Transient, so a deserialized copy of the exception holds null here.
     */
    private final transient Object entity;

    /** The other service's answer. */
    public Object getEntity() {
        return entity;
    }

    /**
     * The client receives the other service's body as given, not a message built from the error
     * key.
     */
    @Override
    public Object getRESTResponseEntity(Locale productLocale) {
        return entity;
    }

    public GenericException(int status, Object entity) {
        super(MoserError.MSR_GENERIC_SERVICE_ERROR, String.valueOf(status), String.valueOf(entity));
        // The other service's status is passed through unchanged.
        this.httpStatus = status;
        this.entity = entity;
    }
}
