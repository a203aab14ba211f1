/*
 * Stores modules as XML files on the local file system. Business modules are single files under
 * the output directory's modules/businessModules folder, named by id. Base modules live in
 * per-database folders under the configured base modules directory, where a colon-separated id
 * becomes nested directories holding physicalmodule.xml and base.xml. postUploadedFile copies each
 * report output to a parquet file, writes fileInfo.json, then saves both modules; later dataset
 * lookups reach that folder through a "datasets/" prefix plus the stripped store id. Colon-split
 * module folders, business module files and parquet targets pass through requireWithinFolder, and
 * every XML read and write goes through one FileMarshaller.
 */
package com.ibm.bi.platform.moser.core.module;

import com.ibm.bi.platform.moser.common.generated.info.MoserInfo;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.UseSpecType;
import com.ibm.bi.platform.moser.core.config.MoserConfig;
import com.ibm.bi.platform.moser.core.metadata.provider.report.GenerateBaseModuleFromReportOutput;
import com.ibm.bi.platform.moser.core.module.container.BaseModuleContainer;
import com.ibm.bi.platform.moser.core.module.container.OutputContainer;
import com.ibm.bi.platform.moser.core.module.container.UploadedFileContainer;
import com.ibm.bi.platform.moser.core.module.util.LogicalModuleResolver;
import com.ibm.bi.platform.moser.core.module.util.MoserMetadataContext;
import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.tasks.TaskStatus;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.platform.moser.core.utils.MoserInfoUtil;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.ws.rs.core.Request;
import javax.ws.rs.core.Response;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

/**
 * Manages module objects stored to file system
 * 
 */
@SuppressWarnings("restriction")
public class ModuleObjectManagerFile extends ModuleObjectManager
{
	/**
	 * One marshaller per manager instance; every XML read (unmarshal) and write (marshal) in this
	 * class goes through it.
	 */
	private FileMarshaller moduleReaderWriter = new FileMarshaller();

	private static final String HREF = "href";
	private static final String ID = "id";
	private static final String LAST_MODIFIED = "lastModified";
	private static final String LABEL = "label";
	
	/**
	 * Ends in a slash, not a colon, so getPhysicalModuleFolder keeps "datasets/<key>" as one
	 * segment; the file system then treats it as the nested folder datasets/<key>.
	 */
	private static final String DATASETS_SLASH = "datasets/";
	/**
	 * Starts with a slash because it is appended directly to a folder path without a separator.
	 */
	private static final String FILE_INFO= "/fileInfo.json";

	public ModuleObjectManagerFile(RequestEnvironment runtime)
	{
		super(runtime);
	}

	/**
	 * Maps a colon-separated id to nested folders under the base modules directory, e.g.
	 * "db:cat:sch" becomes <base>/db/cat/sch. String.split drops trailing empty segments, so "a:"
	 * yields only <base>/a.
	 */
	protected String getPhysicalModuleFolder(String id)
	{
		String path = getPhysicalModuleFolder();
		String[] folders = id.split(":");
		StringBuilder folder = new StringBuilder(path);
		for (String current : folders)
		{
			// Leading or inner empty segments are kept by split, so ":a" or "a::b" give folders
			// named "null" instead of a doubled separator.
			if (current.isEmpty())
			{
				// this should not happen, but we can proceed.
				current = "null";
			}
			folder.append(File.separator);
			folder.append(current);
		}
		// Rejects ids whose segments climb out of the base directory, e.g. "..:.." normalizes
		// above <base> and throws IllegalArgumentException.
		return requireWithinFolder(path, folder.toString());
	}

	/**
	 * Both paths are made absolute and normalized before comparing, so "." and ".." segments
	 * cannot hide an escape; on success the caller's unnormalized path is returned unchanged.
	 */
	private static String requireWithinFolder(String base, String path)
	{
		Path basePath = Paths.get(base).toAbsolutePath().normalize();
		Path target = Paths.get(path).toAbsolutePath().normalize();
		// Path.startsWith compares whole name elements, so /data/modules2 does not count as inside
		// /data/modules.
		if (!target.startsWith(basePath))
		{
			throw new IllegalArgumentException("Invalid module identifier: " + path);
		}
		return path;
	}
	
	
	/**
	 * Read from the configuration singleton on each call, not cached.
	 */
	protected String getPhysicalModuleFolder()
	{
		return MoserConfig.getInstance().getBaseModulesDirectory();
	}


