/*
 * Wraps an FPM session for the planning service, passing identity, locale, admin and
 * request-tracking calls through to it while caching application attributes, privileged node maps
 * and offline flags keyed by application id. The constructor and getApplication install TI
 * processes and run the session-initialize process on an application. If the logon application
 * fails, the constructor falls back through the configured servers. Caches are filled on first
 * lookup and emptied by clearApplicationAttributes and clearApplicationNodes. Clearing attributes
 * with a node reset signals an event through FPMSessionManager, and signalEvent answers that event
 * name by clearing nodes.
 */
package com.ibm.norbevia.pmpsvc.session;

import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.planning.application.api.IApplication;
import com.norbevia.pmta.api.modelmanagement.SecurityMode;
import com.ibm.norbevia.application.definition.AppDefinition;
import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.fpmsvc.exception.FPMSVCException;
import com.ibm.norbevia.fpmsvc.session.AdminLevel;
import com.ibm.norbevia.fpmsvc.session.FPMSession;
import com.ibm.norbevia.fpmsvc.session.FPMSessionManager;
import com.ibm.norbevia.fpmsvc.session.SessionObject;
import com.ibm.norbevia.pmpsvc.PMPSVCException;
import com.ibm.norbevia.pmpsvc.PMPService;
import com.ibm.norbevia.pmpsvc.application.ApplicationAttributes;
import com.ibm.norbevia.pmpsvc.application.ApplicationManager;
import com.ibm.norbevia.pmpsvc.handler.NodeMap;
import com.ibm.norbevia.pmpsvc.handler.PMPTM1Exception;
import com.ibm.norbevia.pmpsvc.handler.WorkflowHandler;
import com.ibm.norbevia.pmpsvc.handler.enums.PlanningProcess;
import com.ibm.norbevia.pmpsvc.handler.util.PmtaProcessUtil;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;
import com.ibm.icu.text.DateFormat;
import com.ibm.icu.util.TimeZone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletContext;

import org.apache.log4j.Logger;

public class PMPSVCSession extends SessionObject {
	
	/**
	 * Event name shared by the sender in clearApplicationAttributes and the receiver in
	 * signalEvent, so both must use this one constant.
	 */
	private static final String CLEAR_APPLICATION_NODES_EVENT = "clearApplicationNodes";
	private static Logger _logger = Logger.getLogger(PMPSVCSession.class);
	
	public final static String PROPERTY_NAME = "PMPSVCSession";
	/**
	 * Attributes cache keyed by application id; writes lock on the map itself, while reads in
	 * getApplicationAttributes take no lock.
	 */
	private final Map<String, ApplicationAttributes> _appAttributes = new HashMap<String, ApplicationAttributes>();
	private FPMSession _fpmSession = null;
	/**
	 * Node maps keyed by application id, removed together with the matching _appCanOffline entry
	 * in clearApplicationNodes.
	 */
	private Map<String, NodeMap> _appNodes = new HashMap<String, NodeMap>();
	private Map<String, Boolean> _appCanOffline = new HashMap<String, Boolean>();
	/**
	 * Servers marked unavailable; a List keeps duplicates, so marking a server twice needs two
	 * clears before isServerUnavailable returns false.
	 */
	private List<String> _lUnavailableServers = new ArrayList<String>();

