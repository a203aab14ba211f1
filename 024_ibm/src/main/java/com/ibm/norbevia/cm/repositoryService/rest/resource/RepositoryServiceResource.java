/*
 * Parses one request URI into a chain of URI resources and answers questions about the last one.
 * The constructor parses right away. First the query string is validated into a parameter map.
 * Then the path, which must begin with "repository", is walked token by token: each resource from
 * the factory uses up the tokens it needs and becomes the parent of the next. The repository id
 * met along the way picks the connection for the later resources and, for a POST to "imc", adds a
 * cache node. The getters then work out the resource id, the id checked for authorization, and a
 * cache key, all from the last resource and its parameters.
 */
package com.ibm.norbevia.cm.repositoryService.rest.resource;

import com.norbevia.cm.repositoryPluginAPI.RepositoryConnection;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.IPluginResourceLoader;
import com.norbevia.cmutils.messages.Message;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.cm.repositoryService.RepositoryServiceErrors;
import com.ibm.norbevia.cm.repositoryService.connection.RepositoryConnectionProvider;
import com.ibm.norbevia.cm.repositoryService.query.QueryParameterNames;
import com.ibm.norbevia.cm.repositoryService.rest.HTTPMethodType;
import com.ibm.norbevia.cm.repositoryService.rest.ServiceURIConstants;

import java.net.URI;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.util.ParameterParser;

/**
 * Repository Service Resource
 *
 */
public class RepositoryServiceResource implements ServiceResource {

    /**
     * Suffix added to the cache key for MHT content requests.
     */
    private static final String MHT_EXPANSION_CONSTANT = "_EXPANDED";
    /**
     * Suffix added to the cache key when the download parameter is true.
     */
    private static final String DOWNLOAD_OPTION_CONSTANT = "_DOWNLOAD";

    private final ServiceURIResourceFactory serviceResourceTypeFactory;
    /**
     * Keyed by QueryParameterNames constant name, not by the name written in the query, and passed
     * to each resource that needs no more steps.
     */
    private final Map<String, String> requestParameters;

    /**
     * Null until a REPOSITORY resource has been processed, and connections are fetched only once
     * it is set.
     */
    private String dataSourceID;
    /**
     * Overwritten at each parse step, so it ends as the resource made from the last token.
     */
    private URIResource requestedResource;

    private String originalPath;

    private RepositoryConnectionProvider connectionProvider;
    private MessageContext messageContext;
    private IPluginResourceLoader resourceLoader;

    /**
     * Constructor
     *
     * @param path
     * @param connectionProvider
     * @param messageContext
     * @param resourceLoader
     */
    public RepositoryServiceResource(String path, RepositoryConnectionProvider connectionProvider, MessageContext messageContext, IPluginResourceLoader resourceLoader) {
        this(ServiceURIResourceFactory.getInstance(),path, connectionProvider, messageContext, resourceLoader);
    }

    /**
     * Constructor
     *
     * @param serviceResourceTypeFactory
     * @param path
     * @param connectionProvider
     * @param messageContext
     * @param resourceLoader
     */
    RepositoryServiceResource(ServiceURIResourceFactory serviceResourceTypeFactory, String path,
                              RepositoryConnectionProvider connectionProvider, MessageContext messageContext, IPluginResourceLoader resourceLoader)
    {
        this.serviceResourceTypeFactory = serviceResourceTypeFactory;
        this.originalPath = path;
        this.connectionProvider = connectionProvider;
        this.messageContext = messageContext;
        this.resourceLoader = resourceLoader;
        requestParameters = new HashMap<String, String>();
        // Because parsing runs here, a bad URI makes construction itself throw ResourceException.
        parse();
    }

    private void parse() {
        // URI.create throws IllegalArgumentException on bad syntax, and getPath and getQuery
        // return decoded text, with getQuery null when there is no query.
        URI uri = URI.create(originalPath);
        String requestPath = uri.getPath();
        String parameters = uri.getQuery();

        // Query parameters are parsed first so that they are in the map when the path resources
        // are built.
        parseQueryParameters(parameters);
        parseRequestPath(requestPath);
    }

