/*
 * Builds the handler for one request by parsing the URL path into a ServiceResource, then choosing
 * a Responder and a RepositoryQuery from the resource name and wrapping all three in a
 * RepositoryResourceRequestHandler. The responder and query are chosen in separate switches that
 * must agree. For example, an OUTPUT request with a missing or unrecognised outputRequestType gets
 * both a RedirectQuery and a RedirectResponder. State shared across calls is the static
 * advancedProperties map, filled by configure and read for the web content root, and the static
 * identity provider, created lazily. The "request.headers" property supplies the Range header and
 * the Accept-Encoding parameter.
 */
package com.ibm.norbevia.cm.repositoryService.rest;

import com.norbevia.cclcfgapi.CCLConfigurationException;
import com.norbevia.cm.client.cmapi.HttpCommandFactory;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameter;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.IPluginResourceLoader;
import com.norbevia.cm.repositoryPluginFramework.QueryParameter;
import com.norbevia.cm.repositoryPluginFramework.identity.ExternalIdentityProvider;
import com.norbevia.cm.repositoryPluginFramework.identity.IdentityProvider;
import com.norbevia.cmutils.http.HttpMethodFactory;
import com.norbevia.pogo.pdk.Configuration;
import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.cm.repositoryService.ByteRangeProcessor;
import com.ibm.norbevia.cm.repositoryService.authorization.AuthorizationAdapter;
import com.ibm.norbevia.cm.repositoryService.cache.Cache;
import com.ibm.norbevia.cm.repositoryService.cache.CacheProvider;
import com.ibm.norbevia.cm.repositoryService.cache.CacheType;
import com.ibm.norbevia.cm.repositoryService.connection.RepositoryConnectionProvider;
import com.ibm.norbevia.cm.repositoryService.query.CacheQuery;
import com.ibm.norbevia.cm.repositoryService.query.GetObjectContent;
import com.ibm.norbevia.cm.repositoryService.query.GetOutputContent;
import com.ibm.norbevia.cm.repositoryService.query.GetOutputFileList;
import com.ibm.norbevia.cm.repositoryService.query.GetReportVersions;
import com.ibm.norbevia.cm.repositoryService.query.GetVersionOutputs;
import com.ibm.norbevia.cm.repositoryService.query.MemoryCachePost;
import com.ibm.norbevia.cm.repositoryService.query.MemoryCacheQuery;
import com.ibm.norbevia.cm.repositoryService.query.NoOpQuery;
import com.ibm.norbevia.cm.repositoryService.query.QueryParameterNames;
import com.ibm.norbevia.cm.repositoryService.query.RedirectQuery;
import com.ibm.norbevia.cm.repositoryService.query.RepositoryQuery;
import com.ibm.norbevia.cm.repositoryService.query.RepositoryReportQuery;
import com.ibm.norbevia.cm.repositoryService.query.RepositoryServiceQueryParameters;
import com.ibm.norbevia.cm.repositoryService.response.ByteServingResponder;
import com.ibm.norbevia.cm.repositoryService.response.CachedContentResponder;
import com.ibm.norbevia.cm.repositoryService.response.ContentResponder;
import com.ibm.norbevia.cm.repositoryService.response.CreatedResponder;
import com.ibm.norbevia.cm.repositoryService.response.DefaultOutputResponder;
import com.ibm.norbevia.cm.repositoryService.response.MHTContentResponder;
import com.ibm.norbevia.cm.repositoryService.response.OutputFileListResponder;
import com.ibm.norbevia.cm.repositoryService.response.RedirectResponder;
import com.ibm.norbevia.cm.repositoryService.response.ReportVersionsResponder;
import com.ibm.norbevia.cm.repositoryService.response.RepositoryReportResponder;
import com.ibm.norbevia.cm.repositoryService.response.Responder;
import com.ibm.norbevia.cm.repositoryService.response.VersionOutputsResponder;
import com.ibm.norbevia.cm.repositoryService.rest.resource.OutputRequestType;
import com.ibm.norbevia.cm.repositoryService.rest.resource.RepositoryServiceResourceFactory;
import com.ibm.norbevia.cm.repositoryService.rest.resource.ResourceName;
import com.ibm.norbevia.cm.repositoryService.rest.resource.ServiceResource;
import com.ibm.norbevia.cm.repositoryService.rest.resource.ServiceResourceFactory;
import com.ibm.norbevia.cm.repositoryService.rest.resource.URIResource;
import com.ibm.norbevia.internal.camaaa.accesscontrol.Identity;

