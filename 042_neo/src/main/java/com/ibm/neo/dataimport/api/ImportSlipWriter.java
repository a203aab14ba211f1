package com.ibm.neo.dataimport.api;

import com.ibm.norbevia.aurora.api.model.EAggregateType;
import com.ibm.neo.dataimport.nodel.EDataType;
import com.ibm.neo.dataimport.nodel.Grouping;
import com.ibm.neo.messages.NeoMessageUtil;
import com.ibm.neo.messages.exceptions.NeoImportError;
import com.ibm.neo.persist.ion.IONArray;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Class that writes and manages import slips in ION format.
 * 
 */
public class ImportSlipWriter {

	public static final String TYPE_DATA_ITEM = "data-item";
	public static final String TYPE_DATASET = "dataset";
	public static final String TYPE_DATASOURCE = "data-source";

	private IONObject slip; // original slip document
	private ISDataSource currentDataSource;
	private ISDataset currentDataset;
	private ISDataItem currentDataItem;

	/**
	 * Creates a new ImportSlipWriter for creating a new ImportSlip.
	 */
	public ImportSlipWriter() {
		this(new IONObject());
	}

	/**
	 * Creates a new ImportSlipWriter, using an existing IONObject as the base
	 * document for editing. This allows for cases where a client may need to
	 * partially author an import slip ahead of time and allow the authoring
	 * tool to build on top of that.
	 * 
	 * @param init
	 *            values to initialize the slip with. The IONObject is
	 *            duplicated before use; if null, an empty slip is created.
	 */
	public ImportSlipWriter(IONObject init) {
		if (init == null) {
			slip = new IONObject();
		} else {
			slip = init.duplicate();
		}
		// The data-source element wraps the slip root itself, so every later edit through the
		// writer changes the duplicated slip and never the caller's init object.
		currentDataSource = new ISDataSource(slip);
	}

	/**
	 * Writes out the slip as an ION document, lazily cleaning up unneeded
	 * entries. Throws a WAImportException with human readable messages that
	 * attempt to explain the nature of the problem found during the slip
	 * validation.
	 * 
	 * @return The ION document corresponding to the written slip
	 *         representation.
	 * @throws WAImportException
	 */
	public IONObject build() throws WAImportException {
		// Cleaning must run before validation so that placeholder children holding only an index
		// or id, left behind by select calls, are not reported as incomplete entries.
		currentDataSource.cleanChildEntries();

		List<ImportSlipValidator.Concern> concerns = new ImportSlipValidator().validateSlip(slip);
		ImportSlipValidator.throwExceptionIfConcerned(concerns);

		// The source of the data-source element is the slip root, so this returns a copy; later
		// edits through the writer do not change a slip that was already returned.
		return currentDataSource.source.duplicate();
	}

	/**
	 * Selects the "data-source" element of the import slip. Properties of the
	 * returned object pertain to the ISDataSource object only.
	 * 
	 * @return an object that represents a "data-source" node within an import
	 *         slip.
	 */
	public ISDataSource selectDataSource() {
		return currentDataSource;
	}

	/**
	 * Merges the given IONObject into the slip, including its nested
	 * children. Does nothing if the given object is null.
	 * 
	 * @param merge
	 *            an IONObject to merge with all entries
	 */
	public ImportSlipWriter merge(IONObject merge) throws WAImportException {
		if (merge != null) {
			currentDataSource.merge(merge);
		}
		return this;
	}

	/**
	 * Removes from the slip the properties that are flagged with a true
	 * boolean in the given IONObject, including those of nested children.
	 * Does nothing if the given object is null.
	 * 
	 * @param unset
	 *            an IONObject describing the properties to remove
	 */
	public ImportSlipWriter unset(IONObject unset) throws WAImportException {
		if (unset != null) {
			currentDataSource.unset(unset);
		}
		return this;
	}

	/**
	 * Internal abstract class that helps write slips. Manages child element
	 * within the slip.
	 * 
	 * @param <T>
	 */
	public abstract class ISElement<T extends ISElement<?>> {
		IONObject source;

		/**
		 * constructor
		 * 
		 * @param source
		 */
		private ISElement(IONObject source) {
			this.source = source;
		}

		@SuppressWarnings("javadoc")
		public ImportSlipWriter writer() {
			return ImportSlipWriter.this;
		}

		@SuppressWarnings("javadoc")
		public ISDataSource currentDataSource() {
			return currentDataSource;
		}

		@SuppressWarnings("javadoc")
		public ISDataset currentDataset() {
			// Dataset and data-item selection lives on the writer, not on each element, so any
			// element can reach the last selection; calling this before any selectDataSet fails
			// with a writer exception instead of returning null.
			if (currentDataset == null) {
				throw new ImportSlipWriterException(NeoImportError.NEOIMPORTAPI_ERR_SELECT_DATASET);
			}
			return currentDataset;
		}

