/*
 * Presents one slice of a shared source collection as if it were a collection of its own. Nearly
 * every call is forwarded to the wrapped source collection. Caller-supplied queries, projections,
 * updates and documents are first passed to SlicerHelper.checkForSlicer and then rewritten by
 * SlicerHelper with the slicer before they go down. Single results come back through
 * validateAndRemoveSlicer, and cursors come back wrapped in SlicedCursor. Index handling keeps the
 * slicer key out of sight: the constructor builds an ascending index on it, getIndexInfo hides
 * that index and strips the key from compound indexes, and drop removes only the documents matched
 * by the slicer's filter rather than the collection.
 */
package com.ibm.neo.persist.slice;

import com.ibm.neo.persist.AbstractDocumentCollection;
import com.ibm.neo.persist.AggregationPipelineBuilder;
import com.ibm.neo.persist.ECursorOption;
import com.ibm.neo.persist.EReadPreference;
import com.ibm.neo.persist.ESortOrder;
import com.ibm.neo.persist.EWriteConcern;
import com.ibm.neo.persist.ICursor;
import com.ibm.neo.persist.IDocumentCollection;
import com.ibm.neo.persist.IDocumentDatabase;
import com.ibm.neo.persist.IPersistenceGateway;
import com.ibm.neo.persist.IndexInfo;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.QueryBuilder;
import com.ibm.neo.persist.ion.IONArray;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

public class SlicedDocumentCollection extends AbstractDocumentCollection
{
    /**
     * The sliced database that created this wrapper; getDatabase returns it instead of the source
     * collection's database, so callers navigating upward stay inside the slice.
     */
    private final SlicedDocumentDatabase mDatabase;
    /**
     * Underlying collection that all reads, writes and index calls end up on; getCollectionImpl
     * hands it out unwrapped.
     */
    private final IDocumentCollection mSourceCol;
    /**
     * Supplies the key used for index rewriting and is passed to every SlicerHelper call that
     * checks, filters, projects or strips documents.
     */
    private final ISlicer mSlicer;

    //**********************************************************************************************
    // public constructor
    //**********************************************************************************************

    public SlicedDocumentCollection(SlicedDocumentDatabase database, IDocumentCollection sourceCol,
            ISlicer slicer) throws PersistenceException
    {
        mDatabase = database;
        mSourceCol = sourceCol;
        mSlicer = slicer;
        // Runs on every construction, so each wrapper asks the source for a non-unique, non-sparse
        // ascending index on the slicer key alone. getSliceIndexName later recognizes this index
        // so it can be hidden from getIndexInfo and protected from dropIndex. A
        // PersistenceException here aborts construction.
        mSourceCol.ensureSortedIndex(new String[] { mSlicer.getKey() },
                new ESortOrder[] { ESortOrder.ASCENDING }, false, false);
    }

    /**
     * Builds the name that getIndexInfo and dropIndex compare against to spot the index the
     * constructor creates; for a slicer key of "tenant" this yields "tenant_1".
     */
    private String getSliceIndexName()
    {
        return mSlicer.getKey() + "_1";
    }

    //**********************************************************************************************
    // getCollectionImpl
    //**********************************************************************************************

    @Override
    public <T> T getCollectionImpl(final Class<T> type)
    {
        // Casts the source collection, not this wrapper, so anything done through the result
        // bypasses all slice handling; a type the source does not implement fails with
        // ClassCastException.
        return type.cast(mSourceCol);
    }

    //**********************************************************************************************
    // getGateway
    //**********************************************************************************************

    @Override
    public IPersistenceGateway getGateway()
    {
        return mSourceCol.getGateway();
    }

    //**********************************************************************************************
    // getDatabase
    //**********************************************************************************************

    @Override
    public IDocumentDatabase getDatabase()
    {
        return mDatabase;
    }

    //**********************************************************************************************
    // getName
    //**********************************************************************************************

    @Override
    public String getName()
    {
        // Name and full name are the source collection's, so every slice of the same collection
        // reports identical names.
        return mSourceCol.getName();
    }

    //**********************************************************************************************
    // getFullName
    //**********************************************************************************************

    @Override
    public String getFullName()
    {
        return mSourceCol.getFullName();
    }

    //**********************************************************************************************
    // getIndexInfo
    //**********************************************************************************************

    @Override
    public List<IndexInfo> getIndexInfo() throws PersistenceException
    {
        // legacy indexes carry the slicer key last, new ones carry it first
        if (SlicerHelper.useLegacyIndexes())
            return getLegacyIndexInfo();

        return getNewIndexInfo();
    }

