/*
 * Declares one node in a tree of data containers owned by an associative model. Each container has
 * a parent, named children, data items, model nodes, a property map of IValue entries and optional
 * sample data. New children are made through createChild on the parent.
 */
package com.ibm.norbevia.aurora.api.model;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.query.IQueryLogicalStorage;
import com.ibm.norbevia.aurora.api.util.IBinaryEncodable;
import com.ibm.norbevia.aurora.api.util.MultiPartIdentifier;

import java.util.List;

public interface IDataContainer extends IBinaryEncodable
{
    /**
     * These are property names for use with getProperty and setProperty.
     */
    String PROP_DOCUMENT_PATH = "documentPath";
    String PROP_ROW_COUNT     = "rowCount";
    String PROP_MODEL_REPORT  = "ActivityReport";

    IQueryLogicalStorage getQLS();

    IAssociativeModel getModel();

    MultiPartIdentifier getId();

    String getName();

    String getType();

    IDataContainer getParent();

    List<IDataContainer> getChildren();

    IDataContainer getChild(String name);

    IDataContainer createChild(String containerName, String containerType);

    List<IDataItem> getDataItems();

    /**
     * Results go into a list the caller supplies instead of a returned one, so the caller picks
     * and owns that list; getAllNodes works the same way.
     */
    void getAllDataItems(List<IDataItem> dataItems);

    IDataItem getDataItemByName(String dataItemName);

    void addDataItem(IDataItem dataItem);

    void removeDataItem(IDataItem dataItem);

    List<INode> getNodes();

    void getAllNodes(List<INode> nodeList);

    void addNode(INode dataItemNode);

    void removeNode(INode dataItemNode);

    String[] getPropertyNames();

    IValue getProperty(String name);

    void setProperty(String name, IValue value);

    ISampleData getSampleData();

    void setSampleData(ISampleData sampleData);
}
