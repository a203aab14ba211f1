package com.ibm.neo.dataimport;

import com.ibm.norbevia.aurora.api.model.EAggregateType;
import com.ibm.norbevia.aurora.core.util.Pair;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.neo.dataimport.analyze.CellAnalyzer;
import com.ibm.neo.dataimport.analyze.HeaderRowAnalyzer;
import com.ibm.neo.dataimport.api.EImportFeatureFlag;
import com.ibm.neo.dataimport.api.EImportFeedbackCode;
import com.ibm.neo.dataimport.api.EImportMessageCode;
import com.ibm.neo.dataimport.api.EImportMessageContext;
import com.ibm.neo.dataimport.api.ImportSlip;
import com.ibm.neo.dataimport.api.ImportSlipReader;
import com.ibm.neo.dataimport.api.WAImportException;
import com.ibm.neo.dataimport.cdf.CDFService;
import com.ibm.neo.dataimport.cdf.DocumentType;
import com.ibm.neo.dataimport.cdf.sheet.ICDFCell;
import com.ibm.neo.dataimport.cdf.sheet.ICDFRow;
import com.ibm.neo.dataimport.cdf.sheet.ICDFRowCursor;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheet;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheetReader;
import com.ibm.neo.dataimport.cdf.sheet.NoSuchSheetException;
import com.ibm.neo.dataimport.cdf.sheet.Sheet2JSONArray;
import com.ibm.neo.dataimport.deploy.DeployNodeBuilder;
import com.ibm.neo.dataimport.deploy.action.EDeployAction;
import com.ibm.neo.dataimport.nodel.DataItem;
import com.ibm.neo.dataimport.nodel.Dataset;
import com.ibm.neo.dataimport.nodel.DeploymentPlan;
import com.ibm.neo.dataimport.nodel.DocumentMetadata;
import com.ibm.neo.dataimport.nodel.DocumentModel;
import com.ibm.neo.dataimport.nodel.DocumentSection;
import com.ibm.neo.dataimport.nodel.EDataType;
import com.ibm.neo.dataimport.nodel.EDataTypeGroup;
import com.ibm.neo.dataimport.nodel.FormatHints;
import com.ibm.neo.dataimport.nodel.Grouping;
import com.ibm.neo.dataimport.nodel.MetadataItem;
import com.ibm.neo.dataimport.nodel.SheetInfo;
import com.ibm.neo.dataimport.nodel.ds.DocumentDataSource;
import com.ibm.neo.dataimport.nodel.ops.AnalyzeResult;
import com.ibm.neo.dataimport.util.AnalyzePluginHelper;
import com.ibm.neo.dataimport.util.AnalyzeUtils;
import com.ibm.neo.dataimport.util.DocumentModelHelper;
import com.ibm.neo.dataimport.util.ImportFeatureFlagHelper;
import com.ibm.neo.dataimport.util.ImportFeedbackParser;
import com.ibm.neo.dataimport.util.ImportQuotas;
import com.ibm.neo.dataimport.xtab.XSheet;
import com.ibm.neo.dataimport.xtab.format.TypeDetect;
import com.ibm.neo.messages.exceptions.NeoImportError;
import com.ibm.neo.persist.PersistenceService;
import com.ibm.neo.persist.ion.IONArray;
import com.ibm.neo.persist.ion.IONHelper;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectBuilder;
import com.ibm.neo.persist.nobject.Nobject;
import com.ibm.neo.security.AccessControlService;
import com.ibm.neo.util.Assertions;
import com.ibm.neo.util.FrequencyCounter;
import com.ibm.neo.util.ops.CallableOperation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Callable operation which analyzes the document of a data source and plans the
 * datasets that can be imported from it.
 */
public class AnalyzeDocumentOp extends CallableOperation<AnalyzeResult>
{

	private static final Logger LOGGER = LoggerFactory.getLogger( AnalyzeDocumentOp.class );

	private static final EnumSet<EDataType> ALL_TEMPORAL_TYPES = EnumSet.of( EDataType.DATE, EDataType.TIME, EDataType.TIMESTAMP );

	private static final EnumSet<EDataType> ALL_FLOAT_TYPES = EnumSet.of( EDataType.DECIMAL64, EDataType.FLOAT32, EDataType.FLOAT64 );

	private static final EnumSet<EDataType> ALL_INTEGER_TYPES = EnumSet.of( EDataType.INT16, EDataType.INT32, EDataType.INT64, EDataType.INT8 );

	public static final String ROW_ID = "__row_id__";

	private static final String PROP_ROW_SAMPLE_COUNT = "com.ibm.neo.dataimport.analyze.row-sample-count";

	private static final int DEFAULT_ROW_SAMPLE_COUNT = 2000;

	/**
	 * Config property: return only one dataset (no matter how many are actually
	 * found)
	 * Default value: <b>true</b>
	 */
	public static final String PROP_RETURN_ONE_DATASET = "com.ibm.neo.dataimport.analyze.return-one-dataset";

	private static final boolean DEFAULT_RETURN_ONE_DATASET = true;

	/**
	 * Config property: should an exception be thrown when a dataset document
	 * section cannot be imported
	 * Default value: <b>true</b>
	 */
	public static final String PROP_THROW_ON_SECTION_FAILURE = "com.ibm.neo.dataimport.analyze.throw-on-section-failure";

	private static final boolean DEFAULT_THROW_ON_SECTION_FAILURE = true;

	private final ImportService mImportService;

	private final CDFService mCDFService;

	private final DocumentDataSource mDataSource;

	private final DocumentModel mDocument;

	private final String mSheetName;

	private final AnalyzePluginHelper mPluginHelper;

	private ImportSlipReader mSlipReader;

	private final ImportQuotas mImportQuotas;

	private final Map<EImportFeedbackCode, Boolean> mFeedbackModeStates;

	private final Map<EImportFeatureFlag, Boolean> mImportFeatureFlags;

	private int mRowSampleCount;

	private boolean mReturnOneDataset;

	private boolean mThrowOnSectionFailure;

	/**
	 * @param accessControlService
	 *            - not currently used
	 * @param importSlip
	 */
	public AnalyzeDocumentOp( ImportService importService,
							  AccessControlService accessControlService,
							  DocumentDataSource dataSource,
							  IONObject importSlip )
		throws WAImportException
	{
		mImportService = importService;
		mCDFService = mImportService.getCDFService();
		mDataSource = dataSource;
		mDocument = mDataSource.getDocument();
		Assertions.assertNotNull( mDocument, "mDataSource.getDocument()" );

		readConfiguration();

		mPluginHelper = new AnalyzePluginHelper( mImportService.getPluginManager() )
			.withConfiguration( mImportService.getConfiguration() )
			.withCDFService( mCDFService )
			.withPersistenceService( PersistenceService.getInstance() )
			.withDataSource( mDataSource );
		this.addOperationObserver( mPluginHelper );

		// When no slip is passed, the one stored in the data source's extended fields is used.
		if ( null == importSlip )
			importSlip = dataSource.getExtendedFields().getIONObject( "import-slip" );

		mSlipReader = new ImportSlipReader( importSlip );
		// A sheet name in the slip takes precedence over one stored on the data source. If neither
		// is present, all sections qualify.
		mSheetName = mSlipReader.dataSource().getString(
				"sheet-name",
				dataSource.getExtendedFields().getString( "sheet-name" ) );

		mFeedbackModeStates = ImportFeedbackParser.determineFeedbackModes( mImportService.getConfiguration() );
		mImportFeatureFlags = ImportFeatureFlagHelper.determineFeatureFlags();
		mImportQuotas = mImportService.getImportQuotas();
	}

