/*
 * Collects the dispatchers a Pogo configuration describes into one set, turning each entry into a
 * PDCDispatcher through the injected factory. Entries come first from the configuration's
 * dispatcher list, then from the item children of the contentManagers value in the CCL
 * configuration, whose URIs are cut back to a dispatcher URI. Duplicates collapse through the
 * set's equals and hashCode. When the factory fails on one entry, the error is logged and that
 * entry is skipped. A failed contentManagers lookup is logged as a warning.
 */
package com.ibm.norbevia.pdc.core.ehcache.pogo;

import com.norbevia.cclcfgapi.CCLConfigurationException;
import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.norbevia.pogo.config.DispatcherList;
import com.norbevia.pogo.config.DispatcherListElement;
import com.norbevia.pogo.pdk.Configuration;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log.Logger;
import org.dom4j.Element;
import org.dom4j.Node;

public class DefaultDispatcherFinder implements DispatcherFinder {
    private static final Logger LOGGER = LogKitFactory.getLogger(DefaultDispatcherFinder.class);
    
    private final PDCDispatcherFactory dispatcherFactory;
    
    public DefaultDispatcherFinder() {
        this(PDCDispatcherFactory.getInstance());
    }
    
    public DefaultDispatcherFinder(PDCDispatcherFactory dispatcherFactory) {
        this.dispatcherFactory = dispatcherFactory;
    }
    
    /**
     * Returns an empty set, not null, when neither source yields a dispatcher.
     */
    public Set<PDCDispatcher> getDispatchers(Configuration config) {
        Set<PDCDispatcher> pdcDispatchers = new HashSet<PDCDispatcher>();
        
        DispatcherList dispList = (DispatcherList) config.getDispatcherList();
        addDispatchersFromList(pdcDispatchers, dispList);
        
        ICCLConfiguration cclConfig = config.getICCLConfiguration();
        addDispatchersFromCCLConfig(pdcDispatchers, cclConfig);
        
        return pdcDispatchers;
    }

    private void addDispatchersFromList(Set<PDCDispatcher> pdcDispatchers, DispatcherList dispList) {
        // Each element is logged, converted and added inside its own try, so an element the
        // factory rejects does not end the loop.
        Iterator<DispatcherListElement> i = dispList.getAllDispatcherListElements();
        while (i.hasNext()) {
            DispatcherListElement dispListElem = i.next();
            LOGGER.debug("processing dispatcher: " + dispListElem.getName() + ", " + dispListElem.getJmxUrl() );
            try {
                PDCDispatcher pdcDispatcher = dispatcherFactory.getPDCDispatcher(dispListElem);
                pdcDispatchers.add( pdcDispatcher );
                LOGGER.debug("adding dispatcher: " + pdcDispatcher);
            } catch (Exception e) {
                logError(dispListElem, e);
            }
        }
    }
    
    private void addDispatchersFromCCLConfig(Set<PDCDispatcher> pdcDispatchers, ICCLConfiguration cclConfig) {
        final String cmConfigName = "contentManagers";
        Element contentManagersElem;
        try {
            // A null element means no contentManagers value is configured, and no dispatchers are
            // added from this source.
            contentManagersElem = cclConfig.getValueElement(cmConfigName, false);
            if (contentManagersElem != null) {
                addConfiguredCMs(pdcDispatchers, contentManagersElem);
            }
        } catch (CCLConfigurationException e) {
            LOGGER.warn(e.getMessage(), e);
        }
    }

    private void addConfiguredCMs(Set<PDCDispatcher> pdcDispatchers, Element contentManagersElem) {
        // Matching on local-name() selects item children whatever namespace they carry.
        final String xpathItem = "./*[local-name()='item']";
        final String cmService = "contentManagerService";
        List<Node> itemNodes = contentManagersElem.selectNodes(xpathItem);
        for (Node cmItemNode : itemNodes) {
            String dispUri = getDispatcherURI(cmItemNode);
            try {
                PDCDispatcher pdcDispatcher = dispatcherFactory.getPDCDispatcher(dispUri, cmService);
                // The set may already hold an equal dispatcher from the dispatcher list, and this
                // check writes the debug line only for new entries.
                if ( !pdcDispatchers.contains(pdcDispatcher) ) {
                    pdcDispatchers.add( pdcDispatcher );
                    LOGGER.debug("adding CM dispatcher: " + pdcDispatcher);
                }
            } catch (Exception e) {
                logError(dispUri, e);
            }
        }
    }

    private String getDispatcherURI(Node node) {
        String cmUri = node.getStringValue().trim();
        if (cmUri.endsWith("/")) {
            cmUri = cmUri.substring(0, cmUri.length() - 1);
        }
        int lastPathStep = cmUri.lastIndexOf("/");
        String dispUri = cmUri.substring(0, lastPathStep);
        return dispUri;
    }

    private void logError(DispatcherListElement disp, Exception e) {
        String dispName = (disp != null) ? disp.getName() : null;
        logError(dispName, e);
    }
    
    private void logError(String dispName, Exception e) {
        LOGGER.error("Error processing dispatcher: " + dispName, e);
    }
}
