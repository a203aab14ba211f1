/*
 * Lists the attachment infos of the task whose id is held in the transient value taskid. With a
 * null or empty id there is no service call and the output is an empty queryResponse. An output is
 * added whenever the stage has an output name.
 */
package com.ibm.norbevia.internal.hts.fragment.stage;

import com.norbevia.portal.common.logging.ServiceLogger;
import com.norbevia.portal.fragment.producer.stage.StageContext;
import com.norbevia.portal.xml.pipeline.PipelineException;
import com.norbevia.portal.xml.pipeline.io.IPipelineOutput;
import com.ibm.norbevia.internal.hts.fragment.ports.BasePort;
import com.ibm.norbevia.internal.hts.fragment.ports.HumanTaskServicePort;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetAttachmentInfosDocument;

public class AttachmentInteractionStage extends BaseInteractionStage { 

	private ServiceLogger _logger = null;

	

	public AttachmentInteractionStage(ServiceLogger logger) {
		super(logger);
		_logger = logger == null ? null : logger.cloneForClass(getClass());
	}

	protected void executeImpl(StageContext context) throws PipelineException {

		String outputName = getOutputName(context);
		if (outputName != null) {
			try {
				String response = "<queryResponse></queryResponse>";
				// The id is read from transient data, unlike stages that read it from interaction
				// params.
				String id = getTransient(context, "taskid");
				if(id != null && !id.equals("")) {				
					GetAttachmentInfosDocument requestDoc = GetAttachmentInfosDocument.Factory.newInstance();
					requestDoc.addNewGetAttachmentInfos().setIdentifier(id);
			
					HumanTaskServicePort humanTaskPort = new HumanTaskServicePort(context, getName(), _logger);
					ServiceResponse humanTaskServiceResponse = new ServiceResponse();
					humanTaskPort.getAttachmentInfos(requestDoc, humanTaskServiceResponse);
					// BasePort.getWrappedServiceResponse produces the text used as the output.
					response = BasePort.getWrappedServiceResponse(humanTaskServiceResponse);
				}
				
				// Added in both cases, so downstream stages receive an output even when there is
				// no id.
				IPipelineOutput output = getOutput(response);
				context.addOutput(outputName, output);
			}
			catch (Exception e) {
				if (_logger != null && _logger.isErrorEnabled())
					_logger.error("Process '" + getName() +"' failed to execute", e);
				throw new PipelineException("could not read inputs", e);
			}
		}
		
	}
	
	public boolean canShare() {
		return false;
	}

}
