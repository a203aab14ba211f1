package com.ibm.neo.persist.slice;

import com.ibm.neo.persist.ECursorOption;
import com.ibm.neo.persist.EReadPreference;
import com.ibm.neo.persist.ESortOrder;
import com.ibm.neo.persist.ICursor;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.cursor.EmptyCursor;
import com.ibm.neo.persist.cursor.FieldProjectingCursor;
import com.ibm.neo.persist.ion.IONObject;

import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * An implementation of {@link ICursor} which corresponds to a sliced query. The return types parameter T 
 * is always an {@link IONObject}.
 * <br><br>
 * This cursor raises an exception when it encounters a corruption of the slice data. After the 
 * corruption is detected, the cursor is permanently invalid and will need to be closed.
 */
public class SlicedCursor implements ICursor<IONObject> {
    
    private final ICursor<IONObject> mCursorImpl;
    private final ISlicer mSlicer;
    private boolean mValid;
    
    /**
     * Constructs a new cursor which will use the slicer to validate the data as necessary.
     */
    public SlicedCursor(final ICursor<IONObject> cursor, final ISlicer slicer) throws PersistenceException.SliceBoundary {
        // Both checks run before the fields are set, so a cursor is never created with a blank key
        // or null value; getValue may be called twice here.
        if (slicer.getKey() == null || slicer.getKey().isEmpty()) throw new IllegalArgumentException("The slicer key is not expected to be '"+slicer.getKey()+"'.");
        if (slicer.getValue() == null) throw new IllegalArgumentException("The slicer value is not expected to be null.");
        mCursorImpl = cursor;
        mSlicer = slicer;
        mValid = true;
    }

    @Override
    public boolean supportsOption(ECursorOption option) throws PersistenceException {
        return mCursorImpl.supportsOption(option);
    }

    @Override
    public EnumSet<ECursorOption> getOptions() throws PersistenceException {
        return mCursorImpl.getOptions();
    }
    
    @Override
    public ICursor<IONObject> setOptions(EnumSet<ECursorOption> options) throws PersistenceException {
        mCursorImpl.setOptions(options);
        return this;
    }

    @Override
    public boolean supportsMaxTime() throws PersistenceException {
        return mCursorImpl.supportsMaxTime();
    }

    @Override
    public ICursor<IONObject> maxTime(long maxTime, TimeUnit timeUnit) throws PersistenceException {
        mCursorImpl.maxTime(maxTime, timeUnit);
        return this;
    }

    @Override
    public ICursor<IONObject> setReadPreference(EReadPreference readPref) throws PersistenceException {
        mCursorImpl.setReadPreference(readPref);
        return this;
    }
    
    @Override
    public void close() throws PersistenceException {
        mCursorImpl.close();
    }
    
    @Override
    public int count() throws PersistenceException {
        // Delegates to the wrapped cursor without validating any documents.
        return mCursorImpl.count();
    }
    
    @Override
    public IONObject current() throws PersistenceException {
        // Once a slice violation has occurred this returns null instead of delegating.
        if (mValid) {
            return mCursorImpl.current();
        }
        else { 
            return null; // cannot safely return the current element after the exception has interrupted iteration.
        }
    }
    
    @Override
    public boolean hasNext() throws PersistenceException {
        // Reports no further elements after a violation, even if the wrapped cursor has more.
        return mValid && mCursorImpl.hasNext();
    }
    
    @Override
    public IONObject next() throws PersistenceException {
        if (mValid) {
            try {
                // Each document is validated against the slicer and has its slice field removed
                // before it is returned.
                return SlicerHelper.validateAndRemoveSlicer(mCursorImpl.next(), mSlicer);
            }
            catch (PersistenceException.SliceBoundary e) {
                mValid = false; // a slice boundary violation means that the cursor can never be valid again.
                throw e;
            }
        }
        else { 
            return null; // cannot safely return the next element after the exception has interrupted iteration.
        }
    }

    @Override
    public ICursor<IONObject> sort(IONObject orderBy) throws PersistenceException {
        mCursorImpl.sort(orderBy);
        return this;
    }

    @Override
    public ICursor<IONObject> sortNatural(ESortOrder order) throws PersistenceException {
        mCursorImpl.sortNatural(order);
        return this;
    }

    @Override
    public ICursor<IONObject> limit(int limit) throws PersistenceException {
        mCursorImpl.limit(limit);
        return this;
    }

    @Override
    public <U> ICursor<U> project(String fieldName, Class<U> fieldType) throws PersistenceException {
        // Projecting the slice field itself returns an empty cursor, so slice values are never
        // exposed.
        if (mSlicer.getKey().equals(fieldName)) {
            return new EmptyCursor<U>();
        }
        else {
            // The projection wraps this cursor, so slice validation still applies to each element.
            return new FieldProjectingCursor<U>(this, fieldName, fieldType);            
        }
    }

    @Override
    public List<IONObject> toListAndClose() throws PersistenceException {
        // Bypasses the mValid flag; a violation thrown during the loop propagates after the
        // wrapped cursor has already been closed.
        final List<IONObject> result = mCursorImpl.toListAndClose();
        // remove the slicer from the documents if not null.
        if (result != null) {
            for (IONObject ion : result) {
                SlicerHelper.validateAndRemoveSlicer(ion, mSlicer);
            }        
        }
        return result;
    }

}
