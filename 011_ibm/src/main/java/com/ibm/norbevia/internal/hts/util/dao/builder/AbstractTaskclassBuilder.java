/*
 * Converts a parsed XML task definition into persistence pojos and attaches them to an
 * HTSTaskclass. Each protected helper reads one part of the definition, gives every new pojo a
 * fresh id from GuidUtils.create(), and then either sets a whole list on the task class or adds
 * items one at a time. Deadlines and state changes share makeEscalation, which builds an
 * escalation and its local notification, human roles included. The class holds no fields, so each
 * helper works only on its arguments; the one order that matters is the expression-language rule
 * between setPresentationElements and addEscalations.
 */
package com.ibm.norbevia.internal.hts.util.dao.builder;

import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSDeadline;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSEscalation;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSEscalationHumanRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSEscalationToPart;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSImport;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSLocalNotification;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPresentationElementsDesc;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPresentationElementsName;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPresentationElementsParams;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPresentationElementsSubj;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRendering;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskPurgeConstraint;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskSubscription;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskclass;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.GuidUtils;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.util.dao.humanrole.EscalationHumanRoleOrganizationalEntityConverter;
import com.ibm.norbevia.internal.hts.ws_ht.TDeadline;
import com.ibm.norbevia.internal.hts.ws_ht.TDeadlines;
import com.ibm.norbevia.internal.hts.ws_ht.TDescription;
import com.ibm.norbevia.internal.hts.ws_ht.TEscalation;
import com.ibm.norbevia.internal.hts.ws_ht.TImport;
import com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification;
import com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments;
import com.ibm.norbevia.internal.hts.ws_ht.TPresentationElements;
import com.ibm.norbevia.internal.hts.ws_ht.TPresentationParameter;
import com.ibm.norbevia.internal.hts.ws_ht.TPresentationParameters;
import com.ibm.norbevia.internal.hts.ws_ht.TRendering;
import com.ibm.norbevia.internal.hts.ws_ht.TRenderings;
import com.ibm.norbevia.internal.hts.ws_ht.TTask;
import com.ibm.norbevia.internal.hts.ws_ht.TText;
import com.ibm.norbevia.internal.hts.ws_ht.TToPart;
import com.ibm.norbevia.internal.hts.ws_ht.TToParts;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.PurgeConstraintImpl;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.PurgeConstraintsDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.StateChangeImpl;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.StateChangesDocument;

import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.XmlObject;

/**
 * 
 * HTS SDK class that implements the Abstract Taskclass builder
 * 
 */
public class AbstractTaskclassBuilder {

	/**
	 * Always sets the list on the task class, even when renderings is null or has no elements, so
	 * any earlier rendering list is replaced by an empty one. It returns the same list instance it
	 * set.
	 */
	protected List<HTSRendering> addRenderings(TRenderings renderings, HTSTaskclass taskclass) throws HumanTaskServiceException {
		// Create each rendering and add it to the task class
		List<HTSRendering> list = new ArrayList<HTSRendering>();
		if (renderings != null && renderings.getRenderingArray() != null) {
			TRendering renderingArr[] = renderings.getRenderingArray();
			for (int i = 0; i < renderingArr.length; i++) {
				TRendering tRendering = renderingArr[i];
				HTSRendering rendering = makeRendering(tRendering, taskclass);
				list.add(rendering);
			}
		}
		// set the rendering hibernate pojo list to the task class hibernate pojo
		taskclass.setHtsRenderings(list);

		return list;
	}

	protected void addImports(HTSTaskclass taskclass, TImport[] imports) {
		// The null check sits in the loop condition, so a null array adds nothing. Each import is
		// passed to addImport one at a time rather than set as a replacement list.
		for (int i = 0; imports != null && i < imports.length; i++) {
			TImport anImport = imports[i];
			HTSImport importPojo = new HTSImport();
			importPojo.setId(GuidUtils.create());
			importPojo.setImportType(anImport.getImportType());
			importPojo.setLocation(anImport.getLocation());
			importPojo.setNamespace(anImport.getNamespace());
			taskclass.addImport(importPojo);
		}
	}

