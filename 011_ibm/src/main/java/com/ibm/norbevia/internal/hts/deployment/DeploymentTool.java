/*
 * Moves human-task data between a database and an XML deployment file, either from the command
 * line or by direct calls. main parses the arguments, loads the configuration and a JDBC driver,
 * opens an OpenJPA session and then builds a DeploymentTool. The constructor fills a
 * DeploymentResources object with factories and upgrades the schema for the chosen persistence
 * unit. Export writes a root element and lets a table-tree visitor write the body, while import
 * hands a DeploymentFileStream to ImportReader together with the overwrite flag. The resources
 * object is shared by both directions and is released by close, which main calls in its finally
 * block.
 */
package com.ibm.norbevia.internal.hts.deployment;

import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.norbevia.jsmcommon.jdbc.ConnectionOpener;
import com.norbevia.jsmcommon.jdbc.props.JDBCConnectionProperties;
import com.norbevia.jsmcommon.property.CMProperties;
import com.norbevia.jsmcommon.property.CRNProperties;
import com.norbevia.jsmcommon.property.HTSCnfgProperties;
import com.ibm.norbevia.internal.annotations.dao.impl.DAOFactory;
import com.ibm.norbevia.internal.annotations.schema.AnnotationVersion;
import com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractContext;
import com.ibm.norbevia.internal.hts.deployment.exports.TableTreeNodeExportVisitor;
import com.ibm.norbevia.internal.hts.deployment.exports.TableTreeNodeFactory;
import com.ibm.norbevia.internal.hts.deployment.exports.fetch.ExportFetchStrategyFactory;
import com.ibm.norbevia.internal.hts.deployment.exports.fixup.FixupStrategyFactory;
import com.ibm.norbevia.internal.hts.deployment.imports.ImportReader;
import com.ibm.norbevia.internal.hts.deployment.imports.conflicts.ConflictResolverFactory;
import com.ibm.norbevia.internal.hts.deployment.imports.fixup.DeploymentSearchpathTranslations;
import com.ibm.norbevia.internal.hts.deployment.imports.fixup.FixupImportDelegateFactory;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.logicalPeopleGroup.LogicalPeopleGroupSupportFactory;
import com.ibm.norbevia.internal.hts.persist.dao.ITransactionHandler;
import com.ibm.norbevia.internal.hts.persist.dao.TaskSearchProperties;
import com.ibm.norbevia.internal.hts.persist.dao.openjpa.JPAPersistenceUtil;
import com.ibm.norbevia.internal.hts.persist.dao.openjpa.OpenJPAUtil;
import com.ibm.norbevia.internal.hts.persist.dao.openjpa.PersistenceUnit;
import com.ibm.norbevia.internal.hts.persist.dao.openjpa.TaskSearchPropertiesOpenJPA;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.PojoCache;
import com.ibm.norbevia.internal.hts.properties.HTSServerProperties;
import com.ibm.norbevia.internal.hts.schema.IVersionUpdate;
import com.ibm.norbevia.internal.hts.schema.PluginPropertySchemaVersionUpdateFactory;
import com.ibm.norbevia.internal.hts.schema.SchemaUtil;
import com.ibm.norbevia.internal.hts.schema.VersionUpdate;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.service.Registry;
import com.ibm.norbevia.internal.hts.util.ArgParser;
import com.ibm.norbevia.internal.hts.util.Utils;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.sql.Driver;
import java.util.Date;

import org.apache.openjpa.jdbc.conf.JDBCConfigurationImpl;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Contains the main logic for the deployment tool
 *
 */
public class DeploymentTool
{
	/**
	 * indicates if importing overwrites existing data
	 */
	private static String DEPLOYMENT_OVERWRITE_KEY = "deployment.import.overwrite";
	/**
	 * Argument names that main registers with ArgParser and reads back; each is looked up by this
	 * exact key.
	 */
	public final static String IMPORT_FILE_PATH = "importFile", CAM_NAMESPACE = "camNamespace", CAM_UNAME="camUsername", CAM_PWORD="camPassword",
	EXPORT_FILE_PATH = "exportFile",IMPORT_OVERWRITE = "overwrite", PASSWORD="password", PERSISTENCE_UNIT="persistenceUnit",
	LIB_DIR="libDir";
	/**
	 * Chosen per persistence unit in the constructor; it drives the schema update and supplies the
	 * version attribute written on export.
	 */
	private IVersionUpdate version;	
	/**
	 * Starts true, can be replaced by the server property in the constructor, and can be replaced
	 * again by a non-null argument to importAll.
	 */
	private boolean importOverwrite = true;
	
