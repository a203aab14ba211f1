/*
 * Parses an assign-folder-to-tasks request in the constructor and turns its folder actions into
 * folder records for either the add or the remove direction. Handlers register the affected tasks
 * through setTaskList or addTask. That shared list, as it stands when the folders are requested,
 * is passed to the folder lookup for every matching action. Task ids arrive as a list, which is
 * why getTaskId returns null.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSFolder;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.util.dao.FolderUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderAction;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderUpdateAction;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.TaskIdList;

import java.util.ArrayList;
import java.util.List;

public class AssignFolderToTaskContext extends AbstractContext 
{
	private AssignFolderToTasksDocument.AssignFolderToTasks m_assignfolderToTasks; 
	/**
	 * Starts empty rather than null, so addTask works without a prior setTaskList. setTaskList
	 * replaces the reference rather than copying into it.
	 */
	private List<HTSTask> taskList = new ArrayList<HTSTask>();

	public AssignFolderToTaskContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException 
	{
		super(requestEnvelope);
		try {
			AssignFolderToTasksDocument assignFolderDoc = (AssignFolderToTasksDocument) HTSSDKUtils
					.unMarshallElement(super.getOperation());
			m_assignfolderToTasks = assignFolderDoc.getAssignFolderToTasks();
		} catch (Exception e) {
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_GENERAL_ERROR, e);
		}
	}

	public List<HTSFolder> getAddFolders() throws HumanTaskServiceException 
	{
		return getFolders(FolderUpdateAction.ADD);
	}

	public List<HTSFolder> getRemoveFolders() throws HumanTaskServiceException
	{
		return getFolders(FolderUpdateAction.REMOVE);
	}

	private List<HTSFolder> getFolders(FolderUpdateAction.Enum action) throws HumanTaskServiceException 
	{
		List<HTSFolder> htsFolders = new ArrayList<HTSFolder>();

		FolderAction[] folderActions = m_assignfolderToTasks.getFolderActionArray();
		for (int i = 0; i < folderActions.length; i++) 
		{
			// Under ADD a null entry is accepted as well as an ADD entry. Otherwise an entry
			// matches when its own action equals the requested one, so a REMOVE entry feeds only
			// getRemoveFolders.
			if ((folderActions[i] == null && action.equals(FolderUpdateAction.ADD)) ||
				(action.equals(folderActions[i].getAction()))) 
			{
				// Results from each matching entry are appended in array order, and this code does
				// not remove duplicates across entries.
				List<HTSFolder> folders = FolderUtils.getFolders(folderActions[i],this.getUsTaskUser(),taskList);
				htsFolders.addAll(folders);
			}
		}
		return htsFolders;
	}

	@Override
	public String getTaskId() {
		return null;
	}

	public TaskIdList getTaskIds() {
		return m_assignfolderToTasks.getTaskIds();
	}

	public void setTaskList(List<HTSTask> taskList) 
	{
		this.taskList = taskList;
	}

	public void addTask(HTSTask task) 
	{
		taskList.add(task);
	}

}
