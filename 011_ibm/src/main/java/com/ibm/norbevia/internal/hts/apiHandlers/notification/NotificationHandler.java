package com.ibm.norbevia.internal.hts.apiHandlers.notification;

import com.norbevia.jsmcommon.logging.SDSLevel;
import com.norbevia.jsmcommon.logging.SDSLogger;
import com.ibm.norbevia.internal.hts.apiHandlers.APIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.IAPIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.logging.USCategory;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSEscalation;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSEscalationHumanRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSLocalNotification;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskOverrides;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskclass;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceOperations;
import com.ibm.norbevia.internal.hts.service.ws_ht.HandlerMapFactory;
import com.ibm.norbevia.internal.hts.util.Utils;
import com.ibm.norbevia.internal.hts.util.dao.humanrole.EscalationHumanRoleOrganizationalEntityConverter;
import com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments;
import com.ibm.norbevia.internal.hts.xpath.XPathEvaluator;
import com.ibm.norbevia.internal.hts.xpath.XPathVariableContext;

import java.util.List;

import org.dom4j.Node;

/**
 * Common processing for escalation notifications.
 * <p>
 * This class defines base behavior for evaluating escalations and firing their local notifications.
 */
public abstract class NotificationHandler extends APIHandler implements HumanTaskServiceOperations {

	/**
	 * Helper method to get the local notification class.
	 * @param localNotificationName the name of the local notification
	 * @return the local notification class
	 */
	protected HTSTaskclass getLocalNotificationClass(String localNotificationName) {
		// Always uses the latest version of the task class with this name, and returns null if
		// none exists.
		HTSTaskclass taskClass = AbstractContext.getPojoCache().getLatestTaskClassByName(localNotificationName);
		return taskClass;
	}

	/**
	 * Processes an escalation.
	 * <p>
	 * This method evaluates the escalation to determine whether the escalation requires local notification
	 * and sends a local notification if one is available.
	 * @param context object passed between handlers in the chain of responsibilities
	 * @param hTSEscalation the escalation whose details will be processed and local notification being sent
	 * @throws HumanTaskServiceException
	 */
	protected void processEscalation(IAbstractContext context, HTSEscalation hTSEscalation) throws HumanTaskServiceException {

		String condition = hTSEscalation.getConditionExpression();

		// check condition, if any
		boolean conditionEvaluation = evaluateCondition(context, condition);

		// fire local distributions
		HTSLocalNotification localNotification = hTSEscalation.getHtsLocalNotification();
		// A local notification is fired only if the condition holds and the escalation defines a
		// notification.
		if (conditionEvaluation && localNotification != null) {

			String localNote = localNotification.getLocalNotification();

			List<HTSEscalationHumanRole> schrs = hTSEscalation.getHtsLocalNotification().getHtsEscalationHumanRoles();
			fireLocalNotificationTask(context, localNote, schrs);
		}
	}

	/**
	 * Create and handle a local notification using the local notification class.
	 * @param context object passed between handlers in the chain of responsibilities
	 * @param ref the reference to the local notification to be sent
	 * @param humanRoles the list of human roles to which the local notification will be sent
	 */
	private void fireLocalNotificationTask(IAbstractContext context, String ref, List<HTSEscalationHumanRole> humanRoles) {
		try {
			//get the task class
			HTSTaskclass localNotificationTaskClass = getLocalNotificationClass(ref);

			if (localNotificationTaskClass == null) {

				// A missing notification class is logged and skipped, so the remaining escalations
				// are still processed.
				SDSLogger.getLogger(USCategory.RUNTIME).log(SDSLevel.ERROR, UsI18NCode.MSG_US_NO_LOCAL_NOTIFICATION_REF_FOUND,
						new Object[] { ref });
				return;
			}
			
			// create new context
			String localNotificationCreateOperation = localNotificationTaskClass.getOperation();
			IAPIHandler localNotificationHandler = HandlerMapFactory.getHandlerMap().getHandler(localNotificationCreateOperation);
			IAbstractContext localNotificationContext = LocalNotificationContextBuilder.makeContext(context,
					localNotificationHandler, localNotificationCreateOperation);

			// set the overrides for the context
			HTSTaskOverrides overrides = new HTSTaskOverrides();
			// The escalation's human roles become the recipients. The parent task's id is recorded
			// as the message source.
			overrides.setStateChangeHumanRoles(getPeopleAssignments(context, humanRoles));
			overrides.setTaskMessageId(context.getPersistedTask().getId());
			overrides.setTaskclass(localNotificationTaskClass);
			localNotificationContext.setOverrides(overrides);
			// The child context reuses the parent's logged-on header, so in a deadline run it acts
			// as the task creator.
			localNotificationContext.getHeader().setBiBusHeader(context.getHeader().getBiBusHeader());

			// handle it, if there are recipients
			if (overrides.hasRecipients()) {
				// Nothing is created when the overrides resolve to no recipients.
				localNotificationHandler.handleRequest(localNotificationContext);
			}
		} catch (Throwable e) {
			// Every failure, including errors, is logged and swallowed, so one notification cannot
			// stop the other escalations or the parent chain.
			Utils.logException(e);
		}
	}

	/**
	 * Converts the human roles into people assignments for the local notification.
	 * @param context object passed between handlers in the chain of responsibilities
	 * @param humanRoles the list of human roles to which the local notification will be sent
	 * @return the people assignments
	 * @throws HumanTaskServiceException
	 */
	private TPeopleAssignments[] getPeopleAssignments(IAbstractContext context, List<HTSEscalationHumanRole> humanRoles)
			throws HumanTaskServiceException {

		EscalationHumanRoleOrganizationalEntityConverter converter = new EscalationHumanRoleOrganizationalEntityConverter(context);
		TPeopleAssignments peopleAssignments = converter.getPeopleAssignments(humanRoles).getPeopleAssignments();

		return new TPeopleAssignments[] { peopleAssignments };
	}

	/**
	 * Method for evaluating whether the specified condition matches the context.
	 * @param context object passed between handlers in the chain of responsibilities
	 * @param condition the XPath condition by which the matching is evaluated
	 * @return true if the condition matches for the specified context
	 * @throws HumanTaskServiceException
	 */
	private boolean evaluateCondition(IAbstractContext context, String condition) throws HumanTaskServiceException {

		// A null or blank condition always holds.
		if (condition == null || condition.trim().equals("")) {
			return true;
		}
		XPathVariableContext vc = new XPathVariableContext();
		vc.setVariableValue(XPathVariableContext.XPathVariable.CONTEXT, context);

		XPathEvaluator evaluator = new XPathEvaluator(vc);

		// Any result that is not a node, string or boolean, including null, counts as true.
		boolean evaluationResult = true;
		// evaluate condition
		Object resultObject = evaluator.selectNode(condition);
		if (resultObject instanceof Node) {
			String text = ((Node) resultObject).getText();
			// Boolean.valueOf is true only for "true" in any letter case, so "1", "yes" or " true"
			// evaluate to false.
			evaluationResult = Boolean.valueOf(text);
		} else if (resultObject instanceof String || resultObject instanceof Boolean) {
			evaluationResult = Boolean.valueOf(resultObject.toString());
		}

		return evaluationResult;
	}
}
