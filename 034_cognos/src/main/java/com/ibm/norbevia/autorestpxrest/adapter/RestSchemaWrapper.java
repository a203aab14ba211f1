package com.ibm.norbevia.autorestpxrest.adapter;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ibm.norbevia.autorestphoenix.api.core.PagingInfo;
import com.ibm.norbevia.autorestpxrest.scanner.ScanOptions;

/**
 * A table's paging, from the "#pagesize", "#offset" and "#maxpagesize" options of its spec; a table
 * takes what its schema's root gives unless it says otherwise.
 */
public class RestSchemaWrapper extends PagingInfo
{
  private final JsonNode schema;

  /**
   * The parent's three settings are copied first, and then each option the node gives replaces its
   * own. A null parent keeps the PagingInfo defaults for any option the node leaves out.
   */
  public RestSchemaWrapper(RestSchemaWrapper parent, JsonNode node)
  {
    this.schema = node;
    if (parent != null) {
      pageSizeParameter = parent.pageSizeParameter;
      offsetParameter = parent.offsetParameter;
      maxPageSize = parent.maxPageSize;
    }
    String v = JsonHelper.getOption(node, "#pagesize");
    if (v != null)
      pageSizeParameter = v;
    v = JsonHelper.getOption(node, "#offset");
    if (v != null)
      offsetParameter = v;
    Integer max = JsonHelper.getInteger(node, "#maxpagesize");
    if (max != null)
      maxPageSize = max;
  }

  /**
   * This paging has no schema node behind it, so getSchema returns null.
   */
  public RestSchemaWrapper(PagingInfo.Builder builder)
  {
    super(builder);
    this.schema = null;
  }

  /** The schema node this paging was read from. */
  public JsonNode getSchema() { return schema; }

  /**
   * Only settings that are present are written. A max page size of zero or less counts as none and
   * is left out.
   */
  public void writeTo(ObjectNode tableNode, ScanOptions options)
  {
    if (pageSizeParameter != null)
      tableNode.put("#pagesize", pageSizeParameter);
    if (offsetParameter != null)
      tableNode.put("#offset", offsetParameter);
    if (maxPageSize > 0)
      tableNode.put("#maxpagesize", maxPageSize);
  }
}
