package com.ibm.norbevia.cm.repositoryService.service;

import com.norbevia.accman.jcam.crypto.CAMFactory;

/**
 * Class that is a factory for an instance of the CryptoHelper class.
 */

public class CryptoHelperFactory 
{    
    /**
     * Each call builds a new, uninitialized helper with its own CAMFactory; the caller must call
     * initialize and later dispose.
     */
    public CryptoHelper getHelperInstance()
    {
        return new CAMCryptoHelper(new CAMFactory());                      
    }
}
