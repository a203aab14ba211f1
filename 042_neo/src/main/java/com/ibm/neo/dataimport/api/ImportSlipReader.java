package com.ibm.neo.dataimport.api;

import com.ibm.norbevia.aurora.api.model.EAggregateType;
import com.ibm.neo.dataimport.nodel.DataItem;
import com.ibm.neo.dataimport.nodel.Grouping;
import com.ibm.neo.g11n.LocaleUtil;
import com.ibm.neo.messages.exceptions.NeoImportError;
import com.ibm.neo.persist.ion.IONArray;
import com.ibm.neo.persist.ion.IONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * This class provides a convenient abstraction for reading the properties of the Import Slip.
 */
public class ImportSlipReader
{
	/**
	 * Returned when an element has no child array. It is shared by every element, so callers must
	 * never add to it.
	 */
	private static final IONArray EMPTY_ARRAY = new IONArray();
	private ISDataSource mSource;

	public ImportSlipReader(IONObject importSlip)
	{
		// A null slip gives an empty data source, so every accessor falls back to its default
		// rather than throwing.
		if (importSlip == null)
		{
			mSource = new ISDataSource();
		}
		else
		{
			mSource = new ISDataSource(importSlip);
		}
	}

	/**
	 * Obtains the model representation for the properties of the Import Slip's root data source
	 * 
	 * @return the root element of the import slip's hierarchy, the data source
	 */
	public ISDataSource dataSource()
	{
		return mSource;
	}

