/*
 * Renders a chart spec to a PNG plus an XML image map of its clickable shapes. generate draws the
 * image while collecting scene items, turns each item into an AreaShape bean, and drops the
 * enclosing shapes for treemap bundles. It marshals the result with a JAXB context built once per
 * renderer. The returned map holds two entries, image.png and imagemap.xml.
 */
package com.ibm.norbevia.adapters.rave.render;

import com.ibm.ba.vis.adapter.AdapterException;
import com.ibm.norbevia.adapters.rave.Messages;
import com.ibm.norbevia.adapters.rave.imagemap.beans.AreaShape;
import com.ibm.norbevia.adapters.rave.imagemap.beans.AreaShapes;
import com.ibm.norbevia.adapters.rave.imagemap.beans.Row;
import com.ibm.json.java.JSONObject;
import com.ibm.vis.interaction.SceneItem;
import com.ibm.vis.services.VisImageService;
import com.ibm.vis.ui.awt.VisControl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

public class ImageMapRenderer extends BaseImageRenderer {

	private static final String VIS_NAME = "com.ibm.norbevia.adapters.rave.render.ImageMapRenderer"; //$NON-NLS-1$
	/**
	 * Built once in the constructor and reused. JAXB contexts are thread-safe while marshallers
	 * are not, so generate makes a fresh Marshaller on each call.
	 */
	private final JAXBContext imageMapContext;
	
	ImageMapRenderer(){
		super(VIS_NAME);
		try {
			imageMapContext = JAXBContext.newInstance(AreaShapes.class);
		} catch (JAXBException e) {
			throw new AdapterException("Error creating JAXB context for ImageMapRenderer", e);
		}
	}
	
	@Override
	Map<String, byte[]> generate(JSONObject spec, VisControl control, String bundleName) throws IOException {
		try {
			Map<String, byte[]> images = new HashMap<String, byte[]>();

			ByteArrayOutputStream image = new ByteArrayOutputStream();
			// Writes the PNG bytes into image and returns the scene items that describe the drawn
			// shapes, which feed the image map below.
			SceneItem[] sceneItems = VisImageService.generateImageWithImageMap(spec, image, "png", null, null, null, null, control); //$NON-NLS-1$
			images.put("image.png", image.toByteArray()); //$NON-NLS-1$
			
			ByteArrayOutputStream areaShapeStream = new ByteArrayOutputStream();
			AreaShapes areaShapes = createAreaShapes(sceneItems);
			// Only bundles whose name starts with az.Treemap have their outer shapes stripped; a
			// null bundleName skips this step.
			if (bundleName != null && bundleName.startsWith("az.Treemap")) { //$NON-NLS-1$
				areaShapes = removeOuterAreaShapeForTreemap(areaShapes);
			}
			Marshaller marshaller = imageMapContext.createMarshaller();
			marshaller.marshal(areaShapes, areaShapeStream);
			images.put("imagemap.xml", areaShapeStream.toByteArray()); //$NON-NLS-1$
			
			return images;
		} catch (JAXBException e) {
			String message = Messages.getString("failedToCreateImagemapXML"); //$NON-NLS-1$
			throw new AdapterException(message, e);
		}
	}

	private AreaShapes createAreaShapes(SceneItem[] sceneItems) {
		AreaShapes areaShapes = new AreaShapes();
		for (SceneItem sceneItem : sceneItems) {
			AreaShape areaShape = AreaShape.createAreaShapeBean(sceneItem);
			areaShapes.getAreaShape().add(areaShape);
		}
		return areaShapes;
	}
	
	/**
	 * Removes, in place, every main element shape that covers more than one data row: a shape with
	 * three rows is removed, while one with a single row or no rows stays. It works on the same
	 * list that createAreaShapes filled. Matches are collected first and removed after the loop,
	 * because removing inside the for-each would throw ConcurrentModificationException.
	 */
	private AreaShapes removeOuterAreaShapeForTreemap(AreaShapes areaShapes) {
		List<AreaShape> areaShapeList = areaShapes.getAreaShape();
		List<AreaShape> areaShapeDeleteList = new ArrayList<AreaShape>();
		for (AreaShape areaShape : areaShapeList) { // find all the outer area shapes
			if ("element".equals(areaShape.getType()) && "main".equals(areaShape.getSubType())) { //$NON-NLS-1$ //$NON-NLS-2$
				Row rows[] = areaShape.getRows();
				if (rows != null && rows.length > 1) {
					areaShapeDeleteList.add(areaShape);
				}
			}
		}	
		// remove the outer area shapes found above
		areaShapeList.removeAll(areaShapeDeleteList);
		return areaShapes;
	}

	
}
