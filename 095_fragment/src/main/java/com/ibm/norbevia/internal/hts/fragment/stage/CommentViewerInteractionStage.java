/*
 * Adds the current task's comments to the task information sent to the viewer and, on request,
 * posts a new comment first. addResponseToOutput starts from the task info string. When the action
 * parameter is addComment, it appends the add-comment service reply. It then appends a comment
 * listing fetched for the task id and wraps the whole text as the output. The task id is cached in
 * m_taskID and filled by getTaskId from the transients. The Task.Comments parameter, read as JSON,
 * chooses between fetching all comments and fetching by type. Dates in the listing are rewritten
 * through Utils.getFormattedDate, and when parsing fails the raw service reply is kept.
 */
package com.ibm.norbevia.internal.hts.fragment.stage;

import com.norbevia.portal.common.logging.ServiceLogger;
import com.norbevia.portal.fragment.producer.helpers.XMLParameters;
import com.norbevia.portal.fragment.producer.stage.StageContext;
import com.norbevia.portal.xml.pipeline.PipelineException;
import com.norbevia.portal.xml.pipeline.io.IPipelineOutput;
import com.ibm.norbevia.internal.hts.fragment.context.UsvFragmentContextImpl;
import com.ibm.norbevia.internal.hts.fragment.context.UsvPipelineContext;
import com.ibm.norbevia.internal.hts.fragment.ports.BasePort;
import com.ibm.norbevia.internal.hts.fragment.ports.HumanTaskServicePort;
import com.ibm.norbevia.internal.hts.fragment.utils.Utils;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.TComment;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.CommentType;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeGroup;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeResponseDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.AddCommentDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.xmlbeans.XmlException;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * interaction stage used to add and retrieve the comments for the current task
 * which is associated with the viewer.
 *
 */
public class CommentViewerInteractionStage extends AbstractViewerInteractionStage
{
    /**
     * Task id shared by the methods of this stage; it is set by getTaskId and only read again from
     * the transients in addResponseToOutput when it is null or empty, so a value from an earlier
     * call is reused.
     */
    private String m_taskID;
    /**
     * Maps a Task.Comments value to the comment types sent with getCommentsByType; map keys are
     * matched exactly, case included.
     */
    private Map<String, CommentType.Enum[]> m_commentTypes;

    /**
     * @param logger
     */
    public CommentViewerInteractionStage(ServiceLogger logger)
    {
        super(logger);
        m_commentTypes = new HashMap<String, CommentType.Enum[]>();
        m_commentTypes.put("USER_COMMENTS", new CommentType.Enum[]
        { CommentType.USER });
        m_commentTypes.put("AUDIT_COMMENTS", new CommentType.Enum[]
        { CommentType.AUDIT });
        m_commentTypes.put("ALL_COMMENTS", new CommentType.Enum[]
        { CommentType.USER, CommentType.AUDIT });
    }

    /**
     * Add the task comments to the task info response.
     *
     * @param taskInfoResponse
     * @param context
     * @throws PipelineException
     */
    @Override
    protected void addResponseToOutput(String taskInfoResponse, StageContext context) throws PipelineException
    {
        // getOutputName also stores the user id and name as interaction parameters; without an
        // output name nothing is fetched or written.
        String outputName = getOutputName(context);
        StringBuffer response = new StringBuffer();
        if (outputName != null)
        {
	    String userID = context.getEnv().getUserID();
	    if ((m_taskID == null) || ("".equals(m_taskID))) {
		m_taskID = getTaskId(context);
	    }
	   
	    XMLParameters interactionParams = context.getInteractionParams();
            String action = interactionParams.getValue("action");

	    // Order matters: the task info comes first, then the add-comment reply, then the listing,
	    // which is fetched after the add so a new comment appears in it.
	    response.append(taskInfoResponse);
	    if ((action != null) && (action.equals("addComment"))) {
		response.append(addCommentsResponse(context, userID, interactionParams.getValue("comment")));
	    }

	    // No listing is requested when neither the taskid nor the notificationtaskid transient
	    // gave an id.
	    if ((m_taskID != null) && (m_taskID.length() > 0)) {
		response.append(getCommentsResponse(context, userID));
	    }
            try
            {
		// The concatenated pieces are wrapped as one service response before becoming the pipeline
		// output.
		String queryResponse = BasePort.getWrappedServiceResponse(response.toString());
                IPipelineOutput output = getOutput(queryResponse); 
                context.addOutput(outputName, output);
            } catch (IOException e)
            {
        	if ((_logger != null) && (_logger.isErrorEnabled()))
        	{
        	    _logger.error("Process '" + getName() + "' failed to execute", e);
        	}
                throw new PipelineException("could not read inputs", e);
            }
        }
    }

