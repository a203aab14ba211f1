/*
 * Returns the task creator's display name as a user element, rather than the raw user token.
 */
package com.ibm.norbevia.internal.hts.xpath;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;

import java.util.List;

import org.jaxen.Context;
import org.jaxen.FunctionCallException;

public class GetTaskInitiatorDisplayName extends GetTaskInitiator {

	public Object htsCall(Context context, List args) throws FunctionCallException {
		Object returnNode =  null;
		try {
			HTSTaskUser creator = getTaskCreator(context,args);
			// The creator is passed both as the user to name and as the identity to log on with
			// when the request has no header.
			returnNode = getUserName(context,creator,creator);
		}
		catch (Exception e) {
			throw new FunctionCallException(e.getLocalizedMessage());
		}

		return returnNode;
	}
}
