/*
 * Returns the status of the task found in the evaluation context as a dom4j text node, and
 * rethrows any lookup failure as a FunctionCallException.
 */
package com.ibm.norbevia.internal.hts.xpath;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;

import java.util.List;

import org.dom4j.tree.DefaultText;
import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.FunctionCallException;

public class GetStatus extends UsXpathFunction implements Function {
    public Object htsCall(Context context, List args) throws FunctionCallException {
        String status = null;
        try {
            HTSTask task = getTaskFromContext(context);
            // With no task in the context, the status stays null and the text node is built from
            // null.
            if (task != null) {
                status = task.getStatus();
            }
        }
        catch (ClassCastException e) {
            throw new FunctionCallException(e.getLocalizedMessage());
        }
        catch (Exception e) {
            throw new FunctionCallException(e.getLocalizedMessage());
        }
        return new DefaultText(status);
    }
}
