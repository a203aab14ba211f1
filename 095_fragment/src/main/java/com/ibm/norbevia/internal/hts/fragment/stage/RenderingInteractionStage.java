/*
 * Pipeline stage that looks up the rendering for the selected task or notification and attaches it
 * as a subfragment. executeImpl takes the id from a JSON transient parameter and asks a
 * HumanTaskServicePort for an html rendering of that id. getRenderingString extracts the rendering
 * text, and an empty result is replaced with a fixed fallback reference. setSubfragment then adds
 * the result to the current fragment, passing the task id and user name. The rendering text is
 * also output inside a queryResponse element. With no usable id the subfragment is cleared and an
 * empty queryResponse is output.
 */
package com.ibm.norbevia.internal.hts.fragment.stage;

import com.norbevia.portal.common.logging.ServiceLogger;
import com.norbevia.portal.fragment.producer.stage.StageContext;
import com.norbevia.portal.schemas.fragments.Fragment;
import com.norbevia.portal.schemas.fragments.FragmentInstance;
import com.norbevia.portal.schemas.fragments.Params;
import com.norbevia.portal.xml.pipeline.PipelineException;
import com.norbevia.portal.xml.pipeline.io.IPipelineOutput;
import com.ibm.norbevia.internal.hts.fragment.ports.HumanTaskServicePort;
import com.ibm.norbevia.internal.hts.fragment.utils.ParamUtils;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetRenderingDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetRenderingResponseDocument;
import com.ibm.json.java.JSONObject;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.XmlException;
import org.dom4j.DocumentHelper;

public class RenderingInteractionStage extends BaseInteractionStage {
	private ServiceLogger _logger;
	public RenderingInteractionStage(ServiceLogger logger) {
		super(logger);
		_logger = logger == null?null:logger.cloneForClass(getClass());
	}

	protected void executeImpl(StageContext context) throws PipelineException {
		
		String outputName = getOutputName(context);
		if (outputName != null) {
			try {
				// Sets display_id to empty on every run, before any lookup.
				addParameter(context, "display_id", "");
				// Default output, kept when no valid id is found.
				String response = "<queryResponse></queryResponse>";
				
				// Task info wins; the notification info is read only when the task key is null,
				// not when it is empty.
				String info = getTransient(context, "renderingTaskInfo");
				if(info == null){
					info = getTransient(context, "renderingNotificationInfo");
				}
				
				String id = "";
				// Example: {"id":"42"} gives "42"; JSON without an id member gives the text "null"
				// through String.valueOf.
				if(info != null && "".equals(info) == false){
					try {	
						JSONObject jsonObj = JSONObject.parse(info);
						
						//the id is all we use here
						id = String.valueOf(jsonObj.get("id"));
					} catch (IOException e) {
						// A parse failure becomes a PipelineException, which the outer catch wraps
						// again.
						throw new PipelineException(e.getLocalizedMessage(), e);
					}
				}
				if(ParamUtils.isValid(id)){
				    GetRenderingDocument requestDoc = GetRenderingDocument.Factory.newInstance();
				    requestDoc.addNewGetRendering().setIdentifier(id);
				    // Asks for the rendering type whose local name is html.
				    requestDoc.getGetRendering().setRenderingType(new QName("http://developer.norbevia.com/fragments/implementation/1/", "html"));
	
					HumanTaskServicePort humanTaskPort = new HumanTaskServicePort(context, getName(), _logger);
					
					ServiceResponse humanTaskServiceResponse = new ServiceResponse();
					humanTaskPort.getRendering(requestDoc, humanTaskServiceResponse);
					String rendering = getRenderingString(humanTaskServiceResponse);
					//time to handle the empty rendering case
					if(ParamUtils.isValid(rendering) == false){
						rendering = "bus://fragments/myinbox/emptyRendering";
					}
					// A fallback reference is used as the subfragment href just like a real
					// rendering.
					setSubfragment(context, id, rendering);
					
					// dom4j escapes the text on output, so a rendering a&b becomes
					// <queryResponse>a&amp;b</queryResponse>.
					response = DocumentHelper.createElement("queryResponse").addText(rendering).asXML();
				}
				else{
					//if we don't have an id clear the rendering subfragment
					Fragment fragment = context.getFragment();
					fragment.clearSubfragment();
				}
				IPipelineOutput output = getOutput(response);
				context.addOutput(outputName, output);
					
			} catch (Exception e) {
				if (_logger != null && _logger.isErrorEnabled()) {
					_logger.error("Process '" + getName() + "' failed to execute", e);
				}
				// Every failure, including PipelineExceptions from parsing or the rendering check,
				// ends here and is rethrown under this message.
				throw new PipelineException("could not read inputs", e);
			}
		}
	}

	/**
	 * Builds a subfragment with the fixed id renderingSubFrag whose href is the rendering text,
	 * passing taskid and the interaction parameter user_name to it.
	 */
	private void setSubfragment(StageContext context, String id, String rendering) throws PipelineException {
		//add the subfragment
    	Fragment fragment = context.getFragment();
		FragmentInstance fragmentInstance = new FragmentInstance();
		fragmentInstance.setId("renderingSubFrag");
		fragmentInstance.setHref(rendering);
		
		Params params = ParamUtils.addParameter(new Params(), "taskid", id);
		params = ParamUtils.addParameter(params, "user_name", context.getInteractionParams().getValue("user_name"));
		fragmentInstance.setParams(params);
		fragment.addSubfragment(fragmentInstance);
	}

	private String getRenderingString(ServiceResponse humanTaskServiceResponse) throws XmlException, PipelineException {
		String rendering = "";
		String usrString = humanTaskServiceResponse.toString();
		// A reply without the text Rendering is raised as an error carrying the reply; otherwise
		// the reply is parsed and its rendering's text is returned.
		if(usrString.indexOf("Rendering") != -1){
			GetRenderingResponseDocument responseDoc = GetRenderingResponseDocument.Factory.parse(usrString);
			rendering = HTSSDKUtils.getText(responseDoc.getGetRenderingResponse().getRendering());
		}
		else{
			throw new PipelineException("pf.pipeline.process.error", new String[]{getName()}, new Exception(usrString));
		}
		return rendering;
	}

	public boolean canShare() {
		return false;
	}
}
