package com.ibm.norbevia.pmpsvc;
import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.planning.application.api.IApplication;
import com.norbevia.planning.exception.ServerConnectionLostException;
import com.norbevia.pmta.api.modelmanagement.SecurityMode;
import com.ibm.norbevia.application.admin.AppAdmin;
import com.ibm.norbevia.application.admin.BouncingNotification;
import com.ibm.norbevia.application.admin.NotificationInformation;
import com.ibm.norbevia.application.admin.PreferencesInformation;
import com.ibm.norbevia.application.definition.AppDefinition;
import com.ibm.norbevia.application.definition.ApplicationType;
import com.ibm.norbevia.application.definition.ClientInformation;
import com.ibm.norbevia.application.definition.CreationInformation;
import com.ibm.norbevia.application.definition.LocalizableString;
import com.ibm.norbevia.application.definition.LocalizedString;
import com.ibm.norbevia.application.definition.ViewInformation;
import com.ibm.norbevia.fpmsvc.bean.LocaleText;
import com.ibm.norbevia.fpmsvc.bean.PropertyValue;
import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.fpmsvc.exception.FPMSVCException;
import com.ibm.norbevia.fpmsvc.session.AdminLevel;
import com.ibm.norbevia.pmpsvc.application.ApplicationAttributes;
import com.ibm.norbevia.pmpsvc.application.ApplicationManager;
import com.ibm.norbevia.pmpsvc.bean.ApplicationReference;
import com.ibm.norbevia.pmpsvc.bean.ApprovalHierarchy;
import com.ibm.norbevia.pmpsvc.bean.ApprovalNode;
import com.ibm.norbevia.pmpsvc.bean.ClientDef;
import com.ibm.norbevia.pmpsvc.bean.WorkflowClient;
import com.ibm.norbevia.pmpsvc.bean.WorkflowNodeInfo;
import com.ibm.norbevia.pmpsvc.handler.ApplicationHandler;
import com.ibm.norbevia.pmpsvc.handler.CAMApplicationHandler;
import com.ibm.norbevia.pmpsvc.handler.PMPTM1Exception;
import com.ibm.norbevia.pmpsvc.handler.WorkflowHandler;
import com.ibm.norbevia.pmpsvc.handler.enums.PlanningNodeState;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;
import com.ibm.norbevia.pmpsvc.session.PMPSVCSession;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class PMPService
{
    private static Logger _logger = Logger.getLogger(PMPService.class);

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
}
