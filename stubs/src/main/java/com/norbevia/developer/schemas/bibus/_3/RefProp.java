// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

/**
 * This stub lacks the field-by-field equals and hashCode of Axis 1.4 beans, so instances compare
 * by identity.
 */
public class RefProp implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private BaseClass[] value;
    private PropEnum refPropName;
    private PropEnum[] properties;

    public RefProp() {
    }

    public RefProp(BaseClass[] value, PropEnum refPropName, PropEnum[] properties) {
        this.value = value;
        this.refPropName = refPropName;
        this.properties = properties;
    }

    public BaseClass[] getValue() {
        return value;
    }

    public void setValue(BaseClass[] value) {
        this.value = value;
    }

    public PropEnum getRefPropName() {
        return refPropName;
    }

    public void setRefPropName(PropEnum refPropName) {
        this.refPropName = refPropName;
    }

    public PropEnum[] getProperties() {
        return properties;
    }

    public void setProperties(PropEnum[] properties) {
        this.properties = properties;
    }
}
