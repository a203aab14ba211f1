package com.ibm.norbevia.fpmsvc.config;

import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.ccl4j.exceptions.CCLRuntimeException;
import com.norbevia.ccl4j.resource.CCLResource;
import com.norbevia.ccl4j.resource.CCLResourceManager;
import com.norbevia.pmta.api.exceptions.TM1APIException;
import com.norbevia.pmta.api.modelmanagement.CertificateFactory;
import com.norbevia.pmta.api.modelmanagement.ModelManager;
import com.norbevia.pmta.api.modelmanagement.PlanningFactory;
import com.norbevia.pmta.api.modelmanagement.SecurityMode;
import com.ibm.norbevia.fpmsvc.exception.FPMSVCException;
import com.ibm.norbevia.fpmsvc.session.FPMSessionManager;
import com.ibm.norbevia.fpmsvc.util.CAMDispatcherManager;
import com.ibm.norbevia.fpmsvc.util.CAMUtil;
import com.ibm.norbevia.fpmsvc.util.SystemUtils;
import com.ibm.norbevia.fpmsvc.xml.W3CDOMElementIterator;
import com.ibm.norbevia.pmpsvc.cognosdesktop.NorbeviaInsightPublishConfig;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;
import com.ibm.icu.util.TimeZone;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Configuration class for the Planning Service. Supports the initialization
 * configuration of the service.
 *
 * The configuration information is provided in the fpmsvc_config.xml file.
 * Optionally other *.xml files
 * (which match a *.wsdd configuration file) will be loaded if found.
 *
 * Other service configuration items are loaded by implementors of the
 * IConfigObject interface.
 */
public final class FPMConfig implements IConfigObject
{
  /**
   * Error handler for the configuration parser
   */
  private static class ConfigErrorHandler implements ErrorHandler
  {
    /**
     * Create the error handler.
     */
    ConfigErrorHandler()
    {
    }

    /**
     * List of parsing errors for the file configuration file.
     */
    private List<SAXParseException> exceptions = new LinkedList<SAXParseException>();

    /**
     * Handle a (recoverable) error in the configuration parsing.
     *
     * @see org.xml.sax.ErrorHandler#error(org.xml.sax.SAXParseException)
     */
    @Override
    public void error(final SAXParseException arg0) throws SAXException
    {
      _logger.error(arg0.getMessage());
      exceptions.add(arg0);
    }

    /**
     * Handle a fatal error in the configuration parsing,
     * terminates the parsing.
     *
     * @see org.xml.sax.ErrorHandler#fatalError(org.xml.sax.SAXParseException)
     */
    @Override
    public void fatalError(final SAXParseException arg0) throws SAXException
    {
      _logger.fatal(arg0.getMessage());
      exceptions.add(arg0);
      // Throwing here stops parsing at the first fatal error. Recoverable errors are only logged
      // and collected.
      throw new CCLRuntimeException(arg0, "SAX Exception parsing file");
    }

    /**
     * Handle a warning during the configuration parsing, processing can
     * continue.
     *
     * @see org.xml.sax.ErrorHandler#warning(org.xml.sax.SAXParseException)
     */
    @Override
    public void warning(final SAXParseException arg0) throws SAXException
    {
      _logger.warn(arg0.getMessage());
    }
  }
  
  /**
   * File filter for service configuration files.
   */
  private static class ConfigFileFilter implements FilenameFilter
  {
    /**
     * Create the filter to accept service configuration files.
     *
     * @param strIgnore A specific configuration file to be ignored.
     * @param strPrefix A prefix which must match each configuration file.
     * @param strSuffix A suffix which must match each configuration file.
     */
    ConfigFileFilter(String strIgnore, String strPrefix, String strSuffix)
    {
      _strIgnore = strIgnore;
      _strPrefix = strPrefix;
      _strSuffix = strSuffix;
    }
    
    /**
     * A specific configuration file to be ignored.
     */
    private String _strIgnore;
    /**
     * A prefix which must match each configuration file.
     */
    private String _strPrefix;
    /**
     * A suffix which must match each configuration file.
     */
    private String _strSuffix;

    /**
     * Accept a specific service configuration file.
     *
     * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
     */
    @Override
    public boolean accept(final File file, final String fileName)
    {
        // _strIgnore may be null, which matches nothing because equals(null) is false.
        if (fileName.equals(_strIgnore)) 
        {
            return false;
        }
        if (_strPrefix != null && !fileName.startsWith(_strPrefix)) 
        {
            return false;
        }
        return _strSuffix == null || fileName.endsWith(_strSuffix);
    }
  }

  /**
   * The singleton instance of the configuration.
   */
  private static FPMConfig _config = null;

  /**
   * Logger for the configuration.
   */
  private static Logger _logger = Logger.getLogger(FPMConfig.class);

  /**
   * List of Java2WSDL mapping files which have been loaded
   */
  private static List<String> _lWsddFiles = new ArrayList<String>();

  /**
   * CCL messaging resource manager
   */
  private static CCLResourceManager _resourceManager = null;

  /**
   * Default locale
   */
  private static final String DEFAULT_LOCALE = "en";

  /**
   * Default time zone
   */
  private static final String DEFAULT_TIMEZONE = "EST";

  /**
   * Name of the configuration parameter identifying the config file directory
   */
  private static final String FPM_CONFIG_PARAMETER = "FPMConfigDir";
  /**
   * Name of the configuration file
   */
  private static final String FPM_CONFIG_FILE = "fpmsvc_config.xml";

  /**
   * Path within WEB-INF containing Java2WSDL mapping files
   */
  private static final String WEBINF_CONFIG_PATH = "/WEB-INF/configuration";

  /**
   * Path within WEB-INF containing resource files
   */
  public static final String WEBINF_RESOURCE_PATH = WEBINF_CONFIG_PATH;

  /**
   * Path within WEB-INF containing users files
   */
  private static final String WEBINF_USERS_PATH = "/WEB-INF/users";

  /**
   * Path of the documentation below the external service port
   */
  private static final String DOCUMENTATION_PATH = "/documentation";

  /**
   * Path within WEB-INF containing Desktop Data files
   */
  private static final String WEBINF_DESKTOPDATA_PATH = "/WEB-INF/desktopdata";

  /**
   * Default Business Viewpoint URI
   */
  private static final String DEFAULT_BUSINESSVIEWPOINT_URI = "http://localhost:9410/bv";

  /*
   * Strings corresponding to elements used in the configuration file
   */
  private static final String FPMCONFIG_ELEMENT = "fpm_config";

  private static final String FPMSERVICE_ELEMENT = "fpm_service";

  private static final String SERVICE_ELEMENT = "service";

  private static final String TM1_ELEMENT = "tm1";

  private static final String COGRCP_ELEMENT = "cogrcp";
  
  private static final String BRANDING_ELEMENT = "branding";
  
  private static final String INSIGHTPUBLISH_ELEMENT = "insight_publish";
  
  private static final String INSIGHT_ELEMENT = "insight";
  
  private static final String CONFIG_ELEMENT = "config";

  private static final String LOCALE_ELEMENT = "locale";

  private static final String TIMEZONE_ELEMENT = "timezone";

  private static final String WEBINF_ELEMENT = "webinf";

  private static final String RESOURCE_ELEMENT = "resource";

  private static final String USERS_ELEMENT = "users";

  private static final String SESSION_ELEMENT = "session";

  private static final String PROVISIONING_ELEMENT = "provisioning";

  private static final String EXTERNAL_ELEMENT = "external";

  private static final String DOCUMENTATION_ELEMENT = "documentation";

  private static final String BUSINESSVIEWPOINT_ELEMENT = "businessViewpoint";

  private static final String SCORECARDING_ELEMENT = "scorecarding";

  private static final String HTTPHEADER_ELEMENT = "httpHeader";

  private static final String ADMINHOST_ELEMENT = "admin_host";

  private static final String GATEWAY_ELEMENT = "gateway";

  private static final String DISPATCHER_ELEMENT = "dispatcher";

  private static final String SERVERS_ELEMENT = "servers";

  private static final String SERVER_ELEMENT = "server";

  private static final String CERTIFICATE_ELEMENT = "certificate";

  private static final String APPLICATION_ELEMENT = "application";

  private static final String PARAMETER_ELEMENT = "parameter";

  private static final String METHOD_ELEMENT = "method";
  
  private static final String TM1DATA_ELEMENT = "tm1Data";
  
  private static final String TM1SERVER_ELEMENT = "tm1Server";
  
  private static final String PUBLISH_SYSTEM_REQUIREMENTSELEMENT = "system_requirements";

  /*
   * Strings corresponding to attributes used in the configuration file
   */
  private static final String NAME_ATTRIBUTE = "name";

  private static final String PATH_ATTRIBUTE = "path";
  
  private static final String INSTALLPATH_ATTRIBUTE = "installPath";

  private static final String URI_ATTRIBUTE = "uri";

  private static final String DYNAMIC_ATTRIBUTE = "dynamic";

  private static final String TIMEOUT_ATTRIBUTE = "timeout";

  private static final String CLIENTPINGCAMPASSPORT = "ClientPingCAMPassport";

  private static final String DEBUG_ATTRIBUTE = "debug";

  private static final String VALUE_ATTRIBUTE = "value";

  private static final String CLASS_ATTRIBUTE = "class";

  private static final String SESSION_OPTIONAL_ATTRIBUTE = "sessionOptional";

  private static final String FORCE_QUALIFIED_PATH_ATTRIBUTE = "forceQualifiedPaths";

  private static final String HTTP_ONLY_COOKIES = "httpOnlyCookies";

  private static final String SECURE_COOKIES_SSL = "secureCookiesWhenSSL";

  private static final String CACHE_CONTROL = "cacheControl";
  
  private static final String USE_LOGOFF_PAGE = "useLogoffPage";

  private static final String AUTHORITY_ATTRIBUTE = "authority";

  private static final String ID_ATTRIBUTE = "id";

  private static final String REVOCATION_ATTRIBUTE = "revocationList";

  private static final String ENABLED_ATTRIBUTE = "enabled";

  private static final String C8_ATTRIBUTE = "c8";
  
  private static final String C10_1_ATTRIBUTE = "c10_1";
  
  // attributes for publishing system requirements
  
  private static final String PUBLISH_MIN_MEMORY_ATTRIBUTE = "minimumFreeMemoryMbRequired";
  
  private static final String PUBLISH_MIN_DISKSPACE_ATTRIBUTE = "minimumFreeDiskSpaceMbRequired";
  
  private static final String PUBLISH_MAX_TM1_SERVERS_ATTRIBUTE = "maximumTM1ServersAllowed";
  
  private static final String PUBLISH_MEM_TYPEPERF_CMD_ATTRIBUTE = "memTypePerfCmd";
  
  private static final String PUBLISH_MAX_CDDSIZE_ATTRIBUTE = "maximumCDDDataMB";
  
  // attributes for TM1 layout storage
  
  private static final String PUBLISH_LAYOUT_CDD="layoutCDD";
  
  private static final String PUBLISH_CDD_LOCATION_ATTRIBUTE="location";
  
  private static final String PUBLISH_CDD_LOCATIONPATH_ATTRIBUTE="path";
  
  private static final String PUBLISH_CDD_LOCATIONAUTHENTICATION_ATTRIBUTE="requireAuthentication";
    
  // attributes for package publishing
  
  private static final String ALLOW_INSTALLS_ATTRIBUTE = "allowInstalls";
  
  private static final String ALLOW_UPDATES_ATTRIBUTE = "allowUpdates";
  
  private static final String DISABLED_ATTRIBUTE = "disabled";
  
  // attribute for comman insight params
  
  private static final String CI_PINGTIME_ATTRIBUTE="pmpsvcPingTime";

  /*
   * Strings corresponding to version attributes used in the version file
   */
  private static final String VERSION_FILENAME = "/version.xml";

  private static final String VERSION_MAJOR_ATTRIBUTE = "productMajor";

  private static final String VERSION_MINOR_ATTRIBUTE = "productMinor";

  private static final String VERSION_RELEASE_ATTRIBUTE = "releaseMinor";

  /*
   * Header identifiers for headers added to planning service requests
   */
  private static final String P3P_HEADER = "P3P";

  // Location of the TM1 CDD file, with layouts.
  public static final String INSIGHTLAYOUTLOCATION_TM1 = "tm1";
  
  // Location of the File CDD file, with layouts.
  public static final String INSIGHTLAYOUTLOCATION_FILE = "file";

  /**
   * Full path to the configuration file
   */
  private static String _strConfigFile = null;

  /**
   * Full path to the web application's root
   */
  private static String _strServletPath = "";

  /**
   * Full path to the web application's WEB-INF directory
   */
  private static String _strWebInfPath = "";

  /**
   * Full path to the resources tyrectory
   */
  private static String _strResourcePath = "";

  /**
   * Context path for the servlet
   */
  private static String _strContextPath = null;

  /**
   * Version number of the service
   */
  private static String _strVersion = null;

  /**
   * Locale setting
   */
  private static Locale _locale = null;

  /**
   * TimeZone setting
   */
  private static TimeZone _timeZone = null;

  /**
   * Configuration document
   */
  private static Document _configDocument = null;

  /**
   * Dynamic configuration reloading
   */
  private static boolean _bDynamicReload = false;

  /**
   * Thread controlling the reloading process
   */
  private static ReloadThread _threadReload = null;

  /**
   * Session expiry interval in milliseconds.
   */
  private static long _lSessionExpiry = 3600000L;

  /**
   * Client ping period; CAM passport seconds less this interval.
   */
  private static long _lClientPingCAMPassport = 120000L;

  /**
   * Security mode currentky in use
   */
  private static SecurityMode _securityMode = SecurityMode.UNKNOWN;

  /**
   * Path to the users configuration files
   */
  private static String _strUsersPath = null;

  /**
   * Flag to indicate the external port is defaulted to the service port
   */
  private static boolean _bDefaultExternalPort = true;

  /**
   * Flag to indicate the provisioning URI is defaulted to the external port
   */
  private static boolean _bDefaultProvisioningURI = true;

  /**
   * Flag to indicate the documentation URI is defaulted to the external port
   */
  private static boolean _bDefaultDocumentationURI = true;

  /**
   * Flag indicating fully qualified paths should be used
   */
  private static boolean _bForceQualifiedPaths = true;

  /**
   * Flag indicating the http only cookies
   */
  private static boolean _bHttpOnlyCookies = true;

  /**
   * Flag indicating the secure cookies when ssl
   */
  private static boolean _bSecureCookiesSSL = true;

  /**
   * Flag indicating the cache control setting
   */
  private static String _cacheControl = "no-store";

  /*
   * Flag indicating the business viewpoint is enabled.
   */
  private static boolean _bBusinessViewpointEnabled = false;

  /*
   * Flag indicating the scorecarding is enabled.
   */
  private static boolean _bScorecardingEnabled = false;

  /**
   * Service port as seen from external clients
   */
  private static String _strExternalServicePort = null;

  /**
   * Service port as seen from internal clients
   */
  private static String _strInternalServicePort = null;

  /**
   * Provisioning URI for SDK download
   */
  private static String _strProvisioningURI = null;

  /**
   * Documentation URI
   */
  private static String _strDocumentationURI = null;

  /**
   * Gateway URI
   */
  private static String _strGatewayURI = null;

  /**
   * Dispatcher URIs
   */
  private static String[] _strDispatcherURI = null;

  /*
   * Webcontent URL on the Gateway server
   */
  private static String _strWebcontentURL = null;

  /*
   * CAM SDK load status
   */
  private static boolean _csdkLoaded = false;