    /**
     * Maps the source's indexes to what a caller of this slice would have asked for. The
     * constructor's slicer-key index is left out of the list. Any index of two or more keys whose
     * last key is the slicer key loses that key and its order, keeping name and flags. For
     * example, keys [name, tenant] with orders [ASC, ASC] are reported as [name] with [ASC].
     */
    private List<IndexInfo> getLegacyIndexInfo() throws PersistenceException
    {
        List<IndexInfo> sourceIndexInfo = mSourceCol.getIndexInfo();
        List<IndexInfo> slicedIndexInfo = new ArrayList<>(sourceIndexInfo.size());

        // exclude the slicing index from the returned index info since it is
        // internal
        String sliceIndexName = getSliceIndexName();

        for (IndexInfo indexInfo : sourceIndexInfo)
        {
            // ignore the slicing index
            if (sliceIndexName.equals(indexInfo.getName()))
                continue;

            String[] keys             = indexInfo.getKeys();
            ESortOrder[] orders       = indexInfo.getSortOrders();

            // The length check keeps a single-key index on the slicer key, if it has a name other
            // than the slice index name, in the list unchanged.
            if (keys.length > 1 && mSlicer.getKey().equals(keys[keys.length - 1]))
            {
                // slicer could be top-level or embedded object, in either case,
                // remove the slice portion

                String[] slicedKeys = Arrays.copyOf(keys, keys.length - 1);
                ESortOrder[] slicedOrders = null;
                // A null order array, or one with a single entry, yields an empty order array
                // instead of a trimmed copy.
                if (null != orders && orders.length > 1)
                    slicedOrders = Arrays.copyOf(orders, orders.length - 1);
                else
                    slicedOrders = new ESortOrder[0];

                slicedIndexInfo.add(new IndexInfo(indexInfo.getName(),
                        slicedKeys, slicedOrders, indexInfo.isHashed(),
                        indexInfo.isUnique(), indexInfo.isSparse(),
                        indexInfo.getExpireAfterSeconds()));
            }
            else
            {
                slicedIndexInfo.add(indexInfo);
            }
        }

        return slicedIndexInfo;
    }

    /**
     * Same mapping as getLegacyIndexInfo, except that the slicer key is looked for, and removed,
     * at the front: keys [tenant, name] with orders [ASC, DESC] are reported as [name] with
     * [DESC].
     */
    private List<IndexInfo> getNewIndexInfo() throws PersistenceException
    {
        List<IndexInfo> sourceIndexInfo = mSourceCol.getIndexInfo();
        List<IndexInfo> slicedIndexInfo = new ArrayList<>(sourceIndexInfo.size());

        // exclude the slicing index from the returned index info since it is
        // internal
        String sliceIndexName = getSliceIndexName();

        for (IndexInfo indexInfo : sourceIndexInfo)
        {
            // ignore the slicing index
            if (sliceIndexName.equals(indexInfo.getName()))
                continue;

            String[] keys             = indexInfo.getKeys();
            ESortOrder[] orders       = indexInfo.getSortOrders();

            if (keys.length > 1 && mSlicer.getKey().equals(keys[0]))
            {
                // slicer could be top-level or embedded object, in either case,
                // remove the slice portion

                String[] slicedKeys = Arrays.copyOfRange(keys, 1, keys.length);
                ESortOrder[] slicedOrders = null;
                // As in the legacy path, null or single-entry orders become an empty array;
                // otherwise the first order, the one paired with the slicer key, is dropped.
                if (null != orders && orders.length > 1)
                    slicedOrders = Arrays.copyOfRange(orders, 1, orders.length);
                else
                    slicedOrders = new ESortOrder[0];

                slicedIndexInfo.add(new IndexInfo(indexInfo.getName(),
                        slicedKeys, slicedOrders, indexInfo.isHashed(),
                        indexInfo.isUnique(), indexInfo.isSparse(),
                        indexInfo.getExpireAfterSeconds()));
            }
            else
            {
                slicedIndexInfo.add(indexInfo);
            }
        }

        return slicedIndexInfo;
    }

    //**********************************************************************************************
    // ensureSortedIndex
    //**********************************************************************************************

