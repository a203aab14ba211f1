/*
 * Archives content-store objects into external repositories as a background task action, one
 * object per execute call. initialize reads optional output formats from the run options and
 * builds the repository rules, status updater and archived-data configuration; setupExecute must
 * then bind the store, archival context and rule factory before any execute. An archivable object
 * is archived directly, while for an archivable-version object each archivable descendant is
 * archived under the repository name resolved for the version object. Every processed object gets
 * an archive status written, and failures are rethrown as CMExceptions carrying OBJECT and, once
 * known, REPOSITORY parameters that ArchivalTaskReporterHandler routes on.
 */
package com.ibm.norbevia.cm.archiving;

import com.norbevia.cm.archiving.ArchivedDataConfigurationBuilder;
import com.norbevia.cm.archiving.ArchivedPropertyFactory;
import com.norbevia.cm.archiving.ExternalRepositoryWriter;
import com.norbevia.cm.archiving.IArchivedDataConfiguration;
import com.norbevia.cm.archiving.IArchivedDataConfigurationBuilder;
import com.norbevia.cm.archiving.IArchivedPropertyFactory;
import com.norbevia.cm.archiving.IExternalRepositoryWriter;
import com.norbevia.cm.backgroundTask.BackgroundTaskErrorReporter;
import com.norbevia.cm.backgroundTaskPluginAPI.IBackgroundTaskAction;
import com.norbevia.cm.backgroundTaskPluginAPI.IBackgroundTaskExectutionContext;
import com.norbevia.cm.backgroundTaskPluginAPI.IBackgroundTaskReporterHandler;
import com.norbevia.cm.constants.ArchiveStatus;
import com.norbevia.cm.contentTasks.actions.ArchivalTaskActionBuilder;
import com.norbevia.cm.contentTasks.actions.IArchivalTaskActionBuilder;
import com.norbevia.cm.contentTasks.cleanupTask.ArchivalTaskContext;
import com.norbevia.cm.contentTasks.cleanupTask.ArchiveDataDescriptor;
import com.norbevia.cm.contentTasks.cleanupTask.ContentObjectSelectionRule;
import com.norbevia.cm.contentTasks.cleanupTask.ContentObjectSelectionRuleFactory;
import com.norbevia.cm.contentTasks.cleanupTask.DescendantsContentFilter;
import com.norbevia.cm.contentTasks.cleanupTask.IContentFilter;
import com.norbevia.cm.contentTasks.cleanupTask.IContentObjectSet;
import com.norbevia.cm.contentTasks.cleanupTask.StoreWithLockManager;
import com.norbevia.cm.contentTasks.cleanupTask.TaskSecurityContext;
import com.norbevia.cm.dbstore.ArchiveStatusUpdater;
import com.norbevia.cm.externalRepository.RepositoryConnectionProvider;
import com.norbevia.cm.locking.ICMLockManager;
import com.norbevia.cm.properties.CMObjectClass;
import com.norbevia.cm.properties.CMProperty;
import com.norbevia.cm.properties.IRepositoryRules;
import com.norbevia.cm.properties.RepositoryRules;
import com.norbevia.cm.server.CMException;
import com.norbevia.cm.store.CMStore;
import com.norbevia.cm.store.CMStoreQueryResults;
import com.norbevia.cm.store.IArchiveStatusUpdater;
import com.norbevia.cm.store.path.CMStoreParseException;
import com.norbevia.cm.store.path.CMStorePath;
import com.norbevia.cm.store.path.CMStoreXPath;
import com.norbevia.cm.util.CMResourceUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;

