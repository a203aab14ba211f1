package com.ibm.norbevia.cm.ecm.cmis.query;

import com.norbevia.cm.repository.plugin.configuration.IRepositoryObjectProperty;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameter;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameters;
import com.ibm.norbevia.cm.ecm.cmis.CMISConnection;
import com.ibm.norbevia.cm.ecm.cmis.CMISObject;
import com.ibm.norbevia.cm.ecm.cmis.CMISQueryOptions;
import com.ibm.norbevia.cm.ecm.cmis.CMISQueryResult;

import java.util.Collection;
import java.util.Collections;

/**
 * This is a default implementation of a repository query. Input is sent to the repository using SQL and the result is
 * passed through the configured result processor before being returned.
 *
 */
public class DefaultQuery implements Query {

    private final Collection<IRepositoryObjectProperty> returnProperties;
    private final QuerySerializer querySerializer;
    private final String executionCondition;
    private final ResultProcessor resultProcessor;

    DefaultQuery(Collection<IRepositoryObjectProperty> returnProperties, QuerySerializer querySerializer,
            ResultProcessor resultProcessor, String executionCondition) {
        this.returnProperties = returnProperties;
        this.querySerializer = querySerializer;
        this.executionCondition = executionCondition;
        this.resultProcessor = resultProcessor;
    }

    /**
     * Executes the serialized query on the repository, using the paging values (skip count and maximum number of
     * items) taken from the query parameters.
     * @param connection The repository connection of type CMISConnection
     * @param parameters The parameters required to perform the query
     */
    @Override
    public Iterable<CMISObject> execute(CMISConnection connection, IQueryParameters parameters) {
        // A query whose condition is not met returns an empty result without contacting the
        // repository.
        if (!meetsExecutionCondition(parameters)) {
            return Collections.emptyList();
        }

        String text = querySerializer.getQueryText(parameters);
        // Paging defaults are used only when a parameter is absent: skip 0 and max 1. A present
        // value that is not an Integer throws IllegalStateException.
        int skipItems = getMandatoryIntegerQueryParameterValue(parameters, "skipItems", 0);
        int maxCount = getMandatoryIntegerQueryParameterValue(parameters, "maxCount", 1);
        CMISQueryOptions cmisQueryOptions = new CMISQueryOptions();
        cmisQueryOptions.setMaxItems(maxCount);
        cmisQueryOptions.setSkipCount(skipItems);
        CMISQueryResult queryResult = connection.query(text, cmisQueryOptions);
        return resultProcessor.process(queryResult);
    }

    private boolean meetsExecutionCondition(IQueryParameters queryParameters) {
        boolean result = true;
        // A null or empty condition name means the query always runs.
        if (executionCondition != null && !executionCondition.isEmpty()) {
            IQueryParameter parameter = queryParameters.getParameter(executionCondition);
            if (parameter != null) {
                Object value = parameter.getValue();
                // The condition holds only when the parameter's value is Boolean true. A missing
                // parameter, a null value or a non-Boolean value all count as false.
                result = (value instanceof Boolean) && (Boolean) value;
            } else {
                result = false;
            }
        }
        return result;
    }

    @Override
    public Collection<IRepositoryObjectProperty> getReturnProperties() {
        return returnProperties;
    }

    private int getMandatoryIntegerQueryParameterValue(IQueryParameters parameters, String parameterName,
            Integer defaultValue) {
        IQueryParameter parameter = parameters.getParameter(parameterName);
        if (parameter == null) {
            return defaultValue;
        }

        Object parameterValue = parameter.getValue();
        if (!(parameterValue instanceof Integer)) {
            throw new IllegalStateException("expected an Integer value for query parameter " + parameterName);
        }
        return (Integer) parameterValue;
    }
}
