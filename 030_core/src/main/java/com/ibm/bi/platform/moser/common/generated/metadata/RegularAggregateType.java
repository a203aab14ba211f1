/*
 * Lists the fourteen aggregate values of the regularAggregateType schema type. Each constant
 * carries the exact text used in XML, so COUNT_NON_ZERO reads and writes as "countNonZero" and
 * DO_NOT_USE as "doNotUse".
 */
package com.ibm.bi.platform.moser.common.generated.metadata;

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

    /**
     * Returns the XML text, not name(): NONE.value() is "none" while NONE.name() is "NONE".
     */
    public String value() {
        return value;
    }

    /**
     * Walks values() in declaration order, comparing with equals, so it makes at most fourteen
     * comparisons. "Total" or "sum" matches nothing and throws IllegalArgumentException.
     */
    public static RegularAggregateType fromValue(String v) {
        for (RegularAggregateType c: RegularAggregateType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
