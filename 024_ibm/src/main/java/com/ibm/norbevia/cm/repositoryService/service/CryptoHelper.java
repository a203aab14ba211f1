package com.ibm.norbevia.cm.repositoryService.service;

import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;

/**
 * Class that exposes the complexity of creating and managing the CAM Factory and the encryption helper.
 */

public interface CryptoHelper
{    
    /**
     * Initialize this service.
     *
     * @throws RepositoryException
     */
    public void initialize() throws RepositoryException;

    /**
     * Returns the factory passed in at construction, initialized or not.
     */
    public CAMFactory getCAMFactoryInstance();

    public CredentialsHelper getCredentialsHelper();

    public void dispose();

}