	/**
	 * Creates a new session wrapping the given FPM session and initializes its TM1 session.
	 * 
	 * @param fpmSession FPMSession
	 * @throws FPMSVCException 
	 */
	public PMPSVCSession(FPMSession fpmSession) throws FPMSVCException
	{
		this._fpmSession = fpmSession;
		IApplication curApp=fpmSession.getApplication(null);
		IApplication securityAdminApp = null;

		try
		{
			// Only a full administrator with a logon application installs TI processes before the
			// session-initialize process runs.
			if(fpmSession.isAdmin(true, AdminLevel.FULL)&&curApp!=null)
			{
				initializeServerTI(fpmSession, curApp);
			}
			initializeSession(curApp);
		}
		catch(Exception ex)
		{
			// The logon application is kept so the error chosen after a failed fallback can still
			// inspect it.
			IApplication logonApp = curApp;
			curApp=null;
			List<String> lServers = FPMConfig.getServers();
			// Servers are tried in configuration order, and the first one whose initialization
			// succeeds becomes curApp and ends the loop.
			for(String strServerName: lServers)
			{
				try
				{
					curApp = fpmSession.getApplication(strServerName);
					if(curApp.getWorkspace().getModelSecurity().canAdminister()&&curApp!=null)
					{
						initializeServerTI(fpmSession, curApp);
					}
					try {
						initializeSession(curApp);
					} catch (Exception e) {
						// capture the first server where the user has Security admin rights for later
						// so that the admin user has at least access to security to be able to create
						// servers groups and assign Admin rights
						if (securityAdminApp == null && _fpmSession.isAdmin(true, AdminLevel.SECURITY)) {
							securityAdminApp = curApp;
						}
						// Rethrowing sends control to the outer catch, which nulls curApp so the
						// loop moves on to the next server.
						throw e;
					}
				}
				catch(Exception tm1Ex)
				{
					curApp =null;
				}
				if(curApp!=null)
				{
					break;
				}
			}
			if(curApp==null)
			{
				// A user with security-admin rights on some server gets a session even though no
				// server initialized, so they can still set up server groups and admin rights.
				if (securityAdminApp != null) {
					return;
				}
				_logger.error("An exception occurred while initializing TM1 session", ex);
				// No logon application or a full admin gives NO_SERVER; processes updated by an
				// admin force a reload and give SESSION_NOT_INITIALIZED; anything else gives
				// NO_SERVER_NOT_ADMIN.
				if(logonApp == null || fpmSession.isAdmin(false, AdminLevel.FULL))
					throw new FPMSVCException(PlanningServiceExceptionCode.NO_SERVER, getProductLocale());
				else if(PmtaProcessUtil.hasAdminUpdatedProcesses(logonApp))
				{
					PmtaProcessUtil.forceTIProcessReload(logonApp);
					throw new FPMSVCException(PlanningServiceExceptionCode.SESSION_NOT_INITIALIZED, getProductLocale());
				}
				else
					throw new FPMSVCException(PlanningServiceExceptionCode.NO_SERVER_NOT_ADMIN, getProductLocale());
			}
		}
	}

	//FPM TODO: TM1: CAM: Ensure this always executed whenever app is logged onto, reconnected, switched, etc.
	protected void initializeSession(IApplication curApp) throws PMPTM1Exception
	{
		// A null application is a no-op, so callers may pass the result of getApplication
		// unchecked.
		if(curApp!=null)
		{
			PmtaProcessUtil.executeTiProcess(curApp, PlanningProcess.INITIALIZE_SESSION.getProcessName());
		}
	}
	
	protected void initializeServerTI(FPMSession fpmSession, IApplication curApp) throws PMPTM1Exception
	{
		if(curApp!=null)
		{
			PmtaProcessUtil.installTIProcesses(curApp, fpmSession.getServletContext());
		}
	}
	
	public String getId()
	{
		return _fpmSession.getId();
	}
	
	public String getCredentials()
	{
		return _fpmSession.getCredentials();
	}
	
	public String getUserName()
	{
		return _fpmSession.getUserName();
	}
	
	public String getUserId()
	{
		return _fpmSession.getUserId();
	}
	
	public boolean isAdmin(boolean checkCurrent)
	{
		return _fpmSession.isAdmin(checkCurrent, AdminLevel.FULL);
	}

	public boolean isAdmin(boolean checkCurrent, AdminLevel adminLevelRequired)
	{
		return _fpmSession.isAdmin(checkCurrent, adminLevelRequired);
	}
	
	public int getAdmin()
	{
		// Maps the level to a flag: 1 only for FULL, 0 for every other level.
		return (AdminLevel.FULL.equals(_fpmSession.getAdminLevel()))?1:0;
	}

	public AdminLevel getAdminLevelCurrent()
	{
		return _fpmSession.getAdminLevelCurrent();
	}

	/**
	 * Nothing is released here, because the wrapped FPM session is not closed by this object.
	 */
	protected void disposeImpl() {}
	
	public Locale getProductLocale()
	{
		return _fpmSession.getProductLocale();
	}

	public Locale getContentLocale()
	{
		return _fpmSession.getContentLocale();
	}
	
	public TimeZone getTimeZone()
	{
		return _fpmSession.getTimeZone();
	}
	
	public DateFormat getDateFormatter()
	{
		return _fpmSession.getDateFormatter();
	}
	
