/*
 * Appends an uploaded file's rows to the tables of a previously uploaded file.
 * generatePhysicalModuleAndParquet checks whether the stored data predates row ids. It then builds
 * a module for the new upload, validates it against the existing one, and aligns names when each
 * has a single data source. For each analyzed dataset it downloads the old Parquet object into a
 * temp file, runs FileAppendDatasetBuilder to write old plus new rows, and stores the row count on
 * the matching existing table. Finally the existing module replaces the freshly built one.
 */
package com.ibm.bi.platform.moser.core.importer.file;

import com.ibm.bi.platform.datasetutils.parquet.ParquetVersionEnum;
import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.generated.metadata.Column;
import com.ibm.bi.platform.moser.common.generated.metadata.DataSource;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.Table;
import com.ibm.bi.platform.moser.common.generated.metadata.TableItemType;
import com.ibm.bi.platform.moser.common.utils.FileUploadException;
import com.ibm.bi.platform.moser.core.config.MoserConfig;
import com.ibm.bi.platform.moser.core.module.IModuleObjectManager;
import com.ibm.bi.platform.moser.core.rest.service.ModuleStorageCM;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.tasks.BaseMoserTask;
import com.ibm.bi.platform.moser.core.tasks.FileImportUtils;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.neo.dataimport.nodel.Dataset;
import com.ibm.neo.dataimport.nodel.ds.UploadDataSource;
import com.ibm.neo.dataimport.nodel.ops.AnalyzeResult;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.core.Response;

import org.apache.hadoop.fs.Path;

/**
 * FileAppendHandler processes the uploaded file and appends rows to an existing data set.
 */
public class FileAppendHandler extends FileRefreshHandler {
	/**
	 * A table whose first column has this name is treated as already having row ids.
	 */
	public static final String ROW_ID = "__row_id__";	
	/**
	 * Set by detectRowIdLegacyFile before the validator and dataset builder read it.
	 */
	protected boolean appendingToLegacyFile = false;
	  
	public FileAppendHandler(RequestEnvironment requestEnv) {
		super(requestEnv);
	}

	@Override
	protected Module getExisitingPhysicalModule(IModuleObjectManager mm) {
		// The stored module is the decoded physicalDefinition string; a missing upload record and
		// a missing definition both raise the same not-exist error.
		JSONObject existingBM = mm.getUploadedFileJSON(uploadedFileId);
		if (existingBM == null)
			throw new FileUploadException(MoserError.MSR_UPL_FILEUPLOADID_NOT_EXIST, uploadedFileId, "");
		String physicalDefinition = (String)existingBM.get("physicalDefinition");
		if (physicalDefinition == null)			
			throw new FileUploadException(MoserError.MSR_UPL_FILEUPLOADID_NOT_EXIST, uploadedFileId, "");
		return (Module) MoserUtil.decode(Module.class, physicalDefinition);		
	}

	@Override
	protected void generatePhysicalModuleAndParquet(Module existingPhysicalModule, String existingFileName, File tmpDir,
			UploadDataSource dataSource, AnalyzeResult analyzeResult, ParquetVersionEnum version) throws Exception {
		// Must run first, since the validator and the dataset builder are both constructed with
		// the flag it sets.
		detectRowIdLegacyFile(existingPhysicalModule);

		// Assigns the field that simpleDisambiguate and getParquet read.
		physicalModule = buildPhysicalModule(existingFileName,  analyzeResult, null, null);
		
		FileAppendValidator validator = new FileAppendValidator(requestEnv, existingPhysicalModule, physicalModule, appendingToLegacyFile);
		validator.checkFullyCovered();
		// Renaming here lets the per-dataset lookups below find the old output object and table by
		// name.
		simpleDisambiguate(existingPhysicalModule, analyzeResult);
		
		ModuleStorageCM cm = requestEnv.getModuleStorageCM();
		Map<String, JSONObject> outputObjects = getOutputObjects(cm);
		FileAppendDatasetBuilder datasetBuilder = new FileAppendDatasetBuilder(tmpDir.getAbsolutePath() + "/", requestEnv.getTaskStatus(), version, appendingToLegacyFile);
		Map<String, Table> tables = indexTables(existingPhysicalModule);		
		for (Dataset dataset : analyzeResult.getDatasets()) {
			String tableId = dataset.getName();
			JSONObject output = getParquet(outputObjects, tableId);
			// Null when the download does not return status 200.
			File oldParquet = getParquetFile(cm, tmpDir, tableId, output); // generate copy of old parquet files from CM
			if (oldParquet == null)
				throw new FileUploadException(MoserError.MSR_UPL_COPY_TEMP_FILE, Response.Status.INTERNAL_SERVER_ERROR);			
			Table table = tables.get(tableId);
			if (table == null) 
				throw new FileUploadException(MoserError.MSR_UPL_MISSING_SHEET, dataset.getLabel(), "");
			long rowCount = datasetBuilder.createDataset(new Path(oldParquet.getAbsolutePath()), dataset);
			table.setNumberOfRows(rowCount);
			// Without multisheet import only the first dataset is appended.
			if (!MoserConfig.getImportMultisheet())
				break;
		}
		// The existing module, now carrying updated row counts, is the result; the new module
		// served only for validation and naming.
		physicalModule = existingPhysicalModule;
	}
	
