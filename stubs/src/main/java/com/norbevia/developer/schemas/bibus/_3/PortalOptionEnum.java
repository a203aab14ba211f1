// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

/**
 * Each constant registers its string in _table_ for fromValue. Unlike the enumeration classes Axis
 * 1.4 generates, this stub has no type description and no serializer or deserializer factories.
 */
public class PortalOptionEnum implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private static final java.util.HashMap<String, PortalOptionEnum> _table_ = new java.util.HashMap<>();
    private final java.lang.String _value_;

    protected PortalOptionEnum(java.lang.String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final java.lang.String _automaticPageRefresh = "automaticPageRefresh";
    public static final java.lang.String _columnsPerPage = "columnsPerPage";
    public static final java.lang.String _displayMode = "displayMode";
    public static final java.lang.String _linesPerPage = "linesPerPage";
    public static final java.lang.String _listViewSeparator = "listViewSeparator";
    public static final java.lang.String _showOptionSummary = "showOptionSummary";
    public static final java.lang.String _showWelcomePage = "showWelcomePage";
    public static final java.lang.String _skin = "skin";

    public static final PortalOptionEnum automaticPageRefresh = new PortalOptionEnum(_automaticPageRefresh);
    public static final PortalOptionEnum columnsPerPage = new PortalOptionEnum(_columnsPerPage);
    public static final PortalOptionEnum displayMode = new PortalOptionEnum(_displayMode);
    public static final PortalOptionEnum linesPerPage = new PortalOptionEnum(_linesPerPage);
    public static final PortalOptionEnum listViewSeparator = new PortalOptionEnum(_listViewSeparator);
    public static final PortalOptionEnum showOptionSummary = new PortalOptionEnum(_showOptionSummary);
    public static final PortalOptionEnum showWelcomePage = new PortalOptionEnum(_showWelcomePage);
    public static final PortalOptionEnum skin = new PortalOptionEnum(_skin);

    public java.lang.String getValue() {
        return _value_;
    }

    public static PortalOptionEnum fromValue(java.lang.String value) throws java.lang.IllegalArgumentException {
        PortalOptionEnum enumeration = _table_.get(value);
        if (enumeration == null) {
            throw new java.lang.IllegalArgumentException();
        }
        return enumeration;
    }

    public static PortalOptionEnum fromString(java.lang.String value) throws java.lang.IllegalArgumentException {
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
