/*
 * Serves an approval page. When the action is complete, it first runs the action through its own
 * port. It then fetches the task info and input, lets the base class append output data, and
 * writes the whole as queryResponse to the named output. Errors are logged and rethrown as a
 * PipelineException.
 */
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
 * A process that retrieves user task data from human task service for rendering a user
 * task whose presentation is an approval page.
 * 
 * The output is added to the stage context as plain xml.
 */
public class ApproveRenderingInteractionStage extends BaseInteractionStage {
	/**
	 * Cloned for this class; it stays null when given null, so logging checks it first.
	 */
	private ServiceLogger _logger = null;
	
	public ApproveRenderingInteractionStage(ServiceLogger logger) {
		super(logger);
		_logger = logger == null ? null : logger.cloneForClass(getClass());
	}
	
	protected void executeImpl(StageContext context) throws PipelineException {		
		String outputName = getOutputName(context);

		if (outputName != null) {
			try {
				String id = ParamUtils.validate(context.getInteractionParams(), "taskid", _logger);
				
				if (ParamUtils.isValid(id)) {
					String action = ParamUtils.validate(context.getInteractionParams(), "action", _logger);
					// Only the action complete triggers handleAction, and it runs before the
					// fetch, so the page is built from data read after the action call.
					if ("complete".equals(action)) {
						doComplete(context);
					}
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
	
	private void doComplete(StageContext context) throws PipelineException{
		// This port is separate from the one built in createGetInputOutput.
		HumanTaskServicePort humanTaskPort = new HumanTaskServicePort(context, getName(), _logger);
		ActionUtils.handleAction(humanTaskPort, null, context.getInteractionParams(), _logger);
	}
	
	private void createGetInputOutput(String id, StageContext context ) throws PipelineException, IOException, XmlException{

			HumanTaskServicePort humanTaskPort = new HumanTaskServicePort(context, getName(), _logger);

			//get taskinfo document
			GetTaskInfoDocument getTaskInfoDocument = GetTaskInfoDocument.Factory.newInstance();
			GetTaskInfoDocument.GetTaskInfo getTaskInfo = getTaskInfoDocument.addNewGetTaskInfo();
			getTaskInfo.setIdentifier(id);
			ServiceResponse getTaskInfoHandler = new ServiceResponse();
			humanTaskPort.getTaskInfo(getTaskInfoDocument, getTaskInfoHandler);

			// parse throws XmlException when the task info reply is not a valid document;
			// executeImpl wraps it as a PipelineException.
			GetTaskInfoResponseDocument  response = GetTaskInfoResponseDocument.Factory.parse(getTaskInfoHandler.toString());
			StringBuffer responseBuffer = new StringBuffer();
			String input = "";

			//Append getinput response.
			DomResponseHandler responseHandler = new DomResponseHandler("ManualTask");						
			humanTaskPort.getInput(id, responseHandler);
			input = responseHandler.toString();
			
			
			//now we have all the info we need.  Write it out
			responseBuffer.append("<queryResponse>");
			// Inside queryResponse the input comes first, followed by whatever
			// appendGetOutputResponse adds using the parsed task info.
			responseBuffer.append(input);
			
			appendGetOutputResponse(response, responseBuffer, humanTaskPort);
			
			responseBuffer.append("</queryResponse>");

			String outputName = getOutputName(context);
			IPipelineOutput pOutput = getOutput(responseBuffer.toString());
			context.addOutput(outputName, pOutput);
	}
}
