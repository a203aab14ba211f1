/*
 * Renders a chart spec to a single PNG through the VisControl supplied by the base class,
 * returning it under the key image.png.
 */
package com.ibm.norbevia.adapters.rave.render;

import com.ibm.json.java.JSONObject;
import com.ibm.vis.services.VisImageService;
import com.ibm.vis.ui.awt.VisControl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ImageRenderer extends BaseImageRenderer {

	private static final String VIS_NAME = "com.ibm.norbevia.adapters.rave.render.ImageRenderer"; //$NON-NLS-1$
	
	ImageRenderer(){
		super(VIS_NAME);
	}
	
	@Override
	Map<String, byte[]> generate(JSONObject spec, VisControl control, String bundleName) throws IOException {
		Map<String, byte[]> images = new HashMap<String, byte[]>();
		
		ByteArrayOutputStream image = new ByteArrayOutputStream();
		// Draws straight into the in-memory stream. The bytes are read only after generateImage
		// returns, so the map holds the full PNG.
		VisImageService.generateImage(spec, image, "png", null, control); //$NON-NLS-1$
		images.put("image.png", image.toByteArray()); //$NON-NLS-1$
		
		return images;
	}
	
}
