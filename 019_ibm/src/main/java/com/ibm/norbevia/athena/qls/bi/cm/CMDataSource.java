package com.ibm.norbevia.athena.qls.bi.cm;

import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.athena.qls.bi.exception.QLSBIRuntimeException;
import com.ibm.norbevia.athena.qls.bi.exception.RecoverableAxisFault;
import com.ibm.norbevia.aurora.core.logging.ILogger;
import com.ibm.norbevia.aurora.core.logging.LoggerManager;
import com.ibm.norbevia.aurora.core.util.collection.MapCast;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.Flat3Map;

/**
 *
 * Base class holding Content Manager information about a particular data source from the Content Manager (CM)
 */
public class CMDataSource {

    // logger
    protected static final ILogger logger = LoggerManager.getLogger("ATHENA.core.qls_bi");

    // Bus Properties
    protected static final String DISABLED = "disabled";
    protected static final String CAM_AUTH_NEGOTIATE = "camAuthNegotiate";

    // datasource specific properties
    protected final String dsName;

    /**
     * Stays null until a subclass fills it; getConnections, getConnection and
     * addSignonsAsChildrenOfConnection throw NullPointerException before then.
     */
    protected Map<String, CMConnection> connections = null;

    // top level CM node for a data source
    protected CMObject dataSource = null;

    // passport security blob
    protected String base64EncodedSecurityBlob = null;

    /**
     * Holds the bus envelope of the last Content Manager call; null until a subclass sets it.
     */
    private BIBusEnvelope biBusEnvelope;

    /**
     * The System.nanoTime() value when this object was created or last updated with information
     * from the CMC service.
     */
    private long nanoTimeStamp;

    /**
     * Factory method for creating an instance.
     * 
     * @return new instance
     * @throws RecoverableAxisFault 
     */
    public static CMDataSource create(String name, BiBusHeader header) throws RecoverableAxisFault {
        return CMDataSourceViaCMCService.createDS(name, header);
    }

    /**
     * The constructor for dsName.
     * 
     *
     * @param name the name of the data source
     */
    protected CMDataSource(String name) {
        this.dsName = name;
        biBusEnvelope = null;
        // Taken at creation so the age of this data can be measured; subclasses reset it after
        // refreshing from the service.
        nanoTimeStamp = System.nanoTime();
    }

    /**
     * @return the name of the chosen data source
     */
    public String getName() {
        return dsName;
    }

    /**
     * @return the top level CM object of the chosen data source
     */
    public CMObject getDataSource() {
        return dataSource;
    }

    /**
     * True only once the top level data source object has been found.
     */
    public boolean exist() {
        return dataSource != null;
    }

    /**
     * Returns a list of CMConnections associated with the chosen data source
     * 
     * @return a list of CMConnection associated with the chosen data source
     */
    public Collection<CMConnection> getConnections() throws QLSBIRuntimeException {
        return connections.values();
    }

    /**
     * Returns a specific connection associated with the chosen data source.
     * 
     * @param connectionName The name of the connection to retrieve.
     * */
    public CMConnection getConnection(String connectionName) throws QLSBIRuntimeException {
        return connections.get(connectionName);
    }

    /**
     * @return a String representation of the chosen data from CM
     */
    @Override
    public String toString() {
        return super.toString() + ":Connections=" + connections;
    }

    /**
     * Groups signons and credentials by connection name, then attaches one group per connection. A
     * name with no matching connection gets a holder with a null connection, and its signons are
     * dropped.
     */
    protected void addSignonsAsChildrenOfConnection(List<CMSignon> dataSourceSignons,
            List<CMSignon> dataSourceCredentials) {
        // Signons take precedence; a connection's credentials are used as signons only when
        // the connection has no signons.
        Map<String, CMConnectionWithCredentials> connectionWithCredentials = MapCast
                .<String, CMConnectionWithCredentials> uncheckedCast(new Flat3Map());

        for (CMSignon signon : dataSourceSignons) {
            String connName = signon.getConnectionName();
            // Reusing the holder puts every signon for the same connection name into one list.
            CMConnectionWithCredentials cmConnWithCred = connectionWithCredentials.get(connName);
            if (cmConnWithCred == null) {
                cmConnWithCred = new CMConnectionWithCredentials(connections.get(connName));
                connectionWithCredentials.put(connName, cmConnWithCred);
            }
            cmConnWithCred.signons.add(signon);
        }
        for (CMSignon credentials : dataSourceCredentials) {
            String connName = credentials.getConnectionName();
            CMConnectionWithCredentials cmConnWithCred = connectionWithCredentials.get(connName);
            if (cmConnWithCred == null) {
                cmConnWithCred = new CMConnectionWithCredentials(connections.get(connName));
                connectionWithCredentials.put(connName, cmConnWithCred);
            }
            cmConnWithCred.credentials.add(credentials);
        }

        final boolean isDebugEnabled = logger.isDebugEnabled();
        for (CMConnectionWithCredentials cmConnWithCredentials : connectionWithCredentials.values()) {
            List<CMSignon> signons;
            // A single signon on a connection hides all of its credentials; credentials are used
            // only when there are no signons.
            if (!cmConnWithCredentials.signons.isEmpty()) {
                signons = cmConnWithCredentials.signons;
                if (isDebugEnabled) {
                    logger.debug("Use dataSourceSignon as signon ", getClass().getName()
                            + "::addSignonsAsChildrenOfConnection()");
                }
            } else {
                signons = cmConnWithCredentials.credentials;
                if (isDebugEnabled) {
                    logger.debug("Use dataSourceCredentials as signon ", getClass().getName()
                            + "::addSignonsAsChildrenOfConnection()");
                }
            }
            for (CMSignon signon : signons) {
                CMConnection connection = cmConnWithCredentials.connection;
                if (connection != null) {
                    connection.addSignon(signon);
                    if (isDebugEnabled) {
                        // The connection name is joined into the format string, so a percent sign
                        // in that name would be read as a format specifier.
                        logger.debug(String.format("Add signon %s to connection "
                                + connection.getDefaultName(), signon.toString()), getClass()
                                .getName() + "::addSignonsAsChildrenOfConnection()");
                    }
                }
            }
        }
    }

    public String getDataSourceType() {
        // Throws NullPointerException when no data source was found; check exist() first.
        return (String) dataSource.getProperty("type");
    }

    public BIBusEnvelope getBIBusEnvelope() {
        return biBusEnvelope;
    }

    public void setBIBusEnvelope(BIBusEnvelope biBusEnvelope) {
        this.biBusEnvelope = biBusEnvelope;
    }

    public long getNanoTimeStamp() {
        return nanoTimeStamp;
    }

    public void setNanoTimeStamp(long nanoTimeStamp) {
        this.nanoTimeStamp = nanoTimeStamp;
    }

    /**
     * Temporary holder used only inside addSignonsAsChildrenOfConnection.
     */
    private static class CMConnectionWithCredentials {
        final List<CMSignon> credentials = new ArrayList<CMSignon>();
        final List<CMSignon> signons = new ArrayList<CMSignon>();
        final CMConnection connection;

        public CMConnectionWithCredentials(CMConnection conn) {
            this.connection = conn;
        }
    }
}
