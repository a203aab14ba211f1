package com.ibm.norbevia.internal.hts.apiHandlers.genHandlers;

import com.ibm.norbevia.internal.hts.apiHandlers.APIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.IAPIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskclass;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;

import java.util.List;

/*
 * Verifies that the task can be re-opened.
 * Asserts that the task has no HTSCallback and that the task class
 * has the allowReopen property set to true
 */
public class CheckReopenHandler extends APIHandler implements IAPIHandler {
    /**
     * Performs task specific processing for the Java API.
     */    
    public void handleRequestImpl(IAbstractContext context)
        throws HumanTaskServiceException {       
        // Reopening is refused by default; only an explicit allowReopen value can enable it.
        boolean canReopen = false;
        HTSTask task = context.getPersistedTask();

    
        // Verify that the Task Class has the allowReopen property set to true.
        HTSTaskclass taskClass = task.getHtsTaskclass();
        List<String> canReopenProps = taskClass.getTaskClassProperty("allowReopen");
        
        // Exactly one non-null value is required; a missing, empty or multi-valued property leaves
        // reopen disabled.
        if (canReopenProps != null && 
            canReopenProps.size() == 1 && 
            canReopenProps.get(0) != null) {
            // Boolean.valueOf is true only for "true" in any case; any other text, such as "yes",
            // counts as false.
            canReopen = Boolean.valueOf(canReopenProps.get(0));
        }
 
        // Verify that the task has no callback.
        if (canReopen) {
            // A task with a callback is never reopenable, even when the class allows it.
            canReopen = (task.getHtsCallback() == null);
        }
        if (!canReopen) {
            // The throw ends the request here, so the next handler runs only for reopenable tasks.
            Utils.throwHumanTaskServiceException(UsI18NCode.MSG_US_CANNOT_REOPEN, new Object[] {task.getId()});
        }
       
        handleNextRequest(context);
    }
}
