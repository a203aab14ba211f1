package com.ibm.norbevia.pmpsvc;

import com.norbevia.ccf.core.perf.CCFPerformanceLoggerFactory;
import com.norbevia.ccf.core.perf.ICCFPerformanceLogger;
import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.ccl4j.message.CCLMsgParam;
import com.norbevia.ccl4j.resource.CCLResource;
import com.norbevia.planning.application.api.IApplication;
import com.norbevia.pmta.api.modelmanagement.ModelManager;
import com.norbevia.pmta.api.modelmanagement.PlanningFactory;
import com.ibm.norbevia.application.definition.AppDefinition;
import com.ibm.norbevia.fpmsvc.bean.ProblemBean;
import com.ibm.norbevia.fpmsvc.bean.ProblemBeanExtended;
import com.ibm.norbevia.fpmsvc.bean.StatusBean;
import com.ibm.norbevia.fpmsvc.bean.StatusBeanExtended;
import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.fpmsvc.exception.FPMSVCException;
import com.ibm.norbevia.fpmsvc.session.AdminLevel;
import com.ibm.norbevia.pmpsvc.cognosdesktop.NorbeviaDesktopDeployer;
import com.ibm.norbevia.pmpsvc.handler.ApplicationAttachHandler;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;
import com.ibm.norbevia.pmpsvc.session.PMPSVCSession;
import com.ibm.norbevia.validation.IProblem;
import com.ibm.norbevia.validation.Status;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class PMPService{

	static private Logger _logger = Logger.getLogger(PMPService.class);
	static private ICCFPerformanceLogger _perfLogger = CCFPerformanceLoggerFactory.getInstance().getPerformanceLogger(PMPService.class.toString());

	
	private static Map<String, Boolean> _lApplicationActive = new HashMap<String, Boolean>();
	
	public StatusBean validateServerUpdates (String[] addedServers,
											String[] removedServers)	throws Throwable 
	{
		setLoggerNDC("validateServerUpdates");
		ArrayList<ProblemBeanExtended> warnings = new ArrayList<ProblemBeanExtended>();
		PMPSVCSession pmpsvcSession = getSession(true);
		String addErrorCode = "";
	
		CCLResource res = FPMConfig.getResourceManager().getResourceForLocale((pmpsvcSession!=null)?pmpsvcSession.getProductLocale():FPMConfig.getServiceLocale());

		String statusMsg = "";
		try
		{
			startLongRequest(pmpsvcSession);

			List<String> existingServers = FPMConfig.getServers();
	        // The admin check applies only once servers are configured, so the very first server
	        // can be validated by any session user.
	        if(existingServers.size() > 0 && !pmpsvcSession.isAdmin(false))
	        {
				if(_logger.isInfoEnabled())
				{
					_logger.info("validateServerUpdates called by non admin - " + pmpsvcSession.getUserName());
				}
	            throw new FPMSVCException(PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession.getProductLocale());
	        }

		    // Validation runs under the session's application lock so it does not overlap other
		    // server or application operations on the same session.
		    synchronized(pmpsvcSession.getApplicationSyncObject() )
		    {
				TMServerConfigurationValidator cfgValidator = new TMServerConfigurationValidator(res, pmpsvcSession);

				for (String strServer : addedServers)
				{
					Status status = cfgValidator.validate(strServer);

					for (IProblem cfgProblem : status.getProblems())
					{
						warnings.add(new ProblemBeanExtended(cfgProblem));
					}
					// Only the first failing check across all added servers is kept, because each
					// test runs only while the code is still empty; the order running, logon,
					// administrator decides which code wins for a single server.
					if (CCLCheck.isBadString(addErrorCode) && !cfgValidator.isServerRunning())
                	{
                		addErrorCode = "added not running";
                	}

					if (CCLCheck.isBadString(addErrorCode) && !cfgValidator.getCanLogon())
                	{
                		addErrorCode = "added no logon";
                	}


					if (CCLCheck.isBadString(addErrorCode) && !cfgValidator.isAdministrator())
                	{
                		addErrorCode = "added not administrator";
                	}

				}
			
				for (String strServer : removedServers)
				{
					try
					{
						validateServerRemoval(strServer, pmpsvcSession, res, warnings);
					} 
					catch (final Exception ex)
					{
						// The server-not-found case is recognised by searching the exception text,
						// so a change to that wording moves the failure into the error-logging
						// branch; both branches report the same NO_SERVER code and add an ERROR
						// problem rather than aborting the loop.
						final int iPos = ex.toString().indexOf("ServerNotFound");
						final FPMSVCException newEx;
						if(iPos != -1)
						{
							if(_logger.isInfoEnabled())
							{
								_logger.info("Could not find server: " + strServer);
							}
							newEx = new FPMSVCException(PlanningServiceExceptionCode.NO_SERVER, pmpsvcSession.getProductLocale());
							
						}
						else
						{
							_logger.error("An exception occurred while opening TM1 server: " + strServer, ex);
							newEx = new FPMSVCException(PlanningServiceExceptionCode.NO_SERVER, pmpsvcSession.getProductLocale(), ex);
						}
					
						ProblemBeanExtended problem = new ProblemBeanExtended("", "ERROR", res.get("pmpsvc.error.SERVER_REMOVE_CANNOT_VALIDATE_LOGON", new CCLMsgParam("server", strServer)), newEx.getLocalizedMessage());
						warnings.add(problem);
					}
					catch (Throwable e)
                	{
                		throw e;
                	}
				}
			}
		}
		catch(Exception ex)
		{
			_logger.error("validateServerUpdates exception", ex);
			throw new FPMSVCException(PlanningServiceExceptionCode.EXCEPTION, pmpsvcSession.getProductLocale(), ex);
		}
		catch(Throwable ex)
		{
			_logger.error("validateServerUpdates throwable", ex);
			throw ex;
		}
		finally
		{
			stopLongRequest(pmpsvcSession);
			resetLoggerNDC();
		}
		
		StatusBean status = new StatusBean(Status.createOk(statusMsg));
		// The overall code becomes ERROR if any single problem is an error, otherwise WARNING; the
		// message picks the "new server" text whenever any server was added, even if the problems
		// came from removals.
		if (warnings.size() > 0)
		{
			boolean bError = false;
			Iterator warningIterator = warnings.iterator();
			while(warningIterator.hasNext())
			{
				ProblemBean warning = (ProblemBeanExtended)warningIterator.next();
				if("ERROR".equals(warning.getType()))
				{
					bError = true;
					break;
				}
			}		
			
			if(bError)
			{	
				status.setCode("ERROR");
				if(addedServers.length > 0)
				{
					status.setMessage(res.get("pmpsvc.error.NEW_SERVER_ERROR"));
				}
				else 
				{
					status.setMessage(res.get("pmpsvc.error.REMOVE_SERVER_ERROR"));
				}
			}
			else
			{
				status.setCode("WARNING");
				
				if(addedServers.length > 0)
				{
					status.setMessage(res.get("pmpsvc.error.NEW_SERVER_WARNING"));
				}
				else
				{
					status.setMessage(res.get("pmpsvc.error.REMOVE_SERVER_WARNING"));
				}
			}
			
			status.setProblems(warnings.toArray(new ProblemBean[0]));
		}
		// The add error code is set even when the status is OK, and stays an empty string when no
		// added server failed a check.
		status.setErrorcode(addErrorCode);
		return status;
	}

	private void validateServerRemoval( String strServer,
										PMPSVCSession pmpsvcSession,
										CCLResource res,
										ArrayList<ProblemBeanExtended> warnings) throws Throwable
	{
		_perfLogger.logStart("validateServerRemoval");
		// Uses lastIndexOf so a server name that itself contains colons keeps them; only the
		// trailing segment is taken as the disabled flag.
		final int iDisabledIdx = strServer.lastIndexOf(":");
		// The removal entry is expected as "name:flag", with the flag after the last colon. A
		// value like "srv:true" yields name "srv" and disabled true; with no colon, lastIndexOf
		// gives -1, so the whole string is parsed as the flag (almost always false) and
		// substring(0, -1) throws.
		final boolean bDisabled = Boolean.parseBoolean(strServer.substring(iDisabledIdx+1));
		strServer = strServer.substring(0, iDisabledIdx);
		// A server already marked disabled is only warned about and skips every application check,
		// so nothing is opened on it.
		if(bDisabled)
		{
			ProblemBeanExtended problem = new ProblemBeanExtended("", "WARNING", res.get("pmpsvc.error.SERVER_REMOVE_DISABLED", new CCLMsgParam("server", strServer)), strServer);
			warnings.add(problem);
			return;
		}
		
		List<AppDefinition> deployedApps = PMPServiceUtil.getDeployedApplicationModels(pmpsvcSession, strServer);
		if(deployedApps.size() > 0)
		{
			final ModelManager modelManager = PlanningFactory.getModelManager();
			IApplication newApp = null;
			try
			{	
				
					// The model is opened once per server and reused for every deployed
					// application, so the administer check reflects the caller's rights on that
					// one workspace.
					newApp = modelManager.openModel(pmpsvcSession.getCredentials(), strServer, null, (pmpsvcSession != null) ? pmpsvcSession.getProductLocale() : FPMConfig.getServiceLocale());
					
					for(AppDefinition appDef : deployedApps)
					{
						// An application counts as active only when the map holds Boolean.TRUE for
						// its id; a missing id or FALSE falls through to the administer check. The
						// active error is also suppressed when the configuration already lists the
						// server as disabled.
						if(Boolean.TRUE.equals(_lApplicationActive.get(appDef.getId()))&& !FPMConfig.isServerDisabled(strServer))
						{
							ProblemBeanExtended problem = new ProblemBeanExtended("", "ERROR", res.get("pmpsvc.error.SERVER_REMOVE_REMOVEAPP_ACTIVE", new CCLMsgParam("server", strServer), new CCLMsgParam("app", appDef.getApplicationName().getStringForLocale(pmpsvcSession.getProductLocale()))), strServer);
							warnings.add(problem);
						}
						else if( !newApp.getWorkspace().getModelSecurity().canAdminister( ) )
						{
							ProblemBeanExtended problem = new ProblemBeanExtended("", "ERROR", res.get("pmpsvc.error.SERVER_REMOVE_REMOVEAPP_NOTADMIN", new CCLMsgParam("server", strServer), new CCLMsgParam("app", appDef.getApplicationName().getStringForLocale(pmpsvcSession.getProductLocale()))), strServer);
							warnings.add(problem);
						}
						else 	
						{
							ProblemBeanExtended problem = new ProblemBeanExtended("", "WARNING", res.get("pmpsvc.error.SERVER_REMOVE_REMOVEAPP_INACTIVE", new CCLMsgParam("server", strServer), new CCLMsgParam("app", appDef.getApplicationName().getStringForLocale(pmpsvcSession.getProductLocale()))), strServer);
							warnings.add(problem);
						}
				
					}
			
			}
			catch (Exception e)
			{
		
				boolean bServerExists = PMPServiceUtil.getIsTM1ServerOnline(strServer, modelManager);
				if(bServerExists)
				{
					ProblemBeanExtended problem = new ProblemBeanExtended("", "ERROR", res.get("pmpsvc.error.SERVER_REMOVE_CANNOT_VALIDATE_LOGON", new CCLMsgParam("server", strServer)), strServer);
					warnings.add(problem);
				}
				else
				{
					ProblemBeanExtended problem = new ProblemBeanExtended("", "WARNING", res.get("pmpsvc.error.SERVER_REMOVE_SERVERDOESNOT_EXIST", new CCLMsgParam("server", strServer)), strServer);
					warnings.add(problem); 
				}
			}
			finally
			{
				// The opened model is disposed on every path, including when the loop itself
				// throws after a successful open.
				if (newApp != null)
				{
					newApp.dispose();
				}
			}
		}
			
		// Undeployed applications and desktop servers are checked even when there were no deployed
		// apps, and each only ever adds warnings, never errors.
		List<AppDefinition> undeployedApps = PMPServiceUtil.getAllUndeployedApplicationModels(pmpsvcSession, strServer);
		for(final AppDefinition appDef : undeployedApps)
		{
			ProblemBeanExtended problem = new ProblemBeanExtended("", "WARNING", res.get("pmpsvc.error.SERVER_REMOVE_REMOVEAPP_UNDEPOLYED", new CCLMsgParam("server", strServer), new CCLMsgParam("app", appDef.getApplicationName().getStringForLocale(pmpsvcSession.getProductLocale()))), strServer);
			warnings.add(problem);
		}
		
		if(NorbeviaDesktopDeployer.isDesktopServer(strServer))
		{
			ProblemBeanExtended problem = new ProblemBeanExtended("", "WARNING", res.get("pmpsvc.error.SERVER_REMOVE_INSIGHT", new CCLMsgParam("server", strServer)), strServer);
			warnings.add(problem);
		}
		_perfLogger.logEnd("validateServerRemoval");
	}


	public StatusBean validateServers ( )								throws Throwable 
	{
		setLoggerNDC("validateServers");
		ArrayList<ProblemBean> warnings = new ArrayList<ProblemBean>();
		PMPSVCSession pmpsvcSession = getSession(true);
		CCLResource res =  
			FPMConfig.getResourceManager().getResourceForLocale( ( pmpsvcSession != null ) ? pmpsvcSession.getProductLocale() : FPMConfig.getServiceLocale() );

		String statusMsg = "";
		
		try
		{
			startLongRequest(pmpsvcSession);

			List<String> existingServers = FPMConfig.getServers();
	        if(existingServers.size() > 0 && !pmpsvcSession.isAdmin(false))
	        {
				if(_logger.isInfoEnabled())
				{
					_logger.info("validateServers called by non admin - " + pmpsvcSession.getUserName());
				}
	            throw new FPMSVCException(PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession.getProductLocale());
	        }

		   if(existingServers.size() > 0)
			{
			    synchronized(pmpsvcSession.getApplicationSyncObject() )
			    {
					TMServerConfigurationValidator cfgValidator = new TMServerConfigurationValidator(res, pmpsvcSession);
					for (String strServer : existingServers)
					{
							Status status = cfgValidator.validate(strServer);
							for (IProblem cfgProblem : status.getProblems())
							{
								warnings.add(new ProblemBean(cfgProblem));
							}

							// A failure restoring backups on one server is only logged, so the
							// remaining servers are still validated.
							try
							{
								IApplication app = pmpsvcSession.getApplication(strServer);
								// Backups are restored only for full administrators; other admins
								// get validation problems alone.
								if(pmpsvcSession.isAdmin(true, AdminLevel.FULL))
								{
									final ApplicationAttachHandler restoreApps = new ApplicationAttachHandler(app, strServer);
									restoreApps.restoreAllApplicationBackups(pmpsvcSession);
								}
							}
							catch(Exception e)
							{
								_logger.error("Error while restoring applications for server " + strServer +"." + e.getMessage());
							}
					}
			    }
		   }
		}
		catch(FPMSVCException ex)
		{
			throw ex;
		}
		catch(Exception ex)
		{
			_logger.error("validateServers exception", ex);
			throw new FPMSVCException(PlanningServiceExceptionCode.EXCEPTION, pmpsvcSession.getProductLocale(), ex);
		}
		catch(Throwable ex)
		{
			_logger.error("validateServers throwable", ex);
			throw ex;
		}
		finally
		{
			stopLongRequest(pmpsvcSession);
			resetLoggerNDC();
		}
		
		StatusBean status = new StatusBean(Status.createOk(statusMsg));
		if (warnings.size() > 0)
		{
			status.setCode("WARNING");
			status.setMessage(res.get("pmpsvc.error.NEW_SERVER_WARNING"));
			status.setProblems(warnings.toArray(new ProblemBean[0]));
		}
		return status;
	}
	
	public StatusBean processRemovedServers (String[] Servers) throws Throwable
	{
		setLoggerNDC("processRemovedServers");
		ArrayList<ProblemBean> warnings = new ArrayList<ProblemBean>();
		PMPSVCSession pmpsvcSession = getSession(true);
		
		CCLResource res = FPMConfig.getResourceManager().getResourceForLocale((pmpsvcSession!=null)?pmpsvcSession.getProductLocale():FPMConfig.getServiceLocale());
		
		String statusMsg = "";
		try
		{
			startLongRequest(pmpsvcSession);

			if(!pmpsvcSession.isAdmin(false))
	        {
				if(_logger.isInfoEnabled())
				{
					_logger.info("processRemovedServers called by non admin - " + pmpsvcSession.getUserName());
				}
	            throw new FPMSVCException(PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession .getProductLocale());
	        }
			
			
			synchronized(pmpsvcSession.getApplicationSyncObject() )
		    {
				// The session's current application is closed before any server is processed, so
				// later calls must reopen it.
				pmpsvcSession.closeApplication();
				for (String strRemovedServer : Servers)
				{
					 processRemovedServer(strRemovedServer, pmpsvcSession);					
				}
		    }
		}
		catch (PMPSVCException ex)
		{
			_logger.error("(processRemovedServers)", ex);
			throw ex;
		}
		catch (FPMSVCException ex)
		{
			_logger.error("(processRemovedServers)", ex);
			throw ex;
		}
		catch (Exception ex)
		{
			_logger.error("(processRemovedServers)", ex);
			throw new FPMSVCException(PlanningServiceExceptionCode.EXCEPTION, pmpsvcSession.getProductLocale(), ex);
		}
		catch(Throwable ex)
		{
			_logger.error("(processRemovedServers)", ex);
			throw ex;
		}
		finally
		{
			stopLongRequest(pmpsvcSession);
			resetLoggerNDC();
		}
		
		// Nothing adds to this list, so this method always returns an OK status unless it throws.
		StatusBean status = new StatusBean(Status.createOk(statusMsg));
		if (warnings.size() > 0)
		{
			status.setCode("WARNING");
			status.setMessage(res.get("pmpsvc.error.NEW_SERVER_WARNING"));
			status.setProblems(warnings.toArray(new ProblemBean[0]));
		}
		return status;
	}
	
	public StatusBean processAddedServers(String[] Servers) throws Throwable
	{
		setLoggerNDC("processAddedServers");
		ArrayList<IProblem> warnings = new ArrayList<IProblem>();
		PMPSVCSession pmpsvcSession = null;
		try
		{
			pmpsvcSession = getSession(true);
		}
		catch(Exception e)
		{
			// With no usable session this returns OK rather than failing, so callers see no error
			// for skipped restoration.
			return new StatusBean(Status.OK);
		}
		
		CCLResource res = FPMConfig.getResourceManager().getResourceForLocale((pmpsvcSession!=null)?pmpsvcSession.getProductLocale():FPMConfig.getServiceLocale());
		
		try
		{
			startLongRequest(pmpsvcSession);

			synchronized(pmpsvcSession.getApplicationSyncObject())
			{
				for (String strAddedServer : Servers)
				{
					// Servers listed as disabled are skipped entirely.
					if(!FPMConfig.isServerDisabled(strAddedServer))
					{
						IApplication application = null;
						try
						{
							application = pmpsvcSession.getApplication(strAddedServer);
						}
						catch(Exception e)
						{
							application = null;	
						}
						
						// Without an open application only full administrators may continue; the
						// handler is then built with a null application.
						if(application == null
							&& !pmpsvcSession.isAdmin(true, AdminLevel.FULL))
						{
							continue;
						}
						final ApplicationAttachHandler applicationHandler;
						applicationHandler = new ApplicationAttachHandler(application, strAddedServer);
						Status status = applicationHandler.restoreAllApplicationBackups(pmpsvcSession);
						for (IProblem problem : status.getProblems())
						{
							warnings.add(problem);
						}
					}
				}
			}
		}
		catch(PMPSVCException ex)
		{
			_logger.error("processAddedServers exception" , ex);
			throw ex;
		}
		catch (Exception ex)
		{
			_logger.error("processAddedServers exception" , ex);
			throw new FPMSVCException(PlanningServiceExceptionCode.EXCEPTION, pmpsvcSession.getProductLocale(), ex);
		}
		catch(Throwable ex)
		{
			_logger.error("processAddedServers throwable" , ex);
			throw ex;
		}
		finally
		{
			stopLongRequest(pmpsvcSession);
			resetLoggerNDC();
		}
		
		// The returned code is computed from the collected problems, so it is OK when no restore
		// reported anything.
		StatusBean status = new StatusBean(Status.createComputedStatus(warnings));
		if (warnings.size() > 0)
		{
			status.setMessage(res.get("pmpsvc.error.NEW_SERVER_WARNING"));
		}
		return status;
	}
			
	
	private String getExceptionCause(FPMSVCException ex)
	{
		final String TM1EX_MARKER = "TM1Exception:";
		// parse message to grab just the TM1 error
		Throwable th = ex.getCause();
		// The guard th != ex prevents treating the exception as its own cause; with no cause the
		// result is an empty string.
		String cause = (th != null && th != ex)?th.getMessage():"";
		if(CCLCheck.isValidString(cause))
		{
			int iExNameIndex = cause.indexOf(TM1EX_MARKER);
			if(iExNameIndex >= 0)
			{
				// Keeps only the text after the marker, e.g. "x TM1Exception: bad cube" becomes
				// "bad cube"; text without the marker is returned unchanged.
				cause = cause.substring(iExNameIndex + TM1EX_MARKER.length()).trim();
			}
		}
		
		return cause;
	}


	public StatusBean validateApplication(String applicationDef) 		throws Throwable
	{
		setLoggerNDC("validateApplication");
		Status validApp = null; 
		PMPSVCSession pmpsvcSession = null;

		pmpsvcSession = getSession(true);

		try
		{
		
			startLongRequest( pmpsvcSession );
							
			validApp = doValidateApplication( applicationDef, validApp, pmpsvcSession);

		}
		catch(FPMSVCException ex)
		{
			throw ex;
		}
		catch(Exception ex)
		{
			_logger.error("validateApplication exception" , ex);
			CCLResource resource = FPMConfig.getResourceManager().getResourceForLocale((pmpsvcSession == null) ? FPMConfig.getServiceLocale() : pmpsvcSession.getProductLocale());
			return new StatusBean(resource.get( "ui.appdef.validation.failed" ), ex);
		}
		catch(Throwable ex)
		{
			_logger.error("validateApplication error" , ex);
			throw ex;
		}
		finally
		{
			stopLongRequest( pmpsvcSession );
			resetLoggerNDC();
		}

		return new StatusBean(validApp);
	}


	public StatusBeanExtended validateApplicationExtended(String applicationDef) 		throws Throwable
	{
		setLoggerNDC("validateApplicationExtended");
		Status validApp = null; 
		PMPSVCSession pmpsvcSession = null;

		pmpsvcSession = getSession(true);

		try
		{
		
			startLongRequest( pmpsvcSession );
							
			validApp = doValidateApplication( applicationDef, validApp, pmpsvcSession);

		}
		catch(FPMSVCException ex)
		{
			throw ex;
		}
		catch(Exception ex)
		{
			_logger.error("validateApplication exception" , ex);
			CCLResource resource = FPMConfig.getResourceManager().getResourceForLocale((pmpsvcSession == null) ? FPMConfig.getServiceLocale() : pmpsvcSession.getProductLocale());
			return new StatusBeanExtended(resource.get( "ui.appdef.validation.failed" ), ex);
		}
		catch(Throwable ex)
		{
			_logger.error("validateApplication error" , ex);
			throw ex;
		}
		finally
		{
			stopLongRequest( pmpsvcSession );
			resetLoggerNDC();
		}
		

		return new StatusBeanExtended(validApp);
	}
	
}
