/*
 * Wraps a target executor so that each task runs under its own fork of the calling thread's
 * Subject rather than under the caller's Subject itself. Each execute or submit call forks the
 * current Subject through AccessControlService, sets the fork's session timeout to -1, and binds
 * the task to the fork with Shiro's associateWith. The bound task is then wrapped in a
 * LogoutRunnable or LogoutCallable, which logs the fork out after the task returns or throws. If
 * the target rejects the task, the fork is logged out at once and the rejection is rethrown.
 */
package com.ibm.neo.security.shiro;

import com.ibm.neo.security.AccessControlService;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.concurrent.SubjectAwareExecutorService;
import org.apache.shiro.session.Session;
import org.apache.shiro.subject.Subject;

/**
 * Executor service that runs each task as a fork of the submitting Subject and logs the fork out
 * when the task completes.
 */
public class ForkingSubjectAwareExecutorService extends SubjectAwareExecutorService {

	public ForkingSubjectAwareExecutorService() {
		super();
	}

    public ForkingSubjectAwareExecutorService(ExecutorService target) {
        super(target);
    }
    
    /**
     * Throws UnsupportedOperationException; the overrides in this class obtain their Subject from
     * forkSubject instead.
     */
    protected Subject getSubject() {
    	throw new UnsupportedOperationException();
    }
    
    /**
     * Must run on the submitting thread, since SecurityUtils.getSubject reads that thread's
     * Subject; each call makes a new fork, so two submissions never share one.
     */
    protected Subject forkSubject() {
		AccessControlService acs = AccessControlService.getInstance();

		// Get the current Subject
		Subject currentSubject = SecurityUtils.getSubject();
		
		// Fork the Subject; its session never times out
		Subject forkedSubject = acs.forkSubject(currentSubject);
		// getSession(true) creates a session for the fork if it has none, so the timeout can
		// always be set.
		Session forkedSession = forkedSubject.getSession(true);
		forkedSession.setTimeout(-1);
    	
    	return forkedSubject;
    }

    protected Runnable associateWithSubject(Runnable r) {
    	Subject forkedSubject = forkSubject();
        // The logout wrapper sits outside the associateWith wrapper, so logout happens only after
        // the task has finished running as the fork.
        return new LogoutRunnable(forkedSubject, forkedSubject.associateWith(r));
    }
    
    protected <T> Callable<T> associateWithSubject(Callable<T> task) {
    	Subject forkedSubject = forkSubject();
        return new LogoutCallable<T>(forkedSubject, forkedSubject.associateWith(task));
    }

    // A task the target executor refuses never runs, so its fork is logged out here instead.
    @Override
    public void execute(Runnable command) {
        // The cast holds because associateWithSubject returns a LogoutRunnable here; the submit
        // methods below rely on the same cast.
        LogoutRunnable work = (LogoutRunnable) associateWithSubject(command);
        try {
            getTargetExecutorService().execute(work);
        } catch (RejectedExecutionException e) {
            work.subject.logout();
            throw e;
        }
    }

    @Override
    public Future<?> submit(Runnable task) {
        LogoutRunnable work = (LogoutRunnable) associateWithSubject(task);
        try {
            return getTargetExecutorService().submit(work);
        } catch (RejectedExecutionException e) {
            work.subject.logout();
            throw e;
        }
    }

    @Override
    public <T> Future<T> submit(Runnable task, T result) {
        LogoutRunnable work = (LogoutRunnable) associateWithSubject(task);
        try {
            return getTargetExecutorService().submit(work, result);
        } catch (RejectedExecutionException e) {
            work.subject.logout();
            throw e;
        }
    }

    @Override
    public <T> Future<T> submit(Callable<T> task) {
        LogoutCallable<T> work = (LogoutCallable<T>) associateWithSubject(task);
        try {
            return getTargetExecutorService().submit(work);
        } catch (RejectedExecutionException e) {
            work.subject.logout();
            throw e;
        }
    }
    
    private static final class LogoutRunnable implements Runnable {

        private final Subject subject;
        private final Runnable target;

        public LogoutRunnable(Subject _subject, Runnable _target) {
        	subject = _subject;
            target = _target;
        }

        /**
         * The finally block logs the fork out even when the task throws.
         */
        @Override
		public void run() {
            try {
                target.run();
            } finally {
            	subject.logout();
            }
        }
    }
    
    private static final class LogoutCallable<T> implements Callable<T> {

        private final Subject subject;
        private final Callable<T> target;

        public LogoutCallable(Subject _subject, Callable<T> _target) {
        	subject = _subject;
            target = _target;
        }

        /**
         * Works the same way for tasks that return a value; the value or the exception passes
         * through unchanged after logout.
         */
        @Override
		public T call() throws Exception {
            try {
                return target.call();
            } finally {
            	subject.logout();
            }
        }
    }
}
