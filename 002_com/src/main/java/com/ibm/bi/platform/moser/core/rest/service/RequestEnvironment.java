package com.ibm.bi.platform.moser.core.rest.service;

import com.ibm.bi.platform.commons.shared.UserPreferences;
import com.ibm.bi.platform.moser.common.utils.MoserConnectionSpec;
import com.ibm.bi.platform.moser.core.cm.AdminDatabaseService;
import com.ibm.bi.platform.moser.core.cm.SchemaDescriptor;
import com.ibm.bi.platform.moser.core.cm.SearchService;
import com.ibm.bi.platform.moser.core.cm.TrustedSearchService;
import com.ibm.bi.platform.moser.core.cm.UserProfile;
import com.ibm.bi.platform.moser.core.cm.kerberos.CAMCryptoDancer;
import com.ibm.bi.platform.moser.core.cm.kerberos.ICryptoDancer;
import com.ibm.bi.platform.moser.core.config.MoserConfig;
import com.ibm.bi.platform.moser.core.metadata.MetadataEngine;
import com.ibm.bi.platform.moser.core.metadata.config.MetadataEngineConfig;
import com.ibm.bi.platform.moser.core.module.IModuleObjectManager;
import com.ibm.bi.platform.moser.core.module.ModuleObjectManagerCM;
import com.ibm.bi.platform.moser.core.module.ModuleObjectManagerFile;
import com.ibm.bi.platform.moser.core.tasks.MoserTaskManager;
import com.ibm.bi.platform.moser.core.tasks.TaskStatus;
import com.ibm.bi.rest.RESTClientConfig;
import com.ibm.bi.soap.services.ClonedServletRequest;
import com.ibm.json.java.JSONArray;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.servlet.ServletContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * A RequestEnvironment contains the current state of a single HTTP request: the REST client
 * configuration, the HTTP request, user preferences, and route parameters.
 * <p>
 * The request environment provides references to services and other helpers. Services are created on first use; factory methods
 * are also provided.
 */
@SuppressWarnings({
    "rawtypes",
    "unchecked"
})
public class RequestEnvironment {

	// Header and property name under which setPassportProperty copies the cam_passport cookie
	// value, and only when the target properties already hold IBMCOGNOS_SG_DEST.
	public static final String IBMCOGNOS_PASSPORT = "IBMCOGNOS_PASSPORT";
	public static final String IBMCOGNOS_SG_DEST = "IBMCOGNOS_SG_DEST";
	public static final String EMPTY_ROUTING_SERVER_GROUP = "__IBMCOGNOS_EMPTY_ROUTING_SERVER_GROUP__";

    //
    // This private constructor avoid instantiating the class instances
    // holding just constants
    //
    public static final class Parameters {
        // request environment parameters
        public static final String CATALOG_NAME = "catalogName";
        public static final String CONNECTION_SPEC = "connectionSpec";
        public static final String DATA_SOURCE_CONNECTION_ID = "dataSourceConnectionId";
        public static final String DATA_SOURCE_CONNECTION_NAME = "dataSourceConnectionName";
        public static final String DATA_SOURCE_ID = "dataSourceId";
        public static final String DATA_SOURCE_NAME = "dataSourceName";
        public static final String DATA_SOURCE_SIGNON_NAME = "dataSourceSignonName";
        public static final String SCHEMA_NAME = "schemaName";

        private Parameters() {
            super();
        }
    }

    // Matched without regard to case against incoming cookie names; the first match wins.
    private static final String CAM_PASSPORT = "cam_passport";
    private static final String NO_NAME = "no_name";
    private static final String DEFAULT_LOCALE = "en";
    private static final String CAPABILITY_UPLOAD_FILES = "canUploadFiles";
    private static final String CAPABILITY_CAN_RECEIVE_DETAIL_ERRORS = "canReceiveDetailedErrors";

    private boolean trusted;

    private RESTClientConfig config;
    private final ClonedServletRequest request;
    private final UserPreferences userPreferences;
    private final Map<String, Object> parameters;
    private final String baseURL;
    private final Locale contentLocale;
    private final Locale productLocale;
    private TaskStatus taskStatus;
    private final UserProfile userProfile;
    private final String camPassport;
    private final Map<String, JSONArray> ancestorsMap;
    private final Map<String, String> routingServerGroupsMap;
    private Set<String> capabilities;

