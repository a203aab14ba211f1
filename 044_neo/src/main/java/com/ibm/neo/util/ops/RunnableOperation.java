package com.ibm.neo.util.ops;

/**
 * Wraps a runImpl() method that has the intended content of a Runnable.run()
 * method, tracking its start, completion and failure as an IOperation.
 */
public abstract class RunnableOperation extends AbstractOperation
    implements Runnable
{
    /** Runs runImpl(), marking the operation as started, finished or failed. */
    @Override
    public void run()
    {
        // The same bookkeeping as CallableOperation.call(), but run() may throw only unchecked
        // exceptions.
        try {
            this.markAsStarted();
            this.runImpl();
            this.markAsFinished();
        } catch(Throwable ex) {
            // Records the error and finishes the operation before rethrowing, so waiters are
            // released.
            markAsFailed(ex);

            if(ex instanceof RuntimeException) {
                // rethrow unchecked exceptions as they are
                throw (RuntimeException)ex;
            } else {
                // we can't rethrow this, so we're throwing an operation
                // error that has the originating cause link.
                throw new RuntimeException("Operation failed: "+ex.getMessage(),ex);
            }
        }
    }

    /** 
     * run() invokes this, we just catch any Throwable from it and pass it to markAsFailed(),
     * and if you throw anything other than RuntimeException, it gets wrapped into one.
     * @throws Exception anything bad
     */
    protected abstract void runImpl() throws Exception;
}
