/*
 * Writes an Atom feed of the versions of one report within one data source. The feed id and title
 * come from the report id, and the self link is the gateway URL followed by the root, repository,
 * data source, report and report id segments. writeEntry turns each result object into one entry
 * whose link and content both point to that version's outputs feed. The public constructor takes
 * the ids from the request's URIResource, while the package constructor takes them directly, along
 * with a writer and paging values.
 */
package com.ibm.norbevia.cm.repositoryService.response;

import com.norbevia.cm.repositoryPluginAPI.IQueryResultObjects;
import com.norbevia.cmutils.url.CMURLEncoder;
import com.ibm.norbevia.cm.repositoryService.rest.resource.ResourceName;
import com.ibm.norbevia.cm.repositoryService.rest.resource.URIResource;

import java.util.Calendar;

import org.apache.abdera.writer.StreamWriter;

public class ReportVersionsResponder extends AtomResponder {

	final String reportID;
	final String dataSourceID;

	public ReportVersionsResponder(URIResource resource, String gatewayConfigURL) {
		super(resource, gatewayConfigURL);
		this.reportID = resource.getResourceId(ResourceName.REPORT);
		this.dataSourceID = resource.getResourceId(ResourceName.REPOSITORY);
	}

	ReportVersionsResponder(String dataSourceID, String reportID, StreamWriter writer, String gatewayConfigURL, Integer pagesize, Integer skip) {
		super(writer, gatewayConfigURL, pagesize, skip);
		this.reportID = reportID;
		this.dataSourceID = dataSourceID;
	}

	@Override
	protected String getFeedID() {
		return "tag:ibm.com,2012:" + CMURLEncoder.encode(this.reportID);
	}

	@Override
	protected String getBaseLink() {
		StringBuilder selfURIBuilder = new StringBuilder();
		selfURIBuilder.append(this.gatewayURL);
		selfURIBuilder.append("/");
		selfURIBuilder.append(ResourceName.ROOT);
		selfURIBuilder.append("/");
		selfURIBuilder.append(ResourceName.REPOSITORY);
		selfURIBuilder.append("/");
		selfURIBuilder.append(this.dataSourceID);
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
        // The version id is used raw as the title and URL-encoded inside the entry id.
        String objectID = object.getPropertyValue("repositoryObjectId").toString();
        
        Object description = object.getPropertyValue("defaultDescription");
        
        
        feedWriter.startEntry();
        feedWriter.writeTitle(objectID);
        feedWriter.writeId("tag:ibm.com,2012:" + CMURLEncoder.encode(objectID));
        
        // "creationTime" must hold a Calendar; its Date becomes the entry's updated time.
        feedWriter.writeUpdated(((Calendar)object.getPropertyValue("creationTime")).getTime());
        
        // A missing or empty description still writes an empty summary element.
        if(isNullOrEmpty(description)){
        	feedWriter.writeSummary("");
        }
        else{
        	feedWriter.writeSummary(description.toString());
        }
        
        // The alternate link and the content src share this URL, which is the same one
        // VersionOutputsResponder uses as its feed link for these ids.
        String linkURL = buildVersionOutputsURL(objectID);
		feedWriter.writeLink(linkURL, "alternate", "application/atom+xml");
		feedWriter.startContent("application/atom+xml");
		feedWriter.writeAttribute("src",linkURL);
		feedWriter.endContent();
		
		feedWriter.endEntry();
	}

	private String buildVersionOutputsURL(String versionID) {
	    return buildVersionOutputsURL(dataSourceID, reportID, versionID);
	}
}
