/*
 * XPath function that returns the display name of a task's actual owner, built by getUserName from
 * the actual owner and the task's creator. Any exception while resolving the task or the name
 * becomes a FunctionCallException.
 */
package com.ibm.norbevia.internal.hts.xpath;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;

import java.util.List;

import org.jaxen.Context;
import org.jaxen.FunctionCallException;

/**
 * Returns the displayname of the actualOwner
 */
public class GetActualOwnerDisplayName extends GetActualOwner {

    @Override
    @SuppressWarnings("rawtypes")
    public Object call(final Context context, List args) throws FunctionCallException {
    
        Object returnNode = null;

        try {
        	HTSTask task = getTask(context, args);
    	    HTSTaskUser creator = task.getCreatedBy();
        	// getActualOwner resolves the task again from the same arguments, then reads its
        	// owner.
        	HTSTaskUser actualOwner = getActualOwner(context, args);
    	    returnNode = getUserName(context, actualOwner, creator);
        } 
        catch (Exception e) {
            throw new FunctionCallException(e.getLocalizedMessage());
        }

        return returnNode;
    }
}
