package com.ibm.bi.platform.moser.core.importer.file;

import com.ibm.bi.platform.datasetutils.parquet.ParquetVersionEnum;
import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.generated.metadata.DataSource;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.UseSpecType;
import com.ibm.bi.platform.moser.common.utils.ContentServiceException;
import com.ibm.bi.platform.moser.common.utils.IdentifierUtil;
import com.ibm.bi.platform.moser.common.utils.MoserCancelException;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.common.utils.MoserMessageKeys;
import com.ibm.bi.platform.moser.common.utils.MoserMessages;
import com.ibm.bi.platform.moser.common.utils.SmartsServiceException;
import com.ibm.bi.platform.moser.core.config.MoserConfig;
import com.ibm.bi.platform.moser.core.module.IModuleObjectManager;
import com.ibm.bi.platform.moser.core.module.ModuleObjectManager;
import com.ibm.bi.platform.moser.core.module.container.UploadedFileContainer;
import com.ibm.bi.platform.moser.core.module.transformation.IModuleTransformation;
import com.ibm.bi.platform.moser.core.module.transformation.MakeRowId;
import com.ibm.bi.platform.moser.core.module.transformation.PhysicalToBaseModule;
import com.ibm.bi.platform.moser.core.module.util.ModuleUtil;
import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.platform.moser.core.rest.service.ContentService;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.rest.service.SmartsService;
import com.ibm.bi.platform.moser.core.smarts.SmartsServiceUtil;
import com.ibm.bi.platform.moser.core.tasks.FileImportUtils;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.platform.moser.core.utils.MoserInfoUtil;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;
import com.ibm.json.java.JSONObject;
import com.ibm.neo.dataimport.ImportService;
import com.ibm.neo.dataimport.api.WAImportException;
import com.ibm.neo.dataimport.nodel.ds.UploadDataSource;
import com.ibm.neo.dataimport.nodel.ops.AnalyzeResult;
import com.ibm.neo.security.AnonymoustHelper;
import com.ibm.neo.util.ops.IOperation;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

/**
 * The FileRefreshHandler is an extension of FileImportHandler
 * and is used when a file is being refreshed.  
 * 
 * It overrides some of the methods of FileImportHandler that don't
 * apply to file refresh & adds a variety of methods to aid in 
 * refresh.
 * 
 *
 */
public class FileRefreshHandler extends FileImportHandler {

	/**
	 * The new physical module created by reading the refreshed file
	 */
	protected Module physicalModule;
	
	/**
	 * The object store id of the data module representing the 
	 * uploaded file being refreshed.
	 */
	protected String uploadedFileId;


	
	/**
	 * Constructor.
	 * 
	 * @param requestEnv Invocation context
	 */
	public FileRefreshHandler(RequestEnvironment requestEnv) {
		super(requestEnv);
	}
	

