package com.ibm.norbevia.pmpsvc;

import com.norbevia.ccf.core.perf.CCFPerformanceLoggerFactory;
import com.norbevia.ccf.core.perf.ICCFPerformanceLogger;
import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.planning.application.api.IApplication;
import com.norbevia.planning.exception.ServerConnectionLostException;
import com.norbevia.pmta.api.modelmanagement.SecurityMode;
import com.ibm.norbevia.application.admin.AppAdmin;
import com.ibm.norbevia.application.definition.AppDefinition;
import com.ibm.norbevia.application.security.AppSecurity;
import com.ibm.norbevia.fpmsvc.FPMRQHandler;
import com.ibm.norbevia.fpmsvc.bean.ProblemBean;
import com.ibm.norbevia.fpmsvc.bean.StatusBean;
import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.fpmsvc.exception.FPMSVCException;
import com.ibm.norbevia.fpmsvc.session.AdminLevel;
import com.ibm.norbevia.pmpsvc.application.ApplicationAttributes;
import com.ibm.norbevia.pmpsvc.application.ApplicationManager;
import com.ibm.norbevia.pmpsvc.bean.Application;
import com.ibm.norbevia.pmpsvc.bean.Client;
import com.ibm.norbevia.pmpsvc.bean.ClientDef;
import com.ibm.norbevia.pmpsvc.handler.ApplicationHandler;
import com.ibm.norbevia.pmpsvc.handler.ApplicationUpdateHandler;
import com.ibm.norbevia.pmpsvc.handler.WorkflowHandler;
import com.ibm.norbevia.pmpsvc.handler.enums.ApplicationVersion;
import com.ibm.norbevia.pmpsvc.handler.util.PmtaProcessUtil;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;
import com.ibm.norbevia.pmpsvc.session.PMPSVCSession;
import com.ibm.norbevia.validation.IProblem;
import com.ibm.icu.text.DateFormat;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;

public class PMPService{

	private enum NodeStateOperation {EnterNode, LeaveNode, OwnNode, SaveNode, SubmitNode, SubmitLeafChildren, RejectNode, ReleaseNode, AnnotateNode, OfflineNode, OnlineNode };
	private static Logger _logger = Logger.getLogger(PMPService.class);
	private static ICCFPerformanceLogger _perfLogger = CCFPerformanceLoggerFactory.getInstance().getPerformanceLogger(PMPService.class.toString());
	/**
	 * This map is static and so is shared by all instances and threads.
	 */
	private static Map<String, Boolean> _lApplicationActive = new HashMap<String, Boolean>();

	private void setLoggerNDC(String strNDC)
	{
		NDC.push(strNDC);
		_logger.info("Entering" );
		_perfLogger.logStart( NDC.peek());
	}

	private void resetLoggerNDC()
	{
		_logger.info("Exiting" );
		if ( _perfLogger.isPerfLoggingEnabled()) {
			String perfEnd = NDC.peek();
			int perfEndIndex = -1;
			if ( (perfEndIndex = perfEnd.lastIndexOf(":")) != -1 ) {
				perfEnd = perfEnd.substring(perfEndIndex + 1, perfEnd.length());
			}
			_perfLogger.logEnd( perfEnd );
		}
		NDC.pop();
		NDC.remove();
	}

	/**
	 * Standard constructor
	 * @throws PMPSVCException
	 */
	public PMPService() throws PMPSVCException
	{
		try {
			HttpServletRequest httpRequest = FPMRQHandler.getServletRequest();
			PMPSVCConfig.ensureConfigurationLoaded(httpRequest);
		} catch (Exception ex) {
			throw new PMPSVCException(PlanningServiceExceptionCode.NO_CONFIG, new Locale("en"), ex);
		}
	}

	/**
	 * Constructor that loads the service configuration from a stream.
	 * @param inputStream Stream containing service configuration information
	 * @throws PMPSVCException
	 */
	protected PMPService(InputStream inputStream) throws PMPSVCException
	{
		try {
			CCLCheck.nonNull(inputStream);
			PMPSVCConfig.getConfiguration(inputStream);
		} catch (Exception ex) {
			throw new PMPSVCException(PlanningServiceExceptionCode.NO_CONFIG, new Locale("en"), ex);
		}
	}

