package com.ibm.norbevia.smd;

import com.ibm.norbevia.aurora.api.smd.SmdReqContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Request context that also carries arbitrary extra options by key.
 */
public class SmdReqContextDerived extends SmdReqContext
{
  // Extra option key: data item tokens should be preserved.
  public static final String EXT_OPTION_KEEP_DATAITEM_TOKENS = "keepDataItemTokens";

  // Extra option key: the Wex client to use.
  public static final String EXT_OPTION_WEXCLIENT = "wexClient";

  // Extra option key: the tenant to use.
  public static final String EXT_OPTION_TENANTNAME = "tenantName";

  // Extra option key: the datasource to consider.
  public static final Object EXT_OPTION_DATASOURCEID = "datasourceID";

  /*
   * Extra options (properties) associated with an SMD request.
   */
  private Map<Object, Object> mExtaOptions = new HashMap<Object, Object>();

  public SmdReqContextDerived(EScope s)
  {
    super(s);
  }

  /**
   * A later value for the same key replaces the earlier one; keys and values may be null.
   */
  public void addExtraOption(Object key, Object anOption)
  {
    mExtaOptions.put(key, anOption);
  }

  /**
   * Returns null both for a missing key and for a key stored with null.
   */
  public Object getExtraOption(Object key)
  {
    return mExtaOptions.get(key);
  }
}
