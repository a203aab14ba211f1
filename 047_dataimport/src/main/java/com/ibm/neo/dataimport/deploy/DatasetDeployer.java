/*
 * Creates a database table shaped by a dataset's data items and bulk loads rows from the dataset's
 * deployment plans into it. Callers set the dataset, database and tenant id, which checkState
 * asserts, plus the data source, before calling createTable and then loadTableData;
 * collectTableStats can follow. createTable turns each data item into a typed, uniquely named
 * column, and loadTableData hands the bulk loader a streaming writer that reads each plan's sheet
 * through TupleGenerator, giving rows consecutive ids starting at mFirstRowId. cancel may be
 * called from another thread; it sets a volatile flag that is checked before each row is written,
 * and it cancels the active bulk loader.
 */
package com.ibm.neo.dataimport.deploy;

import com.ibm.norbevia.aurora.api.model.datatype.DataTypes;
import com.ibm.norbevia.aurora.api.model.datatype.IDataType;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.neo.dataimport.ImportService;
import com.ibm.neo.dataimport.api.WAStorageException;
import com.ibm.neo.dataimport.cdf.sheet.ICDFRowCursor;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheet;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheetReader;
import com.ibm.neo.dataimport.cdf.sheet.NoSuchSheetException;
import com.ibm.neo.dataimport.nodel.DataItem;
import com.ibm.neo.dataimport.nodel.Dataset;
import com.ibm.neo.dataimport.nodel.DeploymentPlan;
import com.ibm.neo.dataimport.nodel.DocumentMetadata;
import com.ibm.neo.dataimport.nodel.EDataType;
import com.ibm.neo.dataimport.nodel.ds.DocumentDataSource;
import com.ibm.neo.dataimport.nodel.ds.UserDataSource;
import com.ibm.neo.dataimport.nodel.storage.Column;
import com.ibm.neo.dataimport.nodel.storage.Database;
import com.ibm.neo.dataimport.nodel.storage.EOrganizedBy;
import com.ibm.neo.dataimport.nodel.storage.SQLDataType;
import com.ibm.neo.dataimport.nodel.storage.Table;
import com.ibm.neo.dataimport.storage.DatabaseLimits;
import com.ibm.neo.dataimport.storage.IBulkLoader;
import com.ibm.neo.dataimport.storage.IDatabaseAccessor;
import com.ibm.neo.dataimport.storage.IRowWriter;
import com.ibm.neo.dataimport.storage.IStreamingRowWriter;
import com.ibm.neo.dataimport.storage.StorageService;
import com.ibm.neo.dataimport.storage.util.IdentifierUtil;
import com.ibm.neo.dataimport.util.DatasetStatsCollector;
import com.ibm.neo.dataimport.xtab.XSheet;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.util.Assertions;
import com.ibm.neo.util.IObserver;
import com.ibm.neo.util.ops.IProgress;
import com.ibm.neo.util.ops.ProgressHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.NullArgumentException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatasetDeployer {
	
	/**
	 * A data item with exactly this name becomes the primary-key column and keeps this name
	 * instead of one from the naming strategy.
	 */
	private static final String ROW_ID = "__row_id__";
	private static final Logger LOGGER = LoggerFactory.getLogger( DatasetDeployer.class );

	private final ImportService mImportService;
	private final StorageService mStorageService;
	private UserDataSource mDataSource;
	private Dataset mDataset;
	private Database mDatabase;
	private EOrganizedBy mTableOrganization;
	private IONObjectId mTenantId;
	private Properties mTransactionIds;
	/**
	 * Row id of the first tuple of the first plan; later plans continue from where the previous
	 * one stopped. It is read each time a streaming writer's write runs, not when the writer is
	 * created.
	 */
	private long mFirstRowId = 1L;
	/**
	 * Assigned by loadTableData and read by cancel, which may run on another thread, so that
	 * cancel can stop a load in progress.
	 */
	private volatile IBulkLoader mBulkLoader = null;
	/**
	 * Once set it is never cleared, so this deployer cannot load again after a cancel.
	 */
	private volatile boolean mCancelled = false;
	
	public DatasetDeployer( ImportService importService, StorageService storageService ) {
		if ( null == importService )
			throw new NullArgumentException( "importService" );
		if ( null == storageService )
			throw new NullArgumentException( "storageService" );
		
		mImportService = importService;
		mStorageService = storageService;
		// setTableOrganization can override this default; if the value ends up null, createTable
		// uses EOrganizedBy.DEFAULT.
		mTableOrganization = mImportService.getDefaultTableOrganization();
	}
	
	public UserDataSource getDataSource() {
		return mDataSource;
	}
	
	public void setDataSource( UserDataSource dataSource ) {
		mDataSource = dataSource;
	}
	
	public Dataset getDataset() {
		return mDataset;
	}
	
	public void setDataset( Dataset dataset ) {
		mDataset = dataset;
	}
	
	public Database getDatabase() {
		return mDatabase;
	}
	
	public void setDatabase( Database database ) {
		mDatabase = database;
	}

	public void setTenantId( IONObjectId tenantId ) {
		mTenantId = tenantId;
	}
	
	public void setTransactionIds( Properties transactionIds ) {
		mTransactionIds = transactionIds;
	}
	
	public void setTableOrganization( EOrganizedBy tableOrganization ) {
		mTableOrganization = tableOrganization;
	}
	
	public long getFirstRowId() {
		return mFirstRowId;
	}
	
	public void setFirstRowId( long firstRowId ) {
		mFirstRowId = firstRowId;
	}
	
	/**
	 * Repeated calls do nothing. The loader is copied to a local so that the null check and the
	 * cancel call see the same object. Row streaming stops at the next row with a
	 * CancellationException.
	 */
	public void cancel() {
		if ( mCancelled )
			return;
		
		mCancelled = true;
		IBulkLoader bulkLoader = mBulkLoader;
		if ( null != bulkLoader )
			bulkLoader.cancel();
	}
	
	/**
	 * The data source is not checked here, although loadTableData reads its id and name.
	 */
	private void checkState() {
		Assertions.assertNotNull( mDataset, "Dataset was not specified" );
		Assertions.assertNotNull( mDatabase, "Database was not specified" );
		Assertions.assertNotNull( mTenantId, "Tenant Id was not specified" );
	}
	
	/**
	 * Ensures the schema exists, optionally drops an existing table, builds Table metadata with
	 * one Column per data item in dataset order, and creates the table. The database's byte-length
	 * semantics and maximum bytes per character decide the character widths, and its limits cap
	 * the column-name length.
	 */
	public Table createTable( String schemaName, String tableName, boolean dropIfExists ) throws PersistenceException, WAStorageException {
		checkState();
		IDatabaseAccessor accessor = mStorageService.getOrCreateAccessor( mDatabase.getDbType() );
		DatabaseLimits dbLimits = accessor.getDatabaseLimits( mDatabase );
		boolean charsHaveByteLengthSemantics = accessor.charsHaveByteLengthSemantics( mDatabase );
		int maxBytesPerChar = accessor.maxBytesPerChar( mDatabase );
		
		mStorageService.ensureSchemaExists( mDatabase, schemaName );
		
		// If they want to drop and recreate, then do so
		if ( dropIfExists ) {
			LOGGER.info( "Dropping existing table '{}'.'{}'", schemaName, tableName );
			mStorageService.dropTable( mDatabase, schemaName, tableName, 15 );
		}
		
		// Build the table
		Table table = new Table();
		table.setDatabaseId( mDatabase.getId() );
		table.setDatasetId( mDataset.getId() );
		table.setTenantId( mTenantId );
		table.setSchemaName( schemaName );
		table.setTableName( tableName );
		table.setVersion( mDataset.getVersion() );
		// One Date instance is used, so the created, last-access and last-validated times are
		// identical.
		Date now = new Date();
		table.setCreatedTime( now );
		table.setLastAccessTime( now );
		table.setLastValidatedTime( now );
		if ( null != mTableOrganization )
			table.setOrganizedBy( mTableOrganization );
		else
			table.setOrganizedBy( EOrganizedBy.DEFAULT );
		
		// Create the columns
		List< DataItem > dataItems = mDataset.getDataItems();
		List< String > columnNames = new ArrayList<String>();
		// The index is passed to the naming strategy, and columnNames stays aligned by position
		// with the table's columns.
		for ( int dataItemIdx=0; dataItemIdx < dataItems.size(); ++dataItemIdx ) {
			DataItem di = dataItems.get( dataItemIdx );
			Column col = new Column();
			col.setDataItemName( di.getName() );
			col.setDataType( getSQLDataType( di.getDataType(), di.getMaxStringLength(), charsHaveByteLengthSemantics, maxBytesPerChar ) );
			if ( ROW_ID.equals( di.getName() ) ) {
				col.setPrimaryKey( true );
				columnNames.add( ROW_ID );
			} else {
				columnNames.add( mImportService.getNamingStrategy().makeColumnName( di, col.getDataType(), dataItemIdx ) );
			}
			
			table.getColumns().add( col );
		}
		
		// Make sure the column names are unique
		final int numColumns = table.getColumns().size();
		// The scatter loop below reads names from this same list by position, so its order must
		// not change relative to the columns.
		IdentifierUtil.uniquizeIdentifiers( columnNames, dbLimits.getMaxColumnNameLength() );
		
		// Scatter the unique names to the table
		for ( int i=0; i < numColumns; ++i )
			table.getColumns().get( i ).setColumnName( columnNames.get( i ) );
		
		// Create the table
		LOGGER.debug( "Creating new table: {}", table.toString() );
		try {
			mStorageService.createTable( mDatabase, table );
		} catch ( WAStorageException.TableRowLengthExceeded ex ) {
			// A table that is already row-organized cannot fall back any further, so the error is
			// rethrown. Otherwise the table is created once more as row-organized, and a failure
			// on that second attempt propagates.
			if ( table.getOrganizedBy() == EOrganizedBy.ROW ) {
				LOGGER.error( "Failed to create table - it is too wide", ex );
				throw ex;
			}
			
			// Try again with row organized
			LOGGER.error( "Cannot create table as column-organized (too wide); falling back to row-organized" );
			table.setOrganizedBy( EOrganizedBy.ROW );
			mStorageService.createTable( mDatabase, table );
		}
		
		return table;
	}
	
	/**
	 * Loads every plan of the dataset without the append hint.
	 */
	public void loadTableData( Table table, ProgressHelper progress ) throws Exception {
		loadTableData( table, mDataset.getPlans(), false, progress );
	}

	/**
	 * Collects audit tags, estimates the row count, configures the bulk loader and its progress
	 * mapping, then starts it with a writer over the given plans.
	 */
	public void loadTableData( Table table, List< DeploymentPlan > plans, boolean appendHint, final ProgressHelper progress ) throws Exception {
		checkState();
		
		// Add in any audit tags
		Map< String, String > auditTags = new HashMap<String, String>();
		auditTags.put( "datasetId", mDataset.getId().getIdentifier() );
		auditTags.put( "dataSourceId", mDataSource.getId().getIdentifier() );
		auditTags.put( "dataSourceName", mDataSource.getName() );
		if ( null != mTenantId )
			auditTags.put( "tenantId", mTenantId.getIdentifier() );
		if ( null != mTransactionIds ) {
			// Transaction properties are added after the fixed tags, so a property with the same
			// key replaces one of them; for example, a "datasetId" property overrides the
			// dataset's id.
			for ( Object k : mTransactionIds.keySet() ) {
				auditTags.put( (String)k, mTransactionIds.getProperty( (String)k ) );
			}
		}
		
		// Count the total number of rows across all deployment plans
		long rowExtent = 0;
		// For example, a plan whose sheet has a row extent of 101 and a first data row of 1 adds
		// 100 rows.
		for ( DeploymentPlan plan : plans )
			rowExtent += plan.getSheetInfo().getRowExtent() - plan.getFirstDataRow();
		
		// Configure and start the bulk loader
		final long startNanos = System.nanoTime();
		LOGGER.info( "Bulk loading table '{}'.'{}'", table.getSchemaName(), table.getTableName() );
		
		// The count is at least 1, so an empty plan list or plans without data rows still give an
		// expected count of 1.
		final long expectedRowCount = Math.max( 1, rowExtent ); 
		mBulkLoader = mStorageService.createBulkLoader( mDatabase, table, expectedRowCount );
		mBulkLoader.setAuditTags( auditTags );
		mBulkLoader.setRowCount( expectedRowCount );
		mBulkLoader.setAppendHint( appendHint );
		
		if ( null != progress ) {
			// The loader reports a percentage, which is rounded onto a 0 to 100 scale; 42.6%
			// becomes 43 units.
			progress.setTotalWork( 100 );
			mBulkLoader.addProgressObserver( new IObserver< IProgress >() {
				@Override
				public void updated( IProgress subject ) {
					progress.setCompletedWork( (int)Math.round( subject.getPercentCompleted() ) );
				}
			});
		}
		
		mBulkLoader.start( getStreamingRowWriter( mDataset.getDataItems(), plans ) );
		
		// After start returns, the work is marked complete whatever percentage was last observed.
		if ( null != progress )
			progress.setCompletedWork( progress.getTotalWork() );
		
		long elapsedSeconds = TimeUnit.NANOSECONDS.toSeconds( System.nanoTime() - startNanos );
		LOGGER.info( "Bulk load finished in {} seconds", elapsedSeconds );
	}
	
	/**
	 * Does not call checkState; it uses whatever dataset and database are currently set.
	 */
	public void collectTableStats( Table table ) throws WAStorageException {
		// Startup the stats collector
		DatasetStatsCollector stats = new DatasetStatsCollector( mStorageService, mDataset, mDatabase, table );
		
		// Gather the stats
		final long startNanos = System.nanoTime();
		LOGGER.info( "Collecting stats for table '{}'.'{}'", table.getSchemaName(), table.getTableName() );
		stats.collect();
		final long elapsedSeconds = TimeUnit.NANOSECONDS.toSeconds( System.nanoTime() - startNanos );
		LOGGER.info( "Stats collected in {} seconds", elapsedSeconds );
	}
	
	/**
	 * Builds a writer over all of the dataset's data items and plans.
	 */
	public IStreamingRowWriter getStreamingRowWriter() throws Exception {
		return getStreamingRowWriter( mDataset.getDataItems(), mDataset.getPlans() );
	}

	private IStreamingRowWriter getStreamingRowWriter( final List< DataItem > dataItems, final List< DeploymentPlan > plans ) throws Exception {
		// Value types are computed once, by data item index, and shared by every plan the writer
		// streams.
		final IDataType[] dataTypes = new IDataType[ dataItems.size() ];
		for ( int i=0; i < dataTypes.length; ++i )
			dataTypes[ i ] = getIDataType( dataItems.get( i ) );
		
		return new IStreamingRowWriter() {
			@Override public void write( IRowWriter rowWriter ) throws WAStorageException {
				long nextRowId = mFirstRowId;
				
				// Walk through all of the deployment plans
				LOGGER.info( "Streaming rows for {} deployment plans", plans.size() );
				try {
					int planNum = 1;
					for ( DeploymentPlan plan : plans ) {
						LOGGER.info( "Starting to stream rows for plan {}, starting at row id {}", planNum, nextRowId );	
						// Each plan's sheet is loaded by its id and wrapped in an XSheet with that
						// plan's cross-tab info.
						ICDFSheet sheet = new XSheet( mImportService.getCDFService().getSheetLibrary().load( plan.getSheetInfo().getSheetId() ), plan.getCrossTabInfo() );
						ICDFSheetReader sheetReader = sheet.openReader();
						try {
							// generateTuples returns the number of rows written, so ids continue
							// across plans; with a first row id of 1 and 50 rows in plan one, plan
							// two starts at 51.
							nextRowId += generateTuples( rowWriter, sheetReader, plan, dataTypes, nextRowId );
						} finally {
							// The reader is closed and the plan counter advances even when writing
							// fails or is cancelled.
							sheetReader.close();
							LOGGER.info( "Finished to stream rows for plan {}", planNum );
							++planNum;
						}
					}
				} catch ( NoSuchSheetException ex ) {
					throw new WAStorageException( ex );
				} catch ( IOException ex ) {
					throw new WAStorageException( ex );
				}
			}
		};
	}

	/**
	 * Streams one plan's rows to the writer and returns how many it wrote. The generator receives
	 * the starting row id, the value types and the null placeholders.
	 */
	private long generateTuples( IRowWriter rowWriter, ICDFSheetReader sheetReader, DeploymentPlan plan, IDataType[] dataTypes, long nextRowId ) throws WAStorageException {
		long rowCount = 0;
		try {
			ICDFRowCursor cursor = sheetReader.cursor();
			int firstDataRow = plan.getFirstDataRow();
			cursor.position( firstDataRow - 1 );
			TupleGenerator generator = new TupleGenerator( plan, dataTypes, getNullPlaceholders(), nextRowId, cursor );
			IValue[] values = generator.nextTuple();
			while ( null != values ) {
				// Cancellation is checked before each write, so rows already written stay with the
				// writer.
				checkCancelled();
				rowWriter.write( values );
				values = generator.nextTuple();
				++rowCount;
			}
			
			LOGGER.info( "Generated {} rows", rowCount );
			return rowCount;
		} catch ( IOException ex ) {
			throw new WAStorageException( "IO error: " + ex.toString(), ex );
		}
	}

	/**
	 * Null tokens from a document data source's metadata take precedence. A non-null empty token
	 * array yields an empty list and does not fall back to the service's placeholders.
	 */
	private List< String > getNullPlaceholders() {
		// Check for metadata on a document data source
		if ( mDataSource instanceof DocumentDataSource ) {
			DocumentMetadata meta = ((DocumentDataSource)mDataSource).getMetadata();
			if ( null != meta ) {
				String[] tokens = meta.getNullTokens();
				if ( null != tokens )
					return Arrays.asList( tokens );
			}
		}
		
		// Fall back to the import service's placeholders
		return mImportService.getNullPlaceholders();
	}
	
	/**
	 * The unchecked exception propagates through generateTuples and the writer's write method to
	 * the bulk loader.
	 */
	private void checkCancelled() {
		if ( mCancelled )
			throw new CancellationException();
	}
	
	/**
	 * With byte-length semantics, widths are multiplied by the bytes per character: a STRING of at
	 * most 20 characters with 4 bytes per character becomes VARCHAR(80), and CHAR becomes CHAR(4).
	 * Otherwise the widths count characters. DECIMAL64 is stored as DOUBLE, and any value not
	 * listed reaches the exception.
	 */
	private static SQLDataType getSQLDataType( EDataType dataType, int maxStringLength, boolean charsHaveByteLengthSemantics, int maxBytesPerChar ) {
		switch ( dataType ) {
		case BOOLEAN:
			return SQLDataType.getBoolean();
		case CHAR:
			if ( charsHaveByteLengthSemantics )
				return SQLDataType.getChar( maxBytesPerChar );
			else
				return SQLDataType.getChar( 1 );
		case DATE:
			return SQLDataType.getDate();
		case TIME:
			return SQLDataType.getTime();
		case TIMESTAMP:
			return SQLDataType.getTimestamp();
		case STRING:
			if ( charsHaveByteLengthSemantics )
				return SQLDataType.getVarChar( maxBytesPerChar * maxStringLength );
			else
				return SQLDataType.getVarChar( maxStringLength );
		case DECIMAL64:
		case FLOAT64:
			return SQLDataType.getDouble();
		case FLOAT32:
			return SQLDataType.getReal();
		case INT8:
			return SQLDataType.getTinyInt();
		case INT16:
			return SQLDataType.getSmallInt();
		case INT32:
			return SQLDataType.getInt();
		case INT64:
			return SQLDataType.getBigInt();
		}
		
		throw new IllegalArgumentException( "Unsupported data type: " + dataType );
	}
	
	/**
	 * Gives the value type used for tuples, which is separate from the SQL column type: INT8,
	 * INT16 and INT32 all use the integer type even though their columns are TINYINT, SMALLINT and
	 * INT, and CHAR is always a one-character string. A type added to one of these mappings needs
	 * a matching case in the other.
	 */
	private static IDataType getIDataType( DataItem di ) {
		switch ( di.getDataType() ) {
		case BOOLEAN:
			return DataTypes.getBooleanType();
		case CHAR:
			return DataTypes.getStringType( 1 );
		case DATE:
			return DataTypes.getDateType();
		case TIME:
			return DataTypes.getTimeType();
		case TIMESTAMP:
			return DataTypes.getTimestampType();
		case STRING:
			return DataTypes.getStringType( di.getMaxStringLength() );
		case DECIMAL64:
		case FLOAT64:
			return DataTypes.getDoubleType();
		case FLOAT32:
			return DataTypes.getFloatType();
		case INT8:
		case INT16:
		case INT32:
			return DataTypes.getIntegerType();
		case INT64:
			return DataTypes.getLongType();
		}
		
		throw new IllegalArgumentException( "Unsupported data type: " + di.getDataType() );
	}
}