	/**
	 * Obtain the credentials for the currently logged on user
	 * 
	 * @return Credential String of currently logged in user
	 */
	public String getLogonCredentials() throws Throwable
	{
		setLoggerNDC("getLogonCredentials");

		PMPSVCSession pmpsvcSession = null;
		try {
			pmpsvcSession = getSession(true);

			return pmpsvcSession.getCredentials();
		} catch (FPMSVCException ex) {
			throw ex;			
		} catch (Exception ex) {
			_logger.error("getLogonCredentials exception", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
		} catch (Throwable ex) {
			_logger.error("getLogonCredentials throwable", ex);
			throw ex;
		} finally {
			resetLoggerNDC();
		}
	}
	
	/**
	 * Sets the client list on the PMP service.
	 * 
	 * @param Clients Array of Clients
	 */	
	public void setClients(ClientDef[] Clients ) throws Throwable
	{
		setLoggerNDC("setClients");

		try {

			PMPSVCSession pmpsvcSession;
			// The admin check is skipped when no servers are configured, or when CAM security has
			// no gateway URI, so the first client setup can be done without a session.
			if (FPMConfig.getServerCount() > 0 && 
		    (FPMConfig.getSecurityMode(true)!=SecurityMode.CAM || FPMConfig.getCAMGatewayURI()!=null))
		    {				
				pmpsvcSession = getSession(true);
				
				if (pmpsvcSession == null || 
					!pmpsvcSession.isAdmin(false)) {
					if (_logger.isInfoEnabled()) {
						_logger.info("setClients called by non admin - " + (pmpsvcSession == null ? "" : pmpsvcSession.getUserName()));
					}
					throw new FPMSVCException(PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession == null ? FPMConfig.getServiceLocale() : pmpsvcSession.getProductLocale());		
				}			
			}
			// A null array here makes Arrays.asList throw, and that is reported as a generic
			// EXCEPTION.
			PMPSVCConfig.setClients( Arrays.asList(Clients));			
		} catch (FPMSVCException ex) {
			throw ex;			
		} catch (Exception ex) {
			_logger.error("setClients exception", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
		} catch (Throwable ex) {
			_logger.error("setClients throwable", ex);
			throw ex;
		} finally {
			resetLoggerNDC();
		}
	}
	
	/**
	 * Returns the Client list on the PMP service.
	 * 
	 * @return com.ibm.cognos.pmpsvc.bean.Client[]
	 */
	public Client[] listClients() throws Throwable
	{
		setLoggerNDC("listClients");
		
		try {
			PMPSVCSession pmpsvcSession = getSession(true);
	
			if (!pmpsvcSession.isAdmin(false)) {
				if (_logger.isInfoEnabled()) {
					_logger.info("listClients called by non admin - " + pmpsvcSession.getUserName());
				}
				throw new PMPSVCException(PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession.getProductLocale());		
			}
	
			List<ClientDef> lCfgClients = PMPSVCConfig.getClients();
			List<Client> lClients = new ArrayList<Client>();
	
			for (ClientDef client: lCfgClients) {
				lClients.add(new Client(client.getID(), 
							PMPServiceUtil.getLocaleText(client.getNames(), pmpsvcSession.getContentLocale()), 
							client.getURI(), 
							client.getType()));	
			}
	
			return (Client[]) lClients.toArray(new Client[0]);
		}catch (FPMSVCException ex) {
			throw ex;			
		} catch (PMPSVCException ex) {
			throw ex;			
		}catch (Exception ex) {
			_logger.error("listClients exception", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
		} catch (Throwable ex) {
			_logger.error("listClients throwable", ex);
			throw ex;
		} finally {
			resetLoggerNDC();
		}
	}

	/**
	 * Returns the Application Array
	 * @throws PMPSVCException 
	 * 
	 * @return com.ibm.cognos.pmpsvc.bean.Application[]
	 */
	public Application[] listApplications( String serverName, String sortColumn, String sortDirection, 
                                           Long pageSize, Long firstEntry, Long lastEntry, 
                                           boolean includeUndeployed) throws Throwable
	{
		setLoggerNDC("listApplications");
		
		try {
			ArrayList<Application> lApps = new ArrayList<Application>();
			PMPSVCSession pmpsvcSession = getSession(true);
				
			// Long.MIN_VALUE is treated the same as an absent value for pageSize, firstEntry and
			// lastEntry, so callers that cannot send null use it to mean "not given".
			if (pageSize!=null && pageSize.longValue() == Long.MIN_VALUE) {
				pageSize = null;
			}
		
			if (firstEntry!=null && firstEntry.longValue() == Long.MIN_VALUE) {
				firstEntry = null;
			}
		
			if (lastEntry!=null && lastEntry.longValue() == Long.MIN_VALUE) {
				lastEntry = null;
			}

			boolean bSorting = sortColumn!=null && sortColumn.length() > 0;
			int iPageSize = -1;
		
			// A missing firstEntry means start at the first application; a negative firstEntry is
			// kept and later means "take the last pageSize entries".
			if (firstEntry == null) {
				firstEntry = new Long(1);
			}

			// Paging is active only when firstEntry is positive and pageSize is positive;
			// otherwise iPageSize stays -1 and the list is not cut. The limit is one more than
			// asked, e.g. firstEntry 1, pageSize 10, no lastEntry gives 11; firstEntry 5,
			// lastEntry 8, pageSize 10 gives 8 - 5 + 2 = 5.
			if (firstEntry.intValue() > 0 && pageSize!=null && pageSize > 0) {
				if (lastEntry!=null && lastEntry > 0 && lastEntry.intValue() - firstEntry.intValue() < pageSize.intValue()) {
					iPageSize = lastEntry.intValue() - firstEntry.intValue() + 2;	
				} else {
					iPageSize = pageSize.intValue() + 1;
				}
			} 

			ApplicationManager applicationManager;
			
			
			AppDefinition appDef;
			DateFormat dtFmt = pmpsvcSession.getDateFormatter();
			HashMap<String, String> lSkippedServers = new HashMap<String, String>();
			Application app;
			IApplication application;
			ApplicationHandler applicationHandler;
			List<String> lApplicationIds;
			ApplicationAttributes appAttributes;
			int iApp = 0;
			ApplicationUpdateHandler applicationUpdateHandler;
			Date dtModified;
			boolean isAdmin;
			
			_perfLogger.logStart("fetchAllApplications");
			
			WorkflowHandler workflowHandler;
			
			List<String> lServers = FPMConfig.getServers(false);
			boolean bLostConnection;
			for (String strServerName: lServers) {
				if ( serverName != null && serverName.length() != 0 &&              // looking for specific server
					 ! serverName.equals(strServerName) ) {                         // and this isn't it so skip
					continue;	
				}
				
				synchronized (pmpsvcSession.getApplicationSyncObject()) {
					AdminLevel applicationAdminLevel = pmpsvcSession.getAdminLevelCurrent();
					// The loop repeats for the same server only when the connection was lost,
					// after the session application has been closed, so the next pass opens a
					// fresh connection. It repeats without limit while the connection keeps being
					// lost.
					do {
						bLostConnection = false;
						
						applicationHandler = null;
						try {
							application = pmpsvcSession.getApplication(strServerName);
							applicationAdminLevel = pmpsvcSession.getAdminLevelCurrent();
							// A user whose current admin level is SECURITY gets no handler, so no
							// applications are listed from this server for that user.
							if (!AdminLevel.SECURITY.name().equals(applicationAdminLevel.name())) {
								applicationHandler = new ApplicationHandler(application);
							}
						} catch (ServerConnectionLostException ex) {
							_logger.error("listApplications connection lost exception raised.", ex);
							pmpsvcSession.closeApplication();
							bLostConnection = true;
						} catch (FPMSVCException ex) {
							// A server that cannot be reached is remembered with its cause and
							// skipped here; it is reported as an UNAVAILABLE entry at the end of
							// the method.
							if (ex.getExceptionCode().equals(PlanningServiceExceptionCode.NO_SERVER.toString())) {
								String cause = getExceptionCause(ex);
								lSkippedServers.put( strServerName, cause); // note the skip and continue
							} else {
								_logger.error("Listapplications open workflow exception raised.", ex);
							}
						} catch (Exception ex) {
							_logger.error("Listapplications open workflow exception raised.", ex);
						}
		
						if (applicationHandler != null) {
							isAdmin = pmpsvcSession.isAdmin(true);
		
							if (isAdmin) {
								pmpsvcSession.setServerUnavailable( strServerName, false);
							}
		
							_perfLogger.logStart("fetchApplications", strServerName);
							try {
								application = pmpsvcSession.getApplication(strServerName);
								lApplicationIds = applicationHandler.listApplications();			
					
								for (String strApplicationId : lApplicationIds) {
									applicationManager = new ApplicationManager(strApplicationId, strServerName, pmpsvcSession);
									appDef = applicationManager.getApplicationModel();

									// A listed application without a model is recovered only for a
									// FULL admin; if recovery fails or throws, the application is
									// left out and listing carries on.
									if (appDef == null && pmpsvcSession.isAdmin(true, AdminLevel.FULL)) {
						    				try {
													StatusBean status = processAddedServers(new String[]{strServerName});
													if( StatusBean.isStatusFailed(status) ){
														_logger.error("Could not recover applications from " + strServerName+".");
														for( ProblemBean problem: status.getProblems()){
														    if( IProblem.Type.ERROR.name().equals(problem.getType())){
														        _logger.error(problem.getDescription());
														    }
														}
													}else{
														//Recovery succeeded, get the model again
														appDef = applicationManager.getApplicationModel();
													}
												} catch(Exception e) {
													//Log the exception and continue
													_logger.error("PMPService.listApplications. Could not recover applications from " + strServerName+". Exception occured.", e);
												}
									}
									if (appDef != null) {
										dtModified = appDef.getCreationInformation().getLastSavedTime();
										iApp++;
		
										// iApp counts every application with a model, including
										// ones that are not shown, so list positions stay stable
										// across pages. When sorting, all applications are kept,
										// because the page can only be cut after the sort.
										if (iApp >= firstEntry.intValue() || bSorting) {
		
											appAttributes = pmpsvcSession.getApplicationAttributes(strServerName, strApplicationId);
							                workflowHandler = new WorkflowHandler(application, strApplicationId, appDef.getType(), appAttributes, FPMConfig.getSecurityMode().equals(SecurityMode.CAM));
											boolean bActive = isApplicationActive(workflowHandler, strApplicationId);
		
											// Inactive applications are listed only for DATA admin
											// level.
											if (AdminLevel.DATA.equals(applicationAdminLevel) || bActive) {
												ApplicationVersion applicationVersion = appAttributes.getVersion();
		
												// An application on an older version is upgraded in
												// place while it is being listed, and only an admin
												// may do this; a non-admin causes
												// ONLY_ADMIN_CAN_UPDATE, which is rethrown below and
												// ends the whole listing.
												if (!ApplicationVersion.getCurrentVersion().equals(applicationVersion)) { // old version needs to be updated
													
													//do not allow non-admins to upgrade apps
													isAdmin = pmpsvcSession.isAdmin(true);
													if (!isAdmin) {
														throw new PMPSVCException(PlanningServiceExceptionCode.ONLY_ADMIN_CAN_UPDATE, pmpsvcSession.getProductLocale());
													}

													//Before running applicationUpdateHandler, ensure TI processes are installed
													PmtaProcessUtil.installTIProcesses(application, pmpsvcSession.getServletContext());
													
													ApplicationVersion newApplicationVersion;
													// The upgrade goes one step at a time: each update
													// returns the next version, and the loop runs until
													// the current version is reached. The application is
													// reopened after each step, so the post-upgrade
													// actions run against the upgraded state.
													for (ApplicationVersion tmpApplicationVersion = applicationVersion; !ApplicationVersion.getCurrentVersion().equals(tmpApplicationVersion); tmpApplicationVersion=newApplicationVersion) {
														applicationUpdateHandler = new ApplicationUpdateHandler (application, strApplicationId);
														newApplicationVersion = applicationUpdateHandler.update(pmpsvcSession, tmpApplicationVersion, ApplicationVersion.getCurrentVersion());
														pmpsvcSession.closeApplication();

														// get the application again after the upgrade
														application = pmpsvcSession.getApplication(strServerName);
		
														applicationUpdateHandler = new ApplicationUpdateHandler (application, strApplicationId);
														applicationUpdateHandler.performPostUpgradeActions(tmpApplicationVersion, appDef);
													}
		
													app = new Application(appDef.getServerName(), appDef.getId(), appDef.getType().name(), appDef.getApplicationName().getStringForLocale(pmpsvcSession.getContentLocale()), dtModified.getTime(), dtFmt.format(dtModified), iApp, true, bActive, false, applicationAdminLevel);
													// If the upgraded definition does not validate, the
													// deployed application is removed and saved again as
													// undeployed. It is not added to the result, and its
													// admin and security data are read before the
													// removal so they can be kept.
													StatusBean status = validateApplication(appDef.toXml());
													if(StatusBean.isStatusFailed(status)){
														//a failed upgrade has occured
														String cause = "UPGRADE_FAILED_INVALID:";
														for(ProblemBean problem : status.getProblems()){
															cause = cause.concat("\n");
															cause = cause.concat(problem.getDescription());
														}
														app.setAdditionalInfo(cause);
														_logger.error(cause);
														
														//1. Remove the upgraded application
														ApplicationManager appManager = new ApplicationManager(strApplicationId, pmpsvcSession);
														AppSecurity appSecurity = appManager.getApplicationSecurity();
														AppAdmin appAdmin = appManager.getApplicationAdmin();
														removeApplication(strApplicationId);				
														
														//2. Save it again as an undeployed application
														PMPServiceUtil.saveUndeployedApplicationData(pmpsvcSession, appDef, appAdmin, appSecurity);
													}
													else {
														pmpsvcSession.clearApplicationAttributes(strApplicationId, false); // refresh the cached application attributes
														lApps.add(app);
													}
												} else {
													
													lApps.add(new Application(appDef.getServerName(), appDef.getId(), appDef.getType().name(), appDef.getApplicationName().getStringForLocale(pmpsvcSession.getContentLocale()), dtModified.getTime(), dtFmt.format(dtModified), iApp, true, bActive, false, applicationAdminLevel));
												} //end if (!ApplicationVersion.getCurrentVersion().equals(applicationVersion)) { // current version
											}			
										}
		
										// Without sorting, the server loop stops once the
										// extra-by-one page size is reached. The loop over other
										// servers still goes on.
										if (!bSorting) {
											if (iPageSize != -1) {
												if (lApps.size() == iPageSize) {
													break;
												}
											}
										}
									}
								}
							} catch (ServerConnectionLostException ex) {
								_logger.error("List Application connection lost exception raised.", ex);
								pmpsvcSession.closeApplication();
								bLostConnection = true;
							} catch (PMPSVCException ex) { //upgrade failed exception also
								if(ex.getExceptionCode() == PlanningServiceExceptionCode.ONLY_ADMIN_CAN_UPDATE ) {
									throw ex;
								} else {
									_logger.error("Listapplications open workflow exception raised.", ex);
								}
							}catch (Exception ex) {
								_logger.error("List Application exception raised.", ex);
								throw new PMPSVCException(ex, pmpsvcSession.getProductLocale());
							} finally {
								_perfLogger.logEnd("fetchApplications");
							}
						}
					} while (bLostConnection);
				}
			}
		
			_perfLogger.logEnd("fetchAllApplications");

			if (includeUndeployed) {
				_perfLogger.logStart("undeployedApplications");
				boolean bDeployed;
				boolean bUserCanSeeUndeployed = true;
				
				// With a named server the admin check applies to that server's application;
				// without one it is a general admin check.
				synchronized (pmpsvcSession.getApplicationSyncObject()) {
					if (CCLCheck.isValidString(serverName)) {
						pmpsvcSession.getApplication(serverName);
						if (!pmpsvcSession.isAdmin(true)) {
							bUserCanSeeUndeployed = false;
						}
					} else {
						bUserCanSeeUndeployed = pmpsvcSession.isAdmin(false);
					}
				}
				
				if (bUserCanSeeUndeployed) {
					List<AppDefinition> lUndeployedApps =  PMPServiceUtil.getAllUndeployedApplicationModels(pmpsvcSession, serverName);
					for (AppDefinition app1 : lUndeployedApps) {
						
						bDeployed = false;
						
						// An undeployed model whose id is already in the deployed list only marks
						// that entry as saved. Other undeployed models take the next iApp
						// positions and follow the same firstEntry skipping as deployed ones.
						for (Application depApp: lApps) {
							if (depApp.getID().equals(app1.getId())) {
								bDeployed = true;
								depApp.setSaved(true);// this is prepared for undeployed so mark it appropriately
								break;
							}
						}
						
						if (!bDeployed) {
							iApp++;
							if (iApp < firstEntry.intValue() && !bSorting) {
								continue;
							}
							dtModified = app1.getCreationInformation().getLastSavedTime();
							lApps.add(new Application(app1.getServerName(), app1.getId(), app1.getType().name(), app1.getApplicationName().getStringForLocale(pmpsvcSession.getContentLocale()), dtModified.getTime(), dtFmt.format(dtModified), iApp, false, false, true, AdminLevel.FULL));
						}
					}
				}
				_perfLogger.logEnd("undeployedApplications");
			}
	
			if (bSorting) {
				_perfLogger.logStart("sortApplications");
				
				Application[] aApps = (Application[]) (Application[]) lApps.toArray(new Application[0]);
				Arrays.sort(aApps, new Application.AppComparator( pmpsvcSession.getContentLocale(), sortColumn, sortDirection));
	
				int iLength = aApps.length;
	
				// After sorting, a negative firstEntry takes the last pageSize entries, e.g. 25
				// apps with pageSize 10 gives firstEntry 16 and length 10. Otherwise, with paging
				// on, the length is clipped to the remaining entries and to iPageSize, and never
				// goes below 0.
				if (firstEntry.intValue() < 0 || (iPageSize != -1 && aApps.length > iPageSize)) {
					if (firstEntry.intValue() < 0) {
						iLength = pageSize.intValue();
						if (aApps.length < iLength) {
							iLength = aApps.length;
						}
						firstEntry = new Long(aApps.length - iLength + 1);
					} else {
						iLength = aApps.length - firstEntry.intValue() + 1;
	
						if (iLength > iPageSize) {
							iLength = iPageSize;
						}	
	
						if (iLength < 0) {
							iLength = 0;
						}
	
						firstEntry = new Long(firstEntry);
					}
	
				}
	
				lApps = new ArrayList<Application>();
	
				int i = 1;
				// List positions are renumbered from the sorted order. This assumes firstEntry +
				// iLength - 1 does not exceed the array length.
				while (lApps.size() < iLength) {
					if (i >= firstEntry.intValue()) {
						aApps[i-1].setListPosition(i);
						lApps.add(aApps[i-1]);
					}
					i++;
				}
	
				_perfLogger.logEnd("sortApplications");
			} else if (firstEntry.intValue() < 0) {
				ArrayList<Application> allApps = lApps;
				lApps = new ArrayList<Application>();
	
				if (allApps.size() < pageSize.intValue()) {
					firstEntry = new Long(0);
				} else {
					firstEntry = new Long(allApps.size() - pageSize.intValue());
				}
	
				for (int i = firstEntry.intValue(); i < allApps.size(); i++) {
					allApps.get(i).setListPosition(i + 1);
					lApps.add(allApps.get(i));
				}
			}
		
			// Add the skipped servers that are not already
			// marked as unavailable
			if(pmpsvcSession.getAdmin()!=0){
				// Each unreachable server is reported only once, until something clears its
				// unavailable mark; an admin who reaches the server again clears that mark.
				for (String strServerName: lSkippedServers.keySet()) {
					if (!pmpsvcSession.isServerUnavailable(strServerName)) {
						pmpsvcSession.setServerUnavailable(strServerName, true);
						String cause = lSkippedServers.get(strServerName); 
						Application skippedApp = new Application(strServerName, "_", "UNAVAILABLE", "", 0L, "", 0L, false, false, false, AdminLevel.NONE); 
						if(CCLCheck.isValidString(cause)){
							skippedApp.setAdditionalInfo(cause); 
						}
						lApps.add(skippedApp);
					}
				}
			}
	
			return lApps.toArray(new Application[0]);
		}catch (FPMSVCException ex) {
			throw ex;
		} catch (PMPSVCException ex) {
			throw ex;
		} catch (Exception ex) {
			_logger.error("listApplications exception", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
		} catch (Throwable ex) {
			_logger.error("listApplications throwable", ex);
			throw ex;
		} finally {
			resetLoggerNDC();
		}
	}
    
}
