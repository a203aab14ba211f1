/*
 * Builds, for one report ID, a list of links to that report in each repository the lookup names.
 * execute asks a remote lookup function over HTTP for the repository IDs. Each ID becomes a row
 * with a report URI and the repository ID, and the rows are collected in the results field and
 * wrapped in one query result. The results list is created once per instance, so rows accumulate
 * across execute calls on the same object.
 */
package com.ibm.norbevia.cm.repositoryService.query;

import com.norbevia.cm.client.cmapi.HttpCommand;
import com.norbevia.cm.client.cmapi.HttpCommandFactory;
import com.norbevia.cm.repositoryPluginAPI.DataDescriptorProperty;
import com.norbevia.cm.repositoryPluginAPI.IDataDescriptor;
import com.norbevia.cm.repositoryPluginAPI.IQueryResult;
import com.norbevia.cm.repositoryPluginAPI.IQueryResultObjects;
import com.norbevia.cm.repositoryPluginAPI.RepositoryConnection;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.DataDescriptor;
import com.norbevia.cm.repositoryPluginFramework.QueryResult;
import com.norbevia.cm.repositoryPluginFramework.QueryResultObjects;
import com.norbevia.cm.repositoryPluginFramework.RepositoryPluginErrors;
import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.cm.repositoryService.rest.resource.ResourceName;
import com.ibm.norbevia.cm.repositoryService.rest.resource.URIResource;
import com.ibm.json.java.JSON;
import com.ibm.json.java.JSONArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

/**
 * A repository report query looks up the repositories holding a report
 * and returns a single IQueryResult with one report URI per repository.
 */
public class RepositoryReportQuery implements RepositoryQuery {

	public static final String REPOSITORY_IDENTIFIER = "repositoryID";

	static final String DATASOURCE_LOOKUP_REQUEST_PREFIX = "/1.0/functions/repositoryDataSourceLookup?id=";

	public static final String REPORT_URI = "reportURI";

	/**
	 * Holds one descriptor per repository ID returned by the lookup, in response order.
	 */
	private final List<IDataDescriptor> results;
	private final URIResource requestedResource;
	private final HttpCommandFactory commandFactory;
	private final MessageContext context;

	public RepositoryReportQuery(URIResource requestedResource, HttpCommandFactory commandFactory,
			MessageContext context) {
		this.requestedResource = requestedResource;
		this.commandFactory = commandFactory;
		this.context = context;
		results = new ArrayList<IDataDescriptor>();
	}

	@Override
	public IQueryResult execute(RepositoryConnection connection) throws RepositoryException {
		// A lookup failure propagates as a RepositoryException before any row is added, so no
		// partial result is returned.
		addREPSResult();

		return createQueryResult();
	}

	private void addREPSResult() throws RepositoryException {
		String reportID = requestedResource.getResourceId();
		List<String> repositoryIDs = repositoryDataSourceLookup(reportID);
		for (String repositoryID : repositoryIDs) {
			DataDescriptor repositoryLink = createDataDescriptor(reportID, repositoryID);
			results.add(repositoryLink);
		}
	}

	/**
	 * Builds /{ROOT}/{REPOSITORY}/r1/{REPORT}/x for repository r1 and report x, each braced part
	 * being that ResourceName constant's string; note the argument order differs from
	 * createDataDescriptor, which takes the report ID first.
	 */
	private String createReportURI(String repositoryID, String reportID) {
		StringBuilder redirectUriBuffer = new StringBuilder(  "/"); //$NON-NLS-1$
		redirectUriBuffer.append(ResourceName.ROOT.toString()).append("/");  //$NON-NLS-1$
		redirectUriBuffer.append(ResourceName.REPOSITORY.toString()).append("/"); //$NON-NLS-1$
		redirectUriBuffer.append(repositoryID).append("/"); //$NON-NLS-1$
		redirectUriBuffer.append(ResourceName.REPORT.toString()).append("/"); //$NON-NLS-1$
		redirectUriBuffer.append(reportID);
		return redirectUriBuffer.toString();
	}
	
	private List<String> repositoryDataSourceLookup(String resourceId) throws RepositoryException {
		List<String> dataSourceIds = new ArrayList<String>();
		try {
			// For report ID rpt1 this gives /1.0/functions/repositoryDataSourceLookup?id=rpt1,
			// with the ID appended as is.
			String requestURI = DATASOURCE_LOOKUP_REQUEST_PREFIX + resourceId;
			// The factory receives the caller's message context along with the relative URI.
			HttpCommand command = commandFactory.getCommand(context, requestURI);

			int responseCode = command.execute();
			// Only 200 counts as success; any other status, including other 2xx codes, raises a
			// repository error.
			if (HttpServletResponse.SC_OK == responseCode) {
				// The cast requires the body to be a JSON array; any other JSON value throws
				// ClassCastException, which the catch below turns into a RepositoryException. An
				// empty array yields no rows.
				JSONArray response = (JSONArray)JSON.parse(command.getResponseBody());
				// each entry is taken as a data source ID via its toString
				Iterator responseIterator = response.iterator();
				while(responseIterator.hasNext()){
					dataSourceIds.add(responseIterator.next().toString());
				}
				return dataSourceIds;
			} else {
				// This exception is itself caught below and rethrown wrapped, so the caller
				// receives a RepositoryException whose cause is this one.
				throw new RepositoryException(RepositoryPluginErrors.REP_API.repositoryError);
			}
		} catch (Exception e) {
			// Every failure, including parse errors, cast errors and the non-200 case, is reported
			// with the same repositoryError code and the original exception as cause.
			throw new RepositoryException(RepositoryPluginErrors.REP_API.repositoryError, e);
		}
	}

	private IQueryResult createQueryResult() {
		IQueryResultObjects resultObjects = new QueryResultObjects(results);
		// When the lookup returned an empty array, the result holds no rows.
		return new QueryResult(resultObjects, true);
	}
	
	private DataDescriptor createDataDescriptor(String reportID, String repositoryID) {
		String redirectURI = createReportURI(repositoryID, reportID);

		DataDescriptor descriptor = new DataDescriptor();
		// Each row carries reportURI and repositoryID under the public key constants, so consumers
		// can read them by those names.
		descriptor.addProperty(new DataDescriptorProperty(REPORT_URI, redirectURI));
		descriptor.addProperty(new DataDescriptorProperty(REPOSITORY_IDENTIFIER, repositoryID));
		return descriptor;
	}
}
