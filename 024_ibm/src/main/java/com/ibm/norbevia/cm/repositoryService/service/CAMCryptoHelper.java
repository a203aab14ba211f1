package com.ibm.norbevia.cm.repositoryService.service;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cmutils.log.LogKitACLBridge;
import com.norbevia.cmutils.log.LogKitACLBridgeFactory;
import com.norbevia.cmutils.messages.Message;
import com.norbevia.cmutils.properties.IDataEncryptionHelper;
import com.ibm.norbevia.cm.repositoryService.RepositoryServiceErrors;

/**
 * Class that exposes the complexity of creating and managing the CAM Factory and the encryption helper.
 */
class CAMCryptoHelper implements CryptoHelper
{
    private final CAMFactory camFactory;
    
    CAMCryptoHelper(CAMFactory camFactory)
    {
        this.camFactory = camFactory;
    }

    /**
     * The service identifier document used during initialization. This uses the repositoryService service
     * identifier.
     */
    static final byte[] SERVICE_IDENTIFIER =
        "<initializeDocument><serviceID>repositoryService</serviceID></initializeDocument>" //$NON-NLS-1$
            .getBytes();

    private static LogKitACLBridge log = LogKitACLBridgeFactory.getLog(CAMCryptoHelper.class);

    /**
     * Held per instance and set by initialize from this instance's factory for callers of
     * getCredentialsHelper.
     */
    private IDataEncryptionHelper encryptionHelper;

    /**
     * Initialize this service.
     *
     * @throws RepositoryException
     */
    public synchronized void initialize() throws RepositoryException
    {
        // CAM crypto must be initialized first, because the encryption helper needs a session from
        // the initialized factory.
        try
        {
            // Initialize CAM crypto
            initializeCAMCrypto();

            // Now the encryption helper.
            initializeEncryptionHelper();
        }
        catch (CAMCryptoException cryptoEx)
        {
            // Any crypto failure is logged as fatal and rethrown as a RepositoryException, leaving
            // the helper unusable.
            Message message = new Message(RepositoryServiceErrors.REPS_SERVER.repositoryCryptoError);
            log.fatal(cryptoEx.getLocalizedMessage());
            throw new RepositoryException(message, cryptoEx);
        }
        
        
    }

    @SuppressWarnings("synthetic-access")
    public CAMFactory getCAMFactoryInstance()
    {
        return camFactory;
    }

    /**
     * Builds a new wrapper on each call; before initialize the wrapped encryption helper is null.
     */
    public CredentialsHelper getCredentialsHelper()
    {
        return new CAMCredentialsHelper(encryptionHelper);
    }

    /**
     * Terminates the factory passed in; the encryption helper is left in place.
     */
    public synchronized void dispose()
    {
        if (camFactory != null)
        {
            camFactory.terminate();
        }
    }

    private void initializeCAMCrypto()
        throws CAMCryptoException
    {
        this.camFactory.initialize(SERVICE_IDENTIFIER);
    }

    private void initializeEncryptionHelper()
        throws CAMCryptoException
    {
        encryptionHelper = new DataEncryptionHelper(this.camFactory.createEncryptingSession());
    }
}
