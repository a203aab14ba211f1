/*
 * XPath function that returns the display name of the current context user. getUserName builds it
 * from that user and from the creator of the task resolved from the arguments. Failures, including
 * any raised while resolving the task, surface as a FunctionCallException that wraps the original
 * exception.
 */
package com.ibm.norbevia.internal.hts.xpath;

import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

import java.util.List;

import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.FunctionCallException;

/**
 * Returns the display name of the current user of the context.
 */
public class GetCurrentUserDisplayName extends GetUser implements Function {

    @Override
    @SuppressWarnings("rawtypes")
    public Object htsCall(final Context context, List args) throws FunctionCallException {
        Object returnNode = null;

        try {
            HTSTaskUser cUser = getCurrentUser(context);
            // The task is needed even though the user comes from the context, because getUserName
            // also takes the task's creator.
            HTSTask task = getTask(context, args);
    	    HTSTaskUser creator = task.getCreatedBy();
            returnNode = getUserName(context, cUser, creator);
        } 
        catch (Exception e) {
            throw new FunctionCallException(e);
        }
        
        return returnNode;
    }
   
    /**
     * Does the same lookup as GetCurrentUser.getCurrentUser. A missing context yields null, and
     * getUserName then receives that null.
     */
    protected HTSTaskUser getCurrentUser(final Context context) throws FunctionCallException {
        IAbstractContext ctx = getAbstractContext(context);
        if (ctx == null) {
            return null;
        }
        
        try {
	    	return ctx.getUsTaskUser();
        }
        catch (HumanTaskServiceException e) {
        	throw new FunctionCallException(e);
        }
    }
}
