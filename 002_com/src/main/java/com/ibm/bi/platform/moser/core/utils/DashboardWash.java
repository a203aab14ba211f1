package com.ibm.bi.platform.moser.core.utils;

import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.utils.ModuleWashException;
import com.ibm.bi.platform.moser.core.config.MoserConfig;
import com.ibm.bi.platform.moser.core.metadata.util.ICodec;
import com.ibm.bi.platform.moser.core.metadata.util.JSONCodec;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import javax.ws.rs.core.Response;

import org.apache.commons.io.FileUtils;

/**
 * Removes duplicate filters and property overrides from the moser modules in a version 1.0
 * dashboard spec, changing the spec in place.
 */
public class DashboardWash {
	
	private static final String WASH = "wash";
	private static final String DATA_SOURCES = "dataSources";
	private static final String VERSION = "version";
	private static final String SOURCES = "sources";
	private static final String ID = "id";
	private static final String SHAPING = "shaping";
	private static final String MOSER_JSON = "moserJSON";
	
	private static DashboardWash INSTANCE = new DashboardWash();
	
	public static void clean(JSONObject dashboardSpec) {
		// One shared instance is used; it holds no state, and each call uses its own temp
		// folder.
		INSTANCE.removeDuplicates(dashboardSpec);
	}
	
	private void removeDuplicates(JSONObject dashboardSpec){
		JSONObject dataSources = (JSONObject)dashboardSpec.get(DATA_SOURCES);
		// A missing dataSources or any version other than "1.0" ends in a NOT_FOUND wash
		// exception.
		if(dataSources != null && "1.0".equals(dataSources.get(VERSION))){
			JSONArray sources = (JSONArray)dataSources.get(SOURCES);
			if ( sources == null){
				throw new ModuleWashException(Response.Status.NOT_FOUND.getStatusCode());
			}
			/*Dashboard is of supported version*/
			/*Serialize all modules to files and remove them from the spec*/
			String resourcesLocation = MoserConfig.getInstance().getTempDirectory() + File.separator + WASH + File.separator + UUID.randomUUID().toString() + File.separator;
			File folder = new File(resourcesLocation);
			try{
				folder.mkdirs();
				JSONObject[] originals = new JSONObject[sources.size()];
				/*WRITE DASHBOARD MODULES*/
				for(int i = 0; i < sources.size(); i++) {
				    JSONObject source = (JSONObject)sources.get(i);
				    String sourceID = (String)source.get(ID);
				    JSONObject shaping = (JSONObject)source.get(SHAPING);
				    JSONObject moserJSON = null;
				    if(shaping != null){
				    	moserJSON = (JSONObject)shaping.get(MOSER_JSON);
				    }
				    if(moserJSON != null){
				    	//get a file for the source id, kept inside the temp folder
				    	File output = new File(folder, new File(sourceID).getName());
				    	try ( FileOutputStream fos = FileUtils.openOutputStream(output)){
					        moserJSON.serialize(fos);
					        // The module is cleared only after a successful write; on failure it
					        // stays as it was.
					        originals[i] = moserJSON;
					        shaping.put(MOSER_JSON, null);//mark for deletion.
				    	}catch(IOException ex){
				    		LoggerAdapter.debug(this, "Failed to serialize dashboard source " + sourceID + " during duplicate cleanup", ex);
				    	}
				    }
				}
				/*Query modules into memory, and clean them up*/
				/*READ DASHBOARD MODULES*/
				for(int i = 0; i < sources.size(); i++) {
				    JSONObject source = (JSONObject)sources.get(i);
				    String sourceID = (String)source.get(ID);
				    //get a file for the source id, kept inside the temp folder
					File output = new File(folder, new File(sourceID).getName());
					try ( FileInputStream fis = FileUtils.openInputStream(output)){
						ICodec codec = new JSONCodec();
						Module module = (Module) codec.decode(Module.class, fis);
						if(module != null){
							DuplicateRemover soap = new DuplicateRemover();
							soap.cleanUp(module);
							JSONObject moserJSON = module.toJSON();//Should correspond to a Module with duplicates removed.
							JSONObject shaping = (JSONObject)source.get(SHAPING);
							// Sets the cleaned module back; a source whose module decodes to null
							// keeps a null moserJSON.
							shaping.put(MOSER_JSON, moserJSON);
						}
					}catch(IOException ex){
						LoggerAdapter.debug(this, "Failed to serialize dashboard source " + sourceID + " during duplicate cleanup", ex);
						if(originals[i] != null){
							((JSONObject)source.get(SHAPING)).put(MOSER_JSON, originals[i]);
						}
					}
				}
			}
			finally{
				try{
					FileUtils.deleteDirectory(folder);
				}catch(IOException ex){
					LoggerAdapter.debug(this, "Failed to delete temporary files in " + folder.getAbsolutePath(), ex);
				}
			}
		
		}else {
			/*Dashboard version not supported*/
			throw new ModuleWashException(Response.Status.NOT_FOUND.getStatusCode());
		}
	}
	
}
