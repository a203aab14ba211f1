package com.ibm.norbevia.birtservice.common;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls methods by name on objects whose classes are loaded at run time (the BIRT engine's
 * adapter), so that the service does not link against them.
 */
public class InvokeUtils {

    /**
     * Invokes the public method of that name whose parameters take the arguments (null for
     * none); primitive parameters take their wrapper objects. The exception that the method
     * throws is thrown as it is; a NoSuchMethodException when no such method exists.
     */
    public static Object invokeMethod(Object target, String methodName, Object[] args) throws Exception {
        // A null argument array means no arguments, so a method without parameters can be found.
        if (args == null) {
            args = new Object[0];
        }
        Method method = findMethod(target.getClass(), methodName, args);
        if (method == null) {
            // The message names the class, method and argument count, such as "Foo.run with 2
            // arguments".
            throw new NoSuchMethodException(target.getClass().getName() + "." + methodName + " with " + args.length + " arguments");
        }
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Unwrapped so callers catch the method's own exception. A cause that is not an
            // Exception, such as an Error, stays wrapped in the InvocationTargetException.
            Throwable cause = e.getCause();
            if (cause instanceof Exception) {
                throw (Exception) cause;
            }
            throw e;
        }
    }

    private static Method findMethod(Class<?> c, String methodName, Object[] args) {
        // Only public methods are searched, inherited ones included. The first that fits is taken,
        // and getMethods returns them in no set order, so when two overloads both fit, either may
        // be picked.
        for (Method m : c.getMethods()) {
            if (!m.getName().equals(methodName) || m.getParameterCount() != args.length) {
                continue;
            }
            Class<?>[] types = m.getParameterTypes();
            boolean fits = true;
            for (int i = 0; i < types.length && fits; i++) {
                // A null argument fits any reference parameter but no primitive one, since null
                // cannot be unboxed.
                fits = args[i] == null ? !types[i].isPrimitive() : wrapper(types[i]).isInstance(args[i]);
            }
            if (fits) {
                return m;
            }
        }
        return null;
    }

    /**
     * Maps a primitive to its wrapper so that isInstance can test the boxed argument. Reference
     * types are returned unchanged.
     */
    private static Class<?> wrapper(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        // There is no widening: an Integer argument does not fit a long parameter, although a
        // direct call would accept it.
        if (type == int.class) return Integer.class;
        if (type == boolean.class) return Boolean.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        // Only char is left by here; void is never a parameter type.
        return Character.class;
    }
}
