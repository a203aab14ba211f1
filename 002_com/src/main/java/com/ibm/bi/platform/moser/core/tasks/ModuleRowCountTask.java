/*
 * Counts rows for a module's query subjects by sending one table-statistics command per table
 * through the command service, spread over several worker threads. The main task finds the module
 * and narrows its query subjects to the requested identifiers. It then starts inner worker tasks;
 * each takes the next table from a shared queue until the queue is empty and adds a row-count or
 * error entry to a shared JSON array. A countdown latch sized to the worker count lets the main
 * task wait, with an optional configured timeout after which the workers are cancelled. For a base
 * module the counts are then written back to the module and saved, and the array becomes the
 * response, with tables never taken reported as not processed.
 */
package com.ibm.bi.platform.moser.core.tasks;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.utils.ModuleNotFoundException;
import com.ibm.bi.platform.moser.common.utils.MoserCancelException;
import com.ibm.bi.platform.moser.common.utils.MoserConnectionSpec;
import com.ibm.bi.platform.moser.common.utils.MoserMessageKeys;
import com.ibm.bi.platform.moser.common.utils.MoserMessages;
import com.ibm.bi.platform.moser.core.config.MoserConfig;
import com.ibm.bi.platform.moser.core.module.IModuleObjectManager;
import com.ibm.bi.platform.moser.core.module.util.ModuleUtil;
import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;
import com.ibm.bi.platform.moser.core.utils.RequestCacheManager;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.ws.rs.core.Response;

/**
 * Row count task to calculate row counts for tables in a module Runs a row
 * count calculation in a number of threads according to configuration
 *
 *
 */
public class ModuleRowCountTask extends BaseMoserTask {

    // JSON keys
    public static final String ROWS = "rows";
    public static final String ERRORS = "errors";
    private static final String DATA_STR = "data";
    private static final String NAME = "name";

    private String moduleId;
    RequestEnvironment reqEnv;
    /**
     * One worker per started thread; stays null until initializeThreads runs, which stopQueries
     * uses to tell that nothing was started.
     */
    private QueryTask[] tasks;
    /**
     * Requested table identifiers; null or empty means every query subject of the module is
     * counted.
     */
    private List<String> tableFilter;
    /**
     * Work queue shared by the workers and locked on itself; whatever is left in it after the run
     * is reported as not processed.
     */
    private List<QuerySubject> tables;
    /**
     * Result entries, each with a name and either rows or errors; every write and updateModule
     * lock on this array.
     */
    private JSONArray data = new JSONArray();
    /**
     * Counted down once by each worker on exit, so await returns when all workers have stopped,
     * whether they finished or were cancelled.
     */
    private CountDownLatch timer;
    private MoserConnectionSpec connSpec = null;
    /**
     * May be null at construction, in which case run loads it by moduleId.
     */
    private Module module;

    /**
     *
     * @param reqEnv
     *            Request Environment object
     * @param module
     *            module to process
     * @param moduleId
     *            Module ID
     * @param connSpec
     *            Connection specification object
     * @param tbl
     *            table list to process
     */
    public ModuleRowCountTask(RequestEnvironment reqEnv, String moduleId,
            Module module, MoserConnectionSpec connSpec, List<String> tbl) {
        super(reqEnv);
        this.moduleId = moduleId;
        this.module = module;
        this.reqEnv = reqEnv;
        this.connSpec = connSpec;
        this.tableFilter = tbl;

        status.setTaskStep(new TaskStep(
                MoserMessages.getMessage(
                        MoserMessageKeys.MSR_STS_FETCHING_MODULE_STATS,
                        requestEnv.getProductLocale(), moduleId),
                1));
    }

