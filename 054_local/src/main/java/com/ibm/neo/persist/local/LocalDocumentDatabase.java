/*
 * Wraps one container as a database whose child containers are its collections, caching one
 * LocalDocumentCollection per name and evicting it when that collection reports it was dropped.
 * File buckets are derived from collection names rather than stored separately, and Nobject
 * collections are built over the cached document collections. Most lookups first re-resolve the
 * container from its parent with ensureExists, so a database object keeps working, over an empty
 * container, after its container has been deleted.
 */
package com.ibm.neo.persist.local;

import com.ibm.neo.persist.ICatalog;
import com.ibm.neo.persist.IDocumentCollection;
import com.ibm.neo.persist.IDocumentDatabase;
import com.ibm.neo.persist.IDropListener;
import com.ibm.neo.persist.IFileBucket;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.nobject.Nobject;
import com.ibm.neo.persist.nobject.NobjectCollection;
import com.ibm.neo.persist.nobject.NonPolymorphicNobjectCollection;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LocalDocumentDatabase
    implements IDocumentDatabase
{
    private final LocalCatalog mCatalog;
    private IDocumentContainer mDBImpl; // not final because ensureExists() re-resolves it from the parent container
    /**
     * Listeners registered by owners such as LocalCatalog; access is guarded by synchronizing on
     * the list itself.
     */
    private final List<IDropListener> mDropListeners = new LinkedList<>();
    /**
     * Collection wrappers by name, filled by getDocumentCollection and emptied by collection drops
     * and by drop().
     */
    private final ConcurrentHashMap<String, IDocumentCollection> mName2Col = new ConcurrentHashMap<>();
    
    
    public LocalDocumentDatabase(LocalCatalog catalog, IDocumentContainer dbImpl)
    {
        mCatalog = catalog;
        mDBImpl = dbImpl;
    }
  
    
    @Override
    public void addDropListener(IDropListener listener)
    {
        synchronized(mDropListeners) {
            mDropListeners.add(listener);
        }
    }

    
    public <T> T getDatabaseImpl(Class<T> type)
    {
        ensureExists();
        return type.cast(mDBImpl);
    }
    
    
    @Override
    public LocalPersistenceGateway getGateway()
    {
        return mCatalog.getGateway();
    }
    
    
    @Override
    public ICatalog getCatalog()
    {
        return mCatalog;
    }
    

    @Override
    public String getName()
    {
        return mDBImpl.getName();
    }

    
    @Override
    public boolean supportsCappedCollections()
    {
        return false;
    }

    
    @Override
    public boolean collectionExists(String collectionName) throws PersistenceException
    {
        ensureExists();
        // Looks up without creating, so checking existence never creates a collection.
        IDocumentContainer container = mDBImpl.getChildContainer(collectionName, false);
        return null != container;
    }

    
    @Override
    public Set<String> getCollectionNames()
        throws 
            PersistenceException
    {
        ensureExists();
        List<IDocumentContainer> containers = mDBImpl.listChildContainers();
        Set<String> collectionNames = new HashSet<>(containers.size());
        for (IDocumentContainer c : containers) {
            collectionNames.add(c.getName());
        }
        return collectionNames;
    }


    @Override
    public List<IDocumentCollection> listDocumentCollections()
        throws 
            PersistenceException
    {
        ensureExists();
        List<IDocumentContainer> containers = mDBImpl.listChildContainers();
        List<IDocumentCollection> collections = new ArrayList<>(containers.size());
        for (IDocumentContainer c : containers) {
            // Each wrapper comes from getDocumentCollection, so the list shares cached instances
            // with other callers.
            collections.add(getDocumentCollection(c.getName()));
        }
        return collections;
    }


    @Override
    public IDocumentCollection getDocumentCollection(String collectionName) 
        throws 
            PersistenceException
    {
        ensureExists();
        IDocumentCollection col = mName2Col.get(collectionName);
        if (null == col) {
            // Passing true creates the container, so requesting an unknown collection creates it.
            IDocumentContainer container = mDBImpl.getChildContainer(collectionName, true);
            col = new LocalDocumentCollection(this, container);
            col.addDropListener(new IDropListener()
            {
                public void onDropped(Object o)
                {
                    IDocumentCollection col = (IDocumentCollection)o;
                    // The two-argument remove leaves a newer wrapper under the same name cached.
                    mName2Col.remove(col.getName(), col);
                }
            });
            // When two threads race, the first wrapper stored wins and the other is discarded.
            IDocumentCollection conflict = mName2Col.putIfAbsent(collectionName, col);
            if (null != conflict) {
                col = conflict;
            }
        }
        return col;
    }
    
    
    @Override
    public IDocumentCollection getCappedDocumentCollection(String collectionName, int maxSizeInBytes, int maxDocuments)
        throws 
            PersistenceException
    {
        // Consistent with supportsCappedCollections returning false.
        throw new UnsupportedOperationException();
    }
    

    @Override
    public List<IFileBucket> listFileBuckets()
        throws 
            PersistenceException
    {
        List<IFileBucket> buckets = new ArrayList<IFileBucket>();
        for (String name : getFileBucketNames()) {
            buckets.add(getFileBucket(name));
        }
        return buckets;
    }

    
    @Override
    public Set<String> getFileBucketNames()
        throws 
            PersistenceException
    {
        // A bucket is a pair of collections "<bucket>.files" and "<bucket>.chunks".
        Set<String> names = new HashSet<String>();
        for (String colName : getCollectionNames()) {
            if (colName.endsWith(LocalFileBucket.FILES_SUFFIX)) {
                // The bucket name is the collection name with the files suffix cut off by length.
                names.add(colName.substring(0, colName.length() - LocalFileBucket.FILES_SUFFIX.length()));
            }
        }
        return names;
    }
    
    
    @Override
    public IFileBucket getFileBucket(String bucketName) 
        throws
            PersistenceException
    {
        // A new bucket object is made on each call, and the name is not checked against existing
        // collections.
        return new LocalFileBucket(this, bucketName);
    }
    
    
    @Override
    public <T extends Nobject> NobjectCollection<T> getNobjectCollection(String collectionName, Class<T> nobjectType)
        throws 
            PersistenceException
    {
        return new NobjectCollection<T>(getDocumentCollection(collectionName), nobjectType);
    }
    
    
    @Override
    public <T extends Nobject> NobjectCollection<T> getNonPolymorphicNobjectCollection(String collectionName, Class<T> nobjectType)
        throws 
            PersistenceException
    {
        // The raw cast lets the non-polymorphic collection be returned under the
        // NobjectCollection<T> type.
        return (NobjectCollection) new NonPolymorphicNobjectCollection(getDocumentCollection(collectionName), nobjectType);
    }
    
    
    @Override
    public void drop() 
        throws 
            PersistenceException
    {
        // Listeners run while holding the list's lock and before the container is deleted;
        // LocalCatalog's listener uses this to evict its cached wrapper.
        synchronized(mDropListeners)
        {
            for (IDropListener listener : mDropListeners) {
                listener.onDropped(this);
            }
        }
        mDBImpl.getParentContainer().deleteChildContainer(getName());
        // The collection cache is cleared after deletion, so later lookups build new wrappers.
        mName2Col.clear();
    }


    private void ensureExists()
    {
        // re-resolve the container from the parent, recreating it if it was deleted
        mDBImpl = mDBImpl.getParentContainer().getChildContainer(getName(), true);
    }
}
