package com.ibm.norbevia.smd.utilities;

import java.util.Set;

/**
 * The TreeNode interface is meant to be implemented to easily navigate and construct n-ary
 * trees.
 * 
 */

public interface TreeNode {

	TreeNode getChildNode(char c);
	
	TreeNode addChildNode(char c);
	
	void setEndNode();
	
	boolean isEndNode();
	
	boolean hasChildren();
	
	void addSource(Object source);
	
	boolean hasSources();
	
	void collectSources(Set<Object> collector);
	
}
