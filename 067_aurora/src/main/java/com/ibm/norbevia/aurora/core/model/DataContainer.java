/*
 * Implements a tree of containers in an associative model, each holding data items, references to
 * model nodes, properties and sample data. Each container keeps its model, an optional parent and
 * its children; its identifier is built from the parent chain and cached. getAllDataItems and
 * getAllNodes collect a whole subtree, this container first and then each child in turn.
 * encodeBinary writes name, type, properties, each item with its class name, node ids and then
 * children recursively; decodeBinary rebuilds items by reflection and resolves node ids against
 * the model, so those nodes must exist in the model first.
 */
package com.ibm.norbevia.aurora.core.model;

import com.ibm.norbevia.aurora.api.model.IAssociativeModel;
import com.ibm.norbevia.aurora.api.model.IDataContainer;
import com.ibm.norbevia.aurora.api.model.IDataItem;
import com.ibm.norbevia.aurora.api.model.INode;
import com.ibm.norbevia.aurora.api.model.ISampleData;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.query.IQueryLogicalStorage;
import com.ibm.norbevia.aurora.api.util.EncoderContext;
import com.ibm.norbevia.aurora.api.util.MultiPartIdentifier;
import com.ibm.norbevia.aurora.core.io.EncodeUtil;
import com.ibm.norbevia.aurora.core.util.PropertyContainer;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * An implementation of IDataContainer.
 */
public class DataContainer implements IDataContainer
{
	/**
	 * Every container created here by createChild or decodeBinary shares this model.
	 */
	private final IAssociativeModel mModel;
	private final IDataContainer mParent;
	private final List<IDataContainer> mChildren;
	private String mName;
	/**
	 * Cached by getId; cleared only at the start of decodeBinary, which is also where the name
	 * changes.
	 */
	private MultiPartIdentifier mId;
	private String mType;
	private final List<IDataItem> mDataItems;
	private final List<INode> mNodes;
	private PropertyContainer mProps;
	private ISampleData mSampleData;

	/**
	 * Root container: name and type stay null until decodeBinary fills them in.
	 */
	public DataContainer(IAssociativeModel model)
	{
		mChildren = new ArrayList<IDataContainer>();
		mDataItems = new ArrayList<IDataItem>();
		mNodes = new ArrayList<INode>();
		mProps = new PropertyContainer();
		mModel = model;
		mParent = null;
	}

	/**
	 * Used by decodeBinary for child containers, whose name and type are read from the stream
	 * afterwards.
	 */
	public DataContainer(IAssociativeModel model,
			IDataContainer parent)
	{
		mChildren = new ArrayList<IDataContainer>();
		mDataItems = new ArrayList<IDataItem>();
		mNodes = new ArrayList<INode>();
		mProps = new PropertyContainer();
		mModel = model;
		mParent = parent;
	}

	public DataContainer(IAssociativeModel model,
			IDataContainer parent, String name, String type)
	{
		mChildren = new ArrayList<IDataContainer>();
		mDataItems = new ArrayList<IDataItem>();
		mNodes = new ArrayList<INode>();
		mProps = new PropertyContainer();
		mModel = model;
		mParent = parent;
		mName = name;
		mType = type;
	}

	@Override
	public IQueryLogicalStorage getQLS()
	{
		return mModel.getQLS();
	}

	@Override
	public IAssociativeModel getModel()
	{
		return mModel;
	}

	@Override
	public MultiPartIdentifier getId()
	{
		if (null == mId)
		{
			// A root named "db" gets an id of just "db", and its child "sales" gets the root's id
			// with "sales" appended.
			if (null == mParent)
			{
				mId = new MultiPartIdentifier(mName);
			} else
			{
				mId = mParent.getId().append(mName);
			}
		}
		return mId;
	}

	@Override
	public String getName()
	{
		return mName;
	}

	@Override
	public String getType()
	{
		return mType;
	}

	@Override
	public IDataContainer getParent()
	{
		return mParent;
	}

	@Override
	public List<IDataContainer> getChildren()
	{
		// Returns the internal list itself, so changes made by the caller change this container's
		// children.
		return mChildren;
	}

	@Override
	public IDataContainer getChild(String name)
	{
		for (IDataContainer c : mChildren)
		{
			// Linear search returning the first match; every child needs a non-null name, since
			// equals is called on it.
			if (c.getName().equals(name))
				return c;
		}
		return null;
	}

	@Override
	public IDataContainer createChild(String name, String type)
	{
		// The new child shares this container's model and has this container as parent.
		DataContainer child = new DataContainer(mModel, this, name, type);
		mChildren.add(child);
		return child;
	}

	@Override
	public List<IDataItem> getDataItems()
	{
		return mDataItems;
	}

	@Override
	public void getAllDataItems(List<IDataItem> result)
	{
		// Appends to the caller's list without clearing it.
		result.addAll(mDataItems);
		for (IDataContainer c : mChildren)
		{
			c.getAllDataItems(result);
		}
	}

