/*
 * Imports a database schema's metadata into a newly created base module and records progress,
 * history and errors as it goes. The constructor reads the schema record from module storage
 * (name, status, catalog, schema, specification and ancestors) and sets the task state and first
 * step. run() then gets a connection through a DBDescriptor and pulls a physical module from a
 * metadata provider. It turns that module into a base business module through three
 * transformations, saves it, updates history, optionally runs SMARTS analysis and row statistics,
 * and finally replaces any earlier base module for the schema. The HistoryUpdater created at the
 * start of run() is shared by every later step, by importMetadata and by cancelHandler, so run()
 * has to start before them, and the failure paths delete the new base module.
 */
package com.ibm.bi.platform.moser.core.tasks;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.generated.metadata.DataSource;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.UseSpecType;
import com.ibm.bi.platform.moser.common.provider.ProviderProperties;
import com.ibm.bi.platform.moser.common.provider.metadata.IMetadataProvider;
import com.ibm.bi.platform.moser.common.utils.MoserCancelException;
import com.ibm.bi.platform.moser.common.utils.MoserConnectionSpec;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.common.utils.MoserMessageKeys;
import com.ibm.bi.platform.moser.common.utils.MoserMessages;
import com.ibm.bi.platform.moser.core.cm.Connection;
import com.ibm.bi.platform.moser.core.cm.DBDescriptor;
import com.ibm.bi.platform.moser.core.cm.UserProfile;
import com.ibm.bi.platform.moser.core.ma.DataSourceException;
import com.ibm.bi.platform.moser.core.ma.LogonFailureException;
import com.ibm.bi.platform.moser.core.module.ModuleObjectManager;
import com.ibm.bi.platform.moser.core.module.container.BaseModuleContainer;
import com.ibm.bi.platform.moser.core.module.transformation.PhysicalToBaseModule;
import com.ibm.bi.platform.moser.core.module.transformation.PrimaryKeyToItemNormalization;
import com.ibm.bi.platform.moser.core.module.transformation.UnsupportedTypes;
import com.ibm.bi.platform.moser.core.module.util.BaseOverrides;
import com.ibm.bi.platform.moser.core.provider.MetadataProviderFactory;
import com.ibm.bi.platform.moser.core.provider.jdbc.metadata.MoserJDBCImporter;
import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.platform.moser.core.rest.service.ContentService;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.rest.service.SmartsService;
import com.ibm.bi.platform.moser.core.smarts.SmartsServiceUtil;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.platform.moser.core.utils.MoserInfoUtil;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;
import com.ibm.bi.platform.wkc.core.provider.jdbc.metadata.JDBCWKCMetadataProvider;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;

/**
 * Import task implementation
 */
public class ImportSchemaTaskLegacy extends BaseMoserTask {

    /**
     * Label used in every step description and error message of this task, composed once in the
     * constructor by buildTaskName.
     */
    private String taskName;                        // task name for progress reporting

    private String dataSourceId;                    // data source CMID of a base module object
    private String dataSourceName;                  // a base module data source object name
    /**
     * Filled from the last entry of the schema's ancestors in the constructor; used with the data
     * source name to open the connection and to build the row container.
     */
    private String dataSourceConnectionName = null; // a base module data source object connection name
    /**
     * Signon taken from the connection spec when one is given, otherwise null; handed to
     * DBDescriptor.
     */
    private String connectionSignonName = null;

    private String dataSourceSchemaId;              // data source schema CMID
    private String dataSourceSchemaName;            // data source schema name
    /**
     * Schema status as read at construction, passed to HistoryUpdater.
     */
    private String dataSourceSchemaInitStatus;
    /**
     * Schema specification after clean-label keys are converted; source of the table filters, key
     * import flag, sampling size, statistics mode and vendor. setImportProperties and
     * collectStatistics read it without a null check, so run needs it present.
     */
    private JSONObject dataSourceSchemaSpecification;
    /**
     * Store id of a base module that already existed for the schema; set in run and deleted only
     * after the new import has succeeded.
     */
    private String baseModuleOldStoreId;

    private String catalog;                         // a base module data source object catalog
    private String schema;                          // a base module data source object schema
    private String username;                        // current user

