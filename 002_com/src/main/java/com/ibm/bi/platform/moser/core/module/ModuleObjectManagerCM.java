package com.ibm.bi.platform.moser.core.module;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.ibm.bi.platform.datasetutils.converters.ParquetConverter;
import com.ibm.bi.platform.datasetutils.parquet.DatasetParquetReadHelper;
import com.ibm.bi.platform.datasetutils.parquet.ParquetVersionEnum;
import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.exceptions.http.ForbiddenException;
import com.ibm.bi.platform.moser.common.exceptions.rest.UPSPostTempException;
import com.ibm.bi.platform.moser.common.exceptions.translator.report.ReportNotFoundException;
import com.ibm.bi.platform.moser.common.generated.info.MoserInfo;
import com.ibm.bi.platform.moser.common.generated.metadata.DataSource;
import com.ibm.bi.platform.moser.common.generated.metadata.EditModeType;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.generated.metadata.UseSpecType;
import com.ibm.bi.platform.moser.common.utils.ContentServiceException;
import com.ibm.bi.platform.moser.common.utils.ModuleNotFoundException;
import com.ibm.bi.platform.moser.common.utils.MoserCancelException;
import com.ibm.bi.platform.moser.common.utils.MoserConnectionSpec;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.core.cm.SearchService;
import com.ibm.bi.platform.moser.core.cm.objects.TempReport;
import com.ibm.bi.platform.moser.core.config.MoserConfig;
import com.ibm.bi.platform.moser.core.ma.MoserXQESoapBridge;
import com.ibm.bi.platform.moser.core.metadata.util.JSONCodec;
import com.ibm.bi.platform.moser.core.module.container.BaseModuleContainer;
import com.ibm.bi.platform.moser.core.module.container.OutputContainer;
import com.ibm.bi.platform.moser.core.module.container.ReportVersionContainer;
import com.ibm.bi.platform.moser.core.module.container.UploadedFileContainer;
import com.ibm.bi.platform.moser.core.module.transformation.PrimaryKeyToItemNormalization;
import com.ibm.bi.platform.moser.core.module.util.BaseOverrides;
import com.ibm.bi.platform.moser.core.module.util.DataModuleExtractor;
import com.ibm.bi.platform.moser.core.module.util.LogicalModuleResolver;
import com.ibm.bi.platform.moser.core.module.util.ModuleUtil;
import com.ibm.bi.platform.moser.core.module.util.MoserMetadataContext;
import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.platform.moser.core.rest.RESTUtils;
import com.ibm.bi.platform.moser.core.rest.service.ContentService;
import com.ibm.bi.platform.moser.core.rest.service.ContentServiceUtil;
import com.ibm.bi.platform.moser.core.rest.service.ModuleStorageCM;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.rest.service.UserProfileService;
import com.ibm.bi.platform.moser.core.smarts.SmartsServiceUtil;
import com.ibm.bi.platform.moser.core.tasks.BaseMoserTask;
import com.ibm.bi.platform.moser.core.tasks.TaskStatus;
import com.ibm.bi.platform.moser.core.translator.report.ReportTranslator;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.platform.moser.core.utils.MoserInfoUtil;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;
import com.ibm.bi.platform.moser.core.utils.Pair;
import com.ibm.bi.platform.wkc.core.utils.WKCUtil;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.ws.rs.core.CacheControl;
import javax.ws.rs.core.EntityTag;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Request;
import javax.ws.rs.core.Response;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.httpclient.util.DateParseException;
import org.apache.commons.httpclient.util.DateUtil;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;

/**
 * Acts an abstraction layer around CM for obtaining Moser modules. Regardless
 * of the type of module that needs to be returned to Moser, this class will
 * handle retrieving the information from CM and will return a fully created
 * Moser Module object. Modules can be business or base modules. If the
 * information requested is located in XQE, provide Moser with the required
 * information so that the Module Object Manager can decode the Module from XQE.
 * 
 * However, if the information resides in CM, the physical definition of the
 * module will exist in CM. Therefor, the Module Object Manager will retrieve
 * the information and create the correct Moser Module.
 */
public class ModuleObjectManagerCM extends ModuleObjectManager {

	//Module constants
	private final static String SUCCEEDED = "succeeded";
	private final static String BASE_MODULES = "/base_modules/";
	private final static String HREF = "href";
	private final static String LABEL = "label";
	private final static String LAST_MODIFIED = "lastModified";
	private final static String MODULES = "/modules/";
	private final static String SOURCES = "/sources/";
	public final static String DOT_PHYSICALMODULE = ".physicalmodule";
	public final static String DATASETS_COLON = "datasets:";
	public final static String STR_LIVE_CONNECTION = "liveConnection";
	private final static String STR_DATASETS_DOT = "datasets.";
	private final static String STR_DATASETS_COLON = "datasets:";
	private final static String INVALID_MODULE_ERROR = "Invalid module: ";
	private final static String LW_OLAP_MODULE = "lightweightOLAP";
	private final static String EMPTY_STRING = "";

	private static Configuration conf = new Configuration();
	static {
		conf.set("fs.file.impl", "org.apache.hadoop.fs.RawLocalFileSystem");
	}

	private Map<Pair<String, String>, Module> mModulesFromXQE = new HashMap<Pair<String, String>, Module>();
	private Map<String, String> mOLAPRoutingInfo = new HashMap<String, String>();

	private Moser304Handler m304Handler = null;

	/* Properties of a Content Manager Object */
	public static final String PARQUET_UPGRADE = "parquet upgrade";
	private static final String CM_FIELDS[] = { "defaultName", "id",
		"modificationTime", "type", "definition", "baseDefinition",
		"physicalDefinition", "deploymentReferences", "ancestors", "routingServerGroup", "permissions", "version"};

	private static final Cache<String, UseSpecType> objectTypeCache;
	static {
		objectTypeCache = CacheBuilder.newBuilder()
				.maximumSize(MoserConfig.getObjectTypeCacheSize())
				.expireAfterAccess(MoserConfig.getObjectTypeCacheExpiry(), TimeUnit.SECONDS)
				.build();
	}

	TaskStatus lastTaskStatus = null;

	public ModuleObjectManagerCM(RequestEnvironment runtime){
		this(runtime,null);
	}

	/**
	 * Constructor. Sets internal connection spec to be used.
	 * 
	 * @param runtime
	 */
	public ModuleObjectManagerCM(RequestEnvironment runtime, MoserConnectionSpec connSpec) {
		super(runtime,connSpec);
		create304Handler(runtime);
	}


	private void create304Handler(RequestEnvironment reqEnv) {
		m304Handler = new Moser304Handler(reqEnv.getDependencyService(),reqEnv.getVersionService(),getModuleStorageCM());
	}

	/**
	 * stores the base modules in a database.
	 * 
	 * @param baseModule the base module to be stored
	 * @return a response code
	 */
	@Override
	public int saveBaseModulesForDatabase(BaseModuleContainer baseModule) {
		return getModuleStorageCM().saveBaseModuleForDatabase(baseModule, MoserConfig.getStoreModuleZipped());
	}

	/**
	 * Create a base module.
	 * 
	 * @param id
	 *            the ID of the module to be created
	 * @return the base module
	 */
	@Override
	public Module getBaseModule(String id, UseSpecType type) {
		return getBaseModule(id, type, "baseDefinition", null);
	}

	@Override
	public Module getBaseModule(String id, UseSpecType type, List<String> ids) {
		return getBaseModule(id, type, "baseDefinition", ids);
	}

	/**
	 * Create a base module for a report.
	 * 
	 * @param id
	 *            the ID for the report
	 * @return the base module
	 */
	@Override
	public Module getBaseModuleForReport(String id) {
		ReportTranslator translator = new ReportTranslator(runtime, null);
		Module module = translator.translate(id);

		if (translator.isSessionReport(id)) {
			m304Handler.addSessionDependency(id, Long.toString(translator.getLastModified()));
		} else {
			m304Handler.addDependency(id, translator.getVersion(id), translator.getLastModified());
		}

		RESTClientResponse resp = new RESTClientResponse(Response.Status.OK.getStatusCode());
		resp.setResponseHeader("ETag", translator.getEtag());
		getModuleStorageCM().setRestClientResponse(resp);

		return module;
	}

	/**
	 * Create a base module for a package.
	 * 
	 * @param id The ID for the package
	 * @param moduleAlias The module alias
	 * @return The base module for the package
	 */
	@Override
	public Module getBaseModuleForPackage(String id, String moduleAlias){
		return getBaseModuleFromXQEAddSmarts(id, UseSpecType.PACKAGE, moduleAlias, null);
	}

	@Override
	public Module getBaseModuleForPackage(String id, String moduleAlias, List<String> ids) {
		return getBaseModuleFromXQEAddSmarts(id, UseSpecType.PACKAGE, moduleAlias, ids);
	}

	/**
	 * Common code for the getBaseModules that obtain their data from XQE instead of CM. For these, we
	 * also need to automatically add SmartS, which is distributed by CM.
	 *
	 * @param id  The id of the report content object
	 * @param type The UseSpecType to create
	 * @param moduleAlias Module alias
	 * @return A generated base module
	 */
	private Module getBaseModuleFromXQEAddSmarts(String id, UseSpecType type, String moduleAlias, List<String> ids){
		// Results are cached per instance by (id, alias), so repeated requests in the same manager
		// skip the XQE call and the SmartS merge.
		Pair<String, String> idAndAlias = new Pair<String, String>(id, moduleAlias);
		Module result = mModulesFromXQE.get(idAndAlias);

		if (result != null)
			return result;

		JSONObject moduleObject;
		if (type == UseSpecType.PACKAGE)
			moduleObject =  getBaseModuleJSONObjectForPackage(id, moduleAlias, ids);
		else
			moduleObject = getBaseModuleJSONObjectForOLAP(id, moduleAlias, ids);

		if (moduleObject != null) {
			result = decodeModuleJSON(moduleObject.toString());
		}

		// Nothing is cached on failure, so a later call with the same key tries XQE again.
		if (result == null)
			return result; //failed to get the module. Null return.

		//Must add smarts to the results. Extract the smarts from ContentManager.
		addSmartsToPackageOrLWOLAPModule(result, id, type, moduleAlias);

		// expressions used in model queryColumn aggregation could be affected by
		// an unsupported data type, remove aggregation from such expression
		ModuleUtil.adjustExpressionsForUnsupportedDataTypes(result);

		//Set the module as read only
		ModuleUtil.setEditMode(result, EditModeType.RO);

		// The cached module has already been merged with SmartS and set to read-only, so later
		// hits return it exactly as first built.
		mModulesFromXQE.put(idAndAlias, result);
		
		return result;
	}
	
	/**
	 * For a Package or LWOLAP Module, need to retrieve the baseDefinition and the baseOverrides
	 * from Module Storage and add the SmartS (if exists) to the Moser Module.
	 * Does not throw any errors. If no Smarts, moves on.
	 * 
	 * @param module The Moser module constructed for a Package or LWOLAP
	 * @param id The store id of the either the Package or LWOLAP
	 * @param type The UseSpecType
	 * @param moduleAlias The module alias
	 */
	private void addSmartsToPackageOrLWOLAPModule(Module module, String id, UseSpecType type, String moduleAlias){
		final String[] fields = { "baseDefinition", "baseOverrides"};
		JSONObject jBaseModule;
		if(type == UseSpecType.PACKAGE)
			jBaseModule = getModuleStorageCM().getBaseModuleChild(id, fields);
		else
			jBaseModule = getModuleStorageCM().getObjectFromCM(id, fields);
		
		if (jBaseModule != null) {//do smarts
			//fetch baseDefinition
			String baseDef = (String) jBaseModule.get("baseDefinition");
			if (baseDef != null) {
				Module smartsModule = decodeModule(baseDef, null, null);
				if(smartsModule != null){
					// The base definition is merged before the overrides, so override values win
					// wherever both set the same item.
					SmartsServiceUtil.mergeSmarts(module, smartsModule, moduleAlias);
				}
			}
			//fetch baseOverride
			String overridesDef = (String) jBaseModule.get("baseOverrides");
			if (overridesDef != null) {
				Module overridesModule = decodeModule(overridesDef, null, null);
				if(overridesModule != null){
					SmartsServiceUtil.mergeSmarts(module, overridesModule, moduleAlias);
				}
			}
		}

	}

	@Override
	public String getSearchPathForPackage(String id, String [] rtPackageName) {
		JSONObject cmObject = getModuleStorageCM().getObjectFromCM(id, "searchPath", "defaultName", "version", "ancestors", "routingServerGroup");

		if (cmObject != null && cmObject.get("searchPath") != null) {
			String modelPath = (String)cmObject.get("searchPath");
			if (rtPackageName != null)
				//this is used to set the package name in the resulting module.
				rtPackageName[0] = (String)cmObject.get("defaultName");

			m304Handler.addDependency(cmObject);
			runtime.addAncestorsMap(id, (JSONArray)cmObject.get("ancestors"));
			runtime.addRoutingServerGroupsMap(id, (String)cmObject.get("routingServerGroup"));
			return modelPath;
		}

		return null;
	}

	/**
	 * Retrieves the base module JSONObject for a given storeId
	 *
	 * @param id	The id of the report content object
	 * @param alias	The Module alias
	 * @return		The base module JSONObject
	 */
	private JSONObject getBaseModuleJSONObjectForPackage(String id, String alias, List<String> ids) {
		String storeId = id;
		JSONObject cmObject;
		// A search path is resolved without reading permissions. Only the store-ID path below
		// checks for "read".
		if (isSearchPath(id)) {
			List<String> properties = Arrays.asList("defaultName", "searchPath", "routingServerGroup",
					"id", "version", "ancestors");
			cmObject = getModuleStorageCM().getObjectSearchPath(id, properties);
			if (cmObject != null) {
				storeId = (String) cmObject.get("id");
			}
		}	
		else {
			cmObject = getModuleStorageCM().getObjectFromCM(id, "searchPath", "defaultName", "routingServerGroup", 
					"modificationTime", "permissions", "version", "ancestors");
			if (cmObject != null) {
				
				JSONArray permissions = (JSONArray)cmObject.get("permissions");
				// Trusted storage skips the read check. A permissions list that is absent also
				// passes; only a list that lacks "read" gives 403.
				if (!getModuleStorageCM().isTrusted() && permissions != null && !permissions.contains("read")) {
					final String defaultName = cmObject.get("defaultName").toString();
					MoserException error = new MoserException(MoserError.MSR_MODULE_ACCESS_DENIED, defaultName);
					error.setHTTPStatus(Response.Status.FORBIDDEN.getStatusCode());
					throw error;					
				}
			}
		}

		JSONObject result = null;
		if (cmObject != null) {
			//verify that the object is a Package.
			if(!"package".equals(cmObject.get("type")))
				return null;

			String modelPath = (String)cmObject.get("searchPath");
			String defaultName = (String) cmObject.get("defaultName");
			String routingServerGroup = (String) cmObject.get("routingServerGroup");
			result = getBaseModuleJSONObjectForPackage(modelPath, defaultName, routingServerGroup, alias, ids);
			if (result != null) {
				m304Handler.addDependency(cmObject);
				runtime.addAncestorsMap(storeId, (JSONArray)cmObject.get("ancestors"));
				runtime.addRoutingServerGroupsMap(storeId, routingServerGroup);
				
				//Add dependency on the base module too, in case XQE becomes out of sync
				// with the actual base module object, which should have the same etag 
				// stored in CM Version Property
				JSONObject baseModule = 
						getModuleStorageCM().getBaseModule(storeId, "id", "modificationTime");
				if (baseModule != null) {
					m304Handler.addDependency(baseModule);
				}
			}
		}

		return result;
	}

