/*
 * Copies every row of an existing Parquet file into a new Parquet file and then writes the newly
 * uploaded rows through the same writer, so the new file holds old plus new rows for one dataset.
 * createDataset reads the old footer for the schema and a version marker. For legacy files without
 * a row id it prepends a _row_id LONG column, and adjustRecord moves each old value one column
 * right, with the row number in column 0. A one-element rowCount array is shared by the copy loop
 * and the IRowWriter from getRowWriter, so appended rows keep counting where old rows stopped.
 */
package com.ibm.bi.platform.moser.core.importer.file;

import com.ibm.bi.platform.datasetutils.metadata.ColumnMetadata;
import com.ibm.bi.platform.datasetutils.metadata.RowSchema;
import com.ibm.bi.platform.datasetutils.metadata.TabularRowSchema;
import com.ibm.bi.platform.datasetutils.metadata.types.EIntrinsicType;
import com.ibm.bi.platform.datasetutils.parquet.DatasetParquetReadHelper;
import com.ibm.bi.platform.datasetutils.parquet.DatasetParquetReaderBuilder;
import com.ibm.bi.platform.datasetutils.parquet.DatasetParquetWriterFactory;
import com.ibm.bi.platform.datasetutils.parquet.ParquetVersionEnum;
import com.ibm.bi.platform.datasetutils.utils.ReadableRecord;
import com.ibm.bi.platform.moser.core.config.MoserConfig;
import com.ibm.bi.platform.moser.core.tasks.BaseMoserTask;
import com.ibm.bi.platform.moser.core.tasks.TaskStatus;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.ValueFactory;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.neo.dataimport.ImportService;
import com.ibm.neo.dataimport.api.WAStorageException;
import com.ibm.neo.dataimport.deploy.DatasetDeployer;
import com.ibm.neo.dataimport.nodel.Dataset;
import com.ibm.neo.dataimport.storage.IRowWriter;
import com.ibm.neo.dataimport.storage.IStreamingRowWriter;

import java.io.IOException;
import java.util.Map;

import org.apache.parquet.hadoop.ParquetReader;
import org.apache.parquet.hadoop.ParquetWriter;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;

/**
 * FileAppendDatasetBuilder opens an existing parquet file, read/modify the schema, write them out to a new file, append 
 * the new records and finally create a Dataset.
 *
 */
public class FileAppendDatasetBuilder extends FileDatasetBuilder {
    /**
     * True when the stored file has no row-id column, so a _row_id column must be added to the
     * schema and filled while copying.
     */
    private boolean appendingToLegacyFile = false;

    public FileAppendDatasetBuilder(String fullLocalPath, TaskStatus taskStatus, ParquetVersionEnum version, boolean appendingToLegacyFile) {
        super(fullLocalPath, taskStatus, version);
        this.appendingToLegacyFile = appendingToLegacyFile;
    }

