// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

/**
 * Equality here is identity, unlike Axis-generated beans, whose equals compares fields.
 */
public class FormFieldVar implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String value;
    private FormatEnum format;

    public FormFieldVar() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public FormatEnum getFormat() {
        return format;
    }

    public void setFormat(FormatEnum format) {
        this.format = format;
    }
}
