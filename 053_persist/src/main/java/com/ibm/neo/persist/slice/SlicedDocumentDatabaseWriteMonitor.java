package com.ibm.neo.persist.slice;

import com.ibm.neo.persist.ECursorOption;
import com.ibm.neo.persist.ESortOrder;
import com.ibm.neo.persist.ICursor;
import com.ibm.neo.persist.IDocumentCollection;
import com.ibm.neo.persist.IDocumentDatabase;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.PersistenceService;
import com.ibm.neo.persist.ProjectionBuilder;
import com.ibm.neo.persist.QueryBuilder;
import com.ibm.neo.persist.SortBuilder;
import com.ibm.neo.persist.cursor.FilteringCursor;
import com.ibm.neo.persist.cursor.IteratorBackedCursor;
import com.ibm.neo.persist.cursor.ProjectingCursor;
import com.ibm.neo.persist.ion.IONIncTimestamp;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.persist.query.FieldSelector;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Watches the replication oplog in the "local" database to tell whether writes hit a sliced
 * database between beginMonitoring() and haveWritesOccurred(). Without beginMonitoring() nothing
 * is ever reported.
 */
public class SlicedDocumentDatabaseWriteMonitor {

    private static final String FIELD_TIMESTAMP = "ts";
    private static final String FIELD_OPERATION = "op";
    private static final String FIELD_NAMESPACE = "ns";
    private static final String FIELD_BODY = "o";
    private static final String FIELD_PATH_BODY_ID = "o._id";
    private static final String FIELD_UPDATE_QUERY = "o2";
    private static final String FIELD_PATH_UPDATE_ID = "o2._id";

    private static final String OPERATION_DELETE = "d";
    private static final String OPERATION_INSERT = "i";
    private static final String OPERATION_UPDATE = "u";

    private static final Logger LOG = LoggerFactory.getLogger(SlicedDocumentDatabaseWriteMonitor.class);


    /**
     * Indicates if we can monitor the replication op log in order
     * to determine if document writes are occurring.
     *
     * @param ps PersistenceService
     * @return true if latest document deletion time can be determined.
     * @throws PersistenceException
     */
    public static boolean canMonitorOpLog(PersistenceService ps) throws PersistenceException {
        return null != getOpLog(ps, false);
    }

    /**
     * Finds the oplog collection if it exists.
     *
     * @param ps               PersistenceService
     * @param throwWhenMissing if true, will throw errors if no oplog exists.
     * @return oplog collection, if found.
     * @throws PersistenceException on error
     */
    private static IDocumentCollection getOpLog(PersistenceService ps, boolean throwWhenMissing) throws PersistenceException {
        // The oplog is looked up by name prefix in "local" instead of by a fixed name, so one
        // lookup covers any collection whose name starts with "oplog".
        IDocumentDatabase localDb = ps.getDatabase("local");
        IDocumentCollection oplogCol = null;
        for (IDocumentCollection collection : localDb.listDocumentCollections()) {
            if (collection.getName().startsWith("oplog")) {
                // More than one match is treated as ambiguous. It throws when throwWhenMissing is
                // set and returns null otherwise, so canMonitorOpLog reports false.
                if (null == oplogCol) {
                    oplogCol = collection;
                } else {
                    //found more than one collection starting with oplog - this is ambiguity that coder should solve
                    if (throwWhenMissing) {
                        throw new PersistenceException("Found more than one collection in the local database starting with 'oplog'.");
                    } else {
                        return null;
                    }
                }
            }
        }
        if (null == oplogCol && throwWhenMissing) {
            throw new PersistenceException("The local database does not have an oplog. Replication may not be supported or enabled.");
        }
        return oplogCol;
    }

    //collection that stores operations from mongodb.
    private final IDocumentCollection opLogCol;
    private IONIncTimestamp startingTimestamp;
    private final SlicedDocumentDatabase sourceDb;
    private final SlicedDocumentDatabase deleteValidationDb;

