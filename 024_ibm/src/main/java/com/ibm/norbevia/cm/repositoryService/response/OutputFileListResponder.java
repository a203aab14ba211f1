/*
 * Writes an Atom feed listing the image files of one output. The feed id, title and base link come
 * from the output id. Each result row becomes an entry whose link and content src point at gateway
 * + repository base URL + OUTPUT/<store id>/images/<name>. The package-private constructor takes
 * the writer and paging values directly instead of reading them from a URI resource.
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

public class OutputFileListResponder extends AtomResponder {

	final String outputID;
	final String dataSourceID;

	public OutputFileListResponder(final URIResource resource,
			final String gatewayConfigURL) {
		super(resource, gatewayConfigURL);
		// Both ids are taken from the segments of the request URI.
		outputID = resource.getResourceId(ResourceName.OUTPUT);
		dataSourceID = resource.getResourceId(ResourceName.REPOSITORY);
	}

	OutputFileListResponder(final String dataSourceID,
			final String outputID, final StreamWriter writer,
			final String gatewayConfigURL, final Integer pagesize,
			final Integer skip) {
		super(writer, gatewayConfigURL, pagesize, skip);
		this.outputID = outputID;
		this.dataSourceID = dataSourceID;
	}

	@Override
	protected String getFeedID() {
		// The output id is URL-encoded inside the tag URI.
		return "tag:ibm.com,2012:" + CMURLEncoder.encode(outputID);
	}

	@Override
	protected String getBaseLink() {
		// The base link uses outputID as given, while entry URLs use the encoded output store id.
		return getGateway() + getOutputImageBaseURI(outputID);
	}

	@Override
	protected String getFeedTitle() {
		return outputID;
	}

	@Override
	protected void writeEntry(final IQueryResultObjects object) {

		Object outputStoreID = object
				.getPropertyValue("reportOutputStoreID");

		// The store id is URL-encoded before it goes into the path, but the defaultName is
		// appended to the URL unencoded.
		String encodedObjectID = CMURLEncoder.encode(outputStoreID.toString());

		String name = (String) object
				.getPropertyValue("defaultName");

		String objectURL = buildImageURL(encodedObjectID, name);

		String contentType = (String) object
				.getPropertyValue("contentType");

		// A missing contentType falls back to application/octet-stream for both the link and the
		// content element.
		contentType = contentType != null ? contentType
				: "application/octet-stream";

		// The entry id and objectID element use repositoryObjectId, which differs from
		// reportOutputStoreID used in the URL.
		String objectID = object.getPropertyValue(
				"repositoryObjectId").toString();

		// Writer calls must stay balanced: startEntry and endEntry wrap the entry, and
		// startContent and endContent wrap an empty content element carrying only the src
		// attribute.
		feedWriter.startEntry();

		feedWriter.writeId("tag:ibm.com,2012:" + objectID);
		feedWriter.writeTitle(name);
		feedWriter.writeText(new QName("http://www.ibm.com/xmlns/prod/norbevia/repositoryServiceAtom/201204",
				"objectID"), Text.Type.TEXT, objectID);
		feedWriter.writeSummary("");
		feedWriter
				.writeUpdated(((Calendar) object
						.getPropertyValue("creationTime"))
						.getTime());
		feedWriter.writeLink(objectURL, "alternate", contentType);

		feedWriter.startContent(contentType);
		feedWriter.writeAttribute("src", objectURL);
		feedWriter.endContent();
		feedWriter.writeText(new QName("http://www.ibm.com/xmlns/prod/norbevia/repositoryServiceAtom/201204",
				"defaultName"), Text.Type.TEXT, name);
		feedWriter.endEntry();
	}

	private String buildImageURL(final String objectID, final String imageName) {
		StringBuilder uri = new StringBuilder();
		uri.append(getGateway());
		uri.append(getOutputImageBaseURI(objectID));
		uri.append("/" + imageName);

		return uri.toString();
	}

	private String getGateway() {
		StringBuilder gateway = new StringBuilder();
		if (gatewayURL != null) {
			gateway.append(gatewayURL);
		}

		// Example: a gateway of "gw" becomes "gw/", "gw/" stays unchanged, and a null gateway
		// yields "/".
		if (gatewayURL == null || !gatewayURL.endsWith("/")) {
			gateway.append("/");
		}

		return gateway.toString();
	}

	private String getOutputImageBaseURI(final String outputId) {
		// Produces the base repository URL followed by OUTPUT + "/" + id + "/images", with no
		// trailing slash; buildImageURL adds "/" before the file name.
		StringBuilder uri = new StringBuilder(getBaseRepositoryURL(dataSourceID));
		uri.append(ResourceName.OUTPUT).append("/");
		uri.append(outputId).append("/");
		uri.append("images");

		return uri.toString();
	}

}
