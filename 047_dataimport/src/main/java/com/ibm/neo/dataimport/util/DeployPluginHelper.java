/*
 * Relays deployment lifecycle events to each deploy plugin that the plugin manager returns for the
 * DEPLOY type. Callers set collaborators and import objects through the chained with* methods,
 * then call preDeploy, tableCreated, tableLoaded and postDeploy as each stage is reached. Every
 * event builds a fresh plugin context from the fields as they stand at that moment, so a value set
 * after an event is seen only by later events. A plugin that throws an Exception is logged and the
 * rest of the chain still runs.
 */
package com.ibm.neo.dataimport.util;

import com.ibm.neo.dataimport.api.IDatasetSampleProvider;
import com.ibm.neo.dataimport.cdf.CDFService;
import com.ibm.neo.dataimport.nodel.Dataset;
import com.ibm.neo.dataimport.nodel.ds.UserDataSource;
import com.ibm.neo.dataimport.nodel.storage.Database;
import com.ibm.neo.dataimport.nodel.storage.Table;
import com.ibm.neo.dataimport.plugin.EPluginType;
import com.ibm.neo.dataimport.plugin.IDeployPlugin;
import com.ibm.neo.dataimport.plugin.framework.PluginContext;
import com.ibm.neo.dataimport.plugin.framework.PluginManager;
import com.ibm.neo.persist.PersistenceService;

import java.util.List;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeployPluginHelper {

  private static final Logger LOGGER = LoggerFactory.getLogger(DeployPluginHelper.class);

  /**
   * The only required collaborator; each event method asks it for the DEPLOY chain on every call
   * instead of caching the list.
   */
  private final PluginManager mManager;

  /**
   * These fields stay null until the matching with* method sets them, and the event methods put
   * them into the context without any null check.
   */
  private Properties mConfiguration;
  private PersistenceService mPersistenceService;
  private CDFService mCDFService;
  private IDatasetSampleProvider mSampleProvider;
  private UserDataSource mDataSource;
  private Dataset mDataset;
  private Database mDatabase;
  private Table mTable;

  public DeployPluginHelper(PluginManager manager) {
    mManager = manager;
  }

  public DeployPluginHelper withConfiguration(Properties configuration) {
    mConfiguration = configuration;
    return this;
  }

  public DeployPluginHelper withPersistenceService(PersistenceService persistenceService) {
    mPersistenceService = persistenceService;
    return this;
  }

  public DeployPluginHelper withCDFService(CDFService cdfService) {
    mCDFService = cdfService;
    return this;
  }

  public DeployPluginHelper withSampleProvider(IDatasetSampleProvider sampleProvider) {
    mSampleProvider = sampleProvider;
    return this;
  }

  public DeployPluginHelper withDataSource(UserDataSource dataSource) {
    mDataSource = dataSource;
    return this;
  }

  public DeployPluginHelper withDataset(Dataset dataset) {
    mDataset = dataset;
    return this;
  }

  public DeployPluginHelper withDatabase(Database database) {
    mDatabase = database;
    return this;
  }

  public DeployPluginHelper withTable(Table table) {
    mTable = table;
    return this;
  }

  public void preDeploy() {
    List<IDeployPlugin> chain = mManager.getPluginChain(EPluginType.DEPLOY, IDeployPlugin.class);

    // The configuration and services go into the constructor, while import objects are named
    // entries; before the table exists only the data source and dataset are supplied.
    PluginContext context = new PluginContext(mConfiguration, mPersistenceService, mCDFService);
    context.put("dataSource", mDataSource);
    context.put("dataset", mDataset);

    // Plugins run in chain order; the catch covers Exception only, so an Error thrown by a plugin
    // still ends the loop and reaches the caller.
    for (IDeployPlugin p : chain) {
      try {
        p.preDeploy(context);
      } catch (Exception ex) {
        LOGGER.error("Plugin error", ex);
      }
    }
  }

  public void tableCreated() {
    List<IDeployPlugin> chain = mManager.getPluginChain(EPluginType.DEPLOY, IDeployPlugin.class);

    PluginContext context = new PluginContext(mConfiguration, mPersistenceService, mCDFService);
    context.put("dataSource", mDataSource);
    context.put("dataset", mDataset);
    context.put("database", mDatabase);
    // From table creation on, the database and table entries are added for this and the following
    // events.
    context.put("table", mTable);

    for (IDeployPlugin p : chain) {
      try {
        p.tableCreated(context);
      } catch (Exception ex) {
        LOGGER.error("Plugin error", ex);
      }
    }
  }

  public void tableLoaded() {
    List<IDeployPlugin> chain = mManager.getPluginChain(EPluginType.DEPLOY, IDeployPlugin.class);

    PluginContext context = new PluginContext(mConfiguration, mPersistenceService, mCDFService);
    context.put("dataSource", mDataSource);
    context.put("dataset", mDataset);
    context.put("database", mDatabase);
    context.put("table", mTable);

    for (IDeployPlugin p : chain) {
      try {
        p.tableLoaded(context);
      } catch (Exception ex) {
        LOGGER.error("Plugin error", ex);
      }
    }
  }

  public void postDeploy(Throwable error) {
    List<IDeployPlugin> chain = mManager.getPluginChain(EPluginType.DEPLOY, IDeployPlugin.class);

    PluginContext context = new PluginContext(mConfiguration, mPersistenceService, mCDFService);
    context.put("dataSource", mDataSource);
    context.put("dataset", mDataset);
    context.put("database", mDatabase);
    context.put("table", mTable);
    // Only the final event gets the sample provider; the error argument goes unchanged to every
    // plugin, and plugin Exceptions are never reported back to the caller.
    context.put("sampleProvider", mSampleProvider);

    for (IDeployPlugin p : chain) {
      try {
        p.postDeploy(context, error);
      } catch (Exception ex) {
        // Log exception here and continue with the remaining plugins.
        LOGGER.error("Plugin error", ex);
      }
    }
  }

}
