/*
 * Reports that a report to translate cannot be found by its ID, which becomes the message
 * argument. The status is 404.
 */
package com.ibm.bi.platform.moser.common.exceptions.translator.report;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.utils.MoserException;

/**
 * A report to translate does not exist.
 */
public class ReportNotFoundException extends MoserException {

    private static final long serialVersionUID = 1L;

    public ReportNotFoundException(String reportId) {
        super(MoserError.MSR_RPT_REPORT_NOT_FOUND, reportId);
        this.httpStatus = 404;
    }
}
