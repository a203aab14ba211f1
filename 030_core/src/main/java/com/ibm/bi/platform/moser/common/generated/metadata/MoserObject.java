package com.ibm.bi.platform.moser.common.generated.metadata;

import com.ibm.bi.platform.moser.common.validation.Diagnostic;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlTransient;

/**
 * The root of every type of the module schema. Each object knows the object that holds it (set
 * when it is added, set or unmarshalled), carries the diagnostics of the last validation, can be
 * deep-copied, and exposes its properties ("features") by name and number.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlTransient
public abstract class MoserObject implements Cloneable {

    /** Feature numbers by name, shared by all types; numbers start at 1. */
    private static final Map<String, Integer> FEATURE_IDS = new ConcurrentHashMap<String, Integer>();
    /**
     * A feature's number is its index in this list plus one, and the list only grows, so a number
     * never changes once given. Numbers are shared across types: "label" has the same number on
     * every type that has it. Both collections are written only while holding the lock on this
     * list.
     */
    private static final List<String> FEATURE_NAMES = new ArrayList<String>();

    /**
     * Excluded from marshalling so the holder is not written out as a child. fields() stops before
     * MoserObject, so the reflective walks below never reach it and never climb back to the
     * holder.
     */
    @XmlTransient
    protected MoserObject parent;
    /**
     * Excluded from marshalling. Like parent, it is never copied, compared or serialised by the
     * reflective helpers.
     */
    @XmlTransient
    protected List<Diagnostic> diagnostics;

    public MoserObject getParent() {
        return parent;
    }

    public void setParent(MoserObject value) {
        this.parent = value;
    }

    /** The simple name of the type, e.g. "QuerySubject", or "Folder" for ItemType.Folder. */
    public String getObjectType() {
        return getClass().getSimpleName();
    }

    /** The module that holds the object (or the object itself), <code>null</code> if none. */
    public static Module getModuleObject(MoserObject obj) {
        // The object itself counts, so a Module passed in returns itself. An object that is not
        // yet attached returns null.
        for (MoserObject o = obj; o != null; o = o.parent) {
            if (o instanceof Module) {
                return (Module) o;
            }
        }
        return null;
    }

    /** Makes this object the holder of the given value. */
    protected void adopt(Object value) {
        // Plain values such as strings and enums are ignored. An object that is already held
        // elsewhere only has its holder replaced; it is not removed from the old holder's list.
        if (value instanceof MoserObject) {
            ((MoserObject) value).parent = this;
        }
    }

    /** Called by JAXB: the unmarshalled object is held by the object of the enclosing element. */
    void afterUnmarshal(Unmarshaller unmarshaller, Object holder) {
        // JAXB passes the object of the enclosing element. For the root element that is not a
        // MoserObject, so parent stays as it was.
        if (holder instanceof MoserObject) {
            this.parent = (MoserObject) holder;
        }
    }

    /** Records a changed feature on an object of a module in override mode; see ObjectType. */
    protected void recordOverride(String feature) {
    }

    public List<Diagnostic> getDiagnostics() {
        // Created on first use, so callers never see null. removeDiagnostics puts it back to null.
        if (diagnostics == null) {
            diagnostics = new ArrayList<Diagnostic>();
        }
        return diagnostics;
    }

    public void addDiagnostic(Diagnostic diagnostic) {
        getDiagnostics().add(diagnostic);
    }

    /** Removes the diagnostics of this object and of every object it holds. */
    public void removeDiagnostics() {
        // Only feature fields are followed, never the holder, so the recursion goes down the tree
        // and ends at the leaves.
        diagnostics = null;
        for (Field f : fields(getClass())) {
            if (f.isAnnotationPresent(XmlTransient.class)) {
                continue;
            }
            for (MoserObject child : children(get(f))) {
                child.removeDiagnostics();
            }
        }
    }

    /**
     * The number of the named feature (a property of the schema type), or -1 when this type has
     * no such feature.
     */
    public int getFeatureID(String featureName) {
        // A name gets a number only when the type asked has that feature, named by Java name or
        // schema name. Numbers follow the order of first request. For example, asking for "label"
        // and then "comment" on a fresh start gives 1 and 2.
        if (featureName == null || field(getClass(), featureName) == null) {
            return -1;
        }
        // Check and add are done together, so two threads asking for the same new name get the
        // same number.
        synchronized (FEATURE_NAMES) {
            Integer id = FEATURE_IDS.get(featureName);
            if (id == null) {
                FEATURE_NAMES.add(featureName);
                // The size after the add, so numbers start at 1. Number n is stored at index n -
                // 1.
                id = FEATURE_NAMES.size();
                FEATURE_IDS.put(featureName, id);
            }
            return id;
        }
    }

    /** The value of the feature with the given number: a list, an object or a plain value. */
    public Object get(int featureID) {
        String name;
        synchronized (FEATURE_NAMES) {
            // Numbers outside 1..size, including 0 and -1 from getFeatureID, give null.
            if (featureID < 1 || featureID > FEATURE_NAMES.size()) {
                return null;
            }
            name = FEATURE_NAMES.get(featureID - 1);
        }
        // Looked up outside the lock. This is sound because a name, once stored, never moves or
        // goes away.
        Field f = field(getClass(), name);
        return f == null ? null : get(f);
    }

    /** The value of the feature with the given number as it stands (lists may be null). */
    public Object basicGet(int featureID) {
        return get(featureID);
    }

    /**
     * The features of this object that are set (non-null), or only those named in
     * <code>names</code> when it is given.
     */
    public List<FeatureObject> getFeatureList(java.util.Collection<String> names) {
        List<FeatureObject> result = new ArrayList<FeatureObject>();
        for (Field f : fields(getClass())) {
            // An unset feature is left out. An empty list is not null, so it counts as set.
            if (f.isAnnotationPresent(XmlTransient.class) || get(f) == null) {
                continue;
            }
            String name = xmlName(f);
            if (names == null || names.contains(name)) {
                // The last argument marks list-valued features.
                result.add(new FeatureObject(getFeatureID(name), name, List.class.isAssignableFrom(f.getType())));
            }
        }
        return result;
    }

    /**
     * A deep copy: the objects and lists that this object holds are copied, references to other
     * objects (referenced objects) are kept. The copy has no holder and no diagnostics.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone() copies every field as it stands. The loop below replaces the held objects
        // and lists so they are not shared. Strings, enums and other values stay shared.
        MoserObject copy = (MoserObject) super.clone();
        // Left at the original's holder, the copy would claim a holder whose lists do not contain
        // it.
        copy.parent = null;
        copy.diagnostics = null;
        for (Field f : fields(getClass())) {
            if (f.isAnnotationPresent(XmlTransient.class)) {
                continue;
            }
            Object value = get(f);
            if (value instanceof MoserObject) {
                // Each nested clone fixes the holders of its own children, so the whole copied
                // tree points inside the copy.
                MoserObject c = (MoserObject) ((MoserObject) value).clone();
                c.parent = copy;
                set(f, copy, c);
            } else if (value instanceof List) {
                // A fresh list is made even when it holds no objects, so adding to the copy's list
                // never changes the original's.
                List<Object> list = new ArrayList<Object>();
                for (Object o : (List<?>) value) {
                    if (o instanceof MoserObject) {
                        MoserObject c = (MoserObject) ((MoserObject) o).clone();
                        c.parent = copy;
                        o = c;
                    }
                    list.add(o);
                }
                set(f, copy, list);
            }
        }
        return copy;
    }

    /**
     * The object as JSON: each feature that is set under its name, lists as arrays, enumerations
     * by their schema value; references to other objects are left out.
     */
    @SuppressWarnings("unchecked")
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        for (Field f : fields(getClass())) {
            if (f.isAnnotationPresent(XmlTransient.class)) {
                continue;
            }
            Object value = get(f);
            // A list is written even when empty. A null inside a list is kept as a JSON null.
            if (value instanceof List) {
                JSONArray array = new JSONArray();
                for (Object o : (List<?>) value) {
                    array.add(toJSONValue(o));
                }
                json.put(xmlName(f), array);
            } else if (value != null) {
                json.put(xmlName(f), toJSONValue(value));
            }
        }
        return json;
    }

    private static Object toJSONValue(Object value) {
        if (value instanceof MoserObject) {
            return ((MoserObject) value).toJSON();
        }
        if (value instanceof Enum) {
            try {
                // Enums that have a value() method are written by it. Any enum without one falls
                // back to its constant name.
                return value.getClass().getMethod("value").invoke(value);
            } catch (ReflectiveOperationException e) {
                return ((Enum<?>) value).name();
            }
        }
        return value;
    }

    static String xmlName(Field f) {
        javax.xml.bind.annotation.XmlElement e = f.getAnnotation(javax.xml.bind.annotation.XmlElement.class);
        // "##default" is JAXB's marker for a name that was not given. In that case the Java field
        // name is the schema name.
        if (e != null && !"##default".equals(e.name())) {
            return e.name();
        }
        javax.xml.bind.annotation.XmlAttribute a = f.getAnnotation(javax.xml.bind.annotation.XmlAttribute.class);
        if (a != null && !"##default".equals(a.name())) {
            return a.name();
        }
        return f.getName();
    }

    /** The instance fields of the schema type, from MoserObject's subclasses down. */
    static List<Field> fields(Class<?> type) {
        List<Field> result = new ArrayList<Field>();
        // Fields of the most derived class come first. MoserObject's own fields are never
        // included.
        for (Class<?> c = type; c != null && c != MoserObject.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    result.add(f);
                }
            }
        }
        return result;
    }

    /** The field of a feature, by Java name or schema name. */
    static Field field(Class<?> type, String name) {
        for (Field f : fields(type)) {
            // The first match wins, so a field of a subclass hides an equally named field of a
            // superclass.
            if (!f.isAnnotationPresent(XmlTransient.class) && (f.getName().equals(name) || xmlName(f).equals(name))) {
                return f;
            }
        }
        return null;
    }

    private Object get(Field f) {
        try {
            return f.get(this);
        } catch (IllegalAccessException e) {
            // After setAccessible this is not expected. It is wrapped so callers need no checked
            // exception.
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object target, Object value) {
        try {
            f.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<MoserObject> children(Object value) {
        // Anything else, including null, gives an empty list.
        List<MoserObject> result = new ArrayList<MoserObject>();
        if (value instanceof MoserObject) {
            result.add((MoserObject) value);
        } else if (value instanceof List) {
            for (Object o : (List<?>) value) {
                if (o instanceof MoserObject) {
                    result.add((MoserObject) o);
                }
            }
        }
        return result;
    }
}