    /**
     * Created at the start of run and used by every later step, the error paths, importMetadata
     * and cancelHandler.
     */
    private HistoryUpdater history;
    /**
     * May be null; when present it receives the specification's vendor object and supplies the
     * vendor to DBDescriptor and to the JDBC WKC provider.
     */
    private MoserConnectionSpec connectionSpec;
    /**
     * JSON property keys
     */
    public static final String TABLE_FILTERS = "tableFilters";
    /**
     * Keys inside each entry of the tableFilters array, followed by the four condition values that
     * buildTableFilter recognizes.
     */
    public static final String CONDITION = "condition";
    public static final String VALUE = "value";
    public static final String STARTS_WITH = "startsWith";
    public static final String ENDS_WITH = "endsWith";
    public static final String CONTAINS = "contains";
    public static final String MATCHES = "matches";
    /**
     * Keys of the schema specification; setImportProperties reads importPrimaryForeignKeys and
     * tableFilters, and collectStatistics reads dataSamplingSize and dataStatistics.
     */
    public static final String CLEAN_COLUMN_LABELS = "cleanColumnLabels";
    public static final String CLEAN_TABLE_LABELS = "cleanTableLabels";
    public static final String DATA_SAMPLING_SIZE = "dataSamplingSize";
    public static final String DATA_STATISTICS = "dataStatistics";
    public static final String EXCLUDED_TABLES = "excludedTables";
    public static final String IMPORT_PRIMARY_FOREIGN_KEYS = "importPrimaryForeignKeys";
    public static final String LOAD_OPTIONS = "loadOptions";
    public static final String VERSION = "version";

    /**
     * Severity strings for history entries; SEV_ERROR is also the task state that run checks to
     * stop early.
     */
    private static final String SEV_ERROR = "ERROR";
    private static final String SEV_INFO = "INFO";
    private static final String SEV_WARNING = "WARNING";
    /**
     * Status written to history detail entries and to the schema resource once the base module is
     * saved.
     */
    private static final String LOADED = "loaded";

    /**
     * The base module created by run; null until then, so removeFailedImport does nothing for
     * failures that happen before creation.
     */
    private BaseModuleContainer baseModule = null;

    /**
     * Initializes a task with required parameters
     * @param requestEnv request environment required to run a task
     * @param schemaStoreID schema store id
     * @throws URISyntaxException
     */
    @Deprecated
    public ImportSchemaTaskLegacy (RequestEnvironment requestEnv,
            String schemaStoreID,
            MoserConnectionSpec connectionSpec,
            MoserTaskManager tm) throws URISyntaxException {
        super(requestEnv);

        // Resource id and task type are set before anything can fail, so even an error status
        // identifies the schema.
        status.setResourceID(schemaStoreID);
        status.setTaskType("ImportSchema");

        this.username = requestEnv.getUserId();
        this.connectionSpec = connectionSpec;

        // determine total number of steps in import process
        int totalSteps = 7;

        baseURI = new URI(request.getContextPath() + request.getServletPath());

        // Only the fields used below are requested; any response other than 200 marks the task as
        // failed with an internal error and returns early, and run then stops at its first check.
        RESTClientResponse resp = requestEnv.getModuleStorageCM().getResource(schemaStoreID, "defaultName", "ancestors", "status", "catalog", "schema", "specification");
        if(resp.getResponseCode() != Response.Status.OK.getStatusCode()) {
            status.setTaskStep(new TaskStep(MoserMessages.getMessage(MoserMessageKeys.MSR_STS_IMPORT_METADATA, requestEnv.getProductLocale(), schemaStoreID), 7));
            status.setState(SEV_ERROR);
            status.setErrorMessage(MoserMessages.getMessage(MoserError.INTERNAL_ERROR, requestEnv.getProductLocale()));
            return;
        }

        // The lookup was for one id, so only the first element of the data array is used.
        JSONObject schemaObj = (JSONObject) ((JSONArray)resp.getJSONObjectResponse().get("data")).get(0);

        // init vars stored in the schema properties
        this.dataSourceSchemaId = schemaStoreID;
        this.dataSourceSchemaName = (String)schemaObj.get("defaultName");
        this.dataSourceSchemaInitStatus = (String)schemaObj.get("status");
        // Clean-label keys are converted by ImportSchemaTask before anything in this task reads
        // the specification.
        this.dataSourceSchemaSpecification = ImportSchemaTask.convertCleanLabelsToPrettifyLabels((JSONObject) schemaObj.get("specification"));
        this.catalog = (String)schemaObj.get("catalog");
        this.schema = (String)schemaObj.get("schema");

        JSONArray ancestors = (JSONArray) schemaObj.get("ancestors");
        // The second-to-last ancestor supplies the data source id and name and the last one
        // supplies the connection name; a list with fewer than two entries makes get throw.
        JSONObject ancestor = (JSONObject) ancestors.get(ancestors.size() - 2);
        this.dataSourceId = (String)ancestor.get("id");
        this.dataSourceName = (String)ancestor.get("defaultName");

        if(this.dataSourceConnectionName == null) {
            ancestor = (JSONObject) ancestors.get(ancestors.size() - 1);
            this.dataSourceConnectionName = (String)ancestor.get("defaultName");
        }

        if (connectionSpec != null) {
            this.connectionSignonName = connectionSpec.getSignon();
        }

        // A vendor object in the specification is added to the connection spec so DBDescriptor and
        // the provider receive it; a non-object vendor or a missing spec is ignored.
        if (dataSourceSchemaSpecification != null)
        {
            Object ven = dataSourceSchemaSpecification.get("vendor");
            if (ven instanceof JSONObject && this.connectionSpec != null)
                this.connectionSpec.addVendor((JSONObject) ven);
        }
        taskName = buildTaskName(this.dataSourceName, this.dataSourceConnectionName, this.dataSourceSchemaName);
        // The step counter starts with a total of 7; run and collectStatistics increment it once
        // at the start of each phase.
        status.setTaskStep(new TaskStep(MoserMessages.getMessage(MoserMessageKeys.MSR_STS_IMPORT_METADATA, requestEnv.getProductLocale(), taskName), 7));
    }

