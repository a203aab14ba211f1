// Stand-in for the BI platform's JSON BI bus SOAP client (com.ibm.bi.soap.services): a SOAP fault, with its error code and
// detail map.
package com.ibm.bi.soap.services;

public class SoapException extends Exception {
    private static final long serialVersionUID = 1L;

    private final String errorCode;
    private final Object errorDetails;

    public SoapException(String errorCode, String message, Object errorDetails) {
        super(message);
        this.errorCode = errorCode;
        this.errorDetails = errorDetails;
    }

    public SoapException(String errorCode, String message, Object errorDetails, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
        this.errorDetails = errorDetails;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /** The fault's details: a JSON object (a map), or null. */
    public Object getErrorDetails() {
        return errorDetails;
    }
}
