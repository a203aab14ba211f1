/*
 * Lists the nine kinds of source a use can point at, each paired with the text that stands for it
 * in XML; value gives that text and fromValue maps it back.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "useSpecType")
@XmlEnum
public enum UseSpecType {

    @XmlEnumValue("module")
    MODULE("module"),
    @XmlEnumValue("package")
    PACKAGE("package"),
    @XmlEnumValue("database")
    DATABASE("database"),
    @XmlEnumValue("dataset")
    DATASET("dataset"),
    @XmlEnumValue("file")
    FILE("file"),
    @XmlEnumValue("lwOlap")
    LW_OLAP("lwOlap"),
    @XmlEnumValue("report")
    REPORT("report"),
    @XmlEnumValue("url")
    URL("url"),
    @XmlEnumValue("waDataAsset")
    WA_DATA_ASSET("waDataAsset");
    private final String value;

    UseSpecType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * A case-sensitive linear search with equals. For example, "lwOlap" gives LW_OLAP and
     * "waDataAsset" gives WA_DATA_ASSET, while "lwolap", an empty string or null throw
     * IllegalArgumentException.
     */
    public static UseSpecType fromValue(String v) {
        for (UseSpecType c: UseSpecType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
