/*
 * Gives typed access to one Nobject subclass N stored in a wrapped IDocumentCollection. Reads pass
 * the returned IONObject through IONHelper.toPOJO, return null when that yields null, and
 * otherwise stamp the database and collection names on the result. save and insert encode with
 * IONCodingService, run the preSave hook, delegate the write, then copy the primary id back and
 * stamp the names. update sends only the encoded fields under "$set", matched by id. Every method
 * that takes a projection first adds "__type" to it through updateProjection. Overloads without a
 * read preference or write concern pass null for it.
 */
package com.ibm.neo.persist.nobject;

import com.ibm.neo.persist.EReadPreference;
import com.ibm.neo.persist.EWriteConcern;
import com.ibm.neo.persist.ICursor;
import com.ibm.neo.persist.IDocumentCollection;
import com.ibm.neo.persist.IDocumentDatabase;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.ion.IONCodingService;
import com.ibm.neo.persist.ion.IONHelper;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectId;

import java.util.ArrayList;
import java.util.List;

/**
 * A NobjectCollection gives typed access to the Nobjects stored in a document collection.
 */
public class NobjectCollection<N extends Nobject>
{
    /**
     * update wraps the encoded fields under this key, which the collection receives as the update
     * document.
     */
    public static final String SET_FIELD_OPERATOR = "$set";

    private final IDocumentCollection mDocumentCollection;
    private final Class<N> mNobjectType;

    public NobjectCollection(IDocumentCollection collection, Class<N> nobjectType)
    {
        mDocumentCollection = collection;
        mNobjectType = nobjectType;
    }

    public IDocumentDatabase getDatabase()
    {
        return mDocumentCollection.getDatabase();
    }

    public String getName()
    {
        return mDocumentCollection.getName();
    }

    public String getFullName()
    {
        return mDocumentCollection.getFullName();
    }

    public Class<N> getNobjectType()
    {
        return mNobjectType;
    }

    public IDocumentCollection getDocumentCollection()
    {
        return mDocumentCollection;
    }

    public N get(IONObjectId id) throws PersistenceException
    {
        return get(id, (EReadPreference) null);
    }

    public N get(IONObjectId id, EReadPreference readPref) throws PersistenceException
    {
        // A null result from toPOJO returns null before the names are set.
        N nobj = IONHelper.toPOJO(mDocumentCollection.get(id, readPref), mNobjectType);
        
        if (null == nobj)
            return null;
        
        // These names are not part of the encoding, so they are set on every returned object to
        // record where it was read from.
        nobj.setDBName(mDocumentCollection.getDatabase().getName());
        nobj.setCollectionName(mDocumentCollection.getName());
        
        return nobj;
    }

    public N get(IONObjectId id, IONObject projection) throws PersistenceException
    {
        return get(id, projection, (EReadPreference) null);
    }

    public N get(IONObjectId id, IONObject projection, EReadPreference readPref) throws PersistenceException
    {
        // This adds "__type" to the caller's own projection object, so the key remains after the
        // call, and a null projection throws NullPointerException here.
        updateProjection(projection);
        
        N nobj = IONHelper.toPOJO(mDocumentCollection.get(id, projection, readPref), mNobjectType);
        
        if (null == nobj)
            return null;
        
        nobj.setDBName(mDocumentCollection.getDatabase().getName());
        nobj.setCollectionName(mDocumentCollection.getName());
        
        return nobj;
    }

    public long count() throws PersistenceException
    {
        return count((EReadPreference) null);
    }

    public long count(EReadPreference readPref) throws PersistenceException
    {
        return mDocumentCollection.count(readPref);
    }

    public long count(IONObject query) throws PersistenceException
    {
        return count(query, (EReadPreference) null);
    }

    public long count(IONObject query, EReadPreference readPref) throws PersistenceException
    {
        return mDocumentCollection.count(query, readPref);
    }

    public N findOne(IONObject query) throws PersistenceException
    {
        return findOne(query, (EReadPreference) null);
    }

