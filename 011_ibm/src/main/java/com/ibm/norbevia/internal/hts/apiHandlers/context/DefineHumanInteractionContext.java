package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskclass;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.util.dao.builder.NotificationTaskclassBuilder;
import com.ibm.norbevia.internal.hts.util.dao.builder.TaskclassBuilder;
import com.ibm.norbevia.internal.hts.ws_ht.HumanInteractionsDocument;
import com.ibm.norbevia.internal.hts.ws_ht.TImport;
import com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup;
import com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups;
import com.ibm.norbevia.internal.hts.ws_ht.TNotifications;
import com.ibm.norbevia.internal.hts.ws_ht.TTasks;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * Context class for defineHumanInteraction operation.
 */
public class DefineHumanInteractionContext extends AbstractContext
{
	/**
	 * Parsed request document; the task, notification and people-group fields below are all taken
	 * from it once in the constructor.
	 */
	private HumanInteractionsDocument m_humanInteractions;
	private TTasks m_tasks;
	private TNotifications m_notifications;
	private TLogicalPeopleGroups m_logicalPeopleGroups;
	/**
	 * Namespace URI for every QName built by makeQName; it is null when the document declares no
	 * target namespace.
	 */
	private String m_targetNameSpace;
	private boolean m_setCallPersistHandler;
	/**
	 * Filled only through setTaskclassVersion, one entry per call, so the position in this list is
	 * the order of those calls.
	 */
	private List<String> m_taskclassVersionIdList;
	