	/**
	 * Static, so it is filled once by setUpConfig and shared by every instance in the process.
	 */
	private static ICCLConfiguration	m_iccl = null;
	/**
	 * Holds every factory and translator that the import and export paths read, so it must be
	 * fully populated before either path runs.
	 */
	private DeploymentResources resources;
	public DeploymentTool(PersistenceUnit persistenceUnit) throws HumanTaskServiceException {
		// Builds the tool with no CAM namespace, username or password.
		this(persistenceUnit,null, null, null);
	}
	public DeploymentTool(PersistenceUnit persistenceUnit, String camNamespace, String camUsername, String camPassword) throws HumanTaskServiceException {
		// The constructor assumes an OpenJPA session is already open, as main does before it; it
		// disables the POJO cache and sends utility output to stdout for the whole run.
		PojoCache.switchOff();
		Utils.setPrintToStdOut(true);
		 
		resources = new DeploymentResources();
		resources.setCamPassword(camPassword);
		resources.setCamUsername(camUsername);
		resources.setCamNamespace(camNamespace);
		resources.setPersistenceUnit(persistenceUnit);
		resources.setFixupStrategyFactory(new FixupStrategyFactory());
		resources.setExportFetchStrategyFactory(new ExportFetchStrategyFactory());
		resources.setMetaDataSchemaTranslator(new MetaDataSchemaTranslator(persistenceUnit));
		resources.setFixupImportDelegateFactory(new FixupImportDelegateFactory());
		resources.setSearchPathTranslations(new DeploymentSearchpathTranslations());
		resources.setConflictResolverFactory( new ConflictResolverFactory());
		// The schema-change factory is built on the named entity manager factory of the same unit
		// that the schema update further down works against.
		resources.setSchemaChangefactory(new PluginPropertySchemaVersionUpdateFactory(OpenJPAUtil.getNamedEntityManagerFactory(persistenceUnit), persistenceUnit));
				
		// The annotations unit gets its own version object, backed by the persistence util from
		// resources; every other unit uses VersionUpdate.
		if (PersistenceUnit.ANNOTATIONS == persistenceUnit)
			version = new AnnotationVersion(resources.getPersistenceUtil().getEntityManagerFactory(), new DAOFactory());
		else
			version = new VersionUpdate();
		
		// Created after the other setters because it receives the resources object that they
		// populate.
		resources.setTableTreeNodeFactory(new TableTreeNodeFactory(resources));
		// A missing property keeps the field default of true.
		String overwrite = HTSServerProperties.getInstance().getProperty(DEPLOYMENT_OVERWRITE_KEY); 
		if (overwrite != null)
			importOverwrite = Boolean.valueOf(overwrite);
		 
		try
		{		
			// Called only for its effect; the returned header is discarded.
			resources.getLoggedInHeader();
			// The stored version is read from the property named after the unit plus ".version";
			// with no such property the update starts from 1, and non-numeric text throws
			// NumberFormatException, which the catch below rethrows as a
			// HumanTaskServiceException.
			String versionStr =HTSServerProperties.getInstance().getProperty(persistenceUnit.getName()+".version");//NON-NLS-1
			int currentVersion = 1;//at version 1
			if ( versionStr != null)
				currentVersion = Integer.valueOf(versionStr);
			JDBCConfigurationImpl conf =null;
			
			conf = OpenJPAUtil.createConfig();
			
			SchemaUtil util = new SchemaUtil(version, resources.getSchemaChangefactory(), conf);
			util.update(currentVersion, persistenceUnit);
		} catch (Exception e) {
			Utils.throwHumanTaskServiceException(e);
		} 
		
	} 
	
	/**
	 * imports an xml file deployment into the database
	 */
	public void importAll( String deployment, String password, String overwrite) throws HumanTaskServiceException
	{
		try
		{
			DeploymentFileStream stream = new DeploymentFileStream(deployment, password);
			
			// A failure in the stream overload arrives here as a HumanTaskServiceException and is
			// wrapped a second time.
			importAll(stream, overwrite);
		} catch (Exception e)
		{
			Utils.logException(e);
			throw new HumanTaskServiceException(UsI18NCode.MSG_USV_DEPLOYMENT_FAILED, new Object[]{e.getMessage()}, e);
		}
	}
	
