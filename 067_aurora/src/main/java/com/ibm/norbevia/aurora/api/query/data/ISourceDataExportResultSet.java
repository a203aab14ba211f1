package com.ibm.norbevia.aurora.api.query.data;

/**
 * Represents an exported lean source table result.
 *
 */
public interface ISourceDataExportResultSet extends IResultset
{
  @Override
  public void dispose();
}
