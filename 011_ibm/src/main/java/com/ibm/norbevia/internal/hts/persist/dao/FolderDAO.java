package com.ibm.norbevia.internal.hts.persist.dao;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSFolder;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;

import java.util.List;

public interface FolderDAO extends GenericDAO<HTSFolder, String> {
	
	
	/**
	 * Looks folders up by user name, while findFoldersByUser takes a user entity.
	 */
	public List<HTSFolder>findByUserName (String username);
	public List<HTSFolder>findFoldersByUser (HTSTaskUser user);
	
	/**
	 * The folder is given as a UI_FOLDERS constant rather than a folder entity.
	 */
	public List<HTSTask> findTasksInFolder(HTSFolder.UI_FOLDERS uiFolder);
	public List<HTSFolder> findFolder(String name, String owner, String type);
	public List<HTSTask> findTasksInFolderByUser(HTSFolder.UI_FOLDERS uiFolder, HTSTaskUser user);
	/**
	 * Finds all folders the task is related to by either direct relationship 
	 * (user folders) or task type/state/producer/owner (system folders).
	 * @param task 
	 * @return List of folders the task is associated to.
	 */
	
	public List<HTSFolder>findAllFoldersOfTask(HTSTask task);
	
	/**
	 * returns a criteria 
	 */
	
	
	public Criteria buildCriteria();
	
	
	
	
}