    @Override
    public void run() {
        Locale productLocale = requestEnv.getProductLocale();
        try {
            LoggerAdapter.debug(this, "Start to collect row count.");

            // A task whose status is already ERROR returns at once, leaving the existing error
            // message and response as they are.
            if ("ERROR".equals(status.getState())) {
                return;
            }
            status.setState("EXECUTING");

            status.getTaskStep().incrementStepNumber();
            status.getTaskStep().setCurrentStepDescription(MoserMessages
                    .getMessage(MoserMessageKeys.MSR_STS_SENT_MODULE_STATS,
                            productLocale));

            IModuleObjectManager mm = reqEnv.getModuleObjectManager();
            // The business module is tried first and the base module with the same id second; a
            // module passed to the constructor is used as given.
            if (module == null) {
                module = mm.getBusinessModule(moduleId, null);
                if (null == module) {
                    module = mm.getBaseModule(moduleId, null);
                }
            }
            if (null == module) {
                throw new ModuleNotFoundException(
                        MoserError.MSR_MODULE_NOT_FOUND, moduleId);
            }

            // Blocks until all workers finish, the timeout cancels them, or there is nothing to
            // count.
            runQueries();

            // When cancelled, no response is set and the module is neither updated nor saved; only
            // the completion timestamp is recorded.
            if (status.isCancelled()) {
                status.setCompletionTimestamp(
                        RequestCacheManager.registerResponseTimestamp(moduleId));
                status.setTaskStep(null);
                return;
            }

            // save the result back to base module object
            if (ModuleUtil.isBaseModule(module)) {
                // Counts are persisted only for base modules; for a business module they appear
                // only in the response.
                updateModule();
                mm.updateBaseModule(moduleId, module);
            }

            status.setState("SUCCESS");
            status.setCompletionTimestamp(
                    RequestCacheManager.registerResponseTimestamp(moduleId));
            status.setTaskStep(null);
            status.setResponse(MoserUtil.getResponse(Response.Status.OK,
                    createResponse()));

            LoggerAdapter.debug(this, "Finished to count rows.");

        } catch (MoserCancelException ce) {
            handleCancel(ce);
            LoggerAdapter.debug(this, "Handle cancel request.");
        } catch (Throwable e) {
            // Any other failure, including a module that cannot be found, sets ERROR with a
            // BAD_REQUEST response.
            LoggerAdapter.errorExceptionStack(this, e);
            String locmsg = MoserMessages.getMessage(
                    MoserError.MODULE_STATS_ERROR, productLocale, moduleId);
            status.setState("ERROR");
            status.setErrorMessage(locmsg);
            status.setResponse(MoserUtil.getResponse(Response.Status.BAD_REQUEST,
                    MoserError.MODULE_STATS_ERROR, productLocale, moduleId, e));
            status.setTaskStep(null);
        }
    }

    /**
     * Reports rowcount result
     * @return
     */
    private JSONObject createResponse() {
        // Runs after the workers have stopped, so tables still left in the queue are added as
        // error entries before the array is wrapped.
        reportUnprocessedTables();
        JSONObject ret = new JSONObject();
        ret.put(DATA_STR, data);
        return ret;
    }

    /**
     * Task for query handling
     *
     */
    public class QueryTask extends BaseMoserTask {
        private static final String MOSER_FUNCTION_TYPE = "moserFunctionType";
        private static final String CMD_GETSTATISTICS = "getTableStatistics";
        private static final String PAR_MODULE = "module";
        public static final String PAR_IDENTIFIER = "identifier";
        /**
         * Identifier of the table this worker is counting or counted last; null until its first
         * table is taken.
         */
        private String table;

        /**
         * @param reqEnv
         *            Request environment
         * @param index
         *            counter index of task
         */
        public QueryTask(RequestEnvironment reqEnv, int index) {
            super(reqEnv);
            // The id is moduleId plus the worker index, for example "m1_0" and "m1_1" for two
            // workers; cancelRemoteTask passes this id to cancelMoserCommand.
            this.setTaskID(
                    ModuleRowCountTask.this.moduleId + "_" + String.valueOf(index));
            status.setState("PENDING");
        }

        @Override
        public void cancelHandler(MoserCancelException e) {
        }

        @Override
        public void cancelRemoteTask() {
            // Guard so that repeated cancels add only one Canceled entry per worker.
            if (!status.isCancelled()) {
                requestEnv.getMoserCommandService().cancelMoserCommand(getTaskID());
                status.setState("CANCELLED");
                if (table != null) {
                    // addResultError does not check the cancel state, unlike addResult, so this
                    // entry is recorded even after the main task is cancelled.
                    ModuleRowCountTask.this.addResultError(table, "Canceled");
                    LoggerAdapter
                            .debug(this,
                                    String.format(
                                            "Task '%s' is cancelled for table: %s",
                                            getTaskID(), table));
                } else {
                    LoggerAdapter.debug(this,
                            String.format("Task '%s' is canceled.", getTaskID()));
                }
            }
        }