	protected File getPhysicalModuleFile(String id)
	{
		String folder = getPhysicalModuleFolder(id);
		return getPhysicalModuleFileByFolder(folder);
	}


	/**
	 * Fixed file names inside a module folder: physicalmodule.xml holds the physical module,
	 * base.xml the base business module.
	 */
	protected static File getPhysicalModuleFileByFolder(String folder)
	{
		return new File(folder + File.separator + "physicalmodule" + ".xml");
	}
	
	protected static File getBaseModuleFileByFolder(String folder)
	{
		return new File(folder + File.separator + "base" + ".xml");
	}


	/**
	 * Dots in the id become colons first, so "a.b" and "a:b" resolve to the same file.
	 */
	private File getBaseModuleFile(String id)
	{
		String dbID = id.replaceAll("\\.", ":");
		File file;
		
	    // The colon form "datasets:x" is built by hand as <base>/datasets/ + separator +
	    // x/base.xml; the slash form "datasets/x" does not match here and goes through the else
	    // branch to <base>/datasets/x/base.xml.
	    if (dbID.startsWith("datasets:"))
		{
	    	//in this case we have a dataset module
	    	dbID = dbID.replaceFirst("datasets:", "");
	    	String filename = MoserConfig.getInstance().getBaseModulesDirectory() + "/" + DATASETS_SLASH + File.separator 
	    					+ dbID + File.separator + "base" + ".xml";
	    	
	    	file = new File(filename);
		}
		else
		{
			String folder = getPhysicalModuleFolder(dbID);
			folder +=  File.separator + "base" + ".xml";
			file = new File(folder);

		} 
	    
	    
	    return file;
	}

	/**
	 * Deletes the whole module folder, including both XML files and any parquet or fileInfo.json
	 * written beside them. Returns false rather than throwing when nothing could be deleted.
	 */
	@Override
	public  boolean deleteBaseModule(String id)
	{
		String folder = getPhysicalModuleFolder(id);
		if(! new File(folder).exists()) // an uploaded file's, as in getBaseModule
			folder = getPhysicalModuleFolder(DATASETS_SLASH + MoserUtil.stripInvalidFilenameCharactersIncludingDot(id));
		return FileUtils.deleteQuietly(new File(folder));
	}


	/**
	 * Tries the id as a database id first, then the datasets folder of the stripped id; returns
	 * null when neither base.xml exists, and the type argument is not consulted.
	 */
	@Override
	public Module getBaseModule(String id, UseSpecType type) 
	{
		File file = getBaseModuleFile(id);
		if(! file.exists()) // an uploaded file's, kept where postUploadedFile and putBaseModule put it
			file = getBaseModuleFile(DATASETS_SLASH + MoserUtil.stripInvalidFilenameCharactersIncludingDot(id));
		if(! file.exists())
			return null;
	
		return (Module) moduleReaderWriter.unmarshal(file, Module.class);
		
	}

	@Override
	public Module getBaseModuleForPackage(String storeID, String alias) 
	{
		return null;
	}

	@Override
	public Module getBaseModuleForReport(String moduleID) 
	{
		return null;
	}

	@Override
	public String getSearchPathForPackage(String moduleStoreId,
			String[] packageGroup) 
	{
		return null;
	}

	@Override
	public Module getPhysicalModule(String id)
	{
		File file = getPhysicalModuleFile(id);
		if(! file.exists())
			return null;
	
		return (Module) moduleReaderWriter.unmarshal(file, Module.class);
	}

	private static String getBusinessModuleContainer()
	{
		return getContainer(getBusinessModuleFolder());
	}