		@SuppressWarnings("javadoc")
		public ISDataItem currentDataItem() {
			if (currentDataItem == null) {
				throw new ImportSlipWriterException(NeoImportError.NEOIMPORTAPI_ERR_SELECT_DATAITEM);
			}
			return currentDataItem;
		}

		/**
		 * Establishes a property in the slip. Overrides any existing value for
		 * the property name.
		 * 
		 * @param key
		 *            the name of the property to set.
		 * @param value
		 *            the value of the property. The value is stored as given,
		 *            without being copied.
		 */
		@Deprecated
		public T put(String key, Object value) {
			// The value is stored by reference, so later changes to a mutable IONObject or
			// IONArray passed here also show up in the slip.
			source.put(key, value);
			return (T) this;
		}

		/**
		 * Deletes a property from the slip.
		 * 
		 * @param key
		 *            the name of the property to delete.
		 */
		@Deprecated
		public T remove(String key) {
			source.remove(key);
			return (T) this;
		}

		/**
		 * Establishes the "name" property of the object to the given name.
		 * 
		 * @param name
		 *            the name of the object
		 */
		public T setName(String name) {
			return put("name", name);
		}

		/**
		 * Removes the "name" property from the object.
		 */
		public T unsetName() {
			return remove("name");
		}

		/**
		 * Establishes the "index" property of the object to the given value.
		 * 
		 * @param index
		 *            an integer value that represents the source index to be
		 *            associated with the object.
		 */
		public T setIndex(int index) {
			return put("index", index);
		}

		/**
		 * Removes the "index" property from the object.
		 */
		public T unsetIndex() {
			return remove("index");
		}

		/**
		 * Establishes the "id" property of the object to the given id.
		 * 
		 * @param id
		 *            the id of the object.
		 */
		public T setId(String id) {
			return put("id", id);
		}

		/**
		 * Removes the "id" property from the object.
		 */
		public T unsetId() {
			return remove("id");
		}

		/**
		 * Defines or sets the value of a custom property within the
		 * custom-properties object. If the custom-properties object in the slip
		 * is not already present, one will be created. If it is present, the
		 * value of the property will be overridden with the given value.
		 * 
		 * @param key
		 *            the name of the property to override (i.e. either add or
		 *            change) in the custom-properties object.
		 * @param value
		 *            the value of the property. The value is stored as given,
		 *            without being copied.
		 */
		public T setCustomProperty(String key, Object value) {
			// The custom-properties object is created lazily, so an element never gains an empty
			// custom-properties entry unless a property is actually set.
			IONObject customProps = source.getIONObject("custom-properties");
			if (customProps == null) {
				customProps = new IONObject();
				source.put("custom-properties", customProps);
			}
			customProps.put(key, value);
			return (T) this;
		}

		/**
		 * Unsets the custom property by the given name from the list of custom
		 * properties of the object. Note that the custom-properties object will
		 * be removed as well if this is the last custom property to be
		 * removed.
		 * 
		 * @param key
		 *            the name of the custom property to remove.
		 */
		public T unsetCustomProperty(String key) {
			IONObject customProps = source.getIONObject("custom-properties");
			if (customProps != null) {
				customProps.remove(key);
				// Dropping the empty container keeps unset calls symmetric with set calls, so
				// setting and then unsetting the same key leaves the element as it was.
				if (customProps.isEmpty()) {
					source.remove("custom-properties");
				}
			}
			return (T) this;
		}

		/**
		 * Sets the custom-properties ION object for this object in the slip.
		 * 
		 * @param properties
		 *            the object that represents the custom-properties list.
		 */
		public T setCustomProperties(IONObject properties) {
			return put("custom-properties", properties);
		}

		/**
		 * Removes the custom-properties list from the ION document. This
		 * un-sets the entire object. To only remove individual properties, use
		 * the unsetCustomProperty(String) method.
		 */
		public T unsetCustomProperties() {
			return remove("custom-properties");
		}

		/**
		 * Method to use to get the name of the attribute in the ISElement's
		 * child that contains the list of nested children. For example, for a
		 * "dataset", this method returns "data-items" which is the name of the
		 * field that contains the list of data-items in the dataset ION
		 * document.
		 * 
		 * @return the name of the children field for the deriving class.
		 */
		abstract String getChildrenFieldName();

		/**
		 * Method to use to get the name of the object type created by the
		 * deriving ISElement class.
		 * 
		 * @return the type of object created by the implementing ISElement.
		 */
		abstract String getTypeName();

