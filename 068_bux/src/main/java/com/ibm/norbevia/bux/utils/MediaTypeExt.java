package com.ibm.norbevia.bux.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class MediaTypeExt {

	// property name for media-type to file extension mappings
	private static final String PROPS_MEDIATYPE_EXT = "mediatype.ext."; //$NON-NLS-1$

	// maps to store media-type to file extension (and vice versa)
	private static final Map<String, String> mediaTypes = new HashMap<String, String>();

	static{
		// Mappings come from "mediatype.ext.<ext>=<type>" entries in the bundle's
		// config.properties, so "mediatype.ext.png=image/png" maps "png" to "image/png".
		final Properties props = new Properties();
		InputStream in = null;
		// If the file cannot be read, the map stays empty and every lookup falls back to its
		// default.
		try{
			final URL uri =
				Activator.getContext().getBundle().getResource(Activator.class.getPackage().getName().replace('.', '/') + "/config.properties");
			in = uri.openStream();
			props.load(in);
			for (final Map.Entry<Object, Object> entry : props.entrySet()) {
				final String key = (String)entry.getKey();
				if(key.startsWith(PROPS_MEDIATYPE_EXT)){
					final String ext = key.substring(PROPS_MEDIATYPE_EXT.length());
					final String value = entry.getValue().toString();
					mediaTypes.put(ext, value);
				}
			}
		} catch (final IOException e){
			// do nothing
		} finally{
			// The stream is closed even when loading fails part way; close errors are ignored
			// because the map is already filled.
			if(in!=null){
				try{
					in.close();
				} catch (final IOException e){
					/*ignore*/
				}
			}
		}
	}

	/**
	 * Gets the media type corresponding to a file extension
	 * @param ext file extension
	 * @return media type
	 */
	public static String getMediaTypeFromExtension(final String ext){
		// Lookup is case sensitive and takes the extension without a leading dot, matching the
		// property key suffix.
		String mediaType = mediaTypes.get(ext);
		if(mediaType==null){
			mediaType = "application/octet-stream";
		}
		return mediaType;
	}

	/**
	 * Gets the file extension corresponding to a media type. If the media-type to extension
	 * mapping is unknown then the default file extension &quot;bin&quot; is returned.
	 * @param mediaType the media type for which the extension is required.
	 * @return file extension
	 */
	public static String getExtensionFromMediaType(final String mediaType){
		
		// Several extensions may share one media type; which one is returned then depends on
		// HashMap iteration order.
		for(Map.Entry<String, String> entry: mediaTypes.entrySet()){
			if(entry.getValue().equals(mediaType)){
				return entry.getKey();
			}
		}
		return "bin";
	}
}
