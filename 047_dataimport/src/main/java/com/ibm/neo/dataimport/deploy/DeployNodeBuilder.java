package com.ibm.neo.dataimport.deploy;

import com.ibm.neo.dataimport.nodel.Node;

import java.util.LinkedList;

public class DeployNodeBuilder {
	/**
	 * The head of the list is the top of the stack, so the innermost open node is always
	 * getFirst().
	 */
	private final LinkedList< Node > mNodeStack = new LinkedList<Node>();
	
	private Node mRoot;
	
	public DeployNodeBuilder push( String nodeName, Object... arguments ) {
		Node node = new Node();
		node.setName( nodeName );
		for ( Object arg : arguments )
			node.addArgument( arg );
		
		if ( !mNodeStack.isEmpty() )
			mNodeStack.getFirst().addChild( node );
		else
			mRoot = node;
		
		mNodeStack.push( node );
		return this;
	}
	
	public DeployNodeBuilder pop() {
		mNodeStack.pop();
		return this;
	}
	
	/**
	 * Returns the root, the node last pushed onto an empty stack, which stays the bottom of the
	 * stack whether or not every push has been popped. It returns null if nothing has been pushed.
	 */
	public Node build() {
		return mRoot;
	}
}
