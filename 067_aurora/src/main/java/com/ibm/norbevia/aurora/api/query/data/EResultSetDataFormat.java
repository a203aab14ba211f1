package com.ibm.norbevia.aurora.api.query.data;

/**
 * Defines the result set data format. The format mainly indicates how result set data
 * are returned back to the client. Different formats might reflect different serialization
 * used. However, the formats are similar all have structured data.
 */
public enum EResultSetDataFormat
{
  /**
   * Comma separated value format. The source data set (list of rows) is
   * serialized into a set of strings, this format is an example of structured
   * data
   */
  CSV,
}
