/*
 * Renders a chart spec to images through a VisControl that lives only for one render call. render
 * builds the control, plugs in the adapter's number formatter if one is given, hands the control
 * to the subclass's generate, then disposes it. Subclasses decide which outputs land in the
 * returned map.
 */
package com.ibm.norbevia.adapters.rave.render;

import com.ibm.ba.vis.adapter.AdapterException;
import com.ibm.ba.vis.adapter.Formatter;
import com.ibm.norbevia.adapters.rave.Messages;
import com.ibm.json.java.JSONObject;
import com.ibm.vis.ui.awt.VisControl;

import java.io.IOException;
import java.util.Map;

public abstract class BaseImageRenderer implements RaveRenderer{
	
	private final String name;
	
	/**
	 * Every VisControl this renderer creates is given this name.
	 */
	BaseImageRenderer(String name){
		this.name = name;
	}	
	
	
	@Override
	public Map<String, byte[]> render(JSONObject json, String mimeType,
			Formatter formatter, String bundleName) {
		
		VisControl control = null;
		try {
			control = new VisControl(null, name);
			if(formatter != null){
				NumberFormatAdapter format = new NumberFormatAdapter(formatter);
				control.setNumberFormatter(format);
			}
			Map<String, byte[]> output = generate(json, control, bundleName);
			control.dispose();
			return output;
		} catch (IOException e) {
			if(control != null){
				control.dispose();
			}
			String errorMsg = Messages.getString("failedToGenerateImage"); //$NON-NLS-1$
			throw new AdapterException(errorMsg, e );
		}

	}
	
	abstract Map<String, byte[]> generate(JSONObject spec, VisControl control, String bundleName) throws IOException;

}