	/**
	 * Extends IONObject to add helper functions for sub-class model objects of the Import Slip.
	 */
	public static abstract class ISElement
		extends IONObject
	{

		private static final long serialVersionUID = 1L;

		protected static final int INVALID_INDEX = -1;

		/**
		 * Cursor used by nextChildION; each getChildION call resets it, so a lookup restarts any
		 * sequential walk.
		 */
		protected int mChildIndex = INVALID_INDEX;

		public ISElement()
		{
			super();
		}

		public ISElement(IONObject contents)
		{
			super(contents);
		}

		public String getName()
		{
			return getString(ImportSlip.PROP_NAME);
		}

		/**
		 * Copies only the keys this element type lists as extended, so common keys and unknown
		 * keys are left out.
		 */
		public IONObject getExtendedFields()
		{
			IONObject properties = new IONObject();
			Set<String> extendedKeys = getExtendedFieldKeys();

			for (Map.Entry<String, Object> entry : entrySet())
			{
				if (extendedKeys.contains(entry.getKey()))
				{
					properties.put(entry.getKey(), entry.getValue());
				}
			}

			return properties;
		}

		public IONObject getCustomProperties()
		{
			return getIONObject(ImportSlip.STRUCT_CUSTOM_PROPERTIES);
		}

		/*
		 * The field names forming the extended fields of an element. These are the names of properties supported by the the ImportSlip
		 * specification, and are not included in the common fields of the ISElement.
		 */
		protected abstract Set<String> getExtendedFieldKeys();

		/**
		 * Returns a child ION within the ION tree of this element that matches the given identifier (of
		 * {@link ImportSlip#PROP_ID} field value). The returned ION has default content when the identifier does not match any
		 * children (for use with Import Slip elements). Obtaining a ION by an id also sets the child index for use with
		 * {@link ISElement#nextChildION()}, which allows obtaining child elements sequentially.
		 */
		protected IONObject getChildION(String id)
		{
			// The cursor is reset even when the id matches nothing, so a following nextChildION
			// then looks for index 0.
			mChildIndex = INVALID_INDEX;
			IONObject currentChild = new IONObject();

			if (id != null)
			{
				IONArray children = getChildrenIONs();
				for (int i = 0; i < children.size(); ++i)
				{
					IONObject child = children.getIONObject(i);
					// The loop does not stop on a match, so when ids repeat, the last matching
					// child wins.
					if (id.equals(child.getString(ImportSlip.PROP_ID)))
					{
						currentChild = child;
						// A match without an index field leaves the cursor at -1, so sequential
						// reading starts again from index 0.
						if (child.containsKey(ImportSlip.PROP_INDEX))
						{
							mChildIndex = child.getInt(ImportSlip.PROP_INDEX);
						}
					}
				}
			}

			return currentChild;
		}

		/**
		 * Returns a child ION within the ION tree of this element that matches the given index (of field
		 * {@link ImportSlip#PROP_INDEX}). The returned ION has default content when the index does not match any children (for
		 * use with Import Slip elements). Obtaining a ION by an index also sets the child index for use with
		 * {@link ISElement#nextChildION()}, which allows obtaining child elements sequentially.
		 */
		protected IONObject getChildION(int index)
		{
			// The cursor is set to the requested index even when nothing matches, so nextChildION
			// keeps counting upward from it.
			mChildIndex = index;
			IONObject currentChild = new IONObject();

			IONArray children = getChildrenIONs();
			for (int i = 0; i < children.size(); ++i)
			{
				IONObject child = children.getIONObject(i);
				// Children without an index field read as -1 and so never match a valid index.
				// When indexes repeat, the last match wins.
				if (child.getInt(ImportSlip.PROP_INDEX, INVALID_INDEX) == index)
				{
					currentChild = child;
				}
			}

			return currentChild;
		}

		/**
		 * First try to obtain the child ION by index. If that fails, then obtains it by id.
		 */
		protected IONObject getChildIONByIndexOrId(int index, String id)
		{
			IONObject byIndex = getChildION(index);
			// A miss returns an empty object with no index key, which is the signal to fall back
			// to the id lookup.
			if (byIndex.containsKey(ImportSlip.PROP_INDEX))
			{
				return byIndex;
			}

			// The id lookup resets the cursor to the found child's index, or to -1 when it has
			// none.
			return getChildION(id);
		}

		/**
		 * Returns the next sequential ION within the ION tree of this element. The sequence is within the logical ordering of
		 * the indexes of the child items of this element. The returned ION has the default value when there is no next child
		 * (for use with Import Slip elements).
		 */
		protected IONObject nextChildION()
		{
			// Pre-increments before the lookup. Past the last index this returns an empty object
			// instead of null, so callers must detect the end by a missing field.
			return getChildION(++mChildIndex);
		}

		protected IONArray getChildArray(String field) throws WAImportException
		{
			try
			{
				return getIONArray(field);
			}
			catch (Exception e)
			{
				// Any failure while reading the field as an array, such as a wrong type, is
				// reported as an invalid import slip naming the field.
				throw WAImportException.newBuilder().withConditionCode(EImportMessageCode.INVALID_IMPORT_SLIP)
					.withMessage(NeoImportError.NEOIMPORTAPI_ERR_INVALID_IMPORT_SLIP, field)
					.build();
			}
		}

		/**
		 * Returns an IONArray of all of the children of this element
		 */
		protected IONArray getChildrenIONs()
		{
			if (containsKey(getChildenArrayFieldName()))
			{
				return getIONArray(getChildenArrayFieldName());
			}
			return EMPTY_ARRAY;
		}

		protected abstract String getChildenArrayFieldName();

		/**
		 * Keeps only the object children that contain the given key; other children are skipped.
		 * The cursor is not moved.
		 */
		protected IONArray getChildrenWithField(String field)
		{
			IONArray array = new IONArray();

			for (Object child : getChildrenIONs())
			{
				if (child instanceof IONObject)
				{
					IONObject ionChild = (IONObject) child;
					if (ionChild.containsKey(field))
					{
						array.add(ionChild);
					}
				}
			}

			return array;
		}
	}

