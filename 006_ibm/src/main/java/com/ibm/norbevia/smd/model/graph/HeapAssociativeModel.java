package com.ibm.norbevia.smd.model.graph;

import com.ibm.norbevia.aurora.api.model.ECardinality;
import com.ibm.norbevia.aurora.api.model.ENodeType;
import com.ibm.norbevia.aurora.api.model.IAssociativeModel;
import com.ibm.norbevia.aurora.api.model.IDataContainer;
import com.ibm.norbevia.aurora.api.model.IDataItem;
import com.ibm.norbevia.aurora.api.model.IDataItemStats;
import com.ibm.norbevia.aurora.api.model.IEdge;
import com.ibm.norbevia.aurora.api.model.INode;
import com.ibm.norbevia.aurora.api.model.IQueryModel;
import com.ibm.norbevia.aurora.api.model.datatype.IDataType;
import com.ibm.norbevia.aurora.api.model.physical.IPhysicalModel;
import com.ibm.norbevia.aurora.api.query.IQueryLogicalStorage;
import com.ibm.norbevia.aurora.api.query.ISession;
import com.ibm.norbevia.aurora.api.smd.kb.IConcept;
import com.ibm.norbevia.aurora.api.smd.kb.IConceptInventory;
import com.ibm.norbevia.aurora.api.util.EncoderContext;
import com.ibm.norbevia.aurora.api.util.MultiPartIdentifier;
import com.ibm.norbevia.aurora.core.model.DataContainer;
import com.ibm.norbevia.aurora.core.util.collection.IFilter;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

/**
 * A heap-based implementation of the IAssociativeModel interface.
 *
 * TODO: add file-based load/save.
 */
public class HeapAssociativeModel implements IAssociativeModel {

	private final IConceptInventory mConceptInv;
	private final IQueryLogicalStorage mQLS;
	private final Map<String, IPhysicalModel> mPhysicalModelsByName = new HashMap<String, IPhysicalModel>();
	
	private final IDataContainer mRootContainer;

	protected final List<HeapNode> mNodes = new ArrayList<HeapNode>();	
	private final List<HeapEdge> mEdges = new ArrayList<HeapEdge>();

	private int mNextNodeId = 0;
	private int mNextEdgeId = 0;

	private final Date mCreationTime = new Date();

	private IQueryModel mQueryModel = null;


	/**
	 * Creates a new associative model.
	 *
	 * @param conceptInv The inventory to use to populate the concept
	 * of the nodes.
	 */
	public HeapAssociativeModel(IConceptInventory conceptInv) {
		this(conceptInv, null);
	}

	/**
	 * Creates a new associative model of a query logical storage, whose providers give the values
	 * of the model's provider data items.
	 */
	public HeapAssociativeModel(IConceptInventory conceptInv, IQueryLogicalStorage qls) {
		mConceptInv = conceptInv;
		mQLS = qls;
		// The model passes itself to the root container, so the container is built only after the
		// other final fields are assigned.
		mRootContainer = new DataContainer(this, null, "root", "root");
	}

	@Override
	public IQueryLogicalStorage getQLS() {
		return mQLS;
	}

	@Override
	public IConceptInventory getConceptInventory() {
		return mConceptInv;
	}

	/**
	 * Returns the creation time of this model.
	 * 
	 * @return The creation time of this model. Never null.
	 */
	public Date getCreationTime() {
		return mCreationTime;
	}
	
	@Override
	public Collection<IPhysicalModel> getPhysicalModels() {
		// This is a read-only view, not a copy. Later calls to addPhysicalModel show through it.
		return Collections.unmodifiableCollection(mPhysicalModelsByName.values());
	}

	@Override
    public IPhysicalModel getPhysicalModel(final String dataSourceName) {
        return this.mPhysicalModelsByName.get(dataSourceName);
    }

	@Override
    public void addPhysicalModel(final IPhysicalModel physicalModel) {
        // Models are keyed by data source name, so adding a second model for the same data source
        // replaces the first.
        this.mPhysicalModelsByName.put(physicalModel.getDataSource().getName(), physicalModel);
    }

	public IDataContainer getRootContainer() {
		return mRootContainer;
	}

