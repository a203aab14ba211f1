/*
 * Scheduled counterpart of the forking executor: every task runs as a fresh fork of the submitting
 * thread's Subject, created through AccessControlService with a session timeout of -1. One-shot
 * tasks from execute, submit and schedule are wrapped so that the fork is logged out in a finally
 * block after their single run. Repeating tasks from scheduleAtFixedRate and
 * scheduleWithFixedDelay are bound to their fork without that wrapper, so every run shares the
 * fork, and it is logged out here only when the target rejects the schedule. A rejected one-shot
 * task also has its fork logged out before the rejection is rethrown.
 */
package com.ibm.neo.security.shiro;

import com.ibm.neo.security.AccessControlService;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.concurrent.SubjectAwareScheduledExecutorService;
import org.apache.shiro.session.Session;
import org.apache.shiro.subject.Subject;

/**
 * Scheduled executor service that runs each task as a fork of the submitting Subject and logs the
 * fork out when the task completes; a repeating task keeps its fork for all of its runs.
 */
public class ForkingSubjectAwareScheduledExecutorService extends SubjectAwareScheduledExecutorService {

	public ForkingSubjectAwareScheduledExecutorService() {
		super();
	}

    public ForkingSubjectAwareScheduledExecutorService(ScheduledExecutorService target) {
        super(target);
    }
    
    /**
     * Throws UnsupportedOperationException; every override here gets its Subject from forkSubject
     * instead.
     */
    protected Subject getSubject() {
    	throw new UnsupportedOperationException();
    }
    
    /**
     * Reads the Subject bound to the calling thread, so it must run on the thread that schedules
     * the task; each call makes a separate fork.
     */
    protected Subject forkSubject() {
		AccessControlService acs = AccessControlService.getInstance();

		// Get the current Subject
		Subject currentSubject = SecurityUtils.getSubject();
		
		// Fork the Subject; its session never times out
		Subject forkedSubject = acs.forkSubject(currentSubject);
		Session forkedSession = forkedSubject.getSession(true);
		// The timeout is set before any delay starts, so a task scheduled hours ahead still finds
		// its fork's session alive when it runs.
		forkedSession.setTimeout(-1);
    	
    	return forkedSubject;
    }

    protected Runnable associateWithSubject(Runnable r) {
    	Subject forkedSubject = forkSubject();
        // The logout wrapper goes outside the associateWith wrapper, so logout runs after the task
        // has finished as the fork.
        return new LogoutRunnable(forkedSubject, forkedSubject.associateWith(r));
    }
    
    protected <T> Callable<T> associateWithSubject(Callable<T> task) {
    	Subject forkedSubject = forkSubject();
        return new LogoutCallable<T>(forkedSubject, forkedSubject.associateWith(task));
    }

    // A task the target executor refuses never runs, so its fork is logged out here instead.
    @Override
    public void execute(Runnable command) {
        // The cast relies on associateWithSubject returning a LogoutRunnable; the Callable
        // overload likewise returns a LogoutCallable.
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

    @Override
    public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
        LogoutRunnable work = (LogoutRunnable) associateWithSubject(command);
        try {
            // The delay passes through unchanged; the fork is created now, at scheduling time, not
            // when the task starts.
            return getTargetScheduledExecutorService().schedule(work, delay, unit);
        } catch (RejectedExecutionException e) {
            work.subject.logout();
            throw e;
        }
    }

    @Override
    public <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
        // Like the Runnable overload, but the callable's value reaches the returned
        // ScheduledFuture after the fork has been logged out.
        LogoutCallable<V> work = (LogoutCallable<V>) associateWithSubject(callable);
        try {
            return getTargetScheduledExecutorService().schedule(work, delay, unit);
        } catch (RejectedExecutionException e) {
            work.subject.logout();
            throw e;
        }
    }

    @Override
    public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
    	// No logout after a run, since every later run of a repeating task uses the same fork.
        Subject forkedSubject = forkSubject();
        try {
            // associateWith binds the fork to the command itself, so each periodic run sets up and
            // restores the same fork on whichever pool thread runs it.
            return getTargetScheduledExecutorService().scheduleAtFixedRate(forkedSubject.associateWith(command), initialDelay, period, unit);
        } catch (RejectedExecutionException e) {
            forkedSubject.logout();
            throw e;
        }
    }

    @Override
    public ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
        // Handled the same way as scheduleAtFixedRate: one fork serves all runs and is logged out
        // here only when the target rejects the schedule.
        Subject forkedSubject = forkSubject();
        try {
            return getTargetScheduledExecutorService().scheduleWithFixedDelay(forkedSubject.associateWith(command), initialDelay, delay, unit);
        } catch (RejectedExecutionException e) {
            forkedSubject.logout();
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
         * The finally block logs the fork out whether the task returns or throws.
         */
        @Override
		public void run() {
            try {
                target.run();
            } finally {
            	// Only tasks that run once are wrapped here; repeating schedules keep their fork.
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
         * Logs out in finally and passes the callable's value or exception through.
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