	public ServletContext getServletContext()
	{
		return _fpmSession.getServletContext();
	}

	public IApplication getApplication(String strServerName) throws FPMSVCException
	{
		// Computed before fetching the application, so only a request for a server other than the
		// current one runs the install and initialize steps.
		boolean bNewSession = !_fpmSession.isCurrentApplicationServer(strServerName);
		IApplication curApp = _fpmSession.getApplication(strServerName);
		if(bNewSession)
		{
			if(curApp!=null&&curApp.getWorkspace().getModelSecurity().canAdminister(true))
			{
				PmtaProcessUtil.installTIProcesses(curApp, _fpmSession.getServletContext());
			}
			try
			{
				initializeSession(curApp);
			}
			catch(Exception ex)
			{
				// Security administrators receive the application even when initialization failed,
				// matching the constructor's fallback.
				if (_fpmSession.isAdmin(true, AdminLevel.SECURITY)) {
					// don't fail here since the user has at least Security Administration rights which allows
					// server groups and assigning admin privileges
					return curApp;
				}
				// Same error choice as the constructor, but here an application the user can
				// administer gives NO_SERVER.
				if(curApp!=null&&curApp.getWorkspace().getModelSecurity().canAdminister(true))
					throw new FPMSVCException(PlanningServiceExceptionCode.NO_SERVER, getProductLocale());
				else if(curApp!=null && PmtaProcessUtil.hasAdminUpdatedProcesses(curApp))
				{
					PmtaProcessUtil.forceTIProcessReload(curApp);
					throw new FPMSVCException(PlanningServiceExceptionCode.SESSION_NOT_INITIALIZED, getProductLocale());
				}
				else
					throw new FPMSVCException(PlanningServiceExceptionCode.NO_SERVER_NOT_ADMIN, getProductLocale());
			}
		}
		return curApp;
	}
	
	public NodeMap getPrivilegedNodeMap(String strServerName, String strApplicationId, boolean bLoadMap, WorkflowHandler workflow) throws FPMSVCException, PMPSVCException
	{
		// The result is discarded; the call only makes sure the server is current and initialized
		// before the cache is consulted.
		getApplication(strServerName);
		NodeMap nodeMap = _appNodes.get(strApplicationId);
		if(nodeMap == null)
		{
			// With loading disabled, a missing entry, for example one removed by
			// clearApplicationNodes, is reported as APPROVAL_UPDATED instead of being rebuilt.
			if(bLoadMap == false)
			{
				throw new PMPSVCException(PlanningServiceExceptionCode.APPROVAL_UPDATED, getProductLocale()); 
			}
			try
			{
				nodeMap = workflow.getPrivilegedNodeMap();
				// Only the insert is locked, so two threads missing together may both build a map
				// and the later put wins.
				synchronized(_appNodes)
				{
					_appNodes.put(strApplicationId, nodeMap);
				}
			}
			catch(PMPTM1Exception e)
			{
				_logger.error("getPrivilegedNodeMap exception", e);
				throw e.createPMPSVCException(getProductLocale());
			}
			
		}
		return nodeMap;
	}
	
	public boolean canOfflineNodes(String strApplicationId, WorkflowHandler workflow) throws FPMSVCException, PMPSVCException
	{
		Boolean bCanOffline = _appCanOffline.get(strApplicationId);
		if(bCanOffline == null)
		{
			// Without a caller-supplied handler, one is built from the application model's server
			// and type, with the CAM flag taken from the configured security mode.
			if(workflow == null)
			{
		        ApplicationManager appManager = new ApplicationManager(strApplicationId, this);
		        AppDefinition appDefinition = appManager.getApplicationModel();
		        workflow = new WorkflowHandler(getApplication(appDefinition.getServerName()), strApplicationId, appDefinition.getType(), null, FPMConfig.getSecurityMode().equals(SecurityMode.CAM));
			}
			try
			{
				// The computed flag is cached per application, so later calls skip the workflow
				// until the entry is cleared.
				bCanOffline = new Boolean(workflow.getCanOffline());
				synchronized(_appCanOffline)
				{
					_appCanOffline.put(strApplicationId, bCanOffline);
				}
			}
			catch(PMPTM1Exception e)
			{
				_logger.error("getPrivilegedNodeMap exception", e);
				throw e.createPMPSVCException(getProductLocale());
			}
			
		}
		return bCanOffline;
	}
	
