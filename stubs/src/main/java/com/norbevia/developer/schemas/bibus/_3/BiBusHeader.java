// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

public class BiBusHeader implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private CAM CAM;
    private HdrSession hdrSession;
    private CAF CAF;
    private Tracking tracking;
    private UserPreferenceVar[] userPreferenceVars;
    private DispatcherTransportVar[] dispatcherTransportVars;
    private UserCapabilityCache userCapabilityCache;

    public BiBusHeader() {
    }

    /** Axis looks up a type's serializer here, as it does on the generated types (a header's getAsDocument). */
    public static org.apache.axis.encoding.Serializer getSerializer(java.lang.String mechType, java.lang.Class javaType, javax.xml.namespace.QName xmlType) {
        // Axis-generated beans return a BeanSerializer built from the given Java type, XML type
        // and their type description; this stub ignores all three arguments and always returns a
        // new stubs.bibus.BiBusHeaderSerializer.
        return new stubs.bibus.BiBusHeaderSerializer();
    }

    public CAM getCAM() {
        return CAM;
    }

    public void setCAM(CAM CAM) {
        this.CAM = CAM;
    }

    public HdrSession getHdrSession() {
        return hdrSession;
    }

    public void setHdrSession(HdrSession hdrSession) {
        this.hdrSession = hdrSession;
    }

    public CAF getCAF() {
        return CAF;
    }

    public void setCAF(CAF CAF) {
        this.CAF = CAF;
    }

    public Tracking getTracking() {
        return tracking;
    }

    public void setTracking(Tracking tracking) {
        this.tracking = tracking;
    }

    public UserPreferenceVar[] getUserPreferenceVars() {
        return userPreferenceVars;
    }

    public void setUserPreferenceVars(UserPreferenceVar[] userPreferenceVars) {
        this.userPreferenceVars = userPreferenceVars;
    }

    public DispatcherTransportVar[] getDispatcherTransportVars() {
        return dispatcherTransportVars;
    }

    public void setDispatcherTransportVars(DispatcherTransportVar[] dispatcherTransportVars) {
        this.dispatcherTransportVars = dispatcherTransportVars;
    }

    public UserCapabilityCache getUserCapabilityCache() {
        return userCapabilityCache;
    }

    public void setUserCapabilityCache(UserCapabilityCache userCapabilityCache) {
        this.userCapabilityCache = userCapabilityCache;
    }
}