	/**
	 * Supports the model element for the import slip describing a data source.
	 */
	public static class ISDataSource
		extends ISElement
	{
		private static final long serialVersionUID = 1L;

		// The list of field names for properties of the data source that are not included
		// in the common properties supported by the ISElement. See {@link ISElement#getExtendedFields()}.
		private static final Set<String> DATA_SOURCE_EXTENDED_FIELDS = Collections.emptySet();

		/**
		 * The most recently fetched dataset. Every dataset accessor replaces it, so dataset()
		 * reflects the last lookup only.
		 */
		private ISDataset mDataset = new ISDataset();

		public ISDataSource()
		{
			super();
		}

		public ISDataSource(IONObject contents)
		{
			super(contents);
		}

		/**
		 * Obtains the model representation for a dataset element of this
		 * data source, identified by the identifier (of field {@link ImportSlip#PROP_ID}).
		 * This sets the child index for use with subsequence iterations via {@link ISElement#nextChildION()}.
		 * When a data item matching the given id is not found the returned object has default content.
		 * 
		 * @param id
		 *            the identifier of a dataset that is a child of this data source
		 * @return the model representation for the dataset, or a default initialized object is none is found.
		 */
		public ISDataset getDataset(String id)
		{
			mDataset = new ISDataset(getChildION(id));
			return mDataset;
		}

		/**
		 * Obtains the model representation for a dataset element of this
		 * data source, identified by the index (field {@link ImportSlip#PROP_INDEX}).
		 * The sets the child index for use with
		 * subsequence iterations via {@link ISElement#nextChildION()}.
		 * When a data item matching the given index is not found the returned object has default content.
		 * 
		 * @param index
		 *            the 0-based index of the dataset that is a child of this data source
		 * @return the model representation for the dataset, or a default initialized object is none is found.
		 */
		public ISDataset getDataset(int index)
		{
			mDataset = new ISDataset(getChildION(index));
			return mDataset;
		}

		/**
		 * Obtains the model representation for a dataset element of this data source, identified by the index or id. First
		 * checks for a dataset with the given index, then with the given id. This sets the child index for use with subsequence
		 * iterations via {@link ISElement#nextChildION()}. When a data item matching neither the index nor the id is not found
		 * the returned object has default content.
		 * 
		 * @param index
		 *            the 0-based index of the dataset that is a child of this data source
		 * @param id
		 *            the identifier of a dataset that is a child of this data source
		 * @return the model representation for the dataset, or a default initialized object is none is found.
		 */
		public ISDataset getDataset(int index, String id)
		{
			mDataset = new ISDataset(getChildIONByIndexOrId(index, id));
			return mDataset;
		}

		// Does NOT modify the child index
		public List<ISDataset> getDatasetsWithField(String field)
		{
			List<ISDataset> datasets = new ArrayList<ISDataset>();
			IONArray children = getChildrenWithField(field);
			for (int i = 0; i < children.size(); i++)
			{
				datasets.add(new ISDataset(children.getIONObject(i)));
			}
			return datasets;
		}

		/**
		 * Obtains the representation for the sequentially next dataset. This method should be used sequentially to iterate the
		 * datasets of the data source.
		 * 
		 * @return the model representation for the dataset, or a default initialized object is none was found.
		 */
		public ISDataset nextDataset()
		{
			mDataset = new ISDataset(nextChildION());
			return mDataset;
		}

		/**
		 * Accessor for obtaining the most recently retrieved dataset, which is obtainable by various of the dataset accessors of
		 * this data source.
		 * 
		 * @return the model representation for the most recently accessed dataset, or a default initialized object is none is
		 *         found.
		 */
		public ISDataset dataset()
		{
			return mDataset;
		}

		/**
		 * Obtains the version of the import slip. This allows narrowing for before or after versions aware fields.
		 * 
		 * @return the version of the specification
		 */
		public int getVersion()
		{
			return getInt(ImportSlip.PROP_VERSION, 0); // version 0 if not specified explicitly
		}

		public boolean isAppendData()
		{
			return getBoolean(ImportSlip.PROP_APPEND_DATA, false);
		}

		public List<Integer> getSelectedSections() throws WAImportException
		{
			// Entries that are not numbers are dropped without error, and fractional numbers are
			// truncated by intValue.
			if (containsKey(ImportSlip.PROP_SECTIONS))
			{
				List<Integer> values = new ArrayList<>();
				for (Object entry : getChildArray(ImportSlip.PROP_SECTIONS))
				{
					if (entry instanceof Number)
					{
						values.add(((Number) entry).intValue());
					}
				}
				return values;
			}

			// when not present, return null to differentiate the unknown case
			return null;
		}

		public ImportSlip.UnmatchedColumnsMode getUnmatchedColumnsMode()
		{
			try
			{
				// The default name is passed in so that a missing property also resolves to
				// prompt.
				return ImportSlip.UnmatchedColumnsMode
					.valueOf(getString(ImportSlip.PROP_UNMATCHED_COLUMNS, ImportSlip.UnmatchedColumnsMode.prompt.name()));
			}
			catch (IllegalArgumentException e)
			{
				return ImportSlip.UnmatchedColumnsMode.prompt;
			}

		}

		public String getCharacterSetEncoding()
		{
			return getString(ImportSlip.PROP_ISO_CHARACTER_SET_ENCODING);
		}

		public Character getFieldEncapsulator()
		{
			String charString = getString(ImportSlip.PROP_FIELD_ENCAPSULATOR);
			if (StringUtils.isEmpty(charString))
			{
				return null;
			}
			// Only the first character is used; any further characters in the value are ignored.
			return charString.charAt(0);
		}

		public Locale getAnalyticsLocale()
		{
			return LocaleUtil.localeFromString(getString(ImportSlip.PROP_ANALYTICS_LOCALE));
		}

		/**
		 * {@inheritDoc}
		 * 
		 * Returns the list of properties exclusively supported by the ImportSlip specification.
		 */
		@Override
		protected Set<String> getExtendedFieldKeys()
		{
			return DATA_SOURCE_EXTENDED_FIELDS;
		}

		@Override
		protected String getChildenArrayFieldName()
		{
			return ImportSlip.STRUCT_DATASETS;
		}
	}