	/**
	 * Sets the total work for this op
	 * 
	 * @param sections
	 */
	private void setTotalWork( List<DocumentSectionPair> sections )
	{

		for ( DocumentSectionPair section : sections )
		{
			updateTotalWork( section.mSection );
		}
		// A total of at least 1 keeps progress defined when no section reports rows.
		if ( getTotalWork() < 1 )
			setTotalWork( 1 ); // always have some work to be done
	}

	/**
	 * @param section
	 */
	private void updateTotalWork( DocumentSection section )
	{
		// Children are counted before the section's own rows, so nested sheets add to the total
		// too.
		for ( DocumentSection child : section.getChildren() )
			updateTotalWork( child );
		if ( null != section.getSheetInfo() )
			setTotalWork( getTotalWork() + section.getSheetInfo().getRowExtent() );
	}

	private void readConfiguration()
	{
		// An unparsable row sample count makes Integer.parseInt throw during construction. Boolean
		// properties read anything other than "true" (any case) as false.
		final Properties config = mImportService.getConfiguration();

		// row sample size
		if ( config.containsKey( PROP_ROW_SAMPLE_COUNT ) )
			mRowSampleCount = Integer.parseInt( config.getProperty( PROP_ROW_SAMPLE_COUNT ) );
		else
			mRowSampleCount = DEFAULT_ROW_SAMPLE_COUNT;

		// return one dataset property
		if ( config.containsKey( PROP_RETURN_ONE_DATASET ) )
			mReturnOneDataset = Boolean.parseBoolean( config.getProperty( PROP_RETURN_ONE_DATASET ) );
		else
			mReturnOneDataset = DEFAULT_RETURN_ONE_DATASET;

		// throw on section failure
		if ( config.containsKey( PROP_THROW_ON_SECTION_FAILURE ) )
			mThrowOnSectionFailure = Boolean.parseBoolean( config.getProperty( PROP_THROW_ON_SECTION_FAILURE ) );
		else
			mThrowOnSectionFailure = DEFAULT_THROW_ON_SECTION_FAILURE;
	}

	public DocumentDataSource getDataSource()
	{
		return mDataSource;
	}

	@Override
	protected AnalyzeResult callImpl()
		throws Exception
	{
		// just wrapping up all exceptions in a WAImportException
		try
		{
			return doAnalyzeDocument();
		}
		catch ( WAImportException ex )
		{
			// WAImportException is rethrown as is, so its condition codes and feedback attributes
			// reach the caller. Anything else is wrapped.
			throw ex;
		}
		catch ( Exception ex )
		{
			throw new WAImportException.Builder()
				.withCause( ex )
				.build();
		}
	}

	/**
	 * Import all the document's appropriate datasets, without running an
	 * analysis or committing the result
	 * 
	 * @return AnalyzeResult object with one or more Dataset objects in it
	 * @throws Exception
	 */
	private AnalyzeResult doAnalyzeDocument()
		throws Exception
	{
		final AnalyzeResult result = new AnalyzeResult( mDataSource );

		// greedily locate the sections inside the document that we want to import
		// and return so that the caller can prompt the user if necessary.
		List<DocumentSectionPair> sectionsToAnalyze = selectSectionsToAnalyze();
		LOGGER.info( "Found {} sections in document to analyze", sectionsToAnalyze.size() );
		int failedSections = 0;
		WAImportException firstEx = null;
		for ( DocumentSectionPair sectionPair : sectionsToAnalyze )
		{
			Dataset dataset = null;
			try
			{
				dataset = new SectionAnalyzer( sectionPair ).analyze();
			}
			catch ( WAImportException ex )
			{
				// Either setting aborts on the first failed section. Only with both off are
				// failures tolerated, and then the first error is rethrown once every section has
				// failed.
				if ( mThrowOnSectionFailure || mReturnOneDataset )
				{
					throw ex;
				}
				else
				{
					// firstEx keeps the earliest failure, so the exception finally thrown
					// describes the first bad section.
					firstEx = ( failedSections++ == 0 ) ? ex : firstEx;
					LOGGER.info( "Failed to import document section: {}", sectionPair.mSection.toString() );
					if ( sectionsToAnalyze.size() == failedSections )
						throw firstEx;
				}
			}
			// A null dataset, whether from a tolerated failure or from analyze, adds nothing and
			// does not advance progress.
			if ( dataset == null )
				continue;

			result.getDatasets().add( dataset );
			mPluginHelper.datasetPlanned( dataset );
			mPluginHelper.withDatasets( result.getDatasets() );

			// increment the progress
			setCompletedWork( getCompletedWork() + sectionPair.mSection.getSheetInfo().getRowExtent() );

			// return early if only one dataset is wanted
			if ( mReturnOneDataset )
				break;
		}
		return result;
	}

	/**
	 * Examine the document and determine all the sections that should be
	 * analyzed for import
	 * 
	 * @return collection of sections that should be analyzed
	 * @throws WAImportException
	 */
	private List<DocumentSectionPair> selectSectionsToAnalyze()
		throws WAImportException
	{
		// fetch sections
		final List<DocumentSection> sectionsWithSheets = DocumentModelHelper.getSectionsWithSheets( mDocument );

		List<DocumentSectionPair> sectionsToAnalyze = new ArrayList<DocumentSectionPair>();
		// sheetIndex counts every section that has a sheet, including skipped ones. This keeps it
		// matching the indexes the user selected from, and the indexes sent back in the feedback
		// list.
		int sheetIndex = -1;
		List<Integer> selectedSections = mSlipReader.dataSource().getSelectedSections();
		for ( DocumentSection section : sectionsWithSheets )
		{
			sheetIndex++;

			if ( selectedSections != null )
			{
				// user has already selected the sections to be imported
				if ( !selectedSections.contains( sheetIndex ) )
					continue;
			}

			// select those sections that satisfies our (minimum feasibility) import
			// requirements.
			final SheetInfo info = section.getSheetInfo();
			// Sections must have at least one row and one column. If a sheet name is set, the
			// section's name must match it exactly.
			if ( info.getColumnExtent() >= 1 && // must have at least one column
					info.getRowExtent() >= 1 && // can't be empty
					( null == mSheetName || // either no sheet name was requested, or the name matches
							mSheetName.equals( section.getName() ) ) )
			{
				sectionsToAnalyze.add( new DocumentSectionPair( sheetIndex, section ) );
			}
		}

		// Filtering everything out is an error rather than an empty result.
		if ( sectionsToAnalyze.isEmpty() )
		{
			throw WAImportException.newBuilder()
				.withConditionCode( EImportMessageCode.EMPTY_DATASET )
				.withMessage( NeoImportError.NO_NONEMPTY_DATASETS )
				.build();
		}

		// check for optional feedback mode and throw exception if necessary
		if ( mReturnOneDataset && sectionsToAnalyze.size() > 1 )
		{
			// following code indicates that feedback mode is enabled
			if ( isFeedbackModeEnabled( EImportFeedbackCode.SELECT_SECTION_INDEXES ) )
			{
				IONArray sheetsION = new IONArray( sectionsToAnalyze.size() );

				for ( DocumentSectionPair pair : sectionsToAnalyze )
					sheetsION.add( new IONObjectBuilder()
										.put( "index", pair.mIndex )
										.put( "name", pair.mSection.getName() )
										.toDocument() );

				IONArray selectedEntries = new IONArray();
				selectedEntries.add( 0 );
				throw getFeedbackExceptionBuilder( EImportFeedbackCode.SELECT_SECTION_INDEXES )
					.withContextAttribute( EImportMessageContext.SELECTED_SECTIONS, selectedEntries.toJSONArtifact() )
					.withContextAttribute( EImportMessageContext.SECTIONS, sheetsION.toJSONArtifact() )
					.build();
			}
		}
		// Total work is computed only after selection, so progress reflects the chosen sections
		// alone.
		this.setTotalWork( sectionsToAnalyze );
		return sectionsToAnalyze;
	}

