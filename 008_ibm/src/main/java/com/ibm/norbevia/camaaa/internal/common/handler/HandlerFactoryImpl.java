package com.ibm.norbevia.camaaa.internal.common.handler;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.ibm.norbevia.camaaa.internal.admin.handler.AdminHandler;
import com.ibm.norbevia.camaaa.internal.admin.handler.AdminHandlerChain;
import com.ibm.norbevia.camaaa.internal.auth.handler.AuthHandler;
import com.ibm.norbevia.camaaa.internal.auth.handler.AuthHandlerChain;
import com.ibm.norbevia.camaaa.internal.common.HandlerInfoImpl;
import com.ibm.norbevia.camaaa.internal.common.NamespaceManager;
import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.exception.ClassLoadErrorException;
import com.ibm.norbevia.camaaa.internal.common.exception.FunctionCallFailedException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SelfReferencingHandlerChainException;
import com.ibm.norbevia.camaaa.internal.common.logging.DyeTraceManagerMBean;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.QName;

/**
 * This class implements the functionality to read a handler chain configuration
 * file and use it to configure a set of handler chains for a subsystem of AA.
 */
public class HandlerFactoryImpl implements HandlerFactory {
    /**
     * Constant for the id attribute.
     */
    public static final String ID_ATTRIBUTE = "id";

    /**
     * Constant for the name attribute. This is used for the attribute's value
     * when asking for the handler by name.
     */
    public static final String NAME_ATTRIBUTE = "name";

    /**
     * Constant for the handler attribute, which holds the handler class name.
     */
    public static final String HANDLER_ATTRIBUTE = "handler";

    /**
     * Represents the handler element.
     */
    private static final String HANDLER = "handler";

    /**
     * Represents the handler-chains element.
     */
    private static final String HANDLER_CHAINS_ELEMENT = "handler-chains";

    /**
     * Represents the class-loader attribute
     */
    private static final String CLASS_LOADER_ATTRIBUTE = "class-loader";

    /**
     * Represents the value attribute.
     */
    private static final String VALUE_ATTRIBUTE = "value";

    /**
     * The initializeDocument the CAMFactory is initialized with. In this case,
     * serviceID is "CAMAAA".
     */
    private static final String INIT_DOCUMENT = "<initializeDocument><serviceID>CAMAAA</serviceID></initializeDocument>";

    /**
     * This class is used to help construct types of built-in handlers. See
     * createHandler() for more information.
     */
    private class BuiltinHandlerTypeEntry {
        private final boolean hasName;

        private final Class handlerClass;

        /**
         * Constructs the Entry for a particular built-in handler type.
         * 
         * @param theClass
         *            the class for this handler type
         * @param isNamed
         *            true iff a name attribute is needed
         */
        public BuiltinHandlerTypeEntry(Class theClass, boolean isNamed) {
            hasName = isNamed;
            handlerClass = theClass;
        }

        /**
         * Constructs a handler of a particular built-in type. Relies on
         * handlers having a public default constructor.
         * 
         * @return the constructed handler
         * @exception LocalizableException
         *                on failure
         */
        public Handler createHandler() throws LocalizableException {
            try {
                // newInstance needs an accessible no-argument constructor; checked exceptions from
                // it are wrapped as ClassLoadErrorException.
                return (Handler) handlerClass.newInstance();
            } catch (InstantiationException e) {
                throw new ClassLoadErrorException(handlerClass.getName(), e);
            } catch (IllegalAccessException e) {
                throw new ClassLoadErrorException(handlerClass.getName(), e);
            }
        }

        public boolean hasName() {
            return hasName;
        }
    }

    /**
     * The name of this class, used when reporting failed function calls.
     */
    private static final String CLASS_NAME = HandlerFactoryImpl.class
            .toString();

    /**
     * The handler element.
     */
    private static final QName HANDLER_ELEMENT = QName.get(HANDLER,
            "http://developer.norbevia.com/schemas/CAM/AAA/2/");

    /**
     * The handler-info element.
     */
    private static final QName HANDLER_INFO = QName.get("handler-info",
            "http://developer.norbevia.com/schemas/CAM/AAA/2/");