public class ArchivalTaskAction implements IBackgroundTaskAction {
	/**
	 * Permission mask passed to every store query here and to the TaskSecurityContext of the
	 * archival context, so direct queries and descendant filtering run with the same mask.
	 */
	private static final int PERMISSIONS = 33280;
	private final RepositoryConnectionProvider repositoryConnectionProvider;
	private CMStore store;
	private ContentObjectSelectionRuleFactory ruleFactory;
	/**
	 * Built in setupExecute from the task's reporter handler; null until then, and shared by every
	 * builder, writer and descendant filter created afterwards.
	 */
	private	ArchivalTaskContext archivalContext;
	private RepositoryRules repositoryRulesHelper;
	private IArchivedDataConfiguration archivedDataConfiguration;
	/**
	 * Null when no run options or no outputFormats element was given, which
	 * isOutputFormatArchivable treats as accepting every format.
	 */
	protected ArrayList<String> outputFormats;
	/**
	 * Created in initialize only if still null, so an updater assigned beforehand is kept.
	 */
	protected IArchiveStatusUpdater archiveStatusUpdater;
	
	public ArchivalTaskAction() {
		this(RepositoryConnectionProvider.getInstance());
	}
	
	/**
	 * Lets a caller supply its own connection provider; the public constructor uses the shared
	 * instance.
	 */
	ArchivalTaskAction(RepositoryConnectionProvider repositoryConnectionProvider) {
		this.repositoryConnectionProvider = repositoryConnectionProvider;
	}
	

	public void initialize(IBackgroundTaskExectutionContext context,
			Element runOptionsElement) throws Exception {
		// A null run options element leaves outputFormats at its previous value.
		createOutputFormatsFromRunOptionsElement(runOptionsElement);
		repositoryRulesHelper = createRepositoryRules();
		if (archiveStatusUpdater == null) {
			archiveStatusUpdater = getArchiveStatusUpdater();
		}
		// Any CMException from building the configuration propagates and aborts initialization.
		archivedDataConfiguration = createArchivedDataConfiguration();
	}

	private void createOutputFormatsFromRunOptionsElement(Element runOptionsElement) {
		if (runOptionsElement != null) {
			Element outputFormatsElement = runOptionsElement.element("outputFormats");
			outputFormats = createOutputFormatsFromElement(outputFormatsElement);
		}
	}

	private ArrayList<String> createOutputFormatsFromElement(
			Element outputFormatsElment) {
		if (outputFormatsElment != null) {
			// With dom4j this returns an empty list when there are no outputFormat children,
			// giving an empty format list that again accepts every format.
			List<Element> outputFormatElements = outputFormatsElment.elements("outputFormat");
			if (outputFormatElements != null) {
				ArrayList<String> outputFormatsList = new ArrayList<String>();
				for (Element outputFormatElement : outputFormatElements) {
					// Text is trimmed, so "<outputFormat> PDF </outputFormat>" contributes "PDF".
					outputFormatsList.add(outputFormatElement.getTextTrim());
				}
				return outputFormatsList;
			}
		}
		return null;
	}



	protected IArchivedDataConfiguration createArchivedDataConfiguration() throws CMException {
		return createArchivedDataConfigurationBuilder().createConfiguration();
	}

	protected IArchivedDataConfigurationBuilder createArchivedDataConfigurationBuilder() {
		return new ArchivedDataConfigurationBuilder(createArchivedPropertyFactory(), CMResourceUtils.getResourceLoader());
	}

	protected IArchivedPropertyFactory createArchivedPropertyFactory() {
		return new ArchivedPropertyFactory();
	}

	protected IArchiveStatusUpdater getArchiveStatusUpdater() {
		return new ArchiveStatusUpdater();
	}

	protected RepositoryRules createRepositoryRules() {
		return new RepositoryRules();
	}

	public void setupExecute(IBackgroundTaskExectutionContext context)
			throws CMException {
		// The store must be assigned first because createArchivalTaskContext reads the store
		// field.
		store = context.getCMExecutionContext().getStore();
		archivalContext = createArchivalTaskContext(context.getReporterHandler());
		ruleFactory = createContentObjectSelectionRuleFactory(store);
		// Clears cached repository connections at the start of each run; tearDown clears them
		// again at the end.
		repositoryConnectionProvider.cleanConnectionCache();
	}

	public void execute(IBackgroundTaskExectutionContext context, List<?> items)
	throws Exception {
		// Only the per-item execute overload is supported; batches always fail here.
		throw new UnsupportedOperationException("Batch execution is not supported");
	}

