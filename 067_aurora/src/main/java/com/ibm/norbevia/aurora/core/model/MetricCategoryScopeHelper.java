package com.ibm.norbevia.aurora.core.model;

import com.ibm.norbevia.aurora.api.model.IAssociativeModel;
import com.ibm.norbevia.aurora.api.model.IEdge;
import com.ibm.norbevia.aurora.api.model.INode;
import com.ibm.norbevia.aurora.core.util.collection.IFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This is a helper class for processing the categories in scope for any metricnode.
 * This helper class is responsible for fetching all the leaf nodes,
 * for aggregation of metricnode.
 * 
 *
 */
public final class MetricCategoryScopeHelper {

	public static final String CATEGORIES_IN_SCOPE = "leafCategoriesInScope";

	private List<INode> mLeafCatNodes = new ArrayList<INode>();;
	
	public MetricCategoryScopeHelper(IAssociativeModel aModel) {
		collectLeafCategoryNodes(aModel);
	}
	
	/**
	 * returns the list of lowest categories in scope for a given 
	 * metric node.
	 */
	public List<INode> getLowestCategoriesInScope(INode aMetricNode) {
		// A metric with its own scope property uses it; otherwise all leaf categories apply.
		List<INode> levelsInScope = (List<INode>) aMetricNode.getProperty(CATEGORIES_IN_SCOPE);
		
		if(levelsInScope == null) {
			// The shared list is returned, so caller changes affect every later call.
			return mLeafCatNodes;
		}
		
		return levelsInScope;
	}
	

	/**
	 * gets the list of all LeafCategory  nodes available 
	 * model and stores in the local list.
	 */
	private void collectLeafCategoryNodes(IAssociativeModel aModel) {
		
		IFilter<INode> catFilter = NodeFilters.isCategory();
		Iterable<INode> allCatNodes = aModel.findNodes(catFilter);
		Iterator<INode> iter = allCatNodes.iterator();
		
		while(iter.hasNext()) {
			INode aNode = iter.next();
			if(isLeafCatagoryNode(aNode)) {
				mLeafCatNodes.add(aNode);
			}
		}
		
	}
	
	/**
	 * determines whether the passed in node is the leafCategory node 
	 */
	private boolean isLeafCatagoryNode(INode aNode) {
		/**
		if the node has a part edge, then the node is not leaf node
		**/
		Iterable<IEdge> outEdges = aNode.getOutEdges();
		boolean hasPart = false;
		for(IEdge edge: outEdges) {
			// Any one whole/part out-edge makes the node a non-leaf.
			if(edge.isWholePart()) {
				hasPart = true;
			}
		}
		if(!hasPart) {
			return true;
		}
		return false;
		
	}
	
}
