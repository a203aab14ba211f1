/*
 * Lazy content provider for the virtual problems tree: on each new input it rebuilds a list of top
 * nodes from AnalysedResults, then answers the tree's on-demand requests for child counts and for
 * the element at an index. The root's children are the top nodes, and each top node's children are
 * the entries of its contents list, addressed by index. Any other input leaves the list empty,
 * which gives an empty tree.
 */
package com.ibm.norbevia.cm.ger.views;

import com.ibm.norbevia.cm.ger.analysis.AnalysedResults;
import com.ibm.norbevia.cm.ger.views.ProblemTreeTopNode.NodeType;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ILazyTreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;

class ProblemTreeContentProvider implements ILazyTreeContentProvider {

	private static final String ORPHANS_LABEL = "Orphans (%1d items)";

	private static final String FAILURES_LABEL = "Failures (%1d items)";

	private static final String FOREIGN_LABEL = "Foreign files (%1d items)";

	private static final String VALID_LABEL = "%1d valid items consuming %2.3f GB";

	/**
	 * Captured in inputChanged; updateChildCount and updateElement call back into it, so
	 * inputChanged must run first.
	 */
	private TreeViewer viewer;

	private List<ProblemTreeTopNode> topNodes;

	@Override
	public void dispose() {

	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		this.viewer = (TreeViewer) viewer;
		// The list is replaced on every input change, so nodes from an earlier analysis never
		// remain.
		this.topNodes = new ArrayList<ProblemTreeTopNode>();
		if (newInput instanceof AnalysedResults) {
			generateTopLevelNodes((AnalysedResults) newInput);
		}
	}

	@Override
	public void updateChildCount(Object source, int currentChildCount) {

		if (source instanceof ProblemTreeTopNode) {
			ProblemTreeTopNode node = (ProblemTreeTopNode) source;
			viewer.setChildCount(source, node.getContents().size());
		} else if (source instanceof AnalysedResults) {
			viewer.setChildCount(source, topNodes.size());
		}
	}

	@Override
	public void updateElement(Object parent, int index) {
		if (parent instanceof ProblemTreeTopNode) {
			ProblemTreeTopNode node = (ProblemTreeTopNode) parent;
			viewer.replace(parent, index, node.getContents().get(index));
		} else if (parent instanceof AnalysedResults) {
			ProblemTreeTopNode node = topNodes.get(index);
			viewer.replace(parent, index, node);
			// The valid node is a summary row with an empty contents list, so it is marked
			// childless. Other nodes get their count right away so that their expander shows.
			if (node.getType() == NodeType.VALID) {
				viewer.setHasChildren(node, false);
			} else {
				viewer.setChildCount(node, node.getContents().size());
			}
		}
	}

	@Override
	public Object getParent(Object element) {
		return null;
	}

	private void generateTopLevelNodes(AnalysedResults results) {
		// The valid node is always first, followed by orphans, failures and foreign, each only
		// when its count is above zero; with 0 orphans, 2 failures and 1 foreign the indices are 0
		// valid, 1 failures, 2 foreign.
		topNodes.add(new ProblemTreeTopNode(String.format(VALID_LABEL, results.getValidItemCount(),
				results.getValidItemUsedSpace()), new ArrayList<Object>(), NodeType.VALID));
		if (results.getOrphanedItemCount() > 0) {
			topNodes.add(new ProblemTreeTopNode(String.format(ORPHANS_LABEL, results.getOrphanedItemCount()), results
					.getOrphanedItems(), NodeType.ORPHAN));
		}
		if (results.getFailedItemCount() > 0) {
			topNodes.add(new ProblemTreeTopNode(String.format(FAILURES_LABEL, results.getFailedItemCount()), results
					.getFailedItems(), NodeType.FAILED));
		}
		if (results.getForeignItemCount() > 0) {

			topNodes.add(new ProblemTreeTopNode(String.format(FOREIGN_LABEL, results.getForeignItemCount()), results
					.getForeignItems(), NodeType.FOREIGN));
		}
	}

}
