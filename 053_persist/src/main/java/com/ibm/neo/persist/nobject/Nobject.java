/*
 * Base class for objects stored as documents. It holds an id, a lazily created extended-fields
 * IONObject, and the database and collection names. encodeION writes only the id and any non-empty
 * extended fields, and decodeION reads those two back. copyTo moves state between instances
 * through that encoding. The database and collection names are never encoded and are set only
 * through the protected setters. equals and hashCode consider just the id and the extended fields.
 */
package com.ibm.neo.persist.nobject;

import com.ibm.neo.persist.ion.IONCodable;
import com.ibm.neo.persist.ion.IONHelper;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectId;

import java.io.IOException;
import java.util.Collection;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * This is the Nobject base class for the Nobject layer class structure.  It is basically the object
 * form of an IONDocument in the Database.
 * 
 * @see com.ibm.neo.persist.nobject.NobjectCollection
 */
public abstract class Nobject implements IONCodable
{
    // Field names
    public static final String KEY_ID = "_id";
    public static final String KEY_EXTENDED_FIELDS = "extended-fields";
    
    
    // ----------------------------------------------------------------------------
    // Members
    
    private IONObjectId mId;
    private String mDBName = null;
    private String mCollectionName;
    private IONObject mExtendedFields = null;

    
    // --------------------------------------------------------------------------------
    // Constructors
    
    public Nobject()
    {
    }

    public Nobject(Nobject nobject)
    {
    	// The copy shares the same id and extended-fields objects, so changes made through one
    	// instance's getExtendedFields show in the other.
    	mId = nobject.mId;
    	mExtendedFields = nobject.mExtendedFields;
    	mDBName = nobject.mDBName;
    	mCollectionName = nobject.mCollectionName;
    }

    /**
     * Copy the fields of this object to the target object.  Should support creation of
     * sub-classes given the super-class.
     * 
     * @param target The target object to be populated with this object's fields.
     */
    public <T extends Nobject> void copyTo(T target)
    {
        // The state is carried by encoding this object and decoding into the target, so only what
        // encodeION writes reaches the target. The database and collection names are not carried.
        IONObject state = new IONObject();
        encodeION(state);
        target.decodeION(state);
    }
    
    
    // ----------------------------------------------------------------------------
    // Methods
    
    public IONObjectId getId()
    {
        return mId;
    }

    public void setId(IONObjectId id)
    {
        mId = id;
    }

    protected String getDBName()
    {
        return mDBName;
    }

    protected void setDBName(String dbName)
    {
        mDBName = dbName;
    }

    protected String getCollectionName()
    {
        return mCollectionName;
    }

    protected void setCollectionName(String collectionName)
    {
        mCollectionName = collectionName;
    }

    public IONObject getExtendedFields()
    {
        // Created on first access, including from equals and hashCode. This means a null map and
        // an empty one behave the same.
        if (null == mExtendedFields)
            mExtendedFields = new IONObject();
        
        return mExtendedFields;
    }

    // ----------------------------------------------------------------------------
    // IONCodable Methods

    @Override
    public void encodeION(IONObject ionObj)
    {
        // A null id is left out, so the encoded document has no "_id" key.
        if (null != mId)
            ionObj.put(KEY_ID, mId);
        
        // Empty extended fields are omitted, and decoding then leaves the field null.
        // getExtendedFields turns that back into an empty object.
        if ((null != mExtendedFields) && (!mExtendedFields.isEmpty()))
            ionObj.put(KEY_EXTENDED_FIELDS, mExtendedFields);
    }

    @Override
    public void decodeION(IONObject ionObj)
    {
        // Both fields are replaced unconditionally, and a stored value of another type throws
        // ClassCastException.
        mId = (IONObjectId) ionObj.get(KEY_ID);
        mExtendedFields = (IONObject) ionObj.get(KEY_EXTENDED_FIELDS);
    }

    // --------------------------------------------------------------------------------
    // Object Methods

    @Override
    public String toString()
    {
        try
        {
            IONObject ionObj = new IONObject();
            encodeION(ionObj);
            
            return ionObj.toJSONArtifact().serialize(true);
        }
        catch (IOException ex)
        {
            return ex.toString();
        }
    }
    
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        
        if (!(o instanceof Nobject))
            return false;
        
        Nobject other = (Nobject) o;
        
        // Going through getExtendedFields means both sides hold an IONObject before comparison.
        // Any Nobject subclass can match, and the database and collection names are ignored.
        return new EqualsBuilder()
            .append(getId(), other.getId())
            .append(getExtendedFields(), other.getExtendedFields())
            .isEquals();
    }

    @Override
    public int hashCode()
    {
        return new HashCodeBuilder()
            .append(getId())
            .append(getExtendedFields())
            .toHashCode();
    }

    
    // --------------------------------------------------------------------------------
    // Static Helper Methods

    protected static void putIONArrayIfNotNull(IONObject ionObj, String field, Collection<?> collection)
    {
        // A null collection leaves the field out entirely, while an empty collection is still
        // written as an empty array.
        if (collection != null)
            ionObj.put(field, IONHelper.toIONArray(collection));
    }
}