	protected void cancelImpl()
	{
		// not supported
	}

	//
	// Private methods
	//

	private boolean isFeedbackModeEnabled( EImportFeedbackCode code )
	{
		// A missing entry counts as disabled.
		return Boolean.TRUE.equals( mFeedbackModeStates.get( code ) );
	}

	/**
	 * Creates an exception builder for a feedback request to the caller
	 */
	private WAImportException.Builder getFeedbackExceptionBuilder( EImportFeedbackCode feedbackCode )
	{
		return WAImportException.newBuilder()
			.withConditionCode( EImportMessageCode.ANALYZE_FEEDBACK_NEEDED )
			.withContextAttribute( EImportMessageContext.FEEDBACK_CODE, feedbackCode.toString() )
			.withContextAttribute( EImportMessageContext.DATA_SOURCE_NAME, mDataSource.getName() );
	}

	/**
	 * Pair of number and document section
	 */
	private static class DocumentSectionPair
	{
		private final int mIndex;

		private final DocumentSection mSection;

		/**
		 * @param index
		 * @param section
		 */
		private DocumentSectionPair( int index, DocumentSection section )
		{
			mIndex = index;
			mSection = section;
		}
	}

	/**
	 * An object that analyzes the contents of a single document section that we
	 * think is worth importing and returns the resulting dataset.
	 */
	private class SectionAnalyzer
	{

		private static final double EXTRA_15_PERCENT = 1.15;

		private static final float CURRENCY_DETECTION_RATIO = .5f;

		private static final float PERCENT_DETECTION_RATIO = .5f;

		private static final float FORMAT_PATTERN_DETECTION_RATIO = .5f;

		private final int mDatasetIndex;

		private final DocumentSection mSection;

		private CellAnalyzer mCellAnalyzer;

		private ImportSlipReader.ISDataset mSlipDataset;

		/**
		 * Ctor
		 * 
		 * @param sectionPair
		 */
		private SectionAnalyzer( DocumentSectionPair sectionPair )
		{
			mDatasetIndex = sectionPair.mIndex;
			mSection = sectionPair.mSection;

			final DocumentType documentType = mCDFService.getDocumentType( mDocument.getType() );
			Assertions.assertFalse( documentType.isUnknown(), "documentType.isUnknown()" );

			List<String> nullPlaceholders;
			// Null tokens from document metadata replace the service defaults entirely rather than
			// adding to them.
			if ( null != mDataSource.getMetadata() )
			{
				final String[] nullTokens = mDataSource.getMetadata().getNullTokens();
				if ( null != nullTokens )
					nullPlaceholders = Arrays.asList( nullTokens );
				else
					// note: fetch placeholders according to document separator style
					nullPlaceholders = mImportService.getNullPlaceholders();
			}
			else
			{
				// note: fetch placeholders according to separator style
				nullPlaceholders = mImportService.getNullPlaceholders();
			}

			mCellAnalyzer = new CellAnalyzer( documentType, nullPlaceholders );
			mSlipDataset = mSlipReader.dataSource().getDataset( mDatasetIndex, mSection.getName() );
		}

		/**
		 * @return {@link Dataset} or null
		 * @throws WAImportException
		 * @throws IOException
		 * @throws NoSuchSheetException
		 */
		private Dataset analyze()
			throws WAImportException, IOException, NoSuchSheetException
		{
			LOGGER.info( "Analyzing sheet of document section: {}", mSection.toString() );

			final SheetInfo sheetInfo = mSection.getSheetInfo();

			// checks for xtab style data in the document while loading the sheet (if one exists)
			boolean xtabDetect = mDataSource.getExtendedFields().getBoolean( "xtab-detect", true );
			final XSheet xsheet = new XSheet(
					mCDFService.getSheetLibrary().load( sheetInfo.getSheetId() ),
					mRowSampleCount, !xtabDetect );

			// now build the dataset
			Dataset dataset = new Dataset();

			// begin by adding extended properties, if there are any
			addExtendedPropertiesFromSlip( dataset, mSlipReader.dataSource().dataset() );

			String datasetName = mSlipDataset.getName();
			if ( StringUtils.isEmpty( datasetName ) )
				datasetName = mImportService.getNamingStrategy().makeDatasetName( mDataSource, mSection );
			datasetName = AnalyzeUtils.cleanIdentifier( datasetName );
			dataset.setDataSourceId( mDataSource.getId() );
			dataset.setName( datasetName );
			dataset.setLabel( makeDatasetLabel() );
			dataset.setCreatedTime( new Date() );
			dataset.setModifiedTime( new Date() );
			dataset.setLastAccessTime( new Date() );

			// let's create a default plan so that we can carry the sheet info forward.
			DeploymentPlan plan = new DeploymentPlan();
			plan.setSheetInfo( xsheet.getSheetInfo() );

			// overlay cross tab information if it's provided explicitly via document metadata
			mergeCrosstabInfo( xsheet, plan );
			dataset.getPlans().add( plan );

			// collect the set of columns by scanning the header row
			ICDFSheetReader sheetReader = xsheet.openReader();
			try
			{
				ICDFRowCursor cursor = sheetReader.cursor();
				// A header row index from the slip is trusted as given. Neither the empty-row
				// check nor header scoring runs then.
				if ( mSlipDataset.containsKey( "header-row-index" ) )
				{
					long headerRowIndex = mSlipDataset.getLong( "header-row-index" );
					LOGGER.info( "User chose header row index: {}", headerRowIndex );
					cursor.position( headerRowIndex );
				}
				else
				{
					// default mode is to assume first row with cells is the header row;
					if ( !moveToNonEmptyRow( cursor ) )
						throw WAImportException.newBuilder()
							.withConditionCode( EImportMessageCode.EMPTY_DATASET )
							.withMessage( NeoImportError.DATASET_NO_ROWS )
							.build();

					// Now see if there's possibly a better row to pick instead, unless this is a crosstab sheet.
					if ( !isCrossTab( plan ) )
					{
						long headerRowIndex = pickBestHeaderRow( cursor.getRowIndex(), sheetReader );
						LOGGER.info( "Picked best header row index: {}", headerRowIndex );
						cursor.position( headerRowIndex );
					}
				}
				// Data starts right after the header row. Example: header at index 2 means data
				// from 3, and a 10-row sheet gives 10 - 3 = 7 expected rows.
				plan.setFirstDataRow( (int) cursor.getRowIndex() + 1 );

				final long expectedRowCount = xsheet.getRowCount() - plan.getFirstDataRow();
				LOGGER.info( "Sheet appears to have {} data rows", expectedRowCount );
				checkRowCount( expectedRowCount );
				dataset.setRowCount( expectedRowCount );

				// and check out the column types by walking the cells in that row
				final List<DataItem> dataItems = dataset.getDataItems();
				final ICDFRow headerRow = cursor.getRow();
				final int numColumns = xsheet.getColumnCount();
				LOGGER.info( "Sheet appears to have {} columns.", numColumns );

				// collect up any document metadata
				final DocumentMetadata documentMetadata = mDataSource.getMetadata();

				// the metadata info that we have for columns included in the dataset
				final List<MetadataItem> dataItemMetadata = new ArrayList<>();

				// create metadata info for each of the columns
				for ( int i = 0; i < numColumns; i++ )
				{
					// Columns with no data at all get no data item. Later code reaches the column
					// through the source index rather than the list position.
					if ( xsheet.getMaxStringLength( i ) == 0 )
					{
						LOGGER.info( "Skipping column index {}, because it has no data", i );
						continue; // skip columns with no data
					}

					// try to get a hold of any metadata we might have for this column
					final MetadataItem metadataItem = getMetadataItemForColumn( documentMetadata, i );
					// A null entry is still added, so dataItemMetadata stays index-aligned with
					// dataItems until the row id is inserted.
					dataItemMetadata.add( metadataItem );

					// start by creating the data item
					final DataItem dataItem = new DataItem();

					dataItem.setSourceColumnIndex( i );

					ImportSlipReader.ISDataItem isDataItem = getISItemByIndexOrId( headerRow, i );
					// extract the basic information about the data item
					ICDFCell headerCell = ( headerRow.getCellCount() > i ) ? headerRow.getCell( i ) : null;
					String name = resolveDataItemName( headerCell, metadataItem, isDataItem );
					name = AnalyzeUtils.cleanIdentifier( name );
					dataItem.setName( name );
					if ( isDataItem.getLabel() != null )
						dataItem.setLabel( isDataItem.getLabel() );

					// set the length of each data item to the maximum length we have encountered for it in
					// the first scan of the data rows.
					dataItem.setMaxStringLength( xsheet.getMaxStringLength( i ) );

					// collapse all integer types into a single one
					EDataType type = xsheet.getDataType( i );
					if ( EDataType.isIntegerType( type ) )
						type = EDataType.INT64;
					else if ( type == EDataType.FLOAT32 )
						type = EDataType.FLOAT64;
					dataItem.setDataType( type );
					addExtendedPropertiesFromSlip( dataItem, isDataItem );
					// add the column to the dataset
					dataItems.add( dataItem );

					LOGGER.trace( "Created data item for column index {}: {}", i, dataItem.toString() );
				}
				checkColumnCount( dataItems );

				// analyze the different column values to decide what their data types are; to nail down currency
				// formatting; and to get an accurate sense of the best-possible max sizes for the data items
				analyzeValues( plan, dataItems, cursor, expectedRowCount );

				// now merge in any metadata overrides and make sure they carried into the final dataset
				final Map<String, MetadataItem> overridesMap = buildOverridesMap( documentMetadata );
				// This runs before the row id is inserted at position 0, so metadata index i still
				// lines up with data item i.
				mergeFormatHintsAndTypes( dataItems, dataItemMetadata, overridesMap );

				// fix up headers
				ensureHeadersAreClean( dataItems );

				// add the row id column
				DataItem rowId = new DataItem();
				rowId.setName( ROW_ID );
				rowId.setDataType( EDataType.INT64 );
				addExtendedPropertiesFromSlip( rowId, mSlipDataset.getItemForDataItem( rowId ) );
				// The row id goes first: buildPlan treats tuple index 0 as the row id and offsets
				// source columns from it.
				dataItems.add( 0, rowId );

				// make sure names are legal and unique
				AnalyzeUtils.ensureHeadersAreUnique( dataItems, false );

				// make sure stuff like related artifacts and groupings is set
				setOptionalFields( dataset, documentMetadata, overridesMap );
				buildPlan( dataItems, plan );
			}
			finally
			{
				// The reader is closed even when feedback or validation throws inside.
				sheetReader.close();
			}
			LOGGER.trace( "Final dataset after analysis:\n{}", dataset.toString() );
			return dataset;
		}

