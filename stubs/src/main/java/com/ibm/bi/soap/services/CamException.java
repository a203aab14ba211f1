// Stand-in for the BI platform's JSON BI bus SOAP client (com.ibm.bi.soap.services): a fault that carries a CAM
// (authentication) exception.
package com.ibm.bi.soap.services;

public class CamException extends SoapException {
    private static final long serialVersionUID = 1L;

    public CamException(String errorCode, String message, Object errorDetails, Throwable cause) {
        super(errorCode, message, errorDetails, cause);
    }
}
