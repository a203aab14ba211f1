// Stand-in for the query engine's error catalog (com.ibm.bi.common.exceptions.cqe.catalogs): the data source errors
// the modelling service tells apart.
package com.ibm.bi.common.exceptions.cqe.catalogs;

import com.ibm.bi.platform.commons.messages.IMessageKey;
import com.ibm.bi.platform.commons.messages.Message;

public enum CQEError implements IMessageKey.Param0 {
    DS_DataSourceLogonFailure("XQE-DS-0006"),
    DS_AmbiguousConnection("XQE-DS-0007"),
    DS_AmbiguousSignon("XQE-DS-0008");

    private final String errorCode;

    CQEError(String errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String getName() {
        return name();
    }

    @Override
    public String getBundleFileName() {
        return "com.ibm.bi.common.exceptions.cqe.catalogs.CQEError";
    }

    @Override
    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public Message buildMessage() {
        return new Message(this);
    }
}
