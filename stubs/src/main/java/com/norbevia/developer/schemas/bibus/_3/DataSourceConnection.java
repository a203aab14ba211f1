// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

/**
 * Declares no equals or hashCode of its own. An Axis 1.4 generated bean compares every property in
 * both, and also carries a static type descriptor and serializer and deserializer factories, which
 * this stub lacks.
 */
public class DataSourceConnection extends BaseClass {
    private static final long serialVersionUID = 1L;
    private StringProp connectionString;
    private XmlEncodedXMLProp closeConnectionCommands;
    private XmlEncodedXMLProp closeSessionCommands;
    private XmlEncodedXMLProp openConnectionCommands;
    private XmlEncodedXMLProp openSessionCommands;
    private BaseClassArrayProp credentialNamespaces;
    private IsolationLevelProp isolationLevel;

    public DataSourceConnection() {
    }

    public StringProp getConnectionString() {
        return connectionString;
    }

    public void setConnectionString(StringProp connectionString) {
        this.connectionString = connectionString;
    }

    public XmlEncodedXMLProp getCloseConnectionCommands() {
        return closeConnectionCommands;
    }

    public void setCloseConnectionCommands(XmlEncodedXMLProp closeConnectionCommands) {
        this.closeConnectionCommands = closeConnectionCommands;
    }

    public XmlEncodedXMLProp getCloseSessionCommands() {
        return closeSessionCommands;
    }

    public void setCloseSessionCommands(XmlEncodedXMLProp closeSessionCommands) {
        this.closeSessionCommands = closeSessionCommands;
    }

    public XmlEncodedXMLProp getOpenConnectionCommands() {
        return openConnectionCommands;
    }

    public void setOpenConnectionCommands(XmlEncodedXMLProp openConnectionCommands) {
        this.openConnectionCommands = openConnectionCommands;
    }

    public XmlEncodedXMLProp getOpenSessionCommands() {
        return openSessionCommands;
    }

    public void setOpenSessionCommands(XmlEncodedXMLProp openSessionCommands) {
        this.openSessionCommands = openSessionCommands;
    }

    public BaseClassArrayProp getCredentialNamespaces() {
        return credentialNamespaces;
    }

    public void setCredentialNamespaces(BaseClassArrayProp credentialNamespaces) {
        this.credentialNamespaces = credentialNamespaces;
    }

    public IsolationLevelProp getIsolationLevel() {
        return isolationLevel;
    }

    public void setIsolationLevel(IsolationLevelProp isolationLevel) {
        this.isolationLevel = isolationLevel;
    }
}
