// Stand-in for a SOAP reply of the BI server: a result or a fault, with the biBusHeader.
package stubs.bibus;

import java.io.Serializable;

public class BiReply implements Serializable {
    private static final long serialVersionUID = 1L;
    public Object result;
    public Object header;
    /** The passport of the session the call ran in, for the client to keep. */
    public String passport;
    public String faultCode;
    public String faultString;
}