    /**
     * Process import history
     */
    private void initHistoryUpdater() {

        // Built from the schema id, its initial status and specification, so every history entry
        // of this run is recorded against the schema resource.
        history = new HistoryUpdater(getRuntimeEnv().getModuleStorageCM(),
                dataSourceSchemaId,
                dataSourceSchemaInitStatus,
                dataSourceSchemaSpecification,
                getRuntimeEnv().getProductLocale());
        history.init(this, taskName);
    }

    /**
     * Joins the three names into one label, with null names appearing as "null" through
     * StringBuilder.append; e.g. ("Sales", "Prod", "DBO") gives "dataSource=Sales,
     * dataSourceConnection=Prod, dataSourceSchema=DBO".
     */
    private static String buildTaskName(String dataSource, String dataSourceConnection, String dataSourceSchema) {

        StringBuilder composedName = new StringBuilder();
        composedName.append("dataSource=").append(dataSource);
        composedName.append(", dataSourceConnection=").append(dataSourceConnection);
        composedName.append(", dataSourceSchema=").append(dataSourceSchema);

        return composedName.toString();
    }

    /**
     * Runs import of a given schema
     */
    @Override
    public void run() {

        // A constructor failure has already set ERROR, so nothing runs and no history is created.
        if(SEV_ERROR.equals(status.getState()))
            return;

        initHistoryUpdater();

        // Checked again after history initialisation so that an ERROR state present at this point
        // stops the run before any import work.
        if(SEV_ERROR.equals(status.getState()))
            return;

        Locale productLocale = requestEnv.getProductLocale();

        try {

            // The throwIfCancelled calls are the cancellation points of the import; they sit
            // between phases so that a cancel takes effect before the next side effect, such as
            // saving or a history update.
            throwIfCancelled(status, "import database metadata");

            status.setState("EXECUTING");

            // connect to a datasource,  retrieve metadata PHYSICAL module and process physical model transformation
            LoggerAdapter.info(this, "[PERF]: Start - Connect to datasource");

            status.getTaskStep().incrementStepNumber();
            status.getTaskStep().setCurrentStepDescription(MoserMessages.getMessage(MoserMessageKeys.MSR_STS_CONNECTING_DB, productLocale, taskName) );

            // check if base modules overrides already exist for this data source schema
            Module overrides = requestEnv.getModuleObjectManager().getBaseModule(dataSourceSchemaId, UseSpecType.DATABASE);
            String baseModuleOldDefaultName = null;
            // When a base module already exists for the schema, its store id and default name are
            // kept: the id to delete it after success, the name to give to the new module.
            if(overrides != null)
            {
                JSONObject data = requestEnv.getModuleStorageCM().getBaseModule(dataSourceSchemaId, "id", "defaultName");
                baseModuleOldStoreId = (String)data.get("id");
                baseModuleOldDefaultName = (String)data.get("defaultName");
            }
            // preserve security filters set on the base module
            overrides = (overrides != null) ? BaseOverrides.extractSecurityFilters(overrides) : null;

            // The new base module is created before the connection is attempted, so every failure
            // path from here on has to delete it again; only the security filters of the old
            // module are carried over.
            baseModule = requestEnv.getModuleObjectManager().createBaseModuleForDatabase(dataSourceId, dataSourceSchemaId);

            // get connection handle to datasource
            DBDescriptor dbDescriptor = new DBDescriptor(dataSourceName, dataSourceConnectionName, connectionSignonName,
                    (connectionSpec == null) ? null : connectionSpec.getVendor(), requestEnv);
            // Any status other than OK ends the import: the error and the descriptor's status
            // message go to history, the new base module is removed and the response is 500.
            DBDescriptor.STATUS bInit = dbDescriptor.init();
            if (bInit != DBDescriptor.STATUS.OK ) {

                String msg = MoserMessages.getMessage(MoserError.CONNECTING_DB_ERROR, productLocale, taskName);
                history.processError(msg, SEV_ERROR, dbDescriptor.getStatusMessage(bInit, productLocale));

                removeFailedImport();

                LoggerAdapter.error(this, msg);
                status.setState(SEV_ERROR);
                status.setErrorMessage(msg);
                status.setResponse(MoserUtil.getResponse(Response.Status.INTERNAL_SERVER_ERROR, MoserError.CONNECTING_DB_ERROR, productLocale, taskName));

                return;
            }

            LoggerAdapter.info(this, "[PERF]: End - Connect to datasource");
            LoggerAdapter.info(this, "[PERF]: - Start Retrieve metadata from datasource");

            status.getTaskStep().incrementStepNumber();
            status.getTaskStep().setCurrentStepDescription(MoserMessages.getMessage(MoserMessageKeys.MSR_STS_IMPORT_PHYSICAL_METADATA, productLocale));

            // get Connection from descriptor
            Connection connection = dbDescriptor.getConnection();

            // Copies catalog, schema, data source, key import flag and table filters onto the
            // descriptor's provider properties, which the provider factory and importMetadata then
            // use.
            setImportProperties(dbDescriptor.getProviderProperties());

            // Filled by the provider during import and read later by getLoadedAndSelected for the
            // loaded and selected table counts.
            Map<String, Object> feedBack = new HashMap<String, Object>();
            IMetadataProvider mdProvider = MetadataProviderFactory.create(dataSourceName, connection, dbDescriptor.getProviderProperties(), requestEnv);

            List<Module> modules = importMetadata(mdProvider, connection, dbDescriptor.getProviderProperties(), feedBack);
            throwIfCancelled(status, "import database metadata");
            // Exactly one physical module is expected; null or any other count, e.g. the empty
            // list returned when the provider found nothing and raised no errors, is reported as
            // an empty or inaccessible schema with status 403.
            if(modules == null || modules.size() != 1) {
                String msg = MoserMessages.getMessage(MoserError.EMPTY_OR_INACCESSIBLE_SCHEMA, productLocale, dataSourceSchemaName);
                history.processError(msg, SEV_ERROR, msg);

                requestEnv.getModuleStorageCM().delete(baseModule.getStoreId(), true, true);

                LoggerAdapter.error(this, msg);
                status.setState(SEV_ERROR);
                status.setErrorMessage(msg);
                status.setResponse(MoserUtil.getResponse(Response.Status.FORBIDDEN, MoserError.EMPTY_OR_INACCESSIBLE_SCHEMA, productLocale, dataSourceSchemaName));

                return;
            }

            // postprocess physical metadata
            Module physicalModule = modules.get(0);

            physicalModule.setIdentifier("physicalmodule");

            // The container joins data source, connection, catalog and schema with dots, e.g.
            // "Sales.Prod.CAT.DBO"; a null catalog or schema appears as "null". The physical and
            // business modules get the same value.
            String container = getRowContainer();
            physicalModule.setContainer(container);

            LoggerAdapter.info(this, "[PERF]: End - Retrieve metadata from datasource");
            LoggerAdapter.info(this, "[PERF]: Start - Base module creation");

            // transform from physical model to PROTO business module
            status.getTaskStep().incrementStepNumber();
            status.getTaskStep().setCurrentStepDescription(MoserMessages.getMessage(MoserMessageKeys.MSR_STS_PHYSICAL_BUILD, productLocale, taskName));

            PhysicalToBaseModule physicalTransformation = new PhysicalToBaseModule();
            // The three transformations run in this order, each on the output of the previous one;
            // the later two also receive the physical module.
            Module baseBusinessModule = physicalTransformation.apply(physicalModule);

            // check if warning about empty tables
            if(!physicalTransformation.getEmptyTables().isEmpty()) {
                String listTables = StringUtils.join(physicalTransformation.getEmptyTables(), ", ");
                String msg = MoserMessages.getMessage(MoserMessageKeys.MSR_STS_EMPTY_TABLES, productLocale, listTables);
                history.updateHistoryDetailMessage(msg, SEV_WARNING, msg, null);
            }

            // normalization of primary key items
            PrimaryKeyToItemNormalization keyTranformation = new PrimaryKeyToItemNormalization(physicalModule);
            baseBusinessModule = keyTranformation.apply(baseBusinessModule);

            // replace unsupported data types
            UnsupportedTypes unsupportedTypesTranformation = new UnsupportedTypes(physicalModule);
            baseBusinessModule = unsupportedTypesTranformation.apply(baseBusinessModule);

            baseBusinessModule.setContainer(container);

            // create base module
            String baseId = baseModule.getStoreId();
            String baseModuleHRef = ModuleObjectManager.getBaseModuleHRef(baseId);
            // The base module gets the physical module, the kept security filters (or null) and
            // the business module, and is stamped with an end time and a succeeded status before
            // it is saved.
            baseModule.setPhysicalModule(physicalModule);
            baseModule.setBaseModuleOverride(overrides);
            baseModule.setBaseBusinessModule(baseBusinessModule);
            baseModule.setEndTime(MoserUtil.getCurrentTimeGregorianUTC());
            baseModule.setStatus("succeeded");

            LoggerAdapter.info(this, "[PERF]: End - Base module creation");
            LoggerAdapter.info(this, "[PERF]: Start - Saving Base module definition.");

            status.getTaskStep().incrementStepNumber();
            status.getTaskStep().setCurrentStepDescription(MoserMessages.getMessage(MoserMessageKeys.MSR_STS_SAVE_BASEMODULE, productLocale, taskName));

            throwIfCancelled(status, "import database metadata");

            // Saved after the cancel check of this phase; a failure or cancel after this point
            // still goes through the paths that delete the new base module.
            requestEnv.getModuleObjectManager().saveBaseModulesForDatabase(baseModule);

            // Response built now but published only at the end, and only if the status carries no
            // error.
            Object resp = MoserInfoUtil.createMoserInfo(baseModuleHRef, baseModule.getStoreId(),
                    null, dataSourceSchemaName, baseModule.getEndTime());

            LoggerAdapter.info(this, "[PERF]: End - Saving Base module definition.");
            throwIfCancelled(status, "import database metadata");

            // import is complete - immediate reporting
            history.updateHistoryStatus(true);

            // Update history and user interface with basic progress information
            LoggerAdapter.info(this, "[PERF]: Start - Update history records");
            throwIfCancelled(status, "import database metadata");
            // History is updated in a fixed order with cancel checks between: success message,
            // table counts, resource status info, then the loaded status.
            history.updateHistoryDetailMessage("SUCCESS", SEV_INFO, "Metadata Import import is complete", LOADED, status);
            // getLoadedAndSelected writes the loaded table count into index 0 and the selected
            // table count into index 1.
            int[] nLoadedSelected = {0, 0};
            ImportSchemaTask.getLoadedAndSelected(nLoadedSelected, /*currentModule*/null, feedBack, physicalModule, dataSourceSchemaSpecification);
            int tablesLoaded = nLoadedSelected[0];
            int tablesSelected = nLoadedSelected[1];
            throwIfCancelled(status, "import database metadata");
            history.updateHistoryDetailStatistics(tablesLoaded, tablesSelected);
            throwIfCancelled(status, "import database metadata");
            history.updateResourceStatusInfo();
            throwIfCancelled(status, "import database metadata");
            history.updateResourceStatus(LOADED);
            LoggerAdapter.info(this, "[PERF]: End - Update history records");

            // An OLAP connection string skips SMARTS analysis here and statistics in
            // collectStatistics.
            boolean bOLAP = MetadataProviderFactory.isOLAPConnectionString(connection.getConnectionString());
            status.getTaskStep().incrementStepNumber();
            status.getTaskStep().setCurrentStepDescription(MoserMessages.getMessage(MoserMessageKeys.MSR_STS_SMARTS_ANALYSIS, productLocale, taskName));

            if (!bOLAP)
            {
                // run SMARTS analysis
                LoggerAdapter.info(this, "[PERF]: Start - Smarts analysis");
                SmartsServiceUtil.initSmartsSubtask(status, productLocale);

                // SMARTS receives the connection spec in string form, or null when there is none.
                String connSpec = (connectionSpec == null) ? null : connectionSpec.toString();

                // SMARTS requires merged base module and base module overrides
                if (overrides != null)
                    BaseOverrides.mergeSecurityFilters(baseBusinessModule, overrides);

                // Creates the SMARTS module for the schema in DEEP mode, passing the new base
                // store id, a no-op callback and the specification wrapped under "loadOptions".
                SmartsServiceUtil.createSmartsModule(dataSourceSchemaId, baseBusinessModule,
                        UseSpecType.DATABASE, Optional.of(baseId), t ->
                    {}, SmartsService.AnalysisMode.DEEP, requestEnv, getLoadOptions(), status, connSpec);

                history.updateHistoryDetailMessage("SUCCESS", SEV_INFO, "Metadata analysis is complete", LOADED, status.clone());
                LoggerAdapter.info(this, "[PERF]: End - Smarts analysis");
            }
            throwIfCancelled(status, "import database metadata");

            // collect statistics if possible and needed
            collectStatistics(bOLAP);

            // Success is published only if nothing has marked the status as an error: the step is
            // cleared, then the old base module is deleted and the new one renamed.
            if(!status.isError()) {
                status.setResponse(resp);
                status.setTaskStep(null);
                status.setState("SUCCESS");
                history.updateHistoryDetailMessage("SUCCESS", SEV_INFO, "Schema import is complete", LOADED, status);

                // remove old base module
                if (baseModuleOldStoreId != null) {
                    requestEnv.getModuleStorageCM().delete(baseModuleOldStoreId, true, true);
                }

                try {
                    // A renaming failure is only logged, so a completed import stays successful.
                    setBaseModuleDefaultName(baseModuleOldDefaultName);
                } catch (RuntimeException e) {
                    LoggerAdapter.errorExceptionStack(this, e);
                }
            }

        } catch (MoserCancelException e) {
            // Cancellation is passed to the base class handler instead of the failure handling
            // below.
            handleCancel(e);

        } catch (DataSourceException e) {

            // Connection and provider failures remove the new base module and report the
            // exception's own localized message and response.
            removeFailedImport();

            history.processError(e.getLocalizedMessage(), SEV_ERROR, e.getLocalizedMessage());

            LoggerAdapter.debug(this, e.getLocalizedMessage(), e);
            status.setState(SEV_ERROR);
            status.setErrorMessage(e.getLocalizedMessage());
            status.setResponse(e.getResponse(productLocale));

        } catch(MoserException e) {

            removeFailedImport();

            String msg = e.getLocalizedMessage(productLocale);
            history.processError(msg, SEV_ERROR, msg);

            LoggerAdapter.debug(this, msg, e);
            status.setState(SEV_ERROR);
            status.setErrorMessage(msg);
            status.setResponse(e.getResponse(productLocale));

        } catch (Throwable e) {

            // Any other failure is reported as an internal base module error; the history text
            // adds the description of the running subtask or, if there is none, of the current
            // step, so the record shows where the import stopped.
            removeFailedImport();
            String errMsg = MoserMessages.getMessage(MoserError.INTERNAL_BASEMODULE_ERROR, productLocale, taskName);

            String description;
            if(status.getTaskStep().getCurrentSubTask() != null) {
                description = status.getTaskStep().getCurrentSubTask().getCurrentStepDescription();
            }
            else {
                description = status.getTaskStep().getCurrentStepDescription();
            }

            history.processError(errMsg + " " + description, SEV_ERROR, e.getLocalizedMessage());

            LoggerAdapter.errorExceptionStack(this, e);
            status.setState(SEV_ERROR);
            status.setErrorMessage(errMsg);
            status.setResponse(MoserUtil.getResponse(Response.Status.INTERNAL_SERVER_ERROR, MoserError.INTERNAL_BASEMODULE_ERROR, productLocale, taskName, e));
        }
    }

