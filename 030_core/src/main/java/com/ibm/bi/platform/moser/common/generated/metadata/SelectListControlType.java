/*
 * Maps the two selectListControl attribute values, allQueryItems and usedQueryItems, to constants
 * and back.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "selectListControlType")
@XmlEnum
public enum SelectListControlType {

    @XmlEnumValue("allQueryItems")
    ALL_QUERY_ITEMS("allQueryItems"),
    @XmlEnumValue("usedQueryItems")
    USED_QUERY_ITEMS("usedQueryItems");
    private final String value;

    SelectListControlType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * An exact, case-sensitive match on the XML text; any other string, null included, throws
     * IllegalArgumentException.
     */
    public static SelectListControlType fromValue(String v) {
        for (SelectListControlType c: SelectListControlType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
