/*
 * Base class for a named item inside a data container, holding its data type, statistics, physical
 * metadata, properties and value decorations. Its identifier is derived lazily from the
 * container's identifier plus the name and cached until the container changes. encodeBinary and
 * decodeBinary use one fixed field order with boolean presence flags. Decoding needs the container
 * to be set beforehand, because physical metadata is resolved again through the container's model;
 * DataContainer.decodeBinary adds each item to itself before decoding it.
 */
package com.ibm.norbevia.aurora.core.model;

import com.ibm.norbevia.aurora.api.model.IAssociativeModel;
import com.ibm.norbevia.aurora.api.model.IDataContainer;
import com.ibm.norbevia.aurora.api.model.IDataItem;
import com.ibm.norbevia.aurora.api.model.IDataItemStats;
import com.ibm.norbevia.aurora.api.model.datatype.DataTypes;
import com.ibm.norbevia.aurora.api.model.datatype.IDataType;
import com.ibm.norbevia.aurora.api.model.physical.IPhysicalMetadata;
import com.ibm.norbevia.aurora.api.model.physical.IPhysicalModel;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.decor.IValueDecoration;
import com.ibm.norbevia.aurora.api.model.value.decor.ValueDecorations;
import com.ibm.norbevia.aurora.api.query.data.IValueIterator;
import com.ibm.norbevia.aurora.api.util.EncoderContext;
import com.ibm.norbevia.aurora.api.util.MultiPartIdentifier;
import com.ibm.norbevia.aurora.core.io.EncodeUtil;
import com.ibm.norbevia.aurora.core.util.PropertyContainer;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class AbstractDataItem implements IDataItem {

	private IDataContainer mContainer;
	private MultiPartIdentifier mId;
	private String mName;
	private PropertyContainer mProps = new PropertyContainer();
	private IDataType mDataType;
	private IPhysicalMetadata mPhysicalMetadata;
	private IDataItemStats mStats;
	/**
	 * A HashSet, so a decoration equal to one already present is stored only once.
	 */
	private final Set<IValueDecoration> mValueDecorations = new HashSet<IValueDecoration>(2); 

	/**
	 * Concrete subclasses need a public no-arg constructor because DataContainer.decodeBinary
	 * creates items with Class.newInstance; the type starts as the unknown type rather than null.
	 */
	public AbstractDataItem() {
		mDataType = DataTypes.getUnknownType();
	}

	public AbstractDataItem(IDataContainer container, String name, IDataType dataType) {
		mContainer = container;
		mName = name;
		mDataType = dataType;
	}

	@Override
	public MultiPartIdentifier getId() {
		if (null == mId) {
			// With no name the method returns null and caches nothing, so an id can still be built
			// once a name is set; after caching, setName does not refresh the id, only
			// setContainer clears it.
			if (mName == null) {
				return null;
			}
			if (null == mContainer) {
				mId = new MultiPartIdentifier(mName);
			} else {
				// The container's identifier gets this item's name appended as its last part, so
				// an item's id changes with the container it sits in.
				mId = mContainer.getId().append(mName);
			}
		}

		return mId;
	}

	@Override
	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}


	@Override
	public String[] getPropertyNames() {
		return mProps.getPropertyNames();
	}

	@Override
	public IValue getProperty(String name) {
		return mProps.get(name);
	}

	@Override
	public void setProperty(String name, IValue value) {
		// A null value removes the entry instead of storing null.
		if (null == value) {
			mProps.remove(name);
		} else {
			mProps.set(name, value);
		}
	}

	@Override
	public IDataType getDataType() {
		return mDataType;
	}

	public void setDataType(IDataType dataType) {
		mDataType = dataType;
	}

	@Override
	public IDataContainer getContainer() {
		return mContainer;
	}

	@Override
	public void setContainer(IDataContainer container) {
		// The cached id depends on the container, so it is cleared and rebuilt on the next getId
		// call.
		mId = null;
		mContainer = container;
	}

	@Override
	public Set<IValueDecoration> getValueDecorations() {
		// A read-only view; callers must use addValueDecoration to add entries.
		return Collections.unmodifiableSet( mValueDecorations );
	}

	public void addValueDecoration( IValueDecoration decoration )  {
		mValueDecorations.add( decoration );
	}

	@Override
	public IDataItemStats getStats() {
		return mStats;
	}

	public void setStats(IDataItemStats stats) {
		mStats = stats;
	}
	
	@Deprecated
	public IValueIterator fetchUniqueValues() {
		// Passes -1 as maxRows to the overload, which in this class throws
		// UnsupportedOperationException unless a subclass overrides it.
		return fetchUniqueValues(-1L);
	}
	
	@Override
	@Deprecated
	public IValueIterator fetchValues(long maxRows) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	@Deprecated
	public IValueIterator fetchUniqueValues(long maxRows) {
		throw new UnsupportedOperationException();
	}

	@Override
	public IPhysicalMetadata getPhysicalMetadata() {
		return mPhysicalMetadata;
	}

	public void setPhysicalMetadata(IPhysicalMetadata metadata) {
		mPhysicalMetadata = metadata;
	}

	@Override
	public void encodeBinary(DataOutput out, EncoderContext ctx) throws IOException {
		EncodeUtil.writeString(out, mName);
		if (null != mDataType) {
			out.writeBoolean(true);
			DataTypes.encodeBinary(out, ctx, mDataType);
		} else {
			out.writeBoolean(false);
		}
		if (null != mStats) {
			out.writeBoolean(true);
			mStats.encodeBinary(out, ctx);
		} else {
			out.writeBoolean(false);
		}
		if (null != mPhysicalMetadata) {
			out.writeBoolean(true);
			// Only the two names are written, not the metadata itself; decoding looks the metadata
			// up again through the container's model.
			EncodeUtil.writeString(out, mPhysicalMetadata.getModel().getDataSource().getName());
			EncodeUtil.writeString(out, mPhysicalMetadata.getInternalUniqueName());
		} else {
			out.writeBoolean(false);
		}
		mProps.encodeBinary(out, ctx);
		out.writeInt(mValueDecorations.size());
		for (IValueDecoration decor : mValueDecorations) {
			ValueDecorations.encodeBinary(out, ctx, decor);
		}

	}

	@Override
	public void decodeBinary(DataInput in, EncoderContext ctx) throws IOException {
		mName = EncodeUtil.readString(in);
		if (in.readBoolean()) {
			mDataType = DataTypes.decodeBinary(in, ctx);
		} else {
			// An absent type decodes to null, not to the unknown type that the no-arg constructor
			// sets.
			mDataType = null;
		}
		if (in.readBoolean()) {
			// Stats are always rebuilt as a DataItemStats, whatever implementation was encoded.
			mStats = new DataItemStats();
			mStats.decodeBinary(in, ctx);
		} else {
			mStats = null;
		}
		if (in.readBoolean()) {
			if (null == mContainer || null == mContainer.getModel()) {
				// The name, type and stats have already been overwritten when this is thrown, so a
				// failed decode leaves the item partly updated.
				throw new RuntimeException("Associative model was not available.");
			}
			IAssociativeModel model = mContainer.getModel();
			String dataSourceName = EncodeUtil.readString(in);
			String internalUN = EncodeUtil.readString(in);

			IPhysicalModel physModel = model.getPhysicalModel(dataSourceName);
			if (null == physModel) {
				throw new RuntimeException("Could not find physical model: " + dataSourceName);
			}
			IPhysicalMetadata physMD = physModel.lookupMetadata(internalUN);
			if (null == physMD) {
				throw new RuntimeException("Could not find physical metadata: " + internalUN);
			}
			// When the flag is false this branch is skipped and any physical metadata already on
			// the item is kept.
			setPhysicalMetadata(physModel.lookupMetadata(internalUN));
		}
		mProps.decodeBinary(in, ctx);
		// Cleared first so decoding into a reused item replaces its decorations instead of merging
		// with them.
		mValueDecorations.clear();
		int numDecorations = in.readInt();
		for ( int i=0; i<numDecorations; i++ ) {
			mValueDecorations.add( ValueDecorations.decodeBinary(in, ctx) );
		}
	}

	@Override
	public String toString() {
		return mName;
	}
}