    /**
     * Uses the old base module's name when one existed, otherwise the business module label, and
     * PUTs it with type baseModule to the content service; any response other than 204 is logged
     * and ignored.
     */
    private void setBaseModuleDefaultName(String oldDefaultName) {
        String dafaultName = (oldDefaultName != null) ? oldDefaultName : baseModule.getBaseBusinessModule().getLabel();

        JSONObject entry = new JSONObject();
        entry.put("defaultName", dafaultName);
        entry.put("type", "baseModule");

        RESTClientResponse resp = requestEnv.getContentService().put(ContentService.ContentResource.OBJECTS,
                this.baseModule.getStoreId(), null, entry);
        if (resp.getResponseCode() != Response.Status.NO_CONTENT.getStatusCode())
            LoggerAdapter.error(this, "Failed update base module name.");
    }

    /**
     * Deletes the new base module from module storage; before run has created one it does nothing.
     */
    private void removeFailedImport() {
        if (baseModule != null)
            requestEnv.getModuleStorageCM().delete(baseModule.getStoreId(), true, true);
    }

    /**
     * Statistics are skipped when the connection is OLAP, dataSamplingSize is -1 or dataStatistics
     * is not "all"; e.g. "all" with a size of -1 still skips. Otherwise a ModuleRowCountTask runs
     * synchronously on the new base module. Both branches write a history entry and then check for
     * cancellation.
     */
    private void collectStatistics(boolean bOLAP) {
        status.getTaskStep().incrementStepNumber();
        status.getTaskStep().setCurrentStepDescription(MoserMessages.getMessage(MoserMessageKeys.MSR_STS_STATS_COLLECT, requestEnv.getProductLocale(), taskName) );
        // The cast expects a Long; a missing size gives null, which is not equal to -1 and so does
        // not cause a skip by itself.
        Long sampling = (Long) dataSourceSchemaSpecification.get(DATA_SAMPLING_SIZE);
        boolean stats = "all".equals(dataSourceSchemaSpecification.get(DATA_STATISTICS));

        if(bOLAP || Long.valueOf(-1L).equals(sampling) || !stats) {
            history.updateHistoryDetailMessage("SUCCESS", SEV_INFO, "Module statistics is skipped", LOADED, status);
        }
        else {
            LoggerAdapter.info(this, "[PERF]: Start - Module statistics");
            ModuleRowCountTask task = new ModuleRowCountTask(requestEnv, baseModule.getStoreId(), baseModule.getBaseBusinessModule(), connectionSpec, null);
            task.run();

            history.updateHistoryDetailMessage("SUCCESS", SEV_INFO, "Module statistics is collected", LOADED, status);
            LoggerAdapter.info(this, "[PERF]: End - Module statistics");
        }

        throwIfCancelled(status, "import database metadata");
    }

