/*
 * Models a table in the result tree whose children, kept in insertion order, are columns and
 * nested tables. Its rows are the cross product of its own rows with the rows of each non-empty
 * inner table, so getSize multiplies these counts. getRecord uses a matrix from
 * CrossProductMatrixGenerator to choose which row of each child to copy into one flat array.
 * Column order in that array follows the order in which children were added, with nested tables
 * expanded in place.
 */
package com.ibm.norbevia.cdms.ds.sforce.soql.cursors;

import com.ibm.norbevia.cdms.ds.sforce.request.SForceException;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class SForceTableRecord implements ISForceRecord {

	/**
	 * Insertion order fixes both the column positions and the order of inner tables in the cross
	 * product.
	 */
	private Map<String, ISForceRecord> children = new LinkedHashMap<String, ISForceRecord>();
	private String name;
	private int size = 0;
	private int[][] crossProductMatrix;
	private int[] crossProductSizes;

	public SForceTableRecord(String name) {
		this.name = name;
	}

	public void initialize(int size) {
		this.size = size;
		// Only direct column children are resized here; inner tables are not touched.
		initializeChildObjects();
	}

	private void initializeChildObjects() {
		Iterator<Map.Entry<String, ISForceRecord>> entryIterator = children
				.entrySet().iterator();

		while (entryIterator.hasNext()) {
			Map.Entry<String, ISForceRecord> entry = entryIterator.next();

			ISForceRecord value = entry.getValue();
			if (value.getType() == SForceRecordType.COLUMN) {
				value.initialize(size);
			}
		}
	}

	public String getName() {
		return name;
	}

	private void addColumnRecord(String name) {
		// Columns and tables share one map, so adding the same name twice, as either kind, throws
		// SForceException.
		if (!children.containsKey(name)) {
			children.put(name, new SForceTableColumn());
		} else {
			throw new SForceException("duplicate column");

		}
	}

	private ISForceRecord getColumnRecord(String name) {
		return children.get(name);

	}

	private void addTableRecord(String name) {
		if (!children.containsKey(name)) {
			children.put(name, new SForceTableRecord(name));
		} else {
			throw new SForceException("duplicae inner table");
		}
	}

	private ISForceRecord getTableRecord(String name) {
		return children.get(name);
	}

	public ISForceColumnValue[] getRecord(int rowNumber) {
		// The matrix is cached and rebuilt whenever the row counts it was built from change.
		int[][] matrix = getInnerTablesCrossProductMatrix();

		// Example: own size 1 and inner tables A with 2 rows and B with 3 give matrix rows
		// [0,0,0],[0,0,1],[0,0,2],[0,1,0] and so on; row 4 is [0,1,1], so columns read row 0, A
		// reads row 1 and B reads row 1.
		int[] rowIndexes = matrix[rowNumber];

		ISForceColumnValue[] record = new ISForceColumnValue[getNumberofColumns()];

		Iterator<String> iter = children.keySet().iterator();

		int dataCopied = 0;
		// row index of each non-empty inner table in the cross product matrix;
		// index 0 is the row of this table's own columns
		int tableIndex = 1;
		while (iter.hasNext()) {
			String columnName = iter.next();
			ISForceRecord recordValue = children.get(columnName);
			ISForceColumnValue[] data = null;

			// if child has size we should copy descendents values
			if (recordValue.getSize() > 0) {
				if (recordValue.getType() == SForceRecordType.TABLE) {
					// tableIndex advances only for non-empty tables, matching how sizes are filled
					// in getInnerTablesCrossProductMatrix.
					data = recordValue.getRecord(rowIndexes[tableIndex++]);
				} else {
					data = recordValue.getRecord(rowIndexes[0]);
				}

				System.arraycopy(data, 0, record, dataCopied, data.length);
				dataCopied += data.length;
			} else {
				// child has no children rows so null is used
				if (recordValue.getType() == SForceRecordType.TABLE) {
					// An empty inner table still takes its full width; those slots stay null so
					// that later columns keep their positions.
					dataCopied += ((SForceTableRecord) recordValue)
							.getNumberofColumns();
				}
			}

		}

		return record;
	}

	private int getNumberofColumns() {
		int noOfcols = 0;

		Iterator<Map.Entry<String, ISForceRecord>> entryIterator = children
				.entrySet().iterator();

		while (entryIterator.hasNext()) {
			Map.Entry<String, ISForceRecord> entry = entryIterator.next();

			ISForceRecord value = entry.getValue();

			if (value.getType() == SForceRecordType.TABLE) {
				noOfcols += ((SForceTableRecord) value).getNumberofColumns();
			} else {
				noOfcols++;
			}
		}
		return noOfcols;
	}

	public int getSize() {
		// Example: size 1 with inner tables of 2 and 3 rows gives 6; an empty inner table counts
		// as a factor of 1, not 0.
		return size * getInnerTablesSize();
	}

	private int getInnerTablesSize() {
		int product = 1;

		Iterator<Map.Entry<String, ISForceRecord>> entryIterator = children
				.entrySet().iterator();

		while (entryIterator.hasNext()) {
			Map.Entry<String, ISForceRecord> entry = entryIterator.next();

			ISForceRecord value = entry.getValue();

			if (value.getType() == SForceRecordType.TABLE && value.getSize() > 0) {
				product *= value.getSize();
			}
		}
		return product;
	}

	private int getNumberOfInnerTables() {
		int noOfTables = 0;

		Iterator<Map.Entry<String, ISForceRecord>> entryIterator = children
				.entrySet().iterator();

		while (entryIterator.hasNext()) {
			Map.Entry<String, ISForceRecord> entry = entryIterator.next();

			ISForceRecord value = entry.getValue();

			if (value.getType() == SForceRecordType.TABLE) {
				noOfTables++;
			}
		}
		return noOfTables;
	}

	private int[][] getInnerTablesCrossProductMatrix() {
		// Sized for every inner table, but only non-empty ones are written, so the remaining
		// trailing entries stay 0; the generator skips them because a non-positive count returns
		// the matrix unchanged.
		int[] sizes = new int[getNumberOfInnerTables() + 1];

		sizes[0] = size;

		Iterator<Map.Entry<String, ISForceRecord>> entryIterator = children
				.entrySet().iterator();

		int index = 1;
		while (entryIterator.hasNext()) {
			Map.Entry<String, ISForceRecord> entry = entryIterator.next();

			ISForceRecord value = entry.getValue();

			if (value.getType() == SForceRecordType.TABLE && value.getSize() > 0) {
				sizes[index++] = value.getSize();
			}
		}

		if (crossProductMatrix != null && Arrays.equals(sizes, crossProductSizes)) {
			return crossProductMatrix;
		}

		crossProductSizes = sizes;
		crossProductMatrix = CrossProductMatrixGenerator.getMatrix(sizes);
		return crossProductMatrix;
	}

	public SForceRecordType getType() {
		return SForceRecordType.TABLE;
	}

	public void addChildRecord(SForceRecordType type, String name) {

		if (type == SForceRecordType.TABLE) {
			addTableRecord(name);
		} else {
			addColumnRecord(name);
		}

	}

	public ISForceRecord getChildRecord(SForceRecordType type, String name) {
		// Both branches read the same map, so the type argument does not filter: a name returns
		// whichever child was stored under it.
		if (type == SForceRecordType.COLUMN) {
			return getColumnRecord(name);
		} else {
			return getTableRecord(name);
		}
	}

}
