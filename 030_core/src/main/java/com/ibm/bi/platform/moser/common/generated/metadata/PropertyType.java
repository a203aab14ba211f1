/*
 * A name/value string pair held as two child elements, name first; it extends MoserObject and
 * records no overrides.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The "PropertyType" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "propertyType", propOrder = {"name", "value"})
public class PropertyType
    extends MoserObject
{

    @XmlElement(name = "name")
    protected String name;
    @XmlElement(name = "value")
    protected String value;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getValue() {
        return value;
    }

    // The parameter shadows the field, so this.value is what stores it.
    public void setValue(String value) {
        this.value = value;
    }

}