    @Override
    public void ensureSortedIndex(String[] keys, ESortOrder[] sortOrders, boolean isUnique,
            boolean isSparse) throws PersistenceException
    {
        // Callers may not name the slicer key in an index; the constructor owns the slice index,
        // and the key is added to unique indexes below.
        if (ArrayUtils.contains(keys, mSlicer.getKey()))
            throw new IllegalArgumentException("Index must not reference slicer key: " + mSlicer.getKey());

        // Only unique indexes get the slicer key as an extra component, so uniqueness applies to
        // the combination of the caller's keys and the slicer key; non-unique indexes reach the
        // source as given.
        if (isUnique)
        {
            // add in the slice key to any unique index
            if (SlicerHelper.useLegacyIndexes())
            {
                // adds the slicer as the LAST component of the index
                String[] newKeys = Arrays.copyOf(keys, keys.length+1);
                // Legacy layout: keys [a, b] with orders [ASC, DESC] become [a, b, key] with [ASC,
                // DESC, ASC], the shape getLegacyIndexInfo trims back.
                ESortOrder[] newSortOrders = Arrays.copyOf(sortOrders, sortOrders.length+1);
                newKeys[keys.length] = mSlicer.getKey();
                newSortOrders[sortOrders.length] = ESortOrder.ASCENDING;
                mSourceCol.ensureSortedIndex(newKeys, newSortOrders, isUnique, isSparse);
            }
            else
            {
                // inserts the slicer as the FIRST component of the index
                String[] newKeys = new String[keys.length+1];
                ESortOrder[] newSortOrders = new ESortOrder[sortOrders.length+1];
                System.arraycopy(keys, 0, newKeys, 1, keys.length);
                System.arraycopy(sortOrders, 0, newSortOrders, 1, sortOrders.length);
                newKeys[0] = mSlicer.getKey();
                newSortOrders[0] = ESortOrder.ASCENDING;
                mSourceCol.ensureSortedIndex(newKeys, newSortOrders, isUnique, isSparse);
            }
        }
        else
        {
            mSourceCol.ensureSortedIndex(keys, sortOrders, isUnique, isSparse);
        }
    }

    //**********************************************************************************************
    // ensureHashedIndex
    //**********************************************************************************************

    @Override
    public void ensureHashedIndex(String key, boolean isUnique, boolean isSparse) throws PersistenceException
    {
        // No hashed variant with the slicer key is built; the call fails before reaching the
        // source.
        throw new UnsupportedOperationException("Hashed indexes are not supported for sliced collections");
    }

    //**********************************************************************************************
    // ensureTTLIndex
    //**********************************************************************************************

    @Override
    public void ensureTTLIndex(String key, int expireAfterSeconds) throws PersistenceException
    {
        // Passed through unchanged, without the slicer-key check that ensureSortedIndex makes.
        mSourceCol.ensureTTLIndex(key, expireAfterSeconds);
    }

    //**********************************************************************************************
    // dropIndex
    //**********************************************************************************************

    @Override
    public void dropIndex(String indexName) throws PersistenceException
    {
        // A request for the slice index is ignored without error, so the index the constructor set
        // up survives; any other name goes to the source.
        if (!getSliceIndexName().equals(indexName))
            mSourceCol.dropIndex(indexName);
    }

    //**********************************************************************************************
    // dropIndexes
    //**********************************************************************************************

    @Override
    public void dropIndexes() throws PersistenceException
    {
        // getIndexInfo already leaves out the slice index, and dropIndex would skip it anyway. A
        // PersistenceException on one index is swallowed so the remaining indexes are still
        // attempted.
        for (IndexInfo index : getIndexInfo())
        {
            try
            {
                dropIndex(index.getName());
            }
            catch (PersistenceException ignore) {}
        }
    }

    //**********************************************************************************************
    // isCapped
    //**********************************************************************************************

    @Override
    public boolean isCapped() throws PersistenceException
    {
        return mSourceCol.isCapped();
    }

    //**********************************************************************************************
    // supportsCursorOption
    //**********************************************************************************************

    @Override
    public boolean supportsCursorOption(ECursorOption option) throws PersistenceException
    {
        return mSourceCol.supportsCursorOption(option);
    }

    //**********************************************************************************************
    // supportsCursorMaxTime
    //**********************************************************************************************

    @Override
    public boolean supportsCursorMaxTime() throws PersistenceException
    {
        return mSourceCol.supportsCursorMaxTime();
    }

    //**********************************************************************************************
    // supportsAggregate
    //**********************************************************************************************

    @Override
    public boolean supportsAggregate() throws PersistenceException
    {
        return mSourceCol.supportsAggregate();
    }