	/**
	 * Finds a data item by its multi-part ID.
	 *
	 * @param id The ID of the data item being looked for.
	 *
	 * @return The data item being searched for, or null if not
	 * found.
	 */
	public IDataItem findDataItem(final MultiPartIdentifier id) {
		// Part 0 is the root container and is never matched by name. For example,
		// "root.Sales.Amount" (length 3) descends into child "Sales" and then looks up item
		// "Amount". A length-2 id looks up its item directly in the root.
		if (id.length() < 2) { // 1st part is always root, need at least two level
			throw new IllegalArgumentException("Invalid data item id: " + id.toUniqueName());
		}
		return findDataItem(id, 1, mRootContainer);
	}

	private IDataItem findDataItem(final MultiPartIdentifier id, final int index, final IDataContainer container) {
		// Every part except the last names a sub-container, and the last part names the data item.
		// The search stops with null at the first missing container.
		if (index == id.length() - 1) {
			// Matching the last part, look for the data item
			// TODO: compare with directly-descendant data items only or search the whole container tree?
			return container.getDataItemByName(id.getPart(index));
		} else {
			// matching middle parts, expect to find sub-containers
			final IDataContainer child = container.getChild(id.getPart(index));
			if (null == child) { // container does not exist
				return null;
			} else {
				return findDataItem(id, index + 1, child);
			}
		}
	}

	/**
	 * Retrieves a set of all concepts (distinct) that can be found by traversing
	 * all nodes in this model. No duplicates are present. The result set size
	 * can be in the order of the number of nodes.
	 *
	 * @return A non-null but potentially empty set of concepts.
	 */
	public Set<IConcept> getAllConcepts() {
		// Nodes with no concept are skipped. Duplicates are removed using the concepts' equals and
		// hashCode.
		final Set<IConcept> conceptsFound = new HashSet<IConcept>();
		for (final INode n : getNodes()) {
			final IConcept concept = n.getConcept();
			if (null != concept) {
				conceptsFound.add(concept);
			}
		}
		return conceptsFound;
	}

	/**
	 * Gets the number of nodes inside this  associative model.
	 *
	 * @return The number of nodes in this model.
	 */
	public int nodeCount() {
		return mNodes.size();
	}

	/**
	 * Gets all nodes in this model as an iterable.
	 *
	 * @return A non-null iterable giving access to all the nodes
	 * in this model.
	 */
	public Iterable<INode> getNodes() {
		// The raw double cast is needed because List<HeapNode> is not an Iterable<INode>. Callers
		// get the live list, not a copy.
		return (Iterable<INode>) (Iterable) mNodes;
	}

	/**
	 * Finds a node by its unique identifier.
	 * <p/>
	 * TODO: consider changing the implementation
	 * of all find* methods to allow caching of lookups.
	 *
	 * @param id The id of the node to find.
	 * @return The found node, or null if the node is not inside
	 * this model.
	 */
	@Override
	public INode findNode(final String id) {
		// This is a linear scan in creation order. A null id matches nothing and yields null.
		for (final HeapNode node : mNodes) {
			if (node.getId().equals(id)) {
				return node;
			}
		}
		return null;
	}

	@Override
	public Iterable<INode> findNodes(final IFilter<INode> condition) {
		// Each iterator() call starts a new filtered pass over the current node list, so the
		// result can be iterated more than once and reflects later changes.
		return new Iterable<INode>() {
			@Override
			public Iterator<INode> iterator() {
				return new FilteringNodeIterator(HeapAssociativeModel.this.getNodes().iterator(), condition);
			}
		};
	}

	/**
	 * Removes a node from this model. Also, removes the edges connected to this
	 * node. TODO: refresh concept bindings in neighbors
	 *
	 * @param id The identifier of the node to delete.
	 */
	public void deleteNode(final String id) {
		final INode node = findNode(id);
		if (null == node) {
			return;
		}

		mNodes.remove(node);
		final List<IEdge> edges = new LinkedList<IEdge>();
		// The edges are copied first because removeOutEdge and removeInEdge change the very node
		// lists that getEdges iterates. Removing while iterating those lists would fail. An edge
		// from a node to itself appears twice in the copy. The second pass is harmless because
		// list remove of an absent element does nothing.
		CollectionUtils.addAll(edges, node.getEdges().iterator());
		for (final IEdge e : edges) {
			((HeapNode) e.getStart()).removeOutEdge(e);
			((HeapNode) e.getEnd()).removeInEdge(e);
			mEdges.remove(e);
		}
	}

