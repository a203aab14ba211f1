/*
 * Renders a chart spec to PNG and, in the same engine call, gets back the scene items that make up
 * the image's hit areas. Those items are then marshalled to XML. Both results go into one map,
 * under image.png and imagemap.xml. A JAXB failure is rethrown as an AdapterException with a
 * localized message.
 */
package com.ibm.norbevia.adapters.rave2.render;

import com.ibm.ba.vis.adapter.AdapterException;
import com.ibm.norbevia.adapters.rave.Messages;
import com.ibm.norbevia.adapters.rave.imagemap.beans.AreaShape;
import com.ibm.norbevia.adapters.rave.imagemap.beans.AreaShapes;
import com.ibm.json.java.JSONObject;
import com.ibm.vis.interaction.SceneItem;
import com.ibm.vis.services.VisImageService;
import com.ibm.vis.ui.awt.VisControl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

public class ImageMapRenderer extends BaseImageRenderer {

	private static final String VIS_NAME = "com.ibm.norbevia.adapters.rave2.render.ImageMapRenderer";
	private final JAXBContext imageMapContext;
	
	ImageMapRenderer() {
		super(VIS_NAME);
		
		try {
			// The JAXB context is built once per renderer and shared by every generate call; only
			// the marshaller is created per call, because a Marshaller is not thread-safe.
			imageMapContext = JAXBContext.newInstance(AreaShapes.class);
		} catch (JAXBException e) {
			throw new AdapterException("Error creating JAXB context for ImageMapRenderer", e);
		}
	}
	
	@Override
	Map<String, byte[]> generate(JSONObject spec, VisControl context) throws IOException {
		try {
			Map<String, byte[]> images = new HashMap<>();
			ByteArrayOutputStream image = new ByteArrayOutputStream();
			
			// The PNG bytes are written into image, while the returned array describes the
			// clickable areas of that same picture.
			SceneItem[] areaShapes = VisImageService.generateImageWithImageMap(spec, image, "png", null, null, null, null, context);
			images.put("image.png", image.toByteArray());
			
			ByteArrayOutputStream areaShapeStream = new ByteArrayOutputStream();
			Marshaller marshaller = imageMapContext.createMarshaller();
			marshaller.marshal(createAreaShapes(areaShapes), areaShapeStream);
			images.put("imagemap.xml", areaShapeStream.toByteArray());
			
			return images;
		} catch (JAXBException e) {
			String message = Messages.getString("failedToCreateImagemapXML");
			throw new AdapterException(message, e);
		}
	}
	
	/**
	 * Keeps the array order, so the n-th AreaShape element in the XML matches shapes[n].
	 */
	private AreaShapes createAreaShapes(SceneItem[] shapes) {
		AreaShapes areaShapes = new AreaShapes();
		
		for (SceneItem areaShape : shapes) {
			areaShapes.getAreaShape().add(AreaShape.createAreaShapeBean(areaShape));
		}
		
		return areaShapes;
	}
}
