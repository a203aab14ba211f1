package com.ibm.norbevia.pmpsvc;
import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.planning.application.api.IApplication;
import com.ibm.norbevia.application.definition.AppDefinition;
import com.ibm.norbevia.application.definition.ApplicationType;
import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.fpmsvc.exception.FPMSVCException;
import com.ibm.norbevia.fpmsvc.session.AdminLevel;
import com.ibm.norbevia.pmpsvc.application.ApplicationManager;
import com.ibm.norbevia.pmpsvc.bean.ApprovalNode;
import com.ibm.norbevia.pmpsvc.bean.TM1Object;
import com.ibm.norbevia.pmpsvc.handler.NodeMap;
import com.ibm.norbevia.pmpsvc.handler.PMPTM1Exception;
import com.ibm.norbevia.pmpsvc.handler.WorkflowHandler;
import com.ibm.norbevia.pmpsvc.handler.util.GroupsUtil;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;
import com.ibm.norbevia.pmpsvc.session.PMPSVCSession;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.log4j.Logger;

public class PMPService 
{
	
	/**
	 * private Logger variable
	 */
	private static Logger _logger = Logger.getLogger(PMPService.class);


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
}
