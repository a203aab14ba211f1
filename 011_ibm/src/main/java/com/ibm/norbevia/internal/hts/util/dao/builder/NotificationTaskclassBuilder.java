package com.ibm.norbevia.internal.hts.util.dao.builder;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskclass;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.GuidUtils;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.ws_ht.TImport;
import com.ibm.norbevia.internal.hts.ws_ht.TNotification;
import com.ibm.norbevia.internal.hts.ws_ht.TNotificationInterface;
import com.ibm.norbevia.internal.hts.ws_ht.TPresentationElements;

import javax.xml.namespace.QName;

public class NotificationTaskclassBuilder extends AbstractTaskclassBuilder
{
	/**
	 * Builds a task class for a notification definition, using a new GUID and the unique name as
	 * its identity. The task type is fixed to NOTIFICATION.
	 */
	public HTSTaskclass makeTaskclass(TNotification task, TImport[] anImport, QName uniqueName)
			throws HumanTaskServiceException {
		HTSTaskclass taskclass = new HTSTaskclass();

		TNotificationInterface taskInterface = task.getInterface();

		taskclass.setId(GuidUtils.create());
		taskclass.setName(uniqueName.toString());
		// The port type is stored in QName string form, which includes the namespace in braces
		// when one is present.
		String portType = taskInterface.getPortType().toString();
		String operation = taskInterface.getOperation();
		taskclass.setPortType(portType);
		taskclass.setOperation(operation);

		// add renderings
		addRenderings(task.getRenderings(), taskclass);

		// add imports
		addImports(taskclass, anImport);

		// set the presentation elements
		TPresentationElements tPresElems = task.getPresentationElements();
		setPresentationElements(taskclass, tPresElems);

		// set the type on taskclass
		taskclass.setTaskType(HTSTask.TYPE.NOTIFICATION.getType());

		// Set the task icon path for this taskclass.
		String taskIConXPath = HTSSDKUtils.getTaskIconPath(task);
		// The icon path is stored as an XPath and evaluated per task later; when it is absent the
		// field stays unset.
		if (taskIConXPath != null) {
			// Set it on the taskclass
			taskclass.setTaskIconPath(taskIConXPath);
		}

		// Add the escalations to the taskclass
		addEscalations(taskclass, HTSSDKUtils.getStateChanges(task));

		// Set the Notification deadlines into the taskclass.
		addDeadlines(taskclass, HTSSDKUtils.getNotificationDeadlines(task));

		// The version and subscriptions are added last, after the rest of the task class has been
		// filled in.
		addTaskclassVersion(task, taskclass);

		//Add the task subscription.
		addTaskSubscriptions(task, taskclass);
		
		return taskclass;
	}

}
