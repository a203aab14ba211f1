/*
 * Maps the schema names independent and useParent to enum constants. The schema name useParent
 * differs from the constant name USE_PARENT, so fromValue("USE_PARENT") throws
 * IllegalArgumentException while fromValue("useParent") returns the constant.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "keyCompositionType")
@XmlEnum
public enum KeyCompositionType {

    @XmlEnumValue("independent")
    INDEPENDENT("independent"),
    @XmlEnumValue("useParent")
    USE_PARENT("useParent");
    private final String value;

    KeyCompositionType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static KeyCompositionType fromValue(String v) {
        for (KeyCompositionType c: KeyCompositionType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
