/*
 * Wraps another DataProcessor and, after it has filled in the chart data, turns the values of each
 * augmented field into map locations, asks the map service for a region and embeds the resulting
 * GeoJSON in the matching resource. For each entry of the "augment" array, the source $ref names
 * the target resource and each dataKeys $ref names a data field. mapType, confidence and the
 * fallback spec are read at process time, so setProperties and setAlterate must run beforehand to
 * take effect. When a region fails and a fallback is set, the wrapped processor runs again on the
 * fallback.
 */
package com.ibm.norbevia.adapters.rave;

import com.ibm.athena.smartermaps.ISMLocation;
import com.ibm.athena.smartermaps.ISmarterMaps;
import com.ibm.athena.smartermaps.SMLocation;
import com.ibm.ba.vis.adapter.AdapterException;
import com.ibm.ba.vis.adapter.DataSet;
import com.ibm.ba.vis.adapter.DataSetField;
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

/**
 * This class is used to set embedded data for GeoJSON globalArea implementations.
 * The user supplies us with a data set and attribute values representing the 
 * static string value places where they want their geo visualization to go.
 * The region defined by the data may be ambiguous.
 * 
 */
public class GeoDataProcessor implements DataProcessor {
  private static final Logger logger = LoggerFactory.getLogger(GeoDataProcessor.class);
  private final DataProcessor processor;
  private final ISmarterMaps map;
  /**
   * "bounding" in any case selects the bounding region; any other value, including this default,
   * selects the smallest region.
   */
  private String mapType = "region";
  /**
   * Passed to the map service before every region is generated; setProperties can replace it.
   */
  private int confidence = 80;
  /**
   * While this is null, a failed region throws instead of falling back.
   */
  private JSONObject alternate;
  
  /**
   * Construct with an existing DataProcessor and map access
   * 
   * @param processor
   * @param map
   */
  GeoDataProcessor( DataProcessor processor, ISmarterMaps map ){
    this.processor = processor;
    this.map = map;
  }

  /**
   * The strategy here is first process normal data using the DataProcessor
   * passed in on construction.  Then if there are augmented fields for a
   * globalArea implementation insert the embedded data.
   * 
   */
  public JSONObject process(JSONObject implementation, Map<String, DataSet> data,
      Map<String, Boolean> override) {
    
    JSONObject processed = processor.process(implementation, data, override);
    // Geo data is embedded in the incoming implementation object, not in the value returned above.
    boolean success = setGeoData(implementation, data);
    if( !success ){
      logger.info("Unable to successfully create geo map, using provided alternate specfication.");
      // Reached only when alternate is set, because setGeoJson throws rather than reporting "Fail"
      // while it is null; the fallback result replaces the first one entirely.
      processed = processor.process(alternate, data, override);
    }
    return processed;
  }


  /**
   * Absent keys keep the current values; confidence must be a String holding a decimal integer,
   * for example "90" gives 90.
   */
  void setProperties(Map<String, Object> properties) {
    Object type = properties.get("mapType");
    if( type != null ){
      mapType = (String)type;
    }
    Object confInt = properties.get("confidence");
    if( confInt != null ){
      confidence = Integer.valueOf((String)confInt);
    }
  }

  
  /**
   * Stops at the first failed region and returns false, leaving resources filled by earlier keys
   * as they are; returns true when all keys succeed or there is no "augment" array.
   */
  private boolean setGeoData( JSONObject implementation, Map<String, DataSet> data ){

    JSONArray augmentations = (JSONArray)implementation.get("augment");
    if( augmentations != null )
    {
      for( int i = 0; i < augmentations.size(); i++ ){
        JSONObject augmentation = (JSONObject)augmentations.get(i);
        JSONObject source = (JSONObject)augmentation.get("source");
        String id = (String)source.get("$ref");
        JSONArray dataKeys = (JSONArray)augmentation.get("dataKeys");
        for( int j = 0 ; j < dataKeys.size(); j++ ){
          JSONObject key = (JSONObject)dataKeys.get(j);
          String field = (String)key.get("$ref");
          List<ISMLocation> locations = getFieldData( field, data );
          String fieldLabel = getFieldLabel(field, data );
          map.setConfidenceLevel(confidence);
          
          JSONObject geoObject;
          if( "bounding".equalsIgnoreCase(mapType))
            geoObject = map.generateBoundingRegion(locations, fieldLabel);
          else
            geoObject = map.generateSmallestRegion(locations, fieldLabel);
          
          String status = setGeoJson( implementation, id, geoObject );
          if( "Fail".equalsIgnoreCase( status ) )
            return false;
        }
      }
    }
    return true;
  }
  
