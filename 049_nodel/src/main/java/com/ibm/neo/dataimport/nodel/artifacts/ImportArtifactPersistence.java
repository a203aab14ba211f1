package com.ibm.neo.dataimport.nodel.artifacts;

import com.ibm.neo.persist.ESortOrder;
import com.ibm.neo.persist.IDocumentCollection;
import com.ibm.neo.persist.IDocumentDatabase;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.PersistenceService;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.nobject.NobjectCollection;

/**
 * Provides access to the collections which store import artifacts and their
 * change signals.
 */
public class ImportArtifactPersistence {

    /** The database where we store all artifacts */
    private static final String ARTIFACTS_DB_NAME = "artifacts";

    /** The collection where we store the import artifacts */
    private static final String IMPORT_ARTIFACTS_COL_NAME = "import-artifacts";

    /**
     * Capped collection used as a tailable signal of changes to import
     * artifacts.
     */
    private static final String IMPORT_ARTIFACT_SIGNALS_COL_NAME = "import-artifact-signals";

    /** The size reserved per signal document */
    private static final int SIGNAL_DOC_SIZE = 200;

    /** The maximum number of signal documents to keep around */
    private static final int MAX_NUM_SIGNAL_DOCS = 100000;

    /**
     * Holds only static helpers and is never instantiated.
     */
    private ImportArtifactPersistence() { // Does nothing.
    }

    /**
     * Returns the collection of {@link ImportArtifact}s, ensuring its indexes.
     * @throws PersistenceException if something goes wrong communicating with
     *             the persistence layer.
     */
    public static NobjectCollection<ImportArtifact> getArtifactsCollection(
            PersistenceService ps) throws PersistenceException {
        // Each call ensures the indexes again, so callers can fetch the collection without first
        // setting it up.
        IDocumentDatabase db = ps.getDatabase(ARTIFACTS_DB_NAME);
        NobjectCollection<ImportArtifact> artifactsCol = db
                .getNobjectCollection(IMPORT_ARTIFACTS_COL_NAME,
                        ImportArtifact.class);
        artifactsCol
                .getDocumentCollection()
                .ensureSortedIndex(
                        new String[] { ImportArtifact.KEY_ARTIFACT_ID },
                        new ESortOrder[] { ESortOrder.ASCENDING }, true, true);
        // Artifacts are automatically reaped once their expires date passes.
        artifactsCol.getDocumentCollection()
                .ensureTTLIndex(ImportArtifact.KEY_EXPIRES, 0);
        return artifactsCol;
    }

    /**
     * Returns the import artifacts capped collection that tracks changes to the
     * import artifacts.
     * @throws PersistenceException if something goes wrong communicating with
     *             the persistence layer.
     */
    public static IDocumentCollection getArtifactSignalsCappedCollection(
            PersistenceService ps) throws PersistenceException {
        IDocumentDatabase db = ps.getDatabase(ARTIFACTS_DB_NAME);
        // Bounded both by bytes and by document count: 200 bytes times 100000 documents gives
        // 20,000,000 bytes. Once full, the oldest signals are dropped.
        IDocumentCollection col = db.getCappedDocumentCollection(
                IMPORT_ARTIFACT_SIGNALS_COL_NAME, SIGNAL_DOC_SIZE * MAX_NUM_SIGNAL_DOCS,
                MAX_NUM_SIGNAL_DOCS);
        // Seeds an empty document when the collection has none, so readers tailing it always find
        // at least one document to start from.
        if (col.findOne(new IONObject()) == null) {
            col.insert(new IONObject());
        }
        return col;
    }
}
