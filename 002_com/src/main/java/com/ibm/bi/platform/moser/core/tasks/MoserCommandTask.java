/*
 * Runs one query-service command described by a JSON function spec and reports the outcome through
 * the inherited task status. The moserFunctionType picks the handling. describeDataSourceQuery
 * sends the command, turns the reply into a query subject, checks its column count, and then has
 * the smarts service decorate it inside a business module reduced to that single query subject.
 * expandMacros and joingraph forward the command and return its reply as is, and any other type
 * ends in ERROR with the spec echoed as the response. Progress steps, state and the final response
 * are all written to status, and cancellation is checked between steps.
 */
package com.ibm.bi.platform.moser.core.tasks;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.exceptions.generic.SQLProjectionOverflowException;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.ObjectFactory;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.generated.metadata.UseSpecType;
import com.ibm.bi.platform.moser.common.utils.MoserCancelException;
import com.ibm.bi.platform.moser.common.utils.MoserMessageKeys;
import com.ibm.bi.platform.moser.common.utils.MoserMessages;
import com.ibm.bi.platform.moser.core.config.MoserConfig;
import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.smarts.SmartsServiceUtil;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;
import com.ibm.json.java.JSONObject;

import java.util.List;

import javax.ws.rs.core.Response;

/**
 * generic Moser command launcher, it can be specialized for the Moser commands
 * that require special handling, by default no special handling is done so this
 * task performs as a simple proxy to the query service from the point of view
 * of the caller of the service methods
 *
 *
 */
public class MoserCommandTask extends BaseMoserTask {
    public static final String DO_MOSERCOMMAND = "do mosercommand";
    public static final String MOSER_FUNCTION_TYPE = "moserFunctionType";
    public static final String DESC_SQL = "describeDataSourceQuery";
    public static final String EXPAND_MACRO = "expandMacros";
    public static final String MODULE = "module";
    public static final String JOIN_GRAPH = "joingraph";
    /**
     * The spec is sent to the command service as given.
     */
    protected JSONObject functionSpec;

    public MoserCommandTask(RequestEnvironment requestEnv, JSONObject funcSpec) {
        super(requestEnv);
        this.functionSpec = funcSpec;
    }

    @Override
    public void cancelHandler(MoserCancelException e) {
        LoggerAdapter.error(this, "do moser command was cancelled", e);
    }

    @Override
    public void cancelRemoteTask() {
        // no remote task to cancel. no-op
    }

    @Override
    public void run() {
        try {
            // A type that is not a String throws ClassCastException, which the catch below turns
            // into an internal error.
            String funcType = (String) functionSpec.get(MOSER_FUNCTION_TYPE);
            if (DESC_SQL.equals(funcType)) {

                runDescribeDataSourceQuery(functionSpec);

            } else if (EXPAND_MACRO.equals(funcType) || JOIN_GRAPH.equals(funcType)) {

                runMoserCommandOneStep(functionSpec);

            } else {

                // Unknown function types are rejected without calling any service.
                status.setState("ERROR");
                status.setResponse(functionSpec);
            }
        } catch (MoserCancelException ce) {
            handleCancel(ce);
        } catch (Throwable e) {

            // Any failure, including a column-count overflow, replaces the whole status with a new
            // ERROR status, so the progress step is dropped and the response is
            // INTERNAL_SERVER_ERROR.
            LoggerAdapter.errorExceptionStack(this, e);
            String errMsg = MoserMessages.getMessage(MoserError.INTERNAL_ERROR,
                    requestEnv.getProductLocale());
            TaskStatus newStatus = new TaskStatus("ERROR");
            newStatus.setErrorMessage(errMsg);
            newStatus.setResponse(MoserUtil.getResponse(
                    Response.Status.INTERNAL_SERVER_ERROR, MoserError.INTERNAL_ERROR,
                    requestEnv.getProductLocale(), e));
            setStatus(newStatus);

            // cancelRemoteTask does nothing in this class; a subclass override runs here after a
            // failure.
            cancelRemoteTask();

        }
    }

