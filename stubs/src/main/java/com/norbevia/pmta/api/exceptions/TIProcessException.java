// Stand-in for the planning engine SDK's process exception (com.norbevia.pmta.api.exceptions).
package com.norbevia.pmta.api.exceptions;

public class TIProcessException extends TM1APIException {
    private static final long serialVersionUID = 1L;

    public enum TIProcessErrorCode { SCRIPTS_NOT_FOUND, EXECUTION_FAILED }

    private final TIProcessErrorCode code;

    public TIProcessException(TIProcessErrorCode code, String processName) {
        super(code + ": " + processName);
        this.code = code;
    }

    public TIProcessErrorCode getCode() {
        return code;
    }
}
