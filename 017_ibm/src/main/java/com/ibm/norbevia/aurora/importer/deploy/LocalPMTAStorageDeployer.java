/*
 * Loads a document file into a newly created PMTA storage and then maps the deployed OLAP cube
 * into an associative model. deploy runs first: it imports the file, destroys the storage if the
 * import throws, and otherwise registers it with the import package. initializeAssociativeModel
 * then builds the physical OLAP model, finds the cube by the data source name and walks it.
 * Measure dimensions become trees of metric nodes, and each other dimension gets one container per
 * hierarchy whose levels form a chain of category nodes with attribute nodes. Every node is
 * created with confidence 0.99 and labelled through the "__label" property.
 */
package com.ibm.norbevia.aurora.importer.deploy;

import com.ibm.norbevia.aurora.api.importer.IImporter;
import com.ibm.norbevia.aurora.api.importer.ImportException;
import com.ibm.norbevia.aurora.api.model.ECardinality;
import com.ibm.norbevia.aurora.api.model.ENodeType;
import com.ibm.norbevia.aurora.api.model.IAssociativeModel;
import com.ibm.norbevia.aurora.api.model.IDataContainer;
import com.ibm.norbevia.aurora.api.model.INode;
import com.ibm.norbevia.aurora.api.model.datatype.DataTypes;
import com.ibm.norbevia.aurora.api.model.physical.olap.IOlapCube;
import com.ibm.norbevia.aurora.api.model.physical.olap.IOlapDimension;
import com.ibm.norbevia.aurora.api.model.physical.olap.IOlapHierarchy;
import com.ibm.norbevia.aurora.api.model.physical.olap.IOlapLevel;
import com.ibm.norbevia.aurora.api.model.physical.olap.IOlapMeasure;
import com.ibm.norbevia.aurora.api.model.physical.olap.IOlapMember;
import com.ibm.norbevia.aurora.api.model.physical.olap.IOlapMemberProperty;
import com.ibm.norbevia.aurora.api.model.physical.olap.IOlapModel;
import com.ibm.norbevia.aurora.api.query.IQueryLogicalStorage;
import com.ibm.norbevia.aurora.api.query.provider.dim.ETreeOp;
import com.ibm.norbevia.aurora.api.smd.kb.IConcept;
import com.ibm.norbevia.aurora.api.smd.kb.IConceptInventory;
import com.ibm.norbevia.aurora.api.storage.data.ILocalDataStorage;
import com.ibm.norbevia.aurora.api.storage.data.pmta.IDeployedCube;
import com.ibm.norbevia.aurora.api.storage.data.pmta.ILocalPMTAStorage;
import com.ibm.norbevia.aurora.core.model.ProviderDataItem;
import com.ibm.norbevia.aurora.importer.ImportContext;
import com.ibm.norbevia.aurora.importer.RebuildModelIndexes;

import java.io.File;
import java.util.EnumSet;

public class LocalPMTAStorageDeployer
{

