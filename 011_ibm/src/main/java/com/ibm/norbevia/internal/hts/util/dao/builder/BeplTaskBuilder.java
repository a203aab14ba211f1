/*
 * Converts a stored HTSTask into the web-service views TTaskAbstract and TTask, filling both in
 * parallel. Call setUsTask first; without a task both create methods return null.
 * createTaskAbstract copies the flags, times, identity, presentation elements, priority and
 * status, and createTask runs it before adding the people-related fields that only TTask carries.
 * Both output objects are fields created once per builder, so every create call writes into the
 * same pair. The context supplies the current user for read-state lookups, the language for
 * presentation elements and the input to the role converter.
 */
package com.ibm.norbevia.internal.hts.util.dao.builder;

import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.TaskReadByDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSDeadline;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSHumanRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSMessage;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRendering;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskReadBy;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskclass;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.util.cam.UserUtils;
import com.ibm.norbevia.internal.hts.util.dao.HumanroleUtils;
import com.ibm.norbevia.internal.hts.util.dao.MessageUtils;
import com.ibm.norbevia.internal.hts.util.dao.TaskUtil;
import com.ibm.norbevia.internal.hts.util.dao.humanrole.HumanRoleOrganizationalEntityConverter;
import com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity;
import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;
import com.ibm.norbevia.internal.hts.ws_ht.api.TTask;
import com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract;
import com.ibm.norbevia.internal.hts.xpath.XPathEvaluator;
import com.ibm.norbevia.internal.hts.xpath.XPathVariableContext;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

import org.dom4j.Node;

public class BeplTaskBuilder
{
	/**
	 * Source task; null until setUsTask is called, which makes both create methods return null.
	 */
	private HTSTask m_task;
	/**
	 * Created once with the builder and overwritten field by field on each createTaskAbstract
	 * call, so callers that keep a returned object share it with later calls.
	 */
	private TTaskAbstract m_taskAbstract = TTaskAbstract.Factory.newInstance();
	private TTask m_ttask = TTask.Factory.newInstance();
	private IAbstractContext context;

	public BeplTaskBuilder(IAbstractContext context) 
	{
		this.context = context;
	}
	
	public void setUsTask(HTSTask task)
	{
		m_task = task;
	}

	/**
	 * Returns the summary view, but also fills the matching fields of m_ttask as a side effect,
	 * which createTask relies on.
	 */
	public TTaskAbstract createTaskAbstract() throws HumanTaskServiceException
	{
		if(m_task == null) return null;
		
		// Set up
		List<HTSMessage> messages = m_task.getHtsMessages();
		
		// Process deadlines
		setDeadlines(m_task.getHtsTaskclass().getHtsDeadlines());
		
		// Activation time
		Long activationTime = m_task.getActivationTime();
		// Activation time is optional; when it is absent the field is left unset rather than
		// cleared.
		if(activationTime != null)
		{		
			Calendar cal = TaskUtil.convertToCalendar(activationTime);
			m_taskAbstract.setActivationTime(cal);
			m_ttask.setActivationTime(cal);			
		}
		
		//Set task type
		String type = m_task.getHtsTaskclass().getTaskType();
		m_taskAbstract.setTaskType(type);
		m_ttask.setTaskType(type);
		
		// Set created On
		Long createdOn = m_task.getCreatedOn();
		Calendar createdOnCal= TaskUtil.convertToCalendar(createdOn);
		m_taskAbstract.setCreatedOn(createdOnCal);
		m_ttask.setCreatedOn(createdOnCal);
		
		// Escalated
		m_taskAbstract.setEscalated(false);
		m_ttask.setEscalated(false);
		
		// Expiration time
		Long expirationTime = m_task.getExpirationTime();
		if(expirationTime != null)
		{
			Calendar exp = TaskUtil.convertToCalendar(expirationTime);
			m_taskAbstract.setExpirationTime(exp);
			m_ttask.setExpirationTime(exp);	
		}
		
		//HasComments
		boolean hasComments = !(isEmpty(m_task.getHtsThreads()));
		m_taskAbstract.setHasComments(hasComments);
		m_ttask.setHasComments(hasComments);
		
		// HasFault
		HTSMessage faultMsg = MessageUtils.getFaultMessage(m_task);
		// A fault counts only when a fault message exists and carries a name.
		boolean hasFault = faultMsg != null && faultMsg.getName() != null;
		m_taskAbstract.setHasFault(hasFault);
		m_ttask.setHasFault(hasFault);
		
		// Has Output
		HTSMessage outputMsg = MessageUtils.getOutputMessage(m_task, null);
		// Output counts only if the task's message list is non-null and the output message has
		// non-empty text; an output message with empty text gives false.
		boolean hasOutput = messages != null && outputMsg != null && outputMsg.getMessage().length() > 0;
		m_taskAbstract.setHasOutput(hasOutput);
		m_ttask.setHasOutput(hasOutput);
		
		/* has potential owners */
		List<HTSHumanRole> potOwners = m_task.getHumanroles(HTSRole.Roles.POTENTIAL_OWNERS);
		// Based on the raw human-role list; createTask later replaces this value on m_ttask with a
		// check on the converted entity.
		m_taskAbstract.setHasPotentialOwners(!potOwners.isEmpty());
		m_ttask.setHasPotentialOwners(!potOwners.isEmpty());
		
		// ID
		String id = m_task.getId();
		m_taskAbstract.setId(id);
		m_ttask.setId(id);
		
		//Is Skipable
		m_taskAbstract.setIsSkipable(m_task.isSkipable());
		m_ttask.setIsSkipable(m_task.isSkipable());
		
		// Name
		String name = m_task.getName();
		// The single-argument QName constructor puts the whole task name into the local part, with
		// no namespace.
		m_taskAbstract.setName(new QName(name));
		m_ttask.setName(new QName(name));
		
		//Presentation elements
		buildPresentationElements();
	
		//Rendering method exists
		HTSTaskclass taskClass = m_task.getHtsTaskclass();
		List<HTSRendering> renderings = taskClass.getHtsRenderings();
		// An empty rendering list is treated the same as a null one.
		boolean renderingMethodExists = renderings != null && 
			                        renderings.size() > 0;
		m_taskAbstract.setRenderingMethodExists(renderingMethodExists);
		m_ttask.setRenderingMethodExists(renderingMethodExists);
		
		//Priority
		if(m_task.getPriority() != null)
		{
			Integer priorityInt = m_task.getPriority();
			// The Integer priority is turned into a BigInteger by its decimal string, e.g. 5
			// becomes BigInteger 5.
			m_taskAbstract.setPriority(new BigInteger(priorityInt.toString()));
			m_ttask.setPriority(new BigInteger(priorityInt.toString()));
		}
		
        // Status
		String status = m_task.getStatus();
		TStatus.Enum tStatus = TStatus.Enum.forString(status);
		m_taskAbstract.setStatus(tStatus);
		m_ttask.setStatus(tStatus);
		
		//Get the task read and set
		HTSSDKUtils.setTaskRead(m_taskAbstract, getTaskRead());
		
		//Get the task read_level_for_current_user and set
		HTSSDKUtils.setTaskReadLevelForCurrentUser(m_taskAbstract, UserUtils.instance().getTaskReadLevelForUser(m_task, context.getUsTaskUser()));
		
		// Get the task icon path
		HTSSDKUtils.setTaskIconPath(m_taskAbstract, getImageIconPath());
		
		// Read flag, read level and icon path were set only on the abstract above; createTask sets
		// them separately on m_ttask.
		return m_taskAbstract;
	}