        @Override
        public void run() {
            try {
                status.setState("EXECUTING");
                // Cancellation is checked only between tables, so a command already sent runs to
                // completion or failure before the worker stops.
                while (!status.isCancelled()) {
                    QuerySubject qs = ModuleRowCountTask.this.getNextTask();
                    if (qs == null) {
                        status.setState("SUCCESS");
                        LoggerAdapter.debug(this,
                                String.format("Task '%s' is completed.", getTaskID()));
                        break;
                    }
                    table = qs.getIdentifier();

                    LoggerAdapter.debug(this, "Start row count for table: " + table);

                    try {
                        JSONObject functionSpec = buildFunctionSpecification();
                        RESTClientResponse resp = requestEnv.getMoserCommandService()
                                .doMoserCommand(functionSpec);
                        ModuleRowCountTask.this.addResult(table,
                                resp.getJSONObjectResponse());

                    } catch (Exception e) {
                        // A failure on one table becomes an error entry and the worker moves on to
                        // the next table.
                        ModuleRowCountTask.this.addResultError(table,
                                e.getLocalizedMessage());
                        LoggerAdapter.debug(this,
                                String.format("Failed row count for table '%s': %s",
                                        table, e.getLocalizedMessage()),
                                e);
                    }
                }
            } finally {
                // Counting down in finally keeps the main task from waiting forever when a worker
                // ends with an unexpected exception, most of all when no timeout is configured.
                ModuleRowCountTask.this.timer.countDown();
            }
        }

        /**
         * Builds the request from moserFunctionType, module and identifier; the connection spec's
         * fields are merged at the top level and replace any keys with the same names.
         */
        private JSONObject buildFunctionSpecification() {
            JSONObject functionSpec = new JSONObject();
            functionSpec.put(MOSER_FUNCTION_TYPE, CMD_GETSTATISTICS);
            functionSpec.put(PAR_MODULE, ModuleRowCountTask.this.moduleId);
            functionSpec.put(PAR_IDENTIFIER, table);
            if (ModuleRowCountTask.this.connSpec != null) {
                functionSpec.putAll(ModuleRowCountTask.this.connSpec.toJSON());
            }
            return functionSpec;
        }

        @Override
        public boolean equals(Object obj) {
            // Two workers are equal only when the base class considers them equal and their task
            // ids match; hashCode combines the same two parts.
            boolean equal = (obj != null) && (obj instanceof QueryTask)
                    && super.equals(obj);
            return equal && this.getTaskID().equals(((QueryTask) obj).getTaskID());
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            return prime * super.hashCode() + this.getTaskID().hashCode();
        }

    }

    private void runQueries() {

        // With no query subjects, tables stays null and no worker starts, so the response data
        // only holds what was added earlier.
        if (module == null || module.basicGetQuerySubject() == null
                || module.basicGetQuerySubject().isEmpty()) {
            return;
        }

        selectQuerySubjects();

        // Returns false only when the task was cancelled before any thread started.
        if (!initializeThreads()) {
            return;
        }

        // A value of 0 means wait without limit; any other value is a limit in seconds.
        int maxTime = MoserConfig.getMaxTimeStatistics(); // Inf=0 in sec

        try {
            if (maxTime == 0) {
                timer.await();
            } else {
                // await returns false on timeout; stopQueries then cancels every worker and waits
                // for them to exit.
                if (!timer.await(maxTime, TimeUnit.SECONDS)) {
                    LoggerAdapter
                            .debug(this, "Time out for row count is reached in "
                                    + maxTime + " sec.");
                    stopQueries();
                }
            }
        } catch (InterruptedException e) {
            // An interrupt is handled like a timeout: the workers are stopped and waited for.
            LoggerAdapter.debug(this, "Row counting is interrupted.", e);
            stopQueries();
        }

        return;
    }

    private void selectQuerySubjects() {
        // Copies the list so that taking tables from the queue does not change the module's own
        // query subjects.
        tables = new ArrayList<QuerySubject>(module.getQuerySubject());

        if (tableFilter != null && !tableFilter.isEmpty()) {
            // Starts with every requested id and removes each one found in the module, leaving
            // only ids that match no query subject.
            HashSet<String> missingQS = new HashSet<String>(tableFilter);

            // Walks backwards so that removing index i does not shift entries not yet visited;
            // with filter [A, C] and tables [A, B, C], C and A are kept, B is removed and the set
            // ends empty.
            int i = tables.size();
            while (--i >= 0) {
                String id = tables.get(i).getIdentifier();
                if (!missingQS.remove(id)) {
                    tables.remove(i);
                }
            }

            if (!missingQS.isEmpty()) {
                final Locale productLocale = requestEnv.getProductLocale();
                for (String id : missingQS) {
                    String locmsg = MoserMessages.getMessage(
                            MoserError.MSR_MODULE_STATS_ERROR_MISSING_TABLE,
                            productLocale, id);
                    // Each requested id with no matching query subject gets its own error entry.
                    addResultError(id, locmsg);
                }
            }
        }
    }