		private String makeDatasetLabel()
		{
			DocumentType type = mImportService.getCDFService().getDocumentType( mDocument.getType() );

			return mImportService.getNamingStrategy().makeDatasetLabel( type, mSection );
		}

		private void checkRowCount( long numRows )
			throws WAImportException
		{
			if ( numRows < 1 )
			{
				throw WAImportException.newBuilder()
					.withConditionCode( EImportMessageCode.EMPTY_DATASET )
					.withMessage( NeoImportError.DATASET_NO_ROWS )
					.build();
			}
			mImportQuotas.checkRowCount( numRows );
		}

		private void checkColumnCount( List<DataItem> dataItems )
			throws WAImportException
		{
			if ( dataItems.size() < 1 )
			{
				throw WAImportException.newBuilder()
					.withConditionCode( EImportMessageCode.EMPTY_DATASET )
					.withMessage( NeoImportError.DATASET_NO_COLUMNS )
					.build();
			}
			mImportQuotas.checkColumnCount( dataItems.size() );
		}

		private MetadataItem getMetadataItemForColumn( DocumentMetadata documentMetadata, int columnIndex )
		{
			if ( documentMetadata != null )
			{
				MetadataItem[] items = documentMetadata.getMetadataDataItems();
				if ( items != null && items.length > columnIndex )
					return items[columnIndex];
			}
			return null;
		}

		private boolean isCrossTab( DeploymentPlan plan )
		{
			return plan.getCrossTabInfo() != null && plan.getCrossTabInfo().isCrossTab();
		}

		/**
		 * Advance the cursor to the first row with a non-null cell, if there is any
		 * 
		 * @param cursor
		 *            - row cursor to be advanced
		 * @return true if a row was found
		 * @throws IOException
		 */
		private boolean moveToNonEmptyRow( ICDFRowCursor cursor )
			throws IOException
		{
			boolean foundRow = false;
			while ( cursor.next() )
			{
				ICDFRow row = cursor.getRow();

				if ( hasNonNullCells( row ) )
				{
					foundRow = true;
					break;
				}
			}
			return foundRow;
		}

		private long pickBestHeaderRow( long startingIndex, ICDFSheetReader sheetReader )
			throws IOException, WAImportException
		{
			// Only the first 10 rows from the first non-empty row are scored as header candidates.
			final int sampleSize = 10;
			HeaderRowAnalyzer headerRowAnalyzer = new HeaderRowAnalyzer( mCellAnalyzer );
			headerRowAnalyzer.analyze( sheetReader, startingIndex, sampleSize );

			// return the index of the row with the best score
			final long bestHeaderRowIndex = headerRowAnalyzer.getBestCandidateIndex();

			if ( shouldPromptForHeader( bestHeaderRowIndex, startingIndex ) )
			{
				ICDFSheet sheet = sheetReader.getSheet();
				WAImportException.Builder builder = getFeedbackExceptionBuilder( EImportFeedbackCode.NEED_HEADER_ROW_INDEX );
				addSectionDetails( builder );
				// The sample covers rows 0 up to startingIndex + 10, so candidate row indexes can
				// be used directly as positions in it.
				JSONArray sample = Sheet2JSONArray.toJSONArray( sheet, startingIndex + sampleSize, -1L );
				sample = decorateSample( sample, startingIndex, headerRowAnalyzer );

				// The suggested index is never above... rather, never below the first non-empty
				// row.
				throw builder
					.withContextAttribute( EImportMessageContext.HEADER_ROW_INDEX, Math.max( startingIndex, bestHeaderRowIndex ) )
					.withContextAttribute( EImportMessageContext.INDEXED_ROW_SAMPLE, buildIndexedHeaderSample( sample, headerRowAnalyzer ) )
					.build();
			}
			// Without a prompt, the first non-empty row is kept even when another row scored
			// better.
			return startingIndex;
		}

		private boolean shouldPromptForHeader( long candidateIndex, long startingIndex )
		{

			if ( isFeedbackModeEnabled( EImportFeedbackCode.NEED_HEADER_ROW_INDEX_DEBUG ) )
				// always prompt if debug feedback mode is enabled
				return true;

			// prompt for row index if the index differs from the minimum index
			// and feedback mode is enabled.
			return candidateIndex != startingIndex && isFeedbackModeEnabled( EImportFeedbackCode.NEED_HEADER_ROW_INDEX );
		}

