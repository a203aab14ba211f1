/*
 * Returns the task creator as a user element. The task is resolved by GetUser.getTask, the
 * creator's user token is wrapped in a TUser, and makeNode turns that TUser into a dom4j element.
 */
package com.ibm.norbevia.internal.hts.xpath;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.ws_ht.TUser;

import java.util.List;

import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.FunctionCallException;

public class GetTaskInitiator extends GetUser implements Function {
    public Object htsCall(Context context, List args) throws FunctionCallException {
        Object returnNode = null;
        try {
            HTSTaskUser creator = getTaskCreator(context, args);
            TUser iniator = TUser.Factory.newInstance();
            iniator.setStringValue(creator.getUserToken());
            returnNode = makeNode(iniator);
        }
        catch (Exception e) {
        	throw new FunctionCallException(e.getLocalizedMessage());
        }
        return returnNode;
    }

    /**
     * Subclasses reuse this to find the creator under the same argument rules: an optional task
     * name comes first, and otherwise the task comes from the context.
     */
    protected HTSTaskUser getTaskCreator(Context context, List args) throws FunctionCallException {
        HTSTask task = getTask(context, args);
        HTSTaskUser owner = task.getCreatedBy();
        return owner;
    }
}
