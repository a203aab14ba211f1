package com.ibm.neo.dataimport.nodel.ds;

import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.persist.nobject.Nobject;

import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang.LocaleUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * {@link UserDataSource} reflects a base set of properties for data sources
 * which are manipulable by the user.
 */
public abstract class UserDataSource extends Nobject {

    /** Name of the data source */
    public static final String KEY_NAME = "name";

    /** Owner of the data source */
    public static final String KEY_OWNER_ID = "owner-id";

    /** Created time of the data source */
    public static final String KEY_CREATED_TIME = "created-time";

    /** Last modified time of the data source */
    public static final String KEY_MODIFIED_TIME = "modified-time";

    /** Locale may not always be provided */
    public static final String KEY_LOCALE = "locale";

    /** The optional container into which to write segmented files. */
    public static final String EXT_KEY_SEGMENT_CONAINTER = "swift-segment-upload-container";

    /** The optional import slip. */
    public static final String EXT_KEY_IMPORT_SLIP = "import-slip";

    /**
     * Defines the id of the data source which replaces this one.
     */
    public static final String EXT_REPLACEMENT_DATA_SOURCE_ID = "replacement-data-source-id";

    /** Name */
    private String mName;

    /** Owner */
    private IONObjectId mOwnerId;

    /** Created time */
    private Date mCreatedTime;

    /** Modified time */
    private Date mModifiedTime;

    /** Locale */
    private Locale mLocale;

    // Properties

    /** Name */
    public String getName() {
        return mName;
    }

    public void setName(final String name) {
        this.mName = name;
    }

    /** OwnerId */
    public IONObjectId getOwnerId() {
        return mOwnerId;
    }

    public void setOwnerId(final IONObjectId ownerId) {
        this.mOwnerId = ownerId;
    }

    /** Created time */
    public Date getCreatedTime() {
        return mCreatedTime;
    }

    public void setCreatedTime(final Date createdTime) {
        this.mCreatedTime = createdTime;
    }

    /** Modified time */
    public Date getLastModifiedTime() {
        return mModifiedTime;
    }

    public void setLastModifiedTime(final Date lastModifiedTime) {
        this.mModifiedTime = lastModifiedTime;
    }

    /** Locale */
    public Locale getLocale() {
        return mLocale;
    }

    public void setLocale(final Locale locale) {
        this.mLocale = locale;
    }

    /**
     * Returns the ID to the data source which should be used in
     * place of this one.
     */
    public IONObjectId getReplacementDataSourceId() {
        // Kept in the extended fields rather than as its own top-level key, so encodeION and
        // decodeION here never touch it.
        return getExtendedFields()
                .getIONObjectId(EXT_REPLACEMENT_DATA_SOURCE_ID);
    }

    /**
     * Sets the ID to the data source which should be used in
     * place of this one. Passing null causes the field to be
     * deleted from the extended fields.
     */
    public void setReplacementDataSourceId(final IONObjectId id) {
        // Null removes the key instead of storing a null value, so a cleared replacement id leaves
        // no key behind.
        if (id == null) {
            getExtendedFields().remove(EXT_REPLACEMENT_DATA_SOURCE_ID);
        } else {
            getExtendedFields().put(EXT_REPLACEMENT_DATA_SOURCE_ID, id);
        }
    }

    // Persistence

    @Override
    public void encodeION(IONObject ionObj) {

        // The superclass is encoded first, then this class's keys are added to the same object.
        super.encodeION(ionObj);

        ionObj.put(KEY_NAME, mName);
        ionObj.put(KEY_OWNER_ID, mOwnerId);
        ionObj.put(KEY_CREATED_TIME, mCreatedTime);
        ionObj.put(KEY_MODIFIED_TIME, mModifiedTime);
        // The locale is written in its toString form, such as "en_US", and only when set.
        if (null != mLocale) {
            ionObj.put(KEY_LOCALE, mLocale.toString());
        }
    }

    @Override
    public void decodeION(IONObject ionObj) {

        super.decodeION(ionObj);

        mName = ionObj.getString(KEY_NAME);
        mOwnerId = ionObj.getIONObjectId(KEY_OWNER_ID);
        mCreatedTime = ionObj.getDate(KEY_CREATED_TIME);
        mModifiedTime = ionObj.getDate(KEY_MODIFIED_TIME);
        // Parsed back with LocaleUtils.toLocale, which accepts the toString form written above.
        // When the key is absent, the current locale is left unchanged.
        if (ionObj.containsKey(KEY_LOCALE)) {
            mLocale = LocaleUtils.toLocale(ionObj.getString(KEY_LOCALE));
        }
    }

    /**
     * Compares only the named fields here and leaves anything else to the superclass equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UserDataSource)) {
            return false;
        }
        UserDataSource other = (UserDataSource) o;
        return new EqualsBuilder().appendSuper(super.equals(o))
                .append(getName(), other.getName())
                .append(getOwnerId(), other.getOwnerId())
                .append(getCreatedTime(), other.getCreatedTime())
                .append(getLastModifiedTime(), other.getLastModifiedTime())
                .append(getLocale(), other.getLocale()).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().appendSuper(super.hashCode()).append(getName())
                .append(getOwnerId()).append(getCreatedTime())
                .append(getLastModifiedTime()).append(getLocale())
                .toHashCode();
    }
}