    public long createDataset(Path oldParquet, Dataset dataset) throws Exception {
        Configuration conf = new Configuration();
        // Maps the local file scheme to Hadoop's raw local filesystem, which reads and writes
        // paths without its checksum layer.
        conf.set("fs.file.impl", "org.apache.hadoop.fs.RawLocalFileSystem");
        // Open the existing file and read the old metadata schema and key value metadata
        DatasetParquetReadHelper readHelper = new DatasetParquetReadHelper();
        readHelper.readFooter(oldParquet, conf);
        // Get parquet version of existing parquet file
        Map<String, String> keyValue = readHelper.getKeyValueMetadata();
        // If this key is missing or holds anything other than VERSION_1's string form, the reader
        // below is built for LEGACY.
        String value = keyValue.get("parquet.ca.version");
        RowSchema oldSchema = readHelper.getRecordSchema();
        // Legacy files get the schema change; otherwise the old schema is written unchanged.
        if (appendingToLegacyFile && (oldSchema != null)) {
            // Handle "_row_id' schema change
            // We need to shift all metadata columns one index to the right, as well as all records read. prepend metadata for _row_id 
            JSONObject row_id_column = JSONObject.parse("{\"name\":\"_row_id\",\"nullable\":true,\"type\":{\"intrinsicType\":\"LONG\",\"cclTypeCode\":8,\"xqeType\":\"BIGINT\"}}");
            JSONObject schema = oldSchema.toJson();
            if (schema != null) {
                JSONArray columns = (JSONArray)schema.get("columns");
                // Inserting at index 0 shifts the old columns right, e.g. [a, b] becomes [_row_id,
                // a, b], which matches the tuples adjustRecord builds.
                columns.add(0, row_id_column);
                oldSchema = TabularRowSchema.fromJson(schema);
            }
        }
        // An array rather than a long, so the anonymous row writer can advance the same counter
        // the copy loop left off at.
        final long[] rowCount = {0};
        try(
                ParquetReader<ReadableRecord> reader = new DatasetParquetReaderBuilder(oldParquet)
                        .withParquetVersion(
                                ParquetVersionEnum.VERSION_1.toString().equals(value) ? ParquetVersionEnum.VERSION_1 : ParquetVersionEnum.LEGACY
                        )
                        .withConf(conf)
                        .build();
                // store to a new parquet, make a copy with the appended data, read from file and create and deploy the new dataset
                ParquetWriter<ReadableRecord> writer = DatasetParquetWriterFactory.create(
                        new Path(storageLocation + FileImportHandler.generateFileName(dataset.getName())),
                        oldSchema,
                        version, config)
                ) 
                {
                    final long appendCancelInterval = MoserConfig.getParquetCancelInterval();
                    // write existing data to new file
                    for (ReadableRecord record = reader.read(); record != null; record = reader.read()) {                       
                        // Checks cancellation on rows 0, interval, 2×interval and so on; with an
                        // interval of 1000 that is rows 0, 1000, 2000.
                        if((rowCount[0] % appendCancelInterval) == 0)
                         BaseMoserTask.throwIfCancelled(taskStatus, "file upload");
                        // The current row count becomes the _row_id, so old rows are numbered
                        // 0..n-1.
                        record = adjustRecord(record, oldSchema, rowCount[0]);
                        writer.write(record);
                        rowCount[0]++;
                    }
                    
                    ImportService is = ImportService.getInstance();
                    DatasetDeployer datasetDeployer = new DatasetDeployer(is, is.getStorageService());
                    datasetDeployer.setDataset(dataset);
                    // The nullables argument is passed as null because this override never reads
                    // it.
                    IRowWriter rowWriter = getRowWriter(writer, rowCount, null);
                    IStreamingRowWriter streamingRowWriter = datasetDeployer.getStreamingRowWriter();
                    streamingRowWriter.write(rowWriter);
        }
        // The total of copied and appended rows, e.g. 500 old rows plus 20 new ones gives 520.
        return rowCount[0];
    }

    @Override
    protected IRowWriter getRowWriter(ParquetWriter<ReadableRecord> writer, long[] rowCount, boolean[] nullables) 
    {
        // Each row the deployer's streaming writer passes in is written into the same Parquet
        // writer that already holds the copied rows.
        return new IRowWriter() {
            // One record object is reused for every row; setRecord swaps in each new value array
            // before the write.
            private FileReadableRecord record = new FileReadableRecord(1);
            private final long appendCancelInterval = MoserConfig.getParquetCancelInterval();
            @Override
            public void write(IValue[] iValues) throws WAStorageException {
                if((rowCount[0] % appendCancelInterval) == 0)
                    BaseMoserTask.throwIfCancelled(taskStatus, "file upload");
                // Overwrites slot 0 of the incoming values with the running row number, so after
                // 500 copied rows the first appended row gets id 500.
                iValues[0] = ValueFactory.createLong(rowCount[0]);
                record.setRecord(iValues);
                try {
                    writer.write(record);
                } catch (IOException ex) {
                    // IOException is not allowed by the interface signature, so it is rewrapped as
                    // the storage exception.
                    throw new WAStorageException(ex);
                }
                rowCount[0]++;
            }
            @Override
            public void close() throws WAStorageException {
            }
        };
    }
    
	/**
	 * Rebuilds a legacy row against the widened schema: column i of the new tuple is read from
	 * column i-1 of the old record, typed by the metadata at i, which after the insert describes
	 * that old column.
	 */
	private ReadableRecord adjustRecord(ReadableRecord record, RowSchema oldSchema, long rowNumber) {
		if (!appendingToLegacyFile)
			return record;

		// A fresh record per row, since the returned record is handed straight to the writer.
		FileReadableRecord aRecord = new FileReadableRecord(1);
		IValue[] tuple = new IValue[oldSchema.getNumOfColumns()];
		tuple[0] = ValueFactory.createLong(rowNumber);

		for (int i = 1; i < tuple.length; ++i) {
			ColumnMetadata md = oldSchema.getColumnMetadata(i);
			EIntrinsicType type = md.getType().getIntrinsicType();
			tuple[i] = getIValue(record, md, type, i - 1);
		}

		aRecord.setRecord(tuple);
		return aRecord;
	}
}
