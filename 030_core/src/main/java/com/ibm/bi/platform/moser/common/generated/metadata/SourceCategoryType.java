/*
 * Lists the ten values of the sourceCategoryType schema type, which is the type of QuerySubject's
 * sourceCategory attribute. The values run from table and column through the dimension and
 * hierarchy kinds, and each constant holds its XML text.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "sourceCategoryType")
@XmlEnum
public enum SourceCategoryType {

    @XmlEnumValue("table")
    TABLE("table"),
    @XmlEnumValue("column")
    COLUMN("column"),
    @XmlEnumValue("calculation")
    CALCULATION("calculation"),
    @XmlEnumValue("measure")
    MEASURE("measure"),
    @XmlEnumValue("level")
    LEVEL("level"),
    @XmlEnumValue("property")
    PROPERTY("property"),
    @XmlEnumValue("dimensionRegular")
    DIMENSION_REGULAR("dimensionRegular"),
    @XmlEnumValue("dimensionMeasure")
    DIMENSION_MEASURE("dimensionMeasure"),
    @XmlEnumValue("hierarchyLevel")
    HIERARCHY_LEVEL("hierarchyLevel"),
    @XmlEnumValue("hierarchyParentChild")
    HIERARCHY_PARENT_CHILD("hierarchyParentChild");
    private final String value;

    SourceCategoryType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matches on the XML text only: fromValue("hierarchyParentChild") returns
     * HIERARCHY_PARENT_CHILD, while passing the constant name "HIERARCHY_PARENT_CHILD" throws
     * IllegalArgumentException.
     */
    public static SourceCategoryType fromValue(String v) {
        for (SourceCategoryType c: SourceCategoryType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
