package com.ibm.norbevia.pmpsvc.cognosdesktop;

import com.norbevia.ccf.core.perf.CCFPerformanceLoggerFactory;
import com.norbevia.ccf.core.perf.ICCFPerformanceLogger;
import com.norbevia.pmta.api.modelmanagement.ModelManager;
import com.norbevia.pmta.api.modelmanagement.PlanningFactory;
import com.ibm.norbevia.fpmsvc.bean.StatusBean;
import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.fpmsvc.exception.FPMSVCException;
import com.ibm.norbevia.fpmsvc.handler.RemoteTm1ServerHandler;
import com.ibm.norbevia.fpmsvc.session.AdminLevel;
import com.ibm.norbevia.fpmsvc.session.FPMSession;
import com.ibm.norbevia.fpmsvc.util.SystemUtils;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;
import com.ibm.norbevia.validation.IProblem;
import com.ibm.norbevia.validation.Problem;
import com.ibm.norbevia.validation.Status;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

public class NorbeviaInsightPublishConfig
{

	private static Logger logger = Logger.getLogger(NorbeviaInsightPublishConfig.class);
	/**
	 * Shared by every instance; the setters below change these limits for all later checks.
	 */
	private static ICCFPerformanceLogger _perfLogger = CCFPerformanceLoggerFactory.getInstance().getPerformanceLogger(NorbeviaInsightPublishConfig.class.toString());
	/**
	 * Compared against getAvailableMemory(), which reports megabytes; zero or less turns the
	 * memory check off.
	 */
	private static long _lRequiredMemory = 500;
	/**
	 * Compared against getAvailableDiskSpace(), which reports megabytes; zero or less turns the
	 * disk check off.
	 */
	private static long _lRequiredDiskSpace = 5000;
	/**
	 * Publishing is refused once the registered server count reaches this value, not only when it
	 * exceeds it.
	 */
	private static long _lMaximumNumberOfTM1Servers = 10;
	/**
	 * 100 * 1024 * 1024 = 104857600 bytes; computed in int arithmetic, which fits, then widened to
	 * long.
	 */
	private static long _lMaxCDDStreamSize = 100*1024*1024; 

	/**
	 * Runs the publish checks and folds every problem found into one computed status using
	 * localized ok, error and warning texts.
	 */
	public StatusBean publishIsAvailable(FPMSession fpmSession)
	{
		_perfLogger.logStart("publishIsAvailable");
		List<IProblem> problems = new ArrayList<IProblem>();
		
		// Messages fall back to US English when there is no session.
		Locale userLocal = Locale.US;

		if (fpmSession != null)
		{
			userLocal = fpmSession.getProductLocale();
		}
		
		// The admin check runs first and returns early so that no other check, and no server
		// lookup, runs for a caller without full admin rights.
		checkAdmin(fpmSession, problems);
		if (problems.size() > 0)
		{
			// This early return skips logEnd, so the performance log gets a start with no matching
			// end.
			return new StatusBean(Status.createComputedStatus(getOkMsg(userLocal), getErrorMsg(userLocal), getWarningMsg(userLocal), problems));
		}
		// The remaining checks all run even after one fails, so the status lists every problem at
		// once.
		checkDisabled(userLocal, problems);
		checkForExecutables(userLocal, problems);
		checkForMemory(problems, userLocal);
		checkForDiskSpace(problems, userLocal);
		checkNumberOfServers(problems, userLocal);
		StatusBean status = new StatusBean(Status.createComputedStatus(getOkMsg(userLocal), getErrorMsg(userLocal), getWarningMsg(userLocal), problems));
		_perfLogger.logEnd("publishIsAvailable");

		return status;
	}

	/**
	 * Ensure that the maximum number of allowed servers has not been exceeded.
	 * 
	 * @param problems List of IProblem objects - status messages
	 * @param userLocal Locale of user
	 */
	protected void checkNumberOfServers(List<IProblem> problems, Locale userLocal)
	{
		try
		{
			long lNumberOfServers = getNumberOfTM1Servers();
			// With the default of 10, a tenth registered server already blocks publishing.
			if (lNumberOfServers >= _lMaximumNumberOfTM1Servers)
			{
				String message = getPublishMessage(userLocal, "ui.pub.toomanytm1servers");
				problems.add(new Problem(message));
			}
		}
		catch (Exception e)
		{
			logger.error(e.getMessage());
			String message = getPublishMessage(userLocal, "ui.pub.gettm1serversexec");
			problems.add(new Problem(IProblem.Type.ERROR, message));
		}
	}


	/**
	 * Get the number of TM1 servers registered.
	 * 
	 * @return Number of TM1 servers
	 * 
	 * @throws Exception
	 */
	protected long getNumberOfTM1Servers() throws Exception
	{
		ModelManager modelMgr = null;
		try {
			// The local host name is unqualified, but ModelManager requires a qualified host URL.
			// Create a qualified host with port and portal name.
			String adminHost = FPMConfig.getLocalHostName();
			String strQualifiedAdminHost = FPMConfig.getQualifiedHostName(adminHost, true);
			modelMgr = PlanningFactory.getModelManager(strQualifiedAdminHost);

			List<String> lAdminServers = null;

			// use ModelMgr API to get list of managed servers

			lAdminServers = modelMgr.getServerNames();

			return lAdminServers.size();
			
		} catch (Throwable e) {
			throw e;
		} 
	}


