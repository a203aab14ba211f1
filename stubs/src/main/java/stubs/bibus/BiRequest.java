// Stand-in for a SOAP request to the BI server: one operation of one service, with its biBusHeader.
package stubs.bibus;

import java.io.Serializable;

public class BiRequest implements Serializable {
    private static final long serialVersionUID = 1L;
    public String service;
    public String operation;
    public Object[] args;
    /** The biBusHeader the client set, or null. */
    public Object header;
    /** The passport of the client's session, kept from an earlier reply. */
    public String sessionPassport;
}