	public void closeApplication()
	{
		_fpmSession.closeApplication();
	}
	
	public void removeApplication(String strApplicationId)
	{
		// Passing true also signals the node-clearing event, so cached node maps and offline flags
		// are dropped along with the attributes.
		clearApplicationAttributes(strApplicationId, true);
	}
	
	public ApplicationAttributes getApplicationAttributes(String strServerName, String strApplicationId) throws FPMSVCException, PMPSVCException
	{
		// Unlocked fast path; on a miss, loading runs under the FPM session lock so it does not
		// overlap other holders of getApplicationSyncObject.
		ApplicationAttributes appAttributes = _appAttributes.get(strApplicationId);
		if(appAttributes == null)
		{
			synchronized(getApplicationSyncObject())
			{
				IApplication curApp = getApplication(strServerName);
				try
				{
					appAttributes = ApplicationAttributes.getApplicationAttributes(strApplicationId, curApp);
					synchronized(_appAttributes)
					{
						_appAttributes.put(strApplicationId, appAttributes);
					}
					// Keeps the service-wide active-application cache in step with the freshly
					// loaded attributes.
					PMPService.updateIsApplicationActiveCache(strApplicationId, appAttributes.isActive());
				}
				catch(PMPTM1Exception e)
				{
					throw e.createPMPSVCException(getProductLocale());
				}
			}
		}
		return appAttributes;
	}
	
	public void clearApplicationAttributes(String strApplicationId, boolean bResetNodes)
	{
		synchronized(_appAttributes)
		{
			_appAttributes.remove(strApplicationId);
		}
		// Node maps are cleared only through the event, not directly here.
		if(bResetNodes)
			FPMSessionManager.signalEvent(CLEAR_APPLICATION_NODES_EVENT, strApplicationId);
	}
	
	public void clearApplicationNodes(String strApplicationId)
	{
		synchronized(_appNodes)
		{
			_appNodes.remove(strApplicationId);
			// Both caches for the application are emptied under the _appNodes lock.
			_appCanOffline.remove(strApplicationId);
		}
	}

	public void refreshApplication(String strServerName) {
		_fpmSession.refreshApplication(strServerName);
		
	}
	
	public boolean sandboxingEnabled(String strServerName) throws FPMSVCException {
		// Sandboxing is read from the application's data session for the named server, without the
		// install or initialize steps that getApplication runs.
		return _fpmSession.getApplication(strServerName).getDataSession().isEnabled();
	}
	
	public boolean isServerUnavailable(String strServerName) {
		return _lUnavailableServers.contains(strServerName);
	}
	
	public void setServerUnavailable(String strServerName, boolean unavailable) {
		if (unavailable) {
			// Each call adds an entry even if the server is already listed.
			_lUnavailableServers.add(strServerName);
		} else {
			_lUnavailableServers.remove(strServerName);
		}
	}
	
	public String getTM1UserName()
	{
		String namespace = _fpmSession.getUserNamespaceTitle();
		// With namespace title "Dir" and user "user1" the result is "Dir/user1"; without a valid
		// title it is just "user1".
		if(CCLCheck.isValidString(namespace))
			return namespace + "/" + _fpmSession.getUserName();
		else
			return _fpmSession.getUserName();
	}

	public Object getApplicationSyncObject() {
		// The wrapped FPM session doubles as the lock object, so code locking on it is serialized
		// with attribute loading here.
		return _fpmSession;
	}

	public boolean isIdentityInvalidOnServer(String strServerName)
	{
		return _fpmSession.isIdentityInvalidOnServer(strServerName);
	}
	
	public void addInvalidServerForIdentity(String strServerName)
	{
		_fpmSession.addInvalidServerForIdentity(strServerName);
	}

	@Override
	protected void signalEvent(String event, Object data) {
		// Other events are ignored; for this one the data must be the application id string.
		if(CLEAR_APPLICATION_NODES_EVENT.equals(event))
			clearApplicationNodes((String)data);
	}

	/**
	 * Request tracking is kept entirely in the wrapped FPM session; this method and the next two
	 * only pass calls through.
	 */
	public long startRunningARequest() {
		return _fpmSession.startRunningARequest();
	}

	public long stopRunningARequest() {
		return _fpmSession.stopRunningARequest();
	}

	public boolean runningARequest() {
		return _fpmSession.runningARequest();
	}

}
