/*
 * Reinterprets map key and value types. checkedCast compares only the four class arguments and
 * never looks at any entry.
 */
package com.ibm.norbevia.aurora.core.util.collection;

import java.util.Map;

public final class MapCast {
  
  @SuppressWarnings("unchecked")
  public static <K, V> Map<K, V> uncheckedCast(Map<?, ?> theMap) {
    return (Map<K, V>)theMap;
  }
  
  @SuppressWarnings("unchecked")
  public static <K1, V1, K2, V2> Map<K1, V1> checkedCast(Map<K2, V2> theMap, Class<K1> theFromKey, Class<V1> theFromValue, Class<K2> theToKey, Class<V2> theToValue) throws ClassCastException {
    if (null == theMap) {
      return null;
    }
    // Passes only when K1's class equals K2's class or is a subclass of it. For example,
    // Integer.class with Number.class passes, while the reverse throws.
    if (!theToKey.isAssignableFrom(theFromKey)) {
      throw new ClassCastException();
    }
    if (!theToValue.isAssignableFrom(theFromValue)) {
      throw new ClassCastException();
    }
    return (Map<K1, V1>)theMap;
  }
  
  private MapCast() {
  }

}