	/**
	 * The taskclass stores the icon as an XPath expression, evaluated here with the task bound to
	 * the TASK variable.
	 */
	private String getImageIconPath()throws HumanTaskServiceException 
	{
		String taskIconPath = m_task.getHtsTaskclass().getTaskIconPath();
		
		// No expression means no icon, and the evaluator is not built.
		if(taskIconPath==null)
		{
			return null;
		}
		
		String imageIcon=null;
		
		// Now we have to run xpath evaluator on the taskIconPath , and get the relevant information out
		XPathVariableContext vc = new XPathVariableContext();
        vc.setVariableValue(XPathVariableContext.XPathVariable.TASK, this.m_task);
		XPathEvaluator evaluator = new XPathEvaluator(vc);
		Object resultObject=null;
		resultObject = evaluator.selectNode(taskIconPath);
		// Only a dom4j Node result yields an icon path; any other result type leaves the path
		// null.
		if (resultObject instanceof Node)
		         {
					imageIcon=((Node)resultObject).getText();
		         }
		
		return imageIcon;
	}

	/**
	 * True when the current user has a LOOKED_AT read record for this task; this is a DAO lookup
	 * each time it is called.
	 */
	private boolean getTaskRead() throws HumanTaskServiceException
	{
		TaskReadByDAO readByDao = DAOFactory.getFactory().buildTaskReadByDAO();
		return readByDao.isTaskReadBy(context.getUsTaskUser(), m_task,HTSTaskReadBy.READ_LEVEL.LOOKED_AT);
	}