    /**
     * The auth-handler-chain element, used to create an {@link AuthHandlerChain}.
     */
    private static final QName AUTH_HANDLER_CHAIN_ELEMENT = QName.get(
            "auth-handler-chain", "http://developer.norbevia.com/schemas/CAM/AAA/2/");

    /**
     * The auth-handler-ref element, which creates an {@link AuthHandler}.
     */
    private static final QName AUTH_HANDLER_REF_ELEMENT = QName.get(
            "auth-handler-ref", "http://developer.norbevia.com/schemas/CAM/AAA/2/");

    /**
     * The auth-handler element, used to create an {@link AuthHandler}.
     */
    private static final QName AUTH_HANDLER_ELEMENT = QName.get(
            "auth-handler", "http://developer.norbevia.com/schemas/CAM/AAA/2/");

    /**
     * The admin-handler-chain element, used to create an
     * {@link AdminHandlerChain}.
     */
    private static final QName ADMIN_HANDLER_CHAIN_ELEMENT = QName.get(
            "admin-handler-chain", "http://developer.norbevia.com/schemas/CAM/AAA/2/");

    /**
     * The admin-handler-ref element, which creates an {@link AdminHandler}.
     */
    private static final QName ADMIN_HANDLER_REF_ELEMENT = QName.get(
            "admin-handler-ref", "http://developer.norbevia.com/schemas/CAM/AAA/2/");

    /**
     * The admin-handler element, used to create an {@link AdminHandler}.
     */
    private static final QName ADMIN_HANDLER_ELEMENT = QName.get(
            "admin-handler", "http://developer.norbevia.com/schemas/CAM/AAA/2/");

    /**
     * Used to catch self-referencing infinite recursion during handler initialization
     */
    private final Set infiniteRecursionChecker;

    /**
     * A map of handlers by name.
     */
    private Map namedHandlers;

    /**
     * The list of all handlers that have no names.
     */
    private Vector anonymousHandlers;

    /**
     * Maps handler element types (as QNames) to BuiltinHandlerTypeEntry
     * instances. This map is not synchronized.
     */
    private final Map builtinHandlerTypes;

    /**
     * Maps handler info keys to classes.
     */
    private final Map builtinHandlerInfo;

    /**
     * The persistent handler info.
     */
    private final HandlerInfoImpl presistantHandlerInfo;

    /**
     * The namespace manager to be used when creating AuthHandlers.
     */
    private final NamespaceManager namespaceManager;

    /**
     * The dye trace manager that controls handler tracing.
     */
    private DyeTraceManagerMBean dyeTraceManager;

    /**
     * The CAM Factory for use by CAM handlers.
     */
    private final CAMFactory camFactory;

    /**
     * The optional extra HandlerInfo to pass during initialization.
     */
    private HandlerInfo additionalHandlerInfo;

    /**
     * Constructs an instance of HandlerFactoryImpl
     * 
     * @param theNamespaceManager the namespace manager to be used when
     *            creating AuthHandlers
     */
    public HandlerFactoryImpl(NamespaceManager theNamespaceManager) {
        this.namedHandlers = null;
        this.anonymousHandlers = null;
        this.infiniteRecursionChecker = new HashSet();

        presistantHandlerInfo = new HandlerInfoImpl();

        this.builtinHandlerTypes = new HashMap();
        this.builtinHandlerTypes.put(AUTH_HANDLER_REF_ELEMENT,
                new BuiltinHandlerTypeEntry(AuthHandler.class, false));
        this.builtinHandlerTypes.put(ADMIN_HANDLER_REF_ELEMENT,
                new BuiltinHandlerTypeEntry(AdminHandler.class, false));
        this.builtinHandlerTypes.put(AUTH_HANDLER_ELEMENT,
                new BuiltinHandlerTypeEntry(AuthHandler.class, false));
        this.builtinHandlerTypes.put(ADMIN_HANDLER_ELEMENT,
                new BuiltinHandlerTypeEntry(AdminHandler.class, false));
        this.builtinHandlerTypes.put(AUTH_HANDLER_CHAIN_ELEMENT,
                new BuiltinHandlerTypeEntry(AuthHandlerChain.class, true));
        this.builtinHandlerTypes.put(ADMIN_HANDLER_CHAIN_ELEMENT,
                new BuiltinHandlerTypeEntry(AdminHandlerChain.class, true));

        builtinHandlerInfo = new HashMap();

        namespaceManager = theNamespaceManager;
        dyeTraceManager = null;
        additionalHandlerInfo = null;

        camFactory = new CAMFactory();
    }

