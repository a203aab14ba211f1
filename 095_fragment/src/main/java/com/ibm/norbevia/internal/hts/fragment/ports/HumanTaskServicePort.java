/*
 * Client for the human task service. Each public operation hands a request body to one of two
 * private senders. The sender wraps the body in a command and attaches the environment's bus
 * header, the caller's response handler and the human task SOAP action. It then posts the command
 * to the internal dispatcher through BasePort.sendServerRequest. Typed XmlObject documents go
 * through HumanTaskServiceCommand and raw strings through StringCommand; otherwise both paths are
 * identical. Only getInput and getOutput build their document themselves, from a task identifier;
 * every other operation sends the caller's document unchanged. Responses are streamed to the given
 * IXMLHandler rather than returned, and failures surface as PipelineException.
 */
package com.ibm.norbevia.internal.hts.fragment.ports;

import com.norbevia.portal.common.logging.ServiceLogger;
import com.norbevia.portal.fragment.producer.stage.StageContext;
import com.norbevia.portal.soap.IXMLHandler;
import com.norbevia.portal.soap.SOAPConnection;
import com.norbevia.portal.soap.SOAPConnectionFactory;
import com.norbevia.portal.xml.pipeline.PipelineException;
import com.ibm.norbevia.internal.hts.fragment.context.UsvFragmentContextImpl;
import com.ibm.norbevia.internal.hts.fragment.context.UsvPipelineContext;
import com.ibm.norbevia.internal.hts.fragment.stage.HumanTaskServiceCommand;
import com.ibm.norbevia.internal.hts.fragment.stage.StringCommand;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.ChangeSubscriptionDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.CompleteNotificationDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.ReassignDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.UpdateTaskDetailsDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ActivateDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.AddCommentDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ClaimDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.CompleteDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetAttachmentInfosDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetInputDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetMyTaskAbstractsDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetMyTasksDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetOutputDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetRenderingDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.QueryDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ReleaseDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.RemoveDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ResumeDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetOutputDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetPriorityDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StopDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SuspendDocument;

import org.apache.xmlbeans.XmlObject;

public class HumanTaskServicePort extends BasePort {

	/**
	 * Set as the SOAP action on both the typed and the raw-string request paths.
	 */
	public static final String M_HUMANTASK_SOAPACTION = "http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1";

	/**
	 * Takes the pipeline context as is; the other constructor wraps a StageContext first.
	 */
	public HumanTaskServicePort(UsvPipelineContext context, String stageName, ServiceLogger logger) {
		super(context, stageName, logger);
	}

	/**
	 * Creates a HumanTaskServicePort for sending requests to the human task service.
	 * 
	 * @param fragmentContext
	 *            the pipeline's current context
	 */
	public HumanTaskServicePort(StageContext fragmentContext, String stageName, ServiceLogger logger) {
		super(new UsvFragmentContextImpl(fragmentContext), stageName, logger);
	}

	/**
	 * Accepts any XmlObject, so no compile-time type ties the body to a task-creation request; the
	 * document goes to the typed sender unchanged.
	 */
	public void createGenericTask(XmlObject document, IXMLHandler responseHandler) throws PipelineException {
		sendHumanTaskServiceRequest(document, responseHandler);
	}

	/**
	 * Sends the caller's SetOutputDocument as built; the port adds no task identifier or output
	 * data of its own.
	 */
	public void setOuput(SetOutputDocument document, IXMLHandler responseHandler) throws PipelineException {
		sendHumanTaskServiceRequest(document, responseHandler);
	}

	/**
	 * The task to complete and any output must already be in the document; this method only
	 * forwards it.
	 */
	public void complete(CompleteDocument document, IXMLHandler responseHandler) throws PipelineException {
		sendHumanTaskServiceRequest(document, responseHandler);
	}

	public void completeNotification(CompleteNotificationDocument document, IXMLHandler responseHandler) throws PipelineException {
		sendHumanTaskServiceRequest(document, responseHandler);
	}

	public void activate(ActivateDocument document, IXMLHandler responseHandler) throws PipelineException {
		sendHumanTaskServiceRequest(document, responseHandler);
	}

	/**
	 * Sends an AssignFolderToTasksDocument; there is no separate archive request type.
	 */
	public void archive(AssignFolderToTasksDocument document, IXMLHandler responseHandler) throws PipelineException {
		sendHumanTaskServiceRequest(document, responseHandler);
	}

