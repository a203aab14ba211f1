/*
 * Signals a catalog asset without a connection. It uses a fixed message with no argument, and its
 * status is 400 (bad request) rather than 404.
 */
package com.ibm.bi.platform.moser.common.exceptions.wkc;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.utils.MoserException;

/**
 * A catalog asset has no connection.
 */
public class MissingCatalogConnectionException extends MoserException {

    private static final long serialVersionUID = 1L;

    public MissingCatalogConnectionException() {
        super(MoserError.MSR_WKC_MISSING_CATALOG_CONNECTION);
        this.httpStatus = 400;
    }
}
