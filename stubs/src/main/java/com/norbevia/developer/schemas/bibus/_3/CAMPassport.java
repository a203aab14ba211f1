// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

/**
 * Defines no equals or hashCode, unlike WSDL2Java-generated beans, so two passports with the same
 * id are not equal.
 */
public class CAMPassport implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private Boolean canCallLogon;
    private Integer generation;
    private Boolean logEnabled;
    private Boolean isAnonymous;

    public CAMPassport() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Boolean getCanCallLogon() {
        return canCallLogon;
    }

    public void setCanCallLogon(Boolean canCallLogon) {
        this.canCallLogon = canCallLogon;
    }

    public Integer getGeneration() {
        return generation;
    }

    public void setGeneration(Integer generation) {
        this.generation = generation;
    }

    public Boolean getLogEnabled() {
        return logEnabled;
    }

    public void setLogEnabled(Boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public Boolean getIsAnonymous() {
        return isAnonymous;
    }

    public void setIsAnonymous(Boolean isAnonymous) {
        this.isAnonymous = isAnonymous;
    }
}
