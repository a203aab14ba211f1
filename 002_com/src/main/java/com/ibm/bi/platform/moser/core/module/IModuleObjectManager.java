/*
 * Declares the operations that module managers provide: reading, storing, updating and deleting
 * base and business modules, finding them by package, report, dataset or database, validating
 * them, handling uploaded files and report specs, and building REST responses. The constants give
 * the identifiers, separators and suffix used in dotted module names. Implementations work within
 * one request: the shown abstract ModuleObjectManager keeps the RequestEnvironment given at
 * construction, returns it from getReqEnvironment, and derives getRequest from it, so both calls
 * describe the same request.
 */
package com.ibm.bi.platform.moser.core.module;

import com.ibm.bi.platform.moser.common.generated.info.MoserInfo;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.UseSpecType;
import com.ibm.bi.platform.moser.core.module.container.BaseModuleContainer;
import com.ibm.bi.platform.moser.core.module.container.UploadedFileContainer;
import com.ibm.bi.platform.moser.core.module.util.MoserMetadataContext;
import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.tasks.TaskStatus;
import com.ibm.json.java.JSONObject;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Request;
import javax.ws.rs.core.Response;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * ModuleObjectManager is the internal mapping of what has changed/what stores
 * files are stored within, where files are located, etc.
 *
 *
 */
public interface IModuleObjectManager {
	/**
	 * Identifier segments used inside dotted module names; the physical and base identifiers also
	 * feed the derived constants below.
	 */
	String PHYSICAL_MODULE_IDENTIFIER = "physicalmodule";//$NON-NLS-1$
	String PHYSICAL_SMARTS_IDENTIFIER = "smarts";//$NON-NLS-1$
	String BASE_MODULE_IDENTIFIER = "base";//$NON-NLS-1$
	String BASE_SMARTS_IDENTIFIER = "base_smarts";//$NON-NLS-1$
	/**
	 * Same suffix that FileMarshaller appends to module file paths, though it writes the literal
	 * rather than this constant, so a change here does not reach it.
	 */
	String DOT_XML_EXTENTION = ".xml";//$NON-NLS-1$
	String MODULE_SEPARATOR = ".";//$NON-NLS-1$
	/**
	 * Built from MODULE_SEPARATOR, so DOT_PHYSICAL_MODULE is ".physicalmodule" and DOT_BASE is
	 * ".base"; changing the separator changes both suffixes.
	 */
	String DOT_PHYSICAL_MODULE = MODULE_SEPARATOR +  PHYSICAL_MODULE_IDENTIFIER;
	String DOT_BASE = MODULE_SEPARATOR +  BASE_MODULE_IDENTIFIER;
	String DATASETS_DOT = "datasets.";//$NON-NLS-1$
	/**
	 * In ModuleObjectManager this reads the HttpServletRequest from getReqEnvironment, so it
	 * reflects the environment passed to the constructor.
	 */
	public HttpServletRequest getRequest();
	
	public BaseModuleContainer createBaseModuleForDatabase(String dbId, String dbName);

	public int saveBaseModulesForDatabase(BaseModuleContainer bmc);

	public Module getBaseModule(String id, UseSpecType useSpecType);
	
	/**
	 * Overload that adds an explicit search path order to the lookup by id and use spec.
	 */
	public Module getBaseModule(String id, UseSpecType useSpecType, List<String> searchPathOrder);
	
	public Module getBaseModuleForPackage(String packageName, String searchPath);

	public Module getBaseModuleForPackage(String packageName, String searchPath, List<String> searchPathOrder);
	
	public String getSearchPathForPackage(String packageName, String[] searchPathOrder);

	public Module getBaseModuleForReport(String reportName);

	public String getBaseModuleStoreID(String id);

	public int putBaseModule(String id, Module module);

	public boolean deleteBaseModule(String id);

	public boolean deleteBusinessModule(String id);

	public boolean delete(String id, boolean physicalFiles, boolean baseFiles);

	public Module getBusinessModuleMetadata(String id, UseSpecType useSpecType);
	
	public Module getBusinessModuleMetadata(String moduleId, UseSpecType useSpecType, List<String> searchPathOrder);
	
	/**
	 * Widest overload, adding a MoserMetadataContext to the id, use spec and search path order.
	 */
	public Module getBusinessModuleMetadata(String moduleId, UseSpecType useSpecType,
            List<String> searchPathOrder, MoserMetadataContext smartCache);

	public Module getBusinessModule(String id, UseSpecType useSpecType);
	
	public Module getBusinessModule(String id, UseSpecType useSpecType, List<String> searchPathOrder);

	public List<JSONObject> getModuleList();

	public Response postBusinessModule(String idIn, Module module, boolean isExternalModule, Locale l, boolean replaceHrefsFlag);

	/**
	 * The two updateBaseModule overloads differ in result type: this one returns a boolean, the
	 * one taking both base and business modules returns an int.
	 */
	public boolean updateBaseModule(String id, Module businessModule);

	public int updateBaseModule(String id, Module baseModule, Module businessModule);

	public boolean updateBusinessModule(String id, Module module);

	public MoserInfo getModuleInfo(String moduleId, List<String> pathOrder);
	
	public Module getBusinessModuleMetadataById(String moduleId);

	/**
	 * ModuleObjectManager builds a new Verifier for every call from its runtime and itself, and
	 * returns the verifier's JSON report.
	 */
	public JSONObject validateModule(Module moduleIn, String storeId, long startTime);

	public Module getBaseModuleForDataset(String id, String searchPath);

	public Module getBaseModuleForDatabase(String id, String searchPath);

	public Collection<JSONObject> getUsedModules(String id);
	
	public UseSpecType getModuleType(String id, String searchPath);
	
	JSONObject getFileUploadObject(String srcUrl, String extension, String[] searchPath);

	public String getDefaultName(String dataPath);

	public RESTClientResponse upgradeParquetFile(String pathInfo, String baseUrl, TaskStatus taskStatus);
	
	public RESTClientResponse postUploadedFile(String packageNameDotCsv, UploadedFileContainer resourceName, TaskStatus taskStatus);
	
	public RESTClientResponse putUploadedFile(String packageNameDotCsv, UploadedFileContainer resourceName);
	
	public Object buildModuleResponse(Request request, final Module moduleIn, String id, String lastMod);
	
	boolean isResourceNotModified(String id);

	public JSONObject getUploadedFileJSON(String url);
	
	Module getModulesXQE(String id, Map<String, Module> physicalModRef, String[] searchPathOrder,
			UseSpecType modType, long[] mtime);
	
	String getModulePrettyPath(String name);
	
	Module getBaseModuleForLWOLAP(String source, String searchPath, List<String> searchPathOrder);
	
	/**
	 * ModuleObjectManager passes the request, a base URL built from it, the store id and the
	 * connection spec held since construction to MoserXQESoapBridge.validateExpressions.
	 */
	JSONObject checkExpressions(String moduleStoreId, String connSpec);
	
	Module getPackageTaxonomy(String id);
	
	void updateBaseModuleOverrides(String source, Module baseModified);
	
	boolean updateResourceHistory(UseSpecType resourceType, String resourceName, XMLGregorianCalendar started, XMLGregorianCalendar completed, String etag, TaskStatus status);
	
	JSONObject getResourceStatusInfo(String id);

	String getStoreIdBySearchPath(String searchPath);

	public Response postReportSpec(String reportSpec, String inputType);
	
	public Response getReportSpec(String id, String fileId);

	/**
	 * ModuleObjectManager returns its final runtime field, so the environment stays the same for
	 * the manager's whole life.
	 */
	RequestEnvironment getReqEnvironment();
	
}
