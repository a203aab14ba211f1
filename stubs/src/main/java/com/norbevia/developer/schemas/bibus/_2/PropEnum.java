// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._2;

/**
 * Unlike an enumeration class that Axis generates, this stub has no getTypeDesc, getSerializer or
 * getDeserializer, so it carries no type metadata for serialization.
 */
public class PropEnum implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private static final java.util.HashMap<String, PropEnum> _table_ = new java.util.HashMap<>();
    private final java.lang.String _value_;

    protected PropEnum(java.lang.String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final java.lang.String _defaultName = "defaultName";
    public static final java.lang.String _policies = "policies";
    public static final java.lang.String _searchPath = "searchPath";
    public static final java.lang.String _storeID = "storeID";

    public static final PropEnum defaultName = new PropEnum(_defaultName);
    public static final PropEnum policies = new PropEnum(_policies);
    public static final PropEnum searchPath = new PropEnum(_searchPath);
    public static final PropEnum storeID = new PropEnum(_storeID);

    public java.lang.String getValue() {
        return _value_;
    }

    public static PropEnum fromValue(java.lang.String value) throws java.lang.IllegalArgumentException {
        PropEnum enumeration = _table_.get(value);
        if (enumeration == null) {
            throw new java.lang.IllegalArgumentException();
        }
        return enumeration;
    }

    public static PropEnum fromString(java.lang.String value) throws java.lang.IllegalArgumentException {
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
