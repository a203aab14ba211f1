/*
 * Reports a failed upload. The status is 400 unless a Response.Status is given.
 */
package com.ibm.bi.platform.moser.common.utils;

import com.ibm.bi.platform.commons.messages.IMessageKey;
import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import javax.ws.rs.core.Response;

/**
 * A file cannot be uploaded.
 */
public class FileUploadException extends MoserException {

    private static final long serialVersionUID = 1L;

    public FileUploadException(String message) {
        super(MoserError.MSR_UPL_FILE_UPLOAD, message);
        this.httpStatus = 400;
    }

    /**
     * Java picks this constructor over the varargs one for (key, Response.Status.NOT_FOUND),
     * giving status 404. A key given alone goes to the varargs constructor, with status 400.
     */
    public FileUploadException(IMessageKey key, Response.Status status) {
        super(key);
        this.httpStatus = status.getStatusCode();
    }

    public FileUploadException(IMessageKey key, Object... args) {
        super(key, args);
        this.httpStatus = 400;
    }
}
