package com.ibm.norbevia.adapters.rave;

import com.ibm.ba.vis.adapter.AdapterException;
import com.ibm.ba.vis.adapter.DataSet;
import com.ibm.ba.vis.adapter.DataSetField;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Processes the data section of the chart template. The fields, categories, ranges and rows stored
 * in the template are replaced with those of the bound data sets, or cleared when no usable data
 * set is available.
 */
public class StandardDataProcessor implements DataProcessor
{

	private static final String CATEGORIES = "categories";

	private static final String CATEGORY_DATA = "categoryData";

	private static final String DATA = "data";

	private static final String FIELDS = "fields";

	private static final String ID = "id";

	private static final String LABEL = "label";

	private static final String MIN = "min";

	private static final String MAX = "max";

	private static final String ROWS = "rows";

	private static final String ROW_DATA = "rowData";

	/**
	 * @throws AdapterException
	 */
	@Override
	@SuppressWarnings("unchecked")
	public JSONObject process(final JSONObject json, final Map<String, DataSet> datasets, final Map<String, Boolean> overrides)
	{
		final JSONArray dataArray = (JSONArray) json.get(DATA);

		// Every id in the data sets must appear in the template before any entry is touched, so a
		// mismatch throws without changing the json.
		validateDataMap(dataArray, datasets);

		for (int i = 0; i < dataArray.size(); i++)
		{
			final JSONObject dataJson = (JSONObject) dataArray.get(i);

			final String id = (String) dataJson.get(ID);

			final DataSet dataset = datasets.get(id);

			// A missing override entry counts as false, so the stored data is kept only when the
			// id is explicitly marked true.
			final Boolean override = overrides.get(id);
			boolean canOverride = false;
			if (override != null)
			{
				canOverride = override;
			}

			// A data set with an empty field list is treated like an absent one and falls through
			// to the clearing branch.
			if ((dataset != null) && !dataset.getDataSetFields().isEmpty())
			{
				if (!hasAllValues(dataJson, dataset))
				{
					// Not every template field is bound by the data set: clear the stored data.
					clearAllData(dataJson);
					continue;
				}
				replaceDataSetData(dataJson, dataset);
			}
			else if ((dataset == null) && canOverride)
			{
				// Keep the data stored in the chart template.
				continue;
			}
			else
			{
				// No data set, or no bound fields: clear the stored data.
				clearAllData(dataJson);
			}
		}
		return json;
	}

	/**
	 * True when every field id declared in the template is among the data set field names; extra
	 * data set fields do not matter. An empty template field list always passes.
	 */
	private boolean hasAllValues(final JSONObject dataJson, final DataSet dataset )
	{
		final List<DataSetField> fieldList = dataset.getDataSetFields();
		final Set<String> instanceFieldsIDs = new HashSet<String>(fieldList.size());
		for (final DataSetField field : fieldList )
		{
			instanceFieldsIDs.add(field.getName());
		}

		final Set<String> definitionFieldsIDs = new HashSet<String>(dataJson.size());
		final JSONArray fields = (JSONArray) dataJson.get(FIELDS);
		for (final Object fieldObj : fields)
		{
			final JSONObject field = (JSONObject) fieldObj;
			definitionFieldsIDs.add((String) field.get(ID));
		}
		// Example: template ids {a, b} and data set names {a, b, c} gives true; template ids {a,
		// d} gives false.
		if (instanceFieldsIDs.containsAll(definitionFieldsIDs))
		{
			return true;
		}
		return false;
	}

	/**
	 * Checks that every data set id is declared in the data section of the chart template.
	 *
	 * @param dataArray
	 * @param dataset
	 * @throws AdapterException
	 */
	private void validateDataMap(final JSONArray dataArray, final Map<String, DataSet> dataset) throws AdapterException
	{
		final Set<String> templateIDs = new HashSet<String>(dataArray.size());
		for (int i = 0; i < dataArray.size(); i++)
		{
			final JSONObject dataJson = (JSONObject) dataArray.get(i);
			final String id = (String) dataJson.get(ID);
			templateIDs.add(id);
		}
		final Set<String> dataKeys = dataset.keySet();
		for (final String key : dataKeys)
		{
			if (!templateIDs.contains(key))
			{
				final String msg = Messages.getString("dataIdMissingInChartTemplate") + key;
				throw new AdapterException(msg);
			}
		}
	}

