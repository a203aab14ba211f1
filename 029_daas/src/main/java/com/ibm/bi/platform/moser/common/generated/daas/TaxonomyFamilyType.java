/*
 * Lists the date, time and geographic category tokens a Column may carry in its taxonomyFamily
 * element, each spelled with a leading "c" in the XML. Column gives that element no schema
 * default, so the field stays null when the element is absent. value() turns a constant into its
 * token, and fromValue() maps a token back to the constant.
 */
package com.ibm.bi.platform.moser.common.generated.daas;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Column marks the element that holds these values as an NMTOKEN, so each token has no spaces.
 */
@XmlType(name = "taxonomyFamilyType")
@XmlEnum
public enum TaxonomyFamilyType {

    @XmlEnumValue("cNone")
    C_NONE("cNone"),
    @XmlEnumValue("cDate")
    C_DATE("cDate"),
    @XmlEnumValue("cYear")
    C_YEAR("cYear"),
    @XmlEnumValue("cQuarter")
    C_QUARTER("cQuarter"),
    @XmlEnumValue("cSeason")
    C_SEASON("cSeason"),
    @XmlEnumValue("cMonth")
    C_MONTH("cMonth"),
    @XmlEnumValue("cWeek")
    C_WEEK("cWeek"),
    @XmlEnumValue("cDay")
    C_DAY("cDay"),
    @XmlEnumValue("cHour")
    C_HOUR("cHour"),
    @XmlEnumValue("cMinute")
    C_MINUTE("cMinute"),
    @XmlEnumValue("cSecond")
    C_SECOND("cSecond"),
    @XmlEnumValue("cContinent")
    C_CONTINENT("cContinent"),
    @XmlEnumValue("cSubContinent")
    C_SUB_CONTINENT("cSubContinent"),
    @XmlEnumValue("cCountry")
    C_COUNTRY("cCountry"),
    @XmlEnumValue("cRegion")
    C_REGION("cRegion"),
    @XmlEnumValue("cStateProvince")
    C_STATE_PROVINCE("cStateProvince"),
    @XmlEnumValue("cCounty")
    C_COUNTY("cCounty"),
    @XmlEnumValue("cCity")
    C_CITY("cCity"),
    @XmlEnumValue("cPostalCode")
    C_POSTAL_CODE("cPostalCode"),
    @XmlEnumValue("cStreetAddress")
    C_STREET_ADDRESS("cStreetAddress"),
    @XmlEnumValue("cPosition")
    C_POSITION("cPosition"),
    @XmlEnumValue("cLatitude")
    C_LATITUDE("cLatitude"),
    @XmlEnumValue("cLongitude")
    C_LONGITUDE("cLongitude");
    /**
     * Holds the token exactly as written in XML, for example "cStateProvince" for
     * C_STATE_PROVINCE.
     */
    private final String value;

    TaxonomyFamilyType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Compares tokens case-sensitively against each constant in turn. "cCity" returns C_CITY,
     * while "city" or "CCity" fall through to the exception.
     */
    public static TaxonomyFamilyType fromValue(String v) {
        for (TaxonomyFamilyType c: TaxonomyFamilyType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // A null argument also ends here, because equals(null) is false for every constant, and
        // the exception's message is the rejected string.
        throw new IllegalArgumentException(v);
    }

}