    // describeDataSourceQuery function specified
    protected void runDescribeDataSourceQuery(JSONObject jFuncSpec) {
        // Two progress steps: the query-service call, then smarts decoration.
        final int nSteps = 2;
        String taskDesc = MoserMessages.getMessage(MoserMessageKeys.MSR_STS_DESCRIBE_SQL,
                requestEnv.getProductLocale());
        status.setTaskStep(new TaskStep(taskDesc, nSteps));
        // Checked before any work, so a task cancelled while queued sends no command.
        BaseMoserTask.throwIfCancelled(status, DO_MOSERCOMMAND);

        status.setState("EXECUTING");

        status.getTaskStep().incrementStepNumber();
        status.getTaskStep()
                .setCurrentStepDescription(
                        MoserMessages.getMessage(
                                MoserMessageKeys.MSR_STS_DESCRIBE_SQL_QUERYSERVICE,
                                requestEnv.getProductLocale()));
        RESTClientResponse resp = requestEnv.getMoserCommandService()
                .doMoserCommand(functionSpec);
        JSONObject jResp = resp.getJSONObjectResponse();
        // A non-OK reply is passed through as the task's response and ends the task in ERROR.
        if (resp.getResponseCode() != Response.Status.OK.getStatusCode()) {
            status.setState("ERROR");
            status.setResponse(resp.toResponse());
            status.setTaskStep(null);
            return;
        }

        if (nSteps == 1) {
            status.setResponse(jResp);
            status.setTaskStep(null);
            status.setState("SUCCESS");
            return;
        }

        BaseMoserTask.throwIfCancelled(status, DO_MOSERCOMMAND);
        status.getTaskStep().incrementStepNumber();
        status.getTaskStep()
                .setCurrentStepDescription(MoserMessages.getMessage(
                        MoserMessageKeys.MSR_STS_DESCRIBE_SQL_SMARTS,
                        requestEnv.getProductLocale()));

        ObjectFactory factory = new ObjectFactory();
        QuerySubject qs = QuerySubject.fromJSON(jResp, factory);

        // If the configured maximum is 500 and the described query returns 501 items, the overflow
        // exception is thrown and reported by run as an internal error.
        if (qs.getItem().size() > MoserConfig.getTypeInSQLMaxNumberOfColumns()) {
            throw new SQLProjectionOverflowException(qs.getItem().size(),
                    MoserConfig.getTypeInSQLMaxNumberOfColumns());
        }

        final String moduleId = (String) jFuncSpec.get(MODULE);
        // The module is looked up by the id in the spec, and all its lists are emptied below
        // before the described query subject is added.
        Module module = requestEnv.getModuleObjectManager().getBusinessModule(moduleId,
                UseSpecType.MODULE);
        // We only need to know how the SQL queries into the qs (in JSON)
        // It doesn't matter with other part of this requests.
        // Otherwise the DSN may be not right and smart service will check all
        // these datasources.
        // To speed up this process, the other parts need to be cleaned.
        // Besides, it will against the restriction of overload in
        // smart.
        clearList(module.basicGetCalculation());
        clearList(module.basicGetDataSource());
        clearList(module.basicGetDrillGroup());
        clearList(module.basicGetFilter());
        clearList(module.basicGetMetadataTreeView());
        clearList(module.basicGetNamedSet());
        clearList(module.basicGetParameterMap());
        clearList(module.basicGetQuerySubject());
        clearList(module.basicGetRelationship());
        clearList(module.basicGetTextResource());
        clearList(module.basicGetUse());

        // Only in this way can the Smart service decorate the SELECT elements
        module.addQuerySubject(qs);

        // Checked again just before the smarts call.
        BaseMoserTask.throwIfCancelled(status, DO_MOSERCOMMAND);

        // now to get smartsinfo
        if (!SmartsServiceUtil.smartsDecorateDataModule(module,
                requestEnv.getSmartsService(), status, null)) {
            // On false the task ends here, leaving status as the decoration call left it.
            return; // Smarts decoration error or cancel
        }

        // After the clearing, the only query subject in the module is the described one, now
        // decorated.
        JSONObject decoratedQS = module.basicGetQuerySubject().get(0)
                .toJSON();
        status.setResponse(decoratedQS);
        status.setTaskStep(null);
        status.setState("SUCCESS");
    }

    /**
     * Null lists are skipped so that modules lacking a section still get cleared.
     */
    private static void clearList(List<?> l) {
        if (l != null) {
            l.clear();
        }
    }

    /**
     * Single-step path: one query-service call whose reply becomes the response.
     */
    protected void runMoserCommandOneStep(JSONObject jFuncSpec) {

        String taskDesc = MoserMessages.getMessage(MoserMessageKeys.MSR_STS_MOSER_COMMAND,
                requestEnv.getProductLocale());
        status.setTaskStep(new TaskStep(taskDesc, 1));
        BaseMoserTask.throwIfCancelled(status, DO_MOSERCOMMAND);

        status.setState("EXECUTING");

        status.getTaskStep().incrementStepNumber();
        status.getTaskStep()
                .setCurrentStepDescription(
                        MoserMessages.getMessage(
                                MoserMessageKeys.MSR_STS_MOSER_COMMAND_QUERYSERVICE,
                                requestEnv.getProductLocale()));

        RESTClientResponse resp = requestEnv.getMoserCommandService()
                .doMoserCommand(functionSpec);
        JSONObject jResp = resp.getJSONObjectResponse();
        // Any non-OK reply becomes the task's response with state ERROR, as in the describe path.
        if (resp.getResponseCode() != Response.Status.OK.getStatusCode()) {
            status.setState("ERROR");
            status.setResponse(resp.toResponse());
            status.setTaskStep(null);
            return;
        }

        status.setResponse(jResp);
        status.setTaskStep(null);
        status.setState("SUCCESS");

    }

}
