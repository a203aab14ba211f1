/*
 * Keeps a map from namespace ID to NamespaceInfo in step with the authProvider instances of a
 * configuration, and answers queries for the namespaces whose status bits match. The first init
 * registers the manager as a configuration listener when it can and runs configurationChanged,
 * which creates, rebuilds or deletes namespaces by comparing the configured instances with the
 * map. Creating a namespace builds its NamespaceInfo, binds its handlers, may add one special
 * Series7 entry and registers it with CM, rolling back on failure. Deleting one forces it offline,
 * ends sessions authenticated in it, destroys its handler binding and removes it from CM. One
 * shared static instance and a reference count, raised by init and lowered by destroy, decide when
 * everything is torn down.
 */
package com.ibm.norbevia.camaaa.internal.common;

import com.norbevia.indications.LogAuditAccessIndication;
import com.norbevia.indications.LogAuditIndication;
import com.norbevia.indications.LogTraceIndication;
import com.norbevia.indications.LogTypedLogger;
import com.ibm.norbevia.camaaa.internal.admin.common.QueryCMForNSInitialization;
import com.ibm.norbevia.camaaa.internal.admin.common.QueryCMForNSInitializationImpl;
import com.ibm.norbevia.camaaa.internal.admin.soap.BaseClass;
import com.ibm.norbevia.camaaa.internal.admin.soap.Directory;
import com.ibm.norbevia.camaaa.internal.admin.soap.DirectoryImpl;
import com.ibm.norbevia.camaaa.internal.admin.soap.Namespace;
import com.ibm.norbevia.camaaa.internal.auth.Passport;
import com.ibm.norbevia.camaaa.internal.auth.PassportManager;
import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.config.ConfigurationListener;
import com.ibm.norbevia.camaaa.internal.common.config.ConfigurationManager;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerBinding;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerDispatcher;
import com.ibm.norbevia.camaaa.internal.common.logging.Component;
import com.ibm.norbevia.camaaa.internal.common.logging.ComponentImpl;
import com.ibm.norbevia.camaaa.internal.common.logging.LogContext;
import com.ibm.norbevia.camaaa.internal.common.logging.LogContextImpl;
import com.ibm.norbevia.camaaa.internal.common.logging.LogData;
import com.ibm.norbevia.camaaa.internal.common.logging.LogDataImpl;
import com.ibm.norbevia.camaaa.internal.common.logging.Logger;
import com.ibm.norbevia.camaaa.internal.common.logging.TraceLogger;
import com.ibm.norbevia.camaaa.internal.common.logging.TraceLoggerImpl;
import com.ibm.norbevia.camaaa.internal.common.util.CAMEncoder;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * This class is the implementation of the interface NamespaceManager. It reads
 * the configuration in order to be kept up to date on available namespace
 * definitions and brokers access to namespace information.
 */
public class NamespaceManagerImpl implements NamespaceManager, ConfigurationListener {

    // id of the special series 7 namespace
    static final String CAM_AAA_AUTH_SERIES7 = "$CAM_AAA_AuthSeries7";
    /**
     * Key under which a namespace ID is added to trace log data when a namespace is created,
     * changed or deleted.
     */
    private static final String NAMESPACE_ID = "Namespace ID"; //$NON-NLS-1$
    /**
     * Trace name used for enter and exit of configurationChanged and for failures while reading
     * one provider instance.
     */
    private static final String NAMESPACE_MANAGER_CONFIGURATION_CHANGED = "NamespaceManager.configurationChanged"; //$NON-NLS-1$
    /**
     * XPath that selects every instance child of the instances element named authProvider,
     * matching on local names so any namespace prefix works; getParameterPath returns it as well.
     */
    private static final String AUTH_PROVIDER_INSTANCE = "./*[local-name()='instances'][@name=\"authProvider\"]/*[local-name()='instance']"; //$NON-NLS-1$

    /**
     * Shared by both getInstance overloads and destroyInstance, which all guard it with the class
     * lock.
     */
    private static NamespaceManagerImpl instance = null; // Singleton Class

    /**
     * Creates the singleton instance of NamespaceManagerImpl
     * 
     * @return the singleton instance
     * @throws LocalizableException Unexpected error when connecting to CM
     */
    public static synchronized NamespaceManagerImpl getInstance() throws LocalizableException {
        if (instance == null) {
            // The default constructor builds its own QueryCM and may throw, in which case instance
            // stays null and the next call tries again.
            instance = new NamespaceManagerImpl();
        }
        return instance;
    }

