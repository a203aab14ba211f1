package com.ibm.bi.platform.moser.common.exceptions.jupyter;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;

/**
 * A notebook archive holds a file that is not a notebook.
 */
public class JupyterArchiveUnsupportedFileException extends JupyterException {

    private static final long serialVersionUID = 1L;

    public JupyterArchiveUnsupportedFileException(String archiveName, String fileName) {
        // Archive and entry names are both arguments, so the user can locate the refused entry.
        super(MoserError.MSR_JUP_ARCHIVE_UNSUPPORTED_FILE, archiveName, fileName);
        this.httpStatus = 400;
    }
}