	/**
	 * Imports data from a full file
	 * 
	 * @return Moser's info JSON
	 */
	public Object importFile(String uploadedFileId, InputStream input, String fileName, String mediaType, long contentLength) {
		
		XMLGregorianCalendar startTime = MoserUtil.getCurrentTimeGregorianUTC();
	
		this.uploadedFileId = uploadedFileId;

		// we don't need an existing physical module to know the name of the file
		IModuleObjectManager mm = requestEnv.getModuleObjectManager();
		String uploadedFileName = mm.getDefaultName(this.uploadedFileId);
	
		AnonymoustHelper anonHelper = null;
		File tmpDir = null;
		UploadedFileContainer uploadedFile = null;
		UploadDataSource dataSource = null;
		try {
			
			// retrieve the existing physical module
			Module existingPhysicalModule = getExisitingPhysicalModule(mm);
			
			anonHelper = new AnonymoustHelper(this.securityManager);
			anonHelper.bind();
			
			long fileSize = getFileSize(contentLength, fileName);
			
			// Strip invalid filename characters because they break the smarts service
			String strippedFileName = MoserUtil.stripInvalidFilenameCharactersIncludingDot(uploadedFileName);
			
			// On upload of a file, the incoming file is to replace the 
			// the existing file so the old file's name will be recycled
			String existingFileName = (existingPhysicalModule != null) ?
					existingPhysicalModule.getLabel() : strippedFileName;

			incrementStatusStep(MoserMessageKeys.MSR_STS_READING_FILE, Long.toString(fileSize), fileName);
			
			dataSource = createUploadDataSource(
					this.requestEnv, 
					strippedFileName, 
					this.getMimeType(fileName, mediaType), 
					input, 
					fileSize);
	
			// Analyze the source
			String msg = MoserMessages.getMessage(MoserMessageKeys.MSR_STS_FILE_ANALYZE, this.requestEnv.getProductLocale(), fileName);
			LoggerAdapter.debug(this, msg);
			AnalyzeResult analyzeResult = analyzeDataSource(dataSource);
			
			incrementStatusStep(MoserMessageKeys.MSR_STS_FILE_BUILD, fileName);
			// Generate a Physical Module
			tmpDir = MoserUtil.createTempUploadDirectory("uplFile_");
			ParquetVersionEnum version = MoserConfig.getParquetVersion();
			
			// Must run before checkQuota, since the quota is measured on the parquet files this
			// writes into tmpDir.
			generatePhysicalModuleAndParquet(existingPhysicalModule, existingFileName, tmpDir, dataSource, analyzeResult, version);

			FileImportUtils.checkQuota(tmpDir, uploadedFileId, requestEnv);
			
			// The import data source is no longer needed once the
			// physical module and parquet files have been generated
			IOperation removeOp = ImportService.getInstance()
					.removeDataSource(dataSource.getId(), true, false);
			// Removed here on success so the finally block does not need to; anonHelper is cleared
			// just after, which makes the finally skip its own removal.
			removeOp.join();

			// The anonymous binding covers only the import service work; later module and content
			// calls run without it.
			anonHelper.unbind();
			anonHelper = null;

			// Build a base module from the physical module
			IModuleTransformation transformation = new PhysicalToBaseModule();
			Module baseModule = transformation.apply(this.physicalModule);
			
			transformation = new MakeRowId(this.requestEnv);
			baseModule = transformation.apply(baseModule);

			// Set the module identifier and name.
			String baseModuleIdentifier = "base";
			String moduleId = strippedFileName + "." + "base";
			baseModuleIdentifier = ModuleUtil.buildUniqueModuleIdentifier("datasets", moduleId);
			
			baseModule.setIdentifier(baseModuleIdentifier);
			baseModule.setLabel(existingFileName);
			if (baseModule.getQuerySubject().size() == 1) {
				baseModule.getQuerySubject().get(0).setLabel(existingFileName);
			}
			
			uploadedFile = createUploadedFileContainer(uploadedFileName, tmpDir, physicalModule, baseModule, fileSize, startTime, version);
			
			incrementStatusStep(MoserMessageKeys.MSR_STS_FILE_SAVE, fileName);
			// Once the upload is being written to the content store the task is marked not
			// cancellable, so a cancel cannot leave a half-saved file behind.
			requestEnv.getTaskStatus().setState("NOT_CANCELLABLE");
			RESTClientResponse r = mm.putUploadedFile(this.uploadedFileId, uploadedFile);
			int respCode = r.getResponseCode();
			
			if (respCode != HttpURLConnection.HTTP_CREATED && respCode != HttpURLConnection.HTTP_NO_CONTENT) {
				throw new ContentServiceException(r.getJSONObjectResponse(), r.getResponseCode());
			}

			// Store the id of this uploaded file in the handler so that it can be
			// re-enabled if a smarts error occurs later on during processing
			this.fileId = uploadedFile.getStoreId();
			
			LoggerAdapter.info(this, "[PERF]: Begin - Smarts analysis for file");
			SmartsServiceUtil.initSmartsSubtask(this.requestEnv.getTaskStatus(), this.requestEnv.getProductLocale(), fileName);
			SmartsServiceUtil.createSmartsModule(
					this.fileId, 
					baseModule, 
					UseSpecType.FILE, 
					Optional.empty(), 
					genericsArg -> { }, 
					SmartsService.AnalysisMode.DEEP, 
					requestEnv, 
					null,
					requestEnv.getTaskStatus(), 
					null);
			LoggerAdapter.info(this, "[PERF]: End - Smarts analysis for file"); 

			msg = MoserMessages.getMessage(MoserMessageKeys.MSR_STS_FILE_AUTOJOIN, this.requestEnv.getProductLocale(), fileName);
			LoggerAdapter.debug(this, msg);
			// The base module is written again only when autoJoin reports a change.
			if (autoJoin(baseModule)) {
				respCode = mm.putBaseModule(this.fileId, baseModule);
				if (respCode != HttpURLConnection.HTTP_CREATED && respCode != HttpURLConnection.HTTP_NO_CONTENT) {
					throw new ContentServiceException(r.getJSONObjectResponse(), r.getResponseCode());
				}
			}
			
			msg = MoserMessages.getMessage(MoserMessageKeys.MSR_STS_FILE_FINALIZING, this.requestEnv.getProductLocale(), fileName);
			LoggerAdapter.debug(this, msg);
			
			// The file stays disabled until smarts analysis and auto join finish, so it is not
			// used while incomplete.
			uploadedFile.setDisabled(Boolean.FALSE); // now that it's ready to be used, enable the file
			this.requestEnv.getContentService().put(ContentService.ContentResource.OBJECTS, this.fileId, null, uploadedFile.toJSON());
	
			String baseModuleHRef = ModuleObjectManager.getBaseModuleHRef(this.fileId);
			return MoserInfoUtil.createMoserInfo(baseModuleHRef, this.fileId, null, uploadedFileName, uploadedFile.getEndTime());
			
		} catch( MoserCancelException eCance) {
			//if job was cancelled we must bubble this exception up
			//to let UI know the job was cancelled
			throw eCance;
		} catch( SmartsServiceException e ) {
			// Both checks are needed: fileId is set only after a successful put, and uploadedFile
			// only after the container is built.
			if (this.fileId != null && uploadedFile != null) {
				uploadedFile.setDisabled(Boolean.FALSE); // the file was saved, so enable it despite the smarts failure
				this.requestEnv.getContentService().put(ContentService.ContentResource.OBJECTS, this.fileId, null, uploadedFile.toJSON());
			}
			
			LoggerAdapter.errorExceptionStack(this, e);
			// Smarts failures return an error response instead of throwing, even though the file
			// itself was saved and enabled.
			return e.getResponse(this.requestEnv.getProductLocale());

		} catch( MoserException ex ) {
			LoggerAdapter.errorExceptionStack(this, ex);
			return ex.getResponse(this.requestEnv.getProductLocale());
		} catch( Exception e ) {
			LoggerAdapter.errorExceptionStack(this, e);

			return getDetailedFileUploadException(fileName, this.requestEnv.getProductLocale(), e);
		} finally {
			
			// The temporary parquet directory is always removed, whether the refresh succeeded,
			// failed or was cancelled.
			FileUtils.deleteQuietly(tmpDir);
			
			// A non-null anonHelper means the failure came before the success path removed the
			// data source and unbound, so both are done here.
			if (anonHelper != null) {

				if (dataSource != null) {
					try {
						IOperation removeOp = ImportService.getInstance().removeDataSource(dataSource.getId(), true, false);
						removeOp.join();
					} catch(WAImportException | CancellationException | ExecutionException ex) {
						LoggerAdapter.errorExceptionStack(this, ex);
					} 
				}
				anonHelper.unbind();
				
			}

		}
	}

