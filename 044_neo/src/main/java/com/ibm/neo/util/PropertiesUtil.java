package com.ibm.neo.util;

import java.util.Properties;

public class PropertiesUtil
{
  
  private PropertiesUtil () { }
  
  public static Properties shallowCopy (Properties props)
  {
    // FIXME Need to make sure this preserves the original order from the backing stream. It looks like the order is lost.
    Properties clone = new Properties();
    // keySet skips the defaults chain, so defaults are not copied; values are shared.
    for (Object key : props.keySet()) {
      clone.put(key, props.get(key));
    }
    return clone;
  }
  
}