    // requestPath is decomposed into tokens
    private void parseRequestPath(String path)
    {

        Iterator<String> tokenIterator = new StringTokenIterator(path, ServiceURIConstants.URI_PATH_SEPARATOR);

        // A path whose first token is not "repository" gets a 400.
        if (tokenIterator.hasNext() && "repository".equals(tokenIterator.next())) {
            HTTPMethodType method = getMethodType();
            parseTokens(tokenIterator, new RootURIResource(), method);
            // Null means no token followed "repository". A last resource that still needs more
            // steps, so the path stops at an intermediate node, is also forbidden.
            if (requestedResource == null || requestedResource.requiresMoreSteps())
                throw new ResourceException(403,
                        new Message(RepositoryServiceErrors.REPS_REP.repositoryForbiddenURI));
        }
        else {
            ResourceException e =
                    new ResourceException(400,
                            new Message(RepositoryServiceErrors.REPS_DET.repositoryInvalidURILeadingSlash));
            e.addDetail(RepositoryServiceErrors.REPS_REP.repositoryInvalidURI);
            throw e;
        }
    }

    // reads the HTTP method from the environment vars of the request envelope
    private HTTPMethodType getMethodType() {
        try {
            // A null anywhere along this chain of getters turns into a 400.
            BIBusEnvelope env = (BIBusEnvelope)messageContext.getProperty("request.envelope");
            String reqMethod = env.getBiBusHeader().getHdrSession().getEnvironmentVars().getValue("REQUEST_METHOD");
            HTTPMethodType method = HTTPMethodType.fromString(reqMethod);
            return method;
        } catch (NullPointerException e) {
            throw new ResourceException(400, new Message("Unable to determine HTTP method from environment vars."));
        }
    }

    private void parseQueryParameters(String parameters) {

        ParameterParser paramParser = new ParameterParser();
        List<NameValuePair> parameterList = paramParser.parse(parameters, '&');
        // For a name that appears twice, HashMap.put keeps the later value.
        for (NameValuePair param : parameterList) {
            String parameterName = null;
            try {
                parameterName = getValidateParameterName(param);
                // A parameter whose lookup or check throws IllegalArgumentException is left out
                // without an error.
                requestParameters.put(parameterName, param.getValue());
            } catch (IllegalArgumentException e) {
                // do nothing, just don't add the invalid parameter
            }
        }
    }

    private String getValidateParameterName(NameValuePair param) {
        // The stored name is the enum constant name: a query name that maps to IMAGE_QUERY is
        // stored as "IMAGE_QUERY".
        QueryParameterNames parameterName = QueryParameterNames.valueOfPathName(param.getName());
        if (!parameterName.getValidator().isValid(param.getValue())) {
            Message message = new Message(RepositoryServiceErrors.REPS_DET.repositoryInvalidQueryParameterValue);
            message.param("name", param.getName());
            message.param("value", param.getValue());
            ResourceException e = new ResourceException(400, message);
            e.addDetail(RepositoryServiceErrors.REPS_REP.repositoryInvalidURI);
            throw e;
        }
        return parameterName.name();
    }

    /**
     * Recurses once per resource, each call building one resource from the next token, so the
     * depth equals the number of resources in the path.
     */
    private void parseTokens(Iterator<String> tokenIterator, URIResource previousResource , HTTPMethodType method) {

        if (tokenIterator.hasNext()) {

            String token = tokenIterator.next();
            // Uses the dataSourceID set by earlier steps, so resources before the repository get
            // no connection.
            URIResource resource = createURIResource(token, previousResource, method);

            // Parameters go in before process, so process can read query values, as the output
            // resource does with the image query.
            if (!resource.requiresMoreSteps()) {
                resource.putParameters(requestParameters);
            }

            resource.process(tokenIterator);

            // This check runs after process because the repository resource reads its id from the
            // tokens.
            if (ResourceName.REPOSITORY.equals(resource.getResourceName())) {
                dataSourceID = resource.getResourceId();

                // cache is only supported for post requests -- and only for a single type
                if (HTTPMethodType.POST.equals(method) && "imc".equals(dataSourceID)) {
                    // The cache node uses up no tokens here. It becomes the parent of the next
                    // resource, or the final resource if the path ends.
                    resource = new CachedResource(resource, method);
                }
            }

            requestedResource = resource;
            parseTokens(tokenIterator, resource, method);
        }
    }

