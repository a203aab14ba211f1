/*
 * Imports the cubes of a dimensional data source into an associative model as containers, data
 * items, nodes and edges. Callers first set the data source, catalog name and cube name (and
 * optionally a locale), then call execute. execute checks those settings, builds an OLAP physical
 * model with OlapModelBuilder and registers it. It then walks cubes, dimensions, hierarchies or
 * measures, levels and member properties, giving each cube, dimension and hierarchy its own child
 * container. Last, smart metadata analysis decorates the model and its indexes are rebuilt.
 */
package com.ibm.norbevia.aurora.importer;

import com.ibm.norbevia.aurora.api.importer.IImporter;
import com.ibm.norbevia.aurora.api.model.ECardinality;
import com.ibm.norbevia.aurora.api.model.EDataSourceType;
import com.ibm.norbevia.aurora.api.model.ENodeType;
import com.ibm.norbevia.aurora.api.model.IAssociativeModel;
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
import com.ibm.norbevia.aurora.api.smd.ISmartMetadata;
import com.ibm.norbevia.aurora.api.smd.SmdReqContext;
import com.ibm.norbevia.aurora.api.smd.kb.IConcept;
import com.ibm.norbevia.aurora.api.smd.kb.IConceptInventory;
import com.ibm.norbevia.aurora.core.model.ProviderDataItem;
import com.ibm.norbevia.aurora.qls.model.physical.olap.OlapModelBuilder;
import com.ibm.icu.util.ULocale;

import java.util.EnumSet;
import java.util.Locale;

public class OlapDataSourceImporter
{
    private final IImporter mImporter;
    private final IAssociativeModel mModel;

    /**
     * These stay null until their setters run; execute rejects a null data source, catalog or cube
     * name, but a null locale is passed to the builder unchanged.
     */
    private IDataSource mDataSource = null;
    private String mCatalogName = null;
    private String mCubeName = null;
    private ULocale mLocale = null;

    public OlapDataSourceImporter(IImporter importer, IAssociativeModel model)
    {
        mImporter = importer;
        mModel = model;
    }

    public IDataSource getDataSource()
    {
        return mDataSource;
    }

    public void setDataSource(IDataSource ds)
    {
        mDataSource = ds;
    }

    public String getCatalogName()
    {
        return mCatalogName;
    }

    public void setCatalogName(String catalogName)
    {
        mCatalogName = catalogName;
    }

    public void setCubeName(String cubeName)
    {
        mCubeName = cubeName;
    }

    /**
     * Every check runs before the model is touched, so a failed check throws IllegalStateException
     * and leaves the model as it was.
     */
    public void execute()
    {
        if (null == mDataSource)
        {
            throw new IllegalStateException("A data source was not specified");
        }

        // The type is checked only after the null check, so getType is never called on a null
        // source.
        if (mDataSource.getType() != EDataSourceType.DIMENSIONAL)
        {
            throw new IllegalStateException("Data source type was not dimensional");
        }
        if (null == mCatalogName)
        {
            throw new IllegalStateException("A catalog name was not specified");
        }
        if (null == mCubeName)
        {
            throw new IllegalStateException("A cube name was not specified");
        }

        IQueryLogicalStorage qls = mImporter.getQLS();
        OlapModelBuilder builder = new OlapModelBuilder();

        builder.setDataSource(mDataSource);
        builder.setLocale(getLocale());
        builder.setQLS(qls);
        builder.addCube(mCatalogName, mCubeName);
        // The cast relies on the builder producing an IOlapModel for a dimensional source.
        IOlapModel olapModel = (IOlapModel) builder.build();

        // The physical model is registered before the containers are populated, and the data items
        // created later point back to its cubes, levels and measures.
        mModel.addPhysicalModel(olapModel);

        populateRootContainer(mModel.getRootContainer(), olapModel);

        // Analysis runs only after population, so it sees every node and edge, and the index
        // rebuild comes last so the indexes cover what both steps added.
        ISmartMetadata smd = mImporter.getSMD();
        SmdReqContext reqCtx = new SmdReqContext(SmdReqContext.EScope.eDecorateModel);
        smd.analyze(mModel, reqCtx);
        mModel.rebuildIndexes();
    }

    private void populateRootContainer(IDataContainer rootContainer, IOlapModel physModel)
    {
        for (IOlapCube cube : physModel.getCubes())
        {
            populateCubeContainer(rootContainer.createChild(cube.getInternalName(), "OLAPCube"), cube);
        }
    }

    private void populateCubeContainer(IDataContainer cubeContainer, IOlapCube cube)
    {
        // Populate the cube dimensions.
        for (IOlapDimension dim : cube.getDimensions())
        {
            populateDimContainer(cubeContainer.createChild(dim.getInternalName(), "OLAPDimension"), dim);
        }
    }

    private void populateDimContainer(IDataContainer dimContainer, IOlapDimension dim)
    {
        // A measure dimension gets no hierarchy containers; its measures go straight into the
        // dimension container, starting from the default hierarchy's root members with no parent
        // metric.
        if (dim.isMeasureDimension())
        {
            for (IOlapMember m : dim.getDefaultHierarchy().getRootMembers())
            {
                processMeasure(dimContainer, (IOlapMeasure) m, null);
            }
        }
        else
        {
            // Populate the dimension hierarchies.
            for (IOlapHierarchy hier : dim.getHierarchies())
            {
                populateHierContainer(dimContainer.createChild(hier.getInternalName(), "OLAPHierarchy"), hier);
            }
        }
    }

