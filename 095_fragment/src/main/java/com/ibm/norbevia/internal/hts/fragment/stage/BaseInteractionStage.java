package com.ibm.norbevia.internal.hts.fragment.stage;

import com.norbevia.portal.common.logging.ServiceLogger;
import com.norbevia.portal.fragment.producer.helpers.XMLParameter;
import com.norbevia.portal.fragment.producer.helpers.XMLParameters;
import com.norbevia.portal.fragment.producer.stage.Stage;
import com.norbevia.portal.fragment.producer.stage.StageContext;
import com.norbevia.portal.schemas.fragments.Fragment;
import com.norbevia.portal.utils.EncodingUtils;
import com.norbevia.portal.xml.pipeline.PipelineException;
import com.norbevia.portal.xml.pipeline.io.IPipelineOutput;
import com.norbevia.portal.xml.pipeline.io.PipelineOutputFactory;
import com.ibm.norbevia.internal.hts.fragment.ports.HumanTaskServicePort;
import com.ibm.norbevia.internal.hts.fragment.utils.ParamUtils;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.status.StateManagement;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;
import com.ibm.norbevia.internal.hts.ws_ht.api.TTask;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.List;

import org.exolab.castor.xml.Marshaller;

/**
 * base interaction stage for the stages in the HTS Module.
 *
 */
public abstract class BaseInteractionStage extends Stage
{
    /**
     * flag used to denote whether the rendering should be invalidated
     */
    public static final String TRANSIENT_TASK_CHANGED = "norbeviaTaskChanged";
    /**
     * uri used as part of the transient between SaW and SaV for storing and
     * retrieving payload details from the viewer
     */
    public static final String TRANSIENT_PAYLOAD_URI = "payload_uri";
    /**
     * a marker used to determine whether the @@CURRENT_USER@@ identifier should
     * be replaced in parameters contained with the transients
     */
    public static final String CURRENT_USER_MARKER = "@@CURRENT_USER@@";

    /**
     * @param logger
     */
    public BaseInteractionStage(ServiceLogger logger)
    {
        super(logger);
    }

    /**
     * @param writer
     * @return the Marshaller to use for the current writer
     * @throws HumanTaskServiceException
     */
    protected Marshaller getMarshaller(StringWriter writer) throws HumanTaskServiceException
    {
        Marshaller marshaller;
        try
        {
            marshaller = new Marshaller(writer);
            // Without the XML declaration the marshalled text can be embedded inside a larger
            // response.
            marshaller.setMarshalAsDocument(false);

        } catch (IOException ex)
        {
            // The IOException from the writer-backed constructor is reported under the marshall
            // error code.
            throw new HumanTaskServiceException(UsI18NCode.MSG_US_SERVICE_MARSHALL_ERROR, new Object[] {ex});
        }
        return marshaller;
    }

    /**
     * @param response
     * @param responseBuffer
     * @param humanTaskPort
     * @throws PipelineException
     */
    protected void appendGetOutputResponse(GetTaskInfoResponseDocument response, StringBuffer responseBuffer,
	    HumanTaskServicePort humanTaskPort) throws PipelineException
    {
	// A response without a task gives a null status, so neither branch below runs and the buffer
	// is left unchanged.
	TStatus.Enum status = (response.getGetTaskInfoResponse().getTask() != null) ? response.getGetTaskInfoResponse().getTask().getStatus()
		 : null;
	if ((status == TStatus.COMPLETED))
	{
	    TTask task = response.getGetTaskInfoResponse().getTask();
	    try
	    {
		// Check if user is authorised to perform getOutput operation on this task.
		List<HTSRole.Roles> roles = HTSSDKUtils.getRolesForTask(response);
		HTSTask.TYPE taskType = HTSTask.TYPE.valueOf(response.getGetTaskInfoResponse().getTask().getTaskType());
		// Any HumanTaskServiceException from the role lookup, this state check or the getOutput
		// call skips appending task output, but a completed task still gets the hideRendering
		// marker below.
		new StateManagement("getOutput", roles.toArray(new HTSRole.Roles[] {}), status, taskType, null);
		DomResponseHandler serviceResponseHandler = new DomResponseHandler();
		humanTaskPort.getOutput(task.getId(), serviceResponseHandler);
		// Actually, we just want TaskData contents so use an XPath...
		String output = serviceResponseHandler
			.getXML("./*[local-name()='getOutputResponse']/*[local-name()='taskData']/*");
		responseBuffer.append(output);
	    } catch (HumanTaskServiceException e)
	    {
		// Do nothing!
	    }
	}
	// For a completed task the marker follows the task output appended above, so the buffer then
	// holds both.
	if ((status == TStatus.ERROR) || (status == TStatus.COMPLETED) || (status == TStatus.SUSPENDED)
		|| (status == TStatus.EXITED) || (status == TStatus.FAILED) || (status == TStatus.OBSOLETE))
	{
	    responseBuffer.append("<hideRendering/>");
	}
    }

