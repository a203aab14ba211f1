package com.norbevia.xqe.data.providers.secbridge;

import com.ibm.bi.platform.moser.core.utils.EncryptedObject;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

/**
 * An impersonator for Windows.
 */
final class WinImpersonatorImpl extends AbstractImpersonator {

    /**
     * All three credential fields are required non-null by the constructor, matching the null
     * checks in WinImpersonate.beginImpersonation.
     */
    private final String mDomainName;
    
    private final String mUserName;
    
    /**
     * The password stays encrypted here and is handed to ImpersonationTask as is.
     */
    private final EncryptedObject<String> mEncrypedPassword; 

    /**
     * Constructor.
     * 
     * @param executorService The executor that runs the tasks.
     * @param managesExecutor Whether this impersonator manages the executor.
     * @param domainName The domain name.
     * @param userName The user name.
     * @param encryptedPassword The encrypted password.
     * @param errorLocale The locale ID to use for error messages.
     */
    WinImpersonatorImpl(
        final ExecutorService executorService, 
        final boolean managesExecutor, 
        final String domainName, 
        final String userName, 
        final EncryptedObject<String> encryptedPassword, 
        final int errorLocale) {
        
        super(executorService, managesExecutor, errorLocale);
        
        // Validation happens after super, so a bad argument still leaves the base constructor's
        // work done.
        if (null == domainName) {
            throw new IllegalArgumentException("domainName was null."); 
        } // if 
        
        if (null == userName) {
            throw new IllegalArgumentException("userName was null."); 
        } // if 
        
        if (null == encryptedPassword) {
            throw new IllegalArgumentException("encryptedPassword was null."); 
        } // if 
        
        mDomainName = domainName;
        mUserName = userName;
        mEncrypedPassword = encryptedPassword; 
    } // WinImpersonatorImpl(ExecutorService, boolean, String, String, EncryptedObject<String>, int)

    @Override
    public <T> T runPrivilegedTask(final Callable<T> task) throws Throwable {
        
        // Each call wraps the task in a fresh ImpersonationTask, so credentials are applied per
        // task rather than held on a thread.
        final Callable<T> impersonationTask = 
            new ImpersonationTask<T>(task, mDomainName, mUserName, mEncrypedPassword, getErrorLocale());
        
        // runTask executes the wrapper on the executor given to the constructor.
        return runTask(impersonationTask); 
    } // runPrivilegedTask(Callable<T>)

} // end of class WinImpersonatorImpl
