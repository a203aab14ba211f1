// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

public class SearchPathSingleObject implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private java.lang.String _value;

    public SearchPathSingleObject() {
    }

    public SearchPathSingleObject(java.lang.String _value) {
        this._value = _value;
    }

    public java.lang.String get_value() {
        return _value;
    }

    public void set_value(java.lang.String _value) {
        this._value = _value;
    }

    public java.lang.String toString() {
        return _value;
    }

    public java.lang.String getValue() {
        return _value;
    }

    public void setValue(java.lang.String value) {
        this._value = value;
    }
}