    /**
     * Constructor.
     *
     * @param sourceDb           sliced db to be monitored for writes or removal of documents added/not added.
     * @param deleteValidationDb sliced db to use to make sure that deletes done do not apply to the database with the main operations
     *                           this is usually the database the slice is living in as it might be invalidated by deleting objects
     *                           from the other slices on the same slice group.
     * @param ps                 PersistenceService
     * @throws PersistenceException on error
     */
    public SlicedDocumentDatabaseWriteMonitor(SlicedDocumentDatabase sourceDb, SlicedDocumentDatabase deleteValidationDb, PersistenceService ps) throws PersistenceException {
        this.sourceDb = sourceDb;
        this.deleteValidationDb = deleteValidationDb;
        // The constructor fails fast: a missing or ambiguous oplog throws here rather than on the
        // first check.
        this.opLogCol = getOpLog(ps, true);
    }

    /**
     * Marks the start of the monitoring.
     *
     * @throws PersistenceException on error
     */
    public void beginMonitoring() throws PersistenceException {
        // Reverse natural order with limit 1 reads the newest oplog entry. Its timestamp becomes
        // the exclusive lower bound for later queries.
        List<IONObject> entries = opLogCol.findAll().sort(new SortBuilder().reverseNatural().toDocument()).limit(1).toListAndClose();
        if (entries.isEmpty()) {
            // An empty oplog starts at timestamp (0,0), so every entry written afterwards is
            // greater and gets counted.
            this.startingTimestamp = new IONIncTimestamp(0, 0);
        } else {
            this.startingTimestamp = entries.get(0).getIONIncTimestamp(FIELD_TIMESTAMP);
            if (null == startingTimestamp) {
                throw new PersistenceException("Documents in oplog collection are expected to have a 'ts' field.");
            }
        }
    }

    /**
     * Indicates if any insert, update, or delete operations occurred on the sourceDb since
     * the monitoring started.
     *
     * @return true if modifications have occurred.
     * @throws PersistenceException on error
     */
    public boolean haveWritesOccurred() throws PersistenceException {

        //if the write monitoring was not started, report that no writes occurred.
        if (null == startingTimestamp) {
            // A null startingTimestamp means beginMonitoring() was never called or did not
            // complete. That case is reported as "no writes" instead of an error.
            return false;
        }

        //Extract all oplog entries since begin monitoring.
        List<IONObject> opLogEvents = queryRawOpLog().toListAndClose();

        //updated documents that still exist in the sourceDb count as writes
        if(haveUpdatesOccurred(opLogEvents)) return true;

        //if there are deletes, do make sure there are no deletes on the deleteValidationDb
        if (haveDeletesOccurred(opLogEvents)) return true;

        // The oplog is read once, and every check below filters the same in-memory list, so all
        // checks see one consistent snapshot of the oplog.
        ISlicer slicer = sourceDb.getSlicer();

        //looks at all insert and update operations
        QueryBuilder insertsAndUpdatesQuery = new QueryBuilder().in(FIELD_OPERATION, OPERATION_INSERT, OPERATION_UPDATE).equalTo(FIELD_BODY + "." + slicer.getKey(), slicer.getValue());

        //filter the operations by the DB that is being monitored , insert and update operations , and returns the _id and full column name that was affected.
        List<IONObject> insertAndUpdateIds = filterOpLog(opLogEvents, insertsAndUpdatesQuery, new ProjectionBuilder().include(FIELD_PATH_BODY_ID, FIELD_NAMESPACE)).toListAndClose();

        if (!insertAndUpdateIds.isEmpty()) {
            LOG.warn("Documents matching slicer {} were created or modified in database {}:{}", slicer, sourceDb.getName(), insertAndUpdateIds);
            return true;
        }

        return false;
    }