	/**
	 * Ensure that there is sufficient disk space to be able to download the cube.
	 *  
	 * @param problems List of IProblem objects - status messages
	 * @param userLocal Locale of user
	 */
	protected void checkForDiskSpace(List<IProblem> problems, Locale userLocal)
	{
		try
		{
			if (_lRequiredDiskSpace > 0)
			{
				long lAvailableMemory = getAvailableDiskSpace();
				// Both values are in megabytes; the default needs 5000 free.
				if (lAvailableMemory < _lRequiredDiskSpace)
				{
					String message = getPublishMessage(userLocal, "ui.pub.insufficientdiskspace"); 
					problems.add(new Problem(message));
				}
			}
		}
		catch (Exception e)
		{
			logger.error(e.getMessage());
			String message = getPublishMessage(userLocal, "ui.pub.diskcheckexec");
			problems.add(new Problem(IProblem.Type.WARNING, message));
		}
		
	}


	/**
	 * Check how much disk space is available on the server machine 
	 * in the "data" directory.
	 * 
	 * @return  Mb size of available disk space 
	 * @throws IOException
	 */
	protected long getAvailableDiskSpace() throws IOException
	{
		File dataPath = new File(FPMConfig.getDesktopTM1DataPath());
		
		// create SystemUtils to check available disk space
		SystemUtils sysUtils  = new SystemUtils();
		
		return sysUtils.getAvailableDiskMegaBytes(dataPath.getAbsolutePath());

	}

	/**
	 * Check that server has enough memory to support another instance.
	 * 
	 * @param problems List of IProblem objects - status messages
	 * @param userLocal Locale of user
	 */
	protected void checkForMemory(List<IProblem> problems, Locale userLocal)
	{
		try
		{
			if (_lRequiredMemory > 0)
			{
				long lAvailableMemory = getAvailableMemory();
				if (lAvailableMemory < _lRequiredMemory)
				{
					String message = getPublishMessage(userLocal, "ui.pub.insufficientmemory");
					problems.add(new Problem(message));
				}
			}
		}
		catch (Exception e)
		{
			logger.error(e.getMessage());
			String message = getPublishMessage(userLocal, "ui.pub.memorycheckexec");
			problems.add(new Problem(IProblem.Type.WARNING, message));
		}
	}

	/**
	 * Get the amount of available memory, in Mb.
	 * 
	 * @return Mb size of available memory
	 * @throws Exception
	 */
	protected long getAvailableMemory() throws Exception
	{
		// create SystemUtils to check available memory
		SystemUtils sysUtils  = new SystemUtils();
		
		return sysUtils.getAvailableMemoryMegaBytes();

	}

	private void checkDisabled(Locale userLocal, List<IProblem> problems)
	{
		if (!FPMConfig.isDesktopPublishEnabled())
		{
			String message = getPublishMessage(userLocal, "ui.pub.disabled");
			problems.add(new Problem(message));

		}
	}

	protected void checkForExecutables(Locale userLocal,List<IProblem> problems)
	{
		try
		{
			doCheckForExecutables();
		}
		catch (IllegalArgumentException e)
		{
			logger.error(e.getMessage());
			String message = getPublishMessage(userLocal, "ui.pub.no_executables");
			problems.add(new Problem(message));
		}
	}

	/**
	 * Building the handler is the check itself; its constructor signals missing executables with
	 * IllegalArgumentException.
	 */
	protected void doCheckForExecutables() throws IllegalArgumentException {
		@SuppressWarnings("unused") RemoteTm1ServerHandler remoteHandler = new RemoteTm1ServerHandler((String)null, NorbeviaDesktopDeployer._dbgInstallTM1AsService);
	}

	private String getOkMsg(Locale userLocal)
	{
		String msg = "ui.pub.validation.ok";
		return getPublishMessage(userLocal, msg);
	}

	private String getPublishMessage(Locale userLocal, String msg)
	{
		return FPMConfig.getResourceManager().getResourceForLocale(userLocal).get(msg);
	}

	private String getWarningMsg(Locale userLocal)
	{
		String msg = "ui.pub.validation.warning";
		return getPublishMessage(userLocal, msg);
	}

	private String getErrorMsg(Locale userLocal)
	{
		String msg = "ui.pub.validation.error";
		return getPublishMessage(userLocal, msg);
	}

	private void checkAdmin(FPMSession fpmSession, List<IProblem> problems)
	{
		// A null session is treated the same as a user without full admin rights.
		if (fpmSession == null || !fpmSession.isAdmin(false, AdminLevel.FULL))
		{
			// The message comes from a permission exception that is built only for its localized
			// text and never thrown.
			String message = new FPMSVCException(PlanningServiceExceptionCode.NO_PERMISSION, (fpmSession == null ? Locale.US : fpmSession.getProductLocale())).getMessage();
			problems.add(new Problem(message));

		}
	}
	
	public static void setRequiredMemory(long lRequiredMemory)
	{
		_lRequiredMemory = lRequiredMemory;
	}

	public static void setRequiredDiskSpace(long lRequiredDiskSpace)
	{
		_lRequiredDiskSpace = lRequiredDiskSpace;
	}

	public static void setMaximumNumberOfTM1Servers(long lMaximumNumberOfTM1Servers)
	{
		_lMaximumNumberOfTM1Servers = lMaximumNumberOfTM1Servers;
	}

	public static void setMaxCDDSize(long _lMaxCDDStreamSize)
	{
		NorbeviaInsightPublishConfig._lMaxCDDStreamSize = _lMaxCDDStreamSize;
	}

	public static long getMaxCDDSize()
	{
		return _lMaxCDDStreamSize;
	}

}