	/**
	 * imports an xml file deployment into the database
	 */
	public void importAll( DeploymentFileStream deploymentStream, String overwrite) throws HumanTaskServiceException
	{
		try
		{
			// A null overwrite argument keeps the property-derived value; any other argument
			// replaces it, with unrecognised text parsing as false.
			if (overwrite != null)
				setImportOverwrite (Boolean.valueOf(overwrite));
			// Reading the whole deployment happens inside read, using the shared resources and the
			// overwrite flag as it stands at this moment.
			ImportReader importer = new ImportReader(deploymentStream, resources, importOverwrite);
			importer.read();
			
        	JPAPersistenceUtil tHandler = resources.getPersistenceUtil();
        	// Closing the entity manager after the read ends the persistence context that the
        	// import used.
        	tHandler.getEntityManager().close();
			
		} catch (Throwable e)
		{
			Utils.logException(e);
			throw new HumanTaskServiceException(UsI18NCode.MSG_USV_DEPLOYMENT_FAILED, new Object[]{e.getMessage()}, e);
		}
	}
	
	/**
	 * exports all information into the xml deployment file
	 * 
	 * 
	 * @param deploymentFile
	 * @param password
	 * @throws HumanTaskServiceException
	 */
	public void exportAll( String deploymentFile, String password) throws HumanTaskServiceException
	{
		DeploymentFileStream deploymentStream = null;
		try
		{
			deploymentStream = new DeploymentFileStream(deploymentFile, password);
			
			Writer writer = deploymentStream.getDeploymentFileWriter();
			writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			
			// Yields 0 when no version object is present; otherwise the database version is
			// written so that an import can compare against it.
			int versionNumber = version == null ? 0 : version.getDBVersion();
			
			String type = resources.getPersistenceUnit().getName();
			
			// Root attributes are the current time, the schema version and the persistence unit
			// name, for example type set to that unit's name.
			writer.write("<HumanTaskServiceDeployment date=\"" + new Date().toString() + "\" version=\"" + versionNumber + "\" type=\"" + type + "\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
			
			exportAllNodes(writer);			
			
			writer.write("</HumanTaskServiceDeployment>");
		} catch (Throwable e)
		{
			Utils.logException(e);
			throw new HumanTaskServiceException(UsI18NCode.MSG_USV_DEPLOYMENT_FAILED,new Object[]{e.getMessage()}, e);
		} finally
		{
			try
			{
				if (deploymentStream != null)
				{
					// An IOException from close is rethrown as a deployment failure, and it
					// replaces any exception already leaving the try block.
					deploymentStream.close();
				}
			} catch (IOException e)
			{
				Utils.logException(e);
				throw new HumanTaskServiceException(UsI18NCode.MSG_USV_DEPLOYMENT_FAILED,new Object[]{e.getMessage()}, e);
			}
		}
	}
	
	/**
	 * Exports in the table tree order.
	 * 
	 * 
	 * @throws HumanTaskServiceException
	 */
	private void exportAllNodes(Writer writer) throws HumanTaskServiceException
	{
		TableTreeNodeExportVisitor exporter = new TableTreeNodeExportVisitor(writer);
		
		// Visiting is repeated until the factory reports no tree nodes left, so the loop ends only
		// once visitNodes has drained that collection.
		while (!resources.getTableTreeNodeFactory().getTreeNodes().isEmpty())
			resources.getTableTreeNodeFactory().visitNodes( exporter );
	}
	
	/**
	 * The setup order matters: configuration comes first, then the driver, then the OpenJPA
	 * properties, which must be set before initialise, then the session, and only then the tool.
	 */
	public static void main(String[] args) 
	{
		DeploymentTool tool = null;
		try
		{
			ArgParser parser= new ArgParser(args,"Hts deployment",new String[]{CAM_UNAME,CAM_PWORD, CAM_NAMESPACE, PASSWORD, EXPORT_FILE_PATH, IMPORT_FILE_PATH, IMPORT_OVERWRITE, PERSISTENCE_UNIT, LIB_DIR});
			
			String importFile = parser.getProperty(IMPORT_FILE_PATH);
			String exportFile = parser.getProperty(EXPORT_FILE_PATH);
			
			String overwrite = parser.getProperty(IMPORT_OVERWRITE);

			String password = parser.getProperty(PASSWORD);
			String camUserName = parser.getProperty(CAM_UNAME);
			String camPassword = parser.getProperty(CAM_PWORD);
			String camNamespace = parser.getProperty(CAM_NAMESPACE);
			String persistenceUnitName = parser.getProperty(PERSISTENCE_UNIT);
			String libDir = parser.getProperty(LIB_DIR);
			PersistenceUnit persistenceUnit = PersistenceUnit.findByName(persistenceUnitName);
			// An unknown or missing unit name falls back to the human-task service unit.
			if ( persistenceUnit == null )
				persistenceUnit = PersistenceUnit.HUMANTASK_SERVICE;
				
			setUpConfig();
			loadJDBCClasses(libDir);
			
 			OpenJPAUtil.getConfigProperties().put("openjpa.DataCache", "true");
			OpenJPAUtil.getConfigProperties().put("openjpa.RemoteCommitProvider", "sjvm");
			OpenJPAUtil.initialise();
			ITransactionHandler trx = new OpenJPAUtil(persistenceUnit);
			AbstractContext.setCurrentTransactionHandler(trx);
			trx.openSession();
	
			tool = new DeploymentTool(persistenceUnit, camNamespace, camUserName, camPassword);
			
			// When both files are given, only the export runs; when neither is given, the
			// exception is caught below and only printed.
			if (exportFile != null)
			{
				tool.exportAll(exportFile,password);
			}
			else 
				if (importFile != null)
					tool.importAll(importFile, password, overwrite);
				else
					throw new Exception("bad deploy arguments");
		} catch (Throwable e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if ( tool != null )
					tool.close();
				// The session opened in the try block is closed here, and any exception during
				// cleanup is printed and then swallowed.
				AbstractContext.getCurrentTransactionHandler().closeSession();
			} catch ( Exception ignore )
			{
				ignore.printStackTrace();
			}
		
		}
	}
	
