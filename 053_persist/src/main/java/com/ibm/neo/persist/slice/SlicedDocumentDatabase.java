/*
 * Presents a shared source database as one slice by handing out slice wrappers around the source's
 * collections and file buckets. Names, catalog, gateway and existence checks come straight from
 * the source. Collections and buckets are wrapped in SlicedDocumentCollection and SlicedFileBucket
 * with this instance's slicer and cached per name in two concurrent maps. Each cached wrapper
 * carries a drop listener that evicts exactly that wrapper, so a later lookup builds a fresh one.
 * drop notifies this database's listeners, empties the slice from each collection and bucket
 * without dropping them, then clears both caches.
 */
package com.ibm.neo.persist.slice;

import com.ibm.neo.persist.ICatalog;
import com.ibm.neo.persist.IDocumentCollection;
import com.ibm.neo.persist.IDocumentDatabase;
import com.ibm.neo.persist.IDropListener;
import com.ibm.neo.persist.IFileBucket;
import com.ibm.neo.persist.IPersistenceGateway;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.nobject.Nobject;
import com.ibm.neo.persist.nobject.NobjectCollection;
import com.ibm.neo.persist.nobject.NonPolymorphicNobjectCollection;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * IDocumentDatabase implementation that simulates separate databases 
 * in a multi-tenant database architecture using shared collections.
 */
public class SlicedDocumentDatabase implements IDocumentDatabase
{
    /**
     * Backing database behind every wrapper this instance creates; getDatabaseImpl hands it out
     * unwrapped.
     */
    private final IDocumentDatabase mSourceDb;
    /**
     * Passed to every collection and bucket wrapper created here, so all of them slice by the same
     * key and filter.
     */
    private final ISlicer mSlicer;
    /**
     * Guarded by synchronizing on the list itself, both when adding in addDropListener and when
     * iterating in drop.
     */
    private final List<IDropListener> mDropListeners = new LinkedList<IDropListener>();
    
    // internal caches
    private final ConcurrentHashMap<String, IDocumentCollection> mName2Collection = 
            new ConcurrentHashMap<String, IDocumentCollection>();
    /**
     * Keyed by requested name; like the collection map, entries are evicted by their wrapper's
     * drop listener and all cleared at the end of drop.
     */
    private final ConcurrentHashMap<String, IFileBucket> mName2FileBucket = 
            new ConcurrentHashMap<String, IFileBucket>();
    
    //**********************************************************************************************
    // public constructor
    //**********************************************************************************************
    
    public SlicedDocumentDatabase(IDocumentDatabase sourceDb, ISlicer slicer)
    {
        mSourceDb = sourceDb;
        mSlicer = slicer;
    }
    
    //**********************************************************************************************
    // addDropListener
    //**********************************************************************************************
    
    @Override
    public void addDropListener(IDropListener listener)
    {
        synchronized(mDropListeners)
        {
            mDropListeners.add(listener);
        }
    }
    
    //**********************************************************************************************
    // getDatabaseImpl
    //**********************************************************************************************
    
    @Override
    public <T> T getDatabaseImpl(Class<T> type)
    {
        // Casts the source database, bypassing slicing; a type the source does not implement fails
        // with ClassCastException.
        return type.cast(mSourceDb);
    }
    
    //**********************************************************************************************
    // getGateway
    //**********************************************************************************************

    @Override
    public IPersistenceGateway getGateway()
    {
        return mSourceDb.getGateway();
    }

    //**********************************************************************************************
    // getCatalog
    //**********************************************************************************************

    @Override
    public ICatalog getCatalog()
    {
        return mSourceDb.getCatalog();
    }
    
    //**********************************************************************************************
    // getName
    //**********************************************************************************************

    @Override
    public String getName()
    {
        return mSourceDb.getName();
    }
    
    //**********************************************************************************************
    // supportsCappedCollections
    //**********************************************************************************************
    
    @Override
    public boolean supportsCappedCollections()
    {
        // shared collections do not support the notion of capped collections
        return false;
    }
    
    //**********************************************************************************************
    // collectionExists
    //**********************************************************************************************

    @Override
    public boolean collectionExists(String collectionName) throws PersistenceException
    {
        // Answers for the source collection itself, so a name exists here whenever it exists in
        // the source, whether or not this slice has documents in it.
        return mSourceDb.collectionExists(collectionName);
    }
    
    //**********************************************************************************************
    // getCollectionNames
    //**********************************************************************************************

    @Override
    public Set<String> getCollectionNames() throws PersistenceException
    {
        return mSourceDb.getCollectionNames();
    }

    //**********************************************************************************************
    // listDocumentCollections
    //**********************************************************************************************

    @Override
    public List<IDocumentCollection> listDocumentCollections() throws PersistenceException
    {
        Set<String> collectionNames = getCollectionNames();
        List<IDocumentCollection> slicedCollections = new ArrayList<>(collectionNames.size());
        // Every name the source reports is wrapped through getDocumentCollection, so listing also
        // fills the cache and may trigger index creation for new wrappers.
        for (String name : collectionNames)
            slicedCollections.add(getDocumentCollection(name));
        return slicedCollections;
    }

    //**********************************************************************************************
    // getDocumentCollection
    //**********************************************************************************************

