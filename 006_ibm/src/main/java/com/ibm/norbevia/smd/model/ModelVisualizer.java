/*
 * Renders an associative model as a PNG graph picture. The constructor fixes the node list and the
 * canvas size. visualize then builds JSON array text for node labels, node rows and edge rows,
 * substitutes it into a classpath template to write a spec file, and passes that spec to the vis
 * library to draw the image. Rows refer to nodes by their position in the node list, so that list
 * must stay the same from construction to drawing. Output files are the base path plus "_out.json"
 * and "_out.png".
 */
package com.ibm.norbevia.smd.model;

import com.ibm.norbevia.aurora.api.model.IAssociativeModel;
import com.ibm.norbevia.aurora.api.model.IDataItem;
import com.ibm.norbevia.aurora.api.model.IEdge;
import com.ibm.norbevia.aurora.api.model.INode;
import com.ibm.norbevia.aurora.api.smd.kb.IConcept;
import com.ibm.norbevia.aurora.core.model.NavigationHelper;
import com.ibm.norbevia.smd.kb.Concept;
import com.ibm.norbevia.smd.utilities.ToolBox;
import com.ibm.json.java.JSONObject;
import com.ibm.vis.services.VisService;
import com.ibm.vis.spec.VisJSONSpec;
import com.ibm.vis.ui.awt.VisControl;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class ModelVisualizer
{
	private final static String DEFAULT_TEMPLATE_RESOURCE	= "/config/modelGraphRAVE.template";
	public static final String PNG_SUFFIX = "_out.png";

	/**
	 * Root nodes come first, then data item nodes not already present. A node's index here is the
	 * number used for it in every generated row.
	 */
	private List<INode> mAllNodes = new ArrayList<INode>(100);

	private int 		mCanvasWidth;
	private int 		mCanvasHeight;

	/**
	 * Text of JSON arrays filled by generateVisSpec and pasted into the template in place of the
	 * NODE_CONCEPTS, NODE_DATA_ITEMS, NODE_ROWS and EDGE_ROWS tokens.
	 */
	private StringBuilder	mNodeConceptNames	= new StringBuilder();
	private StringBuilder	mNodeDataItemNames	= new StringBuilder();
	private StringBuilder	mNodeRows			= new StringBuilder();
	private StringBuilder	mEdgeRows			= new StringBuilder();


	
	public ModelVisualizer (IAssociativeModel model)
	{
		NavigationHelper hlpNVG = new NavigationHelper (model);
		
		mAllNodes.addAll (hlpNVG.getRootNodes());
		
		// contains relies on the node's equals, so a node that is both a root and a data item node
		// appears once, at its root position.
		for (INode aNode: hlpNVG.getDataItemNodes())
			if (!mAllNodes.contains(aNode))
				mAllNodes.add(aNode);

		// pick the canvas size from the number of nodes
		int numNodes = mAllNodes.size();
		
		// The canvas side grows in steps with the node count. For example, 25 nodes is under 40
		// and gives 700 by 700, while 60 or more gives 1100.
		if (numNodes < 10)
		{
			mCanvasWidth 	= 400;
			mCanvasHeight 	= 400;
		}
		else
		if (numNodes < 20)
		{
			mCanvasWidth 	= 600;
			mCanvasHeight 	= 600;
		}
		else
		if (numNodes < 40)
		{
			mCanvasWidth 	= 700;
			mCanvasHeight 	= 700;
		}
		else
		if (numNodes < 60)
		{
			mCanvasWidth 	= 900;
			mCanvasHeight 	= 900;
		}
		else
		{
			mCanvasWidth 	= 1100;
			mCanvasHeight 	= 1100;
		}
		
	}
	
	public String visualize (String baseOutFilePath)
	{
		try
		{
			// The spec text must be built before the template is filled, because
			// instantiateTemplate only reads the builders.
			generateVisSpec ();
			
			String visSpecFilePath = instantiateTemplate(baseOutFilePath);
			
			return generateImage(baseOutFilePath, visSpecFilePath);
		}
		catch (IOException ioe)
		{
			// I/O failures surface as an unchecked RuntimeException wrapping the original
			// exception.
			throw new RuntimeException (ioe);
		}
	}

	private String instantiateTemplate(String baseOutFilePath)
	{
		String visSpecFilePath = baseOutFilePath + "_out.json";
  
		OutputStreamWriter osw = null;
		BufferedReader br = null;
		
		try {
			FileOutputStream fio = new FileOutputStream (visSpecFilePath);
			osw = new OutputStreamWriter (fio , Charset.forName("UTF-8"));
			
			InputStream fis = getTemplateResourceStream ();
		
			// Get the object of DataInputStream
			DataInputStream in = new DataInputStream(fis);
			br = new BufferedReader(new InputStreamReader(in));
	
			String sLine;
			int idx = 0;
			
			while ((sLine = br.readLine()) != null) {
				
				if (++ idx < 50 || sLine.indexOf("CANVAS_") > 0) {
					if (sLine.indexOf("NODE_CONCEPTS") > 0) {
						sLine = sLine.replace ("NODE_CONCEPTS", mNodeConceptNames.toString());
					} else if (sLine.indexOf("NODE_DATA_ITEMS") > 0) {
						sLine = sLine.replace ("NODE_DATA_ITEMS", mNodeDataItemNames.toString());
					} else if (sLine.indexOf("NODE_ROWS") > 0) {
						sLine = sLine.replace ("NODE_ROWS", mNodeRows.toString());
					} else if (sLine.indexOf("EDGE_ROWS") > 0) {
						sLine = sLine.replace ("EDGE_ROWS", mEdgeRows.toString());
					} else if (sLine.indexOf("CANVAS_") > 0) {
						sLine = sLine.replace ("CANVAS_WIDTH", Integer.toString(mCanvasWidth));
						sLine = sLine.replace ("CANVAS_HEIGHT", Integer.toString(mCanvasHeight));
					} 
					osw.write(sLine);
				} else {
					osw.write(sLine);
				}
				
				osw.write("\n");
			}
		} catch (IOException ioe) {
			throw new RuntimeException (ioe);
		} finally {
			// Each stream is closed in its own try, so a failure closing one still lets the other
			// close; close errors are only printed.
			try{ if (osw != null) osw.close();} catch(IOException ioe) {ioe.printStackTrace(System.err);}
			try{ if (br != null) br.close();} catch(IOException ioe) {ioe.printStackTrace(System.err);}
		}
		
		return visSpecFilePath;
	}
	
	private InputStream getTemplateResourceStream () throws FileNotFoundException
	{
		InputStream outStr  = null;
		
		// The path is absolute on the classpath; a missing template stops visualization with a
		// RuntimeException.
		outStr = getClass().getResourceAsStream(DEFAULT_TEMPLATE_RESOURCE);
		
		if (outStr == null) {
			throw new RuntimeException ("Unable to locate RAVE template for visualizing the model.");
		}
		
		return outStr;
	}
	
	private void generateVisSpec () 
	{
		// Edges already written are skipped, so an edge reached from two nodes appears once;
		// membership is a linear list scan.
		List<IEdge> visitedEdges = new ArrayList<IEdge>(50);
		
		mNodeConceptNames.append ("[");
		mNodeDataItemNames.append("[");
		mNodeRows.append ("[");
		mEdgeRows.append ("[");
		
		for (int idx = 0 ; idx < mAllNodes.size() ; ++idx) 
		{
			INode aNode = mAllNodes.get (idx);
			
			// A separator goes before every element except the first, which keeps the arrays valid
			// JSON.
			if (idx != 0)
			{
				mNodeConceptNames.append (",");
				mNodeDataItemNames.append(",");
				mNodeRows.append (",");
			}
			mNodeConceptNames.append ("\"");
			mNodeConceptNames.append (aNode.getConcept().getName());
			mNodeConceptNames.append ("\"");
			
			mNodeDataItemNames.append ("\"");
			IDataItem di = aNode.getDataItem();
			if (di != null) mNodeDataItemNames.append(di.getName()); else mNodeDataItemNames.append("--");
			mNodeDataItemNames.append ("\"");

			// Each node row is [index, index, index, type, qualifier flag]; for example, the third
			// node, an attribute with a qualifier property set, gives [2,2,2,0,1].
			mNodeRows.append ("[");
			mNodeRows.append (idx);
			mNodeRows.append (",");
			mNodeRows.append (idx);
			mNodeRows.append (",");
			mNodeRows.append (idx);
			mNodeRows.append (",");
			mNodeRows.append (genNodeType(aNode));
			mNodeRows.append (",");
			mNodeRows.append (hasQualifier(aNode) ? "1" : "0");
			mNodeRows.append ("]");
			
			for (IEdge e :  aNode.getOutEdges())
			{
				if (visitedEdges.contains(e)) continue;
					
				visitedEdges.add(e);
						
				// visitedEdges counts the edges written so far, so a comma precedes every edge row
				// after the first.
				if (visitedEdges.size() != 1) 
				{
					mEdgeRows.append (",");
				}

				// Edge rows are [source index, target index, whole-part flag]; for example, a
				// whole-part edge from node 0 to node 3 gives [0,3,1].
				mEdgeRows.append ("[");
				mEdgeRows.append (idx);
				mEdgeRows.append (",");
				mEdgeRows.append (findNodeIndex(e.getEnd()));
				mEdgeRows.append (",");
				mEdgeRows.append (e.isWholePart() ? '1' : '0');
				mEdgeRows.append ("]");
			}
		}

		mNodeConceptNames.append ("]");
		mNodeDataItemNames.append ("]");
		mNodeRows.append ("]");
		mEdgeRows.append ("]");
	}
	
	private String generateImage(String baseOutFilePath, String visSpecFilePath)
		throws IOException 
	{
		FileInputStream visSpec = new FileInputStream (visSpecFilePath);
		
		// The spec file just written is read back and used both to configure the control and to
		// build the typed spec that the image service renders as PNG.
		JSONObject vizJSON = (JSONObject) JSONObject.parse (visSpec);

		VisControl vc = new VisControl (null, "SMDModel");
		vc.setFocusable(true);
		
		vc.setSpecification(vizJSON);
		
		VisJSONSpec vjSpec = (VisJSONSpec) VisJSONSpec.makeSpec (vizJSON, VisJSONSpec.class);
		
		String pngFilePath = baseOutFilePath + PNG_SUFFIX;
		
		OutputStream ofs  = new FileOutputStream (new File (pngFilePath));
		
		VisService.generateImage (vjSpec, ofs, "png", Color.gray, vc);
		
		return pngFilePath;
	}
	
	private int findNodeIndex (INode aNode)
	{
		int idx = mAllNodes.indexOf (aNode);
		// Edge targets must be in the node list; a target outside it fails the assertion.
		ToolBox.Assert (idx >= 0, "Did not find node:", aNode.getId().toString());
		return idx;
	}
	
	private char genNodeType (INode aNode)
	{
		IConcept c = aNode.getConcept();
		// Attribute maps to 0, category to 1 and anything else to 2; attribute is tested first.
		if (c.isAttribute()) return '0';
		if (c.isCategory()) return '1';
		return '2';
	}
	
	private boolean hasQualifier (INode aNode)
	{
		// The node's concept must be the concrete Concept class for this cast to succeed.
		Concept cMetric = (Concept)aNode.getConcept(); 
		
		List<IConcept> vQualifiers = cMetric.getQualifiers();
		
		// A node counts as qualified when it has a non-null property named after any of its
		// concept's qualifiers; a concept with no qualifiers gives false.
		if (vQualifiers == null || vQualifiers.isEmpty()) return false;
		
		for (IConcept cQualifier : vQualifiers) {
			if (aNode.getProperty(cQualifier.getName()) != null) {
				return true; // some qualifier exist
			}
		}
		
		return false;
	}
}
