package com.ibm.norbevia.autorestpxrest.adapter;

import com.ibm.norbevia.autorestphoenix.api.type.DataType;

/**
 * What a type of the schema specs defaults to: its scale, and its JDBC precision when a spec gives no length.
 */
public class RestTypeInfo
{
  private final DataType type;
  private final int jdbcPrecision;
  private final int defaultScale;

  /**
   * jdbcPrecision is the size used when a spec gives no length, for example 10 for an Integer.
   */
  public RestTypeInfo(DataType type, int jdbcPrecision, int defaultScale)
  {
    this.type = type;
    this.jdbcPrecision = jdbcPrecision;
    this.defaultScale = defaultScale;
  }

  public DataType getType() { return type; }
  public int getJDBCPrecision() { return jdbcPrecision; }
  public int getDefaultScale() { return defaultScale; }
}
