/*
 * Imports data files and OLAP cubes into associative models, and keeps an on-disk index of import
 * packages that hold the results of earlier document imports. initialize stores the QLS, SMD and
 * configuration, creates the temp directory and reads the package index; terminate writes the
 * index back out. importDocument reuses the package named after the file when it was created after
 * the file's last change, and otherwise builds an import specification whose run produces a new
 * package. The package name set and the package cache are shared state guarded by one lock. When
 * no QLS is set, the index load and save and the directory deletion do nothing, and each import
 * sets the caller's session as the local session context only for its own duration.
 */
package com.ibm.norbevia.aurora.importer;

import com.ibm.norbevia.aurora.api.exception.CoreMessageKeys;
import com.ibm.norbevia.aurora.api.exception.LocalizedRuntimeException;
import com.ibm.norbevia.aurora.api.importer.IImportPackage;
import com.ibm.norbevia.aurora.api.importer.IImporter;
import com.ibm.norbevia.aurora.api.importer.ImportException;
import com.ibm.norbevia.aurora.api.importer.ImportOptions;
import com.ibm.norbevia.aurora.api.importer.importspec.EDocumentType;
import com.ibm.norbevia.aurora.api.importer.importspec.IImportSpecification;
import com.ibm.norbevia.aurora.api.importer.importspec.action.IAnalyzeDataAction;
import com.ibm.norbevia.aurora.api.importer.importspec.action.IImportDocumentAction;
import com.ibm.norbevia.aurora.api.importer.importspec.action.INewModelAction;
import com.ibm.norbevia.aurora.api.model.IAssociativeModel;
import com.ibm.norbevia.aurora.api.model.IDataSource;
import com.ibm.norbevia.aurora.api.query.IQueryLogicalStorage;
import com.ibm.norbevia.aurora.api.query.ISession;
import com.ibm.norbevia.aurora.api.query.LocalSessionContext;
import com.ibm.norbevia.aurora.api.smd.ISmartMetadata;
import com.ibm.norbevia.aurora.api.util.EncoderContext;
import com.ibm.norbevia.aurora.core.logging.ILogger;
import com.ibm.norbevia.aurora.core.logging.LogAction;
import com.ibm.norbevia.aurora.core.logging.LogEventHelper;
import com.ibm.norbevia.aurora.core.logging.LoggerManager;
import com.ibm.norbevia.aurora.core.logging.ObjectType;
import com.ibm.norbevia.aurora.core.logging.Status;
import com.ibm.norbevia.aurora.core.logging.event.PerfLogEvent;
import com.ibm.norbevia.aurora.core.util.ConfigHelper;
import com.ibm.norbevia.aurora.core.xml.DOM4JUtil;
import com.ibm.norbevia.aurora.importer.importspec.ImportSpecification;
import com.ibm.norbevia.aurora.qls.util.IdentifierMaker;
import com.ibm.icu.util.TimeZone;
import com.ibm.icu.util.ULocale;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.mutable.MutableBoolean;
import org.dom4j.Document;
import org.dom4j.Element;

public class ImporterImpl implements IImporter{
	
	private static final String DEFAULT_LOCALE_ID = "en_US@calendar=gregorian";
	private static final String DEFAULT_ZONE_ID = "America/New_York";
	
	@Deprecated
	private static final String PACKAGES = "packages";
	@Deprecated
	private static final String PACKAGE_INDEX = "package-index.xml";
	@Deprecated
	private static final String MANIFEST = "manifest.xml";
	
	/**
	 * Fallback returned by getNullTokens when no list is configured; this one shared mutable list
	 * is handed to every such caller, so callers must not modify it.
	 */
	private static final List<String> DEFAULT_NULL_TOKENS;
	static{
		DEFAULT_NULL_TOKENS = new LinkedList<String>();
		DEFAULT_NULL_TOKENS.add("");
		DEFAULT_NULL_TOKENS.add("--");
		DEFAULT_NULL_TOKENS.add("na");
		DEFAULT_NULL_TOKENS.add("n/a");
	}

