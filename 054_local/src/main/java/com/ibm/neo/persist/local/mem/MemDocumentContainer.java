package com.ibm.neo.persist.local.mem;

import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.persist.local.IDocumentContainer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * This provides an in-memory implementation of the {@link IDocumentContainer} interface.
 */
public class MemDocumentContainer implements IDocumentContainer
{
	private final IDocumentContainer mParent;
	private final String mName;
	private final ConcurrentMap<String,IDocumentContainer> mChildren;
	/**
	 * Stored documents are always copies of what callers passed in and are handed out again only
	 * as copies, so callers never share a stored instance.
	 */
	private final ConcurrentMap<IONObjectId,IONObject> mDocuments;
	
	/**
	 * Construct a new in-memory document container with a <code>null</code> parent.
	 * 
	 * @param	name
	 *			The <code>String</code> name that will be associated with the created container.
	 */
	public MemDocumentContainer(String name)
	{
		this(null, name);
	}
	
	/**
	 * Construct a new in-memory document container.
	 * 
	 * @param	parent
	 * 			The parent container of the new container (or <code>null</code> if the created
	 * 			container will have no parent).
	 * @param	name
	 *			The <code>String</code> name that will be associated with the created container.
	 */
	public MemDocumentContainer(IDocumentContainer parent, String name)
	{
		// Children and documents live in concurrent maps, so lookups and inserts from several
		// threads need no external locking.
		mChildren = new ConcurrentHashMap<String,IDocumentContainer>();
		mDocuments = new ConcurrentHashMap<IONObjectId, IONObject>();
		mParent = parent;
		mName = name;
	}

	@Override
	public String getName()
	{
		return mName;
	}

	@Override
	public IDocumentContainer getParentContainer()
	{
		return mParent;
	}
	
	@Override
	public Iterator<IONObject> iterator()
	{
		// Each document is duplicated as it is reached; removal through the iterator is not
		// supported.
		return new DuplicatingIterator(mDocuments.values().iterator());
	}

	@Override
	public List<IDocumentContainer> listChildContainers()
	{
		return new ArrayList<IDocumentContainer>(mChildren.values());
	}
	
	@Override
	public IDocumentContainer getChildContainer(String name, boolean create)
	{
		IDocumentContainer child = mChildren.get(name);
		if (null == child && create)
		{
			child = new MemDocumentContainer(this, name);
			// Another thread may have added the same name since the get above; putIfAbsent keeps
			// the first container and the new one is dropped.
			IDocumentContainer child2 = mChildren.putIfAbsent(name, child);
			if (null != child2)
				child = child2;	// after insertion, we'll return the previously inserted value if there already was one
		}
		return child;
	}

	@Override
	public void deleteChildContainer(String name)
	{
		// Removing an absent name does nothing.
		mChildren.remove(name);
	}
	
	@Override
	public List<IONObject> listDocuments()
	{
		List<IONObject> list = new ArrayList<IONObject>(mDocuments.size());
		for (IONObject doc : mDocuments.values())
			list.add(doc.duplicate());
		return list;
	}
	
	@Override
	public IONObject getDocument(IONObjectId id)
	{
		// A null id yields null rather than reaching the map lookup.
		if (null == id)
			return null;
		IONObject doc = mDocuments.get(id);
		if (null == doc)
			return null;
		return doc.duplicate();
	}
	
	@Override
	public boolean putDocument(IONObject doc, boolean noClobber)
	{
		// A document without a primary id cannot be keyed, so it is rejected before any change is
		// made.
		IONObjectId id = doc.getPrimaryId();
		if (null == id)
			throw new IllegalArgumentException("doc has no primary id assigned");
		// With noClobber, an existing entry is kept and false is returned; otherwise any existing
		// document under the id is replaced and true is returned.
		if (noClobber)
			return null == mDocuments.putIfAbsent(id, doc.duplicate());
		mDocuments.put(id, doc.duplicate());
		return true;
	}

	@Override
	public boolean deleteDocument(IONObjectId id)
	{
		// Returns true only if a document was stored under the id.
		return null != mDocuments.remove(id);
	}
	
	@Override
	public String toString()
	{
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
			.append("name", mName)
			.toString();
	}
	
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (!(o instanceof MemDocumentContainer))
			return false;
		MemDocumentContainer other = (MemDocumentContainer)o;
		// Equality compares the parent instance, name, child map and document map, so two distinct
		// containers with equal contents and parent compare equal.
		return new EqualsBuilder()
			.append(mParent == other.mParent, true)
			.append(mName, other.mName)
			.append(mChildren, other.mChildren)
			.append(mDocuments, other.mDocuments)
			.isEquals();
	}
	
	@Override
	public int hashCode()
	{
		return new HashCodeBuilder()
			.append(System.identityHashCode(mParent))
			.append(mName)
			.append(mChildren)
			.append(mDocuments)
			.toHashCode();
	}
	
	private static final class DuplicatingIterator implements Iterator<IONObject>
	{
		private final Iterator<IONObject> mSource;
		
		DuplicatingIterator(Iterator<IONObject> source)
		{
			mSource = source;
		}
		
		@Override
		public boolean hasNext()
		{
			return mSource.hasNext();
		}

		@Override
		public IONObject next()
		{
			IONObject doc = mSource.next();
			if (null == doc)
				return null;
			return doc.duplicate();
		}
		
		@Override
		public void remove()
		{
			throw new UnsupportedOperationException();
		}
	}
}
