package com.ibm.neo.persist.ion;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ServiceLoader;

/**
 * Converts POJOs to and from {@link IONObject}s. {@link IONCodable} objects write and read their
 * own state; the types of the codec libraries (sub-classes of {@link DefaultIONCodecLibrary} listed
 * in {@code META-INF/services/com.ibm.neo.persist.ion.DefaultIONCodecLibrary}) are tagged with
 * their type name in the "__type" field, so a document decodes to the class it was encoded from.
 */
public final class IONCodingService {

    /** The field that holds the registered type name of an encoded object. */
    public static final String TYPE_FIELD = "__type";

    /**
     * A holder class: the libraries are loaded once, on first use, under the JVM's thread-safe
     * class initialization. Libraries that become visible later are not seen.
     */
    private static final class Libraries {
        static final List<DefaultIONCodecLibrary> ALL = load();

        private static List<DefaultIONCodecLibrary> load() {
            List<DefaultIONCodecLibrary> libraries = new ArrayList<DefaultIONCodecLibrary>();
            for (DefaultIONCodecLibrary library : ServiceLoader.load(DefaultIONCodecLibrary.class,
                    IONCodingService.class.getClassLoader())) {
                libraries.add(library);
            }
            return Collections.unmodifiableList(libraries);
        }
    }

    private IONCodingService() {
    }

    /**
     * Encodes an object into a new document.
     *
     * @param obj
     *            a codable object or an object of a registered type, or null.
     * @return the document, or null for null.
     * @throws IONCodingException
     *             if the object's type has no ION encoding.
     */
    public static IONObject encode(Object obj) {
        if (null == obj) {
            return null;
        }
        String typeName = null;
        IONEncoder encoder = null;
        // Walks up the superclasses, so a subclass of a registered type encodes under its
        // superclass's name. Interfaces are not searched, and the walk stops at the first class
        // with a name or an encoder.
        for (Class<?> c = obj.getClass(); c != null && typeName == null && encoder == null; c = c.getSuperclass()) {
            for (DefaultIONCodecLibrary library : Libraries.ALL) {
                // The first library that knows the class supplies the name. The encoder may come
                // from a different library.
                if (typeName == null) {
                    typeName = library.getTypeName(c);
                }
                if (encoder == null) {
                    encoder = library.getEncoder(c);
                }
            }
        }

        IONObject ionObj = new IONObject();
        if (null != typeName) {
            // The type field is written first, so a "__type" in the encoder's or codable's output
            // overwrites it.
            ionObj.put(TYPE_FIELD, typeName);
        }
        if (null != encoder) {
            ionObj.putAll(encoder.encode(obj));
        } else if (obj instanceof IONCodable) {
            ((IONCodable) obj).encodeION(ionObj);
        } else {
            throw new IONCodingException("No ION encoding for type " + obj.getClass().getName());
        }
        return ionObj;
    }

    /**
     * Decodes a document into an object of the type its "__type" field names, or else of the
     * expected type.
     *
     * @param ionObj
     *            the document, or null.
     * @param expectedType
     *            the type the result must have.
     * @return the decoded object, or null for null. A document with no known type is returned as
     *         it is when the expected type admits an IONObject.
     * @throws IONCodingException
     *             if the document cannot be decoded into the expected type.
     */
    public static <T> T decode(IONObject ionObj, Class<T> expectedType) {
        if (null == ionObj) {
            return null;
        }
        Class<?> type = null;
        // A "__type" that is not a String is ignored.
        Object typeName = ionObj.get(TYPE_FIELD);
        if (typeName instanceof String) {
            for (DefaultIONCodecLibrary library : Libraries.ALL) {
                type = library.getType((String) typeName);
                if (null != type) {
                    break;
                }
            }
        }
        // An unknown type name falls back to the expected type. A known one must be assignable to
        // it.
        if (null == type) {
            type = expectedType;
        } else if (!expectedType.isAssignableFrom(type)) {
            throw new IONCodingException("Type " + typeName + " is not a " + expectedType.getName());
        }

        // Decoders are looked up for the exact type only, with no superclass walk as in encode.
        // The decoder receives the whole document, including "__type".
        for (DefaultIONCodecLibrary library : Libraries.ALL) {
            IONDecoder decoder = library.getDecoder(type);
            if (null != decoder) {
                return decoder.decode(ionObj, expectedType);
            }
        }

        if (IONCodable.class.isAssignableFrom(type) && !type.isInterface()
                && !Modifier.isAbstract(type.getModifiers())) {
            IONCodable codable;
            try {
                Constructor<?> constructor = type.getDeclaredConstructor();
                // Allows codables whose no-argument constructor is private.
                constructor.setAccessible(true);
                codable = (IONCodable) constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IONCodingException("Cannot create " + type.getName(), e);
            }
            codable.decodeION(ionObj);
            // Cannot fail: type is either expectedType or was checked to be assignable to it.
            return expectedType.cast(codable);
        }
        // For an expected type such as IONObject or Object, the document itself is returned, not a
        // copy.
        if (expectedType.isInstance(ionObj)) {
            return expectedType.cast(ionObj);
        }
        throw new IONCodingException("No ION decoding for type " + type.getName());
    }
}
