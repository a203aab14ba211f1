/*
 * Renders a task viewer: a subclass supplies the task id and decides where the result goes, and
 * this class does the work in between. With a valid id it runs any action requested in the
 * interaction params, fetches the task info, and adds formatted dates, deadlines, menus and
 * capabilities to each task element. It then appends the task's presentation description. Any
 * failure along the way is logged and rethrown as a PipelineException.
 */
package com.ibm.norbevia.internal.hts.fragment.stage;

import com.norbevia.jsmcommon.util.StringUtil;
import com.norbevia.portal.common.logging.ServiceLogger;
import com.norbevia.portal.fragment.producer.stage.StageContext;
import com.norbevia.portal.soap.IXMLHandler;
import com.norbevia.portal.xml.pipeline.PipelineException;
import com.norbevia.portal.xml.stream.StaxUtils;
import com.norbevia.portal.xml.stream.XMLStreamFactory;
import com.ibm.norbevia.internal.hts.fragment.ports.HumanTaskServicePort;
import com.ibm.norbevia.internal.hts.fragment.utils.ActionUtils;
import com.ibm.norbevia.internal.hts.fragment.utils.ParamUtils;
import com.ibm.norbevia.internal.hts.fragment.utils.Utils;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.status.MenuManagement;
import com.ibm.norbevia.internal.hts.status.Operation;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

public abstract class AbstractViewerInteractionStage extends BaseInteractionStage {

	/**
	 * Operation names passed to Utils.appendMethodCapabilities for every task that formatResponse
	 * enriches; one static array is shared by all instances.
	 */
	private static final String[] CAPABILITIES = { "complete", "delegate", "claim", "skip", "updateTaskDetails" };

	/**
	 * Cloned for the concrete subclass, so entries carry the subclass name; it stays null when the
	 * constructor gets null, which is why every use checks it first.
	 */
	protected ServiceLogger _logger = null;
	
	public AbstractViewerInteractionStage(ServiceLogger logger){
		super(logger);
		_logger = logger == null ? null : logger.cloneForClass(getClass());
	}

	protected void executeImpl(StageContext context) throws PipelineException {
		handleTaskInfoResponse(context);
	}

	/**
	 * Receives the formatted task info followed by the presentationDescription element and must
	 * place it in the context; it is called only after getTaskId returned an id that
	 * ParamUtils.isValid accepts.
	 */
	protected abstract void addResponseToOutput(String responseBuffer, StageContext context) throws PipelineException ;

	 /**
	  * If ParamUtils.isValid rejects the returned id, the stage adds no output and raises no
	  * error.
	  */
	 protected abstract String getTaskId(StageContext context) throws PipelineException ;

	protected void handleTaskInfoResponse(StageContext context)	throws PipelineException {
		 String response = "";

		 try
		 {			 
			 String id = getTaskId(context);
			 if (ParamUtils.isValid(id))
			 {
				 // The id is recorded as the taskid parameter before the port is built and the
				 // response assembled.
				 addParameter(context, "taskid", id);
				HumanTaskServicePort humanTaskPort = new HumanTaskServicePort(context, getName(), _logger);
				response =  buildTaskInfoResponse(humanTaskPort, id, context);
				addResponseToOutput(response, context);
			 }
		 }catch(HumanTaskServiceException hex){	
		 	if(_logger != null && _logger.isErrorEnabled())
		 		_logger.error("Process '" + getName() +"' failed to execute", hex);

		 	// Service failures keep their own message in the PipelineException text.
		 	throw new PipelineException("Unable to process request: " + hex.getMessage(), hex);
			
		 }catch (Exception e ) {
		 	// Every other exception, including a PipelineException thrown by either subclass hook,
		 	// is wrapped again with the generic message "could not read inputs".
		 	if (_logger != null && _logger.isErrorEnabled()) {
		 		_logger.error("Process '" + getName() +"' failed to execute", e);
		 	}
		 	
		 	throw new PipelineException("could not read inputs", e);			 
		 }
	}

	public boolean canShare() {
		return false;
	}
	
	private String buildTaskInfoResponse(HumanTaskServicePort humanTaskPort, String id, StageContext context) throws HumanTaskServiceException, PipelineException {
		
		StringBuffer response = new StringBuffer();  
		
		// get taskinfo document
		GetTaskInfoDocument getTaskInfoDocument = GetTaskInfoDocument.Factory.newInstance();
		GetTaskInfoDocument.GetTaskInfo getTaskInfo = getTaskInfoDocument.addNewGetTaskInfo();
		getTaskInfo.setIdentifier(id);
		
		ServiceResponse actionResponse = new ServiceResponse();	
		// The action call runs before the getTaskInfo request, so the info is fetched after the
		// action call returns.
		ActionUtils.handleAction(humanTaskPort, actionResponse, context.getInteractionParams(), _logger);
		ServiceResponse getTaskInfoResponse = new ServiceResponse();		
		humanTaskPort.getTaskInfo(getTaskInfoDocument, getTaskInfoResponse);
		
		// The two parts are concatenated, so the result is two sibling fragments: the task info
		// root, then presentationDescription, with no common root.
		response.append(formatResponse(getTaskInfoResponse.toString(), context));
		response.append(getDescription(context, id));

		return response.toString();
	}
	
