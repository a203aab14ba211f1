package com.ibm.bi.platform.moser.common.exceptions.generic;

import com.ibm.bi.platform.commons.messages.IMessageKey;
import com.ibm.bi.platform.moser.common.utils.MoserException;

/**
 * A data source connection cannot be used: missing, ambiguous or failing.
 */
public class ConnectionFaultException extends MoserException {

    private static final long serialVersionUID = 1L;

    public ConnectionFaultException(IMessageKey key, Object... args) {
        super(key, args);
        // Every connection fault maps to 403, whatever key and arguments the caller passes.
        this.httpStatus = 403;
    }
}
