/*
 * Serializes a graph to a binary stream. It writes the vertex and arc counts as compressed ints,
 * then the graph's properties, then each vertex id with its properties, then each arc as id, start
 * id and end id with its properties. Values go through BinaryValueSerializer, and the layout
 * matches what BinaryGraphReader reads back in the same order.
 */
package com.ibm.norbevia.aurora.core.graph.persist.bin;

import com.ibm.norbevia.aurora.core.graph.api.IArc;
import com.ibm.norbevia.aurora.core.graph.api.IGraph;
import com.ibm.norbevia.aurora.core.graph.api.IVertex;
import com.ibm.norbevia.aurora.core.graph.persist.IGraphWriter;
import com.ibm.norbevia.aurora.core.graph.util.IPropertyContainer;
import com.ibm.norbevia.aurora.core.io.EncodeUtil;

import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Set;

public class BinaryGraphWriter implements IGraphWriter
{
	private final DataOutput mOutput;
	private final BinaryValueSerializer mValueSerializer;

	public BinaryGraphWriter(OutputStream out)
	{
		mOutput = new DataOutputStream(out);
		mValueSerializer = new BinaryValueSerializer();
	}

	public BinaryGraphWriter(DataOutput out)
	{
		mOutput = out;
		mValueSerializer = new BinaryValueSerializer();
	}

	public BinaryGraphWriter(OutputStream out, BinaryValueSerializer valueSerializer)
	{
		mOutput = new DataOutputStream(out);
		mValueSerializer = valueSerializer;
	}

	public BinaryGraphWriter(DataOutput out, BinaryValueSerializer valueSerializer)
	{
		mOutput = out;
		mValueSerializer = valueSerializer;
	}

	public void writeGraph(IGraph graph) throws IOException
	{
		EncodeUtil.writeCompressedInt(mOutput, graph.numVertices());
		EncodeUtil.writeCompressedInt(mOutput, graph.numArcs());
		writePropertyContainer(graph); // write graph properties

		// Vertices are written in the graph's own iteration order, and a reader filling a rooted
		// graph treats the first one as the root.
		for (IVertex vertex : graph.vertices()) {
			mOutput.writeInt(vertex.getId());
			writePropertyContainer(vertex); // write vertex properties
		}

		for (IArc arc : graph.arcs()) {
			mOutput.writeInt(arc.getId());
			mOutput.writeInt(arc.getStart().getId());
			mOutput.writeInt(arc.getEnd().getId());
			writePropertyContainer(arc); // write arc properties
		}
	}

	/**
	 * Writes the key count, then key/value pairs in the container's key-set order. For example,
	 * two keys give a count of 2 followed by two pairs of string and tagged value. A value type
	 * with no registered serializer makes the serializer throw partway through the stream.
	 */
	private void writePropertyContainer(IPropertyContainer container) throws IOException
	{
		// Write the properties
		Set<String> keys = container.getPropertyKeys();
		EncodeUtil.writeCompressedInt(mOutput, keys.size());
		for (String key : keys) {
			EncodeUtil.writeString(mOutput, key);
			mValueSerializer.writeValue(mOutput, container.getPropertyValue(key));
		}
	}
}
