/*
 * Lists the folders from a GetFoldersListContext as public folders in a GetFoldersListResponse.
 * Each folder gets one PublicFolder, in list order, named with the folder's name. Folders whose
 * name equals the name of the INBOX or ARCHIVE enum constant are left out. The document is set as
 * the API response, and the context goes to the next handler.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.APIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.GetFoldersListContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSFolder;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetFoldersListResponseDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder;

import java.util.Iterator;
import java.util.List;

public class GetFoldersListResponseHandler extends APIHandler
{
	@Override
	public void handleRequestImpl(final IAbstractContext context)
			throws HumanTaskServiceException {
		GetFoldersListContext acontext = (GetFoldersListContext) context;
		GetFoldersListResponseDocument response = 
			 GetFoldersListResponseDocument.Factory.newInstance();
		GetFoldersListResponseDocument.GetFoldersListResponse getFolderList = response.addNewGetFoldersListResponse();
		
		// getFolderList must return a non-null list, or iterator() throws NullPointerException.
		List<HTSFolder> folderlist = acontext.getFolderList();
		Iterator<HTSFolder> iterator = folderlist.iterator();
		while (iterator.hasNext())
		{
			HTSFolder htsFolder = iterator.next();
			HTSFolder.UI_FOLDERS.values();
			// the inbox and archive folders are not listed as public folders
			if(!(HTSFolder.UI_FOLDERS.INBOX.name()).equals(htsFolder.getFolderName()) && !(HTSFolder.UI_FOLDERS.ARCHIVE.name()).equals(htsFolder.getFolderName()))
			{
				// addNewPublicFolder appends, so the output keeps the order of the input list
				// minus the skipped folders.
				PublicFolder pf = getFolderList.addNewPublicFolder();
				pf.setName(htsFolder.getFolderName());				
			}
		}
        acontext.setAPIResponseObject(response);
        handleNextRequest(context);
	}
}