	/**
	 * Checks if the ContentManager object has a version property or return 
	 * the ETag of the given CM Object.
	 * 
	 * @param cmObject The cmObject to extract the Etag from.
	 * @return A string representation of the ETag Number
	 */
	public static int getVersion(JSONObject cmObject){
		// A missing "version" gives 0. When present, the value must be a Long, and intValue()
		// keeps only the low 32 bits.
		return cmObject.containsKey("version") ? 
				((Long)cmObject.get("version")).intValue() : 0;
	}

	/**
	 * Retrieves the base module JSONObject for a given storeId
	 *
	 * @param id		The id of the module
	 * @param alias		The module alias
	 * @return			The base module JSONObject
	 */
	private JSONObject getBaseModuleJSONObjectForOLAP(String id, String alias, List<String> ids) {

		JSONObject baseModule= getBaseModuleJSONObjectForDatabase(id, "physicalDefinition");
		if (baseModule == null) {
			return null;
		}

		Module physicalModule = decodeModule((String)baseModule.get("physicalDefinition"), null, null);
		if (physicalModule == null) {
			return null;
		}

		List<DataSource> dsList = physicalModule.getDataSource();
		// A physical module needs exactly one data source; zero or several give null, because OLAP
		// metadata is requested for a single source.
		if (dsList == null || dsList.size() != 1)
			return null;

		DataSource ds = dsList.get(0);
		if (ds == null)
			return null;

		// An X-CA-Routing header on the request wins; otherwise the routing group recorded for
		// this ID by getBusinessModule is used, if any.
		String routingServerGroup = getRequest().getHeader("X-CA-Routing");
		if (routingServerGroup == null || routingServerGroup.isEmpty()) {
			routingServerGroup = getOLAPRoutingInfo(id);
		}
		return MoserXQESoapBridge.getOLAPMetadata(getRequest(), ds.getCmDataSource(), ds.getCatalog(), ds.getSchema(), alias,
				ds.getDatabaseType(), routingServerGroup, mConnSpec, ids);
	}

	/**
	 * Creates and returns the base module JSONObject for a package.
	 * @param modelPath The search path of the package
	 * @param defaultName The name of the package
	 * @param routingServerGroup The server group that the package routes to
	 * @return A JSOnObject of the based module for the package
	 */
	private JSONObject getBaseModuleJSONObjectForPackage(String modelPath, String defaultName, String routingServerGroup,
			String moduleAlias, List<String> ids) {
		JSONObject result = null;
		
		try {
			URI baseURI = new URI(getRequest().getContextPath() + getRequest().getServletPath());
			
			result = MoserXQESoapBridge.getPackageMetadata(null, getRequest(), baseURI.getPath(), modelPath, defaultName, moduleAlias,
					"4", routingServerGroup, mConnSpec, ids);
		} catch (URISyntaxException e) {
			LoggerAdapter.error(this, "Invalid URI.");
			LoggerAdapter.errorExceptionStack(this, e);
		}
		
		return result;
	}

	/**
	 * Updates the data source (physical definition) to be a CM data source
	 * @param ret			The module
	 * @param String id		The used id
	 */
	private void updateDataSource(Module ret, String id) {
		ModuleStorageCM contentManager = getReqEnvironment().createModuleStorageCM();
		final String key = "ancestors";
		JSONObject object = contentManager.getObjectFromCM(id, key);
		if (object == null) {
			// A 304 here means the caller already holds the current version, so the data source is
			// left alone instead of raising not-found.
			if(contentManager.getRestClientResponse().getResponseCode() == Response.Status.NOT_MODIFIED.getStatusCode())
				return;
			throw new ModuleNotFoundException(MoserError.MSR_MODULE_NOT_FOUND,id);
		}
		JSONArray ancestors = (JSONArray) object.get(key);
		
		updateDataSourceFromAncestor(ret, ancestors);
	}
	
	/**
	 * Update the datasource from the contentstore info
	 * @param ret module
	 * @param ancestors the information from contentstore
	 */
	@SuppressWarnings("unchecked")
	public void updateDataSourceFromAncestor(Module ret, JSONArray ancestors) {
		
		// Only the first "dataSource" ancestor is used, and it renames the first data source of
		// the module. The module must therefore have at least one data source.
		for (Object ancestor : ancestors) {
			JSONObject obj = (JSONObject) ancestor;
			if ("dataSource".equals(obj.get("type"))) {
				DataSource ds = ret.getDataSource().get(0);
				ds.setCmDataSource((String) obj.get("defaultName"));
				break;
			}
		}
	}

	
	private JSONObject getBaseModuleJSONObject(String id, UseSpecType type,
			String property) {
		return getBaseModuleJSONObject(id, type, property, null);
	}
	
	private JSONObject getBaseModuleJSONObject(String id, UseSpecType type,
	    String property, List<String> ids) {
		JSONObject baseModule = null;
		UseSpecType moduleType = type;
		
		if (moduleType == null) {
			moduleType = getModuleType(id, null);
		}
		
		if(moduleType != null)
		{
			switch (moduleType) {
			case PACKAGE:
				baseModule = getBaseModuleJSONObjectForPackage(id, null, ids);
				break;

			case LW_OLAP:
				baseModule = getBaseModuleJSONObjectForOLAP(id, null, ids);
				break;

			case DATABASE:
				baseModule = getBaseModuleJSONObjectForDatabase(id, property);
				break;

			case FILE:
				//uploaded file. fall through
			case DATASET:
				baseModule = getBaseModuleJSONObjectForDatasetOrFile(id, property);
				break;
				
			default:
				//do nothing.
			}
		}
		
		return baseModule;
	}
	
	/**
	 * Create a base module.
	 * 
	 * @param id
	 *            the ID of the module to be created
	 * @param property
	 *            base or physical module
	 * @return the base module
	 */
	private Module getBaseModule(String id, UseSpecType type, String property, List<String> ids) {
		Module ret =null;

		// if the ETag indicates it is not modified, then just return.
		if (!moduleOrDependentModuleModified(getETagFromRequestHeader())) {
			return null;
		}

		// get the type of the module
		UseSpecType moduleType = getModuleType(id, type == null ? null : type.value());
		
		// check if the version ID of the resource is modified.
		if (moduleType == null && isResourceNotModified(id)) {
			return null;
		}
		
		if (UseSpecType.REPORT.equals(moduleType))
			return getBaseModuleForReport(id);

		JSONObject baseModule = getBaseModuleJSONObject(id, moduleType, property, ids);

		if(baseModule!=null){
			// check the module type before loading the definition and the override definition,
			// overrides must not be read from the content store for modules that are not valid for it
			if (ModuleUtil.isPackageOrLWModule(moduleType)) {
				ret = decodeModuleJSON(baseModule.toString());
				
				// expressions used in model queryColumn aggregation could be 
				// affected by an unsupported data type, remove aggregation from such expression
				ModuleUtil.adjustExpressionsForUnsupportedDataTypes(ret);			
				ModuleUtil.setEditMode(ret, EditModeType.RO);
				
			}else {

				String module = (String) baseModule.get(property);
				if (module != null) {
					
					String defaultName = null;
					// Only an uploaded file's base definition takes its label from the
					// "uploadedFile" ancestor. This relies on the ancestors map having been filled
					// by the fetch just above.
					if (UseSpecType.FILE.equals(moduleType) && "baseDefinition".equals(property)) {
						defaultName = ContentServiceUtil.getAncestorName(runtime.getAncestorsMap().get(id), "uploadedFile");					
					}
					
					ret = decodeModule(module, null, defaultName);
					// Primary-key normalization is applied to the decoded module before the null
					// check that follows. It is limited to database modules that ModuleUtil
					// reports as needing the upgrade.
					if(UseSpecType.DATABASE.equals(moduleType) && ModuleUtil.moduleNeedUpgradeForPK(ret)){
					  generateItemNormalizationFromPrimaryKey(ret, id ,baseModule);
					}
					if(ret != null){
						if ("physicalDefinition".equals(property)) {
							// The physical definition's data source is renamed to the CM data
							// source ancestor. This fetch can return 304, in which case the module
							// is left unchanged.
							updateDataSource(ret, id);
						}
	
						if("reportOutput".equals(ret.getContainer())){
							updateDatasetLabel(ret, baseModule);
						}
	
						// Overrides are merged last, so they apply to the module after all other
						// adjustments.
						ret = applyOverrides(ret, baseModule);
					} 
				}
			}
		}

		// The composite ETag is posted only when a module was produced, so a null result never
		// replaces the response headers.
		if (ret != null) {
			String etag = m304Handler.postDependencies();
			setEtagAndLastModifiedInResponseHeader(etag);
		}
		
		return ret;
	}

	public void generateItemNormalizationFromPrimaryKey(Module baseModule, String id, JSONObject baseModuleDef){

		String physicalDef = null;
		if(baseModuleDef != null)
			physicalDef = (String)baseModuleDef.get("physicalDefinition");

		if(physicalDef == null){
			JSONObject jObj = getBaseModuleJSONObjectForDatabaseNoETag(id, "physicalDefinition");
			if( jObj != null )
				physicalDef = (String)jObj.get("physicalDefinition");
		}

		if(physicalDef == null || physicalDef.isEmpty())
			return;
		Module physicalModule = decodeModule(physicalDef, null, null);
		if(physicalModule != null){
			PrimaryKeyToItemNormalization t = new PrimaryKeyToItemNormalization(physicalModule);
			t.apply(baseModule);
		}

	}

	public Module applyOverrides(Module ret, JSONObject baseModule) {
		String overrides = (String) baseModule.get("baseOverrides");
		if (overrides != null && !overrides.isEmpty()) {
			Module module = decodeModule(overrides, null, null);
			if(module != null){
				return BaseOverrides.mergeSecurityFilters(ret,module);
			}
		}
		return ret;
	}

	/**
	 * Update the label for the specified dataset
	 * 
	 * @param ret the module
	 * @param value the ancestor information from content store
	 */
	
	private static void updateDatasetLabel(Module ret, JSONObject value) {
		if(ret == null)
			return;

		String label = ContentServiceUtil.getAncestorName(value, "dataSet2");
		if (label == null)
			return;
		
		ret.setLabel(label);
		
		List<QuerySubject> qs = ret.getQuerySubject();
		if (!qs.isEmpty())
			qs.get(0).setLabel(label);
	}


	/**
	 * Retrieves the base module JSONObject for a dataset or an uploaded file. If the dataset2 
	 * is being refreshed, wait a few seconds for it.
	 * 
	 * @param id			The id of the dataset or uploaded file
	 * @param properties	The properties to retrieve
	 * @return				The base module JSONObject 
	 */
	private JSONObject getBaseModuleJSONObjectForDatasetOrFile(String id,String... properties) {
		String storeId = MoserUtil.stripToStoreID(id);
		// "version", "ancestors" and "routingServerGroup" are always requested so that the ETag
		// dependency, ancestors map and routing map can be filled from the same call.
		String[] propsWithVersion = ContentService.appendFields(properties, "version", "ancestors", "routingServerGroup");
		JSONObject response = getModuleStorageCM().getBaseModuleFromDefaultOutput(storeId, propsWithVersion);

		if (response != null){
			m304Handler.addDependency(response);
			runtime.addAncestorsMap(storeId, (JSONArray)response.get("ancestors"));
			runtime.addRoutingServerGroupsMap(storeId, (String)response.get("routingServerGroup"));
			return response;
		}

		// A 304 on the default-output lookup means the object is unchanged. Returning null here
		// skips the legacy lookup, which would otherwise misread the 304 as "not found".
		if(getModuleStorageCM().getRestClientResponse().getResponseCode()==Response.Status.NOT_MODIFIED.getStatusCode())
			return null;

		response = getBaseModuleJSONForLegacyFile(id, storeId, propsWithVersion);
		if (response != null) {
			m304Handler.addDependency(response);
			runtime.addAncestorsMap(storeId, (JSONArray)response.get("ancestors"));
			runtime.addRoutingServerGroupsMap(storeId, (String)response.get("routingServerGroup"));
		}

		return response;
	}


	/**
	 * Deletes a base module.
	 * 
	 * @param id
	 *            the ID of the module to be deleted
	 * @return if the module was successfully deleted
	 */
	@Override
	public boolean deleteBaseModule(String id) {
		boolean ret = true;
		String storeID = null;
		boolean isBaseModuleForFileUpload = false;

		// A "datasets:" prefix marks an uploaded file. A name after the prefix that is not a store
		// ID is resolved in My Folders by name.
		if (id.startsWith(DATASETS_COLON)) {
			String sid = id.replaceFirst(DATASETS_COLON, "");
			isBaseModuleForFileUpload = true;
			if (MoserUtil.isStoreId(sid)) {
				storeID = sid;
			} 
		} else if (MoserUtil.isStoreId(id)) {
			storeID = id;
		} 

		if (storeID == null) {
			if (isBaseModuleForFileUpload) {
				JSONObject fileUpload = getFileUploadObject(id.replaceFirst(DATASETS_COLON, ""), ".my_folders", null);
				if (fileUpload != null) {
					storeID = (String) fileUpload.get("id");
				} 
			} else {
				JSONObject baseModule = getBaseModuleJSONObject(id, null,null);
				if (baseModule != null) {
					storeID = (String) baseModule.get("id");
				}
			}
		}

		if (storeID != null) {
			// For non-file IDs the object must still be readable in CM before it is deleted; a
			// null read aborts the delete.
			if (!isBaseModuleForFileUpload) {
				JSONObject fileUpload = getModuleStorageCM().getObjectFromCM(storeID);
				if (fileUpload == null) {
					ret = false;
				}
			}
		} else {
			ret = false;
		}

		if (ret) {
			ret = getModuleStorageCM().deleteObject(storeID);
		}

		return ret;
	}

