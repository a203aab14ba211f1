package com.ibm.neo.persist.ion;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONArtifact;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Ordered list of ION values, the array counterpart of {@link IONObject}.
 */
public class IONArray extends ArrayList<Object> implements IONArtifact {
    private static final long serialVersionUID = 1L;

    public IONArray() {
    }

    public IONArray(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * Values are converted with toION on the way in, as the IONObject(Map) constructor does.
     */
    public IONArray(Collection<?> values) {
        // Values are converted one by one rather than copied as a block.
        super(values.size());
        for (Object e : values) {
            add(IONHelper.toION(e));
        }
    }

    /**
     * Values are converted with toION on the way in.
     */
    public IONArray(Object[] values) {
        super(values.length);
        for (Object e : values) {
            add(IONHelper.toION(e));
        }
    }

    /**
     * @return the String at the index; any other value type throws ClassCastException.
     */
    public String getString(int index) {
        // A null value returns null.
        return (String) get(index);
    }

    /**
     * @return the number at the index as an int; a null value throws NullPointerException.
     */
    public int getInt(int index) {
        // Any Number is accepted and truncated by intValue, e.g. 3.9 gives 3.
        return ((Number) get(index)).intValue();
    }

    /**
     * @return the {@link IONObject} at the index, or null.
     */
    public IONObject getIONObject(int index) {
        return (IONObject) get(index);
    }

    @Override
    public JSONArtifact toJSONArtifact() {
        JSONArray array = new JSONArray(size());
        for (Object e : this) {
            array.add(IONHelper.toJSON(e));
        }
        return array;
    }

    @Override
    public IONArray duplicate() {
        // Each element is copied with duplicateObject, so nested artifacts are not shared with the
        // copy.
        IONArray copy = new IONArray(size());
        for (Object e : this) {
            copy.add(IONHelper.duplicateObject(e));
        }
        return copy;
    }

    @Override
    public String toString() {
        try {
            return toJSONArtifact().serialize(true);
        } catch (IOException e) {
            return e.toString();
        }
    }

    /**
     * Shorter arrays sort first; arrays of the same size compare element by element, a null
     * element sorting before any value.
     */
    @Override
    public int compareTo(IONArtifact other) {
        // An artifact that is not an IONArray throws ClassCastException. A null cast succeeds, so
        // the null check below still works.
        IONArray o = (IONArray) other;
        if (o == null) {
            return 1;
        }
        if (size() != o.size()) {
            // Both sizes are non-negative, so the difference cannot overflow.
            return size() - o.size();
        }
        for (int i = 0; i < size(); i++) {
            Object myValue = get(i);
            Object otherValue = o.get(i);
            if (myValue == null) {
                if (otherValue != null) {
                    return -1;
                }
            } else if (otherValue == null) {
                return 1;
            } else {
                @SuppressWarnings("unchecked")
                int valueCompare = ((Comparable<Object>) myValue).compareTo(otherValue);
                if (valueCompare != 0) {
                    return valueCompare;
                }
            }
        }
        return 0;
    }
}