	private static final ILogger LOGGER = LoggerManager.getLogger("ATHENA.core.qls_import");

	/**
	 * Names of every indexed package; this set, not the cache, decides whether a package exists,
	 * and it is exactly what savePackageIndex writes out.
	 */
	@Deprecated
	private final HashSet<String> mPackageNames = new HashSet<String>(); 
	/**
	 * Packages already built or decoded from their manifest, keyed by name; filled by
	 * commitPackage and lazily by loadPackage, and always a subset of the indexed names.
	 */
	@Deprecated
	private final HashMap<String, ImportPackage> mPackageCache = new HashMap<String, ImportPackage>();
	/**
	 * Guards both mPackageNames and mPackageCache; loadPackage holds it while the absent-package
	 * callback runs, so any locking the callback does on the same thread relies on this lock being
	 * reentrant.
	 */
	@Deprecated
	private final Lock mPackageIndexLock = new ReentrantLock();
	private Properties mConfig;
	private IQueryLogicalStorage mQLS;
	private ISmartMetadata mSMD;

	public ImporterImpl(){
	}
	
	/**
	 * Must run before any other method, since every path and lookup reads the fields set here.
	 */
	public void initialize(IQueryLogicalStorage qls, ISmartMetadata smd, Properties cfg){
		PerfLogEvent perfEvent = null;
		
		if (LOGGER.isPerfDebugEnabled()){
			perfEvent = LOGGER.startPerfDebug(getClass().getName(), "initialize", "Starting initialization of QLS Importer");
		}		
		if (LOGGER.isInfoEnabled()){
			LOGGER.info("Initializing QLS Importer with configuration: " + cfg.toString(), 
					getClass().getName() + "::initialize()");
		}		
		mConfig = cfg;
		mQLS = qls;
		mSMD = smd;
		//Check to make sure a temporary directory is present in the configuration
		if (!mConfig.containsKey("aurora.temp_dir")){
			// throwConfigurationMissing always throws, so initialization stops here and neither
			// the temp directory nor the package index is touched.
			throwConfigurationMissing("aurora.temp_dir");
		}
		//Initialize the temporary directory
		initializeTempDirectory();
		//Load the package index file
		loadPackageIndex();
		if (LOGGER.isInfoEnabled()){
			LOGGER.info("QLS Importer was initialized", 
					getClass().getName() + "::initialize()");
		}		
		// Reached only when every step above succeeded; any exception skips this start event.
		LOGGER.auditSystemEvent(LogEventHelper.createStartServiceEvent(
				ObjectType.QLSIMPORTSERVICE, Status.SUCCESS)); 		
		if (perfEvent != null){
			LOGGER.stopPerfDebug(perfEvent, "Finished initialization of QLS Importer");
		}		
	}
	/**
	 * Only persists the package name index; the fields and the package cache stay as they are.
	 */
	public void terminate(){
		if (LOGGER.isInfoEnabled()){
			LOGGER.info("Terminating QLS Importer", getClass().getName() + "::terminate()");
		}
		savePackageIndex();
		if (LOGGER.isInfoEnabled()){
			LOGGER.info("QLS Importer was terminated", 
					getClass().getName() + "::terminate()");
		}
		LOGGER.auditSystemEvent(LogEventHelper.createStopServiceEvent(
				ObjectType.QLSIMPORTSERVICE, Status.SUCCESS));
	}
	public Properties getConfigurationProperties(){
		return mConfig;
	}
	public String getTempDirPath(){
		// For example a temp_dir of "/tmp" yields "/tmp/aurora/importer", joined with the platform
		// separator by FilenameUtils.concat.
		File baseTempDir = new File(ConfigHelper.getString(mConfig, "aurora.temp_dir"));
		return FilenameUtils.concat(baseTempDir.getAbsolutePath(), "aurora/importer");
	}
	public ULocale getDefaultLocale(){
		String defaultLocaleId = ConfigHelper.getString(mConfig, 
				"aurora.importer.default_locale", DEFAULT_LOCALE_ID);
		// An explicitly empty configured value selects the ICU process default locale, while a
		// missing key falls back to DEFAULT_LOCALE_ID.
		if (defaultLocaleId.length() > 0){
			return new ULocale(defaultLocaleId);
		}
		return ULocale.getDefault();
	}
	public TimeZone getDefaultZone(){
		String defaultZoneId = ConfigHelper.getString(mConfig, 
				"aurora.importer.default_zone", DEFAULT_ZONE_ID);
		// Same rule as the locale: an empty configured zone ID gives the ICU default zone.
		if (defaultZoneId.length() > 0){
			return TimeZone.getTimeZone(defaultZoneId);
		}
		return TimeZone.getDefault();
	}
	public List<String> getNullTokens(){
		List<String> nullTokens = ConfigHelper.getList(mConfig, "aurora.importer.null_tokens");
		// A configured list replaces the defaults entirely rather than adding to them.
		if (null != nullTokens){
			return nullTokens;
		}
		return DEFAULT_NULL_TOKENS;
	}
	public IQueryLogicalStorage getQLS(){
		return mQLS;
	}
	
