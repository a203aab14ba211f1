/*
 * Maps the four query subject classifier strings to constants for JAXB, and maps them back.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "qsClassifierType")
@XmlEnum
public enum QsClassifierType {

    @XmlEnumValue("querySubject")
    QUERY_SUBJECT("querySubject"),
    @XmlEnumValue("joinQuerySubject")
    JOIN_QUERY_SUBJECT("joinQuerySubject"),
    @XmlEnumValue("operationQuerySubject")
    OPERATION_QUERY_SUBJECT("operationQuerySubject"),
    @XmlEnumValue("sqlQuerySubject")
    SQL_QUERY_SUBJECT("sqlQuerySubject");
    private final String value;

    QsClassifierType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * A linear scan with an exact, case-sensitive match: "sqlQuerySubject" gives
     * SQL_QUERY_SUBJECT, while "SqlQuerySubject" or null matches nothing and throws
     * IllegalArgumentException.
     */
    public static QsClassifierType fromValue(String v) {
        for (QsClassifierType c: QsClassifierType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
