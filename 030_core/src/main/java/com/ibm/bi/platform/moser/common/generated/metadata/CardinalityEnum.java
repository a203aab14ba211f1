/*
 * Maps the two cardinality words used in XML, one and many, to enum constants. value returns the
 * word, and fromValue looks up the constant by exact string match.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "cardinalityEnum")
@XmlEnum
public enum CardinalityEnum {

    @XmlEnumValue("one")
    ONE("one"),
    @XmlEnumValue("many")
    MANY("many");
    private final String value;

    CardinalityEnum(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The match is case-sensitive: "many" gives MANY, while "Many" or null matches no constant and
     * ends in IllegalArgumentException.
     */
    public static CardinalityEnum fromValue(String v) {
        for (CardinalityEnum c: CardinalityEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
