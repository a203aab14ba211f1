/*
 * XPath function that returns the token of a task's actual owner, wrapped as a TUser node by
 * makeNode. htsCall resolves the task through getTask with the call's arguments and reads its
 * actual owner. Any failure is rethrown as a FunctionCallException carrying the localized message.
 * getActualOwner is shared with the display-name subclass.
 */
package com.ibm.norbevia.internal.hts.xpath;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.ws_ht.TUser;

import java.util.List;

import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.FunctionCallException;

/**
 * Returns the actualOwner
 */
public class GetActualOwner extends GetUser implements Function {

    @Override
    @SuppressWarnings("rawtypes")
    public Object htsCall(final Context context, List args) throws FunctionCallException {
        Object returnNode = null;

        try {
            HTSTaskUser actualOwner = getActualOwner(context, args);
        	
            TUser user = TUser.Factory.newInstance();
            // A task with no actual owner yields an empty string value rather than a null result.
            user.setStringValue(actualOwner == null ? "" : actualOwner.getUserToken());
            
            returnNode = makeNode(user);
        } 
        catch (Exception e) {
            throw new FunctionCallException(e.getLocalizedMessage());
        }
        
        return returnNode;
    }
    
    /**
     * Any exception from getTask propagates to the caller, which wraps it.
     */
    protected HTSTaskUser getActualOwner(final Context context, List args) throws FunctionCallException {
        HTSTask task = getTask(context, args);
        
        HTSTaskUser actualOwner = task.getActualOwner();

        return actualOwner;
    }
}