    /**
     * Wraps the whole specification under the key "loadOptions" for the SMARTS request.
     */
    private JSONObject getLoadOptions() {
        JSONObject loadOptions = new JSONObject();
        loadOptions.put("loadOptions", dataSourceSchemaSpecification);
        return loadOptions;
    }

    /**
     * Used for reporting
     * Total number of tables = in one or several providers/datasources
     * @param physicalModule
     * @return number of tables
     */
    private static int calculateTablesLoaded(Module physicalModule) {
        int result = 0;
        for (DataSource ds : physicalModule.getDataSource())
            result += ds.getTable().size();

        return result;
    }

    private String getRowContainer() {
        String sep = ".";
        return dataSourceName + sep + dataSourceConnectionName + sep + catalog + sep + schema;
    }

    /**
     * Runs the provider once and sorts its collected exceptions by the first one. Without
     * exceptions the module list is returned, possibly empty. A first exception that is not a
     * signon error is thrown only when no module came back; otherwise the partial result is kept.
     * On a signon error, credentials are prompted once and the import is retried through
     * importMetadataWithPromptedSignon.
     */
    private List<Module> importMetadata(IMetadataProvider mdProvider, Connection connection, ProviderProperties providerProperties,
            Map<String, Object> feedBack) throws Exception {
        LoggerAdapter.info(this, "[PERF]: JMD import started");
        List<Exception> exceptions = new ArrayList<Exception>();
        try {
            List<Module> modules = new ArrayList<Module>();
            Module module;
            // The WKC JDBC provider is given data source, catalog, schema, table filter, included
            // or excluded tables, vendor and connection explicitly; any other provider reads them
            // from the properties.
            if (mdProvider instanceof JDBCWKCMetadataProvider) {
                module = ((JDBCWKCMetadataProvider)mdProvider).getPhysicalModule(providerProperties.getDataSource(), providerProperties.getCatalog(),
                        providerProperties.getSchema(), providerProperties.getTable(), MoserJDBCImporter.getInOrExcludedTablesFromProviderProperties(providerProperties),
                        this.connectionSpec.getVendor(), connection, providerProperties, exceptions, feedBack);
            } else {
                module = mdProvider.getPhysicalModule(providerProperties, exceptions, feedBack);
            }

            if (module != null) {
                modules.add(module);
            }
            if(exceptions.isEmpty()) {
                return modules;
            }

            if(!DBDescriptor.isSignonError(exceptions.get(0))) {
                if(module == null) {
                    throw exceptions.get(0);
                }
                else {
                    return modules;
                }
            }

        // signon error -> prompt for credentials
        if(!DBDescriptor.setPromptedSignon(new UserProfile(requestEnv), dataSourceName, dataSourceConnectionName, providerProperties.getProperties() ) )
            throw new LogonFailureException(dataSourceConnectionName, dataSourceName, 1 /*# of tries*/);

        // after new credentials were set try to retrieve metadata again
            exceptions.clear();
            // Both are cleared so the retry starts clean and the signon error from the first
            // attempt is not logged as a warning in the finally block; if setPromptedSignon had
            // returned false, a LogonFailureException was already thrown.
            feedBack.clear();
            return importMetadataWithPromptedSignon(providerProperties, mdProvider, exceptions, feedBack);
        }
        finally {
            // Each exception still in the list, including one that is being thrown or one left by
            // the retry, is logged and written to history as a warning.
            LoggerAdapter.info(this, "[PERF]: JMD import done");

            for(Exception ex: exceptions) {
                LoggerAdapter.warn(this, "Exception in JMD import metadata", ex);
                history.updateHistoryDetailMessage(ex.getLocalizedMessage(), SEV_WARNING, ex.getLocalizedMessage(), null);
            }
        }
    }

