package com.ibm.norbevia.camaaa.internal.common.handler;

import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;

/**
 * This handler is used by the common server manager to isolate the use of all Handler instances from
 * other classes. The most important usage is to force the execution of a Handler in the classloader
 * that was used to create that Handler by the component.
 */
public class IsolatedHandler extends UniqueHashCode implements Handler
{

    //
    // Instance fields.
    //
    private final ClassLoader classLoader;
    /**
     * Every call into this handler goes through the class loader switch below.
     */
    private final Handler handler;

    /**
     * Standard class constructor, which initializes all instance variables.
     *
     * @param theHandler The Handler instance to be isolated.
     *
     * @param theClassLoader The classLoader in which the handler instance was created..
     */
    public IsolatedHandler(Handler theHandler, ClassLoader theClassLoader)
    {
        this.handler = theHandler;
        this.classLoader = theClassLoader;
    }

    /**
     * {@inheritDoc}
     * <p>
     * The wrapped close method is invoked with the isolated Handler's
     * classLoader set as the thread context class loader.
     */
    public void close(MessageContext theContext)
    {
        //
        // Save the current thread class loader.
        //
        ClassLoader currentThreadClassLoader = Thread.currentThread().getContextClassLoader();

        // The previous loader is captured before the switch and restored in finally, so callers
        // keep their loader even when the handler throws.
        try
        {
            //
            // Set the class loader of the isolated Handler.
            //
            Thread.currentThread().setContextClassLoader(this.classLoader);

            //
            // Invoke the close method of the isolated Handler.
            //
            this.handler.close(theContext);
        }
        finally
        {
            //
            // Restore the thread class loader.
            //
            Thread.currentThread().setContextClassLoader(currentThreadClassLoader);
        }
    }

    /**
     * {@inheritDoc}
     * <p>
     * This method performs the necessary cleanup to release resources used by this class.
     * All invocations are preceeded by establishing the correct classLoader.
     */
    public void destroy()
    {
        // Save the current thread class loader.
        //
        ClassLoader currentThreadClassLoader = Thread.currentThread().getContextClassLoader();

        // Same switch and restore as in close; destruction also runs under the handler's own
        // loader.
        try
        {
            //
            // Set the class loader of the isolated Handler.
            //
            Thread.currentThread().setContextClassLoader(this.classLoader);

            //
            // Invoke the inner Handler destroy method.
            //
            this.handler.destroy();
        }
        finally
        {
            //
            // Restore the thread class loader.
            //
            Thread.currentThread().setContextClassLoader(currentThreadClassLoader);
        }

    }

    /**
     * {@inheritDoc}
     * <p>
     * The wrapped handleFault method is invoked with the isolated Handler's
     * classLoader set as the thread context class loader.
     */
    public boolean handleFault(MessageContext theContext) throws SoapFaultException
    {
        //
        // Save the current thread class loader.
        //
        ClassLoader currentThreadClassLoader = Thread.currentThread().getContextClassLoader();

        // Returning inside try is fine here: the finally block restores the loader after the
        // result is computed.
        try
        {
            //
            // Set the class loader of the isolated Handler.
            //
            Thread.currentThread().setContextClassLoader(this.classLoader);

            //
            // Invoke the handleFault method of the isolated Handler.
            //
            return this.handler.handleFault(theContext);
        }
        finally
        {
            //
            // Restore the thread class loader.
            //
            Thread.currentThread().setContextClassLoader(currentThreadClassLoader);
        }
    }

    /**
     * {@inheritDoc}
     * <p>
     * The wrapped handleMessage method is invoked with the isolated Handler's
     * classLoader set as the thread context class loader.
     */
    @Override
    public boolean handleMessage(MessageContext theContext) throws SoapFaultException
    {
        //
        // Save the current thread class loader.
        //
        ClassLoader currentThreadClassLoader = Thread.currentThread().getContextClassLoader();

        // The loader is restored in finally even though the result is returned from within the
        // try.
        try
        {
            //
            // Set the class loader of the isolated Handler.
            //
            Thread.currentThread().setContextClassLoader(this.classLoader);

            //
            // Invoke the handleMessage method of the isolated Handler.
            //
            return this.handler.handleMessage(theContext);
        }
        finally
        {
            //
            // Restore the thread class loader.
            //
            Thread.currentThread().setContextClassLoader(currentThreadClassLoader);
        }
    }

    /**
     * Invokes the init method of the isolated Handler with its classLoader set
     * as the thread context class loader.
     *
     * @param theConfig - HandlerInfo bean containing init-param information.
     *
     * @throws LocalizableException the isolated Handler failed to initialize.
     */
    @Override
    public void init(HandlerInfo theConfig) throws LocalizableException
    {
        //
        // Save the current thread class loader.
        //
        ClassLoader currentThreadClassLoader = Thread.currentThread().getContextClassLoader();

        // Initialisation also runs under the handler's loader, so resources the handler loads at
        // init come from that loader.
        try
        {
            //
            // Set the class loader of the isolated Handler.
            //
            Thread.currentThread().setContextClassLoader(this.classLoader);

            //
            // Invoke the init method of the isolated Handler. 
            //
            this.handler.init(theConfig);
        }
        finally
        {
            //
            // Restore the thread class loader.
            //
            Thread.currentThread().setContextClassLoader(currentThreadClassLoader);
        }
    }
}
