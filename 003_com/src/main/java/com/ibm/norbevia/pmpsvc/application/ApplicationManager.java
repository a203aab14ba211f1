/*
 * Loads and saves one application's definition, security and admin parts for a session. Reads try
 * the server-side blob first, fall back to files under the appdef path, and copy file data into a
 * blob when the blob is missing. A static map shared by every instance caches definitions by
 * application id, and getApplicationModel reloads a cached definition when the session records a
 * later save. Saving writes each given part to a file and a blob, records the save time in the
 * session's attributes, then caches the definition. Blob writes and session attribute updates run
 * under the session's application sync object.
 */
package com.ibm.norbevia.pmpsvc.application;

import com.norbevia.ccf.core.perf.CCFPerformanceLoggerFactory;
import com.norbevia.ccf.core.perf.ICCFPerformanceLogger;
import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.planning.application.api.IApplication;
import com.ibm.norbevia.application.IAppPart;
import com.ibm.norbevia.application.ParseException;
import com.ibm.norbevia.application.SchemaException;
import com.ibm.norbevia.application.admin.AppAdmin;
import com.ibm.norbevia.application.cdd.AppCDDLayout;
import com.ibm.norbevia.application.definition.AppDefinition;
import com.ibm.norbevia.application.definition.ApplicationType;
import com.ibm.norbevia.application.security.AppSecurity;
import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.fpmsvc.exception.FPMSVCException;
import com.ibm.norbevia.pmpsvc.PMPSVCConfig;
import com.ibm.norbevia.pmpsvc.PMPSVCException;
import com.ibm.norbevia.pmpsvc.PMPServiceUtil;
import com.ibm.norbevia.pmpsvc.handler.ApplicationAttachHandler;
import com.ibm.norbevia.pmpsvc.handler.PMPTM1Exception;
import com.ibm.norbevia.pmpsvc.handler.util.PmtaBlobUtil;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;
import com.ibm.norbevia.pmpsvc.session.PMPSVCSession;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

public class ApplicationManager 
{
    private static Logger _logger = Logger.getLogger(PMPServiceUtil.class);
    private static ICCFPerformanceLogger _perfLogger = CCFPerformanceLoggerFactory.getInstance().getPerformanceLogger(PMPServiceUtil.class.toString());

    
    /**
     * Definition cache shared by all instances and sessions, keyed by application id alone, not by
     * server. Entries are added or replaced by saveApplicationData and loadApplicationDefinition,
     * and removed only by applicationRemoved.
     */
    static ConcurrentHashMap<String, AppDefinition> _appDefs = new ConcurrentHashMap<String, AppDefinition>();
	String strApplicationId;
	PMPSVCSession pmpsvcSession;
	/**
	 * An empty value makes getApplicationServerName look the server up each time, because the
	 * looked-up name is never stored back here.
	 */
	String serverName = "";
		
	/**
	 * Leaves serverName empty, so the server is found later from the cached definition or the
	 * model file.
	 */
	public ApplicationManager(String applicationId, PMPSVCSession session)
	{
		strApplicationId = applicationId;
		pmpsvcSession = session;
	}
	
	public ApplicationManager(String applicationId, String server, PMPSVCSession session)
	{
		strApplicationId = applicationId; 
		serverName = server;
		pmpsvcSession = session;
	}
	
	/**
	 * Checks the cache and the local model file only; an application that exists only as a server
	 * blob is reported as not in use.
	 */
	public boolean isApplicationIDInUse()
	{
		if (getApplicationFromCache(strApplicationId) != null)
		{
		    return true;
		}
		else
		{
		    return new java.io.File(getApplicationDefinitionFileName(strApplicationId)).exists();
		}
	}	
	
