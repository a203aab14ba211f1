/*
 * Reports, as status 400, that an uploaded file cannot refresh its data module, using the label
 * and reason as message arguments.
 */
package com.ibm.bi.platform.moser.common.utils;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import java.util.Locale;

/**
 * An uploaded file cannot refresh its data module.
 */
public class FileRefreshException extends MoserException {

    private static final long serialVersionUID = 1L;

    public FileRefreshException(Locale locale, String label, String reason) {
        super(MoserError.MSR_UPL_FILE_REFRESH, label, reason);
        this.httpStatus = 400;
    }
}
