package com.ibm.norbevia.cm.repositoryService.query;

import com.norbevia.cm.repositoryPluginAPI.IQueryResult;
import com.norbevia.cm.repositoryPluginAPI.RepositoryConnection;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.ibm.norbevia.cm.repositoryService.rest.resource.URIResource;

import java.util.Arrays;
import java.util.Properties;

/**
 * Template for named queries: subclasses add parameters in prepareQueryParameters, and execute
 * then runs the query.
 */
abstract class BaseQuery implements RepositoryQuery {
	/**
	 * Default separator used to separate the string values of a list parameter.
	 */
    static final String DEFAULT_LIST_SEPARATOR = ",";
	/**
	 * Shared by all queries; changing it affects every query.
	 */
	static final Properties DEFAULT_OPTIONS = new Properties();
	
	private final RepositoryServiceQueryParameters queryParameters;

	final URIResource requestedResource;

	/**
	 * The derived query will prepare the query parameters when it is executed.
	 * 
	 * @param requestedResource
	 */
	BaseQuery(final URIResource requestedResource) {
		this(requestedResource, new RepositoryServiceQueryParameters());
	}
	
	/**
	 * The derived query will prepare the query parameters when it is executed.
	 * 
	 * @param requestedResource - the resource to translate.
	 * @param queryParameters - the query parameters to be added to.
     */
	BaseQuery(
			final URIResource requestedResource, final RepositoryServiceQueryParameters queryParameters) {
		this.queryParameters = queryParameters;
		this.requestedResource = requestedResource;
	}

	/**
	 * Prepare the query parameters.
	 */
	abstract void prepareQueryParameters();

	/** @return The name of the query to be executed. */
	abstract String getQueryName();

	/**
	 * Null names or values are dropped silently, so an absent parameter is never passed as null.
	 */
	void addParameter(String parameterName, Object value) {
		if (parameterName != null && value != null) {
			queryParameters.add(parameterName, value);
		}
	}
	
	/**
	 * Example: "25" gives 25, null gives the default; a non-numeric string throws
	 * NumberFormatException.
	 */
	void addIntegerParameter(String parameterName, String stringValue, Integer defaultValue) {
	    Integer value = defaultValue;
        if (stringValue != null) {
	        value = Integer.valueOf(stringValue);
        }
        addParameter(parameterName, value);
    }
	
	void addStringParameter(String parameterName, String stringValue, String defaultValue) {
        String value = stringValue;
        if (value == null) {
            value = defaultValue;
        }
        addParameter(parameterName, value);
    }
	
	/**
	 * Example: "a,b,c" gives [a, b, c]; values are not trimmed, and empty trailing values are
	 * dropped by split.
	 */
	void addStringListParameter(String parameterName, String csvStringValue) {
        if (csvStringValue != null) {
        	String[] valuesArray = csvStringValue.split( DEFAULT_LIST_SEPARATOR );
            addParameter(parameterName, Arrays.asList(valuesArray));
        }
    }

	/* (non-Javadoc)
	 * @see com.ibm.norbevia.cm.repositoryService.RepositoryQuery#execute(com.norbevia.cm.repositoryPluginAPI.RepositoryConnection)
	 */
	@Override
	public IQueryResult execute(final RepositoryConnection connection)
			throws RepositoryException {
		// Parameters are added on each call, so executing twice adds them again to the same
		// parameter set.
		prepareQueryParameters();
		return connection.queryObjects(getQueryName(), queryParameters,
				DEFAULT_OPTIONS);
	}
}
