/*
 * Builds a fresh JMXDispatcher from a dispatcher list element on every call; because this is an
 * instance method, a subclass can override it to supply another.
 */
package com.ibm.norbevia.pdc.core.ehcache.pogo;

import com.norbevia.pogo.config.DispatcherListElement;
import com.norbevia.pogo.monitoring.jmx.JMXDispatcher;

public class JMXDispatcherProvider {
    // wraps the construction of JMXDispatcher objects
    public JMXDispatcher getJMXDispatcher(DispatcherListElement dispListElem) {
        return new JMXDispatcher(dispListElem);
    }
}
