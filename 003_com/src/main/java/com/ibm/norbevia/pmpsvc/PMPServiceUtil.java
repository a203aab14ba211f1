/*
 * Static helpers for a planning service. They read and write the model, security and admin parts
 * of an application as UTF-8 XML files, either under the configured appdef path or under its
 * "/undeployed" subfolder, and saveApplicationData also copies each saved part into a TM1 blob.
 * deployApplication is the main flow: it validates a definition against the refreshed TM1 model,
 * reconciles security and control dimensions, deploys security and, in CAM mode, a content store
 * entry, then saves the parts and can distribute the application. Other methods handle custom TI
 * error codes through TI processes and an attribute cube read, turn validation problems into
 * localized messages, store desktop layouts (CDD) in a blob or a file, and publish a desktop
 * package. Most TM1 work holds the session's application sync object, and many calls repeat their
 * block after a lost server connection once the session's application has been closed.
 */
package com.ibm.norbevia.pmpsvc;

import com.norbevia.ccf.core.perf.CCFPerformanceLoggerFactory;
import com.norbevia.ccf.core.perf.ICCFPerformanceLogger;
import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.ccl4j.message.CCLMsgParam;
import com.norbevia.ccl4j.resource.CCLResource;
import com.norbevia.planning.api.interfaces.commentary.IAllCommentary;
import com.norbevia.planning.api.interfaces.model.IDimensionRead;
import com.norbevia.planning.api.interfaces.model.IMemberRead;
import com.norbevia.planning.api.interfaces.read.IResultSetRead;
import com.norbevia.planning.api.interfaces.read.ITableRead;
import com.norbevia.planning.api.interfaces.read.ITuplesRead;
import com.norbevia.planning.application.api.IApplication;
import com.norbevia.planning.common.util.MDXQueryUtil;
import com.norbevia.planning.data.cell.Cell;
import com.norbevia.planning.data.model.identifiers.DimensionID;
import com.norbevia.planning.data.model.identifiers.MemberID;
import com.norbevia.planning.data.validation.IApplicationProblem;
import com.norbevia.planning.exception.ServerConnectionLostException;
import com.norbevia.pmta.api.helpers.Helper;
import com.norbevia.pmta.api.helpers.distribution.TUnitHelper;
import com.norbevia.pmta.api.modelmanagement.ModelManager;
import com.norbevia.pmta.api.modelmanagement.PlanningFactory;
import com.norbevia.pmta.api.modelmanagement.SecurityMode;
import com.norbevia.pmta.api.modelmanagement.model.Application;
import com.norbevia.pmta.utilities.IDHelper;
import com.norbevia.utils.progress.IProgress;
import com.ibm.norbevia.appdefinition.validation.AppDefValidationCode;
import com.ibm.norbevia.appdefinition.validation.AppDefinitionValidator;
import com.ibm.norbevia.application.IAppPart;
import com.ibm.norbevia.application.ParseException;
import com.ibm.norbevia.application.SchemaException;
import com.ibm.norbevia.application.admin.AppAdmin;
import com.ibm.norbevia.application.admin.CommentaryInformation;
import com.ibm.norbevia.application.cdd.AppCDDLayout;
import com.ibm.norbevia.application.definition.AppDefinition;
import com.ibm.norbevia.application.definition.ApplicationType;
import com.ibm.norbevia.application.definition.ApprovalDimensionInformation;
import com.ibm.norbevia.application.definition.ClientInformation;
import com.ibm.norbevia.application.definition.ClientList;
import com.ibm.norbevia.application.definition.ControlDimensionInformation;
import com.ibm.norbevia.application.definition.CustomActionInformation;
import com.ibm.norbevia.application.definition.CustomProcessInformation;
import com.ibm.norbevia.application.definition.LocalizableString;
import com.ibm.norbevia.application.definition.LocalizedString;
import com.ibm.norbevia.application.definition.ViewInformation;
import com.ibm.norbevia.application.security.Access;
import com.ibm.norbevia.application.security.AppSecurity;
import com.ibm.norbevia.application.security.ControlAccessInformation;
import com.ibm.norbevia.application.security.ControlInformation;
import com.ibm.norbevia.application.security.Rights;
import com.ibm.norbevia.fpmsvc.FPMRQHandler;
import com.ibm.norbevia.fpmsvc.bean.LocaleText;
import com.ibm.norbevia.fpmsvc.bean.StatusBean;
import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.fpmsvc.exception.FPMSVCException;
import com.ibm.norbevia.fpmsvc.session.AdminLevel;
import com.ibm.norbevia.fpmsvc.session.FPMSessionManager;
import com.ibm.norbevia.pmpsvc.application.ApplicationAttributes;
import com.ibm.norbevia.pmpsvc.application.ApplicationManager;
import com.ibm.norbevia.pmpsvc.bean.ClientDef;
import com.ibm.norbevia.pmpsvc.bean.CustomTI;
import com.ibm.norbevia.pmpsvc.bean.CustomTIError;
import com.ibm.norbevia.pmpsvc.bean.DeployStatus;
import com.ibm.norbevia.pmpsvc.bean.TM1Object;
import com.ibm.norbevia.pmpsvc.cognosdesktop.NorbeviaDesktopDeployer;
import com.ibm.norbevia.pmpsvc.cognosdesktop.NorbeviaInsightPublishConfig;
import com.ibm.norbevia.pmpsvc.event.PMPSVCEvent;
import com.ibm.norbevia.pmpsvc.handler.ApplicationDeploymentHandler;
import com.ibm.norbevia.pmpsvc.handler.CAMApplicationHandler;
import com.ibm.norbevia.pmpsvc.handler.PMPTM1Exception;
import com.ibm.norbevia.pmpsvc.handler.WorkflowHandler;
import com.ibm.norbevia.pmpsvc.handler.enums.PlanningDimension;
import com.ibm.norbevia.pmpsvc.handler.enums.PlanningProcess;
import com.ibm.norbevia.pmpsvc.handler.util.ApprovalUtil;
import com.ibm.norbevia.pmpsvc.handler.util.GroupsUtil;
import com.ibm.norbevia.pmpsvc.handler.util.PmtaBlobUtil;
import com.ibm.norbevia.pmpsvc.handler.util.PmtaCubeUtil;
import com.ibm.norbevia.pmpsvc.handler.util.PmtaDimensionUtil;
import com.ibm.norbevia.pmpsvc.handler.util.PmtaProcessUtil;
import com.ibm.norbevia.pmpsvc.service.api.IPlanningServiceEvent;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;
import com.ibm.norbevia.pmpsvc.session.PMPSVCSession;
import com.ibm.norbevia.tm1.Server;
import com.ibm.norbevia.tm1.TM1Exception;
import com.ibm.norbevia.validation.IProblem;
import com.ibm.norbevia.validation.Status;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.axis.utils.ByteArray;
import org.apache.log4j.Logger;

@SuppressWarnings("deprecation")
public final class PMPServiceUtil{

	/**
	 * Shared log4j logger for every method in this class; info messages are guarded by
	 * isInfoEnabled where they build strings.
	 */
	private static Logger _logger = Logger.getLogger(PMPServiceUtil.class);
	/**
	 * Each public operation brackets its work with logStart and logEnd on this logger under a
	 * label, mostly in finally blocks, so the end is logged even when the operation throws.
	 */
	private static ICCFPerformanceLogger _perfLogger = CCFPerformanceLoggerFactory.getInstance().getPerformanceLogger(PMPServiceUtil.class.toString());
	
	/**
	 * Appended to an application id to form the three per-application file names; id abc gives
	 * abc.model, abc.security and abc.admin in the same folder.
	 */
	public static final String MODEL_EXTENSION = ".model";
	public static final String SECURITY_EXTENSION = ".security";
	public static final String ADMIN_EXTENSION = ".admin";

	/**
	 * Appended to the appdef path by plain string concatenation, which is why it carries its own
	 * leading slash, to form the folder for parts that are saved but not deployed.
	 */
	private static final String UNDEPLOYED_DIRECTORY = "/undeployed";
	
	/**
	 * Subfolder of the WEB-INF path used for .cdd layout files when no layout file path is
	 * configured.
	 */
	public static final String DEFINITION_FOLDER = "desktop";
	/**
	 * Attribute caption whose cell holds the type of a custom TI error rather than a localized
	 * text; it is matched without regard to case.
	 */
	public static final String CUSTOM_TI_ERROR_TYPE = "ErrorType";
	/**
	 * Attribute caption holding the default text of a custom TI error; updateTIError also passes
	 * it as the locale argument when it writes the default text.
	 */
	public static final String CAPTION_DEFAULT = "Caption_Default";
	/**
	 * The maximum attachment size in the admin part is in kilobytes; multiplying by this converts
	 * it to bytes, so a limit of 500 allows up to 512000 bytes.
	 */
	private static final long KILO_BYTES = 1024; 

	/**
	 * Returns the deployed model parsed from id.model, or null when that file does not exist; any
	 * read or parse failure is logged and becomes an APPDEF_FORMAT exception in the session's
	 * product locale.
	 */
	public static AppDefinition getApplicationModelFile(PMPSVCSession pmpsvcSession, String strApplicationId) throws PMPSVCException
	{
		_perfLogger.logStart("getApplicationModel");
		AppDefinition appDef = null;
		
		try{
			// getApplicationFile throws IllegalArgumentException when the id would change the file
			// name, for example by containing a path separator, so such an id never reaches the
			// file system.
			File fAppModel = getApplicationFile(PMPSVCConfig.getAppdefPath(), strApplicationId + MODEL_EXTENSION);
			
			if (fAppModel.exists())
			{
				InputStreamReader modelReader = null;
                try {
					_perfLogger.logStart("newAppDefinition");
	                // UTF-8 matches the encoding used by the save methods, so characters outside
	                // ASCII in localized names survive a round trip.
	                modelReader = new InputStreamReader(new FileInputStream(fAppModel), "UTF-8");
	                appDef = new AppDefinition(modelReader);
	                modelReader.close();
				}
                catch(Exception ex)
                {
                	_logger.error("Application model reading exception raised.", ex);
					throw new PMPSVCException(PlanningServiceExceptionCode.APPDEF_FORMAT, pmpsvcSession.getProductLocale());
                }
                finally
                {
					_perfLogger.logEnd("newAppDefinition");
                }
			}
		}
		finally
		{
			_perfLogger.logEnd("getApplicationModel");			
		}

		return appDef;
	}
       