    //**********************************************************************************************
    // get
    //**********************************************************************************************

    @Override
    public IONObject get(IONObjectId id, EReadPreference readPref) throws PersistenceException
    {
        // Lookups by id go through findOne, so the id query receives the same slicer check,
        // filtering and result stripping as any other query.
        IONObject query = new QueryBuilder().idEqualTo(id).toDocument();
        return findOne(query, readPref);
    }

    //**********************************************************************************************
    // get
    //**********************************************************************************************

    @Override
    public IONObject get(IONObjectId id, IONObject projection, EReadPreference readPref)
            throws PersistenceException
    {
        IONObject query = new QueryBuilder().idEqualTo(id).toDocument();
        return findOne(query, projection, readPref);
    }

    //**********************************************************************************************
    // count
    //**********************************************************************************************

    @Override
    public long count(EReadPreference readPref) throws PersistenceException
    {
        // A null query is handed to the two-argument count, leaving it to SlicerHelper to check
        // and filter.
        return count(null, readPref);
    }

    @Override
    public long count(IONObject query, EReadPreference readPref) throws PersistenceException
    {
        // checkForSlicer runs before the source is touched, and the source counts with the query
        // returned by withFilter rather than the caller's own.
        SlicerHelper.checkForSlicer(query, mSlicer);
        return mSourceCol.count(SlicerHelper.withFilter(query, mSlicer), readPref);
    }

    //**********************************************************************************************
    // find
    //**********************************************************************************************

    @Override
    public ICursor<IONObject> find(IONObject query) throws PersistenceException
    {
        SlicerHelper.checkForSlicer(query, mSlicer);
        ICursor<IONObject> sourceCur = mSourceCol.find(SlicerHelper.withFilter(query, mSlicer));
        // Documents from the source cursor are read through SlicedCursor with the same slicer,
        // matching validateAndRemoveSlicer on single-document results.
        return new SlicedCursor(sourceCur, mSlicer);
    }

    //**********************************************************************************************
    // aggregates
    //**********************************************************************************************

    @Override
    public IONArray aggregate(List<IONObject> pipelines, EReadPreference readPref)
            throws PersistenceException
    {
        // A null or empty pipeline returns an empty array without calling the source or any slicer
        // helper.
        if (pipelines == null || pipelines.size() == 0)
            return new IONArray(0);

        // Every stage is checked, not just the first $match.
        for (IONObject piplineIon : pipelines)
            SlicerHelper.checkForSlicer(piplineIon, mSlicer);

        AggregationPipelineBuilder builder = new AggregationPipelineBuilder(pipelines);

        // look for $match cmd at pipeline index 0;
        IONObject firstMatch = builder.get(AggregationPipelineBuilder.PipelineCmd.$match, 0);
        // The slicer filter goes only into a $match at position 0. An existing one there is
        // replaced by its filtered form; otherwise a $match built from an empty IONObject is added
        // through builder.match with true. Later stages are left as the caller wrote them.
        if (firstMatch == null)
            builder.match(SlicerHelper.withFilter(new IONObject(), mSlicer), true);
        else
            builder.replace(AggregationPipelineBuilder.PipelineCmd.$match, 0, SlicerHelper.withFilter(firstMatch, mSlicer));

        // The rebuilt pipeline, not the caller's list, is what the source runs.
        return mSourceCol.aggregate(builder.toIONDocuments(), readPref);
    }


    //**********************************************************************************************
    // find
    //**********************************************************************************************

    @Override
    public ICursor<IONObject> find(IONObject query, IONObject projection) throws PersistenceException
    {
        // This checkForSlicer overload takes the slicer first, then each caller document, here
        // both query and projection.
        SlicerHelper.checkForSlicer(mSlicer, query, projection);
        // The projection also goes through withProjection before the source sees it.
        ICursor<IONObject> sourceCur = mSourceCol.find(SlicerHelper.withFilter(query, mSlicer),
                SlicerHelper.withProjection(projection, mSlicer));
        return new SlicedCursor(sourceCur, mSlicer);
    }

    //**********************************************************************************************
    // findAll
    //**********************************************************************************************

    @Override
    public ICursor<IONObject> findAll() throws PersistenceException
    {
        // With no caller query, the filter comes from makeFilter alone, so there is nothing to
        // pass to checkForSlicer.
        ICursor<IONObject> sourceCur = mSourceCol.find(SlicerHelper.makeFilter(mSlicer));
        return new SlicedCursor(sourceCur, mSlicer);
    }

