/*
 * Reads single attributes of one MBean over an MBeanServerConnection. It returns null when that
 * bean is not registered and reports all exceptions as IOException.
 */
package com.ibm.norbevia.pdc.core.ehcache.pogo;

import java.io.IOException;

import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import org.apache.log.Logger;

class MBeanAttributeGetter {
    
    private static final Logger LOGGER = LogKitFactory.getLogger(MBeanAttributeGetter.class);
    
    private MBeanServerConnection mbsc;
    private ObjectName objectName;

    protected MBeanAttributeGetter(MBeanServerConnection mbsc, String mbeanId) throws MalformedObjectNameException,
            NullPointerException {
        // ObjectName.getInstance throws MalformedObjectNameException for a badly formed name and
        // NullPointerException for null.
        this(mbsc, ObjectName.getInstance(mbeanId));
    }

    protected MBeanAttributeGetter(MBeanServerConnection mbsc, ObjectName objectName) {
        this.mbsc = mbsc;
        this.objectName = objectName;
    }
    
    public Object getAttribute(String attributeId) throws IOException {
        Object value = null;
        try {
            // Checking isRegistered first turns a missing bean into a null result instead of an
            // InstanceNotFoundException. If the bean vanishes between the two calls, the failure
            // lands in the wrapping catch.
            if ( mbsc.isRegistered(objectName) ) {
                value = mbsc.getAttribute(objectName, attributeId);
            }
        } catch ( IOException e ) {
            LOGGER.debug("IOException during getAttribute: " + e.getMessage());
            throw e;
        } catch (Exception e) {
            LOGGER.debug("Exception during getAttribute", e);
            // the isRegistered/getAttribute calls throw a large range of exceptions;
            // wrap them so callers only have to handle IOException
            throw new IOException(e);
        } 
        LOGGER.debug(objectName + " getAttribute " + attributeId + ": " + value);
        return value;
    }
}