    /**
     * Constructs an instance of HandlerFactoryImpl
     * 
     * @param theNamespaceManager the namespace manager to be used when
     *            creating AuthHandlers
     * @param theDyeTraceManager the dye trace manager used to control handler
     *            tracing
     */
    public HandlerFactoryImpl(NamespaceManager theNamespaceManager,
            DyeTraceManagerMBean theDyeTraceManager) {
        this(theNamespaceManager);
        dyeTraceManager = theDyeTraceManager;
    }

    /**
     * Constructs an instance of HandlerFactoryImpl
     * 
     * @param theNamespaceManager the namespace manager to be used when
     *            creating AuthHandlers
     * @param theDyeTraceManager the dye trace manager used to control handler
     *            tracing
     * @param theAdditionalHandlerInfo an additional HandlerInfo to pass to all
     *            handlers during initialization or null if none
     */
    public HandlerFactoryImpl(NamespaceManager theNamespaceManager,
            DyeTraceManagerMBean theDyeTraceManager,
            HandlerInfo theAdditionalHandlerInfo) {
        this(theNamespaceManager, theDyeTraceManager);
        additionalHandlerInfo = theAdditionalHandlerInfo;
    }

    /**
     * Gets an attribute value from an element. If the attribute does not exist
     * or has the empty string the method throws an exception.
     * 
     * @param e
     *            The element to extract the attribute value from.
     * @param attribute
     *            The name of the attribute to extract.
     * @return The attribute value of the given attribute of the given element.
     *         This is never the empty string.
     * @exception LocalizableException
     *                if the attribute is missing or empty.
     */
    private static String getRequiredAttribute(Element e, String attribute)
            throws LocalizableException {
        String value = e.attributeValue(attribute);
        // An attribute that is present but empty is treated the same as a missing one.
        if (value != null && value.length() > 0)
            return value;
        throw new LocalizableException(new Message(
                "AAA_CFG_MISSING_ATTRIBUTE", new String[] { attribute,
                        e.getQualifiedName() }));
    }

    /**
     * Parse the input configuration to generate an Element which is the root
     * element of the config document.
     * 
     * @param configuration
     *            The XML configuration for the handlers to parse.
     * @return The root element of the parsed document.
     * @exception LocalizableException
     *                If the configuration cannot be parsed as a valid XML
     *                document.
     */
    private static Element parseConfiguration(String configuration)
            throws LocalizableException {
        Document doc;
        try {
            doc = DocumentHelper.parseText(configuration);
        } catch (DocumentException e) {
            throw new LocalizableException(new Message(
                    "AAA_CFG_HANDLER_CHAIN_CONFIG_ERROR",
                    new String[] { configuration }), e);
        }
        return doc.getRootElement();
    }

    /**
     * Adds builtin handler info entries. We do this by constructing the info
     * objects using the reflection Constructor that takes a Configuration
     * object.
     * 
     * @param theHandlerInfo The HandlerInfo Object to add to.
     * @param configuration The parent configuration object.
     * @exception LocalizableException If there is a problem calling the
     * constructor.
     */
    private void addBuiltinHandlerInfoEntries(HandlerInfo theHandlerInfo,
            Configuration configuration) throws LocalizableException {
        // Every registered class needs a public constructor that takes a Configuration. Any
        // failure, including an exception thrown by that constructor, becomes
        // AAA_CFG_CLASS_LOAD_ERROR.
        if (builtinHandlerInfo.isEmpty()) {
            return;
        }
        // For each entry, construct the class with the configuration
        // and put the instance in the map under its key.
        Iterator it = builtinHandlerInfo.keySet().iterator();
        while (it.hasNext()) {
            String name = (String) it.next();
            Class infoClass = (Class) builtinHandlerInfo.get(name);
            Object instance;
            try {
                Constructor constructor = infoClass
                        .getConstructor(new Class[] { Configuration.class });
                instance = constructor
                        .newInstance(new Object[] { configuration });
                // A fresh instance is built per handler, so handlers do not share these info
                // objects; only presistantHandlerInfo is shared.
                theHandlerInfo.put(name, instance);
            } catch (Exception e) {
                throw new LocalizableException(new Message(
                        "AAA_CFG_CLASS_LOAD_ERROR",
                        new String[] { infoClass.getName() }), e);
            }

        }
    }

