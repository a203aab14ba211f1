/*
 * Immutable mapping from a local path to a remote target, exposed through RemoteProviderMapping;
 * both values are stored as given and returned unchanged, with no checking or normalization of the
 * path.
 */
package com.ibm.norbevia.bux.contributor.impl;

import com.ibm.norbevia.bux.http.RemoteTarget;
import com.ibm.norbevia.bux.service.atom.ext.intf.RemoteProviderMapping;

/**
 * RemoteProviderMapping implementation
 */
public class RemoteProviderMappingImpl implements RemoteProviderMapping
{
    private final String localPath;
    private final RemoteTarget remoteTarget;

    public RemoteProviderMappingImpl(String localPath, RemoteTarget target)
    {
        this.localPath = localPath;
        this.remoteTarget = target;
    }

    @Override
    public String getLocalPath()
    {
        return localPath;
    }

    @Override
    public RemoteTarget getRemoteTarget()
    {
        return remoteTarget;
    }
}
