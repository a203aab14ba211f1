package com.ibm.norbevia.pdc.core.ehcache;

import com.ibm.norbevia.pdc.PDCGrid;
import com.ibm.norbevia.pdc.core.PDCGridBuilder;
import com.ibm.norbevia.pdc.core.PDCGridBuilderFinder;
import com.ibm.norbevia.pdc.core.ehcache.config.ConfigFileLoader;
import com.ibm.norbevia.pdc.core.ehcache.config.DOM4JConfigFileLoader;
import com.ibm.norbevia.pdc.core.ehcache.pogo.LogKitFactory;

import java.util.concurrent.ConcurrentHashMap;

import org.apache.log.Logger;

/**
 * Builds PDC grids per component id, caching Ehcache-backed grids so repeated calls return the
 * same instance; components without a grid config file fall back to the legacy builder.
 */
public class EhPDCGridBuilder implements PDCGridBuilder {

  private static final Logger LOGGER = LogKitFactory.getLogger(EhPDCGridBuilder.class);

  private static final String LEGACY_GRID_BUILDER = "com.ibm.norbevia.pdc.cm.client.CMPDCGridBuilder";

  private final ConcurrentHashMap<String, PDCGrid> grids = new ConcurrentHashMap<String, PDCGrid>();

  private final CacheManagerProvider cacheManagerProvider;
  private final ConfigFileLoader configFileLoader;
  private final ConcurrentHashMap<String, PDCGridBuilder> legacyBuilders;

  public EhPDCGridBuilder() {
    this(CacheManagerProvider.getInstance(), DOM4JConfigFileLoader.getInstance());
  }

  protected EhPDCGridBuilder(final CacheManagerProvider cacheManagerProvider, final ConfigFileLoader configFileLoader) {
    this.cacheManagerProvider = cacheManagerProvider;
    this.configFileLoader = configFileLoader;
    this.legacyBuilders = new ConcurrentHashMap<String, PDCGridBuilder>();
  }

  @Override
  public PDCGrid buildPDCGrid(final String componentId) {
    // Only Ehcache grids are stored in this map, so legacy grids are rebuilt by their builder on
    // every call.
    PDCGrid grid = grids.get(componentId);
    if (grid == null) {
      // Check to see if a legacy builder has been defined for this
      // component id
      if (!legacyBuilders.containsKey(componentId) && configFileLoader.hasPDCGrid(componentId)) {
        // Try first with ehcache
        grid = buildEhCacheGrid(componentId);
        // Two threads may both build a grid here; registerGrid makes them both return whichever
        // was stored first.
        grid = registerGrid(componentId, grid);
      } else {
        // The PDC Grid needs to be built by a legacy builder
        grid = buildLegacyPDCGrid(componentId);
      }
      LOGGER.info("buildPDCGrid(" + componentId + ") returning: " + grid);
    }

    return grid;
  }

  private PDCGrid buildLegacyPDCGrid(String componentId) {
    // Try with the legacy implementation of the PDC Grid builder
    PDCGridBuilder builder = legacyBuilders.get(componentId);
    if (builder == null) {
      // The get-then-put is not atomic, so concurrent first calls may each load a builder; the
      // last put wins.
      builder = new PDCGridBuilderFinder().loadPDCGridBuilder(LEGACY_GRID_BUILDER);
      legacyBuilders.put(componentId, builder);
      if (LOGGER.isDebugEnabled()) {
        LOGGER.debug("Using legacy PDC Grid builder for component "
            + componentId);
      }
    }
    return builder.buildPDCGrid(componentId);
  }

  private PDCGrid registerGrid(String componentId, PDCGrid grid) {
    // Put it in the grids map so that it can be reused
    PDCGrid registeredGrid = grid;
    // putIfAbsent returns the earlier grid when another thread won the race, so callers never see
    // two grids for one id.
    PDCGrid existingGrid = grids.putIfAbsent(componentId, grid);
    // if an entry already exists in the map that means we should
    // somehow discard the grid we just built, but for now any
    // additional Grid thats been created will just stick around
    if (existingGrid != null) {
      registeredGrid = existingGrid;
    }
    return registeredGrid;
  }

  private PDCGrid buildEhCacheGrid(final String componentId) {
    CacheManagerDelegate cacheManager = cacheManagerProvider.getCacheManager();
    return new EhPDCGrid(cacheManager, componentId);
  }

}
