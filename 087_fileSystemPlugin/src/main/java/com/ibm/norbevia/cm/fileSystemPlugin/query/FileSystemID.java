/*
 * Declares an identifier that resolves to a file path, possibly failing with RepositoryException.
 */
package com.ibm.norbevia.cm.fileSystemPlugin.query;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;

public interface FileSystemID
{
    String getFilePath() throws RepositoryException;

    @Override
    String toString();
}
