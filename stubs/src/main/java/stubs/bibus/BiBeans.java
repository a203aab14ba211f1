// Stand-in helper of the BI server: copies bibus beans between the two generations of client types (bibus._2 and bibus._3).
package stubs.bibus;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Map;

/** Deep copies a bibus bean, enumeration, simple type or array into the same-named types of another package. */
final class BiBeans {
    static final String V2 = "com.norbevia.developer.schemas.bibus._2";
    static final String V3 = "com.norbevia.developer.schemas.bibus._3";

    private BiBeans() {
    }

    static Object convert(Object o, String from, String to) {
        if (o == null) {
            return null;
        }
        Class<?> c = o.getClass();
        if (c.isArray()) {
            int n = Array.getLength(o);
            Object out = Array.newInstance(target(c.getComponentType(), from, to), n);
            for (int i = 0; i < n; i++) {
                Array.set(out, i, convert(Array.get(o, i), from, to));
            }
            return out;
        }
        if (c.getPackage() == null || !c.getPackage().getName().equals(from)) {
            return o;
        }
        Class<?> t = target(c, from, to);
        try {
            try {
                Method fromValue = t.getMethod("fromValue", String.class);
                return fromValue.invoke(null, String.valueOf(c.getMethod("getValue").invoke(o)));
            } catch (NoSuchMethodException notEnum) {
                // a bean or simple type
            }
            try {
                Method get = c.getMethod("get_value");
                return t.getConstructor(String.class).newInstance(get.invoke(o));
            } catch (NoSuchMethodException notSimple) {
                // a bean
            }
            Object out = t.getDeclaredConstructor().newInstance();
            Map<String, Method[]> src = ContentStore.properties(c);
            for (Map.Entry<String, Method[]> p : ContentStore.properties(t).entrySet()) {
                Method[] s = src.get(p.getKey());
                if (s != null) {
                    Object v = convert(s[0].invoke(o), from, to);
                    if (v != null && p.getValue()[1].getParameterTypes()[0].isInstance(v)) {
                        p.getValue()[1].invoke(out, v);
                    }
                }
            }
            return out;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot convert " + c.getName() + " to " + to, e);
        }
    }

    /** The same-named class of the other package, or that of the nearest superclass that has one. */
    private static Class<?> target(Class<?> c, String from, String to) {
        if (c.isArray()) {
            return Array.newInstance(target(c.getComponentType(), from, to), 0).getClass();
        }
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            if (k.getPackage() != null && k.getPackage().getName().equals(from)) {
                try {
                    return Class.forName(to + "." + k.getSimpleName());
                } catch (ClassNotFoundException e) {
                    // try the superclass
                }
            }
        }
        return c;
    }
}
