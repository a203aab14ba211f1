/*
 * Viewer stage that adds the unsubscription settings of the selected task to the task information
 * it receives, and outputs both together. addResponseToOutput stores the "taskid" transient
 * parameter in m_taskID. getUnsubscriptionsResponse then reads that field to build a
 * GetUnsubscriptions request, which it sends through a HumanTaskServicePort. The joined text is
 * wrapped by BasePort and added as the named output.
 */
package com.ibm.norbevia.internal.hts.fragment.stage;

import com.norbevia.portal.common.logging.ServiceLogger;
import com.norbevia.portal.fragment.producer.stage.StageContext;
import com.norbevia.portal.xml.pipeline.PipelineException;
import com.norbevia.portal.xml.pipeline.io.IPipelineOutput;
import com.ibm.norbevia.internal.hts.fragment.ports.BasePort;
import com.ibm.norbevia.internal.hts.fragment.ports.HumanTaskServicePort;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsDocument;

import java.io.IOException;

public class NotificationOptionsViewerInteractionStage extends AbstractViewerInteractionStage {
	/**
	 * Set on each addResponseToOutput call and read by getUnsubscriptionsResponse, so it must be
	 * assigned before that call.
	 */
	private String m_taskID ;
	
	public NotificationOptionsViewerInteractionStage(ServiceLogger logger) {
		super(logger);
	}
	@Override
	protected void addResponseToOutput(String taskInfoResponse,
			StageContext context) throws PipelineException {
		String outputName = getOutputName(context);
		StringBuffer response = new StringBuffer();
		if (outputName != null) {
			String userID = context.getEnv().getUserID();
			m_taskID = context.getTransientParams().getValue("taskid");
			
			response.append(taskInfoResponse);
			//if no task is selected we shouldn't try to get the unsubscriptions
			if(m_taskID != null && m_taskID.length() > 0){
				// With a null or empty task id no output is added at all, not even the task
				// information.
				response.append(getUnsubscriptionsResponse(context, userID));
			
				try {
					// Example: task info <a/> and unsubscriptions <b/> reach
					// getWrappedServiceResponse as the single text <a/><b/>.
					String queryResponse = BasePort
					.getWrappedServiceResponse(response.toString());
					IPipelineOutput output = getOutput(queryResponse);
					context.addOutput(outputName, output);
				} catch (IOException e) {
					if (_logger != null && _logger.isErrorEnabled()) {
						_logger.error("Process '" + getName()
								+ "' failed to execute", e);
					}
					throw new PipelineException("could not read inputs", e);
				}
			}
		}
	}
	private String getUnsubscriptionsResponse(StageContext context, String userID) throws PipelineException {
		GetUnsubscriptionsDocument request = GetUnsubscriptionsDocument.Factory.newInstance();
		GetUnsubscriptionsDocument.GetUnsubscriptions getUnsubscriptions = request
		.addNewGetUnsubscriptions();
		//set the task ID
		getUnsubscriptions.setTaskID(m_taskID);
		HumanTaskServicePort humanTaskPort = new HumanTaskServicePort(context, getName(), _logger);
		ServiceResponse humanTaskServiceResponse = new ServiceResponse();
		humanTaskPort.getUnsubscriptions(request, humanTaskServiceResponse);
		return humanTaskServiceResponse.toString();
	}
	@Override
	protected String getTaskId(StageContext context) throws PipelineException {
		// The base viewer's task id comes from the same "taskid" transient parameter that
		// addResponseToOutput reads.
		return getTransient(context, "taskid");
	}
}
