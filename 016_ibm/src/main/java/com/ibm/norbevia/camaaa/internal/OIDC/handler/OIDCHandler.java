/*
 * Sets up a namespace handler once, from its configuration. The handler reads the namespace id and
 * provider class name, then picks either an authentication provider or a trusted-signon proxy. Two
 * specific class names first try to load a separately packaged provider by reflection, and fall
 * back to the built-in one. The chosen provider is initialized, wrapped in an adapter, and
 * registered with the superclass before the superclass is configured. The isInitialized flag turns
 * repeated init calls into no-ops until destroy clears it.
 */
package com.ibm.norbevia.camaaa.internal.OIDC.handler;

import com.norbevia.CAM_AAA.authentication.UnrecoverableException;
import com.ibm.norbevia.camaaa.internal.OIDC.provider.IOIDCNamespace;
import com.ibm.norbevia.camaaa.internal.OIDC.provider.OIDCAuthProvider;
import com.ibm.norbevia.camaaa.internal.OIDC.provider.OIDCTrustedSignonProxy;
import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.customLegacy.auth.NamespaceAuthProvider2Adapter;
import com.ibm.norbevia.camaaa.internal.customLegacy.auth.TrustedSignonProviderAdapter;
import com.ibm.norbevia.camaaa.internal.customLegacy.common.handler.CustomJavaProviderHandler;
import com.ibm.norbevia.camaaa.internal.customLegacy.exception.UnrecoverableExceptionConverter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OIDCHandler extends CustomJavaProviderHandler {
  private static final Logger LOGGER = LoggerFactory.getLogger(OIDCHandler.class);
	
  //If the handler/provider has already been initialized this flag is set to true
  //to avoid re-initializing it.
  private boolean isInitialized=false;

  @Override
  public void destroy(){
    // Clearing the flag lets a later init rebuild the adapter instead of returning early.
    this.isInitialized = false;
    super.destroy();
  }

  public void init(HandlerInfo theConfig) throws LocalizableException {
    if (this.isInitialized){
      return;
    }

    Configuration configuration = (Configuration)theConfig.get("com.ibm.norbevia.camaaa.internal.common.handler.init.configuration");
    // getMandatoryValue is used for both the id parameter and the class attribute, so both must be
    // present in the configuration element.
    String namespaceId = configuration.getMandatoryValue("./*[local-name()='parameter'][@name='id']/*[local-name()='value']/text()");
    String className = configuration.getMandatoryValue("./@class");
    // For example, a class name beginning "TSP_OIDC" gives false and takes the trusted-signon
    // branch, while "OIDC_IBMCloudId" gives true.
    boolean realProvider = (!className.startsWith("TSP_OIDC"));
    
    if (realProvider){
      IOIDCNamespace oidcProvider;
      
      //see if we need to load the custom provider for IBM Cloud ID.
      if (className.equals("OIDC_IBMCloudId") || className.equals("OIDC_BlueID")) {
        try {
          Class ibmidProviderClass = Class.forName("com.ibm.norbevia.camaaa.internal.IBMid.provider.OIDCAuthProvider");
          LOGGER.debug("custom IBMid provider found.");
          oidcProvider = (IOIDCNamespace)ibmidProviderClass.newInstance();
        }
        catch (ClassNotFoundException | InstantiationException | IllegalAccessException ex) {
          // Any of the three reflection failures caught here leads to the built-in provider, so a
          // missing optional class does not fail init.
          LOGGER.debug("custom IBMid provider not found. Defaulting to builtin one.");
          oidcProvider = new OIDCAuthProvider();
        }
      }
      else {
        oidcProvider = new OIDCAuthProvider();
      }
      
      try {
        oidcProvider.init(configuration);
      }
      catch (UnrecoverableException ex) {
        LOGGER.error("exception initializing oidcProvider: ", ex);
        // Throwing here ends init before any adapter is set.
        throw UnrecoverableExceptionConverter.convertException(ex);
      }

      NamespaceAuthProvider2Adapter namespaceAdapter = new NamespaceAuthProvider2Adapter(oidcProvider, namespaceId);
      super.setProviderAdapter(namespaceAdapter);
    }
    else{
      OIDCTrustedSignonProxy oidcTsp = new OIDCTrustedSignonProxy();
      try {
        oidcTsp.init(configuration);
      }
      catch (UnrecoverableException ex) {
          LOGGER.error("exception initializing oidcTsp: ", ex);
        throw UnrecoverableExceptionConverter.convertException(ex);
      }
      TrustedSignonProviderAdapter namespaceAdapter = new TrustedSignonProviderAdapter(oidcTsp, namespaceId);
      super.setProviderAdapter(namespaceAdapter);
    }

    // The adapter is set before configure runs.
    super.configure(theConfig, namespaceId);
    
    // This is set only after every step succeeds, so a failed init can be retried.
    this.isInitialized=true;
  }

}
