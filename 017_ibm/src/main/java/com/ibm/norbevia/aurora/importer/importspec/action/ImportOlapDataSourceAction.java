/*
 * Imports a dimensional data source into a model of the import package and mirrors its OLAP
 * structure as containers, data items and nodes. The data source, catalog and cube are set through
 * the setters before execute runs. execute checks the data source and builds a physical OLAP model
 * for the one configured cube through OlapModelBuilder. It attaches that model to the associative
 * model and walks it cube, dimension and hierarchy into nested containers. Measures become metric
 * nodes linked parent to child, and levels become category nodes chained in level order, each with
 * an identifier attribute and one attribute per member property.
 */
package com.ibm.norbevia.aurora.importer.importspec.action;

import com.ibm.norbevia.aurora.api.importer.IImporter;
import com.ibm.norbevia.aurora.api.importer.ImportException;
import com.ibm.norbevia.aurora.api.importer.importspec.action.IImportOlapDataSourceAction;
import com.ibm.norbevia.aurora.api.model.ECardinality;
import com.ibm.norbevia.aurora.api.model.EDataSourceType;
import com.ibm.norbevia.aurora.api.model.ENodeType;
import com.ibm.norbevia.aurora.api.model.IAssociativeModel;
import com.ibm.norbevia.aurora.api.model.IConnectionSpec;
import com.ibm.norbevia.aurora.api.model.IDataContainer;
import com.ibm.norbevia.aurora.api.model.IDataSource;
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
import com.ibm.norbevia.aurora.core.logging.ILogger;
import com.ibm.norbevia.aurora.core.logging.LoggerManager;
import com.ibm.norbevia.aurora.core.model.ProviderDataItem;
import com.ibm.norbevia.aurora.importer.ImportContext;
import com.ibm.norbevia.aurora.importer.ImportPackage;
import com.ibm.norbevia.aurora.importer.RebuildModelIndexes;
import com.ibm.norbevia.aurora.qls.model.physical.olap.OlapModelBuilder;

import java.util.EnumSet;

/**
 * Import an olap data source
 */
@Deprecated
public class ImportOlapDataSourceAction extends ImportDatasetAction implements IImportOlapDataSourceAction {
		
	private static final ILogger logger = LoggerManager.getLogger("ATHENA.core.qls_import");
		
	/**
	 * Required by execute, which throws ImportException when it is null or its type is not
	 * DIMENSIONAL.
	 */
	private IDataSource mDataSource = null;
	/**
	 * Catalog and cube are handed to OlapModelBuilder.addCube as they are, without being checked
	 * here.
	 */
	private String mCatalogName = null;
	private String mCubeName = null;
	
	public ImportOlapDataSourceAction(IImporter importer)
	{
		super(importer);
	}

	public IDataSource getDataSource() {
		return mDataSource;
	}

	public void setDataSource(IDataSource ds) {
		mDataSource = ds;
	}
	
	public String getCatalogName() {
		return mCatalogName;
	}

	public void setCatalogName(String catalogName) {
		mCatalogName = catalogName;
	}

	public String getCubeName() {
		return mCubeName;
	}

	public void setCubeName(String cubeName) {
		mCubeName = cubeName;
	}

	@Override
	public void execute(ImportContext importContext) {
		// validate args
		if (null == mDataSource) {
			throw new ImportException("A data source was not specified");
		}
		
		// Checks run before the package model is loaded, so a rejected source leaves the package
		// unchanged.
		if (mDataSource.getType() != EDataSourceType.DIMENSIONAL) {
			throw new ImportException("Data source type was not dimensional");
		}
		
		IImporter importer = importContext.getImporter();
		ImportPackage pkg = importContext.getPackage();
		
		IConnectionSpec connSpec = 	mDataSource.getConnectionSpec();
		if (logger.isInfoEnabled()) {
			logger.info(String.format("Importing dimensional data source into model '%s' of package '%s': %s",
						getModelName(), pkg.getName(), connSpec.toString()), this.getClass().getName()+":execute()");
		}
		
		// get the model
		IAssociativeModel model = pkg.loadModel(getModelName());

		IQueryLogicalStorage qls = importer.getQLS();
		
		// create the olapModel
		
		OlapModelBuilder builder = new OlapModelBuilder();
		// The builder needs the data source, data locale and QLS set before build is called.
		builder.setDataSource(mDataSource);
		builder.setLocale(getDataLocale());
		builder.setQLS(qls);
		
		// Only this one cube is added, so the cube list walked by populateRootContainer comes from
		// this call.
		builder.addCube(mCatalogName,  mCubeName);

		IOlapModel olapModel = (IOlapModel)builder.build();
		
		// The physical model is attached before the containers are filled, and the data items
		// created below point at its members as physical metadata.
		model.addPhysicalModel(olapModel);
		
		populateRootContainer(model.getRootContainer(), olapModel);
		
		// The nodes and data items are created directly, so the later analysis only decorates, and
		// RebuildModelIndexes runs after it.
		importContext.setDecorationOnlyAnalysis(true);
		importContext.addPostAnalysisProcessor(new RebuildModelIndexes());
	}
	
