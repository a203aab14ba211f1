/*
 * SubGraph presents a chosen subset of a parent graph's vertices and arcs as a graph of its own.
 * Membership lives in two id-keyed maps of wrapper objects, and queries read the parent and keep
 * only member ids, swapping each item for its wrapper. Graph properties, indexes and all
 * structural edits go to the parent. Vertex and arc insertions are recorded and announced here,
 * but removals and property changes come back through a listener on the parent, which updates the
 * maps, clears the cached hash and re-dispatches to this subgraph's own listeners.
 */
package com.ibm.norbevia.aurora.core.graph.impl;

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
import com.ibm.norbevia.aurora.core.graph.util.AbstractPropertyContainer;
import com.ibm.norbevia.aurora.core.graph.util.IPropertyChangeListener;
import com.ibm.norbevia.aurora.core.graph.util.IPropertyContainer;
import com.ibm.norbevia.aurora.core.graph.util.WeakListenerList;
import com.ibm.norbevia.aurora.core.graph.util.WeakListenerList.IListenerDispatcher;
import com.ibm.norbevia.aurora.core.util.collection.FilteringIterable;
import com.ibm.norbevia.aurora.core.util.collection.Filters;
import com.ibm.norbevia.aurora.core.util.collection.IFilter;
import com.ibm.norbevia.aurora.core.util.collection.IMapper;
import com.ibm.norbevia.aurora.core.util.collection.MappingIterable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Implementation of an abstraction over an existing graph. Properties, vertices, and arcs are not duplicated,
 * but proxied. Adding properties or changing property values is the same as adding/changing them on the parent
 * graph; adding/removing vertices and arcs adds/removes them on the parent graph. The following constraints are
 * enforced:
 * <ul>
 * <li>You can only use vertices which belong to this subgraph.
 * <li>If you attempt to use a vertex that isn't owned by this subgraph, a {@link NoSuchVertexException} is
 * thrown.
 * </ul>
 */
public class SubGraph implements IGraph {
  /**
   * Shared store for properties, vertices and arcs; every edit made through this subgraph ends up
   * here.
   */
  private final IGraph mParentGraph;
  /**
   * Registered on the parent in the constructor; it is what drops removed members from the maps
   * below and relays property events.
   */
  private final IGraphChangeListener mParentListener = new ParentGraphListener();
  /**
   * Vertex id to wrapper. A key here is what makes a vertex part of the subgraph, and the map's
   * size is numVertices().
   */
  private final Map<Integer, IVertex> mIdToVertexWrapperMap = new LinkedHashMap<Integer, IVertex>();
  /**
   * Membership test used both to filter parent iterations and to restrict parent bulk removals to
   * members.
   */
  private final IFilter<IVertex> mVertexFilter = new IFilter<IVertex>() {

    @Override
    public boolean passes(IVertex v) {
      return mIdToVertexWrapperMap.containsKey(v.getId());
    }
  };
  /**
   * Swaps a parent vertex for its wrapper; it only runs after mVertexFilter, so the lookup finds
   * an entry.
   */
  private final IMapper<IVertex, IVertex> mVertexMapper = new IMapper<IVertex, IVertex>() {

    @Override
    public IVertex map(IVertex v) {
      return mIdToVertexWrapperMap.get(v.getId());
    }
  };

  /**
   * Arc id to wrapper, the arc counterpart of the vertex map; its size is numArcs().
   */
  private final Map<Integer, IArc> mIdToArcWrapperMap = new LinkedHashMap<Integer, IArc>();
  private final IFilter<IArc> mArcFilter = new IFilter<IArc>() {

    @Override
    public boolean passes(IArc a) {
      return mIdToArcWrapperMap.containsKey(a.getId());
    }
  };
  private final IMapper<IArc, IArc> mArcMapper = new IMapper<IArc, IArc>() {

    @Override
    public IArc map(IArc a) {
      return mIdToArcWrapperMap.get(a.getId());
    }
  };

  /**
   * Property listeners, notified only of graph-level property changes (see
   * dispatchOnGraphPropertyChanged).
   */
  private final WeakListenerList<IPropertyChangeListener> mPropertyListeners =
    new WeakListenerList<IPropertyChangeListener>();
  private final WeakListenerList<IGraphChangeListener> mGraphListeners =
    new WeakListenerList<IGraphChangeListener>();
  /**
   * Cached hashCode(); 0 means not yet computed, and ParentGraphListener resets it to 0 on any
   * reported change.
   */
  private int mCachedHashCode = 0;

