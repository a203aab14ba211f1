package com.ibm.norbevia.fpm.common.graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A generic implementation of a directed multigraph that accepts any object types
 * of nodes and edges.
 * 
 * @param <N> The node type 
 * @param <E> The edge type
 */
public class ParameterizedDirectedMultigraph<N, E> extends ParameterizedMultigraph<N, E> implements IParameterizedDirectedMultigraph<N, E>
{
	/**
	 * Creates an empty parameterized directed multigraph.
	 */
	public ParameterizedDirectedMultigraph()
	{
	}
	
	/**
	 * Creates an empty parameterized directed multigraph with an edge factory specified.
	 * 
	 * @param edgeFactory  A class that wraps the creation of edges so the user can define 
	 * 					   the edge generation for the graph.
	 */
	public ParameterizedDirectedMultigraph(IParameterizedEdgeFactory<N, E> edgeFactory)
	{
		super(edgeFactory);
	}
	
	/**
	 * Copies the graph with a new edge factory for new edges added to the graph.
	 * 
	 * @param graph  The graph whose edges and nodes are copied into the new graph.
	 * @param edgeFactory  The edge factory of the new graph.
	 */
	public ParameterizedDirectedMultigraph(IParameterizedDirectedMultigraph<N, E> graph, IParameterizedEdgeFactory<N, E> edgeFactory)
	{
		super(graph, edgeFactory);
	}
	
	/**
	 * Adds an edge from the source node to the target node.  If an edge of the same type
	 * already exists between the two nodes, that edge is returned instead.
	 *
	 * @param sourceNode  The source node of the edge.
	 * @param targetNode  The target node of the edge.
	 * @param edge        The edge to add.
	 *
	 * @return The added edge or the existing edge of the same type.
	 * @throws IllegalArgumentException When the edge is null, doesn't match the given nodes,
	 *                                  or either node isn't in the graph.
	 */
	@Override
	public IParameterizedEdge<N, E> addEdge(N sourceNode, N targetNode, IParameterizedEdge<N, E> edge)
	{
		if(edge == null)
		{
			throw new IllegalArgumentException();
		}
		
		// Both endpoints are checked with equals() on the edge's nodes, so a null node passed by
		// the caller doesn't match.
		if(!edge.getSourceNode().equals(sourceNode))
		{
			throw new IllegalArgumentException("The given source node isn't assigned as the source node in the given edge.");
		}
		
		if(!edge.getTargetNode().equals(targetNode))
		{
			throw new IllegalArgumentException("The given target node isn't assigned as the target node in the given edge.");
		}
		
		// A null entry means the source was never added. An empty map is a present node with no
		// edges yet.
		Map<N, Map<E, IParameterizedEdge<N, E>>> existingSourceEdges = m_nodesToEdgesByTargetByType.get(sourceNode);
		if(existingSourceEdges == null)
		{
			throw new IllegalArgumentException("The source node doesn't exist in the graph.");
		}
		
		if(!this.containsNode(targetNode))
		{
			throw new IllegalArgumentException("The target node doesn't exist in the graph.");
		}
		
		if(existingSourceEdges.isEmpty())
		{
			// An empty map is replaced rather than written to, which suggests it may be a shared
			// empty instance.
			existingSourceEdges = new LinkedHashMap<N, Map<E, IParameterizedEdge<N, E>>>();
			m_nodesToEdgesByTargetByType.put(sourceNode, existingSourceEdges);
		}
		
		Map<E, IParameterizedEdge<N, E>> existingSourceTargetEdges = existingSourceEdges.get(targetNode);
		if(existingSourceTargetEdges == null)
		{
			existingSourceTargetEdges = new LinkedHashMap<E, IParameterizedEdge<N, E>>();
			existingSourceEdges.put(targetNode, existingSourceTargetEdges);
		}
		
		// One edge per type per ordered pair; a duplicate type returns the stored edge and leaves
		// the graph unchanged.
		if(existingSourceTargetEdges.containsKey(edge.getType()))
		{
			return existingSourceTargetEdges.get(edge.getType());
		}
		else
		{
			existingSourceTargetEdges.put(edge.getType(), edge);
			
			Collection<IParameterizedEdge<N, E>> sourceNodeEdges = m_nodesToEdges.get(sourceNode);
			// Same replace-if-empty handling as the target map above.
			if(sourceNodeEdges.isEmpty())
			{
				sourceNodeEdges = new ArrayList<IParameterizedEdge<N, E>>();
				m_nodesToEdges.put(sourceNode, sourceNodeEdges);
			}
			
			sourceNodeEdges.add(edge);
			
			return edge;
		}
	}
	
	/**
	 * Gets the incoming edges to a node from other nodes in the graph.
	 * 
	 * @param node  The node to get the incoming edges to.
	 * 
	 * @return A collection of incoming edges.
	 */
	@Override
	public Collection<IParameterizedEdge<N, E>> getIncomingEdges(N node)
	{
		return this.getIncomingEdges(node, null);
	}

	/**
	 * Gets the incoming edges of a type to a node from other nodes in the graph.
	 * 
	 * @param node The node that these edges need to point to.
	 * @param edgeType Type of edge to return or null if all types of edges should be returned.
	 * 
	 * @return A collection of incoming edges.
	 */
	@Override
	public Collection<IParameterizedEdge<N, E>> getIncomingEdges(N node, E edgeType)
	{
		if(!containsNode(node))
		{
			throw new IllegalArgumentException("The given node does not exist in the graph.");
		}
		
		// Cost is linear in the total number of edges, since every source node's map is scanned.
		Set<IParameterizedEdge<N, E>> incomingEdges = null;
		
		// Scans the outgoing edges of every node for edges that target the given node.
		for(Map.Entry<N, Map<N, Map<E, IParameterizedEdge<N, E>>>> nodeEdges : m_nodesToEdgesByTargetByType.entrySet())
		{
			if(nodeEdges.getValue().containsKey(node))
			{
				for(IParameterizedEdge<N, E> edge : nodeEdges.getValue().get(node).values())
				{
					if(edgeType == null || edgeType.equals(edge.getType()))
					{
						if(incomingEdges == null)
						{
							incomingEdges = new HashSet<IParameterizedEdge<N, E>>();
						}
		
						incomingEdges.add(edge);
					}
				}
			}
		}
		
		// The returned view has no defined order and cannot be modified.
		return incomingEdges != null ? Collections.unmodifiableCollection(incomingEdges) : Collections.<IParameterizedEdge<N, E>>emptySet();
	}
	
	/**
	 * Get all the edges coming out of a node.
	 * @param node  The node that the edges will be coming out of.
	 * @return A collection of edges going out of a node.
	 */
	@Override
	public Collection<IParameterizedEdge<N, E>> getOutgoingEdges(N node)
	{
		return this.getEdges(node);
	}
	
	/**
	 * Get all the edges of a type coming out of a node.
	 */
	@Override
	public Collection<IParameterizedEdge<N, E>> getOutgoingEdges(N node, E edgeType)
	{
		return this.getEdges(node, edgeType);
	}
}
