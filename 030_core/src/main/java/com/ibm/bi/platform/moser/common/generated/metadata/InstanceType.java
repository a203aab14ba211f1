/*
 * Maps the schema names copy, reference and missing to enum constants; fromValue matches a name
 * exactly and throws IllegalArgumentException for any other string, including null or a different
 * case.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "instanceType")
@XmlEnum
public enum InstanceType {

    @XmlEnumValue("copy")
    COPY("copy"),
    @XmlEnumValue("reference")
    REFERENCE("reference"),
    @XmlEnumValue("missing")
    MISSING("missing");
    private final String value;

    InstanceType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static InstanceType fromValue(String v) {
        for (InstanceType c: InstanceType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