	/**
	 * Retrieves the existing physical module from the document store.
	 * 
	 * @param mm The module management class used to access the model store.
	 * @return The physical module for the file (datasource) previously 
	 *         uploaded, or null if there is none.
	 */
	protected Module getExisitingPhysicalModule(IModuleObjectManager mm) {
		Module existingPhysicalModule = null;
		JSONObject existingBM = mm.getUploadedFileJSON(this.uploadedFileId);
		if (existingBM != null) {
			// A stored file without a physicalDefinition is treated the same as having no previous
			// module.
			String physicalDefinition = (String)existingBM.get("physicalDefinition");
			if (physicalDefinition != null) {
	        	existingPhysicalModule = (Module) MoserUtil.decode(Module.class, physicalDefinition);
	        }
		}
		return existingPhysicalModule;
	}

	/**
	 * Generates a physical module for this file refresh
	 * 
	 * @param existingPhysicalModule The previously built physical module for this
	 *                               file.
	 * @param existingFileName The previous name for the file.
	 * @param tmpDir The temporary directory used for storing the data to parquet
	 * @param dataSource The data source to operate on.
	 * @param analyzeResult The results of the analysis of this data source.
	 * @param version The version of parquet to write.
	 * 
	 * @throws Exception
	 */
	protected void generatePhysicalModuleAndParquet(Module existingPhysicalModule,
			                                        String existingFileName,
			                                        File tmpDir,
                        							UploadDataSource dataSource,
                        							AnalyzeResult analyzeResult,
                        							ParquetVersionEnum version) throws Exception {

		
		this.physicalModule = buildPhysicalModule(existingFileName, analyzeResult, tmpDir, version);
			
		// If there was an existing physical module, validate we have a superset
		// of the columns and rename the parquet files to match the existing table names.
		if (existingPhysicalModule != null) {

			FileRefreshValidator validator = new FileRefreshValidator(this.requestEnv, existingPhysicalModule, this.physicalModule);
			
			// Maps each new data source to its matching earlier one; a new source missing from the
			// map counts as added.
			Map<DataSource, DataSource> remaps = validator.checkFullyCovered();
			
			adjustTableNames(remaps, this.physicalModule, tmpDir);
		}
	}
	
	
	/**
	 * Retrieves  the file size from the request.
	 * 
	 * @param fileSize The size of the file.
	 * @param fileName The file's name.
	 * @return The file size
	 */
	protected long getFileSize(long fileSize, String fileName) {
		return fileSize;
	}
	
