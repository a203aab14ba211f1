package com.ibm.neo.dataimport.nodel;

import com.ibm.neo.persist.ion.IONHelper;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.nobject.Nobject;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A single column of an imported dataset, with its type, source mapping and profiling statistics.
 */
public class DataItem extends Nobject {

	/**
	 * The EXT_KEY constants are key names only. Nothing in this class reads or writes them.
	 */
	public static final String EXT_KEY_AGGREGATE = "aggregate";

	public static final String EXT_KEY_VISIBLE = "visible";

	public static final String EXT_KEY_DERIVED_FROM = "derived-from";

	public static final String EXT_KEY_EXPAND_TO_SECONDS = "expand-to-seconds";

	public static final String EXT_KEY_DEPLOY_AS_LOCAL_TZ = "deploy-as-local-tz";

	public static final String EXT_KEY_ENABLE_DATA_GROUPS = "enable-data-groups";

	public static final String EXT_KEY_VALUES_INDEXABLE = "values-indexable";

	/**
	 * Used to indicate that no mapping to a source column exists.
	 */
	public static final int NO_SOURCE_COLUMN = -1;

	private String mName = null;
	private EDataType mDataType = EDataType.STRING;
	private String mLabel = null;
	private int mSourceColumnIndex = NO_SOURCE_COLUMN;
	private FormatHints mFormatHints = null;
	private int mMaxStringLength = 0;
	private long mDistinctCount = 0;
	private long mNullCount = 0;
	private float mDensity = 0.0f;
	private Object mMin = null;
	private Object mMax = null;

	/**
	 * Gets the name of the data item.
	 * 
	 * @return the name
	 */
	public String getName() {
		return mName;
	}

	/**
	 * Sets the name of the data item.
	 * 
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		mName = name;
	}

	/**
	 * Gets the Nodel data type of the data item.
	 * 
	 * @return the dataType
	 */
	public EDataType getDataType() {
		return mDataType;
	}

	/**
	 * Sets the Nodel data type of the data item.
	 * 
	 * @param dataType
	 *            the dataType to set
	 */
	public void setDataType(EDataType dataType) {
		mDataType = dataType;
	}

	/**
	 * Gets the label of the data item.
	 * 
	 * @return the label
	 */
	public String getLabel() {
		return mLabel;
	}

	/**
	 * Sets the label of the data item.
	 * 
	 * @param label
	 *            the label to set
	 */
	public void setLabel(String label) {
		mLabel = label;
	}

	/**
	 * Gets the index of the source column from which this data item originates, or
	 * {@link #NO_SOURCE_COLUMN} if there is none.
	 * 
	 * @return the sourceColumnIndex
	 */
	public int getSourceColumnIndex() {
		return mSourceColumnIndex;
	}

	/**
	 * Sets the index of the source column from which this data item originates, or
	 * {@link #NO_SOURCE_COLUMN} if there is none.
	 * 
	 * @param sourceColumnIndex
	 *            the sourceColumnIndex to set
	 */
	public void setSourceColumnIndex(int sourceColumnIndex) {
		mSourceColumnIndex = sourceColumnIndex;
	}

	/**
	 * Gets hints associated with formatting e.g. date patterns for the data item.
	 * 
	 * @return the formatHints
	 */
	public FormatHints getFormatHints() {
		return mFormatHints;
	}

	/**
	 * Sets hints associated with formatting e.g. date patterns for the data item.
	 * 
	 * @param hints
	 *            the formatHints to set
	 */
	public void setFormatHints(FormatHints hints) {
		mFormatHints = hints;
	}

	/**
	 * Gets the maximum length in characters of any String in the data item.
	 * 
	 * @return the maxStringLength
	 */
	public int getMaxStringLength() {
		return mMaxStringLength;
	}

	/**
	 * Sets the maximum length in characters of any String in the data item.
	 * 
	 * @param maxStringLength
	 *            the maxStringLength to set
	 */
	public void setMaxStringLength(int maxStringLength) {
		mMaxStringLength = maxStringLength;
	}

	/**
	 * Gets the number of distinct values in this column of data.
	 * 
	 * @return the distinctCount
	 */
	public long getDistinctCount() {
		return mDistinctCount;
	}

	/**
	 * Sets the number of distinct values in this column of data.
	 * 
	 * @param distinctCount
	 *            the distinctCount to set
	 */
	public void setDistinctCount(long distinctCount) {
		mDistinctCount = distinctCount;
	}

	/**
	 * Gets the number of null values in this column of data.
	 * 
	 * @return the nullCount
	 */
	public long getNullCount() {
		return mNullCount;
	}