	/**
	 * Returns the storage only when quickImport completed normally; if it throws, the finally
	 * block destroys the storage and the exception propagates, so no half-filled storage is added
	 * to the package.
	 */
	public ILocalDataStorage deploy( ImportContext importContext, String dataSourceName, File documentFile ) throws ImportException
	{
		IImporter iImporter = importContext.getImporter();
		IQueryLogicalStorage qls = iImporter.getQLS();
		ILocalPMTAStorage storage = qls.getLocalDataRepository().createPMTAStorage();
		boolean succeeded = false;
		try {
			//	Deploy the document file to the PMTA storage
			storage.quickImport( documentFile.getAbsolutePath(), dataSourceName, importContext.getDeployLocale() );
			succeeded = true;
		}
		finally {
			// The flag is set only after quickImport returns, so it selects between destroying and
			// registering.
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
	 * Expects a storage from deploy for the same data source name; the cast fails for any other
	 * storage type, and an ImportException is thrown when no cube of that name was deployed.
	 */
	public void initializeAssociativeModel( ImportContext importContext, String dataSourceName, IAssociativeModel model, ILocalDataStorage storage ) throws ImportException
	{
		//	Cast the storage to an appropriate type
		ILocalPMTAStorage pmtaStorage = (ILocalPMTAStorage) storage;
		
		//	Build the physical model
		IOlapModel physModel = (IOlapModel) storage.buildPhysicalModel( dataSourceName, importContext.getDeployLocale() );
		model.addPhysicalModel( physModel );
				
		//	Find the deployed cube
		IDeployedCube deployedCube = pmtaStorage.getCube( dataSourceName );
		if ( null == deployedCube ) {
			throw new ImportException( "Cube was not deployed: " + dataSourceName );
		}
		// The physical cube is located by the storage's catalog name and the deployed cube's
		// identifier, not by the data source name.
		IOlapCube cube = physModel.findCube( pmtaStorage.getCatalogName(), deployedCube.getIdentifier() );
		IDataContainer cubeContainer = model.getRootContainer().createChild( cube.getName(), "OLAPCube" );
		
		populateCube( cubeContainer, cube );
		
		//	Always decoration only
		importContext.setDecorationOnlyAnalysis( true );
		// The index rebuild is queued to run after analysis, over the containers and nodes created
		// above.
		importContext.addPostAnalysisProcessor( new RebuildModelIndexes() );
	}
	
	/**
	 * Measure dimensions get no hierarchy containers: the root members of the default hierarchy go
	 * straight into the dimension container, and processMeasure reaches their descendants by
	 * recursion.
	 */
	private void populateCube( IDataContainer container, IOlapCube cube )
	{
		for ( IOlapDimension dim : cube.getDimensions() ) {
			IDataContainer dimContainer = container.createChild( dim.getName(), "OLAPDimension" );
			if ( dim.isMeasureDimension() ) {
				for ( IOlapMember m : dim.getDefaultHierarchy().getRootMembers() ) {
					// A null parent marks a root measure, which gets no incoming "child" edge.
					processMeasure( dimContainer, (IOlapMeasure) m, null );
				}
			}
			else {
				for ( IOlapHierarchy hier : dim.getHierarchies() ) {
					IDataContainer hierContainer = dimContainer.createChild( hier.getName(), "OLAPHierarchy" );
					processHierarchy( hierContainer, hier );
				}
			}
		}
	}
	
	/**
	 * Depth-first: adds a data item and a metric node for the measure, links it under parentNode
	 * with a one-to-many "child" edge when a parent exists, then recurses into its children with
	 * the new metric as parent. A measure A with children B and C yields edges A to B and A to C,
	 * all in the same container.
	 */
	private void processMeasure( IDataContainer container, IOlapMeasure measure, INode parentNode )
	{
		IAssociativeModel model = container.getModel();
		IConceptInventory conceptInv = model.getConceptInventory();
		ProviderDataItem measureDI = new ProviderDataItem( measure.getName(), measure.getDataType() );
		measureDI.setPhysicalMetadata( measure );
		container.addDataItem( measureDI );
		INode metric = model.createNode( ENodeType.METRIC, conceptInv.getGenericMetric(), 
				measureDI, 0.99F );
		metric.setProperty( "__label", measure.getCaption() );
		container.addNode( metric );
		if ( null != parentNode ) {
			model.createEdge( parentNode, metric, "child", ECardinality.OneMany, true );
		}
		for ( IOlapMember child : measure.fetchRelatedMembers( EnumSet.of( ETreeOp.CHILDREN ) ) ) {
			processMeasure( container, (IOlapMeasure) child, metric );
		}
	}
	
	/**
	 * Each level's category becomes the parent of the next, so levels Year, Quarter, Month yield
	 * the chain Year to Quarter to Month; the first level has no parent.
	 */
	private void processHierarchy( IDataContainer container, IOlapHierarchy hier ) 
	{
		INode parentCat = null;
		for ( IOlapLevel level : hier.getLevels() ) {
			parentCat = processLevel( container, level, parentCat );
		}
	}
	
	/**
	 * Returns the level's category node so processHierarchy can chain it. The category has no data
	 * item; the level values are reached through an identifier attribute joined by a one-to-one
	 * "has" edge, plus one attribute per member property.
	 */
	private INode processLevel( IDataContainer container, IOlapLevel level, INode parentCat )
	{
		IAssociativeModel model = container.getModel();
		IConceptInventory conceptInv = model.getConceptInventory();
		
		String levelName, levelLabel;
		// In a parent-child hierarchy both name and label come from the level number, so level 2
		// becomes "Level 2"; otherwise the level's own name and caption are used.
		if ( level.getHierarchy().isParentChild() ) {
			levelName = String.format( "Level %d", level.getLevelNumber() );
			levelLabel = levelName;
		}
		else {
			levelName = level.getName();
			levelLabel = level.getCaption();
		}
		
		// Level values are typed as strings with maximum length Integer.MAX_VALUE.
		ProviderDataItem levelDI = new ProviderDataItem( levelName, DataTypes.getStringType( Integer.MAX_VALUE ) );
		levelDI.setPhysicalMetadata( level );
		container.addDataItem( levelDI );
		INode levelCat = model.createNode( ENodeType.CATEGORY, conceptInv.getGenericCategory(), null, 0.99F );
		levelCat.setProperty( "__label", levelLabel );
		container.addNode( levelCat );
		if ( null != parentCat ) {
			model.createEdge( parentCat, levelCat, "child", ECardinality.OneMany, true );
		}
		INode idAttr = model.createNode( ENodeType.ATTRIBUTE, conceptInv.getConcept( "cIdentifier" ), 
				levelDI, 0.99F );
		idAttr.setProperty( "__label", levelLabel );
		model.createEdge( levelCat, idAttr, "has", ECardinality.OneOne, false );
		container.addNode( idAttr );
				
		for ( IOlapMemberProperty prop : level.getMemberProperties() ) {
			processMemberProperty( container, levelCat, levelName, levelLabel, prop );
		}
		
		return levelCat;
	}
	
	/**
	 * Names and labels are prefixed with the level's, so level "City" with property "Population"
	 * captioned "Pop." gives name "City.Population" and label "City.Pop.".
	 */
	private void processMemberProperty( IDataContainer container, INode levelCat,
			String levelName, String levelLabel, IOlapMemberProperty prop )
	{
		IAssociativeModel model = levelCat.getModel();
		IConceptInventory conceptInv = model.getConceptInventory();
		String propName = levelName + "." + prop.getName();
		String propLabel = levelLabel + "." + prop.getCaption();
		ProviderDataItem propDI = new ProviderDataItem( propName, prop.getDataType() );
		propDI.setPhysicalMetadata( prop );
		container.addDataItem( propDI );
		
		IConcept concept;
		// Only the MEMBER_CAPTION role maps to the caption concept; every other role maps to the
		// generic attribute concept.
		switch ( prop.getRole() ) {
		case MEMBER_CAPTION:
			concept = conceptInv.getConcept( "cCaption" );
			break;
		default:
			concept = conceptInv.getConcept( "cAttribute" );
			break;
		}
		INode propAttr = model.createNode( ENodeType.ATTRIBUTE, concept,
				propDI, 0.99F );
		propAttr.setProperty( "__label", propLabel );
		container.addNode( propAttr );
		model.createEdge( levelCat, propAttr, "has", ECardinality.OneOne, false );
	}
}
