// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

/**
 * Unlike an Axis 1.4 enumeration, this stub defines no type descriptor or serializer and
 * deserializer factory methods; fromValue, equality and readResolve behave as generated.
 */
public class LoadBalancingModeEnum implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private static final java.util.HashMap<String, LoadBalancingModeEnum> _table_ = new java.util.HashMap<>();
    private final java.lang.String _value_;

    protected LoadBalancingModeEnum(java.lang.String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final java.lang.String _weightedRoundRobin = "weightedRoundRobin";
    public static final java.lang.String _clusterCompatible = "clusterCompatible";

    public static final LoadBalancingModeEnum weightedRoundRobin = new LoadBalancingModeEnum(_weightedRoundRobin);
    public static final LoadBalancingModeEnum clusterCompatible = new LoadBalancingModeEnum(_clusterCompatible);

    public java.lang.String getValue() {
        return _value_;
    }

    public static LoadBalancingModeEnum fromValue(java.lang.String value) throws java.lang.IllegalArgumentException {
        LoadBalancingModeEnum enumeration = _table_.get(value);
        if (enumeration == null) {
            throw new java.lang.IllegalArgumentException();
        }
        return enumeration;
    }

    public static LoadBalancingModeEnum fromString(java.lang.String value) throws java.lang.IllegalArgumentException {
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
