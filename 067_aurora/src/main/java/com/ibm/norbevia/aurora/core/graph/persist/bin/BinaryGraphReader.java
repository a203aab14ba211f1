/*
 * Rebuilds a graph from the binary layout that BinaryGraphWriter produces: two compressed counts,
 * the graph's own properties, then each vertex and each arc with its properties. Vertices and arcs
 * are created by replaying add actions on the target graph. Each property value is decoded by the
 * BinaryValueSerializer, which needs the same custom types registered as the one used for writing.
 */
package com.ibm.norbevia.aurora.core.graph.persist.bin;

import com.ibm.norbevia.aurora.core.graph.api.IArc;
import com.ibm.norbevia.aurora.core.graph.api.IGraph;
import com.ibm.norbevia.aurora.core.graph.api.IRootedGraph;
import com.ibm.norbevia.aurora.core.graph.api.IVertex;
import com.ibm.norbevia.aurora.core.graph.api.action.ArcAddedAction;
import com.ibm.norbevia.aurora.core.graph.api.action.VertexAddedAction;
import com.ibm.norbevia.aurora.core.graph.persist.IGraphReader;
import com.ibm.norbevia.aurora.core.graph.util.IPropertyContainer;
import com.ibm.norbevia.aurora.core.io.EncodeUtil;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BinaryGraphReader implements IGraphReader
{
	private final DataInput mInput;
	private final BinaryValueSerializer mValueSerializer;

	public BinaryGraphReader(InputStream in)
	{
		mInput = new DataInputStream(in);
		mValueSerializer = new BinaryValueSerializer();
	}

	public BinaryGraphReader(DataInput in)
	{
		mInput = in;
		mValueSerializer = new BinaryValueSerializer();
	}

	public BinaryGraphReader(InputStream in, BinaryValueSerializer valueSerializer)
	{
		mInput = new DataInputStream(in);
		mValueSerializer = valueSerializer;
	}

	public BinaryGraphReader(DataInput in, BinaryValueSerializer valueSerializer)
	{
		mInput = in;
		mValueSerializer = valueSerializer;
	}

	public void readGraph(IGraph graph) throws IOException
	{
		// A rooted graph already has its root, so the first stored vertex is mapped onto that root
		// instead of being added. The writer's vertex order must therefore put the root first, and
		// that entry's stored id is read but not used.
		boolean isRooted = graph instanceof IRootedGraph;

		int numVertices = EncodeUtil.readCompressedInt(mInput);
		int numArcs = EncodeUtil.readCompressedInt(mInput);

		readPropertyContainer(graph);

		for (int i = 0; i < numVertices; ++i) {
			int vertexId = mInput.readInt();
			IVertex vertex;
			if (i == 0 && isRooted)
				vertex = ((IRootedGraph) graph).getRoot();
			else {
				graph.redoAction(new VertexAddedAction(vertexId));
				vertex = graph.getVertex(vertexId);
			}
			readPropertyContainer(vertex);
		}

		// Arcs are read only after all vertices, so both endpoint ids already exist when each
		// ArcAddedAction is replayed.
		for (int i = 0; i < numArcs; ++i) {
			int arcId = mInput.readInt();
			int startId = mInput.readInt();
			int endId = mInput.readInt();
			graph.redoAction(new ArcAddedAction(arcId, startId, endId));
			IArc arc = graph.getArc(arcId);
			readPropertyContainer(arc);
		}
	}

	private void readPropertyContainer(IPropertyContainer container) throws IOException
	{
		int numProps = EncodeUtil.readCompressedInt(mInput);
		for (int i = 0; i < numProps; ++i) {
			String key = EncodeUtil.readString(mInput);
			Object value = mValueSerializer.readValue(mInput);
			container.setPropertyValue(key, value);
		}
	}
}