		/**
		 * Gets the list of children for this ISElement. Returns null if it
		 * contains no children.
		 * 
		 * @param createIfMissing
		 *            true if the children list should be created if it does not
		 *            exist in the ISElement instance. If this is false, and the
		 *            children list is not already created, this call will
		 *            return null.
		 */
		private IONArray listChildren(boolean createIfMissing) {
			String field = getChildrenFieldName();
			if (field == null) {
				return null;
			}
			// A read-only lookup passes false, so searching never adds an empty children array
			// that cleanChildEntries would later have to remove.
			if (!source.containsKey(field) && createIfMissing) {
				source.put(field, new IONArray());
			}
			return source.getIONArray(field);
		}

		/**
		 * Locates a child by its index, creating a new entry for it if one does
		 * not already exist. If the element does not contain children, returns
		 * null.
		 * 
		 * @param index
		 *            the index to find
		 * @param createIfMissing
		 *            true if a new child entry should be create if the child
		 *            with the given index is not found.
		 */
		IONObject findChildWithIndex(int index, boolean createIfMissing) {
			IONArray children = listChildren(createIfMissing);
			if (children == null) {
				return null;
			}
			for (int i = 0; i < children.size(); i++) {
				IONObject child = children.getIONObject(i);
				// Children without an index read as -1, so asking for index -1 matches the first
				// such child rather than creating a new one.
				if (child.getInt("index", -1) == index) {
					return child;
				}
			}

			if (createIfMissing) {
				// The new child holds only its index; if nothing else is set on it, build removes
				// it again as a locator-only entry.
				children.add(makeChild(index));
				return children.getIONObject(children.size() - 1);
			}

			return null;
		}

		/**
		 * Locates a child by its id, creating a new entry for it if one does
		 * not already exist. If the element does not contain children, returns
		 * null
		 * 
		 * @param id
		 *            the id to find
		 * @param createIfMissing
		 *            true if the element should be created if they do not
		 *            exist.
		 * @return the ionobject representing the the found or created element.
		 */
		IONObject findChildWithId(String id, boolean createIfMissing) {
			IONArray children = listChildren(createIfMissing);
			if (children == null) {
				return null;
			}
			for (int i = 0; i < children.size(); i++) {
				IONObject child = children.getIONObject(i);
				// The comparison is called on the requested id, so a null id throws
				// NullPointerException rather than matching a child with no id.
				if (id.equals(child.getString("id", null))) {
					return child;
				}
			}
			if (createIfMissing) {
				children.add(makeChild(id));
				return children.getIONObject(children.size() - 1);
			}
			return null;
		}

		/**
		 * a helper method to either find an element using an index, id or a
		 * pair, creating an element if needed. It validates the provided values
		 * and completes the pair if necessary.
		 * 
		 * @param index
		 *            the index of the slip element being found or created
		 * @param id
		 *            the id of the slip element being found or created
		 * @param createIfMissing
		 *            whether an element should be created if it doesn't exist.
		 * @return the ION object representing the corresponding slip element.
		 * @throws ImportSlipWriterException
		 *             if the provided index and ID combination corresponds with
		 *             two different elements.
		 */
		IONObject findChildWithIndexOrId(int index, String id, boolean createIfMissing)
				throws ImportSlipWriterException {
			IONArray children = listChildren(createIfMissing);
			if (children == null) {
				return null;
			}
			for (int i = 0; i < children.size(); i++) {
				IONObject child = children.getIONObject(i);
				// Index is checked before id on each child, and the first child matching either
				// one wins; completeLocatorPair then throws if that child's other locator
				// disagrees. Example: with children {index 0, id "a"} and {index 1, id "b"}, a
				// request for (1, "a") stops at the first child on the id match and throws because
				// its index 0 is not 1.
				if (child.getInt("index", -1) == index) {
					completeLocatorPair(child, index, id);
					return child;
				} else if (id.equals(child.getString("id"))) {
					completeLocatorPair(child, index, id);
					return child;
				}
			}

			if (createIfMissing) {
				// A new child is created carrying both locators, so later lookups by either the
				// index or the id find the same entry.
				IONObject newChildION = makeChild(index);
				newChildION.put("id", id);
				children.add(newChildION);
				return children.getIONObject(children.size() - 1);
			}

			return null;
		}

		/**
		 * helper method that checks the index and id pair provisioning and
		 * completes the pair when applicable.
		 * 
		 * @param entry
		 *            the target ion object
		 * @param index
		 *            the index we are checking and completing
		 * @param id
		 *            the id we are checking and completing
		 * @throws ImportSlipWriterException
		 *             if the provided index and ID combination corresponds with
		 *             two different elements.
		 */
		void completeLocatorPair(IONObject entry, int index, String id) throws ImportSlipWriterException {
			// Using the requested value as the default means a missing property never counts as a
			// conflict; the put that follows fills in the missing half of the pair.
			if (index != entry.getInt("index", index)) {
				throw new ImportSlipWriterException(NeoMessageUtil.getMessage(
						NeoImportError.NEOIMPORTAPI_PROP_INDEX_EXISTS, String.valueOf(entry.getInt("index")),
						String.valueOf(entry.toString())));
			} else {
				entry.put("index", index);
			}
			if (!id.equals(entry.getString("id", id))) {
				// The id conflict reports the same error key as the index conflict, with the
				// existing id as its argument.
				throw new ImportSlipWriterException(NeoMessageUtil.getMessage(
						NeoImportError.NEOIMPORTAPI_PROP_INDEX_EXISTS, entry.getString("id"), entry.toString()));
			} else {
				entry.put("id", id);
			}
		}