	public void execute(String objectSearchPath,
			IBackgroundTaskExectutionContext context, Object item)
	throws Exception {
		CMStorePath objectPath = new CMStoreXPath(objectSearchPath);
		CMStoreQueryResults queryResults = null;
		ICMLockManager lockManager = store.getLockManager();

		String repositoryConfigurationName = null;
		try {
			lockManager.requestLocks(objectPath);
			// No properties are requested; the query is used only to read the object class and
			// tenant ID.
			queryResults = store.executeQuery(objectPath, null, null, 0, PERMISSIONS, null);
			// Locks are released right after the lookup so the helpers below can request their own
			// locks on the same path.
			lockManager.releaseLocks();
			// If the path matches no object, nothing is archived, no status is written and no
			// error is raised.
			if (queryResults.next()) {
				CMObjectClass objectClass = queryResults.getObjectClass();
				int tenantID = queryResults.getTenantID();

				// An object class that is both archivable and archivable-version takes the
				// archivable branch.
				if (objectClass.isArchivable()) {
					// The name is assigned before processing so that a failure during archiving is
					// reported with the repository name.
					repositoryConfigurationName = getRepositoryDataSourceName(objectSearchPath);
					processArchivableClass(objectSearchPath, repositoryConfigurationName, tenantID);
				} else if (objectClass.isArchivableVersion()) {
					repositoryConfigurationName = getRepositoryDataSourceName(objectSearchPath, objectClass);
					processArchivableVersionClass(objectSearchPath, repositoryConfigurationName, tenantID);
				} else {
					// Thrown inside the try, so it is wrapped below; the repository name is still
					// null, giving the OBJECT-only failure message.
					throw new CMException("cmArchivingUnsupportedObjectClass");
				}

			}
		} catch (CMException e) {
			// Every failure is rethrown as a new CMException with the original as cause.
			throw createCMException(objectSearchPath,
					repositoryConfigurationName, e);
		} catch (Throwable t) {
			throw createCMException(objectSearchPath,
					repositoryConfigurationName, t);
		} finally {
			if (queryResults != null) {
				queryResults.release();
			}
			// Covers exceptions thrown while the locks were still held.
			lockManager.releaseLocks();
		}

	}


	/**
	 * Every descendant is archived with the repository name and tenant found for the version
	 * object, not with a name resolved per descendant.
	 */
	private void processArchivableVersionClass(String objectSearchPath, String repositoryConfigurationName, int tenantID)
	throws CMException, java.sql.SQLException  {
		ArrayList<CMObjectClass> archivableClasses = store.getObjectClasses().getArchivableClasses();

		ContentObjectSelectionRule archivedOutputSelectionRule = 
			ruleFactory.createObjectClassSelectionRule(
					ruleFactory.objectClassesListToNamesArray(archivableClasses));
		IContentFilter archivableDescendantClassesFilter = createDescendantsContentFilter(
				archivedOutputSelectionRule);
		IContentObjectSet archivableObjects = archivableDescendantClassesFilter.getObjects(objectSearchPath);
		while (archivableObjects.next()) {
			processArchivableClass(archivableObjects.getSearchPath(), repositoryConfigurationName, tenantID);
		}
	}

	protected IContentFilter createDescendantsContentFilter(
			ContentObjectSelectionRule archivedOutputSelectionRule) {
		return new DescendantsContentFilter(archivedOutputSelectionRule, archivalContext);
	}	

