// Stand-in for the chart library's selections (com.ibm.rave.core.selector): a selection of one scene node.
package com.ibm.rave.core.selector;

import com.ibm.rave.core.scene.SceneNode;

public class Selector {

	private final SceneNode node;

	public Selector(SceneNode node) {
		this.node = node;
	}

	public SceneNode node() {
		return node;
	}
}
