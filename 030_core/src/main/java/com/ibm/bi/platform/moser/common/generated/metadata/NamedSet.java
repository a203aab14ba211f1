/*
 * Maps the namedSet element of the schema, adding to its base type one string attribute,
 * refToHierarchy, which JAXB reads and writes straight through the field.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The "NamedSet" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "namedSet", propOrder = {})
public class NamedSet
    extends BaseQueryItemType
{

    // When this is null, JAXB writes no refToHierarchy attribute on marshalling.
    @XmlAttribute(name = "refToHierarchy")
    protected String refToHierarchy;

    public String getRefToHierarchy() {
        return refToHierarchy;
    }

    public void setRefToHierarchy(String value) {
        this.refToHierarchy = value;
    }

}