	/**
	 * Supports the model element for the import slip describing a dataset.
	 */
	public static class ISDataset
		extends ISElement
	{
		private static final long serialVersionUID = 1L;

		// The list of field names for properties of the dataset that are not included
		// in the common properties supported by the ISElement. See {@link ISElement#getExtendedFields()}.
		private static final Set<String> DATASET_EXTENDED_FIELDS = new HashSet<String>(
			Arrays.asList(new String[] {
					ImportSlip.PROP_RELATED_ARTIFACTS,
			}));

		private ISDataItem mItem = new ISDataItem();

		public ISDataset()
		{
			super();
		}

		public ISDataset(IONObject contents)
		{
			super(contents);
		}

		/**
		 * Obtains the model representation for a data item element of this dataset, identified by the identifier (of field
		 * {@link ImportSlip#PROP_ID}). This sets the child index for use with subsequence iterations via
		 * {@link ISElement#nextChildION()}. When a data item matching the given id is not found the returned object has default
		 * content.
		 * 
		 * @param id
		 *            the identifier of a data item that is a child of this dataset
		 * @return the model representation for the data item, or a default initialized object is none is found.
		 */
		public ISDataItem getItem(String id)
		{
			mItem = new ISDataItem(getChildION(id));
			return mItem;
		}

		/**
		 * Obtains the model representation for a data item element of this dataset, identified by the index (field
		 * {@link ImportSlip#PROP_INDEX}). The sets the child index for use with subsequence iterations via
		 * {@link ISElement#nextChildION()}. When a data item matching the given index is not found the returned object has
		 * default content.
		 * 
		 * @param index
		 *            the 0-based index of the data item that is a child of this dataset
		 * @return the model representation for the data item, or a default initialized object is none is found.
		 */
		public ISDataItem getItem(int index)
		{
			mItem = new ISDataItem(getChildION(index));
			return mItem;
		}

		/**
		 * Obtains the model representation for a data item element of this dataset, identified by the index or id. First checks
		 * for a data item with the given index, then with the given id. This sets the child index for use with subsequence
		 * iterations via {@link ISElement#nextChildION()}. When a data item matching neither the index nor the id is not found
		 * the returned object has default content.
		 * 
		 * @param index
		 *            the 0-based index of a data item that is a child of this dataset
		 * @param id
		 *            the identifier of a data item that is a child of this dataset
		 * @return the model representation for the data item, or a default initialized object is none is found.
		 */
		public ISDataItem getItem(int index, String id)
		{
			mItem = new ISDataItem(getChildIONByIndexOrId(index, id));
			return mItem;
		}

		// Does NOT modify the child index
		public List<ISDataItem> getDataItemsWithField(String field)
		{
			List<ISDataItem> dataItems = new ArrayList<ISDataItem>();
			IONArray children = getChildrenWithField(field);
			for (int i = 0; i < children.size(); i++)
			{
				dataItems.add(new ISDataItem(children.getIONObject(i)));
			}
			return dataItems;
		}

		/**
		 * Obtains the representation for the sequentially next data item. This method should be used sequentially to iterate the
		 * data items of this dataset.
		 * 
		 * @return the model representation for the data item, or a default initialized object is none was found.
		 */
		public ISDataItem nextItem()
		{
			mItem = new ISDataItem(nextChildION());
			return mItem;
		}

		/**
		 * Accessor for obtaining the most recently retrieved data item, which is obtainable by various of the data item
		 * accessors of this dataset.
		 * 
		 * @return the model representation for the most recently accessed data item, or a default initialized object is none is
		 *         found.
		 */
		public ISDataItem item()
		{
			return mItem;
		}

		public int getIndex()
		{
			return getInt(ImportSlip.PROP_INDEX, -1);
		}

		public String getId()
		{
			return getString(ImportSlip.PROP_ID);
		}

		public long getHeaderRowIndex()
		{
			// -1 means no header row index is given.
			return getLong(ImportSlip.PROP_HEADER_ROW_INDEX, -1);
		}

		public List<Grouping> getGroupings()
		{
			// null, not an empty list, means the slip has no groupings entry, so callers can tell
			// absent apart from empty.
			if (containsKey(ImportSlip.PROP_GROUPINGS))
			{
				IONArray array = getIONArray(ImportSlip.PROP_GROUPINGS);
				List<Grouping> groupings = new ArrayList<Grouping>();
				for (int i = 0; i < array.size(); ++i)
				{
					Grouping grouping = new Grouping();
					grouping.decodeION(array.getIONObject(i));
					groupings.add(grouping);
				}
				return groupings;
			}

			return null;
		}

		public IONObject getRelatedArtifacts()
		{
			return getIONObject(ImportSlip.PROP_RELATED_ARTIFACTS);
		}

		/**
		 * {@inheritDoc}
		 * 
		 * Returns the list of properties exclusively supported by the ImportSlip specification.
		 */
		@Override
		protected Set<String> getExtendedFieldKeys()
		{
			return DATASET_EXTENDED_FIELDS;
		}

		@Override
		protected String getChildenArrayFieldName()
		{
			return ImportSlip.STRUCT_DATA_ITEMS;
		}

		public ISDataItem getItemForDataItem(DataItem dataItem)
		{
			if (dataItem == null)
			{
				return null;
			}

			// A negative source column index means the position is unknown, so the lookup goes by
			// name only.
			if (dataItem.getSourceColumnIndex() >= 0)
			{
				// The index is tried before the name; the name is used only when no child carries
				// that index.
				return getItem(dataItem.getSourceColumnIndex(), dataItem.getName());
			}

			return getItem(dataItem.getName());
		}
	}