import java.util.HashMap;
import java.util.List;

import javax.mail.internet.InternetHeaders;

import org.dom4j.Element;

/**
 * A factory to create a base ResourceRequestHandler for a HTTP request.
 */
public class RepositoryServiceHandlerFactory implements RequestHandlerFactory {

	private static final String ADVANCED_PROPERTIES = "advancedProperties";
	private static final String WEBCONTENT_PROP = "repository.webcontentRoot";
	/**
	 * Built when the class loads, and its constructor replaces the static advancedProperties map.
	 */
	private static final RequestHandlerFactory INSTANCE = new RepositoryServiceHandlerFactory();

	private final ServiceResourceFactory serviceResourceFactory;
	private final CacheProvider cacheProvider;
	/**
	 * Created once inside the synchronized getIdentityProvider and shared by every instance.
	 */
	private static volatile IdentityProvider identityProvider;
	/**
	 * Static, but every constructor assigns a new empty map, so building another factory drops
	 * entries that configure loaded earlier.
	 */
	private static HashMap<String, String> advancedProperties;

	/**
	 * Uses the singleton resource factory and cache provider.
	 */
	RepositoryServiceHandlerFactory() {
		this(RepositoryServiceResourceFactory.getInstance(),
		                         CacheProvider.getInstance());
	}

	/**
	 * Constructor with injectable dependencies.
	 * 
	 * @param serviceResourceFactory
	 * @param cacheProvider
	 */
	RepositoryServiceHandlerFactory(
			ServiceResourceFactory serviceResourceFactory,
			CacheProvider cacheProvider) {
		
		this.serviceResourceFactory = serviceResourceFactory;
		this.cacheProvider = cacheProvider;
		advancedProperties = new HashMap<String, String>();
	}

	@Override
	public ResourceRequestHandler create(HttpMethodFactory httpMethodFactory,
			String URLPath, MessageContext messageContext, String gatewayURL,
			RepositoryConnectionProvider connectionProvider,
			IPluginResourceLoader resourceLoader,
			AuthorizationAdapter authorizationAdapter) throws RepositoryException {

		// The resource is built first because both the responder and the query are chosen from its
		// URIResource.
		ServiceResource requestedResource = createResource(URLPath,
				messageContext, connectionProvider, resourceLoader);

		// The request headers may be absent. getRangeHeader and the header-to-parameter
		// mapping used for output and object queries both tolerate null.
		InternetHeaders requestHeaders = (InternetHeaders)messageContext.getProperty("request.headers");
		Responder responder = createResponder(httpMethodFactory, requestedResource,
		        getRangeHeader(requestHeaders), gatewayURL);
		
		// The repository cache is used only when an output content or object query is wrapped in a
		// CacheQuery.
		RepositoryQuery query = createQuery(requestedResource, httpMethodFactory,
				messageContext, cacheProvider.get(CacheType.REPOSITORY), authorizationAdapter);

		// The returned handler does not yet have its resource loader or authorization adapter;
		// those are supplied through its setters.
		return new RepositoryResourceRequestHandler(requestedResource, responder, query);
	}

    private ServiceResource createResource(String urlPath,
			MessageContext messageContext,
			RepositoryConnectionProvider connectionProvider,
			IPluginResourceLoader resourceLoader) throws RepositoryException {
		return serviceResourceFactory.create(urlPath, connectionProvider, messageContext, resourceLoader);
	}