	/**
	 * @param dataJson
	 * @param dataset
	 * @throws AdapterException
	 */
	private void replaceDataSetData(final JSONObject dataJson, final DataSet dataset)
	{

		final JSONArray fields = (JSONArray) dataJson.get(FIELDS);
		final Map<String, JSONObject> fieldMap = convertToMap(fields);
		final List<DataSetField> fieldList = dataset.getDataSetFields();

		JSONObject dataSetData;
		try
		{
			// The data set data must parse to an object; its categoryData and rowData members are
			// read below.
			dataSetData = JSONObject.parse(dataset.getDatSetData());
		}
		catch (final IOException e)
		{
			final String template = Messages.getString("invalidDataJSON");
			final String message = MessageFormat.format(template, dataset.getDatSetData());
			throw new AdapterException(message, e);
		}
		for (final DataSetField field : fieldList )
		{
			// Removing the entry from the map leaves only the template fields the data set does
			// not bind, which the block below blanks out.
			final JSONObject dataField = fieldMap.remove(field.getName());
			// The updated field is removed and appended again, so bound fields move to the end of
			// the array in data set order.
			fields.remove(dataField);
			// A data set field with no matching template field makes updateField throw.
			final JSONObject updated = updateField(dataField, field, (JSONObject) dataSetData.get(CATEGORY_DATA));
			fields.add(updated);
		}

		// Any Fields unset will have blank tags
		final Set<String> unsetFields = fieldMap.keySet();
		if (!unsetFields.isEmpty())
		{
			final Iterator<String> keys = unsetFields.iterator();
			while (keys.hasNext())
			{
				final String key = keys.next();
				final JSONObject dataField = fieldMap.get(key);
				keys.remove();
				fields.remove(dataField);
				final JSONObject emptyField = new JSONObject();
				emptyField.put(ID, key);
				emptyField.put(LABEL, "");
				fields.add(emptyField);
			}
			// If any template field is unbound, the rows are emptied rather than filled with
			// partial data.
			replaceRowData(dataJson, new JSONArray());
		}
		else
		{
			replaceRowData(dataJson, (JSONArray) dataSetData.get(ROW_DATA));
		}
	}

	private Map<String, JSONObject> convertToMap(final JSONArray fields)
	{
		// Everything is moved over into a map so we can hash on
		// field ID and determine what is updated and what is new
		// and what fields have been unbound.
		final Map<String, JSONObject> map = new HashMap<String, JSONObject>();
		for (final Object fieldObj : fields)
		{
			final JSONObject field = (JSONObject) fieldObj;
			final String id = (String) field.get(ID);
			map.put(id, field);
		}
		return map;
	}

	/**
	 * @param dataField
	 * @param field
	 * @param categoryData
	 * @throws AdapterException
	 */
	private JSONObject updateField(final JSONObject dataField, final DataSetField field, final JSONObject categoryData)
	{
		if (dataField != null)
		{
			dataField.put(ID, field.getName());
			dataField.put(LABEL, field.getLabel());
			// Categories are replaced only when categoryData has an entry for this field name;
			// otherwise the template categories stay.
			final JSONArray categories = (JSONArray) categoryData.get(field.getName());
			if (categories != null)
			{
				dataField.put(CATEGORIES, categories);
			}
			setFieldDecimal(dataField, field.getMin(), MIN);
			setFieldDecimal(dataField, field.getMax(), MAX);
			return dataField;
		}
		throw new AdapterException(Messages.getString("categoricalFieldIdMissingInChartTemplate") + field.getName());
	}

	/**
	 * @param dataField
	 * @param value
	 * @param label
	 */
	private void setFieldDecimal(final JSONObject dataField, final BigDecimal value, final String label)
	{
		if (value != null)
		{
			// Min and max are stored as doubles, so very precise decimals lose digits; a null
			// bound leaves any template value in place.
			dataField.put(label, value.doubleValue());
		}
	}

	/**
	 * @param dataJson
	 */
	private void clearAllData(final JSONObject dataJson)
	{

		final JSONArray empty = new JSONArray();

		clearAllCategories(dataJson);
		replaceRowData(dataJson, empty);
	}

	/**
	 * @param dataJson
	 */
	private void clearAllCategories(final JSONObject dataJson)
	{
		final JSONArray fields = (JSONArray) dataJson.get(FIELDS);
		if (fields == null)
		{
			return;
		}
		for (final Object fieldObj : fields)
		{
			final JSONObject field = (JSONObject) fieldObj;
			field.put(LABEL, "");
			if (field.containsKey(CATEGORIES))
			{
				// Categories are reset only on fields that already have them, so fields without
				// categories never gain the key.
				field.put(CATEGORIES, new JSONArray());
			}
			field.remove(MIN);
			field.remove(MAX);
		}
	}

	/**
	 * @param dataJson
	 * @param rowData
	 */
	private void replaceRowData(final JSONObject dataJson, final JSONArray rowData)
	{
		// Rows are written only when the template already has a rows key; templates without one
		// are left without rows.
		if (dataJson.containsKey(ROWS))
		{
			dataJson.remove(ROWS);
			dataJson.put(ROWS, rowData);
		}
	}

}