	/**
	 * Returns the cached definition unless the session has a later save time for it, in which case
	 * it reloads. If that reload fails, the stale cached copy is returned. With nothing cached, a
	 * load failure becomes a PMPSVCException in the product locale. The result is null when no
	 * server name is found or neither blob nor model file exists.
	 */
	public AppDefinition getApplicationModel() throws PMPSVCException, FPMSVCException
	{
        AppDefinition appDef = null;
        
        // Only the PMPSVCSession knows the last timestamp for application files. Because appdefs are 
        // shared across multiple sessions, we need to check the timestamp here, because the saved flag may
        // be out of date.
        appDef = getApplicationFromCache(strApplicationId);

        if (appDef != null)
        {
            ApplicationAttributes sessionApplicationAttributes = pmpsvcSession.getApplicationAttributes(getApplicationServerName(), strApplicationId);
            
            // Reload when the session knows of a newer save than the cached definition.
            long timeStamp = appDef.getCreationInformation().getLastSavedTime().getTime();
            
            // Example: cached definition saved at 1000 ms, session records 2000 ms, so it reloads;
            // with equal values the cached copy is kept.
            if (sessionApplicationAttributes.getLastSaved() > timeStamp)
            {
                try
                {
                    appDef = loadApplicationDefinition();
                }
                catch(PMPTM1Exception e) {
                    // Unable to load application now, but we already have a cached version
                }
            }
        }
	    
	    if (appDef == null)
	    {
	        try
	        {
                appDef = loadApplicationDefinition();
	        }
	        catch(PMPTM1Exception e) {
	            throw e.createPMPSVCException(pmpsvcSession.getProductLocale());
	        }
	    }
					
        return appDef;
	}
	
	/**
	 * A non-empty constructor value wins. Otherwise the name comes from the cached definition,
	 * then from the parsed model file. Null means the application was found in neither place.
	 */
	public String getApplicationServerName() throws PMPSVCException, FPMSVCException
	{
        if (CCLCheck.isValidString(serverName))
        {
            return serverName;      
        }

        AppDefinition appDef = getApplicationFromCache(strApplicationId);
        
        if (appDef == null)
        {
            appDef = PMPServiceUtil.getApplicationModelFile(pmpsvcSession, strApplicationId);
        }
        
        if (appDef != null)
        {
            return appDef.getServerName();
        }

        // Can't find app.
        return null;
	}
	
    /**
     * Null when getApplicationModel finds no definition.
     */
    public ApplicationType getApplicationType() throws PMPSVCException, FPMSVCException
    {	
        AppDefinition appDef = getApplicationModel();
        if (appDef != null)
        {
            return appDef.getType();
        }
        
        return null;
    }
    
	/**
	 * The name is picked for the session's content locale, not the product locale.
	 */
	public String getApplicationName() throws PMPSVCException, FPMSVCException, PMPTM1Exception
	{		
        AppDefinition appDef = getApplicationModel();
        if (appDef != null)
        {
            return appDef.getApplicationName().getStringForLocale(pmpsvcSession.getContentLocale());
        }
        
        return null;
	}
	
	/**
	 * Reads the security part from its blob, falling back to the .security file and copying a file
	 * result into the blob. Parse, schema and I/O errors, including those from the blob copy, are
	 * only logged, and the method then returns null or the part read before the failure.
	 */
	public AppSecurity getApplicationSecurity() throws PMPSVCException,FPMSVCException
	{
		_perfLogger.logStart("getApplicationSecurity");
		
        AppSecurity appSecurity = null;
        
        try
		{
	        synchronized(pmpsvcSession.getApplicationSyncObject())
	        {
	            // This local shadows the serverName field.
	            String serverName = getApplicationServerName();
                
                IApplication application = pmpsvcSession.getApplication(serverName);
                ApplicationAttachHandler handler = new ApplicationAttachHandler(application, serverName);
                
                try 
                {								
                    // The blob read comes first, so a blob always takes precedence over the file.
                    appSecurity = handler.getSecurityFromServerBackup(strApplicationId);	
                    if (appSecurity == null)
                    {
                        appSecurity = PMPServiceUtil.getApplicationSecurityFromFile(pmpsvcSession, strApplicationId);
                        if (appSecurity != null)
                        {
                            // Save to blob now that we have an security file.
                            saveAppSecurityToBlob(appSecurity);
                        }
                    }
				}
                catch (ParseException ppe) 
                { 
                    _logger.error(ppe); 
                }
                catch (SchemaException se)	
                { 
                    _logger.error(se);
                }
				catch (IOException ioe) 
				{ 
                    _logger.error(ioe); 
                }
	        }
        }
		finally
		{
		    _perfLogger.logEnd("getApplicationSecurity");
		}
		
		return appSecurity;
	}
	
