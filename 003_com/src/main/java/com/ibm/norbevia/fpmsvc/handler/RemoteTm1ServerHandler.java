package com.ibm.norbevia.fpmsvc.handler;

import com.norbevia.ccf.core.perf.CCFPerformanceLoggerFactory;
import com.norbevia.ccf.core.perf.ICCFPerformanceLogger;
import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.planning.application.api.IApplication;
import com.norbevia.pmta.api.modelmanagement.ModelManager;
import com.norbevia.pmta.api.modelmanagement.PlanningFactory;
import com.norbevia.pmta.api.modelmanagement.SecurityMode;
import com.ibm.norbevia.fpmsvc.bean.Tm1ServerInfo;
import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.fpmsvc.handler.rtm1server.CommandFactory;
import com.ibm.norbevia.fpmsvc.handler.rtm1server.RemoteTm1Server;
import com.ibm.norbevia.fpmsvc.handler.rtm1server.Tm1sCfgFile;
import com.ibm.norbevia.fpmsvc.session.FPMSession;
import com.ibm.norbevia.pmpsvc.PMPService;
import com.ibm.norbevia.pmpsvc.PMPServiceUtil;
import com.ibm.norbevia.pmpsvc.handler.enums.PlanningProcess;
import com.ibm.norbevia.pmpsvc.handler.util.PmtaProcessUtil;
import com.ibm.norbevia.tm1.API;
import com.ibm.norbevia.tm1.Server;
import com.ibm.norbevia.tm1.TM1Exception;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.log4j.Logger;

/**
 *
 * This is the main class that can create, start, stop a tm1 remote server.
 * 
 * 
 */
public class RemoteTm1ServerHandler {

	private static ICCFPerformanceLogger _perfLogger = CCFPerformanceLoggerFactory.getInstance().getPerformanceLogger(PMPService.class.toString());
	public static final int TM1_SERVER_START_MAX_WAIT = 500;
	public static final int TM1_SERVER_STOP_MIN_WAIT = 4;
	public static final int TM1_SERVER_STOP_MAX_WAIT = 240;
	public static final int DIRECTORY_DELETE_MAX_WAIT = 60;
	public static final String ENV_TM1_PATH = "TM1_PATH";
	public static final String DEFAULT_TM1_HOME = "C:\\Program Files\\IBM\\cognos\\TM1";
	public static final String WEB_INF_DIR = "WEB-INF";

    
	private static Logger logger = Logger.getLogger(RemoteTm1ServerHandler.class);
    private FPMSession fpmSession;
	private String tm1DirCommand;
	private boolean isService;
	private String _binName;
	
    public RemoteTm1ServerHandler(FPMSession inFpmSession, boolean isService){
    	fpmSession = inFpmSession;
    	String tm1Home = null;
    	// When not running as a service, the folder named WEB-INF below the web-inf path is used
    	// directly, and no search is made.
    	if (!isService) {
    		// use the WEB-INF folder below the web-inf path as tm1 home
    		tm1Home = FPMConfig.getWebInfPath() + File.separator + WEB_INF_DIR;
    	}
    	init(tm1Home, isService);
    }
    

    public RemoteTm1ServerHandler(String tm1Home, boolean isService){
    	init(tm1Home, isService);
    }


