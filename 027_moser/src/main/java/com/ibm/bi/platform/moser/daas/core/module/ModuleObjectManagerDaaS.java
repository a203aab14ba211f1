/*
 * Serves modules for the DaaS setting through the module manager interface, where most operations
 * return null, false, zero or empty lists. The working paths load a module over REST or from
 * multiModuleStorage, a key-to-module map filled from multi-module JSON. Once that map exists,
 * getBaseModule answers every id from it. JSON holding both "version" and "label" is one module;
 * any other object is a map of named modules. The static replaceSimpleModule rewrites simple
 * modules, marked by an "xsd" key, into full module JSON.
 */
package com.ibm.bi.platform.moser.daas.core.module;

import com.ibm.bi.platform.moser.common.generated.info.MoserInfo;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.ObjectFactory;
import com.ibm.bi.platform.moser.common.generated.metadata.UseSpecType;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.core.ma.MoserXQERestClient;
import com.ibm.bi.platform.moser.core.metadata.util.JSONCodec;
import com.ibm.bi.platform.moser.core.module.IModuleObjectManager;
import com.ibm.bi.platform.moser.core.module.builder.ConverterDaasModule2Module;
import com.ibm.bi.platform.moser.core.module.container.BaseModuleContainer;
import com.ibm.bi.platform.moser.core.module.container.UploadedFileContainer;
import com.ibm.bi.platform.moser.core.module.util.ModuleUtil;
import com.ibm.bi.platform.moser.core.module.util.MoserMetadataContext;
import com.ibm.bi.platform.moser.core.module.verify.Verifier;
import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.tasks.TaskStatus;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.platform.moser.core.utils.migration.MigrationManager;
import com.ibm.bi.rest.RESTClient;
import com.ibm.bi.rest.RESTClientConfig;
import com.ibm.bi.rest.RESTClientFactory;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiConsumer;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Request;
import javax.ws.rs.core.Response;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * 
 * Provides abstractions for the retrieval and construction of module structures.
 *
 */
public class ModuleObjectManagerDaaS implements IModuleObjectManager
{
	RESTClientConfig config;
	RESTClientFactory factory;
	RequestEnvironment requestEnv;
	/**
	 * Null until multi-module JSON is seen; once set, it decides where getBaseModule looks.
	 */
	HashMap<String, Module> multiModuleStorage;

	/**
	 * The module text is optional. A single module is not kept, so later lookups still go to REST,
	 * while a multi-module object fills the storage. Unparseable text is logged and leaves the
	 * storage null rather than failing construction.
	 */
	public ModuleObjectManagerDaaS(RESTClientConfig config, RESTClientFactory factory, String module)
	{
		this.requestEnv = new RequestEnvironment(config);
		this.config = config;
		this.factory = factory;

		if (module != null)
		{
			JSONObject response;
			try
			{
				response = JSONObject.parse(module);
			}
			catch (IOException e)
			{
				LoggerAdapter.info(this, "Failed to parse request.", e);
				return;
			}

			if (!isModelJson(response))
			{
				initModuleStorage(response);
			}
		}
	}

	@Override
	public HttpServletRequest getRequest()
	{
		// No servlet request exists in this setting, so callers always get null.
		return null;
	}

	@Override
	public BaseModuleContainer createBaseModuleForDatabase(String databaseId, String schemaStoreID)
	{
		return null;
	}

	@Override
	public int saveBaseModulesForDatabase(BaseModuleContainer baseModule)
	{
		return 0;
	}