    /**
     * Return the first available output name from the context and add the
     * current user's id and name to the interaction parameters.
     *
     * @param context
     * @return the name
     */
    protected String getOutputName(StageContext context)
    {
        Enumeration outputNames = context.getOutputNamesEnumeration();
        String outputName = null;
        if (outputNames != null && outputNames.hasMoreElements())
        {
            outputName = (String) outputNames.nextElement();
        }
        String id = context.getEnv().getUserID();
	// The unknown-user id is swapped for the anonymous id before encoding, so user_id is never
	// stored as "__unknown__".
	if (id.equals("__unknown__")) {
	    // unknown user is treated as anonymous
	    id =  "CAMID(\"::Anonymous\")";
	}
        String name = context.getEnv().getUserName();

        // Both values are javascript-encoded before they are stored as interaction parameters.
        addParameter(context, "user_id", EncodingUtils.javascriptencode(id));
        addParameter(context, "user_name", EncodingUtils.javascriptencode(name));

        return outputName;
    }

    /**
     * add the parameter to the interaction context.
     *
     * @param context
     * @param name
     * @param value
     */
    protected void addParameter(StageContext context, String name, String value)
    {
	// Adds the parameter when absent; an existing one is overwritten only when its value differs,
	// so repeated calls never create duplicates.
	if (!ParamUtils.paramExists(context.getInteractionParams(), name))
	{
	    context.getInteractionParams().addParameter(name, value);
	} else
	{
	    XMLParameter param = context.getInteractionParams().getXMLParameter(name);
	    if (!param.getValue().equals(value))
	    {
		param.setValue(value);
	    }
	}
    }

    /**
     * wrap the output string in a pipeline output
     *
     * @param outputString
     * @return IPipelineOutput
     * @throws IOException
     */
    protected IPipelineOutput getOutput(String outputString) throws IOException, PipelineException
    {
        IPipelineOutput output = PipelineOutputFactory.getInstance().createOutput();
        // The writer is flushed and closed before the output is handed back, so the full string is
        // in place when it is read.
        output.getWriter().write(outputString);
        output.getWriter().flush();
        output.getWriter().close();
        return output;
    }

    /**
     * Change transient value.
     *
     * @param name
     * @param value
     * @param context
     */
    protected void doTransientUpdate(String name, String value, StageContext context)
    {
	Fragment f = context.getFragment();

	Fragment.TransientUpdate tu = f.new TransientUpdate();
	tu.setName(name);
	tu.setValue(value);
	// Every update made here uses application scope.
	tu.setScope("application");
	f.addTransientUpdate(tu);
    }

    /**
     * @param context
     * @param key
     * @return String
     */
    protected String getTransient(StageContext context, String key)
    {
        XMLParameters transients = context.getTransientParams();
        return transients.getValue(key);
    }

    /**
     * @param context
     * @param key
     * @return boolean
     */
    protected boolean hasTransient(StageContext context, String key)
    {
        boolean hasTransient = false;

	String param = getTransient(context, key);
        // An empty transient counts as missing, the same as null.
        hasTransient = param != null && param.length() > 0;
        return hasTransient;
    }
}
