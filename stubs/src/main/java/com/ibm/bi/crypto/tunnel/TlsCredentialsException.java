// Stand-in for the secure gateway tunnel library's TlsCredentialsException (com.ibm.bi.crypto.tunnel).
package com.ibm.bi.crypto.tunnel;

/** Client TLS credentials that cannot be read. */
public class TlsCredentialsException extends Exception {

    private static final long serialVersionUID = 1L;

    public TlsCredentialsException(String message, Throwable cause) {
        super(message, cause);
    }
}
