/*
 * Exposes the task's stakeholders as an XPath function by passing TASK_STAKEHOLDERS as the role to
 * GetRole, which returns them as an organizational entity element.
 */
package com.ibm.norbevia.internal.hts.xpath;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRole;

import java.util.List;

import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.FunctionCallException;

public class GetStakeholders extends GetRole implements Function{
	public Object htsCall(Context context, List args) throws FunctionCallException {
      return super.htsCall(context,args,HTSRole.Roles.TASK_STAKEHOLDERS);
    }
}
