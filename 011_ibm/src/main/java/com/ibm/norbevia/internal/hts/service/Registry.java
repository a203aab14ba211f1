/*
 * Keeps one process-wide map from a class to the service registered for it. registerService stores
 * or replaces the entry, and getService returns it cast to that class, or null when nothing is
 * registered.
 */
package com.ibm.norbevia.internal.hts.service;

import java.util.HashMap;
import java.util.Map;

public class Registry
{
  private static Map<Class<?>, Object> _map = new HashMap<Class<?>, Object>();

  public static <T> void registerService(Class<T> clazz, T service)
  {
    if (clazz == null)
    {
      throw new IllegalArgumentException("[registerService] Null service key" +
                                         " passed to service registry.");
    }

    _map.put(clazz, service);
  }

  public static <T> T getService(Class<T> clazz)
  {
    if (clazz == null)
    {
      throw new IllegalArgumentException("[getService] Null service key" +
                                         " passed to service registry.");
    }

    return clazz.cast(_map.get(clazz));
  }
}