		/**
		 * Selects a child element by locator. The locator may contain either
		 * the "index" or the "id" property. If it does not contain either, this
		 * method returns null.
		 * 
		 * @param locator
		 * @param createIfMissing
		 *            true if the child should be created if not found.
		 * 
		 * @return The ION object that represents the located or created entry.
		 *         This method may return null if the child is not found (and
		 *         will not be created) or if no index or id property was
		 *         provided in the locator ION.
		 */
		IONObject findChildWithLocator(IONObject locator, boolean createIfMissing) {
			// Index takes precedence over id when a locator has both; the id is not checked
			// against the child found by index.
			if (locator.containsKey("index")) {
				return findChildWithIndex(locator.getInt("index"), createIfMissing);
			} else if (locator.containsKey("id")) {
				return findChildWithId(locator.getString("id"), createIfMissing);
			}

			return null;
		}

		void merge(IONObject merge) throws WAImportException {
			String childrenFieldName = getChildrenFieldName();
			// first set all values in this ION that aren't children
			for (Map.Entry<String, Object> entry : merge.entrySet()) {
				if (entry.getKey().equals(childrenFieldName)) {
					continue;
				}
				put(entry.getKey(), entry.getValue());
			}

			if (childrenFieldName != null && merge.containsKey(childrenFieldName)) {
				IONArray childrenInMerge = merge.getIONArray(childrenFieldName);
				// The set is shared by all entries in this one children array, so the validator
				// can flag two merge entries that point to the same child; it is created anew for
				// each level.
				Set<Object> usedLocatorValues = new HashSet<>();
				for (int i = 0; i < childrenInMerge.size(); i++) {
					IONObject childMergeION = childrenInMerge.getIONObject(i);
					validateLocator(childMergeION, usedLocatorValues);
					// Merging always creates missing children, so merging a child locator that the
					// slip lacks adds that child.
					IONObject childION = findChildWithLocator(childMergeION, true);
					ISElement<?> child = makeChild(childION);
					child.merge(childMergeION);
				}
			}
		}

		/**
		 * Method that evaluates whether the provided IONObject contains
		 * acceptable locator fields or not.
		 * 
		 * @param locator
		 *            the ion object being validated
		 * @param usedLocatorValues
		 *            this parameter indicates the store for all the locators
		 *            found in the parent element.
		 * @throws WAImportException
		 *             if there is an issue with the passed in locator.
		 */
		private void validateLocator(IONObject locator, Set<Object> usedLocatorValues)
				throws WAImportException {

			List<ImportSlipValidator.Concern> locatorConcerns = new ArrayList<ImportSlipValidator.Concern>();
			ImportSlipValidator validator = new ImportSlipValidator();
			validator.validateLocatorProperties(locator, getTypeName(), usedLocatorValues, locatorConcerns);
			ImportSlipValidator.throwExceptionIfConcerned(locatorConcerns);

		}

		/**
		 * Removes the properties flagged with a true boolean in the given
		 * IONObject from this element, then does the same for the nested
		 * children it locates.
		 * 
		 * @param unset
		 *            an IONObject describing the properties to remove
		 */
		void unset(IONObject unset) {
			String childrenFieldName = getChildrenFieldName();
			// first unset all values in this ION that aren't children or locators
			for (Map.Entry<String, Object> entry : unset.entrySet()) {
				String key = entry.getKey();
				// Locators are skipped so that unsetting a child's properties never strips the
				// index or id used to find it.
				if (key.equals(childrenFieldName) || key.equals("index") || key.equals("id")) {
					continue;
				}
				evaluateUnset(key, entry.getValue());
			}

			if (childrenFieldName != null && unset.containsKey(childrenFieldName)) {
				Object entry = unset.get(childrenFieldName);
				if (entry instanceof IONArray) {
					// Without any existing children there is nothing to match; returning early
					// also avoids findChildWithLocator running on an absent array.
					if (listChildren(false) == null) {
						return;
					}
					IONArray childUnsetEntries = (IONArray) entry;
					for (int i = 0; i < childUnsetEntries.size(); i++) {
						IONObject childUnset = null;
						// Non-object entries in the unset list are skipped quietly, so one bad
						// entry does not stop the others from being applied.
						try {
							childUnset = childUnsetEntries.getIONObject(i);
						} catch (ClassCastException e) {
							// not valid - ignore
							continue;
						}
						IONObject childToClean = findChildWithLocator(childUnset, false);
						if (childToClean != null) {
							makeChild(childToClean).unset(childUnset);
						}
					}
				} else {
					// otherwise, this is just a single value to delete from the
					// slip
					evaluateUnset(childrenFieldName, entry);
				}
			}
		}

