package com.ibm.norbevia.aurora.core.model;

import com.ibm.norbevia.aurora.api.model.IDataContainer;
import com.ibm.norbevia.aurora.api.model.IDataItemStats;
import com.ibm.norbevia.aurora.api.model.datatype.DataTypes;
import com.ibm.norbevia.aurora.api.model.datatype.IDataType;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.ValueFactory;
import com.ibm.norbevia.aurora.api.query.data.IValueIterator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * An IDataItem implementation minus column classification.
 */
@Deprecated
public class SimpleDataItem extends AbstractDataItem {

	private final DataItemStats mStats = new DataItemStats();

	/**
	 * Maintains all values added via addValue(IValue)
	 */
	private final List<IValue> mAllValues = new ArrayList<IValue>();

	/**
	 * The set of unique values in sorted order
	 */
	private final Set<IValue> mUniqueValues = new TreeSet<IValue>();

	/**
	 * the count of null values in mAllValues
	 */
	private int mNullCount = 0;

	/**
	 * Default Constructor
	 */
	public SimpleDataItem() {

	}

	/**
	 * Creates a SimpleDataItem with the provided name for a container
	 * 
	 * @param container
	 *            the {@link IDataContainer} holding this {@link IDataItem}
	 * @param name
	 *            the name of the {@link IDataItem}
	 */
	public SimpleDataItem(final IDataContainer container, final String name) {
		super(container, name, DataTypes.getUnknownType());
	}

	/**
	 * Creates a SimpleDataItem with the provided name and type for a container
	 * 
	 * @param container
	 *            the {@link IDataContainer} holding this {@link IDataItem}
	 * @param name
	 *            the name of the {@link IDataItem}
	 * @param dataType
	 *            the data type of the {@link IDataItem}
	 */
	public SimpleDataItem(final IDataContainer container, final String name,
			final IDataType dataType) {
		super(container, name, dataType);
	}

	@Deprecated
	@Override
	public IDataItemStats getStats() {
		return mStats;
	}

	/**
	 * Adds a value to this DataItem
	 */
	@Deprecated
	public void addValue(IValue value) {

		// A null argument is stored as a null string value, so it counts as a null entry rather
		// than failing later.
		if (null == value) {
			value = ValueFactory.createString(null);
		}

		// Null values never affect the data type, min/max or distinct set; they only raise the
		// null count.
		if (!value.isNull()) {
			if (getDataType().isUnknown()) {
				// first real value added. So we keep this type
				setDataType(value.getType());
			} else if (!getDataType().equals(value.getType())) {

				// Mixed types widen to a common type, so the first non-null value fixes the
				// starting type and later values can only broaden it.
				IDataType newDataType = DataTypes.widestCompatibleType(
						getDataType(), value.getType());

				// base type changed: re-type the existing values
				if (newDataType.getBaseType() != getDataType().getBaseType()) {
					// Existing values are re-created in the new base type so that the stored list,
					// the sorted set and min/max all compare values of one type.
					coerceValues(newDataType);
				}

				// coerce the new value
				if (newDataType.getBaseType() != value.getType().getBaseType()) {
					// The incoming value is converted too, so it is comparable with the already
					// coerced values in the sorted set.
					IValue newValue = newDataType.newValue();
					newValue.assignFrom(value);
					value = newValue;
				}

				setDataType(newDataType);
			}

			// Min and max start unset; the first non-null value becomes both.
			if (null == mStats.minValue()) {
				mStats.setMinValue(value);
			} else if (value.compareTo(mStats.minValue()) < 0) {
				mStats.setMinValue(value);
			}
			if (null == mStats.maxValue()) {
				mStats.setMaxValue(value);
			} else if (value.compareTo(mStats.maxValue()) > 0) {
				mStats.setMaxValue(value);
			}

			// insertion of duplicates will not effect set's integrity
			mUniqueValues.add(value);

		} else {
			mNullCount++;
			mStats.setNullable(true);
		}

		// Every value, null or not, is kept in insertion order for fetchValues.
		mAllValues.add(value);

		// update stats
		mStats.setCount(mAllValues.size() - mNullCount);
		mStats.setNullCount(mNullCount);
		mStats.setDistinctCount(mUniqueValues.size());
		// Density is the non-null share of all values; for example 1 null among 4 values gives
		// 0.75.
		mStats.setDensity(1 - ((float) mNullCount) / mStats.totalCount());

	}

