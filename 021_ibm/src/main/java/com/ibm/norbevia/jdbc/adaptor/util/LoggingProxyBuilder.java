package com.ibm.norbevia.jdbc.adaptor.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * Builds dynamic proxies around objects, optionally logging every call made
 * through the proxied interfaces.
 */
public final class LoggingProxyBuilder {

    /**
     * A cache to store mapping of proxiedClass to array of interfaces that can
     * be proxied.
     */
    @SuppressWarnings("serial")
    private final static class InterfaceCache extends HashMap<Class<?>, Class<?>[]> {
    }

    /**
     * A cache to store mapping of proxiedClass to boolean of whether those
     * interfaces are included in the logging filter.
     */
    @SuppressWarnings("serial")
    private final static class InterfaceLoggingCache extends HashMap<Class<?>, Boolean> {
    }

    /**
     * An invocation handler that only forwards calls to the proxied object
     * without logging. It is used for objects whose interfaces match the
     * proxyFilter but not the loggingFilter.
     */
    private class NonLoggingInvocationHandler implements InvocationHandler {
        /**
         * The original object that is being proxied. This object is not derived
         * by this handler.
         */
        protected final Object proxied;

        /**
         * Constructor at most one parameter.
         * 
         * @param proxiedObject target of the interface proxy.
         */
        protected NonLoggingInvocationHandler(Object proxiedObject) {
            proxied = proxiedObject;
        }

        /**
         * @see java.lang.reflect.InvocationHandler#invoke(java.lang.Object,
         *      java.lang.reflect.Method, java.lang.Object[])
         */
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Object result;
            try {
                result = method.invoke(proxied, args);
            }
            /*
             * The getTargetException() will give us the reason for the failure
             * for this method. It should be thrown back to the caller so the
             * caller knows the reason.
             */
            catch (InvocationTargetException e) {
                // Rethrows the cause unwrapped so callers see the target's own exception type. A
                // declared SQLException reaches the caller as a SQLException and not as an
                // UndeclaredThrowableException.
                throw e.getCause();
            }

