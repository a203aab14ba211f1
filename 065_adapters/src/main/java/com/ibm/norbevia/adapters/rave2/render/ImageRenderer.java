/*
 * Renders a JSON chart spec to PNG through VisImageService and returns the bytes as a one-entry
 * map under image.png.
 */
package com.ibm.norbevia.adapters.rave2.render;

import com.ibm.json.java.JSONObject;
import com.ibm.vis.services.VisImageService;
import com.ibm.vis.ui.awt.VisControl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ImageRenderer extends BaseImageRenderer {

	private static final String VIS_NAME = "com.ibm.norbevia.adapters.rave2.render.ImageRenderer";
	
	ImageRenderer() {
		super(VIS_NAME);
	}
	
	@Override
	Map<String, byte[]> generate(JSONObject spec, VisControl context) throws IOException {
		Map<String, byte[]> images = new HashMap<>();
		// The whole image is buffered in memory before it is copied into the map.
		ByteArrayOutputStream image = new ByteArrayOutputStream();
		
		VisImageService.generateImage(spec, image, "png", null, context);
		images.put("image.png", image.toByteArray());
		
		return images;
	}
}
