// Stand-in for the planning service client API's factory failure (com.ibm.norbevia.pmpsvc.service.api).
package com.ibm.norbevia.pmpsvc.service.api;

public class PlanningServiceFactoryException extends Exception {
    private static final long serialVersionUID = 1L;

    public PlanningServiceFactoryException(String message, Throwable cause) {
        super(message, cause);
    }
}