    /**
     * Creates the singleton instance of NamespaceManagerImpl with a specific
     * QueryCM implementation.
     * 
     * @param theQueryCM QueryCM implementation
     * @return the singleton instance
     * @throws LocalizableException Unexpected error when connecting to CM
     */
    public static synchronized NamespaceManagerImpl getInstance(QueryCMForNSInitialization theQueryCM)
            throws LocalizableException {
        // Only the first creating call uses theQueryCM; once an instance exists, the argument is
        // ignored and the existing instance is returned.
        if (instance == null) {
            instance = new NamespaceManagerImpl(theQueryCM);
        }
        return instance;
    }

    /**
     * Destroys the singleton instance of NamespceManagerImpl
     */
    public static synchronized void destroyInstance() {
        if (instance != null) {
            // destroy lowers refCount and tears down the namespaces only when the count was 1.
            instance.destroy();
            // The singleton is dropped only when no init calls remain unmatched; after two init
            // calls, the first destroyInstance leaves it in place with refCount 1.
            if (instance.refCount == 0) {
                instance = null;
            }
        }
    }

    // sets of available namespaces
    private final HashMap<String, NamespaceInfo> namespaces;

    // CAM AAA audit logger
    private final LogTypedLogger auditLogger;
    /**
     * Wraps the "Trace.CAM.AAA.SRVC" typed logger; every enter, exit and trace call in this class
     * goes through it.
     */
    private final TraceLogger traceLogger;

    // CM access queries
    private final QueryCMForNSInitialization queryCM;

    // namespace hierarchy place holder
    private Directory commonAncestor;

    /**
     * Number of init calls not yet matched by destroy; setup happens only when it goes from 0 to 1
     * and teardown only when it goes from 1 to 0.
     */
    private int refCount;

    /**
     * Creates an instance of NamespaceManagerImpl.
     * 
     * @throws LocalizableException Unexpected error when connecting to CM
     */
    public NamespaceManagerImpl() throws LocalizableException {
        // Delegates to the QueryCM constructor; it declares LocalizableException because creating
        // the default QueryCM implementation can throw it.
        this(new QueryCMForNSInitializationImpl());
    }

    /**
     * Creates an instance of NamespaceManagerImpl with a specific QueryCM
     * implementation.
     * 
     * @param theQueryCM QueryCM implementation
     */
    public NamespaceManagerImpl(QueryCMForNSInitialization theQueryCM) {
        this.namespaces = new HashMap<String, NamespaceInfo>();
        this.auditLogger = LogTypedLogger.getInstance("Audit.RTUsage.CAM.AAA.SRVC", LogAuditIndication.class);
        LogTypedLogger theTraceLogger = LogTypedLogger.getInstance("Trace.CAM.AAA.SRVC", LogTraceIndication.class);
        this.traceLogger = new TraceLoggerImpl(theTraceLogger);
        this.queryCM = theQueryCM;
        // Starting at zero makes the first init call do the listener registration and the initial
        // load.
        this.refCount = 0;

    }