	@Override
	public Module getBaseModule(String id, UseSpecType moduleType)
	{
		if (null != this.multiModuleStorage)
		{
			return getModuleFromStorage(id);
		}

		// Both client and stream are closed by try-with-resources. Any failure in fetching,
		// parsing, decoding or migrating is logged and becomes a null result.
		try(RESTClient client = this.factory.getClient(config);)
		{
			Module module;
			
			try(InputStream inputStream = client.getResourceStream(id, "application/json"))
			{
				JSONObject response = JSONObject.parse(inputStream);
				// A single module is decoded directly. Otherwise the response becomes the new
				// storage, and its embedded module is returned whatever id was asked for; later
				// calls are then served from storage by key.
				if (isModelJson(response))
				{
					module = Module.fromJSON(response, new ObjectFactory());
				}
				else
				{
					initModuleStorage(response);
					Module ret = getTopModule();
					if (ret == null)
					{
						LoggerAdapter.error(this, "Missing embedded module '" + id + "' in multi module request");
					}
					return ret;
				}
			}
			return module;
		}
		catch (Exception e)
		{
			LoggerAdapter.error(ModuleObjectManagerDaaS.class, "Invalid module id: " + id, e);
			return null;
		}
	}

	private Module getModuleFromStorage(String id)
	{
		// Ids are matched as exact keys of the multi-module JSON; an unknown key is logged and
		// gives null.
		if (this.multiModuleStorage.containsKey(id))
		{
			return this.multiModuleStorage.get(id);
		}

		LoggerAdapter.error(this, "Missing module '" + id + "' in multi module request.");
		return null;
	}

	/**
	 * Returns the first embedded module found. With several embedded modules, which one wins
	 * follows HashMap iteration order and is not fixed. Returns null when there is no storage or
	 * no embedded module.
	 */
	public Module getTopModule()
	{
		if (null != this.multiModuleStorage)
		{
			for (Module m : this.multiModuleStorage.values())
				if (ModuleUtil.isEmbeddedModule(m))
					return m;
		}
		return null;
	}

	private void initModuleStorage(JSONObject response)
	{
		// Replaces any earlier storage. Every entry of the object is decoded as a module, and
		// embedded ones are migrated before they are stored, so callers only see migrated copies.
		this.multiModuleStorage = new HashMap<>();
		BiConsumer<String, JSONObject> action = (key, module) -> {
			Module m = Module.fromJSON(module, new ObjectFactory());
			//if is an embedded module we need to perform additional migration
			if(ModuleUtil.isEmbeddedModule(m)){
				MigrationManager.manager().migrate(m);
			}
			this.multiModuleStorage.put(key, m);
		};
		response.forEach(action);
	}

	private static Module convertSimpleModule(JSONObject module)
	{
		// Mutates the given object before decoding, so the decoder receives the headers value as a
		// string.
		convertHeadersArrayToString(module);

		com.ibm.bi.platform.moser.common.generated.daas.Module simple =
			(com.ibm.bi.platform.moser.common.generated.daas.Module) new JSONCodec()
				.decode(com.ibm.bi.platform.moser.common.generated.daas.Module.class, module.toString());

		return new ConverterDaasModule2Module().convert(simple);
	}

	private static boolean isModelJson(JSONObject response)
	{
		// Both keys must be present; an object with only one of them is treated as a multi-module
		// map.
		return response.containsKey("version") && response.containsKey("label");
	}

	private static boolean isSimpleModule(JSONObject object)
	{
		return object.containsKey("xsd");
	}

	@Override
	public Module getBaseModuleForPackage(String id, String moduleAlias)
	{
		return null;
	}

	/**
	 * Accepts JSON text for a simple module, a full module or a map of modules. Parse errors are
	 * logged and rethrown as MoserException.
	 */
	public static String replaceSimpleModule(String module)
	{
		JSONObject input;
		try
		{
			input = JSONObject.parse(module);
		}
		catch (IOException e)
		{
			LoggerAdapter.info(ModuleObjectManagerDaaS.class, "Failed to parse request.", e);
			throw new MoserException(e);
		}

		// Checked before isModelJson, so an "xsd" key wins even when "version" and "label" are
		// also present.
		if (isSimpleModule(input))
		{
			Module moduleMoser = convertSimpleModule(input);
			return moduleMoser.toJSON().toString();
		}

		// Each entry of a multi-module map is converted when simple and kept as it is otherwise.
		// The result is serialized anew from a HashMap, so key order may differ from the input.
		if (!isModelJson(input))
		{
			HashMap<String, JSONObject> multiModuleJson = new HashMap<>();
			BiConsumer<String, JSONObject> action = (key, moduleJson) -> {
				if (isSimpleModule(moduleJson))
				{
					multiModuleJson.put(key, convertSimpleModule(moduleJson).toJSON());
				}
				else
				{
					multiModuleJson.put(key, moduleJson);
				}
			};
			input.forEach(action);
			JSONObject ret = new JSONObject();
			ret.putAll(multiModuleJson);
			return ret.toString();
		}
		// A full module is returned as the same string, not reserialized.
		return module;
	}

