/*
 * Caches the sorted file listing of each directory so that repeated sortFiles calls can skip
 * listing and sorting again. sortFiles first asks getCachedFiles, which returns an entry only
 * while the directory's current lastModified equals the value stored when the entry was cached.
 * Otherwise it falls back to the parent's sortFiles and stores any non-null result. Cache size,
 * time to live and eviction interval come from configurable class properties, defaulting to 100,
 * 60000 and 60000.
 */
package com.ibm.norbevia.cm.fileSystemPlugin.io;

import com.norbevia.cmutils.config.ConfigurableClassProperties;

import java.io.File;
import java.util.Comparator;

public class SoftCachingDirectorySorter extends SimpleDirectorySorter
{
    /**
     * The time values are in milliseconds, because the cache compares them against
     * System.currentTimeMillis.
     */
    private final static int cacheSize =
        getInteger("cacheSize", 100);
    private final static int timeToLive =
        getInteger("timeToLive", 60 * 1000);
    private final static int evictInterval =
        getInteger("evictInterval", 60 * 1000);

    private static int getInteger( String prop, int value )
    {
        return ConfigurableClassProperties.getInteger(
            SoftCachingDirectorySorter.class,
            prop,
            value );
    }

    private static class CachedDirectory
    {
        private long lastModified;
        private File [] files;

        CachedDirectory(long lastModified, File [] files)
        {
            this.lastModified = lastModified;
            this.files = files;
        }
        long lastModified()
        {
            return lastModified;
        }
        File[] getFiles()
        {
            return files;
        }
    }

    private final SoftLRUCacheWithTTL<File, CachedDirectory> cache;

    public SoftCachingDirectorySorter()
    {
        this( ASCENDING_BY_NAME,
              cacheSize,
              timeToLive,
              evictInterval );
    }

    public SoftCachingDirectorySorter(Comparator<File> comparator)
    {
        this( comparator,
              cacheSize,
              timeToLive,
              evictInterval );
    }

    public SoftCachingDirectorySorter(Comparator<File> comparator,
                                      int size,
                                      int ttl,
                                      int evictInterval)
    {
        super(comparator);
        cache = new SoftLRUCacheWithTTL<File, CachedDirectory>( size,
                                                                ttl,
                                                                evictInterval);
    }

    @Override
    public File[] sortFiles(File directory)
    {
        // A null result covers both an absent entry and one whose directory timestamp no longer
        // matches, and either forces a fresh sort.
        File [] files = getCachedFiles(directory);
        if ( files == null )
        {
            files = super.sortFiles(directory);
            // A null listing from the parent is not cached, so the next call tries again.
            if ( files != null )
                putCachedFiles(directory, files);
        }
        return files;
    }

    private File [] getCachedFiles(File directory)
    {
        File[] files = null;
        CachedDirectory cd = cache.get(directory);
        if ( cd != null && isConsistent(directory, cd) )
        {
            files = cd.getFiles();
        }
        return files;
    }

    private boolean isConsistent(File directory, CachedDirectory cd)
    {
        // The comparison is exact equality, so any change to the directory timestamp invalidates
        // the entry even before its time to live runs out.
        return cd.lastModified() == directory.lastModified();
    }

    private void putCachedFiles(File directory, File [] files)
    {
        CachedDirectory cd =
            new CachedDirectory(directory.lastModified(), files);
        cache.put(directory, cd);
    }

    /**
     * The cache checks the time to live each time an entry is read, so the new value also applies
     * to entries already cached.
     */
    protected void setTimeToLive(int ttl)
    {
        cache.setTimeToLive(ttl);
    }

    protected int getTimeToLive()
    {
        return cache.getTimeToLive();
    }
}