	/**
	 * Same blob-then-file order as getApplicationSecurity, applied to the admin part; parse,
	 * schema and I/O errors are logged and may yield null.
	 */
	public AppAdmin getApplicationAdmin() throws PMPSVCException,FPMSVCException
	{
		_perfLogger.logStart("getApplicationAdmin");
		
        AppAdmin appAdmin = null;
        
        try
		{
	        synchronized(pmpsvcSession.getApplicationSyncObject())
	        {
	            String serverName = getApplicationServerName();
                
                IApplication application = pmpsvcSession.getApplication(serverName);
	            
	            ApplicationAttachHandler handler = new ApplicationAttachHandler(application, serverName);
                
				try 
				{						
					appAdmin = handler.getAdminFromServerBackup(strApplicationId);
					if (appAdmin == null)
					{
					    appAdmin = PMPServiceUtil.getApplicationAdminFromFile(pmpsvcSession, strApplicationId);
    					if (appAdmin != null)
    					{
    					    // Save to blob now that we have an admin file.
    					    saveAppAdminToBlob(appAdmin);
    					}
					}
				}
                catch (ParseException ppe) { _logger.error(ppe); }
                catch (SchemaException se) { _logger.error(se); }
				catch (IOException ioe) { _logger.error(ioe); }
	        }
		}
		finally
		{
		    _perfLogger.logEnd("getApplicationAdmin");
		}
		
		return appAdmin;
	}
	
	/**
	 * The lookup runs under the application sync object, so it cannot interleave with blob writes
	 * made through this session.
	 */
	public byte[] getDesktopDefinitionBytes() throws PMPSVCException,FPMSVCException
	{
		_perfLogger.logStart("getApplicationAdmin");
		
		try 
		{						
	        synchronized(pmpsvcSession.getApplicationSyncObject())
	        {
	            return PMPServiceUtil.getDesktopDefinitionBytes(pmpsvcSession, getApplicationServerName(), strApplicationId);
	        }
		}
        finally
		{
            _perfLogger.logEnd("getApplicationAdmin");
		}

	}

