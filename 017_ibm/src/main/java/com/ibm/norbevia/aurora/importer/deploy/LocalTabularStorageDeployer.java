/*
 * Copies extracted tabular datasets into a new local tabular storage and then describes them in an
 * associative model. deploy creates one table per dataset, streams its rows in through a batch
 * insert, builds a base calendar table and stores its generator in the import context; if any step
 * throws, the storage is destroyed, otherwise it is added to the package.
 * initializeAssociativeModel runs afterwards: it builds the relational physical model and a data
 * source container with one child container per dataset, whose data items are bound to the
 * matching physical columns. It then queues date hierarchy synthesis, when a calendar generator is
 * present, and an index rebuild to run after analysis.
 */
package com.ibm.norbevia.aurora.importer.deploy;

import com.ibm.norbevia.aurora.api.importer.IImporter;
import com.ibm.norbevia.aurora.api.importer.ImportException;
import com.ibm.norbevia.aurora.api.model.IAssociativeModel;
import com.ibm.norbevia.aurora.api.model.IDataContainer;
import com.ibm.norbevia.aurora.api.model.datatype.IDataType;
import com.ibm.norbevia.aurora.api.model.physical.rel.IRelColumn;
import com.ibm.norbevia.aurora.api.model.physical.rel.IRelModel;
import com.ibm.norbevia.aurora.api.model.physical.rel.IRelTable;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.decor.IValueDecoration;
import com.ibm.norbevia.aurora.api.query.IQueryLogicalStorage;
import com.ibm.norbevia.aurora.api.storage.data.ILocalDataStorage;
import com.ibm.norbevia.aurora.api.storage.data.tabular.ColumnConstraint;
import com.ibm.norbevia.aurora.api.storage.data.tabular.ColumnType;
import com.ibm.norbevia.aurora.api.storage.data.tabular.IBatchRowInsert;
import com.ibm.norbevia.aurora.api.storage.data.tabular.IColumnDescriptor;
import com.ibm.norbevia.aurora.api.storage.data.tabular.ILocalTabularStorage;
import com.ibm.norbevia.aurora.api.storage.data.tabular.ITable;
import com.ibm.norbevia.aurora.api.storage.data.tabular.ITableDescriptor;
import com.ibm.norbevia.aurora.core.extract.ExtractionContext;
import com.ibm.norbevia.aurora.core.extract.TabularDataset;
import com.ibm.norbevia.aurora.core.extract.TabularDatasetReader;
import com.ibm.norbevia.aurora.core.logging.ILogger;
import com.ibm.norbevia.aurora.core.logging.LoggerManager;
import com.ibm.norbevia.aurora.core.model.ProviderDataItem;
import com.ibm.norbevia.aurora.core.model.RelationalDataItems;
import com.ibm.norbevia.aurora.importer.CalendarTableGenerator;
import com.ibm.norbevia.aurora.importer.ImportContext;
import com.ibm.norbevia.aurora.importer.RebuildModelIndexes;
import com.ibm.norbevia.aurora.importer.SynthesizeDateHierarchies;

import java.util.EnumSet;
import java.util.Map;

public class LocalTabularStorageDeployer
{
	private static final ILogger mLogger = LoggerManager.getLogger( "ATHENA.core.qls_import" );

	/**
	 * The calendar table is created inside the same try, so a failure there also destroys the
	 * storage even after every dataset loaded.
	 */
	public ILocalDataStorage deploy( ImportContext importContext, ExtractionContext extractionContext ) throws ImportException
	{
		IImporter iImporter = importContext.getImporter();
		IQueryLogicalStorage qls = iImporter.getQLS();
		ILocalTabularStorage storage = qls.getLocalDataRepository().createTabularStorage();
		boolean succeeded = false;
		try {
			deploy( qls, storage, extractionContext.getAllDatasets() );
			//	Create base calendar table
			CalendarTableGenerator calTableGen = new CalendarTableGenerator( importContext.getDeployLocale() );
			calTableGen.createTable( storage );
			// initializeAssociativeModel reads this generator back to locate the calendar table
			// and queue date hierarchy synthesis.
			importContext.setCalTableGen( calTableGen );
			succeeded = true;
		}
		finally {
			if ( !succeeded ) {
				storage.destroy();
			}
			else {		
				//	Add the storage to the package
				importContext.getPackage().addLocalStorage( storage );				
			}
		}
		return storage;
	}
	