	@Override
	public INode createNode(final ENodeType type, final IConcept concept, final IDataItem dataItem, final float confidenceLevel) {
		// Ids are never reused, so a deleted node's id is not handed out again.
		final HeapNode newNode = new HeapNode(this, Integer.toString(mNextNodeId++), type, concept, dataItem, confidenceLevel);
		mNodes.add(newNode);
		return newNode;
	}

	/**
	 * Gets the number of edges inside this model.
	 *
	 * @return The number of edges in this model.
	 */
	public int edgeCount() {
		return mEdges.size();
	}

	/**
	 * Gets all edges in this model as an iterable.
	 *
	 * @return A non-null iterable giving access to all the edges
	 * in this model.
	 */
	public Iterable<IEdge> getEdges() {
		return (Iterable<IEdge>) (Iterable) mEdges;
	}

	/**
	 * Finds an edge by its identifier.
	 * <p/>
	 * TODO: see TODO under findNode()
	 *
	 * @param id The id of the edge to find.
	 * @return The found edge, or null if the edge is not inside this
	 * model.
	 */
	public IEdge findEdge(final String id) {
		for (final HeapEdge e : mEdges) {
			if (e.getId().equals(id)) {
				return e;
			}
		}
		return null;
	}

	public Iterable<IEdge> findEdges(final IFilter<IEdge> condition) {
		return new Iterable<IEdge>() {
			@Override
			public Iterator<IEdge> iterator() {
				return new FilteringEdgeIterator(HeapAssociativeModel.this.getEdges().iterator(), condition);
			}
		};
	}

	@Override
	public IEdge createEdge(final INode from, final INode to, final String label, final ECardinality cardinality, final boolean isWholePart) {
		// The id comes from a counter that is never reused, so the first edge is "0". The edge must be
		// registered both in the model list and at each end node, otherwise node-level traversal
		// and model-level lookup disagree.
		final HeapEdge newEdge = new HeapEdge(this, Integer.toString(mNextEdgeId++), from, to, label, cardinality, isWholePart);
		mEdges.add(newEdge);
		((HeapNode) from).addOutEdge(newEdge);
		((HeapNode) to).addInEdge(newEdge);
		return newEdge;
	}

	@Override
	public void deleteEdge(final String id) {
		// Unknown ids are ignored. The edge is detached from both end nodes as well as from the
		// model list.
		final IEdge edge = findEdge(id);
		if (null == edge) {
			return;
		}

		((HeapNode) edge.getStart()).removeOutEdge(edge);
		((HeapNode) edge.getEnd()).removeInEdge(edge);
		mEdges.remove(edge);
	}

    @Override
    public INode findNodeByDataItemName(final String name) {
        for (final INode n : this.getNodes()) {
            // The match ignores case and returns the first such node in creation order. Nodes
            // without a data item are skipped. A null name throws NullPointerException from
            // compareToIgnoreCase as soon as a node with a data item is reached.
            if (n.getDataItem() != null && (n.getDataItem().getName().compareToIgnoreCase(name) == 0)) {
                return n;
            }
        }
        return null;
    }

    @Override
    public String getFilePath() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void saveTo(final String filePath) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void loadFrom(final String filePath) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void encodeBinary(final DataOutput out, final EncoderContext ctx) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void decodeBinary(final DataInput in, final EncoderContext ctx) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void dumpToXML(final String filePath, final ISession userSession) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String dumpToXML(final ISession userSession) {
        throw new UnsupportedOperationException();
    }

    /**
     * The heap model keeps no indexes (lookups walk the containers), so nothing is rebuilt.
     */
    @Override
    public void rebuildIndexes() {
    }

	/**
	 * Combines a node iterator with a predicate on the
	 * nodes to filter iterator that expose only the element matching
	 * the predicate.
	 */
	private static final class FilteringNodeIterator implements Iterator<INode> {
		private final Iterator<INode> mSource;
		private final IFilter<INode> mCondition;
		private boolean mHasNext = false;
		private INode mNext = null;

