package com.ibm.norbevia.bux.service.atom.ext.intf;

/**
 * An instance of the class {@code HostAlias} represent an alias between an host address, or hostname, to be replaced during URL resolution
 */
public interface HostAlias {

    /**
     * @return the address to be replaced.
     */
    public abstract String getHostAlias();

    /**
     * @return the address to used, will replace the original value.
     */   
    public abstract String getHostName();

}
