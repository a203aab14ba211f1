/*
 * Maps the eight high-level data type names used in the schema to enum constants and back: value()
 * gives the schema name and fromValue finds the constant whose name matches exactly.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "highLevelDataType")
@XmlEnum
public enum HighLevelDataType {

    @XmlEnumValue("string")
    STRING("string"),
    @XmlEnumValue("integer")
    INTEGER("integer"),
    @XmlEnumValue("decimal")
    DECIMAL("decimal"),
    @XmlEnumValue("date")
    DATE("date"),
    @XmlEnumValue("time")
    TIME("time"),
    @XmlEnumValue("datetime")
    DATETIME("datetime"),
    @XmlEnumValue("interval")
    INTERVAL("interval"),
    @XmlEnumValue("object")
    OBJECT("object");
    private final String value;

    HighLevelDataType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans the constants in declaration order and compares with equals, so matching is
     * case-sensitive: fromValue("datetime") returns DATETIME, while "DateTime" or null throws
     * IllegalArgumentException.
     */
    public static HighLevelDataType fromValue(String v) {
        for (HighLevelDataType c: HighLevelDataType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
