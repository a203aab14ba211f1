/*
 * Wraps the failure met while uncompressing a gzip notebook, keeping the cause and naming the
 * file, with status 400 as in its base class.
 */
package com.ibm.bi.platform.moser.common.exceptions.jupyter;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;

/**
 * A compressed notebook cannot be uncompressed.
 */
public class JupyterInvalidGZipException extends JupyterException {

    private static final long serialVersionUID = 1L;

    public JupyterInvalidGZipException(String fileName, Throwable cause) {
        super(MoserError.MSR_JUP_INVALID_GZIP, cause, fileName);
        this.httpStatus = 400;
    }
}
