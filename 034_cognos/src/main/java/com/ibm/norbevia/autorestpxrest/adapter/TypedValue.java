package com.ibm.norbevia.autorestpxrest.adapter;

import com.ibm.norbevia.autorestphoenix.api.type.DataType;

import java.util.List;

/**
 * A body member's value and type: one value, or a list of values sent comma-separated.
 */
public class TypedValue
{
  /** The text written into the body; null while there is none. */
  public String value;
  private final List<String> values;
  private final DataType dataType;

  public TypedValue(String value, DataType dataType)
  {
    this.value = value;
    this.values = null;
    this.dataType = dataType;
  }

  /**
   * The given list is stored as it is, so addValue also adds to the caller's list. An empty list
   * leaves value null, so isEmpty is true until a value is added.
   */
  public TypedValue(List<String> values, DataType dataType)
  {
    this.values = values;
    this.dataType = dataType;
    this.value = values.isEmpty() ? null : String.join(",", values);
  }

  public DataType getDataType() { return dataType; }
  public boolean isEmpty() { return value == null; }

  /** A filter's value: it replaces a single value, and joins a list. */
  public void addValue(String v)
  {
    // A single value is overwritten. A list grows and is joined again, so ["a","b"] plus "c" gives
    // "a,b,c".
    if (values == null)
      value = v;
    else {
      values.add(v);
      value = String.join(",", values);
    }
  }
}
