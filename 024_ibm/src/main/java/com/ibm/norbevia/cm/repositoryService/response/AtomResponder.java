package com.ibm.norbevia.cm.repositoryService.response;

import com.norbevia.cm.repositoryPluginAPI.IQueryResult;
import com.norbevia.cm.repositoryPluginAPI.IQueryResultObjects;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.RepositoryPluginErrors;
import com.norbevia.cmutils.url.CMURLEncoder;
import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.cm.repositoryService.authorization.AuthorizationAdapter;
import com.ibm.norbevia.cm.repositoryService.query.QueryParameterNames;
import com.ibm.norbevia.cm.repositoryService.query.RepositoryQuery;
import com.ibm.norbevia.cm.repositoryService.rest.resource.ResourceName;
import com.ibm.norbevia.cm.repositoryService.rest.resource.URIResource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;

import org.apache.abdera.Abdera;
import org.apache.abdera.writer.StreamWriter;

/**
 * Abstract class defining the core methods and base functionality to respond with an Atom feed.
 */
abstract class AtomResponder extends BaseURLResponder {
	
	/**
	 * The header and blank line are written into the same buffer as the feed, so the attachment
	 * carries its own Content-Type ahead of the Atom body.
	 */
	protected static final String CONTENT_TYPE_HEADER = "Content-Type: ";
	protected static final String CHARSET_UTF8 = "; charset=UTF-8";
	
	// Placeholder value written as the Atom feed author
	protected static final String FEED_AUTHOR = "NONE";
	protected static final String ATOM_TYPE = "application/atom+xml";
	
	protected static final String TAG_IBM_COM_2012 = "tag:ibm.com,2012:";

	/**
	 * Two CRLFs end the header block; the feed XML starts right after the empty line.
	 */
	protected static final String CRLF = "\r\n";
	
	protected static final String SRC_ATTRIBUTE = "src";
	
	protected static final String OCTET_TYPE = "application/octet-stream";
	
	protected final static String EMPTY_STRING = "";
	
	protected static final String COG_EXT_NS = "http://www.ibm.com/xmlns/prod/norbevia/repositoryServiceAtom/201204";
	
	/**
	 * Selectors for buildPageParameters; any other value yields no parameters at all.
	 */
	protected static final int LINK_TYPE_NEXT = 1;
	protected static final int LINK_TYPE_PREV = 2;
	protected static final int LINK_TYPE_FIRST = 3;
	protected static final int LINK_TYPE_SELF = 4;
	
	protected final StreamWriter feedWriter;
	
	// The base URL for the service
	protected String gatewayURL;
	
	// Shared constant attributes required by extending classes
	final Integer reqPageSize;
	/**
	 * Both paging values stay null when the request omits them, so links can leave the parameter
	 * out instead of writing a default.
	 */
	final Integer reqSkip;
	
	/**
	 * Main constructor extracts the paging arguments needed for this responder
	 * @param resource
	 * @param gatewayConfigURL
	 */
	public AtomResponder(URIResource resource, String gatewayConfigURL)
	{
		super(gatewayConfigURL);		
		feedWriter = Abdera.getNewStreamWriter();
		// Autoclose and autoflush make endDocument flush and close the buffer, so its bytes are
		// complete before toByteArray is read.
		feedWriter.setAutoclose(true);
		feedWriter.setAutoflush(true);
		feedWriter.setAutoIndent(true);
		
		// A non-numeric COUNT or SKIP makes Integer.valueOf throw NumberFormatException out of the
		// constructor.
		reqPageSize = extractIntegerParameter(QueryParameterNames.COUNT.name(), resource);
		reqSkip = extractIntegerParameter(QueryParameterNames.SKIP.name(), resource);
	}
	
	/**
	 * Constructor taking an existing writer and explicit paging values
	 * @param writer
	 * @param gatewayConfigURL
	 * @param pageSize
	 * @param skip
	 */
	AtomResponder(StreamWriter writer, String gatewayConfigURL, Integer pageSize, Integer skip)
	{
		super(gatewayConfigURL);		
		feedWriter = writer;
		reqPageSize = pageSize;
		reqSkip = skip;
	}
	
	/**
	 * Returns unique feed identifier. All feeds should have a unique identifier
	 * @return unique feed identifier
	 */
	protected abstract String getFeedID();
	
	/**
	 * All URL links created in the feed are built off this base URL string.
	 * Page parameters are calculated and appended to complete the URLs.
	 * Therefore the string should never contain a trailing slash or parameters.
	 * @return The base URL used to construct all links for the feed
	 */
	protected abstract String getBaseLink();
	
