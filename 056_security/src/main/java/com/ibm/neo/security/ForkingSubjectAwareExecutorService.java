package com.ibm.neo.security;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.concurrent.SubjectAwareExecutorService;
import org.apache.shiro.session.Session;
import org.apache.shiro.subject.Subject;

/**
 * Extension to {@link SubjectAwareExecutorService} that forks the current subject instead of attempting to reassociate the current subject with the new execution thread.
 * <p>
 * The challenge with reassociating the current subject is that two thread subject bindings might simultaneously access the same
 * @link {@link Session} instance, which may not be thread safe.
 * <p>
 * The forked subject will have the same identity (e.g. authenticated state, principal collection) and session contents, and will be logged out as soon as the
 * delegated execution completes.
 */
@Deprecated
public class ForkingSubjectAwareExecutorService extends SubjectAwareExecutorService {

    public ForkingSubjectAwareExecutorService() {
        super();
    }

    public ForkingSubjectAwareExecutorService(ExecutorService target) {
        super(target);
    }

    @Override
    protected Subject getSubject() {
        // Every task gets a forked subject instead, so any path still asking for the shared
        // subject fails loudly.
        throw new UnsupportedOperationException();
    }

    protected Subject forkSubject() {

        // Reads the caller's subject on the submitting thread; the copy below happens at submit
        // time, so later attribute changes in the caller's session are not seen by the task.
        final Subject currentSubject = SecurityUtils.getSubject();
        final Session currentSession = currentSubject.getSession();

        final Subject.Builder builder = new Subject.Builder(SecurityUtils.getSecurityManager());

        builder.authenticated(currentSubject.isAuthenticated());
        builder.principals(currentSubject.getPrincipals());
        builder.sessionCreationEnabled(true);

        final Subject forkedSubject = builder.buildSubject();
        final Session forkedSession = forkedSubject.getSession(true);

        // A negative timeout means the session never expires; it lives until the wrapper logs it
        // out after the task.
        forkedSession.setTimeout(-1); // prevent the session from expiring

        if (null != currentSession) {
            // Attribute values are shared by reference, so mutable values stay visible to both
            // sessions.
            for (final Object key : currentSession.getAttributeKeys()) {
                forkedSession.setAttribute(key, currentSession.getAttribute(key));
            }
        }

        return forkedSubject;
    }

    @Override
    protected Runnable associateWithSubject(Runnable r) {

        final Subject forkedSubject = forkSubject();

        // Association happens inside the logout wrapper, so logout runs after the subject's thread
        // state has been cleaned up.
        return new LogoutRunnable(forkedSubject, forkedSubject.associateWith(r));
    }

    @Override
    protected <T> Callable<T> associateWithSubject(Callable<T> task) {

        final Subject forkedSubject = forkSubject();

        return new LogoutCallable<T>(forkedSubject, forkedSubject.associateWith(task));
    }

    // A task the target executor refuses never runs, so its fork is logged out here instead.
    @Override
    public void execute(Runnable command) {
        final LogoutRunnable work = (LogoutRunnable) associateWithSubject(command);
        try {
            getTargetExecutorService().execute(work);
        } catch (RejectedExecutionException e) {
            work.subject.logout();
            throw e;
        }
    }

    @Override
    public Future<?> submit(Runnable task) {
        final LogoutRunnable work = (LogoutRunnable) associateWithSubject(task);
        try {
            return getTargetExecutorService().submit(work);
        } catch (RejectedExecutionException e) {
            work.subject.logout();
            throw e;
        }
    }

    @Override
    public <T> Future<T> submit(Runnable task, T result) {
        final LogoutRunnable work = (LogoutRunnable) associateWithSubject(task);
        try {
            return getTargetExecutorService().submit(work, result);
        } catch (RejectedExecutionException e) {
            work.subject.logout();
            throw e;
        }
    }

    @Override
    public <T> Future<T> submit(Callable<T> task) {
        final LogoutCallable<T> work = (LogoutCallable<T>) associateWithSubject(task);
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

        @Override
        public void run() {
            try {
                target.run();
            } finally {
                // In finally so the non-expiring forked session is also ended when the task
                // throws.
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
