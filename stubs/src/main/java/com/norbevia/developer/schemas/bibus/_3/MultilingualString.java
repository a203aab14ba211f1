// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

/**
 * This stub uses identity equality, unlike Axis 1.4 beans, which compare fields.
 */
public class MultilingualString implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String locale;
    private String value;

    public MultilingualString() {
    }

    public MultilingualString(String locale, String value) {
        this.locale = locale;
        this.value = value;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
