/*
 * Writes an Atom feed listing the repositories that hold a given report. The feed id and title
 * come from the report id, taken from the REPORT segment of the URIResource. Each result object
 * becomes one entry, linking to the gateway URL joined with its "reportURI". Rows lacking either
 * "reportURI" or "repositoryID" are skipped, so the feed can hold fewer entries than rows.
 */
package com.ibm.norbevia.cm.repositoryService.response;

import com.norbevia.cm.repositoryPluginAPI.IQueryResultObjects;
import com.norbevia.cmutils.url.CMURLEncoder;
import com.ibm.norbevia.cm.repositoryService.rest.resource.ResourceName;
import com.ibm.norbevia.cm.repositoryService.rest.resource.URIResource;

import org.apache.abdera.writer.StreamWriter;

public class RepositoryReportResponder extends AtomResponder {

	private final String reportID;

	RepositoryReportResponder(StreamWriter writer, String gatewayConfigURL, Integer pageSize, Integer skip, URIResource resource) {
		super(writer, gatewayConfigURL, pageSize, skip);
		this.reportID = resource.getResourceId(ResourceName.REPORT);
	}
	
	public RepositoryReportResponder(URIResource resource, String gatewayConfigURL) {
		super(resource, gatewayConfigURL);
		this.reportID = resource.getResourceId(ResourceName.REPORT);
	}
	
	@Override
	protected String getFeedID() {
		return "tag:ibm.com,2012:" + CMURLEncoder.encode(this.reportID);
	}

	/**
	 * Unlike the per-version feeds, this self link has no repository segment, only the root, the
	 * report segment and the report id.
	 */
	@Override
	protected String getBaseLink() {
		StringBuilder selfURIBuilder = new StringBuilder();
		selfURIBuilder.append(this.gatewayURL);
		selfURIBuilder.append("/");
		selfURIBuilder.append(ResourceName.ROOT);
		selfURIBuilder.append("/");
		selfURIBuilder.append(ResourceName.REPORT);
		selfURIBuilder.append("/");
		selfURIBuilder.append(this.reportID);
		return selfURIBuilder.toString();
	}

	@Override
	protected String getFeedTitle() {
		return this.reportID;
	}

	@Override
	protected void writeEntry(IQueryResultObjects object) {

		String reportURL = (String)object.getPropertyValue("reportURI");
		String repositoryID = (String)object.getPropertyValue("repositoryID");

		// A row with either value null produces no entry at all.
		if (reportURL != null && repositoryID != null) {
			feedWriter.startEntry();
			feedWriter.writeTitle(repositoryID);
			feedWriter.writeId(buildEntryID(repositoryID));
			// An empty repository id still gives a title and an id, but no summary.
			if (!repositoryID.isEmpty()) {
				feedWriter.writeSummary(repositoryID);
			}

			String linkURL = buildGatewayReportURL(reportURL);
			feedWriter.writeLink(linkURL,"alternate","application/atom+xml");
			feedWriter.startContent("application/atom+xml");
			feedWriter.writeAttribute("src",linkURL);
			feedWriter.endContent();

			feedWriter.endEntry();
		}
	}
	
	/**
	 * The id joins the encoded repository id, an underscore and the encoded report id, so the same
	 * report in two repositories gets distinct entry ids.
	 */
	private String buildEntryID(String repositoryID) {
		StringBuilder buffer = new StringBuilder("tag:ibm.com,2012:");
		buffer.append(CMURLEncoder.encode(repositoryID)).append("_");
		buffer.append(CMURLEncoder.encode(this.reportID));
		
		return buffer.toString();
	}
	
	/**
	 * No separator is inserted, so "reportURI" must begin with "/" unless gatewayURL already ends
	 * with one.
	 */
	private String buildGatewayReportURL(String reportURL) {
		StringBuilder selfURIBuilder = new StringBuilder();
		selfURIBuilder.append(this.gatewayURL);
		selfURIBuilder.append(reportURL);
		
		return selfURIBuilder.toString();
	}

}