		/**
		 * Evaluates whether the provided key value pair should remove a
		 * property from the slip. A property will be removed from the slip if
		 * its value is a single true boolean.
		 * 
		 * @param key
		 *            the key of the evaluated property.
		 * @param value
		 *            the value of the property
		 */
		void evaluateUnset(String key, Object value) {
			// Only a literal Boolean true removes the property; false, strings and other values
			// are ignored.
			if (value instanceof Boolean && (boolean) value) {
				remove(key);
			}
		}

		private IONObject makeChild(int index) {
			return new IONObjectBuilder().put("index", index).toDocument();
		}

		private IONObject makeChild(String id) {
			return new IONObjectBuilder().put("id", id).toDocument();
		}

		/**
		 * Creates a new specific subclass of ISElement to represent the given
		 * IONObject source.
		 * 
		 * @param childSource
		 * @return
		 */
		abstract ISElement<?> makeChild(IONObject childSource);

		/**
		 * Recursively cleans entries that only contains index or id locator
		 * entries and has no other properties.
		 */
		void cleanChildEntries() {
			String childrenField = getChildrenFieldName();
			if (childrenField == null) {
				// no children to clean up
				return;
			}

			if (source.containsKey(childrenField)) {
				IONArray children = source.getIONArray(childrenField);
				for (int i = 0; i < children.size(); i++) {
					// Children are cleaned depth-first, so a dataset whose data-items all turn out
					// to be placeholders becomes locator-only itself and is removed in the same
					// pass.
					ISElement<?> childElem = makeChild(children.getIONObject(i));
					childElem.cleanChildEntries();
					if (childContainsOnlyLocator(childElem.source)) {
						children.remove(i); // remove this entry
						i--; // the next entry has shifted into this position
					}
				}

				// An emptied children array is dropped so the built slip has no empty "datasets"
				// or "data-items" lists.
				if (children.isEmpty()) {
					// delete this entirely
					source.remove(childrenField);
				}
			}
		}

		/**
		 * Determine if the nested element is clean or not. An element is clean
		 * if it has no source properties or if it contains only "index" or "id"
		 * properties, otherwise it is not clean.
		 */
		private boolean childContainsOnlyLocator(IONObject childSource) {
			if (childSource.isEmpty()) {
				return true;
			}

			// Example: {index 2, id "x"} has size 2 and locatorCount 2, so it is removed; adding a
			// "name" makes the size 3 and keeps it.
			int locatorCount = childSource.containsKey("index") ? 1 : 0;
			locatorCount = childSource.containsKey("id") ? locatorCount + 1 : locatorCount;

			return locatorCount == childSource.size();
		}
	}

	/**
	 * Class that handles DataSource properties. Sets properties of the
	 * DataSource of the ImportSlip and manages DataSets.
	 * 
	 */
	public class ISDataSource extends ISElement<ISDataSource> {

		private ISDataSource(IONObject source) {
			super(source);
		}

		@Override
		String getChildrenFieldName() {
			return "datasets";
		}

		@Override
		String getTypeName() {
			return TYPE_DATASOURCE;
		}

		/**
		 * Selects an existing dataset as the active one on the writer or
		 * creates a new data set if not found.
		 * 
		 * @param index
		 *            the index of the data set being found or created
		 * @return the Dataset selected.
		 */
		public ISDataset selectDataSet(int index) {
			// Selecting a dataset replaces the writer-wide current dataset but leaves
			// currentDataItem untouched, so the previously selected data item may belong to
			// another dataset.
			currentDataset = new ISDataset(currentDataSource.findChildWithIndex(index, true));
			return currentDataset;
		}

		/**
		 * Selects an existing dataset as the active one on the writer or
		 * creates a new data set if not found.
		 * 
		 * @param id
		 *            the id of the data set being found or created
		 * @return the Dataset selected.
		 */
		public ISDataset selectDataSet(String id) {
			currentDataset = new ISDataset(currentDataSource.findChildWithId(id, true));
			return currentDataset;
		}

		/**
		 * Selects an existing dataset as the active one on the writer or
		 * creates a new data set if not found.
		 * 
		 * @param index
		 *            the index of the data set being found or created
		 * @param id
		 *            the id of the data set being found or created
		 * @return the Dataset selected.
		 * @throws ImportSlipWriterException
		 *             if the provided index and ID combination corresponds with
		 *             two different elements.
		 */
		public ISDataset selectDataSet(int index, String id) throws ImportSlipWriterException {
			currentDataset = new ISDataset(currentDataSource.findChildWithIndexOrId(index, id, true));
			return currentDataset;
		}