	/**
	 * Delete a business module.
	 * 
	 * @param id
	 *            the ID of the module to be deleted
	 */
	@Override
	public boolean deleteBusinessModule(String id) {
		String storeId = getStoreID(id);
		if(storeId == null)
			return false;
		return getModuleStorageCM().deleteBusinessModule(storeId);
	}

	/**
	 * Deletes an object and it's children
	 * 
	 * @param id		the ID of the module to be deleted
	 * @param force		force delete
	 * @param recursive recurssivley delete
	 * @return 			true if the object was successfully deleted
	 */
	@Override
	public boolean delete(String id, boolean force, boolean recursive) {
		RESTClientResponse response = getModuleStorageCM().delete(id,force,recursive);
		int responseCode = response.getResponseCode();
		// Both 200 and 204 count as a successful delete.
		return responseCode == Response.Status.OK.getStatusCode() || responseCode == Response.Status.NO_CONTENT.getStatusCode();
	}

	private String getStoreID(String id) {
		String storeID = null;
		
		// Session module IDs go through unchanged; they are not CM store IDs and cannot be looked
		// up in CM.
		if ( MoserUtil.isStoreId(id) || UserProfileService.isSessionModule(id)) {
			storeID = id;
		}
		else {
			JSONObject jObj;
			if(isSearchPath(id)){
				List<String> properties = new ArrayList<String>();
				properties.add("type");
				properties.add("id");
				jObj = getModuleStorageCM().getObjectSearchPath(id, properties);
			}else {
				jObj = getObjectByNameAndTypeFromMyFolders(id,"module", null);
			}
			if (jObj != null) {
				storeID = (String)jObj.get("id");
			}
		}
		
		return storeID;
	}

	@SuppressWarnings("unchecked")
	private JSONObject getObjectByNameAndTypeFromDestination(String objectName, String destinationPath, String objectType, String[] fields) {
		JSONArray modules = getModuleStorageCM().getChildrenFromCMFilterByType(destinationPath, fields, objectType);

		JSONObject ret = null;
		if (modules != null) {
			for (Object c : modules) {
				JSONObject current = (JSONObject) c;
				String name = (String) current.get("defaultName");
				// Names match case-insensitively first, then by exact match against the
				// URL-encoded name, so IDs that arrive encoded still match.
				if (objectName.equalsIgnoreCase(name)) {
					ret = current;
					break;
				} else {
					try {
						name = URLEncoder.encode(name, "UTF-8");
						if (objectName.equals(name)) {
							ret = current;
							break;
						}
					} catch (UnsupportedEncodingException e) {
						LoggerAdapter.errorExceptionStack(this, e);
					}
				}
			}
		}

		return ret;
	}

	private JSONObject getObjectByNameAndTypeFromMyFolders(String objectName, String objectType, String[] fields) {
		return getObjectByNameAndTypeFromDestination(objectName, ".my_folders", objectType, fields);
	}

	/**
	 * Get the metadata for a business module.
	 * 
	 * @param id
	 *            the ID of the module
	 * @param type
	 * 			  UseSpecType of the module
	 * @return the module
	 */
	@Override
	public Module getBusinessModuleMetadata(String moduleId, UseSpecType type) {
		return getBusinessModuleMetadata(moduleId, type, null, MoserMetadataContext.METADATA);
	}

	@Override
	public Module getBusinessModuleMetadata(String moduleId, UseSpecType type, List<String> ids) {
		return getBusinessModuleMetadata(moduleId, type, ids, MoserMetadataContext.METADATA);
	}
	@Override
	public Module getBusinessModuleMetadata(String moduleId, UseSpecType type, List<String> ids, MoserMetadataContext context) {
		Module module = null;

		// if the ETag indicates it is not modified, then just return.
		if (!moduleOrDependentModuleModified(getETagFromRequestHeader())) {
			return null;
		}

		// get the type of the module
		UseSpecType moduleType = getModuleType(moduleId, type == null ? null : type.value());
		
		module = getBusinessModule(moduleId, moduleType, ids);
		
		// Logical resolution runs only for data modules; packages, LW OLAP and reports are
		// returned without it.
		if (!ModuleUtil.isPackageOrLWModuleOrReport(moduleType))
			module = LogicalModuleResolver.resolveLogicalModule(this, module, ids, context);

		if (module != null) {
			String etag = m304Handler.postDependencies();
			setEtagAndLastModifiedInResponseHeader(etag);
		}

		return module;
	}

	public boolean moduleOrDependentModuleModified(String eTagFromRequestHeader) {
		return m304Handler.modulesOrDependenciesModified(eTagFromRequestHeader);
	}

	public String getETagFromRequestHeader() {
		return getRequest().getHeader("If-None-Match");
	}

	/**
	 * Helper method to get the business module from a moduleId, no metadata resolving
	 * @param moduleId
	 * @param type
	 * @return
	 */
	@Override
	public Module getBusinessModule(String moduleId, UseSpecType type) {
		if (!moduleOrDependentModuleModified(getETagFromRequestHeader())) {
			return null;
		}
		
		Module module = getBusinessModule(moduleId, type, null);

		if (module != null) {
			String etag = m304Handler.postDependencies();
			setEtagAndLastModifiedInResponseHeader(etag);
		}

		return module;
	}
	
	@Override
	public Module getBusinessModule(String moduleId, UseSpecType type, List<String> ids) {
		Module ret = null;
		// The one-element arrays act as out-parameters filled by getModuleDefinitionFromCM.
		String[] moduleXML = { null };
		JSONArray[] deploymentRefs = { null };
		String[] moduleDefaultName = { null };

		if (UseSpecType.PACKAGE.equals(type))
			return getBaseModuleForPackage(moduleId, null, ids);

		if (UseSpecType.REPORT.equals(type))
			return getBaseModuleForReport(moduleId);

		String[] routingInfo = { null };
		getModuleDefinitionFromCM(moduleId, moduleXML, deploymentRefs, moduleDefaultName, routingInfo);

		if (moduleXML[0] == null) {
			//no module in CM.
			return null;
		}

		ret = decodeModule(moduleXML[0], deploymentRefs[0], moduleDefaultName[0]);
		// Only single-source LW OLAP modules record their routing group, keyed by the store ID of
		// the use spec. getBaseModuleJSONObjectForOLAP later reads it back when no routing header
		// is sent.
		if (isOLAPModule(ret)) {
			setOLAPRoutingInfo(ret, routingInfo[0]);
		}
		return ret;
	}

	private void setOLAPRoutingInfo(Module module, String routingInfo) {
		Module.UseSpec useSpec = module.getUseSpec().get(0);
		mOLAPRoutingInfo.put(useSpec.getStoreID(), routingInfo);
	}

	private String getOLAPRoutingInfo(String storeID) {
		return mOLAPRoutingInfo.get(storeID);
	}

	/**
	 * Returns true if the module identified by "jModule" is a business module, false otherwize
	 */
	protected boolean getModuleXMLDefinition(JSONObject jModule, String [] rtModuleXML)
	{
		// The output slot is cleared first, so a null jModule leaves it null.
		rtModuleXML[0] = null;
		if (jModule == null)
			return false;

		rtModuleXML[0] = (String)jModule.get("definition");
		if (rtModuleXML[0] != null)
			return true;
		
		// A base definition fills the slot but returns false. Callers use that to skip deployment
		// references, which only business modules carry.
		rtModuleXML[0] = (String)jModule.get("baseDefinition");
		return false;
	}

	protected boolean isStoreId(String id) {
		return MoserUtil.isStoreId(id) || isSession(id);
	}

	public static boolean isSession(String id){
		return UserProfileService.isSessionModule(id) || UserProfileService.isSessionReport(id);
	}


	protected void getModuleDefinitionFromCM(String moduleId, String[] rtModuleXML, JSONArray [] rtDeploymentRefs, String [] moduleDefaultName, String [] routingInfo) {
		rtModuleXML[0] = null;
		rtDeploymentRefs[0] = null;
		moduleDefaultName[0] = null;
		JSONObject result = null;
		String storeId = null;
		String modificationTime = null;

		if (isSearchPath(moduleId)) {
			JSONObject jModule = getModuleStorageCM().getObjectSearchPath(moduleId, Arrays.asList(CM_FIELDS));
			if (jModule == null)
				return;


			routingInfo[0] = (String) jModule.get("routingServerGroup");
			storeId = (String)jModule.get("id");
			runtime.addAncestorsMap(storeId, (JSONArray)jModule.get("ancestors"));
			runtime.addRoutingServerGroupsMap(storeId, routingInfo[0]);

			String type = (String)jModule.get("type");

			// Uploaded files and datasets keep their definition in a base-module child, so it is
			// read from there and the method returns without recording a dependency here.
			if("uploadedFile".equals(type) || "dataSet2".equals(type)){
				jModule = getBaseModuleJSONForDatasetProperties(storeId, "baseDefinition");
				if (jModule != null) {
					rtModuleXML[0] = (String)jModule.get("baseDefinition");
				}
				return;
			}

			boolean isBusinessModule = getModuleXMLDefinition(jModule, rtModuleXML);

			if (rtModuleXML[0] != null){
				if(isBusinessModule)
					rtDeploymentRefs[0] = (JSONArray)jModule.get("deploymentReferences");

				moduleDefaultName[0] = (String)jModule.get("defaultName");
				m304Handler.addDependency(jModule);
			}

			return;
		}

		if (isStoreId(moduleId)) {
			storeId = moduleId;
			result = getModuleJSONWithFields(moduleId,CM_FIELDS);

			boolean isBusinessModule = getModuleXMLDefinition(result, rtModuleXML);
			if (rtModuleXML[0] != null){
				if(isBusinessModule)
					rtDeploymentRefs[0] = (JSONArray)result.get("deploymentReferences");

				moduleDefaultName[0] = (String)result.get("defaultName");
				modificationTime = getModificationTime(result, moduleId);
				routingInfo[0] = (String) result.get("routingServerGroup");
				runtime.addAncestorsMap(storeId, (JSONArray)result.get("ancestors"));
				runtime.addRoutingServerGroupsMap(moduleId, routingInfo[0]);
			} else {
				// When no definition was found, a 403 is raised if the object exists but is not
				// readable. Otherwise the caller simply gets null.
				checkPermissions(result);
			}
		} else {
			JSONArray modules = getModuleStorageCM().getChildrenFromCMFilterByType(".my_folders", null, "module");

			if (modules != null) {
				for (Object c : modules) {
					JSONObject current = (JSONObject) c;
					String name = (String) current.get("defaultName");
					// The name lookup in My Folders is exact and case-sensitive, unlike
					// getObjectByNameAndTypeFromDestination.
					if (moduleId.equals(name)) {
						String moduleStoreID = (String) current.get("id");
						result = getModuleJSONWithFields(moduleStoreID,CM_FIELDS);
						break;
					}
				}
			}

			boolean isBusinessModule = getModuleXMLDefinition(result, rtModuleXML);
			if (result != null) {
				if(isBusinessModule)
					rtDeploymentRefs[0] = (JSONArray)result.get("deploymentReferences");
				moduleDefaultName[0] = (String) result.get("defaultName");
				storeId = (String)result.get("id");
				routingInfo[0] = (String) result.get("routingServerGroup");
				runtime.addAncestorsMap(storeId, (JSONArray)result.get("ancestors"));
				runtime.addRoutingServerGroupsMap(moduleId, routingInfo[0]);
			}
		}

		if (rtModuleXML[0] != null) {
			// Store-ID objects record a full dependency. Session modules can only record their
			// timestamp, and do so only when one was read.
			if (MoserUtil.isStoreId(storeId)) {
				m304Handler.addDependency(result);//Lists all the dependencies, so that if any change, the ETag will change.
			} else if (UserProfileService.isSessionModule(storeId) && modificationTime != null) {
				m304Handler.addSessionDependency(storeId, modificationTime);
			}
		}
	}

	// checks the permissions on this object ID and throws a 403 if not readable.
	private static void checkPermissions(JSONObject result) {
		if (result == null)
			return;

		JSONArray permissions = (JSONArray) result.get("permissions");
		// An absent permissions list passes; only a present list lacking "read" raises 403.
		// defaultName is then expected to be present.
		if (permissions != null &&  !permissions.contains("read")) {			
			final String defaultName = result.get("defaultName").toString();
			MoserException e = new MoserException(MoserError.MSR_MODULE_ACCESS_DENIED, defaultName);
			e.setHTTPStatus(Response.Status.FORBIDDEN.getStatusCode());
			throw e;
		}		
	}

	private static void fixDataRetrievalMode(Module module) {
		// Any module that sets a retrieval mode is forced to live connection; a null mode stays
		// null.
		if(module.getDataRetrievalMode() != null) {
			module.setDataRetrievalMode(STR_LIVE_CONNECTION);
		}

	}

	public RESTClientResponse setEtagAndLastModifiedInResponseHeader(String etag) {
		setCompositeEtagInResponseHeader(etag);
		setLastModifiedInResponseHeader();
		return getModuleStorageCM().getRestClientResponse();
	}

	private void setCompositeEtagInResponseHeader(String etag) {
		if (etag != null) {
			RESTClientResponse response = getModuleStorageCM().getRestClientResponse();
			if(response != null){
				response.setResponseHeader("ETag",etag);
			}
		}
	}

	private void setLastModifiedInResponseHeader() {
		String lastModified = m304Handler.generateLastModified();
		if(lastModified != null){
			RESTClientResponse response = getModuleStorageCM().getRestClientResponse();
			if (response != null) {		
				response.setResponseHeader("Last-Modified",lastModified);
			}
		}
	}

	private static boolean isSearchPath(String moduleId) {
		// Only IDs starting with "CAMID" or "/content" are treated as search paths.
		return moduleId.startsWith("CAMID") || moduleId.startsWith("/content");
	}