	private void init(String tm1Home, boolean isService) {
		this.isService = isService;
		String realTm1Home = tm1Home;
		// With no home given, the install location is searched. If nothing is found, the search
		// returns an empty string.
		if (realTm1Home == null) {
			realTm1Home = getTM1HomeFolder(isService);
		}
    	String tm1BinFolderName = getTM1BinFolderName();
    	String tm1sExeFilePath = realTm1Home + File.separator + tm1BinFolderName + File.separator + "tm1s.exe";
    	File tm1sExeFile = new File(tm1sExeFilePath);

    	// If not found while looking for bin64, try looking for a bin directory instead.
    	if (!tm1sExeFile.exists() && "bin64".equals(tm1BinFolderName) && !isService) {
    		String alternateBin;
    		if ("bin".equals(tm1BinFolderName)) {
    			alternateBin = "bin64";
    		} else {
    			alternateBin = "bin";
    		}
    		tm1sExeFilePath = realTm1Home + File.separator + alternateBin + File.separator + "tm1s.exe";
    		tm1sExeFile = new File(tm1sExeFilePath);
    		if (tm1sExeFile.exists()) {
    			_binName = "bin";
    		}
    	}
    	// A missing tm1s.exe makes construction fail with IllegalArgumentException.
    	if (!tm1sExeFile.exists()) {
    		throw new IllegalArgumentException("The file: " + tm1sExeFilePath + " does not exist.");
    	}
    	if (isService) {
    		String tm1sdExeFilePath = realTm1Home + File.separator + getTM1BinFolderName() + File.separator + "tm1sd.exe";
    		File tm1sdExeFile = new File(tm1sdExeFilePath);
    		if (!tm1sdExeFile.isFile()) {
    			throw new IllegalArgumentException("The file: " + tm1sdExeFilePath + " does not exist.");
    		}
    	}
    	tm1DirCommand = realTm1Home + File.separator + getTM1BinFolderName();
	}

	
	/**
	 * Logic to find TM1 installation in Data Server
	 */
	private String getTM1HomeFolder(boolean isServiceMode) {
		String realTm1Home = null;
		/*
		 * Lookup order:
		 * 1. configured desktop TM1 install path
		 * 2. System.property
		 * 3. System env
		 * 4. ../..
		 * 5. WEB-INF
		 * 6. Hardcoded: C:\Program Files\IBM\cognos\TM1.
		 */
		// check configured desktop TM1 install path
		String tm1Path = FPMConfig.getDesktopTM1InstallPath();
		if (CCLCheck.isValidString(tm1Path)) {
			// Only the configured desktop path is guarded against exceptions. Errors from the
			// later candidates propagate to the caller.
			try {
				if (isTM1HomeValid(tm1Path, isServiceMode)) {
					realTm1Home = tm1Path;
				}
			} catch (Exception e) { /* invalid path or non existing path - do nothing */ }
		}		
		// check system property
		if (realTm1Home == null) {
			String tm1PathEnvPath = System.getProperty(ENV_TM1_PATH);
			if (isTM1HomeValid(tm1PathEnvPath, isServiceMode)) {
				realTm1Home = tm1PathEnvPath;
			}
		}
		// check system env
		if (realTm1Home == null) {
			String tm1EnvPath = System.getenv(ENV_TM1_PATH);
			if (isTM1HomeValid(tm1EnvPath, isServiceMode)) {
				realTm1Home = tm1EnvPath;
			}
		}
		// check relative path - ../..
		if (realTm1Home == null) {
			File webINF = new File(FPMConfig.getWebInfPath());
			File tm1InstallRoot = new File(webINF, ".." + File.separator + ".." );//$NON-NLS-1$ //$NON-NLS-2$
			if (isTM1HomeValid(tm1InstallRoot, isServiceMode)) {
				realTm1Home = tm1InstallRoot.getPath();
			}
		}
		// check default TM1 installation path can be found relative to the file WEB-INF
		if (realTm1Home == null && !isServiceMode) {
			File webINF = new File(FPMConfig.getWebInfPath());
			File tm1InstallRoot = new File(webINF, WEB_INF_DIR);
			if (isTM1HomeValid(tm1InstallRoot, isServiceMode)) {
				realTm1Home = tm1InstallRoot.getPath();
			}
		}
		// check default C:\Program Files\IBM\cognos\TM1
		if (realTm1Home == null) {
			if (isTM1HomeValid(new File(DEFAULT_TM1_HOME), isServiceMode)) {
				realTm1Home = DEFAULT_TM1_HOME;
			}
		}
		
		if (CCLCheck.isValidString(realTm1Home)) {
			logger.info("Using tm1 executables found in:" + realTm1Home + File.separator + this.getTM1BinFolderName());
		} else {
			logger.info("Tm1 server cannot be created, tm1 executables could not be found!");
			// An empty string is returned instead of null, so callers build paths from it without
			// a null check.
			realTm1Home = "";
		}
		return realTm1Home;
	}

	private boolean isTM1HomeValid(String tm1InstallRoot, boolean isServiceMode) {
		if (tm1InstallRoot == null) {
			return false;
		}
		return isTM1HomeValid(new File(tm1InstallRoot), isServiceMode);
	}


