/*
 * Binds a physical column: a hidden attribute plus the datatype, nullable, vendorType and
 * vendorFormat elements, written in that order. Of the setters, only setHidden also reports the
 * change through the inherited recordOverride call.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The "Column" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "column", propOrder = {"datatype", "nullable", "vendorType", "vendorFormat"})
public class Column
    extends PhysicalObjectType
{

    // This is Boolean, not boolean: null means the attribute was absent, and unboxing the result
    // of isHidden into a boolean then throws NullPointerException.
    @XmlAttribute(name = "hidden")
    protected Boolean hidden;
    @XmlElement(name = "datatype")
    protected String datatype;
    @XmlElement(name = "nullable")
    protected Boolean nullable;
    @XmlElement(name = "vendorType")
    protected String vendorType;
    @XmlElement(name = "vendorFormat")
    protected String vendorFormat;

    public Boolean isHidden() {
        return hidden;
    }

    public void setHidden(Boolean value) {
        // Runs before the store and on every call, even when the new value is null or equal to the
        // old one.
        recordOverride("hidden");
        this.hidden = value;
    }

    public String getDatatype() {
        return datatype;
    }

    public void setDatatype(String value) {
        this.datatype = value;
    }

    // Like isHidden, this returns null when the nullable element is absent.
    public Boolean isNullable() {
        return nullable;
    }

    public void setNullable(Boolean value) {
        this.nullable = value;
    }

    public String getVendorType() {
        return vendorType;
    }

    public void setVendorType(String value) {
        this.vendorType = value;
    }

    public String getVendorFormat() {
        return vendorFormat;
    }

    public void setVendorFormat(String value) {
        this.vendorFormat = value;
    }

}
