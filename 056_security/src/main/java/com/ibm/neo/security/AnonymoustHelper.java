/*
 * Builds a Shiro subject that counts as authenticated under a fixed anonymous principal, fills its
 * session with fixed account, user and tenant attributes, and binds it to the calling thread so
 * code reading the thread's subject sees that identity. The security manager comes from Shiro's
 * INI factory or from the caller. Calls must pair bind then unbind: unbind logs out the thread's
 * current subject and restores the thread state that bind saved.
 */
package com.ibm.neo.security;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.config.IniSecurityManagerFactory;
import org.apache.shiro.mgt.SecurityManager;
import org.apache.shiro.session.Session;
import org.apache.shiro.subject.SimplePrincipalCollection;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.subject.support.SubjectThreadState;
import org.apache.shiro.util.Factory;

public class AnonymoustHelper {

    public static final String ANONYMOUS_ACCOUNT_ID = "000000000000000000000000";
    public static final String ANONYMOUS_ACCOUNT_NAME = "__anonymous_account__";

    public static final String ANONYMOUS_USER_ID = "000000000000000000000000";
    public static final String ANONYMOUS_USER_NAME = "__anonymous_user__";
    public static final String ANONYMOUS_USER_EMAIL = "anonymous@vendor.example";

    public static final String ANONYMOUS_TENANT_ID = "000000000000000000000000";
    public static final String ANONYMOUS_TENANT_NAME = "__anonymous_tenant__";

    private final SecurityManager mSecurityManager;

    private SubjectThreadState mSubjectBinding = null;

    public AnonymoustHelper() {
        final Factory<SecurityManager> factory = new IniSecurityManagerFactory();
        mSecurityManager = factory.getInstance();
    }

    public AnonymoustHelper(SecurityManager securityManager) {
        mSecurityManager = securityManager;
    }

    public void bind() {

        // The principal is the literal "__anonymous__", not ANONYMOUS_USER_NAME, so code reading
        // the principal and code reading the user.name attribute see different values.
        final SimplePrincipalCollection principal = new SimplePrincipalCollection("__anonymous__", "AnonymousRealm");

        // Marking the subject authenticated lets checks such as SubjectHelper.requireAuthenticated
        // pass, and enabling session creation lets the next line create a session.
        final Subject subject = new Subject.Builder(mSecurityManager).principals(principal).authenticated(true).sessionCreationEnabled(true).buildSubject();

        final Session session = subject.getSession(true);

        session.setAttribute(SessionAttributes.ACCOUNT_ID, ANONYMOUS_ACCOUNT_ID);
        session.setAttribute(SessionAttributes.ACCOUNT_NAME, ANONYMOUS_ACCOUNT_NAME);

        session.setAttribute(SessionAttributes.USER_ID, ANONYMOUS_USER_ID);
        session.setAttribute(SessionAttributes.USER_NAME, ANONYMOUS_USER_NAME);
        session.setAttribute(SessionAttributes.USER_EMAIL, ANONYMOUS_USER_EMAIL);

        session.setAttribute(SessionAttributes.TENANT_ID, ANONYMOUS_TENANT_ID);
        session.setAttribute(SessionAttributes.TENANT_NAME, ANONYMOUS_TENANT_NAME);
        session.setAttribute(SessionAttributes.TENANT_CONTENT_MODEL, "PRIVATE");

        // A second bind replaces this reference, so unbind can only restore the state saved by the
        // latest bind.
        mSubjectBinding = new SubjectThreadState(subject);

        // Saves whatever subject the thread held before and installs this one.
        mSubjectBinding.bind();

        return;
    }

    public void unbind() {

        if (null == mSubjectBinding) {
            throw new IllegalStateException("No Subject was bound!");
        }

        // Logs out whichever subject the calling thread holds, which is the anonymous one only
        // when unbind runs on the thread that called bind.
        final Subject subject = SecurityUtils.getSubject();
        subject.logout();

        // The field stays set after clear, so the guard above only fires if bind was never called.
        mSubjectBinding.clear();

        return;
    }

}