            // If the returned value is not null, wrap it in a proxy when its
            // interfaces match the proxy filter.
            if (result != null) {
                // Every non-null return value goes through the same filters, so objects handed out
                // by a proxied object, such as statements from a connection, are proxied as well.
                // Values whose interfaces do not match come back unchanged.
                result = makeProxy(result);
            }
            return result;
        }

    }

    /**
     * An invocation handler that adds logging around the call to the proxied
     * object. It also protects the caller from future changes in method
     * signatures that are being proxied. If methods are added or removed from
     * the interface this code class does does not have to change.
     */
    private class LoggingInvocationHandler extends NonLoggingInvocationHandler {
        /**
         * The format string to report timing in milliseconds.
         */
        private static final String ELAPSED_FORMAT = "ELAPSED %d ms";

        /**
         * The classname to be used for logging. If the object being proxied is
         * not itself a proxy, it is the canonical name plus "@" and the
         * object's identity, computed once in the constructor. Otherwise it is
         * computed on each call from the declaring class of the invoked method
         * and the identity of the proxy.
         */
        private String proxiedClassName;

        /**
         * If the proxy class is also a proxy, it can be proxied as well. But we
         * will save the extra steps.
         */
        private final boolean objectIsProxy;

        /**
         * Constructor at most one parameter.
         * 
         * @param proxiedObject target of the interface proxy.
         */
        protected LoggingInvocationHandler(Object proxiedObject) {
            super(proxiedObject);
            Class<?> c = proxied.getClass();
            // When the target is itself a proxy, its canonical class name says nothing useful, so
            // the name is built on each call from the invoked method instead.
            objectIsProxy = Proxy.isProxyClass(c);
            if (!objectIsProxy) {
                proxiedClassName = c.getCanonicalName() + getId(proxiedObject);
            }
        }

        /**
         * Construct an identity string that can be disambiguate this object
         * from other objects with the same class.
         * 
         * @param o the object to create an id.
         * @return the string name of this object, i.e. "@de3523"
         */
        private String getId(Object o) {
            return "@" + Integer.toHexString(System.identityHashCode(o));
        }


        /**
         * @see java.lang.reflect.InvocationHandler#invoke(java.lang.Object,
         *      java.lang.reflect.Method, java.lang.Object[])
         */
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // If the proxied object is a proxy, record the class that it
            // is being proxied on.
            if (objectIsProxy) {
                // This field is shared across calls, so concurrent calls on one handler can log
                // with each other's names.
                proxiedClassName =
                        method.getDeclaringClass().getCanonicalName() + getId(proxy);
            }
            String methodName = method.getName();
            Object result;
            logger.entering(proxiedClassName, methodName, args);
            try {
                try {
                    // The timing covers only the reflective call. A call that throws logs no
                    // elapsed time.
                    long start = System.currentTimeMillis();
                    result = method.invoke(proxied, args);
                    long elapsed = System.currentTimeMillis() - start;
                    logger.logp(Level.FINER, proxiedClassName, methodName,
                            String.format(ELAPSED_FORMAT, elapsed));
                }
                /*
                 * The getTargetException() will give us the reason for the
                 * failure for this method. It should be thrown back to the
                 * caller so the caller knows the reason.
                 */
                catch (InvocationTargetException e) {
                    // Unwraps the target's exception so that the SQLException catch below sees the
                    // real type and the caller gets the original exception.
                    throw e.getCause();
                }
            } catch (SQLException e) {
                logSQLException(proxiedClassName, methodName, e);
                throw e;
            } catch (Exception e) {
                logger.throwing(proxiedClassName, methodName, e);
                throw e;
            }

            // Log the exit and the return value if any.
            if (method.getReturnType().equals(void.class)) {
                logger.exiting(proxiedClassName, methodName);
            } else {
                logger.exiting(proxiedClassName, methodName, result);
            }
            // If the returned value is not null, wrap it in a proxy when its
            // interfaces match the proxy filter.
            if (result != null) {
                result = makeProxy(result);
            }
            return result;
        }

        /**
         * log the information from the SQLException.
         * 
         * @param className class name that threw the exception
         * @param methodName method that threw the exception
         * @param e the exception that was thrown
         */
        private void logSQLException(String className, String methodName, SQLException e) {
            String state = null;
            try {
                // String.valueOf turns a null SQL state into the text "null".
                state = String.valueOf(e.getSQLState());
            } catch (Exception e2) {
                logger.log(Level.FINER, "logging SQLException, getting state: ");
                logger.log(Level.FINER, e2.getMessage());
                state = "";
            }
            String code = null;
            try {
                code = String.valueOf(e.getErrorCode());
            } catch (Exception e2) {
                logger.log(Level.FINER, "logging SQLException, getting error code: ");
                logger.log(Level.FINER, e2.getMessage());
                // This assigns state, not code, so after a failure here code stays null and is
                // printed as "null".
                state = "";
            }
            // The log record carries the exception itself, so the stack trace is logged with the
            // state and code.
            logger.logp(Level.FINER, className, methodName, "THROW SQLException (SQLstate:"
                    + state + ", ErrorCode:" + code + ")", e);

        }

    }

    /**
     * The single value for an empty array of Class
     */
    private static final Class<?>[] EMPTY_CLASS_ARRAY = new Class<?>[0];

    /**
     * The top level java.util.Logger object that is used for logging and for
     * computing whether a method should be logged.
     */
    private final Logger logger;

    /**
     * The regex pattern that determines which objects should be proxied.
     */
    private final Pattern proxyFilter;

    /**
     * A cache shared by all dynamic proxies created by this builder.
     */
    private final InterfaceCache interfaceCache;

    /**
     * The regex pattern that determines which proxied objects should be
     * logged.
     */
    private final Pattern loggingFilter;

    /**
     * A cache shared by all dynamic proxies created by this builder.
     */
    private final InterfaceLoggingCache loggingCache;

    /**
     * Constructor with three parameters. This is exposed through the static
     * method getProxy().
     * 
     * @param aLogger the logger to use when logging messages.
     * @param aProxyFilter regular expression used to determine which interfaces
     *            can be proxied.
     * @param aLoggingFilter regular expression used to determine which
     *            interfaces should log.
     */
    private LoggingProxyBuilder(Logger aLogger, Pattern aProxyFilter, Pattern aLoggingFilter) {
        logger = aLogger;
        proxyFilter = aProxyFilter;
        loggingFilter = aLoggingFilter;
        interfaceCache = new InterfaceCache();
        loggingCache = new InterfaceLoggingCache();
    }

    /**
     * Get a dynamic proxy for a class. This method creates a constructor for
     * the class theClass. Then it constructs the object passing the
     * constructorArgs to the constructor. Then it logs the entering and leaving
     * of the constructor call. What it returns is what this.getProxy(Logger,
     * proxyFilter, loggingFilter, Object) returns.
     * 
     * @param aLogger The logger to use for all calls and provide the basis for
     *            associating proxied calls.
     * @param aProxyFilter Regex to filter on the object being proxied. Only add
     *            proxy for those interface starting with this filter. This is
     *            used to exclude internal implementation classes.
     * @param aLoggingFilter Regex to filter on the object being proxied. If it
     *            matches then this object's methods will be logged. There is a
     *            trade off between having the calling method logging or not
     *            having the called method logged. A filter should be used to
     *            limit the extra overhead of logging everything.
     * @param theClass This class that will be instantiated. Its constructor
     *            must be public, otherwise an exception will be thrown.
     * @param constructorArgs Arguments to theClass's constructor. Theses
     *            arguments must be using exactly the classes of the arguments
     *            to the constructor. This code does not do a search. It does an
     *            exact match on class types and uses Class.getConstructor() to
     *            grab the constructor. If the constructor is not public an
     *            IllegalAccessException is thrown.
     * @return An object which is derived from theClass. The return value is
     *         either identical to theClass.newInstance() or a dynamic proxied
     *         instance in either case this method will behave the same.
     * @throws java.lang.Exception Indicates an exception in the setup for this
     *             constructor. This points to either the class cannot access
     *             constructors, (if it is private) or the instantiation of a
     *             class threw an exception.
     */
    public static Object getProxy(Logger aLogger, Pattern aProxyFilter, Pattern aLoggingFilter,
            Class<?> theClass, Object... constructorArgs) throws Exception {

        // Parameter types come from the runtime classes of the arguments, so a constructor
        // declared with a supertype or a primitive parameter will not be found. For example, an
        // Integer argument never matches an int parameter. A null argument throws a
        // NullPointerException.
        Class<?>[] parameterTypes = new Class[constructorArgs.length];
        int i = 0;
        for (Object arg : constructorArgs) {
            parameterTypes[i++] = arg.getClass();
        }

        // Get the constructor. If this throws an exception let it bubble
        // up. It will be thrown as is.
        Constructor<?> constructor = theClass.getConstructor(parameterTypes);

        // Only public constructors may be used.
        if (!Modifier.isPublic(constructor.getModifiers()))
            throw new IllegalAccessException();

        String className = theClass.getCanonicalName();
        String methodName = theClass.getSimpleName();

        aLogger.entering(className, methodName, constructorArgs);
        // various Exceptions for constructors that will be thrown are captured.
        // Once captured these exceptions can be thrown as is.
        Object result = null;
        try {
            // Exceptions thrown by the constructor itself come out wrapped in
            // InvocationTargetException and are rethrown in that form.
            result = constructor.newInstance(constructorArgs);
        } catch (Exception e) {
            aLogger.throwing(className, methodName, e);
            throw e;
        }
        aLogger.exiting(className, methodName, result);

        /*
         * this instance does not know its type, so create a logging proxied
         * object of this instance.
         */
        return getProxy(aLogger, aProxyFilter, aLoggingFilter, result);
    }

    /**
     * Get a dynamic proxy for a class without using any constructor args. The
     * method returns a
     * getProxy(aLogger,proxyFilter,loggingFilter,Class,new Object[0]).
     * 
     * @param aLogger The logger to use for all calls and provide the basis for
     *            associating proxied calls.
     * @param aProxyFilter Regex to filter on the object being proxied. Only add
     *            proxy for those interface starting with this filter. This is
     *            used to exclude internal implementation classes.
     * @param aLoggingFilter Regex to filter on the object being proxied. If it
     *            matches then this object's methods will be logged. There is a
     *            trade off between having the calling method logging or not
     *            having the called method logged. A filter should be used to
     *            limit the extra overhead of logging everything.
     * @param theClass This class that will be instantiated. Its constructor
     *            must be public, otherwise an exception will be thrown.
     * @return An object which is derived from theClass. The return value is
     *         either identical to theClass.newInstance() or a dynamic proxied
     *         instance in either case this method will behave the same.
     * @throws java.lang.Exception Indicates an exception in the setup for this
     *             constructor. This points to either the class cannot access
     *             constructors, (if it is private) or the instantiation of a
     *             class threw an exception.
     */
    public static Object getProxy(Logger aLogger, Pattern aProxyFilter, Pattern aLoggingFilter,
            Class<?> theClass) throws Exception {
        // The empty Object[] makes the call bind to the varargs overload with no
        // arguments.
        return getProxy(aLogger, aProxyFilter, aLoggingFilter, theClass, new Object[0]);
    }

    /**
     * Create a dynamic proxy and perform logging for those methods that match
     * the loggingFilter.
     * 
     * @param aLogger The logger to use for all calls and provide the basis for
     *            associating proxied calls.
     * @param aProxyFilter Regex to filter on the object being proxied. Only add
     *            proxy for those interface starting with this filter. This is
     *            used to exclude internal implementation classes.
     * @param aLoggingFilter Regex to filter on the object being proxied. If it
     *            matches then this object's methods will be logged. There is a
     *            trade off between having the calling method logging or not
     *            having the called method logged. A filter should be used to
     *            limit the extra overhead of logging everything. The
     *            performance impact will be one extra log for each method of
     *            object passed to.
     * @param proxiedObject the object being proxied.
     * @return the proxied object
     * @throws java.lang.Exception Indicates an exception in the setup for this
     *             constructor.
     */
    public static Object getProxy(Logger aLogger, Pattern aProxyFilter, Pattern aLoggingFilter,
            Object proxiedObject) throws Exception {
        // Each builder owns its caches, so proxies returned from one top-level call share cached
        // interface results only with each other.
        return new LoggingProxyBuilder(aLogger, aProxyFilter, aLoggingFilter)
                .makeProxy(proxiedObject);
    }

    /**
     * Wrap the proxiedObject with a logging Invocation Handler. The method
     * returned should the same interfaces as the given object.
     * 
     * @param o the object to be proxied. The work proxy is misleading since it
     *            implies it is a new proxied object. Any usage by another class
     *            must agree that it is the implementation object being passed
     *            in.
     * @return a proxied object or itself.
     * @throws java.lang.Exception Indicates an exception in the setup for this
     *             constructor.
     */
    private Object makeProxy(Object o) throws Exception {
        Object rc;
        // A null o throws a NullPointerException here. The handlers only call this with non-null
        // results.
        Class<?> klass = o.getClass();
        /*
         * if no interfaces are proxied then return o.
         */
        rc = o;
        Class<?>[] interfaces = filterInterfaces(klass);
        // An object with no matching interface is returned as it is, without a proxy.
        if (interfaces.length > 0) {
            InvocationHandler handler;
            // loggingCache only holds entries for classes whose interfaces matched the proxy
            // filter. Because interfaces is non-empty here, the get cannot return null and unbox
            // into a NullPointerException.
            if (loggingCache.get(klass)) {
                /*
                 * If there are interfaces that need logging create a logging
                 * Proxy instance
                 */
                handler = new LoggingInvocationHandler(o);
            } else {
                /*
                 * Otherwise, only proxy the interfaces
                 */
                handler = new NonLoggingInvocationHandler(o);
            }
            // The proxy implements every interface of the class, including ones that did not match
            // the proxy filter. The class loader of the target must be able to see all of them.
            rc =
                    Proxy.newProxyInstance(klass.getClassLoader(), interfaces,
                            handler);
        }
        return rc;
    }

    /**
     * Recurse through the class hierarchy of the given class a union of all
     * interfaces.
     * 
     * @param aClass the class to extract all interfaces from, including super
     *            class interfaces.
     * @return a set of all the interfaces that are directly implemented by this
     *         aClass including interfaces implemented by the super class.
     */
    private HashSet<Class<?>> getAllInterfaces(Class<?> aClass) {
        // Interfaces reached along several paths, for example through both a class and its
        // superclass, appear only once because a set is used.
        HashSet<Class<?>> interfaces = new HashSet<Class<?>>();
        if (aClass != null) {
            for (Class<?> i : aClass.getInterfaces()) {
                interfaces.add(i);
                // Interfaces extended by an interface are collected too, so the proxy exposes the
                // full interface type.
                interfaces.addAll(getAllInterfaces(i));
            }
            // Recursion ends when getSuperclass() returns null at Object or at an interface.
            interfaces.addAll(getAllInterfaces(aClass.getSuperclass()));
        }
        return interfaces;
    }

    /**
     * Return the set of interfaces implemented by aClass if any of them match
     * the proxyFilter regular expression, also known as the pattern. This
     * pattern is passed into the constructor of this class. The result is
     * cached, together with whether any interface matches the loggingFilter.
     * 
     * @param aClass the class to get the interfaces for.
     * @return the set of interfaces.
     */
    private Class<?>[] filterInterfaces(Class<?> aClass) {
        // The HashMap caches are not synchronized. Proxies sharing one builder and used from
        // several threads reach them without a lock.
        Class<?>[] interfaces = interfaceCache.get(aClass);
        // If not in the cache and we have not done this calculation before
        // do the calculation.
        if (interfaces == null) {

            // First get all of the interfaces including super classes.
            HashSet<Class<?>> allInterfaces = getAllInterfaces(aClass);

            // A class with no interfaces skips this block and is cached as the shared empty array.
            if (allInterfaces.size() > 0) {
                boolean isProxyMatch = false;
                boolean isLoggingMatch = false;
                // walk through all of the interfaces that have been
                // returned (unionized) and determine the proxy and logging
                // matches. This code exits as soon as a proxy and logging
                // match is found.
                for (Class<?> i : allInterfaces) {
                    String iName = i.getName();
                    // matches() needs the whole binary interface name to match the pattern, not
                    // just a prefix.
                    if (!isProxyMatch && proxyFilter.matcher(iName).matches())
                        isProxyMatch = true;
                    if (!isLoggingMatch && loggingFilter.matcher(iName).matches())
                        isLoggingMatch = true;
                    // Stopping early is only done once both flags are set. Neither flag depends on
                    // which interface matched.
                    if (isLoggingMatch && isProxyMatch)
                        break;
                }
                // If some interfaces have a match, which is true if the
                // isProxyMatch is true. Return the interfaces and if the hit
                // was found by walking the interface set of the class.
                if (isProxyMatch) {
                    // The logging flag is recorded only for classes whose interfaces matched the
                    // proxy filter, so makeProxy must check the interface array first.
                    interfaces = allInterfaces.toArray(EMPTY_CLASS_ARRAY);
                    loggingCache.put(aClass, isLoggingMatch);
                }
                // Else Return the empty class array. This empty object can be
                // returned multiple times from this and other calls, since
                // it has no state.
                else interfaces = EMPTY_CLASS_ARRAY;
            } else {
                interfaces = EMPTY_CLASS_ARRAY;
            }
            // A non-matching class is cached as the shared empty array, so later lookups return at
            // once.
            interfaceCache.put(aClass, interfaces);
        }
        return interfaces;
    }
}
