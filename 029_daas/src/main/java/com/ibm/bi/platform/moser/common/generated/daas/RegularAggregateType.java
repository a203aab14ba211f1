/*
 * Maps each aggregation keyword allowed in the XML to a Java constant. JAXB reads and writes the
 * @XmlEnumValue text, and value() and fromValue() convert by hand between a constant and that same
 * string. Column stores one of these in its regularAggregate element, which defaults to "none".
 */
package com.ibm.bi.platform.moser.common.generated.daas;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "regularAggregateType")
@XmlEnum
public enum RegularAggregateType {

    @XmlEnumValue("none")
    NONE("none"),
    @XmlEnumValue("average")
    AVERAGE("average"),
    @XmlEnumValue("automatic")
    AUTOMATIC("automatic"),
    @XmlEnumValue("calculated")
    CALCULATED("calculated"),
    @XmlEnumValue("count")
    COUNT("count"),
    @XmlEnumValue("countDistinct")
    COUNT_DISTINCT("countDistinct"),
    @XmlEnumValue("countNonZero")
    COUNT_NON_ZERO("countNonZero"),
    @XmlEnumValue("maximum")
    MAXIMUM("maximum"),
    @XmlEnumValue("median")
    MEDIAN("median"),
    @XmlEnumValue("minimum")
    MINIMUM("minimum"),
    @XmlEnumValue("standardDeviation")
    STANDARD_DEVIATION("standardDeviation"),
    @XmlEnumValue("total")
    TOTAL("total"),
    @XmlEnumValue("variance")
    VARIANCE("variance"),
    @XmlEnumValue("doNotUse")
    DO_NOT_USE("doNotUse");
    private final String value;

    RegularAggregateType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans values() in declaration order with a case-sensitive equals. For example,
     * "countDistinct" returns COUNT_DISTINCT, but "CountDistinct" matches nothing.
     */
    public static RegularAggregateType fromValue(String v) {
        for (RegularAggregateType c: RegularAggregateType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Reached for any unmatched string, including null, since c.value.equals(null) is false.
        throw new IllegalArgumentException(v);
    }

}
