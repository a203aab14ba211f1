package com.ibm.norbevia.bux.service.atom.ext.intf;

import com.ibm.norbevia.bux.http.RemoteTarget;

/**
 * An instance of the class {@code RemoteProviderMapping} maps a local path to a remote provider
 */
public interface RemoteProviderMapping {

    /**
     * @return the local path, typically , the value added to the base address
     */
    String getLocalPath();

    /**
     * @return the remote provider informations
     */
    RemoteTarget getRemoteTarget();
}