    private MoserTaskManager taskManager;

    // Service instances

    private AccountService accountService;
    private AdminService adminService;
    private ContentService contentService;
    private NotificationService notificationService;
    private ReportService reportService;
    private SchedulingService schedulingService;
    private SearchService searchService;
    private SmartsService smartsService;
    private UserProfileService userProfileService;

    private ModuleStorageCM moduleStorageCM;
    private AdminDatabaseService adminDatabaseService;
    private IModuleObjectManager moduleObjectManager;

    private MoserCommandService moserCommandService;
    private DatasetService datasetService;
    private ClonePassportService clonePassportService;
    private DependencyService dependencyService;
    private VersionService versionService;
    private GenericService genericService;
    private ICryptoDancer camNegotiator;
    private ExecutorService executorService;

    /**
     * Constructs and initializes a new RequestEnvironment.
     * 
     * @param request the current request
     * @param userPreferences user preferences
     * @param baseURL base URL for the REST API
     */
    public RequestEnvironment(HttpServletRequest request, UserPreferences userPreferences, String baseURL) {
        // The config and the cloned request are both built from the live request, so the REST
        // calls here carry that request's own headers and cookies.
        this.config = new RESTClientConfig(request);
        this.request = new ClonedServletRequest(request);
        this.userPreferences = userPreferences;
        this.parameters = new HashMap();
        this.baseURL = baseURL;
        // A null preference falls back to "en". An empty string is passed as is, and
        // Locale.forLanguageTag turns it into the root locale rather than English.
        this.contentLocale = Locale.forLanguageTag(getOrDefault(userPreferences.getContentLocale(), DEFAULT_LOCALE));
        this.productLocale = Locale.forLanguageTag(getOrDefault(userPreferences.getProductLocale(), DEFAULT_LOCALE));
        this.taskStatus = new TaskStatus();
        this.userProfile = new UserProfile(this);
        // Only set afterwards through setTaskManager; none of the constructors supplies one.
        this.taskManager = null;
        // Read once here. Later changes to the request's cookies are not seen, and this is null
        // when there is no cookie of that name.
        this.camPassport = getCookie(CAM_PASSPORT);
        this.ancestorsMap = new ConcurrentHashMap<String, JSONArray>();
        this.routingServerGroupsMap = new ConcurrentHashMap<String, String>();
    }

    /**
     * Construct and initialize an instance of <code>RequestEnvironment</code> minimum
     * 
     * The current Norbevia locale and user preferences are not known at this time.
     * 
     * @param config the REST client configuration
     */
    public RequestEnvironment(RESTClientConfig config) {
        this.config = config;
        // No request means no cookies and no servlet context, so camPassport stays null and
        // getExecutorService always creates its own pool.
        this.request = null;
        // Fresh preferences, so both locales and the user names come from the defaults unless the
        // UserPreferences constructor fills them.
        this.userPreferences = new UserPreferences();
        this.parameters = new HashMap();
        this.baseURL = null;
        this.contentLocale = Locale.forLanguageTag(getOrDefault(userPreferences.getContentLocale(), DEFAULT_LOCALE));
        this.productLocale = Locale.forLanguageTag(getOrDefault(userPreferences.getProductLocale(), DEFAULT_LOCALE));
        this.taskStatus = new TaskStatus();
        this.userProfile = new UserProfile(this);
        this.taskManager = null;
        this.camPassport = null;
        this.ancestorsMap = new ConcurrentHashMap<String, JSONArray>();
        this.routingServerGroupsMap = new ConcurrentHashMap<String, String>();
    }

