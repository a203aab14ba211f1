package com.ibm.neo.persist.ion;

import com.ibm.json.java.JSONArtifact;
import com.ibm.json.java.JSONObject;
import com.ibm.json.java.OrderedJSONObject;

import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Basic unit of model content in ION. Allows N-levels of model content with
 * random access to individual elements.
 * 
 */
public class IONObject extends LinkedHashMap<String, Object> implements IONArtifact {
    public static final String PRIMARY_ID = "_id";
    private static final long serialVersionUID = 1L;

    public IONObject() {
    }

    /**
     * Values are converted with toION on the way in, unlike put, which stores values exactly as
     * given.
     */
    public IONObject(Map<String, Object> m) {
        for (Map.Entry<String, Object> e : m.entrySet()) {
            put(e.getKey(), IONHelper.toION(e.getValue()));
        }
    }

    @Override
    public JSONArtifact toJSONArtifact() {
        // An ordered JSON object keeps the insertion order of this LinkedHashMap in the serialized
        // output.
        OrderedJSONObject object = new OrderedJSONObject();
        for (Map.Entry<String, Object> e : entrySet()) {
            object.put(e.getKey(), IONHelper.toJSON(e.getValue()));
        }
        return object;
    }

    /**
     * Return the well-known key of the primary Id for the document. May be
     * null if no ID is found.
     * 
     * @return the {@link IONObjectId} for the document.
     */
    public IONObjectId getPrimaryId() {
        return getIONObjectId(PRIMARY_ID);
    }

    /**
     * Set the well-known key of the primary Id for the document.
     * 
     * @param id
     *            the new identifier.
     */
    public void setPrimaryId(IONObjectId id) {
        put(PRIMARY_ID, id);
    }

    /**
     * Gets the value of the specified field.
     * 
     * @param key
     *            the key for the field.
     * @return a String value for the field, or null if no field is available.
     */
    public String getString(String key) {
        // Any non-String value makes this cast throw ClassCastException.
        return (String) get(key);
    }

    /**
     * Gets the value of the specified field.
     * 
     * @param key
     *            the key for the field.
     * @param defaultValue
     *            a value to use if the field is not present.
     * @return a String value for the field or the specified default value.
     */
    public String getString(String key, String defaultValue) {
        String s = getString(key);
        if (s == null) {
            return defaultValue;
        }
        return s;
    }

    /**
     * Gets the value of the specified field.
     * 
     * @param key
     *            the key for the field.
     * @return a Number value for the field, or null if no field is available.
     */
    public Number getNumber(String key) {
        return (Number) get(key);
    }

    /**
     * Gets the value of the specified field.
     * 
     * @param key
     *            the key for the field.
     * @param defaultValue
     *            a value to use if the field is not present.
     * @return a Number value for the field or the specified default value.
     */
    public Number getNumber(String key, Number defaultValue) {
        Number n = getNumber(key);
        if (n == null) {
            return defaultValue;
        }
        return n;
    }

    /**
     * Gets the value of the specified field.
     * 
     * @param key
     *            the key for the field.
     * @return an int value for the field.
     */
    public int getInt(String key) {
        // A missing key throws NullPointerException; use the overload with a default value
        // instead. Non-int numbers are narrowed, e.g. 3.9 becomes 3.
        return getNumber(key).intValue();
    }

    /**
     * Gets the value of the field.
     * 
     * @param key
     *            the key for the field.
     * @param defaultValue
     *            a value to use if the field is not present.
     * @return an int value for the field or the specified default value.
     */
    public int getInt(String key, int defaultValue) {
        Number n = getNumber(key);
        if (n == null) {
            return defaultValue;
        } else {
            return n.intValue();
        }
    }

    /**
     * Gets the value of the specified field.
     * 
     * @param key
     *            the key for the field.
     * @return a long value for the field.
     */
    public long getLong(String key) {
        return getNumber(key).longValue();
    }

    /**
     * Gets the value of the field.
     * 
     * @param key
     *            the key for the field.
     * @param defaultValue
     *            a value to use if the field is not present.
     * @return a long value for the field or the specified default value.
     */
    public long getLong(String key, long defaultValue) {
        Number n = getNumber(key);
        if (n == null) {
            return defaultValue;
        } else {
            return n.longValue();
        }
    }

