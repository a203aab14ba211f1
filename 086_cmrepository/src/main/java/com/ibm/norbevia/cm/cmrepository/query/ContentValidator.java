package com.ibm.norbevia.cm.cmrepository.query;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;

public interface ContentValidator {

    /**
     * Return true if the object with the given objectID exists
     * @param objectID storeID of the object to check
     * @return true if the object exists
     * @throws RepositoryException if this method could not be executed successfully
     */
    boolean objectExists(String objectID) throws RepositoryException;

}
