/*
 * Imports a database schema's metadata into a stored base module, then runs a deep Smarts analysis
 * and optional row-count statistics on it when the connection is not OLAP. The constructor loads
 * the schema object from the content service and takes the data source and connection from its
 * last two ancestors. It stores the connection spec, ids, catalog and schema as parameters on the
 * shared request environment, which run later hands to the metadata engine and module manager. run
 * creates a HistoryUpdater, fetches modules, builds and saves baseModule, and updates history and
 * resource status, checking for cancellation between steps. On error or cancellation a base module
 * that was already created is deleted from storage.
 */
package com.ibm.bi.platform.moser.core.tasks;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.generated.metadata.DataSource;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.UseSpecType;
import com.ibm.bi.platform.moser.common.utils.MoserCancelException;
import com.ibm.bi.platform.moser.common.utils.MoserConnectionSpec;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.common.utils.MoserMessageKeys;
import com.ibm.bi.platform.moser.common.utils.MoserMessages;
import com.ibm.bi.platform.moser.core.api.json.JSONApiError;
import com.ibm.bi.platform.moser.core.api.json.datasource.ModulesData;
import com.ibm.bi.platform.moser.core.api.json.datasource.ModulesResponse;
import com.ibm.bi.platform.moser.core.api.json.datasource.TablesBody;
import com.ibm.bi.platform.moser.core.metadata.MetadataEngine;
import com.ibm.bi.platform.moser.core.metadata.config.MetadataEngineConfig;
import com.ibm.bi.platform.moser.core.metadata.util.JSONCodec;
import com.ibm.bi.platform.moser.core.module.ModuleObjectManager;
import com.ibm.bi.platform.moser.core.module.container.BaseModuleContainer;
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
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import javax.ws.rs.core.Response;

/**
 * Task status, step progress and the error or success response all go through the inherited status
 * object, which run and the handlers update in place.
 */
public class ImportSchemaTask extends BaseMoserTask {
    private String taskName;

    private String dataSourceId;
    private String dataSourceName;
    /**
     * Comes from the last entry of the schema's ancestors array.
     */
    private String dataSourceConnectionName = null;
    private String dataSourceSchemaId;
    private String dataSourceSchemaName;
    /**
     * The schema's status as read at construction time, handed to HistoryUpdater as its starting
     * value.
     */
    private String dataSourceSchemaInitStatus;
    /**
     * Normalised by convertCleanLabelsToPrettifyLabels; its keys control table filters, statistics
     * collection and the load options sent to Smarts.
     */
    private JSONObject dataSourceSchemaSpecification;
    private String catalog;
    private String schema;
    private String username;
    /**
     * Stays null until run calls initHistoryUpdater; recordWarnings, collectStatistics and the
     * error and cancel paths all write through it.
     */
    private HistoryUpdater history;
    /**
     * Kept exactly as passed, possibly null; the fallback spec built in the constructor is local
     * only, so Smarts and the row-count task get null in that case.
     */
    private MoserConnectionSpec connectionSpec;

    public static final String TABLE_FILTERS = "tableFilters"; //$NON-NLS-1$
    private static final String CLEAN_COLUMN_LABELS = "cleanColumnLabels"; //$NON-NLS-1$
    private static final String CLEAN_TABLE_LABELS = "cleanTableLabels"; //$NON-NLS-1$
    public static final String PRETTIFY_LABELS = "prettifyLabels"; //$NON-NLS-1$
    public static final String DATA_SAMPLING_SIZE = "dataSamplingSize"; //$NON-NLS-1$
    public static final String DATA_STATISTICS = "dataStatistics"; //$NON-NLS-1$
    public static final String EXCLUDED_TABLES = "excludedTables"; //$NON-NLS-1$
    public static final String INCLUDED_TABLES = "includedTables"; //$NON-NLS-1$
    public static final String IMPORT_PRIMARY_FOREIGN_KEYS = "importPrimaryForeignKeys"; //$NON-NLS-1$
    public static final String LOAD_OPTIONS = "loadOptions"; //$NON-NLS-1$
    public static final String VERSION = "version"; //$NON-NLS-1$

    /**
     * Severity strings passed to the history updater with each detail message.
     */
    private static final String SEV_ERROR = "ERROR";
    private static final String SEV_INFO = "INFO";
    private static final String SEV_WARNING = "WARNING";
    private static final String LOADED = "loaded";

    // used by cancel tasks
    private BaseModuleContainer baseModule = null;

