// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

/**
 * Unlike an Axis 1.4 generated enumeration, this stub has no static type descriptor and no
 * serializer or deserializer factory methods.
 */
public class DeliveryOptionEnum implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private static final java.util.HashMap<String, DeliveryOptionEnum> _table_ = new java.util.HashMap<>();
    private final java.lang.String _value_;

    protected DeliveryOptionEnum(java.lang.String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final java.lang.String _cc = "cc";
    public static final java.lang.String _ccAddress = "ccAddress";
    public static final java.lang.String _memoPart = "memoPart";
    public static final java.lang.String _subject = "subject";
    public static final java.lang.String _to = "to";
    public static final java.lang.String _toAddress = "toAddress";

    public static final DeliveryOptionEnum cc = new DeliveryOptionEnum(_cc);
    public static final DeliveryOptionEnum ccAddress = new DeliveryOptionEnum(_ccAddress);
    public static final DeliveryOptionEnum memoPart = new DeliveryOptionEnum(_memoPart);
    public static final DeliveryOptionEnum subject = new DeliveryOptionEnum(_subject);
    public static final DeliveryOptionEnum to = new DeliveryOptionEnum(_to);
    public static final DeliveryOptionEnum toAddress = new DeliveryOptionEnum(_toAddress);

    public java.lang.String getValue() {
        return _value_;
    }

    public static DeliveryOptionEnum fromValue(java.lang.String value) throws java.lang.IllegalArgumentException {
        DeliveryOptionEnum enumeration = _table_.get(value);
        if (enumeration == null) {
            throw new java.lang.IllegalArgumentException();
        }
        return enumeration;
    }

    public static DeliveryOptionEnum fromString(java.lang.String value) throws java.lang.IllegalArgumentException {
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