	/**
	 * The CCL configuration is initialised first because the CRN, HTS and CM property sets are
	 * each initialised from it.
	 */
	public static void setUpConfig() throws Exception
    {
		CRNProperties crnConfig = CRNProperties.getInstance();
        m_iccl = CCLConfigurationFactory.getInstance();
		m_iccl.init();
		crnConfig.init(m_iccl);
		HTSCnfgProperties cmConfig = HTSCnfgProperties.getInstance();
		cmConfig.init(m_iccl);
		CMProperties.getInstance().init(m_iccl);
		String cmURL = cmConfig.getProperty("contentManager");
		// When no content manager URL is configured, the first crn:item under contentManagers is
		// used and stored into both the HTS and the CM property sets; if none exists, the property
		// stays unset.
		if ( cmURL == null || cmURL.equals("") )
		{
			Element elem = m_iccl.getValueElement("contentManagers", true, true);
			if ( elem != null )
			{
				Node node = elem.selectSingleNode("./crn:item");
				if ( node!= null )
				{
					cmURL = node.getText();
					HTSCnfgProperties.getInstance().setProperty("contentManager", cmURL );
					CMProperties.getInstance().setProperty("contentManager", cmURL );
				}
			}
		}
		Registry.registerService(TaskSearchProperties.class,new TaskSearchPropertiesOpenJPA());
		LogicalPeopleGroupSupportFactory.getInstance().readProperties();	
    }
	
	 /**
	  * The driver class is loaded through a separate class loader over the lib directory, so the
	  * driver jar does not have to be on the tool's own classpath.
	  */
	 private static void loadJDBCClasses(String libDir) throws Exception {
        //resolve the lib directory and load the jdbc driver through its own classloader
        File lib= null;
        if (libDir != null && !"".equals(libDir)){
        	lib = new File(libDir);
        }
        else{
			// Used when libDir is null or empty; each $ becomes the platform separator, which
			// gives a path relative to the working directory.
			String libPath = "..$webapps$p2pd$WEB-INF$lib";
			libPath = libPath.replace("$", File.separator);
			lib = new File(libPath);
        }
			
        DeploymentClassLoader dcl = 
               DeploymentClassLoader.createDeploymentClassLoader(lib);
        JDBCConnectionProperties props = JDBCConnectionProperties.instance("HTS");
        // The driver class name comes from the JDBC connection properties registered under "HTS".
        Class driverClass = dcl.loadClass(props.getDriverStr());
        Driver driver = (Driver)driverClass.newInstance();
    	ConnectionOpener.registerDriver(driver);
    }
	
	
	public boolean isImportOverwrite() {
		return importOverwrite;
	}
	public void setImportOverwrite(boolean importOverwrite) {
		this.importOverwrite = importOverwrite;
	}
	public DeploymentResources getResources() {
		return resources;
	}
		
	/**
	 * Releases the shared resources; main calls it even when an operation failed.
	 */
	public void close(){
		resources.close();
	}
}
