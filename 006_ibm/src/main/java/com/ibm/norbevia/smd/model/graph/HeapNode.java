package com.ibm.norbevia.smd.model.graph;

import com.ibm.norbevia.aurora.api.model.ENodeType;
import com.ibm.norbevia.aurora.api.model.IAssociativeModel;
import com.ibm.norbevia.aurora.api.model.IDataItem;
import com.ibm.norbevia.aurora.api.model.IEdge;
import com.ibm.norbevia.aurora.api.model.INode;
import com.ibm.norbevia.aurora.api.smd.kb.IConcept;
import com.ibm.norbevia.aurora.core.model.NodeFilters;
import com.ibm.norbevia.aurora.core.util.collection.UnionIterator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * A simple heap implementation of a model node.
 */
public class HeapNode implements INode {
	private final IAssociativeModel mModel;
	private final String mId;
	private final ENodeType mType;
	private final Map<String, Object> mProps = new HashMap<String, Object>();
	private IConcept mConcept;
	private IDataItem mDataItem;
	private float mConfidenceLevel;
    private boolean mDerived;
    private boolean mIsVisible = true;

	private final List<IEdge> mOutEdges = new ArrayList<IEdge>();
	private final List<IEdge> mInEdges = new ArrayList<IEdge>();

	/**
	 * Creates a new node instance.
	 * 
	 * @param model The node enclosing model 
	 * @param id The unique identifier for the node in the model.
	 * @param type The node type.
	 * @param concept The concept bound to the node, may be null.
	 * @param dataItem The data item bound to the node, may be null.
	 * @param confidenceLevel The confidence level of the node.
	 */
	public HeapNode(/*not null*/IAssociativeModel model, /*not null*/final String id, /*not null*/final ENodeType type, IConcept concept, IDataItem dataItem, final float confidenceLevel) {
		mModel = model;
		mId = id;
		mType = type;
		mConcept = concept;
		mDataItem = dataItem;
		mConfidenceLevel = confidenceLevel;
		
	}

	@Override
	public IAssociativeModel getModel() {
		return mModel;
	}
	
	@Override
	public String getId() {
		return mId;
	}
	
	@Override
	public String getLabel() {
		// Prefers custom label over data item name
		// TODO: find a more legit way of getting the label, using reserved property name for now
		final String label = (String) getProperty("__label");
		if (null != label) {
			return label;
		} else if (null != mDataItem) {
			return mDataItem.getName();
		} else {
			return null;
		}
	}
	
	@Override
	public Object getProperty(final String name) {
		return mProps.get(name);
	}
	
	@Override
	public void setProperty(final String name, final Object value) {
		// Null values are never stored, so getProperty returning null cannot distinguish "never
		// set" from "cleared".
		if (null == value) {
			mProps.remove(name);
		} else {
			mProps.put(name, value);
		}
	}

	@Override
	public ENodeType getType() {
		return mType;
	}
	
	@Override
	public boolean isAttribute() {
		return ENodeType.ATTRIBUTE == mType;
	}
	
	@Override
	public boolean isCategory() {
		return ENodeType.CATEGORY == mType;
	}
	
	@Override
	public boolean isMetric() {
		return ENodeType.METRIC == mType;
	}
	
	public boolean isValue() {
		return ENodeType.VALUE == mType;
	}

	@Override
	public IConcept getConcept() {
		return mConcept;
	}
	
	@Override
	public void setConcept(/*assert consistent*/final IConcept concept) {
		// TODO assert concept type against node type
		mConcept = concept;
	}
	
	@Override
	public IDataItem getDataItem() {
		return mDataItem;
	}
	
	@Override
	public void setDataItem(/*assert consistent*/final IDataItem dataItem) {
		// TODO assert data item type against node type
		mDataItem = dataItem;
	}
    
    @Override
    public void setConfidenceLevel(final float conf) {
        mConfidenceLevel = conf;	
    }
    
    @Override
    public float getConfidenceLevel() {
        return mConfidenceLevel;
    }

	@Override
	public Iterable<IEdge> getEdges(final String... labels) {
		return new Iterable<IEdge>() {
			@Override
			public Iterator<IEdge> iterator() {
				// Outgoing edges first, then incoming edges
				final Iterator<IEdge> iter = new UnionIterator(new Iterator[] {
						mOutEdges.iterator(),
						mInEdges.iterator() });

				// An empty label list means no filtering. With labels, an edge passes if its label
				// equals any of them.
				if (labels.length > 0) {
					return new LabelFilteringEdgeIter(iter, labels);

				} else {
					return iter;
				}
			}
		};
	}
	
	@Override
	public Iterable<IEdge> getOutEdges(final String... labels) {
		return new Iterable<IEdge>() {
			@Override
			public Iterator<IEdge> iterator() {
				if (labels.length > 0) {
					return new LabelFilteringEdgeIter(mOutEdges.iterator(), labels);
				} else {
					return mOutEdges.iterator();
				}
			}
		};
	}
	
	@Override
	public Iterable<IEdge> getInEdges(final String... labels) {
		return new Iterable<IEdge>() {
			@Override
			public Iterator<IEdge> iterator() {
				if (labels.length > 0) {
					return new LabelFilteringEdgeIter(mInEdges.iterator(), labels);
				} else {
					return mInEdges.iterator();
				}
			}
		};
	}
	
