// Stand-in for the BI platform's Hadoop I/O crypto hook: a crypto provider's failure.
package com.ibm.bi.org.apache.hadoop.io;

public class CryptoException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public CryptoException(Throwable cause) {
        super(cause);
    }
}