    private String getCommentsResponse(StageContext context, String userID) throws PipelineException
    {
	// Example: a Task.Comments parameter of {"value":"AUDIT_COMMENTS"} yields AUDIT_COMMENTS,
	// which asks for audit comments only; an absent or empty parameter yields null, which falls
	// back to user comments.
	String commentType = getParameterValue("Task.Comments", context);
	GetCommentsByTypeDocument taskCommentsRequest = null;
	GetCommentsDocument getCommentsRequest = null;
	String humanTaskResponse = "";
	HumanTaskServicePort humanTaskPort = new HumanTaskServicePort(context, getName(), _logger);
	ServiceResponse humanTaskServiceResponse = new ServiceResponse();
	// The comparison ignores case, so all_comments also takes the getComments path, while the
	// other values must match a map key exactly.
	if ((commentType !=null) && (commentType.equalsIgnoreCase("ALL_COMMENTS"))) {
	    getCommentsRequest = GetCommentsDocument.Factory.newInstance();
	    getCommentsRequest.addNewGetComments().setIdentifier(m_taskID);
	    humanTaskPort.getComments(getCommentsRequest, humanTaskServiceResponse);
	    humanTaskResponse = formatGetCommentsResponse(context, humanTaskServiceResponse);
	} else  {
	    taskCommentsRequest = GetCommentsByTypeDocument.Factory.newInstance();
	    taskCommentsRequest.addNewGetCommentsByType();
	    taskCommentsRequest.getGetCommentsByType().setIdentifier(m_taskID);

	    if (commentType != null)
	    {
		taskCommentsRequest.getGetCommentsByType().setCommentTypeArray(m_commentTypes.get(commentType));
	    } else
	    {
		// With no Task.Comments value, only user comments are requested.
		taskCommentsRequest.getGetCommentsByType().setCommentTypeArray(m_commentTypes.get("USER_COMMENTS"));
	    }
	    humanTaskPort.getCommentsByType(taskCommentsRequest, humanTaskServiceResponse);
	    humanTaskResponse = formatGetCommentsByTypeResponse(context, humanTaskServiceResponse);
	}
        return humanTaskResponse.toString();
    }

    private String formatGetCommentsResponse(StageContext context, ServiceResponse humanTaskServiceResponse) {
	// The unformatted reply is the default result and is returned as is when parsing or date
	// formatting fails.
	String humanTaskResponse = humanTaskServiceResponse.toString();
	try
	{
// Parse the service response
	    GetCommentsResponseDocument responseDoc = GetCommentsResponseDocument.Factory.parse(humanTaskResponse);
	    // The XMLBeans document is converted to a dom4j element so that addedAt nodes can be found
	    // and edited by XPath.
	    Element rootElement = HTSSDKUtils.marshallAPIObjectToElement(responseDoc);

	    TComment[] tComments = responseDoc.getGetCommentsResponse().getCommentArray();
            TComment comment = null;
            for (int i = 0; i < tComments.length; i++)
            {
                comment = tComments[i];
	        String dateText  = Utils.instance().getFormattedDate(comment.getAddedAt().toString(), context, _logger);
                // XPath positions start at 1, so the third comment (i = 2) is matched as
                // comment[3].
                int commentIndex = i + 1;
                String addedAtXpath = "/*[local-name()='getCommentsResponse']/*[local-name()='comment'][" + commentIndex+ "]/*[local-name()='addedAt']";
                Node addedAt = rootElement.selectSingleNode(addedAtXpath);
	        // If no addedAt node matches, the NullPointerException raised here is caught below and
	        // the unformatted reply is returned.
	        addedAt.setText(dateText);
            }


// return the response with the localised dates as a string
            humanTaskResponse =  rootElement.asXML();
	} catch (XmlException e)
	{
	    // Both catch blocks only log at info level; nothing is rethrown, so the caller always gets
	    // a string back.
	    if ((_logger != null) && (_logger.isInfoEnabled()))
	    {
		_logger.info("Process '" + getName()
			+ "' was unable to localise comments: " + e.getLocalizedMessage());
	    }
	} catch (Exception e)
	{
	    if ((_logger != null) && (_logger.isInfoEnabled()))
	    {
		_logger.info("Process '" + getName()
			+ "' was unable to localise comments: " + e.getLocalizedMessage());
	    }
	}
	return humanTaskResponse;
    }

