package com.ibm.neo.dataimport.cdf;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.NullArgumentException;

/**
 * A document scraper supported document type.
 *
 */
public class DocumentType {
    
    /**
     * Special document type indicating an unknown type.
     */
    public static final DocumentType UNKNOWN    = new DocumentType("unknown", "unknown", new String[0], new String[0], false, false);

    private final String    mTypeName;
    private final String    mDescription;
    private final List<String> mFileExtensions;
    private final List<String> mMimeTypes;
    private final boolean   mRichDataTypes;
    private final boolean   mCompressed;
    
    /**
     * Constructs a new document type.
     * @param typeName The document type name (or unique identifier, if you will).
     * @param description A description.
     * @param fileExtensions The supported/expected/known file extensions for this document type.
     * @param mimeTypes The supported/expected/known MIME types for this document type.
     * @param hasRichDataTypes Set to true if this document type contains rich data types.
     * @param isCompressed Set to true if this document type may contain compressed data.
     * Rich data types may include date/time, number, etc.
     */
    public DocumentType(String typeName, String description,
            String[] fileExtensions, String[] mimeTypes, 
            boolean hasRichDataTypes, boolean isCompressed) {
        if(null == typeName) {
            throw new NullArgumentException("typeName");
        }
        if(null == description) {
            throw new NullArgumentException("description");
        }
        if(null == fileExtensions) {
            throw new NullArgumentException("fileExtensions");
        }
        if(null == mimeTypes) {
            throw new NullArgumentException("mimeTypes");
        }
        mTypeName = typeName;
        mDescription = description;
        // Arrays.asList wraps the caller's array without copying it. Later writes to that array
        // show through this otherwise read-only list.
        mFileExtensions = Collections.unmodifiableList(Arrays.asList(fileExtensions));
        mMimeTypes = Collections.unmodifiableList(Arrays.asList(mimeTypes));
        mRichDataTypes = hasRichDataTypes;
        mCompressed = isCompressed;
    }
    
    /**
     * @return True if equal to the special UNKNOWN instance.
     */
    public boolean isUnknown() {
        // Reference comparison, unlike equals, which compares names.
        return this == UNKNOWN;
    }
    
    /**
     * @return The document type name (or unique identifier, if you will).
     */
    public String getTypeName() {
        return mTypeName;
    }
    
    /**
     * @return A description.
     */
    public String getDescription() {
        return mDescription;
    }
    
    /**
     * @return The supported/expected/known file extensions for this document type.
     */
    public List<String> getFileExtensions() {
        return mFileExtensions;
    }
    
    /**
     * @return The supported/expected/known MIME types for this document type.
     */
    public List<String> getMimeTypes() {
        return mMimeTypes;
    }
    
    /**
     * @return True if this document type contains rich data types.
     * Rich data types may include date/time, number, etc.
     */
    public boolean hasRichDataTypes() {
        return mRichDataTypes;
    }
    
    /**
     * @return True if this document type may contain compressed data.
     */
    public boolean isCompressed() {
        return mCompressed;
    }
    
    @Override
    public String toString() {
        return mTypeName;
    }
    
    @Override
    public int hashCode() {
        // Identity is the type name alone, which matches equals. Description, extensions, MIME
        // types and flags play no part in hashing or equality.
        return mTypeName.hashCode();
    }
    
    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        }
        if(!(o instanceof DocumentType)) {
            return false;
        }
        DocumentType other = (DocumentType)o;
        return mTypeName.equals(other.mTypeName);
    }
}