	public void claim(ClaimDocument document, IXMLHandler responseHandler) throws PipelineException {
		sendHumanTaskServiceRequest(document, responseHandler);
	}

	public void delegate(DelegateDocument document, IXMLHandler responseHandler) throws PipelineException {
		sendHumanTaskServiceRequest(document, responseHandler);
	}

	/**
	 * Reassign uses the extension document type from the api.ext package, unlike delegate above,
	 * which uses the standard xsd type; both travel the same send path.
	 */
	public void reassign(ReassignDocument document, IXMLHandler responseHandler) throws PipelineException {
		sendHumanTaskServiceRequest(document, responseHandler);
	}

	public void release(ReleaseDocument document, IXMLHandler responseHandler) throws PipelineException {
		sendHumanTaskServiceRequest(document, responseHandler);
	}

	/**
	 * Priority value and target task come from the document; no range check is made here.
	 */
	public void setPriority(SetPriorityDocument document, IXMLHandler responseHandler) throws PipelineException {
		sendHumanTaskServiceRequest(document, responseHandler);
	}

	/**
	 * The state-change operations from here through skip each forward their document unchanged;
	 * which task they act on is carried entirely in the document.
	 */
	public void start(StartDocument document, IXMLHandler responseHandler) throws PipelineException {
		sendHumanTaskServiceRequest(document, responseHandler);
	}

	public void stop(StopDocument document, IXMLHandler responseHandler) throws PipelineException {
		sendHumanTaskServiceRequest(document, responseHandler);
	}

	public void suspend(SuspendDocument document, IXMLHandler responseHandler) throws PipelineException {
		sendHumanTaskServiceRequest(document, responseHandler);
	}

	public void resume(ResumeDocument document, IXMLHandler responseHandler) throws PipelineException {
		sendHumanTaskServiceRequest(document, responseHandler);
	}

	public void skip(SkipDocument document, IXMLHandler responseHandler) throws PipelineException {
		sendHumanTaskServiceRequest(document, responseHandler);
	}

	/**
	 * Builds the request here: an empty GetInputDocument gets one getInput element whose
	 * identifier is id.
	 */
	public void getInput(String id, IXMLHandler responseHandler) throws PipelineException {
		GetInputDocument document = GetInputDocument.Factory.newInstance();
		document.addNewGetInput().setIdentifier(id);
		sendHumanTaskServiceRequest(document, responseHandler);
	}

	/**
	 * Same construction as getInput, with a getOutput element instead.
	 */
	public void getOutput(String id, IXMLHandler responseHandler) throws PipelineException {
		GetOutputDocument document = GetOutputDocument.Factory.newInstance();
		document.addNewGetOutput().setIdentifier(id);
		sendHumanTaskServiceRequest(document, responseHandler);
	}

	public void getAttachmentInfos(GetAttachmentInfosDocument document, IXMLHandler responseHandler) throws PipelineException {
		sendHumanTaskServiceRequest(document, responseHandler);
	}

	/**
	 * getMyTaskAbstracts and getMyTasks take their filters from the caller's document; results
	 * arrive through responseHandler, not as a return value.
	 */
	public void getMyTaskAbstracts(GetMyTaskAbstractsDocument document, IXMLHandler responseHandler) throws PipelineException {
		sendHumanTaskServiceRequest(document, responseHandler);
	}

	public void getTaskInfo(GetTaskInfoDocument document, IXMLHandler responseHandler) throws PipelineException {
		sendHumanTaskServiceRequest(document, responseHandler);
	}

	public void getTaskDescription(GetTaskDescriptionDocument document, IXMLHandler responseHandler) throws PipelineException {
		sendHumanTaskServiceRequest(document, responseHandler);
	}

	public void getMyTasks(GetMyTasksDocument document, IXMLHandler responseHandler) throws PipelineException {
		sendHumanTaskServiceRequest(document, responseHandler);
	}

	/**
	 * Sorting comes from the QueryDocument the caller builds; the port adds no sort order of its
	 * own.
	 */
	public void getMySortedTasks(QueryDocument document, IXMLHandler responseHandler) throws PipelineException {
		sendHumanTaskServiceRequest(document, responseHandler);
	}

	public void getRendering(GetRenderingDocument document, IXMLHandler responseHandler) throws PipelineException {
		sendHumanTaskServiceRequest(document, responseHandler);
	}

