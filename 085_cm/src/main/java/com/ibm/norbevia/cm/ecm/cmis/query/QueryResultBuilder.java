/*
 * Converts each CMIS object of a query result into one data descriptor, in input order, and wraps
 * the list in a QueryResult. Documents yield a "headers" map built from three content stream
 * properties, plus the content stream itself. Other objects yield one entry per configured return
 * property that has a non-null value, named by that property's metadata name. The configured
 * property map is read at construction, so a builder serves results of that one configuration.
 */
package com.ibm.norbevia.cm.ecm.cmis.query;

import com.norbevia.cm.repository.plugin.configuration.IQueryConfiguration;
import com.norbevia.cm.repository.plugin.configuration.IRepositoryObjectProperty;
import com.norbevia.cm.repositoryPluginAPI.DataDescriptorProperty;
import com.norbevia.cm.repositoryPluginAPI.IDataDescriptor;
import com.norbevia.cm.repositoryPluginAPI.IQueryResult;
import com.norbevia.cm.repositoryPluginFramework.DataDescriptor;
import com.norbevia.cm.repositoryPluginFramework.QueryResult;
import com.norbevia.cm.repositoryPluginFramework.QueryResultObjects;
import com.ibm.norbevia.cm.ecm.cmis.CMISDocument;
import com.ibm.norbevia.cm.ecm.cmis.CMISObject;
import com.ibm.norbevia.cm.ecm.cmis.CMISProperty;
import com.ibm.norbevia.cm.repositoryplugincommon.HeadersPropertyBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Creates a {@link IQueryResult} partly from the provided {@link IQueryConfiguration} and partly from a collection of {@link CMISObject} objects.
 * 
 */
class QueryResultBuilder {

	/**
	 * Keyed by configuration name. Only the values are used, each giving a repository name to read
	 * and a metadata name to write.
	 */
	private final Map<String, IRepositoryObjectProperty> returnProperties;

	QueryResultBuilder(IQueryConfiguration queryConfiguration) {
		this.returnProperties = queryConfiguration.getProperties();
	}

	public IQueryResult build(Iterable<CMISObject> cmisObjects) {

		List<IDataDescriptor> dataDescriptorList = new ArrayList<IDataDescriptor>();

		Iterator<CMISObject> cmisObjectIterator = cmisObjects.iterator();

		while (cmisObjectIterator.hasNext()) {

			CMISObject cmisObject = cmisObjectIterator.next();

			// A document is sent with its response headers and content stream
			if (cmisObject instanceof CMISDocument) {
				// The cast makes overload resolution pick the document version of
				// createDataDescriptor.
				dataDescriptorList.add(createDataDescriptor((CMISDocument) cmisObject)); 
			} else {
				// Otherwise its configured return properties are sent
				dataDescriptorList.add(createDataDescriptor(cmisObject));				

			}
		}

		return buildQueryResult(dataDescriptorList);
	}

	private IDataDescriptor createDataDescriptor(CMISObject cmisObject) {
		IDataDescriptor dataDescriptor =  new DataDescriptor();
		for (IRepositoryObjectProperty prop : returnProperties.values()) {
			Object value = getRepositoryPropertyValue(prop.getPropertyName(), cmisObject);
			// Absent values are left out rather than stored as null, so descriptors for different
			// objects can hold different sets of keys.
			if(value != null ) {
				DataDescriptorProperty dataDescriptorProp = new DataDescriptorProperty(prop.getPropertyMetadataName(), value);
				dataDescriptor.addProperty(dataDescriptorProp);
			}
		}
		return dataDescriptor;
	}


	/**
	 * A null repository name or a missing property yields null, which the caller then skips.
	 */
	private Object getRepositoryPropertyValue(String returnPropertyRepositoryName, CMISObject cmisObject) {
		Object result = null;
		if(returnPropertyRepositoryName != null) {
			CMISProperty cmisProperty = cmisObject.getProperty(returnPropertyRepositoryName);
			if(null != cmisProperty) {
				result = cmisProperty.getValue();
			}
		}
		return result;
	}

	private DataDescriptor createDataDescriptor(CMISDocument requestedDocument) {
		DataDescriptor dataDescriptor = new DataDescriptor();
		Map<String, String> headers = createResponseHeaders(requestedDocument);
		// Consumers find the result under the fixed keys "headers" and "contentStream", not under
		// configured metadata names.
		dataDescriptor.addProperty(new DataDescriptorProperty("headers", headers));
		dataDescriptor.addProperty(new DataDescriptorProperty("contentStream", requestedDocument.getContentStream()));
		return dataDescriptor;
	}

	private Map<String, String> createResponseHeaders(CMISDocument requestedDocument) {

		// Missing properties become empty strings through getStringValue, so the header builder
		// never receives null for these three values.
		String mimeType = getStringValue(requestedDocument.getProperty("cmis:contentStreamMimeType"));
		String fileName = getStringValue(requestedDocument.getProperty("cmis:contentStreamFileName"));
		String contentLength = getStringValue(requestedDocument.getProperty("cmis:contentStreamLength"));

		return HeadersPropertyBuilder.buildResponseHeaders(mimeType, null, fileName, contentLength);
	}

	private String getStringValue(CMISProperty cprop) {

		// Defaults to the empty string so that an absent property still yields a usable header
		// value.
		String propValue = "";

		if(cprop != null) {
			propValue = cprop.getValueAsString();
		}
		return propValue;
	}

	private IQueryResult buildQueryResult(List<IDataDescriptor> dataDescriptorList) {
		QueryResultObjects objects = new QueryResultObjects(dataDescriptorList);
		// The flag is false only when no objects were given. For example, two objects give two
		// descriptors and true.
		return new QueryResult(objects, !dataDescriptorList.isEmpty());
	}	
}
