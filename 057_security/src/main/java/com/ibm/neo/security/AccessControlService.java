package com.ibm.neo.security;

import com.ibm.neo.event.EventSupport;
import com.ibm.neo.persist.ETenantContentModel;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.ProjectionBuilder;
import com.ibm.neo.persist.QueryBuilder;
import com.ibm.neo.persist.UpdateBuilder;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.persist.nobject.NobjectCollection;
import com.ibm.neo.security.capability.mongo.DefaultRoleSetup;
import com.ibm.neo.security.capability.mongo.MongoRoleAndCapabilityManipulator;
import com.ibm.neo.security.nodel.ACSPersistence;
import com.ibm.neo.security.nodel.Account;
import com.ibm.neo.security.nodel.Group;
import com.ibm.neo.security.nodel.Role;
import com.ibm.neo.security.nodel.Tenant;
import com.ibm.neo.security.nodel.User;
import com.ibm.neo.security.nodel.UserOrGroup;
import com.ibm.neo.security.nodel.wa.WAAccount;
import com.ibm.neo.security.nodel.wa.WATenant;
import com.ibm.neo.security.nodel.wa.WAUser;
import com.ibm.neo.security.persistence.GeneralPersistenceException;
import com.ibm.neo.security.shiro.WASessionIdGenerator;
import com.ibm.neo.security.shiro.WASubject;
import com.ibm.neo.upgrade.ContentVersion;
import com.ibm.neo.util.Assertions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang.NullArgumentException;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.UnknownAccountException;
import org.apache.shiro.config.IniSecurityManagerFactory;
import org.apache.shiro.session.Session;
import org.apache.shiro.session.SessionException;
import org.apache.shiro.subject.SimplePrincipalCollection;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.subject.support.SubjectThreadState;
import org.apache.shiro.util.Destroyable;
import org.apache.shiro.util.Factory;
import org.apache.shiro.util.ThreadContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The AccessControlService is the main entry point for all ACS-oriented
 * operations. <br>
 * <br>
 * You can access the AccessControlService instance using
 * {@link #getInstance()}, and use its various "logon(...)" methods to logon
 * and create a Subject.<br>
 * An existing session can be resumed using
 * {@link #resumeSession(Serializable, boolean)}.<br>
 * <br>
 * A Subject can also be logged out using {@link #logout()} which will
 * invalidate its session and unbind it from the current thread.
 */
public class AccessControlService {

    public static final IONObjectId ANONYMOUS_ID      = new IONObjectId("000000000000000000000000");
    public static final String      ANONYMOUS_PRINCIPAL         = "__anonymous__";
    public static final String      IMPERSONATOR_PRINCIPAL      = "__impersonator__";
    public static final String      NOBODY_PRINCIPAL         = "__nobody__";
    
    /** The anonymous tenant provisioning DAT user ID. */
    public static final String ANONYMOUS_TAI_USERID = "__anonymous_user__";
    /** The anonymous tenant provisioning DAT tenant ID. */
    public static final String ANONYMOUS_TAI_TENANTID = "__anonymous_tenant__";
    /** The anonymous tenant provisioning DAT email. */
    public static final String ANONYMOUS_TAI_EMAIL = "anonymous@anonymous.example";
    
    public static final String PROP_ANONYMOUS_ALLOWED = "com.ibm.neo.security.anonymous-allowed";

    /**
     * Configuration property to control whether this service is managing the
     * global Shiro environment or not.
     */
    public static final String    PROP_SHIRO_MANAGED = "com.ibm.neo.security.shiro.managed";
    /**
     * Configuration property that controls the Shiro INI resource path to use
     * in the event that this service is managing the global Shiro environment.
     */
    public static final String    PROP_SHIRO_INI_RESOURCE_PATH  = "com.ibm.neo.security.shiro.ini-resource-path";
    /**
     * Configuration property that controls the system's secret store factory to use.
     */
    public static final String    PROP_SECRET_STORE_FACTORY = "com.ibm.security.secret-store.factory";
    /**
     * The default INI resource path. This value is only used if the property
     * {@value #PROP_SHIRO_INI_RESOURCE_PATH} is not specified.
     */
    private static final String   DEFAULT_SHIRO_INI_RESOURCE_PATH = "classpath:shiro.ini";
    
    /**
     * Configuration property that defines the default content-model for newly-created tenants.
     */
    public static final String  PROP_DEFAULT_TENANT_CONTENT_MODEL = "com.ibm.neo.security.default-tenant-content-model";
    /**
     * The default value of the {@value #PROP_DEFAULT_TENANT_CONTENT_MODEL} property.
     */
    private static final String DEFAULT_TENANT_CONTENT_MODEL = ETenantContentModel.SHARED.name();

    /**
     * System property to indicate that the 'Pro Ready' tenants should also be created by default.
     */
    private static final String SYS_PROP_CREATE_PRO_READY_TENANTS = "create.pro.ready.tenants";

    /**
     * Default value for whether 'Pro Ready' tenants should be created or not.
     */
    private static final String DEFAULT_CREATE_PRO_READY_TENANTS = "false";

    // --- Initialization
    // ----------------------------------------------------------------------

    private static final Logger LOGGER = LoggerFactory.getLogger(AccessControlService.class);

    private static AccessControlService s_instance = null;

    public static boolean isInitialized() {
        return null != s_instance;
    }

    /**
     * Initializes the ACS with the given properties.
     *
     * @param _config
     *            The configuration properties.
     * @throws Exception
     *             if an error occurs.
     */
    public static void initialize(Properties _config) throws Exception {
        // Only one instance can exist; a second call throws until terminate() has cleared the
        // singleton. The check and the assignment are not synchronized.
        if (null != s_instance) {
            throw new IllegalStateException("AccessControlService was already initialized.");
        }
        // The instance is assigned before onInit, so if onInit throws, isInitialized() still
        // reports true and a later initialize call is rejected.
        s_instance = new AccessControlService(_config);
        s_instance.onInit();
    }

    /**
     * Cleans up any resources that the ACS might have allocated. Does nothing
     * if the ACS was not initialized.
     */
    public static void terminate() {
        if (null != s_instance) {
            try {
                s_instance.onTerminate();
            } finally {
                // The singleton is cleared even if onTerminate throws, so initialize can be called
                // again.
                s_instance = null;
            }
        }
    }

    /**
     * @return The initialized ACS instance.
     */
    public static AccessControlService getInstance() {
        if (null == s_instance) {
            throw new IllegalStateException("AccessControlService was not initialized.");
        }
        return s_instance;
    }

    // --- Fields
    // ---------------------------------------------------------------------------

    private final Properties          m_configuration;
    private final boolean             m_managingShiro;
    private final boolean             m_anonymousAllowed;
    private final ETenantContentModel m_defaultContentModel;

    // --- Events
    // ---------------------------------------------------------------------------

    private final EventSupport<PostLogonListener>  m_logonListener      = EventSupport.create(PostLogonListener.class);
    private final EventSupport<UserDeleteListener> m_userDeleteListener = EventSupport.create(UserDeleteListener.class);

    // --- Constructors
    // ------------------------------------------------------------------------

    AccessControlService() throws Exception {
        m_managingShiro = false;
        m_defaultContentModel = null;
        m_configuration = null;
        m_anonymousAllowed = false;
    }

    AccessControlService(Properties _configuration) throws Exception {
        if (null == _configuration) {
            throw new NullArgumentException("configuration");
        }
        // Wrapping the configuration as defaults means later changes through getConfiguration()
        // shadow the caller's values without changing the caller's object.
        m_configuration = new Properties(_configuration);
        // The anonymous flag and the Shiro-managed flag default to true; any value other than the
        // exact lowercase "true" turns them off.
        m_anonymousAllowed = "true".equals(m_configuration.getProperty(PROP_ANONYMOUS_ALLOWED, "true"));
        // The lookup is case-insensitive because the value is upper-cased first; an unknown name
        // makes valueOf throw, so initialization fails.
        m_defaultContentModel = ETenantContentModel.valueOf(m_configuration.getProperty(PROP_DEFAULT_TENANT_CONTENT_MODEL, DEFAULT_TENANT_CONTENT_MODEL).toUpperCase());
        m_managingShiro = "true".equals(m_configuration.getProperty(PROP_SHIRO_MANAGED, "true"));
        // When managed, this installs a process-wide Shiro SecurityManager built from the INI
        // resource, and onTerminate destroys it again.
        if (m_managingShiro) {
            final String shiroIniResPath = m_configuration.getProperty(PROP_SHIRO_INI_RESOURCE_PATH, DEFAULT_SHIRO_INI_RESOURCE_PATH);
            final Factory<org.apache.shiro.mgt.SecurityManager> factory = new IniSecurityManagerFactory(shiroIniResPath);
            final org.apache.shiro.mgt.SecurityManager securityManager = factory.getInstance();
            SecurityUtils.setSecurityManager(securityManager);
        }
    }

    // --- Impl
    // -------------------------------------------------------------------------------

    void onInit() throws Exception {
        setupAnonymous();
    }

    /**
     * This tears down only a SecurityManager that this service installed. Errors from destroy are
     * swallowed, and the global manager is always reset to null.
     */
    void onTerminate() {
        if (m_managingShiro) {
            try {
                final org.apache.shiro.mgt.SecurityManager secMan = SecurityUtils.getSecurityManager();
                if (secMan instanceof Destroyable) {
                    ((Destroyable) secMan).destroy();
                }
            } catch (Exception ex) {
                // ignore...
            } finally {
                SecurityUtils.setSecurityManager(null);
            }
        }
    }

    public Properties getConfiguration() {
        return m_configuration;
    }

    public boolean isAnonymousAllowed() {
        return m_anonymousAllowed;
    }

    /**
     * @return {@code true} iff the current {@link ThreadContext}'s Subject is
     *         an authenticated one; {@code false} otherwise.
     */
    public boolean isAuthenticated() {
        final Subject subject = ThreadContext.getSubject();
        if (null == subject) {
            return false;
        }
        return subject.isAuthenticated();
    }

    /**
     * @return {@code true} iff the current {@link ThreadContext}'s Subject has
     *         a valid Session; {@code false} otherwise.
     */
    public boolean isSessionValid() {
        final Subject subject = ThreadContext.getSubject();
        if (null == subject) {
            return false;
        }
        try {
            // Passing false avoids creating a session as a side effect; touch() refreshes the
            // last-access time so the check also keeps the session alive.
            final Session session = subject.getSession(false);
            if (null == session) {
                return false;
            }
            session.touch();
            return true;
        } catch (SessionException ex) {
            return false;
        }
    }

    /**
     * Both the Shiro anonymous principal and the provisioning user id stand for the single
     * anonymous user record.
     */
    public boolean isAnonymousExternalUser(String _externalUserId) {
        return ANONYMOUS_PRINCIPAL.equals(_externalUserId) || ANONYMOUS_TAI_USERID.equals(_externalUserId);
    }

    public String mapExternalUserId(String _externalUserId) {
        try {
            if (isAnonymousExternalUser(_externalUserId)) {
                return ANONYMOUS_ID.getIdentifier();
            }
            final NobjectCollection<User> userCol = ACSPersistence.getUsersCollection();
            // External ids are stored lower-cased by createUser, so the lookup lower-cases the
            // input too. A null id throws a NullPointerException here, because only
            // PersistenceException is caught.
            final IONObject user = userCol.getDocumentCollection().findOne(
                    new QueryBuilder().equalTo("external-user-id", _externalUserId.toLowerCase()).toDocument(),
                    new ProjectionBuilder().include("_id").toDocument());
            if (null == user) {
                return null;
            }
            return user.getIONObjectId("_id").getIdentifier();
        } catch (PersistenceException ex) {
            // A persistence failure cannot be told apart from an unknown user; both return null.
            return null;
        }
    }

    public void addLogonListener(PostLogonListener _listener) {
        m_logonListener.add(_listener);
    }

    public void removeLogonListener(PostLogonListener _listener) {
        m_logonListener.remove(_listener);
    }

    public void addUserDeleteListener(UserDeleteListener _listener) {
        m_userDeleteListener.add(_listener);
    }

    public void removeUserDeleteListener(UserDeleteListener _listener) {
        m_userDeleteListener.remove(_listener);
    }

    public Subject logon(AuthenticationToken _authenticationToken) {
        return logon(_authenticationToken, true, null);
    }

    public Subject logon(AuthenticationToken _authenticationToken, boolean _bind) {
        return logon(_authenticationToken, _bind, null);
    }

    /**
     * Logs on the subject with the given authentication token and optional
     * session id. If a particular session id was given, then a new session with
     * the given id will be created if a session with that id is not already
     * present.
     *
     * @param _authenticationToken
     *            The authentication token.
     * @param _bind
     *            if {@code true}, then bind the newly created Subject to the
     *            current thread before returning it.
     * @param _sessionId
     *            The optional session id.
     * @return The logged on subject.
     */
    public Subject logon(AuthenticationToken _authenticationToken, boolean _bind, Serializable _sessionId) {
        // The session id is passed through a thread-local that the subject builder or session
        // creation reads, so it has to be set before buildWASubject and cleared in the finally
        // block; otherwise the next subject built on this thread would reuse it.
        final WASubject.Builder builder = new WASubject.Builder();
        builder.sessionCreationEnabled(true);
        if (null != _sessionId) {
            WASessionIdGenerator.setLocalSessionId(_sessionId);
        }
        try {
            final WASubject subject = builder.buildWASubject();
            // The success flag makes sure a subject that failed login, post-logon or binding is
            // logged out before the exception leaves; it is never returned half set up.
            boolean success = false;
            try {
                logon(subject, _authenticationToken);
                if (_bind) {
                    ThreadContext.bind(subject);
                }
                success = true;
            } finally {
                if (!success) {
                    subject.logout();
                }
            }
            return subject;
        } finally {
            // This clears the thread-local id on every path, including a login failure.
            WASessionIdGenerator.clearLocalSessionId();
        }
    }

    public Subject logon(Subject subject, AuthenticationToken authenticationToken) {
        LOGGER.trace("Started logon with authentication token ({})", authenticationToken);
        subject.login(authenticationToken);
        doPostLogon(subject);
        return subject;
    }

    /**
     * Resumes the session with the given id. If the session is found to be
     * active, it will be touched and a Subject associated with that session id
     * will be returned.
     *
     * @param _sessionId
     *            The session id.
     * @param _bind
     *            if {@code true}, then bind the newly created Subject to the
     *            current thread before returning it.
     *
     * @return The resumed <tt>Subject</tt>.
     */
    public Subject resumeSession(Serializable _sessionId, boolean _bind) {
        LOGGER.trace("Started resuming session ({})", _sessionId);
        try {
            // create a Subject but attempt to resume the session
            final WASubject.Builder builder = new WASubject.Builder();
            // Session creation is off, so an unknown id yields null instead of silently starting a
            // new session.
            builder.sessionCreationEnabled(false);
            builder.sessionId(_sessionId);
            final WASubject subject = builder.buildWASubject();
            final Session session = subject.getSession(false);
            if (null == session) {
                LOGGER.warn("Failed to resume session ({}) - it does not exist", _sessionId);
                return null;
            }

            // a session without tenant information cannot be resumed - no new
            // session is created in its place
            final String tenantIdStr = (String) session.getAttribute("tenant.id");
            if (null == tenantIdStr) {
                LOGGER.error("Failed to resume session ({}) - missing tenant id", _sessionId);
                return null;
            }

            try {
                final NobjectCollection<Tenant> tenantCol = ACSPersistence.getTenantsCollection();
                // A session from createSubjectForNobody holds "__nobody__" as its tenant id, which
                // is not an IONObjectId string, so resuming it depends on how IONObjectId handles
                // a bad string.
                final IONObjectId tenantId = new IONObjectId(tenantIdStr);
                final Tenant tenant = tenantCol.get(tenantId, new ProjectionBuilder().include(
                        "content-version",
                        "content-model").toDocument());
                if (null == tenant) {
                    LOGGER.error("Failed to resume session ({}) - invalid tenant id ({})", _sessionId, tenantIdStr);
                    return null;
                }

                // The tenant record is the source of truth, so an upgrade or model change since
                // logon shows up in resumed sessions; the attribute is written only when it
                // differs.
                final Integer contentVersion = tenant.getContentVersion();
                if (contentVersion != null) {
                    // refresh the session's content version from the tenant
                    if (!contentVersion.equals(session.getAttribute("tenant.content.version"))) {
                        session.setAttribute("tenant.content.version", contentVersion);
                    }
                }

                final ETenantContentModel contentModel = tenant.getContentModel();
                if (contentModel != null) {
                    // refresh the session's content model from the tenant
                    if (!contentModel.name().equals(session.getAttribute("tenant.content.model"))) {
                        session.setAttribute("tenant.content.model", contentModel.name());
                    }
                }
            } catch (PersistenceException e) {
                LOGGER.error("Failed to resume session ({}) - persistence error", _sessionId, e);
                // Unlike the other failures, a persistence error is thrown instead of returning
                // null, so callers can tell "no such session" apart from "cannot check".
                throw new RuntimeException("Failed to resume session due to persistence error", e);
            }

            // The session is touched and bound only after every check passes, so a rejected resume
            // never extends the session's lifetime.
            session.touch();
            if (_bind) {
                ThreadContext.bind(subject);
            }
            LOGGER.trace("Completed resuming session ({})", _sessionId);
            return subject;
        } catch (SessionException ex) {
            LOGGER.warn("Failed to resume session ({}) - may be invalid", _sessionId, ex);
            return null;
        }
    }

    public void logout() {
        LOGGER.trace("Logging out current Subject");
        // The subject is unbound first, so the thread is cleared even if stopping the session or
        // logging out throws.
        final Subject subject = ThreadContext.unbindSubject();
        if (null != subject) {
            try {
                final Session session = subject.getSession(false);
                if (null != session) {
                    session.stop();
                }
            } catch (SessionException ex) {
                // ignore...
            } finally {
                // logout runs even when stopping the session failed.
                subject.logout();
            }
        }
    }

    /**
     * Creates a copy of the current subject, based on the current one. This is
     * handy in case you need to create a subject for temporary use.
     *
     * @return The newly-forked subject.
     */
    public Subject forkSubject() {
        // This forks the subject bound to the current thread; SecurityUtils.getSubject() creates
        // and binds one if none is bound.
        return forkSubject(SecurityUtils.getSubject());
    }

    /**
     * Creates a copy of the provided subject. This is handy in case you need to
     * create a subject for temporary use.
     *
     * @param subject
     *            The subject.
     * @return The newly-forked subject.
     */
    public Subject forkSubject(Subject subject) {

        final WASubject.Builder builder = new WASubject.Builder();
        builder.authenticated(subject.isAuthenticated());
        builder.principals(subject.getPrincipals());
        builder.sessionCreationEnabled(true);

        // Only WASubject exposes extra attributes, so other Subject types are forked with their
        // principals and authentication state only.
        if (subject instanceof WASubject) {
            final WASubject waSubject = (WASubject) subject;
            for (String key : waSubject.getAttributeKeys()) {
                builder.attribute(key, waSubject.getAttribute(key));
            }
        }

        final Session session = subject.getSession(false);
        if (null != session) {
            // copy this session's ID but append some random junk - we don't
            // want
            // the forked subject to be getting confused with the current one...
            final String newSessionId = String.format("%s_forked_%s", String.valueOf(session.getId()), UUID.randomUUID()
                    .toString());
            WASessionIdGenerator.setLocalSessionId(newSessionId);
            try {
                final WASubject newSubject = builder.buildWASubject();
                // The new session takes a copy of every parent attribute at fork time; later
                // changes on either side are not shared.
                final Session newSession = newSubject.getSession(true);
                for (Object key : session.getAttributeKeys()) {
                    newSession.setAttribute(key, session.getAttribute(key));
                }
                LOGGER.trace("Forked Subject and Session (principals={}, attributes={}, sessionId={})",
                        new Object[] { newSubject.getPrincipals(), newSubject.getAttributesMap(), newSessionId });
                return newSubject;
            } finally {
                WASessionIdGenerator.clearLocalSessionId();
            }
        } else {
            // With no parent session, the fork has none yet, but session creation is enabled, so
            // one is created on first demand with a generated id.
            final WASubject newSubject = builder.buildWASubject();
            LOGGER.trace("Forked Subject (principals={}, attributes={})", newSubject.getPrincipals(),
                    newSubject.getAttributesMap());
            return newSubject;
        }
    }

    /**
     * @return The Account id of the current subject. May return {@code null}.
     * @deprecated Use {@link ACSHelper#getCurrentAccountId()} instead.
     */
    @Deprecated
    public IONObjectId getCurrentAccountId() {
        return ACSHelper.getCurrentAccountId();
    }

    /**
     * @return The current Account. May <b>not</b> return {@code null}.
     */
    public Account getCurrentAccount() throws PersistenceException {
        // This throws the NullArgumentException from getAccount when no account id is bound,
        // before the assertion is reached.
        final Account account = getAccount(ACSHelper.getCurrentAccountId());
        Assertions.assertNotNull(account, "account != null");
        return account;
    }

    /**
     * Returns the account for the given account id.
     *
     * @param _accountId
     *            The account id.
     * @return The account for the id, or {@code null} if not account with that
     *         id can be found.
     * @throws PersistenceException
     *             if a persistence error occurs.
     */
    public Account getAccount(IONObjectId _accountId) throws PersistenceException {
        if (null == _accountId) {
            throw new NullArgumentException("accountId");
        }
        final NobjectCollection<Account> accountCol = ACSPersistence.getAccountsCollection();
        return accountCol.get(_accountId);
    }

    /**
     * Finds accounts that match the given query.
     *
     * @param _query
     *            The MongoDB query.
     * @return A list (possibly empty) of accounts that match the query.
     * @throws PersistenceException
     *             if a persistence error occurs.
     */
    public List<Account> findAccounts(IONObject _query) throws PersistenceException {
        final NobjectCollection<Account> accountCol = ACSPersistence.getAccountsCollection();
        // The cursor is closed after being drained into the list.
        return accountCol.find(_query).toListAndClose();
    }

    /**
     * Creates a new account with the default values using the given name.
     *
     * @param _name
     *            The name of the account.
     * @return The persisted account object.
     * @throws PersistenceException
     *             if a persistence error occurs.
     */
    public Account createAccount(String _name) throws PersistenceException {
        if (null == _name) {
            throw new NullArgumentException("name");
        }
        final NobjectCollection<Account> accountCol = ACSPersistence.getAccountsCollection();
        final Account account = new Account();
        account.setName(_name);
        account.setCreationDate(new Date());
        accountCol.save(account);
        return account;
    }

    /**
     * Deletes the account and all its owned objects - tenants, users etc.
     *
     * @param _accountId
     *            The account id.
     * @throws PersistenceException
     *             if a persistence error occurs.
     */
    public void deleteAccount(IONObjectId _accountId) throws PersistenceException {
        if (null == _accountId) {
            throw new NullArgumentException("accountId");
        }
        final NobjectCollection<Account> accountCol = ACSPersistence.getAccountsCollection();
        final NobjectCollection<User> userCol = ACSPersistence.getUsersCollection();
        final NobjectCollection<Tenant> tenantCol = ACSPersistence.getTenantsCollection();
        final NobjectCollection<Group> groupCol = ACSPersistence.getGroupsCollection();
        final NobjectCollection<Role> roleCol = ACSPersistence.getRolesCollection();
        // Users are removed first, because the role removal below needs the account's tenant ids
        // while the tenant records still exist.
        userCol.remove(new QueryBuilder().equalTo("account-id", _accountId).toDocument());
        // The tenant ids are gathered before the tenants are deleted, because roles are keyed by
        // tenant and not by account.
        List<IONObjectId> tenantIds = tenantCol.getDocumentCollection().findAndProject(
                new QueryBuilder().equalTo("account-id", _accountId).toDocument(),
                "_id",
                IONObjectId.class).toListAndClose();
        // With an empty tenant list, the "in" query matches no roles.
        roleCol.remove(new QueryBuilder().in("tenant-id", tenantIds).toDocument());
        tenantCol.remove(new QueryBuilder().equalTo("account-id", _accountId).toDocument());
        groupCol.remove(new QueryBuilder().equalTo("account-id", _accountId).toDocument());
        // The account goes last, so a failure part way leaves the account in place and the delete
        // can be run again. Nothing here is transactional.
        accountCol.remove(new QueryBuilder().equalTo("_id", _accountId).toDocument());
    }

    /**
     * @return The User id of the current subject. May return {@code null}.
     * @deprecated Use {@link ACSHelper#getCurrentUserId()} instead.
     */
    @Deprecated
    public IONObjectId getCurrentUserId() {
        return ACSHelper.getCurrentUserId();
    }

    /**
     * @return The current User. May <b>not</b> return {@code null}.
     */
    public User getCurrentUser() throws PersistenceException {
        // This throws the NullArgumentException from getUser when no user id is bound.
        final User user = getUser(ACSHelper.getCurrentUserId());
        Assertions.assertNotNull(user, "user != null");
        return user;
    }

    /**
     * Returns the user for the given user id.
     *
     * @param _userId
     *            The user id.
     * @return The user for the id, or {@code null} if not user with that id can
     *         be found.
     * @throws PersistenceException
     *             if a persistence error occurs.
     */
    public User getUser(IONObjectId _userId) throws PersistenceException {
        if (null == _userId) {
            throw new NullArgumentException("userId");
        }
        final NobjectCollection<User> userCol = ACSPersistence.getUsersCollection();
        return userCol.get(_userId);
    }

    /**
     * Returns the user for the given external user id.
     *
     * @param _externalUserId
     *            The user id.
     * @return The user for the id, or {@code null} if not user with that id can
     *         be found.
     * @throws PersistenceException
     *             if a persistence error occurs.
     */
    public User getUserByExternalId(String _externalUserId) throws PersistenceException {
        if (null == _externalUserId) {
            throw new NullArgumentException("_externalUserId");
        }
        final NobjectCollection<User> userCol = ACSPersistence.getUsersCollection();
        // Like mapExternalUserId, this lower-cases the id to match users saved through createUser.
        return userCol.findOne(new QueryBuilder().equalTo("external-user-id", _externalUserId.toLowerCase()).toDocument());
    }

    /**
     * Returns the group for the given group id.
     *
     * @param _groupId
     *            The group id.
     * @return The group for the id, or {@code null} if no group with that id
     *         can be found.
     * @throws PersistenceException
     *             if a persistence error occurs.
     */
    public Group getGroup(IONObjectId _groupId) throws PersistenceException {
        if (null == _groupId) {
            throw new NullArgumentException("groupId");
        }
        final NobjectCollection<Group> groupCol = ACSPersistence.getGroupsCollection();
        return groupCol.get(_groupId);
    }

    /**
     * Returns the role for the given role id.
     *
     * @param _roleId
     *            The role id.
     * @return The role for the id, or {@code null} if no role with that id can
     *         be found.
     * @throws PersistenceException
     *             if a persistence error occurs.
     */
    public Role getRole(IONObjectId _roleId) throws PersistenceException {
        if (null == _roleId) {
            throw new NullArgumentException("roleId");
        }
        final NobjectCollection<Role> roleCol = ACSPersistence.getRolesCollection();
        return roleCol.get(_roleId);
    }

    /**
     * Retrieves all groups that are associated with the given
     * UserOrGroup(_userOrGroup). Use _allAncestors to control whether to recursively retrieve all of the groups
     * that are ancestor of the given user or group.
     *
     * @param _userOrGroup Either a user or a group.
     * @param _allAncestors Whether to return all ancestor for parent groups.
     * @return list of groups.
     */
    public List<Group> getAllGroups(UserOrGroup _userOrGroup, boolean _allAncestors) throws PersistenceException {
        // A user is found through a group's "members" field, while a group is found through
        // "group_members"; both lookups are limited to the same tenant.
        IONObject queryForParentGroups = null;
        if (_userOrGroup instanceof User) {
            queryForParentGroups = new QueryBuilder()
                    .equalTo("tenant-id", _userOrGroup.getTenantId())
                    .and(new QueryBuilder()
                            .in("members", _userOrGroup.getId()).toDocument()).toDocument();

        } else {
            queryForParentGroups = new QueryBuilder()
                    .equalTo("tenant-id", _userOrGroup.getTenantId())
                    .and(new QueryBuilder()
                            .in("group_members", _userOrGroup.getId()).toDocument()).toDocument();
        }

        List<Group> groups = findGroups(queryForParentGroups);

        // The set removes groups reached by more than one path; the result order is therefore
        // unspecified.
        Set<Group> allGroups = new HashSet<Group>(groups);

        if (_allAncestors) {
            // Each round queries the parents of the previous round only. The loop ends when a
            // round finds no parents not already queried, so a cycle in group membership ends too.
            final Set<IONObjectId> queriedIds = new HashSet<IONObjectId>();
            while (groups != null && groups.size() > 0) {
                List<IONObjectId> groupIds = new ArrayList<IONObjectId>();
                for (Group group : groups) {
                    if (queriedIds.add(group.getId())) {
                        groupIds.add(group.getId());
                    }
                }
                if (groupIds.isEmpty()) {
                    break;
                }
                queryForParentGroups = new QueryBuilder()
                        .equalTo("tenant-id", _userOrGroup.getTenantId())
                        .and(new QueryBuilder()
                                .in("group_members", groupIds).toDocument()).toDocument();
                groups = findGroups(queryForParentGroups);
                allGroups.addAll(groups);
            }
        }

        return new ArrayList<Group>(allGroups);
    }

    /**
     * Retrieves all roles that are either directly associated with the given
     * UserOrGroup (_userOrGroup) or indirectly associated through the groups.
     * Note that a user might be a member of a group that directly or indirectly is a member of
     * another group.
     *
     * @param _userOrGroup Either a user or a group.
     * @return list of roles that are associated with the given user or group.
     */
    public List<Role> getAllRoles(UserOrGroup _userOrGroup) throws PersistenceException {
        List<Group> allGroups = this.getAllGroups(_userOrGroup, true);

        Set<IONObjectId> allRolesIds = new HashSet<IONObjectId>();
        // A user or group with no direct roles still collects roles through its groups.
        if (_userOrGroup.getRoleIds() != null) {
            allRolesIds.addAll(_userOrGroup.getRoleIds());
        }

        for (Group group : allGroups) {
            // This assumes every group has a non-null role-id list; a group with null roles would
            // throw here.
            allRolesIds.addAll(group.getRoleIds());
        }

        // The query is limited to the subject's tenant, so role ids that point into another tenant
        // are dropped.
        IONObject queryForRoles = new QueryBuilder().equalTo("tenant-id", _userOrGroup.getTenantId())
                .and(new QueryBuilder()
                        .in("_id", allRolesIds).toDocument()).toDocument();

        return findRoles(queryForRoles);
    }

    /**
     * Finds users that match the given query.
     *
     * @param _query
     *            The MongoDB query.
     * @return A list (possibly empty) of users that match the query.
     * @throws PersistenceException
     *             if a persistence error occurs.
     */
    public List<User> findUsers(IONObject _query) throws PersistenceException {
        final NobjectCollection<User> userCol = ACSPersistence.getUsersCollection();
        return userCol.find(_query).toListAndClose();
    }

    /**
     * Finds users that match the given query.
     *
     * @param _query
     *            The MongoDB query.
     * @return A list (possibly empty) of users that match the query.
     * @throws PersistenceException
     *             if a persistence error occurs.
     */
    public List<User> findUsers(IONObject _query, IONObject _projection) throws PersistenceException {
        final NobjectCollection<User> userCol = ACSPersistence.getUsersCollection();
        return userCol.find(_query, _projection).toListAndClose();
    }

    /**
     * Finds groups that match the given query.
     *
     * @param _query
     *            The MongoDB query.
     * @return A list (possibly empty) of groups that match the query.
     * @throws PersistenceException
     *             if a persistence error occurs.
     */
    public List<Group> findGroups(IONObject _query) throws PersistenceException {
        final NobjectCollection<Group> groupCol = ACSPersistence.getGroupsCollection();
        return groupCol.find(_query).toListAndClose();
    }

    /**
     * Finds groups that match the given query.
     *
     * @param _query
     *            The MongoDB query.
     * @return A list (possibly empty) of groups that match the query.
     * @throws PersistenceException
     *             if a persistence error occurs.
     */
    public List<Group> findGroups(IONObject _query, IONObject _projection) throws PersistenceException {
        final NobjectCollection<Group> groupCol = ACSPersistence.getGroupsCollection();
        return groupCol.find(_query, _projection).toListAndClose();
    }

    /**
     * Finds roles that match the given query.
     *
     * @param _query
     *            The MongoDB query.
     * @return A list (possibly empty) of roles that match the query.
     * @throws PersistenceException
     *             if a persistence error occurs.
     */
    public List<Role> findRoles(IONObject _query) throws PersistenceException {
        final NobjectCollection<Role> roleCol = ACSPersistence.getRolesCollection();
        return roleCol.find(_query).toListAndClose();
    }

    public User createUser(IONObjectId _accountId, IONObjectId _tenantId, String _externalUserId, String _fullName, String _email, List<IONObjectId> _roleIds)
            throws PersistenceException {
        final NobjectCollection<User> userCol = ACSPersistence.getUsersCollection();
        final User user = new User();
        user.setAccountId(_accountId);
        user.setTenantId(_tenantId);
        user.setEmail(_email);
        // The external id is stored lower-cased to match mapExternalUserId; a null external id
        // throws a NullPointerException before anything is saved.
        user.setExternalUserId(_externalUserId.toLowerCase());
        user.setFullName(_fullName);
        user.setRegisteredDate(new Date());
        user.setRoleIds(_roleIds);
        userCol.save(user);
        return user;
    }

    public int updateUser(User _user) throws PersistenceException {
        final NobjectCollection<User> userCol = ACSPersistence.getUsersCollection();
        return userCol.update(_user);
    }

    public int updateGroup(Group _group) throws PersistenceException {
        final NobjectCollection<Group> groupCol = ACSPersistence.getGroupsCollection();
        return groupCol.update(_group);
    }

    public void deleteUser(IONObjectId _userId) throws PersistenceException {
        if (null == _userId) {
            throw new NullArgumentException("userId");
        }
        // Listeners are told before the removal, while the user record can still be read; if a
        // listener throws, the user is not deleted.
        m_userDeleteListener.getFiringProxy().aboutToDeleteUser(_userId.getIdentifier());
        final NobjectCollection<User> userCol = ACSPersistence.getUsersCollection();
        userCol.remove(new QueryBuilder().equalTo("_id", _userId).toDocument());
    }

    public Group createGroup(IONObjectId _accountId, IONObjectId _tenantId, String _name, List<IONObjectId> _members, List<IONObjectId> _groupMembers,
            List<IONObjectId> _roleIds) throws PersistenceException {
        final NobjectCollection<Group> groupCol = ACSPersistence.getGroupsCollection();
        final Group group = new Group();
        group.setAccountId(_accountId);
        group.setTenantId(_tenantId);
        group.setName(_name);
        group.setCreationDate(new Date());
        group.setMembers(_members);
        group.setGroupMembers(_groupMembers);
        group.setRoleIds(_roleIds);
        groupCol.save(group);
        return group;
    }

    public void deleteGroup(IONObjectId _groupId) throws PersistenceException {
        if (null == _groupId) {
            throw new NullArgumentException("groupId");
        }
        final NobjectCollection<Group> groupCol = ACSPersistence.getGroupsCollection();
        // Group membership lists in other groups are not touched.
        groupCol.remove(new QueryBuilder().equalTo("_id", _groupId).toDocument());
    }

    /**
     * @return The Tenant id of the current subject. May return {@code null}.
     * @deprecated Use {@link ACSHelper#getCurrentTenantId()} instead.
     */
    @Deprecated
    public IONObjectId getCurrentTenantId() {
        return ACSHelper.getCurrentTenantId();
    }

    /**
     * @return the current Tenant. May <b>not</b> return {@code null}.
     */
    public Tenant getCurrentTenant() throws PersistenceException {
        final Tenant tenant = getTenant(ACSHelper.getCurrentTenantId());
        Assertions.assertNotNull(tenant, "tenant != null");
        return tenant;
    }

    public Tenant getTenant(IONObjectId _tenantId) throws PersistenceException {
        if (null == _tenantId) {
            throw new NullArgumentException("_tenantId");
        }
        final NobjectCollection<Tenant> tenantCol = ACSPersistence.getTenantsCollection();
        return tenantCol.get(_tenantId);
    }

    /**
     * Fetch the tenant with the given name in the account with the given name.
     *
     * @param _accountName
     *            The account name
     * @param _tenantName
     *            The tenant name
     * @return The tenant, or {@code null} if no such account exists.
     * @throws PersistenceException
     *             if any persistence error occurs.
     */
    public Tenant getTenant(String _accountName, String _tenantName) throws PersistenceException {

        if (null == _accountName) {
            throw new NullArgumentException("_accountName");
        }
        if (null == _tenantName) {
            // The tenant-name check throws IllegalArgumentException, not NullArgumentException
            // like the account check.
            throw new IllegalArgumentException("_tenantName");
        }
        IONObjectId accountId = ACSPersistence.getAccountsCollection().getDocumentCollection().findOneAndProject(
                new QueryBuilder().equalTo("name", _accountName).toDocument(),
                "_id",
                IONObjectId.class);
        if (null == accountId) {
            return null;
        }
        // A tenant name is unique only within an account, so the lookup matches on both the name
        // and the resolved account id.
        return ACSPersistence.getTenantsCollection().findOne(
                new QueryBuilder().equalTo("name", _tenantName).equalTo("account-id", accountId).toDocument());
    }

    /**
     * Finds tenants that match the given query.
     *
     * @param _query
     *            The MongoDB query.
     * @return A list (possibly empty) of tenants that match the query.
     * @throws PersistenceException
     *             if a persistence error occurs.
     */
    public List<Tenant> findTenants(IONObject _query) throws PersistenceException {
        final NobjectCollection<Tenant> tenantCol = ACSPersistence.getTenantsCollection();
        return tenantCol.find(_query).toListAndClose();
    }

    public Tenant createTenant(IONObjectId _accountId, String _name) throws PersistenceException {
        // The default content model comes from PROP_DEFAULT_TENANT_CONTENT_MODEL and falls back to
        // SHARED.
        return createTenant(_accountId, _name, m_defaultContentModel);
    }

    /**
     * Create a Tenant
     *
     * @param _accountId
     *            The account id.
     * @param _name
     *            The tenant name.
     * @param _primaryDatabaseId
     *            Unused.
     * @param _backupDatabaseId
     *            Unused.
     * @return the created Tenant.
     * @throws PersistenceException
     *             if any persistence error occurs.
     * @deprecated Use {@link #createTenant(IONObjectId, String)} instead.
     */
    @Deprecated
    public Tenant createTenant(IONObjectId _accountId, String _name, IONObjectId _primaryDatabaseId, IONObjectId _backupDatabaseId) throws PersistenceException {
        // The database ids are ignored.
        return createTenant(_accountId, _name, m_defaultContentModel);
    }

    /**
     * Create a Tenant with the given content model.
     */
    public Tenant createTenant(IONObjectId _accountId, String _name, ETenantContentModel _contentModel) throws PersistenceException {

        final NobjectCollection<Tenant> tenantCol = ACSPersistence.getTenantsCollection();
        final Tenant tenant = new Tenant();
        tenant.setAccountId(_accountId);
        tenant.setName(_name);
        tenant.setCreationDate(new Date());
        // New tenants start at the current content version, so resumeSession and post-logon report
        // it straight away.
        tenant.setContentVersion(ContentVersion.CURRENT_VERSION);
        tenant.setContentModel(_contentModel);
        tenantCol.save(tenant);
        return tenant;
    }

    /**
     * Create a Tenant. The database ids are unused.
     *
     * @deprecated Use {@link #createTenant(IONObjectId, String, ETenantContentModel)} instead.
     */
    @Deprecated
    public Tenant createTenant(IONObjectId _accountId, String _name, IONObjectId _primaryDatabaseId,
            IONObjectId _backupDatabaseId, ETenantContentModel _contentModel) throws PersistenceException {
        return createTenant(_accountId, _name, _contentModel);
    }

    public void deleteTenant(IONObjectId _tenantId) throws PersistenceException {
        if (null == _tenantId) {
            throw new NullArgumentException("tenantId");
        }
        final NobjectCollection<Tenant> tenantCol = ACSPersistence.getTenantsCollection();
        final NobjectCollection<Group> groupCol = ACSPersistence.getGroupsCollection();
        final NobjectCollection<User> userCol = ACSPersistence.getUsersCollection();
        final NobjectCollection<Role> roleCol = ACSPersistence.getRolesCollection();

        // Groups and roles are removed by tenant id only; the account keeps no link to the tenant
        // after this.
        userCol.remove(new QueryBuilder().equalTo("tenant-id", _tenantId).toDocument());
        roleCol.remove(new QueryBuilder().equalTo("tenant-id", _tenantId).toDocument());
        groupCol.remove(new QueryBuilder().equalTo("tenant-id", _tenantId).toDocument());
        tenantCol.remove(new QueryBuilder().equalTo("_id", _tenantId).toDocument());
    }

    /**
     * @return The current HTTP headers. May return {@code null}.
     * @deprecated Use {@link ACSHelper#getCurrentHttpHeaders()} instead.
     */
    @Deprecated
    public Map<String, List<String>> getCurrentHttpHeaders() {
        return ACSHelper.getCurrentHttpHeaders();
    }

    /**
     * Perform post-logon actions for the given Subject.
     *
     * @param _subject
     *            The subject.
     */
    private void doPostLogon(Subject _subject) {
        LOGGER.trace("Starting post-logon actions for Subject (principals={})", _subject.getPrincipals());

        // If the user being used is the impersonator or nobody user (i.e. the
        // Subject was created with createSubjectForTenant(..) or
        // createSubjectForNobody(..)) then we don't need to configure the
        // session.
        String principal = _subject.getPrincipal().toString();
        // Impersonator and nobody subjects already have their session attributes written by
        // createSubjectForTenant and createSubjectForNobody, so post-logon must not overwrite them
        // or look them up as users.
        if (IMPERSONATOR_PRINCIPAL.equals(principal) || NOBODY_PRINCIPAL.equals(principal)) {
            return;
        }

        // map the anonymous principals to the known anonymous id in MongoDB
        if (ANONYMOUS_PRINCIPAL.equals(principal) || ANONYMOUS_TAI_USERID.equals(principal)) {
            LOGGER.trace("Mapping anonymous principal to anonymous internal id ({})", ANONYMOUS_ID.getIdentifier());
            principal = ANONYMOUS_ID.getIdentifier();
        }

        try {
            // load User
            final NobjectCollection<User> userCol = ACSPersistence.getUsersCollection();
            // The principal must be a valid IONObjectId hex string at this point; anonymous
            // principals were mapped above, and the impersonator and nobody principals returned
            // early because they would fail this parse.
            User user = userCol.findOne(new QueryBuilder().equalTo("_id", new IONObjectId(principal)).toDocument());
            if (null == user) {
                LOGGER.error("Failed to resolve user id: " + principal);
                throw new UnknownAccountException("Failed to resolve user id: " + principal);
            }

            // load Tenant
            final NobjectCollection<Tenant> tenantCol = ACSPersistence.getTenantsCollection();
            Tenant tenant = tenantCol.get(user.getTenantId());
            if (null == tenant) {
                LOGGER.error("Failed to resolve tenant id: " + user.getTenantId());
                throw new UnknownAccountException("Failed to resolve tenant id: " + user.getTenantId());
            }

            // load Account
            final NobjectCollection<Account> accountCol = ACSPersistence.getAccountsCollection();
            final Account account = accountCol.get(user.getAccountId());
            if (null == account) {
                LOGGER.error("Failed to resolve account id: " + user.getAccountId());
                throw new UnknownAccountException("Failed to resolve account id: " + user.getAccountId());
            }

            // create and configure the Session
            Session session = _subject.getSession(true);
            session.setAttribute("user.id", user.getId().getIdentifier());
            if (user instanceof WAUser) {
                session.setAttribute("wa.user.id", ((WAUser) user).getWaUserId());
            }
            session.setAttribute("user.name", user.getFullName());
            session.setAttribute("user.email", user.getEmail());
            session.setAttribute("tenant.id", tenant.getId().getIdentifier());
            if (tenant instanceof WATenant) {
                session.setAttribute("wa.tenant.id", ((WATenant) tenant).getWaTenantId());
            }
            session.setAttribute("tenant.name", tenant.getName());
            session.setAttribute("account.id", account.getId().getIdentifier());
            if (account instanceof WAAccount) {
                session.setAttribute("wa.account.id", ((WAAccount) account).getWaAccountId());
            }
            session.setAttribute("account.name", account.getName());
            session.setAttribute("tenant.content.version", tenant.getContentVersion());
            // The tenant must carry a content model here, because name() on a null model throws;
            // tenants from createTenant get one, and the anonymous tenant made in setupAnonymous
            // keeps the Tenant default, SHARED.
            session.setAttribute("tenant.content.model", tenant.getContentModel().name());

            // update user's logon date in the user record
            userCol.getDocumentCollection().update(
                    user.getId(),
                    new UpdateBuilder().push("last-logon-dates", -2, Arrays.asList(new Date())).toDocument());

            // bind this Subject to the current thread while firing the event,
            // restoring the previous thread state afterwards
            SubjectThreadState threadState = new SubjectThreadState(_subject);
            threadState.bind();
            try {
                m_logonListener.getFiringProxy().postLogon(_subject);
            } finally {
                threadState.restore();
            }

            LOGGER.trace("Completed post-logon actions for Subject (principals={})", _subject.getPrincipals());
        } catch (PersistenceException ex) {
            LOGGER.error("Failed post-logon actions", ex);
            // Persistence failures turn into an unchecked exception, so the logon overload with a
            // builder sees them as a failure and logs the subject out.
            throw new RuntimeException("An error occured while configuring the session: " + ex.toString(), ex);
        }

    }

    /**
     * Creates a Subject that has no tenant but has global access to everything.
     * You probably shouldn't use this unless you know what you're doing.
     *
     * @return The non-tenant-specific Subject.
     */
    public Subject createSubjectForNobody() {
        return createSubjectForNobody(null);
    }

    /**
     * Creates a Subject that has no tenant but has global access to everything
     * and use the provided session id. You probably shouldn't use this unless
     * you know what you're doing.
     *
     * @param _sessionId
     *            The session id to use.
     * @return The non-tenant-specific Subject.
     */
    public Subject createSubjectForNobody(Serializable _sessionId) {
        LOGGER.info("Creating Subject for nobody (sessionId={})", _sessionId);
        // The nobody subject is trusted as authenticated without any realm check; its session gets
        // placeholder strings in place of real ids and no content version or model.
        SimplePrincipalCollection principals = new SimplePrincipalCollection(NOBODY_PRINCIPAL, "PrivilegedRealm");
        WASubject.Builder builder = new WASubject.Builder();
        builder.principals(principals);
        builder.authenticated(true);
        builder.sessionCreationEnabled(true);
        if (null != _sessionId) {
            WASessionIdGenerator.setLocalSessionId(_sessionId);
        }
        try {
            WASubject subject = builder.buildWASubject();
            Session session = subject.getSession(true);
            // All ids here are the "__nobody__" string rather than an IONObjectId.
            session.setAttribute("user.id", NOBODY_PRINCIPAL);
            session.setAttribute("wa.user.id", NOBODY_PRINCIPAL);
            session.setAttribute("user.name", NOBODY_PRINCIPAL);
            session.setAttribute("tenant.id", NOBODY_PRINCIPAL);
            session.setAttribute("wa.tenant.id", NOBODY_PRINCIPAL);
            session.setAttribute("tenant.name", NOBODY_PRINCIPAL);
            session.setAttribute("account.id", NOBODY_PRINCIPAL);
            session.setAttribute("wa.account.id", NOBODY_PRINCIPAL);
            session.setAttribute("account.name", NOBODY_PRINCIPAL);
            return subject;
        } finally {
            WASessionIdGenerator.clearLocalSessionId();
        }
    }

    /**
     * Creates a new Subject for the tenant with the given id. This is useful in
     * case you need a special impersonator that can act on behalf of any tenant
     * in the system.
     *
     * @param _tenantId
     *            The tenant id.
     * @return The impersonator Subject.
     * @throws PersistenceException
     *             if any persistence error occurs.
     */
    public Subject createSubjectForTenant(IONObjectId _tenantId) throws PersistenceException {
        return createSubjectForTenant(_tenantId, null);
    }

    /**
     * Creates a new Subject for the tenant with the given id and session id.
     * This is useful in case you need a special impersonator that can act on
     * behalf of any tenant in the system.
     *
     * @param _tenantId
     *            The tenant id.
     * @param _sessionId
     *            The id of the session. If {@code null} is provided, then the
     *            ThreadLocal sessionId will be used.
     * @return The impersonator Subject.
     * @throws PersistenceException
     *             if any persistence error occurs.
     */
    public Subject createSubjectForTenant(IONObjectId _tenantId, Serializable _sessionId) throws PersistenceException {

        // get the Tenant
        final NobjectCollection<Tenant> tenantCol = ACSPersistence.getTenantsCollection();
        // A null tenant id reaches tenantCol.get unchecked.
        final Tenant tenant = tenantCol.get(_tenantId);
        if (null == tenant) {
            throw new UnknownAccountException("Failed to resolve tenant id: " + _tenantId);
        }

        // get the account
        final NobjectCollection<Account> accountCol = ACSPersistence.getAccountsCollection();
        final Account account = accountCol.get(tenant.getAccountId());
        if (null == account) {
            throw new UnknownAccountException("Failed to resolve account id: " + tenant.getAccountId());
        }

        return createSubjectForTenant(account, tenant, _sessionId);
    }

    /**
     * Creates a new Subject for the tenant with the given id. This is useful in
     * case you need a special impersonator that can act on behalf of any tenant
     * in the system.
     *
     * @param _tenant
     *            The tenant.
     * @return The impersonator Subject.
     * @throws PersistenceException
     *             if any persistence error occurs.
     */
    public Subject createSubjectForTenant(Tenant _tenant) throws PersistenceException {
        return createSubjectForTenant(_tenant, null);
    }

    /**
     * Creates a new Subject for the tenant with the given id. This is useful in
     * case you need a special impersonator that can act on behalf of any tenant
     * in the system.
     *
     * @param _tenant
     *            The tenant.
     * @param _sessionId
     *            The id of the session. If {@code null} is provided, then the
     *            ThreadLocal sessionId will be used.
     * @return The impersonator Subject.
     * @throws PersistenceException
     *             if any persistence error occurs.
     */
    public Subject createSubjectForTenant(Tenant _tenant, Serializable _sessionId) throws PersistenceException {
        // get the account
        final NobjectCollection<Account> accountCol = ACSPersistence.getAccountsCollection();
        // The account is looked up again even when the caller already has the tenant, so a missing
        // account still gives UnknownAccountException.
        final Account account = accountCol.get(_tenant.getAccountId());
        if (null == account) {
            throw new UnknownAccountException("Failed to resolve account id: " + _tenant.getAccountId());
        }

        return createSubjectForTenant(account, _tenant, _sessionId);
    }

    /**
     * Creates a new Subject for the tenant with the given id. This is useful in
     * case you need a special impersonator that can act on behalf of any tenant
     * in the system.
     *
     * @param _account
     *            The account.
     * @param _tenant
     *            The tenant.
     * @return The impersonator Subject.
     */
    public Subject createSubjectForTenant(Account _account, Tenant _tenant) {
        return createSubjectForTenant(_account, _tenant, null);
    }

    /**
     * Creates a new Subject with the given (user, tenant and account) attribute
     * values. This is useful in case you need a special impersonator that needs
     * to act inside a specific tenant.
     *
     * @param _account
     *            The account.
     * @param _tenant
     *            The tenant.
     * @param _sessionId
     *            The id of the session. If {@code null} is provided, then the
     *            ThreadLocal sessionId will be used.
     * @return The impersonator Subject.
     */
    public Subject createSubjectForTenant(Account _account, Tenant _tenant, Serializable _sessionId) {

        LOGGER.info("Creating Subject to impersonate tenant (tenantId={}, accountId={}, sessionId={})", new Object[] { _tenant.getId().getIdentifier(),
                _account.getId().getIdentifier(), _sessionId });

        // The impersonator principal makes doPostLogon skip this subject, so only the attributes
        // set below describe it.
        final SimplePrincipalCollection principals = new SimplePrincipalCollection(IMPERSONATOR_PRINCIPAL, "PrivilegedRealm");
        final WASubject.Builder builder = new WASubject.Builder();
        builder.principals(principals);
        builder.authenticated(true);
        builder.sessionCreationEnabled(true);
        if (null != _sessionId) {
            WASessionIdGenerator.setLocalSessionId(_sessionId);
        }
        try {
            final WASubject subject = builder.buildWASubject();

            final Session session = subject.getSession(true);
            session.setAttribute("user.id", IMPERSONATOR_PRINCIPAL);
            session.setAttribute("wa.user.id", IMPERSONATOR_PRINCIPAL);
            session.setAttribute("user.name", IMPERSONATOR_PRINCIPAL);

            session.setAttribute("tenant.id", _tenant.getId().getIdentifier());
            if (_tenant instanceof WATenant) {
                session.setAttribute("wa.tenant.id", ((WATenant) _tenant).getWaTenantId());
            }
            session.setAttribute("tenant.name", _tenant.getName());

            session.setAttribute("account.id", _account.getId().getIdentifier());
            if (_account instanceof WAAccount) {
                session.setAttribute("wa.account.id", ((WAAccount) _account).getWaAccountId());
            }
            session.setAttribute("account.name", _account.getName());
            // This needs a tenant with a content model, because name() is called on it.
            session.setAttribute("tenant.content.version", _tenant.getContentVersion());
            session.setAttribute("tenant.content.model", _tenant.getContentModel().name());
            return subject;
        } finally {
            WASessionIdGenerator.clearLocalSessionId();
        }
    }

    /**
     * Creates a new Subject with the given user for a specific tenant and
     * account.
     *
     * @param _account
     *            The account.
     * @param _tenant
     *            The tenant.
     * @param _user
     *            The user.
     * @return The impersonator Subject.
     */
    public Subject createSubjectForUser(Account _account, Tenant _tenant, User _user) {
        return createSubjectForUser(_account, _tenant, _user, null);
    }

    /**
     * Creates a new Subject for a specific user with a specific tenant and
     * account.
     *
     * @param _account
     *            The account.
     * @param _tenant
     *            The tenant.
     * @param _user
     *            The user.
     * @param _sessionId
     *            The id of the session. If {@code null} is provided, then the
     *            ThreadLocal sessionId will be used.
     * @return The impersonator Subject.
     */
    public Subject createSubjectForUser(Account _account, Tenant _tenant, User _user, String _sessionId) {

        LOGGER.info("Creating Subject to impersonate user (userId={}, tenantId={}, accountId={}, sessionId={})",
                new Object[] { _user.getId().getIdentifier(), _tenant.getId().getIdentifier(),
                        _account.getId().getIdentifier(), _sessionId });

        // The principal is the user's internal id, the same form doPostLogon expects. Login and
        // post-logon are skipped, so no listeners fire and no logon date is recorded.
        final SimplePrincipalCollection principals = new SimplePrincipalCollection(_user.getId().getIdentifier(), "PrivilegedRealm");
        final WASubject.Builder builder = new WASubject.Builder();
        builder.principals(principals);
        builder.authenticated(true);
        builder.sessionCreationEnabled(true);
        if (null != _sessionId) {
            WASessionIdGenerator.setLocalSessionId(_sessionId);
        }
        try {
            final WASubject subject = builder.buildWASubject();

            final Session session = subject.getSession(true);
            session.setAttribute("user.id", _user.getId().getIdentifier());
            if (_user instanceof WAUser) {
                session.setAttribute("wa.user.id", ((WAUser) _user).getWaUserId());
            }
            session.setAttribute("user.name", _user.getFullName());
            session.setAttribute("user.email", _user.getEmail());

            session.setAttribute("tenant.id", _tenant.getId().getIdentifier());
            if (_tenant instanceof WATenant) {
                session.setAttribute("wa.tenant.id", ((WATenant) _tenant).getWaTenantId());
            }
            session.setAttribute("tenant.name", _tenant.getName());

            session.setAttribute("account.id", _account.getId().getIdentifier());
            if (_account instanceof WAAccount) {
                session.setAttribute("wa.account.id", ((WAAccount) _account).getWaAccountId());
            }
            session.setAttribute("account.name", _account.getName());
            session.setAttribute("tenant.content.version", _tenant.getContentVersion());
            session.setAttribute("tenant.content.model", _tenant.getContentModel().name());
            return subject;
        } finally {
            WASessionIdGenerator.clearLocalSessionId();
        }
    }

    /**
     * Creates a new Subject that is a clone of the given subject.
     *
     * @param _subject
     *            The original subject.
     * @return The impersonator Subject.
     * @deprecated Use {@link #forkSubject(Subject)} instead.
     */
    @Deprecated
    public Subject createSubjectForSubject(Subject _subject) {
        return forkSubject(_subject);
    }

    /**
     * Ensures that the anonymous account, tenant and user exist (or will be
     * created, if necessary).
     *
     * @throws PersistenceException
     *             if a persistence error occurs.
     */
    private void setupAnonymous() throws PersistenceException {

        // When anonymous access is off, nothing is created and existing anonymous records are left
        // alone.
        if (!isAnonymousAllowed()) {
            return;
        }

        final NobjectCollection<Account> accountCol = ACSPersistence.getAccountsCollection();
        // Each record is checked and created on its own, so a run that failed part way is
        // completed on the next startup without duplicates.
        if (0 == accountCol.count(new QueryBuilder().equalTo("_id", ANONYMOUS_ID).toDocument())) {

            Account account = new Account();
            account.setId(ANONYMOUS_ID);
            account.setName("Anonymous");
            account.setCreationDate(new Date());
            accountCol.save(account);
        }

        final NobjectCollection<Tenant> tenantCol = ACSPersistence.getTenantsCollection();
        if (0 == tenantCol.count(new QueryBuilder().equalTo("_id", ANONYMOUS_ID).toDocument())) {
            // The anonymous tenant is saved with the Tenant default content model, SHARED, and
            // without a creation date.
            Tenant tenant = new Tenant();
            tenant.setId(ANONYMOUS_ID);
            tenant.setAccountId(ANONYMOUS_ID);
            tenant.setName("Anonymous");
            tenant.setContentVersion(ContentVersion.CURRENT_VERSION);
            tenantCol.save(tenant);

            // add the default roles to the new tenant
            ensureDefaultRoles(tenant.getId());
        }

        final NobjectCollection<User> userCol = ACSPersistence.getUsersCollection();
        if (0 == userCol.count(new QueryBuilder().equalTo("_id", ANONYMOUS_ID).toDocument())) {
            User user = new User();
            user.setId(ANONYMOUS_ID);
            user.setFullName("Anonymous");
            user.setAccountId(ANONYMOUS_ID);
            user.setTenantId(ANONYMOUS_ID);
            // This is saved as the raw principal, which is already lower case, so
            // mapExternalUserId would still find it; that method short-circuits anonymous ids
            // anyway.
            user.setExternalUserId(ANONYMOUS_PRINCIPAL);
            user.setRegisteredDate(new Date());
            userCol.save(user);

            // add the default role to the new user
            ensureDefaultUserRole(user);
        }
    }

    private void ensureDefaultRoles(IONObjectId _objectId) throws PersistenceException {
        try {
            final DefaultRoleSetup defaultRoleSetup = new DefaultRoleSetup(_objectId, this);
            defaultRoleSetup.ensureDefaults();
        } catch (GeneralPersistenceException e) {
            throw new PersistenceException(e);
        }
    }

    private void ensureDefaultUserRole(final User _user) throws PersistenceException {
        final MongoRoleAndCapabilityManipulator capabilityManipulator = new MongoRoleAndCapabilityManipulator(this);

        try {
            final NobjectCollection<Role> roleCol = ACSPersistence.getRolesCollection();

            // This expects DefaultRoleSetup to have created a role named "creator" in the user's
            // tenant; if it is missing, a null role is passed on.
            final Role role = roleCol.findOne(new QueryBuilder().equalTo("name", "creator")
                    .equalTo("tenant-id", _user.getTenantId()).toDocument());
            capabilityManipulator.assignRoleToUser(null, role, _user);
        } catch (GeneralPersistenceException e) {
            throw new PersistenceException(e);
        }
    }

    public static boolean shouldCreateProReadyTenants() {
        // This reads a JVM system property, not the service configuration, so it works before
        // initialize. Anything other than a case-insensitive "true" counts as false.
        return Boolean.parseBoolean(System.getProperty(AccessControlService.SYS_PROP_CREATE_PRO_READY_TENANTS,
                AccessControlService.DEFAULT_CREATE_PRO_READY_TENANTS));
    }
}