    // Constructor
    public ImportSchemaTask(RequestEnvironment requestEnv, String schemaStoreID,
            MoserConnectionSpec connectionSpec, MoserTaskManager tm) throws URISyntaxException {
        super(requestEnv);
        status.setResourceID(schemaStoreID);
        status.setTaskType("ImportSchema");

        this.username = requestEnv.getUserId();
        this.connectionSpec = connectionSpec;

        // Total step count shown to clients; run and collectStatistics advance through it with
        // incrementStepNumber.
        int totalSteps = 7;

        baseURI = new URI(request.getContextPath() + request.getServletPath());
        // Requests only the fields the constructor reads below, including ancestors to resolve the
        // data source and connection.
        RESTClientResponse resp = requestEnv.getContentService().get(ContentService.ContentResource.OBJECTS,
            schemaStoreID, null, null, "defaultName", "ancestors", "status", "catalog", "schema",
            "specification");
        // Leaves the task in ERROR without reading any schema fields; run checks this state and
        // returns before doing any work.
        if (resp.getResponseCode() != Response.Status.OK.getStatusCode()) {
            status.setTaskStep(new TaskStep(
                MoserMessages.getMessage(MoserMessageKeys.MSR_STS_IMPORT_METADATA,
                    requestEnv.getProductLocale(), schemaStoreID), totalSteps));
            status.setState("ERROR");
            status.setErrorMessage(MoserMessages.getMessage(MoserError.INTERNAL_ERROR,
                requestEnv.getProductLocale()));
            return;
        }
        // Assumes the response holds a non-empty data array whose first element is the schema
        // object.
        JSONObject schemaObj = (JSONObject) ((JSONArray) resp.getJSONObjectResponse().get("data")).get(0);
        this.dataSourceSchemaId = schemaStoreID;
        this.dataSourceSchemaName = (String) schemaObj.get("defaultName");
        this.dataSourceSchemaInitStatus = (String) schemaObj.get("status");
        this.dataSourceSchemaSpecification = convertCleanLabelsToPrettifyLabels((JSONObject) schemaObj.get("specification"));
        this.catalog = (String) schemaObj.get("catalog");
        this.schema = (String) schemaObj.get("schema");
        JSONArray ancestors = (JSONArray) schemaObj.get("ancestors");
        // Ancestors are read from the end: the second-last entry is the data source and the last
        // is the connection, so with four ancestors indexes 2 and 3 are used. At least two
        // ancestors are required.
        JSONObject ancestor = (JSONObject) ancestors.get(ancestors.size() - 2);
        this.dataSourceId = (String) ancestor.get("id");
        this.dataSourceName = (String) ancestor.get("defaultName");
        ancestor = (JSONObject) ancestors.get(ancestors.size() - 1);
        this.dataSourceConnectionName = (String) ancestor.get("defaultName");

        // Without a supplied spec, one is built from the data source and connection names so the
        // request parameters still carry a connection spec.
        MoserConnectionSpec cSpec = connectionSpec;
        if (cSpec == null) {
            cSpec = new MoserConnectionSpec(dataSourceName, dataSourceConnectionName, null);
        }
        if (dataSourceSchemaSpecification != null) {
            Object ven = null;
            ven = dataSourceSchemaSpecification.get("vendor");
            // A vendor entry is added only when it is a JSON object; any other value is ignored.
            if (ven instanceof JSONObject) {
                cSpec.addVendor((JSONObject) ven);
            }
        }
        // These parameters live on the shared requestEnv, which run later passes to MetadataEngine
        // and the module manager.
        this.requestEnv.setParam("connectionSpec", cSpec.toString());
        this.requestEnv.setParam("dataSourceId", dataSourceId);
        this.requestEnv.setParam("catalogName", catalog);
        this.requestEnv.setParam("schemaName", schema);
        // Used in the step descriptions, in error messages and as the history record name.
        this.taskName = buildTaskName(this.dataSourceName, this.dataSourceConnectionName,
            this.dataSourceSchemaName);

        status.setTaskStep(new TaskStep(MoserMessages.getMessage(
            MoserMessageKeys.MSR_STS_IMPORT_METADATA, requestEnv.getProductLocale(), this.taskName),
            totalSteps));
    }

