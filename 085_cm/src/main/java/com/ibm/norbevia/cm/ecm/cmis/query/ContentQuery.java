package com.ibm.norbevia.cm.ecm.cmis.query;

import com.norbevia.cm.repository.plugin.configuration.IRepositoryObjectProperty;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameter;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameters;
import com.ibm.norbevia.cm.ecm.cmis.CMISConnection;
import com.ibm.norbevia.cm.ecm.cmis.CMISObject;

import java.util.Arrays;
import java.util.Collection;

/**
 * Query implementation used to retrieve the content of an object in a repository.
 */
class ContentQuery implements Query {
    private final Collection<IRepositoryObjectProperty> returnProperties;

    ContentQuery(Collection<IRepositoryObjectProperty> returnProperties) {
        this.returnProperties = returnProperties;
    }

    /**
     * This method is used to get the content of an object {@link CMISObject} retrieved from the repository. In order
     * to do this, the query parameters must contain the path to the object to be returned.
     * @param connection The repository connection
     * @param parameters The query parameters, the values required to perform the query
     * @return an iterable containing the object to return content from
     */
    @Override
    public Iterable<CMISObject> execute(CMISConnection connection, IQueryParameters parameters) {
        // The "outputObjectID" parameter is used as a repository path, not as an object ID.
        IQueryParameter outputIDparam = parameters.getParameter("outputObjectID");
        // A missing parameter or a null value becomes an empty path string rather than null.
        String outputID = getStringValue(outputIDparam);
        CMISObject requestedObject = connection.getObjectByPath(outputID);
        // Always a single-element list. If the lookup returns null, that null becomes the one
        // element.
        return Arrays.asList(requestedObject);
    }

    private String getStringValue(IQueryParameter parameter) {
        String value = "";
        if (parameter != null && parameter.getValue() != null) {
            // Non-string values are converted with String.valueOf, so any parameter type is
            // accepted.
            value = String.valueOf(parameter.getValue());
        }
        return value;
    }

    @Override
    public Collection<IRepositoryObjectProperty> getReturnProperties() {
        return returnProperties;
    }

}
