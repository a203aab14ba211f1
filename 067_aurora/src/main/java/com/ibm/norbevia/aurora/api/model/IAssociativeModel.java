package com.ibm.norbevia.aurora.api.model;

import com.ibm.norbevia.aurora.api.model.datatype.IDataType;
import com.ibm.norbevia.aurora.api.model.physical.IPhysicalModel;
import com.ibm.norbevia.aurora.api.query.IQueryLogicalStorage;
import com.ibm.norbevia.aurora.api.query.ISession;
import com.ibm.norbevia.aurora.api.smd.kb.IConcept;
import com.ibm.norbevia.aurora.api.smd.kb.IConceptInventory;
import com.ibm.norbevia.aurora.api.util.IBinaryEncodable;
import com.ibm.norbevia.aurora.api.util.MultiPartIdentifier;
import com.ibm.norbevia.aurora.core.util.collection.IFilter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * get/set are used for "field" properties (including graph edges etc), and add/remove/create/delete for "list" properties.
 */
public interface IAssociativeModel extends IBinaryEncodable 
{
    /**
     * @return query logical storage
     */
    IQueryLogicalStorage getQLS();

    /**
     * @return concept inventory
     */
    IConceptInventory getConceptInventory();

    /**
     * Access the model creation time.
     * @return model creation time.
     */
    Date getCreationTime();
    
    /**
     * @return Collection of physical models
     */
    @Deprecated
    Collection<IPhysicalModel> getPhysicalModels();
    
    /**
     * @return physical model by name
     */
    @Deprecated
    IPhysicalModel getPhysicalModel(String pm);

    /**
     * Superseded by the single physical model held through setPhysicalModel and getPhysicalModel.
     */
    @Deprecated
    void addPhysicalModel(IPhysicalModel pm);
    
    /**
     * Sets the one physical model behind this associative model, in place of the deprecated named
     * collection.
     */
    void setPhysicalModel(IPhysicalModel physicalModel);
    
    /**
     * Returns the physical model set by setPhysicalModel.
     */
    IPhysicalModel getPhysicalModel();
    
    /**
     * Rebuilds internal indexes on the model.
     */
    void rebuildIndexes();
    
    /**
     * @return the root container of the model
     */
    IDataContainer getRootContainer();

    
    /**
     * Returns the data item with the given identifier if it exists or null otherwise.
     */
    IDataItem findDataItem(MultiPartIdentifier id);
    
    /**
     * @return all distinct non-null concepts represented by nodes in the model
     */
    Set<IConcept> getAllConcepts();
    
    /**
     * @return the number of nodes in this model.
     */
    int nodeCount();
    
    /**
     * @return an iterable for accessing nodes of this model.
     */
    Iterable<INode> getNodes();

    /**
     * Retrieve a node by ID.
     */
    INode findNode(String id);

    /**
     * Retrieve a node by data item name.
     */
    INode findNodeByDataItemName(String id);

    /**
     * Retrieve all nodes having a datum matching the specified filter.
     */
    Iterable<INode> findNodes(IFilter<INode> filter);
    
    /**
     * Creates a new node with the given type and concept and return the newly created node.
     */
    INode createNode(ENodeType type, IConcept concept, IDataItem dataItem, float confidenceLevel);
    
    /**
     * Deletes a node by ID. It is the counterpart of createNode, following the
     * add/remove/create/delete convention for list properties.
     */
    void deleteNode(String id);
    
    /**
     * @return the number of edges in this model.
     */
    int edgeCount();
    
    /**
     * @return an iterable for accessing the edges of this model.
     */
    Iterable<IEdge> getEdges();

    /**
     * Retrieve an edge by ID.
     */
    IEdge findEdge(String id);
    
    /**
     * Retrieve all edges having a datum matching the specified filter.
     */
    Iterable<IEdge> findEdges(IFilter<IEdge> filter);
    
    /**
     * Creates a new edge with the given attributes.
     */
    IEdge createEdge(INode start, INode end, String name, ECardinality cardinality, boolean isWholePart);

    /**
     * Deletes an edge by ID.
     */
    void deleteEdge(String id);

    /**
     * @return the file path or URL where this model is stored.
     */
    String getFilePath();

    /**
     * Persists this model to a file.
     */
    void saveTo(String path) throws IOException;

    /**
     * Persists this model.
     */
    void saveTo(OutputStream out) throws IOException;

    /**
     * Re-loads this model from a file.
     */
    void loadFrom(String path) throws IOException;

    /**
     * Loads this model.
     */
    void loadFrom(InputStream in) throws IOException;


    /**
     * Dumps model in XML format.
     */
    void dumpToXML(String fileName, ISession session);

    /**
     * Dumps model nodes in XML format.
     */
    String dumpToXML(ISession session);

    /**
     * Gets query model associated with this associative model.
     * @return IQueryModel
     */
    public IQueryModel getQueryModel();

    /**
     * Adds a DataItemNode associated with a new calculated data item to the associative model.
     * @param sourceNodes source datum nodes used in the calculation.
     * @param formula expression block for the calculation.
     * @param dataType data type of calculated data item
     * @param stats stats object for calculated data item
     * @param concept concept of calculated data item
     * @return newly created DataItemNode
     */
    public INode addDerivedDataItemNode(List<IDataItem> sourceNodes, String formula, IDataType dataType, IDataItemStats stats, IConcept concept) throws RuntimeException;
    
    /**
     * Removes a DataItemNode associated with a calculated data item from the associative model.
     */
    public void removeDerivedDataItemNode(INode derivedDataItemNode);
    
}