    /**
     * Builds the updater from the schema's id, initial status and specification, then registers
     * this task with it under taskName.
     */
    private void initHistoryUpdater() {
        this.history = new HistoryUpdater(getRuntimeEnv().getModuleStorageCM(),
            this.dataSourceSchemaId, this.dataSourceSchemaInitStatus,
            this.dataSourceSchemaSpecification, getRuntimeEnv().getProductLocale());
        this.history.init(this, this.taskName);
    }

    /**
     * Produces text such as "dataSource=DS, dataSourceConnection=C, dataSourceSchema=S"; a null
     * part appears as "null" because StringBuilder appends it that way.
     */
    private static String buildTaskName(String dataSource, String dataSourceConnection,
            String dataSourceSchema) {
        StringBuilder rc = new StringBuilder();

        rc.append("dataSource=");
        rc.append(dataSource);
        rc.append(", dataSourceConnection=");
        rc.append(dataSourceConnection);
        rc.append(", dataSourceSchema=");
        rc.append(dataSourceSchema);

        return rc.toString();
    }

    @Override
    public void run() {
        // Set when the constructor could not load the schema object.
        if ("ERROR".equals(status.getState())) {
            return;
        }
        initHistoryUpdater();

        // Checked again because history.init receives this task and runs between the two checks.
        if ("ERROR".equals(status.getState())) {
            return;
        }

        Locale productLocale = requestEnv.getProductLocale();

        try {
            throwIfCancelled(status, "import database metadata");

            status.setState("EXECUTING");
            // An existing base module is read only to keep its security filters, which become the
            // override of the new module and are later merged into the business module sent to
            // Smarts.
            Module overrides = this.requestEnv.getModuleObjectManager().getBaseModule(
                this.dataSourceSchemaId, UseSpecType.DATABASE);
            overrides = overrides == null ? null : BaseOverrides.extractSecurityFilters(overrides);

            // Kept in the field so that the error and cancel handlers can delete it after it has
            // been stored.
            baseModule = this.requestEnv.getModuleObjectManager().createBaseModuleForDatabase(
                this.dataSourceId, this.dataSourceSchemaId);

            LoggerAdapter.info(this, "[PERF]: Start MetadataEngine call");
            JSONArray tableFilters = (JSONArray) this.dataSourceSchemaSpecification.get(TABLE_FILTERS);
            JSONArray excludedTables = (JSONArray) this.dataSourceSchemaSpecification.get(EXCLUDED_TABLES);
            TablesBody body = new TablesBody();
            body.setTableFilters(tableFilters);
            // Included and excluded tables are copied onto the request body from the
            // specification, next to the table filters.
            MoserJDBCImporter.setInOrExcludedTablesTablesBody(body, this.dataSourceSchemaSpecification);
            MetadataEngine engine = new MetadataEngine(this.requestEnv, new MetadataEngineConfig(MetadataEngineConfig.DEFAULT));
            ModulesResponse modulesResponse = engine.getModules(body);
            // Each engine warning becomes a WARNING history detail before any module is decoded.
            recordWarnings(modulesResponse.getWarnings());

            LoggerAdapter.info(this, "[PERF]: End - MetadataEngine call");
            LoggerAdapter.info(this, "[PERF]: Start - Base module creation");
            JSONCodec codec = new JSONCodec();
            // Only the first returned module is used; its physical and base definitions are
            // decoded from their JSON text.
            ModulesData modulesData = modulesResponse.getModules().get(0);
            Module physicalModule = (Module) codec.decode(Module.class, modulesData.getPhysicalDefinition().toString());
            Module baseBusinessModule = (Module) codec.decode(Module.class, modulesData.getBaseDefinition().toString());

            baseModule.setPhysicalModule(physicalModule);
            baseModule.setBaseModuleOverride(overrides);
            baseModule.setBaseBusinessModule(baseBusinessModule);
            baseModule.setEndTime(MoserUtil.getCurrentTimeGregorianUTC());
            baseModule.setStatus("succeeded");
            LoggerAdapter.info(this, "[PERF]: End - Base module creation");

            LoggerAdapter.info(this, "[PERF]: Start - Saving Base module definition.");
            // Moves to the save step so that a failure from here on reports the save description.
            status.getTaskStep().incrementStepNumber();
            status.getTaskStep().setCurrentStepDescription(
                MoserMessages.getMessage(MoserMessageKeys.MSR_STS_SAVE_BASEMODULE, productLocale, taskName));

            throwIfCancelled(status, "import database metadata");
            // From this point the module has a store id, which is used both for the response and
            // for cleanup.
            this.requestEnv.getModuleObjectManager().saveBaseModulesForDatabase(baseModule);

            String baseId = baseModule.getStoreId();
            String baseModuleHRef = ModuleObjectManager.getBaseModuleHRef(baseId);
            // Built now but set as the task response only when the whole import ends without
            // error.
            Object resp = MoserInfoUtil.createMoserInfo(baseModuleHRef, baseId, null, dataSourceSchemaName, baseModule.getEndTime());            
            LoggerAdapter.info(this, "[PERF]: End - Saving Base module definition.");

            throwIfCancelled(status, "import database metadata");
            history.updateHistoryStatus(true);

            LoggerAdapter.info(this, "[PERF]: Start - Update history records");
            throwIfCancelled(status, "import database metadata");
            history.updateHistoryDetailMessage("SUCCESS", SEV_INFO, "Metadata Import import is complete",
                LOADED, status);

            // Output array: index 0 receives tables loaded and index 1 tables selected. The null
            // feedback makes NumberOfTables come from the module's attributes.
            int[] nLoadedSelected = new int[]{0,0};
            getLoadedAndSelected(nLoadedSelected, modulesData, null, physicalModule, dataSourceSchemaSpecification);
            int tablesLoaded = nLoadedSelected[0];
            int tablesSelected = nLoadedSelected[1];
            throwIfCancelled(status, "import database metadata");
            history.updateHistoryDetailStatistics(tablesLoaded, tablesSelected);
            throwIfCancelled(status, "import database metadata");
            history.updateResourceStatusInfo();
            throwIfCancelled(status, "import database metadata");
            history.updateResourceStatus(LOADED);
            LoggerAdapter.info(this, "[PERF]: End - Update history records");

            // An OLAP connection string skips both the Smarts analysis and the statistics
            // collection.
            boolean bOLAP = MetadataProviderFactory.isOLAPConnectionString((String)modulesResponse.getMeta("connectionString"));

            throwIfCancelled(status, "import database metadata");

            // The step advances even for OLAP so the step numbering stays the same on both paths.
            status.getTaskStep().incrementStepNumber();
            status.getTaskStep().setCurrentStepDescription(
                MoserMessages.getMessage(MoserMessageKeys.MSR_STS_SMARTS_ANALYSIS, productLocale, taskName));
            
            if(!bOLAP) {
                LoggerAdapter.info(this, "[PERF]: Start - Smarts analysis");
                SmartsServiceUtil.initSmartsSubtask(status, productLocale);
                // Uses the field, not the fallback spec, so this is null when the constructor
                // received no spec.
                String connSpec = connectionSpec == null ? null : connectionSpec.toString();
                // Security filters from the previous base module are copied into the business
                // module before analysis.
                if (overrides != null) {
                    BaseOverrides.mergeSecurityFilters(baseBusinessModule, overrides);
                }
                // Runs a DEEP analysis tied to the new base module id, with a no-op callback and
                // the whole specification as load options.
                SmartsServiceUtil.createSmartsModule(dataSourceSchemaId, baseBusinessModule,
                    UseSpecType.DATABASE, Optional.of(baseId), tv->{}, SmartsService.AnalysisMode.DEEP,
                    requestEnv, getLoadOptions(), status, connSpec);
                // Passes a clone, so the history entry captures the status as it was at this
                // point.
                history.updateHistoryDetailMessage("SUCCESS", SEV_INFO, "Metadata analysis is complete",
                    LOADED, status.clone());
                LoggerAdapter.info(this, "[PERF]: End - Smarts analysis");
            }

            throwIfCancelled(status, "import database metadata");
            // do statistic stuff here
            collectStatistics(bOLAP);
           
            // Success is reported only if no earlier step left the status in error; otherwise the
            // state set earlier is kept.
            if (! status.isError()) {
                status.setResponse(resp);
                // Clearing the step marks the task as having no further progress to report.
                status.setTaskStep(null);
                status.setState("SUCCESS");

                history.updateHistoryDetailMessage("SUCCESS", SEV_INFO, "Schema import is complete",
                    LOADED, status);
            }

        }  catch (MoserCancelException e) {
           handleCancel(e);
        } catch (MoserException e) {
            // Removes the partly built or saved base module so a failed import leaves no base
            // module behind.
            if (baseModule != null) {
                requestEnv.getModuleStorageCM().delete(baseModule.getStoreId(), true, true);
            }
            // The same localised text goes to history, the status error message and, through
            // getResponse, the client.
            String msg = e.getLocalizedMessage(productLocale);
            history.processError(msg, SEV_ERROR, msg);
            LoggerAdapter.debug(this, msg, e);

            status.setState("ERROR");
            status.setErrorMessage(msg);
            status.setResponse(e.getResponse(productLocale));
        } catch (Exception e) {
            if (baseModule != null) {
                requestEnv.getModuleStorageCM().delete(baseModule.getStoreId(), true, true);
            }

            // Unexpected exceptions are reported as a generic base-module error that names the
            // task.
            String errMsg = MoserMessages.getMessage(MoserError.INTERNAL_BASEMODULE_ERROR,
                productLocale, this.taskName);
            String description;
            // Prefers the active subtask's description, such as the Smarts subtask, so the history
            // entry names the step that failed.
            if (status.getTaskStep().getCurrentSubTask() != null) {
                description = status.getTaskStep().getCurrentSubTask().getCurrentStepDescription();
            } else {
                description = status.getTaskStep().getCurrentStepDescription();
            }

            history.processError(errMsg + " " + description, SEV_ERROR, e.getLocalizedMessage());
            LoggerAdapter.errorExceptionStack(this, e);

            status.setState("ERROR");
            status.setErrorMessage(errMsg);
            status.setResponse(MoserUtil.getResponse(Response.Status.INTERNAL_SERVER_ERROR,
                MoserError.INTERNAL_BASEMODULE_ERROR, productLocale, this.taskName, e));
        }
    }

