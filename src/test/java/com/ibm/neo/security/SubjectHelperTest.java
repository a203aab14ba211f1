/*
 * Drives SubjectHelper and ForkingSubjectAwareExecutorService against a Shiro security manager
 * built from an ini file. The tests cover authentication and role checks, session attributes, the
 * subject carried into pool threads, and no session being left over when the pool rejects a task.
 * Each test logs on its own subject through logon.
 */
package com.ibm.neo.security;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.authz.UnauthenticatedException;
import org.apache.shiro.authz.UnauthorizedException;
import org.apache.shiro.config.IniSecurityManagerFactory;
import org.apache.shiro.mgt.DefaultSecurityManager;
import org.apache.shiro.mgt.SecurityManager;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.session.mgt.DefaultSessionManager;
import org.apache.shiro.session.mgt.eis.SessionDAO;
import org.apache.shiro.subject.Subject;
import org.junit.jupiter.api.Test;

/**
 * IniSecurityManagerFactory is deprecated in Shiro, hence the suppression.
 */
@SuppressWarnings("deprecation")
class SubjectHelperTest {

    /**
     * With no arguments the factory reads the default classpath shiro.ini, which supplies the
     * users, passwords, roles and permissions used here. JUnit builds a fresh test instance, and
     * so a fresh manager, for each test.
     */
    private final SecurityManager securityManager = new IniSecurityManagerFactory().getInstance();

    private Subject logon(String user, String password) {
        // The subject is tied to this manager but not bound to the thread, so code that needs it
        // as the current subject must run through execute.
        Subject subject = new Subject.Builder(securityManager).buildSubject();
        subject.login(new UsernamePasswordToken(user, password));
        return subject;
    }

    @Test
    void codeRunsAsTheSubjectThatLoggedOn() throws Exception {
        Subject analyst = logon("analyst", "analyst");
        SubjectHelper.requireAuthenticated(analyst);
        SubjectHelper.checkAnyOfTheseRoles(analyst, "administrator", "creator");
        // getSession creates the session that setSessionAttribute writes into.
        analyst.getSession();
        SubjectHelper.setSessionAttribute(analyst, SessionAttributes.USER_NAME, "Ann Analyst");

        ExecutorService pool = new ForkingSubjectAwareExecutorService(Executors.newSingleThreadExecutor());
        try {
            // Submitting from inside analyst.execute lets the wrapper take the analyst along, so
            // the pool thread sees the same principal and session attribute, giving analyst/Ann
            // Analyst.
            String seen = analyst.execute(() -> pool.submit(() -> {
                Subject current = SecurityUtils.getSubject();
                SubjectHelper.requireAuthenticated(current);
                return current.getPrincipal() + "/" + SubjectHelper.getSessionAttribute(current,
                        SessionAttributes.USER_NAME, String.class, true);
            }).get());
            assertEquals("analyst/Ann Analyst", seen);
        } finally {
            pool.shutdown();
        }
        assertNotNull(SubjectHelper.getSessionIdAsString(analyst, true));
    }

    @Test
    void aRefusedTaskLeavesNoSessionBehind() {
        Subject analyst = logon("analyst", "analyst");
        analyst.getSession();
        // The casts rely on the ini factory building a DefaultSecurityManager with a
        // DefaultSessionManager; the active count taken here is the baseline.
        SessionDAO sessions = ((DefaultSessionManager) ((DefaultSecurityManager) securityManager).getSessionManager()).getSessionDAO();
        int open = sessions.getActiveSessions().size();

        ExecutorService stopped = Executors.newSingleThreadExecutor();
        // A shut-down executor rejects every task, so the submit through the wrapper must throw.
        stopped.shutdown();
        ExecutorService pool = new ForkingSubjectAwareExecutorService(stopped);
        assertThrows(RejectedExecutionException.class, () -> analyst.execute(() -> { pool.submit(() -> "never"); }));
        // An equal count shows that no session opened for the rejected task stays active.
        assertEquals(open, sessions.getActiveSessions().size());
    }

    @Test
    void logonAndRoleRulesComeFromTheIni() {
        assertThrows(AuthenticationException.class, () -> logon("analyst", "wrong"));
        assertThrows(UnauthenticatedException.class,
                () -> SubjectHelper.requireAuthenticated(new Subject.Builder(securityManager).buildSubject()));

        Subject viewer = logon("viewer", "viewer");
        assertTrue(SubjectHelper.hasNoneOfTheseRoles(viewer, "administrator", "creator"));
        assertThrows(UnauthorizedException.class, () -> SubjectHelper.checkAnyOfTheseRoles(viewer, "administrator", "creator"));
        assertTrue(viewer.isPermitted("workbook:read") && !viewer.isPermitted("workbook:edit"));
        // The viewer never called getSession, so reading an attribute with the last argument true
        // throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> SubjectHelper.getSessionAttribute(viewer, "x", String.class, true));
    }
}
