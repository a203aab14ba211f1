package com.ibm.neo.dataimport.storage;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Allows database and version specific limits to be encapsulated in a single class.
 */
public class DatabaseLimits implements Cloneable {

  /**
   * A builder of {@link DatabaseLimits} objects.
   */
  public static final class Builder {
    /**
     * Every setter mutates this single instance; build() hands out a clone so later builder calls
     * never change limits already built.
     */
    private DatabaseLimits mLimits = new DatabaseLimits();

    /**
     * Creates a new builder.
     */
    public Builder() {}

    /**
     * Creates a new database limits object.
     *
     * @return The DatabaseLimits
     */
    public DatabaseLimits build() {
      // Object.clone makes a shallow field copy, which is enough here because every limit field is
      // a primitive int.
      try {
        return (DatabaseLimits) mLimits.clone();
      } catch (final CloneNotSupportedException e) {
        // Cannot happen while DatabaseLimits implements Cloneable, so the checked exception is
        // rethrown unchecked.
        throw new RuntimeException(e);
      }
    }

    /**
     * Sets the maximum length of column names.
     *
     * @param maxColumnNameLength
     *          The maximum length.
     * @return This builder.
     */
    public Builder withMaxColumnNameLength(final int maxColumnNameLength) {
      mLimits.mMaxColumnNameLength = maxColumnNameLength;
      return this;
    }

    /**
     * Sets the maximum number of columns that can be selected in a single query.
     *
     * @param maxColumnsInSelect
     *          The maximum number of columns.
     * @return This builder.
     */
    public Builder withMaxColumnsInSelect(final int maxColumnsInSelect) {
      mLimits.mMaxColumnsInSelect = maxColumnsInSelect;
      return this;
    }

    /**
     * Sets the maximum number of columns that a table can contain.
     *
     * @param maxColumnsInTable
     *          The maximum number of columns.
     * @return This builder.
     */
    public Builder withMaxColumnsInTable(final int maxColumnsInTable) {
      mLimits.mMaxColumnsInTable = maxColumnsInTable;
      return this;
    }

    /**
     * Sets the maximum length of table names.
     *
     * @param maxTableNameLength
     *          The maximum length.
     * @return This builder.
     */
    public Builder withMaxTableNameLength(final int maxTableNameLength) {
      mLimits.mMaxTableNameLength = maxTableNameLength;
      return this;
    }
  }

  /**
   * Defaults apply to any limit the builder leaves unset, e.g. a builder that only sets max
   * columns in table still reports 128 for name lengths.
   */
  private int mMaxColumnNameLength = 128;
  private int mMaxColumnsInSelect = 500;
  private int mMaxColumnsInTable = 500;
  private int mMaxTableNameLength = 128;

  /**
   * Returns the maximum length of column names.
   *
   * @return The limit.
   */
  public int getMaxColumnNameLength() {
    return mMaxColumnNameLength;
  }

  /**
   * Returns the maximum number of columns that can be selected in a single query.
   *
   * @return The limit.
   */
  public int getMaxColumnsInSelect() {
    return mMaxColumnsInSelect;
  }

  /**
   * Returns the maximum number of columns that a table can contain.
   *
   * @return The limit.
   */
  public int getMaxColumnsInTable() {
    return mMaxColumnsInTable;
  }

  /**
   * Returns the maximum length of table names.
   *
   * @return The limit.
   */
  public int getMaxTableNameLength() {
    return mMaxTableNameLength;
  }

  @Override
  public String toString() {
    // Reflection picks up every field, so a new limit field appears in the output without touching
    // this method.
    return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
  }

  @Override
  public boolean equals(final Object rhs) {
    // Compares all fields by reflection, so two limits are equal only when every limit value
    // matches.
    return EqualsBuilder.reflectionEquals(this, rhs);
  }

  @Override
  public int hashCode() {
    // Built by reflection over the same fields as equals, which keeps the equals and hashCode
    // contract when fields are added.
    return HashCodeBuilder.reflectionHashCode(this);
  }
}