    private boolean initializeThreads() {
        // At least one and at most one per table: a parallelism of 4 with 2 tables gives 2
        // threads, and 0 tables gives a zero-count latch that await passes at once.
        int nThreads = Math.max(1, MoserConfig.getDegreeOfParallelism());
        nThreads = Math.min(nThreads, tables.size());

        // Shares the monitor with stopQueries, so a cancel either finds tasks still null or sees
        // every started worker.
        synchronized (this) {
            if (status.isCancelled()) {
                return false;
            }
            this.timer = new CountDownLatch(nThreads);

            this.tasks = new QueryTask[nThreads];

            for (int i = 0; i < nThreads; i++) {
                this.tasks[i] = new QueryTask(requestEnv, i);
                new Thread(this.tasks[i]).start();
            }
        }

        return true;
    }

    private void stopQueries() {
        synchronized (this) {
            // Null when the cancel comes before threads start or when there was nothing to count.
            if (tasks == null) {
                return;
            }

            LoggerAdapter.debug(this, "Stop queries for task: " + getTaskID());
            for (QueryTask current : tasks) {
                current.cancelRemoteTask();
            }

            try {
                // Waits while holding the monitor, which lasts until every in-flight command has
                // returned.
                timer.await();
            } catch (InterruptedException e) {
                LoggerAdapter.debug(this, "Not all threads are completed.", e);
            }
        }
    }

    private void addResult(String table, JSONObject result) {
        synchronized (data) {
            // After cancellation successful results are dropped, while error entries are still
            // added.
            if (!status.isCancelled()) {
                JSONObject json = new JSONObject();
                json.put(NAME, table);
                Object rows = result.get(ROWS);
                try {
                    // The value is parsed from its string form, so 42 or "42" becomes 42L; text
                    // that is not a number is stored under errors instead, and a missing value
                    // stores null rows.
                    json.put(ROWS, rows == null ? null : Long.valueOf(rows.toString()));
                } catch (NumberFormatException e) {
                    json.put(ERRORS, rows);
                }
                data.add(json);
                LoggerAdapter.debug(this, "End row count for table: " + table);
            }
        }
    }

    private void addResultError(String table, String msg) {
        synchronized (data) {
            JSONObject json = new JSONObject();
            json.put(NAME, table);
            json.put(ERRORS, msg);
            data.add(json);
        }
    }

    /**
     * Hands out tables in queue order under the queue's lock; null tells the calling worker to
     * stop.
     */
    private QuerySubject getNextTask() {
        synchronized (tables) {
            if (!tables.isEmpty()) {
                return tables.remove(0);
            } else {
                return null;
            }
        }
    }

    private void updateModule() {
        synchronized (data) {
            if (module == null || module.basicGetQuerySubject() == null
                    || module.basicGetQuerySubject().isEmpty()) {
                return;
            }
            for (Object current : data) {
                JSONObject json = (JSONObject) current;
                // Skips error entries and entries whose count is null.
                if (json.get(ROWS) == null) {
                    continue;
                }
                String qsName = (String) json.get(NAME);
                // Takes the first query subject whose identifier equals the entry name, scanning
                // the module's list once per entry.
                Optional<QuerySubject> qs = module.basicGetQuerySubject().stream().
                        filter(x -> x.getIdentifier().equals(qsName)).findFirst();
                if (qs.isPresent()) {
                    // addResult stores ROWS values only as Long, which this cast relies on.
                    qs.get().setRowCount(((Long) json.get(ROWS)));
                }
            }
        }
    }

    private void reportUnprocessedTables() {
        // tables is never selected for a module without query subjects
        if (tables == null) {
            return;
        }
        // Every table still queued, for example after a timeout, gets a Not processed entry.
        tables.forEach(v -> addResultError(v.getIdentifier(), "Not processed"));
    }

    @Override
    public void cancelHandler(MoserCancelException e) {
    }

    @Override
    public void cancelRemoteTask() {
        // The state is set before stopping, so addResult drops any result that arrives while the
        // workers wind down.
        status.setState("CANCELLED");
        stopQueries();
        LoggerAdapter.debug(this, "Cancel main task.");
    }
}
