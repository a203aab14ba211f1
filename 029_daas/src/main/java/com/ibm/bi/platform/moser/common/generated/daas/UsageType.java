/*
 * Binds the XML enumeration usageType to four constants, each storing its lower-case literal so
 * value() returns it and fromValue maps the literal back.
 */
package com.ibm.bi.platform.moser.common.generated.daas;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "usageType")
@XmlEnum
public enum UsageType {

    @XmlEnumValue("attribute")
    ATTRIBUTE("attribute"),
    @XmlEnumValue("identifier")
    IDENTIFIER("identifier"),
    @XmlEnumValue("fact")
    FACT("fact"),
    @XmlEnumValue("automatic")
    AUTOMATIC("automatic");
    private final String value;

    UsageType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact match only: "fact" yields FACT, but "Fact" or null throws IllegalArgumentException.
     */
    public static UsageType fromValue(String v) {
        for (UsageType c: UsageType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
