/*
 * Pipeline stage that may apply a task action and then outputs a list of task abstracts.
 * executeImpl hands any "action" interaction parameter to ActionUtils through a
 * HumanTaskServicePort. getResponse then builds a GetMyTaskAbstracts request whose task type and
 * where clause come from a FilterBuilder given a MenuState, sends it through a second port and
 * wraps the reply. The wrapped text becomes the stage's named output; without an output name the
 * stage does nothing.
 */
package com.ibm.norbevia.internal.hts.fragment.stage;

import com.norbevia.portal.common.logging.ServiceLogger;
import com.norbevia.portal.fragment.producer.helpers.XMLParameters;
import com.norbevia.portal.fragment.producer.stage.StageContext;
import com.norbevia.portal.xml.pipeline.PipelineException;
import com.norbevia.portal.xml.pipeline.io.IPipelineOutput;
import com.ibm.norbevia.internal.hts.fragment.FilterBuilder;
import com.ibm.norbevia.internal.hts.fragment.ports.BasePort;
import com.ibm.norbevia.internal.hts.fragment.ports.HumanTaskServicePort;
import com.ibm.norbevia.internal.hts.fragment.utils.ActionUtils;
import com.ibm.norbevia.internal.hts.fragment.utils.MenuState;
import com.ibm.norbevia.internal.hts.fragment.utils.ParamUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetMyTaskAbstractsDocument;

public class MyTaskInteractionStage extends BaseInteractionStage {
	private ServiceLogger _logger;
	public MyTaskInteractionStage(ServiceLogger logger) {
		super(logger);
		_logger = logger == null?null:logger.cloneForClass(getClass());
	}
	protected void executeImpl(StageContext context) throws PipelineException {
		String outputName = getOutputName(context);
		if (outputName != null) {
			try {
				XMLParameters interactionParams = context.getInteractionParams();
				// Only the presence of "action" is checked here; ActionUtils decides which action
				// runs.
				if(ParamUtils.hasParam(interactionParams, "action")){
					HumanTaskServicePort humanTaskPort = new HumanTaskServicePort(context, getName(), _logger);		
					//we need to apply an action to a task
					ServiceResponse serviceResponse = new ServiceResponse();
					ActionUtils.handleAction(humanTaskPort, serviceResponse, interactionParams, _logger);
				}			
				// The action step runs first, so the list is read after it.
				String tasks = getResponse(context, "@@CURRENT_USER@@");
				IPipelineOutput output = getOutput(tasks);
				context.addOutput(outputName, output);
			} catch (Exception e) {
				if (_logger != null && _logger.isErrorEnabled()) {
					_logger.error("Process '" + getName() + "' failed to execute", e);
				}
				// A failure in either the action or the query is logged when possible and rethrown
				// wrapped in a PipelineException.
				throw new PipelineException("could not read inputs", e);
			}
		}
	}
	public boolean canShare() {
		return false;
	}
	private String getResponse(StageContext context, String userID) throws PipelineException{
		GetMyTaskAbstractsDocument getMyTaskAbstractsDocument = GetMyTaskAbstractsDocument.Factory.newInstance();
		GetMyTaskAbstractsDocument.GetMyTaskAbstracts getMyTaskAbstracts = getMyTaskAbstractsDocument.addNewGetMyTaskAbstracts();			
		//generate the filter string
		FilterBuilder builder = new FilterBuilder(getName(), context, new MenuState(context, _logger), _logger);
		// The filter string becomes the request's where clause, and the same builder supplies the
		// task type.
		String filters = builder.generateFilterString();
		getMyTaskAbstracts.setTaskType(builder.getTaskType());
		getMyTaskAbstracts.setWhereClause(filters);
		HumanTaskServicePort humanTaskPort = new HumanTaskServicePort(context, getName(), _logger);
		ServiceResponse humanTaskServiceResponse = new ServiceResponse();
		humanTaskPort.getMyTaskAbstracts(getMyTaskAbstractsDocument, humanTaskServiceResponse);		
		// The raw reply text gathered by ServiceResponse is wrapped by BasePort before it is
		// returned.
		return BasePort.getWrappedServiceResponse(humanTaskServiceResponse);
	}
	

}
