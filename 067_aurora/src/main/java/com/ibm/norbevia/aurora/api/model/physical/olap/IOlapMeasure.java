package com.ibm.norbevia.aurora.api.model.physical.olap;

import com.ibm.norbevia.aurora.api.model.datatype.IDataType;
import com.ibm.norbevia.aurora.api.query.provider.dim.EAggregateType;

/**
 * Treats a measure as a member that also carries a data type and an aggregation type.
 */
public interface IOlapMeasure extends IOlapMember
{
    IDataType getDataType();
    
    EAggregateType getAggregateType();
}
