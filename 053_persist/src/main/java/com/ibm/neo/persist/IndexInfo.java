/*
 * Immutable description of one database index. It holds the parallel key and sort-order arrays
 * plus the hashed, unique and sparse flags and a TTL in seconds. Equality, hashing and toString
 * all use commons-lang builders over every field. equalsIgnoreName compares two indexes by shape
 * alone, so one can be matched even when its name differs.
 */
package com.ibm.neo.persist;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class IndexInfo {

    private final String mName;
    private final String[] mKeys;
    private final ESortOrder[] mSortOrders;
    private final boolean mHashed;
    private final boolean mUnique;
    private final boolean mSparse;
    /**
     * -1 here means the index has no expiry; see isTTL.
     */
    private final int mExpireAfterSeconds;

    public IndexInfo(String name, String[] keys, ESortOrder[] sortOrders, boolean isHashed, boolean isUnique,
            boolean isSparse, int expireAfterSeconds) {
        mName = name;
        // The arrays are stored and later returned as the same references, so a caller that
        // changes an element changes this object too.
        mKeys = keys;
        mSortOrders = sortOrders;
        mHashed = isHashed;
        mUnique = isUnique;
        mSparse = isSparse;
        mExpireAfterSeconds = expireAfterSeconds;
    }

    public String getName() {
        return mName;
    }

    public String[] getKeys() {
        return mKeys;
    }

    public ESortOrder[] getSortOrders() {
        return mSortOrders;
    }

    public boolean isHashed() {
        return mHashed;
    }

    public boolean isTTL() {
    	// Only -1 counts as "no TTL"; every other value, 0 included, makes this true. For example
    	// 3600 gives true and -1 gives false.
    	return -1 != mExpireAfterSeconds;
    }

    public boolean isUnique() {
        return mUnique;
    }

    public boolean isSparse() {
        return mSparse;
    }
    
    public int getExpireAfterSeconds() {
		return mExpireAfterSeconds;
	}

    @Override
    public String toString() {
        // ToStringBuilder prints array contents, not array identities, so keys and sort orders
        // show up readably.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .append("name", mName)
                .append("keys", mKeys)
                .append("sortOrders", mSortOrders)
                .append("hashed", mHashed)
                .append("unique", mUnique)
                .append("sparse", mSparse)
                .append("expireAfterSeconds",mExpireAfterSeconds)
                .toString();
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder hashes arrays element by element, which keeps hashCode consistent with
        // the element-wise array comparison in equals.
        return new HashCodeBuilder()
                .append(mName)
                .append(mKeys)
                .append(mSortOrders)
                .append(mHashed)
                .append(mUnique)
                .append(mSparse)
                .append(mExpireAfterSeconds)
                .toHashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IndexInfo)) {
            return false;
        }
        IndexInfo other = (IndexInfo) o;
        // EqualsBuilder compares the key and sort-order arrays element by element. Two instances
        // built from different array objects with the same contents are therefore equal.
        return new EqualsBuilder()
                .append(mName, other.mName)
                .append(mKeys, other.mKeys)
                .append(mSortOrders, other.mSortOrders)
                .append(mHashed, other.mHashed)
                .append(mUnique, other.mUnique)
                .append(mSparse, other.mSparse)
                .append(mExpireAfterSeconds, other.mExpireAfterSeconds)
                .isEquals();
    }

    /**
     * Compares every field that equals checks except the name. A null argument gives false. No
     * type check is needed because the parameter is already typed IndexInfo.
     */
    public boolean equalsIgnoreName(IndexInfo other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        return new EqualsBuilder()
                .append(mKeys, other.mKeys)
                .append(mSortOrders, other.mSortOrders)
                .append(mHashed, other.mHashed)
                .append(mUnique, other.mUnique)
                .append(mSparse, other.mSparse)
                .append(mExpireAfterSeconds,other.mExpireAfterSeconds)
                .isEquals();
    }
}