	/**
	 * Constructor
	 * @param requestEnvelope
	 * @throws HumanTaskServiceException
	 */
	public DefineHumanInteractionContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
	{
		super(requestEnvelope);
		
		// Any parse failure, including runtime errors, is rethrown as a general service error, so
		// callers see one exception type.
		try
		{
			// The operation element is serialized to XML and parsed again, so later reads see a
			// separate parsed copy of the request.
			m_humanInteractions = HumanInteractionsDocument.Factory.parse(super.getOperation().asXML());			
			m_tasks = m_humanInteractions.getHumanInteractions().getTasks();
			m_notifications = m_humanInteractions.getHumanInteractions().getNotifications();
			m_logicalPeopleGroups = m_humanInteractions.getHumanInteractions().getLogicalPeopleGroups();
			m_targetNameSpace = m_humanInteractions.getHumanInteractions().getTargetNamespace();
			
			// Created last, so a failed parse leaves no usable context; the constructor throws
			// instead.
			m_taskclassVersionIdList = new ArrayList<String>();
		}
		catch(Throwable e)
		{
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_GENERAL_ERROR, e);
		}
	}
	
	/**
	 * Get the number of Task defined in the DefineHumanInteraction Operation
	 * @return		Number of Tasks
	 */
	public int getTaskCount()
	{
		int count = 0;
		// Tasks are optional in the document; when they are absent the count is 0 rather than an
		// error.
		if (m_tasks != null)
			count = m_tasks.sizeOfTaskArray();
		
		return count;
	}
	
	/**
	 * Get the number of Notifications defined in the DefineHumanInteraction Operation
	 * @return		Number of Notifications
	 */
	public int getNotificationCount()
	{
		int count = 0;
		
		if (m_notifications != null)
			count = m_notifications.sizeOfNotificationArray();
		
		return count;
	}

	/* (non-Javadoc)
	 * @see com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractContext#getTaskId()
	 */
	@Override
	public String getTaskId()
	{
		return null;
	}

	/**
	 * Get the QName contained in the Task definition
	 * @param index		index of the Task in the XML document
	 * @return			QName
	 */
	public QName getTaskQName(int index)
	{
		QName name = null;
		// Bounds check: index 2 needs at least 3 tasks. An out-of-range index or missing tasks
		// gives null rather than an exception. A negative index is not guarded.
		if (m_tasks != null && m_tasks.sizeOfTaskArray() >= (index + 1))
			name = makeQName(m_tasks.getTaskArray(index).getName());
		
		return name;
	}

	/**
	 * Get the version of the Task Definition 
	 * @param index		index of the Task in the XML document
	 * @return			version string
	 */
	public String getTaskVersion(int index)
	{
		String versionId = null;
		if (m_tasks != null && m_tasks.sizeOfTaskArray() >= (index + 1))
		{
			// A failed version lookup is swallowed, so null means either no such task or a lookup
			// error.
			try {
				// The version lookup works on a copy of the task document, not on the original.
				versionId = HTSSDKUtils.getTaskclassVersionId(m_tasks.getTaskArray(index).copy());
			} catch (HumanTaskServiceException e) {}
		}
		
		return versionId;
	}

	/**
	 * Get the version of the Notification Definition 
	 * @param index		index of the Notification in the XML document
	 * @return			version string
	 */
	public String getNotificationVersion(int index)
	{
		String versionId = null;
		if (m_notifications != null && m_notifications.sizeOfNotificationArray() >= (index + 1))
		{
			try {
				versionId = HTSSDKUtils.getTaskclassVersionId(m_notifications.getNotificationArray(index).copy());
			} catch (HumanTaskServiceException e) {}
		}
		
		return versionId;
	}

	/**
	 * Get the QName contained in the Notification definitions
	 * @param index		index of the Notification in the XML document
	 * @return			QName
	 */
	public QName getNotificationQName(int index)
	{
		QName name = null;
		// Same bounds rule as for tasks: an out-of-range index gives null.
		if (m_notifications != null && m_notifications.sizeOfNotificationArray() >= (index + 1))
			name = makeQName(m_notifications.getNotificationArray(index).getName());
		
		return name;
	}
	
	/**
	 * Creates a QName from local name argument
	 * <br>uses target namespace as namespace URI argument 
	 * @param name		The local name
	 * @return QName	The QName
	 */
	private QName makeQName(String name)
	{
		return new QName(m_targetNameSpace, name);
	}
	
	/**
	 * Constructs a new HTSTaskclass object for the Task at index in the XML document
	 * @param index			Index in the XML document
	 * @return	new HTSTaskclass object
	 * @throws HumanTaskServiceException
	 */
	public HTSTaskclass makeTaskClass(int index) throws HumanTaskServiceException
	{
		HTSTaskclass tClass = null;
		// Imports are read even when the index is out of range, which then returns null.
		TImport[] imp = m_humanInteractions.getHumanInteractions().getImportArray();
		
		// Both the builder and the QName get the same task element at this index.
		if (m_tasks != null && m_tasks.sizeOfTaskArray() >= (index + 1))
			tClass = new TaskclassBuilder().makeTaskclass(m_tasks.getTaskArray(index), imp, makeQName(m_tasks.getTaskArray(index).getName()));
		
		return tClass;
	}
		
	/**
	 * Constructs a new HTSTaskclass object for the Notification at index in the XML document
	 * @param index			Index in the XML document
	 * @return	new HTSTaskclass object
	 * @throws HumanTaskServiceException
	 */
	public HTSTaskclass makeNotificationClass(int index) throws HumanTaskServiceException
	{
		HTSTaskclass tClass = null;
		TImport[] imp = m_humanInteractions.getHumanInteractions().getImportArray();
		
		if (m_notifications != null && m_notifications.sizeOfNotificationArray() >= (index + 1))
			tClass = new NotificationTaskclassBuilder().makeTaskclass(m_notifications.getNotificationArray(index), imp, makeQName(m_notifications.getNotificationArray(index).getName()));
		
		return tClass;
	}
	
	/**
	 * Returns the TLogicalPeopleGroup array contained in the DefineHumanInteractions document
	 * @return	TLogicalPeopleGroup[]
	 * @throws HumanTaskServiceException
	 */
	public TLogicalPeopleGroup[] getLogicalPeopleGroupArray() throws HumanTaskServiceException
	{
		// Never returns null; the result is an empty array when the document has no
		// logicalPeopleGroups element.
		TLogicalPeopleGroup[] result = new TLogicalPeopleGroup[0];
		if (m_logicalPeopleGroups != null)
		{						
			result = m_logicalPeopleGroups.getLogicalPeopleGroupArray();
		}
		return result;
	}
	
	/**
	 * Returns true if the DefinitionHumanInteraction Operation is going to call
	 * the configured persist handler
	 * @return	true if persist handler will be called<br>false otherwise
	 */
	public boolean isCallPersistHandler() {
		return m_setCallPersistHandler;
	}

	/**
	 * Sets the flag that determines if the DefinitionHumanInteraction Operation
	 * will call the configured persist handler
	 * @param setCallPersistHandler		set to true if persist handler will be called
	 * <br> false otherwise
	 */
	public void setCallPersistHandler(boolean setCallPersistHandler) {
		this.m_setCallPersistHandler = setCallPersistHandler;
	}

	/**
	 * Get the Taskclass version information for the PersistHandler.
	 * @param index The index of the taskclass version.
	 * @return The taskclass version
	 */
	public String getTaskclassVersion(int index) {
		
		// Throws IndexOutOfBoundsException unless setTaskclassVersion was called at least index+1
		// times.
		return m_taskclassVersionIdList.get(index);
	}

	/**
	 * Set the Taskclass version information for the PersistHandler.
	 * A null version is stored as an empty string so the list can be accessed by index.
	 * @param taskclassVersionId The taskclass version id.
	 */
	public void setTaskclassVersion(String taskclassVersionId) {
		
		// Null becomes an empty string, so each call adds exactly one entry and later indexes stay
		// aligned.
		if (taskclassVersionId == null) taskclassVersionId = new String();			
		m_taskclassVersionIdList.add(taskclassVersionId);
	}

}