    /**
     * Runs under the instance lock shared with init and the status queries. The body runs only
     * when at least one provider instance is found, so an empty or missing list leaves every
     * existing namespace in place.
     */
    public synchronized void configurationChanged(Configuration theNewConfiguration) {
        LogContext theLogContext = new LogContextImpl("System", "", 1, ""); //$NON-NLS-1$ //$NON-NLS-2$
        Component theComponent = ComponentImpl.getInstance();
        traceLogger.enter(theLogContext, theComponent, Logger.LEVEL4, NAMESPACE_MANAGER_CONFIGURATION_CHANGED);

        Configuration[] namespaceConfig = theNewConfiguration.getConfiguration(AUTH_PROVIDER_INSTANCE);

        if (namespaceConfig != null && namespaceConfig.length > 0) {
            // The ancestor is created once and reused by every later call; each namespace gets it
            // as its only ancestor.
            if (commonAncestor == null) {
                // create the namespace common ancestor
                if (queryCM == null) {
                    commonAncestor = new DirectoryImpl();
                    commonAncestor.addName(null, "Directory");
                } else {
                    try {
                        // If CM cannot supply the ancestor, a local Directory named "Directory" is
                        // used, the same one built when there is no queryCM.
                        this.commonAncestor = queryCM.createAncestorDirectory();
                    } catch (LocalizableException e) {
                        // fall back to a local Directory ancestor
                        commonAncestor = new DirectoryImpl();
                        commonAncestor.addName(null, "Directory");
                    }
                }
            }

            // deleting namespaces that are no longer in the configuration
            Set<String> originalNamespaces = new HashSet<String>(namespaces.keySet());
            // The special Series7 entry never appears in the configuration, so it is taken out of
            // the deletion candidates.
            originalNamespaces.remove(CAM_AAA_AUTH_SERIES7);

            int i;
            for (i = 0; i < namespaceConfig.length; i++) {
                boolean isNorbeviaNs;
                LogData logData = traceLogger.getLogData();
                // Stays empty for a "Norbevia" provider, so at most one such namespace exists and it
                // is stored under the empty key.
                String namespaceID = "";
                try {
                    // Any LocalizableException raised while handling this instance is caught below
                    // and logged, and the loop moves to the next instance. If this happens before
                    // the ID is removed from originalNamespaces, an existing namespace is treated
                    // as gone and deleted after the loop.
                    String providerType = namespaceConfig[i].getMandatoryValue("./@class");
                    isNorbeviaNs = providerType.equals("Norbevia");

                    if (!isNorbeviaNs) {
                        namespaceID = namespaceConfig[i]
                                .getMandatoryValue("./*[local-name()='parameter'][@name='id']/*[local-name()='value']/text()");
                        // The encoded ID is compared with map keys, which createNamespace takes
                        // from the namespace's search path, so the two must agree for an existing
                        // namespace to be found.
                        namespaceID = CAMEncoder.encodeQuote(namespaceID);
                    }

                    // A new ID is created and registered with CM. A known ID is taken out of the
                    // deletion set, which marks it as kept.
                    if (!namespaces.containsKey(namespaceID)) {
                        createNamespace(namespaceConfig[i], new BaseClass[] { commonAncestor }, true);
                        logData.addParameter(NAMESPACE_ID, namespaceID);
                        traceLogger.trace(theLogContext, theComponent, Logger.LEVEL4,
                                "NamespaceManager.createNamespace", logData);
                    } else {
                        originalNamespaces.remove(namespaceID);
                        // A known namespace is rebuilt only when its stored configuration reports
                        // a change. A failed delete is logged and the creation still goes ahead.
                        if (namespaceConfigurationHasChanged(namespaceConfig[i], namespaceID)) {
                            try {
                                deleteConfiguredNamespace(namespaceID);
                            } catch (LocalizableException e) {
                                LogData logDataException = traceLogger.getLogData();
                                logDataException.setException(e);
                                traceLogger.trace(theLogContext, theComponent, Logger.LEVEL4,
                                        "NamespaceManager.changeNamespace.delete", logDataException);
                            }
                            // If the delete succeeded and this creation fails, the ID stays out of
                            // the map until a later configuration change adds it again.
                            createNamespace(namespaceConfig[i], new BaseClass[] { commonAncestor }, true);
                            logData.addParameter(NAMESPACE_ID, namespaceID);
                            traceLogger.trace(theLogContext, theComponent, Logger.LEVEL4,
                                    "NamespaceManager.changeNamespace", logData); //$NON-NLS-1$
                        }
                    }
                } catch (LocalizableException e1) {
                    logData.setException(e1);
                    traceLogger.trace(theLogContext, theComponent, Logger.LEVEL4,
                            NAMESPACE_MANAGER_CONFIGURATION_CHANGED, logData);
                }
            }

            // The IDs left here were in the map but missing from this configuration. Each one is
            // deleted and traced with its ID, or with the exception if the delete failed.
            if (!originalNamespaces.isEmpty()) {
                for (String aDelNamespace : originalNamespaces) {
                    LogData logData = traceLogger.getLogData();
                    try {
                        deleteConfiguredNamespace(aDelNamespace);
                        logData.addParameter(NAMESPACE_ID, aDelNamespace);

                    } catch (LocalizableException e) {
                        logData.setException(e);
                    }
                    traceLogger.trace(theLogContext, theComponent, Logger.LEVEL4, "NamespaceManager.deleteNamespace",
                            logData);

                }
            }
        }

        traceLogger.exit(theLogContext, theComponent, Logger.LEVEL4, NAMESPACE_MANAGER_CONFIGURATION_CHANGED);
    }