	public ISmartMetadata getSMD(){
		return mSMD;
	}
	
	/**
	 * Packages are keyed by the bare file name, so two files with the same name in different
	 * directories share one package.
	 */
	public IAssociativeModel importDocument(final File file, final ImportOptions options,
											 ISession userSession) {
		PerfLogEvent perfEvent = null;
		
		if (LOGGER.isPerfDebugEnabled()){
			perfEvent = LOGGER.startPerfDebug(getClass().getName(), "importDocument", 
					"Calling ImportImpl::importDocument()", LogAction.CALL);
		}
		if (LOGGER.isDebugEnabled()){
			String msg = String.format("Importing document '%s' with options %s", file.getPath(), options);
			LOGGER.debug(msg, getClass().getName() + "::importDocument()");
		}		
		
		// The context is cleared to null in the finally block rather than restored, so an import
		// nested inside another session context leaves none behind.
		LocalSessionContext.set(userSession);
		try{
			//Resolve the locale to be used by the Importer:
			final ULocale locale = resolveLocale(options, userSession);
			// Used as package name and model name alike, for example "/data/sales.csv" gives
			// "sales.csv".
			final String modelName = file.getName();
			// Starts true and only the callback sets it false, so after loadPackage it tells
			// whether an existing package was returned rather than a freshly built one.
			final MutableBoolean alreadyExist = new MutableBoolean(true);
			
			IImportPackage pkg = null;
			if (LOGGER.isDebugEnabled()){
				LOGGER.debug("Resolved import locale to " + locale, getClass().getName() + "::importDocument()");
			}	
			// The callback runs only when the name is not indexed or its manifest reports a
			// version mismatch, and it runs with the index lock held.
			pkg = loadPackage(modelName, new Callable<IImportPackage>(){
				public IImportPackage call(){
					alreadyExist.setValue(false);
					IImportSpecification spec = createImportSpecification();
					spec.setPackageName(modelName);
					// Lets the new package replace an existing one of the same name; the three
					// actions that follow run in order: create model, import the file with type
					// detection, then analyze.
					spec.setReplaceOnConflict(true);
					INewModelAction newModelAction = spec.addNewModelAction();
					newModelAction.setModelName(modelName);
					newModelAction.setOptions(options);

					IImportDocumentAction importDocAction = spec.addImportDocumentAction();
					importDocAction.setModelName(modelName);
					importDocAction.setDocumentType(EDocumentType.AUTO);
					importDocAction.setDocumentFilename(file.getAbsolutePath());
					importDocAction.setDataLocale(locale);
					importDocAction.setOptions(options);

					IAnalyzeDataAction analyzeAction = spec.addAnalyzeDataAction();
					analyzeAction.setModelName(modelName);
					analyzeAction.setOptions(options);
					
					return spec.run();
				}
			});

			// A package is rebuilt when the file changed at or after its creation: file modified
			// at 1000 ms and package created at 900 ms gives 1000 >= 900, so it is destroyed and
			// re-imported; a package created at 1200 ms is reused.
			if (alreadyExist.booleanValue() && file.lastModified() >= pkg.getCreationDate().getTime()){
				destroyPackage(modelName);
				// Recursion ends once loadPackage runs the callback, since a package just built
				// by the callback is not checked against the file's modification time.
				return importDocument(file, options, userSession);
			}			
			// The model name matches the one given to every action in the specification.
			return pkg.loadModel(modelName);
		}finally{
			LocalSessionContext.set(null);
			
			if (perfEvent != null){
				LOGGER.stopPerfDebug(perfEvent, "Returned ImporterImpl::importDocument()", LogAction.RETURN);
			}
		}				
	}