	/**
	 * tPresElems must not be null, because each of the four setters reads it directly.
	 */
	protected void setPresentationElements(HTSTaskclass taskclass, TPresentationElements tPresElems) {

		// prior to setting the task class presentation elements, the expression language must be set
		taskclass.setParamsExpressionLanguage("xpath_1.0");
		// Create and set the presentation names. Setting the names into the hibernate pojo will
		// also create the pojo
		setPENames(taskclass, tPresElems);

		// Create and set the presentation subjects. Setting the subjects into the hibernate pojo will
		// also create the pojo
		setPESubjects(taskclass, tPresElems);

		// Create and set the presentation descriptions. Setting the descriptions into the hibernate pojo will
		// also create the pojo
		setPEDescriptions(taskclass, tPresElems);

		// Create and set the presentation params. Setting the params into the hibernate pojo will
		// also create the pojo
		setPEParams(taskclass, tPresElems);

	}

	/**
	 * Leaves the task class's parameter list untouched when there is no parameters element or the
	 * array is empty; an earlier list is not cleared.
	 */
	protected void setPEParams(HTSTaskclass taskclass, TPresentationElements tPresElems) {
		TPresentationParameters presParams = tPresElems.getPresentationParameters();
		if (presParams != null) {
			TPresentationParameter paramsArray[] = presParams.getPresentationParameterArray();
			if (paramsArray != null && paramsArray.length > 0) {
				// we have some Params. For each one, create a new HTSPresentationElementsParams object and set it into the
				// HTS Taskclass pojo object
				List<HTSPresentationElementsParams> paramsList = new ArrayList<HTSPresentationElementsParams>();
				for (int i = 0; i < paramsArray.length; i++) {
					HTSPresentationElementsParams param = new HTSPresentationElementsParams();
					param.setId(GuidUtils.create());
					param.setName(paramsArray[i].getName());
					// Only the local part of the type QName is stored, so the namespace is
					// dropped: a type {ns}string is saved as "string". Each parameter must carry a
					// type, since getType() is dereferenced here.
					param.setType(paramsArray[i].getType().getLocalPart());
					param.setExpression(HTSSDKUtils.getText(paramsArray[i]));

					// Add the newly created pojo object to the list
					paramsList.add(param);
				}
				// Set the list of params pojos into the taskclass
				taskclass.setHtsPresentationElementsParams(paramsList);
			}

		}
	}

	/**
	 * An empty or missing description array leaves any existing description list on the task class
	 * unchanged.
	 */
	protected void setPEDescriptions(HTSTaskclass taskclass, TPresentationElements tPresElems) {
		TDescription descArray[] = tPresElems.getDescriptionArray();
		if (descArray != null && descArray.length > 0) {
			// we have some descriptions. For each one, create a new HTSPresentationElementsDesc object and set it into the
			// HTS Taskclass pojo object
			List<HTSPresentationElementsDesc> descList = new ArrayList<HTSPresentationElementsDesc>();
			for (int i = 0; i < descArray.length; i++) {
				HTSPresentationElementsDesc desc = new HTSPresentationElementsDesc();
				desc.setId(GuidUtils.create());
				desc.setLang(descArray[i].getLang());
				String content = descArray[i].getContentType();
				// A null or empty content type defaults to "text/plain", so a stored description
				// always has a content type.
				if (content == null || content.length() == 0)
					content = "text/plain";
				desc.setContentType(content);
				desc.setDescription(HTSSDKUtils.getText(descArray[i]));

				// Add the newly created pojo object to the list
				descList.add(desc);
			}
			// Set the list of desc pojos into the taskclass
			taskclass.setHtsPresentationElementsDescs(descList);
		}
	}

