/*
 * Impersonator for a delegation handle. Each privileged task is wrapped in a CAMImpersonationTask
 * carrying the handle and error locale, then handed to the inherited runTask, which runs it on the
 * executor and waits for the result.
 */
package com.norbevia.xqe.data.providers.secbridge;

import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

final class CAMImpersonatorImpl extends AbstractImpersonator {
    
    private final String mSSODelegationHandle;

    CAMImpersonatorImpl(final ExecutorService executorService,
            final boolean managesExecutor,
            final String ssoDelegationHandle,
            final int errorLocale) {
        super(executorService, managesExecutor, errorLocale);

        // Checked after the superclass call, so a null executor is reported before a null handle.
        if (null == ssoDelegationHandle) {
            throw new IllegalArgumentException("ssoDelegationHandle was null.");
        }

        // Store the DelegationHandle.
        mSSODelegationHandle = ssoDelegationHandle;
        
    }

    @Override
    public <T> T runPrivilegedTask(final Callable<T> task) throws Throwable {

        T ret;

        // Write debug info.
        LoggerAdapter.debug(this, "runPrivilegedTask");

        // Create and run the task.
        final Callable<T> impersonationTask = new CAMImpersonationTask<>(task, mSSODelegationHandle, getErrorLocale());

        ret = runTask(impersonationTask);

        return ret;
    }

}