	/**
	 * Unlike importDocument, no package is consulted or stored, so each call builds and fills a
	 * fresh model.
	 */
	public IAssociativeModel importOlapCube(IDataSource dataSource, String catalogName, String cubeName, 
												 ImportOptions options, ISession userSession) {
		PerfLogEvent perfEvent = null;
		
		if (LOGGER.isPerfDebugEnabled()){
			perfEvent = LOGGER.startPerfDebug(getClass().getName(), "importOlapCube", 
					"Calling ImportImpl::importOlapCube()", LogAction.CALL);
		}
		if (LOGGER.isDebugEnabled()){
			String msg = String.format("Importing OLAP Cube '%s/%s' from data source '%s' with options %s", 
					catalogName, cubeName, dataSource.getName(), options);
			LOGGER.debug(msg, getClass().getName() + "::importOlapCube()");
		}		
		
		LocalSessionContext.set(userSession);
		try{
			//Resolve the locale to be used by the Importer:
			ULocale locale = resolveLocale(options, userSession);
			// The model is created empty from the SMD concept inventory, filled by execute, and
			// returned as the same instance.
			IAssociativeModel model = getQLS().createModel(getSMD().getConceptInventory());
			OlapDataSourceImporter olapImporter = new OlapDataSourceImporter(this, model);
			
			if (LOGGER.isDebugEnabled()){
				LOGGER.debug("Resolved import locale to " + locale, getClass().getName() + "::importOlapCube()");
			}		
			olapImporter.setDataSource(dataSource);
			olapImporter.setLocale(locale);
			olapImporter.setCatalogName(catalogName);
			olapImporter.setCubeName(cubeName);
			olapImporter.execute();
			return model;
		}finally{
			LocalSessionContext.set(null);
			
			if (perfEvent != null){
				LOGGER.stopPerfDebug(perfEvent, "Returned ImporterImpl::importOlapCube()", LogAction.RETURN);
			}
		}	
	}
	
	/**
	 * Precedence runs options, then session content locale, then configured default; for example a
	 * session in de_DE with no options locale yields de_DE.
	 */
	private ULocale resolveLocale(ImportOptions options, ISession userSession){
		ULocale locale = getDefaultLocale();
		if (null != userSession){
			locale = ULocale.forLocale(userSession.getContentLocale());
		}
		if (null != options && null != options.getLocale()){
			locale = options.getLocale();
		}		
		return locale;
	}
	
	/**
	 * Same precedence as resolveLocale: options zone, then session zone, then configured default.
	 */
	private TimeZone resolveTimeZone(ImportOptions options, ISession userSession){
		TimeZone tz = getDefaultZone();
		if (null != userSession){
			tz = userSession.getTimeZone();
		}
		if (null != options && null != options.getTimeZone()){
			tz = options.getTimeZone();
		}		
		return tz;
	}