	/**
	 * Expects the storage from deploy for the same extraction context; datasets are matched to
	 * tables by dataset name and to columns by column name, and a missing table, physical table,
	 * column or physical column aborts with ImportException.
	 */
	public void initializeAssociativeModel( ImportContext importContext, ExtractionContext extractionContext, IAssociativeModel model, ILocalDataStorage storage ) throws ImportException
	{
		CalendarTableGenerator calTableGen = importContext.getCalTableGen();
		ILocalTabularStorage tabularStorage = (ILocalTabularStorage) storage;
		
		//	Build the physical model
		IRelModel physModel = (IRelModel) storage.buildPhysicalModel( extractionContext.getDataSourceName(), importContext.getDeployLocale() );
		model.addPhysicalModel( physModel );
		
		//	Create the data source container
		IDataContainer dataSourceContainer = model.getRootContainer().createChild( extractionContext.getDataSourceName(), extractionContext.getDataSourceType() );
		// Source and dataset properties from the extraction are copied onto their containers
		// unchanged.
		for ( Map.Entry<String,IValue> e : extractionContext.getDataSourceProperties().entrySet() ) {
			dataSourceContainer.setProperty( e.getKey(), e.getValue() );
		}
		
		//	Add tables to the model
		for ( TabularDataset ds : extractionContext.getAllDatasets() ) {	
			IDataContainer datasetContainer = dataSourceContainer.createChild( ds.getDatasetName(), ds.getDatasetType() );
			
			for ( Map.Entry<String,IValue> e : ds.getDatasetProperties().entrySet() ) {
				datasetContainer.setProperty( e.getKey(), e.getValue() );
			}
			ITable table = tabularStorage.getTable( ds.getDatasetName() );
			if ( null == table ) {
				throw new ImportException( "Dataset was not deployed: " + ds.getDatasetName() );
			}
			
			ITableDescriptor tableDesc = table.getDescriptor();
			// The table is located in the physical model by the storage's catalog and schema names
			// and the descriptor's identifier, not by the dataset name.
			IRelTable physTable = physModel.findTable( tabularStorage.getCatalogName(), tabularStorage.getSchemaName(), tableDesc.getIdentifier() );
			if ( null == physTable ) {
				throw new ImportException( "Table was not found in physical model: " + tableDesc.getIdentifier() );
			}
			for ( TabularDataset.ColumnInfo colInfo : ds.getColumns() ) {
				IColumnDescriptor colDesc = tableDesc.getColumn( colInfo.getName() );
				if ( null == colDesc ) {
					throw new ImportException( "Data item was not deployed: " + colInfo.getName() );
				}
				IRelColumn physCol = physTable.findColumn( colDesc.getIdentifier() );
				if ( null == physCol ) {
					throw new ImportException( "Column was not found in physical model: " + colDesc.getIdentifier() );
				}
				// Each data item keeps the extracted column name and type but records the schema,
				// table identifier and column identifier, tying it to the stored column.
				ProviderDataItem di = new ProviderDataItem( colInfo.getName(), colInfo.getDataType() );
				di.setPhysicalMetadata( physCol );
				for ( IValueDecoration decor : colInfo.getValueDecorations() ) {
					di.addValueDecoration( decor );
				}
				RelationalDataItems.setSchemaName( di, tabularStorage.getSchemaName() );
				RelationalDataItems.setTableName( di, tableDesc.getIdentifier() );
				RelationalDataItems.setColumnName( di, colDesc.getIdentifier() );
				datasetContainer.addDataItem( di );

			}
		}
		
		// calTableGen is null when no generator was stored in this context; then no date
		// hierarchies are synthesized.
		if ( null != calTableGen ) {
			//	Resolve the physical calendar table and synthesize date hierarchies after analysis
			IRelTable physCalTable = physModel.findTable( tabularStorage.getCatalogName(), tabularStorage.getSchemaName(), calTableGen.getTable().getIdentifier() );
			importContext.addPostAnalysisProcessor( new SynthesizeDateHierarchies( physCalTable, calTableGen, dataSourceContainer, importContext.getDeployLocale() ) );
		}
		
		// Tabular data gets full analysis, not decoration only.
		importContext.setDecorationOnlyAnalysis( false );
		importContext.addPostAnalysisProcessor( new RebuildModelIndexes() );
	}

