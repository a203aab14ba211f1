/*
 * Serves search requests at the "/search" path by forwarding a filtered copy of the request to the
 * provider registered for "/gosearch" and then post-processing the feed it returns. handleRequest
 * calls processSearchRequest, which runs doSearch to trim the parameters, normalize the type and
 * rewrite the URL. It then validates the reply, converts it to Atom and passes it through either
 * the internal FeedProcessor chain or, for "related" searches, the external augmenter. init must
 * run before any request: it builds the search URL, registers the path, hands atom settings to the
 * processors added so far and subscribes to configuration updates. The feature check caches
 * whether the index search service is active and which external engine is the default, and
 * refreshes both only after a reconfiguration raises the flag again.
 */
package com.ibm.norbevia.bux.service.atom.provider.search;

import com.ibm.norbevia.bux.BUXBundleActivator;
import com.ibm.norbevia.bux.BUXFeatureChecker;
import com.ibm.norbevia.bux.config.BiBusConfiguration;
import com.ibm.norbevia.bux.config.BiBusConfigurationListener;
import com.ibm.norbevia.bux.config.BiBusConfigurationManager;
import com.ibm.norbevia.bux.http.RequestInformation;
import com.ibm.norbevia.bux.http.ResponseInformation;
import com.ibm.norbevia.bux.http.URLInformation;
import com.ibm.norbevia.bux.logging.BUXLogBaseDetails;
import com.ibm.norbevia.bux.schemas.atom.EntryType;
import com.ibm.norbevia.bux.schemas.atom.FeedType;
import com.ibm.norbevia.bux.service.atom.AbstractAtomProvider;
import com.ibm.norbevia.bux.service.atom.AtomProvider;
import com.ibm.norbevia.bux.service.atom.AtomProviderBundleActivator;
import com.ibm.norbevia.bux.service.atom.provider.remote.Messages;
import com.ibm.norbevia.bux.service.atom.provider.search.intf.FeedProcessor;
import com.ibm.norbevia.bux.service.atom.provider.search.utils.SearchUtils;
import com.ibm.norbevia.bux.service.atom.util.ATOMHelper;
import com.ibm.norbevia.bux.service.atom.util.ResponseHelper;
import com.ibm.norbevia.bux.utils.http.ErrorResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchAtomProvider extends AbstractAtomProvider implements
		BUXFeatureChecker
{
	public static final String LOCAL_SERVICE_NAME = "BUX.Atom.Provider.Search";

	private static final String EXTERNAL_SEARCH_PARA_OPTIONS = "options";

	private static final String EXTERNAL_SEARCH_PARA_OPTIONS_VALUE = "related";

	private static final String EMPTY_STRING = "";

	private static final String IS_INDEX_SEARCH_SERVICE_ACTIVE = "isIndexSearchServiceActive";

	private static final String CONFIGURED_EXTERNAL_SEARCH_ENGINE = "configuredExternalSearchEngine";

	private static final String SERVICE_NAME_INDEX_SEARCH_SERVICE = "indexSearchService";

	/**
	 * Returned by getUrlPaths; filled in init with the single path "/search".
	 */
	private final Set<String> urlHosts = new HashSet<String>();

	/**
	 * Ordered chain for non-related searches: each processor receives the response returned by the
	 * one before it. Only processors added before init receive the atom settings.
	 */
	private final List<FeedProcessor> internalSearchfeedProcessors = new ArrayList<FeedProcessor>();

	private static final String BUX_SEARCH_FILTER_URL_PARAM = "buxSearchFilter";

	/**
	 * Absolute URL of the gosearch endpoint, built in init and copied into every forwarded request
	 * by buildSearchURLInfo.
	 */
	private String searchURL;

	/**
	 * Starts true so that the first feature check runs the configuration queries. It is set back
	 * to true on reconfiguration and read and cleared only through the synchronized methods below.
	 */
	private boolean searchConfiguartionChecked = true;

	/**
	 * Cached feature-check answers, kept as strings because the answers map holds strings.
	 */
	private String configuredExternalSearchEngine = EMPTY_STRING;

	private String isIndexSearchServiceActive = "false";

	private final static String searchURI = "/icd/feeds/gosearch";

	private static final String BUX_ATOM_PATH = "/search";

	private final BiBusConfiguration configuration = BiBusConfigurationManager
			.getInstance();

	public void addFeedProcessor(FeedProcessor feedProcessor)
	{
		internalSearchfeedProcessors.add(feedProcessor);
	}

	private List<FeedProcessor> getInternalSearchfeedProcessors()
	{
		return internalSearchfeedProcessors;
	}

	private String getConfiguredExternalSearchEngine()
	{
		return configuredExternalSearchEngine;
	}

	/**
	 * Used in place of the internal chain when isRelatedSearch is true.
	 */
	private final FeedProcessor externalSearchFeedProcessor = new ExternalSearchAugmenter();

	@Override
	public String getServiceName()
	{
		return LOCAL_SERVICE_NAME;
	}

	@Override
	public Set<String> getUrlPaths()
	{
		return urlHosts;
	}

	/**
	 * Any exception from the pipeline, including the one thrown for an invalid search response, is
	 * logged with the request context and turned into a 500 ErrorResponse carrying a localized
	 * message.
	 */
	@Override
	public ResponseInformation handleRequest(RequestInformation request)
	{
		ResponseInformation response = null;
		try
		{
			response = processSearchRequest(request);

		} catch (Exception ex)
		{
			// Log messages here and return ErrorResponse.
			SearchProviderIPFLogger
					.logSearchProviderException(ex,
							"Error occurs when processing search request",
							BUXLogBaseDetails.Operation.BUX_REQUEST, request);
			response = new ErrorResponse(500,
					Messages.INDEXSEARCHSERVICE_FAILURE
							.toString(request.getProductLocale()), ex);

		}

		return response;
	}

	/**
	 * Order matters: the response is validated, converted to Atom and checked for severe errors
	 * before its headers are rewritten and the processors run.
	 */
	private ResponseInformation processSearchRequest(RequestInformation request)
			throws Exception
	{
		ResponseInformation response = doSearch(request);

		// validate search response
		if (!SearchUtils.isValidSearchResponse(response))
		{
			throw new Exception(
					Messages.UNEXPECTED_SEARCH_RESPONSE
							.toString(request.getProductLocale()));
		}

		// convert response to atom in case response content type is not atom.

		ResponseHelper.convertResponseToAtom(response);

		ResponseInformation severeSearchErr = SearchUtils.detectSearchErrorResponse(
				response);

		//If severe error return error response as it is to client
		if (severeSearchErr != null)
		{
			// Severe errors go back unchanged, skipping the header rewrite and all feed
			// processors.
			return severeSearchErr;
		}

		response.getHeaders().remove("Content-Type");
		response.setContentType("application/atom+xml");

		// The processors may rewrite the body, so a length copied from the upstream reply could be
		// stale.
		response.getHeaders().remove("Content-Length");

		if (!isRelatedSearch(request))
		{
			//Stop the internal feedprocessor chain on a CAMAuthenticateUserRecoverable error.
			for (FeedProcessor processor : internalSearchfeedProcessors)
			{

				// The check runs before each processor on the response produced so far. Once a
				// processor yields a recoverable CAM authentication error, the remaining
				// processors are skipped and that response is returned as it stands.
				if (SearchProviderConstants.AugmenterErrorCodeEnum.CAM_AUTH_USER_RECOVERABLE_ERR == SearchUtils
						.detectAugmenterErrorResponse(response))
				{

					return response;
				} else
				{
					response = processor.processFeed(request, response);
				}
			}

			return response;
		} else
		{
			response = externalSearchFeedProcessor
					.processFeed(request, response);
			return response;
		}

	}

	/**
	 * True only if some value of the "options" parameter equals "related" exactly, case included.
	 * For example, options=targeted&options=related gives true, while a missing parameter gives
	 * false.
	 */
	public static boolean isRelatedSearch(RequestInformation request)
	{
		String[] optionsParams = request.getParameters().get(
				SearchProviderConstants.SEARCH_PARA_OPTIONS);
		boolean isRelatedSearch = false;
		if (optionsParams != null)
		{
			for (String param : optionsParams)
			{
				if (param
						.equals(EXTERNAL_SEARCH_PARA_OPTIONS_VALUE))
				{
					isRelatedSearch = true;
					return isRelatedSearch;
				}
			}
		}
		return isRelatedSearch;
	}

	/**
	 * Whitelist of parameter names forwarded to gosearch. Any other request parameter is dropped,
	 * and the set is shared by all instances.
	 */
	private static HashSet<String> validSearchParams = new HashSet<String>();
	static
	{
		validSearchParams.add(SearchProviderConstants.SEARCH_PARA_ACTION);
		validSearchParams.add("terms");
		validSearchParams.add("facetid");
		validSearchParams.add("format");
		validSearchParams.add(SearchProviderConstants.SEARCH_PARA_OPTIONS);
		validSearchParams.add("docids");
		validSearchParams.add(SearchProviderConstants.SEARCH_PARA_TYPE);
		validSearchParams.add("context");
		validSearchParams.add("page");
		validSearchParams.add("dropid");
		validSearchParams.add("engineID");
		validSearchParams.add(BUX_SEARCH_FILTER_URL_PARAM);
	}

	/**
	 * Builds a new map but reuses the original value arrays, so later changes to the map do not
	 * affect the original request's parameter map.
	 */
	private Map<String, String[]> getSearchParams(RequestInformation request)
	{
		Map<String, java.lang.String[]> origParams = request.getParameters();
		Map<String, String[]> searchParams = new HashMap<String, String[]>();
		for (Map.Entry<java.lang.String, java.lang.String[]> parm : origParams
				.entrySet())
		{
			if (validSearchParams.contains(parm.getKey()))
			{
				searchParams.put(parm.getKey(), parm.getValue());
			}
		}

		return searchParams;
	}

	/**
	 * Create-action requests keep their parameters as passed. Every other request has "type"
	 * overwritten. When the first buxSearchFilter value is non-blank, that filter becomes "type"
	 * and buxSearchFilter is removed; for example, buxSearchFilter=report yields type=[report].
	 * Otherwise "type" is set to the supported-types list, and a blank buxSearchFilter stays in
	 * the map.
	 */
	private void normalizeSearchParams(Map<String, String[]> params,
			RequestInformation request)
	{
		// For create search actions, we do not need any modification
		if (!SearchUtils.isCreateActionSearchRequest(request))
		{
			if (params != null)
			{
				String[] buxSearchFilter = params.get(BUX_SEARCH_FILTER_URL_PARAM);
				// Allow filtering if it is passed from the webclient.
				// If not, build our own list of supported filters
				if (buxSearchFilter != null && buxSearchFilter[0].trim().length() > 0)
				{
					// This supports the filtering from the client
					params.remove(BUX_SEARCH_FILTER_URL_PARAM);
					params.put(SearchProviderConstants.SEARCH_PARA_TYPE,
							buxSearchFilter);
				} else
				{
					params.put(
							SearchProviderConstants.SEARCH_PARA_TYPE,
							new String[]
							{ SearchUtils.getSupportedSearchTypesQueryParam() });
				}

			}
		}
	}

	/**
	 * The provider is released in the finally block, so it is returned even when handleRequest
	 * throws.
	 */
	private ResponseInformation doSearchRequest(
			RequestInformation searchRequestInfo)
	{
		AtomProvider provider = null;
		ResponseInformation response = null;
		provider = AtomProviderBundleActivator.getAtomProvidersForPathInfo(
				"/gosearch");
		try
		{
			response = provider.handleRequest(searchRequestInfo);
		} finally
		{
			BUXBundleActivator.releaseBUXService(provider);
		}
		return response;
	}

	/**
	 * Works on a copy of the original URL info, so the caller's request is not changed; it needs
	 * searchURL, so init must have run first.
	 */
	private URLInformation buildSearchURLInfo(URLInformation origUrlInfo)
	{
		URLInformation searchURLInfo = new URLInformation(origUrlInfo);
		searchURLInfo.setPathInfo("/gosearch");
		searchURLInfo.setRequestURI(searchURI);
		searchURLInfo.setRequestURL(searchURL);
		return searchURLInfo;
	}

	private ResponseInformation doSearch(RequestInformation origRequest)
	{
		URLInformation searchURLPath = buildSearchURLInfo(origRequest
				.getUrlInfo());
		Map<String, String[]> params = getSearchParams(origRequest);
		normalizeSearchParams(params, origRequest);
		RequestInformation searchRequestInfo = new RequestInformation(
				origRequest, 0, searchURLPath, params);
		ResponseInformation searchResponse = null;

		searchResponse = doSearchRequest(searchRequestInfo);

		return searchResponse;
	}

	/**
	 * Forwards only action=configuration and options=related; none of the original request
	 * parameters are sent.
	 */
	private ResponseInformation doSearchConfigQuery(
			RequestInformation origRequest)
	{
		URLInformation searchURLInfo = buildSearchURLInfo(origRequest
				.getUrlInfo());
		Map<String, String[]> params = new HashMap<String, String[]>();
		params.put(SearchProviderConstants.SEARCH_PARA_ACTION,
				new String[]
				{ "configuration" });
		params.put(EXTERNAL_SEARCH_PARA_OPTIONS,
				new String[]
				{ EXTERNAL_SEARCH_PARA_OPTIONS_VALUE });
		RequestInformation searchRequestInfo = new RequestInformation(
				origRequest, 0, searchURLInfo, params);

		return doSearchRequest(searchRequestInfo);
	}

	/**
	 * Only the caller that finds the flag set runs the two queries; other callers report the
	 * cached values.
	 */
	@Override
	public void check(RequestInformation requestInformation,
			Map<String, String> answers)
	{
		if (isSearchConfigurationCheckToBeDone())
		{
			setIsIndexSearchServiceActive(isIndexSearchServiceActive());
			setConfiguredExternalSearchEngine(this
					.doSearchConfigQuery(requestInformation));
		}

		answers.put(IS_INDEX_SEARCH_SERVICE_ACTIVE, isIndexSearchServiceActive);
		answers.put(CONFIGURED_EXTERNAL_SEARCH_ENGINE,
				getConfiguredExternalSearchEngine());
	}

	/**
	 * The field is reset to empty first, so it stays empty if the reply is not 200, is not XML or
	 * Atom, is not a feed, has no matching entry, or throws. Otherwise it takes the engine ID of
	 * the first entry marked as the default with category "configuration-related". Failures are
	 * logged without request context.
	 */
	private void setConfiguredExternalSearchEngine(ResponseInformation response)
	{
		configuredExternalSearchEngine = EMPTY_STRING;
		if (response.getStatus() == 200
				&& ("text/xml"
						.equalsIgnoreCase(response.getContentType()) || "application/atom+xml"
						.equalsIgnoreCase(response.getContentType())))
		{
			try
			{
				if (ResponseHelper.convertResponseToAtom(response) instanceof FeedType)
				{
					List<EntryType> entryList = ((FeedType) ResponseHelper
							.convertResponseToAtom(response)).getEntryList();

					for (EntryType entry : entryList)
					{
						if (SearchProviderConstants.SEARCH_IS_DEFAULT_EXTERNAL_ENGINE
								.equals(ATOMHelper.getCSIsDefault(entry))
								&& SearchProviderConstants.RELATED_SEARCH_CONFIGURATION
										.equals(ATOMHelper.getCSCategory(entry)))
						{
							configuredExternalSearchEngine = ATOMHelper
									.getCSENGINEID(entry);
							return;
						}
					}
				}
			} catch (Exception x)
			{
				SearchProviderIPFLogger
						.logSearchProviderException(
								x,
								"Error occurs when processing external search configuration query",
								BUXLogBaseDetails.Operation.BUX_REQUEST, null);
			}
		}
	}

	private void setIsIndexSearchServiceActive(boolean isActive)
	{
		isIndexSearchServiceActive = Boolean.toString(isActive);
	}

	@Override
	public void init(Map<String, Object> config)
	{
		super.init(config);
		String dispatcherURI = (String) config.get("config.dispatcherURI");
		//Create absolute search URL from dispatcherURL
		searchURL = new StringBuilder(String.valueOf(dispatcherURI)).append(
				"/icd").append(SearchProviderConstants.BUX_SEARCH_PROVIDER_PATH)
				.toString();
		urlHosts.add(SearchAtomProvider.BUX_ATOM_PATH);

		// internal search FeedProcessor gets initialized with atom settings
		Object o = config.get("config.atomSettings");
		// Settings that are missing or are not a Map leave the processors unconfigured.
		if (o instanceof Map)
		{
			@SuppressWarnings("unchecked")
			Map<String, Object> atomSettings = (Map<String, Object>) o;
			for (FeedProcessor processor : internalSearchfeedProcessors)
			{
				processor.setConfig(atomSettings);

			}
		}
		// The listener only raises the flag; the configuration queries themselves run on the next
		// call to check.
		if (configuration != null)
		{
			BiBusConfigurationListener updateListener = new BiBusConfigurationListener()
			{
				//On reconfiguration the search configuration is checked again
				//on the next feature check
				public void onReconfigure(BiBusConfiguration bibusConfig)
				{

					setSearchConfigurationCheckedFlag();
				}
			};
			configuration.addUpdateListener(updateListener);

		}
	}

	synchronized void setSearchConfigurationCheckedFlag()
	{
		searchConfiguartionChecked = true;
	}

	/**
	 * Test and clear happen under one lock, so of several concurrent checks only one sees true and
	 * queries the configuration.
	 */
	synchronized private boolean isSearchConfigurationCheckToBeDone()
	{
		boolean checkToBeDone = searchConfiguartionChecked;
		if (checkToBeDone)
		{
			searchConfiguartionChecked = false;
		}
		return checkToBeDone;
	}

	/**
	 * Any failure while asking the configuration is logged and reported as inactive.
	 */
	private boolean isIndexSearchServiceActive()
	{
		boolean isActive = false;
		try
		{
			isActive = configuration
					.isServiceActive(SERVICE_NAME_INDEX_SEARCH_SERVICE);
		} catch (Exception e)
		{
			SearchProviderIPFLogger
					.logSearchProviderException(e,
							"Error occurs when processing external search configuration query",
							BUXLogBaseDetails.Operation.BUX_REQUEST, null);
		}
		return isActive;

	}

}
