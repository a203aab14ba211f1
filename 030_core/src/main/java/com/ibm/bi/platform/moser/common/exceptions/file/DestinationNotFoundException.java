package com.ibm.bi.platform.moser.common.exceptions.file;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.utils.MoserException;

/**
 * The folder that a file is uploaded to does not exist.
 */
public class DestinationNotFoundException extends MoserException {

    private static final long serialVersionUID = 1L;

    public DestinationNotFoundException() {
        super(MoserError.MSR_UPL_DESTINATION_NOT_FOUND);
        // Java requires the super call first, so the inherited status is set afterwards; 404 means
        // the folder is absent.
        this.httpStatus = 404;
    }
}
