package com.ibm.norbevia.internal.annotations.users;

import com.norbevia.developer.schemas.bibus._3.QueryReply;
import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;

/**
 * Interface that allows multi-queries to be run on Content Manager.
 * 
 * 
 */
public interface MultiCMProperties
{
    /**
     * Gets all CM reply properties.
     * 
     * @return An array of query replies containing CM information.
     */
    public QueryReply[] getCMInfo() throws AnnotationServiceException;


}