		private JSONArray buildIndexedHeaderSample( JSONArray sample, HeaderRowAnalyzer headerRowAnalyzer )
		{

			JSONArray array = new JSONArray();
			for ( long candidateIndex : headerRowAnalyzer.getCandidateIndexes() )
			{
				// Candidates beyond the sample are left out, because their rows are not in it.
				if ( candidateIndex < sample.size() )
				{
					JSONObject entry = new JSONObject();
					entry.put( "index", candidateIndex );
					entry.put( "row", sample.get( (int) candidateIndex ) );
					array.add( entry );
				}
			}
			return array;
		}

		/**
		 * If we are running in debug mode, decorate the sample with the scores for each
		 * row.
		 * 
		 * @param sample
		 *            - JSON-ified sample
		 * @param startingIndex
		 *            - starting row index
		 * @param headerRowAnalyzer
		 *            - header row analyzer
		 * @return the decorated sample, or the sample itself when not in debug mode
		 */
		private JSONArray decorateSample( JSONArray sample, long startingIndex, HeaderRowAnalyzer headerRowAnalyzer )
		{
			if ( isFeedbackModeEnabled( EImportFeedbackCode.NEED_HEADER_ROW_INDEX_DEBUG ) )
			{
				JSONArray newSample = new JSONArray();

				Iterator<Integer> scoreItr = headerRowAnalyzer.getScores().iterator();
				for ( int index = 0; index < sample.size(); index++ )
				{
					JSONArray row = new JSONArray();
					// Rows before startingIndex were not scored, so they get no score and the
					// score iterator is not advanced for them.
					if ( index < startingIndex )
						row.add( "score:N/A" );
					else
						row.add( "score:" + scoreItr.next() );
					row.addAll( (JSONArray) sample.get( index ) );
					newSample.add( row );
				}
				return newSample;
			}
			return sample;
		}

		/**
		 * First try to locate the import slip entry by index. If there is none, try by
		 * the header text of the column.
		 * 
		 * @param headerRow
		 *            the header row
		 * @param columnIndex
		 *            index of item to fetch
		 * @return the retrieved data item(or empty object if not found)
		 */
		private ImportSlipReader.ISDataItem getISItemByIndexOrId( ICDFRow headerRow, int columnIndex )
		{
			String headerString = null;
			if ( headerRow.getCellCount() > columnIndex )
			{
				ICDFCell headerCell = headerRow.getCell( columnIndex );
				if ( headerCell != null )
					headerString = headerCell.stringValue();
			}
			return mSlipDataset.getItem( columnIndex, headerString );
		}

		private void setOptionalFields( Dataset dataset, DocumentMetadata documentMetadata,
										Map<String, MetadataItem> overridesMap )
		{
			// add related artifacts and groupings, if there are any
			if ( documentMetadata != null )
			{
				// add related artifacts if there are any
				if ( documentMetadata.getRelatedArtifacts() != null )
					dataset.getExtendedFields().put( "related-artifacts", documentMetadata.getRelatedArtifacts() );

				// add groupings if there are any
				if ( documentMetadata.getGroupings() != null )
				{
					for ( Grouping grouping : documentMetadata.getGroupings() )
						dataset.addGrouping( grouping );
				}

				// add overrides into the data item extended fields, if there
				// are any
				if ( overridesMap != null )
				{
					for ( DataItem item : dataset.getDataItems() )
					{
						// try to fetch the override for this item
						MetadataItem override = overridesMap.get( item.getName() );

						if ( override != null && override.getExtendedFields() != null )
							item.getExtendedFields().putAll( override.getExtendedFields() );
					}
				}
			}

			// add groupings defined in the import slip to the dataset, regardless of
			// whether they match anything on the dataset
			if ( mSlipDataset.getGroupings() != null )
			{
				for ( Grouping grouping : mSlipDataset.getGroupings() )
					dataset.addGrouping( grouping );
			}
		}

		private void addExtendedPropertiesFromSlip( Nobject nobject, ImportSlipReader.ISElement element )
		{
			IONObject isProperties = element.getExtendedFields();
			if ( !isProperties.isEmpty() )
			{
				nobject.getExtendedFields().putAll( isProperties );
			}
		}

		private String resolveDataItemName( ICDFCell headerCell, MetadataItem metadataItem,
											ImportSlipReader.ISDataItem isDataItem )
		{
			String name;

			name = isDataItem.getName();
			// A slip name wins even if blank. Metadata names count only when non-blank after
			// trimming. The header label comes last and may be null.
			if ( name != null )
				return name;

			// first, use the name specified in the metadata, if there is one and it's not blank
			if ( metadataItem != null
					&& ( name = metadataItem.getName() ) != null && ( name = name.trim() ).length() > 0 )
			{
				return name;
			}

			// if nothing is specified in the metadata but there is a header, then we should
			// use the header's name, but preprocessing appropriately
			name = AnalyzeUtils.formatHeaderLabel( headerCell );
			if ( name != null )
				name = name.trim();
			return name;
		}

		/**
		 * Now that information from several different sources has been collected, it needs
		 * to be meshed together.
		 * 
		 * @param dataItems
		 * @param metadataItems
		 * @param overridesMap
		 */
		private void mergeFormatHintsAndTypes( final List<DataItem> dataItems,
											   final List<MetadataItem> metadataItems,
											   final Map<String, MetadataItem> overridesMap )
		{
			for ( int i = 0; i < dataItems.size(); i++ )
			{
				DataItem dataItem = dataItems.get( i );

				// pull values from the metadata
				if ( metadataItems.size() > i )
				{
					MetadataItem metadataItem = metadataItems.get( i );
					if ( null != metadataItem )
					{
						// hint at the original data type
						if ( metadataItem.getDataType() != null )
							dataItem.setDataType( metadataItem.getDataType() );
						mergeFormatingHints( dataItem, metadataItem );
					}
				}

				// merge any explicit override settings, which take priority as they identify exactly what
				// the user wants as the "final" data type.
				if ( overridesMap != null )
				{
					MetadataItem overrideMetadataItem = overridesMap.get( dataItem.getName() );
					if ( overrideMetadataItem != null && overrideMetadataItem.getDataType() != null )
						dataItem.setDataType( overrideMetadataItem.getDataType() );
				}
			}
		}

		/**
		 * construct a map from column name to metadata item for the columns with overrides
		 * 
		 * @param documentMetadata
		 * @return the map, or null if there are no overrides
		 */
		private Map<String, MetadataItem> buildOverridesMap( DocumentMetadata documentMetadata )
		{
			if ( documentMetadata != null && documentMetadata.getDataOverrides() != null )
			{
				Map<String, MetadataItem> overridesMap = new HashMap<>();
				for ( MetadataItem override : documentMetadata.getDataOverrides() )
				{
					MetadataItem result = overridesMap.put( override.getName(), override );
					// Duplicate override names are checked only when assertions are on. Otherwise
					// the last one wins.
					assert result == null;
				}
				return overridesMap;
			}
			return null;
		}

		private void mergeFormatingHints( DataItem dataItem, MetadataItem metadataItem )
		{
			if ( metadataItem.getFormatHints() != null )
			{
				if ( dataItem.getFormatHints() != null )
				{
					// merge metadata item format hints into the existing item format
					// hints
					FormatHints fh = new FormatHints( dataItem.getFormatHints() );
					fh.merge( metadataItem.getFormatHints() );
					dataItem.setFormatHints( fh );
				}
				else
				{
					dataItem.setFormatHints( metadataItem.getFormatHints() );
				}
			}
		}

