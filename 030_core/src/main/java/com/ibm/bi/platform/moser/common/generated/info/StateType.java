/*
 * Lists the five state names of the schema as constants, with the same two-way text mapping as the
 * action names.
 */
package com.ibm.bi.platform.moser.common.generated.info;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "stateType")
@XmlEnum
public enum StateType {

    @XmlEnumValue("notloaded")
    NOTLOADED("notloaded"),
    @XmlEnumValue("pending")
    PENDING("pending"),
    @XmlEnumValue("loading")
    LOADING("loading"),
    @XmlEnumValue("loaded")
    LOADED("loaded"),
    @XmlEnumValue("error")
    ERROR("error");
    private final String value;

    StateType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matches exactly and case-sensitively: "pending" gives PENDING, while "Pending", an unknown
     * name or null throws IllegalArgumentException with the input as message.
     */
    public static StateType fromValue(String v) {
        for (StateType c: StateType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
