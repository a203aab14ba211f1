package com.ibm.norbevia.pdc.cache;

import com.ibm.norbevia.pdc.cache.internal.CacheServiceConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

/**
 * A factory for creating {@link CachedItem} objects.
 *
 */
public class CachedItemFactory
{
  /**
   * Supplies the encryption setting for every item this factory creates.
   */
  private CacheServiceConfiguration config = null;
  
  /**
   * Constructor that takes the config to use for creating all CachedItems
   * @param config the configuration to use for creating CachedItems; must not be {@code null} 
   */
  public CachedItemFactory(CacheServiceConfiguration config) 
  {
    this.config = config;
  }
  
  /**
   * Creates a {@link CachedItem} with the specified name, using the specified iterator of items as the contents of the item.
   * @param name the name for the cached item
   * @param inputStreams the streams to use as the contents for the item
   * @return the created CachedItem instance
   * @throws IOException if a stream fails to read or a header fails to parse
   */
  public CachedItem createCachedItem(String name, Iterator<InputStream> inputStreams) throws IOException
  {
    // The encryption setting is read at creation time, so a later reconfiguration does not affect
    // existing items.
    return new CachedItem(name, inputStreams, config.encryptCacheFiles());
  }
  
  /**
   * Creates an unnamed {@link CachedItem} using the specified iterator as the contents of the item.
   * 
   * @param inputStreams the streams to use contents for the item
   * @return the created CachedItem instance
   * @throws IOException if a stream fails to read or a header fails to parse
   */
  public CachedItem createCachedItem(Iterator<InputStream> inputStreams) throws IOException
  {
    return new CachedItem(inputStreams, config.encryptCacheFiles());
  }
}