    /**
     * Adds handler info entries.
     * 
     * @param element the handler info element.
     * @exception LocalizableException on failure.
     */
    private void addHandlerInfoEntry(Element element)
            throws LocalizableException {
        QName type = element.getQName();
        // Elements of other types are ignored silently. A repeated name replaces the class
        // registered earlier.
        if (type.equals(HANDLER_INFO)) {
            String name = getRequiredAttribute(element, "name");
            String className = getRequiredAttribute(element, "value");
            Class theClass = null;
            try {
                theClass = Class.forName(className);
                builtinHandlerInfo.put(name, theClass);
            } catch (ClassNotFoundException e) {
                throw new LocalizableException(new Message(
                        "AAA_CFG_CLASS_LOAD_ERROR",
                        new String[] { className }), e);

            }
        }
    }

    /**
     * Checks for infinite recursion by remembering what handlers we've been
     * before. Throws an exception if we've been there before.
     * 
     * @param handlerName The name of the handler to remember.
     * @exception LocalizableException If the handlerName has already been
     * referenced earlier.
     */
    private void checkInfiniteRecursion(String handlerName) throws LocalizableException {
        // Set.add returns false when the name is already present, which means it is on the current
        // init path.
        if (!infiniteRecursionChecker.add(handlerName)) {
            throw new SelfReferencingHandlerChainException(handlerName);
        }
    }

    /**
     * Creates and initializes a handler for the given configuration element.
     * 
     * @param configuration the parent configuration object
     * @param handlerConfiguration XML element defining the handler
     * @return the created handler
     * @exception LocalizableException on general failure to create a handler
     */
    public Handler createHandler(Configuration configuration,
            Element handlerConfiguration) throws LocalizableException {
        Handler handler = createHandler(handlerConfiguration);
        // The private createHandler either returns a handler or throws, so in practice this check
        // always passes.
        if (handler != null) {
            initializeHandler(handler, configuration, handlerConfiguration);
        }
        return handler;
    }

    /**
     * Creates and initializes a handler for the given configuration string.
     * 
     * @param configuration the parent configuration object
     * @param handlerConfiguration XML string defining the handler
     * @return the created handler
     * @exception LocalizableException on general failure to create a handler
     */
    public Handler createHandler(Configuration configuration,
            String handlerConfiguration) throws LocalizableException {
        // The root element of the parsed string must itself be a handler or built-in element;
        // anything else is rejected as unexpected.
        Element root = parseConfiguration(handlerConfiguration);
        return createHandler(configuration, root);
    }

    /**
     * Creates a handler for the given configuration element.
     * 
     * @param element the handler configuration element
     * @return the created handler
     * @exception LocalizableException on general failure to create a handler
     */
    private Handler createHandler(Element element)
            throws LocalizableException {
        QName type = element.getQName();
        Handler handler = null;
        // what type of handler is this? The handler XML element has the
        // object to construct in a handler attribute. If the XML element
        // has anything else, then it is a builtin handler type and there
        // is an Entry in the table for that.
        if (builtinHandlerTypes.containsKey(type)) {
            // it is one of the builtin handler types.
            BuiltinHandlerTypeEntry typeEntry = (BuiltinHandlerTypeEntry) builtinHandlerTypes
                    .get(type);
            String name = null;
            if (typeEntry.hasName()) {
                name = HandlerFactoryImpl.getRequiredAttribute(element,
                        HandlerFactoryImpl.NAME_ATTRIBUTE);
            }
            // A duplicate name within the whole configuration is rejected before any instance is
            // built, so the map never holds a name twice. Unnamed built-in handlers (name stays
            // null) skip this check entirely.
            if (name != null && this.namedHandlers.get(name) != null) {
                // it's already there ...
                throw new LocalizableException(new Message(
                        "AAA_CFG_HANDLER_ALREADY_EXISTS", new String[] { name }));
            }
            handler = typeEntry.createHandler();

            if (name != null) {
                // it's got a name and we know this name isn't already
                // taken, so let's remember it.
                this.namedHandlers.put(name, handler);
            } else {
                // no name, so lets remember it for later.
                this.anonymousHandlers.add(handler);
            }
        } else if (type.equals(HANDLER_ELEMENT)) {
            // it must be the handler XML element.
            handler = makeNonBuiltinHandler(element);
            // Put the object in the list of things to remember for later
            this.anonymousHandlers.add(handler);
        } else {
            // We don't know what to do now...
            throw new LocalizableException(new Message(
                    "AAA_CFG_UNEXPECTED_ELEMENT_SHORT", new String[] { type
                            .getName() }));
        }
        return handler;
    }

