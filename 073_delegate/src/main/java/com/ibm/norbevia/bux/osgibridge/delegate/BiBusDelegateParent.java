package com.ibm.norbevia.bux.osgibridge.delegate;

/**
 * The static bridge to the local service delegate.
 */
public class BiBusDelegateParent
{
    /**
	 * Contains all the error messages that can be produced by the <code>BiBusDelegateParent</code> class.
	 */
	public static enum BiBusDelegateErrorMessage
    {
    	/**
    	 * The error message List all the error that can be produced by the BiBusDelegateParent class.
    	 */
        HANDLER_DELEGATE_DOES_NOT_MATCH_REGISTERED_DELEGATE,
        /**
         * The error message List all the error that can be produced by the BiBusDelegateParent class.
         */
        NO_HANDLER_DELEGATE_IS_REGISTERED,
        /**
         * The error message List all the error that can be produced by the BiBusDelegateParent class.
         */
        A_HANDLER_DELEGATE_IS_ALREADY_REGISTERED,
        /**
         * The error message List all the error that can be produced by the BiBusDelegateParent class.
         */
        CANNOT_REGISTER_A_NULL_HANDLER_DELEGATE,
        /**
         * The error message List all the error that can be produced by the BiBusDelegateParent class.
         */
        DELEGATE_PARENT_INSTANCE_NULL,
        /**
         * The error message List all the error that can be produced by the BiBusDelegateParent class.
         */
        DELEGATE_PARENT_INSTANCE_ALREADY_SET
    }

    /**
     * Indexed by enum ordinal, so it is sized to the enum; adding or reordering constants shifts
     * which message is stored where. Entries stay null until setErrorMessage is called, so
     * exceptions may carry a null message.
     */
    private static final String[] errorMessages = new String[BiBusDelegateErrorMessage.values().length];

    /**
     * A single process-wide parent; registerDelegate fails until this is set.
     */
    private static BiBusDelegateParent instance = null;

    private BiBusRequestHandler        delegate;
    /**
     * Number of callers currently holding the delegate; unregisterDelegate waits until this
     * reaches zero before destroying it.
     */
    private int                        delegateReferenceCount;

    /**
     * Sets an error message.
     * 
     * @param  err An error that can be produced by the BiBusDelegateParent class.
     * @param  message The error message.
     */
    public static void setErrorMessage(BiBusDelegateErrorMessage err, String message)
    {
    	errorMessages[err.ordinal()] = message;
    }
    /**
     * Sets the static instance of the delegate parent.
     *
     * @param delegateParent The delegate parent.
     */
    public static synchronized void setInstance(BiBusDelegateParent delegateParent)
    {
        // Setting null is always allowed, so the instance can be cleared and replaced; setting a
        // new non-null one over an existing one throws.
        if ((instance != null) && (delegateParent != null))
        {
            throw new IllegalStateException(getMessage(BiBusDelegateErrorMessage.DELEGATE_PARENT_INSTANCE_ALREADY_SET));
        }

        instance = delegateParent;
    }
    /**
     * Frees the delegate reference.
     */
    protected synchronized void releaseDelegateReference()
    {
        // Every successful acquire that returned non-null must be matched by exactly one release.
        // An extra release drives the count negative, and the wait loop in unregisterDelegate
        // would then never finish.
        delegateReferenceCount--;
        // Wakes unregisterDelegate, which waits on this same monitor for the count to fall to
        // zero.
        notifyAll();
    }
    /**
     * Acquires a reference to the registered delegate, counting it if one is registered.
     * 
     * @return the registered delegate, or <code>null</code> if none
     */
    protected synchronized BiBusRequestHandler acquireDelegateReference()
    {
        // Counts only when a delegate is present, so a null result needs no matching release.
        if (this.delegate != null)
        {
            this.delegateReferenceCount++;
        }

        return this.delegate;
    }
    /**
     * Checks whether the delegate parent has its static instance set.
     *
     * @return <code>true</code> if it does, <code>false</code> otherwise.
     */
    public static synchronized boolean isInstanceSet()
    {
        return (null != instance);
    }
    /**
     * Registers the local service delegate.
     *
     * @param handlerDelegate The local service delegate.
     */
    public static synchronized void registerDelegate(BiBusRequestHandler handlerDelegate)
    {
        if (instance == null)
        {
            throw new NullPointerException(getMessage(BiBusDelegateErrorMessage.DELEGATE_PARENT_INSTANCE_NULL));
        }

        if (handlerDelegate == null)
        {
            throw new NullPointerException(getMessage(BiBusDelegateErrorMessage.CANNOT_REGISTER_A_NULL_HANDLER_DELEGATE));
        }

        // Locks the instance as well as the class, because acquire and release lock only the
        // instance.
        synchronized (instance)
        {
            if (instance.delegate != null)
            {
                throw new IllegalStateException(getMessage(BiBusDelegateErrorMessage.A_HANDLER_DELEGATE_IS_ALREADY_REGISTERED));
            }

            instance.delegate = handlerDelegate;
        }
    }
    /**
     * Unregisters the local service delegate.
     *
     * @param handlerDelegate The local service delegate.
     */
    public static synchronized void unregisterDelegate(BiBusRequestHandler handlerDelegate)
    {
        if (instance == null)
        {
            // Does nothing when no parent was ever set; it does not throw.
            return;
        }

        synchronized (instance)
        {
            if (instance.delegate == null)
            {
                throw new IllegalStateException(getMessage(BiBusDelegateErrorMessage.NO_HANDLER_DELEGATE_IS_REGISTERED));
            }
            else if (instance.delegate != handlerDelegate)
            {
                throw new IllegalStateException(getMessage(BiBusDelegateErrorMessage.HANDLER_DELEGATE_DOES_NOT_MATCH_REGISTERED_DELEGATE));
            }

            BiBusRequestHandler oldProxy = instance.delegate;
            // Cleared before waiting so new acquires get null, while holders already counted can
            // drain.
            instance.delegate = null;

            // Interrupts are swallowed and the loop keeps waiting, so an interrupted thread still
            // blocks until all references are released.
            while (instance.delegateReferenceCount != 0)
            {
                try
                {
                	//Put the current thread in non runnable state, until notify or notifyAll will be called
                    instance.wait();
                }
                catch (InterruptedException e)
                {
                    // Do nothing
                }
            }

            // Destroyed only after no caller holds a reference.
            oldProxy.destroy();
        }
    }

    private static String getMessage(BiBusDelegateErrorMessage msg)
    {
        return errorMessages[msg.ordinal()];
    }
}