		/**
		 * @param xsheet
		 * @param plan
		 */
		private void mergeCrosstabInfo( XSheet xsheet, DeploymentPlan plan )
		{
			// document metadata overrides the detected cross tab information
			if ( mDataSource.getMetadata() != null && mDataSource.getMetadata().getCrossTabInfo() != null )
			{
				plan.setCrossTabInfo( mDataSource.getMetadata().getCrossTabInfo() );
			}
			else
			{
				// default is to take what values we can from the xsheet
				plan.setCrossTabInfo( xsheet.getCrossTabInfo() );
			}
		}

		private boolean hasNonNullCells( ICDFRow row )
		{
			return -1 != indexOfFirstNonNullCell( row );
		}

		private int indexOfFirstNonNullCell( ICDFRow row )
		{
			if ( null == row )
				return -1;
			for ( int i = 0; i < row.getCellCount(); i++ )
			{
				ICDFCell c = row.getCell( i );
				if ( null != c && !c.isNull() )
					return i;
			}
			return -1;
		}

		private void ensureHeadersAreClean( List<DataItem> dataItems )
		{
			for ( DataItem di : dataItems )
			{
				String name = di.getName();
				// strip any newline characters that are still left in the names
				name = StringUtils.replaceChars( name, "\n\r", null );
				di.setName( name );
			}
		}

		private void analyzeValues( DeploymentPlan plan,
									final List<DataItem> dataItems,
									ICDFRowCursor cursor,
									final long expectedRowCount )
			throws IOException
		{
			DocumentType docType = mCDFService.getDocumentType( mDocument.getType() );
			Assertions.assertFalse( docType.isUnknown(), "docType.isUnknown()" );

			// scan over the entire dataset (or at least as many rows as we
			// need), determining which row columns match which data types and
			// the most frequent currencies and formats used for each column
			// that skips null values and is able to recognize dysfunctional
			// data
			final int numDataItems = dataItems.size();
			@SuppressWarnings( "unchecked" )
			FrequencyCounter<EDataType>[] typeCounts = new FrequencyCounter[numDataItems];
			@SuppressWarnings( "unchecked" )
			FrequencyCounter<String>[] currencySymbolCounts = new FrequencyCounter[numDataItems];
			@SuppressWarnings( "unchecked" )
			FrequencyCounter<String>[] currencyCodeCounts = new FrequencyCounter[numDataItems];
			@SuppressWarnings( "unchecked" )
			FrequencyCounter<String>[] icuCounts = new FrequencyCounter[numDataItems];
			@SuppressWarnings( "unchecked" )
			FrequencyCounter<TypeDetect.eFactType>[] extraTypeCounts = new FrequencyCounter[numDataItems];
			@SuppressWarnings( "unchecked" )
			FrequencyCounter<String>[] dataItemCaptionCounts = new FrequencyCounter[numDataItems];
			int[] percentCounts = new int[numDataItems];
			int[] currencyCounts = new int[numDataItems];
			int[] maxGroupingSizes = new int[numDataItems];

			for ( int i = 0; i < numDataItems; i++ )
			{
				typeCounts[i] = new FrequencyCounter<EDataType>();
				currencySymbolCounts[i] = new FrequencyCounter<String>();
				currencyCodeCounts[i] = new FrequencyCounter<String>();
				extraTypeCounts[i] = new FrequencyCounter<TypeDetect.eFactType>();
				dataItemCaptionCounts[i] = new FrequencyCounter<String>();
				icuCounts[i] = new FrequencyCounter<String>();
			}

			boolean isCrossTab = plan.getCrossTabInfo().isCrossTab();
			int sampleCount = walkTheSample( isCrossTab,
					extraTypeCounts, dataItemCaptionCounts, dataItems,
					cursor, expectedRowCount, typeCounts, currencySymbolCounts,
					currencyCodeCounts, icuCounts, percentCounts,
					currencyCounts, maxGroupingSizes );

			LOGGER.info( "Walked {} sample rows and saw the following:\n" +
							"- Types: {}\n" +
							"- Currency symbols: {}\n" +
							"- Currency codes: {}\n" +
							"- ICU patterns: {}\n",
					sampleCount,
					Arrays.toString( typeCounts ),
					Arrays.toString( currencySymbolCounts ),
					Arrays.toString( currencyCodeCounts ),
					Arrays.toString( icuCounts ) );

			for ( int i = 0; i < numDataItems; ++i )
			{

				DataItem di = dataItems.get( i );
				final FrequencyCounter<EDataType> typeCounter = typeCounts[i];

				decideDataItemTypeAndFormatting( currencySymbolCounts,
						currencyCodeCounts,
						icuCounts,
						percentCounts,
						currencyCounts,
						maxGroupingSizes,
						sampleCount,
						i,
						di,
						typeCounter );

				decideDataItemMaxStringLength( di, typeCounter );

				decideDataItemName( extraTypeCounts, dataItemCaptionCounts, i, di );

				decideDataItemAggregation( di );
			}
		}

		private void decideDataItemName( final FrequencyCounter<TypeDetect.eFactType>[] extraTypeCounts, final FrequencyCounter<String>[] dataItemCaptionCounts,
											int i, DataItem di )
		{
			// A fallback name is chosen by data type only when no slip, metadata or header name
			// was resolved.
			if ( di.getName() == null || di.getName().trim().length() == 0 )
			{
				switch ( di.getDataType() )
				{
					case STRING:
					case CHAR:
						// For text columns the most frequent detected fact type is used as the
						// name, otherwise "Text".
						if ( extraTypeCounts[i].mostFrequentItem() != null )
							di.setName( extraTypeCounts[i].mostFrequentItem().toString() );
						else
							di.setName( "Text" );
						break;
					case BOOLEAN:
						di.setName( "Boolean" );
						break;
					case INT8:
					case INT16:
					case INT32:
					case INT64:
					case FLOAT32:
					case FLOAT64:
					case DECIMAL64:
						di.setName( "Number" );
						break;
					case DATE:
						di.setName( "Date" );
						break;
					case TIME:
						di.setName( "Time" );
						break;
					case TIMESTAMP:
						di.setName( "Timestamp" );
						break;
					default:
						di.setName( "Column" );
						break;
				}
			}
		}

		private void decideDataItemMaxStringLength( DataItem di, final FrequencyCounter<EDataType> typeCounter )
		{
			// The length starts at 1, so no item ends up with a zero length. Every non-string type
			// seen in the sample widens it to that type's own maximum, so mixed columns can hold
			// any value seen.
			int maxStringLength = 1;

			final ImportSlipReader.ISDataItem isDataItem = mSlipDataset.getItemForDataItem( di );
			if ( di.getDataType() == EDataType.STRING )
			{
				// A positive slip length wins over the measured length, even when it is shorter.
				if ( isDataItem.getMaxStringLength() > 0 )
				{
					maxStringLength = isDataItem.getMaxStringLength();
				}
				else
				{
					maxStringLength = Math.max( maxStringLength, di.getMaxStringLength() );
				}
			}

			// finally, we need to capture the largest size of all data types we've
			// encountered that might not be the string.
			for ( EDataType t : typeCounter.items() )
			{
				if ( EDataType.STRING == t )
					continue; // covered already
				maxStringLength = Math.max( maxStringLength, t.maxStringLength() );
			}
			di.setMaxStringLength( maxStringLength );
		}