    /**
     * Determines if any documents have been deleted from deleteValidationDB
     * since the monitoring has started, for deletes made on sourceDb
     *
     * @param opLogEvents oplog info to run against
     * @return true if updates found
     * @throws PersistenceException on error
     */
    private boolean haveDeletesOccurred(List<IONObject> opLogEvents) throws PersistenceException {
        // skip everything if the source is the same as the deleteValidationDB since the deletes in it can't possibly invalidate the objects that were not deleted..
        if (sourceDb.getName().equals(deleteValidationDb.getName())) {
            return false;
        }

        //get both namespace and _id of the deleted objects
        QueryBuilder deletesQuery = new QueryBuilder().equalTo(FIELD_OPERATION, OPERATION_DELETE);
        List<IONObject> allDeletes = filterOpLog(opLogEvents, deletesQuery, new ProjectionBuilder().include(FIELD_NAMESPACE, FIELD_BODY)).toListAndClose();

        return checkValidationDB(allDeletes, new FieldSelector(FIELD_PATH_BODY_ID), deleteValidationDb);
    }

    /**
     * Determines if any documents of sourceDb have been updated since the monitoring has started
     * and still exist in sourceDb.
     *
     * @param opLogEvents oplog info to run against
     * @return true if updates found
     * @throws PersistenceException on error
     */
    private boolean haveUpdatesOccurred(List<IONObject> opLogEvents) throws PersistenceException {
        //get all updates made against the target databse
        QueryBuilder updatesQuery = new QueryBuilder().equalTo(FIELD_OPERATION, OPERATION_UPDATE);
        List<IONObject> allUpdates = filterOpLog(opLogEvents, updatesQuery, new ProjectionBuilder().include(FIELD_NAMESPACE, FIELD_UPDATE_QUERY)).toListAndClose();

        //Look at sourceDb to see if any of the updated objects exist in it
        return checkValidationDB(allUpdates, new FieldSelector(FIELD_PATH_UPDATE_ID), sourceDb);
    }

    /**
     * filter oplog and projects it to get the targets.
     *
     * @param query query doc, will call regex to filter dbName (can be null)
     * @return filtering cursor.
     */
    private ICursor<IONObject> filterOpLog(List<IONObject> opLogEvents, QueryBuilder query, ProjectionBuilder projection) throws PersistenceException {
        // The query is mutated by adding the namespace regex, so callers must pass a fresh builder
        // for each call.
        if (null == query) query = new QueryBuilder();
        // The namespace filter limits entries to collections of sourceDb. The regex also excludes
        // names starting with '$'.
        query.regex(FIELD_NAMESPACE, databaseCollectionsNamespaceRegex(sourceDb), false, false, false);
        ICursor<IONObject> cur = new FilteringCursor(new IteratorBackedCursor(opLogEvents.iterator()), query.toDocument());

        if (null != projection)
            cur = new ProjectingCursor(cur, projection.toDocument());

        return cur;
    }

    /**
     * Queries the oplog entries written after the monitoring started, in natural order.
     *
     * @return cursor.
     */
    private ICursor<IONObject> queryRawOpLog() throws PersistenceException {
        IONObject tsFilter = new QueryBuilder().greaterThan(FIELD_TIMESTAMP, startingTimestamp).toDocument();
        // OPLOG_REPLAY with a ts greater-than filter lets the server scan from the start point.
        // Ascending natural order keeps entries in write order.
        return opLogCol.find(tsFilter).sortNatural(ESortOrder.ASCENDING).setOptions(EnumSet.of(ECursorOption.OPLOG_REPLAY));
    }

