/*
 * Passes the three stages of an analysis run to every plugin in the ANALYZE chain: preAnalyze,
 * datasetPlanned for each dataset, and postAnalyze. The with... setters fill shared state that
 * each stage copies into a fresh PluginContext, so they must be called before any stage fires, or
 * the contexts receive nulls. As an observer of an IOperation, updated() drives the pre and post
 * stages from the operation's started and finished flags, while the caller invokes datasetPlanned
 * directly. A failing plugin is logged and the rest of the chain keeps running.
 */
package com.ibm.neo.dataimport.util;

import com.ibm.neo.dataimport.cdf.CDFService;
import com.ibm.neo.dataimport.nodel.Dataset;
import com.ibm.neo.dataimport.nodel.ds.UserDataSource;
import com.ibm.neo.dataimport.plugin.EPluginType;
import com.ibm.neo.dataimport.plugin.IAnalyzePlugin;
import com.ibm.neo.dataimport.plugin.PluginException;
import com.ibm.neo.dataimport.plugin.framework.PluginContext;
import com.ibm.neo.dataimport.plugin.framework.PluginManager;
import com.ibm.neo.persist.PersistenceService;
import com.ibm.neo.util.IObserver;
import com.ibm.neo.util.ops.IOperation;

import java.util.List;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AnalyzePluginHelper implements IObserver<IOperation> {

	private static final Logger LOGGER = LoggerFactory.getLogger(AnalyzePluginHelper.class);

	private final PluginManager mManager;

	private Properties mConfiguration;
	private PersistenceService mPersistenceService;
	private CDFService mCDFService;
	private UserDataSource mDataSource;
	/**
	 * Only the postAnalyze context carries this list, under the key "datasets".
	 */
	private List<Dataset> mDatasets;


	public AnalyzePluginHelper(PluginManager manager) {
		mManager = manager;
	}

	public AnalyzePluginHelper withConfiguration(Properties configuration) {
		mConfiguration = configuration;
		return this;
	}

	public AnalyzePluginHelper withPersistenceService(PersistenceService persistenceService) {
		mPersistenceService = persistenceService;
		return this;
	}

	public AnalyzePluginHelper withCDFService(CDFService cdfService) {
		mCDFService = cdfService;
		return this;
	}

	public AnalyzePluginHelper withDataSource(UserDataSource dataSource) {
		mDataSource = dataSource;
		return this;
	}

	public AnalyzePluginHelper withDatasets(List<Dataset> datasets) {
		mDatasets = datasets;
		return this;
	}

	public void preAnalyze() {
		// The chain is looked up again on every call. Only PluginException is caught below, so any
		// other exception from a plugin ends the loop and reaches the caller.
		List<IAnalyzePlugin> chain = mManager.getPluginChain(EPluginType.ANALYZE, IAnalyzePlugin.class);
		PluginContext context = new PluginContext(mConfiguration, mPersistenceService, mCDFService);
		context.put("dataSource", mDataSource);

		for(IAnalyzePlugin p : chain ) {
			try {
				p.preAnalyze(context);
			}
			catch(PluginException ex) {
				LOGGER.error("Plugin error", ex);
			}
		}
	}

	public void datasetPlanned(Dataset dataset) {
		List<IAnalyzePlugin> chain = mManager.getPluginChain(EPluginType.ANALYZE, IAnalyzePlugin.class);
		PluginContext context = new PluginContext(mConfiguration, mPersistenceService, mCDFService);
		context.put("dataSource", mDataSource);
		// Each planned dataset gets its own context holding it under "dataset". A failure of any
		// Exception type is logged per plugin.
		context.put("dataset", dataset);

		for(IAnalyzePlugin p : chain ) {
			try {
				p.datasetPlanned(context);
			}
			catch(Exception ex) {
				LOGGER.error("Plugin error", ex);
			}
		}
	}

	public void postAnalyze(Throwable error) {
		List<IAnalyzePlugin> chain = mManager.getPluginChain(EPluginType.ANALYZE, IAnalyzePlugin.class);
		PluginContext context = new PluginContext(mConfiguration, mPersistenceService, mCDFService);
		context.put("dataSource", mDataSource);
		context.put("datasets", mDatasets);

		for(IAnalyzePlugin p : chain ) {
			try {
				// The operation's error is passed through as given, so each plugin sees the same
				// outcome.
				p.postAnalyze(context, error);
			}
			catch(Exception ex) {
				LOGGER.error("Plugin error", ex);
			}
		}
	}

	@Override
	public void updated(IOperation subject) {
		// An operation that has not started is ignored. One that has started but not finished
		// triggers preAnalyze, and a finished one triggers postAnalyze, so each notification maps
		// to at most one stage.
		if(subject.hasStarted()) {
			if(subject.hasFinished()) {
				postAnalyze(subject.getError());
			}
			else {
				preAnalyze();
			}
		}
	}
}
