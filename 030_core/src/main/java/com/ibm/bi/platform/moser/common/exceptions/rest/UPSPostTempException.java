package com.ibm.bi.platform.moser.common.exceptions.rest;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.utils.MoserException;

/**
 * The user profile service did not store a temporary resource.
 */
public class UPSPostTempException extends MoserException {

    private static final long serialVersionUID = 1L;

    public UPSPostTempException(String resource) {
        super(MoserError.MSR_UPS_POST_TEMP, resource);
        // 500: the failure lies with the profile service, not with the request.
        this.httpStatus = 500;
    }
}