	/**
	 * Get the list of the available modules.
	 * 
	 * @return the list of modules
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<JSONObject> getModuleList() {
		List<JSONObject> moduleList = new ArrayList<JSONObject>();

		SearchService ss = getReqEnvironment().getSearchService();
		ss.setFields("id", "defaultName", "modificationTime", "ancestors", "defaultDescription");
		ss.setFilter("type", "module");
		ss.httpGet();

		JSONArray modules = ss.getResults();

		if (modules != null) {
			for (Object c : modules) {
				JSONObject current = (JSONObject) c;
				moduleList.add(cmJSONtoMoserJSON(current, "module"));
			}
		}

		return moduleList;
	}

	@SuppressWarnings("unchecked")
	public static JSONObject cmJSONtoMoserJSON(JSONObject current, String type) {
		JSONObject moserCurrent = new JSONObject();
		moserCurrent.put("id", current.get("id"));
		moserCurrent.put(LABEL, current.get("defaultName"));
		if ("module".equals(type)) {
			moserCurrent.put("name", current.get("defaultName"));
			// The href prefix depends on the type: modules go under /modules/, data sources under
			// /sources/, and everything else under /base_modules/.
			moserCurrent.put(HREF, MODULES + (String) current.get("id"));
		} else if ("dataSource".equals(type)) {
			moserCurrent.put(HREF, SOURCES + (String) current.get("id"));
		} else {
			moserCurrent.put(HREF, BASE_MODULES + (String) current.get("id"));
		}

		moserCurrent.put(LAST_MODIFIED, current.get("modificationTime"));
		JSONArray srcAncestors = (JSONArray) current.get("ancestors");
		if (srcAncestors != null) {
			JSONArray ancestors = new JSONArray();
			for (Object a : srcAncestors) {
				JSONObject srcAncestor = (JSONObject) a;
				JSONObject ancestor = new JSONObject();
				ancestor.put("id", srcAncestor.get("id"));
				ancestor.put("name", srcAncestor.get("defaultName"));
				ancestor.put("type", srcAncestor.get("type"));
				ancestors.add(ancestor);
			}

			moserCurrent.put("ancestors", ancestors);
		}
		moserCurrent.put("defaultDescription", current.get("defaultDescription"));

		return moserCurrent;
	}

	/**
	 * Save the specified module.
	 * 
	 * @param module
	 *            the module
	 * @param bTemp
	 * @return the saved module
	 */
	@Override
	public Response postBusinessModule(String location, Module businessModule, boolean bTemp, Locale locale, boolean overwrite) {
		if (!bTemp) {
			// Temporary saves skip search-path filling, so they make no CM lookups for their use
			// specs.
			createSearchPath(businessModule);
		}

		RESTClientResponse resp = getModuleStorageCM().saveBusinessModule(runtime, location,businessModule, bTemp,overwrite);
		// Anything other than 201 becomes a ContentServiceException that carries CM's body and
		// status.
		if (resp.getResponseCode() != Response.Status.CREATED.getStatusCode()) {
			throw new ContentServiceException(resp.getJSONObjectResponse(), resp.getResponseCode());
		}

		String id = RESTUtils.getLocationStoreId(resp);
		String name = businessModule.getLabel();
		String href = MODULES + id;

		MoserInfo info = MoserInfoUtil.createMoserInfo(href, id, null, name,
				MoserUtil.getCurrentTimeGregorian());
		return MoserUtil.getResponse(Response.Status.OK, info);
	}

	private void createSearchPath(Module businessModule) {

		List<Module.UseSpec> useSpec = businessModule.getUseSpec();
		if (useSpec != null) {
			for (Module.UseSpec use : useSpec) {
				// Use specs that already have a search path keep it; only empty ones are filled
				// from CM.
				if (use.getSearchPath() != null && !use.getSearchPath().isEmpty()) {
					continue;
				}

				String storeid = use.getStoreID();
				JSONObject object = getModuleStorageCM().getObjectFromCM(storeid, "searchPath");
				if(object != null){
					String path = (String)object.get("searchPath");
					use.setSearchPath(path);
				}
			}
		}
	}

	/**
	 * Update a base resource with a new base definition.
	 * 
	 * @param id
	 * @param module
	 */
	@Override
	public boolean updateBaseModule(String id, Module module) {
		return getModuleStorageCM().updateBaseModule(id, module);
	}

	@Override
	public int updateBaseModule(String id, Module baseDefinition,
	    Module baseOverrides) {
		BaseModuleContainer bmContainer = new BaseModuleContainer();
		bmContainer.setParentId(id);
		bmContainer.setBaseBusinessModule(baseDefinition);
		bmContainer.setBaseModuleOverride(baseOverrides);
		bmContainer.setStatus(SUCCEEDED);
		return getModuleStorageCM().putBaseModule(bmContainer, MoserConfig.getStoreModuleZipped());
	}

	/**
	 * Update a resource.
	 * 
	 * @param id
	 * @param module
	 */
	@Override
	public boolean updateBusinessModule(String id, Module module) {
		if (id == null) {
			return false;
		}

		String storeid = getStoreID(id);
		// Session modules live in the user profile service, so they get no CM search paths.
		if(!UserProfileService.isSessionModule(storeid))
		{
			createSearchPath(module);
		}
		return this.getModuleStorageCM().updateBusinessModule(storeid, module);
	}

	public String getModificationTime(JSONObject jSON, String moduleId){

		// Session modules store their time under "timestamp", CM objects under "modificationTime".
		return UserProfileService.isSessionModule(moduleId)?
				(String) jSON.get("timestamp") : (String) jSON.get("modificationTime");
	}


	/**
	 * Creates a MoserInfo object for a given module.
	 * 
	 * @param moduleId
	 *            The id of the module
	 * 
	 * @return Returns a MoserInfo object for the given module
	 */
	@Override
	public MoserInfo getModuleInfo(String moduleId, List<String> fields) {

		String label = null;
		XMLGregorianCalendar dateTime = null;
		// remove() both tests for and strips the "xqemoser" flag, so the flag never reaches the
		// field checks below. This changes the caller's list.
		boolean xqeMoser = fields != null && fields.remove("xqemoser");

		// A null or empty field list means all fields. The "xqemoser" flag alone also counts as
		// empty once it has been stripped.
		boolean getLabel = fields == null || fields.isEmpty() || fields.contains(LABEL);
		boolean getLastModified = fields == null || fields.isEmpty()
				|| fields.contains(LAST_MODIFIED);
		String[] cmAttributes = { "type", "id", "defaultName", "modificationTime" };
		if (fields != null && fields.contains("ancestors")){
			cmAttributes = ContentService.appendFields(cmAttributes, "ancestors");
		}
		JSONObject module = getModuleById(moduleId, cmAttributes);

		if (module == null && xqeMoser) {
			module = getBaseModuleJSONObject(moduleId, null, null);
		}

		if (module == null) {
			return null;
		}

		if (getLabel) {
			label = (String) module.get("defaultName");
		}

		if (getLastModified) {
			String modDate = getModificationTime(module, moduleId);
			dateTime = MoserUtil.getTimeGregorian(modDate);
		}


		String id;
		if (MoserUtil.isStoreId(moduleId) || UserProfileService.isSessionModule(moduleId)) 
			id = moduleId;
		else
			id = (String)module.get("id");

		String href = MODULES + id;
		MoserInfo info = MoserInfoUtil.createMoserInfo(href, id, null, label, dateTime);

		if (fields != null && fields.contains("type")) {
			String type = "module";
			// Asking for "type" loads the whole module just to tell LW OLAP apart from an ordinary
			// module.
			Module m = getBusinessModule(id, UseSpecType.MODULE);
			if (isOLAPModule(m)) {
				type = LW_OLAP_MODULE;
			}
			info.setType(type);
		}
        if ("package".equals(module.get("type")))
                setPackageInfo(moduleId, info);

		return info;
	}

	private void setPackageInfo(String packageId, MoserInfo info) {
		JSONObject packageInfo = getModuleStorageCM().getPackageInfo(packageId);
		if (packageInfo == null)
			return;

		info.setLastAnalysisCollection((String)packageInfo.get("lastAnalysisCollection"));
		info.setLastOverrideUpdate((String)packageInfo.get("lastOverrideUpdate"));
		info.setLastPublished((String)packageInfo.get("lastPublishDate"));
		info.setLoadOptions((String)packageInfo.get("specification"));
	}
	
	private static boolean isOLAPModule(Module m) {
	    return (m != null && m.getUseSpec().size() == 1 && 
                UseSpecType.LW_OLAP.equals(m.getUseSpec().get(0).getType()));
	}

	/**
	 * Get the specified module.
	 * 
	 * @param moduleId
	 * @return
	 */
	@Override
	public Module getBusinessModuleMetadataById(String moduleId) {
		if (moduleId.endsWith(".base") || moduleId.endsWith(DOT_PHYSICALMODULE)) {
			// For example, "abc.base" splits into ID "abc" and suffix "base", and
			// "x.physicalmodule" into "x" and "physicalmodule". Splitting at the last dot keeps
			// dotted database IDs whole.
			String databaseID = moduleId.substring(0, moduleId.lastIndexOf("."));
			String moduleType = moduleId.substring(moduleId.lastIndexOf(".") + 1);
			if (MoserUtil.isStoreId(databaseID)) {
				if ("base".equals(moduleType)) {
					return getBaseModule(databaseID, null, "baseDefinition", null);
				}
				return getBaseModule(databaseID, null, "physicalDefinition", null);
			}
			if (moduleId.startsWith(STR_DATASETS_DOT)) {
				// "datasets.ID.base" becomes "datasets:ID.base", and the dataset ID is the text up
				// to the first remaining dot.
				String tempID = moduleId.replaceFirst(STR_DATASETS_DOT, STR_DATASETS_COLON);
				String datasetID = tempID.substring(0, tempID.indexOf("."));
				if (moduleId.endsWith(".base"))
					return getBaseModuleForDataset(datasetID, "baseDefinition");
				return getBaseModuleForDataset(datasetID, "physicalDefinition");
			}
			if ("base".equals(moduleType)) {
				return getBaseModuleForDatabase(databaseID, "baseDefinition");
			}
			return getBaseModuleForDatabase(databaseID, "physicalDefinition");
		} else if (moduleId.startsWith(DATASETS_COLON) || moduleId.startsWith(STR_DATASETS_DOT)) {
			return getBaseModuleForDataset(moduleId, "baseDefinition");
		}

		return getBusinessModuleMetadata(moduleId, null);
	}

	private JSONObject getModuleById(String id, String... extraAttribute) {
		String moduleId = id;
		
		if (moduleId.endsWith(".base") || moduleId.endsWith(DOT_PHYSICALMODULE)) {
			if (moduleId.startsWith(STR_DATASETS_DOT)) {
				String tempID = moduleId.replaceFirst(STR_DATASETS_DOT, STR_DATASETS_COLON);
				String datasetID = tempID.substring(0, tempID.indexOf("."));
				return getBaseModuleJSONForDatasetProperties(datasetID,extraAttribute);	
			}
			String databaseID = moduleId.substring(0, moduleId.lastIndexOf("."));
			return getBaseModuleJSONObjectForDatabase(databaseID,extraAttribute);
			
		} else if (moduleId.startsWith(DATASETS_COLON)) {
			return getBaseModuleJSONForDatasetProperties(moduleId,extraAttribute);
		}

		JSONObject module = null;

		if(isSearchPath(moduleId)){
			module = getModuleStorageCM().getObjectSearchPath(moduleId, Arrays.asList("defaultName", "id", 
					"modificationTime", "type"));
		} else if(UserProfileService.isSessionModule(moduleId)) {
			module = getModuleStorageCM().getObjectFromUPS(moduleId);
		} else {
			module = getModuleStorageCM().getObjectFromCM(moduleId, extraAttribute);

			if (module == null) {
				RESTClientResponse resp = getModuleStorageCM().getRestClientResponse();
				// A 304 ends the lookup; only a real miss on a non-store ID falls back to a name
				// search in My Folders.
				if (resp != null && resp.getResponseCode() == Response.Status.NOT_MODIFIED.getStatusCode()) {
					return null;
				}
				else if (!MoserUtil.isStoreId(moduleId))
					//get the object from the CM by name and type
					module = getObjectByNameAndTypeFromMyFolders(moduleId, "module", extraAttribute);
			}
		}
		return module;
	}


	protected JSONObject getBaseModuleJSONObjectForDatabaseStoreIdByProperty(String id, String[] properties){
		JSONObject jObj = getModuleStorageCM().getBaseModuleForDataSourceSchema(id, properties);
		// The base-module-by-schema lookup is tried first; the plain object is read only when that
		// lookup fails without a 304. This keeps a "not modified" answer from being turned into a
		// fresh fetch.
		if(jObj == null && getModuleStorageCM().getRestClientResponse().getResponseCode()!=Response.Status.NOT_MODIFIED.getStatusCode()){
			//search id does not have base module
			jObj = getModuleStorageCM().getObjectFromCM(id, properties);
		}
		return jObj;
	}

	/**
	 * Get the metadata for a database.
	 * 
	 * @param moduleId
	 *        The ID for the database
	 * @return The module
	 */
	public JSONObject getBaseModuleJSONObjectForDatabase(String moduleId,
			String... fields )
	{
		// The same three extra fields are appended here so the dependency and routing bookkeeping
		// below needs no second request.
		JSONObject jObj = getBaseModuleJSONObjectForDatabaseNoETag(moduleId,ContentService.appendFields(fields,"version","ancestors", "routingServerGroup"));

		if (jObj != null) {
			m304Handler.addDependency(jObj);
			runtime.addAncestorsMap(moduleId, (JSONArray)jObj.get("ancestors"));
			runtime.addRoutingServerGroupsMap(moduleId, (String)jObj.get("routingServerGroup"));
		}

		return jObj;	
	}

	public JSONObject getBaseModuleJSONObjectForDatabaseNoETag(String moduleId,
			String... fields ) {
		String id = moduleId;

		if(MoserUtil.isStoreId(id)){
			//this is the case where the /module/v2/sources/{sourceid}/schemas/{schemaid} is passed in or the Direct Connection source id .
			return getBaseModuleJSONObjectForDatabaseStoreIdByProperty(id, fields);
		}

		// An ID with dots but no colons is treated as the dotted form of a colon-separated
		// database ID, for example "ds.conn.cat.sch" becomes "ds:conn:cat:sch".
		if (!id.contains(":") && id.contains(".")) {
			id = id.replaceAll("\\.", ":");
		}

		String[] idParts = id.split(":");
		// A database ID needs at least four parts: data source, connection, catalog and schema.
		// Anything shorter yields null.
		if (idParts.length < 4) {
			return null;
		}

		JSONObject baseModule = null;
		String storeID = getConnectionStoreID(id);

		if (storeID != null) {
			// Parts 2 and 3 are catalog and schema; parts 0 and 1 are resolved to a connection
			// store ID by getConnectionStoreID.
			String catalog = idParts[2];
			String schema = idParts[3];
			baseModule = getModuleStorageCM().getBaseModuleForDatasourceConnection(storeID, catalog, schema, fields);
		}

		return baseModule;

	}

	private static Module decodeModuleJSON(String moduleJSON) {
		Module result = null;

		try {
			JSONCodec jCodec = new JSONCodec();
			result = (Module) jCodec.decode(Module.class, moduleJSON);
		} catch (MoserException e) {
			LoggerAdapter.error(ModuleObjectManagerCM.class, INVALID_MODULE_ERROR + moduleJSON, e);
		}
		return result;
	}

