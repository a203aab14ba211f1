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
import com.norbevia.ccl4j.message.CCLMsgParam;
import com.norbevia.ccl4j.resource.CCLResource;
import com.norbevia.pmta.api.modelmanagement.ModelManager;
import com.norbevia.pmta.api.modelmanagement.PlanningFactory;
import com.ibm.norbevia.fpmsvc.bean.ProblemBeanExtended;
import com.ibm.norbevia.fpmsvc.bean.StatusBeanExtended;
import com.ibm.norbevia.pmpsvc.cognosdesktop.NorbeviaDesktopDeployer;
import com.ibm.norbevia.pmpsvc.handler.ApplicationAttachHandler;
import com.ibm.norbevia.validation.Status;
import com.ibm.norbevia.appdefinition.validation.AppDefinitionValidator;
import com.ibm.norbevia.application.definition.ApplicationType;
import com.ibm.norbevia.fpmsvc.session.FPMSessionManager;
import com.ibm.norbevia.pmpsvc.bean.DeployStatus;
import com.ibm.norbevia.pmpsvc.event.PMPSVCEvent;
import com.ibm.norbevia.pmpsvc.handler.ApplicationDeploymentHandler;
import com.ibm.norbevia.pmpsvc.handler.CAMApplicationHandler;
import com.ibm.norbevia.pmpsvc.handler.PMPTM1Exception;
import com.ibm.norbevia.pmpsvc.service.api.IPlanningServiceEvent;
import com.ibm.norbevia.application.admin.CommentaryInformation;
import com.ibm.norbevia.application.admin.NotificationInformation;
import com.ibm.norbevia.application.admin.PreferencesInformation;
import com.ibm.norbevia.application.definition.LocalizableString;
import com.ibm.norbevia.application.definition.LocalizedString;
import com.ibm.norbevia.application.definition.ViewInformation;
import com.ibm.norbevia.application.definition.ViewsSet;
import com.ibm.norbevia.fpmsvc.bean.LocaleText;
import com.ibm.norbevia.fpmsvc.bean.PropertyValue;
import com.ibm.norbevia.application.admin.BouncingNotification;
import com.ibm.norbevia.application.definition.ClientInformation;
import com.ibm.norbevia.application.definition.CreationInformation;
import com.ibm.norbevia.pmpsvc.bean.ApplicationReference;
import com.ibm.norbevia.pmpsvc.bean.ApprovalHierarchy;
import com.ibm.norbevia.pmpsvc.bean.ApprovalNode;
import com.ibm.norbevia.pmpsvc.bean.WorkflowClient;
import com.ibm.norbevia.pmpsvc.bean.WorkflowNodeInfo;
import com.ibm.norbevia.pmpsvc.handler.enums.PlanningNodeState;
import com.norbevia.planning.api.interfaces.queue.IDataCommitJob;
import com.norbevia.planning.api.interfaces.queue.IDataCommitQueue;
import com.ibm.norbevia.pmpsvc.bean.ApprovalState;
import com.ibm.norbevia.pmpsvc.bean.JobStatus;
import com.ibm.norbevia.pmpsvc.bean.NodeAnnotationInfo;
import com.ibm.norbevia.pmpsvc.bean.NodeAnnotationSummaryInfo;
import com.ibm.norbevia.pmpsvc.handler.NodeMap;
import com.ibm.norbevia.pmpsvc.bean.ApprovalStateInfo;
import com.ibm.norbevia.pmpsvc.bean.User;
import com.ibm.norbevia.application.admin.ActionType;
import com.ibm.norbevia.application.definition.CustomActionInformation;
import com.ibm.norbevia.application.definition.CustomProcessInformation;
import com.ibm.norbevia.pmpsvc.bean.TM1Object;
import com.ibm.norbevia.pmpsvc.handler.util.GroupsUtil;
import com.norbevia.pmta.api.modelmanagement.model.DataPersistence;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceException;
import com.norbevia.planning.application.api.IDataSave;
import com.norbevia.planning.data.client.Group;
import com.ibm.norbevia.application.security.ControlInformation;
import com.ibm.norbevia.application.security.NodeSecurityInformation;
import com.ibm.norbevia.pmpsvc.bean.ApplicationSecurity;
import com.ibm.norbevia.pmpsvc.bean.ApplicationSecurityInfo;
import com.ibm.norbevia.pmpsvc.bean.ControlDimension;
import com.ibm.norbevia.pmpsvc.bean.NodeSecurity;
import com.ibm.norbevia.pmpsvc.bean.OfflineSecurity;
import com.ibm.norbevia.pmpsvc.handler.NotificationHandler;
import com.ibm.norbevia.pmpsvc.handler.notification.RuntimeParameters;
import com.ibm.norbevia.pmpsvc.handler.util.ApplicationSecurityBuilder;
import com.ibm.norbevia.pmpsvc.handler.util.ControlDimensionValidator;
import com.ibm.norbevia.pmpsvc.handler.util.NodeSecurityValidator;
import com.norbevia.planning.api.interfaces.model.ISubsetRead;
import com.ibm.norbevia.fpmsvc.session.FPMSession;
import com.ibm.norbevia.pmpsvc.bean.LoadSecurityBean;
import com.ibm.norbevia.pmpsvc.handler.util.PmtaDimensionUtil;
import com.ibm.norbevia.pmpsvc.handler.util.UserRightsUtil;
import com.ibm.norbevia.application.ApplicationPackage;
import com.ibm.norbevia.application.cdd.AppCDDLayout;
import com.ibm.norbevia.pmpsvc.cognosdesktop.NorbeviaInsightPublishConfig;
import com.ibm.norbevia.application.ParseException;
import com.ibm.norbevia.application.SchemaException;
import com.ibm.norbevia.pmpsvc.bean.CustomTIError;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Iterator;
import java.util.UUID;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.text.Collator;
import java.util.Set;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashSet;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import java.io.FileNotFoundException;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;

public class PMPService{

	/**
	 * The operation passed to updateNodeState. AnnotateNode is used here only for its name in the
	 * notification, because annotation has its own path below.
	 */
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
	
			return lClients.toArray(new Client[0]);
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
				
				Application[] aApps = lApps.toArray(new Application[0]);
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
    /**
     * Parses and validates an application definition against the live server and returns a status
     * whose problems are localized for the session. The validApp argument is replaced by the
     * validator result and is never read before that.
     */
    private Status doValidateApplication(String applicationDef, Status validApp, PMPSVCSession pmpsvcSession)
            throws PMPSVCException, FPMSVCException {
        // Convert appDef to an application definition object
        AppDefinition appDefinition = null;

        try {
            appDefinition = new AppDefinition(applicationDef);
        } // for this API any exception is an invalid app def string
        catch (Exception ex) {
            _logger.error("validateApplication called with an invalid applicationDef string" //$NON-NLS-1$
                    + applicationDef, ex);
            // The invalid definition string is logged with the cause, but the caller gets only the
            // generic format code.
            throw new PMPSVCException(PlanningServiceExceptionCode.APPDEF_FORMAT, pmpsvcSession.getProductLocale());
        }

        // Validate the target server
        String strServerName = appDefinition.getServerName();
        // The server is checked against the configuration before any session connection is opened
        // for it.
        if (!FPMConfig.isValidServer(strServerName)) {
            _logger.info("validateApplication called with an invalid server name - " + strServerName); //$NON-NLS-1$
            throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_SERVER, pmpsvcSession.getProductLocale());
        }

        // Retry on server connection reset
        IApplication tm1App = null;
        boolean bLostConnection = false;
        // Retries the whole validation after a lost connection. Closing the session application
        // forces the next getApplication call to open a fresh connection. There is no retry limit,
        // so a server that keeps dropping keeps this loop running.
        do {
            bLostConnection = false;
            try {
                // The session application object is shared, so refresh and validation run under
                // the session sync object.
                synchronized (pmpsvcSession.getApplicationSyncObject()) {
                    // Create list of valid client ID's
                    ArrayList<String> lClientIds = new ArrayList<String>();
                    List<ClientDef> lClients = PMPSVCConfig.getClients();
                    for (ClientDef client : lClients) {
                        lClientIds.add(client.getID());
                    }

                    tm1App = pmpsvcSession.getApplication(strServerName);
                    // Refreshes before validating so the validator sees the current server objects
                    // and not a cached state.
                    tm1App.refresh();
                    AppDefinitionValidator appDefValidator = new AppDefinitionValidator(tm1App, lClientIds);

                    // Validate the app definition and create a status object
                    validApp = appDefValidator.validate(appDefinition, false);
                }
            } catch (ServerConnectionLostException ex) {
                _logger.error("validateApplication connection lost exception raised.", ex); //$NON-NLS-1$
                pmpsvcSession.closeApplication();
                bLostConnection = true;
            }
        } while (bLostConnection);

        // Localize problem messages for the user's locale
        PMPServiceUtil.localizeValidationProblems(pmpsvcSession, appDefinition, validApp.getProblems());

