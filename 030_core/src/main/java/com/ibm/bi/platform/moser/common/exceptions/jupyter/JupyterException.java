/*
 * Serves as the base of the notebook import errors. Subclasses supply their own message key and
 * arguments, and each instance starts with status 400.
 */
package com.ibm.bi.platform.moser.common.exceptions.jupyter;

import com.ibm.bi.platform.commons.messages.IMessageKey;
import com.ibm.bi.platform.moser.common.utils.MoserException;

/**
 * An uploaded Jupyter notebook cannot be imported.
 */
public class JupyterException extends MoserException {

    private static final long serialVersionUID = 1L;

    public JupyterException(IMessageKey key, Object... args) {
        super(key, args);
        this.httpStatus = 400;
    }

    /**
     * The cause sits before the varargs. Without this overload, a Throwable would be taken as one
     * more message argument.
     */
    public JupyterException(IMessageKey key, Throwable cause, Object... args) {
        super(key, cause, args);
        this.httpStatus = 400;
    }
}