	// Converts the value of the "headers" source property from a JSON array to its string form
	private static void convertHeadersArrayToString(JSONObject input)
	{
		{
			JSONObject temp = input;
			String strSource = "source";
			String strSrcUrl = "srcUrl";
			String strProperty = "property";
			String strValue = "value";
			// Walks source, then srcUrl, then property, casting each level to JSONObject or
			// JSONArray. A missing key at any level leaves the input unchanged.
			if (temp.containsKey(strSource))
			{
				temp = (JSONObject) temp.get(strSource);
				if (temp.containsKey(strSrcUrl))
				{
					temp = (JSONObject) temp.get(strSrcUrl);
					if (temp.containsKey(strProperty))
					{
						JSONArray property = (JSONArray) temp.get(strProperty);
						for (Object prop : property)
						{
							// Only the first entry named "headers" is converted, since the return
							// ends the scan. A value holding the array ["a","b"] is replaced by
							// that array's serialized text.
							if ("headers".equals(((JSONObject) prop).get("name")))
							{
								JSONArray headers = (JSONArray) ((JSONObject) prop).get(strValue);
								((JSONObject) prop).put(strValue, headers.toString());
								return;
							}
						}
					}
				}
			}
		}
	}

	@Override
	public String getSearchPathForPackage(String id, String[] rtPackageName)
	{
		return null;
	}

	@Override
	public String getBaseModuleStoreID(String id)
	{
		return null;
	}

	@Override
	public int putBaseModule(String id, Module baseModule)
	{
		return 0;
	}

	@Override
	public boolean deleteBaseModule(String id)
	{
		return false;
	}

	@Override
	public boolean deleteBusinessModule(String businessModule)
	{
		return false;
	}

	@Override
	public boolean delete(String id, boolean force, boolean recursive)
	{
		return false;
	}

	@Override
	public Module getBusinessModuleMetadata(String moduleId, UseSpecType moduleType)
	{
		return null;
	}

	@Override
	public Module getBusinessModule(String moduleId, UseSpecType moduleType)
	{
		return null;
	}

	@Override
	public List<JSONObject> getModuleList()
	{
		return Collections.emptyList();
	}

	@Override
	public Response postBusinessModule(String location, Module businessModule, boolean bTemp, Locale locale,
		boolean overwrite)
	{
		return null;
	}

	@Override
	public boolean updateBaseModule(String id, Module module)
	{
		return false;
	}

	@Override
	public boolean updateBusinessModule(String businessModule, Module chainsModule)
	{
		return false;
	}

	@Override
	public MoserInfo getModuleInfo(String moduleId, List<String> attributes)
	{
		return null;
	}

	@Override
	public Module getBusinessModuleMetadataById(String moduleId)
	{
		return null;
	}

	@Override
	public JSONObject validateModule(Module module, String moduleUrl, long startTime)
	{
		// A new Verifier per call, given this manager and its request environment.
		Verifier vm = new Verifier(this.requestEnv, this);
		return vm.verify(module, moduleUrl, startTime);
	}

	public Module getBaseModuleForDataset(String fmCms, String type)
	{
		return null;
	}

	@Override
	public Module getBaseModuleForDatabase(String fmCms, String type)
	{
		return null;
	}

	@Override
	public Collection<JSONObject> getUsedModules(String baseFile)
	{
		return Collections.emptyList();
	}

	@Override
	public UseSpecType getModuleType(String fmCms, String type)
	{
		return null;
	}

	@Override
	public JSONObject getFileUploadObject(String locationName, String locationPath, String[] fields)
	{
		return null;
	}

