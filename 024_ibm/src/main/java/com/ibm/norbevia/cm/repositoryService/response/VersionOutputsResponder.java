/*
 * Writes an Atom feed of the outputs of one report version. Each result object becomes an entry
 * titled by its format, with extension elements in the repositoryServiceAtom namespace carrying
 * the object id and format, plus locale and burst key when present. The content src points either
 * to the object's stored "outputRepositoryURL" under the gateway or to a built output-content URL.
 * MHT and layout-data-XML outputs get no alternate link, but still get the content src. The feed
 * link and id come from the version id.
 */
package com.ibm.norbevia.cm.repositoryService.response;

import com.norbevia.cm.repositoryPluginAPI.IQueryResultObjects;
import com.norbevia.cmutils.url.CMURLEncoder;
import com.ibm.norbevia.cm.repositoryService.rest.resource.ResourceName;
import com.ibm.norbevia.cm.repositoryService.rest.resource.URIResource;

import java.util.Calendar;

import javax.xml.namespace.QName;

import org.apache.abdera.model.Text;
import org.apache.abdera.writer.StreamWriter;

public class VersionOutputsResponder extends AtomResponder {

	private static final String emailMHTFormat = "MHT";
	private static final String ldxFormat = "layoutDataXML";
	
	final String dataSourceID;
	final String versionID;
	final String reportID;

	public VersionOutputsResponder(URIResource resource, String gatewayConfigURL) {
		super(resource, gatewayConfigURL);
		this.dataSourceID = resource.getResourceId(ResourceName.REPOSITORY);
		this.versionID = resource.getResourceId(ResourceName.REPORTVERSION);
		this.reportID = resource.getResourceId(ResourceName.REPORT);
	}
	
	VersionOutputsResponder(String dataSourceID, String versionID, String reportID, StreamWriter writer, String gatewayConfigURL, Integer pagesize, Integer skip) {
		super(writer, gatewayConfigURL, pagesize, skip);
		this.dataSourceID = dataSourceID;
		this.versionID = versionID;
		this.reportID = reportID;
	}

	@Override
	protected void writeEntry(IQueryResultObjects objects) {
		
		// The raw id goes into the entry id and the objectID element, while the encoded one is
		// used only in the built URL.
		String objectID = objects.getPropertyValue("repositoryObjectId").toString();
		String encodedObjectID = CMURLEncoder.encode(objectID);

		Object dataPath = objects.getPropertyValue("outputRepositoryURL");
		String format = objects.getPropertyValue("format").toString();
		
		// The entry's content and alternate link both use this URL.
		String objectURL = buildOutputURL(encodedObjectID, dataPath);
		
		Object description = objects.getPropertyValue("defaultDescription");
		
		Object locale = objects.getPropertyValue("locale");
		
		Object burstKey = objects.getPropertyValue("burstKey");
		
		String contentType = (String)objects.getPropertyValue("contentType");
		// An absent content type falls back to "application/octet-stream" for both the link and
		// the content element.
		contentType = (contentType != null) ? contentType : "application/octet-stream";
		
		feedWriter.startEntry();
		feedWriter.writeId("tag:ibm.com,2012:" + objectID);
		feedWriter.writeTitle(format);
		// Format, locale and burstKey below go in this same namespace; locale and burstKey are
		// skipped when null.
		feedWriter.writeText(new QName("http://www.ibm.com/xmlns/prod/norbevia/repositoryServiceAtom/201204","objectID"), Text.Type.TEXT, objectID);
		
		if(!isNullOrEmpty(description)){
			feedWriter.writeSummary(description.toString());
		}
		else{
			feedWriter.writeSummary("");
		}
        
        // "creationTime" must be a Calendar; its Date is written as the updated time.
        feedWriter.writeUpdated(((Calendar)objects.getPropertyValue("creationTime")).getTime());
        
        if(!isEnhancedUserFeatureOutput(format)) {
	        feedWriter.writeLink(objectURL, "alternate", contentType);
        }
		feedWriter.startContent(contentType);
		feedWriter.writeAttribute("src",objectURL);
		feedWriter.endContent();
		feedWriter.writeText(new QName("http://www.ibm.com/xmlns/prod/norbevia/repositoryServiceAtom/201204","format"), Text.Type.TEXT, format);
		if(locale != null){
			feedWriter.writeText(new QName("http://www.ibm.com/xmlns/prod/norbevia/repositoryServiceAtom/201204","locale"), Text.Type.TEXT, locale.toString());
		}
		if(burstKey != null){
			feedWriter.writeText(new QName("http://www.ibm.com/xmlns/prod/norbevia/repositoryServiceAtom/201204","burstKey"), Text.Type.TEXT, burstKey.toString());
		}
		feedWriter.endEntry();
		
		
	}

	/**
	 * MHT and layout data XML outputs are user specific; no alternate link is written for them.
	 */
    private boolean isEnhancedUserFeatureOutput(String format) {

        // The comparison is exact and case-sensitive, so for example "mht" is treated as an
        // ordinary format.
        if(format.equals(emailMHTFormat) ||
           format.equals(ldxFormat)){
        	return true;
        } else {
        	return false;
        }
    }

	private String buildOutputURL(String objectID, Object dataPath) {
		StringBuilder buffer = new StringBuilder();

		//gatewayURL
		appendGateway(buffer);

		// The stored path takes priority. Only a null or empty "outputRepositoryURL" falls back to
		// the content URL built from the output id.
		if(isNullOrEmpty(dataPath)){
			appendOutputURI(buffer, objectID);
		}
		else{
			appendOuputDataPath(buffer, dataPath.toString());
		}
		
		
		return buffer.toString();
	}

	private StringBuilder appendGateway(StringBuilder buffer) {
		if(gatewayURL != null){
			buffer.append(gatewayURL);
		}
		if ((gatewayURL != null && !gatewayURL.endsWith("/")) || (gatewayURL == null)) {
			buffer.append("/");
		}
		return buffer;
	}


	private StringBuilder appendOutputURI(StringBuilder buffer,	String repositoryOutputId) {
		// The result is
		// gateway/ROOT/REPOSITORY/dataSourceID/REPORT/reportID/OUTPUT/objectID/content. The data
		// source and report ids are appended unencoded.
		buffer.append(ResourceName.ROOT).append("/");
		buffer.append(ResourceName.REPOSITORY).append("/");
		buffer.append(this.dataSourceID).append("/");
		buffer.append(ResourceName.REPORT).append("/");
		buffer.append(this.reportID).append("/");
		buffer.append(ResourceName.OUTPUT).append("/");
		buffer.append(repositoryOutputId).append("/");
		buffer.append("content");
		return buffer;
	}

	private StringBuilder appendOuputDataPath(StringBuilder buffer, String dataPath) {
		if(dataPath.startsWith("/")){
			buffer.append(dataPath.substring(1));
		}
		else{
			buffer.append(dataPath);
		}
		return buffer;
	}

	@Override
	protected String getBaseLink() {
		// ReportVersionsResponder links each version to this same URL, so that link and this
		// feed's self link agree for the same ids.
		return buildVersionOutputsURL(this.dataSourceID, this.reportID, this.versionID);
	}

	@Override
	protected String getFeedID() {
		return "tag:ibm.com,2012:"+ CMURLEncoder.encode(this.versionID);
	}

	@Override
	protected String getFeedTitle() {
		return this.versionID;
	}

}
