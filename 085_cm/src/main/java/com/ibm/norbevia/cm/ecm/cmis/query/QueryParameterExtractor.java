/*
 * Turns a query result into parameters for the next query. Only the first object is read. For each
 * return property, its value under the repository name is stored under the metadata name, after
 * being passed through the property's value handler if one exists. Empty input gives an empty
 * parameter set, and objects after the first are ignored.
 */
package com.ibm.norbevia.cm.ecm.cmis.query;

import com.norbevia.cm.repository.plugin.configuration.IRepositoryObjectProperty;
import com.norbevia.cm.repositoryPluginAPI.DataDescriptorProperty;
import com.norbevia.cm.repositoryPluginAPI.IDataDescriptor;
import com.norbevia.cm.repositoryPluginAPI.IPropertyValueHandler;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameters;
import com.norbevia.cm.repositoryPluginFramework.DataDescriptor;
import com.norbevia.cm.repositoryPluginFramework.DefaultQueryParameters;
import com.norbevia.cm.repositoryPluginFramework.QueryParameter;
import com.ibm.norbevia.cm.ecm.cmis.CMISObject;
import com.ibm.norbevia.cm.ecm.cmis.CMISProperty;

import java.util.Collection;
import java.util.Iterator;

public class QueryParameterExtractor {

	QueryParameterExtractor() {
	}

	public IQueryParameters extractParameters(Iterable<CMISObject> cmisObjects, Collection<IRepositoryObjectProperty> returnProperties) {

		// a new parameters object that will be populated by the return properties
		IQueryParameters parameters = new DefaultQueryParameters();

		// The hasNext check guards extractReturnProperties, which calls next unconditionally.
		Iterator<CMISObject> cmisObjectIterator = cmisObjects.iterator();

		if (cmisObjectIterator.hasNext()) {
			extractReturnProperties(returnProperties, cmisObjectIterator, parameters);

		}

		return parameters;

	}

	/**
	 * Requires at least one remaining element, because otherwise next throws
	 * NoSuchElementException under the Iterator contract.
	 */
	protected void extractReturnProperties(Collection<IRepositoryObjectProperty> returnProperties, Iterator<CMISObject> cmisObjectIterator, IQueryParameters parameters) {
		CMISObject firstObject = cmisObjectIterator.next();

		for (IRepositoryObjectProperty returnProperty : returnProperties) {

			String returnPropertyRepositoryName = returnProperty.getPropertyName();

			Object value = null;

			value = getPropertyValue(returnPropertyRepositoryName, firstObject);

			addValueAsParameter(returnProperty, value, parameters);
		}
	}

	/**
	 * Null values add no parameter. A non-null value is keyed by the metadata name; without a
	 * value handler the extracted value is put as it is.
	 */
	void addValueAsParameter(IRepositoryObjectProperty returnProperty, Object value, IQueryParameters parameters) {
		if (null != value) {

			String returnPropertyMetadataName = returnProperty.getPropertyMetadataName();

			IDataDescriptor dataDescriptor = new DataDescriptor();
			// The handler sees a descriptor that holds only this one property, named by its
			// metadata name.
			dataDescriptor.addProperty(new DataDescriptorProperty(returnPropertyMetadataName, value));

			IPropertyValueHandler valueHandler = returnProperty.getPropertyValueHandler();
			Object newValue = value;
			if (valueHandler != null) {

				// The handler's result replaces the raw value, even if that result is null.
				newValue = valueHandler.getValue(dataDescriptor);

			}

			parameters.put(new QueryParameter(returnPropertyMetadataName, newValue));
		}
	}

	/**
	 * A null name or a missing property gives null, which addValueAsParameter turns into no
	 * parameter at all.
	 */
	Object getPropertyValue(String returnPropertyName, CMISObject cmisObject) {

		Object value = null;

		if (returnPropertyName != null) {

			CMISProperty cmisProperty = cmisObject.getProperty(returnPropertyName);
			if (null != cmisProperty) {
				value = cmisProperty.getValue();
			}

		}

		return value;
	}

}
