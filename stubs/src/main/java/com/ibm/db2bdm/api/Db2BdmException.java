// Stand-in for the Db2 bulk data movement SDK's error (com.ibm.db2bdm.api.Db2BdmException).
package com.ibm.db2bdm.api;

import com.ibm.neo.exception.WatsonException;
import com.ibm.neo.exception.WatsonMessageContext;

/** An error of the bulk data movement service, its condition code in the message context. */
public class Db2BdmException extends WatsonException {

    private static final long serialVersionUID = 1L;

    public enum EConditionCode {
        SERVICE_UNAVAILABLE, TOO_MANY_REQUESTS, JOB_FAILED
    }

    public Db2BdmException(EConditionCode code, String message) {
        super(message, null, new WatsonMessageContext(code));
    }
}