	/**
	 * Queries the object's FORMAT and records one of three statuses: UNSUPPORTEDFORMAT if the
	 * format is not accepted, NOREPOSITORYRULE if no repository name was resolved, otherwise
	 * ARCHIVED after archiving succeeds. If archiving throws, no status is written and the
	 * exception propagates after the locks are released.
	 */
	private void processArchivableClass(String objectSearchPath,
			String repositoryConfigurationName, int tenantID) throws CMException, SQLException {
		CMStorePath objectPath = new CMStoreXPath(objectSearchPath);
		CMStoreQueryResults queryResults = null;
		ICMLockManager lockManager = store.getLockManager();
		try {
			lockManager.requestLocks(objectPath);
			queryResults = store.executeQuery(objectPath, new CMProperty[] { CMProperty.FORMAT }, null, 0, PERMISSIONS, null);
			if (queryResults.next()) {
				int objectID = queryResults.getObjectID();
				String objectFormat = null;
				// Index 0 is FORMAT, the only property requested; a missing value leaves the
				// format null.
				if (queryResults.getValue(0) != null) {
					objectFormat = queryResults.getValue(0).toString();
				}
				ArchiveStatus archiveStatus = null;
				if (isOutputFormatArchivable(objectFormat)) {
					// Both null and empty names count as having no repository rule.
					if (StringUtils.isNotEmpty(repositoryConfigurationName)) {
						archiveArchivableClassObject(objectSearchPath, repositoryConfigurationName, tenantID);
						archiveStatus = ArchiveStatus.ARCHIVED;
						// Success is reported only after the writer returned without an exception;
						// its REPOSITORY parameter selects the data source reporter.
						archivalContext.getTaskErrorReporter().reportSuccess("cmSaveToGivenRepositorySuccessMessage", 
								createObjectParameters(objectSearchPath, repositoryConfigurationName));
					} else {
						archiveStatus = ArchiveStatus.NOREPOSITORYRULE;
					}
				} else {
					archiveStatus = ArchiveStatus.UNSUPPORTEDFORMAT;
				}
				// Written for all three outcomes, using the object ID from this query.
				archiveStatusUpdater.updateArchiveStatus(objectID, archiveStatus, store);
			}
		} finally {
			if (queryResults != null) {
				queryResults.release();
			}
			lockManager.releaseLocks();
		}
	}
	
	/**
	 * Case-insensitive match against the configured formats: with ["PDF"], "pdf" gives true,
	 * "HTML" false and a null format false. A null or empty list accepts everything, including a
	 * null format.
	 */
	protected boolean isOutputFormatArchivable(String outputFormat) {
		if ((outputFormats == null) || (outputFormats.size() == 0)) {
			return true;
		}
		if (outputFormat == null) {
			return false;
		}
	
		for (String outputFormatToCheck : outputFormats ) {
			if (outputFormat.equalsIgnoreCase(outputFormatToCheck)) {
				return true;
			}
		}
		return false;	
	}
	
	private void archiveArchivableClassObject(String objectSearchPath,
			String repositoryConfigurationName, int tenantID) throws CMException {
		// A new builder and writer are created for each archived object.
		getRepositoryWriter(repositoryConfigurationName, tenantID).archiveArchivableClassObject(objectSearchPath);
	}

	private IExternalRepositoryWriter getRepositoryWriter(
			String repositoryConfigurationName, int tenantID)
	throws CMException, CMStoreParseException {
		IArchivalTaskActionBuilder builder = createArchivalTaskActionBuilder(archivalContext,
				repositoryConfigurationName);
		// The builder is initialized before the writer is constructed from it.
		builder.initialize();

		IExternalRepositoryWriter repositoryWriter = createExternalRepositoryWriter(archivalContext, builder);
		// The writer is initialized with the shared archived-data configuration and the object's
		// tenant before use.
		repositoryWriter.initialize(archivedDataConfiguration, tenantID);
		return repositoryWriter;
	}

	protected IExternalRepositoryWriter createExternalRepositoryWriter(
			ArchivalTaskContext archivalContext,
			IArchivalTaskActionBuilder builder) {
		return new ExternalRepositoryWriter(archivalContext, builder);
	}


	protected IArchivalTaskActionBuilder createArchivalTaskActionBuilder(
			ArchivalTaskContext archivalContext,
			String archiveConfigurationName) {
		return new ArchivalTaskActionBuilder(archivalContext, 
				archiveConfigurationName, repositoryConnectionProvider);
	}	

	protected ContentObjectSelectionRuleFactory createContentObjectSelectionRuleFactory(CMStore store) {
		ContentObjectSelectionRuleFactory ruleFactory = 
			new ContentObjectSelectionRuleFactory(store.getObjectClasses());
		return ruleFactory;
	}

