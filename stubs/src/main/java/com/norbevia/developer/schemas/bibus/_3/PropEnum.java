// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

/**
 * Each constant registers its string in _table_ for fromValue. Unlike the enumeration classes Axis
 * 1.4 generates, this stub has no type description and no serializer or deserializer factories.
 */
public class PropEnum implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private static final java.util.HashMap<String, PropEnum> _table_ = new java.util.HashMap<>();
    private final java.lang.String _value_;

    protected PropEnum(java.lang.String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final java.lang.String _ancestors = "ancestors";
    public static final java.lang.String _base = "base";
    public static final java.lang.String _brsAffineConnections = "brsAffineConnections";
    public static final java.lang.String _brsExecutionTimeLimit = "brsExecutionTimeLimit";
    public static final java.lang.String _brsMaximumProcesses = "brsMaximumProcesses";
    public static final java.lang.String _brsNonAffineConnections = "brsNonAffineConnections";
    public static final java.lang.String _businessPhone = "businessPhone";
    public static final java.lang.String _capacity = "capacity";
    public static final java.lang.String _capabilities = "capabilities";
    public static final java.lang.String _closeConnectionCommands = "closeConnectionCommands";
    public static final java.lang.String _closeSessionCommands = "closeSessionCommands";
    public static final java.lang.String _connectionString = "connectionString";
    public static final java.lang.String _consumers = "consumers";
    public static final java.lang.String _contactEMail = "contactEMail";
    public static final java.lang.String _contentLocale = "contentLocale";
    public static final java.lang.String _creationTime = "creationTime";
    public static final java.lang.String _credentialNamespaces = "credentialNamespaces";
    public static final java.lang.String _credentials = "credentials";
    public static final java.lang.String _dataSize = "dataSize";
    public static final java.lang.String _dataSourceConnectionName = "dataSourceConnectionName";
    public static final java.lang.String _dataSourceName = "dataSourceName";
    public static final java.lang.String _dataType = "dataType";
    public static final java.lang.String _defaultDescription = "defaultDescription";
    public static final java.lang.String _defaultName = "defaultName";
    public static final java.lang.String _description = "description";
    public static final java.lang.String _disabled = "disabled";
    public static final java.lang.String _email = "email";
    public static final java.lang.String _faxPhone = "faxPhone";
    public static final java.lang.String _format = "format";
    public static final java.lang.String _givenName = "givenName";
    public static final java.lang.String _hasChildren = "hasChildren";
    public static final java.lang.String _hidden = "hidden";
    public static final java.lang.String _homePhone = "homePhone";
    public static final java.lang.String _identity = "identity";
    public static final java.lang.String _isolationLevel = "isolationLevel";
    public static final java.lang.String _loadBalancingMode = "loadBalancingMode";
    public static final java.lang.String _members = "members";
    public static final java.lang.String _metadataModelPackage = "metadataModelPackage";
    public static final java.lang.String _mobilePhone = "mobilePhone";
    public static final java.lang.String _modificationTime = "modificationTime";
    public static final java.lang.String _msNonPeakDemandBeginHour = "msNonPeakDemandBeginHour";
    public static final java.lang.String _msNonPeakDemandMaximumTasks = "msNonPeakDemandMaximumTasks";
    public static final java.lang.String _msPeakDemandBeginHour = "msPeakDemandBeginHour";
    public static final java.lang.String _msPeakDemandMaximumTasks = "msPeakDemandMaximumTasks";
    public static final java.lang.String _name = "name";
    public static final java.lang.String _notificationEMail = "notificationEMail";
    public static final java.lang.String _objectClass = "objectClass";
    public static final java.lang.String _openConnectionCommands = "openConnectionCommands";
    public static final java.lang.String _openSessionCommands = "openSessionCommands";
    public static final java.lang.String _options = "options";
    public static final java.lang.String _owner = "owner";
    public static final java.lang.String _packageBase = "packageBase";
    public static final java.lang.String _pageOrientation = "pageOrientation";
    public static final java.lang.String _parameterAssignments = "parameterAssignments";
    public static final java.lang.String _parameters = "parameters";
    public static final java.lang.String _parent = "parent";
    public static final java.lang.String _pdsConnections = "pdsConnections";
    public static final java.lang.String _pdsMaximumProcesses = "pdsMaximumProcesses";
    public static final java.lang.String _permissions = "permissions";
    public static final java.lang.String _policies = "policies";
    public static final java.lang.String _portalPages = "portalPages";
    public static final java.lang.String _postalAddress = "postalAddress";
    public static final java.lang.String _productLocale = "productLocale";
    public static final java.lang.String _rdsMaximumDataSize = "rdsMaximumDataSize";
    public static final java.lang.String _rsAffineConnections = "rsAffineConnections";
    public static final java.lang.String _rsMaximumProcesses = "rsMaximumProcesses";
    public static final java.lang.String _rsNonAffineConnections = "rsNonAffineConnections";
    public static final java.lang.String _rsQueueLimit = "rsQueueLimit";
    public static final java.lang.String _runningState = "runningState";
    public static final java.lang.String _screenTip = "screenTip";
    public static final java.lang.String _searchPath = "searchPath";
    public static final java.lang.String _serverGroup = "serverGroup";
    public static final java.lang.String _specification = "specification";
    public static final java.lang.String _state = "state";
    public static final java.lang.String _storeID = "storeID";
    public static final java.lang.String _surname = "surname";
    public static final java.lang.String _target = "target";
    public static final java.lang.String _timeZoneID = "timeZoneID";
    public static final java.lang.String _uri = "uri";
    public static final java.lang.String _useAccessibilityFeatures = "useAccessibilityFeatures";
    public static final java.lang.String _user = "user";
    public static final java.lang.String _userName = "userName";
    public static final java.lang.String _version = "version";
    public static final java.lang.String _viewed = "viewed";

    public static final PropEnum ancestors = new PropEnum(_ancestors);
    public static final PropEnum base = new PropEnum(_base);
    public static final PropEnum brsAffineConnections = new PropEnum(_brsAffineConnections);
    public static final PropEnum brsExecutionTimeLimit = new PropEnum(_brsExecutionTimeLimit);
    public static final PropEnum brsMaximumProcesses = new PropEnum(_brsMaximumProcesses);
    public static final PropEnum brsNonAffineConnections = new PropEnum(_brsNonAffineConnections);
    public static final PropEnum businessPhone = new PropEnum(_businessPhone);
    public static final PropEnum capacity = new PropEnum(_capacity);
    public static final PropEnum capabilities = new PropEnum(_capabilities);
    public static final PropEnum closeConnectionCommands = new PropEnum(_closeConnectionCommands);
    public static final PropEnum closeSessionCommands = new PropEnum(_closeSessionCommands);
    public static final PropEnum connectionString = new PropEnum(_connectionString);
    public static final PropEnum consumers = new PropEnum(_consumers);
    public static final PropEnum contactEMail = new PropEnum(_contactEMail);
    public static final PropEnum contentLocale = new PropEnum(_contentLocale);
    public static final PropEnum creationTime = new PropEnum(_creationTime);
    public static final PropEnum credentialNamespaces = new PropEnum(_credentialNamespaces);
    public static final PropEnum credentials = new PropEnum(_credentials);
    public static final PropEnum dataSize = new PropEnum(_dataSize);
    public static final PropEnum dataSourceConnectionName = new PropEnum(_dataSourceConnectionName);
    public static final PropEnum dataSourceName = new PropEnum(_dataSourceName);
    public static final PropEnum dataType = new PropEnum(_dataType);
    public static final PropEnum defaultDescription = new PropEnum(_defaultDescription);
    public static final PropEnum defaultName = new PropEnum(_defaultName);
    public static final PropEnum description = new PropEnum(_description);
    public static final PropEnum disabled = new PropEnum(_disabled);
    public static final PropEnum email = new PropEnum(_email);
    public static final PropEnum faxPhone = new PropEnum(_faxPhone);
    public static final PropEnum format = new PropEnum(_format);
    public static final PropEnum givenName = new PropEnum(_givenName);
    public static final PropEnum hasChildren = new PropEnum(_hasChildren);
    public static final PropEnum hidden = new PropEnum(_hidden);
    public static final PropEnum homePhone = new PropEnum(_homePhone);
    public static final PropEnum identity = new PropEnum(_identity);
    public static final PropEnum isolationLevel = new PropEnum(_isolationLevel);
    public static final PropEnum loadBalancingMode = new PropEnum(_loadBalancingMode);
    public static final PropEnum members = new PropEnum(_members);
    public static final PropEnum metadataModelPackage = new PropEnum(_metadataModelPackage);
    public static final PropEnum mobilePhone = new PropEnum(_mobilePhone);
    public static final PropEnum modificationTime = new PropEnum(_modificationTime);
    public static final PropEnum msNonPeakDemandBeginHour = new PropEnum(_msNonPeakDemandBeginHour);
    public static final PropEnum msNonPeakDemandMaximumTasks = new PropEnum(_msNonPeakDemandMaximumTasks);
    public static final PropEnum msPeakDemandBeginHour = new PropEnum(_msPeakDemandBeginHour);
    public static final PropEnum msPeakDemandMaximumTasks = new PropEnum(_msPeakDemandMaximumTasks);
    public static final PropEnum name = new PropEnum(_name);
    public static final PropEnum notificationEMail = new PropEnum(_notificationEMail);
    public static final PropEnum objectClass = new PropEnum(_objectClass);
    public static final PropEnum openConnectionCommands = new PropEnum(_openConnectionCommands);
    public static final PropEnum openSessionCommands = new PropEnum(_openSessionCommands);
    public static final PropEnum options = new PropEnum(_options);
    public static final PropEnum owner = new PropEnum(_owner);
    public static final PropEnum packageBase = new PropEnum(_packageBase);
    public static final PropEnum pageOrientation = new PropEnum(_pageOrientation);
    public static final PropEnum parameterAssignments = new PropEnum(_parameterAssignments);
    public static final PropEnum parameters = new PropEnum(_parameters);
    public static final PropEnum parent = new PropEnum(_parent);
    public static final PropEnum pdsConnections = new PropEnum(_pdsConnections);
    public static final PropEnum pdsMaximumProcesses = new PropEnum(_pdsMaximumProcesses);
    public static final PropEnum permissions = new PropEnum(_permissions);
    public static final PropEnum policies = new PropEnum(_policies);
    public static final PropEnum portalPages = new PropEnum(_portalPages);
    public static final PropEnum postalAddress = new PropEnum(_postalAddress);
    public static final PropEnum productLocale = new PropEnum(_productLocale);
    public static final PropEnum rdsMaximumDataSize = new PropEnum(_rdsMaximumDataSize);
    public static final PropEnum rsAffineConnections = new PropEnum(_rsAffineConnections);
    public static final PropEnum rsMaximumProcesses = new PropEnum(_rsMaximumProcesses);
    public static final PropEnum rsNonAffineConnections = new PropEnum(_rsNonAffineConnections);
    public static final PropEnum rsQueueLimit = new PropEnum(_rsQueueLimit);
    public static final PropEnum runningState = new PropEnum(_runningState);
    public static final PropEnum screenTip = new PropEnum(_screenTip);
    public static final PropEnum searchPath = new PropEnum(_searchPath);
    public static final PropEnum serverGroup = new PropEnum(_serverGroup);
    public static final PropEnum specification = new PropEnum(_specification);
    public static final PropEnum state = new PropEnum(_state);
    public static final PropEnum storeID = new PropEnum(_storeID);
    public static final PropEnum surname = new PropEnum(_surname);
    public static final PropEnum target = new PropEnum(_target);
    public static final PropEnum timeZoneID = new PropEnum(_timeZoneID);
    public static final PropEnum uri = new PropEnum(_uri);
    public static final PropEnum useAccessibilityFeatures = new PropEnum(_useAccessibilityFeatures);
    public static final PropEnum user = new PropEnum(_user);
    public static final PropEnum userName = new PropEnum(_userName);
    public static final PropEnum version = new PropEnum(_version);
    public static final PropEnum viewed = new PropEnum(_viewed);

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