	/**
	 * Same pattern as the model reader for id.security: null when the file is missing,
	 * APPDEF_FORMAT on any failure.
	 */
	public static AppSecurity getApplicationSecurityFromFile(PMPSVCSession pmpsvcSession, String strApplicationId) throws PMPSVCException
	{
		_perfLogger.logStart("getApplicationSecurity");
		AppSecurity appSecurity = null;

		try{
			// Security comes from the deployed folder; getUndeployedApplicationSecurity is the
			// counterpart for the undeployed folder.
			File fAppSecurity = getApplicationFile(PMPSVCConfig.getAppdefPath(), strApplicationId + SECURITY_EXTENSION);

			if (fAppSecurity.exists())
			{
				try{
					InputStreamReader securityReader = new InputStreamReader(new FileInputStream(fAppSecurity), "UTF-8");
					appSecurity = new AppSecurity(securityReader);
					securityReader.close();
				}
				catch(Exception ex)
				{
					_logger.error("Application security reading exception raised.", ex);
					throw new PMPSVCException(PlanningServiceExceptionCode.APPDEF_FORMAT, pmpsvcSession.getProductLocale());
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
	 * Reads id.admin from the deployed folder; null when missing, APPDEF_FORMAT when the file
	 * cannot be read or parsed.
	 */
	public static AppAdmin getApplicationAdminFromFile(PMPSVCSession pmpsvcSession, String strApplicationId) throws PMPSVCException
	{
		_perfLogger.logStart("getApplicationAdmin");
		AppAdmin appAdmin = null;
		
		try{
			File fAppAdmin = getApplicationFile(PMPSVCConfig.getAppdefPath(), strApplicationId + ADMIN_EXTENSION);
			
			if (fAppAdmin.exists())
			{
				try{
					InputStreamReader adminReader = new InputStreamReader(new FileInputStream(fAppAdmin), "UTF-8");
					appAdmin = new AppAdmin(adminReader);
					adminReader.close();
				}
				catch(Exception ex)
				{
					_logger.error("Application admin reading exception raised.", ex);
					throw new PMPSVCException(PlanningServiceExceptionCode.APPDEF_FORMAT, pmpsvcSession.getProductLocale());
				}
			}
		}
		finally{
			_perfLogger.logEnd("getApplicationAdmin");
		}
		
		return appAdmin;
	}
	
	/**
	 * Reads the model saved in the undeployed folder; deployApplication uses this copy to decide
	 * both the expected version and whether undeployed security should be reused.
	 */
	public static AppDefinition getUndeployedApplicationModel(PMPSVCSession pmpsvcSession, String strApplicationId) throws PMPSVCException
	{
		_perfLogger.logStart("getUndeployedApplicationModel");
		AppDefinition appDef = null;

		try
		{
	        File fAppModel = getApplicationFile(PMPSVCConfig.getAppdefPath() + UNDEPLOYED_DIRECTORY, strApplicationId + MODEL_EXTENSION);
	        
	        if (fAppModel.exists())
	        {
	        	InputStreamReader modelReader = null;
	        	
				try 
				{
					_perfLogger.logStart("newAppDefinition");
		            modelReader = new InputStreamReader(new FileInputStream(fAppModel), "UTF-8");
		            appDef = new AppDefinition(modelReader);
		            modelReader.close();
				}
			    catch(Exception ex)
			    {
			    	_logger.error("Application model reading exception raised.", ex);
					throw new PMPSVCException(PlanningServiceExceptionCode.APPDEF_FORMAT, pmpsvcSession.getProductLocale());
			    }
				finally
				{
					_perfLogger.logEnd("newAppDefinition");
				}
	        }
		}
		finally
		{
	        _perfLogger.logEnd("getUndeployedApplicationModel");
		}
        
		return appDef;
	}

	/**
	 * Undeployed counterpart of getApplicationAdminFromFile, with an extra timing label around the
	 * parse.
	 */
	public static AppAdmin getUndeployedApplicationAdmin(PMPSVCSession pmpsvcSession, String strApplicationId) throws PMPSVCException
	{
		_perfLogger.logStart("getUndeployedApplicationAdmin");
		AppAdmin appAdmin = null;
		
		try{
			File fAppAdmin = getApplicationFile(PMPSVCConfig.getAppdefPath() + UNDEPLOYED_DIRECTORY, strApplicationId + ADMIN_EXTENSION);
			
			if (fAppAdmin.exists())
			{
				try{
					_perfLogger.logStart("newAppAdmin");
					InputStreamReader adminReader = new InputStreamReader(new FileInputStream(fAppAdmin), "UTF-8");
					appAdmin = new AppAdmin(adminReader);
					adminReader.close();
				}
				catch(Exception ex)
				{
					_logger.error("Application model reading exception raised.", ex);
					throw new PMPSVCException(PlanningServiceExceptionCode.APPDEF_FORMAT, pmpsvcSession.getProductLocale());
				}
				finally{
					_perfLogger.logEnd("newAppAdmin");
				}
			}
		}
		finally
		{
			_perfLogger.logEnd("getUndeployedApplicationAdmin");
		}
		
		return appAdmin;
	}

	/**
	 * Undeployed counterpart of getApplicationSecurityFromFile; it logs under the same timing
	 * label as the deployed reader.
	 */
	public static AppSecurity getUndeployedApplicationSecurity(PMPSVCSession pmpsvcSession, String strApplicationId) throws PMPSVCException
	{
		_perfLogger.logStart("getApplicationSecurity");
		AppSecurity appSecurity = null;

		try{
			File fAppSecurity = getApplicationFile(PMPSVCConfig.getAppdefPath() + UNDEPLOYED_DIRECTORY, strApplicationId + SECURITY_EXTENSION);

			if (fAppSecurity.exists())
			{
				try{
					InputStreamReader securityReader = new InputStreamReader(new FileInputStream(fAppSecurity), "UTF-8");
					appSecurity = new AppSecurity(securityReader);
					securityReader.close();
				}
				catch(Exception ex)
				{
					_logger.error("Application security reading exception raised.", ex);
					throw new PMPSVCException(PlanningServiceExceptionCode.APPDEF_FORMAT, pmpsvcSession.getProductLocale());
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
	 * Parses every .model file in the undeployed folder; a missing folder gives an empty list, and
	 * a null or empty server name returns models for all servers.
	 */
	public static List<AppDefinition> getAllUndeployedApplicationModels(PMPSVCSession pmpsvcSession, String strServerName) throws PMPSVCException
	{
		_perfLogger.logStart("getAllUndeployedApplicationModels");
		ArrayList<AppDefinition> lApps = new ArrayList<AppDefinition>();
        
        File fAppsFolder = new File(PMPSVCConfig.getAppdefPath() + UNDEPLOYED_DIRECTORY);

        if (fAppsFolder.exists())
		{
        	getModelsFromApplicationFolder(strServerName, lApps, fAppsFolder);
		}
        
		_perfLogger.logEnd("getAllUndeployedApplicationModels");
		return lApps;
	}
	
	/**
	 * Same as the undeployed listing but over the deployed appdef folder itself; files in the
	 * undeployed subfolder are not included because only names ending in .model are taken.
	 */
	public static List<AppDefinition> getDeployedApplicationModels(PMPSVCSession pmpsvcSession, String strServerName) throws PMPSVCException
	{
		_perfLogger.logStart("getDeployedApplicationModels");
		ArrayList<AppDefinition> lApps = new ArrayList<AppDefinition>();
    
        File fAppsFolder = new File(PMPSVCConfig.getAppdefPath());

        if (fAppsFolder.exists())
		{
        	getModelsFromApplicationFolder(strServerName, lApps, fAppsFolder);
		}
        
		_perfLogger.logEnd("getDeployedApplicationModels");
		return lApps;
	}

	/**
	 * Adds each parsed model to lApps; a file that cannot be opened or parsed is skipped silently,
	 * so the list can be shorter than the number of .model files. Order follows File.list and is
	 * not sorted.
	 */
	private static void getModelsFromApplicationFolder(String strServerName, ArrayList<AppDefinition> lApps, File fAppsFolder) 
	{
		FilenameFilter fnf = new FilenameFilter() {
			
			@Override
			public boolean accept(File f, String s) {
				// The filter looks only at the name, so a subfolder whose name ends in .model
				// would also be listed, then fail to open and be skipped.
				return s.endsWith(MODEL_EXTENSION);
			}
		};
				        
		String[] aFilenames = fAppsFolder.list(fnf);

		for (String sFilename : aFilenames)
		{
			try
			{
			    // File.list returns bare names, so each is resolved against the folder before it
			    // is opened.
			    File fAppModel = new File(fAppsFolder, sFilename);

			    if (fAppModel.exists())
				{
			    	InputStreamReader modelReader = new InputStreamReader(new FileInputStream(fAppModel), "UTF-8");
		            AppDefinition appDef = new AppDefinition(modelReader);
		            modelReader.close();

		            // A model is kept when no server filter was given or its server name matches
		            // exactly, with case; server "Plan" does not match "plan".
		            if ( (strServerName == null) || (strServerName.length() == 0) || strServerName.equals(appDef.getServerName()) )
		            	lApps.add(appDef);
			    }
			}
			catch (Exception ex)
			{
				// ignore the file on error and get the others
			}
		}
	}

	/**
	 * When the layout location is "tm1" and a server name is given, a non-empty blob
	 * tpCDDBkup_<id> is returned at once; otherwise, or when the blob is empty or missing, the
	 * .cdd file is read, and an empty array comes back when that file is missing too.
	 */
	public static byte[] getDesktopDefinitionBytes(PMPSVCSession pmpsvcSession, String strServerName, String strApplicationId) throws PMPSVCException
	{
		_perfLogger.logStart("getDesktopDefinitionBytes");
		
		try{
			if("tm1".equals(FPMConfig.getInsightLayoutLocation()) && CCLCheck.isValidString(strServerName))
			{
				IApplication application = pmpsvcSession.getApplication(strServerName);
				byte[] cddBlob = PmtaBlobUtil.blobReadFromTM1(application, getDesktopLayoutBlobName(strApplicationId));
				if (cddBlob != null && cddBlob.length > 0)
				{
					return cddBlob;
				} 
			}
			// Axis ByteArray collects the chunks; toByteArray below gives the whole content after
			// close.
			ByteArray bytes = new ByteArray();
			File fAppLayout = getDesktopDefinitionFile(strApplicationId);
			
			if (fAppLayout.exists())
			{
				FileInputStream layoutStream = new FileInputStream(fAppLayout);
				byte[] buf = new byte[4096];
				int iRead = layoutStream.read(buf);
				// Copies in 4096-byte chunks until read reports no more data with -1.
				while (iRead > 0)
				{
					bytes.write(buf, 0, iRead);
					iRead = layoutStream.read(buf);
				}
				layoutStream.close();
			}
			
			bytes.close();
			return bytes.toByteArray();
		}
		catch (Exception ex) 
		{
			_logger.error("Application layout reading exception raised.", ex);
			// The session may be null on this path, so the message falls back to the JVM default
			// locale.
			throw new PMPSVCException(PlanningServiceExceptionCode.APP_READ, pmpsvcSession != null ? pmpsvcSession.getProductLocale() : Locale.getDefault());
		}
		finally
		{
			_perfLogger.logEnd("getDesktopDefinitionBytes");
		}
	}	

	/**
	 * Each non-null part has its version raised by one, is written to its deployed file and is
	 * then copied as XML into its TM1 blob. The admin blob and the layout need appDefinition for
	 * the server name. Any failure becomes APPDEF_WRITE, and parts written before it stay written.
	 */
	public static void saveApplicationData(PMPSVCSession pmpsvcSession, AppDefinition appDefinition, AppSecurity appSecurity, AppAdmin appAdmin, AppCDDLayout appCDDLayout) throws PMPSVCException 
	{
		_perfLogger.logStart("saveApplicationData");

		try
		{
			File fAppsDir = new File(PMPSVCConfig.getAppdefPath());
			
			// mkdirs creates the whole appdef path on first save; an existing folder is left
			// alone.
			if (!fAppsDir.exists()) fAppsDir.mkdirs();
			
			if (appDefinition != null)
			{
		        // The version is raised before writing, so the file and the blob both carry the
		        // new number; a definition loaded at version 4 is stored as 5.
		        appDefinition.setVersion(appDefinition.getVersion() + 1);
		        OutputStreamWriter appWriter = new OutputStreamWriter(new FileOutputStream(getApplicationFile(PMPSVCConfig.getAppdefPath(), appDefinition.getId() + MODEL_EXTENSION)), "UTF-8");
		        appDefinition.writeXml(appWriter);
		        appWriter.close();
		        
		        String definitionBlobName = getAppDefinitionBlobName(appDefinition.getId());
		        // true makes the part go into the blob as UTF-8 XML, the same form as the file.
		        writeApplicationPartToBlob(pmpsvcSession, appDefinition.getServerName(), appDefinition,	definitionBlobName, true);	
		        
		        // set the in-memory application attributes to the saved time, so that they won't become stale
		        long timeStamp = appDefinition.getCreationInformation().getLastSavedTime().getTime();
		        // Updating the attributes under the session's sync object keeps the cached
		        // last-saved time consistent with other threads that use the same session's
		        // applications.
		        synchronized (pmpsvcSession.getApplicationSyncObject()) 
		        {
                    ApplicationAttributes attributes = pmpsvcSession.getApplicationAttributes(appDefinition
                            .getServerName(), appDefinition.getId());
                    attributes.setLastSaved(timeStamp, pmpsvcSession.getApplication(appDefinition.getServerName()));
                }
		        
			}
			if (appSecurity != null)
			{
				appSecurity.setVersion(appSecurity.getVersion() + 1);
				OutputStreamWriter appWriter = new OutputStreamWriter(new FileOutputStream(getApplicationFile(PMPSVCConfig.getAppdefPath(), appSecurity.getId() + SECURITY_EXTENSION)), "UTF-8");
				appSecurity.writeXml(appWriter);
				appWriter.close();
				
		        String securityBlobName = getAppSecurityBlobName(appSecurity.getId());
		        writeApplicationPartToBlob(pmpsvcSession, appSecurity.getServerName(), appSecurity,	securityBlobName, true);	
			}
			if (appAdmin != null)
			{
				appAdmin.setVersion(appAdmin.getVersion() + 1);
		        OutputStreamWriter appWriter = new OutputStreamWriter(new FileOutputStream(getApplicationFile(PMPSVCConfig.getAppdefPath(), appAdmin.getId() + ADMIN_EXTENSION)), "UTF-8");
		        appAdmin.writeXml(appWriter);
		        appWriter.close();

		        // The admin part is written to its file in all cases but reaches its blob only
		        // when a definition is also given, because the target server name is taken from
		        // the definition.
		        if (appDefinition != null)
		        {
			        String adminBlobName = getAppAdminBlobName(appAdmin.getId());
			        writeApplicationPartToBlob(pmpsvcSession, appDefinition.getServerName(), appAdmin,	adminBlobName, true);	
		        }
		    }
			
			// The layout needs the definition for both its id and its server; with only a layout
			// and no definition nothing is written for it.
			if ((appCDDLayout != null) && (appDefinition != null))
			{
				String desktopLayoutBlobName = getDesktopLayoutBlobName(appDefinition.getId());
				// false writes the layout in its own binary form through write instead of XML.
				writeApplicationPartToBlob(pmpsvcSession,
						appDefinition.getServerName(), appCDDLayout, desktopLayoutBlobName, false);

				// The .cdd file is only mirrored to disk when the layout location setting is
				// "file"; otherwise the blob is the only copy.
				if ("file".equals(FPMConfig.getInsightLayoutLocation()))
				{
					File cdd = getDesktopDefinitionFile(appDefinition.getId());
					FileOutputStream cddOs = new FileOutputStream(cdd);
					appCDDLayout.write(cddOs);
					cddOs.close();
				}
			}

			
        }
        catch(Exception ex)
        {
        	_logger.error("Application data writing exception raised.", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.APPDEF_WRITE,pmpsvcSession.getProductLocale());
        }
		finally{
			_perfLogger.logEnd("saveApplicationData");
		}
	}

	/**
	 * Holds the session's sync object while it opens the blob output stream for the given blob
	 * name and writes any IAppPart into it, as UTF-8 XML when bWriteXML is true and in raw form
	 * otherwise. Callers pass model, security, admin and layout parts.
	 */
	private static void writeApplicationPartToBlob(PMPSVCSession pmpsvcSession, String serverName,
			IAppPart appCDDLayout, String desktopLayoutBlobName, boolean bWriteXML) throws FPMSVCException,
			IOException, SchemaException, ParseException {
		synchronized (pmpsvcSession.getApplicationSyncObject()) 
		{
			OutputStream bos = null;
			try {
				bos = PmtaBlobUtil.getBlobOutputStream(pmpsvcSession.getApplication(serverName), desktopLayoutBlobName);

				if (bWriteXML){
					// The writer wraps the blob stream, so closing it in the finally below also
					// ends the XML output before the blob stream is flushed.
					OutputStreamWriter appWriter = new OutputStreamWriter(bos, "UTF-8");
					try
					{
						appCDDLayout.writeXml(appWriter);
					}
					finally
					{
						if (appWriter != null)
						{
							appWriter.close();
						}
					}
				}else{
					appCDDLayout.write(bos);
				}
				// Flushing before the finally close ensures buffered raw layout bytes reach the
				// blob when the write itself succeeded.
				bos.flush();
			}
			finally
			{
				if (bos != null)
				{
					bos.close();
				}
			}
		}
	}

	/**
	 * Convenience overload that saves the model and admin parts only, leaving any stored
	 * undeployed security untouched.
	 */
	public static void saveUndeployedApplicationData(PMPSVCSession pmpsvcSession, AppDefinition appDefinition, AppAdmin appAdmin) throws PMPSVCException
	{
		saveUndeployedApplicationData(pmpsvcSession, appDefinition, appAdmin, null);
	}


	/**
	 * Writes parts to the undeployed folder only, with no TM1 blobs. appDefinition must not be
	 * null since its version is read at once, while admin and security are optional. Versions rise
	 * by one as in saveApplicationData.
	 */
	public static void saveUndeployedApplicationData(PMPSVCSession pmpsvcSession, AppDefinition appDefinition, AppAdmin appAdmin, AppSecurity appSecurity) throws PMPSVCException 
	{
		_perfLogger.logStart("saveUndeployedApplicationData");

		try
		{
	        File fAppsDir = new File(PMPSVCConfig.getAppdefPath() + UNDEPLOYED_DIRECTORY);
	        
	        // The undeployed subfolder is created on demand, including the appdef path above it.
	        if (!fAppsDir.exists()) fAppsDir.mkdirs();
	        
	        appDefinition.setVersion(appDefinition.getVersion() + 1);
	        OutputStreamWriter appWriter = new OutputStreamWriter(new FileOutputStream(getApplicationFile(PMPSVCConfig.getAppdefPath() + UNDEPLOYED_DIRECTORY, appDefinition.getId() + MODEL_EXTENSION)), "UTF-8");
	        appDefinition.writeXml(appWriter);
	        appWriter.close();
	        
	        if (appAdmin != null)
	        {
	        	appAdmin.setVersion(appAdmin.getVersion() + 1);
	            appWriter = new OutputStreamWriter(new FileOutputStream(getApplicationFile(PMPSVCConfig.getAppdefPath() + UNDEPLOYED_DIRECTORY, appAdmin.getId() + ADMIN_EXTENSION)), "UTF-8");
	            appAdmin.writeXml(appWriter);
	            appWriter.close();
	        }
	        
	        if (appSecurity!= null)
	        {
	        	appSecurity.setVersion(appSecurity.getVersion() + 1);
	            appWriter = new OutputStreamWriter(new FileOutputStream(getApplicationFile(PMPSVCConfig.getAppdefPath() + UNDEPLOYED_DIRECTORY, appSecurity.getId() + SECURITY_EXTENSION)), "UTF-8");
	            appSecurity.writeXml(appWriter);
	            appWriter.close();
	        }
        }
        catch(Exception ex)
        {
        	// throw the exception -- the plain model has to be written to complete the process
        	_logger.error("Application data writing exception raised.", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.APPDEF_WRITE,pmpsvcSession.getProductLocale());        	
        }
		finally
		{
			_perfLogger.logEnd("saveUndeployedApplicationData");
		}
	}

	/**
	 * Deletes the undeployed files first, then the deployed model, security and admin files and
	 * the .cdd layout file. Missing files are skipped and delete results are not checked; blobs
	 * written by saveApplicationData are not touched here.
	 */
	public static void removeApplicationDataFiles(PMPSVCSession pmpsvcSession, String strApplicationId) throws PMPSVCException
	{
		_perfLogger.logStart("removeApplicationData");

		try
		{
			removeUndeployedApplicationData(pmpsvcSession, strApplicationId);
			
	        File fAppModel = getApplicationFile(PMPSVCConfig.getAppdefPath(), strApplicationId + MODEL_EXTENSION);
	        if (fAppModel.exists()) fAppModel.delete();
	
			File fAppSecurity = getApplicationFile(PMPSVCConfig.getAppdefPath(), strApplicationId + SECURITY_EXTENSION);
			if (fAppSecurity.exists()) fAppSecurity.delete();

			File fAppAdmin = getApplicationFile(PMPSVCConfig.getAppdefPath(), strApplicationId + ADMIN_EXTENSION);
			if (fAppAdmin.exists()) fAppAdmin.delete();
			
			// getDesktopDefinitionFile may create the layout folder as a side effect even when no
			// .cdd file exists.
			File fCDD = getDesktopDefinitionFile(strApplicationId);
			
			if (fCDD.exists())
				fCDD.delete();
		}
		catch(Exception ex)
		{
			_logger.warn("Application data removal exception raised.", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.APPDEF_WRITE, pmpsvcSession.getProductLocale());
		}
		finally
		{
			_perfLogger.logEnd("removeApplicationData");
		}
	}

	/**
	 * Deletes id.model, id.admin and id.security from the undeployed folder if present;
	 * deployApplication calls this before saving the deployed copy so the undeployed draft is
	 * discarded.
	 */
	public static void removeUndeployedApplicationData(PMPSVCSession pmpsvcSession, String strApplicationId) throws PMPSVCException
	{
		_perfLogger.logStart("removeUndeployedApplicationData");

		try
		{
	        File fAppModel = getApplicationFile(PMPSVCConfig.getAppdefPath() + UNDEPLOYED_DIRECTORY, strApplicationId + MODEL_EXTENSION);
	        if (fAppModel.exists()) fAppModel.delete();
	
			File fAppAdmin = getApplicationFile(PMPSVCConfig.getAppdefPath() + UNDEPLOYED_DIRECTORY, strApplicationId + ADMIN_EXTENSION);
			if (fAppAdmin.exists()) fAppAdmin.delete();
			
			File fAppSecurity = getApplicationFile(PMPSVCConfig.getAppdefPath() + UNDEPLOYED_DIRECTORY, strApplicationId + SECURITY_EXTENSION);
			if (fAppSecurity.exists()) fAppSecurity.delete();
		}
		catch(Exception ex)
		{
			_logger.warn("Application data removal exception raised.", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.APPDEF_WRITE, pmpsvcSession.getProductLocale());
		}
		finally
		{
			_perfLogger.logEnd("removeUndeployedApplicationData");
		}
	}
	
	/**
	 * This method will list all the TI Error Codes stored in TM1
	 */
	public static List<String> getCustomTIErrorList(PMPSVCSession pmpsvcSession,
			String serverName) throws FPMSVCException, PMPSVCException,
			PMPTM1Exception {
		// The result is the flat list of element names of the process errors localization
		// dimension; it stays null only if the loop exits without a read, which the loop does not
		// allow.
		List<String> errorList = null;
		boolean bLostConnection = false;

		// Retry loop: a lost server connection closes the session's application and repeats the
		// whole block, so the next pass calls getApplication again; any other exception ends the
		// call.
		do {
			bLostConnection = false;
			synchronized (pmpsvcSession.getApplicationSyncObject()) {
				try {
					IApplication app = pmpsvcSession
							.getApplication(serverName);
		            // The admin check runs after getApplication and on every retry; a non-admin
		            // caller gets NO_PERMISSION and nothing is read.
		            if (!pmpsvcSession.isAdmin(true))
		            {
		    			if (_logger.isInfoEnabled())
		    	            _logger.info("getCustomTIErrorList - admin user required but caller(" + pmpsvcSession.getUserName() + ") is not admin");
		                throw new PMPSVCException(PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession.getProductLocale());
		            }
					CCLCheck.nonNull(serverName);
					errorList = PmtaDimensionUtil.listFlatDimensionElements(
								app, PlanningDimension.PROCESS_ERRORS_LOCALIZATION.getDimensionName());
				} catch (ServerConnectionLostException ex) {
					_logger.error(
							"getCustomTIErrorList connection lost exception raised.",
							ex);
					pmpsvcSession.closeApplication();
					bLostConnection = true;
				}
			}
		} while (bLostConnection);

		return errorList;
	}

	/*
	 * This method will provide detailed error description for a particular TI
	 * Error Code
	 */
	public static CustomTIError getCustomTIErrorDetails(
			PMPSVCSession pmpsvcSession,
			String serverName, String errorCode) throws FPMSVCException,
			PMPSVCException, PMPTM1Exception {
		// Built only when the attribute query returns exactly one row; any other row count leaves
		// it null and the method returns null.
		CustomTIError customTIError = null;
		boolean bLostConnection = false;

		// Same lost-connection retry as getCustomTIErrorList.
		do {
			bLostConnection = false;
			synchronized (pmpsvcSession.getApplicationSyncObject()) {
				try {
					IApplication app = pmpsvcSession
							.getApplication(serverName);
		            if (!pmpsvcSession.isAdmin(true))
		            {
		    			if (_logger.isInfoEnabled())
		    	            _logger.info("getCustomTIError - admin user required but caller(" + pmpsvcSession.getUserName() + ") is not admin");
		                throw new PMPSVCException(PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession.getProductLocale());
		            }
					CCLCheck.nonNull(serverName);
					CCLCheck.nonNull(errorCode);
					
					// Columns are all attributes of the error dimension, taken from its
					// }ElementAttributes_ cube; rows hold the single element named by errorCode,
					// bracketed by IDHelper.
					String colSubsetStr =  "[}ElementAttributes_" + PlanningDimension.PROCESS_ERRORS_LOCALIZATION.getDimensionName() + "].members";
					String rowSubsetStr =  "{" + IDHelper.makeBracketedName(new String[] {PlanningDimension.PROCESS_ERRORS_LOCALIZATION.getDimensionName(), errorCode})+"}";
					String attrCube = "}ElementAttributes_" + PlanningDimension.PROCESS_ERRORS_LOCALIZATION.getDimensionName();
					
					IResultSetRead resultRead = null;
		
					try {
						resultRead = MDXQueryUtil.readMdxView(app, attrCube, colSubsetStr, rowSubsetStr, null, true);
					}catch(Exception ex){
						// Any query failure, such as an error code that is not an element, returns
						// null straight from inside the sync block and the loop, with nothing
						// logged.
						return null;
					}
					
					ITableRead table = resultRead.getTable();
					int colSize = resultRead.getColumns().getTotalSize();
					int rowSize = resultRead.getRows().getTotalSize();
					ITuplesRead colTuple = resultRead.getColumns().getTuples();
					int row;
					int col;

					
					// One row means the code exists; row 0 is then the only row to read.
					if (rowSize == 1){
						//First row that is filtered will be selected
						row = 0;
						// Type used when the cube has no ErrorType column, or its cell is read as
						// the text "Error".
						String errorType = "Error";
						String defaultString = null;
						List <LocaleText> errorStrings = new ArrayList<LocaleText>();
						for (col = 0; col < colSize; col++) {
							String caption = colTuple.get(col).getCaption(0);
							Cell cell = table.getCell(row, col);
							String value = cell.getValue().getTextValue();
							String localeName = "";
							String localeString = "";
							
							// The ErrorType cell is taken even when empty, and it is never added
							// as a localized text.
							if (caption.equalsIgnoreCase(CUSTOM_TI_ERROR_TYPE)) {
								// we found a custom ti error type
								errorType = value;
								continue;
							}
							
							// Empty attribute cells are skipped, so a locale without text gives no
							// LocaleText entry.
							if (CCLCheck.isValidString(value)) 
							{
								// The Caption_Default column feeds only defaultString; every other
								// caption is used as the locale name of a text.
								if (caption.equals(CAPTION_DEFAULT)){
									defaultString = value;
								}else{
									localeName = caption;
									localeString = value;
									LocaleText ltext = new LocaleText(localeName, localeString, false);
									errorStrings.add(ltext);
								}							
							}
						}
						// Marks the first text whose value equals the default text as the default.
						// With default "Bad input" and texts en "Bad input" and fr "Entree", en is
						// marked. With no default text the first entry is marked, and with no
						// match none is.
						for (LocaleText errorString : errorStrings) {
							if (defaultString==null || defaultString.equals(errorString.getValue())){
								errorString.setDefValue(true);
								break;
							}
						}
						customTIError = new CustomTIError(errorCode, errorType, errorStrings.toArray(new LocaleText[errorStrings.size()]));
					}
				} catch (ServerConnectionLostException ex) {
					_logger.error(
							"getCustomTIError connection lost exception raised.",
							ex);
					pmpsvcSession.closeApplication();
					bLostConnection = true;
				}
			}
		} while (bLostConnection);

		return customTIError;
	}

	/*
	 * This method will delete a particular Custom TI Error in TM1
	 */
	public static void deleteTIError(PMPSVCSession pmpsvcSession,
			String serverName, String errorCode) throws FPMSVCException,
			PMPSVCException, PMPTM1Exception {
		// Runs the custom TI delete process with the error code as its only argument, under the
		// admin check and the lost-connection retry.
		boolean bLostConnection = false;

		do {
			bLostConnection = false;
			synchronized (pmpsvcSession.getApplicationSyncObject()) {
				try {
					IApplication app = pmpsvcSession
							.getApplication(serverName);
		            if (!pmpsvcSession.isAdmin(true))
		            {
		    			if (_logger.isInfoEnabled())
		    	            _logger.info("deleteCustomTIError - admin user required but caller(" + pmpsvcSession.getUserName() + ") is not admin");
		                throw new PMPSVCException(PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession.getProductLocale());
		            }
					CCLCheck.nonNull(serverName);
					CCLCheck.nonNull(errorCode);

					ArrayList<String> arguments = new ArrayList<String>();
					// The process receives its arguments as an ordered string array; the code is
					// the first and only argument.
					arguments.add(errorCode);
					
					PmtaProcessUtil.executeTiProcess(app,
							PlanningProcess.CUSTOM_TI_DELETE_ERROR_CODE.getProcessName(),
							arguments.toArray(new String[0]));
				} catch (ServerConnectionLostException ex) {
					_logger.error(
							"deleteCustomTIError connection lost exception raised.",
							ex);
					pmpsvcSession.closeApplication();
					bLostConnection = true;
				}
			}
		} while (bLostConnection);
	}

	/*
	 * This method will store the given detailed description for a particular
	 * Custom TI Error
	 */
	public static void updateTIError(PMPSVCSession pmpsvcSession,
			String serverName, CustomTIError TIError) throws FPMSVCException,
			PMPSVCException, PMPTM1Exception {
		// Runs the update process with code and type, then the alias process once per text with
		// locale and value, plus once more with Caption_Default for the text flagged as default.
		// Two texts with one default give four process runs; a lost connection repeats all of them
		// from the start.
		boolean bLostConnection = false;

		do {
			bLostConnection = false;
			synchronized (pmpsvcSession.getApplicationSyncObject()) {
				try {
					IApplication app = pmpsvcSession
							.getApplication(serverName);
		            if (!pmpsvcSession.isAdmin(true))
		            {
		    			if (_logger.isInfoEnabled())
		    	            _logger.info("updateTIError - admin user required but caller(" + pmpsvcSession.getUserName() + ") is not admin");
		                throw new PMPSVCException(PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession.getProductLocale());
		            }
					CCLCheck.nonNull(serverName);
					// CCLCheck.nonNull guards the error bean before its code and type are read for
					// the arguments.
					CCLCheck.nonNull(TIError);

					ArrayList<String> arguments = new ArrayList<String>();
					arguments.add(TIError.getErrorCode());
					arguments.add(TIError.getErrorType());
					
					PmtaProcessUtil.executeTiProcess(app,
							PlanningProcess.CUSTOM_TI_UPDATE_ERROR_CODE.getProcessName(),
							arguments.toArray(new String[0]));
					
					LocaleText[] errorStrings = TIError.getErrorStrings();
					
					// The default text is written twice: under Caption_Default and under its own
					// locale, so both attributes hold the same value.
					for (LocaleText errorString:errorStrings){
						if (errorString.isDefValue()){
							
							arguments = new ArrayList<String>();
							arguments.add(TIError.getErrorCode());
							arguments.add(CAPTION_DEFAULT);
							arguments.add(errorString.getValue());
							
							PmtaProcessUtil.executeTiProcess(app,
									PlanningProcess.CUSTOM_TI_UPDATE_ERROR_CODE_ALIAS.getProcessName(),
									arguments.toArray(new String[0]));
						}
						
						arguments = new ArrayList<String>();
						arguments.add(TIError.getErrorCode());
						arguments.add(errorString.getLocale());
						arguments.add(errorString.getValue());
						
						PmtaProcessUtil.executeTiProcess(app,
								PlanningProcess.CUSTOM_TI_UPDATE_ERROR_CODE_ALIAS.getProcessName(),
								arguments.toArray(new String[0]));
					}
					
				} catch (ServerConnectionLostException ex) {
					_logger.error(
							"deleteCustomTIError connection lost exception raised.",
							ex);
					pmpsvcSession.closeApplication();
					bLostConnection = true;
				}
			}
		} while (bLostConnection);
	}

	/**
	 * Validates and deploys an application definition together with its
	 * security, admin settings and desktop layout.
	 * 
	 * A definition without an id is deployed as a new application with a
	 * generated id. For an existing application the version of the definition
	 * is checked against the stored version, unless {@code forceVersion} is
	 * set. If {@code appSecurity} is {@code null} the security is taken from
	 * the undeployed store or created from the definition.
	 */
	public static StatusBean deployApplication(PMPSVCSession pmpsvcSession, AppDefinition appDefinition,
			AppSecurity appSecurity, AppAdmin appAdmin, AppCDDLayout appCDDLayout,
			boolean forceVersion, boolean appImport) throws FPMSVCException, PMPSVCException 
	{

		// Steps run in order: server check, subset normalization, validation with retry,
		// sandboxing check, localization, annotation check, name check, id and version resolution,
		// security reconciliation, then TM1 deploy, CAM, save and optional distribution under the
		// sync object. The ok status message is iActive as text: "0" when new or the approval
		// changed, otherwise "-1" or "1".
		_perfLogger.logStart("deployApplication");

		try{
			// Resource bundle for the product locale, used for the failure and warning status
			// messages.
			CCLResource resource = 
					FPMConfig.getResourceManager().getResourceForLocale(pmpsvcSession.getProductLocale());
							
			String strServerName      = appDefinition.getServerName();
			
			// The server must be one of the configured servers before any TM1 connection is
			// opened.
			if (!FPMConfig.isValidServer(strServerName))
			{
				_logger.info("deployApplication called with an invalid server name - " + strServerName);
				throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_SERVER, pmpsvcSession.getProductLocale());
			}
			
			// For hierarchy types a qualified, bracketed subset id is reduced to its plain id with
			// getIdFromUniqueId, and stored back, so later comparisons with the deployed subset
			// use one form; NO_HIERARCHY definitions have no approval dimension to touch.
			ApprovalDimensionInformation appDim = appDefinition.getApprovalDimension();
			if(appDefinition.getType() != ApplicationType.NO_HIERARCHY){
				String subSetID = appDim.getSubset();
				if (IDHelper.isQualifiedBracketedName(subSetID)) {
					subSetID = IDHelper.getIdFromUniqueId(subSetID);
					appDim.setSubset(subSetID);
				}
			}
			IApplication tm1App = null;
			Status validApp = null;
			boolean bLostConnection = false;
			// Lost-connection retry as elsewhere; validApp is only set by a pass that completes,
			// so it is non-null once the loop ends normally.
			do {
				bLostConnection = false;
				
				try{
					_perfLogger.logStart("validate_app_definition");
					
					synchronized (pmpsvcSession.getApplicationSyncObject()) 
					{
						// Ids of all configured clients are handed to the validator so client
						// references in the definition can be checked.
						ArrayList<String> lClientIds  = new ArrayList<String>();
						List<ClientDef> lClients = PMPSVCConfig.getClients(); 							
						for (ClientDef client : lClients)
						{
							lClientIds.add(client.getID());
						}
						
						tm1App = pmpsvcSession.getApplication(strServerName);
						
						// The admin check follows getApplication, inside the retry, and ends
						// deployment with NO_PERMISSION for other users.
						if (!pmpsvcSession.isAdmin(true))
						{
							_logger.info("deployApplication called by non admin - " + pmpsvcSession.getUserName());
							throw new PMPSVCException(PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession.getProductLocale());					
						}
				
						// Validate the definition against the refreshed TM1 model;
						// a definition that cannot be used results in a failed status.
						tm1App.refresh();
						AppDefinitionValidator appDefValidator = new AppDefinitionValidator(tm1App, lClientIds);
						validApp = appDefValidator.validate(appDefinition, appImport);			

						_perfLogger.logEnd("validate_app_definition");					
					}
				} catch (ServerConnectionLostException ex) {
					_logger.error("importApplication connection lost exception raised.", ex);
					pmpsvcSession.closeApplication();
					bLostConnection = true;							
				}
			} while (bLostConnection);
			
			// Sandboxing must be enabled on the server; this check runs only after validation has
			// completed.
			if (!pmpsvcSession.sandboxingEnabled(strServerName))
			{
				throw new PMPSVCException(PlanningServiceExceptionCode.SANDBOXING_DISABLED, pmpsvcSession.getProductLocale());
			}

			// Problems are localized before the failed check so that both the failure status and
			// any warning status carry readable messages.
			localizeValidationProblems(pmpsvcSession, appDefinition, validApp.getProblems());
			if (validApp.isFailed()) 
			{
				validApp.setMessage(resource.get("ui.appdef.validation.failed"));
				return new StatusBean(validApp);
			}
		
			// Annotation context is checked, and reset if empty or of the old form, before any
			// application artifacts are created.
			patchAnnotations(pmpsvcSession, tm1App, strServerName);
			
			// A localized name equal to any name of another deployed application stops deployment
			// with DUPLICATE_APPLICATION_NAME.
			checkApplicationNames(pmpsvcSession, appDefinition);

			AppDefinition curAppDef = null;
			String strApplicationId = appDefinition.getId();
			
			// A missing id means a new application; a random UUID becomes its id, and curAppDef
			// stays null so every later step treats it as new.
			if (strApplicationId == null || strApplicationId.length() == 0)
			{
				strApplicationId = UUID.randomUUID().toString();
				appDefinition.setId(strApplicationId);
			}
			else // editing an existing application
			{
				// curAppDef is the deployed model of the same id; when it exists the security,
				// workflow and CAM steps update rather than create.
				curAppDef = new ApplicationManager(strApplicationId, pmpsvcSession).getApplicationModel(); // curAppDef may be null if it is not found or not valid.				

				if(curAppDef != null)
				{
					try 
					{
						// treat the application as new if it is not an application user
						if(!ApprovalUtil.isApplicationUser(tm1App, strApplicationId))
						{
							curAppDef = null;
						}
					}
					catch(PMPTM1Exception ex)
					{
						_logger.error(ex.toString());
						throw ex.createPMPSVCException(pmpsvcSession.getProductLocale());	
					}
				}
				
				// A draft in the undeployed folder takes priority for the version check, and its
				// security is reused when the caller passed none.
				AppDefinition savedAppDef = getUndeployedApplicationModel(pmpsvcSession, strApplicationId);
				// if there is an undeployed model then fetch its security as well
				if (savedAppDef != null && appSecurity == null) {
					appSecurity = getUndeployedApplicationSecurity(pmpsvcSession,
							strApplicationId);
				}
				
				/* If the passed in version of the application does not match the most recent
				 * stored version, the deployment is rejected unless forceVersion is set, in
				 * which case the higher of the two versions is kept.
				 */
				int iExpectedVersion = appDefinition.getVersion();
				// Expected version comes from the undeployed draft, else the deployed model, else
				// the incoming definition itself. With incoming 3 and draft 5, no force gives
				// APPDEF_VERSION; force keeps 5, and the save later writes 6.
				if(savedAppDef != null)
				{
					//found in the undeployed store
					iExpectedVersion = savedAppDef.getVersion();
				}else
				{
					if(curAppDef != null)
					{
						//found as a deployed application
						iExpectedVersion = curAppDef.getVersion();
					}
				}

				if (iExpectedVersion != appDefinition.getVersion())
				{
					if(!forceVersion)
					{
						throw new PMPSVCException(PlanningServiceExceptionCode.APPDEF_VERSION, pmpsvcSession.getProductLocale());
					}
					else
					{
						appDefinition.setVersion(Math.max(iExpectedVersion, appDefinition.getVersion()));
					}
				}
			}
			
			_perfLogger.logStart("application security " + appDefinition.getType());
			
			// bSubsetUpdated forces a server refresh after deploy; iActive stays -1 until a branch
			// fixes it to 0, or the CAM update reads it from the workflow.
			boolean bSubsetUpdated = false;
			int iActive = -1;

			// New application: security is built from the definition when none was passed, ids
			// default to the application id, and control dimensions are synced for hierarchy
			// types.
			if (curAppDef == null)
			{
				iActive = 0;

				if (appSecurity == null)
				{
					appSecurity = new AppSecurity();
					appSecurity.setServerName(strServerName);
					appSecurity.setType(appDefinition.getType());
					
					// Only hierarchy types get an approval dimension in security, built from the
					// definition's dimension id and normalized subset.
					if (appSecurity.getType() != ApplicationType.NO_HIERARCHY)
					{
						appSecurity.setApprovalDimension(new com.ibm.norbevia.application.security.ApprovalDimensionInformation(
								appDim.getId(), appDim.getSubset()));
					}
				}
				
				if (appSecurity.getId() == null || appSecurity.getId().length() == 0)
				{
					appSecurity.setId(strApplicationId);
				}

				if (appDefinition.getType() != ApplicationType.NO_HIERARCHY)
				{
					synchControlInfo(appDefinition, appSecurity); // control dimensions are synched.prepare the control slice security elem				
				}

				// A passed-in admin part is kept as is; otherwise an empty one is created so the
				// save below always has one.
				if (appAdmin == null) // keep a passed-in admin value
					appAdmin = new AppAdmin();

				if (appAdmin.getId() == null || appAdmin.getId().length() == 0)
				{
					appAdmin.setId(strApplicationId);
				}
			}
			else 
			{
				// Existing application: for hierarchy types with unchanged approval dimension and
				// subset, the current security is synced; a changed dimension or subset gets fresh
				// security. For NO_HIERARCHY nothing here changes appSecurity.
				if (appDefinition.getType() != ApplicationType.NO_HIERARCHY)
				{
					ApprovalDimensionInformation curDim = curAppDef.getApprovalDimension();
					if( appDim.getId().equals(curDim.getId()) && appDim.getSubset().equals(curDim.getSubset()) )
					{
						// fetch the current application security if none was passed in
						AppSecurity curAppSec = appSecurity;

						// Without a passed-in security the deployed one is loaded through
						// ApplicationManager so it can be compared with the definition.
						if (curAppSec == null) 
						{
							ApplicationManager applicationManager = new ApplicationManager(strApplicationId,
									pmpsvcSession);
							curAppSec = applicationManager.getApplicationSecurity();
						}

						// appSecurity is replaced only when the sync changed something; if nothing
						// changed and none was passed in it stays null, so the security deploy
						// below is skipped.
						if( synchControlInfo(appDefinition, curAppSec))
							appSecurity = curAppSec;
						
						// Here we need to check if control dimension is deleted/added in edit mode.
						postSynchControlInfo(pmpsvcSession, tm1App, appDefinition, curAppDef, appSecurity);					
					} else {
						// A changed approval dimension or subset discards the old security;
						// iActive 0 and bSubsetUpdated make the new security be written and the
						// server refreshed.
						appSecurity = new AppSecurity();
						appSecurity.setId(strApplicationId);
						appSecurity.setServerName(strServerName);
						appSecurity.setType(appDefinition.getType());
						appSecurity.setApprovalDimension(new com.ibm.norbevia.application.security.ApprovalDimensionInformation(
								appDim.getId(), appDim.getSubset()));
						iActive = 0; // cause the security to be written 
						bSubsetUpdated = true;
						synchControlInfo(appDefinition, appSecurity);
					}
				}
			}			
			
			_perfLogger.logEnd("application security " + appDefinition.getType());

			// If the security has no offline groups yet, give it a default one
			if (appSecurity != null && !appSecurity.hasOfflineGroups()){
				
				List<String> offlineGroups = appSecurity.getCanOfflineGroups();
				
				if(FPMConfig.getSecurityMode()==SecurityMode.CAM){
					offlineGroups.add(GroupsUtil.getCAMEveryoneInvariantName(pmpsvcSession, appSecurity.getServerName()));
				}else{
					offlineGroups.add("}tp_Everyone");					
				}
				appSecurity.setCanOfflineGroups(offlineGroups);
			}
			
			// Everything from the pre-deploy event to the post-deploy event runs under the
			// session's sync object, so other calls on these applications wait for the whole
			// deploy.
			synchronized (pmpsvcSession.getApplicationSyncObject()) {
				String strStoreId = null;
				WorkflowHandler workflowHandler = null;
				ApplicationDeploymentHandler applicationDeployment = null;
				applicationDeployment = new ApplicationDeploymentHandler(tm1App);
				try
				{
					// For a redeploy the workflow is put into maintenance before any TM1 change;
					// new applications get their handler only after the custom TI cube update.
					if (curAppDef != null)
					{
						ApplicationAttributes appAttributes = pmpsvcSession.getApplicationAttributes(appDefinition.getServerName(), strApplicationId);
						workflowHandler = new WorkflowHandler(tm1App, strApplicationId, appDefinition.getType(), appAttributes, true);							
						workflowHandler.setRunningMaintenance(true);
					}
				}
				catch(PMPTM1Exception ex)
				{
					_logger.error(ex.toString());
					throw ex.createPMPSVCException(pmpsvcSession.getProductLocale());							
				}
				
				// The event is run with true before the changes and with false at the end of this
				// block, typed as redeploy when a deployed model exists and as deploy otherwise.
				PMPSVCEvent pmpsvcEvent = new PMPSVCEvent(pmpsvcSession, appDefinition,	null, null, workflowHandler,
						curAppDef == null?IPlanningServiceEvent.EventType.DeployApplication.toString(): 
								IPlanningServiceEvent.EventType.RedeployApplication.toString(), strApplicationId, null);
				pmpsvcEvent.execute(true);
				
				// deploy the planning security to TM1
				if(appSecurity != null) {
					try
					{
						_perfLogger.logStart("tm1Deploy");	
						
						// In CAM mode the store id of an existing application is captured before
						// the security deploy and written back after it.
						if (curAppDef != null)
						{
							// capture the store id so that it can be restored after deploying to TM1
							if (FPMConfig.getSecurityMode() == SecurityMode.CAM)
							{	
								strStoreId = workflowHandler.getStoreId();
							}
						}
						
						// The cube list for the application is computed first and passed to the
						// security deploy together with all views.
						String appCubes = applicationDeployment.getApplicationCubes(strApplicationId, appDefinition);
						
						applicationDeployment.deployPlanningSecurity(appSecurity, 
								pmpsvcSession.getServletContext(), 
								true, appDefinition.getAllViews(), appCubes);	
						
						// restore the store id
						if (curAppDef != null)
						{
							if (FPMConfig.getSecurityMode() == SecurityMode.CAM)
							{
								workflowHandler.setStoreId(strStoreId);							
							}
						}
					}
					catch(PMPTM1Exception ex)
					{
						_logger.error(ex.toString());
						throw ex.createPMPSVCException(pmpsvcSession.getProductLocale());		
					}
					catch (Exception ex) 
					{
						_logger.error("Application TM1 deploy exception raised.", ex);
						throw new PMPSVCException(PlanningServiceExceptionCode.TM1_ERROR, pmpsvcSession.getProductLocale(), ex);
					}
					finally
					{
						_perfLogger.logEnd("tm1Deploy");
					}
				}
				
				try {

					// One CustomTI per custom action in definition order; a missing pre or post
					// process gives a null name and a disabled flag.
					List<CustomTI> workflowActionTIList = new ArrayList<CustomTI>();
					for (CustomActionInformation customAction : appDefinition.getCustomActions()) {
						CustomProcessInformation preProcess = customAction.getPreProcess();
						CustomProcessInformation postProcess = customAction.getPostProcess();

						workflowActionTIList.add(new CustomTI(customAction.getType().name(), preProcess == null ? null : preProcess
								.getName(), preProcess == null ? false : preProcess.isEnabled(), postProcess == null ? null : postProcess
								.getName(), postProcess == null ? false : postProcess.isEnabled()));
					}
					applicationDeployment.updateCustomTICube(appDefinition.getId(), workflowActionTIList);

				} catch (PMPTM1Exception ex) {
					_logger.error(ex.toString());
					throw ex.createPMPSVCException(pmpsvcSession.getProductLocale());
				} catch (Exception ex) {
					_logger.error("Application TM1 deploy exception raised.", ex);
					throw new PMPSVCException(PlanningServiceExceptionCode.TM1_ERROR, pmpsvcSession.getProductLocale(), ex);
				}
				
				try
				{
					// New applications get their workflow handler here; a failure to build it is
					// only printed, so a later use of the handler can still fail.
					if(workflowHandler == null)
					{
						ApplicationAttributes appAttributes = pmpsvcSession.getApplicationAttributes(appDefinition.getServerName(), strApplicationId);
						workflowHandler = new WorkflowHandler(tm1App, strApplicationId, appDefinition.getType(), appAttributes, true);							
					}
					workflowHandler.setRunningMaintenance(true);
				}
				catch(PMPTM1Exception e)
				{
					e.printStackTrace();
				}
				
				// CAM mode registers the application: a new one gets a created store id; an
				// existing one is updated, and if the update returns a different id the handler
				// stores it and the application is re-activated when it was active.
				if (FPMConfig.getSecurityMode()==SecurityMode.CAM)
				{	
					_perfLogger.logStart("c8Deploy");
					try
					{
						CAMApplicationHandler camAppDeployment = new CAMApplicationHandler(
								pmpsvcSession.getProductLocale(), pmpsvcSession.getCredentials());
						
						if(curAppDef == null)
						{	
							strStoreId = camAppDeployment.createApp(tm1App, appDefinition, appSecurity);							
							workflowHandler.setStoreId(strStoreId);
						}
						else
						{
							if(strStoreId==null){
								strStoreId = workflowHandler.getStoreId();	
							}
							String strUpdStoreId = camAppDeployment.updateApp(tm1App, 
									strStoreId, appDefinition, appSecurity, 0);
							if(!strUpdStoreId.equals(strStoreId))
							{
								workflowHandler.setStoreId(strUpdStoreId);
								
								// iActive is still -1 only for an existing application with
								// unchanged approval; the workflow's current state decides it
								// then.
								if(iActive == -1)
								{
									iActive = workflowHandler.isActive()?1:0;
								}
								
								if(iActive == 1)
								{
									camAppDeployment.setAppActive(strUpdStoreId, true);
								}
							}							
						}						
					}
					catch(PMPTM1Exception ex)
					{
						_logger.error(ex.toString());
						throw ex.createPMPSVCException(pmpsvcSession.getProductLocale());							
					}
					catch(PMPSVCException ex)
					{
						// A CAM failure on redeploy removes the artifacts of the deployed model; a
						// failure during that cleanup is only logged, so the CAM exception is what
						// the caller sees.
						if(applicationDeployment != null && curAppDef != null)
						{
							try
							{
								applicationDeployment.removeApplicationArtifacts(curAppDef);
							}
							catch(PMPTM1Exception e)
							{
								_logger.error(e.toString());
								// suppress this exception
							}
						}
						
						// throw the first ex.
						throw ex;
					}
					finally
					{
						_perfLogger.logEnd("c8Deploy");						
					}
				}
				
				try
				{
					applicationDeployment.setApplicationCubes(strApplicationId, appDefinition);
				} 
				catch (PMPTM1Exception ex) 
				{
					_logger.error(ex.toString());
					throw ex.createPMPSVCException(pmpsvcSession.getProductLocale());	
				}

				// A new approval dimension or subset needs the session manager's view of the
				// server refreshed.
				if (bSubsetUpdated) 
				{
					FPMSessionManager.refreshApplication(strServerName);
				}

				// force cache refresh
				pmpsvcSession.clearApplicationAttributes(strApplicationId, true);

				// Commentary is initialized and pointed at this application's context after
				// deploy.
				IAllCommentary modelCommentary = tm1App.getModel().getModelCommentary();
				modelCommentary.initializeCommentary();
				modelCommentary.setCommentaryContext(strApplicationId);
	
				// store the version of the distributed TUnit
				ClientList lClients = appDefinition.getClients();
				ClientInformation distClient = lClients.getClient("distributedClient");
				if(distClient != null)
				{
					 appDefinition.setDistributedTUnitVersion(System.currentTimeMillis());
				}
				else
				{
					appDefinition.setDistributedTUnitVersion(0L);
				}

				// The undeployed draft is removed before the deployed parts are saved.
				removeUndeployedApplicationData(pmpsvcSession, strApplicationId);
				
				ApplicationManager applicationManager = new ApplicationManager(appDefinition.getId(),
						pmpsvcSession);
				applicationManager.saveApplicationData(appDefinition, appSecurity, appAdmin, appCDDLayout);
				
				String serverName = appDefinition.getServerName();
				// Distribution failures undo the deploy through removeApplicationOnError. Planning
				// exceptions are rethrown as they are; any other Throwable is unwrapped from an
				// InvocationTargetException and wrapped as TM1_ERROR.
				if (distClient != null)
				{
					try {
						distributeApplication(pmpsvcSession, serverName, appDefinition, workflowHandler);
					} catch(FPMSVCException e) {
						removeApplicationOnError(pmpsvcSession, tm1App, appDefinition);
						throw e;
					} catch(PMPSVCException e)  {
						removeApplicationOnError(pmpsvcSession, tm1App, appDefinition);
						throw e;
					} catch (Throwable e) 
					{
						removeApplicationOnError(pmpsvcSession, tm1App, appDefinition);				
						
						// unwrap an InvocationTargetException to its cause
						Throwable e1 = e;
						if (InvocationTargetException.class.isInstance(e1)){
							e1 = ((InvocationTargetException)e1).getCause();
						}
						e1.printStackTrace();
						_logger.error(e1.getMessage());
						throw new PMPSVCException(PlanningServiceExceptionCode.TM1_ERROR, pmpsvcSession.getProductLocale(), e1);
					}  						
				}

				pmpsvcEvent.execute(false);
			}
			
			// for appImport, we don't block when there are warnings
			if(appImport && validApp.getProblems().size() > 0)
			{
				validApp.setMessage(resource.get("ui.appdef.validation.warnings"));
				return new StatusBean(validApp);
			}
			
			// The status message is the text form of iActive, for example "0" for a new
			// application.
			Integer iMsg = new Integer(iActive);		
			Status ok = Status.createOk(iMsg.toString());
		
			return new StatusBean(ok);
		}
		finally
		{
			// Once an id is known, even after a failure, the maintenance flag is cleared through a
			// fresh workflow handler; errors here are swallowed so they do not replace the
			// original exception.
			if(CCLCheck.isValidString(appDefinition.getId())){
				try{
					WorkflowHandler workflowHandler = null;
					IApplication tm1App = pmpsvcSession.getApplication(appDefinition.getServerName());
		
					ApplicationAttributes appAttributes = pmpsvcSession
							.getApplicationAttributes(appDefinition.getServerName(), appDefinition.getId());
					workflowHandler = new WorkflowHandler(tm1App,
							appDefinition.getId(), appDefinition.getType(), appAttributes,
							true);
					workflowHandler.setRunningMaintenance(false);
				}catch(Throwable t){
					// ignore, the maintenance flag is reset on a best effort basis
				}									
			}
			_perfLogger.logEnd("deployApplication");	
		}
	}
	
	// Here we need to check if control dimension is deleted/added in edit mode.
	private static void postSynchControlInfo(PMPSVCSession pmpsvcSession, IApplication tm1App, AppDefinition deployingAppDefinition, 
			AppDefinition currentAppDefinition, AppSecurity appSecurity) throws PMPSVCException {
		// we can only handle one control dimension
		List<ControlDimensionInformation> currentControlInfos = currentAppDefinition.getControlDimensions();
		// Compares the single control dimension of the deployed and deploying definitions; more
		// than one on either side raises a RuntimeException. An existing control dimension must
		// stay the same id, ignoring case, or CONTROL_DIM_MODIFIED is thrown; a newly added one
		// grants WRITE on every member of its subset.
		List<ControlDimensionInformation> deployingControlInfos = deployingAppDefinition.getControlDimensions();
		
		String currentControlDimId = "";
		if(currentControlInfos != null && currentControlInfos.size() > 0)
		{
			if(currentControlInfos.size()>1)
				throw new RuntimeException("Cannot handle more than one control dimension.");				
			
			currentControlDimId = currentControlInfos.get(0).getId();			
		}
		
		String deployingControlDimId = "";
		String deployingControlSubset = "";
		ControlDimensionInformation deployingControlInfo = null;
		if(deployingControlInfos != null && deployingControlInfos.size() > 0)
		{
			if(deployingControlInfos.size() > 1)
				throw new RuntimeException("Cannot handle more than one control dimension.");
			deployingControlInfo = deployingControlInfos.get(0);
			deployingControlDimId = deployingControlInfo.getId();
			deployingControlSubset = deployingControlInfo.getSubset();
		}
			
		// Removing the control dimension counts as a change: deployed "Region" against deploying
		// "" fails the id check.
		if(currentControlDimId.length() != 0)
		{
			// then requested control dim id shall be equal to the existing one
			if(!currentControlDimId.equalsIgnoreCase(deployingControlDimId))
			{
				throw new PMPSVCException(PlanningServiceExceptionCode.CONTROL_DIM_MODIFIED, 
						pmpsvcSession.getProductLocale());
			}
		}
		else
		{
			if(deployingControlDimId.length() > 0)
			{
				_logger.info("Control dimension is added: " + deployingControlDimId);							
				String[] members = null;
				
				try {
					// Subset members are fetched as GUIDs, one control slice per member.
					members = PmtaDimensionUtil
							.getSubsetElementsInGUID(tm1App, deployingControlDimId, deployingControlSubset);
					
				} catch (PMPTM1Exception ex) {
					_logger.error(ex.toString());
					throw ex.createPMPSVCException(pmpsvcSession.getProductLocale());	
				}					
				ControlInformation controlInfo = new ControlInformation(deployingControlDimId, deployingControlSubset);
				List<ControlInformation> controlInfos = new ArrayList<ControlInformation>();
				List<ControlAccessInformation> controlAccessInfos = new ArrayList<ControlAccessInformation>();
				
				// grant write access to every control slice
				for(String member : members)
				{
					_logger.debug("Control slice: " + member);
					ControlAccessInformation controlAccessInfo = new ControlAccessInformation(member, Access.WRITE);
					controlAccessInfos.add(controlAccessInfo);
				}
				
				controlInfo.setControlAccessInformation(controlAccessInfos);
				controlInfos.add(controlInfo);
				// The whole control information list of the security is replaced with the one new
				// entry.
				appSecurity.setControlInformation(controlInfos);
			}
		}
	}
	
	/*
	** The control dimensions of the application definition are applied onto the application security.
	**
	** return true if application security is updated - otherwise false
	 */
	private static boolean synchControlInfo(AppDefinition appDefinition, AppSecurity appSecurity)
	{
		// Entries are matched on "dimension:subset" keys. Definition Region:All against security
		// Region:Old adds Region:All, removes Region:Old and returns true. An empty definition
		// list clears any security entries, and the list from getControlInformation is changed in
		// place.
		boolean bUpdated = false;
		List<ControlDimensionInformation> defControlInfo = appDefinition.getControlDimensions();
		List<ControlInformation> secControlInfo = appSecurity.getControlInformation();
		
		if(defControlInfo.isEmpty())
		{
			// update security so that all members are not expressed
			if(!secControlInfo.isEmpty())
			{
				appSecurity.setControlInformation(null);
				bUpdated = true;
			}
		}
		else
		{
			List<String> defIds = new ArrayList<String>();
			for(ControlDimensionInformation defControl : defControlInfo)
			{
				defIds.add(defControl.getId() +":"+ defControl.getSubset());
			}
			
			List<String> secIds = new ArrayList<String>();
			for(ControlInformation secControl : secControlInfo)
			{				
				secIds.add(secControl.getDimensionId() + ":" + secControl.getSubsetId());
			}
			
			// if defined control info does not exist in security document
			// we create the one.
			for(ControlDimensionInformation defControl : defControlInfo)
			{
				// New entries are added to the security list before the removal pass; they match a
				// definition key, so that pass keeps them.
				if(!secIds.contains(defControl.getId() + ":" + defControl.getSubset()))
				{
					secControlInfo.add(new ControlInformation(defControl.getId(), defControl.getSubset()));
					bUpdated = true;
				}
			}
			
			// if security defined control info does not exist, then we delete the one
			List<ControlInformation> delSecControl = new ArrayList<ControlInformation>();
			// Entries to drop are collected first and removed in a separate loop, since removing
			// while iterating the same list would throw ConcurrentModificationException.
			for(ControlInformation secControl : secControlInfo)
			{
				if(!defIds.contains(secControl.getDimensionId() + ":" + secControl.getSubsetId()))
				{
					delSecControl.add(secControl);
				}
			}
			
			for(ControlInformation delControl : delSecControl)
			{
				secControlInfo.remove(delControl);
				bUpdated = true;
			}
			
			if(bUpdated)
				appSecurity.setControlInformation(secControlInfo);
		}
		return bUpdated;
	}

	private static void removeApplicationOnError(PMPSVCSession pmpsvcSession,
			IApplication tm1App, AppDefinition appDefinition) {
		// Cleanup after a failed distribution: TM1 artifacts, the session's application entry,
		// then the files on disk. Any Throwable is logged and swallowed, so the caller's original
		// exception is what propagates.
		try {
			String strApplicationId = appDefinition.getId();
			ApplicationDeploymentHandler applicationDeployment = new ApplicationDeploymentHandler(tm1App);
			applicationDeployment.removeApplicationArtifacts(appDefinition);
			pmpsvcSession.removeApplication(strApplicationId);
			removeApplicationDataFiles(pmpsvcSession, strApplicationId);
		} catch (Throwable e) {
			// if an error occurs here ignore and continue
			_logger.error("Error cleaning up after error" + e.getMessage(), e);
		}
	}

	private static void patchAnnotations(PMPSVCSession pmpsvcSession, IApplication tm1App, String strServerName)
			throws PMPSVCException {

		// No facets dimension: a }AnnotationMeasures dimension means INVALID_SERVER, otherwise
		// nothing is done. An empty facets dimension, or a single member ending in
		// "[application]", resets annotations. Otherwise a member ending in "[ApplicationID]" must
		// exist or INVALID_SERVER is thrown.
		_perfLogger.logStart("patch annotations");
		try {
			IDimensionRead annotationFacets = tm1App.getModel().getDimension(new DimensionID("}AnnotationAppContextFacets"));
			if (annotationFacets == null) {
				IDimensionRead annotationMeasures = tm1App.getModel().getDimension(new DimensionID("}AnnotationMeasures"));
				if (annotationMeasures != null) {
					String error = "The tm1 server, " + strServerName + " is initialized with an unsupported annotation context!";
					_logger.error(error);
					throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_SERVER, pmpsvcSession.getProductLocale(),
							new RuntimeException(error));
				}
				return;
			}
			// Member GUIDs are tested by suffix only; the dimension part of the id is not checked.
			List<IMemberRead> annotationMembers = annotationFacets.getMembers();

			if (annotationMembers.size() <= 0) {
				resetAnnotations(tm1App);
				return;
			}

			// is this the old annotation ?
			// if the dimension has just one member, and that ID ends with "[application]" 
			// the annotation must be corrupted or the old one. 
			if (annotationMembers.size() == 1 && annotationMembers.get(0).getElementID().getGuid().endsWith("[application]")) {
				resetAnnotations(tm1App);
				return;
			}

			// check the annotation dimension has "[ApplicationID]".
			// If we don't have that member then this annotation is invalid or old. 
			boolean pmtaAnnotationsValid = false;
			for (IMemberRead member : annotationMembers) {
				if (member.getElementID().getGuid().endsWith("[ApplicationID]")) {
					pmtaAnnotationsValid = true;
					break;
				}
			}

			if (!pmtaAnnotationsValid) {
				_logger.error("The tm1 server, " + strServerName + " is initialized with an unsupported annotation context!");
				throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_SERVER, pmpsvcSession.getProductLocale());
			}
		}finally{
			_perfLogger.logEnd("patch annotations");					
		}
	}
	
	private static void resetAnnotations(IApplication tm1App){
		
		// Only the Application implementation exposes the server, so other IApplication types are
		// left untouched. After the artifacts are deleted, refresh makes the model reflect the
		// change; a TM1Exception becomes an unchecked exception.
		if(Application.class.isInstance(tm1App)){
			Application application = (Application)tm1App;
			Server server = application.getServer();
			try {
				server.deleteAnnotationArtifacts();
			} catch (TM1Exception e) {
				throw new RuntimeException("Application creation failed unexpectedly", e);
			}
			tm1App.refresh();
		}
	}

	public static void copyAnnotations(PMPSVCSession pmpsvcSession, String tm1ServerName, String srcAPP, String destApp)
			throws FPMSVCException {

		// Holds the session's sync object while it resolves the server's application and copies
		// the commentary.
		_perfLogger.logStart("copyAnnotations");
		synchronized (pmpsvcSession.getApplicationSyncObject()) {
			IApplication tm1App = pmpsvcSession.getApplication(tm1ServerName);
			copyAnnotations(tm1App, srcAPP, destApp);
		}
		_perfLogger.logEnd("copyAnnotations");
	}
	
	public static void copyAnnotations(IApplication tm1App, String srcAPP, String destApp){
		// The context is switched to the source application before copying all its commentary to
		// destApp; IProgress.NULL means no progress is reported. The commentary object keeps the
		// source context afterwards.
		IAllCommentary commentary = tm1App.getModel().getModelCommentary();
		commentary.setCommentaryContext(srcAPP);
		commentary
				.copyAllCommentary(destApp,
						IProgress.NULL);
	}

	public static void validateAttachment(PMPSVCSession pmpsvcSession,
			WorkflowHandler workflowHandler, String strApplicationId,
			String strAttachmentName, long lAttachmentSize) throws PMPSVCException 
	{
		// The admin part of the application sets the rules; a missing admin part or an
		// FPMSVCException from loading it gives INVALID_APPID.
		_perfLogger.logStart("isValidatAttachment");
		try{
			ApplicationManager applicationManager = new ApplicationManager(strApplicationId, pmpsvcSession);
			AppAdmin appAdmin = applicationManager.getApplicationAdmin();
			
			if (appAdmin == null)
				throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_APPID, pmpsvcSession.getProductLocale());

			CommentaryInformation commentInfo = appAdmin.getCommentaryInformation();
			
			// A maximum of 0 means no size limit. With 500 KB, a 600000-byte file exceeds 512000
			// bytes and is rejected.
			if ( (commentInfo.getMaximumAttachmentSize() != 0) && 
				 (lAttachmentSize > commentInfo.getMaximumAttachmentSize() * KILO_BYTES) )
			{
				throw new PMPSVCException(PlanningServiceExceptionCode.ATTACHMENT_TOO_LARGE, pmpsvcSession.getProductLocale());
			}
			
			String[] appExtensions = commentInfo.getAttachmentExtensions();
			String strAttachmentType = null;

			// The extension is the text after the last dot, so "a.tar.gz" is checked as "gz".
			int iPos = strAttachmentName.lastIndexOf(".");
			
			if (iPos != -1)
			{
				strAttachmentType = strAttachmentName.substring(iPos+1);
				
				boolean bValidExtension = false;
				
				for (String strExtension : appExtensions)
				{
					// Extensions compare without case: "report.PDF" passes when "pdf" is allowed.
					// With a dot in the name and no allowed extensions the check always fails.
					if (strAttachmentType.compareToIgnoreCase(strExtension) == 0)
					{
						bValidExtension = true;
						break;
					}
				}
				
				if (!bValidExtension)
				{
					throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_ATTACHMENT_TYPE, pmpsvcSession.getProductLocale());
				}
			}
			else
			{
				// A name without a dot passes only when the allowed extension list is empty.
				if (appExtensions.length > 0)
					throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_ATTACHMENT_TYPE, pmpsvcSession.getProductLocale());
			}
		}
		catch(FPMSVCException ex)
		{
			_logger.error(ex.toString());
			throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_APPID, pmpsvcSession.getProductLocale(), ex);
		}
		finally
		{
			_perfLogger.logEnd("isValidatAttachment");
		}
	}
	
	/**
	 * File filter used to list other applications' model files: it drops one exact name and, when
	 * set, requires a prefix and a suffix.
	 */
	private static class AppFileFilter implements FilenameFilter {

        private String _strIgnore;
		private String _strPrefix;
		private String _strSuffix;

		AppFileFilter(String strIgnore, String strPrefix, String strSuffix) {
			_strIgnore = strIgnore;
			_strPrefix = strPrefix;
			_strSuffix = strSuffix;
		}

        @Override
        public boolean accept(File file, String fileName) {

            // The ignored name is compared exactly, so the caller's own id.model is skipped but a
            // name differing only in case is not.
            if (fileName.equals(_strIgnore)) return false;

            if (_strPrefix != null && !fileName.startsWith(_strPrefix)) return false;

            if (_strSuffix != null && !fileName.endsWith(_strSuffix)) return false;

            return true;
        }
    }
	
	/**
	 * Falls back to the view id itself when the application's model cannot be loaded.
	 */
	public static String getViewName(PMPSVCSession pmpsvcSession,
			String strApplicationId, String strViewId) throws PMPSVCException, FPMSVCException 
	{
		AppDefinition appDefinition = new ApplicationManager(strApplicationId, pmpsvcSession).getApplicationModel();

		if(appDefinition == null)
			return strViewId;

		return getViewName(pmpsvcSession, appDefinition, strViewId);
	}
	
	/**
	 * Returns the tab name, in the session's content locale, of the first view whose id matches
	 * exactly; an unknown view id is returned unchanged.
	 */
	public static String getViewName(PMPSVCSession pmpsvcSession,
			AppDefinition appDefinition, String strViewId) throws PMPSVCException {
		List<ViewInformation> lViews = appDefinition.getViews();

		for (ViewInformation view : lViews)
		{
			if (view.getViewId().equals(strViewId))
			{
				LocalizableString viewName = view.getTabName();
				return viewName.getStringForLocale(pmpsvcSession.getContentLocale());
			}
		}

		return strViewId;
	}

	public static String getApplicationName(PMPSVCSession pmpsvcSession,
			String strApplicationId) throws PMPSVCException, FPMSVCException 
	{
		// Falls back to the application id when no model is found, so messages still name
		// something.
		AppDefinition appDefinition = new ApplicationManager(strApplicationId, pmpsvcSession).getApplicationModel();
		
		if(appDefinition == null)
			return strApplicationId;
		
		LocalizableString appName = appDefinition.getApplicationName();
		
		return appName.getStringForLocale(pmpsvcSession.getContentLocale());
	}

	public static void checkApplicationNames(PMPSVCSession pmpsvcSession,
			AppDefinition appDefinition) throws PMPSVCException 
	{
		// Compares each localized name of the incoming definition with each localized name of
		// every other deployed model, across locales and with case. English "Budget" against
		// another model's French "Budget" is a duplicate. Unreadable models are logged and
		// skipped.
		_perfLogger.logStart("check application names");
		
		try		
		{
			LocalizableString inAppName = appDefinition.getApplicationName();
			List<LocalizedString> lNames = inAppName.getLocalizedStrings();

			File fAppsDir = new File(PMPSVCConfig.getAppdefPath());

			if (fAppsDir.exists())
			{
		        // The filter skips the definition's own model file so redeploying an application
		        // does not clash with itself.
		        AppFileFilter appFilter = new AppFileFilter(appDefinition.getId() + MODEL_EXTENSION, null, MODEL_EXTENSION);

		        File[] appModels = fAppsDir.listFiles(appFilter);
		        
		        for (File appModel : appModels)
		        {
					AppDefinition appDef = null;

			        File fAppModel = new File(appModel.getPath());
			        
			        try
			        {
			            InputStreamReader modelReader = new InputStreamReader(new FileInputStream(fAppModel), "UTF-8");
			            appDef = new AppDefinition(modelReader);
			            modelReader.close();
			        }
			        catch (Exception ex)
			        {
						_logger.error("Application model reading exception raised on " + appModel.getName(), ex);
			        }
			        
			        if (appDef != null)
			        {
			        	LocalizableString appName = appDef.getApplicationName();
			        	
			        	for (LocalizedString sName : lNames)
			        	{
			        		String strName = sName.getString();
			        		
			        		for (LocalizedString sAppName : appName.getLocalizedStrings())
			        		{
			        			if (sAppName.getString().equals(strName))
			        				throw new PMPSVCException(PlanningServiceExceptionCode.DUPLICATE_APPLICATION_NAME, pmpsvcSession.getProductLocale());				        			
			        		}
			        	}
			        }
		        }
			}
		}
		finally
		{
			_perfLogger.logEnd("check application names");			
		}
	}
	
	public static boolean checkIfUserIsAdmin(List<String> userGroups, IApplication application)
	{
		// Reads the model's admin groups; if their level is NONE the result is false, otherwise
		// true when any admin group appears exactly in userGroups.
		boolean ret = false;
		List<String> userAdminGroups = application.getWorkspace().getModelSecurity().getUserAdminGroups();
		AdminLevel adminlevel = AdminLevel.calculateLevel(userAdminGroups);
		if (!adminlevel.equals(AdminLevel.NONE)) 
		{
			for (String group : userAdminGroups)
			{
				if (userGroups.contains(group))
				{
					ret = true;
					break;
				}
			}
		}
		
		return ret;
	}
	
	public static void localizeValidationProblems(PMPSVCSession pmpsvcSession,
			AppDefinition appDefinition, Collection<IProblem> problems) throws PMPSVCException, FPMSVCException 
	{
		// Each problem description must be an AppDefValidationCode name, since valueOf throws
		// IllegalArgumentException for anything else. The location is split on "/" into message
		// parameters, and only branches that call setLocation(null) clear it.
		CCLResource resource = 
				FPMConfig.getResourceManager().getResourceForLocale(pmpsvcSession.getProductLocale());
		
		for (IProblem problem : problems)
		{
			AppDefValidationCode valCode = AppDefValidationCode.valueOf(problem.getDescription());
			
			if (valCode == AppDefValidationCode.INVALID_HIERARCHY)
			{
				// Location form is "dimensionId/subsetId".
				String[] aLoc = problem.getLocation().split("/");
				
				CCLMsgParam[] aParam = new CCLMsgParam[2];
				aParam[0] = new CCLMsgParam("DimensionId", aLoc[0]);
				aParam[1] = new CCLMsgParam("SubsetId", aLoc[1]);
				
				problem.setDescription(resource.get("ui.appdef.validation.INVALID_HIERARCHY", aParam));
				problem.setLocation(null);
			}			
			else if (valCode == AppDefValidationCode.INVALID_VIEW)
			{
				problem.setDescription(resource.get("ui.appdef.validation.INVALID_VIEW", new CCLMsgParam("ViewId", problem.getLocation())));
				problem.setLocation(null);
			}
			else if (valCode == AppDefValidationCode.INVALID_PROCESS)
			{
				problem.setDescription(resource.get("ui.appdef.validation.INVALID_PROCESS", new CCLMsgParam("ProcessId", problem.getLocation())));
				problem.setLocation(null);				
			}
			else if (valCode == AppDefValidationCode.APPROVAL_USED_BY_APPLICATION)
			{
				CCLMsgParam[] aParam = new CCLMsgParam[2];

				aParam[0] = new CCLMsgParam("DimensionId", appDefinition.getApprovalDimension().getId());
				// The location is the id of the application that already uses this approval
				// dimension; its localized name is looked up.
				aParam[1] = new CCLMsgParam("ApplicationName", getApplicationName(pmpsvcSession, problem.getLocation()));

				problem.setDescription(resource.get("ui.appdef.validation.APPROVAL_USED_BY_APPLICATION", aParam));
				problem.setLocation(null);
			}
			else if (valCode == AppDefValidationCode.APPROVAL_USED_IN_APPLICATION_VIEW)
			{
				// Location form is "viewId/applicationId", with the view looked up in that other
				// application.
				String[] aLoc = problem.getLocation().split("/");
				
				CCLMsgParam[] aParam = new CCLMsgParam[3];

				aParam[0] = new CCLMsgParam("DimensionId", appDefinition.getApprovalDimension().getId());
				aParam[1] = new CCLMsgParam("ViewName", getViewName(pmpsvcSession, aLoc[1], aLoc[0]));
				aParam[2] = new CCLMsgParam("ApplicationName", getApplicationName(pmpsvcSession, aLoc[1]));

				problem.setDescription(resource.get("ui.appdef.validation.APPROVAL_USED_IN_APPLICATION_VIEW", aParam));
				problem.setLocation(null);
			}
			else if (valCode == AppDefValidationCode.VIEW_USES_APPROVAL_HIERARCHY)
			{
				// Location form is "viewId/dimensionId/applicationId", with the view belonging to
				// the definition being deployed.
				String[] aLoc = problem.getLocation().split("/");

				CCLMsgParam[] aParam = new CCLMsgParam[3];

				aParam[0] = new CCLMsgParam("ViewName", getViewName(pmpsvcSession, appDefinition, aLoc[0]));
				aParam[1] = new CCLMsgParam("DimensionId", aLoc[1]);
				aParam[2] = new CCLMsgParam("ApplicationName", getApplicationName(pmpsvcSession, aLoc[2]));

				problem.setDescription(resource.get("ui.appdef.validation.VIEW_USES_APPROVAL_HIERARCHY", aParam));
				problem.setLocation(null);
			}
			else if (valCode == AppDefValidationCode.VIEW_USES_CENTRAL_CUBE)
			{
				// Location form is "viewId/cubeId/applicationId".
				String[] aLoc = problem.getLocation().split("/");

				CCLMsgParam[] aParam = new CCLMsgParam[3];

				aParam[0] = new CCLMsgParam("ViewName", getViewName(pmpsvcSession, appDefinition, aLoc[0]));
				aParam[1] = new CCLMsgParam("CubeId", aLoc[1]);
				aParam[2] = new CCLMsgParam("ApplicationName", getApplicationName(pmpsvcSession, aLoc[2]));

				problem.setDescription(resource.get("ui.appdef.validation.VIEW_USES_CENTRAL_CUBE", aParam));
				problem.setLocation(null);
			}
			else if (valCode == AppDefValidationCode.DIFFERENT_CONTROL_DIM_USED_IN_SHARED_CUBE) {
				// Location form is "cubeName/dimensionName/applicationId".
				String[] aLoc = problem.getLocation().split("/");

				CCLMsgParam[] aParam = new CCLMsgParam[3];

				aParam[0] = new CCLMsgParam("CubeName", aLoc[0]);
				aParam[1] = new CCLMsgParam("DimName", aLoc[1]);
				aParam[2] = new CCLMsgParam("ApplicationName", getApplicationName(pmpsvcSession, aLoc[2]));

				problem.setDescription(resource
						.get("ui.appdef.validation.DIFFERENT_CONTROL_DIM_USED_IN_SHARED_CUBE", aParam));
				problem.setLocation(null);
			}
			else if (valCode == AppDefValidationCode.CONTROL_DIM_IS_REQUIRED_IN_SHARED_CUBE) {
				// Location form is "cubeName/applicationId".
				String[] aLoc = problem.getLocation().split("/");

				CCLMsgParam[] aParam = new CCLMsgParam[2];

				aParam[0] = new CCLMsgParam("CubeName", aLoc[0]);
				aParam[1] = new CCLMsgParam("ApplicationName", getApplicationName(pmpsvcSession, aLoc[1]));

				problem.setDescription(resource.get("ui.appdef.validation.CONTROL_DIM_IS_REQUIRED_IN_SHARED_CUBE",
						aParam));
				problem.setLocation(null);
			}
			else if (valCode == AppDefValidationCode.DIFFERENT_APPROVAL_USED_IN_SHARED_CUBE)
			{
				// Same three-part location as the control dimension case: cube, dimension,
				// application id.
				String[] aLoc = problem.getLocation().split("/");

				CCLMsgParam[] aParam = new CCLMsgParam[3];

				aParam[0] = new CCLMsgParam("CubeName", aLoc[0]);
				aParam[1] = new CCLMsgParam("DimName", aLoc[1]);
				aParam[2] = new CCLMsgParam("ApplicationName", getApplicationName(pmpsvcSession, aLoc[2]));

				problem.setDescription(resource.get("ui.appdef.validation.DIFFERENT_APPROVAL_USED_IN_SHARED_CUBE", aParam));
				problem.setLocation(null);
			}
			else if (valCode == AppDefValidationCode.CONTROL_DIM_NOT_EXIST_IN_SHARED_CUBE)
			{
				String[] aLoc = problem.getLocation().split("/");
				
				CCLMsgParam[] aParam = new CCLMsgParam[3];
				
				aParam[0] = new CCLMsgParam("CubeName", aLoc[0]);
				aParam[1] = new CCLMsgParam("DimName", aLoc[1]);
				aParam[2] = new CCLMsgParam("ApplicationName", getApplicationName(pmpsvcSession, aLoc[2]));
				
				problem.setDescription(resource.get("ui.appdef.validation.CONTROL_DIM_NOT_EXIST_IN_SHARED_CUBE", aParam));
				problem.setLocation(null);				
			}
			else if (valCode == AppDefValidationCode.CELL_SECURITY_MISSING_APPROVAL_CONTROL_DIM)
			{
				problem.setDescription(resource.get("ui.appdef.validation.CELL_SECURITY_MISSING_APPROVAL_CONTROL_DIM", 
						new CCLMsgParam("CubeName", problem.getLocation())));
				problem.setLocation(null);
			}
			else if (valCode == AppDefValidationCode.CELL_SECURITY_PREXIST_WITHOUT_RULE)
			{
				problem.setDescription(resource.get("ui.appdef.validation.CELL_SECURITY_PREXIST_WITHOUT_RULE", 
						new CCLMsgParam("CubeName", problem.getLocation())));
				problem.setLocation(null);				
			}
			else if (valCode == AppDefValidationCode.CUBE_HAS_APPROVAL_IN_HIGHER_ORDER)
			{
				// The location is the cube name and is kept on the problem.
				CCLMsgParam[] aParam = new CCLMsgParam[1];
				aParam[0] = new CCLMsgParam("CubeName", problem.getLocation());
				problem.setDescription(resource.get("ui.appdef.validation." + valCode.name(), aParam)); 
			}
			else if (valCode == AppDefValidationCode.LINK_APPROVAL_MANUALLY_MAPPED_DISTRIBUTED_CLIENT ||
					 valCode == AppDefValidationCode.LINK_APPROVAL_DIMENSION_UNMAPPED_IN_SOURCE || 
					 valCode == AppDefValidationCode.LINK_APPROVAL_DIMENSION_UNMAPPED_IN_TARGET)
			{
				// Only the second location segment is used, as the view name; the location is
				// kept.
				String[] aLoc = problem.getLocation().split("/");
				CCLMsgParam[] aParam = new CCLMsgParam[1];
				aParam[0] = new CCLMsgParam("ViewName", aLoc[1]);
				problem.setDescription(resource.get("ui.appdef.validation." + valCode.name(), aParam)); //$NON-NLS-1$ 				
			}
			else if (valCode == AppDefValidationCode.RULE_INVALID_RULE_DISTRIBUTED_CLIENT ||
					 valCode == AppDefValidationCode.RULE_INVALID_FEEDER_DISTRIBUTED_CLIENT )
			{
				// These codes come from application problems, so the cast gives access to the same
				// location and description; the first two segments are cube and member.
				IApplicationProblem appProblem = (IApplicationProblem) problem;
				String[] aLoc = appProblem.getLocation().split("/");
				CCLMsgParam[] aParam = new CCLMsgParam[2];
				aParam[0] = new CCLMsgParam("CubeName", aLoc[0]);
				aParam[1] = new CCLMsgParam("MemberName", aLoc[1]);
				appProblem.setDescription(resource.get("ui.appdef.validation." + valCode.toString(), aParam)); //$NON-NLS-1$ 
			}
			else if (valCode == AppDefValidationCode.APPROVAL_MORE_THAN_ONE_TOP_LEVEL_MEMBER)
			{
				// Segments after the first are joined with commas: "x/A/B/C" gives "A,B,C"; a
				// location with one segment gives an empty list.
				String[] aLoc = problem.getLocation().split("/");
				CCLMsgParam[] aParam = new CCLMsgParam[1];
				String elements = "";
				
				// the first location segment is skipped
				for (int i = 1; i < aLoc.length; i++) {
					if (i > 1) {
						elements += ",";
					}
					elements += aLoc[i];
				}
				
				aParam[0] = new CCLMsgParam("TopLevelMembers", elements);
				problem.setDescription(resource.get("ui.appdef.validation." + valCode.toString(), aParam)); //$NON-NLS-1$ 
			}
			else if (valCode == AppDefValidationCode.APPROVAL_DESCENDANTS_MISSING)
			{
				CCLMsgParam[] aParam = new CCLMsgParam[1];
				aParam[0] = new CCLMsgParam("MemberName", problem.getLocation());
				problem.setDescription(resource.get("ui.appdef.validation." + valCode.toString(), aParam)); //$NON-NLS-1$ 
			}
			else if (valCode == AppDefValidationCode.CUBE_HAS_DIMENSION_WITH_TEXT_FORMAT)
			{
				// Same joining as above, producing the list of dimensions with text format.
				String[] aLoc = problem.getLocation().split("/");
				CCLMsgParam[] aParam = new CCLMsgParam[1];
				String elements = "";
				
				// the first location segment is skipped
				for (int i = 1; i < aLoc.length; i++) {
					if (i > 1) {
						elements += ",";
					}
					elements += aLoc[i];
				}
				aParam[0] = new CCLMsgParam("Dimensions", elements);
				problem.setDescription(resource.get("ui.appdef.validation." + valCode.toString(), aParam)); //$NON-NLS-1$ 
			}
			else if (valCode == AppDefValidationCode.DRILL_THROUGH_DEPEDENCY_NOT_INCLUDED)
			{
				CCLMsgParam[] aParam = new CCLMsgParam[1];
				aParam[0] = new CCLMsgParam("ModelElementId", problem.getLocation()); //$NON-NLS-1$
				problem.setDescription(resource.get("ui.appdef.validation." + valCode.name(), aParam)); //$NON-NLS-1$ 
			}
			else
			{
				// Codes without parameters use the key built from the code name alone.
				problem.setDescription(resource.get("ui.appdef.validation." + valCode.toString())); //$NON-NLS-1$ 
			}
		}
	}
	
	private static void distributeApplication(final PMPSVCSession pmpsvcSession, String serverName, AppDefinition appDef, WorkflowHandler workflowHandler) throws FPMSVCException, PMPSVCException, PMPTM1Exception {
		// An inactive workflow has data reservation enabled only while the TUnit is created and
		// disabled again in the finally, even on failure. A TM1Exception becomes TM1_ERROR; the
		// application must be the Application implementation for the cast.
		_perfLogger.logStart("distributeApplication");
			
		boolean bWasActive = true;

		IApplication app = pmpsvcSession.getApplication(serverName);

		// A handler is created when the caller passed none, built the same way deployApplication
		// builds its own.
		if(workflowHandler == null)
		{
			ApplicationAttributes appAttributes = pmpsvcSession.getApplicationAttributes(appDef.getServerName(), appDef.getId());
			workflowHandler = new WorkflowHandler(app, appDef.getId(), appDef.getType(), appAttributes, true);
		}
		
		bWasActive = workflowHandler.isActive();

		try 
		{			
			if( !bWasActive ) workflowHandler.enableDataReservation(true);
		
			TUnitHelper distributionHelper = new TUnitHelper(appDef, (Application) app);
			distributionHelper.createTUnit();
		} catch(TM1Exception exTm1) {
			throw new PMPSVCException(PlanningServiceExceptionCode.TM1_ERROR, pmpsvcSession.getProductLocale(), exTm1);
		} finally {
			if(!bWasActive) workflowHandler.enableDataReservation(false);
			_perfLogger.logEnd("distributeApplication");
		}	
	}

	/**
	 * Get the string for the caller's local based on the available localized strings.
	 * @param aLText
	 * @param locale
	 * @return The string for the caller's local.
	 */
	public static String getLocaleText(LocaleText[] aLText, Locale locale) {
		// Fallback order: full locale, language and country, language only, then the text flagged
		// as default. For de_DE_x this tries "de_DE_x", "de_DE", "de" and then the default; null
		// if none match.
		String strText = getText(aLText, locale.getLanguage(), locale.getCountry(), locale.getVariant());

		if (strText != null) return strText;

		strText = getText(aLText, locale.getLanguage(), locale.getCountry(), "");
		
		if (strText != null) return strText;
		
		strText = getText(aLText, locale.getLanguage(), "", "");

		if (strText != null) return strText;
		
		return getDefaultText(aLText);
	}

	private static String getText(LocaleText[] aLText, String strLanguage, String strCountry, String strVariant)
    {
		// Locale.toString gives forms like "en_US" or "en", which must match the stored locale
		// strings exactly.
		String strLocale = new Locale(strLanguage, strCountry, strVariant).toString();
		
		for (LocaleText lText : aLText)
		{
			if (strLocale.equals(lText.getLocale())) return lText.getValue();
		}

		return null;
    }
	
	/**
	 * Returns the first text flagged as default, or null when none is flagged.
	 */
	private static String getDefaultText(LocaleText[] aLText)
	{
		for (LocaleText lText : aLText)
		{
			if (lText.isDefValue()) return lText.getValue();
		}

		return null;		
	}

	/**
	 * Initializes Castor by serializing and parsing an empty application definition.
	 */
	public static void initializeCastor() {
		try {
			// Round-trips an empty definition through toXml and the string constructor; any
			// exception is swallowed.
			AppDefinition appDefinition = new AppDefinition();
	        String serialized = appDefinition.toXml();
	        new AppDefinition(serialized);
		} catch (Exception e) {
			//simply return silently
		}
	}
	
	public static String getUserName(PMPSVCSession pmpsvcSession, WorkflowHandler workflowHandler, String userId, String userName) throws PMPSVCException {
		// The user id must match the session's user, ignoring case, or IllegalArgumentException is
		// thrown. When the session's TM1 user name differs from the stored one the workflow
		// records are renamed, and the current name is returned either way.
		if (pmpsvcSession.getUserId().compareToIgnoreCase(userId) != 0)
		{
			throw new IllegalArgumentException("Not the same user: " + userId);
		}
		String newUserName = pmpsvcSession.getTM1UserName();
		
		if (!newUserName.equals(userName)) {
			try {
				workflowHandler.updateUserName(newUserName, userName);
			} catch(PMPTM1Exception ex) {
				_logger.error(ex.toString());
				throw ex.createPMPSVCException(pmpsvcSession.getProductLocale());					
			}
		}
		return newUserName;
	}
	
	public static ArrayList<String> getAccessibleNodesForUsers(PMPSVCSession pmpsvcSession, List<String> userIdsList, List<TM1Object> allnodes, String applicationId, IApplication application, String approvalID, String serverName) throws Throwable, TM1Exception, FPMSVCException
	{
		// Builds the union of approval node ids visible to the listed users. An admin user adds
		// every node; other users add a node when any of their groups, uppercased, has VIEW
		// permission on it.
		ArrayList<String> userNodesList = new ArrayList<String>();
		DimensionID appDim = new DimensionID(approvalID);
		
		for(String userId : userIdsList)
		{ 
			String[] allUserGroups = GroupsUtil.getUserGroups(pmpsvcSession, serverName, userId);
	   		List<String> groupsList = Arrays.asList(allUserGroups);				
	   		boolean userIsAdmin = checkIfUserIsAdmin(groupsList, application);
	   	
	   		if (userIsAdmin)
	   		{
	   			for (TM1Object node: allnodes)
	   			{
	   			    userNodesList.add(IDHelper.getApprovalNodeID(appDim, node.getId()));	
	   			}
	   		}
	   		else
	   		{
		   		// Nodes already in the list are not checked again, so each node is queried at most
		   		// once after it is found, whichever user or group granted it.
		   		for (int k=0;k< allUserGroups.length; k++)
		   		{
		   			for (TM1Object node: allnodes)
		   			{
		   			   	String nodeid =  null;
		   			   
		   			   	nodeid = IDHelper.getApprovalNodeID(appDim, node.getId());
		   		
		   			   	if(!userNodesList.contains(nodeid))
		   			   	{
		   			   		boolean ret = PmtaCubeUtil.readNodeGroupPermission(application, applicationId, approvalID, IDHelper.getIdFromUniqueId(nodeid), 
		   			   				allUserGroups[k].toUpperCase(), Rights.VIEW);
		   			   		if (ret)
		   			   		{
		   			   			userNodesList.add(nodeid);
		   			   		}
		   			   	}
		   			}
		   		}
	   		}
		}
		
		return userNodesList;	
	}

	private static File getApplicationFile(String strFolder, String strFileName)
	{
		// The guard rejects names that would leave the folder: "../x.model" has the file name
		// "x.model", which differs, so IllegalArgumentException is thrown.
		File fFile = new File(strFolder + File.separator + strFileName);
		if (!fFile.getName().equals(strFileName))
			throw new IllegalArgumentException("Invalid application file name: " + strFileName);
		return fFile;
	}

	public static File getDesktopDefinitionFile(String strApplicationId) {
		// The folder is the configured layout path, taken as is when absolute or under WEB-INF
		// when relative, otherwise WEB-INF/desktop. A plain file at that path is deleted and the
		// folder created with mkdir, which makes one level only; the result is id.cdd there.
		File desktopCDDFolder = null;
		
		String configFilePath = FPMConfig.getInsightLayoutFilePath();
		if(CCLCheck.isValidString(configFilePath))
		{
			File configLocation = new File(configFilePath);
			if(configLocation.isAbsolute())
			{
				desktopCDDFolder = configLocation;
			}
			else
			{
				desktopCDDFolder = new File(new File(FPMConfig.getWebInfPath()), configFilePath);
			}
		}
		
		if(desktopCDDFolder == null)
			desktopCDDFolder = new File(FPMConfig.getWebInfPath() + File.separator + DEFINITION_FOLDER);

		if(desktopCDDFolder.exists())
		{
			if(!desktopCDDFolder.isDirectory())
			{
				String path = desktopCDDFolder.getAbsolutePath();
				// The new File with the same path drops any cached state so the existence check
				// below sees the path as free.
				desktopCDDFolder.delete();
				desktopCDDFolder = new File(path);
			}
		}
		
		if(!desktopCDDFolder.exists())
		{
			desktopCDDFolder.mkdir();
		}
		
		String strDefinitionFile = strApplicationId + ".cdd";
		File fDef = new File(desktopCDDFolder, strDefinitionFile);
		// Same name guard as getApplicationFile, applied to the .cdd name.
		if (!fDef.getName().equals(strDefinitionFile))
			throw new IllegalArgumentException("Invalid application file name: " + strDefinitionFile);

		return fDef;
	}

	public static void saveDesktopDefinitionData(PMPSVCSession pmpsvcSession, String strServerName,
			String strApplicationId, byte[] data) throws FPMSVCException, PMPSVCException {
		// save cdd to blob and, if configured, to disk
		
		synchronized (pmpsvcSession.getApplicationSyncObject())
		{
			// The blob is written under the sync object in every case; blob errors propagate as
			// they are, while only file write failures become APPDEF_WRITE.
			IApplication application = pmpsvcSession.getApplication(strServerName);
			PmtaBlobUtil.blobUploadToTM1(application, getDesktopLayoutBlobName(strApplicationId), data);
		}

		if ("file"
				.equals(FPMConfig.getInsightLayoutLocation()))
		{
			File cdd = getDesktopDefinitionFile(strApplicationId);
			try
			{
				FileOutputStream cddOs = new FileOutputStream(cdd);
				cddOs.write(data);
				cddOs.close();
			}
			catch (Exception e)
			{
				throw new PMPSVCException(
						PlanningServiceExceptionCode.APPDEF_WRITE, pmpsvcSession.getProductLocale());
			}
		}
	}

	/**
	 * Write the incoming stream <code>definitionFileContent</code> to the
	 * appropriate Desktop Layout location for the specified
	 * <code>AppDefinition</code>. The data is written to a TM1 blob and,
	 * if the Desktop Layout location is set to file, to the filesystem.
	 * 
	 * @param pmpsvcSession The PMPSVCSession calling the request.
	 * @param definitionFileContent The zip data for the CDD.
	 * @param appDefinition The AppDefinition the CDD is associated with.
	 * @throws IOException
	 * @throws FileNotFoundException
	 * @throws FPMSVCException
	 */
	public static void writeCDDFile(PMPSVCSession pmpsvcSession, InputStream definitionFileContent, AppDefinition appDefinition) throws IOException,
			FileNotFoundException, FPMSVCException {
		// The stream is read twice, once into the blob and once into the file, so it must support
		// mark and reset and be marked at the start of the zip data. The blob copy is written
		// first; both copies omit entries starting with CD_TM1.
		_perfLogger.logStart("writeCdd");
		// write the layout to a blob
		IApplication application = pmpsvcSession.getApplication(appDefinition.getServerName());
		OutputStream bos = null;
		try {
			bos = PmtaBlobUtil.getBlobOutputStream(application, getDesktopLayoutBlobName(appDefinition.getId()));
			// reset also rewinds a stream that a caller has already read, such as the publish flow
			// after the deployer consumed it.
			definitionFileContent.reset();
			saveCDDZipData(definitionFileContent, bos);
		} finally {
			if (bos != null) {
				bos.close();
			}
		}
		// and also write the file to the filesystem if desired.
		if ("file".equals(FPMConfig.getInsightLayoutLocation())) {

			File cdd = getDesktopDefinitionFile(appDefinition.getId());
			FileOutputStream cddOs = null;
			try {
				cddOs = new FileOutputStream(cdd);
				// need to reset the stream so that it can be read again
				definitionFileContent.reset();
				saveCDDZipData(definitionFileContent, cddOs);
			} finally {
				if (cddOs != null) {
					cddOs.close();
				}
			}
		}
		_perfLogger.logEnd("writeCdd");
	}

	/**
	 * Copies the CDD zip data to the given stream, leaving out the entries
	 * whose names start with <code>CD_TM1</code>.
	 * 
	 * @param definitionFileContent - zip data for a CDD containing all supporting resources for the norbevia desktop client.
	 * @param bos
	 * @throws IOException
	 */
	private static void saveCDDZipData(InputStream definitionFileContent,
			OutputStream bos) throws IOException {
		// Copies each entry not starting with CD_TM1 into a new zip on bos; closing the zip stream
		// at the end also closes bos.
		ZipOutputStream zipos = new ZipOutputStream(bos);
		ZipInputStream zipIn = new ZipInputStream(definitionFileContent);

		ZipEntry entry = null;

		while ((entry = zipIn.getNextEntry()) != null) {
			// strip out the TM1 entries
			if (!entry.getName().startsWith("CD_TM1")) {
				ZipEntry outEntry = new ZipEntry(entry);
				// Entries are recompressed, so the source's compressed size would not match; -1
				// lets ZipOutputStream compute it instead of throwing for a size mismatch.
				outEntry.setCompressedSize(-1);
				zipos.putNextEntry(outEntry);
				byte[] buffer = new byte[4096];
				int size;
				// read returns -1 at the end of the current entry, which ends the copy for that
				// entry.
				while ((size = zipIn.read(buffer)) > 0) {
					zipos.write(buffer, 0, size);
				}
				zipos.closeEntry();
			}
			zipIn.closeEntry();
		}
		zipos.flush();
		zipos.close();
	}

	/**
	 * Fixed prefix plus application id, so id abc gives tpCDDBkup_abc; the save, read and exists
	 * methods all use this name.
	 */
	public static String getDesktopLayoutBlobName(String strApplicationId) {
		return "tpCDDBkup_" + strApplicationId;
	}
	
	/**
	 * Blob name of the model backup written by saveApplicationData, for example tp_ModelBkup_abc.
	 */
	public static String getAppDefinitionBlobName(String strApplicationId) {
		return "tp_ModelBkup_" + strApplicationId;
	}

	public static String getAppSecurityBlobName(String strApplicationId) {
		return "tp_SecurityBkup_" + strApplicationId;
	}

	public static String getAppAdminBlobName(String strApplicationId) {
		return "tp_AdminBkup_" + strApplicationId;
	}

	/**
	 * Checks if the Desktop Layout for the specified app exists based on the
	 * Desktop Layout location setting.
	 * 
	 * @param pmpsvcSession The PMPSVCSession calling the request.
	 * @param strServerName Name of the server for the planning application.
	 * @param strApplicationId Id of the planning application.
	 * @return true if the CDD exists in the TM1 blob or at the location specified by the Layout File Path setting.
	 * @throws FPMSVCException
	 */
	public static boolean desktopDefinitionDataExists(PMPSVCSession pmpsvcSession, String strServerName,
			String strApplicationId) throws FPMSVCException {
		// In "tm1" mode an existing blob answers true at once; without one, and in all other
		// modes, the .cdd file decides.
		if ("tm1".equals(FPMConfig.getInsightLayoutLocation())) {
			String blobName = getDesktopLayoutBlobName(strApplicationId);
			IApplication application = pmpsvcSession.getApplication(strServerName);
			try {
				if (PmtaBlobUtil.doesBlobExist(application, blobName)) {
					return true;
				}
			} catch (Throwable e) {
				throw e;
			}

		}
		// getDesktopDefinitionFile can create the layout folder, so this check may have that side
		// effect.
		File f = getDesktopDefinitionFile(strApplicationId);
		return f.exists();
	}
	
	public static String[] listAdminHostServers(String AdminHost) throws Exception
	{
		// Failures are logged and rethrown unchanged for the caller to handle.
		_perfLogger.logStart("listAdminHostServers");
		try {
	    	ModelManager modelMgr = PlanningFactory.getModelManager(AdminHost);
	    	List<String> lAdminServers = modelMgr.getServerNames();
	    	return lAdminServers.toArray(new String[0]);    	    	
		}
		catch (Exception ex)
		{
			_logger.error("listAdminHostServers exception", ex);
	    	throw ex;
		}
		finally
		{
			_perfLogger.logEnd("listAdminHostServers");
		}
	}
	
	public static boolean getIsTM1ServerOnline(String strServer, ModelManager modelManager) throws TM1Exception
	{
		// Lists the servers on the qualified host and compares each, qualified the same way, with
		// the qualified server name; true if any matches.
		String qualifiedServer = FPMConfig.qualifyServerName(strServer);
		String tm1Host = FPMConfig.getQualifiedHostName(strServer, true); 

		String[] tm1Servers = modelManager.getTM1API().listServerNames(tm1Host);
		boolean bServerExists = false;
		
		for (String hostServer : tm1Servers)
		{
			if (FPMConfig.makeQualifiedServerName(tm1Host, hostServer).equals(qualifiedServer))
			{
				bServerExists = true;
			}
		}
		
		return bServerExists;
	}

	/**
	 * Returns the name of the folder where the Norbevia TM1 binaries for the
	 * current system are located ("bin" or "bin64").
	 * 
	 * This info is useful for determining the programs directory when doing
	 * things like publishing.
	 * 
	 * @return name of the bin folder for the tm1 installation.
	 */
	public static String getBinFolderName() {
		// Non-Windows systems always get bin64. On Windows the os.arch value decides: "amd64"
		// gives bin64, "x86" gives bin.
		String binPart = "bin64";
		String osName = System.getProperty("os.name");
		if (_logger.isInfoEnabled())
			_logger.info("OS name is '" + osName + "'");

		if (osName.toLowerCase().startsWith("windows")) {
			if (_logger.isInfoEnabled())
				_logger.info("System architecture is '" + System.getProperty("os.arch") + "'");
			binPart = System.getProperty("os.arch").contains("64") ? "bin64" : "bin";
		}
		if (_logger.isInfoEnabled())
			_logger.info("Bin folder name is '" + binPart + "'");

		return binPart;
	}

	public static boolean canReattachCommentary(PMPSVCSession pmpsvcSession, String strApplicationId,
			String strServerName) throws PMPSVCException, FPMSVCException {
		// The "}*" context skips the in-use check; any other id in use by an application returns
		// false before the commentary is looked at.
		synchronized (pmpsvcSession.getApplicationSyncObject()) {
			if (!"}*".equals(strApplicationId)) {
				ApplicationManager appManager = new ApplicationManager(
						strApplicationId, strServerName, pmpsvcSession);
				if (appManager.isApplicationIDInUse()) {
					return false;
				}
			}

			return doesCommentaryContextExist(pmpsvcSession, strServerName, strApplicationId);
		}
	}

	public static boolean doesCommentaryContextExist(PMPSVCSession pmpsvcSession,
			String strServerName, String inApplicationID) throws FPMSVCException {
		synchronized (pmpsvcSession.getApplicationSyncObject()) {
			// True only when the }Annotation_ApplicationID dimension exists, has a member for the
			// id and that context's commentary is not empty.
			IApplication application = pmpsvcSession.getApplication(strServerName);
			IDimensionRead dim = application.getModel().getDimension(
					new DimensionID(
							"}Annotation_ApplicationID"));

			if (dim != null) {
				IMemberRead member = dim.getMember(new MemberID(IDHelper
						.makeBracketedName(new String[] {
								"}Annotation_ApplicationID",
								inApplicationID })));
				if (member != null) {
					
					IAllCommentary modelCommentary = application.getModel()
							.getModelCommentary();
					modelCommentary.initializeCommentary();

	        		modelCommentary.setCommentaryContext(inApplicationID);					
					// The commentary is left pointing at this context after the check.
					return !modelCommentary.isEmpty();
				}
			}

			return false;
		}
	}

	/**
	 * Checks if a server with the specified name is currently running on the
	 * specified host.
	 * 
	 * @param adminHost
	 *            the host that the server might be running on.
	 * @param serverName
	 *            the name of the server, compared without regard to case.
	 * @return true if the server is running on the specified host, otherwise
	 *         false.
	 */
	public static boolean isServerRunning(String adminHost, String serverName) {
		// The host is first qualified per the force-qualified setting, then fully qualified for
		// the connection. A failed connection or listing is logged and the result is false.
		adminHost =  FPMConfig.getQualifiedHostName(adminHost, FPMConfig.getForceQualifiedPaths());
		String strQualifiedAdminHost = FPMConfig.getQualifiedHostName(adminHost, true);
		ModelManager modelMgr = null;
		try {
			modelMgr = PlanningFactory.getModelManager(strQualifiedAdminHost);
		} catch (Exception e1) {
			// if we failed to connect to the admin host, then the server cannot be running
			_logger.error(e1);
		}
		
		List<String> lServers = null;
		try
		{
			if (modelMgr != null){
				lServers = modelMgr.getServerNames();
			}
		}
		catch (Exception e)
		{
			// if we failed to connect to the admin host, then the server cannot
			// be running
			_logger.error(e);
		}

		if (lServers != null)
		{
			for (String server : lServers)
			{
				// Server names match without regard to case.
				if (server.equalsIgnoreCase(serverName)) return true;
			}
		}

		return false;
	}

	/**
	 * Returns the unique shadow id of the process schedule node for the given
	 * nodeEntityId.
	 */
	public static String getShadowNodeID(String applicationId, String nodeId) {
		// Null or empty ids come back as they are, as do ids without a dimension part; otherwise
		// the element id is re-bracketed under "}tp_tasks}" plus the application id.
		if (nodeId == null || nodeId.length() <= 0) {
			return nodeId;
		}

		String dimensionName = Helper.getDimFromUniqueId(nodeId);
		if (dimensionName == null)
			return nodeId;

		String shadowDimensionName = "}tp_tasks}" + applicationId;
		return IDHelper.makeBracketedName(new String[] { shadowDimensionName, Helper.getIdFromUniqueId(nodeId) });
	}

	/**
	 * Returns the unique approval id of the node for the given
	 * dimension name, subset name, and node id.
	 */
	public static String getApprovalNodeGuid(IApplication application,
			String approvalDimensionName, String approvalSubsetName,
			String nodeId) {
		// Null, empty and unqualified ids come back unchanged. Otherwise the element is
		// re-qualified with the approval dimension and looked up in the subset, and any lookup
		// failure also returns the input id.
		if (nodeId == null || nodeId.length() <= 0) {
			return nodeId;
		}

		// The dimension part is only tested for null; the element is placed under the approval
		// dimension below, whatever dimension the input named.
		String shadowDimensionName = Helper.getDimFromUniqueId(nodeId);
		if (shadowDimensionName == null)
			return nodeId;

		String dimElemId = IDHelper.makeBracketedName(new String[] { approvalDimensionName, Helper.getIdFromUniqueId(nodeId) });
		
		String nodeGuid;
		try {
			nodeGuid = PmtaDimensionUtil.getSubsetNodeGuid(application,
					approvalDimensionName, approvalSubsetName, dimElemId);
		} catch (Exception ex) {
			return nodeId;
		}
		// An unknown subset or node gives null, which also returns the input id unchanged.
		return nodeGuid == null ? nodeId : nodeGuid;
	}
	
	/**
	 * Maps each id to its approval node id under appDimID, keeping list order and length.
	 */
	public static List<MemberID> getApprovalNodeIDs(List<String> nodeList, DimensionID appDimID)
	{
		List<MemberID> nodeIDs = new ArrayList<MemberID>();
		for (String id : nodeList)
		{
			String approvalNodeId = IDHelper.getApprovalNodeID(appDimID, id);
			nodeIDs.add(new MemberID(approvalNodeId));
		}
		
		return nodeIDs;
	}
	
	/**
	 * Same mapping for MemberID input, using each id's GUID.
	 */
	public static ArrayList<MemberID> getApprovalNodeIDs(ArrayList<MemberID> nodeList, DimensionID appDimID)
	{
		ArrayList<MemberID> nodeIDs = new ArrayList<MemberID>();
		for (MemberID id : nodeList)
		{
			String approvalNodeId = IDHelper.getApprovalNodeID(appDimID, id.getGuid());
			nodeIDs.add(new MemberID(approvalNodeId));
		}
		
		return nodeIDs;
	}

	public static DeployStatus doNorbeviaDesktopPublish(PMPSVCSession pmpsvcSession, String tm1ServerName,
			InputStream definitionFileContent) throws FPMSVCException, PMPSVCException, IOException, TM1Exception, Throwable {
		// Checks come first: admin, publish availability, a valid server name, and no server of
		// that name on the local admin host. The package is then deployed as a new TM1 server, its
		// definition deployed with forced version, and the layout and annotations added. Any
		// failure after deploy starts stops and removes that server.
		_perfLogger.logStart("doNorbeviaDesktopPublish");
		
		try{
			try {
				_perfLogger.logStart("doNorbeviaDesktopPublish_validate");
				
				if (!pmpsvcSession.isAdmin(false))
				{
					_logger.info("deployNorbeviaDesktopApplication called by non admin - " + pmpsvcSession.getUserName());
					throw new FPMSVCException(PlanningServiceExceptionCode.NO_PERMISSION,
										pmpsvcSession.getProductLocale());					
				}
				
				NorbeviaInsightPublishConfig publishProps = new NorbeviaInsightPublishConfig();
				StatusBean publishStatus = publishProps.publishIsAvailable(FPMRQHandler.getRequestSession());
				
				if (StatusBean.isStatusFailed(publishStatus))
				{
					_logger.info("deployNorbeviaDesktopApplication called by non admin - " + pmpsvcSession.getUserName());
					throw new PMPSVCException(PlanningServiceExceptionCode.PUBLISH_NOT_ALLOWED,
									pmpsvcSession.getProductLocale());														
				}
				
				if (!NorbeviaDesktopDeployer.isTM1ServerNameValid(tm1ServerName))
					throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_SERVER, pmpsvcSession.getProductLocale());
				
				try{
					// A server of the same name stops the publish. The exception thrown for it is
					// caught below and rewrapped with the same code, and a failure to list servers
					// also reports DEPLOY_SERVEREXISTS.
					String[] existingServers = listAdminHostServers("localhost");				
					for (String existingServerName : existingServers)
					{
						if (existingServerName.equalsIgnoreCase(tm1ServerName))
							throw new PMPSVCException(PlanningServiceExceptionCode.DEPLOY_SERVEREXISTS, pmpsvcSession.getProductLocale());
					}							
				}
				catch(Exception ex)
				{
					throw new PMPSVCException(PlanningServiceExceptionCode.DEPLOY_SERVEREXISTS, pmpsvcSession.getProductLocale(), ex);							
				}
			}finally{
				_perfLogger.logEnd("doNorbeviaDesktopPublish_validate");
			}
			NorbeviaDesktopDeployer appDeployer = null;
			AppDefinition appDefinition = null;
			try 
			{
				try
				{
					_perfLogger.logStart("doNorbeviaDesktopPublish_deployTM1");
					
					// The session's current application is closed before a new server is created
					// for the package.
					pmpsvcSession.closeApplication();
					
					ZipInputStream zipIn = new ZipInputStream(definitionFileContent);
					
					appDeployer = new NorbeviaDesktopDeployer(tm1ServerName, null, pmpsvcSession);
					
					// the deployer reads the package and builds the application definition
					appDeployer.deployApplicationPackage(pmpsvcSession, zipIn);					
				}finally{
					_perfLogger.logEnd("doNorbeviaDesktopPublish_deployTM1");
				}

				// The deployer builds the definition from the package; when it yields none,
				// publishing ends with an empty status.
				appDefinition = appDeployer.getApplication();

				if (appDefinition != null)
				{
					try{
						_perfLogger.logStart("doNorbeviaDesktopPublish_deployApplication");
						
						// use the server name when the application has no name
						LocalizableString name = appDefinition.getApplicationName();
						if (name == null || name.getLocalizedStrings() == null || name.getLocalizedStrings().isEmpty())
							appDefinition.setApplicationName(new LocalizableString(tm1ServerName));
					
						// Deployed with no security, admin or layout parts, forced version and no
						// import, so security and admin are created from the definition.
						StatusBean status = deployApplication(pmpsvcSession, appDefinition, null, null, null, true, false);
						if (StatusBean.isStatusFailed(status))
						{
							_logger.error("deployApplication validation failed");
							_logger.error(status.toString());
							throw new PMPSVCException(PlanningServiceExceptionCode.APPDEF_INVALID, pmpsvcSession.getProductLocale(), status.toString());
						}					
					}finally{
						_perfLogger.logEnd("doNorbeviaDesktopPublish_deployApplication");
					}
					
					try
					{
						_perfLogger.logStart("doNorbeviaDesktopPublish_cleanup");
						
						// Read-only rules, the CDD write and the annotation copy from the "}*"
						// context all run under the sync object; the CDD write rewinds the same
						// stream the deployer already read.
						synchronized (pmpsvcSession.getApplicationSyncObject())
						{
							appDeployer.setDesktopReadOnlyRules(pmpsvcSession.getApplication(tm1ServerName));
							writeCDDFile(pmpsvcSession, definitionFileContent, appDefinition);
							
							// a failed annotation copy does not fail the publish
							try
							{
								copyAnnotations(pmpsvcSession, tm1ServerName,"}*",	appDefinition.getId());
							}					
							catch(Throwable th)
							{
								_logger.error("deployNorbeviaDesktopApplication exception copying annotations", th);
							}
						}
					}finally{
						_perfLogger.logEnd("doNorbeviaDesktopPublish_cleanup");
					}
				}
				
			} catch (Throwable th) {
				// Any failure stops and removes the desktop server. Planning exceptions are
				// rethrown as they are, and everything else is wrapped as EXCEPTION.
				if (appDeployer != null)
				{
						appDeployer.stopExistingDesktopServer();
						appDeployer.removeTheDesktopServer();
				}
				
				if (PMPSVCException.class.isInstance(th))
					throw th;				
				
				_logger.error("deployNorbeviaDesktopApplication exception parsing zip file", th);
				throw new FPMSVCException(PlanningServiceExceptionCode.EXCEPTION, pmpsvcSession.getProductLocale(), th);
			}	
			
			// The status carries the deployed id and version, or an empty id and version 0 when
			// the deployer produced no definition.
			if (appDefinition != null)
				return new DeployStatus(appDefinition.getId(), appDefinition.getVersion());

			return new DeployStatus("", 0);
		}finally{
				_perfLogger.logEnd("doNorbeviaDesktopPublish");
		}
	}
	
}
