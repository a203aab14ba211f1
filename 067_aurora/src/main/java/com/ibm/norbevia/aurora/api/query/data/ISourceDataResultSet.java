package com.ibm.norbevia.aurora.api.query.data;

import com.ibm.norbevia.aurora.api.model.IAttribute;
import com.ibm.norbevia.aurora.api.model.value.IValue;

/**
 * A SourceDataResultset is the simplest flattened tabular result obtained from a query.
 */
public interface ISourceDataResultSet extends IResultset {
    /**
     * Zero-based or one-based offset follows the start row of the source data query.
     */
    long getFirstRow();
    long getRowCount();
    IAttribute[] getAttributes();
    /**
     * Each row holds one value per attribute, in the order of getAttributes.
     */
    Iterable<IValue[]> getRows();
    @Override
    void dispose();
}
