/*
 * Reports a missing module with the caller's own message key and arguments, answered over REST
 * with HTTP status 404.
 */
package com.ibm.bi.platform.moser.common.utils;

import com.ibm.bi.platform.commons.messages.IMessageKey;

/**
 * A module does not exist.
 */
public class ModuleNotFoundException extends MoserException {

    private static final long serialVersionUID = 1L;

    public ModuleNotFoundException(IMessageKey key, Object... args) {
        super(key, args);
        this.httpStatus = 404;
    }
}
