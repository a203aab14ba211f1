/*
 * Presents the child containers of one root container as databases, handing out a
 * LocalDocumentDatabase wrapper per name and caching it in a concurrent map so repeated lookups
 * return the same instance. Wrappers leave the cache either through the drop listener registered
 * when they are made or through dropDatabase, which also deletes the backing container.
 */
package com.ibm.neo.persist.local;

import com.ibm.neo.persist.ICatalog;
import com.ibm.neo.persist.IDocumentDatabase;
import com.ibm.neo.persist.IDropListener;
import com.ibm.neo.persist.PersistenceException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class LocalCatalog
    implements ICatalog
{
    private final LocalPersistenceGateway mGateway;
    private final String mName;
    private final IDocumentContainer mRoot;
    /**
     * Cache of database wrappers by name; entries are added only through putIfAbsent in
     * getDatabase.
     */
    private final ConcurrentHashMap<String, IDocumentDatabase> mName2Db = new ConcurrentHashMap<>();

    
    public LocalCatalog(LocalPersistenceGateway gateway, String name, IDocumentContainer root)
    {
        mGateway = gateway;
        mName = name;
        mRoot = root;
    }
    
    
    @Override
    public LocalPersistenceGateway getGateway()
    {
        return mGateway;
    }

    
    public String getName()
    {
        return mName;
    }
    
    
    @Override
    public boolean databaseExists(String databaseName)
        throws 
            PersistenceException
    {
        // Builds the whole name list from the root's children on each call, so the answer reflects
        // the containers rather than the wrapper cache.
        return listDatabaseNames().contains(databaseName);
    }


    @Override
    public List<String> listDatabaseNames()
        throws 
            PersistenceException
    {
        List<String> dbNames = new ArrayList<String>();
        List<IDocumentContainer> dbs = mRoot.listChildContainers();
        for (IDocumentContainer c : dbs) {
            dbNames.add(c.getName());
        }
        return dbNames;
    }


    @Override
    public IDocumentDatabase getDatabase(String databaseName)
        throws 
            PersistenceException
    {
        IDocumentDatabase db = mName2Db.get(databaseName);
        if (null == db) {
            // Passing true creates the container, so asking for an unknown database name brings
            // that database into being.
            IDocumentContainer dbImpl = mRoot.getChildContainer(databaseName, true);
            db = new LocalDocumentDatabase(this, dbImpl);
            db.addDropListener(new IDropListener()
            {
                public void onDropped(Object o)
                {
                    IDocumentDatabase db = (IDocumentDatabase)o;
                    // The two-argument remove evicts only this wrapper, leaving a newer wrapper
                    // cached under the same name untouched.
                    mName2Db.remove(db.getName(), db);
                }
            });
            // If two threads miss the cache at once, both build a wrapper, but only the first one
            // stored is kept and both callers return it.
            IDocumentDatabase conflict = mName2Db.putIfAbsent(databaseName, db);
            if (null != conflict) {
                db = conflict;
            }
        }
        return db;
    }


    @Override
    public void dropDatabase(String databaseName)
        throws 
            PersistenceException
    {
        // The cached wrapper is discarded without running its drop listeners; the container is
        // then deleted only when a lookup without creation finds it.
        mName2Db.remove(databaseName);
        IDocumentContainer dbImpl = mRoot.getChildContainer(databaseName, false);
        if (null != dbImpl) mRoot.deleteChildContainer(databaseName);
    }  
}
