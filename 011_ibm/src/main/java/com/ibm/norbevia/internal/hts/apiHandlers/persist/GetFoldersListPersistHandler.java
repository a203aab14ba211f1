/*
 * Loads the folders of the context's task user through the folder DAO and stores that list on the
 * context. This is done only while no persisted task is set on the context. In both cases the
 * request then continues to the next handler.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.APIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.IAPIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.GetFoldersListContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSFolder;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;

import java.util.List;

/**
 * 
 * 
 * This handler retrieves the user's folders from persistence layer
 * 
 * 
 * 
 */

public class GetFoldersListPersistHandler extends APIHandler implements IAPIHandler 
{
    public GetFoldersListPersistHandler() {
	
	}

	@Override
	public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException
    {
    	GetFoldersListContext context = (GetFoldersListContext)aContext;
	
		// When a persisted task is already present, the folder list is left as it was.
		if ( aContext.getPersistedTask() == null) {//Not yet been persisted
		    List<HTSFolder>  foldersList = null;
		    
		    try
		    {
		        foldersList = DAOFactory.getFactory().buildFolderDAO().findFoldersByUser(context.getUsTaskUser());
		        context.setFolderList(foldersList);
		    }
		    catch(Throwable t)
		    {
	              // Any Throwable from the DAO, runtime errors included, is reported as an
	              // invalid-parameter error whose params are "ID", the operation name and the
	              // user's token.
	              Utils.throwHumanTaskServiceException(t, UsI18NCode.MSG_US_INVALID_PARAMETER, 
	                      new Object[] {"ID", aContext.getOperationName(), context.getUsTaskUser().getUserToken()});
		    }
		}

		handleNextRequest(aContext);
		
    }
}
