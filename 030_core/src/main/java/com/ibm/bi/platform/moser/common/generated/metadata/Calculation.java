/*
 * Binds a calculation entry as a BaseQueryItemType that carries one ref attribute. Its empty
 * propOrder lists no elements of its own, so only the inherited content and the attribute are
 * mapped.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;


import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The "Calculation" type of the module schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "calculation", propOrder = {})
public class Calculation
    extends BaseQueryItemType
{

    @XmlAttribute(name = "ref")
    protected String ref;

    public String getRef() {
        return ref;
    }

    public void setRef(String value) {
        this.ref = value;
    }

}
