/*
 * Maps the two edit-mode codes ro and rw to enum constants. fromValue scans both constants and
 * throws IllegalArgumentException for any other string, including null or a different letter case.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "editModeType")
@XmlEnum
public enum EditModeType {

    @XmlEnumValue("ro")
    RO("ro"),
    @XmlEnumValue("rw")
    RW("rw");
    private final String value;

    EditModeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static EditModeType fromValue(String v) {
        for (EditModeType c: EditModeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