		/**
		 * @param isCrossTab
		 * @param extraTypeCounts
		 * @param dataItemCaptionCounts
		 * @param dataItems
		 * @param cursor
		 * @param maxRows
		 * @param typeCounts
		 * @param currencySymbolCounts
		 * @param currencyCodeCounts
		 * @param icuCounts
		 * @param percentCounts
		 * @param currencyCounts
		 * @param maxGroupingSizes
		 * @return number of sampled rows
		 * @throws IOException
		 */
		private int walkTheSample( boolean isCrossTab, FrequencyCounter<TypeDetect.eFactType>[] extraTypeCounts, FrequencyCounter<String>[] dataItemCaptionCounts,
									final List<DataItem> dataItems,
									ICDFRowCursor cursor,
									final long maxRows,
									FrequencyCounter<EDataType>[] typeCounts,
									FrequencyCounter<String>[] currencySymbolCounts,
									FrequencyCounter<String>[] currencyCodeCounts,
									FrequencyCounter<String>[] icuCounts,
									int[] percentCounts,
									int[] currencyCounts,
									int[] maxGroupingSizes )
			throws IOException
		{
			TypeDetect td = new TypeDetect( Locale.US );
			Random rand = new Random();
			// The fixed seed makes the same document always yield the same sampled rows, so the
			// inferred types and formats are stable between repeated analyses.
			rand.setSeed( 1 ); // fixed seed so that results are repeatable across calls
			int rowsSeen = 0;

			// determine whether or not to do some sampling. If we are sampling, then we will want to skip rows
			double sampleRate = 1;
			if ( maxRows > mRowSampleCount )
			{
				// Example: 100000 expected rows with the default 2000 sample count gives a rate of
				// 0.02. 500000 rows would give 0.004, which is raised to the 0.01 floor. The loop
				// below still stops after mRowSampleCount rows.
				sampleRate = (double) mRowSampleCount / Math.max( maxRows, 1 );
				// and don't let sampling get crazy low
				if ( sampleRate < 0.01 )
					sampleRate = 0.01;
			}
			// rowsSeen caps the scan at mRowSampleCount rows even when sampling is off. For
			// example, a 1500-row sheet with the default 2000 reads every row once.
			while ( rowsSeen < mRowSampleCount )
			{
				final ICDFRow row = nextSampleRow( cursor, sampleRate, maxRows, rand );
				if ( null == row )
					break; // end of data

				++rowsSeen;
				for ( int i = 0; i < dataItems.size(); ++i )
				{
					// the column for the dataItem may not be stored at the same index as the position of dataItem in the list
					final DataItem dataItem = dataItems.get( i );
					// A source column index of -1 has no backing cell (crosstab items). An index
					// at or past the row's cell count is a short row. Both are skipped rather than
					// counted as values.
					if ( dataItem.getSourceColumnIndex() == -1 || dataItem.getSourceColumnIndex() >= row.getCellCount() )
						continue; // xtab: skip missing values

					final ICDFCell c = row.getCell( dataItem.getSourceColumnIndex() );

					// ask the CellAnalyzer for the data type that it decides and tally it as its value values in the dataset

					final Pair<EDataType, FormatHints> dataTypeAndHints = mCellAnalyzer.guessTypeAndFormatting( c );
					if ( null != dataTypeAndHints )
					{
						final EDataType dataType = dataTypeAndHints.getFirst();
						final FormatHints hints = dataTypeAndHints.getSecond();

						typeCounts[i].increment( dataType );

						// capture any currency type data that we can
						if ( hints.hasCurrency() )
						{
							// tally the currency signs encountered so that we can be sure we keep them round
							++currencyCounts[i];
							if ( hints.getCurrencyCode() != null )
								currencyCodeCounts[i].increment( hints.getCurrencyCode() );
							if ( hints.getCurrencySymbol() != null )
								currencySymbolCounts[i].increment( hints.getCurrencySymbol() );
						}

						if ( hints.getFormatPattern() != null )
							icuCounts[i].increment( hints.getFormatPattern() );

						if ( hints.hasPercent() )
							++percentCounts[i];

						if ( hints.getGroupingSize() > 0 )
							maxGroupingSizes[i] = Math.max( maxGroupingSizes[i], hints.getGroupingSize() );

						// track maximum string size for all string columns as we encounter row values
						if ( c.getDataType() == EDataType.STRING )
						{
							final String value = c.stringValue();
							// get max string length for xtab columns in case the row cells values are null
							if ( isCrossTab && dataItem.getMaxStringLength() < value.length() )
							{
								// Crosstab string columns are padded by 15%. For example, a
								// 20-character value yields a max length of 23.
								Double maxSize = value.length() * EXTRA_15_PERCENT; // for padding
								dataItem.setMaxStringLength( maxSize.intValue() );
							}

							// Unnamed columns get their name from the values. Recognised fact
							// types and plain captions are counted separately, and
							// decideDataItemName uses the fact types.
							if ( ( dataItem.getName() == null || dataItem.getName().length() == 0 ) && value != null )
							{
								TypeDetect.eFactType dF =
									td.detectFact( value );
								if ( dF != null )
									extraTypeCounts[i].increment( dF );
								else
									dataItemCaptionCounts[i].increment( value );
							}
						}
					}
				}
			}

			return rowsSeen;
		}

		private ICDFRow nextSampleRow( ICDFRowCursor cursor, double sampleRate, long maxRows, Random rand )
			throws IOException
		{
			// Rates outside (0, 1] would either loop forever here or never skip a row, so they are
			// rejected outright.
			if ( ( sampleRate <= 0 ) || ( sampleRate > 1 ) )
				throw new IllegalArgumentException( "Invalid sample rate: " + sampleRate );

			// no sampling means we can just return the next one
			if ( sampleRate == 1 )
			{
				// A rate of exactly 1 means no sampling, so rows are read strictly in order.
				if ( cursor.next() )
					return cursor.getRow();
				else
					return null;
			}

			// doing sampling means we want to select the desired number of rows at "randomish" spacing (if possible)
			long pos = cursor.getRowIndex() + 1;
			// Each step forward is kept with probability sampleRate, so rows are picked at random
			// gaps averaging about 1/sampleRate. The position is clamped to the last row (maxRows
			// - 1), so near the end the same row can come back more than once until positioning
			// fails.
			while ( rand.nextDouble() > sampleRate )
			{
				++pos;
				if ( pos >= maxRows )
				{
					pos = maxRows - 1;
					break;
				}
			}

			if ( cursor.position( pos ) )
				return cursor.getRow();
			else
				return null;
		}

