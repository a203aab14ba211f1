/*
 * Contract for writing content to a file and reporting bytes written.
 */
package com.ibm.norbevia.cm.repositoryplugincommon.io;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;

public interface FileOutput {
    public void write() throws RepositoryException;
    public long getBytesWritten();
}
