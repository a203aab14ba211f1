package com.ibm.norbevia.pmpsvc;

import com.norbevia.ccf.core.perf.CCFPerformanceLoggerFactory;
import com.norbevia.ccf.core.perf.ICCFPerformanceLogger;
import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.planning.application.api.IApplication;
import com.norbevia.planning.exception.ServerConnectionLostException;
import com.norbevia.pmta.api.modelmanagement.SecurityMode;
import com.ibm.norbevia.application.admin.AppAdmin;
import com.ibm.norbevia.application.admin.CommentaryInformation;
import com.ibm.norbevia.application.admin.NotificationInformation;
import com.ibm.norbevia.application.admin.PreferencesInformation;
import com.ibm.norbevia.application.definition.AppDefinition;
import com.ibm.norbevia.application.definition.LocalizableString;
import com.ibm.norbevia.application.definition.LocalizedString;
import com.ibm.norbevia.application.definition.ViewInformation;
import com.ibm.norbevia.application.definition.ViewsSet;
import com.ibm.norbevia.fpmsvc.bean.LocaleText;
import com.ibm.norbevia.fpmsvc.bean.PropertyValue;
import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.fpmsvc.exception.FPMSVCException;
import com.ibm.norbevia.fpmsvc.session.AdminLevel;
import com.ibm.norbevia.pmpsvc.application.ApplicationAttributes;
import com.ibm.norbevia.pmpsvc.application.ApplicationManager;
import com.ibm.norbevia.pmpsvc.handler.WorkflowHandler;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;
import com.ibm.norbevia.pmpsvc.session.PMPSVCSession;
import com.ibm.icu.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Service entry points return application definition, admin settings and properties. Each method
 * sets a logger context on entry, clears it on exit, and reports failures as PMPSVCException with
 * a PlanningServiceExceptionCode.
 */
public class PMPService
{
    /** log4j logger. */
    private static Logger _logger = Logger.getLogger(PMPService.class);
    private static ICCFPerformanceLogger _perfLogger =
            CCFPerformanceLoggerFactory.getInstance().getPerformanceLogger(PMPService.class.toString()) ;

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
}