	@Override
	public boolean connectsWith(final INode other) {
		// TODO find better implementation than brute force
		for (final IEdge e : getEdges()) {
			// This comparison uses HeapNode.equals, which compares ids only. A node with a
			// self-loop connects with itself.
			if (e.getStart().equals(other) || e.getEnd().equals(other)) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public Iterable<INode> getMetricNodesInScope() {
		// Each metric concept can match several nodes. Capacity is sized at two per concept, so 3
		// concepts give 6.
		final IConcept concept = getConcept();
		if (concept == null) return new ArrayList<INode>();
		final List<IConcept> cMetrics = concept.getMetricConceptsInScope();
		// A null concept list from the concept is passed on as null, not as an empty result.
		if(cMetrics == null) return null;
		final List<INode> out = new ArrayList<INode>(cMetrics.size()*2);
		for(IConcept c : cMetrics) {
            // The same node can be added more than once if it matches more than one concept in the
            // list.
            CollectionUtils.addAll(out, mModel.findNodes(NodeFilters.hasConcept(c)).iterator());
		}
		return out;
	}

	@Override
	public boolean isInScopeWith(final INode other) {
		return getConcept().isInScopeWith(other.getConcept());
	}	
	

	/**
	 * Adds an edge to this node outgoing edges.
	 * 
	 * @param e The edge to add. Not null.
	 */
	void addOutEdge(final IEdge e) {
		// These package-private mutators are called only by HeapAssociativeModel, which keeps the
		// model's edge list and both end nodes' lists in step.
		mOutEdges.add(e);
	}

	/**
	 * Removes an edge from this node outgoing edges.
	 * 
	 * @param e The edge to remove, not null.
	 */
	void removeOutEdge(final IEdge e) {
		mOutEdges.remove(e);
	}

	/**
	 * Adds an edge to this node incoming edges.
	 * 
	 * @param e The edge to add. Not null.
	 */
	void addInEdge(final IEdge e) {
		mInEdges.add(e);
	}

	/**
	 * Remove an edge from this node incoming edges.
	 * 
	 * @param e The edge to remove, not null.
	 */
	void removeInEdge(final IEdge e) {
		mInEdges.remove(e);
	}

	/**
	 * Exposes a subset of edges matching condition on their
	 * label.
	 */
	private static final class LabelFilteringEdgeIter implements Iterator<IEdge> {
		private final Iterator<IEdge> mSource;
		private final String[] mLabels;
		private IEdge mNext = null;

		LabelFilteringEdgeIter(/*not null*/Iterator<IEdge> source, final String[] labels) {
			mSource = source;
			mLabels = labels;
			// Looking ahead one element here lets hasNext be answered simply by checking that
			// mNext is not null.
			fetchNext();
		}

		/**
		 * Moves mNext to the next edge whose label is one of the
		 * requested labels, or to null if there is none.
		 */
		private void fetchNext() {
			while(mSource.hasNext()) {
				mNext = mSource.next();
				for (final String label: mLabels) {
					// An edge with a null label never matches, because the requested label is the
					// receiver of equals. A null entry in the labels array throws.
					if (label.equals(mNext.getLabel())) {
						return;
					}
				}
			}

			// nothing found, return an error indicator.
			mNext = null;
		}

		/* (non-Javadoc)
		 * @see java.util.Iterator#hasNext()
		 */
		@Override
		public boolean hasNext() {
			return null != mNext;
		}

		/* (non-Javadoc)
		 * @see java.util.Iterator#next()
		 */
		@Override
		public IEdge next() {
			if (null == mNext) {
				// When the iterator is exhausted, next returns null rather than throwing.
				return null;
			}

			final IEdge current = mNext;
			fetchNext();
			return current;

		}

		/* (non-Javadoc)
		 * @see java.util.Iterator#remove()
		 */
		@Override
		public void remove() {
			throw new UnsupportedOperationException();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		// StringBuilder appends the text "null" when there is no label. With label "x", concept
		// "c" and data item "d", the result is "x(c)[d]".
		sb.append(getLabel());

		final IConcept concept = getConcept();
		if (null != concept) {
			sb.append('(').append(concept.getName()).append(')');
		}

		final IDataItem di = getDataItem();
		if (null != di) {
			sb.append('[').append(di.getName()).append(']');
		}
		return sb.toString();
	}
	
    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Using id, which identifies the node in the model
        return mId.hashCode();
    }
    

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object o) {
        // Equality and hashCode use only the id. Concept, data item and properties are ignored,
        // and nodes from different models with the same id compare equal.
        if (this == o)
            return true;
        if (!(o instanceof HeapNode)) {
            return false;
        }

        final HeapNode other = (HeapNode) o;
        // Using id, which identifies the node in the model
        return mId.equals(other.mId);
    }

    @Override
    public boolean isDerived() {
        return mDerived;
    }

    @Override
    public void setDerived(final boolean b) {
        mDerived = b;  
    }

    @Override
    public void setVisible(final boolean visible) {
        mIsVisible = visible;
    }

    @Override
    public boolean isVisible() {
        return mIsVisible;
    }
}