	public TTask createTask() throws HumanTaskServiceException 
	{
		if (m_task == null) return null;
		
		// The return value is ignored; the call matters because it fills the shared fields of
		// m_ttask.
		createTaskAbstract();
			
		// Actual Owner
		if ( m_task.getActualOwner() != null )
			m_ttask.setActualOwner( m_task.getActualOwner().getUserToken());
			
		// Business Administrators
		HumanRoleOrganizationalEntityConverter hrConverter = new HumanRoleOrganizationalEntityConverter(context);
		TOrganizationalEntity businessAdministrators = hrConverter.getOrganizationalEntity(m_task.getHumanroles(HTSRole.Roles.BUSINESS_ADMINISTRATORS)).getOrganizationalEntity();
		m_ttask.setBusinessAdministrators(businessAdministrators);
			
		// Created By
		if (m_task.getCreatedBy() != null )
			m_ttask.setCreatedBy(m_task.getCreatedBy().getUserToken());
			
		// Potential Owners and HasPotentialOwners
		TOrganizationalEntity po = hrConverter.getOrganizationalEntity(m_task.getHumanroles(HTSRole.Roles.POTENTIAL_OWNERS)).getOrganizationalEntity();
		// Only the first users element and the first groups element are checked. Example: an empty
		// first users entry but a first groups entry holding one group gives true.
		boolean hasPotOwners = po.sizeOfUsersArray() != 0 && po.getUsersArray(0).sizeOfUserArray() != 0;
		hasPotOwners = hasPotOwners || (po.sizeOfGroupsArray() != 0 && po.getGroupsArray(0).sizeOfGroupArray() != 0);
		// Overwrites the value set from the raw role list in createTaskAbstract.
		m_ttask.setHasPotentialOwners(hasPotOwners);
		m_ttask.setPotentialOwners(po);
			
		// Notification Recipients
		TOrganizationalEntity nr = hrConverter.getOrganizationalEntity(m_task.getHumanroles(HTSRole.Roles.NOTIFICATION_RECIPIENTS)).getOrganizationalEntity();
		m_ttask.setNotificationRecipients(nr);
			
		// Task Initiator
		if (m_task.getTaskInitiator() != null)
			m_ttask.setTaskInitiator(m_task.getTaskInitiator().getUserToken());
			
		// Task Stakeholders
		TOrganizationalEntity ts = hrConverter.getOrganizationalEntity(m_task.getHumanroles(HTSRole.Roles.TASK_STAKEHOLDERS)).getOrganizationalEntity();
		m_ttask.setTaskStakeholders(ts);

		// Task type
		m_ttask.setTaskType(m_task.getHtsTaskclass().getTaskType());
		
		//Set the task read data
		HTSSDKUtils.setTaskRead(m_ttask, getTaskRead());
		
		//Read level for current user
		HTSSDKUtils.setTaskReadLevelForCurrentUser(m_ttask, UserUtils.instance().getTaskReadLevelForUser(m_task, context.getUsTaskUser()));
		
		// Get the task icon and set it
		HTSSDKUtils.setTaskIconPath(m_ttask, getImageIconPath());
		
		// Get the roles info and set it.
		HTSSDKUtils.setRolesForTask(this.m_ttask, HumanroleUtils.getRoles(m_task, context));
		
		// This TTask also holds every field written by createTaskAbstract.
		return m_ttask;
	}
	
	/**
	 * Sets startByExists and completeByExists on both outputs from the taskclass deadlines.
	 */
	private void setDeadlines(List<HTSDeadline> listOfDeadlines){		
		boolean hasStart = false;
		boolean hasCompletion = false;

		if (listOfDeadlines != null) {
			Iterator<HTSDeadline> iterator = listOfDeadlines.iterator();
			HTSDeadline.DEADLINE_TYPE type;

			// Stop early once both kinds of deadline have been found
			while (iterator.hasNext()
					&& !(hasStart == true && hasCompletion == true)) {
				HTSDeadline deadlines = iterator.next();
	
				type = HTSDeadline.DEADLINE_TYPE.valueOf(deadlines
						.getHtsDeadlinetype());
				// Once true the flag stays true. Example: types START, START, COMPLETE set
				// hasStart on the first, keep it on the second, set hasCompletion on the third,
				// and the loop then ends.
				hasStart = !hasStart && type != null && type.equals(HTSDeadline.DEADLINE_TYPE.START) ? true
						: hasStart;
				hasCompletion = !hasCompletion && type != null && type.equals(HTSDeadline.DEADLINE_TYPE.COMPLETE) ? true
						: hasCompletion;
			}
		}
		// A null deadline list leaves both flags false.
		m_taskAbstract.setCompleteByExists(hasCompletion);
		m_ttask.setCompleteByExists(hasCompletion);
		
		m_taskAbstract.setStartByExists(hasStart);
		m_ttask.setStartByExists(hasStart);
	}

	/**
	 * Treats a null list as empty, so callers need no separate null check.
	 */
	private boolean isEmpty(List<?> items)
	{
		boolean isEmpty = true;
		
		isEmpty = items == null || (items != null && items.isEmpty());
		
		return isEmpty;
	}
	
	private void buildPresentationElements() throws HumanTaskServiceException
	{

		// Builder for the localized presentation name and subject, fed with the header's product
		// language.
		PresentationElementsBuilder presElemBuilder = new PresentationElementsBuilder(m_task, context);
		String lang = context.getHeader().getProductLanguage();
		String name = presElemBuilder.getName();
		String subject = presElemBuilder.getSubject(lang);
		presElemBuilder.getDescription(lang);

		// A null name or subject leaves the field unset rather than writing null.
		if (name != null) {
			m_taskAbstract.setPresentationName(name);
			m_ttask.setPresentationName(name);
		}

		if (subject != null) {
			m_taskAbstract.setPresentationSubject(subject);
			m_ttask.setPresentationSubject(subject);
		}
	}
}
