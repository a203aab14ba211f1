/*
 * Describes a graph over nodes N whose edges are typed by E. Edge queries, depth-first iteration,
 * shortest-path searches and all-path searches each come in two forms: one over every edge and one
 * limited to a single edge type. Edges are added either from a type or as a prebuilt edge object.
 * The searches return typed paths.
 */
package com.ibm.norbevia.fpm.common.graph;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public interface IParameterizedMultigraph<N, E> {

    public boolean addNode(N node);
    
    public IParameterizedEdge<N, E> addEdge(N src, N dest, E type);

    public IParameterizedEdge<N, E> addEdge(N src, N dest, IParameterizedEdge<N, E> edge);
    
    public Collection<IParameterizedEdge<N, E>> getEdges(N node);
    
    public Collection<IParameterizedEdge<N, E>> getEdges(N node, E type);

    public boolean containsNode(N node);

    public Iterator<N> getDepthFirstIterator(N startNode);
    
    public Iterator<N> getDepthFirstIterator(N startNode, E edgeType);
    
    public Collection<IParameterizedPath<N, E>> getShortestPaths(N startNode, N endNode);
    
    public Collection<IParameterizedPath<N, E>> getShortestPaths(N startNode, N endNode, E edgeType);
    
    public List<IParameterizedPath<N, E>> getAllPaths(N startNode, N endNode);
    
    public List<IParameterizedPath<N, E>> getAllPaths(N startNode, N endNode, E edgeType);

    public Iterator<N> iterator();
}