  /*
   * Display the C8 skins
   */
  private static int _useC8Skins = -1;

  /*
   * Display the C10.1 skins
   */
  private static int _useC10_1Skins = -1;

  /**
   * Extension to the default branding string resources to load.
   */
  private static String _strBranding = "";

  /*
   * Local TM1 desktop data path
   */
  private static String _strDesktopTM1DataPath = null;

  /*
   * Local TM1 desktop install path
   */
  private static String _strDesktopTM1InstallPath = null;
  
  /*
   * Local Business Viewpoint URI
   */
  private static String _strBusinessViewpointURI = DEFAULT_BUSINESSVIEWPOINT_URI;
  
  /**
   * Desktop publish enabled flag
   */
  private static boolean _desktopPublishEnabled = true;
  
  private static String _desktopLayoutLocation = INSIGHTLAYOUTLOCATION_TM1;
  
  private static String _desktopLayoutFilePath = "";
  
  private static boolean _desktopLayoutRequiresAuthenticationForRead = true;

  /**
   * Desktop CI ping time interval (in seconds)
   */
  private static String _desktopPingInterval = null;
  
  private static boolean _allowProvisionedInstalls = true;
  
  private static boolean _allowProvisionedUpdates = true;

  /**
   * Java Service configuration entries
   */
  private static List<ServiceConfig> _lConfigs = new ArrayList<ServiceConfig>();

  /**
   * COGRCP application parameter entries
   */
  public static class Param
  {
    /*
     * COGRCP application parameter entry
     */
    public Param(String strName, String strValue)
    {
      _strName = strName;
      _strValue = strValue;
    }

    /**
     * Name of the COGRCP configuration parameter
     */
    private String _strName;

    /**
     * Get the name of the COGRCP configuration parameter
     */
    public String getName()
    {
      return _strName;
    }

    /**
     * Value of the COGRCP configuration parameter
     */
    private String _strValue;

    /**
     * Get the value of the COGRCP configuration parameter
     */
    public String getValue()
    {
      return _strValue;
    }
  }

  /**
   * COGRCP application parameter map
   */
  private static Map<String, List<Param>> _mCogrcp_Params = new HashMap<String, List<Param>>();

  /**
   * Methods without sessions
   */
  private static Vector<String> _vIgnore_Session = new Vector<String>();

  /**
   * JAVA Service xml configuration.
   */
  public static class ServiceConfig
  {
    /**
     * Service configuration entry
     *
     * @param strFilename Path of the service configuration file.
     * @param oConfig Service implementation
     */
    public ServiceConfig(String strFilename, IConfigObject oConfig)
    {
      _strFilename = strFilename;
      _oConfig = oConfig;
      _lLastTimestamp = 0;
    }

    /**
     * Path of the JAVA service configuration file.
     */
    private String _strFilename;

    /**
     * Get the path of the JAVA Service configuration file.
     */
    public String getFilename()
    {
      return _strFilename;
    }

    /**
     * Last update timestamp of the JAVA Service configuration file.
     */
    private long _lLastTimestamp;

    /**
     * Get the last update timestamp of the JAVA Service configuration file.
     */
    public long getLastTimestamp()
    {
      return _lLastTimestamp;
    }

    /**
     * Set the last update timestamp of the JAVA Service configuration file.
     */
    public void setLastTimestamp(long lLastTimestamp)
    {
      _lLastTimestamp = lLastTimestamp;
    }

    /**
     * JAVA Service implementation.
     */
    private IConfigObject _oConfig;

    /**
     * Get the IConfigObject implementation of the Java service.
     */
    public IConfigObject getConfigObject()
    {
      return _oConfig;
    }
  }

  /**
   * TM1 Server Entries
   */
  public static class TM1Server
  {
    /*
     * TM1 Server entry
     */
    public TM1Server(String strAdminHost, String strServerName, boolean isDisabled)
    {
      _strAdminHost = strAdminHost;
      _strServerName = strServerName;
      _strQualifiedServerName = makeQualifiedServerName(getQualifiedHostName(strAdminHost, true), strServerName);
      _isDisabled = isDisabled;
    }

    /**
     * Admin host parameter
     */
    private String _strAdminHost;

    /**
     * Get the Admin host parameter
     */
    public String getAdminHost()
    {
      return _strAdminHost;
    }

    /**
     * Server name parameter
     */
    private String _strServerName;

    /**
     * Get the Server name parameter
     */
    public String getServerName()
    {
      return _strServerName;
    }

    /**
     * Qualified server name of the Server
     */
    private String _strQualifiedServerName;

    /**
     * Get the Qualified server name of the Server
     */
    public String getQualifiedServerName()
    {
      return _strQualifiedServerName;
    }

    /**
     * Disabled flag
     */
    private boolean _isDisabled;

    /**
     * Get the Disabled flag
     */
    public boolean isDisabled()
    {
      return _isDisabled;
    }

    @Override
    public boolean equals(Object obj)
    {
      if (this == obj)
      {
        return true;
      }
      if (obj == null)
      {
        return false;
      }
      if (getClass() != obj.getClass())
      {
        return false;
      }
      TM1Server other = (TM1Server)obj;
      return getQualifiedServerName().equals(other.getQualifiedServerName());
    }
  }

  /**
   * TM1 Server parameter entries
   */
  private static List<TM1Server> _lTM1Servers = new ArrayList<TM1Server>();

  /**
   * Compact Privacy Policy
   */
  private static String _compactPrivacyPolicy = "NON CUR OTP OTR IND UNI";
  
  /**
   * Flag indicating the logoff page should be used
   */
  private static boolean _useLogoffPage = false;

  /**
   * Create and initialize the configuration.
   */
  private FPMConfig()
  {
    NDC.push("FPMConfig");
    try
    {
      _config = this;
      // The locale and time zone get system defaults at construction, so they are never null
      // before the file is parsed.
      setServiceLocale(null);
      setServiceTimeZone(null);
    }
    finally
    {
      NDC.pop();
    }
  }

  /**
   * Initialize the configuration with the provided configuration file.
   *
   * @param strConfigDir
   * @throws FPMSVCException
   */
  private FPMConfig(String strConfigDir) throws FPMSVCException
  {
    this();

    if (_logger.isInfoEnabled())
    {
      _logger.info("Configuration directorty is: " + strConfigDir);
    }

    File fConfigDir = new File(strConfigDir);
    if (!fConfigDir.exists() || !fConfigDir.isDirectory())
    {
      _logger.error("Could not find configuration directorty: " + strConfigDir);
      throw new FPMSVCException(PlanningServiceExceptionCode.NO_CONFIG);
    }

    //
    // Configure FPM Service resources
    //

    String strFPMConfig = strConfigDir + File.separator + FPM_CONFIG_FILE;
    // The main configuration file is registered first, so loadConfigFiles loads it before any
    // service configuration file.
    setConfigurationFile(strFPMConfig);
    _lConfigs.add(new ServiceConfig(strFPMConfig, _config));

    //
    // Obtain a list of files in the configuration directory which match
    // WSDD mapping file names (*.wsdd).
    //
    File fInternalConfigDir = new File(_strServletPath, FPMConfig.WEBINF_CONFIG_PATH);
    ConfigFileFilter wsddFilter = new ConfigFileFilter(null, null, ".wsdd");
    // listFiles returns null when the directory is missing or unreadable, which is treated as no
    // files found.
    File[] svcConfigs = fInternalConfigDir.listFiles(wsddFilter);
    if (svcConfigs == null)
    {
      svcConfigs = new File[0];
    }

    //
    // Add the located WSDD configuration file to the list of web service
    // deployment descriptions. Load any configuration file
    // which matches the WSDD configuration file name and create the
    // implementation of the IConfigObject interface specified in the
    // configuration file.
    //
    for (File svcConfig : svcConfigs)
    {
      String strSvcName;
      String strSvcPath;

      strSvcName = svcConfig.getName();
      if (_logger.isInfoEnabled())
      {
        _logger.info("Found service config: " + strSvcName);
      }

      strSvcPath = svcConfig.getPath();
      //
      // Save the path of the WSDD file
      //
      FPMConfig._lWsddFiles.add(strSvcPath);

      String strSvcConfigFile;
      // This strips the ".wsdd" suffix (5 characters) and adds ".xml", so "planning.wsdd" is
      // paired with "planning.xml" in the configuration directory.
      strSvcConfigFile = strSvcName.substring(0, strSvcName.length() - 5) + ".xml";
      // A WSDD file named after the main configuration file is skipped, so the main file is never
      // registered twice.
      if (!strSvcConfigFile.equals(FPM_CONFIG_FILE))
      {
        //
        // Primary service configuration name found
        //
        // Format of this file is expected to be:
        //
        // <fpm_service>
        // <config class="..." />
        // <service name="...">
        // <method name="..." sessionOptional="TRUE" />
        // </service>
        // </fpm_service>
        //
        // A missing file is skipped.
        //
        File fPMPConfig = new File(fConfigDir, strSvcConfigFile);
        if (fPMPConfig.exists())
        {
          //
          // Construct the name of the configuration class from the configuration
          // file.
          //
          try
          {
            FileInputStream cfgInput = new FileInputStream(fPMPConfig);
            String strConfigClass = loadServiceConfiguration(cfgInput);
            if (strConfigClass != null)
            {
              // Construct and save the configuration class.
              Class<?> svcConfigClass;
              svcConfigClass = Class.forName(strConfigClass);
              // A configuration class that does not implement IConfigObject is silently ignored. A
              // missing class or a failed construction is logged as a warning and skipped.
              if (IConfigObject.class.isAssignableFrom(svcConfigClass))
              {
                _lConfigs.add(new ServiceConfig(fPMPConfig.getPath(), (IConfigObject)svcConfigClass.newInstance()));
              }
            }
          }
          catch (Exception ex)
          {
            _logger.warn("Service Configuration error in " + fPMPConfig, ex);
          }
        }
      }
    }
    //
    // Now attempt to parse and load all configuration classes.
    //

    loadConfigFiles();
  }

  /**
   * Initialize the configuration from the provided streamed configuration.
   */
  private FPMConfig(InputStream inputStream)
  {
    this();
    loadConfiguration(inputStream);
  }

  /**
   * Get the FPM configuration. The configuration directory in defined by the
   * FPMConfigDir parameter from the web.xml configuration.
   *
   * @param servletContext The context of the servlet.
   *
   * @return The new or existing configuration.
   * @throws FPMSVCException
   */
  public static FPMConfig getConfiguration(ServletContext servletContext) throws FPMSVCException
  {
    NDC.push("getConfiguration");
    try
    {
      if (_config == null)
      {
        String strConfigDir;

        if (servletContext != null)
        {
          _strServletPath = servletContext.getRealPath("");
          _strWebInfPath = _strServletPath; // may be replaced by WebInf parameter in fpmsvc_config.xml
          strConfigDir = servletContext.getInitParameter(FPM_CONFIG_PARAMETER);
          if (strConfigDir == null)
          {
            strConfigDir = _strWebInfPath + FPMConfig.WEBINF_CONFIG_PATH;
          }
        }
        else
        {
          strConfigDir = ".";
        }
        FPMConfig.getConfiguration(strConfigDir);
      }
    }
    finally
    {
      NDC.pop();
    }

    return _config;
  }

  /**
   * Get the FPM configuration. Ensure the callers specified overrides are used.
   *
   * @param httpReq The caller's HttpServletRequest.
   *
   * @return The new or existing configuration.
   * @throws FPMSVCException
   */
  public static FPMConfig getConfiguration(HttpServletRequest httpReq) throws FPMSVCException
  {
    NDC.push("getConfiguration");
    try
    {
      //
      // Load from the servlet context
      //
      if (_config == null)
      {
        HttpSession httpSession = httpReq.getSession();
        if (httpSession != null)
        {
          ServletContext servletContext = httpSession.getServletContext();
          if (servletContext != null)
          {
            getConfiguration(servletContext);
          }
        }
      }

      // The service ports and the provisioning URI come from the first request that reaches the
      // service, because the host and port clients use are only known from a request URL.
      if (_config != null && (_strInternalServicePort == null || _strExternalServicePort == null || _strProvisioningURI == null))
      {
        //
        // Load the context path
        //
        _strContextPath = httpReq.getContextPath();

        String strURL = httpReq.getRequestURL().toString();

        if (strURL != null)
        {
          //
          // Determine the server based on the url first used to access the
          // Planning Engine Service URL.
          //
          try
          {
            URL url = new URL(strURL);
            URL servicePort = new URL(url.getProtocol(), // e.g. "http"
            getQualifiedHostName(url.getHost(), _bForceQualifiedPaths), url.getPort(), ""); // e.g. port 9814
            // Setting the internal port also re-derives the defaulted external port and
            // provisioning URI through setInternalServicePort. The else branches only refresh them
            // when the internal port is already known.
            if (_strInternalServicePort == null)
            {
              FPMConfig.setInternalServicePort(servicePort.toString());
            }
            else if (_bDefaultExternalPort)
            {
              FPMConfig.setExternalServicePort(null);
            }
            else if (_bDefaultProvisioningURI)
            {
              FPMConfig.setProvisioningURI(null);
            }
          }
          catch (Exception ex)
          {
            // ignore
          }
        }
      }
    }
    finally
    {
      NDC.pop();
    }

    return _config;
  }

  /**
   * Get the FPM configuration.
   *
   * @param strConfigFile The configuration file.
   *
   * @return The new or existing configuration.
   * @throws FPMSVCException
   */
  public static FPMConfig getConfiguration(String strConfigFile) throws FPMSVCException
  {
    NDC.push("getConfiguration");
    try
    {
      if (_config == null)
      {
        if (_logger.isInfoEnabled())
        {
          _logger.info("Loading configuration from '" + strConfigFile + "'");
        }
        _config = new FPMConfig(strConfigFile);
        // The client ping period only applies in CAM security mode. Long.MAX_VALUE in effect
        // disables the ping for every other mode.
        FPMSessionManager.setSessionExpiry(getSessionExpiry(), (SecurityMode.CAM.equals(getSecurityMode()) ? _lClientPingCAMPassport : Long.MAX_VALUE));
      }

      //
      // Download the CAM SDK
      //
      getSecurityMode();

    }
    finally
    {
      NDC.pop();
    }

    return _config;
  }

  /**
   * Get the FPM configuration.
   *
   * @param inputStream The configuration input stream.
   *
   * @return The new or existing configuration.
   * @throws Exception
   */
  public static FPMConfig getConfiguration(InputStream inputStream) throws Exception
  {
    NDC.push("getConfiguration");
    try
    {
      if (_config == null)
      {
        _config = new FPMConfig(inputStream);
        FPMSessionManager.setSessionExpiry(getSessionExpiry(), (SecurityMode.CAM.equals(getSecurityMode()) ? _lClientPingCAMPassport : Long.MAX_VALUE));
      }

      //
      // Download the CAM SDK
      //
      getSecurityMode();

    }
    finally
    {
      NDC.pop();
    }

    return _config;
  }

  /**
   * Reset the configuration to force the next request to reload the
   * configuration.
   */
  public static void resetConfiguration()
  {
    // Only part of the state is reset. For example, the server-mode flags, the skin probes, the
    // resource manager and the reload-thread stop are not touched here.
    _config = null;
    _strServletPath = "";
    _strWebInfPath = "";
    _locale = null;
    _timeZone = null;
    _configDocument = null;
    _bDynamicReload = false;
    _threadReload = null;
    _lSessionExpiry = 3600000L;
    _securityMode = SecurityMode.UNKNOWN;

    _bDefaultExternalPort = true;
    _bDefaultProvisioningURI = true;
    _strExternalServicePort = null;
    _strInternalServicePort = null;
    _strProvisioningURI = null;

    _strGatewayURI = null;
    _strDispatcherURI = null;
    _strWebcontentURL = null;
    _csdkLoaded = false;

    _lTM1Servers = new ArrayList<TM1Server>();
  }