    /**
     * Constructs a new request environment by copying much of the state from another.
     * 
     * @param request the current request
     * @param otherRequestEnv existing request environment
     */
    public RequestEnvironment(HttpServletRequest request, RequestEnvironment otherRequestEnv) {
        this.config = new RESTClientConfig(request);
        this.request = new ClonedServletRequest(request);
        this.userPreferences = otherRequestEnv.getUserPreferences();
        // The same map object is shared, not copied, so setParam on either environment is seen by
        // both. The two caches below are copied instead and change on their own.
        this.parameters = otherRequestEnv.getParameters();
        this.baseURL = otherRequestEnv.baseURL;
        this.contentLocale = Locale.forLanguageTag(getOrDefault(userPreferences.getContentLocale(), DEFAULT_LOCALE));
        this.productLocale = Locale.forLanguageTag(getOrDefault(userPreferences.getProductLocale(), DEFAULT_LOCALE));
        // Task status is shared with the other environment, so progress reported here shows up
        // there too.
        this.taskStatus = otherRequestEnv.getTaskStatus();
        this.userProfile = new UserProfile(this);
        // Lazily created services and capabilities are not carried over; this environment builds
        // its own against the new config.
        this.taskManager = null;
        this.camPassport = otherRequestEnv.getCamPassport();
        this.ancestorsMap = new ConcurrentHashMap(otherRequestEnv.getAncestorsMap());
        this.routingServerGroupsMap = new ConcurrentHashMap(otherRequestEnv.getRoutingServerGroupsMap());
    }

    /**
     * Constructs a new request environment with the given RESTClientConfig and trust
     * 
     * @param config The REST client configuration
     * @param isTrusted boolean value
     */
    public RequestEnvironment(RESTClientConfig config, boolean isTrusted) {
        // trusted is set only after the chain finishes, which is fine because no service is
        // created during construction. It decides which ContentService and SearchService the
        // factories return.
        this(config);
        this.trusted = isTrusted;
    }

    // Returns the REST client configuration for this request.
    public RESTClientConfig getRESTClientConfig() {
        return this.config;
    }

    /**
     * Returns the current HTTP request.
     * 
     * @return HTTP request
     * @deprecated
     */
    @Deprecated
    public HttpServletRequest getHttpServletRequest() {
        return this.request;
    }

    /**
     * Returns a user preference, if it exists; does not return <code>null</code>.
     * 
     * @param name preference name
     * @param defaultValue value to return if the preference is not defined
     * @return preference value
     */
    public Object getUserPreference(String name, String defaultValue) {
        return getOrDefault(userPreferences.getPreference(name), defaultValue);
    }

    /**
     * Returns the user's name.
     * 
     * @return user name
     */
    public String getUserName() {
        return getOrDefault(userPreferences.getUserName(), NO_NAME);
    }

    /**
     * Returns the user's display name.
     * 
     * @return user display name
     */
    public String getUserDisplayName() {
        return getOrDefault(userPreferences.getUserDisplayName(), NO_NAME);
    }

    /**
     * Returns the user's id.
     * 
     * @return user id
     */
    public String getUserId() {
        return userPreferences.getPreference("id");
    }

    /**
     * Returns the cam passport.
     * 
     * @return camPassport
     */
    public String getCamPassport() {
        return this.camPassport;
    }

