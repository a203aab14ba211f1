/*
 * Wraps an Executor, ExecutorService or ScheduledExecutorService so each task runs as the Shiro
 * subject of the thread that submitted it, with no subject bound on the worker just before and
 * just after the task. Each subclass first lets Shiro's own subject-aware executor attach the
 * subject, then wraps that result in SafeRunnable or SafeCallable. On the worker the order is:
 * unbind, Shiro binds the captured subject, the task runs, Shiro restores its saved state, and a
 * final unbind removes any subject still left.
 */
package com.ibm.neo.security;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

import org.apache.shiro.concurrent.SubjectAwareExecutor;
import org.apache.shiro.concurrent.SubjectAwareExecutorService;
import org.apache.shiro.concurrent.SubjectAwareScheduledExecutorService;
import org.apache.shiro.util.ThreadContext;

/**
 * Similar to {@link SubjectAwareExecutorService} except that it proactively clears the existing Thread Context when an execution starts, and continually ensures that
 * the Thread Context is cleared after the subject-aware execution completes.
 */
@Deprecated
public class SafeSubjectAwareDecorators {

	/**
	 * Only the static decorate overloads are meant to be used.
	 */
	private SafeSubjectAwareDecorators() {
		// Prevent instantiation
	}

	/**
	 * The overload is chosen by the argument's static type: a scheduled executor passed as a plain
	 * ExecutorService gets the non-scheduled wrapper.
	 */
	public static Executor decorate(Executor target) {
		return new SafeSubjectAwareExecutor(target);
	}
	
	public static ExecutorService decorate(ExecutorService target) {
		return new SafeSubjectAwareExecutorService(target);
	}
	
	public static ScheduledExecutorService decorate(ScheduledExecutorService target) {
		return new SafeSubjectAwareScheduledExecutorService(target);
	}
	
	private static final class SafeSubjectAwareExecutor extends SubjectAwareExecutor {

		SafeSubjectAwareExecutor(Executor targetExecutor) {
			super(targetExecutor);
		}
		
	    @Override
	    protected Runnable associateWithSubject(final Runnable task) {
	        // The super call captures the subject on the submitting thread; wrapping its result
	        // means SafeRunnable runs outside Shiro's bind and restore.
	        return new SafeRunnable(super.associateWithSubject(task));
	    }
	    
	}
	
	private static final class SafeSubjectAwareExecutorService extends SubjectAwareExecutorService {

		SafeSubjectAwareExecutorService(ExecutorService targetExecutorService) {
			super(targetExecutorService);
		}
		
	    @Override
	    protected Runnable associateWithSubject(final Runnable task) {
	        return new SafeRunnable(super.associateWithSubject(task));
	    }

	    @Override
	    protected <V> Callable<V> associateWithSubject(final Callable<V> task) {
	        return new SafeCallable<V>(super.associateWithSubject(task));
	    }
	    
	}
	
	private static final class SafeSubjectAwareScheduledExecutorService extends SubjectAwareScheduledExecutorService {

		SafeSubjectAwareScheduledExecutorService(ScheduledExecutorService targetScheduledExecutorService) {
			super(targetScheduledExecutorService);
		}
		
	    @Override
	    protected Runnable associateWithSubject(final Runnable task) {
	        return new SafeRunnable(super.associateWithSubject(task));
	    }

	    @Override
	    protected <V> Callable<V> associateWithSubject(final Callable<V> task) {
	        return new SafeCallable<V>(super.associateWithSubject(task));
	    }
	    
	}
	
	private static final class SafeRunnable implements Runnable {
		
		/**
		 * Already tied to a subject by Shiro's associateWithSubject.
		 */
		private final Runnable mTargetRunnable;
		
		SafeRunnable(Runnable targetRunnable) {
			mTargetRunnable = targetRunnable;
		}
		
		@Override
		public void run() {
			
			// Clears any subject left on the pooled worker by earlier work, so Shiro's bind does
			// not save it and its restore cannot put it back.
			ThreadContext.unbindSubject();
			
			try {
				mTargetRunnable.run();
			}
			finally {
				// Runs even when the task throws, so the worker never keeps a subject for the next
				// task.
				ThreadContext.unbindSubject();
			}
			
		}
		
	}
	
	private static final class SafeCallable<V> implements Callable<V> {
		
		private final Callable<V> mTargetCallable;
		
		SafeCallable(Callable<V> targetCallable) {
			mTargetCallable = targetCallable;
		}
		
		@Override
		public V call() throws Exception {
			
			// Same clearing as in SafeRunnable, done before Shiro binds the captured subject.
			ThreadContext.unbindSubject();
			
			try {
				return mTargetCallable.call();
			}
			finally {
				// Runs after the value is returned or an exception is thrown.
				ThreadContext.unbindSubject();
			}
			
		}
		
	}
	
}