  /**
   * Load the configuration for the service based on the specified request.
   *
   * @param httpRequest The http request for the service.
   * @throws FPMSVCException
   */
  public static void ensureConfigurationLoaded(HttpServletRequest httpRequest) throws FPMSVCException
  {
    FPMConfig config = null;
    if (httpRequest != null)
    {
      //
      // Load from the servlet context and request
      //
      config = FPMConfig.getConfiguration(httpRequest);
    }

    if (config == null)
    {
      //
      // Load from the current directory
      //
      config = FPMConfig.getConfiguration(".");
    }
  }

  /**
   * Get the resource manager for messaging
   *
   * @return The messaging resource manager
   */
  public static CCLResourceManager getResourceManager()
  {
    //
    // The resource manager builds the list of resource prefixes
    // from the string resource files in the resource directory.
    //
    if (_resourceManager == null)
    {
      List<String> lResPrefixes = new ArrayList<String>();

      // do the branding 1st, so it is 1st in search list
      String brandFilePrefix = "branding";
      // The branding prefix is added first so its strings are found before any other resource
      // file.
      if (getBranding().length() > 0)
      {
        brandFilePrefix += "_" + getBranding();
      }
      lResPrefixes.add(brandFilePrefix);

      File fResDir = new File(_strResourcePath);

      // Only "*_strings_en.xml" files are used to discover resource prefixes. The main
      // configuration file is excluded by name.
      ConfigFileFilter resFilter = new ConfigFileFilter(FPM_CONFIG_FILE, null, "_strings_" + DEFAULT_LOCALE + ".xml");

      // A missing resource directory makes listFiles return null, and the loop below would then
      // throw a NullPointerException.
      File[] svcResources = fResDir.listFiles(resFilter);

      for (File svcResource : svcResources)
      {
        String strResName;

        strResName = svcResource.getName();
        if (_logger.isInfoEnabled())
        {
          _logger.info("Found resource: " + strResName);
        }

        // Dropping the last 7 characters ("_en.xml") leaves the prefix, so
        // "planning_strings_en.xml" gives "planning_strings".
        lResPrefixes.add(strResName.substring(0, strResName.length() - 7));
      }

      _resourceManager = new CCLResourceManager(lResPrefixes.toArray(new String[0]), null, null, null);
    }
    return _resourceManager;
  }

  /**
   * Load configuration files.
   */
  private static void loadConfigFiles()
  {
    NDC.push("loadConfigFile");
    String strConfigFile = null;
    try
    {
      //
      // Load any configuration file which has been updated.
      //
      for (ServiceConfig svcConf : _lConfigs)
      {
        strConfigFile = svcConf.getFilename();
        File fConfig = new File(strConfigFile);
        if (!fConfig.exists())
        {
          // A registered file that has disappeared aborts the whole pass, so later files in the
          // list are not reloaded either.
          throw new FileNotFoundException(svcConf.getFilename());
        }

        // A file is reloaded only when its modification time is newer than the last one loaded. A
        // timestamp of 0 marks a file that has never been loaded, which also triggers
        // setConfigurationFile.
        long lFileModified = fConfig.lastModified();
        long lConfModified = svcConf.getLastTimestamp();
        if (lFileModified > lConfModified)
        {
          IConfigObject confObject = svcConf.getConfigObject();
          svcConf.setLastTimestamp(lFileModified);
          if (lConfModified == 0)
          {
            confObject.setConfigurationFile(strConfigFile);
          }

          //
          // Dynamically load the configuration information for the
          // service.
          //
          FileInputStream cfgInput = new FileInputStream(fConfig);
          confObject.loadConfiguration(cfgInput);
        }
      }
    }
    catch (Exception ex)
    {
      throw new CCLRuntimeException(ex, "loading FPM configuration from file '" + strConfigFile + "'");
    }
    finally
    {
      NDC.pop();
    }
  }

  /**
   * Set the configuration file location.
   *
   * @param strConfigFile The path of the configuration file.
   */
  @Override
  public void setConfigurationFile(String strConfigFile)
  {
    _strConfigFile = strConfigFile;
  }

  /**
   * Load the configuration for the service.
   *
   * @param inputStream The configuration input stream.
   */
  @Override
  public void loadConfiguration(InputStream inputStream)
  {
    if (_logger.isInfoEnabled())
    {
      _logger.info("Updating service configuration");
    }

    // default the desktop publish to enabled on windows
    _desktopPublishEnabled = isWindows();

    //
    // Open and parse the configuration file.
    //
    synchronized (_config)
    {
      try
      {
        DocumentBuilderFactory builderFactory;

        builderFactory = DocumentBuilderFactory.newInstance();
        builderFactory.setNamespaceAware(true);

        DocumentBuilder parser;
        parser = builderFactory.newDocumentBuilder();

        ConfigErrorHandler configErrorHandler = new ConfigErrorHandler();
        parser.setErrorHandler(configErrorHandler);

        _configDocument = parser.parse(inputStream);
        // The COGRCP map is cleared on every reload so that removed applications do not linger.
        // The TM1 server list is cleared only when a tm1 section is parsed.
        _mCogrcp_Params.clear();

        //
        // Parse the service configuration file
        //
        // Format of this file is expected to be:
        //
        // <fpm_config>
        // <service>
        // <session timeout=""/>
        // <config dynamic="true" timeout="30"/>
        // <locale name="..."/>
        // <timeZone name="..."/>
        // <webinf path="..."/>
        // <users path="..."/>
        // <resource path="..." debug="..."/>
        // <provisioning uri="..."/>
        // </service>
        // </fpm_config>
        //
        // Should no service configuration entry exist - default one will be
        // created
        // using the default system locale and time zone.
        //
        boolean bFoundServiceSection = false;
        W3CDOMElementIterator iterDoc = new W3CDOMElementIterator(_configDocument);
        while (iterDoc.hasNext())
        {
          Element elem = iterDoc.nextElement();

          // Global Container Properties
          if (FPMCONFIG_ELEMENT.compareToIgnoreCase(elem.getNodeName()) == 0)
          {
            W3CDOMElementIterator iterConfig = new W3CDOMElementIterator(elem);
            config_iteration: while (iterConfig.hasNext())
            {
              Element elemSection = iterConfig.nextElement();

              String sSectionName = elemSection.getNodeName();
              if (SERVICE_ELEMENT.compareToIgnoreCase(sSectionName) == 0)
              {
                bFoundServiceSection = true;
                parseServiceSection(elemSection);
                continue config_iteration;
              }

              if (TM1_ELEMENT.compareToIgnoreCase(sSectionName) == 0)
              {
                parseTM1Section(elemSection);
                continue config_iteration;
              }
              if (COGRCP_ELEMENT.compareToIgnoreCase(sSectionName) == 0)
              {
                parseCogrcpSection(elemSection);
                continue config_iteration;
              }
              
              if(BRANDING_ELEMENT.compareToIgnoreCase(sSectionName) == 0)
              {
                parseBrandingSection(elemSection);
                continue config_iteration;
              }
              
              if( INSIGHTPUBLISH_ELEMENT.compareToIgnoreCase(sSectionName) == 0 )
              {
                parseDesktopSection(elemSection);
                continue config_iteration;
              }
              
              if( INSIGHT_ELEMENT.compareToIgnoreCase(sSectionName) == 0 )
              {
                parseDesktopParamsSection(elemSection);
                continue config_iteration;
              }
            }
          }
        }

        // A file without a service section still runs the defaulting path, so the locale, paths
        // and URIs are always initialised.
        if (!bFoundServiceSection)
        {
          parseServiceSection(null);
        }
      }
      catch (Exception ex)
      {
        _logger.error("Exception parsing service configuration file", ex);
        throw new CCLRuntimeException(ex, "parsing file");
      }
      catch (Throwable ex)
      {
        _logger.error("Error parsing service configuration file", ex);
        throw new CCLRuntimeException(ex, "parsing file");
      }
    }

    if (_logger.isInfoEnabled())
    {
      _logger.info("Completed updating service configuration");
    }
  }
  
  /**
   * Determine if the operating system is Windows based on system properties
   *
   * @return true if Windows.
   */
  protected static boolean isWindows()
  {
    String os = System.getProperty("os.name").toLowerCase();
    return (os.toLowerCase().contains("windows"));
  }
    

  /**
   * Update the configuration XML file.
   *
   * @param doc The configuration document to update.
   */
  private static void updateConfigFile(Document doc)
  {
    NDC.push("updateConfiguration");

    if (_logger.isInfoEnabled())
    {
      _logger.info("Updating service configuration file");
    }

    //
    // Get the update path
    //
    if (_strConfigFile == null)
    {
      NDC.pop();
      return;
    }

    //
    // Create the update output stream
    //
    FileOutputStream cfgOutput = null;
    try
    {
      try
      {
        File fConfig;

        fConfig = new File(_strConfigFile);
        if (!fConfig.exists())
        {
          throw new FileNotFoundException(_strConfigFile);
        }

        cfgOutput = new FileOutputStream(fConfig);
      }
      catch (Exception ex)
      {
        throw new CCLRuntimeException(ex, "opening FPM configuration from file '" + _strConfigFile + "'");
      }

      // Use a Transformer for output
      TransformerFactory transfac = TransformerFactory.newInstance();
      Transformer trans = transfac.newTransformer();
      trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
      trans.setOutputProperty(OutputKeys.INDENT, "yes");

      // Write the XML document
      StreamResult result = new StreamResult(cfgOutput);
      DOMSource source = new DOMSource(doc);
      trans.transform(source, result);
    }
    catch (Exception ex)
    {
      _logger.error("Error update service configuration file", ex);
      return;
    }
    finally
    {
      if (cfgOutput != null)
      {
        try
        {
          cfgOutput.close();
        }
        catch (IOException ex)
        {
          // ignore close failure
        }
      }
      NDC.pop();
    }
  }