  /**
   * @param parentGraph - {@link IGraph} containing the vertices and arcs.
   * @param vertices - provides the vertices which should be part of the subgraph
   * @param arcs - provides the arcs which should be part of the subgraph
   */
  public SubGraph(IGraph parentGraph, Iterable<IVertex> vertices, Iterable<IArc> arcs) {
    mParentGraph = parentGraph;
    // The listener is attached before any member is recorded, so changes to the parent from here
    // on are seen.
    mParentGraph.addListener(mParentListener);
    for (IVertex v : vertices) {
      mIdToVertexWrapperMap.put(v.getId(), new SubGraphVertex(this, v));
    }
    // Arcs are checked after all vertices are in, so an arc may name any vertex from the vertices
    // iterable; an arc whose start or end id is not among them aborts construction with
    // IllegalArgumentException.
    for (IArc a : arcs) {
      if (!mIdToVertexWrapperMap.containsKey(a.getStart().getId())) {
        throw new IllegalArgumentException("arc start refers to non-existent vertex: " + a.getStart().getId());
      }
      if (!mIdToVertexWrapperMap.containsKey(a.getEnd().getId())) {
        throw new IllegalArgumentException("arc end refers to non-existent vertex: " + a.getEnd().getId());
      }
      mIdToArcWrapperMap.put(a.getId(), new SubGraphArc(this, a));
    }
  }

  /**
   * Returns an iterable that has vertices which are part of this vertices iterable as well as being
   * in the mIdToVertexWrapperMap
   * 
   * @param vertices Iterable<IVertex>
   * @return Iterable<IVertex>
   */
  Iterable<IVertex> filterAndWrapVertices(Iterable<IVertex> vertices) {
    // Lazily wraps the given parent iterable: items whose id is not a member are skipped, the rest
    // are replaced by their wrappers. Iteration order follows the parent iterable, not the map.
    return new MappingIterable<IVertex, IVertex>(new FilteringIterable<IVertex>(vertices, mVertexFilter),
      mVertexMapper);
  }

  /**
   * Returns an iterable that has arcs which are part of this arcs iterable as well as being in the
   * mIdToArcWrapperMap
   * 
   * @param arcs Iterable<IArc>
   * @return Iterable<IArc>
   */
  Iterable<IArc> filterAndWrapArcs(Iterable<IArc> arcs) {
    return new MappingIterable<IArc, IArc>(new FilteringIterable<IArc>(arcs, mArcFilter), mArcMapper);
  }

  /**
   * Graph properties are not copied; reads and writes all go to the parent's property set.
   */
  @Override
  public Set<String> getPropertyKeys() {
    return mParentGraph.getPropertyKeys();
  }

  @Override
  public boolean containsPropertyKey(String key) {
    return mParentGraph.containsPropertyKey(key);
  }

  @Override
  public Object getPropertyValue(String key) {
    return mParentGraph.getPropertyValue(key);
  }

  @Override
  public <T> T getPropertyValue(String key, Class<T> klass) {
    return mParentGraph.getPropertyValue(key, klass);
  }

  @Override
  public void setPropertyValue(String key, Object value) {
    mParentGraph.setPropertyValue(key, value);
  }

  @Override
  public void removeProperty(String key) {
    mParentGraph.removeProperty(key);
  }

  @Override
  public void copyFrom(IPropertyContainer source) {
    // changed through the parent
    mParentGraph.copyFrom(source);
  }

  @Override
  public void copyTo(IPropertyContainer target) {
    mParentGraph.copyTo(target);
  }

  @Override
  public void clearProperties() {
    // changed through the parent
    mParentGraph.clearProperties();
  }

  /**
   * Property and graph-change listeners are kept in this subgraph's own lists, not on the parent.
   */
  @Override
  public void addListener(IPropertyChangeListener listener) {
    mPropertyListeners.add(listener);
  }

  @Override
  public void removeListener(IPropertyChangeListener listener) {
    mPropertyListeners.remove(listener);
  }

  @Override
  public int numVertices() {
    return mIdToVertexWrapperMap.size();
  }

  @Override
  public int numArcs() {
    return mIdToArcWrapperMap.size();
  }

  @Override
  public Iterable<IVertex> vertices() {
    // Asks the parent for all its vertices and filters them, so the cost scales with the parent's
    // vertex count.
    return filterAndWrapVertices(mParentGraph.vertices());
  }