    // Returns null when there is no request, no cookies, or no cookie with a matching name.
    private String getCookie(String name) {

        if (this.request != null) {
            Cookie[] cookies = request.getCookies();

            if (ArrayUtils.isNotEmpty(cookies)) {
                for (Cookie cookie : cookies) {
                    if (name.equalsIgnoreCase(cookie.getName())) {
                        return cookie.getValue();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Return the base url for Moser
     * 
     * @return base url for Moser
     */
    public String getBaseURL() {
        return baseURL;
    }

    /**
     * Returns the product locale.
     * 
     * @return the product locale
     */
    public Locale getProductLocale() {
        return this.productLocale;
    }

    /**
     * Returns the content locale.
     * 
     * @return the content locale
     */
    public Locale getContentLocale() {
        return this.contentLocale;
    }

    /**
     * Get the status of a single task execution
     * 
     * @return task status
     */
    public TaskStatus getTaskStatus() {
        return this.taskStatus;
    }

    /**
     * Sets the value of a named request parameter.
     * 
     * @param key parameter name
     * @param value parameter value
     * @return the old value of the parameter
     */
    public Object setParam(String key, Object value) {
        Object old = null;
        // A null key is ignored and returns null, the same result as a new key, so a caller cannot
        // tell the two apart from the return value.
        if (key != null) {
            old = this.parameters.put(key, value);
        }
        return old;
    }

    /**
     * Returns the value of a named request parameter.
     * 
     * @param key parameter name
     * @return parameter value
     */
    public Object getParam(String key) {
        Object param = null;
        if (key != null) {
            param = this.parameters.get(key);
        }
        return param;
    }

    /**
     * Returns the value of a named request parameter.
     * 
     * @param key parameter name
     * @return string parameter value
     */
    public String getStringParam(String key) {
        // Throws ClassCastException when the stored value is not a String; it gives null for a
        // missing or null key.
        return (String)this.getParam(key);
    }

    /**
     * Returns the request parameter map.
     * 
     * @return parameter map
     */
    public Map<String, Object> getParameters() {
        return this.parameters;
    }

    /**
     * Returns the contents of aString if it is not <code>null</code>; otherwise returns defautlString.
     * 
     * @param aString string
     * @param defaultString default to return if original string is <code>null</code>
     * @return contents of aString or defaultString if aString is <code>null</code>
     */
    private static String getOrDefault(String aString, String defaultString) {
        String returning = defaultString;
        if (aString != null) {
            returning = aString;
        }
        return returning;
    }

    /**
     * Returns true if the user has the named capability.
     * 
     * @param capability capability name
     * @return <code>true</code> if the user has the specified capability, and <code>false</code> otherwise
     */
    public synchronized boolean hasCapability(String capability) {
        // Filled from the user profile on first call and cached for the life of the environment,
        // so later capability changes are not seen. synchronized keeps two threads from filling it
        // at once.
        if (this.capabilities == null) {
            this.capabilities = new HashSet(this.userProfile.getUserCapabilities());
        }
        return this.capabilities.contains(capability);
    }

    public MoserTaskManager getTaskManager() {
        return taskManager;
    }

    public void setTaskManager(MoserTaskManager taskManager) {
        this.taskManager = taskManager;
    }

    // The lazy getters below are not synchronized, so concurrent first calls can each build their
    // own instance and the last write wins. Each create* method always returns a new instance,
    // whether or not one is cached.
    public AccountService getAccountService() {
        if (accountService == null) {
            this.accountService = createAccountService();
        }
        return accountService;
    }

    public AccountService createAccountService() {
        return new AccountService(getRESTClientConfig());
    }

    public AdminService getAdminService() {
        if (adminService == null) {
            this.adminService = createAdminService();
        }
        return adminService;
    }

    public AdminService createAdminService() {
        return new AdminService(getRESTClientConfig());
    }

    public ContentService getContentService() {
        if (contentService == null) {
            this.contentService = createContentService();
        }
        return contentService;
    }

    public ContentService createContentService() {

        // trusted is read at creation, so a service cached before trust applies stays whatever
        // kind it was built as.
        return trusted ? new TrustedContentService(getRESTClientConfig()) : new ContentService(getRESTClientConfig());
    }

    public NotificationService getNotificationService() {
        if (notificationService == null) {
            this.notificationService = createNotificationService();
        }
        return notificationService;
    }

    public NotificationService createNotificationService() {
        return new NotificationService(getRESTClientConfig());
    }

    public ReportService getReportService() {
        if (reportService == null) {
            this.reportService = createReportService();
        }
        return reportService;
    }

    public ReportService createReportService() {
        return new ReportService(getRESTClientConfig());
    }

    public SchedulingService getSchedulingService() {
        if (schedulingService == null) {
            this.schedulingService = createSchedulingService();
        }
        return schedulingService;
    }

    public SchedulingService createSchedulingService() {
        return new SchedulingService(getRESTClientConfig());
    }

    public SearchService getSearchService() {
        if (searchService == null) {
            this.searchService = createSearchService();
        }
        return searchService;
    }

    public SearchService createSearchService() {
        return trusted ? new TrustedSearchService(getRESTClientConfig()) : new SearchService(getRESTClientConfig());
    }

    public SmartsService getSmartsService() {
        if (smartsService == null) {
            this.smartsService = createSmartsService();
        }
        return smartsService;
    }

    public SmartsService createSmartsService() {
        return SmartsService.from(getRESTClientConfig());
    }

    public UserProfileService getUserProfileService() {
        if (this.userProfileService == null) {
            this.userProfileService = createUserProfileService();
        }
        return this.userProfileService;
    }

    public UserProfileService createUserProfileService() {
        return new UserProfileService(getRESTClientConfig());
    }

    public ModuleStorageCM getModuleStorageCM() {
        if (moduleStorageCM == null) {
            this.moduleStorageCM = createModuleStorageCM();
        }
        return moduleStorageCM;
    }

    public ModuleStorageCM createModuleStorageCM() {
        return new ModuleStorageCM(this);
    }

    public AdminDatabaseService getAdminDatabaseService() {
        if (adminDatabaseService == null) {
            this.adminDatabaseService = createAdminDatabaseService();
        }
        return adminDatabaseService;
    }

    public AdminDatabaseService createAdminDatabaseService() {
        return new AdminDatabaseService(this);
    }

    public MoserCommandService getMoserCommandService() {
        if (this.moserCommandService == null) {
            this.moserCommandService = createMoserCommandService();
        }
        return this.moserCommandService;
    }

    public MoserCommandService createMoserCommandService() {
        return new MoserCommandService(getRESTClientConfig());
    }

    public DatasetService getDatasetService() {
        if (this.datasetService == null) {
            this.datasetService = createDatasetService();
        }
        return this.datasetService;
    }

    public DatasetService createDatasetService() {
        return new DatasetService(getRESTClientConfig());
    }

    public ClonePassportService getClonePassportService() {
        if (clonePassportService == null) {
            this.clonePassportService = createClonePassportService();
        }
        return clonePassportService;
    }

    public ClonePassportService createClonePassportService() {
        return new ClonePassportService(getRESTClientConfig());
    }

    public DependencyService getDependencyService() {
        if (dependencyService == null) {
            this.dependencyService = createDependencyService();
        }
        return dependencyService;
    }

    public DependencyService createDependencyService() {
        return new DependencyService(getRESTClientConfig());
    }

    public VersionService getVersionService() {
        if (this.versionService == null) {
            this.versionService = createVersionService();
        }
        return versionService;
    }

    public VersionService createVersionService() {
        return new VersionService(getRESTClientConfig());
    }

    public GenericService getGenericService() {
        if (this.genericService == null) {
            this.genericService = createGenericService();
        }
        return genericService;
    }

    public GenericService createGenericService() {
        return new GenericService(getRESTClientConfig());
    }

    public IModuleObjectManager getModuleObjectManager() {
        if (moduleObjectManager == null) {
            // The cached manager is built with no connection spec. Callers needing one use
            // createModuleObjectManager directly.
            this.moduleObjectManager = createModuleObjectManager(null);
        }
        return moduleObjectManager;
    }

    public IModuleObjectManager createModuleObjectManager(String connectionSpecJSON) {
        // The switch throws NullPointerException if the config returns null. Any value other than
        // "toCM" picks file storage.
        String target = MoserConfig.getInstance().getModuleStorage();
        // connSpec is used only for CM storage; the file manager ignores it.
        MoserConnectionSpec connSpec = (connectionSpecJSON != null) ? new MoserConnectionSpec(null, connectionSpecJSON) : null;
        switch (target) {
        case "toCM":
            return new ModuleObjectManagerCM(this, connSpec);
        case "toFile":
        default:
            return new ModuleObjectManagerFile(this);
        }
    }

    public ICryptoDancer getCryptoDancer() {
        if (this.camNegotiator == null) {
            this.camNegotiator = createCryptoDancer();
        }
        return this.camNegotiator;
    }

    private ICryptoDancer createCryptoDancer() {
        return new CAMCryptoDancer(this);
    }

    public UserPreferences getUserPreferences() {
        return userPreferences;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    // Service setters -------------------------------------------------------

    public void setContentService(ContentService contentService) {
        this.contentService = contentService;
    }

    public void setNotificationService(NotificationService notificationService) {
        this.notificationService = notificationService;
    }

    public void setReportService(ReportService reportService) {
        this.reportService = reportService;
    }

    public void setSchedulingService(SchedulingService schedulingService) {
        this.schedulingService = schedulingService;
    }

    public void setSearchService(SearchService searchService) {
        this.searchService = searchService;
    }

    public void setSmartsService(SmartsService smartsService) {
        this.smartsService = smartsService;
    }

    public void setUserProfileService(UserProfileService userProfileService) {
        this.userProfileService = userProfileService;
    }

    public void setModuleObjectManager(IModuleObjectManager moduleObjectManager) {
        this.moduleObjectManager = moduleObjectManager;
    }

    public void setMoserCommandService(MoserCommandService moserCommandService) {
        this.moserCommandService = moserCommandService;
    }

    public void setModuleStorageCM(ModuleStorageCM moduleStorageCM) {
        this.moduleStorageCM = moduleStorageCM;
    }

    public void setAdminDatabaseService(AdminDatabaseService adminDatabaseService) {
        this.adminDatabaseService = adminDatabaseService;
    }

    public void setAdminService(AdminService adminService) {
        this.adminService = adminService;
    }

    public void setClonePassportService(ClonePassportService clonePassportService) {
        this.clonePassportService = clonePassportService;
    }

    public void setGenericService(GenericService genericService) {
        this.genericService = genericService;
    }

    /**
     * Returns true if the current user can upload files.
     * 
     * @return <code>true</code> if the user can upload files, and <code>false</code> otherwise
     */
    public boolean hasFileUploadCapability() {
        return this.hasCapability(CAPABILITY_UPLOAD_FILES);
    }

    /**
     * Returns true if the current user can receive detailed error infomration.
     * 
     * @return <code>true</code> if the user can receive detailed error messages, and <code>false</code> otherwise
     */
    public boolean canReceiveDetailErrorsCapability() {
        return this.hasCapability(CAPABILITY_CAN_RECEIVE_DETAIL_ERRORS);
    }
    
    // Changes the caller's properties in place. Nothing is added unless a routing destination is
    // already present and a passport cookie was found.
    public void setPassportProperty(Properties properties) {
		if (properties.containsKey(IBMCOGNOS_SG_DEST) && camPassport != null) {
			properties.put(IBMCOGNOS_PASSPORT, camPassport);
		}
    }

    /**
     * Creates a metadata engine configured according to the specified metadata configuration.
     * 
     * @param metadataConfig metadata configuration
     * @return metadata engine
     */
    public MetadataEngine createMetadataEngine(MetadataEngineConfig metadataConfig) {
        return new MetadataEngine(this, metadataConfig);
    }

    public SchemaDescriptor createSchemaDescriptor(MetadataEngine metadataEngine) {
        return new SchemaDescriptor(this, metadataEngine);
    }

    /**
     * Returns an executor service suitable for this request environment.
     * 
     * @return executor service
     */
    public synchronized ExecutorService getExecutorService() {
        // Prefers a shared executor kept by the servlet container under "execSvc". Otherwise makes
        // one fixed pool sized to the CPU count, for example 8 threads on 8 cores, owned by this
        // environment; its threads end once idle, so an unused pool holds none.
        if (executorService == null) {
            executorService = getExecutorServiceFromRequest();
            if (executorService == null) {
                int threads = Runtime.getRuntime().availableProcessors();
                ThreadPoolExecutor pool = new ThreadPoolExecutor(threads, threads, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
                pool.allowCoreThreadTimeOut(true);
                executorService = pool;
            }
        }
        return executorService;
    }

    private ExecutorService getExecutorServiceFromRequest() {
        if (this.request == null) {
            return null;
        }
        
        ServletContext context = this.request.getServletContext();
        if (context == null) {
            return null;
        }
    
        return (ExecutorService)context.getAttribute("execSvc");
    }

    public Map<String, JSONArray> getAncestorsMap() {
        return this.ancestorsMap;
    }

    public JSONArray addAncestorsMap(String key, JSONArray ancestors) {
        // A null or empty key, or a null ancestors array, is skipped and returns null, the same as
        // a first put, because ConcurrentHashMap allows no nulls.
        if (StringUtils.isEmpty(key) || ancestors == null) {
            return null;
        } else {
            return this.ancestorsMap.put(key, ancestors);
        }
    }

    public Map<String, String> getRoutingServerGroupsMap() {
        return this.routingServerGroupsMap;
    }

    // Returns the previous group for the key, which may be the empty-group marker. A null or empty
    // key stores nothing.
    public String addRoutingServerGroupsMap(String key, String routingServerGroup) {
        if (StringUtils.isEmpty(key)) {
            return null;
        } else {
        	String value = routingServerGroup;
        	if (StringUtils.isEmpty(value)) {
        		value = RequestEnvironment.EMPTY_ROUTING_SERVER_GROUP;
        	}
            return this.routingServerGroupsMap.put(key, value);
        }
    }
}