	/**
	 * Rebuilds the distinct set and min/max from scratch, because the old entries are of the
	 * previous type and cannot be compared with new ones.
	 */
	private void coerceValues(final IDataType newType) {
		mUniqueValues.clear();
		mStats.setMaxValue(null);
		mStats.setMinValue(null);

		List<IValue> newValues = new ArrayList<IValue>(mAllValues.size());

		for (IValue oldValue : mAllValues) {
			IValue newValue = newType.newValue();
			newValue.assignFrom(oldValue);
			newValues.add(newValue);
			if (oldValue.isNull()) {
				continue;
			}
			mUniqueValues.add(newValue);
			if (null == mStats.minValue()) {
				mStats.setMinValue(newValue);
			} else if (newValue.compareTo(mStats.minValue()) < 0) {
				mStats.setMinValue(newValue);
			}
			if (null == mStats.maxValue()) {
				mStats.setMaxValue(newValue);
			} else if (newValue.compareTo(mStats.maxValue()) > 0) {
				mStats.setMaxValue(newValue);
			}
		}

		// now resave the all values
		mAllValues.clear();
		// The list is replaced in place rather than reassigned, since the field is final and open
		// iterators refer to it.
		mAllValues.addAll(newValues);

	}

	@Deprecated
	@Override
	public IValueIterator fetchValues(final long limit) {

		// The iterator walks the live list; a negative limit means no limit.
		return new IValueIterator() {

			/**
			 * The limit chosen for this iterator
			 */
			private final long mLimit = limit;

			/**
			 * The current position of this iterator
			 */
			private long mNextIndex = 0;

			/**
			 * The internal iterator. Must be reset when number of added values
			 * increases.
			 */
			private Iterator<IValue> mIter = mAllValues.iterator();

			@Override
			public IValue next() {
				if (!this.hasNext()) {
					// Returns null at the end instead of throwing, so callers must check hasNext
					// or test for null.
					return null;
				}
				mNextIndex++;
				return mIter.next();
			}

			@Override
			public boolean hasNext() {
				// reached user defined limit
				if (mLimit >= 0 && mNextIndex >= mLimit) {
					return false;
				}

				// internal iterator is spent
				if (!mIter.hasNext()) {
					return false;
				}

				return true;
			}

			@Override
			public void reset() {
				// can we be smarter than this? (i.e. detect added values)
				mIter = mAllValues.iterator();
				// Values added after the iterator was created are only seen after reset, which
				// takes a fresh iterator.
				mNextIndex = 0;
			}

			@Override
			public void close() {
				// nothing to drop
			}
		};
	}

	@Deprecated
	@Override
	public IValueIterator fetchUniqueValues(final long limit) {

		// Values come back in the sorted order of the distinct set; a negative limit means no
		// limit.
		return new IValueIterator() {

			/**
			 * The limit chosen for this iterator
			 */
			private final long mLimit = limit;

			/**
			 * The current position of this iterator
			 */
			private long mNextIndex = 0;

			/**
			 * The internal iterator.
			 */
			private Iterator<IValue> mIter = mUniqueValues.iterator();

			@Override
			public IValue next() {
				if (!this.hasNext()) {
					return null;
				}
				mNextIndex++;
				return mIter.next();
			}

			@Override
			public boolean hasNext() {
				// reached user defined limit
				if (mLimit >= 0 && mNextIndex >= mLimit) {
					return false;
				}

				// internal iterator is spent
				if (!mIter.hasNext()) {
					return false;
				}

				return true;
			}

			@Override
			public void reset() {
				// can we be smarter than this? (i.e. detect added values)
				mIter = mUniqueValues.iterator();
				mNextIndex = 0;
			}

			@Override
			public void close() {
				// nothing to drop
			}

		};
	}
}
