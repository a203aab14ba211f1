package com.ibm.norbevia.camaaa.internal.common.service;

import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.ibm.bi.config.ConfigurationPropertyFactory;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;

import java.util.function.Consumer;

import org.dom4j.Document;

/**
 * A view of the CAM Flipper configuration.
 */
public interface ICAMFlipperConfiguration
{

   /**
    * @return  returns the current cclConfiguration
    */
   public ICCLConfiguration getCclConfiguration();
   
   /**
    * Given a callback function to be invoked once the configuration is ready.
    * 
    * @param callback a function to be invoked once with an initialized ConfigurationPropertyFactory
    */
   public void whenReady(Consumer<ConfigurationPropertyFactory> callback);
   
   /**
    * A helper to fetch the cogstartup doc of a namespace.
    * 
    * @param srvcName The name of the namespace we wish to load docs for.
    * @return The cogstartup doc of the namespace
    * @throws LocalizableException If configuration isn't valid
    */
   public Document getCogstartupDoc(String srvcName) throws LocalizableException;
}
