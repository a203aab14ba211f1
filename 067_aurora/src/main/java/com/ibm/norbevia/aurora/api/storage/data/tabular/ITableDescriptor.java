package com.ibm.norbevia.aurora.api.storage.data.tabular;

import java.util.EnumSet;
import java.util.List;

/**
 * A ITableDescriptor provides data type, nullability and constraint information
 * for a Table.
 *
 */
public interface ITableDescriptor {
  /**
   * Name of the described table; getColumns keeps the columns in definition order.
   */
  String getName();
  String getIdentifier();

  /** Return the list of columns defined on the Table.
   *  The list of columns is in the order in which they are defined in
   *  the Table.
   */
  List<IColumnDescriptor> getColumns();

  /** Return the Column descriptor defined for the column with the provided name. */
  IColumnDescriptor getColumn(String name);

  /**
   * Add a Column to the Descriptor. The Column will be made nullable and have no
   * sequence presumption. The default value of the column will be null. No primary keys
   * or unique columns are defined.
   */
  IColumnDescriptor addColumn(String name, ColumnType columnType);

  /**
   * Add a Column to the Descriptor
   * @param name The name of the column. Must not be null or zero length.
   * @param columnType The type of the column. Must not be null.
   * @param defaultValue The default value of the column. Must not be null unless the column is nullable.
   * @param nullable boolean indicating if the column is nullable.
   * @param generated boolean indicating if the column is system generated.
   * @param sequenceParameters The SequenceParameters for generated integer columns. Null if application provides the values for this column.
   * @return the new column.
   */
  IColumnDescriptor addColumn(String name, ColumnType columnType, EnumSet<ColumnConstraint> constraints, Object defaultValue,
			      boolean nullable,
			      boolean generated,
			      SequenceParameters sequenceParameters);

  /**
   * Get the names of the columns that form a uniqueness constraint on the table.
   * Returns a String[] containing the names of the unique columns
   * for the table, or null if no unique columns have been defined.
   */
  String[] getUniqueColumns();
  /**
   * Passing null means no uniqueness constraint, matching the null that getUniqueColumns returns
   * when none is defined.
   */
  void setUniqueColumns(String[] columns);

  /**
   * Names of the columns forming the primary key, in the same String[] form as the unique columns.
   */
  String[] getPrimaryKeyColumns();
  void setPrimaryKeyColumns(String[] columns);
}
