/*
 * Fetches an object's raw content over HTTP. The object ID comes from the objectID parameter, and
 * "/_content" is appended to build the URL. The request runs through the inherited
 * executeHTTPRequest, and buildQueryResponse turns the reply into the result. Without an objectID,
 * no request is made and the empty result is returned.
 */
package com.ibm.norbevia.cm.cmrepository.query;

import com.norbevia.cm.repositoryPluginAPI.IQueryParameter;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameters;
import com.norbevia.cm.repositoryPluginAPI.IQueryResult;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.EmptyQueryResult;
import com.ibm.norbevia.cm.cmrepository.CMRepositoryErrors;
import com.ibm.norbevia.cm.cmrepository.CMRepositoryPluginHttpClient;
import com.ibm.norbevia.cm.cmrepository.CMRepositoryPluginHttpResponseResult;

import java.util.Properties;

class ObjectContentQueryHandler extends CMContentQueryHandler{

	ObjectContentQueryHandler(String cmRepositoryBaseURL,
			CMRepositoryPluginHttpClient httpClient) {
		super(cmRepositoryBaseURL, httpClient);
	}

	@Override
	public IQueryResult queryObjects(IQueryParameters parameters,
			Properties connectionProperties) throws RepositoryException {

		IQueryResult result = EmptyQueryResult.INSTANCE;
		CMRepositoryPluginHttpResponseResult responseResult = null;
		try {
			String objectID = getObjectID(parameters);
			if (objectID != null) {
				// For example, a base URL ending in "objects/" with ID "42" gives
				// "objects/42/_content"; the base URL must end with a separator.
				String url = getCMRepositoryBaseURL() + objectID + "/_content"; //$NON-NLS-1$
				responseResult = executeHTTPRequest(url, parameters,
						connectionProperties);
				result = buildQueryResponse(responseResult);
			}
		} catch (Exception e) {
			// On any failure, a response already obtained is released before handleException
			// processes the error. If handleException returns, the result is still whatever was
			// set, by default the empty result.
			if (responseResult != null) {
				responseResult.release();
			}
			handleException(e, CMRepositoryErrors.CRP_OPF.failedToQueryContent);
		}
		return result;
	}

	private String getObjectID(IQueryParameters parameters) {
		IQueryParameter queryParameter = parameters.getParameter("objectID"); //$NON-NLS-1$
		String outputObjectID = null;
		if (queryParameter != null) {
			outputObjectID = (String) queryParameter.getValue();
		}
		return outputObjectID;
	}

}
