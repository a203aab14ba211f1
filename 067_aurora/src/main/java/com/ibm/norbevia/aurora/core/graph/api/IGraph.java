package com.ibm.norbevia.aurora.core.graph.api;

import com.ibm.norbevia.aurora.core.graph.api.action.IGraphAction;
import com.ibm.norbevia.aurora.core.graph.util.IPropertyContainer;
import com.ibm.norbevia.aurora.core.util.collection.IFilter;

/**
 * Models a data structure of verticies and arcs.
 */
public interface IGraph extends IPropertyContainer {

  /**
   * Number of verticies in graph.
   * @return number of vertices
   */
  int numVertices();
  
  /**
   * Number of arcs in graph.
   * @return number of arcs
   */
  int numArcs();
  
  /**
   * Get vertex with specified identifier.
   * @param vertexId identifier of vertex to retrieve
   * @return vertex with {@code vertexId} id
   */
  IVertex getVertex(int vertexId);
  
  /**
   * Get all verticies.
   * @return the verticies of this graph
   */
  Iterable<IVertex> vertices();
  
  /**
   * Retrieve vertices passed by filter.
   * @param vertexFilter filter for choosing vertices
   * @return an iterable over the verticies passed by {@code vertexFilter}
   */
  Iterable<IVertex> vertices(IFilter<IVertex> vertexFilter);
  
  /**
   * Add & return new (unconnected) vertex associated with this graph.
   * @return the newly constructed vertex (not connected to any other vertices in this graph)
   */
  IVertex newVertex();
  
  /**
   * Remove a vertex (and all of its incident arcs!)
   * @param vertex vertex to remove
   */
  void removeVertex(IVertex vertex);
  
  /**
   * Remove a vertex specified by id (and all of its incident arcs!)
   * @param vertexId id of vertex to remove
   */
  void removeVertex(int vertexId);
  
  /**
   * Remove vertices and any incident arcs.
   * @param vertexFilter filter specifying which vertices to remove
   */
  void removeVertices(IFilter<IVertex> vertexFilter);
    
  /**
   * Get an arc with a given id.
   * @param arcId identifier of arc
   * @return the arc with {@code arcId} identifier
   */
  IArc getArc(int arcId);
  
  /**
   * Iterator over arcs.
   * @return an iterator over all of the arcs in this graph
   */
  Iterable<IArc> arcs();
  
  /**
   * Filtered iterator over arcs of this graph.
   * @param arcFilter a filter to use to choose the arcs to report
   * @return an iterable object over arcs.
   */
  Iterable<IArc> arcs(IFilter<IArc> arcFilter);
  
  /**
   * Find an arc between start and end.
   * <p>
   * If we do not assume that a graph is simple (and we do not), then there may be multiple arcs that start at
   * {@code start} and end at {@code end}.  If so, an arbitrary one of them is returned
   * by {@code findArc}.  If you want to ensure that you only see those that
   * have a specific type, you will need to add that constraint as a filter.
   * </p>
   * @param start start vertex
   * @param end end vertex
   * @return arc that connects {@code start} & {@code end}, or {@code null} is no such arc exists
   */
  IArc findArc(IVertex start, IVertex end);
  
  /**
   * Find all arcs between start and end.
   * <p>
   * If we do not assume that a graph is simple (and we do not), then there may be multiple arcs that start at
   * {@code start} and end at {@code end}.  If necessary, you can
   * use filter element constructors to select for only those with additional constraints.
   * </p>
   * @param start start vertex
   * @param end end vertex
   * @return arcs that connect {@code start} to {@code end}
   */
  Iterable<IArc> findArcs(IVertex start, IVertex end);
  
  /**
   * Find an arc between start and end.
   * See {@link #findArc} for details about the semantics involved.
   * @param startId id of start vertex
   * @param endId id of end vertex
   * @return arc that connects {@code start} & {@code end}, or {@code null} is no such arc exists
   */
  IArc findArc(int startId, int endId);
  
  /**
   * Find all arcs between start and end.
   * See {@link #findArcs} for additional details.
   * @param startId id of start vertex
   * @param endId id of end vertex
   * @return arcs that connect {@code start} to {@code end}
   */
  Iterable<IArc> findArcs(int startId, int endId);
  
  /**
   * Add a new arc from {@code start} to {@code end} vertices.
   * @param start start vertex
   * @param end end vertex
   * @return new arc
   */
  IArc newArc(IVertex start, IVertex end);
  
  /**
   * Add a new arc from vertex with identifier {@code startId} to vertex 
   * with identifier {@code endId}.
   * @param startId id of start vertex
   * @param endId id of end vertex
   * @return new arc
   */
  IArc newArc(int startId, int endId);
  
  /**
   * Remove {@code arc} from this graph.
   * @param arc arc to remove
   */
  void removeArc(IArc arc);
  
  /**
   * Remove the arc with id {@code arcId} from this graph.
   * @param arcId id of arc to remove
   */
  void removeArc(int arcId);
  
  /**
   * Remove all arcs from vertex {@code start} to 
   * vertex {@code end}
   * @param start start vertex
   * @param end end vertex
   */
  void removeArcs(IVertex start, IVertex end);
  
  /**
   * Remove all arcs between from vertex with id {@code start} to 
   * vertex with id {@code end}
   * @param start start id
   * @param end end id
   */
  void removeArcs(int start, int end);
    
  /**
   * Conditionally remove arcs based on filter.
   * @param arcFilter filter specifying which arcs to remove
   */
  void removeArcs(IFilter<IArc> arcFilter);
  
  /**
   * Remove all vertices, arcs and any property data associated with this graph.
   */
  void clear();
  
  /**
   * Construct a subgraph of this graph based on supplied verticies and arcs.
   * Any verticies and arcs provided must exist in this graph.
   * @param vertices set of verticies that sub-graph contains
   * @param arcs set of arcs that connect verticies in {@code vertices}
   * @return sub-graph of this graph
   */
  IGraph newSubGraph(Iterable<IVertex> vertices, Iterable<IArc> arcs);
  
  /**
   * Add a listener to the graph to get notification about updates. 
   * @param listener listener to add
   */
  void addListener(IGraphChangeListener listener);
  
  /**
   * Removes a listener to the graph to get notification about updates. 
   * @param listener listener to remove
   */
  void removeListener(IGraphChangeListener listener);
  
  /**
   * Redo an action that was previously undone.
   * @param action GraphAction to redo
   */
  void redoAction(IGraphAction action);
  
  /**
   * Undo an action; action should be well-known to graph.
   * @param action GraphAction to undo
   */
  void undoAction(IGraphAction action);
    
  /**
   * Vertex index manager.
   * If the index with the name {@code indexName} does not exist, {@code null} is returned.
   * @param indexName name of index
   * @return vertex index with name {@code indexName}
   */
  IVertexIndex getVertexIndex(String indexName);

  /**
   * Create a new vertex index.
   * @param indexName name of index
   * @param propertyKey property the index interprets as a key
   * @return newly created vertex index
   */
  IVertexIndex createVertexIndex(String indexName, String propertyKey);
  
  /**
   * Remove an index with name {@code indexName}
   * @param indexName name of index to remove
   */
  void removeVertexIndex(String indexName);
}
