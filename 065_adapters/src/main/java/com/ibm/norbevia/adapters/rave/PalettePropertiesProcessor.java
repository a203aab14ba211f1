/*
 * Writes colour palettes from the properties into colorPalette parameters. Each property whose
 * value is an ArrayList is treated as a palette for the parameter whose id matches the property
 * key, ignoring case; all other properties are skipped.
 */
package com.ibm.norbevia.adapters.rave;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * This class sets the chart palette for paletteCHart implementations.
 * 
 */
public class PalettePropertiesProcessor implements PropertiesProcessor {

	public JSONObject process(JSONObject implementation,
			Map<String, Object> properties) {
		Set<String> keys = properties.keySet();
		for( String key : keys ){
			if(properties.get( key ) instanceof ArrayList)
			{
				@SuppressWarnings("unchecked")
				ArrayList<String> palette = (ArrayList<String>)properties.get(key);
				implementation = setPaletteValue( implementation, palette, key );
			}

		}
		return implementation;
	}
	
	/**
	 * Replaces only the first defaultValue entry that holds a "palette" key, using a fresh
	 * JSONArray copy of the list, and stops there; with no match the implementation is returned
	 * unchanged.
	 */
	private JSONObject setPaletteValue( JSONObject implementation, ArrayList<String> palette, String parameterId ) {
		
		String id;	
		if(palette == null) return implementation;
		  
	    JSONArray parameters = (JSONArray)implementation.get( "parameters" );
  
	    for( Object obj : parameters ){
	    	
	      JSONObject jObj = (JSONObject)obj;
		  // Parameters that are not palettes are skipped before their id is read.
		  if(!jObj.get( "type" ).equals( "colorPalette") ) continue; 
	      id = jObj.get( "id" ).toString();

	      if( !id.equalsIgnoreCase( parameterId) ) continue;
	      
          JSONArray defaultValue = (JSONArray)jObj.get("defaultValue");
		  for( Object def : defaultValue ){    
	        
	    	JSONObject jDef = (JSONObject)def;
	        if( !jDef.containsKey( "palette" ) ) continue;
	       
	    	JSONArray list = new JSONArray();
	        for(String val: palette){
	        	list.add(val);
	        }
	        	        
	        jDef.put( "palette", list );
			return implementation;
		  }
	    }
		return implementation;
	  }
 
}