  @Override
  public Iterable<IVertex> vertices(IFilter<IVertex> filter) {
    // The caller's filter runs on the parent's vertices before membership is checked.
    return filterAndWrapVertices(mParentGraph.vertices(filter));
  }

  @Override
  public IVertex getVertex(int vertexId) {
    // Lookups only consult the map, so a vertex that exists in the parent but not here still
    // throws NoSuchVertexException.
    IVertex r = mIdToVertexWrapperMap.get(vertexId);
    if (null == r) {
      throw new NoSuchVertexException(vertexId);
    }
    return r;
  }

  @Override
  public IVertex newVertex() {
    // The vertex is created in the parent first, so its id comes from the parent; it is then
    // recorded here and announced, because ParentGraphListener ignores parent add events.
    IVertex r = new SubGraphVertex(this, mParentGraph.newVertex());
    mIdToVertexWrapperMap.put(r.getId(), r);
    dispatchOnVertexAdded(r);
    return r;
  }

  @Override
  public void removeVertex(IVertex v) {
    removeVertex(v.getId());
  }

  @Override
  public void removeVertex(int vertexId) {
    // Only members may be removed. The map entry is not removed here but when the parent reports
    // the removal through ParentGraphListener.onVertexRemoved.
    if (!mIdToVertexWrapperMap.containsKey(vertexId)) {
      throw new NoSuchVertexException(vertexId);
    }
    mParentGraph.removeVertex(vertexId);
  }

  @Override
  public void removeVertices(IFilter<IVertex> filter) {
    // Combining with mVertexFilter makes the parent remove only vertices that both pass the
    // caller's filter and belong here.
    mParentGraph.removeVertices(Filters.and(filter, mVertexFilter));
  }

  @Override
  public Iterable<IArc> arcs() {
    return filterAndWrapArcs(mParentGraph.arcs());
  }

  @Override
  public Iterable<IArc> arcs(IFilter<IArc> filter) {
    return filterAndWrapArcs(mParentGraph.arcs(filter));
  }

  @Override
  public IArc getArc(int arcId) {
    IArc r = mIdToArcWrapperMap.get(arcId);
    if (null == r) {
      throw new NoSuchArcException(arcId);
    }
    return r;
  }

  @Override
  public IArc findArc(IVertex start, IVertex end) {
    // Returns the first arc from findArcs, or null when none connects the two vertices.
    Iterator<IArc> arcIter = findArcs(start, end).iterator();
    if (arcIter.hasNext()) {
      return arcIter.next();
    }
    return null;
  }

  @Override
  public Iterable<IArc> findArcs(IVertex start, IVertex end) {
    // Both ends are resolved by id, so non-member vertices throw NoSuchVertexException instead of
    // returning null.
    IVertex wrapperStart = getVertex(start.getId());
    IVertex wrapperEnd = getVertex(end.getId());
    // The search runs on the start wrapper's out-arcs, keeping only those whose end is the end
    // wrapper.
    return wrapperStart.outArcs(ArcFilters.hasEnd(wrapperEnd));
  }

  @Override
  public IArc findArc(int startId, int endId) {
    Iterator<IArc> arcIter = findArcs(startId, endId).iterator();
    if (arcIter.hasNext()) {
      return arcIter.next();
    }
    return null;
  }

  @Override
  public Iterable<IArc> findArcs(int startId, int endId) {
    IVertex wrappedStart = getVertex(startId);
    IVertex wrappedEnd = getVertex(endId);
    return wrappedStart.outArcs(ArcFilters.hasEnd(wrappedEnd));
  }

  @Override
  public IArc newArc(IVertex start, IVertex end) {
    return newArc(start.getId(), end.getId());
  }

  @Override
  public IArc newArc(int startId, int endId) {
    // Both endpoints must be members; the parent is not touched when either check fails.
    if (!mIdToVertexWrapperMap.containsKey(startId)) {
      throw new NoSuchVertexException(startId);
    }
    if (!mIdToVertexWrapperMap.containsKey(endId)) {
      throw new NoSuchVertexException(endId);
    }
    // As with newVertex, the parent creates the arc, and it is recorded here and announced because
    // parent arc-add events are ignored.
    IArc r = new SubGraphArc(this, mParentGraph.newArc(startId, endId));
    mIdToArcWrapperMap.put(r.getId(), r);
    dispatchOnArcAdded(r);
    return r;
  }

