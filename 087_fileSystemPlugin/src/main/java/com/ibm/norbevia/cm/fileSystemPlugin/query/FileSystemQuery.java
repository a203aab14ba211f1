/*
 * Defines a package-private query contract: given plugin query parameters, return the matching
 * data descriptors as a list, or throw RepositoryException.
 */
package com.ibm.norbevia.cm.fileSystemPlugin.query;

import com.norbevia.cm.repositoryPluginAPI.IDataDescriptor;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameters;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;

import java.util.List;

interface FileSystemQuery
{
    List<IDataDescriptor> executeQuery(IQueryParameters parameters)
        throws RepositoryException;
}
