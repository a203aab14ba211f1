package com.ibm.norbevia.pdc.core.ehcache.config;

import com.ibm.norbevia.pdc.core.ehcache.config.bean.PDCElementBean;

import java.lang.reflect.Method;

import net.sf.ehcache.config.FactoryConfiguration;

/**
 * The EhCache configuration beans use a template parameter in the constructor
 * instead of having common interfaces for these similar objects. Therefore this
 * helper class exists since there are several places interaction with the
 * configuration objects happen.
 * 
 * @param <T> Wraps CacheConfiguration and Configuration
 */
class EhConfigFactoryHelper<T> {
    
    /** The EhCache object, either CacheConfiguration or Configuration is wrapped. */
    protected T ehConfigObject;
    
    /** The configuration DTO containing a factory element, the DTO is a general reflection tool. */
    protected PDCElementBean elementConfig;
    
    /** The method to add this configuration to the EhCache configuration object. */
    protected String methodName;
    
    /** The factory config type. */
    protected Class<?> factoryConfigClass;
    
    /** The name of the default factory class. */
    protected String defaultClassName;

    /**
     * Instantiates a new EhCache configuration helper.
     *
     * @param ehConfigObject the EhCache configuration object
     * @param elementConfig the PDC configuration, contains the class name attribute, might be blank
     * @param methodName the method of the configuration object to call
     * @param factoryConfigClass the factory configuration class
     * @param defaultClassName the name of the default configuration class, for when 'class' attribute is missing 
     */
    protected EhConfigFactoryHelper(T ehConfigObject, PDCElementBean elementConfig,
            String methodName, Class<?> factoryConfigClass, String defaultClassName) {
        this.ehConfigObject = ehConfigObject;
        this.elementConfig = elementConfig;
        this.methodName = methodName;
        this.factoryConfigClass = factoryConfigClass;
        this.defaultClassName = defaultClassName;
    }

    /**
     * Create the Factory configuration and configure it from the supplied
     * configuration elements and method details supplied in the constructor.
     */
    protected void configure() {
        // A null element means no factory of this kind is added; the default class name is used
        // only when the element exists but has no class attribute.
        if (elementConfig != null) {
            try {
                FactoryConfiguration factoryConfig = (FactoryConfiguration)factoryConfigClass.newInstance();
                updateFactoryConfig(factoryConfig, elementConfig, defaultClassName);
                
                // The factory is fully populated before being handed to the EhCache object.
                addFactoryConfig(factoryConfig);
            }
            catch (InstantiationException e) {
                throw new RuntimeException(e);
            }
            catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }            
        }
    }

    /**
     * Update the factory configuration object (subclass of
     * {@link FactoryConfiguration}) with contents of the <code>ElementConfig</code>
     * 
     * @param factoryConfig
     *            the factory related portion of the EhCache configuration
     * @param elementConfig
     *            the PDC configured element
     * @param defaultClassName
     *            the name of the default factory (fall-back)
     */
    private void updateFactoryConfig(FactoryConfiguration<?> factoryConfig,
            PDCElementBean elementConfig, String defaultClassName) {
        String className = elementConfig.getAttribute("class");  //$NON-NLS-1$
        if (className == null) {
            className = defaultClassName;
        }
        factoryConfig.className(className );
        
        PropertiesRenderer renderer = new PropertiesRenderer(elementConfig);
        renderer.exclude("class");   //$NON-NLS-1$
        renderer.exclude("name");    //$NON-NLS-1$
        
        // Properties become "key=value, key=value"; with only class and name present this is an
        // empty string.
        factoryConfig.setProperties(renderer.asString());
    }

    /**
     * Adds the factory config to the EhCache setup, manipulating the object
     * supplied in the constructor.
     *
     * @param factoryConfig factory configuration
     */
    protected void addFactoryConfig(FactoryConfiguration<?> factoryConfig) {
        try {
            // getMethod needs the exact runtime factory class, so factoryConfigClass must match
            // the parameter type of methodName.
            Method boostrapLoaderMethod = 
                ehConfigObject.getClass().
                    getMethod(methodName, new Class[] { factoryConfig.getClass() });
            boostrapLoaderMethod.invoke(ehConfigObject, new Object[] { factoryConfig });
        }
        catch (Exception e) {
            // Any reflection failure, including one thrown by the target method, aborts
            // configuration.
            throw new RuntimeException(e);
        }
    }    
    
}