    /**
     * Creates a HandlerInfo instance by collating the initialization values.
     * 
     * @param configuration the parent configuration object
     * @param handlerConfiguration the handler's configuration element
     * @return the initialized HandlerInfo
     */
    private HandlerInfo createHandlerInfo(Configuration configuration,
            Element handlerConfiguration) throws LocalizableException {
        HandlerInfo theConfig;
        if (this.additionalHandlerInfo != null) {
            // The additional info is the base, so the entries put below take precedence for keys
            // that overlap.
            theConfig = new HandlerInfoImpl(this.additionalHandlerInfo);
        } else {
            theConfig = new HandlerInfoImpl();
        }
        addBuiltinHandlerInfoEntries(theConfig, configuration);
        // The same presistantHandlerInfo instance goes to every handler this factory initializes,
        // letting handlers share state across the factory's lifetime.
        theConfig.put("persistent.HandlerInfo", presistantHandlerInfo);
        theConfig.put("com.ibm.norbevia.camaaa.internal.common.handler.init.handlerFactory", this);
        theConfig.put("com.ibm.norbevia.camaaa.internal.common.handler.init.handlerConfiguration",
                handlerConfiguration.asXML());
        theConfig
                .put(
                        "com.ibm.norbevia.camaaa.internal.common.handler.init.handlerConfigurationElement",
                        handlerConfiguration);
        theConfig.put("com.ibm.norbevia.camaaa.internal.common.handler.init.configuration", configuration);

        /*
         * Set up the CAM Namespace Manager.
         */
        if (namespaceManager != null) {
            theConfig.put("com.ibm.norbevia.camaaa.internal.common.NamespaceManager",
                    namespaceManager);
        }

        // Add the optional DyeTraceManager.
        if (dyeTraceManager != null) {
            theConfig.put("com.ibm.norbevia.camaaa.internal.common.logging.DyeTraceManagerMBean",
                    dyeTraceManager);
        }

        // and the CAM Factory
        if (camFactory != null) {
            theConfig.put("com.norbevia.accman.jcam.crypto.CAMFactory", camFactory);
        }
        return theConfig;
    }

    /**
     * Destroys all initialized resources for this factory.
     */
    public void destroy() {
        // Named handlers are destroyed before anonymous ones. A handler that throws in destroy
        // stops the loop, and the rest are neither destroyed nor cleared.
        if (this.namedHandlers != null) {
            Iterator it = namedHandlers.values().iterator();
            while (it.hasNext()) {
                Object handler = it.next();
                ((Handler) handler).destroy();
            }
            namedHandlers.clear();
            namedHandlers = null;
        }
        if (this.anonymousHandlers != null) {
            Iterator it = anonymousHandlers.iterator();
            while (it.hasNext()) {
                Object handler = it.next();
                ((Handler) handler).destroy();
            }
            anonymousHandlers.clear();
            anonymousHandlers = null;
        }
    }