	private Responder createResponder(
			HttpMethodFactory httpMethodFactory,
			ServiceResource requestedResource,
			String rangeHeader,
			String gatewayConfigURL) throws RepositoryException {

		URIResource uriResource = requestedResource.getURIResource();
		ResourceName resourceName = uriResource.getResourceName();
		Responder responder = null;
		// Passed to the content responders as their attachment flag.
		boolean isDownload = isDownload(uriResource);
		switch (resourceName) {
		case OUTPUT:
			// Default output needs resource ID "default" and data source "cm", both matched with
			// exact case.
			if (isRequestForDefaultOutput(requestedResource)) {
				responder = new DefaultOutputResponder(gatewayConfigURL,requestedResource);
			} else {
			    responder = getOutputResponder(
			            httpMethodFactory,
			            requestedResource,
			            rangeHeader,
			            gatewayConfigURL,
			            uriResource,
			            isDownload);
			}
			break;
		case REPORT:
			// A report directly under ROOT gets the report responder; any other parent gets the
			// version-list responder, matching RepositoryReportQuery and GetReportVersions in
			// createQuery.
			ResourceName parentResourceName = uriResource.getParentResource().getResourceName();
			if (ResourceName.ROOT.equals(parentResourceName)) {
				responder = new RepositoryReportResponder(uriResource, gatewayConfigURL);
			} else {
				responder = new ReportVersionsResponder(uriResource, gatewayConfigURL);
			}
			break;
		case REPORTVERSION:
			responder = new VersionOutputsResponder(uriResource, gatewayConfigURL);
			break;
		case CACHE:
			// GET is answered from content, in full or by byte range. Any other method, which in
			// practice is POST, is answered with CreatedResponder naming the resource URI,
			// matching MemoryCachePost in createQuery.
			if (HTTPMethodType.GET.equals(uriResource.getHTTPMethodType())) {
				if (rangeHeader == null) { // Return 200 OK
					responder = new ContentResponder(httpMethodFactory, isDownload);
				} else { // Return 206 Partial Content
					ContentResponder contentResponder = new ContentResponder(httpMethodFactory);
					ByteRangeProcessor byteRangeProcessor = new ByteRangeProcessor(rangeHeader);
					responder = new ByteServingResponder(contentResponder, byteRangeProcessor);
				}
			} else {
				responder = new CreatedResponder(gatewayConfigURL, uriResource.toString());
			}
			break;
		// OBJECT and any other name fall here and are served from the repository cache under the
		// resource's cache ID.
		default:
			responder = new CachedContentResponder(httpMethodFactory,
			        cacheProvider.get(CacheType.REPOSITORY),
			        requestedResource.getCacheID(),
			        isDownload);
			break;
		}
		
		return responder;
	}

	/*
     * Indicates whether the specified requested resource is for default output.
     * 
     * @return true if it is for default output, false otherwise.
     */
    private boolean isRequestForDefaultOutput(ServiceResource requestedResource) {
        return "default".equals(requestedResource.getResourceID()) &&
                    "cm".equals(requestedResource.getDataSourceID());
    }

    private Responder getOutputResponder(HttpMethodFactory httpMethodFactory,
                                         ServiceResource requestedResource,
                                         String rangeHeader,
                                         String gatewayConfigURL,
                                         URIResource uriResource,
                                         boolean asAttachment) {
        // A missing parameter or one that createQuery does not serve as content or a file list
        // is answered with a redirect, matching the query.
        String requestTypeName = uriResource.getParameter("outputRequestType");
        // valueOf is reached only when the name exactly equals CONTENT, FILE, MHT_CONTENT or
        // FILELIST, so it cannot throw. A value such as "filelist" fails the case-sensitive match
        // and becomes EXTERNAL.
        OutputRequestType requestType = isRequestForContent(requestTypeName) || isRequestForFileList(requestTypeName)
                ? OutputRequestType.valueOf(requestTypeName) : OutputRequestType.EXTERNAL;
        Responder responder;

        if (OutputRequestType.EXTERNAL == requestType) {
            // The web content root comes from advancedProperties and is null if configure did not
            // load it.
            responder = new RedirectResponder(gatewayConfigURL,
                    advancedProperties.get(WEBCONTENT_PROP));
        } else if (OutputRequestType.FILELIST == requestType) {
            responder = new OutputFileListResponder(uriResource,
                    gatewayConfigURL);
        } else {
            // content requests, MHT or plain
            ContentResponder contentResponder;
            // MHT_CONTENT gets a responder built from the whole resource, while CONTENT and FILE
            // read the repository cache by cache ID.
            if (OutputRequestType.MHT_CONTENT == requestType) {
                contentResponder = new MHTContentResponder(
                        httpMethodFactory,
                        cacheProvider.get(CacheType.REPOSITORY),
                        requestedResource,
                        asAttachment);
            } else {
                contentResponder = new CachedContentResponder(
                        httpMethodFactory,
                        cacheProvider.get(CacheType.REPOSITORY),
                        requestedResource.getCacheID(),
                        asAttachment);
            }
            // A Range header wraps whichever content responder was chosen, so both MHT and plain
            // content support partial responses.
            if (rangeHeader != null) { // Return 206 Partial Content
                ByteRangeProcessor byteRangeProcessor = new ByteRangeProcessor(rangeHeader);
                responder = new ByteServingResponder(contentResponder, byteRangeProcessor);
            } else {
                responder = contentResponder;
            }
        }
		return responder;
	}
	