	/**
	 * Loads datasets in array order. An ImportException is logged and rethrown as is; any other
	 * exception is logged and wrapped, so callers only see ImportException. The first failure
	 * stops the loop, leaving earlier tables in the storage for the caller to destroy.
	 */
	private void deploy( IQueryLogicalStorage qls, ILocalTabularStorage storage, TabularDataset[] datasets ) throws ImportException
	{
		try {
			for ( TabularDataset ds : datasets ) {
				if ( mLogger.isDebugEnabled() ) {
					String msg = String.format( "Deploying dataset: %s %s", ds.getDatasetName(), ds.getDatasetType() );
					mLogger.debug( msg, getClass().getName() + "::deploy()" );
				}
				deploy( qls, storage, ds );
			}
		}
		catch ( ImportException ex ) {
			mLogger.error( ex.getLocalizedMessage(), getClass().getName() + "::deploy()" );
			throw ex;
		}
		catch ( Exception ex ) {
			mLogger.error( ex.getLocalizedMessage(), getClass().getName() + "::deploy()" );
			throw new ImportException( ex );
		}
	}
	
	/**
	 * Creates the table and fills it row by row; the reader is closed first and finish is called
	 * on the batch insert even when reading throws.
	 */
	private void deploy( IQueryLogicalStorage qls, ILocalTabularStorage storage, TabularDataset ds ) throws Exception
	{
		ITable table = createTableForDataset( storage, ds );
		IBatchRowInsert batchInsert = storage.prepareBatchInsert( table.getName() );
		batchInsert.begin(ds.numRows());
		try {
			TabularDatasetReader reader = ds.openReader();
			try {
				// One row of typed values is allocated per dataset; each read row is assigned into
				// it and the same array goes to addRow every time, so each call sees values the
				// next iteration overwrites.
				IValue[] outputRow = new IValue[ds.numColumns()];
				for ( int i = 0; i < outputRow.length; ++i ) {
					outputRow[i] = ds.getColumn( i ).getDataType().newValue();
				}
				while ( reader.hasNext() ) {
					IValue[] nextRow = reader.readNextRow();
					for ( int i = 0; i < nextRow.length; ++i ) {
						outputRow[i].assignFrom( nextRow[i] );
					}
					batchInsert.addRow( outputRow );
				}
			}
			finally {
				reader.close();
			}
		}
		finally {
			batchInsert.finish();
		}
	}
	
	/**
	 * Nullability comes from the extraction statistics: a null count of zero declares the column
	 * NOT_NULL, any positive count NULL, so a column with 3 nulls becomes NULL.
	 */
	private ITable createTableForDataset( ILocalTabularStorage storage, TabularDataset ds ) throws Exception
	{
		ITableDescriptor tableDesc = storage.describeTable( ds.getDatasetName() );
		
		if ( mLogger.isDebugEnabled() ) {
			String msg = String.format( "Defining table with name '%s' and identifier '%s'", 
					ds.getDatasetName(), tableDesc.getIdentifier() );
			mLogger.debug( msg, getClass().getName() + "::createTableForDataset()" );
		}
		
		for ( TabularDataset.ColumnInfo info : ds.getColumns() ) {			
			String name = info.getName();
			IDataType type = info.getDataType();
			EnumSet<ColumnConstraint> colConstraints = EnumSet.noneOf( ColumnConstraint.class );
			if ( info.getNullCount() > 0 ) {
				colConstraints.add( ColumnConstraint.NULL );
			}
			else {
				colConstraints.add( ColumnConstraint.NOT_NULL );
			}
			IColumnDescriptor colDesc = tableDesc.addColumn( name, ColumnType.fromDataType( type ), colConstraints, null, false, false, null );
			
			if ( mLogger.isDebugEnabled() ) {
				String msg = String.format( "Adding column with name '%s', identifier '%s' and type '%s'", 
						colDesc.getName(), colDesc.getIdentifier(), colDesc.getType() );
				mLogger.debug( msg, getClass().getName() + "::createTableForDataset()" );
			}
		}
		
		// The table is created only after every column has been added to the descriptor.
		return storage.createTable( tableDesc );
	}
}
