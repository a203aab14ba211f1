/*
 * XPath function that returns the title of a task's last comment as a dom4j text node. It reuses
 * the parent's msg.security.enabled check to return an empty node when comments are withheld.
 */
package com.ibm.norbevia.internal.hts.xpath;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;

import java.util.List;

import org.dom4j.tree.DefaultText;
import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.FunctionCallException;

/**
 * Returns the title of the last comment
 */
public class GetLastUserCommentTitle extends GetLastUserComment implements Function {

    @Override
    @SuppressWarnings("rawtypes")
    public Object htsCall(final Context context, List args) throws FunctionCallException {
        Object  text =  new DefaultText("");
        if (isMsgSecurityEnabled()) {
            return text;
        }
        
        try {
            
            HTSTask task = getTaskFromContext(context);
            // The task, its last comment and the title must all be present, or the empty node is
            // returned. The title is used as stored, without the URL decoding applied to comment
            // text.
            if(task != null && task.getLastComment() != null && task.getLastComment().getTitle() != null )
            {
                text = new DefaultText( task.getLastComment().getTitle() );
            }
        } 
        catch (Exception e) {
            throw new FunctionCallException(e.getLocalizedMessage());
        }
        return text;
    }
}
