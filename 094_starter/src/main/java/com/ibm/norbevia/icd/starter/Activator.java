/*
 * Boots the plugin platform as an OSGi bundle activator that doubles as the registered ICDStarter
 * instance. On start it creates a Starter thread, and when a security manager is installed it
 * first grants every bundle the permissions listed in a file under the platform base path. The
 * thread runs right away only when the static firstTimeStartDone flag is already set, meaning the
 * framework is restarting; on the first start an outside call to startServices() launches it. The
 * thread reads config.properties, installs the dropins and fixed bundles, assigns start levels,
 * starts them and raises the framework start level. Stopping the bundle stops and uninstalls what
 * the thread installed.
 */
package com.ibm.norbevia.icd.starter;

import com.ibm.norbevia.bux.osgibridge.delegate.BiBusGlobalConfig;
import com.ibm.norbevia.bux.osgibridge.delegate.ICDStarter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.ServiceReference;
import org.osgi.service.condpermadmin.ConditionInfo;
import org.osgi.service.condpermadmin.ConditionalPermissionAdmin;
import org.osgi.service.condpermadmin.ConditionalPermissionInfo;
import org.osgi.service.permissionadmin.PermissionInfo;
import org.osgi.service.startlevel.StartLevel;

public class Activator
  extends com.ibm.norbevia.bux.osgibridge.delegate.ICDStarter
  implements BundleActivator
{
  /**
   * Lines in the permissions file that begin with this prefix, or with HASH, are treated as
   * comments and skipped.
   */
  private static final String DBL_SLASH="//";
  private static final String HASH="#";
  /**
   * Resolved against the platform base path, not the working directory.
   */
  private static final String CONFIGURATION_ICD_PLUGIN_PERMISSIONS_FILE="configuration/icd/plugin.permissions";
  
  
  /**
   * Property keys with this prefix carry a bundle symbolic name after it; getBundleStartLevelMap
   * matches the same literal text rather than this constant.
   */
  private static final String START_LEVEL = "startLevel.";
  /**
   * Resolved against the platform base path and installed after the contents of the dropins
   * directory.
   */
  static final String[] tpBundlePaths = { "bundles/javax.mail_1.4.1", "bundles/javax.xml.stream_1.0.0" };
  private static final String DEFAULT_START_LEVEL_PROPERTY = "defaultStartLevel";
  private static final String DEFAULT_START_LEVEL_VALUE = "5";
  /**
   * Replaced on every start, so the instance started by startServices() is the one from the latest
   * start.
   */
  private Starter starter;

  /**
   * Installs and starts the platform bundles on its own thread so that the activator's start
   * method can return without waiting for them.
   */
  public class Starter
    extends Thread
  {
    private final BundleContext context;
    private Map<String, Integer> startLevelMap;
    /**
     * Null if no StartLevel service is registered when the Starter is built.
     */
    private final StartLevel startLevelService;
    private int defaultStartLevel;
    /**
     * Stays null until startApplication installs bundles, which is why stop checks it.
     */
    private List<Bundle> installedBundles;
    private StarterServiceImpl service;

    public Starter(BundleContext theContext)
    {
      this.context = theContext;
      this.service = new StarterServiceImpl();
      this.startLevelService = getStartLevelService(this.context);
    }

    /**
     * Checked failures are rethrown as RuntimeException, so they end this thread rather than reach
     * the caller of start().
     */
    public void run()
    {
      try
      {
        startApplication();
      }
      catch (Exception e)
      {
        throw new RuntimeException(e);
      }
    }

    public int getCurrentActiveStartLevel()
    {
      return this.startLevelService.getStartLevel();
    }

    /**
     * The order matters: the initial bundle level is set before installing, per-bundle levels
     * after installing, and the framework level is raised only after the bundles have been
     * started.
     */
    public void startApplication()
      throws MalformedURLException, BundleException
    {
     BiBusGlobalConfig config = BiBusGlobalConfig.getGlobalConfig();
     
      // Stays null when no global config exists, so paths are then resolved against the working
      // directory.
      String  basePath = null;
      if (config != null)
      {
    	  basePath = config.getPlatformBasePath();

      }
      
      Properties props = loadProperties(this.context);
      this.defaultStartLevel = getDefaultStartLevel(props);
      // Applies only to bundles installed afterwards, so it has to come before installServices.
      this.startLevelService.setInitialBundleStartLevel(this.defaultStartLevel);

      this.installedBundles = this.service.installServices(this.context, basePath, "dropins", Activator.tpBundlePaths);

      this.startLevelMap = getBundleStartLevelMap(props);

      this.service.setStartLevels(this.startLevelService, this.startLevelMap, this.installedBundles);

      // Only bundles declaring a Bundle-Activator header are started.
      this.service.startServices(this.installedBundles);
      
      // Bundles assigned a level above the current framework level only become active once it is
      // raised here.
      setPlatformStartLevel();
    }

    private void setPlatformStartLevel()
    {
      int maxStartLevel = getMaxStartLevel(this.startLevelMap, this.defaultStartLevel);
      this.startLevelService.setStartLevel(maxStartLevel);
    }

    /**
     * Takes the highest mapped level, floored at the default: for {a=3, b=7} and default 5 it
     * returns 7, and for an empty map it returns 5.
     */
    private int getMaxStartLevel(Map<String, Integer> _startLevelMap, int _defaultStartLevel)
    {
      int max = 0;
      Iterator it = _startLevelMap.entrySet().iterator();
      while (it.hasNext())
      {
        Map.Entry entry = (Map.Entry)it.next();

        int entrySL = ((Integer)entry.getValue()).intValue();
        if (entrySL > max) {
          max = entrySL;
        }
      }
      if (max < _defaultStartLevel) {
        max = _defaultStartLevel;
      }
      return max;
    }

    private StartLevel getStartLevelService(BundleContext _context)
    {
      StartLevel startLevel = null;
      ServiceReference startLevelServiceRef = null;

      startLevelServiceRef = _context.getServiceReference(StartLevel.class.getName());
      if (startLevelServiceRef != null) {
        startLevel = (StartLevel)_context.getService(startLevelServiceRef);
      }
      return startLevel;
    }

    /**
     * A key such as startLevel.x.y=4 becomes the entry x.y to 4; other keys are ignored, and a
     * value that is not an integer throws NumberFormatException.
     */
    private Map<String, Integer> getBundleStartLevelMap(Properties props)
    {
      Map _startLevelMap = new HashMap();

      Iterator it = props.entrySet().iterator();
      while (it.hasNext())
      {
        Map.Entry entry = (Map.Entry)it.next();

        String key = (String)entry.getKey();
        if (key.indexOf("startLevel.") == 0)
        {
          String remaining = key.substring("startLevel.".length());
          _startLevelMap.put(remaining, new Integer((String)entry.getValue()));
        }
      }
      
      return _startLevelMap;
    }
    private int getDefaultStartLevel(Properties props) {
      String level = (String)props.get("defaultStartLevel");

      return Integer.parseInt(level);
    }

    /**
     * Stops and uninstalls the installed bundles in reverse install order, then drops the service
     * helper.
     */
    public void stop(BundleContext _context)
      throws Exception
    {
      if (this.installedBundles != null) {
        this.service.removeServices(this.installedBundles);
      }
      this.service = null;
    }

    /**
     * Reads config.properties from this bundle's own resources, at the package name with dots
     * turned into slashes.
     */
    private Properties loadProperties(BundleContext _context)
    {
      InputStream openStream = null;
      Properties props = new Properties();

      URL uri = _context.getBundle().getResource(Activator.class.getPackage().getName().replace('.', '/') + "/config.properties");
      try
      {
        openStream = uri.openStream();
        props.load(openStream);
      }
      catch (IOException e)
      {
        // On a read failure only the default level is set, so no per-bundle start levels apply.
        props.put("defaultStartLevel", "5");
      }
      finally
      {
        if (openStream != null)
          try {
            openStream.close(); 
          }catch (IOException e1){}
      }
      return props;
    }
  }

  /**
   * Static, so it survives from the first bundle start into later framework restarts;
   * startServices() sets it.
   */
  private static boolean firstTimeStartDone = false;
  /**
   * Static and created once, so repeated starts reuse the same logger.
   */
  private static ParentLogger logger = null;
  
  public void start(BundleContext context)
  {
	if (logger == null)
	{
	  // Do this only once, not when OSGi framework restarts ...
	  logger = new ParentLogger(getClass().getName());
	}

	// Permissions are applied only when a security manager is installed.
	if (System.getSecurityManager() != null)
	{
	  // Security manager installed, so set up permissions to allow plugins to access restricted stuff
	  setupPermissionsForAllBundles(context);
	}

    this.starter = new Starter(context);
    // Registers this activator so that startServices() can be called from outside once the
    // platform is ready.
    ICDStarter.setStarterInstance(this);

    if (firstTimeStartDone)
    {
      // It's a restart of OSGi framework - start services now
      this.starter.start();
    }
  }

  /**
   * Reads the plugin permissions from the configuration file and applies them
   * as conditional permissions for all bundles.
   * @param context
   */
  private void setupPermissionsForAllBundles(BundleContext context)
  {
	// With no global config the base path stays null, and only an error is logged.
	String  basePath = null;
	BiBusGlobalConfig config = BiBusGlobalConfig.getGlobalConfig();
	if (config != null)
	{
	  basePath = config.getPlatformBasePath();
	}

    if (basePath != null)
    {
	  PermissionInfo[] newPerms = readPermissions(basePath);
	  if (newPerms != null)
	  {
		setPermissions(context, newPerms);
      }
	  else
	  {
		logger.error(getClass().getName(), "Failed to set Conditional Permission info : no permissions read from config file");
	  }
    }
	else
	{
	  logger.error(getClass().getName(), "Failed to set Conditional Permission info - config file base path invalid");
    }
  }

  /**
   * Adds a single conditional permission entry whose condition list is empty, so its permissions
   * apply to every bundle; passing null as the name lets the admin service generate one.
   */
  private void setPermissions(BundleContext context, PermissionInfo[] newPerms)
  {
    ServiceReference cpaRef = null;
    try
    {
      cpaRef = context.getServiceReference(ConditionalPermissionAdmin.class.getName());
      if (cpaRef != null)
      {
		logger.debug(getClass().getName(), "Setting conditional permissions...");
	    ConditionalPermissionAdmin cpa = (ConditionalPermissionAdmin)context.getService(cpaRef);
	    if (cpa != null)
	    {
		  ConditionInfo[] conds = new ConditionInfo[0];
		  ConditionalPermissionInfo ret = cpa.setConditionalPermissionInfo(null, conds, newPerms);
		  if (ret == null)
		  {
		    logger.error(getClass().getName(), "Failed to set Conditional Permission info");
	      }
		  else
		  {
			logger.debug(getClass().getName(), "Set conditional permissions : " + ret.toString());
		  }
	    }
	    else
	    {
		  logger.error(getClass().getName(), "Failed to set Conditional Permission info : Conditional permission admin service unavailable");
		}
      }
      else
      {
	    logger.error(getClass().getName(), "Failed to set Conditional Permission info : Conditional permission admin service reference not found");
	  }
    }
    finally
    {
      // Releases the service reference on every path, including after an exception.
      context.ungetService(cpaRef);
    }
  }
  
  /**
   * Returns null rather than an empty array when no valid permission line was read, which the
   * caller reports as an error.
   */
  private PermissionInfo[] readPermissions(String basePath)
  {
    PermissionInfo[] newPerms = null;
	if (basePath != null)
	{
	  List<PermissionInfo> permissions = new ArrayList<PermissionInfo>();
	  readPermissions(basePath, permissions);
	  int sz = permissions.size();
	  if (sz > 0)
	  {
		newPerms = permissions.toArray(new PermissionInfo[sz]);
      }
	}
	else
	{
	  logger.error(getClass().getName(), "Failed to read permissions, invalid base path");
	}

    return newPerms;
  }
  
  /**
   * Expects one encoded PermissionInfo per line; a malformed line is logged and skipped while the
   * rest are still collected.
   */
  private void readPermissions(String basePath, List<PermissionInfo> permissions)
  {
	if (basePath != null)
	{
	  File f = new File(basePath, CONFIGURATION_ICD_PLUGIN_PERMISSIONS_FILE);
	  try
	  {
	    FileReader fr = new FileReader(f);
	    BufferedReader br = new BufferedReader(fr);
	    String line = null;	  	  
		do
		{
		  line = br.readLine();
		  if (line != null)
		  {
		    line = line.trim();
		    // Lines are trimmed first, so indented comment markers and blank lines are skipped
		    // too.
		    if ((line.length() != 0) && !line.startsWith(HASH) && !line.startsWith(DBL_SLASH))
		    {
		      try
		      {
			    permissions.add(new PermissionInfo(line));
		      }
		      catch (IllegalArgumentException e)
		      {
				StringBuilder buf = new StringBuilder("Failed to add PermissionInfo: ");
				buf.append(e.getLocalizedMessage());
				logger.error(getClass().getName(), buf.toString());
		      }
		    }
		  }
		}
		while (line != null);

		// Reached only after the loop ends because readLine returned null at end of file.
		br.close();
  	  }
	  catch (IOException e)
	  {
		StringBuilder buf = new StringBuilder("Failed to read permissions from ");
		buf.append(f.getAbsolutePath());
		buf.append(": ");
		buf.append(e.getLocalizedMessage());
	    logger.error(getClass().getName(), buf.toString());
	  }
	}
	else
	{
	  logger.error(getClass().getName(), "Failed to read permissions, invalid base path");
	}
  }

  /**
   * Delegates to the Starter created in the latest start.
   */
  public void stop(BundleContext context) throws Exception
  {
    this.starter.stop(context);
  }

  /**
   * Starts the thread and marks the first start as done so that later framework restarts begin
   * services straight away; returns false if start() has not yet created a Starter.
   */
  public boolean startServices()
  {
    if (this.starter != null)
    {
      this.starter.start();
      firstTimeStartDone = true;
      return true;
    }

    return false;
  }
}
