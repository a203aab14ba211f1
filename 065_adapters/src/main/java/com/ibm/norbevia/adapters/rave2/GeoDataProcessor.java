/*
 * Turns location values in a chart's data into map geometry and embeds that geometry in the chart
 * spec. setGeoData walks each augmentation's data keys and collects the matching field's category
 * values as locations. It then asks the ISmarterMaps service for a bounding or smallest region at
 * the configured confidence, and setGeoJson writes the returned GeoJSON into the resources that
 * the augmentation names. setProperties and setAlterate set the shared state first: mapType,
 * confidence, and whether a failed lookup throws or only reports failure.
 */
package com.ibm.norbevia.adapters.rave2;

import com.ibm.athena.smartermaps.ISMLocation;
import com.ibm.athena.smartermaps.ISmarterMaps;
import com.ibm.athena.smartermaps.SMLocation;
import com.ibm.ba.vis.adapter.AdapterException;
import com.ibm.ba.vis.adapter.DataSet;
import com.ibm.ba.vis.adapter.DataSetField;
import com.ibm.ba.vis.adapter.Formatter;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GeoDataProcessor implements DataProcessor {
	
	private static final Logger logger = LoggerFactory.getLogger(GeoDataProcessor.class);
	private final DataProcessor processor;
	private final ISmarterMaps map;
	/**
	 * Any value other than bounding, in any letter case, selects the smallest-region lookup.
	 */
	private String mapType = "region"; //$NON-NLS-1$
	private int confidence = 80;
	private JSONObject alternate;
	
	GeoDataProcessor(DataProcessor processor, ISmarterMaps map){
		this.processor = processor;
		this.map = map;
	}
	
	/**
	 * Both values are cast to String: a confidence of "90" becomes 90, and a non-numeric string
	 * throws NumberFormatException. Absent keys keep the defaults of region and 80.
	 */
	void setProperties(Map<String, Object> properties){
		Object type = properties.get("mapType"); //$NON-NLS-1$
		if (type != null){
			mapType = (String) type;						
		}
		Object confInt = properties.get("confidence");//$NON-NLS-1$
		if (confInt != null){
			confidence = Integer.valueOf((String) confInt);
		}
	}
	    
	/**
	 * Returns false as soon as one lookup reports Fail, which can happen only when an alternate is
	 * set, since otherwise setGeoJson throws. Resources updated before that point keep their data.
	 * A spec without an augment array is left untouched and returns true.
	 */
	private boolean setGeoData(JSONObject json, Map<String, DataSet> dataset) {
		JSONArray augmentations = (JSONArray) json.get("augment"); //$NON-NLS-1$
		if (augmentations != null){	
			for (int i = 0; i < augmentations.size(); i++){
				JSONObject augmentation = (JSONObject) augmentations.get(i);
				JSONObject source = (JSONObject) augmentation.get("source"); //$NON-NLS-1$
				String id = (String) source.get("$ref"); //$NON-NLS-1$
				JSONArray dataKeys = (JSONArray) augmentation.get("dataKeys"); //$NON-NLS-1$
				for (int j =0; j < dataKeys.size(); j++){
					JSONObject key = (JSONObject) dataKeys.get(j);
					String field = (String) key.get("$ref"); //$NON-NLS-1$
					List<ISMLocation> locations = getFieldData(field, dataset);
					String fieldLabel = getFieldLabel(field, dataset);
					// Set before each lookup so the service uses this processor's current
					// confidence.
					map.setConfidenceLevel(confidence);
					
					JSONObject geoObject;
					if ("bounding".equalsIgnoreCase(mapType)){ //$NON-NLS-1$
						geoObject = map.generateBoundingRegion(locations, fieldLabel);
					} else {									
						geoObject = map.generateSmallestRegion(locations, fieldLabel);
					}	
					
					String status = setGeoJson(json, id, geoObject);
					if ("Fail".equalsIgnoreCase(status)){ //$NON-NLS-1$
						return false;
					}													
				}
			}			
		}
		return true;	
	}
	
	/**
	 * Returns the lookup status. For Fail, it throws AdapterException when no alternate exists and
	 * otherwise returns at once without touching the spec. Warning results are logged and still
	 * embedded.
	 */
	private String setGeoJson(JSONObject json, String id, JSONObject geoObject) {
		try {
			String status = (String) geoObject.get("status"); //$NON-NLS-1$
			if ("Fail".equalsIgnoreCase(status)){ //$NON-NLS-1$
				if (alternate == null) {
					throw new AdapterException(Messages.getString("chartAdapterError") +" "+ geoObject.get("failureMessage")); //$NON-NLS-1$ //$NON-NLS-2$
				} else {
					return status;
				}
			}
			if ("Warning".equalsIgnoreCase(status)){ //$NON-NLS-1$
				logWarnings(geoObject);
			}			
			JSONObject geoJSON = (JSONObject) geoObject.get("geojson"); //$NON-NLS-1$
			JSONArray resources = (JSONArray) json.get("resource"); //$NON-NLS-1$
			for(int i = 0; i < resources.size(); i++){
				JSONObject resource = (JSONObject) resources.get(i);
				if (resource.get("id").equals(id)) { //$NON-NLS-1$
					// Stores the GeoJSON as a serialised string rather than a nested object. The
					// loop keeps going after a match, so every resource with a duplicate id
					// receives the data.
					resource.put("embeddedData", geoJSON.serialize(false)); //$NON-NLS-1$
				}				
			}	
			return status;
		} catch (IOException e) {
			throw new AdapterException(Messages.getString("chartAdapterError"), e); //$NON-NLS-1$
		}	
	}	
    
	@SuppressWarnings("unchecked")
	private List<ISMLocation> getFieldData(String field,  Map<String, DataSet> datasets) {
		List<ISMLocation> locations = Collections.EMPTY_LIST;
		
		Set<String> keys = datasets.keySet();
		for(String key : keys){
			DataSet dataset = datasets.get(key);
			try {
				List<DataSetField> fields = dataset.getDataSetFields();
				for (DataSetField dataSetField : fields){
					if (dataSetField.getName().equals(field)) {							
						JSONObject dataSetData = JSONObject.parse(dataset.getDatSetData());
						JSONObject categoryData = (JSONObject) dataSetData.get("categoryData"); //$NON-NLS-1$
						JSONArray fieldData = (JSONArray) categoryData.get(field);
						locations = new ArrayList<ISMLocation>(fieldData.size());
						for(Object fieldValue : fieldData){
							SMLocation loc = new SMLocation((String) fieldValue);
							locations.add(loc);
						}
					}
				}					
			} catch (IOException e) {
				String template = Messages.getString("invalidDataJSON"); //$NON-NLS-1$
				String message = MessageFormat.format(template, dataset.getDatSetData());
				throw new AdapterException(message, e);
			}
		}
		
		return locations;
	}
	
	/**
	 * Returns the label of the first field with this name, or the field id itself when no data set
	 * has such a field.
	 */
	private String getFieldLabel(String field, Map<String, DataSet> datasets) {
		Set<String> keys = datasets.keySet();
		for(String key : keys){
			DataSet dataset = datasets.get(key);
			List<DataSetField> fields = dataset.getDataSetFields();
			for (DataSetField dataSetField : fields){
				if (dataSetField.getName().equals(field)){
					return dataSetField.getLabel();   					
				}
			}
		}
		return field;
	}
	
	private void logWarnings(JSONObject geoObject) {
		
		// All three details are skipped unless INFO logging is enabled.
		if (logger.isInfoEnabled()) {
			Object unmatched = geoObject.get("unmatched"); //$NON-NLS-1$
			if (unmatched != null){				
				logger.info("Unmatched geo data: " + unmatched); //$NON-NLS-1$
			}	

			Object ambiguous = geoObject.get("ambiguous"); //$NON-NLS-1$
			if (ambiguous != null){				
				logger.info("Ambiguous geo data: " + ambiguous); //$NON-NLS-1$
			}	
			Object ambMessage = geoObject.get("ambiguityMessage"); //$NON-NLS-1$
			if (ambMessage != null){				
				logger.info(ambMessage.toString());
			}	
		}
	}
	
	/**
	 * A non-null alternate turns a failed lookup from an exception into a false result from
	 * setGeoData.
	 */
	void setAlterate(JSONObject alternate){
		this.alternate = alternate;
	}

	@Override
	public void process(Map<String, DataSet> datasetMap , com.ibm.rave.library.datamodel.DataSet dataSet, int setId, Formatter formatter) {
	}

	@Override
	public String getFormatSpecifier(String fieldId, int setId) {
		return null;
	}

	@Override
	public void setBundleName(String bundleName) {
	}	
}
