/*
 * XPath function that returns the token of the user in the current HTS context, wrapped as a TUser
 * node by makeNode. getCurrentUser reads the user from the abstract context and returns null when
 * there is no context. It rewraps a HumanTaskServiceException as a FunctionCallException.
 */
package com.ibm.norbevia.internal.hts.xpath;

import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.TUser;

import java.util.List;

import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.FunctionCallException;

/**
 * Returns the token of the current user of the context.
 */
public class GetCurrentUser extends GetUser implements Function {

    @Override
    @SuppressWarnings("rawtypes")
    public Object htsCall(final Context context, List args) throws FunctionCallException {
        Object returnNode = null;
        try {
            HTSTaskUser cUser = getCurrentUser(context);

            TUser tUser = TUser.Factory.newInstance();
            // Having no context or no user gives an empty string value, not an error.
            tUser.setStringValue(cUser == null ? "" : cUser.getUserToken());
            returnNode = makeNode(tUser);
        } 
        catch (Exception e) {
            // The whole exception is wrapped, so its cause is kept, unlike the actual-owner
            // functions, which pass only the message.
            throw new FunctionCallException(e);
        }
        return returnNode;
    }
    
    protected HTSTaskUser getCurrentUser(final Context context) throws FunctionCallException {
        IAbstractContext ctx = getAbstractContext(context);
        // Having no HTS context is not an error; the caller treats null as having no user.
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
