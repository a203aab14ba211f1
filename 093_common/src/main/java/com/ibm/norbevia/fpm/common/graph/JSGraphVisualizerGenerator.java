/*
 * Builds JavaScript source text that declares the variables a graph visualizer reads, using the
 * nodes reached from a start node. Each toJson overload first calls addNonGraphSpecificVariables,
 * which writes the name, flags and GraphNodes array, and then appends a GraphConnections array of
 * edges. Both arrays identify nodes by hashCode, so a connection's left and right values match a
 * GraphNodes id. Captions, property text and the graph name are escaped before being quoted.
 */
package com.ibm.norbevia.fpm.common.graph;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Generates the JavaScript variables needed to visualize a graph.
 */
public final class JSGraphVisualizerGenerator
{
	/**
	 * Only static methods are offered, so no instances are created.
	 */
	private JSGraphVisualizerGenerator()
	{
	}
	
	/**
	 * Undirected form: for each node the depth-first iterator yields, it writes one connection per
	 * node returned by getConnectedNodes.
	 */
	public static <K, N> String toJson(IGraph<K, N> graph, N startNode, IJSGraphVisualizerNodeInfo<N> nodeInfo)
	{
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		
		addNonGraphSpecificVariables(pw, graph, startNode, nodeInfo);
		
		pw.println("var GraphConnections = [");
		
		boolean firstConnectedNode = true;
		
		Iterator<N> nodes = graph.getDepthFirstIterator(startNode);
		while(nodes.hasNext())
		{
			N node = nodes.next();
			
			Iterator<N> connectedNodes = graph.getConnectedNodes(node).iterator();
			
			// Puts a comma between this node's first edge and the previous node's last edge. Nodes
			// without edges print nothing, so A with edges to B and C, then D with none, then E
			// with an edge to F, gives A-B, A-C, E-F with one comma between each pair.
			if(connectedNodes.hasNext() && !firstConnectedNode)
			{
				pw.print(", ");
			}
			
			while(connectedNodes.hasNext())
			{
				firstConnectedNode = false;
				
				N connectedNode = connectedNodes.next();
				
				pw.println("{left:'" + node.hashCode() + "', right:'" + connectedNode.hashCode() + "'}");
				
				if(connectedNodes.hasNext())
				{
					pw.print(", ");
				}
			}
		}
		
		pw.println("];");
		
		pw.close();
		
		return sw.toString();
	}
	
	/**
	 * Directed form: uses getChildren and puts an arrow only at the child end of each connection.
	 */
	public static <K, N> String toJson(IDirectedGraph<K, N> graph, N startNode, IJSGraphVisualizerNodeInfo<N> nodeInfo)
	{
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		
		addNonGraphSpecificVariables(pw, graph, startNode, nodeInfo);
		
		pw.println("var GraphConnections = [");
		
		boolean firstEdge = true;
		
		Iterator<N> nodes = graph.getDepthFirstIterator(startNode);
		while(nodes.hasNext())
		{
			N node = nodes.next();
			
			Iterator<N> childNodes = graph.getChildren(node).iterator();
			
			if(childNodes.hasNext() && !firstEdge)
			{
				pw.print(", ");
			}
			
			while(childNodes.hasNext())
			{
				firstEdge = false;
				
				N childNode = childNodes.next();
				
				pw.print("{left:'");
				pw.print(node.hashCode());
				pw.print("', right:'");
				pw.print(childNode.hashCode());
				pw.println("', leftArrow:false, rightArrow:true}");
				
				if(childNodes.hasNext())
				{
					pw.print(", ");
				}
			}
		}
		
		pw.println("];");
		
		pw.close();
		
		return sw.toString();
	}
	
	private static <K, N> void addNonGraphSpecificVariables(PrintWriter pw, IGraph<K, N> graph, N startNode, IJSGraphVisualizerNodeInfo<N> nodeInfo)
	{
		pw.println(" var GraphName = '" + escapeJsString(nodeInfo.getGraphName()) + "';");
		pw.println(" var expandItems = " + (nodeInfo.expandPropertiesByDefault() ? "true" : "false") + ";");
		pw.println(" var nodeWidth = 200;");
		
		pw.println("var GraphNodes = [");
		
		Set<N> nodesToInclude = new HashSet<N>();
		
		Iterator<N> nodes = graph.getDepthFirstIterator(startNode);
		while(nodes.hasNext())
		{
			N node = nodes.next();
			nodesToInclude.add(node);
			
			pw.println("{");
			
			pw.println("name:'" + escapeJsString(nodeInfo.getCaption(node)) + "', icon:'todo_add_icon', id:'" + node.hashCode() + "'");
			
			Map<String, String> nodeProps = nodeInfo.getNodeProperties(node);
			// A node with no properties gets no items key at all, not an empty list.
			if(!nodeProps.isEmpty())
			{
				pw.println(", items:[");
				
				Iterator<Map.Entry<String, String>> nodePropEntries = nodeProps.entrySet().iterator();
				while(nodePropEntries.hasNext())
				{
					Map.Entry<String, String> nodePropEntry = nodePropEntries.next();
					
					pw.println("{name: '" + escapeJsString(nodePropEntry.getKey()) + ": " + escapeJsString(nodePropEntry.getValue()) + "'}");
					
					if(nodePropEntries.hasNext())
					{
						pw.print(", ");
					}
				}
				pw.println("]");
			}
			
			pw.println("}");
			
			if(nodes.hasNext())
			{
				pw.print(", ");
			}
		}
		
		pw.println("];");
		
		pw.println(" var GraphDetails = [];");
	}
	
	/**
	 * Escapes a value so it can be placed inside a single-quoted JavaScript string literal.
	 */
	private static String escapeJsString(Object value)
	{
		// Backslashes are doubled first so that the backslashes added for quotes and line breaks
		// are not doubled again. For example, a'b becomes a\'b. A null value becomes the text null
		// through String.valueOf.
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}
}
