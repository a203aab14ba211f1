package com.ibm.norbevia.aurora.api.query.provider.tabular;

import com.ibm.norbevia.aurora.api.model.datatype.IDataType;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.query.data.IValueTupleIterator;

/**
 * Interface for a Tabular Data Provider ResultSet
 *
 */
public interface ITabularResultSet extends IValueTupleIterator
{
    /**
     * @return The number of columns in the returned ResultSet
     */
    int numColumns();
    
    /**
     * @return The column labels of the returned ResultSet columns
     */
    String[] columnLabels();
    
    /**
     * @return The data types of the returned ResultSet columns
     */
    IDataType[] columnTypes();
    
    
    /**
     * Are there any value tuples that have not been retrieved yet?
     * @return true if at least one more value tuple is available.
     */
    @Override
    boolean hasNext();
    
    /**
     * @return the next value tuple in the list
     */
    @Override
    IValue[] next();

	/**
	 * Rewinds the iterator so tuples can be read again.
	 */
	@Override
	void reset();

	/**
	 * Releases the result set; call it when reading ends, even early.
	 */
	@Override
	void close();
}
