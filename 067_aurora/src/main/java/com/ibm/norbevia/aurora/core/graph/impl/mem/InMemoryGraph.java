/*
 * Keeps a directed multigraph in memory: vertices and arcs sit in insertion-ordered maps keyed by
 * integer id, and each arc is also linked into the out-list of its start vertex and the in-list of
 * its end vertex. Fresh ids come from two counters stored as ordinary graph properties, while redo
 * and undo replay recorded actions with their original ids. Structural and property changes are
 * reported to the registered IGraphChangeListener objects. Vertex and arc property changes reach
 * them through adapter listeners attached when each element is created. One such listener clears
 * the cached hash code, and named vertex indices are kept current by registering them the same
 * way.
 */
package com.ibm.norbevia.aurora.core.graph.impl.mem;

import com.ibm.norbevia.aurora.core.graph.api.ArcFilters;
import com.ibm.norbevia.aurora.core.graph.api.IArc;
import com.ibm.norbevia.aurora.core.graph.api.IGraph;
import com.ibm.norbevia.aurora.core.graph.api.IGraphChangeListener;
import com.ibm.norbevia.aurora.core.graph.api.IVertex;
import com.ibm.norbevia.aurora.core.graph.api.IVertexIndex;
import com.ibm.norbevia.aurora.core.graph.api.NoSuchArcException;
import com.ibm.norbevia.aurora.core.graph.api.NoSuchVertexException;
import com.ibm.norbevia.aurora.core.graph.api.VertexFilters;
import com.ibm.norbevia.aurora.core.graph.api.action.ArcAddedAction;
import com.ibm.norbevia.aurora.core.graph.api.action.ArcPropChangedAction;
import com.ibm.norbevia.aurora.core.graph.api.action.ArcRemovedAction;
import com.ibm.norbevia.aurora.core.graph.api.action.GraphPropChangedAction;
import com.ibm.norbevia.aurora.core.graph.api.action.IGraphAction;
import com.ibm.norbevia.aurora.core.graph.api.action.VertexAddedAction;
import com.ibm.norbevia.aurora.core.graph.api.action.VertexPropChangedAction;
import com.ibm.norbevia.aurora.core.graph.api.action.VertexRemovedAction;
import com.ibm.norbevia.aurora.core.graph.impl.SubGraph;
import com.ibm.norbevia.aurora.core.graph.util.AbstractPropertyContainer;
import com.ibm.norbevia.aurora.core.graph.util.IPropertyChangeListener;
import com.ibm.norbevia.aurora.core.graph.util.MapPropertyContainer;
import com.ibm.norbevia.aurora.core.graph.util.PropertyIndex;
import com.ibm.norbevia.aurora.core.graph.util.WeakListenerList;
import com.ibm.norbevia.aurora.core.util.collection.FilteringIterable;
import com.ibm.norbevia.aurora.core.util.collection.IFilter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * An in-memory implementation of the IGraph interface.  Internally represents the graph
 * in terms of vertex and arc IDs.
 */