	@Override
	public String getDefaultName(String cmID)
	{
		return null;
	}

	@Override
	public RESTClientResponse postUploadedFile(String moduleID, UploadedFileContainer uploadedFile, TaskStatus status)
	{
		return null;
	}

	@Override
	public RESTClientResponse putUploadedFile(String id, UploadedFileContainer uploadedFile)
	{
		return null;
	}

	@Override
	public Object buildModuleResponse(javax.ws.rs.core.Request request, Module baseModule, String moduleID, String ifMatch)
	{
		return null;
	}

	@Override
	public boolean isResourceNotModified(String moduleID)
	{
		return false;
	}

	@Override
	public JSONObject getUploadedFileJSON(String uploadedFileStoreID)
	{
		return null;
	}

	@Override
	public Module getModulesXQE(String storeID, Map<String, Module> stringModuleMap, String[] objectCMIDs, UseSpecType useSpecType,
		long[] arrayLong)
	{
		return null;
	}

	@Override
	public String getModulePrettyPath(String id)
	{
		return null;
	}

	@Override
	public Module getBaseModuleForLWOLAP(String defaultName, String folderName, List<String> dataSource)
	{
		return null;
	}

	@Override
	public JSONObject checkExpressions(String moduleUrl, String jdbcSpec)
	{
		// A new XQE REST client per call, built from the stored config and factory.
		return new MoserXQERestClient(config, factory).validateExpressions(moduleUrl, jdbcSpec);
	}

	@Override
	public RESTClientResponse upgradeParquetFile(String resourceCmId, String codeText, TaskStatus status)
	{
		return null;
	}

	@Override
	public Module getPackageTaxonomy(String module)
	{
		return null;
	}

	@Override
	public void updateBaseModuleOverrides(String id, Module moduleOverrides)
	{
		
	}

	@Override
	public boolean updateResourceHistory(UseSpecType sourceType, String sourceCmId,
			XMLGregorianCalendar lastAnalysisUpdateTime, XMLGregorianCalendar lastOverrideUpdateTime, 
			String loadOptionsJSON, TaskStatus status)
	{
		// Reports success without recording anything.
		return true;
	}

	@Override
	public int updateBaseModule(String id, Module moduleData, Module moduleOverrides)
	{
		// Returns a fixed 204 without storing either module.
		return 204;
	}
	

	@Override
	public Module getBaseModule(String id, UseSpecType moduleType, List<String> dataSource)
	{
		// The data source list is ignored; lookup goes through the two-argument form, including
		// its storage and REST paths.
		return getBaseModule(id, moduleType);
	}

	@Override
	public Module getBaseModuleForPackage(String id, String moduleAlias, List<String> dataSource)
	{
		return getBaseModuleForPackage(id, moduleAlias);
	}

	@Override
	public Module getBusinessModuleMetadata(String moduleId, UseSpecType moduleType, List<String> dataSource)
	{
		return getBusinessModuleMetadata(moduleId, moduleType);
	}

	@Override
	public Module getBaseModuleForReport(String id)
	{
		return null;
	}

	@Override
	public JSONObject getResourceStatusInfo(String resourceID)
	{
		return null;
	}

	@Override
	public Module getBusinessModuleMetadata(String moduleId, UseSpecType type, List<String> ds,
			MoserMetadataContext moduleContext)
	{
		// The context is dropped, and the chain ends at the two-argument form, which returns null.
		return getBusinessModuleMetadata(moduleId, type, ds);
	}

	@Override
	public String getStoreIdBySearchPath(String searchPath)
	{
		return null;
	}

	@Override
	public Response postReportSpec(String id, String spec)
	{
		return null;
	}

	@Override
	public Response getReportSpec(String id, String type)
	{
		return null;
	}

	@Override
	public RequestEnvironment getReqEnvironment()
	{
		return this.requestEnv;
	}

	@Override
	public Module getBusinessModule(String moduleId, UseSpecType type, List<String> ds)
	{
		// The data source list is ignored; the two-argument form returns null.
		return getBusinessModule(moduleId, type);
	}

}