	private boolean isTM1HomeValid(File tm1InstallRoot, boolean isServiceMode) {
		// This check resets _binName, which getTM1BinFolderName reads. _binName is set again only
		// when the alternate bin folder holds tm1s.exe. The last candidate checked therefore
		// decides which bin folder every later path uses, so the order of checks in
		// getTM1HomeFolder matters.
		_binName = null;
		String tm1sExeFilePath = getTM1BinFolderName() + File.separator + "tm1s.exe";
		File tm1sExeFile = new File(tm1InstallRoot, tm1sExeFilePath);
		
		if (!tm1sExeFile.isFile()) {
			logger.info("tm1s.exe not found in:"+ tm1sExeFile.getAbsolutePath());
			
			String alternateBin;
			if ("bin".equals(getTM1BinFolderName())) {
				alternateBin = "bin64";
			} else {
				alternateBin = "bin";
			}

			tm1sExeFilePath = alternateBin + File.separator + "tm1s.exe";
			tm1sExeFile = new File(tm1InstallRoot, tm1sExeFilePath);
			if (!tm1sExeFile.isFile()) {
				logger.debug("tm1s.exe not found in:"+ tm1sExeFile.getAbsolutePath());
				return false;
			}
			_binName = alternateBin;
		}
		try {
			// A candidate is rejected when the canonical path to tm1s.exe is longer than 100
			// characters. If the canonical path cannot be computed, the candidate is still
			// accepted.
			if (tm1sExeFile.getCanonicalPath().length() > 100) {
				logger.debug("path for tm1s.exe too long:" + tm1sExeFile.getAbsolutePath());
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		logger.debug("tm1 executables found:"+ tm1sExeFile.getAbsolutePath());

		if (isServiceMode) {
			// In service mode, tm1sd.exe must sit in the same bin folder that was chosen for
			// tm1s.exe, and it gets the same 100 character limit.
			String tm1sdExeFilePath = getTM1BinFolderName() + File.separator + "tm1sd.exe";
			File tm1sdExeFile = new File(tm1InstallRoot, tm1sdExeFilePath);
			if (!tm1sdExeFile.isFile()) {
				logger.debug("tm1sd.exe not found in:"+ tm1sdExeFile.getAbsolutePath());
				return false;
			}
			
			try {
				if (tm1sdExeFile.getCanonicalPath().length() > 100) {
					logger.debug("path for tm1sd.exe too long:" + tm1sdExeFile.getCanonicalPath());
					return false;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			logger.debug("tm1 executables found:"+ tm1sdExeFile.getAbsolutePath());

		}

		return true;
	}
	
    private String getTM1BinFolderName(){
    	// A bin folder set by the last validity check overrides the platform default from
    	// PMPServiceUtil.
    	if(CCLCheck.isValidString(_binName)){
    		return _binName;
    	}
    	return PMPServiceUtil.getBinFolderName();
    }

    
	/*
	 * TM1 SERVER RUNNING AS AN APPLICATION
	 */

    
    /**
     * Creates the underlying CfgFile and passes it to execute the tm1 server.
     * 
     * Synchronizes on wait for
     * Server to be up.
     * 
     */
	public RemoteTm1Server createRemoteTm1ServerAsApplication(RemoteTm1Server remoteTm1Server) throws IOException, InterruptedException { 
		return createRemoteTm1ServerAsApplication(remoteTm1Server, null);
	}

	/**
	 * Creates the underlying CfgFile and passes it to execute the tm1 server.
     * If a zip data source is given, its content is extracted into the server directory first.
     * 
	 * @param zipDataSource
	 * @return
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public RemoteTm1Server createRemoteTm1ServerAsApplication(RemoteTm1Server remoteTm1Server, URL zipDataSource) throws IOException, InterruptedException {
		return createRemoteTm1ServerAsApplication(remoteTm1Server, zipDataSource, TM1_SERVER_START_MAX_WAIT);
	}
	
	public RemoteTm1Server createRemoteTm1ServerAsApplication(RemoteTm1Server remoteTm1Server, URL zipDataSource, int delayInSeconds) throws IOException, InterruptedException {
		
		File serverDirectory = new File(remoteTm1Server.getInfo().getTm1CfgDirectory());
		serverDirectory.mkdirs();
		// Existing content is removed only when a zip will be extracted over it. Without a zip,
		// existing files are kept and only the cfg file is rewritten.
		if (serverDirectory.list().length>0 && zipDataSource!=null) {
			logger.info("Directory is not empty: " + serverDirectory.getCanonicalPath());
			// deleteDirectory throws an IOException if entries remain after all cycles, and that
			// aborts the server creation.
			deleteDirectory(serverDirectory);
		}

		if (zipDataSource != null) {
			ZipInputStream zipDataStream = new ZipInputStream(zipDataSource.openStream());
			try {
				Unzip(serverDirectory, zipDataStream);
			} finally {
				zipDataStream.close();
			}
		}

		// create properties file 
		new Tm1sCfgFile(remoteTm1Server).create();
		
        //execute in a new thread
		final String command = CommandFactory.getStartTm1ServerApplication(remoteTm1Server.getInfo());
		logger.info(command);
		final String startInFolder = tm1DirCommand;
		Runnable runnable = new Runnable() {
			public void run() {
				try {
					executeBelowNormal(startInFolder, command);
				} catch (Exception e) {
					e.printStackTrace();
			    }
			}
		};
		Thread commandThread = new Thread(runnable);
		// The start command runs on its own thread, and this method does not join it. Readiness is
		// decided only by polling the admin host. On timeout or a TM1Exception the method returns
		// null, and the started process may still be running.
		commandThread.start();

        API accessor = null;
		try {
			accessor = API.initialize(ModelManager.getTm1ApiLocation(), 90502000);
			boolean serverUp = isTm1ServerUp(remoteTm1Server, accessor, delayInSeconds);
			if (serverUp) {
				logger.info("Server is up now!");
				return remoteTm1Server;
			}
		} catch (TM1Exception e) {
			logger.error(e);
		} finally {
	        if (accessor != null) {
	        	accessor.dispose();
	        }
	    }
		return null;
	}

	/**
	 * Stops an existing tm1 server running as an application.
	 * 
	 * Synchronizes on wait for
	 * at least 4 seconds.
     * Max wait is 240 seconds.
	 * 
	 * @param tm1Server
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public boolean stopRemoteTm1ServerAsApplication(RemoteTm1Server remoteTm1Server)  throws IOException, InterruptedException {
        return stopRemoteTm1ServerAsApplication(remoteTm1Server, TM1_SERVER_STOP_MAX_WAIT);
	}

	public boolean isTm1ServerDown(RemoteTm1Server remoteTm1Server, int maxWaitInSeconds)
			throws IOException, InterruptedException, TM1Exception{
		
		// A wait of zero or less is rejected before any polling starts.
		if (maxWaitInSeconds <= 0){
			throw new IllegalArgumentException("The parameter maxWaitInSeconds has to be positive.");
		}
		
		_perfLogger.logStart("isTm1ServerDown");
		boolean bServerDown = false;
		// Each pass waits 2 seconds, so the pass count is half the requested seconds. For example,
		// 240 seconds gives 120 passes, about 240 seconds in total. An odd value rounds down, so 5
		// seconds gives 2 passes.
		int maxWait = maxWaitInSeconds/2; 
		int iwait = 0;
		while (iwait < maxWait) {
			// the server is considered down once its log is no longer modified
			bServerDown = !remoteTm1Server.isLogModified(); 
			// A quiet log is accepted as "down" only after at least TM1_SERVER_STOP_MIN_WAIT
			// passes, which is about 8 seconds. This keeps a server that has not yet written to
			// its log from counting as stopped. If maxWaitInSeconds is below 10, there are fewer
			// than 5 passes, so a down result can only come from the last check.
			if (bServerDown && iwait >= RemoteTm1ServerHandler.TM1_SERVER_STOP_MIN_WAIT) {
				break;
			}
			// wait 2000 msec before checking again
			synchronized (this) {
				logger.info(iwait + " synchronized wait ...");
				wait(2000);
				iwait++;
			}
		} 

		if (!bServerDown) {
			logger.error("Tm1 server is still up after " + maxWaitInSeconds +" seconds.");
		}
	    _perfLogger.logEnd("isTm1ServerDown");
		return bServerDown;
	}

	public boolean isTm1ServerUp(RemoteTm1Server remoteTm1Server, API accessor, int maxWaitInSeconds)
			throws IOException, InterruptedException, TM1Exception {
		
		// A wait of zero or less is rejected before any polling starts.
		if (maxWaitInSeconds <= 0){
			throw new IllegalArgumentException("The parameter maxWaitInSeconds has to be positive.");
		}
		
		_perfLogger.logStart("isTm1ServerUp");
		
		Tm1ServerInfo info = remoteTm1Server.getInfo();
		
		boolean bServerUp = false;
		int iwait = 0;

		// Poll until the server is listed on the admin host
		while (iwait < maxWaitInSeconds) {
			String[] servers = accessor.listServerNames(info.getAdminHost());
			bServerUp = false;
			for (String installedserver : servers) {
				// Server names are compared ignoring case.
				if (installedserver.equalsIgnoreCase(info.getServerName())) {
					bServerUp = true;
                    break;
				}
			}
	        if (bServerUp) {
				break;
			}
			// wait one second before checking again
			synchronized (this) {
				logger.info(iwait + " synchronized wait ...");
				wait(1000);
				iwait++;
			}
		}

		if (!bServerUp) {
			logger.error("Tm1 server is still down after " + maxWaitInSeconds +" seconds.");
		}

		_perfLogger.logEnd("isTm1ServerUp");
        return bServerUp;
	}

	
	/**
	 * Special implementation of API::initiateShutdown to ensure the server is properly down after a given amount of time
	 * 
	 * @param server
	 * @param delayInSeconds
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public boolean stopRemoteTm1ServerAsApplication(RemoteTm1Server remoteTm1Server, int delayInSeconds)  throws IOException, InterruptedException {
		_perfLogger.logStart("stopRemoteTm1ServerAsApplication");

		Tm1ServerInfo info = remoteTm1Server.getInfo();
		API accessor = null;
		Server server = null;
        boolean bDownSuccess = false;
		try {
			accessor = API.initialize(ModelManager.getTm1ApiLocation(), 90502000);
			server = accessor.logon(info.getAdminHost(), info.getServerName(), info.getAdminName(), info.getAdminPassword());
			server.initiateShutdown(true, 0);
			// Shutdown success is judged by the server log no longer changing, not by the admin
			// host list.
			boolean serverDown = isTm1ServerDown(remoteTm1Server, delayInSeconds);
			if (serverDown) {
				logger.info("Server is down now!");
				bDownSuccess = true;
			}
	
			if(!bDownSuccess){
				logger.error("Server cannot be brought down");
			}
		} catch (TM1Exception e) {
			logger.error(e);
		} finally {
			if (server != null) {
				server.dispose();
			}
			if(accessor != null){
				accessor.dispose();
			}
			_perfLogger.logEnd("stopRemoteTm1ServerAsApplication");
		}
		return bDownSuccess;
	}



	/**
	 * Starts the tm1 server as an application.
	 * 
	 * Synchronize on wait for
	 * server to be up.
	 * 
	 * @param tm1Server
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public void startRemoteTm1ServerAsApplication(RemoteTm1Server remoteTm1Server)  throws IOException, InterruptedException {
		startRemoteTm1ServerAsApplication(remoteTm1Server, TM1_SERVER_START_MAX_WAIT);
	}

	public void startRemoteTm1ServerAsApplication(RemoteTm1Server remoteTm1Server, int delayInSeconds)  throws IOException, InterruptedException {
        //execute in a new thread
		final String command = CommandFactory.getStartTm1ServerApplication(remoteTm1Server.getInfo());
		logger.info(command);
		_perfLogger.logStart("startRemoteTm1ServerAsApplication");
		final String startInFolder = tm1DirCommand;
		Runnable runnable = new Runnable() {
			public void run() {
				try {
					execute(startInFolder, new String[] {command});
				} catch (Exception e) {
					e.printStackTrace();
			    }
			}
		};
		Thread commandThread = new Thread(runnable);
		commandThread.start();
        API accessor = null;
		try {
			accessor = API.initialize(ModelManager.getTm1ApiLocation(), 90502000);
			boolean serverUp = isTm1ServerUp(remoteTm1Server, accessor, delayInSeconds);
			if (serverUp) {
				logger.info("Server is up now!");
			}
		} catch (TM1Exception e) {
			logger.error(e);
		} finally {
			if(accessor != null){
				accessor.dispose();
			}
			_perfLogger.logEnd("startRemoteTm1ServerAsApplication");
		}

	}

	//-----------------------------------------------------------------------------------------------------------------

	/*
	 * TM1 SERVER RUNNING AS A SERVICE
	 */
	
	/**
	 * Create and start the server as a service. Since the server takes a while to come online
	 * we must create a new thread and wait on the APIAccessor.
	 * 
	 * Synchronized wait
	 * for 500 seconds or server to be up
	 * 
	 * @param tm1Server
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public RemoteTm1Server createRemoteTm1ServerAsService(RemoteTm1Server remoteTm1Server, final String domainUser, final String domainPassword)  throws IOException, InterruptedException {
	    return createRemoteTm1ServerAsService(remoteTm1Server, domainUser, domainPassword, TM1_SERVER_START_MAX_WAIT);
	}

	/**
	 * Create and start the server as a service. Since the server takes a while to come online
	 * we must create a new thread and wait on the APIAccessor.
	 * 
	 * Synchronized wait
	 * for the given delay or server to be up
	 * 
	 * @param tm1Server
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public RemoteTm1Server createRemoteTm1ServerAsService(RemoteTm1Server remoteTm1Server, final String domainUser, final String domainPassword, int delayInSeconds)  throws IOException, InterruptedException {
	    _perfLogger.logStart("createRemoteTm1ServerAsService");
	    // create the CfgFile before starting the server
		new Tm1sCfgFile(remoteTm1Server).create();
        final String installCommand = CommandFactory.getInstallTm1ServerService(remoteTm1Server.getInfo(), domainUser, domainPassword);
        final String startCommand = CommandFactory.getStartTm1ServerService(remoteTm1Server.getInfo().getServiceName());
        final String setAuto = CommandFactory.getStartServiceAuto(remoteTm1Server.getInfo().getServiceName());
        final String startInFolder = tm1DirCommand;
		Runnable runnable = new Runnable() {
			public void run() {
				try {
					String[] result = execute(startInFolder, new String[] {installCommand});
	                // The auto-start setting and the start command run only if the install
	                // returned a result. Only the start command's result decides whether the
	                // failure is logged.
	                if (result != null) {
						result = execute(setAuto);
						result = execute(startCommand);
	                }
	                if (result == null){
						logger.error("createRemoteTm1ServerAsService failed");
	                }
				} catch (Exception e) {
					e.printStackTrace();
			    }
			}
		};
		Thread commandThread = new Thread(runnable);
		commandThread.start();

		API accessor = null;
		try {
			accessor = API.initialize(ModelManager.getTm1ApiLocation(), 90502000);
			boolean serverUp = isTm1ServerUp(remoteTm1Server, accessor, delayInSeconds);
			if (serverUp) {
				logger.info("Server is up now!");
				return remoteTm1Server;
			}
		} catch (TM1Exception e) {
			logger.error(e);
		} finally {
	        if(accessor != null){
	        	accessor.dispose();
	        }
	        _perfLogger.logEnd("createRemoteTm1ServerAsService");
		}

		return null;
	}

	/**
	 * Start the tm1 server as a service in a new thread then wait
	 * until the start command has finished.
	 * 
	 * @param tm1Server
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public void startRemoteTm1ServerAsService(RemoteTm1Server remoteTm1Server)  throws IOException, InterruptedException {
	    _perfLogger.logStart("startRemoteTm1ServerAsService");
        final String startCommand = CommandFactory.getStartTm1ServerService(remoteTm1Server.getInfo().getServiceName());
		Runnable runnable = new Runnable() {
			public void run() {
				try {
					String[] result = execute(startCommand);
					if (result == null) {
						logger.error("startRemoteTm1ServerAsService failed");
					}
				} catch (Exception e) {
					e.printStackTrace();
			    }
			}
		};
		Thread commandThread = new Thread(runnable);
		commandThread.start();
	    // The caller is blocked until the command thread finishes. There is no timeout, and the
	    // command's failure is only logged.
	    while (commandThread.isAlive()){
	    	logger.info("I am alive!");
	    	Thread.sleep(1000);
	    }

		_perfLogger.logEnd("startRemoteTm1ServerAsService");
	}

	public void stopRemoteTm1ServerAsService(RemoteTm1Server remoteTm1Server)  throws IOException, InterruptedException {
	    _perfLogger.logStart("stopRemoteTm1ServerAsService");
		final String startCommand = CommandFactory.getStopTm1ServerService(remoteTm1Server.getInfo().getServiceName());
		Runnable runnable = new Runnable() {
			public void run() {
				try {
					String[] result = execute(startCommand);
					if (result == null) {
						logger.error("stopRemoteTm1ServerAsService failed");
					}
				} catch (Exception e) {
					e.printStackTrace();
			    }
			}
		};
		Thread commandThread = new Thread(runnable);
	    commandThread.start();
	    while (commandThread.isAlive()){
	    	logger.info("I am alive!");
	    	Thread.sleep(1000);
	    }

		_perfLogger.logEnd("stopRemoteTm1ServerAsService");
	}
	
	public void removeRemoteTm1ServerService(RemoteTm1Server remoteTm1Server) throws IOException, InterruptedException {
	    _perfLogger.logStart("removeRemoteTm1ServerService");
        final String removeCommand = CommandFactory.getRemoveTm1ServerService(remoteTm1Server.getInfo());
        final String startInFolder = tm1DirCommand;
		Runnable runnable = new Runnable() {
			public void run() {
				try {
					String[] result = execute(startInFolder, new String[] {removeCommand});
					if (result == null) {
						logger.error("removeRemoteTm1ServerService failed");
					}
				} catch (Exception e) {
					e.printStackTrace();
			    }
			}
		};
		Thread commandThread = new Thread(runnable);
		commandThread.start();
	    while (commandThread.isAlive()){
	    	logger.info("I am alive!");
	    	Thread.sleep(1000);
	    }

		_perfLogger.logEnd("removeRemoteTm1ServerService");
	}


	//-----------------------------------------------------------------------------------------------------------------

	public static String[] executeBelowNormal(String workingDir, String command )
	throws IOException, InterruptedException {
		return executeWithPriority(workingDir, command, "belownormal");
	}
	
	/**
	 * Execute a command in a specific directory
	 * 
	 * @param command
	 * @return
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public static String[] executeLow(String workingDir, String command )
	throws IOException, InterruptedException {
		return executeWithPriority(workingDir, command, "low");
	}

	
	/**
	 * Execute a command in a specific directory
	 * 
	 * @param command
	 * @return
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public static String[] executeWithPriority(String workingDir, String command, String priority )
	throws IOException, InterruptedException {
		Runtime runtime = Runtime.getRuntime();
		int exitCode = 0;
		List<String> lineList = new ArrayList<String>();
		File workDir = new File(workingDir);
		
		// Start the command with the given priority; the empty title keeps "start" from taking the
		// quoted program path below as the window title.
		String cmd = "cmd /C start \"\" /B /" + priority;
		// The program is prefixed with the canonical working directory, quoted so that a path with
		// spaces stays whole, and passed to "start /B". With /B, no new console window is opened.
		// The priority becomes a switch, so "belownormal" gives "/belownormal".
		String[] cmdParts = command.trim().split("\\s+", 2);
		String newCommand = cmd + " \"" + workDir.getCanonicalPath() +File.separator + cmdParts[0] + "\"" + (cmdParts.length > 1 ? " " + cmdParts[1] : "");
		Process process = runtime.exec(newCommand, null, workDir);
		BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		String line = null;
		// All of stdout is read before waitFor, so the child cannot block on a full output pipe.
		// Stderr is not read.
		while ((line = reader.readLine()) != null) {
			lineList.add(line);
		}
		exitCode = process.waitFor();
		logger.info("execute: Exit Code=" + exitCode);
		if (logger.isDebugEnabled()) {
			for (String str : lineList){
				logger.debug(str);
			}
		}
		reader.close();
		process.destroy();
			
		if(exitCode == 0){
			return lineList.toArray(new String[] {});
		} else{
			for (String str : lineList){
				logger.error(str);
			}
			return null;
		}
	}

	/**
	 * Execute a command in a specific directory
	 * 
	 * @param command
	 * @return
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public static String[] execute(String workingDir, String[] commands )
	throws IOException, InterruptedException {
		Runtime runtime = Runtime.getRuntime();
		int exitCode = 0;
		List<String> lineList = new ArrayList<String>();
		File workDir = new File(workingDir);
        String line = null;
		// Output lines from all commands are collected in one list. Only the exit code of the last
		// command decides whether that list or null is returned.
		for (String command : commands) {
			// Each command is resolved against the canonical working directory, so commands must
			// be given relative to it.
			String[] cmdArray = command.trim().split("\\s+");
			String canonicalWorkDir = workDir.getCanonicalPath();
			cmdArray[0] = canonicalWorkDir + File.separator + cmdArray[0];
			command = canonicalWorkDir + File.separator + command;
			if (logger.isDebugEnabled()) {
				logger.debug("RemoteTm1ServerHandler.execute: command=" + command);
				logger.debug("RemoteTm1ServerHandler.execute: workDir=" + workDir);
			}
			Process process = runtime.exec(cmdArray, null, workDir);
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			while ((line = reader.readLine()) != null) {
				lineList.add(line);
			}
			exitCode = process.waitFor();
			logger.info("execute: Exit Code=" + exitCode);
			if (logger.isDebugEnabled()) {
				for (String str : lineList){
					logger.debug(str);
				}
			}
			reader.close();
			process.destroy();
		}
			
		if(exitCode == 0){
			return lineList.toArray(new String[] {});
		} else {
			for (String str : lineList){
				logger.error(str);
			}
			return null;
		}
	}

	
	// ===================================================================================================
	// Command Executor
	// ===================================================================================================
	public static String[] executeBelowNormal(String command)  throws IOException, InterruptedException {
		return executeWithPriority(command, "belownormal");
	}

    public static String[] executeWithPriority(String command, String priority)  throws IOException, InterruptedException {
		// Start the command with the given priority
		String cmd = "cmd /C start /B /" + priority;
		String newCommand = cmd + " " + command;
		return execute(newCommand);
    }

    public static String[] execute(String command)
	throws IOException, InterruptedException {
		Runtime runtime = Runtime.getRuntime();
		// The command string runs as given, with no working directory set.
		Process process = runtime.exec(command);
		BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		List<String> lineList = new ArrayList<String>();
		String line = null;
		while ((line = reader.readLine()) != null) {
			lineList.add(line);
		}
		int exitCode = process.waitFor();
		logger.info("execute: Exit Code=" + exitCode);
		reader.close();
		process.destroy();
		if(exitCode == 0){
			return lineList.toArray(new String[] {});
		}else{
			for (String str : lineList){
				logger.error(str);
			}
			return null;
		}
	}
	

    
    public static void Unzip(File directory, ZipInputStream zipStream) throws IOException{
    	byte[] buffer = new byte[4096];
        ZipEntry entry;
        while((entry = zipStream.getNextEntry()) != null){
        	String name = entry.getName();
            File file = new File(directory, name);
            String directoryPath = directory.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // The canonical path of each entry must be the target directory itself or lie below
            // it. An entry such as "../x" resolves outside the directory and aborts the whole
            // extraction with an IOException. Files extracted before that entry stay on disk.
            if (!filePath.equals(directoryPath) && !filePath.startsWith(directoryPath + File.separator)) {
                throw new IOException("Zip entry is outside of the target directory: " + name);
            }
        	file.getParentFile().mkdirs();
            if(!entry.isDirectory()){
				FileOutputStream out = new FileOutputStream(file.getPath());
				int size = 0; 
				while((size = zipStream.read(buffer)) > 0){
					out.write(buffer, 0, size);
				}
				// Each entry's file is closed before the next entry is read, because all entries
				// share one stream and one 4096 byte buffer.
				out.close();
            }
        }
    }

	// ===================================================================================================
	// Directory Deletion
	// ===================================================================================================
    
    public static boolean deleteDirectory(File directory) throws IOException{
    	return deleteDirectory(directory, DIRECTORY_DELETE_MAX_WAIT);
    }
    
    /**
     * recursively delete the directory and all of its files as long as there is a file that remains
     * operating system is lazy to cleanup sometimes..
     * 
     * @param directory
     * @return
     * @throws IOException 
     */
	public static boolean deleteDirectory(File directory, int cycleCount) throws IOException {
	
		if (directory.exists()) {
	        // The loop makes at most cycleCount passes, sleeping 250 ms before every pass after
	        // the first. It stops early once the directory is gone or empty. With the default of
	        // 60 cycles, that is up to about 15 seconds of sleeping.
	        for (int i = 0; i < cycleCount && directoryExists(directory) ; i++) {
	        	// if failed but still exist
	        	// wait for the OS to cleanup and retry
	        	if(i>0){
	        		try {
						logger.info((i + 1) +"......");
						Thread.sleep(250);
					} catch (InterruptedException e) {
						logger.error(e);
					}
	        	}
		        delete(new File(directory.getAbsolutePath()));
	        }

        	// in case the directory is empty, we must delete it specifically
        	directory.delete();
		}

		// Only a directory that still holds entries counts as a failure. An empty directory left
		// behind does not throw.
		if (directoryExists(directory)) {
			String message = "Can not delete directory: " + directory.getName()+" in " + cycleCount +" cycles.";
	        logger.error(message);
	        throw new IOException(message);
		}

		return true;
	}

	/**
	 * Check if a directory exists and is not empty.
	 * 
	 * @param directory
	 * @return
	 */
	private static boolean directoryExists(File directory){
		if (directory.exists()) {
    		File[] listFiles = directory.listFiles();
    		if (listFiles != null) {
                if (listFiles.length > 0) {
        			return true;
                }
    		}
		}
		return false;
	}

	
	/**
	 * Delete a file only or directory recursively
	 * 
	 * @param file
	 * @return
	 */
    public static boolean delete(File file){
        boolean deleteSuccess = false;

        if (file.isDirectory()) {
            for (File childFile : file.listFiles()) {
                if (childFile.isDirectory()) {
                    try {
						// Subdirectories go through deleteDirectory with the default number of
						// cycles, so nested folders get their own retry and sleep cycles. Any
						// IOException from them is only printed.
						deleteDirectory(childFile);
					} catch (IOException e) {
						e.printStackTrace();
					}
                } else {
                    delete(childFile);
                }
            }
        	// Leftover children are only logged. For a directory, this method always returns true.
        	for (File f : file.listFiles()) {
                logger.error("Can not delete "+file.getName()+":" + f.getAbsolutePath());
        	}
            deleteSuccess = true;
        } else {
        	if (file.exists()) {
		        // try to delete the file
		        deleteSuccess = file.delete();
	        	if (!deleteSuccess) {
	                logger.error("Can not delete: " + file.getAbsolutePath());
	        	}
        	} else {
		        deleteSuccess = true;
        	}
        }

        return deleteSuccess;
    }

    //-----------------------------------------------------------------------------------------------------------------

	public void setAdminUser(String serverName, String user, String pwd) throws TM1Exception {
		API accessor = null;
		Server server = null;
		try {
			accessor = API.initialize(ModelManager.getTm1ApiLocation(), 90502000);
			
			boolean bServerUP = false;
			// The loop checks up to 60 times, one second apart. The logon below is attempted even
			// if the server never appeared in the list.
			for (int iwait = 0; iwait < 60 && !bServerUP; iwait++) {
				String[] servers = accessor.listServerNames("localhost");
				for (String installedserver : servers) {
					if (installedserver.equalsIgnoreCase(serverName)) {
						bServerUP = true;
                        break;
					}
				}
		        if (!bServerUP){
		    		synchronized (this) {
						wait(1000);
		        	}
				}
			}
			
			// The logon uses admin with an empty password. This requires the server to still have
			// no admin password.
			server = accessor.logon("localhost", serverName, "admin", "");
			// A user other than admin is created here. The admin password is changed to pwd only
			// in that case. When user is admin, the assignment further below sets its password.
			if (!"admin".equalsIgnoreCase(user)) {
				server.createUser(user);
				if (!"".equals(pwd)){ // setting admin password
					server.assignPassword("admin", pwd);
				}
			}
			// The group assignment also runs when user is admin.
			server.assignUserToGroup(user, "ADMIN");
			if (!"".equals(pwd)){
				server.assignPassword(user, pwd);
			}
		} catch (InterruptedException e) {
			return;
		} finally {
	        if (server != null){
	        	server.dispose(true);
	        }
	        if (accessor != null) {
	        	accessor.dispose();
	        }
		}

	}


	
	/**
	 * A failed stop is only logged. The cfg file is rewritten and a start is attempted anyway.
	 */
	public void reconfigureServer(RemoteTm1Server remoteTm1Server) throws IOException {
		try {
			if(isService){
				stopRemoteTm1ServerAsService(remoteTm1Server);
			}else{
				stopRemoteTm1ServerAsApplication(remoteTm1Server);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		new Tm1sCfgFile(remoteTm1Server).create();
		
		try {
			if(isService){
				startRemoteTm1ServerAsService(remoteTm1Server);
			}else{
				startRemoteTm1ServerAsApplication(remoteTm1Server);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}



	/**
	 * Opens the model of a new server, then installs and runs the server initialization process on that connection.
	 * Both steps are retried up to 10 times.
	 * 
	 * @param remoteTm1Server
	 * @throws combination of exceptions
	 */
	public void runInitProcess(RemoteTm1Server remoteTm1Server) throws Exception {

		// build the security identity
		String strSecurityIdentity = new StringBuilder()
			.append(SecurityMode.BASIC.name())
			.append(":")
			.append("admin")
			.append(":")
			.append("")
			.toString();
		
		ModelManager modelManager = PlanningFactory.getModelManager();		
		IApplication tm1Application = null;
		try {
			Exception lastException = null;
			// First make sure can load model
			for (int i = 0; i < 10; i++) {
				try {
					tm1Application = modelManager.openModel(strSecurityIdentity, remoteTm1Server.getInfo().getServerName(), null);
					break;
				} catch(Exception e) {
					logger.info(e.getMessage());
					logger.info("Sleep one more second.");
					Thread.sleep(1000);
					if (i == 9) {
						lastException = e; // get exception for last cycle
					}
				}
			}
			if (tm1Application != null) {
				logger.info("Sleep five seconds before installing TI process.");
				Thread.sleep(5000);
				// Installing and running the init process are retried together, up to 10 times. A
				// failure of either step repeats both.
				for (int j = 0; j < 10; j++) {
					try {
						if (fpmSession != null) {
							PmtaProcessUtil.installTIProcess(tm1Application, fpmSession.getServletContext(), PlanningProcess.INIT_NEW_SERVER);
						} else {
							PmtaProcessUtil.installTIProcess(tm1Application, null, PlanningProcess.INIT_NEW_SERVER);
						}
						// The admin password is the only parameter passed to the init process.
						PmtaProcessUtil.executeTiProcess(tm1Application, PlanningProcess.INIT_NEW_SERVER.getProcessName(), new String[]{remoteTm1Server.getInfo().getAdminPassword()});
						break;
					} catch(Exception e) {
						logger.info(e.getClass().getName()+": "+e.getMessage());
						logger.info("Sleep one more second.");
						Thread.sleep(1000);
						if (j == 9) {
							lastException = e; // get exception for last cycle
						}
					}
				}
			}
			// lastException is set only when all 10 tries of a stage failed. If the model never
			// opened, the install stage is skipped and the open failure is thrown.
			if (lastException != null) {
				throw lastException;
			}
		} finally {
			if(tm1Application!=null){
				tm1Application.dispose();
			}
		}
	}

}