    /**
     * Creates a namespace with the provided configuration.
     * 
     * @param nsConfig The namespace configuration
     * @param nsAncestors Namespace ancestors
     * @param callCMWithAdd Whether the namespace is also added to CM
     * @throws LocalizableException Unexpected error
     */
    protected void createNamespace(Configuration nsConfig, BaseClass[] nsAncestors, boolean callCMWithAdd)
            throws LocalizableException {

        // Failures while building the NamespaceInfo or in initNamespace propagate before anything
        // is stored, so they need no rollback.
        NamespaceInfo info = new NamespaceInfo(nsConfig, queryCM);
        info.initNamespace(nsAncestors);
        Namespace namespace = info.getNamespace();

        String namespaceID = namespace.getSearchPath().getNamespaceID();
        // The entry is stored before handlers are bound, which is why the catch below must remove
        // it again.
        namespaces.put(namespaceID, info);

        try {
            info.initBinding(this);
            // create a special series 7 namespace if required
            if (namespace.getProviderType().equals("Series7") && !namespaces.containsKey(CAM_AAA_AUTH_SERIES7)) {
                NamespaceInfo nsInfo = NamespaceInfo.createSpecialSeries7Namepace(NamespaceManagerImpl.CAM_AAA_AUTH_SERIES7, info
                        .getHandlerBinding(), this.queryCM);
                if (nsInfo != null) {
                    namespaces.put(NamespaceManagerImpl.CAM_AAA_AUTH_SERIES7, nsInfo);
                }
            }
            // register the namespace with CM only when requested
            if (queryCM != null && callCMWithAdd) {
                queryCM.addNamespaceToCM(namespaceID, namespace.getName(null), namespace.getNamespaceFormat(),
                        namespace.getCapabilities());
            }
        }
        // report a warning and roll back the partially created namespace
        catch (LocalizableException e) {
            // The failure is reported as an audit warning, the binding is released and the map
            // entry dropped, and then the exception is rethrown so configurationChanged can log
            // it.
            handleException(namespace, e);
            destroyNamespace(info);
            namespaces.remove(namespaceID);
            throw e;
        }
    }

    /**
     * The ID must be in the map. The steps run in this order: the namespace goes offline first so
     * the status queries skip it, then its sessions are ended, then its binding is destroyed and
     * the map entry removed, and CM is updated last.
     */
    private void deleteConfiguredNamespace(String aDelNamespace) throws LocalizableException {
        // force the namespace to go off line
        namespaces.get(aDelNamespace).getStatus().clear(1);
        // terminate sessions associated with the deleted namespace
        PassportManager.getInstance().terminateSessions(
                (Passport thePassport) -> thePassport.getAuthenticatedNamespaceIDs().contains(aDelNamespace));
        // delete namespace
        destroyNamespace(namespaces.get(aDelNamespace));
        namespaces.remove(aDelNamespace);
        // remove the namespace from CM
        if (this.queryCM != null) {
            // If CM removal throws, the namespace is already gone locally and only the caller's
            // log records the failure.
            this.queryCM.deleteNamespaceFromCM(aDelNamespace);
        }

    }

    /**
     * Destroys the namespace manager and its instance
     */
    public void destroy() {
        // Only the last holder tears down the namespaces; earlier calls just lower the count.
        if (refCount == 1) {
            destroyAllNamespaces();
        }
        refCount--;
    }

    /**
     * Clear all namespaces
     */
    protected void destroyAllNamespaces() {
        // Unlike deleteConfiguredNamespace, this only destroys bindings; it ends no sessions and
        // removes nothing from CM.
        Collection<NamespaceInfo> nsCollection = namespaces.values();

        Iterator<NamespaceInfo> it = nsCollection.iterator();
        while (it.hasNext()) {
            NamespaceInfo nsInfo = it.next();
            destroyNamespace(nsInfo);
        }
        namespaces.clear();
    }

    /**
     * Destroys any resources hold in the namespace.
     * 
     * @param nsInfo The namespace to destroy.
     */
    protected void destroyNamespace(NamespaceInfo nsInfo) {
        HandlerDispatcher binding = nsInfo.getHandlerBinding();
        // A namespace without a handler binding has nothing to release.
        if (binding != null) {
            binding.destroy();
        }
    }

    private synchronized Namespace[] filterAvailableNS(int filter) {
        Set<Namespace> nsIDs = new HashSet<Namespace>();
        Iterator<NamespaceInfo> it = namespaces.values().iterator();
        while (it.hasNext()) {
            NamespaceInfo nsInfo = it.next();
            // A namespace needs status bit 1, which deleteConfiguredNamespace clears, and also the
            // requested bit. Using a HashSet drops duplicate Namespace objects and leaves the
            // order unspecified.
            if (nsInfo.getStatus().get(1) && nsInfo.getStatus().get(filter)) {
                nsIDs.add(nsInfo.getNamespace());
            }
        }
        return nsIDs.toArray(new Namespace[nsIDs.size()]);
    }