  /*
   * Parsing of the various configuration sub-elements.
   */
  private static void parseServiceSection(Element elemService)
  {
    long lWaitTime;
    Locale locale;
    TimeZone timeZone;
    String strWebInfPath;
    String strUsersPath;
    String strResourcePath;
    String strResourceDebug;
    String strProvisioningURI;
    String strExternalURI;
    String strDocumentationURI;

    lWaitTime = ReloadThread.DEFAULT_WAIT_TIME;
    locale = null;
    timeZone = null;
    strWebInfPath = null;
    strResourcePath = null;
    strUsersPath = null;
    strResourceDebug = null;
    strProvisioningURI = null;
    strExternalURI = null;
    strDocumentationURI = null;

    if (elemService != null)
    {
      _bForceQualifiedPaths = getBooleanAttribute(elemService, FORCE_QUALIFIED_PATH_ATTRIBUTE, true);
      _bHttpOnlyCookies = getBooleanAttribute(elemService, HTTP_ONLY_COOKIES, true);
      _bSecureCookiesSSL = getBooleanAttribute(elemService, SECURE_COOKIES_SSL, true);
      getServiceCacheControlAttribute(elemService);
      
      _useLogoffPage = getBooleanAttribute(elemService, USE_LOGOFF_PAGE, false);

      W3CDOMElementIterator iterService = new W3CDOMElementIterator(elemService);
      while (iterService.hasNext())
      {
        Element elemChild = iterService.nextElement();
        String strValue;

        if (CONFIG_ELEMENT.compareToIgnoreCase(elemChild.getNodeName()) == 0)
        {
          _bDynamicReload = getBooleanAttribute(elemChild, DYNAMIC_ATTRIBUTE, false);
          strValue = elemChild.getAttribute(TIMEOUT_ATTRIBUTE);
          if (_logger.isDebugEnabled())
          {
            _logger.debug("Found config element dynamic=" + _bDynamicReload + " waitTime=" + strValue);
          }
          if (CCLCheck.isValidString(strValue))
          {
            try
            {
              // The config timeout is given in seconds, so "30" gives 30000 ms. When the reload
              // thread already exists, setWaitTime raises any value below 5000 ms to 5000.
              lWaitTime = Long.parseLong(strValue) * 1000;
            }
            catch (Exception ex)
            {
              lWaitTime = ReloadThread.DEFAULT_WAIT_TIME;
            }
          }
        }
        else
        {
          if (SESSION_ELEMENT.compareToIgnoreCase(elemChild.getNodeName()) == 0)
          {
            strValue = elemChild.getAttribute(TIMEOUT_ATTRIBUTE);
            if (_logger.isDebugEnabled())
            {
              _logger.debug("Found session element waitTime=" + strValue);
            }
            if (CCLCheck.isValidString(strValue))
            {
              try
              {
                // The timeout attribute is given in minutes and stored in milliseconds, so "60"
                // gives 3600000. A value that does not parse leaves the previous expiry unchanged.
                _lSessionExpiry = Long.parseLong(strValue) * 60 * 1000;
              }
              catch (Exception ex)
              {
                // invalid session expiry - ignore it
              }
            }
            strValue = elemChild.getAttribute(CLIENTPINGCAMPASSPORT);
            if (_logger.isDebugEnabled())
            {
              _logger.debug("Found session element ClientPingCAMPassport =" + strValue);
            }
            if (CCLCheck.isValidString(strValue))
            {
              try
              {
                // The attribute is given in seconds and stored in milliseconds, so "120" gives
                // 120000.
                _lClientPingCAMPassport = Long.parseLong(strValue) * 1000;
              }
              catch (Exception ex)
              {
                // invalid ping period - ignore it
              }
            }
            // The session expiry is pushed to the session manager as soon as the session element
            // is read, so a reload takes effect without a restart.
            FPMSessionManager.setSessionExpiry(getSessionExpiry(), (SecurityMode.CAM.equals(getSecurityMode()) ? _lClientPingCAMPassport : Long.MAX_VALUE));
          }
          else
          {
            if (LOCALE_ELEMENT.compareToIgnoreCase(elemChild.getNodeName()) == 0)
            {
              strValue = elemChild.getAttribute(NAME_ATTRIBUTE);
              if (_logger.isDebugEnabled())
              {
                _logger.debug("Found locale element name=" + strValue);
              }
              if (CCLCheck.isValidString(strValue))
              {
                locale = FPMConfig.newLocale(strValue);
              }
            }
            else
            {
              if (TIMEZONE_ELEMENT.compareToIgnoreCase(elemChild.getNodeName()) == 0)
              {
                strValue = elemChild.getAttribute(NAME_ATTRIBUTE);
                if (_logger.isDebugEnabled())
                {
                  _logger.debug("Found timeZone element name=" + strValue);
                }
                if (CCLCheck.isValidString(strValue))
                {
                  timeZone = TimeZone.getTimeZone(strValue);
                  // An unrecognised zone ID resolves to GMT. This check treats that result as "not
                  // configured", so the default zone is used unless the value was literally "GMT".
                  if (timeZone.getID().equals("GMT"))
                  {
                    if (!strValue.equals("GMT"))
                    {
                      timeZone = null;
                    }
                  }
                }
              }
              else
              {
                if (USERS_ELEMENT.compareToIgnoreCase(elemChild.getNodeName()) == 0)
                {
                  strValue = elemChild.getAttribute(PATH_ATTRIBUTE);
                  if (CCLCheck.isValidString(strValue))
                  {
                    strUsersPath = strValue;
                  }
                  if (_logger.isDebugEnabled())
                  {
                    _logger.debug("Found users element path=" + strValue);
                  }
                }
                else
                {
                  if (RESOURCE_ELEMENT.compareToIgnoreCase(elemChild.getNodeName()) == 0)
                  {
                    strValue = elemChild.getAttribute(PATH_ATTRIBUTE);
                    if (CCLCheck.isValidString(strValue))
                    {
                      strResourcePath = strValue;
                    }
                    strResourceDebug = elemChild.getAttribute(DEBUG_ATTRIBUTE);
                    if (_logger.isDebugEnabled())
                    {
                      _logger.debug("Found resource element path=" + strValue + " debug=" + strResourceDebug);
                    }
                  }
                  else
                  {
                    if (PROVISIONING_ELEMENT.compareToIgnoreCase(elemChild.getNodeName()) == 0)
                    {
                      if (_logger.isDebugEnabled())
                      {
                        _logger.debug("Found provisioning URI element");
                      }
                      strValue = getURIAttribute(elemChild);
                      if (CCLCheck.isValidString(strValue))
                      {
                        if (_logger.isDebugEnabled())
                        {
                          _logger.debug("Found provisioning URI path=" + strValue);
                        }
                        strProvisioningURI = strValue;
                      }
                      
                      _allowProvisionedInstalls = getBooleanAttribute(elemChild, ALLOW_INSTALLS_ATTRIBUTE, true);
                      _allowProvisionedUpdates = getBooleanAttribute(elemChild, ALLOW_UPDATES_ATTRIBUTE, true);
                    }
                    else
                    {
                      if (EXTERNAL_ELEMENT.compareToIgnoreCase(elemChild.getNodeName()) == 0)
                      {
                        strValue = getURIAttribute(elemChild);
                        if (CCLCheck.isValidString(strValue))
                        {
                          if (_logger.isDebugEnabled())
                          {
                            _logger.debug("Found external URI element name=" + strValue);
                          }
                          strExternalURI = strValue;
                        }
                      }
                      else
                      {
                        if (DOCUMENTATION_ELEMENT.compareToIgnoreCase(elemChild.getNodeName()) == 0)
                        {
                          strValue = getURIAttribute(elemChild);
                          if (CCLCheck.isValidString(strValue))
                          {
                            if (_logger.isDebugEnabled())
                            {
                              _logger.debug("Found documentation URI element name=" + strValue);
                            }
                            strDocumentationURI = strValue;
                          }
                        }
                        else
                        {
                          if (WEBINF_ELEMENT.compareToIgnoreCase(elemChild.getNodeName()) == 0)
                          {
                            strValue = elemChild.getAttribute(PATH_ATTRIBUTE);
                            if (CCLCheck.isValidString(strValue))
                            {
                              strWebInfPath = strValue;
                            }
                            if (_logger.isDebugEnabled())
                            {
                              _logger.debug("Found WEB-INF element path=" + strValue);
                            }
                          }
                          else
                          {
                            if (BUSINESSVIEWPOINT_ELEMENT.compareToIgnoreCase(elemChild.getNodeName()) == 0)
                            {
                              strValue = getURIAttribute(elemChild);
                              if (CCLCheck.isValidString(strValue))
                              {
                                if (_logger.isDebugEnabled())
                                {
                                  _logger.debug("Found business viewpoint URI element name=" + strValue);
                                }
                                setBusinessViewpointURI(strValue);
                              }
                              setBusinessViewpointEnabled(getBooleanAttribute(elemChild, ENABLED_ATTRIBUTE, false));
                            }
                            else
                            if (SCORECARDING_ELEMENT.compareToIgnoreCase(elemChild.getNodeName()) == 0)
                            {
                              setScorecardingEnabled(getBooleanAttribute(elemChild, ENABLED_ATTRIBUTE, false));
                            }
                            else
                            {
                              if (HTTPHEADER_ELEMENT.compareToIgnoreCase(elemChild.getNodeName()) == 0)
                              {
                                strValue = elemChild.getAttribute(NAME_ATTRIBUTE);
                                if (_logger.isDebugEnabled())
                                {
                                  _logger.debug("Found http header element name=" + strValue);
                                }
                                if (P3P_HEADER.equals(strValue))
                                {
                                  setCompactPrivacyPolicy(elemChild.getAttribute("value"));
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }

    // The WEB-INF path, locale and time zone are always reset here. A section that omits them
    // falls back to the defaults rather than keeping earlier values.
    setWebInfPath(strWebInfPath);
    setServiceLocale(locale);
    setServiceTimeZone(timeZone);

    //
    // Set the resource path and reload resources.
    //
    if (!CCLCheck.isValidString(strResourcePath))
    {
      // When no resource path is configured it is derived from the WEB-INF override if one was
      // given, otherwise from the servlet root. For example "/app" gives
      // "/app/WEB-INF/configuration".
      strResourcePath = (strWebInfPath == null ? _strServletPath : strWebInfPath) + FPMConfig.WEBINF_RESOURCE_PATH;
    }
    _strResourcePath = strResourcePath;
    setResourceManagerProperties(strResourcePath, strResourceDebug);

    // The external port must be set before the documentation and provisioning URIs, because their
    // defaulted values are built from it.
    setExternalServicePort(strExternalURI);
    setDocumentationURI(strDocumentationURI);
    setProvisioningURI(strProvisioningURI);

    //
    // Set the users path
    //
    if (!CCLCheck.isValidString(strUsersPath))
    {
      strUsersPath = (strWebInfPath == null ? _strServletPath : strWebInfPath) + FPMConfig.WEBINF_USERS_PATH;
    }
    FPMConfig.setUsersPath(strUsersPath);

    //
    // Update the reload thread and setting..
    //
    if (_bDynamicReload)
    {
      if (FPMConfig._threadReload == null)
      {
        FPMConfig._threadReload = new ReloadThread(lWaitTime);
        FPMConfig._threadReload.start();
      }
      else
      {
        FPMConfig._threadReload.setWaitTime(lWaitTime);
      }
    }
    else
    {
      // Dynamic reload was turned off, so the running thread is told to stop. _threadReload keeps
      // its reference, and a later re-enable only changes the wait time of the stopped thread.
      if (FPMConfig._threadReload != null)
      {
        synchronized (FPMConfig._threadReload)
        {
          FPMConfig._threadReload._bRun = false;
          FPMConfig._threadReload.notifyAll();
        }
      }
    }
  }

  /*
   * parse cache control setting and set the session one.
   */
  private static void getServiceCacheControlAttribute(Element elemService)
  {
    String cacheControl = elemService.getAttribute(CACHE_CONTROL);
    if( "no-cache".equals(cacheControl) || "no-store".equals(cacheControl) )
    {
      _cacheControl = cacheControl;
    }
  }

  /**
   * Set the properties of the resource manager.
   *
   * @param strResourcePath
   * @param strResourceDebug
   */
  protected static void setResourceManagerProperties(String strResourcePath, String strResourceDebug)
  {
    CCLResourceManager resManager = FPMConfig.getResourceManager();

    if (resManager != null)
    {
      resManager.setLoadFromMsgsdk(true, strResourcePath);
      if (CCLCheck.isValidString(strResourceDebug))
      {
        //
        // Configure for debug resource messages.
        //
        if (_logger.isInfoEnabled())
        {
          _logger.info("Using debug resources from " + strResourceDebug);
        }
        resManager.setLoadFromMsgsdk(true, strResourcePath);
        resManager.setDynamicResourceReloading(true, strResourceDebug);
        CCLResource.setDebug_MarkStringResources(true, "^");
        CCLResource.setDebug_LocalizationAssistance_PrefixForeignResources(true);
      }
      else if (_logger.isInfoEnabled())
      {
        _logger.info("Using resources from " + strResourcePath);
      }
    }
  }

  /*
   * Parse the bootstrap TM1 configuration information
   */
  private static void parseTM1Section(Element elemTM1)
  {
    _lTM1Servers.clear();

    String strValue;
    String strGatewayURI = null;
    ArrayList<String> strDispatcherURI = new ArrayList<String>();

    W3CDOMElementIterator iterTM1 = new W3CDOMElementIterator(elemTM1);
    while (iterTM1.hasNext())
    {
      Element elemChild = iterTM1.nextElement();

      if (ADMINHOST_ELEMENT.compareToIgnoreCase(elemChild.getNodeName()) == 0)
      {
        strValue = elemChild.getAttribute(NAME_ATTRIBUTE);
        if (_logger.isDebugEnabled())
        {
          _logger.debug("Found adminHost element name=" + strValue);
        }
        if (CCLCheck.isValidString(strValue))
        {
          if (CCLCheck.isValidString(strValue))
          {
            // The same validity check is repeated on the previous line and has no further effect.
            parseTM1AdminSection(FPMConfig.getQualifiedHostName(strValue, _bForceQualifiedPaths), elemChild);
          }
        }
      }
      else
      {
        if (GATEWAY_ELEMENT.compareToIgnoreCase(elemChild.getNodeName()) == 0)
        {
          strValue = FPMConfig.getURIAttribute(elemChild);
          if (CCLCheck.isValidString(strValue))
          {
            if (_logger.isDebugEnabled())
            {
              _logger.debug("Found gateway element uri=" + strValue);
            }
            strGatewayURI = strValue;
            
            // The C8 skins take precedence when both attributes are set. A flag is only forced on
            // here; otherwise it is left for later probing.
            boolean c8Skins = getBooleanAttribute(elemChild, C8_ATTRIBUTE, false);
            if( c8Skins )
            {
              if (_logger.isDebugEnabled())
              {
                _logger.debug("Found c8 skin attribute");
              }
              _useC8Skins = 1;
            }
            else
            {
              boolean c10_1Skins = getBooleanAttribute(elemChild, C10_1_ATTRIBUTE, false);
              if( c10_1Skins )
              {
                if (_logger.isDebugEnabled())
                {
                  _logger.debug("Found c10.1 skin attribute");
                }
                _useC10_1Skins = 1;
              }
            }
          }
        }
        else
        {
          if (DISPATCHER_ELEMENT.compareToIgnoreCase(elemChild.getNodeName()) == 0)
          {
            strValue = FPMConfig.getURIAttribute(elemChild);
            if (CCLCheck.isValidString(strValue))
            {
              if (_logger.isDebugEnabled())
              {
                _logger.debug("Found dispatcher element uri=" + strValue);
              }
              strDispatcherURI.add(strValue);
            }
          }
          else
          {
            if (CERTIFICATE_ELEMENT.compareToIgnoreCase(elemChild.getNodeName()) == 0)
            {
              String strAuthority = elemChild.getAttribute(AUTHORITY_ATTRIBUTE);
              String strID = elemChild.getAttribute(ID_ATTRIBUTE);
              String strRevocationList = elemChild.getAttribute(REVOCATION_ATTRIBUTE);

              if (CCLCheck.isValidString(strAuthority) && CCLCheck.isValidString(strID))
              {
                setSSLInfo(null, strAuthority, strID, strRevocationList);
              }
            }
          }
        }
      }
    }

    FPMConfig.setCAMDispatcherURIs(strDispatcherURI.toArray(new String[0]));
    FPMConfig.setCAMGatewayURI(strGatewayURI);
  }

  public static String makeQualifiedServerName(String strAdminHost, String strServerName)
  {
    // This builds "host:server". Because the host may carry ":port", readers of the result split
    // at the last separator or resolve the host again.
    return strAdminHost + QUALIFIED_SERVER_SEPARATOR + strServerName;
  }

  public static String qualifyServerName(String strServerName)
  {
    // This splits at the first separator, so a host carrying ":port" is cut before its port.
    int iPos = strServerName.indexOf(QUALIFIED_SERVER_SEPARATOR);
    if (iPos == -1)
    {
      return null;
    }

    String strAdminHost = FPMConfig.getQualifiedHostName(strServerName.substring(0, iPos), true);

    return makeQualifiedServerName(strAdminHost, strServerName.substring(iPos + 1));
  }

  private static void parseTM1AdminSection(String strAdminHost, Element elemAdmin)
  {
    W3CDOMElementIterator iterAdmin = new W3CDOMElementIterator(elemAdmin);
    while (iterAdmin.hasNext())
    {
      Element elemChild = iterAdmin.nextElement();

      if (SERVERS_ELEMENT.compareToIgnoreCase(elemChild.getNodeName()) == 0)
      {
        W3CDOMElementIterator iterServers = new W3CDOMElementIterator(elemChild);
        while (iterServers.hasNext())
        {
          Element elemServers = iterServers.nextElement();

          if (SERVER_ELEMENT.compareToIgnoreCase(elemServers.getNodeName()) == 0)
          {
            String strName = elemServers.getAttribute(NAME_ATTRIBUTE);
            String strDisabled = elemServers.getAttribute(DISABLED_ATTRIBUTE);
            if (_logger.isDebugEnabled())
            {
              _logger.debug("Found server element name=" + strName);
            }

            if (CCLCheck.isValidString(strName))
            {
              String strQualifiedServer = FPMConfig.makeQualifiedServerName(strAdminHost, strName);

              // A duplicate is only logged. The entry is still added to the list.
              if (FPMConfig.isValidServer(strQualifiedServer))
              {
                _logger.warn("Duplicate config section for server " + strName);
              }
              _lTM1Servers.add(new TM1Server(strAdminHost, strName, Boolean.parseBoolean(strDisabled)));
            }
          }
        }
      }
      else
      {
        if (CERTIFICATE_ELEMENT.compareToIgnoreCase(elemChild.getNodeName()) == 0)
        {
          String strAuthority = elemChild.getAttribute(AUTHORITY_ATTRIBUTE);
          String strID = elemChild.getAttribute(ID_ATTRIBUTE);
          String strRevocationList = elemChild.getAttribute(REVOCATION_ATTRIBUTE);

          if (CCLCheck.isValidString(strAuthority) && CCLCheck.isValidString(strID))
          {
            setSSLInfo(strAdminHost, strAuthority, strID, strRevocationList);
          }
        }
      }
    }
  }

  /*
   * Parse the bootstrap COGRCP configuration information
   */
  private static void parseCogrcpSection(Element elemCogrcp)
  {
    W3CDOMElementIterator iterCogrcp = new W3CDOMElementIterator(elemCogrcp);
    while (iterCogrcp.hasNext())
    {
      Element elemChild = iterCogrcp.nextElement();

      if (APPLICATION_ELEMENT.compareToIgnoreCase(elemChild.getNodeName()) == 0)
      {
        String strApplication = elemChild.getAttribute(NAME_ATTRIBUTE);
        String strParamName;
        List<Param> lParam = new ArrayList<Param>();

        if (_logger.isDebugEnabled())
        {
          _logger.debug("Found cogrcp application element name=" + strApplication);
        }

        W3CDOMElementIterator iterApp = new W3CDOMElementIterator(elemChild);
        while (iterApp.hasNext())
        {
          Element elemParam = iterApp.nextElement();

          if (PARAMETER_ELEMENT.compareToIgnoreCase(elemParam.getNodeName()) == 0)
          {
            strParamName = elemParam.getAttribute(NAME_ATTRIBUTE);
            if (strParamName != null)
            {
              if (_logger.isDebugEnabled())
              {
                _logger.debug("Found parameter name=" + strParamName + " value=" + elemParam.getAttribute(VALUE_ATTRIBUTE));
              }
              lParam.add(new Param(strParamName, elemParam.getAttribute(VALUE_ATTRIBUTE)));
            }
          }
        }

        if (lParam.size() > 0)
        {
          _mCogrcp_Params.put(strApplication, lParam);
        }
      }
    }
  }
  
  /**
   * Parse the branding configuration
   *
   * @param elemBranding
   */
  private static void parseBrandingSection(Element elemBranding)
  {
    String strName = elemBranding.getAttribute(NAME_ATTRIBUTE);
    
    if( strName != null )
    {
      if (_logger.isDebugEnabled())
      {
        _logger.debug("Found branding name=" + strName);
      }      
      _strBranding = strName;
    }
  }
  
  /**
   * Parse the desktop params configuration
   *
   * @param elemDesktopParams
   */
  private void parseDesktopParamsSection(Element elemDesktopParams)
  {
    String pingTime = elemDesktopParams.getAttribute(CI_PINGTIME_ATTRIBUTE);
    
    if( pingTime != null )
    {
      if (_logger.isDebugEnabled())
      {
        _logger.debug("Found CI ping time=" + pingTime);
      }
      
      _desktopPingInterval = pingTime;
    }
  }
  
  /**
   * Parse the desktop configuration
   *
   * @param elemDesktop
   */
  private static void parseDesktopSection(Element elemDesktop)
  {
    setDesktopPublishEnabled(getBooleanAttribute(elemDesktop, ENABLED_ATTRIBUTE, isWindows()));

    String maxCddSizeMemory = elemDesktop.getAttribute(PUBLISH_MAX_CDDSIZE_ATTRIBUTE);
    try
    {
      if (CCLCheck.isValidString(maxCddSizeMemory))
      {
        // The size is configured in MB and stored in bytes, so "10" gives 10485760.
        NorbeviaInsightPublishConfig.setMaxCDDSize( Long.parseLong(maxCddSizeMemory) * 1024L * 1024L );
      }
    }
    catch (NumberFormatException enf)
    {
      _logger.error("Invalid value for minimumFreeMemoryMbRequired. Must be a number.");
    }      
    
    W3CDOMElementIterator iterCogrcp = new W3CDOMElementIterator(elemDesktop);
    while (iterCogrcp.hasNext())
    {
      Element elemChild = iterCogrcp.nextElement();
      String nodeName = elemChild.getNodeName();
      
      if( TM1DATA_ELEMENT.compareToIgnoreCase(nodeName) == 0) {
        String path = elemChild.getAttribute(PATH_ATTRIBUTE);
        if (CCLCheck.isValidString(path)) {
          _strDesktopTM1DataPath = path;
        }
      }
      else if( TM1SERVER_ELEMENT.compareToIgnoreCase(nodeName) == 0 ) {
        String path = elemChild.getAttribute(INSTALLPATH_ATTRIBUTE);
        if (CCLCheck.isValidString(path)) {
          _strDesktopTM1InstallPath = path;
        }
      }
      else if( PUBLISH_SYSTEM_REQUIREMENTSELEMENT.compareToIgnoreCase(nodeName) == 0 )
      {
        try
        {
          String minMemory = elemChild.getAttribute(PUBLISH_MIN_MEMORY_ATTRIBUTE);
          if (CCLCheck.isValidString(minMemory))
          {
            NorbeviaInsightPublishConfig.setRequiredMemory(Long.parseLong(minMemory));
          }
        }
        catch (NumberFormatException enf)
        {
          _logger.error("Invalid value for minimumFreeMemoryMbRequired. Must be a number.");
        }
        
        try
        {
          String minDisk = elemChild.getAttribute(PUBLISH_MIN_DISKSPACE_ATTRIBUTE);
          if (CCLCheck.isValidString(minDisk))
          {
            NorbeviaInsightPublishConfig.setRequiredDiskSpace(Long.parseLong(minDisk));
          }
        }
        catch (NumberFormatException enf)
        {
          _logger.error("Invalid value for minimumFreeDiskSpaceMbRequired. Must be a number.");
        }

        try
        {
          String maxServers = elemChild.getAttribute(PUBLISH_MAX_TM1_SERVERS_ATTRIBUTE);
          if (CCLCheck.isValidString(maxServers))
          {
            NorbeviaInsightPublishConfig.setMaximumNumberOfTM1Servers(Long.parseLong(maxServers));
          }
        }
        catch (NumberFormatException enf)
        {
          _logger.error("Invalid value for maximumTM1ServersAllowed. Must be a number.");
        }

        if ( elemChild.hasAttribute(PUBLISH_MEM_TYPEPERF_CMD_ATTRIBUTE) )
        {
          SystemUtils.setMemoryTypePerfCommand( elemChild.getAttribute(PUBLISH_MEM_TYPEPERF_CMD_ATTRIBUTE) );
        }
      }
      else if( PUBLISH_LAYOUT_CDD.compareToIgnoreCase(nodeName) == 0 )
      {
        String location = elemChild.getAttribute(PUBLISH_CDD_LOCATION_ATTRIBUTE);
        if( CCLCheck.isValidString(location) )
        {
          if( INSIGHTLAYOUTLOCATION_FILE.equals(location)
              || INSIGHTLAYOUTLOCATION_TM1.equals(location) )
          {
            _desktopLayoutLocation = location;

            if( INSIGHTLAYOUTLOCATION_FILE.equals(location) )
            {
              String filePath = elemChild.getAttribute(PUBLISH_CDD_LOCATIONPATH_ATTRIBUTE);
              if( CCLCheck.isValidString(filePath) )
              {
                _desktopLayoutFilePath = filePath;
              }
              else
              {
                // The file location with no path falls back to "desktop". Choosing the tm1
                // location resets the path and always requires authentication.
                _desktopLayoutFilePath = "desktop";
              }

              _desktopLayoutRequiresAuthenticationForRead = getBooleanAttribute(elemChild, 
                      PUBLISH_CDD_LOCATIONAUTHENTICATION_ATTRIBUTE, true);
            }
            else
            {
              _desktopLayoutRequiresAuthenticationForRead = true;
              _desktopLayoutFilePath = "";
            }
          }
          else
          {
            _logger.error("<" + PUBLISH_LAYOUT_CDD + " " + PUBLISH_CDD_LOCATION_ATTRIBUTE + "=" + location + ": is not valid. Ignored!");
          }
        }
      }
    }
  }

  /*
   * Get the URI attribute for the specified element.
   *
   * @param Element The element to query.
   *
   * @return The URI found.
   */
  private static String getURIAttribute(Element element)
  {
    String strURI = element.getAttribute(URI_ATTRIBUTE);
    if (CCLCheck.isValidString(strURI))
    {
      if (_logger.isDebugEnabled())
      {
        _logger.debug("Found Element uri=" + strURI);
      }
      strURI = FPMConfig.translateLocalHost(strURI);
      if (CCLCheck.isValidString(strURI))
      {
        return strURI;
      }
    }
    return null;
  }

  /**
   * Expand "localhost" to the full host name
   *
   * @param strURL The URI to translate.
   *
   * @return The expanded URI.
   */
  public static String translateLocalHost(String strURL)
  {
    // Make a URL object out of input string
    URL url;
    URL expandedUrl;

    try
    {
      url = new URL(strURL);
      // Only a localhost host is rewritten. Any other well-formed URL is returned unchanged, and a
      // malformed one gives null.
      if ("localhost".compareToIgnoreCase(url.getHost()) != 0)
      {
        return strURL;
      }
      // Expand localhost to its host name & create expanded URL
      expandedUrl = new URL(url.getProtocol(), // e.g. "http"
      getQualifiedHostName(url.getHost(), _bForceQualifiedPaths), // e.g. "localhost" -> "myhost.example"
      url.getPort(), // e.g. port 80
      url.getFile()); // e.g. "/projects"
    }
    catch (MalformedURLException ex)
    {
      return null;
    }

    return expandedUrl.toString();
  }

  /**
   * Get the boolean attribute.
   */
  private static boolean getBooleanAttribute(Element element, String attributeName, boolean bDefaultValue)
  {
    if (element.hasAttribute(attributeName))
    {
      String sAttr = element.getAttribute(attributeName);
      // A present attribute is true only for "true" in any case. Any other value, including an
      // empty one, gives false.
      return Boolean.parseBoolean(sAttr);
    }
    return bDefaultValue;
  }

  /*
   * Parsing of the service configuration wsdd sections
   */
  public String loadServiceConfiguration(InputStream inputStream)
  {
    if (_logger.isInfoEnabled())
    {
      _logger.info("load service configuration");
    }

    String strConfigClass = null;

    //
    // Open and parse the configuration file. The format of this file
    // is expected to be:
    //
    // <fpm_service>
    // <config class="..." />
    // <service name="...">
    // <method name="..." sessionOptional="TRUE" />
    // </service>
    // </fpm_service>
    //
    try
    {
      DocumentBuilderFactory builderFactory;

      builderFactory = DocumentBuilderFactory.newInstance();
      builderFactory.setNamespaceAware(true);

      DocumentBuilder parser;
      parser = builderFactory.newDocumentBuilder();

      ConfigErrorHandler configErrorHandler = new ConfigErrorHandler();
      parser.setErrorHandler(configErrorHandler);

      Document svcDocument;

      svcDocument = parser.parse(inputStream);

      // The fpm_service element may be the root itself or a child of the root element.
      Element elemRoot = svcDocument.getDocumentElement();
      W3CDOMElementIterator iterDoc = new W3CDOMElementIterator(FPMSERVICE_ELEMENT.compareToIgnoreCase(elemRoot.getNodeName()) == 0 ? svcDocument : elemRoot);
      while (iterDoc.hasNext())
      {
        Element elem = iterDoc.nextElement();

        if (FPMSERVICE_ELEMENT.compareToIgnoreCase(elem.getNodeName()) == 0)
        {
          W3CDOMElementIterator iterConfig = new W3CDOMElementIterator(elem);
          while (iterConfig.hasNext())
          {
            Element elemSection = iterConfig.nextElement();

            String sSectionName = elemSection.getNodeName();
            if (CONFIG_ELEMENT.compareToIgnoreCase(sSectionName) == 0)
            {
              String strClass = elemSection.getAttribute(CLASS_ATTRIBUTE);
              if (CCLCheck.isValidString(strClass))
              {
                strConfigClass = strClass;
                if (_logger.isInfoEnabled())
                {
                  _logger.info("Found service configuration class: " + strConfigClass);
                }
              }
            }
            else
            {
              if (SERVICE_ELEMENT.compareToIgnoreCase(sSectionName) == 0)
              {
                String strServiceName = elemSection.getAttribute(NAME_ATTRIBUTE);
                if (CCLCheck.isValidString(strServiceName))
                {
                  if (_logger.isInfoEnabled())
                  {
                    _logger.info("Found service name: " + strServiceName);
                  }

                  W3CDOMElementIterator iterService = new W3CDOMElementIterator(elemSection);
                  while (iterService.hasNext())
                  {
                    Element elemService = iterService.nextElement();

                    if (METHOD_ELEMENT.compareToIgnoreCase(elemService.getNodeName()) == 0)
                    {
                      String strMethodName = elemService.getAttribute(NAME_ATTRIBUTE);
                      if (CCLCheck.isValidString(strMethodName))
                      {
                        if (getBooleanAttribute(elemService, SESSION_OPTIONAL_ATTRIBUTE, false))
                        {
                          if (_logger.isInfoEnabled())
                          {
                            _logger.info("No session required for service: " + strServiceName + " method: " + strMethodName);
                          }
                          // Keys have the form "service:method" and are matched exactly by
                          // isSessionRequired.
                          _vIgnore_Session.add(strServiceName + QUALIFIED_SERVER_SEPARATOR + strMethodName);
                        }
                      }
                    }
                  }

                }
              }
            }
          }

        }
      }
    }
    catch (Exception ex)
    {
      _logger.error("Exception parsing service configuration file", ex);
      throw new CCLRuntimeException(ex, "parsing file");
    }
    catch (Throwable ex)
    {
      _logger.error("Error parsing service configuration file", ex);
      throw new CCLRuntimeException(ex, "parsing file");
    }
    if (_logger.isInfoEnabled())
    {
      _logger.info("Completed loading service configuration");
    }

    return strConfigClass;
  }

  /**
   * Get the current planning service version.
   *
   * @return The internal version of the planning service.
   */
  public static String getVersion()
  {
    if (_strVersion == null)
    {
      Document verDocument;

      //
      // Read the version attributes from the version file
      //
      try
      {
        String strAttr;
        File fVersion = new File(_strServletPath + FPMConfig.VERSION_FILENAME);
        if (fVersion.exists())
        {
          FileInputStream verInput;
          verInput = new FileInputStream(fVersion);

          DocumentBuilderFactory builderFactory;
          builderFactory = DocumentBuilderFactory.newInstance();
          builderFactory.setNamespaceAware(true);

          DocumentBuilder parser;
          parser = builderFactory.newDocumentBuilder();

          ConfigErrorHandler configErrorHandler = new ConfigErrorHandler();
          parser.setErrorHandler(configErrorHandler);

          verDocument = parser.parse(verInput);

          W3CDOMElementIterator iterDoc = new W3CDOMElementIterator(verDocument);
          while (iterDoc.hasNext())
          {
            Element elem = iterDoc.nextElement();

            if ("version".compareToIgnoreCase(elem.getNodeName()) == 0)
            {
              // The version is built as "major.minor.release", joining only the parts that are
              // present. A version element with no attributes yields "", and a missing file leaves
              // null, so the file is read again on the next call.
              _strVersion = "";
              strAttr = elem.getAttribute(VERSION_MAJOR_ATTRIBUTE);
              if (CCLCheck.isValidString(strAttr))
              {
                if (_logger.isInfoEnabled())
                {
                  _logger.info("Found Version productMajor= " + strAttr);
                }
                _strVersion = strAttr;
              }

              strAttr = elem.getAttribute(VERSION_MINOR_ATTRIBUTE);
              if (CCLCheck.isValidString(strAttr))
              {
                if (_logger.isInfoEnabled())
                {
                  _logger.info("Found Version productMinor= " + strAttr);
                }
                _strVersion += "." + strAttr;
              }

              strAttr = elem.getAttribute(VERSION_RELEASE_ATTRIBUTE);
              if (CCLCheck.isValidString(strAttr))
              {
                if (_logger.isInfoEnabled())
                {
                  _logger.info("Found Version releaseMinor= " + strAttr);
                }
                _strVersion += "." + strAttr;
              }

              if (_logger.isInfoEnabled())
              {
                _logger.info("Set Version= " + _strVersion);
              }

              break;
            }
          }
        }
      }
      catch (Exception ex)
      {
        _logger.error("Exception parsing service version file", ex);
        throw new CCLRuntimeException(ex, "parsing file");
      }
      catch (Throwable ex)
      {
        _logger.error("Error parsing service version file", ex);
        throw new CCLRuntimeException(ex, "parsing file");
      }
    }

    return _strVersion;
  }

  /**
   * Get the Java2WSDL files loaded at initialization.
   *
   * @return A list of loaded Java2WSDL mapping files.
   */
  public static List<String> getWsddFiles()
  {
    return FPMConfig._lWsddFiles;
  }

  /**
   * Get the host name of the system where the Planning Service is running.
   *
   * @return The host name.
   */
  public static String getLocalHostName()
  {
    String strHostName = null;

    try
    {
      InetAddress localHost;

      localHost = InetAddress.getLocalHost();
      if (_bForceQualifiedPaths)
      {
        strHostName = localHost.getCanonicalHostName();
      }
      if (strHostName == null)
      {
        strHostName = localHost.getHostName();
      }
      if (strHostName == null)
      {
        strHostName = localHost.getHostAddress();
      }
    }
    catch (UnknownHostException ex)
    {
      // Do nothing
    }

    return strHostName;
  }

  /**
   * Get the flag indicating fully qualified paths should replace relative paths
   *
   * @return true if fully quallified paths are required
   */
  public static boolean getForceQualifiedPaths()
  {
    return _bForceQualifiedPaths;
  }

  /**
   * Get the flag indicating cookies should be http only
   *
   * @return true if http only cookies are required
   */
  public static boolean getHttpOnlyCookies()
  {
    return _bHttpOnlyCookies;
  }

  /**
   * Get the flag indicating cookies should be secure when SSL is used
   *
   * @return true if secure cookies are required with SSL
   */
  public static boolean getSecureCookiesSSL()
  {
    return _bSecureCookiesSSL;
  }

  /**
   * Get the cache control settings
   *
   * @return the cache control value
   */
    public static String getCacheControl() 
    {
        return _cacheControl;
    }

    public static String getBranding()
    {
        return _strBranding;
    }

    public static String getDesktopTM1DataPath()
    {
        if (_strDesktopTM1DataPath == null) {
            return getWebInfPath() + FPMConfig.WEBINF_DESKTOPDATA_PATH;
        }
        return _strDesktopTM1DataPath;
    }

    public static void setDesktopTM1DataPath(String path) {
        _strDesktopTM1DataPath = path;
    }
    
    public static String getDesktopTM1InstallPath() {
        return _strDesktopTM1InstallPath;
    }

    public static void setDesktopTM1InstallPath(String path) {
        _strDesktopTM1InstallPath = path;
    }
    
    /**
     * Get the Internet host name based on the server names
     * specified in the TM1 configuration parameters.
     *
     * @param strServerName The TM1 server name.
     * @param bFullyQualified True will force a fully qualified name.
     * @return The generated client host name.
     */
    public static String getQualifiedHostName(String strServerName, boolean bFullyQualified)
    {
        String portNumber;
        // The port is split off at the first colon and added back at the end. An IPv6 literal
        // would therefore be cut at its first colon.
        int portPos = strServerName.indexOf(":");
        if( portPos != -1 )
        {
            portNumber = strServerName.substring(portPos+1);
            strServerName = strServerName.substring(0, portPos);
        }
        else
        {
            portNumber = null;
        }
        
        String strQualifiedHostName = strServerName;
        InetAddress inetAddress;
        String inetHostName;

        //
        // Special handling for localhost
        //
        if ("localhost".compareToIgnoreCase(strServerName) == 0)
        {
            strQualifiedHostName = getLocalHostName();
        }
        else
        {
            int dotPos = strServerName.indexOf(".");
            //
            // Handle a fully qualified name.
            //
            if (bFullyQualified)
            {
                //
                // If a server name with no dot, try to get the canonical
                // host name
                //
                if (dotPos == -1)
                {
                    try
                    {
                        inetAddress = InetAddress.getByName(strServerName);
                        strQualifiedHostName = inetAddress.getCanonicalHostName();
                        if (strQualifiedHostName == null)
                        {
                            strQualifiedHostName = inetAddress.getHostName();
                        }
                        if (strQualifiedHostName == null)
                        {
                            strQualifiedHostName = inetAddress.getHostAddress();
                        }

                        // A resolved name containing ':' is treated as IPv6 and replaced by the
                        // configured name, because ':' is also the qualified-server separator.
                        if (strQualifiedHostName == null || FPMConfig.isIPV6(strQualifiedHostName))
                        {
                            strQualifiedHostName = strServerName;
                        }
                    }
                    catch (UnknownHostException ex)
                    {
                        if (strQualifiedHostName == null || FPMConfig.isIPV6(strQualifiedHostName))
                        {
                            //
                            // Keep the configured name so the error reaches the client and can be traced.
                            //
                            strQualifiedHostName = strServerName;
                        }
                    }
                }
            }
            else
            {
                //
                // Handle a non fully qualified name.
                //
                if (dotPos != -1)
                {
                    //
                    // If the host name has a dot, choose between the name or an IP
                    // address representation in the fpm_config file.
                    //
                    Matcher ipv4Pattern = IPV4_MATCH.matcher(strServerName);
                    if (ipv4Pattern.matches())
                    {
                        //
                        // A pure IP v4 address has been found, generate a simple Host name
                        //
                        try
                        {
                            inetAddress = InetAddress.getByName(strServerName);
                            inetHostName = inetAddress.getHostName();
                            if (inetHostName != null)
                            {
                                strQualifiedHostName = inetHostName;
                            }

                            //
                            // Test this version of the host name, if it is bad we will try
                            // the canonical hostname again.
                            //
                            try
                            {
                                // The reverse-looked-up name is checked by resolving it again. If
                                // that fails, the canonical name is used instead.
                                InetAddress.getByName(strQualifiedHostName);
                            }
                            catch (UnknownHostException ex)
                            {
                                strQualifiedHostName = inetAddress.getCanonicalHostName();
                                if (strQualifiedHostName == null)
                                {
                                    strQualifiedHostName = strServerName;
                                }
                            }
                        }
                        catch (UnknownHostException ex)
                        {
                            // Ignore and continue
                        }
                    }
                    else
                    {
                        //
                        // Keep the name but remove as much of the domain name as possible
                        //
                        strQualifiedHostName = strQualifiedHostName.substring(0, dotPos);

                        //
                        // Does the host name resolve ? If not, add back the full domain name
                        //
                        try
                        {
                            InetAddress.getByName(strQualifiedHostName);
                        }
                        catch (UnknownHostException ex)
                        {
                            strQualifiedHostName = strServerName;
                        }

                        if (strQualifiedHostName == null || FPMConfig.isIPV6(strQualifiedHostName))
                        {
                            strQualifiedHostName = strServerName;
                        }

                    }
                }
            }
        }
        
        // bash back on the port, if it was removed from names
        if( portNumber != null )
        {
            strQualifiedHostName += ":" + portNumber;
        }

        return strQualifiedHostName;
    }

    protected static boolean isIPV6(String strQualifiedHostName)
    {
        return strQualifiedHostName.contains(":");
    }

    /**
     * Create a new locale from the specified locale description string.
     *
     * @param strLocale The string representation of the locale to create.
     * @return The new locale
     */
    public static Locale newLocale(String strLocale)
    {
        int iPos = strLocale.indexOf("_");
        if (iPos == -1)
        {
            iPos = strLocale.indexOf("-");
        }
        if (iPos == -1)
        {
            return new Locale(strLocale);
        }

        return new Locale(strLocale.substring(0, iPos), strLocale.substring(iPos + 1));
    }

    /**
     * Set the service locale.
     *
     * @param locale The locale specification.
     */
    public static void setServiceLocale(Locale locale)
    {
        if (locale == null)
        {
            _locale = Locale.getDefault();
            if (_locale == null)
            {
                _locale = newLocale(FPMConfig.DEFAULT_LOCALE);
            }
            if (_logger.isDebugEnabled())
            {
                _logger.info("Set service locale to default " + _locale.toString());
            }
        }
        else
        {
            if (_logger.isDebugEnabled())
            {
                _logger.info("Set service locale to " + locale.toString());
            }
            _locale = locale;
        }
    }

    /**
     * Get the service locale. Default to System defined locale (OS level).
     *
     * @return The current locale.
     */
    public static Locale getServiceLocale()
    {
        return _locale;
    }

    /**
     * Set the service time zone. Default to the system time zone.
     *
     * @param timeZone The time zone to set.
     */
    public static void setServiceTimeZone(TimeZone timeZone)
    {
        if (timeZone == null)
        {
            _timeZone = TimeZone.getDefault();
            if (_timeZone == null)
            {
                _timeZone = TimeZone.getTimeZone(FPMConfig.DEFAULT_TIMEZONE);
            }
            if (_logger.isInfoEnabled())
            {
                _logger.info("Set timeZone to default " + _timeZone.toString());
            }
        }
        else
        {
            if (_logger.isInfoEnabled())
            {
                _logger.info("Set timeZone to " + timeZone.toString());
            }
            _timeZone = timeZone;
        }
    }

    /**
     * Get the service time zone.
     *
     * @return The current time zone.
     */
    public static TimeZone getServiceTimeZone()
    {
        return _timeZone;
    }

    /**
     * Set the web-info path
     *
     * @param strWebInfPath the path of the web-info directory
     */
    public static void setWebInfPath(String strWebInfPath)
    {
        _strWebInfPath = ((strWebInfPath == null) ? _strServletPath : strWebInfPath);
        if (_logger.isDebugEnabled())
        {
            _logger.info("Set WEB-INF Path=" + _strWebInfPath);
        }
    }

    /**
     * get the web-info path
     *
     * @return the path of the web-info directory
     */
    public static String getWebInfPath()
    {
        return _strWebInfPath;
    }

    /**
     * Set the internal service port name used by the service
     *
     * @param strInternalServicePort The URI of the internal service.
     */
    public static void setInternalServicePort(String strInternalServicePort)
    {
        _strInternalServicePort = strInternalServicePort;
        if (_logger.isDebugEnabled())
        {
            _logger.info("Set Internal ServicePort=" + _strInternalServicePort);
        }
        // Only one dependent value is refreshed here. setExternalServicePort also refreshes the
        // provisioning and documentation URIs, so the else branch runs only when the external port
        // is explicit.
        if (_bDefaultExternalPort)
        {
            FPMConfig.setExternalServicePort(null);
        }
        else if (_bDefaultProvisioningURI)
        {
            FPMConfig.setProvisioningURI(null);
        }
    }

    /**
     * Get the internal name of the service port used by the service
     *
     * @return The service port URI.
     */
    public static String getInternalServicePort()
    {
        return _strInternalServicePort;
    }

    /**
     * Set the External port name used by the service
     *
     * @param strExternalServicePort The URI of the external port.
     */
    public static void setExternalServicePort(String strExternalServicePort)
    {
        if (strExternalServicePort == null)
        {
            // A null argument makes the external port follow the internal port and marks it as
            // defaulted, so later calls to setInternalServicePort keep updating it.
            _strExternalServicePort = _strInternalServicePort;
            _bDefaultExternalPort = true;
        }
        else
        {
            _strExternalServicePort = strExternalServicePort;
            _bDefaultExternalPort = false;
        }
        if (_logger.isDebugEnabled())
        {
            _logger.info("Set External ServicePort=" + _strExternalServicePort);
        }

        if (_bDefaultProvisioningURI)
        {
            FPMConfig.setProvisioningURI(null);
        }

        if (_bDefaultDocumentationURI)
        {
            FPMConfig.setDocumentationURI(null);
        }
    }

    /**
     * Get the external port name used by the service
     *
     * @return The external service port URI.
     */
    public static String getExternalServicePort()
    {
        return _strExternalServicePort;
    }

    /**
     * Set Documentation URI
     *
     * @param strDocumentationURI The URI of the documentation.
     */
    public static void setDocumentationURI(String strDocumentationURI)
    {
        if (strDocumentationURI == null)
        {
            if (_strExternalServicePort == null)
            {
                _strDocumentationURI = null;
            }
            else
            {
                _strDocumentationURI = _strExternalServicePort + FPMConfig.DOCUMENTATION_PATH;
            }
            _bDefaultDocumentationURI = true;
        }
        else
        {
            _strDocumentationURI = strDocumentationURI;
            _bDefaultDocumentationURI = false;
        }
        if (_logger.isDebugEnabled())
        {
            _logger.info("Set Documentation URI=" + _strDocumentationURI);
        }
    }

    /**
     * Get the Documentation URI
     *
     * @return The Documentation URI.
     */
    public static String getDocumentationURI()
    {
        return _strDocumentationURI;
    }

    /**
     * Set Provisioning URI
     *
     * @param strProvisioningURI The URI of the provisioning service.
     */
    public static void setProvisioningURI(String strProvisioningURI)
    {
        if (strProvisioningURI == null)
        {
            // The provisioning URI defaults to the external port followed by the context path. It
            // stays null until a request has supplied the context path.
            if (_strExternalServicePort == null || _strContextPath == null)
            {
                _strProvisioningURI = null;
            }
            else
            {
                _strProvisioningURI = _strExternalServicePort + _strContextPath;
            }
            _bDefaultProvisioningURI = true;
        }
        else
        {
            _strProvisioningURI = strProvisioningURI;
            _bDefaultProvisioningURI = false;
        }
        if (_logger.isDebugEnabled())
        {
            _logger.info("Set Provisioning URI=" + _strProvisioningURI);
        }
    }

    /**
     * Get the Provisioning URI
     *
     * @return The Provisioning URI.
     */
    public static String getProvisioningURI()
    {
        return _strProvisioningURI;
    }
    
    public static boolean getAllowProvisionedInstalls()
    {
      return _allowProvisionedInstalls;
    }
    
    public static boolean getAllowProvisionedUpdates()
    {
      return _allowProvisionedUpdates;
    }

    /**
     * Set Business Viewpoint URI
     *
     * @param strBusinessViewpointURI The URI of Business Viewpoint.
     */
    public static void setBusinessViewpointURI(String strBusinessViewpointURI)
    {
        _strBusinessViewpointURI = strBusinessViewpointURI;
        if (_logger.isDebugEnabled())
        {
            _logger.info("Set Business Viewpoint URI=" + _strBusinessViewpointURI);
        }
    }

    /**
     * Get the Business Viewpoint URI
     *
     * @return The Business Viewpoint URI.
     */
    public static String getBusinessViewpointURI()
    {
        return _strBusinessViewpointURI;
    }

    /**
     * Set Business Viewpoint integration enabled flag
     *
     * @param bEnabled.
     */
    public static void setBusinessViewpointEnabled(boolean bEnabled)
    {
        _bBusinessViewpointEnabled = bEnabled;
        if (_logger.isDebugEnabled())
        {
            _logger.info("Set Business Viewpoint enabled=" + _bBusinessViewpointEnabled);
        }
    }

    /**
     * Get Business Viewpoint integration enabled flag
     *
     * @return true if Business Viewpoint integration is enabled
     */
    public static boolean isBusinessViewpointIntegrationEnabled()
    {
        return _bBusinessViewpointEnabled;
    }

    /**
     * Set Scorecarding enabled flag
     *
     * @param bEnabled.
     */
    public static void setScorecardingEnabled(boolean bEnabled)
    {
        _bScorecardingEnabled = bEnabled;
        if (_logger.isDebugEnabled())
        {
            _logger.info("Set Scorecarding enabled=" + _bScorecardingEnabled);
        }
    }

    /**
     * Get Scorecarding enabled flag
     *
     * @return true if scorecarding is enabled
     */
    public static boolean isScorecardingEnabled()
    {
        return _bScorecardingEnabled;
    }

    //
    // Get the context path
    //
    public static String getContextPath()
    {
        return _strContextPath;
    }

    /**
     * Set the CAM Gateway URI.
     *
     * @param strGatewayURI The URI of the CAM gateway.
     */
    public static void setCAMGatewayURI(String strGatewayURI)
    {
        _strGatewayURI = strGatewayURI;
        URL gatewayUrl;
        if (strGatewayURI == null)
        {
            _strWebcontentURL = null;
        }
        else
        {
            try
            {
                gatewayUrl = new URL(strGatewayURI);

                //
                // Try webcontent moving up 2 directories
                //
                URL contentUrl;
                contentUrl = getWebContentDotDot(gatewayUrl);
                setCAMWebcontentURL(contentUrl.toString());

                //
                // Try to go the website root
                //
                if(CCLCheck.isBadString(_strWebcontentURL))
                {
                    contentUrl = getWebContentRoot(gatewayUrl);
                    setCAMWebcontentURL(contentUrl.toString());
                }
            }
            catch (Exception ex)
            {
                // Do nothing
            }
        }
        if (_logger.isDebugEnabled())
        {
            _logger.info("Set CAMGatewayURI=" + _strGatewayURI + " WebcontentURI=" + _strWebcontentURL);
        }
    }

    /**
     * Get the URL of the website root directory. Two levels up
     *
     * @return URL of website root
     */
    protected static URL getWebContentDotDot(URL gatewayUrl) throws MalformedURLException
    {
        String strPath = gatewayUrl.getPath();
        URL contentUrl;
        if (strPath.length() > 0)
        {
            int iPos;
            // This moves up two path levels. For example "/ibmcognos/cgi-bin/norbevia.cgi" becomes
            // "/ibmcognos", and a single-level path such as "/x" becomes the empty path.
            iPos = strPath.lastIndexOf("/");
            if (iPos != -1)
            {
                int iPos2;
                iPos2 = strPath.lastIndexOf("/", iPos - 1);
                if (iPos2 != -1)
                {
                    strPath = strPath.substring(0, iPos2);
                }
                else
                {
                    iPos = strPath.indexOf("/");
                    if (iPos != -1)
                    {
                        strPath = strPath.substring(0, iPos);
                    }
                }
            }
        }
        contentUrl = new URL(gatewayUrl.getProtocol(), // "http"
        gatewayUrl.getHost(), // Host Name
        gatewayUrl.getPort(), // Port #
        strPath);

        return contentUrl;
    }

    /**
     * Get the URL of the website root directory
     *
     * @return URL of website root
     */
    protected static URL getWebContentRoot(URL gatewayUrl) throws MalformedURLException
    {
        String strPath = gatewayUrl.getPath();
        URL contentUrl;
        if (strPath.length() > 0)
        {
            int iPos;
            iPos = strPath.indexOf("/");
            if (iPos != -1)
            {
                // This keeps only the first '/', which gives the site root, for example "/a/b"
                // becomes "/".
                strPath = strPath.substring(0, iPos + 1);
            }
        }
        contentUrl = new URL(gatewayUrl.getProtocol(), // "http"
        gatewayUrl.getHost(), // Host Name
        gatewayUrl.getPort(), // Port #
        strPath);

        return contentUrl;
    }

    /**
     * Get the CAM gateway URI.
     *
     * @return The CAM gateway URI.
     */
    public static String getCAMGatewayURI()
    {
        return _strGatewayURI;
    }

    /**
     * Determine if we should display C8 skins
     *
     * @return true if the C8 skins were found
     */
    public static boolean hasC8Skins()
    {
        if( _useC8Skins == -1 )
        {
            _useC8Skins = CAMUtil.checkForC8Skins(_strWebcontentURL) ? 1 : 0;
        }
        
        return _useC8Skins == 1;
    }
    
    /**
     * Determine if we should display C10.1 skins
     *
     * @return true if the C10.1 skins should be used
     */
    public static boolean hasC10_1Skins()
    {
        if( _useC10_1Skins == -1 )
        {
            // C8 skins take precedence. Otherwise C10.1 is used only when the C10.2 probe fails.
            if( _useC8Skins == 1 ) {
                _useC10_1Skins = 0;
            }
            else {
                _useC10_1Skins = CAMUtil.checkForC10_2Skins(_strWebcontentURL) ? 0 : 1;
            }
        }
        
        return _useC10_1Skins == 1;
    }
    
    /**
     * Set the CAM Webcontent URL.
     *
     * @param strWebcontentURL The URI of the CAM GGateway web served content.
     */
    public static void setCAMWebcontentURL(String strWebcontentURL)
    {
        String[] dispatcherURIs = FPMConfig.getCAMDispatcherURIs();
        // An unreachable or invalid web-content location turns off the gateway skins by setting
        // both skin flags to 0. A valid one resets them to -1 so they are probed again on demand.
        if (CCLCheck.isValidString(strWebcontentURL) && CAMUtil.checkIsBIWebContentValid(strWebcontentURL, dispatcherURIs))
        {
            _strWebcontentURL = strWebcontentURL;
            
            // reset the skin levels found
            _useC8Skins = -1;
            _useC10_1Skins = -1;
        }
        else
        {
            if (_logger.isDebugEnabled())
            {
                _logger.info("Set CAMWebcontentURI=" + strWebcontentURL + " is not a valid skin location. Using pmpsvc skins.");
            }
            _strWebcontentURL = null;
            
            // use pmpsvc skins only
            _useC8Skins = 0;
            _useC10_1Skins = 0;
        }
    }

    /**
     * Get the CAM Webcontent URL.
     *
     * @return The CAM Webcontent URL.
     */
    public static String getCAMWebcontentURL()
    {
        if (CCLCheck.isBadString(_strWebcontentURL))
        {
            //
            // Use this server as the webcontent server.
            //
            return FPMConfig.getExternalServicePort() + FPMConfig.getContextPath();
        }
        return _strWebcontentURL;
    }

    /**
     * Set the CAM Dispatcher URIs.
     *
     * @param strDispatcherURI The URIs of the dispatcher.
     */
    public static void setCAMDispatcherURIs(String[] strDispatcherURI)
    {
        if (strDispatcherURI == null)
        {
            strDispatcherURI = new String[0];
        }
        _strDispatcherURI = strDispatcherURI;
        if (_logger.isDebugEnabled())
        {
            _logger.info("Set CAMDispatcherURI=" + _strDispatcherURI);
        }
    }

    /**
     * Get the CAM Dispatcher URIs.
     *
     * @return The CAM dispatcher URIs.
     */
    public static String[] getCAMDispatcherURIs()
    {
        return _strDispatcherURI;
    }

    /**
     * Set the CAM SDK download information
     *
     * @param strAdminHost The Admin Host that the SSL info applies to.
     * @param strCertificateAuthority The Certificate Authority of the CAM SDK
     * download.
     * @param strCertificateID The Certificate ID of the CAM SDK download.
     */
    public static void setSSLInfo(String strAdminHost, String strCertificateAuthority, String strCertificateID, String strCertificateRevocationList)
    {
        String strCertificatePath;

        //
        // Certificate path is inside the TM1 install directory
        //
        strCertificatePath = ModelManager.getTm1ApiLocation() + File.separator + "ssl" + File.separator;
        if (strAdminHost == null)
        {
            if (_logger.isDebugEnabled())
            {
                _logger.info("Set SSLInfo for Admin Host=" + strAdminHost + ", Authority=" + strCertificateAuthority + ", ID=" + strCertificateID + ", Revocation List=" + strCertificateRevocationList);
            }
            CertificateFactory.setDefaultCertificate(strCertificatePath + strCertificateAuthority, strCertificateID,
                CCLCheck.isValidString(strCertificateRevocationList) ? strCertificatePath + strCertificateRevocationList : null);
        }
        else
        {
            if (_logger.isDebugEnabled())
            {
                _logger.info("Set SSLInfo for Admin Host=" + strAdminHost + ", Authority=" + strCertificateAuthority + ", ID=" + strCertificateID + ", Revocation List=" + strCertificateRevocationList);
            }
            CertificateFactory.setAdminHostCertificate(strAdminHost, strCertificatePath + strCertificateAuthority, strCertificateID,
                CCLCheck.isValidString(strCertificateRevocationList) ? strCertificatePath + strCertificateRevocationList : null);
        }
    }

    /**
     * Get CAM SDK download information
     *
     * @param strAdminHost The Admin Host to get the certificate information for.
     */
    public static CertificateFactory.CertificateInfo getSSLInfo(String strAdminHost)
    {
        return CertificateFactory.getCertificate(strAdminHost);
    }

    /**
     * Set the session Expiry value (in milliseconds).
     *
     * @param lExpiry The session expiry in milliseconds.
     */
    public static void setSessionExpiry(long lExpiry)
    {
        _lSessionExpiry = lExpiry;
        if (_logger.isDebugEnabled())
        {
            _logger.info("Set Session Expiry=" + _lSessionExpiry);
        }
    }

    /**
     * Get the Session Expiry value in milliseconds
     *
     * @return The Session Expiry.
     */
    public static long getSessionExpiry()
    {
        return _lSessionExpiry;
    }

    /**
     * Set the Users Path
     *
     * @param strUsersPath The Users Path.
     */
    public static void setUsersPath(String strUsersPath)
    {
        _strUsersPath = strUsersPath;
        if (_logger.isDebugEnabled())
        {
            _logger.info("Set Users Path=" + _strUsersPath);
        }
    }

    /**
     * Get the Users Path
     *
     * @return The Users Path.
     */
    public static String getUsersPath()
    {
        return _strUsersPath;
    }

    /**
     * Set the TM1 Security Mode.
     *
     * @param securityMode The TM1 Security Mode.
     */
    public static void setSecurityMode(SecurityMode securityMode)
    {
        _securityMode = securityMode;
        if (_logger.isInfoEnabled())
        {
            _logger.info("Set Security Mode=" + securityMode.name());
        }
    }

    /**
     * Get the TM1 Security Mode.
     *
     * @return The TM1 Security Mode
     */
    public static SecurityMode getSecurityMode()
    {
        return getSecurityMode(false);
    }

    /**
     * Get the TM1 Security Mode.
     *
     * @param bIgnoreCAMErrors Ignore CAM Setup Errors.
     *
     * @return The TM1 Security Mode
     */
    public static SecurityMode getSecurityMode(boolean bIgnoreCAMErrors)
    {
        SecurityMode retMode = _securityMode;
        if (retMode != SecurityMode.UNKNOWN)
        {
            if (!bIgnoreCAMErrors && retMode == SecurityMode.CAM)
            {
                // A cached CAM mode is reported as UNKNOWN while the gateway or dispatcher URIs
                // are missing, unless the caller asks to ignore CAM errors. The cached value
                // itself is left as it is.
                if (_strGatewayURI == null || _strDispatcherURI == null)
                {
                    //
                    // Bad configuration
                    //
                    retMode = SecurityMode.UNKNOWN;
                }
            }
            return retMode;
        }

        if (_logger.isInfoEnabled())
        {
            _logger.info("Retrieving TM1 security mode");
        }

        List<String> lServers = FPMConfig.getServers();

        for (int i = 0; i < lServers.size(); i++)
        {
            try
            {
                ModelManager modelManager = PlanningFactory.getModelManager();
                if (_logger.isInfoEnabled())
                {
                    _logger.info("Checking security for TM1 server: " + lServers.get(i));
                }
                FPMConfig.setSecurityMode(modelManager.getServerSecurityMode(lServers.get(i)));
                retMode = _securityMode;

                // The first server that reports a known mode decides the mode for the whole
                // service. The remaining servers are not queried.
                if (_securityMode != SecurityMode.UNKNOWN)
                {
                    //
                    // CAM Setup...
                    //
                    if (_securityMode == SecurityMode.CAM)
                    {
                        if (_logger.isInfoEnabled())
                        {
                            _logger.info("TM1 using CAM security mode");
                        }
                        if (_strGatewayURI == null)
                        {
                            _logger.fatal("TM1 using CAM security but no gateway URI has been configured");
                            retMode = SecurityMode.UNKNOWN;
                            return retMode;
                        }

                        if (_strDispatcherURI == null)
                        {
                            _logger.fatal("TM1 using CAM security but no dispatcher URI has been configured");
                            retMode = SecurityMode.UNKNOWN;
                            return retMode;
                        }
                        // Load the CAM SDK in a background thread
                        CSdkLoadThread csdkThread = new CSdkLoadThread();
                        csdkThread.start();
                    }
                    return retMode;
                }
            }
            catch (TM1APIException ex)
            {
                if (_logger.isInfoEnabled())
                {
                    _logger.info("Exception checking security for TM1 server: " + lServers.get(i), ex);
                }
                //
                // A server that is not found is skipped; other errors end the check.
                //
                int iPos = ex.toString().indexOf("ServerNotFound");
                if (iPos == -1)
                {
                    return retMode;
                }
            }
            catch (Exception ex)
            {
                if (_logger.isInfoEnabled())
                {
                    _logger.info("Exception checking security for TM1 server: " + lServers.get(i), ex);
                }
                //
                // A server that is not found is skipped; other errors end the check.
                //
                int iPos = ex.toString().indexOf("ServerNotFound");
                if (iPos == -1)
                {
                    return retMode;
                }
            }

        }

        return retMode;
    }

    /**
     * Get the specified child element.
     */
    private static Element getElement(Node elmParent, String strName)
    {
        W3CDOMElementIterator domIter = new W3CDOMElementIterator(elmParent);
        // The named child is created and appended when it is missing, so the caller always
        // receives an element to write into.
        Element elmChild = domIter.getChildElement(strName);
        if (elmChild == null)
        {
            elmChild = _configDocument.createElement(strName);
            elmParent.appendChild(elmChild);
        }

        return elmChild;
    }

    /**
     * Get a new child element.
     */
    private static Element getNewElement(Node elmParent, String strName)
    {
        Element elmChild = _configDocument.createElement(strName);
        elmParent.appendChild(elmChild);

        return elmChild;
    }

    /**
     * Remove all the specified child elements.
     */
    private static void removeElements(Node elmParent, String strName)
    {
        // Matches are collected first and removed afterwards so that iteration is not disturbed by
        // the removal.
        List<Element> lElmRemove = new ArrayList<Element>();
        W3CDOMElementIterator iterTM1 = new W3CDOMElementIterator(elmParent);
        while (iterTM1.hasNext())
        {
            Element elemChild = iterTM1.nextElement();

            if (elemChild.getNodeName().equals(strName))
            {
                lElmRemove.add(elemChild);
            }
        }
        for (Element elmChild : lElmRemove)
        {
            elmParent.removeChild(elmChild);
        }
    }

    /**
     * Set the servers.
     */
    public static void setServers(String[] aServers, String strGatewayURI, String[] strDispatcherURI)
    {
        FPMConfig.setCAMDispatcherURIs(strDispatcherURI);
        FPMConfig.setCAMGatewayURI(strGatewayURI);

        FPMConfig.setServers(aServers, true);
    }

    /**
     * Add a server.
     */
    public static void addServer(String strAdminhost, String strServer)
    {
        // The ":false" suffix is the disabled flag that setServers strips off at the last
        // separator; without it the admin host and server name would be split in the wrong place.
        String[] aServers = new String[] { FPMConfig.makeQualifiedServerName(FPMConfig.getQualifiedHostName(strAdminhost, _bForceQualifiedPaths), strServer) + ":false" };
        FPMConfig.setServers(aServers, false);
    }

    /**
     * Set the servers.
     *
     * @param aServers Array of servers.
     * @param bReplace If true the servers persent in the configuration will be
     * replaced a list only of those just supplied.
     */
    private static void setServers(String[] aServers, boolean bReplace)
    {
        //
        // Need to do this in a synchronized block
        //
        synchronized (_config)
        {
            Element elmConfig = getElement(_configDocument, FPMCONFIG_ELEMENT);
            Element elmTM1 = getElement(elmConfig, TM1_ELEMENT);
            if (bReplace)
            {
                List<Element> lElmAdminHosts = new ArrayList<Element>();
                W3CDOMElementIterator iterTM1 = new W3CDOMElementIterator(elmTM1);
                while (iterTM1.hasNext())
                {
                    Element elemChild = iterTM1.nextElement();

                    if (elemChild.getNodeName().equals(ADMINHOST_ELEMENT))
                    {
                        lElmAdminHosts.add(elemChild);
                    }
                }
                for (Element elmAdminHost : lElmAdminHosts)
                {
                    elmTM1.removeChild(elmAdminHost);
                }

                _lTM1Servers.clear();
            }

            //
            // Setup the gateway and dispatchers
            //
            Element elmGateway = getElement(elmTM1, GATEWAY_ELEMENT);
            elmGateway.setAttribute(URI_ATTRIBUTE, FPMConfig.getCAMGatewayURI());
            removeElements(elmTM1, DISPATCHER_ELEMENT);
            for (String uri : FPMConfig.getCAMDispatcherURIs())
            {
                Element elmDispatcher = getNewElement(elmTM1, DISPATCHER_ELEMENT);
                elmDispatcher.setAttribute(URI_ATTRIBUTE, uri);
            }

            //
            // Add servers
            //
            for (String strServer : aServers)
            {
                // Each entry has the form "host:server:flag". The last separator splits off the
                // disabled flag and the next-to-last splits off the server name, so a host
                // carrying its own ":port" still parses. For example "h.example:9000:srv:true"
                // gives the admin host "h.example:9000", the server "srv" and disabled true.
                int iDisabledIdx = strServer.lastIndexOf(QUALIFIED_SERVER_SEPARATOR);
                // With no separator iDisabledIdx is -1, so the whole string is parsed as the flag
                // and the substring on the next line becomes empty. The entry is then skipped by
                // the bad-string check.
                boolean bDisabled = Boolean.parseBoolean(strServer.substring(iDisabledIdx + 1));
                strServer = strServer.substring(0, iDisabledIdx);

                if (!CCLCheck.isBadString(strServer))
                {
                    //
                    // Create a TM1 server entry
                    //
                    int iPos = strServer.lastIndexOf(QUALIFIED_SERVER_SEPARATOR);
                    String strAdminHost = FPMConfig.getQualifiedHostName(strServer.substring(0, iPos), _bForceQualifiedPaths);
                    String strServerName = strServer.substring(iPos + 1);
                    TM1Server tm1Server = new TM1Server(strAdminHost, strServerName, false);
                    tm1Server._isDisabled = bDisabled;

                    // This relies on TM1Server.equals, which compares qualified names
                    // case-sensitively, whereas isValidServer compares them ignoring case.
                    if (!_lTM1Servers.contains(tm1Server))
                    {
                        _lTM1Servers.add(tm1Server);

                        Element elmServers;
                        Element elmServer;
                        Element elmAdmin = null;

                        //
                        // Get the appropriate admin host element, create it if one
                        // does not already exist.
                        //
                        W3CDOMElementIterator domIter;
                        domIter = new W3CDOMElementIterator(elmTM1);
                        while (domIter.hasNext())
                        {
                            Element elmChild = domIter.nextElement();
                            String strName;

                            if (ADMINHOST_ELEMENT.compareToIgnoreCase(elmChild.getNodeName()) == 0)
                            {
                                strName = elmChild.getAttribute(NAME_ATTRIBUTE);
                                if (strAdminHost.equals(strName))
                                {
                                    elmAdmin = elmChild;
                                    break;
                                }
                            }
                        }

                        if (elmAdmin == null)
                        {
                            elmAdmin = _configDocument.createElement(ADMINHOST_ELEMENT);
                            elmAdmin.setAttribute(NAME_ATTRIBUTE, strAdminHost);
                            elmTM1.appendChild(elmAdmin);
                        }

                        //
                        // Get the server servers element if one exists. If it does not
                        // exist create it.
                        //
                        elmServers = getElement(elmAdmin, SERVERS_ELEMENT);

                        //
                        // Now add the serers element below the admin host.
                        //
                        elmServer = _configDocument.createElement(SERVER_ELEMENT);
                        elmServer.setAttribute(NAME_ATTRIBUTE, strServerName);
                        if (tm1Server.isDisabled())
                        {
                            elmServer.setAttribute(DISABLED_ATTRIBUTE, "true");
                        }
                        elmServers.appendChild(elmServer);
                    }
                }
            }

            //
            // Update the configuration file
            //
            FPMConfig.updateConfigFile(_configDocument);
        }
    }

    /*
     * Returns the current server count, including disabled servers
     */
    public static int getServerCount()
    {
        return _lTM1Servers.size();
    }

    public static List<TM1Server> getTM1Servers()
    {
        return _lTM1Servers;
    }

    /**
     * Returns the current TM1 server list, including disabled servers
     */
    public static List<String> getServers()
    {
        return getServers(true);
    }

    /**
     * Returns the current TM1 server list. Skipping disabled servers unless
     * includeDisabled is set
     */
    public static List<String> getServers(boolean includeDisabled)
    {
        ArrayList<String> lServers = new ArrayList<String>();
        for (TM1Server tm1Server: _lTM1Servers)
        {
            if (!includeDisabled && tm1Server.isDisabled())
            {
                continue;
            }
            lServers.add(FPMConfig.makeQualifiedServerName(tm1Server.getAdminHost(), tm1Server.getServerName()));
        }

        return lServers;
    }

    /**
     * Checks the list of servers for a matching server name.
     */
    public static boolean isValidServer(String strServer)
    {
        int iPos = strServer.indexOf(QUALIFIED_SERVER_SEPARATOR);
        if (iPos == -1)
        {
            return false;
        }

        String strAdminHost = FPMConfig.getQualifiedHostName(strServer.substring(0, iPos), true);
        String strQualifiedServer = FPMConfig.makeQualifiedServerName(strAdminHost, strServer.substring(iPos + 1));
        for (TM1Server server : _lTM1Servers)
        {
            if (server.getQualifiedServerName().equalsIgnoreCase(strQualifiedServer))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks whether the matching server is disabled.
     */
    public static boolean isServerDisabled(String strServer)
    {
        int iPos = strServer.indexOf(QUALIFIED_SERVER_SEPARATOR);
        if (iPos == -1)
        {
            return false;
        }

        String strAdminHost = FPMConfig.getQualifiedHostName(strServer.substring(0, iPos), true);
        String strQualifiedServer = FPMConfig.makeQualifiedServerName(strAdminHost, strServer.substring(iPos + 1));
        for (TM1Server server : _lTM1Servers)
        {
            if (server.getQualifiedServerName().equalsIgnoreCase(strQualifiedServer))
            {
                return server.isDisabled();
            }
        }

        return false;
    }
    
    /**
     * Disables the server.
     * 
     * @param strServer Server to disable
     * @param bDisabled Parmeter to enable/disable the specified server
     * @param bPersist If disabled state should be saved in the config file
     * @throws FPMSVCException 
     */
    public static boolean setServerDisabled(String strServer, boolean bDisabled, boolean bPersist) throws FPMSVCException
    {      
      int iPos = strServer.indexOf(QUALIFIED_SERVER_SEPARATOR);
      if (iPos == -1)
      {
        return false;
      }

      boolean oneEnabled = false;
      String strAdminHost = FPMConfig.getQualifiedHostName(strServer.substring(0, iPos), true);
      String strQualifiedServer = FPMConfig.makeQualifiedServerName(strAdminHost, strServer.substring(iPos + 1));
      TM1Server disabledServer = null;
      for (TM1Server server : _lTM1Servers)
      {
        if (server.getQualifiedServerName().equalsIgnoreCase(strQualifiedServer))
        {
          disabledServer = server;
          continue;
        }
        if (!server.isDisabled())
        {
          oneEnabled = true;
        }
      }
      
      if (disabledServer == null)
      {
        throw new FPMSVCException(PlanningServiceExceptionCode.NO_SERVER);
      }
      
      // This refuses to disable the last enabled server. If every other server is already
      // disabled, the request returns false and nothing is changed.
      if (bDisabled && !oneEnabled)
      {
        return false;
      }
      
      // If the server is already in the requested state, the call returns success without
      // persisting anything.
      if (disabledServer.isDisabled() == bDisabled)
      {
        return true;
      }

      disabledServer._isDisabled = bDisabled;

      if (bPersist)
      {
        String[] servers = new String[_lTM1Servers.size()];
        int idx = 0;
        for (TM1Server server : _lTM1Servers)
        {
          // This rebuilds the "host:server:flag" form that setServers(String[], boolean) parses.
          // The qualified name already holds host and server joined by the separator.
          servers[idx++] = server.getQualifiedServerName() + QUALIFIED_SERVER_SEPARATOR + (server.isDisabled() ? "true" : "false");
        }
        setServers( servers, true );
      }

      return true;
    }

    /**
     * Get the list on COGRCP parameters for the specified application.
     *
     * @param strApplication The name of the application.
     *
     * @return List of COGRCP parameters.
     */
    public static List<Param> getCogrcpParams(String strApplication)
    {
        return _mCogrcp_Params.get(strApplication);
    }

    /**
     * Check if a method requires a session.
     */
    public static boolean isSessionRequired(String strService, String strMethod)
    {
        if (_vIgnore_Session.contains(strService + QUALIFIED_SERVER_SEPARATOR + strMethod))
        {
            return false;
        }

        return true;
    }

    /**
     * Get the Compact Privacy Policy
     *
     * @return The Compact Privacy Policy.
     */
    public static String getCompactPrivacyPolicy()
    {
        return _compactPrivacyPolicy;
    }

    /**
     * Set the Compact Privacy Policy
     *
     * @param value The Compact Privacy Policy.
     */
    public static void setCompactPrivacyPolicy(String value)
    {
        _compactPrivacyPolicy = value;
    }

    /**
     * Set the flag indicating the CAM SDK has been pre-loaded.
     */
    public static void setCAMReady()
    {
        _csdkLoaded = true;
    }

    /**
     * Get the flag indicating the CAM SDK has been pre-loaded.
     *
     * return If the CAM SDK has been loaded.
     */
    public static boolean isCAMReady()
    {
        return _csdkLoaded;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#finalize()
     */
    @Override
    protected void finalize()
    {
        FPMConfig.stopReload();
    }

    /**
     * Stop the configuration reload thread if it has been activated.
     */
    public static void stopReload()
    {
        if (FPMConfig._threadReload != null)
        {
            synchronized (FPMConfig._threadReload)
            {
                FPMConfig._threadReload._bRun = false;
                FPMConfig._threadReload.notifyAll();
            }
        }
    }

    /**
     * Thread class to control the dynamic reloading of configuration files
     */
    private static class ReloadThread extends Thread
    {
        /**
         * Default thread wait time : 30 seconds
         */
        public static final long DEFAULT_WAIT_TIME = 30000;
        /**
         * Minimum thread wait time : 5 seconds
         */
        public static final long MINIMUM_WAIT_TIME = 5000;

        /**
         * Create the thread.
         */
        public ReloadThread(long lWaitTime)
        {
            this._bRun = true;
            this._lWaitTime = lWaitTime;
        }

        /**
         * Thread loop execution flag
         */
        public boolean _bRun;
        /**
         * Wait time before reloading configuration files
         */
        private long _lWaitTime = ReloadThread.DEFAULT_WAIT_TIME;

        /**
         * Set the thread wait time
         *
         * @param lWaitTime The new wait time for the thread
         */
        public void setWaitTime(long lWaitTime)
        {
            // The minimum applies only here. The constructor accepts any wait time unchanged.
            this._lWaitTime = Math.max(lWaitTime, ReloadThread.MINIMUM_WAIT_TIME);
        }

        /*
         * start the reloading thread
         *
         * (non-Javadoc)
         *
         * @see java.lang.Thread#start()
         */
        @Override
        public synchronized void start()
        {
            this._bRun = true;
            super.start();
        }

        /*
         * Controls the reloading of configuration files. Loops until thread is
         * stopped.
         *
         * (non-Javadoc)
         *
         * @see java.lang.Thread#run()
         */
        @Override
        public void run()
        {
            while (_bRun)
            {
                try
                {
                    // wait() is used so that stopReload's notifyAll ends the sleep early. _bRun is
                    // checked again afterwards so that a stopped thread does not reload.
                    synchronized (this)
                    {
                        wait(_lWaitTime);
                    }

                    if (_bRun)
                    {
                        FPMConfig.loadConfigFiles();
                    }
                }
                catch (InterruptedException ex)
                {
                    //
                    // Shutdown the thread.
                    //
                    _bRun = false;
                }
                catch (Exception ex)
                {
                    _logger.error("An exception occurred while loading configuration: ", ex);
                }
            }
        }
    }

    /**
     * Thread class to initiate loading of the CAMSDK
     */
    private static class CSdkLoadThread extends Thread
    {
        /*
         * start the loading thread
         *
         * (non-Javadoc)
         *
         * @see java.lang.Thread#start()
         */
        @Override
        public synchronized void start()
        {
            super.start();
        }

        /*
         * Controls the CAMSDK download. Simple call to the CAMDispatcherManager
         * method to pre-load the SDK on startup rather than doing it on first
         * call.
         *
         * (non-Javadoc)
         *
         * @see java.lang.Thread#run()
         */
        @Override
        public void run()
        {
            CAMDispatcherManager.getCAMDispatcherURI();
            if (_logger.isDebugEnabled())
            {
                _logger.debug("CAM SDK has been loaded");
            }
            FPMConfig.setCAMReady();
        }
    }

    private static final String QUALIFIED_SERVER_SEPARATOR = ":";

    private static final Pattern IPV4_MATCH = Pattern.compile("[0-2]?[0-9]?[0-9][.][0-2]?[0-9]?[0-9][.][0-2]?[0-9]?[0-9][.][0-2]?[0-9]?[0-9]");
    
    /**
     * Set the desktop publish enabled flag.
     * Check so that desktop publish is always disabled on non-windows platforms
     * 
     * @param desktopPublishEnabled
     */
    public static void setDesktopPublishEnabled(boolean desktopPublishEnabled)
    {
        // A request to enable publishing on a non-Windows system is logged and forced to false.
        if (!isWindows() && desktopPublishEnabled)
        {
            _logger.error("Insight publish can only be enabled on windows! Current OS=" + System.getProperty("os.name"));
            _desktopPublishEnabled = false;
            return;
        }
        _desktopPublishEnabled = desktopPublishEnabled;
    }
    
    /**
     * get the desktop publish enabled flag
     *
     * @return true if Insight publish is enabled
     */
    public static boolean isDesktopPublishEnabled()
    {
        return _desktopPublishEnabled;
    }
     
    /**
     * Get the insight layout location flag. 
     * 
     * @return the layout location
     */ 
    public static String getInsightLayoutLocation() 
    { 
      return _desktopLayoutLocation; 
    } 
    
    public static String getInsightLayoutFilePath() 
    { 
      return _desktopLayoutFilePath; 
    } 
    
    public static boolean getInsightLayoutRequiresAuthenticationForRead() 
    { 
      return _desktopLayoutRequiresAuthenticationForRead; 
    } 
    
    /**
     * Get the insight ping interval
     * 
     * @return the ping interval in milliseconds
     */
    public static String getInsightPingInterval()
    {
        // default to one quarter of session timeout interval if no ping time provided
        if( _desktopPingInterval != null ) 
        {
            // value is in seconds... return in miliseconds
            Long pingTime = new Long(_desktopPingInterval);
            return (new Long(pingTime.longValue() * 1000)).toString();
        }
        else 
        {
            // With no ping time configured, the interval defaults to a quarter of the session
            // expiry, for example 3600000 gives "900000".
            return (new Long(FPMSessionManager.getSessionExpiry() / 4)).toString();
        }        
    }
    
    public static boolean useLogoffPage() {
      return _useLogoffPage;
    }
}