		/**
		 * @param currencySymbolCounts
		 * @param currencyCodeCounts
		 * @param icuCounts
		 * @param percentCounts
		 * @param currencyCounts
		 * @param maxGroupingSizes
		 * @param sampleCount
		 * @param i
		 * @param di
		 * @param typeCounter
		 */
		private void decideDataItemTypeAndFormatting( FrequencyCounter<String>[] currencySymbolCounts,
														FrequencyCounter<String>[] currencyCodeCounts,
														FrequencyCounter<String>[] icuCounts,
														int[] percentCounts,
														int[] currencyCounts,
														int[] maxGroupingSizes,
														int sampleCount,
														int i,
														DataItem di,
														final FrequencyCounter<EDataType> typeCounter )
		{
			// decide on the most sensible type for the cell-- going conservative in all cases...
			final int totalCount = typeCounter.total();
			final int temporalCount = typeCounter.frequency( ALL_TEMPORAL_TYPES );
			final int integerCount = typeCounter.frequency( ALL_INTEGER_TYPES );
			final int floatCount = typeCounter.frequency( ALL_FLOAT_TYPES );
			final int numberCount = integerCount + floatCount;

			final ImportSlip.ISDataType isDataType = mSlipDataset.getItemForDataItem( di ).getDataType();
			// An import slip data type overrides whatever the sample showed. Types not listed in
			// the switch fall back to STRING.
			if ( isDataType != null )
			{
				EDataType eDataType = EDataType.STRING;

				switch ( isDataType )
				{
					case BOOLEAN:
						// keep a boolean column as a string
						// as there are many different possible values for true/false
						eDataType = EDataType.STRING;
						break;
					case INTEGER:
					case INT8:
					case INT16:
					case INT32:
					case INT64:
						eDataType = EDataType.INT64;
						break;
					case NUMBER:
					case FLOAT32:
					case FLOAT64:
					case DECIMAL64:
						eDataType = EDataType.FLOAT64;
						break;
					case STRING:
					case CHAR:
						eDataType = EDataType.STRING;
						break;
					case DATE:
						eDataType = EDataType.DATE;
						break;
					case TIME:
						eDataType = EDataType.TIME;
						break;
					case TIMESTAMP:
						eDataType = EDataType.TIMESTAMP;
						break;
					default:
						break;
				}
				LOGGER.info( "Import slip sets data type ({}) for data item ({})", isDataType, di.getName() );
				di.setDataType( eDataType );
			}
			else if ( totalCount > 0 )
			{
				// the data type for a column that has data is determined by a particular set a decisions. a column
				// with no data we leave it to the user to decide (at 'import data' time).

				// 1 - if every cell is of a temporal type (date, time, timestamp), then pick the temporal type
				// based on how often each one occurs in the column.
				if ( temporalCount == totalCount )
				{
					int dateCount = typeCounter.frequency( EDataType.DATE );
					int timestampCount = typeCounter.frequency( EDataType.TIMESTAMP );
					int timeCount = typeCounter.frequency( EDataType.TIME );

					if ( timeCount > dateCount + timestampCount )
					{
						// time
						di.setDataType( EDataType.TIME );
					}
					else if ( timestampCount > dateCount )
					{
						// timestamps
						di.setDataType( EDataType.TIMESTAMP );
					}
					else
					{
						// dates
						di.setDataType( EDataType.DATE );
					}
				}

				// 2 - if every cell is of a numeric type, then use a floating point type if any value is
				// floating point, otherwise an integer type.
				else if ( numberCount == totalCount )
				{
					if ( floatCount > 0 )
						di.setDataType( EDataType.FLOAT64 );
					else
						di.setDataType( EDataType.INT64 );
				}

				// 3 - if the values inside the column are mixed, fall back to a string type.
				else
				{
					di.setDataType( EDataType.STRING );
				}
			}

			// if any of one particular type of formatting is the detected style for more than a threshold of the
			// most frequent
			FormatHints formatHints = resolveFormatHints( currencySymbolCounts, currencyCodeCounts, icuCounts, percentCounts, currencyCounts,
					maxGroupingSizes, totalCount, i );
			final EnumSet<EDataTypeGroup> formattableTypes = EnumSet.of( EDataTypeGroup.NUMBER, EDataTypeGroup.DATE, EDataTypeGroup.TIME );
			// Format hints are kept only for number, date and time groups. Strings and booleans
			// drop them even if currency or percent was detected.
			if ( formattableTypes.contains( EDataTypeGroup.getGroup( di.getDataType() ) ) )
			{
				// now assign the decided upon the hints to the column
				di.setFormatHints( formatHints );
			}
		}

		private void decideDataItemAggregation( DataItem di )
		{
			ImportSlipReader.ISDataItem item = mSlipDataset.getItemForDataItem( di );
			String aggregate = item.getString( "aggregate" );
			if ( StringUtils.isEmpty( aggregate ) )
				return;

			// Only values that exactly match an aggregate type name are stored. Anything else is
			// silently dropped.
			for ( EAggregateType v : EAggregateType.values() )
			{
				if ( StringUtils.equals( v.toString(), aggregate ) )
				{
					di.getExtendedFields().put( "aggregate", aggregate );
					return;
				}
			}
		}

		private FormatHints resolveFormatHints( FrequencyCounter<String>[] currencySymbolCounts,
												FrequencyCounter<String>[] currencyCodeCounts,
												FrequencyCounter<String>[] icuCounts,
												int[] percentCounts,
												int[] currencyCounts,
												int[] maxGroupingSizes,
												int totalCount,
												int columnIndex )
		{
			FormatHints hints = new FormatHints();

			if ( totalCount > 0 )
			{

				// if one of the patterns is dominant
				if ( (float) icuCounts[columnIndex].total() / totalCount > FORMAT_PATTERN_DETECTION_RATIO )
					hints.setFormatPattern( icuCounts[columnIndex].mostFrequentItem() );

				// if currency was seen in more than the threshold of the values, then it stays.
				if ( (float) currencyCounts[columnIndex] / totalCount > CURRENCY_DETECTION_RATIO )
				{
					hints.setCurrency( true );
					hints.setCurrencyCode( currencyCodeCounts[columnIndex].mostFrequentItem() );
					hints.setCurrencySymbol( currencySymbolCounts[columnIndex].mostFrequentItem() );
				}

				if ( (float) percentCounts[columnIndex] / totalCount > PERCENT_DETECTION_RATIO )
					hints.setPercent( true );
			}

			// remember the largest one detected
			if ( maxGroupingSizes[columnIndex] > 0 )
				hints.setGroupingSize( maxGroupingSizes[columnIndex] );

			return hints;
		}

		/**
		 * Construct a simple plan for pushing the values from the data source into a
		 * cube dataset
		 * 
		 * @param dataItems
		 * @param plan
		 */
		private void buildPlan( List<DataItem> dataItems, DeploymentPlan plan )
		{

			int tupleValueIndex = 0;
			for ( DataItem item : dataItems )
			{

				DeployNodeBuilder builder = new DeployNodeBuilder();

				builder.push( EDeployAction.SetTupleValue.name(), tupleValueIndex );

				// Tuple slot 0 is always the row id inserted first in analyze and is filled from
				// the row counter, not a cell.
				if ( 0 == tupleValueIndex )
				{
					builder.push( EDeployAction.NextRowId.name() );
				}
				else
				{
					// these are both null-safe
					if ( item.getDataType() == EDataType.STRING || item.getDataType() == EDataType.CHAR )
						builder.push( EDeployAction.TruncateString.name(), item.getMaxStringLength() )
							.push( EDeployAction.CleanseString.name() );
					else if ( item.getDataType() == EDataType.TIMESTAMP )
					{
						if ( item.getExtendedFields().getBoolean( "deploy-as-local-tz", false ) )
							builder.push( EDeployAction.DeployAsLocalTz.name() );
					}

					int sourceColumnIndex = item.getSourceColumnIndex();

					// Items without a source column read the column one left of their tuple slot,
					// which accounts for the row id in slot 0.
					if ( sourceColumnIndex == -1 )
						sourceColumnIndex = tupleValueIndex - 1;

					builder.push(
							EDeployAction.ReadCellValue.name(),
							sourceColumnIndex,
							item.getDataType().externalName(),
							IONHelper.toION( item.getFormatHints() ) );

				}

				plan.addDeployNode( builder.build() );
				++tupleValueIndex;
			}
		}

		/**
		 * Adds section details to exception builder
		 * 
		 * @param builder
		 */
		private void addSectionDetails( WAImportException.Builder builder )
		{
			builder.withContextAttribute( EImportMessageContext.DATASET_INDEX, mDatasetIndex );
			// The section name is added only for sections with a parent.
			if ( mSection.getParent() != null )
				builder.withContextAttribute( EImportMessageContext.SECTION_NAME, mSection.getName() );
		}
	}

}
