// Stand-in for the planning service client API's application failure (com.ibm.norbevia.pmpsvc.service.api).
package com.ibm.norbevia.pmpsvc.service.api;

public class PlanningApplicationException extends PlanningServiceException {
    private static final long serialVersionUID = 1L;

    public PlanningApplicationException(PlanningServiceExceptionCode code, String message) {
        super(code, message);
    }
}