    public N findOne(IONObject query, EReadPreference readPref) throws PersistenceException
    {
        N nobj = IONHelper.toPOJO(mDocumentCollection.findOne(query, readPref), mNobjectType);
        
        if (null == nobj)
            return null;
        
        nobj.setDBName(mDocumentCollection.getDatabase().getName());
        nobj.setCollectionName(mDocumentCollection.getName());
        
        return nobj;
    }

    public N findOne(IONObject query, IONObject projection) throws PersistenceException
    {
        return findOne(query, projection, (EReadPreference) null);
    }

    public N findOne(IONObject query, IONObject projection, EReadPreference readPref) throws PersistenceException
    {
        updateProjection(projection);
        
        N nobj = IONHelper.toPOJO(mDocumentCollection.findOne(query, projection, readPref), mNobjectType);
        
        if (null == nobj)
            return null;
        
        nobj.setDBName(mDocumentCollection.getDatabase().getName());
        nobj.setCollectionName(mDocumentCollection.getName());
        
        return nobj;
    }

    public ICursor<N> find(IONObject query) throws PersistenceException
    {
        // Typed conversion of each result is left to NobjectCursor, which is given the collection,
        // the raw cursor and N.
        return new NobjectCursor<N>(mDocumentCollection, mDocumentCollection.find(query), mNobjectType);
    }

    public ICursor<N> find(IONObject query, IONObject projection) throws PersistenceException
    {
        updateProjection(projection);
        
        return new NobjectCursor<N>(mDocumentCollection, mDocumentCollection.find(query, projection), mNobjectType);
    }

    public ICursor<N> findAll() throws PersistenceException
    {
        return new NobjectCursor<N>(mDocumentCollection, mDocumentCollection.findAll(), mNobjectType);
    }

    public ICursor<N> findAll(IONObject projection) throws PersistenceException
    {
        updateProjection(projection);
        
        return new NobjectCursor<N>(mDocumentCollection, mDocumentCollection.findAll(projection), mNobjectType);
    }

    public boolean remove(IONObjectId id) throws PersistenceException
    {
        return remove(id, (EWriteConcern) null);
    }

    public boolean remove(IONObjectId id, EWriteConcern writeConcern) throws PersistenceException
    {
        return mDocumentCollection.remove(id, writeConcern);
    }

    public int remove(IONObject query) throws PersistenceException
    {
        return remove(query, (EWriteConcern) null);
    }

    public int remove(IONObject query, EWriteConcern writeConcern) throws PersistenceException
    {
        return mDocumentCollection.remove(query, writeConcern);
    }

    public void save(N nobj) throws PersistenceException
    {
        save(nobj, (EWriteConcern) null);
    }

    public void save(N nobj, EWriteConcern writeConcern) throws PersistenceException
    {
        // preSave runs after encoding and before the write, so a subclass can change the stored
        // document without changing nobj.
        IONObject ionObj = IONCodingService.encode(nobj);

        preSave(ionObj);
        
        mDocumentCollection.save(ionObj, writeConcern);

        // An existing id is kept. Only a Nobject without one takes the primary id read from the
        // encoded object after the write.
        if (null == nobj.getId())
            nobj.setId(ionObj.getPrimaryId());

        nobj.setDBName(mDocumentCollection.getDatabase().getName());
        nobj.setCollectionName(mDocumentCollection.getName());
    }

    @Deprecated
    public void insert(N... nobjs) throws PersistenceException
    {
        // Unlike the list form, this overload passes no write concern to the collection.
        List<IONObject> ionObjs = new ArrayList<IONObject>(nobjs.length);

        // Make a list of IONObjects...
        for (int i = 0; i < nobjs.length; i++)
        {
            IONObject ionObj = IONCodingService.encode(nobjs[i]);
            preSave(ionObj);
            
            ionObjs.add(ionObj);
        }

        mDocumentCollection.insert(ionObjs);
        
        // Both lists are built in the same order, so index i in ionObjs belongs to nobjs[i]. Every
        // id is overwritten here, even one that was already set.
        for (int i = 0; i < nobjs.length; i++)
        {
            nobjs[i].setId(ionObjs.get(i).getPrimaryId());
            
            nobjs[i].setDBName(mDocumentCollection.getDatabase().getName());
            nobjs[i].setCollectionName(mDocumentCollection.getName());
        }
    }

