/*
 * Points the ConfigLifeCycleManager singleton at the web application's pdc folder plus the test
 * grid files, then checks that the services file picks EhPDCGridBuilder and that PDC hands out an
 * EhPDCGrid. A session is taken through commit and rollback, and through the time-to-live and
 * least-recently-used eviction that the grid files configure. The Ehcache statistics and the
 * default-cache settings of an unnamed map are checked next. The second test checks that a
 * session's listed map names reopen existing caches rather than creating new ones.
 */
package com.ibm.norbevia.pdc.core.ehcache;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.norbevia.pdc.CacheMap;
import com.ibm.norbevia.pdc.PDC;
import com.ibm.norbevia.pdc.PDCGrid;
import com.ibm.norbevia.pdc.Session;
import com.ibm.norbevia.pdc.SessionContext;
import com.ibm.norbevia.pdc.core.PDCGridBuilderFinder;
import com.ibm.norbevia.pdc.core.ehcache.config.ConfigLifeCycleManager;
import com.ibm.norbevia.pdc.core.ehcache.config.PogoEngineContextResourceLoader;

import net.sf.ehcache.Cache;

import org.junit.jupiter.api.Test;

/** The Ehcache backend, chosen through the services file, configured by pdc.xml and grid files. */
class EhPDCGridTest {

    @Test
    void chosenThroughTheServicesFileHoldsAndEvictsAsConfigured() throws Exception {
        // what the dispatcher handler does: the configuration files of the web application
        ConfigLifeCycleManager config = ConfigLifeCycleManager.getInstance();
        config.setResourceLoader(new PogoEngineContextResourceLoader(new WebAppContext("src/main/webapp/WEB-INF/pdc", "src/test/resources/pdc/grids")));
        config.initialize();

        assertInstanceOf(EhPDCGridBuilder.class, new PDCGridBuilderFinder().findBuilder());
        PDCGrid grid = new PDC().getPDCGrid("EhTestGrid");
        assertInstanceOf(EhPDCGrid.class, grid);
        Session s = grid.getSession(new SessionContext());

        CacheMap items = s.getMap("Items");
        s.begin();
        items.put("a", "1");
        s.commit();
        s.begin();
        items.put("a", "2");
        items.put("b", "3");
        assertEquals("2", items.get("a"));
        // Rollback drops both a=2 and b, so the next transaction sees a=1 and no b.
        s.rollback();
        s.begin();
        assertEquals("1", items.get("a"));
        assertNull(items.get("b"));
        s.commit();

        CacheMap shortLived = s.getMap("Short");
        CacheMap lru = s.getMap("Lru");
        s.begin();
        shortLived.put("k", "v");
        // The pauses give each put a distinct access time, so the access order is a, b, c.
        for (String k : new String[] {"a", "b", "c"}) {
            lru.put(k, k.toUpperCase());
            Thread.sleep(5);
        }
        assertEquals("A", lru.get("a"));     // b becomes the least recently used
        Thread.sleep(5);
        // Going by the assertions, Lru holds three entries, so adding d evicts b, the least
        // recently used.
        lru.put("d", "D");
        s.commit();
        s.begin();
        assertNull(lru.get("b"));
        assertEquals("A", lru.get("a"));
        assertEquals("D", lru.get("d"));
        s.commit();
        // Waits past the Short map's entry lifetime, which the assertion expects to be under 1.1
        // seconds.
        Thread.sleep(1100);
        s.begin();
        assertNull(shortLived.get("k"));
        s.commit();

        CacheManagerDelegate manager = CacheManagerProvider.getInstance().getCacheManager();
        Cache lruCache = manager.getCache("EhTestGrid.Lru");
        // One eviction (b) leaves three objects: a, c and d. The reads of a twice and d once give
        // at least three hits.
        assertEquals(1, lruCache.getStatistics().getEvictionCount());
        assertEquals(3, lruCache.getStatistics().getObjectCount());
        assertTrue(lruCache.getStatistics().getCacheHits() >= 3);

        // a map no grid file names takes the settings of the default cache (grid.xml)
        s.begin();
        s.getMap("Other").put("x", "y");
        s.commit();
        // Cache names are the grid id, a dot, and the map id; 10000 is the default cache's heap
        // limit from grid.xml.
        assertEquals(10000, manager.getCache("EhTestGrid.Other").getCacheConfiguration().getMaxEntriesLocalHeap());
        assertTrue(grid.getMapNames().contains("EhTestGrid.Other"));
    }

    @Test
    void aSessionListsItsGridsMapsByTheNamesThatOpenThem() throws Exception {
        ConfigLifeCycleManager config = ConfigLifeCycleManager.getInstance();
        config.setResourceLoader(new PogoEngineContextResourceLoader(new WebAppContext("src/main/webapp/WEB-INF/pdc", "src/test/resources/pdc/grids")));
        config.initialize();
        Session s = new PDC().getPDCGrid("EhTestGrid").getSession(new SessionContext());
        s.getMap("Listed");
        CacheManagerDelegate manager = CacheManagerProvider.getInstance().getCacheManager();
        // Counted after Listed exists, so any extra cache created by reopening listed names would
        // raise the count.
        int caches = manager.getCacheNames().length;

        assertTrue(s.getMapNames().contains("Listed"));
        for (String name : s.getMapNames())
            s.getMap(name);
        assertEquals(caches, manager.getCacheNames().length); // opening a listed map makes no new cache
    }
}
