/*
 * Maps the XML words true, false and automatic to three enum constants. value returns the word,
 * and fromValue finds the constant by exact match.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "facetTypeEnabled")
@XmlEnum
public enum FacetTypeEnabled {

    @XmlEnumValue("true")
    TRUE("true"),
    @XmlEnumValue("false")
    FALSE("false"),
    @XmlEnumValue("automatic")
    AUTOMATIC("automatic");
    private final String value;

    FacetTypeEnabled(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Checks each constant in declaration order: "automatic" returns AUTOMATIC, while "TRUE" or
     * null throws IllegalArgumentException.
     */
    public static FacetTypeEnabled fromValue(String v) {
        for (FacetTypeEnabled c: FacetTypeEnabled.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
