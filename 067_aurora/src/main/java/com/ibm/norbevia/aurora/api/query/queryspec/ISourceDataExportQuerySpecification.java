package com.ibm.norbevia.aurora.api.query.queryspec;

import com.ibm.norbevia.aurora.api.model.IAssociativeModel;
import com.ibm.norbevia.aurora.api.query.data.EResultSetDataFormat;

import java.io.OutputStream;

/**
 * Query Specification interface used for exporting source data to an OutputStream
 */
public interface ISourceDataExportQuerySpecification extends IQuerySpecification
{
    /**
     * Returns the associative model for this query specification.
     */
    IAssociativeModel getAssociativeModel();

    /**
     * Returns the OutputStream to export the source data to.
     */
    OutputStream getOutputStream();

    /**
     * Returns the data format used for the query result set
     */
    EResultSetDataFormat getDataFormat();
    
    /**
     * Specify if this query should automatically calculate subtotals for every selected attribute  
     * except the last selected one.
     */
    public void setAutomaticSummary( boolean value );
    
    /**
     * Get the value of AutomaticSummary for this query specification.
     */
    public boolean getAutomaticSummary();
    
    /**
     * Indicates if AutomaticSummary has been set.
     */
    public boolean hasAutomaticSummary();
}
