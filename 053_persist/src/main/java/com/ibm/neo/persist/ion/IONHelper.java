package com.ibm.neo.persist.ion;

import com.ibm.icu.text.DateFormat;
import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.icu.util.TimeZone;
import com.ibm.json.java.JSON;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONArtifact;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.lang.reflect.Array;
import java.text.ParseException;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.DatatypeConverter;

/**
 * Convenience methods for helping with common Document operations and
 * conversions between built-in JRE types and base-document-api types.
 * 
 */
public class IONHelper {
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance; sharing one
     * across threads could corrupt parse results.
     */
    private final static ThreadLocal<DateFormat> ISO_DATE_FORMAT = new ThreadLocal<DateFormat>() {
        @Override
        public DateFormat initialValue() {
            // Fixed Locale.US keeps digits and field parsing independent of the JVM default
            // locale. The literal 'Z' is matched as text, not read as an offset, so only UTC
            // strings with exactly three millisecond digits parse, e.g.
            // "2020-01-02T03:04:05.678Z".
            SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                    Locale.US);
            // The literal 'Z' carries no zone information, so the formatter itself must be pinned
            // to UTC or the parsed instant would shift by the JVM's default offset.
            isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            return isoFormat;
        }
    };

    /**
     * Return true if the argument is immutable, value based, and,
     * convertible to JSON as expected.
     * 
     * @param obj
     *            - the object to analyze.
     * @return - true if the object is immutable and, convertible to JSON as
     *         expected.
     */
    public static boolean isJSONSupportedPrimitive(Object obj) {
        // Null counts as a supported primitive, so callers can pass JSON null through unchanged.
        if (null == obj) {
            return true;
        }
        Class<?> clazz = obj.getClass();
        // Every Number subclass passes, including BigDecimal and AtomicInteger; Character and Date
        // do not.
        if (!String.class.isAssignableFrom(clazz) && !Number.class.isAssignableFrom(clazz)
                && !Boolean.class.isAssignableFrom(clazz)) {
            return false;
        }
        return true;
    }

    /**
     * Dates are not supported by JSON so the only variance here is the
     * addition of Date
     * 
     * @param obj
     *            - the object to analyze.
     * @return - true if the object is immutable and, convertible to JSON as
     *         expected.
     */
    public static boolean isIONSupportedPrimitive(Object obj) {
        if (null == obj) {
            return true;
        }
        Class<?> clazz = obj.getClass();
        // Same test as isJSONSupportedPrimitive with Date added, so a Date is kept as a value
        // during ION conversion but turned into a "$date" object on the way to JSON.
        if (!String.class.isAssignableFrom(clazz) && !Number.class.isAssignableFrom(clazz)
                && !Boolean.class.isAssignableFrom(clazz) && !Date.class.isAssignableFrom(clazz)) {
            return false;
        }
        return true;
    }

    /**
     * Most conversions to JSON are pretty boring, except for how dates are
     * treated. This method will take built-in JRE types (converting recusively
     * for collections), IONArtifacts and some JSON primitives and
     * convert them to a JSON form.
     * 
     * Anything provided to this method that cannot be converted, that is not
     * a built in JRE type, an IONArtifact or a JSON primitive will cause an
     * error.
     * 
     * @param obj
     *            - the object to convert to JSON related type.
     * @return - the converted object that represents the argument as a JSON
     *         type.
     */
    public static Object toJSON(Object obj) {
        // Branch order matters: JSONArtifact is checked before the Collection branch, so a
        // JSONArray is returned as is rather than rebuilt element by element.
        if (null == obj) {
            return null;
        } else if (obj instanceof JSONArtifact) {
            return obj;
        } else if (obj instanceof IONArtifact) {
            return ((IONArtifact) obj).toJSONArtifact();
        } else if (obj instanceof Date) {
            // JSON doesn't natively support Date types so we need to do this
            // ourselves
            JSONObject dateObj = new JSONObject();
            // Stored as epoch milliseconds, e.g. 1000 ms after the epoch becomes {"$date": 1000};
            // toION reads a Number back through new Date(long), so the round trip is exact.
            dateObj.put("$date", ((Date) obj).getTime());
            return dateObj;
        } else if (obj instanceof Collection) {
            Collection<?> col = (Collection<?>) obj;
            // Elements are converted recursively, so nested Dates and IONArtifacts inside a
            // collection are also encoded.
            JSONArray arr = new JSONArray(col.size());
            for (Object e : col) {
                arr.add(toJSON(e));
            }
            return arr;
        } else if (isJSONSupportedPrimitive(obj)) {
            // Null never reaches this branch, and anything else that is not a String, Number or
            // Boolean falls through to the coding service.
            return obj;
        } else {
            // this might be something we don't know how to deal with (like a
            // POJO), if it isn't then the POJO coding service will be unable to
            // code/code it as well
            return IONCodingService.encode(obj).toJSONArtifact();
        }
    }

    /**
     * Some features of the base document model accept Object (like a the put
     * function) in hopes of providing a very free user experience. Internally
     * though, the conversion process takes this Objects value and translates it
     * to be JSON ready for storage in the backend. This method performs that
     * conversion.
     * 
     * @param obj
     *            - the object to convert
     * 
     * @return - the converted object
     */
    public static Object toION(Object obj) {
        // isIONSupportedPrimitive runs before the JSONObject check, so Strings, Numbers, Booleans
        // and Dates are stored unchanged.
        if (null == obj) {
            return null;
        } else if (obj instanceof IONArtifact) {
            return obj;
        } else if (isIONSupportedPrimitive(obj)) {
            return obj;
        } else if (obj instanceof JSONObject) {
            JSONObject jsonObj = (JSONObject) obj;
            // The special keys are checked in a fixed order and only the first match counts; any
            // other keys in the same object are ignored. An object with none of them becomes a
            // plain IONObject.
            if (jsonObj.containsKey("$oid")) {
                // A missing or non-String "$oid" value fails here, either with a
                // ClassCastException or with the constructor's null check.
                return new IONObjectId((String) jsonObj.get("$oid"));
            } else if (jsonObj.containsKey("$binary")) {
                return new IONBinary(DatatypeConverter.parseBase64Binary((String) jsonObj.get("$binary")));
            } else if (jsonObj.containsKey("$date")) {
                Object encodedDate = jsonObj.get("$date");
                // An explicit {"$date": null} yields null rather than an error.
                if (null == encodedDate) {
                    return null;
                } else if (encodedDate instanceof Number) {
                    // Numbers are read as epoch milliseconds; fractional values are truncated by
                    // longValue().
                    return new Date(((Number) encodedDate).longValue());
                } else if (encodedDate instanceof String) {
                    try {
                        // Each thread's own formatter is used; a String in any other layout falls
                        // through to the exception below.
                        return ISO_DATE_FORMAT.get().parse((String) encodedDate);
                    } catch (ParseException ex) {
                        // swallow, will throw later.
                    }
                }
                // Reached for any value that is not null, a Number or a parseable String, such as
                // a Boolean or a nested object.
                throw new IONCodingException("Failed to parse date: " + encodedDate);
            } else if (jsonObj.containsKey("$ion-date")) {
                JSONObject dateObj = (JSONObject) jsonObj.get("$ion-date");
                // The inner value must be a JSONObject or a ClassCastException is thrown; a null
                // inner value gives toIONObject(null), so the constructor receives null.
                return new IONDate(toIONObject(dateObj));
            } else if (jsonObj.containsKey("$ion-time")) {
                JSONObject timeObj = (JSONObject) jsonObj.get("$ion-time");
                return new IONTime(toIONObject(timeObj));
            } else if (jsonObj.containsKey("$ion-timestamp")) {
                JSONObject tsObj = (JSONObject) jsonObj.get("$ion-timestamp");
                return new IONTimestamp(toIONObject(tsObj));
            } else if (jsonObj.containsKey("$timestamp")) {
                JSONObject tsObj = (JSONObject) jsonObj.get("$timestamp");
                // "$timestamp" maps to the seconds/increment type, not to IONTimestamp; it is the
                // same key IONIncTimestamp writes in toJSONArtifact.
                return new IONIncTimestamp(toIONObject(tsObj));
            }
            // Values are converted recursively, so nested special objects are decoded as well.
            return toIONObject(jsonObj);
        } else if (obj instanceof Collection) {
            return toIONArray((Collection<?>) obj);
        } else if (obj.getClass().isArray()) {
            // Arrays, including primitive arrays, are read reflectively, so int[] and Object[]
            // both become an IONArray.
            return toIONArray(obj);
        } else {
            return IONCodingService.encode(obj);
        }
    }

    /**
     * Convert a JSONObject to an ION Object.
     *
     * @param jsonObj the JSONObject to convert, or null.
     *
     * @return an {@link IONObject} or null.
     *
     * @throws IONCodingException if unable to convert a value type to
     *         an suitable IONObject.
     */
    public static IONObject toIONObject(JSONObject jsonObj) {
        if (null == jsonObj) {
            return null;
        }
        IONObject ionObj = new IONObject();
        // Every value passes through toION, so nested maps and lists are converted all the way
        // down.
        for (Map.Entry<String, Object> e : (Set<Map.Entry<String, Object>>) jsonObj.entrySet()) {
            ionObj.put(e.getKey(), toION(e.getValue()));
        }
        return ionObj;
    }

    /**
     * Convert a Collection of values to and IONArray.
     *
     * @param collection the collection to convert to IONArray.
     *
     * @return an {@link IONArray} or null.
     *
     * @throws IONCodingException if unable to convert a value type to a valid
     *         IONArray.
     */
    public static IONArray toIONArray(Collection<?> collection) {
        if (null == collection) {
            return null;
        }
        IONArray ionArr = new IONArray(collection.size());
        for (Object e : collection) {
            ionArr.add(toION(e));
        }
        return ionArr;
    }

    /**
     * Converts an Object (like a primitive array) to an IONArray
     *
     * @param array A primitive array, or, Array of IONArtifacts or null.
     *
     * @return {@link IONArray} or null.
     *
     * @throws IllegalArgumentException if the coding cannot or does not succeed
     *         or the argument is not an array.
     */
    public static IONArray toIONArray(Object array) {
        if (null == array) {
            return null;
        }
        if (!array.getClass().isArray()) {
            throw new IllegalArgumentException("array was not an array type");
        }
        // Array.get boxes primitive elements, e.g. an int becomes an Integer, so toION sees them
        // as Numbers.
        int n = Array.getLength(array);
        IONArray ionArr = new IONArray(n);
        for (int i = 0; i < n; i++) {
            ionArr.add(toION(Array.get(array, i)));
        }
        return ionArr;
    }

    /**
     * Convert an IONArray to a collection
     * 
     * @param <T>
     *            the type of the collection elements.
     * 
     * @param ionArr
     *            the IONArray to decode.
     * @param collection
     *            the collection to add the decoded elements to.
     * 
     * @throws ClassCastException
     *             if the an element type is incompatible with the collection.
     */
    public static <T> void toCollection(IONArray ionArr, Collection<T> collection) {
        if (null == ionArr) {
            return;
        }
        for (Object e : ionArr) {
            if (e instanceof IONObject) {
                // With no target type, nested objects are decoded as Object.class; the unchecked
                // cast cannot fail here, so a wrong element type only shows up later, when a
                // caller reads it as T.
                collection.add((T) IONHelper.toPOJO((IONObject) e, Object.class));
            } else {
                // Unchecked cast, so a mismatched element is not detected at this point.
                collection.add((T) e);
            }
        }
    }

    /**
     * Convert an IONArray to a Collection.
     * 
     * @param <T>
     *            the type of the collection elements.
     * 
     * @param ionArr
     *            the IONArray to decode.
     * @param collection
     *            the collection to add the decoded elements to.
     * @param elementType
     *            the Class defining the element type.
     * 
     * @throws ClassCastException
     *             if the an element type is incompatible with the collection or
     *             cannot be decoded into the element type..
     */
    public static <T> void toCollection(IONArray ionArr, Collection<T> collection,
            Class<T> elementType) {
        // A null array leaves the collection untouched; the collection itself must not be null
        // when the array is non-null.
        if (null == ionArr) {
            return;
        }
        for (Object e : ionArr) {
            if (e instanceof IONObject) {
                collection.add(IONHelper.toPOJO((IONObject) e, elementType));
            } else {
                // Class.cast fails fast with ClassCastException on a mismatched element, unlike
                // the untyped overload.
                collection.add(elementType.cast(e));
            }
        }
    }

    /**
     * Convert an IONArray to an array of POJO the specified component type.
     * 
     * @param <T>
     *            the type of the array elements.
     * 
     * @param ionArr
     *            the IONArray to decode.
     * @param array
     *            the array to add the decoded elements to.
     * 
     * @return an Object that represents the IONArray. This will be a T[] or
     *         Object[] if there are mixed types present.
     * 
     * @throws ClassCastException
     *             if the an element type is incompatible with the collection or
     *             cannot be decoded into the element type..
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] toArray(IONArray ionArr, T[] array) {
        if (null == ionArr) {
            return array;
        }

        // With no array supplied, the component type defaults to Object, so the result is an
        // Object[].
        Class<?> componentType = Object.class;
        if (null != array) {
            componentType = array.getClass().getComponentType();
        }
        // As with Collection.toArray, the supplied array is reused when it is large enough;
        // otherwise a new one of the same component type is allocated.
        if (null == array || ionArr.size() > array.length) {
            array = (T[]) Array.newInstance(componentType, ionArr.size());
        }

        for (int i = 0; i < ionArr.size(); i++) {
            Object e = ionArr.get(i);
            if (e instanceof IONObject) {
                // When the component type is IONObject or a supertype, such as Object, elements
                // are stored as they are rather than decoded.
                if (componentType.isAssignableFrom(IONObject.class)) {
                    // must be an IONObject
                    array[i] = (T) e;
                } else {
                    // Array stores are type-checked at runtime, so an element that does not fit
                    // the component type throws ArrayStoreException.
                    array[i] = (T) IONHelper.toPOJO((IONObject) e, componentType);
                }
            } else {
                // must be a valid .cast
                array[i] = (T) e;
            }
        }
        // Slots past the data are nulled so a reused, larger array holds no stale values, e.g. a
        // 5-slot array filled from 3 elements gets nulls at 3 and 4.
        for (int i = ionArr.size(); i < array.length; i++) {
            array[i] = null;
        }
        return array;
    }

    /**
     * Converts an IONObject to an POJO instance using the coding service.
     *
     * @param obj
     *            the IONObject to convert to a POJO.
     * @param pojoType
     *            the class to decode the object into.
     * @return a POJO instance of the provided type, or null if the object is
     *         null.
     */
    public static <T> T toPOJO(IONObject obj, Class<T> pojoType) {
        if (null == obj) {
            return null;
        }
        return IONCodingService.decode(obj, pojoType);
    }

    /**
     * Convert a JSON string into its ION representation.
     * 
     * @param jsonStr
     *            the String representation of some JSON.
     * @return the converted ION value.
     * 
     * @throws IONCodingException
     *             if the coding cannot or does not succeed.
     */
    public static Object parseJSONAsObject(String jsonStr) {
        JSONArtifact json;
        try {
            // IOException is wrapped in an unchecked RuntimeException, so callers see no checked
            // exception.
            json = JSON.parse(jsonStr);
        } catch (IOException e) {
            throw new RuntimeException(e.toString(), e);
        }
        return IONHelper.toION(json);
    }

    /**
     * Convert a JSON string into an IONArtifact
     * 
     * @param jsonStr
     *            the String representation of some JSON that resolves to a JSON
     *            Object or Array.
     * @return an {@link IONArtifact}
     * 
     * @throws IONCodingException
     *             if the coding cannot or does not succeed.
     */
    public static IONArtifact parseJSON(String jsonStr) {
        JSONArtifact json;
        try {
            json = JSON.parse(jsonStr);
        } catch (IOException e) {
            throw new RuntimeException(e.toString(), e);
        }
        // Throws ClassCastException if the JSON turns out to be a special value such as {"$date":
        // ...}, which converts to a Date rather than an artifact.
        return (IONArtifact) IONHelper.toION(json);
    }

    /**
     * Convert a JSON string into an IONObject
     * 
     * @param jsonStr
     *            the String representation of some JSON that resolves to a JSON
     *            Object.
     * @return an {@link IONObject}
     * 
     * @throws IONCodingException
     *             if the coding cannot or does not succeed.
     */
    public static IONObject parseJSONObject(String jsonStr) {
        try {
            // Goes straight to toIONObject, so special keys at the top level such as "$oid" are
            // not decoded; only nested values are.
            return IONHelper.toIONObject(JSONObject.parse(jsonStr));
        } catch (IOException e) {
            throw new RuntimeException(e.toString(), e);
        }
    }

    /**
     * Convert a JSON string into an IONArray
     * 
     * @param jsonStr
     *            the String representation of some JSON that resolves to a JSON
     *            Array.
     * @return an {@link IONArray}
     * 
     * @throws IONCodingException
     *             if the coding cannot or does not succeed.
     */
    public static IONArray parseJSONArray(String jsonStr) {
        try {
            return IONHelper.toIONArray(JSONArray.parse(jsonStr));
        } catch (IOException e) {
            throw new RuntimeException(e.toString(), e);
        }
    }

    /**
     * Provides a way to consistently deep copy Objects. Dates will be
     * properly handled by this function.
     *
     * @param object
     *            the object to be duplicated.
     *
     * @return the duplicated object.
     */
    public static Object duplicateObject(Object object) {
        // IONArtifacts and Dates are copied; any other value is returned as the same reference,
        // since Strings, Numbers and Booleans cannot be changed anyway.
        if (object instanceof IONArtifact) {
            return ((IONArtifact) object).duplicate();
        } else if (object instanceof Date) {
            return new Date(((Date) object).getTime());
        }
        return object;
    }
}
