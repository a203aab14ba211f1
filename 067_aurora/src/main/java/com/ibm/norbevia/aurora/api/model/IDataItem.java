package com.ibm.norbevia.aurora.api.model;

import com.ibm.norbevia.aurora.api.model.datatype.IDataType;
import com.ibm.norbevia.aurora.api.model.physical.IPhysicalMetadata;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.decor.IValueDecoration;
import com.ibm.norbevia.aurora.api.query.data.IValueIterator;
import com.ibm.norbevia.aurora.api.util.IBinaryEncodable;
import com.ibm.norbevia.aurora.api.util.MultiPartIdentifier;
import com.ibm.norbevia.aurora.core.model.ICUformat.FormatProperties;
import com.ibm.norbevia.aurora.core.model.ICUformat.FormatPropertiesUtil;

import java.util.Set;

/**
 * A column-like item inside a data container, identified by a multi-part ID and described by its
 * type, stats and decorations.
 */
public interface IDataItem extends IBinaryEncodable
{
    MultiPartIdentifier getId();

    IPhysicalMetadata getPhysicalMetadata();

    IDataContainer getContainer();

    /**
     * Re-parents the item. Keeping the old and new container lists in step is left to addDataItem
     * and removeDataItem.
     */
    void setContainer(IDataContainer parent);

    /**
     * Name used to look the item up with IDataContainer.getDataItemByName.
     */
    String getName(); 

    String[] getPropertyNames();

    /**
     * Property values are IValue here, while INode properties are plain objects.
     */
    IValue getProperty(String name);
    
    void setProperty(String name, IValue value);

    /**
     * Gets data type of the data item.
     */
    IDataType getDataType();
    
    /**
     * Access the statistics describing this data item.
     */
    IDataItemStats getStats();
    
    /**
     * Access the meta data for individual data values.
     * @return set of value decoration objects
     */
    Set<IValueDecoration> getValueDecorations();

    /**
     * The format properties of the data item's values: the defaults of its data type.
     */
    default FormatProperties getFormatProperties() {
        return FormatPropertiesUtil.getDataTypeFormatProperties(getDataType());
    }

    /**
     * Fetches the full column values for this data items.
     * 
     * @param limit limit for maximum number of rows returned.
     * @return an iterator of values for the DataItem.
     */
    @Deprecated
    IValueIterator fetchValues(long limit);
    
    /**
     * Fetches a unique set of values for this data item.
     * 
     * @param limit limit for maximum number of rows returned.
     * @return an iterator of unique column values for the dataitem
     */
    @Deprecated
    IValueIterator fetchUniqueValues(long limit);
}
