// Stand-in for a fault of the BI server; the client stub throws it as an AxisFault.
package stubs.bibus;

public class BiFault extends Exception {
    private static final long serialVersionUID = 1L;
    private final String camErrorCode;

    public BiFault(String message) {
        this(message, null);
    }

    /** A fault whose biBusHeader carries a CAM exception with this error code (camAuthUserRecoverable...). */
    public BiFault(String message, String camErrorCode) {
        super(message);
        this.camErrorCode = camErrorCode;
    }

    public String getCamErrorCode() {
        return camErrorCode;
    }
}
