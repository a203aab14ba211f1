/*
 * The bundles root is resolved once, at construction. render derives the file name and directory
 * from the bundle name, and addOutput reads the file only if it exists. A missing script therefore
 * yields an empty map rather than an error.
 */
package com.ibm.norbevia.adapters.rave2.render;

import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.ibm.ba.vis.adapter.AdapterException;
import com.ibm.ba.vis.adapter.Formatter;
import com.ibm.norbevia.adapters.rave.Messages;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads the bundle's minified script and hands it back for the RAVE adapter
 * to add to the output bundle
 */
public class InteractiveRenderer implements RaveRenderer {
	
	private static final Logger logger = LoggerFactory.getLogger(InteractiveRenderer.class);
	
	private String adapterPath;
	
	InteractiveRenderer() {
		// Resolved once through the configuration factory and reused for every render call.
		adapterPath = CCLConfigurationFactory
							.getInstance()
							.resolveEffectivePath("../templates/rsvp/bundles");
	}
	
	@Override
	public Map<String, byte[]> render(String bundleName, String mimeType, Formatter formatter) {
		Map<String, byte[]> outputs = new HashMap<>();
		
		// For bundle "foo", the key becomes "foo.min.js" and the file read is
		// <root>/foo/foo.min.js.
		StringBuilder name = new StringBuilder(bundleName);
		name.append(".min.js");
		addOutput(name.toString(), bundleName, outputs);
		
		return outputs;
	}
	
	private void addOutput(String key, String path, Map<String, byte[]> outputs) {
		StringBuilder builder = new StringBuilder(adapterPath);
		builder.append("/");
		builder.append(path);
		builder.append("/");
		builder.append(key);
		
		File filePath = new File(builder.toString());
		if (filePath.exists()) {
			outputs.put(key, readFully(filePath));
		}
	}
	
	/**
	 * Sizes the buffer from the file length and fills it completely; any read failure, including a
	 * short read, is logged and rethrown as an AdapterException.
	 */
	private byte[] readFully(File filePath) {
		byte[] result = null;
		
		try (FileInputStream ins = new FileInputStream(filePath)) {
			result = new byte[(int)filePath.length()];
			IOUtils.readFully(ins, result);
		} catch (IOException e) {
			logger.error("Error reading .js from bundle", e);
			throw new AdapterException(Messages.getString("chartAdapterError"), e);
		}
		
		return result;
	}
}