		/**
		 * Defines the schema version number for the import slip document and
		 * returns a reference to this ISDataSource instance.
		 * 
		 * @param version
		 * @return
		 */
		public ISDataSource setVersion(int version) {
			return put("slip-version", version);
		}


		/**
		 * Un-sets the version number parameter on the import slip document.
		 * 
		 * @return
		 */
		public ISDataSource unsetVersion() {
			return remove("slip-version");
		}

		/**
		 * Sets whether the imported records are to be appended to the existing
		 * data.
		 * 
		 * @param append
		 * @return
		 */
		public ISDataSource setAppendData(boolean append) {
			return put("append-data", append);
		}

		/**
		 * Un-sets the "append data" parameter on the import slip document.
		 * 
		 * @return
		 */
		public ISDataSource unsetAppendData() {
			return remove("append-data");
		}

		/**
		 * Field encapsulation character used when reading the data.
		 * 
		 * @param encapsulator
		 * @return
		 */
		public ISDataSource setFieldEncapsulator(String encapsulator) {
			return put("field-encapsulator", encapsulator);
		}

		/**
		 * Removes the "field-encapsulator" parameter from the import slip.
		 * 
		 * @return
		 */
		public ISDataSource unsetFieldEncapsulator() {
			return remove("field-encapsulator");
		}

		/**
		 * The character set encoding for the input data.
		 * 
		 * @param charset
		 * @return
		 */
		public ISDataSource setCharacterSetEncoding(String charset) {
			return put("iso-character-set-encoding", charset);
		}

		/**
		 * Removes the ISO character set encoding from this object.
		 * 
		 * @return
		 */
		public ISDataSource unsetCharacterSetEncoding() {
			return remove("iso-character-set-encoding");
		}

		/**
		 * The Locale of the slip. The {@link java.util.Locale} instance will be
		 * converted to the {@link java.util.Locale#toLanguageTag()}.
		 * 
		 * @param loc
		 * @return
		 */
		public ISDataSource setAnalyticsLocale(Locale loc) {
			return put("analytics-locale", loc.toLanguageTag());
		}

		/**
		 * Removes the analytics locale from this object.
		 * 
		 * @return
		 */
		public ISDataSource unsetAnalyticsLocale() {
			return remove("analytics-locale");
		}

		/**
		 * List of selected Workbook sections
		 * 
		 * @param sections
		 * @return
		 */
		public ISDataSource setSelectedSections(List<Integer> sections) {
			// The sections list is wrapped in a new IONArray at call time; a null list is passed
			// on to the IONArray constructor unchecked.
			return put("sections", new IONArray(sections));
		}

		/**
		 * Removes the list of selected Workbook sections from this object.
		 * 
		 * @return
		 */
		public ISDataSource unsetSelectedSections() {
			return remove("sections");
		}

		/**
		 * Sets the "unmatched columns mode" of this import slip, stored by the
		 * name of the given mode.
		 * 
		 * @param mode
		 *            the instance of {@link ImportSlip.UnmatchedColumnsMode} to
		 *            set as the mode.
		 * @return a reference to this slip object
		 */
		public ISDataSource setUnmatchedColumnsMode(ImportSlip.UnmatchedColumnsMode mode) {
			return put("unmatched-columns", mode.name());
		}

		/**
		 * Unsets the "unmatched columns mode" from this object.
		 * 
		 * @return
		 */
		public ISDataSource unsetUnmatchedColumnsMode() {
			return remove("unmatched-columns");
		}

		@Override
		ISDataset makeChild(IONObject childSource) {
			return new ISDataset(childSource);
		}
	}

	/**
	 * Abstraction to represent a DataSet. Provides ability to set the needed
	 * data-set properties. finds and creates data-items and generally manages
	 * data-items.
	 * 
	 * 
	 */
	public class ISDataset extends ISElement<ISDataset> {

		private ISDataset(IONObject source) {
			super(source);
		}

		/**
		 * Selects an existing dataItem as the active one on the writer or
		 * creates a new data item if not found.
		 * 
		 * @param index
		 *            the index of the data Item being found or created
		 * @return the data item selected.
		 */
		public ISDataItem selectDataItem(int index) throws ImportSlipWriterException {
			// This looks up the writer-wide current dataset, which may not be this instance if
			// another dataset was selected after this one was obtained.
			currentDataItem = new ISDataItem(currentDataset().findChildWithIndex(index, true));
			return currentDataItem;
		}

		/**
		 * Selects an existing dataItem as the active one on the writer or
		 * creates a new data item if not found.
		 * 
		 * @param id
		 *            the id of the data Item being found or created
		 * @return the data item selected.
		 */
		public ISDataItem selectDataItem(String id) throws ImportSlipWriterException {
			currentDataItem = new ISDataItem(currentDataset().findChildWithId(id, true));
			return currentDataItem;
		}

