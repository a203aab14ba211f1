// Stand-in for the chart library's image map extension (com.ibm.rave.library.ext.imagemap): the scene to map and the item types wanted ("element-*" style patterns).
package com.ibm.rave.library.ext.imagemap;

import com.ibm.rave.core.scene.SceneNode;

import java.util.ArrayList;
import java.util.List;

public class ImageMapArguments {

	public final List<String> types = new ArrayList<String>();
	final SceneNode node;

	ImageMapArguments(SceneNode node) {
		this.node = node;
	}
}
