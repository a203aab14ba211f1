/*
 * Collapses a sequence of CMIS objects into one synthetic result object whose properties each hold
 * the list of string values that one configured return property takes across all the input
 * objects. process walks the return properties and gathers each list through
 * getPropertyValueAsList and getPropertyValue. It wraps each list in a property from the provider
 * and stores it, keyed by repository name, in a map that backs a PseudoResultObject. The
 * constructor takes a Collection and a CMISPropertyProvider, which is the signature QueryFactory
 * looks up when it builds a result processor by class name.
 */
package com.ibm.norbevia.cm.ecm.cmis.query;

import com.norbevia.cm.repository.plugin.configuration.IRepositoryObjectProperty;
import com.norbevia.cm.repositoryPluginAPI.DataDescriptorProperty;
import com.norbevia.cm.repositoryPluginAPI.IDataDescriptor;
import com.norbevia.cm.repositoryPluginAPI.IPropertyValueHandler;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameters;
import com.norbevia.cm.repositoryPluginFramework.DataDescriptor;
import com.norbevia.cm.repositoryPluginFramework.QueryParameter;
import com.ibm.norbevia.cm.ecm.cmis.CMISObject;
import com.ibm.norbevia.cm.ecm.cmis.CMISProperty;
import com.ibm.norbevia.cm.ecm.cmis.CMISPropertyProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ObjectsToListPorcessor implements ResultProcessor {

	private final Collection<IRepositoryObjectProperty> returnProperties;
	private final CMISPropertyProvider propertyProvider;

	ObjectsToListPorcessor(Collection<IRepositoryObjectProperty> returnProperties, CMISPropertyProvider propertyProvider) {
		this.returnProperties = returnProperties;
		this.propertyProvider = propertyProvider;
	}

	public Iterable<CMISObject> process(Iterable<CMISObject> cmisObjects) {

		// Keyed by repository name, so if two return properties share a name, the later one
		// replaces the earlier.
		Map<String, CMISProperty> properties = new HashMap<String, CMISProperty>();

		for (IRepositoryObjectProperty returnProperty : returnProperties) {

			String returnPropertyRepositoryName = returnProperty.getPropertyName();

			Object value = null;

			// Each return property asks for a fresh iterator, so the input must support being
			// iterated once per return property.
			value = getPropertyValueAsList(returnPropertyRepositoryName, cmisObjects.iterator());

			// The repository name is passed as both the first and the second argument.
			CMISProperty property = propertyProvider.createProperty(returnPropertyRepositoryName, returnPropertyRepositoryName, null);
			// The whole list is added as a single value, so one property carries every object's
			// value, e.g. ["a", "b"].
			property.addValue(value);

			properties.put(returnPropertyRepositoryName, property);

		}

		CMISObject requestedObject = new PseudoResultObject(properties);

		// There is always exactly one result. With empty input, each property still exists and
		// holds an empty list.
		return Arrays.asList(requestedObject);
	}

	/**
	 * Consumes the iterator. Given objects whose values are "a", an Integer and "b", it returns
	 * ["a", "b"].
	 */
	private Object getPropertyValueAsList(String returnPropertyName, Iterator<CMISObject> cmisObjectIterator) {

		List<String> valueList = new ArrayList<String>();

		while (cmisObjectIterator.hasNext()) {

			CMISObject cmisObject = cmisObjectIterator.next();
			Object value = getPropertyValue(returnPropertyName, cmisObject);

			// Null values, missing properties and non-String values are skipped, so the list can
			// be shorter than the number of objects.
			if (value instanceof String) {

				valueList.add((String) value);
			}

		}

		return valueList;
	}

	void addValueAsParameter(IRepositoryObjectProperty returnProperty, Object value, IQueryParameters parameters) {
		if (null != value) {

			String returnPropertyMetadataName = returnProperty.getPropertyMetadataName();

			IDataDescriptor dataDescriptor = new DataDescriptor();
			dataDescriptor.addProperty(new DataDescriptorProperty(returnPropertyMetadataName, value));

			IPropertyValueHandler valueHandler = returnProperty.getPropertyValueHandler();
			Object newValue = value;
			if (valueHandler != null) {

				newValue = returnProperty.getPropertyValueHandler().getValue(dataDescriptor);

			}

			parameters.put(new QueryParameter(returnPropertyMetadataName, newValue));
		}
	}

	/**
	 * Returns null when the name is null or the object lacks that property, and the caller treats
	 * both as "no value".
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
