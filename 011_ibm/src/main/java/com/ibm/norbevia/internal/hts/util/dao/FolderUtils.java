/*
 * Maps between the API FolderAction and stored HTSFolder objects on tasks. getFolders handles the
 * private folder requests, then the public ones, and for each task makeFolder reuses the folder
 * the task already has with that name and user or creates and attaches a new one. getFolderAction
 * goes the other way but reports public folders only. A custom folder name also places the task in
 * the same user's INBOX folder.
 */
package com.ibm.norbevia.internal.hts.util.dao;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSFolder;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.cam.UserUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderAction;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder;

import java.util.ArrayList;
import java.util.List;

public class FolderUtils 
{
	/**
	 * Returns null rather than an empty FolderAction when the list holds no public folder; private
	 * folders are never included.
	 */
	public static FolderAction getFolderAction(List<HTSFolder> folders)
	{
		FolderAction fa = FolderAction.Factory.newInstance();
		
		for (HTSFolder folder : folders) 
		{
			if (HTSFolder.TYPE.PUBLIC.getType().equals( folder.getFolderType() ))
			{
				PublicFolder pubFolder = fa.addNewPublicFolder();
				pubFolder.setName( folder.getFolderName() );
			}
		}
		
		return fa.sizeOfPublicFolderArray() > 0 ? fa : null;
	}

	public static List<HTSFolder> getFolders( FolderAction folderAction, HTSTaskUser creator, HTSTask task)
	throws HumanTaskServiceException
	{
			List<HTSTask> tasks = new ArrayList<HTSTask>();
			tasks.add(task);
			return getFolders(folderAction, creator, tasks);
	}
	/**
	 * All private folders come first, then the public ones, each group in request order. The same
	 * folder can appear more than once if it is requested twice.
	 */
	public static List<HTSFolder> getFolders( FolderAction folderAction, HTSTaskUser creator, List<HTSTask> taskList)
	throws HumanTaskServiceException
	{
		List<HTSFolder> htsFolders = new ArrayList<HTSFolder>();

		PrivateFolder[] privates = folderAction.getPrivateFolderArray();
		for (int j = 0; j < privates.length; j++) 
		{
			List<HTSFolder> folders =  getPrivateFolders(privates[j].getName(), privates[j].getUserArray(), creator, taskList);
			htsFolders.addAll(folders);
		}
			
		PublicFolder[] publics = folderAction.getPublicFolderArray();
		for (int j = 0; j < publics.length; j++) 
		{
			// Public folders have no user, so they are looked up and created with a null user.
			htsFolders.addAll(getHtsFolders(publics[j].getName(), HTSFolder.TYPE.PUBLIC, null, taskList));			
		}
		
		
		
		return htsFolders;
	}

	private static List<HTSFolder> getPrivateFolders( String name, String[] users, HTSTaskUser creator, List<HTSTask> taskList)
	throws HumanTaskServiceException
	{
		List<HTSFolder> htsFolders = new ArrayList<HTSFolder>();

		// With no users listed, the folder belongs to the creator. Otherwise each named user,
		// found through UserUtils, gets a private folder of that name.
		if (users == null || users.length == 0)
			htsFolders.addAll(getHtsFolders( name, HTSFolder.TYPE.PRIVATE, creator, taskList));
		
		for (int i = 0; i < users.length; i++) {
			HTSTaskUser user = UserUtils.instance().findUser( users[i] );
			htsFolders.addAll(getHtsFolders( name, HTSFolder.TYPE.PRIVATE, user, taskList));
		}
		
		return htsFolders;
	}
	
	private static List<HTSFolder> getHtsFolders(String name, HTSFolder.TYPE type, HTSTaskUser user, List<HTSTask> taskList)
	throws HumanTaskServiceException
	{
		List<HTSFolder> folders = new ArrayList<HTSFolder>();
		// For each task, the INBOX entry, when one is added, comes before the named folder.
		for( HTSTask task : taskList ) {
			checkForCustomFolder( folders, name, type, user, task );
			folders.add(makeFolder(name, type, user, task));
		}
		return folders;
	}
	
	private static void checkForCustomFolder(List<HTSFolder> folders, String name,
			HTSFolder.TYPE type, HTSTaskUser user, HTSTask task) {
		// A non-empty name that is not a UI folder counts as custom. "Projects" adds INBOX for the
		// same user, while "inbox" in any case does not.
		if ( null != name && name.length() > 0 && !isUIFolder( name ) ) {

			HTSFolder folder = makeFolder( HTSFolder.UI_FOLDERS.INBOX.name(),
					HTSFolder.TYPE.PRIVATE, user, task);
			folders.add(folder);
		}

	}

	private static boolean isUIFolder( String name ) {
		boolean isUIFolder = false;
		HTSFolder.UI_FOLDERS[] values = HTSFolder.UI_FOLDERS.values();
		// The comparison ignores case, and the loop stops at the first match.
		for( int i = 0; i < values.length && !isUIFolder; i++ ) {
			isUIFolder = name.equalsIgnoreCase( values[i].name() );
		}
		return isUIFolder;
	}
	
	public static HTSFolder makeFolder(String name, HTSFolder.TYPE type, HTSTaskUser user, HTSTask task)
	{
		// Looking up by name and user stops a task from getting two folders with the same name and
		// user; a new folder is attached only when none matches.
		HTSFolder folder = task.getFolderByNameAndUser( name, user );
		if ( folder == null ) {
			folder = new HTSFolder();
			folder.setFolderName( name );
			folder.setFolderType( type.name() );
			folder.setHtsTaskuser( user );
			task.addFolder( folder );
		}
	
		return folder;
	}
}
