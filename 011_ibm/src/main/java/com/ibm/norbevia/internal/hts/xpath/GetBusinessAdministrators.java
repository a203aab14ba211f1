/*
 * XPath function that returns a task's business administrators by passing the
 * BUSINESS_ADMINISTRATORS role to GetRole's three-argument htsCall.
 */
package com.ibm.norbevia.internal.hts.xpath;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRole;

import java.util.List;

import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.FunctionCallException;

/**
 * Returns the business administrators set
 */
public class GetBusinessAdministrators extends GetRole implements Function {

    @Override
    @SuppressWarnings("rawtypes")
	public Object htsCall(final Context context, List args) throws FunctionCallException {
    	return super.htsCall(context, args, HTSRole.Roles.BUSINESS_ADMINISTRATORS);
    }
}