  @Override
  public void removeArc(IArc arc) {
    removeArc(arc.getId());
  }

  @Override
  public void removeArc(int arcId) {
    // Like removeVertex, the map entry goes away when the parent's removal event reaches
    // ParentGraphListener.
    if (!mIdToArcWrapperMap.containsKey(arcId)) {
      throw new NoSuchArcException(arcId);
    }
    mParentGraph.removeArc(arcId);
  }

  public void removeArc(IVertex start, IVertex end) {
    removeArc(start.getId(), end.getId());
  }

  public void removeArc(int startId, int endId) {
    // Removes only the first arc found between the two vertices; removeArcs removes all of them.
    IArc wrapper = findArc(startId, endId);
    if (null == wrapper) {
      throw new NoSuchArcException(startId, endId);
    }
    removeArc(wrapper);
  }

  @Override
  public void removeArcs(IVertex start, IVertex end) {
    // Delegates to the filter form, so only member arcs connecting the pair are removed in the
    // parent.
    removeArcs(ArcFilters.connects(start, end));
  }

  @Override
  public void removeArcs(int startId, int endId) {
    removeArcs(ArcFilters.connects(startId, endId));
  }

  @Override
  public void clear() {
    // Properties are shared, so this clears the parent's graph properties too; then member arcs
    // and member vertices are removed from the parent, arcs first.
    clearProperties();
    removeArcs(ArcFilters.allTrue());
    removeVertices(VertexFilters.allTrue());
  }

  @Override
  public void removeArcs(IFilter<IArc> filter) {
    // Same restriction as removeVertices: the parent sees the caller's filter ANDed with
    // membership.
    mParentGraph.removeArcs(Filters.and(filter, mArcFilter));
  }

  @Override
  public IGraph newSubGraph(Iterable<IVertex> vertices, Iterable<IArc> arcs) {
    // The nested subgraph uses this subgraph as its parent, so its edits and membership checks
    // pass through this layer.
    return new SubGraph(this, vertices, arcs);
  }

  @Override
  public void addListener(IGraphChangeListener listener) {
    mGraphListeners.add(listener);
  }

  @Override
  public void removeListener(IGraphChangeListener listener) {
    mGraphListeners.remove(listener);
  }

  /**
   * Replays a recorded action through the parent while keeping membership in step. Additions are
   * replayed on the parent, then the new item is fetched by the id the action carries, wrapped,
   * recorded and announced. Removals and property changes go through this class's own methods, so
   * non-members throw.
   */
  @Override
  public void redoAction(IGraphAction action) {
    switch (action.getType()) {
    case ARC_ADDED:
      final ArcAddedAction addedAction = (ArcAddedAction) action;
      // The arc may only be replayed if both endpoints are already members, as in newArc.
      if (!mIdToVertexWrapperMap.containsKey(addedAction.getStartId())) {
        throw new NoSuchVertexException(addedAction.getStartId());
      }
      if (!mIdToVertexWrapperMap.containsKey(addedAction.getEndId())) {
        throw new NoSuchVertexException(addedAction.getEndId());
      }
      mParentGraph.redoAction(action);
      IArc wrapper = new SubGraphArc(this, mParentGraph.getArc(addedAction.getArcId()));
      mIdToArcWrapperMap.put(wrapper.getId(), wrapper);
      dispatchOnArcAdded(wrapper);
      break;
    case ARC_PROP_CHANGED:
      ArcPropChangedAction arcPropChangedAction = (ArcPropChangedAction) action;
      IArc wrappedArc = getArc(arcPropChangedAction.getArcId());
      wrappedArc.setPropertyValue(arcPropChangedAction.getProperty(), arcPropChangedAction.getNewValue());
      break;
    case ARC_REMOVED:
      ArcRemovedAction arcRemovedAction = (ArcRemovedAction) action;
      removeArc(arcRemovedAction.getArcId());
      break;
    case GRAPH_PROP_CHANGED:
      GraphPropChangedAction gpcAction = (GraphPropChangedAction) action;
      setPropertyValue(gpcAction.getProperty(), gpcAction.getNewValue());
      break;
    case VERTEX_ADDED:
      // Vertex additions have no membership check to make; the re-created vertex becomes a member.
      final VertexAddedAction vAction = (VertexAddedAction) action;
      mParentGraph.redoAction(vAction);
      IVertex vertexWrapper = new SubGraphVertex(this, mParentGraph.getVertex(vAction.getVertexId()));
      mIdToVertexWrapperMap.put(vertexWrapper.getId(), vertexWrapper);
      dispatchOnVertexAdded(vertexWrapper);
      break;
    case VERTEX_PROP_CHANGED:
      VertexPropChangedAction changedAction = (VertexPropChangedAction) action;
      IVertex wrappedVertex = getVertex(changedAction.getVertexId());
      wrappedVertex.setPropertyValue(changedAction.getProperty(), changedAction.getNewValue());
      break;
    case VERTEX_REMOVED:
      VertexRemovedAction vertexRemovedAction = (VertexRemovedAction) action;
      removeVertex(vertexRemovedAction.getVertexId());
      break;
    default:
      throw new IllegalArgumentException("Unsupported event type: " + action.getType());
    }
  }

