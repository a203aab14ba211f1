/*
 * Turns the persisted task held in the context into the single task element of a task-info
 * response. handleRequestImpl copies scalar fields, writing times as UTC calendars, and fixes
 * several flags to false. Next come the presentation name and subject, and for push-notification
 * tasks two values read from the first stored message with XmlBeans path queries. The private
 * helpers then write human roles, deadlines, the icon path, task-class properties, roles and the
 * caller's read level into the same TTask. The finished document goes onto the context before the
 * next handler runs.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.GetTaskInfoHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.GetTaskInfoContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSDeadline;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSDeadlineInstance;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSHumanRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSMessage;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.util.TimeUtils;
import com.ibm.norbevia.internal.hts.util.Utils;
import com.ibm.norbevia.internal.hts.util.cam.UserUtils;
import com.ibm.norbevia.internal.hts.util.dao.HumanroleUtils;
import com.ibm.norbevia.internal.hts.util.dao.builder.PresentationElementsBuilder;
import com.ibm.norbevia.internal.hts.util.dao.builder.TaskQueryResultRowBuilder;
import com.ibm.norbevia.internal.hts.util.dao.humanrole.HumanRoleOrganizationalEntityConverter;
import com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity;
import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;
import com.ibm.norbevia.internal.hts.ws_ht.api.TTask;
import com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.DeadlineInstance;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.DeadlineInstanceList;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.DeadlineType;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.DeadlinesDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;

public class GetTaskInfoResponseHandler extends GetTaskInfoHandler
{

	public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException
	{
		GetTaskInfoContext context = (GetTaskInfoContext)aContext;
		HTSTask task = context.getPersistedTask();
		GetTaskInfoResponseDocument response = GetTaskInfoResponseDocument.Factory.newInstance();
		TTask tTask = response.addNewGetTaskInfoResponse().addNewTask();

		// Optional times are written only when present; a null leaves the element out rather than
		// writing an empty value.
		if (task.getActivationTime() != null)
			tTask.setActivationTime(TimeUtils.toUTCCalendar(task.getActivationTime()));

		tTask.setTaskOperation(task.getOperation());
		// These exists and has flags are fixed at false whatever the stored task holds; only
		// hasComments and isSkipable below come from task data.
		tTask.setCompleteByExists(false);
		if (task.getCreatedOn() != null)
		{
			tTask.setCreatedOn(TimeUtils.toUTCCalendar(task.getCreatedOn()));
			// escalated is set only inside this branch, so a task with no createdOn leaves the
			// escalated flag unset.
			tTask.setEscalated(false);
		}
		if (task.getExpirationTime() != null)
			tTask.setExpirationTime(TimeUtils.toUTCCalendar(task.getExpirationTime()));
		// True only for a non-null, non-empty thread list; for example, zero threads gives false.
		tTask.setHasComments(task.getHtsThreads() != null && task.getHtsThreads().size() > 0);
		tTask.setHasFault(false);
		tTask.setHasOutput(false);
		tTask.setHasPotentialOwners(false);
		tTask.setId(task.getId());
		tTask.setIsSkipable(task.isSkipable());
		// A null name becomes a QName with an empty local part, so the name element is always
		// present.
		if (task.getName() != null)
			tTask.setName(new QName(task.getName()));
		else
			tTask.setName(new QName(""));
		
		PresentationElementsBuilder presElemBuilder = new PresentationElementsBuilder(task, aContext);

		// The product language from the request header picks which subject text the builder
		// returns.
		String lang = context.getHeader().getProductLanguage();

		buildElementForTask(lang , presElemBuilder , tTask);
		
		tTask.setPrimarySearchBy(null);
		// Priority goes through intValue into a BigInteger, so a stored 5 becomes 5; a null
		// priority leaves the element out.
		if (task.getPriority() != null)
			tTask.setPriority(BigInteger.valueOf(task.getPriority().intValue()));

		tTask.setRenderingMethodExists(false);
		tTask.setStartByExists(false);
		tTask.setStatus(TStatus.Enum.forString(task.getStatus()));
		// The task class is used here and again further down without a null check, so every task
		// reaching this handler must have one.
		tTask.setTaskType(task.getHtsTaskclass().getTaskType());
		
//For Push Notification additionalData and description content of task should be visible.
		List<HTSMessage> htsMsgList = task.getHtsMessages();
		// The extras are copied only for createPushNotificationTask operations that have at least
		// one stored message, and only the first message is read. equals is called on the
		// operation copied above, so that operation must be non-null.
		if( tTask.getTaskOperation().equals("createPushNotificationTask") && null != htsMsgList && htsMsgList.size() > 0){
			HTSMessage htsMsg = htsMsgList.get(0);
			if(htsMsg != null){
				String htsMsgStr = htsMsg.getMessage();
				// Each of the two calls parses the same message string again; a value that is not
				// found comes back as an empty string.
				String additionalData =  getAdditionalData(htsMsgStr);
				String description =  getDescription(htsMsgStr);
				tTask.setAdditionalData(additionalData);
				tTask.setPresentationDescription(description);
			}
		}
		
		// Add all of the human roles to the task
		addHumanRoles(tTask, context);
		// Add the deadlines to the task
		addDeadlinesToTask(tTask, task);
		// Set the task class properties
		HTSSDKUtils.setTaskClassProperties(tTask, task.getHtsTaskclass().getHtsTaskClassProperties());
		HTSSDKUtils.setRolesForTask(tTask, HumanroleUtils.getRoles(task, context));
		// Set path of icon that represents task
		addTaskIconToTask(tTask, task);
		// Set read level for current user
		HTSTaskUser user = UserUtils.instance().getUser(context.getHeader());
		String taskReadLevelForCurrentUser = UserUtils.instance().getTaskReadLevelForUser(task, user);
		HTSSDKUtils.setTaskReadLevelForCurrentUser(tTask, taskReadLevelForCurrentUser);
		
		context.setAPIResponseObject(response);
		handleNextRequest(context);

	}

	/**
	 * Returns the text of the description element under the push-notification task in the message.
	 * It returns an empty string when the path matches nothing or the message fails to parse. The
	 * query string is a namespace declaration joined to a path rooted at $this.
	 */
	private String getDescription(String htsMsgStr){
		String result = "";
		String queryExpression = 
		"declare namespace _1='http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1'" +
		"$this/createPushNotificationTask/_1:pushNotificationTask/_1:description";
		
		result = getNodeData(htsMsgStr,queryExpression);
		return result;
		
	}
	
	/**
	 * Same lookup as getDescription but for the additionalData element, with the same empty-string
	 * result on no match or a parse error.
	 */
	private String getAdditionalData(String htsMsgStr){
		String result = "";
		String queryExpression = 
		"declare namespace _1='http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1'" +
		"$this/createPushNotificationTask/_1:pushNotificationTask/_1:additionalData";
		
		result = getNodeData(htsMsgStr,queryExpression);
		return result;
		
	}
	
	/**
	 * Parses the message with XmlBeans, runs the path query and returns the string value of the
	 * first match only; any further matches are ignored. A parse error is logged and swallowed,
	 * and a query with no result is logged at debug level. In both cases the initial empty string
	 * is returned.
	 */
	private String getNodeData(String htsMsgStr,String queryExpression){
		String result = "";
	     try {
			XmlObject anyXML = XmlObject.Factory.parse(htsMsgStr);
		    XmlObject[] nodeList = anyXML.
		                      selectPath(queryExpression);
		    if( nodeList.length > 0  ){
		    	// The match is cast to SimpleValue, so the path must select a node with simple
		    	// content.
		    	result = ((SimpleValue)nodeList[0]).getStringValue();
		    }
		    else{
		    	Utils.debug("GetTaskInfoResponseHandler getNodeData query " + queryExpression + " did not return any result");
		    }
		} catch (XmlException ex) {
			Utils.logException(ex);
		}
	    return result;
		
	}
	
	/**
	 * Uses one converter to turn the task's human roles of each of the four group kinds into
	 * organizational entities. It then copies the user tokens of the actual owner, initiator and
	 * creator. Owner and initiator are optional, but the creator is dereferenced without a check,
	 * so every task must have a creator. Formatted roles are added last from the same task and
	 * context.
	 */
	private void addHumanRoles(TTask tTask, IAbstractContext context) throws HumanTaskServiceException
	{
		HTSTask task = context.getPersistedTask();
		HumanRoleOrganizationalEntityConverter hrConverter = new HumanRoleOrganizationalEntityConverter(context);
		List<HTSHumanRole> hrs = task.getHumanroles(HTSRole.Roles.BUSINESS_ADMINISTRATORS);
		TOrganizationalEntity toe = hrConverter.getOrganizationalEntity(hrs).getOrganizationalEntity();
		tTask.setBusinessAdministrators(toe);

		hrs = task.getHumanroles(HTSRole.Roles.NOTIFICATION_RECIPIENTS);
		toe = hrConverter.getOrganizationalEntity(hrs).getOrganizationalEntity();
		tTask.setNotificationRecipients(toe);

		hrs = task.getHumanroles(HTSRole.Roles.POTENTIAL_OWNERS);
		toe = hrConverter.getOrganizationalEntity(hrs).getOrganizationalEntity();

		tTask.setPotentialOwners(toe);

		hrs = task.getHumanroles(HTSRole.Roles.TASK_STAKEHOLDERS);
		toe = hrConverter.getOrganizationalEntity(hrs).getOrganizationalEntity();
		tTask.setTaskStakeholders(toe);

		HTSTaskUser owner = task.getActualOwner();
		HTSTaskUser initiator = task.getTaskInitiator();
		HTSTaskUser creator = task.getCreatedBy();

		if (owner != null)
			tTask.setActualOwner(owner.getUserToken());
		if (initiator != null)
			tTask.setTaskInitiator(initiator.getUserToken());
		tTask.setCreatedBy(creator.getUserToken());

		HumanroleUtils.setFormattedHumanRoles(tTask, task, context);
	}

	/**
	 * Builds a separate deadlines document with one deadline instance per stored deadline
	 * instance. Each instance carries its timeout as a UTC calendar and the type of its deadline
	 * definition. The whole document is then attached to the task. An empty list still attaches an
	 * empty deadlines element; the list itself must not be null.
	 */
	private void addDeadlinesToTask(TTask tTask, HTSTask task) throws HumanTaskServiceException
	{
		List<HTSDeadlineInstance> hTSDeadlineInstances = task.getHtsDeadlineInstance();

		DeadlinesDocument deadlinesDoc = DeadlinesDocument.Factory.newInstance();
		DeadlineInstanceList deadlines = deadlinesDoc.addNewDeadlines();

		Iterator<HTSDeadlineInstance> iterator = hTSDeadlineInstances.iterator();
		while (iterator.hasNext())
		{
			HTSDeadlineInstance hTSDeadlineInstance = iterator.next();
			HTSDeadline hTSDeadline = hTSDeadlineInstance.getHtsDeadline();

			DeadlineInstance deadline = deadlines.addNewDeadlineInstance();
			deadline.setDate(TimeUtils.toUTCCalendar(hTSDeadlineInstance.getTimeout()));
			deadline.setType(DeadlineType.Enum.forString(hTSDeadline.getHtsDeadlinetype()));
		}

		HTSSDKUtils.setDeadlines(tTask, deadlinesDoc);
	}

	/**
	 * Sets the icon path only when the builder returns a non-null, non-empty path; otherwise the
	 * task has no icon path.
	 */
	private void addTaskIconToTask(TTask tTask, HTSTask task) throws HumanTaskServiceException
	{
		String taskIcon = TaskQueryResultRowBuilder.getImageIconPath(task);
		if (taskIcon != null && taskIcon.length() > 0)
			HTSSDKUtils.setTaskIconPath(tTask, taskIcon);
	}
	

	/**
	 * Copies the builder's presentation name and the subject for the given language into the task,
	 * skipping either one when it is null.
	 */
	private void buildElementForTask(String lang , PresentationElementsBuilder presElemBuilder , TTask tTask){
		
		String name = presElemBuilder.getName();
		String subject = presElemBuilder.getSubject(lang);
		TTaskAbstract m_taskAbstract = TTaskAbstract.Factory.newInstance();
		if (name != null){
			m_taskAbstract.setPresentationName(name);
			tTask.setPresentationName(name); // reflect the value also in TTask .
		}
		if (subject != null){
			m_taskAbstract.setPresentationSubject(subject);
			tTask.setPresentationSubject(subject); // reflect the value also in TTask .
		}

	
	}
}