	/**
	 * Adds formatted dates, deadlines, menus and capabilities to each task of the response.
	 * Returns the unchanged response if it cannot be processed.
	 */
	private String formatResponse(String humanTaskServiceResponse,
			StageContext context) {
		String formattedResponse = humanTaskServiceResponse;
		
		StringReader xmlStringReader = null;
		SAXReader saxReader = null;
		Document document = null;
		Element task = null, rootElement = null;
		Node childNode = null;
		Iterator iterator = null;
		String strFormattedValue="";

		try {

			// add formatted values into the response
			xmlStringReader = new StringReader(
					humanTaskServiceResponse);
			saxReader = new SAXReader();
			// A response that has a DOCTYPE declaration makes read throw, and the catch then
			// returns the raw text.
			saxReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			document = saxReader.read(xmlStringReader);
			rootElement = document.getRootElement();

			if (rootElement != null) {

				// Only direct children of the root named task are visited; deeper elements are not
				// formatted.
				iterator = rootElement.elementIterator("task");

				while (iterator.hasNext()) {
					task = (Element) iterator.next();

					if (task != null) {

						// createdOn
						childNode = task
								.selectSingleNode("./*[local-name()='createdOn']");
						// selectSingleNode returns null when the task has no createdOn child, and
						// that null is passed as is to getFormattedDate.
						strFormattedValue = Utils.instance().getFormattedDate(childNode, context, _logger);
						// addElement appends as the last child, so the original createdOn keeps
						// its value and the formatted copy follows the existing children.
						task.addElement("formattedCreatedOn").addText(
								strFormattedValue);


						// activationTime
						childNode = task
								.selectSingleNode("./*[local-name()='activationTime']");
						strFormattedValue = Utils.instance().getFormattedDate(childNode, context, _logger);
						task
								.addElement("formattedActivationTime")
								.addText(strFormattedValue);


						// expirationTime
						childNode = task
								.selectSingleNode("./*[local-name()='expirationTime']");
						strFormattedValue = Utils.instance().getFormattedDate(childNode, context, _logger);
						task
								.addElement("formattedExpirationTime")
								.addText(strFormattedValue);


						// Format the deadlines.
						formatDeadlines(context, task);

						
						// add task menus here.
						List<HTSRole.Roles> roles = Utils.instance().getRolesForTask(task, context);
						TStatus.Enum status = TStatus.Enum.forString(Utils.instance().getTaskProperty(task, "status"));
						// Enum valueOf throws when the taskType attribute is missing or names no
						// constant. The catch below then discards the formatting of every task,
						// including earlier ones.
						HTSTask.TYPE type = HTSTask.TYPE.valueOf(task.attributeValue("taskType"));

						appendMenusToShow(task, context, roles, status, type);
						Utils.instance().appendMethodCapabilities(task, context, roles, status, type, CAPABILITIES);
						
					}
				}

				// Only the root element is serialized, so any XML declaration in the input does
				// not appear in the result.
				formattedResponse = rootElement.asXML();
			}

		} catch (Exception ex) {
			// The raw string is restored, so changes already made to earlier tasks are lost as
			// well.
			formattedResponse = humanTaskServiceResponse;
			if (_logger != null && _logger.isErrorEnabled())
				_logger.error (" " + getName()
						+ " : There was an ERROR formating the user service response.",
						ex);
		}
		return formattedResponse;
	}
	
