package com.ibm.norbevia.aurora.core.model;

import com.ibm.norbevia.aurora.api.model.IAssociativeModel;
import com.ibm.norbevia.aurora.api.model.IDataContainer;
import com.ibm.norbevia.aurora.api.model.IDataItem;
import com.ibm.norbevia.aurora.api.model.IDataItemStats;
import com.ibm.norbevia.aurora.api.model.IEdge;
import com.ibm.norbevia.aurora.api.model.INode;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.StringValue;
import com.ibm.norbevia.aurora.api.model.value.ValueStatus;
import com.ibm.norbevia.aurora.api.smd.kb.IBinningRange;
import com.ibm.norbevia.aurora.api.smd.kb.IConcept;
import com.ibm.norbevia.aurora.core.util.StringSubstitutionEngine;

import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class NavigationHelper {
	
	private final IDataContainer mContainer;

	public NavigationHelper(IAssociativeModel m) {
		mContainer = m.getRootContainer();
	}

	/**
	 * Find the "root" nodes of the data containers of a given model.
	 *  
	 * @return A List of nodes - the root nodes of each data container
	 * 
	 */
	public List<INode> getRootNodes() {
		List<INode> outNodes = new ArrayList<>(20);
		collectRootNodes(mContainer, outNodes, null);
		return outNodes;
	}

	/**
	 * Find the "root" nodes of the data containers of a given model.
	 * excluding the node whose concept is in the given list of concepts
	 *  
	 * @return A List of nodes - the root nodes of each data container
	 * 
	 */
	public List<INode> getRootNodesFiltered(List<String> excludeConcepts) {
		List<INode> outNodes = new ArrayList<>(20);
		collectRootNodes(mContainer, outNodes, excludeConcepts);
		return outNodes;
	}
	
	/**
	 * Helper function used to recursively gather all root nodes
	 * from a container
	 * @param dc - the data container from which all root nodes need to be gathered
	 * @param allNodes - list of all root nodes found until the current recursive call
	 */
	private void collectRootNodes(IDataContainer dc, List<INode> allNodes, List<String> excludeConcepts) {
		List<INode> nodes = dc.getNodes();
		for (INode aNode : nodes) {
			if (isRootNode(aNode) && !isFiltered(aNode, excludeConcepts)) {
					allNodes.add(aNode);
			}
		}
		if (dc.getChildren() != null) {
			for (IDataContainer c : dc.getChildren()) {
				collectRootNodes(c, allNodes, excludeConcepts);
			}
		}
	}

	/**
	 * Returns all category nodes of the model,
	 * excluding the nodes with concepts found in excludeConcepts.
	 *  
	 * 
	 * @return A List of nodes - the category nodes
	 * 
	 */
	public List<INode> getCategoryNodesFiltered(List<String> excludeConcepts) {
		List<INode> outNodes = new ArrayList<>(20);
		collectNodesByClass(mContainer, IConcept.EConceptClass.category, outNodes, excludeConcepts);
		return outNodes;
	}
	
	
	
	/**
	 * Returns all attribute nodes of the model,
	 * excluding the nodes with concepts found in excludeConcepts.
	 *  
	 * @param excludeConcepts  - list of concept names to be excluded.
	 * @return A List of nodes - the attribute nodes
	 * 
	 */
	public List<INode> getAttributeNodesFiltered(List<String> excludeConcepts) {
		List<INode> outNodes = new ArrayList<>(20);
		collectNodesByClass(mContainer, IConcept.EConceptClass.attribute, outNodes, excludeConcepts);
		return outNodes;
	}
	
	/**
	 * Returns all metric nodes of the model,
	 * excluding the nodes with concepts found in excludeConcepts.
	 *  
	 * 
	 * @return A List of nodes - the metric nodes
	 * 
	 */
	public List<INode> getMetricNodesFiltered(List<String> excludeConcepts) {
		List<INode> outNodes = new ArrayList<>(20);
		collectNodesByClass(mContainer, IConcept.EConceptClass.metric, outNodes, excludeConcepts);
		return outNodes;
	}
	
	
	
	/**
	 * Returns all category nodes followed by all metric nodes of the model,
	 * excluding the nodes with concepts found in excludeConcepts.
	 *  
	 * @param excludeConcepts  - list of concept names to be excluded.
	 * @return A List of nodes - the category and metric nodes
	 * 
	 */
	public List<INode> getCategoryAndMetricNodesFiltered(List<String> excludeConcepts) {
		List<INode> outNodes = new ArrayList<>(30); 
		collectNodesByClass(mContainer, IConcept.EConceptClass.category, outNodes, excludeConcepts);
		// Categories are collected in a full pass first, then metrics, so a node supporting both
		// classes appears once, in the category section.
		collectNodesByClass(mContainer, IConcept.EConceptClass.metric, outNodes, excludeConcepts);
		return outNodes;
	}
	
	/**
	 * Returns all attribute nodes followed by all metric nodes of the model,
	 * excluding the nodes with concepts found in excludeConcepts.
	 *  
	 * 
	 * @return A List of nodes - the attribute and metric nodes
	 * 
	 */
	public List<INode> getAttributeAndMetricNodesFiltered(List<String> excludeConcepts) {
		List<INode> outNodes = new ArrayList<>(30); 
		collectNodesByClass(mContainer, IConcept.EConceptClass.attribute, outNodes, excludeConcepts);
		collectNodesByClass(mContainer, IConcept.EConceptClass.metric, outNodes, excludeConcepts);
		return outNodes;
	}
	
	
	
	/**
	 * Helper function used to recursively gather all nodes of the given class
	 * from a container 
	 * @param dc - the data container from which the nodes need to be gathered
	 * @param allNodes - the list of all matching nodes found until the current recursive call
	 */
	private void collectNodesByClass(IDataContainer dc, IConcept.EConceptClass eClass, List<INode> allNodes, List<String> excludeConcepts) {
		List<INode> nodes = dc.getNodes();
		for (INode aNode : nodes) {
			// The contains check keeps a node from being added twice when it is listed in more
			// than one container, or when the category and metric passes both match it. Each check
			// is a linear scan of the list.
			if (aNode.getConcept().supportsClassification(eClass) && !allNodes.contains(aNode) && !isFiltered(aNode, excludeConcepts)) {					
				allNodes.add(aNode);
			}
		}
		if (dc.getChildren() != null) {
			for (IDataContainer c : dc.getChildren()) {
				collectNodesByClass(c, eClass, allNodes, excludeConcepts);
			}
		}
	}
	
	/**
	 * 
	 *  Is the node filtered, i.e. is its concept name in the given list of excluded concepts.
	 *  
	 */
	private static boolean isFiltered(INode aNode, List<String> excludeConcepts) {
		// A null exclude list means nothing is filtered. Matching is by exact concept name.
		return excludeConcepts != null && excludeConcepts.contains(aNode.getConcept().getName());
	}

	
	/**
	 * A node is a root node if it has no data item or if it is a metric.
	 */
	public static boolean isRootNode(INode aNode) {
		// Metrics count as roots even when they have a data item, so a metric node is never left
		// out.
		return  (aNode.getDataItem() == null || aNode.isMetric());
	}

	private static final List<String> gSpecialConcepts = new ArrayList<String>(1);
	static {
		gSpecialConcepts.add("cDate");
	}

	/**
	 * Return a list of the concept names that vendors need to take extra care with.
	 */
	public static List<String> getSpeciallyTreatedConcepts() {
		// The shared static list is returned itself, so a caller that changes it changes it for
		// everyone.
		return gSpecialConcepts;
	}

	/**
	 * Find the list of nodes with DataItems in them
	 * @return a list of nodes
	 */
	public List<INode> getDataItemNodes() {
		List<INode> outNodes = new ArrayList<>(20);
		collectDataItemNodes(mContainer, outNodes);
		return outNodes;
	}

	/**
	 * Helper function used to recursively gather all nodes with DataItems
	 * from a container
	 * 
	 * @param dc - the data container for which all nodes with DataItems need to be gathered
	 * @param allNodes - nodes with DataItems found so far
	 */
	private void collectDataItemNodes(IDataContainer dc, List<INode> allNodes) {
		List<INode> nodes = dc.getNodes();
		for (INode aNode : nodes) {
			if (aNode.getDataItem() != null) {
				allNodes.add(aNode); 
			}
		}
		if (dc.getChildren() != null) {
			for (IDataContainer c : dc.getChildren()) {
				collectDataItemNodes(c, allNodes);
			}
		}
	}

	
	/**
	 * Given a category node (not part-of link), return all the outgoing attribute links. 
	 * @param aNode
	 * @return java.util.List&lt;INode>
	 */
	public static List<INode> getAttributeNodes(INode aNode) {
		// Non-category nodes get null, not an empty list.
		if (!aNode.isCategory()) {
			return null;
		}
		List<INode> outNodes = new ArrayList<>(3);
		
		Iterable<IEdge> edges = aNode.getOutEdges();
		for (IEdge e: edges) {
			if (e.isWholePart()) {
				// part-of links are returned separately
				continue;
			}
			INode nodeTo = e.getEnd();
			if (nodeTo.isAttribute()) {
				outNodes.add(nodeTo);
			}
		}
		return outNodes;
	}
	
	/**
	 * Given an attriubute node, return the category node that goes with it.
	 * (The attribute node is linked to the category node via a incoming, non "part-of" link).
	 * @param attribute
	 */
	public static INode getCategoryFromAttribute(INode attribute) {
		
		if (attribute==null || !attribute.isAttribute()) {
			return null;
		}
		
		Iterable<IEdge> edges = attribute.getInEdges();
        // Only the first incoming edge is read, so the attribute is assumed to have exactly one
        // incoming, non part-of edge from its category. An attribute with no incoming edges makes
        // next() throw.
        IEdge edge = edges.iterator().next();

		return edge.getStart();
		
	}

	/**
	 * Get the default attribute of a category node. 
	 * Default attribute is the attribute named "cCaption", or the attribute named "cIdentifier" if cCaption is not present,
	 * otherwise any other attribute.
	 *  
	 * @param aNode Category node
	 * @return INode
	 */
	public static INode getDefaultAttributeNode(INode aNode) {
		if (!aNode.isCategory()) {
			// Already has an attribute that goes along with it.
			if (aNode.isAttribute()) {
				return aNode;
			}else {
				return null;
			}
		}
		INode nodeIdentifier = null, nodeOther = null;
		
		Iterable<IEdge> edges = aNode.getOutEdges();
		for (IEdge e: edges) {
			if (e.isWholePart()) {
				// part-of links are returned separately
				continue;
			}
			INode nodeTo = e.getEnd();
			if (nodeTo.isAttribute()) {
				if ("cCaption".equals(nodeTo.getConcept().getName())) {
					// higest priority attr.
					return nodeTo;
				} else if ("cIdentifier".equals(nodeTo.getConcept().getName())) {
					// remember the identifier
					nodeIdentifier = nodeTo;
				} else {
					// remember any attribute in case we cant find the identifier
					nodeOther = nodeTo;
				}
			}
		}
		// cCaption returns immediately, then cIdentifier takes precedence. If neither is present,
		// the last other attribute found is returned, and null if there are none.
		return (nodeIdentifier != null ? nodeIdentifier : nodeOther);
	}
	
	/**
	 * Returns the identifier node for a category. 
	 * If an identifier node cannot be found then the default attribute node is returned.
	 * @param aNode
	 */
	public static INode getIdentifierAttributeFromCategory(INode aNode) {
		if (aNode.isCategory()) {
			Iterable<IEdge> edges = aNode.getOutEdges();
			for (IEdge e: edges) {
				if (e.isWholePart()) {
					// part-of links are returned separately
					continue;
				}
				INode nodeTo = e.getEnd();
				if (nodeTo.isAttribute() && "cIdentifier".equals(nodeTo.getConcept().getName())) {
					return nodeTo;
				}
			}
		}
		// This call also handles non-category nodes, returning the node itself if it is an
		// attribute and null otherwise.
		return getDefaultAttributeNode(aNode);
	}

	
	/**
	 * Get the part nodes of aNode
	 * @param aNode
	 */
	public static List<INode> getPartNodes(INode aNode) {
		List<INode> partNodes = new ArrayList<>(3);
		collectPartNodes(aNode, partNodes, false);
		return partNodes;
	}
	
	/**
	 * Get the whole nodes of aNode
	 * @param aNode
	 */
	public static List<INode> getIsPartOfNodes(INode aNode) {
		List<INode> partNodes = new ArrayList<>(3);
		collectPartNodes(aNode, partNodes, true);
		return partNodes;
	}
	
	private static List<INode> collectPartNodes(INode aNode, List<INode> partNodes, boolean bInEdges) {
		Iterable<IEdge> edges = bInEdges ? aNode.getInEdges() : aNode.getOutEdges();
		for (IEdge e: edges) {
			// Only the first whole-part edge at each level is followed, so the result is one chain
			// and not a tree. A cycle of part-of edges would recurse without end.
			if (e.isWholePart()) {
				INode nodeFrom = bInEdges ? e.getStart() : e.getEnd();
				partNodes.add(nodeFrom);
				collectPartNodes(nodeFrom, partNodes, bInEdges);
				break;
			}
		}
		return partNodes;
	}
	

	/**
	 * Get all the nodes in a part-of hierarchy. The hierarchy returned is strictly totally ordered (i.e. each node in the hierarchy has exactly one part node)
	 * the order is from the "is part of" node to the part nodes.
	 * @param node
	 */
	public static List<INode> getHierarchy(INode node) {
		List<INode> hierarchy = getPartNodes(node);
		// The start node is placed before its parts, then each whole is inserted at the front, so
		// the list runs from the topmost whole down to the lowest part.
		hierarchy.add(0, node);
		INode tmpNode = node;
		while(true) {
			List<INode> nodes = getIsPartOfNodes(tmpNode);
			if (nodes.size() == 0) {
				break;
			}
			// Only the first "is part of" node is followed.
			tmpNode = nodes.get(0);
			hierarchy.add(0, tmpNode);
		}
		return hierarchy;
	}

	public void modelAsXML(OutputStreamWriter osw) {
		try {
			osw.write(dataContainerToXML(mContainer));
			// The writer is closed here even though the caller supplied it. Any failure, including
			// the close, is only printed, so callers never learn that the output failed.
			osw.close();
		}catch(Throwable t) {
			t.printStackTrace();
		}
	}

	private static String dataContainerToXML(IDataContainer dc) {
		StringBuilder sb = new StringBuilder("<dataContainer name=\"");
		sb.append(StringSubstitutionEngine.escapeStringForXML(dc.getId().toUniqueName()));
		sb.append("\" type=\"");
		sb.append(dc.getType());
		sb.append("\">");
		// Child containers are written before this container's own nodes.
		for (IDataContainer sc: dc.getChildren()) {
			sb.append(dataContainerToXML(sc));
		}
		for (INode n: dc.getNodes()) {
			sb.append(nodeToXML(n));
		}
		sb.append("</dataContainer>");
		return sb.toString();
	}

	private static String conceptToXML(IConcept concept) {
		StringBuilder sb = new StringBuilder("\n<concept name=\"");
		sb.append(StringSubstitutionEngine.escapeStringForXML(concept.getName()));
		sb.append("\"><isA>");
		for(String isA: concept.getIsAs()) {
			sb.append(StringSubstitutionEngine.escapeStringForXML(isA));
			sb.append(" ");
		}
		sb.append("</isA>");

		for(String propName: concept.getPropertyNames()) {
			sb.append("<prop name=\"");
			sb.append(StringSubstitutionEngine.escapeStringForXML(propName));
			sb.append("\" value=\"");
			String propValue = concept.getProperty(propName);
			sb.append(propValue != null ? StringSubstitutionEngine.escapeStringForXML(propValue) : null);
			sb.append("\"/>");
		}
		sb.append("</concept>");
		return sb.toString();
	}
	
	private static String nodeToXML(INode n) {
		StringBuilder sb = new StringBuilder("\n<node id=\"");
		sb.append(n.getId());
		sb.append("\" confidence=\"");
		sb.append(Float.toString(n.getConfidenceLevel()));
		sb.append("\">");
		IDataItem di = n.getDataItem();
		if (null != di) {
			sb.append(dataItemToXML(di));
		}
		sb.append(conceptToXML(n.getConcept()));
		for (IEdge e: n.getOutEdges()) {
			sb.append(edgeToXML(e));
		}
		
		List<IConcept > vQualifiers = n.getConcept().getQualifiers();
        if ( vQualifiers != null && ! vQualifiers.isEmpty() ) {
            for ( IConcept cQualifier : vQualifiers ) {
                nodePropertyToXML(sb, n, cQualifier.getName());
            }
        }

		sb.append("</node>");
		return sb.toString();
	}
	
	private static void nodePropertyToXML( StringBuilder sb, INode aNode, String propName ) {
		
		// A qualifier property that is not a String makes this cast throw ClassCastException.
		String value = (String) aNode.getProperty(propName);
		if ( value != null )  {
			sb.append("<prop name=\"");
			sb.append(StringSubstitutionEngine.escapeStringForXML(propName));
			sb.append("\">");
			sb.append(StringSubstitutionEngine.escapeStringForXML(value));
			sb.append("</prop>");
		}
	}

	private static String edgeToXML(IEdge e) {
		StringBuilder sb = new StringBuilder("<edge name=\"");
		if (e.getLabel() != null)
			sb.append(StringSubstitutionEngine.escapeStringForXML(e.getLabel()));
		sb.append("\" wholePart=\"");
		sb.append(e.isWholePart() ? "yes":"no");
		sb.append("\" card=\"");
		sb.append(e.getCardinality().toString());
		sb.append("\" to=\"");
		sb.append(e.getEnd().getId());
		sb.append("\"/>");
		return sb.toString();
	}

	private static String dataItemToXML(IDataItem di) {
		StringBuilder sb = new StringBuilder("\n<dataItem name=\"");
		sb.append(StringSubstitutionEngine.escapeStringForXML(di.getName()));
		sb.append("\" dType=\"");
		sb.append(di.getDataType());
		IDataItemStats stats = di.getStats();
		sb.append("\" numValues=\"");
		sb.append(Long.toString(stats.count()));
		sb.append("\" numDistincValues=\"");
		sb.append(Long.toString(stats.distinctCount()));

		IValue minVal = stats.minValue();
		IValue maxVal = stats.maxValue();

		if (null != minVal && minVal.getStatus() == ValueStatus.OK) {
			sb.append("\" minValue=\"");
			sb.append(Double.toString(minVal.doubleValue()));
		}
		if (null != maxVal && maxVal.getStatus() == ValueStatus.OK) {
			sb.append("\" maxValue=\"");
			sb.append(Double.toString(maxVal.doubleValue()));
		}
		sb.append("\"/>");
		return sb.toString();
	}

	private List<INode> rootCategories = null;
	
	/**
	 * Get the root node of every hierarchy.
	 * 
	 * The identifier attribute of a category node needs to be visible
	 * Also, the category node should not be a part-of node
	 * Need to check for all the category nodes involved in the hierarchy
	 * If all their identifier attributes are visible, use that category node by adding it to the result list
	 * The result is computed once and cached.
	 * @return list of nodes
	 */
	public List<INode> getDetectedHierarchies() {
		// The cache is never reset, so later model changes are not reflected. An empty result is
		// cached as well.
		if (rootCategories != null) {
			return rootCategories;
		}
		List<INode> keepCategories = new ArrayList<INode> ();
		// get all the nodes in the model and then check for categories.
		Iterable<INode> nodes = mContainer.getModel().getNodes();
		for (INode aNode : nodes) {
			if (!aNode.isCategory()) {
				// look for category nodes
				continue;
			}
			// get the identifier attribute to verify if it is visible
			INode identifier =  getIdentifierAttributeFromCategory(aNode);
			// A category with no identifier at all is still a candidate; only an identifier that
			// exists but is hidden excludes it.
			if (identifier != null && !identifier.isVisible()) {
				continue;
			}
			Iterable<IEdge> inEdges = aNode.getInEdges();
			boolean addCategory = true;
			
			for (IEdge inEdge: inEdges) {
				// A category that is itself a part of another node is not the root of a hierarchy.
				if (inEdge.isWholePart()) {
					addCategory = false;
					break;
				}
			}

			List<INode> hierarchyCategories = getPartNodes(aNode);
			// The whole chain below the root must have visible identifiers, or the root is
			// dropped.
			for (INode category : hierarchyCategories) {
				identifier =  getIdentifierAttributeFromCategory(category);
				if (identifier != null && !identifier.isVisible()) {
					addCategory = false;
					break;
				}
			}
			
			if (addCategory) {
				keepCategories.add(aNode);
			}
		}
		rootCategories = keepCategories;
		return rootCategories;
	}

	private INode mDefaultMetric = null;
	
	/**
	 * Get the default metric. 
	 * 
	 * The default metric is the metric whose data item name comes first in alphabetical order.
	 * The result is cached.
	 * 
	 * @return INode
	 */
	public INode  getDefaultMetric() {
		
		// Only a non-null result is cached, so a model with no metrics is scanned again on every
		// call.
		if (mDefaultMetric != null) {
			return mDefaultMetric; 
		}

		for (INode aNode : mContainer.getModel().findNodes(NodeFilters.isMetric())) {
			if (mDefaultMetric == null) {
				mDefaultMetric = aNode; 
				continue;
			}
			// Picks the smallest data item name in a case-sensitive String.compareTo order. Every
			// metric must have a data item here.
			if (mDefaultMetric.getDataItem().getName().compareTo(aNode.getDataItem().getName()) > 0 ) {
				mDefaultMetric  = aNode;
			}
		}

		return mDefaultMetric;
	}

	/**
	 * Is aCategory part of a hierarchy
	 * 
	 * hierarchyCategory refers to the root node of the part-of hierarchy of aCategory
	 * 
	 * @param aCategory
	 * @param hierarchyCategory
	 */
	public static  boolean isPartOfHierarchy(INode aCategory, INode hierarchyCategory) {
		// Walks upward through the first whole-part edge at each level until it reaches
		// hierarchyCategory or a node that is not part of anything.
		if (aCategory.isCategory() && hierarchyCategory.isCategory()) {

			if (aCategory.equals(hierarchyCategory)) {
				return true;
			}

			Iterable<IEdge> inEdges = aCategory.getInEdges();
			for (IEdge edge : inEdges) {
				if (edge.isWholePart()) {
					return isPartOfHierarchy(edge.getStart(), hierarchyCategory);
				}
			}
			return false;
		}

		return false; 
	}


	/**
	 * This enum defines the possible sort orders of category nodes
	 *
	 */
	public enum ECatgeorySortOrder {
		unknown, ascending, descending, ordinal
	}

	/**
	 * Get the  category sort order.
	 * 
	 * Nodes with matching binning ranges or a temporal order list are ordinal.
	 * Otherwise the concept's "defSortOrder" property is used (ordinal if absent);
	 * an ordinal order falls back to ascending when the data values do not match the KB ordinal values.
	 * 
	 * @param aNode
	 */
	public static ECatgeorySortOrder getDefaultSortOrder(INode aNode) {   
		// Binning takes precedence over every other sort source, including the temporal order list
		// and the concept property.
		if (hasBinningRanges(aNode)){
			return ECatgeorySortOrder.ordinal;
		}

		INode nodeSort = getApplicableSortOrderNode(aNode);    
		if (nodeSort == null || nodeSort.getConcept() == null) {
			return  ECatgeorySortOrder.unknown;
		}
		
		Object objectOrder = nodeSort.getProperty("TEMPORAL_ORDER_LIST");
		if (objectOrder != null) {
			// Only interfaces declared directly on the runtime class are inspected, so a list
			// whose class inherits List from a superclass is not recognised here.
			Class<?>[] intfsList = objectOrder.getClass().getInterfaces();
			if (Arrays.asList(intfsList).contains(List.class)) {
				return ECatgeorySortOrder.ordinal;
			}
		}
        
		String property = nodeSort.getConcept().getProperty("defSortOrder");
		if (property == null) {
			return ECatgeorySortOrder.ordinal;
		}
        
		// The property text must be exactly one of the enum constant names. Any other text makes
		// valueOf throw IllegalArgumentException.
		ECatgeorySortOrder eSO  = ECatgeorySortOrder.valueOf(property);
		// An ordinal order from the KB is kept only when the actual data fits the KB's ordinal
		// values; otherwise the data is sorted ascending instead.
		if (eSO == ECatgeorySortOrder.ordinal && !doValuesMatchKBOrdivalValues (nodeSort)) {
			eSO = ECatgeorySortOrder.ascending;
		}
		return eSO;
	}
	
	

	private static boolean doValuesMatchKBOrdivalValues(INode sortNode) {
        
		List<IValue> vOrdinals = sortNode.getConcept().getExactValueInstances();  
		IDataItem diSort = sortNode.getDataItem();
		// A node without a data item uses its default attribute's data item. This expects that
		// attribute to exist and to carry a data item.
		if (diSort == null) {
			// virtual node.. interrogate the keys on the default attribute
			diSort = getDefaultAttributeNode(sortNode).getDataItem();
		}
        
		IDataItemStats stats = diSort.getStats();
		
		if (stats == null || vOrdinals == null) {
			return false;
		}
		
		/**
		 * If the count of distinct values is more than the number of ordinal values available,
		 * we definitely cannot use this ordering because some of 
		 * the values will not be in the ordering, so it should be 
		 * excluded.
		 */
		if (stats.distinctCount() > vOrdinals.size()) {
			return false;
		}
		
		IValue min = stats.minValue();
		IValue max = stats.maxValue();
		// Only the two ends are checked, so values between the minimum and maximum are assumed to
		// be among the ordinals. Both ends must be OK, non-null and present in the KB list.
		return min.isOK() && !min.isNull() && vOrdinals.contains(min)
				&& max.isOK() && !max.isNull() && vOrdinals.contains(max);
	}
	

		
	public static List<IValue> getOrdinalValues(INode aNode) {  
		return  getOrdinalValues(aNode, null);
	}
	
	/**
	 * Returns the ordinal values of the node: its temporal order list if present,
	 * otherwise the concept's exact value instances, otherwise the binning range captions.
	 */
	public static List<IValue> getOrdinalValues(INode aNode, Locale locale ) {  
		
		List<IValue> out  = null;
		INode nodeSort = getApplicableSortOrderNode(aNode);    
		if (nodeSort == null || nodeSort.getConcept() == null) {
			out =  new ArrayList<IValue>();
		}else {
			
			Object objectOrder = nodeSort.getProperty("TEMPORAL_ORDER_LIST");
	        if (objectOrder != null) {
	            Class<?>[] intfsList = objectOrder.getClass().getInterfaces();
	            if (Arrays.asList(intfsList).contains(List.class)) {
	            	@SuppressWarnings("unchecked")
					List<IValue> vValues = (List<IValue>) objectOrder;
	                // The temporal order list is returned as the node's own property object, so
	                // callers receive that list itself rather than a copy.
	                return vValues;
	            }
	        }
	        
		    out = nodeSort.getConcept().getExactValueInstances();
		    
		    // Binning range captions are used only when the concept has no exact value instances.
		    // A concept with an empty list keeps that empty list instead.
		    if (out == null) {
		    	out = getBinningRanges(aNode, locale);
		    }
		}
		
		return out;
	}
	
	/**
	 * Returns the localized captions of the binning ranges of the node, defaulting to English.
	 */
	public static List<IValue> getBinningRanges (INode aNode, Locale locale){

		if (locale == null) {
			locale = Locale.ENGLISH;
		}
		List<IValue> binnedValues = new ArrayList<IValue>();
		List<IBinningRange> binningRanges = null;	
		String sBinned = (String)aNode.getProperty("BINNING_ASSOCIATION_DETAILED");
		if(!(sBinned == null || sBinned.isEmpty())) {
			
			// The first node whose data item carries the binned name is used. An empty result
			// gives null.
			Iterator<INode> itBinned = aNode.getModel().findNodes(NodeFilters.hasDataItemName(sBinned)).iterator();
			INode binnedNode = itBinned.hasNext() ? itBinned.next() : null;
			if (binnedNode != null && isBinningRangedMatchKB(aNode, binnedNode)){
				binningRanges = binnedNode.getConcept().getBinningRanges(locale);
			}

			if(binningRanges != null){
				for (IBinningRange br : binningRanges){
					binnedValues.add(new StringValue(br.getLocalizedCaption()));
				}
			}
		}
		
		return binnedValues;
	}

	
	/**
	 * Whether the node has a binned detail node whose binning ranges match the node's values.
	 */
	public static boolean hasBinningRanges (INode aNode){

		String sBinned = (String)aNode.getProperty("BINNING_ASSOCIATION_DETAILED");
		if(!(sBinned == null || sBinned.isEmpty())) {
			
			// The same lookup as in getBinningRanges: the first matching node is used, and an
			// empty result gives null.
			Iterator<INode> itBinned = aNode.getModel().findNodes(NodeFilters.hasDataItemName(sBinned)).iterator();
			INode binnedNode = itBinned.hasNext() ? itBinned.next() : null;
	        // A binned node whose binning type is unknown never reports ranges, whatever its data.
	        boolean detailedIsBinned = (binnedNode != null
	            && binnedNode.getConcept().getBinningType() != IConcept.EBinningType.unknown) ? true : false;         
	        if(detailedIsBinned){
	        	return isBinningRangedMatchKB(aNode, binnedNode);
	        }else{
	        	return false;
	        }
		}else{
			return false;
		}		
	}
	
	/**
	 * The node's own data item supplies the statistics and the binned node's concept supplies the
	 * ranges. A null locale is passed when reading the ranges for this check.
	 */
	private static boolean isBinningRangedMatchKB(INode aNode, INode binnedNode) {
		
		//1) the distinct count of the data item should be same as binned values in KB 
		//2) Min and Max of the data item should be equal to binned values in the KB
		
		IDataItemStats stats = aNode.getDataItem().getStats();
		List<IBinningRange> binningRanges = binnedNode.getConcept().getBinningRanges(null);
		if (stats == null || binningRanges == null) {
			return false;
		}
		// Every distinct data value must map to exactly one binning range. Three distinct values
		// against four ranges fails here before any caption is compared.
		if (stats.distinctCount() != binningRanges.size()) {
			return false;
		}
		// The first binning range is compared with the minimum and the last with the maximum, so
		// the ranges are taken to be in ascending order. With two distinct values "Low" and "High"
		// and two ranges, both ends must match by caption, ignoring case.
		if (validate(stats.minValue(),  binningRanges.get(0)) && 
				validate (stats.maxValue(), binningRanges.get(binningRanges.size() - 1))) {
			return true;
		}else {
			return false;
		}
	}

	/**
	 * Comparison is by caption text against the value's string form, ignoring case. A null value,
	 * a null range or a range without a caption never matches.
	 */
	private static boolean validate (IValue nodeBinningRange, IBinningRange modelBinningRange) {
		
		if (nodeBinningRange != null && modelBinningRange != null) {
			if (modelBinningRange.getLocalizedCaption() != null) {
				return modelBinningRange.getLocalizedCaption().equalsIgnoreCase(nodeBinningRange.stringValue());
			}
		}
		return false;
	}
	

	
	/**
	 * The sort order is read from the node itself when it is a category or a non-common attribute;
	 * a common attribute defers to the category it belongs to. Anything else yields null, which
	 * callers treat as unknown order or no ordinal values.
	 */
	private static INode getApplicableSortOrderNode(INode aNode) { 
		
		INode out = null;
		
		boolean isCommonAttribute = aNode.getConcept() != null ? aNode.getConcept().isCommonAttribute() : false;
		if ( (aNode.isAttribute()  && !isCommonAttribute) || aNode.isCategory()) { 
			 out = aNode; 
		}else if (isCommonAttribute) {
			out=  getCategoryFromAttribute(aNode);
		}
		return out;
	}
}