    private void generateIPFIndication(Namespace theNamespace, Exception theException) {
        // The indication is built only when the audit logger is enabled at the same level it is
        // later logged with.
        if (auditLogger.isEnabled(50000)) {
            Component component = ComponentImpl.getInstance();
            LogAuditAccessIndication indication = new LogAuditAccessIndication(component.getID(), component
                    .getBuildNumber());
            indication.setLevel(50000);
            indication.setOperation("StartService");
            indication.setObjectType("NameSpace"); //$NON-NLS-1$
            indication.setObjectPath(theNamespace.getSearchPath().getValue());
            indication.setStatus("Warning");

            LogDataImpl logData = new LogDataImpl();
            // A fresh LogDataImpl is initialised, given the exception, and stored on the
            // indication as a string.
            logData.init();

            logData.setException(theException);
            indication.setErrorMessage(theException.getLocalizedMessage());
            indication.setLogData(logData.toString());

            auditLogger.log(indication);
        }
    }

    public synchronized Namespace[] getAuthenticationNamespaces() {
        Set<Namespace> nsIDs = new HashSet<Namespace>();
        Iterator<NamespaceInfo> it = namespaces.values().iterator();
        while (it.hasNext()) {
            NamespaceInfo nsInfo = it.next();
            // Only bit 1 is tested here, so every namespace that is online counts, whatever its
            // other bits.
            if (nsInfo.getStatus().get(1)) {
                nsIDs.add(nsInfo.getNamespace());
            }
        }
        return nsIDs.toArray(new Namespace[nsIDs.size()]);
    }

    public synchronized Namespace[] getBrowseableNamespaces() {
        Set<Namespace> nsIDs = new HashSet<Namespace>();
        Iterator<NamespaceInfo> it = namespaces.values().iterator();
        while (it.hasNext()) {
            NamespaceInfo nsInfo = it.next();
            // Unlike filterAvailableNS, bit 1 is not required here, so a namespace with bit 1
            // cleared can still be listed as browseable.
            if (nsInfo.getStatus().get(2)) {
                nsIDs.add(nsInfo.getNamespace());
            }
        }
        return nsIDs.toArray(new Namespace[nsIDs.size()]);
    }

    public Namespace getNamespace(String theNamespaceID) {
        // Returns null for an unknown ID. A Norbevia provider is stored under the empty string.
        NamespaceInfo nsInfo = namespaces.get(theNamespaceID);
        if (nsInfo != null) {
            return nsInfo.getNamespace();
        }
        return null;
    }

    public HandlerBinding getNamespaceBinding(String theNamespaceID) {
        NamespaceInfo nsInfo = namespaces.get(theNamespaceID);
        if (nsInfo != null) {
            return nsInfo.getHandlerBinding();
        }
        return null;
    }

    public String[] getParameterPath() {
        // A new array is returned on each call, so callers cannot change the stored path.
        return new String[] { AUTH_PROVIDER_INSTANCE };
    }

    public Namespace[] getRenewTCPrimaryNamespaces() {
        // Online namespaces that also have status bit 4 set.
        return filterAvailableNS(4);
    }

    public Namespace[] getRenewTCSecondaryNamespaces() {
        // Online namespaces that also have status bit 5 set.
        return filterAvailableNS(5);
    }

    public Namespace[] getSelectableAuthenticationNamespaces() {
        // Online namespaces that also have status bit 3 set.
        return filterAvailableNS(3);
    }

    /**
     * Handle namespace definition exception.
     * 
     * @param namespace The namespace in error.
     * @param e The raised exception.
     * @throws LocalizableException The exception
     */
    protected void handleException(Namespace namespace, LocalizableException e) throws LocalizableException {
        // Subclasses can override this hook. This version only emits the audit warning and never
        // throws; createNamespace rethrows the exception itself.
        generateIPFIndication(namespace, e);
    }

    public synchronized void init(Configuration config) throws LocalizableException {

        // Post-increment: only the first call sees 0 and goes on, while later calls just count, so
        // a third init returns with refCount 3.
        if (refCount++ > 0) {
            return;
        }

        // Only a ConfigurationManager can report later changes; any other Configuration is applied
        // once.
        if (config instanceof ConfigurationManager) {
            ((ConfigurationManager) config).addListener(this);
        }

        configurationChanged(config);
    }

    private boolean namespaceConfigurationHasChanged(Configuration newNamespaceConfig, String namespaceID) {
        // Defaults to true, so a missing entry or stored configuration counts as changed and
        // forces a rebuild.
        boolean changed = true;
        NamespaceInfo nsInfo = namespaces.get(namespaceID);
        if (nsInfo != null && nsInfo.getConfiguration() != null) {
            changed = nsInfo.getConfiguration().isChanged(newNamespaceConfig);
        }
        return changed;
    }
}