	private String getSelfLink()
	{
		return getBaseLink() + buildPageParameters(LINK_TYPE_SELF);
	}
	
	private String getFirstLink()
	{
		return getBaseLink() + buildPageParameters(LINK_TYPE_FIRST);
	}
	
	/**
	 * Builds and returns the URL used by the "next" link of the feed.
	 */
	private String getNextLink()
	{
		return getBaseLink() + buildPageParameters(LINK_TYPE_NEXT);
	}
	
	/**
	 * Builds and returns the URL used by the "previous" link of the feed.
	 */
	private String getPrevLink()
	{
		return getBaseLink() + buildPageParameters(LINK_TYPE_PREV);
	}
	
	/**
	 * @return The title section of the feed
	 */
	protected abstract String getFeedTitle();
	
	/**
	 * Writes an entry in the Atom feed for each IQueryResultsObject being returned
	 * from the DAO. 
	 * @param objects
	 */
	protected abstract void writeEntry(IQueryResultObjects objects);
	
	/**
	 * Responds with a list of entries in an Atom feed. Processes a DAO 
	 * query result and builds an Abdera feed object writing each entry
	 * and returning when all elements have been written.
	 */
	@Override
	public void respond(IQueryResult result, MessageContext context, AuthorizationAdapter adaptor)
			throws RepositoryException 
	{
		try {
			// The envelope is set before any output so the reply reuses the request envelope even
			// when the feed is empty.
			setResponseEnvelope(context);
			
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			// The header must go in before the writer is bound to the buffer, or it would land
			// after the XML.
			writeContentType(buffer);
						
			// If the gateway URL was not built and set by the atom responder, build it now
			if (gatewayURL == null) {
				gatewayURL = buildBaseAbsoluteURL(context);
			}
			
			IQueryResultObjects objects = result.getObjects();
			
			// Bound here, not in the constructor, because each call writes into its own fresh
			// buffer.
			feedWriter.setOutputStream(buffer);
			
			// The preamble runs after gatewayURL is set, since subclasses may build links from it.
			writeFeedPreamble();
			
			// If there are results
			if (objects != null) {
				// Determine if a "next" link is required or should be omitted from the feed.
				if (objects.size() >= (reqPageSize != null ? reqPageSize : RepositoryQuery.DEFAULT_PAGE_SIZE)) {
					// A full page suggests more results; with COUNT=10 and 10 objects a next link
					// is written, with 9 it is not. The link must precede the entries to stay in
					// the feed header.
					feedWriter.writeLink(getNextLink(), "next", ATOM_TYPE);
				}
				// Loop over all elements retrieved writing each entry
				while(objects.next())
					writeEntry(objects);
			}
			
			// Must run even when objects is null so the feed is closed as well-formed XML.
			writeFeedPostamble();
			
			ByteArrayInputStream is = new ByteArrayInputStream(buffer.toByteArray());
			ArrayList<InputStream> list = new ArrayList<InputStream>();
			list.add(is);
			// 200 OK
			respondAsAttachment(context, list, 200);
			
		} catch (IOException e) {
			// Only IOException is wrapped; runtime errors from subclasses propagate unchanged.
			throw new RepositoryException(RepositoryPluginErrors.REP_API.repositoryError, e);
		}
	}
	
	private void writeContentType(ByteArrayOutputStream buffer) throws UnsupportedEncodingException, IOException
	{
		// The writer is flushed but not closed, since closing it would close the shared buffer.
		OutputStreamWriter osWriter = new OutputStreamWriter(buffer, "UTF-8");
		osWriter.write(CONTENT_TYPE_HEADER);
		osWriter.write(ATOM_TYPE);
		osWriter.write(CHARSET_UTF8);
		osWriter.write(CRLF);
		osWriter.write(CRLF);
		osWriter.flush();
	}
	
	/**
	 * All Atom feeds need a conclusion (a feed postamble or closer), this sub-function does that.
	 */
	protected void writeFeedPostamble() {
		// Close out the streaming writer we started with
		feedWriter.endFeed();
		
		// endFeed must come before endDocument; reversing them leaves the feed element unclosed.
		feedWriter.endDocument();
	}
	
	/**
	 * All Atom feeds need an introduction and information, this sub-function does that.
	 */
	protected void writeFeedPreamble() {
		feedWriter.startDocument();

		// Begin writing the feed
		feedWriter.startFeed();

		// Write all the Feed metadata
		feedWriter.writeId(getFeedID());
		feedWriter.writeTitle(getFeedTitle());
		
		// Set the feed author. This value is not used in this responder.
		feedWriter.writeAuthor(FEED_AUTHOR);
		
		feedWriter.writeUpdated(new Date());
		feedWriter.writeLink(getSelfLink(), "self", ATOM_TYPE);
		feedWriter.writeLink(getFirstLink(), "first", ATOM_TYPE);
		// A previous link is written only when the effective skip is above zero.
		if (hasPreviousPage())
			feedWriter.writeLink(getPrevLink(), "previous", ATOM_TYPE);
	}
	