	@Deprecated
	public IImportSpecification createImportSpecification(){
		return new ImportSpecification(this);
	}
	@Deprecated
	public boolean containsPackage(String name){
		mPackageIndexLock.lock();
		try{
			return mPackageNames.contains(name);
		}finally{
			mPackageIndexLock.unlock();
		}
	}
	@Deprecated
	public String[] getAllPackageNames(){
		mPackageIndexLock.lock();
		try{
			return mPackageNames.toArray(new String[0]);
		}finally{
			mPackageIndexLock.unlock();
		}
	}
	@Deprecated
	public ImportPackage createPackage(String name){

		String packageDirPath = getPackageDirPath(name);
		File packageDir = new File(packageDirPath);
		
		if (!packageDir.exists()){
			if (!packageDir.mkdirs() && !packageDir.exists()){
				throw new ImportException("Failed to create package directory: " + packageDirPath);
			}
		}

		ImportPackage pkg = new ImportPackage(this, name, packageDirPath);		
		return pkg;
	}
	@Deprecated
	public void commitPackage(ImportPackage pkg){
		
		String manifestPath = FilenameUtils.concat(pkg.getPackageDirPath(), MANIFEST);
		
		try{
			pkg.saveTo(manifestPath);
		}catch (Exception ex){
			throw new ImportException(ex);
		}
		
		mPackageIndexLock.lock();
		try{
			mPackageNames.add(pkg.getName());
			mPackageCache.put(pkg.getName(), pkg);
		}finally{
			mPackageIndexLock.unlock();
		}
		
		savePackageIndex();
	}
	@Deprecated
	public IImportPackage loadPackage(String name, Callable<IImportPackage> onAbsentPackage){
		ImportPackage pkg = null;
		mPackageIndexLock.lock();
		try{
			if (!mPackageNames.contains(name)){
				//If cannot find package by name, invoke callback to optionally
				//create/load the package
				return invokeOnAbsentPackage(onAbsentPackage);
			}
			pkg = mPackageCache.get(name);
			if (null == pkg){
				//Since the ImporterImpl does not hold a reference to QLS, it does not have a
				//valid home to host new packages, so return null
				if (null == mQLS){
					// Returns null here without running the callback.
					return null;
				}
				
				String packageDirPath = getPackageDirPath(name);			
				String manifestFilePath = FilenameUtils.concat(packageDirPath, MANIFEST);
				Document manifestDoc;
				try{
					manifestDoc = DOM4JUtil.parseDocument(new File(manifestFilePath));
					pkg = new ImportPackage(this, name, packageDirPath);
					
					pkg.decodeElement(manifestDoc.getRootElement(), new EncoderContext());
				}catch(PackageVersionMismatchException ex){
					// A manifest version mismatch is handled as an absent package; the callback's
					// result is not cached here and the name stays indexed.
					return invokeOnAbsentPackage(onAbsentPackage);
				}catch (Exception ex){
					throw new ImportException(ex);
				}
				
				mPackageCache.put(name, pkg);
			}
		}finally{
			mPackageIndexLock.unlock();
		}
		return pkg;
	}
	@Deprecated
	public IImportPackage loadPackage(String name){
		return loadPackage(name, null);
	}
	