    /**
     * A null array means no warnings; every entry must be a JSON object shaped like an API error.
     */
    private void recordWarnings(JSONArray warnings) {
        if (warnings == null) {
            return;
        }
        for (Object o : warnings) {
            JSONApiError warning = new JSONApiError((JSONObject) o);          
            LoggerAdapter.warn(this, "Exception in JMD import metadata: " + warning.getTitle());

            // This overload takes no status argument, unlike the other detail messages written in
            // run.
            history.updateHistoryDetailMessage(warning.getTitle(), "WARNING", warning.getTitle(), null);
        }
    }

    @SuppressWarnings("unused")
    private void collectStatistics(boolean bOLAP) {
        // Statistics always count as a step, whether or not they are collected.
        status.getTaskStep().incrementStepNumber();
        status.getTaskStep().setCurrentStepDescription(
                MoserMessages.getMessage(MoserMessageKeys.MSR_STS_STATS_COLLECT,
                        requestEnv.getProductLocale(), taskName));
        Long sampling = (Long) this.dataSourceSchemaSpecification.get(DATA_SAMPLING_SIZE);
        boolean stats = "all".equals(this.dataSourceSchemaSpecification.get(DATA_STATISTICS));
        // Collection needs a non-OLAP connection, dataStatistics equal to "all" and a sampling
        // size that is not -1. A missing sampling size is not -1, so it does not block collection,
        // while -1 always skips it.
        if (!bOLAP && !Long.valueOf(-1L).equals(sampling) && stats) {
            LoggerAdapter.info(this, "[PERF]: Start - Module statistics");
            ModuleRowCountTask task =
                    new ModuleRowCountTask(requestEnv, baseModule.getStoreId(),
                            baseModule.getBaseBusinessModule(), connectionSpec, null);
            // Runs on the current thread, so the import finishes only after the row counts are
            // done.
            task.run();
            history.updateHistoryDetailMessage("SUCCESS", SEV_INFO, "Module statistics is collected",
                    LOADED, status);
            LoggerAdapter.info(this, "[PERF]: End - Module statistics");
        } else {
            history.updateHistoryDetailMessage("SUCCESS", SEV_INFO, "Module statistics is skipped",
                    LOADED, status);
        }

        // A cancellation during statistics still ends the task through the cancel path.
        throwIfCancelled(status, "import database metadata");
    }

