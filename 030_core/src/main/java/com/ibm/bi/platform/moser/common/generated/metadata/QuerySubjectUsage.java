/*
 * Lists the two values allowed for the querySubjectUsage attribute, and value() and fromValue map
 * each constant to and from its exact XML spelling.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "querySubjectUsage")
@XmlEnum
public enum QuerySubjectUsage {

    @XmlEnumValue("detailQuery")
    DETAIL_QUERY("detailQuery"),
    @XmlEnumValue("summaryQuery")
    SUMMARY_QUERY("summaryQuery");
    private final String value;

    QuerySubjectUsage(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * A case-sensitive linear search: both "DetailQuery" and null end in IllegalArgumentException,
     * with the input as the message.
     */
    public static QuerySubjectUsage fromValue(String v) {
        for (QuerySubjectUsage c: QuerySubjectUsage.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