    private URIResource createURIResource(String resourceName, URIResource parentResource, HTTPMethodType type)
    {
        try {
            RepositoryConnection repositoryConnection = null;
            if ( dataSourceID != null) {
                repositoryConnection = connectionProvider.getConnection(dataSourceID, messageContext, resourceLoader);
            }
            URIResource resource = serviceResourceTypeFactory.create(resourceName,parentResource, repositoryConnection, type);
            return resource;
        } catch (RepositoryException e) {
            // A connection failure becomes a 400 that carries the repository's message.
            ResourceException ex = new ResourceException(400, e.message());
            ex.addDetail(RepositoryServiceErrors.REPS_REP.repositoryResourceRequestError);
            throw ex;
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.norbevia.cm.repositoryService.rest.resource.ServiceResource#isTraverseAccessCheckRequired()
     */
    @Override
    public boolean isTraverseAccessCheckRequired() {
        // Repository traverse check is not required for the cache so just return
        if (ResourceName.CACHE.equals(requestedResource.getResourceName())) {
            return false;
        }
        // True when authorization uses a different id than the one requested. For example, an
        // output under a report is authorized by the report's id.
        return !getResourceID().equals(getAuthorizationResourceID());
    }

    /* (non-Javadoc)
     * @see com.ibm.norbevia.cm.repositoryService.rest.resource.ServiceResource#getCacheID()
     */
    @Override
    public String getCacheID() {
        // Key layout: data source, resource id and tenant id joined by '_'. A null tenant id is
        // appended as "null" by StringBuffer. Example: "ds1", "r1", "t1" with download "true" and
        // CONTENT give "ds1_r1_t1_DOWNLOAD".
        StringBuffer cacheID = new StringBuffer();
        cacheID.append(getDataSourceID()).append('_');
        cacheID.append(getResourceID()).append('_');
        String connectionTenantID = requestedResource.getParameter("connectionTenantID");
        cacheID.append(connectionTenantID);
        String downloadOption = requestedResource.getParameter(ServiceURIConstants.DOWNLOAD_OPTION);
        // parseBoolean is true only for "true" in any letter case, and a missing parameter counts
        // as false.
        if (Boolean.parseBoolean(downloadOption)) {
            cacheID.append(DOWNLOAD_OPTION_CONSTANT);
        }

        // MHT content ignores file class and name, e.g. "ds1_r1_t1_EXPANDED".
        if (OutputRequestType.MHT_CONTENT.name()
                .equals(requestedResource.getParameter(ServiceURIConstants.OUTPUT_REQUEST_TYPE)) ) {
            cacheID.append(MHT_EXPANSION_CONSTANT);
        }
        else {
            // Example: an image file request gives "ds1_r1_t1_graphic_a.gif".
            if (getFileClass() != null) {
                cacheID.append('_').append(getFileClass());
            }
            if (getFileName() != null) {
                cacheID.append('_').append(getFileName());
            }
        }
        return cacheID.toString();
    }

    /* (non-Javadoc)
     * @see com.ibm.norbevia.cm.repositoryService.rest.resource.ServiceResource#getResourceID()
     */
    @Override
    public String getResourceID() {
        return requestedResource.getResourceId();
    }

    /* (non-Javadoc)
     * @see com.ibm.norbevia.cm.repositoryService.rest.resource.ServiceResource#getDataSourceID()
     */
    @Override
    public String getDataSourceID() {
        // Empty when the path never reached a repository resource, so the cache key then starts
        // with "_".
        return dataSourceID != null ? dataSourceID : "";
    }

    /* (non-Javadoc)
     * @see com.ibm.norbevia.cm.repositoryService.rest.resource.ServiceResource#getURIResource()
     */
    @Override
    public URIResource getURIResource() {
        return requestedResource;
    }

    /* (non-Javadoc)
     * @see com.ibm.norbevia.cm.repositoryService.rest.resource.ServiceResource#getAuthorizationResourceID()
     */
    @Override
    public String getAuthorizationResourceID() {
        String resourceId;
        ResourceName resourceName = requestedResource.getResourceName();
        // A REPORT is authorized by its own id. Any other resource uses its parent's id, unless
        // that id is "cm".
        switch (resourceName) {
            case REPORT:
                resourceId = getResourceID();
                break;
            default:
                resourceId = requestedResource.getParentResource().getResourceId();
                // a resource whose parent is "cm" is authorized by its own id
                if("cm".equals(resourceId)){
                    return requestedResource.getResourceId();
                }
                break;
        }
        return resourceId;
    }

    @Override
    public String getURIpath() {
        // The full string given to the constructor, query included.
        return originalPath;
    }

    /**
     * getFileClass
     *
     * @return fileClass
     */
    private String getFileClass() {
        return requestedResource.getParameter(ServiceURIConstants.FILE_CLASS);
    }

    /**
     * getFileName
     *
     * @return fileName
     */
    private String getFileName() {
        return requestedResource.getParameter(ServiceURIConstants.FILE_NAME);
    }

    /* (non-Javadoc)
     * @see com.ibm.norbevia.cm.repositoryService.rest.resource.ServiceResource#getParameterValue(java.lang.String)
     */
    @Override
    public String getParameterValue(String name) {
        return requestedResource.getParameter(name);
    }
}
