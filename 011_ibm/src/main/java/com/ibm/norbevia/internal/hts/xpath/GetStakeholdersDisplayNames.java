/*
 * Builds a comma-separated text node holding the display name of every stakeholder of the task in
 * the evaluation context. Each name is resolved through GetUser, with the task creator available
 * for logon when no request header is present.
 */
package com.ibm.norbevia.internal.hts.xpath;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSHumanRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;

import java.util.List;

import org.dom4j.tree.DefaultText;
import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.FunctionCallException;

public class GetStakeholdersDisplayNames extends GetUser implements Function {

	public Object htsCall(Context context, List args) throws FunctionCallException {
		Object returnNode =  null;
        try {
            HTSTask task = getTaskFromContext(context);
		   	List<HTSHumanRole> stakeholders = task.getHumanroles(HTSRole.Roles.TASK_STAKEHOLDERS);
		   	// Stays null until the first name, so the separator goes only between names: three
		   	// stakeholders give "A, B, C" and none gives an empty text node.
		   	StringBuffer buf = null;
		   	for (HTSHumanRole humanRole : stakeholders) {
		   		String name = getUserNameString(context,humanRole.getHtsTaskUser(),task.getCreatedBy());
		   		if (buf == null) {
		   			buf = new StringBuffer();
		   		}
		   		else {
		   			buf.append(", ");
		   		}
		   		buf.append(String.valueOf(name));
		   	}
			returnNode = new  DefaultText(buf == null ? "" : buf.toString());
        }
        catch (Exception e) {
        	throw new FunctionCallException(e.getLocalizedMessage());
        }
        return returnNode;
	}
}