    /**
     * Writes each non-null part in a fixed order: definition, then security, admin and desktop
     * layout. Any failure is logged and rethrown as APPDEF_WRITE. Parts already written stay
     * written, and the cache keeps its previous definition because caching is the last step.
     */
    public void saveApplicationData(AppDefinition appDefinition, AppSecurity appSecurity, AppAdmin appAdmin, AppCDDLayout appCDDLayout) throws PMPSVCException
    {
        _perfLogger.logStart("saveApplicationData");
        try
        {
            File appsDir = new File(PMPSVCConfig.getAppdefPath());
            if (!appsDir.exists())
            {
                appsDir.mkdirs();
            }
            
            if (appDefinition != null)
            {
                // Always save to both model and blob files.
                saveApplicationDefinitionFile(appDefinition);
                
                saveApplicationDefinitionToBlob(appDefinition);
    
                // Save the last saved timestamp so we know that is in the file from now on.
                long timeStamp = appDefinition.getCreationInformation().getLastSavedTime().getTime();
                
                // The sync object guards the session's attribute map and its application handle
                // together.
                synchronized(pmpsvcSession.getApplicationSyncObject())
                {
                    ApplicationAttributes attributes = pmpsvcSession.getApplicationAttributes(appDefinition.getServerName(), appDefinition.getId());
                    attributes.setLastSaved(timeStamp, pmpsvcSession.getApplication(appDefinition.getServerName()));
                }
            }
            
            if (appSecurity != null)
            {
                // Always save to both security and blob files.
                saveAppSecurityToFile(appSecurity);
                saveAppSecurityToBlob(appSecurity);
            }
            
            if (appAdmin != null)
            {
                // Always save to both admin and blob files.
                saveAppAdminToFile(appAdmin);
                saveAppAdminToBlob(appAdmin);
            }
            
            if (appCDDLayout != null)
            {
                // Always save to blob
                String desktopLayoutBlobName = PMPServiceUtil.getDesktopLayoutBlobName(strApplicationId);        
                // The layout is written with its own write method rather than as XML.
                writeApplicationPartToBlob(pmpsvcSession, getApplicationServerName(), appCDDLayout, desktopLayoutBlobName, false);

                // If the insight layout location is "file", also save to the desktop definition file
                if ("file".equals(FPMConfig.getInsightLayoutLocation()))
                {
                    File cdd = PMPServiceUtil.getDesktopDefinitionFile ( strApplicationId );
                    FileOutputStream cddOs = new FileOutputStream(cdd);
                    appCDDLayout.write(cddOs);
                    cddOs.close();
                }
            }
        
            if (appDefinition != null)
            {
                // The definition is cached only after every requested part was written without an
                // exception.
                putApplicationInCache(strApplicationId, appDefinition);
            }
        }
        catch (Exception ex) 
        { 
            _logger.error("Application data writing exception raised.", ex); 
            // The original exception goes only to the log; callers receive just the error code.
            throw new PMPSVCException(PlanningServiceExceptionCode.APPDEF_WRITE, pmpsvcSession.getProductLocale());
        }
        finally
        {
            _perfLogger.logEnd("saveApplicationData");
        }
    }
    
	/**
	 * The admin blob is named from this manager's application id, while the security and
	 * definition blobs use the id of the object passed in.
	 */
	protected void saveAppAdminToBlob(AppAdmin appAdmin) throws FPMSVCException, IOException, SchemaException, ParseException, PMPSVCException
	{
        String adminBlobName = PMPServiceUtil.getAppAdminBlobName(strApplicationId);
        writeApplicationPartToBlob(pmpsvcSession, getApplicationServerName(), appAdmin, adminBlobName, true);
	}

    protected void saveAppSecurityToBlob(AppSecurity appSecurity) throws FPMSVCException, IOException, SchemaException, ParseException, PMPSVCException
	{
        String securityBlobName = PMPServiceUtil.getAppSecurityBlobName(appSecurity.getId());
	    writeApplicationPartToBlob(pmpsvcSession, getApplicationServerName(), appSecurity, securityBlobName, true);
	}
	
	protected void saveApplicationDefinitionToBlob(AppDefinition appDefinition) throws FPMSVCException, IOException, SchemaException, ParseException, PMPSVCException
	{
        String definitionBlobName = PMPServiceUtil.getAppDefinitionBlobName(appDefinition.getId());
	    writeApplicationPartToBlob(pmpsvcSession, getApplicationServerName(), appDefinition, definitionBlobName, true);
	}

    protected void saveAppAdminToFile(AppAdmin appAdmin) throws UnsupportedEncodingException, FileNotFoundException, ParseException, SchemaException, IOException
	{
        // The version is bumped before writing. In saveApplicationData the file save runs before
        // the blob save, so version 3 becomes 4 in both the file and the blob.
        appAdmin.setVersion(appAdmin.getVersion() + 1);
        // Target path is appdefPath/<id>.admin, written as UTF-8 and replacing any existing file.
        OutputStreamWriter appWriter = new OutputStreamWriter(new FileOutputStream(PMPSVCConfig.getAppdefPath() + File.separator + appAdmin.getId() + ".admin"), "UTF-8");
        appAdmin.writeXml(appWriter);
        appWriter.close();
	}