    /**
     * Queries validationDb with the provided document ids, and reports whether at least one was found on it
     *
     * @param writeIds        - list of IONObjects with the fields to validate against the validationDb
     * @param documentIdField - the field selector of the id field
     * @return true if any document was found on validationDb with an id as the input writeIds, as that might invalidate
     * the results of any write made to the sourceDb documents with those same ids.
     */
    private boolean checkValidationDB(List<IONObject> writeIds, FieldSelector documentIdField, IDocumentDatabase validationDb) throws PersistenceException {
        // No ids means nothing to look up, so no collection is queried.
        if(writeIds.isEmpty()) return false;
        // The ids are grouped per namespace so that each collection gets a single $in query.
        Map<String, List<IONObjectId>> namespaceToDocIds = buildMapOfModifiedDocumentsByNamespace(writeIds, documentIdField);

        //to make sure that we get at least a partial error if the deletes were  made to one of the slices at the slice group, if we iterate slices and validation
        //does not pass we'll get a partial result but we'll still get a failing validation
        for (Map.Entry<String, List<IONObjectId>> entry : namespaceToDocIds.entrySet()) {
            // A null result means the validation database has no matching collection, and that
            // namespace is skipped.
            IDocumentCollection collectionToCheck = getValidationCollectionFromNamespace(entry.getKey(), validationDb);
            if (null != collectionToCheck) {

                //check if those ids exist on the other collections
                IONObject idsExistQuery = new QueryBuilder().in("_id", entry.getValue()).toDocument();
                try {
                    // The cheap findOne decides the result. The full id list is fetched only to
                    // log it, and only when there is a match.
                    if (null != collectionToCheck.findOne(idsExistQuery, new ProjectionBuilder().includeId().toDocument())) {
                        List<IONObjectId> docsThatExistInOtherDB = collectionToCheck.findAndProject(idsExistQuery, "_id", IONObjectId.class).toListAndClose();
                        LOG.warn("Collection {} has documents that have been deleted or updated in source collection {}:{}", collectionToCheck.getFullName(), entry.getKey(), docsThatExistInOtherDB);
                        //we return at the first sign of deleted or updated item, this is not to exhaustively find all updated or deleted ids in the validation db.
                        return true;
                    }
                } catch (PersistenceException e) {
                    // The query is logged before rethrowing so the failing collection and clause
                    // can be traced. The exception itself propagates unchanged.
                    LOG.warn("Unexpected error while querying {} with the clause {}.", collectionToCheck.getFullName(), idsExistQuery);
                    throw e;
                }
            }
        }
        return false;
    }


    /**
     * Returns oplog ids grouped by namespace. Every entry must have both a String ns and an
     * IONObjectId at idSelector, otherwise it throws. Duplicate ids are kept.
     */
    private Map<String, List<IONObjectId>> buildMapOfModifiedDocumentsByNamespace(List<IONObject> opLogEntries, FieldSelector idSelector) throws PersistenceException {
        Map<String, List<IONObjectId>> namespaceToModifiedDocIds = new HashMap<>();
        FieldSelector namespaceSelector = new FieldSelector(FIELD_NAMESPACE);
        for (IONObject opLogEntry : opLogEntries) {
            String collectionName = (String) namespaceSelector.getFieldValue(opLogEntry);
            IONObjectId documentId = (IONObjectId) idSelector.getFieldValue(opLogEntry);
            if (null != collectionName && null != documentId) {
                if (!namespaceToModifiedDocIds.containsKey(collectionName)) {
                    namespaceToModifiedDocIds.put(collectionName, new LinkedList<>());
                }
                namespaceToModifiedDocIds.get(collectionName).add(documentId);
            } else {
                throw new PersistenceException(String.format("OpLog entry is expected to have a %s and a %s:%s", FIELD_NAMESPACE, idSelector.getTailingCrumb(), opLogEntry.toString()));
            }
        }
        return namespaceToModifiedDocIds;
    }


    private String databaseCollectionsNamespaceRegex(IDocumentDatabase db) {
        // For database "db" this builds "^db\.[^$].*". It matches "db.users" but not "db.$cmd".
        // The database name is not escaped.
        return String.format("^%s\\.[^$].*", db.getName());
    }

    /**
     * translates the provided namespace in to the equivalent collection in the db namespace provided by the user
     *
     * @param namespace instance currently being iterated
     * @return matching collection or null
     * @throws PersistenceException when errors occur while iterating the collections
     */
    private IDocumentCollection getValidationCollectionFromNamespace(String namespace, IDocumentDatabase validationDb) throws PersistenceException {
        // The trailing dot stops "db" from matching "db2.x". For "db.users" it yields colName
        // "users", which is then looked up in validationDb.
        String sourceDBNameDot = sourceDb.getName() + ".";
        if (null != namespace && namespace.startsWith(sourceDBNameDot)) {
            String colName = namespace.substring(sourceDBNameDot.length());
            if (validationDb.collectionExists(colName)) {
                return validationDb.getDocumentCollection(colName);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

}