    /**
     * Wraps the whole schema specification under the loadOptions key for the Smarts call.
     */
    private JSONObject getLoadOptions() {
        JSONObject loadOptions = new JSONObject();
        loadOptions.put(LOAD_OPTIONS, this.dataSourceSchemaSpecification);
        return loadOptions;
    }

    /**
     * Sums tables over all data sources of the physical module; two data sources with 5 and 7
     * tables give 12.
     */
    @SuppressWarnings("unused")
    private static int calculateTablesLoaded(Module physicalModule)
    {
        int result = 0;
        for (DataSource ds: physicalModule.getDataSource())
        {
            result += ds.getTable().size();
        }
        return result;
    }
    
    /**
     * Combines the base seed with the schema id and user, matching the fields that equals
     * compares, so equal tasks hash alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = hashCodeSeed();
        result = prime * result + ((this.dataSourceSchemaId == null) ? 0 : this.dataSourceSchemaId.hashCode());
        result = prime * result + ((this.username == null) ? 0 : this.username.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Two tasks are equal only when the base comparison holds and both target the same schema
        // for the same user, with nulls matching nulls.
        return isEqual(obj) && (obj instanceof ImportSchemaTask) && equalsNulls(dataSourceSchemaId,((ImportSchemaTask)obj).dataSourceSchemaId) && equalsNulls(username,((ImportSchemaTask)obj).username);
    }

    /**
     * Stops a Smarts collection running for this schema, if a Smarts service is available.
     */
    @Override
    public void cancelRemoteTask() {
        if (requestEnv.getSmartsService() != null) {
            requestEnv.getSmartsService().cancelSmartsCollection(dataSourceSchemaId);
        }        
    }