    /**
     * Makes one data item and one METRIC node per measure, then recurses into its children,
     * passing itself as their parent. For example, measure A with children B and C yields three
     * metrics and the edges A→B and A→C, all in the same dimension container. Each child is cast
     * to IOlapMeasure.
     */
    private void processMeasure(IDataContainer dimContainer, IOlapMeasure measure, INode parentNode)
    {
        IAssociativeModel model = dimContainer.getModel();
        IConceptInventory conceptInv = model.getConceptInventory();
        ProviderDataItem measureDI = new ProviderDataItem(measure.getName(), measure.getDataType());
        measureDI.setPhysicalMetadata(measure);
        dimContainer.addDataItem(measureDI);

        INode metric = model.createNode(ENodeType.METRIC, conceptInv.getGenericMetric(), measureDI, 0.99f);
        metric.setProperty("__label", measure.getCaption());
        dimContainer.addNode(metric);
        if (null != parentNode)
        {
            model.createEdge(parentNode, metric, "child", ECardinality.OneMany, true);
        }

        for (IOlapMember child : measure.fetchRelatedMembers(EnumSet.of(ETreeOp.CHILDREN)))
        {
            processMeasure(dimContainer, (IOlapMeasure) child, metric);
        }
    }

    /**
     * Each level's category becomes the parent of the next, so levels form a one-to-many "child"
     * chain in the order getLevels returns them.
     */
    private void populateHierContainer(IDataContainer hierContainer, IOlapHierarchy hier)
    {
        // Starts as null so the first level's category gets no incoming child edge.
        INode parentCat = null;
        for (IOlapLevel level : hier.getLevels())
        {
            parentCat = processLevel(hierContainer, level, parentCat);
        }
    }

    private INode processLevel(IDataContainer hierContainer, IOlapLevel level, INode parentCat)
    {
        IAssociativeModel model = hierContainer.getModel();
        IConceptInventory conceptInv = model.getConceptInventory();
        String levelName;
        String levelLabel;
        // In a parent-child hierarchy, levels are named from the hierarchy plus their depth. For
        // example, hierarchy "Org" at level number 2 gives the name "Org (Depth 2)", with the
        // caption built the same way.
        if (level.getHierarchy().isParentChild())
        {
            levelName = level.getHierarchy().getName() + " (Depth " + level.getLevelNumber() + ")";
            levelLabel = level.getHierarchy().getCaption() + " (Depth " + level.getLevelNumber() + ")";
        }
        else
        {
            levelName = level.getName();
            levelLabel = level.getCaption();
        }
        // Level values are typed as strings with a maximum length of Integer.MAX_VALUE.
        ProviderDataItem levelDI = new ProviderDataItem(levelName, DataTypes.getStringType(Integer.MAX_VALUE));
        levelDI.setPhysicalMetadata(level);
        hierContainer.addDataItem(levelDI);

        // The category node carries no data item; the level's data item is attached to the
        // identifier attribute created below instead.
        INode levelCat = model.createNode(ENodeType.CATEGORY, conceptInv.getGenericCategory(), null, 0.99f);
        levelCat.setProperty("__label", levelLabel);
        hierContainer.addNode(levelCat);
        if (null != parentCat)
        {
            model.createEdge(parentCat, levelCat, "child", ECardinality.OneMany, true);
        }

        INode idAttr = model.createNode(ENodeType.ATTRIBUTE, conceptInv.getConcept("cIdentifier"), levelDI, 0.99f);
        idAttr.setProperty("__label", levelLabel);
        // Attribute links are one-to-one "has" edges with false as the last argument, unlike the
        // "child" edges between categories, which pass true.
        model.createEdge(levelCat, idAttr, "has", ECardinality.OneOne, false);
        hierContainer.addNode(idAttr);

        // Each member property becomes a further attribute of the same level category.
        for (IOlapMemberProperty prop : level.getMemberProperties())
        {
            processMemberProperty(hierContainer, levelCat, levelName, levelLabel, prop);
        }

        // Returned so that populateHierContainer can use this category as the parent of the next
        // level.
        return levelCat;
    }

    private void processMemberProperty(IDataContainer hierContainer, INode levelCat, String levelName,
            String levelLabel, IOlapMemberProperty prop)
    {
        // The model is taken from the level category rather than the container.
        IAssociativeModel model = levelCat.getModel();
        IConceptInventory conceptInv = model.getConceptInventory();
        // The name and label are suffixed with the level's, which keeps a property shared by
        // several levels distinct. For example, property "Code" on level "City" becomes "Code
        // (City)".
        String propName = prop.getName() + " (" + levelName + ")";
        String propLabel = prop.getCaption() + " (" + levelLabel + ")";
        ProviderDataItem propDI = new ProviderDataItem(propName, prop.getDataType());
        propDI.setPhysicalMetadata(prop);
        hierContainer.addDataItem(propDI);

        IConcept concept;
        // Only the MEMBER_CAPTION role maps to the caption concept; every other role falls back to
        // the generic attribute concept.
        switch (prop.getRole())
        {
        case MEMBER_CAPTION:
            concept = conceptInv.getConcept("cCaption");
            break;
        default:
            concept = conceptInv.getConcept("cAttribute");
            break;
        }
        INode propAttr = model.createNode(ENodeType.ATTRIBUTE, concept, propDI, 0.99f);
        propAttr.setProperty("__label", propLabel);
        hierContainer.addNode(propAttr);
        model.createEdge(levelCat, propAttr, "has", ECardinality.OneOne, false);
    }

    public ULocale getLocale()
    {
        return mLocale;
    }

    public void setLocale(ULocale locale)
    {
        mLocale = locale;
    }

    public void setLocale(Locale locale)
    {
        // Converts through the Locale's string form; for example, Locale.US gives ULocale "en_US".
        mLocale = new ULocale(locale.toString());
    }
}
