/*
 * Fetches the LogKit logger named after a class's fully qualified name from the default hierarchy.
 */
package com.ibm.norbevia.pdc.core.ehcache.pogo;

import org.apache.log.Hierarchy;
import org.apache.log.Logger;

public class LogKitFactory {

    public static Logger getLogger(Class<?> clazz) {
        return Hierarchy.getDefaultHierarchy().getLoggerFor(clazz.getName());
    }
}
