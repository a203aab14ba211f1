/*
 * Keeps one shared table of color palettes keyed by id, filled once from a palettes JSON file
 * located through the CCL configuration. It can also fetch a single palette over HTTP from the
 * internal dispatcher named in that same configuration. getInstance creates the instance and runs
 * init under a class lock, so the file is read and the dispatcher base URL derived at most once.
 * Entries from the file and fetched content both pass through parsePalette, which picks the
 * palette type from the entry's fillType.
 */
package com.ibm.norbevia.adapters.vida;

import com.norbevia.cclcfgapi.CCLConfigurationException;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.ibm.ba.vis.adapter.AdapterException;
import com.ibm.norbevia.adapters.rave2.Messages;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.json.java.OrderedJSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class VIDAPalettes {

	private static VIDAPalettes instance = null;
	
	private Map<String,VIDAPalette> palettes = new HashMap<String,VIDAPalette>();
	/**
	 * Holds protocol, host and port of the internal dispatcher with no path; it stays null when
	 * the setting is missing, malformed or not HTTP(S), and getCMPalette then returns null without
	 * any request.
	 */
	private String baseURL          = null;
	
	public static VIDAPalettes getInstance() {
		synchronized(VIDAPalettes.class) {
	        if (instance == null) {
	            instance = new VIDAPalettes();
	            instance.init();
	        }
		}
        return instance;    		
	}
   
    /**
     * Returns null for a missing fillType or any value other than simple or continuous, so the
     * caller skips such entries.
     */
    private VIDAPalette parsePalette(JSONObject jPalette) {
    	VIDAPalette palette = null;
    	String id = (String)jPalette.get("id");
    	String fillType = (String)jPalette.get("fillType");
    	if(fillType != null) {
    		if(fillType.equals("simple")) {
    			palette = new VIDACatPalette(id,jPalette);
    		}
    		else if(fillType.equals("continuous")) {
    			palette = new VIDAContPalette(id,jPalette);
    		}
    	}
    	return palette;    	
    }
	
	@SuppressWarnings("unchecked")
	private void init() {
		ICCLConfiguration config = CCLConfigurationFactory.getInstance();
		String path = config.resolveEffectivePath("../templates/rsvp/irot/reportstyles/palettes.json");
		File palettesJson = new File(path);
        // A missing file is not an error: the table stays empty and getPalette returns null for
        // every id.
        if(palettesJson.exists()) {
			try {
				InputStreamReader reader = new InputStreamReader(new FileInputStream(palettesJson), "UTF-8");
				JSONObject root = OrderedJSONObject.parse(reader);
				JSONArray colorPalettes = (JSONArray)root.get("ColorPalette");				
				for(int count = 0; count < colorPalettes.size(); count++) {
					JSONObject jPalette = (JSONObject)colorPalettes.get(count);
					VIDAPalette palette = parsePalette(jPalette);
					if(palette != null) {
						// Ids are map keys, so a later entry with the same id replaces an earlier
						// one.
						palettes.put(palette.getId(),palette);
					}
				}				
			} catch (IOException e) {
				String msg = Messages.getString("unableToParsePalettes");
				throw new AdapterException(msg,e);
			}
		}    
        // A config lookup or URL parse failure is swallowed here, leaving baseURL null instead of
        // failing init.
        try {
        	String dispatcherURL = config.getValue("internalDispatcher", false);
			URL url = new URL(dispatcherURL);
			StringBuilder restURL = new StringBuilder();
			// Only http and https give a base URL; for example, an https dispatcher with a path
			// and no port becomes protocol, ://, host and :443, dropping the path.
			if(url.getProtocol().equalsIgnoreCase("http") || url.getProtocol().equalsIgnoreCase("https")) {
				restURL.append(url.getProtocol());
				restURL.append("://");
				restURL.append(url.getHost());
				restURL.append(":");
				// getPort returns -1 when the URL names no port, so the protocol's default port is used then.
				restURL.append(url.getPort() != -1 ? url.getPort() : url.getDefaultPort());
			    baseURL = restURL.toString();
			}
		} catch (CCLConfigurationException | MalformedURLException e) {
		}
	}

	public VIDAPalette getPalette(String id) {
		return palettes.get(id);
	}
	
	/**
	 * Sends every given header on the GET and returns the first entry's content parsed as a
	 * palette, or null when data is empty, content is absent or init found no dispatcher URL.
	 */
	public VIDAPalette getCMPalette(String id, Map<String,String> headers) {
		VIDAPalette palette = null;
		if(baseURL == null) {
			return palette;
		}
		
		try {
			StringBuilder restURL = new StringBuilder(baseURL);
			// The id is appended as given, with no encoding.
			restURL.append("/bi/v1/palettes/");
			restURL.append(id);
			URL url = new URL(restURL.toString());
			HttpURLConnection connection = (HttpURLConnection)url.openConnection();
			connection.setRequestMethod("GET");
			Iterator<Map.Entry<String, String>> iter = headers.entrySet().iterator();
			while(iter.hasNext()) {
				Map.Entry<String,String> entry = iter.next();
				connection.setRequestProperty(entry.getKey(), entry.getValue());
			}
			InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
			JSONObject root = OrderedJSONObject.parse(reader);
			JSONArray array = (JSONArray)root.get("data");
			// Only the first entry of data is used; an empty array gives null.
			if(array.size() > 0) {
				JSONObject obj = (JSONObject)array.get(0);
				if(obj != null) {
					JSONObject content = (JSONObject)obj.get("content");
					if(content != null) {
						palette =  parsePalette(content);
					}
				}
			}
			reader.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return palette;
	}
}
