package com.ibm.bi.platform.moser.common.exceptions.file;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.utils.MoserException;

/**
 * Another object of the folder has the name of an uploaded file.
 */
public class NameConflictException extends MoserException {

    private static final long serialVersionUID = 1L;

    public NameConflictException(String name) {
        super(MoserError.MSR_UPL_NAME_CONFLICT, name);
        // 409 Conflict means the request clashes with the folder's current contents, not that it
        // is malformed.
        this.httpStatus = 409;
    }
}
