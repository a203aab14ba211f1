/*
 * Writes the rows of an imported dataset to a Parquet file and returns how many rows were written.
 * createDataset opens a Parquet writer at the target path and gets a streaming row writer from a
 * DatasetDeployer. It passes that streaming writer the IRowWriter built by getRowWriter, which
 * writes each tuple, flags columns that held nulls and checks for task cancellation. The row count
 * comes back through a one-element array shared with that writer. getIValue goes the other way and
 * turns one typed column of a record into a value.
 */
package com.ibm.bi.platform.moser.core.importer.file;

import com.ibm.bi.org.apache.hadoop.io.ConfigFactory;
import com.ibm.bi.platform.datasetutils.metadata.ColumnMetadata;
import com.ibm.bi.platform.datasetutils.metadata.types.EIntrinsicType;
import com.ibm.bi.platform.datasetutils.parquet.DatasetParquetWriterFactory;
import com.ibm.bi.platform.datasetutils.parquet.ParquetVersionEnum;
import com.ibm.bi.platform.datasetutils.utils.ReadableRecord;
import com.ibm.bi.platform.moser.core.config.MoserConfig;
import com.ibm.bi.platform.moser.core.tasks.BaseMoserTask;
import com.ibm.bi.platform.moser.core.tasks.TaskStatus;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.ValueFactory;
import com.ibm.neo.dataimport.ImportService;
import com.ibm.neo.dataimport.api.WAStorageException;
import com.ibm.neo.dataimport.deploy.DatasetDeployer;
import com.ibm.neo.dataimport.nodel.Dataset;
import com.ibm.neo.dataimport.storage.IRowWriter;
import com.ibm.neo.dataimport.storage.IStreamingRowWriter;

import java.io.IOException;
import java.time.ZoneId;
import java.util.Date;
import java.util.Map;

import org.apache.parquet.hadoop.ParquetWriter;

import org.apache.hadoop.fs.Path;

public class FileDatasetBuilder {

	public static final String BLOCK_SIZE = "block_size";
	public static final String COMPRESSION_CODEC = "compression_codec";
	public static final String ENCRYPTION_ENABLED = "encryptionEnabled";

	static {
	    // Runs once, when the class is loaded, so the encryption setting is registered with
	    // ConfigFactory before any writer is created.
	    ConfigFactory.initFactory(
	    	new ConfigFactory(){
	    		@Override
	    		public boolean isEncryptionEnabled() {
					return MoserConfig.isEncryptionEnabled();
				}
	    	}
	    );		    
	}

	protected final String storageLocation;
	protected final TaskStatus taskStatus;
	protected final ParquetVersionEnum version;
	protected final Map<String, Object> config;

	public FileDatasetBuilder(String storageLocation, TaskStatus taskStatus,
			ParquetVersionEnum version) {
		this.storageLocation = storageLocation;
		this.taskStatus = taskStatus;
		this.version = version;
		this.config = MoserConfig.createParquetConfig();
	}

	public long createDataset(Dataset dataset, String name, boolean[] nullables)
			throws Exception {
		long rowCount = 0;

		// The path is built by plain concatenation, so storageLocation must already end with its
		// separator. Try-with-resources closes the writer, flushing the file, once streaming ends
		// or throws.
		try (ParquetWriter<ReadableRecord> writer = DatasetParquetWriterFactory.create(new Path(storageLocation + name),
				new FileRowSchema(dataset), version, config)) {
			ImportService is = ImportService.getInstance();
			DatasetDeployer datasetDeployer = new DatasetDeployer(is, is.getStorageService());
			datasetDeployer.setDataset(dataset);
			
			IStreamingRowWriter streamingRowWriter = datasetDeployer.getStreamingRowWriter();
			// A one-element array, because the anonymous IRowWriter cannot assign to a local
			// variable but can change an array element.
			long[] rowCountContainer = {rowCount};
			IRowWriter rowWriter = getRowWriter(writer, rowCountContainer, nullables);

			streamingRowWriter.write(rowWriter);
			rowCount = rowCountContainer[0];
		}
		
		return rowCount;
	}

	protected static IValue getIValue(ReadableRecord record, ColumnMetadata md,
			EIntrinsicType type, int i) {

		// A value is treated as null only when the record holds null and the column metadata
		// allows nulls; otherwise the typed getter is called.
		boolean isNull = record.isNull(i) && md.isNullable();

		switch (type) {
		case BOOLEAN:
			return isNull ? (IValue) ValueFactory.createBoolean() : (IValue) ValueFactory
					.createBoolean(record.getBoolean(i));
		case DOUBLE:
			return isNull ? (IValue) ValueFactory.createDouble() : (IValue) ValueFactory
					.createDouble(record.getDouble(i));
		case STRING:
			return isNull ? (IValue) ValueFactory.createString(null) : (IValue) ValueFactory
					.createString(record.getString(i));
		case DATE:
			// Dates become the start of that day in the JVM default time zone, so the same file
			// can give different instants on hosts in different zones.
			return isNull ? (IValue) ValueFactory.createDate() : (IValue) ValueFactory
					.createDate(Date.from(record.getDate(i)
							.atStartOfDay(ZoneId.systemDefault()).toInstant()));
		case DECIMAL:
			return isNull ? (IValue) ValueFactory.createDecimal() : (IValue) ValueFactory
					.createDecimal(record.getDecimal(i));
		case FLOAT:
			return isNull ? (IValue) ValueFactory.createFloat() : (IValue) ValueFactory
					.createFloat(record.getFloat(i));
		case INT:
			return isNull ? (IValue) ValueFactory.createInteger() : (IValue) ValueFactory
					.createInteger(record.getInt(i));
		case LONG:
			return isNull ? (IValue) ValueFactory.createLong() : (IValue) ValueFactory
					.createLong(record.getLong(i));
		case TIMESTAMP:
			return isNull ? (IValue) ValueFactory.createDate() : (IValue) ValueFactory
					.createDate(Date.from(record.getDateTime(i)
							.atZone(ZoneId.systemDefault()).toInstant()));
		default:
			// Any other intrinsic type gives null instead of a value.
			return null;
		}
	}

	protected IRowWriter getRowWriter(ParquetWriter<ReadableRecord> writer,
			long[] rowCount, boolean[] nullables) {
		return new IRowWriter() {

			// One record object is reused for every row; setRecord replaces its values, so the
			// Parquet writer must consume each row before the next write.
			private FileReadableRecord record = new FileReadableRecord(0L);
			private final long appendCancelInterval = MoserConfig
					.getParquetCancelInterval();

			@Override
			public void write(IValue[] tupleValues) throws WAStorageException {
				// This is also true for the first row, since 0 % n is 0. With an interval of 1000,
				// cancellation is checked before rows 0, 1000, 2000 and so on.
				if ((rowCount[0] % appendCancelInterval) == 0) {
					BaseMoserTask.throwIfCancelled(taskStatus, "file upload");
				}

				record.setRecord(tupleValues);

				try {
					writer.write(record);

					if (nullables != null) {
						// Flags are only ever set to true, never reset, so after the run each flag
						// says whether its column held any null. The array must be at least as
						// long as every tuple.
						for (int i = 0; i < tupleValues.length; i++) {
							if (tupleValues[i].isNull()) {
								nullables[i] = true;
							}
						}
					}

					// The count goes up only after a successful write, so a failed row is not
					// counted.
					rowCount[0]++;
				} catch (IOException e) {
					throw new WAStorageException(e);
				}
			}

			// Nothing to release here; createDataset closes the Parquet writer.
			@Override
			public void close() throws WAStorageException {
			}
		};
	}

}