    @Override
    public void cancelHandler(MoserCancelException e) {
        if (baseModule != null) {
            requestEnv.getModuleStorageCM().delete(baseModule.getStoreId(), true, true);
        }
        history.processCancel(e);
        LoggerAdapter.error(ImportSchemaTask.class, "Importing schema was cancelled.");        
    }

    /**
     * Replaces the older clean-label flags with a single prettifyLabels flag and changes the given
     * object in place. Only Boolean.FALSE counts as false: cleanTableLabels true with
     * cleanColumnLabels false removes both keys and gives prettifyLabels false. A null spec, or
     * one with neither key, comes back unchanged.
     */
    public static JSONObject convertCleanLabelsToPrettifyLabels(JSONObject spec) {
        if (spec == null)
        {
            return spec;
        }
        
        Object cleanTableLabel = spec.get(CLEAN_TABLE_LABELS);
        Object cleanColumnLabel = spec.get(CLEAN_COLUMN_LABELS);
        if (cleanTableLabel == null && cleanColumnLabel == null) {
            return spec;
        }
        
        boolean bPretty = true;
        if (cleanTableLabel != null) {
            if (Boolean.FALSE.equals(cleanTableLabel)) {
                bPretty = false;
            }
            spec.remove(CLEAN_TABLE_LABELS);
        }
        if (cleanColumnLabel != null) {
            if (Boolean.FALSE.equals(cleanColumnLabel)) {
                bPretty = false;
            }
            spec.remove(CLEAN_COLUMN_LABELS);
        }
        // A prettifyLabels value already in the spec wins over the value derived from the old
        // flags, although the old keys are still removed.
        if (!spec.containsKey(PRETTIFY_LABELS)) {
            spec.put(PRETTIFY_LABELS, bPretty);
        }

        return spec;
    }

    /**
     * With included tables, selected defaults to loaded but is replaced by NumberOfTables when
     * that is a number, taken from the feedback map if given, otherwise from the module
     * attributes. Without them, selected is loaded plus excluded; for example 12 loaded and 3
     * excluded gives 15. A missing excludedTables counts as none excluded.
     */
    protected static void getLoadedAndSelected(int[] nLoadedSelected, ModulesData jsonData, Map<String, Object> feedBack, Module physicalModule, 
        JSONObject dataSourceSchemaSpecification) {
        nLoadedSelected[0] = calculateTablesLoaded(physicalModule);
        // Only the presence of the includedTables key matters here, not its contents.
        if (dataSourceSchemaSpecification.get(INCLUDED_TABLES) != null) {
            nLoadedSelected[1] = nLoadedSelected[0];

            Object numTables = null;
            if (feedBack != null)
            {
                numTables = feedBack.get("NumberOfTables");
            }
            else
            {
                numTables = jsonData.getAttribute("NumberOfTables");
            }
            // A non-numeric or missing NumberOfTables keeps selected equal to loaded; a value of
            // 20 makes selected 20 even when 12 tables were loaded.
            if(numTables instanceof Number) {
                nLoadedSelected[1] = ((Number)numTables).intValue();                
            }
                        
        } else {
            // Expects excludedTables to be a JSON array when present; its size is added to the
            // loaded count.
            JSONArray excluded = (JSONArray) dataSourceSchemaSpecification.get(EXCLUDED_TABLES);
            nLoadedSelected[1] = nLoadedSelected[0]
                    + (excluded == null ? 0 : excluded.size());
        }
    }
}