    /**
     * Gets the value of the specified field.
     * 
     * @param key
     *            the key for the field.
     * @return a float value for the field.
     */
    public float getFloat(String key) {
        return getNumber(key).floatValue();
    }

    /**
     * Gets the value of the field.
     * 
     * @param key
     *            the key for the field.
     * @param defaultValue
     *            a value to use if the field is not present.
     * @return a float value for the field or the specified default value.
     */
    public float getFloat(String key, float defaultValue) {
        Number n = getNumber(key);
        if (n == null) {
            return defaultValue;
        } else {
            return n.floatValue();
        }
    }

    /**
     * Gets the value of the specified field.
     * 
     * @param key
     *            the key for the field.
     * @return a double value for the field.
     */
    public double getDouble(String key) {
        return getNumber(key).doubleValue();
    }

    /**
     * Gets the value of the field.
     * 
     * @param key
     *            the key for the field.
     * @param defaultValue
     *            a value to use if the field is not present.
     * @return a double value for the field or the specified default value.
     */
    public double getDouble(String key, double defaultValue) {
        Number n = getNumber(key);
        if (n == null) {
            return defaultValue;
        } else {
            return n.doubleValue();
        }
    }

    /**
     * Gets the value of the specified field.
     * 
     * @param key
     *            the key for the field.
     * @return a boolean value for the field.
     */
    public boolean getBoolean(String key) {
        // A missing key throws NullPointerException when the null Boolean is unboxed.
        return (Boolean) get(key);
    }

    /**
     * Gets the value of the specified field.
     * 
     * @param key
     *            the key for the field.
     * @param defaultValue
     *            a value to use if the field is not present.
     * @return a boolean value for the field or the specified default value.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        // Only a missing or null value falls back to the default; a non-Boolean value still throws
        // ClassCastException.
        Boolean b = (Boolean) get(key);
        if (b == null) {
            return defaultValue;
        } else {
            return b;
        }
    }

    /**
     * Gets the value of the specified field.
     * 
     * @param key
     *            the key for the field.
     * @return a Date value for the field, or null if no field is available.
     */
    public Date getDate(String key) {
        Object o = get(key);
        if (null == o) {
            return null;
        } else if (o instanceof Date) {
            return (Date) o;
        } else if (o instanceof IONDate) {
            return ((IONDate) o).toDate();
        } else if (o instanceof IONTimestamp) {
            return ((IONTimestamp) o).toDate();
        } else if (o instanceof IONTime) {
            return ((IONTime) o).toDate();
        }
        // Any other non-null type, such as IONIncTimestamp or String, is rejected.
        throw new ClassCastException();
    }

    /**
     * Gets the value of the field.
     * 
     * @param key
     *            the key for the field.
     * @param defaultValue
     *            a value to use if the field is not present.
     * @return a Date value for the field or the specified default value.
     * @throws ClassCastException
     *             - if casting this field as a date is not supported
     */
    public Date getDate(String key, Date defaultValue) {
        Date d = getDate(key);
        if (d == null) {
            return defaultValue;
        } else {
            return d;
        }
    }

    /**
     * Gets the value of the specified field.
     * 
     * @param key
     *            the key for the field.
     * @return a {@link IONDate} value for the field, or null if no field is
     *         available.
     */
    public IONDate getIONDate(String key) {
        Object o = get(key);
        if (null == o) {
            return null;
        } else if (o instanceof IONDate) {
            return (IONDate) o;
        } else if (o instanceof IONTimestamp) {
            return ((IONTimestamp) o).toIONDate();
        } else if (o instanceof Date) {
            return new IONDate((Date) o);
        }
        throw new ClassCastException();
    }

    /**
     * Gets the value of the field.
     * 
     * @param key
     *            the key for the field.
     * @param defaultValue
     *            a value to use if the field is not present.
     * @return a {@link IONDate} value for the field or the specified default
     *         value.
     * @throws ClassCastException
     *             - if casting this field as a date is not supported
     */
    public IONDate getIONDate(String key, IONDate defaultValue) {
        IONDate d = getIONDate(key);
        if (d == null) {
            return defaultValue;
        } else {
            return d;
        }
    }