	/**
	 * Supports the model element for the import slip describing a data item.
	 */
	public static class ISDataItem
		extends ISElement
	{
		private static final long serialVersionUID = 1L;

		// The list of field names for properties of the data item that are not included
		// in the common properties supported by the ISElement. See {@link ISElement#getExtendedFields()}.
		private static final Set<String> DATA_ITEM_EXTENDED_FIELDS = new HashSet<String>(
			Arrays.asList(new String[] {
					ImportSlip.PROP_AGGREGATE,
					ImportSlip.PROP_DEPLOY_AS_LOCAL_TZ,
					ImportSlip.PROP_DERIVED_FROM,
					ImportSlip.PROP_ENABLE_DATA_GROUPS,
					ImportSlip.PROP_EXPAND_TO_SECONDS,
					ImportSlip.PROP_VALUES_INDEXABLE,
					ImportSlip.PROP_VISIBLE
			}));

		public ISDataItem()
		{
			super();
		}

		public ISDataItem(IONObject contents)
		{
			super(contents);
		}

		public int getIndex()
		{
			return getInt(ImportSlip.PROP_INDEX, -1);
		}

		public String getId()
		{
			return getString(ImportSlip.PROP_ID);
		}

		public ImportSlip.ISDataType getDataType()
		{
			String typeName = getString(ImportSlip.PROP_DATA_TYPE);
			if (typeName != null)
			{
				for (ImportSlip.ISDataType type : ImportSlip.ISDataType.values())
				{
					if (StringUtils.equalsIgnoreCase(type.name(), typeName))
					{
						return type;
					}
				}
			}

			return null;
		}

		public String getReplaces()
		{
			return getString(ImportSlip.PROP_REPLACES);
		}

		public String getLabel()
		{
			return getString(ImportSlip.PROP_LABEL);
		}

		public boolean getValuesIndexable()
		{
			// Defaults to true, so an item is indexable unless the slip says false.
			return getBoolean(ImportSlip.PROP_VALUES_INDEXABLE, true);
		}

		public int getMaxStringLength()
		{
			long value = getLong(ImportSlip.PROP_MAX_STRING_LENGTH, -1);
			// Zero, negative or missing lengths all come back as -1, meaning no limit was given.
			// For example, 5000 is clamped to 3000 and 200 is kept as 200.
			if (value <= 0)
			{
				return -1;
			}
			if (value > ImportSlip.PROP_CAP_MAX_STRING_LENGTH)
			{
				return ImportSlip.PROP_CAP_MAX_STRING_LENGTH;
			}
			return (int) value;
		}

		public EAggregateType getAggregate()
		{
			String aggregateStr = getString(ImportSlip.PROP_AGGREGATE);
			if (aggregateStr != null)
			{
				return EAggregateType.getAggregate(aggregateStr);
			}

			return null;
		}

		public boolean deployAsLocalTimezone()
		{
			return getBoolean(ImportSlip.PROP_DEPLOY_AS_LOCAL_TZ, false);
		}

		public boolean enableDataGroups()
		{
			return getBoolean(ImportSlip.PROP_ENABLE_DATA_GROUPS, true);
		}

		public boolean expandToSeconds()
		{
			return getBoolean(ImportSlip.PROP_EXPAND_TO_SECONDS, false);
		}

		public String getDerivedFrom()
		{
			return getString(ImportSlip.PROP_DERIVED_FROM);
		}

		public boolean visible()
		{
			return getBoolean(ImportSlip.PROP_VISIBLE, true);
		}

		public DataItem getDataItem(List<DataItem> items)
		{
			// if __row_id__ was generated, we need to skip it
			List<DataItem> visibleItems = new ArrayList<DataItem>(items.size());
			visibleItems.addAll(items);
			for (int i = 0; i < visibleItems.size(); i++)
			{
				if (visibleItems.get(i).getName().equals("__row_id__"))
				{
					visibleItems.remove(i);
					break;
				}
			}

			int index = getIndex();
			// An index outside the list falls through to the name match on id instead of failing.
			if (index >= 0 && index < visibleItems.size())
			{
				return visibleItems.get(index);
			}

			String id = getId();
			if (id != null)
			{
				for (DataItem item : visibleItems)
				{
					if (item.getName().equals(id))
					{
						return item;
					}
				}
			}

			// null when neither the index nor the id identifies an item.
			return null;
		}

		/**
		 * {@inheritDoc}
		 * 
		 * Returns the list of properties exclusively supported by the ImportSlip specification.
		 */
		@Override
		protected Set<String> getExtendedFieldKeys()
		{
			return DATA_ITEM_EXTENDED_FIELDS;
		}

		@Override
		protected String getChildenArrayFieldName()
		{
			// A data item has no child array; getChildrenIONs is overridden, so this name is never
			// used.
			return "";
		}

		@Override
		protected IONArray getChildrenIONs()
		{
			return EMPTY_ARRAY;
		}
	}
}
