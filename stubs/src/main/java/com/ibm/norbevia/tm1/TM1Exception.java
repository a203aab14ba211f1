// Stand-in for the OLAP server API's exception (com.ibm.norbevia.tm1).
package com.ibm.norbevia.tm1;

public class TM1Exception extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public TM1Exception(String message) {
        super(message);
    }

    public TM1Exception(String message, Throwable cause) {
        super(message, cause);
    }
}
