// Stand-in for the BI platform's configuration properties (com.ibm.bi.config), which no registry serves;
// the properties themselves are Netflix Archaius dynamic properties.
package com.ibm.bi.config;

import com.netflix.config.ConfigurationManager;
import com.netflix.config.DynamicBooleanProperty;
import com.netflix.config.DynamicDoubleProperty;
import com.netflix.config.DynamicIntProperty;
import com.netflix.config.DynamicLongProperty;
import com.netflix.config.DynamicPropertyFactory;
import com.netflix.config.DynamicStringProperty;

import java.io.IOException;
import java.util.function.Consumer;

/**
 * The server's dynamic configuration properties. They are read from every resource
 * bi-config.properties on the class path (and, as Archaius does, from the system properties);
 * a property changed at run time calls the callbacks added to it.
 */
public final class ConfigurationPropertyFactory
{
    private static final String RESOURCE = "bi-config.properties";
    private static ConfigurationPropertyFactory instance;

    private final DynamicPropertyFactory factory;

    private ConfigurationPropertyFactory()
    {
        try
        {
            ConfigurationManager.loadPropertiesFromResources(RESOURCE);
        }
        catch (IOException e)
        {
            throw new IllegalStateException("Cannot read " + RESOURCE, e);
        }
        factory = DynamicPropertyFactory.getInstance();
    }

    public static synchronized ConfigurationPropertyFactory getInstance()
    {
        if (instance == null)
        {
            instance = new ConfigurationPropertyFactory();
        }
        return instance;
    }

    /**
     * Calls the consumer with the factory once the configuration is read (here at once).
     */
    public static void whenReady(Consumer<ConfigurationPropertyFactory> theConsumer)
    {
        theConsumer.accept(getInstance());
    }

    public DynamicStringProperty getStringProperty(String theName, String theDefault)
    {
        return factory.getStringProperty(theName, theDefault);
    }

    public DynamicBooleanProperty getBooleanProperty(String theName, boolean theDefault)
    {
        return factory.getBooleanProperty(theName, theDefault);
    }

    public DynamicIntProperty getIntProperty(String theName, int theDefault)
    {
        return factory.getIntProperty(theName, theDefault);
    }

    public DynamicLongProperty getLongProperty(String theName, long theDefault)
    {
        return factory.getLongProperty(theName, theDefault);
    }

    public DynamicDoubleProperty getDoubleProperty(String theName, double theDefault)
    {
        return factory.getDoubleProperty(theName, theDefault);
    }
}
