/*
 * Decides whether a request reads the content of saved output held in the "cm" repository and, if
 * so, gathers the details to audit. getSavedOutputAuditData takes the request path from the
 * message context, URL-encodes it and parses it into a resource. It fills an AuditData only when
 * the data source, the resource name and the request type all match, and returns null otherwise.
 * The search path comes from the CM connection, the format from the optional content-type mapper,
 * and the store ID from the resource URL.
 */
package com.ibm.norbevia.cm.repositoryService.IPFLogging;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.IPluginResourceLoader;
import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.cm.repositoryService.connection.CMConnectionDataProvider;
import com.ibm.norbevia.cm.repositoryService.connection.CMConnectionProvider;
import com.ibm.norbevia.cm.repositoryService.connection.RepositoryConnectionProvider;
import com.ibm.norbevia.cm.repositoryService.rest.resource.OutputRequestType;
import com.ibm.norbevia.cm.repositoryService.rest.resource.RepositoryServiceResource;
import com.ibm.norbevia.cm.repositoryService.rest.resource.ResourceName;
import com.ibm.norbevia.cm.repositoryService.rest.resource.URIResource;

import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.util.URIUtil;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OutputAuditInfo {
    private static final Log log = LogFactory.getLog(OutputAuditInfo.class);
	public AuditData ipfData = null;
    private ContentTypeToFormatMapper contentTypeToFormatMapper;

    /**
     * Plain holder passed on to the audit logger. searchPath stays null when the lookup fails or
     * the provider is not a CM provider.
     */
    public static class AuditData {
		public String searchPath;
		public String reportFormat;
		public String storeID;
	}
	
	private String getSearchPathFromCM(String storeID, RepositoryConnectionProvider connectionProvider) {
		String searchPath = null;
		try {

			// Only a CM connection provider can resolve a store ID to a search path. Any other
			// provider leaves the result null.
			if (connectionProvider instanceof CMConnectionProvider) {
				CMConnectionDataProvider cmConnProvider = ((CMConnectionProvider) connectionProvider)
						.getConnectionDataProvider();
				searchPath = cmConnProvider.getSearchPath(storeID);
			}
		} catch (RepositoryException ex) {
			// We catch errors here and just return null since it really doesn't
			// matter to the caller that there was an error.
			log.debug(ex.getLocalizedMessage(), ex);
		}

		return searchPath;
	}
	
	public AuditData getSavedOutputAuditData(RepositoryConnectionProvider connectionProvider, 
			IPluginResourceLoader resourceLoader, MessageContext messageContext) {
		AuditData ipfData = null;
        String urlPath = messageContext.getStrProperty("path_info");
        try {
            // If encoding fails, the raw path is kept and parsed unchanged.
            urlPath = URIUtil.encodePath(urlPath, "UTF-8");
        } catch (URIException e) {
            log.debug("Invalid output resource URL: " + urlPath, e);
        }
		RepositoryServiceResource resource = 
			new RepositoryServiceResource(urlPath, connectionProvider, messageContext, resourceLoader);
		URIResource uriResource = resource.getURIResource();

		// The checks short-circuit, so the URI checks are skipped once the data source is not
		// "cm".
		if( isSavedInCM(resource) && isOutput(uriResource) && isContentRequest(uriResource) ) {
			ipfData = new AuditData();
			String storeID = uriResource.getResourceId();
			ipfData.searchPath = getSearchPathFromCM(storeID, connectionProvider);
            ipfData.reportFormat = guessOutputFormat(messageContext);
            ipfData.storeID = storeID;
		}
		
		return ipfData;
	}

	private boolean isContentRequest(URIResource uriResource) {
        String requestType = uriResource.getParameter( "outputRequestType" );
		
		// A missing parameter gives null, which equals neither name, so the request is not treated
		// as a content request.
		return (OutputRequestType.CONTENT.name().equals( requestType ) ||
				OutputRequestType.MHT_CONTENT.name().equals( requestType ) );
	}

	private boolean isOutput(URIResource uriResource) {
		return ResourceName.OUTPUT.equals( uriResource.getResourceName() );
	}

	private boolean isSavedInCM(RepositoryServiceResource resource) {		
		String repoID = resource.getDataSourceID();

		// This is an exact, case-sensitive comparison, and a null data source ID gives false.
		return ( "cm".equals( repoID ) );
	}

    public void setContentTypeToFormatMapper(ContentTypeToFormatMapper mapper) {
        this.contentTypeToFormatMapper = mapper;
    }

    private String guessOutputFormat(MessageContext messageContext) {
        // With no mapper set, the format is the same XHTML default that the mapper itself uses.
        if (contentTypeToFormatMapper == null) return "XHTML";
        // The mapper returns XHTML when this property's value is empty.
        return contentTypeToFormatMapper.formatOf(messageContext.getStrProperty("4audit.content-type"));
    }

}
