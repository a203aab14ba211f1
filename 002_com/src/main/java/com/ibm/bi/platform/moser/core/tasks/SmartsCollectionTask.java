/*
 * Collects Smarts metadata for one resource as a background task and records the outcome in the
 * task's shared status. It first resolves the module type for the resource. It then loads the base
 * module, falling back to business module metadata when no base module exists, and hands the
 * module to SmartsServiceUtil.createSmartsModule. Cancellation is checked before the task is
 * marked executing and again just before the analysis call. Any failure replaces the status with
 * an ERROR status carrying a 500 response, and asks the Smarts service to cancel the collection
 * for the same resource ID.
 */
package com.ibm.bi.platform.moser.core.tasks;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.UseSpecType;
import com.ibm.bi.platform.moser.common.utils.MoserCancelException;
import com.ibm.bi.platform.moser.common.utils.MoserMessages;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.rest.service.SmartsService;
import com.ibm.bi.platform.moser.core.smarts.SmartsServiceUtil;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;
import com.ibm.json.java.JSONObject;

import java.util.Optional;

import javax.ws.rs.core.Response;

public class SmartsCollectionTask extends BaseMoserTask
{
    /**
     * Also used as the key when cancelling the remote Smarts collection, both on request and after
     * a failure.
     */
    String resourceID;
    JSONObject loadOptions;
    String type;
    private String connectionInfo;
    private SmartsService.AnalysisMode analysisMode;

    public SmartsCollectionTask(RequestEnvironment requestEnv, String resourceID, JSONObject loadOptions, String type, String connectionInfo, SmartsService.AnalysisMode mode)
    {
        super(requestEnv);
        status.setResourceID(resourceID);
        status.setTaskType("SmartsCollection");
        this.resourceID = resourceID;
        this.loadOptions = loadOptions;
        this.type = type;
        this.connectionInfo = connectionInfo;
        this.analysisMode = mode;
    }

    @Override
    public void cancelRemoteTask()
    {
        // Cancellation is routed by resource ID, so it targets whatever collection the Smarts
        // service holds for this resource.
        requestEnv.getSmartsService().cancelSmartsCollection(resourceID);
    }
    
    @Override
    public void run()
    {
        try
        {
            // Checked before the state moves to EXECUTING, so a task cancelled while still pending
            // never starts work.
            throwIfCancelled(status, "collect smarts");
            
            status.setState(TaskStatus.EXECUTING);
            
            UseSpecType moduleType = requestEnv.getModuleObjectManager().getModuleType(resourceID, type);
            Module module = requestEnv.getModuleObjectManager().getBaseModule(resourceID, moduleType);
            // A null base module means the resource is not a base module, so the same ID and type
            // are retried as a business module.
            if (module == null)
            {
                // Ok, let's try a business module
            	module = requestEnv.getModuleObjectManager().getBusinessModuleMetadata(resourceID, moduleType);
            }

            // Checked again after the module lookups and before the analysis call, which does the
            // long-running work.
            throwIfCancelled(status, "collect smarts");

            // Success is set only when the call returns true; on a false return, run sets no
            // response and leaves the state as EXECUTING.
            if (SmartsServiceUtil.createSmartsModule(resourceID, module, moduleType,
                Optional.empty(),
                t -> {}, 
                analysisMode,
                requestEnv, loadOptions, status, connectionInfo))
            {
                status.setResponse(MoserUtil.getResponse(Response.Status.CREATED));
                status.setState(TaskStatus.SUCCESS);
            }
        }
        
        catch (MoserCancelException ce)
        {
            handleCancel(ce);
        }
        catch (Throwable e)
        {
            LoggerAdapter.errorExceptionStack(this, e);
            String errMsg = MoserMessages.getMessage(MoserError.MSR_SMT_INTERNAL_SMARTS, requestEnv.getProductLocale());
            
            // A fresh TaskStatus is built rather than the current one being updated; it carries
            // only the ERROR state, the localized message and the response.
            TaskStatus newStatus = new TaskStatus(TaskStatus.ERROR);
            newStatus.setErrorMessage(errMsg);
            newStatus.setResponse( MoserUtil.getResponse(Response.Status.INTERNAL_SERVER_ERROR, MoserError.MSR_SMT_INTERNAL_SMARTS, requestEnv.getProductLocale(), e));
            setStatus(newStatus);
            
            // The remote collection is cancelled as well, so Smarts work for this resource does
            // not continue after the local task has failed.
            requestEnv.getSmartsService().cancelSmartsCollection(resourceID);
        }
    }

    /**
     * Post process of SmartsCollectionTask's error handling
     * 
     * @param e task execution was cancelled
     */
    @Override
    public void cancelHandler(MoserCancelException e)
    {
        // Do necessary task cancellation post processing
        LoggerAdapter.error(this, "Smarts collection was cancelled", e);
    }
}
