/*
 * Lists the five operator choices and the text each stands for in XML; value gives that text and
 * fromValue maps the text back.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "sqlOperatorType")
@XmlEnum
public enum SqlOperatorType {

    @XmlEnumValue("automatic")
    AUTOMATIC("automatic"),
    @XmlEnumValue("groupBy")
    GROUP_BY("groupBy"),
    @XmlEnumValue("average")
    AVERAGE("average"),
    @XmlEnumValue("maximum")
    MAXIMUM("maximum"),
    @XmlEnumValue("minimum")
    MINIMUM("minimum");
    private final String value;

    SqlOperatorType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * A linear search with equals, so the match is case-sensitive: "groupBy" gives GROUP_BY, while
     * "GroupBy", an empty string or null throw IllegalArgumentException.
     */
    public static SqlOperatorType fromValue(String v) {
        for (SqlOperatorType c: SqlOperatorType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