	public void getComments(GetCommentsDocument document, IXMLHandler responseHandler) throws PipelineException {
		sendHumanTaskServiceRequest(document, responseHandler);
	}

	public void addComment(AddCommentDocument document, IXMLHandler responseHandler) throws PipelineException {
		sendHumanTaskServiceRequest(document, responseHandler);
	}

	/**
	 * The by-type variant uses the extension GetCommentsByTypeDocument rather than the standard
	 * GetCommentsDocument.
	 */
	public void getCommentsByType(GetCommentsByTypeDocument document, IXMLHandler responseHandler) throws PipelineException {
		sendHumanTaskServiceRequest(document, responseHandler);
	}

	/**
	 * Raw-string entry point: cmd goes to the String overload, which wraps it in a StringCommand
	 * instead of a HumanTaskServiceCommand. The string must already be a complete request body,
	 * because nothing here validates or parses it.
	 */
	public void sendApiRequest(String cmd, IXMLHandler responseHandler) throws PipelineException {
		sendHumanTaskServiceRequest(cmd, responseHandler);
	}

	public void remove(RemoveDocument document, IXMLHandler responseHandler) throws PipelineException {
		sendHumanTaskServiceRequest(document, responseHandler);
	}

	/**
	 * Subscription changes and the unsubscription lookup below use extension document types but
	 * the same typed send path.
	 */
	public void changeSubscription(ChangeSubscriptionDocument document, IXMLHandler responseHandler) throws PipelineException {
		sendHumanTaskServiceRequest(document, responseHandler);
	}

	public void getUnsubscriptions(GetUnsubscriptionsDocument document, IXMLHandler responseHandler) throws PipelineException {
		sendHumanTaskServiceRequest(document, responseHandler);
	}

	/**
	 * Task detail updates go through UpdateTaskDetailsDocument on the typed path.
	 */
	public void updateTask(UpdateTaskDetailsDocument document, IXMLHandler responseHandler) throws PipelineException {
		sendHumanTaskServiceRequest(document, responseHandler);
	}

	/**
	 * Typed path. The bus header is read from the environment on each call rather than cached in
	 * the port.
	 */
	private void sendHumanTaskServiceRequest(XmlObject request, IXMLHandler responseHandler) throws PipelineException {

		Object header = getContext().getEnv().getBusHeader();
		HumanTaskServiceCommand humanTaskServiceCommand = new HumanTaskServiceCommand(request);
		// A null bus header stays null instead of becoming the text "null".
		humanTaskServiceCommand.setBusHeader(header != null ? header.toString() : null);
		humanTaskServiceCommand.setResponseBodyHandler(responseHandler);
		humanTaskServiceCommand.setSOAPAction(M_HUMANTASK_SOAPACTION);

		// A new connection is created for each request from the environment's
		// SoapConnectionFactory and the port's logger. The property must be present and of that
		// type, or the lookup fails before anything is sent.
		SOAPConnection connection = ((SOAPConnectionFactory) getContext().getEnv().getProperty("SoapConnectionFactory")).createConnection(getLogger());
		// Posted to the internalDispatcher URL from the environment; if execute rejects it as
		// malformed, BasePort logs the error and throws PipelineException.
		String url = (String) getContext().getEnv().getProperty("internalDispatcher");
		sendServerRequest(humanTaskServiceCommand, connection, url);
	}

	/**
	 * Raw-string path: identical to the typed path except that the body is wrapped in a
	 * StringCommand. Header, action or URL handling has to be changed in both senders to keep them
	 * in step.
	 */
	private void sendHumanTaskServiceRequest(String request, IXMLHandler responseHandler) throws PipelineException {

		Object header = getContext().getEnv().getBusHeader();
		StringCommand humanTaskServiceCommand = new StringCommand(request);
		humanTaskServiceCommand.setBusHeader(header != null ? header.toString() : null);
		humanTaskServiceCommand.setResponseBodyHandler(responseHandler);
		humanTaskServiceCommand.setSOAPAction(M_HUMANTASK_SOAPACTION);

		SOAPConnection connection = ((SOAPConnectionFactory) getContext().getEnv().getProperty("SoapConnectionFactory")).createConnection(getLogger());
		String url = (String) getContext().getEnv().getProperty("internalDispatcher");
		sendServerRequest(humanTaskServiceCommand, connection, url);
	}

}
