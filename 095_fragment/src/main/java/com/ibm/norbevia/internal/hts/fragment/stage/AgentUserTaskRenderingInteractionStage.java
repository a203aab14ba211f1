package com.ibm.norbevia.internal.hts.fragment.stage;

import com.norbevia.portal.common.logging.ServiceLogger;
import com.norbevia.portal.fragment.producer.stage.StageContext;
import com.norbevia.portal.xml.pipeline.PipelineException;
import com.norbevia.portal.xml.pipeline.io.IPipelineOutput;
import com.ibm.norbevia.internal.hts.fragment.ports.HumanTaskServicePort;
import com.ibm.norbevia.internal.hts.fragment.utils.ActionUtils;
import com.ibm.norbevia.internal.hts.fragment.utils.ParamUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument;

import java.io.IOException;

import org.apache.xmlbeans.XmlException;

/**
 * 
 * Process that retrieves user task data from human task service. The process
 * grabs the user task identified by the 'taskid' from the input request. The
 * task information and task input are both retrieved and added to the output
 * stream. In addition, the action specified by 'action' in the input request is
 * performed.
 * 
 * The output is added to the stage context as plain xml.
 * 
 */
public class AgentUserTaskRenderingInteractionStage extends BaseInteractionStage {
	private ServiceLogger _logger = null;
	
	public AgentUserTaskRenderingInteractionStage(ServiceLogger logger) {
		super(logger);
		_logger = logger == null ? null : logger.cloneForClass(getClass());
	}
	
	protected void executeImpl(StageContext context) throws PipelineException  {		
		String outputName = getOutputName(context);

		if (outputName != null) {
			try {
				String id = ParamUtils.validate(context.getInteractionParams(), "taskid", _logger);
				
				if (ParamUtils.isValid(id)) {
					createGetInputOutput(id, context);
				}

			} catch (Exception e) {
				if (_logger != null && _logger.isErrorEnabled())
					_logger.error("Process '" + getName() +"' failed to execute", e);
				throw new PipelineException("could not read inputs", e);
			}
		}

	}	

	public boolean canShare() {
		return false;
	}
	
	/**
	 * The action runs before getTaskInfo, so the info reflects the state after that action. A null
	 * response handler is passed for the action.
	 */
	private void createGetInputOutput(String id, StageContext context ) throws PipelineException, IOException, XmlException {

			HumanTaskServicePort humanTaskPort = new HumanTaskServicePort(context, getName(), _logger);

			//do action
			ActionUtils.handleAction(humanTaskPort, null, context.getInteractionParams(), _logger);

			//get taskinfo document
			GetTaskInfoDocument getTaskInfoDocument = GetTaskInfoDocument.Factory.newInstance();
			GetTaskInfoDocument.GetTaskInfo getTaskInfo = getTaskInfoDocument.addNewGetTaskInfo();
			getTaskInfo.setIdentifier(id);
			DomResponseHandler getTaskInfoHandler = new DomResponseHandler();
			humanTaskPort.getTaskInfo(getTaskInfoDocument, getTaskInfoHandler);

			// Parsing fails, and the stage throws, if the task info response is not a valid
			// GetTaskInfoResponse document.
			GetTaskInfoResponseDocument  response = GetTaskInfoResponseDocument.Factory.parse(getTaskInfoHandler.toString());
			StringBuffer responseBuffer = new StringBuffer();
			
			//Append getinput response.
			DomResponseHandler responseHandler = new DomResponseHandler("ManualTask");
			humanTaskPort.getInput(id, responseHandler);
			String input = responseHandler.toString();
			//now we have all the info we need.  Write it out
			
			responseBuffer.append("<queryResponse>");
			// Input comes first in queryResponse, followed by what appendGetOutputResponse adds
			// from the parsed task info.
			responseBuffer.append(input);
			
			appendGetOutputResponse(response, responseBuffer, humanTaskPort);
			
			responseBuffer.append("</queryResponse>");

			String outputName = getOutputName(context);
			IPipelineOutput pOutput = getOutput(responseBuffer.toString());
			context.addOutput(outputName, pOutput);
	}

}
