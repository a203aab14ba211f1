/*
 * Rebuilds an associative model from an XML dump whose root is a dataContainer element. loadModel
 * parses the file, and a new reader walks the container tree depth first. It creates one model
 * container per dataContainer element and one node per node element, each with an optional data
 * item and its stats. Node ids from the XML go into a map during the walk. Edges are created only
 * in a second pass over the whole document, so an edge may point to a node declared later or in
 * another container. The model and id map are per-load state held on the reader instance.
 */
package com.ibm.norbevia.smd.model;

import com.ibm.norbevia.aurora.api.model.ECardinality;
import com.ibm.norbevia.aurora.api.model.ENodeType;
import com.ibm.norbevia.aurora.api.model.IAssociativeModel;
import com.ibm.norbevia.aurora.api.model.IDataContainer;
import com.ibm.norbevia.aurora.api.model.IDataItem;
import com.ibm.norbevia.aurora.api.model.INode;
import com.ibm.norbevia.aurora.api.model.datatype.DataTypes;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.smd.kb.IConcept;
import com.ibm.norbevia.aurora.api.smd.kb.IConceptInventory;
import com.ibm.norbevia.aurora.core.model.DataItemStats;
import com.ibm.norbevia.aurora.core.model.DefaultDataItem;
import com.ibm.norbevia.aurora.core.xml.DOM4JUtil;
import com.ibm.norbevia.smd.model.graph.HeapAssociativeModel;
import com.ibm.norbevia.smd.utilities.ToolBox;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;

/**
 * Load an associative model from an XML file
 */
public class ModelDumpReader
{
	private IAssociativeModel		mModel;

	public static IAssociativeModel loadModel (File modelFile, IConceptInventory conceptInv)
		throws IOException, DocumentException
	{
		HeapAssociativeModel model = new HeapAssociativeModel (conceptInv);
		
		Document doc = DOM4JUtil.parseDocument (modelFile);
		
		Element elmRoot = doc.getRootElement();
		
		ModelDumpReader mdr =  new ModelDumpReader(model);
		
		mdr.parseModel(elmRoot);
		
		return model;	
	}
	
	/**
	 * Maps XML node id to the created node; filled during the container walk and read by the edge
	 * pass. A repeated id replaces the earlier entry, so edges then resolve to the last node with
	 * that id.
	 */
	private Map<String,INode>		mNodeIdMap = new HashMap<String,INode> (100);
	
	ModelDumpReader (IAssociativeModel model)
	{
		mModel = model;
	}
	
	private void parseModel (Element elmRoot)
	{
		IDataContainer rootContainer = mModel.getRootContainer();
	
		// The XML root container is created as a child of the model's root container rather than
		// merged into it.
		ToolBox.Assert ("dataContainer".equals(elmRoot.getName()), 
				"Expecting a 'dataContainer' as root element");
		
		parseContainer (elmRoot, rootContainer);	
		
		parseAllEdges (elmRoot);
	}

	private void parseContainer (Element containerElem, IDataContainer parent) 
	{
		IDataContainer container = parent.createChild(containerElem.attributeValue("name"), containerElem.attributeValue("type"));
		
		// A container's nodes are created before its sub-containers are walked.
		for (Element nodeElem : (List<Element>) containerElem.elements("node")) {
			parseNode (nodeElem, container);
		}
		
		List<Element> elmChildren = containerElem.elements("dataContainer");
		
		for (Element subContainerElem : elmChildren) {
			parseContainer(subContainerElem, container);
		}
	}

	private void parseNode (Element nodeElem, IDataContainer container) 
	{
		IAssociativeModel model = container.getModel();
		String nodeId = nodeElem.attributeValue("id");
		String confidenceStr = nodeElem.attributeValue("confidence");
		
		IConcept nodeConcept = getNodeConcept(nodeElem);
		
		ENodeType type = null;
		
		// Checks run in the order category, attribute, metric, so a concept that reports more than
		// one kind takes the first match.
		if (nodeConcept.isCategory()) {
			type = ENodeType.CATEGORY;
		} else if (nodeConcept.isAttribute()) {
			type = ENodeType.ATTRIBUTE;
		} else if (nodeConcept.isMetric()) {
			type = ENodeType.METRIC;
		} else {
			ToolBox.Assert(false, "Unsupported node type: ", nodeConcept.getName());
		}
		
		// A missing confidence attribute gives 0.0. The data item is parsed inline and is null
		// when the node has no dataItem element.
		INode node = model.createNode(type, 
				nodeConcept, 
				parseDataItem(nodeElem, container), 
				null != confidenceStr ? Float.parseFloat(confidenceStr) : 0.0f);
		
		container.addNode(node);
				
		mNodeIdMap.put(nodeId, node);
	}
	