	@Override
	public void addDataItem(IDataItem di)
	{
		mDataItems.add(di);
		// Setting the back-reference lets the item build its id and decode its physical metadata
		// through this container; the item is not removed from any previous container's list.
		di.setContainer(this);
	}

	@Override
	public IDataItem getDataItemByName(String name)
	{
		for (IDataItem di : mDataItems)
		{
			if (di.getName().equals(name))
				return di;
		}
		return null;
	}

	@Override
	public void removeDataItem(IDataItem di)
	{
		mDataItems.remove(di);
		// The back-reference is cleared only if the item still points here, so an item already
		// moved elsewhere keeps its new container.
		if (this == di.getContainer())
		{
			di.setContainer(null);
		}
	}

	@Override
	public List<INode> getNodes()
	{
		return mNodes;
	}

	@Override
	public void getAllNodes(List<INode> result)
	{
		result.addAll(mNodes);
		for (IDataContainer sc : mChildren)
		{
			sc.getAllNodes(result);
		}
	}

	@Override
	public void addNode(INode node)
	{
		// No duplicate check is made, and the node gets no back-reference to this container.
		mNodes.add(node);
	}

	@Override
	public void removeNode(INode node)
	{
		mNodes.remove(node);
	}

	@Override
	public String[] getPropertyNames()
	{
		return mProps.getPropertyNames();
	}

	@Override
	public IValue getProperty(String name)
	{
		return mProps.get(name);
	}

	@Override
	public void setProperty(String name, IValue value)
	{
		// Unlike AbstractDataItem.setProperty, a null value is passed straight to the
		// PropertyContainer.
		mProps.set(name, value);
	}

	@Override
	public ISampleData getSampleData() {
		return mSampleData;
	}

	@Override
	public void setSampleData(ISampleData sampleData) {
		mSampleData = sampleData;
	}

	@Override
	public void encodeBinary(DataOutput out, EncoderContext ctx) throws IOException
	{
		// The push is matched by the pop in finally, so the context stays balanced even when
		// writing fails; this container is the entry under that key while its contents are
		// written.
		ctx.push("dataContainerRef", this);
		try
		{
			EncodeUtil.writeString(out, mName);
			EncodeUtil.writeString(out, mType);
			mProps.encodeBinary(out, ctx);

			out.writeInt(mDataItems.size());
			for (IDataItem di : mDataItems)
			{
				// The class name comes before each item so decoding can create the same concrete
				// class before reading its fields.
				EncodeUtil.writeString(out, di.getClass().getName());
				di.encodeBinary(out, ctx);
			}
			out.writeInt(mNodes.size());
			for (INode n : mNodes)
			{
				// Nodes are written only by id; decodeBinary resolves them through the model.
				EncodeUtil.writeString(out, n.getId());
			}
			out.writeInt(mChildren.size());
			for (IDataContainer dc : mChildren)
			{
				dc.encodeBinary(out, ctx);
			}
		} finally
		{
			ctx.pop("dataContainerRef");
		}
	}

	@Override
	public void decodeBinary(DataInput in, EncoderContext ctx) throws IOException
	{

		ctx.push("dataContainerRef", this);
		try
		{
			// The id depends on the name read below, so the cached value is dropped.
			mId = null;
			mName = EncodeUtil.readString(in);
			mType = EncodeUtil.readString(in);
			mProps.decodeBinary(in, ctx);

			mDataItems.clear();
			int sz = in.readInt();
			for (int i = 0; i < sz; i++)
			{
				String diClassName = EncodeUtil.readString(in);
				IDataItem di;
				try
				{
					Class<?> clazz = Class.forName(diClassName);
					// Requires a public no-arg constructor; any reflection or cast failure is
					// wrapped in a RuntimeException and aborts the decode.
					di = (IDataItem) clazz.newInstance();
				} catch (Exception ex)
				{
					throw new RuntimeException(ex);
				}
				// The item is added before it is decoded so that its container, and through it the
				// model, is set when it resolves its physical metadata.
				addDataItem(di);
				di.decodeBinary(in, ctx);
			}

			mNodes.clear();
			sz = in.readInt();
			for (int i = 0; i < sz; i++)
			{
				String id = EncodeUtil.readString(in);
				INode n = mModel.findNode(id);
				// A node id not present in the model stops the decode with a RuntimeException.
				if (null == n)
				{
					throw new RuntimeException("Cannot find node by id: " + id);
				}
				mNodes.add(mModel.findNode(id));
			}

			mChildren.clear();
			sz = in.readInt();
			for (int i = 0; i < sz; i++)
			{
				// Created with this as parent so the child's id derives from this container's id.
				DataContainer dc = new DataContainer(mModel, this);
				dc.decodeBinary(in, ctx);
				mChildren.add(dc);
			}
		} finally
		{
			ctx.pop("dataContainerRef");
		}
	}

	@Override
	public String toString()
	{
		// Shows only the data items, not the name or children.
		return mDataItems.toString();
	}
}