	protected void saveAppSecurityToFile(AppSecurity appSecurity) throws UnsupportedEncodingException, FileNotFoundException, ParseException, SchemaException, IOException
	{
        appSecurity.setVersion(appSecurity.getVersion() + 1);
        OutputStreamWriter appWriter = new OutputStreamWriter(new FileOutputStream(PMPSVCConfig.getAppdefPath() + File.separator + appSecurity.getId() + ".security"), "UTF-8");
        appSecurity.writeXml(appWriter);
        appWriter.close();
	}
	
	/**
	 * Creates the directory itself because loadApplicationDefinition calls this directly, without
	 * going through saveApplicationData.
	 */
	protected void saveApplicationDefinitionFile(AppDefinition appDefinition) throws UnsupportedEncodingException, FileNotFoundException, SchemaException, ParseException, IOException
	{
        File appsDir = new File(PMPSVCConfig.getAppdefPath());
        if (!appsDir.exists())
        {
            appsDir.mkdirs();
        }
        
        // Every model file write increases the version by one, including the write made when a
        // definition loaded from a blob has no model file.
        appDefinition.setVersion(appDefinition.getVersion() + 1);       
        OutputStreamWriter appWriter = new OutputStreamWriter(new FileOutputStream(getApplicationDefinitionFileName(appDefinition)), "UTF-8");
        appDefinition.writeXml(appWriter);
        appWriter.close();
	}
	
	protected String getApplicationDefinitionFileName(AppDefinition appDefinition)
	{
	    return getApplicationDefinitionFileName(appDefinition.getId());
	}
	
	/**
	 * Example: id "Sales" gives appdefPath + separator + "Sales.model".
	 */
	protected String getApplicationDefinitionFileName(String appID)
	{
        return PMPSVCConfig.getAppdefPath() + File.separator + appID + ".model";
	}
	
	/**
	 * Helper method to write an IAppPart object to a PMTA blob.
	 * @param pmpsvcSession session owning the application
	 * @param serverName server of the application
	 * @param part IAppPart Object to write.
	 * @param blobName name of the target blob
	 * @param asXml true to write the part as UTF-8 XML, false to use its own write method
	 * @throws FPMSVCException
	 * @throws IOException
	 * @throws SchemaException
	 * @throws ParseException
	 */
	private static void writeApplicationPartToBlob(PMPSVCSession pmpsvcSession, String serverName, IAppPart part, String blobName, boolean asXml) throws FPMSVCException, IOException, SchemaException, ParseException
	{
		// Callers often hold this monitor already. Java monitors are reentrant, so taking it again
		// here does not block.
		synchronized(pmpsvcSession.getApplicationSyncObject())
		{	
			OutputStream bos = null;
			try
			{
			    // The blob stream comes from the application bound to the given server name.
			    bos = PmtaBlobUtil.getBlobOutputStream(pmpsvcSession.getApplication(serverName), blobName);
			    if (asXml)
			    {
			        // XML parts are encoded as UTF-8; closing this writer also closes the
			        // underlying blob stream.
			        OutputStreamWriter appWriter = new OutputStreamWriter(bos, "UTF-8");
			        
                    try
                    {
                        part.writeXml(appWriter);
                    }
                    finally
                    {
                        if (appWriter != null)
                        {
                            appWriter.close();
                        }
                    }
			    }
			    else
	            {
	                // Non-XML parts write raw bytes straight to the blob stream.
	                part.write(bos);    
	            }
			    bos.flush();
			}
			finally
            {
                              // Closed in finally so the blob stream is released even when the
                              // write throws.
                              if (bos != null)
                              {
                                  bos.close();
                              }
            }
	}
	}
	
