// Stand-in for the chart library's image map extension (com.ibm.rave.library.ext.imagemap): lists the shapes drawn on a scene with their data.
package com.ibm.rave.library.ext.imagemap;

import com.ibm.rave.core.geom.PointStruct;
import com.ibm.rave.core.scene.SceneNode;
import com.ibm.rave.library.framework.internal.OrdinalCoordinateScaleDatum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.charts.ChartPainter;

public final class ImageMap {

	public static final ImageMap INSTANCE = new ImageMap();

	private ImageMap() {
	}

	public ImageMapArguments makeArguments(SceneNode node) {
		return new ImageMapArguments(node);
	}

	/** Calls back with the drawn items whose type matches one of the argument types (error code 1 without a scene). */
	public void createImageMap(ImageMapArguments args, ImageMapCallback callback) {
		if (args.node == null) {
			callback.ready(new ImageMapResult(1, Collections.<ImageMapSceneItem>emptyList()));
			return;
		}
		List<ImageMapSceneItem> items = new ArrayList<ImageMapSceneItem>();
		for (ChartPainter.Area area : args.node.painter().getAreas()) {
			String type = "element".equals(area.type) ? "element-shape" : "axis".equals(area.type) ? "axis-tick" : area.type + "-" + area.subType;
			if (!matches(type, args.types)) {
				continue;
			}
			List<PointStruct> points = new ArrayList<PointStruct>();
			for (double[] p : area.points) {
				points.add(new PointStruct(p[0], p[1]));
			}
			if ("element".equals(area.type)) {
				List<Object> rows = new ArrayList<Object>();
				rows.add(Double.valueOf(area.row));
				items.add(new ImageMapSceneItem(type, points, rows, 1));
			} else {
				items.add(new ImageMapSceneItem(type, points, new OrdinalCoordinateScaleDatum(area.label, rowsOf(args.node, area.label)), 2));
			}
		}
		callback.ready(new ImageMapResult(0, items));
	}

	private static List<Object> rowsOf(SceneNode node, String label) {
		List<Object> rows = new ArrayList<Object>();
		for (ChartPainter.Area a : node.painter().getAreas()) {
			if ("element".equals(a.type) && label != null && label.equals(a.label)) {
				rows.add(Double.valueOf(a.row));
			}
		}
		return rows;
	}

	private static boolean matches(String type, List<String> patterns) {
		for (String p : patterns) {
			if (p.endsWith("*") ? type.startsWith(p.substring(0, p.length() - 1)) : type.equals(p)) {
				return true;
			}
		}
		return false;
	}
}
