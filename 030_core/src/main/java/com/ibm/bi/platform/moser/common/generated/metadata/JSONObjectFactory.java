/*
 * Turns JSON objects into module objects by reflection. create instantiates the target type, looks
 * up a field for each JSON member and fills it through convert, which recurses into create for
 * nested objects. List fields are filled by appending to the list their getter returns, and each
 * nested module object has its parent set to the object being built. The ObjectFactory given to
 * the constructor is only kept and returned by getObjectFactory.
 */
package com.ibm.bi.platform.moser.common.generated.metadata;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.List;

/**
 * Builds module objects from their JSON form (as {@link MoserObject#toJSON()} writes it): each
 * member names a feature, arrays fill lists, enumerations are given by their schema value. Members
 * that name no feature are ignored.
 */
public class JSONObjectFactory {

    private final ObjectFactory objectFactory;

    public JSONObjectFactory(ObjectFactory objectFactory) {
        this.objectFactory = objectFactory;
    }

    public ObjectFactory getObjectFactory() {
        return objectFactory;
    }

    public Feedback createFeedback(JSONObject json) {
        return create(Feedback.class, json);
    }

    public Module createModule(JSONObject json) {
        return create(Module.class, json);
    }

    /** A new object of the given type with the features of the JSON object. */
    public <T extends MoserObject> T create(Class<T> type, JSONObject json) {
        T obj;
        try {
            // Needs a no-argument constructor; a failure is rethrown as IllegalArgumentException
            // naming the type.
            obj = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + type.getName(), e);
        }
        if (json == null) {
            return obj;
        }
        for (Object key : json.keySet()) {
            Field f = MoserObject.field(type, (String) key);
            if (f == null) {
                continue;
            }
            Object value = json.get(key);
            try {
                if (List.class.isAssignableFrom(f.getType())) {
                    // The element type comes from the declared generic argument; for example,
                    // List<QuerySubject> gives QuerySubject.
                    Class<?> elementType = (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
                    @SuppressWarnings("unchecked")
                    List<Object> list = (List<Object>) type.getMethod("get" + Character.toUpperCase(f.getName().charAt(0)) + f.getName().substring(1)).invoke(obj);
                    // A member that is not a JSON array leaves a list field untouched.
                    if (value instanceof JSONArray) {
                        for (Object element : (JSONArray) value) {
                            Object v = convert(elementType, element);
                            if (v instanceof MoserObject) {
                                ((MoserObject) v).setParent(obj);
                            }
                            list.add(v);
                        }
                    }
                } else {
                    // A single value replaces the field, and a nested object gets obj as its
                    // parent through setParent rather than through adopt.
                    Object v = convert(f.getType(), value);
                    if (v instanceof MoserObject) {
                        ((MoserObject) v).setParent(obj);
                    }
                    f.set(obj, v);
                }
            } catch (ReflectiveOperationException e) {
                // Errors from the getter, the field write or an enum's fromValue arrive here
                // wrapped and are rethrown naming the JSON key; a NumberFormatException from
                // convert is not a ReflectiveOperationException and passes through unwrapped.
                throw new IllegalArgumentException("Cannot set " + key + " of " + type.getName(), e);
            }
        }
        return obj;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object convert(Class<?> type, Object value) throws ReflectiveOperationException {
        if (value == null) {
            return null;
        }
        if (MoserObject.class.isAssignableFrom(type) && value instanceof JSONObject) {
            return create((Class<? extends MoserObject>) type, (JSONObject) value);
        }
        if (type.isEnum()) {
            // Calls the enum's static fromValue with the text, so "unique" for a KeyConstraintType
            // field gives UNIQUE; an unknown name throws inside fromValue and surfaces as
            // InvocationTargetException.
            return type.getMethod("fromValue", String.class).invoke(null, value.toString());
        }
        if (type == Boolean.class) {
            // Values that are not Boolean go through Boolean.valueOf, so "TRUE" gives true and any
            // other text, such as "yes", gives false.
            return value instanceof Boolean ? value : Boolean.valueOf(value.toString());
        }
        if (type == Long.class) {
            // Numbers are narrowed, so 2.9 becomes 2; text is parsed, so "12" becomes 12 and "x"
            // throws NumberFormatException.
            return value instanceof Number ? Long.valueOf(((Number) value).longValue()) : Long.valueOf(value.toString());
        }
        if (type == Integer.class) {
            return value instanceof Number ? Integer.valueOf(((Number) value).intValue()) : Integer.valueOf(value.toString());
        }
        if (type == Float.class) {
            return value instanceof Number ? Float.valueOf(((Number) value).floatValue()) : Float.valueOf(value.toString());
        }
        if (type == Double.class) {
            return value instanceof Number ? Double.valueOf(((Number) value).doubleValue()) : Double.valueOf(value.toString());
        }
        if (type == String.class) {
            return value.toString();
        }
        return value;
    }
}
