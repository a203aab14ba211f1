// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

/**
 * Like the PropEnum stub, this one leaves out the getTypeDesc, getSerializer and getDeserializer
 * methods that an Axis-generated enumeration class has.
 */
public class AccessEnum implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private static final java.util.HashMap<String, AccessEnum> _table_ = new java.util.HashMap<>();
    private final java.lang.String _value_;

    protected AccessEnum(java.lang.String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final java.lang.String _grant = "grant";
    public static final java.lang.String _deny = "deny";

    public static final AccessEnum grant = new AccessEnum(_grant);
    public static final AccessEnum deny = new AccessEnum(_deny);

    public java.lang.String getValue() {
        return _value_;
    }

    public static AccessEnum fromValue(java.lang.String value) throws java.lang.IllegalArgumentException {
        AccessEnum enumeration = _table_.get(value);
        if (enumeration == null) {
            throw new java.lang.IllegalArgumentException();
        }
        return enumeration;
    }

    public static AccessEnum fromString(java.lang.String value) throws java.lang.IllegalArgumentException {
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