    // Re-prompting (for credentials) version of the importMetadata(...) method
    // here we should try only once, no additional prompting!
    private List<Module> importMetadataWithPromptedSignon(ProviderProperties properties, IMetadataProvider mdProvider, List<Exception> exceptions, Map<String, Object> feedBack) throws Exception {
        // On a signon error the retry throws LogonFailureException counting one try, and any other
        // first exception is rethrown; a module returned together with exceptions is dropped.
        List<Module> modules = new ArrayList<Module>();
        Module module = mdProvider.getPhysicalModule(properties, exceptions, feedBack);
        if (module != null) {
            modules.add(module);
        }

        // signon error -> logon failure
        if(!exceptions.isEmpty()) {

            if(!DBDescriptor.isSignonError(exceptions.get(0)))
                throw exceptions.get(0);

            throw new LogonFailureException(dataSourceConnectionName, dataSourceName, 1 /*# of tries*/);
        }

        return modules;
    }

    /**
     * Writes the schema-level settings onto the provider properties; importPrimaryForeignKeys is
     * set to null when the specification lacks the key.
     */
    private void setImportProperties(ProviderProperties props) {

        props.setCatalog(this.catalog);
        props.setSchema(this.schema);
        props.setDataSource(this.dataSourceName);

        Boolean importPrimaryForeignKeys = (Boolean) dataSourceSchemaSpecification.get(IMPORT_PRIMARY_FOREIGN_KEYS);

        props.setImportPrimaryForeignKeys(importPrimaryForeignKeys);

        JSONArray tableFilters = (JSONArray) dataSourceSchemaSpecification.get(TABLE_FILTERS);
        // The filter entries are collapsed into one pattern string by buildTableFilter.
        props.setTable(buildTableFilter(tableFilters));

        MoserJDBCImporter.setInOrExcludedTablesProviderProperties(props, dataSourceSchemaSpecification);
    }

