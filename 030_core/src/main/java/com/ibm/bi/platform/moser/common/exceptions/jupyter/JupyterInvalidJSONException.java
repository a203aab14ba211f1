/*
 * Wraps the parse failure of a notebook that is not valid JSON, keeping the cause and naming the
 * file, with status 400.
 */
package com.ibm.bi.platform.moser.common.exceptions.jupyter;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;

/**
 * A notebook is not valid JSON.
 */
public class JupyterInvalidJSONException extends JupyterException {

    private static final long serialVersionUID = 1L;

    public JupyterInvalidJSONException(String fileName, Throwable cause) {
        super(MoserError.MSR_JUP_INVALID_JSON, cause, fileName);
        this.httpStatus = 400;
    }
}