	private boolean isDownload(URIResource uriResource) {
	    String download = uriResource.getParameter(QueryParameterNames.DOWNLOAD.name());
	    // Boolean.valueOf is true only for "true" in any case, so "yes" or "1" count as false.
	    boolean isDownload = download != null ? Boolean.valueOf(download) : false;
	    return isDownload;
	}

	private RepositoryQuery createQuery(ServiceResource serviceResource,
			HttpMethodFactory httpMethodFactory, MessageContext context, Cache cache, AuthorizationAdapter authorizationAdapter) throws RepositoryException {

		URIResource uriResource = serviceResource.getURIResource();
		
		ResourceName resourceName = uriResource.getResourceName();
		RepositoryQuery query = null;

		switch(resourceName) {
		case OUTPUT:
			// Uses the same case-sensitive tests as getOutputResponder, so the query and the
			// responder stay paired.
			String requestType = uriResource.getParameter("outputRequestType");
			if (isRequestForContent(requestType)) {
				RepositoryQuery outputQuery = createGetOutputQuery(uriResource, context);
				// Content queries are wrapped in a CacheQuery with the repository cache and the
				// authorization adapter.
				query = createCacheQuery(serviceResource, outputQuery, context, cache, authorizationAdapter);
			} else if (isRequestForFileList(requestType)) {
				query = createGetOutputFileListQuery(uriResource, context);
			} else {
				query = new RedirectQuery(uriResource);
			}
			break;
		case REPORT:
			ResourceName parentResourceName = uriResource.getParentResource().getResourceName();
			if (ResourceName.ROOT.equals(parentResourceName)) {
				HttpCommandFactory commandFactory = new HttpCommandFactory(httpMethodFactory);
				query = new RepositoryReportQuery(uriResource, commandFactory, context);
			} else {
				query = new GetReportVersions(uriResource);
			}
			break;
		case REPORTVERSION:
			// The identity comes from the shared lazily built provider, and resolving it may throw
			// RepositoryException.
			Identity identity = getIdentity(context, httpMethodFactory);
			query = new GetVersionOutputs(uriResource, identity);
			break;
		case CACHE:
			// POST stores through MemoryCachePost from the message context, and every other method
			// reads through MemoryCacheQuery.
			if (HTTPMethodType.POST.equals(uriResource.getHTTPMethodType())) {
				query = new MemoryCachePost(context);
			} else {
				query = new MemoryCacheQuery(uriResource);
			}
			break;
		case OBJECT:
			RepositoryQuery objectQuery = createGetObjectQuery(uriResource,context);
			query = createCacheQuery(serviceResource, objectQuery, context, cache, authorizationAdapter);
			break;
		default:
			// Names not listed get a NoOpQuery, while createResponder still gives them a
			// CachedContentResponder.
			query = new NoOpQuery();
			break;
		}

		return query;
	}

	/**
	 * Package-private and used by both responder and query selection. A null request type gives
	 * false.
	 */
	boolean isRequestForContent(String requestType) {
		return OutputRequestType.CONTENT.name().equals(requestType) ||
			   OutputRequestType.FILE.name().equals(requestType) ||
			   OutputRequestType.MHT_CONTENT.name().equals(requestType);
	}

	boolean isRequestForFileList(String requestType) {
		return OutputRequestType.FILELIST.name().equals(requestType);
	}
	
	private RepositoryQuery createGetOutputQuery(URIResource uriResource,
			MessageContext context) {

        // The headers may be absent, and the mapping then adds nothing.
        InternetHeaders headers = (InternetHeaders) context
                .getProperty("request.headers");
        RepositoryServiceQueryParameters params = new RepositoryServiceQueryParameters();
        mapHttpHeadersToQueryParameters(params, headers);

        URIResource parentResource = uriResource.getParentResource();
        // reportStoreID is added only when the output sits under a REPORT resource, using that
        // report's ID.
        if (parentResource != null
                && ResourceName.REPORT.equals(parentResource.getResourceName())) {
            params.add("reportStoreID", parentResource.getResourceId());
        }

        // The format and locale hints are added after the header-derived parameters.
        prepareQueryParams(uriResource, params);

        return new GetOutputContent(uriResource.getResourceId(),
                uriResource.getParameter("fileClass"),
                uriResource.getParameter("fileName"), params);
    }

    /**
     * Copies the FORMAT_HINT and LOCALE_HINT URI parameters as formatHint and localeHint, and adds
     * nothing for a missing hint.
     */
    private void prepareQueryParams(URIResource uriResource,
            RepositoryServiceQueryParameters params) {
        String formatHint = uriResource
                .getParameter("FORMAT_HINT");
        String localeHint = uriResource
                .getParameter("LOCALE_HINT");
        if (formatHint != null)
            params.add("formatHint", formatHint);
        if (localeHint != null)
            params.add("localeHint", localeHint);
    }
	
