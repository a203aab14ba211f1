package com.ibm.norbevia.autorestpxrest.adapter;

import com.ibm.norbevia.autorestphoenix.api.metadata.DataItem;

import java.util.Arrays;
import java.util.List;

/**
 * A parameter a filter is sent as: its name, its column and its values (several values make one
 * request each).
 */
public class QueryParameter
{
  private final DataItem item;
  private final String name;
  private final String[] values;

  public QueryParameter(DataItem item, String name, String[] values)
  {
    this.item = item;
    this.name = name;
    this.values = values;
  }

  public DataItem getItem() { return item; }
  public String getName() { return name; }
  /**
   * A fixed-size view of the constructor's array, not a copy.
   */
  public List<String> getValues() { return Arrays.asList(values); }
  public int getValueCount() { return values.length; }
  public String getValue(int index) { return values[index]; }
  /**
   * Throws when there are no values.
   */
  public String getFirstValue() { return values[0]; }
  /**
   * Throws ClassCastException when the item's metadata is not an ItemMetadata.
   */
  public boolean isHeader() { return ((ItemMetadata)item.getMetadata()).isHeader(); }

  /** A value as its column's value, for the rows the request brings back. */
  public Object getItemValue(AdapterContext context, int index)
  {
    return item.getValueType().convert(values[index]);
  }
}
