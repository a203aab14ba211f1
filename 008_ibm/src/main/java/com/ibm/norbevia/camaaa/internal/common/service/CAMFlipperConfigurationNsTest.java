/*
 * An alternative flipper configuration that does not wait on the property factory: whenReady
 * immediately configures the consumer with the wrapped CCL configuration, and no startup document
 * is supplied.
 */
package com.ibm.norbevia.camaaa.internal.common.service;

import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.ibm.bi.config.ConfigurationPropertyFactory;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;

import java.util.function.Consumer;

import org.dom4j.Document;

public class CAMFlipperConfigurationNsTest implements ICAMFlipperConfiguration
{

    private ICCLConfiguration cclConfig;

    public CAMFlipperConfigurationNsTest(ICCLConfiguration theCclConfig)
    {
        cclConfig = theCclConfig;
    }

    public ICCLConfiguration getCclConfiguration()
    {
        return cclConfig;
    }

    public void whenReady(Consumer<ConfigurationPropertyFactory> configConsumer)
    {
        // The consumer must be a CAMCommonServiceHandler, or the cast throws ClassCastException.
        // Configuration then runs synchronously on the caller's thread.
        CAMCommonServiceHandler camServiceHdlr = (CAMCommonServiceHandler)configConsumer;
        camServiceHdlr.configure(cclConfig);
    }

    public Document getCogstartupDoc(String globalAAAConfig) throws LocalizableException
    {
        return null;
    }

}
