/*
 * Maps the schema names unique and repeating to enum constants; fromValue compares exactly, so
 * fromValue("Unique") or null throws IllegalArgumentException.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "keyConstraintType")
@XmlEnum
public enum KeyConstraintType {

    @XmlEnumValue("unique")
    UNIQUE("unique"),
    @XmlEnumValue("repeating")
    REPEATING("repeating");
    private final String value;

    KeyConstraintType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * JSONObjectFactory calls this by reflection to turn a JSON string into a constant.
     */
    public static KeyConstraintType fromValue(String v) {
        for (KeyConstraintType c: KeyConstraintType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
