package com.ibm.norbevia.aurora.api.model;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.util.IBinaryEncodable;

/**
 * Represents descriptive statistics for a data item.
 */
public interface IDataItemStats extends IBinaryEncodable
{
    /** number of non-NULL entries in a dataset column. */
    long count();

    /** number of distinct values per dataset column.*/
    long distinctCount();

    /** number of NULL values per dataset column.*/
    long nullCount();
    
    /** number of entries in a dataset column, both NULL and non-NULL values.*/
    long totalCount();

    /** density of distinct values in a dataset column.*/
    float density();

    /**
     * Smallest and largest non-NULL values found in the column.
     */
    IValue minValue();
    IValue maxValue();

    /** does the column contain NULL values?*/
    boolean isNullable();
}