		FilteringNodeIterator(/*not null*/Iterator<INode> source, final IFilter<INode> condition) {
			mSource = source;
			mCondition = condition;
			// Looking ahead one element here makes hasNext accurate before the first next(). As a
			// result, the condition runs one element ahead of what the caller has consumed.
			moveToNext();
		}

		/* (non-Javadoc)
		 * @see java.util.Iterator#hasNext()
		 */
		@Override
		public boolean hasNext() {
			return mHasNext;
		}

		/* (non-Javadoc)
		 * @see java.util.Iterator#next()
		 */
		@Override
		public INode next() {
			if (!mHasNext) {
				// When the iterator is exhausted, next returns null rather than throwing.
				return null;
			}

			final INode result = mNext;			
			moveToNext();

			return result;
		}

		/* (non-Javadoc)
		 * @see java.util.Iterator#remove()
		 */
		@Override
		public void remove() {
			throw new UnsupportedOperationException();
		}

		/**
		 * Moves mNext to the next node matching the conditions.
		 */
		private void moveToNext() {
			// Clearing the lookahead first means that running out of source elements leaves
			// hasNext false. mNext is not reset if the loop ends without a match.
			mHasNext = false; // assume not matching until something found
			mNext = null;

			while(mSource.hasNext()) {
				mNext = mSource.next();
				if (mCondition.passes(mNext)) {
					mHasNext = true;
					break; 
				}
			}
		}
	}

	/**
	 * Combines an edge iterator with a predicate on the
	 * edges to filter iterator that expose only the element matching
	 * the predicate.
	 */
	private static final class FilteringEdgeIterator implements Iterator<IEdge> {
		private final Iterator<IEdge> mSource;
		private final IFilter<IEdge> mCondition;
		private boolean mHasNext = false;
		private IEdge mNext = null;

		FilteringEdgeIterator(/*not null*/Iterator<IEdge> source, final IFilter<IEdge> condition) {
			mSource = source;
			mCondition = condition;
			// This mirrors FilteringNodeIterator: one element of lookahead is taken at
			// construction.
			moveToNext();
		}

		/* (non-Javadoc)
		 * @see java.util.Iterator#hasNext()
		 */
		@Override
		public boolean hasNext() {
			return mHasNext;
		}

		/* (non-Javadoc)
		 * @see java.util.Iterator#next()
		 */
		@Override
		public IEdge next() {
			if (!mHasNext) {
				return null;
			}

			final IEdge result = mNext;			
			moveToNext();

			return result;
		}

		/* (non-Javadoc)
		 * @see java.util.Iterator#remove()
		 */
		@Override
		public void remove() {
			throw new UnsupportedOperationException();			
		}

		/**
		 * Moves mNext to the next edge matching the conditions.
		 */
		private void moveToNext() {
			mHasNext = false; // assume not matching until something found
			mNext = null;

			while(mSource.hasNext()) {
				mNext = mSource.next();
				if (mCondition.passes(mNext)) {
					mHasNext = true;
					break; 
				}
			}
		}
	}

    public void setQueryModel(final IQueryModel queryModel) {
        this.mQueryModel = queryModel;
    }

    @Override
    public IQueryModel getQueryModel() {
        return this.mQueryModel;
    }

    /**
     * Replaces the physical model registered under the same data source name.
     */
    @Override
    public void setPhysicalModel(final IPhysicalModel physicalModel) {
        // addPhysicalModel replaces by the same key, so after this call exactly one model is
        // registered for that data source name.
        mPhysicalModelsByName.remove(physicalModel.getDataSource().getName());
        addPhysicalModel(physicalModel);
    }

    /**
     * Returns the first registered physical model, or null if there is none.
     */
    @Override
    public IPhysicalModel getPhysicalModel() {
        // The backing map is a HashMap, so with several models registered, which one counts as
        // first is not defined.
        final Collection<IPhysicalModel> models = getPhysicalModels();
        if (models.size() > 0) {
            return models.iterator().next();
        }
        return null;
    }

    @Override
    public void saveTo(final OutputStream stream) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void loadFrom(final InputStream stream) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public INode addDerivedDataItemNode(final List<IDataItem> baseItems, final String name, final IDataType dType, final IDataItemStats stats, final IConcept concept) throws RuntimeException {
        return null;
    }

    @Override
    public void removeDerivedDataItemNode(final INode node) {
    }

}