	/*
	 * build a container per cube, dimension and hierarchy of the physical model
	 */
	private void populateRootContainer(IDataContainer rootContainer, IOlapModel physModel) {
		for (IOlapCube cube : physModel.getCubes()) {
			// Each container level is created under its parent and tagged with a type string:
			// OLAPCube here, then OLAPDimension and OLAPHierarchy.
			populateCubeContainer(rootContainer.createChild(cube.getInternalName(), "OLAPCube"), cube);
		}	
	}
	
	private void populateCubeContainer(IDataContainer cubeContainer, IOlapCube cube) {
		for (IOlapDimension dim : cube.getDimensions()) {
			populateDimContainer(cubeContainer.createChild(dim.getInternalName(), "OLAPDimension"), dim);
		}	
	}

	private void populateDimContainer(IDataContainer dimContainer, IOlapDimension dim) {
		// A measure dimension gets no hierarchy containers: its measures go straight into the
		// dimension container. The walk starts at the root members of the default hierarchy, and
		// processMeasure reaches the rest recursively.
		if (dim.isMeasureDimension()) {
			for (IOlapMember m: dim.getDefaultHierarchy().getRootMembers()) {
				processMeasure(dimContainer, (IOlapMeasure)m, null);
			}
		}
		else {
			for (IOlapHierarchy hier: dim.getHierarchies()) {
				populateHierContainer(dimContainer.createChild(hier.getInternalName(), "OLAPHierarchy"), hier);
			}
		}	
	}
	
	/**
	 * Recursive walk of a measure tree. parentNode is null for root measures and otherwise is the
	 * metric of the parent measure. Each measure adds one data item and one metric at confidence
	 * 0.99 to the same dimension container, so nesting shows only as "child" edges. Children are
	 * cast to IOlapMeasure.
	 */
	private void processMeasure(IDataContainer dimContainer, IOlapMeasure measure, INode parentNode)
	{
		IAssociativeModel	model		= dimContainer.getModel();
		IConceptInventory	conceptInv = model.getConceptInventory();

		// create a data item
		ProviderDataItem measureDI = new ProviderDataItem(measure.getName(), measure.getDataType());
		measureDI.setPhysicalMetadata(measure);
		dimContainer.addDataItem(measureDI);

		// create the metric
		INode metric = model.createNode(ENodeType.METRIC, conceptInv.getGenericMetric(), measureDI, 0.99F);
		metric.setProperty("__label", measure.getCaption());
		dimContainer.addNode(metric);

		// if there is a parent measure, link its metric to this one
		if (null != parentNode) {
			model.createEdge(parentNode, metric, "child", ECardinality.OneMany, true);
		}

		// add child measures
		for (IOlapMember child : measure.fetchRelatedMembers(EnumSet.of(ETreeOp.CHILDREN))) {
			processMeasure(dimContainer, (IOlapMeasure)child, metric);
		}

	}

	/**
	 * Levels are visited in getLevels order, and each call returns the category that becomes the
	 * parent of the next. For levels L1, L2 and L3 this gives edges L1 to L2 and L2 to L3, and L1
	 * has no parent.
	 */
	private void populateHierContainer(IDataContainer hierContainer, IOlapHierarchy hier) {		
		// add the levels, each one a child of the previous level
		INode parentCat = null;
		for (IOlapLevel level : hier.getLevels()) {
			parentCat = processLevel(hierContainer, level, parentCat);
		}
	}
	