    //**********************************************************************************************
    // findAll
    //**********************************************************************************************

    @Override
    public ICursor<IONObject> findAll(IONObject projection) throws PersistenceException
    {
        // Only the projection is caller input here, so it alone is checked.
        SlicerHelper.checkForSlicer(projection, mSlicer);
        ICursor<IONObject> sourceCur = mSourceCol.find(SlicerHelper.makeFilter(mSlicer),
                SlicerHelper.withProjection(projection, mSlicer));
        return new SlicedCursor(sourceCur, mSlicer);
    }

    //**********************************************************************************************
    // findOne
    //**********************************************************************************************

    @Override
    public IONObject findOne(IONObject query, EReadPreference readPref) throws PersistenceException
    {
        SlicerHelper.checkForSlicer(query, mSlicer);
        IONObject ion = mSourceCol.findOne(SlicerHelper.withFilter(query, mSlicer), readPref);
        // The source's document is not returned directly; the caller gets whatever
        // validateAndRemoveSlicer makes of it.
        return SlicerHelper.validateAndRemoveSlicer(ion, mSlicer);
    }

    //**********************************************************************************************
    // findOne
    //**********************************************************************************************

    @Override
    public IONObject findOne(IONObject query, IONObject projection, EReadPreference readPref)
            throws PersistenceException
    {
        SlicerHelper.checkForSlicer(mSlicer, query, projection);
        IONObject ion = mSourceCol.findOne(SlicerHelper.withFilter(query, mSlicer),
                SlicerHelper.withProjection(projection, mSlicer), readPref);
        return SlicerHelper.validateAndRemoveSlicer(ion, mSlicer);
    }

    //**********************************************************************************************
    // remove
    //**********************************************************************************************

    @Override
    public boolean remove(IONObjectId id, EWriteConcern writeConcern) throws PersistenceException
    {
        IONObject query = new QueryBuilder().idEqualTo(id).toDocument();
        // True when the filtered, query-based remove reports at least one removed document.
        return remove(query, writeConcern) > 0;
    }

    //**********************************************************************************************
    // remove
    //**********************************************************************************************

    @Override
    public int remove(IONObject query, EWriteConcern writeConcern) throws PersistenceException
    {
        SlicerHelper.checkForSlicer(query, mSlicer);
        return mSourceCol.remove(SlicerHelper.withFilter(query, mSlicer), writeConcern);
    }

    //**********************************************************************************************
    // save
    //**********************************************************************************************

    @Override
    public void save(IONObject doc, EWriteConcern writeConcern) throws PersistenceException
    {
        // The caller's document is checked and then changed in place by insertFilter before the
        // source saves it. removeFilter runs after the save, so the caller's object returns to its
        // earlier shape.
        SlicerHelper.checkForSlicer(doc, mSlicer);
        SlicerHelper.insertFilter(doc, mSlicer);
        mSourceCol.save(doc, writeConcern);
        SlicerHelper.removeFilter(doc, mSlicer);
    }

    //**********************************************************************************************
    // insert
    //**********************************************************************************************

    @Override
    public void insert(IONObject doc, EWriteConcern writeConcern) throws PersistenceException
    {
        SlicerHelper.checkForSlicer(doc, mSlicer);
        SlicerHelper.insertFilter(doc, mSlicer);
        mSourceCol.insert(doc, writeConcern);
        SlicerHelper.removeFilter(doc, mSlicer);
    }

    //**********************************************************************************************
    // insert
    //**********************************************************************************************

    @Override
    public void insert(Collection<IONObject> docs, EWriteConcern writeConcern)
            throws PersistenceException
    {
        // Every document is checked and prepared before the single batch insert, so the source
        // receives the whole batch in one call and no write starts until all checks have run; the
        // second loop restores each caller object afterward.
        for (IONObject doc : docs)
        {
            SlicerHelper.checkForSlicer(doc, mSlicer);
            SlicerHelper.insertFilter(doc, mSlicer);
        }
        mSourceCol.insert(docs, writeConcern);
        for (IONObject doc : docs)
        {
            SlicerHelper.removeFilter(doc, mSlicer);
        }
    }

    //**********************************************************************************************
    // update
    //**********************************************************************************************

    @Override
    public int update(IONObjectId id, IONObject update, EWriteConcern writeConcern)
            throws PersistenceException
    {
        IONObject query = new QueryBuilder().idEqualTo(id).toDocument();
        // An id update is neither an upsert nor a multi-document update, and goes through the
        // query form so the slicer filter and update rewriting apply.
        return update(query, update, false, false, writeConcern);
    }

