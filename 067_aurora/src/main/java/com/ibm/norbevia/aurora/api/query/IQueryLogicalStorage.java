/*
 * Declares the top-level query storage service. After initialize with configuration properties, it
 * exposes the provider and connection-pool managers, temp and data directories, local data,
 * waypoint and physical-model services, and session creation. Queries run against a session either
 * synchronously, returning result sets, or asynchronously through a callback. It also creates or
 * loads associative models from a concept inventory and builds query models over them. terminate
 * ends the lifecycle.
 */
package com.ibm.norbevia.aurora.api.query;

import com.ibm.norbevia.aurora.api.model.IAssociativeModel;
import com.ibm.norbevia.aurora.api.model.IDataSource;
import com.ibm.norbevia.aurora.api.model.IQueryModel;
import com.ibm.norbevia.aurora.api.model.physical.IPhysicalModelFactory;
import com.ibm.norbevia.aurora.api.query.data.IResultset;
import com.ibm.norbevia.aurora.api.query.provider.IProviderManager;
import com.ibm.norbevia.aurora.api.query.provider.connection.IConnectionPoolManager;
import com.ibm.norbevia.aurora.api.query.queryspec.IQuerySpecification;
import com.ibm.norbevia.aurora.api.query.queryspec.QuerySpecNodeFactory;
import com.ibm.norbevia.aurora.api.smd.kb.IConceptInventory;
import com.ibm.norbevia.aurora.api.storage.data.ILocalDataRepository;
import com.ibm.norbevia.aurora.api.storage.waypoint.IWaypointStorageManager;

import java.io.IOException;
import java.util.Locale;
import java.util.Properties;

public interface IQueryLogicalStorage {

    void initialize(Properties properties);
    void terminate();

    Properties getConfigurationProperties();

    String getTempDirPath();
    String getDataDirPath();

    IProviderManager getProviderManager();
    IConnectionPoolManager getConnectionPoolManager();

    /**
     * One query specification can yield several result sets, each of which reports its own
     * EResultSetType.
     */
    IResultset[] query(IQuerySpecification querySpec, ISession sessionContext);
    IAsyncQuery queryAsync(IQuerySpecification querySpec, ISession sessionContext, IAsyncQueryCallback callback);
    QuerySpecNodeFactory createQuerySpecNodeFactory();

    IAssociativeModel createModel(IConceptInventory conceptInventory);
    /**
     * Unlike createModel, loading reads a stored workspace by ID and so can fail with IOException.
     */
    IAssociativeModel loadModel(IConceptInventory conceptInventory, String workspaceID) throws IOException;

    ILocalDataRepository getLocalDataRepository();

    /**
     * True when the bridge to the PMTA engine is there, so that local PMTA storages can be made.
     */
    boolean isPMTABridgeAvailable();
    IWaypointStorageManager getWaypointStorageManager();
    IPhysicalModelFactory getPhysicalModelFactory();

    ISession createSession();
    /**
     * The locales given here become the session's content and product locales.
     */
    ISession createSession(Locale contentLocale, Locale productLocale);

    byte[] retrieveBinaryData(String collectionName, IDataSource dataSource, ISession sessionContext);

    IQueryModel createQueryModel(IAssociativeModel associativeModel);
}
