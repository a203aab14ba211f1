/*
 * Holds one data source connection, read either from a DOM item element or from a
 * DataSourceConnection SOAP object, together with the signons later attached to it. Both
 * constructors let CMObject build the property map first and then work out the credential
 * namespace search path once, keeping it in a final field. The SOAP path must first copy the
 * connection-specific values into the property map, because the base constructor stores only
 * disabled, defaultName and searchPath. Signons arrive afterwards through addSignon, keyed by
 * default name.
 */
package com.ibm.norbevia.athena.qls.bi.cm;

import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.DataSourceConnection;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.ibm.norbevia.aurora.core.util.collection.MapCast;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.Flat3Map;
import org.dom4j.Element;

/**
 *
 * Datasource connection information from CM, with the signons that belong to it
 * 
 */
public class CMConnection extends CMObject {
    public static final String CONNECTION_INFO = "dataSourceConnection";
    private static final String CONNECTION_STRING_PROPERTY = "connectionString";

    private final String namespace;
    /**
     * Keys are signon default names; a Flat3Map holds up to three entries inline before switching
     * to a hash map, and MapCast only supplies the generic types.
     */
    private final Map<String, CMSignon> signons = MapCast
            .<String, CMSignon> uncheckedCast(new Flat3Map());

    /**
     * Null until setUserGroups is called; volatile so a value written by one thread is seen by
     * getUserGroups in another.
     */
    private volatile String userGroups = null;

    /**
     * The constructor for cmItemElement.
     */
    public CMConnection(Element itemElement) {
        super(itemElement);

        // The value is a List only when the element's value carried a SOAP-ENC arrayType; plain
        // text or an absent property gives null here and so a null namespace. Only the first
        // item's searchPath is read.
        List<CMObject> arrayProperties = getArrayProperty(PropEnum.credentialNamespaces.getValue());
        if (arrayProperties != null && arrayProperties.size() > 0) {
            CMObject obj = arrayProperties.get(0);
            namespace = obj.getStringProperty(PropEnum.searchPath.getValue());
        } else {
            namespace = null;
        }
    }

    /**
     * The constructor for dsConnection.
     */
    public CMConnection(DataSourceConnection dsConnection) {
        super(dsConnection);
        // Must run before the getProperty call below: without it credentialNamespaces is never in
        // the map and namespace would always be null.
        extractConnectionProperties(dsConnection);

        Object obj = getProperty(PropEnum.credentialNamespaces.getValue());

        if (obj != null) {
            // The stored object is the array taken from getCredentialNamespaces().getValue(); the
            // cast relies on that value being a BaseClass array.
            BaseClass[] props = (BaseClass[]) obj;
            String searchPath = null;

            // Use the first element that has a search path
            for (BaseClass prop : props) {
                // Skips null entries and entries with no search path value; for [null, entry
                // without path, entry with "/a"] the result is "/a". If no entry qualifies,
                // namespace stays null.
                if (prop != null && prop.getSearchPath().getValue() != null) {
                    searchPath = prop.getSearchPath().getValue();
                    break;
                }
            }

            namespace = searchPath;
        } else {
            namespace = null;
        }
    }

    /**
     * Called for this connection's signons by CMDataSource.addSignonsAsChildrenOfConnection; null
     * is ignored and a second signon with the same default name replaces the first.
     */
    void addSignon(CMSignon theSignon) {
        if (theSignon != null) {
            signons.put(theSignon.getDefaultName(), theSignon);
        }
    }

    /**
     * @return the connection string property which is a set of key-value property pairs of the
     *         underlying dbms
     */
    public String getConnectionString() {
        return getStringProperty(CONNECTION_STRING_PROPERTY);
    }

    public boolean isDisabled(){
        // An absent property gives false, and so does any text other than "true" in any letter
        // case.
        return getBooleanProperty(DISABLED_STRING_PROPERTY, false);
    }
    /**
     * @return the signons added to this connection
     */
    public Collection<CMSignon> getSignons() {
        // Returns the map's values view rather than a copy, so signons added later show up in it.
        return signons.values();
    }

    /**
     * @return the search path of the connection's credential namespace, or null if none exists
     */
    public String getNamespace() {
        return namespace;
    }

    public String getUserGroups() {
        return userGroups;
    }

    public void setUserGroups(String sUserGroups) {
        this.userGroups = sUserGroups;
    }

    @Override
    public String toString() {
        return super.toString() + ":Signons=" + signons;
    }

    /**
     * Extract CM properties in the dataSourceConnection into props map
     */
    private void extractConnectionProperties(DataSourceConnection dsConnection) {
        // Each value holder is checked so only present values are stored. The four command values
        // are stored as their toString text, the other three as the objects themselves.
        if (dsConnection.getOpenConnectionCommands().getValue() != null) {
            this.addProperty(PropEnum.openConnectionCommands.toString(),
                    dsConnection.getOpenConnectionCommands().getValue().toString());
        }
        if (dsConnection.getOpenSessionCommands().getValue() != null) {
            this.addProperty(PropEnum.openSessionCommands.toString(),
                    dsConnection.getOpenSessionCommands().getValue().toString());
        }
        if (dsConnection.getCloseSessionCommands().getValue() != null) {
            this.addProperty(PropEnum.closeSessionCommands.toString(),
                    dsConnection.getCloseSessionCommands().getValue().toString());
        }
        if (dsConnection.getCloseConnectionCommands().getValue() != null) {
            this.addProperty(PropEnum.closeConnectionCommands.toString(),
                    dsConnection.getCloseConnectionCommands().getValue().toString());
        }
        if (dsConnection.getIsolationLevel().getValue() != null) {
            this.addProperty(PropEnum.isolationLevel.toString(), dsConnection.getIsolationLevel()
                    .getValue());
        }
        if (dsConnection.getConnectionString().getValue() != null) {
            this.addProperty(PropEnum.connectionString.toString(), dsConnection
                    .getConnectionString().getValue());
        }
        if (dsConnection.getCredentialNamespaces().getValue() != null) {
            this.addProperty(PropEnum.credentialNamespaces.toString(), dsConnection
                    .getCredentialNamespaces().getValue());
        }
    }

    public CMSignon getSignon(String cmSignonName) {
        // Returns null when no signon with that default name was added.
        return signons.get(cmSignonName);
    }
}