  /**
   * Inverse of redoAction, with the same routing: undoing an add removes through this class,
   * undoing a removal restores the item in the parent and re-registers its wrapper here, and
   * property changes write back the action's old value.
   */
  @Override
  public void undoAction(IGraphAction action) {
    switch (action.getType()) {
    case ARC_ADDED:
      ArcAddedAction arcAddedAction = (ArcAddedAction) action;
      removeArc(arcAddedAction.getArcId());
      break;
    case ARC_PROP_CHANGED:
      ArcPropChangedAction propChangedAction = (ArcPropChangedAction) action;
      IArc wrappedArc = getArc(propChangedAction.getArcId());
      wrappedArc.setPropertyValue(propChangedAction.getProperty(), propChangedAction.getOldValue());
      break;
    case ARC_REMOVED:
      ArcRemovedAction removedAction = (ArcRemovedAction) action;
      // Restoring an arc needs both endpoints to be members, otherwise the parent is left
      // unchanged.
      if (!mIdToVertexWrapperMap.containsKey(removedAction.getStartId())) {
        throw new NoSuchVertexException(removedAction.getStartId());
      }
      if (!mIdToVertexWrapperMap.containsKey(removedAction.getEndId())) {
        throw new NoSuchVertexException(removedAction.getEndId());
      }
      mParentGraph.undoAction(action);
      IArc wrapper = new SubGraphArc(this, mParentGraph.getArc(removedAction.getArcId()));
      mIdToArcWrapperMap.put(wrapper.getId(), wrapper);
      dispatchOnArcAdded(wrapper);
      // The saved arc properties are copied onto the wrapper only after the arc has been recorded
      // and announced.
      removedAction.getArcProperties().copyTo(wrapper);
      break;
    case GRAPH_PROP_CHANGED:
      GraphPropChangedAction gpcAction = (GraphPropChangedAction) action;
      setPropertyValue(gpcAction.getProperty(), gpcAction.getOldValue());
      break;
    case VERTEX_ADDED:
      VertexAddedAction vertexAddedAction = (VertexAddedAction) action;
      removeVertex(vertexAddedAction.getVertexId());
      break;
    case VERTEX_PROP_CHANGED:
      VertexPropChangedAction vertexPropChangedAction = (VertexPropChangedAction) action;
      IVertex wrappedVertex = getVertex(vertexPropChangedAction.getVertexId());
      wrappedVertex.setPropertyValue(vertexPropChangedAction.getProperty(), vertexPropChangedAction.getOldValue());
      break;
    case VERTEX_REMOVED:
      final VertexRemovedAction vertexRemovedAction = (VertexRemovedAction) action;
      // The parent restores the vertex first, so getVertex can find it by the recorded id before
      // wrapping.
      mParentGraph.undoAction(action);
      IVertex vertexWrapper = new SubGraphVertex(this, mParentGraph.getVertex(vertexRemovedAction.getVertexId()));
      mIdToVertexWrapperMap.put(vertexWrapper.getId(), vertexWrapper);
      dispatchOnVertexAdded(vertexWrapper);
      // The removed vertex's saved properties are written back through its new wrapper.
      vertexRemovedAction.getVertexProperties().copyTo(vertexWrapper);
      break;
    default:
      throw new IllegalArgumentException("Unsupported event type: " + action.getType());
    }
  }

  @Override
  public IVertexIndex getVertexIndex(String indexName) {
    return mParentGraph.getVertexIndex(indexName);
  }

  @Override
  public IVertexIndex createVertexIndex(String indexName, String propertyKey) {
    return mParentGraph.createVertexIndex(indexName, propertyKey);
  }

