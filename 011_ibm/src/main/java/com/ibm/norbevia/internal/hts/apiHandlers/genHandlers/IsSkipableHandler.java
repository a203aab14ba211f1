/*
 * Rejects the request with a cannot-skip error naming the task when the persisted task is not
 * marked skipable, and otherwise passes it on to the next handler.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.genHandlers;

import com.ibm.norbevia.internal.hts.apiHandlers.APIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.IAPIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;

/**
 * This handler checks if the task is skipable, if not we throw a CANNOT_SKIP exception 
 *
 */
public class IsSkipableHandler extends APIHandler implements IAPIHandler {
      /* (non-Javadoc)
     * @see com.ibm.norbevia.internal.hts.apiHandlers.APIHandler#handleRequestImpl(com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext)
     */
    public void handleRequestImpl(IAbstractContext context)
                                          throws HumanTaskServiceException {
        // The persisted task must already be in the context, for example placed there by an
        // earlier handler; a null here fails on the isSkipable call.
        HTSTask task = context.getPersistedTask();
        
        if (!(task.isSkipable())) {
            Utils.throwHumanTaskServiceException(UsI18NCode.MSG_US_CANNOT_SKIP,
                                                 new Object[] {task.getName()});
        }
     
        handleNextRequest(context);
    }

}