	/**
	 * Bundles the permission mask, the store with its lock manager, an error reporter over the
	 * task's reporter handler and an archive data descriptor; store must already be set.
	 */
	protected ArchivalTaskContext createArchivalTaskContext(IBackgroundTaskReporterHandler reporterHandler) {
		ICMLockManager lockManager = store.getLockManager();
		StoreWithLockManager storeWithLockManager = new StoreWithLockManager(store, lockManager);
		ArchivalTaskContext archivalContext = new ArchivalTaskContext();
		archivalContext.addTaskSecurityContext(new TaskSecurityContext(PERMISSIONS));
		archivalContext.addStoreWithLockManager(storeWithLockManager);
		archivalContext.addTaskErrorReporter(new BackgroundTaskErrorReporter(reporterHandler));
		archivalContext.addDataDescriptor(new ArchiveDataDescriptor());
		return archivalContext;
	}



	/**
	 * Variant for archivable-version objects, passing the object class to the rule lookup; the
	 * lock is held only during the lookup.
	 */
	private String getRepositoryDataSourceName(String objectSearchPath, CMObjectClass objectClass) throws CMException {
		CMStorePath objectPath = new CMStoreXPath(objectSearchPath);	
		ICMLockManager lockManager = store.getLockManager();
		try {
			lockManager.requestLocks(objectPath);
			return getRepositoryRulesHelper().getRepositoryDataSourceName(objectPath, objectClass);
		} finally {
			lockManager.releaseLocks();
		}
	}

	private String getRepositoryDataSourceName(String objectSearchPath) throws CMException {
		CMStorePath objectPath = new CMStoreXPath(objectSearchPath);	
		ICMLockManager lockManager = store.getLockManager();
		try {
			lockManager.requestLocks(objectPath);
			return getRepositoryRulesHelper().getRepositoryDataSourceName(objectPath);
		} finally {
			lockManager.releaseLocks();
		}
	}

	/**
	 * Returns the helper built in initialize, so it is null before initialize runs.
	 */
	protected IRepositoryRules getRepositoryRulesHelper() {
		return repositoryRulesHelper;
	}


	/**
	 * Chooses the message by whether the repository name is known: null gives
	 * cmSaveToRepositoryFailureMessage with OBJECT only, otherwise
	 * cmSaveToGivenRepositoryFailureMessage with OBJECT and REPOSITORY.
	 */
	private CMException createCMException(String objectSearchPath, String repositoryConfigurationName, CMException cause) {
		CMException cmException = null;
		if (repositoryConfigurationName == null) {
			cmException = new CMException(cause, "cmSaveToRepositoryFailureMessage", createObjectParameters(objectSearchPath));
		} else {
			cmException = new CMException(cause, "cmSaveToGivenRepositoryFailureMessage", 
					createObjectParameters(objectSearchPath, repositoryConfigurationName));
		}
		return cmException;
	}

	/**
	 * Same selection as the CMException overload, for any other Throwable caught in execute.
	 */
	private CMException createCMException(String objectSearchPath, String repositoryConfigurationName, Throwable t) {
		CMException cmException = null;
		if (repositoryConfigurationName == null) {
			cmException = new CMException(t, "cmSaveToRepositoryFailureMessage", createObjectParameters(objectSearchPath));
		} else {
			cmException = new CMException(t, "cmSaveToGivenRepositoryFailureMessage", 
					createObjectParameters(objectSearchPath, repositoryConfigurationName));
		}
		return cmException;
	}	

	private CMException.Parm[] createObjectParameters(String objectSearchPath, String repositoryConfigurationName ) {
		CMException.Parm[] parms = new CMException.Parm[]{ new CMException.Parm("OBJECT", objectSearchPath),
			new CMException.Parm("REPOSITORY", repositoryConfigurationName )};
		return parms;
	}

	private CMException.Parm[] createObjectParameters(String objectSearchPath) {
		CMException.Parm[] parms = new CMException.Parm[]{ new CMException.Parm("OBJECT", objectSearchPath)};
		return parms;
	}

	public void tearDown() {
		// Clears the connection cache filled during the run.
		repositoryConnectionProvider.cleanConnectionCache();
	}

}