	private IConcept getNodeConcept (Element nodeElem)
	{
		Element elmConcept = nodeElem.element("concept");
		ToolBox.Assert (elmConcept!=null, "Expecting a valid concept element for node:", nodeElem.asXML());
		
		// The concept is looked up by its name attribute in the model's concept inventory.
		return mModel.getConceptInventory().getConcept(elmConcept.attributeValue("name"));
	}
	

	private IDataItem parseDataItem (Element nodeElem, IDataContainer container) 
	{
		Element dataItemElem = nodeElem.element("dataItem");
		
		if (dataItemElem == null) return null;
		
		DefaultDataItem dataItem = new DefaultDataItem (container, dataItemElem.attributeValue("name"));
		dataItem.setDataType(DataTypes.fromStringType(dataItemElem.attributeValue("dType")));
		
		DataItemStats stats = new DataItemStats();
		
		// Missing numValues or numDistinctValues give counts of 0; for example, numValues="120"
		// with no numDistinctValues yields count 120 and distinct count 0.
		String countStr 			= dataItemElem.attributeValue("numValues");
		String distinctCountStr		= dataItemElem.attributeValue("numDistinctValues");
		String minValStr 			= dataItemElem.attributeValue("minValue");
		String maxValStr 			= dataItemElem.attributeValue("maxValue");
		String densityStr			= dataItemElem.attributeValue("density");
		
		stats.setCount			(null!=countStr 		? Long.parseLong(countStr) 			: 0);
		stats.setDistinctCount 	(null!=distinctCountStr	? Long.parseLong(distinctCountStr) 	: 0);
		
		// Min and max each get a new value of the item's data type, filled from the attribute text
		// only when present, so the stats always hold bound objects. Density keeps its default
		// when the attribute is absent.
		IValue minValue = dataItem.getDataType().newValue();
		
		if (minValStr!=null) {
			minValue.assignFrom(minValStr);
		}
		
		stats.setMinValue(minValue);
		
		IValue maxValue = dataItem.getDataType().newValue();
		
		if (maxValStr!=null) {
			maxValue.assignFrom(maxValStr);
		}
		
		stats.setMaxValue(maxValue);
		
		if (densityStr!=null) {
			stats.setDensity(Float.parseFloat(densityStr));
		}
		
		dataItem.setStats(stats);
		
		// The data item is registered on the container here, besides being attached to the node by
		// the caller.
		container.addDataItem(dataItem);
		
		return dataItem;
	}
	
	private void parseAllEdges (Element elmRoot)
	{
		// Selects edge elements that are direct children of a node element at any depth. The
		// source node is the edge's parent element, and the target comes from the edge's "to"
		// attribute.
		List<Element> elmEdges = elmRoot.selectNodes (".//node/edge");
		
		for (Element elmEdge : elmEdges) {
			
			Element elmFromNode = elmEdge.getParent();
			
			// wholePart is true only for the exact text "yes"; any other text, or no attribute,
			// gives false.
			mModel.createEdge(
				lookupNode (elmFromNode.attributeValue("id")), 
				lookupNode (elmEdge.attributeValue("to")),
				elmEdge.attributeValue("label"),
				ECardinality.convertFrom(elmEdge.attributeValue("card")),
				"yes".equals(elmEdge.attributeValue("wholePart")));
		}
	}
	
	private INode lookupNode (String nid)
	{
		INode n = mNodeIdMap.get (nid);
		// Both edge ends must have been registered during the container walk; an unknown id fails
		// this assertion.
		ToolBox.Assert (n != null,
			"Unable to look up node by id:", nid);
		return n;
	}
}