	@Deprecated
	public void destroyPackage(String name){
		try{
			IImportPackage pkg = loadPackage(name);
			if (null != pkg){
				pkg.destroy();
			}
		}catch (Exception ex){
			removePackage(name);
		}
	}
	@Deprecated
	public void removePackage(String name){
		mPackageIndexLock.lock();
		try{
			if (mPackageNames.remove(name)){
				mPackageCache.remove(name);
				//Since the ImporterImpl does not hold a reference to QLS, it has no valid
				//data directories, so it does not do anything
				if (null != mQLS){
					try{
						// A failed deletion is printed and ignored, since the name is already gone
						// from the index and cache.
						FileUtils.forceDelete(new File(getPackageDirPath(name)));
					}catch (IOException ex){
						// no file, no problem.
						ex.printStackTrace();
					}
				}
			}
		}finally{
			mPackageIndexLock.unlock();
		}
		savePackageIndex();
	}
	@Deprecated
	private void savePackageIndex(){
		//Since the ImporterImpl does not hold a reference to QLS, it has no valid
		//data directories, so it does not do anything
		if (null == mQLS){
			return;
		}
		
		try {
			FileUtils.forceMkdir(new File(getPackageRootDirPath()));
		} catch (IOException ex) {
			throw new ImportException(ex);
		}
		
		Document indexDoc = DOM4JUtil.createDocument(); 
		Element rootElem = indexDoc.addElement("packageIndex");
		Element packagesElem = rootElem.addElement(PACKAGES);
		mPackageIndexLock.lock();
		try{
			for (String packageName: mPackageNames){
				packagesElem.addElement("package").setText(packageName);
			}
		}finally{
			mPackageIndexLock.unlock();
		}
		
		try{
			DOM4JUtil.serializeDocument(new File(getPackageIndexFilePath()), indexDoc, true);
		}catch (Exception ex){
			throw new ImportException(ex);
		} 
	}
	@Deprecated
	private void loadPackageIndex(){
		//Since the ImporterImpl does not hold a reference to QLS, it has no valid
		//data directories, so it does not do anything
		if (null == mQLS){
			return;
		}
		
		File indexFile = new File(getPackageIndexFilePath());
		
		//If the file does not exists, there's no saved package index file and no problem
		if (!indexFile.exists()){
			return;
		}
		
		Document indexDoc;
		
		try{
			indexDoc = DOM4JUtil.parseDocument(indexFile);
		}catch (Exception ex){
			throw new ImportException(ex);
		}
		
		mPackageIndexLock.lock();
		try{
			// Replaces the in-memory index wholesale, dropping any cached packages, including ones
			// for names that reappear in the file.
			mPackageCache.clear();
			mPackageNames.clear();
			
			Element rootElem = indexDoc.getRootElement();
			Element packagesElem = rootElem.element(PACKAGES);

			// Each package element's text becomes a name; duplicate entries collapse in the set.
			for (Element packageElem: (List<Element>) packagesElem.elements("package")){
				mPackageNames.add(packageElem.getText());
			}
		}finally{
			mPackageIndexLock.unlock();
		}
	}
		
	private void initializeTempDirectory(){
		File tempDirFile = new File(getTempDirPath());
		try {
			FileUtils.forceMkdir(tempDirFile);
		} catch (IOException ex) {
			// Wrapped as unchecked so initialize aborts when the temp directory cannot be created.
			throw new RuntimeException(ex);
		}
	}
	@Deprecated
	private String getPackageRootDirPath(){
		// For example a data directory of "/var/qls" gives "/var/qls/packages".
		return FilenameUtils.concat(mQLS.getDataDirPath(), PACKAGES);
	}
	@Deprecated
	private String getPackageIndexFilePath(){
		return FilenameUtils.concat(getPackageRootDirPath(), PACKAGE_INDEX);
	}
	@Deprecated
	private String getPackageDirPath(String packageName){
		// The package name passes through IdentifierMaker.fromParts before becoming the directory
		// name.
		return FilenameUtils.concat(
				getPackageRootDirPath(), IdentifierMaker.fromParts(new String[]{packageName}));
	}
	/**
	 * Always throws and never returns normally.
	 */
	private static void throwConfigurationMissing(String propertyName){
		throw new LocalizedRuntimeException(CoreMessageKeys.GEN_FoundInternalErrorParam, 
				"A required configuration property was not set: " + propertyName);
	}
	@Deprecated
	private static IImportPackage invokeOnAbsentPackage(Callable<IImportPackage> onAbsentPackage){
		IImportPackage result;
		if (null != onAbsentPackage){
			try{
				result = onAbsentPackage.call();
			}catch (Exception e){
				throw new LocalizedRuntimeException(CoreMessageKeys.GEN_FoundInternalError, e);
			}
		}else{
			result = null;
		}
		return result;
	}
}