  /**
   * On success or "Warning", the GeoJSON is serialised and stored as embeddedData on every
   * resource whose id equals the source reference; the status is returned so the caller can stop
   * on "Fail".
   */
  private String setGeoJson( JSONObject implementation, String id, JSONObject geoObject ){
    try{
      String status = (String)geoObject.get( "status" );
      if( "Fail".equalsIgnoreCase(status ) ){
        if( alternate == null ){
          // With no fallback spec, a failed region ends the whole call and carries the map
          // service's failureMessage.
          throw new AdapterException( Messages.getString("chartAdapterError") + " " + geoObject.get("failureMessage" ) );
        }else{
          return status;
        }
      }
      if( "Warning".equalsIgnoreCase(status ) ){
        logWarnings(geoObject);
      }

      JSONObject geoJSON = (JSONObject)geoObject.get( "geojson" );
      JSONArray resources = (JSONArray)implementation.get( "resource" );
      for( int i = 0; i < resources.size(); i++ ){
        JSONObject resource = (JSONObject)resources.get(i);
        if( resource.get( "id" ).equals( id ) ){
          resource.put( "embeddedData", geoJSON.serialize( false ) );
        }
      }
      return status;
    }catch( IOException e ){
      throw new AdapterException( Messages.getString("chartAdapterError"), e );
    }
  }
  
  /**
   * Builds one location per category value, so categoryData {"Country":["Canada","France"]} gives
   * two locations. A later matching data set overrides an earlier one, and no match yields an
   * empty list.
   */
  private List<ISMLocation> getFieldData( String field, Map<String, DataSet> datasets ){
    List<ISMLocation> locations = Collections.emptyList();
    
    Set<String> keys = datasets.keySet();
    for( String key : keys ){
      DataSet dataset = datasets.get(key);
      
      try{
        @SuppressWarnings("unchecked")
        List<DataSetField> fields = dataset.getDataSetFields();
        for( DataSetField dataSetField : fields ){
          if( dataSetField.getName().equals( field ) ){
            JSONObject dataSetData = JSONObject.parse( dataset.getDatSetData() );
            JSONObject categoryData = (JSONObject)dataSetData.get( "categoryData" );
            JSONArray fieldData = (JSONArray)(categoryData.get( field ));
            locations = new ArrayList<ISMLocation>( fieldData.size() );
            for( Object fieldValue: fieldData ){
              locations.add( new SMLocation((String)fieldValue) );
            }
          }
        }
      }catch( IOException e ){
        String template = Messages.getString("invalidDataJSON"); //$NON-NLS-1$
        String message = MessageFormat.format( template, dataset.getDatSetData() );
        throw new AdapterException(message, e);
      }
    }
    return locations;
  }
  
  /**
   * Returns the label of the first field with this name, or the name itself when no data set has
   * that field.
   */
  private String getFieldLabel( String field, Map<String, DataSet> datasets ){
    Set<String> keys = datasets.keySet();
    for( String key : keys ){
      DataSet dataset = datasets.get(key);
      
      
      @SuppressWarnings("unchecked")
      List<DataSetField> fields = dataset.getDataSetFields();
      for( DataSetField dataSetField : fields ){
        if( dataSetField.getName().equals( field ) ){
          return dataSetField.getLabel();
        }
      }
    }
    return field;
  }
  
  /**
   * Logs only the keys the response actually holds, and reads nothing unless info logging is on.
   */
  private void logWarnings( JSONObject geoObject ){
    if( logger.isInfoEnabled() ){
      Object unmatched = geoObject.get( "unmatched" );
      if( unmatched != null ){
        logger.info( "Unmatched geo data: " + unmatched );
      }
      Object ambiguous = geoObject.get( "ambiguous" );
      if( ambiguous != null ){
        logger.info( "Ambiguous geo data: " + ambiguous );
      }
      Object ambMessage = geoObject.get( "ambiguityMessage" );
      if( ambMessage != null ){
        logger.info( ambMessage.toString() );
      }
    }
  }

  /**
   * The owning adapter calls this after reading its optional fallback file and before process.
   */
  void setAlterate(JSONObject alternate) {
    this.alternate = alternate;
  }

}