    /**
     * Builds one pattern from the filter entries, with a separator marker S between the parts of
     * consecutive filters. Each recognized condition places the value beside a fixed marker M:
     * after it for startsWith, before it for endsWith, on both sides for contains, and not at all
     * for matches; other conditions add no pattern. E.g. [startsWith "SALES", contains "FACT"]
     * gives "SALES" M S M "FACT" M.
     */
    public static String buildTableFilter(JSONArray tableFilters) {
        if(tableFilters == null) {
            // No filter array at all yields the marker alone, the same result as filters that
            // produce no text.
            return "\ufffds";
        }
        StringBuilder tableFilter = new StringBuilder();

        for(Object obj: tableFilters) {
            // The separator goes in before a filter whenever earlier filters have already produced
            // text.
            if(tableFilter.length() > 0)
                tableFilter.append("\ufffdo");

            JSONObject filter = (JSONObject) obj;
            String condition = (String)filter.get(CONDITION);
            String value = (String)filter.get(VALUE);

            if(STARTS_WITH.equals(condition)) {
                tableFilter.append(value).append("\ufffds");
            } else if(ENDS_WITH.equals(condition)) {
                tableFilter.append("\ufffds").append(value);
            } else if(MATCHES.equals(condition)) {
                tableFilter.append(value);
            } else if(CONTAINS.equals(condition)) {
                tableFilter.append("\ufffds").append(value).append("\ufffds");
            }
        }

        return (tableFilter.length() > 0 ? tableFilter.toString() : "\ufffds");
    }