    /**
     * Gets a handler by name from the created handler chains for this factory.
     * 
     * @param name
     *            the handler name
     * @return the handler
     * @exception LocalizableException
     *            on failure to find the handler
     */
    public Handler getHandlerByName(String name) throws LocalizableException {
        // Before init or after destroy, namedHandlers is null, and this lookup throws
        // NullPointerException rather than the localized not-found error.
        Handler handler = (Handler) this.namedHandlers.get(name);
        if (handler == null) {
            throw new LocalizableException(new Message(
                    "AAA_CFG_HANDLER_NOT_FOUND", new String[] { name }));
        }
        return handler;
    }

    /**
     * Instantiates and initializes all handler chains defined in the XML
     * config whose root is rootElement.
     * 
     * @param configuration
     *            the parent configuration object
     * @param rootElement
     *            The parsed document containing all configuration setup in this
     *            object.
     * @exception LocalizableException
     *                on failure to create or initialize a handler chain
     */
    private void getHandlerChains(Configuration configuration,
            Element rootElement) throws LocalizableException {
        // First we have to create ALL the handler chains, then
        // initialize them in a second pass.
        Iterator chainsIt = rootElement
                .elementIterator(HANDLER_CHAINS_ELEMENT);
        while (chainsIt.hasNext()) {
            Element chainsElement = (Element) chainsIt.next();
            
            if (chainsElement != null) {
                // here we deal with all auth-handler-chain elements
                Iterator it = chainsElement
                        .elementIterator(AUTH_HANDLER_CHAIN_ELEMENT);
                while (it.hasNext()) {
                    Element e = (Element) it.next();
                    createHandler(e);
                }
                // here we deal with all admin-handler-chain elements
                it = chainsElement
                        .elementIterator(ADMIN_HANDLER_CHAIN_ELEMENT);
                while (it.hasNext()) {
                    Element e = (Element) it.next();
                    createHandler(e);
                }
            }
        }
        // The second pass walks the same elements in the same order. Each chain is found by its
        // name attribute, which the first pass already required and registered.
        chainsIt = rootElement.elementIterator(HANDLER_CHAINS_ELEMENT);
        while (chainsIt.hasNext()) {
            Element chainsElement = (Element) chainsIt.next();          
            // Creation is complete. Time to initialize the
            // handlers.
            if (chainsElement != null) {
                // here we deal with all auth-handler-chain elements
                Iterator it = chainsElement
                        .elementIterator(AUTH_HANDLER_CHAIN_ELEMENT);
                while (it.hasNext()) {
                    Element e = (Element) it.next();
                    String name = getRequiredAttribute(e, "name");
                    Handler h = (Handler) this.namedHandlers.get(name);
                    initializeHandler(h, configuration, e);
                }
                // here we deal with all admin-handler-chain elements
                it = chainsElement
                        .elementIterator(ADMIN_HANDLER_CHAIN_ELEMENT);
                while (it.hasNext()) {
                    Element e = (Element) it.next();
                    String name = getRequiredAttribute(e, "name");
                    Handler h = (Handler) this.namedHandlers.get(name);
                    initializeHandler(h, configuration, e);
                }
            }
        }
    }

    /**
     * @param theNamespaceID theNamespaceID to get bindings for.
     * @return handlerbinding for NS
     */
    HandlerBinding getNamespaceBinding(String theNamespaceID) {
        // Throws NullPointerException if the factory was constructed with a null namespace
        // manager.
        return this.namespaceManager.getNamespaceBinding(theNamespaceID);
    }

    /**
     * Initializes this object for use. The configuration XML string uses the
     * namespace http://developer.norbevia.com/schemas/CAM/AAA/2/.
     * 
     * @param configuration the parent configuration object
     * @param handlerConfiguration the handler configuration
     * @exception LocalizableException on initialization failure
     */
    public void init(Configuration configuration, String handlerConfiguration)
            throws LocalizableException {

        // Fresh collections are created on every init, so handlers from an earlier init are
        // dropped without destroy unless destroy was called first.
        this.namedHandlers = new HashMap();
        this.anonymousHandlers = new Vector();

        try {
            // The factory must be initialized before any handler init, because createHandlerInfo
            // hands this same instance to every handler.
            camFactory.initialize(INIT_DOCUMENT.getBytes());
        } catch (CAMCryptoException e) {
            throw new FunctionCallFailedException(CLASS_NAME,
                    "CAMFactory.initialize", e);
        }

        // Now we use the parsed document to create the handlers.
        Element rootElement = parseConfiguration(handlerConfiguration);

        // Initial parsing pass to add/configure any handler info
        Iterator it2 = rootElement.elementIterator(HANDLER_INFO);
        while (it2.hasNext()) {
            Element e = (Element) it2.next();
            addHandlerInfoEntry(e);
        }
        
        // Without a handler-chains element, nothing is created and getHandlerByName fails for
        // every name.
        getHandlerChains(configuration, rootElement);
    }

