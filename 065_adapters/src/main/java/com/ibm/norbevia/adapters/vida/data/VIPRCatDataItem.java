/*
 * Builds a categorical data item from one data-set field. Each category value, or each distinct
 * combination of values across several columns, becomes a tuple. A column that refers to another
 * slot multiplies the tuples by that slot's measure columns. create runs process, which adds an
 * item class set and then lets processColumns pick the single- or multi-column path to fill
 * tuples. On the multi-column path, createKeys appends a key index to every data row, and
 * getDataValue later reads that index back. When any column carries a sort, tuples are reordered
 * and indexMap records, for each original index, that tuple's sorted position; mapTupleIndex
 * consults it.
 */
package com.ibm.norbevia.adapters.vida.data;

import com.ibm.ba.vis.adapter.DataSetColumn;
import com.ibm.ba.vis.adapter.DataSetField;
import com.ibm.json.java.JSONArray;
import com.ibm.vipr.data.DataItemType;
import com.ibm.vipr.data.ICatDataItem;
import com.ibm.vipr.data.IItemClassSet;
import com.ibm.vipr.data.ITuple;
import com.ibm.vipr.vizdef.SlotRef;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class VIPRCatDataItem extends VIPRDataItem implements ICatDataItem {
	/**
	 * Ordered list of per-column value indices for one row, used as a TreeMap key so rows with the
	 * same combination collapse to one key. Lists compare element by element, and when one is a
	 * prefix of the other the shorter sorts first: [1,2] < [1,3] and [1] < [1,0].
	 */
	private static class TupleKey implements Comparable<TupleKey> {
		private List<Integer> indicies = new ArrayList<>();
		
		public int compareTo(TupleKey rhs) {
			int result = 0;
			// A null position sorts before any non-null position, and two nulls compare equal.
			for(int index = 0; (result == 0) && (index < indicies.size()); index++) {
				if(index < rhs.indicies.size()) {
					if(indicies.get(index) == null || rhs.indicies.get(index) == null) {
						result = (indicies.get(index) != null)? 1: ((rhs.indicies.get(index) != null)? -1: 0);
					}
					else if(indicies.get(index) < rhs.indicies.get(index)) {
						result = -1;
					}
					else if(indicies.get(index) > rhs.indicies.get(index)) {
						result = 1;
					}
				}
				else {
					// This key is longer than rhs and matched it so far, so it sorts after rhs.
					result = 1;
				}
			}
			// rhs is the longer list with an equal prefix, so this key sorts first.
			if((result == 0) && (rhs.indicies.size() > indicies.size())) {
				result = -1;
			}
			return result;
		}

		public void add(Integer index) {
			indicies.add(index);
		}
		
		public List<Integer> getIndicies() {
			return indicies;
		}
	}
	private enum SortType {ascending, descending};
	/**
	 * Orders tuples position by position using the SortType at that position, comparing item
	 * values as strings, so "10" sorts before "9". sort is indexed by item position, so it needs
	 * an entry for every position compared.
	 */
	private static class SortComparator implements Comparator<VIPRTuple> {
		private SortType[] sort = null;
		
		public SortComparator(SortType[] sort) {
			this.sort  = sort;
		}
		
		
		@Override
		public int compare(VIPRTuple o1, VIPRTuple o2) {
			int result = 0;
			// Walks to the longer tuple's item count; a tuple that runs out of items is treated
			// like a null value at that position.
			int itemCount = Math.max(o1.getItemCount(), o2.getItemCount());
			for(int count = 0; (result == 0) && (count < itemCount); count++) {
				if(count >= o1.getItemCount()) {
					result = (sort[count] == SortType.ascending)? -1: 1;
				}
				else if(count >= o2.getItemCount()) {
					result = (sort[count] == SortType.ascending)? 1: -1;
				}
				else {
					VIPRItem lhs = (VIPRItem) o1.getItem(count);
					VIPRItem rhs = (VIPRItem) o2.getItem(count);
					String lhsValue = lhs.getValue();
					String rhsValue = rhs.getValue();
					if(lhsValue != null && rhsValue != null) {
						if(sort[count] == SortType.ascending) {
							result = lhsValue.compareTo(rhsValue);
						}
						else {
							result = rhsValue.compareTo(lhsValue);
						}
					}
					else if(lhsValue == null && rhsValue != null) {
						// A null value sorts first when ascending and last when descending,
						// mirroring the missing-item case above.
						result = (sort[count] == SortType.ascending)? -1: 1;
					}
					else if(lhsValue != null && rhsValue == null) {
						result = (sort[count] == SortType.ascending)? 1: -1;
					}
				}
			}
			return result;
		}
		
	}
	/**
	 * One item class set is added per process call.
	 */
	private List<IItemClassSet> itemClassSets = new ArrayList<>();
	/**
	 * Tuples in final order; after a sort, each tuple's getIndex still holds its position before
	 * sorting.
	 */
	private List<VIPRTuple> tuples = new ArrayList<>();
	/**
	 * Stays empty unless a sort ran; then entry i holds the sorted position of the tuple whose
	 * original index was i.
	 */
	private List<Integer> indexMap = new ArrayList<>();
	/**
	 * Name of the slot a column refers to; stays null when no column refers to one.
	 */
	private String refSlot = null;
	/**
	 * Number of columns in the referenced slot, or 0 without one.
	 */
	private int measureCount = 0;
	private DataItemType type = DataItemType.Cat;
	
	
	@Override
	public DataItemType getType() {
		return type;
	}
	
	@Override
	public int getItemClassSetCount() {
		return itemClassSets.size();
	}

	@Override
	public IItemClassSet getItemClassSet(int _index) {
		return itemClassSets.get(_index);
	}

	@Override
	public int getTupleCount() {
		return tuples.size();
	}

	/**
	 * The data window always spans the whole tuple list, from 0 to the tuple count.
	 */
	@Override
	public int getDataWindowStart() {
		return 0;
	}

	@Override
	public int getDataWindowEnd() {
		return tuples.size();
	}

	@Override
	public ITuple getTuple(int _indexOnDataItem) {
		return tuples.get(_indexOnDataItem);
	}

	/**
	 * Uses indexMap only when a sort built it and the index falls inside it; otherwise the base
	 * class decides.
	 */
	@Override
	public Integer mapTupleIndex(Integer tupleIndex) {
		if(indexMap.size() > 0 && tupleIndex < indexMap.size()) {
			return indexMap.get(tupleIndex);
		}
		return super.mapTupleIndex(tupleIndex);
	}

	@Override
	public String getRefSlot() {
		return refSlot;
	}

	/**
	 * Reads the tuple index stored at the item index, accepting Long or Integer, and maps it
	 * through mapTupleIndex. A value of any other type counts as 0, and a missing or null cell
	 * gives null.
	 */
	@Override
	public Object getDataValue(JSONArray row) {
		Object result = null;
		Integer index = getItemIndex();
		if(index != null && index < row.size()) {
			Object value = row.get(index);
			if(value != null) {
				Integer tupleIndex = 0;
				if(value instanceof Long) {
					tupleIndex = ((Long) value).intValue();
				}
				else if(value instanceof Integer) {
					tupleIndex = (Integer) value;
				}
				Integer mapped = mapTupleIndex(tupleIndex);
				result = mapped;
			}
		}
		return result;
	}

	/**
	 * With measures, the tuples for one key are consecutive, one per measure column, so adding
	 * measureIndex picks that measure's tuple. With 2 measures, key 2 and measure 1 give tuple 3.
	 * Without an item-index cell, measureIndex itself is returned.
	 */
	@Override
	public Object getDataValue(JSONArray row, int measureIndex) {
		Object result = null;
		Integer index = getItemIndex();
		if(index != null && index < row.size()) {
			Object value = row.get(index);
			if(value != null) {
				Integer tupleIndex = 0;
				if(value instanceof Long) {
					tupleIndex = ((Long) value).intValue();
				}
				else if(value instanceof Integer) {
					tupleIndex = (Integer) value;
				}
				Integer mapped = mapTupleIndex(tupleIndex + measureIndex);
				result = mapped;
			}
		}
		else {
			result = measureIndex;
		}
		return result;
	}

	/**
	 * Builds a TupleKey per row from the cells at the getItemIndexList positions. Integer and Long
	 * cells become ints; other types and out-of-range positions become null. Each new combination
	 * gets the next key index in first-seen order, and keys are returned ordered by that index.
	 * Indices step by the slot's column count, or by 1 without a slot, so each key reserves room
	 * for its measure tuples: with 3 measure columns the first three distinct keys get 0, 3 and 6.
	 */
	private Map<Integer, TupleKey> createKeys(DataSetData data, DataSetField slot) {
		int keyIndex = 0;
		Map<Integer, TupleKey> result = new TreeMap<>();
		Map<TupleKey,Integer> keys = new TreeMap<>();
		List<Integer> indexList = getItemIndexList();
		JSONArray json = data.getRows();
		if(json != null) {
			Iterator<Object> iter = json.iterator();
			while(iter.hasNext()) {
				JSONArray row = (JSONArray) iter.next();
				if(row != null) {
					// The key index is appended at position row.size(), so when no item index is
					// set yet the item is pointed at that position, taken from the first non-null
					// row.
					if(getItemIndex() == null) {
						setItemIndex(row.size());
					}
					TupleKey key = new TupleKey();
					for(Integer index: indexList) {
						if(index != null && index < row.size()) {
							Integer tupleIndex = null;
							Object value = row.get(index);
							if(value instanceof Integer) {
								tupleIndex = (Integer) value;
							}
							else if(value instanceof Long) {
								tupleIndex = ((Long) value).intValue();
							}
							key.add(tupleIndex);
						}
						else {
							key.add(null);
						}
					}
					Integer kIndex = keys.get(key);
					if(kIndex == null) {
						kIndex = keyIndex;
						keys.put(key, kIndex);
						result.put(kIndex, key);
						// Duplicate rows reuse the existing index and don't advance keyIndex.
						keyIndex += (slot != null)? slot.getColumns().size(): 1;
					}
					// Changes the caller's row arrays in place, which is how getDataValue later
					// finds the key index.
					row.add(kIndex);
				}
			}
		}
		return result;
	}

	/**
	 * Seeds identity entries, then records each sorted position under the tuple's original index.
	 * Original order [A,B,C] sorted to [C,B,A] gives [2,1,0], so A's index 0 maps to 2.
	 */
	private void createIndexMap(List<VIPRTuple> tuples) {
		for(int count = 0; count < tuples.size(); count++) {
			indexMap.add(count);
		}
		for(int index = 0; index < tuples.size(); index++) {
			VIPRTuple tuple = tuples.get(index);
			indexMap.set(tuple.getIndex(), index);
		}
	}

	/**
	 * Returns null when no column has a non-empty sort, which skips sorting. Otherwise it returns
	 * one entry per column: only the exact string "descending" gives descending, and every other
	 * value, or a column without a sort, stays ascending.
	 */
	private SortType[] createSort(List<DataSetColumn> dataSetColumns) {
		SortType[] result = null;
		int count = 0;
		for(DataSetColumn col: dataSetColumns) {
			String sort = col.getSort();
			if(sort != null && sort.isEmpty() == false) {
				if(result == null) {
					result = new SortType[dataSetColumns.size()];
					Arrays.fill(result, SortType.ascending);
				}
				result[count] = (sort.equals("descending")) ? SortType.descending: SortType.ascending;
			}
			count++;
		}
		return result;
	}

	/**
	 * Returns the first field whose name equals idSlot, or null when none matches.
	 */
	private DataSetField getDataSetField(String idSlot, List<DataSetField> dataSetFields) {
		DataSetField result = null;
		Iterator<DataSetField> iter = dataSetFields.iterator();
		while(result == null && iter.hasNext()) {
			DataSetField field = iter.next();
			if(field.getName().equals(idSlot)) {
				result = field;
			}
		}
		return result;
	}

	/**
	 * If the column refers to a slot that is found, one tuple is made per measure column: its name
	 * is the value, its position the key and data.getLabel the formatted text. If the slot is not
	 * found, nothing is made. Otherwise one tuple is made per category value, with keys and
	 * formatted values read from parallel arrays at the same position. A key that isn't a String
	 * falls back to the value.
	 */
	private void processSingleColumn(List<DataSetColumn> dataSetColumns, DataSetData data, int uniqueIndex, List<DataSetField> dataSetFields) {
		DataSetColumn dataSetColumn = dataSetColumns.get(0);
		if(dataSetColumn.getRefSlot() != null) {
			DataSetField slot = getDataSetField(dataSetColumn.getRefSlot(), dataSetFields);
			if(slot != null) {
				refSlot = dataSetColumn.getRefSlot();
				measureCount = slot.getColumns().size();
				List<DataSetColumn> mgColumns = slot.getColumns();
				if(mgColumns != null) {
					int index = 0;
					Iterator<DataSetColumn> iter = mgColumns.iterator();
					while(iter.hasNext()) {
						DataSetColumn measureColumn = iter.next();
						VIPRTuple tuple = VIPRTuple.create(0);;
						String value = measureColumn.getName();
						String keyStr = Integer.toString(index);
						String formattedValue = data.getLabel(measureColumn.getName());
						tuple.addItem(value, keyStr, formattedValue, uniqueIndex, 0);
						tuple.setIndex(index++);
						tuples.add(tuple);
					}
				}
			}
		}
		else {
			JSONArray array = data.getCategory(dataSetColumn.getName());
			JSONArray keys = data.getKeys(dataSetColumn.getName());
			JSONArray foramttedValues = data.getFormattedValues(dataSetColumn.getName());
			if(array != null) {
				int index = 0;
				int valueIndex = 0;
				Iterator<Object> iter = array.iterator();
				while(iter.hasNext()) {
					Object value = iter.next();
					Object keyValue = (keys != null && valueIndex < keys.size())? keys.get(valueIndex): value;
					Object formattedValue = (foramttedValues != null && valueIndex < foramttedValues.size())? foramttedValues.get(valueIndex): null;
					if(value instanceof String) {
						VIPRTuple tuple = VIPRTuple.create(0);
						String keyStr = (keyValue instanceof String)? (String) keyValue: (String) value;
						tuple.addItem((String) value, keyStr, (String) formattedValue, uniqueIndex, 0);
						tuple.setIndex(index++);
						tuples.add(tuple);
					}
					// Non-String values are skipped but still advance valueIndex, keeping the
					// parallel arrays aligned, while index counts only kept tuples.
					valueIndex++;
				}
			}
		}
	}
	
	/**
	 * Adds one item per column, in column order. Category columns take the value at the key's next
	 * entry; a null, out-of-range or non-String value gives an item of nulls. A slot-referring
	 * column takes the measure column's name, measureIndex as key and the measure's label.
	 */
	private VIPRTuple createTuple(List<DataSetColumn> dataSetColumns, DataSetData data, TupleKey key, int uniqueIndex, DataSetColumn measureColumn, int measureIndex) {
		VIPRTuple tuple = VIPRTuple.create(0);
		int indexCount = 0;
		List<Integer> indicies = key.getIndicies();
		for(int index = 0; index < dataSetColumns.size(); index++) {
			DataSetColumn dataSetColumn = dataSetColumns.get(index);
			if(dataSetColumn.getRefSlot() == null) {
				JSONArray array = data.getCategory(dataSetColumn.getName());
				JSONArray keys = data.getKeys(dataSetColumn.getName());
				JSONArray foramttedValues = data.getFormattedValues(dataSetColumn.getName());
				// Once the key has no entries left, this column adds no item, so the tuple comes
				// out shorter.
				if(indexCount < indicies.size()) {
					Integer valueIndex = indicies.get(indexCount);
					if(valueIndex != null && valueIndex < array.size()) {
						Object value = array.get(valueIndex);
						Object keyValue = (keys != null && valueIndex < keys.size())? keys.get(valueIndex): value;
						Object formattedValue = (foramttedValues != null && valueIndex < foramttedValues.size())? foramttedValues.get(valueIndex): null;
						if(value instanceof String) {
							String keyStr = (keyValue instanceof String)? (String) keyValue: (String) value;
							tuple.addItem((String) value, keyStr, (String) formattedValue, uniqueIndex, index);
						}
						else {
							tuple.addItem(null, null, null, uniqueIndex, index);
						}
					}
					else {
						tuple.addItem(null, null, null, uniqueIndex, index);
					}
				}
				// Advances only on category columns, so the key's entries are consumed by category
				// columns alone.
				indexCount++;
			}
			else {
				String value = measureColumn.getName();
				String keyStr = Integer.toString(measureIndex);
				String formattedValue = data.getLabel(measureColumn.getName());;
				tuple.addItem(value, keyStr, formattedValue, uniqueIndex, index);
			}
		}
		return tuple;
	}
	
	/**
	 * The last column with a ref slot decides the slot. Tuples are numbered consecutively, one per
	 * key or one per key and measure column, so key index plus measure index addresses the right
	 * tuple.
	 */
	private void processMultipleColumns(List<DataSetColumn> dataSetColumns, DataSetData data, int uniqueIndex, List<DataSetField> dataSetFields) {
		DataSetField slot = null;
		for(int index = 0; index < dataSetColumns.size(); index++) {
			DataSetColumn dataSetColumn = dataSetColumns.get(index);
			if(dataSetColumn.getRefSlot() != null) {
				slot = getDataSetField(dataSetColumn.getRefSlot(), dataSetFields);
				refSlot = dataSetColumn.getRefSlot();
				measureCount = slot.getColumns().size();
			}
		}
		Map<Integer,TupleKey> tupleKeys = createKeys(data, slot);
		int nTuple = 0;
		Iterator<TupleKey> iter = tupleKeys.values().iterator();
		while(iter.hasNext()) {
			TupleKey key = iter.next();
			if(slot == null) {
				VIPRTuple tuple = createTuple(dataSetColumns, data, key, uniqueIndex, null, 0);
				tuple.setIndex(nTuple++);
				tuples.add(tuple);
			}
			else {
				List<DataSetColumn> mgColumns = slot.getColumns();
				if(mgColumns != null) {
					int index = 0;
					Iterator<DataSetColumn> cIter = mgColumns.iterator();
					while(cIter.hasNext()) {
						DataSetColumn measureColumn = cIter.next();
						VIPRTuple tuple = createTuple(dataSetColumns, data, key, uniqueIndex, measureColumn, index++);
						tuple.setIndex(nTuple++);
						tuples.add(tuple);
					}
				}
			}
		}

	}
	
	/**
	 * A field with no columns produces no tuples. createIndexMap runs after the sort because it
	 * reads the sorted order.
	 */
	private void processColumns(DataSetField field, DataSetData data, int uniqueIndex, List<DataSetField> dataSetFields) {
		List<DataSetColumn> dataSetColumns = field.getColumns();
		if(dataSetColumns.size() == 1) {
			processSingleColumn(dataSetColumns, data, uniqueIndex, dataSetFields);
		}
		else if(dataSetColumns.size() > 1) {
			processMultipleColumns(dataSetColumns, data, uniqueIndex, dataSetFields);
		}
		SortType[] sort = createSort(dataSetColumns);
		if(sort != null && sort.length > 0) {
			tuples.sort(new SortComparator(sort));
			createIndexMap(tuples);
		}
	}
	
	/**
	 * createKeys reads getItemIndex and getItemIndexList, so processField runs before
	 * processColumns.
	 */
	private void process(SlotRef ref, DataSetField field, DataSetData data, int uniqueIndex, List<DataSetField> dataSetFields) {
		VIPRItemClassSet classSet = VIPRItemClassSet.create(ref, field, data);
		 processField(field, data.getColumns());
		itemClassSets.add(classSet);
		processColumns(field, data, uniqueIndex, dataSetFields);
	}
	

	/**
	 * By the time this returns, multi-column fields have already extended the data rows with key
	 * indices.
	 */
	public static VIPRDataItem create(SlotRef ref, DataSetField field, DataSetData data, int uniqueIndex, List<DataSetField> dataSetFields) {
		VIPRCatDataItem result = new VIPRCatDataItem();
		result.process(ref, field, data, uniqueIndex, dataSetFields);
		return result;
	}
	/**
	 * Column count of the referenced slot, or 0 when no column refers to one.
	 */
	@Override
	public int getMeasureCount() {
		return measureCount;
	}

}
