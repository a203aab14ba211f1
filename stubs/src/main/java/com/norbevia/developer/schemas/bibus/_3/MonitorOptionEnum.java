// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

/**
 * This stub has no Axis type descriptor or serializer and deserializer factories, which Axis 1.4
 * enumerations carry; other members match.
 */
public class MonitorOptionEnum implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private static final java.util.HashMap<String, MonitorOptionEnum> _table_ = new java.util.HashMap<>();
    private final java.lang.String _value_;

    protected MonitorOptionEnum(java.lang.String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final java.lang.String _background = "background";

    public static final MonitorOptionEnum background = new MonitorOptionEnum(_background);

    public java.lang.String getValue() {
        return _value_;
    }

    public static MonitorOptionEnum fromValue(java.lang.String value) throws java.lang.IllegalArgumentException {
        MonitorOptionEnum enumeration = _table_.get(value);
        if (enumeration == null) {
            throw new java.lang.IllegalArgumentException();
        }
        return enumeration;
    }

    public static MonitorOptionEnum fromString(java.lang.String value) throws java.lang.IllegalArgumentException {
        return fromValue(value);
    }

    public boolean equals(java.lang.Object obj) {
        return obj == this;
    }

    public int hashCode() {
        return toString().hashCode();
    }

    public java.lang.String toString() {
        return _value_;
    }

    public java.lang.Object readResolve() throws java.io.ObjectStreamException {
        return fromValue(_value_);
    }
}