	/**
	 * Writes the module to <output>/modules/businessModules/<id>.xml and replies with its href,
	 * id, name and the file's modification time; a failed write gives a 500 response with no body.
	 */
	@Override
	public Response postBusinessModule(String location, Module businessModule, boolean bTemp, Locale locale, boolean overwrite)
	{
		String id = businessModule.getIdentifier();
		String name = id;
		String href = "/modules/" + id;
		File file = getBusinessModuleFile(id);
		// The container is set on the caller's module before marshalling, so the stored XML
		// records the folder it lives in.
		businessModule.setContainer(getBusinessModuleContainer());
		if(! moduleReaderWriter.marshal(file, businessModule))
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).build();
		// Taken after the write, so the reported time is the new file's timestamp.
		XMLGregorianCalendar dateTime = MoserUtil.getTimeGregorian(file.lastModified());
		MoserInfo info = MoserInfoUtil.createMoserInfo(href, id, null, name, dateTime);
		return MoserUtil.getResponse(Response.Status.OK, info);
	}

	/**
	 * Creates the business modules folder as a side effect, even when called only to read, check
	 * or delete a module.
	 */
	private static File getBusinessModuleFile(String id)
	{
		String folder = getBusinessModuleFolder();
		File file = new File(folder);
		if(! file.exists())
			file.mkdirs();
		
	    // An id such as "../x" would resolve outside the folder and is rejected with
	    // IllegalArgumentException.
	    file = new File(requireWithinFolder(folder, folder + File.separator + id + ".xml"));

		return file;
	}

	private static String getBusinessModuleFolder()
	{
		return MoserConfig.getInstance().getMoserOutputDirectory()+ File.separator + "modules" + File.separator + "businessModules";
	}

	/**
	 * Lists every entry in the business modules folder, with id, label and href all derived from
	 * the file name minus its extension, e.g. "sales.xml" gives id "sales" and href
	 * "/modules/sales".
	 */
	@Override
	public List<JSONObject> getModuleList()
	{
		List<JSONObject> moduleList = new ArrayList<JSONObject>();
		String folder = getBusinessModuleFolder();
		File modulesFolder = new File(folder);
		if(! modulesFolder.exists())
			return moduleList;
		
		File[] files = modulesFolder.listFiles();
		// listFiles returns null on an I/O error, treated like an empty folder.
		if(files == null)
			return moduleList;
		
		for(File file:files)
		{
			String name = FilenameUtils.removeExtension(file.getName());
			XMLGregorianCalendar dateTime = MoserUtil.getTimeGregorian(file.lastModified());
			
			JSONObject json = new JSONObject();
			json.put(HREF, "/modules/" + name);
			json.put(ID, name);
			json.put(LABEL, name);
			json.put(LAST_MODIFIED, dateTime.toString());
			
			moduleList.add(json);
		}
		return moduleList;
		
	}

	@Override
	public Module getBusinessModuleMetadata(String moduleId, UseSpecType moduleType)
	{
		Module module = getBusinessModule(moduleId, moduleType);
		module = LogicalModuleResolver.resolveLogicalModule(this, module);
		
		return module;
	}

	/**
	 * Returns null when the file is missing; unmarshal is only attempted on an existing file.
	 */
	@Override
	public Module getBusinessModule(String moduleId, UseSpecType moduleType){
		File moduleFile = getBusinessModuleFile(moduleId);
		if(!moduleFile.exists())
			return null;
		Module result = (Module) moduleReaderWriter.unmarshal(moduleFile, Module.class);
		return result;
	}
	@Override
	public boolean deleteBusinessModule(String businessModule)
	{
		File file = getBusinessModuleFile(businessModule);
		return FileUtils.deleteQuietly(file);
	}

	@Override
	public boolean delete(String id, boolean dependent, boolean force)
	{
		return false;
	}
	
	@Override
	public boolean updateBusinessModule(String businessModuleId, Module module)
	{
		File file = getBusinessModuleFile(businessModuleId);
		return moduleReaderWriter.marshal(file, module);
	}

	/**
	 * Builds a MoserInfo for a module, optionally restricted by filters to label and/or
	 * lastModified; the href and id always use the id as passed.
	 */
	@Override
	public MoserInfo getModuleInfo(String moduleId, List<String> filters)
	{
		String id = moduleId;
		String label = null;
		XMLGregorianCalendar dateTime = null;
		// remove() mutates the caller's list, and runs before the isEmpty checks below; a list
		// holding only "xqemoser" becomes empty, so both label and lastModified are then included.
		boolean xqeMoser = (filters != null && filters.remove("xqemoser"));
		boolean getLabel = filters == null || filters.isEmpty() || filters.contains( "label");
		boolean getLastModified = filters == null || filters.isEmpty() || filters.contains( "lastModified");

		File moduleFile = getBusinessModuleFile(moduleId);
		// The fallbacks are tried only when "xqemoser" was in the filters: first the dotted-id
		// file under the output directory, then the base module file.
		if(!moduleFile.exists() && xqeMoser )
		{
			moduleFile = getBusinessModuleFileById(moduleId);
			if(moduleFile == null || ! moduleFile.exists())
				moduleFile = getBaseModuleFile(moduleId);
		}
		if(!moduleFile.exists())
			return null;
		// The label comes from whichever file was found, so a base-module fallback yields the
		// label "base".
		if(getLabel)
			label = FilenameUtils.removeExtension(moduleFile.getName());
		if(getLastModified)
			dateTime = MoserUtil.getTimeGregorian(moduleFile.lastModified());
		
		return MoserInfoUtil.createMoserInfo("/modules/" + id, id, null, label, dateTime);
	}

	@Override
	public Module getBusinessModuleMetadataById(String moduleId)
	{
		File file = getBusinessModuleFileById(moduleId);
		if(file == null)
			return null;
		
		return (Module) moduleReaderWriter.unmarshal(file, Module.class);
	}

	/**
	 * Treats each dot as a folder level under the output directory, e.g.
	 * "modules.businessModules.sales" maps to <output>/modules/businessModules/sales.xml; returns
	 * null rather than a non-existent File.
	 */
	private static File getBusinessModuleFileById(String moduleId)
	{
		String[] paths = moduleId.split("\\.");
		StringBuilder sb = new StringBuilder();

		sb.append(MoserConfig.getInstance().getMoserOutputDirectory());
		for(String p : paths)
		{
			sb.append(File.separator);
			sb.append(p);
		}
		sb.append(".xml");	
		File file = new File(sb.toString());
		if(! file.exists())
		{
			return null;
		}
		
		return file;
	}
	
	
	
	/**
	 * Prefixes the container and each use entry with "modules.baseModules.", e.g. container "db:1"
	 * becomes "modules.baseModules.db:1". It is not idempotent: a second call doubles the prefix.
	 */
	private static void adjustModelContainer(Module m)
	{
		String prefix = "modules.baseModules.";
		String container = prefix + m.getContainer();
		m.setContainer(container);

		// adjust the 'use' to match

		List<String> as = m.getUse();
		// The copy is iterated because the live list is cleared and refilled; adding to it while
		// iterating it would throw ConcurrentModificationException.
		ArrayList<String> copy = new ArrayList<String>(as);
		as.clear();
		for(String s : copy)
		{
			as.add(prefix + s);
		}
	}
	
	/**
	 * Mutates both modules in the container before saving, so the caller sees the prefixed
	 * containers afterwards.
	 */
	@Override
	public int saveBaseModulesForDatabase(BaseModuleContainer baseModule)
	{
		adjustModelContainer(baseModule.getPhysicalModule());
		adjustModelContainer(baseModule.getBaseBusinessModule());
		return saveBaseModule(baseModule);
	}

	/**
	 * The output-folder hooks here, for modules, fileInfo.json and parquet, all resolve to the
	 * same per-database folder.
	 */
	protected String getBaseModuleOutputFolder(String id)
	{
		return getPhysicalModuleFolder(id);
	}

	/**
	 * Returns HTTP-style status codes: 201 when both files are written, 500 when either write
	 * fails.
	 */
	protected int saveBaseModule(BaseModuleContainer baseModule)
	{
		Module physicalModule = baseModule.getPhysicalModule();
		Module baseBusinessModule = baseModule.getBaseBusinessModule();
		String folder;
		
		folder = getBaseModuleOutputFolder(baseModule.getDatabaseId());

		File physicalModuleFile = new File(folder);
		if(! physicalModuleFile.exists())
		{
			physicalModuleFile.mkdirs();
		}
		
		// delete any existing module file before writing it again

		physicalModuleFile = getPhysicalModuleFile(baseModule.getDatabaseId());
		// Each file is deleted before marshalling, so a failed write leaves no stale copy. If the
		// physical write fails, base.xml is left untouched; if the base write fails, the new
		// physicalmodule.xml stays while base.xml is gone.
		FileUtils.deleteQuietly(physicalModuleFile);
		if(! moduleReaderWriter.marshal(physicalModuleFile, physicalModule))
			return 500;

		File baseModuleFile = getBaseModuleFileByFolder(folder);
		FileUtils.deleteQuietly(baseModuleFile);
		if(! moduleReaderWriter.marshal(baseModuleFile, baseBusinessModule))
		{
			return 500;
		}
		return 201;
	}

	/**
	 * Only the exact value "physicalDefinition" selects physicalmodule.xml; any other value,
	 * including null, reads base.xml.
	 */
	@Override
	public Module getBaseModuleForDataset(String uploadedFileStoreId, String includedObjectsForUploadedFileSet )
	{
		String strippedKey = MoserUtil.stripInvalidFilenameCharactersIncludingDot(uploadedFileStoreId);
		if ("physicalDefinition".equals(includedObjectsForUploadedFileSet))
		{
			return getPhysicalModule(DATASETS_SLASH + strippedKey);
		}
		else
		{
			return getBaseModule(DATASETS_SLASH + strippedKey, null);
		}
	}

	@Override
	public Module getBaseModuleForDatabase(String databaseId, String includedObjectsForDatabaseSet)
	{
		return getBaseModule(databaseId, null);
	}
 
	@Override
	public Collection<JSONObject> getUsedModules(String storeID)
	{
		return Collections.<JSONObject>emptyList();
	}

	/**
	 * Only fills in the container's fields; nothing is written to disk here.
	 */
	@Override
	public BaseModuleContainer createBaseModuleForDatabase(String databaseId, String catalogSchema)
	{
		BaseModuleContainer baseModule = new BaseModuleContainer();

		baseModule.setStartTime(MoserUtil.getCurrentTimeGregorianUTC());
		baseModule.setDatabaseId(databaseId);
		baseModule.setStatus("executing");
		// Needs at least four colon-separated parts, e.g. "a:b:cat:sch" gives catalog "cat" and
		// schema "sch"; fewer parts throw ArrayIndexOutOfBoundsException.
		String[] idParts = databaseId.split(":");
		String catalog = idParts[2];
		String schema = idParts[3];

		baseModule.setCatalog(catalog);
		baseModule.setSchema(schema);

		return baseModule;
	}

	/**
	 * Writes base.xml into the datasets folder of the stripped id, returning 200 on success and
	 * 500 on a failed write.
	 */
	@Override
	public int putBaseModule(String id, Module baseModule)
	{
		String strippedKey = MoserUtil.stripInvalidFilenameCharactersIncludingDot(id);
		File file = getBaseModuleFile(DATASETS_SLASH + strippedKey);
		boolean success = moduleReaderWriter.marshal(file, baseModule);
		return success ? 200 : 500;
	}
	
	@Override
	public String getBaseModuleStoreID(String storeID)
	{
		return storeID;
	}

	@Override
	public UseSpecType getModuleType(String id, String type)
	{
		// Only an existing business module file is recognized; anything else yields null, whatever
		// the type argument.
		return getBusinessModuleFile(id).exists() ? UseSpecType.MODULE : null;
	}

	/**
	 * Returns null when the dataset's base.xml is missing. Otherwise it reads the sibling
	 * fileInfo.json and adds the requested name and the stripped key.
	 */
	@Override
	public JSONObject getFileUploadObject(
			String file,
			String name, String[] fields)
	{
		String strippedKey = MoserUtil.stripInvalidFilenameCharactersIncludingDot(file);
		File f = getBaseModuleFile(DATASETS_SLASH + strippedKey);
		JSONObject fileUploadObject; 
		if(!f.exists())
			return null;
		
		// If fileInfo.json is missing, the read throws an IOException that is logged, and null is
		// returned.
		f = new File(f.getParentFile().getAbsolutePath() + FILE_INFO);
		try 
		{
			String json = FileUtils.readFileToString(f, StandardCharsets.UTF_8);
			fileUploadObject = JSONObject.parse(json);
			// Parsing yielding null is replaced by an object with an empty history array, so
			// callers still get that key.
			if(fileUploadObject == null)
			{
				fileUploadObject = new JSONObject();
				JSONArray history = new JSONArray();
				fileUploadObject.put("history", history);
			}
			fileUploadObject.put("defaultName", file);
			fileUploadObject.put("referenceToFileOnSharedDisk", strippedKey);
			return fileUploadObject;
		}
		catch (IOException e)
		{
			LoggerAdapter.errorExceptionStack(ModuleObjectManagerFile.class, e);
			return null;
		}

	}

	@Override
	public String getDefaultName(String output)
	{
		return output;
	}

	/**
	 * The steps run in order: fix containers and uses, convert the database id, copy parquet
	 * files, set the store id, write fileInfo.json, then save both modules.
	 */
	@Override
	public RESTClientResponse postUploadedFile(
			String action, 
			UploadedFileContainer uploadedFile, TaskStatus taskStatus)
	{
		BaseModuleContainer baseModule = uploadedFile.getReportVersion().getBaseModule();
		// Both containers take the database id before its dots become colons, so the stored
		// containers keep the dotted form.
		baseModule.getPhysicalModule().setContainer(baseModule.getDatabaseId());
		baseModule.getBaseBusinessModule().setContainer(baseModule.getDatabaseId()); 
		baseModule.getBaseBusinessModule().getUse().clear();
		// The uses are rebuilt from scratch, so any previous entries are dropped rather than
		// merged.
		GenerateBaseModuleFromReportOutput.addUses(baseModule.getBaseBusinessModule(), baseModule.getPhysicalModule().getContainer(), baseModule.getPhysicalModule().getIdentifier());
		
		// use colons instead of periods in the database id
		baseModule.setDatabaseId(baseModule.getDatabaseId().replaceAll("\\." , ":"));
		
		// By this point the database id uses colons, so e.g. "datasets.abc" lands in the nested
		// folder <base>/datasets/abc. A copy failure throws UncheckedIOException and stops before
		// fileInfo.json and the modules are written.
		saveParquetToDisk(baseModule, uploadedFile);
		
		// Set before the JSON is written so fileInfo.json records the store id.
		uploadedFile.setStoreId(uploadedFile.getDefaultName());
		saveUploadedFileInfoToDisk(baseModule, uploadedFile);
		
		// saveBaseModulesForDatabase adds the "modules.baseModules." prefix to both containers
		// before saving them.
		return new RESTClientResponse(saveBaseModulesForUploadedFile(baseModule));
	}
	
	@Override
	public RESTClientResponse putUploadedFile(
			String action, 
			UploadedFileContainer uploadedFile)
	{
		// Same path as a post, with no task status.
		return postUploadedFile(action, uploadedFile, null);
	}

	private int saveBaseModulesForUploadedFile(BaseModuleContainer baseModule) 
	{
		return saveBaseModulesForDatabase(baseModule);
	}

	protected String getFileInfoOutputFolder(String id)
	{
		return getPhysicalModuleFolder(id);
	}

	/**
	 * Write failures are only logged, so postUploadedFile goes on to save the modules even without
	 * fileInfo.json.
	 */
	private void  saveUploadedFileInfoToDisk(BaseModuleContainer baseModule,
			UploadedFileContainer uploadedFile)
	{
		String folder;
		
		folder = getFileInfoOutputFolder(baseModule.getDatabaseId());

		File dir = new File(folder);
		if (!dir.exists())
		{
			dir.mkdirs();
		}
		try
		{
			JSONObject json = uploadedFile.toJSON() ;
			// Files.write creates or truncates the file, replacing any earlier fileInfo.json.
			Files.write(Paths.get(folder + FILE_INFO), json.toString().getBytes(StandardCharsets.UTF_8));
		}
		catch (FileNotFoundException e)
		{
			LoggerAdapter.errorExceptionStack(ModuleObjectManagerFile.class, e);
		}
		catch (IOException ex)
		{
			LoggerAdapter.errorExceptionStack(ModuleObjectManagerFile.class, ex);
		}
	}

	protected String getParquetOutputFolder(String id)
	{
		return getPhysicalModuleFolder(id);
	}
	/**
	 * Copies each report output's data file to <folder>/<defaultName>.parquet. Outputs sharing a
	 * default name overwrite one another because of REPLACE_EXISTING.
	 */
	private void saveParquetToDisk(BaseModuleContainer baseModule,UploadedFileContainer uploadedFile)
	{
		
		String folder;
		
		folder = getParquetOutputFolder(baseModule.getDatabaseId());

		File dir = new File(folder);
		if (!dir.exists())
		{
			dir.mkdirs();
		}
		for (OutputContainer o : uploadedFile.getReportVersion().getOutputs())
		{
			File parquetFile = new File(folder, o.getDefaultName() + ".parquet");
			// A default name containing "../" would place the file outside the folder and throws
			// IllegalArgumentException before any copy.
			requireWithinFolder(folder, parquetFile.getPath());
			try
			{
				Files.copy(o.getData().toPath(), parquetFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			catch (IOException e)
			{
				LoggerAdapter.errorExceptionStack(ModuleObjectManagerFile.class, e);
				throw new UncheckedIOException(e);
			}
		};
	}

	@Override
	public Object buildModuleResponse(Request r, Module p, String id, String etag)
	{
		return p;
	}
	
	@Override
	public boolean isResourceNotModified(String moduleId)
	{
		return false;
	}

	/**
	 * Returns an empty object, not null, when the dataset has no physical module, so callers can
	 * always read keys from the result.
	 */
	@Override
	public JSONObject getUploadedFileJSON(String storeId)
	{
		Module physicalModule = getPhysicalModule(DATASETS_SLASH + MoserUtil.stripInvalidFilenameCharactersIncludingDot(storeId));
		if (physicalModule == null)
		{
			return new JSONObject();
		}
		String physicalDefinition = MoserUtil.encode(physicalModule, false);
		
		JSONObject result = new JSONObject();
		result.put("physicalDefinition", physicalDefinition);
		
		return result ;
	}

	/**
	 * Same target as putBaseModule but reports a boolean instead of a status code.
	 */
	@Override
	public boolean updateBaseModule(String id, Module baseModule)
	{
		String strippedKey = MoserUtil.stripInvalidFilenameCharactersIncludingDot(id);
		File file = getBaseModuleFile(DATASETS_SLASH + strippedKey);
		return moduleReaderWriter.marshal(file, baseModule);
	}

	@Override
	public String getModulePrettyPath(String moduleStoreId)
	{
		return moduleStoreId;
	}

	@Override
	public Module getBaseModuleForLWOLAP(String databaseID, String catalog, List<String> includes)
	{
		return null;
	}

	@Override
	public RESTClientResponse upgradeParquetFile(String tempFileName, String outputFileName, TaskStatus taskStatus)
	{
		return null;
	}

	@Override
	public Module getPackageTaxonomy(String packageStoreId)
	{
		return getBaseModule(packageStoreId, null);
	}

	@Override
	public void updateBaseModuleOverrides(String storeID, Module physicalModule)
	{
		// With a null third argument this resolves to the three-argument updateBaseModule, which
		// writes nothing and returns 204, not the two-argument overload that writes base.xml.
		updateBaseModule(storeID, physicalModule, null);
	}

	@Override
	public boolean updateResourceHistory(UseSpecType rawType, String uploadId,
			XMLGregorianCalendar analysisCollectionUTCDateTime,
			XMLGregorianCalendar updateBaseModuleOverridesTime,
			String loadOptionsString,
			TaskStatus taskStatus)
	{
		return true;
	}

	@Override
	public int updateBaseModule(String id, Module oldModule, Module newModule)
	{
		return 204;
	}

	/**
	 * The includes, filters and context overloads ignore their extra arguments and delegate to the
	 * shorter forms.
	 */
	@Override
	public Module getBaseModule(String id, UseSpecType type, List<String> includes)
	{
		return getBaseModule(id, type);
	}

	@Override
	public Module getBaseModuleForPackage(String storeID, String alias, List<String> includes)
	{
		return getBaseModuleForPackage(storeID, alias);
	}

	@Override
	public Module getBusinessModuleMetadata(String moduleId, UseSpecType moduleType, List<String> filters)
	{
		return getBusinessModuleMetadata(moduleId, moduleType);
	}

	@Override
	public Response postReportSpec (String id, String spec)
	{
		return null;
	}
	@Override
	public Response getReportSpec (String id, String version)
	{
		return null;
	}

	@Override
	public Module getBusinessModule (String id, UseSpecType type, List<String> includes)
	{
		return getBusinessModule(id, type);
	}

	@Override
	public JSONObject getResourceStatusInfo (String id) 
	{
		return null;
	}
	@Override
	public JSONObject checkExpressions (String sourceId, String type) {
		return null;
	}
	@Override
	public Module getBusinessModuleMetadata (String moduleId, UseSpecType moduleType, List<String> filters, MoserMetadataContext context)
	{
		return getBusinessModuleMetadata(moduleId, moduleType, filters);
	}
	   @Override
	    public Module getModulesXQE(String moduleId, Map<String, Module> modules, String[] idArray, UseSpecType type, long[] nextLevel)
	    {
	        return null;
	    }
	   @Override
	   public String getStoreIdBySearchPath(String searchPath)
	   {
		   return null;
	   }



}
