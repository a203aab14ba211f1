/*
 * XPath function that returns a task's notification recipients by passing the
 * NOTIFICATION_RECIPIENTS role to GetRole's three-argument htsCall.
 */
package com.ibm.norbevia.internal.hts.xpath;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRole;

import java.util.List;

import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.FunctionCallException;

/**
 * Returns the notification recipients set
 */
public class GetNotitifcationRecipients extends GetRole implements Function {

	@Override
	@SuppressWarnings( { "rawtypes" })
	public Object htsCall(final Context context, List args) throws FunctionCallException {
		return super.htsCall(context, args, HTSRole.Roles.NOTIFICATION_RECIPIENTS);
	}
}
