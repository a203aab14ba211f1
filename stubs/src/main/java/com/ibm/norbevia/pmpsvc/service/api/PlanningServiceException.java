// Stand-in for the planning service client API's exception (com.ibm.norbevia.pmpsvc.service.api).
package com.ibm.norbevia.pmpsvc.service.api;

public class PlanningServiceException extends Exception {
    private static final long serialVersionUID = 1L;
    private final PlanningServiceExceptionCode code;

    public PlanningServiceException(PlanningServiceExceptionCode code, String message) {
        super(message);
        this.code = code;
    }

    public PlanningServiceException(Throwable cause, PlanningServiceExceptionCode code) {
        super(cause.getMessage(), cause);
        this.code = code;
    }

    public PlanningServiceExceptionCode getExceptionCode() {
        return code;
    }
}
