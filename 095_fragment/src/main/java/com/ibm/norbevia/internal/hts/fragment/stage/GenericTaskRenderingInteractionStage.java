/*
 * Pipeline stage that may complete a human task and then shows that task's input. executeImpl
 * reads the task id and action from the interaction parameters. For a "complete" action it calls
 * ActionUtils through a HumanTaskServicePort. It then asks the same port for the task input,
 * gathered by a DomResponseHandler under the name "ManualTask", and adds that text, wrapped in a
 * queryResponse element, as the stage's named output. The stage does nothing when it has no output
 * name.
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

import java.util.Iterator;

/**
 * Renders a task's input data under a "ManualTask" handler, first completing the task when the
 * interaction asks for it.
 */
public class GenericTaskRenderingInteractionStage extends BaseInteractionStage {  
	
	/**
	 * Result of cloneForClass for this class, or null when no logger was given; it is passed to
	 * the port and ActionUtils too.
	 */
	private ServiceLogger m_logger;
	
	public GenericTaskRenderingInteractionStage(ServiceLogger logger)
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
				
				// validate reads the "taskid" parameter; the action is only looked at when isValid
				// accepts this id.
				String id = ParamUtils.validate(context.getInteractionParams(), "taskid", m_logger);
				if(ParamUtils.isValid(id)){
					String action = ParamUtils.validate(context.getInteractionParams(), "action", m_logger);
					// Putting the literal first lets a null action skip this branch; any action
					// other than "complete" is ignored here.
					if("complete".equals(action)){
						//we need to complete the task
						ServiceResponse serviceResponse = new ServiceResponse();
						ActionUtils.handleAction(humanTaskPort, serviceResponse, context.getInteractionParams(), m_logger);
					}
		
				}
				
				//now get the task data to display
				
				StringBuffer responseBuffer = new StringBuffer();
				DomResponseHandler responseHandler = new DomResponseHandler("ManualTask");
				// The input is fetched after the completion step, through the same port.
				humanTaskPort.getInput(id, responseHandler);
				String input = responseHandler.toString();
		        
		        // Example: if the handler yields <x/>, the output text is
		        // <queryResponse><x/></queryResponse>.
		        responseBuffer.append("<queryResponse>");
		        responseBuffer.append(input);  
		        responseBuffer.append("</queryResponse>");
		        
		        IPipelineOutput pOutput = getOutput(responseBuffer.toString());
				
				
				context.addOutput(outputName, pOutput);          
			}catch(Exception e)
			{
				if(m_logger != null && m_logger.isErrorEnabled())
				{
					m_logger.error("Process '" + getName() + "' failed to execute", e);
				}
				// Any failure from the port, ActionUtils or output building is logged when
				// possible and rethrown with its cause.
				throw new PipelineException("could not read inputs",e);
			}
		}
	}

	public boolean canShare()
	{
		return false;
	}
	
	/**
	 * Debug aid that prints name:value for each interaction parameter to standard output, or one
	 * notice naming this stage when there are none.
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
