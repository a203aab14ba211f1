/*
 * Flags a notebook that does not follow the notebook format. Unlike the JSON and gzip errors, it
 * takes no cause, only the file name, with status 400.
 */
package com.ibm.bi.platform.moser.common.exceptions.jupyter;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;

/**
 * A notebook does not follow the notebook format.
 */
public class JupyterInvalidSpecificationException extends JupyterException {

    private static final long serialVersionUID = 1L;

    public JupyterInvalidSpecificationException(String fileName) {
        super(MoserError.MSR_JUP_INVALID_SPECIFICATION, fileName);
        this.httpStatus = 400;
    }
}