    private String formatGetCommentsByTypeResponse(StageContext context, ServiceResponse humanTaskServiceResponse) {
	String humanTaskResponse = humanTaskServiceResponse.toString();
	try
	{
// Parse the service response
	    GetCommentsByTypeResponseDocument responseDoc = GetCommentsByTypeResponseDocument.Factory.parse(humanTaskResponse);
	    Element rootElement = HTSSDKUtils.marshallAPIObjectToElement(responseDoc);
	    // The by-type reply nests comments inside groups, so each date is located by a group
	    // position and a comment position.
	    GetCommentsByTypeGroup[] commentsGroup = responseDoc.getGetCommentsByTypeResponse().getGetCommentsByTypeGroupArray();
            for (int i = 0; i < commentsGroup.length; i++) {
        	TComment comment[] = commentsGroup[i].getCommentArray();
        	for (int j = 0; j < comment.length; j++) {
        	    String dateText  = Utils.instance().getFormattedDate(comment[j].getAddedAt().toString(), context, _logger);
        	    int groupIndex = i + 1;
        	    int commentIndex = j + 1;
                    // For the second comment of the first group (i = 0, j = 1), the path ends in
                    // getCommentsByTypeGroup[1]/comment[2]/addedAt.
                    String addedAtXpath = "/*[local-name()='getCommentsByTypeResponse']/*[local-name()='getCommentsByTypeGroup'][" + groupIndex+ "]" + "/*[local-name()='comment'][" + commentIndex+ "]/*[local-name()='addedAt']";
                    Node addedAt = rootElement.selectSingleNode(addedAtXpath);
        	    addedAt.setText(dateText);
        	}
            }
// return the response with the localised dates as a string
            humanTaskResponse =  rootElement.asXML();
	} catch (XmlException e)
	{
	    if ((_logger != null) && (_logger.isInfoEnabled()))
	    {
		_logger.info("Process '" + getName()
			+ "' was unable to localise comments: " + e.getLocalizedMessage());
	    }
	} catch (Exception e)
	{
	    if ((_logger != null) && (_logger.isInfoEnabled()))
	    {
		_logger.info("Process '" + getName()
			+ "' was unable to localise comments: " + e.getLocalizedMessage());
	    }
	}
	return humanTaskResponse;
    }

    private String addCommentsResponse(StageContext context, String userID, String comment)
            throws PipelineException
    {
	String encComment;
        try
        {
            // The text is URL-encoded as UTF-8 before it is sent, so a comment of a b&c is sent as
            // a+b%26c.
            encComment = URLEncoder.encode(comment, "UTF-8");
        } catch (UnsupportedEncodingException ex)
        {
            throw new PipelineException("could not encode comment " + comment, ex);
        }
        AddCommentDocument addCommentsRequest = AddCommentDocument.Factory.newInstance();
        addCommentsRequest.addNewAddComment();
        // The comment is attached to the cached task id, which addResponseToOutput tries to fill
        // before calling this method.
        addCommentsRequest.getAddComment().setIdentifier(m_taskID);
        addCommentsRequest.getAddComment().setText(encComment);
	HumanTaskServicePort humanTaskPort = new HumanTaskServicePort(context, getName(), _logger);
	ServiceResponse humanTaskServiceResponse = new ServiceResponse();
	humanTaskPort.addComment(addCommentsRequest, humanTaskServiceResponse);
        // The raw addComment reply text is returned and becomes part of the viewer output.
        return humanTaskServiceResponse.toString();
    }

    private String getParameterValue(String transientParamName, StageContext context)
            throws PipelineException
    {
        String paramValue = null;
        try
        {
            UsvPipelineContext pipeLineContext = new UsvFragmentContextImpl(context);
            String transientParamValue = pipeLineContext.getParameterValue(transientParamName);
	    if ((transientParamValue != null) && (transientParamValue.length() > 0)) {
		// The stored parameter is a JSON object and only its value member is used; a value member
		// that is not a string fails the cast.
		JSONObject json = JSONObject.parse(transientParamValue);
		paramValue = (String) json.get("value");
            }
            return paramValue;
        } catch (IOException ex)
        {
            throw new PipelineException("could not read inputs", ex);
        }
    }

    /**
     * get the task id from the transient params.
     *
     * @param context
     * @return String
     */
    @Override
    protected String getTaskId(StageContext context) throws PipelineException
    {
        // first try get the task id from the param.
        String id = getTransient(context, "taskid");
        // Falls back to the notificationtaskid transient when taskid is missing or empty; when
        // both are missing the result is null or empty.
        if (id == null || "".equals(id))
        {
            id = context.getTransientParams().getValue("notificationtaskid");
        }
	// Caching the id here lets later calls to addResponseToOutput skip the transient lookup.
	m_taskID = id;
        return id;
    }
}
