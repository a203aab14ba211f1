/*
 * Runs the wrapped handler and, when it fails with a database or persistence error, sleeps for a
 * random time and runs it again, up to a configured number of retries. A per-thread marker lets
 * only the outermost RetryHandler on a thread run the loop. Any RetryHandler reached inside it
 * runs the innermost handler once, without retrying. Before the first retry, the persisted task is
 * merged or refreshed. Failures that cannot be retried, or that go past the limit, are passed to
 * Utils.throwHumanTaskServiceException, and the next handler runs after the loop ends.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.genHandlers;

import com.norbevia.jsmcommon.logging.SDSCategory;
import com.norbevia.jsmcommon.logging.SDSLogger;
import com.norbevia.jsmcommon.property.CRNProperties;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.APIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.IAPIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.IAPIHandlerWrapper;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.logging.USCategory;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.TaskDAO;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.Date;

import javax.persistence.PersistenceException;

import org.apache.openjpa.persistence.RollbackException;

public class RetryHandler extends APIHandler implements IAPIHandlerWrapper
{

	/**
	 * Holds ME_KEY while a retry loop runs on this thread and is reset in finally. A non-null
	 * value sends nested RetryHandlers down the path that does not retry, so their retries are not
	 * stacked on this loop's retries.
	 */
	private static final ThreadLocal<String> retrying = new ThreadLocal<String>();
	private static final String ME_KEY = "RETRY_HANDLER_KEY";
    private boolean DEBUG = false;
    private static int DEFAULT_TRANSACTION_MAX_RETRIES = 3; 

    private SDSCategory m_logCategory = USCategory.RUNTIME;
    private int m_transactionMaxRetries =  DEFAULT_TRANSACTION_MAX_RETRIES;
   
    public RetryHandler(IAPIHandler handlerToExecute) {
       
    	// Reads transaction.max.retries, with 3 as the fallback. A configured 0 or negative value
    	// is also replaced by 3, so at least one retry is allowed.
    	m_transactionMaxRetries = CRNProperties.getInstance().getIntProperty(
                "transaction.max.retries", DEFAULT_TRANSACTION_MAX_RETRIES);
        if (m_transactionMaxRetries < 1) {
            m_transactionMaxRetries = DEFAULT_TRANSACTION_MAX_RETRIES; 
        }
        this.handlerToExecute =handlerToExecute;
	}

	private IAPIHandler handlerToExecute;

	public IAPIHandler getWrappedHandler() {
		return handlerToExecute;
	}

	/**
	 * Follows getWrappedHandler through each IAPIHandlerWrapper until it reaches a handler that is
	 * not a wrapper. For RetryHandler -> TransactionHandler -> X it returns X, so the nested path
	 * skips any wrapper in between.
	 */
	private IAPIHandler getLeafHandler() {
		IAPIHandler leaf = getWrappedHandler();
		while ( leaf instanceof IAPIHandlerWrapper) {
			leaf = ((IAPIHandlerWrapper) leaf).getWrappedHandler();
		}		
		return leaf;
	}

	public void handleRequestImpl(IAbstractContext context)
			throws HumanTaskServiceException {
		
		// This thread is already inside an outer retry loop. Only the leaf handler runs, and the
		// outer loop deals with any failure it throws.
		if ( retrying.get() != null) {
			getLeafHandler().handleRequest(context);
			this.handleNextRequest(context);
			return;
		} 

		retrying.set(ME_KEY);
		
		// Start execution, handle deadlock exception and retry if necessary.
        boolean retryTransaction = true;
        int transactionTries = 0;
        
        try
        {
        	while (retryTransaction)
	        {
	            transactionTries++;
	
	            try
	            {
	            	// On the second attempt only, which is the first retry, the persisted task is
	            	// merged if the DAO reports it detached and refreshed otherwise, so the retry
	            	// does not start from the failed attempt's entity state. Later retries skip
	            	// this step.
	            	if ( (transactionTries == 2 ) && (context.getPersistedTask() != null)) {
	            		TaskDAO tDao = DAOFactory.getFactory().buildTaskDAO();
	            		if ( tDao.isDetached(context.getPersistedTask())) 
	            			tDao.merge(context.getPersistedTask());
	            		else 
	            			tDao.refresh(context.getPersistedTask());
	            	}
	                handlerToExecute.handleRequest(context);
	
	                retryTransaction = false;
	                if (transactionTries > 1)
	                {
	                    debugLog("Transaction succeeded at retry " + (transactionTries - 1));
	                }
	            }
	            catch (Throwable t)
	            {
	                debugLog(new Date() + "Error executing a transaction!");
	                debugLog(t);
	
	                // Either sleeps and returns, which repeats the loop, or passes the failure on.
	                // Catching Throwable means Errors are sorted by the same rule.
	                checkRetryTransaction(t, transactionTries);
	            }
	        }
            
        } finally {
        	// Reset in finally so that a failure does not leave the marker set for later requests
        	// on the same thread, which would make them skip retrying.
        	retrying.set(null);
        }

		
		
		handleNextRequest(context);
	}

	public IAbstractContext makeContext(BIBusEnvelope requestEnvelope)
			throws HumanTaskServiceException {
		return handlerToExecute.makeContext(requestEnvelope);
	}

    /**
     * Always logs at debug level to m_logCategory. The file append happens only when DEBUG is
     * true, and an IOException from it is printed instead of thrown.
     */
    private void debugLog(Throwable e)
    {
        SDSLogger.getLogger(m_logCategory).debug(e);
        if (DEBUG)
        {
            try
            {
                FileWriter fw = new FileWriter("../logs/SQLTransactionExecutionHandler.log", true);
                PrintWriter pw = new PrintWriter(fw);
                pw.write("Exception is: " + e.getClass().getName());
                pw.println();
                pw.write((e.getMessage() != null) ? e.getMessage() : "");
                pw.println();
                e.printStackTrace(pw);
                pw.println();
                pw.flush();
                pw.close();
            }
            catch (IOException ioe)
            {
                System.out.println(ioe);
            }
        }
    }

    private void debugLog(String message)
    {
        SDSLogger.getLogger(m_logCategory).debug(message);
        if (DEBUG)
        {
            try
            {
                FileWriter fw = new FileWriter("../logs/SQLTransactionExecutionHandler.log", true);
                PrintWriter pw = new PrintWriter(fw);
                pw.write(message);
                pw.println();
                pw.flush();
                pw.close();
            }
            catch (IOException ioe)
            {
                System.out.println(ioe);
            }
        }
    }
    // if the exception is a deadlock exception, then try the transaction again.
    // We'll keep trying a transaction until the max number of retries is reached. 
    // we will sleep for a random amount of time on each iteration, so hopefully 
    // two conflicting transactions won't get stuck in rhythm. 
    private void checkRetryTransaction(Throwable e, int transactionTries) throws HumanTaskServiceException
    {
        // Traced with the default limit of 3: a retryable failure on attempt 1, 2 or 3 sleeps and
        // loops, while a failure on attempt 4 goes to the else branch, so there are at most 4
        // attempts. An error that cannot be retried is passed on the first time it occurs.
        if (isDeadlockException(e) && (transactionTries <= m_transactionMaxRetries))
        {
            // Math.random() is in [0, 1), so the pause is 0 to 999 milliseconds.
            int sleepTime = (int)(Math.random() * 1000);
            debugLog("Will retry transaction in " + sleepTime + " [milliseconds]." + " This will be retry " + transactionTries);

            try
            {
                // sleep some random millis to give the
                // transaction that locked stuff some time
                Thread.sleep( sleepTime);
            }
            catch (InterruptedException ie)
            {
                // ignore.
            }
        }
        else 
        {
            if (transactionTries > m_transactionMaxRetries) 
            { 
                debugLog("Transaction max retries exceeded! [max=" + m_transactionMaxRetries + "]");
                Utils.throwHumanTaskServiceException(e);
            } 
            else
            {
            	Utils.throwHumanTaskServiceException(e);
            }
        }

    }

    private boolean isDeadlockException(Throwable e)
    {
        boolean isDeadlockException = false;

        
        // Unwraps nested HumanTaskServiceExceptions down to the first cause of another type. If
        // getNested returns null, the loop stops and null matches no check below, giving false.
        while ( e instanceof HumanTaskServiceException)
        	e= ((HumanTaskServiceException)e).getNested();
        
        // Any SQLException, any javax.persistence.PersistenceException and either
        // RollbackException type counts as retryable. Everything else fails at once.
        if (e instanceof SQLException)
        {            
            // TODO verify exception text to differentiate between deadlocks, integrity constraints, and others
            isDeadlockException = true;
        }
        
        else if (e instanceof PersistenceException)
        {
            // any persistence failure is treated as a possible deadlock
            isDeadlockException = true;
        }
        else if (e instanceof RollbackException || e instanceof javax.persistence.RollbackException) 
        {
            isDeadlockException = true;
        }
            
        
        return isDeadlockException;
    }

}