		/**
		 * Selects an existing dataItem as the active one on the writer or
		 * creates a new data item if not found.
		 * 
		 * @param id
		 *            the id of the data Item being found or created
		 * @param index
		 *            the index of the data Item being found or created
		 * @return the data item selected.
		 * @throws ImportSlipWriterException
		 *             if the provided index and ID combination corresponds with
		 *             two different elements.
		 */
		public ISDataItem selectDataItem(int index, String id) throws ImportSlipWriterException {
			currentDataItem = new ISDataItem(currentDataset().findChildWithIndexOrId(index, id, true));
			return currentDataItem;
		}

		/**
		 * Defines the index of the header row for this dataset
		 * 
		 * @param index
		 *            the index of the header row to be associated with this
		 *            dataset
		 */
		public ISDataset setHeaderRowIndex(long index) {
			return put("header-row-index", index);
		}

		/**
		 * Un-sets the header row index associated with this dataset.
		 * 
		 * @return
		 */
		public ISDataset unsetHeaderRowIndex() {
			return remove("header-row-index");
		}

		/**
		 * The list of groupings describing the set groupings in the data items
		 * of the data-set
		 * 
		 * @param groupings
		 * @return
		 */
		public ISDataset setGroupings(List<Grouping> groupings) {
			IONArray array = new IONArray();
			for (Grouping grouping : groupings) {
				IONObject o = new IONObject();
				// Each grouping writes itself into a fresh object, so the stored array is built
				// independently of the given list.
				grouping.encodeION(o);
				array.add(o);
			}

			return put("groupings", array);
		}

		/**
		 * Removes the grouping specifications from the dataset.
		 * 
		 * @return
		 */
		public ISDataset unsetGroupings() {
			return remove("groupings");
		}

		/**
		 * Sets the related artifact references of this dataset.
		 * 
		 * @param artifacts
		 *            the related artifact references.
		 * 
		 * @return a reference to this ISDataSet.
		 */
		public ISDataset setRelatedArtifacts(IONObject artifacts) {
			return put("related-artifacts", artifacts);
		}

		/**
		 * Removes the related artifact references from this object.
		 * 
		 * @return the ISDataSet.
		 */
		public ISDataset unsetRelatedArtifacts() {
			return remove("related-artifacts");
		}

		@Override
		protected String getChildrenFieldName() {
			return "data-items";
		}

		@Override
		String getTypeName() {
			return TYPE_DATASET;
		}

		@Override
		ISDataItem makeChild(IONObject childSource) {
			return new ISDataItem(childSource);
		}
	}

	/**
	 * Class represents a dataItem within the dataset. Sets properties of the
	 * data item and its label.
	 * 
	 */
	public class ISDataItem extends ISElement<ISDataItem> {

		private ISDataItem(IONObject source) {
			super(source);
		}

		@Override
		String getChildrenFieldName() {
			return null;
		}

		@Override
		String getTypeName() {
			return TYPE_DATA_ITEM;
		}

		/**
		 * Sets the data type of the data item.
		 * 
		 * @param type
		 * @return
		 */
		public ISDataItem setDataType(ImportSlip.ISDataType type) {
			// Data types are stored as lower-case enum names, for example NUMBER becomes "number";
			// toLowerCase uses the default locale.
			return put("data-type", type.name().toLowerCase());
		}

		/**
		 * Sets the data type for this data-item from a sub-type of EDataType.
		 * The EDataType is mapped to their nearest import slip data type
		 * equivalent. The corresponding ISDataItem is returned for chaining of
		 * method calls.
		 * 
		 * @param type
		 *            the type of data to map and set to this data-item.
		 * @return the ISDataItem with this data-item selected
		 */
		@Deprecated
		public ISDataItem setDataType(EDataType type) {
			// Any EDataType not listed falls back to STRING through the default branch, and a null
			// type throws NullPointerException at the switch.
			ImportSlip.ISDataType isDataType = ImportSlip.ISDataType.STRING;
			switch (type) {
			case BOOLEAN:
				isDataType = ImportSlip.ISDataType.BOOLEAN;
				break;
			case STRING:
			case CHAR:
				isDataType = ImportSlip.ISDataType.STRING;
				break;
			case INT8:
			case INT16:
			case INT32:
			case INT64:
				isDataType = ImportSlip.ISDataType.INTEGER;
				break;
			case FLOAT32:
			case FLOAT64:
			case DECIMAL64:
				isDataType = ImportSlip.ISDataType.NUMBER;
				break;
			case DATE:
				isDataType = ImportSlip.ISDataType.DATE;
				break;
			case TIME:
				isDataType = ImportSlip.ISDataType.TIME;
				break;
			case TIMESTAMP:
				isDataType = ImportSlip.ISDataType.TIMESTAMP;
				break;
			default:
				break;
			}

			return setDataType(isDataType);
		}

