// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

/**
 * This stub keeps Object's identity equals and hashCode, while Axis 1.4 beans compare and hash
 * every field.
 */
public class Output extends BaseClass {
    private static final long serialVersionUID = 1L;
    private NonNegativeIntegerProp dataSize;
    private StringProp dataType;
    private Base64BinaryProp data;
    private StringProp format;
    private StringProp locale;
    private StringProp burstKey;

    public Output() {
    }

    public NonNegativeIntegerProp getDataSize() {
        return dataSize;
    }

    public void setDataSize(NonNegativeIntegerProp dataSize) {
        this.dataSize = dataSize;
    }

    public StringProp getDataType() {
        return dataType;
    }

    public void setDataType(StringProp dataType) {
        this.dataType = dataType;
    }

    public Base64BinaryProp getData() {
        return data;
    }

    public void setData(Base64BinaryProp data) {
        this.data = data;
    }

    public StringProp getFormat() {
        return format;
    }

    public void setFormat(StringProp format) {
        this.format = format;
    }

    public StringProp getLocale() {
        return locale;
    }

    public void setLocale(StringProp locale) {
        this.locale = locale;
    }

    public StringProp getBurstKey() {
        return burstKey;
    }

    public void setBurstKey(StringProp burstKey) {
        this.burstKey = burstKey;
    }
}
