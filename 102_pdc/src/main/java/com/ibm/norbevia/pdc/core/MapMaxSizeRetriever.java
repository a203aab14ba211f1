package com.ibm.norbevia.pdc.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;

/**
 * Utility for getting hold of max sizes for caches. 
 * 
 * Default implementation loads sizes from a resource called pdcmapsizes.properties, which must be in a directory accessible to a class loader used to create a MapMaxSizeRetriever.
 * Keys are gridId.mapId.
 * Special key of com.ibm.norbevia.pdc.defaultMaxMapSize indicates the default size to use for any map not listed. 
 * 
 * Subclasses may override getInputStreamFrom(loader, resourceName) to supply the sizes from elsewhere.
 */
public class MapMaxSizeRetriever {
  /**
   * Non-final, so subclasses or tests can point the lookup at another resource.
   */
  protected static String RESOURCE_NAME = "pdcmapsizes.properties";
  /**
   * Default size to use if {@link #DEFAULT_PROP_NAME} is not present in the pdcmapsizes.properties file.
   */
  public static final long FALLBACK_DEFAULT_SIZE = 15000000L;
  /**
   * Special key in sizes file that indicates the default map size.
   */
  public static final String DEFAULT_PROP_NAME = "com.ibm.norbevia.pdc.defaultMaxMapSize";
  
  private Properties mapSizes;
  private Long defaultMaxSize;
  
  /**
   * Sizes are loaded lazily on the first call, without synchronization, so concurrent first calls
   * may each load them. Lookup ignores case: grid "g1" with map "m" matches key G1.M.
   */
  public long getMapMaxSize(String gridId, String mapId) {
    if (mapSizes == null) {
      initializeSizes();
    }
    return internalGetSize(gridId.toUpperCase() + "." + mapId.toUpperCase());
  }

  private long internalGetSize(String id) {
    PDCLogging.PDC_TRACE.finer("Getting max size for map: " + id);
    // Keys were upper-cased during loading, so the id must be upper-case as well.
    String size = mapSizes.getProperty(id);
    
    long result;
    if (size != null) {
      try {
        // A value that is present but does not parse falls back to the default rather than
        // failing.
        result = Long.parseLong(size);  
      } catch (NumberFormatException e) {
        PDCLogging.PDC_ERROR.info("Unable to parse max size for map '" + id + "', input string: '" + size + "', falling back on default.");  
        result = fallback();
      }
    }
    else {
      PDCLogging.PDC_TRACE.fine("No max size for map '" + id + "' falling back on default.");
      result = fallback();
    }
    
    PDCLogging.PDC_TRACE.finer("Returning max size " + result + " for map '" + id + "'.");
    return result;
  }
  
  /**
   * Uses the parsed file default when there is one, otherwise 15000000.
   */
  private long fallback() {
    if (defaultMaxSize != null) {
      return defaultMaxSize.longValue();
    }
    else {
      return FALLBACK_DEFAULT_SIZE;
    }
  }
  
  private void initializeSizes() {
    // Try the context class loader first, then this class's own loader.
    mapSizes = initializeSizesWithLoader(Thread.currentThread().getContextClassLoader());
    if (mapSizes == null)
      mapSizes = initializeSizesWithLoader(getClass().getClassLoader());
    // If neither loader finds the resource, continue with empty sizes so the fallback default applies.
    if (mapSizes == null) {
      // With no resource found, an empty table makes every map use the fallback.
      mapSizes = new Properties();
    }
    
    // The default key is removed so it is never treated as a map id.
    String defaultSize = (String)mapSizes.remove(DEFAULT_PROP_NAME);
    if (defaultSize != null) {
      try {
        defaultMaxSize = new Long(Long.parseLong(defaultSize));
      }
      catch (NumberFormatException e) {
        PDCLogging.PDC_ERROR.log(Level.INFO, "Failed to parse default max map size string '" + defaultSize + "'", e);
      }
    }
    else {
      PDCLogging.PDC_ERROR.info("Failed to load default max map size. Will be using hard coded default: " + FALLBACK_DEFAULT_SIZE);
    }
    // This runs after the default key is removed, so that key must match in its exact case, while
    // map keys match in any case.
    capitalizeKeys(mapSizes);
  }
  
  /**
   * Two keys that differ only in case collapse into one, and which value survives depends on
   * iteration order.
   */
  private void capitalizeKeys(Properties map) {
    Properties newMap = new Properties();
    for (Object key : map.keySet()) {
      String keyString = key.toString();
      String value = map.getProperty(keyString);
      newMap.put(keyString.toUpperCase(), value);
    }
    map.clear();
    map.putAll(newMap);
  }
  
  private Properties initializeSizesWithLoader(ClassLoader loader) {
    InputStream stream = getInputStreamFrom(loader, RESOURCE_NAME);
    if (stream == null)
      return null;
    
    Properties props = new Properties();
    try {
      props.load(stream);
    }
    catch (IOException e) {
      PDCLogging.PDC_ERROR.log(Level.INFO, "Failed to load max map sizes.", e);
      // A read failure is treated like a missing resource, so the caller tries the next loader.
      return null;
    }
    return props;
  }

  /**
   * Gets an InputStream for the given resource name, using the specified class loader. 
   * @param loader the class loader to use. 
   * @param resourceName the name of the resource wanted.
   * @return the input stream for the resource, or <code>null</code> if it can't be found. 
   */
  protected InputStream getInputStreamFrom(ClassLoader loader,
      String resourceName) {
    return loader.getResourceAsStream(resourceName);
  }

}
