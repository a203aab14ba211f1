/*
 * Sends table, dataset and data source removal events to every plugin in the REMOVE chain. Callers
 * set the configuration, persistence service, CDF service and replace hint through the chained
 * with-setters before notifying; anything left unset reaches the context as null, or as no hint.
 * Each notification builds a new PluginContext, stores the removed objects under fixed string
 * keys, then calls the plugins in the order the manager returns them.
 */
package com.ibm.neo.dataimport.util;

import com.ibm.neo.dataimport.cdf.CDFService;
import com.ibm.neo.dataimport.nodel.Dataset;
import com.ibm.neo.dataimport.nodel.ds.UserDataSource;
import com.ibm.neo.dataimport.nodel.storage.Database;
import com.ibm.neo.dataimport.nodel.storage.Table;
import com.ibm.neo.dataimport.plugin.EPluginType;
import com.ibm.neo.dataimport.plugin.IRemovePlugin;
import com.ibm.neo.dataimport.plugin.framework.PluginContext;
import com.ibm.neo.dataimport.plugin.framework.PluginManager;
import com.ibm.neo.persist.PersistenceService;

import java.util.List;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RemovePluginHelper {
	private static final Logger LOGGER = LoggerFactory.getLogger(RemovePluginHelper.class);

	private final PluginManager mManager;
	private Properties mConfiguration;
	private PersistenceService mPersistenceService;
	private CDFService mCDFService;
	/**
	 * Starts false. When true, every context gets "replaceHint" set to true; when false the key is
	 * not put at all, so plugins see it absent rather than false.
	 */
	private boolean mReplaceHint;

	public RemovePluginHelper(PluginManager manager) {
		mManager = manager;
	}

	public RemovePluginHelper withConfiguration(Properties configuration) {
		mConfiguration = configuration;
		return this;
	}

	public RemovePluginHelper withPersistenceService(PersistenceService persistenceService) {
		mPersistenceService = persistenceService;
		return this;
	}

	public RemovePluginHelper withCDFService(CDFService cdfService) {
		mCDFService = cdfService;
		return this;
	}

	public RemovePluginHelper withReplaceHint(boolean isReplace) {
		mReplaceHint = isReplace;
		return this;
	}

	public void tableDropped(UserDataSource dataSource, Dataset dataset, Database database, Table table) {
		// The chain is looked up again on each notification rather than kept in the helper.
		List<IRemovePlugin> chain = mManager.getPluginChain(EPluginType.REMOVE, IRemovePlugin.class);

		PluginContext context = new PluginContext(mConfiguration, mPersistenceService, mCDFService);
		// Plugins read these objects back by these exact key names, so renaming a key breaks them.
		context.put("dataSource", dataSource);
		context.put("dataset", dataset);
		context.put("database", database);
		context.put("table", table);

		if (mReplaceHint) {
			context.put("replaceHint", true);
		}

		// Each plugin runs in its own try, so an Exception from one is logged and the later
		// plugins are still called; the caller never sees the failure.
		for (IRemovePlugin p : chain) {
			try {
				p.tableDropped(context);
			} catch (Exception ex) {
				LOGGER.error("Plugin error", ex);
			}
		}
	}

	public void datasetRemoved(UserDataSource dataSource, Dataset dataset) {
		List<IRemovePlugin> chain = mManager.getPluginChain(EPluginType.REMOVE, IRemovePlugin.class);

		PluginContext context = new PluginContext(mConfiguration, mPersistenceService, mCDFService);
		context.put("dataSource", dataSource);
		context.put("dataset", dataset);

		if (mReplaceHint) {
			context.put("replaceHint", true);
		}

		for (IRemovePlugin p : chain) {
			try {
				p.datasetRemoved(context);
			} catch (Exception ex) {
				LOGGER.error("Plugin error", ex);
			}
		}
	}

	public void dataSourceRemoved(UserDataSource dataSource) {
		List<IRemovePlugin> chain = mManager.getPluginChain(EPluginType.REMOVE, IRemovePlugin.class);

		PluginContext context = new PluginContext(mConfiguration, mPersistenceService, mCDFService);
		context.put("dataSource", dataSource);

		if (mReplaceHint) {
			context.put("replaceHint", true);
		}

		for (IRemovePlugin p : chain) {
			try {
				p.dataSourceRemoved(context);
			} catch (Exception ex) {
				LOGGER.error("Plugin error", ex);
			}
		}
	}
}
