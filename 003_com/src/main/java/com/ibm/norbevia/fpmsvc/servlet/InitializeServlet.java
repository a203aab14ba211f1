package com.ibm.norbevia.fpmsvc.servlet;

import com.norbevia.pmta.api.modelmanagement.ModelManager;
import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.fpmsvc.jmx.SessionInfoAgent;
import com.ibm.norbevia.fpmsvc.logging.FPMSVCLogging;
import com.ibm.norbevia.fpmsvc.logsv.LogService;
import com.ibm.norbevia.fpmsvc.session.FPMSessionManager;
import com.ibm.norbevia.pmpsvc.PMPServiceUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.axis.description.JavaServiceDesc;
import org.apache.axis.transport.http.AutoRegisterServlet;
import org.apache.log4j.Logger;
import org.apache.log4j.NDC;

/**
 * The servlet responsible for initializing the full FPM service. It will do the following:<br>
 * - initialize the Logger<br>
 * - initialize the Config-Manager<br>
 * - deploy the Axis services<br>
 * - initialize the FPM Service.<br>
 * 
 */
@SuppressWarnings("unchecked")
public class InitializeServlet extends AutoRegisterServlet
{
  private static Logger _logger = Logger.getLogger(InitializeServlet.class);

  private static final long serialVersionUID = -615169344354190744L;

  private static final String UNDEPLOY_SCRIPT_START = "<undeployment xmlns=\"http://xml.apache.org/axis/wsdd/\">\r\n";
  private static final String UNDEPLOY_SCRIPT_END = "</undeployment>";
  /**
   * initialize the service
   */
  public void init()
  {
    // The NDC entry tags every log line written during startup and is popped in the finally block,
    // so it never stays on the container thread.
    NDC.push("InitializeServlet");
    try
    {
      // The Axis engine set up by the parent init must exist before registerFile and
      // applyAndSaveSettings below can deploy anything.
      super.init();
      String strAppPath = this.getServletContext().getRealPath("/WEB-INF");

      // Logging is configured first so the steps after it can log.
      FPMSVCLogging.configure(strAppPath);

      // The Tm1Api location is set before the log service, configuration and Axis services start.
      initializeTm1ApiLibrary(strAppPath);
      
      // start the internal log-service
      LogService logService = new LogService(1);
      logService.initialize();
      logService.start();

      // initialize the config-manager (this is necessary before axis-deployment)
      FPMConfig.getConfiguration(this.getServletContext());

      // deploy the axis services listed by the configuration
      for (String wsddFile : FPMConfig.getWsddFiles())
      {
        // Each configured WSDD path is read as a file. A relative path resolves against the
        // process working directory, not the web application.
        File fWsdd = new File(wsddFile);
        registerFile(fWsdd);
      }
      // Deployments registered in the loop are applied and saved together once every WSDD file is
      // read.
      applyAndSaveSettings();

      // Register the session-info MBean to JMX
      SessionInfoAgent agent = new SessionInfoAgent();
      agent.registerSessionInfoMBean();
    }
    catch (Throwable th)
    {
      // Catching Throwable means init never fails toward the container. A failed step only prints
      // a trace, and the steps after it are skipped.
      th.printStackTrace();
    }
    finally
    {
      NDC.pop();
    }
  }

  /**
   * Explicitly sets the location of the Tm1Api library in ModelManager to the bin folder under the application path.
   * The folder name is provided by getBinFolderName(). If the directory is not found, an error is logged and the location is not set.
   * 
   * @param strAppPath
   *          - the application full path. should be a directory. An example "C:\\Norbevia\\cmm\\webapps\\p2pd".
   */
  private void initializeTm1ApiLibrary(String strAppPath)
  {
    if (_logger.isInfoEnabled())
    {
      _logger.info("initializeTm1ApiLibrary appPath '" + strAppPath + "'");
    }
    
    String binPart = PMPServiceUtil.getBinFolderName();
    if (_logger.isInfoEnabled())
    {
      _logger.info("Bin folder name is '" + binPart + "'");
    }
    
    File libraryLocation = new File(strAppPath, binPart);
    if (libraryLocation.isDirectory())
    {
      if (_logger.isInfoEnabled())
      {
        _logger.info("Setting ModelManager Tm1ApiLocation under application path");
      }
      ModelManager.setTm1ApiLocation(libraryLocation.getAbsolutePath());
    }
    else
    {
      _logger.error("Could not find '" + binPart + "' directory below '" + strAppPath + "'");
    }
  }

  public void doGet(HttpServletRequest req, HttpServletResponse res)
  {
    // no Get support
  }

  public void doPost(HttpServletRequest req, HttpServletResponse res)
  {
    // no Post support
  }

  /**
   * Destroy will clean up the FPM Service.
   */
  public void destroy()
  {
    // Services are undeployed first, while the logging, session and configuration workers they may
    // use are still running.
    undeployAllAxisServices();
    // Stop the logging reload worker process.
    FPMSVCLogging.stopReload();
    // Stop the session worker process.
    FPMSessionManager.stopSessionThread();
    // Stops the background process which checks for configuration changes.
    FPMConfig.stopReload();
    // stop the internal in-process Log-Service
    LogService lsInProc = (LogService) LogService.getInProcessServer();
    // The cast assumes the in-process server is the LogService started in init.
    lsInProc.stop();
  }

  /**
   * Remove all services.
   */
  private void undeployAllAxisServices()
  {
    // An undeployment WSDD listing every deployed service is built and fed back through the same
    // registration path used for deploying.
    StringBuilder deployScript = new StringBuilder(UNDEPLOY_SCRIPT_START);
    try
    {
      Iterator<JavaServiceDesc> serviceIterator = getEngine().getConfig().getDeployedServices();
      while (serviceIterator.hasNext())
      {
        JavaServiceDesc service = serviceIterator.next();
        String serviceName = service.getName();
        deployScript.append("  <service name=\"").append(serviceName).append("\"/>\r\n");
      }
      deployScript.append(UNDEPLOY_SCRIPT_END);
      // The bytes are encoded as UTF-8 to match the default encoding of an XML document with no
      // declaration.
      InputStream undeployStream = new ByteArrayInputStream(deployScript.toString().getBytes("UTF-8"));
      this.registerStream(undeployStream);
      this.applyAndSaveSettings();
    }
    catch (Exception e)
    {
      // Failures are only printed, so destroy still goes on to stop the workers.
      e.printStackTrace();
    }
  }
}
