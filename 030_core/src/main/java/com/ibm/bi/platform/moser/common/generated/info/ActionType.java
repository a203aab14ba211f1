/*
 * Maps the schema's action names to constants. value() gives the XML text, and fromValue turns
 * text back into a constant.
 */
package com.ibm.bi.platform.moser.common.generated.info;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "actionType")
@XmlEnum
public enum ActionType {

    @XmlEnumValue("load")
    LOAD("load"),
    @XmlEnumValue("cancel")
    CANCEL("cancel"),
    @XmlEnumValue("refresh")
    REFRESH("refresh"),
    @XmlEnumValue("clear")
    CLEAR("clear");
    private final String value;

    ActionType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Searches linearly and case-sensitively: "refresh" gives REFRESH, while "Refresh", an unknown
     * word or null throws IllegalArgumentException carrying the input.
     */
    public static ActionType fromValue(String v) {
        for (ActionType c: ActionType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
