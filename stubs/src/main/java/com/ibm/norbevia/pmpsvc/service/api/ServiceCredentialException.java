// Stand-in for the planning service client API's logon failure (com.ibm.norbevia.pmpsvc.service.api).
package com.ibm.norbevia.pmpsvc.service.api;

public class ServiceCredentialException extends PlanningServiceException {
    private static final long serialVersionUID = 1L;

    public ServiceCredentialException(PlanningServiceExceptionCode code, String message) {
        super(code, message);
    }
}
