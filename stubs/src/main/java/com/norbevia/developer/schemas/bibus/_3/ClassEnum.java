// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

/**
 * Unlike a WSDL2Java enumeration, this class has no static getTypeDesc, getSerializer or
 * getDeserializer, so it gives Axis no type metadata or serializer of its own.
 */
public class ClassEnum implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private static final java.util.HashMap<String, ClassEnum> _table_ = new java.util.HashMap<>();
    private final java.lang.String _value_;

    protected ClassEnum(java.lang.String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final java.lang.String _account = "account";
    public static final java.lang.String _agentDefinition = "agentDefinition";
    public static final java.lang.String _authoredReport = "authoredReport";
    public static final java.lang.String _content = "content";
    public static final java.lang.String _dataSource = "dataSource";
    public static final java.lang.String _dataSourceConnection = "dataSourceConnection";
    public static final java.lang.String _dataSourceCredential = "dataSourceCredential";
    public static final java.lang.String _dataSourceSignon = "dataSourceSignon";
    public static final java.lang.String _dispatcher = "dispatcher";
    public static final java.lang.String _folder = "folder";
    public static final java.lang.String _graphic = "graphic";
    public static final java.lang.String _group = "group";
    public static final java.lang.String _jobDefinition = "jobDefinition";
    public static final java.lang.String _model = "model";
    public static final java.lang.String _namespace = "namespace";
    public static final java.lang.String _namespaceFolder = "namespaceFolder";
    public static final java.lang.String _nil = "nil";
    public static final java.lang.String _output = "output";
    public static final java.lang.String __package = "package";
    public static final java.lang.String _page = "page";
    public static final java.lang.String _pagelet = "pagelet";
    public static final java.lang.String _packageConfiguration = "packageConfiguration";
    public static final java.lang.String _report = "report";
    public static final java.lang.String _reportVersion = "reportVersion";
    public static final java.lang.String _reportView = "reportView";
    public static final java.lang.String _role = "role";
    public static final java.lang.String _session = "session";
    public static final java.lang.String _shortcut = "shortcut";
    public static final java.lang.String _uiClass = "uiClass";
    public static final java.lang.String _url = "url";

    public static final ClassEnum account = new ClassEnum(_account);
    public static final ClassEnum agentDefinition = new ClassEnum(_agentDefinition);
    public static final ClassEnum authoredReport = new ClassEnum(_authoredReport);
    public static final ClassEnum content = new ClassEnum(_content);
    public static final ClassEnum dataSource = new ClassEnum(_dataSource);
    public static final ClassEnum dataSourceConnection = new ClassEnum(_dataSourceConnection);
    public static final ClassEnum dataSourceCredential = new ClassEnum(_dataSourceCredential);
    public static final ClassEnum dataSourceSignon = new ClassEnum(_dataSourceSignon);
    public static final ClassEnum dispatcher = new ClassEnum(_dispatcher);
    public static final ClassEnum folder = new ClassEnum(_folder);
    public static final ClassEnum graphic = new ClassEnum(_graphic);
    public static final ClassEnum group = new ClassEnum(_group);
    public static final ClassEnum jobDefinition = new ClassEnum(_jobDefinition);
    public static final ClassEnum model = new ClassEnum(_model);
    public static final ClassEnum namespace = new ClassEnum(_namespace);
    public static final ClassEnum namespaceFolder = new ClassEnum(_namespaceFolder);
    public static final ClassEnum nil = new ClassEnum(_nil);
    public static final ClassEnum output = new ClassEnum(_output);
    public static final ClassEnum _package = new ClassEnum(__package);
    public static final ClassEnum page = new ClassEnum(_page);
    public static final ClassEnum pagelet = new ClassEnum(_pagelet);
    public static final ClassEnum packageConfiguration = new ClassEnum(_packageConfiguration);
    public static final ClassEnum report = new ClassEnum(_report);
    public static final ClassEnum reportVersion = new ClassEnum(_reportVersion);
    public static final ClassEnum reportView = new ClassEnum(_reportView);
    public static final ClassEnum role = new ClassEnum(_role);
    public static final ClassEnum session = new ClassEnum(_session);
    public static final ClassEnum shortcut = new ClassEnum(_shortcut);
    public static final ClassEnum uiClass = new ClassEnum(_uiClass);
    public static final ClassEnum url = new ClassEnum(_url);

    public java.lang.String getValue() {
        return _value_;
    }

    public static ClassEnum fromValue(java.lang.String value) throws java.lang.IllegalArgumentException {
        ClassEnum enumeration = _table_.get(value);
        if (enumeration == null) {
            throw new java.lang.IllegalArgumentException();
        }
        return enumeration;
    }

    public static ClassEnum fromString(java.lang.String value) throws java.lang.IllegalArgumentException {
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