    /**
     * Gets the value of the specified field.
     * 
     * @param key
     *            the key for the field.
     * @return a {@link IONTime} value for the field, or null if no field is
     *         available.
     */
    public IONTime getIONTime(String key) {
        Object o = get(key);
        if (null == o) {
            return null;
        } else if (o instanceof IONTime) {
            return (IONTime) o;
        } else if (o instanceof IONTimestamp) {
            return ((IONTimestamp) o).toIONTime();
        } else if (o instanceof Date) {
            // represent Dates as Time - this is a cast.
            return new IONTime((Date) o);
        }
        throw new ClassCastException();
    }

    /**
     * Gets the value of the field.
     * 
     * @param key
     *            the key for the field.
     * @param defaultValue
     *            a value to use if the field is not present.
     * @return a {@link IONTime} value for the field or the specified default
     *         value.
     */
    public IONTime getIONTime(String key, IONTime defaultValue) {
        IONTime t = getIONTime(key);
        if (t == null) {
            return defaultValue;
        } else {
            return t;
        }
    }

    /**
     * Gets the value of the specified field.
     * 
     * @param key
     *            the key for the field.
     * @return a {@link IONTimestamp} value for the field, or null if no field
     *         is available.
     */
    public IONTimestamp getIONTimestamp(String key) {
        Object o = get(key);
        if (null == o) {
            return null;
        } else if (o instanceof IONTimestamp) {
            return (IONTimestamp) o;
        } else if (o instanceof Date) {
            // represent Dates as Timestamp - this is a cast.
            return new IONTimestamp((Date) o);
        }
        throw new ClassCastException();
    }

    /**
     * Gets the value of the specified field.
     * 
     * @param key
     *            the key for the field.
     * @param defaultValue
     *            a value to use if the field is not present.
     * @return a {@link IONTimestamp} value for the field or the specified
     *         default value.
     */
    public IONTimestamp getIONTimestamp(String key, IONTimestamp defaultValue) {
        IONTimestamp ts = getIONTimestamp(key);
        if (ts == null) {
            return defaultValue;
        } else {
            return ts;
        }
    }

    /**
     * Gets the value of the specified field.
     * 
     * @param key
     *            the key for the field.
     * @return a {@link IONIncTimestamp} value for the field, or null if no
     *         field is available.
     */
    public IONIncTimestamp getIONIncTimestamp(String key) {
        Object o = get(key);
        if (null == o) {
            return null;
        }
        if (o instanceof IONIncTimestamp) {
            return (IONIncTimestamp) o;
        }
        // No conversion from Date is offered for this type, unlike the other temporal getters.
        throw new ClassCastException();
    }

    /**
     * Gets the value of the specified field.
     * 
     * @param key
     *            the key for the field.
     * @param defaultValue
     *            a value to use if the field is not present.
     * @return a {@link IONIncTimestamp} value for the field or the specified
     *         default value.
     */
    public IONIncTimestamp getIONIncTimestamp(String key, IONIncTimestamp defaultValue) {
        IONIncTimestamp ts = getIONIncTimestamp(key);
        if (ts == null) {
            return defaultValue;
        } else {
            return ts;
        }
    }

    /**
     * Gets the value of the specified field.
     * 
     * @param key
     *            the key for the field.
     * @return a {@link IONObjectId} value for the field, or null if no field is
     *         available.
     */
    public IONObjectId getIONObjectId(String key) {
        return (IONObjectId) get(key);
    }

    /**
     * Gets the value of the specified field.
     * 
     * @param key
     *            the key for the field.
     * @return a {@link IONObject} value for the field, or null if no field is
     *         available.
     */
    public IONObject getIONObject(String key) {
        return (IONObject) get(key);
    }

    /**
     * Gets the value of the specified field.
     * 
     * @param key
     *            the key for the field.
     * @return a {@link IONArray} value for the field, or null if no field is
     *         available.
     */
    public IONArray getIONArray(String key) {
        return (IONArray) get(key);
    }

    /**
     * Gets the value of the specified field.
     * 
     * @param key
     *            the key for the field.
     * @return a {@link IONBinary} value for the field, or null if no field is
     *         available.
     */
    public IONBinary getIONBinary(String key) {
        return (IONBinary) get(key);
    }