    @Override
    public IDocumentCollection getDocumentCollection(String collectionName) throws PersistenceException
    {
        // Check-then-create: two threads can both miss and both build a wrapper, and each
        // construction asks the source for the slicer-key index.
        IDocumentCollection col = mName2Collection.get(collectionName);
        if (null == col)
        {
            col = new SlicedDocumentCollection(this, mSourceDb.getDocumentCollection(collectionName), mSlicer);
            // The listener uses the two-argument remove so it evicts only this exact wrapper; if a
            // different instance is cached under that name by then, that instance stays.
            col.addDropListener(new IDropListener()
                    {
                        @Override
                        public void onDropped(Object o)
                        {
                            IDocumentCollection col = (IDocumentCollection)o;     
                            mName2Collection.remove(col.getName(), col);
                        }
                    });
            
            // only one may win in a concurrent scenario
            IDocumentCollection conflict = mName2Collection.putIfAbsent(collectionName, col);
            // putIfAbsent returns the wrapper another thread stored first; that one is returned
            // and the one built here is discarded, so all callers of a name share one cached
            // instance.
            if (null != conflict)
                col = conflict;
        }
        
        return col;
    }
    
    //**********************************************************************************************
    // getCappedDocumentCollection
    //**********************************************************************************************

    @Override
    public IDocumentCollection getCappedDocumentCollection(String collectionName,
            int maxSizeInBytes, int maxDocuments) throws PersistenceException
    {
        // Consistent with supportsCappedCollections returning false; no source call is made.
        throw new UnsupportedOperationException("Capped collections are not supported in the shared database model.");
    }

    //**********************************************************************************************
    // getFileBucketNames
    //**********************************************************************************************

    @Override
    public Set<String> getFileBucketNames() throws PersistenceException
    {
        return mSourceDb.getFileBucketNames();
    }

    //**********************************************************************************************
    // getFileBucket
    //**********************************************************************************************

    @Override
    public IFileBucket getFileBucket(String bucketName) throws PersistenceException
    {
        // Same check-then-create caching as getDocumentCollection: a losing wrapper is discarded
        // after putIfAbsent, and eviction removes only the exact wrapper being dropped.
        IFileBucket bucket = mName2FileBucket.get(bucketName);
        if (null == bucket)
        {
            bucket = new SlicedFileBucket(this, mSourceDb.getFileBucket(bucketName), mSlicer);
            bucket.addDropListener(new IDropListener()
                    {
                        @Override
                        public void onDropped(Object o)
                        {
                            IFileBucket bucket = (IFileBucket)o;     
                            mName2FileBucket.remove(bucket.getBucketName(), bucket);
                        }
                    });
            
            // only one may win in a concurrent scenario
            IFileBucket conflict = mName2FileBucket.putIfAbsent(bucketName, bucket);
            if (null != conflict)
                bucket = conflict;
        }
        
        return bucket;
    }

    //**********************************************************************************************
    // listFileBuckets
    //**********************************************************************************************

    @Override
    public List<IFileBucket> listFileBuckets() throws PersistenceException
    {
        Set<String> bucketNames = getFileBucketNames();
        List<IFileBucket> buckets = new ArrayList<>(bucketNames.size());
        for (String name : bucketNames)
            buckets.add(getFileBucket(name));
        return buckets;
    }

    //**********************************************************************************************
    // getNobjectCollection
    //**********************************************************************************************
    
    @Override
    public <T extends Nobject> NobjectCollection<T> getNobjectCollection(String collectionName, Class<T> nobjectType)
            throws PersistenceException
    {
        // A new NobjectCollection is built on every call, but it wraps the cached sliced
        // collection, so slicing and the cache entry are shared.
        return new NobjectCollection<T>(getDocumentCollection(collectionName), nobjectType);
    }

    //**********************************************************************************************
    // getNonPolymorphicNobjectCollection
    //**********************************************************************************************

    @Override
    public <T extends Nobject> NobjectCollection<T> getNonPolymorphicNobjectCollection(String collectionName, Class<T> nobjectType)
            throws PersistenceException
    {
        return new NonPolymorphicNobjectCollection<T>(getDocumentCollection(collectionName), nobjectType);
    }

    //**********************************************************************************************
    // drop
    //**********************************************************************************************

    @Override
    public void drop() throws PersistenceException
    {
        // notify the drop listeners
        synchronized(mDropListeners)
        {
            // Listeners run while the list lock is held and before any data is removed.
            for (IDropListener listener : mDropListeners)
                listener.onDropped(this);
        }
        
        // drop all documents in all collections that match the slice
        // but do not drop any of the collections
        for (String colName : getCollectionNames())
        {
            // ignore file bucket backing collections
            if (colName.endsWith(".files") || colName.endsWith(".chunks"))
                continue;
            
            // Lookup goes through the cache and may build new wrappers; col.drop removes only the
            // documents matching the slicer's filter and leaves the shared collection in place.
            IDocumentCollection col = getDocumentCollection(colName);
            col.drop();
        }
        
        // drop all files in all file buckets that match the slice
        // but do not drop the file bucket
        for (String bucketName : getFileBucketNames())
        {
            // Each bucket wrapper empties its own slice; the backing collections skipped in the
            // loop above are reached only through these calls.
            IFileBucket bucket = getFileBucket(bucketName);
            bucket.drop();
        }
        
        // clear out the internal caches
        mName2Collection.clear();
        // Both caches are emptied last, discarding wrappers the loops above created as well as any
        // not already evicted by their listeners.
        mName2FileBucket.clear();
    }

    //**********************************************************************************************
    // getSlicer
    //**********************************************************************************************

    ISlicer getSlicer()
    {
        // Package-private, so only classes in this package can read the slicer that this database
        // passes to its wrappers.
        return mSlicer;
    }
}