	/**
	 * Copies each deadlines/deadlineInstance child, matched by local name in any namespace, under
	 * one formattedDeadlines element. With two instances the task gets one formattedDeadlines
	 * holding two deadlineInstance children, each with date, type and formattedDateForDatePicker.
	 * With none, no formattedDeadlines element is added.
	 */
	private void formatDeadlines(StageContext context, Element task) {
		List<Node> deadlineInstances = task.selectNodes("./*[local-name()='deadlines']/*[local-name()='deadlineInstance']");
		Element formattedDeadlinesElement = null;
		int cnt = 1;

		for(Node deadlineInstance : deadlineInstances) {
			// A deadline with no type child makes selectSingleNode return null, and getStringValue
			// then throws; formatResponse catches this.
			String typeStr = deadlineInstance.selectSingleNode("./*[local-name()='type']").getStringValue();

			String dateStr = Utils.instance().getFormattedDate(deadlineInstance.selectSingleNode("./*[local-name()='date']"), context, _logger);
			String formattedDateForDatePicker = Utils.instance().getFormattedDateForDatePicker(deadlineInstance.selectSingleNode("./*[local-name()='date']"), context, _logger);

			// cnt only makes sure the wrapper element is created once, on the first instance.
			if (cnt == 1) {
				formattedDeadlinesElement = task.addElement("formattedDeadlines");
			}
			cnt++;
			Element deadlineInstanceElement = formattedDeadlinesElement.addElement("deadlineInstance");
			deadlineInstanceElement.addElement("date").addText(dateStr);
			deadlineInstanceElement.addElement("type").addText(typeStr);
			deadlineInstanceElement.addElement("formattedDateForDatePicker").addText(formattedDateForDatePicker);
		}
	}
	
	/**
	 * Wraps the HTML description, or else the plain text one, in a presentationDescription element.
	 */
	private String getDescription(StageContext context, String taskId) throws PipelineException {
		StringBuffer buf = new StringBuffer("<presentationDescription>");
		
		// The HTML form wins. The plain text form is requested only when no HTML description comes
		// back.
		String desc = getDescription(context, taskId, "text/html");
		if(desc == null){
			desc = getDescription(context, taskId, "text/plain");
			if(desc != null){
					// Only plain text is changed: "a\nb's" becomes "a<br/>b\'s". HTML is inserted
					// verbatim.
					desc = StringUtil.replace(desc,"\n","<br/>");
					desc = StringUtil.replace( desc, "'","\\'");
			}
		}
		
		// With neither form, the result is an empty presentationDescription element.
		if(desc != null){
			buf.append(desc);
		}
		
		buf.append("</presentationDescription>");
		return buf.toString();
	}
	
	/**
	 * Get the task description, or null if there is none.
	 */
	private String getDescription(StageContext context, String taskId, String contentType) throws PipelineException {
		
		// Each call builds its own port and makes its own service request, so one render can make
		// two description requests.
		GetTaskDescriptionDocument gtdd = GetTaskDescriptionDocument.Factory.newInstance();
		gtdd.addNewGetTaskDescription().setIdentifier(taskId);
		
		// A null or empty content type leaves the request's content type unset.
		if((contentType != null) && !(contentType.equals(""))){
			gtdd.getGetTaskDescription().setContentType(contentType);
		}

		HumanTaskServicePort humanTaskPort = new HumanTaskServicePort(context, getName(), _logger);

		DescriptionResponseHandler descriptionResponse = new DescriptionResponseHandler();
		humanTaskPort.getTaskDescription(gtdd, descriptionResponse);
		
		String desc = null;
		// A whitespace-only result counts as no description and yields null.
		if (descriptionResponse.hasDescription()) {
			desc = descriptionResponse.toString();
		}
		
		return desc;
	}
	
	/**
	 * Gathers the serialized description element from the service reply; each handle call appends
	 * to the same buffer.
	 */
	private class DescriptionResponseHandler implements IXMLHandler {
		private StringBuffer m_description;
		
		public DescriptionResponseHandler(){
			super();
			m_description = new StringBuffer();
		}
		
		public void handle(XMLStreamReader reader) throws XMLStreamException {
			StringWriter stringWriter = new StringWriter();
			XMLStreamWriter xsw = XMLStreamFactory.createXMLStreamWriter(stringWriter);
			try {
				// On XMLStreamException the handler keeps whatever the writer holds after
				// flushing, which can be nothing; hasDescription then returns false.
				StaxUtils.moveToElement("description", reader);
				StaxUtils.copyCurrentElement(reader, xsw);
			}
			catch (XMLStreamException e) {}
			// Flushing first makes sure the buffered output reaches the StringWriter before its
			// buffer is read.
			xsw.flush();
			m_description.append(stringWriter.getBuffer());
		}
		
		public String toString(){
			return m_description.toString();
		}
		
		public boolean hasDescription(){
			return !("".equals(m_description.toString().trim()));
		}
	}
	
	/**
	 * Builds the operation map of MenuManagement from the task's roles, status and type, and lets
	 * HTSSDKUtils.buildMenus add it to the task element.
	 */
	private void appendMenusToShow(Element taskAbstract, StageContext context, List<HTSRole.Roles> roles, TStatus.Enum status, HTSTask.TYPE type) throws HumanTaskServiceException{

		MenuManagement menuManagement = new MenuManagement(roles.toArray(new HTSRole.Roles[0]), status, type);
		Map<String, Operation> operations = menuManagement.getOperationList();

		HTSSDKUtils.buildMenus(taskAbstract, operations);
	}

}