	/**
	 * Process an individual level of a hierarchy; return the category node
	 * corresponding to the level.
	 * @param hierContainer
	 *            the data container for the hierarchy
	 * @param level
	 *            the level
	 * @param parentCat
	 *            the parent category node (null if this is the first level)
	 * @return the category node for this level
	 */
	private INode processLevel(IDataContainer hierContainer,
			IOlapLevel level, INode parentCat) {
		IAssociativeModel	model		= hierContainer.getModel();
		IConceptInventory 	conceptInv 	= model.getConceptInventory();
		
		String levelName;
		String levelLabel;
		
		// In a parent-child hierarchy the levels are named after the hierarchy plus a depth. For a
		// hierarchy named Org, level number 2 becomes "Org (Depth 2)", with the caption built the
		// same way.
		if (level.getHierarchy().isParentChild()) {
			// use the hierarchy name and
			// append the level number
			levelName = level.getHierarchy().getName() + " (Depth " + level.getLevelNumber() + ")"; 
			levelLabel = level.getHierarchy().getCaption()+ " (Depth " + level.getLevelNumber() + ")";
		}
		else {
			levelName = level.getName();
			levelLabel = level.getCaption();
		}

		// create the data item for the level
		ProviderDataItem levelDI = new ProviderDataItem( levelName, DataTypes.getStringType(Integer.MAX_VALUE));
		levelDI.setPhysicalMetadata(level);
		hierContainer.addDataItem(levelDI);

		// create the category
		INode levelCat = model.createNode(ENodeType.CATEGORY, conceptInv.getGenericCategory(), null, 0.99F);
		levelCat.setProperty("__label", levelLabel);
		hierContainer.addNode(levelCat);

		// if there is a parent category, relate this level to it
		if (null != parentCat) {
			model.createEdge(parentCat, levelCat, "child", ECardinality.OneMany, true);
		}

		// create an attribute for the level, using cIdentifier
		INode idAttr = model.createNode(ENodeType.ATTRIBUTE, conceptInv.getConcept("cIdentifier"), levelDI, 0.99F);
		idAttr.setProperty("__label", levelLabel);
		model.createEdge(levelCat, idAttr, "has", ECardinality.OneOne, false);

		hierContainer.addNode(idAttr);
		
		// The category and level name and label are passed along so that each property's name and
		// label carry the level they belong to.
		for (IOlapMemberProperty prop : level.getMemberProperties()) {
			processMemberProperty(hierContainer, levelCat, levelName, levelLabel, prop);
		}
		
		return levelCat;
	}
	
	private void processMemberProperty(IDataContainer hierContainer, INode levelCat, String levelName, String levelLabel, IOlapMemberProperty prop) {
		IAssociativeModel	model		= levelCat.getModel();
		IConceptInventory 	conceptInv 	= model.getConceptInventory();
				
		// The level name is appended so that equal property names on different levels stay
		// distinct. Property Color on level Product gives "Color (Product)", and on a parent-child
		// level it gives "Color (Org (Depth 2))".
		String propName = prop.getName() + " (" + levelName + ")";
		String propLabel = prop.getCaption() + " (" + levelLabel + ")";
		
		// create the data item for the member property
		ProviderDataItem propDI = new ProviderDataItem( propName, prop.getDataType());
		propDI.setPhysicalMetadata(prop);
		hierContainer.addDataItem(propDI);
		IConcept concept;
		// A MEMBER_CAPTION property maps to the cCaption concept, and every other role maps to
		// cAttribute.
		switch (prop.getRole()) {
			case MEMBER_CAPTION:
				concept = conceptInv.getConcept("cCaption");
				break;
			default:
				concept = conceptInv.getConcept("cAttribute");
		}
		
		INode propAttr = model.createNode(ENodeType.ATTRIBUTE, concept, propDI, 
											0.99F);
		propAttr.setProperty("__label", propLabel);
		hierContainer.addNode(propAttr);
		
		// relate to the category
		model.createEdge(levelCat, propAttr, "has", ECardinality.OneOne, false);
	}
}
