/*
 * For the task id in the interaction params, optionally handles a completeNotification action,
 * then fetches the task's input and writes it, wrapped in queryResponse, to the stage's named
 * output. Nothing happens when there is no output name or the id fails ParamUtils.isValid. Any
 * exception is logged and rethrown as a PipelineException.
 */
package com.ibm.norbevia.internal.hts.fragment.stage;

import com.norbevia.portal.common.logging.ServiceLogger;
import com.norbevia.portal.fragment.producer.stage.StageContext;
import com.norbevia.portal.xml.pipeline.PipelineException;
import com.norbevia.portal.xml.pipeline.io.IPipelineOutput;
import com.ibm.norbevia.internal.hts.fragment.ports.HumanTaskServicePort;
import com.ibm.norbevia.internal.hts.fragment.utils.ActionUtils;
import com.ibm.norbevia.internal.hts.fragment.utils.ParamUtils;

import java.io.IOException;

import org.apache.xmlbeans.XmlException;

public class AcknowledgeRenderingInteractionStage extends
		BaseInteractionStage {
	/**
	 * Cloned for this class; it stays null when the constructor gets null, hence the checks before
	 * logging.
	 */
	private ServiceLogger _logger = null;
	
	public AcknowledgeRenderingInteractionStage(ServiceLogger logger) {
		super(logger);
		_logger = logger == null ? null : logger.cloneForClass(getClass());
	}
	
	protected void executeImpl(StageContext context) throws PipelineException  {				
		
		String outputName = getOutputName(context);

		if (outputName != null) {
			try {
				String id = ParamUtils.validate(context.getInteractionParams(), "taskid", _logger);
				
				if(ParamUtils.isValid(id)) {
					HumanTaskServicePort humanTaskPort = new HumanTaskServicePort(context, getName(), _logger);
					String action = ParamUtils.validate(context.getInteractionParams(), "action", _logger);
					// Only the action completeNotification is handled, and it runs before
					// getInput; every other action value is ignored by this stage.
					if("completeNotification".equals(action)){
						ServiceResponse serviceResponse = new ServiceResponse();	
						ActionUtils.handleAction(humanTaskPort, serviceResponse, context.getInteractionParams(), _logger);
					}
					
					DomResponseHandler responseHandler = new DomResponseHandler("ManualTask");
					// The handler's string form becomes the body of the output.
					humanTaskPort.getInput(id, responseHandler);

					processInputMessage(id, context, responseHandler);
				}

			} catch (Exception e) {
				if (_logger != null && _logger.isErrorEnabled())
					_logger.error("Process '" + getName() +"' failed to execute", e);
				// Any exception, including failures from getInput or processInputMessage, is
				// reported with the same generic message.
				throw new PipelineException("could not read inputs", e);
			}
		}

	}	

	public boolean canShare() {
		return false;
	}
	
	/**
	 * The output is the handler text between queryResponse tags. Nothing checks that this text is
	 * well-formed XML.
	 */
	private void processInputMessage(String id, StageContext context, DomResponseHandler responseHandler ) throws PipelineException, IOException, XmlException {

			//now we have all the info we need.  Write it out
			StringBuffer outputBuffer = new StringBuffer();
			outputBuffer.append("<queryResponse>");
			//Append getinput response.
			outputBuffer.append(responseHandler.toString());
			outputBuffer.append("</queryResponse>");

			String outputName = getOutputName(context);
			IPipelineOutput pOutput = getOutput(outputBuffer.toString());
			context.addOutput(outputName, pOutput);
	}
}