public class InMemoryGraph
extends MapPropertyContainer
implements IGraph {
    
    /**
     * Kept as a graph property rather than a field, so each increment goes through
     * setPropertyValue like any other property write, and a GRAPH_PROP_CHANGED action can set it.
     */
    public static final String PROP_NEXT_VERTEX_ID = "__nextVertexId";
    public static final String PROP_NEXT_ARC_ID = "__nextArcId";
    
    protected final PropertyIndex mVertexPropIndex = new PropertyIndex();
    protected final PropertyIndex mArcPropIndex = new PropertyIndex();
    
    /**
     * LinkedHashMap keeps insertion order, which is the order vertices() yields and the order
     * equals and hashCode walk.
     */
    private final Map<Integer, IVertex> mIdToVertexMap = new LinkedHashMap<Integer, IVertex> ();
    /**
     * Insertion-ordered like the vertex map; arcs(), equals and hashCode depend on that order.
     */
    private final Map<Integer, IArc> mIdToArcMap = new LinkedHashMap<Integer, IArc> ();
    private final WeakListenerList<IGraphChangeListener> mGraphListeners = new WeakListenerList<IGraphChangeListener>();
    /**
     * Attached to each vertex in newVertex and detached in removeVertex; it forwards vertex
     * property changes as graph events.
     */
    private final IPropertyChangeListener mVertexPropListener = new VertexPropertyChangeAdapter(); 
    private final IPropertyChangeListener mArcPropListener = new ArcPropertyChangeAdapter();
    private final IPropertyChangeListener mGraphPropListener = new GraphPropertyChangeAdapter();
    /**
     * Registered in the constructor, so every graph event reaches it and zeroes mCachedHashCode.
     */
    private final IGraphChangeListener mClearHashCodeListener = new CachedHashCodeReseter();
    /**
     * Index name to index; each entry is also registered as a graph listener while it is in this
     * map.
     */
    private final Map<String, IVertexIndex> mNamedVertexIndices = new HashMap<String, IVertexIndex>();
    /**
     * Zero means not yet computed; hashCode never stores zero as a real result.
     */
    private int mCachedHashCode = 0;
      
    /**
     * Default constructor.
     */
    public InMemoryGraph() {
        // The counters are written before mGraphPropListener is registered, so these initial
        // values are not forwarded to graph listeners.
        setPropertyValue(PROP_NEXT_VERTEX_ID, 0);
        setPropertyValue(PROP_NEXT_ARC_ID, 0);
        // Resolves to the property-container overload, since the argument is an
        // IPropertyChangeListener; property changes on the graph itself become graph-property
        // events.
        addListener(mGraphPropListener);
        addListener(mClearHashCodeListener);
    }
    
    /**
     * Get the next vertex Id.
     */
    protected int getAndIncrementNextVertexId() {
        // Reads, then bumps the counter: with the property at 5 this returns 5 and leaves 6, so
        // the next call returns 6.
        final int nextId = ((Integer)getPropertyValue(PROP_NEXT_VERTEX_ID)).intValue();
        setPropertyValue(PROP_NEXT_VERTEX_ID, Integer.valueOf(nextId+1));
        return nextId;
    }
    
    /**
     * Get the next arc Id
     */
    protected int getAndIncrementNextArcId() {
        // Same read-then-bump scheme as the vertex counter, with its own property.
        final int nextId = ((Integer)getPropertyValue(PROP_NEXT_ARC_ID)).intValue();
        setPropertyValue(PROP_NEXT_ARC_ID, Integer.valueOf(nextId+1));
        return nextId;
    }
    
    public int numVertices() {
        return mIdToVertexMap.size();
    }

    public int numArcs() {
        return mIdToArcMap.size();
    }

    public Iterable<IVertex> vertices() {
        // Returns the live map view, not a copy; changing the graph's vertices while iterating it
        // makes the iterator fail, which is why removeVertices copies first.
        return mIdToVertexMap.values();
    }
    
    public Iterable<IVertex> vertices(final IFilter<IVertex> filter) {
        // Filters lazily over the same live view, so the same iteration rule applies.
        return new FilteringIterable<IVertex>(vertices(), filter);
    }

    public IVertex getVertex(int vertexId) {
        // Unlike findArc, a missing element is an error here, not null.
        final IVertex v = mIdToVertexMap.get(vertexId);
        if (null == v) {
            throw new NoSuchVertexException(vertexId);
        }
        return v;
    }
    
    /**
     * Explicit-id variant used by newVertex() and by undo and redo; it does not touch the id
     * counter, so replaying recorded ids leaves the counter as it was.
     */
    protected IVertex newVertex(int vertexId) {
        final InMemoryVertex v = new InMemoryVertex(this, vertexId);
        // The listener is attached before the vertex is announced, so property writes made by
        // listeners reacting to onVertexAdded are reported too.
        v.addListener(mVertexPropListener);
        mIdToVertexMap.put(vertexId, v);
        // The vertex is already in the map when listeners run, so getVertex with its id succeeds
        // inside them.
        dispatchOnVertexAdded(v);
        return v;
    }
    
    public IVertex newVertex() {
        return newVertex(getAndIncrementNextVertexId());
    }
    
    public void removeVertex(final IVertex v) {
        // Only the id is used to find the vertex to remove.
        removeVertex(v.getId());
    }
    
    public void removeVertex(int vertexId) {
        // Removed from the map first, so a missing id throws before any arc or listener is
        // touched.
        final InMemoryVertex v = (InMemoryVertex)mIdToVertexMap.remove(vertexId);
        if (null == v) {
            throw new NoSuchVertexException(vertexId);
        }
        // Each incident arc is unlinked from its other endpoint and dropped from the arc map, with
        // one arc-removed event per arc, all before the vertex-removed event. This vertex's own
        // lists are emptied afterwards by clearArcs.
        for (IArc arc: v.inArcs()) {
            ((InMemoryVertex)arc.getStart()).removeOutArc((InMemoryArc)arc);
            mIdToArcMap.remove(arc.getId());
            dispatchOnArcRemoved(arc);
        }
        for (IArc arc: v.outArcs()) {
            ((InMemoryVertex)arc.getEnd()).removeInArc((InMemoryArc)arc);
            mIdToArcMap.remove(arc.getId());
            dispatchOnArcRemoved(arc);
        }
        v.removeListener(mVertexPropListener);
        v.clearArcs();
        // Listeners receive the vertex only after it is out of the map and detached from its arcs.
        dispatchOnVertexRemoved(v);
    }
    
    public void removeVertices(IFilter<IVertex> filter) {
        // Matches are copied out first because vertices(filter) walks the live map view, which
        // removeVertex changes.
        final List<IVertex> toRemove = new LinkedList<IVertex>();
        for (IVertex v: vertices(filter)) {
            toRemove.add(v);
        }
        for (IVertex v: toRemove) {
            removeVertex(v);
        }
    }
    
    public IArc getArc(int arcId) {
        final IArc arc = mIdToArcMap.get(arcId);
        if (null == arc) {
            throw new NoSuchArcException(arcId);
        }
        return arc;
    }
    
    public Iterable<IArc> arcs() {
        // Read-only, but still a live view of the arc map.
        return Collections.unmodifiableCollection(mIdToArcMap.values());
    }
    
    public Iterable<IArc> arcs(IFilter<IArc> filter) {
        return new FilteringIterable<IArc>(arcs(), filter);
    }
    
    public IArc findArc(IVertex start, IVertex end) {
        // Returns the first matching arc in the start vertex's out-arc order, or null when there
        // is none; further parallel arcs are ignored.
        final Iterator<IArc> arcIter = findArcs(start, end).iterator();
        if (arcIter.hasNext()) {
            return arcIter.next();
        }
        return null;
    }
    
    public Iterable<IArc> findArcs(IVertex start, IVertex end) {
        // Filters the start vertex's out-arcs by end vertex, so the cost follows the out-degree of
        // start, not the total arc count.
        return start.outArcs(ArcFilters.hasEnd(end));
    }
    
    public IArc findArc(int startId, int endId) {
        // Both ids are resolved first, so a missing endpoint throws NoSuchVertexException instead
        // of yielding null.
        return findArc(getVertex(startId), getVertex(endId));
    }
    
    public Iterable<IArc> findArcs(int startId, int endId) {
        return findArcs(getVertex(startId), getVertex(endId));
    }
    
    /**
     * Explicit-id variant shared by newArc and undo and redo; endpoints must be InMemoryVertex
     * instances or the casts throw ClassCastException. The arc is registered and linked into both
     * endpoint lists before arc-added is dispatched, so listeners see it fully connected.
     */
    protected IArc newArc(int arcId, IVertex start, IVertex end){
        InMemoryArc arc = new InMemoryArc(this, arcId, start, end);
        arc.addListener(mArcPropListener);
        mIdToArcMap.put(arcId, arc);
        ((InMemoryVertex)start).addOutArc(arc);
        ((InMemoryVertex)end).addInArc(arc);
        dispatchOnArcAdded(arc);
        return arc;
    }
    
    public IArc newArc(final IVertex start, final IVertex end) {
        // Takes its id from the counter, then uses the shared creation path.
        return newArc(getAndIncrementNextArcId(), start, end);
    }
    
    /**
     * Endpoints are resolved with getVertex, so recreating an arc needs both endpoints present;
     * for example, undoing a VERTEX_REMOVED must come before undoing the removal of that vertex's
     * arcs.
     */
    protected IArc newArc(int arcId, int startId, int endId) {
        return newArc(arcId, getVertex(startId), getVertex(endId));
    }
    
    /**
     * Public counterpart that resolves ids and draws a fresh arc id from the counter.
     */
    public IArc newArc(int startId, int endId) {
        return newArc(getVertex(startId), getVertex(endId));
    }
    
    public void removeArc(final IArc arc) {
        removeArc(arc.getId());
    }
    
    public void removeArc(int arcId) {
        // Map removal comes first, so a missing id throws before either endpoint is changed.
        InMemoryArc arc = (InMemoryArc)mIdToArcMap.remove(arcId);
        if (null == arc) {
            throw new NoSuchArcException(arcId);
        }
        // Detached so later property writes on the removed arc no longer raise graph events.
        arc.removeListener(mArcPropListener);
        ((InMemoryVertex)arc.getStart()).removeOutArc(arc);
        ((InMemoryVertex)arc.getEnd()).removeInArc(arc);
        // The event fires after the arc is unlinked from both endpoints.
        dispatchOnArcRemoved(arc);
    }
    
    public void removeArcs(IVertex start, IVertex end) {
        // All matches are collected before any removal, so the iteration over findArcs ends before
        // removeArc alters the arcs it draws from.
        final List<IArc> toRemove = new LinkedList<IArc>();
        for (IArc arc: findArcs(start, end)) {
            toRemove.add(arc);
        }
        for (IArc arc: toRemove) {
            removeArc(arc);
        }
    }
    
    public void removeArcs(int startId, int endId) {
        // Same collect-then-remove scheme; missing endpoint ids throw NoSuchVertexException before
        // anything is removed.
        final List<IArc> toRemove = new LinkedList<IArc>();
        for (IArc arc: findArcs(startId, endId)) {
            toRemove.add(arc);
        }
        for (IArc arc: toRemove) {
            removeArc(arc);
        }
    }
          
    public void removeArcs(IFilter<IArc> filter) {
        // Collected first because arcs(filter) walks the live arc map view, which removeArc
        // changes.
        final List<IArc> toRemove = new LinkedList<IArc>();
        for (IArc arc: arcs(filter)) {
            toRemove.add(arc);
        }
        for (IArc arc: toRemove) {
            removeArc(arc);
        }
    }
    
    /**
     * Properties are cleared first, except the id counters, which clearProperties keeps. Arcs are
     * removed before vertices, so each arc yields exactly one removal event through removeArc
     * rather than through removeVertex.
     */
    public void clear() {
        clearProperties();
        removeArcs(ArcFilters.allTrue());
        removeVertices(VertexFilters.allTrue());
    }
    
    /**
     * The id counters are put back with their previous values, so vertices and arcs can still be
     * created, also after a subgraph clears its properties through this graph.
     */
    @Override
    public void clearProperties() {
        // Saved before the super call wipes them; with counters at 7 and 3, they are 7 and 3 again
        // afterwards, so the next new vertex gets id 7 and no earlier id is handed out again.
        final Object nextVertexId = getPropertyValue(PROP_NEXT_VERTEX_ID);
        final Object nextArcId = getPropertyValue(PROP_NEXT_ARC_ID);
        super.clearProperties();
        setPropertyValue(PROP_NEXT_VERTEX_ID, nextVertexId);
        setPropertyValue(PROP_NEXT_ARC_ID, nextArcId);
    }
    
    /**
     * Final, so subclasses cannot route listeners around mGraphListeners, which the hash-code
     * resetter and vertex indices rely on.
     */
    public final void addListener(IGraphChangeListener l) {
        mGraphListeners.add(l);
    }
    
    public final void removeListener(IGraphChangeListener l) {
        mGraphListeners.remove(l);
    }
   
    public void redoAction(IGraphAction action) {
        // Applies an action forward using its recorded ids, so an element comes back with the same
        // id it had and the counters are not advanced. Lookups throw NoSuchVertexException or
        // NoSuchArcException when the graph lacks an element the action refers to.
        switch (action.getType()) {
        case ARC_ADDED:
            final ArcAddedAction arcAdded = (ArcAddedAction)action;
            newArc(arcAdded.getArcId(), arcAdded.getStartId(), arcAdded.getEndId());
            break;
        
        case ARC_PROP_CHANGED:
            final ArcPropChangedAction arcPropChanged = (ArcPropChangedAction)action;
            final IArc arc = getArc(arcPropChanged.getArcId());
            // The write goes through the arc itself, so it raises the usual arc property event.
            arc.setPropertyValue(arcPropChanged.getProperty(), arcPropChanged.getNewValue());
            break;
            
        case ARC_REMOVED:
            final ArcRemovedAction arcRemoved = (ArcRemovedAction)action;
            removeArc(arcRemoved.getArcId());
            break;
            
        case GRAPH_PROP_CHANGED:
            final GraphPropChangedAction graphPropChanged = (GraphPropChangedAction)action;
            setPropertyValue(graphPropChanged.getProperty(), graphPropChanged.getNewValue());
            break;
            
        case VERTEX_ADDED:
            final VertexAddedAction vertexAdded = (VertexAddedAction)action;
            newVertex(vertexAdded.getVertexId());
            break;
            
        case VERTEX_PROP_CHANGED:
            final VertexPropChangedAction vertexPropChanged = (VertexPropChangedAction)action;
            final IVertex v = getVertex(vertexPropChanged.getVertexId());
            v.setPropertyValue(vertexPropChanged.getProperty(), vertexPropChanged.getNewValue());
            break;
            
        case VERTEX_REMOVED:
            final VertexRemovedAction vertexRemoved = (VertexRemovedAction)action;
            removeVertex(vertexRemoved.getVertexId());
            break;
            
        // Any type not handled above is rejected rather than ignored.
        default:
            throw new IllegalArgumentException("Unsupported event type: " + action.getType());
        }
    }
    
    public void undoAction(IGraphAction action) {
        // Applies the inverse of each action: additions become removals, removals become
        // recreations, and property changes restore the old value.
        switch (action.getType()) {
        case ARC_ADDED:
            final ArcAddedAction arcAdded = (ArcAddedAction)action;
            removeArc(arcAdded.getArcId());
            break;
        
        case ARC_PROP_CHANGED:
            final ArcPropChangedAction arcPropChanged = (ArcPropChangedAction)action;
            final IArc arc = getArc(arcPropChanged.getArcId());
            arc.setPropertyValue(arcPropChanged.getProperty(), arcPropChanged.getOldValue());
            break;
            
        case ARC_REMOVED:
            final ArcRemovedAction arcRemoved = (ArcRemovedAction)action;
            // The arc is recreated with its old id before its saved properties are copied onto it,
            // so listeners see arc-added followed by property changes.
            final IArc arc2 = newArc(arcRemoved.getArcId(), arcRemoved.getStartId(), arcRemoved.getEndId());
            arcRemoved.getArcProperties().copyTo(arc2);
            break;
            
        case GRAPH_PROP_CHANGED:
            final GraphPropChangedAction graphPropChanged = (GraphPropChangedAction)action;
            setPropertyValue(graphPropChanged.getProperty(), graphPropChanged.getOldValue());
            break;
            
        case VERTEX_ADDED:
            final VertexAddedAction vertexAdded = (VertexAddedAction)action;
            removeVertex(vertexAdded.getVertexId());
            break;
            
        case VERTEX_PROP_CHANGED:
            final VertexPropChangedAction vertexPropChanged = (VertexPropChangedAction)action;
            final IVertex v = getVertex(vertexPropChanged.getVertexId());
            v.setPropertyValue(vertexPropChanged.getProperty(), vertexPropChanged.getOldValue());
            break;
            
        case VERTEX_REMOVED:
            final VertexRemovedAction vertexRemoved = (VertexRemovedAction)action;
            // Only the vertex and its saved properties are restored here; this case recreates no
            // arcs.
            final IVertex v2 = newVertex(vertexRemoved.getVertexId());
            vertexRemoved.getVertexProperties().copyTo(v2);
            break;
            
        default:
            throw new IllegalArgumentException("Unsupported event type: " + action.getType());
        }
    }
    
    public IGraph newSubGraph(Iterable<IVertex> vertices, Iterable<IArc> arcs) {
        // The new subgraph receives this graph as its parent, plus the caller's vertices and arcs.
        return new SubGraph(this, vertices, arcs);
    }
    
    public IVertexIndex getVertexIndex(final String indexName) {
        // Returns null when no index has that name.
        return mNamedVertexIndices.get(indexName);
    }

    public IVertexIndex createVertexIndex(final String indexName, final String propertyKey) {
        // A duplicate name is rejected before any index is built.
        if (mNamedVertexIndices.containsKey(indexName)) {
            throw new IllegalArgumentException("Index already exists: " + indexName);
        }
        final InMemoryVertexIndex index = new InMemoryVertexIndex(propertyKey);
        mNamedVertexIndices.put(indexName, index);
        // Existing vertices are inserted first, then the index is registered, so later additions
        // and removals keep it current.
        for (IVertex v: vertices()) {
            index.insert(v);
        }
        addListener(index);
        return index;
    }

    public void removeVertexIndex(final String indexName) {
        // An unknown name is ignored; only a found index is unregistered.
        final IVertexIndex index = mNamedVertexIndices.remove(indexName);
        if (null != index) {
            removeListener(index);
        }
    }
    
    public String toString() {
        final ToStringBuilder tsb = new ToStringBuilder(this, ToStringStyle.DEFAULT_STYLE);
        tsb.append("numVertices", numVertices());
        tsb.append("numArcs", numArcs());
        // Properties with null values are omitted; the id counters are included like any other
        // property.
        for (String key: getPropertyKeys()) {
            final Object value = getPropertyValue(key);
            if (null != value) {
                tsb.append(key, value);
            }
        }
        return tsb.toString();
    }
    
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        
        // Any IGraph implementation can compare equal, not only InMemoryGraph.
        if (!(o instanceof IGraph)) {
            return false;
        }
        
        final IGraph other = (IGraph)o;
        
        if (!AbstractPropertyContainer.equals(this, other)) {
            return false;
        }
        
        // These count checks also ensure the second iterators below do not run out before the
        // first.
        if (numVertices() != other.numVertices()) {
            return false;
        }
        
        if (numArcs() != other.numArcs()) {
            return false;
        }
        
        // Compared pairwise in iteration order, so two graphs with the same vertices added in a
        // different order are unequal.
        Iterator<IVertex> vertexIter1 = vertices().iterator();
        Iterator<IVertex> vertexIter2 = other.vertices().iterator();
        while (vertexIter1.hasNext()) {
            if (!vertexIter1.next().equals(vertexIter2.next())) {
                return false;
            }
        }
    
        Iterator<IArc> arcIter1 = arcs().iterator();
        Iterator<IArc> arcIter2 = other.arcs().iterator();
        while (arcIter1.hasNext()) {
            if (!arcIter1.next().equals(arcIter2.next())) {
                return false;
            }
        }
    
        return true;
    }
    
    public int hashCode() {
        // The cached value stays valid until the next graph event resets it.
        if (0 != mCachedHashCode) {
            return mCachedHashCode;
        }
        final HashCodeBuilder hcb = new HashCodeBuilder();
        // Folds in the graph's own properties, id counters included, before vertices and arcs.
        hcb.appendSuper(super.hashCode());
        for (IVertex v: vertices()) {
            hcb.append(v);
        }
        for (IArc arc: arcs()) {
            hcb.append(arc);
        }
        mCachedHashCode = hcb.toHashCode();
        // this shouldn't happen, but just in case.
        if (0 == mCachedHashCode) {
            // Zero is the not-computed marker, so a computed zero is remapped to 1 so it can still
            // be cached.
            mCachedHashCode = 1;
        }
        return mCachedHashCode;
    }

    
    /**
     * Listen for, and dispatch, when vertices are added to the graph.
     */
    protected void dispatchOnVertexAdded(final IVertex vertex) {
        // Each dispatch method wraps one callback in a dispatcher object that mGraphListeners
        // invokes for each registered listener.
        final WeakListenerList.IListenerDispatcher<IGraphChangeListener> dispatcher = new WeakListenerList.IListenerDispatcher<IGraphChangeListener>() {
                public void dispatch(IGraphChangeListener listener) {
                    listener.onVertexAdded(vertex);
                }};
        mGraphListeners.dispatch(dispatcher);
    }
    
    /**
     * Listen for, and dispatch, when vertices are removed from the graph.
     */
    protected void dispatchOnVertexRemoved(final IVertex vertex) {
        final WeakListenerList.IListenerDispatcher<IGraphChangeListener> dispatcher = new WeakListenerList.IListenerDispatcher<IGraphChangeListener>() {
            public void dispatch(IGraphChangeListener listener) {
                listener.onVertexRemoved(vertex);
            }};
        mGraphListeners.dispatch(dispatcher);
    }
    
    /**
     * Listen for, and dispatch, when arcs are added to the graph.
     */
    protected void dispatchOnArcAdded(final IArc arc) {
        final WeakListenerList.IListenerDispatcher<IGraphChangeListener> dispatcher = new WeakListenerList.IListenerDispatcher<IGraphChangeListener>() {
            public void dispatch(IGraphChangeListener listener) {
                listener.onArcAdded(arc);
            }};
        mGraphListeners.dispatch(dispatcher);
    }
    
    /**
     * Listen for, and dispatch, when arcs are removed from the graph.
     */
    protected void dispatchOnArcRemoved(final IArc arc) {
        final WeakListenerList.IListenerDispatcher<IGraphChangeListener> dispatcher = new WeakListenerList.IListenerDispatcher<IGraphChangeListener>() {
            public void dispatch(IGraphChangeListener listener) {
                listener.onArcRemoved(arc);
            }};
        mGraphListeners.dispatch(dispatcher);
    }
    
    /**
     * Listen for, and dispatch, when a graph property has changed.
     */
    protected void dispatchOnGraphPropertyChanged(final String property, final Object oldValue, final Object newValue) {
        final WeakListenerList.IListenerDispatcher<IGraphChangeListener> dispatcher = new WeakListenerList.IListenerDispatcher<IGraphChangeListener>() {
            public void dispatch(IGraphChangeListener listener) {
                // InMemoryGraph.this is needed because a plain this would be the anonymous
                // dispatcher.
                listener.onGraphPropertyChanged(InMemoryGraph.this, property, oldValue, newValue);
            }};
        mGraphListeners.dispatch(dispatcher);
    }
    
    /**
     * Listen for, and dispatch, an arc property change.
     */
    protected void dispatchOnArcPropertyChanged(final IArc arc, final String property, final Object oldValue, final Object newValue) {
        final WeakListenerList.IListenerDispatcher<IGraphChangeListener> dispatcher = new WeakListenerList.IListenerDispatcher<IGraphChangeListener>() {
            public void dispatch(IGraphChangeListener listener) {
                listener.onArcPropertyChanged(arc, property, oldValue, newValue);
            }};
        mGraphListeners.dispatch(dispatcher);
    }
    
    /**
     * Listen for, and dispatch, a vertex property change.
     */
    protected void dispatchOnVertexPropertyChanged(final IVertex vertex, final String property, final Object oldValue, final Object newValue) {
        final WeakListenerList.IListenerDispatcher<IGraphChangeListener> dispatcher = new WeakListenerList.IListenerDispatcher<IGraphChangeListener>() {
            public void dispatch(IGraphChangeListener listener) {
                listener.onVertexPropertyChanged(vertex, property, oldValue, newValue);
            }};
        mGraphListeners.dispatch(dispatcher);
    }
    
    /**
     * Registered on the graph itself in the constructor, turning property-container callbacks into
     * graph-property events.
     */
    private final class GraphPropertyChangeAdapter
    implements IPropertyChangeListener {
        
        public void onPropertyChanged(Object target, String property, Object oldValue, Object newValue) {
            dispatchOnGraphPropertyChanged(property, oldValue, newValue);
        }
    }

    private final class VertexPropertyChangeAdapter 
    implements IPropertyChangeListener {
        
        public void onPropertyChanged(Object target, String property, Object oldValue, Object newValue) {
            // The cast holds because this adapter is attached only to vertices, in newVertex, and
            // relies on the container passing itself as target.
            final IVertex vertex = (IVertex)target;
            dispatchOnVertexPropertyChanged(vertex, property, oldValue, newValue);
        }
    }
 
    private final class ArcPropertyChangeAdapter
    implements IPropertyChangeListener {
        
        public void onPropertyChanged(Object target, String property, Object oldValue, Object newValue) {
            // The cast holds because this adapter is attached only to arcs, in newArc.
            final IArc arc = (IArc)target;
            dispatchOnArcPropertyChanged(arc, property, oldValue, newValue);
        }
    }
    
    /**
     * Each callback zeroes the cache so the next hashCode recomputes; property changes on the
     * graph, vertices and arcs reach it through the adapters above.
     */
    private final class CachedHashCodeReseter
    implements IGraphChangeListener {

        public void onArcAdded(IArc arc) {
            mCachedHashCode = 0;
        }

        public void onArcRemoved(IArc arc) {
            mCachedHashCode = 0;
        }

        public void onVertexAdded(IVertex vertex) {
            mCachedHashCode = 0;
        }

        public void onVertexRemoved(IVertex vertex) {
            mCachedHashCode = 0;
        }

        public void onArcPropertyChanged(IArc arc, String property, Object oldValue, Object newValue) {
            mCachedHashCode = 0;
        }

        public void onVertexPropertyChanged(IVertex vertex, String property, Object oldValue, Object newValue) {
            mCachedHashCode = 0;
        }

        public void onGraphPropertyChanged(IGraph graph, String property, Object oldValue, Object newValue) {
            mCachedHashCode = 0;
        }
        
    }
}
