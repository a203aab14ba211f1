package com.ibm.norbevia.pdc.core.ehcache.config;

import com.ibm.norbevia.pdc.core.ehcache.pogo.LogKitFactory;

import java.lang.reflect.Constructor;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.apache.log.Logger;

/**
 * Caches some reflection data in order to speed up the invocation of a setter method.
 *
 */
class SetterHelper {
    
    /** The logger. */
    private static final Logger LOGGER = LogKitFactory.getLogger(SetterHelper.class);
    
    /**
     * Cached Java reflection pointers to savor a few memory lookups.
     */
    private final Map<String, Member> memberCache = new HashMap<String, Member>();

    /** Actual setters on the supplied class. */
    private final Map<String, Method> settersMap = new HashMap<String, Method>();

    /** The supplied class, must have some setters. */
    private final Class<?> classWithSetters;

    /**
     * Instantiates a new setter helper.
     *
     * @param classWithSetters            the class to invoke setters on
     */
    public SetterHelper(Class<?> classWithSetters) {
        this.classWithSetters = classWithSetters;
        initialize();
    }

    /**
     * Cache the following Java methods:
     * <ul>
     * <li>Integer.valueOf(String)
     * <li>Boolean.valueOf(String)
     * <li>String.(String)
     * <li>Long.valueOf(String)
     * <li>Double.valueOf(String)
     * <li>the setter methods of the supplied class
     * </ul>
     */
    private void initialize() {
        try {
            // Keys are the parameter type names returned by Class.getName, so primitives are
            // looked up as "int", "boolean" etc.
            memberCache.put("int", getValueOfMethod(Integer.class)); //$NON-NLS-1$
            memberCache.put("boolean", getValueOfMethod(Boolean.class)); //$NON-NLS-1$
            // The "String" key never matches Class.getName (which gives "java.lang.String");
            // String parameters are handled before lookup.
            memberCache.put("String", getConstructor(String.class)); //$NON-NLS-1$
            memberCache.put("long", getValueOfMethod(Long.class)); //$NON-NLS-1$
            memberCache.put("double", getValueOfMethod(Double.class)); //$NON-NLS-1$
        }
        catch (Exception e) {
            throw new EhCacheConfigurationException(e);
        }

        Method[] methods = classWithSetters.getMethods();
        for (Method m : methods) {
            // Any public one-argument void method counts as a setter, not only those named set*.
            if (m.getParameterTypes().length == 1 && 
                m.getReturnType().equals(Void.TYPE)) {
                settersMap.put(m.getName().toLowerCase(), m);
                // Each setter is stored under its full name and without the first "set", e.g.
                // setMaxElementsInMemory under "setmaxelementsinmemory" and "maxelementsinmemory";
                // a later method with the same key overwrites an earlier one.
                settersMap.put(m.getName().replaceFirst("set", "").toLowerCase(), //$NON-NLS-1$ //$NON-NLS-2$
                    m);
            }
        }
    }

    /**
     * Generic helper method that is able to invoke a method that uses a single
     * string parameter.
     *
     * @param object the object to invoke method on
     * @param methodName the method name without any prefix
     * @param attributeValue the attribute value
     */
    public void invokeSetter(Object object, String methodName, String attributeValue) {
        // Names without a matching setter are ignored without logging.
        Method method = settersMap.get(methodName.toLowerCase());
        if (method != null) {
            try {
                LOGGER.debug("invoking setter " + method.getName() + " with: " + attributeValue); //$NON-NLS-1$ //$NON-NLS-2$
                Class<?> parameterType = method.getParameterTypes()[0];
                Object setterValue = getValueForSetter(parameterType, attributeValue);
                method.invoke(object, setterValue);
            }
            catch (Exception e) {
                // A conversion or invocation failure only logs a warning; remaining attributes are
                // still applied.
                LOGGER.warn("Cannot set property: " + methodName, e); //$NON-NLS-1$
            }
        }
    }

    /**
     * Prepare parameter for setter method, this code has some special knowledge
     * about Java reflection.
     * 
     * @param type the parameter type
     * @param attributeValue the parameter value 
     * @return the value
     * @throws Exception            the exception
     */
    private Object getValueForSetter(Class<?> type, String attributeValue)
            throws Exception { 
        Object value;
        
        // Covers String and supertypes such as Object, which receive the raw text.
        if (type.isAssignableFrom(String.class)) { 
            value = attributeValue;
        }
        else { 
            Member member = lookupSetterOrConstructor(type);

            if (member instanceof Method) { 
                Method method = (Method) member;
                // valueOf is static, hence the null target.
                value = method.invoke(null, new Object[] { attributeValue });
            }
            else if (member instanceof Constructor<?>) { 
                Constructor<?> constructor = (Constructor<?>) member;
                value = constructor.newInstance(new Object[] { attributeValue });
            }
            else {
                throw new EhCacheConfigurationException("Cannot invoke setter: " + type); //$NON-NLS-1$
            }
        }
        
        return value;
    }

    /**
     * Find first a cached member for the class, then the valueOf() method,
     * and if that fails a constructor taking a string.
     * 
     * @param type the class
     * @return the setter method or constructor
     */
    private Member lookupSetterOrConstructor(Class<?> type) { 
        // Cached members hit only for the primitive names; other types are looked up again on
        // every call.
        Member member = memberCache.get(type.getName());
        if (member == null) { 
            member = getValueOfMethod(type);
        }
        if (member == null) { 
            member = getConstructor(type);
        }
        
        return member;
    }

    /**
     * Lookup constructor.
     *
     * @param type the type
     * @return the constructor
     */
    private static Constructor<?> getConstructor(Class<?> type) {
        Constructor<?> constructor;
        try {
            constructor = type.getConstructor(new Class[] { String.class });
        }
        catch (SecurityException e) {
            constructor = null;
        }
        catch (NoSuchMethodException e) {
            constructor = null;
        }
        return constructor;
    }

    /**
     * Lookup valueOf method.
     *
     * @param type the type
     * @return the method
     */
    private static Method getValueOfMethod(Class<?> type) {
        Method method;
        try {
            method = type.getMethod("valueOf", new Class[] { String.class }); //$NON-NLS-1$
        }
        catch (SecurityException e) {
            method = null;
        }
        catch (NoSuchMethodException e) {
            method = null;
        }
        return method;
    }

}
