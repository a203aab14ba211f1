package com.ibm.norbevia.pmpsvc;
import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.ccl4j.resource.CCLResource;
import com.norbevia.planning.application.api.IApplication;
import com.norbevia.planning.application.api.IDataSave;
import com.norbevia.planning.data.client.Group;
import com.norbevia.planning.exception.ServerConnectionLostException;
import com.norbevia.pmta.api.modelmanagement.SecurityMode;
import com.ibm.norbevia.application.admin.AppAdmin;
import com.ibm.norbevia.application.definition.AppDefinition;
import com.ibm.norbevia.application.definition.ApplicationType;
import com.ibm.norbevia.application.security.AppSecurity;
import com.ibm.norbevia.application.security.ControlInformation;
import com.ibm.norbevia.application.security.NodeSecurityInformation;
import com.ibm.norbevia.fpmsvc.bean.ProblemBean;
import com.ibm.norbevia.fpmsvc.bean.StatusBean;
import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.fpmsvc.exception.FPMSVCException;
import com.ibm.norbevia.fpmsvc.session.AdminLevel;
import com.ibm.norbevia.pmpsvc.application.ApplicationAttributes;
import com.ibm.norbevia.pmpsvc.application.ApplicationManager;
import com.ibm.norbevia.pmpsvc.bean.ApplicationSecurity;
import com.ibm.norbevia.pmpsvc.bean.ApplicationSecurityInfo;
import com.ibm.norbevia.pmpsvc.bean.ControlDimension;
import com.ibm.norbevia.pmpsvc.bean.NodeSecurity;
import com.ibm.norbevia.pmpsvc.bean.OfflineSecurity;
import com.ibm.norbevia.pmpsvc.handler.NotificationHandler;
import com.ibm.norbevia.pmpsvc.handler.WorkflowHandler;
import com.ibm.norbevia.pmpsvc.handler.notification.RuntimeParameters;
import com.ibm.norbevia.pmpsvc.handler.util.ApplicationSecurityBuilder;
import com.ibm.norbevia.pmpsvc.handler.util.ControlDimensionValidator;
import com.ibm.norbevia.pmpsvc.handler.util.GroupsUtil;
import com.ibm.norbevia.pmpsvc.handler.util.NodeSecurityValidator;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;
import com.ibm.norbevia.pmpsvc.session.PMPSVCSession;
import com.ibm.norbevia.validation.IProblem;
import com.ibm.norbevia.validation.Status;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.log4j.Logger;

public class PMPService
{
	private static Logger _logger = Logger.getLogger( PMPService.class );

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

			OfflineSecurity offlineSecurity = new OfflineSecurity( (String[]) appSecurity.getCanOfflineGroups().toArray( new String[0] ) );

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

}
