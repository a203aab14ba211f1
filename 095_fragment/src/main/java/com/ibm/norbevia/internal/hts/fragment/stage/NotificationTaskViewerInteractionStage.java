/*
 * Viewer stage that outputs the task information it receives, wrapped by BasePort. It takes its
 * task id from the "notificationtaskid" transient parameter instead of "taskid".
 */
package com.ibm.norbevia.internal.hts.fragment.stage;

import com.norbevia.portal.common.logging.ServiceLogger;
import com.norbevia.portal.fragment.producer.stage.StageContext;
import com.norbevia.portal.xml.pipeline.PipelineException;
import com.norbevia.portal.xml.pipeline.io.IPipelineOutput;
import com.ibm.norbevia.internal.hts.fragment.ports.BasePort;

import java.io.IOException;

public class NotificationTaskViewerInteractionStage extends AbstractViewerInteractionStage {
	
	public NotificationTaskViewerInteractionStage(ServiceLogger logger) {
		super(logger);
	}
	@Override
	protected void addResponseToOutput(String taskInfoResponse,
			StageContext context) throws PipelineException {
    	
        String outputName = getOutputName(context);
        // Without an output name the task information is dropped and nothing is added.
        if (outputName != null) {
        	 try
        	 {
        		 String queryResponse = BasePort.getWrappedServiceResponse(taskInfoResponse);
        		 IPipelineOutput output = getOutput(queryResponse);
        		 context.addOutput(outputName, output);
        	 } catch (IOException e) {
        		 if (_logger != null && _logger.isErrorEnabled()) {
        			 _logger.error("Process '" + getName() + "' failed to execute", e);
        		 }
        		 // An IOException from wrapping is logged when possible and rethrown as a
        		 // PipelineException with the cause.
        		 throw new PipelineException("could not read inputs",e);
        	 }
       }
	}
	@Override
	protected String getTaskId(StageContext context) throws PipelineException {
		return getTransient(context, "notificationtaskid");
	}
}