    /**
     * Get an enumeration value from a string property value.
     * 
     * @param key
     *            the key for the field.
     * @param enumType
     *            the class of the enumeration values.
     * 
     * @return the non-null enumeration instance with the matching name from the
     *         string stored in the document. If no enumeration value is
     *         present then 'null' is returned.
     * @throws IllegalArgumentException
     *             if the enumeration value is not present
     * @throws NullPointerException
     *             if the enumeration type is null.
     */
    public <E extends Enum<E>> E getEnum(String key, Class<E> enumType) {
        String stringValue = getString(key);
        if (stringValue == null) {
            return null;
        }
        // Matching is on the exact, case-sensitive constant name, as written by setEnum.
        return Enum.valueOf(enumType, stringValue);
    }

    /**
     * Get an enumeration value from a string property value.
     * 
     * @param key
     *            the key for the field.
     * @param enumType
     *            the class of the enumeration values.
     * @param defaultValue
     *            the value to return if the value does not exist.
     * 
     * @return the enumeration instance with the matching name from the
     *         string stored in the document. If no enumeration value is
     *         present then the default value is returned.
     * @throws IllegalArgumentException
     *             if the enumeration value is not present
     */
    public <E extends Enum<E>> E getEnum(String key, Class<E> enumType, E defaultValue) {
        E e = getEnum(key, enumType);
        if (e == null) {
            return defaultValue;
        }
        return e;
    }

    /**
     * Set an enumeration value as an string property value.
     * 
     * @param key - the key for the field
     * @param enumValue the enumeration to store based on name.
     */
    public void setEnum(String key, Enum<?> enumValue) {
        if (null == enumValue) {
            // Stores an explicit null entry, so containsKey stays true for this key.
            put(key, null);
            return;
        }
        put(key, enumValue.name());
    }

    /**
     * Conditionally put a value into the map, if that value is not null.
     * 
     * @param key
     *            - the key at which to put the value.
     * @param value
     *            - the value to put if not null.
     * @return true if the value was put into the map, otherwise false.
     */
    public boolean putIfNotNull(String key, Object value) {
        if (null == value) {
            return false;
        }
        put(key, value);
        return true;
    }

    @Override
    public IONObject duplicate() {
        IONObject copy = new IONObject();
        for(Map.Entry<String, Object> entry : entrySet()){
            // Each value is deep-copied through duplicateObject, so changing the copy's nested
            // objects does not affect this one.
            copy.put(entry.getKey(), IONHelper.duplicateObject(entry.getValue()));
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

    @Override
    public int compareTo(IONArtifact other) {
        // The cast comes before the null check; a null argument casts without error, but a
        // non-IONObject throws ClassCastException.
        IONObject o = (IONObject)other;
        if(o==null){
            return 1;
        }
        int mySize = this.size();
        if (mySize != o.size()){
            // Smaller maps sort first. Size subtraction cannot overflow, since both sizes are
            // non-negative ints.
            return mySize - o.size();
        }
        //still not resolved? need to iterate but order must be the same...
        Iterator<Map.Entry<String, Object>> myItr = this.entrySet().iterator();
        Iterator<Map.Entry<String, Object>> oItr = o.entrySet().iterator();
        for (int i = 0; i<mySize; i++){
            Map.Entry<String, Object> myEntry = myItr.next();
            Map.Entry<String, Object> otherEntry = oItr.next();
            //keys first
            int keyCompare = myEntry.getKey().compareTo(otherEntry.getKey());
            if(keyCompare!=0){
                return keyCompare;
            }else{
                Object myValue = myEntry.getValue();
                Object otherValue = otherEntry.getValue();
                if(myValue==null){
                    if(otherValue!=null){
                        return -1;
                    }
                    //if other is null then move on
                }else{
                    if(otherValue==null){
                        return 1;
                    }
                    //both are not null, Object must comparable
                    @SuppressWarnings("unchecked")
                    int valueCompare = ((Comparable<Object>)myValue).compareTo(otherValue);
                    if(valueCompare!=0){
                        return valueCompare;
                    }
                }
            }
        }
        //it's the same at this point. Both objects iterated the same number of times and no distinction was found
        return 0;
    }

}
