package com.ibm.neo.dataimport.nodel.ds;

import com.ibm.neo.dataimport.nodel.DocumentMetadata;
import com.ibm.neo.dataimport.nodel.DocumentModel;
import com.ibm.neo.persist.ion.IONHelper;
import com.ibm.neo.persist.ion.IONObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * {@link DocumentDataSource} contains basic information which are common to the
 * source of the importing document.
 */
public abstract class DocumentDataSource extends UserDataSource {

    /** Where we extracted the associated document into on disk. */
    public static final String KEY_ARCHIVE_PATH = "archive-path";

    /** The top-level document model. */
    public static final String KEY_DOCUMENT = "document";

    /** Any documents appended to the current document. */
    public static final String KEY_APPENDED_DOCUMENTS = "appended-documents";

    /** The size of the content. */
    public static final String KEY_CONTENT_SIZE = "content-size";

    /** The metadata associated with the processed document. */
    public static final String KEY_DOCUMENT_METADATA = "document-metadata";

    /** The metadata associated with the processed data model. */
    public static final String MODEL_METADTA = "model-metadata";

    /** The document imported */
    private DocumentModel mDocument = null;

    /** Documents appended to the primary document. */
    private final List<DocumentModel> mAppendedDocuments = new ArrayList<>();

    /** The metadata for the processed document. */
    private DocumentMetadata mDocumentMetadata = null;

    /** The metadata for the data model. */
    private String mModelMetadata = null;

    /** The size of the content in the loaded document. */
    private long mContentSize = 0;

    /** Where we extracted the associated document into on disk. */
    private String mArchivePath = null;

    /** Returns the document to import */
    public DocumentModel getDocument() {
        return mDocument;
    }

    /** Sets the document to import */
    public void setDocument(final DocumentModel document) {
        mDocument = document;
    }

    /** Returns the appended documents which follow the primary {@link #getDocument()}. */
    public List<DocumentModel> getAppendedDocuments() {
        // Returns the live list, so callers add appended documents through it directly.
        return mAppendedDocuments;
    }

    /** Sets the metadata of the document. */
    public void setMetadata(final DocumentMetadata documentMetadata) {
        mDocumentMetadata = documentMetadata;
    }

    /**
     * Returns the metadata of the document.
     */
    public DocumentMetadata getMetadata() {
        return mDocumentMetadata;
    }

    /** Sets the model metadata. */
    public void setModelMetadata(final String modelMetadata) {
        mModelMetadata = modelMetadata;
    }

    /** Returns the model metadata. */
    public String getModelMetadata() {
        return mModelMetadata;
    }

    /**
     * Returns the size of the source content.
     */
    public long getContentSize() {
        return mContentSize;
    }

    /**
     * Sets the size of the content.
     */
    public void setContentSize(final long contentSize) {
        mContentSize = contentSize;
    }

    /**
     * Returns the path where we wrote the contents of the archive into.
     */
    public String getArchivePath() {
        return mArchivePath;
    }

    /**
     * Sets the path where we wrote the contents of the archive into.
     */
    public void setArchivePath(final String archivePath) {
        mArchivePath = archivePath;
    }

    /**
     * Writes the superclass fields first, then this class's fields. decodeION reads them back in
     * the same order.
     */
    @Override
    public void encodeION(IONObject ionObj) {
        super.encodeION(ionObj);

        ionObj.put(KEY_DOCUMENT, IONHelper.toION(mDocument));
        // The key is written only when there are appended documents. decodeION reads a missing key
        // as an empty list.
        if (mAppendedDocuments.size() > 0) {
            ionObj.put(KEY_APPENDED_DOCUMENTS,
                    IONHelper.toIONArray(mAppendedDocuments));
        }
        ionObj.put(KEY_CONTENT_SIZE, mContentSize);
        ionObj.put(KEY_ARCHIVE_PATH, mArchivePath);
        // Metadata and model metadata are written only when set, so their keys may be absent from
        // stored data.
        if (mDocumentMetadata != null) {
            ionObj.put(KEY_DOCUMENT_METADATA,
                    IONHelper.toION(mDocumentMetadata));
        }
        if (mModelMetadata != null) {
            ionObj.put(MODEL_METADTA, mModelMetadata);
        }
    }

    @Override
    public void decodeION(IONObject ionObj) {
        super.decodeION(ionObj);

        // Reads the primary document back with IONHelper.toPOJO, the counterpart of
        // IONHelper.toION in encodeION.
        mDocument = IONHelper.toPOJO(ionObj.getIONObject(KEY_DOCUMENT),
                DocumentModel.class);
        // Clears the list first because it is final and reused. Without this, decoding twice would
        // leave the old entries in place.
        mAppendedDocuments.clear();
        if (ionObj.containsKey(KEY_APPENDED_DOCUMENTS)) {
            IONHelper.toCollection(ionObj.getIONArray(KEY_APPENDED_DOCUMENTS), mAppendedDocuments,
                    DocumentModel.class);
        }
        // Data stored without a content size decodes as 0.
        mContentSize = ionObj.getLong(KEY_CONTENT_SIZE, 0l);
        mArchivePath = ionObj.getString(KEY_ARCHIVE_PATH);
        if (ionObj.containsKey(KEY_DOCUMENT_METADATA)) {
            mDocumentMetadata = IONHelper.toPOJO(ionObj.getIONObject(KEY_DOCUMENT_METADATA), DocumentMetadata.class);
        }
        mModelMetadata = ionObj.getString(MODEL_METADTA);
    }

    /**
     * Compares through the getters, so the appended lists must match in order and content.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DocumentDataSource)) {
            return false;
        }
        DocumentDataSource other = (DocumentDataSource) o;
        return new EqualsBuilder().appendSuper(super.equals(o))
                .append(getDocument(), other.getDocument())
                .append(getAppendedDocuments(), other.getAppendedDocuments())
                .append(getMetadata(), other.getMetadata())
                .append(getModelMetadata(), other.getModelMetadata())
                .append(getContentSize(), other.getContentSize())
                .append(getArchivePath(), other.getArchivePath()).isEquals();
    }

    /**
     * Uses the same fields as equals so that equal data sources hash alike.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().appendSuper(super.hashCode())
                .append(getDocument()).append(getAppendedDocuments()).append(getMetadata())
                .append(getModelMetadata()).append(getContentSize())
                .append(getArchivePath()).toHashCode();
    }
}