	/**
	 * @return link to report version 
	 * 
	 * <gatewayURL>/<ROOT>/<REPOSITORY>/<dataSourceID>/<REPORT>/<reportID>/<REPORTVERSION>/<encoded versionID>
	 */
	protected String buildVersionOutputsURL(String dataSourceID, String reportID, String versionID)
	{
		StringBuilder selfURIBuilder = new StringBuilder();
		selfURIBuilder.append(gatewayURL);
		selfURIBuilder.append("/");
		selfURIBuilder.append(ResourceName.ROOT);
		selfURIBuilder.append("/");
		selfURIBuilder.append(ResourceName.REPOSITORY);
		selfURIBuilder.append("/");
		selfURIBuilder.append(dataSourceID);
		selfURIBuilder.append("/");		
		selfURIBuilder.append(ResourceName.REPORT);
		selfURIBuilder.append("/");
		selfURIBuilder.append(reportID);
		selfURIBuilder.append("/");
		selfURIBuilder.append(ResourceName.REPORTVERSION);
		selfURIBuilder.append("/");
		// Only the version ID is URL-encoded; dataSourceID and reportID are appended as given.
		selfURIBuilder.append(CMURLEncoder.encode(versionID));
		return selfURIBuilder.toString();
	}
	
	/**
	 * Builds the paging query string for the given link type.
	 * @param linkType
	 * @return
	 */
	String buildPageParameters(int linkType)
	{
		StringBuilder builder = new StringBuilder();
		
		Integer ps = reqPageSize;		
		
		Integer si = null;
		
		// Determine the values of the parameters needed to be set and then build the string
		switch(linkType) {
			case LINK_TYPE_NEXT:
				// Next skip is current skip plus page size, e.g. SKIP=20, COUNT=10 gives SKIP=30;
				// absent values use the query defaults.
				si = (reqSkip != null ? reqSkip : RepositoryQuery.DEFAULT_SKIP);
				si += (reqPageSize != null ? reqPageSize : RepositoryQuery.DEFAULT_PAGE_SIZE);
				break;
			case LINK_TYPE_PREV:
				// With no SKIP in the request the previous link carries no SKIP.
				if (reqSkip != null)
					si = reqSkip - (reqPageSize != null ? reqPageSize : RepositoryQuery.DEFAULT_PAGE_SIZE);
				// Clamps to 0, so SKIP=5, COUNT=10 gives SKIP=0 rather than -5.
				si = (si != null ? (si < 0 ? Integer.valueOf(0) : si) : si);
				break;
			case LINK_TYPE_FIRST:
				// First page gets SKIP=0 only when the request had a SKIP, so a request without
				// paging gets a matching first link.
				si = (reqSkip != null ? 0 : null);
				break;
			case LINK_TYPE_SELF:
				si = reqSkip;
				break;
			default:
				ps = null;
		}
		
		// COUNT is echoed only if the request gave it; with neither value set the result is an
		// empty string.
		if (ps != null && si != null) {
			builder.append("?");
			builder.append(QueryParameterNames.COUNT.toString()).append("=").append(ps.toString());
			
			builder.append("&");
			builder.append(QueryParameterNames.SKIP.toString()).append("=").append(si.toString());
		}
		else if (ps != null && si == null) {
			builder.append("?");
			builder.append(QueryParameterNames.COUNT.toString()).append("=").append(ps.toString());
		}
		else if (ps == null && si != null) {
			builder.append("?");
			builder.append(QueryParameterNames.SKIP.toString()).append("=").append(si.toString());
		}
		
		return builder.toString();
	}
	
	boolean hasPreviousPage()
	{
		Integer si = (reqSkip != null ? reqSkip : RepositoryQuery.DEFAULT_SKIP);
		// An absent SKIP falls back to the default skip before comparing.
		return (si > 0);
	}
	
	/**
	 * Standard function to extract integer parameters.
	 * @param parameterName - Name of the parameter to search for
	 * @param resource
	 * @return Resulting Integer value of the parameter or null if not found
	 */
	private Integer extractIntegerParameter(String parameterName, URIResource resource)
	{
		String paramValue = resource.getParameter(parameterName);
		if (paramValue == null)
			return null;
		else
			return Integer.valueOf(paramValue);
	}
}
