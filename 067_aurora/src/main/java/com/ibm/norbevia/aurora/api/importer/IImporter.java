package com.ibm.norbevia.aurora.api.importer;

import com.ibm.norbevia.aurora.api.importer.importspec.IImportSpecification;
import com.ibm.norbevia.aurora.api.model.IAssociativeModel;
import com.ibm.norbevia.aurora.api.model.IDataSource;
import com.ibm.norbevia.aurora.api.query.IQueryLogicalStorage;
import com.ibm.norbevia.aurora.api.query.ISession;
import com.ibm.norbevia.aurora.api.smd.ISmartMetadata;
import com.ibm.icu.util.TimeZone;
import com.ibm.icu.util.ULocale;

import java.io.File;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

/**
 * An implementation of IImporter accepts a document or an OLAP data source as
 * an input and creates corresponding IImportPackage in the Smart Meta Data
 * Server and a corresponding model in the Query Logical Storage.
 * 
 *
 */
public interface IImporter {

	/**
	 * Initialize a new instance of importer implementation.
	 * 
	 * @param qls
	 *            Instance of the QueryLogicalStorage
	 * @param smd
	 *            Instance of SmartMetadata
	 * @param props
	 *            A non-<code>null</code> properties object, which specifies
	 *            module specific configuration settings.
	 */
	public void initialize(IQueryLogicalStorage qls, ISmartMetadata smd, Properties props);

	/**
	 * Cleanly dispose of all resources. 
	 */
	public void terminate();

	/** @return A non-<code>null</code> property set. */
	public Properties getConfigurationProperties();

	/** @return Returns the path to the root of the local temp dir. */
	public String getTempDirPath();

	/** @return Returns a non-<code>null</code> default locale. */
	public ULocale getDefaultLocale();

	/** @return Returns a non-<code>null</code> default zone. */
	public TimeZone getDefaultZone();

	/** @return Returns an optional non-<code>null</code> set of strings that represent the list of null tokens. */
	public List<String> getNullTokens();

	/** @return Returns a non-<code>null</code> instance. */
	public IQueryLogicalStorage getQLS();

	/** @return Returns a non-<code>null</code> instance. */
	public ISmartMetadata getSMD();

	/** 
	 * Import a document (using package name).
	 * 
	 * @param file
	 * 		  The input file.  Type is automatically determined.
	 * @param options
	 * 		  Optional ImportOptions for the import operation.
	 * @param session
	 * 		  An ISession instance that executes the import.
	 * @return A non-<code>null</code> associative model instance.
	 */
	public IAssociativeModel importDocument(File file, ImportOptions options, ISession session);
	
	/**
	 * Import a OLAP cube from a remote server.
	 * 
	 * @param dataSource
	 * 		  The datasource connection information.
	 * @param cubeName
	 * 		  The name of the cube to import.
	 * @param options
	 * 		  Optional ImportOptions for the import operation.
	 * @param session
	 * 		  An ISession instance that executes the import.
	 * @return A non-<code>null</code> associative model instance.
	 */
	public IAssociativeModel importOlapCube(IDataSource dataSource, String cubeName, String schema, ImportOptions options, ISession session);
	
	/**
	 * Create an empty Import Specification to be populated.
	 * @return
	 * 		An empty {@link IImportSpecification}
	 * @deprecated
	 * 
	 */
	@Deprecated
	public IImportSpecification createImportSpecification();
	
	/**
	 * Test to see if Package has been already imported.
	 * 
	 * @param packageName
	 *            The name of the package to check.
	 * @return <code>true</code> if the package has been imported.
	 * @deprecated
	 */
	@Deprecated
	public boolean containsPackage(String packageName);

	/**
	 * @return
	 * @deprecated
	 */
	@Deprecated
	public String[] getAllPackageNames();

	/**
	 * @param packageName
	 * @return
	 * @deprecated
	 */
	@Deprecated
	public IImportPackage loadPackage(String packageName);

	/**
	 * @param packageName
	 * @param loader
	 * @return
	 * @deprecated
	 */
	@Deprecated
	public IImportPackage loadPackage(String packageName, Callable<IImportPackage> loader);
	
	/**
	 * Destroys a future by cancelling it (if pending execution), and removes
	 * options from cache.<br>
	 * If a data object exists for the given name, then it is cleanly disposed.
	 * After calling this method, the package name can appeared reusable, because
	 * the option cache has been cleared.  More specifically, a call to 
	 * <code>futureExists(packageName)</code> returns <code>false</code> after the future
	 * is destroyed.  It is up to the implementation class, however, to guarantee
	 * <code>packageExists(packageName)</code>.
	 * 
	 * @param packageName
	 *            Name of the package.
	 * @deprecated
	 */
	@Deprecated
	public void destroyPackage(String packageName);
}