  @Override
  public void removeVertexIndex(String indexName) {
    mParentGraph.removeVertexIndex(indexName);
  }

  @Override
  public String toString() {
    // Lists the counts and then every non-null graph property, all of them read from the parent.
    ToStringBuilder tsb = new ToStringBuilder(this, ToStringStyle.DEFAULT_STYLE);
    tsb.append("numVertices", numVertices());
    tsb.append("numArcs", numArcs());
    for (String key : getPropertyKeys()) {
      Object value = getPropertyValue(key);
      if (null != value) {
        tsb.append(key, value);
      }
    }
    return tsb.toString();
  }

  /**
   * Equality depends on iteration order: two graphs with the same vertices listed in a different
   * order are not equal. Any IGraph may match, not only another SubGraph.
   */
  @Override
  public boolean equals(Object o) {
    // this equality does not confirm whether this is a "strict" subgraph, so be careful!
    if (this == o) {
      return true;
    }
    if (!(o instanceof IGraph)) {
      return false;
    }
    IGraph other = (IGraph) o;
    if (!AbstractPropertyContainer.equals(this, other)) {
      return false;
    }
    // Counts are compared first, so the paired next() calls in the loops below line up one to one.
    if (numVertices() != other.numVertices()) {
      return false;
    }
    if (numArcs() != other.numArcs()) {
      return false;
    }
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

  @Override
  public int hashCode() {
    // note the same caveat as in equals
    if (0 != mCachedHashCode) {
      return mCachedHashCode;
    }
    // Reached only when no hash is cached, after construction or after a parent change cleared it.
    HashCodeBuilder hcb = new HashCodeBuilder();
    // Only values that equals compares feed the hash, starting from the properties as
    // InMemoryGraph does, so two equal graphs get the same hash code.
    hcb.appendSuper(AbstractPropertyContainer.hashCode(this));
    for (IVertex v : vertices()) {
      hcb.append(v);
    }
    for (IArc arc : arcs()) {
      hcb.append(arc);
    }
    // A result of 0 is stored as 1, since 0 would read as not computed and force a rebuild on
    // every call.
    mCachedHashCode = hcb.toHashCode();
    if (0 == mCachedHashCode) {
      // distinguish between uncomputed and 0
      mCachedHashCode = 1;
    }
    return mCachedHashCode;
  }

  /**
   * Each dispatch method wraps one listener callback in a dispatcher and passes it to the listener
   * list, which invokes it for each registered listener.
   */
  protected void dispatchOnVertexAdded(final IVertex vertex) {
    IListenerDispatcher<IGraphChangeListener> dispatcher = new IListenerDispatcher<IGraphChangeListener>() {

      @Override
      public void dispatch(IGraphChangeListener listener) {
        listener.onVertexAdded(vertex);
      }
    };
    mGraphListeners.dispatch(dispatcher);
  }

  protected void dispatchOnVertexRemoved(final IVertex vertex) {
    IListenerDispatcher<IGraphChangeListener> dispatcher = new IListenerDispatcher<IGraphChangeListener>() {

      @Override
      public void dispatch(IGraphChangeListener listener) {
        listener.onVertexRemoved(vertex);
      }
    };
    mGraphListeners.dispatch(dispatcher);
  }

  protected void dispatchOnArcAdded(final IArc arc) {
    IListenerDispatcher<IGraphChangeListener> dispatcher = new IListenerDispatcher<IGraphChangeListener>() {

      @Override
      public void dispatch(IGraphChangeListener listener) {
        listener.onArcAdded(arc);
      }
    };
    mGraphListeners.dispatch(dispatcher);
  }

  protected void dispatchOnArcRemoved(final IArc arc) {
    IListenerDispatcher<IGraphChangeListener> dispatcher = new IListenerDispatcher<IGraphChangeListener>() {

      @Override
      public void dispatch(IGraphChangeListener listener) {
        listener.onArcRemoved(arc);
      }
    };
    mGraphListeners.dispatch(dispatcher);
  }

  /**
   * Graph-change listeners are notified first, then property listeners, and both receive this
   * subgraph as the source instead of the parent.
   */
  protected void dispatchOnGraphPropertyChanged(final String property, final Object oldValue,
    final Object newValue) {
    IListenerDispatcher<IGraphChangeListener> dispatcher = new IListenerDispatcher<IGraphChangeListener>() {

      @Override
      public void dispatch(IGraphChangeListener listener) {
        listener.onGraphPropertyChanged(SubGraph.this, property, oldValue, newValue);
      }
    };
    mGraphListeners.dispatch(dispatcher);

    IListenerDispatcher<IPropertyChangeListener> dispatcher2 = new IListenerDispatcher<IPropertyChangeListener>() {

      @Override
      public void dispatch(IPropertyChangeListener listener) {
        listener.onPropertyChanged(SubGraph.this, property, oldValue, newValue);
      }
    };
    mPropertyListeners.dispatch(dispatcher2);
  }

  protected void dispatchOnArcPropertyChanged(final IArc arc, final String property, final Object oldValue,
    final Object newValue) {
    IListenerDispatcher<IGraphChangeListener> dispatcher = new IListenerDispatcher<IGraphChangeListener>() {

      @Override
      public void dispatch(IGraphChangeListener listener) {
        listener.onArcPropertyChanged(arc, property, oldValue, newValue);
      }
    };
    mGraphListeners.dispatch(dispatcher);
  }

  protected void dispatchOnVertexPropertyChanged(final IVertex vertex, final String property,
    final Object oldValue, final Object newValue) {
    IListenerDispatcher<IGraphChangeListener> dispatcher = new IListenerDispatcher<IGraphChangeListener>() {

      @Override
      public void dispatch(IGraphChangeListener listener) {
        listener.onVertexPropertyChanged(vertex, property, oldValue, newValue);
      }
    };
    mGraphListeners.dispatch(dispatcher);
  }

  /**
   * Keeps the maps and the cached hash in step with the parent. Events about non-members are
   * dropped after a map lookup, and events about members are re-issued with the wrapper in place
   * of the parent's object.
   */
  private final class ParentGraphListener implements IGraphChangeListener {

    /**
     * Parent additions never make a vertex a member; only this class's own methods do, and they
     * dispatch the event themselves.
     */
    @Override
    public void onVertexAdded(IVertex vertex) { // ignore
    }

    @Override
    public void onVertexRemoved(IVertex vertex) {
      // remove returns null for non-members, so only removals of members clear the hash and notify
      // listeners.
      IVertex wrapper = mIdToVertexWrapperMap.remove(vertex.getId());
      if (null != wrapper) {
        mCachedHashCode = 0;
        dispatchOnVertexRemoved(wrapper);
      }
    }

    @Override
    public void onVertexPropertyChanged(IVertex vertex, String property, Object oldValue, Object newValue) {
      // A member's property change is passed to the wrapper's own listeners first and then to the
      // subgraph's graph listeners.
      IVertex wrapper = mIdToVertexWrapperMap.get(vertex.getId());
      if (null != wrapper) {
        mCachedHashCode = 0;
        ((SubGraphVertex) wrapper).dispatchOnPropertyChanged(property, oldValue, newValue);
        dispatchOnVertexPropertyChanged(wrapper, property, oldValue, newValue);
      }
    }

    @Override
    public void onArcAdded(IArc arc) { // ignore

    }

    @Override
    public void onArcRemoved(IArc arc) {
      // Only member arcs are dropped from the map and announced; this is also how removeArc and
      // removeArcs take effect here.
      IArc wrapper = mIdToArcWrapperMap.remove(arc.getId());
      if (null != wrapper) {
        mCachedHashCode = 0;
        dispatchOnArcRemoved(wrapper);
      }
    }

    @Override
    public void onArcPropertyChanged(IArc arc, String property, Object oldValue, Object newValue) {
      // Same order as for vertices: the arc wrapper's listeners first, then the subgraph's graph
      // listeners.
      IArc wrapper = mIdToArcWrapperMap.get(arc.getId());
      if (null != wrapper) {
        mCachedHashCode = 0;
        ((SubGraphArc) wrapper).dispatchOnPropertyChanged(property, oldValue, newValue);
        dispatchOnArcPropertyChanged(wrapper, property, oldValue, newValue);
      }
    }

    @Override
    public void onGraphPropertyChanged(IGraph graph, String property, Object oldValue, Object newValue) {
      // note that some properties in the subgraph may have changed too
      mCachedHashCode = 0;
      // Graph properties are shared with the parent, so every parent property change is
      // re-announced as one of this subgraph's, and the hash, which includes them, is cleared.
      dispatchOnGraphPropertyChanged(property, oldValue, newValue);
    }

  }
}