	/**
	 * Returns the output object whose default name matches the table id. Failing that, when there
	 * is exactly one stored output and the new module has one data source, it returns that output.
	 * For example, a table "Data" still matches the only output "Sheet1". Otherwise it returns
	 * null.
	 */
	private JSONObject getParquet(Map<String, JSONObject> outputObjects, String tableId) {
		
		JSONObject output = outputObjects.get(tableId);
		if (output == null) {// try with one and only one
			if (outputObjects.size() == 1 && physicalModule.getDataSource().size() == 1) {
				for (JSONObject value : outputObjects.values()) {
					return value;
				}
			}
		}
			
		return output;

	}
	
	/**
	 * The first table that has items decides: if its first column is not __row_id__, the stored file
	 * predates row ids and is treated as legacy. Only the first table of each data source is
	 * looked at.
	 */
	private void detectRowIdLegacyFile(Module existingPhysicalModule) {
		for (DataSource dataSource : existingPhysicalModule.getDataSource()) {
			Table table = dataSource.getTable().get(0);
			if (table != null && !table.getTableItem().isEmpty()) {				
				Column column = table.getTableItem().get(0).getColumn();
				// For example, a first column named "Revenue" marks the data as legacy, while
				// "__row_id__" does not.
				appendingToLegacyFile = !ROW_ID.equals(column.getName());
				break;
			}
		}
	}
	
	/**
	 * Only when both modules have exactly one data source: if the old first table's name differs
	 * from the new data source's, the first dataset, new data source and new table all take the
	 * old name, and original names are copied when present. Example: old "Sales" and new "Sales_2"
	 * both end up as "Sales".
	 */
	private void simpleDisambiguate(Module existingPhysicalModule,  AnalyzeResult analyzeResult) {
		if (physicalModule.getDataSource().size() == 1 && existingPhysicalModule.getDataSource().size() == 1) {
			DataSource oldData = existingPhysicalModule.getDataSource().get(0);
			DataSource newData = physicalModule.getDataSource().get(0);
			Table table = oldData.getTable().get(0);	
			String name = table.getName();
			if (!name.equals(newData.getName())) {
				Dataset dataset = analyzeResult.getDatasets().get(0);
				dataset.setName(name);
				newData.setName(name);
				if (oldData.getOriginalName() != null) 
					newData.setOriginalName(oldData.getOriginalName());
				Table newTable = newData.getTable().get(0);
				newTable.setName(name);
				if (table.getOriginalName() != null) 
					newTable.setOriginalName(table.getOriginalName());				
			}				
		}
	}
	
	private Map<String, JSONObject> getOutputObjects(ModuleStorageCM cm) {
		JSONArray outputObjects = cm.getUploadedFileOutputObject(uploadedFileId);
		if (outputObjects == null)
			throw new FileUploadException(MoserError.MSR_UPL_FILEUPLOADID_NOT_EXIST, uploadedFileId, "");
		Map<String, JSONObject> outputObjectsMap = new HashMap<String, JSONObject>();
		// Keyed by defaultName; if two outputs share a name, the later one wins.
		outputObjects.stream().forEach(a -> {JSONObject object = outputObjectsMap.put(((JSONObject) a).get("defaultName").toString(), (JSONObject) a);});
		return outputObjectsMap;
	}
		
	/**
	 * Maps the name of each data source's first table to that table; duplicate names keep the last
	 * one.
	 */
	private static Map<String, Table> indexTables(Module existingPhysicalModule)
	{
		Map<String, Table> tables = new HashMap<>();
		for (DataSource dataSource : existingPhysicalModule.getDataSource()) {
			Table table = dataSource.getTable().get(0);
			tables.put(table.getName(), table);
		}
		return tables;
	}

	private File getParquetFile(ModuleStorageCM cm, File tmpDir, String tableId, JSONObject outputObject) throws IOException {		
		File tmpFile = File.createTempFile(generateFileName(tableId), ".tmp", tmpDir); 
		// Checked after the temp file exists and before the download starts.
		BaseMoserTask.throwIfCancelled(requestEnv.getTaskStatus(), "file upload");

		if (loadDataFileFromCMOnDisk(cm, tmpFile, outputObject) != 200)
			return null;
		return tmpFile;
	}

	@Override
	protected long getFileSize(long fileSize, String fileName) {
		// The total is the stored file's size plus the new upload's size.
		long length = FileImportUtils.getCMFileSize(requestEnv, uploadedFileId);
		return length + super.getFileSize(fileSize, fileName);
	}
	
	/**
	 * Streams the stored object with the given id into the file and returns the status code from
	 * getData; both streams are closed on return or failure.
	 */
	private static int loadDataFileFromCMOnDisk(ModuleStorageCM cm, File dataFile, JSONObject outputObject) throws IOException {
		String id = outputObject.get("id").toString();
		try (FileOutputStream fos = new FileOutputStream(dataFile)) {
			try (BufferedOutputStream bos = new BufferedOutputStream(fos)) {
				return cm.getData(id, bos);
			}
		}
	}
}