    public void insert(List<N> nobjs) throws PersistenceException
    {
        insert(nobjs, (EWriteConcern) null);
    }

    public void insert(List<N> nobjs, EWriteConcern writeConcern) throws PersistenceException
    {
        List<IONObject> ionObjs = new ArrayList<IONObject>(nobjs.size());

        // Make a list of IONObjects...
        for (int i = 0; i < nobjs.size(); i++)
        {
            IONObject ionObj = IONCodingService.encode(nobjs.get(i));
            preSave(ionObj);

            ionObjs.add(ionObj);
        }

        mDocumentCollection.insert(ionObjs, writeConcern);
        
        for (int i = 0; i < nobjs.size(); i++)
        {
            N nobj = nobjs.get(i);
            
            // Sets the id whether or not nobj already had one, unlike the single-object insert.
            nobj.setId(ionObjs.get(i).getPrimaryId());
            
            nobj.setDBName(mDocumentCollection.getDatabase().getName());
            nobj.setCollectionName(mDocumentCollection.getName());
        }
    }

    public void insert(N nobj) throws PersistenceException
    {
        insert(nobj, (EWriteConcern) null);
    }

    /**
     * Follows the same steps as save but calls insert on the collection. An id that is already set
     * is kept.
     */
    public void insert(N nobj, EWriteConcern writeConcern) throws PersistenceException
    {
        IONObject ionObj = IONCodingService.encode(nobj);
        preSave(ionObj);
        
        mDocumentCollection.insert(ionObj, writeConcern);
        
        if (null == nobj.getId())
            nobj.setId(ionObj.getPrimaryId());

        nobj.setDBName(mDocumentCollection.getDatabase().getName());
        nobj.setCollectionName(mDocumentCollection.getName());
    }

    public int update(N nobj) throws PersistenceException
    {
        return update(nobj, (EWriteConcern) null);
    }

    public int update(N nobj, EWriteConcern writeConcern) throws PersistenceException
    {
        // preSave is not called on this path, so the hook affects only save and the insert
        // methods.
        IONObject update = IONCodingService.encode(nobj);
        
        IONObject query = new IONObject();
        // The match is taken from the encoded object's primary id, read before "_id" is removed
        // below.
        query.put(Nobject.KEY_ID, update.getPrimaryId());

        // "_id" and "__type" are dropped so the update does not write them. The remaining fields
        // are wrapped under "$set".
        update.remove(Nobject.KEY_ID);
        update.remove("__type");

        IONObject updateSetFields = new IONObject();
        updateSetFields.put(SET_FIELD_OPERATOR, update);
        
        // Returns the count the collection reports. The two false flags are passed unchanged to
        // the collection's update.
        int updated = mDocumentCollection.update(query, updateSetFields, false, false, writeConcern);
        
        nobj.setDBName(mDocumentCollection.getDatabase().getName());
        nobj.setCollectionName(mDocumentCollection.getName());
        
        return updated;
    }

    public void drop() throws PersistenceException
    {
        mDocumentCollection.drop();
    }

    @Override
    public String toString()
    {
        return getFullName();
    }
    
    /**
     * Subclasses can override this to add more projected fields, and it is run before every
     * projected read.
     */
    protected void updateProjection(IONObject projection) throws PersistenceException
    {
        projection.put("__type", 1);
    }
    
    /**
     * This hook is called by save and every insert overload after encoding and before the write,
     * but never by update.
     */
    protected void preSave(IONObject obj) throws PersistenceException
    {
        // Nothing to do here -- hook point for sub-classes
    }
}
