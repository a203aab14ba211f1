/*
 * Wraps a continuous numeric field. create builds its item class, value domain and one formatter
 * per column, and getDataValue wraps row cells in VIPRValue objects with the matching formatter.
 * Single reads use the item index and the first formatter. Measure reads use the item index list,
 * where the measure index picks both the cell position and the formatter.
 */
package com.ibm.norbevia.adapters.vida.data;

import com.ibm.ba.vis.adapter.DataSetColumn;
import com.ibm.ba.vis.adapter.DataSetField;
import com.ibm.ba.vis.adapter.Formatter;
import com.ibm.json.java.JSONArray;
import com.ibm.vipr.api.ICapability;
import com.ibm.vipr.data.DataItemType;
import com.ibm.vipr.data.FormatKind;
import com.ibm.vipr.data.IContDataItem;
import com.ibm.vipr.data.IContDomain;
import com.ibm.vipr.data.IFormatter;
import com.ibm.vipr.data.IItemClass;
import com.ibm.vipr.vizdef.SlotRef;

import java.util.ArrayList;
import java.util.List;

public class VIPRContDataItem extends VIPRDataItem implements IContDataItem {
	private IItemClass itemClass = null;
	private IContDomain domain = null;
	private IFormatter formatter = null;
	private List<IFormatter> valueFormatters = new ArrayList<>();

	@Override
	public DataItemType getType() {
		return DataItemType.Cont;
	}

	@Override
	public IItemClass getItemClass() {
		return itemClass;
	}

	/**
	 * The same formatter is returned for every format kind.
	 */
	@Override
	public IFormatter getFormatter(FormatKind _kind) {
		return formatter;
	}

	/**
	 * Arguments are ignored; the domain is null when the field lacks a minimum or a maximum.
	 */
	@Override
	public IContDomain getDomain(ICapability _aggregation, String _channel) {
		return domain;
	}
	
	/**
	 * The item class comes from the sole column, or from the field's name and label when there are
	 * several; with no columns it stays null.
	 */
	public static VIPRDataItem create(SlotRef ref, DataSetField field, DataSetData data, Formatter formatter) {
		VIPRContDataItem result = new VIPRContDataItem();
		List<DataSetColumn> columns = field.getColumns();
		if(columns != null) {
			if(columns.size() == 1) {
				result.itemClass = VIPRItemClass.create(columns.get(0), data);
			}
			else if(columns.size() > 1) {
				result.itemClass = VIPRItemClass.create(field.getName(), field.getLabel());
			}
		}
		result.domain = VIPRContDomain.create(field, data);
		result.formatter = VIPRFormatter.create(field, formatter, 0); // formatter is formatting for the value and used when we have a single measure
		result.valueFormatters.add(result.formatter);
		// columns may be null, as allowed above; then only the index 0 formatter
		// is added.
		for(int i = 1; columns != null && i < columns.size(); i++) {
			IFormatter valueFormatter = VIPRFormatter.create(field, formatter, i); // create formatters for the data value based on index in above columns 
			result.valueFormatters.add(valueFormatter);
		}
		result.processField(field, data.getColumns());
		return result;
	}
	
	@Override
	public Object getDataValue(JSONArray row) {
		Object result = null;
		Integer index = getItemIndex();
		if(index != null && index < row.size()) {
			Object value = row.get(index);
			if(value != null) {
				VIPRValue val = VIPRValue.create(value, valueFormatters.get(0));
				result = val;
			}
		}
		return result;
	}

	/**
	 * Returns null when measureIndex lies beyond the item index list or the cell is missing or
	 * null.
	 */
	@Override
	public Object getDataValue(JSONArray row, int measureIndex) {
		Object result = null;
		List<Integer> itemIndexList = getItemIndexList();;
		if(measureIndex < itemIndexList.size()) {
			Integer index = itemIndexList.get(measureIndex);
			if(index != null && index < row.size()) {
				Object value = row.get(index);
				if(value != null) {
					VIPRValue val = VIPRValue.create(value, valueFormatters.get(measureIndex));
					result = val;
				}
			}
		}
		return result;
	}

	/**
	 * Each entry in the item index list counts as one measure.
	 */
	@Override
	public int getMeasureCount() {
		return getItemIndexList().size();
	}

}