	private RepositoryQuery createGetObjectQuery(URIResource uriResource,
    		MessageContext context) {
    	
        InternetHeaders headers = (InternetHeaders)context.getProperty("request.headers");
        RepositoryServiceQueryParameters params = new RepositoryServiceQueryParameters();
        mapHttpHeadersToQueryParameters(params,headers);
    	return new GetObjectContent(uriResource.getResourceId(), params);
	}

	private RepositoryQuery createGetOutputFileListQuery(URIResource uriResource,
			MessageContext context) {
		
        InternetHeaders headers = (InternetHeaders)context.getProperty("request.headers");
        RepositoryServiceQueryParameters params = new RepositoryServiceQueryParameters();
        mapHttpHeadersToQueryParameters(params, headers);
        
        URIResource parentResource = uriResource.getParentResource();
        if (parentResource != null && 
        	ResourceName.REPORT.equals(parentResource.getResourceName())) {
        	params.add("reportStoreID", parentResource.getResourceId());
        }
		return new GetOutputFileList(uriResource, params);
	}

	/**
	 * Only Accept-Encoding is mapped, as acceptEncoding, and only when the header is present.
	 */
	protected void mapHttpHeadersToQueryParameters(
			RepositoryServiceQueryParameters params,
			InternetHeaders headers) {
		IQueryParameter acceptEncoding = getHeaderAsParam(headers, "Accept-Encoding", "acceptEncoding");
		if(acceptEncoding != null){
			params.put(acceptEncoding);
		}
	}
	
    private IQueryParameter getHeaderAsParam(InternetHeaders headers,
                                             String headerName,
                                             String paramName) {
        IQueryParameter parameter = null;

        String[] values = headers != null ? headers.getHeader(headerName) : null;
        // Only the first value of a repeated header is used. A null header set yields no
        // parameter.
        if (values != null && values[0] != null) {
            parameter = new QueryParameter(paramName, values[0]);
        }

        return parameter;
    }

	private RepositoryQuery createCacheQuery(ServiceResource serviceResource, RepositoryQuery query, MessageContext messageContext, Cache cache, AuthorizationAdapter authorizationAdapter) {
		return new CacheQuery(serviceResource,query, messageContext, cache, authorizationAdapter);
	}
	
	/**
	 * Takes the first Range value only. A null result, from missing headers or a missing Range
	 * header, selects a full response.
	 */
	private String getRangeHeader(InternetHeaders headers) {
		String rangeHeader = null;
		if (headers != null) {
			String[] rangeHeaderValues = headers.getHeader("Range");
			if (rangeHeaderValues != null && rangeHeaderValues.length > 0)
		        rangeHeader = rangeHeaderValues[0];
		}
		
		return rangeHeader;
	}

	private Identity getIdentity(MessageContext context, HttpMethodFactory httpMethodFactory) throws RepositoryException {
		IdentityProvider identityProvider = getIdentityProvider(httpMethodFactory);
		return identityProvider.getIdentity(context);
	}
	
	/**
	 * Synchronized on the class, so only one provider is ever built. The first caller's
	 * httpMethodFactory is wired into it, and the factories passed by later callers are ignored.
	 */
	private synchronized static IdentityProvider getIdentityProvider(HttpMethodFactory httpMethodFactory) {
		if (identityProvider == null) {
			HttpCommandFactory commandFactory = new HttpCommandFactory(httpMethodFactory);
			identityProvider = new ExternalIdentityProvider();
			identityProvider.setCommandFactory(commandFactory);
		}
		return identityProvider;
	}

	public static RequestHandlerFactory getInstance() {
		return INSTANCE;
	}

    /**
     * Each child of the advancedProperties element adds its name attribute and value text to the
     * map, and a repeated name keeps the last value. A missing element or a configuration
     * exception leaves the map as it was.
     */
    @Override
    public void configure(Configuration configuration) {
        try {
            Element el = configuration.getICCLConfiguration()
                                             .getValueElement(ADVANCED_PROPERTIES,
                                                              true);
            if(el != null) {
                List<Element> params = el.elements();
                for (Element param : params) {
                    String name = param.attributeValue("name");
                    String value = param.elementText("value");
                    advancedProperties.put(name, value);
                }
            } else {
                return;
            } 
        } catch (CCLConfigurationException e) {
            return;
        }
    }
}