		/**
		 * Un-sets the data type parameter in the slip.
		 * 
		 * @return
		 */
		public ISDataItem unsetDataType() {
			return remove("data-type");
		}

		/**
		 * A reference to the data item that this data item replaces during the
		 * import of data.
		 * 
		 * @param id
		 * @return
		 */
		public ISDataItem setReplaces(String id) {
			return put("replaces", id);
		}

		/**
		 * Removes the "replaces" reference from the slip and returns this
		 * ISDataItem reference for method chaining.
		 * 
		 * @return
		 */
		public ISDataItem unsetReplaces() {
			return remove("replaces");
		}

		/**
		 * The maximum length of values of the string data type.
		 * 
		 * @param maxStringLength
		 * @return
		 */
		public ISDataItem setMaxStringLength(int maxStringLength) {
			return put("max-string-length", maxStringLength);
		}

		/**
		 * Removes a value for the maximum string length.
		 * 
		 * @return
		 */
		public ISDataItem unsetMaxStringLength() {
			return remove("max-string-length");
		}

		/**
		 * Sets the aggregate of this data item.
		 * 
		 * @param type
		 * @return
		 */
		public ISDataItem setAggregate(EAggregateType type) {
			return put("aggregate", type.toString());
		}

		/**
		 * Removes the "aggregate" property value from this ISDataItem.
		 * 
		 * @return
		 */
		public ISDataItem unsetAggregate() {
			return remove("aggregate");
		}

		/**
		 * Sets whether the timestamp values are deployed as local time.
		 * 
		 * @param flag
		 * @return
		 */
		public ISDataItem setDeployAsLocalTimezone(boolean flag) {
			return put("deploy-as-local-tz", flag);
		}

		/**
		 * Removes the "deploy as local timezone" parameter from the slip and
		 * returns a reference to this ISDataItem.
		 * 
		 * @return
		 */
		public ISDataItem unsetDeployAsLocalTimezone() {
			return remove("deploy-as-local-tz");
		}

		/**
		 * A synthetic data item is either derived implicitly or explicitly from
		 * a parent data item.
		 * 
		 * @param derivedFrom
		 * @return
		 */
		public ISDataItem setDerivedFrom(String derivedFrom) {
			return put("derived-from", derivedFrom);
		}

		/**
		 * Removes any parent derivation set for this slip.
		 * 
		 * @return
		 */
		public ISDataItem unsetDerivedFrom() {
			return remove("derived-from");
		}

		/**
		 * Sets whether data groups are enabled for this data item.
		 * 
		 * @param flag
		 * @return
		 */
		public ISDataItem setEnableDataGroups(boolean flag) {
			return put("enable-data-groups", flag);
		}

		/**
		 * Removes the setting for data groups.
		 * 
		 * @return
		 */
		public ISDataItem unsetEnableDataGroups() {
			return remove("enable-data-groups");
		}

		/**
		 * Sets whether a time value should be expanded to seconds.
		 * 
		 * @param flag
		 * @return
		 */
		public ISDataItem setExpandToSeconds(boolean flag) {
			return put("expand-to-seconds", flag);
		}

		/**
		 * Removes the setting for whether a time value should be expanded to
		 * seconds.
		 * 
		 * @return
		 */
		public ISDataItem unsetExpandToSeconds() {
			return remove("expand-to-seconds");
		}

		/**
		 * A Boolean value that controls whether the values of this data item
		 * are indexable.
		 * 
		 * @param flag
		 * @return
		 */
		public ISDataItem setValuesIndexable(boolean flag) {
			return put("values-indexable", flag);
		}

		/**
		 * Removes the "indexable values" flag from this object.
		 * 
		 * @return
		 */
		public ISDataItem unsetValuesIndexable() {
			return remove("values-indexable");
		}

		/**
		 * Sets the visible property of the data item.
		 * 
		 * @param flag
		 * @return
		 */
		public ISDataItem setVisible(boolean flag) {
			return put("visible", flag);
		}

		/**
		 * Removes the "visible" flag from this object.
		 * 
		 * @return
		 */
		public ISDataItem unsetVisible() {
			return remove("visible");
		}

		@Override
		ISElement<?> makeChild(IONObject childSource) {
			// Data items have no children, so this is never reached: every child traversal stops
			// first at the null children field name.
			return null;
		}

		/**
		 * Sets the value of the label on this ISDataItem and returns this
		 * instance for call chaining.
		 * 
		 * @param label
		 *            the label value.
		 * @return
		 */
		public ISDataItem setLabel(String label) {
			return put("label", label);
		}

		/**
		 * Removes the label attribute of this ISDataItem instance and
		 * returns this instance for call chaining.
		 * 
		 * @return
		 */
		public ISDataItem unsetLabel() {
			return remove("label");
		}
	}
}
