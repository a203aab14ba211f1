/*
 * Loads the task named by the context's task ID into the context, unless the context already holds
 * one, and raises an invalid-ID parameter error when no task results.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.genHandlers;

import com.ibm.norbevia.internal.hts.apiHandlers.APIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.IAPIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.TaskDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;

import org.apache.openjpa.persistence.jdbc.FetchMode;

/**
 * Gets the persistedTask, failing if it cannot be found.
 */
public class GetPersistedTaskHandler extends APIHandler implements IAPIHandler {

       /* (non-Javadoc)
        * @see com.ibm.norbevia.internal.hts.apiHandlers.APIHandler#handleRequestImpl(com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext)
        */
       public void handleRequestImpl(IAbstractContext aContext)
               throws HumanTaskServiceException {
           String[] fetchGroups = null;
           // A task already in the context is kept, and a null ID skips the lookup and leads
           // straight to the error below.
           if (aContext.getPersistedTask() == null && aContext.getTaskId() != null) {
               TaskDAO dao = DAOFactory.getFactory().buildTaskDAO();
               HTSTask persistedTask = null;
				try {
					fetchGroups = aContext.getFetchGroups();
					// The context's fetch groups and the JOIN fetch mode control which related
					// data OpenJPA loads along with the task.
					persistedTask = dao.findById(aContext.getTaskId(), fetchGroups, FetchMode.JOIN);
				} catch (Throwable t) {
					// Any failure of the lookup is reported as the same invalid-ID error as a
					// missing task, with the original cause passed along.
					Utils.throwHumanTaskServiceException(t,UsI18NCode.MSG_US_INVALID_PARAMETER,  new Object[] {
							"ID", aContext.getOperationName(), aContext.getTaskId() });
				}
               aContext.setPersistedTask(persistedTask);
           }

           // Covers both a null task ID and an ID for which findById returned no task.
           if (aContext.getPersistedTask() == null) {
               Utils.throwHumanTaskServiceException(
                       UsI18NCode.MSG_US_INVALID_PARAMETER,
                       new Object[] {
                               "ID", aContext.getOperationName(), aContext.getTaskId() });
           }

           handleNextRequest(aContext);      
	}
}