    //**********************************************************************************************
    // update
    //**********************************************************************************************

    @Override
    public int update(IONObject query, IONObject update, boolean upsert, boolean multi,
            EWriteConcern writeConcern) throws PersistenceException
    {
        // Query and update are both checked. The update goes through insertUpdate together with
        // the upsert flag before reaching the source, while upsert and multi are forwarded
        // unchanged.
        SlicerHelper.checkForSlicer(mSlicer, query, update);
        return mSourceCol.update(SlicerHelper.withFilter(query, mSlicer),
                SlicerHelper.insertUpdate(update, upsert, mSlicer), upsert, multi, writeConcern);
    }

    //**********************************************************************************************
    // findOneAndUpdate
    //**********************************************************************************************

    @Override
    public IONObject findOneAndUpdate(IONObject query, IONObject sort, IONObject update,
            IONObject projection, boolean returnNew, boolean upsert) throws PersistenceException
    {
        // Query, update and projection are checked and rewritten as in update and find; the sort
        // document goes to the source as given and is not passed to checkForSlicer.
        SlicerHelper.checkForSlicer(mSlicer, query, update, projection);
        IONObject result = mSourceCol.findOneAndUpdate(
                SlicerHelper.withFilter(query, mSlicer), sort,
                SlicerHelper.insertUpdate(update, upsert, mSlicer),
                SlicerHelper.withProjection(projection, mSlicer),
                returnNew, upsert);
        return SlicerHelper.validateAndRemoveSlicer(result, mSlicer);
    }

    //**********************************************************************************************
    // findOneAndRemove
    //**********************************************************************************************

    @Override
    public IONObject findOneAndRemove(IONObject query, IONObject sort, IONObject projection) throws PersistenceException
    {
        SlicerHelper.checkForSlicer(mSlicer, query, projection);
        IONObject result = mSourceCol.findOneAndRemove(SlicerHelper.withFilter(query, mSlicer), sort,
                SlicerHelper.withProjection(projection, mSlicer));
        // Same pattern as findOneAndUpdate without an update: the removed document comes back
        // through validateAndRemoveSlicer.
        return SlicerHelper.validateAndRemoveSlicer(result, mSlicer);
    }

    //**********************************************************************************************
    // findOneAndProject
    //**********************************************************************************************

    @Override
    public <T> T findOneAndProject(IONObject query, String fieldToProject, Class<T> fieldType,
            EReadPreference readPref) throws PersistenceException
    {
        SlicerHelper.checkForSlicer(query, mSlicer);
        // Asking for the slicer key itself returns null without a source call, so this method
        // never returns the slice value.
        if (fieldToProject != null && fieldToProject.equals(mSlicer.getKey()))
            return null;
        return mSourceCol.findOneAndProject(
                SlicerHelper.withFilter(query, mSlicer),
                fieldToProject, fieldType,readPref);
    }

    //**********************************************************************************************
    // distinct
    //**********************************************************************************************

    @Override
    public <T> List<T> distinct(String field, Class<T> fieldType, EReadPreference readPref)
            throws PersistenceException
    {
        // An empty query, not null, is passed to the filtered form.
        return distinct(new IONObject(), field, fieldType, readPref);
    }

    //**********************************************************************************************
    // distinct
    //**********************************************************************************************

    @Override
    public <T> List<T> distinct(IONObject query, String field, Class<T> fieldType, EReadPreference readPref)
            throws PersistenceException
    {
        SlicerHelper.checkForSlicer(query, mSlicer);
        // Distinct over the slicer key returns an empty list without a source call; any other
        // field is computed by the source over the filtered query.
        if (field != null && field.equals(mSlicer.getKey()))
            return new ArrayList<T>(0);

        return mSourceCol.distinct(
                SlicerHelper.withFilter(query, mSlicer),
                field, fieldType,readPref);
    }

    //**********************************************************************************************
    // drop
    //**********************************************************************************************

    @Override
    public void drop() throws PersistenceException
    {
        // notifyDropped, inherited from AbstractDocumentCollection, runs before any documents are
        // removed. The listener that SlicedDocumentDatabase adds to each wrapper evicts it from
        // that database's cache when told of the drop.
        notifyDropped();
        // The source collection and its indexes stay in place; only documents matching the
        // slicer's makeFilter are removed.
        mSourceCol.remove(SlicerHelper.makeFilter(mSlicer));
    }
}
