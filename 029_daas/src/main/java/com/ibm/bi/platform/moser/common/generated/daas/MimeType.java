/*
 * Binds the XML enumeration mimeType, whose single literal is text/csv, to a Java constant and
 * maps the literal back again.
 */
package com.ibm.bi.platform.moser.common.generated.daas;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "mimeType")
@XmlEnum
public enum MimeType {

    @XmlEnumValue("text/csv")
    TEXT_CSV("text/csv");
    private final String value;

    MimeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive match only, so "text/CSV" or null reaches the
     * IllegalArgumentException.
     */
    public static MimeType fromValue(String v) {
        for (MimeType c: MimeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