	/**
	 * As with names, no subjects means the task class's subject list is not touched. Each subject
	 * keeps its language and its text content.
	 */
	protected void setPESubjects(HTSTaskclass taskclass, TPresentationElements tPresElems) {
		// we have some subjects
		TText subjArray[] = tPresElems.getSubjectArray();
		if (subjArray != null && subjArray.length > 0) {
			// For each name create a new HTSPresentationElementsSubj object and set it into the taskclass pojo object
			List<HTSPresentationElementsSubj> subjList = new ArrayList<HTSPresentationElementsSubj>();
			for (int i = 0; i < subjArray.length; i++) {
				HTSPresentationElementsSubj subj = new HTSPresentationElementsSubj();
				subj.setId(GuidUtils.create());
				subj.setLang(subjArray[i].getLang());
				subj.setSubject(HTSSDKUtils.getText(subjArray[i]));
				// Add the newly created pojo object to the list
				subjList.add(subj);
			}
			// Set the list of subj pojos into the taskclass
			taskclass.setHtsPresentationElementsSubjs(subjList);
		}
	}

	/**
	 * Builds one name pojo per TText, keeping its language and its text content. An empty array
	 * leaves the names on the task class as they were.
	 */
	protected void setPENames(HTSTaskclass taskclass, TPresentationElements tPresElems) {
		// we have some names
		TText nameArray[] = tPresElems.getNameArray();
		if (nameArray != null && nameArray.length > 0) {
			// For each name create a new HTSPresentationElementsName object and set it into the taskclass pojo object
			List<HTSPresentationElementsName> namesList = new ArrayList<HTSPresentationElementsName>();
			for (int i = 0; i < nameArray.length; i++) {
				HTSPresentationElementsName name = new HTSPresentationElementsName();
				name.setId(GuidUtils.create());
				name.setLang(nameArray[i].getLang());
				name.setName(HTSSDKUtils.getText(nameArray[i]));
				// Add the newly created pojo object to the list
				namesList.add(name);
			}
			// Set the list of name pojos into the taskclass
			taskclass.setHtsPresentationElementsNames(namesList);
		}
	}