	/**
	 * Sets the number of null values in this column of data.
	 * 
	 * @param nullCount
	 *            the nullCount to set
	 */
	public void setNullCount(long nullCount) {
		mNullCount = nullCount;
	}

	/**
	 * Gets the density of the column.
	 * 
	 * @return the density
	 */
	public float getDensity() {
		return mDensity;
	}

	/**
	 * Sets the density of the column.
	 * 
	 * @param density
	 *            the density to set
	 */
	public void setDensity(float density) {
		mDensity = density;
	}

	/**
	 * Gets the minimum scalar value in the data.
	 * 
	 * @return the min
	 */
	public Object getMin() {
		return mMin;
	}

	/**
	 * Sets the minimum scalar value in the data.
	 * 
	 * @param min
	 *            the min to set
	 */
	public void setMin(Object min) {
		mMin = min;
	}

	/**
	 * Gets the maximum scalar value in the data.
	 * 
	 * @return the max
	 */
	public Object getMax() {
		return mMax;
	}

	/**
	 * Sets the maximum scalar value in the data.
	 * 
	 * @param max
	 *            the max to set
	 */
	public void setMax(Object max) {
		mMax = max;
	}

	@Override
	public void encodeION(IONObject ionObj) {
		super.encodeION(ionObj);
		// The name is always written, even when null. The label is written only when it is not
		// null.
		ionObj.put("name", mName);
		ionObj.putIfNotNull("label", mLabel);
		// A null data type leaves the "data-type" key out, so decodeION then keeps the STRING
		// default.
		if (mDataType != null) {
			ionObj.put("data-type", mDataType.externalName());
		}
		ionObj.put("source-column-index", mSourceColumnIndex);
		ionObj.put("format-hints", IONHelper.toION(mFormatHints));
		ionObj.put("max-string-length", mMaxStringLength);
		ionObj.put("distinct-count", mDistinctCount);
		ionObj.put("null-count", mNullCount);
		ionObj.put("density", mDensity);
		// min and max are stored as raw Objects, so their values must be types the ION encoder
		// accepts.
		ionObj.put("min", mMin);
		ionObj.put("max", mMax);
	}

	@Override
	public void decodeION(IONObject ionObj) {
		super.decodeION(ionObj);
		mName = ionObj.getString("name");
		mLabel = ionObj.getString("label");
		// These keys are read only when present, so the field defaults (STRING, NO_SOURCE_COLUMN)
		// survive for records that lack them.
		if (ionObj.containsKey("data-type")) {
			mDataType = EDataType.fromExternalName(ionObj.getString("data-type"));
		}
		if (ionObj.containsKey("source-column-index")) {
			mSourceColumnIndex = ionObj.getInt("source-column-index");
		}
		mFormatHints = IONHelper.toPOJO(ionObj.getIONObject("format-hints"), FormatHints.class);
		// Unlike the counts below, this read passes no default, so a missing "max-string-length"
		// depends on how getInt handles an absent key.
		mMaxStringLength = ionObj.getInt("max-string-length");
		// Missing statistics decode as 0, which matches the field initialisers.
		mDistinctCount = ionObj.getLong("distinct-count", 0);
		mNullCount = ionObj.getLong("null-count", 0);
		mDensity = ionObj.getFloat("density", 0);
		mMin = ionObj.get("min");
		mMax = ionObj.get("max");
	}

	/**
	 * Density is a float here, so EqualsBuilder compares it as a float. Two items whose densities
	 * differ only in the last bit are unequal.
	 */
	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}

		if (!(object instanceof DataItem)) {
			return false;
		}

		DataItem other = (DataItem) object;
		return new EqualsBuilder()
				.appendSuper(super.equals(object))
				.append(getName(), other.getName()).append(getLabel(), other.getLabel())
				.append(getDataType(), other.getDataType()).append(getSourceColumnIndex(), other.getSourceColumnIndex())
				.append(getFormatHints(), other.getFormatHints())
				.append(getMaxStringLength(), other.getMaxStringLength())
				.append(getDistinctCount(), other.getDistinctCount()).append(getNullCount(), other.getNullCount())
				.append(getDensity(), other.getDensity()).append(getMin(), other.getMin())
				.append(getMax(), other.getMax()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder()
				.appendSuper(super.hashCode())
				.append(getName()).append(getLabel()).append(getDataType()).append(getSourceColumnIndex())
				.append(getFormatHints()).append(getMaxStringLength()).append(getDistinctCount()).append(getNullCount())
				.append(getDensity()).append(getMin()).append(getMax()).toHashCode();
	}

}