    /**
     * Resolves the server and returns null when none is found. It reads the definition from the
     * blob, or migrates it from the model file when only the file exists. Parse, schema and I/O
     * errors are logged and give null. A failed model file write throws instead. Any definition
     * found is cached.
     */
    private AppDefinition loadApplicationDefinition() throws PMPSVCException,FPMSVCException, PMPTM1Exception
    {	
        AppDefinition appDef = null;
        String serverName = getApplicationServerName();
        
        if (serverName == null)
        {
            return null;
        }
	    
        synchronized(pmpsvcSession.getApplicationSyncObject())
        {
            IApplication application = pmpsvcSession.getApplication(serverName);
            ApplicationAttachHandler handler = new ApplicationAttachHandler(application, serverName);
            
            try 
            {
                // Try to get app def from blob; if the blob does not exist but the model file does,
                // move app def from file to blob.
                appDef = handler.getAppDefFromServerBackup(strApplicationId);
                // Migration happens only when the blob is missing and the model file exists; with
                // neither, appDef stays null.
                if (appDef == null && new java.io.File(getApplicationDefinitionFileName(strApplicationId)).exists())
                {
                    appDef = PMPServiceUtil.getApplicationModelFile(pmpsvcSession, strApplicationId);
                    // The server name from the lookup is written into the definition so later blob
                    // saves and getServerName use this server.
                    appDef.setServerName(serverName);
                    
                    AppAdmin admin = PMPServiceUtil.getApplicationAdminFromFile(pmpsvcSession, strApplicationId);
                    AppSecurity security = PMPServiceUtil.getApplicationSecurityFromFile(pmpsvcSession, strApplicationId);
                    
                    // The definition blob is written before the security and admin blobs; a
                    // failure in any of these writes drops the definition to null.
                    saveApplicationDefinitionToBlob(appDef);
                    // A missing .security or .admin file gives null here. That part is then not
                    // written to a blob.
                    if (security != null)
                    {
                        saveAppSecurityToBlob(security);
                    }
                    if (admin != null)
                    {
                        saveAppAdminToBlob(admin);
                    }

                    // Save last modified time for quicker validation.
                    ApplicationAttributes sessionApplicationAttributes = pmpsvcSession.getApplicationAttributes(getApplicationServerName(), strApplicationId);
                    // Recording the save time stops getApplicationModel from reloading this
                    // definition again right away.
                    sessionApplicationAttributes.setLastSaved(appDef.getCreationInformation().getLastSavedTime().getTime(), application);
                }
            }
            catch (ParseException ppe) { _logger.error(ppe); appDef = null; }
            catch (SchemaException se) { _logger.error(se); appDef = null; }
            catch (IOException ioe) { _logger.error(ioe); appDef = null; }
            
            // This repairs a missing local model file for a definition read from a blob. Unlike
            // read errors, a write failure here is thrown to the caller.
            if (appDef != null)
            {
                if (!new java.io.File(getApplicationDefinitionFileName(appDef)).exists())
                {
                    // Write the model file from the loaded definition when it is missing.
                    try { saveApplicationDefinitionFile(appDef); } catch (Exception ex) { 
                        _logger.error("Application data writing exception raised.", ex); 
                        throw new PMPSVCException(PlanningServiceExceptionCode.APPDEF_WRITE, pmpsvcSession.getProductLocale());
                    }                    
                }
            }
        }
        
        // Caching happens outside the synchronized block and replaces any earlier entry for this
        // id.
        if (appDef != null)
        {
            putApplicationInCache(strApplicationId, appDef);
        }
        
        return appDef;
    }
    
    private static AppDefinition getApplicationFromCache(String appId)
    {
        return _appDefs.get(appId);
    }
    
    private static void putApplicationInCache(String appId, AppDefinition appDef)
    {
        _appDefs.put(appId, appDef);
    }
    
    /**
     * Only the cache entry is dropped; the files and blobs are left as they are, so the next
     * getApplicationModel reloads them.
     */
    public static void applicationRemoved(String appId)
    {
        _appDefs.remove(appId);
    }
}
