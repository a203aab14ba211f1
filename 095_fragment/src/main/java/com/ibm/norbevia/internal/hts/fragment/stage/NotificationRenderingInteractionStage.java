/*
 * Pipeline stage that may complete a notification and then shows its task input. executeImpl reads
 * "taskid" and "action" from the interaction parameters. For a valid id with the action
 * "completeNotification" it calls ActionUtils through a HumanTaskServicePort.
 * addManualTaskToResponse then uses the same port to fetch the input under a "ManualTask" handler
 * and adds it, wrapped in queryResponse, as the named output. Output is only produced when the id
 * is valid; otherwise, or without an output name, the stage adds nothing.
 */
package com.ibm.norbevia.internal.hts.fragment.stage;

import com.norbevia.portal.common.logging.ServiceLogger;
import com.norbevia.portal.fragment.producer.helpers.XMLParameter;
import com.norbevia.portal.fragment.producer.helpers.XMLParameters;
import com.norbevia.portal.fragment.producer.stage.StageContext;
import com.norbevia.portal.xml.pipeline.PipelineException;
import com.norbevia.portal.xml.pipeline.io.IPipelineOutput;
import com.ibm.norbevia.internal.hts.fragment.ports.HumanTaskServicePort;
import com.ibm.norbevia.internal.hts.fragment.utils.ActionUtils;
import com.ibm.norbevia.internal.hts.fragment.utils.ParamUtils;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

import java.io.IOException;
import java.util.Iterator;

public class NotificationRenderingInteractionStage extends BaseInteractionStage {  
	
	/**
	 * Result of cloneForClass for this class, or null; it is passed to the port and to
	 * ActionUtils.
	 */
	private ServiceLogger m_logger;
	
	public NotificationRenderingInteractionStage(ServiceLogger logger)
	{
		super(logger);
		m_logger = logger == null ? null : logger.cloneForClass(getClass());
	}

	protected void executeImpl(StageContext context) throws PipelineException {
		String outputName = getOutputName(context);
		if(outputName != null)
		{
			// m_logger is null when the constructor got a null logger, so it is checked first.
			if(m_logger != null && m_logger.isDebugEnabled()){
				dumpInteractionParams(context);
			}
		
			try
			{	
				HumanTaskServicePort humanTaskPort = new HumanTaskServicePort(context, getName(), m_logger);
				
				// validate reads the "taskid" parameter; isValid decides whether anything further
				// happens.
				String id = ParamUtils.validate(context.getInteractionParams(), "taskid", m_logger);
				if(ParamUtils.isValid(id)){
					String action = ParamUtils.validate(context.getInteractionParams(), "action", m_logger);
					// Putting the literal first lets a null action fall through; any other action
					// still leads to the input being shown.
					if("completeNotification".equals(action)){
						//we need to complete the task
						ServiceResponse serviceResponse = new ServiceResponse();
						ActionUtils.handleAction(humanTaskPort, serviceResponse, context.getInteractionParams(), m_logger);
					}
					// Runs after any completion, so the input is read once the action has been
					// applied.
					addManualTaskToResponse(context, outputName, humanTaskPort,  id);
				}
				
							
			}catch(Exception e)
			{
				if(m_logger != null && m_logger.isErrorEnabled())
				{
					m_logger.error("Process '" + getName() + "' failed to execute", e);
				}
				// Errors from the port, ActionUtils or output building are logged when possible
				// and rethrown with their cause.
				throw new PipelineException("could not read inputs",e);
			}
		}
	}

	/**
	 * Fetches the task input under a "ManualTask" handler and adds it, wrapped in queryResponse,
	 * as the named output.
	 */
	private void addManualTaskToResponse(StageContext context,
			String outputName, HumanTaskServicePort humanTaskPort, String id) throws PipelineException, IOException, HumanTaskServiceException {
		String input = "";
		//now get the task data to display
		
		StringBuffer responseBuffer = new StringBuffer();
		DomResponseHandler responseHandler = new DomResponseHandler("ManualTask");
		// getInput fills the handler, and the handler's text becomes the body of the queryResponse
		// element.
		humanTaskPort.getInput(id, responseHandler);
		input = responseHandler.toString();
		
		
		// Example: for handler text <t/> the output is <queryResponse><t/></queryResponse>.
		responseBuffer.append("<queryResponse>");
		responseBuffer.append(input);  
		responseBuffer.append("</queryResponse>");
		
		IPipelineOutput pOutput = getOutput(responseBuffer.toString());

		context.addOutput(outputName, pOutput);						
	}

	public boolean canShare()
	{
		return false;
	}
	
	/**
	 * Debug aid that prints name:value for each interaction parameter to standard output, or one
	 * notice naming this stage when none exist.
	 */
	private void dumpInteractionParams(StageContext context){
		XMLParameters params = context.getInteractionParams();
		Iterator<XMLParameter> it = params.iterator();
		if(it.hasNext()){
			System.out.println("Dumping interaction parameters");
		}
		else{
			System.out.println("No interaction parameters found for " + this.getName());
		}
		while(it.hasNext()){
			XMLParameter param = it.next();
			System.out.println("name:" + param.getName() + ", value:" + param.getValue());
		}
	}



	
	

}
