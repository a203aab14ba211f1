/*
 * Stores documents as the members of one container and answers queries by streaming over the
 * container's iterator through a stack of cursors: filtering by query, optionally projecting, all
 * wrapped in a RootCursor. Writes check and update in-memory unique indexes through putIndexes
 * before touching the container, and removals clear index entries first, so a unique-key conflict
 * throws before a document is stored. Most reading and writing paths first re-resolve the
 * container from its parent with ensureExists. Updates and upserts apply the update document to
 * each matching object and write the result back with putDocument.
 */
package com.ibm.neo.persist.local;

import com.ibm.neo.persist.AbstractDocumentCollection;
import com.ibm.neo.persist.ECursorOption;
import com.ibm.neo.persist.EReadPreference;
import com.ibm.neo.persist.ESortOrder;
import com.ibm.neo.persist.EWriteConcern;
import com.ibm.neo.persist.ICursor;
import com.ibm.neo.persist.IDocumentDatabase;
import com.ibm.neo.persist.IPersistenceGateway;
import com.ibm.neo.persist.IndexInfo;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.cursor.FilteringCursor;
import com.ibm.neo.persist.cursor.IteratorBackedCursor;
import com.ibm.neo.persist.cursor.ProjectingCursor;
import com.ibm.neo.persist.cursor.RootCursor;
import com.ibm.neo.persist.ion.IONArray;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.persist.query.AggregationEvaluator;
import com.ibm.neo.persist.query.ProjectionEvaluator;
import com.ibm.neo.persist.update.UpdateEvaluator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LocalDocumentCollection
    extends AbstractDocumentCollection
{
    private final LocalDocumentDatabase mDB;
    private IDocumentContainer mCollectionImpl; // not final because ensureExists() re-resolves it from the parent container
    /**
     * Unique indexes keyed by the name UniqueIndex computes; only unique sorted indexes are kept
     * here, and the _id index is not stored but reported by getIndexInfo.
     */
    private final ConcurrentHashMap<String, UniqueIndex> mName2UniqueIndex = new ConcurrentHashMap<>();

    
    public LocalDocumentCollection(LocalDocumentDatabase db, IDocumentContainer collectionImpl)
    {
        mDB = db;
        mCollectionImpl = collectionImpl;
    }

    
    /**
     * Re-resolves first so the caller gets the current container; the cast throws
     * ClassCastException when the container is not of the requested type.
     */
    public <T> T getCollectionImpl(Class<T> type)
    {
        ensureExists();
        return type.cast(mCollectionImpl);
    }
    
    
    @Override
    public IPersistenceGateway getGateway()
    {
        return mDB.getGateway();
    }


    @Override
    public IDocumentDatabase getDatabase()
    {
        return mDB;
    }


    @Override
    public String getName()
    {
        return mCollectionImpl.getName();
    }


    public String getFullName()
    {
        // For example, database "app" and collection "users" give "app/users".
        return getDatabase().getName() + '/' + getName();
    }


    @Override
    public List<IndexInfo> getIndexInfo() throws PersistenceException
    {
        List<IndexInfo> indexes = new ArrayList<>();
        // The _id index is always listed first, followed by the unique indexes in the map's
        // unspecified order.
        indexes.add(new IndexInfo("_id_", new String[]{"_id"}, new ESortOrder[]{ESortOrder.ASCENDING}, false, false, false, -1));
        for (UniqueIndex ui : mName2UniqueIndex.values()) {
            indexes.add(new IndexInfo(ui.getName(), ui.getKeys(), ui.getSortOrders(), false, false, false, -1));
        }
        return indexes;
    }


    @Override
    public void ensureSortedIndex(String[] keys, ESortOrder[] sortOrders, boolean isUnique, boolean isSparse) 
        throws 
            PersistenceException
    {
        if (isUnique) {
            UniqueIndex index = new UniqueIndex(keys, sortOrders, isSparse);
            // putIfAbsent turns a repeated request for an index with the same name into a no-op;
            // only a newly added index triggers a rebuild.
            if (null == mName2UniqueIndex.putIfAbsent(index.getName(), index)) {
                try {
                    // The rebuild indexes every stored document and throws DuplicateKey when
                    // existing documents already collide on the new index's keys.
                    rebuildIndexes();
                }
                catch (PersistenceException e) {
                    // On failure the new index is withdrawn with a value-checked remove and the
                    // remaining indexes rebuilt, because the failed pass had already cleared them
                    // and refilled them only partly; then the error is rethrown.
                    mName2UniqueIndex.remove(index.getName(), index);
                    rebuildIndexes();
                    throw e;
                }
            }
        }
    }


    @Override
    public void ensureHashedIndex(String key, boolean isUnique, boolean isSparse) throws PersistenceException
    {
        ;
    }


    @Override
    public void ensureTTLIndex(String key, int expireAfterSeconds) throws PersistenceException
    {
        ;
    }


    @Override
    public void dropIndex(String indexName) throws PersistenceException
    {
        // An unknown name removes nothing; the rebuild then refills the indexes that remain from
        // the stored documents.
        mName2UniqueIndex.remove(indexName);
        rebuildIndexes();
    }


    @Override
    public void dropIndexes() throws PersistenceException
    {
        mName2UniqueIndex.clear();
        rebuildIndexes();
    }
    
    
    @Override
    public boolean isCapped() throws PersistenceException
    {
        return false;
    }

    
    @Override
    public boolean supportsCursorOption(ECursorOption option) throws PersistenceException
    {
        return false;
    }


    @Override
    public boolean supportsCursorMaxTime() throws PersistenceException
    {
        return false;
    }


    @Override
    public boolean supportsAggregate() throws PersistenceException
    {
        return true;
    }


    @Override
    public IONObject get(IONObjectId id, EReadPreference readPref)
        throws PersistenceException
    {
        ensureExists();
        return mCollectionImpl.getDocument(id);
    }


    @Override
    public IONObject get(IONObjectId id, IONObject projection, EReadPreference readPref)
        throws PersistenceException
    {
        IONObject obj = get(id);
        return new ProjectionEvaluator(projection).project(obj);
    }


    @Override
    public long count(EReadPreference readPref) throws PersistenceException
    {
        // _count walks the whole cursor, so counting costs a full scan of the container.
        return _count(findAll());
    }


    @Override
    public long count(IONObject query, EReadPreference readPref) throws PersistenceException
    {
        return _count(find(query));
    }


    private static long _count(ICursor<?> cur) throws PersistenceException
    {
        long counter = 0;
        while (cur.hasNext()) {
            cur.next();
            ++counter;
        }
        return counter;
    }
    
    
    @Override
    public ICursor<IONObject> find(IONObject query) throws PersistenceException
    {
        ensureExists();
        // The filter sits directly on the container iterator, and the RootCursor wraps the chain
        // as the cursor returned to the caller.
        return new RootCursor(
            new FilteringCursor(
                new IteratorBackedCursor(mCollectionImpl.iterator()),
                    query));
    }
    
    
    @Override
    public IONArray aggregate(List<IONObject> pipelines, EReadPreference readPref) throws PersistenceException
    {
        ensureExists();
        AggregationEvaluator evaluator = new AggregationEvaluator(pipelines);
        ICursor<IONObject> cursor = findAll();
        // The cursor is closed in the finally block even when evaluation throws.
        try {
            return evaluator.aggregate(cursor);
        }
        finally {
            cursor.close();
        }
    }

    
    @Override
    public ICursor<IONObject> find(IONObject query, IONObject projection) throws PersistenceException
    {
        ensureExists();
        // Filtering runs before projection so the query can test fields that the projection
        // removes.
        return new RootCursor(
            new ProjectingCursor(
                new FilteringCursor(
                    new IteratorBackedCursor(mCollectionImpl.iterator()),
                        query),
                projection));
    }


    @Override
    public ICursor<IONObject> findAll() throws PersistenceException
    {
        ensureExists();
        return new RootCursor(
            new IteratorBackedCursor(mCollectionImpl.iterator()));
    }

    
    @Override
    public ICursor<IONObject> findAll(IONObject projection) throws PersistenceException
    {
        ensureExists();
        return new RootCursor(
            new ProjectingCursor(
                new IteratorBackedCursor(mCollectionImpl.iterator()),
                    projection));
    }
    
    
    @Override
    public IONObject findOne(IONObject query, EReadPreference readPref) throws PersistenceException
    {
        // Returns the first match in the container's iteration order; the cursor is closed whether
        // or not a match is found.
        ICursor<IONObject> cur = find(query).setReadPreference(readPref);
        try {
            if (!cur.hasNext()) return null;
            return cur.next();
        }
        finally {
            cur.close();
        }
    }


    @Override
    public IONObject findOne(IONObject query, IONObject projection, EReadPreference readPref) throws PersistenceException
    {
        ICursor<IONObject> cur = find(query, projection).setReadPreference(readPref);
        try {
            if (!cur.hasNext()) return null;
            return cur.next();
        }
        finally {
            cur.close();
        }
    }


    @Override
    public boolean remove(IONObjectId id, EWriteConcern writeConcern) throws PersistenceException
    {
        ensureExists();
        // Index entries go first, then the document; the result reports whether the container held
        // a document with this id.
        removeIndexes(id);
        return mCollectionImpl.deleteDocument(id);
    }


    @Override
    public int remove(IONObject query, EWriteConcern writeConcern) throws PersistenceException
    {
        ICursor<IONObject> cur = find(query);
        try {
            int count = 0;
            while (cur.hasNext()) {
                IONObject obj = cur.next();
                // Each matched document loses its index entries and its stored copy; the returned
                // count is the number of matches visited.
                removeIndexes(obj.getPrimaryId());
                mCollectionImpl.deleteDocument(obj.getPrimaryId());
                ++count;
            }
            return count;
        }
        finally {
            cur.close();
        }
    }


    @Override
    public void save(IONObject obj, EWriteConcern writeConcern) throws PersistenceException
    {
        ensureExists();
        // A document without an _id gets a fresh one from the gateway before indexing, so the
        // index entries and the stored document share the same id.
        if (null == obj.getPrimaryId()) obj.setPrimaryId(generateId());
        // putIndexes throws DuplicateKey before anything is stored when a unique index already
        // holds the key; putDocument with false then does not require the id to be new.
        putIndexes(obj);
        mCollectionImpl.putDocument(obj, false);
    }


    @Override
    public void insert(IONObject obj, EWriteConcern writeConcern) throws PersistenceException
    {
        ensureExists();
        if (null == obj.getPrimaryId()) obj.setPrimaryId(generateId());
        putIndexes(obj);
        // When the container rejects a duplicate _id, the unique indexes have already been updated
        // by putIndexes above and are restored from the stored document.
        if (!mCollectionImpl.putDocument(obj, true)) {
            // removeIndexes clears every entry keyed by this id, including the stored document's
            // own entries, which is why the stored copy is indexed again.
            removeIndexes(obj.getPrimaryId());
            IONObject existing = mCollectionImpl.getDocument(obj.getPrimaryId());
            if (null != existing) putIndexes(existing);
            throw new PersistenceException.DuplicateKey("Duplicate key", 0, null);
        }
    }


    @Override
    public void insert(Collection<IONObject> col, EWriteConcern writeConcern) throws PersistenceException
    {
        ensureExists();
        // Documents are inserted one at a time in the collection's iteration order; a DuplicateKey
        // from one stops the loop, leaving the earlier documents stored.
        for (IONObject obj : col) {
            insert(obj, writeConcern);
        }
    }
    
    
    @Override
    public int update(IONObject query, IONObject update, boolean upsert, boolean multi, EWriteConcern writeConcern) throws PersistenceException
    {
        UpdateEvaluator updater = new UpdateEvaluator(update);
        ICursor<IONObject> cur = find(query);
        try {
            int count = 0;
            while (cur.hasNext()) {
                IONObject obj = cur.next();
                // Only objects the evaluator reports as changed are re-indexed and written back,
                // but every match visited counts toward the result.
                if (updater.update(obj)) {
                    putIndexes(obj);
                    mCollectionImpl.putDocument(obj, false);
                }
                ++count;
                // Without multi, the loop stops after the first match.
                if (!multi) break;
            }
            // Upsert applies only when nothing matched: the new document is seeded from the
            // query's top-level entries whose keys do not start with "$", then the update is
            // applied; for example, query {name: "a", $or: [...]} seeds {name: "a"}.
            if (0 == count && upsert) {
                IONObject obj = new IONObject(); 
                for (Map.Entry<String, Object> e : query.entrySet()) {
                    if (!e.getKey().startsWith("$")) obj.put(e.getKey(), e.getValue());
                }
                updater.update(obj);
                if (null == obj.getPrimaryId()) obj.setPrimaryId(generateId());
                putIndexes(obj);
                // The seeded document gets a generated _id here when the query and update did not
                // supply one.
                mCollectionImpl.putDocument(obj, true);
                ++count;
            }
            return count;
        }
        finally {
            cur.close();
        }
    }


    @Override
    public int update(IONObjectId id, IONObject update, EWriteConcern writeConcern) throws PersistenceException
    {
        UpdateEvaluator updater = new UpdateEvaluator(update);
        // Returns 1 when the id exists, whether or not the update changed the document, and 0
        // otherwise.
        IONObject obj = get(id);
        if (null != obj) {
            if (updater.update(obj)) {
                putIndexes(obj);
                mCollectionImpl.putDocument(obj, false);
            }
            return 1;            
        }
        return 0;
    }


    @Override
    public IONObject findOneAndRemove(IONObject query, IONObject sort, IONObject projection)
        throws 
            PersistenceException
    {
        ICursor<IONObject> cur = find(query);
        try {
            if (null != sort) {
                // The sorted cursor replaces the original so the finally block closes the cursor
                // actually in use.
                cur = cur.sort(sort);
            }
            if (!cur.hasNext()) return null;
            IONObject obj = cur.next();
            if (null == obj) return null;
            // The document is removed before any projection, and the caller receives the full
            // object when projection is null.
            remove(obj.getPrimaryId());
            if (null == projection) return obj;
            return new ProjectionEvaluator(projection).project(obj);
        }
        finally {
            cur.close();
        }
    }


    @Override
    public IONObject findOneAndUpdate(IONObject query, IONObject sort, IONObject update, IONObject projection, boolean returnNew, boolean upsert)
        throws 
            PersistenceException
    {
        UpdateEvaluator updater = new UpdateEvaluator(update);
        ICursor<IONObject> cur = find(query);
        IONObject retObj = null;
        try {
            if (null != sort) {
                cur = cur.sort(sort);
            }
            IONObject obj = null;
            if (cur.hasNext()) obj = cur.next();
            if (null == obj) {
                if (upsert) {
                    IONObject newObj = new IONObject();
                    // As in update(), the new document is seeded from the plain equality fields of
                    // the query.
                    for (Map.Entry<String, Object> e : query.entrySet()) {
                        if (!e.getKey().startsWith("$")) newObj.put(e.getKey(), e.getValue());
                    }
                    updater.update(newObj);
                    insert(newObj);
                    if (returnNew) retObj = newObj; else retObj = null;
                }
                else {
                    retObj = null;
                }
            }
            else {
                // The update is applied to a duplicate so the pre-update object stays intact for
                // returning when returnNew is false.
                IONObject newObj = obj.duplicate();
                updater.update(newObj);
                save(newObj);
                if (returnNew) retObj = newObj; else retObj = obj;
            }
        }
        finally {
            cur.close();
        }
        // Projection applies to whichever object is returned, old or new, and is skipped when
        // nothing is returned.
        if (null != retObj && null != projection) {
            return new ProjectionEvaluator(projection).project(retObj);
        }
        return retObj;
    }
    
    
    @Override
    public <T> List<T> distinct(String field, Class<T> fieldType, EReadPreference readPref) throws PersistenceException
    {
        return distinct(new IONObject(), field, fieldType, readPref);
    }
 
    
    @Override
    public <T> List<T> distinct(IONObject query, String field, Class<T> fieldType, EReadPreference readPref) 
        throws 
            PersistenceException
    {
        // A LinkedHashSet keeps values in first-seen order while dropping duplicates; null values
        // are skipped.
        Set<T> distinctValues = new LinkedHashSet<>();
        ICursor<T> cur = findAndProject(query, field, fieldType).setReadPreference(readPref);
        while (cur.hasNext()) {
            T value = cur.next();
            if (null != value) distinctValues.add(value);
        }
        return new ArrayList<T>(distinctValues);
    }    

    
    @Override
    public void drop() throws PersistenceException
    {
        notifyDropped();
        // The container is deleted through its parent after the drop notification; a later call
        // that goes through ensureExists recreates an empty container under the same name.
        mCollectionImpl.getParentContainer().deleteChildContainer(getName());
    }

    
    private void ensureExists()
    {
        // re-resolve the container from the parent, recreating it if it was deleted
        mCollectionImpl = mCollectionImpl.getParentContainer().getChildContainer(getName(), true);
    }
    
    
    private void rebuildIndexes() throws PersistenceException
    {
        // All indexes are emptied before any document is indexed, so no index is checked against
        // stale entries during the rebuild.
        for (UniqueIndex index : mName2UniqueIndex.values()) {
            index.clear();
        }
        for (IONObject obj : mCollectionImpl.listDocuments()) {
            putIndexes(obj);
        }
    }
    
    
    private synchronized void putIndexes(IONObject obj)
        throws
            PersistenceException
    {
        // Testing every index before putting into any means a conflict in a later index leaves
        // earlier ones untouched; synchronized keeps one call's test and put from interleaving
        // with another index update on this collection.
        for (UniqueIndex index : mName2UniqueIndex.values()) {
            if (!index.testPut(obj)) throw new PersistenceException.DuplicateKey("Duplicate key", 0, null);
        }
        for (UniqueIndex index : mName2UniqueIndex.values()) {
            index.put(obj);
        }
    }
    
    
    private synchronized void removeIndexes(IONObjectId id)
    {
        for (UniqueIndex index : mName2UniqueIndex.values()) {
            index.remove(id);
        }
    }
    
    
    private IONObjectId generateId()
    {
        // Ids come from the gateway shared by the catalog, database and collection.
        LocalDocumentDatabase db = (LocalDocumentDatabase)getDatabase();
        return db.getGateway().generateId();
    }
}
