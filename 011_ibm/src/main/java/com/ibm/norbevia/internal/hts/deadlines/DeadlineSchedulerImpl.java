package com.ibm.norbevia.internal.hts.deadlines;

import com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.DeadlineInstancesDAO;
import com.ibm.norbevia.internal.hts.persist.dao.IDAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.ITransactionHandler;
import com.ibm.norbevia.internal.hts.persist.dao.openjpa.OpenJPAUtil;
import com.ibm.norbevia.internal.hts.persist.dao.openjpa.PersistenceUnit;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSDeadlineInstance;
import com.ibm.norbevia.internal.hts.util.Utils;

import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;

/**
 * Polls for the earliest deadline instance, waits until it is due or it is notified, then deletes
 * the instance and runs it on a new thread.
 */
public class DeadlineSchedulerImpl implements DeadLineScheduler {

	private long m_delay;

	private ITransactionHandler m_transHandler;

	private IDAOFactory m_daof;

	private volatile Thread m_deadlineSchedulerThread;

	private volatile boolean m_isRunning;

	/**
	 * Thirty seconds, the longest the loop ever waits before checking again.
	 */
	private static long DEFAULT_WAIT = 30000L;

	public DeadlineSchedulerImpl(IDAOFactory daof) {
		m_daof = daof;
		m_delay = DEFAULT_WAIT;
		m_transHandler = new OpenJPAUtil(PersistenceUnit.HUMANTASK_SERVICE);
	}

	public synchronized void start() {
		if (isRunning())
			return;
		setRunning(true);
		// If don't already have scheduler thread, then create and start one!
		if (m_deadlineSchedulerThread == null) {
			// The thread is created only if none exists; stop() clears the reference so the next
			// start() makes a new one.
			m_deadlineSchedulerThread = new Thread(this,
					"HTS.DeadlineScheduler");
			m_deadlineSchedulerThread.start();
		}
	}

	public synchronized void stop() {
		if (!isRunning())
			return;
		setRunning(false);
		// Interrupting ends any wait() at once so the loop sees the cleared running flag.
		m_deadlineSchedulerThread.interrupt();
		m_deadlineSchedulerThread = null;
	}

	public synchronized void deadlineInstanceAdded() {
		// Wakes the scheduler thread from wait() so it checks the earliest instance again, for
		// example one due sooner than the current wait.
		notify();
	}

	public synchronized void deadlineInstanceRemoved() {
		notify();
	}

	/**
	 * The main control which checks for deadline instances every 'delay'
	 * milliseconds (default 30 seconds). If one has expired then it creates a
	 * separate thread to process it asynchronously.
	 */
	public void run() {
		// Registers the handler for this thread so DAOs built here use this session.
		AbstractContext.setCurrentTransactionHandler(m_transHandler);
		while (isRunning() && Thread.currentThread() == m_deadlineSchedulerThread) {
			try {
				m_transHandler.openSession();
				// 1. First find earliest deadline instance...
				HTSDeadlineInstance deadlineInstance = getEarliestDeadlineInstance();
				// 2. Work out when this one is due to expire...
				long deadlineDelay = computeDeadlineDelay(deadlineInstance);

				// 3.. if its expired then run, otherwise we wait...
				checkDeadlineExpiration(deadlineDelay, deadlineInstance);
			} catch (Throwable ex) {
				// Any failure is logged and rolled back and the loop keeps going; only stop() ends
				// it.
				Utils.logException(ex);
				try {
					m_transHandler.rollbackTransaction();
				} catch (Throwable t) {
					Utils.logException(t);
				}
			} finally {
				try {
					// The session is closed after every pass, so each pass works against a new
					// one.
					m_transHandler.closeSession();
				} catch (Throwable ex) {
					Utils.logException(ex);
				}
			}
		}
	}

	void setRunning(boolean isRunning) {
		m_isRunning = isRunning;
	}

	boolean isRunning() {
		return m_isRunning;
	}

	void setDelay(long delay) {
		m_delay = delay;
	}

	void setTransactionHandler(ITransactionHandler trx) {
		m_transHandler = trx;
	}

	private HTSDeadlineInstance getEarliestDeadlineInstance() {
		// Get the earliest deadline Instance...
		DeadlineInstancesDAO dao = m_daof.buildDeadlineInstancesDAO();
		// Asks for one row only; an empty result means no pending instance.
		List<HTSDeadlineInstance> all = dao.findEarliest(1);
		if (all.size() > 0)
			return all.get(0);
		return null;
	}

	private boolean deleteDeadLineInstance(HTSDeadlineInstance deadlineInstance) {
		boolean deleted = false;
		if (deadlineInstance != null) {
			DeadlineInstancesDAO dao = m_daof.buildDeadlineInstancesDAO();
			// Clears the persistence context first so the delete does not act on cached state from
			// the query.
			getEntityManager().clear();
			try {
				m_transHandler.beginTransaction();
				deleted = dao.deleteInstance(deadlineInstance);
				m_transHandler.commitTransaction();
			} catch (RuntimeException re) {
				// A failed delete is rolled back and returns false, so the instance is not run.
				m_transHandler.rollbackTransaction();
			}
		}
		return deleted;
	}

	private long computeDeadlineDelay(HTSDeadlineInstance deadlineInstance) {
		// Calculate how much time left (to exceed delay, which is normally
		// 30 seconds):
		long deadlineDelay = m_delay;
		if (deadlineInstance != null) {
			Date now = new Date();
			// Can be zero or negative once the timeout has passed, which means run now. For
			// example, a timeout 5000 ms away gives 5000; 90000 ms away is capped to 30000.
			deadlineDelay = deadlineInstance.getTimeout() - now.getTime();
			// and if we are waaaay out, then reset to m_delay!!!
			if (deadlineDelay > m_delay) {
				deadlineDelay = m_delay;
			}
		}
		return deadlineDelay;
	}

	private void checkDeadlineExpiration(long deadlineDelay,
			HTSDeadlineInstance deadlineInstance) {
		// A null instance always gives m_delay, which is positive, so the else branch never gets a
		// null instance.
		if (deadlineDelay > 0) {
			synchronized (this) {
				// wait until the earliest deadline instance expires or
				// we are notified...
				try {
					wait(deadlineDelay);
				} catch (InterruptedException e) {
					// We can arrive here if we stop...
				}
			} // sync
		} else {
			RunnerParams params = new RunnerParams();
			params.setTask(deadlineInstance.getHtsTask().getId());
			params.setDeadline(deadlineInstance.getHtsDeadline());
			params.setDeadlineInstanceId(deadlineInstance.getId());
			// Delete this instance and then run it, otherwise 2 instances could
			// run at same time ( and send dup notifications!!!)
			if (deleteDeadLineInstance(deadlineInstance)) {
				runDeadlineInstance(params);
			}
		}
	}

	/**
	 * Each due instance runs on its own thread so a slow notification does not hold up the
	 * scheduler loop.
	 */
	void runDeadlineInstance(RunnerParams params) {
		DeadlineInstanceRunner runner = new DeadlineInstanceRunner(params);
		Thread runnerThread = new Thread(runner, "DeadlineInstanceRunner ["
				+ params.getDeadlineInstanceId() + "]");
		runnerThread.start();
	}

	EntityManager getEntityManager() {
		return m_transHandler.getEntityManager();
	}
}