    @Override
    public int hashCode() {
        // Combines the base seed with schema id and user, using a factor of 31 and counting null
        // fields as 0, so tasks that are equal by equals hash alike.
        final int prime = 31;
        int result = hashCodeSeed();
        result = prime * result + ((dataSourceSchemaId == null) ? 0 : dataSourceSchemaId.hashCode());
        result = prime * result + ((username == null) ? 0 : username.hashCode());

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Two tasks are equal when the base check passes and both import the same schema id for
        // the same user.
        return isEqual(obj) &&
        obj instanceof ImportSchemaTaskLegacy &&
        equalsNulls(dataSourceSchemaId, ((ImportSchemaTaskLegacy)obj).dataSourceSchemaId)  &&
        equalsNulls(username, ((ImportSchemaTaskLegacy)obj).username);
    }

    @Override
    public void cancelRemoteTask() {
        // Cancels the SMARTS collection for this schema, but only when a SMARTS service is
        // available.
        if (requestEnv.getSmartsService() != null)
            requestEnv.getSmartsService().cancelSmartsCollection(dataSourceSchemaId);
    }

    @Override
    public void cancelHandler(MoserCancelException e) {
        // Deletes the new base module and records the cancel in history; history is created in
        // run, so this relies on run having started.
        removeFailedImport();
        history.processCancel(e);
        LoggerAdapter.error(ImportSchemaTaskLegacy.class, "Importing schema was cancelled.");
    }
}