        return validApp;
    }

    /**
     * Deploys a definition. If the application already exists and is active, it is deactivated for
     * the deploy and reactivated afterwards. The session is marked busy for the whole call, and
     * the flag is cleared in the outer finally.
     */
    public DeployStatus deployApplication(String applicationDef, String applicationAdmin, boolean forceVersion)
            throws Throwable {
        // Set NDC for logging
        setLoggerNDC("deployApplication"); //$NON-NLS-1$

        PMPSVCSession pmpsvcSession = getSession(true);
        try {
            // Set the session lock flag
            startLongRequest(pmpsvcSession);

            // Convert appDef to an application definition object
            AppDefinition appDefinition = null;
            try {
                appDefinition = new AppDefinition(applicationDef);
            } // for this API any exception is an invalid app def string
            catch (Exception ex) {
                _logger.error("deployApplication called with an invalid applicationDef string" + applicationDef); //$NON-NLS-1$
                throw new PMPSVCException(PlanningServiceExceptionCode.APPDEF_FORMAT, pmpsvcSession.getProductLocale());
            }

            // Convert appAdmin to an application admin object
            AppAdmin appAdmin = null;
            // The admin string is optional. A blank value leaves appAdmin null, while a non-blank
            // value that fails to parse is rejected with the same format code as the definition.
            if (CCLCheck.isValidString(applicationAdmin)) {
                try {
                    appAdmin = new AppAdmin(applicationAdmin);
                } // for this API any exception is an invalid admin string
                catch (Exception ex) {
                    _logger.error("deployApplication called with an invalid applicationAdmin string" + applicationAdmin); //$NON-NLS-1$
                    throw new PMPSVCException(PlanningServiceExceptionCode.APPDEF_FORMAT,
                            pmpsvcSession.getProductLocale());
                }
            }

            boolean bIsAppActive = false;
            boolean bIsExistingApp = false;

            String appID = appDefinition.getId();
            AppDefinition existingAppDefinition = null;
            // Without an id there is nothing deployed to compare against, so the call is treated
            // as a new application.
            if (CCLCheck.isValidString(appID)) {
                // Create the application manager object
                ApplicationManager applicationManager = new ApplicationManager(appID, pmpsvcSession);

                // Look up the deployed application model
                existingAppDefinition = applicationManager.getApplicationModel();
                if (existingAppDefinition != null) {
                    // It is an existing app, capture the current active state
                    bIsExistingApp = true;
                    // A failed active-state lookup is ignored and the application is treated as
                    // inactive, so the finally block will not try to reactivate it.
                    try {
                        bIsAppActive = isApplicationActive(appDefinition.getId());
                    } catch (Exception e) {
                    }
                }
            }
            boolean resetEverything = false;

            try {
                if (bIsExistingApp) {
                    // A failure to deactivate is ignored, and the deploy goes ahead on an active
                    // application.
                    if (bIsAppActive)
                        try {
                            setApplicationActive(appDefinition.getId(), false);
                        } catch (Exception e) {

                        }

                    // Only the first control dimension is compared. An absent dimension is held as
                    // an empty string so the comparisons below never see null.
                    String newControlDimension = "";
                    String newControlSubset = "";

                    if (appDefinition.getControlDimensions().size() > 0) {
                        newControlDimension = appDefinition.getControlDimensions().get(0).getId();
                        newControlSubset = appDefinition.getControlDimensions().get(0).getSubset();
                    }
                    String existingControlDimension = "";
                    String exsitingControlSubset = "";
                    if (existingAppDefinition.getControlDimensions().size() > 0) {
                        existingControlDimension = existingAppDefinition.getControlDimensions().get(0).getId();
                        exsitingControlSubset = existingAppDefinition.getControlDimensions().get(0).getSubset();
                    }

                    // A changed control dimension or subset means the deployed data no longer
                    // fits, so the old application is removed first. For example, an existing app
                    // with no control dimension that now gets "Region" is not reset. Going from
                    // "Region" to "Product", or keeping "Region" but changing its subset, is
                    // reset. Case differences alone never trigger a reset.
                    if (!newControlDimension.equalsIgnoreCase(existingControlDimension)) {
                        if (existingControlDimension.isEmpty() && !newControlDimension.isEmpty())

                        {
                            resetEverything = false; // Assign value for an empty
                                                     // control dim, should not
                                                     // require a delete
                        } else {
                            resetEverything = true;
                        }
                    } else if (!newControlSubset.equalsIgnoreCase(exsitingControlSubset)) {
                        resetEverything = true;
                    }

                }
                // Deploy the app definition
                StatusBean status = null;

                try {
                    // removeApplication is the public method. It runs its own admin and permission
                    // checks and the delete events, and it clears the cached active flag for this
                    // id before the redeploy.
                    if (resetEverything)
                        removeApplication(appID);

                    status = PMPServiceUtil.deployApplication(pmpsvcSession, appDefinition, null, appAdmin, null,
                            forceVersion, false);
                } catch (Exception e) {
                    // After a failed deploy or removal, the finally block must not reactivate the
                    // application.
                    bIsAppActive = false;
                    throw e;
                }

                if (StatusBean.isStatusFailed(status)) {
                    _logger.error("deployApplication validation failed"); //$NON-NLS-1$
                    if (_logger.isDebugEnabled()) {
                        _logger.debug(status.toString());
                    }
                    bIsAppActive = false;
                    throw new PMPSVCException(PlanningServiceExceptionCode.APPDEF_INVALID,
                            pmpsvcSession.getProductLocale());
                }
                // check the status flag
                int iActive = Integer.parseInt(status.getMessage());
                if (iActive == 0) {
                    // Do not reactivate the application
                    bIsAppActive = false;
                }
            } finally {
                // Runs on both success and failure. It reactivates only when the application was
                // active before and nothing above cleared the flag.
                if (bIsAppActive) {
                    // Restore the previous active state
                    setApplicationActive(appDefinition.getId(), bIsAppActive);
                }
            }

            // Return the id and version of the deployed application
            return (new DeployStatus(appDefinition.getId(), appDefinition.getVersion()));
        } catch (FPMSVCException ex) {
            _logger.error("deployApplication FPMSVCException", ex); //$NON-NLS-1$
            throw ex;
        } catch (PMPSVCException ex) {
            _logger.error("deployApplication PMPSVCException", ex); //$NON-NLS-1$
            throw ex;
        } catch (Exception ex) {
            _logger.error("deployApplication exception", ex); //$NON-NLS-1$
            throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
        } catch (Throwable ex) {
            _logger.error("deployApplication error", ex); //$NON-NLS-1$
            throw ex;
        } finally {
            // Clear the session lock flag
            stopLongRequest(pmpsvcSession);
            resetLoggerNDC();
        }
    }

    /**
     * Removes a deployed application, or only the saved data of an undeployed one. Requires an
     * application admin, plus write rights on the content store object in CAM mode. Cleans the
     * session cache, the active-flag cache and the local data files, then refreshes the server.
     */
    public void removeApplication(String applicationId) throws Throwable {
        // Set NDC for logging
        setLoggerNDC("removeApplication"); //$NON-NLS-1$

        PMPSVCSession pmpsvcSession = getSession(true);

        try {
            // Set the session lock flag
            startLongRequest(pmpsvcSession);

            // validate application id parameter
            try {
                CCLCheck.validString(applicationId);
            } // for this API any exception is an invalid param
            catch (Exception ex) {
                if (_logger.isInfoEnabled()) {
                    _logger.info("removeApplication called with an invalid parameter"); //$NON-NLS-1$
                }
                throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM, pmpsvcSession.getProductLocale());
            }

            // Create the application manager object
            ApplicationManager applicationManager = new ApplicationManager(applicationId, pmpsvcSession);

            // Load the application definition
            AppDefinition appDefinition = applicationManager.getApplicationModel();
            // No deployed model exists. If an undeployed saved definition is found, only its saved
            // data is removed, and no server access or admin check is made on this path.
            if (appDefinition == null) {
                appDefinition = PMPServiceUtil.getUndeployedApplicationModel(pmpsvcSession, applicationId);
                if (appDefinition != null) {
                    PMPServiceUtil.removeUndeployedApplicationData(pmpsvcSession, applicationId);
                    return;
                } else {
                    if (_logger.isInfoEnabled()) {
                        _logger.info("removeApplication called with an invalid application identifier - " + applicationId); //$NON-NLS-1$
                    }
                    throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_APPID,
                            pmpsvcSession.getProductLocale());
                }
            }

            // Retry on server connection reset
            synchronized (pmpsvcSession.getApplicationSyncObject()) {
                boolean bLostConnection;
                do {
                    bLostConnection = false;
                    try {
                        IApplication tm1App = pmpsvcSession.getApplication(appDefinition.getServerName());
                        // A dead server is treated the same as a lost connection, so the retry
                        // path reopens the connection.
                        if (!tm1App.isServerAlive()) {
                            throw new ServerConnectionLostException();
                        }

                        // Verify that the session user is an administrator of
                        // the application
                        if (!pmpsvcSession.isAdmin(true)) {
                            if (_logger.isInfoEnabled()) {
                                _logger.info("removeApplication called by non admin - " + pmpsvcSession.getUserName()); //$NON-NLS-1$
                            }
                            throw new PMPSVCException(PlanningServiceExceptionCode.NO_PERMISSION,
                                    pmpsvcSession.getProductLocale());
                        }

                        // Create a workflow handler for the application
                        ApplicationAttributes appAttributes = pmpsvcSession
                                .getApplicationAttributes(appDefinition.getServerName(), applicationId);
                        WorkflowHandler workflowHandler = new WorkflowHandler(tm1App, applicationId,
                                appDefinition.getType(), appAttributes, FPMConfig.getSecurityMode().equals(SecurityMode.CAM));

                        // Create the event object
                        PMPSVCEvent pmpsvcEvent = new PMPSVCEvent(pmpsvcSession, appDefinition, null,
                                null,
                                workflowHandler, IPlanningServiceEvent.EventType.DeleteApplication.toString(), applicationId, null);

                        // Execute the pre web service event code
                        pmpsvcEvent.execute(true);

                        // CAM:Start
                        if (FPMConfig.getSecurityMode() == SecurityMode.CAM) {
                            CAMApplicationHandler camAppDeployment = new CAMApplicationHandler(
                                    pmpsvcSession.getProductLocale(), pmpsvcSession.getCredentials());
                            ApplicationAttributes appAttrs = pmpsvcSession.getApplicationAttributes(
                                    appDefinition.getServerName(), applicationId);
                            String storeID = appAttrs.getStoreID();
                            // The content store object is deleted before the server artifacts. If
                            // a later step fails, the store object is already gone.
                            if (CCLCheck.isValidString(storeID)) {
                                if (!camAppDeployment.canWriteAppObject(storeID)) {
                                    if (_logger.isInfoEnabled()) {
                                        _logger.error("removeApplication called by non admin, user does not have write rights to CAM object - " //$NON-NLS-1$
                                                + pmpsvcSession.getUserName());
                                    }
                                    throw new PMPSVCException(PlanningServiceExceptionCode.NO_PERMISSION,
                                            pmpsvcSession.getProductLocale());
                                } else {
                                    camAppDeployment.deleteApp(storeID);
                                }
                            }
                        }
                        // CAM:End

                        // Remove the application
                        ApplicationDeploymentHandler applicationDeployment = new ApplicationDeploymentHandler(
                        	tm1App);
                        applicationDeployment.removeApplicationArtifacts(appDefinition);

                        // Execute the post web service event code
                        pmpsvcEvent.setWorkflowHandler(null);
                        pmpsvcEvent.execute(false);
                    } catch (ServerConnectionLostException ex) {
                        _logger.error("Application remove lost exception raised.", ex); //$NON-NLS-1$
                        pmpsvcSession.closeApplication();
                        bLostConnection = true;
                    } catch (PMPSVCException ex) {
                        _logger.warn("Application remove exception raised.", ex); //$NON-NLS-1$
                        throw ex;
                    } catch (PMPTM1Exception ex) {
                        _logger.error(ex.toString());
                        throw ex.createPMPSVCException(pmpsvcSession.getProductLocale());
                    } catch (Exception ex) {
                        _logger.error("Application TM1 remove exception raised.", ex); //$NON-NLS-1$
                        throw new PMPSVCException(PlanningServiceExceptionCode.TM1_ERROR,
                                pmpsvcSession.getProductLocale(), ex);
                    }
                } while (bLostConnection);
            }

            // Remove the application from the session cache
            pmpsvcSession.removeApplication(applicationId);
            
            synchronized (_lApplicationActive) {
                _lApplicationActive.remove(applicationId);
            }

            // Remove the local data files
            PMPServiceUtil.removeApplicationDataFiles(pmpsvcSession, applicationId);
            
            // reset the server
            FPMSessionManager.refreshApplication(appDefinition.getServerName());
            
        } catch (FPMSVCException ex) {
            throw ex;
        } catch (PMPSVCException ex) {
            throw ex;
        } catch (Exception ex) {
            _logger.error("removeApplication exception", ex); //$NON-NLS-1$
            throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
        } catch (Throwable ex) {
            _logger.error("removeApplication error", ex); //$NON-NLS-1$
            throw ex;
        } finally {
            // Clear the session lock flag
            stopLongRequest(pmpsvcSession);
            resetLoggerNDC();
        }
    }

    /**
     * Returns the cached active flag when present and asks the workflow handler only on the first
     * lookup for an id. The lookup and the store happen under one lock, so two callers cannot both
     * store a value for the same id.
     */
    private boolean isApplicationActive(WorkflowHandler workflowHandler, String strApplicationId)
            throws PMPTM1Exception {
        Boolean bActive = null;
        synchronized (_lApplicationActive) {
            bActive = _lApplicationActive.get(strApplicationId);
            if (bActive != null) {
                return bActive.booleanValue();
            }
            // A PMPTM1Exception thrown here leaves nothing in the cache, so the next call asks the
            // handler again.
            bActive = Boolean.valueOf(workflowHandler.isActive());
            _lApplicationActive.put(strApplicationId, bActive);
        }
        return bActive.booleanValue();
    }

    /**
     * Uses full admin level as the threshold for bypassing the inactive check.
     */
    private WorkflowHandler checkApplicationUser(PMPSVCSession pmpsvcSession, String strServerName,
            String strApplicationId, ApplicationType applicationType) throws FPMSVCException, PMPSVCException {
        return checkApplicationUser(pmpsvcSession, strServerName, strApplicationId, applicationType, AdminLevel.FULL);
    }

    /**
     * Returns a workflow handler once the user is confirmed as an application user. Non-admins
     * below the given admin level are refused access to inactive applications. Admins at that
     * level may open inactive ones.
     */
    private WorkflowHandler checkApplicationUser(PMPSVCSession pmpsvcSession, String strServerName,
            String strApplicationId, ApplicationType applicationType, AdminLevel adminLevelRequiredForInactive)
            throws FPMSVCException, PMPSVCException {
        WorkflowHandler workflowHandler = null;

        // Retry on server connection reset
        boolean bLostConnection;
        do {
            bLostConnection = false;
            try {
                IApplication application = pmpsvcSession.getApplication(strServerName);
                ApplicationAttributes appAttributes = pmpsvcSession.getApplicationAttributes(strServerName,
                        strApplicationId);
                workflowHandler = new WorkflowHandler(application, strApplicationId, applicationType, appAttributes,
                        FPMConfig.getSecurityMode().equals(SecurityMode.CAM));

                if (!workflowHandler.isApplicationUser()) {
                    if (_logger.isInfoEnabled()) {
                        _logger.info("User " + pmpsvcSession.getUserName() //$NON-NLS-1$
                                + " accessing application " //$NON-NLS-1$
                                + strApplicationId + " with no permissions"); //$NON-NLS-1$
                    }
                    throw new PMPSVCException(PlanningServiceExceptionCode.NO_PERMISSION,
                            pmpsvcSession.getProductLocale());
                }

                if (!pmpsvcSession.isAdmin(true, adminLevelRequiredForInactive)) {
                    // The active flag may come from the process-wide cache, so it reflects the
                    // first lookup or the last update for this id.
                    if (!isApplicationActive(workflowHandler, strApplicationId)) {
                        if (_logger.isInfoEnabled()) {
                            _logger.info("User " + pmpsvcSession.getUserName() //$NON-NLS-1$
                                    + " accessing an inactive application " //$NON-NLS-1$
                                    + strApplicationId);
                        }
                        throw new PMPSVCException(PlanningServiceExceptionCode.APP_INACTIVE,
                                pmpsvcSession.getProductLocale());
                    }
                }
            } catch (ServerConnectionLostException ex) {
                _logger.error("checkApplicationUser connection lost exception raised.", ex); //$NON-NLS-1$
                pmpsvcSession.closeApplication();
                bLostConnection = true;
            } catch (PMPTM1Exception ex) {
                _logger.warn("checkApplicationUser exception raised.", ex); //$NON-NLS-1$
                throw ex.createPMPSVCException(pmpsvcSession.getProductLocale());
            }
        } while (bLostConnection);

        return workflowHandler;
    }

    /**
     * Saves a definition without deploying it. Only admins may call it. The session is not marked
     * busy, unlike deploy and remove.
     */
    public DeployStatus saveApplication(String applicationDef, String applicationAdmin, boolean forceVersion)
            throws Throwable {
        // Set NDC for logging
        setLoggerNDC("saveApplication"); //$NON-NLS-1$

        try {
            // Get the session information
            PMPSVCSession pmpsvcSession = getSession(true);

            // Verify that the session user is an administrator
            if (!pmpsvcSession.isAdmin(false)) {
                _logger.info("saveApplication called by non admin - " + pmpsvcSession.getUserName()); //$NON-NLS-1$
                throw new PMPSVCException(PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession.getProductLocale());
            }

            // Convert appDef to an application definition object
            AppDefinition appDefinition = null;
            try {
                appDefinition = new AppDefinition(applicationDef);
            } // for this API any exception is an invalid app def string
            catch (Exception ex) {
                _logger.debug("AppDefinition creation exception:" + ex); //$NON-NLS-1$
                _logger.error("saveApplication called with an invalid appDef string" + applicationDef); //$NON-NLS-1$
                throw new PMPSVCException(PlanningServiceExceptionCode.APPDEF_FORMAT, pmpsvcSession.getProductLocale());
            }

            // Convert appAdmin to an application admin object
            AppAdmin appAdmin = null;
            if (CCLCheck.isValidString(applicationAdmin)) {
                try {
                    appAdmin = new AppAdmin(applicationAdmin);
                } // for this API any exception is an invalid admin string
                catch (Exception ex) {
                    _logger.error("saveApplication called with an invalid appAdmin string" + applicationAdmin); //$NON-NLS-1$
                    throw new PMPSVCException(PlanningServiceExceptionCode.APPDEF_FORMAT,
                            pmpsvcSession.getProductLocale());
                }
            }

            // Create application id if not passed in
            String strApplicationId = appDefinition.getId();
            // A missing id gets a random UUID, and the admin object is given the same id so the
            // two stay paired.
            if ((strApplicationId == null) || (strApplicationId.length() == 0)) {
                strApplicationId = UUID.randomUUID().toString();
                appDefinition.setId(strApplicationId);
                if (appAdmin != null) {
                    appAdmin.setId(strApplicationId);
                }
            }

            // Get current app model values
            AppDefinition curAppDef = PMPServiceUtil.getUndeployedApplicationModel(pmpsvcSession, strApplicationId);

            if (curAppDef == null) {
                ApplicationManager applicationManager = new ApplicationManager(strApplicationId, pmpsvcSession);

                curAppDef = applicationManager.getApplicationModel();
            }

            // Verify if the version is correct
            if (curAppDef != null) {
                // Check the app version
                if (curAppDef.getVersion() != appDefinition.getVersion()) {
                    if (!forceVersion) {
                        throw new PMPSVCException(PlanningServiceExceptionCode.APPDEF_VERSION,
                                pmpsvcSession.getProductLocale());
                    } else {
                        // set version to the maximum value of the new and
                        // existing versions.
                        appDefinition.setVersion(Math.max(curAppDef.getVersion(), appDefinition.getVersion()));
                    }
                }
            }

            // Save the app definition
            PMPServiceUtil.saveUndeployedApplicationData(pmpsvcSession, appDefinition, appAdmin);

            // Return the id and version of the saved application
            return (new DeployStatus(appDefinition.getId(), appDefinition.getVersion()));
        } catch (FPMSVCException ex) {
            _logger.error("saveApplication FPMSVCException", ex); //$NON-NLS-1$
            throw ex;
        } catch (PMPSVCException ex) {
            _logger.error("saveApplication PMPSVCException", ex); //$NON-NLS-1$
            throw ex;
        } catch (Exception ex) {
            _logger.error("saveApplication exception", ex); //$NON-NLS-1$
            throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
        } catch (Throwable ex) {
            _logger.error("saveApplication error", ex); //$NON-NLS-1$
            throw ex;
        } finally {
            // Clear NDC
            resetLoggerNDC();
        }
    }

    public String getApplicationDefinition(String applicationId) throws Throwable {
    	return getApplicationDefinition(applicationId, false, null);
    }
    
    public String getApplicationDefinition(String applicationId,
    		boolean includeUndeployed) throws Throwable {
    	return getApplicationDefinition(applicationId, includeUndeployed, null);
    }

    public String getApplicationDefinition(String applicationId, boolean includeUndeployed, String viewsSet) throws Throwable
    {
        setLoggerNDC("getApplicationDefinition");

        try
        {
            String strAppDef = null ;
            // Session is fetched before parameter validation so the INVALID_PARAM error can be
            // localized to the session's product locale.
            PMPSVCSession pmpsvcSession = getSession(true);
            try
            {
                CCLCheck.validString(applicationId);
            }
            catch ( Exception ex )
            {
                if ( _logger.isInfoEnabled() )
                {
                    _logger.info("getApplicationDefinition called with an invalid parameter");
                }
                throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM, pmpsvcSession.getProductLocale());
            }

            AppDefinition appDefinition = null;
            boolean bDeployedApp = false;

            // If user asking for undeployed model and if it's admin and there are some undeployed changes then send the undeployed changes to the client
            if ( includeUndeployed && pmpsvcSession.isAdmin(false) )
            {
                appDefinition = PMPServiceUtil.getUndeployedApplicationModel(pmpsvcSession, applicationId);
            }

            // If no undeployed changes then send the deployed model
            if ( appDefinition == null )
            {
                bDeployedApp = true;
                ApplicationManager applicationManager = new ApplicationManager(applicationId, pmpsvcSession);
                appDefinition = applicationManager.getApplicationModel();
            }

            if ( appDefinition == null )
            {
                if ( _logger.isInfoEnabled() )
                {
                    _logger.info("getApplicationDefinition called with an invalid application identifier - " + applicationId);
                }
                throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_APPID, pmpsvcSession.getProductLocale());
            }

            // Rights are checked only for the deployed model. The undeployed path relies on the
            // isAdmin check above.
            if ( bDeployedApp )
            {
                // The rights check runs under the session's application sync object so it does not
                // interleave with other application work on the same session.
                synchronized(pmpsvcSession.getApplicationSyncObject())
                {
                    // Check user's rights on the application
                    checkApplicationUser(pmpsvcSession, appDefinition.getServerName(), applicationId, appDefinition.getType());
                }
            }

            // If the caller specified a view choice, grab a copy of the app definition and set it to the caller's choice.
            if ( viewsSet != null )
            {
                appDefinition = new AppDefinition(appDefinition);
                appDefinition.setViewsSet(ViewsSet.valueOf(viewsSet));
            }

            try
            {
                _perfLogger.logStart("toXml");
                strAppDef = appDefinition.toXml();
            }
            catch ( Exception ex )
            {
                _logger.warn("Application read exception raised.", ex);
                throw new PMPSVCException(PlanningServiceExceptionCode.APPDEF_FORMAT, pmpsvcSession.getProductLocale());
            }
            finally
            {
                // logEnd is in finally so every logStart is paired, even when serialization fails.
                _perfLogger.logEnd("toXml");
            }

            return strAppDef;
        }
        catch ( FPMSVCException ex )
        {
            throw ex;
        }
        catch ( PMPSVCException ex )
        {
            throw ex;
        }
        catch ( Exception ex )
        {
            _logger.error("getApplicationDefinition exception", ex);
            throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
        }
        catch (Throwable ex)
        {
            _logger.error("getApplicationDefinition error", ex);
            throw ex;
        }
        finally
        {
            // The logger context set on entry is always cleared here, including on failure, so it
            // does not leak to the next call on this thread.
            resetLoggerNDC();
        }
    }

    public String getApplicationAdmin(String applicationId, boolean includeUndeployed) throws Throwable
    {
        setLoggerNDC("getApplicationAdmin");

        try
        {
            PMPSVCSession pmpsvcSession = getSession(true);

            try
            {
                CCLCheck.validString(applicationId);
            }
            catch ( Exception ex )
            {
                if ( _logger.isInfoEnabled() )
                {
                    _logger.info("getApplicationAdmin called with an invalid parameter");
                }

                throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM, pmpsvcSession.getProductLocale());
            }

            // Admin data is only for admins. Permission is checked after the id is validated and
            // before any model is loaded.
            if ( !pmpsvcSession.isAdmin(false) )
            {
                if ( _logger.isInfoEnabled() )
                {
                    _logger.info("getApplicationAdmin called by non admin - " + pmpsvcSession.getUserName());
                }

                throw new PMPSVCException(PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession.getProductLocale());
            }

            AppAdmin appAdmin = null ;
            // If user asking for undeployed model and if it's admin and there are some undeployed changes then send the undeployed changes to the client
            if ( includeUndeployed )
            {
                appAdmin = PMPServiceUtil.getUndeployedApplicationAdmin(pmpsvcSession, applicationId);
            }

            // If no undeployed changes then send the deployed model
            if ( appAdmin == null )
            {
                ApplicationManager appManager = new ApplicationManager(applicationId, pmpsvcSession);
                appAdmin = appManager.getApplicationAdmin();
            }

            if ( appAdmin == null )
            {
                if ( _logger.isInfoEnabled() )
                {
                    _logger.info("getApplicationAdmin called with an invalid application identifier - " + applicationId);
                }
                throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_APPID, pmpsvcSession.getProductLocale());
            }

            String strAppAdmin = null;
            try
            {
                strAppAdmin = appAdmin.toXml();
            }
            catch ( Exception ex )
            {
                _logger.warn("Application read exception raised.", ex);
                throw new PMPSVCException(PlanningServiceExceptionCode.APPDEF_FORMAT, pmpsvcSession.getProductLocale());
            }

            return strAppAdmin;
        }
        catch ( FPMSVCException ex )
        {
            throw ex;
        }
        catch ( PMPSVCException ex )
        {
            throw ex;
        }
        catch ( Exception ex )
        {
            _logger.error("getApplicationAdmin exception", ex);
            throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
        }
        catch (Throwable ex)
        {
            _logger.error("getApplicationAdmin error", ex);
            throw ex;
        }
        finally
        {
            resetLoggerNDC();
        }
    }

    public PropertyValue[] getApplicationProperties( String applicationId, String[] properties) throws Throwable
    {
        setLoggerNDC("getApplicationProperties");

        try
        {
            PMPSVCSession pmpsvcSession = getSession(true);

            try
            {
                CCLCheck.validString(applicationId);
                CCLCheck.nonNull(properties);
            }
            catch ( Exception ex )
            {
                if ( _logger.isInfoEnabled() )
                {
                    _logger.info("getApplicationProperties called with an invalid parameter");
                }

                throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM, pmpsvcSession.getProductLocale());
            }

            // Properties always come from the deployed model and admin settings, never from
            // undeployed changes.
            ApplicationManager appManager = new ApplicationManager(applicationId, pmpsvcSession);
            AppDefinition appDefinition = appManager.getApplicationModel();

            if ( appDefinition == null )
            {
                if ( _logger.isInfoEnabled() )
                {
                    _logger.info("getApplicationProperties called with an invalid application identifier - " + applicationId);
                }
                throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_APPID, pmpsvcSession.getProductLocale());
            }

            AppAdmin appAdmin = appManager.getApplicationAdmin();
            if ( appAdmin == null )
            {
                if ( _logger.isInfoEnabled() )
                {
                    _logger.info("getApplicationProperties called with an invalid application identifier - " + applicationId);
                }
                throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_APPID, pmpsvcSession.getProductLocale());
            }

            // Preferences and commentary info are fetched once, before the loop, and shared by
            // every requested property.
            PreferencesInformation adminPrefs = appAdmin.getApplicationPreferences();
            CommentaryInformation commentInfo = appAdmin.getCommentaryInformation();

            // The rights check at data admin level runs before any property is read. A user
            // without rights gets the check's exception and no partial result.
            synchronized (pmpsvcSession.getApplicationSyncObject())
            {
                // Check user's rights on the application
                checkApplicationUser(pmpsvcSession, appDefinition.getServerName(), applicationId, appDefinition.getType(),
                                     AdminLevel.DATA);
            }

            ArrayList<PropertyValue> lProps = new ArrayList<PropertyValue>();

            String strValue = null;
            // Each requested name is checked inside the loop. One null entry fails the whole call
            // with INVALID_PARAM, even after earlier properties were collected.
            for ( int i = 0; i < properties.length; i++ )
            {
                try
                {
                    CCLCheck.nonNull(properties[i]);
                }
                catch ( Exception ex )
                {
                    if ( _logger.isInfoEnabled() )
                    {
                        _logger.info("getApplicationProperties called with an invalid property");
                    }
                    throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM, pmpsvcSession.getProductLocale());
                }

                // Property names are matched case-insensitively, so "names" and "NAMES" both
                // select this branch.
                if ( "Names".compareToIgnoreCase(properties[i]) == 0 )
                {
                    LocalizableString appName = appDefinition.getApplicationName();
                    List<LocalizedString> lAppNames = appName.getLocalizedStrings();

                    LocaleText[] lNames = new LocaleText[lAppNames.size()];
                    int iName = 0;
                    for (LocalizedString lName : lAppNames)
                    {
                        lNames[iName++] = new LocaleText(lName.getLocale().toString(), lName.getString(), lName.getDefault());
                    }
                    // The multi-value properties ("Names", "Strings") add PropertyValue entries
                    // keyed by their own names instead of the requested name. "Strings" can add
                    // many entries, so the result array need not line up one-to-one with the
                    // request.
                    lProps.add(new PropertyValue("Names", lNames));
                }
                else if ( "Strings".compareToIgnoreCase(properties[i]) == 0 )
                {
                    LocalizableString locString = appDefinition.getApplicationName();
                    List<LocalizedString> lStrings = locString.getLocalizedStrings();

                    // Each array is sized from the list it is filled from, so the index never
                    // overruns. An empty list gives an empty array, not null.
                    LocaleText[] lText = new LocaleText[lStrings.size()];
                    int iText = 0;
                    for (LocalizedString lString : lStrings)
                    {
                        lText[iText++] = new LocaleText(lString.getLocale().toString(), lString.getString(), lString.getDefault());
                    }
                    lProps.add(new PropertyValue("Strings_Name", lText));

                    locString = appDefinition.getHelp();
                    lStrings = locString.getLocalizedStrings();

                    lText = new LocaleText[lStrings.size()];
                    iText = 0;
                    for (LocalizedString lString : lStrings)
                    {
                        lText[iText++] = new LocaleText(lString.getLocale().toString(), lString.getString(), lString.getDefault());
                    }
                    lProps.add(new PropertyValue("Strings_Help", lText));

                    List<ViewInformation> lViews = appDefinition.getAllViews();
                    for (ViewInformation view : lViews)
                    {
                        locString = view.getTabName();
                        lStrings = locString.getLocalizedStrings();

                        lText = new LocaleText[lStrings.size()];
                        iText = 0;
                        for (LocalizedString lString : lStrings)
                        {
                            lText[iText++] = new LocaleText(lString.getLocale().toString(), lString.getString(), lString.getDefault());
                        }
                        // Keys take the view id as a suffix, so each view adds a name entry and a
                        // help entry under distinct keys.
                        lProps.add(new PropertyValue("Strings_View_Name_" + view.getViewId(), lText));

                        locString = view.getHelp();
                        lStrings = locString.getLocalizedStrings();

                        lText = new LocaleText[lStrings.size()];
                        iText = 0;
                        for (LocalizedString lString : lStrings)
                        {
                            lText[iText++] = new LocaleText(lString.getLocale().toString(), lString.getString(), lString.getDefault());
                        }
                        lProps.add(new PropertyValue("Strings_View_Help_" + view.getViewId(), lText));
                    }

                    List<NotificationInformation> lNotifications = appAdmin.getNotifications();
                    for (NotificationInformation notification : lNotifications)
                    {
                        // Only enabled notifications contribute subject and body strings. Disabled
                        // ones are left out, not sent as empty.
                        if (notification.isEnabled()) {
	                        locString = notification.getSubject();
	                        lStrings = locString.getLocalizedStrings();
	
	                        lText = new LocaleText[lStrings.size()];
	                        iText = 0;
	                        for (LocalizedString lString : lStrings)
	                        {
	                            lText[iText++] = new LocaleText(lString.getLocale().toString(), lString.getString(), lString.getDefault());
	                        }
	                        // The notification type name makes the key unique per type. Two
	                        // enabled notifications of the same type would add duplicate keys.
	                        lProps.add(new PropertyValue("Strings_Notification_Subject_" + notification.getType().name(), lText));
	
	                        locString = notification.getBody();
	                        lStrings = locString.getLocalizedStrings();
	
	                        lText = new LocaleText[lStrings.size()];
	                        iText = 0;
	                        for (LocalizedString lString : lStrings)
	                        {
	                            lText[iText++] = new LocaleText(lString.getLocale().toString(), lString.getString(), lString.getDefault());
	                        }
	                        lProps.add(new PropertyValue("Strings_Notification_Body_" + notification.getType().name(), lText));
                        }
                    }
                }
                else
                {
                    if ( "Name".compareToIgnoreCase(properties[i]) == 0 )
                    {
                        LocalizableString appName = appDefinition.getApplicationName();
                        // Single-value name and help are resolved for the session's content
                        // locale, while "Names" returns every locale.
                        strValue = appName.getStringForLocale(pmpsvcSession.getContentLocale());
                    }
                    else if ( "Type".compareToIgnoreCase(properties[i]) == 0 )
                    {
                        strValue = appDefinition.getType().name();
                    }
                    else if ( "Help".compareToIgnoreCase(properties[i]) == 0 )
                    {
                        LocalizableString appHelp = appDefinition.getHelp();
                        strValue = appHelp.getStringForLocale(pmpsvcSession.getContentLocale());
                    }
                    else if ( "CreatedBy".compareToIgnoreCase(properties[i]) == 0 )
                    {
                        strValue = appDefinition.getCreationInformation().getCreatedBy();
                    }
                    else if ( "LastModified".compareToIgnoreCase(properties[i]) == 0 )
                    {
                    	DateFormat dtFmt = pmpsvcSession.getDateFormatter() ;
                    	// Formatted with the session's date formatter, so the text follows the
                    	// user's locale and pattern, not a fixed format.
                    	strValue = dtFmt.format(appDefinition.getCreationInformation().getLastSavedTime());
                    }
                    else if ( "ModifiedBy".compareToIgnoreCase(properties[i]) == 0 )
                    {
                        strValue = appDefinition.getCreationInformation().getLastSavedUser();
                    }
                    else if ( "BouncingNotification".compareToIgnoreCase(properties[i]) == 0 )
                    {
                        strValue = adminPrefs.getBouncingNotification().toString();
                    }
                    else if ( "MultiNode".compareToIgnoreCase(properties[i]) == 0 )
                    {
                        strValue = new Boolean(adminPrefs.areMultinodeViewsEnabled()).toString();
                    }
                    else if ( "MultiSandbox".compareToIgnoreCase(properties[i]) == 0 )
                    {
                        strValue = new Boolean(appDefinition.getApplicationPreferences().isMultipleSandboxes()).toString();
                    }
                    else if ( "RefreshRate".compareToIgnoreCase(properties[i]) == 0 )
                    {
                        strValue = new Integer(adminPrefs.getWebClientStatusRefreshRate()).toString();
                    }
                    else if ( "AllowCDDSave".compareToIgnoreCase(properties[i]) == 0 )
                    {
                    	strValue = new Boolean(appDefinition.getApplicationPreferences().getAllowCDDSave()).toString();
                    }
                    else if ( "AttachmentExtensions".compareToIgnoreCase(properties[i]) == 0 )
                    {
                        // Extensions are joined with commas and no trailing separator. An empty
                        // extension array yields an empty string.
                        StringBuffer sbExts = new StringBuffer(1024);
                        String[] attExts = commentInfo.getAttachmentExtensions();
                        for (String ext : attExts)
                        {
                            if ( sbExts.length() > 0 )
                            {
                                sbExts.append(",");
                            }
                            sbExts.append(ext);
                        }
                        strValue = sbExts.toString();
                    }
                    else if ( "MaxAttachmentSize".compareToIgnoreCase(properties[i]) == 0 )
                    {
                        strValue = new Integer(commentInfo.getMaximumAttachmentSize()).toString();
                    }
                    else if ( "MaxAttachmentNumber".compareToIgnoreCase(properties[i]) == 0 )
                    {
                        strValue = new Integer(commentInfo.getMaximumAttachmentNumber()).toString();
                    }
                    else if ( "getInitiateOn".compareToIgnoreCase(properties[i]) == 0 )
                    {
                    	StringBuffer sb = new StringBuffer();
                    	String[] actionTypes = commentInfo.getInitiateOn();
                    	
                    	// Check actionTypes for a null object
                    	if (actionTypes != null)
                    	{
                    		for (String act : actionTypes)
                    		{
                    			if (sb.length() > 0)
                    			{
                    				sb.append(",");
                    			}
                    			sb.append(act);
                    		}
                    	} 
                    	strValue = sb.toString();                  	
                    }
                    else if ( "ReviewerViews".compareToIgnoreCase(properties[i]) == 0 )
                    {
                        List<ViewInformation> revViews = appDefinition.getReviewerViews();
                        // true only when at least one reviewer view exists. A null list counts the
                        // same as an empty one.
                        strValue = new Boolean(revViews == null || revViews.isEmpty()?false:true).toString();
                    }
                    else if ( "EnableEmail".equalsIgnoreCase(properties[i]) )
                    {
                        strValue = Boolean.toString(PMPSVCConfig.isEmailEnabled());
                    }
                    else if ( "JobQueueing".compareToIgnoreCase(properties[i]) == 0 )
                    {
                    	// Job queueing is always reported as disabled
                        synchronized (pmpsvcSession.getApplicationSyncObject())
                        {
                    	strValue = "false";
                        }
                    }
                    else if ( "ServerName".compareToIgnoreCase(properties[i]) == 0 )
                    {
                        strValue = appDefinition.getServerName();
                    }
                    else if ( "C8StoreId".compareToIgnoreCase(properties[i]) == 0 )
                    {
                        // pseudo "property" returning the application's store id
                        synchronized (pmpsvcSession.getApplicationSyncObject())
                        {
                            // Reads the session's cached attributes under the application sync
                            // object, the same lock used for the rights check and workflow calls.
                            ApplicationAttributes attrMap = pmpsvcSession.getApplicationAttributes(appDefinition.getServerName(), applicationId);
	                        strValue = attrMap.getStoreID();
                        }
                    }
                    else if ( "Active".compareToIgnoreCase(properties[i]) == 0 )
                    {
                        boolean isActive = false;
                        boolean bLostConnection = false;
                        // Retries until a pass finishes without a lost server connection; each
                        // ServerConnectionLostException closes the session's application so the
                        // next pass reopens it through getApplication. There is no retry limit, so
                        // a server that keeps dropping the connection keeps this loop running.
                        do
                        {
                            bLostConnection = false;
                            try
                            {
                                // TM1 Workflow
                                synchronized(pmpsvcSession.getApplicationSyncObject())
                                {
                                    IApplication application = pmpsvcSession.getApplication(appDefinition.getServerName());
                                    ApplicationAttributes appAttributes = pmpsvcSession.getApplicationAttributes(appDefinition.getServerName(), applicationId);
                                    WorkflowHandler workflowHandler = new WorkflowHandler(application,
                                                                                          applicationId,
                                                                                          appDefinition.getType(),
                                                                                          appAttributes,
                                                                                          (FPMConfig.getSecurityMode().equals(SecurityMode.CAM)));
                                    isActive = isApplicationActive(workflowHandler, applicationId);
                                }
                            }
                            catch ( ServerConnectionLostException ex )
                            {
                                _logger.error("isApplicationActive connection lost exception raised.", ex);
                                // Closing the application here is what lets the retry open a fresh
                                // connection instead of reusing the dead one.
                                pmpsvcSession.closeApplication();
                                bLostConnection = true;
                            }
                        } while ( bLostConnection );

                        strValue = Boolean.toString(isActive);
                    }

                    else
                    {
                        // Unknown property names are not rejected. They come back with a null
                        // value, so callers can ask for names the server does not know.
                        strValue = null;
                    }

                    lProps.add(new PropertyValue(properties[i], strValue));
                }
            }

            return lProps.toArray(new PropertyValue[0]);
        }
        catch ( FPMSVCException ex )
        {
            throw ex;
        }
        catch ( PMPSVCException ex )
        {
            throw ex;
        }
        catch ( Exception ex )
        {
            _logger.error("getApplicationProperties exception", ex);
            throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
        }
        catch (Throwable ex)
        {
            _logger.error("getApplicationProperties error", ex);
            throw ex;
        }
        finally
        {
            resetLoggerNDC();
        }
    }

    public void setApplicationProperties( String applicationId, PropertyValue[] properties ) throws Throwable
    {
        setLoggerNDC("setApplicationProperties");
        try
        {
            PMPSVCSession pmpsvcSession = getSession( true );
            try
            {
                CCLCheck.validString( applicationId );
                CCLCheck.nonNull( properties );
            }
            catch(Exception ex)
            {
                if(_logger.isInfoEnabled()) {_logger.info("setApplicationProperties called with an invalid parameter");}
                throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM, pmpsvcSession.getProductLocale());
            }
            // check user is an administrator
            if (!pmpsvcSession.isAdmin(false, AdminLevel.DATA))
            {
                if(_logger.isInfoEnabled()) {_logger.info("setApplicationProperties called by non admin - " + pmpsvcSession.getUserName());}
                throw new PMPSVCException(PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession.getProductLocale());
            }

            // get the application object
            ApplicationManager appManager = new ApplicationManager(applicationId, pmpsvcSession);
            AppDefinition appDefinition = null;
            AppAdmin curAppAdmin = appManager.getApplicationAdmin();
            if (curAppAdmin == null)
            {
                if(_logger.isInfoEnabled()) {_logger.info("setApplicationProperties called with an invalid application identifier - " + applicationId);}
                throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_APPID, pmpsvcSession.getProductLocale());
            }
            // Edits go to a copy of the current admin object so that the manager's instance stays
            // untouched unless saveApplicationData succeeds.
            AppAdmin appAdmin = new AppAdmin(curAppAdmin);
            boolean bNameUpdated = false;
            List<ViewInformation> lViews = null;
            List<NotificationInformation> lNotifications = null;
            PreferencesInformation prefInfo = appAdmin.getApplicationPreferences();
            for ( PropertyValue propValue : properties )
            {
                // validate the property name
                String strName = propValue.getName();
                try
                {
                    CCLCheck.nonNull( strName );
                }
                catch(Exception ex)
                {
                    if(_logger.isInfoEnabled()) {_logger.info("setApplicationProperties called with a null property name");}
                    throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM, pmpsvcSession.getProductLocale());
                }

                // Properties prefixed "Strings_" carry per-locale text in getLocaleValue; all
                // others carry a plain string in getValue.
                if (strName.indexOf("Strings_") == 0)
                {
                    LocaleText[] lText = propValue.getLocaleValue();
                    try
                    {
                        CCLCheck.nonNull( lText );
                    }
                    catch(Exception ex)
                    {
                        if(_logger.isInfoEnabled()) {_logger.info("setApplicationProperties called with a null locale text");}
                        throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM, pmpsvcSession.getProductLocale());
                    }
                    // The application model is loaded and stamped with the saving user and time
                    // only once, and only when at least one localized string is present; otherwise
                    // appDefinition stays null and only the admin data is saved.
                    if (appDefinition == null)
                    {
                        appDefinition = new AppDefinition(appManager.getApplicationModel());
                        CreationInformation crtInfo = appDefinition.getCreationInformation();
                        crtInfo.setLastSavedUser(pmpsvcSession.getUserName());
                        crtInfo.setLastSavedTime(new Date());
                        appDefinition.setCreationInformation(crtInfo);
                        lViews = appDefinition.getViews();
                    }
                    List<LocalizedString> lStrings = new ArrayList<LocalizedString>();
                    for (int i = 0; i < lText.length; i++)
                    {
                        LocalizedString lString = new LocalizedString( FPMConfig.newLocale(lText[i].getLocale()), lText[i].getValue() );
                        lString.setDefault( lText[i].isDefValue());
                        lStrings.add( lString );
                    }
                    // Drops the 8-character "Strings_" prefix, so "Strings_View_Name_v1" leaves
                    // "View_Name_v1" and "Strings_Name" leaves "Name".
                    strName = strName.substring(8); 
                    if (strName.equals("Name"))
                    {
                        appDefinition.setApplicationName( new LocalizableString(lStrings) );
                        // Validated right after the name is set, so a clashing name aborts before
                        // anything is saved.
                        PMPServiceUtil.checkApplicationNames( pmpsvcSession, appDefinition);
                        bNameUpdated = true;
                    }
                    else if (strName.equals("Help"))
                    {
                        appDefinition.setHelp( new LocalizableString(lStrings) );
                    }
                    else if (strName.length() > 5 && strName.substring(0,5).equals("View_"))
                    {
                        // For "View_Name_v1" the next underscore after index 5 is at 9, giving
                        // field "Name" and view id "v1"; the view id is everything after that
                        // underscore, so it may itself contain underscores. With no second
                        // underscore, indexOf returns -1 and substring(5, -1) throws, which the
                        // generic Exception handler turns into an EXCEPTION error.
                        int iPos = strName.indexOf("_", 5);
                        String strViewId = strName.substring(iPos+1);
                        strName = strName.substring(5, iPos);
                        // lViews is only set in the appDefinition branch above, which always runs
                        // before any localized string is handled, so it is non-null here. An
                        // unknown view id or field name is silently ignored.
                        for (ViewInformation view : lViews)
                        {
                            if (view.getViewId().equals(strViewId))
                            {
                                if (strName.equals("Name"))
                                {
                                    view.setTabName( new LocalizableString(lStrings) );
                                }
                                else if (strName.equals("Help"))
                                {
                                    view.setHelp( new LocalizableString(lStrings) );
                                }
                                break;
                            }
                        }
                    }
                    else if (strName.length() > 13 && strName.substring(0,13).equals("Notification_"))
                    {
                        if (lNotifications == null)
                        {
                            lNotifications = appAdmin.getNotifications();
                        }
                        // Same split as for views: "Notification_Subject_X" yields field "Subject"
                        // and type "X", which must match the enum constant name of the
                        // notification type exactly.
                        int iPos = strName.indexOf("_", 13);
                        String strNotificationType = strName.substring(iPos+1);
                        strName = strName.substring(13, iPos);
                        for (NotificationInformation notification : lNotifications)
                        {
                            if (notification.getType().name().equals(strNotificationType))
                            {
                                if (strName.equals("Subject"))
                                {
                                    notification.setSubject( new LocalizableString(lStrings) );
                                }
                                else if (strName.equals("Body"))
                                {
                                    notification.setBody( new LocalizableString(lStrings) );
                                }
                                break;
                            }
                        }
                    }
                }
                else
                {
                    // get the property value
                    String strValue = propValue.getValue();
                    try
                    {
                        CCLCheck.nonNull( strValue );
                    }
                    catch(Exception ex)
                    {
                        if(_logger.isInfoEnabled()) {_logger.info("setApplicationProperties called with a null property value");}
                        throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM, pmpsvcSession.getProductLocale());
                    }
                    if (strName.equals("MultiNode"))
                    {
                        // Any value other than exactly "true", including "TRUE", disables
                        // multi-node views.
                        prefInfo.setMultinodeViewsEnabled("true".equals(strValue) ? true : false);
                    }
                    else if (strName.equals("BouncingNotification"))
                    {
                        // valueOf throws IllegalArgumentException for an unknown name, and
                        // parseInt below throws for a non-number; both surface as a generic
                        // EXCEPTION rather than INVALID_PARAM.
                        prefInfo.setBouncingNotification( BouncingNotification.valueOf(strValue) );
                    }
                    else if (strName.equals("RefreshRate"))
                    {
                        prefInfo.setWebClientStatusRefreshRate( Integer.parseInt(strValue) );
                    }
                }
            }
            appAdmin.setApplicationPreferences(prefInfo);
            if (appDefinition != null)
            {    
                // The view list was edited in place, but it is written back explicitly before
                // saving.
                appDefinition.setViews(lViews);
            }
            if (lNotifications != null)
            {
                appAdmin.setNotifications(lNotifications);
            }
            // Passing null for appDefinition saves only the admin part when no localized strings
            // were given.
            appManager.saveApplicationData(appDefinition, null, appAdmin, null);
            // In CAM security mode the content store entry carries the application name, so a
            // rename must be pushed there too, after the local save has succeeded.
            if (bNameUpdated && FPMConfig.getSecurityMode() == SecurityMode.CAM)
            {
                CAMApplicationHandler camAppDeployment = new CAMApplicationHandler( pmpsvcSession.getProductLocale(), pmpsvcSession.getCredentials());
                ApplicationAttributes attrMap = pmpsvcSession.getApplicationAttributes( appDefinition.getServerName(), applicationId);
                String strCAMStoreId = attrMap.getStoreID();
                camAppDeployment.updateApp(null, strCAMStoreId, appDefinition, null, -1);
            }
        }
        catch(FPMSVCException ex)
        {
            throw ex;
        }
        catch(PMPSVCException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            _logger.error("setApplicationProperties exception", ex);
            throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
        }
        catch(Throwable ex)
        {
            _logger.error("setApplicationProperties error", ex);
            throw ex;
        }
        finally
        {
            resetLoggerNDC();
        }

    }
    public WorkflowClient[] getApplicationClients( String applicationId ) throws Throwable
    {
        setLoggerNDC("getApplicationClients");
        try
        {
            PMPSVCSession pmpsvcSession = getSession( true );
            try
            {
                CCLCheck.validString( applicationId );
            }
            catch(Exception ex)
            {
                if(_logger.isInfoEnabled()) {_logger.info("getApplicationClients called with an invalid parameter");}
                throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM, pmpsvcSession.getProductLocale());
            }
            ApplicationManager appManager = new ApplicationManager(applicationId, pmpsvcSession);
            AppDefinition appDefinition = appManager.getApplicationModel();
            if (appDefinition == null)
            {
                if(_logger.isInfoEnabled()) {_logger.info("getApplicationClients called with an invalid application identifier - " + applicationId);}
                throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_APPID, pmpsvcSession.getProductLocale());
            }
            boolean bHasDefault = false;
            List<ClientDef> lAllClients = PMPSVCConfig.getClients();
            ArrayList<WorkflowClient> lWFClients = new ArrayList<WorkflowClient>();
            List<ClientInformation> lClients = appDefinition.getClients().getClients();
            for (ClientInformation lClient : lClients)
            {
                for (ClientDef client : lAllClients)
                {
                    // Only clients that also appear in the configured client list are returned;
                    // unknown ids are dropped, and the first matching configured client wins.
                    if (client.getID().equals(lClient.getID()))
                    {
                        String strName = PMPServiceUtil.getLocaleText(client.getNames(), pmpsvcSession.getContentLocale() );
                        lWFClients.add( new WorkflowClient(lClient.getID(), 
                                                           strName, 
                                                           client.getURI(), 
                                                           client.getType(), 
                                                           lClient.isDefault(),
                                                           lClient.getNodeLimit()) );
                        if (lClient.isDefault())
                        {
                            bHasDefault = true;
                        }
                        break;
                    }
                }
            }
            // When no returned client is flagged as the default, the first one is promoted so
            // callers always get one default if the list is non-empty.
            if (!bHasDefault && lWFClients.size() > 0)
            {
                lWFClients.get(0).setDefValue(true); // no client marked as default: use the first one
            }
            return lWFClients.toArray( new WorkflowClient[0] );
        }
        catch(FPMSVCException ex)
        {
            throw ex;
        }
        catch(PMPSVCException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            _logger.error("getApplicationClients exception", ex);
            throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
        }
        catch(Throwable ex)
        {
            _logger.error("getApplicationClients error", ex);
            throw ex;
        }
        finally
        {
            resetLoggerNDC();
        }
    }

    public ApplicationReference[] getApplicationReferences( String serverName, String elementId, String elementType ) throws Throwable
    {
        setLoggerNDC("getApplicationReferences");
        try
        {
            PMPSVCSession pmpsvcSession = getSession( true );
            try
            {
                CCLCheck.validString( serverName );
                CCLCheck.validString( elementId );
                CCLCheck.validString( elementType );
            }
            catch(Exception ex)
            {
                if(_logger.isInfoEnabled()) {_logger.info("getApplicationReferences called with an invalid parameter");}
                throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM, pmpsvcSession.getProductLocale());
            }
            // check user is an administrator
            if (!pmpsvcSession.isAdmin(false))
            {
                if(_logger.isInfoEnabled()) {_logger.info("getApplicationReferences called by non admin - " + pmpsvcSession.getUserName());}
                throw new PMPSVCException(PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession.getProductLocale());
            }

            List<ApplicationReference> appReferences = null;
            // The session's application connection is shared, so calls through it are serialized
            // on this lock.
            synchronized (pmpsvcSession.getApplicationSyncObject())
            {
                boolean bLostConnection;
                // On a lost server connection the application is closed and the call retried with
                // a fresh one; this loop has no retry limit.
                do
                {
                    bLostConnection = false;
                    try
                    {
                        IApplication application = pmpsvcSession.getApplication(serverName);
                        ApplicationHandler appHandler = new ApplicationHandler(application);
                        appReferences = appHandler.getApplicationReferences(elementId, elementType);
                    }
                    catch(ServerConnectionLostException ex)
                    {
                        _logger.error("getApplicationReferences connection lost exception raised.", ex);
                        pmpsvcSession.closeApplication();
                        bLostConnection = true;
                    }
                    catch(PMPTM1Exception ex)
                    {
                        _logger.warn("getApplicationReferences exception raised.", ex);
                        throw ex.createPMPSVCException(pmpsvcSession.getProductLocale());
                    }
                } while(bLostConnection);
            }
            // Each referencing application's model is loaded to get its name in the content
            // locale.
            for (ApplicationReference appRef : appReferences)
            {
                ApplicationManager applicationManager = new ApplicationManager(appRef.getId(), pmpsvcSession);
                AppDefinition appDef = applicationManager.getApplicationModel();
                appRef.setName( appDef.getApplicationName().getStringForLocale(pmpsvcSession.getContentLocale()) );
                // A generic "View" location is refined: a match among the reviewer views, by cube
                // id or view id depending on elementType, gives "ReviewerView", and anything else
                // is taken to be a contributor view.
                if (appRef.getLocation().equals("View"))
                {
                    boolean bFoundRef = false;
                    List<ViewInformation> lViews = appDef.getReviewerViews();
                    for (ViewInformation viewInfo : lViews)
                    {
                        if ((elementType.equals("Cube") && viewInfo.getCubeId().equals(elementId)) ||
                                (elementType.equals("View") && viewInfo.getViewId().equals(elementId)))
                        {
                            appRef.setLocation("ReviewerView");
                            bFoundRef = true;
                            break;
                        }
                    }
                    if (!bFoundRef)
                    {
                        appRef.setLocation("ContributorView");
                    }
                    
                }
            }
            return appReferences.toArray( new ApplicationReference[0] );
        }
        catch(FPMSVCException ex)
        {
            throw ex;
        }
        catch(PMPSVCException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            _logger.error("getApplicationReferences exception", ex);
            throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
        }
        catch(Throwable ex)
        {
            _logger.error("getApplicationReferences error", ex);
            throw ex;
        }
        finally
        {
            resetLoggerNDC();
        }

    }
    
    public ApprovalHierarchy getApprovalHierarchy(String applicationId, String parentNodeID, int depth, int childStartIdx, int childCount) throws Throwable
    {
        setLoggerNDC("getApprovalHierarchy");
        try
        {
            ApprovalHierarchy appHier = null;
            // An empty parentNodeID is passed through unchanged; any other id is mapped to its
            // shadow node id first. parentNodeID is dereferenced before any validation, so null
            // throws here and is reported as EXCEPTION.
            if (parentNodeID.length() > 0)
            {
                parentNodeID = PMPServiceUtil.getShadowNodeID( applicationId, parentNodeID );
            }
            PMPSVCSession pmpsvcSession = getSession( true );
            try
            {
                CCLCheck.validString( applicationId );
            }
            catch( Exception ex)
            {
                if(_logger.isInfoEnabled()) {_logger.info("getApprovalHierarchy called with an invalid parameter");}
                throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM, pmpsvcSession.getProductLocale());
            }
            
            ApplicationManager appManager = new ApplicationManager(applicationId, pmpsvcSession);
            AppDefinition appDefinition = appManager.getApplicationModel();
            if (appDefinition == null)
            {
                if(_logger.isInfoEnabled()) {_logger.info("getApprovalHierarchy called with an invalid application identifier - " + applicationId);}
                throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_APPID, pmpsvcSession.getProductLocale());
            }

            // access to the session's application is serialized
            synchronized(pmpsvcSession.getApplicationSyncObject())
            {
                // checkApplicationUser and the hierarchy build both use the session's application,
                // so both stay inside the lock.
                WorkflowHandler workflowHandler = checkApplicationUser( pmpsvcSession, appDefinition.getServerName(), applicationId, appDefinition.getType() );
                appHier = new ApprovalHierarchy(pmpsvcSession, appDefinition, workflowHandler, parentNodeID, depth, childStartIdx, childCount);
            }

            return appHier;
        }
        catch(FPMSVCException ex)
        {
            throw ex;
        }
        catch(PMPSVCException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            _logger.error("getApprovalHierarchy exception", ex);
            throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
        }
        catch(Throwable ex)
        {
            _logger.error("getApprovalHierarchy error", ex);
            throw ex;
        }
        finally
        {
            resetLoggerNDC();
        }
    }
    
    // Calculate which of the actions can be 'now' enabled.	
    private boolean[] getNowActions(final ApplicationType applicationType,
                                    final PlanningNodeState planningNodeState, 
                                    final boolean parentLocked,
                                    final boolean isOwner,
                                    final ApprovalNode approvalNode, 
                                    final WorkflowNodeInfo workflowNodeInfo,
                                    final ChildScanInfo childScanInfo,
                                    final boolean bAdminRelease,
                                    final boolean canOffline) throws PMPSVCException
    {
        boolean canRejectNow = false;
        boolean canSubmitNow = false;
        // Ownership-only applications never allow reject, submit or submit-leaf-children.
        if (applicationType != ApplicationType.OWNERSHIP_ONLY)
        {
            // Reject needs the right, a LOCKED node and a parent that is not locked.
            canRejectNow = parentLocked ? false : approvalNode.isRejectRight() && planningNodeState.equals(PlanningNodeState.LOCKED);
            if (approvalNode.isLeaf())
            {
                // canSubmitNow can be true only on the leaf for which taking ownership currently returns true
                canSubmitNow = planningNodeState.equals(PlanningNodeState.RESERVED) && isOwner && approvalNode.getId().equals(workflowNodeInfo.getTakeOwnershipNode()) ? approvalNode.isSubmitRight() : false;
            }
            else
            {
                // A non-leaf node can be submitted only when READY and the user has the submit
                // right.
                canSubmitNow = planningNodeState.equals(PlanningNodeState.READY) ? approvalNode.isSubmitRight() : false; 
            }
        }
                
        boolean canTakeOwnershipNow = false;
        // On a leaf, ownership is checked only for a user who is not yet the owner; on a non-leaf
        // it comes from the child scan, and is false when there is no scan.
        if (approvalNode.isLeaf())
        {
            if (!isOwner)
            {
                canTakeOwnershipNow = canOwnershipBeTakenNow(approvalNode, planningNodeState);
            }
        }
        else if (childScanInfo != null)
        {
            canTakeOwnershipNow = childScanInfo.canTakeOwnership();
        }
        boolean canSubmitLeafChildrenNow = false;
        // Submitting leaf children is offered only on the node the child scan found ownership on.
        if (applicationType != ApplicationType.OWNERSHIP_ONLY && !approvalNode.isLeaf() && childScanInfo != null && approvalNode.getId().equals(childScanInfo.getOwnershipNodeId()))
        {
            canSubmitLeafChildrenNow = childScanInfo.canSubmitLeaf();
        }    			
                            
        boolean canCommitNow = false;
        boolean canReleaseNow = false;
        if (approvalNode.isLeaf())
        {
            // On a leaf, commit and release need the node RESERVED and equal to the take-ownership
            // node. The owner gets both; a non-owner gets release only through an admin release on
            // the scanned node.
            if (planningNodeState.equals(PlanningNodeState.RESERVED) && approvalNode.getId().equals(workflowNodeInfo.getTakeOwnershipNode()))
            {
                if (isOwner)
                {
                    canCommitNow = true;
                    canReleaseNow = true;
                }
                else if (bAdminRelease && childScanInfo != null &&
                         childScanInfo.isAdmin() &&
                         childScanInfo.getScanNodeId().equals(approvalNode.getId()))
                {
                    canReleaseNow = true;
                }
            }
        }
        else if (childScanInfo != null)
        {
            // On a non-leaf the owning node gets release equal to commit; an admin release then
            // replaces that with the scan's release result, even on other nodes.
            if (approvalNode.getId().equals(childScanInfo.getOwnershipNodeId()))
            {
                canCommitNow = childScanInfo.canCommit();
                canReleaseNow = canCommitNow;
            }
            if (bAdminRelease)
            {
                canReleaseNow = childScanInfo.canRelease();
            }
        }
        boolean canAnnotateNow = approvalNode.isAnnotateRight();
    	boolean canOfflineNow = canOffline;
        boolean[] actions = new boolean[8];
        actions[0] = canRejectNow;
        actions[1] = canSubmitNow;
        actions[2] = canTakeOwnershipNow;
        actions[3] = canSubmitLeafChildrenNow;
        actions[4] = canCommitNow;
        actions[5] = canAnnotateNow;
        actions[6] = canReleaseNow;
        actions[7] = canOfflineNow;
        return actions;
    }

	/**
	 * Get the annotations for a given node.
	 * 
	 * @param strApplicationId
	 *            The application identifier.
	 * @param strNode
	 *            A node of the hierarchy.
	 * @return NodeAnnotationInfo[] Array of node annotation details if the user
	 *         has the appropriate authority.
	 */
	public NodeAnnotationInfo[] getNodeAnnotations(
			String strApplicationId,
			String strNode) throws Throwable {
		setLoggerNDC("getNodeAnnotations");
		try {
			PMPSVCSession pmpsvcSession = getSession(true);
			// The node id is replaced by its shadow id before any validation. Everything below
			// works with the converted id.
			strNode = PMPServiceUtil
					.getShadowNodeID(strApplicationId, strNode);
			try {
				CCLCheck.validString(strApplicationId);
			} catch (Exception e) {
				if (_logger.isInfoEnabled()) {
					_logger.info("getNodeAnnotations called with an invalid parameter");
				}
				throw new PMPSVCException(
						PlanningServiceExceptionCode.INVALID_PARAM,
						pmpsvcSession.getProductLocale());
			}

			ApplicationManager appManager = new ApplicationManager(
					strApplicationId, pmpsvcSession);
			AppDefinition appDefinition = appManager.getApplicationModel();
			if (appDefinition == null) {
				if (_logger.isInfoEnabled()) {
					_logger.info("getNodeAnnotations called with an invalid application identifier - "
							+ strApplicationId);
				}
				throw new PMPSVCException(
						PlanningServiceExceptionCode.INVALID_APPID,
						pmpsvcSession.getProductLocale());
			}
			// Work on the application is serialized on the session's sync object, so concurrent
			// calls through the same session do not interleave handler and node map access.
			synchronized (pmpsvcSession.getApplicationSyncObject()) {
				// The user check runs inside the lock and supplies the workflow handler used for
				// all further reads.
				WorkflowHandler workflowHandler = checkApplicationUser(
						pmpsvcSession, appDefinition.getServerName(),
						strApplicationId, appDefinition.getType());
				DateFormat dtFmt = pmpsvcSession.getDateFormatter();
				// Hierarchical applications read annotations per node through the privileged node
				// map. Applications without a hierarchy return application-level annotations and
				// ignore strNode.
				if (appDefinition.getType() != ApplicationType.NO_HIERARCHY) {
					NodeMap nodeMap = pmpsvcSession.getPrivilegedNodeMap(
							appDefinition.getServerName(), strApplicationId,
							true, workflowHandler);
					Map<Integer, NodeAnnotationInfo> AnnotationsInfoMap = workflowHandler
							.getNodeAnnotationInfoMap(nodeMap, strNode, dtFmt);
					// The array follows the iteration order of the map returned by the handler.
					return AnnotationsInfoMap.values().toArray(
							new NodeAnnotationInfo[0]);
				}
				NodeAnnotationInfo[] appAnnotationsInfoArray = workflowHandler
						.getApplicationAnnotations(dtFmt);
				return appAnnotationsInfoArray;
			}
		} catch (FPMSVCException f) {
			throw f;
		} catch (PMPSVCException p) {
			throw p;
		} catch (Exception e) {
			_logger.error("getNodeAnnotations exception", e);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION,
					FPMConfig.getServiceLocale(), e);
		} catch (Throwable th) {
			_logger.error("getNodeAnnotations error", th);
			throw th;
		} finally {
			resetLoggerNDC();
		}
	}

	/**
	 * Get the annotations summary for a given node.
	 * 
	 * @param strApplicationId
	 *            The application identifier.
	 * @param strNode
	 *            A node of the hierarchy.
	 * @param fAllDescendants
	 *            Whether the summary includes the children of the node.
	 * @return NodeAnnotationSummaryInfo[] Array of node annotation summary
	 *         details if the user has the appropriate authority.
	 */
	public NodeAnnotationSummaryInfo[] getNodeAnnotationSummary(
			String strApplicationId,
			String strNode,
			boolean fAllDescendants)
			throws Throwable {
		setLoggerNDC("getNodeAnnotationSummary");
		try {
			PMPSVCSession pmpsvcSession = getSession(true);
			try {
				CCLCheck.validString(strApplicationId);
			} catch (Exception e) {
				if (_logger.isInfoEnabled()) {
					_logger.info("getNodeAnnotationSummary called with an invalid parameter");
				}
				throw new PMPSVCException(
						PlanningServiceExceptionCode.INVALID_PARAM,
						pmpsvcSession.getProductLocale());
			}

			ApplicationManager appManager = new ApplicationManager(
					strApplicationId, pmpsvcSession);
			AppDefinition appDefinition = appManager.getApplicationModel();
			if (appDefinition == null) {
				if (_logger.isInfoEnabled()) {
					_logger.info("getNodeAnnotationSummary called with an invalid application identifier - "
							+ strApplicationId);
				}
				throw new PMPSVCException(
						PlanningServiceExceptionCode.INVALID_APPID,
						pmpsvcSession.getProductLocale());
			}
			synchronized (pmpsvcSession.getApplicationSyncObject()) {
				ApplicationType appType = appDefinition.getType();
				WorkflowHandler workflowHandler = checkApplicationUser(
						pmpsvcSession, appDefinition.getServerName(),
						strApplicationId, appType);
				DateFormat dtFmt = pmpsvcSession.getDateFormatter();
				// Only hierarchical applications use strNode and fAllDescendants; otherwise the
				// summary covers the whole application.
				if (appType != ApplicationType.NO_HIERARCHY) {
					NodeMap nodeMap = pmpsvcSession.getPrivilegedNodeMap(
							appDefinition.getServerName(), strApplicationId,
							true, workflowHandler);
					NodeAnnotationSummaryInfo[] AnnotationsSummaryInfoArray = workflowHandler
							.getWorkflowAnnotationSummary(nodeMap, strNode,
									fAllDescendants, dtFmt);
					return AnnotationsSummaryInfoArray;
				}
				NodeAnnotationSummaryInfo[] appAnnotationsSummaryInfoArray = workflowHandler
						.getApplicationAnnotationsSummary(dtFmt);
				return appAnnotationsSummaryInfoArray;
			}
		} catch (FPMSVCException f) {
			throw f;
		} catch (PMPSVCException p) {
			throw p;
		} catch (Exception e) {
			_logger.error("getNodeAnnotationSummary exception", e);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION,
					FPMConfig.getServiceLocale(), e);
		} catch (Throwable th) {
			_logger.error("getNodeAnnotationSummary error", th);
			throw th;
		} finally {
			resetLoggerNDC();

		}
	}

	/**
	 * Download the indicated attachment for the specified node.
	 * 
	 * @param strApplicationId
	 *            The application identifier.
	 * @param strNode
	 *            A leaf node of the hierarchy.
	 * @param strFileId
	 *            The identifier for the attachment.
	 * @return byte[] The bytes for the attachment if the user has the
	 *         appropriate authority.
	 */
	// This service is just an alias to getAttachment()
	public byte[] getNodeAttachment(
			String strApplicationId,
			String strNode, String strFileId)
			throws Throwable {
		// Behaves exactly as getAttachment, including logging under that method's context.
		return getAttachment(strApplicationId, strNode, strFileId);
	}

	/**
	 * Get/download the indicated attachment for the specified node.
	 * 
	 * @param strApplicationId
	 *            The application identifier.
	 * @param strNode
	 *            A leaf node of the hierarchy.
	 * @param strFileId
	 *            The identifier for the attachment.
	 * @return byte[] The bytes for the attachment if the user has the
	 *         appropriate authority.
	 */
	public byte[] getAttachment(String strApplicationId,
			String strNode, String strFileId)
			throws Throwable {
		setLoggerNDC("getAttachment");
		// The result is returned after the finally block, so the logger context is already reset
		// when the bytes leave this method.
		byte[] attachmentBytes = null;
		try {
			// The shadow node id is resolved before the session is obtained and before the
			// application id is validated.
			String shadowNodeId = PMPServiceUtil.getShadowNodeID(strApplicationId, strNode);
			PMPSVCSession pmpsvcSession = getSession(true);

			try {
				CCLCheck.validString(strApplicationId);
			} catch (Exception e) {
				if (_logger.isInfoEnabled()) {
					_logger.info("getAttachment called with an invalid parameter");
				}
				throw new PMPSVCException(
						PlanningServiceExceptionCode.INVALID_PARAM,
						pmpsvcSession.getProductLocale());
			}

			ApplicationManager appManager = new ApplicationManager(
					strApplicationId, pmpsvcSession);
			AppDefinition appDefinition = appManager.getApplicationModel();
			if (appDefinition == null) {
				if (_logger.isInfoEnabled()) {
					_logger.info("getAttachment called with an invalid application identifier - "
							+ strApplicationId);
				}
				throw new PMPSVCException(
						PlanningServiceExceptionCode.INVALID_APPID,
						pmpsvcSession.getProductLocale());
			}

			synchronized (pmpsvcSession.getApplicationSyncObject()) {
				WorkflowHandler workflowHandler = checkApplicationUser(
						pmpsvcSession, appDefinition.getServerName(),
						strApplicationId, appDefinition.getType());

				// Applications without a hierarchy have no nodes, so the attachment is read at
				// application level and the node check is skipped.
				if (appDefinition.getType() == ApplicationType.NO_HIERARCHY) {
					return workflowHandler
							.getApplicationAnnotationAttachment(strFileId);
				}

				NodeMap nodeMap = pmpsvcSession.getPrivilegedNodeMap(
						appDefinition.getServerName(), strApplicationId, true,
						workflowHandler);
				// The caller may only fetch node attachments when the shadow node id is in the
				// caller's privileged node map. Note that the check uses the converted id, while
				// the log message shows the id as passed in.
				if (!nodeMap.containsKey(shadowNodeId)) {
					if (_logger.isInfoEnabled()) {
						_logger.info("getNodeAttachment called by a user "
								+ pmpsvcSession.getUserName()
								+ " on an invalid node " + strNode);
					}
					throw new PMPSVCException(
							PlanningServiceExceptionCode.INVALID_NODEID,
							pmpsvcSession.getProductLocale());
				}
				attachmentBytes = workflowHandler
						.getNodeAnnotationAttachment(strFileId);
			}
		} catch (FPMSVCException f) {
			throw f;
		} catch (PMPSVCException p) {
			throw p;
		} catch (Exception e) {
			_logger.error("getAttachment exception", e);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION,
					FPMConfig.getServiceLocale(), e);
		} catch (Throwable th) {
			_logger.error("getAttachment error", th);
			throw th;
		} finally {
			resetLoggerNDC();
		}
		return attachmentBytes;
	}

	/**
	 * Get the current status of a job.
	 * 
	 * @param strApplicationId
	 *            The application identifier.
	 * @param jobId
	 *            The identifier for a job submitted to the job queue for an
	 *            application.
	 * @return JobStatus The current status of the job, if the user has the
	 *         appropriate authority.
	 */
	public JobStatus getJobStatus(String strApplicationId,
			Integer jobId) throws Throwable {
		setLoggerNDC("getJobStatus");
		try {

			PMPSVCSession pmpsvcSession = getSession(true);

			try {
				CCLCheck.validString(strApplicationId);
			} catch (Exception e) {
				if (_logger.isInfoEnabled()) {
					_logger.info("getJobStatus called with an invalid parameter");
				}
				throw new PMPSVCException(
						PlanningServiceExceptionCode.INVALID_PARAM,
						pmpsvcSession.getProductLocale());
			}

			ApplicationManager appManager = new ApplicationManager(
					strApplicationId, pmpsvcSession);
			AppDefinition appDefinition = appManager.getApplicationModel();
			if (appDefinition == null) {
				if (_logger.isInfoEnabled()) {
					_logger.info("getJobStatus called with an invalid application identifier - "
							+ strApplicationId);
				}
				throw new PMPSVCException(
						PlanningServiceExceptionCode.INVALID_APPID,
						pmpsvcSession.getProductLocale());
			}

			synchronized (pmpsvcSession.getApplicationSyncObject()) {
				// The user check is made for its side effects and failures only; its handler is
				// not needed for queue access.
				checkApplicationUser(
						pmpsvcSession, appDefinition.getServerName(),
						strApplicationId, appDefinition.getType());

				boolean bLostConnection = false;
				// Retry with a fresh application after a lost connection
				do {
					bLostConnection = false;
					try {
						IApplication application = pmpsvcSession
								.getApplication(appDefinition.getServerName());
						IDataCommitQueue queue = application
								.getDataCommitQueue();
						String TIStatus = null;
						// An unknown job id is reported as INVALID_PARAM, the same code as a
						// malformed application id.
						IDataCommitJob commitJob = queue.getDataCommitJob(jobId);
						if (commitJob == null) {
							if (_logger.isInfoEnabled()) {
								_logger.info("getJobStatus called with an invalid job id - "
										+ jobId);
							}
							throw new PMPSVCException(
									PlanningServiceExceptionCode.INVALID_PARAM,
									pmpsvcSession.getProductLocale());
						}
						IDataCommitJob.SubmitJobStatus status = commitJob
								.getStatus();

						// The process status is read only for completed jobs. For any other
						// status, the JobStatus carries a null process status.
						if (status == IDataCommitJob.SubmitJobStatus.COMPLETED
								)
							TIStatus = commitJob.getProcessStatus();

						JobStatus jobStatus = new JobStatus(jobId,
								status.toString(), TIStatus);

						return jobStatus;
					} catch (ServerConnectionLostException e) {
						_logger.error(
								"getJobStatus connection lost exception raised.",
								e);
						pmpsvcSession.closeApplication();
						bLostConnection = true;
						if (!bLostConnection) {
							throw new PMPSVCException(
									PlanningServiceExceptionCode.INVALID_PARAM,
									pmpsvcSession.getProductLocale());
						}
					}
				} while (true);
			}
		} catch (FPMSVCException f) {
			throw f;
		} catch (PMPSVCException p) {
			throw p;
		} catch (Exception e) {
			_logger.error("getJobStatus exception", e);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION,
					FPMConfig.getServiceLocale(), e);
		} catch (Throwable th) {
			_logger.error("getJobStatus error", th);
			throw th;
		} finally {
			resetLoggerNDC();

		}
	}

	/**
	 * Cancel a job in the queue.
	 * 
	 * @param strApplicationId
	 *            The application identifier.
	 * @param jobId
	 *            The identifier for a job submitted to the job queue for an
	 *            application.
	 * @return boolean true if the job was canceled/removed from the queue,
	 *         false otherwise.
	 */
	public boolean cancelJob(String strApplicationId,
			Integer jobId) throws Throwable {
		setLoggerNDC("cancelJob");
		try {
			PMPSVCSession pmpsvcSession = getSession(true);

			try {
				CCLCheck.validString(strApplicationId);
			} catch (Exception e) {
				if (_logger.isInfoEnabled()) {
					_logger.info("cancelJob called with an invalid parameter");
				}
				throw new PMPSVCException(
						PlanningServiceExceptionCode.INVALID_PARAM,
						pmpsvcSession.getProductLocale());
			}

			ApplicationManager appManager = new ApplicationManager(
					strApplicationId, pmpsvcSession);
			AppDefinition appDefinition = appManager.getApplicationModel();
			if (appDefinition == null) {
				if (_logger.isInfoEnabled()) {
					_logger.info("cancelJob called with an invalid application identifier - "
							+ strApplicationId);
				}
				throw new PMPSVCException(
						PlanningServiceExceptionCode.INVALID_APPID,
						pmpsvcSession.getProductLocale());
			}

			synchronized (pmpsvcSession.getApplicationSyncObject()) {
				checkApplicationUser(
						pmpsvcSession, appDefinition.getServerName(),
						strApplicationId, appDefinition.getType());

				boolean bLostConnection = false;
				// Retry with a fresh application after a lost connection
				do {
					bLostConnection = false;
					try {
						IApplication application = pmpsvcSession
								.getApplication(appDefinition.getServerName());
						IDataCommitQueue queue = application
								.getDataCommitQueue();
						// The result is whatever the queue reports for the cancel; no extra check
						// of the job is made here.
						return queue.cancelJob(jobId);
					} catch (ServerConnectionLostException e) {
						_logger.error(
								"cancelJob connection lost exception raised.", e);
						pmpsvcSession.closeApplication();
						bLostConnection = true;
						if (!bLostConnection) {
							return false;
						}
					}
				} while (true);
			}
		} catch (FPMSVCException f) {
			throw f;
		} catch (PMPSVCException p) {
			throw p;
		} catch (Exception e) {
			_logger.error("cancelJob exception", e);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION,
					FPMConfig.getServiceLocale(), e);
		} catch (Throwable th) {
			_logger.error("cancelJob error", th);
			throw th;
		} finally {
			resetLoggerNDC();
		}
	}

	/**
	 * Check if the node can have its ownership taken by the user. A node can
	 * only be taken if it is reserved or notStated and it has user edit right.
	 * 
	 *
	 * @param inApprovalNode
	 *            {@link ApprovalNode}
	 * @param inPlanningNodeState
	 *            {@link PlanningNodeState} the planning state of the node
	 * 
	 * @return boolean true if the ownership can be taken now.
	 */
	private boolean canOwnershipBeTakenNow(ApprovalNode inApprovalNode,
			PlanningNodeState inPlanningNodeState) {
		// A node qualifies only in the RESERVED or NOT_STATED state, and then only if the approval
		// node grants edit rights. Any other state returns false without looking at the rights.
		PlanningNodeState planningState = PlanningNodeState.RESERVED;

		if (!inPlanningNodeState.equals(planningState)) {
			planningState = PlanningNodeState.NOT_STATED;
			if (!inPlanningNodeState.equals(planningState)) {
				return false;
			}
		}

		return inApprovalNode.isEditRight();
	}

	/**
	 * Get the workflow information for the given application.
	 * 
	 * @param strApplicationId
	 *            The application identifier.
	 * @param fViewed
	 *            Whether the session should be kept active.
	 * @return ApprovalState The state of the given application if the user has
	 *         the appropriate authority.
	 */
	public ApprovalState getApplicationState(
			String strApplicationId,
			boolean fViewed) throws Throwable {
		setLoggerNDC("getApplicationState");
		try {
			// fViewed is passed to getSession, unlike the other operations here, which always pass
			// true.
			PMPSVCSession pmpsvcSession = getSession(fViewed);

			try {
				CCLCheck.validString(strApplicationId);
			} catch (Exception e) {
				if (_logger.isInfoEnabled()) {
					_logger.info("getApplicationState called with an invalid parameter");
				}
				throw new PMPSVCException(
						PlanningServiceExceptionCode.INVALID_PARAM,
						pmpsvcSession.getProductLocale());
			}

			ApplicationManager appManager = new ApplicationManager(
					strApplicationId, pmpsvcSession);
			AppDefinition appDefinition = appManager.getApplicationModel();
			if (appDefinition == null) {
				if (_logger.isInfoEnabled()) {
					_logger.info("getApplicationState called with an invalid application identifier - "
							+ strApplicationId);
				}
				throw new PMPSVCException(
						PlanningServiceExceptionCode.INVALID_APPID,
						pmpsvcSession.getProductLocale());
			}

			// This operation applies only to applications without a hierarchy. Any other type is
			// rejected as INVALID_PARAM before the lock is taken.
			if (appDefinition.getType() != ApplicationType.NO_HIERARCHY) {
				if (_logger.isInfoEnabled()) {
					_logger.info("getApplicationState called on wrong type of application");
				}
				throw new PMPSVCException(
						PlanningServiceExceptionCode.INVALID_PARAM,
						pmpsvcSession.getProductLocale());
			}

			DateFormat dtFmt = pmpsvcSession.getDateFormatter();
			synchronized (pmpsvcSession.getApplicationSyncObject()) {
				WorkflowHandler workflowHandler = checkApplicationUser(
						pmpsvcSession, appDefinition.getServerName(),
						strApplicationId, appDefinition.getType());
				try {
					IApplication application = pmpsvcSession
							.getApplication(appDefinition.getServerName());
					ApplicationHandler appHandler = new ApplicationHandler(
							application);
					WorkflowNodeInfo appInfo = appHandler
							.getCentralApplicationState(strApplicationId);

					String currentOwnerId = appInfo.getCurrentOwnerId();
					String currentOwner = appInfo.getCurrentOwner();
					if (_logger.isDebugEnabled()) {
						_logger.debug("User Id: " + pmpsvcSession.getUserId()
								+ " Name: " + pmpsvcSession.getUserName());
						_logger.debug("Current Owner Id: " + currentOwnerId
								+ " Name: " + currentOwner);
					}
					// Ownership is decided by a case-insensitive comparison of user ids, so "ABC"
					// and "abc" count as the same owner.
					boolean isOwner = pmpsvcSession.getUserId()
							.compareToIgnoreCase(currentOwnerId) == 0;
					// The owner's display name is looked up again only under CAM security and only
					// when the caller is the owner. Otherwise the name reported by the application
					// state is kept.
					if (FPMConfig.getSecurityMode() == SecurityMode.CAM
							&& isOwner) {
						currentOwner = PMPServiceUtil.getUserName(
								pmpsvcSession, workflowHandler, currentOwnerId,
								currentOwner);
					}
					// getStateChangeDate() will return either empty string or
					// value as a
					// long
					String strStateChangeDate = appInfo.getStateChangeDate();
					// An empty date string maps to 0 milliseconds. Any other value must parse as a
					// long of epoch milliseconds, or parseLong throws. For example, "5000" gives a
					// Date 5000 ms after the epoch. The empty case also yields an empty formatted
					// string below rather than a formatted epoch date.
					Date dtStateChangeDate = new Date(
							strStateChangeDate.length() > 0 ? Long
									.parseLong(strStateChangeDate) : 0);
					// getDataChangeDate() will return either empty string or
					// value as a
					// long
					String strDataChangeDate = appInfo.getDataChangeDate();
					// Same rule as the state change date. An empty string gives time 0 and an
					// empty formatted date; otherwise the string is parsed as epoch milliseconds.
					Date dtDataChangeDate = new Date(
							strDataChangeDate.length() > 0 ? Long
									.parseLong(strDataChangeDate) : 0);
					// A state index with no matching state gives null, which is reported as an
					// empty state name.
					PlanningNodeState planningNodeState = PlanningNodeState
							.findByStateIndex(appInfo.getState(), true);
					boolean canSubmitToAction = false;
					boolean canApproveAction = false;
					// Reject is offered only to callers who are not the current owner.
					boolean canRejectAction = !isOwner;
					boolean canRequestChangesAction = false;
					// Ownership can be taken when nobody owns the application (empty owner id) or
					// when the caller already owns it.
					boolean canTakeOwnershipAction = currentOwnerId.length() == 0
							|| isOwner;
					boolean canPromoteProposalsAction = false;
					// Release is allowed for the owner, or for an admin when some owner exists. An
					// admin cannot release an unowned application.
					boolean canReleaseOwnershipAction = isOwner
							|| (currentOwnerId.length() > 0 && pmpsvcSession
									.isAdmin(true));
					// The boolean array is positional. Its order is submit, approve, reject,
					// request changes, take ownership, promote proposals, release ownership.
					// Reordering the flags changes which action each consumer sees as enabled.
					ApprovalState appState = new ApprovalState(
							strApplicationId, appInfo.getViewed(),
							appInfo.getSaved(), appInfo.getReviewed(),
							appInfo.getBeingEdited(), appInfo.getOffline(),
							isOwner, currentOwner,
							appInfo.getTakeOwnershipNode(),
							(planningNodeState == null) ? "" : planningNodeState
									.getStateName(),
							appInfo.getStateChangeUser(),
							dtStateChangeDate.getTime(),
							strStateChangeDate.length() == 0 ? "" : dtFmt
									.format(dtStateChangeDate),
							appInfo.getDataChangeUser(),
							dtDataChangeDate.getTime(),
							strDataChangeDate.length() == 0 ? "" : dtFmt
									.format(dtDataChangeDate),
							appInfo.getOwners(), appInfo.getReviewers(),
							new boolean[] { canSubmitToAction, canApproveAction,
									canRejectAction, canRequestChangesAction,
									canTakeOwnershipAction,
									canPromoteProposalsAction,
									canReleaseOwnershipAction });
					return appState;
				} catch (Exception e) {
					_logger.error(
							"Application state retrieval exception raised.", e);
					throw new PMPSVCException(
							PlanningServiceExceptionCode.TM1_ERROR,
							pmpsvcSession.getProductLocale(), e);
				}
			}
		} catch (FPMSVCException f) {
			throw f;
		} catch (PMPSVCException p) {
			throw p;
		} catch (Exception e) {
			_logger.error("getApplicationState exception", e);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION,
					FPMConfig.getServiceLocale(), e);
		} catch (Throwable th) {
			_logger.error("getApplicationState error", th);
			throw th;
		} finally {
			resetLoggerNDC();
		}
	}

    /**
     * Returns the approval states of the application's nodes that changed after lastWrappingTime,
     * or of all nodes when it is 0, together with the wrapping time to pass on the next call. When
     * actions are given, each reported node also carries the actions the current user can perform
     * on it.
     */
    public ApprovalStateInfo getApprovalStates(String applicationId, String []actions, long lastWrappingTime, boolean keepSessionActive) throws Throwable {
        setLoggerNDC("getApprovalStates");
        PMPSVCSession pmpsvcSession = getSession(keepSessionActive);
        try {
            startLongRequest(pmpsvcSession);
            long wrappingTime = lastWrappingTime;
            ArrayList<ApprovalState> nodeStates = new ArrayList<ApprovalState>();
            try {
                CCLCheck.validString(applicationId);
            } catch(Exception ex) {
                if (_logger.isInfoEnabled()) _logger.info("getApprovalStates called with an invalid parameter");
                throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM, pmpsvcSession.getProductLocale());
            }
            ApplicationManager appManager = new ApplicationManager(applicationId, pmpsvcSession);
            AppDefinition appDefinition = appManager.getApplicationModel();
            if(appDefinition == null) {
                if (_logger.isInfoEnabled()) _logger.info("getApprovalStates called with an invalid application identifier - " + applicationId);
                throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_APPID, pmpsvcSession.getProductLocale());
            }
            boolean bAdminRelease = false;
            if(actions != null) {
                for(String strAction : actions) {
                    // Any action named adminRelease, in any letter case, turns on admin release
                    // for the whole call; other action names only matter through their count.
                    if(strAction.equalsIgnoreCase("adminRelease")) {
                        bAdminRelease = true;
                    }
                }
            }
            DateFormat dtFmt = pmpsvcSession.getDateFormatter();
            Date dtLastCheck = null;
            if(lastWrappingTime == 0) {
                dtLastCheck = new Date(lastWrappingTime);
            } else {
                // Stepping back one millisecond makes the before() tests below also match a change
                // stamped exactly at the previous wrapping time, e.g. last=1000 gives a cutoff of
                // 999, so a change at 1000 is reported again rather than lost.
                dtLastCheck = new Date(lastWrappingTime - 1);
            }
            ChildScanInfo childScanInfo = null;
            // Node map building and the per-node scan run under the application lock so that
            // concurrent requests on the same session do not see or rebuild the node map halfway.
            synchronized (pmpsvcSession.getApplicationSyncObject()) {
                WorkflowHandler workflowHandler = checkApplicationUser(pmpsvcSession, appDefinition.getServerName(), applicationId, appDefinition.getType());
                try {
                    // Passing true on the first call (lastWrappingTime 0) lets the session rebuild
                    // its node map instead of reusing the cached one.
                    NodeMap nodeMap = pmpsvcSession.getPrivilegedNodeMap(appDefinition.getServerName(), applicationId, lastWrappingTime == 0, workflowHandler);
                    Map<String, WorkflowNodeInfo> workflowNodeInfoMap = getWorkflowNodeInfoMap(applicationId, pmpsvcSession, workflowHandler, nodeMap);
                    final List<ApprovalNode>nodes = new ArrayList<ApprovalNode>(nodeMap.values());
                    for(ApprovalNode approvalNode : nodes) {
                        String nodeId = approvalNode.getId();
                        WorkflowNodeInfo workflowNodeInfo = workflowNodeInfoMap.get(nodeId);
                        // A cached approval node with no matching workflow entry means the session
                        // hierarchy is stale; the cached nodes are dropped so the next call
                        // rebuilds them, and APPROVAL_UPDATED tells the client to retry.
                        if(workflowNodeInfo == null) {
                            _logger.error("Could not find workflow node for the approval node: " + approvalNode.getId());
                            pmpsvcSession.clearApplicationNodes(applicationId);
                            throw new PMPSVCException(PlanningServiceExceptionCode.APPROVAL_UPDATED, pmpsvcSession.getProductLocale());
                        }
                        String currentOwner = workflowNodeInfo.getCurrentOwner();
                        String currentOwnerId = workflowNodeInfo.getCurrentOwnerId();
                        if (_logger.isDebugEnabled()) {
                        	_logger.debug("Current Owner: "+currentOwner+" of node: "+nodeId);
                        	_logger.debug("User Name: "+pmpsvcSession.getUserName());
                        	_logger.debug("Current Owner Id: "+currentOwnerId+" of node: "+nodeId);
                        	_logger.debug("User Id: "+pmpsvcSession.getUserId());
                        }
                        // Ownership is matched on user id ignoring case; a null owner id from the
                        // workflow info would throw here.
                        boolean isOwner = pmpsvcSession.getUserId().compareToIgnoreCase(currentOwnerId)==0;
                        if(FPMConfig.getSecurityMode() == SecurityMode.CAM){
                        	// In CAM security mode the owner's display name is re-resolved only
                        	// when the caller is the owner; otherwise the name stored on the
                        	// workflow node is reported unchanged.
                        	if (isOwner){
                        		currentOwner = PMPServiceUtil.getUserName(pmpsvcSession, workflowHandler, currentOwnerId, currentOwner);
                        	}
                        }
                        String takeOwnershipNode = workflowNodeInfo.getTakeOwnershipNode();
                        String strStateChangeDate = workflowNodeInfo.getStateChangeDate();
                        // An empty date string means the event never happened and maps to epoch 0,
                        // which never passes the before() test; a non-empty value must be a
                        // decimal millisecond count or parseLong throws and the call fails as
                        // TM1_ERROR.
                        Date dtStateChangeDate = new Date(strStateChangeDate.length() > 0 ? Long.parseLong(strStateChangeDate) : 0);
                        String strDataChangeDate = workflowNodeInfo.getDataChangeDate();
                        Date dtDataChangeDate = new Date(strDataChangeDate.length() > 0 ? Long.parseLong(strDataChangeDate) : 0);
                        String strStartEditingDate = workflowNodeInfo.getStartEditingDate();
                        Date dtStartEditingDate = new Date(strStartEditingDate.length() > 0 ? Long.parseLong(strStartEditingDate) : 0);
                        String strParentStateChangeDate = workflowNodeInfo.getParentStateChangeDate();
                        Date dtParentStateChangeDate = new Date(strParentStateChangeDate.length() > 0 ? Long.parseLong(strParentStateChangeDate) : 0);
                        // Only report nodes that changed since the last check (or all on the first call)
                        if(lastWrappingTime == 0 || 
                           dtLastCheck.before(dtStateChangeDate) || 
                           dtLastCheck.before(dtDataChangeDate) || 
                           dtLastCheck.before(dtStartEditingDate) || 
                           dtLastCheck.before(dtParentStateChangeDate)) {
                            // The new wrapping time is the latest timestamp of any reported node,
                            // never less than the value passed in; the caller hands it back on the
                            // next call as lastWrappingTime.
                            wrappingTime = Math.max(wrappingTime, dtStateChangeDate.getTime());
                            wrappingTime = Math.max(wrappingTime, dtDataChangeDate.getTime());
                            wrappingTime = Math.max(wrappingTime, dtStartEditingDate.getTime());
                            wrappingTime = Math.max(wrappingTime, dtParentStateChangeDate.getTime());
                            final PlanningNodeState planningNodeState = PlanningNodeState.findByStateIndex(workflowNodeInfo.getState(), approvalNode.isLeaf());
                            boolean nowActions[] = null;
                            // Available actions and the child scan are computed only when the
                            // caller asked for actions, since the leaf scan walks the node's
                            // subtree for each reported node.
                            if(actions != null && actions.length > 0) {
                                childScanInfo = new ChildScanInfo(pmpsvcSession, applicationId, approvalNode.getId());
                                scanLeafNodes(workflowHandler, workflowNodeInfoMap, nodeMap, approvalNode, childScanInfo, false);
                                boolean parentLocked = workflowNodeInfo.getParentLocked();
                                nowActions = getNowActions(appDefinition.getType(),
                                                           planningNodeState,
                                                           parentLocked,
                                                           isOwner,
                                                           approvalNode,
                                                           workflowNodeInfo,
                                                           childScanInfo,
                                                           bAdminRelease,
                                                           pmpsvcSession.canOfflineNodes(applicationId, workflowHandler));
                                // For a parent node the take-ownership target comes from the child
                                // scan; when one exists the reported owner becomes the current
                                // user.
                                if(!approvalNode.isLeaf()) {
                                    takeOwnershipNode = childScanInfo.getOwnershipNodeId();
                                    if(takeOwnershipNode.length() != 0) {
                                    	if(FPMConfig.getSecurityMode() == SecurityMode.CAM) {
                                    		currentOwner = pmpsvcSession.getApplication(appDefinition.getServerName()).getWorkspace().getModelSecurity().getCurrentUser().getUserName();
                                    	} else {
                                    		currentOwner = pmpsvcSession.getUserName();
                                    	}
                                    }
                                }
                            }
                            nodeStates.add(new ApprovalState(approvalNode.getId(),
                                                             workflowNodeInfo.getViewed(),
                                                             workflowNodeInfo.getSaved(),
                                                             workflowNodeInfo.getReviewed(),
                                                             workflowNodeInfo.getBeingEdited(),
                                                             workflowNodeInfo.getOffline(),
                                                             isOwner,
                                                             currentOwner,
                                                             takeOwnershipNode,
                                                             planningNodeState == null ? "" : planningNodeState.getStateName(),
                                                             workflowNodeInfo.getStateChangeUser(),
                                                             dtStateChangeDate.getTime(),
                                                             strStateChangeDate.length() == 0 ? "" : dtFmt.format(dtStateChangeDate),
                                                             workflowNodeInfo.getDataChangeUser(),
                                                             dtDataChangeDate.getTime(),
                                                             strDataChangeDate.length() == 0 ? "" : dtFmt.format(dtDataChangeDate),
                                                             workflowNodeInfo.getOwners(),
                                                             workflowNodeInfo.getReviewers(),
                                                             nowActions));
                        }
                    }
                } catch(PMPSVCException ex) {
                    throw ex;
                } catch(Exception ex) {
                    _logger.error("Approval states retrieval exception raised.", ex);
                    throw new PMPSVCException(PlanningServiceExceptionCode.TM1_ERROR, pmpsvcSession.getProductLocale(), ex);
                }
            }
            // A returned wrapping time of 0 would make the next call look like a first call;
            // bumping it to 1 keeps later calls incremental even when no node has any timestamp.
            if(wrappingTime == 0) {
                wrappingTime++;
            }
            if (_logger.isInfoEnabled()) _logger.info("getApprovalStates returning " + nodeStates.size() + " nodes.");
            return new ApprovalStateInfo(nodeStates.toArray(new ApprovalState[0]), wrappingTime);
        } catch(FPMSVCException ex) {
            throw ex;
        } catch(PMPSVCException ex) {
            throw ex;
        } catch(Exception ex) {
            _logger.error("getApprovalStates exception", ex);
            throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
        } catch(Throwable ex) {
            _logger.error("getApprovalStates error", ex);
            throw ex;
        } finally {
            stopLongRequest(pmpsvcSession);
            resetLoggerNDC();
        }
    }

    /**
     * Fetches the workflow details for every node in the map. A server report of APPROVAL_UPDATED
     * means the session's hierarchy no longer matches the server, so the cached nodes are cleared
     * before the error is turned into a service exception; other server errors are rethrown
     * unchanged.
     */
    private Map<String, WorkflowNodeInfo> getWorkflowNodeInfoMap(String applicationId, PMPSVCSession pmpsvcSession,
            WorkflowHandler workflowHandler, NodeMap nodeMap) throws PMPSVCException, PMPTM1Exception {
        Map<String, WorkflowNodeInfo> workflowNodeInfoMap = null;
        try {
        	workflowNodeInfoMap = workflowHandler.getWorkflowNodeInfoMap(applicationId, nodeMap);
        	return workflowNodeInfoMap;
        } catch(PMPTM1Exception ex){
            if (ex.getErrorCode().equalsIgnoreCase(PlanningServiceExceptionCode.APPROVAL_UPDATED.name())) {
                _logger.error("Session Approval hierarchy is out sync with server data, for application: " + applicationId);
                pmpsvcSession.clearApplicationNodes(applicationId);
                throw new PMPSVCException(PlanningServiceExceptionCode.APPROVAL_UPDATED, pmpsvcSession.getProductLocale());
            } else {
                throw ex;
            }
        }
    }

	public PropertyValue[] getNodeProperties(String applicationId, String nodeId, String[] properties) throws Throwable {

		setLoggerNDC("getNodeProperties");
		try {
			
			// The node id is swapped for its shadow id before anything else. Every later lookup,
			// error message and SandboxId fallback uses the swapped id, not the one the caller
			// passed.
			nodeId= PMPServiceUtil.getShadowNodeID(applicationId,nodeId);
			String strValue;
			int i; 
			ArrayList<PropertyValue> lProps = new ArrayList<PropertyValue>();
			PMPSVCSession pmpsvcSession;
			// The session is fetched before the parameters are checked because the INVALID_PARAM
			// error needs the session's product locale.
			pmpsvcSession = getSession(true);
			try
			{
				CCLCheck.validString(applicationId);
				CCLCheck.nonNull(properties);
			}
			catch (Exception ex)
			{
				if (_logger.isInfoEnabled()) _logger.info("getNodeProperties called with an invalid parameter");
				throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM, pmpsvcSession.getProductLocale());
			}

			ApplicationManager appManager = new ApplicationManager(applicationId,pmpsvcSession);
			AppDefinition appDefinition = appManager.getApplicationModel();
			if (appDefinition == null) 
			{
				if (_logger.isInfoEnabled()) _logger.info("getNodeProperties called with an invalid application identifier - " + applicationId);
				throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_APPID, pmpsvcSession.getProductLocale());
			}
			// The node map and the workflow info for the node are read under the application sync
			// object of this session. All property values in one call therefore come from the same
			// snapshot.
			synchronized(pmpsvcSession.getApplicationSyncObject())
			{
				WorkflowHandler workflowHandler = checkApplicationUser(pmpsvcSession, appDefinition.getServerName(), applicationId,appDefinition.getType());	
				NodeMap nodeMap = pmpsvcSession.getPrivilegedNodeMap(appDefinition.getServerName(), applicationId,true,workflowHandler);
				if (nodeMap.containsKey(nodeId) == false) 
				{
					if (_logger.isInfoEnabled()) _logger.info("getNodeProperties called by a user " + pmpsvcSession.getUserName() + " on an invalid node " + nodeId);
					throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_NODEID, pmpsvcSession.getProductLocale());
				}
				WorkflowNodeInfo workflowNodeInfo = null; Map<String, WorkflowNodeInfo> workflowNodeInfoMap=null;
				try
				{							
					workflowNodeInfoMap = getWorkflowNodeInfoMap(applicationId, pmpsvcSession, workflowHandler, nodeMap);					
					workflowNodeInfo = workflowNodeInfoMap.get(nodeId);
				}
				catch (PMPTM1Exception ex)
				{
					_logger.error(ex.toString());
					throw ex.createPMPSVCException(pmpsvcSession.getProductLocale());
				}
				ApprovalNode approvalNode = nodeMap.get(nodeId);
				PlanningNodeState planningNodeState = PlanningNodeState.findByStateIndex(workflowNodeInfo.getState(),approvalNode.isLeaf());
				String currentOwner = workflowNodeInfo.getCurrentOwner();
				String currentOwnerId = workflowNodeInfo.getCurrentOwnerId();
				if (_logger.isDebugEnabled())
				{
					_logger.debug("Current Owner: " + currentOwner + " of node: " + nodeId);
					_logger.debug("User Name: " + pmpsvcSession.getUserName());
					_logger.debug("Current Owner Id: " + currentOwnerId + " of node: " + nodeId);
					_logger.debug("User Id: " + pmpsvcSession.getUserId());
				}
				// Owner ids are compared without regard to case.
				boolean isOwner = (pmpsvcSession.getUserId().compareToIgnoreCase(currentOwnerId) == 0) ? true : false;
				// A display name for the owner is looked up only in CAM security mode and only
				// when the caller is the owner. Otherwise the name stored on the node is returned.
				if (FPMConfig.getSecurityMode()==SecurityMode.CAM) 
				{
					if(isOwner){
						currentOwner  = PMPServiceUtil.getUserName(pmpsvcSession,workflowHandler, currentOwnerId, currentOwner);
					}					
				}
				// The leaf scan under a non-leaf node runs at most once per call. It runs only
				// when a property needs it: Owner, IsOwner, Actions, OwnershipNodeId or SandboxId.
				// Every later property in the same request reuses the result.
				ChildScanInfo childScanInfo = null; 
				boolean parentLocked = workflowNodeInfo.getParentLocked();
				int nProperties = properties.length;
				for (i = 0;i < nProperties;i++)
				{
					strValue=null;
					try
					{
						CCLCheck.nonNull(properties[i]);
					}
					catch (Exception ex)
					{
						if (_logger.isInfoEnabled()) _logger.info("getNodeProperties called with an invalid property");
						throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM, pmpsvcSession.getProductLocale());
					}
					// Property names match without regard to case. The output keeps the request
					// order, repeats duplicate names, and keeps unknown names with a null value. A
					// null entry fails the whole call with INVALID_PARAM.
					if ("Version".compareToIgnoreCase(properties[i]) == 0)
						strValue = new Integer(appDefinition.getVersion()).toString();
					else if ("State".compareToIgnoreCase(properties[i]) == 0)
					{
						if (planningNodeState != null)
							strValue = planningNodeState.getStateName();
						else
							strValue = null;
					}
					else if ("StateChangeDate".compareToIgnoreCase(properties[i]) == 0)
						strValue = workflowNodeInfo.getStateChangeDate();
					else if ("StateChangeDateFormatted".compareToIgnoreCase(properties[i]) == 0)
					{
						strValue = workflowNodeInfo.getStateChangeDate();
						// An empty string means no date was recorded and is returned as is.
						// Otherwise the value is parsed as epoch milliseconds, so "0" formats as 1
						// January 1970 in the session's date format. A non-numeric value makes
						// parseLong throw, which ends up as the generic EXCEPTION code.
						if (strValue.length() > 0)
						{
							Date dtStateChangeDate = new Date(Long.parseLong(strValue));
							DateFormat dtFmt = pmpsvcSession.getDateFormatter();
							strValue = dtFmt.format(dtStateChangeDate);
						}
					}
					else if ("StateChangeUser".compareToIgnoreCase(properties[i]) == 0)
						strValue = workflowNodeInfo.getStateChangeUser();
					else if ("DataChangeDate".compareToIgnoreCase(properties[i]) == 0)
						strValue = workflowNodeInfo.getDataChangeDate();
					else if ("DataChangeDateFormatted".compareToIgnoreCase(properties[i]) == 0)
					{
						strValue = workflowNodeInfo.getDataChangeDate();
						// The same rule as StateChangeDateFormatted applies: empty stays empty,
						// otherwise the value is epoch milliseconds in the session format.
						if (strValue.length() > 0)
						{
							Date dtDataChangeDate = new Date(Long.parseLong(strValue));
							DateFormat dtFmt = pmpsvcSession.getDateFormatter();
							strValue = dtFmt.format(dtDataChangeDate);
						}
					}
					else if ("DataChangeUser".compareToIgnoreCase(properties[i]) == 0)
						strValue = workflowNodeInfo.getDataChangeUser();
					else if ("Owner".compareToIgnoreCase(properties[i]) == 0)
					{
						// A leaf reports its stored owner. A non-leaf reports the caller's user
						// name when the scan found an ownership node beneath it, and an empty
						// string otherwise.
						if (approvalNode.isLeaf())
						{
							strValue = currentOwner;
						}
						else
						{					
							if (childScanInfo == null)
							{
								childScanInfo = new ChildScanInfo(pmpsvcSession, applicationId, approvalNode.getId());
								scanLeafNodes(workflowHandler, workflowNodeInfoMap, nodeMap, approvalNode, childScanInfo,false);
							}
							if (childScanInfo.getOwnershipNodeId().length() != 0)
								strValue = pmpsvcSession.getUserName();
							else
								strValue = "";
						}
					}
					else if ("IsOwner".compareToIgnoreCase(properties[i]) == 0)
					{
						// For a non-leaf, IsOwner is "true" exactly when the child scan found an
						// ownership node.
						if (approvalNode.isLeaf())
						{
							strValue = isOwner+"";
						}
						else
						{					
							if (childScanInfo == null)
							{
								childScanInfo = new ChildScanInfo(pmpsvcSession, applicationId, approvalNode.getId());
								scanLeafNodes(workflowHandler, workflowNodeInfoMap, nodeMap, approvalNode, childScanInfo,false);
							}
							strValue = ""+(childScanInfo.getOwnershipNodeId().length() != 0);
						}
					}
					else if ("BeingEdited".compareToIgnoreCase(properties[i]) == 0)					
					{
						boolean beingEdited = workflowNodeInfo.getBeingEdited();
						strValue = beingEdited+"";
					}
					else if ("Offline".compareToIgnoreCase(properties[i]) == 0)					
					{
						boolean offline = workflowNodeInfo.getOffline();
						strValue = offline+"";
					}
					else if ("Rights".compareToIgnoreCase(properties[i]) == 0)
					{
						// View is always granted, and the other rights follow in a fixed order,
						// for example "View,Edit,Submit".
						StringBuffer sbRights = new StringBuffer(1024);
						sbRights.append("View");
						if (approvalNode.isAnnotateRight())
							sbRights.append(",Annotate");
						if (approvalNode.isEditRight())
							sbRights.append(",Edit");
						if (approvalNode.isRejectRight())
							sbRights.append(",Reject");
						if (approvalNode.isSubmitRight())
							sbRights.append(",Submit");
						strValue = sbRights.toString();
					}
					else if ("Actions".compareToIgnoreCase(properties[i]) == 0)
					{
						StringBuffer sbActions = new StringBuffer(256);
						if (!approvalNode.isLeaf())
						{					
							if (childScanInfo == null)
							{
								childScanInfo = new ChildScanInfo(pmpsvcSession, applicationId, approvalNode.getId());
								scanLeafNodes(workflowHandler, workflowNodeInfoMap, nodeMap, approvalNode, childScanInfo,false);
							}
						}
						// getNowActions returns flags by position, 0 through 7. The names below
						// must keep that exact index order, or actions will be reported under the
						// wrong name.
						boolean[] nowActions = getNowActions(appDefinition.getType(),planningNodeState, parentLocked, isOwner, approvalNode, workflowNodeInfo, childScanInfo,false,pmpsvcSession.canOfflineNodes(applicationId,workflowHandler));
						boolean canRejectNow = nowActions[0];
						boolean canSubmitNow = nowActions[1];
						boolean canTakeOwnershipNow = nowActions[2];
						boolean canSubmitLeafChildren = nowActions[3];
						boolean canCommitNow = nowActions[4];
						boolean canAnnotateNow = nowActions[5];						
						boolean canReleaseNow = nowActions[6];
						boolean canOfflineNow = nowActions[7];

						// The separator starts empty and becomes a comma after the first hit, so
						// there is no leading comma. The order is fixed by these lines, not by the
						// array; for example commit and submit give "CanCommitNow,CanSubmitNow".
						// No flags at all gives an empty string.
						String separator = ""; 						
						if (canCommitNow) { sbActions.append(separator + "CanCommitNow"); separator = ",";_logger.debug("CanCommitNow is on: "+nodeId);}
						if (canRejectNow)  { sbActions.append(separator + "CanRejectNow"); separator = ",";_logger.debug("CanRejectNow is on: "+nodeId);}
						if (canSubmitNow)  { sbActions.append(separator + "CanSubmitNow"); separator = ",";_logger.debug("CanSubmitNow is on: "+nodeId);}
						if (canTakeOwnershipNow) { sbActions.append(separator + "CanTakeOwnershipNow"); separator = ",";_logger.debug("CanTakeOwnershipNow is on: "+nodeId);}
						if (canSubmitLeafChildren) { sbActions.append(separator + "CanSubmitLeafChildren"); separator = ",";_logger.debug("CanSubmitLeafChildren is on: "+nodeId);}						
						if (canAnnotateNow) { sbActions.append(separator + "CanAnnotateNow"); separator = ",";_logger.debug("CanAnnotateNow is on: "+nodeId);}
						if (canReleaseNow)  { sbActions.append(separator + "CanReleaseNow"); separator = ",";_logger.debug("CanReleaseNow is on: "+nodeId);}
                        if (canOfflineNow)  { sbActions.append(separator + "CanOfflineNow"); separator = ",";_logger.debug("CanOfflineNow is on: "+nodeId);}
						
						strValue = sbActions.toString();
					}
					else if ("Type".compareToIgnoreCase(properties[i]) == 0)
					{
						// Only a leaf with edit or submit right counts as Contribution. Every
						// non-leaf node, and a leaf the caller can only view, annotate or reject,
						// is Review.
						if (approvalNode.isLeaf() && (approvalNode.isEditRight() || approvalNode.isSubmitRight()))
							strValue = "Contribution";
						else
							strValue = "Review";
					}
					else if ("OwnershipNodeId".compareToIgnoreCase(properties[i]) == 0)
					{
						if (approvalNode.isLeaf())
						{
							strValue = workflowNodeInfo.getTakeOwnershipNode();
						}
						else
						{					
							if (childScanInfo == null)
							{
								childScanInfo = new ChildScanInfo(pmpsvcSession, applicationId, approvalNode.getId());
								scanLeafNodes(workflowHandler, workflowNodeInfoMap, nodeMap, approvalNode, childScanInfo,false);
							}
							strValue = childScanInfo.getOwnershipNodeId();
						}
					}
					else if ("SandboxId".compareToIgnoreCase(properties[i]) == 0)
					{
						if (approvalNode.isLeaf())
						{
							// A leaf that the caller does not own uses the node itself as sandbox.
							// An owner gets the node recorded as taking ownership.
							if(!isOwner){
								strValue = nodeId;
							}
							else
								strValue = workflowNodeInfo.getTakeOwnershipNode();	
						}
						else
						{					
							if (childScanInfo == null)
							{
								childScanInfo = new ChildScanInfo(pmpsvcSession, applicationId, approvalNode.getId());
								scanLeafNodes(workflowHandler, workflowNodeInfoMap, nodeMap, approvalNode, childScanInfo,false);
							}
							strValue = childScanInfo.getOwnershipNodeId();
						}
						// An empty result from either branch falls back to the node id, so
						// SandboxId is never empty.
						if (strValue.length() == 0)
							strValue = nodeId;
					}
					else 
						strValue = null;
					PropertyValue propertyValue = new PropertyValue(properties[i], strValue);
					lProps.add(propertyValue);
				}
			}
			PropertyValue[] propertyValues = lProps.toArray(new PropertyValue [0]);
			_logger.debug(propertyValues);
			return propertyValues;
		}
		catch (FPMSVCException ex)
		{
			throw ex;
		}
		catch (PMPSVCException ex)
		{
			throw ex;
		}
	     catch (Exception ex)
	     {
			_logger.error("getNodeProperties exception", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
	     }
	     catch (Throwable ex)
	     {
			_logger.error("getNodeProperties error", ex);
			throw ex;
	     }		
		finally
		{
			// The logging context is reset on every exit path, including rethrown errors.
			resetLoggerNDC();
		}
	}

	public User[] getNodeOwnerships(String applicationId, String nodeId) throws Throwable 
	{

		setLoggerNDC("getNodeOwnerships");
		try
		{
			PMPSVCSession pmpsvcSession = getSession(true);
			ApplicationManager appManager = new ApplicationManager(applicationId,pmpsvcSession);
			AppDefinition appDefinition = appManager.getApplicationModel();
			if (appDefinition == null) 
			{
				if (_logger.isInfoEnabled()) _logger.info("resetApplication called with an invalid application identifier - " + applicationId);
				throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_APPID, pmpsvcSession.getProductLocale());
			}
			User aUsers[] = null;
			synchronized(pmpsvcSession.getApplicationSyncObject())
			{
				// A lost server connection closes the session's application and retries the whole
				// step. There is no retry limit: the loop repeats for as long as the connection
				// keeps getting lost.
				boolean bLostConnection = false;
				// Retry after the lost server connection has been closed
				do
				{
					bLostConnection = false;
					try
					{
						IApplication tm1App = pmpsvcSession.getApplication(appDefinition.getServerName());
						// Listing owners needs admin rights but no specific admin level. A
						// non-admin gets NO_PERMISSION, and the generic catch below passes that
						// through unchanged.
						if (pmpsvcSession.isAdmin(true) == true)
						{
							ApplicationAttributes appAttributes = pmpsvcSession.getApplicationAttributes(appDefinition.getServerName(),applicationId);
							WorkflowHandler workflowHandler = new WorkflowHandler(tm1App, applicationId, appDefinition.getType(),appAttributes,FPMConfig.getSecurityMode().equals(SecurityMode.CAM));
																						
							// The result is null only if the handler itself returns null. Every
							// other path either assigns it or throws.
							aUsers = workflowHandler.listNodeOwners(nodeId);							
						}
						else
						{
							if (_logger.isInfoEnabled()) _logger.info("getNodeOwnerships called by non admin - " + pmpsvcSession.getUserName());
							throw new PMPSVCException(PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession.getProductLocale());							
						}							
					}
					catch (ServerConnectionLostException ex)
					{
						_logger.error("resetApplication connection lost exception raised.", ex);
						pmpsvcSession.closeApplication();
						bLostConnection = true;
					}
					catch (PMPTM1Exception ex)
					{
						_logger.error(ex.toString());
						throw ex.createPMPSVCException(pmpsvcSession.getProductLocale());
					}
					catch (Exception ex)
					{
						_logger.error("Application TM1 reset exception raised.", ex);
						throw new PMPSVCException(PlanningServiceExceptionCode.TM1_ERROR, pmpsvcSession.getProductLocale(), ex);
					}
				}while (bLostConnection == true);
			}
			return aUsers;
		}
		catch (FPMSVCException ex)
		{
			throw ex;
		}
		catch (PMPSVCException ex)
		{
			throw ex;
		}
	     catch (Exception ex)
	     {
			_logger.error("getNodeOwnerships exception", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
	     }
	     catch (Throwable ex)
	     {
			_logger.error("getNodeOwnerships error", ex);
			throw ex;
	     }
		finally
		{
			resetLoggerNDC();
		}

	}

	/**
	 * Reset an application
	 * @param applicationId 
	 * @param cleanSandboxes 
	 * @return true when the reset succeeded
	 */

	public boolean resetApplication(String applicationId, boolean cleanSandboxes) throws Throwable {
		setLoggerNDC("resetApplication");
		try
		{
			PMPSVCSession pmpsvcSession = getSession(true);
			ApplicationManager appManager = new ApplicationManager(applicationId,pmpsvcSession);
			AppDefinition appDefinition = appManager.getApplicationModel();
			if (appDefinition == null) 
			{
				if (_logger.isInfoEnabled()) _logger.info("resetApplication called with an invalid application identifier - " + applicationId);
				throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_APPID, pmpsvcSession.getProductLocale());
			}
			//Reset sessions for this application if required
			if(cleanSandboxes){
				if (pmpsvcSession.isAdmin(true,AdminLevel.DATA) == false)
				{
					if (_logger.isInfoEnabled()) _logger.info("resetApplication called by non admin - " + pmpsvcSession.getUserName());
					throw new PMPSVCException(PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession.getProductLocale());
				}
				FPMSessionManager.closeAllApplications(appDefinition.getServerName());
			}
			synchronized(pmpsvcSession.getApplicationSyncObject())
			{
				boolean bLostConnection = false;
				// Retry after the lost server connection has been closed
				do
				{
					bLostConnection = false;
					try
					{
						IApplication tm1App = pmpsvcSession.getApplication(appDefinition.getServerName());
						// The DATA admin check is repeated here because the reset runs even when
						// cleanSandboxes is false. The check above only covers the sandbox
						// cleanup.
						if (pmpsvcSession.isAdmin(true,AdminLevel.DATA) == true)
						{
							ApplicationAttributes appAttributes = pmpsvcSession.getApplicationAttributes(appDefinition.getServerName(),applicationId);
							WorkflowHandler workflowHandler = new WorkflowHandler(tm1App, applicationId, appDefinition.getType(),appAttributes,FPMConfig.getSecurityMode().equals(SecurityMode.CAM));
							// The ResetApplication event runs with true before the reset and with
							// false after it. If the reset throws, the after-event is never run.
							PMPSVCEvent pmpsvcEvent = new PMPSVCEvent(pmpsvcSession, appDefinition, null,null,workflowHandler, IPlanningServiceEvent.EventType.ResetApplication.toString(), applicationId,null);
							pmpsvcEvent.execute(true);
							ApplicationDeploymentHandler applicationDeployment = new ApplicationDeploymentHandler(tm1App);
							applicationDeployment.resetApplication(applicationId, cleanSandboxes);
							pmpsvcEvent.execute(false);
							// Success returns from inside the retry loop. Every other path through
							// the loop either retries or throws.
							return true;
						}
						else
						{
							if (_logger.isInfoEnabled()) _logger.info("resetApplication called by non admin - " + pmpsvcSession.getUserName());
							throw new PMPSVCException(PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession.getProductLocale());							
						}							
					}
					catch (ServerConnectionLostException ex)
					{
						_logger.error("resetApplication connection lost exception raised.", ex);
						pmpsvcSession.closeApplication();
						bLostConnection = true;
					}
					catch (PMPTM1Exception ex)
					{
						_logger.error(ex.toString());
						throw ex.createPMPSVCException(pmpsvcSession.getProductLocale());
					}
					catch (Exception ex)
					{
						_logger.error("Application TM1 reset exception raised.", ex);
						throw new PMPSVCException(PlanningServiceExceptionCode.TM1_ERROR, pmpsvcSession.getProductLocale(), ex);
					}
				} while (bLostConnection == true);
			}
			return false;
		}
		catch (FPMSVCException ex)
		{
			throw ex;
		}
		catch (PMPSVCException ex)
		{
			throw ex;
		}
	     catch (Exception ex)
	     {
			_logger.error("resetApplication exception", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
	     }
	     catch (Throwable ex)
	     {
			_logger.error("resetApplication error", ex);
			throw ex;
	     }
		finally
		{
			resetLoggerNDC();
		}
	}

	/**
	 * Keeps the checks on. Same as enterNode(applicationId, nodeId, false).
	 */
	public boolean enterNode(String applicationId, String nodeId) throws Throwable
	{
		return enterNode(applicationId, nodeId, false);
	}

	public boolean enterNode(String applicationId, String nodeId, boolean ignoreCheck) throws Throwable
	{
		setLoggerNDC("enterNode");

		try
		{
			String strShadowNodeId = PMPServiceUtil.getShadowNodeID(applicationId, nodeId);
			// saveData is false because only submitNode passes a caller value through. The final
			// null means no explicit owner ID.
			return (updateNodeState(applicationId, strShadowNodeId, NodeStateOperation.EnterNode, false, ignoreCheck, null));
		}
		catch (FPMSVCException ex)
		{
			throw ex;
		}
		catch (PMPSVCException ex)
		{

			throw ex;
		}
		catch (Exception ex)
		{
			_logger.error("enterNode exception", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
		}
		catch (Throwable ex)
		{
			_logger.error("enterNode error", ex);
			throw ex;
		}
		finally
		{
			// Runs on every exit, so the NDC pushed at the start of the method is always popped,
			// even on error.
			resetLoggerNDC();
		}
	}

	public boolean leaveNode(String applicationId, String nodeId) throws Throwable
	{
		return leaveNode(applicationId, nodeId, false);
	}

	public boolean leaveNode(String applicationId, String nodeId, boolean ignoreCheck) throws Throwable
	{
		setLoggerNDC("leaveNode");

		try
		{
			String strShadowNodeId = PMPServiceUtil.getShadowNodeID(applicationId, nodeId);
			return (updateNodeState(applicationId, strShadowNodeId, NodeStateOperation.LeaveNode, false, ignoreCheck, null));
		}
		catch (FPMSVCException ex)
		{
			throw ex;
		}
		catch (PMPSVCException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			_logger.error("leaveNode exception", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
		}
		catch (Throwable ex)
		{
			_logger.error("leaveNode error", ex);
			throw ex;
		}
		finally
		{
			resetLoggerNDC();
		}
	}

	public boolean ownNode(String applicationId, String nodeId, boolean ignoreCheck) throws Throwable
	{
		setLoggerNDC("ownNode");

		try
		{
			String strShadowNodeId = PMPServiceUtil.getShadowNodeID(applicationId, nodeId);
			return (updateNodeState(applicationId, strShadowNodeId, NodeStateOperation.OwnNode, false, ignoreCheck, null));
		}
		catch (FPMSVCException ex)
		{
			throw ex;
		}
		catch (PMPSVCException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			_logger.error("ownNode exception", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
		}
		catch (Throwable ex)
		{
			_logger.error("ownNode error", ex);
			throw ex;
		}
		finally
		{
			resetLoggerNDC();
		}
	}

	public boolean offlineNode(String applicationId, String nodeId, boolean ignoreCheck) throws Throwable
	{
		setLoggerNDC("offlineNode");

		try
		{
			// The permission check runs under the application sync object, so it does not race
			// other work on the same session's application state. The lock is released before
			// updateNodeState runs.
			PMPSVCSession pmpsvcSession = getSession(true);
			synchronized (pmpsvcSession.getApplicationSyncObject())
			{
				// Only offlining is gated here. onlineNode has no matching check of its own.
				if (!(pmpsvcSession.canOfflineNodes(applicationId, null)))
				{
					// operation not permitted
					throw new PMPSVCException(PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession.getProductLocale());
				}
			}
			// The shadow ID is resolved only after the permission check passes, so a caller
			// without permission never reaches the node lookup.
			String strShadowNodeId = PMPServiceUtil.getShadowNodeID(applicationId, nodeId);
			return (updateNodeState(applicationId, strShadowNodeId, NodeStateOperation.OfflineNode, false, ignoreCheck, null));
		}
		catch (FPMSVCException ex)
		{
			throw ex;
		}
		catch (PMPSVCException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			_logger.error("offlineNode exception", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
		}
		catch (Throwable ex)
		{
			_logger.error("offlineNode error", ex);
			throw ex;
		}
		finally
		{
			resetLoggerNDC();
		}
	}

	public boolean onlineNode(String applicationId, String nodeId, boolean ignoreCheck) throws Throwable
	{
		setLoggerNDC("onlineNode");

		try
		{
			String strShadowNodeId = PMPServiceUtil.getShadowNodeID(applicationId, nodeId);
			return (updateNodeState(applicationId, strShadowNodeId, NodeStateOperation.OnlineNode, false, ignoreCheck, null));
		}
		catch (FPMSVCException ex)
		{
			throw ex;
		}
		catch (PMPSVCException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			_logger.error("onlineNode exception", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
		}
		catch (Throwable ex)
		{
			_logger.error("onlineNode error", ex);
			throw ex;
		}
		finally
		{
			resetLoggerNDC();
		}
	}

	public boolean saveNode(String applicationId, String nodeId) throws Throwable
	{
		return saveNode(applicationId, nodeId, false);
	}

	public boolean saveNode(String applicationId, String nodeId, boolean ignoreCheck) throws Throwable
	{
		setLoggerNDC("saveNode");

		try
		{
			String strShadowNodeId = PMPServiceUtil.getShadowNodeID(applicationId, nodeId);
			return (updateNodeState(applicationId, strShadowNodeId, NodeStateOperation.SaveNode, false, ignoreCheck, null));
		}
		catch (FPMSVCException ex)
		{
			throw ex;
		}
		catch (PMPSVCException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			_logger.error("saveNode exception", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
		}
		catch (Throwable ex)
		{
			_logger.error("saveNode error", ex);
			throw ex;
		}
		finally
		{
			resetLoggerNDC();
		}
	}

	public boolean submitLeafChildren(String applicationId, String nodeId) throws Throwable
	{
		return submitLeafChildren(applicationId, nodeId, false);
	}

	public boolean submitLeafChildren(String applicationId, String nodeId, boolean ignoreCheck) throws Throwable
	{
		setLoggerNDC("submitLeafChildren");

		try
		{
			String strShadowNodeId = PMPServiceUtil.getShadowNodeID(applicationId, nodeId);
			return (updateNodeState(applicationId,
				strShadowNodeId,
				NodeStateOperation.SubmitLeafChildren,
				false,
				ignoreCheck,
				null));
		}
		catch (FPMSVCException ex)
		{
			throw ex;
		}
		catch (PMPSVCException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			_logger.error("submitLeafChildren exception", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
		}
		catch (Throwable ex)
		{
			_logger.error("submitLeafChildren error", ex);
			throw ex;
		}
		finally
		{
			resetLoggerNDC();
		}
	}

	public boolean submitNode(String applicationId, String nodeId, boolean saveData) throws Throwable
	{
		return submitNode(applicationId, nodeId, saveData, false);
	}

	public boolean submitNode(String applicationId, String nodeId, boolean saveData, boolean ignoreCheck)
		throws Throwable
	{
		setLoggerNDC("submitNode");

		try
		{
			String strShadowNodeId = PMPServiceUtil.getShadowNodeID(applicationId, nodeId);
			// saveData is passed through only for submit. Every other operation passes false.
			return (updateNodeState(applicationId,
				strShadowNodeId,
				NodeStateOperation.SubmitNode,
				saveData,
				ignoreCheck,
				null));
		}
		catch (FPMSVCException ex)
		{
			throw ex;
		}
		catch (PMPSVCException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			_logger.error("submitNode exception", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
		}
		catch (Throwable ex)
		{
			_logger.error("submitNode error", ex);
			throw ex;
		}
		finally
		{
			resetLoggerNDC();
		}
	}

	public boolean rejectNode(String applicationId, String nodeId, boolean ignoreCheck) throws Throwable
	{

		setLoggerNDC("rejectNode");

		try
		{
			String strShadowNodeId = PMPServiceUtil.getShadowNodeID(applicationId, nodeId);
			return (updateNodeState(applicationId, strShadowNodeId, NodeStateOperation.RejectNode, false, ignoreCheck, null));
		}
		catch (FPMSVCException ex)
		{
			throw ex;
		}
		catch (PMPSVCException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			_logger.error("rejectNode exception", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
		}
		catch (Throwable ex)
		{
			_logger.error("rejectNode error", ex);
			throw ex;
		}
		finally
		{
			resetLoggerNDC();
		}
	}

	public boolean releaseNode(String applicationId, String nodeId) throws Throwable
	{
		return releaseNode(applicationId, nodeId, false);
	}

	public boolean releaseNode(String applicationId, String nodeId, boolean ignoreCheck) throws Throwable
	{
		setLoggerNDC("releaseNode");

		try
		{
			String strShadowNodeId = PMPServiceUtil.getShadowNodeID(applicationId, nodeId);
			return (updateNodeState(applicationId,
				strShadowNodeId,
				NodeStateOperation.ReleaseNode,
				false,
				ignoreCheck,
				null));
		}
		catch (FPMSVCException ex)
		{
			throw ex;
		}
		catch (PMPSVCException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			_logger.error("releaseNode exception", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
		}
		catch (Throwable ex)
		{
			_logger.error("releaseNode error", ex);
			throw ex;
		}
		finally
		{
			resetLoggerNDC();
		}
	}

	/**
	 * Releases the node on behalf of ownerId rather than the session user. The operation is the
	 * same ReleaseNode used by releaseNode, with the owner as the last argument.
	 */
	public boolean releaseOwnership(String applicationId, String nodeId, String ownerId) throws Throwable
	{
		return releaseOwnership(applicationId, nodeId, ownerId, false);
	}

	public boolean releaseOwnership(String applicationId, String nodeId, String ownerId, boolean ignoreCheck)
		throws Throwable
	{
		setLoggerNDC("releaseOwnership");

		try
		{
			String strShadowNodeId = PMPServiceUtil.getShadowNodeID(applicationId, nodeId);
			// Only call that passes a non-null owner ID.
			return (updateNodeState(applicationId,
				strShadowNodeId,
				NodeStateOperation.ReleaseNode,
				false,
				ignoreCheck,
				ownerId));
		}
		catch (FPMSVCException ex)
		{
			throw ex;
		}
		catch (PMPSVCException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			_logger.error("releaseOwnership exception", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
		}
		catch (Throwable ex)
		{
			_logger.error("releaseOwnership error", ex);
			throw ex;
		}
		finally
		{
			resetLoggerNDC();
		}
	}

	/**
	 * Adds an annotation, with an optional attachment, to a node. When the application has no
	 * hierarchy, the annotation goes to the application as a whole instead. The order is:
	 * validate, pre-process, pre-event, write, post-event, post-process, clear cached attributes,
	 * then an optional email. It returns true or throws. It never returns false.
	 */
	public boolean addNodeAnnotation(String applicationId, String nodeId, String[] annotationInfo,
		String attachmentName, byte[] attachmentContent) throws Throwable
	{
		setLoggerNDC("addNodeAnnotation");

		PMPSVCSession pmpsvcSession = null;
		// Becomes true only after the annotation write succeeds. A PMPTM1Exception caught at the
		// outer level uses it to report whether the failure came after the data was already
		// written.
		boolean bPostProcess = false;

		try
		{
			// The session is fetched before the try that checks the argument, so the INVALID_PARAM
			// error below can be built in the session's product locale.
			pmpsvcSession = getSession(true);

			try
			{
				CCLCheck.validString(applicationId);
			}
			catch (Exception ex)
			{
				// The operation is being called with an invalid application name argument
				if (_logger.isInfoEnabled())
				{
					_logger.info("addNodeAnnotation called with an invalid application ID parameter");
				}
				throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM, pmpsvcSession.getProductLocale());
			}

			ApplicationManager applicationManager = new ApplicationManager(applicationId, pmpsvcSession);
			AppDefinition appDefinition = applicationManager.getApplicationModel();
			if (appDefinition == null)
			{
				if (_logger.isInfoEnabled())
				{
					_logger.info("addNodeAnnotation called with an invalid application identifier - " + applicationId);
				}
				throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_APPID, pmpsvcSession.getProductLocale());
			}

			// Everything from the user check to the email is done under the application sync
			// object. This keeps annotation, process runs and cache clearing from interleaving
			// with other work on the same application in this session.
			synchronized (pmpsvcSession.getApplicationSyncObject())
			{
				WorkflowHandler workflowHandler = checkApplicationUser(pmpsvcSession,
					appDefinition.getServerName(),
					applicationId,
					appDefinition.getType());

				// The attachment is validated only when both a non-empty name and non-empty
				// content are given. A name alone or content alone skips validation and is passed
				// on as it is.
				if ((attachmentName != null) && (attachmentName.length() > 0)
					&& (attachmentContent != null && attachmentContent.length > 0))
				{
					PMPServiceUtil.validateAttachment(pmpsvcSession,
						workflowHandler,
						applicationId,
						attachmentName,
						attachmentContent.length);
				}

				CustomActionInformation customAction = appDefinition.getCustomAction(ActionType.ANNOTATE);

				ApprovalNode approvalNode = null;
				if (appDefinition.getType() != ApplicationType.NO_HIERARCHY)
				{
					// Get the shadow node
					String strShadowNodeId = PMPServiceUtil.getShadowNodeID(applicationId, nodeId);
					try
					{
						CCLCheck.validString(strShadowNodeId);
					}
					catch (Exception ex)
					{
						// The operation is being called with an invalid node ID argument
						if (_logger.isInfoEnabled())
						{
							_logger.info("addNodeAnnotation called with an invalid node ID parameter");
						}
						throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM, pmpsvcSession
							.getProductLocale());
					}

					// get node map.
					NodeMap nodeMap = pmpsvcSession.getPrivilegedNodeMap(appDefinition.getServerName(),
						applicationId,
						true, // visibility check
						workflowHandler);

					// With a null nodeId, approvalNode stays null. The containsKey check below
					// still decides whether the shadow ID is valid.
					if (nodeId != null)
					{
						approvalNode = nodeMap.get(strShadowNodeId);
					}

					// The node map is built with the visibility check, so a node that exists but
					// is hidden from this user is reported as INVALID_NODEID, the same as a
					// missing node.
					if (!nodeMap.containsKey(strShadowNodeId))
					{
						if (_logger.isInfoEnabled())
						{
							_logger.info("addNodeAnnotation called by a user " + pmpsvcSession.getUserName()
								+ " on an invalid node " + strShadowNodeId);
						}
						throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_NODEID, pmpsvcSession
							.getProductLocale());
					}

					// Node info, the pre-process and the events use the caller's nodeId. The
					// annotation write uses the shadow ID.
					WorkflowNodeInfo ndInfo = workflowHandler.getWorkflowNodeInfo(applicationId, nodeId);

					if (customAction != null)
					{
						CustomProcessInformation processInformation = customAction.getPreProcess();
						if (processInformation != null && processInformation.isEnabled())
						{
							workflowHandler.executeWorkflowActionTIProcess(nodeId,
								"ANNOTATE",
								processInformation.getName(),
								true);
						}
					}

					PMPSVCEvent pmpsvcEvent = new PMPSVCEvent(pmpsvcSession,
						appDefinition,
						approvalNode,
						ndInfo,
						workflowHandler,
						IPlanningServiceEvent.EventType.AnnotateNode.toString(),
						applicationId,
						nodeId);
					// The pre-event runs before the write. If it throws, nothing has been
					// annotated and bPostProcess stays false.
					pmpsvcEvent.execute(true);

					try
					{
						workflowHandler.addNodeAnnotation(strShadowNodeId, annotationInfo, attachmentName,
							attachmentContent);
						// Node info is cleared before the post-event, which leaves the event
						// without the node state read before the write.
						pmpsvcEvent.setNodeInfo(null);
						bPostProcess = true;
						pmpsvcEvent.execute(false);
					}
					catch (PMPTM1Exception ex)
					{
						_logger.error(ex.toString());
						throw ex.createPMPSVCException(pmpsvcSession.getProductLocale());
					}
				}
				else
				{
					// Application has no hierarchy
					nodeId = null;

					if (customAction != null)
					{
						CustomProcessInformation processInformation = customAction.getPreProcess();
						if (processInformation != null && processInformation.isEnabled())
						{
							workflowHandler.executeWorkflowActionTIProcess(nodeId,
								"ANNOTATE",
								processInformation.getName(),
								true);
						}
					}

					PMPSVCEvent pmpsvcEvent = new PMPSVCEvent(pmpsvcSession,
						appDefinition,
						null,
						null,
						workflowHandler,
						IPlanningServiceEvent.EventType.AnnotateNode.toString(),
						applicationId,
						nodeId);
					pmpsvcEvent.execute(true);

					try
					{
						workflowHandler.addApplicationAnnotation(annotationInfo, attachmentName, attachmentContent);
						bPostProcess = true;
						pmpsvcEvent.execute(false);
					}
					catch (PMPTM1Exception ex)
					{
						_logger.error(ex.toString());
						throw ex.createPMPSVCException(pmpsvcSession.getProductLocale());
					}
				}

				// The post-process runs for both branches, after the write has succeeded.
				if (customAction != null)
				{
					CustomProcessInformation processInformation = customAction.getPostProcess();
					if (processInformation != null && processInformation.isEnabled())
					{
						workflowHandler.executeWorkflowActionTIProcess(nodeId,
							"ANNOTATE",
							processInformation.getName(),
							true);
					}
				}

				// Cached attributes are cleared after the write so that later reads in this
				// session reflect the new annotation.
				pmpsvcSession.clearApplicationAttributes(applicationId, false);

				// A failed notification is only logged and does not fail the annotation, which has
				// already been stored.
				if (PMPSVCConfig.isEmailEnabled())
				{
					try
					{
						AppAdmin appAdmin = applicationManager.getApplicationAdmin();

						String approvalNodeNM = null;

						if (approvalNode != null)
						{
							approvalNodeNM = approvalNode.getName();
						}

						HashMap<String, String> nodesToNotifyOn = new HashMap<String, String>();
						// Holds a single entry. In the no-hierarchy case the key is null, and the
						// name is null when no approval node was found.
						nodesToNotifyOn.put(nodeId, approvalNodeNM);

						boolean emailSent = sendMessage(pmpsvcSession,
							workflowHandler,
							applicationId,
							appDefinition,
							appAdmin,
							nodesToNotifyOn,
							NodeStateOperation.AnnotateNode.name(),
							null);

						if (_logger.isInfoEnabled() && emailSent)
						{
							_logger.info("Notification has been sent for operation "
								+ ActionType.ANNOTATE.name() + ", on node: " + nodeId);
						}
					}
					catch (Exception e)
					{
						_logger.error("Sending a Notification failed with: " + e.getMessage());
					}
				}
			}
			return true;
		}
		catch (FPMSVCException ex)
		{
			throw ex;
		}
		catch (PMPSVCException ex)
		{
			throw ex;
		}
		catch (PMPTM1Exception ex)
		{
			_logger.error("addNodeAnnotation exception", ex);
			// pmpsvcSession is set before any PMPTM1Exception can arise, because getSession runs
			// first in the try.
			throw ex.createPMPSVCException(pmpsvcSession.getProductLocale(), bPostProcess);
		}
		catch (Exception ex)
		{
			_logger.error("addNodeAnnotation exception", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
		}
		catch (Throwable ex)
		{
			_logger.error("addNodeAnnotation error", ex);
			throw ex;
		}
		finally
		{
			resetLoggerNDC();
		}
	}


	/**
	 * List nodes in a given application - admins only
	 */
	public List<TM1Object> listNodes(String applicationId) throws Throwable 
	{
		setLoggerNDC("listNodes");
		ArrayList<TM1Object> nodesList = null;
		try
		{
			PMPSVCSession pmpsvcSession = getSession( true );
			try { CCLCheck.validString(applicationId); } 
			catch (Exception ex) 
			{
				if ( _logger.isInfoEnabled() ) _logger.info("listNodes called with an invalid parameter");
				throw new PMPSVCException( PlanningServiceExceptionCode.INVALID_PARAM, pmpsvcSession.getProductLocale());
			}
			if (!pmpsvcSession.isAdmin(true))
			{
				if ( _logger.isInfoEnabled() ) _logger.info("listNodes called by non admin - " + pmpsvcSession.getUserName());
				throw new PMPSVCException(PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession.getProductLocale());
			}
			ApplicationManager appManager = new ApplicationManager(applicationId, pmpsvcSession);
			AppDefinition appDefinition = appManager.getApplicationModel();
			if ( appDefinition == null )
			{
				if ( _logger.isInfoEnabled() ) _logger.info("listNodes called with an invalid application identifier - " + applicationId);
				throw new PMPSVCException( PlanningServiceExceptionCode.INVALID_APPID, pmpsvcSession.getProductLocale());
			}
			ApplicationType appType = appDefinition.getType();
			// All reads and writes of one application's state go through this session lock, so
			// purges and listings don't interleave.
			synchronized ( pmpsvcSession.getApplicationSyncObject() ) 
			{
				// A NO_HIERARCHY app leaves nodesList null, so callers get null rather than an
				// empty list.
				if ( appType != ApplicationType.NO_HIERARCHY )
				{
					nodesList = new ArrayList<TM1Object>();
					// make sure the user has access rights to the approval model
					WorkflowHandler workflowHandler = checkApplicationUser(pmpsvcSession, appDefinition.getServerName(), applicationId, appType );
					NodeMap nodeMap =  pmpsvcSession.getPrivilegedNodeMap(appDefinition.getServerName(), applicationId, true, workflowHandler);
					// The copy is taken while the application lock is held. Order follows the
					// map's iteration order and is not sorted.
					List<ApprovalNode> nodes = new ArrayList<ApprovalNode>(nodeMap.values());
					for (ApprovalNode approvalNode:nodes)
					{
						String nodeId = approvalNode.getId();
						String nodeName = approvalNode.getName();
						nodesList.add(new TM1Object(nodeId, nodeName));
					}
				}
			}
		}
		catch (FPMSVCException ex)
		{
			throw ex;
		}
		catch (PMPSVCException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			_logger.error( "listNodes exception", ex );
			throw new PMPSVCException( PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
		}
		catch (Throwable ex)
		{
			_logger.error( "listNodes error", ex );
			throw ex;
		}
		finally
		{
			resetLoggerNDC();
		}
		return nodesList;
	}
	/**
	 * List all users in a given application - admins only
	 */
	public List<TM1Object> listUsers(String applicationId) throws Throwable
	{
		setLoggerNDC("listUsers");
		List<TM1Object> usersList = new ArrayList<TM1Object>();
		try
		{
			PMPSVCSession pmpsvcSession = getSession( true );
			try { CCLCheck.validString(applicationId); } 
			catch (Exception ex) 
			{
				if ( _logger.isInfoEnabled() ) _logger.info("listUsers called with an invalid parameter");
				throw new PMPSVCException( PlanningServiceExceptionCode.INVALID_PARAM, pmpsvcSession.getProductLocale());
			}
			if (!pmpsvcSession.isAdmin(true))
			{
				if ( _logger.isInfoEnabled() ) _logger.info("listUsers called by non admin - " + pmpsvcSession.getUserName());
				throw new PMPSVCException(PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession.getProductLocale());
			}
			ApplicationManager appManager = new ApplicationManager(applicationId, pmpsvcSession);
			AppDefinition appDefinition = appManager.getApplicationModel();
			// Unlike the other methods, appDefinition is not null-checked. An unknown
			// applicationId fails with NullPointerException below and is reported as EXCEPTION,
			// not INVALID_APPID.
			synchronized ( pmpsvcSession.getApplicationSyncObject() ) 
			{
				ArrayList<String> userIDs = new ArrayList<String>();
				
				// collect the users of all groups of the application
				com.norbevia.planning.application.api.IApplication app = pmpsvcSession.getApplication(null);
				WorkflowHandler workflowHandler = checkApplicationUser( pmpsvcSession, appDefinition.getServerName(), applicationId, appDefinition.getType() );
				List<String> groupNames = workflowHandler.listGroups(applicationId);
			
				for (String groupNM: groupNames)
				{
					List<TM1Object> users = GroupsUtil.findUsersInfoInGroup(app,groupNM);
					for (TM1Object user:users) // anyone can be in multiple groups
					{
						// Deduplicates by id, keeping the first TM1Object seen for each user. The
						// contains call is linear, so the total cost grows with users times
						// groups.
						if ( !userIDs.contains( user.getId() ))
						{
							userIDs.add( user.getId() );
							usersList.add(user);
						}
					}
				}
			}
		}
		catch (FPMSVCException ex)
		{
			throw ex;
		}
		catch (PMPSVCException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			_logger.error( "listUsers exception", ex );
			throw new PMPSVCException( PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
		}
		catch (Throwable ex)
		{
			_logger.error( "listUsers error", ex );
			throw ex;
		}
		finally
		{
			resetLoggerNDC();
		}
		return usersList;
	}
	

	/**
	 * Purge node attachments - admins only
	 */
	public boolean purgeNodeAttachments(String applicationId, String[] nodesList) throws Throwable
	{
		setLoggerNDC("purgeNodeAttachments");
		// The session is fetched outside the try so that stopLongRequest in the finally block can
		// use it. A failure in getSession therefore skips the catch blocks, and stopLongRequest is
		// not called.
		PMPSVCSession pmpsvcSession = getSession( true );
		try
		{
			// Every path after this point reaches stopLongRequest in finally, including the early
			// return for NO_HIERARCHY.
			startLongRequest( pmpsvcSession );
			try { CCLCheck.validString(applicationId); } 
			catch (Exception ex) 
			{
				if ( _logger.isInfoEnabled() ) _logger.info("purgeNodeAttachments called with an invalid parameter");
				throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM, pmpsvcSession.getProductLocale());
			}
			if (!pmpsvcSession.isAdmin(true))
			{
				if ( _logger.isInfoEnabled() ) _logger.info("purgeNodeAttachments called by non admin - " + pmpsvcSession.getUserName());
				throw new PMPSVCException(PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession.getProductLocale());
			}
			ApplicationManager appManager = new ApplicationManager(applicationId, pmpsvcSession);
			AppDefinition appDefinition = appManager.getApplicationModel();
			if ( appDefinition == null )
			{
				if ( _logger.isInfoEnabled() ) _logger.info("purgeNodeAttachments called with an invalid application identifier - " + applicationId);
				throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_APPID, pmpsvcSession.getProductLocale());
			}

			ApplicationType appType = appDefinition.getType();
			// For NO_HIERARCHY apps nothing is purged, yet the call still reports success with
			// true. The log text says the opposite condition from the one tested.
			if (appType == ApplicationType.NO_HIERARCHY) {
					if ( _logger.isInfoEnabled() ) _logger.info("Cannot purge attachments by node when application type is NOT NO_HIERARCHY.");
					return true;
			}
			
			// A null nodesList throws NullPointerException here, reported as EXCEPTION. The list
			// is a fixed-size view of the caller's array.
			List<String> nodes = Arrays.asList( nodesList );
			synchronized ( pmpsvcSession.getApplicationSyncObject() ) 
			{
				// make sure the user has access rights to the approval model
				WorkflowHandler workflowHandler = checkApplicationUser(pmpsvcSession, appDefinition.getServerName(), applicationId, appDefinition.getType(), AdminLevel.DATA );

				// now delete the attachments in the node list
				try
				{
					workflowHandler.purgeNodeAttachments(applicationId, nodes, null);
				}
				catch ( PMPTM1Exception ex )
				{
					_logger.error(ex.toString());
					throw ex.createPMPSVCException(pmpsvcSession.getProductLocale());
				}

				// clear up the internal app object
				pmpsvcSession.clearApplicationAttributes(applicationId, false);
			}
		}
		catch (FPMSVCException ex)
		{
			throw ex;
		}
		catch (PMPSVCException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			_logger.error( "purgeNodeAttachments exception", ex );
			throw new PMPSVCException( PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
		}
		catch (Throwable ex)
		{
			_logger.error( "purgeNodeAttachments error", ex );
			throw ex;
		}
		finally
		{
			stopLongRequest( pmpsvcSession );
			resetLoggerNDC();
		}
		return true;
	}
	
	/**
	 * Purge users attachments for accessible nodes - admins only
	 */
	public boolean purgeUserAttachments(String applicationId, String[] usersList) throws Throwable
	{
		setLoggerNDC("purgeUserAttachments");
		PMPSVCSession pmpsvcSession = getSession( true );
		try
		{
			startLongRequest( pmpsvcSession );
			try { CCLCheck.validString(applicationId); } 
			catch (Exception ex) 
			{
				if ( _logger.isInfoEnabled() ) _logger.info("purgeUserAttachments called with an invalid parameter");
				throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM, pmpsvcSession.getProductLocale());
			}
			if (!pmpsvcSession.isAdmin(true))
			{
				if ( _logger.isInfoEnabled() ) _logger.info("purgeUserAttachments called by non admin - " + pmpsvcSession.getUserName());
				throw new PMPSVCException(PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession.getProductLocale());
			}
			ApplicationManager appManager = new ApplicationManager(applicationId, pmpsvcSession);
			AppDefinition appDefinition = appManager.getApplicationModel();
			if ( appDefinition == null )
			{
				if ( _logger.isInfoEnabled() ) _logger.info("purgeUserAttachments called with an invalid application identifier - " + applicationId);
				throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_APPID, pmpsvcSession.getProductLocale());
			}
			IApplication application = pmpsvcSession.getApplication(appDefinition.getServerName());
			String approvalID = appDefinition.getApprovalDimension().getId();
			// Arrays.asList throws NullPointerException on a null array, which becomes the generic
			// EXCEPTION code. An empty array gives an empty list.
			List<String> userIdsList = Arrays.asList( usersList );
			
			
			synchronized ( pmpsvcSession.getApplicationSyncObject() ) 
			{
				ArrayList<String> userNodesList = null;
				ApplicationType appType = appDefinition.getType();
				// make sure the user has access rights to the approval model
				WorkflowHandler workflowHandler = checkApplicationUser(pmpsvcSession, appDefinition.getServerName(), applicationId, appType, AdminLevel.DATA);

				// now do delete the attachments for user in the node list
				try
				{
					// Apps without a hierarchy have no nodes, so their attachments are purged at
					// application level for the given users.
					if (appType != ApplicationType.NO_HIERARCHY) {
						// Calls the public listNodes while holding the application lock. This
						// works only because Java monitors are re-entrant. listNodes also sets and
						// then resets the logger NDC, which drops this method's NDC for the rest
						// of the call.
						List<TM1Object> allnodes = this.listNodes(applicationId);
						userNodesList = PMPServiceUtil.getAccessibleNodesForUsers(pmpsvcSession, userIdsList, allnodes, applicationId, 
								application, approvalID, appDefinition.getServerName());
						// If none of the users can reach any node, nothing is purged, but the app
						// attributes are still cleared and true is returned.
						if ( userNodesList.size() > 0)
							workflowHandler.purgeNodeAttachments(applicationId, userNodesList, userIdsList);
					} else {
						workflowHandler.purgeAppAttachments(applicationId,userIdsList);
					}
				}
				catch ( PMPTM1Exception ex )
				{
					_logger.error(ex.toString());
					throw ex.createPMPSVCException(pmpsvcSession.getProductLocale());
				}

				// clear up the internal app object
				pmpsvcSession.clearApplicationAttributes(applicationId, false);
			}
		}
		catch (FPMSVCException ex)
		{
			throw ex;
		}
		catch (PMPSVCException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			_logger.error( "purgeUserAttachments exception", ex );
			throw new PMPSVCException( PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
		}
		catch (Throwable ex)
		{
			_logger.error( "purgeUserAttachments error", ex );
			throw ex;
		}
		finally
		{
			stopLongRequest( pmpsvcSession );
			resetLoggerNDC();
		}
		return true;
	}
	
	/**
	 * Purge old annotations - admins only
	 */
	public boolean purgeAnnotations(String applicationId, String cutoffTime) throws Throwable 
	{
		setLoggerNDC("purgeAnnotations");
		PMPSVCSession pmpsvcSession = getSession( true );
		try
		{
			startLongRequest( pmpsvcSession );
			try { CCLCheck.validString(applicationId); } 
			catch (Exception ex) 
			{
				if ( _logger.isInfoEnabled() ) _logger.info("purgeAnnotations called with an invalid parameter");
				throw new PMPSVCException( PlanningServiceExceptionCode.INVALID_PARAM, pmpsvcSession.getProductLocale());
			}
			ApplicationManager appManager = new ApplicationManager(applicationId, pmpsvcSession);
			AppDefinition appDefinition = appManager.getApplicationModel();
			if ( appDefinition == null )
			{
				if ( _logger.isInfoEnabled() ) _logger.info("purgeAnnotations called with an invalid application identifier - " + applicationId);
				throw new PMPSVCException( PlanningServiceExceptionCode.INVALID_APPID, pmpsvcSession.getProductLocale());
			}
			
			// A null cutoffDate, from a missing or invalid cutoffTime, is passed straight to
			// purgeAnnotations. What the handler does with null is decided there.
			Date cutoffDate = null;
			if ( CCLCheck.isValidString (cutoffTime) )
			{
				// The 'Z' is a literal, not a zone pattern, so the zone comes only from the GMT
				// setting on the next line. Without that setting the cutoff would shift by the
				// server's offset.
				SimpleDateFormat df = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss'Z'" );
				df.setTimeZone( TimeZone.getTimeZone( "GMT" ) );
				cutoffDate = df.parse(cutoffTime);
				// Round-trip check: SimpleDateFormat is lenient, so "2020-02-30T00:00:00Z" parses
				// as March 1 and formats back differently, which is rejected here. A missing
				// trailing Z is rejected too. Any parse or mismatch failure ends up as the generic
				// EXCEPTION code from the catch below, not INVALID_PARAM.
				if ( !cutoffTime.equals(df.format(cutoffDate)) )
				{
					throw new IllegalStateException ("Invalid time format");
				}
			}		
			
			synchronized ( pmpsvcSession.getApplicationSyncObject() ) 
			{
				// make sure the user has access rights to the approval model
				WorkflowHandler workflowHandler = checkApplicationUser(pmpsvcSession, appDefinition.getServerName(), applicationId, appDefinition.getType(), AdminLevel.DATA);
				
				// Here the admin check runs inside the lock and after checkApplicationUser. A
				// non-admin caller can therefore see an access error from that call before
				// NO_PERMISSION.
				if (!pmpsvcSession.isAdmin(true))
				{
					if ( _logger.isInfoEnabled() ) _logger.info("purgeAnnotations called by non admin - " + pmpsvcSession.getUserName());
					throw new PMPSVCException(PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession.getProductLocale());
				}
				// now do delete the Annotations as old as cutoffTime	
				try
				{
					workflowHandler.purgeAnnotations(applicationId, cutoffDate);
				}
				catch ( PMPTM1Exception ex )
				{
					_logger.error(ex.toString());
					throw ex.createPMPSVCException(pmpsvcSession.getProductLocale());
				}

				// clear up the internal app object
				pmpsvcSession.clearApplicationAttributes(applicationId, false);
			}
		}
		catch (FPMSVCException ex)
		{
			throw ex;
		}
		catch (PMPSVCException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			_logger.error( "purgeAnnotations exception", ex );
			throw new PMPSVCException( PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
		}
		catch (Throwable ex)
		{
			_logger.error( "purgeAnnotations error", ex );
			throw ex;
		}
		finally
		{
			stopLongRequest( pmpsvcSession );
			resetLoggerNDC();
		}
		return true;
	}

    /**
     * Validates the ids, checks the user's access to the application, runs the custom pre process
     * and pre event, performs the workflow action for nodeOperation, then sends e-mail and runs
     * the post process and post event. It returns true or throws. NO_HIERARCHY applications
     * require a null nodeId; all other types require a valid one. bIgnoreCheck skips the pre
     * process, the pre event and, unless the bounce preference forces it, bounce checking. userId
     * is used only by ReleaseNode.
     */
    private boolean updateNodeState(String applicationId, String nodeId, NodeStateOperation nodeOperation, boolean bSaveData, boolean bIgnoreCheck, String userId) throws FPMSVCException, PMPSVCException, PlanningServiceException {
        PMPSVCSession pmpsvcSession = getSession(true);
        try {
            CCLCheck.validString(applicationId);
        } catch (Exception ex) {
            if (_logger.isInfoEnabled()) {
                _logger.info("updateNodeState called with an invalid parameter");
            }
            throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM, pmpsvcSession.getProductLocale());
        }

        // Get Application Definition and check for validity
        ApplicationManager appManager = new ApplicationManager(applicationId, pmpsvcSession);
        AppDefinition appDefinition = appManager.getApplicationModel();
        if (appDefinition == null) {
            if (_logger.isInfoEnabled()) {
                _logger.info("updateNodeState called with an invalid application identifier - " + applicationId);
            }
            throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_APPID, pmpsvcSession.getProductLocale());
        }
        // Applications without a hierarchy act on the application as a whole, so a node id is
        // rejected here rather than looked up later.
        if (appDefinition.getType() == ApplicationType.NO_HIERARCHY) {
            if(nodeId != null) {
                if (_logger.isInfoEnabled()) {
                    _logger.info("updateNodeState called with a non-null nodeId: "+ nodeId);
                }
                throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM,
                                    pmpsvcSession.getProductLocale());
            }
        } else {
            try {
                CCLCheck.validString(nodeId);
            } catch (Exception ex) {
                if (_logger.isInfoEnabled()) {
                    _logger.info("updateNodeState called with an invalid parameter");
                }
                throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM, pmpsvcSession.getProductLocale());
            }
        }

        // Get Application Administration object
        AppAdmin appAdmin = appManager.getApplicationAdmin();
        if (appAdmin == null) {
            if (_logger.isInfoEnabled()) {
                _logger.info("updateNodeState called with an invalid application identifier - " + applicationId);
            }
            throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_APPID, pmpsvcSession.getProductLocale());
        }

        // Everything from the access check to the post event runs under the session's application
        // lock, so two calls on the same session cannot interleave their node reads, actions and
        // notifications.
        synchronized (pmpsvcSession.getApplicationSyncObject()) {
            // Check that the user has access to the application
            WorkflowHandler workflowHandler = checkApplicationUser(pmpsvcSession, appDefinition.getServerName(), applicationId, appDefinition.getType());

            // Get the node map and the target node from the session
            NodeMap nodeMap = null;
            ApprovalNode approvalNode = null;
            // The node must be in the user's privileged node map; an unknown or unreachable node
            // is reported as an invalid node id.
            if (nodeId != null) {
                nodeMap = pmpsvcSession.getPrivilegedNodeMap(appDefinition.getServerName(), applicationId, true, workflowHandler);
                approvalNode = nodeMap.get(nodeId);
                if (approvalNode == null) {
                    if (_logger.isInfoEnabled()) {
                        _logger.info("updateNodeState called by a user " + pmpsvcSession.getUserName() + " on an invalid node " + nodeId);
                    }
                    throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_NODEID, pmpsvcSession.getProductLocale());
                }
            }

            _logger.debug("workflow action: " + nodeOperation + " for " + nodeId);
            // Navigate the node in the workflow
            boolean bounceError = false;
            boolean bPostProcess = false;
            try {
                // If e-mail is enabled, get the current owner and the current node state;
                // the node state is also passed to the PMPSVCEvent object
                String approvalNodeNM;
                HashMap<String, String> nodesToNotifyOn=null;
                String operationToNotifyOn=null;
                WorkflowNodeInfo ndInfo=null;
                String currentOwnerIdBeforeAction=null;
                if (PMPSVCConfig.isEmailEnabled()) {
                    // For a leaf-children submit, the nodes to notify are the children the scan
                    // collects, reported as individual SubmitNode operations rather than one
                    // operation on the parent.
                    if(nodeOperation.equals(NodeStateOperation.SubmitLeafChildren)){
                        // approvalNode is only set when nodeId is non-null, so this dereference
                        // assumes a hierarchical application; a leaf target is left for the
                        // SUBMITCHILDREN branch below to reject.
                        if(!approvalNode.isLeaf()){
                            ChildScanInfo childScanInfo=null;
                            Map<String, WorkflowNodeInfo> workflowNodeInfoMap = getWorkflowNodeInfoMap(applicationId, pmpsvcSession, workflowHandler, nodeMap);
                            childScanInfo=new ChildScanInfo(pmpsvcSession, applicationId, approvalNode.getId());
                            scanLeafNodes(workflowHandler, workflowNodeInfoMap, nodeMap, approvalNode, childScanInfo, true);
                            {
                                nodesToNotifyOn = childScanInfo.getChildrenToSubmit();
                                operationToNotifyOn = NodeStateOperation.SubmitNode.name();
                            }
                        }//else the error handling is performed on the executeAction call
                    }else{
                        approvalNodeNM=null;
                        if (approvalNode != null) {
                            approvalNodeNM = approvalNode.getName();
                        }
                        nodesToNotifyOn = new HashMap<String, String>();
                        nodesToNotifyOn.put(nodeId, approvalNodeNM);
                        operationToNotifyOn = nodeOperation.name();
                    }

                    if (approvalNode != null) {
                        try {
                            ndInfo = workflowHandler.getWorkflowNodeInfo(applicationId, nodeId);
                        } catch (PMPTM1Exception ex) {
                            throw ex.createPMPSVCException(pmpsvcSession.getProductLocale());
                        }
                    } else {
                        ndInfo = workflowHandler.getCentralApplicationState(applicationId);
                    }  
                    // The owner is read before the action runs so the notification can name who
                    // owned the node beforehand; after the action the owner may already have
                    // changed.
                    currentOwnerIdBeforeAction = ndInfo.getCurrentOwnerId();
                }
                
                String workflowAction = getWorkflowAction(nodeOperation);
                // The custom action table has no entry for SUBMITCHILDREN, so a leaf-children
                // submit reuses the SUBMIT custom action; the workflow handler still receives
                // "SUBMITCHILDREN". ActionType.valueOf throws IllegalArgumentException for a name
                // it does not know, such as the empty string.
                CustomActionInformation customAction = appDefinition.getCustomAction(ActionType.valueOf(workflowAction.equals("SUBMITCHILDREN") ? "SUBMIT" : workflowAction ));
                if (customAction != null && !bIgnoreCheck) {
                    CustomProcessInformation processInformation = customAction.getPreProcess();
                    if (processInformation != null && processInformation.isEnabled()) {
                        workflowHandler.executeWorkflowActionTIProcess(nodeId, workflowAction, processInformation.getName(), true);
                    }
                }
                //populates the PMPSVCEvent object with the nodeId to identify the target node
                //and the NodeState obj that is required to identify the node owner and currentState
                //(already retrieved for the email part)
                PMPSVCEvent pmpsvcEvent=new PMPSVCEvent(pmpsvcSession, appDefinition, approvalNode, ndInfo, workflowHandler, nodeOperation.toString(), applicationId, nodeId);
                // The pre event runs only when checks are not ignored, and a failure here stops
                // the workflow action before it runs.
                if (!bIgnoreCheck) pmpsvcEvent.execute(true);
                
                    switch (nodeOperation) {
                        case EnterNode:
                            workflowHandler.executeAction(nodeId, "ENTER", null);
                        break;

                    case LeaveNode:
                            workflowHandler.executeAction(nodeId, "LEAVE", null);
                        break;

                    case OwnNode:
                        BouncingNotification bouncingNotification = appAdmin.getApplicationPreferences().getBouncingNotification();
                        String bounceStatus = bouncingNotification.toString();
                        // The preference name has the form LEVEL_SEVERITY, for example
                        // ACTIVE_ERROR becomes bounceStatus "ACTIVE" with bounceError true. A name
                        // without an underscore, such as NEVER, is passed on unchanged with
                        // bounceError false.
                        int levelPos = bounceStatus.indexOf("_");
                        if (levelPos != -1) {
                            bounceError = bounceStatus.substring(levelPos + 1).equals("ERROR");
                            bounceStatus = bounceStatus.substring(0, levelPos);
                        }
                        // Bounce checking follows the caller's ignore flag, except that NEVER
                        // always turns it off and the two ERROR settings always turn it on, even
                        // when checks are ignored.
                        boolean bBounceChecking = !bIgnoreCheck;
                        if (bouncingNotification == BouncingNotification.NEVER) {
                            bBounceChecking = false;
                        } else if ((bouncingNotification == BouncingNotification.ACTIVE_ERROR) || (bouncingNotification == BouncingNotification.ALWAYS_ERROR)) {
                            bBounceChecking = true;
                        }
                        if (bBounceChecking) {
                            // No node means a NO_HIERARCHY application, so ownership is checked
                            // against the central application state instead of a workflow node.
                            if (approvalNode == null) {
                                ApplicationHandler appHandler = new ApplicationHandler(pmpsvcSession.getApplication(appDefinition.getServerName()));
                                WorkflowNodeInfo appInfo = appHandler.getCentralApplicationState(applicationId);
                                String currentOwnerId = appInfo.getCurrentOwnerId();
                                boolean isOwner = pmpsvcSession.getUserId().compareToIgnoreCase(currentOwnerId) == 0;

                                //an exception is raised if the application is being edited, or if it is owned
                                //by another user and the notification is set to always
                                if (currentOwnerId.length() > 0) {
                                    if(appInfo.getBeingEdited()){
                                        throw new PMPSVCException((bounceError ? PlanningServiceExceptionCode.NODE_OWNER_ACTIVE_ERROR : PlanningServiceExceptionCode.NODE_OWNER_ACTIVE), pmpsvcSession.getProductLocale());
                                    } else if(!isOwner & ((bouncingNotification == BouncingNotification.ALWAYS_WARNING) || (bouncingNotification == BouncingNotification.ALWAYS_ERROR))){
                                        throw new PMPSVCException((bounceError ? PlanningServiceExceptionCode.NODE_OWNER_INACTIVE_ERROR : PlanningServiceExceptionCode.NODE_OWNER_INACTIVE), pmpsvcSession.getProductLocale());
                                    }
                                }
                            } else {
                                String nodeNewOwnerId = pmpsvcSession.getUserId();
                                workflowHandler.checkOwnershipBouncingMessage(nodeId,bounceStatus,nodeNewOwnerId);
                            }
                        }
                            workflowHandler.executeAction(nodeId, "OWN", null);
                        break;

                    case OfflineNode:
                            workflowHandler.executeAction(nodeId, "OFFLINE", null);
                        break;

                    case OnlineNode:
                            workflowHandler.executeAction(nodeId, "ONLINE", null);
                        break;

                    case ReleaseNode:
                        // Releasing on behalf of another user, given by a non-null userId, needs
                        // administrator rights; a null userId releases for the caller.
                        if (userId == null || (userId != null && pmpsvcSession.isAdmin(true))) {
                            workflowHandler.executeAction(nodeId, "RELEASE", null, userId);
                        } else {
                            if (_logger.isInfoEnabled()) {
                                _logger.info("releaseOwnership called by non admin - "+pmpsvcSession.getUserName());
                            }
                            throw new PMPSVCException(PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession.getProductLocale());
                        }
                        break;

                    case SaveNode:
                            workflowHandler.executeAction(nodeId, "SAVE", null);
                        break;
                        
                    case SubmitLeafChildren:
                        // Verify if this operation is valid for the application type
                        if (appDefinition.getType() == ApplicationType.WORKFLOW) {
                            if(!approvalNode.isLeaf()){
                                workflowHandler.executeAction(nodeId, "SUBMITCHILDREN", null);
                            }else{
                                throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM, pmpsvcSession.getProductLocale());
                            }
                        } else {
                            throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_ACTION, pmpsvcSession.getProductLocale());
                        }
                        break;
                        
                    case SubmitNode:
                        // Verify if this operation is valid for the application type
                        if (appDefinition.getType() == ApplicationType.WORKFLOW) {
                            // With bSaveData set, a leaf node's default sandbox is committed and
                            // saved before submitting, and only its owner may do that; non-leaf
                            // nodes, or calls without bSaveData, submit directly.
                            if (bSaveData) {
                                // Verify that the node is a leaf
                                boolean isLeaf = approvalNode.isLeaf();
                                if (isLeaf) {
                                    
                                    // Get information to verify whether the user is the node owner
                                    WorkflowNodeInfo workflowNodeInfo = null;
                                    try {
                                        workflowNodeInfo = workflowHandler.getWorkflowNodeInfo(applicationId, nodeId);
                                    } catch (PMPTM1Exception ex) {
                                        _logger.error(ex.toString());
                                        throw ex.createPMPSVCException(pmpsvcSession.getProductLocale());
                                    }

                                    // Perform the save only if the user is the node owner
                                    String currentOwner = workflowNodeInfo.getCurrentOwner();
                                    String currentOwnerId = workflowNodeInfo.getCurrentOwnerId();
                                    if (_logger.isDebugEnabled()) {
                                        _logger.debug("Current Owner: " + currentOwner + " of node: "+ nodeId);
                                        _logger.debug("User Name: " + pmpsvcSession.getUserName());
                                        _logger.debug("Current Owner Id: " + currentOwnerId + " of node: "+ nodeId);
                                        _logger.debug("User Id: " + pmpsvcSession.getUserId());
                                    }
                                    
                                    //compare user ids
                                    boolean isOwner = pmpsvcSession.getUserId().compareToIgnoreCase(currentOwnerId) == 0;
                                    
                                    if (isOwner) {
                                        com.norbevia.pmta.api.modelmanagement.model.Application tm1Aplication = (com.norbevia.pmta.api.modelmanagement.model.Application)pmpsvcSession.getApplication(appDefinition.getServerName());
                                        DataPersistence sandboxManager = null;
                                        try {
                                            sandboxManager = new DataPersistence(tm1Aplication.getServer(), applicationId, nodeId, tm1Aplication.getModel());
                                            String defaultSandboxName = getDefaultSandboxName(sandboxManager);
                                            // With no default sandbox there is nothing to commit,
                                            // and only the workflow SAVE action runs before the
                                            // submit.
                                            if (defaultSandboxName != null) {
                                                sandboxManager.startEditSession(defaultSandboxName);
                                                sandboxManager.save();
                                                sandboxManager.deleteSession(defaultSandboxName);
                                            }
                                        } finally {
                                            if (sandboxManager != null) {
                                                sandboxManager.dispose();
                                            }
                                        }

                                        workflowHandler.executeAction(nodeId, "SAVE", null);
                                    } else {
                                        if (_logger.isInfoEnabled()) {
                                            _logger.info("commitNode called by a non-owner user " + pmpsvcSession.getUserName() + " for node "+ nodeId);
                                        }
                                        throw new PMPSVCException(PlanningServiceExceptionCode.TI_WRONG_OWNER, pmpsvcSession.getProductLocale());
                                    }
                                }
                            }
                            workflowHandler.executeAction(nodeId, "SUBMIT", null);
                        } else {
                            throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_ACTION, pmpsvcSession.getProductLocale());
                        }
                        break;

                    case RejectNode:
                        // Verify if this operation is valid for the application type
                        if (appDefinition.getType() == ApplicationType.WORKFLOW) {
                            bouncingNotification = appAdmin.getApplicationPreferences().getBouncingNotification();
                            bounceStatus = bouncingNotification.toString();
                            levelPos = bounceStatus.indexOf("_");
                            if (levelPos != -1) {
                                bounceError = bounceStatus.substring(levelPos + 1).equals("ERROR");
                                bounceStatus = bounceStatus.substring(0, levelPos);
                            }
                            bBounceChecking = !bIgnoreCheck;
                            if (bouncingNotification == BouncingNotification.NEVER) {
                                bBounceChecking = false;
                            } else if ((bouncingNotification == BouncingNotification.ACTIVE_ERROR) || (bouncingNotification == BouncingNotification.ALWAYS_ERROR)) {
                                bBounceChecking = true;
                            }
                            // Reject bouncing is checked only for leaf nodes, using the owner the
                            // node has before the reject.
                            if (bBounceChecking & approvalNode.isLeaf()) {
                                // Get the current node owner for the bouncing check
                                WorkflowNodeInfo workflowNodeInfo = null;
                                try {
                                    workflowNodeInfo = workflowHandler.getWorkflowNodeInfo(applicationId, nodeId);
                                } catch (PMPTM1Exception ex) {
                                    _logger.error(ex.toString());
                                    throw ex.createPMPSVCException(pmpsvcSession.getProductLocale());
                                }
                                String nodeOwnerId = workflowNodeInfo.getCurrentOwnerId();

                                workflowHandler.checkRejectBouncing(nodeId,bounceStatus,nodeOwnerId);
                            }
                            workflowHandler.executeAction(nodeId, "REJECT", null);
                        } else {
                            throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_ACTION, pmpsvcSession.getProductLocale());
                        }
                        break;
                }
                    // Notification runs after the action succeeds and before the post process.
                    if (PMPSVCConfig.isEmailEnabled()) {
                    try{
                        boolean emailSent = sendMessage(pmpsvcSession, workflowHandler, applicationId, appDefinition, appAdmin, nodesToNotifyOn, operationToNotifyOn, currentOwnerIdBeforeAction);
                        if (_logger.isInfoEnabled()) {
                            if (emailSent) {
                                _logger.info("Notification has been sent for operation " + nodeOperation.name()+ ", on node: "+ nodeId);
                            }
                        }
                    }catch(Exception e){
                        // A failed notification does not fail the operation
                        _logger.error("Sending a Notification failed with: "+e.getMessage());
                    }
                    }  
                // From here on the action itself has succeeded, and this flag tells the exception
                // built below that the failure happened during post-processing.
                bPostProcess = true;
                // Unlike the pre process, the post process runs even when checks are ignored.
                if (customAction != null) {
                    CustomProcessInformation processInformation = customAction.getPostProcess();
                    if (processInformation != null && processInformation.isEnabled()) {
                        workflowHandler.executeWorkflowActionTIProcess(nodeId, workflowAction, processInformation.getName(), false);
                    }
                }
                //Executes (fires) the post event if there is one properly set.
                pmpsvcEvent.setNodeInfo(null);
                pmpsvcEvent.execute(false);
            } catch (PMPTM1Exception ex) {
                _logger.error(ex.toString());
                // With an ERROR bounce setting, the handler's bounce codes are mapped to their
                // ERROR variants; any other code falls through to the generic conversion.
                if (bounceError) {
                    String errorCode = ex.getErrorCode();
                    if (errorCode.equals("NODE_OWNER_ACTIVE")) {
                        throw new PMPSVCException(PlanningServiceExceptionCode.NODE_OWNER_ACTIVE_ERROR, pmpsvcSession.getProductLocale());
                    } else if (errorCode.equals("NODE_OWNER_INACTIVE")) {
                        throw new PMPSVCException(PlanningServiceExceptionCode.NODE_OWNER_INACTIVE_ERROR, pmpsvcSession.getProductLocale());
                    } else if (errorCode.equals("NODE_BOUNCE_OWNER_ACTIVE")) {
                        throw new PMPSVCException(PlanningServiceExceptionCode.NODE_BOUNCE_OWNER_ACTIVE_ERROR, pmpsvcSession.getProductLocale());
                    } else if (errorCode.equals("NODE_BOUNCE_OWNER_INACTIVE")) {
                        throw new PMPSVCException(PlanningServiceExceptionCode.NODE_BOUNCE_OWNER_INACTIVE_ERROR, pmpsvcSession.getProductLocale());
                    }
                }
                throw ex.createPMPSVCException(pmpsvcSession.getProductLocale(), bPostProcess);
            }
        }

        return true;
    }

    /**
     * Maps each operation to the workflow action name passed to the handler and used to look up
     * custom actions. AnnotateNode gets a name here but has no case in updateNodeState's switch,
     * so it runs the pre process and events but no workflow action.
     */
    private String getWorkflowAction(NodeStateOperation nodeOperation) {
        String workflowAction;
        switch (nodeOperation) {
            case EnterNode:
                workflowAction = "ENTER";
                break;

            case LeaveNode:
                workflowAction = "LEAVE";
                break;

            case OwnNode:
                workflowAction = "OWN";
                break;

            case OfflineNode:
                workflowAction = "OFFLINE";
                break;

            case OnlineNode:
                workflowAction = "ONLINE";
                break;

            case ReleaseNode:
                workflowAction = "RELEASE";
                break;

            case SaveNode:
                workflowAction = "SAVE";
                break;

            case SubmitLeafChildren:
                workflowAction = "SUBMITCHILDREN";
                break;

            case SubmitNode:
                workflowAction = "SUBMIT";
                break;

            case RejectNode:
                workflowAction = "REJECT";
                break;

            case AnnotateNode:
                workflowAction = "ANNOTATE";
                break;

            default:
                workflowAction = "";
                break;
        }
        return workflowAction;
    }

	/**
	 * Sends a notification for the given application.
	 * 
	 * @param applicationId
	 * @param notificationJsonStr notification description in JSON form
	 * @return true if the notification was sent, or false otherwise
	 */
	public boolean sendMessage( String applicationId, String notificationJsonStr ) throws FPMSVCException, PMPSVCException
	{
		// When email is disabled the call returns false before any session lookup or parameter
		// check.
		if ( ! PMPSVCConfig.isEmailEnabled() ) {
			return false;
		}
		
		PMPSVCSession pmpsvcSession = getSession( true );

		try
		{
			CCLCheck.validString( applicationId );
			CCLCheck.nonNull( notificationJsonStr );
		}
		catch( Exception ex )
		{
			if ( _logger.isInfoEnabled() )
			{
				_logger.info( "sendMessage called with an invalid parameter" );
			}
			throw new PMPSVCException( PlanningServiceExceptionCode.INVALID_PARAM, pmpsvcSession.getProductLocale() );
		}

		ApplicationManager appManager = new ApplicationManager( applicationId, pmpsvcSession );
		AppDefinition appDefinition = appManager.getApplicationModel();
		if ( appDefinition == null )
		{
			if ( _logger.isInfoEnabled() )
			{
				_logger.info( "updateNodeState called with an invalid application identifier - " + applicationId );
			}
			throw new PMPSVCException( PlanningServiceExceptionCode.INVALID_APPID, pmpsvcSession.getProductLocale() );
		}
		
		
		synchronized(pmpsvcSession.getApplicationSyncObject()) {
	        IApplication application = pmpsvcSession.getApplication(appDefinition.getServerName());
	        ApplicationAttributes appAttributes = pmpsvcSession.getApplicationAttributes(appDefinition.getServerName(), applicationId);
        	WorkflowHandler workflowHandler = new WorkflowHandler( application, applicationId, appDefinition.getType(), appAttributes, FPMConfig.getSecurityMode().equals(SecurityMode.CAM) );

        	try {
	        	// The current owner is captured only for applications without a hierarchy, so
	        	// notifications can refer to the owner before the action; for other types it stays
	        	// null.
	        	String currentOwnerIdBeforeAction = null;
	        	if(appDefinition.getType() == ApplicationType.NO_HIERARCHY) {
	        		currentOwnerIdBeforeAction = workflowHandler.getCentralApplicationState( applicationId ).getCurrentOwnerId();
	        	}
				RuntimeParameters runtimeParams = NotificationHandler.createAppRuntimeParams(pmpsvcSession, workflowHandler, appDefinition, applicationId, notificationJsonStr, currentOwnerIdBeforeAction);
		        // A null result means there is nothing to notify about, which is reported the same
		        // as a failed send.
		        if (runtimeParams == null)
	        		return false;

		        NotificationHandler notificationHandler = new NotificationHandler();
		        boolean emailSent = notificationHandler.handleAppNotifications(workflowHandler, runtimeParams);
	        	if (_logger.isInfoEnabled() && emailSent) {
					_logger.info( "Notification has been sent for application: " + applicationId );
				}
	        	return emailSent;
	        	
        	} catch (Exception e) {
        		_logger.error( "Sending a Notification failed with: " + e.getMessage() );
    			return false;
        	}
        }
	}
	
	private boolean sendMessage(PMPSVCSession pmpsvcSession, WorkflowHandler workflowHandler, String applicationId, AppDefinition appDefinition, AppAdmin appAdmin, HashMap<String, String> nodesToNotifyOn, String nodeOperationNM, String currentOwnerIdBeforeAction) throws PMPSVCException {

        // Starts true so the result is the AND of every node's send; an empty map therefore
        // returns true.
        boolean emailSent = true;
		if (nodesToNotifyOn == null)
			return false;
		
		Set<String> nodeIds = nodesToNotifyOn.keySet();
		for (String nodeId : nodeIds) {
			// A null node id is skipped unless the application has no hierarchy, where the whole
			// application is the single node and null stands for it.
			if (nodeId == null && appDefinition.getType() != ApplicationType.NO_HIERARCHY) {
				continue;
			}
			
			String approvalNodeNM = nodesToNotifyOn.get(nodeId);

			RuntimeParameters runtimeParams = NotificationHandler.createActionRuntimeParams(pmpsvcSession, workflowHandler, appDefinition, applicationId, nodeOperationNM, appAdmin, approvalNodeNM, nodeId, currentOwnerIdBeforeAction);
			// A null parameter set for any node stops the loop and returns false, even if earlier
			// nodes were already notified.
			if (runtimeParams == null)
        		return false;

	        NotificationHandler notificationHandler = new NotificationHandler();
	        boolean nodeEmailSent = notificationHandler.handleActionNotifications(workflowHandler, runtimeParams);
	        emailSent = emailSent && nodeEmailSent;
		}

		return emailSent;
	}

	private String getDefaultSandboxName( IDataSave sandboxManager )
	{
		// With several persisted sessions the first in list order is used, so which one is saved
		// depends on the list order.
		List<String> sandboxNames = sandboxManager.listPersistedSessions();
		if ( sandboxNames.isEmpty() )
		{
			_logger.warn( "There is no sandbox to save." );
			return null;
		}
		if ( sandboxNames.size() > 1 )
		{
			_logger.warn( "There is more than one sandbox. The correct data may not be saved." );
		}
		return sandboxNames.get( 0 );
	}

	/**
	 * Returns the display names of the groups of the given server, sorted for the content locale.
	 * 
	 * @param serverName Server name
	 * @return Array of group names
	 */

	public String[] getGroups( String serverName ) throws Throwable
	{
		setLoggerNDC( "getGroups" );

		try
		{
			PMPSVCSession pmpsvcSession = getSession( true );
			String groupNames[] = getGroupNames( pmpsvcSession, serverName );

	        Locale locale = pmpsvcSession.getContentLocale();
            Collator collator = Collator.getInstance(locale);
            // Names are sorted with a Collator for the content locale, so ordering follows that
            // language's rules rather than plain code point order.
            Arrays.sort(groupNames, collator);

            return groupNames;
		}
		catch( FPMSVCException ex )
		{
			throw ex;
		}
		catch( PMPSVCException ex )
		{
			throw ex;
		}
		catch( Exception ex )
		{
			_logger.error( "getGroups exception", ex );
			throw new PMPSVCException( PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex );
		}
		catch( Throwable ex )
		{
			_logger.error( "getGroups error", ex );
			throw ex;
		}
		finally
		{
			resetLoggerNDC();
		}
	}

	private String[] getGroupNames( PMPSVCSession pmpsvcSession, String serverName ) throws FPMSVCException, PMPSVCException
	{
    	Group[] groups = GroupsUtil.getGroupsInfo(pmpsvcSession, serverName);

    	String[] groupNames = new String[groups.length];
    	for (int i =0; i < groups.length; i++) {
    		Group group = groups[i];
    		String groupName = group.getDisplayName();
    		groupNames[i] = groupName;
    	}
    	
		return groupNames;
	}

	/**
	 * Throws INVALID_PARAM in the product locale when the string fails CCLCheck.validString; the
	 * underlying exception is not kept.
	 */
	private void assertStringParam( PMPSVCSession pmpsvcSession, String param ) throws PMPSVCException
	{
		try
		{
			CCLCheck.validString( param );
		}
		catch( Exception ex )
		{
			if ( _logger.isInfoEnabled() )
			{
				_logger.info( "invalid parameter" );
			}
			throw new PMPSVCException( PlanningServiceExceptionCode.INVALID_PARAM, pmpsvcSession.getProductLocale() );
		}
	}

	public ApplicationSecurityInfo getApplicationSecurityInfo( String applicationId ) throws Throwable
	{
		setLoggerNDC( "getApplicationSecurityInfo" );
		try
		{
			PMPSVCSession pmpsvcSession = getSession( true );

			assertStringParam( pmpsvcSession, applicationId );

			CCLResource productMessages = FPMConfig.getResourceManager().getResourceForLocale(
					pmpsvcSession.getProductLocale() );

			ApplicationSecurityInfo info = new ApplicationSecurityBuilder().buildApplicationSecurityInfo(
					pmpsvcSession, applicationId, productMessages );

			return info;

		}
		catch( FPMSVCException ex )
		{
			throw ex;
		}
		catch( PMPSVCException ex )
		{
			throw ex;
		}
		catch( Exception ex )
		{
			_logger.error( "getApplicationSecurityInfo exception", ex );
			throw new PMPSVCException( PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex );
		}
		catch( Throwable ex )
		{
			_logger.error( "getApplicationSecurityInfo error", ex );
			throw ex;
		}
		finally
		{
			resetLoggerNDC();
		}
	}

	public ApplicationSecurity getApplicationSecurity( String applicationId ) throws Throwable
	{
		setLoggerNDC( "getApplicationSecurity" );

		try
		{
			PMPSVCSession pmpsvcSession = getSession( true );

			assertStringParam( pmpsvcSession, applicationId );

			ApplicationManager appManager = new ApplicationManager( applicationId, pmpsvcSession );

			AppSecurity appSecurity = appManager.getApplicationSecurity();

			if ( appSecurity == null )
			{
				if ( _logger.isInfoEnabled() )
				{
					_logger.info( "getApplicationSecurity called with an invalid application identifier - "
							+ applicationId );
				}
				throw new PMPSVCException( PlanningServiceExceptionCode.INVALID_APPID, pmpsvcSession.getProductLocale() );
			}


			List<NodeSecurityInformation> securityList = appSecurity.getNodeSecurityInformation();
			Group[] groups = GroupsUtil.getGroupsInfo(pmpsvcSession, appSecurity.getServerName());
			
			// Stored entries are converted to group names using the server's group list before
			// validation, so the validator sees the same names it checks against.
			securityList = GroupsUtil.convertCamToName( securityList, groups);

			List<NodeSecurity> validNodeSecurities = new ArrayList<NodeSecurity>();
			List<IProblem> validationProblems = new ArrayList<IProblem>();

			NodeSecurityValidator validator = getNodeSecurityValidator( appSecurity, groups );
			// Invalid entries are dropped from the result and their problems returned beside the
			// valid ones, so one bad entry does not fail the whole read.
			for ( NodeSecurityInformation securityInformation : securityList )
			{
				NodeSecurity nodeSecurity = new NodeSecurity( securityInformation );
				Status status = validator.validate( nodeSecurity );
				if ( status.isOk() )
				{
					validNodeSecurities.add( nodeSecurity );
				}
				else
				{
					validationProblems.addAll( status.getProblems() );
				}
			}
			
			NodeSecurity[] nodeSecurities = validNodeSecurities.toArray( new NodeSecurity[0] );

			ProblemBean[] problems = new ProblemBean[validationProblems.size()];
			
			for (int i = 0; i < validationProblems.size(); i++)
			{
				problems[i] = new ProblemBean( validationProblems.get( i ) );
			}

			// if control dimension information is absent, do not send it at all
			ControlDimension controlDimension = null;
			List<ControlInformation> lControl = appSecurity.getControlInformation();
			// Only the first control information entry is sent; any further entries are ignored.
			if( !lControl.isEmpty() )
			{
				controlDimension = new ControlDimension( lControl.get( 0 ) );
			}

			OfflineSecurity offlineSecurity = new OfflineSecurity( appSecurity.getCanOfflineGroups().toArray( new String[0] ) );

			return new ApplicationSecurity( appSecurity.getAllowReviewerEdit(), nodeSecurities,
					controlDimension, offlineSecurity, problems);
		}
		catch( FPMSVCException ex )
		{
			throw ex;
		}
		catch( PMPSVCException ex )
		{
			throw ex;
		}
		catch( Exception ex )
		{
			_logger.error( "getApplicationSecurity exception", ex );
			throw new PMPSVCException( PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex );
		}
		catch( Throwable ex )
		{
			_logger.error( "getApplicationSecurity error", ex );
			throw ex;
		}
		finally
		{
			resetLoggerNDC();
		}
	}

	public StatusBean setApplicationSecurity(String applicationId,
											   ApplicationSecurity applicationSecurity) throws FPMSVCException
	{
		setLoggerNDC("setApplicationSecurity");

		// The session is fetched here only to pick the message locale; the resource is needed by
		// the catch blocks below, so it is resolved before the try.
		CCLResource resource = FPMConfig.getResourceManager().getResourceForLocale(
				getSession(true).getProductLocale());

		String successStatusCode = null;

		PMPSVCSession pmpsvcSession = getSession(true);

		try
		{
			startLongRequest(pmpsvcSession);

			ApplicationManager appManager = new ApplicationManager(applicationId, pmpsvcSession);

			AppSecurity appSecurity = appManager.getApplicationSecurity();

			if ( appSecurity == null )
			{
				if ( _logger.isInfoEnabled() )
				{
					_logger.info( "setApplicationSecurity called with an invalid application identifier - " + applicationId );
				}
				throw new PMPSVCException( PlanningServiceExceptionCode.INVALID_APPID, pmpsvcSession.getProductLocale() );
			}

			NodeSecurity[] securities = applicationSecurity.getNodeSecurities();

			StatusBean statusBean = validateNodeSecurities(applicationId, securities );

			if (StatusBean.isStatusFailed(statusBean))
			{
				if ( _logger.isInfoEnabled() )
				{
					_logger.info("Invalid security specified: " + statusBean);
				}
				return statusBean;
			}

			List<NodeSecurityInformation> securityList = new ArrayList<NodeSecurityInformation>(securities.length);
			for (NodeSecurity nodeSecurity : securities)
			{
				NodeSecurityInformation securityInformation = nodeSecurity.toNodeSecurityInformation();
				securityList.add(securityInformation);
			}

			// retry from the start whenever the server connection is lost
			boolean bLostConnection = false;
			// The loop repeats the whole locked block, including the admin check and control
			// dimension validation, each time the server connection is lost; closing the
			// application first makes the next getApplication call open a fresh one. There is no
			// retry limit, so a connection that keeps failing keeps this request looping.
			do
			{
				bLostConnection = false;

				try
				{

					// Application access is serialized on the session's sync object; the admin
					// check and the save happen under the same lock so no other request on this
					// session can use the application between them.
					synchronized(pmpsvcSession.getApplicationSyncObject()) {
						IApplication application = pmpsvcSession.getApplication(appSecurity.getServerName());

						// The permission check runs after node validation, so a non-admin caller
						// with invalid node securities gets the validation status back rather than
						// NO_PERMISSION.
						if ( !pmpsvcSession.isAdmin( true, AdminLevel.DATA ) )
						{
							if ( _logger.isInfoEnabled() )
							{
								_logger.info( "setApplicationSecurity called by non admin - " + pmpsvcSession.getUserName() );
							}
							throw new PMPSVCException( PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession.getProductLocale() );
						}

						ControlDimension controlDimension = applicationSecurity.getControlDimension();

						if ( controlDimension != null ) {
							ControlDimensionValidator controlDimValidator = new ControlDimensionValidator( applicationId, appSecurity.getApprovalDimension().getId(), application, resource );
							Status status = controlDimValidator.validate(controlDimension);

							// A failed control dimension check returns a normal status from inside
							// the retry loop and the lock; nothing has been saved at this point.
							if ( status.isFailed() ) {
								// normal failure, just return to client
								if ( _logger.isInfoEnabled() ) {
									_logger.info("Invalid control dimension specified: " + status);
								}
								return new StatusBean( status );
							}
						}

						// A missing offline security section is sent as an empty group list, not
						// null.
						String[] offLineGroups = new String[0];
						if (applicationSecurity.getOfflineSecurity() != null) {
							offLineGroups = applicationSecurity.getOfflineSecurity().getOfflineGroups();
						}

						successStatusCode = setApplicationSecurityInfo( applicationId,
								applicationSecurity.getAllowReviewerEdit(), securityList,
								applicationSecurity.getControlDimension(), offLineGroups );
					}
				}
				catch ( ServerConnectionLostException ex)
				{
					_logger.error( "setApplicationActive connection lost exception raised.", ex );
					pmpsvcSession.closeApplication();
					bLostConnection = true;
				}
			}
			while ( bLostConnection );

			// A null success code yields an empty message, so the caller still gets an OK status.
			String message = successStatusCode == null ? "" : resource.get( successStatusCode );

			return new StatusBean( Status.createOk( message ) );
		}
		catch (FPMSVCException exception)
		{
			throw exception;
		}
		catch(PMPSVCException exception)
		{
			// normal failure, just return to client
			String message = resource.get("ui.sec.apply.failed");
			return new StatusBean(message, exception);
		}
		catch (Exception exception)
		{
			_logger.error("FAILED setApplicationSecurity()", exception);
			String message = resource.get("ui.sec.apply.failed");
			return new StatusBean(message, exception);
		}
		finally
		{
			// Pairs with startLongRequest; runs on every exit path, including the early status
			// returns above.
			stopLongRequest(pmpsvcSession);
			resetLoggerNDC();
		}
	}

	/**
	 * Validates all submitted nodes together; the returned status is checked by the caller, and
	 * only bad parameters or an unknown application throw.
	 */
	private StatusBean validateNodeSecurities( String applicationId, NodeSecurity[] securities ) throws FPMSVCException, PMPSVCException
	{
		PMPSVCSession pmpsvcSession = getSession( true );

		try
		{
			CCLCheck.validString( applicationId );
			CCLCheck.nonNull( securities );
		}
		catch( Exception ex )
		{
			if ( _logger.isInfoEnabled() )
			{
				_logger.info( "validateNodeSecurities called with an invalid parameter" );
			}
			throw new PMPSVCException( PlanningServiceExceptionCode.INVALID_PARAM, pmpsvcSession.getProductLocale() );
		}

		NodeSecurityValidator validator = getNodeSecurityValidator( applicationId );
		Status status = validator.validateAllNodes( securities );

		return new StatusBean( status );
	}
	
	/**
	 * Returns the validator's map from node securities to their problems; argument checks match
	 * validateNodeSecurities.
	 */
	private HashMap<List<NodeSecurity>, List<IProblem>> validateAppSecurities( String applicationId, NodeSecurity[] securities ) throws FPMSVCException, PMPSVCException
	{
		PMPSVCSession pmpsvcSession = getSession( true );

		try
		{
			CCLCheck.validString( applicationId );
			CCLCheck.nonNull( securities );
		}
		catch( Exception ex )
		{
			if ( _logger.isInfoEnabled() )
			{
				_logger.info( "validateNodeSecurities called with an invalid parameter" );
			}
			throw new PMPSVCException( PlanningServiceExceptionCode.INVALID_PARAM, pmpsvcSession.getProductLocale() );
		}

		NodeSecurityValidator validator = getNodeSecurityValidator( applicationId );
		HashMap<List<NodeSecurity>, List<IProblem>> userRightsInfo = validator.validateAllNodesAndGetInfo( securities );
		
		return userRightsInfo;
	}

	private NodeSecurityValidator getNodeSecurityValidator( String applicationId ) throws FPMSVCException, PMPSVCException
	{
		PMPSVCSession pmpsvcSession = getSession( true );
		NodeSecurityValidator nodeSecurityValidator;
		// Loading the application security and its server's groups is done under the session's
		// application lock, the same one the save path holds.
		synchronized( pmpsvcSession.getApplicationSyncObject() )
		{
			ApplicationManager appManager = new ApplicationManager( applicationId, pmpsvcSession );
			AppSecurity appSecurity = appManager.getApplicationSecurity();

			if ( appSecurity == null ) {
				if ( _logger.isInfoEnabled( ) ) {
					_logger.info( "validateNodeSecurities called with an invalid application identifier - " + applicationId );
				}
				throw new PMPSVCException( PlanningServiceExceptionCode.INVALID_APPID, pmpsvcSession.getProductLocale() );
			}

	    	Group[] validGroups = GroupsUtil.getGroupsInfo(pmpsvcSession, appSecurity.getServerName());

			nodeSecurityValidator = getNodeSecurityValidator( appSecurity, validGroups );
		}
		return nodeSecurityValidator;
	}

    private NodeSecurityValidator getNodeSecurityValidator(AppSecurity appSecurity, Group[] validGroups)
        throws FPMSVCException, PMPSVCException
    {
        
        PMPSVCSession pmpsvcSession = getSession(true);
        synchronized(pmpsvcSession.getApplicationSyncObject())
        {
            // This stays null for applications with no hierarchy, so the validator then gets no
            // node map.
            Map<String, Boolean> validNodeMap = null;
            if(appSecurity.getType() != ApplicationType.NO_HIERARCHY)
            {
                boolean bLostConnection = false;
                // A lost server connection closes the cached application and repeats the whole
                // read with a fresh connection. There is no retry limit, so this loops for as long
                // as the connection keeps dropping.
                do
                {   
                    bLostConnection = false;
                    try
                    {
                        IApplication application = pmpsvcSession.getApplication(appSecurity.getServerName());
                        // The admin check comes after the application is opened, so a connection
                        // lost while checking rights is retried as well.
                        if(false == pmpsvcSession.isAdmin(true))
                        {
                            if(_logger.isInfoEnabled())
                            {
                                _logger.info("getNodeSecurityValidator called by non admin - " + pmpsvcSession.getUserName());
                            }
                            throw new PMPSVCException(PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession.getProductLocale());
                        }
                        
                        ISubsetRead hierarchy = PmtaDimensionUtil.readHierarchy(application,
                                appSecurity.getApprovalDimension().getId(), appSecurity.getApprovalDimension().getSubset());
                        if(hierarchy == null)
                        {
                            throw new PMPSVCException(PlanningServiceExceptionCode.TI_SUBSET_NOT_EXIST, pmpsvcSession.getProductLocale());
                        }
                        
                        validNodeMap = PmtaDimensionUtil.collectHierarchyMemberInvariants(hierarchy);
                    }
                    
                    catch(ServerConnectionLostException ex)
                    {
                        _logger.error("validateNodeSecurities connection lost exception raised.", ex);
                        pmpsvcSession.closeApplication();
                        bLostConnection = true;
                    }
                    catch(PMPTM1Exception ex)
                    {
                        _logger.error(ex.toString());
                        throw ex.createPMPSVCException(pmpsvcSession.getProductLocale());
                    }
                }
                while(bLostConnection);
            }
            
            Set<String> validGroupSet = new HashSet<String>();
            // Group names are lowercased so they match without regard to case. The validator
            // relies on the set being lowercase.
            for(Group group : validGroups)
            {
                String groupName = group.getDisplayName();
                validGroupSet.add(groupName.toLowerCase());
            }
            
            CCLResource resource = FPMConfig.getResourceManager().getResourceForLocale(pmpsvcSession.getProductLocale());
            NodeSecurityValidator validator = new NodeSecurityValidator(validNodeMap, validGroupSet, resource);
            return validator;
        }
    }

    private String setApplicationSecurityInfo(String applicationId, boolean allowReviewerEdit,
            List<NodeSecurityInformation> securityList, ControlDimension controlDimension,
            String[] offlineGroups)
            throws FPMSVCException, PMPSVCException
    {
        String successStatusCode = null;
        setLoggerNDC("setNodeSecurityInfo");
        try
        {
            PMPSVCSession pmpsvcSession = getSession(true);
            try
            {
                CCLCheck.validString(applicationId);
            }
            catch(Exception ex)
            {
                
                if(_logger.isInfoEnabled())
                {
                    _logger.info("setNodeSecurityInfo called with an invalid parameter");
                }
                throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM, pmpsvcSession.getProductLocale());
            }
    
            ApplicationManager appManager = new ApplicationManager(applicationId, pmpsvcSession);
            AppSecurity appSecurity = appManager.getApplicationSecurity();
            if(appSecurity == null)
            {
                if(_logger.isInfoEnabled())
                {
                    _logger.info("setNodeSecurityInfo called with an invalid application identifier - " + applicationId);
                } 
                throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_APPID, pmpsvcSession.getProductLocale());
            }
            
            // The size is captured before the list is replaced. This lets the result tell a
            // deletion of every right apart from an ordinary update.
            int initSecurityListSize = appSecurity.getNodeSecurityInformation().size();
            appSecurity.setAllowReviewerEdit(allowReviewerEdit);
            appSecurity.setNodeSecurityInformation(securityList);
            List<ControlInformation> lControlInfo = new ArrayList<ControlInformation>();
            // Passing a null control dimension clears the control information, because an empty
            // list is always set.
            if( controlDimension != null )
            	lControlInfo.add(controlDimension.toControlInformation());
            appSecurity.setControlInformation(lControlInfo);
            // A null offline group array leaves the stored offline groups unchanged, whereas an
            // empty array clears them.
            if (offlineGroups != null) {
            	appSecurity.setCanOfflineGroups(Arrays.asList(offlineGroups));
            }
    
            // Deployment must succeed before the data is saved. If deployment throws, nothing is
            // saved.
            deployAppSecurity(pmpsvcSession, appSecurity);
            PMPServiceUtil.saveApplicationData(pmpsvcSession, null, appSecurity, null, null);
            
            int resultSecurityListSize = appSecurity.getNodeSecurityInformation().size();
            // This reports a separate status only when rights existed before and none are left
            // afterwards.
            if (initSecurityListSize > 0 && resultSecurityListSize == 0)
            {
                successStatusCode = "ui.sec.apply.success.rightsdeleted";
            }
            else
            {
                successStatusCode = "ui.sec.apply.success";                
            }
        }
        finally
        {
            resetLoggerNDC();
        }
        return successStatusCode;
    }
    
	/**
	 * Return the user session if available. Optionally tickle the session expiry.
	 */
	protected PMPSVCSession getSession(boolean tickleSession) throws FPMSVCException
	{
		FPMSession fpmSession = null;
		try
		{
			_perfLogger.logStart("getSession");

			PMPSVCSession pmpsvcSession = null;
			fpmSession = FPMRQHandler.getRequestSession();
			if (fpmSession != null)
			{
				if (tickleSession)
				{
					fpmSession.tickle();				
				}

				// The lock on the request session keeps two concurrent requests from each creating
				// and storing their own planning session.
				synchronized (fpmSession)
				{
					pmpsvcSession =
							(PMPSVCSession) fpmSession.getProperty("PMPSVCSession");

					if (pmpsvcSession == null)
					{
						pmpsvcSession = new PMPSVCSession(fpmSession);
						fpmSession.setProperty("PMPSVCSession", pmpsvcSession);
					}
				}

				// The current context entry is replaced, not added to, so the user and session id
				// prefix the existing context. This happens only when info logging is enabled.
				if (_logger.isInfoEnabled())
				{
					String strCurNDC = NDC.peek();
					NDC.pop();
					NDC.push(pmpsvcSession.getUserName() + ":" + pmpsvcSession.getId() +
							":" + strCurNDC);
				}
			}
			// This returns null when the request has no session, and callers here use the result
			// without checking for null.
			return pmpsvcSession;
		}
		finally
		{
			_perfLogger
					.logEnd("getSession", fpmSession == null ? "null" : fpmSession.getId());
		}
	}

	/**
	 * Deploy the application security to TM1 and, in CAM security mode, update
	 * the application's CAM object. Only a planning administrator may do this.
	 * A lost server connection closes the application and retries the deployment.
	 */
	private void deployAppSecurity(PMPSVCSession pmpsvcSession, AppSecurity appSecurity)
		throws FPMSVCException, PMPSVCException
	{
		try
		{
			ApplicationManager applicationManager =
					new ApplicationManager(appSecurity.getId(), pmpsvcSession);
			AppDefinition appDefinition = applicationManager.getApplicationModel();
			IApplication tm1App = null;
			String strCAMStoreId = null;


			boolean bLostConnection = false;
			do
			{	
				bLostConnection = false;
				try
				{
			        // The application lock covers opening the application, the permission checks
			        // and the deployment. This keeps other users of the same session from changing
			        // the application in the middle of a deployment.
			        synchronized(pmpsvcSession.getApplicationSyncObject())
			        {
				        tm1App = pmpsvcSession.getApplication(appSecurity.getServerName());
				        
				        if(false == pmpsvcSession.isAdmin(true))
				        {
				            if(_logger.isInfoEnabled())
				            {
				                _logger.info("deployAppSecurity called by non admin - " + pmpsvcSession.getUserName());
				            }
				            throw new PMPSVCException(PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession.getProductLocale());
				        }
				        
						// Get the application attributes for the specified server.
						ApplicationAttributes attrMap =
								pmpsvcSession.getApplicationAttributes(appDefinition
										.getServerName(), appSecurity.getId());
				        
				        if(FPMConfig.getSecurityMode() == SecurityMode.CAM)
				        {
					        CAMApplicationHandler camAppDeployment = new CAMApplicationHandler(pmpsvcSession.getProductLocale(), pmpsvcSession.getCredentials());
							String storeID = attrMap.getStoreID();
							// In CAM mode the user also needs both policy and write rights on the
							// application's CAM object. Otherwise the request is refused even for
							// an administrator.
							if(!camAppDeployment.canSetAppPolicy(storeID) || !camAppDeployment.canWriteAppObject(storeID))
							{
						        if(_logger.isInfoEnabled())
						        {
						            _logger.error("deployAppSecurity called by non admin, user does not have setPolicy rights to CAM object - " + pmpsvcSession.getUserName());
						        }
						        throw new PMPSVCException(PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession.getProductLocale());
							}
				        }
	
						WorkflowHandler workflowHandler =
								new WorkflowHandler(tm1App, appDefinition.getId(),
										appDefinition.getType(), attrMap, true);
	
						PMPSVCEvent pmpsvcEvent =
								new PMPSVCEvent(pmpsvcSession, appDefinition, null, null,
									workflowHandler,
									IPlanningServiceEvent.EventType.SecuredApplication
											.toString(), appDefinition.getId(), null);
	
						// The event runs before the deployment with true and after it with false,
						// which brackets the security deployment.
						pmpsvcEvent.execute(true);
						ApplicationDeploymentHandler applicationDeployment =
								new ApplicationDeploymentHandler(tm1App);
	
		                String appCubes = applicationDeployment.getApplicationCubes(appDefinition.getId(), appDefinition);
                        
						applicationDeployment.deployPlanningSecurity(appSecurity, pmpsvcSession.getServletContext(), true, appDefinition.getAllViews(), appCubes);
                		
                		if(FPMConfig.getSecurityMode() == SecurityMode.CAM)
                		{
                			// The attributes are read again after the deployment so that the store
                			// id passed to the CAM update reflects its current state.
                			attrMap = pmpsvcSession.getApplicationAttributes(appSecurity.getServerName(), appSecurity.getId());
                			strCAMStoreId = attrMap.getStoreID();
                		}
						pmpsvcEvent.execute(false);
			        }
				}
				catch(ServerConnectionLostException ex)
				{
					_logger.error("deployAppSecurity connection lost exception raised.", ex);
					pmpsvcSession.closeApplication();
					bLostConnection = true;
				}
			}
			while(bLostConnection);
			// This runs outside the retry loop and the lock, only once the TM1 deployment has
			// completed.
			updateCAMObject(pmpsvcSession, appSecurity, appDefinition, tm1App, strCAMStoreId);
			
			// Clear cached application attributes as security update in TM1 has been completed.
			pmpsvcSession.clearApplicationAttributes(appSecurity.getId(), true);
		}
		catch(PMPTM1Exception ex)
		{
			_logger.error(ex.toString());
			throw ex.createPMPSVCException(pmpsvcSession.getProductLocale());
		}
		catch(FPMSVCException ex)
		{
			throw ex;
		}
		catch(PMPSVCException ex)
		{
			throw ex;
		}
		catch(Exception ex)
		{
			_logger.error("Application TM1 deploy exception raised.", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.TM1_ERROR, pmpsvcSession.getProductLocale(),
					ex);
		}
	} // deployAppSecurity(...)
    
    private void updateCAMObject(PMPSVCSession pmpsvcSession, AppSecurity appSecurity, AppDefinition appDefinition, IApplication tm1App, String strCAMStoreId) throws FPMSVCException, PMPSVCException, PMPTM1Exception
    {
        if(FPMConfig.getSecurityMode() == SecurityMode.CAM)
        {
            CAMApplicationHandler camAppDeployment = new CAMApplicationHandler(pmpsvcSession.getProductLocale(), pmpsvcSession.getCredentials());
            // The update can return a different store id. When that happens, the workflow's active
            // state is carried over to the new object.
            String strUpdStoreId = camAppDeployment.updateApp(tm1App, strCAMStoreId, appDefinition, appSecurity, -1);
            if(!strUpdStoreId.equals(strCAMStoreId))
            {
                ApplicationAttributes appAttributes = pmpsvcSession.getApplicationAttributes(appSecurity.getServerName(), appSecurity.getId());
                WorkflowHandler workflowHandler = new WorkflowHandler(tm1App, appSecurity.getId(), appSecurity.getType(), appAttributes, true);
                workflowHandler.setStoreId(strUpdStoreId);
                if(workflowHandler.isActive())
                    camAppDeployment.setAppActive(strUpdStoreId, true);
            }
        }
    }

	private NodeSecurity[] getNodeSecurity(String applicationId)
		throws FPMSVCException, PMPSVCException
	{
		PMPSVCSession pmpsvcSession = getSession(true);
		try
		{
			CCLCheck.validString(applicationId);
		}
		catch(Exception ex)
		{
			if(_logger.isInfoEnabled())
			{
				_logger.info("getNodeSecurity called with an invalid parameter");
			}
			throw new PMPSVCException(
				PlanningServiceExceptionCode.INVALID_PARAM, pmpsvcSession.getProductLocale());
		}

		ApplicationManager appManager =
				new ApplicationManager(applicationId, pmpsvcSession);
		AppSecurity appSecurity = appManager.getApplicationSecurity();
		if (appSecurity == null)
		{
			if(_logger.isInfoEnabled())
			{
				_logger.info("getNodeSecurity called with an invalid application identifier - "
						+ applicationId);
			} 
			throw new PMPSVCException(
					PlanningServiceExceptionCode.INVALID_APPID, pmpsvcSession.getProductLocale());
		}

		List<NodeSecurityInformation> securityList =
				appSecurity.getNodeSecurityInformation();

		Group[] groups = GroupsUtil.getGroupsInfo(pmpsvcSession, appSecurity.getServerName());
		
		// Convert CAMIds to Group names
		securityList = GroupsUtil.convertCamToName(securityList, groups);  
		NodeSecurity[] nodeSecurities = new NodeSecurity[securityList.size()];
		for (int i = 0; i < securityList.size(); i++)
		{
			nodeSecurities[i] = new NodeSecurity(securityList.get(i));
		}

		return nodeSecurities;
	}

	private StatusBean setNodeSecurity(String applicationId, NodeSecurity[] securities, List<IProblem> problemsList)
		throws FPMSVCException, PMPSVCException {

		CCLResource resource = FPMConfig.getResourceManager().getResourceForLocale(
			getSession(true).getProductLocale());

		StatusBean statusBean = this.validateNodeSecurities(applicationId, securities);
		// Invalid input returns the failure status without changing or deploying anything.
		if(StatusBean.isStatusFailed(statusBean)) {
			if (_logger.isInfoEnabled()) {
				_logger.info("Invalid security specified: " + statusBean);
			}
			return statusBean;
		}

		List<NodeSecurityInformation> securityList =
			new ArrayList<NodeSecurityInformation>(securities.length);
		for (int i = 0; i < securities.length; i++) {
			NodeSecurityInformation securityInformation =
				securities[i].toNodeSecurityInformation();
			securityList.add(securityInformation);
		}

		this.setNodeSecurityInfo(applicationId, securityList);

		String message = resource.get("ui.sec.apply.success");

		ProblemBean[] problems = getProblemsArray(problemsList);

		// Problems from loading turn a successful apply into a warning that lists those problems.
		if (problems != null && problems.length > 0) {
			return new StatusBean(Status.createWarning(message), problems);
		} else {
			return new StatusBean(Status.createOk(message));
		}
	}

	private ProblemBean[] getProblemsArray(List<IProblem> problemsList) {
		// A null problem list gives an empty array, never null.
		ProblemBean[] problems = new ProblemBean[problemsList == null ? 0 : problemsList.size()];
		if(problemsList != null && problemsList.size() > 0) {
			for(int i = 0; i < problemsList.size(); i++)
			{
				problems[i] = new ProblemBean(problemsList.get(i));
			}
		}

		return problems;
	}
	
	private void setNodeSecurityInfo(String applicationId,
			List<NodeSecurityInformation> securityList) throws FPMSVCException,
			PMPSVCException {

		PMPSVCSession pmpsvcSession = getSession(true);
		try {
			CCLCheck.validString(applicationId);
		} catch (Exception ex) {

			if (_logger.isInfoEnabled()) {
				_logger.info("setNodeSecurityInfo called with an invalid parameter");
			}
			throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM,
					pmpsvcSession.getProductLocale());
		}

		ApplicationManager appManager = new ApplicationManager(applicationId,
				pmpsvcSession);
		AppSecurity appSecurity = appManager.getApplicationSecurity();
		if (appSecurity == null) {
			if (_logger.isInfoEnabled()) {
				_logger
						.info("setNodeSecurityInfo called with an invalid application identifier - "
								+ applicationId);
			}
			throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_APPID,
					pmpsvcSession.getProductLocale());
		}

		appSecurity.setNodeSecurityInformation(securityList);
		deployAppSecurity(pmpsvcSession, appSecurity);

		// Save the changed appSecurity data
		PMPServiceUtil.saveApplicationData(pmpsvcSession, null, appSecurity, null, null);
	}

	public LoadSecurityBean loadPlanningSecurity(
		String applicationId, byte[] fileContent)
		throws FPMSVCException, PMPSVCException {
		
		setLoggerNDC("loadPlanningSecurity");

		PMPSVCSession pmpsvcSession = getSession(true);
		try {
			startLongRequest(pmpsvcSession);
			try 
			{
				CCLCheck.validString(applicationId);
				CCLCheck.nonNull(fileContent);
	
			} 
			catch (Exception ex) 
			{
				if (_logger.isInfoEnabled()) 
				{
					_logger.info("loadPlanningSecurity called with an invalid parameter");
				}
				throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM,
						pmpsvcSession.getProductLocale());
			}
	
			List<IProblem> problemsList = null;
			CCLResource resource = FPMConfig.getResourceManager()
					.getResourceForLocale(pmpsvcSession.getProductLocale());
			NodeSecurity[] securities;
			try 
			{
				int iBOMBytes = UserRightsUtil.checkFileContent(fileContent, resource);
	
				// A UTF-8 byte order mark is three bytes, so only 0 (no mark) or 3 is accepted.
				// Any other count returned by the content check rejects the file as an invalid
				// format, without throwing.
				if (iBOMBytes != 0 && iBOMBytes != 3) // BOM for UTF-8 is an array of 3 bytes
				{
					if (_logger.isInfoEnabled()) {
						_logger
								.info("loadPlanningSecurity called with an invalid parameter. Invalid text file.");
					}
					String message = resource.get("ui.sec.import.failed.invalidfileformat");
					LoadSecurityBean bean = new LoadSecurityBean(message, new PMPSVCException(
							PlanningServiceExceptionCode.INVALID_PARAM, pmpsvcSession
									.getProductLocale()));
					return bean;
				}
				
				// Decoding starts after the byte order mark so it never reaches the parsed text.
				// For example, with a 100-byte file and a 3-byte mark, bytes 3 to 99 are decoded,
				// giving a length of 97.
				String importText = new String(fileContent, iBOMBytes, fileContent.length - iBOMBytes,  "UTF-8");
				HashMap<NodeSecurity[], List<IProblem>> userRightsInfo = UserRightsUtil
						.readUserRights(new StringReader(importText), 0, resource);
				// The parser returns its result as a map whose single key is the array of parsed
				// securities. Only the first key is read, and its value is the list of problems
				// found while parsing.
				securities = userRightsInfo.keySet().iterator().next();
				problemsList = userRightsInfo.get(securities);
			} 
			catch (IOException e) 
			{
				_logger.error("Loading user rights failed: " + e.getMessage());
				String message = resource.get("ui.sec.load.failed");
				LoadSecurityBean bean = new LoadSecurityBean(message, e);
				return bean;
			}
			catch (UserRightsUtil.UserRightsParseException e) 
			{
				_logger.error("Loading user rights failed: " + e.getMessage());
				String message = resource.get("ui.sec.load.failed");
				Status status = Status.createFailed(message, e.problems);
				LoadSecurityBean bean = new LoadSecurityBean(new StatusBean(status));
				return bean;
			}
	
			// Parse problems that did not stop parsing are passed on to validation so they can be
			// reported along with its own results.
			LoadSecurityBean securityBean = validateAppSecurityInfo(applicationId, securities, problemsList, resource);
			
			return securityBean;
			
		}
		catch(FPMSVCException ex)
		{
			throw ex;
		}
		catch(PMPSVCException ex)
		{
			throw ex;
		}
		catch(Exception ex)
		{
			_logger.error("loadPlanningSecurity exception", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale() , ex);
		}
		finally
		{
			stopLongRequest(pmpsvcSession);
			resetLoggerNDC();
		}
	}



    // Verify the security information against application, wf, versions etc. Set the LoadSecurityBean accordingly(correct info, failure info and warnings).
    private LoadSecurityBean validateAppSecurityInfo(String applicationId, NodeSecurity[] securities, List<IProblem> problemsList, CCLResource resource) throws FPMSVCException, PMPSVCException
    {
        LoadSecurityBean securityBean = null;
        HashMap<List<NodeSecurity>, List<IProblem>> securityInfo = validateAppSecurities(applicationId, securities);
        List<NodeSecurity> validSecurities = securityInfo.keySet().iterator().next();
        List<IProblem> secProblems = securityInfo.get(validSecurities);
        problemsList.addAll(secProblems);
        ProblemBean[] problems = getProblemsArray(problemsList);
        if (problems != null && problems.length > 0)
        {
            StatusBean status = null;
            if (validSecurities.size() > 0)
            {
                String message = resource.get("rightsPsurged");
                status = new StatusBean(com.ibm.norbevia.validation.Status.createWarning(message));
            }
            else
            {
                String message = resource.get("ui.sec.validation.failed");
                status = new StatusBean(com.ibm.norbevia.validation.Status.createFailed(message));
            }
            securityBean = new LoadSecurityBean(status.getCode().toString(), status.getMessage(), problems, validSecurities.toArray(new NodeSecurity[0]));
        }
        else
        {
            String message = resource.get("ui.sec.apply.success");
            StatusBean status = new StatusBean(com.ibm.norbevia.validation.Status.createOk(message));
            securityBean = new LoadSecurityBean(status);
            securityBean.setSecurities(securities);
        }
        return securityBean;
    }


    /**
     * Import security from text file
     *
     * @param String applicationId - id of the application to import security
     * @param byte importFileContent - contents of the import text file
     * @throws FPMSVCException
     * @throws PMPSVCException
     */
    public StatusBean importPlanningSecurity(String applicationId, byte[] importFileContent) throws FPMSVCException, PMPSVCException {
        setLoggerNDC("importPlanningSecurity");
        PMPSVCSession pmpsvcSession = getSession(true);
        try {
            startLongRequest(pmpsvcSession);
            // verify method parameters
            try {
                CCLCheck.validString(applicationId);
                CCLCheck.nonNull(importFileContent);
            }
            catch (Exception ex) {
                if (_logger.isInfoEnabled()) {
                    _logger.info("importPlanningSecurity called with an invalid parameter");
                }
                throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM, pmpsvcSession.getProductLocale());
            }
            List<IProblem> problemsList = null;
            CCLResource resource = FPMConfig.getResourceManager().getResourceForLocale(pmpsvcSession.getProductLocale());
            NodeSecurity[] securityList;
            try {
                // check the file content for binary file
                int iBOMBytes = UserRightsUtil.checkFileContent(importFileContent, resource);
                if (iBOMBytes != 0 && iBOMBytes!= 3) {
                    
                    if (_logger.isInfoEnabled()) {
                        _logger.info("importPlanningSecurity called with an invalid parameter. Invalid text file.");
                    }
                	String message = resource.get("ui.sec.import.failed.invalidfileformat");
                    LoadSecurityBean bean = new LoadSecurityBean(message, new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM,pmpsvcSession.getProductLocale()));
                    return bean;
                }
                String importText = new String(importFileContent,iBOMBytes,importFileContent.length-iBOMBytes,"UTF-8");
                HashMap<NodeSecurity[], List<IProblem>> userRightsInfo = UserRightsUtil.readUserRights(new StringReader(importText), 0, resource);
                securityList = userRightsInfo.keySet().iterator().next();
                problemsList = userRightsInfo.get(securityList);
            }                               
            catch (IOException e) {
                _logger.error("Import User Rights failed: " + e.getMessage());
                String message = resource.get("ui.sec.import.failed");
                com.ibm.norbevia.validation.Status status = com.ibm.norbevia.validation.Status.createFailed(message, e.getLocalizedMessage());
                StatusBean statusBean = new StatusBean(status);
                return statusBean;
            }
            catch (UserRightsUtil.UserRightsParseException e) {
                _logger.error("Import User Rights failed: " + e.getMessage());
                String message = resource.get("ui.sec.import.failed");
                com.ibm.norbevia.validation.Status status = com.ibm.norbevia.validation.Status.createFailed(message, e.problems);
                StatusBean statusBean = new StatusBean(status);
                return statusBean;
            }
            StatusBean status = setNodeSecurity(applicationId, securityList, problemsList);
            return status;
        }                
        catch (FPMSVCException ex) {
            throw ex;
        }
        catch (PMPSVCException ex) {
            throw ex;
        }
        catch (Exception ex) {
            _logger.error("importPlanningSecurity exception", ex);
            throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
        }
        finally {
            stopLongRequest(pmpsvcSession);
            resetLoggerNDC();
        }
    }



    /**
     * Export security to text file
     *
     * @param String applicationId - id of the application to export security for
     * @return byte[] security file content
     * @throws FPMSVCException
     * @throws PMPSVCException
     */
    public byte[] exportPlanningSecurity(String applicationId) throws Throwable {
        setLoggerNDC("exportPlanningSecurity");
        try {
            byte[] bytes;
            NodeSecurity[] securities = getNodeSecurity(applicationId);
            StringWriter writer = new StringWriter();
            try {
                UserRightsUtil.writeUserRights(writer, securities);
            }
            catch (IOException ex) {
                _logger.error("exportPlanningSecurity exception writing rights", ex);
                throw new PMPSVCException(PlanningServiceExceptionCode.USER_RIGHTS_EXPORT, getSession(true).getProductLocale(), ex.getMessage());
            }
            try
            {
                bytes = writer.toString().getBytes("UTF-8");
            }
            catch (UnsupportedEncodingException ex)
            {
                _logger.error("exportPlanningSecurity exception converting to UTF8", ex);
                throw new PMPSVCException(ex, getSession(true).getProductLocale());
            }
            return bytes;
        }
        catch (FPMSVCException ex) {
            throw ex;
        }
        catch (PMPSVCException ex) {
            throw ex;
        }
        catch (Exception ex) {
            _logger.error("exportPlanningSecurity exception", ex);
            throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
        }
        catch (Throwable ex)
        {
            _logger.error("exportPlanningSecurity error", ex);
            throw ex;
        }
        finally {
            resetLoggerNDC();
        }
    }




    /**
     * Export application to zip format
     *
     * @param String applicationId - id of the application to export
     * @return byte[] zip file byte array containing app definition, app security, app admin, app cdd
     * @throws FPMSVCException
     * @throws PMPSVCException
     */
    public byte[] exportApplication(String applicationId) throws Throwable {
        setLoggerNDC("exportApplication");
        try {
            PMPSVCSession pmpsvcSession = getSession(true);
            // check user has admin priv.
            if (!pmpsvcSession.isAdmin(false, AdminLevel.DATA)) {
                if (_logger.isInfoEnabled()) {
                    _logger.info("exportApplication called by non admin - " + pmpsvcSession.getUserName());
                }
                throw new PMPSVCException(PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession.getProductLocale());
            }
            ApplicationManager applicationManager = new ApplicationManager(applicationId, pmpsvcSession);
            AppDefinition appDefinition = applicationManager.getApplicationModel();
            if (appDefinition == null) {
                if (_logger.isInfoEnabled()) {
                    _logger.info("exportApplication called with an invalid application identifier - " + applicationId);
                }
                throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_APPID, pmpsvcSession.getProductLocale());
            }
            AppSecurity appSecurity = applicationManager.getApplicationSecurity();
            AppAdmin appAdmin = applicationManager.getApplicationAdmin();
            synchronized (pmpsvcSession.getApplicationSyncObject()) {
                this.checkApplicationUser(pmpsvcSession, appDefinition.getServerName(), applicationId, appDefinition.getType(), AdminLevel.DATA);
                AppCDDLayout cdd = null;
                byte[] cddBytes = PMPServiceUtil.getDesktopDefinitionBytes(pmpsvcSession, appDefinition.getServerName(), applicationId);
                if (cddBytes != null && cddBytes.length > 0) {
                    cdd = new AppCDDLayout(cddBytes);
                }
                ApplicationPackage appPackage = new ApplicationPackage(appDefinition, appSecurity, appAdmin, cdd);
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                ZipOutputStream zipOut = new ZipOutputStream(outputStream);
                try {
                    appPackage.write(zipOut);
                    zipOut.close();
                }
                catch (Exception ex) {
                    _logger.error("exportApplication exception writing zip", ex);
                    throw new PMPSVCException(ex, pmpsvcSession.getProductLocale());
                }
                return outputStream.toByteArray();
            }
        }
        catch (FPMSVCException ex) {
            throw ex;
        }
        catch (PMPSVCException ex) {
            throw ex;
        }
        catch (Exception ex) {
            _logger.error("exportApplication exception", ex);
            throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
        }
        catch (Throwable ex)
        {
            _logger.error("exportApplication exception", ex);
            throw ex;
        }
        finally {
            resetLoggerNDC();
        }
    }





    /**
     * Returns true for each application that has commentary contexes
     *
     * @param String applicationIds - list of application IDs
     * @return whether an application has commentary contexes
     * @throws FPMSVCException
     * @throws PMPSVCException
     */
    public boolean[] checkApplicationsContainCommentary( String[] applicationIds) throws Throwable
    {
        setLoggerNDC("exportApplication");
        if (applicationIds != null && applicationIds.length > 0)
        {
            boolean bCommentary[] = new boolean[applicationIds.length];
            try {
                PMPSVCSession pmpsvcSession = getSession(true);
                // check user has admin priv.
                if (!pmpsvcSession.isAdmin(false, AdminLevel.DATA)) {
                    if (_logger.isInfoEnabled()) {
                        _logger.info("exportApplication called by non admin - " + pmpsvcSession.getUserName());
                    }
                    throw new PMPSVCException(PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession.getProductLocale());
                }
                int appReturnIndex = 0;
                for (String applicationId : applicationIds)
                {
                    ApplicationManager applicationManager = new ApplicationManager(applicationId, pmpsvcSession);
                    AppDefinition appDefinition = applicationManager.getApplicationModel();
                    if (appDefinition == null) {
                        if (_logger.isInfoEnabled()) {
                            _logger.info("exportApplication called with an invalid application identifier - " + applicationId);
                        }
                        throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_APPID, pmpsvcSession.getProductLocale());
                    }
                    synchronized (pmpsvcSession.getApplicationSyncObject()) {
                        bCommentary[appReturnIndex++] = PMPServiceUtil.doesCommentaryContextExist(pmpsvcSession, appDefinition.getServerName(), applicationId);
                    }
                }
            }
            catch (FPMSVCException ex) {
                throw ex;
            }
            catch (PMPSVCException ex) {
                throw ex;
            }
            catch (Exception ex) {
                _logger.error("exportApplication exception", ex);
                throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
            }
            catch (Throwable ex)
            {
                _logger.error("exportApplication exception", ex);
                throw ex;
            }
            finally {
                resetLoggerNDC();
            }
            return bCommentary;
        }
        return new boolean[0];
    }
    


    /**
     * Import application from zip
     *
     * @param byte[] definition zip file byte array containing app definition, app security, app admin, app cdd
     * @param String tm1ServerName - name of the tm1 server to import application
     * @param boolean includeSecurity - whether to import security from the zip
     * @param boolean includeAdmin - whether to import adminSettings from zip
     * @param boolean recoverCommentary - whether to try to keep the existing commentary for the application
     * @return StatusBean status bean containing import status, including any validation warnings, config reports etc.
     * @throws Throwable
     */
    public StatusBean importApplication(byte[] definitionFileContent, String tm1ServerName, boolean includeSecurity, boolean includeAdmin, boolean recoverCommentary) throws Throwable {
        setLoggerNDC("importApplication");
        PMPSVCSession pmpsvcSession = null;
        try {
            pmpsvcSession = getSession(true);
        }
        catch (FPMSVCException ex) {
            _logger.error("importApplication exception", ex);
            CCLResource resource = FPMConfig.getResourceManager().getResourceForLocale((pmpsvcSession == null ? FPMConfig.getServiceLocale() : pmpsvcSession.getProductLocale()));
            return new StatusBean(resource.get("ui.import.failed"), ex);
        }
        try {
            startLongRequest(pmpsvcSession);
            CCLResource resource = FPMConfig.getResourceManager().getResourceForLocale((pmpsvcSession.getProductLocale()));
            ApplicationPackage appPackage = null;
            try {
                ByteArrayInputStream inputStream = new ByteArrayInputStream(definitionFileContent);
                ZipInputStream zipIn = new ZipInputStream(inputStream);
                appPackage = new ApplicationPackage(zipIn);
            }
            catch (Exception ex) {
                _logger.error("importApplication exception parsing zip file", ex);
                throw new PMPSVCException(PlanningServiceExceptionCode.APPPKG_FORMAT, pmpsvcSession.getProductLocale());
            }
            AppDefinition appDefinition = appPackage.getDefinition();
            if (appDefinition == null) {
                _logger.error("importApplication passed an invalid application zip file");
                throw new PMPSVCException(PlanningServiceExceptionCode.APPPKG_FORMAT, pmpsvcSession.getProductLocale());
            }
            appDefinition.setServerName(tm1ServerName);
            CreationInformation crtInfo = new CreationInformation();
            crtInfo.setLastSavedTime(new Date());
            crtInfo.setCreatedBy(pmpsvcSession.getUserName());
            crtInfo.setLastSavedUser(pmpsvcSession.getUserName());
            appDefinition.setCreationInformation(crtInfo);
            appDefinition.setVersion(0);
            AppSecurity appSecurity = null;
            if (includeSecurity) {
                appSecurity = appPackage.getSecurity();
            }
            if (appSecurity != null) {
                appSecurity.setServerName(tm1ServerName);
                appSecurity.setVersion(0);
                try {
                    List<IProblem> validationProblems = new ArrayList<IProblem>();
                    Group[] validGroups = GroupsUtil.getGroupsInfo(pmpsvcSession, tm1ServerName);
                    NodeSecurityValidator validator = getNodeSecurityValidator(appSecurity, validGroups);
                    for (NodeSecurityInformation securityInformation : appSecurity.getNodeSecurityInformation()) {
                        NodeSecurity nodeSecurity = new NodeSecurity(securityInformation);
                        com.ibm.norbevia.validation.Status status = validator.validate(nodeSecurity);
                        if (!status.isOk()) {
                            validationProblems.addAll(status.getProblems());
                        }
                    }

                    // perform validation of the approval dimension if it exists
                    List<ControlInformation> lControl = appSecurity.getControlInformation();
                    if (lControl != null && !lControl.isEmpty()) {
                        boolean bLostConnection = false;
                        do {
                            bLostConnection = false;
                            try {
                                synchronized (pmpsvcSession.getApplicationSyncObject()) {
                                    IApplication application = pmpsvcSession.getApplication(appSecurity.getServerName());
                                    ControlDimensionValidator controlDimValidator = new ControlDimensionValidator(appSecurity.getId(), appSecurity.getApprovalDimension().getId(), application, resource);
                                    com.ibm.norbevia.validation.Status status = controlDimValidator.validate(new ControlDimension(lControl.get(0)));
                                    if (status.isFailed()) {
                                        if (_logger.isInfoEnabled()) {
                                            _logger.info("Invalid control dimension specified: " + status);
                                        }
                                        validationProblems.addAll(status.getProblems());
                                    }
                                }
                            }
                            catch (ServerConnectionLostException ex) {
                                _logger.error("importApplication connection lost exception raised.", ex);
                                pmpsvcSession.closeApplication();
                                bLostConnection = true;
                            }
                        }
                        while (bLostConnection);
                    }
                    if (validationProblems.size() > 0) {
                        ProblemBean[] problems = new ProblemBean[validationProblems.size()];
                        for (int i = 0; i < validationProblems.size(); i++) {
                            problems[i] = new ProblemBean(validationProblems.get(i));
                        }
                        return new StatusBean("FAILED", resource.get("ui.sec.validation.failed"), problems);
                    }
                }
                catch (PMPSVCException ex) {
                    if (ex.getExceptionCode() != PlanningServiceExceptionCode.TI_SUBSET_NOT_EXIST) {
                        throw ex;
                    }
                }
            }
            AppAdmin appAdmin = null;
            if (includeAdmin) {
                appAdmin = appPackage.getAdminOptions();
            }
            if (appAdmin != null) {
                appAdmin.setVersion(0);
            }
            ProblemBean[] importWarnings = null;
            boolean bImportCommentaryFromDefault = false;
            if (recoverCommentary) {
                importWarnings = new ProblemBean[1];
                if (CCLCheck.isValidString(appDefinition.getId())) {
                    // see if we can reattach the comments    
                    if (!PMPServiceUtil.canReattachCommentary(pmpsvcSession, appDefinition.getId(), tm1ServerName)) {
                        this.clearApplicationID(appDefinition, appSecurity, appAdmin);
                        importWarnings[0] = new ProblemBean(com.ibm.norbevia.pmpsvc.service.api.Status.Code.WARNING.name(), resource.get("ui.import.nocommentarywarning"), "");
                    }
                    else {
                        importWarnings[0] = new ProblemBean(com.ibm.norbevia.pmpsvc.service.api.Status.Code.WARNING.name(), resource.get("ui.import.reattachcommentarywarning"), "");
                    }
                }
                else {
                    // see if we want to try and copy the commentary from the default commentary
                    if (PMPServiceUtil.canReattachCommentary (pmpsvcSession, "}*", tm1ServerName)) {
                        importWarnings[0] = new ProblemBean(com.ibm.norbevia.pmpsvc.service.api.Status.Code.WARNING.name(), resource.get("ui.import.reattachcommentarywarning"), "");
                        bImportCommentaryFromDefault = true;
                    }
                    else {
                        importWarnings[0] = new ProblemBean(com.ibm.norbevia.pmpsvc.service.api.Status.Code.WARNING.name(), resource.get("ui.import.nocommentarywarning"), "");
                    }
                }                                 
            }
            else if (CCLCheck.isValidString(appDefinition.getId())){
                this.clearApplicationID(appDefinition, appSecurity, appAdmin);
            }
            AppCDDLayout cddLayout = appPackage.getCDDLayout();
            StatusBean  deployStatus = PMPServiceUtil.deployApplication(pmpsvcSession, appDefinition, appSecurity, appAdmin, cddLayout, false, true);
            if (importWarnings != null) {
                deployStatus.addProblems(importWarnings);
                if (deployStatus.checkOk()) {
                    deployStatus.setMessage(resource.get("ui.appdef.validation.warnings"));
                    deployStatus.setCode(com.ibm.norbevia.pmpsvc.service.api.Status.Code.WARNING.name());
                }
            }
            if (bImportCommentaryFromDefault) {
                try {
                    PMPServiceUtil.copyAnnotations(pmpsvcSession, tm1ServerName, "}*", appDefinition.getId());
                }
                catch(Throwable th) {
                    // a failed commentary copy does not fail the import
                }
            }
            return deployStatus;
        }
        catch (FPMSVCException ex) {
            _logger.error("importApplication exception", ex);
            CCLResource resource = FPMConfig.getResourceManager().getResourceForLocale((pmpsvcSession == null ? FPMConfig.getServiceLocale() : pmpsvcSession.getProductLocale()));
            return new StatusBean(resource.get("ui.import.failed"), ex);
        }
        catch (PMPSVCException ex) {
            _logger.error("importApplication exception", ex);
            CCLResource resource = FPMConfig.getResourceManager().getResourceForLocale((pmpsvcSession == null ? FPMConfig.getServiceLocale() : pmpsvcSession.getProductLocale()));
            return new StatusBean(resource.get("ui.import.failed"), ex);
        }
        catch (Exception ex) {
            _logger.error("importApplication exception", ex);
            CCLResource resource = FPMConfig.getResourceManager().getResourceForLocale((pmpsvcSession == null ? FPMConfig.getServiceLocale() : pmpsvcSession.getProductLocale()));
            return new StatusBean(resource.get("ui.import.failed"), ex);
        }
        catch (Throwable ex)
        {
            _logger.error("importApplication error", ex);
            throw ex;
        }
        finally {
            stopLongRequest(pmpsvcSession);
            resetLoggerNDC();
        }
    }

	/**
	 * Determines whether the application is active.
	 */
	public boolean isApplicationActive(String strApplicationId)
			throws Throwable {
		boolean result = false;

		setLoggerNDC("isApplicationActive");
		try {
			PMPSVCSession pmpsvcSession = getSession(true);

			try {
				CCLCheck.validString(strApplicationId);
			} catch (Exception ce) {
				if (_logger.isInfoEnabled())
					_logger.info("isApplicationActive called with an invalid parameter");
				throw new PMPSVCException(
						PlanningServiceExceptionCode.INVALID_PARAM,
						pmpsvcSession.getProductLocale());
			}

			ApplicationManager appManager = new ApplicationManager(
					strApplicationId, pmpsvcSession);
			AppDefinition appDefinition = appManager.getApplicationModel();

			if (appDefinition == null) {
				if (_logger.isInfoEnabled())
					_logger.info("isApplicationActive called with an invalid application identifier - "
							+ strApplicationId);
				throw new PMPSVCException(
						PlanningServiceExceptionCode.INVALID_APPID,
						pmpsvcSession.getProductLocale());
			}

			boolean bLostConnection = false;
			// Retries the whole read after a lost server connection: the catch below closes the
			// session's application and sets the flag, so the next pass reconnects through
			// getApplication. The loop only ends on success or on an exception other than
			// ServerConnectionLostException.
			do {
				bLostConnection = false;
				try {
					/*
					 * Lock on the application sync object
					 */
					synchronized (pmpsvcSession.getApplicationSyncObject()) {
						IApplication tm1App = pmpsvcSession
								.getApplication(appDefinition.getServerName());

						ApplicationAttributes appAttributes = pmpsvcSession
								.getApplicationAttributes(
										appDefinition.getServerName(),
										strApplicationId);

						WorkflowHandler workflowHandler = new WorkflowHandler(
								tm1App, strApplicationId,
								appDefinition.getType(), appAttributes,
								FPMConfig.getSecurityMode().equals(
										SecurityMode.CAM));
						// This calls the overload that takes a WorkflowHandler, not this method
						// again.
						result = isApplicationActive(workflowHandler,
								strApplicationId);
					}
				} catch (ServerConnectionLostException cllE) {
					_logger.error(
							"isApplicationActive connection lost exception raised.",
							cllE);
					// Dropping the session's application forces a fresh connection on the retry
					// pass instead of reusing the broken one.
					pmpsvcSession.closeApplication();
					bLostConnection = true;
				}
			} while (bLostConnection);
		} catch (FPMSVCException svcEx) {
			throw svcEx;
		} catch (PMPSVCException pmEx) {
			throw pmEx;
		} catch (Exception ex) {
			_logger.error("isApplicationActive exception", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION,
					FPMConfig.getServiceLocale(), ex);
		} catch (Throwable ce) {
			_logger.error("isApplicationActive error", ce);
			throw ce;
		} finally {
			// Runs on every exit path, so the logger context set above never outlives this call.
			resetLoggerNDC();
		}

		return result;
	}

	/**
	 * Activates or deactivates an application
	 */
	public StatusBean setApplicationActive(String strApplicationId,
			boolean bActive) throws Throwable {
		setLoggerNDC("setApplicationActive");
		StatusBean appStatus = new StatusBean(Status.OK);

		try {
			PMPSVCSession pmpsvcSession = getSession(true);

			/*
			 * get the application model
			 */
			try {
				CCLCheck.validString(strApplicationId);
			} catch (Exception ce) {
				if (_logger.isInfoEnabled())
					_logger.info("setApplicationActive called with an invalid parameter");
				throw new PMPSVCException(
						PlanningServiceExceptionCode.INVALID_PARAM,
						pmpsvcSession.getProductLocale());
			}
			if (_logger.isDebugEnabled())
				_logger.debug("setting app " + strApplicationId + " to active="
						+ bActive);

			ApplicationManager appManager = new ApplicationManager(
					strApplicationId, pmpsvcSession);
			AppDefinition appDefinition = appManager.getApplicationModel();

			if (appDefinition == null) {
				if (_logger.isInfoEnabled())
					_logger.info("setApplicationActive called with an invalid application identifier - "
							+ strApplicationId);
				throw new PMPSVCException(
						PlanningServiceExceptionCode.INVALID_APPID,
						pmpsvcSession.getProductLocale());
			}

			/*
			 * For CAM, check that the user has write permission to the
			 * application object.
			 */
			if (FPMConfig.getSecurityMode() == SecurityMode.CAM) {
				CAMApplicationHandler camAppDeployment = new CAMApplicationHandler(
						pmpsvcSession.getProductLocale(),
						pmpsvcSession.getCredentials());

				ApplicationAttributes attrMap = pmpsvcSession
						.getApplicationAttributes(
								appDefinition.getServerName(), strApplicationId);
				String storeID = attrMap.getStoreID();

				if (!camAppDeployment.canWriteAppObject(storeID)) {
					if (_logger.isInfoEnabled()) {
						_logger.info("setApplicationActive called by non admin, user does not have write rights to CAM object - "
								+ pmpsvcSession.getUserName());
					}
					throw new PMPSVCException(
							PlanningServiceExceptionCode.NO_PERMISSION,
							pmpsvcSession.getProductLocale());
				}
			}

			boolean bLostConnection = false;
			// Same lost-connection retry as isApplicationActive. A retry repeats everything inside
			// the lock, including the admin check, the cache clear and the begin event.
			do {
				bLostConnection = false;
				try {
					/*
					 * Lock on the application sync object
					 */
					synchronized (pmpsvcSession.getApplicationSyncObject()) {
						WorkflowHandler workflowHandler = null;
						IApplication tm1App = pmpsvcSession
								.getApplication(appDefinition.getServerName());

						// A DATA-level admin check is also needed after the CAM check, so both
						// must pass in CAM mode.
						if (!pmpsvcSession.isAdmin(true, AdminLevel.DATA)) {
							if (_logger.isInfoEnabled()) {
								_logger.info("setApplicationActive called by non admin - "
										+ pmpsvcSession.getUserName());
							}
							throw new PMPSVCException(
									PlanningServiceExceptionCode.NO_PERMISSION,
									pmpsvcSession.getProductLocale());
						}
						/*
						 * clear the local cache, to get data from TM1 instead
						 * of local cache
						 */
						pmpsvcSession.clearApplicationAttributes(
								strApplicationId, false);

						ApplicationAttributes appAttributes = pmpsvcSession
								.getApplicationAttributes(
										appDefinition.getServerName(),
										strApplicationId);

						workflowHandler = new WorkflowHandler(tm1App,
								strApplicationId, appDefinition.getType(),
								appAttributes,
								FPMConfig.getSecurityMode().equals(
										SecurityMode.CAM));

						// Checked after the begin-cache clear so it reflects the server's current
						// state.
						if (workflowHandler.isRunningMaintenance()) {
							/*
							 * activation is not allowed while application
							 * maintenance is running
							 */
							throw new PMPSVCException(
									PlanningServiceExceptionCode.ACTIVATE_RUNNING_MAINTENANCE,
									pmpsvcSession.getProductLocale());
						}
						// One event object serves both phases: execute(true) before the change and
						// execute(false) after a successful write. The event type follows bActive.
						PMPSVCEvent pmpsvcEvent = new PMPSVCEvent(
								pmpsvcSession,
								appDefinition,
								null,
								null,
								workflowHandler,
								bActive ? IPlanningServiceEvent.EventType.ActivateApplication
										.toString()
										: IPlanningServiceEvent.EventType.DeactivateApplication
												.toString(), strApplicationId,
								null);
						/*
						 * begin this event
						 */
						pmpsvcEvent.execute(true);

						// ////////////////////////////////////////////////////////////
						// Pre-Activate Checks
						// ////////////////////////////////////////////////////////////
						if (bActive) {
							// Check that the application definition is valid
							appStatus = validateApplication(appDefinition
									.toXml());
							// Validation runs only when activating. A failed status is returned
							// directly: setActive, the CAM update, the cache update and the
							// closing event are all skipped, but the begin event has already run.
							if (StatusBean.isStatusFailed(appStatus)) {
								return appStatus;
							}
						}
						// ////////////////////////////////////////////////////////////
						// do the TM1 Server Activation
						// ////////////////////////////////////////////////////////////
						try {
							// The TM1 server is written first. The CAM object is updated only
							// after that succeeds, so a CAM failure can leave the two out of step.
							workflowHandler.setActive(bActive);
							// Also update the CAM Object
							if (FPMConfig.getSecurityMode() == SecurityMode.CAM) {
								ApplicationAttributes attrMap = pmpsvcSession
										.getApplicationAttributes(
												appDefinition.getServerName(),
												strApplicationId);
								String strCAMStoreId = attrMap.getStoreID();

								CAMApplicationHandler camAppDeployment = new CAMApplicationHandler(
										pmpsvcSession.getProductLocale(),
										pmpsvcSession.getCredentials());
								camAppDeployment.setAppActive(strCAMStoreId,
										bActive);
							}

							/*
							 * clear the cached application attributes again
							 */
							pmpsvcSession.clearApplicationAttributes(
									strApplicationId, false);
							
							// success, update the
							// application active cache
							synchronized (_lApplicationActive) {
								// Either outcome leaves one entry for the id holding bActive.
								_lApplicationActive.remove(strApplicationId);
								_lApplicationActive.put(strApplicationId,
										new Boolean(bActive));
							}

							// //////////////////////////////////////////////////////
							// Do after we write
							// //////////////////////////////////////////////////////
							pmpsvcEvent.execute(false);
						} catch (PMPTM1Exception mwse) {
							_logger.error(mwse.toString());
							// A TM1 failure becomes a PMPSVCException in the user's product
							// locale.
							throw mwse
									.createPMPSVCException(pmpsvcSession
											.getProductLocale());
						}
					}
				} catch (ServerConnectionLostException cllE) {
					_logger.error(
							"setApplicationActive connection lost exception raised.",
							cllE);
					pmpsvcSession.closeApplication();
					bLostConnection = true;
				}
			} while (bLostConnection);
		} catch (FPMSVCException svcEx) {
			throw svcEx;
		} catch (PMPSVCException pmEx) {
			throw pmEx;
		} catch (Exception ex) {
			_logger.error("setApplicationActive exception", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION,
					FPMConfig.getServiceLocale(), ex);
		} catch (Throwable ce) {
			_logger.error("setApplicationActive error", ce);
			throw ce;
		} finally {
			resetLoggerNDC();
		}
		// On success this is the OK status created at the start, or the validation status when
		// activating and validation did not fail.
		return appStatus;
	}

	// ////////////////////////////////////////////////////////////////////////////////////
	// Norbevia Desktop Deploy Services
	// ////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Returns the desktop layout file for this application
	 */
	public byte[] getNorbeviaDesktopLayoutData(String strApplicationId)
			throws FPMSVCException, PMPSVCException {
		setLoggerNDC("getNorbeviaDesktopLayoutData");

		PMPSVCSession pmpsvcSession = null;
		// Starts as an empty array, but every path that does not throw assigns the definition
		// bytes, so callers get either the bytes or an exception.
		byte[] returnBytes = new byte[0];
		try {
			pmpsvcSession = getSession(true);

			try {
				CCLCheck.validString(strApplicationId);
			} catch (Exception ce) {
				if (_logger.isInfoEnabled())
					_logger.info("getNorbeviaDesktopLayoutData called with an invalid parameter");
				throw new PMPSVCException(
						PlanningServiceExceptionCode.INVALID_PARAM,
						pmpsvcSession.getProductLocale());
			}

			ApplicationManager appManager = new ApplicationManager(
					strApplicationId, pmpsvcSession);
			AppDefinition appDefinition = appManager.getApplicationModel();

			if (appDefinition == null) {
				if (_logger.isInfoEnabled())
					_logger.info("getNorbeviaDesktopLayoutData called with an invalid application identifier - "
							+ strApplicationId);
				throw new PMPSVCException(
						PlanningServiceExceptionCode.INVALID_APPID,
						pmpsvcSession.getProductLocale());
			}
			/*
			 * Lock on the application sync object
			 */
			synchronized (pmpsvcSession.getApplicationSyncObject()) {
				// Membership check on the application runs under the lock, before any data is
				// read.
				checkApplicationUser(pmpsvcSession,
						appDefinition.getServerName(), strApplicationId,
						appDefinition.getType());

				returnBytes = appManager.getDesktopDefinitionBytes();
			}
		} finally {
			resetLoggerNDC();
		}
		return returnBytes;

	}

	/**
	 * Saves the desktop layout file to this application
	 */
	public void updateNorbeviaDesktopLayoutData(String strApplicationId,
			byte[] baData) throws FPMSVCException, PMPSVCException {
		setLoggerNDC("updateNorbeviaDesktopLayoutData");

		PMPSVCSession pmpsvcSession = null;
		try {
			pmpsvcSession = getSession(true);

			// The admin check comes before parameter validation, so a non-admin gets NO_PERMISSION
			// even with a bad id.
			if (!pmpsvcSession.isAdmin(false)) {
				if (_logger.isInfoEnabled()) {
					_logger.info("getNorbeviaDesktopLayoutData called by non admin - "
							+ pmpsvcSession.getUserName());
				}
				throw new FPMSVCException(
						PlanningServiceExceptionCode.NO_PERMISSION,
						pmpsvcSession.getProductLocale());
			}

			try {
				CCLCheck.validString(strApplicationId);
			} catch (Exception ce) {
				if (_logger.isInfoEnabled())
					_logger.info("getNorbeviaDesktopLayoutData called with an invalid parameter");
				throw new PMPSVCException(
						PlanningServiceExceptionCode.INVALID_PARAM,
						pmpsvcSession.getProductLocale());
			}

			ApplicationManager appManager = new ApplicationManager(
					strApplicationId, pmpsvcSession);

			AppDefinition appDefinition = appManager.getApplicationModel();

			if (appDefinition == null) {
				if (_logger.isInfoEnabled())
					_logger.info("getNorbeviaDesktopLayoutData called with an invalid application identifier - "
							+ strApplicationId);
				throw new PMPSVCException(
						PlanningServiceExceptionCode.INVALID_APPID,
						pmpsvcSession.getProductLocale());
			}

			/*
			 * Lock on the application sync object
			 */
			synchronized (pmpsvcSession.getApplicationSyncObject()) {
				checkApplicationUser(pmpsvcSession,
						appDefinition.getServerName(), strApplicationId,
						appDefinition.getType());

				// Only the desktop layout is written; the three nulls leave the other parts of the
				// application data as they are.
				AppCDDLayout appCDDLayout = new AppCDDLayout(baData);
				// Save the CDD layout with the application data
				appManager.saveApplicationData(null, null, null, appCDDLayout);
			}
		} catch (FileNotFoundException e) {
			if (_logger.isInfoEnabled()) {
				_logger.info("getNorbeviaDesktopLayoutData called with an invalid application identifier - "
						+ strApplicationId);
				PMPSVCException pmpsvcException = new PMPSVCException(
						PlanningServiceExceptionCode.INVALID_APPID,
						pmpsvcSession.getProductLocale(), e);
				_logger.info(pmpsvcException.getMessage());
			}
			throw new PMPSVCException(
					PlanningServiceExceptionCode.INVALID_APPID,
					pmpsvcSession.getProductLocale());
		} catch (IOException e) {
			if (_logger.isInfoEnabled()) {
				_logger.info("getNorbeviaDesktopLayoutData called with an invalid application identifier - "
						+ strApplicationId);
				PMPSVCException pmpsvcException = new PMPSVCException(
						PlanningServiceExceptionCode.INVALID_APPID,
						pmpsvcSession.getProductLocale(), e);
				_logger.info(pmpsvcException.getMessage());
			}
			throw new PMPSVCException(
					PlanningServiceExceptionCode.INVALID_APPID,
					pmpsvcSession.getProductLocale());
		}finally {
			resetLoggerNDC();
		}
	}

	public StatusBean checkIsDeployNorbeviaDesktopAvailable() throws Throwable {
		NorbeviaInsightPublishConfig publishProps = new NorbeviaInsightPublishConfig();

		return publishProps.publishIsAvailable(FPMRQHandler.getRequestSession());
	}

	public DeployStatus deployNorbeviaDesktopApplication(byte[] fileContent,
			String strServerName, boolean bIncludeSecurity, boolean bAdminHost)
			throws Throwable {
		setLoggerNDC("deployNorbeviaDesktopApplication");
		// Wraps the array so both deploy entry points share the stream-based publish path.
		ByteArrayInputStream inputStream = new ByteArrayInputStream(fileContent);

		PMPSVCSession pmpsvcSession = getSession(true);
		try {
			// Paired with stopLongRequest in finally. It runs only after getSession succeeds, so a
			// getSession failure never calls stop.
			startLongRequest(pmpsvcSession);

			DeployStatus deployStatus = PMPServiceUtil.doNorbeviaDesktopPublish(
					pmpsvcSession, strServerName, inputStream);
			
			// The active flag is cached only when the publish produced a valid id. The value is
			// read from the server attributes, not assumed.
			if (CCLCheck.isValidString(deployStatus.getId())) {
				ApplicationAttributes appAttributes = pmpsvcSession
						.getApplicationAttributes(strServerName, deployStatus
								.getId());
				_lApplicationActive.put(deployStatus.getId(), new Boolean(
						appAttributes.isActive()));
			}

			return deployStatus;
		} catch (FPMSVCException svcEx) {
			throw svcEx;
		} catch (PMPSVCException pmEx) {
			throw pmEx;
		} catch (Exception ex) {
			_logger.error("importApplication exception", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION,
					FPMConfig.getServiceLocale(), ex);
		} catch (Throwable ce) {
			_logger.error("importApplication error", ce);
			throw ce;
		} finally {
			stopLongRequest(pmpsvcSession);
			resetLoggerNDC();
		}
	}	
	
	public DeployStatus deployNorbeviaDesktopApplicationStream(
			InputStream fileContent, String strServerName,
			boolean bIncludeSecurity, boolean bAdminHost) throws Throwable {
		setLoggerNDC("deployNorbeviaDesktopApplication");

		PMPSVCSession pmpsvcSession = getSession(true);
		try {
			startLongRequest(pmpsvcSession);

			DeployStatus deployStatus = PMPServiceUtil.doNorbeviaDesktopPublish(
					pmpsvcSession, strServerName, fileContent);
			
			if (CCLCheck.isValidString(deployStatus.getId())) {
				ApplicationAttributes appAttributes = pmpsvcSession
						.getApplicationAttributes(strServerName, deployStatus
								.getId());
				_lApplicationActive.put(deployStatus.getId(), new Boolean(
						appAttributes.isActive()));
			}

			return deployStatus;
		} catch (FPMSVCException svcEx) {
			throw svcEx;
		} catch (PMPSVCException pmEx) {
			throw pmEx;
		} catch (Exception ex) {
			_logger.error("importApplication exception", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION,
					FPMConfig.getServiceLocale(), ex);
		} catch (Throwable ce) {
			_logger.error("importApplication error", ce);
			throw ce;
		} finally {
			stopLongRequest(pmpsvcSession);
			resetLoggerNDC();
		}
	}

	/**
	 * A general mechanism to allow modeler to call this service to relay server
	 * security changes to pmp such that application security can be updated
	 * accordingly
	 */
	public void updateServerSecurity(String serverName) throws Throwable {
		try {
			// Relays a general change as the admin group being added, with an empty user name, so
			// the full refresh in onModelerUpdatedServerUserGroup runs.
			onModelerUpdatedServerUserGroup(serverName, "", "Admin", true);
		} catch (Throwable ce) {
			throw ce;
		}

	}

	public void onModelerUpdatedServerUserGroup(String serverName,
			String userName, String userGroup, boolean bAddedToGroup)
			throws Throwable {
		// Only changes to the TM1 admin group affect application policies. Any other group returns
		// at once, before the session is fetched or admin rights are checked.
		if (!CAMApplicationHandler.isTM1GroupAdmin(userGroup)) {
			return;
		}

		// Outside CAM mode this method does nothing.
		if (FPMConfig.getSecurityMode() == SecurityMode.CAM) {
			PMPSVCSession pmpsvcSession = getSession(true);
			startLongRequest(pmpsvcSession);
			try {
				// Needs data or security admin rights. The NO_PERMISSION exception still passes
				// through finally, so the long request is stopped.
				if (!pmpsvcSession.isAdmin(false,
						AdminLevel.DATA_OR_SECURITY)) {

					_logger.info("updateServerSecurity called by non admin - "
							+ pmpsvcSession.getUserName());
					throw new FPMSVCException(
							PlanningServiceExceptionCode.NO_PERMISSION,
							pmpsvcSession.getProductLocale());
				}

				/*
				 * Lock on the application sync object
				 */
				synchronized (pmpsvcSession.getApplicationSyncObject()) {
					IApplication tm1App = pmpsvcSession
							.getApplication(serverName);

					// The zero and null arguments go to listApplications as they stand. Every
					// application it returns on this server is visited.
					Application[] apps = listApplications(serverName, null,
							null, 0l, 0l, 0l, false);

					for (Application app : apps) {
						CAMApplicationHandler camAppDeployment = new CAMApplicationHandler(
								pmpsvcSession.getProductLocale(),
								pmpsvcSession.getCredentials());

						ApplicationAttributes attrMap = pmpsvcSession
								.getApplicationAttributes(serverName, app
										.getID());
						String storeID = attrMap.getStoreID();

						/*
						 * refresh the application policy (permissions) to
						 * reflect the latest security changes
						 */
						if (camAppDeployment.canSetAppPolicy(storeID)) {
							ApplicationManager appManager = new ApplicationManager(
									app.getID(), pmpsvcSession);
							AppDefinition appDefinition = appManager
									.getApplicationModel();
							AppSecurity appSecurity = appManager
									.getApplicationSecurity();

							updateCAMObject(pmpsvcSession, appSecurity,
									appDefinition, tm1App, storeID);
						}
					}
				}
			} finally {
				stopLongRequest(pmpsvcSession);
			}
		}
	}

	public static void updateIsApplicationActiveCache(String strApplicationId,
			boolean isActive) {
		// Overwrites any earlier value for the id; puts true or false for the given id.
		_lApplicationActive.put(strApplicationId, new Boolean(isActive));
	}

  // Holds the scan info collected during the recursive leaf scan
  private class ChildScanInfo
  {
    private PMPSVCSession _pmpsvcSession;
    private String _strApplicationId;
    private String _strScanNodeId;
    private String _strOwnershipNodeId;

    private Set<String> _sParentNodes;
    private Set<String> _sOwnershipNodes;
    private HashMap<String, String> _childNodesToSubmit;

    private boolean _bBounceChecking;
    private boolean _bOwnerNodeSet;
    private boolean _bCanTakeOwnership;
    private boolean _bCanRelease;
    private boolean _bCanCommit;
    private boolean _bCanSubmitLeaf;
    private boolean _bWillBounce;
    private boolean _bWillBounceActive;

    public ChildScanInfo(PMPSVCSession pmpsvcSession, String strApplicationId, String strScanNodeId,
        boolean bBounceChecking)
    {
      _pmpsvcSession = pmpsvcSession;
      _strApplicationId = strApplicationId;
      _strScanNodeId = strScanNodeId;
      _strOwnershipNodeId = "";

      _bOwnerNodeSet = false;
      _bCanTakeOwnership = false;
      _bCanRelease = false;
      _bCanCommit = false;
      _bCanSubmitLeaf = false;
      _bWillBounce = false;
      _bWillBounceActive = false;

      _bBounceChecking = bBounceChecking;

      _sParentNodes = new HashSet<String>();
      _sOwnershipNodes = new HashSet<String>();
      _childNodesToSubmit = new HashMap<String, String>();
    }

    public ChildScanInfo(PMPSVCSession pmpsvcSession, String strApplicationId, String strScanNodeId)
    {
      this(pmpsvcSession, strApplicationId, strScanNodeId, false);
    }

    public PMPSVCSession getSession()
    {
      return _pmpsvcSession;
    }

    public String getApplicationId()
    {
      return _strApplicationId;
    }

    public String getScanNodeId()
    {
      return _strScanNodeId;
    }

    public String getOwnershipNodeId()
    {
      return _strOwnershipNodeId;
    }

    public boolean isAdmin()
    {
      return _pmpsvcSession.isAdmin(false);
    }

    /**
     * Returns true only when every capability and the ownership node have been found and bounce
     * checking is off. With bounce checking on, the scan never stops early, so every leaf is
     * checked for bounces.
     */
    public boolean isReady()
    {
      // We stop recursive scanning when we find all capabilities
      return (_bOwnerNodeSet && _bCanTakeOwnership && _bCanRelease && _bCanCommit && _bCanSubmitLeaf) ? !_bBounceChecking
          : false;
    }

    public boolean canTakeOwnership()
    {
      return _bCanTakeOwnership;
    }

    public boolean canRelease()
    {
      return _bCanRelease;
    }

    public boolean canCommit()
    {
      return _bCanCommit;
    }

    public boolean canSubmitLeaf()
    {
      return _bCanSubmitLeaf;
    }

    public boolean willBounce()
    {
      return _bWillBounce;
    }

    public boolean willBounceActive()
    {
      return _bWillBounceActive;
    }

    public void addParent(String strParentNodeId)
    {
      _sParentNodes.add(strParentNodeId);
    }

    public void removeParent(String strParentNodeId)
    {
      _sParentNodes.remove(strParentNodeId);
    }

    public boolean isParentNode(String strParentNodeId)
    {
      return _sParentNodes.contains(strParentNodeId);
    }

    public void addChildToSubmit(String childNodeId, String childNodeNM)
    {
      _childNodesToSubmit.put(childNodeId, childNodeNM);
    }

    public HashMap<String, String> getChildrenToSubmit()
    {
      return _childNodesToSubmit;
    }

    public void setOwnershipNode(String strOwnershipNodeId)
    {
      _strOwnershipNodeId = strOwnershipNodeId;
      _bOwnerNodeSet = true;
    }

    public void setCanTakeOwnership()
    {
      _bCanTakeOwnership = true;
    }

    public void setCanRelease()
    {
      _bCanRelease = true;
    }

    public void setCanCommit()
    {
      _bCanCommit = true;
    }

    public void setCanSubmitLeaf()
    {
      _bCanSubmitLeaf = true;
    }

    /**
     * Marks a bounce. The ownership node is also collected when it is a separate node outside the
     * leaf, the scan node and the current ancestor path, because taking ownership would then pull
     * it from that node.
     */
    public void setWillBounce(String strNodeId, String strOwnershipNodeId)
    {
      _bWillBounce = true;
      // If ownership node is not leaf node itself and is not scan node and is
      // not a parent node,
      // We should consider it as taking ownership
      if (!strOwnershipNodeId.equals(strNodeId) && !_strScanNodeId.equals(strOwnershipNodeId)
          && !this.isParentNode(strOwnershipNodeId))
      {
        _sOwnershipNodes.add(strOwnershipNodeId);
      }
    }

    public void setWillBounceActive()
    {
      _bWillBounce = true;
      _bWillBounceActive = true;
    }

    public Set<String> getOwnershipNodeIds()
    {
      return _sOwnershipNodes;
    }
  }

  /**
   * Walks the approval subtree under appNode depth-first and records in scanInfo what the current
   * user may do on its leaves. Stops early once isReady() reports every capability found. The
   * workflow node map is fetched lazily on the first leaf; because it is passed down by value,
   * each recursive call fetches its own copy.
   */
  private void scanLeafNodes(WorkflowHandler workflowHandler, Map<String, WorkflowNodeInfo> workflowNodeMap,
      NodeMap nodeMap, ApprovalNode appNode, ChildScanInfo scanInfo, boolean isSubmitChildrenAction)
      throws PMPSVCException
  {

    _perfLogger.logStart("scanLeafNodes");

    try
    {
      List<ApprovalNode> childNodes = appNode.getChildren();
      for (ApprovalNode childNode : childNodes)
      {
        // If we already have all the information we need, then quit processing
        // to avoid expensive
        // call to retrieve workflow nodes
        if (scanInfo.isReady())
        {
          return;
        }
        if (childNode.isLeaf())
        {

          // The map is only fetched when a leaf is actually reached, so subtrees with no leaves
          // never pay for the call.
          if (workflowNodeMap == null)
          {
            try
            {
              workflowNodeMap = workflowHandler.getWorkflowNodeInfoMap(scanInfo.getApplicationId(), nodeMap);
            }
            catch (PMPTM1Exception ex)
            {

              // An approval-updated error means the session's cached hierarchy is stale. The
              // cached nodes are cleared so the next request reloads them, and the error is
              // rethrown under the same code.
              if (ex.getErrorCode().equalsIgnoreCase(PlanningServiceExceptionCode.APPROVAL_UPDATED.name()))
              {
                _logger.error("Session Approval hierarchy is out sync with server data, for application: "
                    + scanInfo.getApplicationId());
                scanInfo.getSession().clearApplicationNodes(scanInfo.getApplicationId());
                throw new PMPSVCException(PlanningServiceExceptionCode.APPROVAL_UPDATED, scanInfo.getSession()
                    .getProductLocale());
              }
              else
              {
                throw ex;
              }
            }
          }
          WorkflowNodeInfo nodeInfo = workflowNodeMap.get(childNode.getId());
          // Ownership is an ignore-case match of user ids, so differently cased ids count as the
          // same owner.
          boolean isOwner = scanInfo.getSession().getUserId().compareToIgnoreCase(nodeInfo.getCurrentOwnerId()) == 0;
          // The user owns this leaf through some other node that is neither the leaf itself nor an
          // ancestor on the current scan path. That node is recorded as the ownership node; a
          // later leaf can overwrite it.
          if (isOwner && (!childNode.getId().equals(nodeInfo.getTakeOwnershipNode()))
              && !scanInfo.isParentNode(nodeInfo.getTakeOwnershipNode()))
          {
            scanInfo.setOwnershipNode(nodeInfo.getTakeOwnershipNode());
          }
          if (canOwnershipBeTakenNow(childNode,
              PlanningNodeState.findByStateIndex(nodeInfo.getState(), childNode.isLeaf())))
          {
            // Taking ownership is offered when someone else owns the leaf, or when the user
            // already owns it through the leaf itself or an ancestor in the scan path.
            if (!isOwner || (childNode.getId().equals(nodeInfo.getTakeOwnershipNode()))
                || scanInfo.isParentNode(nodeInfo.getTakeOwnershipNode()))
            {
              scanInfo.setCanTakeOwnership();

              // Check if taking ownership will cause a bounce
              if (!isOwner && nodeInfo.getCurrentOwnerId().length() > 0)
              {
                if (nodeInfo.getBeingEdited())
                {
                  // Will bounce, workbook is open and active
                  scanInfo.setWillBounceActive();
                }
                else
                {
                  scanInfo.setWillBounce(childNode.getId(), nodeInfo.getTakeOwnershipNode());
                }
              }
            }
          }
          // Commit, release and leaf submit require that the user reserved the leaf through
          // exactly the node being scanned. Reservations taken through a child or parent node do
          // not count here.
          if (isOwner && (PlanningNodeState.findByStateIndex(nodeInfo.getState(), true) == PlanningNodeState.RESERVED)
              && nodeInfo.getTakeOwnershipNode().equals(scanInfo.getScanNodeId()))
          {

            // User is owner
            scanInfo.setCanCommit();
            scanInfo.setCanRelease();
            if (childNode.isSubmitRight())
            {
              scanInfo.setCanSubmitLeaf();
              // Children to submit are collected only for a submit-children action; otherwise only
              // the capability flag is set.
              if (isSubmitChildrenAction == true)
              {
                scanInfo.addChildToSubmit(childNode.getId(), childNode.getName());

              }
            }
          }
          else
          {
            // An admin who does not own the reservation may release it only when the reservation
            // was taken on the scan node itself. Both branches below reduce to that check.
            if (scanInfo.isAdmin()
                && PlanningNodeState.findByStateIndex(nodeInfo.getState(), true) == PlanningNodeState.RESERVED)
            {
              // Admin can release ownership on any owned node if the owned node
              // is the same as the parent node its trying to release.
              String ownershipNodeId = nodeInfo.getTakeOwnershipNode();
              if (ownershipNodeId.equals(childNode.getId()))
              {
                if (scanInfo.getScanNodeId().equals(ownershipNodeId))
                {
                  scanInfo.setCanRelease();
                }
              }
              else
              {
                if (ownershipNodeId.equals(scanInfo.getScanNodeId()))
                {
                  scanInfo.setCanRelease();
                }
              }

            }
          }
        }
        else
        {
          // The parent set tracks only the ancestors on the current recursion path. The add and
          // remove pair must stay around the recursive call, or ownership checks for sibling
          // subtrees would see stale parents.
          scanInfo.addParent(childNode.getId());
          scanLeafNodes(workflowHandler, workflowNodeMap, nodeMap, childNode, scanInfo, isSubmitChildrenAction);
          scanInfo.removeParent(childNode.getId());
        }
      }
    }
    catch (PMPSVCException ex)
    {
      throw ex;
    }
    catch (Exception ex)
    {
      _logger.error("scanLeafNodes exception raised.", ex);
      throw new PMPSVCException(PlanningServiceExceptionCode.TM1_ERROR, scanInfo.getSession().getProductLocale(), ex);
    }
    finally
    {
      _perfLogger.logEnd("scanLeafNodes");
    }

  }

  /**
   * Processes a server that has been removed from the server list. If the server is flagged as disabled, or it can no
   * longer be opened, then the application data files are simply deleted from the data directory. Otherwise, the
   * application is removed.
   * 
   * @param tm1Server A string comprised of: <tm1 server name>:<true if server is disabled, otherwise false>
   * @param pmpsvcSession The PMPSession object to use when cleaning up the server.
   * @throws Throwable for errors
   */
  private void processRemovedServer(String tm1Server, PMPSVCSession pmpsvcSession) throws Throwable
  {

    // Test if the server still exists and check what apps are deployed on it.
    int iDisabledIdx = tm1Server.lastIndexOf(":");
    boolean isDisabled = Boolean.parseBoolean(tm1Server.substring(iDisabledIdx + 1));
    tm1Server = tm1Server.substring(0, iDisabledIdx);

    ApplicationHandler applicationHandler = null;
    boolean serverExists = true;
    try
    {
      IApplication application = pmpsvcSession.getApplication(tm1Server);

      if (pmpsvcSession.isAdmin(true, AdminLevel.FULL))
      {

        applicationHandler = new ApplicationHandler(application);

        List<String> deployedApps = applicationHandler.listApplications();
        // For an enabled server, a trial open of the model decides whether it still exists. If the
        // open fails, the apps are only removed as data files instead of through
        // removeApplication.
        if (!isDisabled)
        {
          ModelManager modelManager = PlanningFactory.getModelManager();
          IApplication newApp = null;
          try
          {
            newApp = modelManager.openModel(pmpsvcSession.getCredentials(), tm1Server, null,
                pmpsvcSession != null ? pmpsvcSession.getProductLocale() : FPMConfig.getServiceLocale());
          }
          catch (Exception e)
          {
            serverExists = false;
          }
          finally
          {
            // The trial model is only a probe and is always disposed.
            if (newApp != null)
            {
              newApp.dispose();
            }

          }
        }
        for (String appID : deployedApps)
        {
          if (serverExists && !isDisabled)
          {
            removeApplication(appID);
          }
          else
          {
            PMPServiceUtil.removeApplicationDataFiles(pmpsvcSession, appID);
          }
        }
      }
    }
    catch (Exception e)
    {
      serverExists = false;
    }
    // remove any undeployed app that belongs to the server
    List<AppDefinition> undeployedApps = PMPServiceUtil.getAllUndeployedApplicationModels(pmpsvcSession, tm1Server);
    for (AppDefinition appDef : undeployedApps)
    {
      PMPServiceUtil.removeUndeployedApplicationData(pmpsvcSession, appDef.getId());
    }

    // If the server is a TM1 desktop server, remove and clean it up as well
    if (!isDisabled && serverExists && NorbeviaDesktopDeployer.isDesktopServer(tm1Server))
    {
      try
      {
        // The desktop deployer is given the part after the last remaining colon of the server
        // name. If the name has no colon, this step is skipped.
        int idxSep = tm1Server.lastIndexOf(":");
        if (idxSep >= 0)
        {
          NorbeviaDesktopDeployer deployer = new NorbeviaDesktopDeployer(tm1Server.substring(idxSep + 1),
              FPMConfig.getDesktopTM1DataPath(), getSession(false));
          deployer.removeTheDesktopServer();
        }
      }
      catch (IOException e)
      {
        // Not much we can do if delete fails here
      }
      catch (ParseException e)
      {
        // Not much we can do if delete fails here
      }
      catch (SchemaException e)
      {
        // Not much we can do if delete fails here
      }
    }

  }

  /**
   * Clears the id on the definition and on the optional security and admin parts. appDefinition
   * must not be null.
   */
  private void clearApplicationID(AppDefinition appDefinition, AppSecurity appSecurity, AppAdmin appAdmin)
  {
    appDefinition.setId(null);

    if (appSecurity != null)
    {
      appSecurity.setId(null);
    }
    if (appAdmin != null)
    {
      appAdmin.setId(null);
    }
  }

  /**
   * Retrieves a sorted array of the custom TI error codes for a server
   */
  public String[] getCustomTIErrorCodes(String serverName) throws Throwable
  {
    setLoggerNDC("getCustomTIErrorCodes");

    try
    {
      PMPSVCSession pmpsvcSession = getSession(true);
      if (pmpsvcSession != null && pmpsvcSession.isAdmin(false))
      {

        List<String> errorList = PMPServiceUtil.getCustomTIErrorList(pmpsvcSession, serverName);

        // Error codes are sorted with a collator for the session's content locale, so the order
        // follows that language rather than raw char values.
        String[] aErrorCodes = errorList.toArray(new String[0]);
        // Sort in a locale specific manner
        Locale locale = pmpsvcSession.getContentLocale();
        Collator collator = Collator.getInstance(locale);
        Arrays.sort(aErrorCodes, collator);
        return aErrorCodes;
      }
      else
      {
        if (_logger.isInfoEnabled())
        {
          _logger.info("setClients called by non admin - " + (pmpsvcSession == null ? "" : pmpsvcSession.getUserName()));
        }

        // A null session falls back to the service locale for the message.
        throw new FPMSVCException(PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession == null ? FPMConfig
            .getServiceLocale() : pmpsvcSession.getProductLocale());
      }
    }
    catch (FPMSVCException ex)
    {
      throw ex;
    }
    catch (PMPSVCException ex)
    {
      throw ex;
    }
    catch (Exception ex)
    {
      _logger.error("getCustomTIErrorCodes exception", ex);
      throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
    }
    catch (Throwable ex)
    {
      _logger.error("getCustomTIErrorCodes error", ex);
      throw ex;
    }
    finally
    {
      resetLoggerNDC();
    }

  }

  /**
   * Retrieves the details of a specific custom TI error code on a server
   */
  public CustomTIError getCustomTIError(String serverName, String errorCode) throws Throwable
  {
    setLoggerNDC("getCustomTIError");

    try
    {
      PMPSVCSession pmpsvcSession = getSession(true);
      if (pmpsvcSession != null && pmpsvcSession.isAdmin(false))
      {

        CustomTIError customTIError = PMPServiceUtil.getCustomTIErrorDetails(pmpsvcSession, serverName, errorCode);
        if (customTIError == null)
        {
          throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_ERRORCODE, pmpsvcSession == null ? FPMConfig
              .getServiceLocale() : pmpsvcSession.getProductLocale());
        }
        return customTIError;
      }
      else
      {
        if (_logger.isInfoEnabled())
        {
          _logger.info("setClients called by non admin - " + (pmpsvcSession == null ? "" : pmpsvcSession.getUserName()));
        }

        throw new FPMSVCException(PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession == null ? FPMConfig
            .getServiceLocale() : pmpsvcSession.getProductLocale());
      }
    }
    catch (FPMSVCException ex)
    {
      throw ex;
    }
    catch (PMPSVCException ex)
    {
      throw ex;
    }
    catch (PMPTM1Exception ex)
    {
      // TM1 errors are ignored and null is returned
    }
    catch (Exception ex)
    {
      _logger.error("getCustomTIError exception", ex);
      throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
    }
    catch (Throwable ex)
    {
      _logger.error("getCustomTIError error", ex);
      throw ex;
    }
    finally
    {
      resetLoggerNDC();
    }
    return null;
  }

  /**
   * Saves any changes to the custom TI errors list on a server, creates any new codes, deletes any removed codes
   */
  public void saveCustomErrCodes(String serverName, String[] deletedCodes, CustomTIError[] modifiedCodes)
      throws Throwable
  {
    setLoggerNDC("saveCustomErrCodes");

    try
    {
      PMPSVCSession pmpsvcSession = getSession(true);
      if (pmpsvcSession != null && pmpsvcSession.isAdmin(false))
      {
        List<String> delCodes = null;
        // Deletions run first. A code that is both deleted and modified stays deleted, because the
        // loop below skips it.
        if (deletedCodes != null)
        {
          for (String code : deletedCodes)
          {
            PMPServiceUtil.deleteTIError(pmpsvcSession, serverName, code);
          }
          delCodes = Arrays.asList(deletedCodes);
        }
        // modifiedCodes must not be null; a null array ends up wrapped as a generic exception.
        for (CustomTIError customTIError : modifiedCodes)
        {
          String id = customTIError.getErrorCode();
          // If the error code is in the deleted list, do nothing - as the previous loop
          // has deleted any codes in the list.
          if (null != delCodes && delCodes.contains(id))
          {
            continue;
          }
          // Replace the stored error with the modified one
          PMPServiceUtil.deleteTIError(pmpsvcSession, serverName, id);
          PMPServiceUtil.updateTIError(pmpsvcSession, serverName, customTIError);
        }

      }
      else
      {
        if (_logger.isInfoEnabled())
        {
          _logger.info("saveCustomErrCodes called by non admin - "
              + (pmpsvcSession == null ? "" : pmpsvcSession.getUserName()));
        }

        throw new FPMSVCException(PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession == null ? FPMConfig
            .getServiceLocale() : pmpsvcSession.getProductLocale());
      }
    }
    catch (FPMSVCException ex)
    {
      throw ex;
    }
    catch (PMPSVCException ex)
    {
      throw ex;
    }
    catch (Exception ex)
    {
      _logger.error("saveCustomErrCodes exception", ex);
      throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
    }
    catch (Throwable ex)
    {
      _logger.error("saveCustomErrCodes error", ex);
      throw ex;
    }
    finally
    {
      resetLoggerNDC();
    }
  }

  private void startLongRequest(PMPSVCSession pmpsvcSession) throws FPMSVCException
  {
    pmpsvcSession.startRunningARequest();
  }

  private void stopLongRequest(PMPSVCSession pmpsvcSession) throws FPMSVCException
  {
    pmpsvcSession.stopRunningARequest();
  }
}