	/**
	 * Adjusts all table names in the module to those of the matching previous table
	 * and builds a new unique name for any data source that doesn't appear in the previous model.
	 * 
	 * @param remaps Map from the new data source to the one of the previously uploaded file.
	 * @param physicalModule Physical module being built by this refresh.
	 * @param tmpDir Temporary directory containing all of the parquet files
	 */
	protected static void adjustTableNames(Map<DataSource, DataSource> remaps, Module physicalModule, File tmpDir) {
		boolean wasRenamed = false;
		
		List<DataSource> addedDataSources = new ArrayList<>();

		// Add any of the previous table names to the map so that the new
		// table names don't clash
		
		@SuppressWarnings({ "rawtypes", "unchecked" })
		CaseInsensitiveMap seenMap = new CaseInsensitiveMap();
		
		
		for (DataSource dataSource : physicalModule.getDataSource()) {
			
			DataSource oldDataSource = remaps.get(dataSource);
			
			// if the data source didn't appear in the dataset before 
			// then remember it so that it can be given a unique name later
			if (oldDataSource == null) {

				addedDataSources.add(dataSource);
				
			// we need to rename the table back to the old name
			} else {

				String name = dataSource.getTable().get(0).getName();
				String oldName = oldDataSource.getTable().get(0).getName();
				
				// Parquet files are renamed only when a name actually differs, so an unchanged
				// table costs no file work.
				if (!name.equals(oldName)) {
					
					// rename the data table and modify the data source
					// name so that we know which of the parquet files 
					// to rename.
					renameDataSource(oldName, dataSource, tmpDir);
					wasRenamed = true;
				}
				
				// Earlier names are recorded so names given to added sources cannot clash with
				// them, compared without regard to case.
				seenMap.put(oldName, Boolean.TRUE);
			}
		}

		// If this module defines data sources that weren't in the
		// previous module then we should do our best to
		// ensure that the table names are unique.
		if (wasRenamed && !addedDataSources.isEmpty()) {
			
			for(DataSource dataSource : addedDataSources) {
				
				String name = dataSource.getName();
				
				String newName = IdentifierUtil.makeUniqueAndValidIdentifier(name, seenMap);
				
				if (!name.equals(newName)) {
					renameDataSource(newName, dataSource, tmpDir);
				}
				
				// Each chosen name is recorded so two added sources cannot end up with the same
				// name.
				seenMap.put(newName, Boolean.TRUE);
			}
		}
	}
	
	
	/**
	 * Renames the data source and its table to the name provided in newName
	 * and renames the matching parquet file in the temporary directory.
	 * 
	 * @param newName The new name for the data source.
	 * @param dataSource The data source to rename.
	 * @param tmpDir Temporary directory containing all of the parquet files
	 */
	private static void renameDataSource(String newName, DataSource dataSource, File tmpDir) {

		// Taken before setName, because the parquet file on disk still carries the old data source
		// name.
		String oldName = generateFileName(dataSource.getName());
		
		// Rename the data source
		dataSource.setName(newName);
		dataSource.getTable().get(0).setName(newName);
		
		// Find the file to rename
		File output = null;
		
		File[] files = tmpDir.listFiles();
		// listFiles returns null when tmpDir is missing or not a directory.
		if( files == null ) {
        	throw new MoserException(MoserError.MSR_UPL_RENAME_SHEETS_NOT_FOUND, dataSource.getName(), newName);
		}
		
		for (File f : files) {
			// Matches on base name only, so the parquet extension is ignored; the first match
			// wins.
			if (oldName.equals(FilenameUtils.getBaseName(f.getName()))) {
				output = f;
				break;
			}
		}
		
		if (output == null) {
			throw new MoserException(MoserError.MSR_UPL_RENAME_SHEET_NOT_FOUND, dataSource.getName(), newName);
		}
		
		// Only the path below tmpDir is edited, so directory names above it cannot be affected by
		// the replace.
		String destName = output.getAbsolutePath().replace(tmpDir.getAbsolutePath(), "");
		// replaceFirst treats oldName as a regular expression, so names with regex characters may
		// not match as plain text.
		destName = destName.replaceFirst(oldName, generateFileName(newName));
		
		File dest = new File(tmpDir.getAbsolutePath() + destName);

		// A failed rename is reported as an error, so the module never refers to a parquet file
		// that is missing.
		if (!output.renameTo(dest)) {
			throw new MoserException(MoserError.MSR_UPL_RENAME_SHEET_NOT_FOUND, dataSource.getName(), newName);
		}
	}
}