	/**
	 * A URI takes precedence over an inline value: the value is read only when getRenderingUri
	 * returns null. If both are null, the rendering gets a type but no content.
	 */
	protected HTSRendering makeRendering(TRendering tRendering, HTSTaskclass taskclass) throws HumanTaskServiceException {
		HTSRendering rendering = new HTSRendering();
		rendering.setId(GuidUtils.create());
		try {
			String uri = HTSSDKUtils.getRenderingUri(tRendering);
			if (uri == null) {
				String value = HTSSDKUtils.getRenderingValue(tRendering);
				if (value != null) {
					rendering.setRenderValue(value);
				}
			} else {
				// The URI is trimmed, so surrounding whitespace from the XML text is not stored.
				rendering.setRenderUri(uri.trim());
			}
			// The full type QName is stored, and its namespace and prefix are also stored in their
			// own fields.
			rendering.setTypeQName(tRendering.getType());
			rendering.setTypeNamespace(tRendering.getType().getNamespaceURI());
			rendering.setTypePrefix(tRendering.getType().getPrefix());
		} catch (Exception ex) {
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_MISSING_URI, new Object[] { taskclass.getName() }, ex);
		}
		return rendering;
	}

	protected void addDeadlines(HTSTaskclass taskClass, TDeadlines deadlines) throws HumanTaskServiceException {
		// A missing deadlines element adds nothing.
		if (deadlines == null)
			return;

		TDeadline[] completionDeadlines = deadlines.getCompletionDeadlineArray();
		// Completion deadlines are added before start deadlines, so the task class receives them
		// in that order.
		addDeadlines(taskClass, completionDeadlines, HTSDeadline.DEADLINE_TYPE.COMPLETE);
		TDeadline[] startDeadlines = deadlines.getStartDeadlineArray();
		addDeadlines(taskClass, startDeadlines, HTSDeadline.DEADLINE_TYPE.START);

	}

	/**
	 * The deadline type is stored as the enum constant name, for example "COMPLETE" or "START".
	 */
	protected void addDeadlines(HTSTaskclass taskClass, TDeadline deadlines[], HTSDeadline.DEADLINE_TYPE deadlineType) throws HumanTaskServiceException {
		for (int i = 0; deadlines != null && i < deadlines.length; i++) {
			HTSDeadline deadline = new HTSDeadline();
			deadline.setId(GuidUtils.create());
			deadline.setHtsDeadlinetype(deadlineType.name());

			// Until/for. only 1 can exist
			if (deadlines[i].getFor() != null)
				deadline.setTimeForExpression(HTSSDKUtils.getText(deadlines[i].getFor()));
			else if (deadlines[i].getUntil() != null)
				deadline.setTimeUntilExpression(HTSSDKUtils.getText(deadlines[i].getUntil()));

			// The escalation array must not be null; makeEscalations indexes it without a check,
			// so a deadline with no escalations needs an empty array.
			List<HTSEscalation> deadlineEscalations = makeEscalations(deadlines[i].getEscalationArray(), deadline);
			deadline.setEscalations(deadlineEscalations);

			taskClass.addHTSDeadline(deadline);
		}
	}

	/**
	 * Builds one escalation per TEscalation from its condition text and optional local
	 * notification. The returned list keeps the input order.
	 */
	protected List<HTSEscalation> makeEscalations(TEscalation escalations[], HTSDeadline deadLine) throws HumanTaskServiceException {

		List<HTSEscalation> escalationPojos = new ArrayList<HTSEscalation>();
		for (int i = 0; i < escalations.length; i++) {
			String conditionExpression = HTSSDKUtils.getText(escalations[i].getCondition());
			TLocalNotification notification = escalations[i].getLocalNotification();
			HTSEscalation escalationPojo = makeEscalation(conditionExpression, notification);
			escalationPojos.add(escalationPojo);
		}
		return escalationPojos;
	}

	/**
	 * conditionExpression must not be null, because it is trimmed. With no notification, the
	 * escalation carries only the trimmed condition.
	 */
	protected HTSEscalation makeEscalation(String conditionExpression, TLocalNotification notification) throws HumanTaskServiceException {
		HTSEscalation escalationPojo = new HTSEscalation();
		escalationPojo.setId(GuidUtils.create());

		// There must be a condition attribute
		escalationPojo.setConditionExpression(conditionExpression.trim());

		if (notification != null) {
			// The notification reference QName is stored in its string form.
			String localNotificationQNameReference = notification.getReference().toString();
			HTSLocalNotification localNotification = new HTSLocalNotification();
			localNotification.setLocalNotification(localNotificationQNameReference);
			localNotification.setId(GuidUtils.create());

			escalationPojo.setHtsLocalNotification(localNotification);

			// Human roles go on after the local notification is attached, because
			// addEscalationHumanRoles adds them through getHtsLocalNotification().
			addEscalationHumanRoles(escalationPojo, notification.getPeopleAssignments());
		}

		return escalationPojo;
	}

	/**
	 * The single people-assignments element is wrapped in a one-element array for the converter.
	 * Each role it returns gets a new id and is added to the escalation's local notification,
	 * which must already be set.
	 */
	protected void addEscalationHumanRoles(HTSEscalation escalationPojo, TPeopleAssignments peopleAssignments) throws HumanTaskServiceException {
		EscalationHumanRoleOrganizationalEntityConverter humanRoleConverter = new EscalationHumanRoleOrganizationalEntityConverter(null);
		List<HTSEscalationHumanRole> stateChangeHumanRoles = humanRoleConverter.processPeopleAssignments(new TPeopleAssignments[] { peopleAssignments });
		for (HTSEscalationHumanRole hTSEscalationHumanRole : stateChangeHumanRoles) {
			hTSEscalationHumanRole.setId(GuidUtils.create());
			escalationPojo.getHtsLocalNotification().addHTSEscalationHumanRole(hTSEscalationHumanRole);
		}

	}

	/**
	 * Like the human roles, to-parts go onto the escalation's local notification, so it must be
	 * set first. Each to-part stores its name and its text as the expression.
	 */
	protected void addEscalationToParts(HTSEscalation escalationPojo, TToParts stateChangeToParts) {
		for (int i = 0; i < stateChangeToParts.sizeOfToPartArray(); i++) {
			TToPart toPart = stateChangeToParts.getToPartArray(i);
			String name = toPart.getName();
			String toPartExpression = HTSSDKUtils.getText(toPart);
			HTSEscalationToPart toPartPojo = new HTSEscalationToPart();
			toPartPojo.setId(GuidUtils.create());
			toPartPojo.setExpression(toPartExpression);
			toPartPojo.setName(name);
			escalationPojo.getHtsLocalNotification().addHTSEscalationToPart(toPartPojo);
		}

	}

	/**
	 * Every TASK_SUBSCRIPTIONS constant is looked up by its getSubscription() string, but the
	 * stored type is the constant's toString(). The list is always replaced, and it is empty when
	 * no subscription is found.
	 */
	protected void addTaskSubscriptions(XmlObject task, HTSTaskclass taskclass) throws HumanTaskServiceException {
		HTSTaskSubscription.TASK_SUBSCRIPTIONS[] types = HTSTaskSubscription.TASK_SUBSCRIPTIONS.values();
		List<HTSTaskSubscription> taskSubscriptions = new ArrayList<HTSTaskSubscription>();
		for (int i = 0; i < types.length; i++) {
			String type = types[i].getSubscription();
			String subscriptionExpression = HTSSDKUtils.getTaskSubscriptions(task, type);
			if (subscriptionExpression != null) {
				HTSTaskSubscription htsSubscription = new HTSTaskSubscription();
				htsSubscription.setId(GuidUtils.create());
				htsSubscription.setSubscriptionExpression(subscriptionExpression);
				htsSubscription.setType(types[i].toString());
				taskSubscriptions.add(htsSubscription);
			}
		}
		taskclass.setTaskSubscriptions(taskSubscriptions);
	}

	/**
	 * The icon path is set only when one is found, so an earlier value survives otherwise.
	 */
	protected void addTaskIcon(TTask task, HTSTaskclass taskclass) throws HumanTaskServiceException {
		String taskIConXPath = HTSSDKUtils.getTaskIconPath(task);
		if (taskIConXPath != null) {
			taskclass.setTaskIconPath(taskIConXPath);
		}
	}

	/**
	 * The version id is set only when present; otherwise the task class keeps whatever version it
	 * already has.
	 */
	protected void addTaskclassVersion(XmlObject task, HTSTaskclass taskclass) throws HumanTaskServiceException {
		String versionId = HTSSDKUtils.getTaskclassVersionId(task);
		if (versionId != null) {
			taskclass.setVersionId(versionId);
		}
	}

	/**
	 * Each state change becomes a task-class escalation through makeEscalation, in the same way as
	 * deadline escalations.
	 */
	protected void addEscalations(HTSTaskclass taskClass, StateChangesDocument stateChanges) throws HumanTaskServiceException {
		if (stateChanges == null || stateChanges.getStateChanges() == null)
			return;

		StateChangeImpl stateChangeArray[] = stateChanges.getStateChanges().getStateChangeArray();
		String expressionLanguage = null;
		for (int i = 0; i < stateChangeArray.length; i++) {
			String conditionExpression = HTSSDKUtils.getText(stateChangeArray[i].getCondition());
			TLocalNotification notification = stateChangeArray[i].getLocalNotification();
			HTSEscalation escalationPojo = makeEscalation(conditionExpression, notification);
			if (escalationPojo != null) {
				taskClass.addHTSEscalation(escalationPojo);
			}
			// The first non-null condition language wins; later state changes cannot replace it.
			if (expressionLanguage == null) {
				expressionLanguage = stateChangeArray[i].getCondition().getExpressionLanguage();
			}
		}
		// This applies only when the task class has no language yet, so it never overrides one set
		// earlier, such as the value from setPresentationElements.
		if (expressionLanguage != null && taskClass.getParamsExpressionLanguage() == null) {
			taskClass.setParamsExpressionLanguage(expressionLanguage);
		}

	}

	protected void addPurgeConstraint(HTSTaskclass htsTaskclass, PurgeConstraintsDocument purgeConstraints) throws HumanTaskServiceException {
		if (purgeConstraints == null || purgeConstraints.getPurgeConstraints() == null)
			return;

		PurgeConstraintImpl purgeConstraintArray[] = purgeConstraints.getPurgeConstraints().getPurgeConstraintArray();
		for (int i = 0; i < purgeConstraintArray.length; i++) {
			HTSTaskPurgeConstraint htsTaskPurgeConstraint = new HTSTaskPurgeConstraint();
			htsTaskPurgeConstraint.setId(GuidUtils.create());
			htsTaskPurgeConstraint.setPurgeConstraintClass(purgeConstraintArray[i].getPurgeConstraintClass());
			// The constraint value is stored as the XML text serialization of its element, not as
			// parsed content.
			htsTaskPurgeConstraint.setPurgeConstraintValue(purgeConstraintArray[i].getPurgeConstraintValue().xmlText());
			htsTaskclass.addHTSTaskPurgeConstraints(htsTaskPurgeConstraint);
		}

	}

	protected void addFolders(TTask task, HTSTaskclass taskclass) throws HumanTaskServiceException {
		// The folderAction child is kept as a raw XML string, and only when both the child and its
		// serialization exist.
		XmlObject xmlObj = HTSSDKUtils.getXmlObjectChild(task, "folderAction");
		if (xmlObj != null) {
			String folders = HTSSDKUtils.getXML(xmlObj);
			if (folders != null) {
				taskclass.setFolders(folders);
			}
		}

	}

	protected void addExpirationTime(TTask task, HTSTaskclass taskclass) throws HumanTaskServiceException {
		// The time is stored as the element's text, with no parsing or validation here; the
		// activation time and priority below are handled the same way.
		String expirationTime = HTSSDKUtils.getTextOfChild(task, "expirationTime");
		if (expirationTime != null) {
			taskclass.setExpirationTime(expirationTime);
		}

	}

	protected void addActivationTime(TTask task, HTSTaskclass taskclass) throws HumanTaskServiceException {
		String activationTime = HTSSDKUtils.getTextOfChild(task, "activationTime");
		if (activationTime != null) {
			taskclass.setActivationTime(activationTime);
		}

	}

	protected void addPriority(TTask task, HTSTaskclass taskclass) throws HumanTaskServiceException {
		String priority = HTSSDKUtils.getTextOfChild(task, "priority");
		if (priority != null) {
			taskclass.setPriority(priority);
		}

	}

	protected void addPeopleAssignments(TTask task, HTSTaskclass taskclass) throws HumanTaskServiceException {
		// The people assignments are stored as serialized XML on the task class, apart from the
		// escalation role conversion used elsewhere.
		XmlObject xmlObj = HTSSDKUtils.getXmlObjectChild(task, "peopleAssignments");
		if (xmlObj != null) {
			String peopleAssignments = HTSSDKUtils.getXML(xmlObj);
			if (peopleAssignments != null) {
				taskclass.setPeopleAssignments(peopleAssignments);
			}
		}

	}

}
