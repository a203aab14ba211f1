/*
 * XPath function that returns the URL-decoded text of a task's last comment as a dom4j text node.
 * When the msg.security.enabled server property reads true, the comment is withheld and an empty
 * text node is returned. The same empty node comes back when there is no task or no comment.
 * isMsgSecurityEnabled is public and is reused by the title subclass.
 */
package com.ibm.norbevia.internal.hts.xpath;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPost;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.properties.HTSProperties;
import com.ibm.norbevia.internal.hts.properties.HTSServerProperties;

import java.net.URLDecoder;
import java.util.List;

import org.dom4j.tree.DefaultText;
import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.FunctionCallException;

/**
 * Returns the text of the last comment
 */
public class GetLastUserComment extends UsXpathFunction implements Function {

    @Override
    @SuppressWarnings("rawtypes")
    public Object htsCall(final Context context, List args) throws FunctionCallException {
        Object  text =  new DefaultText("");
        // The security check comes before any task lookup, so an existing comment is still hidden.
        if (isMsgSecurityEnabled()) {
            return text;
        }
        
        try {
            
            HTSTask task = getTaskFromContext(context);
            if (task != null) {

                HTSPost post = task.getLastComment();
                if( post != null ){
                    // Stored text is URL-decoded as UTF-8, so "a+b%21" becomes "a b!". A malformed
                    // escape throws, and the catch turns that into a FunctionCallException.
                    String lastPost = URLDecoder.decode( post.getPagetext(), "UTF-8" );
                    if (lastPost != null) {
                        text = new DefaultText( lastPost );
                    }
                }
            }
        } 
        catch (Exception e) {
            throw new FunctionCallException(e.getLocalizedMessage());
        }
        return text;
    }
    public boolean isMsgSecurityEnabled()
    {
        String msgSecurity = "";
        boolean result = false;
        HTSProperties htsServerProperties = HTSServerProperties.getInstance();
        // A missing property leaves result false, meaning security is off.
        msgSecurity = htsServerProperties.getProperty( "msg.security.enabled" );
        try {
            if ( null != msgSecurity )
            {
                // Boolean parsing gives true only for "true" in any letter case. Any other value,
                // such as "yes", gives false.
                Boolean sec = new Boolean( msgSecurity );
                result = sec.booleanValue();
            }
        }
        catch (Exception ex ) {
            
        }
        return result;
    }
    
}
