/*
 * Builds an ION codec library that knows every import, storage and misc data type by a dotted type
 * name, so the codec can map between a class and its name. All registration happens in the
 * constructor; a type left out here has no name in this library. Three range types are registered
 * with their own encoder and decoder constants, while the rest are registered by class and name
 * alone.
 */
package com.ibm.neo.dataimport.nodel;

import com.ibm.neo.dataimport.nodel.artifacts.ImportArtifact;
import com.ibm.neo.dataimport.nodel.ds.UploadDataSource;
import com.ibm.neo.dataimport.nodel.misc.CellGroup;
import com.ibm.neo.dataimport.nodel.misc.CellRange;
import com.ibm.neo.dataimport.nodel.misc.ColumnRange;
import com.ibm.neo.dataimport.nodel.misc.RowRange;
import com.ibm.neo.dataimport.nodel.ops.AnalyzeResult;
import com.ibm.neo.dataimport.nodel.ops.DeployResult;
import com.ibm.neo.dataimport.nodel.ops.QuickImportResult;
import com.ibm.neo.dataimport.nodel.storage.Column;
import com.ibm.neo.dataimport.nodel.storage.ColumnStats;
import com.ibm.neo.dataimport.nodel.storage.Database;
import com.ibm.neo.dataimport.nodel.storage.DeployJob;
import com.ibm.neo.dataimport.nodel.storage.Table;
import com.ibm.neo.persist.ion.DefaultIONCodecLibrary;

/**
 * CodecLibrary for the import library data types.
 *  
 */
public class ImportCodecLibrary extends DefaultIONCodecLibrary {

	/**
	 * Each new instance repeats the full registration, and nothing else is needed before the
	 * library is used.
	 */
	public ImportCodecLibrary() {
	
		// import data types
		registerType(UploadDataSource.class, "Import.UploadDataSource");
		registerType(DocumentModel.class, "Import.DocumentModel");
		registerType(DocumentSection.class, "Import.DocumentSection");
		registerType(SheetInfo.class, "Import.SheetInfo");
		registerType(Dataset.class, "Import.Dataset");
		registerType(DataItem.class, "Import.DataItem");
		registerType(Grouping.class, "Import.Grouping");
		registerType(DeploymentPlan.class, "Import.DeploymentPlan");		
		registerType(Node.class, "Import.Node");
		registerType(FormatHints.class, "Import.FormatHints");
		registerType(RowList.class, "Import.RowList");
		registerType(AnalyzeResult.class, "Import.AnalyzeResult");
		registerType(DeployResult.class, "Import.DeployResult");
		registerType(QuickImportResult.class, "Import.QuickImportResult");
		registerType(ErrorInfo.class, "Import.ErrorInfo"); 
		// ImportRestApiTask is registered twice, under "Import.RestApiTask" and under
		// "Import.Job", so both names lead to the same class.
		registerType(ImportRestApiTask.class, "Import.RestApiTask");	
		registerType(ImportRestApiTask.class, "Import.Job");	
		registerType(CrossTabInfo.class, "Import.CrossTabInfo"); 
		registerType(DocumentMetadata.class, "Import.DocumentMetadata");
		registerType(MetadataItem.class, "Import.MetadataItem");
		registerType(Signon.class, "Import.Signon");	
		registerType(SSLCertificate.class, "Import.SSLCertificate");
		// storage data types
		registerType(Database.class, "Storage.Database");
		// Storage types share the "Storage." prefix, and the misc types below share "Misc.".
		registerType(Table.class, "Storage.Table");
		registerType(Column.class, "Storage.Column");
		registerType(ColumnStats.class, "Storage.ColumnStats");
		registerType(DeployJob.class, "Storage.DeployJob");
		// misc data types
		registerType(RowRange.class, "Misc.RowRange", RowRange.ION_ENCODER, RowRange.ION_DECODER);
		registerType(ColumnRange.class, "Misc.ColumnRange", ColumnRange.ION_ENCODER, ColumnRange.ION_DECODER);
		registerType(CellRange.class, "Misc.CellRange", CellRange.ION_ENCODER, CellRange.ION_DECODER);
		registerType(CellGroup.class, "Misc.CellGroup");
		// alias type name for import artifacts
		registerType(ImportArtifact.class, "IRS.UploadDataSource");
		
	}	
}