    /**
     * Initialize the given handler.
     * 
     * @param handler the handler to be initialized.
     * @param configuration the parent configuration object
     * @param handlerConfiguration the handler configuration element
     * @exception LocalizableException on failure to initialize the given handler
     */
    private void initializeHandler(Handler handler,
            Configuration configuration, Element handlerConfiguration)
            throws LocalizableException {
        HandlerInfo theConfig = createHandlerInfo(configuration,
                handlerConfiguration);

        String name = handlerConfiguration
                .attributeValue(NAME_ATTRIBUTE);
        // The class is compared exactly, so subclasses of AuthHandler or AdminHandler still go
        // through the recursion check when named.
        if (handler.getClass() == AuthHandler.class
                || handler.getClass() == AdminHandler.class) {
            // Plain auth and admin handlers are not checked for recursion.
            handler.init(theConfig);
        } else if (name != null) {
            // The name is held only while init runs. If a chain's init creates or initializes a
            // handler with the same name, directly or through other chains, the second add fails
            // and SelfReferencingHandlerChainException is thrown instead of recursing without end.
            checkInfiniteRecursion(name);
            handler.init(theConfig);
            // This is reached only when init returns normally. If init throws, the name stays in
            // the set and a later init of that name in this factory is reported as
            // self-referencing.
            uncheckInfiniteRecursion(name);
        } else {
            handler.init(theConfig);
        }
    }

    /**
     * Creates a handler from a handler element, using an isolated class
     * loader when a class-loader attribute is given.
     * 
     * @param element
     *            The XML element that contains the handler to be created.
     * @exception LocalizableException
     *                on failure to create the handler
     * @return the uninitialized handler
     */
    private Handler makeNonBuiltinHandler(Element element)
            throws LocalizableException {
        // now it must be the handler XML element.
        String handlerClassName = HandlerFactoryImpl
                .getRequiredAttribute(element, HandlerFactoryImpl.HANDLER_ATTRIBUTE);
        String handlerClassLoader = element
                .attributeValue(CLASS_LOADER_ATTRIBUTE);
        
        Handler handler;
        try {
            // With no class-loader attribute, the handler class is resolved from this class's
            // loader. Otherwise a new loader instance is created for each element, so two such
            // handlers never share loaded classes.
            if (handlerClassLoader == null) {
                // no isolated handler needed
                handler = (Handler) Class.forName(handlerClassName)
                        .newInstance();
            } else {
                // we need to create a new class loader, instantiate the class,
                // then create the isolated handler
                ClassLoader cl = (ClassLoader) Class.forName(
                        handlerClassLoader).newInstance();
                Handler subHandler = (Handler) Class.forName(
                        handlerClassName, true, cl).newInstance();
                handler = new IsolatedHandler(subHandler, cl);
            }
        } catch (InstantiationException e) {
            throw new LocalizableException(new Message(
                    "AAA_CFG_CLASS_LOAD_ERROR",
                    new String[] { handlerClassName }), e);
        } catch (IllegalAccessException e) {
            throw new LocalizableException(new Message(
                    "AAA_CFG_CLASS_LOAD_ERROR",
                    new String[] { handlerClassName }), e);
        } catch (ClassNotFoundException e) {
            throw new LocalizableException(new Message(
                    "AAA_CFG_CLASS_LOAD_ERROR",
                    new String[] { handlerClassName }), e);
        }
        return handler;
    }

    /**
     * Forgets a handler name remembered by checkInfiniteRecursion.
     * 
     * @param handlerName The name of the handler to forget.
     */
    private void uncheckInfiniteRecursion(String handlerName) {
        infiniteRecursionChecker.remove(handlerName);
    }

}