	/**
	 * Create a base module from its definition.
	 * 
	 * @param moduleXML
	 * @return
	 */
	public Module decodeModule(String moduleXML, JSONArray deploymentRefs, String moduleDefaultName)
	{
		if (moduleXML == null) {
			return null;
		}
		
		try
		{			
			Module module= (Module) MoserUtil.decode(Module.class, moduleXML);
			if (module==null)
				return null;
			
			if(StringUtils.isNotEmpty(moduleDefaultName))
			{
				// Normally CM and moser have the same module name, but sometimes they do not.
				// For backward compatibility, use the CM name instead.
				module.setLabel(moduleDefaultName);				
			}
			
			verifyAndUpdateStoreIDs(module, deploymentRefs);
			fixDataRetrievalMode(module);
			
			return module;
		} 
		catch (MoserException e) 
		{
			LoggerAdapter.error(ModuleObjectManagerCM.class, INVALID_MODULE_ERROR + moduleXML, e);			
		} 
		
		return null;
	}

	private static void verifyAndUpdateStoreIDs(Module module, JSONArray deploymentRefs)
	{
		List<Module.UseSpec> useList = module.getUseSpec();

		if (deploymentRefs != null)
		{
			Map<String, String> deploymentRefMap = createDeploymentRefMap(deploymentRefs, module.getExpressionLocale());
			for (Module.UseSpec use : useList)
			{
				// Use specs are matched to deployment references by the reference name in the
				// module's expression locale.
				String storeId = deploymentRefMap.get(use.getIdentifier());
				if(StringUtils.isNotEmpty(storeId))
					use.setStoreID(storeId);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static Map<String, String> createDeploymentRefMap(JSONArray deploymentRefs, String expressionLocale)
	{
		Map<String, String> map = new HashMap<String, String>();

		for (Object o : deploymentRefs)
		{
			JSONObject ref = (JSONObject)o;
			JSONObject names = (JSONObject)ref.get("name");
			String name = (String)names.get(expressionLocale);
			JSONArray objects = (JSONArray)ref.get("objects");
			// References with no name for that locale, or with no objects, are skipped. Only the
			// first object's ID is used.
			if(!StringUtils.isEmpty(name) && objects != null)
			{
				JSONObject reference = (JSONObject)objects.get(0);
				String storeID = (String)reference.get("id");
				if(StringUtils.isEmpty(storeID))
					continue;
				map.put(name, storeID);
			}
		}
		return map;
	}

	/**
	 * Expects a colon-separated ID with at least two parts; callers only reach this after checking
	 * for four.
	 */
	private String getConnectionStoreID(String databaseId) {
		String[] idParts = databaseId.split(":");
		String datasource = idParts[0];
		String connection = idParts[1];

		JSONObject dsConn = getReqEnvironment().getAdminDatabaseService().getDatasourceConnection(datasource, connection);
		if (dsConn == null) {
			return null;
		}

		return (String)dsConn.get("id");
	}

	/**
	 * Get the base module for the specified dataset.
	 * 
	 * @param datasetID
	 *        The dataset ID
	 * @param property
	 *        The property to retrieve [baseDefinition|physicalDefinition]
	 * @return
	 */
	@Override
	public Module getBaseModuleForDataset(String datasetID, String property) {
		JSONObject baseModuleObject = getBaseModuleJSONForDatasetProperties(datasetID, property);
		if (baseModuleObject == null)
			return null;

		String moduleXML = (String) baseModuleObject.get(property);
		if (moduleXML == null)
			return null;

		Module module = decodeModule(moduleXML, null, null);
		updateDatasetLabel(module, baseModuleObject);
		
		//no overrides, just return
		return module;
	}

	private JSONObject getBaseModuleJSONForLegacyFile(String id, String storeId, String... properties) {
		final String FILE_UPLOAD = "uploadedFile";

		JSONObject response = getModuleStorageCM().getObjectFromCM(storeId, ContentService.appendFields(properties, "defaultName"));

		if (response != null) {
			String type = (String)response.get("type");

			if ("dataSet2".equals(type)) {
				String defaultName = (String) response.get("defaultName");
				// For a dataSet2 object the base module may still be under construction, so this
				// waits for it. A null result becomes a 400 carrying the dataset name captured
				// before the response was replaced.
				response = waitUntilModuleIsRefreshed(storeId, properties);
				if (response == null) {
					MoserException e = new MoserException(MoserError.DATASET_MODULE_NOT_FOUND, defaultName);
					e.setHTTPStatus(Response.Status.BAD_REQUEST.getStatusCode());
					throw e;
				}
			} else if (FILE_UPLOAD.equals(type)) {
				JSONArray children = getModuleStorageCM().getChildrenFromCMFilterByType(storeId, properties, "baseModule");
				// A 304 from the children lookup means nothing changed since the caller's ETag, so
				// null is returned instead of treating the missing children as an error.
				if(getModuleStorageCM().getRestClientResponse().getResponseCode()==Response.Status.NOT_MODIFIED.getStatusCode())
					return null;

				if ((children == null || children.isEmpty())) {
					String defaultName = (String) response.get("defaultName");
					MoserException e = new MoserException(MoserError.MSR_FILE_MODULE_NOT_FOUND, defaultName);
					e.setHTTPStatus(Response.Status.BAD_REQUEST.getStatusCode());
					throw e;

				} 
				// Only the first baseModule child of the uploaded file is used.
				response = (JSONObject) children.get(0);
			}
		}
		return response;
	}

	/**
	 * Given a dataset2 store ID, check if the module is being refreshed and, if so,
	 * wait for the base module to become available.
	 * 
	 * Retries once per second until the base module has a base definition or the
	 * configured maximum wait time has passed.
	 * 
	 * @param storeId the dataset2 store ID
	 * @param properties the properties to retrieve
	 * @return The base module for the dataset2
	 */
	private JSONObject waitUntilModuleIsRefreshed(String storeId,
			String... properties) {
		int maxWaitTime = MoserConfig.getMaxWaitTimeDataset2Refresh();
		LoggerAdapter.trace(ModuleObjectManagerCM.class, "Check if module is being refreshed. Waiting at most "+ maxWaitTime+"ms");

		// Polling is skipped unless a report version changed within the threshold. An old dataset
		// that has no base module fails at once instead of waiting out the full timeout.
		final boolean modifiedRecently = reportVersionModifiedRecently(storeId);
		if (!modifiedRecently) {
			//does not need further checks. Likely an error while refreshing.
			LoggerAdapter.trace(ModuleObjectManagerCM.class, "Dataset not modified recently.");
			return null;
		} 

		JSONObject response = null;
		int sleepTime = 1000; //1 sec
		// Integer division gives the number of one-second polls. For example, a maximum wait of
		// 5500 ms gives 5 tries, and any maximum under 1000 ms gives 0 tries, so the loop never
		// runs and null is returned.
		int maxTries = maxWaitTime/sleepTime;
		long startTime = System.currentTimeMillis();
		int numTries = 0;
		while(numTries < maxTries){
			try {
				// The sleep comes before each fetch, so even the first check waits a full second.
				Thread.sleep(sleepTime);
				response = getModuleStorageCM().getBaseModuleFromDefaultOutput(storeId, properties);

			} catch (InterruptedException e) {
				LoggerAdapter.info(ModuleObjectManagerCM.class,e.getLocalizedMessage(),e);
			}
			if (response != null) {
				String baseDefinition = (String)response.get("baseDefinition");
				// The loop ends early only once the base definition is non-empty. If it never
				// becomes non-empty, the last response fetched is still returned, even though it
				// has no base definition.
				if (baseDefinition != null && !baseDefinition.isEmpty())
					break;
			}
			numTries++;
		}

		final long endTime = System.currentTimeMillis();
		if(response != null)
			LoggerAdapter.trace(ModuleObjectManagerCM.class, "Module is refreshed. Waited "+ (endTime-startTime)+"ms.");
		else
			LoggerAdapter.trace(ModuleObjectManagerCM.class, "Module still not refreshed after waiting "+ (endTime-startTime)+"ms.");


		return response;
	}

	private boolean reportVersionModifiedRecently(String dataset2StoreID) {
		final String REPORT_VERSION = "reportVersion";

		int lastModifiedThreshold = MoserConfig.getDataset2LastModifiedThreshold();		

		boolean modifiedRecently = false;
		JSONArray dataset2Children = getModuleStorageCM().getChildrenFromCMFilterByType(dataset2StoreID,new String[]{"modificationTime"}, REPORT_VERSION);
		// Only "reportVersion" children count; the type is checked again here even though the
		// query already filters by that type.
		for (Object o : dataset2Children) {
			JSONObject current = (JSONObject) o;
			String type = (String) current.get("type");
			if (!REPORT_VERSION.equals(type)) 	
				continue;

			String modificationTime = (String) current.get("modificationTime");
			long lastModified = MoserUtil.getTimeInMillis(modificationTime);
			long currentTime = System.currentTimeMillis();

			// A child counts as recent when its age in milliseconds is within the configured
			// threshold. For example, with a threshold of 60000, a version modified 45000 ms ago
			// counts and one modified 61000 ms ago does not.
			if ((currentTime-lastModified) <= lastModifiedThreshold) {
				modifiedRecently = true;
				break;
			}
		}
		return modifiedRecently;
	}

	public JSONObject getBaseModuleJSONForDatasetProperties(String datasetID, String... properties) {
		return getBaseModuleJSONObjectForDatasetOrFile(datasetID, properties);
	}

	public void addModuleMissingDependency(String searchPath) {
		m304Handler.addMissingDependency(searchPath);
	}

	public String getReturnedEtagFromLastRequest() {
		return getModuleStorageCM().getRestClientResponse().getResponseHeader("ETag");
	}

	/**
	 * Get the base module as a base definition
	 * 
	 * @param databaseID					The ID of the database
	 * @param String	property			The property to check
	 * @return
	 */
	@Override
	public Module getBaseModuleForDatabase(String databaseID, String property) {
		JSONObject baseModule = getBaseModuleJSONObjectForDatabase(databaseID, property);
		if (baseModule != null) {
			final Object moduleXML = baseModule.get(property);
			if (moduleXML == null) {
				try{
					LoggerAdapter.error(ModuleObjectManagerCM.class, "DatabaseId ='" + databaseID + "', property = '" + property + "', baseModule :" + baseModule.toString());
				} catch (Exception e){
					LoggerAdapter.error(ModuleObjectManagerCM.class, "Logger error", e);
				}
				return null;

			}
			return decodeModule((String) moduleXML, null, null);
		} 
		return null;
	}

	/**
	 * Get the modules using the Module.
	 * 
	 * @param moduleId
	 *            The ID of the module
	 * @return The list of modules
	 */
	@Override
	public Collection<JSONObject> getUsedModules(String moduleId) {
		return getUsedModulesMap(moduleId, null).values();
	}

	/**
	 * Get the modules used by the specified module.
	 * 
	 * @param moduleId
	 *            the ID of the module
	 * @param toSave (optional) the module being saved
	 * @return a map of the modules used by the specified module
	 */
	@SuppressWarnings("unchecked")
	public Map<String, JSONObject> getUsedModulesMap(
			String moduleId, Module toSave) {
		// get the modules used by the specified module
		List<String> newUseList = null;
		List<Module.UseSpec> newUseSpecList = null;
		LinkedHashMap<String, JSONObject> moduleList = new LinkedHashMap<String, JSONObject>();

		Module module = null;

		// An empty ID with a module to save is allowed; the used modules then come from toSave
		// alone.
		if(StringUtils.isNotEmpty(moduleId)){
			module = getBusinessModuleMetadata(moduleId, null);
			if (module != null) {
				newUseList = module.getUse();
				newUseSpecList = module.getUseSpec();
			}
		}

		// if the module cannot be retrieved, throw an error
		if (module == null && toSave == null) {

			throw new ModuleNotFoundException(MoserError.MSR_MODULE_NOT_FOUND,moduleId);
		}

		if (toSave != null) {
			newUseList = toSave.getUse();
			newUseSpecList = toSave.getUseSpec();
		}

		// if the module does not have any modules it uses, just return
		if ((newUseList == null || newUseList.isEmpty()) && (newUseSpecList == null || newUseSpecList.isEmpty()))
			return moduleList;

		List<Module.UseSpec> ids;

		// Use specs take priority; the plain "use" list is the fallback, wrapped in use specs that
		// carry store IDs only.
		if(newUseSpecList != null && !newUseSpecList.isEmpty()){
			ids = new ArrayList<Module.UseSpec>(newUseSpecList);
		}
		else{
			ids = new ArrayList<Module.UseSpec>();
			for(String use: newUseList){
				Module.UseSpec useSpec = new Module.UseSpec();
				useSpec.setStoreID(use);
				ids.add(useSpec);
			}
		}

		// for each UseSpec, create a JSONObject and put it in the map
		for (Module.UseSpec useSpec : ids) {
			if (StringUtils.isEmpty(useSpec.getStoreID()) && StringUtils.isEmpty(useSpec.getSearchPath()) )
				continue;
			JSONObject useModule = null;
			if(newUseSpecList != null && !newUseSpecList.isEmpty()){

				if(StringUtils.isNotEmpty(useSpec.getStoreID()))
					useModule = getModuleStorageCM().getObjectFromCM(useSpec.getStoreID());
				if(useModule == null && StringUtils.isNotEmpty(useSpec.getSearchPath()))
				{
					//maybe the searchpath are resolved.
					ModuleUseSpecUpdater updater =  new ModuleUseSpecUpdater(runtime,useSpec);
					// When the store ID no longer resolves, the search path is re-resolved, which
					// may update the use spec's store ID before the second read.
					if(updater.update()){
						useModule = getModuleStorageCM().getObjectFromCM(useSpec.getStoreID());

					}
				}
			}else{
				//oroginal way
				useModule = getModuleById(useSpec.getStoreID());
			}

			// if a JSONObject cannot be retrieved, the module it uses has been deleted
			if (useModule == null) {
				// Missing modules are reported with status "invalid" under their store ID instead
				// of being dropped.
				moduleList.put(useSpec.getStoreID(),
						generateEntryForInvalidStoreID(useSpec.getStoreID(),newUseSpecList));
				continue;
			}

			String id = (String) useModule.get("id");
			String defaultName = (String) useModule.get("defaultName");
			JSONObject json = new JSONObject();

			switch ((String) useModule.get("type")) {
			case "module":
				json.put(HREF, MODULES + id);
				json.put("id", id);
				json.put(LABEL, defaultName);
				json.put(LAST_MODIFIED, useModule.get("modificationTime"));
				json.put("type", useModule.get("type"));
				break;
			case "baseModule":
			case "dataSourceSchema":
			case "package":
			case "uploadedFile":
			case "dataSet":
			case "dataSet2":
				json.put(HREF, BASE_MODULES + id);
				json.put("id", id);
				json.put(LABEL, defaultName);
				json.put(LAST_MODIFIED, useModule.get("modificationTime"));
				json.put("type", useModule.get("type"));
			default:
				break;
			}

			json.put("status", "valid");
			moduleList.put(useSpec.getStoreID(), json);
		}

		return moduleList;
	}

	@SuppressWarnings("unchecked")
	private static JSONObject generateEntryForInvalidStoreID(String use,
			List<Module.UseSpec> useSpecs) {
		final JSONObject jo = new JSONObject();

		//try to put the label in the json response so when user does not remove the resource
		//we display this name instead of <module can not be retrieved>
		if (useSpecs != null) {
			for (Module.UseSpec useSpec : useSpecs) {
				if (StringUtils.equals(useSpec.getStoreID(), use)) {
					String searchPath = useSpec.getSearchPath();
					String toSearch = "@name='";
					int lastNameIndex = searchPath == null ? -1 : searchPath.lastIndexOf(toSearch);
					if (lastNameIndex >= 0) {
						// the label is the text up to the closing quote of the last @name
						String ss = searchPath.substring(lastNameIndex+toSearch.length());
						jo.put(LABEL, ss.substring(0, ss.indexOf('\'')));
					}
				}
			}
		}

		jo.put("id", use);
		jo.put("status", "invalid");
		return jo;
	}

	/**
	 * Create a base module for a database.
	 * 
	 * @param databaseId the ID of the database
	 * @param parent an optional parent id, may be null.
	 */
	@Override
	public BaseModuleContainer createBaseModuleForDatabase(String databaseId, String parent) {
		BaseModuleContainer baseModule = new BaseModuleContainer();
		baseModule.setStartTime(MoserUtil.getCurrentTimeGregorianUTC());
		baseModule.setDatabaseId(databaseId);
		String catalog = null;
		String schema = null;
		String owner = parent;

		if(owner == null)
		{
			// With no parent, databaseId must have the colon form with at least four parts. The
			// connection lookup is expected to succeed, because its result is dereferenced without
			// a null check.
			String[] idParts = databaseId.split(":");
			String datasource = idParts[0];
			String connection = idParts[1];
			catalog = idParts[2];
			schema = idParts[3];
			JSONObject dsConn = getReqEnvironment().getAdminDatabaseService().getDatasourceConnection(datasource, connection);

			owner = (String)dsConn.get("id");
		}

		baseModule.setStatus("executing");
		baseModule.setCatalog(catalog);
		baseModule.setSchema(schema);

		RESTClientResponse resp = getModuleStorageCM().createBaseModuleForDatabase(owner, baseModule);
		// Only 201 gives the container a store ID; 403 becomes an access error, and every other
		// outcome, including a null response, becomes a creation failure.
		if (resp != null && resp.getResponseCode() == Response.Status.CREATED.getStatusCode()) {
			baseModule.setStoreId(RESTUtils.getLocationStoreId(resp));
		} else if(resp != null && Response.Status.FORBIDDEN.getStatusCode() == resp.getResponseCode()){
			throw new MoserException(MoserError.MSR_DS_CONNECTION_ACCESS).
			setHTTPStatus(Response.Status.FORBIDDEN.getStatusCode());
		} else {
			throw new MoserException(MoserError.MSR_BASE_MODULE_CREATE_FAILED,databaseId);
		}

		return baseModule;
	}

	/**
	 * Put the base module of a business module.
	 * 
	 * @param id
	 * @param baseModule
	 * @return
	 */
	@Override
	public int putBaseModule(String id, Module baseModule) {
		JSONObject cmBaseModule = getBaseModuleJSONObject(id, null, null);

		// 500 is returned as a status code, not thrown, when either side is missing.
		if (cmBaseModule == null || baseModule == null) {
			LoggerAdapter.error(ModuleObjectManagerCM.class, "BaseModule: " + id + " not found in ContentStore");
			return Response.Status.INTERNAL_SERVER_ERROR.getStatusCode();
		}

		BaseModuleContainer baseModuleContainer = new BaseModuleContainer();
		// Security filters are split out of the base module and stored as its overrides.
		Module moduleOverride = BaseOverrides.extractSecurityFilters(baseModule);
		baseModuleContainer.setBaseBusinessModule(baseModule);
		baseModuleContainer.setBaseModuleOverride(moduleOverride);

		String storeId = (String) cmBaseModule.get("id");
		baseModuleContainer.setStoreId(storeId);

		return getModuleStorageCM().saveBaseModuleForDatabase(baseModuleContainer, MoserConfig.getStoreModuleZipped());
	}

	/**
	 * Get the store ID of the base module of the specified resource.
	 * 
	 * @param id
	 *            the Id of the resource
	 * @return the store ID of the base module
	 */
	@Override
	public String getBaseModuleStoreID(String id) {
		return getModuleStorageCM().getBaseModuleStoreID(id);
	}
	
	/**
	 * Get the ContentManager type (schemaType in Moser terminology) of a given
	 * search path.
	 *
	 * @param id The search path to check
	 * @param  type The type of the object, if it is known
	 * @return The ContentManager type
	 */
	@Override
	public UseSpecType getModuleType(String id, String type) {
		UseSpecType result = null;		
		
		if (type != null) {
			// A type name given by the caller wins, but unknown names map to null here and then
			// fall through to detection from the ID.
			result = mapUseSpecType(type, false);
		}

		if (result == null && id != null) {

			if (UserProfileService.isSessionModule(id)) {
				result = UseSpecType.MODULE;
			}	
			else if (UserProfileService.isSessionReport(id)) {
				result =  UseSpecType.REPORT;
			}
			else if(id.startsWith(STR_DATASETS_DOT) || id.startsWith(STR_DATASETS_COLON))
				result = UseSpecType.DATASET;
			else {            
				String storeId = MoserUtil.stripToStoreID(id);
				
				if (!isStoreId(storeId)) {
					String objectType = MoserUtil.getObjectType(storeId);	
					if (objectType != null)
						result = mapUseSpecType(objectType, false);

					//get the object type
					if (result == null) {
						//direct database connection
						String[] parts = storeId.split(":");
						// An ID that is not a store ID and has more than two colon-separated parts
						// is a direct database connection; anything else defaults to a module.
						if (parts != null && parts.length > 2)
							result = UseSpecType.DATABASE;
						else
							result = UseSpecType.MODULE;
					} 
				}

				// Only IDs that look like store IDs reach CM, and their resolved types are cached
				// for every instance.
				if (result == null)
					result = getTypeFromCM(storeId);
			}
		}

		return result;
	}

	private static UseSpecType mapUseSpecType(String type, boolean includeDefaultCase) {
		UseSpecType result = null;

		switch (type) {
		case "module":
			result = UseSpecType.MODULE;
			break;

		case "uploadedFile":
			result = UseSpecType.FILE;
			break;	

		case "dataSet2":
			result = UseSpecType.DATASET;
			break;

		case "package":
			result = UseSpecType.PACKAGE;
			break;

		default:
			// The CA System searchPaths have a searchPathSingular of type
			// "file", "dataset", or "report" for uploaded files, data sets and
			// reports. "Reports" can now be emebedded modules. We want to flatten
			// these out by converting the type.

			if (UseSpecType.FILE.value().equals(type)) {
				result = UseSpecType.FILE;
			}
			else if (UseSpecType.DATASET.value().equals(type)) {
				result = UseSpecType.DATASET;
			}
			else if (UseSpecType.REPORT.value().equals(type)) {
				result = UseSpecType.REPORT;
			}
			else if (includeDefaultCase) {
				// includeDefaultCase is used only for types read from CM: any unrecognised CM type
				// becomes a database.
				result = UseSpecType.DATABASE;
			} 

			break;
		}

		return result;
	}

	private UseSpecType getTypeFromCM(String storeId) {
		// The cache is static and shared by all instances, with its size and idle expiry set from
		// MoserConfig.
		UseSpecType result = objectTypeCache.getIfPresent(storeId);
		
		if (result != null) {
			LoggerAdapter.debug(this, "UseSpecType cache hit: {}", storeId);
			return result;
		}
		else {
			LoggerAdapter.debug(this, "UseSpecType cache miss: {}", storeId);
			
			JSONObject cmObject = getModuleStorageCM().getObjectFromCM(storeId);	
			if (cmObject != null) {
				String baseServiceType = (String)cmObject.get("type");
				if (baseServiceType != null) {
					result = mapUseSpecType(baseServiceType, true);
					
					// cache the resolved type
					objectTypeCache.put(storeId, result);
				}
			} 
		}
			
		return result;
	}

	/**
	 * Get the fileUpload name.
	 * 
	 * @param key
	 * @param locationPath
	 * @param fields
	 * @return JSONObject containing the file upload name
	 */
	@Override
	public JSONObject getFileUploadObject(String key, String locationPath, String[] fields) {
		if (MoserUtil.isStoreId(key)) {
			JSONObject fileUploadObject = getModuleStorageCM().getObjectFromCM(key, fields);
			if (fileUploadObject != null && "uploadedFile".equals(fileUploadObject.get("type"))) {
				return fileUploadObject;
			}
		}

		JSONObject fileUploadObject = getObjectByNameAndTypeFromDestination(key,locationPath, "uploadedFile", fields);

		if(fileUploadObject == null)
			return null;
		
		final JSONArray history = (JSONArray) fileUploadObject.get("history");
		if(history!= null && !history.isEmpty()){
			final Object record = history.get(0);
			if(record != null){
				try {
					// The first history record arrives as a string and is parsed into a JSON
					// object in place.
					history.set(0, JSONObject.parse(record.toString()));
				} catch (IOException e) {
					LoggerAdapter.errorExceptionStack(ModuleObjectManagerCM.class, e);
				}
			}			
		}

		return fileUploadObject;
	}

	/**
	 * Get Default Name of a content manager item
	 * 
	 * @param cmID
	 * @return Default Name
	 */
	@Override
	public String getDefaultName(String cmID) {
		ModuleStorageCM contentManager = getReqEnvironment().createModuleStorageCM();
		JSONObject result = contentManager.getObjectFromCM(cmID, "defaultName");
		if (result == null) {
			return null;
		}
		return ((String) result.get("defaultName"));
	}

	@SuppressWarnings("unchecked")
	private static JSONObject createHistoryJSON() {
		final JSONObject historyDetailObject = new JSONObject();
		historyDetailObject.put("type", "history");
		historyDetailObject.put("status", SUCCEEDED);
		return historyDetailObject;
	}

	@SuppressWarnings("unchecked")
	private static JSONObject createHistoryDetailJSON(String id, String searchPath) {
		final JSONObject historyDetailObject = new JSONObject();
		historyDetailObject.put("type", "historyDetailReportService");
		JSONObject output = new JSONObject();
		output.put("id", id);
		output.put("searchPath",searchPath);
		output.put("type", "reportVersion");
		JSONArray outputs = new JSONArray();
		outputs.add(output);
		historyDetailObject.put("output", outputs);		
		return historyDetailObject;
	}


	private int loadDataFileFromCMOnDisk(File dataFile, String outputId) throws IOException {
		try (FileOutputStream fos = new FileOutputStream(dataFile);) {
			try (BufferedOutputStream bos = new BufferedOutputStream(fos);) {
				return getModuleStorageCM().getData(outputId, bos);
			} 
		}
	}

	/**
	 * Upgrade the parquet file to version1
	 * 
	 * @param outputId
	 *            the uploaded file output data store id
	 * @return the response of writing the upgraded parquet back to CM, 200 if no upgrade was needed,
	 *         otherwise a 500 response
	 */
	@Override
	public RESTClientResponse upgradeParquetFile(String outputId, String tempDir, TaskStatus status) {
		File tmpDir = null;

		try {
			// read data file to temp directory
			tmpDir = MoserUtil.createTempDirectory(tempDir);
			// The temp file lives inside a fresh temp directory, so deleting that directory in the
			// finally block removes the download and the converted copy together.
			File tmpFile = File.createTempFile(outputId, ".tmp", tmpDir);

			BaseMoserTask.throwIfCancelled(status, PARQUET_UPGRADE);

			// downloading parquet file to the tmp location
			if (loadDataFileFromCMOnDisk(tmpFile, outputId) != Response.Status.OK.getStatusCode()) {
				// return internal server error
				return new RESTClientResponse(Response.Status.INTERNAL_SERVER_ERROR.getStatusCode());
			}

			// check the parquet version metadata
			DatasetParquetReadHelper readHelper = new DatasetParquetReadHelper();

			readHelper.readFooter(new Path(tmpFile.getPath()), conf);

			Map<String, String> keyValue = readHelper.getKeyValueMetadata();

			String value = keyValue.get("parquet.ca.version");

			// PC parquet conversition may be needed
			if(value != null && ParquetVersionEnum.VERSION_1.toString().equals(value)){
				//no parquet change needed
				return new RESTClientResponse(Response.Status.OK.getStatusCode());
			}

			// The converted output goes next to the input, named with an "n" suffix.
			String absOutPath = tmpFile.getPath() + "n";
			// do parquet conversion
			ParquetConverter pc = new ParquetConverter(absOutPath);
			try {
				pc.initialize(tmpFile.getPath(), MoserConfig.createParquetConfig());
				pc.convert();
			} finally {
				// release runs even when conversion fails, before the outer catch turns the
				// failure into a 500.
				pc.release();
			}

			// Cancellation is checked again after the conversion, which may be long, and before
			// anything is written back to CM.
			BaseMoserTask.throwIfCancelled(status, PARQUET_UPGRADE);

			//if we get here, then the parquet was updated as needed, write it back to CM
			return postParquetFile(getReqEnvironment().createModuleStorageCM(), outputId, new File(absOutPath));
		}
		catch (Exception ex) {
			LoggerAdapter.errorExceptionStack(ModuleObjectManagerCM.class, ex);
			// Every failure, including cancellation, becomes a 500 response carrying the
			// exception.
			return new RESTClientResponse(Response.Status.INTERNAL_SERVER_ERROR.getStatusCode(), ex);
		}
		finally {			
			FileUtils.deleteQuietly(tmpDir);	
		}
	}

	private static RESTClientResponse postParquetFile(ModuleStorageCM contentManager, String outputId, File tmpFile) {

		RESTClientResponse response;
		try (FileInputStream fis =  new FileInputStream(tmpFile);) {
			response = contentManager.putData(outputId, "application/vnd.ibm.bi.pq", tmpFile.length(), fis);
		} catch (IOException e) {
			response = new RESTClientResponse(Response.Status.INTERNAL_SERVER_ERROR.getStatusCode(),e);
		}

		return response;
	}

	/**
	 * Post the uploaded file container.
	 * 
	 * @param uploadedFile
	 *            the uploaded file container to post
	 * @return a response code
	 */
	@Override
	public RESTClientResponse postUploadedFile(String parentId, UploadedFileContainer uploadedFile, TaskStatus status) {
		// create the uploaded file
		JSONObject json = uploadedFile.toJSON();

		RESTClientResponse resp = getModuleStorageCM().postItems(parentId, json);
		// The uploaded file must be created first, because its store ID becomes the parent of
		// everything posted after it.
		if (resp.getResponseCode() != Response.Status.CREATED.getStatusCode())
			return resp;

		String uploadedFileStoreId = RESTUtils.getLocationStoreId(resp);
		uploadedFile.updatePhysicalDatasources(uploadedFileStoreId);
		uploadedFile.setStoreId(uploadedFileStoreId);

		try {
			BaseMoserTask.throwIfCancelled(status, "file upload");

			// Now that the uploaded file is saved we can save report version
			// and
			// output.
			ReportVersionContainer reportVersion = uploadedFile.getReportVersion();

			// create the report version
			json = reportVersion.toJSON();
			RESTClientResponse childResp = getModuleStorageCM().postItems(uploadedFileStoreId, json);
			if (childResp.getResponseCode() != Response.Status.CREATED.getStatusCode()) {
				// Any failure in a child step deletes the whole uploaded file recursively, so no
				// half-built upload is left behind.
				getModuleStorageCM().delete(uploadedFileStoreId, true, true);
				return childResp;
			}

			BaseMoserTask.throwIfCancelled(status, "file upload");

			String reportVersionStoreId = RESTUtils.getLocationStoreId(childResp);

			// create the base module for the report version
			json = reportVersion.getBaseModule().toJSON();
			childResp = getModuleStorageCM().postItems(reportVersionStoreId, json);
			if (childResp.getResponseCode() != Response.Status.CREATED.getStatusCode()) {
				getModuleStorageCM().delete(uploadedFileStoreId, true, true);
				return childResp;
			}

			BaseMoserTask.throwIfCancelled(status, "file upload");

			// upload data for the report version
			for (OutputContainer output : reportVersion.getOutputs()) {
				childResp = postOutput(reportVersionStoreId, output);

				// Output posting accepts 200 as well as 201, because the data PUT may return
				// either.
				if (childResp.getResponseCode() != Response.Status.CREATED.getStatusCode()   && childResp.getResponseCode() !=Response.Status.OK.getStatusCode()) {
					getModuleStorageCM().delete(uploadedFileStoreId, true, true);
					return childResp;
				}
			}

			BaseMoserTask.throwIfCancelled(status, "file upload");

			// post history detail
			childResp = postHistory(uploadedFileStoreId, reportVersionStoreId);
			if (childResp.getResponseCode() != Response.Status.CREATED.getStatusCode() && childResp.getResponseCode() != Response.Status.OK.getStatusCode()) {
				getModuleStorageCM().delete(uploadedFileStoreId, true, true);					
				return childResp;
			}

			BaseMoserTask.throwIfCancelled(status, "file upload");
		}
		catch (MoserCancelException ex) {

			getModuleStorageCM().delete(uploadedFileStoreId, true, true);			


			// The created file is removed on cancellation, and the exception is then rethrown to
			// the task.
			throw ex;
		}

		return resp;
	}
	
	public Object buildResponseNotChange(Request context, String etagStr, String moduleId)
	{
		EntityTag etag = EntityTag.valueOf(etagStr);
		Response.ResponseBuilder builder = context.evaluatePreconditions(etag);
		if (builder != null) {
			LoggerAdapter.trace(ModuleObjectManagerCM.class, "Module '{}' is not modified. Returning status 304", moduleId);

			CacheControl cc = new CacheControl();
			cc.setMustRevalidate(true);
			cc.setPrivate(true);
			builder.cacheControl(cc);

			return builder.build();
		}
		return null;
	}

	/**
	 * Build the response for a module request.
	 * 
	 * @param context
	 * @param module
	 * @param moduleId
	 * @param etagStr
	 *        etag from request
	 * @return
	 */
	@Override
	public Object buildModuleResponse(Request context, Module module,
			String moduleId, String etagStr) {

		RESTClientResponse resp = getModuleStorageCM().getRestClientResponse();

		// nothing was modified: answer 304 if the request preconditions match
		if (etagStr != null && module == null && !m304Handler.isResourceModified()) {
			Object r = buildResponseNotChange(context, etagStr, moduleId);
			if (r != null) {
				return r;
			}	
		}

		if(module==null)
			return null;
		
		Response.ResponseBuilder builder = Response.ok(module, "application/json");
		LoggerAdapter.trace(ModuleObjectManagerCM.class,"Got module '{}'. Returning status 200", moduleId);
		String etag = m304Handler.getGeneratedEtag();

		// Always set valid last-modified header
		Date lastModified = new Date(0);
		if (resp != null) {
			String lm = resp.getResponseHeader("Last-Modified");
			if (lm != null && !lm.isEmpty()) {
				try {
					lastModified = DateUtil.parseDate(lm);
				} catch (DateParseException e) {
					LoggerAdapter.errorExceptionStack(ModuleObjectManagerCM.class, e);
				}
			}
		}

		if (etag != null) {
			CacheControl cc = new CacheControl();
			cc.setMustRevalidate(true);
			cc.setPrivate(true);
			builder = builder.tag(etag).lastModified(lastModified).cacheControl(cc);
		} 

		String serverGroup = getRoutingServerGroup(module, moduleId);
		if (serverGroup != null && !serverGroup.isEmpty()) {
			builder.header("X-CA-Routing", serverGroup);
		}
		
		return builder.build();
	}

	private String getRoutingServerGroup(Module module, String moduleId) {
		String routingServerGroup = null;
		String moduleIdRouting = moduleId;

		if (ModuleUtil.isEmbeddedModule(module))
			moduleIdRouting = ModuleUtil.getEmbeddedModuleSource(module);

		final Map<String, String> routingMap = runtime.getRoutingServerGroupsMap();
		
		if (routingMap.containsKey(moduleIdRouting)) {
			routingServerGroup = routingMap.get(moduleIdRouting);
			// This placeholder value stands for "no routing group" and becomes null.
			if ("__IBMCOGNOS_EMPTY_ROUTING_SERVER_GROUP__".equals(routingServerGroup))
				routingServerGroup = null;
			return routingServerGroup;
		}

		JSONObject routing;
		if (UserProfileService.isSessionModule(moduleIdRouting))
			routing = getModuleStorageCM().getObjectFromUPS(moduleIdRouting);
		else
			routing = getModuleStorageCM().getObjectFromCM(moduleIdRouting, "routingServerGroup");

		if (routing != null)
			routingServerGroup = (String)routing.get("routingServerGroup");

		return routingServerGroup;
	}

	public Object buildModulesResponseXQE(Map<String, Object> subModules, String moduleId){
		Response.ResponseBuilder builder = Response.ok(subModules, "application/json");
		LoggerAdapter.trace(ModuleObjectManagerCM.class, "Got modules XQE '{}'. Returning status 200", moduleId);

		RESTClientResponse resp = getModuleStorageCM().getRestClientResponse();
		String etagStr = m304Handler.getGeneratedEtag();
		Date lastModified = new Date(0);
		String lm = resp.getResponseHeader("Last-Modified");
		if(lm != null && !lm.isEmpty()){
			try {
				lastModified = DateUtil.parseDate(lm);
			} catch (DateParseException e) {
				LoggerAdapter.errorExceptionStack(ModuleObjectManagerCM.class, e);
			}
		}

		if (etagStr != null) {
			CacheControl cc = new CacheControl();
			cc.setMustRevalidate(true);
			cc.setPrivate(true);
			builder = builder.tag(etagStr).lastModified(lastModified).cacheControl(cc);
		}

		return builder.build();
	}

	/**
	 * Checks whether underlying resource module(s) is modified or not
	 * @param moduleId moduleId to check for modification
	 * @return true if not modified
	 */
	@Override
	public boolean isResourceNotModified(String moduleId) {
		return !m304Handler.isResourceModified();
	}

	/**
	 * Put the uploaded file container.
	 * 
	 * @param uploadedFile
	 *            the uploaded file container to put
	 * @return a response code
	 */
	@Override
	public RESTClientResponse putUploadedFile(String uploadedFileStoreId, UploadedFileContainer uploadedFile) {
		// update the uploaded file
		JSONObject json = uploadedFile.toJSON();

		RESTClientResponse resp = getModuleStorageCM().putResource(uploadedFileStoreId, json);
		// The update must return 204 before the children are rebuilt under the existing file.
		if (resp.getResponseCode() != Response.Status.NO_CONTENT.getStatusCode())
			return resp;

		String reportVersionStoreId;
		uploadedFile.updatePhysicalDatasources(uploadedFileStoreId);
		uploadedFile.setStoreId(uploadedFileStoreId);

		// Now that the uploaded file is saved we can save report version and
		// output.
		ReportVersionContainer reportVersion = uploadedFile.getReportVersion();

		// create the report version
		json = reportVersion.toJSON();
		RESTClientResponse childResp = getModuleStorageCM().postItems(uploadedFileStoreId, json);
		if (childResp.getResponseCode() != Response.Status.CREATED.getStatusCode())
			return childResp;

		reportVersionStoreId = RESTUtils.getLocationStoreId(childResp);

		// create the base module for the report version
		json = reportVersion.getBaseModule().toJSON();
		childResp = getModuleStorageCM().postItems(reportVersionStoreId, json);
		if (childResp.getResponseCode() != Response.Status.CREATED.getStatusCode()) {
			// Unlike postUploadedFile, failures here remove only the new report version; the
			// existing uploaded file stays in place.
			getModuleStorageCM().delete(reportVersionStoreId, true, true);
			return childResp;
		}

		// upload data for the report version
		for (OutputContainer output : reportVersion.getOutputs()) {
			childResp = postOutput(reportVersionStoreId, output);
			if (childResp.getResponseCode() != Response.Status.CREATED.getStatusCode() && childResp.getResponseCode() != Response.Status.OK.getStatusCode()) {
				getModuleStorageCM().delete(reportVersionStoreId, true, true);
				return childResp;
			}
		}

		// post history detail
		childResp = postHistory(uploadedFileStoreId, reportVersionStoreId);
		if (childResp.getResponseCode() != Response.Status.CREATED.getStatusCode() && childResp.getResponseCode() != Response.Status.OK.getStatusCode()) {
			getModuleStorageCM().delete(reportVersionStoreId, true, true);
			return childResp;
		}

		return resp;
	}

	private RESTClientResponse postOutput(String reportVersionStoreId, OutputContainer output) {
		JSONObject json;
		RESTClientResponse childResp;		

		// create output and upload data
		json = output.toJSON();

		File data = output.getData();
		childResp = createOutput(reportVersionStoreId, json, data);
		return childResp;
	}

	private RESTClientResponse createOutput(String reportVersionStoreId,
	    JSONObject json, File data) {
		RESTClientResponse childResp;
		// create the data object
		childResp = getModuleStorageCM().postItems(reportVersionStoreId, json);
		if (childResp.getResponseCode() != Response.Status.CREATED.getStatusCode()) {
			return childResp;
		}

		String outputStoreId;

		// upload the data for the output
		outputStoreId = RESTUtils.getLocationStoreId(childResp);
		return postParquetFile(getModuleStorageCM(), outputStoreId, data);

	}

	private RESTClientResponse postHistory(String uploadedFileStoreId,
	    String reportVersionStoreId) {
		// create the history for the uploaded file
		JSONObject json = createHistoryJSON();
		RESTClientResponse childResp = getModuleStorageCM().postItems(uploadedFileStoreId, json);
		if (childResp.getResponseCode() != Response.Status.CREATED.getStatusCode()) {
			return childResp;
		}

		String historyStoreId = RESTUtils.getLocationStoreId(childResp);

		// the historyDetail is the searchPath of the report version
		// so that it can be retrieved by default output moser service
		childResp = getModuleStorageCM().getResource(reportVersionStoreId,"searchPath");
		if (childResp.getResponseCode() != Response.Status.OK.getStatusCode()) {
			return childResp;
		}

		// The history detail points at the report version's search path so that the default-output
		// service can find it.
		String reportVersionSearchPath = (String) ((JSONObject) ((JSONArray) 
				childResp.getJSONObjectResponse().get("data")).get(0)).get("searchPath");

		json = createHistoryDetailJSON(reportVersionStoreId, reportVersionSearchPath);
		return getModuleStorageCM().postItems(historyStoreId,json);
	}

	/**
	 * Get uploaded file JSON object
	 * 
	 * @param uploadedFileStoreId
	 *            the uploaded file store ID
	 * @return JSON object of uploaded file
	 */
	@Override
	public JSONObject getUploadedFileJSON(String uploadedFileStoreId) {
		return getModuleStorageCM().getBaseModuleFromDefaultOutput(uploadedFileStoreId, "physicalDefinition");
	}

	/**
	 * Get a module and all the sub-modules for that given module.
	 * 
	 * @param id
	 *            module store id OR search path
	 * @param subModules
	 *            (optional) An map of ID name to sub-module.
	 * @param storeId
	 *            receives the store ID of the given module
	 * @return
	 */
	@Override
	public Module getModulesXQE(String id, Map<String,Module> subModules, String[] storeId, UseSpecType type, long [] lifeTime) {
		String moduleId = id;
		// A "datasets." or "datasets:" prefix forces the dataset type, whatever type the caller
		// passed in.
		UseSpecType moduleType = (moduleId.startsWith(STR_DATASETS_DOT) || moduleId.startsWith(STR_DATASETS_COLON))? UseSpecType.DATASET : type;
		moduleId = MoserUtil.stripToStoreID(moduleId);
		Module module = null;

		if (isSearchPath(moduleId)) {
			module = getModulesXQESearchPath(moduleId, subModules, storeId, lifeTime);
		} else if (isStoreId(moduleId) || UserProfileService.isSessionReport(moduleId)) {
			module = getModulesXQEStoreId(moduleId, subModules, storeId, moduleType, lifeTime);
		}

		if(module != null) {
			String etag = m304Handler.postDependencies();
			setEtagAndLastModifiedInResponseHeader(etag);
		}

		return module;
	}

	private void addModuleEtagModificationTime(String modificationTime) {
		if( modificationTime != null)
			m304Handler.updateLastModified(MoserUtil.getTimeInMillis(modificationTime));
		else
			m304Handler.updateLastModified(0L);
	}

	@SuppressWarnings("unchecked")
	private Module getModulesXQESearchPath(String moduleId, Map<String,Module> subModules, String[] storeId, long [] lifeTime) {
		final JSONObject jModule = getModuleStorageCM().getObjectSearchPath(moduleId, Arrays.asList(CM_FIELDS));

		if (jModule == null)
			return null;

		storeId[0] = (String)jModule.get("id");
		final String type = (String)jModule.get("type");

		if("uploadedFile".equals(type)|| "dataSet2".equals(type))
			return getBaseModulesXQEUploadedFile(storeId[0],subModules);

		String businessModuleDef = (String)jModule.get("definition");
		if(businessModuleDef != null)
		{
			/* case A */
			final JSONArray deploymentRefs = (JSONArray)jModule.get("deploymentReferences");
			final String moduleDefaultName = (String)jModule.get("defaultName");
			Module retBusiness = decodeModule(businessModuleDef, deploymentRefs, moduleDefaultName);

			if(retBusiness != null){
				if(!UserProfileService.isSessionModule(storeId[0])) {
					m304Handler.addDependency(jModule);
				}
				else{
					m304Handler.addSessionDependency(storeId[0], getModificationTime(jModule, storeId[0]));
				}
				addModuleEtagModificationTime((String)jModule.get("modificationTime"));
			}

			retBusiness = LogicalModuleResolver.resolveLogicalModuleXQE(this, storeId[0], retBusiness, subModules,lifeTime, UseSpecType.MODULE);

			return retBusiness;
		}

		String baseDef = (String)jModule.get("baseDefinition");
		String physicalDef = (String)jModule.get("physicalDefinition");
		// A base module needs both definitions. When either is missing, an unreadable object gives
		// 403 and otherwise the result is null.
		if(baseDef == null || baseDef.isEmpty() || physicalDef == null || physicalDef.isEmpty()){
			checkPermissions(jModule);
			return null;
		}

		/* case B */
		Module retBase = decodeModule(baseDef, null, null);

		/* case C */
		Module retPhysical = decodeModule(physicalDef, null, null);
		updateDataSourceFromAncestor(retPhysical, (JSONArray)jModule.get("ancestors"));
		WKCUtil.updateJDBCConnection(this, retPhysical);
		// The physical module is returned through subModules under "storeId.physicalmodule", while
		// the base module is the return value.
		subModules.put(storeId[0] + DOT_PHYSICALMODULE,retPhysical);

		addModuleEtagModificationTime((String)jModule.get("modificationTime"));

		if(lifeTime!=null){
			lifeTime[0] = MoserConfig.getXQEModuleLifetime();
		}

		return retBase;
	}

	private Module getBaseModulesXQEUploadedFile(String storeId, Map<String, Module> subModules) {
		final String[] moduleDefs = { "baseDefinition", "physicalDefinition"};

		JSONObject jModule = getBaseModuleJSONForDatasetProperties(storeId,moduleDefs);
		if (jModule == null)
			return null;

		String baseDef = (String)jModule.get("baseDefinition");
		String physicalDef = (String)jModule.get("physicalDefinition");
		if(baseDef == null || baseDef.isEmpty() || physicalDef == null || physicalDef.isEmpty())
			return null;

		/* case B */
		Module retBase = decodeModule(baseDef, null, null);

		/* case C */
		Module retPhysical = decodeModule(physicalDef, null, null);

		subModules.put(storeId + DOT_PHYSICALMODULE,retPhysical);

		return retBase;
	}

	@SuppressWarnings("unchecked")
	private Module getModulesXQEStoreId(String moduleId, Map<String, Module> subModules, String[] storeId, UseSpecType moduleType, long [] lifeTime) {

		storeId[0] = moduleId;
		if (UseSpecType.DATASET.equals(moduleType))
			return getBaseModulesXQEUploadedFile(storeId[0], subModules);

		if (UseSpecType.REPORT.equals(moduleType)) {		
			Module retBusiness = getBaseModuleForReport(storeId[0]);
			retBusiness = LogicalModuleResolver.resolveLogicalModuleXQE(this, storeId[0], retBusiness, subModules,lifeTime, moduleType);
			return retBusiness;
		}

		JSONObject result = getModuleJSONWithFields(moduleId, CM_FIELDS);
		if (result == null) 
			return null;

		String type = (String) result.get("type");
		if("uploadedFile".equals(type)|| "dataSet2".equals(type))
		{
			return getBaseModulesXQEUploadedFile(storeId[0], subModules);
		}

		if("dataSourceSchema".equals(type))
		{
			// A data-source schema is replaced by its base-module child, which holds the
			// definitions.
			result = getModuleStorageCM().getBaseModuleForDataSourceSchema(moduleId, CM_FIELDS);
			if (result == null)
				return null;
		}

		String businessModuleDef = (String)result.get("definition");
		if(businessModuleDef != null)
		{
			/* case A */
			JSONArray deploymentRefs = (JSONArray)result.get("deploymentReferences");
			String moduleDefaultName = (String)result.get("defaultName");
			Module retBusiness = decodeModule(businessModuleDef, deploymentRefs, moduleDefaultName);
			if(retBusiness != null){
				if(!UserProfileService.isSessionModule(storeId[0])) {
					m304Handler.addDependency(result);
				}
				else{
					m304Handler.addSessionDependency(storeId[0], getModificationTime(result, storeId[0]));
				}
			}

			retBusiness = LogicalModuleResolver.resolveLogicalModuleXQE(this, storeId[0], retBusiness, subModules,lifeTime, UseSpecType.MODULE);

			return retBusiness;
		}
		
		String baseDef = (String)result.get("baseDefinition");
		String physicalDef = (String)result.get("physicalDefinition");
		if(baseDef == null || baseDef.isEmpty() || physicalDef == null || physicalDef.isEmpty())
			return null;

		/* case B */
		Module retBase = decodeModule(baseDef, null, null);
		// Overrides are merged into the base module before its physical partner is decoded. The
		// returned value of applyOverrides is ignored here.
		applyOverrides(retBase, result);

		/* case C */
		Module retPhysical = decodeModule(physicalDef, null, null);
		updateDataSourceFromAncestor(retPhysical, (JSONArray)result.get("ancestors"));
		WKCUtil.updateJDBCConnection(this,retPhysical);

		subModules.put(storeId[0] + DOT_PHYSICALMODULE,retPhysical);

		if(lifeTime!=null){
			lifeTime[0] = MoserConfig.getXQEModuleLifetime();
		}

		m304Handler.addDependency(result);

		return retBase;	
	}

	public JSONObject getModuleJSONWithFields(String id, String... fields) {
		return getModuleStorageCM().getModuleJSONWithFields(id,fields);
	}

	/**
	 * Given a module id, return the pretty search path. This is for logging
	 * purposes
	 * 
	 * @param ModuleId
	 * @return pretty search path
	 */
	@SuppressWarnings("unchecked")
	@Override
	public String getModulePrettyPath(String moduleId) {
		ModuleStorageCM contentManager = getReqEnvironment().createModuleStorageCM();

		StringBuilder ret = new StringBuilder();
		final String key = "ancestors";
		JSONObject object = contentManager.getObjectFromCM(moduleId, key, "defaultName");

		JSONArray ancestors = (JSONArray) object.get(key);
		for (Object o : ancestors) {
			JSONObject ancestor = (JSONObject) o;
			String type = (String)ancestor .get("type");
			if("content".equals(type) || "folder".equals(type))
			{
				ret.append(ancestor .get("defaultName"));
				ret.append("/");
			}
		}
		ret.append(object.get("defaultName"));

		return ret.toString();
	}

	@Override
	public Module getBaseModuleForLWOLAP(String storeID, String moduleAlias, List<String> ids) {
		return getBaseModuleFromXQEAddSmarts(storeID, UseSpecType.LW_OLAP, moduleAlias, ids);
	}

	@Override
	public Module getPackageTaxonomy(String moduleId) {
		final JSONObject jBaseModule = getModuleStorageCM().getBaseModuleChild(moduleId, "baseDefinition");
		if (jBaseModule == null)
			return null;

		String baseDef = (String)jBaseModule.get("baseDefinition");
		if(baseDef != null)
			return decodeModule(baseDef, null, null);

		return null;
	}

	@Override
	public void updateBaseModuleOverrides(String moduleId, Module module) {
		updateBaseModule(moduleId,null,module);
		updateResourceHistory(UseSpecType.PACKAGE, moduleId, null, MoserUtil.getCurrentTimeGregorianUTC(), null, null);
	}

	@Override
	public synchronized boolean updateResourceHistory(UseSpecType sourceType, String sourceId,
			XMLGregorianCalendar lastAnalysisCollection, XMLGregorianCalendar lastOverrideUpdate,
			String loadOptionsJSON, TaskStatus status) {
		// Once the last written status shows a finished task, further history updates are refused.
		if ( lastTaskStatus != null && !lastTaskStatus.isRunning())
			return false;
		
		String sourceID = sourceId;
		UseSpecType resourceType = sourceType;
		if(resourceType == null)
			resourceType = getModuleType(sourceId, null);

		// Plain modules have no resource history, so the call succeeds without writing.
		if (UseSpecType.MODULE.equals(resourceType))
			return true;	
		else if (UseSpecType.PACKAGE.equals(resourceType))
			sourceID = getBaseModuleStoreID(sourceId);

		if (sourceID == null)
			return false;

		TaskStatus statusToWrite = null;
		if (status != null){
			status.setCMUpdateTime(System.currentTimeMillis());

			statusToWrite = status.clone();

			// A finished status is written without a task ID.
			if(!statusToWrite.isRunning())
				statusToWrite.setTaskID(null);
		}
		boolean writeStatus = getModuleStorageCM().updateResourceHistory(sourceID, lastAnalysisCollection, 
				lastOverrideUpdate, loadOptionsJSON, statusToWrite);
		
		lastTaskStatus = statusToWrite;
		return writeStatus;
	}
	
	@Override
	public JSONObject getResourceStatusInfo(String resourceID) {
		final UseSpecType moduleType = getModuleType(resourceID, null);

		String sourceID = resourceID;
		if (UseSpecType.PACKAGE.equals(moduleType))
			sourceID = getBaseModuleStoreID(resourceID);

		if (sourceID == null)
			return null;
		
		JSONObject hmDetailService = getModuleStorageCM().getHistoryDetailMoserService(sourceID);
		if (hmDetailService != null)
			return (JSONObject) hmDetailService.get("statusInfo");

		return null;
	}
	
	protected ModuleStorageCM getModuleStorageCM() {
		return getReqEnvironment().getModuleStorageCM();
	}

	/**
	 * Gets the storeId associated to a searchpath
	 * 
	 * @param searchPath
	 * The searchpath of the object 
	 * @return 
	 * the store id
	 */
	@Override
	@SuppressWarnings("unchecked")
	public String getStoreIdBySearchPath(String searchPath){
		ContentService cs = getReqEnvironment().getContentService();
		RESTClientResponse resp = cs.getBySearchPath(searchPath,"id");

		if (resp.getResponseCode() != Response.Status.OK.getStatusCode()){				
			return null;
		}

		JSONArray data = (JSONArray) resp.getJSONObjectResponse().get("data");
		JSONObject object = (JSONObject)data.get(0);
		return (String)object.get("id");

	}

	/**
	 * Posts a temp report
	 * 
	 * @param id
	 * id of the report
	 * @param spec
	 * unnormalized spec of the report
	 * @return 
	 * Response
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Response postReportSpec(String id, String spec) {
		ReportTranslator translator = new ReportTranslator(getReqEnvironment(),spec);
		String normalizedSpec = translator.getRawSource(id);
		Module module = translator.translate(id);

		// The ETag joins the unsigned hash of the spec with the current time in milliseconds. For
		// example, "123456-1700000000000" differs for every post even when the spec is the same.
		String etag = Integer.toUnsignedString(normalizedSpec.hashCode()) + "-"
				+ Long.toUnsignedString(System.currentTimeMillis());

		TempReport body = new TempReport();
		body.setSpecification(normalizedSpec);
		body.setEtag(etag);

		final UserProfileService ups = getReqEnvironment().getUserProfileService();
		RESTClientResponse resp =  ups.post(UserProfileService.UserProfileResource.TEMP, null, UserProfileService.UserProfileSubResource.REPORTS, null, body);
		if(resp.getResponseCode() != Response.Status.CREATED.getStatusCode())
		{
			throw new UPSPostTempException(UserProfileService.UserProfileSubResource.REPORTS.toString());
		}

		// The "_sessionReport" suffix marks the ID as a session report for later type detection.
		final String tempId = RESTUtils.getLocationStoreId(resp) + "_sessionReport";
		final String name = module.getLabel();
		String href = "/modules/" + tempId;

		MoserInfo info = MoserInfoUtil.createMoserInfo(href, tempId, null, name,
				MoserUtil.getCurrentTimeGregorian());

		return MoserUtil.getResponse(Response.Status.CREATED, info);
	}

	/**
	 * Gets the spec of a report. Should only be used to normalize an existin module
	 *
	 * @param id
	 * id of the report
	 * @param type
	 * type of the object desired
	 * @return 
	 * Response
	 */
	@Override
	public Response getReportSpec(String id, String type) {
		UseSpecType objectType = getModuleType(id, type);
		RESTClientResponse lastResp =  getModuleStorageCM().getRestClientResponse();

		// The type lookup may have got a 304 from CM, which is passed straight through.
		if (lastResp!=null && lastResp.getResponseCode() == Response.Status.NOT_MODIFIED.getStatusCode()) {
			return MoserUtil.getResponse(Response.Status.NOT_MODIFIED);
		}
		
		if (!(UseSpecType.MODULE.equals(objectType) || UseSpecType.REPORT.equals(objectType))) {
			throw new ForbiddenException();
		}
		Header header =runtime.getRESTClientConfig().getRequestHeader("If-None-Match");
		String etag = header == null ? null : header.getValue();
		ReportTranslator translator = new ReportTranslator(runtime, null);
		final String reportId = UseSpecType.REPORT.equals(objectType) ? id : getReportIdFromEmbeddedModule (id);
		if (!translator.isModified(reportId,etag))
			return MoserUtil.getResponse(Response.Status.NOT_MODIFIED);

		final String normalizedSpec = translator.getRawSource(reportId);	

		return MoserUtil.getResponse(Response.Status.OK,normalizedSpec, MediaType.TEXT_XML_TYPE, translator.getEtag(),
				translator.getLastModified());
	}

	private String getReportIdFromEmbeddedModule(String id){
		Module module = getBusinessModule(id, UseSpecType.MODULE);
		if (module == null) {
			throw new ReportNotFoundException(id);
		}
		List<Module.UseSpec> useSpecs = module.getUseSpec();
		// Only embedded modules whose first use spec is a report yield a report ID; anything else
		// is forbidden.
		if (DataModuleExtractor.isEmbeddedModule(useSpecs) && UseSpecType.REPORT.equals(useSpecs.get(0).getType())) {
			return useSpecs.get(0).getStoreID();
		}
		else {
			throw new ForbiddenException();
		}
	}

}
