/*
 * Names the three set operations used by a query operation and converts between each constant and
 * its lower-case XML text.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "setOperation")
@XmlEnum
public enum SetOperation {

    @XmlEnumValue("union")
    UNION("union"),
    @XmlEnumValue("intersect")
    INTERSECT("intersect"),
    @XmlEnumValue("except")
    EXCEPT("except");
    private final String value;

    SetOperation(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * fromValue("UNION") throws IllegalArgumentException, because only the lower-case "union"
     * matches.
     */
    public static SetOperation fromValue(String v) {
        for (SetOperation c: SetOperation.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
